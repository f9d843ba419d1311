package AlveDor.spade.items.database;

import AlveDor.DataObject;
import AlveDor.spade.idlists.IdListBitmap;
import AlveDor.spade.idlists.creators.IdListCreator;
import AlveDor.spade.items.Item;
import AlveDor.spade.items.Itemset;
import AlveDor.spade.items.Sequence;
import AlveDor.spade.items.creators.AbstractionCreator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data objects read from a converted file, and the sequences to mine with their frequent
 * single items.
 */
public class SequenceDatabase {
	private final IdListCreator idListCreator;
	private final List<DataObject> dataObjects = new ArrayList<DataObject>();
	private List<Sequence> sequences = new ArrayList<Sequence>();
	private final Map<Item, IdListBitmap> frequentItems = new TreeMap<Item, IdListBitmap>();

	/**
	 * The abstraction is the one that Spade grows the patterns by; loading needs only the id-list
	 * creator.
	 */
	public SequenceDatabase(AbstractionCreator abstractionCreator, IdListCreator idListCreator) {
		this.idListCreator = idListCreator;
	}

	/**
	 * Reads one object per line, "ID-n i1 -1 i2 -1 ... label -2": the numbers before the last
	 * are the sequence, one item per itemset, and the last is the class label.
	 */
	public void loadFile(String path) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(path));
		String line;
		while ((line = in.readLine()) != null) {
			String[] tokens = line.trim().split("\\s+");
			if (!tokens[0].startsWith("ID-")) {
				continue;
			}
			int id = Integer.parseInt(tokens[0].substring(3));
			List<Integer> numbers = new ArrayList<Integer>();
			for (int k = 1; k < tokens.length; k++) {
				int n = Integer.parseInt(tokens[k]);
				if (n >= 0) {
					numbers.add(n);
				}
			}
			Sequence sequence = new Sequence(id);
			for (int k = 0; k < numbers.size() - 1; k++) {
				sequence.addItemset(new Itemset(new Item(numbers.get(k))));
			}
			dataObjects.add(new DataObject(sequence, numbers.get(numbers.size() - 1), id));
		}
		in.close();
	}

	public List<DataObject> getDataObject() {
		return dataObjects;
	}

	/**
	 * The first nine folds take floor(n/10) objects each, in order, and the last the rest.
	 */
	public List<List<DataObject>> createTenthsDataSets(List<DataObject> dataset) {
		int rows = dataset.size();
		if (rows < 10) {
			System.out.println("ERROR: only " + rows + ", therefore cannot create tenths data sets!");
			System.exit(1);
		}
		int num = rows / 10;
		List<List<DataObject>> tenthDataSets = new ArrayList<List<DataObject>>();
		for (int i = 0; i < 10; i++) {
			int end = i < 9 ? (i + 1) * num : rows;
			tenthDataSets.add(new ArrayList<DataObject>(dataset.subList(i * num, end)));
		}
		return tenthDataSets;
	}

	/**
	 * Takes the sequences to mine and keeps the items found in at least the support share of
	 * them, with their id-lists over the positions of the sequences in this list.
	 */
	public void loadFile(List<Sequence> sequences, double support) {
		this.sequences = sequences;
		Map<Item, IdListBitmap> all = new TreeMap<Item, IdListBitmap>();
		for (int s = 0; s < sequences.size(); s++) {
			for (int k = 0; k < sequences.get(s).size(); k++) {
				for (Item item : sequences.get(s).get(k).getItems()) {
					if (!all.containsKey(item)) {
						all.put(item, idListCreator.create());
					}
					all.get(item).registerAppearance(s, k);
				}
			}
		}
		frequentItems.clear();
		for (Map.Entry<Item, IdListBitmap> e : all.entrySet()) {
			if (isFrequent(e.getValue(), support)) {
				frequentItems.put(e.getKey(), e.getValue());
			}
		}
	}

	/**
	 * True when the pattern is in at least the support share of the sequences, and in one at
	 * least.
	 */
	public boolean isFrequent(IdListBitmap idList, double support) {
		return idList.getSupport() > 0 && (double) idList.getSupport() / sequences.size() >= support;
	}

	public List<Sequence> getSequences() {
		return sequences;
	}

	public Map<Item, IdListBitmap> getFrequentItems() {
		return frequentItems;
	}
}
