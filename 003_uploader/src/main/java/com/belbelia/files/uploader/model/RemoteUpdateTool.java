package com.belbelia.files.uploader.model;

import com.belbelia.files.hashcalculation.HashCalculationListener;
import com.belbelia.files.hashcalculation.RecursiveHashCalculator;
import com.belbelia.files.hashcalculation.RecursiveHashCalculatorImplementation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Brings a remote directory in line with a local one. A remote hash file holds one path and hash
 * per line, so that only new or changed files are sent and files gone locally are deleted.
 */
public class RemoteUpdateTool {

	private static final String hashFileName = "hash.txt";

	/**
	 * Generates a map with file names as keys and the hash values as values
	 * from a file containing a <b>file|space|hash</b> line for each
	 * file.
	 *
	 * @param hashFileAsString
	 *            the hash file as String that shall be parsed into a map
	 * @return the map with file paths and their hash values
	 * @throws IOException
	 */
	private static Map<String, String> hashFileToMap(String hashFileAsString)
			throws IOException {
		Map<String, String> filesToHashMap = new HashMap<String, String>();

		String readedLine;
		BufferedReader checksumFileReader = new BufferedReader(new StringReader(hashFileAsString));

		while ((readedLine = checksumFileReader.readLine()) != null) {
			// parse line - the checksum follows the last space
			int spaceIndex = readedLine.lastIndexOf(' ');
			// Lines without a space have no checksum and are skipped. File names may contain
			// spaces, because only the last space separates name from hash.
			if (spaceIndex == -1) {
				continue;
			}

			String checksum = readedLine.substring(spaceIndex + 1,
					readedLine.length());
			String filename = readedLine.substring(0, spaceIndex);

			// If a name appears twice, the later line wins.
			filesToHashMap.put(filename, checksum);
		}

		return filesToHashMap;
	}

	private static void writeHashFile(
			Map<String, String> generatedFilesToHashMap, File file)
			throws IOException {
		// Closing the PrintWriter also closes the stream. The outer finally covers a failure
		// before the writer exists.
		OutputStream outputStream = new FileOutputStream(file);
		try {
			PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
			try {
				for (Map.Entry<String, String> entry : generatedFilesToHashMap
						.entrySet()) {
					// Writes "path hash" in UTF-8, the format and encoding hashFileToMap reads back
					// after the download. readLine accepts the platform line ending written by %n.
					printWriter
							.printf("%s %s%n", entry.getKey(), entry.getValue());
				}
			} finally {
				printWriter.close();
			}
		} finally {
			outputStream.close();
		}
	}

	public static void uploadAll(Downloader downloader,
			final Uploader uploader, final File directoryToUpload,
			UploadProgressListener listener) throws IOException {
		// Uses the default hash calculator.
		uploadAll(downloader, uploader, directoryToUpload, listener,
				new RecursiveHashCalculatorImplementation());
	}

	public static void uploadAll(Downloader downloader,
			final Uploader uploader, final File directoryToUpload,
			final UploadProgressListener listener,
			RecursiveHashCalculator recursiveHashCalculator)
			throws IOException {
		// Progress steps: 0 at start, 0.05 after the hash file download, then hashing is mapped
		// into the range above 0.05, then 0.9, 0.95 and 1.0.
		listener.handleProgress(0.0);

		/*
		 * generate list with old hashes:
		 */
		String hashFileAsString = downloader.downloadAsString(hashFileName);
		final Map<String, String> remoteNameToHashMap;

		listener.handleProgress(0.05);

		remoteNameToHashMap = hashFileToMap(hashFileAsString);

		/*
		 * calculate new hashes and do uploads when hashes differ:
		 */

		// used to save the checksums
		final Map<String, String> localNameToHashMap = new HashMap<String, String>();

		HashCalculationListener hashCalculationListener = new HashCalculationListener() {

			@Override
			public void hashCalculated(File file, String hash) throws IOException {
				URI directoryToUploadURI = directoryToUpload.toURI();

				URI fileURI = file.toURI();
				// Keys are URI-relative paths, so they use '/' separators and percent-encoding,
				// e.g. a space becomes %20. The hash file stores them in the same form.
				URI relativeFileURI = directoryToUploadURI
						.relativize(fileURI);
				String relativePath = relativeFileURI.toString();

				// do upload
				String remoteHash = remoteNameToHashMap.get(relativeFileURI
						.toString());

				// Unchanged files, whose hashes match, are not sent at all.
				if (remoteHash == null) {
					// file does not exist remotely
					uploader.uploadFile(relativePath, file);
				} else if (!remoteHash.equals(hash)) {
					// file needs update
					uploader.replaceFile(relativePath, file);
				}

				// Recorded for every file, changed or not, so the new hash file lists all local
				// files and the delete pass keeps them.
				localNameToHashMap.put(relativePath, hash);
			}

			@Override
			public void handleProgress(double progress) {
				// Maps the calculator's fraction onto this run's bar, e.g. 0.5 becomes 0.05 + 0.85
				// * 0.5 = 0.475, and 1 ends at 0.9.
				listener.handleProgress(0.05 + 0.85 * progress);
			}
		};
		
		// Uploads happen inside the callback while hashing runs, so they all happen before any
		// delete.
		recursiveHashCalculator.calculateHashesOfDirectory(directoryToUpload, hashCalculationListener);

		listener.handleProgress(0.9);

		// delete remote files that were not generated locally
		for (String relativeFileURI : remoteNameToHashMap.keySet()) {

			// Must run only after every local file has been visited. Otherwise files not yet
			// hashed would look stale and be deleted.
			if (!localNameToHashMap.containsKey(relativeFileURI)) {
				uploader.deleteFile(relativeFileURI);
			}
		}

		// upload hash file if it was changed
		if (!remoteNameToHashMap.equals(localNameToHashMap)) {
			listener.handleProgress(0.95);

			File hashFileToUpload = File.createTempFile(
					"hashFileToUpload", ".txt");
			try {
				writeHashFile(localNameToHashMap, hashFileToUpload);
				uploader.replaceFile(hashFileName, hashFileToUpload);
			} finally {
				hashFileToUpload.delete();
			}
		}

		listener.handleProgress(1.0);
	}

}
