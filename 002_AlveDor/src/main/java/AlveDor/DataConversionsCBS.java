/*
 * Turns one text file per class into a shuffled, integer-coded sequence dataset and writes it out
 * as lines of indexes separated by -1 and ended by -2. The four-argument constructor does all the
 * work in a fixed order: it reads every file into string lines and the item list, shuffles those
 * lines with a fixed seed, keeps the first part of them and encodes that part against the items it
 * uses, then prints. The lists built by each step are instance fields read by the next step, so
 * the steps cannot be reordered. The one-argument constructor only sets the class labels.
 */
package AlveDor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.StringTokenizer;

public class DataConversionsCBS {
	/**
	 * The limit is compared with lineC, which counts finished sequences rather than raw lines, and
	 * it applies to each class file separately.
	 */
	int lineCount=0;// how many line to read, 0=no limit 
	
	public String [] classLabel; // the class labels of this problem
	public String [] datasetsFiles;
	private String outFilename ="";
	private final String outFilename_A ="";
	
	
	int countClass1=0;
	
	PrintStream outResults = null;
	PrintStream outRulesStream =null;
	PrintStream outSystem = System.out;

	// database
	public ArrayList<Object> allItems = new ArrayList<Object>();
	ArrayList<Object> allUsedItems = new ArrayList<Object>();
	private final ArrayList<ArrayList<Object>> translations = new ArrayList<ArrayList<Object>>();
	ArrayList<ArrayList<Integer>> dataConversions = new ArrayList<ArrayList<Integer>>();
	/**
	 * Each inner list is one sequence of indexes into allUsedItems, and its last entry is the
	 * class label's index.
	 */
	public ArrayList<ArrayList<Integer>> dataset = new ArrayList<ArrayList<Integer>>();// encode first
	/**
	 * One string per sequence: its item tokens separated by spaces, followed by the class label,
	 * e.g. "A B C Class2".
	 */
	ArrayList<String>data=new ArrayList<String>();


	
	
	public DataConversionsCBS(int classNum){
		classLabel = new String [classNum]; 
		for(int i=0; i<classLabel.length; i++){
			classLabel[i] = "Class" + Integer.toString(i+1);
		}
	}
	
	/**
	 * classNum is the number of classes and in is a comma-separated list of one file per class, in
	 * class order. out is the result file, and ti, in tenths, is the share of shuffled sequences
	 * kept.
	 */
	public DataConversionsCBS (String classNum, String in,String out,int ti) {  
		classLabel = new String [Integer.parseInt(classNum)];//number of class label 
		for(int i=0; i<classLabel.length; i++){
			classLabel[i] = "Class" + Integer.toString(i+1);// set the class label 1,2,3
		}
		
		datasetsFiles= new String [Integer.parseInt(classNum)];
		// Extra file names beyond classNum are ignored, while too few end the program.
		if(in.split(",").length<Integer.parseInt(classNum)){
			System.out.println("ERROR: the args[0] is too big!");
			System.exit(1);
		}
		for( int i =0; i<datasetsFiles.length;i++){
			datasetsFiles[i]=in.split(",")[i];
		}
		outFilename =out;		
		// If the output file cannot be opened, results go to standard output, which is then left
		// open at the end.
		try {
			outResults = new PrintStream(new FileOutputStream(new File(outFilename)));
		} 
		catch (Exception e) {
			e.printStackTrace();
			outSystem.println("Cannot create results output file! Output on screen used.");
			outResults = System.out;
		} 
		
		//run
		loadDataGetTranslations();
		randomSortData(data);
		// The product is taken before dividing so the integer result is not truncated early: 25
		// sequences with ti=4 keep 100/10 = 10.
		getUsedDatasetAnditems(data.size()*ti/10);
		printToFile_A();
		try {
			if (outResults != System.out)
				outResults.close();
		} catch (Exception e) {
			e.printStackTrace();
			outSystem.println("Error while closing files.");
		} 
	
	}
	
	

