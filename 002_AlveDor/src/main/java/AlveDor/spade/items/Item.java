package AlveDor.spade.items;

/**
 * One item, named by its number in the item list; items with the same number are equal.
 */
public class Item implements Comparable<Item> {
	private final int id;

	public Item(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Item && ((Item) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int compareTo(Item o) {
		return Integer.compare(id, o.id);
	}

	@Override
	public String toString() {
		return Integer.toString(id);
	}
}
