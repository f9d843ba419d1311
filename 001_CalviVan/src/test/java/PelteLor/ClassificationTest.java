/*
 * Tests the PelteLor error counters and Rule copy. Each object's id indexes its item set in
 * translations, and an error count of 0 means every object was classified right.
 */
package PelteLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;

/**
 * Items a, b, c, x are 0 to 3 and the labels Class1, Class2 are 4 and 5.
 */
public class ClassificationTest {
	static final int A = 0, B = 1, C = 2, X = 3, CLASS1 = 4, CLASS2 = 5;
	final ArrayList<String> allItems = new ArrayList<String>(Arrays.asList("a", "b", "c", "x", "Class1", "Class2"));
	final ArrayList<HashSet<Integer>> translations = new ArrayList<HashSet<Integer>>();

	DataObject object(int label, Integer... items) {
		translations.add(new HashSet<Integer>(Arrays.asList(items)));
		return new DataObject(new ArrayList<Integer>(Arrays.asList(items)), label, translations.size() - 1);
	}

	static Rule rule(int consequent, double confidence, Integer... antecedent) {
		return new Rule(new ArrayList<Integer>(Arrays.asList(antecedent)), consequent, 0, 0, antecedent.length, 0,
				confidence);
	}

	@Test
	public void aSecondLongerTestListIsScoredOnItsOwnPositions() {
		// a b . . . c: {a, b} is adjacent (0.9 * 2 / 2) and {b, c} spans 5 positions.
		ArrayList<Rule> rules = new ArrayList<Rule>(
				Arrays.asList(rule(CLASS1, 0.9, A, B), rule(CLASS2, 0.8, B, C), new Rule(CLASS1)));
		ArrayList<DataObject> first = new ArrayList<DataObject>(Arrays.asList(object(CLASS2, A, X, X, B, C)));
		ArrayList<DataObject> second = new ArrayList<DataObject>(
				Arrays.asList(object(CLASS1, A, B, X, X, X, C), object(CLASS2, A, X, X, B, C)));
		BuildingClassifierAndTest build = new BuildingClassifierAndTest(2, translations);
		// One object, a . . b c: {b, c} at 0.8 outscores {a, b} at 0.45, so CLASS2 is predicted
		// correctly.
		assertEquals(0, build.ComputeErrorNum_byFirstOneAndPrint(0, first, rules, allItems));
		assertEquals(0, build.ComputeErrorNum_byFirstOneAndPrint(0, second, rules, allItems));
		// Top-1 voting over the same two objects must also make no errors.
		assertEquals(0, build.ComputeErrorNum_byTopkRules(second, rules, allItems, 1));
	}

	@Test
	public void aCopiedRuleKeepsEveryFieldInItsOwnAntecedent() {
		Rule source = rule(CLASS2, 0.9, A, B);
		source.interestingness = 0.7;
		source.isAcRule = true;
		// Adding to the copy's antecedent must not reach the source list.
		Rule copy = new Rule(source);
		copy.antecedent.add(C);
		assertEquals(Arrays.asList(A, B), source.antecedent);
		assertEquals(CLASS2, copy.consequent);
		assertEquals(0.9, copy.confidence, 0);
		assertEquals(0.7, copy.interestingness, 0);
		assertEquals(true, copy.isAcRule);
		// A copied default rule keeps a null antecedent and its consequent.
		Rule defaultRule = new Rule(new Rule(CLASS1));
		assertNull(defaultRule.antecedent);
		assertEquals(CLASS1, defaultRule.consequent);
	}
}
