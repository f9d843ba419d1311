/*
 * Builds the next-length candidates for SPADE's sequential growth. For each frequent item, it
 * makes a new pattern that reuses the given pattern's itemsets and ends with that item as its own
 * itemset, paired with the join of the two id-lists.
 */
package AlveDor.spade.candidateGenerator;

import AlveDor.spade.idlists.IdListBitmap;
import AlveDor.spade.items.Item;
import AlveDor.spade.items.Itemset;
import AlveDor.spade.items.Sequence;
import AlveDor.spade.items.creators.AbstractionCreator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Appends each frequent item to the pattern as a new last itemset.
 */
public class SequentialCandidateGenerator implements CandidateGenerator {
	private static final SequentialCandidateGenerator instance = new SequentialCandidateGenerator();

	public static SequentialCandidateGenerator getInstancia() {
		return instance;
	}

	@Override
	public Map<Sequence, IdListBitmap> generateCandidates(Sequence pattern, IdListBitmap idList,
			Map<Item, IdListBitmap> frequentItems, AbstractionCreator abstractionCreator) {
		// LinkedHashMap keeps the candidates in the order the frequent items are iterated.
		Map<Sequence, IdListBitmap> candidates = new LinkedHashMap<Sequence, IdListBitmap>();
		for (Map.Entry<Item, IdListBitmap> item : frequentItems.entrySet()) {
			Sequence candidate = new Sequence(-1);
			for (int k = 0; k < pattern.size(); k++) {
				// The itemset objects are shared with the pattern, since addItemset stores the
				// reference it is given.
				candidate.addItemset(pattern.get(k));
			}
			candidate.addItemset(new Itemset(item.getKey()));
			// Joining with the given abstraction yields the candidate's id-list without scanning
			// the sequences again.
			candidates.put(candidate, idList.join(item.getValue(), abstractionCreator));
		}
		return candidates;
	}
}
