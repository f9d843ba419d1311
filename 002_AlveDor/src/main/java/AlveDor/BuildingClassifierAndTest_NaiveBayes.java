package AlveDor;

import AlveDor.spade.items.Sequence;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Build Classifier and get the testing accuracy
 *
 */
public class BuildingClassifierAndTest_NaiveBayes {

	public String[] classLabel;
	public int classNum;

	/**
	 * classNum must equal the number of class-label entries at the end of allItems, since both
	 * label lookups depend on it.
	 */
	public BuildingClassifierAndTest_NaiveBayes(int classNum) {
		classLabel = new String[classNum];
		for (int i = 0; i < classLabel.length; i++) {
			classLabel[i] = "Class" + Integer.toString(i + 1);
		}
		
		this.classNum = classNum;
	}
	
	public BuildingClassifierAndTest_NaiveBayes(){}

	/**
	 * Ties keep the lowest index. The result is an item ID: with 50 entries in allItems and 2
	 * classes, index 1 maps to 49.
	 */
	public int findMaxAndGetClassLabel(double score_array[], int allitemsSize) {
		double max = score_array[0];
		int index = 0;

		for (int i = 1; i < score_array.length; i++) {
			if (score_array[i] > max) {
				max = score_array[i];
				index = i;
			}
		}
		/** return class label: the class items are the last classNum entries of all items **/
		return allitemsSize - classNum + index;

	}
	
	public int findMaxAndGetClassLabel1(BigDecimal[] bigDecimals, int allitemsSize){
		int defaultClass = 0;
		BigDecimal max = bigDecimals[defaultClass];
		int index = defaultClass;
		
		for(int i=0; i<bigDecimals.length; i++){
			if(i != defaultClass){
				// compareTo returns 1 only when strictly greater, so ties keep class 0 or the
				// earlier index.
				if(bigDecimals[i].compareTo(max) == 1){
					max = bigDecimals[i];
					index = i;
				}
			}
		}
		
		return allitemsSize-classNum+index;
	}

	/**
	 * @Function: Check whether a sequence covers a rule
	 * @param oneSequence
	 *            : sequence object
	 * @param r
	 *            : rule
	 * @return boolean
	 */
	boolean sequenceCoverRule(Sequence oneSequence, Rule r) {

		return sequenceCoverSeq(oneSequence, r.antecedent);
	}

	/**
	 * @Function check whether a sequence covers a sequence
	 * @param oneSequence
	 *            : sequence
	 * @param seq
	 *            : sequence
	 * @return true: conver; false: not
	 */
	boolean sequenceCoverSeq(Sequence oneSequence, Sequence seq) {

		// In-order subsequence test on the first item of each itemset. Every element of seq must
		// match at a later position than the previous match. A B C covers A C but not C A, and an
		// empty seq is always covered.
		int count = 0;
		int occurTimes = 0;
		int firstOccur = 0;
		int i;

		for (i = 0; i < seq.size(); i++) {
			count++;

			// The previous element found no match.
			if (occurTimes < i)
				return false; // the object does not cover the seq

			for (int j = firstOccur; j < oneSequence.size(); j++) {
				if (!oneSequence.get(j).getItems().get(0)
						.equals(seq.get(i).getItems().get(0)))
					continue;
				else {
					occurTimes++;
					// count is 1 on every pass after a match, so firstOccur always moves past the
					// matched position.
					if (count == 1) {
						firstOccur = j + 1;
						count = 0;
					}
					break;
				}
			}
		}

		if (seq.size() != occurTimes)
			return false;
		else
			return true;
	}
	
	public boolean sequenceCoverFeature(Sequence oneSequence, Feature f){
		return sequenceCoverSeq(oneSequence, f.antecedent);
	}

