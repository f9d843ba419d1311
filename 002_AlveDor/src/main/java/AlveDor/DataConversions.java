/*
 * Converts one text file per class into a single numbered sequence file. Each non-blank line gives
 * its first whitespace token as an item, and a blank line closes a data object. A first pass
 * collects distinct items in first-seen order, then appends one label per class, so item i gets ID
 * i and class c gets ID itemCount + c. A second pass rereads the files, replaces tokens by these
 * IDs and appends the class ID, and printToFile_A writes the result. The passes must run in this
 * order because the IDs come from the finished allItems list.
 */
package AlveDor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class DataConversions {
	/**
	 * Caps the completed data objects read per class file; lineC counts objects, not lines.
	 */
	int lineCount = 25300;

	public String[] classLabel;
	public String[] datasetsFiles;

	private String outFilename = "";
	private final String outFilename_A = "";
	int countClass1 = 0;

	PrintStream outResults = null;
	PrintStream outRulesStream = null;
	PrintStream outSystem = System.out;

	// Mapping the original items into new item IDs //
	public ArrayList<Object> allItems = new ArrayList<Object>();

	private final ArrayList<ArrayList<Object>> translations = new ArrayList<ArrayList<Object>>();

	ArrayList<ArrayList<Integer>> dataConversions = new ArrayList<ArrayList<Integer>>();
	public ArrayList<ArrayList<Integer>> dataset = new ArrayList<ArrayList<Integer>>();

	/**
	 * Only builds the labels, reading and writing no file, so allItems and dataset stay empty.
	 */
	public DataConversions(int classNum){
		classLabel = new String[classNum];
		for (int i = 0; i < classLabel.length; i++) {
			classLabel[i] = "Class" + Integer.toString(i + 1);
		}
	}
	
	/**
	 * Reads one input file per class, translates the items into IDs
	 * and writes the sequences to the output file.
	 */
	public DataConversions(String classNum, String in, String out) {

		classLabel = new String[Integer.parseInt(classNum)];
		for (int i = 0; i < classLabel.length; i++) {
			classLabel[i] = "Class" + Integer.toString(i + 1);
		}

		datasetsFiles = new String[Integer.parseInt(classNum)];

		// Too few file names stops the program, and names beyond classNum are ignored.
		if (in.split(",").length < Integer.parseInt(classNum)) {
			System.out.println("ERROR: the args[0] is too big!");
			System.exit(1);
		}

		for (int i = 0; i < datasetsFiles.length; i++) {
			datasetsFiles[i] = in.split(",")[i];
		}

		outFilename = out;

		// If the file cannot be opened, the sequences go to standard output, which is later left
		// open.
		try { // create the output file
			outResults = new PrintStream(new FileOutputStream(new File(outFilename)));
		} catch (Exception e) {
			e.printStackTrace();
			outSystem.println("Cannot create results output file!"+ " Output on screen used.");
			outResults = System.out;

		}

		loadDataGetTranslations();
		getSequences();
		printToFile_A();

		try { // close files //
			if (outResults != System.out)
				outResults.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			outSystem.println("Error while closing files.");
		}
	}
	
	

	private void printToFile_A() {
		
		// For a sequence [3, 7, 12] at index 0 this prints "ID-0 3 -1 7 -1 12 -2 ", where 12 is
		// the class ID, -1 separates items and -2 ends the sequence.
		for (int i = 0; i < dataset.size(); i++) {
			outResults.print("ID-" + i + " ");
			for (int j = 0; j < dataset.get(i).size(); j++) {
				if (j < dataset.get(i).size() - 1)
					outResults.print(dataset.get(i).get(j) + " " + "-1"
							+ " ");
				else
					outResults.println(dataset.get(i).get(j) + " "
								+ "-2" + " ");
			}
		}
		

	}


	/**
	 * Load data and save item object
	 */
	private void loadDataGetTranslations() {

		for (int i = 0; i < classLabel.length; i++) {
			countClass1 = 0;
			try {
				File file = new File(datasetsFiles[i]);
				BufferedReader fin = new BufferedReader(
						new FileReader(file));
				String tmp;
				ArrayList<Object> translation = new ArrayList<Object>();

				int flag = 0;
				int lineC = 0;
				while ((tmp = fin.readLine()) != null && lineC < lineCount) {
					tmp = tmp.trim();

					// A blank line after at least one item closes the object and tags it with the
					// class name; a blank line with no items before it is skipped.
					if (tmp.equals("")) { // new data object
						if (flag > 0) {
							flag = 0;
							translation.add(classLabel[i]);

							countClass1++;
							translations.add(translation);
							lineC++;
							translation = new ArrayList<Object>();
							continue;
						} else {
							flag = 0;
							translation = new ArrayList<Object>();
							continue;
						}
					} else {
						StringTokenizer st = new StringTokenizer(tmp);
						Object token = st.nextToken().trim();
						flag++;

						// keep each item once per data object //
						if (!translation.contains(token))
							translation.add(token);

						// ---------------allItems is distinct
						// ---------------//
						if (!allItems.contains(token)) {
							// Each token appears once across all classes, so its index here is its
							// ID.
							allItems.add(token);
						}

					}
				}
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
				outSystem
						.println("Error while reading input file! Exiting.");
				System.exit(1);
			}
		}// for
		
		// Labels go after every item, so they take the last classLabel.length IDs.
		for (int i = 0; i < classLabel.length; i++) {
			allItems.add(classLabel[i]);
		}
		
		System.out.println("The number of items: " + (allItems.size() - classLabel.length));
	}

	/**
	 * Translation each item
	 */
	private void getSequences() {

		int count = 0;

		// The last list in dataset always collects the next object's items and is removed at the
		// end.
		dataset.add(new ArrayList<Integer>());

		for (int i = 0; i < classLabel.length; i++) {
			int countRealseq = 0;

			try {
				File file = new File(datasetsFiles[i]);
				BufferedReader fin = new BufferedReader(
						new FileReader(file));

				String tmp;
				int flag = 0;
				int lineC = 0;

				while ((tmp = fin.readLine()) != null && lineC < lineCount) {
					tmp = tmp.trim();

					if (tmp.equals("")) { // new event sequence
						// Class i gets ID allItems.size() - (classLabel.length - i); with 5 items
						// and 3 classes, size is 8, so class index 1 gets 6.
						if (flag > 0) { // at least one event in the sequence:
										// //

							flag = 0;
							// Add the class label at the end of sequence:
							dataset.get(count).add(
									allItems.size() - (classLabel.length - i));

							count++;
							countRealseq++;
							dataset.add(new ArrayList<Integer>());
							lineC++;
							continue;
						} else {
							flag = 0;
							dataset.get(count).clear();
							continue;
						}
					} else {
						StringTokenizer st = new StringTokenizer(
								tmp);
						Object token = st.nextToken().trim();

						// Unlike the first pass, repeated items within an object are kept in file
						// order.
						dataset.get(count).add(allItems.indexOf(token));
						flag++;

					}
				}
				// An object with no blank line after it is dropped, as loadDataGetTranslations does.
				dataset.get(count).clear();
				fin.close();

				System.out.println("The number of sequences in class"+ Integer.toString(i + 1) + ": " + countRealseq);
			} catch (Exception e) {
				e.printStackTrace();
				outSystem
						.println("Error while reading input file! Exiting.");
				System.exit(1);
			}

		}

		dataset.remove(dataset.size() - 1);

	}
}
