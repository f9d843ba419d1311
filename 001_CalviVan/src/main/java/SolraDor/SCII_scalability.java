/*
 * Mines itemsets for one class from sequence data, turns them into class rules, and provides
 * helpers that prune ranked rules into CBA-style classifiers, plus a main that runs ten-fold cross
 * validation. Constructing an instance does all the mining. It indexes which training sequences
 * and which same-class sequences hold each item, and records where each item sits inside the
 * same-class sequences. It then grows candidates level by level, keeps those frequent enough
 * within the class, and scores each one by frequency, window cohesion, interestingness and
 * confidence against all training sequences. The static classNum must be set before construction,
 * and shared scratch lists are overwritten by every scoring call.
 */
package SolraDor;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SCII_scalability {
	/**
	 * Static, so every instance and fold reads the same value; main assigns it from args[0] before
	 * any instance is built, and startIS uses it to drop the trailing class-label indices from the
	 * candidate items.
	 */
	static int classNum; // is the number of the last items, used to build CBA
							// classifier

	ArrayList<ArrayList<Integer>> candidates = new ArrayList<ArrayList<Integer>>();

	private String inFilename = "";
	private String classNumber = "";
	private String outFilename = "";
	private double minInt;
	private double minFre; // support
	private double minConf;
	private int maxSetSize;
	private int minSetSize;

	PrintStream outResults = null;
	PrintStream outRulesStream = null;
	PrintStream outSystem = System.out;

	private ArrayList<String> allItems = new ArrayList<String>();
	private ArrayList<ArrayList<Integer>> oneClassDataset = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> trainingDataset = new ArrayList<ArrayList<Integer>>();
	/**
	 * Maps an item index to an array with one slot per same-class sequence; a slot is null when
	 * the item is absent from that sequence, otherwise it holds the item's positions in ascending
	 * order.
	 */
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();
	/**
	 * Item index to the set of same-class sequence ids that contain the item at least once.
	 */
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Item index to the set of training sequence ids (all classes) that contain the item; used as
	 * the confidence denominator.
	 */
	private final HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Scratch results of getcurrentSequences for the last candidate scored; every call replaces
	 * them, so readers must run right after the call for the same candidate.
	 */
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
	/**
	 * One minimal window length per entry of currentSequencesInOne, in the same order.
	 */
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();

	/**
	 * Output of mining: every itemset that passed all thresholds, in discovery order (level 1,
	 * level 2, then each higher level).
	 */
	ArrayList<Rule> rules = new ArrayList<Rule>();

	public SCII_scalability() {

	}

	public SCII_scalability(String in, String classNumber, String out, double minInt, ArrayList<String> allItems,
			ArrayList<ArrayList<Integer>> dataset, ArrayList<ArrayList<Integer>> trainData, int minSetSize,
			int maxSetSize, double frequency, double conf) {
		// Fields must be assigned before the index builds below, which read trainingDataset and
		// oneClassDataset.
		this.inFilename = in;
		this.classNumber = classNumber;
		this.outFilename = out;
		this.minInt = minInt;
		this.allItems = allItems;
		this.oneClassDataset = dataset;
		this.trainingDataset = trainData;
		this.maxSetSize = maxSetSize;
		this.minSetSize = minSetSize;
		this.minFre = frequency;
		this.minConf = conf;
		// ---initialize Hash Map---
		buildOccurAllFast();
		buildAllOne(allItems);

		// Mining runs only after both indexes exist, because every frequency and window
		// calculation looks items up in them.
		startIS();
	}

	/**
	 * Sorts the given list in place and returns that same list: higher confidence first, then
	 * higher interestingness, then larger size.
	 */
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {
		Comparator<Rule> comparator = new Comparator<Rule>()

		{

			public int compare(Rule p1, Rule p2) {
				if (p1.confidence != p2.confidence) {
					// desc order
					return -Double.compare(p1.confidence, p2.confidence);
				} else {
					if (p1.interestingness != p2.interestingness) {
						return -Double.compare(p1.interestingness,
								p2.interestingness);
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
	 * Returns the indices of set bits in ascending order; a null bitset yields an empty list.
	 */
	private LinkedList<Integer> getPositionInBitset(BitSet b) {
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
		// Both inputs are cloned so the AND never alters bitsets stored in the occurrence maps,
		// which later candidates reuse.
		BitSet c = (BitSet) a.clone();
		BitSet d = (BitSet) b.clone();
		c.and(d);
		return c;
	}

	private BitSet getBitSetForItemset(ArrayList<Integer> candidate,
			HashMap<Integer, BitSet> occur) {
		// An item missing from the map contributes an empty bitset, so any candidate containing it
		// matches no sequence; the candidate must hold at least one item.
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());

		for (int i = 1; i < candidate.size(); i++) {
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));
		}

		return c;
	}

	/**
	 * Fills both scratch lists with the ids of sequences containing every item of the candidate,
	 * first among same-class sequences and then among all training sequences.
	 */
	private void getcurrentSequences(ArrayList<Integer> candidate) {
		currentSequencesInOne.clear();
		currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(
				candidate, occurInOneClassHash)));
		currentSequencesAll.clear();
		currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(
				candidate, occurInAllClassHash)));
	}

	private void startIS() {
		// collect all non-class items as initial candidates
		ArrayList<Integer> candidate2 = new ArrayList<Integer>();
		// Only indices below allItems.size() - classNum are offered, so the last classNum items
		// (the class labels) never enter an itemset.
		for (int i = 0; i < allItems.size() - classNum; i++) {
			candidate2.add(new Integer(i));
		}
		// -- Start ISE algorithm --
		BFS(candidate2);

		return;

	}

	/**
	 * Levels 1 and 2 come from BFS_F1F2, then levels 3 to maxSetSize come from joining. Candidates
	 * reaching this point already meet minFre. A rule also needs minConf, minInt and a size from minSetSize to maxSetSize.
	 * Its class index is -1 if classNumber is not in allItems.
	 */
	private void BFS(ArrayList<Integer> candidate2) {
		// Level number of the next joined candidates; BFS_F1F2 has already produced levels 1 and 2
		// and left level 2 in candidates.
		int n = 3;
		for (ArrayList<Integer> r : BFS_F1F2(candidate2)) {
			double[] ubi = calculateInterestingItemsets(r);
			// Levels 1 and 2 also check the upper size bound because they are produced even when
			// maxSetSize is below 2.
			if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize && r.size() <= maxSetSize) {
				Rule p = new Rule(r,
						allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2],ubi[3]);
				rules.add(p);
			}

		}

		// Each pass builds level n from level n-1 in candidates, keeps the frequent ones, then
		// scores them; the loop's bound keeps every rule size at most maxSetSize.
		while (n <= maxSetSize) {
			generateCandidates3(n);
			calculateFrequentItemsets(n);
			for (ArrayList<Integer> r : candidates) {
				double[] ubi = calculateInterestingItemsets(r);
				if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize) {
					Rule p = new Rule(r,
							allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2],ubi[3]);
					rules.add(p);
				}
			}
			n++;
		}
	}

	// join candidates of size n-1 that share their first n-2 items
	private void generateCandidates3(int n) {
		// Candidates stay in lexicographic order with ascending items: pairs i < j that share a
		// prefix satisfy last(c1) < last(c2), so each joined itemset is ascending and is produced
		// once. For example, [1,2] and [1,5] join to [1,2,5].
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
				if (firstItems1.equals(firstItems2)) {
					ArrayList<Integer> cc = new ArrayList<Integer>(c1);
					cc.add(c2.get(c2.size() - 1));
					tempCandidates.add(cc);
				}
			}
		}
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();
	}

	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {
		// Result slots: [0] interestingness, [1] cohesion, [2] frequency within the class, [3]
		// confidence.
		double[] parameters = new double[4];
		getcurrentSequences(candidate1);
		double fre = (double) currentSequencesInOne.size()
				/ (double) oneClassDataset.size();
		parameters[2] = fre;
		// Confidence is the share of training sequences holding the itemset that belong to this
		// class, e.g. 6 same-class matches out of 8 overall gives 0.75.
		double conf = (double) currentSequencesInOne.size()
				/ (double) currentSequencesAll.size();
		// if itemset size is larger than 1
		if (candidate1.size() > 1) {
			// buildcurrentWindows reads currentSequencesInOne, which getcurrentSequences just
			// filled for this same candidate.
			buildcurrentWindows(candidate1);
			int sumWin = 0;
			for (int i = 0; i < currentWindows.size(); i++) {
				sumWin += currentWindows.get(i);
			}

			// Cohesion is matches times itemset size over the summed minimal windows. For example,
			// size 2 in 3 sequences with windows 2, 3 and 5 gives 3*2/10 = 0.6, and with frequency
			// 0.5 interestingness is 0.3.
			double cohesion = (double) currentSequencesInOne.size()
					* candidate1.size() / (double) sumWin;
			double Int = fre * cohesion;
			parameters[0] = Int;
			parameters[1] = cohesion;
			parameters[3] = conf;
			return parameters;
		} else { // if itemset size is equal to1
			// A single item has no window, so cohesion is fixed at 1 and interestingness equals
			// frequency.
			parameters[0] = fre;
			parameters[1] = 1;
			parameters[3] = conf;
			return parameters;
		}
	}

	/**
	 * Keeps only candidates whose share of same-class sequences reaches minFre, preserving their
	 * order for the next join.
	 */
	private void calculateFrequentItemsets(int n) {
		ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();
		for (ArrayList<Integer> c : candidates) {
			// compute frequency for each candidate
			getcurrentSequences(c);
			double fre = (double) currentSequencesInOne.size()
					/ (double) oneClassDataset.size();
			// check if this candidate is frequent or not
			if (fre >= minFre) {
				frequentCandidates.add(c);
			}
		}

		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
		frequentCandidates.clear();
		return;
	}

	/**
	 * Returns levels 1 and 2 together but stores only level 2 in candidates, because the joins
	 * start from pairs.
	 */
	private ArrayList<ArrayList<Integer>> BFS_F1F2(
			ArrayList<Integer> C1) {
		ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();
		double fre;
		for (Integer c : C1) {
			ArrayList<Integer> f1 = new ArrayList<Integer>();
			f1.add(c);
			getcurrentSequences(f1);

			fre = (double) currentSequencesInOne.size()
					/ (double) oneClassDataset.size();
			if (fre >= minFre) {
				ArrayList<Integer> f = new ArrayList<Integer>(f1);
				F1.add(f);
			}

		}
		Integer item1 = 0;
		// Pairs are formed only between frequent single items, in F1 order, so each pair is
		// ascending and appears once.
		for (int i = 0; i < F1.size(); i++) {
			item1 = F1.get(i).get(0);
			for (int j = i + 1; j < F1.size(); j++) {
				ArrayList<Integer> C2 = new ArrayList<Integer>();
				Integer item2 = F1.get(j).get(0);
				C2.add(item1);
				C2.add(item2);
				getcurrentSequences(C2);
				fre = (double) currentSequencesInOne.size()
						/ (double) oneClassDataset.size();
				if (fre >= minFre) {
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

	// build the occurrence bitsets of all items in the complete training data
	private void buildOccurAllFast() {
		// Bit j of an item's set means training sequence j contains that item; repeats of an item
		// in one sequence leave the same bit set.
		for (int j = 0; j < trainingDataset.size(); j++) {
			for (int k = 0; k < trainingDataset.get(j).size(); k++) {
				BitSet b = new BitSet(trainingDataset.size());
				if (occurInAllClassHash.containsKey(trainingDataset.get(j).get(
						k))) {
					b = occurInAllClassHash.get(trainingDataset.get(j).get(k));
					if (!occurInAllClassHash.get(
							trainingDataset.get(j).get(k)).get(j)) {
						b.set(j); // set the bit to 1 (true)
					}
					occurInAllClassHash.put(trainingDataset.get(j).get(k), b);
				} else {
					b.set(j);
					occurInAllClassHash.put(trainingDataset.get(j).get(k), b);
				}

			}
		}

	}

	// build the occurrence bitsets and positions of all items in the single class`s sequences
	private void buildAllOne(ArrayList<String> allItems2) {
		// Positions are appended as k increases, so each sequence's position array for an item is
		// ascending.
		for(int i=0; i<oneClassDataset.size(); i++){
			for (int k = 0; k < oneClassDataset.get(i).size(); k++) {
				BitSet b = new BitSet(oneClassDataset.size());
				int[] positions = new int[0];
				// Length equals the number of same-class sequences so any sequence id can index it
				// directly.
				int[][] allP = new int[oneClassDataset.size()][];

				if (allPositionsOne.containsKey(oneClassDataset.get(i).get(k))) {
					allP = allPositionsOne.get(oneClassDataset.get(i).get(k));
					b = occurInOneClassHash.get(oneClassDataset.get(i).get(k));
					// A null slot means this is the item's first occurrence in sequence i, so the
					// bit is set and a one-element array started; otherwise the array is copied
					// one longer and k appended.
					if (allPositionsOne.get(
							oneClassDataset.get(i).get(k))[i] == null) {
						b.set(i); // set the bit to 1 (true)
						int[] newPositions = { k };
						positions = newPositions;
						allP[i] = positions;
					} else {
						int count = allPositionsOne.get(oneClassDataset.get(i).get(k))[i].length;
						positions = Arrays
								.copyOf(allPositionsOne.get(
										oneClassDataset.get(i).get(k))[i],
										count + 1);
						positions[count] = k;
						allP[i] = positions;
					}
					allPositionsOne.put(oneClassDataset.get(i).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(i).get(k), b);
				} else {
					b.set(i);
					int[] newPositions = { k };
					positions = newPositions;
					allP[i] = positions;
					allPositionsOne.put(oneClassDataset.get(i).get(k), allP);

					occurInOneClassHash.put(oneClassDataset.get(i).get(k), b);
				}

			}
		}

	}

	// ========calculateInterestingItemsets test========
	// calculate the minimal window of itemset candidate1 in one sequence

	private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId) {
		// windows found for each occurrence of the first item
		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();
		// fetch all positions of seq
		int i = 0; // get first item
		// Item 0 of the candidate is the anchor; this array holds the positions of items 1..n-1 in
		// this sequence. The count decrement and increment at k == 0 make slot k-1 hold item k.
		// Every item must occur in the sequence, which holds for ids taken from
		// currentSequencesInOne.
		int[][] positionOfOtherItems = new int[candidate1.size() - 1][];
		int count = 0;
		for (int k = 0; k < candidate1.size(); k++) {
			if (k == i)
				count--;
			else {
				positionOfOtherItems[count] = allPositionsOne
						.get(candidate1.get(k))[sequenceId];
			}
			count++;
		}

		int window = 0;
		// get current item`s positions
		int[] positions = allPositionsOne.get(candidate1.get(i))[sequenceId];

		// Tries every occurrence of the anchor and keeps the smallest window found.
		for (int j = 0; j < positions.length; j++) {
			if (positions[j] >= 0)
				window = findWindow(positionOfOtherItems, positions[j],
						sequenceId);
			// A window equal to the itemset size cannot be beaten, so the search stops early.
			if (window == candidate1.size()) {
				return window;
			}
			WindowsInOneSequence.add(window);
		}

		int minWin = WindowsInOneSequence.get(0);
		for (Integer x : WindowsInOneSequence) {
			if (minWin > x)
				minWin = x;
		}

		return minWin;
	}

	// calculate the minimal window around position pos that contains the other items
	private int findWindow(int[][] positionOfOtherItems, int pos,
			int seqId) {

		// nearest left and right positions of each other item
		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

		// For each other item, records its nearest position left of pos (largest below) and right
		// of pos (smallest above); positions equal to pos are ignored.
		for (int i = 0; i < positionOfOtherItems.length; i++) {
			ArrayList<Integer> foundLeftPosOfOneItem = new ArrayList<Integer>();
			ArrayList<Integer> foundRightPosOfOneItem = new ArrayList<Integer>();
			int[] lr = new int[2];
			// split positions of current item into left and right of pos
			for (int k = 0; k < positionOfOtherItems[i].length; k++) {
				if (positionOfOtherItems[i][k] < pos) {
					foundLeftPosOfOneItem.add(positionOfOtherItems[i][k]);
				} else if (positionOfOtherItems[i][k] > pos) {
					foundRightPosOfOneItem.add(positionOfOtherItems[i][k]);
				}
			}

			if (!foundLeftPosOfOneItem.isEmpty()
					&& !foundRightPosOfOneItem.isEmpty()) {
				Collections.sort(foundLeftPosOfOneItem);
				Collections.sort(foundRightPosOfOneItem);
				lr[0] = foundLeftPosOfOneItem.get(foundLeftPosOfOneItem.size() - 1);
				lr[1] = foundRightPosOfOneItem.get(0);
				leftItemAndPos.put(i, lr[0]);
				rightItemAndPos.put(i, lr[1]);
			} else if (!foundLeftPosOfOneItem.isEmpty()
					&& foundRightPosOfOneItem.isEmpty()) {
				Collections.sort(foundLeftPosOfOneItem);
				lr[0] = foundLeftPosOfOneItem.get(foundLeftPosOfOneItem.size() - 1);
				// With no occurrence on the right, a sentinel of twice the sequence length is
				// used; any window reaching it exceeds the sequence length, so it is only chosen
				// when no real window exists.
				lr[1] = 2 * (oneClassDataset.get(seqId).size());
				leftItemAndPos.put(i, lr[0]);
				rightItemAndPos.put(i, lr[1]);
			} else if (foundLeftPosOfOneItem.isEmpty()
					&& !foundRightPosOfOneItem.isEmpty()) {
				Collections.sort(foundRightPosOfOneItem);
				lr[1] = foundRightPosOfOneItem.get(0);
				// Mirror sentinel for a missing left occurrence, making any window that starts
				// there longer than the sequence.
				lr[0] = -2 * (oneClassDataset.get(seqId).size());
				leftItemAndPos.put(i, lr[0]);
				rightItemAndPos.put(i, lr[1]);
			}
		}

		// sort left items
		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());
		// Orders entries by left position ascending, so the item whose left occurrence is farthest
		// from pos comes first.
		Collections.sort(leftData,
				new Comparator<Map.Entry<Integer, Integer>>() {
					public int compare(Map.Entry<Integer, Integer> o1,
							Map.Entry<Integer, Integer> o2) {
						if (o2.getValue() != null && o1.getValue() != null
								&& o2.getValue().compareTo(o1.getValue()) > 0) {
							return -1;
						} else {
							return 1;
						}
					}
				});

		// The first window covers every item through its left occurrence and ends at pos.
		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;
		int foundWindow = foundRight - foundLeft + 1;
		// Sweep: repeatedly switch the item with the farthest-left occurrence to its right
		// occurrence, shrink the left edge to the next item, and keep the smallest span. Example:
		// sequence length 10, pos 5, B at {2,8}, C at {4}. Spans are 5-2+1 = 4, then 8-4+1 = 5,
		// then 20-5+1 = 16, so the result is 4.
		for (int i = 0; i < rightItemAndPos.size(); i++) {
			int nextItem = leftData.get(0).getKey();
			leftData.remove(0);
			if (leftData.size() > 0) {
				foundLeft = leftData.get(0).getValue();
			} else {
				foundLeft = pos;
			}
			int nextPos = rightItemAndPos.get(nextItem);
			// The right edge only grows, because every item already switched must still be
			// covered.
			if (nextPos > foundRight) {
				foundRight = nextPos;
			}
			if (foundRight - foundLeft + 1 < foundWindow) {
				foundWindow = foundRight - foundLeft + 1;
			}
		}

		return foundWindow;
	}

	// find current findMinWindowOne
	private ArrayList<Integer> buildcurrentWindows(
			ArrayList<Integer> candidate1) {
		// Produces one minimal window per matching same-class sequence, in the order of
		// currentSequencesInOne.
		currentWindows.clear();
		for (int i = 0; i < currentSequencesInOne.size(); i++) {
			currentWindows
					.add(findMinWindowOne(candidate1, currentSequencesInOne.get(i)));

		}
		return currentWindows;
	}

	// ========calculateInterestingItemsets test ends========

	// === Building classifiers ===
	// classify by CBA

	ArrayList<Rule> buildingCBAClassifier(ArrayList<Rule> sortedR,
			ArrayList<ArrayList<Integer>> data, ArrayList<String> allItems) {

		// Coverage, default-class renewal and error counting are delegated to
		// BuildingClassifierAndTest.
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest();
		ArrayList<Rule> classifier = new ArrayList<Rule>();

		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		ArrayList<ArrayList<Integer>> currentDataConversions = new ArrayList<ArrayList<Integer>>(
				data);

		// Rules are taken in their ranked order; a rule joins the classifier only if it covers at
		// least one data row still left, and it is marked isAcRule on the shared Rule object.
		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();

			for (int j = 0; j < currentDataConversions.size(); j++) {
				if (buildC.ruleCoverData(currentDataConversions.get(j),
						sortedR.get(i))) {
					temp.add(j);
					sortedR.get(i).isAcRule = true;
				}
			}
			if (sortedR.get(i).isAcRule) {
				classifier.add(sortedR.get(i));

				// temp holds ascending indices, and each removal shifts later rows down by one, so
				// index k-c targets the right row. For example, [1,4,6] removes indices 1, 3 and
				// 4.
				int c = -1;
				for (int k : temp) {
					c++;
					currentDataConversions.remove(k - c);
				}
				classifier = buildC.renewDefaultClassMulti(
						currentDataConversions,
						classifier, allItems, classNum);
				// One error count is recorded per accepted rule, measured on the full data, so
				// TotalErrors lines up with classifier positions.
				TotalErrors.add(buildC.computeErrorNumWithCBA(data,
						classifier));
			}
		}
		// The cut point is chosen from the recorded error counts.
		classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors,
				classifier);
		return classifier;

	}

	// ========Separate pruning methods(CBA and MATCH) start========

	// Separate pruning for CBA
	ArrayList<Rule> rulePruning(ArrayList<Rule> sortedR,
			ArrayList<ArrayList<Integer>> data, ArrayList<String> allItems,
			int coverageThreshold) {
		// Unlike the CBA builder, a data row stays until coverageThreshold rules have covered it;
		// with threshold 2, a row drops out after the second covering rule.
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest();
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();

		ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();

		// initialize the data with cover count
		for (int i = 0; i < data.size(); i++) {
			DataAndCoverCount dc = new DataAndCoverCount(0, data.get(i));
			dcs.add(dc);
		}
		// because the rules are ranked
		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < dcs.size(); j++) {
				if (buildC.ruleCoverData(dcs.get(j).data, sortedR.get(i))) {
					dcs.get(j).coverCount++;
					// Only rows reaching the threshold are queued for removal, but any cover at
					// all marks the rule as kept.
					if (dcs.get(j).coverCount >= coverageThreshold) {
						temp.add(j);
					}
					sortedR.get(i).isAcRuleC = true;

				}
			}

			// Removal uses the same shifted-index scheme as in buildingCBAClassifier.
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

	ArrayList<Rule> addDefaultClass(ArrayList<Rule> prunedRules, ArrayList<ArrayList<Integer>> data,
			int classNum) {
		// Rows matched by each rule are removed from the caller's list itself, so the rows left
		// over are those no rule matched.
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest();
		for (int i = 0; i < prunedRules.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < data.size(); j++) {
				if (buildC.sequenceMatchedByRule0(data.get(j), prunedRules.get(i))) {
					temp.add(j);
					prunedRules.get(i).isAcRuleC = true;
				}
			}

			// Because isAcRuleC may already be set by rulePruning, this branch can run with an
			// empty temp, which removes nothing.
			if (prunedRules.get(i).isAcRuleC) {
				int c = -1;
				for (int k : temp) {
					c++;
					data.remove(k - c);
				}
			}

		}
		// The default class is decided from the unmatched rows that remain.
		ArrayList<Rule> classifier = buildC.renewDefaultClassMulti(data,
				prunedRules, allItems, classNum);
		return classifier;
	}

	// ---get the training data from all tenths except the test one---
	ArrayList<ArrayList<Integer>> getTrainingData(
			ArrayList<ArrayList<ArrayList<Integer>>> tenthDataSets,
			int testNum) {

		// Rows are shared with the folds, not copied.
		ArrayList<ArrayList<Integer>> trainData = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < tenthDataSets.size(); i++) {
			if (i != testNum) {
				trainData.addAll(tenthDataSets.get(i));
			}
		}
		return trainData;
	}

	// separate the data by class
	ArrayList<ArrayList<Integer>> getDataset(
			ArrayList<ArrayList<Integer>> trainData, String className,
			ArrayList<String> allItems) {
		ArrayList<ArrayList<Integer>> data = new ArrayList<ArrayList<Integer>>();

		for (int i = 0; i < trainData.size(); i++) {

			// Each row is copied so removing the label does not change trainData.
			ArrayList<Integer> a = new ArrayList<Integer>(trainData.get(i));
			// The last element of a row is its class label index; the int from indexOf makes this
			// a numeric comparison, and matching rows keep only their items.
			if (a.get(a.size() - 1) == allItems.indexOf(className)) {
				a.remove(a.size() - 1);
				data.add(a);
			}

		}
		return data;

	}

	// ======================main method========================
	public static void main(String[] args) {

		// Runs a single round with ti = 10, which is passed to DataConversions and printed at the
		// end.
		for (int ti = 10; ti <= 10; ti++) {

			// read parameters and data
			DataConversions data = new DataConversions(args[0], args[1],args[7],ti);
			ArrayList<String> allItems = data.allUsedItems;

			if (args[9].equals("M")) {
				System.out
						.println("--Running the SCII_MATCH method--");
			}
			else if (args[9].equals("C")) {
				System.out
						.println("--Running the SCII_CBA method--");
			}
			else if (args[9].equals("MC")) {
				System.out
						.println("--Running both SCII_MATCH and SCII_CBA method--");
			}

			// args[0] is the class count, so labels are excluded from the reported item count.
			System.out.println("The number of all items: "
					+ (allItems.size() - Integer.parseInt(args[0])));
			ArrayList<ArrayList<Integer>> dataset = data.dataset;
			System.out.println("The number of data objects: " + dataset.size());

			// Must be set before any miner is built, since startIS reads it.
			classNum = Integer.parseInt(args[0]);
			BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(
					classNum);
			// obtain the group of dataset in "tenths"
			ArrayList<ArrayList<ArrayList<Integer>>> tenthDataSets = buildC
					.createTenthsDataSets(dataset);

			for (int i = 0; i < args[3].split(",").length; i++) {
				System.out
						.print("Interestingness threshold of class"
								+ Integer.toString(i + 1) + ": "
								+ (args[3].split(","))[i]);
				System.out
						.println("      Frequency threshold"
								+ Integer.toString(i + 1)
								+ ": "
								+ Double.parseDouble((args[6]).split(",")[i]));
			}
			System.out.print("Interesting itemset size:" + args[4] + "~"
					+ args[5]);
			System.out.println("    Confidence threshold:"
					+ Double.parseDouble(args[8]));

			// ========Start multi-threading runnings========
			long timeStart = System.currentTimeMillis();
			// One MyThread per fold, with fold index i as the test fold; results are read back
			// from MyThread's static arrays.
			MyThread[] t = new MyThread[10];
			for (int i = 0; i < 10; i++) {
				t[i] = new MyThread(tenthDataSets,
						allItems, args[0], args[1], args[2], args[3], args[4],
						args[5], args[6],args[7],args[8], args[9], i);

			}
			long timeEnd = System.currentTimeMillis();

			// add accuracy of each classes
			double[] accuracyCBA = MyThread.accuracyCBA;
			double[] accuracyM = MyThread.accuracyMATCH;

			double[] rulesCount = MyThread.rules;
			double[] sizeofClassifier = MyThread.sizeofClassifier;
			double[] sizeofClassifierCBA = MyThread.sizeofClassifierCBA;


			double sumCBA = 0.00;
			double sumM = 0.00;
			double sumC = 0.00;
			double sumCC = 0.00;
			double sum1 = 0.00;// Rules number
			// Each total is divided by 10 below, one share per fold.
			for (int i = 0; i < 10; i++) {

				sumCBA = sumCBA + accuracyCBA[i];
				sumC = sumC + sizeofClassifier[i];
				sumCC = sumCC + sizeofClassifierCBA[i];
				sum1 = sum1 + rulesCount[i];
			}

			System.out
					.println("Average accuracy of 10 fold cross validation(CBA):"
							+ sumCBA / 10 + "%");
			for (int i = 0; i < 10; i++) {
				sumM = sumM + accuracyM[i];
			}
			System.out.println("Average accuracy of 10 fold cross validation(MATCH):"
					+ sumM / 10 + "%");

			System.out.println("Average Number of rules:" + sum1 / 10
					+ "    Average size of Classifiers:"
					+ sumC / 10   + "  (CBA)" + sumCC / 10);
			// Prints elapsed time twice; for example 125430 ms shows as 125.43s and as 2m 5s 430
			// ms.
			System.out.println("Runtime:"
					+ (timeEnd - timeStart)
					/ (float) 1000
					+ "s"
					+ "   "
					+ "or"
					+ "  "
					+ (timeEnd - timeStart) / 60000
					+ "m "
					+ (((timeEnd - timeStart) % 60000) / 1000)
					+ "s "
					+ ((timeEnd - timeStart) % 1000)
					+ " ms");



			System.out.println("============================================");
			System.out.println("End of the " + ti + "th time running.");
			System.out.println("============================================");

		}

	}

}
