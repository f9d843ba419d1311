/*
 * Turns per-class text files into a numeric transaction file. The constructor runs four steps in a
 * fixed order. It reads every file into labelled sequence strings while collecting item names,
 * then shuffles them with a fixed seed. It then keeps and translates the first ti tenths, and
 * writes each kept sequence as sorted one-based item codes. Each step reads lists that earlier
 * steps fill, so the order cannot change.
 */
package SolraDor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.StringTokenizer;

public class DataConversions {

    /**
     * Cap on sequences read per file; 0 means no cap.
     */
    int lineCount = 0;
    public String[] classLabel;
    public String[] datasetsFiles;
    private String outFilename = "";
    int countClass1 = 0;
    PrintStream outResults = null;
    PrintStream outRulesStream = null;
    PrintStream outSystem = System.out;
    /**
     * Every distinct item from all files in first-seen order, followed by the class labels; each
     * output code is a position here plus one.
     */
    ArrayList<String> allItems = new ArrayList<String>();
    /**
     * Items of the kept sequences only, then the labels; dataset rows index this list from zero.
     */
    ArrayList<String> allUsedItems = new ArrayList<String>();
    /**
     * One list per kept sequence: its distinct items in order, then its class label.
     */
    private final ArrayList<ArrayList<Object>> translations = new ArrayList<ArrayList<Object>>();
    ArrayList<ArrayList<Integer>> dataConversions = new ArrayList<ArrayList<Integer>>();
    ArrayList<ArrayList<Integer>> dataset = new ArrayList<ArrayList<Integer>>();
    ArrayList<String> data = new ArrayList<String>();

    public DataConversions(int classNum) {
        classLabel = new String[classNum];
        for (int i = 0; i < classLabel.length; i++)
            classLabel[i] = "Class" + Integer.toString(i + 1);
    }

    /**
     * classNum arrives as text, and in holds comma-separated file paths, one per class in label
     * order. Extra paths are ignored, and too few end the JVM. E.g. 95 sequences with ti 3 keep
     * 95*3/10 = 28.
     */
    public DataConversions(
        String classNum,
        String in,
        String out,
        int ti
    ) {
        classLabel = new String[Integer.parseInt(classNum)];
        for (int i = 0; i < classLabel.length; i++)
            classLabel[i] = "Class" + Integer.toString(i + 1);
        datasetsFiles = new String[Integer.parseInt(classNum)];
        if (in.split(",").length < Integer.parseInt(classNum)) {
            System.out.println("ERROR: the args[0] is too big!");
            System.exit(1);
        }
        for (int i = 0; i < datasetsFiles.length; i++)
            datasetsFiles[i] = in.split(",")[i];
        loadDataGetTranslations();
        randomSortData(data);
        getUsedDatasetAnditems(data.size() * ti / 10);
        outputTransactionData(out, ti);
    }

    private void outputTransactionData(
        String out,
        int ti
    ) {
        // The fold number is appended to the name, so "res" with ti 3 writes "res3". If the file
        // cannot be opened, output goes to standard output.
        outFilename = out + ti;
        try {
            outResults = new PrintStream(new FileOutputStream(new File(outFilename)));

        } catch (Exception e) {
            e.printStackTrace();
            outSystem.println("Cannot create results output file! Output on screen used.");
            outResults = System.out;
        }
        for (int i = 0; i < translations.size(); i++) {
            dataConversions.add(new ArrayList<Integer>());
            for (int j = 0; j < translations.get(i).size(); j++) {
                // Codes come from allItems, not allUsedItems, so they span items from all files.
                // Labels sit at the end of allItems, so after sorting each sequence's label code
                // comes last.
                dataConversions.get(i).add(allItems.indexOf(translations.get(i).get(j)) + 1);
            }
        }
        for (final ArrayList<Integer> t : dataConversions) {
            Collections.sort(t);
        }
        for (int i = 0; i < dataConversions.size(); i++) {
            for (int j = 0; j < dataConversions.get(i).size(); j++) {
                if (j < dataConversions.get(i).size() - 1)
                    outResults.print(dataConversions.get(i).get(j) + " ");
                else
                    outResults.println(dataConversions.get(i).get(j) + " ");
            }
        }
        try {
            // Standard output is left open when it served as the fallback.
            if (outResults != System.out)
                outResults.close();
        } catch (Exception e) {
            e.printStackTrace();
            outSystem.println("Error while closing files.");
        }
    }

