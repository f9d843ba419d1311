/*
 * Mines interesting itemsets for one class of a sequence dataset, turns them into class rules, and
 * offers helpers that build or prune classifiers from sorted rules. The constructor stores
 * thresholds and data, indexes each item's positions and covering sequences with buildAllOne, then
 * runs the level-wise search in BFS. Each candidate is scored by calculateInterestingItemsets,
 * which reads the shared scratch lists filled by getcurrentSequences; passing rules collect in the
 * rules field. Interestingness is frequency times a cohesion built from the minimal window
 * covering the itemset in each sequence. main reads arguments, splits data into ten parts, creates
 * ten MyThread objects and averages static result arrays held by MyThread.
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
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PelteLor_2 {
	/**
	 * Number of class items; startIS treats the last classNum entries of allItems as class labels
	 * and excludes them from mining. It is static, so it must be set (main does so from args[0])
	 * before any instance is constructed.
	 */
	static int classNum;
	/**
	 * Current level of the breadth-first search: set to the frequent 2-itemsets by BFS_F1F2, then
	 * replaced at each level by generateCandidates3 and filtered by calculateFrequentItemsets.
	 */
	ArrayList<ArrayList<Integer>> candidates = new ArrayList<ArrayList<Integer>>();
	private String classNumber = "";
	/**
	 * Thresholds for rule output; a minInt of exactly 0 makes calculateInterestingItemsets skip
	 * the window and cohesion work.
	 */
	private double minInt, minFre, minConf;
	/**
	 * maxSetSize bounds the level loop and the join size; minSetSize only filters which itemsets
	 * become rules, so smaller itemsets are still kept for extension.
	 */
	private int maxSetSize, minSetSize;

	PrintStream outResults = null;
	PrintStream outRulesStream = null;
	PrintStream outSystem = System.out;

	private ArrayList<String> allItems = new ArrayList<String>();
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();

	/**
	 * The outer array has one slot per sequence of oneClassDataset and stays null where the item
	 * is absent; positions are stored in ascending order because buildAllOne appends them in scan
	 * order.
	 */
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();// positions of items in
																								// each sequence of the
																								// class dataset
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Supplied by the caller; the joined bitset of a candidate here gives the denominator of
	 * confidence.
	 */
	private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();

	/**
	 * Scratch lists overwritten on every getcurrentSequences or buildcurrentWindows call, so a
	 * caller must read them before the next call for another candidate.
	 */
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();

	/**
	 * Rules accumulated by the search; each is built with the index of classNumber in allItems as
	 * its class.
	 */
	ArrayList<Rule> rules = new ArrayList<Rule>();

	public PelteLor_2() {

	}

	/**
	 * The order matters: buildAllOne must fill the position and occurrence maps before startIS
	 * searches, and both rely on the static classNum already being set.
	 */
	public PelteLor_2(String in, String classNumber, String out, double minInt, ArrayList<String> allItems,
			ArrayList<DataObject> arrayList, HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize,
			int maxSetSize, double frequency, double conf) {
		this.classNumber = classNumber;
		this.minInt = minInt;
		this.allItems = allItems;
		oneClassDataset = arrayList;
		this.occurInAllClassHash = occurInAllClassHash;
		this.maxSetSize = maxSetSize;
		this.minSetSize = minSetSize;
		this.minFre = frequency;
		this.minConf = conf;

		buildAllOne(allItems);

		startIS();
	}

	/**
	 * Sorts the given list in place and returns the same list. Ties fall through: confidence
	 * first, then interestingness, then size, each descending; for example confidences 0.9 and 0.8
	 * order 0.9 first, and at equal confidence interestingness 0.5 precedes 0.3.
	 */
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {
		// order by decreasing confidence
		Comparator<Rule> comparator = new Comparator<Rule>() {
			// -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
			public int compare(Rule p1, Rule p2) {
				if (p1.confidence != p2.confidence) {
					return -Double.compare(p1.confidence, p2.confidence);
				} else {
					if (p1.interestingness != p2.interestingness) {
						return -Double.compare(p1.interestingness, p2.interestingness);
					} else {
						return -Double.compare(p1.size, p2.size);
					}
				}

			}
		};
		Collections.sort(rules, comparator);

		return rules;
	}

	/**
	 * A null bitset is read as empty, giving an empty list; set indices come out ascending.
	 */
	private LinkedList<Integer> getPositionInBitset(BitSet b) {
		if (b == null) {
			b = new BitSet();
		}
		LinkedList<Integer> r = new LinkedList<>();
		for (int i = b.nextSetBit(0); i >= 0; i = b.nextSetBit(i + 1)) {
			r.add(i);
		}
		return r;
	}

	private BitSet getJointBitSet(BitSet a, BitSet b) {
		// Both inputs are cloned so the and() below never alters the bitsets held in the
		// occurrence maps.
		BitSet c = (BitSet) a.clone();
		BitSet d = (BitSet) b.clone();
		c.and(d);
		return c;
	}

	// Find joint bit set of all items.
	private BitSet getBitSetForItemset(ArrayList<Integer> candidate, HashMap<Integer, BitSet> occur) {
		// An item missing from the map yields an empty bitset, so the joint set and the frequency
		// become zero. For a one-item candidate the map's own bitset is returned without a copy,
		// so callers only read it; an empty candidate fails at get(0).
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());
		for (int i = 1; i < candidate.size(); i++) {
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));
		}
		return c;
	}

	/**
	 * Fills both scratch lists with the indices of sequences containing every item of the
	 * candidate, first within the class dataset, then in the all-class map.
	 */
	private void getcurrentSequences(ArrayList<Integer> candidate) {
		currentSequencesInOne.clear();
		currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(candidate, (occurInOneClassHash))));

		currentSequencesAll.clear();
		currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(candidate, (occurInAllClassHash))));
	}

	private void startIS() {

		// All non-class items are the initial candidates
		ArrayList<Integer> candidate2 = new ArrayList<>();
		// Items are indexed by their position in allItems; stopping at size minus classNum leaves
		// out the class items at the end.
		for (int i = 0; i < allItems.size() - classNum; i++) {
			candidate2.add(new Integer(i));
		}

		BFS(candidate2);
	}

	/**
	 * Scores every frequent single item as a possible rule, then hands the frequent ones to
	 * searchItemsets to grow them depth first.
	 */
	private void DFS(ArrayList<Integer> intItems) { // Depth first search.

		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();

		for (Integer integer : intItems) {

			ArrayList<Integer> itemset = new ArrayList<Integer>();
			itemset.add(integer);
			getcurrentSequences(itemset);
			double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();

			if (fre >= this.minFre) {

				ArrayList<Integer> f = new ArrayList<Integer>(itemset);
				F1.add(f);
				double[] ubi = calculateInterestingItemsets(itemset);

				// A single item takes the fallback branch of calculateInterestingItemsets, so
				// ubi[0] here is its frequency.
				if (ubi[3] >= this.minConf && ubi[0] >= minInt && itemset.size() >= this.minSetSize) {
					Rule p = new Rule(itemset, allItems.indexOf(classNumber), ubi[0], ubi[1], itemset.size(), ubi[2],
							ubi[3]);
					rules.add(p);
				}

			}

		}

		searchItemsets(F1);

	}

	/**
	 * Depth-first join: Q.get(i) is extended by the last item of each later sibling, and the
	 * frequent children are searched at once before moving to i+1. Example: Q = [[1],[2],[3]]
	 * gives [1,2] and [1,3] for i=0, and recursing on those yields [1,2,3].
	 */
	private void searchItemsets(ArrayList<ArrayList<Integer>> Q) { // Q is the set of sequences at the next level of
																	// the Enumeration tree
		// F is the set of children of Q

		for (int i = 0; i < Q.size(); i++) {

			ArrayList<ArrayList<Integer>> F_i = new ArrayList<ArrayList<Integer>>();

			for (int j = i + 1; j < Q.size(); j++) {

				ArrayList<Integer> X = new ArrayList<Integer>(Q.get(i));
				X.add(Q.get(j).get(Q.get(j).size() - 1));

				// Joins beyond maxSetSize are dropped before counting, which also ends the
				// recursion at that depth.
				if (X.size() <= maxSetSize) {

					getcurrentSequences(X);
					double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();

					if (fre >= this.minFre) {

						F_i.add(X);
						double[] ubi = calculateInterestingItemsets(X);
						if (ubi[3] >= this.minConf && ubi[0] >= minInt) {
							Rule p = new Rule(X, allItems.indexOf(classNumber), ubi[0], ubi[1], X.size(), ubi[2],
									ubi[3]);
							rules.add(p);

						}

					}
				}

			}

			searchItemsets(F_i);
		}

	}

	/**
	 * Same join as searchItemsets, but the children of every Q.get(i) are gathered first and
	 * recursed on only after the whole level is scored.
	 */
	private void searchItemsets_bfs(ArrayList<ArrayList<Integer>> Q) { // Q is the set of sequences at the next level of
																		// the Enumeration tree
		// F is the set of children of Q
		ArrayList<ArrayList<ArrayList<Integer>>> F = new ArrayList<ArrayList<ArrayList<Integer>>>();

		for (int i = 0; i < Q.size(); i++) {

			ArrayList<ArrayList<Integer>> F_i = new ArrayList<ArrayList<Integer>>();

			for (int j = i + 1; j < Q.size(); j++) {

				ArrayList<Integer> X = new ArrayList<Integer>(Q.get(i));
				X.add(Q.get(j).get(Q.get(j).size() - 1));

				if (X.size() <= maxSetSize) {

					getcurrentSequences(X);
					double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();

					if (fre >= this.minFre) {

						F_i.add(X);
						double[] ubi = calculateInterestingItemsets(X);
						if (ubi[3] >= this.minConf && ubi[0] >= minInt && X.size() >= this.minSetSize) {
							Rule p = new Rule(X, allItems.indexOf(classNumber), ubi[0], ubi[1], X.size(), ubi[2],
									ubi[3]);
							rules.add(p);
						}

					}
				}

			}
			F.add(F_i);

		}

		for (ArrayList<ArrayList<Integer>> Fj : F) {
			// Empty child lists are skipped so the recursion stops where no join was frequent.
			if (Fj.size() > 0) {
				searchItemsets_bfs(Fj);
			}
		}

	}

	/**
	 * Level-wise search: sizes 1 and 2 come from BFS_F1F2, then each larger level is joined,
	 * filtered by frequency and scored until a level is empty or maxSetSize is reached.
	 */
	private void BFS(ArrayList<Integer> candidate2) { // breadth first search for downward closure pruning, SCII algorithm

		// Generate and process the F1 and F2 itemsets to the next level
		for (ArrayList<Integer> r : BFS_F1F2(candidate2)) {
			double[] ubi = calculateInterestingItemsets(r);
			// The upper size check is needed here because BFS_F1F2 builds pairs regardless of
			// maxSetSize; with maxSetSize 1 every pair is rejected.
			if (ubi[3] >= this.minConf && ubi[0] >= this.minInt && r.size() >= minSetSize && r.size() <= maxSetSize) {
				Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
				rules.add(p);
			}
		}

		// Relies on the candidates field left by BFS_F1F2 (size 2) or by the previous iteration
		// (size n-1).
		for (int n = 3; n <= maxSetSize; n++) { // for n value of itemset, ie up to size_max
			generateCandidates3(n);
			if (candidates.size() == 0)
				break;
			calculateFrequentItemsets(n); // eliminate non-frequent ones in the candidate set
			// then calculate interestingness for these candidates
			if (candidates.size() == 0)
				break;

			for (ArrayList<Integer> r : candidates) {
				double[] ubi = calculateInterestingItemsets(r);// the rule's interestingness
				if (ubi[3] >= this.minConf && ubi[0] >= this.minInt && r.size() >= minSetSize) {
					Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
					rules.add(p);
				}
			}
		}
	}

	/**
	 * Joins two (n-1)-itemsets that share their first n-2 items, appending the second one's last
	 * item. Example at n=3 with [1,2],[1,3],[2,3]: i=0 pairs [1,2] with [1,3] into [1,2,3], then
	 * [2,3] has another prefix and breaks; i=1 also breaks, leaving [[1,2,3]].
	 */
	private void generateCandidates3(int n) {
		// Generate itemsets of size n
		ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < candidates.size(); i++) {
			for (int j = i + 1; j < candidates.size(); j++) {

				ArrayList<Integer> c1 = candidates.get(i);
				ArrayList<Integer> c2 = candidates.get(j);

				ArrayList<Integer> firstItems1 = new ArrayList<Integer>();// the first n-2 items
				ArrayList<Integer> firstItems2 = new ArrayList<Integer>();// the first n-2 items

				for (int s = 0; s < n - 2; s++) {
					firstItems1.add(c1.get(s));
					firstItems2.add(c2.get(s));
				}
				// The break assumes itemsets sharing a prefix sit next to each other, which holds
				// because F1 is built in ascending item order and each join keeps the
				// lexicographic order.
				if (firstItems1.equals(firstItems2)) {

					ArrayList<Integer> cc = new ArrayList<Integer>(c1);
					cc.add(c2.get(c2.size() - 1));
					tempCandidates.add(cc);

				} else
					break;
			}
		}
		candidates.clear();
		// The field is replaced by the new level; the old candidates are no longer needed.
		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();

	}

	/**
	 * Returns [interestingness, cohesion, frequency, confidence]. Frequency is covering class
	 * sequences over class dataset size; confidence is covering class sequences over covering
	 * sequences in the all-class map.
	 */
	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {
		double[] parameters = new double[4];
		getcurrentSequences(candidate1);

		double fre = (double) currentSequencesInOne.size() / this.oneClassDataset.size();
		parameters[2] = fre;

		double conf = (double) currentSequencesInOne.size() / currentSequencesAll.size();

		// Cohesion needs at least two items and is computed only for candidates already passing
		// confidence; otherwise interestingness falls back to frequency and cohesion to 1.
		if (conf >= minConf && candidate1.size() > 1 && this.minInt != 0) {
			// Must follow getcurrentSequences for this same candidate, since the windows are
			// computed for the sequences in currentSequencesInOne.
			buildcurrentWindows(candidate1);
			int sumWin = 0;
			for (int i = 0; i < currentWindows.size(); i++) {
				sumWin += currentWindows.get(i);
			}
			// Cohesion is items times covering sequences over total window length, at most 1 when
			// every window equals the itemset size. Example: two sequences with windows 2 and 4
			// for a 2-itemset give 2*2/6 = 0.667; with frequency 0.5, interestingness is 0.333.
			double cohesion = (double) currentSequencesInOne.size() * candidate1.size() / sumWin;
			double Int = fre * cohesion;
			parameters[0] = Int;
			parameters[1] = cohesion;

		} else {

			parameters[0] = fre;
			parameters[1] = 1;
		}
		parameters[3] = conf;

		return parameters;
	}

	/**
	 * Keeps only candidates whose class frequency reaches minFre, replacing the candidates field.
	 */
	private void calculateFrequentItemsets(int n) {
		// calculate the frequency of each candidate itemset, make sure >= minfre.
		ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();
		for (ArrayList<Integer> c : candidates) {
			getcurrentSequences(c);
			double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();
			if (fre >= this.minFre) {
				frequentCandidates.add(c);
			}
		}
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
		frequentCandidates.clear();
	}

	/**
	 * Returns the frequent 1-itemsets followed by the frequent 2-itemsets, and as a side effect
	 * sets candidates to the 2-itemsets for the next level.
	 */
	private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {
		// Find the frequent 1- and 2-itemsets; the frequent 2-itemsets become the candidates
		// for the next level.
		ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();

		for (Integer c : C1) {
			ArrayList<Integer> f1 = new ArrayList<Integer>();
			f1.add(c);
			getcurrentSequences(f1);
			double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();

			if (fre >= this.minFre) {
				ArrayList<Integer> f = new ArrayList<Integer>(f1);
				F1.add(f);
			}
		}

		// Pairs are formed only from frequent single items, with the earlier item first, so each
		// pair is in ascending order of F1.
		for (int i = 0; i < F1.size(); i++) {
			Integer i1 = F1.get(i).get(0);

			for (int j = i + 1; j < F1.size(); j++) {
				// itemset items should be sorted in the ascending order
				ArrayList<Integer> C2 = new ArrayList<Integer>();
				Integer i2 = F1.get(j).get(0);
				C2.add(i1);
				C2.add(i2);

				getcurrentSequences(C2);
				double fre = (double) currentSequencesInOne.size() / this.oneClassDataset.size();
				if (fre >= minFre) {
					ArrayList<Integer> f = new ArrayList<Integer>(C2);
					F2.add(f);
				}
			}
		}
		F12.addAll(F1);
		F12.addAll(F2);
		// The field now refers to the same list that F12 copied from; later levels replace it
		// rather than change it.
		candidates = F2;

		return F12;
	}

	/**
	 * For each sequence j and position k, appends k to the item's position array for j and sets
	 * bit j in its occurrence bitset. Example: sequence 0 = [5,7,5] gives positions {0,2} for item
	 * 5 and {1} for item 7, with bit 0 set in both bitsets.
	 */
	private void buildAllOne(ArrayList<String> allItems2) {

		for (int j = 0; j < oneClassDataset.size(); j++) {
			for (int k = 0; k < oneClassDataset.get(j).size(); k++) {
				// Fresh objects are made on every step but kept only when the item is seen for the
				// first time; otherwise they are replaced by the stored ones.
				BitSet b = new BitSet(oneClassDataset.size());
				int[] positions = new int[0];
				int[][] allP = new int[oneClassDataset.size()][];
				if (allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {

					allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
					b = occurInOneClassHash.get(oneClassDataset.get(j).get(k));
					// A null slot means this is the item's first occurrence in sequence j, so the
					// bit is set once and a one-element array starts the list.
					if (allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null) {
						b.set(j);
						positions = new int[] { k };
						allP[j] = positions;

					} else {// deal with a item appeared multiple times in a sequence

						int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
						// A repeat in the same sequence grows the array by one, keeping positions
						// ascending.
						positions = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j], count + 1);
						positions[count] = k;
						allP[j] = positions;
					}

					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				} else {

					b.set(j);
					positions = new int[] { k };

					allP[j] = positions;
					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				}

			}
		}

	}

	/**
	 * Finds the shortest window in one sequence covering all candidate items. The item with the
	 * fewest occurrences (earliest on ties) is the anchor; each anchor occurrence is measured by
	 * findWindow and the minimum is kept. Every item must occur in the sequence and the candidate
	 * must have at least two items, which callers ensure.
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
		for (int j = 1; j < positionOfItems.length; j++) {
			if (minFre > positionOfItems[j].length) {
				minFre = positionOfItems[j].length;
				index = j;
			}

		}

		int[] positions;
		positions = allPositionsOne.get(candidate1.get(index))[sequenceId];

		int count = 0;
		// Copies every item except the anchor; count is stepped back on the anchor so the copies
		// stay packed.
		for (int k = 0; k < positionOfItems.length; k++, count++) {
			if (k == index) {
				count--;
				continue;
			}
			positionOfOtherItems[count] = positionOfItems[k];
		}

		int window = 0;

		// Shared across anchor occurrences: since anchor positions ascend, each other item's scan
		// can resume where the previous one stopped.
		int[] startpoints = new int[positionOfOtherItems.length];
		for (int j = 0; j < positions.length; j++) {

			if (positions[j] >= 0)
				window = findWindow(startpoints, positionOfOtherItems, positions[j], sequenceId);

			// A window equal to the itemset size is the smallest possible, so the search stops
			// early. Example: [a,b,x,a,b] with {a,b} anchors on a at 0, finds b at 1, window 2,
			// and returns 2.
			if (window == candidate1.size()) {
				return window;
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

	/**
	 * For each other item, finds its nearest occurrence left of pos and right of pos, then tests
	 * windows anchored at pos. A missing side gets a sentinel of plus or minus twice the sequence
	 * length so it can never give the smallest window.
	 */
	private int findWindow(int[] startpoints, int[][] positionOfOtherItems, int pos, int seqId) {

		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

		for (int i = 0; i < positionOfOtherItems.length; i++) {

			int foundLeftPosOfOneItem = -1;
			int foundRightPosOfOneItem = -1;

			for (int k = startpoints[i]; k < positionOfOtherItems[i].length; k++) {

				if (positionOfOtherItems[i][k] < pos) {
					foundLeftPosOfOneItem = positionOfOtherItems[i][k];
					// Records the last left index so the next, larger anchor position resumes the
					// scan here.
					startpoints[i] = k;
				} else if (positionOfOtherItems[i][k] > pos) {
					foundRightPosOfOneItem = positionOfOtherItems[i][k];
					break;
				}
			}

			if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem != -1) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			} else if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem == -1) {

				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());
			} else if (foundLeftPosOfOneItem == -1 && foundRightPosOfOneItem != -1) {
				// next time could be compared, because number's min value is larger than
				// -2*oneClassDataset.get(seqId).size();
				leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}
		}

		ArrayList<HashMap.Entry<Integer, Integer>> leftData = new ArrayList<HashMap.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());

		// Orders entries by ascending left position, so the item farthest left comes first.
		Collections.sort(leftData, new Comparator<HashMap.Entry<Integer, Integer>>() {

			@Override
			public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
				if (o2.getValue() != null && o1.getValue() != null) {
					if ((o2.getValue()).compareTo(o1.getValue()) > 0) {
						return -1;
					}
				}
				return 1;
			}

		});

		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;

		// First window takes every item's left occurrence, from the farthest left one up to pos.
		int foundWindow = foundRight - foundLeft + 1;
		int nextItem;
		int nextPos;

		// Both maps hold the same keys, so this runs once per other item. Each step switches the
		// farthest-left item to its right occurrence and keeps the smallest span. Example: pos 5,
		// A left 2 right 9, B left 4 right 6: spans 4, then 9-4+1=6, then 9-5+1=5, so 4 is
		// returned.
		for (int i = 0; i < rightItemAndPos.size(); i++) {

			nextItem = leftData.get(0).getKey();
			leftData.remove(0);
			if (leftData.size() > 0) {
				foundLeft = leftData.get(0).getValue();
			} else {
				foundLeft = pos;
			}

			nextPos = rightItemAndPos.get(nextItem);
			if (nextPos > foundRight) {
				foundRight = nextPos;
			}

			if (foundRight - foundLeft + 1 < foundWindow)
				foundWindow = foundRight - foundLeft + 1;

		}

		return foundWindow;

	}

	/**
	 * Same window search as findWindow, except it rescans each list from the start and removes
	 * earlier left positions from the given lists, so it changes the caller's data.
	 */
	@SuppressWarnings("unused")
	private int findWindow1(List<LinkedList<Integer>> positionOfItems, int pos, int seqId) {

		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

		for (int i = 0; i < positionOfItems.size(); i++) {

			int foundLeftPosOfOneItem = -1;
			int foundRightPosOfOneItem = -1;
			int count = 0; // record the number of position that is currently on the leftItems.

			for (int k = 0; k < positionOfItems.get(i).size(); k++) {

				if (positionOfItems.get(i).get(k) < pos) {
					count++;
					foundLeftPosOfOneItem = positionOfItems.get(i).get(k);
					if (count > 1) {
						positionOfItems.get(i).remove(k - 1);// delete earlier positions in positionOfItems list
						k = k - 1;
					}
				} else if (positionOfItems.get(i).get(k) > pos) {
					foundRightPosOfOneItem = positionOfItems.get(i).get(k);
					break;
				}
			}

			if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem != -1) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			} else if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem == -1) {

				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());
			} else if (foundLeftPosOfOneItem == -1 && foundRightPosOfOneItem != -1) {
				// next time could be compared, because number's min value is larger than
				// -2*oneClassDataset.get(seqId).size();
				leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}
		}

		ArrayList<HashMap.Entry<Integer, Integer>> leftData = new ArrayList<HashMap.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());

		Collections.sort(leftData, new Comparator<HashMap.Entry<Integer, Integer>>() {

			@Override
			public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
				if (o2.getValue() != null && o1.getValue() != null) {
					if ((o2.getValue()).compareTo(o1.getValue()) > 0) {
						return -1;
					}
				}
				return 1;
			}

		});

		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;

		int foundWindow = foundRight - foundLeft + 1;
		int nextItem;
		int nextPos;

		for (int i = 0; i < rightItemAndPos.size(); i++) {

			nextItem = leftData.get(0).getKey();
			leftData.remove(0);
			if (leftData.size() > 0) {
				foundLeft = leftData.get(0).getValue();
			} else {
				foundLeft = pos;
			}

			nextPos = rightItemAndPos.get(nextItem);
			if (nextPos > foundRight) {
				foundRight = nextPos;
			}

			if (foundRight - foundLeft + 1 < foundWindow)
				foundWindow = foundRight - foundLeft + 1;

		}

		return foundWindow;

	}

	/**
	 * Produces one minimal window per covering sequence, in the same order as
	 * currentSequencesInOne; it must run right after getcurrentSequences for the same candidate.
	 */
	private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {
		currentWindows.clear();
		int w2;

		for (int i = 0; i < currentSequencesInOne.size(); i++) {
			w2 = findMinWindowOne(candidate1, currentSequencesInOne.get(i));
			currentWindows.add(w2);
		}

		return currentWindows;

	}

	/**
	 * Walks the sorted rules; each rule covering any remaining training object joins the
	 * classifier, its covered objects are removed, the default class is renewed and the error
	 * count on the full training data is recorded. The lowest-error prefix is then chosen by
	 * findLowestErrorsRuleAndClearC.
	 */
	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems) {
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		// A copy, so removals below do not change the caller's training list.
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);

		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < currentDataConversions.size(); j++) {

				if (buildC.ruleCoverData(currentDataConversions.get(j), sortedR.get(i), allItems)) {
					temp.add(j);
					// The flag is stored on the rule object itself, so it stays set after this
					// method returns.
					sortedR.get(i).isAcRule = true;
				}
			}
			if (sortedR.get(i).isAcRule) {// rule sortedR.get(i) is used in classifier
				classifier.add(sortedR.get(i));

				// temp holds ascending indices and each removal shifts later ones down by one, so
				// the number already removed is subtracted. Example: temp [1,3,4] removes indices
				// 1, 2, 2.
				int c = -1;
				for (Integer k : temp) {
					c++;
					currentDataConversions.remove(k - c);
				}

				classifier = buildC.renewDefaultClassMulti(currentDataConversions, classifier, allItems, PelteLor_2.classNum);
				TotalErrors.add(buildC.computeErrorNumWithCBA(currentTrainData1, classifier, allItems));
			}

		}

		return classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);
	}

	/**
	 * Same greedy build as buildingCBAClassifier, but the error after each added rule is counted
	 * with the top-k rule method.
	 */
	ArrayList<Rule> buildingClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems, int topk) {
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);

		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < currentDataConversions.size(); j++) {

				if (buildC.ruleCoverData(currentDataConversions.get(j), sortedR.get(i), allItems)) {
					temp.add(j);
					sortedR.get(i).isAcRule = true;
				}
			}
			if (sortedR.get(i).isAcRule) {// rule sortedR.get(i) is used in classifier
				classifier.add(sortedR.get(i));

				int c = -1;
				for (Integer k : temp) {
					c++;
					currentDataConversions.remove(k - c);
				}

				classifier = buildC.renewDefaultClassMulti(currentDataConversions, classifier, allItems, PelteLor_2.classNum);
				TotalErrors.add(buildC.ComputeErrorNum_byTopkRules(currentTrainData1, classifier, allItems, topk));

			}

		}

		return classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);
	}

	/**
	 * Each training object carries a cover count; a rule is kept if it covers any remaining
	 * object, and an object leaves once it has been covered coverageThreshold times. With a
	 * threshold of 2, an object stays until a second kept rule covers it.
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
			if (sortedR.get(i).isAcRuleC) {// rule sortedR.get(i) is used in classifier
				prunedRules.add(sortedR.get(i));

				int c = -1;
				for (Integer k : temp) {
					c++;
					// Same shifted-index removal as in buildingCBAClassifier, applied to the
					// cover-count wrappers.
					dcs.remove(k - c);
				}
			}

		}

		return prunedRules;
	}

	/**
	 * Removes matched objects directly from currentTrainData, so the caller's list shrinks; the
	 * default class is then chosen from what is left.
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
				for (Integer k : temp) {
					c++;
					currentTrainData.remove(k - c);
				}
			}

		}

		// No item list is passed in, so the instance's allItems field is used.
		ArrayList<Rule> classifier = buildC.renewDefaultClassMulti(currentTrainData, prunedRules, allItems,
				classNum);

		return classifier;

	}

	
	/**
	 * Concatenates every fold except the one at testNum, which is held out for testing.
	 */
	ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum) {
		ArrayList<DataObject> trainData = new ArrayList<DataObject>();
		for (int i = 0; i < tenthDataSets.size(); i++) {
			if (i != testNum)
				trainData.addAll(tenthDataSets.get(i));
		}
		return trainData;
	}

	/**
	 * Class labels are compared with the index of className in allItems; if the name is absent
	 * indexOf gives -1 and only objects labelled -1 would match.
	 */
	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData, String className, ArrayList<String> allItems) {
		ArrayList<DataObject> data = new ArrayList<DataObject>();
		int classNo = allItems.indexOf(className);

		for (int i = 0; i < trainData.size(); i++) {
			DataObject a = trainData.get(i);

			if (a.getClassLabel() == classNo) {
				data.add(a);
			}
		}
		return data;
	}

	static ArrayList<ArrayList<Integer>> randomSortSet(ArrayList<ArrayList<Integer>> dataConversions) {
		// A fixed seed makes the shuffle repeatable across runs; the list is shuffled in place and
		// returned.
		long seed = 20;
		Collections.shuffle(dataConversions, new Random(seed));
		return dataConversions;
	}

	/**
	 * Argument layout as used here: args[0] class count, args[3] and args[6] comma-separated
	 * interestingness and frequency thresholds per class, args[4] and args[5] itemset size bounds,
	 * args[8] confidence, args[9] mode M, C or MC, args[10] top-k; the rest go to DataConversions
	 * and MyThread.
	 */
	public static void main(String[] args) {

		// Reading the provided file
		DataConversions data = new DataConversions(args[0], args[1], args[7]);
		
		ArrayList<String> allItems = data.allItems;
		ArrayList<HashSet<Integer>> translations = data.translations;

		if (args[9].equals("M")) {
			System.out.println("--Running the SCII_MATCH method--");
		} else if (args[9].equals("C")) {
			System.out.println("--Running the SCII_CBA method--");
		} else if (args[9].equals("MC")) {
			System.out.println("--Running both SCII_MATCH and SCII_CBA method--");
			// Class items are subtracted so only minable items are counted.
			System.out.println("The number of all items: " + (allItems.size() - Integer.parseInt(args[0])));
		}
		ArrayList<DataObject> dataset = data.dataset;
		System.out.println("The number of data objects: " + dataset.size());
		// Must be set before BuildingClassifierAndTest and the per-fold objects are built, as both
		// read it.
		PelteLor_2.classNum = Integer.parseInt(args[0]);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
		ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset);

		// Each interestingness entry is paired with the frequency entry at the same index, so
		// args[6] needs at least as many entries as args[3].
		for (int i = 0; i < (args[3].split(",").length); i++) {
			System.out.print("Interestingness threshold of class" + Integer.toString(i + 1) + ": "
					+ (args[3].split(",")[i]));
			System.out.println("      Frequency threshold" + Integer.toString(i + 1) + ": "
					+ Double.parseDouble(args[6].split(",")[i]));
		}

		int topk = Integer.parseInt(args[10]);
		System.out.print("topk for match: " + topk + "   Interesting itemset size:" + args[4] + "~" + args[5]);
		System.out.println("    Confidence threshold:" + Double.parseDouble(args[8]));

		// The timer brackets the creation of the ten per-fold MyThread objects.
		long timeStart = System.currentTimeMillis();
		MyThread[] t = new MyThread[10];
		for (int i = 0; i < 10; i++) {
			t[i] = new MyThread(topk, translations, tenthDataSets, allItems, args[0], args[1], args[2], args[3],
					args[4], args[5], args[6], args[7], args[8], args[9], i);
		}

		long timeEnd = System.currentTimeMillis();

		// Results are read from static arrays on MyThread, with one slot per fold.
		double[] accuracyCBA = MyThread.accuracyCBA;
		double[] accuracyM = MyThread.accuracyMATCH;
		double[] rulesCount = MyThread.rules;
		double[] sizeofClassifier = MyThread.sizeofClassifier;
		double[] sizeofClassifierCBA = MyThread.sizeofClassifierCBA;
		double sumCBA = 0, sumM = 0, sumC = 0, sumCC = 0, sum1 = 0;
		// Each sum spans exactly the ten folds, so dividing by 10.0 below gives the mean.
		for (int i = 0; i < 10; i++) {
			sumCBA = sumCBA + accuracyCBA[i];
			sumC = sumC + sizeofClassifier[i];
			sumCC = sumCC + sizeofClassifierCBA[i];
			sum1 = sum1 + rulesCount[i];
		}
		System.out.println("Average accuracy of 10 fold cross validation(CBA):" + (sumCBA / 10.0) + "%");

		for (int i = 0; i < 10; i++) {
			sumM = sumM + accuracyM[i];
		}
		System.out.println("Average accuracy of 10 fold cross validation(MATCH):" + (sumM / 10.0) + "%");
		System.out.println("Average Number of rules:" + (sum1 / 10.0) + "    Average size of Classifiers:"
				+ (sumC / 10.0) + "  (CBA)" + (sumCC / 10.0));
		// Prints the elapsed milliseconds as seconds and as minutes, seconds and milliseconds; for
		// example 125340 ms prints 125.34s or 2m 5s 340 ms.
		System.out.println("Runtime:" + ((timeEnd - timeStart) / (float) 1000.0) + "s   or  " + ((timeEnd - timeStart)
				/ (60000)) + "m " + (((timeEnd - timeStart) % 60000) / 1000) + "s " + ((timeEnd - timeStart) % 1000) + " ms");
		System.out.println("-------------------------------- end ------------------------------------\n");
	}

}
