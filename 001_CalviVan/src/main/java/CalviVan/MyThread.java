/*
 * Builds and tests a sequence-rule classifier for one cross-validation fold, chosen by count; the
 * constructor parses comma-separated per-class settings and then runs the whole fold. run mines
 * rules per class from the training rows through PelteLor_r1, then orders and prunes them and adds
 * a default class. It scores the held-out fold with the HARMONY and/or MATCH test of
 * BuildingClassifierAndTest. Results go into static arrays of length 10 indexed by count and
 * shared by every instance, so count must lie in 0..9.
 */
package CalviVan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;

class MyThread {


	private String outFilename = "";

	PrintStream outResults = null;
	
	String outputPath;
	String thresholdSpec;
	String minSupportValue;
	String maxLengthValue;
	String fre;
	String conf;

	public String[] datasetsFiles;
	public double[] intThresholds;
	public double[] frequencies;
	int classNum;

	/**
	 * Rows grouped by fold; the fold at position count is the one tested.
	 */
	ArrayList<ArrayList<DataObject>> tenthDataSets;
	ArrayList<String> allItems;

	int count;
	public String chooseC;
	
	/**
	 * Per-fold results with one slot per fold index, shared across all instances.
	 */
	static double[] accuracyHAR = new double[10];
	static double[] accuracyMATCH = new double[10];
	
	static double[] rules = new double[10];
	static double[] sizeofClassifier = new double[10];
	static double[] sizeofClassifierCBA = new double[10];
	

	/**
	 * Each text argument holds classNum comma-separated values in class order. A count mismatch is
	 * only printed, and with too few values the split lookup throws instead.
	 */
	public MyThread(int topk, ArrayList<HashSet<Integer>> translations, ArrayList<ArrayList<DataObject>> tenthDataSets2,
			ArrayList<String> allItems2,
			String classNumText, String datasetsText, String outputPrefix, String thresholdText,
			String minSupportText, String maxLengthText, String frequencyText, String ignoredArg, String confText,
			String chooseText, int count) {
		tenthDataSets = tenthDataSets2; // the dataset split into folds
		
		classNum = Integer.parseInt(classNumText);
		chooseC = chooseText;
		frequencies = new double[classNum];
		for (int i = 0; i < frequencies.length; i++) {
			frequencies[i] = Double.parseDouble(frequencyText.split(",")[i]);
			if(frequencyText.split(",").length != classNum) {
				System.out.println("ERROR: the args[1]!");
			}
		}
		
		datasetsFiles = new String[classNum];
		for (int i = 0; i < datasetsFiles.length; i++) {
			datasetsFiles[i] = datasetsText.split(",")[i];
			if(datasetsText.split(",").length != classNum) {
				System.out.println("ERROR: the args[1]!");
			}
		}
		
		intThresholds = new double[classNum];
		for (int i = 0; i < intThresholds.length; i++) {
			intThresholds[i] = Double.parseDouble(thresholdText.split(",")[i]);
			if(thresholdText.split(",").length != classNum) {
				System.out.println("ERROR: the args[3]!");
			}
		}


		
		outFilename = outputPrefix;
		this.minSupportValue = minSupportText;
		this.maxLengthValue = maxLengthText;
		conf = confText;
		allItems = allItems2;
		this.count = count;
		// Called last because run reads every field set above.
		run(translations, topk);
		
	}

	

	// ****************************************************************************
	// PRINT
	void WriteRules(ArrayList<Rule> rules) {

		try {
			// The file name is the prefix followed by the fold index; e.g. prefix out with count 3
			// gives out3.txt.
			outResults = new PrintStream(new FileOutputStream(new File(outFilename + Integer.toString(count)+".txt")));

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Cannot create results output file! Output on screen used.");
			// When output falls back to System.out, the close at the end is skipped so standard
			// output stays open.
			outResults = System.out;
		}

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(4);
		
		outResults.println("interestingness" + "   cohesion" + "   fre" + "   confidence");
		// for each rule
		for (int i = 0; i < rules.size(); i++) {

			// write antecedent
			for (int j : rules.get(i).antecedent) {

				// Item indices are turned back into names through allItems, so rules must use the
				// same indexing as the data.
				outResults.print(allItems.get(j));

				outResults.print(" ");

			}

			outResults.print("=>");

			outResults.println(allItems.get(rules.get(i).consequent));
			
			outResults.println(nf.format(rules.get(i).interestingness) + "   " + nf.format(rules.get(i).cohesion)+ "   "+ nf.format(rules.get(i).fre) + "   " + nf.format(rules.get(i).confidence));

		}

		if (outResults != System.out)
			outResults.close();
	}
	
