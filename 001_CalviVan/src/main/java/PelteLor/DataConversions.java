/*
 * Reads one sequence file per class and turns the sequences into DataObject records of integer
 * item indices, each with a class-label index. In each file, a non-blank line adds its first
 * whitespace token as an item, and a blank line closes a sequence. The loaders fill the shared
 * lists data (one space-separated string per sequence, ending in its label) and allItems (distinct
 * tokens in first-seen order, then the class labels); loadDataGetTranslations also fills
 * translations. The file-reading constructors then shuffle with a fixed seed and convert a prefix
 * of data into dataset, while the int constructor only names the labels.
 */
package PelteLor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.StringTokenizer;

public class DataConversions {

	/**
	 * Per-file cap on stored sequences; 0 means no cap, so each file is read to its end.
	 */
	int lineCount = 0;
	/**
	 * Sequences stored from the file being read; reset before each class file and printed as that
	 * class's size.
	 */
	int countClass1;
	public String[] datasetsFiles;
	public String[] classLabel;
	PrintStream outSystem;
	ArrayList<String> allItems;
	ArrayList<String> allUsedItems;
	/**
	 * One item-index set per stored sequence, in the same order as data, so entry i describes data
	 * line i.
	 */
	ArrayList<HashSet<Integer>> translations;
	ArrayList<DataObject> dataset;
	ArrayList<String> data;

	public DataConversions(int classNum) {
		this.countClass1 = 0;
		this.outSystem = System.out;
		this.allItems = new ArrayList<String>();
		this.allUsedItems = new ArrayList<String>();
		this.translations = new ArrayList<HashSet<Integer>>();
		this.dataset = new ArrayList<DataObject>();
		this.data = new ArrayList<String>();
		this.classLabel = new String[classNum];
		// classNum 3 gives Class1, Class2, Class3.
		for (int i = 0; i < classLabel.length; i++)
			classLabel[i] = "Class" + Integer.toString(i + 1);
	}// constructor that only sets up the class labels

	public DataConversions(String classNum, String in, String out) {
		this.countClass1 = 0;
		this.outSystem = System.out;
		this.allItems = new ArrayList<String>();
		this.allUsedItems = new ArrayList<String>();
		this.translations = new ArrayList<HashSet<Integer>>();
		this.dataset = new ArrayList<DataObject>();
		this.data = new ArrayList<String>();
		this.classLabel = new String[Integer.parseInt(classNum)];
		for (int i = 0; i < classLabel.length; i++)
			classLabel[i] = "Class" + Integer.toString(i + 1);
		datasetsFiles = new String[Integer.parseInt(classNum)];
		// For example, "a.txt,b.txt" with classNum 3 exits here; paths beyond classNum are
		// ignored.
		if (in.split(",").length < Integer.parseInt(classNum)) {
			System.out.println("ERROR: the args[0] is too big!");
			System.exit(1);
		}
		for (int i = 0; i < datasetsFiles.length; i++)
			datasetsFiles[i] = in.split(",")[i];
		
		loadDataGetTranslations();

		// Both shuffles use a fresh Random(20) on lists of equal length, since one translation is
		// added per data line, so they apply the same permutation and keep the two lists aligned.
		randomSortData(data);
		randomSortTrans(translations);
		// Every shuffled line becomes a DataObject whose id is its shuffled position.
		getUsedDatasetAnditems(data.size());
		
	}// constructor

