/*
 * Runs one train-and-test round for fold count entirely from the constructor. Settings are parsed
 * from comma-separated strings, and run builds one item-to-rows BitSet map from the training rows.
 * One SCII2_scalability miner is built per class, and the combined rules are ordered and pruned.
 * The default-class classifier, the CBA classifier or both, as chooseC selects, are built from the
 * pruned rules. They are tested with testClassificationMATCH and testClassificationCBA on
 * tenthDataSets.get(count). Counts and accuracies go into static arrays shared by all instances,
 * indexed by fold.
 */
package BraroLio;

import CalviVan.DataConversions;
import CalviVan.DataObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;

class MyThread_S {
	
	/**
	 * Base file name for WriteRules; the fold number and ".txt" are added, so "run" with count 0
	 * gives run0.txt.
	 */
	private String outFilename = "";
	
	/**
	 * Reassigned on every WriteRules call: the result file, or System.out when opening it fails.
	 */
	PrintStream outResults = null;
	
	String outputPrefix;

	String thresholdsText;
	
	 String minSupportText;
	
	 String maxLengthText;
	
	 String fre;
	
	 String conf;
		/**
		 * Per-class arrays of length classNum; index i configures the miner for class i in run.
		 */
		public String[] datasetsFiles;
		 public double [] intThresholds;
		
	
		public double [] frequencies;
	
	/**
	 * Number of classes; sets the length of the per-class arrays and the mining loop.
	 */
	int classNum;
	
	/**
	 * Fold lists; element count is the test data in run.
	 */
	ArrayList<ArrayList<DataObject>> tenthDataSets;
	
	/**
	 * Item names by item id, used to print rule items in WriteRules.
	 */
	ArrayList<String> allItems;
	
	/**
	 * Fold index and the slot written in the static arrays; those have 10 entries, so it must be 0
	 * to 9.
	 */
	int count;
	
	 /**
	  * "M" builds the default-class classifier, "C" the CBA classifier, "MC" both; anything else
	  * builds neither, and null throws.
	  */
	 public String chooseC;
	 
	 /**
	  * Static, so all instances share them; each fold fills only slot count, and skipped slots
	  * keep their old value, 0.0 at start.
	  */
	 static double[] accuracyCBA=new double[10];
	 static double[] accuracyMATCH=new double[10];
	 static double[] rules=new double[10];
	 static double[] sizeofClassifier=new double[10];
	 static double[] sizeofClassifierCBA=new double[10];
	 
