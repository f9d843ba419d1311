/*
 * Mines itemsets from the sequences of one class and turns those that pass frequency, confidence
 * and interestingness thresholds into Rule objects, then builds rule-list classifiers from sorted
 * rules. The constructor indexes every item's positions and sequence bitsets for the class, then
 * runs a level-wise search: frequent single items and pairs first, then prefix joins for sizes 3
 * up to maxSetSize. Each candidate is scored by intersecting per-item bitsets to get in-class and
 * all-class support, and by measuring the smallest window holding all of its items in each
 * supporting sequence. The scratch lists currentSequencesInOne, currentSequencesAll and
 * currentWindows are overwritten by each scoring call, so their contents must be read right after
 * the call that fills them. main splits the data into ten folds, creates one MyThread per fold and
 * averages the results those threads leave in static arrays.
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
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PelteLor_r1 {
	/**
	 * Shared by every instance and set by main from args[0]; startIS leaves the last classNum
	 * entries of allItems out of the candidate items.
	 */
	static int classNum;
	/**
	 * Static, so every instance in the JVM adds to it; main divides it by 10 to print an average
	 * over the folds.
	 */
	private static float numAllFrePatterns;
	/**
	 * Per-instance count of frequent itemsets: BFS_F1F2 adds the frequent single items and BFS
	 * adds the frequent pairs, and later levels are not added.
	 */
	int numFrePatternsFold;
	/**
	 * Frequent itemsets of the current level, each a list of item indexes; BFS_F1F2,
	 * generateCandidates3 and calculateFrequentItemsets replace it in turn.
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
	 * Item index to one row per sequence of this class, holding the ascending positions of the
	 * item in that sequence, or null where it does not occur.
	 */
	private final HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();
	/**
	 * Item index to the set of sequence indexes, within this class, that contain the item.
	 */
	private final HashMap<Integer, BitSet> occurInOneClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Supplied by the caller; the set bits intersected here form the denominator of confidence.
	 */
	private HashMap<Integer, BitSet> occurInAllClassHash = new HashMap<Integer, BitSet>();
	/**
	 * Scratch lists refilled by getcurrentSequences and buildcurrentWindows on every scoring call.
	 */
	private final ArrayList<Integer> currentSequencesInOne = new ArrayList<Integer>();
	private final ArrayList<Integer> currentSequencesAll = new ArrayList<Integer>();
	private final ArrayList<Integer> currentWindows = new ArrayList<Integer>();
	ArrayList<Rule> rules = new ArrayList<Rule>();

	public PelteLor_r1() {
	}

	public PelteLor_r1(String in, String classNumber, String out, double minInt, ArrayList<String> allItems,
			ArrayList<DataObject> arrayList, HashMap<Integer, BitSet> occurInAllClassHash, int minSetSize,
			int maxSetSize, double frequency, double conf) {

		// The two index maps must be filled by buildAllOne before startIS runs, since all mining
		// reads them; rules ends up holding every rule found.
		this.classNumber = classNumber;
		this.minInt = minInt;
		this.allItems = allItems;
		this.oneClassDataset = arrayList;
		this.occurInAllClassHash = occurInAllClassHash;

		this.maxSetSize = maxSetSize;
		this.minSetSize = minSetSize;
		this.minFre = frequency;
		this.minConf = conf;
		numFrePatternsFold = 0;
		buildAllOne(allItems);
		startIS();

	}

	/**
	 * Sorts the given list in place and returns that same list. Example: rules with confidence 0.9
	 * and 0.8 keep that order whatever their interestingness; two rules with confidence 0.9 and
	 * interestingness 0.5 are ordered by size, so the 3-item rule precedes the 2-item one.
	 */
	ArrayList<Rule> getOrderedRules(ArrayList<Rule> rules) {
		Comparator<Rule> comparator = new Comparator<Rule>() {
			public int compare(Rule p1, Rule p2) {
				if (p1.confidence != p2.confidence)
					return -Double.compare(p1.confidence, p2.confidence); // high to low
				else if (p1.interestingness != p2.interestingness)
					return -Double.compare(p1.interestingness, p2.interestingness); // high to low
				else
					return -Double.compare(p1.size, p2.size); // longer rule has higher rank
			}
		};
		Collections.sort(rules, comparator);
		return rules;

	}

	/**
	 * Lists set bit indexes in ascending order; a null bitset yields an empty list.
	 */
	private LinkedList<Integer> getPositionInBitset(BitSet b) {
		// inefficient but get the job done
		if (b == null)
			b = new BitSet();
		LinkedList<Integer> r = new LinkedList<Integer>();
		for (int i = b.nextSetBit(0); i >= 0; i = b.nextSetBit(i + 1))
			r.add(i);
		return r;
	}
	/**
	 * Both inputs are cloned, so and() never changes a bitset stored in the occurrence maps.
	 */
	private BitSet getJointBitSet(BitSet a, BitSet b) {
		BitSet c = (BitSet) a.clone();
		BitSet d = (BitSet) b.clone();
		c.and(d);
		return c;
	}

	/**
	 * Intersects the sequence bitsets of every item; an item missing from the map contributes an
	 * empty set. Example: item 3 in sequences {0,2,5} and item 7 in {2,5,6} give {2,5}. The
	 * candidate must not be empty, and a one-item candidate returns the map's own bitset, which
	 * callers only read.
	 */
	private BitSet getBitSetForItemset(ArrayList<Integer> candidate, HashMap<Integer, BitSet> occur) {
		BitSet c = occur.getOrDefault(candidate.get(0), new BitSet());
		for (int i = 1; i < candidate.size(); i++)
			c = getJointBitSet(c, occur.getOrDefault(candidate.get(i), new BitSet()));

		return c;
	}
	/**
	 * After this, currentSequencesInOne.size() is the in-class support and
	 * currentSequencesAll.size() the all-class support of the candidate.
	 */
	private void getcurrentSequences(ArrayList<Integer> candidate) {
		currentSequencesInOne.clear();
		currentSequencesInOne.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInOneClassHash)));

		currentSequencesAll.clear();
		currentSequencesAll.addAll(getPositionInBitset(getBitSetForItemset(candidate, occurInAllClassHash)));

	}
