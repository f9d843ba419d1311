/*
 * Mines itemsets that are frequent, cohesive and confident for one class, then turns them into
 * rules and builds classifiers from them. The constructor indexes the one-class dataset: for each
 * item it records a bitset of the objects holding it and the item's positions inside each object.
 * It then runs a level-wise breadth-first search over item ids. Frequency and confidence come from
 * bitset intersections. Cohesion comes from the minimal windows that span all items of a
 * candidate. Rules that pass the thresholds collect in rules, and the remaining methods order,
 * prune and cover-test them, with main averaging results over ten folds.
 */
package BraroLio;

import CalviVan.DataAndCoverCount;
import CalviVan.DataConversions;
import CalviVan.DataObject;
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

public class SCII_HORMONYs {

	/**
	 * Shared by every instance; main sets it, and startIS uses it to leave the last classNum
	 * entries of allItems out of the candidate item ids.
	 */
	static int classNum;

	/**
	 * Itemsets of the current search level; BFS_F1F2, generateCandidates3 and
	 * calculateFrequentItemsets each replace this list in turn.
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

	// output streams
	PrintStream outResults = null;
	PrintStream outRulesStream = null;
	PrintStream outSystem = System.out;

	// all transaction information
	private ArrayList<String> allItems = new ArrayList<String>();
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();
	/**
	 * Maps an item to an array indexed by object number; each slot holds that item's positions in
	 * the object, or null where the object lacks the item.
	 */
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();
	/**
	 * Maps an item to the indices of the one-class objects containing it; buildAllOne fills it.
	 */
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Supplied by the caller and intersected like occurInOneClassHash; the count it yields is the
	 * denominator of confidence.
	 */
	private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();// the item appears in all
																							// classes
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
	/**
	 * One minimal window per entry of currentSequencesInOne, in the same order; filled by
	 * buildcurrentWindows.
	 */
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();
	ArrayList<Rule> rules = new ArrayList<Rule>();

	public SCII_HORMONYs () {
		
	}

	/**
	 * All mining happens here. buildAllOne must run before startIS, because every frequency lookup
	 * reads the maps it fills; rules is complete once the constructor returns.
	 */
	public SCII_HORMONYs(String in, String classNumber, String out, double minInt, ArrayList<String> allItems,
			ArrayList<DataObject> arrayList, HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize,
			int maxSetSize, double frequency, double conf) {
		this.inFilename = in;
		this.classNumber = classNumber;
		this.outFilename = out;
		this.minInt = minInt;
		this.allItems = allItems;
		oneClassDataset = arrayList;
		this.occurInAllClassHash = occurInAllClassHash;
		this.maxSetSize = maxSetSize;
		this.minSetSize = minSetSize;
		this.minFre = frequency;
		this.minConf = conf;

		buildAllOne(allItems); // build the positions and bitset of all transactions
		startIS();
	}

	/*
	 * only sort confidence, then Interestingness, size in order
	 */
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {
		// Sorts in place and returns the same list: higher confidence first, then higher
		// interestingness, then larger size.
		Comparator<Rule> comparator = new Comparator<Rule>() {
			public int compare(Rule rule1, Rule rule2) {
				// check confidence first
				if (rule1.confidence != rule2.confidence) {
					return -Double.compare(rule1.confidence, rule2.confidence);
				}
				// then check interestingness
				if (rule1.interestingness != rule2.interestingness) {
					return -Double.compare(rule1.interestingness, rule2.interestingness);
				}
				// then check size
				return -Double.compare(rule1.size, rule2.size);
			}
		};
		// Sort candidates
		Collections.sort(rules, comparator);

		return rules;
	}

	private LinkedList<Integer> getPositionInBitset(BitSet b) {
		// A null bitset is treated as empty, so the result is then an empty list.
		if (b == null) {
			b = new BitSet();
		}
		LinkedList<Integer> r = new LinkedList<Integer>();
		for (int i = b.nextSetBit(0); i >= 0; i = b.nextSetBit(i + 1)) {
			r.add(i);
		}
		return r;
	}

	private BitSet getJointBitSet(BitSet a, BitSet b) {
		// Both inputs are cloned, so the item bitsets stored in the maps are never changed by the
		// AND.
		BitSet c = (BitSet) a.clone();
		BitSet d = (BitSet) b.clone();
		c.and(d);
		return c;
	}

