/*
 * Stand-in for a renamed Flow collector adapter: keeps the collector and kind it is built with.
 */
package datastate;

import flow.ValueCollector;

public final class CallbackAdapter {
    public final ValueCollector collector;
    public final int kind;

    public CallbackAdapter(ValueCollector collector, int kind) {
        this.collector = collector;
        this.kind = kind;
    }
}
