/*
 * Mines itemsets from the sequences of one class and turns those passing frequency, confidence,
 * interestingness and size thresholds into Rule objects. It also offers steps that order, select
 * and prune rules into a classifier, and a main that drives ten-fold cross-validation. The
 * constructor first indexes every item of the class's sequences into position arrays and
 * occurrence bitsets. It then runs a level-wise search that starts from single items and pairs.
 * Scoring reads shared scratch lists, which getcurrentSequences must fill for a candidate first.
 * The static classNum must be set before an instance is built.
 */
package BraroLio;

import CalviVan.DataAndCoverCount;
import CalviVan.DataConversions;
import CalviVan.DataObject;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class CopyOfSCII_HORMONY {
	/**
	 * Number of class labels; candidate items never include the last classNum entries of allItems.
	 * Set by main from args[0].
	 */
	static int classNum;

	/**
	 * Frequent itemsets of the current search level, as lists of item indices kept in
	 * lexicographic order; the join in generateCandidates3 depends on that order.
	 */
	ArrayList<ArrayList<Integer>> candidates = new ArrayList<ArrayList<Integer>>();

	private String inFilename = "";
	private String classNumber = "";
	private String outFilename = "";
	private double minInt;
	private double minFre;
	private double minConf;
	private int maxSetSize;
	private int minSetSize;
	PrintStream outResults = null;
	PrintStream outRulesStream = null;
	PrintStream outSystem = System.out;
	
	// all class labels & attribute values
	private ArrayList<String> allItems = new ArrayList<String>();
	// data points of define "one" class
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();
	// all item positions in each "one" class sequence
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();
	// all item occurred in one class hash table
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Item index to the ids of sequences, over all classes, that contain it; supplied by the
	 * caller and used only for confidence.
	 */
	private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Scratch list of the one-class sequence ids that hold every item of the last candidate passed
	 * to getcurrentSequences, in ascending order.
	 */
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	/**
	 * Same as currentSequencesInOne, but taken from the all-class occurrence map.
	 */
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
	/**
	 * Minimal window of the current candidate in each sequence of currentSequencesInOne, in the
	 * same order.
	 */
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();

	ArrayList<Rule> rules = new ArrayList<Rule>();
	
	public CopyOfSCII_HORMONY() {
		super();
	}
	
	/**
	 * Stores the data and thresholds and then does all mining at once, so rules is already filled
	 * when the constructor returns.
	 */
	public CopyOfSCII_HORMONY(String in, String classNumber, String out, 
			double minInt, ArrayList<String> allItems, ArrayList<DataObject> arrayList, 
			HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize,
			int maxSetSize, double frequency, double conf) 
	{
		this.inFilename = in;
		this.classNumber = classNumber;
		this.outFilename = out;
		this.minInt = minInt;
		this.allItems = allItems;
		this.oneClassDataset = arrayList;
		this.occurInAllClassHash = occurInAllClassHash;
		this.maxSetSize = maxSetSize;
		this.minSetSize = minSetSize;
		this.minFre = frequency;
		this.minConf = conf;

		// Must run before startIS, because the search reads the position arrays and bitsets that
		// buildAllOne fills.
		buildAllOne(allItems);
		
		startIS();
	}
	
	// order the rules to get potential CARs
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {
		// sort the rules according to confidence, then interestingness, then size
		Comparator<Rule> comparator = new Comparator<Rule>() {
			@Override
			public int compare(Rule p1, Rule p2) {
				// Each key is compared in descending order: higher confidence first, ties broken
				// by higher interestingness, then by the larger itemset.
				if (p1.confidence != p2.confidence)
					return -Double.compare(p1.confidence, p2.confidence);
				else if (p1.interestingness != p2.interestingness)
					return -Double.compare(p1.interestingness, p2.interestingness);
				else
					return -Double.compare(p1.size, p2.size);
		
			}
		};

		// Sorts the given list in place and returns that same list object.
		Collections.sort(rules, comparator);
		return rules;
	}

	private LinkedList<Integer> getPositionInBitset(BitSet b) {
		// A null bitset is treated as empty, giving an empty list.
		if (b == null) {
			b = new BitSet();
		}
		LinkedList<Integer> r = new LinkedList<Integer>();
		// Set bits come out in ascending order, so the scratch lists of sequence ids are sorted.
		for (int i = b.nextSetBit(0); i >= 0; i = b.nextSetBit(i + 1))
			r.add(i);
		return r;
	}

	private BitSet getJointBitSet(BitSet a, BitSet b) {
		// Both operands are cloned so the AND never changes a bitset stored in an occurrence map;
		// the first operand is often the map's own bitset.
		BitSet c = (BitSet) a.clone();
		BitSet d = (BitSet) b.clone();
		c.and(d);
		return c;
	}

	// get the joint bitSet of all items of a candidate
	private BitSet getBitSetForItemset(ArrayList<Integer> candidate,
			HashMap<Integer, BitSet> occur) {
		// An item missing from the map yields an empty bitset, so the candidate's count becomes
		// zero. Example: item 3 in sequences {0,2,5} and item 7 in {2,5,9} give {2,5} for [3,7].
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());
		for (int i = 1; i < candidate.size(); i++) {
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));
		}
		return c;
	}

	// get current sequences
	private void getcurrentSequences(ArrayList<Integer> candidate) {
		// Both lists are cleared first, so they always describe only this candidate.
		currentSequencesInOne.clear();
		currentSequencesInOne
				.addAll(getPositionInBitset(getBitSetForItemset(candidate,occurInOneClassHash)));
		currentSequencesAll.clear();
		currentSequencesAll
				.addAll(getPositionInBitset(getBitSetForItemset(candidate,occurInAllClassHash)));
	}

	private void startIS() {

		// initiate candidate list
		ArrayList<Integer> candidate1 = new ArrayList<Integer>();
	
		// Candidate items are indices 0 to allItems.size()-classNum-1; with 12 entries and 2
		// classes, items 0 to 9.
		for (int i = 0; i < allItems.size() - classNum; i++)
			candidate1.add(new Integer(i));
	
		BFS(candidate1);
	}

	private void BFS(ArrayList<Integer> candidate2) {

		// Returns frequent singletons and pairs, and also leaves the pairs in candidates as the
		// seed for level 3.
		ArrayList<ArrayList<Integer>> F1AndF2 = BFS_F1F2(candidate2);
	
		for (ArrayList<Integer> r : F1AndF2) {
			// ubi holds interestingness, cohesion, frequency and confidence at indexes 0 to 3.
			double ubi[] = calculateInterestingItemsets(r);
			// A rule needs confidence, interestingness and a size in range together. Confidence
			// divides the count in this class by the count over all classes.
			if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize && r.size() <= maxSetSize) {
				// The class index is the position of classNumber in allItems.
				Rule p = new Rule(r,allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
				rules.add(p);
			}
		}

		// Each level n joins the level n-1 itemsets, drops infrequent ones and scores the rest; it
		// stops early once a level has no candidates. Since n never exceeds maxSetSize, only the
		// lower size bound is checked below.
		for (int n = 3; n <= maxSetSize; n++) {
	
		generateCandidates3(n);
	
		if (candidates.size() == 0)
			break;
	
		calculateFrequentItemsets(n);
	
		if (candidates.size() == 0)
			break;
	
		for (ArrayList<Integer> r : candidates) 
		{
			double ubi[] = calculateInterestingItemsets(r);
			if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize) {
				Rule p = new Rule(r,allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
				rules.add(p);
			}
		}
		}
	}

