/*
 * Mines the itemsets of one class's sequences into rules that pass confidence, interestingness and
 * size thresholds, and holds helpers that turn sorted rules into classifiers, plus a driver. The
 * constructor first indexes the class sequences per item (positions and presence bitsets), then
 * runs a level-wise search: single items and pairs first, then longer itemsets joined from
 * same-prefix candidates. Each candidate's matching sequence ids are written into shared lists by
 * getcurrentSequences, and the frequency, confidence and window measures read those lists, so that
 * call must come first. main creates ten MyThread_topks objects, one per part index, and averages
 * the static result arrays of that class.
 */
package PelteLor;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class SCII_topks {

	/**
	 * Number of class labels; set by main from args[0] and needed before construction. startIS
	 * excludes the last classNum indexes of allItems from the items.
	 */
	static int classNum;
	/**
	 * Itemsets of the current search level, each in ascending item order; every level replaces
	 * this list.
	 */
	ArrayList<ArrayList<Integer>> candidates = new ArrayList<ArrayList<Integer>>();
	private String inFilename = "";
	private String classNumber = "";
	private String outFilename = "";
	private double minInt;
	private double minFre;
	private double minConf;
	private int maxSetSize;
	private int minSetSize;
	PrintStream outResults = null;
	PrintStream outRulesStream = null;
	PrintStream outSystem = System.out;

	// all items
	private ArrayList<String> allItems = new ArrayList<String>();
	// the data records of the type to mine
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();

	// all the posistions of every single item in the data of the type
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();
	// all the BitSets of the sequences have the item
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	// all the BitSets of the sequences have the item in all data
	private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
	// the sequence id of the current projected database in the data of the type
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	// the sequence id of the current projected database in all data
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
	// the windows corresponding to the current projected database for calculating
	// the interestingness
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();
	/**
	 * Rules accepted so far, in the order they were found.
	 */
	ArrayList<Rule> rules = new ArrayList<Rule>();

	public SCII_topks() {

	}

	// class constructor
	public SCII_topks(String in, String classNumber, String out, double minInt, ArrayList<String> allItems,
			ArrayList<DataObject> arrayList, HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize,
			int maxSetSize, double frequency, double conf) {
		inFilename = in;
		this.classNumber = classNumber;
		outFilename = out;
		this.minInt = minInt;
		this.allItems = allItems;
		this.oneClassDataset = arrayList;
		this.occurInAllClassHash = occurInAllClassHash;
		this.maxSetSize = maxSetSize;
		this.minSetSize = minSetSize;
		minFre = frequency;
		minConf = conf;
		// buildAllOne must run before startIS, because the search reads allPositionsOne and
		// occurInOneClassHash.
		buildAllOne(allItems);
		startIS();
	}

	/**
	 * Sorts the given list in place and returns it: higher confidence first, then higher
	 * interestingness, then larger size. Example: with equal confidence and interestingness, a
	 * size-3 rule comes before a size-2 rule.
	 */
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {
		// base on Confidence, the Interestingness, then Size of rules.
		Comparator<Rule> comparator = new Comparator<Rule>() {
			@Override
			public int compare(Rule r1, Rule r2) {
				if (r1.confidence != r2.confidence)
					return -Double.compare(r1.confidence, r2.confidence);
				if (r1.interestingness != r2.interestingness)
					return -Double.compare(r1.interestingness, r2.interestingness);
				else
					return -Double.compare(r1.size, r2.size);
			}
		};
		Collections.sort(rules, comparator);
		return rules;
	}

	private LinkedList<Integer> getPositionInBitset(BitSet b) {
		// A null set is read as empty, so the result is an empty list.
		if (b == null) {
			b = new BitSet();
		}
		LinkedList<Integer> r = new LinkedList<Integer>();
		// Collects the set bit indexes in ascending order, e.g. bits {1,4} give [1,4].
		for (int i = b.nextSetBit(0); i >= 0; i = b.nextSetBit(i + 1)) {
			r.add(i);
		}
		return r;
	}

	private BitSet getJointBitSet(BitSet first, BitSet second) {
		// Both inputs are cloned, so ANDing leaves the stored bitsets unchanged.
		BitSet copyA = (BitSet) first.clone();
		BitSet copyB = (BitSet) second.clone();
		copyA.and(copyB);
		return copyA;
	}

	private BitSet getBitSetForItemset(ArrayList<Integer> candidate, HashMap<Integer, BitSet> occur) {
		// For a one-item candidate this returns the map's own BitSet object rather than a copy, so
		// callers must not modify it. An item missing from the map gives an empty set, so the
		// whole intersection is empty.
		BitSet result = occur.getOrDefault(candidate.get(0), new BitSet());
		for (int i = 1; i < candidate.size(); i++) {
			result = getJointBitSet(result, occur.getOrDefault(candidate.get(i), new BitSet()));
		}
		return result;
	}

	private void getcurrentSequences(ArrayList<Integer> candidate) {
		// Fills the shared lists with ascending sequence ids that contain every item, first in the
		// class data, then in all data.
		currentSequencesInOne.clear();
		currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInOneClassHash)));
		currentSequencesAll.clear();
		currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInAllClassHash)));
	}

	// prepare the candidate items and start the breadth first search
	private void startIS() {
		ArrayList<Integer> candidate2 = new ArrayList<Integer>();
		// Example: 12 entries in allItems and 2 classes give items 0..9.
		for (int i = 0; i < allItems.size() - classNum; i++) {
			candidate2.add(new Integer(i));
		}
		BFS(candidate2);
	}

	// main function for breath first search
	private void BFS(ArrayList<Integer> candidate2) {
		// first, make C1, C2 and F1 and F2, candidates of item1 and item2
		for (ArrayList<Integer> r : BFS_F1F2(candidate2)) {

			// The array is [interestingness, cohesion, frequency, confidence], passed to Rule in
			// the order interest, cohesion, size, frequency, confidence.
			double[] ubi = calculateInterestingItemsets(r);
			// A rule must pass the confidence threshold first, then interestingness and the
			// size range. Its class is the index of classNumber in allItems.
			if (ubi[3] >= minConf) {
				// Levels 1 and 2 need the explicit maximum-size check; later levels are already
				// bounded by the loop limit.
				if (ubi[0] >= minInt && r.size() >= minSetSize && r.size() <= maxSetSize) {
					Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
					rules.add(p);
				}
			}
		}

		// then, make C3, C4, to Cn, and F3, F4 to Fn
		for (int n = 3; n <= maxSetSize; n++) {
			generateCandidates3(n);
			if (candidates.size() == 0) {
				break;// no candidates of size n
			}
			// Only frequency prunes the search; interestingness and confidence decide only which
			// candidates become rules.
			calculateFrequentItemsets(n);
			if (candidates.size() == 0) {
				break;// no frequent candidates of size n
			}
			for (ArrayList<Integer> r : candidates) {
				double[] ubi = calculateInterestingItemsets(r);
				if (ubi[3] >= minConf) {
					if (ubi[0] >= minInt && r.size() >= minSetSize) {
						Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
						rules.add(p);
					}
				}
			}

		}
	}

	// convert ArrayList to HashSet
	private HashSet<Integer> toSet(ArrayList<Integer> r) {
		HashSet<Integer> s = new HashSet<Integer>(r);

		return s;

	}

	// generate candidate itemsets by 'Prefix' strategy
	private void generateCandidates3(int n) {
		// Joins pairs that share their first n-2 items by appending the later one's last item.
		// Because candidates stay sorted, the first prefix mismatch ends the inner loop. Example
		// at n=3 with [1,2],[1,3],[2,3]: [1,2]+[1,3] gives [1,2,3]; [1,2] vs [2,3] stops at the
		// mismatch, so only [1,2,3] is made.
		ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < candidates.size(); i++) {
			for (int j = i + 1; j < candidates.size(); j++) {
				// compare two candidates
				ArrayList<Integer> c1 = candidates.get(i);
				ArrayList<Integer> c2 = candidates.get(j);
				// generate candidate if they have same prefix of length n-2;
				ArrayList<Integer> firstItems1 = new ArrayList<Integer>();
				ArrayList<Integer> firstItems2 = new ArrayList<Integer>();
				int s = 0;
				for (; s < n - 2; s++) {
					firstItems1.add(c1.get(s));
					firstItems2.add(c2.get(s));
				}
				// c1 and c2 do not have same prefix
				if (!firstItems1.equals(firstItems2)) {
					break;// for c1, no more candidates, move to next c1 in candidates
				}
				// c2 generated with c1
				ArrayList<Integer> cc = new ArrayList<Integer>(c1);
				// c2 follows c1 and items ascend, so the appended item keeps cc sorted and the new
				// level still groups by prefix.
				cc.add(c2.get(c2.size() - 1));
				tempCandidates.add(cc);
			}
		}

		// If candidates is the F2 list from BFS_F1F2, clearing it here leaves the already returned
		// F12 list intact.
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();
	}

	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {
		double[] parameters = new double[4];
		getcurrentSequences(candidate1);
		// Frequency is the share of class sequences containing all items; confidence is class
		// sequences over sequences in all data.
		double fre = currentSequencesInOne.size() / (double) oneClassDataset.size();
		parameters[2] = fre;
		double conf = currentSequencesInOne.size() / (double) currentSequencesAll.size();
		// Windows are computed only when the confidence passes, the itemset has at least two items
		// and an interestingness threshold is set. Otherwise interestingness falls back to
		// frequency with cohesion 1.
		if (conf >= minConf && candidate1.size() > 1 && minInt != 0.0) {
			buildcurrentWindows(candidate1);
			int sumWin = 0;
			for (int i = 0; i < currentWindows.size(); i++) {
				sumWin += currentWindows.get(i);
			}
			// Example: 4 of 10 class sequences, items {a,b}, windows 2,3,2,5 (sum 12) give
			// cohesion 4*2/12 ≈ 0.667 and, with frequency 0.4, interest ≈ 0.267.
			double cohesion = (currentSequencesInOne.size() * candidate1.size()) / (double) sumWin;
			double interest = fre * cohesion;

			parameters[0] = interest;
			parameters[1] = cohesion;

			parameters[3] = conf;
			return parameters;
		} else {
			parameters[0] = fre;
			parameters[1] = 1.0;
			parameters[3] = conf;
			return parameters;
		}
	}

	/**
	 * Keeps candidates whose class frequency reaches minFre, in their original order, which the
	 * next join relies on.
	 */
	private void calculateFrequentItemsets(int n) {
		ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();
		for (ArrayList<Integer> c : candidates) {
			getcurrentSequences(c);
			double fre = currentSequencesInOne.size() / (double) oneClassDataset.size();
			if (fre >= minFre) {
				frequentCandidates.add(c);
			}
		}
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
		frequentCandidates.clear();
	}

	// make C1, C2 from AllItems, find F1, F2
	private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {
		ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();
		// L1 candidates, make F1 for extend to F2
		for (Integer c : C1) {
			ArrayList<Integer> f1 = new ArrayList<Integer>();
			f1.add(c);
			getcurrentSequences(f1);
			double fre = currentSequencesInOne.size() / (double) oneClassDataset.size();
			if (fre >= minFre) {
				ArrayList<Integer> f = new ArrayList<Integer>(f1);
				F1.add(f);
			}
		}
		// L2 candidates, make F2 for extend to F3
		for (int i = 0; i < F1.size(); i++) {
			Integer i1 = F1.get(i).get(0);
			for (int j = i + 1; j < F1.size(); j++) {
				ArrayList<Integer> C2 = new ArrayList<Integer>();
				Integer i2 = F1.get(j).get(0);
				C2.add(i1);
				C2.add(i2);
				getcurrentSequences(C2);
				double fre = currentSequencesInOne.size() / (double) oneClassDataset.size();
				if (fre >= minFre) {
					ArrayList<Integer> f = new ArrayList<Integer>(C2);
					F2.add(f);
				}
			}
		}
		F12.addAll(F1);
		F12.addAll(F2);
		// F2 becomes the seed list for level 3.
		candidates = F2;
		return F12;
	}

	// build vertical structure
	private void buildAllOne(ArrayList<String> allItems2) {
		// For each item, allPositionsOne holds per class sequence the ascending positions of that
		// item, or null if it is absent, and occurInOneClassHash has bit j set when sequence j
		// contains it. Example: sequence 0 = [5,7,5] gives item 5 positions {0,2} and item 7
		// positions {1}.
		for (int j = 0; j < oneClassDataset.size(); j++) {
			for (int k = 0; k < oneClassDataset.get(j).size(); k++) {
				BitSet b = new BitSet(oneClassDataset.size());
				int[] positions = new int[0];
				int[][] positionsPerSeq = new int[oneClassDataset.size()][];

				if (allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {
					positionsPerSeq = allPositionsOne.get(oneClassDataset.get(j).get(k));
					b = occurInOneClassHash.get(oneClassDataset.get(j).get(k));
					// The first occurrence in sequence j sets its bit; later occurrences grow the
					// array by one, keeping positions ascending since k increases.
					if (allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null) {
						b.set(j);
						int[] single = { k };
						positions = single;
						positionsPerSeq[j] = positions;
					} else {

						int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
						positions = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j], count + 1);
						positions[count] = k;
						positionsPerSeq[j] = positions;
					}

					allPositionsOne.put(oneClassDataset.get(j).get(k), positionsPerSeq);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				} else {
					b.set(j);
					int[] single = { k };
					positions = single;
					positionsPerSeq[j] = positions;
					allPositionsOne.put(oneClassDataset.get(j).get(k), positionsPerSeq);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				}
			}
		}
	}

	// calculate Windows Algorithm
	private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId) {
		// Called only for sequences containing every item, so each position array is non-null; the
		// candidate needs at least two items.
		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();
		int[][] positionOfItems = new int[candidate1.size()][];
		int[][] positionOfOtherItems = new int[candidate1.size() - 1][];

		for (int k = 0; k < candidate1.size(); k++) {
			positionOfItems[k] = allPositionsOne.get(candidate1.get(k))[sequenceId];
		}

		// This local minFre is a position count and shadows the frequency threshold field.
		int index = 0, minFre = positionOfItems[0].length;
		// find the item with minimal length of positions of an item
		for (int j = 1; j < positionOfItems.length; j++) {
			if (minFre > positionOfItems[j].length) {
				minFre = positionOfItems[j].length;
				index = j;
			}
		}

		int[] positions = allPositionsOne.get(candidate1.get(index))[sequenceId];

		// get positionOfOtherItems
		int count = 0;
		// Copies every other item's positions, e.g. anchor index 1 of 3 leaves items 0 and 2.
		for (int k = 0; k < positionOfItems.length; k++, count++) {
			if (k == index) {
				count--;
			} else {
				positionOfOtherItems[count] = positionOfItems[k];
			}
		}

		// calculate windows;
		int window = 0;
		// Anchor positions ascend, so each item's scan resumes from its last left match instead of
		// its start.
		int[] startpoints = new int[positionOfOtherItems.length];
		for (int j = 0; j < positions.length; j++) {
			if (positions[j] >= 0) {
				// find the windows of each position
				window = findWindow(startpoints, positionOfOtherItems, positions[j], sequenceId);
			}
			// Returns at once when the window spans exactly as many positions as there are items.
			if (window == candidate1.size()) {
				return window;// The window is already the minimal number;
			}
			WindowsInOneSequence.add(window);
		}

		int minWin = WindowsInOneSequence.get(0);
		for (Integer x : WindowsInOneSequence) {
			if (minWin > x) {
				minWin = x;
			}
		}
		return minWin;

	}

	// find windows in a sequence
	private int findWindow(int[] startpoints, int[][] positionOfOtherItems, int pos, int seqId) {

		// For each non-anchor item, finds the nearest position left and right of pos, then slides
		// from the leftmost choices to the right ones, keeping the smallest span that holds the
		// anchor and one position of every item.
		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

		// find the two nearest left position and right position of an item to the
		// position pos
		for (int i = 0; i < positionOfOtherItems.length; i++) {
			int foundLeftPosOfOneItem = -1;
			int foundRightPosOfOneItem = -1;
			for (int k = startpoints[i]; k < positionOfOtherItems[i].length; k++) {
				if (positionOfOtherItems[i][k] < pos) {
					foundLeftPosOfOneItem = positionOfOtherItems[i][k];
					startpoints[i] = k;
				} else if (positionOfOtherItems[i][k] > pos) {
					foundRightPosOfOneItem = positionOfOtherItems[i][k];
					break;
				}
			}
			if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem != -1) {
				// found both the nearest left and right positions of an item
				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}
			// Did not found nearest right position for an item because pos is bigger than
			// all positions of the item
			else if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem == -1) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				// A missing right neighbour becomes twice the sequence length, beyond any real
				// index (length 10 gives 20), so that choice only widens a window.
				rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());
			}
			// Did not found nearest left position for an item, because pos is smaller than
			// all positions of the item
			else if (foundLeftPosOfOneItem == -1 && foundRightPosOfOneItem != -1) {
				// A missing left neighbour becomes minus twice the sequence length, e.g. -20 for
				// length 10.
				leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}
		}

		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());
		// Sorts left bounds ascending; the comparator never returns 0, so ties keep no fixed
		// order.
		Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {

			@Override
			public int compare(Map.Entry<Integer, Integer> arg0, Map.Entry<Integer, Integer> arg1) {
				if (arg1.getValue() != null && arg0.getValue() != null) {
					if (arg1.getValue().compareTo(arg0.getValue()) > 0) {

						return -1;
					} else {

						return 1;
					}
				} else {

					return 1;
				}

			}

		});

		// get the left most one;
		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;

		int foundWindow = foundRight - foundLeft + 1;

		// Each step moves the item with the leftmost left bound to its right bound. Example: pos
		// 5, A left 3/right 8, B left 1/right 6: the windows are 5, then 3..6 = 4, then 5..8 = 4,
		// so the result is 4.
		for (int i = 0; i < rightItemAndPos.size(); i++) {
			int nextItem = leftData.get(0).getKey();
			leftData.remove(0);
			if (leftData.size() > 0) {
				foundLeft = leftData.get(0).getValue();
			} else {
				foundLeft = pos;
			}

			int nextPos = rightItemAndPos.get(nextItem);
			if (nextPos > foundRight) {
				foundRight = nextPos;
			}

			if (foundRight - foundLeft + 1 < foundWindow) {
				foundWindow = foundRight - foundLeft + 1;
			}

		}

		return foundWindow;

	}

	// build the windows of a pattern in the sequences containing it in the
	// corresponding data
	private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {
		// One minimal window per sequence id in currentSequencesInOne, in the same order, so
		// getcurrentSequences must be called first.
		currentWindows.clear();
		for (int i = 0; i < currentSequencesInOne.size(); i++) {
			currentWindows.add(findMinWindowOne(candidate1, currentSequencesInOne.get(i)));
		}
		return currentWindows;
	}

	// build classifier CBA
	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems) {
		// Walks rules in their sorted order and keeps a rule if it covers any remaining record.
		// Covered records are dropped, the default class is renewed, and the error count on the
		// full training data is recorded after each kept rule; the error list then decides the
		// final classifier.
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		// Works on a copy, so currentTrainData1 stays whole for the error counts.
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);
		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < currentDataConversions.size(); j++) {
				if (buildC.ruleCoverData(currentDataConversions.get(j), sortedR.get(i), allItems)) {
					temp.add(j);
					sortedR.get(i).isAcRule = true;
				}
			}
			if (sortedR.get(i).isAcRule) {
				classifier.add(sortedR.get(i));
				// delete the covered records from the currentTrainData1
				int c = -1;
				for (int k : temp) {
					c++;
					currentDataConversions.remove(k - c);
				}

				// count the error number of records by the current classifier
				classifier = buildC.renewDefaultClassMulti(currentDataConversions, classifier, allItems, classNum);
				TotalErrors.add(buildC.computeErrorNumWithCBA(currentTrainData1, classifier, allItems));
			}
		}
		classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);
		return classifier;
	}

	// build the pruned rules for the combine classifier
	ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData, ArrayList<String> allItems, int coverageThreshold) {
		// Each record counts how many kept rules cover it and is removed only once that count
		// reaches coverageThreshold. Example with threshold 2: a record covered by rule 1 stays
		// and is removed after the next covering rule.
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
		ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();
		for (int i = 0; i < currentTrainData.size(); i++) {
			DataAndCoverCount dc = new DataAndCoverCount(0, currentTrainData.get(i));
			dcs.add(dc);
		}
		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < dcs.size(); j++) {
				if (buildC.ruleCoverData(dcs.get(j).data, sortedR.get(i), allItems)) {
					dcs.get(j).coverCount++;

					if (dcs.get(j).coverCount >= coverageThreshold) {
						temp.add(j);
					}
					sortedR.get(i).isAcRuleC = true;
				}
			}
			if (sortedR.get(i).isAcRuleC) {
				prunedRules.add(sortedR.get(i));
				// delete the covered records from the currentTrainData
				int c = -1;
				for (int k : temp) {
					c++;
					dcs.remove(k - c);
				}
			}
		}
		return prunedRules;
	}

	ArrayList<Rule> addDefaultClass(ArrayList<Rule> prunedRules, ArrayList<DataObject> currentTrainData, int classNum,
			BuildingClassifierAndTest buildC) {
		// Removes matched records from the caller's currentTrainData itself, then sets the default
		// class from what remains; the classNum parameter shadows the static field.
		for (int i = 0; i < prunedRules.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < currentTrainData.size(); j++) {
				if (buildC.sequenceMatchedByRule0(currentTrainData.get(j).id, prunedRules.get(i))) {
					temp.add(j);
					prunedRules.get(i).isAcRuleC = true;
				}
			}
			if (prunedRules.get(i).isAcRuleC) {
				int c = -1;
				for (int k : temp) {
					c++;
					currentTrainData.remove(k - c);
				}
			}
		}
		ArrayList<Rule> classifier = buildC.renewDefaultClassMulti(currentTrainData, prunedRules, allItems, classNum);
		return classifier;
	}

	// get the training set :
	ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum) {
		// Joins every part except testNum, e.g. 10 parts with testNum 3 give parts 0-2 and 4-9.
		ArrayList<DataObject> trainData = new ArrayList<DataObject>();
		for (int i = 0; i < tenthDataSets.size(); i++) {
			if (i != testNum) {
				trainData.addAll(tenthDataSets.get(i));
			}
		}
		return trainData;
	}

	// split data according to the class label
	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData, String className, ArrayList<String> allItems) {
		ArrayList<DataObject> data = new ArrayList<DataObject>();
		// Keeps records whose label equals the index of className in allItems.
		int classNo = allItems.indexOf(className);
		for (int i = 0; i < trainData.size(); i++) {
			DataObject dataObject = trainData.get(i);
			if (dataObject.getClassLabel() == classNo) {
				data.add(dataObject);
			}
		}
		return data;
	}

	// shuffle with a fixed seed
	static ArrayList<ArrayList<Integer>> randomSortSet(ArrayList<ArrayList<Integer>> dataConversions) {
		// The fixed seed 20 gives the same order on every run; the list is shuffled in place and
		// returned.
		Collections.shuffle(dataConversions, new Random(20));
		return dataConversions;
	}

	// main function
	public static void main(String[] args) {

		// args[0] is the class count, args[3] and args[6] are comma lists of per-class
		// interestingness and frequency thresholds, args[8] is confidence and args[9] the mode (M,
		// C or MC).
		DataConversions data = new DataConversions(args[0], args[1], args[7]);
		ArrayList<String> allItems = data.allItems;
		ArrayList<HashSet<Integer>> translations = data.translations;
		
		if (args[9].equals("M")) {
			System.out.println("--Running the SCII_MATCH method--");
		} else if (args[9].equals("C")) {
			System.out.println("--Running the SCII_CBA method--");
		}

		else if (args[9].equals("MC")) {
			System.out.println("--Running both SCII_MATCH and SCII_CBA method--");
			// The item count is printed only in MC mode.
			System.out.println(
					"The number of all items: " + ((allItems.size() - Integer.parseInt(args[0]))));
		}
		
		ArrayList<DataObject> dataset = data.dataset;
		System.out.println("The number of data objects: " + dataset.size());

		classNum = Integer.parseInt(args[0]);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
		ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset);

		// args[6] needs at least as many entries as args[3].
		for (int i = 0; i < args[3].split(",").length; i++) {
			System.out.print(
					"Interestingness threshold of class" + Integer.toString(i + 1) + ": " + args[3].split(",")[i]);
			System.out.println("      Frequency threshold" + Integer.toString(i + 1) + ": "
					+ Double.parseDouble(args[6].split(",")[i]));
		}

		System.out.println("    Confidence threshold:" + Double.parseDouble(args[8]));
		long timeStart = System.currentTimeMillis();
		MyThread_topks[] t = new MyThread_topks[10];
		for (int i = 0; i < 10; i++) {
			t[i] = new MyThread_topks(0, translations, tenthDataSets, allItems, args[0], args[1], args[2], args[3],
					args[4], args[5], args[6], args[7], args[8], args[9], i);
		}
		// The end time is taken right after the ten constructors return.
		long timeEnd = System.currentTimeMillis();
		double[] accuracyCBA = MyThread_topks.accuracyCBA;
		double[][] accuracyM = MyThread_topks.accuracyMATCH;
		double[] rulesCount = MyThread_topks.rules;
		double[] sizeofClassifier = MyThread_topks.sizeofClassifier;
		double[] sizeofClassifierCBA = MyThread_topks.sizeofClassifierCBA;
		double sumCBA = 0, sumM = 0, sumC = 0, sumCC = 0, sum1 = 0;
		// Each statistic is summed over the ten entries and divided by 10.
		for (int i = 0; i < 10; i++) {
			sumCBA += accuracyCBA[i];
			sumC += sizeofClassifier[i];
			sumCC += sizeofClassifierCBA[i];
			sum1 += rulesCount[i];
		}

		System.out.println("Average accuracy of 10 fold cross validation(CBA):" + sumCBA / 10 + "%");
		for (int topk = 1; topk <= 10; topk++) {
			sumM = 0;
			for (int i = 0; i < 10; i++) {
				// accuracyMATCH is indexed by part, then by top-k minus one, for k from 1 to 10.
				sumM += accuracyM[i][topk - 1];
			}
			System.out.println(
					"Average accuracy of 10 fold cross validation(MATCH)( topk" + topk + "): " + sumM / 10 + "%");
		}
		System.out.println("Average Number of rules:" + sum1 / 10 + "    Average size of Classifiers:" + sumC / 10
				+ "  (CBA)" + sumCC / 10);
		// Example: 125340 ms prints 125.34s, 2m 5s 340 ms.
		System.out.println("Runtime:" + (float) (timeEnd - timeStart) / 1000 + "s   or  "
				+ (timeEnd - timeStart) / (1000 * 60) + "m " + ((timeEnd - timeStart) % (1000 * 60)) / 1000 + "s "
				+ (timeEnd - timeStart) % 1000 + " ms");
		System.out.println("-------------------------------- end ------------------------------------\n");
	}

}
