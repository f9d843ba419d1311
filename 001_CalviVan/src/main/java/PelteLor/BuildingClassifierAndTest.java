/*
 * Builds and evaluates rule-based classifiers over item sequences. A rule matches a sequence when
 * every antecedent item is in that sequence's item set from translations, and a rule with a null
 * antecedent acts as the default placed last. Evaluation either takes the first matching rule in
 * list order, or scores each matching rule by confidence, size and the shortest stretch of the
 * sequence holding its items, then picks the best or lets the top c vote. Scoring relies on shared
 * state: the test set is copied into oneClassDataset and indexed into allPositionsOne by
 * buildAllOne, which must run before any window search. Helpers also split data into ten folds and
 * trim a classifier to its best prefix plus its last rule.
 */
package PelteLor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class BuildingClassifierAndTest {
    /**
     * Copy of the current test set; findWindow reads row lengths from it by list position, so it
     * must hold the same rows that buildAllOne indexed.
     */
    private ArrayList<DataObject> oneClassDataset = new ArrayList<>();
    public String[] classLabel;
    public int classNum;
    /**
     * Item set per sequence, looked up by DataObject.id. Only the two-argument constructor sets
     * it, so rule matching needs that constructor.
     */
    private ArrayList<HashSet<Integer>> translations;
    /**
     * Maps an item to its per-row positions: the outer array is indexed by list position in
     * oneClassDataset, each inner array lists ascending positions, and a slot stays null where the
     * item is absent.
     */
    private HashMap<Integer, int[][]> allPositionsOne = new HashMap<>();
    /**
     * Labels are named in order, so classNum 3 gives Class1, Class2, Class3.
     */
    public BuildingClassifierAndTest(int classNum)
    {
        this.classLabel = new String[classNum];
        for(int i =0;i<classLabel.length;i++){
            classLabel[i] = "Class"+Integer.toString(i+1);
        }
        this.classNum = classNum;
    }
    public BuildingClassifierAndTest()
    {

    }
    public BuildingClassifierAndTest(int classNum,ArrayList<HashSet<Integer>> translations)
    {
        this.classLabel = new String[classNum];
        for(int i =0;i<classLabel.length;i++){
            classLabel[i] = "Class"+Integer.toString(i+1);
        }
        this.classNum = classNum;
        this.translations = translations;
    }

    /**
     * True only when the data's label equals the rule's consequent and every antecedent item
     * appears in the data's item set.
     */
    public boolean ruleCoverData(DataObject data,Rule r,ArrayList<String> allItems){
    	   if(data.getClassLabel() == r.consequent &&sequenceMatchedByRule0(data.id, r)){
               return true;
           }
        return false;
    }
    /**
     * A null antecedent marks the default rule and never matches; an empty antecedent matches any
     * sequence because the loop finds nothing missing.
     */
    boolean sequenceMatchedByRule0(int seqId,Rule r){
        HashSet<Integer> tran = translations.get(seqId);
        if(r.antecedent==null) {
            return false;
        }
        for(Integer item : r.antecedent) {
            if(!tran.contains(item)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Class labels are taken to be the last classNum item ids, so count[m] tallies label
     * allItems.size()-classNum+m; with 10 items and 3 classes, labels 7, 8, 9 land in count[0..2].
     * The majority label becomes the new default rule, ties going to the lowest label. The passed
     * list is changed in place and returned.
     */
    public ArrayList<Rule> renewDefaultClassMulti(ArrayList<DataObject> currentTrainData,ArrayList<Rule> classifier,ArrayList<String> allItems,int classNum) {
        int[] count=new int[classNum];
        ArrayList<Rule> newClassifier=classifier;
        for(int i=0;i<classNum;i++) {
            for( int j=0;j<currentTrainData.size();j++) {
                if(allItems.size()-1-i==currentTrainData.get(j).getClassLabel()) {
                    count[classNum-1-i]++;
                }
            }
        }
        int max,index;
        index=0;
        max=count[0];
        for(int i=1;i<classNum;i++) {
            if(count[i]>max) {
                max= count[i];
                index=i;
            }
        }
        Rule dRule=new Rule(Integer.valueOf(allItems.size()-classNum+index));
        // Rules without an antecedent are dropped first so the new default rule ends up last.
        newClassifier.removeIf(r -> r.antecedent==null);
        newClassifier.add(dRule);
        return newClassifier;
    }

    /**
     * Keeps rules 0 through the first index with the fewest errors, plus the classifier's last
     * rule, removing the rest in place. Each removal hits position index+1 because earlier
     * removals shift later rules down: with six rules and best index 1, position 2 is removed
     * three times, leaving original rules 0, 1 and 5. Nothing is removed when index is at least
     * size-2; an empty totalErrors throws on get(0).
     */
    public  ArrayList<Rule> findLowestErrorsRuleAndClearC(ArrayList<Integer> totalErrors, ArrayList<Rule> classifier){
        int s = totalErrors.get(0);
        int index = 0;
        for(int i=0;i<totalErrors.size();i++){
            if(totalErrors.get(i)<s){
                s = totalErrors.get(i);
                index = i;
            }
        }
        int c = -1;
        int k = classifier.size()-1;
        for(int j=index+1;j<k;j++){
            c++;
            classifier.remove(j-c);
        }
        return classifier;
    }
    /**
     * Splits rows in their given order into ten contiguous folds without shuffling; fewer than ten
     * rows ends the whole process through System.exit.
     */
    public ArrayList<ArrayList<DataObject>> createTenthsDataSets(ArrayList<DataObject> dataset){
        ArrayList<ArrayList<DataObject>> tenthDataSets = new ArrayList<>();
        int numRows = dataset.size();
        if(numRows < 10)
        {
            System.out.println("ERROR: only " + numRows + ", therefore cannot create tenths data sets!");
            System.exit(1);
        }
        // With 27 rows tenthSize is 2: folds 0 to 8 take two rows each and the last fold takes the
        // remaining nine.
        int tenthSize = numRows / 10;
        for(int i = 0; i < 9; i++)
        {
            tenthDataSets.add(new ArrayList<DataObject>());
            for(int j = 0; j < tenthSize; j++)
            {
                tenthDataSets.get(i).add(dataset.get(i * tenthSize + j));
            }
        }
        // the last tenth also takes the remaining rows
        tenthDataSets.add(new ArrayList<DataObject>());
        for(int j = 0; j < dataset.size() - tenthSize * 9 ; j++)
        {
            tenthDataSets.get(9).add(dataset.get(tenthSize * 9 + j));
        }
        return tenthDataSets;
    }
        /**
         * Returns percent accuracy using top-c weighted voting. Null inputs give 0, and an empty
         * test set divides by a double zero, giving NaN.
         */
        protected double testClassificationMATCH(int k,ArrayList<DataObject> testSet,ArrayList<Rule> rules,ArrayList<String> allItems,int c){
            if(testSet == null)
            {
                System.out.println("ERROR: No test data");
                return 0;
            }
            int size = testSet.size();
            if(rules == null)
            {
                System.out.println("No classification rules generated!");
                return 0;
            }
            int errorNum=ComputeErrorNum_byTopkRules(testSet,rules,allItems,c);
            // The int difference times 100 is divided by a double, so 7 errors in 20 rows yields
            // 65.0.
            double accuracy = (size-errorNum)*100 / (double)size;
            return accuracy;
        }

    /**
     * Same accuracy percentage as the MATCH variant, but each row is judged by the first matching
     * rule in list order.
     */
    protected double testClassificationCBA(int k,ArrayList<DataObject> testSet,ArrayList<Rule> rules,ArrayList<String> allItems){
        if(testSet == null)
        {
            System.out.println("ERROR: No test data");
            return 0;
        }
        int size = testSet.size();
        if(rules == null)
        {
            System.out.println("No classification rules generated!");
            return 0;
        }

        int errorNum = computeErrorNumWithCBA(testSet,rules,allItems);

        double accuracy = (size-errorNum)*100 / (double)size;

        return accuracy;
    }
    /**
     * Walks the rules in list order for each row; the first whose antecedent matches decides,
     * counting an error on a label mismatch and setting that rule's test flag. If no rule matches,
     * the last rule's consequent is compared, which is how a trailing default rule with a null
     * antecedent takes effect. An empty classifier counts no errors.
     */
    public int computeErrorNumWithCBA(ArrayList<DataObject> testData,ArrayList<Rule> classifier,ArrayList<String> allItems){
        int count = 0;
        ArrayList<Integer> temp = new ArrayList<>();
        for(int j=0;j<testData.size();j++){
            for(int i=0;i<classifier.size();i++){
                if(sequenceMatchedByRule0(testData.get(j).id,classifier.get(i))&& testData.get(j).getClassLabel()==classifier.get(i).consequent){
                    temp.add(j);
                    // The flag is set on the shared Rule object and is not cleared here.
                    classifier.get(i).test = true;
                    break;
                }
                if(sequenceMatchedByRule0(testData.get(j).id,classifier.get(i))&& testData.get(j).getClassLabel()!=classifier.get(i).consequent){
                    count++;
                    temp.add(j);
                    classifier.get(i).test = true;
                    break;
                }
                if(i==classifier.size()-1&&testData.get(j).getClassLabel()!=classifier.get(i).consequent) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Rebuilds the position index from testData first, because findFirstReorderedRule scores rules
     * with windows read from it. Rows that no rule matches fall back to the last rule's
     * consequent. Rule lookup passes the row's list position j, which indexes the position index,
     * while matching uses the row's id.
     */
    public int ComputeErrorNum_byFirstOneAndPrint(int i,ArrayList<DataObject> testData,ArrayList<Rule> classifier,ArrayList<String> allItems){
        int count = 0;
        oneClassDataset = new ArrayList<>(testData);
        buildAllOne(allItems);
        int countDefaultR = 0;
        for(int j=0;j<testData.size();j++){
            if(findFirstReorderedRule(testData, classifier, j, allItems)==null) {
                countDefaultR++;
                if(testData.get(j).getClassLabel()!=classifier.get(classifier.size()-1).consequent) {
                    count++;
                }
            }
            else if(testData.get(j).getClassLabel()!=findFirstReorderedRule(testData, classifier, j, allItems).consequent) {
                count++;
            }
        }

        return count;
    }
    /**
     * Like the first-rule variant, but the top c matching rules vote with their reorder scores
     * through getClassLabelOfTopk; the index is rebuilt first for the same reason.
     */
    public int ComputeErrorNum_byTopkRules(ArrayList<DataObject> testData,ArrayList<Rule> classifier,ArrayList<String> allItems,int c){
        int count = 0;
        oneClassDataset = new ArrayList<>(testData);
        buildAllOne(allItems);
        ArrayList<Rule> topkRules;
        for(int j=0;j<testData.size();j++){
            topkRules=findTopkReorderedRule(testData, classifier, j, allItems,c);
            if(topkRules==null) {
                if(testData.get(j).getClassLabel()!=classifier.get(classifier.size()-1).consequent) {
                    count++;
                }
            }else {
                if(testData.get(j).getClassLabel()!=getClassLabelOfTopk(topkRules,allItems.size()) ) {
                    count++;
                }
            }
        }

        return count;
    }
    // class labels are the last classNum items; votes are weighted by each rule's reorder score
    private int getClassLabelOfTopk(ArrayList<Rule> topkRules, int NumAllItems) {
        // Maps a consequent to a slot: with 10 items and 3 classes, consequent 8 goes to slot 1,
        // and the return maps slot 1 back to 8. Ties go to the lowest slot since only a strictly
        // higher sum replaces the maximum; an empty list leaves every slot at 0, which beats the
        // initial -1, so the first class wins.
        double[] countOfLabel=new double[classNum];
        for(Rule r:topkRules) {
            countOfLabel[r.consequent+classNum-NumAllItems]+=r.reorder;
        }
        double max=-1;
        int index=-1;
        for(int j=0;j<countOfLabel.length;j++) {
            if(countOfLabel[j]>max) {
                max=countOfLabel[j];
                index=j;
            }
        }
        return NumAllItems+index-classNum;
    }

    /**
     * Returns the matching rule with the highest reorder score, or null when none matches; a
     * default rule with a null antecedent never matches, so callers supply the fallback
     * themselves.
     */
    public Rule findFirstReorderedRule(ArrayList<DataObject> dataset,
                                       ArrayList<Rule> allRules, int id, ArrayList<String> allItems) {
        ArrayList<Rule> reorderedRules=new ArrayList<>();
        for(int i=0;i<allRules.size();i++) {
            if(sequenceMatchedByRule0(dataset.get(id).id, allRules.get(i))) {
                reorderedRules.add(allRules.get(i));
            }
        }
        if(reorderedRules.size()>1) {
            for(int i=0;i<reorderedRules.size();i++) {
                if(reorderedRules.get(i).size>1) {
                    // Multi-item rules score confidence times size divided by the shortest window
                    // holding their items in this row, so among rules of equal confidence and size
                    // a tighter window ranks higher; single-item rules score their confidence.
                    // Scores are written onto the shared Rule objects and overwritten for each
                    // row.
                    reorderedRules.get(i).reorder=reorderedRules.get(i).confidence*reorderedRules.get(i).size/findMinWindow(reorderedRules.get(i).antecedent, id);
                }else {
                    reorderedRules.get(i).reorder=reorderedRules.get(i).confidence;
                }
            }
            final class RuleReorder implements Comparator<Rule>{
                public int compare(Rule arg0, Rule arg1) {
                    return -Double.compare(arg0.reorder, arg1.reorder);
                }
            }

            Comparator<Rule> c=new RuleReorder();
            // Sorts descending; Collections.sort is stable, so equal scores keep the classifier's
            // order.
            Collections.sort(reorderedRules, c);
            return reorderedRules.get(0);
        }
        else if(reorderedRules.size()==1) {
            // A single match is returned without computing its score.
            return reorderedRules.get(0);
        }
        else return null;
    }
    /**
     * Unlike findFirstReorderedRule, a single match is also scored, because voting sums the
     * reorder values.
     */
    public ArrayList<Rule> findTopkReorderedRule(ArrayList<DataObject> dataset,
                                                 ArrayList<Rule> allRules, int id, ArrayList<String> allItems,int c) {
        ArrayList<Rule> reorderedRules=new ArrayList<>();
        for(int i=0;i<allRules.size();i++) {
            if(sequenceMatchedByRule0(dataset.get(id).id, allRules.get(i))) {
                reorderedRules.add(allRules.get(i));
            }
        }
        if(reorderedRules.size()>=1) {
            for(int i=0;i<reorderedRules.size();i++) {
                if(reorderedRules.get(i).size>1) {
                    reorderedRules.get(i).reorder=reorderedRules.get(i).confidence*reorderedRules.get(i).size/findMinWindow(reorderedRules.get(i).antecedent, id);
                }else {
                    reorderedRules.get(i).reorder=reorderedRules.get(i).confidence;
                }
            }
            final class RuleReorder implements Comparator<Rule>{
                public int compare(Rule arg0, Rule arg1) {
                    return -Double.compare(arg0.reorder, arg1.reorder);
                }
            }

            Comparator<Rule> ct=new RuleReorder();
            Collections.sort(reorderedRules, ct);
            return getTopk(reorderedRules,c);
        }
        else return null;
    }
    private ArrayList<Rule> getTopk(ArrayList<Rule> reorderedRules, int c) {
        ArrayList<Rule> topkRules=new ArrayList<>();
        int len = reorderedRules.size();
        // Returns the first min(c, size) rules; a c of zero or less gives an empty list.
        for(int i=0;i<c&&i<len;++i) {
            topkRules.add(reorderedRules.get(i));
        }
        return topkRules;
    }
    // smallest window in the sequence that contains all antecedent items, anchored on occurrences of the first item
    private int findMinWindow(ArrayList<Integer> antecedent,int sequenceId) {
        ArrayList<Integer> WindowsInOneSequence=new ArrayList<Integer>();

        int count=0;
        int i=0;
        // Item 0 is the anchor; the other items' position arrays fill slots 0 to n-2, since the
        // decrement at the anchor keeps the slot equal to k-1. Every antecedent item must have
        // positions recorded for this row, otherwise the lookup is null.
        int[][] positionOfOtherItems=new int[antecedent.size()-1][];
        count=0;
        for(int k=0;k<antecedent.size();k++) {
            if(k==i) {
                count--;
            }else {
                positionOfOtherItems[count]=allPositionsOne.get(antecedent.get(k))[sequenceId];
            }
            count++;
        }

        int window=0;
        int positions[]=allPositionsOne.get(antecedent.get(i))[sequenceId];
        for(int j=0;j<positions.length;j++) {
            if(positions[j]>=0) {
                window=findWindow(positionOfOtherItems,positions[j],sequenceId);
            }
            // A window equal to the antecedent length means the items sit on consecutive
            // positions, the smallest possible span, so the search stops early.
            if(window==antecedent.size()) {
                return window;
            }
            WindowsInOneSequence.add(window);
        }
        int minWin=WindowsInOneSequence.get(0);
        for(Integer x:WindowsInOneSequence) {
            if(minWin>x) {
                minWin=x;
            }
        }
        return minWin;
    }
    /**
     * Finds the shortest span containing pos and one occurrence of each other item. Each item
     * first takes its nearest occurrence left and right of pos, relying on the ascending order
     * from buildAllOne; positions equal to pos are skipped. Then, starting from all items on their
     * left occurrences, the leftmost item is moved to its right occurrence one at a time while the
     * smallest span is tracked.
     */
    private int findWindow(int[][] positionOfOtherItems, int pos,int seqId) {
        int foundWindow=0,foundLeft,foundRight;
        HashMap<Integer, Integer> leftItemAndPos=new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> rightItemAndPos=new HashMap<Integer, Integer>();
        for(int i=0;i<positionOfOtherItems.length;i++) {
            int foundLeftPosOfOneItem[]= {};
            int foundRightPosOfOneItem[]= {};
            for(int k=0;k<positionOfOtherItems[i].length;k++) {
                if(positionOfOtherItems[i][k]<pos) {
                    int count=foundLeftPosOfOneItem.length;
                    foundLeftPosOfOneItem=Arrays.copyOf(foundLeftPosOfOneItem, count+1);
                    foundLeftPosOfOneItem[count]=positionOfOtherItems[i][k];
                }
                else if(positionOfOtherItems[i][k]>pos) {
                    int count=foundRightPosOfOneItem.length;
                    foundRightPosOfOneItem=Arrays.copyOf(foundRightPosOfOneItem, count+1);
                    foundRightPosOfOneItem[count]=positionOfOtherItems[i][k];
                }
            }
            // nearest occurrence on each side; a missing side gets a far-away sentinel
            if(foundLeftPosOfOneItem.length!=0&&foundRightPosOfOneItem.length!=0) {
                leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length-1]);
                rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
            }
            else if(foundLeftPosOfOneItem.length!=0&&foundRightPosOfOneItem.length==0) {
                leftItemAndPos.put(i, foundLeftPosOfOneItem[foundLeftPosOfOneItem.length-1]);
                rightItemAndPos.put(i, oneClassDataset.get(seqId).size()*2);
            }
            else if(foundLeftPosOfOneItem.length==0 &&foundRightPosOfOneItem.length!=0) {
                leftItemAndPos.put(i, -oneClassDataset.get(seqId).size()*2);
                rightItemAndPos.put(i, foundRightPosOfOneItem[0]);
            }
        }

        ArrayList<Map.Entry<Integer, Integer>> leftData = new ArrayList<Map.Entry<Integer, Integer>>(leftItemAndPos.entrySet());
        // Orders entries by left position, ascending.
        Collections.sort(leftData, new Comparator<Map.Entry<Integer, Integer>>() {
            public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                if ((o2.getValue() != null) && (o1.getValue() != null) && (o2.getValue().compareTo(o1.getValue()) > 0)) {
                    return -1;
                }
                return 1;
            }
        });
        // Example in a six-item row: anchor at 3, item B at 1 and 5, item C at 4. B gets left 1
        // and right 5; C gets left -12 and right 4. The start span is 3-(-12)+1=16; moving C to 4
        // gives left 1, right 4, span 4; moving B to 5 leaves left at pos 3, span 3, the result.
        foundLeft=leftData.get(0).getValue();
        foundRight=pos;
        foundWindow=foundRight-foundLeft+1;
        for(int i=0;i<rightItemAndPos.size();i++) {
            int nextItem=leftData.get(0).getKey();
            leftData.remove(0);

            if(leftData.size()>0) {
                foundLeft=leftData.get(0).getValue();
            }else {
                foundLeft=pos;
            }
            int nextPos=rightItemAndPos.get(nextItem);
            if(nextPos>foundRight) {
                foundRight=nextPos;
            }
            if(foundRight-foundLeft+1<foundWindow) {
                foundWindow=foundRight-foundLeft+1;
            }
        }
        return foundWindow;
    }
    /**
     * Indexes oneClassDataset: each item gets an array with one slot per row holding its positions
     * in ascending order, since k only increases. Row [5,7,5] at index 0 gives item 5 slot 0 {0,2}
     * and item 7 slot 0 {1}; rows without the item keep null.
     */
    private void buildAllOne(ArrayList<String> allItems) {
        allPositionsOne.clear();
        for(int j=0;j<oneClassDataset.size();j++) {
            for(int k=0;k<oneClassDataset.get(j).size();k++) {
                if(allPositionsOne.containsKey(oneClassDataset.get(j).get(k))) {
                    int[] positions=new int[0];
                    int[][] allPositions=new int[oneClassDataset.size()][];
                    // The stored array itself is updated, so appends for the same item carry over
                    // across rows.
                    allPositions=allPositionsOne.get(oneClassDataset.get(j).get(k));
                    if(allPositionsOne.get(oneClassDataset.get(j).get(k))[j]==null) {
                        int[] newPositions= {k};
                        positions=newPositions;
                        allPositions[j]=positions;
                    }else {
                        int count=allPositionsOne.get(oneClassDataset.get(j).get(k))[j].length;
                        positions=Arrays.copyOf(allPositionsOne.get(oneClassDataset.get(j).get(k))[j], count+1);
                        positions[count]=k;
                        allPositions[j]=positions;
                    }
                    allPositionsOne.put(oneClassDataset.get(j).get(k), allPositions);
                }else {
                    int[] positions=new int[0];
                    int[][] allPositions=new int[oneClassDataset.size()][];
                    int[] newPositions= {k};
                    positions=newPositions;
                    allPositions[j]=positions;
                    allPositionsOne.put(oneClassDataset.get(j).get(k), allPositions);
                }
            }
        }
    }
}