	 /**
	  * Lists are split on commas and read by index. Fewer than classNum entries throw
	  * ArrayIndexOutOfBoundsException before the length check is reached. Extra entries are
	  * ignored but print the message once per class. Malformed numbers throw
	  * NumberFormatException.
	  */
	 public MyThread_S(ArrayList<HashSet<Integer>> translations, ArrayList<ArrayList<DataObject>> tenthDataSets2, ArrayList<String> allItems2, String classes, String datasetss, String outputFile, String thresholdsText2, String minsupp, String maxLength, String fre2,String outputPrefix2,String conf2,String chooseCon, int count )
	 {
		 
		 this.tenthDataSets = tenthDataSets2;
			
			classNum = Integer.parseInt(classes);
			
			this.chooseC=chooseCon;
			
			frequencies = new double[classNum];
			for (int j = 0; j < frequencies.length; j++) {
				frequencies[j] = Double.parseDouble(fre2.split(",")[j]);
				if (fre2.split(",").length != classNum) {
					System.out.println("ERROR: the args[1]!");
				}
			}
			
			datasetsFiles = new String[classNum];
			for (int j = 0; j < datasetsFiles.length; j++) {
				datasetsFiles[j] = datasetss.split(",")[j];
				if (datasetss.split(",").length != classNum) {
					System.out.println("ERROR: the args[1]!");
				}
			}
			
			intThresholds= new double[classNum];
			for (int j = 0; j < intThresholds.length; j++) {
				intThresholds[j] = Double.parseDouble(thresholdsText2.split(",")[j]);
				if (thresholdsText2.split(",").length != classNum) {
					System.out.println("ERROR: the args[3]!");
				}
			}
			
			this.outFilename = outputFile;
			this.outputPrefix = outputPrefix2;
			
			this.minSupportText = minsupp;
			
			this.maxLengthText = maxLength;
			
			this.conf = conf2;
		
			this.allItems=allItems2;
			
			this.count=count;

			// Must come after all assignments because run reads those fields; the whole fold is
			// done before the constructor returns.
			run(translations);
	 }   
	  
	
	
	
	
	
	 /**
	  * Writes a header, then for each rule the antecedent names each followed by a space, "=>" and
	  * the consequent name, then a line with interestingness, cohesion, fre and confidence at four
	  * decimals in the default locale (0.75 prints as 0.7500).
	  */
	 void WriteRules(ArrayList<Rule> rules) {
		int i;
		try {
			outResults = new PrintStream(new FileOutputStream(new File(
					outFilename + Integer.toString(count) + ".txt")));
		} catch (Exception exc) {
			exc.printStackTrace();
			System.out
					.println("Cannot create results output file! Output on screen used.");
			outResults = System.out;
		}

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(4);

		outResults.println("interestingness   cohesion   fre   confidence");
		for (i = 0; i < rules.size(); i++) {
			
			for (int j : rules.get(i).antecedent) {
				outResults.print(allItems.get(j));
				outResults.print(" ");
			}
			outResults.print("=>");
			outResults.println(allItems.get(rules.get(i).consequent));
			
			outResults.println(nf.format(rules.get(i).interestingness) + "   "
					+ nf.format(rules.get(i).cohesion) + "   "
					+ nf.format(rules.get(i).fre) + "   "
					+ nf.format(rules.get(i).confidence));
		}
		// Only a file stream is closed; closing System.out would silence later console output.
		if (outResults != System.out)
			outResults.close();
	}
     
	 /**
	  * Bit j of an item's set marks that row j contains it. Rows [3] and [3,4] give 3→{0,1} and
	  * 4→{1}. An empty dataset returns an empty map.
	  */
	 HashMap<Integer, BitSet> buildOccurAllFast(
				ArrayList<DataObject> trainingDataset) {

			HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
			
			// maps each item to the set of training rows it occurs in
			for (int j = 0; j < trainingDataset.size(); j++) {
				for(int k=0;k<trainingDataset.get(j).size();k++){
					// Allocated on every step but kept only for an item's first occurrence.
					BitSet b=new BitSet(trainingDataset.size());
				if (occurInAllClassHash.containsKey(trainingDataset.get(j).get(k))) {//trainingDataset.get(j).get(k)=项
					// For a known item, b is the stored set, so setting bit j updates the map in
					// place; a second copy of the item in the same row finds the bit already set.
					b=occurInAllClassHash.get(trainingDataset.get(j).get(k));	
					if (occurInAllClassHash.get(trainingDataset.get(j).get(k)).get(j)==false ) {
						b.set(j);
						occurInAllClassHash.put(trainingDataset.get(j).get(k), b);
						}
				} else {
						b.set(j);
						occurInAllClassHash.put(trainingDataset.get(j).get(k), b);
				}
				}
			}


			return occurInAllClassHash;
		}
	 
