/*
 * Trains and tests a rule-based classifier on one cross-validation fold, chosen by count, at a
 * single topK value. The constructor splits the comma lists into per-class arrays, then calls run
 * directly, so creating an object does the whole job. run builds an item-to-instance bit index,
 * mines rules per class, then orders and prunes them and adds a default class. It then tests the
 * result on the held-out fold and writes the sizes and accuracies into static arrays at slot
 * count.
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
 * One specific fold with specify topK
 *
 */
class MyThread_S {
    /**
     * File prefix for WriteRules, which appends count and ".txt"; with prefix "out" and count 3
     * the file is "out3.txt".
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
     * Fold index used to pick the held-out fold from tenthDataSets and the slot in every static
     * array below, so it must be 0 to 9.
     */
    int count;
    public String chooseC;
    /**
     * Static, so every instance shares these arrays. Each run writes only slot count, which lets
     * results for up to ten folds collect here for the caller.
     */
    static double[] accuracyHAR = new double[10];
    static double[] accuracyMATCH = new double[10];
    static double[] rules = new double[10];
    static double[] sizeofClassifier = new double[10];
    static double[] sizeofClassifierCBA = new double[10];

    /**
     * Each comma-separated argument must hold at least classNum fields in class order. Field i
     * goes to class i, and classNum is parsed first because it sizes every array.
     */
    public MyThread_S(int topk, ArrayList<HashSet<Integer>> translations, ArrayList<ArrayList<DataObject>> tenthDataSets, ArrayList<String> allItems, String classNum, String datasetsFiles, String outputPrefix, String thresholdsText, String minSupportText, String maxLengthText, String frequencies, String fre, String conf, String chooseC, int count) {
    	this.tenthDataSets = tenthDataSets;
    	this.classNum = Integer.parseInt(classNum);
    	this.chooseC = chooseC;
    	this.frequencies = new double[this.classNum];
    	for(int i = 0;i<this.frequencies.length;i++) {
    		// The list is split again on each pass. If it has fewer than classNum fields, the
    		// index throws before the length check can print. If it has more, the extra fields are
    		// ignored and the message prints once per class.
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
		// run is called last, so every field it reads must already be set. The constructor does
		// not return until training and testing finish.
		run(translations, topk);
    }

    /**
     * Writes each rule as its antecedent item names, "=>" and the consequent item name on one
     * line, followed by its four measures on the next. Output goes to prefix plus count plus
     * ".txt".
     */
    void WriteRules(ArrayList<Rule> rules) {
        // Create Results output file
        try {
            outResults = new PrintStream(
                    new FileOutputStream(new File(this.outFilename+Integer.toString(this.count)+".txt")));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Cannot create results output file! Output on screen used.");
            // If the file cannot be opened, output falls back to the console so the rules are
            // still shown.
            outResults = System.out;
        }

        // Output the result
        NumberFormat nf = NumberFormat.getInstance();
        // Forces four decimals, so 0.5 prints as 0.5000; the decimal mark follows the default
        // locale.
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

        // Only a file stream is closed; closing System.out would silence all later console output.
        if (outResults != System.out)
            outResults.close();
    }
    /**
     * Maps each item to the bit set of training instances that contain it:
     * bit j is set when the item shows up at instance j.
     */
    private HashMap<Integer, BitSet> buildOccurAllFast(ArrayList<DataObject> trainingDataset) {

        HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
        // Worked example: instances {1,3} and {3} give item 1 -> {0} and item 3 -> {0,1}.
        for (int j = 0; j < trainingDataset.size(); j++) {
            for (int k = 0; k < trainingDataset.get(j).size(); k++) {
                // A fresh BitSet is made for every item occurrence, but it is kept only when the
                // item is seen for the first time.
                BitSet b = new BitSet(trainingDataset.size());
                if (occurInAllClassHash.containsKey(trainingDataset.get(j).get(k))) {
                    b = occurInAllClassHash.get(trainingDataset.get(j).get(k));
                    // 如果第j个实例并没有项集trainingDataset[j][k]则集合里面
                    // 加上j
                    // 否则维持不变
                    if (!occurInAllClassHash.get(trainingDataset.get(j).get(k)).get(j)) {
                        // Bit j is set at most once, so an item repeated within one instance still
                        // counts that instance only once.
                        b.set(j);
                    }
                    // b is the same object already in the map, so this put only re-stores it.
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
	 * Order matters here: the training data and shared bit index must exist before per-class
	 * mining. Mining must finish before ordering, pruning and the default class, which must come
	 * before testing.
	 */
	public void run(ArrayList<HashSet<Integer>> translations, int topk) {
		
		// This first instance is used only to read the training data and to build the first
		// class's dataset.
		PelteLor_scale_r1 is = new PelteLor_scale_r1();
		DataConversions data = new DataConversions(classNum);
    	BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(this.classNum,translations);
    	ArrayList<Rule> allRules = new ArrayList<Rule>();
    	// Returns the training data for fold count, taken from the fold list.
    	ArrayList<DataObject> trainData = is.getTrainingData(tenthDataSets,this.count); 
        ArrayList<DataObject> currentTrainData = new ArrayList<DataObject>(trainData);
        ArrayList<DataObject> oridata = new ArrayList<DataObject>(trainData);
        int[] rulesInClasses = new int[classNum];
        // Built once from all training instances, not per class, and handed to every class's
        // miner.
        HashMap<Integer, BitSet> occurInAllClassHash = buildOccurAllFast(trainData);
        // The getDataset argument is evaluated on the previous instance before is is replaced.
        // Each class's rules are then added to allRules in class order.
        for (int i = 0; i < classNum; i++) {        	
        	is = new PelteLor_scale_r1(datasetsFiles[i], data.classLabel[i],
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
        

        // Ordering, pruning and the default class all go through the instance left by the last
        // loop pass. If classNum is 0, that is still the first instance.
        is.getOrderedRules(allRules);
        // Pruning runs against a copy of the training list, so changes to it do not reach
        // trainData.
        prunedRules = is.rulePruning(buildC, allRules, currentTrainData,allItems,1);
        // A separate copy of the pruned list is handed to addDefaultClass.
        ArrayList<Rule> tempR = new ArrayList<Rule>(prunedRules);
        classifierM = is.addDefaultClass(tempR,  currentTrainData, classNum, buildC);

        // Sizes are stored at slot count of the shared static arrays for this fold.
        sizeofClassifier[count] = classifierM.size();
        sizeofClassifierCBA[count] = classifierCBA.size();
        rules[count] =  allRules.size();
       
    	    
        for (int i = 0; i < classNum; i++) {
            System.out.println("NO. of rules of class"+i+": "+rulesInClasses[i]);
        }
        System.out.println("NO. of all rules: " + allRules.size() + 
  		      "  Size of classifier(MATCH): " + classifierM.size() + "  Size of CBA: " + classifierCBA.size());
		// chooseC selects the test: "C" runs HARMONY, "M" runs MATCH and "MC" runs both. Any other
		// value runs neither and leaves the slots as they were.
		if(chooseC.equals("C")||chooseC.equals("MC")) {
			accuracyHAR[count] = buildC.testClassificationHARMONY(count,currentData1.get(count),classifierM,allItems,topk);
		}
		if(chooseC.equals("M") || chooseC.equals("MC")) {
			accuracyMATCH[count] = buildC.testClassificationMATCH(count, currentData.get(count),classifierM , allItems,topk);			
		}	
		// Both slots are printed; one that was not tested shows its earlier value, which is 0 by
		// default.
		System.out.println("Accuracy_HAR "+ count + ":"+ accuracyHAR[count]+"   " + "Accuracy_MATCH ( topk"+topk +")" +count + ":"+ accuracyMATCH[count]);
		
		// Asks the JVM to collect the large per-fold structures before the next fold is built.
		System.gc();
	}

}
