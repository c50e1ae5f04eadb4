/*
 * Runs the Controller against an in-memory FakeFtpServer bound to the loopback address on port 21,
 * with user.home pointed at a fresh temporary folder. Session fills in the form, registers itself
 * as every listener and starts each action on the Swing event thread. It waits for the
 * configuration-possibility flag to drop and rise again, and records the planned zips and the
 * reported remote operations. The tests cover validation, saving and reloading the configuration,
 * and zip generation per top-level folder. They also cover the CREATE, REPLACE and DELETE plan
 * derived from the server's hash.txt, and uploads that fail or lack a hash file.
 */
package com.belbelia.files.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbelia.files.hashcalculation.HashCalculationListener;
import com.belbelia.files.hashcalculation.RecursiveHashCalculatorImplementation;
import com.belbelia.files.uploader.controller.ArchiveListGenerationListener;
import com.belbelia.files.uploader.controller.ConfigurationPossibilityListener;
import com.belbelia.files.uploader.controller.Controller;
import com.belbelia.files.uploader.controller.RemoteUpdateOperation;
import com.belbelia.files.uploader.controller.RemoteUpdateOperationListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * Drives the {@link Controller} as the window's buttons and panels do, against an FTP server on
 * port 21 of the loopback address.
 */
public class ControllerTest {

	/**
	 * Shared by the server account and the Session form, so changing it keeps both in step.
	 */
	private static final String PASSWORD = "secret";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final UnixFakeFileSystem fileSystem = new UnixFakeFileSystem();
	private final FakeFtpServer server = new FakeFtpServer() {
		{
			// Binds the control socket to the loopback address with a backlog of 50, so the server
			// is reachable only from this machine.
			serverSocketFactory = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		}
	};
	private File source;

