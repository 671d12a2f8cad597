/*
 * Stand-in for a renamed library class (appcompat's MenuItemImpl): a type only.
 */
package androidx.appcompat.view.menu;

public class p_2 {
}
