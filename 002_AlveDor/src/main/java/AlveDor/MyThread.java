/*
 * Runs one cross-validation fold: it trains on every fold except the one at index count, mines
 * sequential patterns with SPADE, turns each pattern into per-class frequencies and scores the
 * held-out fold with a naive Bayes classifier. All of this happens inside the constructor, which
 * calls run() directly; no thread is started. Results go into static arrays shared across
 * instances and indexed by fold. The static classIndexTable built from the training data is what
 * getSizeOfClasses and getFrequencies read, so it must be rebuilt for each fold before those
 * methods are used.
 */
package AlveDor;

import AlveDor.spade.Spade;
import AlveDor.spade.candidateGenerator.CandidateGenerator;
import AlveDor.spade.candidateGenerator.SequentialCandidateGenerator;
import AlveDor.spade.idlists.creators.IdListBitmapCreator;
import AlveDor.spade.idlists.creators.IdListCreator;
import AlveDor.spade.items.Sequence;
import AlveDor.spade.items.creators.AbstractionCreator;
import AlveDor.spade.items.creators.SequentialAbstractionCreator;
import AlveDor.spade.items.database.SequenceDatabase;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MyThread {
	/**
	 * Maps each training sequence id to its label, and is replaced on every call to
	 * getDatasetAndBuildClassIndex.
	 */
	static HashMap<Integer, Integer> classIndexTable;
	List<List<DataObject>> tenthDataSets;
	PrintStream outResults = null;
	
	int maxLength;
	String conf;
	public String[] datasetsFiles;
	
	int classNum;
	ArrayList<ArrayList<Integer>> dataset;
	ArrayList<Object> allItems;
	int count;
	private final double [] frequencies;
	/**
	 * Indexed by fold number, so count must lie in 0..9.
	 */
	static double [] accuracy = new double[10];
	static double [] rules = new double[10];
	
	public MyThread( 
	List<List<DataObject>> folds,
	ArrayList<Object> allItems,
	String classNum, 	
	String in,
	String ti,
	String as,
	String te,
	String ml,
	double [] fres,
	String n,
	String conf,
	int count

	) throws IOException{
		this.tenthDataSets=folds;
		this.classNum=Integer.parseInt(classNum);
		this.frequencies=fres;

		datasetsFiles= new String [Integer.parseInt(classNum)];
		for( int i =0; i<datasetsFiles.length;i++){
			datasetsFiles[i]=in.split(",")[i];
			if(in.split(",").length!=Integer.parseInt(classNum)){
				System.out.println("ERROR: the args[1]!");
			}
		}
		this.conf=conf;
		this.maxLength=Integer.parseInt(ml);
		this.allItems=allItems;
		this.count=count;
		run();
	}
	

	
	public void run() throws IOException {
		BuildingClassifierAndTest_NaiveBayes buildClassifier=new BuildingClassifierAndTest_NaiveBayes(classNum);
		ArrayList<Rule> allRulesTogether = new ArrayList<Rule>();
		ArrayList<ArrayList<Rule>> allRulesInClasses = new ArrayList<ArrayList<Rule>>();
		

		
		
		List<DataObject> trainData = getTrainingData(tenthDataSets, count);

		double [] percentageofMineDatas = new double[classNum];

		List<DataObject> currentTrainData=new ArrayList<DataObject>(trainData);
		
		boolean savePatterns = true;
		boolean printResult = true;
		boolean depthFirstSearch = true;
		AbstractionCreator abstractionCreator = SequentialAbstractionCreator.getInstancia();
		IdListCreator idListCreator = IdListBitmapCreator.getInstance();
		CandidateGenerator candidateGenerator = SequentialCandidateGenerator.getInstancia();
		allRulesInClasses.add(new ArrayList<Rule>());
		List<Sequence> mineData = getDatasetAndBuildClassIndex(currentTrainData); 
		
		//get the sizeOfClasses in the dataset
		int [] sizeOfClasses = getSizeOfClasses(classNum, allItems);
		
		SequenceDatabase sequenceDatabase=new SequenceDatabase(abstractionCreator, idListCreator);
	
		// Only the first value of frequencies is used, as the minimum support for mining.
		double support=frequencies[0];
		Spade algo = new Spade(support, depthFirstSearch, abstractionCreator, maxLength);							
				
		sequenceDatabase.loadFile(mineData, support);				
		algo.runAlgorithm(sequenceDatabase, candidateGenerator, savePatterns,printResult);				
		allRulesTogether.addAll(algo.rules);
		rules[count]=allRulesTogether.size();

		for (int i=0;i<classNum;i++)	{		
			// Class priors are each class's number of training ids over the training set size,
			// e.g. 40 of 100 gives 0.4.
			percentageofMineDatas[i]=(double)sizeOfClasses[i]/(double)trainData.size();

		}		

		List<Feature> features = new ArrayList<Feature>();
		Feature f;
		for(int i=0; i<allRulesTogether.size();i++){
			f=new Feature(allRulesTogether.get(i).antecedent,getFrequencies(sizeOfClasses,allRulesTogether.get(i), classNum,allItems.size()));
			features.add(f);
		} 

		List<List<DataObject>> currentData = new ArrayList<List<DataObject>>(tenthDataSets);							
	
		accuracy[count]=buildClassifier.testClassification(percentageofMineDatas,currentData.get(count),features,allItems);	
		System.out.println("Number of rules: "+allRulesTogether.size());	
		System.out.println("Accuracy of fold"+count+":"+accuracy[count]);
	
		System.gc();
		
	}
	
	
	/**
	 * Labels are item indexes whose class entries sit at the end of itemList, so adding numClasses
	 * minus the list size turns them into 0-based class numbers. With 50 items and 2 classes,
	 * labels 48 and 49 map to 0 and 1. Counts are per distinct id, since classIndexTable is keyed
	 * by id.
	 */
	private int[] getSizeOfClasses(int numClasses, ArrayList<Object> itemList) {
	
		int[] sizeOfClasses = new int[numClasses];
		for (int i : classIndexTable.values() ){
			sizeOfClasses[i+numClasses-itemList.size()]+=1;				
		}
		return sizeOfClasses;
	}    
	/**
	 * Concatenates every fold except testNum, in fold order.
	 */
	static 	List<DataObject> getTrainingData(List<List<DataObject>> folds, int testNum){

			List<DataObject> trainData = new ArrayList<DataObject>();
		
			for (int i = 0; i < folds.size(); i++) {		
				if (i != testNum) {
					trainData.addAll(folds.get(i));
				}
			}
			return trainData;
		}
		
	static List<Sequence> getDatasetAndBuildClassIndex(List<DataObject> currentTrainData){
		
		// A new map is made on each call, so ids from earlier folds do not carry over.
		classIndexTable = new HashMap<Integer,Integer>();
		
		List<Sequence> data = new ArrayList<Sequence>();
		for (int i = 0; i < currentTrainData.size(); i++) {
			DataObject d = currentTrainData.get(i);
		
			data.add(d.sequence);						
			classIndexTable.put(d.id, d.label);
		
		}	
		return data;
	}

	/**
	 * Tests whether the first items of the rule's itemsets appear in the sequence in the same
	 * order, though not necessarily adjacent, comparing only the first item of each itemset. Each
	 * match moves the search start past the matched position, and if any antecedent element is not
	 * found the check returns false. Antecedent [A, C] covers [A, B, C] but not [C, A], and an
	 * empty antecedent covers any sequence.
	 */
	boolean sequenceCoverRule(Sequence oneSequence, Rule r) {
		
		int count=0;//reset whenever a match advances firstOccur
		int occurTimes=0;//number of antecedent items found so far
		int firstOccur=0;//position in the sequence to resume searching from
		for (int i=0; i<r.antecedent.size(); i++){		
			count++;	
			if (occurTimes<i)
			{
				return false;
			}
			for (int j=firstOccur; j<oneSequence.size(); j++){
				if (oneSequence.get(j).getItems().get(0).equals(r.antecedent.get(i).getItems().get(0))){
				
					occurTimes++;
					
					if(count==1){
						firstOccur=j+1;
						count=0;
					}
					break;
					
				}
					
			}			
		}//for i
		
		if(r.antecedent.size()!= occurTimes){
			return false;
		}
		else{
			return true;
		}
	
	}

	/**
	 * Removes each group of rules whose antecedents are equal by compareSequence, the rule itself
	 * included, when the group size equals classNumber. It changes and returns the same list it
	 * was given.
	 */
	static ArrayList<Rule> filterRules(ArrayList<Rule> allRulesTogether, int classNumber) {
		
		for (int i=0; i<allRulesTogether.size();i++){
			int count=0;
			List<Integer> index= new ArrayList<Integer>();
			Sequence antecedent=allRulesTogether.get(i).antecedent;
			for(int j=0;j<allRulesTogether.size();j++){
				if(antecedent.compareSequence(allRulesTogether.get(j).antecedent)){
						count++;
						index.add(j);
				}
			}
			
			
			if(count==classNumber){
				i--;// once there are rules to be removed, needs to reset i.
				int position=0;
				int adapt=0;
				for(int k=0;k<index.size();k++){
					// Indexes were collected in ascending order, so each earlier removal shifts
					// the later ones down by one: [1, 4, 7] removes positions 1, 3 and 5.
					position=index.get(k)+adapt;
					allRulesTogether.remove(position);
					adapt--;
				}
			
			}												
		}		
		return allRulesTogether;

	}//filter

		/**
		 * Counts the rule's eids per class through classIndexTable, using the same offset as
		 * getSizeOfClasses, then divides each count by that class's training size. Class sizes
		 * [40, 60] with 10 and 30 matching ids give [0.25, 0.5], and a class with no training ids
		 * gives NaN.
		 */
		static double[] getFrequencies(int[] sizeOfClasses, Rule rule, int classNum, int NumOfAllItem) {
			
			double [] fres=new double[classNum];
			
			for (int id : rule.eids){	
						fres[classIndexTable.get(id)+classNum-NumOfAllItem]+=1;
					
				}
			
		
		
		for (int i=0; i<classNum;i++){
				fres[i]=fres[i]/sizeOfClasses[i];
				
			}
			
		return fres;
	}
}