//--------------------------------------- start SCII method | return pattern
	private void startIS() {

		// Example: with 12 items and classNum 2, only indexes 0 to 9 become candidate items.
		ArrayList<Integer> candidate2 = new ArrayList<Integer>();
		for (int i = 0; i < allItems.size() - classNum; i++) // pruning strategy1
			candidate2.add(new Integer(i));
		BFS(candidate2);

	}

	/**
	 * Keeps single items whose in-class frequency reaches minFre as F1, records a rule for each
	 * that also meets confidence, interestingness and minSetSize, then extends F1 depth first
	 * through searchItemsets.
	 */
	private void DFS(ArrayList<Integer> intItems) {

		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();

		for (Integer integer : intItems) {
			ArrayList<Integer> itemset = new ArrayList<Integer>();
			itemset.add(integer);

			getcurrentSequences(itemset);

			double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();

			if (fre >= minFre) {

				ArrayList<Integer> f = new ArrayList<Integer>(itemset);
				F1.add(f);

				double[] ubi = calculateInterestingItemsets(itemset);

				if (ubi[3] >= minConf && ubi[0] >= minInt && itemset.size() >= minSetSize) {

					Rule p = new Rule(itemset, allItems.indexOf(classNumber), ubi[0], ubi[1], itemset.size(),
							ubi[2], ubi[3]);
					rules.add(p);

				}
			}
		}

		searchItemsets(F1);
	}

	/**
	 * Extends each itemset Q[i] by the last item of every later Q[j]; the frequent extensions of
	 * Q[i] are searched right away, before Q[i+1] is visited, so the search runs depth first.
	 */
	private void searchItemsets(ArrayList<ArrayList<Integer>> Q) {

		for (int i = 0; i < Q.size(); i++) {
			ArrayList<ArrayList<Integer>> F_i = new ArrayList<ArrayList<Integer>>();

			for (int j = i + 1; j < Q.size(); j++) {

				ArrayList<Integer> X = new ArrayList<Integer>(Q.get(i));
				X.add(Q.get(j).get(Q.get(j).size() - 1));

				if (X.size() <= maxSetSize) {

					getcurrentSequences(X);
					double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();

					if (fre >= minFre) {

						F_i.add(X);
						double[] ubi = calculateInterestingItemsets(X);

						if (ubi[3] >= minConf && ubi[0] >= minInt) {
							Rule p = new Rule(X, allItems.indexOf(classNumber), ubi[0], ubi[1], X.size(),
									ubi[2], ubi[3]);
							rules.add(p);
						}
					}
				}
			}

			searchItemsets(F_i);
		}
	}

	/**
	 * Same join as searchItemsets, but every F_i of this level is built, with its rules recorded,
	 * before any of them is extended further.
	 */
	private void searchItemsets_bfs(ArrayList<ArrayList<Integer>> Q) {
		ArrayList<ArrayList<ArrayList<Integer>>> F = new ArrayList<ArrayList<ArrayList<Integer>>>();
		for (int i = 0; i < Q.size(); i++) {
			ArrayList<ArrayList<Integer>> F_i = new ArrayList<ArrayList<Integer>>();

			for (int j = i + 1; j < Q.size(); j++) {

				ArrayList<Integer> X = new ArrayList<Integer>(Q.get(i));
				X.add(Q.get(j).get(Q.get(j).size() - 1));

				if (X.size() <= maxSetSize) {

					getcurrentSequences(X);
					double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();
					if (fre >= minFre) {

						F_i.add(X);
						double[] ubi = calculateInterestingItemsets(X);

						if (ubi[3] >= minConf && ubi[0] >= minInt && X.size() >= minSetSize) {
							Rule p = new Rule(X, allItems.indexOf(classNumber), ubi[0], ubi[1], X.size(),
									ubi[2], ubi[3]);
							rules.add(p);
						}
					}
				}
			}

			F.add(F_i);
		}

		for (ArrayList<ArrayList<Integer>> Fj : F) {
			if (Fj.size() > 0)
				searchItemsets_bfs(Fj);
		}
	}

	/**
	 * Scores the frequent singles and pairs first, then for each size n from 3 to maxSetSize
	 * joins, filters by frequency and scores, stopping once a level is empty; with maxSetSize
	 * below 3 the loop never runs.
	 */
	private void BFS(ArrayList<Integer> candidate2) {

		for (ArrayList<Integer> r : BFS_F1F2(candidate2)) {
			double[] ubi = calculateInterestingItemsets(r);

			// Singles and pairs are not limited by maxSetSize elsewhere, so both size bounds are
			// checked here; later levels already satisfy the upper bound.
			if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize && r.size() <= maxSetSize) {
				Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
				rules.add(p);
			}
		}
		// At this point candidates is the F2 list set by BFS_F1F2.
		numFrePatternsFold += candidates.size();
		numAllFrePatterns += candidates.size();

		for (int n = 3; n <= maxSetSize; n++) {

			generateCandidates3(n);

			if (candidates.size() == 0)
				break;

			calculateFrequentItemsets(n);

			if (candidates.size() == 0)
				break;

			// calculate the interestingness of candidates
			for (ArrayList<Integer> r : candidates) {
				double[] ubi = calculateInterestingItemsets(r);

				// n never exceeds maxSetSize, so only the lower size bound is checked here.
				if (ubi[3] >= minConf && ubi[0] >= minInt && r.size() >= minSetSize) {
					Rule p = new Rule(r, allItems.indexOf(classNumber), ubi[0], ubi[1], r.size(), ubi[2], ubi[3]);
					rules.add(p);
				}
			}

		}
	}

	/**
	 * Joins two itemsets of size n-1 that share their first n-2 items into c1 plus the last item
	 * of c2. Example for n=3 with [1,2],[1,4],[2,4]: i=0,j=1 gives [1,2,4]; at j=2 the prefixes
	 * [1] and [2] differ.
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

				// The inner loop stops at the first differing prefix because itemsets sharing a
				// prefix sit next to each other in candidates, as produced by the joins.
				if (!firstItems1.equals(firstItems2))
					break;
				ArrayList<Integer> cc = new ArrayList<Integer>(c1);
				cc.add(c2.get(c2.size() - 1));
				tempCandidates.add(cc);

			}
		}
		candidates.clear();

		candidates = new ArrayList<ArrayList<Integer>>(tempCandidates);
		tempCandidates.clear();

	}

	/**
	 * Returns {interestingness, cohesion, frequency, confidence}. Confidence is in-class support
	 * over all-class support; cohesion is support times itemset size over the sum of minimal
	 * windows; interestingness is frequency times cohesion. Example: 2 items in 4 of 10 class
	 * sequences and 5 sequences overall give frequency 0.4 and confidence 0.8; windows 2,3,2,3 sum
	 * to 10, so cohesion is 4*2/10 = 0.8 and interestingness 0.32.
	 */
	private double[] calculateInterestingItemsets(ArrayList<Integer> candidate1) {
		double[] parameters = new double[4];
		getcurrentSequences(candidate1);
		// With an empty oneClassDataset this is 0.0/0, which is NaN, and every >= threshold test
		// on it is false.
		double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();

		parameters[2] = fre;
		double conf = (double) (currentSequencesInOne.size()) / currentSequencesAll.size();

		if (conf >= minConf && candidate1.size() > 1 && minInt != 0.0) {
			// Reads currentSequencesInOne as filled at the start of this method, so no other
			// scoring call may run in between.
			buildcurrentWindows(candidate1);
			
			int sumWin = 0;

			for (int i = 0; i < currentWindows.size(); i++)
				sumWin += currentWindows.get(i);

			double cohesion = ((double) currentSequencesInOne.size() * candidate1.size()) / sumWin;
			 
			double Int = fre * cohesion;
			
			parameters[0] = Int;
			parameters[1] = cohesion;
			parameters[3] = conf;
			return parameters;

		} else {
			// Single items, candidates below minConf, or minInt of zero skip the window work:
			// interestingness equals frequency and cohesion is 1.
			parameters[0] = fre;
			parameters[1] = 1.0; // cohesion
			parameters[3] = conf;
			return parameters;
		}
	}

	/**
	 * Keeps only candidates whose in-class frequency reaches minFre.
	 */
	private void calculateFrequentItemsets(int n) {

		ArrayList<ArrayList<Integer>> frequentCandidates = new ArrayList<ArrayList<Integer>>();

		for (ArrayList<Integer> c : candidates) {
			getcurrentSequences(c);
			double fre = (double) currentSequencesInOne.size() / oneClassDataset.size();

			if (fre >= minFre) {
				frequentCandidates.add(c);
			}

		}

		candidates.clear();
		candidates = new ArrayList<ArrayList<Integer>>(frequentCandidates);
		frequentCandidates.clear();
	}
