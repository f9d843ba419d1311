package CalviVan;

/**
 * Pairs a data object with a count of how often it is covered.
 */
public class DataAndCoverCount {
	int coverCount = 0;
	DataObject data;
	
	DataAndCoverCount(int count, DataObject dataObject){
		this.coverCount = count;
		this.data = dataObject;
	}
}
