/*
 * Pairs one data object with a cover count, both public fields set by the constructor.
 */
package CalviVan;

public class DataAndCoverCount {
	public int coverCount = 0;
	public DataObject data;
	
	public DataAndCoverCount(int count, DataObject dataObject){
		this.coverCount = count;
		this.data = dataObject;
	}
}
