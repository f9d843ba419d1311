package CalviVan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Random;

/**
 * Writes class files for the program tests and runs a program's main with its output captured.
 */
public final class Programs {

	public interface Main {
		void run(String[] args) throws Exception;
	}

	/**
	 * Two classes of perClass sequences each: class 1 holds a, b and c in that order, class 2
	 * holds x, y and z, and both have the noise items n and m scattered among them. Returns the
	 * comma-separated file list.
	 */
	public static String classFiles(File dir, int perClass) throws IOException {
		Random random = new Random(3);
		String[][] items = { { "a", "b", "c" }, { "x", "y", "z" } };
		StringBuilder files = new StringBuilder();
		for (int c = 0; c < items.length; c++) {
			StringBuilder text = new StringBuilder();
			for (int s = 0; s < perClass; s++) {
				for (String item : items[c]) {
					if (random.nextBoolean()) {
						text.append(random.nextBoolean() ? "n\n" : "m\n");
					}
					text.append(item).append('\n');
				}
				text.append('\n');
			}
			File file = new File(dir, "class" + (c + 1) + ".txt");
			Files.write(file.toPath(), text.toString().getBytes("UTF-8"));
			files.append(c == 0 ? "" : ",").append(file.getPath());
		}
		return files.toString();
	}

	/**
	 * The programs' arguments for two classes, both classifiers, itemsets of 1 to 3 items.
	 */
	public static String[] args(String files, File converted, String... topk) {
		String[] base = { "2", files, "out", "0.1,0.1", "1", "3", "0.2,0.2", converted.getPath(), "0.5", "MC" };
		String[] all = new String[base.length + topk.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(topk, 0, all, base.length, topk.length);
		return all;
	}

	public static String run(Main main, String... args) throws Exception {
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

	/**
	 * The figure of the last "Average accuracy of 10 fold cross validation(label" line.
	 */
	public static double average(String output, String label) {
		String prefix = "Average accuracy of 10 fold cross validation(" + label;
		int at = output.lastIndexOf(prefix);
		if (at < 0) {
			throw new AssertionError("no line " + prefix + " in:\n" + output);
		}
		String line = output.substring(at, output.indexOf('\n', at));
		return Double.parseDouble(line.substring(line.lastIndexOf(':') + 1, line.indexOf('%')).trim());
	}

	/**
	 * Runs a program in a new JVM and returns its exit code followed by its output.
	 */
	public static String runJava(String mainClass, String... args) throws Exception {
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = mainClass;
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), "UTF-8");
		return process.waitFor() + "\n" + output;
	}

	private Programs() {
	}
}