	/**
	 * Test the test set based on the discovered features
	 * 
	 * @param transformedFrequencies
	 * @param testList
	 * 
	 * @return double : accuracy in percent
	 */
	protected double testClassification(double[] transformedFrequencies, List<DataObject> testList, List<Feature> features, ArrayList<Object> allItems) {

		// An empty list is not caught here and yields NaN (0 * 100.0 / 0).
		if (testList == null) {
			System.out.println("ERROR: No test data");
			return 0;
		}

		int testSize = testList.size();

		int correctNum = ComputeCorrectNum(transformedFrequencies, testList, features, allItems);
		double accuracy = correctNum * 100.0 / testSize;
		return accuracy;
	}


	/**
	 * Classify a set of test data and find out number of correctly classified test data
	 * 
	 * @return int : number of correctly classified test data
	 */
	public int ComputeCorrectNum(double[] median, List<DataObject> testList, List<Feature> features, ArrayList<Object> allItems) {
		
		int count = 0;
		
		for(int i=0; i<testList.size(); i++){
			if(testList.get(i).getClassLabel() == findMaxAndGetClassLabel(Bayes_array(median, features, testList.get(i).sequence), allItems.size())){
				count++;
			}
		}
		
		return count;
	}

	/**
	 * @Function compute bayesScore
	 * @param transformedFrequencies: prior value of each class
	 * @param features: discovered features
	 * @param seq: sequence
	 * 
	 */
	public double[] Bayes_array(double[] transformedFrequencies, List<Feature> features, Sequence seq) {
		
		double score_array[] = new double[classNum];
		
		ArrayList<Feature> findF = findFeaturesForGivenSequence(features, seq);
		
		for (int i = 0; i < classNum; i++) {
			score_array[i] = functionValue(transformedFrequencies, i, findF);
		}	
		
		return score_array;
	}
	
	public BigDecimal[] Bayes_array1(double[] percentageofMineDatas, List<Feature> features, Sequence seq){
		
		BigDecimal score_array[] = new BigDecimal[classNum];
		
		ArrayList<Feature> findF = findFeaturesForGivenSequence(features, seq);
		
		for (int i = 0; i < classNum; i++) {
			score_array[i] = functionValue1(percentageofMineDatas, i, findF);
		}	
		
		return score_array;
	}
	
	public ArrayList<Feature> findFeaturesForGivenSequence(List<Feature> features, Sequence seq){
		
		ArrayList<Feature> findedF = new ArrayList<Feature>();
		
		for(Feature f : features){
			if(sequenceCoverFeature(seq, f)){
				findedF.add(f);
			}
		}
		
		return findedF;
	}
	
	/**
	 * Equals the prior times the product of 10 * frequency. For example, frequencies 0.2 and 0.5
	 * give b = 0.301 + 0.699 = 1, so the score is 10 times the prior. The factor 10 per feature is
	 * the same for every class, so the winning class is unchanged. A zero frequency gives
	 * -Infinity and a score of 0.
	 */
	public double functionValue(double[] percentageofMineDatas, int className, ArrayList<Feature> features){
		double value = percentageofMineDatas[className];
		
		double b=0;
		
		// sum the logarithms, each frequency scaled by 10
		for(Feature f : features){
			b=b+Math.log10(f.frequencies[className])+1;
		}
		return Math.pow(10, b)*value;
	}
	
	public double functionValue0(double[] percentageofMineDatas, int className, ArrayList<Feature> features){
		double value = percentageofMineDatas[className];
		for(Feature f : features){
			value *= (f.frequencies[className]*10);
		}
		return value;
	}
	
	/**
	 * Exact product without the factor 10. new BigDecimal(double) keeps the full binary value, so
	 * the digits grow with each feature.
	 */
	public BigDecimal functionValue1(double[] percentageofMineDatas, int className, ArrayList<Feature> features){
		
		BigDecimal value = new BigDecimal(percentageofMineDatas[className]);
		
		for(Feature f : features){
			
			BigDecimal s = new BigDecimal(f.frequencies[className]);
			value = value.multiply(s);
		}
		
		return value;
	}
}
