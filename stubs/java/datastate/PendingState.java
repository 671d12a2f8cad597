/*
 * Stand-in for a renamed DataStore class (ReadException): a state after a failed read.
 */
package datastate;

public class PendingState extends State {
}
