/*
 * Mines itemsets from the sequences of one class and turns them into scored rules, and also holds
 * the rule ordering, pruning and classifier-building steps plus a driver for ten-fold
 * cross-validation. The constructor does all the mining. First buildAllOne records, for each item,
 * which sequences hold it (a BitSet) and at which positions. Then startIS runs a level-wise search
 * that keeps itemsets whose in-class frequency reaches minFre and scores each one by confidence
 * against occurInAllClassHash and by interestingness. Interestingness is frequency times a
 * cohesion derived from minimal windows. Most steps pass data through the scratch lists
 * currentSequencesInOne, currentSequencesAll and currentWindows, so the static classNum must be
 * set before any instance is built.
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

public class PelteLor_scale {
	/**
	 * Number of class labels, set by main. startIS leaves the last classNum entries of allItems
	 * out of the search, and the classifier methods pass it on.
	 */
	static int classNum;
	/**
	 * Itemsets of the current search level, each in ascending item order. The list is replaced,
	 * not edited, at every level.
	 */
	ArrayList<ArrayList<Integer>> candidates = new ArrayList<ArrayList<Integer>>();

	private String classNumber = "";
	private double minInt;
	private double minFre;
	private double minConf;
	private int maxSetSize;
	private int minSetSize;

	PrintStream outResults = null;
	PrintStream outRulesStream = null;
	PrintStream outSystem = System.out;

	private ArrayList<String> allItems = new ArrayList<String>();
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();
	/**
	 * Maps an item to an array indexed by sequence number in oneClassDataset. Each slot holds that
	 * item's positions in ascending order, or null if the sequence lacks the item.
	 */
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();
	/**
	 * Maps an item to the set of sequence numbers in oneClassDataset that contain it.
	 */
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Supplied by the caller and read only to count a candidate's sequences across every class for
	 * confidence.
	 */
	private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();

	/**
	 * Scratch results of getcurrentSequences. Every call overwrites them, so a reader must use
	 * them before the next call.
	 */
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();

	/**
	 * Rules that pass the thresholds, in the order the search finds them.
	 */
	ArrayList<Rule> rules = new ArrayList<Rule>();

	public PelteLor_scale() {
	}

	/**
	 * All mining happens here, so rules is complete once construction returns.
	 */
	public PelteLor_scale(String in, String classNumber, String out, double minInt, ArrayList<String> allItems,
			ArrayList<DataObject> arrayList, HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize,
			int maxSetSize, double frequency, double conf) {
		this.classNumber = classNumber;
		this.minInt = minInt;

		this.allItems = allItems;

		this.oneClassDataset = arrayList;

		this.occurInAllClassHash = occurInAllClassHash;

		this.maxSetSize = maxSetSize;
		this.minSetSize = minSetSize;
		this.minFre = frequency;
		this.minConf = conf;

		// The position and occurrence indexes must exist before startIS, because every frequency
		// and window lookup reads them.
		buildAllOne(allItems);

		startIS();
	}

	/**
	 * Sorts the given list in place and returns that same list: higher confidence first, then
	 * higher interestingness, then larger size.
	 */
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {
		Comparator<Rule> comparator = new Comparator<Rule>() {
			public int compare(Rule p1, Rule p2) {
				if (p1.confidence != p2.confidence)
					return -java.lang.Double.compare(p1.confidence, p2.confidence); // for
																					// decreasing
																					// order

				if (p1.interestingness != p2.interestingness)
					return -java.lang.Double.compare(p1.interestingness, p2.interestingness);

				return -java.lang.Double.compare(p1.size, p2.size);
			}
		};

		Collections.sort(rules, comparator);

		return rules;

	}

	/**
	 * Lists the indices of the set bits in ascending order, and gives an empty list for null.
	 */
	private LinkedList<Integer> getPositionInBitset(BitSet b) {
		if (b == null)
			b = new BitSet();
		LinkedList<Integer> r = new LinkedList<Integer>();
		for (int i = b.nextSetBit(0); i >= 0; i = b.nextSetBit(i + 1)) {
			r.add(i);
		}
		return r;

	}

	/**
	 * Intersects copies, so neither stored BitSet is changed.
	 */
	private BitSet getJointBitSet(BitSet a, BitSet b) {
		BitSet c = (BitSet) a.clone();
		BitSet d = (BitSet) b.clone();

		c.and(d);

		return c;
	}

	private BitSet getBitSetForItemset(ArrayList<Integer> candidate, HashMap<Integer, BitSet> occur) {
		// For a single item the stored BitSet itself is returned, so callers must only read it. An
		// item absent from the map counts as an empty BitSet, giving frequency 0.
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());
		for (int i = 1; i < (candidate.size()); i++) {
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));
		}
		return c;
	}

	/**
	 * Finds the sequences that contain every item of the candidate, both within this class and
	 * across all classes, and stores their indices in the two scratch lists.
	 */
	private void getcurrentSequences(ArrayList<Integer> candidate) {
		currentSequencesInOne.clear();
		currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInOneClassHash)));

		currentSequencesAll.clear();
		currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInAllClassHash)));
	}

	/**
	 * Level one holds item indices 0 to allItems.size() - classNum - 1, so with 12 items and 2
	 * classes the candidates are items 0 to 9.
	 */
	private void startIS() {
		// initialize C1
		ArrayList<Integer> candidate2 = new ArrayList<Integer>();
		for (int i = 0; i < allItems.size() - classNum; i++) {
			candidate2.add(new Integer(i));
		}

		BFS(candidate2);
	}

	/**
	 * Sizes one and two come from BFS_F1F2 and are checked against both size bounds. Larger sizes
	 * are grown one level at a time until a level is empty or maxSetSize is reached.
	 */
	private void BFS(ArrayList<Integer> candidate2) {
		for (ArrayList<Integer> r : BFS_F1F2(candidate2)) {
			double[] ubi = calculateInterestingItemsets(r);
			// ubi holds interestingness, cohesion, frequency and confidence in slots 0 to 3, and
			// the Rule receives them in that order after the class index.
			if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize && r.size() <= maxSetSize) {
				Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);

				rules.add(p);
			}
		}
		for (int n = 3; n <= maxSetSize; n++) {
			generateCandidates3(n);
			if (candidates.size() == 0)
				break;

			calculateFrequentItemsets(n);
			if (candidates.size() == 0)
				break;

			for (ArrayList<Integer> r : candidates) {
				double[] ubi = calculateInterestingItemsets(r);

				// No maxSetSize check is needed here, because n never exceeds it.
				if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize) {

					Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);

					rules.add(p);
				}
			}
		}

	}

	/**
	 * Joins pairs of size n-1 itemsets that share their first n-2 items, adding the last item of
	 * the later one. For example, [0,1], [0,2] and [1,2] with n = 3 give only [0,1,2].
	 */
	private void generateCandidates3(int n) {
		ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();

		for (int i = 0; i < candidates.size(); i++) {
			for (int j = i + 1; j < candidates.size(); j++) {

				ArrayList<Integer> c1 = candidates.get(i);
				ArrayList<Integer> c2 = candidates.get(j);

				ArrayList<Integer> firstItems1 = new ArrayList<Integer>();
				ArrayList<Integer> firstItems2 = new ArrayList<Integer>();

				for (int s = 0; s < n - 2; s++) {
					firstItems1.add(c1.get(s));
					firstItems2.add(c2.get(s));
				}

				// Candidates sharing a prefix sit next to each other because each level is built
				// in lexicographic order. The first mismatch therefore ends the search for
				// partners of c1.
				if (!firstItems1.equals(firstItems2)) {
					break;
				}

				ArrayList<Integer> cc = new ArrayList<Integer>(c1);
				// c2's last item is larger than c1's, so the new itemset stays ascending.
				cc.add(c2.get((c2.size()) - 1));
				tempCandidates.add(cc);

			}
		}
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();
	}

	/**
	 * Returns interestingness, cohesion, frequency and confidence. When the window step is
	 * skipped, interestingness falls back to frequency and cohesion to 1.
	 */
	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {
		double parameters[] = new double[4];

		getcurrentSequences(candidate1);
		// frequency in the class
		double fre = ((double) currentSequencesInOne.size() / (double) (oneClassDataset.size()));
		parameters[2] = fre;
		// confidence in the class
		double conf = ((double) currentSequencesInOne.size() / (double) (currentSequencesAll.size()));

		// Windows are built only for multi-item candidates that already pass confidence and only
		// when an interestingness threshold is set. findMinWindowOne needs at least two items.
		if (conf >= minConf && candidate1.size() > 1 && minInt != 0.0) {
			// calculate window
			buildcurrentWindows(candidate1);
			int sumWin = 0;

			for (int i = 0; i < currentWindows.size(); i++)
				sumWin += currentWindows.get(i);

			// Each window is at least the itemset size, so cohesion is at most 1. For example, a
			// size-2 itemset in 4 of 10 sequences with windows 2, 2, 3 and 5 gives cohesion 8/12 ≈
			// 0.667 and interestingness 0.4 × 0.667 ≈ 0.267.
			double cohesion = ((double) currentSequencesInOne.size() * (double) candidate1.size())
					/ ((double) sumWin);
			double Int = fre * cohesion;
			parameters[0] = Int;
			parameters[1] = cohesion;
			parameters[3] = conf;
			return parameters;
		} else {
			parameters[0] = fre;
			parameters[1] = 1;
			parameters[3] = conf;
			return parameters;
		}
	}

	/**
	 * Keeps only the candidates whose share of this class's sequences reaches minFre, preserving
	 * their order.
	 */
	private void calculateFrequentItemsets(int n) {
		ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();

		for (ArrayList<Integer> c : candidates) {

			getcurrentSequences(c);

			double fre = (double) currentSequencesInOne.size() / (double) (oneClassDataset.size());
			if (fre >= minFre) {
				frequentCandidates.add(c);
			}
		}
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
		frequentCandidates.clear();

	}

	/**
	 * Builds the frequent single items and the frequent pairs. Pairs are formed only from frequent
	 * single items, in ascending item order. F2 becomes the seed of candidates for size three, and
	 * both levels are returned together for scoring.
	 */
	private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {

		ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();

		// find F1
		for (Integer c : C1) {
			ArrayList<Integer> f1 = new ArrayList<Integer>();
			f1.add(c);
			getcurrentSequences(f1);
			double fre = (double) currentSequencesInOne.size() / (double) (oneClassDataset.size());
			if (fre >= this.minFre) {
				ArrayList<Integer> f = new ArrayList<Integer>(f1);
				F1.add(f);
			}
		}
		// find F2
		for (int i = 0; i < F1.size(); i++) {
			// i1 precedes i2 in F1, so every pair is ascending and the pairs come out
			// lexicographically ordered, as generateCandidates3 expects.
			Integer i1 = F1.get(i).get(0);

			for (int j = i + 1; j < F1.size(); j++) {
				ArrayList<Integer> C2 = new ArrayList<Integer>();
				Integer i2 = F1.get(j).get(0);
				C2.add(i1);
				C2.add(i2);
				getcurrentSequences(C2);
				double fre = (double) currentSequencesInOne.size() / (double) (oneClassDataset.size());

				if (fre >= this.minFre) {
					ArrayList<Integer> f = new ArrayList<Integer>(C2);
					F2.add(f);
				}
			}
		}
		F12.addAll(F1);
		F12.addAll(F2);

		candidates = F2;

		return F12;
	}

	/**
	 * Walks every position k of every sequence j once. It records j in the item's BitSet the first
	 * time the item appears in j and appends k to the item's position array for j, so position
	 * arrays come out ascending. For example, sequence 0 = [5,7,5] gives item 5 positions {0,2}
	 * and item 7 positions {1}.
	 */
	private void buildAllOne(ArrayList<String> allItems2) {
		for (int j = 0; j < oneClassDataset.size(); j++)// sequence
		{
			for (int k = 0; k < oneClassDataset.get(j).size(); k++)// item
			{
				BitSet b = new BitSet(oneClassDataset.size());
				int[] arr_1 = new int[] {};
				int[][] allP = new int[oneClassDataset.size()][];

				if (allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {

					allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
					b = occurInOneClassHash.get(oneClassDataset.get(j).get(k));

					// A null slot means this is the item's first occurrence in sequence j.
					if (allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null) {
						b.set(j);

						int[] arr_2 = { k };
						arr_1 = arr_2;
						allP[j] = arr_1;
					} else {
						// A later occurrence grows the array by one and keeps the earlier
						// positions.
						int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
						arr_1 = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j], count + 1);
						arr_1[count] = k;
						allP[j] = arr_1;
					}

					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				} else {
					b.set(j);

					int[] arr_2 = { k };
					arr_1 = arr_2;

					allP[j] = arr_1;

					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				}

			}
		}

	}

	/**
	 * Computes the shortest span of sequenceId that holds every item of the candidate. Every item
	 * must occur in that sequence, which holds for the members of currentSequencesInOne. The item
	 * with the fewest occurrences is the anchor, and a window is measured around each of its
	 * positions.
	 */
	private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId) {

		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();

		int[][] positionOfItems = new int[candidate1.size()][];
		int[][] positionOfOtherItems = new int[candidate1.size() - 1][];

		for (int k = 0; k < candidate1.size(); k++) {
			positionOfItems[k] = allPositionsOne.get(candidate1.get(k))[sequenceId];
		}
		int index = 0;
		int minFre = positionOfItems[0].length;

		// On ties the earliest item stays the anchor.
		for (int j = 1; j < positionOfItems.length; j++) {
			if (minFre > positionOfItems[j].length) {
				minFre = positionOfItems[j].length;
				index = j;
			}
		}

		int[] positions = allPositionsOne.get(candidate1.get(index))[sequenceId];
		int count = 0;
		// Copies every item except the anchor into positionOfOtherItems, keeping their order.
		for (int k = 0; k < positionOfItems.length; k++) {

			if (k == index) {
				count--;
			} else {
				positionOfOtherItems[count] = positionOfItems[k];
			}
			count++;

		}
		int window = 0;

		// Shared by all anchor positions of this sequence. Anchor positions rise, so findWindow
		// can resume each item's scan where the previous position left it.
		int[] startpoints = new int[positionOfOtherItems.length];
		for (int j = 0; j < positions.length; j++) {

			if (positions[j] >= 0) {
				window = findWindow(startpoints, positionOfOtherItems, positions[j], sequenceId);
			}

			// A window equal to the itemset size means the items are adjacent, which no window can
			// beat, so the search stops early.
			if (window == candidate1.size()) {
				return window;
			} else {
				WindowsInOneSequence.add(window);
			}
		}
		int minWin = WindowsInOneSequence.get(0);

		for (Integer x : WindowsInOneSequence) {
			if (minWin > x) {
				minWin = x;
			}
		}
		return minWin;
	}

	/**
	 * For one anchor position pos, finds each other item's nearest occurrence on the left and on
	 * the right. It then starts with every item on its left occurrence and moves items to their
	 * right occurrence in order of leftmost first, keeping the smallest span seen.
	 */
	private int findWindow(int[] startpoints, int[][] positionOfOtherItems, int pos, int seqId) {

		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

		for (int i = 0; i < positionOfOtherItems.length; i++) {

			int foundLeftPosOfOneItem = -1;
			int foundRightPosOfOneItem = -1;

			// Remembers the index of the latest left occurrence so that the next, larger pos
			// resumes there.
			for (int k = startpoints[i]; k < positionOfOtherItems[i].length; k++) {

				if (positionOfOtherItems[i][k] < pos) {
					foundLeftPosOfOneItem = positionOfOtherItems[i][k];
					startpoints[i] = k;
				} else {
					if (positionOfOtherItems[i][k] > pos) {
						foundRightPosOfOneItem = positionOfOtherItems[i][k];
						break;
					}
				}

			}

			if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem != -1) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			} else {
				if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem == -1) {
					leftItemAndPos.put(i, foundLeftPosOfOneItem);
					// A missing side gets a value beyond any real position, ±2 × sequence length.
					// Such an item is moved first or makes every window using it too wide to win.
					rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());

				} else {

					if (foundLeftPosOfOneItem == -1 && foundRightPosOfOneItem != -1) {
						leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
						rightItemAndPos.put(i, foundRightPosOfOneItem);

					}
				}
			}
		}
		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());

		// Orders the items by left occurrence, smallest first.
		Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {
			public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
				if (o2.getValue() != null && o1.getValue() != null && o2.getValue().compareTo(o1.getValue()) > 0) {
					return -1;
				}
				return 1;
			}
		});

		// The first window runs from the leftmost left occurrence to pos.
		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;
		int foundWindow = foundRight - foundLeft + 1;

		// Example with pos 5, where item B has left 1 and right 6 and item A has left 3 and right
		// 8. The start is 5-1+1 = 5. Moving B gives left 3 and right 6, so 4. Moving A gives left
		// 5 and right 8, so 4. The result is 4.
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

			if ((foundRight - foundLeft + 1) < foundWindow) {
				foundWindow = foundRight - foundLeft + 1;
			}
		}

		return foundWindow;
	}

	/**
	 * Relies on currentSequencesInOne holding the sequences of this same candidate, so
	 * getcurrentSequences must run first.
	 */
	private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {
		currentWindows.clear();

		for (int i = 0; i < currentSequencesInOne.size(); i++) {
			currentWindows.add(findMinWindowOne(candidate1, currentSequencesInOne.get(i)));
		}
		return currentWindows;
	}

	/**
	 * Walks the rules in the given order. A rule that covers any remaining training object joins
	 * the classifier, and those objects are removed. After each added rule the default class is
	 * renewed from what is left, and the error count on the full training data is recorded. buildC
	 * then picks the cut with the fewest errors.
	 */
	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems) {
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();

		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);
		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < currentDataConversions.size(); j++) {
				if (buildC.ruleCoverData(currentDataConversions.get(j), sortedR.get(i), allItems)) {
					temp.add(j);
					// The flag is set on the shared Rule objects themselves, so it stays set after
					// this method returns.
					sortedR.get(i).isAcRule = true;
				}
			}
			if (sortedR.get(i).isAcRule) {
				classifier.add(sortedR.get(i));

				int c = -1;
				for (int k : temp) {
					c++;
					// k is an int, so this removes by index. temp is ascending, and each earlier
					// removal shifts later objects down by one. For example, indices [1,3,4]
					// become removals at 1, 2 and 2.
					currentDataConversions.remove(k - c);
				}

				classifier = buildC.renewDefaultClassMulti(currentDataConversions, classifier, allItems, classNum);

				TotalErrors.add(buildC.computeErrorNumWithCBA(currentTrainData1, classifier, allItems));
			}
		}
		classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);
		return classifier;
	}

	/**
	 * Like CBA coverage, except that an object is dropped only after coverageThreshold rules have
	 * covered it. With threshold 2, the first covering rule keeps the object and the second
	 * removes it. A rule is kept if it covers any object still present.
	 */
	ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData, ArrayList<String> allItems, int coverageThreshold) {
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
					if (dcs.get(j).coverCount >= coverageThreshold)
						temp.add(j);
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

	/**
	 * Removes from currentTrainData, which is the caller's own list, every object that a pruned
	 * rule matches, rule by rule. The default class is then chosen from the objects that remain.
	 */
	ArrayList<Rule> addDefaultClass(ArrayList<Rule> prunedRules, ArrayList<DataObject> currentTrainData, int classNum,
			BuildingClassifierAndTest buildC) {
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

		// Uses the field allItems, since this method has no parameter of that name.
		ArrayList<Rule> classifier = buildC.renewDefaultClassMulti(currentTrainData, prunedRules, allItems, classNum);

		return classifier;
	}

	// get training data of a set of split
	ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum) {
		// Joins every fold except the one at index testNum, in fold order.
		ArrayList<DataObject> trainData = new ArrayList<DataObject>();

		for (int i = 0; i < tenthDataSets.size(); i++) {
			if (i != testNum) {
				trainData.addAll(tenthDataSets.get(i));
			}
		}
		return trainData;
	}

	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData, String className, ArrayList<String> allItems) {
		ArrayList<DataObject> data = new ArrayList<DataObject>();
		// indexOf returns -1 when className is absent, so only objects labelled -1 would then be
		// kept.
		int classNo = allItems.indexOf(className);

		for (int i = 0; i < trainData.size(); i++) {
			DataObject obj = trainData.get(i);
			if (obj.getClassLabel() == classNo)
				data.add(obj);
		}
		return data;
	}

	/**
	 * The arguments are read by position. args[0] is the class count, args[3] and args[6] are
	 * comma-separated per-class interestingness and frequency thresholds, args[4] and args[5]
	 * bound the itemset size, args[8] is the confidence threshold, args[9] chooses M, C or MC, and
	 * args[10] is topk.
	 */
	public static void main(String[] args) {
		// Repeats the whole experiment ten times, passing the round number ti to DataConversions.
		for (int ti = 1; ti <= 10; ti++) {

			DataConversions data = new DataConversions(args[0], args[1], args[7], ti);
			ArrayList<String> allItems = data.allUsedItems;
			ArrayList<HashSet<Integer>> translations = data.translations;

			if (args[9].equals("M"))
				System.out.println("--Running the SCII_MATCH method--");
			else if (args[9].equals("C"))
				System.out.println("--Running the SCII_CBA method--");
			else if (args[9].equals("MC")) {
				System.out.println("--Running both SCII_MATCH and SCII_CBA method--");
				System.out.println("The number of all items: " + (allItems.size() - Integer.parseInt(args[0])));
			}

			ArrayList<DataObject> dataset = data.dataset;
			System.out.println("The number of data objects: " + dataset.size());

			// Must be set before any PelteLor_scale is built, because startIS reads it.
			classNum = Integer.parseInt(args[0]);
			BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
			ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset);

			// args[6] is indexed with the same i, so it needs at least as many entries as args[3].
			for (int i = 0; i < args[3].split(",").length; i++) {
				System.out.print("Interestingness threshold of class" + Integer.toString(i + 1) + ": "
						+ args[3].split(",")[i]);
				System.out.println(
						"      Frequency threshold" + Integer.toString(i + 1) + ": " + Double.parseDouble(args[6].split(",")[i]));
			}
			int topk = Integer.parseInt(args[10]);

			System.out.print("topk for match: " + topk + "   Interesting itemset size:" + args[4] + "~" + args[5]);
			System.out.println("    Confidence threshold:" + Double.parseDouble(args[8]));
			long timeStart = System.currentTimeMillis();

			// One MyThread_S per fold index, whose results are read from its static per-fold
			// arrays below.
			MyThread_S[] t = new MyThread_S[10];

			for (int i = 0; i < 10; i++)
				t[i] = new MyThread_S(topk, translations, tenthDataSets, allItems, args[0], args[1], args[2], args[3],
						args[4], args[5], args[6], args[7], args[8], args[9], i);

			// The elapsed time covers only the construction of the ten MyThread_S objects.
			long timeEnd = System.currentTimeMillis();

			double[] accuracyCBA = MyThread_S.accuracyCBA;
			double[] accuracyM = MyThread_S.accuracyMATCH;
			double[] rulesCount = MyThread_S.rules;
			double[] sizeofClassifier = MyThread_S.sizeofClassifier;
			double[] sizeofClassifierCBA = MyThread_S.sizeofClassifierCBA;
			double sumCBA = 0, sumM = 0, sumC = 0, sumCC = 0, sum1 = 0;

			for (int i = 0; i < 10; i++) {
				sumCBA += accuracyCBA[i];
				sumC += sizeofClassifier[i];
				sumCC += sizeofClassifierCBA[i];
				sum1 += rulesCount[i];
			}

			System.out.println("Average accuracy of 10 fold cross validation(CBA):" + (sumCBA / 10) + "%");

			for (int i = 0; i < 10; i++) {
				sumM += accuracyM[i];
			}

			System.out.println("Average accuracy of 10 fold cross validation(MATCH):" + (sumM / 10) + "%");
			System.out.println("Average Number of rules:" + (sum1 / 10) + "    Average size of Classifiers:"
					+ (sumC / 10) + "  (CBA)" + (sumCC / 10));

			// For example, 125430 ms prints as "125.43s or 2m 5s 430 ms".
			System.out.println("Runtime:" + (timeEnd - timeStart) / 1000F + "s   or  " + (timeEnd - timeStart) / 60000
					+ "m " + ((timeEnd - timeStart) % 60000) / 1000 + "s " + ((timeEnd - timeStart) % 1000) + " ms");
			System.out.println("-------------------------------- end ------------------------------------\n");

		}
	}

}
