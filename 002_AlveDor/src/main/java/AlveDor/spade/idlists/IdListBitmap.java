package AlveDor.spade.idlists;

import AlveDor.spade.items.creators.AbstractionCreator;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The vertical id-list of a pattern: a bitmap over the sequences that contain it and, for each of
 * them, the positions where the pattern ends.
 */
public class IdListBitmap {
	private final BitSet sequences = new BitSet();
	private final Map<Integer, BitSet> positions = new HashMap<Integer, BitSet>();

	public void registerAppearance(int sequence, int position) {
		sequences.set(sequence);
		BitSet ends = positions.get(sequence);
		if (ends == null) {
			ends = new BitSet();
			positions.put(sequence, ends);
		}
		ends.set(position);
	}

	/**
	 * The id-list of this pattern extended by the item whose id-list is given.
	 */
	public IdListBitmap join(IdListBitmap item, AbstractionCreator abstractionCreator) {
		IdListBitmap joined = new IdListBitmap();
		BitSet both = (BitSet) sequences.clone();
		both.and(item.sequences);
		for (int s = both.nextSetBit(0); s >= 0; s = both.nextSetBit(s + 1)) {
			BitSet ends = abstractionCreator.extend(positions.get(s), item.positions.get(s));
			if (!ends.isEmpty()) {
				joined.sequences.set(s);
				joined.positions.put(s, ends);
			}
		}
		return joined;
	}

	/**
	 * The number of sequences that contain the pattern.
	 */
	public int getSupport() {
		return sequences.cardinality();
	}

	public BitSet getSequences() {
		return sequences;
	}
}
