/*
 * Unit tests for the BraroLio classifiers on hand-built sequences, with the expected results
 * traced by hand. The helpers encode items by their index in allItems. Each object gets an id
 * equal to its index in translations, which holds that object's item set, and the classifier looks
 * the set up by id. Rules built by the helper carry only a consequent, a confidence and a size
 * equal to the antecedent length, so MATCH scores depend on confidence, size and window width
 * alone.
 */
package BraroLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import CalviVan.DataObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import org.junit.Test;

/**
 * Items a, b, c, x are 0 to 3 and the labels Class1, Class2 are 4 and 5.
 */
public class ClassificationTest {
	/**
	 * These codes equal the positions of the names in allItems.
	 */
	static final int A = 0, B = 1, C = 2, X = 3, CLASS1 = 4, CLASS2 = 5;
	final ArrayList<String> allItems = new ArrayList<String>(Arrays.asList("a", "b", "c", "x", "Class1", "Class2"));
	final ArrayList<HashSet<Integer>> translations = new ArrayList<HashSet<Integer>>();

	/**
	 * The id is the object's index in translations, so it must be created through this helper for
	 * the classifier's lookups by id to find its items.
	 */
	DataObject object(int label, Integer... items) {
		translations.add(new HashSet<Integer>(Arrays.asList(items)));
		return new DataObject(new ArrayList<Integer>(Arrays.asList(items)), label, translations.size() - 1);
	}

	/**
	 * Interestingness, cohesion and fre are 0, and size is the antecedent length.
	 */
	static Rule rule(int consequent, double confidence, Integer... antecedent) {
		return new Rule(new ArrayList<Integer>(Arrays.asList(antecedent)), consequent, 0, 0, antecedent.length, 0,
				confidence);
	}

	BuildingClassifierAndTest classifier() {
		return new BuildingClassifierAndTest(2, translations);
	}

	/**
	 * 23 objects in 10 folds: floor(23 / 10) = 2 objects go to each of the first nine folds in
	 * order (18 objects), and the last fold takes the remaining 5.
	 */
	@Test
	public void foldsTakeFloorOfATenthInOrderAndTheLastTheRest() {
		ArrayList<DataObject> data = new ArrayList<DataObject>();
		for (int i = 0; i < 23; i++) {
			data.add(object(CLASS1, A));
		}
		ArrayList<ArrayList<DataObject>> folds = classifier().createTenthsDataSets(data, 10);
		assertEquals(10, folds.size());
		for (int i = 0; i < 9; i++) {
			assertEquals(Arrays.asList(data.get(2 * i), data.get(2 * i + 1)), folds.get(i));
		}
		assertEquals(data.subList(18, 23), folds.get(9));
	}

	/**
	 * Matching goes by the object's item set and ignores the consequent. A rule with no antecedent
	 * matches nothing. Covering also requires the rule's class to equal the object's label.
	 */
	@Test
	public void ruleMatchingIgnoresOrderAndCoverNeedsTheClass() {
		DataObject d = object(CLASS1, C, X, A);
		BuildingClassifierAndTest build = classifier();
		assertTrue(build.sequenceMatchedByRule0(d.id, rule(CLASS2, 1, A, C)));
		assertFalse(build.sequenceMatchedByRule0(d.id, rule(CLASS1, 1, A, B)));
		assertFalse(build.sequenceMatchedByRule0(d.id, new Rule(CLASS1)));
		assertTrue(build.ruleCoverData(d, rule(CLASS1, 1, A, C), allItems));
		assertFalse(build.ruleCoverData(d, rule(CLASS2, 1, A, C), allItems));
	}

