/*
 * Stand-in for a renamed DataStore class (Final): the terminal state.
 */
package datastate;

public class FinalState extends State {
}