//-------------------------------------------- BFS fast enumeration method
	private ArrayList<ArrayList<Integer>> BFS_F1F2(ArrayList<Integer> C1) {
		// Frequent single items form F1, frequent pairs of F1 items form F2, F2 becomes candidates
		// for the level-3 join, and F1 followed by F2 is returned for scoring.
		ArrayList<ArrayList<Integer>> F12 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F1 = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> F2 = new ArrayList<ArrayList<Integer>>();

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
		candidates = F2;
		numFrePatternsFold += F1.size();
		numAllFrePatterns += F1.size();

		return F12;
	}

//=========================================== multi class match
	private void buildAllOne(ArrayList<String> allItems2) {
		for (int j = 0; j < oneClassDataset.size(); j++) {
			for (int k = 0; k < oneClassDataset.get(j).size(); k++) {
				BitSet b = new BitSet(oneClassDataset.size());
				int[] arr_1 = new int[0];
				int[][] allP = new int[oneClassDataset.size()][];
				if (allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {
					allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
					b = occurInOneClassHash.get(oneClassDataset.get(j).get(k));

					// First occurrence of the item in sequence j sets the bit; later occurrences
					// grow the row by one element with copyOf.
					if (allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null) {
						b.set(j);
						arr_1 = new int[] { k };
						allP[j] = arr_1;
					} else {
						int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
						arr_1 = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j], count + 1);
						arr_1[count] = k;
						allP[j] = arr_1;
					}
					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				} else {
					b.set(j);
					arr_1 = new int[] { k };
					allP[j] = arr_1;
					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
					occurInOneClassHash.put(oneClassDataset.get(j).get(k), b);
				}
			}
		}
	}

	/**
	 * Returns the length of the shortest stretch of sequence sequenceId holding all candidate
	 * items. The item with the fewest occurrences is the anchor; for each anchor position
	 * findWindow gives the shortest window around it, and the minimum is kept. The candidate must
	 * have at least two items, each occurring in this sequence.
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

		int[] positions = allPositionsOne.get(candidate1.get(index))[sequenceId];
		int count = 0;
		for (int k = 0; k < positionOfItems.length; k++, count++) {
			if (k == index) {
				count--;
				continue;
			}
			positionOfOtherItems[count] = positionOfItems[k];
		}

		int window = 0;
		// Shared across all anchor positions: anchors are ascending, so each other item's scan
		// resumes at its last position left of the previous anchor.
		int[] startpoints = new int[positionOfOtherItems.length]; // 记录搜索起点

		for (int j = 0; j < positions.length; j++) {

			if (positions[j] >= 0) {
				window = findWindow(startpoints, positionOfOtherItems, positions[j], sequenceId);
			}
			if (window == candidate1.size()) { // window不可能小于candidate1的长度，因为大家都同时毕竟小于0 了， 如果等于，就跳出循环
				return window;
			}
			WindowsInOneSequence.add(window);
		}

		int minWin = WindowsInOneSequence.get(0);
		for (Integer x : WindowsInOneSequence)
			if (minWin > x)
				minWin = x;

		return minWin;
	}

	/**
	 * For each other item, finds its nearest occurrence left and right of pos; a missing side gets
	 * a sentinel of minus or plus twice the sequence length, so that side never yields the
	 * shortest window. It then starts from the window that uses every item's left occurrence and
	 * repeatedly moves the leftmost item to its right occurrence, keeping the smallest span.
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
					startpoints[i] = k;

				} else if (positionOfOtherItems[i][k] > pos) {
					foundRightPosOfOneItem = positionOfOtherItems[i][k];
					break;
				}

			} // end of for
			if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem != -1) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem); // i<position> item pos
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}

			else if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem == -1) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				// Example: with sequence length 6 the sentinels are 12 and -12, beyond any real
				// position.
				rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());
			} else if (foundLeftPosOfOneItem == -1 && foundRightPosOfOneItem != -1) {
				leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}
		} // end of for
		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());

		// Orders entries by left position, smallest first.
		Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {
			public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
				if (o2.getValue() != null && o1.getValue() != null && o2.getValue().compareTo(o1.getValue()) > 0) {
					return -1;
				} else {
					return 1;
				}
			}
		});

		int foundLeft = leftData.get(0).getValue();
		int foundRight = pos;
		// Example: anchor at 2 with another item at 0 and 4 gives an initial window 0..2 of length
		// 3; moving that item right gives 2..4, also 3, so 3 is returned.
		int foundWindow = foundRight - foundLeft + 1;

		for (int i = 0; i < rightItemAndPos.size(); i++) {
			int nextItem = leftData.get(0).getKey();
			leftData.remove(0);
			if (leftData.size() > 0)
				foundLeft = leftData.get(0).getValue();
			else
				foundLeft = pos;

			int nextPos = rightItemAndPos.get(nextItem);

			if (nextPos > foundRight) {
				foundRight = nextPos;
			}
			if (foundRight - foundLeft + 1 < foundWindow)
				foundWindow = foundRight - foundLeft + 1;

		} // end of for

		return foundWindow;
	}

	/**
	 * Same window search as findWindow, but instead of start indexes it deletes left occurrences
	 * that are superseded by a nearer one, so the caller's lists are shortened for later calls.
	 */
	private int findWindow1(List<LinkedList<Integer>> positionOfItems, int pos, int seqId) {

		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

		for (int i = 0; i < positionOfItems.size(); i++) {

			int foundLeftPosOfOneItem = -1;
			int foundRightPosOfOneItem = -1;

			int count = 0;

			for (int k = 0; k < positionOfItems.get(i).size(); k++)
				if (positionOfItems.get(i).get(k) < pos) {
					count++;
					foundLeftPosOfOneItem = positionOfItems.get(i).get(k);

					if (count > 1) {
						// Removes the previous left occurrence at k-1 and steps k back so the scan
						// stays on the current element.
						positionOfItems.get(i).remove(k - 1);
						k--;
					}
				} else if (positionOfItems.get(i).get(k) > pos) {
					foundRightPosOfOneItem = positionOfItems.get(i).get(k);

					break;
				}

			if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem != -1) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem); // i<position> item pos
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}

			else if (foundLeftPosOfOneItem != -1 && foundRightPosOfOneItem == -1) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem);
				rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());
			} else if (foundLeftPosOfOneItem == -1 && foundRightPosOfOneItem != -1) {
				leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem);
			}

		} // end of for

		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());
		Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {
			public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
				if (o2.getValue() != null && o1.getValue() != null && o2.getValue().compareTo(o1.getValue()) > 0) {
					return -1;
				} else {
					return 1;
				}
			}
		});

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

			if (nextPos > foundRight) {
				foundRight = nextPos;
			}
			if (foundRight - foundLeft + 1 < foundWindow)
				foundWindow = foundRight - foundLeft + 1;

		} // end of for
		return foundWindow;
	}

	private ArrayList<Integer> buildcurrentWindows(ArrayList<Integer> candidate1) {
		// One minimal window per sequence in currentSequencesInOne, in the same order; the shared
		// list is also returned.
		currentWindows.clear();
		for (int i = 0; i < currentSequencesInOne.size(); i++) {
			int w2 = findMinWindowOne(candidate1, currentSequencesInOne.get(i));
			currentWindows.add(w2);
		}

		return currentWindows;
	}