	/*
	 * Return all bitset for a set of items
	 */
	private BitSet getBitSetForItemset(ArrayList<Integer> candidate, HashMap<Integer, BitSet> occur) {
		// The candidate must be non-empty. An item missing from the map counts as an empty bitset,
		// which makes the whole intersection empty.
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());
		for (int i = 1; i < candidate.size(); i++) {
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));
		}
		return c;
	}

	/*
	 * Return the positions of a set of items
	 */
	private void getcurrentSequences(ArrayList<Integer> candidate) {
		// Both lists hold object indices in ascending order: the objects that contain every item
		// of the candidate, first within this class and then across all classes.
		currentSequencesInOne.clear();
		currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInOneClassHash)));
		currentSequencesAll.clear();
		currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInAllClassHash)));
	}

	/*
	 * Start interesting itemsets mining
	 */
	private void startIS() {

		// generate step: if it is frequent
		ArrayList<Integer> candidate2 = new ArrayList<Integer>();
		// Item ids are 0 to allItems.size()-classNum-1 in ascending order, and this order keeps
		// the later prefix joins sorted.
		for (int i = 0; i < allItems.size() - classNum; i++) {
			candidate2.add(new Integer(i));
		}

		// Start breadth-first search to find patterns (itemsets)
		BFS(candidate2);
	}

	/*
	 * Search interesting itemsets in breadth-first order
	 */
	private void BFS(ArrayList<Integer> candidate2) {
		// frequent itemsets will be stored in candidate, this is only for frequent one
		// item

		// calculate interesting itemsets (overlap frequency and coherence)
		for (ArrayList<Integer> r : BFS_F1F2(candidate2)) {
			// ubi is {interestingness, cohesion, frequency, confidence}. Only this level checks
			// maxSetSize, because later levels stop at n == maxSetSize.
			double[] ubi = calculateInterestingItemsets(r);// note: cohesion=(frequency*candidate1.size() /sumWin)

			if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize && r.size() <= maxSetSize) {
				Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
				rules.add(p);
			}
		}

		// Each level joins the previous frequent itemsets, keeps the frequent ones and scores
		// them; an empty level ends the search early.
		for (int n = 3; n <= maxSetSize; n++) {
			// generate step: if it is frequent
			generateCandidates3(n); // n-item patterns (itemsets), the frequent ones

			if (candidates.size() == 0) {
				break;
			}

			calculateFrequentItemsets(n); // returns n-item frequent patterns

			if (candidates.size() == 0) {
				break;
			}

			// calculate interesting itemsets (overlap frequency and coherence)
			for (ArrayList<Integer> r : candidates) {
				double[] ubi = calculateInterestingItemsets(r);// note: cohesion=(frequency*candidate1.size()
																// /sumWin)

				if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize) {
					Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
					rules.add(p);
				}
			}

		}
	}

	/*
	 * Convert a list to a hash set
	 */
	private HashSet<Integer> toSet(ArrayList<Integer> r) {
		HashSet<Integer> s = new HashSet<Integer>(r);
		return s;
	}

	/*
	 * Generate n-item patterns from (n-1)-item patterns
	 */
	@SuppressWarnings("unchecked")
	private void generateCandidates3(int n) {
		// Joins every pair of (n-1)-itemsets that share their first n-2 items, appending the last
		// item of the later one. For example, at n=3, {1,2},{1,3},{1,5},{2,3} give
		// {1,2,3},{1,2,5},{1,3,5}. No subset check is made here; calculateFrequentItemsets filters
		// by each candidate's own frequency.
		ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();

		for (int i = 0; i < candidates.size(); i++) {
			for (int j = i + 1; j < candidates.size(); j++) {
				ArrayList<Integer> c1 = candidates.get(i);
				ArrayList<Integer> c2 = candidates.get(j);
				ArrayList<Integer> firstItems1 = new ArrayList<Integer>();
				ArrayList<Integer> firstItems2 = new ArrayList<Integer>();
				for (int s = 0; s < (n - 2); s++) {
					firstItems1.add(c1.get(s));
					firstItems2.add(c2.get(s));
				}
				// The break relies on the list being lexicographically sorted, so that every pair
				// sharing a prefix is contiguous and the first mismatch ends the run for i.
				if (!firstItems1.equals(firstItems2)) {
					break;
				}
				ArrayList<Integer> cc = (ArrayList<Integer>) c1.clone();
				cc.add(c2.get(c2.size() - 1));

				tempCandidates.add(cc);
			}
		}

		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();
	}

	/*
	 * Calculate the interestingness of the candidate
	 */
	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {
		// Shared lists are rebuilt here, so the window step below sees the objects of this
		// candidate.
		double parameters[] = new double[4];
		// get candidate positions
		getcurrentSequences(candidate1); // return currentSequencesInOne accumulatively
		double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();
		parameters[2] = fre; // record the frequency without considering cohesion
		// With no objects in either list this is 0/0 = NaN, and !(NaN >= minConf) takes the early
		// return below.
		double conf = (double) currentSequencesInOne.size() / currentSequencesAll.size();
		// Early return for candidates below confidence, for single items or when minInt is 0:
		// interestingness is just frequency and cohesion is 1, so no window search is made.
		if (!(conf >= minConf) || (candidate1.size() <= 1 || minInt == 0.0)) {
			parameters[0] = fre;
			parameters[1] = 1;
			parameters[3] = conf;
			return parameters;
		}

		buildcurrentWindows(candidate1);// build the currentWindows for currentSequencesInOne

		// calculate cohesion
		int sumWin = 0;
		for (int i = 0; i < currentWindows.size(); i++) {
			sumWin += currentWindows.get(i);
		}
		// Cohesion = objects × candidate size / total minimal window. For example, two items found
		// in 4 of 10 objects with windows 2,2,3,5 give sumWin 12, cohesion 8/12 ≈ 0.667, frequency
		// 0.4 and interestingness ≈ 0.267; cohesion is 1 when every window is exactly the
		// candidate size.
		double cohesion = (double) currentSequencesInOne.size() * candidate1.size() / sumWin;

		double interestingness = fre * cohesion;
		parameters[0] = interestingness;
		parameters[1] = cohesion;
		parameters[3] = conf;
		return parameters;
	}

	/*
	 * Calculate the frequency of an item set and delete the patterns of which
	 * frequency is not satisfied
	 */
	private void calculateFrequentItemsets(int n) {

		ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();

		for (ArrayList<Integer> c : candidates) {
			getcurrentSequences(c);
			// Frequency is the share of one-class objects that contain every item of the
			// candidate.
			double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();
			if (fre >= minFre) {
				frequentCandidates.add(c);
			}
		}

		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
		frequentCandidates.clear();
	}

	/*
	 * Get the frequent one itemset and two itemsets
	 */
	private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {
		final ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		final ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
		final ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();

		// Singletons are tested in the order of C1, so F1 stays sorted by item id.
		for (Integer c : C1) {
			ArrayList<Integer> f1 = new ArrayList<Integer>();
			f1.add(c);
			getcurrentSequences(f1);
			double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();
			if (fre >= minFre) {
				ArrayList<Integer> f = new ArrayList<Integer>(f1);
				F1.add(f);
			}
		}

		// Pairs are built only from frequent singletons with i < j, giving the sorted pair list
		// the level-3 join needs.
		for (int i = 0; i < F1.size(); i++) {
			Integer i1 = F1.get(i).get(0);
			for (int j = i + 1; j < F1.size(); j++) {
				ArrayList<Integer> C2 = new ArrayList<Integer>();
				Integer i2 = F1.get(j).get(0);
				C2.add(i1);
				C2.add(i2);
				getcurrentSequences(C2);
				double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();
				if (fre >= minFre) {
					ArrayList<Integer> f = new ArrayList<Integer>(C2);
					F2.add(f);
				}
			}
		}

		F12.addAll(F1);
		F12.addAll(F2);

		// F2 seeds the join for level 3, while the returned list (F1 followed by F2) is scored
		// directly by BFS.
		candidates = F2;
		return F12;
	}

	/*
	 * Build the positions and BitSet for all items Each sequence represents a
	 * position in the BitSet
	 */
	private void buildAllOne(ArrayList<String> allItems2) {

		// For object j, the k-th item gets bit j set and k appended to its position array for j.
		// For example, object 0 = [3,5,3] gives item 3 positions {0,2} and item 5 positions {1}.
		for (int j = 0; j < oneClassDataset.size(); j++) {// iteration each data
			for (int k = 0; k < oneClassDataset.get(j).size(); k++) {// iteration each item of each data (sorted)
				BitSet b = new BitSet(oneClassDataset.size());
				int[] positions = new int[] {};
				int[][] allP = new int[oneClassDataset.size()][];

				if (!allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {
					b.set(j);
					positions = new int[] { k };
					allP[j] = positions;
					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				} else { // in new data postion pair
					allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
					b = occurInOneClassHash.get(oneClassDataset.get(j).get(k));
					// The first occurrence of a known item in a new object starts a one-element
					// position array; later occurrences in the same object grow it by one with
					// Arrays.copyOf.
					if (allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null) {
						b.set(j);
						positions = new int[] { k };
						allP[j] = positions;
					} else {
						int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
						positions = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j],
								count + 1);
						positions[count] = k;
						allP[j] = positions;
					}
					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				}
			} // end for
		} // end for
	}

	/*
	 * Calculate the window size for all occurrences of all items
	 */
	private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId) {
		final ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();
		int i = 0; // index of the item
		int k = 0;
		int count = 0;
		int j;
		// The first candidate item is the anchor; the positions of the other items in this object
		// are packed into this array, and count steps back over the anchor's slot. The candidate
		// needs at least two items, and every item must occur in the object, which holds because
		// sequenceId comes from the bitset intersection.
		int[][] positionOfOtherItems = new int[candidate1.size() - 1][];
		for (k = 0; k < candidate1.size(); k++) {
			if (k == i) {
				count--;
			} else {
				positionOfOtherItems[count] = allPositionsOne.get(candidate1.get(k))[sequenceId];
			}
			count++;
		}

		int window = 0; // note: window is full width
		int[] positions = allPositionsOne.get(candidate1.get(i))[sequenceId];

		for (j = 0; j < positions.length; j++) {
			if (positions[j] >= 0) {
				window = findWindow(positionOfOtherItems, positions[j], sequenceId);
			}
			// A window equal to the candidate size means the items are adjacent, so no other
			// anchor occurrence can do better.
			if (window == candidate1.size()) { // in this case, window size is minimal
				return window;
			}

			WindowsInOneSequence.add(window);

		}

		// The result is the smallest window over all occurrences of the anchor in this object.
		int minWin = WindowsInOneSequence.get(0);
		for (Integer x : WindowsInOneSequence) {
			if (minWin > x) {
				minWin = x;
			}
		}
		return minWin;
	}

	/**
	 * For each other item it takes the nearest occurrence left of pos (the largest smaller
	 * position) and the nearest one right of pos (the smallest larger position).
	 */
	private int findWindow(int[][] positionOfOtherItems, int pos, int seqId) {
		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();
		for (int i = 0; i < positionOfOtherItems.length; i++) {
			int[] foundLeftPosOfOneItem = new int[] {};
			int[] foundRightPosOfOneItem = new int[] {};
			for (int k = 0; k < positionOfOtherItems[i].length; k++) {
				if (positionOfOtherItems[i][k] < pos) { // left position
					int count = foundLeftPosOfOneItem.length;
					foundLeftPosOfOneItem = Arrays.copyOf(foundLeftPosOfOneItem, count + 1);
					foundLeftPosOfOneItem[count] = positionOfOtherItems[i][k];

				} else if (positionOfOtherItems[i][k] > pos) { // right position
					int count = foundRightPosOfOneItem.length;
					foundRightPosOfOneItem = Arrays.copyOf(foundRightPosOfOneItem, count + 1);
					foundRightPosOfOneItem[count] = positionOfOtherItems[i][k];
				}
			}

			if (foundLeftPosOfOneItem.length == 0 || foundRightPosOfOneItem.length == 0) {
				if ((foundLeftPosOfOneItem.length != 0) && (foundRightPosOfOneItem.length == 0)) {
					leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
					// A missing side gets a sentinel of ±2 × object length. Any window that uses a
					// sentinel is wider than the object, so it cannot beat a window lying inside
					// it.
					rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());

				} else if ((foundLeftPosOfOneItem.length == 0) && (foundRightPosOfOneItem.length != 0)) {
					leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
					rightItemAndPos.put(i, foundRightPosOfOneItem[0]);

				}
			} else {
				leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
				rightItemAndPos.put(i, foundRightPosOfOneItem[0]);

			}
		} // end for

		// now update the left window border
		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<>(leftItemAndPos.entrySet());

		// sorting the ArrayList from lowest to highest
		Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {
			public int compare(Map.Entry<Integer, Integer> o1,
					Map.Entry<Integer, Integer> o2) {
				if (o2.getValue() != null && o1.getValue() != null && o2.getValue().compareTo(o1.getValue()) > 0) {
					return -1;
				}
				return 1;
			}
		});

		// adjust left border
		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;
		int foundWindow = foundRight - foundLeft + 1;
		// Each step moves the item with the leftmost left occurrence to its right occurrence and
		// keeps the smallest span. For example, with pos 5, B at 1|6 and C at 4|8, the spans are
		// 5, then 6-4+1 = 3, then 8-5+1 = 4, so the result is 3.
		for (int i = 0; i < rightItemAndPos.size(); i++) {
			int nextItem = leftData.get(0).getKey(); // get the smallest value
			leftData.remove(0); // delete the smallest one

			if (leftData.size() > 0) {
				foundLeft = leftData.get(0).getValue();// record the next smallest one
			} else {
				foundLeft = pos;
			}

			int nextPos = rightItemAndPos.get(nextItem);
			// adjust rightside border
			if (nextPos > foundRight) {
				foundRight = nextPos;
			}
			if ((foundRight - foundLeft + 1) < foundWindow) {
				foundWindow = foundRight - foundLeft + 1;
			}
		}

		return foundWindow;
	}

	/*
	 * Build the window sizes for an item set
	 */
	private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {

		// Needs getcurrentSequences to have been called for the same candidate first.
		currentWindows.clear();
		for (int i = 0; i < currentSequencesInOne.size(); i++) {
			currentWindows.add(findMinWindowOne(candidate1, currentSequencesInOne.get(i)));
		}
		return currentWindows;
	}

	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems) {
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		// A new list over the same objects, so removals below leave currentTrainData1 intact.
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);// copy data

		// Rules are tried in the given order. A rule joins the classifier only if it covers at
		// least one still-uncovered object, and those objects are then removed.
		for (int i = 0; i < sortedR.size(); i++) {// rule Sequence
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < currentDataConversions.size(); j++) {/* clear Cover */
				if (buildC.ruleCoverData(currentDataConversions.get(j), sortedR.get(i), allItems)) {
					temp.add(j);
					sortedR.get(i).isAcRule = true;
				}

			}

			if (sortedR.get(i).isAcRule) {
				classifier.add(sortedR.get(i));
				int c = -1;
				for (int k : temp) {
					c++;
					// temp is ascending, so each earlier removal shifts the later indices down by
					// one. For example, [1,4,5] removes indices 1, 3 and 3.
					currentDataConversions.remove(k - c);
				}

				classifier = buildC.renewDefaultClassMulti(currentDataConversions, classifier, allItems, classNum);
				// After each accepted rule the default class is recomputed on what remains, and
				// errors are counted on the full training data; the error list gives the cut point
				// used below.
				TotalErrors.add(buildC.computeErrorNumWithH(currentTrainData1, classifier, allItems));
			}
		}
		// lowest error
		classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);

		return classifier;
	}

	ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData, ArrayList<String> allItems, int coverageThreshold) {
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
		ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();

		for (int i = 0; i < currentTrainData.size(); i++) {
			DataAndCoverCount dc = new DataAndCoverCount(0, currentTrainData.get(i));
			dcs.add(dc);
		}

		// Each object counts how many kept rules cover it and is dropped once that count reaches
		// coverageThreshold. A rule is kept if it covers any object still present.
		for (int i = 0; i < sortedR.size(); i++) {// rule sequence
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < dcs.size(); j++) {/* find matched data for rule i */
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
		// Removes, directly from the caller's currentTrainData, every object matched by a rule;
		// the default class is then chosen from the leftovers using this instance's allItems.
		for (int i = 0; i < prunedRules.size(); i++) {// rule Sequence
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < currentTrainData.size(); j++) {/* clear Cover */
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

		// add default class
		ArrayList<Rule> classifier = buildC.renewDefaultClassMulti(currentTrainData, prunedRules, allItems, classNum);

		return classifier;
	}

	ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum) {
		ArrayList<DataObject> trainData = new ArrayList<DataObject>();
		// Concatenates every fold except the one at testNum.
		for (int i = 0; i < tenthDataSets.size(); i++) {

			if (i != testNum) {
				trainData.addAll(tenthDataSets.get(i));
			}

		}
		return trainData;
	}

	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData, String className, ArrayList<String> allItems) {

		ArrayList<DataObject> data = new ArrayList<DataObject>();
		// Keeps the objects whose class label equals the index of className in allItems.
		int classNo = allItems.indexOf(className);

		for (int i = 0; i < trainData.size(); i++) {
			DataObject dataObject = trainData.get(i);

			if (dataObject.getClassLabel() == classNo) {
				data.add(dataObject);
			}

		}

		return data;
	}

	static ArrayList<ArrayList<Integer>> randomSortSet(ArrayList<ArrayList<Integer>> dataConversions) {
		// Shuffles in place with a fixed seed, so the order is the same on every run.
		Collections.shuffle(dataConversions, new Random(20));// 20 seed for random
		return dataConversions;
	}

	public static void main(String[] args) {
		DataConversions data;
		// args[0] is the class count; args[1] and args[7] go to DataConversions as given.
		data = new DataConversions(args[0],args[1],args[7]);
		ArrayList<String> allItems = data.allItems;
		ArrayList<HashSet<Integer>> translations = data.translations;
		// args[9] picks the mode message: M, C or MC; the item count excludes the classNum class
		// entries.
		if (args[9].equals("M")) {
			System.out.println("--Running the SCII_MATCH method--");
		} else if (args[9].equals("C")) {
			System.out.println("--Running the SCII_CBA method--");
		} else if (args[9].equals("MC")) {
			System.out.println("--Running both SCII_MATCH and SCII_CBA method--");

			System.out.println("The number of all items: " + (allItems.size() - Integer.parseInt(args[0])));

		}
		ArrayList<DataObject> dataset = data.dataset;
		System.out.println("The number of data objects: " + dataset.size());

		classNum = Integer.parseInt(args[0]);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
		// The dataset is split into 10 folds, and each worker below receives a fold index from 0
		// to 9.
		ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset, 10);

		// args[3] and args[6] are comma-separated lists of per-class interestingness and frequency
		// thresholds; args[4]..args[5] give the itemset size range and args[8] the confidence
		// threshold.
		for (int i = 0; i < args[3].split(",").length; i++) {
			System.out.print("Interestingness threshold of class" + Integer.toString(i + 1) + ": " + (args[3].split(",")[i]));
			System.out.println("      Frequency threshold" + Integer.toString(i + 1) + ": " + (Double.parseDouble(args[6].split(",")[i])));
		}
		System.out.print("Interesting itemset size:" + (args[4]) + "~" + args[5]);
		System.out.println("    Confidence threshold:" + (Double.parseDouble(args[8])));

		long timeStart = System.currentTimeMillis();

		MyThread_Hs[] t = new MyThread_Hs[10];

		for (int i = 0; i < 10; i++) {
			t[i] = new MyThread_Hs(translations,tenthDataSets, allItems, args[0], args[1], args[2], args[3], args[4], args[5], args[6],
					args[7], args[8], args[9], i);
		}

		long timeEnd = System.currentTimeMillis();

		// Results are read from static arrays of MyThread_Hs, one slot per fold, and each average
		// divides by 10.
		double[] accuracyCBA = MyThread_Hs.accuracyCBAH;
		double[] accuracyHARMONY = MyThread_Hs.accuracyHARMONY;
		double[] accuracyM = MyThread_Hs.accuracyH1;
		double[] rulesCount = MyThread_Hs.rules;
		double[] sizeofClassifier = MyThread_Hs.sizeofClassifier;
		double[] sizeofClassifierCBA = MyThread_Hs.sizeofClassifierCBA;
		double sumCBA = 0.0, sumH = 0.0, sumM = 0.0, sumC = 0.0, sumCC = 0.0, sum1 = 0;
		
		for (int i = 0; i < 10; i++) {
			sumH += accuracyHARMONY[i];
			sumCBA += accuracyCBA[i];
			sumC += sizeofClassifier[i];
			sumCC += sizeofClassifierCBA[i];
			sum1 += rulesCount[i];

		}
		
		System.out.println("Average accuracy of 10 fold cross validation(HARMONY):" + (sumH / 10.0) + "%");
		System.out.println("Average accuracy of 10 fold cross validation(CBAH):" + (sumCBA / 10.0) + "%");

		for (int i = 0; i < 10; i++) {
			sumM += accuracyM[i];
		}

		System.out.println("Average accuracy of 10 fold cross validation(HARMONY_d):" + (sumM / 10.0) + "%");
		System.out.println("Average Number of rules:" + (sum1 / 10.0) + "    Average size of Classifiers:" + (sumC / 10.0) + "  (CBA)" + (sumCC / 10.0));
		// For example, 125340 ms prints as 125.34s or 2m 5s 340 ms.
		System.out.println("Runtime:" + ((timeEnd - timeStart) / 1000.0f) + "s   or  " + (((timeEnd - timeStart) / (60000))) + "m " + (((timeEnd - timeStart) % 60000) / 1000) + "s " + (((timeEnd - timeStart) % 1000)) + " ms");

		System.out.println("-------------------------------- end ------------------------------------" + "\n");
	}// end method main

}
