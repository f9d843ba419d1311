/*
 * Mines interesting itemsets for one class of a sequence dataset, turns them into class rules, and
 * provides classifier-building steps and a ten-fold driver. The constructor first indexes each
 * item's positions and sequence bitset over the one-class data with buildAllOne. It then mines
 * level by level: frequent single items and pairs first, then larger itemsets joined from the
 * previous level and filtered by frequency. Each itemset is scored by frequency, by confidence
 * against the all-class bitsets, and by a cohesion taken from the shortest window holding all its
 * items in each sequence. The candidate list and the current-sequence lists are shared scratch
 * state, so every score must directly follow getcurrentSequences for the same itemset.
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

public class SCII2_scalability {

	/**
	 * Read by startIS and the classifier steps but set only in main, so it must be assigned before
	 * any instance is built; startIS leaves out this many items from the end of allItems.
	 */
	static int classNum ;
    
	/**
	 * Itemsets of the current mining level, each kept in ascending item order; BFS_F1F2 seeds it
	 * with the frequent pairs and each later level replaces it.
	 */
	ArrayList<ArrayList<Integer>> candidates = new ArrayList<ArrayList<Integer>>();

    private String inFilename="",classNumber = "",outFilename = "";	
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
    
    /**
     * Per item, an array indexed by sequence index within oneClassDataset, holding that item's
     * positions in ascending order, or null where the item is absent.
     */
    private  final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();
    /**
     * Per item, the set of oneClassDataset indices whose sequences contain it.
     */
    private  final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
   
    private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();  
    
    /**
     * Scratch lists refilled by getcurrentSequences and buildcurrentWindows; they hold results for
     * the last itemset processed only.
     */
    private  final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
    private  final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
    private  final ArrayList<Integer> currentWindows = new ArrayList<Integer>();

    ArrayList<Rule>  rules = new ArrayList<Rule>();
    
    public SCII2_scalability() {
		
	}
    	
    /**
     * Mining runs to completion inside the constructor, so rules is filled as soon as the object
     * exists.
     */
    public SCII2_scalability(String in, String classNumber,String out, double minInt, ArrayList<String> allItems,
    						ArrayList<DataObject> arrayList,HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize,int maxSetSize, double frequency, double conf) {
//    	in: the input file name
//    	classNumber: the class label
//    	out:  the output file name
//    	minInt: the interestingness threshold
//    	allItems: all items
//    	arrayList: the one class dataset
//    	occurInAllClassHash: occurrence bitsets of the items over all classes
//    	minSetSize, maxSetSize: the interesting itemset size interval
//    	frequency:  frequency threshold
//    	conf:  confidence threshold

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
        
        // The position index must be built before startIS, because frequency and window
        // computation read it.
        buildAllOne(allItems);

        startIS();
    }

    /**
     * Sorts the given list in place and returns that same list: higher confidence first, then
     * higher interestingness, then larger size.
     */
    ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules){
    	   Comparator<Rule> comparator = new Comparator<Rule>() {
		        @Override
		        public int compare(Rule p1, Rule p2) {			    			    			     
		        	 if(p1.confidence != p2.confidence ) {
		        		return -Double.compare(p1.confidence, p2.confidence);
		        		
		        	 } else if(p1.interestingness != p2.interestingness  ) {
		        		return -Double.compare(p1.interestingness, p2.interestingness);
		        			        		
		        	 }else
		        	 {
		        		return -Double.compare(p1.size, p2.size);        			        		
		        	 }
		        	    
		        }
		        
		    };
		    
		    Collections.sort(rules, comparator); // 使用Compare排序
		  
   	return rules;

   }
	
	
    /**
     * Returns the indices of the set bits in ascending order; a null bitset gives an empty list.
     */
    private LinkedList<Integer> getPositionInBitset(BitSet b){
    	if (b == null) {
    		b = new BitSet();
    	}
  		 LinkedList<Integer> r = new LinkedList<Integer>();
  		 for (int i = b.nextSetBit(0); i >= 0;   i = b.nextSetBit(i + 1)) {
  			r.add(i); 
  		 }
  		 return r;
    }
    
    /**
     * Intersects clones, so neither input bitset is changed, including the map bitsets that
     * getBitSetForItemset passes in.
     */
    private BitSet getJointBitSet(BitSet first, BitSet second){

        BitSet result = (BitSet) first.clone();
        BitSet copy = (BitSet) second.clone();

        result.and(copy);
        return result;
    }



