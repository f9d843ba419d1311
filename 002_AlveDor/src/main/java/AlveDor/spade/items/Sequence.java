package AlveDor.spade.items;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of itemsets, with the id of the data object it belongs to (-1 for a mined
 * pattern).
 */
public class Sequence {
	private final List<Itemset> itemsets = new ArrayList<Itemset>();
	private final int id;

	public Sequence(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void addItemset(Itemset itemset) {
		itemsets.add(itemset);
	}

	/**
	 * The number of itemsets.
	 */
	public int size() {
		return itemsets.size();
	}

	public Itemset get(int k) {
		return itemsets.get(k);
	}

	/**
	 * True when both hold the same items in the same order.
	 */
	public boolean compareSequence(Sequence other) {
		if (other == null || other.size() != size()) {
			return false;
		}
		for (int k = 0; k < size(); k++) {
			if (!get(k).getItems().equals(other.get(k).getItems())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("<");
		for (Itemset itemset : itemsets) {
			s.append(itemset);
		}
		return s.append(">").toString();
	}
}
