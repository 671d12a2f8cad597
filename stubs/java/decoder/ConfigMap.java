/*
 * Stand-in for a renamed class holding a map of values.
 */
package decoder;

import java.util.Map;

public class ConfigMap {
    public Map<?, ?> values;
}