	 public void run(ArrayList<HashSet<Integer>> translations){
		
		 // This no-argument instance serves only getTrainingData and the first getDataset call;
		 // the loop below replaces it.
		 SCII2_scalability is=new SCII2_scalability();
		 
		 DataConversions data= new DataConversions(classNum);
		 
		 BuildingClassifierAndTest buildC=new BuildingClassifierAndTest(classNum,translations);
		 
		 ArrayList<Rule> allRules = new ArrayList<Rule>();
		 
		 ArrayList<DataObject> trainData=is.getTrainingData(tenthDataSets,count);
		 
		 // Two shallow copies keep the list seen by pruning and addDefaultClass apart from the one
		 // given to buildingCBAClassifier; the rows are shared.
		 ArrayList<DataObject> currentTrainData=new ArrayList<DataObject>(trainData);
		 
		 ArrayList<DataObject> currentTrainData1=new ArrayList<DataObject>(trainData);
		 
		 int[] rulesInClasses= new int[classNum];
		 
		 HashMap<Integer, BitSet> occurInAllClassHash=buildOccurAllFast(trainData);//item -> bitset of the rows containing it
		 
		 // getDataset is called on the previous miner before the new one replaces it. After the
		 // loop, is holds the last class's miner, which performs the ordering, pruning and
		 // classifier building below. With classNum 0, no rules are mined.
		 for(int i=0;i<classNum;i++){
			is = new SCII2_scalability(datasetsFiles[i],data.classLabel[i], outputPrefix,intThresholds[i], allItems,is.getDataset(trainData,data.classLabel[i],allItems),occurInAllClassHash,Integer.parseInt(minSupportText),Integer.parseInt(maxLengthText),frequencies[i],Double.parseDouble(conf));
			
			 allRules.addAll(is.rules);
			 
			 rulesInClasses[i]=is.rules.size();
					
		 }
		
		 // Shallow copies of the fold list; get(count) returns the same test list from either.
		 ArrayList<ArrayList<DataObject>> currentData=new ArrayList<ArrayList<DataObject>>(tenthDataSets);
		 
		 ArrayList<ArrayList<DataObject>> currentData1=new ArrayList<ArrayList<DataObject>>(tenthDataSets);
		 
		 ArrayList<Rule> classifierM=new ArrayList<Rule>();
		 
		 ArrayList<Rule> classifierCBA=new ArrayList<Rule>();
		 
		 ArrayList<Rule> prunedRules=new ArrayList<Rule>();
		 
		 
		 // The result is not kept, so the ordering has to happen on allRules itself before
		 // rulePruning reads it.
		 is.getOrderedRules(allRules);//规则的排序
		
		 prunedRules=is.rulePruning(buildC,allRules, currentTrainData, allItems,3);
		 
		 if (chooseC.equals("M") || chooseC.equals("MC")) {
			 // addDefaultClass gets a copy so its changes to the list cannot alter prunedRules,
			 // which the CBA build still needs.
			 ArrayList<Rule> tempR = new ArrayList<Rule>(prunedRules); 
		 classifierM=is.addDefaultClass(tempR,currentTrainData, classNum, buildC);			 
		 
		 }
		 
		 if(chooseC.equals("C") || chooseC.equals("MC")){
		 	 classifierCBA=is.buildingCBAClassifier(buildC,prunedRules, currentTrainData1,allItems);
				
				}
		 if(chooseC.equals("C") || chooseC.equals("MC")){
				accuracyCBA[count] = buildC.testClassificationCBA(count,currentData1.get(count), classifierCBA, allItems);
			
				}
				
				if (chooseC.equals("M") || chooseC.equals("MC")) {
				 accuracyMATCH[count] =buildC.testClassificationMATCH(count,currentData.get(count), classifierM, allItems);
				}
				
				// Stored even when a classifier was not built, giving 0; rules records the size of
				// allRules.
				sizeofClassifier[count]=classifierM.size();
				sizeofClassifierCBA[count]=classifierCBA.size();
				rules[count]=allRules.size();
				for(int j=0;j<classNum;j++){
					System.out.println("NO. of rules of class"+j+": "+rulesInClasses[j]);
				}
				
				System.out.println("NO. of all rules: "+allRules.size()+"  "+"Size of classifier(MATCH): "+classifierM.size()+"  "+"Size of CBA: "+classifierCBA.size());
				
				System.out.println("Accuracy_CBA "+count+":"+accuracyCBA[count] +"   "+ "Accuracy_MATCH "+count+":"+accuracyMATCH[count]);
				
			
			
		 // Only asks the JVM to collect; it may not.
		 System.gc();
	 }



	

}
