package CalviVan;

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

public class SCII_topks_r1{
	/**
	 * Set by main before any miner is built; startIS uses it to skip the class-label items at the
	 * end of allItems, and buildingCBAClassifier passes it on.
	 */
	static int classNum;
	/**
	 * Itemsets of the current search level, each in ascending item order and the list in
	 * lexicographic order; generateCandidates3 relies on that order to stop early.
	 */
	ArrayList<ArrayList<Integer>> candidates = new ArrayList<ArrayList<Integer>>();
	private String inFilename = "";
	private String classNumber = "";
	private String outFilename = "";
	/**
	 * A value of 0 skips the window step in calculateInterestingItemsets, so interestingness then
	 * equals frequency.
	 */
	private double minInt ;
	private double minFre;
	private double minConf;

	private int maxSetSize;
	private int minSetSize;

	PrintStream outResults = null;
	PrintStream outRulesStream = null;
	PrintStream outSystem = System.out;


	private ArrayList<String> allItems = new ArrayList<String>();// store all items and labels
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();//store one class data
	/**
	 * Item id to an array with one slot per one-class object; each slot holds that item's
	 * positions in the object in ascending order, or null when the item is absent there.
	 */
	private  final HashMap<Integer,int[][]> allPositionsOne  = new HashMap<Integer,int[][] >();
	/**
	 * Item id to the set of one-class object indices that contain it.
	 */
	private  final HashMap<Integer, BitSet > occurInOneClassHash = new HashMap<Integer,BitSet>();
	/**
	 * Supplied by the caller; only the number of objects matching an itemset is used, as the
	 * denominator of confidence.
	 */
	private HashMap<Integer,BitSet> occurInAllClassHash = new HashMap<Integer,BitSet>();

	/**
	 * Written by getcurrentSequences: ascending indices of objects that contain every item of the
	 * current candidate, in this class and in the all-class map.
	 */
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();

	/**
	 * One minimal window length per entry of currentSequencesInOne, in the same order.
	 */
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();

	ArrayList<Rule> rules = new ArrayList<Rule>();


	public SCII_topks_r1(){}

