package AlveDor.spade.items;

import java.util.ArrayList;
import java.util.List;

/**
 * The items that happen at one position of a sequence.
 */
public class Itemset {
	private final List<Item> items = new ArrayList<Item>();

	public Itemset(Item item) {
		items.add(item);
	}

	public List<Item> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
