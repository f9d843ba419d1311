/*
 * Carries a pattern as antecedent and a class label as consequent, plus an optional size,
 * frequency, confidence and the ids of sequences that contain the pattern.
 */
package AlveDor;

import AlveDor.spade.items.Sequence;

import java.util.List;

public class Rule{
	public Sequence antecedent;
	public Integer consequent;
	public double lenth =0;
	public double frequency=0;
	public List<Integer> eids;
	public double confidence=0;
	public Rule(Sequence sequenceAntonio, Integer classLable, double size, double fre){
		this.antecedent=sequenceAntonio;
		this.consequent=classLable;
		this.lenth=size;
		this.frequency=fre;
	}
	
	public Rule(Sequence candidate, Integer classLable, double size,double fre, double conf) {
		this.antecedent=candidate;
		this.consequent=classLable;
		this.lenth=size;
		this.frequency=fre;
		this.confidence=conf;
	}


	/**
	 * Only the consequent is set: antecedent is null and eids stays null.
	 */
	public Rule(Integer classLable) {
		this.antecedent=null;
		this.consequent=classLable;
	}

	/**
	 * The only constructor that sets eids, which getFrequencies reads to count matching sequences
	 * per class.
	 */
	public Rule(Sequence changePatternToSequence, int classLable, int size, List<Integer> presenteEn) {
		this.antecedent=changePatternToSequence;
		this.consequent=classLable;
		this.lenth=size;
		this.eids=presenteEn;
	
	}

}
