/*
 * Scores rule classifiers on held-out records and helps build them. A rule covers a record when
 * every antecedent item is in that record's item set in translations, looked up by the record's
 * id. Class c is item allItems.size() - classNum + c. Errors are counted three ways: the first
 * matching rule in list order, a confidence vote among covering rules, or the covering rule with
 * the best reorder score. That score divides multi-item rules by the shortest span holding all
 * their items, so buildAllOne must index the test records' item positions before any window is
 * measured.
 */
package BraroLio;

import CalviVan.DataObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class BuildingClassifierAndTest {
	/**
	 * Orders rules by reorder score, highest first; Collections.sort is stable, so rules with
	 * equal scores keep their classifier order.
	 */
	private static final class RuleReorder implements Comparator<Rule> {
		@Override
		public int compare(Rule p1, Rule p2) {
			return -Double.compare(p1.reorder, p2.reorder);
		}
	}

	/**
	 * Copy of the test records last passed to ComputeErrorNum_byFirstOneAndPrint; its list
	 * positions are the row indexes of allPositionsOne, and its record lengths set the sentinels
	 * in findWindow.
	 */
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();
	public String[] classLabel;
	// 数据集总共有几个类别
	public int classNum;
	// 存放每一条已分出样本子项
	private ArrayList<HashSet<Integer>> translations;

	/**
	 * Maps an item to one row per record of oneClassDataset; row j lists, ascending, every
	 * position where the item occurs in record j, and stays null when it never occurs there.
	 */
	private HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();

	/**
	 * Names the classes Class1 to ClassN; translations is not set here, and every matching method
	 * reads it.
	 */
	public BuildingClassifierAndTest(int classNum) {
		classLabel = new String[classNum];
		for (int i = 0; i < classLabel.length; i++)
			classLabel[i] = "Class" + Integer.toString(i + 1);
		this.classNum = classNum;
	}

	public BuildingClassifierAndTest() {
	}

	/**
	 * translations is indexed by DataObject.id: entry id is the item set of that record.
	 */
	public BuildingClassifierAndTest(int classNum, ArrayList<HashSet<Integer>> translations) {
		classLabel = new String[classNum];
		for (int i = 0; i < classLabel.length; i++)
			classLabel[i] = "Class" + Integer.toString(i + 1);
		this.classNum = classNum;
		this.translations = translations;
	}

	/**
	 * True only when the record's class equals the rule's consequent and every antecedent item is
	 * in the record.
	 */
	public boolean ruleCoverData(DataObject dataObject, Rule r, ArrayList<String> allItems) {
		// 判断规则是否可以覆盖这条数据
		if ((dataObject.getClassLabel() == r.consequent) && (sequenceMatchedByRule0(dataObject.id, r)))
			return true;
		return false;
	}

	/**
	 * A rule with a null antecedent, such as the default rule from renewDefaultClassMulti, never
	 * matches; an empty antecedent matches any record.
	 */
	boolean sequenceMatchedByRule0(int seqId, Rule r) {
		HashSet<Integer> tran = translations.get(seqId);
		if (r.antecedent == null) {
			return false;
		}
		for (int item : r.antecedent) {
			if (!tran.contains(item)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces the default rule with one predicting the most frequent class in currentTrainData
	 * and returns the same list object, changed in place. Example: 10 items and 3 classes give
	 * labels 7, 8, 9; counts {4, 6, 6} pick index 1, the first of the tied maxima, so the new
	 * default predicts 8. Every rule with a null antecedent is removed before the new one is
	 * appended last.
	 */
	public ArrayList<Rule> renewDefaultClassMulti(ArrayList<DataObject> currentTrainData, ArrayList<Rule> classifier,
			ArrayList<String> allItems, int classNum) {
		// 遍历classifier中的元素，若某个规则抗算子是空的，说明那个就是默认类，然后计算出现次数最多的类别，重新赋值
		// 遍历数据集，计算各个类别数量，选出最多那一个类别，最后加到classifier最后一个位置
		int count[] = new int[classNum];
		int index = 0;
		ArrayList<Rule> newClassifier = classifier;
		for (int i = 0; i < classNum; i++) {
			for (int j = 0; j < currentTrainData.size(); j++) {
				// Counting i down from the top label keeps count[c] aligned with label
				// allItems.size() - classNum + c.
				if ((allItems.size() - 1 - i) == currentTrainData.get(j).getClassLabel()) {
					count[classNum - 1 - i]++;
				}
			}
		}
		int max = count[0];
		for (int i = 1; i < classNum; i++) {
			if (count[i] > max) {
				max = count[i];
				index = i;
			}
		}
		Rule dRule = new Rule(allItems.size() - classNum + index);
		newClassifier.removeIf(r -> r.antecedent == null);
		newClassifier.add(dRule);
		return newClassifier;
	}
	
	/**
	 * Keeps the rules up to and including the first one with the fewest total errors, plus the
	 * final default rule, and drops those in between, in place; position i in totalErrors is
	 * treated as classifier position i. Example: six rules with the minimum at index 1 give k = 5;
	 * j runs 2 to 4 while c runs 0 to 2, so remove(2) runs three times, dropping rules 2, 3 and 4
	 * and leaving 0, 1 and the default.
	 */
	public ArrayList<Rule> findLowestErrorsRuleAndClearC(ArrayList<Integer> totalErrors, ArrayList<Rule> classifier) {
		// 找出总分类错误率最小的rule
		int s = totalErrors.get(0);
		int index = 0;
		for (int i = 0; i < totalErrors.size(); i++) {
			// Strict less-than keeps the earliest index on ties.
			if (totalErrors.get(i) < s) {
				s = totalErrors.get(i);
				index = i;
			}
		}
		// 去掉最后一个默认类
		int k = classifier.size() - 1;
		int c = -1;
		// 从最小错误分类数的rule开始截取，后面的全部抛弃
		for (int j = index + 1; j < k; j++) {
			c++;
			classifier.remove(j - c);
		}
		return classifier;
	}


	/**
	 * Splits the dataset into k contiguous folds in list order, with no shuffling; the first k - 1
	 * hold floor(rows / k) records and the last also takes the remainder. Example: 23 rows and k =
	 * 10 give nine folds of 2 and a last fold of 5. Fewer rows than k ends the process with status
	 * 1.
	 */
	public ArrayList<ArrayList<DataObject>> createTenthsDataSets(ArrayList<DataObject> dataset, int k) {
		// at the end tenthDataSets contains k sets of the data in the
		// dataset, used for k-fold cross validation
		ArrayList<ArrayList<DataObject>> tenthDataSets = new ArrayList<ArrayList<DataObject>>();
		int rows = dataset.size();// rows of data
		if (rows < k) {
			System.out.println("ERROR: only " + rows + ", therefore cannot create tenths data sets!");
			System.exit(1);
		}

		// find floor(rows/k) which is used to divide the data
		int num = rows / k;
		for (int i = 0; i < k - 1; i++) {
			tenthDataSets.add(new ArrayList<DataObject>());
			// for each of the first k-1 data sets
			for (int j = 0; j < num; j++) {// for each of indices for data
				tenthDataSets.get(i).add(dataset.get(j + (i * num)));
			}
		}
		// the last set of the data contains the data that comes after the
		// (k-1)th set of the data, plus the data left from dividing by k
		tenthDataSets.add(new ArrayList<DataObject>());
		for (int j = 0; j < dataset.size() - num * (k - 1); j++) {// for each index above (k-1) times the set size
			tenthDataSets.get(k - 1).add(dataset.get(num * (k - 1) + j));
		}
		return tenthDataSets;
	}

	// 测试分类准确率相关函数
	protected double testClassificationMATCH(int tenthCount, ArrayList<DataObject> testData, ArrayList<Rule> classifier,
			ArrayList<String> allItems) {
		// Null test data or a null classifier gives 0.0. The result is a percentage: 50 records
		// with 8 errors give (50 - 8) * 100 / 50 = 84.0; an empty list divides 0 by 0 and gives
		// NaN.
		if (testData == null) {
			System.out.println("ERROR: No test data");
			return 0.0;
		}
		int numTestCase = testData.size();

		// 只有当训练集规则集数量大于0的时候才存在分类器
		if (classifier == null) {
			System.out.println("No classification rules generated!");
			return 0.0;
		}

		// MATCH
		int errorNum = ComputeErrorNum_byFirstOneAndPrint(tenthCount, testData, classifier, allItems);
		double accuracy = ((double) numTestCase - (double) errorNum) * 100 / (double) numTestCase;

		return accuracy;
	}

	protected double testClassificationCBA(int tenthCount, ArrayList<DataObject> testData, ArrayList<Rule> classifier,
			ArrayList<String> allItems) {
		if (testData == null) {
			System.out.println("ERROR: No test data");
			return 0.0;
		}
		int numTestCase = testData.size();

		// 只有当训练集规则集数量大于0的时候才存在分类器
		if (classifier == null) {
			System.out.println("No classification rules generated!");
			return 0.0;
		}
		// CBA-like algorithm, but the default class is the class in the classifier not the other class in the dataset
		int errorNum = computeErrorNumWithCBA(testData, classifier, allItems);
		double accuracy = ((double) numTestCase - (double) errorNum) * 100 / (double) numTestCase;

		return accuracy;
	}

	protected double testClassificationHARMONY(int tenthCount, ArrayList<DataObject> testData,
			ArrayList<Rule> classifier, ArrayList<String> allItems) {
		if (testData == null) {
			System.out.println("ERROR: No test data");
			return 0.0;
		}
		int numTestCase = testData.size();

		// 只有当训练集规则集数量大于0的时候才存在分类器
		if (classifier == null) {
			System.out.println("No classification rules generated!");
			return 0.0;
		}
		// HARMONY
		int errorNum = computeErrorNumWithH(testData, classifier, allItems);
		double accuracy = ((double) numTestCase - (double) errorNum) * 100 / (double) numTestCase;

		return accuracy;
	}

	/**
	 * For each record, rules are tried in classifier order; the first rule whose antecedent
	 * matches decides, counting an error when its consequent differs, and has its test flag set.
	 * When no rule matches, reaching the last rule compares the record's class with that rule's
	 * consequent, so the last rule acts as the default.
	 */
	public int computeErrorNumWithCBA(ArrayList<DataObject> testData, ArrayList<Rule> classifier,
			ArrayList<String> allItems) {
		int count = 0;
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for (int j = 0; j < testData.size(); j++) {
			for (int i = 0; i < classifier.size(); i++) {
				if (sequenceMatchedByRule0(testData.get(j).id, classifier.get(i))
						&& testData.get(j).getClassLabel() == classifier.get(i).consequent) {
					temp.add(j);
					classifier.get(i).test = true;
					break;
				} else if (sequenceMatchedByRule0(testData.get(j).id, classifier.get(i))
						&& testData.get(j).getClassLabel() != classifier.get(i).consequent) {
					count++;
					temp.add(j);
					classifier.get(i).test = true;
					break;
				} else if (i == classifier.size() - 1 && testData.get(j).getClassLabel() != classifier.get(i).consequent)
					count++;
			}
		}
		return count;
	}

	public int computeErrorNumWithH(ArrayList<DataObject> testData, ArrayList<Rule> classifier,
			ArrayList<String> allItems) {
		int count = 0;
		for (int i = 0; i < testData.size(); i++) {
			ArrayList<Rule> coverRules = findCoveringRules(testData.get(i), classifier, allItems);
			// A record that no rule covers falls back to the last rule's consequent.
			if (coverRules == null) {
				if (testData.get(i).getClassLabel() != classifier.get(classifier.size() - 1).consequent)
					count++;
				continue;
			}
			if (testData.get(i).getClassLabel() != getClassLabel(coverRules, allItems.size()))
				count++;
		}
		return count;
	}

	/**
	 * Sorts the covering rules by confidence, highest first, in place, sums confidence per class
	 * over at most the first ten, and returns the class with the largest sum; the lower class
	 * index wins ties. Example: 10 items and 3 classes; rules of confidence 0.9 for label 8 and
	 * 0.6 and 0.5 for label 9 give sums 0.9 and 1.1, so label 9 is returned. Reads the classNum
	 * field set by a constructor.
	 */
	private int getClassLabel(ArrayList<Rule> topkRules, int NumAllItems) {
		int topk = 10;
		Collections.sort(topkRules, new Comparator<Rule>() {
			@Override
			public int compare(Rule o1, Rule o2) {
				return -Double.compare(o1.confidence, o2.confidence);
			}
		});
		double[] countOfLabel = new double[classNum];
		if (topk == 0) {
			for (Rule r : topkRules) {
				countOfLabel[r.consequent + classNum - NumAllItems] += r.confidence;
			}
		} else {
			for (int i = 0; i < topk && i < topkRules.size(); i++) {
				countOfLabel[topkRules.get(i).consequent + classNum - NumAllItems] += topkRules.get(i).confidence;
			}
		}
		double max = -1;
		int index = -1;
		for (int j = 0; j < countOfLabel.length; j++) {
			if (countOfLabel[j] > max) {
				max = countOfLabel[j];
				index = j;
			}
		}
		return NumAllItems + index - classNum;
	}

	/**
	 * Returns every rule whose antecedent is in the record, in classifier order, or null rather
	 * than an empty list when none is; callers test for null.
	 */
	public ArrayList<Rule> findCoveringRules(DataObject testInstance, ArrayList<Rule> allRules,
			ArrayList<String> allItems) {

		ArrayList<Rule> coverRules = new ArrayList<Rule>();

		for (int i = 0; i < allRules.size(); i++)
			if (sequenceMatchedByRule0(testInstance.id, allRules.get(i))) {
				coverRules.add(allRules.get(i));
			}

		if (coverRules.size() >= 1)
			return coverRules;
		else
			return null;
	}

	/**
	 * Order matters: oneClassDataset becomes a copy of testData and buildAllOne indexes it before
	 * any rule is ranked, because findMinWindow reads positions by index into testData. A record
	 * with no matching rule takes the last classifier rule's consequent; otherwise the top
	 * reordered rule decides.
	 */
	public int ComputeErrorNum_byFirstOneAndPrint(int tenthCount, ArrayList<DataObject> testData,
			ArrayList<Rule> classifier, ArrayList<String> allItems) {

		int count = 0;
		// MATCH
		oneClassDataset = new ArrayList<DataObject>(testData);
		buildAllOne(allItems);
		int countDefaultR = 0;

		for (int i = 0; i < testData.size(); i++) {
			if (findFirstReorderedRule(testData, classifier, i, allItems) == null) {
				countDefaultR++;
				if (testData.get(i).getClassLabel() != classifier.get(classifier.size() - 1).consequent)
					count++;
			} else {
				if (testData.get(i).getClassLabel() != findFirstReorderedRule(testData, classifier, i, allItems).consequent)
					count++;
			}
		}
		return count;
	}

	/**
	 * id is the position in testData, used both to fetch the record's DataObject id for matching
	 * and as the row in allPositionsOne. With two or more matches, each gets reorder = confidence
	 * * size / minimum window when size exceeds 1, or just its confidence otherwise, written into
	 * the shared Rule objects; the highest score wins. Example: confidence 0.8, size 2 and window
	 * 4 score 0.4, losing to a one-item rule of confidence 0.5. A single match is returned
	 * unscored; no match gives null.
	 */
	public Rule findFirstReorderedRule(ArrayList<DataObject> testData, ArrayList<Rule> allRules, int id,
			ArrayList<String> allItems) {
		// 该函数用于在classifier中找到覆盖数据且重排序得分最高的规则并返回
		ArrayList<Rule> reorderedRules = new ArrayList<Rule>();
		for (int i = 0; i < allRules.size(); i++)
			if (sequenceMatchedByRule0(testData.get(id).id, allRules.get(i))) {
				reorderedRules.add(allRules.get(i));
			}
		if (reorderedRules.size() > 1) {
			for (int i = 0; i < reorderedRules.size(); i++) {
				if (reorderedRules.get(i).size > 1) {
					reorderedRules.get(i).reorder = reorderedRules.get(i).confidence * reorderedRules.get(i).size
							/ findMinWindow(reorderedRules.get(i).antecedent, id);
				} else {
					reorderedRules.get(i).reorder = reorderedRules.get(i).confidence;
				}
			}
			Comparator<Rule> comparator = new RuleReorder();
			Collections.sort(reorderedRules, comparator);
			return reorderedRules.get(0);
		} else if (reorderedRules.size() == 1)
			return reorderedRules.get(0);
		else
			return null;
	}

	/**
	 * Returns the narrowest span of positions in record sequenceId that holds every antecedent
	 * item, trying each occurrence of the first item as anchor. Called only for rules of size
	 * above 1.
	 */
	private int findMinWindow(ArrayList<Integer> antecedent, int sequenceId) {
		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();
		int i = 0;
		int[][] positionOfOtherItems = new int[antecedent.size() - 1][];
		int count = 0;
		// The other items' rows are packed into slots 0 to n-2: count drops at the anchor and
		// rises again, so no slot is skipped.
		for (int k = 0; k < antecedent.size(); k++) {
			if (k == i) {
				count--;
			} else {
				positionOfOtherItems[count] = allPositionsOne.get(antecedent.get(k))[sequenceId];
			}
			count++;
		}
		int window = 0;
		int[] positions = allPositionsOne.get(antecedent.get(i))[sequenceId];
		for (int j = 0; j < positions.length; j++) {
			if (positions[j] >= 0) {
				window = findWindow(positionOfOtherItems, positions[j], sequenceId);
			}
			// A span equal to the antecedent length is the smallest possible, so the search stops
			// there.
			if (window == antecedent.size()) {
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
	 * For anchor position pos, takes each other item's nearest occurrence left and right of pos,
	 * then sweeps the left-hand ones from farthest to nearest. Each step releases the leftmost
	 * item, moves the left edge to the next one (or to pos), and pushes the right edge out to the
	 * released item's nearest right occurrence; the smallest span seen is returned. Example: pos
	 * 5, item A at 2 and 7, item B at 4 and 9: spans [2,5], [4,7] and [5,9] give 4, 4 and 5, so 4.
	 */
	private int findWindow(int[][] positionOfOtherItems, int pos, int seqId) {
		// 输入值分别为其他项各自对应的所有位置，该项某一个位置，该项所在序列
		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();
		for (int i = 0; i < positionOfOtherItems.length; i++) {
			int[] foundLeftPosOfOneItem = new int[] {};
			int[] foundRightPosOfOneItem = new int[] {};
			for (int k = 0; k < positionOfOtherItems[i].length; k++) {
				if (positionOfOtherItems[i][k] < pos) {
					int count = foundLeftPosOfOneItem.length;
					foundLeftPosOfOneItem = Arrays.copyOf(foundLeftPosOfOneItem, count + 1);
					foundLeftPosOfOneItem[count] = positionOfOtherItems[i][k];
				} else if (positionOfOtherItems[i][k] > pos) {
					int count = foundRightPosOfOneItem.length;
					foundRightPosOfOneItem = Arrays.copyOf(foundRightPosOfOneItem, count + 1);
					foundRightPosOfOneItem[count] = positionOfOtherItems[i][k];
				}
			}
			// A missing side gets a sentinel of twice the record length outside the record, so any
			// span using it is longer than every span inside the record. Occurrences at pos itself
			// are skipped, and an item with none elsewhere gets no entry.
			if (foundLeftPosOfOneItem.length != 0 && foundRightPosOfOneItem.length != 0) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
				rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
			} else if (foundLeftPosOfOneItem.length != 0 && foundRightPosOfOneItem.length == 0) {
				leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
				rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());
			} else if (foundLeftPosOfOneItem.length == 0 && foundRightPosOfOneItem.length != 0) {
				leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
				rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
			}
		}
		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());
		// Ascending left position, so entry 0 is the farthest-left neighbour and the first span
		// runs from it to pos.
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
		// Both maps receive keys together, so the loop runs once per item with an entry.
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

	/**
	 * Rebuilds allPositionsOne from oneClassDataset, appending each occurrence to its record's row
	 * and growing the row by one with Arrays.copyOf. Positions arrive in increasing k, so every
	 * row is ascending, which findWindow's nearest-left and nearest-right picks rely on. Example:
	 * record 0 = [4, 7, 4] gives item 4 row 0 = {0, 2} and item 7 row 0 = {1}.
	 */
	private void buildAllOne(ArrayList<String> items) {
		allPositionsOne.clear();
		for (int j = 0; j < oneClassDataset.size(); j++) {

			for (int k = 0; k < oneClassDataset.get(j).size(); k++) {

				int[] newPositions = new int[] {};
				int[][] allP = new int[oneClassDataset.size()][];
				if (allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {
					allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
					if (allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null) {
						int[] singlePosition = { k };
						newPositions = singlePosition;
						allP[j] = newPositions;
					} else {
						int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
						newPositions = Arrays.copyOf(allPositionsOne.get((oneClassDataset.get(j).get(k)))[j], count + 1);
						newPositions[count] = k;
						allP[j] = newPositions;
					}
					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
				} else {
					int[] singlePosition = { k };
					newPositions = singlePosition;
					allP[j] = newPositions;
					allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
				}
			}
		}
	}

}
