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

public class SCII2_Runner {

	/**
	 * Number of class labels. startIS reads it, so it must be set before any runner is built.
	 */
	static int classNum;
	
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
	private ArrayList<String> allItems = new ArrayList<String>();
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
	
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();
	
	ArrayList<Rule> rules = new ArrayList<Rule>();
	
	public SCII2_Runner() {
		
	}
	
	public SCII2_Runner(String in, String classNumber, String out, double minInt, ArrayList<String> allItems, ArrayList<DataObject> arrayList, HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize, int maxSetSize, double frequency, double conf) {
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
		// startIS reads the indexes built here, so this call must come first. Mining runs entirely
		// inside the constructor and leaves its output in rules.
		buildAllOne(allItems);
		
		startIS();
	}

	/**
	 * Sorts the given list in place and returns the same list. Higher confidence comes first, then
	 * higher interestingness, then larger size. Full ties keep their input order because
	 * Collections.sort is stable.
	 */
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {
		/**
		 * 
		 *	phase 1 : sort rules according to confidence (descending)
		 *  phase 2 : on equal confidence, sort by interestingness, then by size
		 */
        Comparator<Rule> comparator = new Comparator<Rule>() {

            @Override
            public int compare(Rule p1, Rule p2) {
                if (p1.confidence != p2.confidence) {
                	return -Double.compare(p1.confidence, p2.confidence);
                } 
                else 
                {
                	if (p1.interestingness !=p2.interestingness) 
    				{
    					return -Double.compare(p1.interestingness , p2.interestingness);	
    				}
                	else{
                		return -Double.compare(p1.size , p2.size);
                	}
                			

                }
            }
        };

        Collections.sort(rules, comparator);
		return rules;
	}
	
	/**
	 * return column coordinates for true bits in bitset b.
	 * rather than a bitset, return the column coordinates for
	 * true bits as a list.
	 * @return - rows
	 */
	private LinkedList<Integer> getPositionInBitset(BitSet b){
		if (b == null)
			b = new BitSet();
		LinkedList<Integer> r = new LinkedList<Integer>();
		for (int i = b.nextSetBit(0); i >=0; i = b.nextSetBit(i + 1)) {
			r.add(i);
		}
		return r;
	}

	/**
	 * return a new bitset holding the intersection of a and b.
	 * @param a
	 * @param b
	 * @return
	 */
	private BitSet getJointBitSet(BitSet a , BitSet b){
		/**
		 *  A.and(B); // bits in A will be removed if there not in B.
		 */
		BitSet c = (BitSet)a.clone();
		BitSet d = (BitSet)b.clone();
		c.and(d);
		
		return (c);
		
	}
	private BitSet getBitSetForItemset(ArrayList<Integer> candidate, HashMap<Integer, BitSet> occur){
		
		// candidate must be non-empty. For a single item, the stored bitset itself is returned,
		// not a copy.
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());
		
