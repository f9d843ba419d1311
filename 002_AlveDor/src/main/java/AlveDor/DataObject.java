/*
 * Holds one labelled sequence with an id, and exposes its length and the first item of each
 * itemset.
 */
package AlveDor;

import AlveDor.spade.items.Item;
import AlveDor.spade.items.Sequence;

public class DataObject{
	Sequence sequence;
	int label;
	int id;
	public DataObject(Sequence seq, int label, int id){
		this.sequence=seq;
		this.label = label;
		this.id = id;
	}	
	public int getClassLabel(){
		return label;
	}
	
	public Sequence getSeq() {
		return sequence;
	}





	public int size() {		
		return sequence.size();
	}



	/**
	 * Only the first item of the k-th itemset is returned.
	 */
	public Item get(int k) {	
		return sequence.get(k).getItems().get(0);
	}
	
	@Override
	public String toString(){
		return "label: " +label +", "+sequence.toString();
}
}