	/**
	 * Maps each item index to a BitSet of the row positions in trainingDataset that contain it;
	 * e.g. rows [3,5] and [5] give 3 -> {0} and 5 -> {0,1}. Positions are list indexes, not
	 * DataObject ids, and an item repeated within a row sets the same bit once.
	 */
	private HashMap<Integer, BitSet> buildOccurAllFast(ArrayList<DataObject> trainingDataset) {
		HashMap<Integer,BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
		BitSet b;
		for(int j = 0; j < trainingDataset.size(); j++) { //line id
			
			for(int k = 0; k < trainingDataset.get(j).size(); k++) {//line patterns
				// A fresh set is created on each step but is kept only for an item not seen
				// before.
				b = new BitSet(trainingDataset.size());
				if(occurInAllClassHash.containsKey(trainingDataset.get(j).get(k))) {
					b = occurInAllClassHash.get(trainingDataset.get(j).get(k));
					if(occurInAllClassHash.get(trainingDataset.get(j).get(k)).get(j) == false) {
						b.set(j);
					}
					occurInAllClassHash.put(trainingDataset.get(j).get(k), b);
				} else {
					b.set(j);
					occurInAllClassHash.put(trainingDataset.get(j).get(k), b);
				}
			}
			
		}
		return occurInAllClassHash;
	}
	

	public void run(ArrayList<HashSet<Integer>> translations, int topk) {
		
		PelteLor_r1 is = new PelteLor_r1();
		// Only its generated labels Class1..ClassN are used, matching the labels DataConversions
		// appends to the item list.
		DataConversions data = new DataConversions(classNum);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum, translations);
		ArrayList<Rule> allRules = new ArrayList<Rule>();
		
		ArrayList<DataObject> trainData = is.getTrainingData(tenthDataSets, count);//the other 9/10 dataset
		
		ArrayList<DataObject> currentTrainData = new ArrayList<DataObject>(trainData); // each 9/10 dataset
		
		int[] rulesInClasses = new int[classNum];

		// Built once from all training rows and shared by every class's miner.
		HashMap<Integer, BitSet> occurInAllClassHash = buildOccurAllFast(trainData);
		for (int i = 0; i < classNum; i++) {
			
			
			// getDataset is called on the instance from the previous step, and then is is replaced
			// by a miner for class i, whose rules are gathered right after construction.
			is
			= new PelteLor_r1(datasetsFiles[i], data.classLabel[i], outputPath, intThresholds[i], allItems, is.getDataset(trainData, data.classLabel[i],
					allItems), occurInAllClassHash, Integer.parseInt(minSupportValue),
					Integer.parseInt(maxLengthValue), frequencies[i],Double.parseDouble( conf));
			
			allRules.addAll(is.rules);
			rulesInClasses[i] = is.rules.size();
			System.out.print(" NO. of patterns of class" + i +": " + is.numFrePatternsFold);
			System.out.println("   NO. of rules of class" + i +": " + rulesInClasses[i]);
			

		}
		
		// Shallow copies of the fold list; get(count) picks the held-out fold for testing.
		ArrayList<ArrayList<DataObject>> currentData = new ArrayList<ArrayList<DataObject>>(tenthDataSets);
ArrayList<ArrayList<DataObject>> currentData1 = new ArrayList<ArrayList<DataObject>>(tenthDataSets);
		
		ArrayList<Rule> classifierM = new ArrayList<Rule>();
		ArrayList<Rule> classifierHAR = new ArrayList<Rule>();
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();

		// ordering the rules
		is.getOrderedRules(allRules);
		
		prunedRules = is.rulePruning( buildC, allRules, currentTrainData, allItems, 1);
		
		
		// A copy is handed to addDefaultClass, so prunedRules itself is not passed.
		ArrayList<Rule> tempR = new ArrayList<Rule>(prunedRules);
		classifierM = is.addDefaultClass(tempR, currentTrainData, classNum,buildC);
		

		sizeofClassifier[count] = classifierM.size();
		sizeofClassifierCBA[count] = classifierHAR.size();
		rules[count] = allRules.size();
		
		System.out.println("NO. of all rules: " + allRules.size() +"  Size of classifier(MATCH): " + classifierM.size()  +"  Size of CBA: " + classifierHAR.size());

		
		// C runs the HARMONY test, M the MATCH test, and MC both; any other value leaves this
		// fold's accuracies as they were.
		if( chooseC.equals("C") || chooseC.equals("MC") ) {
			accuracyHAR[count] = buildC.testClassificationHARMONY(count, currentData1.get(count), classifierM,allItems,topk);
		}
		
		if(chooseC.equals("M") || chooseC.equals("MC")) {
			accuracyMATCH[count] = buildC.testClassificationMATCH(count, currentData.get(count), classifierM,allItems, topk);
		}


		System.out.println("Accuracy_CBA " + count + ":"+ accuracyHAR[count] +"   Accuracy_MATCH ( topk"+ topk+")" + count + ":"+ accuracyMATCH[count]);
		
		System.gc();
	}

}