	/*****
	 * Constructor of the algorithm; builds the item positions of the one-class data,
	 * mines the requested patterns, and stores them as rules.
	 */
	public SCII_topks_r1(String in, String classNumber, String out, double minInt, ArrayList<String> allItems, ArrayList<DataObject> arrayList, HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize, int maxSetSize,
			double frequency, double conf){
		this.inFilename = in;
		this.classNumber = classNumber;
		this.outFilename = out;
		this.minInt = minInt;

		this.allItems  = allItems;
		this.oneClassDataset = arrayList;
		this.occurInAllClassHash = occurInAllClassHash;

		this.maxSetSize = maxSetSize;
		this.minSetSize = minSetSize;

		minFre = frequency;
		minConf = conf;

		// The position and occurrence maps must exist before the search starts, because every
		// frequency, confidence and window computation reads them.
		buildAllOne(allItems);
		startIS();
	}



	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules){
		// Each key is compared descending; Double.compare is negated so higher values come first.
		Comparator<Rule> comparator = new Comparator<Rule>(){ // first order is confidence, then interestingness, then size
			@Override
			public int compare(Rule p1, Rule p2){ 
				if( p1.confidence != p2.confidence){
					return -Double.compare(p1.confidence, p2.confidence); 
				}
				if(p1.interestingness != p2.interestingness){
					return -Double.compare(p1.interestingness, p2.interestingness);
				}
				return -Double.compare(p1.size, p2.size);

			}};

		// Sorts the caller's list in place; the returned list is the same object.
		Collections.sort(rules,comparator);

		return rules;
	}


	/**
	 * Returns the indices of the set bits in ascending order; a null set yields an empty list.
	 */
	private LinkedList<Integer> getPositionInBitset(BitSet b){
		// put ids in bit set b to r
		if(null==b)
			b=new BitSet();
		LinkedList<Integer> r = new LinkedList<Integer>();

		for (int i = b.nextSetBit(0); i >= 0; i = b.nextSetBit(i + 1)) {
			r.add(i);
		}

		return r;
	}

	/**
	 * Both inputs are cloned so the BitSets stored in the occurrence maps are never changed by the
	 * intersection.
	 */
	private BitSet getJointBitSet(BitSet a , BitSet b){
		BitSet c = (BitSet) a.clone();
		BitSet d = (BitSet) b.clone();

		c.and(d);

		return c;
	}

	private BitSet getBitSetForItemset(ArrayList<Integer> candidate, HashMap<Integer,BitSet> occur){
		// An item absent from the map contributes an empty set, so the whole itemset then matches
		// no object. For a one-item candidate the stored BitSet itself is returned; it is only
		// read afterwards.
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());

		for(int i =1; i<candidate.size();i++){
			c = getJointBitSet(c,occur.getOrDefault(candidate.get(i), new BitSet()));
		}

		return c;
	}

	/**
	 * Must run for a candidate before its frequency or confidence is read and before
	 * buildcurrentWindows, which walks currentSequencesInOne.
	 */
	private void getcurrentSequences(ArrayList<Integer> candidate) {

		currentSequencesInOne.clear();
		currentSequencesInOne.addAll( getPositionInBitset( getBitSetForItemset(candidate,occurInOneClassHash) ) );

		currentSequencesAll.clear();
		currentSequencesAll.addAll( getPositionInBitset( getBitSetForItemset(candidate,occurInAllClassHash) ) );

	}

	private void startIS() {
		ArrayList<Integer> candidate2 = new ArrayList<Integer>();

		// Item ids are indices into allItems, so ids from 0 up to size minus classNum become the
		// one-item candidates, in ascending order.
		for(int i =0; i< allItems.size() - classNum ; i++){// the last classNum items are class labels
			candidate2.add(new Integer(i));
		}


		BFS(candidate2);

	}

	/**
	 * 1- and 2-itemsets are always evaluated, and maxSetSize limits the rules and the later
	 * levels. The search stops as soon as a level has no candidates.
	 */
	private void BFS(ArrayList<Integer> candidate2) {
		for(ArrayList<Integer> r : BFS_F1F2(candidate2) ){


			double[] ubi = calculateInterestingItemsets(r);


			if(ubi[3]>=minConf && ubi[0]>=minInt && r.size()>=minSetSize && r.size()<=maxSetSize){


				// The Rule receives interestingness, cohesion, size, frequency and confidence in
				// that order, from ubi[0], ubi[1], r.size(), ubi[2] and ubi[3].
				Rule p = new Rule(r,allItems.indexOf(classNumber), ubi[0],ubi[1],r.size(),ubi[2],ubi[3]);
				rules.add(p);
			
			}
		}

		// candidates now holds the frequent pairs left by BFS_F1F2; each pass replaces it with the
		// next level, first by joining and then by the frequency filter.
		for(int n =3 ; n<=maxSetSize; n++){

			generateCandidates3(n);

			if(candidates.size()==0)
				break;
			calculateFrequentItemsets(n);

			if(candidates.size()==0)
				break;

			for(ArrayList<Integer> r : candidates){


				double[] ubi = calculateInterestingItemsets(r);

				// No upper size check is needed here because n never exceeds maxSetSize.
				if(ubi[3]>=minConf && ubi[0]>=minInt && r.size()>=minSetSize){

					Rule p = new Rule(r,allItems.indexOf(classNumber),ubi[0],ubi[1],r.size(),ubi[2],ubi[3]);
					rules.add(p);

				}
			}
		}

	}

	/**
	 * Joins two itemsets of size n-1 that agree on their first n-2 items by appending the later
	 * one's last item. Example for n = 3 with {1,2},{1,3},{1,5},{2,3}: it yields
	 * {1,2,3},{1,2,5},{1,3,5}, and {2,3} joins nothing. The appended item is larger, so new
	 * itemsets stay ascending and the list stays lexicographic.
	 */
	private void generateCandidates3(int n) {
		ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();

		for(int i=0; i<candidates.size(); i++){
			for(int j=i+1; j<candidates.size(); j++){
				ArrayList<Integer> c1 = candidates.get(i);
				ArrayList<Integer> c2 = candidates.get(j);

				ArrayList<Integer> firstItems1 = new ArrayList<Integer>();
				ArrayList<Integer> firstItems2 = new ArrayList<Integer>();
				for(int s=0; s<n-2;s++){
					firstItems1.add(c1.get(s));
					firstItems2.add(c2.get(s));
				}

				if(!firstItems1.equals(firstItems2)){
					// Candidates sharing a prefix are contiguous in the sorted list, so the first
					// mismatch ends the inner scan for c1.
					break;// because candidates are already sorted
				}else{
					ArrayList<Integer> cc = new ArrayList<Integer>(c1);
					cc.add(c2.get(c2.size()-1) );
					tempCandidates.add(cc);
				}


			}


		}
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();


	}

	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1){
		double[] parameters = new double[4];// store interestingness, cohesion, frequency and confidence

		getcurrentSequences(candidate1);
		double fre =  currentSequencesInOne.size() /(double)  oneClassDataset.size();
		parameters[2] = fre;
		// When both counts are zero this is 0/0, which is NaN; NaN fails the negated comparison
		// below and takes the shortcut branch.
		double conf = currentSequencesInOne.size() /(double) currentSequencesAll.size();


		// Single items, candidates below the confidence bound, and a zero interestingness
		// threshold skip the window search: cohesion is fixed at 1 and interestingness equals
		// frequency.
		if(!(conf >= minConf) || candidate1.size() <=1 || minInt == 0 ){// just calculate interestingness of set that has more than 1 item
			parameters[0] = fre;
			parameters[1] = 1;
			parameters[3] = conf;
			return parameters;
		}else{
			buildcurrentWindows(candidate1); // now we have all minimal windows
			// Cohesion is the set size over the average minimal window, computed as object count
			// times size over the window sum. Example: a 2-itemset in 3 objects with windows 2, 3
			// and 4 gives 3*2/9 ≈ 0.667; with frequency 0.5, interestingness is ≈ 0.333. Windows
			// equal to the set size everywhere give cohesion 1.
			int sumWin =0;
			for(int i=0;i<currentWindows.size();i++){
				sumWin+=currentWindows.get(i);
			}

			// calculate cohesion
			double cohesion = (double) currentSequencesInOne.size() * candidate1.size() / sumWin ;
			double interestingness = fre * cohesion;

			parameters[0] = interestingness;
			parameters[1] = cohesion;
			parameters[3] = conf;
			return parameters;
		}




	}


	/**
	 * Keeps, in their current order, only candidates whose one-class frequency reaches minFre; the
	 * order matters for the next join.
	 */
	private void calculateFrequentItemsets(int n){
		ArrayList<ArrayList<Integer>> frequentCandidates = new  ArrayList<ArrayList<Integer>>();


		for(ArrayList<Integer> c: candidates){


			getcurrentSequences(c);
			double fre = (double) currentSequencesInOne.size() / (double)  oneClassDataset.size();

			if(fre >= minFre){
				frequentCandidates.add(c);
			}
		}

		candidates.clear();

		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);

		frequentCandidates.clear();

	}


	private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {
		ArrayList<ArrayList<Integer>> F12 = new  ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new  ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F2 = new  ArrayList<ArrayList<Integer>>();

		// C1 is ascending, so F1 is too, and the pairs below come out ascending and in
		// lexicographic order, as generateCandidates3 requires.
		for(Integer c: C1){

			ArrayList<Integer> f1 = new ArrayList<Integer>();

			f1.add(c);
			getcurrentSequences(f1);
			double fre = (double) currentSequencesInOne.size() / (double)  oneClassDataset.size();

			if(fre >= minFre){
				ArrayList<Integer> f = new ArrayList<Integer>(f1);
				F1.add(f);
			}

		}

		for(int i = 0; i<F1.size(); i++){
			Integer i1 = F1.get(i).get(0);

			for(int j=i+1;j<F1.size();j++){
				ArrayList<Integer> C2 = new ArrayList<Integer>();
				Integer i2 = F1.get(j).get(0);
				C2.add(i1);
				C2.add(i2);
				getcurrentSequences(C2);
				double fre = (double) currentSequencesInOne.size() / (double)  oneClassDataset.size();

				if(fre >= minFre){
					ArrayList<Integer> f = new ArrayList<Integer>(C2);
					F2.add(f);
				}
			}
		}

		F12.addAll(F1);
		F12.addAll(F2);
		// The frequent pairs seed the level-3 join in BFS.
		candidates = F2;
		return F12;
	}



	/**
	 * Walks every position k of every object j and appends k to the item's array for j, so arrays
	 * end up ascending. Example: object 0 = [5,7,5] gives item 5 positions {0,2} and item 7
	 * positions {1} in slot 0, with bit 0 set for both.
	 */
	private void buildAllOne(ArrayList<String> allItems2) {


		for(int j=0; j< oneClassDataset.size();j++){// for each data object
			for(int k=0; k< oneClassDataset.get(j).size(); k++){
				BitSet b = new BitSet(oneClassDataset.size());// occur in which sequence
				int[] positionArr = new int[0];
				int[][] allP = new int[oneClassDataset.size()][];
				// position arr
				if(allPositionsOne.containsKey( oneClassDataset.get(j).get(k) ) ){

					allP = allPositionsOne.get( oneClassDataset.get(j).get(k) );
					b = occurInOneClassHash.get( oneClassDataset.get(j).get(k) );

					// A null slot means the item has not yet been seen in object j, so the
					// object's bit is set and a one-element array starts; otherwise the array is
					// copied one longer to append k.
					if(allPositionsOne.get( oneClassDataset.get(j).get(k))[j]==null ){

						b.set(j);
						int[] newPositions = {k};
						positionArr = newPositions ;
						allP[j] = positionArr;

					}else{

						int count = allPositionsOne.get( oneClassDataset.get(j).get(k))[j].length;
						positionArr = Arrays.copyOf(allPositionsOne.get( oneClassDataset.get(j).get(k))[j]  , count+1);
						positionArr[count] = k;
						allP[j]  = positionArr;

					}

					allPositionsOne.put( oneClassDataset.get(j).get(k), allP	);
					occurInOneClassHash.put( oneClassDataset.get(j).get(k) , b);

				}else{

					b.set(j);
					int[] newPositions = {k};
					positionArr = newPositions ;

					allP[j] = positionArr;

					allPositionsOne.put( oneClassDataset.get(j).get(k), allP	);
					occurInOneClassHash.put( oneClassDataset.get(j).get(k) , b);

				}
			}
		}

	}


	/**
	 * Finds the shortest span of positions in one object that holds every item of the candidate.
	 * The object must contain all items, so every looked-up slot is non-null.
	 */
	private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId) {
		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();

		int[][] positionOfItems = new int[candidate1.size()][];
		int[][] positionOfOtherItems = new int[candidate1.size()-1][];  

		for(int k =0; k< candidate1.size(); k++){

			positionOfItems[k] = allPositionsOne.get(candidate1.get(k))[sequenceId];

		}

		int index = 0;
		// The item with the fewest occurrences becomes the anchor; each window is built around one
		// of its positions, which keeps the number of findWindow calls smallest.
		int minFre = positionOfItems[0].length;

		for(int j=1; j< positionOfItems.length;j++){
			if(minFre > positionOfItems[j].length){
				minFre = positionOfItems[j].length;
				index = j;
			}
		}

		int[] positions = allPositionsOne.get(candidate1.get(index))[sequenceId];

		int count = 0;
		// Copies the non-anchor position arrays in order; decrementing count at the anchor keeps
		// the target index from skipping a slot.
		for(int k =0; k< positionOfItems.length; k++){

			if(k==index){
				count--;
			}else{
				positionOfOtherItems[count] = positionOfItems[k];
			}

			count++;
		}


		int window = 0;
		// Shared across calls so each other item's scan resumes at its last left occurrence; this
		// works because anchor positions are ascending.
		int[] startpoints = new int[positionOfOtherItems.length];
		for(int j=0; j<positions.length; j++){
			if(positions[j]>=0){

				window = findWindow(startpoints,positionOfOtherItems,positions[j],sequenceId);
			}

			// A window cannot be shorter than the number of distinct items, so reaching that size
			// ends the search early.
			if(window == candidate1.size()){

				return window;
			}else{
				WindowsInOneSequence.add(window);
			}

		}

		int minWin = WindowsInOneSequence.get(0);

		for(Integer x: WindowsInOneSequence){
			if(minWin > x){
				minWin = x;
			}
		}

		return minWin;// return shortest window

	}

	/**
	 * For an anchor at pos, each other item gets its nearest occurrence left and right of pos. A
	 * missing side gets -2 or 2 times the object length, which makes any window using it longer
	 * than any real window.
	 */
	private int findWindow(int[] startpoints, int[][] positionOfOtherItems, int pos, int seqId) {

		HashMap<Integer,Integer> leftItemAndPos = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> rightItemAndPos = new HashMap<Integer,Integer>();

		for(int i =0; i<positionOfOtherItems.length; i++){

			int foundLeftPosOfOneItem = -1;
			int foundRightPosOfOneItem = -1;

			// Stops at the first occurrence right of pos; startpoints[i] moves to the last left
			// one so later calls with larger pos skip earlier occurrences.
			for(int k=startpoints[i]; k< positionOfOtherItems[i].length ;k++){

				if(positionOfOtherItems[i][k]<pos){
					foundLeftPosOfOneItem = positionOfOtherItems[i][k];
					startpoints[i] = k;

				}else if(positionOfOtherItems[i][k]>pos){
					foundRightPosOfOneItem = positionOfOtherItems[i][k];
					break;
				}
			}

			if(foundLeftPosOfOneItem!=-1 && foundRightPosOfOneItem!=-1){
				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, foundRightPosOfOneItem);

			}else if(foundLeftPosOfOneItem!=-1 && foundRightPosOfOneItem==-1){

				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());

			}else if(foundLeftPosOfOneItem==-1 && foundRightPosOfOneItem!=-1){

				leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem);

			}
		}

		ArrayList<Map.Entry<Integer,Integer>> leftData = new ArrayList<Map.Entry< Integer,Integer>>(leftItemAndPos.entrySet());
		Collections.sort( leftData, new Comparator<Map.Entry< Integer,Integer>>()//sort left data ascending
		{
			@Override
			public int compare( Map.Entry<Integer,Integer> o1, Map.Entry<Integer,Integer> o2 )
			{
				if(o2.getValue()!=null && o1.getValue()!=null &&  (o2.getValue().compareTo( o1.getValue() )  > 0 )      )
					return -1;
				else {
					return 1;}
			}
		});


		// Starts with every item on its left occurrence, spanning from the leftmost to pos. Each
		// pass then switches the leftmost remaining item to its right occurrence: the left edge
		// moves to the next left occurrence, or pos, and the right edge to the largest right
		// occurrence used.
		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;
		int foundWindow = foundRight - foundLeft + 1;
		// Example: pos 5, item A left 1 right 6, item B left 4 right 9. The start span is 5;
		// switching A gives 4..6, length 3; switching B gives 5..9, length 5; the result is 3.
		for(int i =0; i< rightItemAndPos.size() ; i++){

			int nextItem = leftData.get(0).getKey();
			leftData.remove(0);

			if(leftData.size() >0 ){
				foundLeft  = leftData.get(0).getValue();
			}else{
				foundLeft = pos;
			}

			int nextPos = rightItemAndPos.get(nextItem);

			if(nextPos>foundRight)
				foundRight = nextPos;

			if ( (foundRight - foundLeft +1) < foundWindow )
				foundWindow = foundRight - foundLeft +1 ;

		}


		return foundWindow;
	}

	/**
	 * Needs getcurrentSequences for the same candidate first; yields one minimal window per
	 * in-class object that contains it.
	 */
	private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {
		currentWindows.clear();

		for(int i =0; i< currentSequencesInOne.size() ; i++ ){
			currentWindows.add(findMinWindowOne(candidate1,currentSequencesInOne.get(i)));
		}

		return currentWindows;
	}


	/**
	 * Rules are tried in the given order against a copy of the training data; removals here touch
	 * only the copy.
	 */
	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,  ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems){
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		ArrayList<Integer> temp;
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);// conversion of train data

		// generate an initial classifier
		//  rule insertion
		for(int i=0; i<sortedR.size(); i++){
			temp = new ArrayList<Integer>();

			int c = -1;
			for(int j =0 ; j< currentDataConversions.size(); j++){
				// if the sequence is covered by the rule, remember its index
				if ( buildC.ruleCoverData(currentDataConversions.get(j), sortedR.get(i),allItems) ){
					temp.add(j);
					sortedR.get(i).isAcRule = true;

				}
			}

			//  building the classifier and data Pruning
			if(sortedR.get(i).isAcRule == true){
				classifier.add(sortedR.get(i));// rule insertion

				for(Integer k : temp ){// data pruning
					c++;
					// k - c unboxes to an int, so this removes by index; indices in temp are
					// ascending and each removal shifts later ones down by one. Example: temp
					// [1,3,4] removes indices 1, 2 and 2.
					currentDataConversions.remove(k-c);
				}

				// update the default class
				classifier = buildC.renewDefaultClassMulti(currentDataConversions,classifier,allItems,classNum);
				// compute total errors
				TotalErrors.add(buildC.computeErrorNumWithCBA(currentTrainData1, classifier,allItems) );
			}

		}

		// Finding the classifier
		classifier =  buildC.findLowestErrorsRuleAndClearC(TotalErrors,  classifier);

		return classifier;
	}


	/**
	 * Each training object counts how many accepted rules cover it and is dropped once the count
	 * reaches coverageThreshold. Example with threshold 2: an object covered by the first and
	 * third rules is removed after the third rule's pass. A rule is kept when it covers any
	 * remaining object.
	 */
	ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,  ArrayList<DataObject> currentTrainData, ArrayList<String> allItems, int coverageThreshold){

		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
		ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();


		for(int i =0 ; i< currentTrainData.size(); i++){// initial data conversion
			DataAndCoverCount dc = new DataAndCoverCount(0,currentTrainData.get(i) );
			dcs.add(dc);
		}

		// rules pruning using pseudo-CBA algorithm
		for(int i=0; i<sortedR.size(); i++){
			ArrayList<Integer> temp = new ArrayList<Integer>();

			for(int j =0 ; j< dcs.size(); j++){
				// if the sequence contained by rule, then put into classifier
				if ( buildC.ruleCoverData(dcs.get(j).data, sortedR.get(i),allItems) ){
					dcs.get(j).coverCount++;

					// pruning by coverage
					if(dcs.get(j).coverCount>=coverageThreshold){
						temp.add(j );
					}

					sortedR.get(i).isAcRuleC = true;
				}
			}

			//  building the classifier and deleting sequences covered by rules
			if(sortedR.get(i).isAcRuleC == true){
				prunedRules.add(sortedR.get(i));// rule insertion

				int c = -1;
				for(Integer k : temp ){// data pruning
					c++;
					dcs.remove(k-c);
				}
			}

		}

		return prunedRules;
	}



	/**
	 * Removes every object matched by a pruned rule from currentTrainData, the caller's own list,
	 * then lets renewDefaultClassMulti work on what is left. Rules returned by rulePruning already
	 * have isAcRuleC set, so for them the removal step always runs, removing nothing when temp is
	 * empty.
	 */
	ArrayList<Rule> addDefaultClass(ArrayList<Rule> prunedRules, ArrayList<DataObject> currentTrainData, int classNum, BuildingClassifierAndTest buildC){

		ArrayList<Integer> temp;

		for(int i=0; i<prunedRules.size(); i++){// rule evaluation
			temp = new ArrayList<Integer>();

			int c = -1;
			for(int j =0 ; j< currentTrainData.size(); j++){
				// if the sequence is matched by the rule, remember its index
				if ( buildC.sequenceMatchedByRule0(currentTrainData.get(j).id, prunedRules.get(i) ) ){
					temp.add(j);
					prunedRules.get(i).isAcRuleC = true;//evaluated rule


				}
			}
			//  data Pruning
			if(prunedRules.get(i).isAcRuleC == true){

				for(Integer k : temp ){// data pruning
					c++;
					currentTrainData.remove(k-c);
				}

			}


		}


		// Uses the instance's allItems field, as the method has no such parameter.
		ArrayList<Rule> classifier = buildC.renewDefaultClassMulti(currentTrainData,prunedRules,allItems,classNum);

		return classifier;
	}

	/**
	 * Concatenates all folds except testNum, in fold order; the fold lists themselves are not
	 * changed.
	 */
	ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum){

		ArrayList<DataObject> trainData = new ArrayList<DataObject>();

		for (int i=0; i< tenthDataSets.size(); i++){
			if ( i != testNum){
				trainData.addAll(tenthDataSets.get(i)) ;
			}
		}

		return trainData;
	}



	/**
	 * Keeps objects whose label equals the index of className in allItems; an absent className
	 * gives index -1.
	 */
	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData,String className, ArrayList<String> allItems ){// get the data of one class from training data
		ArrayList<DataObject> data = new 	ArrayList<DataObject>();	
		int classNo = allItems.indexOf(className);
		for(int i=0; i<trainData.size(); i++){
			DataObject dataObject = trainData.get(i);

			if(dataObject.getClassLabel() == classNo){
				data.add(dataObject);
			}
		}

		return data;

	}


	static ArrayList<ArrayList<Integer>> randomSortSet(ArrayList<ArrayList<Integer>> dataConversions ){

		// fixed seed, so every method gets the same order
		Collections.shuffle(dataConversions, new Random(20));

		// The list is shuffled in place and returned as the same object.
		return dataConversions;
	}

	public static void main(String[] args) {

		// args[0] holds the number of classes and is also used as the count of label items in
		// allItems.
		DataConversions data = new DataConversions(args[0],args[1],args[7]);

		ArrayList<String> allItems = data.allItems;
		ArrayList<HashSet<Integer>> translations = data.translations;

		if(args[9].equals("M")){
			System.out.println("--Running the SCII_MATCH method--");
		}else if (args[9].equals("C")){
			System.out.println("--Running the SCII_CBA method--");
		}else if(args[9].equals("MC")){
			System.out.println("--Running both SCII_MATCH and SCII_CBA method--");
			System.out.println("The number of all items: " + (allItems.size()-Integer.parseInt(args[0])));

		}

		ArrayList<DataObject> dataset = data.dataset;

		System.out.println("The number of data objects: " + dataset.size());
		// Must be set before any miner is constructed, since startIS reads this static field.
		classNum = Integer.parseInt( args[0] );
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
		ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset);

		// args[3] and args[6] are comma-separated per-class lists; args[6] needs at least as many
		// entries as args[3].
		for(int i=0; i< args[3].split(",").length; i++){			
			System.out.print("Interestingness threshold of class" + Integer.toString(i+1) + ": " + args[3].split(",")[i] );
			System.out.println("      Frequency threshold" + Integer.toString(i+1) + ": " + Double.parseDouble( args[6].split(",")[i]  ) );
		}

		System.out.println("    Confidence threshold:" +Double.parseDouble(args[8]));

		long timeStart = System.currentTimeMillis();

		MyThread_topks[] t = new MyThread_topks[10];

		// One MyThread_topks per fold index 0 to 9, each given every command-line setting as a
		// string.
		for(int i=0; i<10; i++){
			t[i] = new MyThread_topks(0, translations, tenthDataSets, allItems, args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9], i);      	
		}


		long timeEnd = System.currentTimeMillis();


		// The static per-fold arrays are read right after the ten objects are constructed; rows
		// are folds and columns are top-k values 1 to 20.
		double[][] accuracyCBA = MyThread_topks.accuracyHAR;
		double[][] accuracyM = MyThread_topks.accuracyMATCH;
		double[] rulesCount = MyThread_topks.rules;
		double[] sizeofClassifier = MyThread_topks.sizeofClassifier;
		double[] sizeofClassifierCBA = MyThread_topks.sizeofClassifierCBA;


		double sumCBA = 0;
		double sumM = 0;
		

		double sumC = 0;
		double sumCC = 0;
		double sum1 = 0;
		for (int i=0;i< 10;i++) {

			sumC = sumC+ sizeofClassifier[i];
			sumCC = sumCC + sizeofClassifierCBA[i];
			sum1 += rulesCount[i];
		}
		
		// Each top-k value is averaged over the ten folds separately.
		for(int topk = 1; topk <=20; topk ++){
			sumM=0;
			sumCBA = 0;
			for (int i=0;i< 10;i++) {

				sumM = sumM+ accuracyM[i][topk-1];
				sumCBA = sumCBA + accuracyCBA[i][topk-1];
			}
			System.out.println("Average accuracy of 10 fold cross validation(HAR)( topk" + topk+"): " + sumCBA/10.0f + "%");
			System.out.println("Average accuracy of 10 fold cross validation(MATCH)( topk"+topk+"): " + sumM/10.0f + "%");
		}
		System.out.println("Average Number of rules:" + sum1 / 10.0f + "    Average size of Classifiers:" + sumC/10.0f + "  (CBA)" + sumCC/10.0f);

		// Example: 125300 ms prints 125.3s, then 2 m, 5 s and 300 ms.
		System.out.println("Runtime:" + (timeEnd-timeStart)/1000f+"s   or  "+
				(timeEnd-timeStart)/(1000*60)+"m "+ (((timeEnd-timeStart)%(1000*60))/1000) +"s " +
				((timeEnd-timeStart)%(1000))+" ms"	);
		System.out.println("-------------------------------- end ------------------------------------\n");

	}


}