    // Reads one sequence per blank-line separated block, labelled with its class
    private void loadDataGetTranslations() {
        for (int i = 0; i < classLabel.length; i++) {
            countClass1 = 0;
            try {
                final File file = new File(datasetsFiles[i]);
                final BufferedReader fin = new BufferedReader(new FileReader(file));
                String tmp, line = "";
                int flag = 0, minLenth = 0;
                int lineC = 0;
                // A nonzero lineCount caps the sequences taken from each file.
                while (((tmp = fin.readLine()) != null) && ((lineC < lineCount) || (lineCount == 0))) {
                    tmp = tmp.trim();
                    // A blank line ends a block, which is stored only if it had more than minLenth
                    // item lines, so runs of blank lines add nothing. A last block with no blank
                    // line after it is not stored.
                    if (tmp.equals("")) {

                        if (flag > minLenth) {
                            flag = 0;
                            countClass1++;
                            line += classLabel[i];
                            data.add(line);
                            line = "";
                            lineC++;
                        } else {
                            flag = 0;
                            line = "";
                        }
                        continue;

                    }
                    final StringTokenizer st = new StringTokenizer(tmp);
                    // Only the first token of each line is taken as the item.
                    final String token = st.nextToken().trim();
                    flag++;
                    line += token + " ";
                    if (!allItems.contains(token)) {
                        allItems.add(token);
                    }

                }
                fin.close();
            } catch (Exception e) {
                outSystem.println("Error while reading input file " + e.getMessage() + "! Exiting.");
                System.exit(1);
            }
        }
        // Labels go after all item names, so they hold the highest codes.
        for (int i = 0; i < classLabel.length; i++)
            allItems.add(classLabel[i]);

    }

    /**
     * Reads the first lineNum shuffled sequences twice. The first pass fills allUsedItems; the
     * second builds translations and the zero-based dataset rows, which keep the repeated items
     * that translations drop. An empty row is added after each sequence and the spare one is
     * removed at the end, so lineNum 0 leaves dataset empty. A lineNum past the data size ends the
     * JVM.
     */
    private void getUsedDatasetAnditems(int lineNum) {
        dataset.add(new ArrayList<Integer>());
        String[] items;
        int lineC = 0;
        String tmp;
        try {
            while (lineC <= lineNum - 1) {
                tmp = data.get(lineC);
                items = tmp.trim().split(" ");
                lineC++;
                // The last token is the class label, so it is skipped here.
                for (int j = 0; j < items.length - 1; j++) {
                    if (!allUsedItems.contains(items[j])) {
                        allUsedItems.add(items[j]);
                    }
                }
            }
            for (int i = 0; i < classLabel.length; i++)
                allUsedItems.add(classLabel[i]);

            for (lineC = 0; lineC <= lineNum - 1; lineC++) {
                final ArrayList<Object> translation = new ArrayList<Object>();
                tmp = data.get(lineC);
                items = tmp.trim().split(" ");
                for (int j = 0; j < items.length - 1; j++) {
                    if (!translation.contains(items[j])) {
                        translation.add(items[j]);
                    }
                    dataset.get(lineC).add(allUsedItems.indexOf(items[j]));
                }
                translation.add(items[items.length - 1]);
                translations.add(translation);
                dataset.get(lineC).add(allUsedItems.indexOf(items[items.length - 1]));
                dataset.add(new ArrayList<Integer>());

            }
        } catch (Exception e) {
            e.printStackTrace();
            outSystem.println("Error while reading input file! Exiting.");
            System.exit(1);
        }
        dataset.remove(dataset.size() - 1);
    }

    /**
     * Seed 20 gives the same order on every run for the same input; the list is shuffled in place
     * and returned.
     */
    static ArrayList<String> randomSortData(ArrayList<String> data) {
        Collections.shuffle(data, new Random(20));
        return data;
    }

    static ArrayList<ArrayList<Integer>> randomSortTrans(ArrayList<ArrayList<Integer>> dataConversions) {
        Collections.shuffle(dataConversions, new Random(20));
        return dataConversions;
    }

}
