/*
 * Runs the PelteLor programs on generated two-class files and checks their printed averages.
 */
package PelteLor;

import static CalviVan.Programs.args;
import static CalviVan.Programs.average;
import static CalviVan.Programs.classFiles;
import static CalviVan.Programs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PelteLorProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String files() throws Exception {
		return classFiles(folder.getRoot(), 50);
	}

	@Test
	public void pelteLor2ClassifiesWithTopkMatching() throws Exception {
		// The trailing "3" is top-k and shows in the fold-9 line checked next.
		String out = run(PelteLor_2::main, args(files(), new File(folder.getRoot(), "c"), "3"));
		assertTrue(out.contains("Accuracy_MATCH ( topk3)9:"));
		assertTrue(average(out, "MATCH") >= 90);
		// Unchecked, but average fails when the CBA line is missing.
		average(out, "CBA");
	}

	@Test
	public void pelteLorScaleRunsTenSteps() throws Exception {
		String out = run(PelteLor_scale::main, args(files(), new File(folder.getRoot(), "c"), "3"));
		// Exactly ten runs report a rule average, one of them at 100 objects.
		assertEquals(10, out.split("Average Number of rules:").length - 1);
		assertTrue(out.contains("The number of data objects: 100\n"));
		assertTrue(average(out, "MATCH") >= 90);
	}

	@Test
	public void sciiTopksReportsEachTopk() throws Exception {
		String out = run(SCII_topks::main, args(files(), new File(folder.getRoot(), "c")));
		average(out, "CBA");
		// The top-1 MATCH average must still reach 90% on these separable classes.
		assertTrue(average(out, "MATCH)( topk1)") >= 90);
	}
}
