package AlveDor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import AlveDor.spade.items.Item;
import AlveDor.spade.items.Itemset;
import AlveDor.spade.items.Sequence;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * Items are 0 to 2 and the labels of the two classes 3 and 4.
 */
public class NaiveBayesTest {
	final ArrayList<Object> allItems = new ArrayList<Object>(Arrays.asList("a", "b", "c", "Class1", "Class2"));

	static Sequence sequence(int id, int... items) {
		Sequence s = new Sequence(id);
		for (int item : items) {
			s.addItemset(new Itemset(new Item(item)));
		}
		return s;
	}

	@Test
	public void theClassWithTheHighestPriorTimesFeatureFrequenciesWins() {
		BuildingClassifierAndTest_NaiveBayes bayes = new BuildingClassifierAndTest_NaiveBayes(2);
		List<Feature> features = Arrays.asList(new Feature(sequence(-1, 0, 1), new double[] { 0.8, 0.1 }),
				new Feature(sequence(-1, 2), new double[] { 0.2, 0.9 }));
		List<DataObject> test = Arrays.asList(new DataObject(sequence(0, 0, 2, 1), 3, 0),
				new DataObject(sequence(1, 1, 0), 4, 1));
		// <a c b> holds both features, 0.8 * 0.2 for the first class against 0.1 * 0.9, each times
		// its prior. <b a> holds neither, as order counts, so the priors alone decide it and a tie
		// goes to the first class.
		assertEquals(1, bayes.ComputeCorrectNum(new double[] { 0.5, 0.5 }, test, features, allItems));
		assertEquals(2, bayes.ComputeCorrectNum(new double[] { 0.4, 0.6 }, test, features, allItems));
		assertEquals(1, bayes.ComputeCorrectNum(new double[] { 0.3, 0.7 }, test, features, allItems));
	}

	@Test
	public void featureFrequenciesAreSharesOfEachTrainingClass() {
		List<DataObject> train = Arrays.asList(new DataObject(sequence(7, 0), 3, 7),
				new DataObject(sequence(8, 0, 1), 3, 8), new DataObject(sequence(9, 1), 4, 9));
		List<Sequence> mined = MyThread.getDatasetAndBuildClassIndex(train);
		assertEquals(Arrays.asList(train.get(0).sequence, train.get(1).sequence, train.get(2).sequence), mined);
		AlveDor.Rule rule = new AlveDor.Rule(sequence(-1, 1), -1, 1, Arrays.asList(8, 9));
		assertArrayEquals(new double[] { 0.5, 1.0 }, MyThread.getFrequencies(new int[] { 2, 1 }, rule, 2, 5), 1e-9);
	}
}
