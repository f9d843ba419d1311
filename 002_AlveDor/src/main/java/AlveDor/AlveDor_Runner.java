/*
 * Runs ten-fold cross validation on a labelled sequence dataset and prints average accuracy,
 * average rule count and runtime. DataConversions turns the per-class input files into one
 * numbered sequence file. SequenceDatabase reads that file back and splits a shuffled copy into
 * ten parts, and one MyThread is built per fold. The averaging then reads the static arrays
 * MyThread.accuracy and MyThread.rules right after the ten constructors.
 */
package AlveDor;

import AlveDor.spade.idlists.creators.IdListBitmapCreator;
import AlveDor.spade.idlists.creators.IdListCreator;
import AlveDor.spade.items.creators.AbstractionCreator;
import AlveDor.spade.items.creators.SequentialAbstractionCreator;
import AlveDor.spade.items.database.SequenceDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AlveDor_Runner {

	public static void main(String[] args) throws IOException {

		/**
		 * Convert the original dataset to base on 0
		 */
		DataConversions data = new DataConversions(args[0], args[1], args[7]);

		/**
		 * Save all items
		 */
		AlveDor_Runner.setAllItems(data.allItems);

		/**
		 * Load data
		 */
		AbstractionCreator abstractionCreator = SequentialAbstractionCreator
				.getInstancia();
		IdListCreator idListCreator = IdListBitmapCreator.getInstance();

		SequenceDatabase sequenceDatabase = new SequenceDatabase(
				abstractionCreator, idListCreator);
		// Reads the file DataConversions just wrote to args[7], so the conversion has to come
		// first.
		sequenceDatabase.loadFile(args[7]);

		/**
		 * Distribute data into sets for running the 10-fold cross validation
		 */
		List<List<DataObject>> tenthDataSets = sequenceDatabase
				.createTenthsDataSets(AlveDor_Runner
						.randomSortData(sequenceDatabase.getDataObject()));

		// args[6] holds at most args[0] comma-separated thresholds, and classes without one keep
		// 0.0; for example args[0]=3 and args[6]="0.1,0.2" give {0.1, 0.2, 0.0}.
		int classNum = Integer.parseInt(args[0]);
		double[] fres = new double[classNum];
		for (int i = 0; i < args[6].split(",").length; i++) {
			fres[i] = Double.parseDouble(args[6].split(",")[i]);
		}

		System.out
				.println("AlveDor       Frequency threshold: " + fres[0]);
		System.out.println("Max length of sequencial patterns:"
				+ Integer.parseInt(args[5]));
		System.out.println("No confidence threshold, no interestingness threshold.");
		
		/**
		 * Run AlveDor
		 */
		long timeStart = System.currentTimeMillis();

		MyThread t[] = new MyThread[10];

		// Fold index i is the last argument, tying thread i to slot i of the static result arrays.
		for (int i = 0; i < 10; i++) {
			t[i] = new MyThread(tenthDataSets, allItems, args[0], args[1],
					args[2], args[3], args[4], args[5], fres, args[7], args[8],
					i);
		}

		double[] accuracy = MyThread.accuracy;

		/**
		 * Compute the average accuracy;
		 */
		double sum = 0;
		for (int i = 0; i < 10; i++) {
			sum += accuracy[i];
		}
		System.out.println("Average accuracy 10 fold cross validation:"
				+ sum / 10.0 + "%");

		double rulesCount[] = MyThread.rules;
		// The next reader of MyThread.rules gets a fresh zeroed array.
		MyThread.rules = new double[10];

		double sumr = 0;
		for (int i = 0; i < 10; i++) {
			sumr += rulesCount[i];
		}

		System.out.println("Average Number of rules:" + sumr / 10.0);

		long timeEnd = System.currentTimeMillis();

		// For example 125430 ms prints 125.43s, 2m 5s 430 ms.
		System.out.println("Runtime:" +
								(float) (timeEnd - timeStart) / 1000 + "s   or  " +
								(timeEnd - timeStart) / 60000 + "m " +
								(timeEnd - timeStart) % 60000 / 1000 +	"s "+
								(timeEnd - timeStart) % 1000 + " ms");

		System.out.println("-------------------------------- end ------------------------------------\n");
	}

	ArrayList<Rule> rules = new ArrayList<Rule>();

	static ArrayList<Object> allItems;

	public static void setAllItems(ArrayList<Object> items) {
		allItems = items;
	}

	/**
	 * Shuffle the data objects with a fixed seed
	 * 
	 * @param dataConversions
	 *            : dataset
	 * @return data set
	 */
	static List<DataObject> randomSortData(List<DataObject> dataConversions) {
		// Seed 20 makes the in-place shuffle, and so the fold split, repeat for the same input
		// order.
		Collections.shuffle(dataConversions, new Random(20));
		return dataConversions;
	}
}
