/*
 * Reads one sequence file per class and turns each blank-line-separated block of lines into an
 * item sequence tagged with its class label. It then shuffles the sequences with a fixed seed and
 * converts them into DataObject rows, whose items and label are indices into an item list. The
 * three-argument constructor indexes against allItems, the full alphabet, and also keeps
 * per-sequence item sets in translations. The four-argument one keeps only a leading share of the
 * shuffled sequences and indexes against allUsedItems, which is built from that share alone. In
 * both lists the class labels are appended after the items, so each label index is larger than
 * every item index.
 */
package CalviVan;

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
	public String[] classLabel;
	public String[] datasetsFiles;

	/**
	 * Caps the number of stored sequences per class file; a loader stops reading a file once that
	 * many are stored, and the default 0 means no cap.
	 */
	int lineCount = 0;
	
	/**
	 * Number of sequences stored from the class file currently being read; it is reset at the
	 * start of each file and printed after it.
	 */
	int countClass1=0;
	
	PrintStream outSystem = System.out;
	
	public ArrayList<String> allItems = new ArrayList<String>(); // contains the items followed by the class labels
	public ArrayList<String> allUsedItems = new ArrayList<String>(); // only the used items
	
	/**
	 * One set of distinct item indices per stored sequence, kept in the same order as data so that
	 * entry k describes sequence k.
	 */
	public ArrayList<HashSet<Integer>> translations = new ArrayList<HashSet<Integer>>();
	public ArrayList<DataObject> dataset = new ArrayList<DataObject>();
	/**
	 * Raw sequences as text: items separated by single spaces, with the class label as the last
	 * token, e.g. "a b a Class2".
	 */
	ArrayList<String> data = new ArrayList<String>();
	
	/**
	 * Only builds the labels Class1..ClassN; no file is read, so every list stays empty.
	 */
	public DataConversions(int classNum) {
		classLabel = new String[classNum];
		for (int i = 0; i < classLabel.length; i++) {
			classLabel[i] = "Class" + Integer.toString(i + 1);

		}
		
	}
	
	/**
	 * classNum counts the files; in holds their paths separated by commas, and the i-th file
	 * supplies the sequences for label Class(i+1).
	 */
	public DataConversions(String classNum, String in, String out) {
		classLabel = new String[Integer.parseInt(classNum)];
		for (int i = 0; i < classLabel.length; i++) {
			classLabel[i] = "Class" + Integer.toString(i + 1);

		}
		datasetsFiles = new String[Integer.parseInt(classNum)];
		// Paths beyond classNum are ignored; too few paths end the program.
		if(in.split(",").length < Integer.parseInt(classNum)) {
			System.out.println("ERROR: the args[0] is too big!");
			System.exit(1);
		}
		for(int i = 0; i < datasetsFiles.length; i++) {
			datasetsFiles[i] = in.split(",")[i];
		}
		loadDataGetTranslations();
		// Both lists are shuffled with a new Random seeded 20. Because they have equal length,
		// Collections.shuffle makes the same swaps on each, so translations stays aligned with
		// data, and the order is the same on every run.
		randomSortData(data);
		randomSortTrans(translations);
		getUsedDatasetAnditems(data.size());
	}
	
	
	/**
	 * ti picks how many tenths of the shuffled sequences to keep; translations are built later
	 * from that subset instead of during loading.
	 */
	public DataConversions(String classNum, String in, String out, int ti) {
		classLabel = new String[Integer.parseInt(classNum)];
		for (int i = 0; i < classLabel.length; i++) {
			classLabel[i] = "Class" + Integer.toString(i + 1);

		}
		datasetsFiles = new String[Integer.parseInt(classNum)];
		if(in.split(",").length < Integer.parseInt(classNum)) {
			System.out.println("ERROR: the args[0] is too big!");
			System.exit(1);
		}
		for(int i = 0; i < datasetsFiles.length; i++) {
			datasetsFiles[i] = in.split(",")[i];
		}
		loadData();
		randomSortData(data);
		// Integer arithmetic truncates: 95 sequences with ti 3 give 285/10 = 28 lines.
		getUsedDatasetAnditemsT(data.size() * ti/10);
	}

	/**
	 * Makes two passes over the first lineNum lines. The first collects distinct items in
	 * first-seen order, skipping each line's final label token. The second maps each line's items
	 * to their positions in that list, and row ids are the line positions 0..lineNum-1.
	 */
	private void getUsedDatasetAnditemsT(int lineNum) {
		try {
			for (int lineC = 0; lineC <= lineNum-1; lineC++) {
				String tmp = data.get(lineC);

				String[] items = tmp.trim().split(" ");

				for (int j = 0; j < items.length - 1; j++) {
					if (allUsedItems.contains(items[j]) == false)
						allUsedItems.add(items[j]);
				}
			}
			// add all label items
			for (int i = 0; i < classLabel.length; i++) {
				// Labels are appended even when no kept line uses them, so every label lookup
				// below finds an index.
				allUsedItems.add(classLabel[i]);
			}
			
			for (int lineC = 0; lineC <= lineNum-1; lineC++) {
				HashSet<Integer> translation = new HashSet<Integer>();
				String tmp = data.get(lineC);
				String[] items = tmp.trim().split(" ");
				
				ArrayList<Integer> seq = new ArrayList<Integer>();
				for (int j = 0; j < items.length - 1; j++) {
					int item = allUsedItems.indexOf(items[j]);
					translation.add(item);
					seq.add(allUsedItems.indexOf(items[j]));
				}
				translations.add(translation);
				// The label index falls among the appended labels; e.g. with used items a and b,
				// Class1 maps to 2.
				DataObject d = new DataObject(seq, allUsedItems.indexOf(items[items.length - 1]), lineC);
				dataset.add(d);
			}
				
			

		} catch (Exception e) {
			e.printStackTrace();
			outSystem.println("Error while reading input file! Exiting.");
			System.exit(1);
		}
	}


	/**
	 * Each line contributes only its first whitespace-separated token, and a blank line closes the
	 * current sequence. A block with no tokens, such as repeated blank lines, is dropped. Tokens
	 * that are not followed by a blank line before the end of the file are not stored.
	 */
	private void loadData() {
		int sumLength = 0;
		for (int i = 0; i < classLabel.length; i++) {
			countClass1 = 0;
			try {
				// reading the input data
				File file = new File(datasetsFiles[i]);
				BufferedReader fin = new BufferedReader(new FileReader(file));
				
				String line = "";
				String tmp;
				String token;
				int flag = 0;
				int minLenth = 0;
			

				int lineC = 0;
				while ((tmp = fin.readLine()) != null) {

					if (lineC >= lineCount && lineCount != 0)
						break;

					// for each line of the input
					
					tmp = tmp.trim();
					if (tmp.equals("")) {// empty line
						// minLenth is 0, so only empty blocks are skipped here.
						if (flag <= minLenth) {
							flag = 0;
							line = "";
							continue;
						}

						sumLength += flag;
						flag = 0;
						countClass1 ++;
						line += classLabel[i];
						data.add(line);
						line = "";
						lineC++;
						continue;
					}
					StringTokenizer st = new StringTokenizer(tmp);

					token = st.nextToken().trim(); // get first token
					flag++;

					line += token + " "; // add the token to the line

					// add to alphabet
					if (allItems.contains(token) == false)
						allItems.add(token);
					
				}
				fin.close();

			} catch (Exception e) {
				outSystem.println("Error while reading input file " + e.getMessage() + "! Exiting.");
				System.exit(1);
			}
			System.out.println("The size of class " + (i+1) + " is: " + countClass1);
		}
		
		
		

		// add all label items
		for (int i = 0; i < classLabel.length; i++) {
			allItems.add(classLabel[i]);
		}
		System.out.println("The number of items: " + (allItems.size() - classLabel.length));
		// With no stored sequences this divides 0 by 0 and prints NaN.
		System.out.println("Average length of a sequence: " + (float)sumLength/data.size());
	}
	
	/**
	 * Reads the files the same way as loadData, but also records, for each stored block, the set
	 * of item indices. These indices into allItems do not shift later, because items are only
	 * appended.
	 */
	private void loadDataGetTranslations() {
		int sumLength = 0;
		for (int i = 0; i < classLabel.length; i++) {
			countClass1 = 0;
			try {
				// reading the input data
				File file = new File(datasetsFiles[i]);
				BufferedReader fin = new BufferedReader(new FileReader(file));
				HashSet<Integer> translation = new HashSet<Integer>();
				String line = "";
				String tmp;
				String token;
				int flag = 0;
				int minLenth = 0;
			

				int lineC = 0;
				while ((tmp = fin.readLine()) != null) {

					if (lineC >= lineCount && lineCount != 0)
						break;

					// for each line of the input
					
					tmp = tmp.trim();
					if (tmp.equals("")) {// empty line
						if (flag <= minLenth) {
							flag = 0;
							// The set is discarded along with the empty block, so it cannot carry
							// over into the next sequence.
							translation = new HashSet<Integer>();
							line = "";
							continue;
						}

						sumLength += flag;
						flag = 0;
						countClass1 ++;
						translations.add(translation);
						line += classLabel[i];
						data.add(line);
						line = "";
						lineC++;
						translation = new HashSet<Integer>();
						continue;
					}
					StringTokenizer st = new StringTokenizer(tmp);

					token = st.nextToken().trim(); // get first token
					flag++;

					line += token + " "; // add the token to the line

					// add to alphabet
					if (allItems.contains(token) == false)
						allItems.add(token);
					
					translation.add(allItems.indexOf(token));
				}
				fin.close();

			} catch (Exception e) {
				outSystem.println("Error while reading input file " + e.getMessage() + "! Exiting.");
				System.exit(1);
			}
			System.out.println("The size of class " + (i+1) + " is: " + countClass1);
		}
		
		
		

		// add all label items
		for (int i = 0; i < classLabel.length; i++) {
			allItems.add(classLabel[i]);
		}
		System.out.println("The number of items: " + (allItems.size() - classLabel.length));
		System.out.println("Average length of a sequence: " + (float)sumLength/data.size());
	}

	/**
	 * Converts the first lineNum lines into DataObject rows using allItems indices. A row's id is
	 * its position after shuffling, which matches the index of its translations entry.
	 */
	private void getUsedDatasetAnditems(int lineNum) {
		try {
			for (int lineC = 0; lineC <= lineNum-1; lineC++) {
				
				String tmp = data.get(lineC);


				String[] items = tmp.trim().split(" ");

				
				ArrayList<Integer> seq = new ArrayList<Integer>();
				for (int j = 0; j < items.length - 1; j++) {
					
					seq.add(allItems.indexOf(items[j]));
				}
				DataObject d = new DataObject(seq, allItems.indexOf(items[items.length - 1]), lineC);
				dataset.add(d);
			}
				
			

		} catch (Exception e) {
			e.printStackTrace();
			outSystem.println("Error while reading input file! Exiting.");
			System.exit(1);
		}
	}

	/**
	 * Shuffles in place and returns the same list.
	 */
	static ArrayList<String> randomSortData(ArrayList<String> dataConversions) {
		Collections.shuffle(dataConversions, new Random(20));
		return dataConversions;
	}
	
	static ArrayList<HashSet<Integer>> randomSortTrans(ArrayList<HashSet<Integer>> dataConversions) {
		Collections.shuffle(dataConversions, new Random(20));
		return dataConversions;
	}
}
