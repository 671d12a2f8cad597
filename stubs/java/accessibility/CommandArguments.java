/*
 * Stand-in for a renamed library class (AndroidX's AccessibilityViewCommand.CommandArguments): a
 * type only.
 */
package accessibility;

public class CommandArguments {
}
