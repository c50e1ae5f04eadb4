/*
 * Checks the directory walker and the archive hasher from the outside. A listener turns each file
 * report into "relative/path hash" and each progress report into a list entry, so order, count and
 * format can be compared. Archives are built in memory and then hashed. They show that entry order
 * and timestamps do not change the result, while changed content or a changed entry name does.
 */
package com.belbelia.files.hashcalculation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HashCalculationTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * One calculator serves every zipHash call in a test; each call hashes a freshly built
	 * archive.
	 */
	private final MasterHashCalculator calculator = new MasterHashCalculator();

	@Test
	public void zipHashIgnoresEntryOrderAndTimesButNotContent() throws IOException {
		// Entries a.txt and dir/b.txt, both stamped at time 0; this is the reference hash for the
		// three comparisons below.
		byte[] hash = zipHash(0L, "a.txt", "A", "dir/b.txt", "B");

		// Same two entries in reverse order and with a timestamp of 1000000000000 ms, so only
		// order and times differ; the hashes must be equal.
		assertArrayEquals(hash, zipHash(1000000000000L, "dir/b.txt", "B", "a.txt", "A"));
		// Only the content of dir/b.txt changes, from B to C, so the hash must change.
		assertFalse(Arrays.equals(hash, zipHash(0L, "a.txt", "A", "dir/b.txt", "C")));
		// The content stays B but the entry is renamed to dir/c.txt, so names count toward the
		// hash.
		assertFalse(Arrays.equals(hash, zipHash(0L, "a.txt", "A", "dir/c.txt", "B")));
	}

	@Test
	public void directoryWalkIsRepeatableAndReportsProgressUpToOne() throws IOException {
		File root = temp.newFolder("root");
		write(root, "b.txt", "b");
		// b.txt is written before a.txt, so the expected order below does not come from creation
		// order.
		write(root, "a.txt", "a");
		write(root, "sub/c.txt", "c");
		List<String> files = new ArrayList<String>();
		List<Double> progress = new ArrayList<Double>();

		walk(root, files, progress);

		assertEquals(3, files.size());
		// The file in the subdirectory is expected first, then a.txt, then b.txt.
		assertTrue(files.get(0).startsWith("sub/c.txt "));
		assertTrue(files.get(1).startsWith("a.txt "));
		assertTrue(files.get(2).startsWith("b.txt "));
		// One progress report per file, each the fraction done out of 3: 1/3, 2/3, then exactly
		// 1.0.
		assertEquals(3, progress.size());
		assertEquals(1.0 / 3, progress.get(0), 1e-9);
		assertEquals(2.0 / 3, progress.get(1), 1e-9);
		assertEquals(1.0, progress.get(2), 1e-9);

		List<String> again = new ArrayList<String>();
		// A second walk over the unchanged tree must give the same names, order and hashes.
		walk(root, again, new ArrayList<Double>());
		assertEquals(files, again);
	}

	@Test
	public void fileHashIsTheSha1WithTwoDigitsPerByte() throws IOException {
		File root = temp.newFolder("root");
		write(root, "abc.txt", "abc");
		List<String> files = new ArrayList<String>();

		walk(root, files, new ArrayList<Double>());

		// 40 lowercase hex digits, two for each of the 20 digest bytes, so a byte such as 06 keeps
		// its leading zero instead of printing as 6.
		assertEquals(Arrays.asList("abc.txt a9993e364706816aba3e25717850c26c9cd0d89d"), files);
	}

	private static void walk(final File root, final List<String> files, final List<Double> progress) throws IOException {
		new RecursiveHashCalculatorImplementation().calculateHashesOfDirectory(root, new HashCalculationListener() {
			@Override
			public void hashCalculated(File file, String hash) {
				// URI relativize gives forward-slash paths such as sub/c.txt on every platform, so
				// the expected strings need no separator handling.
				files.add(root.toURI().relativize(file.toURI()) + " " + hash);
			}

			@Override
			public void handleProgress(double done) {
				progress.add(done);
			}
		});
	}

	/**
	 * Arguments come in name, content pairs: names at even indices, contents at the following odd
	 * index.
	 */
	private byte[] zipHash(long time, String... namesAndContents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				ZipEntry entry = new ZipEntry(namesAndContents[i]);
				entry.setTime(time);
				zip.putNextEntry(entry);
				zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		// The archive is read back only after the try block, because closing the ZipOutputStream
		// writes the central directory that the archive needs.
		return calculator.calculateHash("site.zip", new ByteArrayInputStream(bytes.toByteArray()));
	}

	private static void write(File root, String path, String content) throws IOException {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
