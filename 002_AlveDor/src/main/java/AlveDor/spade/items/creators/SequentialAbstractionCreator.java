package AlveDor.spade.items.creators;

import java.util.BitSet;

/**
 * Each new item comes after the previous one, with any gap between them.
 */
public class SequentialAbstractionCreator implements AbstractionCreator {
	private static final SequentialAbstractionCreator instance = new SequentialAbstractionCreator();

	public static SequentialAbstractionCreator getInstancia() {
		return instance;
	}

	/**
	 * Every position of the item after the earliest end of the prefix. Prefix ends {2, 5} and
	 * item positions {1, 3, 6} give {3, 6}.
	 */
	@Override
	public BitSet extend(BitSet prefixEnds, BitSet itemPositions) {
		BitSet ends = (BitSet) itemPositions.clone();
		int first = prefixEnds.nextSetBit(0);
		if (first < 0) {
			ends.clear();
		} else {
			ends.clear(0, first + 1);
		}
		return ends;
	}
}