	public DataConversions(String classNum, String in, String out, int ti) {
		this.countClass1 = 0;
		this.outSystem = System.out;
		this.allItems = new ArrayList<String>();
		this.allUsedItems = new ArrayList<String>();
		this.translations = new ArrayList<HashSet<Integer>>();
		this.dataset = new ArrayList<DataObject>();
		this.data = new ArrayList<String>();
		this.classLabel = new String[Integer.parseInt(classNum)];
		for (int i = 0; i < classLabel.length; i++)
			classLabel[i] = "Class" + Integer.toString(i + 1);
		datasetsFiles = new String[Integer.parseInt(classNum)];
		if (in.split(",").length < Integer.parseInt(classNum)) {
			System.out.println("ERROR: the args[0] is too big!");
			System.exit(1);
		}
		for (int i = 0; i < datasetsFiles.length; i++)
			datasetsFiles[i] = in.split(",")[i];
		loadData();// 不需要translation的
		// Translations are built later from the shuffled order; the kept prefix uses integer
		// division, e.g. 250 lines with ti 4 keep 100, and ti 10 keeps all.
		randomSortData(data);
		//get the first ti/10 of data
		getUsedDatasetAnditemsT(data.size() * ti / 10);
	}

	
/**
 * Builds a separate vocabulary, allUsedItems, from only the first lineNum lines, so items seen
 * only in later lines get no index; labels are appended after those items. A second pass maps each
 * kept line to both a DataObject and a translation set, indexed against allUsedItems and in the
 * same order.
 */
private void getUsedDatasetAnditemsT(int lineNum) {
		
		try {
		
			int lineC = 0;
			
			while (lineC <= lineNum-1) {//for items
				String tmp = data.get(lineC);
				String[] items = tmp.trim().split(" ");
				// The last token is the class label, so it is left out of the items.
				for (int j = 0; j < items.length - 1; j++) {
					if (!this.allUsedItems.contains(items[j]))
						this.allUsedItems.add(items[j]);
				}
				lineC++;
			}
			for (int i = 0; i < classLabel.length; i++)
				this.allUsedItems.add(this.classLabel[i]);
			lineC = 0;
			while (lineC <= lineNum-1) {
				HashSet<Integer> translation = new HashSet<Integer>();
				String tmp = data.get(lineC);
				String[] items = tmp.trim().split(" ");
				ArrayList<Integer> seq = new ArrayList<Integer>();
				for (int j = 0; j < items.length - 1; j++) {
					// for sequence
					int item = this.allUsedItems.indexOf(items[j]);
					// The set keeps each item once, while seq keeps every occurrence in order.
					translation.add(item);
					seq.add(this.allUsedItems.indexOf(items[j]));
				}
				this.translations.add(translation);
				DataObject d = new DataObject(seq,
						this.allUsedItems.indexOf(items[items.length - 1]), lineC);
				this.dataset.add(d);
				lineC++;
			}
			
		} catch (Exception e) {
			// Any failure, such as lineNum above data.size() when ti exceeds 10, prints the trace
			// and ends the program.
			e.printStackTrace();
			outSystem.println("Error while reading input file! Exiting.");
			System.exit(1);
		}
	}


	
	
	/**
	 * A sequence is stored only when a blank line closes it and it holds more than minLenth (0)
	 * items, so a blank line directly after another stored blank line just resets the buffers. Any
	 * read failure ends the program.
	 */
	private void loadData() 
	  {
	    int sumLength=0;
	    for (int i=0;i<classLabel.length;i++)
	    {
	    	countClass1=0;
	    try
	    {
	      File file = new File(datasetsFiles[i]);
	      BufferedReader fin = new BufferedReader(new FileReader(file));
	      
	      String line="";
	      String tmp;
	      int flag=0;
	      int minLenth=0;
	      int lineC = 0;
	      
	      // lineC counts stored sequences, so a positive lineCount stops reading once that many
	      // are kept from this file.
	      while (((tmp = fin.readLine()) != null)&&(lineC < lineCount || this.lineCount==0))
	      {
	        tmp = tmp.trim();
	        if (tmp.equals("")) {
	        	if(flag>minLenth){ 
						sumLength=sumLength+flag;
						flag=0;
						countClass1++;
						// The label ends the string, e.g. items a and b in class 2 give "a b
						// Class2".
						line+=classLabel[i];
						data.add(line);
						line="";		
						lineC++;
	        	}else{
						flag=0;
						line="";
						}
	        }
	        else
	        {
	          StringTokenizer st = new StringTokenizer(tmp);
	          String token = st.nextToken().trim();		
				flag++;
				 line+=token+" ";
	          if (allItems.contains(token) == false) 
	          {
	            allItems.add(token);
	          }
	          
	        }
	      }
	      fin.close();
	    } 
	    catch (Exception e) 
	    {
	      outSystem.println("Error while reading input file " + e.getMessage() + "! Exiting.");
	      System.exit(1);  
	      }
	    System.out.println("The size of class "+(i+1)+" is: "+this.countClass1);	    
	    }
	    // Labels come after every item, so with 50 items Class1 gets index 50; this is why the
	    // printed count subtracts classLabel.length.
	    for (int i=0;i<classLabel.length;i++)
	    	this.allItems.add(classLabel[i]);
	    System.out.println("The number of items: "+ (this.allItems.size()-classLabel.length));
	    // Float division, so zero sequences gives NaN rather than an exception.
	    System.out.println("Average length of a sequence: "+(float)(sumLength)/data.size());
	  }
	  
