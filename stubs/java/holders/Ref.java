/*
 * Stand-in for a renamed holder of one value (like Kotlin's Ref.ObjectRef).
 */
package holders;

public class Ref {
    public Object value;
}
