/*
 * Unit tests for the CalviVan top-k MATCH and HARMONY tests and for Rule copying. Items are coded
 * by their index in allItems. Each test object's id indexes its item set in translations. With
 * single-item rules the window is 1, so the MATCH score reduces to the confidence.
 */
package CalviVan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

	/**
	 * Returns a one-object list, and the object's id is its index in translations.
	 */
	ArrayList<DataObject> test(int label, Integer... items) {
		translations.add(new HashSet<Integer>(Arrays.asList(items)));
		return new ArrayList<DataObject>(
				Arrays.asList(new DataObject(new ArrayList<Integer>(Arrays.asList(items)), label, translations.size() - 1)));
	}

	/**
	 * The constructor arguments run antecedent, consequent, interestingness, cohesion, size, fre,
	 * confidence, so only size and confidence are set here.
	 */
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
		// With top 1 only {a} at 0.9 votes, so the answer is CLASS1 and wrong. With top 3, CLASS2
		// sums 0.6 + 0.5 = 1.1 against 0.9, which is right. HARMONY gives the same figures.
		assertEquals(0.0, build.testClassificationMATCH(0, test, rules, allItems, 1), 0);
		assertEquals(100.0, build.testClassificationMATCH(0, test, rules, allItems, 3), 0);
		assertEquals(0.0, build.testClassificationHARMONY(0, test, rules, allItems, 1), 0);
		assertEquals(100.0, build.testClassificationHARMONY(0, test, rules, allItems, 3), 0);
	}

	@Test
	public void aSecondLongerTestListIsScoredOnItsOwnPositions() {
		// a b . . . c: {a, b} is adjacent (0.9 * 2 / 2) and {b, c} spans 5 positions.
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A, B), rule(CLASS2, 0.8, B, C), new Rule(CLASS1)));
		ArrayList<DataObject> first = test(CLASS2, A, X, X, B, C);
		ArrayList<DataObject> second = test(CLASS1, A, B, X, X, X, C);
		second.addAll(test(CLASS2, A, X, X, B, C));
		BuildingClassifierAndTest build = new BuildingClassifierAndTest(2, translations);
		assertEquals(100.0, build.testClassificationMATCH(0, first, rules, allItems, 1), 0);
		// The first object of the second list goes to CLASS1 at 0.9 against 0.32, and the second
		// to CLASS2 at 0.8 against 0.45, so the old positions must not carry over.
		assertEquals(100.0, build.testClassificationMATCH(0, second, rules, allItems, 1), 0);
	}

	@Test
	public void aCopiedRuleKeepsEveryFieldInItsOwnAntecedent() {
		Rule source = new Rule(new ArrayList<Integer>(Arrays.asList(A, B)), CLASS2, 0.7, 0.6, 2, 0.5, 0.9);
		source.reorder = 0.4;
		source.isAcRuleC = true;
		// The copy gets its own antecedent list, so adding C to it must leave the source
		// unchanged.
		Rule copy = new Rule(source);
		copy.antecedent.add(C);
		assertEquals(Arrays.asList(A, B), source.antecedent);
		assertEquals(CLASS2, copy.consequent);
		assertArrayEquals(new double[] { 0.7, 0.6, 2, 0.5, 0.9, 0.4 },
				new double[] { copy.interestingness, copy.cohesion, copy.size, copy.fre, copy.confidence, copy.reorder }, 0);
		assertTrue(copy.isAcRuleC);
		// Copying a default rule keeps its antecedent null.
		assertNull(new Rule(new Rule(CLASS1)).antecedent);
	}

	@Test
	public void matchScoresByWindowWhereHarmonyUsesConfidenceAlone() {
		// a . . b c: {a, b} scores 0.9 * 2 / 4 under MATCH, below {c} at 0.5.
		ArrayList<DataObject> test = test(CLASS2, A, X, X, B, C);
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A, B), rule(CLASS2, 0.5, C), new Rule(CLASS1)));
		BuildingClassifierAndTest build = new BuildingClassifierAndTest(2, translations);
		assertEquals(100.0, build.testClassificationMATCH(0, test, rules, allItems, 1), 0);
		// HARMONY ranks by confidence alone, so {a, b} at 0.9 beats {c} and predicts CLASS1, which
		// is wrong.
		assertEquals(0.0, build.testClassificationHARMONY(0, test, rules, allItems, 1), 0);
	}
}
