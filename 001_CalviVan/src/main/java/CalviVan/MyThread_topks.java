/*
 * Trains a rule-based classifier on one cross-validation fold, chosen by count, then tests it once
 * for every topK from 1 to 20. The constructor splits the comma lists into per-class arrays and
 * calls run, so creating an object does all the work. run indexes which training instances hold
 * each item and mines rules per class with that index. It then orders and prunes the rules, adds a
 * default class, and fills row count of the static accuracy tables.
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

/**
 * One specific fold, evaluated with topK from 1 to 20
 *
 */
class MyThread_topks {
    /**
     * Prefix for WriteRules' file name, which becomes prefix plus count plus ".txt", such as "res"
     * and fold 0 giving "res0.txt".
     */
    private String outFilename = "";
    PrintStream outResults = null;
    String outputPrefix;
    String thresholdsText;
    String minSupportText;
    String maxLengthText;
    String fre;
    String conf;
    public String[] datasetsFiles;
    public double[] intThresholds;
    public double[] frequencies;
    int classNum;
    ArrayList<ArrayList<DataObject>> tenthDataSets;
    ArrayList<String> allItems;
    /**
     * Fold index, which selects the held-out fold and a row in every static table, so it must lie
     * in 0 to 9.
     */
    int count;
    public String chooseC;
    /**
     * Static, shared by all instances. Row count holds this fold and column topk-1 holds each
     * topK, so there are 10 folds by 20 topK values.
     */
    static double[][] accuracyHAR = new double[10][20];
    static double[][] accuracyMATCH = new double[10][20];
    static double[] rules = new double[10];
    static double[] sizeofClassifier = new double[10];
    static double[] sizeofClassifierCBA = new double[10];

    /**
     * Field i of each comma list belongs to class i, and classNum is parsed first because it sizes
     * the per-class arrays.
     */
    public MyThread_topks(int topk, ArrayList<HashSet<Integer>> translations, ArrayList<ArrayList<DataObject>> tenthDataSets, ArrayList<String> allItems, String classNum, String datasetsFiles, String outputPrefix, String thresholdsText, String minSupportText, String maxLengthText, String frequencies, String fre, String conf, String chooseC, int count) {
    	this.tenthDataSets = tenthDataSets;
    	this.classNum = Integer.parseInt(classNum);
    	this.chooseC = chooseC;
    	this.frequencies = new double[this.classNum];
    	for(int i = 0;i<this.frequencies.length;i++) {
    		// The list is re-split on each pass. Too few fields throws on the index before the
    		// check prints, while extra fields are ignored after the message prints once per
    		// class.
    		this.frequencies[i] = Double.parseDouble(frequencies.split(",")[i]);
    		if(frequencies.split(",").length!=this.classNum) {
    			System.out.println("ERROR: the args[1]!");
    		}
    	}
    	this.datasetsFiles = new String[this.classNum];
    	for(int i = 0;i<this.datasetsFiles.length;i++) {
    		this.datasetsFiles[i] = datasetsFiles.split(",")[i];
    		if(datasetsFiles.split(",").length!=this.classNum) {
    			System.out.println("ERROR: the args[1]!");
    		}
    	}    	
    	this.intThresholds = new double[this.classNum];
    	for(int i = 0;i<intThresholds.length;i++) {
    		this.intThresholds[i] = Double.parseDouble(thresholdsText.split(",")[i]);
    		if(thresholdsText.split(",").length!=this.classNum) {
    			System.out.println("ERROR: the args[3]!");
    		}
    	}
    	this.outFilename = outputPrefix;    	
    	this.outputPrefix = outputPrefix;
    	this.minSupportText = minSupportText;
    	this.maxLengthText = maxLengthText;
    	this.conf = conf;
    	this.allItems = allItems;
    	this.count= count;
		// Calling run from the constructor means the object has trained and tested before
		// construction returns, so the fields above must be set first.
		run(translations, topk);
		
    }

