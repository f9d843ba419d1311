/*
 * Trains and tests one cross-validation fold. The training rows are split by class and mined class
 * by class, and every mined rule is then ordered and pruned as one list. The pruned list builds
 * the MATCH classifier, the CBA classifier, or both, as chooseC says, and each is tested on fold
 * count. Results go into the inherited arrays at index count, so each fold writes its own slot.
 */
package BraroLio;

import CalviVan.DataConversions;
import CalviVan.DataObject;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Runs one fold of SCII2_Runner end to end: per-class mining, pruning, building the chosen
 * classifiers, and testing on fold count. The arguments are read as in MyThread_S, whose
 * constructor calls run.
 */
class MyThread extends MyThread_S {

	public MyThread(ArrayList<HashSet<Integer>> translations, ArrayList<ArrayList<DataObject>> tenthDataSets2, ArrayList<String> allItems2, String classes, String datasetss, String outputFile, String thresholdsText2, String minsupp, String maxLength, String fre2, String outputPrefix2, String conf2, String chooseCon, int count) {
		super(translations, tenthDataSets2, allItems2, classes, datasetss, outputFile, thresholdsText2, minsupp, maxLength, fre2, outputPrefix2, conf2, chooseCon, count);
	}

	@Override
	public void run(ArrayList<HashSet<Integer>> translations) {

		// Built without arguments only to reach its helpers. The loop replaces it, so the
		// ordering, pruning and classifier steps after the loop run on the last class's miner.
		SCII2_Runner is = new SCII2_Runner();

		DataConversions data = new DataConversions(classNum);

		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum, translations);

		ArrayList<Rule> allRules = new ArrayList<Rule>();

		ArrayList<DataObject> trainData = is.getTrainingData(tenthDataSets, count);

		// Separate lists over the same rows for pruning and for the CBA builder.
		ArrayList<DataObject> currentTrainData = new ArrayList<DataObject>(trainData);

		ArrayList<DataObject> currentTrainData1 = new ArrayList<DataObject>(trainData);

		int[] rulesInClasses = new int[classNum];

		// This item-to-BitSet map is built once for the fold and passed to every class's miner.
		HashMap<Integer, BitSet> occurInAllClassHash = buildOccurAllFast(trainData);

		// Each pass mines only the training rows of class i, using that class's threshold and
		// frequency, and keeps the rule count for the printout below.
		for (int i = 0; i < classNum; i++) {
			is = new SCII2_Runner(datasetsFiles[i], data.classLabel[i], outputPrefix, intThresholds[i], allItems, is.getDataset(trainData, data.classLabel[i], allItems), occurInAllClassHash, Integer.parseInt(minSupportText), Integer.parseInt(maxLengthText), frequencies[i], Double.parseDouble(conf));

			allRules.addAll(is.rules);

			rulesInClasses[i] = is.rules.size();
		}

		ArrayList<Rule> classifierM = new ArrayList<Rule>();

		ArrayList<Rule> classifierCBA = new ArrayList<Rule>();

		// Pruning takes the rules in list order, so this ordering decides which rule claims each
		// training case first.
		is.getOrderedRules(allRules);

		// A training case stops counting once 3 kept rules cover it.
		ArrayList<Rule> prunedRules = is.rulePruning(buildC, allRules, currentTrainData, allItems, 3);

		if (chooseC.equals("M") || chooseC.equals("MC")) {
			// The copy means that whatever the default-class step does to its list, prunedRules
			// reaches the CBA branch unchanged.
			ArrayList<Rule> tempR = new ArrayList<Rule>(prunedRules);
			classifierM = is.addDefaultClass(tempR, currentTrainData, classNum, buildC);
			accuracyMATCH[count] = buildC.testClassificationMATCH(count, tenthDataSets.get(count), classifierM, allItems);
		}

		if (chooseC.equals("C") || chooseC.equals("MC")) {
			classifierCBA = is.buildingCBAClassifier(buildC, prunedRules, currentTrainData1, allItems);
			accuracyCBA[count] = buildC.testClassificationCBA(count, tenthDataSets.get(count), classifierCBA, allItems);
		}

		// A skipped branch leaves its classifier empty, so its size is recorded as 0 and its
		// accuracy slot is not written.
		sizeofClassifier[count] = classifierM.size();
		sizeofClassifierCBA[count] = classifierCBA.size();
		rules[count] = allRules.size();
		for (int j = 0; j < classNum; j++) {
			System.out.println("NO. of rules of class" + j + ": " + rulesInClasses[j]);
		}

		System.out.println("NO. of all rules: " + allRules.size() + "  " + "Size of classifier(MATCH): " + classifierM.size() + "  " + "Size of CBA: " + classifierCBA.size());

		System.out.println("Accuracy_CBA " + count + ":" + accuracyCBA[count] + "   " + "Accuracy_MATCH " + count + ":" + accuracyMATCH[count]);
	}
}
