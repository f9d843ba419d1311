/*
 * Runs the program end to end on small generated class files. The runner and the scalability
 * driver are called in the test's JVM with System.out captured. Conversion is checked on files
 * with and without a trailing blank line. A data set too small to split into folds is run in a
 * separate JVM, so that its exit code can be read.
 */
package AlveDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlveDorProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	interface Main {
		void run(String[] args) throws Exception;
	}

	/**
	 * Both classes hold a, b and c, with noise among them: class 1 in that order, class 2 in
	 * the reverse order.
	 */
	private String[] args(int perClass) throws Exception {
		// A fixed seed writes the same files on every run, so the accuracy thresholds give stable
		// results.
		Random random = new Random(3);
		String[][] orders = { { "a", "b", "c" }, { "c", "b", "a" } };
		String files = "";
		for (int c = 0; c < 2; c++) {
			StringBuilder text = new StringBuilder();
			for (int s = 0; s < perClass; s++) {
				for (String item : orders[c]) {
					// Half the time a noise item n or m comes before a, b or c. Every sequence of
					// both classes still holds a, b and c, so only their order tells the classes
					// apart.
					if (random.nextBoolean()) {
						text.append(random.nextBoolean() ? "n\n" : "m\n");
					}
					text.append(item).append('\n');
				}
				// A blank line closes each sequence.
				text.append('\n');
			}
			File file = folder.newFile("class" + (c + 1));
			Files.write(file.toPath(), text.toString().getBytes("UTF-8"));
			// The class files go in one comma-separated argument, class 1 first.
			files += (c == 0 ? "" : ",") + file.getPath();
		}
		return new String[] { "2", files, "out", "0", "0", "3", "0.2,0.2", new File(folder.getRoot(), "converted").getPath(), "0.5" };
	}

	/**
	 * System.out is restored in finally, so a run that throws does not leave later output
	 * redirected.
	 */
	private static String run(Main main, String[] args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			main.run(args);
		} finally {
			System.setOut(out);
		}
		return captured.toString("UTF-8");
	}

	private static double lastAverage(String out) {
		String prefix = "Average accuracy 10 fold cross validation:";
		// lastIndexOf takes the last average printed. The number is the text between the prefix
		// and the next '%'.
		int at = out.lastIndexOf(prefix) + prefix.length();
		return Double.parseDouble(out.substring(at, out.indexOf('%', at)));
	}

	@Test
	public void runnerTellsTheClassesApartByItemOrder() throws Exception {
		// 30 sequences per class, 60 in all.
		String out = run(AlveDor_Runner::main, args(30));
		assertTrue(out.contains("Accuracy of fold9:"));
		assertTrue(lastAverage(out) >= 90);
		assertTrue(out.contains("Average Number of rules:"));
		assertTrue(out.contains("Runtime:"));
	}

	@Test
	public void scalabilityRunsTenGrowingSteps() throws Exception {
		// 50 per class gives 100 objects; the steps print counts from 10 up to 100.
		String out = run(AlveDor_Scalability::main, args(50));
		// Splitting on the phrase and subtracting one counts its occurrences, as long as text
		// follows the last one.
		assertEquals(10, out.split("Average Number of rules:").length - 1);
		assertTrue(out.contains("The number of data objects: 10\n"));
		assertTrue(out.contains("The number of data objects: 100\n"));
		assertTrue(lastAverage(out) >= 90);
	}

	@Test
	public void aClassFileEndingWithoutABlankLineKeepsItsLastItemsOutOfTheNextClass() throws Exception {
		File first = folder.newFile("first"), second = folder.newFile("second");
		Files.write(first.toPath(), "a\nb\n\nc\n".getBytes("UTF-8"));
		Files.write(second.toPath(), "d\n\n".getBytes("UTF-8"));
		// The expected data set has no entry for c, and d's sequence holds only d and its label.
		DataConversions conversions = new DataConversions("2", first.getPath() + "," + second.getPath(),
				new File(folder.getRoot(), "converted").getPath());
		// a, b, c and d are 0 to 3, the labels 4 and 5; c has no blank line after it.
		assertEquals(Arrays.asList(Arrays.asList(0, 1, 4), Arrays.asList(3, 5)), conversions.dataset);
	}

	@Test
	public void tooFewSequencesEndTheProgram() throws Exception {
		// 4 per class gives 8 objects, fewer than the 10 that createTenthsDataSets needs.
		String[] args = args(4);
		String[] command = new String[args.length + 4];
		// A child JVM with the same java binary and class path is used, because
		// createTenthsDataSets calls System.exit(1), which would end the test JVM.
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = "AlveDor.AlveDor_Runner";
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Error output is merged into the same stream, and reading it to the end before waitFor
		// stops a full pipe from blocking the child.
		String out = new String(process.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(1, process.waitFor());
		assertTrue(out, out.contains("ERROR: only 8, therefore cannot create tenths data sets!"));
	}
}