/**
 * For more than one item the result is the intersection over all items, i.e. the sequences
 * containing every item of the candidate.
 */
private BitSet getBitSetForItemset(ArrayList<Integer> candidate, HashMap<Integer, BitSet> occur){
	
	// For one item this is the map's own bitset, or an empty one when the item never occurs.
	BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());
	for (int i = 1; i < candidate.size(); i++) {		
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));
	}
	return c;
}
    
/**
 * Fills both shared lists for one candidate: sequence indices in this class that contain all of
 * its items, and indices from the all-class bitsets. Callers read them straight after this call.
 */
private void getcurrentSequences(ArrayList<Integer> candidate) {
	
	currentSequencesInOne.clear();
	currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInOneClassHash)));
     
	currentSequencesAll.clear();
	currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInAllClassHash)));
}


 /**
  * Item indices 0 to allItems.size()-classNum-1 are the only ones mined.
  */
 private void startIS() {
         
	 ArrayList<Integer> candidate2 = new ArrayList<Integer>();
	 for(int i=0;i<allItems.size()-classNum;i++) {
		 candidate2.add(new Integer(i));
	 }
	
 BFS(candidate2); 

    }
 
 /**
  * Pairs are accepted here only if they fall within the size range. Later levels never exceed
  * maxSetSize because the loop stops there, so only the lower bound is checked again.
  */
 private  void BFS(ArrayList<Integer> candidate2) {
		 
	 	for(ArrayList<Integer> r :BFS_F1F2(candidate2) ) {
	 		double[] ubi = calculateInterestingItemsets(r);				
			 if(ubi[3]>= minConf && ubi[0]>=minInt && r.size()>=minSetSize && r.size()<=maxSetSize ) {
				Rule p = new Rule(r,allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(),ubi[2], ubi[3]);
				  rules.add(p);
			  }
		 }
		 
		 
	      // Mining stops early when a join yields nothing or when no joined candidate is frequent.
	      for(int n=3; n<=maxSetSize; n++) { 
		    	generateCandidates3(n); 
		    	if(candidates.size() == 0)  break;
				calculateFrequentItemsets(n); 	    	 				
				if(candidates.size() == 0)  break;

				for(ArrayList<Integer> r: candidates) {
					double[] ubi = calculateInterestingItemsets(r);			
					if(ubi[3]>= minConf && ubi[0]>=minInt && r.size()>=minSetSize ) {
						Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(),ubi[2], ubi[3]);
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
 * Joins two candidates of length n-1 that share their first n-2 items, appending the last item of
 * the later one. Example: {1,2},{1,3},{2,3} give {1,2,3}; the pair {1,2},{2,3} breaks the inner
 * loop.
 */
private void generateCandidates3(int n) {
	 
	 ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();

	 for(int i=0; i< candidates.size(); i++) {
			for(int j=i+1; j< candidates.size(); j++) {	
				ArrayList<Integer> c1= candidates.get(i);
				ArrayList<Integer> c2= candidates.get(j);
				            
				ArrayList<Integer> firstItems1 = new ArrayList<Integer>();
				ArrayList<Integer> firstItems2 = new ArrayList<Integer>();
				
                // 提出前面n-2个项
                for(int s=0; s<n-2; s++) {
                	firstItems1.add(c1.get(s));
					firstItems2.add(c2.get(s));
				}
                
				// Breaking instead of continuing relies on candidates being ordered so that those
				// sharing a prefix are adjacent, which the ascending generation of each level
				// keeps.
				if(!firstItems1.equals(firstItems2)) break;

				ArrayList<Integer> cc =new ArrayList<Integer>(c1);
				cc.add(c2.get(c2.size()-1));
					tempCandidates.add(cc);					
			}
			
	   }
	 candidates.clear();
	 candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
	 tempCandidates.clear();
	
 }
 
 
 /**
  * Returns {interestingness, cohesion, frequency, confidence}. Frequency is matches over the class
  * size, and confidence is class matches over all-class matches.
  */
 private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {

    double[] parameters = new double[4];

    	getcurrentSequences(candidate1);

	     double fre = (double)currentSequencesInOne.size()/(double)oneClassDataset.size();       
	     parameters[2] = fre;
	     
	     double conf = (double)currentSequencesInOne.size() /(double)currentSequencesAll.size();
	     
	     // Single items, candidates below minConf, and runs with minInt of 0 skip the window
	     // search. Their interestingness is just the frequency and their cohesion is 1.
	     if(!(conf >= minConf && candidate1.size() > 1 && minInt != 0)) {
	    	 parameters[0] = fre; 
	    	 parameters[1] = 1; 
	    	 parameters[3] = conf;
		     return parameters;
	     }      
        
	     // each windows includes all candidate items
	     buildcurrentWindows(candidate1);
     
	     int sumWin= 0;
	     
	     for(int i =0; i< currentWindows.size(); i++) {
	    	  sumWin+=currentWindows.get(i);
	     }
	     
	// Cohesion is the candidate size divided by the mean minimal window. Example: 4 matching
	// sequences, size 2, windows 2,3,2,3 give 8/10 = 0.8; with frequency 0.4 the interestingness
	// is 0.32.
	double cohesion =(double)currentSequencesInOne.size()*(double)candidate1.size() /(double)sumWin;
	     
	double Int =fre*cohesion;
	    
	    parameters[0] = Int; 
	    parameters[1] = cohesion; 	    
	    parameters[3] = conf;
	    
	    return parameters;
	     
	   
   } 

 
/**
 * Keeps only candidates whose share of class sequences reaches minFre, replacing the candidate
 * list.
 */
private void calculateFrequentItemsets(int n) {
	
	ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();

	for (ArrayList<Integer> c : candidates) {
	   	getcurrentSequences(c);	  	
	   			
	double fre = (double)currentSequencesInOne.size() /(double)oneClassDataset.size();   
			        
	 if (fre >= minFre) {		
			frequentCandidates.add(c);
		 } 		 
  }
    
	 candidates.clear();
	 candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
	 frequentCandidates.clear();

}

 // 返回频繁1项集, 剪枝2项集
private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {
		
		// F1 stays in ascending item order because C1 does, so each pair is built as (smaller,
		// larger) and F2 comes out lexicographically sorted, as generateCandidates3 needs.
		ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
        ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();
		
		for (Integer c : C1) {
			ArrayList<Integer> f1 = new ArrayList<Integer>();
			f1.add(c);
			getcurrentSequences(f1);
			
		    double fre = (double)currentSequencesInOne.size()/(double)oneClassDataset.size();  
			       
			if (fre >= minFre) {
				ArrayList<Integer> f = new ArrayList<Integer>(f1);
				F1.add(f);					
			}
		}
		
		for (int i = 0; i < F1.size(); i++) {
    		Integer i1 = F1.get(i).get(0);
    		
			for (int j = i + 1; j < F1.size(); j++) {
                ArrayList<Integer> C2 = new ArrayList<Integer>();
    			Integer i2 = F1.get(j).get(0);
                C2.add(i1);
    			C2.add(i2);
    		
				getcurrentSequences(C2);	
			          
		   double fre = (double)currentSequencesInOne.size()/(double)oneClassDataset.size(); 
			          
               if (fre >= minFre) {
    			      ArrayList<Integer> f = new ArrayList<Integer>(C2);
    			      F2.add(f);
    			      
    	           }
              }
		 }
		
        F12.addAll(F1);
        F12.addAll(F2);
        // The frequent pairs become the level that generateCandidates3 joins next.
        candidates = F2;
        
        return F12;
	}
 
       
  /**
   * Scans every sequence position by position, so each item's positions per sequence are appended
   * in ascending order and its bit is set the first time it appears there.
   */
  private void buildAllOne(ArrayList<String> allItems2) {
  	
  for(int j=0;j<oneClassDataset.size();j++ ){
  	
  	 for(int k=0; k<oneClassDataset.get(j).size();k++){
  		 
  		 BitSet b = new BitSet(oneClassDataset.size());
  		 int[] positions = new int[0];
  		 int[][]  allP = new int[oneClassDataset.size()][];

  		 if(allPositionsOne.containsKey(oneClassDataset.get(j).get(k))){
  		 	 
  			allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
  			 
  		 	b = occurInOneClassHash.get(oneClassDataset.get(j).get(k));
  		 	
  		 	// No positions yet for this sequence, so this is the item's first occurrence in it.
  		 	if(allPositionsOne.get(oneClassDataset.get(j).get(k))[j]==null){
  		 		
  		 		b.set(j); 
  		 		
  		 		int[] singlePosition = {k};
  		 		
  		 		positions = singlePosition; 
  		 		allP[j]= positions;
  		 				
  		 	}else{
  		 		int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
  				// A later occurrence grows the array by one, keeping earlier positions first.
  				positions = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j],count+1);
  				positions[count] =k;
  				
  				allP[j] = positions;  				
  		 	}

  		 	allPositionsOne.put(oneClassDataset.get(j).get(k),allP); 
  		 	occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
  		 	
  		 }else{
  		 	
  		 	b.set(j);
  		 	
  		 	int[] singlePosition = {k};
  		 	positions = singlePosition; 
  		 	
  		 	allP[j] = positions;	

  		 	allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
  		 	occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
  		 }
  	 }
  	
   }
   }
   

  /**
   * Uses the candidate's first item as an anchor and tries each of its positions in the sequence,
   * returning the smallest window that covers all items. It returns early once the window equals
   * the candidate size, since no window can be shorter.
   */
  private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId) {
	   
	  ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();

	   int i=0; //选出第1个项
	   int[][] positionOfOtherItems;
	   positionOfOtherItems = new int[candidate1.size()-1][];

	   int count = 0;
	   int k=0;

	   // Gathers the other items' position arrays into slots 0 to size-2; the count-- on the
	   // anchor cancels the following count++ so no slot is skipped.
	   while(k<candidate1.size()){ // find all other items
		  
		   if(k==i){
		   count--;

		 }else{

		   positionOfOtherItems[count] = allPositionsOne.get(candidate1.get(k))[sequenceId];
		 }
		   k++;
		   count++;
	   }
	   
	   int window=0;
	   int[] poss= allPositionsOne.get(candidate1.get(i))[sequenceId];
	   
	   for(int j=0;j<poss.length;j++){
		
	   if(poss[j]>=0){
		   window = findWindow(positionOfOtherItems,poss[j],sequenceId);
	   }
	   if(window==candidate1.size()){
		 	return window;
	   }else{

		 	WindowsInOneSequence.add(window);
	   }
  	 	
	 }
	   
	   int minWin = WindowsInOneSequence.get(0);
	   
	   for(Integer x:WindowsInOneSequence){
	   		
	 	 if(minWin>x){
			  minWin = x;
	 	 }
	 	
	   }
	   return minWin;
	}
  
   
  
  /**
   * For each other item, takes its nearest position left and right of pos. It then sweeps from the
   * widest left choice, switching the leftmost item to its right position each step, and keeps the
   * shortest span.
   */
  private  int findWindow(int[][] positionOfOtherItems,int pos,int seqId) {

	   HashMap<Integer,Integer> leftItemAndPos = new HashMap<Integer,Integer>();
	   HashMap<Integer,Integer> rightItemAndPos = new HashMap<Integer,Integer>();

	   // find smallest item（left and right）
	   for(int i =0;i<positionOfOtherItems.length;i++){
	   
	   	int[] foundLeftPosOfOneItem = new int[0];
	   	int[] foundRightPosOfOneItem = new int[0];

		 for(int k =0;k<positionOfOtherItems[i].length;k++){

		   if(positionOfOtherItems[i][k]<pos){
		    
			 int count = foundLeftPosOfOneItem.length;
				foundLeftPosOfOneItem = Arrays.copyOf(foundLeftPosOfOneItem,count+1);
				foundLeftPosOfOneItem[count] = positionOfOtherItems[i][k];
		  }else if(positionOfOtherItems[i][k]>pos){

			int count = foundRightPosOfOneItem.length;
			foundRightPosOfOneItem = Arrays.copyOf(foundRightPosOfOneItem,count+1);
			foundRightPosOfOneItem[count] = positionOfOtherItems[i][k];
		 }
		}
		 // A missing side gets a sentinel of twice the sequence length beyond the ends, so that
		 // choice can never give the shortest window.
		 if(foundLeftPosOfOneItem.length!=0&&foundRightPosOfOneItem.length!=0){

			 leftItemAndPos.put(i,foundLeftPosOfOneItem[foundLeftPosOfOneItem.length-1]);
			 rightItemAndPos.put(i, foundRightPosOfOneItem[0]);

		}else if(foundLeftPosOfOneItem.length!=0&&foundRightPosOfOneItem.length==0){

			leftItemAndPos.put(i,foundLeftPosOfOneItem[foundLeftPosOfOneItem.length-1]);
			rightItemAndPos.put(i, 2*oneClassDataset.get(seqId).size());

		}else if(foundLeftPosOfOneItem.length==0&&foundRightPosOfOneItem.length!=0){

			leftItemAndPos.put(i,-2*oneClassDataset.get(seqId).size());
			rightItemAndPos.put(i, foundRightPosOfOneItem[0]);

		 }
	 }

	 ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(leftItemAndPos.entrySet());
	 
	    Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {   
	        @Override
	        public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {  
			        // ascending by position
			        if(o2.getValue()!=null&&o1.getValue()!=null&&o2.getValue().compareTo(o1.getValue())>0){  
			            return -1;  
			        }
			        return 1;
	        }      
	    }); 
	    
	   // The first window spans from the leftmost left position up to the anchor. Example: anchor
	   // 5, A at 3/8, B at 4/6 gives 3, then 5 (4..8), then 4 (5..8), so 3 is returned.
	   int foundLeft = leftData.get(0).getValue();
	   int foundRight = pos;
	   int foundWindow = foundRight - foundLeft+1;
	   
	   for(int i = 0;i<rightItemAndPos.size();i++){
		
		   int nextItem = leftData.get(0).getKey();
		   leftData.remove(0);
		   
		    if(leftData.size()>0){
		    	 foundLeft = leftData.get(0).getValue();
		    }else{
		    	 foundLeft = pos;
		    }
	
		    // The removed item moves to its right position, so the right edge only grows.
		    int nextPos = rightItemAndPos.get(nextItem);
	
		    if(nextPos>foundRight){
		    	 foundRight=nextPos;
		    }
	
		    if(foundRight-foundLeft+1<foundWindow){
		    	 foundWindow = foundRight-foundLeft+1;
		    }
		}

		return foundWindow;
	}
  
   /**
    * Needs currentSequencesInOne already filled for the same candidate; each entry is that
    * sequence's minimal window length.
    */
   private  ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {
		  
    currentWindows.clear();
	
    for(int i=0;i<currentSequencesInOne.size();i++){
	 	currentWindows.add(findMinWindowOne(candidate1,currentSequencesInOne.get(i)));
     }
	return currentWindows;
	}
   
   /**
    * For each rule in sorted order, removes the remaining training data it covers and, if it
    * covered any, adds it to the classifier. It then resets the default class and records the
    * total error on the full training set.
    */
   ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems){
	   
	   ArrayList<Rule> classifier =  new ArrayList<Rule>();
	   ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
	   
	   ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);

	   //CBA PROCEDURE
	   for(int i=0; i<sortedR.size();i++){
			
    	    ArrayList<Integer> temp = new ArrayList<Integer>();

    	    for(int j=0;j<currentDataConversions.size();j++){
    	 				
    	    if(buildC.ruleCoverData(currentDataConversions.get(j), sortedR.get(i),allItems)){ 
    	 					
    		 temp.add(j);		
    		 sortedR.get(i).isAcRule = true;		
    	 	}  
    	    }
    	    
    	    if(sortedR.get(i).isAcRule){
    		
    	 	classifier.add(sortedR.get(i));
    	 	int c = -1;
    	 
    	 	for(int k : temp){
    	 		 c++;
    	 	    // temp is ascending, so each earlier removal shifts later indices down by one:
    	 	    // [1,3,4] removes 1, then 2, then 2.
    	 	    currentDataConversions.remove( k-c );
    	 	}  
    	 	
    	 	classifier =  buildC.renewDefaultClassMulti(currentDataConversions,classifier,allItems,classNum);
    	 	TotalErrors.add(buildC.computeErrorNumWithCBA(currentTrainData1, classifier,allItems));
    	    }
	 	}

	   //find the lowerest error's classifier
	   classifier =  buildC.findLowestErrorsRuleAndClearC(TotalErrors,classifier);
	   return classifier;
   }
   

   /**
    * Keeps a rule if it covers any remaining object. An object is dropped only once it has been
    * covered coverageThreshold times, so with threshold 2 it can still count for one more rule.
    */
   ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,ArrayList<DataObject>currentTrainData, ArrayList<String> allItems,int coverageThreshold ){
	   
	   ArrayList<Rule> prunedRules = new ArrayList<Rule>();
			 
	   ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();

	   for(int i=0;i<currentTrainData.size();i++){
		   DataAndCoverCount dc = new DataAndCoverCount(0, currentTrainData.get(i));
		   dcs.add(dc);
	    }

		  for(int i=0; i<sortedR.size();i++){
			  ArrayList<Integer> temp = new ArrayList<Integer>();

			  for(int j=0;j<dcs.size();j++){
				  if(buildC.ruleCoverData(dcs.get(j).data, sortedR.get(i),allItems)){ 
					  dcs.get(j).coverCount++;
					  if(dcs.get(j).coverCount >= coverageThreshold) {
						  temp.add(j);
					  }
					  sortedR.get(i).isAcRuleC  = true;
				    }        
			     }
			  	
			  if(sortedR.get(i).isAcRuleC){ // prune the data which conver numbers >= coverage threshold 
					 prunedRules.add(sortedR.get(i));
					 int c = -1;
					  for(int k : temp){
						  c++;
						  dcs.remove( k-c );
				        }         
			}
		}

	   return prunedRules;
	}
   
   /**
    * Removes data matched by each rule directly from the passed list, so the caller's list
    * shrinks. The remaining objects decide the default class.
    */
   ArrayList<Rule> addDefaultClass(ArrayList<Rule> prunedRules,ArrayList<DataObject>currentTrainData,  int classNum, BuildingClassifierAndTest buildC){
		   
	   for(int i=0; i<prunedRules.size();i++){
			   ArrayList<Integer> temp = new ArrayList<Integer>();
		   for(int j=0;j<currentTrainData.size();j++){
			   if(buildC.sequenceMatchedByRule0(currentTrainData.get(j).id,prunedRules.get(i))){ 
				   temp.add(j);		
				   prunedRules.get(i).isAcRuleC = true;      	 	    
			    }        
		     }
			   	
			   if(prunedRules.get(i).isAcRuleC){ // remove the data matched by this rule
		    	 
				    int c = -1;
				    for(int k : temp){
						  c++;
						  currentTrainData.remove( k-c );
		            }         
		}
	}

	   ArrayList<Rule> classifier =  buildC.renewDefaultClassMulti(currentTrainData,prunedRules,allItems,classNum);

	   return classifier;
   }
   
    /**
     * Concatenates all folds except the one at testNum, which is left out for testing.
     */
    ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets,int testNum){

		ArrayList<DataObject> trainData = new ArrayList<DataObject>();
		for(int i=0;i<tenthDataSets.size();i++){
			if(i!=testNum){
				trainData.addAll(tenthDataSets.get(i));
			}
		}
		
	return trainData;
}
	
	  
    /**
     * Keeps objects whose label equals the index of className in allItems; a name not in allItems
     * gives index -1.
     */
    ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData,String className, ArrayList<String> allItems){
		
		 ArrayList<DataObject> data = new ArrayList<DataObject>();
		 int classNo = allItems.indexOf(className);

		 
	for(int i = 0; i < trainData.size(); i++){		
		DataObject object =  trainData.get(i);
		
		if(object.getClassLabel() == classNo){
	 		 data.add(object);
		}	
     }
	return  data;
}
	    
	/**
	 * Shuffles in place with a fixed seed, so the order is the same on every run.
	 */
	static ArrayList<ArrayList<Integer>> randomSortSet(ArrayList<ArrayList<Integer>> dataConversions) {
	    
	Collections.shuffle(dataConversions, new Random(20));
	return dataConversions;   
       
   }  

   
   /**
    * Repeats the experiment for ti from 1 to 10. Each round loads data, splits it into ten folds,
    * starts one MyThread_S per fold, then averages the fold results those threads leave in static
    * arrays.
    */
   public static void main(String[] args) {
  	
	for(int ti=1;ti<=10; ti++) {
		
		DataConversions data = new DataConversions(args[0],args[1],args[7],ti);  	
		ArrayList<String> allItems = data.allUsedItems;
		ArrayList<HashSet<Integer>> translations = data.translations;

		// args[9] chooses the mode; only the combined mode prints the item count, which excludes
		// the class-label entries.
		if(args[9].equals("M")) {
			System.out.println("--Running the SCII_MATCH method--");
			
		} else if(args[9].equals("C")) {
			System.out.println("--Running the SCII_CBA method--");
			
		}else if(args[9].equals("MC")) {
			System.out.println("--Running both SCII_MATCH and SCII_CBA method--");

		   System.out.println("The number of all items: "+ (allItems.size()-Integer.parseInt(args[0])));
		}
		
		ArrayList<DataObject> dataset = data.dataset;
		
		System.out.println("The number of data objects: "+dataset.size());

		// Must be set before any SCII2_scalability instance is built, since its mining reads this
		// static.
		classNum= Integer.parseInt(args[0]);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
		
		ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset, 10);
	    
	    //----------------------print the parameters-------------------------------------------
	    for(int i=0;i<args[3].split(",").length; i++) {
	       System.out.print("Interestingness threshold of class"+Integer.toString(i+1)+": "+args[3].split(",")[i]);
	       System.out.println("      Frequency threshold"+Integer.toString(i+1)+": "+Double.parseDouble(args[6].split(",")[i]));
	    }
	   
	    System.out.print("Interesting itemset size:"+args[4] +"~"+ args[5]);
	    System.out.println("    Confidence threshold:"+Double.parseDouble(args[8]));    
	   
	    //----------------------running for each data set--------------------------------------
        long timeStart=System.currentTimeMillis();

        MyThread_S[] t = new MyThread_S[10];

        for(int i=0; i<10; i++){ 
    	   t[i] = new MyThread_S(translations,tenthDataSets,allItems,args[0],args[1],args[2], args[3],args[4],args[5],args[6],args[7],args[8],args[9],i);  	   
        }
   	
        long timeEnd = System.currentTimeMillis();

       //----------------------------------------------------------------------
       double[] accuracyCBA = MyThread_S.accuracyCBA;
       double[] accuracyM = MyThread_S.accuracyMATCH;
       double[] rulesCount = MyThread_S.rules;
       double[] sizeofClassifier = MyThread_S.sizeofClassifier;
       double[] sizeofClassifierCBA = MyThread_S.sizeofClassifierCBA;

       double sumCBA=0, sumM=0, sumC=0, sumCC = 0, sum1=0;

       for(int i=0;i<10;i++){
        	sumCBA+=accuracyCBA[i];
        	sumC+=sizeofClassifier[i];
        	sumCC+=sizeofClassifierCBA[i];
        	sum1+=rulesCount[i];
       }

       System.out.println("Average accuracy of 10 fold cross validation(CBA):"+sumCBA/(double)10 + "%");
   	
       for(int i=0;i<10;i++){
		sumM+=accuracyM[i];
	   }
       System.out.println("Average accuracy of 10 fold cross validation(MATCH):"+sumM/(double)10 + "%");
  
       System.out.println("Average Number of rules:"+ sum1/(double)10 + "    Average size of Classifiers:"+ sumC/(double)10 + "  (CBA)"+sumCC/(double)10);  

       // Example: 125430 ms prints as 125.43s, 2m 5s 430 ms.
       System.out.println("Runtime:"+(timeEnd-timeStart)/(float)1000 + "s   "+"or  "+ (timeEnd-timeStart)/60000+"m "+(timeEnd-timeStart)%60000/1000 + "s " +(timeEnd-timeStart)%1000+" ms");
       System.out.println("-------------------------------- end ------------------------------------\n");

	  }
	}
}
