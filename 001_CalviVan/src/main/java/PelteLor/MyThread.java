/*
 * Runs one fold of a classification experiment during construction: the constructor parses the
 * per-class comma lists and then calls run. run mines rules per class with PelteLor_2 over a
 * shared item-occurrence map, then orders and prunes them. It then builds the MATCH and/or CBA
 * classifier selected by chooseC and tests it on tenthDataSets entry count. Results land in static
 * ten-slot arrays shared by all instances, so count must lie from 0 to 9.
 */
package PelteLor;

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

	String thresholdText;
	String minSupport;
	String maxLength;

	String outFile;
	String fre;
	String conf;

	public String[] datasetsFiles;
	public double[] intThresholds;
	public double[] frequencies;
	int classNum;
	ArrayList<ArrayList<DataObject>> tenthDataSets;
	ArrayList<String> allItems;
	int count;
	public String chooseC;
	/**
	 * Each fold's results go in slot count, and the slots of a model that is not chosen are left
	 * unchanged.
	 */
	static double[] accuracyCBA = new double[10];
	static double[] accuracyMATCH = new double[10];

	static double[] rules = new double[10];
	static double[] sizeofClassifier = new double[10];
	static double[] sizeofClassifierCBA = new double[10];

	public MyThread(int topk,ArrayList<HashSet<Integer>> translations, ArrayList<ArrayList<DataObject>> tenthDataSets2, ArrayList<String> allItems2,
					String classNumText, String datasetFileList, String outFilePrefix,
					String thresholdList, String minSupportText, String maxLengthText, String frequencyList, String extra,
					String confValue,String chooseCode, int count) {
		this.tenthDataSets = tenthDataSets2;

		this.classNum = Integer.parseInt(classNumText);
		this.chooseC = chooseCode;
		this.frequencies = new double[this.classNum];

		// Entry i is parsed before the length check, so a list shorter than classNum throws
		// ArrayIndexOutOfBoundsException. A longer list only prints the error once per class, and
		// its extra entries are ignored.
		for (int i = 0; i < frequencies.length; i++) {
			frequencies[i] = Double.parseDouble(frequencyList.split(",")[i]);
			if
				(frequencyList.split(",").length!=this.classNum) {
					System.out.println("ERROR: the args[1]!");
				}
		}
		datasetsFiles = new String[this.classNum];
		for (int i = 0; i < datasetsFiles.length; i++) {
			datasetsFiles[i] = datasetFileList.split(",")[i];

			if
				(datasetFileList.split(",").length!=this.classNum) {
					System.out.println("ERROR: the args[1]!");
				}

		}
		intThresholds = new double[this.classNum];
		for (int i = 0; i < intThresholds.length; i++) {
			intThresholds[i] = Double.parseDouble(thresholdList
					.split(",")[i]);
			if
				(thresholdList.split(",").length!=this.classNum) {
					System.out.println("ERROR: the args[3]!");
				}

		}

		this.outFilename = outFilePrefix;
		this.minSupport = minSupportText;
		this.maxLength = maxLengthText;

		this.conf = confValue;

		this.allItems = allItems2;
		this.count = count;

		// run executes inside the constructor, so every field it reads must be set above.
		run(translations,topk);
	}// constructor

	/**
	 * Writes to outFilename plus count plus .txt, e.g. prefix res and count 3 give res3.txt, and
	 * falls back to standard output if the file cannot be opened. Each rule takes two lines: the
	 * antecedent item names, =>, the consequent name, then its four measures in the header's
	 * order.
	 */
	void WriteRules(ArrayList<Rule> rules) {

		try {
			this.outResults = new PrintStream(new FileOutputStream(new File(this.outFilename
					+ Integer.toString(this.count) + ".txt")));
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Cannot create results output file! Output on screen used.");
			this.outResults = System.out;
		}
		// Uses the default locale, so the decimal separator follows the platform.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(4);
		this.outResults.println(
				"interestingness   cohesion   fre   confidence");
		for (int i = 0; i < rules.size(); i++) {
			for (int j : rules.get(i).antecedent) {
				this.outResults.print(this.allItems.get(j));
				this.outResults.print(" ");
			}
			this.outResults.print("=>");
			this.outResults.println(this.allItems.get(rules.get(i).consequent));
			this.outResults
					.println(nf.format(rules.get(i).interestingness)
							+ "   "
							+ nf.format(rules.get(i).cohesion)
							+ "   "

							+ nf.format(rules.get(i).fre) + "   "
							+ nf.format(rules.get(i).confidence));
		}
		// Standard output stays open because other code still prints to it.
		if (outResults != System.out)
			outResults.close();
	}

	/**
	 * Maps each item index to a BitSet whose bit j is set when the j-th sequence contains that
	 * item. For example, sequences [5,7] and [7] give 5 -> {0} and 7 -> {0,1}. Bits are list
	 * positions, so users of the map must keep trainData's order.
	 */
	private HashMap<Integer, BitSet> buildOccurAllFast(ArrayList<DataObject> trainingDataset) {
		HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();

		for (int j = 0; j < trainingDataset.size(); j++) {
			for (int k = 0; k < trainingDataset.get(j).size(); k++) {
				BitSet b = new BitSet(trainingDataset.size());
				if (occurInAllClassHash.containsKey(trainingDataset.get(j).get(k))) {

					b = occurInAllClassHash.get(trainingDataset.get(j).get(k));
					if (occurInAllClassHash.get(trainingDataset.get(j).get(k)).get(j) == false) {// mark sequence j as containing this item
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
		// Inside the loop, getDataset is called on whichever instance is current before is is
		// reassigned.
		PelteLor_2 is = new PelteLor_2();
		// Used only for classLabel, which gives the same Class1..ClassN names the loading code
		// attaches to sequences.
		DataConversions data = new DataConversions(this.classNum);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(this.classNum,translations);
		ArrayList<Rule> allRules = new ArrayList<Rule>();
		ArrayList<DataObject> trainData = is.getTrainingData(this.tenthDataSets, this.count);
		// currentTrainData goes to pruning and to MATCH's default class, and currentTrainData1
		// goes to CBA, so changes one makes to its list stay out of the other.
		ArrayList<DataObject> currentTrainData = new ArrayList<DataObject>(trainData);
		ArrayList<DataObject> currentTrainData1 = new ArrayList<DataObject>(trainData);
		
		int rulesInClasses[] = new int[this.classNum];
		// One occurrence map over the whole training set is shared by every class's miner.
		HashMap<Integer, BitSet> occurInAllClassHash = buildOccurAllFast(trainData);
		// minSupport and maxLength are parsed on every pass, so non-numeric text throws here.
		for (int i = 0; i < this.classNum; i++) {
			is = new PelteLor_2(this.datasetsFiles[i], data.classLabel[i], this.outFile, this.intThresholds[i],this.allItems,
							is.getDataset(trainData, data.classLabel[i],this.allItems), occurInAllClassHash,Integer.parseInt(this.minSupport)
										, Integer.parseInt(this.maxLength), this.frequencies[i],
										Double.parseDouble(this.conf));
			allRules.addAll(is.rules);
			rulesInClasses[i] = is.rules.size();
		}

		// Only the outer list is copied; the fold lists inside it are shared with tenthDataSets.
		ArrayList<ArrayList<DataObject>> currentData = new ArrayList<ArrayList<DataObject>>(this.tenthDataSets);
		ArrayList<ArrayList<DataObject>> currentData1 = new ArrayList<ArrayList<DataObject>>(this.tenthDataSets);
		// MATCH and CBA testing
		ArrayList<Rule> classifierM = new ArrayList<Rule>();
		ArrayList<Rule> classifierCBA = new ArrayList<Rule>();
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();

		// is now holds the last class's miner, and all calls below run on it.
		is.getOrderedRules(allRules);
		
		prunedRules = is.rulePruning(buildC,allRules, currentTrainData, this.allItems,1);

		// M builds MATCH, C builds CBA and MC builds both; any other value leaves both classifiers
		// empty, so their recorded sizes are 0.
		if (this.chooseC.equals("M") || this.chooseC.equals("MC")) {
			// Copying keeps changes addDefaultClass makes to its list away from the list CBA
			// receives.
			ArrayList<Rule> tempR = new ArrayList<Rule>(prunedRules);
			classifierM = is.addDefaultClass(tempR, currentTrainData, this.classNum,buildC);
		}
		if (this.chooseC.equals("C") || this.chooseC.equals("MC"))
			classifierCBA = is.buildingCBAClassifier(buildC,prunedRules, currentTrainData1, this.allItems);

		
		// rules records the rule count before pruning.
		sizeofClassifier[this.count] = classifierM.size();
		sizeofClassifierCBA[this.count] = classifierCBA.size();
		rules[this.count] = allRules.size();
		for (int i = 0; i < this.classNum; i++) {
			System.out.println("NO. of rules of class" + i+": "+rulesInClasses[i]);
		}
		System.out.println("NO. of all rules: "+allRules.size()+"  Size of classifier(MATCH): " + classifierM.size() + "  Size of CBA: "
							+ classifierCBA.size());
		//test classification with CBA and MATCH
		if (this.chooseC.equals("C") || this.chooseC.equals("MC"))
			accuracyCBA[this.count] = buildC.testClassificationCBA(this.count,currentData1.get(this.count), classifierCBA, this.allItems);
		// Only MATCH takes topk.
		if (this.chooseC.equals("M") || this.chooseC.equals("MC"))
			accuracyMATCH[this.count] = buildC.testClassificationMATCH(this.count,currentData.get(this.count), classifierM, this.allItems,topk);

		// A model that was not run prints its slot's existing value, which is 0.0 unless an
		// earlier instance with the same count set it.
		System.out.println("Accuracy_CBA " + this.count + ":" + accuracyCBA[this.count] + "   Accuracy_MATCH " 
				+"( topk"+topk+")"+ this.count + ":"	+ accuracyMATCH[this.count]);

		System.gc();

	}// run method

}
