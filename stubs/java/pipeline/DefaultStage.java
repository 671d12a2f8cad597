/*
 * Stand-in for a renamed library class: a stage that keeps, in order, the items it accepts.
 */
package pipeline;

import java.util.ArrayList;
import java.util.List;

import model.Item;

public class DefaultStage implements Stage {
    public final List<Item> items = new ArrayList<>();

    public void accept(Item item) {
        items.add(item);
    }
}
