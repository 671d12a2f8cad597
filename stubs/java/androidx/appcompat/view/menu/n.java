/*
 * Stand-in for a renamed library class (appcompat's MenuBuilder): a type only.
 */
package androidx.appcompat.view.menu;

public class n {
}
