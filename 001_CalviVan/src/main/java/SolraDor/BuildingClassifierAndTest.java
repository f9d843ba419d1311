/*
 * Tests a rule list on labelled integer sequences, where the last element of each sequence is its
 * class code. A rule with a null antecedent never matches, so the last rule's consequent decides
 * rows that nothing else matches. Two scorers turn an error count into a percentage. One takes the
 * first matching rule in list order. The other ranks every matching rule by confidence, weighting
 * multi-item rules by the tightest span holding their items; that needs the position index from
 * buildAllOne over the same rows, which ComputeErrorNum_byFirstOneAndPrint builds first. Other
 * methods rebuild the default rule from the majority class, trim a rule list at its lowest error
 * and split rows into ten folds.
 */
package SolraDor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class BuildingClassifierAndTest {
    // Orders rules by descending reorder score.
    private final static class RuleReorder implements Comparator<Rule> {
        @Override
        public int compare(Rule o1, Rule o2) {
            return -Double.compare(o1.reorder, o2.reorder);
        }
    }
    /**
     * Item code to an array indexed by row number; each slot holds that item's ascending positions
     * in the row, or null where the item is absent.
     */
    private HashMap<Integer, int[][]> allPositionsOne = new HashMap<>();
    /**
     * Rows that the position index describes; findWindow reads their lengths for its out-of-range
     * sentinels.
     */
    private ArrayList<ArrayList<Integer>> oneClassDataset = new ArrayList<ArrayList<Integer>>();
    private final ArrayList<Integer> windows = new ArrayList<Integer>();
    public String[] classLabel;
    public int classNum;

    /**
     * Labels run Class1 to ClassN, so classNum 3 gives Class1, Class2 and Class3.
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
     * True only when the row's last element equals the rule's consequent and every antecedent item
     * occurs in the row.
     */
    public boolean ruleCoverData(
        ArrayList<Integer> oneSequence,
        Rule r
    ) {
        if (oneSequence.get(oneSequence.size() - 1).equals(r.consequent.intValue())
                && sequenceMatchedByRule0(oneSequence, r))
            return true;
        else
            return false;

    }

    /**
     * Treats the antecedent as a set: order and repeat counts are ignored, and the whole row is
     * searched, last element included. A null antecedent never matches, while an empty one matches
     * every row.
     */
    boolean sequenceMatchedByRule0(
            ArrayList<Integer> oneSequence,
            Rule r
    ) {
        int flag = 0;
        if (r.antecedent == null)
            return false;
        for (int i = 0; i < r.antecedent.size(); i++) {
            if (!oneSequence.contains(r.antecedent.get(i))) {
                flag = 1;
                break;
            }
        }
        if (flag == 1)
            return false;
        else
            return true;

    }

    /**
     * count[c] ends up holding the rows whose last element is allItems.size()-classNum+c, so class
     * codes must be the last classNum item indices. The first largest count wins ties. E.g. 10
     * items and 3 classes give codes 7, 8 and 9, and counts [4, 9, 2] pick index 1 and a rule
     * built from 8. The passed list is changed in place and returned.
     */
    public ArrayList<Rule> renewDefaultClassMulti(ArrayList<ArrayList<Integer>> remainData, ArrayList<Rule> classifier,
            ArrayList<String> allItems, int classNum) {
        int[] count = new int[classNum];
        ArrayList<Rule> newClassifier = classifier;

        for (int i = 0; i < classNum; i++) {
            for (int j = 0; j < remainData.size(); j++) {
                // i walks down from the highest code while filling count from its last slot, so
                // code minus slot stays allItems.size()-classNum.
                if (allItems.size() - 1 - i == remainData.get(j).get(remainData.get(j).size() - 1))
                    count[classNum - 1 - i]++;
            }
        }
        int max = count[0];
        int index = 0;
        for (int i = 0; i < classNum; i++) {
            if (count[i] > max) {
                max = count[i];
                index = i;
            }
        }
        final Rule dRule = new Rule(allItems.size() - classNum + index);
        // Removes every rule with a null antecedent first, so repeated calls do not leave older
        // rules of that kind ahead of the new one.
        newClassifier.removeIf(r -> r.antecedent == null);
        newClassifier.add(dRule);
        return newClassifier;

    }

    /**
     * Keeps rules 0..index and the final rule, removing everything in between; index is the first
     * position of the smallest error total. Each removal hits position index+1, because c rises in
     * step with j. E.g. six rules and index 2 give k 5 and two removals at position 3, leaving
     * rules 0, 1, 2 and 5. totalErrors must not be empty.
     */
    public ArrayList<Rule> findLowestErrorsRuleAndClearC(
        ArrayList<Integer> totalErrors,
        ArrayList<Rule> classifier
    ) {
        int s = totalErrors.get(0);
        int index = 0;
        for (int i = 0; i < totalErrors.size(); i++) {
            if (totalErrors.get(i) < s) {
                s = totalErrors.get(i);
                index = i;
            }
        }

        int c = -1;
        final int k = classifier.size()-1;
        for(int j = index+1; j<k; j++) {
            c++;
            classifier.remove(j-c);
        }

        return classifier;
    }

    /**
     * Splits rows in their given order, with no shuffling: the first nine folds get numRows/10
     * rows each and the tenth takes the rest. E.g. 25 rows give nine folds of 2 (rows 0-17) and a
     * tenth fold of 7 (rows 18-24). Fewer than 10 rows print an error and end the JVM.
     */
    public ArrayList<ArrayList<ArrayList<Integer>>> createTenthsDataSets(ArrayList<ArrayList<Integer>> data) {

        ArrayList<ArrayList<ArrayList<Integer>>> tenthDataSets = new ArrayList<>();
        int numRows = data.size();
        if (numRows < 10) {
            System.out.println("ERROR: only " + numRows + ", therefore cannot create tenths data sets!");
            System.exit(1);
        }
        int tenthSize = numRows / 10;
        for (int index = 0; index < 9; index++) {

            tenthDataSets.add(new ArrayList<ArrayList<Integer>>());
            for (int tenthIndex = 0; tenthIndex < tenthSize; tenthIndex++) {
                tenthDataSets.get(index).add(data.get(index * tenthSize + tenthIndex));
            }
        }

        tenthDataSets.add(new ArrayList<ArrayList<Integer>>());
        for (int tenthIndex = 0; tenthIndex < (data.size() - tenthSize * 9); tenthIndex++) {
            tenthDataSets.get(9).add(data.get(tenthSize * 9 + tenthIndex));
        }
        return tenthDataSets;
    }

    /**
     * Percentage of rows the ranked-rule scorer labels correctly; e.g. 50 rows with 5 errors give
     * 90.0. A null argument prints a message and returns 0; an empty list divides zero by zero and
     * yields NaN.
     */
    protected double testClassificationMATCH(
        int count,
        ArrayList<ArrayList<Integer>> testData,
        ArrayList<Rule> classifier,
        ArrayList<String> allItems
    ) {
        if (testData == null) {
            System.out.println("ERROR: No test data");
            return 0;
        }
        int size = testData.size();
        if (classifier == null) {
            System.out.println("No classification rules generated!");
            return 0;
        }
        int errorNum = ComputeErrorNum_byFirstOneAndPrint(count, testData, classifier, allItems);
        double accuracy = (((double) size - (double) errorNum) * 100) / (double) size;
        return accuracy;
    }

    /**
     * Same percentage and null handling, but errors are counted by first match in list order.
     */
    protected double testClassificationCBA(
        int count,
        ArrayList<ArrayList<Integer>> testData,
        ArrayList<Rule> classifier,
        ArrayList<String> allItems
    ) {
        if (testData == null) {
            System.out.println("ERROR: No test data");
            return 0;
        }
        int size = testData.size();
        if (classifier == null) {
            System.out.println("No classification rules generated!");
            return 0;
        }
        int errorNum = computeErrorNumWithCBA(testData, classifier);
        double accuracy = (((double) size - (double) errorNum) * 100) / (double) size;
        return accuracy;
    }
    /**
     * For each row, stops at the first rule whose antecedent matches, counts an error when its
     * consequent differs from the row's last element, and sets that rule's test flag. A row that
     * no rule matches is judged at the last index against the final rule's consequent. Rule order
     * therefore decides the result, and the flags stay set on the shared rule objects.
     */
    public int computeErrorNumWithCBA(ArrayList<ArrayList<Integer>> testData, ArrayList<Rule> classifier) {
        int count = 0;
        ArrayList<Integer> temp = new ArrayList<Integer>();
        for (int j = 0; j < testData.size(); j++) {
            for (int i = 0; i < classifier.size(); i++) {
                if (sequenceMatchedByRule0(testData.get(j), classifier.get(i))
                        && (testData.get(j).get(testData.get(j).size() - 1).intValue() == classifier.get(i).consequent.intValue())) {
                    temp.add(j);
                    classifier.get(i).test = true;
                    break;

                } else if (sequenceMatchedByRule0(testData.get(j), classifier.get(i))
                        && (testData.get(j).get(testData.get(j).size() - 1).intValue() != classifier.get(i).consequent.intValue())) {
                    count++;
                    temp.add(j);
                    classifier.get(i).test = true;
                    break;

                } else if ((i == classifier.size() - 1)
                        && (testData.get(j).get(testData.get(j).size() - 1).intValue() != classifier.get(i).consequent.intValue())) {
                    count++;
                }

            }

        }

        return count;
    }

    /**
     * Copies the rows into oneClassDataset and indexes them first, because findMinWindow and
     * findWindow look up these same row numbers. Rows with no matching rule are compared with the
     * last rule's consequent, and the rest with the top-ranked matching rule's consequent.
     */
    public int ComputeErrorNum_byFirstOneAndPrint(
        int tenthCount,
        ArrayList<ArrayList<Integer>> testData,
        ArrayList<Rule> classifier,
        ArrayList<String> allItems
    ) {
        int count = 0;
        this.oneClassDataset = new ArrayList<>(testData);
        buildAllOne(allItems);
        int countDefaultR = 0;

        for (int i = 0; i < testData.size(); i++) {
            if (findFirstReorderedRule(testData, classifier, i, allItems) == null) {
                countDefaultR++;
                if (testData.get(i).get(testData.get(i).size() - 1).intValue() != classifier.get(classifier.size() - 1).consequent.intValue())
                    count++;
            }

            else if (testData.get(i).get(testData.get(i).size() - 1).intValue() != findFirstReorderedRule(testData, classifier, i,
                    allItems).consequent.intValue()) {
                count++;

            }
        }
        return count;
    }

    /**
     * Gathers every rule whose antecedent items all occur in row id. With two or more matches,
     * multi-item rules score confidence * size / smallest window and the others score plain
     * confidence. The stable sort keeps list order among equal scores. E.g. confidence 0.8, size 3
     * and window 4 give 0.6, which loses to a single-item rule of confidence 0.7. A single match
     * is returned unscored, and no match gives null. Scores are written into the shared Rule
     * objects.
     */
    public Rule findFirstReorderedRule(
        ArrayList<ArrayList<Integer>> testingData,
        ArrayList<Rule> allRules,
        int id,
        ArrayList<String> allItems
    ) {
        ArrayList<Rule> reorderedRules = new ArrayList<Rule>();
        for (int i = 0; i < allRules.size(); i++) {
            if (sequenceMatchedByRule0(testingData.get(id), allRules.get(i))) {
                reorderedRules.add(allRules.get(i));
            }
        }
        if (reorderedRules.size() > 1) {
            // Score multi-item rules by confidence * size / minimal window in the sequence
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
        } else if (reorderedRules.size() == 1) {
            return reorderedRules.get(0);
        } else
            return null;
    }

    /**
     * Anchors on the first antecedent item and asks findWindow, for each of its positions, for the
     * shortest span that also holds the other items. Returns at once when a span equals the
     * antecedent length. E.g. row [5,2,7,5,9] with antecedent [5,7]: position 0 gives span 3 and
     * position 3 gives 2, which returns. Each item needs a position entry for this row.
     */
    private int findMinWindow(
        ArrayList<Integer> antecedent,
        int sequenceId
    ) {
        ArrayList<Integer> WindowsInOneSequence = new ArrayList<Integer>();
        int i = 0;
        int[][] positionOfOtherItems = new int[antecedent.size() - 1][];
        int count = 0;
        int k = 0;
        // Collect positions of every antecedent item except the first one
        while (k < antecedent.size()) {
            // For slot i the decrement cancels the increment below, so the other items fill slots
            // 0..n-2 with no gap.
            if (k == i)
                count--;
            else
                positionOfOtherItems[count] = allPositionsOne.get(antecedent.get(k))[sequenceId];
            k++;
            count++;
        }

        int pos = 0;
        int window = 0;
        int[] positions = allPositionsOne.get(antecedent.get(i))[sequenceId];
        for (int j = 0; j < positions.length; j++) {
            pos = positions[j];
            if (pos >= 0)
                window = findWindow(positionOfOtherItems, pos, sequenceId);
            if (window == antecedent.size())
                return window;
            WindowsInOneSequence.add(window);
        }

        int minWin = WindowsInOneSequence.get(0);
        for (int x : WindowsInOneSequence) {
            if (minWin > x)
                minWin = x;
        }
        return minWin;
    }

    // Smallest window around pos that contains one occurrence of each other item
    private int findWindow(
        int[][] positionOfOtherItems,
        int pos,
        int seqId
    ) {
        int foundLeft, foundRight, i;
        int[] foundLeftPosOfOneItem;
        int[] foundRightPosOfOneItem;
        final HashMap<Integer, Integer> leftItemAndPos = new HashMap<Integer, Integer>();
        final HashMap<Integer, Integer> rightItemAndPos = new HashMap<Integer, Integer>();

        // Keeps each other item's nearest occurrence strictly left and strictly right of pos; a
        // missing side gets minus or plus twice the row length, far enough away to give a long
        // span. Occurrences at pos itself are ignored.
        for (i = 0; i < positionOfOtherItems.length; i++) {
            foundLeftPosOfOneItem = new int[0];
            foundRightPosOfOneItem = new int[0];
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
            if (foundLeftPosOfOneItem.length == 0 || foundRightPosOfOneItem.length == 0) {
                if ((foundLeftPosOfOneItem.length != 0) && (foundRightPosOfOneItem.length == 0)) {
                    leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
                    rightItemAndPos.put(i, 2 * oneClassDataset.get(seqId).size());
                } else if ((foundLeftPosOfOneItem.length == 0) && (foundRightPosOfOneItem.length != 0)) {
                    leftItemAndPos.put(i, -2 * oneClassDataset.get(seqId).size());
                    rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
                }
            } else {
                leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length - 1]);
                rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
            }

        }
        // Orders entries by left position ascending, so the first entry is the item whose left
        // occurrence lies farthest from pos.
        ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<>(leftItemAndPos.entrySet());
        Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {

            @Override
            public int compare(
                Map.Entry<Integer, Integer> o1,
                Map.Entry<Integer, Integer> o2
            ) {
                if (o2.getValue() != null && o1.getValue() != null
                        && o2.getValue().compareTo(o1.getValue()) > 0) {
                    return -1;
                }

                return 1;
            }
        });

        // Starts with every item taken from its left occurrence, then moves the farthest-left item
        // to its right occurrence one at a time, widening the right edge and keeping the shortest
        // span. E.g. pos 0 with one item at -10 and 2 starts at 11, then left 0 and right 2 give
        // 3.
        foundLeft = leftData.get(0).getValue();
        foundRight = pos;
        int foundWindow = foundRight - foundLeft + 1;
        int nextItem;
        int nextPos;
        for (i = 0; i < rightItemAndPos.size(); i++) {
            nextItem = leftData.get(0).getKey();
            leftData.remove(0);
            // Once no left entries remain, every item comes from the right, so the span starts at
            // pos itself.
            if (leftData.size() > 0)
                foundLeft = leftData.get(0).getValue();
            else
                foundLeft = pos;
            nextPos = rightItemAndPos.get(nextItem);
            if (nextPos > foundRight)
                foundRight = nextPos;
            if (((foundRight - foundLeft + 1)) < foundWindow)
                foundWindow = (foundRight - foundLeft + 1);

        }
        return foundWindow;

    }

    // Maps each item to its positions in every sequence of oneClassDataset
    private void buildAllOne(ArrayList<String> allItems) {
        // Clearing first keeps an earlier dataset's positions out. E.g. rows [[3,1,3],[1]] give 3
        // -> {[0,2], null} and 1 -> {[1],[0]}; the class code at the end is indexed like any item.
        allPositionsOne.clear();
        int[] positions;
        for (int j = 0; j < oneClassDataset.size(); j++) {
            for (int k = 0; k < oneClassDataset.get(j).size(); k++) {
                positions = new int[0];
                int[][] allP = new int[oneClassDataset.size()][];
                // A seen item's stored per-row array is extended in k order; a new item gets a
                // fresh array sized to the row count.
                if (allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {
                    allP = allPositionsOne.get(oneClassDataset.get(j).get(k));
                    if (allPositionsOne.get(oneClassDataset.get(j).get(k))[j] == null) {
                        positions = new int[]{k};
                        allP[j] = positions;
                    } else {
                        int count = allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
                        positions = Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j], count + 1);
                        positions[count] = k;
                        allP[j] = positions;

                    }

                    allPositionsOne.put(oneClassDataset.get(j).get(k), allP);

                } else {
                    positions = new int[]{k};
                    allP[j] = positions;
                    allPositionsOne.put(oneClassDataset.get(j).get(k), allP);
                }
            }
        }
    }
}