		for (int i = 1; i < candidate.size(); i++){
			
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));
			
		}
		
		return (c);
	}
	
	
	/**
	 * Fills the shared buffers with the ascending indices of sequences that contain every item of
	 * candidate: within this class, and across all classes. Each call overwrites the previous
	 * result.
	 */
	private void getcurrentSequences(ArrayList<Integer> candidate){

        currentSequencesInOne.clear();
        currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInOneClassHash)));
        currentSequencesAll.clear();
        currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInAllClassHash)));
        
    }
	

	private void startIS(){
		
		/**
		 * All non-class items as single-item candidates
		 */
	ArrayList<Integer> candidate2 = new ArrayList<Integer>();
	
	// The last classNum entries of allItems are class labels, so only indices below that point are
	// mined as items.
	for (int i =0; i < allItems.size()-classNum; i++){
		
		candidate2.add(new Integer(i));
		
	}
	
	BFS(candidate2);
	}
	
	private void BFS(ArrayList<Integer> candidate2){
		
		for (ArrayList<Integer> r: BFS_F1F2(candidate2)){
			
			//Generate rules
			
			/**
			 * Filtering out interesting patterns
			 * conf, Int and size
			 * */
			double[] ubi = calculateInterestingItemsets(r);
				
			// ubi slots: 0 interestingness, 1 cohesion, 2 frequency, 3 confidence. Single items
			// and pairs pass through the same filter as larger itemsets.
			if(ubi[3]>=minConf && ubi[0]>=minInt && r.size()>=minSetSize && r.size()<=maxSetSize){
					
                Rule p = new Rule(r,allItems.indexOf(classNumber),ubi[0],ubi[1],r.size(),ubi[2],ubi[3]);
                rules.add(p);
				}
		}
		
		// BFS_F1F2 has already left the frequent pairs in candidates, so the levels start at 3.
		for (int n = 3; n <= maxSetSize; n++){
			
			/**
			 * Generating candidate n-size itemsets
			 * */
			generateCandidates3(n);
			
			
			if (candidates.size() == 0)
				break; //nothing to do
            
			/**
			 * Filtering out infrequent patterns 
			 * to get frequent candidate n-size itemsets
			 * */
			calculateFrequentItemsets(n);
			
			if (candidates.size() == 0)
				break;
            
            /**
			 * Filtering out interesting patterns
			 * conf, Int and size
			 * */
            for (ArrayList<Integer> r: candidates){
            	
            	double[] ubi = calculateInterestingItemsets(r);
                
                if(ubi[3]>=minConf && ubi[0]>=minInt && r.size()>=minSetSize){
                	
                    Rule p = new Rule(r,allItems.indexOf(classNumber),ubi[0],ubi[1],r.size(),ubi[2],ubi[3]);
                    rules.add(p);
				}
            }
		}
	}

	private HashSet<Integer> toSet(ArrayList<Integer> r){
		
		HashSet<Integer> s = new HashSet<Integer>(r);
		return s;
	}
	
	/**
	 * Generating candidate n-size itemsets from the current (n-1)-size candidates
	 * */
	private void generateCandidates3(int n){

        ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();
        
        for (int i = 0; i <candidates.size(); i++)
		{
			for (int j = i+1; j < candidates.size(); j++)
			
			{
                ArrayList<Integer> c1 = candidates.get(i);
                ArrayList<Integer> c2 = candidates.get(j);

                /**
                 * Selecting the first n-2 items of both itemsets
                 * Then compare them
                 * */
                ArrayList<Integer> firstItems1 = new ArrayList<Integer>();
                ArrayList<Integer> firstItems2 = new ArrayList<Integer>();
                for(int s = 0; s<n-2; s++)
                {
                    firstItems1.add(c1.get(s));
                    firstItems2.add(c2.get(s));
                }

                /**
                 * If the prefixes are equal, append the last item of c2 to c1;
                 * otherwise stop joining c1 with later candidates
                 * */
                if(firstItems1.equals(firstItems2))
                {
                	ArrayList<Integer>  cc = new ArrayList<Integer>(c1);
                    // c2 comes later in the sorted list, so its last item is larger. This keeps
                    // the new itemset ascending and the new list lexicographic.
                    cc.add(c2.get(c2.size()-1));
                    tempCandidates.add(cc);
                }
                else
                {
                    break;
                }
			}
		}

        candidates.clear();
        candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
        tempCandidates.clear();
	}

	/**
	 * Returns {interestingness, cohesion, frequency, confidence}; callers read the slots by these
	 * indices.
	 */
	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1){
		
		
		double[] parameters = new double[4];
		
		getcurrentSequences(candidate1);
		
		// Example: an itemset found in 6 of 20 sequences of this class and in 8 sequences overall
		// gives frequency 0.3 and confidence 0.75. An empty class dataset, or a candidate found
		// nowhere, gives NaN, which fails every >= test.
		double fre = (double)currentSequencesInOne.size()/oneClassDataset.size();
		parameters[2] = fre;
		double conf = (double)currentSequencesInOne.size()/currentSequencesAll.size();
		
		// Windows are computed only when they can matter; otherwise interestingness is the plain
		// frequency and cohesion is 1. For a single item every window is 1, so its cohesion would
		// be 1 anyway.
		if (! (conf >= minConf && candidate1.size() > 1 && minInt != 0)){
			
			parameters[0] = fre;
			parameters[1] = 1;
			parameters[3] = conf;
	}
	else {

			// Relies on currentSequencesInOne having just been filled for this same candidate by
			// getcurrentSequences above.
			buildcurrentWindows(candidate1);
			int sumWin = 0;
			for (int i = 0; i < currentWindows.size(); i++){
				sumWin += currentWindows.get(i);
			}
			// Cohesion is the itemset size divided by the average minimal window. Example: size 3
			// in 4 sequences with windows 3, 3, 4 and 6 gives 4*3/16 = 0.75. It reaches 1 only
			// when every window is exactly as long as the itemset.
			double cohesion = (double)currentSequencesInOne.size()*candidate1.size()/sumWin;
			double Int = fre*cohesion;
			parameters[0] = Int;
			parameters[1] = cohesion;
			parameters[3] = conf;
		}
        	
		return parameters;
		
	}
	
	
	/**
     * Filtering out infrequent patterns, keeping the frequent candidate itemsets
     */
    private void calculateFrequentItemsets(int n)
    {
    	
         ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();
        
        for(ArrayList<Integer> c: candidates)
        {
        	
        	getcurrentSequences(c);
            double fre = (double)currentSequencesInOne.size()/oneClassDataset.size();
            if(fre>=minFre)
            {
                frequentCandidates.add(c);
            }
        }


        candidates.clear();
        candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
        frequentCandidates.clear();
    }
    
    
    private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1){
		
		ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();
		
		/**
		 * Calculating frequent single items 
		 *  The returned F1 is in form of arraylist
		 * */
		for(Integer c : C1){
			
			ArrayList<Integer> f1 = new ArrayList<Integer>();
			
			f1.add(c);
			
			getcurrentSequences(f1);
			
			double fre = (double)currentSequencesInOne.size()/oneClassDataset.size();

	        if(fre>=minFre)
	        {
	        	ArrayList<Integer> f = new ArrayList<Integer>(f1);
	            F1.add(f);
	        }
			
		}
		/**
		 * Calculating frequent 2-size itemsets
		 * Returned F2 is putted into ArrayList
		 * */
		for(int i = 0; i<F1.size(); i++)
		{
			
			Integer i1 = F1.get(i).get(0);

		    for(int j = i+1; j<F1.size(); j++)
		    {
		    	ArrayList<Integer> C2 = new ArrayList<Integer>();
		    	Integer i2 = F1.get(j).get(0);

		        C2.add(i1);
		        C2.add(i2);
		        getcurrentSequences(C2);

		        double fre = (double)currentSequencesInOne.size()/oneClassDataset.size();
		        if(fre>=minFre)
		        {
	        	 	ArrayList<Integer> f = new ArrayList<Integer>(C2);
		            F2.add(f);
		        }
		        
		    }
		}
		
		F12.addAll(F1);
		F12.addAll(F2);
		
		// The next level starts from the frequent pairs. F1 is ascending and j > i, so each pair
		// is ascending and the list is lexicographic, as generateCandidates3 requires.
		candidates = F2;
		
		return F12;
		}
  
    
    /** 
     * Here we define all elements as BITSET
     * 
     * BITSET API
     * 
     * void and(BitSet set)
     * Performs a logical AND of this target bit set with the argument bit set.
    */
    
    /**
   	 * 1. for all items, if the item have never occurred yet, 
   	 *    set corresponding value in occurInOneClassHash of this item true
   	 * 2. assign all the item's positions in allPosition
   	 */
	private void buildAllOne(ArrayList<String> allItems2){  
    	
		for(int j = 0 ; j < oneClassDataset.size(); j++){

		        for(int k = 0 ; k < oneClassDataset.get(j).size(); k++){
		            
		            /**
		             * allP stores all the positions of a SINGLE item in each sequence
		             * */
		            BitSet b = new BitSet(oneClassDataset.size());
		            
		            /**
		             * Integers are added to arr_1 whenever one item appear 
		             * */
		            
		            int[] arr_1 = {};
		            
		            int[][] allP = new int[oneClassDataset.size()][]; 
		            
		            if(allPositionsOne.containsKey(oneClassDataset.get(j).get(k))){
		                
		            	allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
		            	b = occurInOneClassHash.get(oneClassDataset.get(j).get(k));
		                
		                // The first occurrence in a sequence sets the bit; later occurrences only
		                // grow the position array by one.
		                if(allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null){
		                	
		                    b.set(j);
		                    
		                    int[] arr_2 = { k };
	                   
		                    arr_1 = arr_2;
		                   
		                    allP[j] = arr_1;
		                    
		                }else{

		                    int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
		                    
		                    arr_1 = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j], count + 1);
		                    
		                    arr_1[count] = k;
		                    
		                    allP[j] = arr_1;
		                }
		                
		                allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
		                occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
		               
		                
		            }else{
		                b.set(j);
		
		                int[] arr_2 = { k };
		                
		                arr_1 = arr_2;
		                allP[j] = arr_1;
		                allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
		                occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
		            }
		       }
	    }
	}

	   /**
     * Step 0:  generate the other items that exclude the start item
     * Step 1:  iterate and find windows for each position of start item in one sequence
     * Step 2:  return the smallest window as the window of this itemset in this sequence
     */
    private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId){
        
		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();
		
        int i = 0;                                                      //  choose the first item in itemset as the starting item

        int[][] positionOfOtherItems = new int[candidate1.size() - 1][];//  all other positions in one sequence for other items in the itemset
 
        int count = 0;
       
        for(int k = 0; k < candidate1.size(); k++){                       //  for each k of k-item, transfer them into the positions arrays in each block

        
            if(k == i){                                                 //  if current position is the starting item, do nothing
        		
            	// The anchor slot is skipped by undoing the increment below, so
            	// positionOfOtherItems stays dense with size-1 entries.
            	count--;
            }else{                                                      //  if current position is other item, get the positions for this item

            	positionOfOtherItems[count] = allPositionsOne.get(candidate1.get(k))[sequenceId];
            }
            
            count++;

        }
        
        int window = 0;

        int[] positions = allPositionsOne.get(candidate1.get(i))[sequenceId];
        
        for(int j = 0 ; j < positions.length; j++){                     //  for each position of selected item in one sequence
            
            if(positions[j] >= 0){
                window = findWindow(positionOfOtherItems, positions[j], sequenceId);//  find the window the current position of selected item
            }
            
            // Every position holds one item, so a window cannot be shorter than the itemset size;
            // reaching that size ends the search early.
            if(window == candidate1.size()){
                return window;
            }
            
            WindowsInOneSequence.add(window);
        }
        
        int minWin = WindowsInOneSequence.get(0);
        
        for(Integer x : WindowsInOneSequence){
            if(minWin > x){
                minWin = x;
            }
        }
        
        return minWin;
    }

    
    /**
     * Returns the shortest span (positions counted inclusively) that holds the anchor at pos plus
     * one occurrence of every other item. Each other item takes either its nearest occurrence left
     * of pos or its nearest occurrence right of pos. The best mix is found by starting with every
     * item on the left, then moving items to the right one at a time, farthest-left first.
     * Example: pos 5, item A at 3 or 8, item B at 1 or 6. All-left gives 1..5 = 5, moving B gives
     * 3..6 = 4, and moving A as well gives 5..8 = 4, so 4 is returned.
     */
    private int findWindow(int[][] positionOfOtherItems, int pos, int seqId){
        
    	/**
    	 * 		For each other item, store its nearest position left of pos
    	 * 		and its nearest position right of pos
    	 * */
    	HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();
        
        for(int i = 0; i < positionOfOtherItems.length; i++){
            int[] foundLeftPosOfOneItem = {};
            int[] foundRightPosOfOneItem = {};

            // A position equal to pos is skipped, since that slot already holds the anchor item.
            for(int k = 0; k < positionOfOtherItems[i].length; k++){
                if(positionOfOtherItems[i][k] < pos){
                    int count = foundLeftPosOfOneItem.length;
                    foundLeftPosOfOneItem = Arrays.copyOf(foundLeftPosOfOneItem, count + 1);//adds

                    foundLeftPosOfOneItem[count] = positionOfOtherItems[i][k];
                }else if(positionOfOtherItems[i][k] > pos){
                    int count = foundRightPosOfOneItem.length;
                    foundRightPosOfOneItem = Arrays.copyOf(foundRightPosOfOneItem, count + 1);

                    foundRightPosOfOneItem[count] = positionOfOtherItems[i][k];
                }
            }

            if((foundLeftPosOfOneItem.length != 0) && (foundRightPosOfOneItem.length != 0)){//both left and right findings
                leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);

                rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
            }else if((foundLeftPosOfOneItem.length != 0) && (foundRightPosOfOneItem.length == 0)){
                leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
                rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());
            }else if((foundLeftPosOfOneItem.length == 0) && (foundRightPosOfOneItem.length != 0)){
                leftItemAndPos.put(i, (-2)*oneClassDataset.get(seqId).size());
                rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
            }
        }

        ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(leftItemAndPos.entrySet());
        
        //leftData has the left positions of all other items for this sequence
        
        Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {                  //ascending by left position
            @Override
            public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                if(o2.getValue() != null && o1.getValue() != null && o2.getValue().compareTo(o1.getValue()) > 0){
                    return -1;
                }
                return 1;
            }
        });

        //this loop decides foundleft
        int foundLeft = leftData.get(0).getValue();                                             //  start with the smallest left position

        //and pos is for foundright
        int foundRight = pos;
        int foundWindow = foundRight - foundLeft + 1;

        // Both maps hold the same keys, so this runs once per other item. Each pass moves the item
        // with the smallest remaining left position to its right occurrence.
        for(int i = 0; i < rightItemAndPos.size(); i++){
            int nextItem = leftData.get(0).getKey();
            
            leftData.remove(0);
            
            if(leftData.size() > 0){
                foundLeft = leftData.get(0).getValue();
            }else{                                                                                  //no left positions remain
                // Once every item has moved right, the anchor itself is the left edge.
                foundLeft = pos;
            }
            int nextPos = rightItemAndPos.get(nextItem);
            // The right edge only grows, because items already moved stay on the right side.
            if(nextPos > foundRight){
                foundRight = nextPos;
            }
            if(foundRight - foundLeft + 1 < foundWindow){
                foundWindow = foundRight - foundLeft + 1;
            }
        }

        return foundWindow;
    }

    
    /**
     * Collects the smallest window of the itemset in every sequence that contains it
     * */
    private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1){

        currentWindows.clear();
        
        for(int i = 0; i < currentSequencesInOne.size(); i++){                               //  for each sequence containing the pattern
            
            currentWindows.add(findMinWindowOne(candidate1, currentSequencesInOne.get(i)));//  find it's smallest window and merge
          
        }
        
        return currentWindows;
    }
    
    /**
	 * 
	 * @param buildC: BuildingClassifierAndTest class
	 * @param sortedR:sorted rules
	 * @param currentTrainData1
	 *            :training data
	 * @param allItems:
	 *            list of all items
	 * @return classifier
	 */
    @SuppressWarnings({ "unchecked", "deprecation" })
	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems){
		
		ArrayList<DataObject> currentDataConversions;
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		// Working copy. currentTrainData1 stays whole, so errors are always counted over the full
		// training data.
		currentDataConversions = new ArrayList<DataObject>(currentTrainData1);
        for(int i=0;i<sortedR.size();i++){
        	
                ArrayList<Integer> temp = new ArrayList<Integer>();
                
                for(int j=0;j<currentDataConversions.size();j++){
                	
                	/**
                     * For each rule r, all datasets will be scanned once; 
                     * if d covers r, set "true" for the var "isAcrule"
                     * */
                    if(buildC.ruleCoverData(currentDataConversions.get(j),sortedR.get(i),allItems)){
                        
                        temp.add(j);
                        
                        // The flag is stored on the Rule object and stays set after this call
                        // returns.
                        sortedR.get(i).isAcRule = true;
                        
                    }
                }
                
                if(sortedR.get(i).isAcRule == true){
                	
                    classifier.add(sortedR.get(i)); 
                    
                    int c = -1;
                    
                    // temp is ascending, and each removal shifts the later cases down by one, so
                    // the c-th index is reduced by c. Example: temp {2, 5, 6} removes indices 2, 4
                    // and 4.
                    for(int k : temp){
                    	
                        c++;
                        
                        currentDataConversions.remove(k-c);
                        
                    }                   
                    
                    /**
                     * Update the default class for the remaining data
                     * */
                    classifier = buildC.renewDefaultClassMulti(currentDataConversions, classifier, allItems, classNum);
                    
                    // One entry per accepted rule, so TotalErrors stays aligned with positions in
                    // classifier.
                    TotalErrors.add(buildC.computeErrorNumWithCBA(currentTrainData1, classifier, allItems));
                    
                }
        }
        
        /**
         * find the classifier corresponding to the lowest errors
         */
        classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);
        
        return classifier;
	}
	
	
	/**
	 * 
	 * @param buildC
	 *            :BuildingClassifierAndTest
	 * @param sortedR
	 *            :ordered rules
	 * @param currentTrainData
	 *            :training data
	 * @param allItems
	 *            :ArrayList<String> allItems
	 * @param coverageThreshold
	 *            :coverage threshold delta
	 * @return
	 */
	ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR, ArrayList<DataObject> currentTrainData, ArrayList<String> allItems, int coverageThreshold){
		
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
		ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();
		
		for(int i = 0; i < currentTrainData.size(); i++){
			DataAndCoverCount dc = new DataAndCoverCount(0,currentTrainData.get(i));
			dcs.add(dc);
		}
        /**
         * For each rule r in the sorted rules:
         *   for each case d covered by r, increase d.coverCount;
         *   if d.coverCount >= delta, d is removed after this rule;
         *   r is kept if it covers at least one case.
         */
        for(int i=0; i<sortedR.size(); i++){
                ArrayList<Integer> temp = new ArrayList<Integer>();
                for(int j=0;j<dcs.size();j++){

                	if(buildC.ruleCoverData(dcs.get(j).data,sortedR.get(i),allItems)){
                		dcs.get(j).coverCount++;
                        
                        // A case is dropped only after coverageThreshold rules have covered it, so
                        // it can still support later rules until then.
                        if(dcs.get(j).coverCount >= coverageThreshold){
                            temp.add(j);
                        }
                        
                        // The flag lives on the shared Rule object and is only ever set to true
                        // here, so it carries over into addDefaultClass.
                        sortedR.get(i).isAcRuleC = true;
                    }
                }
                
                if(sortedR.get(i).isAcRuleC == true){
                	
                    prunedRules.add(sortedR.get(i));

                    int c = -1;
                    
                    // Same index shift as in buildingCBAClassifier: the c-th removal uses k - c.
                    for(int k : temp){
                    	
                        c++;
                        
                        dcs.remove(k-c);
                    }
                }
        }
		return prunedRules;
		
	}
    
	/**
	 * After finishing pruning stage, 
	 * we add default class to produce classifier
	 * 
	 * @param prunedRules
	 * @param currentTrainData
	 * @param classNum
	 * @param buildC
	 * @return
	 */
	ArrayList<Rule> addDefaultClass(ArrayList<Rule> prunedRules, ArrayList<DataObject> currentTrainData, int classNum, BuildingClassifierAndTest buildC){
		
		for(int i = 0; i < prunedRules.size();i++){
			
			ArrayList<Integer> temp = new ArrayList<Integer>();
			
			for(int j = 0; j < currentTrainData.size(); j++){
				
				if(buildC.sequenceMatchedByRule0(currentTrainData.get(j).id, prunedRules.get(i))){
					
                    temp.add(j);
                    
                    prunedRules.get(i).isAcRuleC = true;
					
				}
			}
			if(prunedRules.get(i).isAcRuleC == true){
				
				int c = -1;
			
				
				// Same index shift as above. This removes cases from the caller's list itself.
				for(int k : temp){
					
					c++;
					
					currentTrainData.remove(k-c);
				}
				
				
			}
		}
		
		ArrayList<Rule> classifier;
		
		classifier = buildC.renewDefaultClassMulti(currentTrainData, prunedRules, allItems, classNum);
		
		return classifier;
		
	}
    
	ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum){
    	
    	ArrayList<DataObject> trainData = new ArrayList<DataObject>();
		
		for(int i = 0; i < tenthDataSets.size(); i++){
			
			if(i != testNum){
				
				trainData.addAll(tenthDataSets.get(i));
				
			}
		}
		return trainData;
	}

	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData,String className, ArrayList<String> allItems){
		
		ArrayList<DataObject> data = new ArrayList<DataObject>();

		// indexOf returns -1 when className is not in allItems; then only objects labelled -1
		// match.
		int classNo = allItems.indexOf(className);

		for(int i =0; i< trainData.size(); i++){
			
			DataObject a = trainData.get(i);
			if(a.getClassLabel() == classNo)
				data.add(a);
		}
		
	return data;
	}

	 /**
     * Randomly sort the dataset sequences
     * @param dataConversions
     * @return
     */
    @SuppressWarnings("unused")
	static ArrayList<ArrayList<Integer>> randomSortSet(ArrayList<ArrayList<Integer>> dataConversions){
        
    	// Fixed seed: the same input is always shuffled into the same order. The list is shuffled
    	// in place and returned.
    	Collections.shuffle(dataConversions , new Random(20));
        
    	return dataConversions;
    }
    

    public static void main (String[] args){
		
            DataConversions data = new DataConversions(args[0],args[1],args[7]);
            
            /**
             * In allItems: ArrayList<String> allItems 
             * There are both class labels and items
             */
            ArrayList<String> allItems = data.allItems;
            
            ArrayList<HashSet<Integer>> translations = data.translations;
            
            
        	if (args[9].equals("M")) {
            	System.out.println("--Running the SCII_MATCH method--");
	        }
	        else if (args[9].equals("C")) {
	        	System.out.println("--Running the SCII_CBA method--");
	        }
	        else if (args[9].equals("MC")) {
	        	System.out.println("--Running both SCII_MATCH and SCII_CBA method--");
	        	// Class labels are counted in allItems, so they are subtracted here.
	        	System.out.println("The number of all items: " +(allItems.size()-Integer.parseInt(args[0])));
	        }


            
            ArrayList<DataObject> dataset =  data.dataset;
            
            System.out.println("The number of data objects: " + dataset.size());
            
            /**
             * We do 10-fold cross validation for the experiment
             * by dividing the sequence dataset
             * Need DataObject
             */
            
            // here we know the number of the class
            classNum = Integer.parseInt(args[0]);
            BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
            
            ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset,10);
            
            // args[3] and args[6] are comma-separated lists read in step, one value per class.
            // args[6] needs at least as many entries as args[3].
            for (int i = 0; i < args[3].split(",").length; i++){
            	
            	System.out.print("Interestingness threshold of class"+Integer.toString(i+1)+ ": " + args[3].split(",")[i]);
            	System.out.println("      Frequency threshold"+Integer.toString(i+1)+": " + Double.parseDouble(args[6].split(",")[i]));
            	
            }

            System.out.print("Interesting itemset size:"+args[4]+"~"+ args[5]);
            System.out.println("    Confidence threshold:" + Double.parseDouble(args[8]));
            
            long timeStart = System.currentTimeMillis();
            
            MyThread[] t = new MyThread[10];
            
            for(int i = 0; i < 10; i++){
            	
                t[i]= new MyThread(translations, tenthDataSets, allItems, args[0],args[1],args[2],args[3],args[4],args[5],args[6],args[7],args[8],args[9],i);
            }

            long timeEnd =  System.currentTimeMillis();

             double[] accuracyCBA= MyThread.accuracyCBA;
             double[] accuracyM= MyThread.accuracyMATCH;

             double[] rulesCount = MyThread.rules;

             double[] sizeofClassifier = MyThread.sizeofClassifier;
             double[] sizeofClassifierCBA = MyThread.sizeofClassifierCBA;

             double sumCBA = 0;
             double sumM = 0;
             double sumC = 0;
             double sumCC = 0;

             double sum1 = 0;
             
            // Ten folds, hence the division by 10 below.
            for(int i = 0; i <10; i++){
            	
                sumCBA += accuracyCBA[i];
                sumC += sizeofClassifier[i];
                sumCC += sizeofClassifierCBA[i];
                sum1+=rulesCount[i];
            }
	            
            System.out.println("Average accuracy of 10 fold cross validation(CBA):"+(sumCBA / 10)+"%");
            
            for(int i = 0; i <10; i++){
            	
                sumM +=accuracyM[i];
            }
            
            System.out.println("Average accuracy of 10 fold cross validation(MATCH):"+(sumM / 10)+"%");

            System.out.println("Average Number of rules:" + (sum1/10) + "    Average size of Classifiers:"+(sumC / 10)+ "  (CBA)"+(sumCC / 10));
            // Example: 125340 ms prints as 125.34s, or as 2m 5s 340 ms.
            System.out.println("Runtime:"+(timeEnd-timeStart)/1000f+"s"+"   or  "+(timeEnd-timeStart)/1000/60+"m "+(timeEnd-timeStart)/1000%60+"s "+(timeEnd-timeStart)%1000+" ms");

            
            System.out.println("-------------------------------- end ------------------------------------\n");
    }
}
