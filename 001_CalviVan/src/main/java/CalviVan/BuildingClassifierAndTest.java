package CalviVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class BuildingClassifierAndTest {
	private static final class RuleReorder implements Comparator<Rule> {
		@Override
		public int compare(Rule rule1, Rule rule2) {
			// Negated so sorting puts the highest reorder score first.
			return -Double.compare(rule1.reorder, rule2.reorder);
		}
	}

	/**
	 * Rows whose item positions buildAllOne indexes; row order here is the sequenceId used by
	 * findMinWindow and findWindow.
	 */
	private ArrayList<DataObject> oneClassDataset = new ArrayList<DataObject>();

	/**
	 * Constructor method
	 */
	public BuildingClassifierAndTest(int classNum) {
		// Labels are Class1 to ClassN, so classNum 3 gives Class1, Class2, Class3.
		this.classLabel = new String[classNum];
		for (int i = 0; i < classLabel.length; i++) {
			this.classLabel[i] = "Class" + Integer.toString(i+1);
		}
		this.classNum = classNum;
	}

	/**
	 * Item set of each sequence, indexed by DataObject.id; only the two-argument constructor sets
	 * it, and rule matching needs it.
	 */
	private ArrayList<HashSet<Integer>> translations;

	/**
	 * Function to check if a sequence is covered by a rule
	 * 
	 * @param dataObject
	 *            sequence to be checked
	 * @param r
	 *            rule to be checked
	 * @return true if its is covered, false otherwise
	 */
	public boolean ruleCoverData(DataObject dataObject, Rule r, ArrayList<String> allItems) {
		// Covered means the rule both matches the sequence and predicts its true class.
		if ((dataObject.getClassLabel() == r.consequent) && sequenceMatchedByRule0(dataObject.id, r)) {
			return true;
		}

		return false;
	}

	

	/**
	 * @param seqId
	 *            data to be checked
	 * @param r
	 *            rule to be checked
	 * @return true if data contains the rule, false otherwise
	 */
	boolean sequenceMatchedByRule0(int seqId, Rule r) {
		// seqId must be a valid index into translations.
		HashSet<Integer> tran = translations.get(seqId);
		// A rule with no antecedent never matches, so it can act only as the fallback.
		if (r.antecedent == null) {
			return false;
		}
		// Every antecedent item must be present; order and repeats in the sequence are ignored,
		// and an empty antecedent matches everything.
		for (int item : r.antecedent) {
			if (!tran.contains(item)) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * @param currentTrainData
	 *            current set of training data
	 * @param classifier
	 *            generated classifier
	 * @return the classifier with its default class rule replaced by the majority class rule
	 */
		public ArrayList<Rule> renewDefaultClassMulti(ArrayList<DataObject> currentTrainData,
			ArrayList<Rule> classifier, ArrayList<String> allItems, int classNum) {
		// Class labels are the last classNum entries of allItems; count[c] counts rows labelled
		// allItems.size() - classNum + c.
		int[] count = new int[classNum];
		// Same list, not a copy: the caller's classifier is changed in place.
		ArrayList<Rule> newClassifier = classifier;

		for (int i = 0; i < classNum; i++) {
			for (int j = 0; j < currentTrainData.size(); j++) {
				// With 12 items and 3 classes, i = 0 checks label 11 and counts it into count[2].
				if (allItems.size() - 1 - i == currentTrainData.get(j).getClassLabel()) {
					count[classNum - 1 - i]++;
				}
			}
		}

		int index = 0;
		int max = count[0];
		// Strict > keeps the lowest class index on a tie.
		for (int i = 1; i < classNum; i++) {

			if (count[i] > max) {
				max = count[i];
				index = i;
			}
		}

		Rule dRule = new Rule(allItems.size() - classNum + index);

		// Rules without an antecedent are dropped before the new default goes on the end, so the
		// default stays last.
		newClassifier.removeIf(r -> r.antecedent == null);

		newClassifier.add(dRule);

		return newClassifier;
	}


	/**
	 * @param totalErrors
	 *            the total errors to break the originClassifier
	 * @param classifier
	 *            generated classifier
	 * @return the classifier with only the early rules before lowest error
	 */
	public ArrayList<Rule> findLowestErrorsRuleAndClearC(ArrayList<Integer> totalErrors, ArrayList<Rule> classifier) {
		// totalErrors must not be empty; the first occurrence of the minimum wins.
		int s = totalErrors.get(0);
		int index = 0;
		for (int i = 0; i < totalErrors.size(); i++) {
			if (totalErrors.get(i) < s) {
				s = totalErrors.get(i);
				index = i;
			}
		}

		// Each removal shifts later rules left, so j - c stays at index + 1. Rules 0..index and
		// the last rule survive. With 6 rules and index 2, the rule at 3 is removed twice, leaving
		// 0, 1, 2 and 5.
		int c = -1;
		int k = classifier.size() - 1;

		for (int j = index + 1; j < k; j++) {
			c++;
			classifier.remove(j - c);
		}

		return classifier;
	}

	/**
	 * @param dataset
	 *            all data
	 * @return 10 divided dataset
	 */
	public ArrayList<ArrayList<DataObject>> createTenthsDataSets(ArrayList<DataObject> dataset) {
		ArrayList<ArrayList<DataObject>> tenthDataSets = new ArrayList<ArrayList<DataObject>>();
		int numRows = dataset.size();

		// The whole process exits rather than return fewer than ten parts.
		if (numRows < 10) {
			System.out.println("ERROR: only " + numRows + ", therefore cannot create tenths data sets!");
			System.exit(1);
		}

		// Parts are contiguous and not shuffled; the remainder goes to the tenth. 25 rows give
		// nine parts of 2 and a last part of 7.
		int tenthSize = numRows / 10;

		for (int index = 0; index < 9; index++) {

			tenthDataSets.add(new ArrayList<DataObject>());

			for (int tenthIndex = 0; tenthIndex < tenthSize; tenthIndex++) {
				tenthDataSets.get(index).add(dataset.get(index * tenthSize + tenthIndex));
			}
		}

		tenthDataSets.add(new ArrayList<DataObject>());

		for (int tenthIndex = 0; tenthIndex < dataset.size() - tenthSize * 9; tenthIndex++) {
			tenthDataSets.get(9).add(dataset.get(tenthSize * 9 + tenthIndex));
		}

		return tenthDataSets;
	}


	/**
	 * Method for testing our classifierC1
	 */
	protected double testClassificationMATCH(int count,ArrayList<DataObject> dataset, ArrayList<Rule> classifier, 
			ArrayList<String> allItems, int k) {

		if (dataset == null) {
			System.out.println("ERROR: No test data");
			return 0.0;
		}
		
		int size = dataset.size();
		
		if (classifier == null) {
			System.out.println("No classification rules generated!");
			return 0.0;
		}
		
		int errorNum = this.ComputeErrorNum_byTopkRules(dataset, classifier, allItems, k);
		// Percentage of rows predicted correctly; an empty dataset gives NaN.
		double accuracy = ((size-errorNum) * 100.0) / size;
		
		return accuracy;
	}
	
	/**
	 * compute the number of errors using rule set classifier
	 * 
	 * @param testData
	 * @param classifier
	 * @param allItems
	 * @return int number of errors
	 */
	public int computeErrorNumWithCBA(ArrayList<DataObject> testData, ArrayList<Rule> classifier, 
			ArrayList<String> allItems) {
		int count = 0;
		
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for (int j = 0; j < testData.size(); j++) {
			// Rules are tried in list order and the first matching rule decides.
			for (int i = 0; i < classifier.size(); i++) {
				if (sequenceMatchedByRule0(testData.get(j).id, classifier.get(i))
						&& testData.get(j).getClassLabel() == classifier.get(i).consequent) {
					temp.add(j);
					// Marks the rule as having fired on test data.
					classifier.get(i).test = true;
					break;
				} else if (sequenceMatchedByRule0(testData.get(j).id, classifier.get(i))
						&& testData.get(j).getClassLabel() != classifier.get(i).consequent) {
					count++;
					temp.add(j);
					classifier.get(i).test = true;
					break;
				} else if (i == classifier.size() - 1) {
					if (testData.get(j).getClassLabel() != classifier.get(i).consequent) {
						count++;
					}

				}

			}

		}

		return count;
	}
	
	/**
	 * @param tenthCount
	 * @param dataset
	 * @param classifier
	 * @param allItems
	 * @return the number of errors
	 */
	public int ComputeErrorNum_byFirstOneAndPrint(int tenthCount, ArrayList<DataObject> dataset,
			ArrayList<Rule> classifier, ArrayList<String> allItems) {

		int count = 0;

		// Rebuilds the position index for these rows before any window is measured.
		oneClassDataset = new ArrayList<DataObject>(dataset);
		buildAllOne(allItems);
		
		int countDefaultR = 0;
		
		for (int i = 0; i < dataset.size(); i++) {
			
			if (findFirstReorderedRule(dataset, classifier, i, allItems) == null) {
				
				countDefaultR++;
				// No rule matched, so the last rule's class is the prediction.
				if(dataset.get(i).getClassLabel()!=classifier.get(classifier.size()-1).consequent) {
					count++;
				}
				
				
			} else if (dataset.get(i).getClassLabel() != findFirstReorderedRule(dataset, classifier, i, allItems).consequent) {
				
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * @param dataset
	 * @param classifier
	 * @param allItems
	 * @param k
	 * @return the number of errors
	 */
	public int ComputeErrorNum_byTopkRules(ArrayList<DataObject> dataset, ArrayList<Rule> classifier,
			ArrayList<String> allItems, int k) {

		int count = 0;

		// Rebuilds the position index for these rows before any window is measured.
		oneClassDataset = new ArrayList<DataObject>(dataset);
		buildAllOne(allItems);
		
		for (int i = 0; i < dataset.size(); i++) {
			
			ArrayList<Rule> topkRules = findTopkReorderedRule(dataset, classifier, i, allItems, k);
			

			if (topkRules == null) {
				if(dataset.get(i).getClassLabel()!=classifier.get(classifier.size()-1).consequent) {
					count++;				
				}
				
			} else {
				// Matching rules vote, weighted by reorder score.
				if (dataset.get(i).getClassLabel() == getClassLabelOfTopk(topkRules, allItems.size())) {
					continue;
				} else {
					count++;
				}
			}
		}

		return count;
	}
	
	/**
	   * @param topkRules
	   * @param NumAllItems: the size of all items including classes after transformation
	   * @return the class label with the highest summed reorder value
	   */
	  private int getClassLabelOfTopk(ArrayList<Rule> topkRules, int NumAllItems) {
		  
		  // Slot c holds the summed reorder of rules predicting label NumAllItems - classNum + c.
		  double[] countOfLabel = new double[classNum];
		  
		  for(Rule r : topkRules) {
			  countOfLabel[r.consequent+classNum-NumAllItems] = countOfLabel[r.consequent+classNum-NumAllItems] + r.reorder;
		  }
		 
		  // Starting below zero lets a class with a zero sum still be chosen; ties go to the
		  // lowest class.
		  double max = -1;
		  int index = -1;
		  for(int j = 0; j < countOfLabel.length; j++) {
			  if(countOfLabel[j]>max) {
				  max = countOfLabel[j];
				  index = j;
			  }
		  }
		  
		  // Maps the slot back to a label: 12 items, 3 classes and slot 1 give label 10.
		  return NumAllItems + index - classNum;
	  }
	  
	/**
	 * @param dataset
	 * @param allRules
	 * @param id
	 * @param allItems
	 * @return the highest ranked matching rule, or null if no rule matches
	 */
	public Rule findFirstReorderedRule(ArrayList<DataObject> dataset, ArrayList<Rule> allRules, int id,
			ArrayList<String> allItems) {

		ArrayList<Rule> reorderedRules = new ArrayList<Rule>();
		for (int i = 0; i < allRules.size(); i++) {
			// Matching uses DataObject.id, while findMinWindow uses id as the row index.
			if (sequenceMatchedByRule0(dataset.get(id).id, allRules.get(i))) {
				reorderedRules.add(allRules.get(i));
			}
		}

		// Scores are written into the shared Rule objects; a lone match keeps whatever score it
		// already had.
		if (reorderedRules.size() > 1) {
			for (int i = 0; i < reorderedRules.size(); i++) {
				if (reorderedRules.get(i).size > 1) {
					// A tighter span scores higher: confidence 0.8, size 3 and window 4 give 0.6,
					// and a contiguous match keeps the full 0.8.
					reorderedRules.get(i).reorder = reorderedRules.get(i).confidence * reorderedRules.get(i).size
							/ findMinWindow(reorderedRules.get(i).antecedent, id);
				} else {
					reorderedRules.get(i).reorder = reorderedRules.get(i).confidence;
				}
			}
			
			Comparator<Rule> comparator = new RuleReorder();

			Collections.sort(reorderedRules, comparator);

			return reorderedRules.get(0);
		} else if (reorderedRules.size() == 1) {
			return reorderedRules.get(0);
		} else {

			return null;
		}
	}
	/**
	 * @param dataset
	 * @param allRules
	 * @param id
	 * @param allItems
	 * @return the k highest ranked matching rules, or null if no rule matches
	 */
	public ArrayList<Rule> findTopkReorderedRule(ArrayList<DataObject> dataset, ArrayList<Rule> allRules, int id,
			ArrayList<String> allItems, int k) {

		ArrayList<Rule> reorderedRules = new ArrayList<Rule>();
		for (int i = 0; i < allRules.size(); i++) {
			if (sequenceMatchedByRule0(dataset.get(id).id, allRules.get(i))) {
				reorderedRules.add(allRules.get(i));
			}
		}

		// Unlike findFirstReorderedRule, a single match is rescored too.
		if (reorderedRules.size() >= 1) {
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
			
			return getTopk(reorderedRules, k);
			
		} else {
			return null;
		}
	}

	private ArrayList<Rule> getTopk(ArrayList<Rule> reorderedRules, int k) {
		ArrayList<Rule> topkRules = new ArrayList<Rule>();
		int len = reorderedRules.size();
		// Fewer than k matches returns them all; k of 0 or less returns none.
		for(int i = 0; i < k && i < len; i ++) {
			topkRules.add(reorderedRules.get(i));
		}
		
		return topkRules;
	}
	
	/**
	 * Find the smallest window of the items in the same sequence
	 */
	private int findMinWindow(ArrayList<Integer> antecedent, int sequenceId) {
		// find the position of one item in a sequence and find the other items around
		// on the right and left side
		ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();
		// Needs at least two antecedent items. The first item anchors the search and the rest go
		// here.
		int[][] positionOfOtherItems = new int[antecedent.size() - 1][];
		int count = 0;
		int i = 0;
		for (int k = 0; k < antecedent.size(); k++, count++) {
			// The count decrement cancels the loop increment, so the anchor takes no slot.
			if (k == i) {
				count--;
				continue;
			}
			positionOfOtherItems[count] = allPositionsOne.get(antecedent.get(k))[sequenceId];
		}
		int window = 0;

		int[] positions = allPositionsOne.get(antecedent.get(i))[sequenceId];
		for (int j = 0; j < positions.length; j++) {
			// A negative position is skipped and the previous window is recorded again.
			if (positions[j] >= 0) {
				window = findWindow(positionOfOtherItems, positions[j], sequenceId);
			}

			// A span holding every item cannot be narrower than the item count, so stop early.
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
	 * @param positionOfOtherItems
	 *            all the positions of items
	 * @param pos
	 *            current position
	 * @return the min window
	 */
	private int findWindow(int[][] positionOfOtherItems, int pos, int seqId) {

		// find the closest position and the tail/head of the other items around the
		// specific item's position on the left side
		// find the closest position and the tail/head of the other items around the
		// specific item's position on the right side
		HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

		for (int i = 0; i < positionOfOtherItems.length; i++) {

			int[] foundLeftPosOfOneItem = new int[0];
			int[] foundRightPosOfOneItem = new int[0];

			// find the nearest position and save
			for (int k = 0; k < positionOfOtherItems[i].length; k++) {
				// Positions are recorded in increasing order, so the last smaller one is nearest
				// on the left and the first larger one nearest on the right.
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

			if (foundLeftPosOfOneItem.length == 0 || foundRightPosOfOneItem.length == 0) {
				// An item found only at pos gets no entry on either side.
				if (foundLeftPosOfOneItem.length == 0 && foundRightPosOfOneItem.length == 0) {
					// pass
				} else if (foundLeftPosOfOneItem.length != 0 && foundRightPosOfOneItem.length == 0) {
					leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
					// A missing side gets a point two sequence lengths away, so any window using
					// it is wider than every real one.
					rightItemAndPos.put(i, (2 * (oneClassDataset.get(seqId).size())));
				} else if (foundLeftPosOfOneItem.length == 0 && foundRightPosOfOneItem.length != 0) {
					leftItemAndPos.put(i, (-2 * (oneClassDataset.get(seqId).size())));
					rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
				}
			} else {

				leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
				rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
			}
		}

		ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(
				leftItemAndPos.entrySet());

		// Ascending by left position; the comparator never returns 0.
		Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {

			@Override
			public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
				if (o2.getValue() != null && o1.getValue() != null && o2.getValue().compareTo(o1.getValue()) > 0) {
					return -1;
				} else {
					return 1;
				}
			}
		});

		// search for the left item to find the largest position on the left side,
		// including the current position
		int foundLeft = leftData.get(0).getValue();
		// Start with every other item on its left occurrence: the span runs from the farthest left
		// point to pos.
		int foundRight = pos;
		int foundWindow = foundRight - foundLeft + 1;

		// Both maps hold the same keys. At least one entry is needed, or leftData.get(0) fails.
		// Pos 5, A at 3 and 8, B at 1 and 6: the spans are 5, then 4 (3..6), then 4 (5..8), so the
		// result is 4.
		for (int i = 0; i < rightItemAndPos.size(); i++) {
			// Each step switches the farthest-left item to its right occurrence, giving one
			// candidate span.
			int nextItem = leftData.get(0).getKey(); // item with the smallest remaining left position
			leftData.remove(0); // drop the item just taken

			if (leftData.size() > 0) {
				foundLeft = leftData.get(0).getValue(); // next smallest remaining left position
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
	 * all positions of items in the dataset are recorded in the HashMap
	 * allPositionsOne
	 */
	private HashMap<Integer, int[][]> allPositionsOne = new HashMap<Integer, int[][]>();

	/**
	 * Maps each item to one array per row listing its positions there in increasing order; rows
	 * without the item stay null.
	 */
	private void buildAllOne(ArrayList<String> allItems) {
		allPositionsOne.clear();
		for (int j = 0; j < oneClassDataset.size(); j++) {

			for (int k = 0; k < oneClassDataset.get(j).size(); k++) {

				int[] found = new int[0];
				int[][] positions = new int[oneClassDataset.size()][];

				// Appends to the existing per-row array, keeping earlier positions.
				if (allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {
					positions = allPositionsOne.get(oneClassDataset.get(j).get(k));
					if (allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null) {
						found = new int[] { k };
						positions[j] = found;
					} else {
						int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
						found = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j], count + 1);
						found[count] = k;
						positions[j] = found;
					}
					allPositionsOne.put(oneClassDataset.get(j).get(k), positions);
				} else {
					found = new int[] { k };
					positions[j] = found;
					allPositionsOne.put(oneClassDataset.get(j).get(k), positions);
				}

			}

		}
	}
	
	
	public String[] classLabel;
	public int classNum;
	
	public BuildingClassifierAndTest() {}
	
	public BuildingClassifierAndTest(int classNum, ArrayList<HashSet<Integer>> translations) {
		this.classLabel = new String[classNum];
		for (int i = 0; i < classLabel.length; i++) {
			this.classLabel[i] = "Class" + Integer.toString(i+1);
		}
		this.classNum = classNum;
		this.translations = translations;
	}
	
	//////////////////
	//              //
	//   HARMONY    //
	//              //
	//////////////////
	
	/**
	 * Method for testing our classifierC1
	 */
	protected double testClassificationHARMONY(int count,ArrayList<DataObject> dataset, ArrayList<Rule> classifier, 
			ArrayList<String> allItems, int topk) {

		if (dataset == null) {
			System.out.println("ERROR: No test data");
			return 0.0;
		}
		
		int size = dataset.size();
		
		if (classifier == null) {
			System.out.println("No classification rules generated!");
			return 0.0;
		}
		

		
		// HARMONY votes with confidence alone, and windows play no part.
		int errorNum = this.computeErrorNumWithH(dataset, classifier, allItems, topk);
		double accuracy = ((size-errorNum) * 100.0) / size;
		
		return accuracy;
	}
	

	
	/**
	 * @return the number of errors with H
	 */
	public int computeErrorNumWithH(ArrayList<DataObject> dataset, ArrayList<Rule> classifier,
			ArrayList<String> allItems, int k) {

		int count = 0;

		oneClassDataset = new ArrayList<DataObject>(dataset);
		buildAllOne(allItems);
		
		
		for (int i = 0; i < dataset.size(); i++) {
			
			ArrayList<Rule> topkRules = findTopkReorderedRule_HAR(dataset, classifier, i, allItems, k);
			

			if (topkRules == null) {
				if(dataset.get(i).getClassLabel()!=classifier.get(classifier.size()-1).consequent) {
					count++;				
				}
				
			} else {
				if (dataset.get(i).getClassLabel() == getClassLabelOfTopk(topkRules, allItems.size())) {
					continue;
				} else {
					count++;
				}
			}
		}

		return count;
	}
	

	
	/**
	 * @param dataset
	 * @param allRules
	 * @param id
	 * @param allItems
	 * @return the k matching rules with the highest confidence, or null if no rule matches
	 */
	public ArrayList<Rule> findTopkReorderedRule_HAR(ArrayList<DataObject> dataset, ArrayList<Rule> allRules, int id,
			ArrayList<String> allItems, int k) {

		ArrayList<Rule> reorderedRules = new ArrayList<Rule>();
		for (int i = 0; i < allRules.size(); i++) {
			if (sequenceMatchedByRule0(dataset.get(id).id, allRules.get(i))) {
				reorderedRules.add(allRules.get(i));
			}
		}

		if (reorderedRules.size() >= 1) {
			for (int i = 0; i < reorderedRules.size(); i++) {
				
					// The score is plain confidence, with no window or size factor.
					reorderedRules.get(i).reorder = reorderedRules.get(i).confidence;
				
			}
			
			Comparator<Rule> comparator = new RuleReorder();

			Collections.sort(reorderedRules, comparator);
			
			return getTopk(reorderedRules, k);
			
		} else {
			return null;
		}
	}
	
	
}
