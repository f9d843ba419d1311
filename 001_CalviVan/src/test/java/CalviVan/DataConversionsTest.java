/*
 * Checks how DataConversions reads class files into coded sequences. Items get codes in first-seen
 * order and the class labels come after them. Each object's id indexes its item set in
 * translations, even after shuffling.
 */
package CalviVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataConversionsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void readsOneSequencePerBlankLineWithTheLabelAfterTheItems() throws Exception {
		// Only a line's first token counts, runs of blank lines end one sequence, and a sequence
		// with no blank line after it is not read.
		String in = write("c1", "a extra\nb\n\n  \n\nc\nc\n\na\n") + "," + write("c2", "e\na\n\n");
		DataConversions data = new DataConversions("2", in, "unused");
		// a, b, c and e take codes 0 to 3, and Class1 and Class2 take 4 and 5.
		assertEquals(Arrays.asList("a", "b", "c", "e", "Class1", "Class2"), data.allItems);
		List<String> read = new ArrayList<String>();
		for (DataObject d : data.dataset) {
			read.add(d.getSeq() + "=>" + d.getClassLabel());
			// The item sets stay aligned with the shuffled objects through their ids.
			assertEquals(new HashSet<Integer>(d.getSeq()), data.translations.get(d.id));
		}
		// Sorted because the dataset order is shuffled.
		read.sort(null);
		assertEquals(Arrays.asList("[0, 1]=>4", "[2, 2]=>4", "[3, 0]=>5"), read);
	}

	@Test
	public void tenthsKeepTheFirstShuffledSequencesAndTheirItems() throws Exception {
		StringBuilder one = new StringBuilder(), two = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			one.append("p").append(i).append("\nq\n\n");
			two.append("r").append(i).append("\n\n");
		}
		DataConversions data = new DataConversions("2", write("c1", one.toString()) + "," + write("c2", two.toString()),
				"unused", 3);
		// With a last argument of 3, six sequences are kept, three per class here.
		assertEquals(6, data.dataset.size());
		// The two labels close allUsedItems, so labels is the code of Class1 and every item code
		// is below it.
		int labels = data.allUsedItems.size() - 2;
		assertEquals(Arrays.asList("Class1", "Class2"), data.allUsedItems.subList(labels, labels + 2));
		for (DataObject d : data.dataset) {
			assertEquals(new HashSet<Integer>(d.getSeq()), data.translations.get(d.id));
			for (int item : d.getSeq()) {
				assertTrue(item < labels);
			}
			String first = data.allUsedItems.get(d.get(0));
			// Sequences starting with a p item came from the first file and carry Class1.
			assertEquals(first.startsWith("p") ? labels : labels + 1, d.getClassLabel());
		}
		// The item list holds only the items of the kept sequences.
		HashSet<Integer> used = new HashSet<Integer>();
		for (DataObject d : data.dataset) {
			used.addAll(d.getSeq());
		}
		// Every code below labels is used by some kept sequence, so no item from a dropped
		// sequence stays in the list.
		assertEquals(labels, used.size());
	}
}
