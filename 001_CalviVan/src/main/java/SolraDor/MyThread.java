/*
 * Runs one cross-validation fold synchronously inside the constructor. It parses per-class
 * settings from comma-separated strings, mines rules for each class on the training data, orders
 * and prunes them, then builds a MATCH-style classifier, a CBA classifier or both according to
 * chooseC and tests them on fold count. Results go into static ten-slot arrays indexed by fold
 * number and shared by every instance, so count must be 0 to 9. WriteRules can dump a rule list
 * with its measures to a per-fold text file.
 */
package SolraDor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;

class MyThread {
	private String outFilename = "";
	PrintStream outResults = null;
	String outputName;
	String thresholdsText;
	String supportText;
	String lengthText;
	String fre;
	String conf;
	public String[] datasetsFiles;
	public double[] intThresholds;
	public double[] frequencies;
	// 数据集总共有几个类别
	int classNum;
	/**
	 * Folds of records, each record a list of item indexes; fold count is the test fold.
	 */
	ArrayList<ArrayList<ArrayList<Integer>>> tenthDataSets;
	ArrayList<String> allItems;
	// 交叉验证编号
	int count;
	// 测试分类准确率相关变量
	public String chooseC;
	/**
	 * A fold whose pruning leaves no rules does not write its accuracy slots.
	 */
	static double[] accuracyCBA = new double[10];
	static double[] accuracyMATCH = new double[10];
	static double[] rules = new double[10];
	static double[] sizeofClassifier = new double[10];
	static double[] sizeofClassifierCBA = new double[10];

	/**
	 * datasets, thresholds and fre1 each hold one comma-separated value per class, in class order;
	 * each string is split again for every index.
	 */
	public MyThread(ArrayList<ArrayList<ArrayList<Integer>>> tenthDataSets2, ArrayList<String> items, String classNum2,
			String datasets, String outputname, String thresholds, String support, String length, String fre1,
			String ignoredArg, String conf1, String choose, int count) {

		tenthDataSets = tenthDataSets2;
		classNum = Integer.parseInt(classNum2);
		chooseC = choose;

		frequencies = new double[classNum];
		for (int i = 0; i < frequencies.length; i++) {
			frequencies[i] = Double.parseDouble(fre1.split(",")[i]);
			if (fre1.split(",").length != classNum)
				System.out.println("ERROR: the args[1]!");
		}

		datasetsFiles = new String[classNum];
		for (int i = 0; i < datasetsFiles.length; i++) {
			datasetsFiles[i] = datasets.split(",")[i];
			if (datasets.split(",").length != classNum)
				System.out.println("ERROR: the args[1]!");
		}

		intThresholds = new double[classNum];
		for (int i = 0; i < intThresholds.length; i++) {
			intThresholds[i] = Double.parseDouble(thresholds.split(",")[i]);
			if (thresholds.split(",").length != classNum)
				System.out.println("ERROR: the args[3]!");
		}

		outFilename = outputname;
		outputName = outputname;
		supportText = support;
		lengthText = length;
		conf = conf1;
		allItems = items;

		this.count = count;
		// Called last so every field is set before training; the fold is finished before the
		// constructor returns.
		run();
	}

	public void run() {

		SCII_scalability is = new SCII_scalability();
		DataConversions data = new DataConversions(classNum);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);

		ArrayList<Rule> allRules = new ArrayList<Rule>();
		ArrayList<ArrayList<Integer>> trainData = is.getTrainingData(tenthDataSets, count);

		ArrayList<ArrayList<Integer>> currentTrainData = new ArrayList<ArrayList<Integer>>(trainData);
		ArrayList<ArrayList<Integer>> currentTrainData1 = new ArrayList<ArrayList<Integer>>(trainData);

		int[] rulesInClasses = new int[classNum];
		// One miner per class, given getDataset's result for that class label, the full training
		// set, and that class's threshold and frequency; its rules are appended to allRules and
		// counted in rulesInClasses.
		for (int i = 0; i < classNum; i++) {
			is = new SCII_scalability(datasetsFiles[i], data.classLabel[i], outputName, intThresholds[i], allItems,
					is.getDataset(trainData, data.classLabel[i], allItems), trainData, Integer.parseInt(supportText),
					Integer.parseInt(lengthText), frequencies[i], Double.parseDouble(conf));
			allRules.addAll(is.rules);
			rulesInClasses[i] = is.rules.size();
		}

		ArrayList<ArrayList<ArrayList<Integer>>> currentData = new ArrayList<ArrayList<ArrayList<Integer>>>(
				tenthDataSets);
		ArrayList<ArrayList<ArrayList<Integer>>> currentData1 = new ArrayList<ArrayList<ArrayList<Integer>>>(
				tenthDataSets);

		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Rule> classifierCBA = new ArrayList<Rule>();
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
		is.getOrderedRules(allRules);
		// Step 4: rule pruning
		prunedRules = is.rulePruning(allRules, currentTrainData, allItems, 3);
		// Step 5: building classifier
		// 只有当训练集规则集数量大于0的时候才存在分类器
		if (prunedRules.size() > 0) {
			if (chooseC.equals("M") || chooseC.equals("MC")) {
				// tempR is a separate list, so list changes made while adding the default class
				// leave prunedRules intact for the CBA build; the Rule objects are still shared.
				ArrayList<Rule> tempR = new ArrayList<Rule>(prunedRules);
				classifier = is.addDefaultClass(tempR, currentTrainData, classNum);
			}
			if (chooseC.equals("C") || chooseC.equals("MC"))
				classifierCBA = is.buildingCBAClassifier(prunedRules, currentTrainData1, allItems);
			// Step 6: Testing
			if (chooseC.equals("C") || chooseC.equals("MC"))
				accuracyCBA[count] = buildC.testClassificationCBA(count, currentData1.get(count), classifierCBA,
						allItems);
			if (chooseC.equals("M") || chooseC.equals("MC"))
				accuracyMATCH[count] = buildC.testClassificationMATCH(count, currentData.get(count), classifier,
						allItems);
		}

		// 只有当训练集规则集数量大于0的时候才存在分类器
		sizeofClassifier[count] = classifier.size();
		sizeofClassifierCBA[count] = classifierCBA.size();
		rules[count] = allRules.size();

		System.gc();
	}

	void WriteRules(ArrayList<Rule> rules) {

		try {
			// Example: outFilename "out" and count 3 write to out3.txt; if the file cannot be
			// opened, output goes to System.out, which is left open.
			outResults = new PrintStream(new FileOutputStream(new File(outFilename + Integer.toString(count) + ".txt")));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Cannot create results output file! Output on screen used.");
			outResults = System.out;
		}

		NumberFormat nf = NumberFormat.getInstance();

		nf.setMinimumFractionDigits(4);
		outResults.println("interestingness   cohesion   fre   confidence");
		// Each rule prints its antecedent item names, each followed by a space, then => and the
		// class name, then its four measures with at least four decimals.
		for (int i = 0; i < rules.size(); i++) {
			for (int j = 0; j < rules.get(i).antecedent.size(); j++) {
				outResults.print(allItems.get(rules.get(i).antecedent.get(j)));
				outResults.print(" ");
			}
			outResults.print("=>");
			outResults.println(allItems.get(rules.get(i).consequent));
			outResults.println(nf.format(rules.get(i).interestingness) + "   " + nf.format(rules.get(i).cohesion)
					+ "   " + nf.format(rules.get(i).fre) + "   " + nf.format(rules.get(i).confidence));
		}
		if (outResults != System.out)
			outResults.close();
	}
}
