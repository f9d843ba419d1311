/*
 * Pairs a mined pattern with an array of per-class values, and prints them as the array followed
 * by the pattern.
 */
package AlveDor;

import AlveDor.spade.items.Sequence;
import java.util.Arrays;

public class Feature{
	public double [] frequencies;
	public Sequence antecedent;
	public Feature(Sequence candidate,double[] fres){
		this.antecedent=candidate;
		this.frequencies=fres;
	}
	
	@Override
	public String toString() {
		return Arrays.toString(frequencies)+this.antecedent.toString();
	}
}