	@Before
	public void startServer() throws Exception {
		// Each test gets an empty home folder before any Controller is created, so no saved
		// configuration leaks between tests.
		System.setProperty("user.home", temp.newFolder("home").getPath());
		source = temp.newFolder("source");
		// /pub is the target directory every Session configures, so it must exist before the
		// controller logs in.
		fileSystem.add(new DirectoryEntry("/pub"));
		server.setServerControlPort(21);
		server.addUserAccount(new UserAccount("tester", PASSWORD, "/"));
		server.setFileSystem(fileSystem);
		// start() can return before the socket listens; the loop polls every 10 ms until the
		// server reports it has started.
		server.start();
		while (!server.isStarted())
			Thread.sleep(10);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void validateChecksTheFtpLoginAndTheSourceDirectory() throws Exception {
		Session session = new Session(source.getPath());
		session.run(session.controller::validate);
		assertTrue(session.controller.isFtpConfigurationValidated());
		assertTrue(session.controller.isSourceDirectoryValidated());
		assertTrue(session.controller.isGenerateArchivesPossible());
		assertTrue(session.controller.isSaveConfigurationPossible());

		// A wrong password fails only the FTP check; the source check stays true, and generating
		// archives needs both.
		session.controller.setFTPPassword("wrong");
		session.run(session.controller::validate);
		assertFalse(session.controller.isFtpConfigurationValidated());
		assertTrue(session.controller.isSourceDirectoryValidated());
		assertFalse(session.controller.isGenerateArchivesPossible());

		session.controller.setFTPPassword(PASSWORD);
		// An empty source directory fails only the source check, with the correct password
		// restored.
		session.controller.setSourceDirectory("");
		session.run(session.controller::validate);
		assertTrue(session.controller.isFtpConfigurationValidated());
		assertFalse(session.controller.isSourceDirectoryValidated());
	}

	@Test
	public void savedConfigurationIsReadByTheNextStart() throws Exception {
		Session session = new Session(source.getPath());
		// Called through invokeAndWait alone, and the reload below relies on the save having
		// finished when that call returns.
		SwingUtilities.invokeAndWait(session.controller::save);

		// A new Controller reads back what the save wrote, including the /pub target and the
		// source path.
		Controller next = new Controller();
		assertEquals("localhost", next.getFTPHost());
		assertEquals("tester", next.getFTPUsername());
		assertEquals(PASSWORD, next.getFTPPassword());
		assertEquals("/pub", next.getFTPTargetDirectory());
		assertEquals(source.getPath(), next.getSourceDirectory());

		// The tests run with a default charset other than UTF-8, see the module's pom.
		session.controller.setSourceDirectory("/srv/B\u00fccher");
		SwingUtilities.invokeAndWait(session.controller::save);
		// A path containing ü must come back unchanged.
		assertEquals("/srv/B\u00fccher", new Controller().getSourceDirectory());
	}

	@Test
	public void generateZipsEachTopLevelFolderWithoutSvn() throws Exception {
		write("docs/a.txt", "a");
		write("docs/sub/b.txt", "b");
		write("docs/.svn/entries", "svn");
		write("images/i.png", "i");
		write("top.txt", "top");
		// top.txt and the root .svn are not folders under the source, and docs/.svn lies inside a
		// folder, so none of the three may show up in any archive.
		write(".svn/entries", "svn");

		Session session = new Session(source.getPath());
		session.run(session.controller::generate);

		// Two planned results, one per top-level folder: docs and images.
		assertEquals(2, session.plannedResults);
		Map<String, File> zips = session.generatedFiles();
		assertEquals(new TreeSet<String>(Arrays.asList("docs.zip", "images.zip")), zips.keySet());
		// Entry names are relative to the zipped folder, with sub/b.txt keeping its subfolder and
		// .svn/entries left out.
		assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "sub/b.txt")), entries(zips.get("docs.zip")));
		assertEquals(Collections.singleton("i.png"), entries(zips.get("images.zip")));
		try (ZipFile zip = new ZipFile(zips.get("docs.zip")); InputStream in = zip.getInputStream(zip.getEntry("sub/b.txt"))) {
			assertEquals("b", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void simulateUploadReportsTheChangesAndLeavesTheServerAlone() throws Exception {
		Session session = prepareChangedServer();
		Map<String, String> before = remoteContents();

		session.run(session.controller::simulateUpload);

		// added.zip is not in hash.txt, changed.zip has a stale hash, gone.zip is no longer
		// generated, and hash.txt itself is replaced last.
		assertEquals(Arrays.asList("CREATE added.zip", "REPLACE changed.zip", "DELETE gone.zip", "REPLACE hash.txt"),
				session.operations);
		// The server's names and bytes are compared before and after, so simulation must leave
		// them all unchanged.
		assertEquals(before, remoteContents());
	}

	@Test
	public void uploadChangesSendsNewAndChangedZipsAndDeletesStaleOnes() throws Exception {
		Session session = prepareChangedServer();
		Map<String, File> local = session.generatedFiles();

		session.run(session.controller::uploadChanges);

		assertEquals(Arrays.asList("CREATE added.zip", "REPLACE changed.zip", "DELETE gone.zip", "REPLACE hash.txt"),
				session.operations);
		assertEquals(new TreeSet<String>(Arrays.asList("added.zip", "changed.zip", "hash.txt", "same.zip")),
				remoteContents().keySet());
		assertArrayEquals(Files.readAllBytes(local.get("added.zip").toPath()), remote("added.zip"));
		assertArrayEquals(Files.readAllBytes(local.get("changed.zip").toPath()), remote("changed.zip"));
		// same.zip keeps its old remote bytes because its hash in hash.txt matched, so the
		// decision rests on hash.txt and not on the remote content.
		assertEquals("old same", new String(remote("same.zip"), StandardCharsets.UTF_8));
		Map<String, String> listed = new HashMap<String, String>();
		// hash.txt holds one "name hash" line per archive, separated by \n; the parsed map must
		// equal the hashes of the generated folder.
		for (String line : new String(remote("hash.txt"), StandardCharsets.UTF_8).split("\n"))
			listed.put(line.split(" ")[0], line.split(" ")[1]);
		assertEquals(hashes(local.get("same.zip").getParentFile()), listed);

		session.run(session.controller::generate);
		session.run(session.controller::uploadChanges);
		// After regenerating, hash.txt already matches every archive, so the second upload reports
		// no operation.
		assertEquals(Collections.emptyList(), session.operations);
	}

	@Test
	public void uploadStopsWhenTheServerCannotDelete() throws Exception {
		Session session = prepareChangedServer();
		// Removing gone.zip from the server makes the planned DELETE fail.
		fileSystem.delete("/pub/gone.zip");
		String hashFile = new String(remote("hash.txt"), StandardCharsets.UTF_8);

		session.run(session.controller::uploadChanges);

		// Only the two operations before the failed delete are reported, and hash.txt keeps its
		// earlier content.
		assertEquals(Arrays.asList("CREATE added.zip", "REPLACE changed.zip"), session.operations);
		assertEquals(hashFile, new String(remote("hash.txt"), StandardCharsets.UTF_8));
	}

	@Test
	public void hashFileKeepsNonAsciiNames() throws Exception {
		write("b\u00fccher/a.txt", "a");
		// An empty hash.txt lets the upload run without any known archives.
		fileSystem.add(new FileEntry("/pub/hash.txt", ""));
		Session session = new Session(source.getPath());
		session.run(session.controller::generate);
		session.run(session.controller::uploadChanges);
		assertEquals(Arrays.asList("CREATE b\u00fccher.zip", "REPLACE hash.txt"), session.operations);

		session.run(session.controller::generate);
		// The second round reports nothing only if bücher survived being written to hash.txt and
		// read back.
		session.run(session.controller::uploadChanges);
		assertEquals(Collections.emptyList(), session.operations);
	}

	@Test
	public void uploadWithoutHashFileChangesNothing() throws Exception {
		write("docs/a.txt", "a");
		// No hash.txt exists on the server; the upload reports no operations and leaves old.zip as
		// it was.
		fileSystem.add(new FileEntry("/pub/old.zip", "old"));
		Session session = new Session(source.getPath());
		session.run(session.controller::generate);

		session.run(session.controller::uploadChanges);

		assertEquals(Collections.emptyList(), session.operations);
		assertEquals(Collections.singletonMap("old.zip", "old"), remoteContents());
	}

	/**
	 * Generates same.zip, changed.zip and added.zip; the server's hash file names same.zip with its
	 * current hash, changed.zip with an old one, and gone.zip, which is no longer generated.
	 */
	private Session prepareChangedServer() throws Exception {
		write("same/s.txt", "same");
		write("changed/c.txt", "new");
		write("added/a.txt", "added");
		Session session = new Session(source.getPath());
		session.run(session.controller::generate);
		// Uses the same directory hasher as the controller, so same.zip's line matches exactly.
		String sameHash = hashes(session.generatedFiles().get("same.zip").getParentFile()).get("same.zip");

		fileSystem.add(new FileEntry("/pub/same.zip", "old same"));
		fileSystem.add(new FileEntry("/pub/changed.zip", "old"));
		fileSystem.add(new FileEntry("/pub/gone.zip", "gone"));
		// A hash of 0 is shorter than any 40-digit hex hash, so changed.zip and gone.zip can never
		// match a generated archive.
		fileSystem.add(new FileEntry("/pub/hash.txt", "same.zip " + sameHash + "\nchanged.zip 0\ngone.zip 0\n"));
		return session;
	}

	private void write(String path, String content) throws IOException {
		File file = new File(source, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Sorted entry names of an archive, so comparisons do not depend on the order inside the
	 * archive.
	 */
	private static TreeSet<String> entries(File zipFile) throws IOException {
		TreeSet<String> names = new TreeSet<String>();
		try (ZipFile zip = new ZipFile(zipFile)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
				names.add(e.nextElement().getName());
		}
		return names;
	}

	/**
	 * Keys are bare file names, matching the first column of hash.txt.
	 */
	private static Map<String, String> hashes(File directory) throws IOException {
		final Map<String, String> hashes = new HashMap<String, String>();
		new RecursiveHashCalculatorImplementation().calculateHashesOfDirectory(directory, new HashCalculationListener() {
			@Override
			public void hashCalculated(File file, String hash) {
				hashes.put(file.getName(), hash);
			}

			@Override
			public void handleProgress(double progress) {
			}
		});
		return hashes;
	}

	private byte[] remote(String name) throws IOException {
		return ((FileEntry) fileSystem.getEntry("/pub/" + name)).createInputStream().readAllBytes();
	}

	private Map<String, String> remoteContents() throws IOException {
		Map<String, String> contents = new HashMap<String, String>();
		for (Object name : fileSystem.listNames("/pub"))
			contents.put((String) name, new String(remote((String) name), StandardCharsets.ISO_8859_1));
		return contents;
	}

	/**
	 * A controller filled in as the form does, with listeners that record what the panels are
	 * told.
	 */
	private static final class Session implements ConfigurationPossibilityListener, ArchiveListGenerationListener,
			RemoteUpdateOperationListener {

		final Controller controller = new Controller();
		final List<String> operations = new ArrayList<String>();
		final List<File> files = new ArrayList<File>();
		/**
		 * Stays at -1 until generationStarted runs, so a generate that never started fails the
		 * count check.
		 */
		int plannedResults = -1;
		/**
		 * Set while the controller has the form locked; finished gets one permit each time the
		 * lock is lifted again.
		 */
		private boolean working = false;
		private final Semaphore finished = new Semaphore(0);

		Session(String sourceDirectory) {
			controller.addConfigurationPossibilityListener(this);
			controller.addArchiveListGenerationListener(this);
			controller.addRemoteUpdateOperationListener(this);
			controller.setFTPHost("localhost");
			controller.setFTPUsername("tester");
			controller.setFTPPassword(PASSWORD);
			controller.setFTPTargetDirectory("/pub");
			controller.setSourceDirectory(sourceDirectory);
		}

		/**
		 * Starts the task on the event thread, as a button does, and waits until the controller
		 * is idle again and the last published chunks are delivered.
		 */
		void run(Runnable task) throws Exception {
			SwingUtilities.invokeAndWait(task);
			// If the task never locks and then unlocks the form, no permit arrives and the
			// assertion fails after 30 seconds.
			assertTrue("task did not finish", finished.tryAcquire(30, TimeUnit.SECONDS));
			// The pause and the empty invokeAndWait let results still queued on the event thread
			// reach the lists before assertions read them.
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> {
			});
		}

		Map<String, File> generatedFiles() {
			Map<String, File> byName = new HashMap<String, File>();
			for (File file : files)
				byName.put(file.getName(), file);
			return byName;
		}

		@Override
		public void handleConfigurationPossibilityChange(boolean canEdit) {
			// Only a false followed by a true counts as a finished task; a true with no false
			// before it releases nothing.
			if (!canEdit) {
				working = true;
			} else if (working) {
				working = false;
				finished.release();
			}
		}

		@Override
		public void generationStarted(int numberOfPlannedResults) {
			plannedResults = numberOfPlannedResults;
			// Cleared at each start, so a repeated generate replaces the list instead of adding to
			// it.
			files.clear();
		}

		@Override
		public void filesGenerated(List<File> generated) {
			files.addAll(generated);
		}

		@Override
		public void started() {
			// Cleared at each start, so the lists of operations belong only to the latest upload
			// or simulation.
			operations.clear();
		}

		@Override
		public void newRemoteUpdateOperations(List<RemoteUpdateOperation> roos) {
			for (RemoteUpdateOperation roo : roos)
				operations.add(roo.getType() + " " + roo.getRelativePath());
		}
	}
}
