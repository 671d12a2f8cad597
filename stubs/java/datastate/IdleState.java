/*
 * Stand-in for a renamed DataStore object (UnInitialized): the state before any data.
 */
package datastate;

public final class IdleState extends State {
    public static final IdleState instance = new IdleState();
}