	/**
	 * Each non-blank line adds its first whitespace-separated token as one item, and the rest of
	 * the line is ignored. A blank line closes the current sequence if it has any items, so a
	 * sequence is stored only when a blank line follows it. Files are read in class order, and
	 * each stored sequence is tagged with that class's label.
	 */
	private void loadDataGetTranslations() {
		for (int i=0; i<classLabel.length; i++){
			countClass1=0;
		
			try {
				File file = new File(datasetsFiles[i]);
				BufferedReader fin = new BufferedReader(new FileReader(file));
	
	
				ArrayList<Object> translation = new ArrayList<Object>();
				String dataLine = "";// when the translation is complete, store its data line here
				String tmp;
				int flag = 0;
				int lineC = 0;
				
				while (((tmp = fin.readLine()) != null)&& ((lineC < lineCount)||(lineCount==0))){
						
											
					tmp = tmp.trim();
					if (tmp.equals("")) {
							
						if (flag>0){
							
							flag=0;
							//add class label, classLabel[i] to translations
							translation.add(classLabel[i]);
							countClass1++;
							translations.add(translation);
							//add type labels to data line, dataLine
							dataLine=dataLine+ classLabel[i];
							//add data line to data object, data
							data.add(dataLine);
							dataLine = "";
							lineC++;
							translation= new ArrayList<Object>();
						}
						else
						{
							flag=0;
							translation = new ArrayList<Object>();
							dataLine = "";
							continue;
						}
						
					}else {
						StringTokenizer st = new StringTokenizer(tmp);
												
						Object token = st.nextToken().trim();
						flag++;
						dataLine=dataLine+token+" ";
						if (translation.contains(token) == false){
							translation.add(token);
						}
						// allItems keeps the first-seen order of distinct tokens over all files.
						if (allItems.contains(token) == false){
							allItems.add(token);
						}
					}//if-else
				}// while
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
				outSystem.println("Error while reading input file! Exiting.");
				System.exit(1);
			}
			
		}//for
		//add class label to allItems
		for (int i=0; i<classLabel.length; i++){
			// Class labels are appended after every item token, so they occupy the last classNum
			// positions.
			allItems.add(classLabel[i]);
		}
	} // method
	
	/**
	 * Makes two passes over the first lineNum shuffled strings. The first collects distinct item
	 * tokens, skipping the last token (the class label), and then appends every class label; the
	 * second replaces each token with its position in that list. With items A, B, C and two
	 * classes, Class1 is 3 and Class2 is 4, so "A C Class2" becomes [0, 2, 4]. An empty list is
	 * added ahead of each sequence and the unused last one is removed at the end; with lineNum 0
	 * only the initial list is removed.
	 */
	private void getUsedDatasetAnditems(int lineNum) {
		dataset.add(new ArrayList<Integer>());
		
		int lineC = 0;
		try {
			//get all items by using randomly selected lines
			while (lineC <= (lineNum-1)){
				String tmp = data.get(lineC);
				String dataItems[]=tmp.trim().split(" ");
				
				lineC++;
												
				for (int j=0; j<dataItems.length-1; j++ ){
					if (allUsedItems.contains(dataItems[j]) == false){
						allUsedItems.add(dataItems[j]);
					}
				}
				
			} // while
			//add class label to allItems
			for (int i=0; i<classLabel.length;i++){
				allUsedItems.add(classLabel[i]);
			}
			//run dataset.add() by randomly selected lines 
			for (lineC=0; lineC<= (lineNum-1); lineC++)  {
				String tmp = data.get(lineC);
				String dataItems[]=tmp.trim().split(" ");
				for (int j=0; j<dataItems.length-1; j++ ){
					dataset.get(lineC).add(allUsedItems.indexOf(dataItems[j]));					
					
				}
				dataset.get(lineC).add(allUsedItems.indexOf(dataItems[dataItems.length-1]));
				dataset.add(new ArrayList<Integer>());
			}// for
			
			
		} catch (Exception e) {
			e.printStackTrace();
			outSystem.println("Error while reading input file! Exiting.");
			System.exit(1);
		}

		
	
		
		
       //remove the trailing empty entry of dataset
       dataset.remove(dataset.size()-1);
       
    
	} // method
	
	
	/**
	 * Shuffles the given list in place with a fixed seed, so the same input always gets the same
	 * order, and returns that same list.
	 */
	static ArrayList<String> randomSortData(ArrayList<String> dataConversions) {
		Collections.shuffle(dataConversions, new Random(20));
	    return dataConversions;
	}
	// print to file in A format
	private void printToFile_A() {
		
		// Each sequence becomes one line: "ID-" and its position, then every index followed by -1
		// except the last, which is followed by -2. So [0, 2, 4] at position 0 prints "ID-0 0 -1 2
		// -1 4 -2 ".
		for (int i=0; i<dataset.size(); i++ ){
			outResults.print("ID-"+i+" ");
			for (int j=0; j<dataset.get(i).size(); j++ ){
				if (j< dataset.get(i).size()-1 ){
					outResults.print(dataset.get(i).get(j)+" "+"-1"+" ");				
				}
				else
				{
					outResults.println(dataset.get(i).get(j)+" "+"-2"+" ");
				}
			}
		} 
	}
		
	// print to file in SPMF format
	private void  printToFile_SPMF() {
		
		// Same layout as the A format but without the leading ID.
		for (int i=0; i<dataset.size(); i++ ){
			for (int j=0; j<dataset.get(i).size(); j++ ){
				if (j< dataset.get(i).size()-1 ){
					outResults.print(dataset.get(i).get(j)+" "+"-1"+" ");
					
				}
				else
				{
					outResults.println(dataset.get(i).get(j)+" "+"-2"+" ");
				}
			}
		} 
	}
	
}
