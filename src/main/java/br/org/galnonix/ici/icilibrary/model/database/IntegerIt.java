/*
 * Mutable int holder; add returns the current value and then increments it, like a post-increment.
 */
package br.org.galnonix.ici.icilibrary.model.database;

public class IntegerIt {

    public int value;

    public IntegerIt() {
        this(0);
    }

    public IntegerIt(int value) {
        this.value = value;
    }

    public int add() {
        return this.value++;
    }

}
