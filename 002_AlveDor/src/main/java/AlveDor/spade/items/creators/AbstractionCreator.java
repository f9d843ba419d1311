package AlveDor.spade.items.creators;

import java.util.BitSet;

/**
 * The relation by which a pattern grows by one item.
 */
public interface AbstractionCreator {
	/**
	 * Within one sequence: the positions of the new item that may extend a pattern ending at
	 * prefixEnds.
	 */
	BitSet extend(BitSet prefixEnds, BitSet itemPositions);
}
