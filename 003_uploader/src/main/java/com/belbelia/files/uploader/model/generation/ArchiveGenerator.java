/*
 * Zips each top-level directory of a source directory into targetDirectory/<name>.zip. The
 * directory list is fixed in the constructor, so getNumberOfPlannedResults is known before
 * generate runs. generate then zips the directories in list order and notifies every listener
 * after each archive.
 */
package com.belbelia.files.uploader.model.generation;

import com.belbelia.files.zip.DirectoryZipper;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ArchiveGenerator {
	private final File targetDirectory;
	private final Set<ArchiveGenerationListener> listenerSet;
	private final FileFilter fileFilter;
	private final List<File> directoriesToArchive;

	public ArchiveGenerator(File sourceDirectory, File targetDirectory) {
		this.targetDirectory = targetDirectory;
		this.listenerSet = new HashSet<ArchiveGenerationListener>();

		this.fileFilter = new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				// Skips entries named .svn, and the same filter is passed to DirectoryZipper.
				// Children a, b, .svn and notes.txt yield a.zip and b.zip.
				return !".svn".equals(pathname.getName());
			}
		};

		/*
		 * find all files or directories that shall be archived:
		 */
		directoriesToArchive = new LinkedList<File>();

		// listFiles returns null if sourceDirectory is not a readable directory, so this loop then
		// throws a NullPointerException.
		for (File directory : sourceDirectory.listFiles(fileFilter)) {
			if (directory.isDirectory()) {
				directoriesToArchive.add(directory);
			}
		}
	}

	public void generate() throws IOException {
		DirectoryZipper directoryZipper = new DirectoryZipper(fileFilter);

		for (File directory : directoriesToArchive) {
			File zipFile = new File(targetDirectory, directory.getName()
					+ ".zip");

			directoryZipper.zipDirectory(directory, zipFile);

			for (ArchiveGenerationListener listener : listenerSet) {
				listener.archiveGenerated(zipFile);
			}
		}
	}

	public int getNumberOfPlannedResults() {
		return directoriesToArchive.size();
	}

	public boolean addListener(ArchiveGenerationListener e) {
		return listenerSet.add(e);
	}
}
