/*
 * Hands out one shared creator whose create returns a new, empty IdListBitmap on each call.
 */
package AlveDor.spade.idlists.creators;

import AlveDor.spade.idlists.IdListBitmap;

public class IdListBitmapCreator implements IdListCreator {
	private static final IdListBitmapCreator instance = new IdListBitmapCreator();

	public static IdListBitmapCreator getInstance() {
		return instance;
	}

	@Override
	public IdListBitmap create() {
		return new IdListBitmap();
	}
}
