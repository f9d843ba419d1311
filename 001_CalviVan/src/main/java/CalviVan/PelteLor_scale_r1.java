/*
 * Mines itemsets from the sequences of one class and turns them into classification rules, then
 * offers helpers that order, prune and assemble rules into classifiers, plus a main routine that
 * runs cross-validation. The constructor first records, for each item, which class sequences
 * contain it (a BitSet) and at which positions (buildAllOne). It then mines level by level:
 * BFS_F1F2 finds frequent single items and pairs, generateCandidates3 and
 * calculateFrequentItemsets extend them one item at a time, and calculateInterestingItemsets
 * scores each itemset. The scoring methods share scratch lists that getcurrentSequences overwrites
 * and that buildcurrentWindows reads, so each score must be computed right after
 * getcurrentSequences runs for the same itemset.
 */
package CalviVan;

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

public class PelteLor_scale_r1 {
	/**
	 * Number of class labels; main sets it before any miner is built, and startIS leaves the last
	 * classNum indices of allItems out of the candidate items.
	 */
	static int classNum;

	/**
	 * Itemsets of the current mining level, in ascending lexicographic order; BFS_F1F2 seeds it
	 * with frequent pairs and each later level replaces it, and generateCandidates3 relies on that
	 * order to join them.
	 */
	ArrayList<ArrayList<Integer>> candidates = new ArrayList<ArrayList<Integer>>();

	/**
	 * Class name; its index in allItems becomes the class of every rule this instance creates.
	 */
	private String classNumber = "";

	private double minInt, minFre, minConf;
	private int maxSetSize;
	private int minSetSize;
	PrintStream outResults = null, outRulesStream = null, outSystem = System.out;

	private ArrayList<String> allItems = new ArrayList<String>();

	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();

	/**
	 * For each item, an array with one row per sequence of oneClassDataset, holding the item's
	 * positions in that sequence in ascending order, or null where the item does not occur.
	 */
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();

	/**
	 * For each item, the set of oneClassDataset sequence indices that contain it.
	 */
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Same kind of map, supplied by the caller for the data of all classes; its counts form the
	 * denominator of confidence.
	 */
	private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();

	/**
	 * Overwritten by getcurrentSequences: indices of the sequences that contain every item of the
	 * current itemset, in this class and over all classes.
	 */
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();

	/**
	 * Minimum window of the current itemset for each entry of currentSequencesInOne, in the same
	 * order.
	 */
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();

	ArrayList<Rule> rules = new ArrayList<Rule>();

	public PelteLor_scale_r1() {
	}

	public PelteLor_scale_r1(String in, String classNumber, String out, double minInt,
			ArrayList<String> allItems, ArrayList<DataObject> arrayList,
			HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize,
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
		// Indexing must run before mining, because every frequency and window computation reads
		// the two maps it fills.
		buildAllOne(allItems);

		startIS();
	}

	/**
	 * Sorts the given list in place, best first: higher confidence, then higher interestingness,
	 * then larger size, and returns that same list.
	 */
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {

		// ----------- Ordering Rules--------Confidence, Interestingness,
		// Size----
		Comparator<Rule> comparator = new Comparator<Rule>() {
			@Override
			public int compare(Rule p1, Rule p2) {
				// Negating Double.compare turns ascending order into descending order.
				if (p1.confidence != p2.confidence)
					return -Double.compare(p1.confidence, p2.confidence);

				else if (p1.interestingness != p2.interestingness)
					return -Double.compare(p1.interestingness,
							p2.interestingness);

				else
					return -Double.compare(p1.size, p2.size);
			}
		};
		Collections.sort(rules, comparator);

		return rules;

	}

	/**
	 * Lists the set bit indices in ascending order; a null BitSet gives an empty list.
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
	 * ANDs clones, so neither input changes, in particular a BitSet stored in an occurrence map.
	 */
	private BitSet getJointBitSet(BitSet first, BitSet second) {
		BitSet result, copy;
		result = (BitSet) first.clone();
		copy = (BitSet) second.clone();

		result.and(copy);
		return result;
	}