// ================================================= for HAR
	ArrayList<Rule> buildingCBAClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems) {
		// Walks the sorted rules; a rule that covers at least one still-uncovered training object
		// is added, those objects are removed, buildC renews the default class over the rest, and
		// the error count of the current classifier on the full training data is recorded. The
		// error list and classifier are then passed to findLowestErrorsRuleAndClearC, whose result
		// is returned.
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);

		for (int i = 0; i < sortedR.size(); i++) {

			ArrayList<Integer> temp = new ArrayList<Integer>(); // indexes of covered data to remove
			// rule i to cover all sequences
			for (int j = 0; j < currentDataConversions.size(); j++) {

				if (buildC.ruleCoverData(currentDataConversions.get(j), sortedR.get(i), allItems)) {
					temp.add(j);
					// The flag is set on the Rule object itself, so the caller's rules are
					// changed.
					sortedR.get(i).isAcRule = true;
				}
			}

			if (sortedR.get(i).isAcRule) {

				classifier.add(sortedR.get(i));

				// temp is ascending and each removal shifts later objects left by one, so the
				// count already removed is subtracted. Example: temp [1,3,4] removes indexes 1, 2
				// and 2.
				int c = -1;
				for (int k : temp) {
					c++;
					currentDataConversions.remove(k - c);
				}

				classifier = buildC.renewDefaultClassMulti(currentDataConversions, classifier, allItems, classNum);
				TotalErrors.add(buildC.computeErrorNumWithCBA(currentTrainData1, classifier, allItems));

			}
		}

		classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);
		return classifier;

	}

	// ================================================= for MATCH
	ArrayList<Rule> buildingClassifier(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData1, ArrayList<String> allItems, int topk) {
		// Same covering loop as buildingCBAClassifier, but each recorded error count comes from
		// ComputeErrorNum_byTopkRules with topk.
		ArrayList<Rule> classifier = new ArrayList<Rule>();
		ArrayList<Integer> TotalErrors = new ArrayList<Integer>();
		ArrayList<DataObject> currentDataConversions = new ArrayList<DataObject>(currentTrainData1);

		for (int i = 0; i < sortedR.size(); i++) {

			ArrayList<Integer> temp = new ArrayList<Integer>(); // indexes of covered data to remove
			// rule i to cover all sequences
			for (int j = 0; j < currentDataConversions.size(); j++) {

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
					currentDataConversions.remove(k - c);
				}

				classifier = buildC.renewDefaultClassMulti(currentDataConversions, classifier, allItems, classNum);
				TotalErrors
						.add(buildC.ComputeErrorNum_byTopkRules(currentTrainData1, classifier, allItems, topk));
			}
		}

		classifier = buildC.findLowestErrorsRuleAndClearC(TotalErrors, classifier);
		return classifier;
	}
