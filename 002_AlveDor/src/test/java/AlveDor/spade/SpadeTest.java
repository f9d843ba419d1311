/*
 * Checks SPADE, mined depth first with the sequential abstraction, on four short sequences. It
 * tests which patterns reach the support share and which sequence ids each carries, and that
 * maxLength only removes the longer patterns. It also tests the database's reading of converted
 * files and its split into ten folds.
 */
package AlveDor.spade;

import static org.junit.Assert.assertEquals;

import AlveDor.DataObject;
import AlveDor.spade.candidateGenerator.SequentialCandidateGenerator;
import AlveDor.spade.idlists.creators.IdListBitmapCreator;
import AlveDor.spade.items.Item;
import AlveDor.spade.items.Itemset;
import AlveDor.spade.items.Sequence;
import AlveDor.spade.items.creators.SequentialAbstractionCreator;
import AlveDor.spade.items.database.SequenceDatabase;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpadeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each item becomes its own itemset, and the given id is the sequence's data-object id.
	 */
	static Sequence sequence(int id, int... items) {
		Sequence s = new Sequence(id);
		for (int item : items) {
			s.addItemset(new Itemset(new Item(item)));
		}
		return s;
	}

	/**
	 * The database uses the same abstraction and id-list creator singletons that the miner does.
	 */
	static SequenceDatabase database() {
		return new SequenceDatabase(SequentialAbstractionCreator.getInstancia(), IdListBitmapCreator.getInstance());
	}

	/**
	 * Each pattern found, with the ids of the sequences that hold it.
	 */
	static Map<String, List<Integer>> mine(double support, int maxLength) {
		// 0 1 2, 0 2, 1 2 0 and 2, with ids 10 to 13.
		List<Sequence> sequences = Arrays.asList(sequence(10, 0, 1, 2), sequence(11, 0, 2), sequence(12, 1, 2, 0),
				sequence(13, 2));
		SequenceDatabase database = database();
		// This call has to come first: it sets the sequences and frequent items that runAlgorithm
		// starts from and measures support against.
		database.loadFile(sequences, support);
		Spade spade = new Spade(support, true, SequentialAbstractionCreator.getInstancia(), maxLength);
		spade.runAlgorithm(database, SequentialCandidateGenerator.getInstancia(), true, false);
		Map<String, List<Integer>> found = new TreeMap<String, List<Integer>>();
		for (AlveDor.Rule rule : spade.rules) {
			// Spade passes pattern.size() as the length, so the two must match.
			assertEquals(rule.antecedent.size(), rule.lenth, 0);
			List<Integer> ids = new ArrayList<Integer>(rule.eids);
			// Ids are sorted so the check does not depend on bitmap order. Sequence does not
			// override equals, so patterns are keyed by their text.
			ids.sort(null);
			found.put(rule.antecedent.toString(), ids);
		}
		return found;
	}

	@Test
	public void findsThePatternsInAtLeastTheSupportShare() {
		Map<String, List<Integer>> expected = new TreeMap<String, List<Integer>>();
		// With 4 sequences, 0.5 needs 2: items 0, 1 and 2 appear in 3, 2 and 4 sequences.
		expected.put("<[0]>", Arrays.asList(10, 11, 12));
		expected.put("<[1]>", Arrays.asList(10, 12));
		expected.put("<[2]>", Arrays.asList(10, 11, 12, 13));
		// <0 2> holds with a gap in 10; <0 1>, <1 0>, <2 0> are in one sequence each, below 2 of 4.
		expected.put("<[0][2]>", Arrays.asList(10, 11));
		// 1 then 2 holds in 10 (positions 1, 2) and in 12 (positions 0, 1).
		expected.put("<[1][2]>", Arrays.asList(10, 12));
		assertEquals(expected, mine(0.5, 3));
	}

	@Test
	public void maxLengthCutsTheSearch() {
		// At 0.25 one sequence is enough, so every ordered subsequence is kept, up to the
		// three-item ones.
		Map<String, List<Integer>> upToThree = mine(0.25, 3);
		assertEquals(Arrays.asList(10), upToThree.get("<[0][1][2]>"));
		assertEquals(Arrays.asList(12), upToThree.get("<[1][2][0]>"));
		Map<String, List<Integer>> upToTwo = mine(0.25, 2);
		// Counting "][" separators drops the patterns of more than two itemsets. What is left must
		// equal the run with maxLength 2.
		upToThree.keySet().removeIf(pattern -> pattern.split("\\]\\[").length > 2);
		assertEquals(upToThree, upToTwo);
	}

	@Test
	public void loadFileReadsObjectsInFileOrderWithTheLabelLast() throws Exception {
		File file = folder.newFile("converted");
		// In the first line the negatives are dropped, leaving 4 7 4 12: the last, 12, is the
		// label and the rest is the sequence.
		Files.write(file.toPath(), "ID-3 4 -1 7 -1 4 -1 12 -2 \nID-0 5 -1 11 -2 \n".getBytes("UTF-8"));
		SequenceDatabase database = database();
		database.loadFile(file.getPath());
		List<DataObject> objects = database.getDataObject();
		assertEquals(2, objects.size());
		assertEquals("label: 12, <[4][7][4]>", objects.get(0).toString());
		// The sequence carries the object's id, 3, from its ID- token.
		assertEquals(3, objects.get(0).getSeq().getId());
		assertEquals("label: 11, <[5]>", objects.get(1).toString());
	}

	@Test
	public void foldsTakeFloorOfATenthInOrderAndTheLastTheRest() {
		List<DataObject> objects = new ArrayList<DataObject>();
		// 23 objects: the first nine folds take floor(23/10) = 2 each (0 to 17), and the last
		// takes the five from 18 to 22.
		for (int i = 0; i < 23; i++) {
			objects.add(new DataObject(sequence(i, 0), 1, i));
		}
		List<List<DataObject>> folds = database().createTenthsDataSets(objects);
		assertEquals(10, folds.size());
		for (int i = 0; i < 9; i++) {
			assertEquals(objects.subList(2 * i, 2 * i + 2), folds.get(i));
		}
		assertEquals(objects.subList(18, 23), folds.get(9));
	}
}
