package AlveDor.spade;

import AlveDor.Rule;
import AlveDor.spade.candidateGenerator.CandidateGenerator;
import AlveDor.spade.idlists.IdListBitmap;
import AlveDor.spade.items.Item;
import AlveDor.spade.items.Itemset;
import AlveDor.spade.items.Sequence;
import AlveDor.spade.items.creators.AbstractionCreator;
import AlveDor.spade.items.database.SequenceDatabase;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * SPADE: finds every sequential pattern of 1 to maxLength items that is in at least the support
 * share of the loaded sequences, growing each frequent pattern through the id-lists.
 */
public class Spade {
	private final double support;
	private final boolean depthFirst;
	private final AbstractionCreator abstractionCreator;
	private final int maxLength;

	/**
	 * One rule per frequent pattern, with the ids of the sequences that contain it. Mining is not
	 * by class, so the consequent is -1.
	 */
	public List<Rule> rules = new ArrayList<Rule>();

	public Spade(double support, boolean depthFirst, AbstractionCreator abstractionCreator, int maxLength) {
		this.support = support;
		this.depthFirst = depthFirst;
		this.abstractionCreator = abstractionCreator;
		this.maxLength = maxLength;
	}

	public void runAlgorithm(SequenceDatabase database, CandidateGenerator candidateGenerator, boolean savePatterns,
			boolean printResult) {
		long start = System.currentTimeMillis();
		int found = 0;
		Map<Item, IdListBitmap> frequentItems = database.getFrequentItems();
		Deque<Map.Entry<Sequence, IdListBitmap>> open = new ArrayDeque<Map.Entry<Sequence, IdListBitmap>>();
		for (Map.Entry<Item, IdListBitmap> item : frequentItems.entrySet()) {
			Sequence pattern = new Sequence(-1);
			pattern.addItemset(new Itemset(item.getKey()));
			open.addLast(new SimpleEntry<Sequence, IdListBitmap>(pattern, item.getValue()));
		}
		while (!open.isEmpty()) {
			// A stack searches depth first, a queue breadth first; both find the same patterns.
			Map.Entry<Sequence, IdListBitmap> next = depthFirst ? open.pollLast() : open.pollFirst();
			Sequence pattern = next.getKey();
			IdListBitmap idList = next.getValue();
			found++;
			if (savePatterns) {
				rules.add(new Rule(pattern, -1, pattern.size(), getIds(database, idList)));
			}
			if (pattern.size() < maxLength) {
				for (Map.Entry<Sequence, IdListBitmap> candidate : candidateGenerator
						.generateCandidates(pattern, idList, frequentItems, abstractionCreator).entrySet()) {
					if (database.isFrequent(candidate.getValue(), support)) {
						open.addLast(candidate);
					}
				}
			}
		}
		if (printResult) {
			System.out.println("SPADE: " + found + " frequent sequential patterns in "
					+ (System.currentTimeMillis() - start) + " ms");
		}
	}

	/**
	 * The ids of the data objects whose sequences hold the pattern.
	 */
	private static List<Integer> getIds(SequenceDatabase database, IdListBitmap idList) {
		List<Integer> ids = new ArrayList<Integer>();
		BitSet sequences = idList.getSequences();
		for (int s = sequences.nextSetBit(0); s >= 0; s = sequences.nextSetBit(s + 1)) {
			ids.add(database.getSequences().get(s).getId());
		}
		return ids;
	}
}
