package AlveDor.spade.candidateGenerator;

import AlveDor.spade.idlists.IdListBitmap;
import AlveDor.spade.items.Item;
import AlveDor.spade.items.Sequence;
import AlveDor.spade.items.creators.AbstractionCreator;

import java.util.Map;

/**
 * Grows a frequent pattern into the candidates of the next length.
 */
public interface CandidateGenerator {
	/**
	 * Each extension of pattern by one of the frequent items, with its id-list, in the items'
	 * order.
	 */
	Map<Sequence, IdListBitmap> generateCandidates(Sequence pattern, IdListBitmap idList,
			Map<Item, IdListBitmap> frequentItems, AbstractionCreator abstractionCreator);
}
