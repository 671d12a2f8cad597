/*
 * Stand-in for a renamed Kotlin standard library class (kotlin.collections.AbstractList): a
 * read-only list a subclass sizes and indexes; the int given to the constructor is kept.
 */
package app.collections;

public abstract class ReadOnlyList {
    public final int kind;

    public ReadOnlyList(int kind) {
        this.kind = kind;
    }

    public abstract int getSize();

    public abstract Object get(int index);
}