// convert an ArrayList to a HashSet
private HashSet<Integer> toSet(ArrayList<Integer> r)
{
	HashSet<Integer> s = new HashSet<Integer>(r);	
	return s;
}

	// generate candidates for level n >= 3
	private void generateCandidates3(int n) {
	
		ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();
	
		// Two itemsets of length n-1 join when their first n-2 items match, giving c1 plus the
		// last item of c2. Example at n=3: [1,4] and [1,6] give [1,4,6], while [1,4] and [2,5] do
		// not join.
		for (int i = 0; i < (candidates.size()); i++) {
			for (int j = i + 1; j < (candidates.size()); j++) {
		
				ArrayList<Integer> c1 = candidates.get(i);
				ArrayList<Integer> c2 = candidates.get(j);
		
				// c1 and c2 share first (n-2) items
				ArrayList<Integer> firstItems1 = new ArrayList<Integer>();
				ArrayList<Integer> firstItems2 = new ArrayList<Integer>();

				for (int s = 0; s < n - 2; s++) {

					firstItems1.add(c1.get(s));
					firstItems2.add(c2.get(s));

				}
				
				// share first n-2 items
				if (firstItems1.equals(firstItems2)) 
				{
					// Copying c1 leaves the previous level unchanged; c2 follows c1 with the same
					// prefix, so its last item is larger and cc stays ascending.
					ArrayList<Integer> cc = new ArrayList<Integer>(c1);
					cc.add(c2.get(c2.size() - 1));
		
					tempCandidates.add(cc);
				} 
				else 
				{
				// Itemsets sharing c1's prefix sit right after it in lexicographic order, so the
				// first mismatch ends the inner loop.
				break;
				}
			}
		}
	
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();
	}

	//---------------------------return interestingness, cohesion, frequency and confidence-----------------
	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {
	
		double[] parameters = new double[4];
	
		// Fills the scratch lists that the frequency, confidence and window steps below read.
		getcurrentSequences(candidate1);
	
		// frequency
		double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();
		// Frequency is the share of this class's sequences that contain every item of the
		// candidate.
		parameters[2] = fre;
	
		// confidence
		double conf = (double) currentSequencesInOne.size()
				/ currentSequencesAll.size();
	
		// Singletons, candidates already below minConf, and runs with minInt zero skip the window
		// search: interestingness falls back to frequency and cohesion is 1. If both counts are
		// zero, conf is NaN and every >= test on it is false.
		if (conf < minConf || candidate1.size() <= 1 || minInt == 0) {
			
			parameters[0] = fre;
			parameters[1] = 1;
			parameters[3] = conf;
	
			return parameters;
		}
	
			buildcurrentWindows(candidate1);
		
			// cohesion
			int sumWin = 0;
		
			for (int i = 0; i < currentWindows.size(); i++) {
		
				sumWin += currentWindows.get(i);
			}
		
			// Each window covers at least the candidate's size, so cohesion lies in (0, 1].
			// Example: a 2-item candidate in 3 of 10 sequences with windows 2, 3 and 4 gives 3*2/9
			// ≈ 0.667, frequency 0.3 and interestingness 0.2.
			double cohesion = ((double) currentSequencesInOne.size()
					* (candidate1.size())) / (sumWin);
		
			// interestingness
			double Int = fre * cohesion;
		
			parameters[0] = Int;
			parameters[1] = cohesion;
		
			parameters[3] = conf;
		
			return parameters;
	}

	// keep only the frequent candidates
	private void calculateFrequentItemsets(int n) {
	
		ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();
	
		for (ArrayList<Integer> c : candidates) {
	
		getcurrentSequences(c);
		
		double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();
		 
		// Kept candidates stay in their old order, which keeps the lexicographic order the next
		// join needs.
		if(fre >= minFre)
			frequentCandidates.add(c);
		}
	
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
		frequentCandidates.clear();
	}

	/**
	 * Frequent singletons come first, in ascending item order; pairs are then built from every two
	 * frequent singletons i < j, so each pair is ascending and the pair list is lexicographic.
	 */
	private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {
	ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
	ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
	ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();
	
	for (Integer c : C1) {
	
		ArrayList<Integer> f1 = new ArrayList<Integer>();
		f1.add(c);
	
		getcurrentSequences(f1);
		
		double fre = (double) currentSequencesInOne.size()/ oneClassDataset.size();
		if(fre >= minFre)
		{
			ArrayList<Integer> f = new ArrayList<Integer>(f1);
			F1.add(f);
		}
	}
		
	for (int i = 0; i < F1.size(); i++) 
	{
		
		Integer i1 = F1.get(i).get(0);

		for (int j = i + 1; j < F1.size(); j++) 
		{
			ArrayList<Integer> C2 = new ArrayList<Integer>();
			
			Integer i2 = F1.get(j).get(0);
			C2.add(i1);
			C2.add(i2);
			
			getcurrentSequences(C2);
			
			double fre = (double) currentSequencesInOne.size()/ oneClassDataset.size();
		if(fre >= minFre)
		{
			ArrayList<Integer> f = new ArrayList<Integer>(C2);
			F2.add(f);
		 }	
		}
	}
		
		F12.addAll(F1);
		F12.addAll(F2);
		
		// The pairs become the level-2 candidates that generateCandidates3 extends.
		candidates = F2;
		
		return F12;
	}

	// --------------------Build all sequences in one class---------------------------------------------
	private void buildAllOne(ArrayList<String> allItems) {
		// Row j of an item's position array lists its positions in sequence j, null where it is
		// absent, ascending since k only grows; bit j of its bitset marks presence. Example:
		// sequence 0 = [5, 7, 5] gives row {0, 2} for item 5, {1} for item 7, and bit 0 in both
		// bitsets.
		for (int j = 0; j < oneClassDataset.size(); j++) 
		{
			for (int k = 0; k < (oneClassDataset.get(j).size()); k++)
			{
			
				// These fresh defaults are used only when the item is new; a known item reuses its
				// stored array and bitset.
				BitSet b = new BitSet(oneClassDataset.size());
				int[] positions = new int[0];
				int[][] allP = new int[oneClassDataset.size()][];

				if(allPositionsOne.containsKey(oneClassDataset.get(j).get(k)))
				{
					allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
					b = occurInOneClassHash.get(oneClassDataset.get(j).get(k));
					// A null row means this is the item's first appearance in sequence j.
					if(allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null)
					{//occur not in same sequence (jth) --> need to reset bitSet b (jth position) to true
						b.set(j);
						int[] newPositions = {k};
						positions = newPositions;
						allP[j] = positions;
					}					
					else {//occur in same sequence (jth) --> need to increase the jth array's length
						
						// A repeat in the same sequence grows the row by one and appends k at the
						// end.
						int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;

						positions = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j],count + 1);
						positions[count] = k;
						allP[j] = positions;
					}
					
					//finally, put allP/positions to hashMap and b to occurInOneClassHash
				allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
				occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				}
				else {//first occur --> set jth positions of bitset b and put b and allp to relevant hash
					b.set(j);
					int[] newPositions = {k};
					positions = newPositions;
					allP[j] = positions;
					
					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				}
				}
		}

	}

	//----------------------calculate sliding windows---------------------------
	private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId) 
	{
		// Precondition: sequenceId must contain every candidate item, otherwise a row is null.
		// Each occurrence of the first item serves as an anchor, and the other items are fitted
		// around it.
		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();
		
		// find the window size
		int i = 0;
		// original positions of other items except itemc1
		int[][] positionOfOtherItems = new int[candidate1.size() - 1][];
		int j;
		int count = 0;
		
		// occurrences of the 1st item
		int[] positions; 		
		
		// At k equal to i the decrement and increment cancel, so the other items fill indices 0 to
		// size-2 without a gap.
		for (int k = 0; k < candidate1.size(); k++)//get all the positions of the items except the 1st item
		{
			if(k == i)
				count--;
			else
			positionOfOtherItems[count] = allPositionsOne.get(candidate1.get(k))[sequenceId];
			
			count++;
		}
		int window = 0;
		positions = allPositionsOne.get(candidate1.get(i))[sequenceId];
		//for each position of the 1st item, find the minimal window around it
		for (j = 0; j < positions.length; j++) {

				if(positions[j] >= 0)
					window = findWindow(positionOfOtherItems, positions[j], sequenceId);
				// A window equal to the candidate size is the smallest possible, so the search
				// stops at once.
				if(window == candidate1.size())
					return window;

				WindowsInOneSequence.add(window);
		}

		// minimal window of the itemset in this sequence
		int minWin = WindowsInOneSequence.get(0);
		
		// Returns the smallest window over all anchors of the first item.
		for (Integer x : WindowsInOneSequence) 
		{//find min
			if (minWin > x) {
				minWin = x;
			}
		}
		return minWin;
	}

	/**
	 * Finds the shortest span holding pos and one occurrence of each other item, using for each
	 * item only its nearest occurrence left and right of pos.
	 */
	private int findWindow(int[][] positionOfOtherItems, int pos, int seqId) 
	{
		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();
		
		for (int i = 0; i < positionOfOtherItems.length; i++) 
		{

			int[] foundLeftPosOfOneItem = new int[0];
			int[] foundRightPosOfOneItem = new int[0];

			// Positions equal to pos are skipped; rows are ascending, so the last left entry and
			// first right entry are the nearest ones.
			for (int k = 0; k < positionOfOtherItems[i].length; k++) 
			{
				if (positionOfOtherItems[i][k] < pos) 
				{
					int count = foundLeftPosOfOneItem.length;
					foundLeftPosOfOneItem = Arrays.copyOf(foundLeftPosOfOneItem, count + 1);
					foundLeftPosOfOneItem[count] = positionOfOtherItems[i][k];
				} 
				else if (positionOfOtherItems[i][k] > pos) 
				{

					int count = foundRightPosOfOneItem.length;
					foundRightPosOfOneItem = Arrays.copyOf(foundRightPosOfOneItem, count + 1);
					foundRightPosOfOneItem[count] = positionOfOtherItems[i][k];
				}
			}

			if(foundLeftPosOfOneItem.length != 0 & foundRightPosOfOneItem.length != 0)
			{
			leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
			rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
			}
			else if(foundLeftPosOfOneItem.length != 0 & foundRightPosOfOneItem.length == 0)
			{
				leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
				// A missing side gets twice the sequence length, negated on the left; that lies
				// outside every real index, so choosing that side always yields a longer window
				// than any real choice.
				rightItemAndPos.put(i, 2 * this.oneClassDataset.get(seqId).size());
			}
			else if(foundLeftPosOfOneItem.length == 0 & foundRightPosOfOneItem.length != 0)
			{
				leftItemAndPos.put(i, -2 * this.oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
			}
		}

		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(leftItemAndPos.entrySet());
       // Orders entries by left position ascending; the comparator never returns 0.
       Collections.sort(leftData, new Comparator<Map.Entry<Integer,Integer>>() {
	         //override the compare() method
	         public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
      		 if(o2.getValue()!=null && o1.getValue()!=null && o2.getValue().compareTo(o1.getValue())>0){
	           return -1;
	        }
     		else{
	           return 1;
	        }
    	  }
       });
       // The first window puts every item on its left side, spanning from the farthest left
       // position to pos.
       int foundLeft = leftData.get(0).getValue();
       
       int foundRight = pos;
       int foundWindow = foundRight - foundLeft + 1;

       int nextItem;
       int nextPos;
      
       // Each step moves the item whose left occurrence is farthest to its right occurrence; the
       // left edge becomes the next left position, or pos when none remain, and the right edge
       // grows to cover it. Example: pos 5, A at {2,8}, B at {4}, length 10: windows 4, then
       // 8-4+1=5, then 20-5+1=16; result 4.
       for(int i = 0; i<rightItemAndPos.size(); i++)
       {
    	nextItem = leftData.get(0).getKey();
    	leftData.remove(0);
       	if(leftData.size() > 0)
    	   foundLeft = leftData.get(0).getValue();
       	else
       	 foundLeft = pos;
           
       	nextPos = rightItemAndPos.get(nextItem);
       	if(nextPos > foundRight)
           	foundRight = nextPos;

       	if(foundRight - foundLeft + 1 < foundWindow)
       		foundWindow = foundRight - foundLeft + 1;
       }

       return foundWindow;
	}

	//---------------------window for each sequence order by sequence id(ascending)------------------
	private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {
		// Relies on currentSequencesInOne already holding the sequences of this same candidate.
		currentWindows.clear();
	
		for (int i = 0; i < currentSequencesInOne.size(); i++) 
		{currentWindows.add(findMinWindowOne(candidate1, currentSequencesInOne.get(i)));
		}
		return currentWindows;
	}

	//build CBA classifier for discovered CARs after min and max set size selection				
	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR, ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems) 
	{
		// Walks the rules in the given order; a rule covering any remaining case joins the
		// classifier, its covered cases are removed, the default class is recomputed from what
		// remains, and the error count over the full training data is appended. TotalErrors thus
		// gets one entry per accepted rule, in acceptance order.
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		
		// Removals act on this copy, so currentTrainData1 stays whole for the error counts.
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);

		for (int i = 0; i < sortedR.size(); i++)
		{
			ArrayList<Integer> temp = new ArrayList<Integer>();

			for (int j = 0; j < currentDataConversions.size(); j++)
			{
				if (buildC.ruleCoverData(currentDataConversions.get(j),sortedR.get(i),allItems))
				{
				temp.add(j);

				// the current rule cover a case, mark the currentRule is an accurate rule.
				sortedR.get(i).isAcRule = true;
				}
			}
			// if the current CBA rule is accurate rule
			// the training data can be covered by CBA rule list after adding current rule
			if (sortedR.get(i).isAcRule) 
			{
			classifier.add(sortedR.get(i));

				int c = -1;

				// remove the covered case from current dataSet
				for (int k : temp) {

				c++;

				// temp is ascending, so after c earlier removals each index has moved down by c.
				// Example: temp [1, 3, 4] removes indices 1, 2 and 2. k - c is an int, so the
				// index form of remove is used.
				currentDataConversions.remove(k - c);
			}
				// search the default class for the current CBA rule list.
				// update final default class of the current CBA rule list after finding
				// currentRule
				classifier = buildC.renewDefaultClassMulti(
						currentDataConversions, classifier, allItems, classNum);
				TotalErrors.add(buildC.computeErrorNumWithCBA(
						currentTrainData1, classifier, allItems));
			}
		}
		classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);
		
		return classifier;
	}
	
	ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR, ArrayList<DataObject> currentTrainData, ArrayList<String> allItems, int coverageThreshold)
	{
		// Each case carries a cover count; a rule covering a present case raises that count and is
		// kept, and the case leaves only once its count reaches coverageThreshold. With threshold
		// 2 a case stays available until a second kept rule covers it.
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
		
		ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();
		
		for(int i = 0; i < currentTrainData.size(); i++)
		{
			// Every case starts with a cover count of zero.
			DataAndCoverCount dc = new DataAndCoverCount(0, currentTrainData.get(i));
			dcs.add(dc);
		}
		
		for(int i = 0; i < sortedR.size(); i++)
		{
			ArrayList<Integer> temp = new ArrayList<Integer>();
			
			for(int j = 0; j < dcs.size(); j++)
			{
				if(buildC.ruleCoverData(dcs.get(j).data, sortedR.get(i), allItems))
				{
					dcs.get(j).coverCount++;
					if(dcs.get(j).coverCount >= coverageThreshold)
						temp.add(j);
					
					sortedR.get(i).isAcRuleC = true;
				}
			}
			
			if(sortedR.get(i).isAcRuleC)
			{
				prunedRules.add(sortedR.get(i));

				int c = -1;

				// remove the covered case from current dataSet
				for (int k : temp) {

				c++;

				dcs.remove(k - c);
			}
			}
		}
		
		return prunedRules;
	}
	
	//the last step of building classifier, add the default class to the classifier
	ArrayList<Rule> addDefaultClass(ArrayList<Rule> prunedRules, ArrayList<DataObject> currentTrainData, int classNum, BuildingClassifierAndTest buildC)
	{
		// Removes cases from currentTrainData, the caller's own list, rule by rule, for each case
		// whose id the rule matches; the cases left over decide the default class. The classNum
		// parameter shadows the static field, and allItems here is the instance field.
		for(int i = 0; i < prunedRules.size(); i++)
		{
			ArrayList<Integer> temp = new ArrayList<Integer>();
			
			for(int j = 0; j < currentTrainData.size(); j++)
			{
				if(buildC.sequenceMatchedByRule0(currentTrainData.get(j).id, prunedRules.get(i)))
				{
					temp.add(j);
					prunedRules.get(i).isAcRuleC = true;
				}
			}
			
			if(prunedRules.get(i).isAcRuleC)
			{

				int c = -1;

				// remove the covered case from current dataSet
				for (int k : temp) {

				c++;

				currentTrainData.remove(k - c);
			}
			}
		}
		ArrayList<Rule> classifier = buildC.renewDefaultClassMulti(currentTrainData, prunedRules, allItems, classNum);
	
		return classifier;
	}

	ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum) {
		// Merges all folds except testNum in fold order; with 10 folds and testNum 3, folds 0 to 2
		// and 4 to 9.
		ArrayList<DataObject> trainData = new ArrayList<DataObject>();
		for (int i = 0; i < tenthDataSets.size(); i++) {
			if (i != testNum) {
				trainData.addAll(tenthDataSets.get(i));

			}
		}
		return trainData;
	}
	
	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData,
			String className, ArrayList<String> allItems) {
		ArrayList<DataObject> data = new ArrayList<DataObject>();
		// Cases match when their label equals the position of className in allItems; a name absent
		// from the list gives -1.
		int classNo = allItems.indexOf(className);

		for (int i = 0; i < trainData.size(); i++) {
			DataObject a = trainData.get(i);
			// get transactions that belong to the current class
			if (a.getClassLabel() == classNo) {
				data.add(a);
			}
		}
		return data;
	}

	// shuffle the list with a fixed seed so that the order is reproducible
	static ArrayList<ArrayList<Integer>> randomSortSet(ArrayList<ArrayList<Integer>> dataConversions) {
		// The fixed seed 20 gives the same order on every run; the list is shuffled in place and
		// returned.
		Collections.shuffle(dataConversions, new Random(20L));
		return dataConversions;
	}

	static public void main(String[] args) 
	{
		// args[0] is the class count, args[3] and args[6] are comma lists with one interestingness
		// and one frequency threshold per class, args[4] and args[5] bound the itemset size,
		// args[8] is the confidence threshold and args[9] picks M, C or MC.
		DataConversions data = new DataConversions(args[0], args[1], args[7]);
		ArrayList<String> allItems = data.allItems; 
		
		ArrayList<HashSet<Integer>> translations = data.translations;
		
		if(args[9].equals("M"))
			System.out.println("--Running the SCII_MATCH method--");
		else if(args[9].equals("C"))
			System.out.println("--Running the SCII_CBA method--");
		else if(args[9].equals("MC"))
		{
			System.out.println("--Running both SCII_MATCH and SCII_CBA method--");
			
			// Class labels are part of allItems, so they are subtracted to count the attribute
			// items.
			System.out.println("The number of all items: " + (allItems.size() - Integer.parseInt(args[0])));
		}
			
		ArrayList<DataObject> dataset = data.dataset;
		System.out.println("The number of data objects: " + dataset.size());

		// Set here, before any mining instance is built.
		classNum = Integer.parseInt(args[0]);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);

		ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset, 10);
		
		// The loop count comes from args[3], so args[6] needs at least as many entries.
		for(int i = 0; i < args[3].split(",").length; i++)
		{
			System.out.print("Interestingness threshold of class" + Integer.toString(i+1) + ": "
				+ args[3].split(",")[i]);
		
			System.out.println("      Frequency threshold" + Integer.toString(i+1) + ": "
				+Double.parseDouble(args[6].split(",")[i]));
		}
		
		System.out.print("Interesting itemset size:" + args[4] + "~" + args[5]);
		
		System.out.println("    Confidence threshold:" + Double.parseDouble(args[8]));
		
		long timeStart = System.currentTimeMillis(); // get start time
		
		MyThread_H[] t = new MyThread_H[10];
		
		// One MyThread_H per fold index 0 to 9, each given all folds and the raw argument strings.
		for (int i = 0; i < 10; i++) {
			
		t[i] = new MyThread_H(translations, tenthDataSets, allItems, args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9], i);
		}
		
		// The elapsed time covers the construction of the ten MyThread_H objects.
		long timeEnd = System.currentTimeMillis(); // get end time

		// Per-fold results are read from static arrays of MyThread_H, one slot per fold index.
		double[] accuracyCBA = (double[]) MyThread_H.accuracyCBA;
		
		double[] accuracyHARMONY = (double[]) MyThread_H.accuracyHARMONY;
		
		double[] accuracyM = (double[]) MyThread_H.accuracyMATCH;

		double[] rulesCount = (double[]) MyThread_H.rules;

		double[] sizeofClassifier = (double[]) MyThread_H.sizeofClassifier;
		
		double[] sizeofClassifierCBA = (double[]) MyThread_H.sizeofClassifierCBA;
		
		double sumCBA = 0;
		double sumH = 0;
		double sumM = 0;
		double sumC = 0;
		double sumCC = 0;
		double sum1 = 0;
		
		// Sums over the ten folds; each average below divides by 10.
		for (int i = 0; i < 10; i++) {
			sumH += accuracyHARMONY[i];
			sumCBA += accuracyCBA[i];
			sumC += sizeofClassifier[i];
			sumCC += sizeofClassifierCBA[i];
			sum1 += rulesCount[i];
		}
		
		System.out.println("Average accuracy of 10 fold cross validation(HARMONY):" + sumH/10 + "%");

		System.out.println("Average accuracy of 10 fold cross validation(CBA):" + sumCBA/10 + "%");
		
		for (int i = 0; i < 10; i++) 
			sumM += accuracyM[i];
		
		System.out.println("Average accuracy of 10 fold cross validation(MATCH):" + sumM/10 + "%");
		
		System.out.println("Average Number of rules:" + sum1/10 + "    Average size of Classifiers:" + sumC/10 + "  (CBA)" + sumCC/10);
		
		// Runtime is shown in seconds and as minutes, seconds and milliseconds; 125300 ms prints
		// 125.3s and 2m 5s 300 ms.
		System.out.println("Runtime:" + (timeEnd-timeStart)/1000.0f + "s" + "   or  " 
				+ (timeEnd-timeStart)/60000 + "m " + ((timeEnd-timeStart)%60000)/1000 + "s " + (timeEnd-timeStart)%1000 +" ms");
		
		System.out.println("-------------------------------- end ------------------------------------\n");
	}

}
