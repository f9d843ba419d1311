/*
 * Repeats the ten-fold cross validation of AlveDor_Runner for ten steps, ti from 1 to 10. Each
 * step builds its dataset with DataConversionsCBS and prints item and object counts beside
 * accuracy, rule count and runtime. Each step rebuilds the item list, the sequence database and
 * the ten MyThread folds. Only MyThread's static result arrays outlive a step, which is why the
 * rule array is reset after it is read.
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

/**
 *  Increase the number of sequences in ten steps to test the scalability
 */

public class AlveDor_Scalability {

	public static void main(String[] args) throws IOException {

		// ti is handed to DataConversionsCBS, which writes that step's data to args[7] before it
		// is loaded below.
		for(int ti=1; ti<=10; ti++){
			
			DataConversionsCBS data = new DataConversionsCBS(args[0], args[1], args[7], ti);
			
			/**
			 * Save all items
			 */
			AlveDor_Scalability.setAllItems(data.allUsedItems);
			
			/**
			 * Load data
			 */
			AbstractionCreator abstractionCreator = SequentialAbstractionCreator.getInstancia();
			IdListCreator idListCreator = IdListBitmapCreator.getInstance();
			
			SequenceDatabase sequenceDatabase = new SequenceDatabase(abstractionCreator, idListCreator);
			// Reads the file DataConversionsCBS wrote to args[7]. Unlike AlveDor_Runner, the
			// objects go into folds in load order, without randomSortData.
			sequenceDatabase.loadFile(args[7]);
			
			/**
			 * Distribute data into sets for running the 10-fold cross validation
			 */
			List<List<DataObject>> tenthDataSets = sequenceDatabase.createTenthsDataSets(sequenceDatabase.getDataObject());
			
			int classNum = Integer.parseInt(args[0]);
			// Same threshold rule as the runner: args[6] may hold at most args[0] comma-separated
			// values, and classes without one stay 0.0.
			double[] fres = new double[classNum];
			for(int i=0; i<args[6].split(",").length; i++){
				fres[i] = Double.parseDouble(args[6].split(",")[i]);
			}

			// Subtracts args[0] so the one entry per class in allItems is left out of the item
			// count.
			System.out.println("The number of all items: " + (allItems.size()-Integer.parseInt(args[0])));
			System.out.println("The number of data objects: " + data.dataset.size());
					
			System.out.println("AlveDor       Frequency threshold: " + fres[0]);
			System.out.println("Max length of sequencial patterns:" + Integer.parseInt(args[5]));
			System.out.println("No confidence threshold, no interestingness threshold.");
				
			/**
			 * Run AlveDor
			 */
			long timeStart = System.currentTimeMillis();
			
			MyThread t[] = new MyThread[10];
			
			for (int i = 0; i < 10; i++) {
				// Fold index i as last argument ties thread i to slot i of MyThread.accuracy and
				// MyThread.rules.
				t[i] = new MyThread(tenthDataSets, allItems, args[0], args[1], args[2], args[3], args[4], args[5], fres, args[7], args[8], i);
			}
			
			double[] accuracy = MyThread.accuracy;
			
			/**
			 * Compute the average accuracy;
			 */
			double sum = 0;
			for (int i = 0; i < 10; i++) {
				sum += accuracy[i];
			}
			System.out.println("Average accuracy 10 fold cross validation:" + sum / 10.0 + "%");
			
			double rulesCount[] = MyThread.rules;
			// Gives the next step a zeroed rule array instead of this step's counts.
			MyThread.rules = new double[10];
			
			double sumr = 0;
			for (int i = 0; i < 10; i++) {
				sumr += rulesCount[i];
			}
			
			System.out.println("Average Number of rules:" + sumr / 10.0);
			
			long timeEnd = System.currentTimeMillis();
			
			// For example 61500 ms prints 61.5s, 1m 1s 500 ms.
			System.out.println("Runtime:" +
					(float) (timeEnd - timeStart) / 1000 + "s   or  " +
					(timeEnd - timeStart) / 60000 + "m " +
					(timeEnd - timeStart) % 60000 / 1000 +	"s "+
					(timeEnd - timeStart) % 1000 + " ms");
			
			System.out.println("-------------------------------- end ------------------------------------\n");
			
		}

	}

	ArrayList<Rule> rules = new ArrayList<Rule>();

	static ArrayList<Object> allItems;

	public static void setAllItems(ArrayList<Object> items) {
		// Replaced on every step with that step's item list.
		AlveDor_Scalability.allItems = items;
	}

	/**
	 * Shuffle the data objects with a fixed seed
	 * 
	 * @param dataConversions
	 *            : dataset
	 * @return data set
	 */
	static List<DataObject> randomSortData(List<DataObject> dataConversions) {
		Collections.shuffle(dataConversions, new Random(20));
		return dataConversions;
	}

}
