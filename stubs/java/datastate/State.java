/*
 * Stand-in for a renamed DataStore class (State): a cached state with its rank (version).
 */
package datastate;

public abstract class State {
    public int rank;
}
