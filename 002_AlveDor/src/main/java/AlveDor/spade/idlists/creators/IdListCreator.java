package AlveDor.spade.idlists.creators;

import AlveDor.spade.idlists.IdListBitmap;

/**
 * Makes the empty id-lists that the database fills for the single items.
 */
public interface IdListCreator {
	IdListBitmap create();
}
