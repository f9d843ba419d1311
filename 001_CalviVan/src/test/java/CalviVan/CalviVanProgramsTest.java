/*
 * Runs the CalviVan top-k programs, and every program across the packages, on generated two-class
 * files, and checks the printed averages.
 */
package CalviVan;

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

public class CalviVanProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String files() throws Exception {
		return classFiles(folder.getRoot(), 50);
	}

	@Test
	public void pelteLorR1ClassifiesWithTopkMatching() throws Exception {
		// The trailing "3" is the top-k value, which also appears in the per-fold line checked
		// next.
		String out = run(PelteLor_r1::main, args(files(), new File(folder.getRoot(), "c"), "3"));
		assertTrue(out.contains("Accuracy_MATCH ( topk3)9:"));
		assertTrue(average(out, "HAR") >= 90);
		assertTrue(average(out, "MATCH") >= 90);
		assertTrue(out.contains("Average number of frequent pattern:"));
	}

	@Test
	public void pelteLorScaleR1RunsTenSteps() throws Exception {
		String out = run(PelteLor_scale_r1::main, args(files(), new File(folder.getRoot(), "c"), "3"));
		// Exactly ten average-rules lines, one per sample size, with 100 objects among the sizes.
		assertEquals(10, out.split("Average Number of rules:").length - 1);
		assertTrue(out.contains("The number of data objects: 100\n"));
		assertTrue(average(out, "MATCH") >= 90);
	}

	@Test
	public void everyProgramMinesWithAZeroFrequencyThreshold() throws Exception {
		// Items absent from a class pass a threshold of 0 and are paired like the others.
		String[] args = args(files(), new File(folder.getRoot(), "c"), "3");
		// Index 6 holds the per-class frequency thresholds, "0.2,0.2" by default.
		args[6] = "0,0";
		Programs.Main[] programs = { BraroLio.SCII2_Runner::main, BraroLio.SCII2_scalability::main,
				BraroLio.SCII_HORMONYs::main, BraroLio.CopyOfSCII_HORMONY::main, PelteLor_r1::main,
				PelteLor_scale_r1::main, SCII_topks_r1::main, PelteLor.PelteLor_2::main, PelteLor.PelteLor_scale::main,
				PelteLor.SCII_topks::main, SolraDor.SCII_scalability::main };
		for (Programs.Main program : programs) {
			// An empty label matches the last average-accuracy line that program prints.
			assertTrue(average(run(program, args), "") >= 90);
		}
	}

	@Test
	public void sciiTopksR1ReportsEveryTopk() throws Exception {
		String out = run(SCII_topks_r1::main, args(files(), new File(folder.getRoot(), "c")));
		assertTrue(average(out, "MATCH)( topk1)") >= 90);
		assertTrue(average(out, "HAR)( topk20)") >= 90);
	}
}