	/**
	 * Sequences containing every item of the itemset; an item missing from the map contributes an
	 * empty set, which makes the result empty. For a one-item itemset the map's own BitSet is
	 * returned, and callers only read it.
	 */
	private BitSet getBitSetForItemset(ArrayList<Integer> candidate,
			HashMap<Integer, BitSet> occur) {
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());
		for (int i = 1; i < candidate.size(); i++) {
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));
		} 
		return c;

	}

	private void getcurrentSequences(ArrayList<Integer> candidate) {
		this.currentSequencesInOne.clear();
		this.currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(candidate, this.occurInOneClassHash)));
		this.currentSequencesAll.clear();
		this.currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(candidate,
				this.occurInAllClassHash)));
	}

	/**
	 * Candidate items are indices 0 to allItems.size() - classNum - 1; e.g. 12 items and 2 classes
	 * give items 0 to 9.
	 */
	private void startIS() {
		ArrayList<Integer> candidate2 = new ArrayList<Integer>();
		
		for (int i = 0; i < this.allItems.size() - PelteLor_scale_r1.classNum; i++)
			candidate2.add(new Integer(i));
		BFS(candidate2);
	}

	private void BFS(ArrayList<Integer> candidate2) {
		// -----Itemsets of size 1 and 2------------------------------------//
		for (ArrayList<Integer> r : BFS_F1F2(candidate2)) {
			// ubi holds interestingness, cohesion, frequency and confidence at indexes 0 to 3,
			// passed to Rule in that order with the size between cohesion and frequency.
			double[] ubi = calculateInterestingItemsets(r);
			// Rules need confidence, interestingness and a size in range. Frequency was already
			// enforced when the candidate was built.
			if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize && r.size() <= maxSetSize) {
				Rule p = new Rule(r, this.allItems.indexOf(this.classNumber), ubi[0], ubi[1],
						r.size(), ubi[2], ubi[3]);
				rules.add(p);
			}
		}

		// ----Itemsets of size 3 and more---------------------//
		for (int n = 3; n <= maxSetSize; n++) {
			generateCandidates3(n);
			// With no candidates, no larger itemset can be formed, so mining stops.
			if (candidates.size() == 0)
				break;// no candidate any more!
			calculateFrequentItemsets(n);
			if (candidates.size() == 0)
				break; // no candidate
			for (ArrayList<Integer> r : candidates) {
				double[] ubi = calculateInterestingItemsets(r);
				if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize) {
					Rule p = new Rule(r, this.allItems.indexOf(this.classNumber), ubi[0],
							ubi[1], r.size(), ubi[2], ubi[3]);
					rules.add(p);
				}
			}
		}
	}

	/**
	 * Joins each pair of size n-1 candidates that share their first n-2 items, appending the last
	 * item of the later one; e.g. for n = 3, [0,1] and [0,2] give [0,1,2], while [0,2] and [1,2]
	 * give nothing. Frequency is checked afterwards by calculateFrequentItemsets.
	 */
	private void generateCandidates3(int n) {

		ArrayList<ArrayList<Integer>> tempCandidates = new ArrayList<ArrayList<Integer>>();

		for (int i = 0; i < candidates.size(); i++)
			for (int j = i + 1; j < candidates.size(); j++) {
				ArrayList<Integer> c1 = candidates.get(i);
				ArrayList<Integer> c2 = candidates.get(j);

				ArrayList<Integer> firstItems1 = new ArrayList<Integer>();
				ArrayList<Integer> firstItems2 = new ArrayList<Integer>();

				for (int s = 0; s < n - 2; s++) {
					firstItems1.add(c1.get(s));
					firstItems2.add(c2.get(s));
				}
				// Candidates are in lexicographic order, so once the prefixes differ no later j
				// can match c1, and the inner loop ends.
				if (!firstItems1.equals(firstItems2)) {
					break;
				} else {
					ArrayList<Integer> cc = new ArrayList<Integer>(c1);
					cc.add(c2.get(c2.size() - 1));
					tempCandidates.add(cc);
				}

			}
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();

	}// End generating candidates

	/*
	 * Calculates interestingness, cohesion, frequency and confidence of a
	 * pattern, stored in that order at indexes 0, 1, 2 and 3
	 */
	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {
		double[] parameters = new double[4];

		getcurrentSequences(candidate1);

		// With an empty class dataset this is 0/0, which is NaN, so no threshold comparison on it
		// passes.
		double fre = (double) this.currentSequencesInOne.size()
				/ this.oneClassDataset.size();
		parameters[2] = fre;

		// Confidence is the share of all-class occurrences that fall in this class; e.g. 4 class
		// sequences out of 5 overall give 0.8.
		double conf = ((double) this.currentSequencesInOne.size()) / this.currentSequencesAll.size(); 
		// Windows are measured only when the itemset has at least two items, its confidence
		// already passes and interestingness is in use; otherwise interestingness falls back to
		// frequency and cohesion to 1.
		if (conf >= this.minConf && candidate1.size() > 1 && this.minInt != 0) {
			buildcurrentWindows(candidate1);

			int sumWin = 0;
			for (int i = 0; i < this.currentWindows.size(); i++)
				sumWin += this.currentWindows.get(i);

			// Cohesion is the itemset size divided by the mean minimum window; e.g. 4 sequences,
			// size 2, windows 2,3,2,3 (sum 10) give 4*2/10 = 0.8, and with frequency 0.4
			// interestingness is 0.32. Each window spans at least one position per item, so
			// cohesion is at most 1.
			double cohesion = ((double) this.currentSequencesInOne.size()
					* candidate1.size() / sumWin);

			double Int = fre * cohesion;
			parameters[0] = Int;
			parameters[1] = cohesion;
			parameters[3] = conf;
		} else {
			parameters[0] = fre;
			parameters[1] = 1;
			parameters[3] = conf;
		}
		return parameters;
	}

	/* Removes non-frequent complex itemsets candidates */
	private void calculateFrequentItemsets(int n) {
		// Keeps the candidates whose in-class frequency reaches minFre, preserving their order so
		// the next join still sees lexicographic order.
		ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();

		for (ArrayList<Integer> c : candidates) {
			getcurrentSequences(c);
			double fre = (double) this.currentSequencesInOne.size()
					/ this.oneClassDataset.size();
			if (fre >= minFre)
				frequentCandidates.add(c);
		}
		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
		frequentCandidates.clear();

	}

	/* Generate frequent length-1&2 itemsets */
	private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {
		// F1 collects frequent single items in ascending item order; F2 pairs every two of them,
		// smaller id first, and keeps the frequent pairs.
		ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();
		
		for (Integer c : C1) {
			ArrayList<Integer> f1 = new ArrayList<Integer>();
			f1.add(c);
			getcurrentSequences(f1);
			double fre = (double) this.currentSequencesInOne.size()
					/ this.oneClassDataset.size();
			if (fre >= minFre) {
				ArrayList<Integer> f = new ArrayList<Integer>(f1);
				F1.add(f);
			}
		}
		for (int i = 0; i < F1.size(); i++) {
			Integer i1 = F1.get(i).get(0);
			for (int j = i + 1; j < F1.size(); j++) {
				ArrayList<Integer> C2 = new ArrayList<Integer>();
				Integer i2 = F1.get(j).get(0);
				C2.add(i1);
				C2.add(i2);
				getcurrentSequences(C2);
				double fre = (double) this.currentSequencesInOne.size()
						/ this.oneClassDataset.size();
				if (fre >= minFre) {
					ArrayList<Integer> f = new ArrayList<Integer>(C2);
					F2.add(f);
				}
			}
		}
		F12.addAll(F1);
		F12.addAll(F2);
		// Frequent pairs seed the level-3 join; F1 followed by F2 is returned for scoring.
		this.candidates = F2;
		return F12;
	}

	/**
	 * Fills allPositionsOne and occurInOneClassHash in one pass over every position k of every
	 * sequence j. Positions are appended as k grows, so each row is ascending; e.g. sequence 0 =
	 * [5, 7, 5] gives item 5 row 0 = {0, 2} and item 7 row 0 = {1}.
	 */
	private void buildAllOne(ArrayList<String> allItems2) {
		for (int j = 0; j < this.oneClassDataset.size(); j++) {
			for (int k = 0; k < this.oneClassDataset.get(j).size(); k++) {
				BitSet b = new BitSet(this.oneClassDataset.size());
				int [] positionArray = new int[0];
				int [][] allP = new int[this.oneClassDataset.size()][];
				if (this.allPositionsOne.containsKey(this.oneClassDataset.get(j).get(k))) {
					allP = this.allPositionsOne.get(this.oneClassDataset
							.get(j).get(k));
					b = this.occurInOneClassHash.get(this.oneClassDataset
							.get(j).get(k));
				
					// First occurrence of this item in sequence j marks the sequence and starts
					// the row; each later occurrence grows the row by one.
					if (this.allPositionsOne.get(this.oneClassDataset
							.get(j).get(k))[j] == null) {
						b.set(j);
						positionArray = new int[] { k };
						allP[j] = positionArray;
					} else {
						int count = this.allPositionsOne.get(this.oneClassDataset
								.get(j).get(k))[j].length;
						positionArray = Arrays.copyOf(
								this.allPositionsOne.get(this.oneClassDataset
										.get(j).get(k))[j], count + 1);
						positionArray[count] = k;
						allP[j] = positionArray;
					}
					this.allPositionsOne.put(this.oneClassDataset
							.get(j).get(k), allP);			
					this.occurInOneClassHash.put(this.oneClassDataset
							.get(j).get(k), b);
				} else {
					// Item not seen in any earlier position: it gets a new position table and
					// BitSet.
					b.set(j);
					positionArray = new int[] { k };
					allP[j] = positionArray;
					this.allPositionsOne.put(this.oneClassDataset
							.get(j).get(k), allP);			
					this.occurInOneClassHash.put(this.oneClassDataset
							.get(j).get(k), b);
				}
			}
		}
	}

	/**
	 * Length of the shortest span in sequence sequenceId that covers every item of the itemset.
	 * The sequence must contain every item, which holds for ids taken from currentSequencesInOne;
	 * otherwise a row is null.
	 */
	private int findMinWindowOne(ArrayList<Integer> candidate1, int sequenceId) {
		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();

		int[][] positionOfItems = new int[candidate1.size()][];
		int[][] positionOfOtherItems = new int[candidate1.size() - 1][];

		// Store the selected items and store all their postions in
		// one-dataset
		for (int k = 0; k < candidate1.size(); k++) // k: denote one item
			positionOfItems[k] = this.allPositionsOne.get(candidate1.get(k))[sequenceId];

		// Finding the item with lowest occurrence frequency
		int index = 0;
		// The item with the fewest occurrences anchors the search, so fewer windows are tried; on
		// ties the first such item is kept.
		int minFre = positionOfItems[0].length;
		for (int j = 1; j < positionOfItems.length; j++) {
			if (minFre > positionOfItems[j].length) {
				minFre = positionOfItems[j].length;
				index = j;
			}
		}
		int[] positions = this.allPositionsOne.get(candidate1.get(index))[sequenceId];

		// Finding all items except of that with lowest frequency

		int count = 0;
		// Copies the other rows in order, skipping the anchor; count is decremented at the anchor
		// so the next row lands in the same slot.
		for (int k = 0; k < positionOfItems.length; k++) {
			if (k == index)
				count--;
			else
				positionOfOtherItems[count] = positionOfItems[k];
			count++;
		}

		int window = 0;
		// One scan cursor per other item, shared by all anchor positions; anchor positions ascend,
		// so each scan resumes where the previous one stopped.
		int[] startpoints = new int[positionOfOtherItems.length];

		for (int j = 0; j < positions.length; j++) { // for item with lowest
														// frequency
			if (positions[j] >= 0)
				window = findWindow(startpoints, positionOfOtherItems,
						positions[j], sequenceId);
			// A window as long as the itemset cannot be beaten, since each item needs its own
			// position.
			if (window == candidate1.size())
				return window;
			WindowsInOneSequence.add(window);
		}

		// find the minimum window in one sequence
		int minWin = WindowsInOneSequence.get(0);
		for (Integer x : WindowsInOneSequence)
			if (minWin > x) {
				minWin = x;
			}

		return minWin;
	}

	/**
	 * For anchor position pos, finds each other item's nearest occurrence left and right of pos,
	 * then the shortest span that holds pos and one occurrence of each item. A missing side gets a
	 * sentinel of -2 or +2 times the sequence length, so any span using it is longer than the
	 * sequence and cannot be the minimum.
	 */
	private int findWindow(int[] startpoints, int[][] positionOfOtherItems,
			int pos, int seqId) {
		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

		for (int i = 0; i < positionOfOtherItems.length; i++) {

			int foundLeftPosOfOneItem = -1;
			int foundRightPosOfOneItem = -1;

			// nearest occurrences of item i to the left and to the right of pos
			for (int k = startpoints[i]; k < positionOfOtherItems[i].length; k++) {
				if (positionOfOtherItems[i][k] < pos) {
					foundLeftPosOfOneItem = positionOfOtherItems[i][k];
					// The cursor moves to the last occurrence left of pos, where the next, larger
					// anchor position resumes.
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
				rightItemAndPos.put(i, 2 * this.oneClassDataset.get(seqId).size());
			} else if (foundLeftPosOfOneItem == -1
					&& foundRightPosOfOneItem != -1) {
				leftItemAndPos.put(i, -2 * this.oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}
		}
		// ================Start with lowest left pos for each
		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());
		// ---------to sort data-------------------------------
		Collections.sort(leftData,
				new Comparator<Map.Entry<Integer, Integer>>() {
					@Override
					public int compare(Map.Entry<Integer, Integer> o1,
							Map.Entry<Integer, Integer> o2) {

						if (o2.getValue() != null && o1.getValue() != null
								&& o2.getValue().compareTo(o1.getValue()) > 0) // Ascending
																				// order
																				// of
																				// left
																				// positions
							return -1;
						return 1;
					}

				});

		// Starts with every item at its left occurrence, spanning the smallest left position to
		// pos. Then, by increasing left position, each item switches to its right occurrence: the
		// left edge moves to the next smallest left (or pos when none remain) and the right edge
		// to the largest right seen. Example: pos 5, A at {2,7}, B at {4,9} give spans 2..5 (4),
		// 4..7 (4), 5..9 (5), so 4.
		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;

		int foundWindow = foundRight - foundLeft + 1;

		for (int i = 0; i < rightItemAndPos.size(); i++) {

			int nextItem = leftData.get(0).getKey();
			leftData.remove(0);

			if (leftData.size() > 0)
				foundLeft = leftData.get(0).getValue();
			else
				foundLeft = pos;

			int nextPos = rightItemAndPos.get(nextItem);

			if (nextPos > foundRight)
				foundRight = nextPos;
			if ((foundRight - foundLeft + 1) < foundWindow)
				foundWindow = (foundRight - foundLeft + 1);

		}

		return foundWindow;
	}

	/**
	 * One minimum window per class sequence in currentSequencesInOne, so getcurrentSequences must
	 * already have run for the same itemset.
	 */
	private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {
		this.currentWindows.clear();
		for (int i = 0; i < this.currentSequencesInOne.size(); i++)
			this.currentWindows.add(findMinWindowOne(candidate1,
					this.currentSequencesInOne.get(i)));
		return this.currentWindows;
	}

	/**
	 * Walks the sorted rules; a rule that covers at least one remaining training object joins the
	 * classifier, and those objects are removed. After each accepted rule, buildC recomputes the
	 * default class from what remains and counts errors on the full training data, and buildC then
	 * turns that error list and the classifier into the returned classifier.
	 */
	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC,
			ArrayList<Rule> sortedR, ArrayList<DataObject> currentTrainData1,
			ArrayList<String> allItems) {
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(
				currentTrainData1);
		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < currentDataConversions.size(); j++) {
				if (buildC.ruleCoverData(currentDataConversions.get(j), sortedR
						.get(i), allItems)) {
					temp.add(j);
					// The flag is stored on the Rule object itself, so it persists after this
					// method returns.
					sortedR.get(i).isAcRule = true;
				}
			}

			if (sortedR.get(i).isAcRule) {
				classifier.add(sortedR.get(i));

				// ---Remove the data covered by the current rule
				// from the training data-------------------------
				int c = -1;
				for (int k : temp) {
					c++;
					currentDataConversions.remove(k - c);
				}
				// ------------------------------------------
				classifier = buildC.renewDefaultClassMulti(
						currentDataConversions, classifier, allItems,
						classNum);
				TotalErrors.add(buildC.computeErrorNumWithCBA(
						currentTrainData1, classifier, allItems));
			}
		}
		// ---to select the classifier with lowest error-----
		classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors,
				classifier);

		return classifier;
	}

	/**
	 * An object stays available until coverageThreshold rules have covered it; e.g. with threshold
	 * 2 it is dropped after the second covering rule. A rule is kept if it covers any object still
	 * present.
	 */
	ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC,
			ArrayList<Rule> sortedR, ArrayList<DataObject> currentTrainData,
			ArrayList<String> allItems, int coverageThreshold) {
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
	
		ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();
		for (int i = 0; i < currentTrainData.size(); i++) {
			DataAndCoverCount dc = new DataAndCoverCount(0,
					currentTrainData.get(i));
			dcs.add(dc);
		}

		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int j = 0; j < dcs.size(); j++) {
				// Rule cover data (Find the data containing the rule)---
				if (buildC.ruleCoverData(dcs.get(j).data, sortedR.get(i),
						allItems)) {
					dcs.get(j).coverCount++;
					if (dcs.get(j).coverCount >= coverageThreshold)
						temp.add(j);
					sortedR.get(i).isAcRuleC = true;
				}
			}

			if (sortedR.get(i).isAcRuleC) {
				prunedRules.add(sortedR.get(i));

				// remove data covered often enough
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
	 * Removes from currentTrainData, in place, the objects that each pruned rule matches in turn,
	 * then has buildC set the default class from the unmatched rest. The caller's list is
	 * modified, and the item list passed on is this instance's allItems.
	 */
	ArrayList<Rule> addDefaultClass(ArrayList<Rule> prunedRules,
			ArrayList<DataObject> currentTrainData, int classNum,
			BuildingClassifierAndTest buildC) {
		for (int i = 0; i < prunedRules.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();

			for (int j = 0; j < currentTrainData.size(); j++) {
				if (buildC.sequenceMatchedByRule0(currentTrainData.get(j).id,
						prunedRules.get(i))) {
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

		ArrayList<Rule> classifier = buildC.renewDefaultClassMulti(
				currentTrainData, prunedRules, allItems,
				classNum);
		return classifier;

	}

	// =================read objects=========================
	ArrayList<DataObject> getTrainingData(
			ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum) {
		// Training data for fold testNum: all other folds concatenated in fold order.
		ArrayList<DataObject> trainData = new ArrayList<DataObject>();
		for (int i = 0; i < tenthDataSets.size(); i++)
			if (i != testNum) {
				trainData.addAll(tenthDataSets.get(i));
			}
		return trainData;
	}

	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData,
			String className, ArrayList<String> allItems) {
		ArrayList<DataObject> data = new ArrayList<DataObject>();
		DataObject item;

		// The class label is compared with the index of className in allItems; an unknown name
		// gives -1.
		int classNo = allItems.indexOf(className);
		for (int i = 0; i < trainData.size(); i++) {
			item = trainData.get(i);
			if (item.getClassLabel() == classNo)
				data.add(item);
		}
		return data;
	}
	
	/**
	 * Runs ten repetitions; each rebuilds the data with index ti, splits it into ten folds,
	 * creates ten MyThread_S fold jobs and prints averages read from MyThread_S's static result
	 * arrays. Argument 0 is the class count; 3 and 6 are comma lists with one interestingness and
	 * one frequency threshold per class; 4 and 5 bound itemset size; 8 is confidence; 9 selects M,
	 * C or MC; 10 is top-k.
	 */
	public static void main(String[] args) {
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
				System.out.println("The number of all items: "
				+ (allItems.size() - Integer.parseInt(args[0])));
			}
			ArrayList<DataObject> dataset = data.dataset;
			System.out.println("The number of data objects: " + dataset.size());

			// Set before any miner is built, since startIS reads this static.
			classNum = Integer.parseInt(args[0]);
			// --- 10 partition for DataSet----------------------//
			BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
			ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset);

			// args[6] is indexed with the same i, so it needs at least as many entries as args[3].
			for (int i = 0; i < args[3].split(",").length; i++) {
			System.out.print("Interestingness threshold of class"
							+ Integer.toString(i + 1) + ": "
							+ args[3].split(",")[i]);
			System.out.println("      Frequency threshold"+ Integer.toString(i + 1) + ": "
							+ Double.parseDouble(args[6].split(",")[i]));
			}
			int topk = Integer.parseInt(args[10]);
			System.out.print("topk for match: " + topk + "   "
					+ "Interesting itemset size:" + args[4] + "~" + args[5]);
			System.out.println("    Confidence threshold:" + Double.parseDouble(args[8]));
			long timeStart = System.currentTimeMillis();// time start

			MyThread_S t[] = new MyThread_S[10];
			for (int i = 0; i < 10; i++) {// 10 fold cross-validation......
				t[i] = new MyThread_S(topk, translations, tenthDataSets,
						allItems, args[0], args[1], args[2], args[3],
						args[4], args[5], args[6], args[7], args[8], args[9], i);
			}
			// The measured time covers constructing the ten MyThread_S objects; e.g. 125430 ms
			// prints as 125.43s or 2m 5s 430 ms.
			long timeEnd = System.currentTimeMillis();// time end
			double accuracyCBA[] = MyThread_S.accuracyHAR;
			double accuracyM[] = MyThread_S.accuracyMATCH;
			double rules[] = MyThread_S.rules;
			double sizeofClassifier[] = MyThread_S.sizeofClassifier;
			double sizeofClassifierCBA[] = MyThread_S.sizeofClassifierCBA;
			double sumCBA = 0, sumM = 0, sumC = 0, sumCC = 0, sum1 = 0;
			// 10 fold cross-validation----
			for (int i = 0; i < 10; i++) {
				sumCBA += accuracyCBA[i];
				sumC += sizeofClassifier[i];
				sumCC += sizeofClassifierCBA[i];
				sum1 += rules[i];
			}
			System.out.println("Average accuracy of 10 fold cross validation(CBA):"+ (sumCBA / 10) + "%");
			for (int i = 0; i < 10; i++) {
				sumM += accuracyM[i];
			}
			System.out.println("Average accuracy of 10 fold cross validation(MATCH):"+ (sumM / 10) + "%");
			System.out.println("Average Number of rules:" + (sum1 / 10)+ "    Average size of Classifiers:"+ sumC / 10 + "  (CBA)" + (sumCC / 10));
			//==================Execution time for the entire cross validation======================
			System.out.println("Runtime:" + (timeEnd - timeStart) / 1000f
					+ "s   or  " + (timeEnd - timeStart) / (60 * 1000) + "m "
					+ (timeEnd - timeStart) % (60 * 1000) / 1000 + "s "
					+ (timeEnd - timeStart) % 1000 + " ms");
			System.out.println("-------------------------------- end ------------------------------------\n");
			}
	}

}
