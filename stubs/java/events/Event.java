/*
 * Stand-in for a renamed library class, named only as a type: no members.
 */
package events;

public class Event {
}
