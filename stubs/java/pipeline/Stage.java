/*
 * Stand-in for a renamed library type, named only as a type: no members.
 */
package pipeline;

public interface Stage {
}
