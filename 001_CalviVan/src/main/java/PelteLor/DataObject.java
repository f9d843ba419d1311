/*
 * Holds one sequence of item indices, copied so later changes to the caller's list do not reach
 * it, plus its label index and id.
 */
package PelteLor;

import java.util.ArrayList;

public class DataObject {

	ArrayList<Integer> sequence;
	int label;
	int id;
	
	public DataObject(ArrayList<Integer> seq, int label, int id) {
		this.sequence = new ArrayList<Integer>(seq);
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
