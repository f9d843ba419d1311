/*
 * Runs the SolraDor scalability program on generated files and checks its accuracy and the
 * converted file it writes.
 */
package SolraDor;

import static CalviVan.Programs.args;
import static CalviVan.Programs.average;
import static CalviVan.Programs.classFiles;
import static CalviVan.Programs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SolraDorProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sciiScalabilityClassifiesAndWritesTheConvertedData() throws Exception {
		File converted = new File(folder.getRoot(), "converted");
		// Given the path "converted", the program writes the file read below as "converted10".
		String out = run(SCII_scalability::main, args(classFiles(folder.getRoot(), 50), converted));
		assertTrue(out.contains("End of the 10th time running."));
		assertTrue(average(out, "MATCH") >= 90);
		average(out, "CBA");
		// The eight items take codes 1 to 8 and the two labels 9 and 10, last on each line.
		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "converted10").toPath());
		// 100 lines: one per sequence, with 50 sequences in each of the two classes.
		assertEquals(100, lines.size());
		for (String line : lines) {
			// Each line must end with a label code, 9 or 10.
			assertTrue(line, line.trim().endsWith(" 9") || line.trim().endsWith(" 10"));
		}
	}
}