	@Test
	public void matchPrefersTheTighterRuleWhereCbaTakesTheFirst() {
		// a . . b c: {a, b} spans 4 positions (0.9 * 2 / 4), {b, c} is adjacent (0.8 * 2 / 2).
		ArrayList<DataObject> test = new ArrayList<DataObject>(Arrays.asList(object(CLASS2, A, X, X, B, C)));
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A, B), rule(CLASS2, 0.8, B, C), new Rule(CLASS1)));
		BuildingClassifierAndTest build = classifier();
		// MATCH picks {b, c} at 0.8 over {a, b} at 0.45, which gives CLASS2 and so 100%. CBA takes
		// the first matching rule, {a, b}, which gives CLASS1 and so 0%.
		assertEquals(100.0, build.testClassificationMATCH(0, test, rules, allItems), 0);
		assertEquals(0.0, build.testClassificationCBA(0, test, rules, allItems), 0);
	}

	/**
	 * Both objects of the second list must come out right, so the scores of the first call must
	 * not carry into the second. The first object goes to CLASS1 (0.9 against 0.8 * 2 / 5 = 0.32),
	 * and the second to CLASS2 as in the first list.
	 */
	@Test
	public void aSecondLongerTestListIsScoredOnItsOwnPositions() {
		// a b . . . c: {a, b} is adjacent (0.9 * 2 / 2) and {b, c} spans 5 positions.
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A, B), rule(CLASS2, 0.8, B, C), new Rule(CLASS1)));
		ArrayList<DataObject> first = new ArrayList<DataObject>(Arrays.asList(object(CLASS2, A, X, X, B, C)));
		ArrayList<DataObject> second = new ArrayList<DataObject>(
				Arrays.asList(object(CLASS1, A, B, X, X, X, C), object(CLASS2, A, X, X, B, C)));
		BuildingClassifierAndTest build = classifier();
		assertEquals(100.0, build.testClassificationMATCH(0, first, rules, allItems), 0);
		assertEquals(100.0, build.testClassificationMATCH(0, second, rules, allItems), 0);
	}

	/**
	 * Only x appears, so no rule covers either object and the last rule, CLASS2, decides. One of
	 * the two labels is right, giving 50% under every method.
	 */
	@Test
	public void uncoveredCasesTakeTheLastRule() {
		ArrayList<DataObject> test = new ArrayList<DataObject>(Arrays.asList(object(CLASS2, X), object(CLASS1, X)));
		ArrayList<Rule> rules = new ArrayList<Rule>(Arrays.asList(rule(CLASS1, 1, A), new Rule(CLASS2)));
		BuildingClassifierAndTest build = classifier();
		assertEquals(50.0, build.testClassificationMATCH(0, test, rules, allItems), 0);
		assertEquals(50.0, build.testClassificationCBA(0, test, rules, allItems), 0);
		assertEquals(50.0, build.testClassificationHARMONY(0, test, rules, allItems), 0);
	}

	/**
	 * CLASS1 sums to 0.9 because the x rule does not cover the object, and CLASS2 sums to 0.6 +
	 * 0.5 = 1.1, so CLASS2 wins.
	 */
	@Test
	public void harmonySumsTheConfidenceOfTheCoveringRulesPerClass() {
		ArrayList<DataObject> test = new ArrayList<DataObject>(Arrays.asList(object(CLASS2, A, B, C)));
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A), rule(CLASS2, 0.6, B), rule(CLASS2, 0.5, C), rule(CLASS1, 1, X)));
		assertEquals(100.0, classifier().testClassificationHARMONY(0, test, rules, allItems), 0);
	}

	@Test
	public void defaultRuleIsTheMajorityClassOfTheRemainingCases() {
		ArrayList<DataObject> rest = new ArrayList<DataObject>(
				Arrays.asList(object(CLASS2, A), object(CLASS1, A), object(CLASS2, B)));
		ArrayList<Rule> rules = new ArrayList<Rule>(Arrays.asList(new Rule(CLASS1), rule(CLASS1, 1, A)));
		// Two of the three remaining cases are CLASS2, so the default that ends the returned list
		// predicts CLASS2.
		ArrayList<Rule> withDefault = classifier().renewDefaultClassMulti(rest, rules, allItems, 2);
		assertEquals(2, withDefault.size());
		assertNull(withDefault.get(1).antecedent);
		assertEquals(CLASS2, withDefault.get(1).consequent);
	}

	/**
	 * The error counts reach their lowest value, 2, first at index 1 (the tie at index 2 loses),
	 * so rules 0 and 1 are kept and the last rule, the default, is appended.
	 */
	@Test
	public void cbaKeepsTheRulesUpToTheFewestErrorsAndTheDefault() {
		ArrayList<Rule> rules = new ArrayList<Rule>(Arrays.asList(rule(CLASS1, 1, A), rule(CLASS1, 1, B),
				rule(CLASS1, 1, C), rule(CLASS2, 1, X), new Rule(CLASS2)));
		ArrayList<Rule> expected = new ArrayList<Rule>(Arrays.asList(rules.get(0), rules.get(1), rules.get(4)));
		assertEquals(expected, classifier()
				.findLowestErrorsRuleAndClearC(new ArrayList<Integer>(Arrays.asList(5, 2, 2, 4)), rules));
	}

	/**
	 * With a threshold of 2, rule a covers both cases once, rule b covers {a, b} a second time,
	 * and the second rule a covers {a} a second time, so every rule is kept.
	 */
	@Test
	public void pruningDropsACaseOnceEnoughRulesCoverIt() {
		ArrayList<DataObject> train = new ArrayList<DataObject>(Arrays.asList(object(CLASS1, A, B), object(CLASS1, A)));
		Rule first = rule(CLASS1, 1, A), second = rule(CLASS1, 1, B), third = rule(CLASS1, 0.9, A);
		ArrayList<Rule> sorted = new ArrayList<Rule>(Arrays.asList(first, second, third));
		SCII2_Runner runner = new SCII2_Runner();
		// With a threshold of 1 the first rule takes both cases, so no later rule covers any.
		assertEquals(Arrays.asList(first), runner.rulePruning(classifier(), sorted, train, allItems, 1));
		// isAcRuleC is cleared on every rule so the second pruning starts with the flags as the
		// first one did.
		for (Rule r : sorted) {
			r.isAcRuleC = false;
		}
		assertEquals(sorted, runner.rulePruning(classifier(), sorted, train, allItems, 2));
	}

	@Test
	public void miningScoresItemsetsByFrequencyCohesionAndConfidence() {
		// Class 1: a b, a x b, b; class 2: a. {a, b} is in 2 of 3 class-1 sequences with windows
		// 2 and 3, so cohesion is 2 * 2 / 5; {a} is in 2 of its 3 sequences overall.
		ArrayList<DataObject> class1 = new ArrayList<DataObject>(
				Arrays.asList(object(CLASS1, A, B), object(CLASS1, A, X, B), object(CLASS1, B)));
		ArrayList<DataObject> all = new ArrayList<DataObject>(class1);
		all.add(object(CLASS2, A));
		// Maps each item to a BitSet of the indexes in all of the sequences containing it, across
		// both classes.
		HashMap<Integer, BitSet> occurrences = new HashMap<Integer, BitSet>();
		for (int j = 0; j < all.size(); j++) {
			for (int k = 0; k < all.get(j).size(); k++) {
				occurrences.computeIfAbsent(all.get(j).get(k), item -> new BitSet()).set(j);
			}
		}
		SCII2_Runner.classNum = 2;
		// The threshold is 0.5, minimum support 1, maximum length 3, frequency 0.5 and confidence
		// 0.6, so {a} at 2/3 clears the confidence bar.
		SCII2_Runner miner = new SCII2_Runner("", "Class1", "", 0.5, allItems, class1, occurrences, 1, 3, 0.5, 0.6);
		HashMap<String, Rule> byItems = new HashMap<String, Rule>();
		for (Rule r : miner.rules) {
			assertEquals(CLASS1, r.consequent);
			byItems.put(r.antecedent.toString(), r);
		}
		// {a} has confidence 2/3 and interestingness 2/3; {x} is below the frequency threshold.
		assertEquals(2.0 / 3, byItems.get("[0]").confidence, 1e-9);
		// {b} is in all three class-1 sequences and in none of class 2.
		assertEquals(1.0, byItems.get("[1]").interestingness, 1e-9);
		assertEquals(0.8, byItems.get("[0, 1]").cohesion, 1e-9);
		assertEquals(2.0 / 3 * 0.8, byItems.get("[0, 1]").interestingness, 1e-9);
		// {x}, {a, x} and {x, b} are each in 1 of 3 class-1 sequences, below 0.5, so only {a}, {b}
		// and {a, b} remain.
		assertEquals(3, byItems.size());
	}
}
