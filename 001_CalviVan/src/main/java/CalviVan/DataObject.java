/*
 * Holds one sequence as item indices, plus its class label index and an id; the constructor copies
 * the given list, so later changes to that list are not seen.
 */
package CalviVan;

import java.util.ArrayList;

public class DataObject {
	ArrayList<Integer> sequence;
	int label;
	public int id;
	
	public DataObject(ArrayList<Integer> seq, int label, int id) {
		sequence = new ArrayList<Integer>(seq);
		this.label = label;
		this.id = id;
	}

	public int getClassLabel() {
		return label;
	}

	public ArrayList<Integer> getSeq() {
		return sequence;
	}

	public int size() {
		return sequence.size();
	}

	public int get(int k) {
		return sequence.get(k);
	}

}
