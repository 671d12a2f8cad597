/*
 * Stand-in for a renamed DataStore class (Data): a state holding data.
 */
package datastate;

public class ActiveState extends State {
}
