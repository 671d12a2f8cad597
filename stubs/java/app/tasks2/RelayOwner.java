/*
 * Stand-in for the renamed library class that owns an EventRelay (the code reaches it only as
 * EventRelay.owner): it holds the listener events go to.
 */
package app.tasks2;

public class RelayOwner {
    public final EventListener listener;

    public RelayOwner(EventListener listener) {
        this.listener = listener;
    }
}
