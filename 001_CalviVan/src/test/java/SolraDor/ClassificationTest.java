package SolraDor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/**
 * Items a, b, c, x are 1 to 4 and the labels Class1, Class2 are 5 and 6, last in each sequence.
 */
public class ClassificationTest {
	static final int A = 1, B = 2, C = 3, X = 4, CLASS1 = 5, CLASS2 = 6;
	final ArrayList<String> allItems = new ArrayList<String>(Arrays.asList("a", "b", "c", "x", "Class1", "Class2"));

	static ArrayList<Integer> sequence(Integer... items) {
		return new ArrayList<Integer>(Arrays.asList(items));
	}

	static Rule rule(int consequent, double confidence, Integer... antecedent) {
		return new Rule(sequence(antecedent), consequent, 0, 0, antecedent.length, 0, confidence);
	}

	@Test
	public void aSecondLongerTestListIsScoredOnItsOwnPositions() {
		// a b . . . c: {a, b} is adjacent (0.9 * 2 / 2) and {b, c} spans 5 positions.
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A, B), rule(CLASS2, 0.8, B, C), new Rule(CLASS1)));
		ArrayList<ArrayList<Integer>> first = new ArrayList<ArrayList<Integer>>(
				Arrays.asList(sequence(A, X, X, B, C, CLASS2)));
		ArrayList<ArrayList<Integer>> second = new ArrayList<ArrayList<Integer>>(
				Arrays.asList(sequence(A, B, X, X, X, C, CLASS1), sequence(A, X, X, B, C, CLASS2)));
		BuildingClassifierAndTest build = new BuildingClassifierAndTest(2);
		assertEquals(0, build.ComputeErrorNum_byFirstOneAndPrint(0, first, rules, allItems));
		assertEquals(0, build.ComputeErrorNum_byFirstOneAndPrint(0, second, rules, allItems));
	}
}