    /**
     * Writes the rules to prefix plus count plus ".txt". Each rule takes two lines: its item names
     * with "=>" and the consequent item, then interestingness, cohesion, fre and confidence.
     */
    void WriteRules(ArrayList<Rule> rules) {
        // Create Results output file
        try {
            outResults = new PrintStream(
                    new FileOutputStream(new File(this.outFilename+Integer.toString(this.count)+".txt")));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Cannot create results output file! Output on screen used.");
            // If the file cannot be created, the rules are printed to the console instead.
            outResults = System.out;
        }

        // Output the result
        NumberFormat nf = NumberFormat.getInstance();
        // At least four decimals, so 0.25 prints as 0.2500 in the default locale's format.
        nf.setMinimumFractionDigits(4);

        outResults.println("interestingness   cohesion   fre   confidence");
        for (int i = 0; i < rules.size(); i++) {

            for (int j : rules.get(i).antecedent) {

                outResults.print(allItems.get(j));
                outResults.print(" ");
            }
            outResults.print("=>");

            outResults.println(allItems.get(rules.get(i).consequent));



            outResults.println(nf.format(rules.get(i).interestingness)+ "   "+ nf.format(rules.get(i).cohesion) + "   "+ nf.format(rules.get(i).fre) + "   "+ nf.format(rules.get(i).confidence));


        }

        // The console stream is left open; only a file stream is closed.
        if (outResults != System.out)
            outResults.close();
    }
    /**
     * Maps each item to the bit set of training instances that contain it:
     * bit j is set when the item shows up at instance j.
     */
    private HashMap<Integer, BitSet> buildOccurAllFast(ArrayList<DataObject> trainingDataset) {

        HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
        // Worked example: instances {2,5} and {5,7} give 2 -> {0}, 5 -> {0,1} and 7 -> {1}.
        for (int j = 0; j < trainingDataset.size(); j++) {
            for (int k = 0; k < trainingDataset.get(j).size(); k++) {
                // A new BitSet is allocated on each occurrence but stored only when the item is
                // first met.
                BitSet b = new BitSet(trainingDataset.size());
                if (occurInAllClassHash.containsKey(trainingDataset.get(j).get(k))) {
                    b = occurInAllClassHash.get(trainingDataset.get(j).get(k));
                    // 如果第j个实例并没有项集trainingDataset[j][k]则集合里面
                    // 加上j
                    // 否则维持不变
                    if (!occurInAllClassHash.get(trainingDataset.get(j).get(k)).get(j)) {
                        // The bit check keeps a repeated item within one instance from changing
                        // the set.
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
    
	/**
	 * Steps must run in this order: read the training data, build the bit index, mine per class,
	 * order, prune, add the default class, then test for each topK.
	 */
	public void run(ArrayList<HashSet<Integer>> translations, int topk) {
		
		// This instance only supplies getTrainingData and the first getDataset call before the
		// loop replaces it.
		SCII_topks_r1 is = new SCII_topks_r1();
		DataConversions data = new DataConversions(classNum);
    	BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(this.classNum,translations);
    	ArrayList<Rule> allRules = new ArrayList<Rule>();
    	ArrayList<DataObject> trainData = is.getTrainingData(tenthDataSets,this.count); 
        ArrayList<DataObject> currentTrainData = new ArrayList<DataObject>(trainData);
        int[] rulesInClasses = new int[classNum];
        // One index over the whole training set is shared by every class's miner.
        HashMap<Integer, BitSet> occurInAllClassHash = buildOccurAllFast(trainData);
        // is.getDataset runs on the previous instance, because arguments are evaluated before the
        // reassignment; the new instance's rules are then appended in class order.
        for (int i = 0; i < classNum; i++) {        	
        	is = new SCII_topks_r1(datasetsFiles[i], data.classLabel[i],
					this.outputPrefix, intThresholds[i], 
					this.allItems, is.getDataset(trainData,data.classLabel[i],this.allItems), occurInAllClassHash,
					Integer.parseInt(minSupportText),Integer.parseInt(maxLengthText),frequencies[i],Double.parseDouble(conf));
        	allRules.addAll(is.rules);        	
        	rulesInClasses[i] = is.rules.size();        	
		}
        ArrayList<ArrayList<DataObject>> currentData = new ArrayList<ArrayList<DataObject>>(tenthDataSets);
        ArrayList<ArrayList<DataObject>> currentData1 = new ArrayList<ArrayList<DataObject>>(tenthDataSets);
        ArrayList<Rule> classifierM = new ArrayList<Rule>();
        ArrayList<Rule> classifierCBA = new ArrayList<Rule>();
        ArrayList<Rule> prunedRules = new ArrayList<Rule>();
        

        // The instance from the last class pass does the ordering, pruning and default class.
        is.getOrderedRules(allRules);
        // Pruning works on a copy of the training list, leaving trainData as it was.
        prunedRules = is.rulePruning(buildC, allRules, currentTrainData,allItems,1);
        // addDefaultClass receives its own copy of the pruned rules.
        ArrayList<Rule> tempR = new ArrayList<Rule>(prunedRules);
        classifierM = is.addDefaultClass(tempR,  currentTrainData, classNum, buildC);

        // Per-fold sizes go into slot count of the shared static arrays.
        sizeofClassifier[count] = classifierM.size();
        sizeofClassifierCBA[count] = classifierCBA.size();
        rules[count] =  allRules.size();
       
    	    
        for (int i = 0; i < classNum; i++) {
            System.out.println("NO. of rules of class"+i+": "+rulesInClasses[i]);
        }
        System.out.println("NO. of all rules: " + allRules.size() + 
  		      "  Size of classifier(MATCH): " + classifierM.size() + "  Size of CBA: " + classifierCBA.size());
		// The same classifier is tested 20 times, and topk1 - 1 maps topK 1 to 20 onto columns 0
		// to 19.
		for(int topk1 = 1; topk1 <= 20;topk1++) {

			// chooseC: "C" runs HARMONY, "M" runs MATCH and "MC" runs both; any other value leaves
			// the cells unchanged.
			if(chooseC.equals("C")||chooseC.equals("MC")) {
				accuracyHAR[count][topk1-1] = buildC.testClassificationHARMONY(count,currentData1.get(count),classifierM,allItems,topk1);
			}
			if(chooseC.equals("M") || chooseC.equals("MC")) {
				accuracyMATCH[count][topk1-1] = buildC.testClassificationMATCH(count, currentData.get(count),classifierM , allItems,topk1);			
			}	
			// An untested cell prints its earlier value, 0 by default.
			System.out.println("Accuracy_HAR ( topk"+topk1 +")"+ count + ":"+ accuracyHAR[count][topk1-1]+"   " + "Accuracy_MATCH ( topk"+topk1 +")" +count + ":"+ accuracyMATCH[count][topk1-1]);
		}
		
		// Requests garbage collection once this fold's rules and data are no longer needed.
		System.gc();
	}

}
