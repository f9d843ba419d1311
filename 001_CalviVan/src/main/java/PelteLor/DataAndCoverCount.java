/*
 * Pairs one DataObject with its coverCount, both set by the constructor.
 */
package PelteLor;

public class DataAndCoverCount {
    int coverCount = 0;
    DataObject data;

    DataAndCoverCount(final int count, final DataObject dataObject) {
        coverCount = count;
        data = dataObject;
    }
}
