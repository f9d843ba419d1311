package CalviVan;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;

/**
 * Items a, b, c, x are 0 to 3 and the labels Class1, Class2 are 4 and 5.
 */
public class TopkClassificationTest {
	static final int A = 0, B = 1, C = 2, X = 3, CLASS1 = 4, CLASS2 = 5;
	final ArrayList<String> allItems = new ArrayList<String>(Arrays.asList("a", "b", "c", "x", "Class1", "Class2"));
	final ArrayList<HashSet<Integer>> translations = new ArrayList<HashSet<Integer>>();

	ArrayList<DataObject> test(int label, Integer... items) {
		translations.add(new HashSet<Integer>(Arrays.asList(items)));
		return new ArrayList<DataObject>(
				Arrays.asList(new DataObject(new ArrayList<Integer>(Arrays.asList(items)), label, translations.size() - 1)));
	}

	static Rule rule(int consequent, double confidence, Integer... antecedent) {
		return new Rule(new ArrayList<Integer>(Arrays.asList(antecedent)), consequent, 0, 0, antecedent.length, 0,
				confidence);
	}

	@Test
	public void theTopkRulesVoteWithTheirSummedScores() {
		ArrayList<DataObject> test = test(CLASS2, A, B, C);
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A), rule(CLASS2, 0.6, B), rule(CLASS2, 0.5, C), new Rule(CLASS1)));
		BuildingClassifierAndTest build = new BuildingClassifierAndTest(2, translations);
		assertEquals(0.0, build.testClassificationMATCH(0, test, rules, allItems, 1), 0);
		assertEquals(100.0, build.testClassificationMATCH(0, test, rules, allItems, 3), 0);
		assertEquals(0.0, build.testClassificationHARMONY(0, test, rules, allItems, 1), 0);
		assertEquals(100.0, build.testClassificationHARMONY(0, test, rules, allItems, 3), 0);
	}

	@Test
	public void matchScoresByWindowWhereHarmonyUsesConfidenceAlone() {
		// a . . b c: {a, b} scores 0.9 * 2 / 4 under MATCH, below {c} at 0.5.
		ArrayList<DataObject> test = test(CLASS2, A, X, X, B, C);
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A, B), rule(CLASS2, 0.5, C), new Rule(CLASS1)));
		BuildingClassifierAndTest build = new BuildingClassifierAndTest(2, translations);
		assertEquals(100.0, build.testClassificationMATCH(0, test, rules, allItems, 1), 0);
		assertEquals(0.0, build.testClassificationHARMONY(0, test, rules, allItems, 1), 0);
	}
}