	/**
	 * Follows loadData's reading rules and also builds one set of allItems indices per stored
	 * sequence.
	 */
	private void loadDataGetTranslations() 
	  {
	    int sumLength=0;
	    for (int i=0;i<classLabel.length;i++)
	    {
	    	countClass1=0;
	    try
	    {
	      File file = new File(datasetsFiles[i]);
	      BufferedReader fin = new BufferedReader(new FileReader(file));
	      HashSet<Integer> translation = new HashSet<Integer>();
	      String line="";
	      String tmp;
	      int flag=0;
	      int minLenth=0;
	      int lineC = 0;
	      
	      while (((tmp = fin.readLine()) != null)&&(lineC < lineCount || this.lineCount==0))
	      {
	        tmp = tmp.trim();
	        if (tmp.equals("")) {
	        	if(flag>minLenth){ 
						sumLength=sumLength+flag;
						flag=0;
						countClass1++;
						
						this.translations.add(translation);
						line+=classLabel[i];
						data.add(line);
						line="";		
						lineC++;
						translation = new HashSet<Integer>();

	        	}else{
						flag=0;
						translation = new HashSet<Integer>();
						line="";
						}
	        }
	        else
	        {
	          StringTokenizer st = new StringTokenizer(tmp);
	          String token = st.nextToken().trim();		
				flag++;
				line+=token+" ";
	          if (allItems.contains(token) == false) 
	          {
	            allItems.add(token);
	          }
	          // The token was added just above if new, so indexOf never returns -1 here.
	          translation.add(this.allItems.indexOf(token));
	          
	        }
	      }
	      fin.close();
	    } 
	    catch (Exception e) 
	    {
	      outSystem.println("Error while reading input file " + e.getMessage() + "! Exiting.");
	      System.exit(1);  
	      }
	    System.out.println("The size of class "+(i+1)+" is: "+this.countClass1);	    
	    }
	    for (int i=0;i<classLabel.length;i++)
	    	this.allItems.add(classLabel[i]);
	    System.out.println("The number of items: "+ (this.allItems.size()-classLabel.length));
	    System.out.println("Average length of a sequence: "+(float)(sumLength)/data.size());
	  }
	
	/**
	 * Maps the first lineNum lines to DataObjects through allItems; each indexOf call scans the
	 * list.
	 */
	private void getUsedDatasetAnditems(int lineNum) {
		
		try {
			
			int lineC = 0;
			
			while (lineC <= lineNum-1) {
				String tmp = data.get(lineC);
				String[] items = tmp.trim().split(" ");
				ArrayList<Integer> seq = new ArrayList<Integer>();
				for (int j = 0; j < items.length - 1; j++) {
					// for sequence
					seq.add(this.allItems.indexOf(items[j]));			
				}
				// The label resolves to its index after all items.
				DataObject d = new DataObject(seq,
						this.allItems.indexOf(items[items.length - 1]), lineC);
				this.dataset.add(d);
				lineC++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			outSystem.println("Error while reading input file! Exiting.");
			System.exit(1);
		}
	}
	
	/**
	 * Shuffles in place with a fresh Random(20), so a given input order always yields the same
	 * result; the argument itself is returned.
	 */
	static ArrayList<String> randomSortData(ArrayList<String> dataConversions) {

		Collections.shuffle(dataConversions, new Random(20));
		return dataConversions;
	}
	/**
	 * Uses the same seeded shuffle as randomSortData, so lists of equal length get the same
	 * permutation.
	 */
	static ArrayList<HashSet<Integer>> randomSortTrans(ArrayList<HashSet<Integer>> dataConversions) {

		Collections.shuffle(dataConversions, new Random(20));
		return dataConversions;
	}
	
}
