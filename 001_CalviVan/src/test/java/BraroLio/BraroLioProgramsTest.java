/*
 * Runs each BraroLio program's main on generated two-class files with its output captured, then
 * checks the printed fold lines and the average accuracies. A run on a dataset that is too small
 * goes through a separate JVM so its exit code can be read.
 */
package BraroLio;

import static CalviVan.Programs.args;
import static CalviVan.Programs.average;
import static CalviVan.Programs.classFiles;
import static CalviVan.Programs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CalviVan.Programs;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BraroLioProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * 50 sequences per class, with the converted data written inside the temporary folder.
	 */
	private String[] standardArgs() throws Exception {
		return args(classFiles(folder.getRoot(), 50), new File(folder.getRoot(), "converted"));
	}

	@Test
	public void scii2RunnerClassifiesSeparableClasses() throws Exception {
		String out = run(SCII2_Runner::main, standardArgs());
		assertTrue(out.contains("Accuracy_CBA 9:"));
		assertTrue(average(out, "MATCH") >= 90);
		// No threshold is checked here, but average throws when the CBA average line is missing,
		// so the line must still be printed.
		average(out, "CBA");
		assertTrue(out.contains("Average Number of rules:"));
	}

	@Test
	public void scii2ScalabilityRunsTenSteps() throws Exception {
		String out = run(SCII2_scalability::main, standardArgs());
		// Counting the pieces after the split gives exactly ten sample-size lines, and sizes 10
		// and 100 must both appear among them.
		assertEquals(10, out.split("The number of data objects: ").length - 1);
		assertTrue(out.contains("The number of data objects: 10\n"));
		assertTrue(out.contains("The number of data objects: 100\n"));
		assertTrue(average(out, "MATCH") >= 90);
	}

	@Test
	public void sciiHarmonysClassifiesSeparableClasses() throws Exception {
		String out = run(SCII_HORMONYs::main, standardArgs());
		// The closing parenthesis keeps the prefix from also matching the HARMONY_d line.
		assertTrue(average(out, "HARMONY)") >= 90);
		assertTrue(average(out, "HARMONY_d") >= 90);
		average(out, "CBAH");
	}

	@Test
	public void copyOfSciiHarmonyClassifiesSeparableClasses() throws Exception {
		String out = run(CopyOfSCII_HORMONY::main, standardArgs());
		assertTrue(average(out, "HARMONY") >= 90);
		assertTrue(average(out, "MATCH") >= 90);
		average(out, "CBA");
	}

	@Test
	public void tooFewSequencesEndTheProgram() throws Exception {
		// 4 sequences per class gives 8 in all, which is too few for ten folds.
		String files = classFiles(folder.getRoot(), 4);
		// A new JVM lets the exit code, which must be 1 here, be read from the first output line.
		String out = Programs.runJava("BraroLio.SCII2_Runner", args(files, new File(folder.getRoot(), "c")));
		assertTrue(out, out.startsWith("1\n"));
		assertTrue(out, out.contains("ERROR: only 8, therefore cannot create tenths data sets!"));
	}
}
