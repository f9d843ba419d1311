/*
 * Runs one cross-validation fold at construction time. Per-class settings are parsed from
 * comma-separated text. run mines rules for each class label from the fold's training rows, pools
 * them and prunes them against those rows. It then builds a MATCH classifier, a CBA classifier or
 * both, as chosen by chooseC. The CBA classifier is tested once. The MATCH classifier is tested
 * ten times, with topk from 1 to 10. All results go into static tables indexed by count and shared
 * by every instance.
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

class MyThread_topks{
	
	private String outFilename = ""; 
	PrintStream  outResults = null; 
	String outputPrefix;//output File
	String thresholdsText;//interestingness
	String minSupport;// minimal frequency for a rule
	String maxLength;//maximal length of rules  
	String fre;//minimal frequencies
	String conf; //minimal confidence measure
	public String[] datasetsFiles;//The dataset files
	
	public double[] intThresholds;//interestingness threshold

	public double[] frequencies=null;//minimal frequencies for each class
	
	int classNum;//the number of classes
	
	ArrayList<ArrayList<DataObject>> tenthDataSets;
	ArrayList<String> allItems;
	int count;
	public String chooseC;
	
	/**
	 * Shared across instances and indexed by count, so count must lie in 0..9.
	 */
	static double[] accuracyCBA = new double[10];
	
	/**
	 * One row per fold and one column per topk: accuracyMATCH[count][tk-1] holds the result for
	 * topk tk. For example, fold 2 with topk 10 lands in [2][9].
	 */
	static  double[][] accuracyMATCH = new double[10][10];
	static double []rules = new double[10];
	static double [] sizeofClassifier = new double[10];
	static double [] sizeofClassifierCBA = new double[10];
	/**
	 * Building an instance runs the whole fold, since the constructor ends by calling run. topk0
	 * is handed to run, but the loop there tries every topk from 1 to 10 itself. The per-class
	 * text arguments hold one comma-separated entry per class, e.g. "0.1,0.2" for two classes.
	 */
	public MyThread_topks(int topk0,ArrayList<HashSet<Integer>> translations,ArrayList<ArrayList<DataObject>> tenthDataSets2,ArrayList<String> allItems2,String classNumText,String datasetsText,String outputPrefixText,
			String thresholdsText2,String minSupportText,String maxLengthText,String frequenciesText,String fre,String confText,String chooseCText,int count){
		
		this.tenthDataSets = tenthDataSets2;
		this.classNum = Integer.parseInt(classNumText);
		this.chooseC = chooseCText;
		
		frequencies=new double[classNum];
		for(int i = 0;i < frequencies.length; i++){
			// Entry i of the split list goes to class i. A list shorter than classNum throws
			// ArrayIndexOutOfBoundsException here, before the length check runs.
			frequencies[i] = Double.parseDouble(frequenciesText.split(",")[i]);
			if(frequenciesText.split(",").length!=classNum)
				System.out.println("ERROR: the args[1]!");
		}
		
		datasetsFiles=new String[classNum];
		for(int i = 0;i < datasetsFiles.length; i++){
			datasetsFiles[i]=datasetsText.split(",")[i];
			if(datasetsText.split(",").length!=classNum)
				System.out.println("ERROR: the args[1]!");
		}

		this.intThresholds = new double[classNum];
		for(int i = 0;i < intThresholds.length; i++){
			intThresholds[i]=Double.parseDouble(thresholdsText2.split(",")[i]);
			if(thresholdsText2.split(",").length!=classNum)
				System.out.println("ERROR: the args[3]!");
		}
		
		// outFilename names the WriteRules output, while outputPrefix is passed to each per-class
		// miner.
		this.outFilename = outputPrefixText;		
		this.outputPrefix = outputPrefixText;
		
		this.minSupport = minSupportText;
		
		this.maxLength = maxLengthText;
		
		this.conf = confText;		
		
		this.allItems = allItems2; 
		
		this.count = count;
		
		run(translations,topk0);
	}
	
	/**
	 * Prints each rule as its antecedent item names, "=>" and the consequent item name, followed
	 * by four metrics with at least four decimals. Item ids index allItems.
	 */
	void WriteRules(ArrayList<Rule> rules){
		try{
			// The fold number is appended to the prefix, e.g. "out" with count 3 gives "out3.txt".
			outResults = new PrintStream( new FileOutputStream( new File(outFilename+Integer.toString(count)+".txt")));
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Cannot create results output file! Output on screen used.");
			// Falls back to console output when the file cannot be created.
			outResults = System.out;
		}
		NumberFormat nf = NumberFormat.getInstance(); 
		nf.setMinimumFractionDigits( 4 );
		outResults.println("interestingness   cohesion   fre   confidence");
		for(int i = 0; i < rules.size(); i++){
			for ( Integer j : rules.get(i).antecedent){
				outResults.print(allItems.get(j));
				outResults.print(" ");
			}
			outResults.print("=>");
			outResults.println(allItems.get(rules.get(i).consequent));
			outResults.println(nf.format(rules.get(i).interestingness)+"   "+nf.format(rules.get(i).cohesion)+"   "+nf.format(rules.get(i).fre)+"   "+nf.format(rules.get(i).confidence));	
		}		
		// The console stream is left open so later printing still works.
		if (outResults != System.out)
			outResults.close();
	}
	 /**
	  * Maps each item id to a BitSet of the row positions in trainingDataset containing it. For
	  * example, rows [4,7] and [7] yield 4 -> {0} and 7 -> {0,1}. A repeated item in one row only
	  * sets its bit again.
	  */
	 private HashMap<Integer,BitSet> buildOccurAllFast(ArrayList<DataObject> trainingDataset)
		{			
			HashMap<Integer,BitSet>occurInAllClassHash= new HashMap<Integer,BitSet>();
			for(int j=0;j<trainingDataset.size();j++)
    		{
    			for(int k=0;k<trainingDataset.get(j).size();k++)
    			{
    				BitSet b=new BitSet(trainingDataset.size());
    				if(occurInAllClassHash.containsKey(trainingDataset.get(j).get(k)))
    				{
    					// The existing BitSet is changed in place, and the put stores the same
    					// object again.
    					b=occurInAllClassHash.get(trainingDataset.get(j).get(k));	
    					if(!occurInAllClassHash.get(trainingDataset.get(j).get(k)).get(j))
    						b.set(j);
    					occurInAllClassHash.put(trainingDataset.get(j).get(k), b);	
    				}    				
    				else
    				{
    					b.set(j);
    					occurInAllClassHash.put(trainingDataset.get(j).get(k), b);
    				}
    			}
    		}
			return occurInAllClassHash;
		}
	 	
	 
    public void run(ArrayList<HashSet<Integer>> translations,int topk0){
		 
    	SCII_topks is = new SCII_topks();
		DataConversions data=new DataConversions(classNum);
		BuildingClassifierAndTest buildC=new BuildingClassifierAndTest(classNum,translations);
		
		ArrayList<Rule> allRules = new ArrayList<Rule>();
		ArrayList<DataObject> trainData = is.getTrainingData(tenthDataSets, count);
		// Two separate lists of the training rows, so the MATCH and CBA builders each work on
		// their own list.
		ArrayList<DataObject> currentTrainData = new ArrayList<DataObject>(trainData);
		ArrayList<DataObject> currentTrainData1 = new ArrayList<DataObject>(trainData);
		int rulesInClasses[] = new int[this.classNum];
		 // Built once from the full training rows and shared by all per-class miners.
		 HashMap<Integer,BitSet> occurInAllClassHash= buildOccurAllFast(trainData);
		for(int i = 0 ; i < classNum ; i++){		
			// Each class gets a fresh miner with that class's rows, threshold and frequency. After
			// the loop, is holds the last class's miner, which is the instance used below for
			// ordering, pruning and building.
			is=new SCII_topks(datasetsFiles[i],data.classLabel[i],outputPrefix,intThresholds[i],allItems,is.getDataset(trainData,data.classLabel[i],allItems),occurInAllClassHash,
					Integer.parseInt(minSupport),Integer.parseInt(maxLength),frequencies[i],Double.parseDouble(conf));
			allRules.addAll(is.rules);
	
			rulesInClasses[i] = is.rules.size();
  		}
				
		ArrayList<ArrayList<DataObject>> currentData = new ArrayList<ArrayList<DataObject>>(tenthDataSets);
		ArrayList<ArrayList<DataObject>> currentData1 = new ArrayList<ArrayList<DataObject>>(tenthDataSets);
		ArrayList<Rule> classifierM = new ArrayList<Rule>();
		ArrayList<Rule> classifierCBA = new ArrayList<Rule>();
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
		is.getOrderedRules(allRules);
		// Pruning sees the rules pooled from all classes after getOrderedRules has been applied to
		// them.
		prunedRules = is.rulePruning(buildC, allRules, currentTrainData,allItems,3);
		
		//classifierMATCH
		if(chooseC.equals("M")||chooseC.equals("MC"))
		{
			// A copy, so addDefaultClass cannot alter the list later given to
			// buildingCBAClassifier.
			ArrayList<Rule> tempR = new ArrayList<Rule>(prunedRules);
			classifierM = is.addDefaultClass(tempR,currentTrainData, classNum,buildC);
		}
		if(chooseC.equals("C")||chooseC.equals("MC"))
		//classifierCBA
		classifierCBA = is.buildingCBAClassifier(buildC,prunedRules,currentTrainData1,allItems);
		
	// If a classifier is not chosen, its list stays empty and size 0 is recorded.
	sizeofClassifier[count]= classifierM.size();
	sizeofClassifierCBA[count]=classifierCBA.size();
	rules[count]=allRules.size();	
	for(int i=0;i<classNum;i++)
	System.out.println("NO. of rules of class"+i+": "+rulesInClasses[i]);
	System.out.println("NO. of all rules: "+allRules.size()+"  Size of classifier(MATCH): "+classifierM.size()+"  Size of CBA: "+classifierCBA.size());
	if(chooseC.equals("C")||chooseC.equals("MC"))
		accuracyCBA[count] = buildC.testClassificationCBA(count,currentData1.get(count),classifierCBA,allItems);

	// evaluate the MATCH classifier for every topk from 1 to 10
	for(int tk=1;tk<=10;tk++)
	{
		if(chooseC.equals("M")||chooseC.equals("MC"))
			accuracyMATCH[count][tk-1]=buildC.testClassificationMATCH(count,currentData.get(count),classifierM,allItems,tk);	
		
		// Printed for every tk, and the CBA figure is the same value each time because it does not
		// depend on tk.
		System.out.println("Accuracy_CBA "+count+":"+accuracyCBA[count]+"   Accuracy_MATCH ( topk"+tk+")"+count+":"+accuracyMATCH[count][tk-1]);
	}
    
	System.gc();
}
    

}
