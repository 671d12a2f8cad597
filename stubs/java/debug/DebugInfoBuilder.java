/*
 * Stand-in for a renamed library class (gRPC's InsightBuilder): keeps each value appended under its
 * key as "key=value", in order.
 */
package debug;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoBuilder {
    public final List<String> entries = new ArrayList<>();

    public void append(Object value, String key) {
        entries.add(key + "=" + value);
    }
}
