/*
 * Stand-in for a renamed library class: relays an event to its owner's listener.
 */
package app.tasks2;

public class EventRelay {
    public final RelayOwner owner;

    public EventRelay(RelayOwner owner) {
        this.owner = owner;
    }
}
