/*
 * Stand-in for the renamed library listener the code reaches only as EventRelay.owner.listener.
 */
package app.tasks2;

import events.Event;

public interface EventListener {
    void onEvent(Event event);
}
