/*
 * Stand-in for a renamed library class (gRPC's AtomicBackoff): its name, its current limit and its
 * logger.
 */
package channel;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public class LimitTracker {
    public static final Logger logger = Logger.getLogger(LimitTracker.class.getName());

    public final AtomicLong limit = new AtomicLong();
    public String name;
}