//	----------------------------------------------- C Rule prune
	ArrayList<Rule> rulePruning(BuildingClassifierAndTest buildC, ArrayList<Rule> sortedR,
			ArrayList<DataObject> currentTrainData, ArrayList<String> allItems, int coverageThreshold) {
		// Each training object carries a cover count and leaves the pool only after
		// coverageThreshold rules have covered it. A rule is kept if it covers any object still in
		// the pool. Example: with threshold 2, an object covered by rules 1 and 3 is still counted
		// for rule 3 and removed afterwards.
		ArrayList<Rule> prunedRules = new ArrayList<Rule>();
		ArrayList<DataAndCoverCount> dcs = new ArrayList<DataAndCoverCount>();

		for (int i = 0; i < currentTrainData.size(); i++) {
			DataAndCoverCount dc = new DataAndCoverCount(0, currentTrainData.get(i));
			dcs.add(dc);
		}

		for (int i = 0; i < sortedR.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>(); // indexes of sufficiently covered data to remove
			// rule i to cover all sequences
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

		// Removes from currentTrainData, the caller's own list, every object matched by a pruned
		// rule, then lets buildC set the default class from what is left, using this instance's
		// allItems field.
		for (int i = 0; i < prunedRules.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>(); // indexes of covered data to remove
			// rule i to cover all sequences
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

	/**
	 * Concatenates every fold except the one at testNum.
	 */
	ArrayList<DataObject> getTrainingData(ArrayList<ArrayList<DataObject>> tenthDataSets, int testNum) {
		ArrayList<DataObject> trainData = new ArrayList<DataObject>();
		for (int i = 0; i < tenthDataSets.size(); i++) // build training data
			if (i != testNum) {
				trainData.addAll(tenthDataSets.get(i));
			}
		return trainData;
	}

	/**
	 * Keeps objects whose class label equals the index of className in allItems; if className is
	 * absent, indexOf gives -1.
	 */
	ArrayList<DataObject> getDataset(ArrayList<DataObject> trainData, String className, ArrayList<String> allItems) {
		ArrayList<DataObject> data = new ArrayList<DataObject>();
		int classNo = allItems.indexOf(className);
		for (int i = 0; i < trainData.size(); i++) {

			DataObject a = trainData.get(i);
			if (a.getClassLabel() == classNo)
				data.add(a);
		}
		return data;
	}

	static ArrayList<ArrayList<Integer>> randomSortSet(ArrayList<ArrayList<Integer>> dataConversions) {

		// Shuffles the given list in place with seed 20, so the order is the same on every run.
		Collections.shuffle(dataConversions, new Random(20));
		return dataConversions;
	}

	public static void main(String[] args) {
		// Arguments: 0 class count, 1 and 7 data input, 3 and 6 comma-separated interestingness
		// and frequency thresholds per class, 4 and 5 itemset size bounds, 8 confidence, 9 mode M,
		// C or MC, 10 topk.
		DataConversions data = new DataConversions(args[0], args[1], args[7]);
		ArrayList<String> allItems = data.allItems;
		ArrayList<HashSet<Integer>> translations = data.translations;

		if (args[9].equals("M") == true) {
			System.out.println("--Running the SCII_MATCH method--");
		} else if (args[9].equals("C") == true) {
			System.out.println("--Running the SCII_CBA method--");
		} else if (args[9].equals("MC") == true) {
			System.out.println("--Running both SCII_MATCH and SCII_CBA method--");
			// Counts items other than the last classNum entries, matching the candidate range of
			// startIS.
			System.out.println("The number of all items: " + (allItems.size() - Integer.parseInt(args[0])));
		}
		ArrayList<DataObject> dataset = data.dataset;
		System.out.println("The number of data objects: " + dataset.size());
		classNum = Integer.parseInt(args[0]);
		BuildingClassifierAndTest buildC = new BuildingClassifierAndTest(classNum);
		ArrayList<ArrayList<DataObject>> tenthDataSets = buildC.createTenthsDataSets(dataset);

		// Each index i of args[3] also reads args[6] at i, so args[6] needs at least as many
		// entries.
		for (int i = 0; i < args[3].split(",").length; i++) {
			System.out.print("Interestingness threshold of class" + Integer.toString(i + 1) + ": "
					+ args[3].split(",")[i]);
			System.out.println("      Frequency threshold" + Integer.toString(i + 1) + ": "
					+ Double.parseDouble(args[6].split(",")[i]));
		}

		int topk = Integer.parseInt(args[10]);

		System.out.print("topk for match: " + topk + "   Interesting itemset size:" + args[4] + "~" + args[5]);
		System.out.println("    Confidence threshold:" + Double.parseDouble(args[8]));
		long timeStart = System.currentTimeMillis();

		// One MyThread per fold index 0 to 9; results are read afterwards from MyThread's static
		// arrays.
		MyThread[] t = new MyThread[10];
		for (int i = 0; i < 10; i++) {
			t[i] = new MyThread(topk, translations, tenthDataSets, allItems, args[0], args[1], args[2],
					args[3], args[4], args[5], args[6], args[7], args[8], args[9], i);

		}
		long timeEnd = System.currentTimeMillis();
		double[] accuracyCBA = MyThread.accuracyHAR;
		double[] accuracyM = MyThread.accuracyMATCH;

		double[] rulesCount = MyThread.rules;
		double[] sizeofClassifier = MyThread.sizeofClassifier;
		double[] sizeofClassifierCBA = MyThread.sizeofClassifierCBA;

		double sumCBA = 0, sumM = 0, sumC = 0, sumCC = 0, sum1 = 0;

		for (int i = 0; i < 10; i++) {
			sumCBA += accuracyCBA[i];
			sumC += sizeofClassifier[i];
			sumCC += sizeofClassifierCBA[i];
			sum1 += rulesCount[i];

		}
		// Each average divides by a fixed 10, one per fold.
		System.out.println("Average accuracy of 10 fold cross validation(HAR):" + sumCBA / 10 + "%");
		for (int i = 0; i < 10; i++)
			sumM += accuracyM[i];
		System.out.println("Average accuracy of 10 fold cross validation(MATCH):" + sumM / 10 + "%");
		System.out.println("Average number of frequent pattern:" + numAllFrePatterns / 10);

		System.out.println("Average Number of rules:" + sum1 / 10 + "    Average size of Classifiers:" + sumC / 10);

		// Example: 125300 ms prints as 125.3s or 2m 5s 300 ms.
		System.out.println("Runtime:" + (float) (timeEnd - timeStart) / 1000 + "s   or  " + (timeEnd - timeStart) / 60000
				+ "m " + ((timeEnd - timeStart) % 60000) / 1000 + "s " + (timeEnd - timeStart) % 1000 + " ms");
		System.out.println("-------------------------------- end ------------------------------------\n");

	}

}
