/*
 * Wraps a single Apache Commons Net FTPClient that is bound to one host and one set of
 * credentials. connect must succeed before the file calls are made, and disconnect logs out and
 * then closes the connection. Each file call prefixes the caller's path with the directory prefix
 * and a "/". A download first checks that the path lists exactly one entry, then reads the whole
 * file into memory and decodes it as UTF-8. Failures that the library reports as false are
 * rethrown as IOException.
 */
package com.belbelia.files.ftp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.nio.charset.Charset;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class SimpleFTPClient {

	private final String host;
	private final String directoryPrefix;
	private final String username;
	private final String password;
	private final FTPClient ftp;

	public SimpleFTPClient(final String host, final String directoryPrefix, final String username, final String password) throws IOException {
		this.host = host;
		this.directoryPrefix = directoryPrefix;
		this.username = username;
		this.password = password;
		this.ftp = new FTPClient();
	}

	public void connect() throws SocketException, IOException {
		ftp.connect(host);
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		boolean loginSuccessful = false;
		try {
			loginSuccessful = ftp.login(username, password);
			if (!loginSuccessful) {
				throw new IOException("ftp login failed");
			}
			if (!ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
				throw new IOException("upload failed, as content type can't be set to binary.");
			}
		} finally {
			// This covers both a rejected login and an exception thrown by login, and it drops the
			// socket so that a later connect starts fresh.
			if (!loginSuccessful) {
				ftp.disconnect();
			}
		}
	}

	public void disconnect() throws IOException {
		if (ftp.isConnected()) {
			try {
				ftp.logout();
			} finally {
				ftp.disconnect();
			}
		}
	}

	public void uploadFile(String remotePath, final File localFile) throws IOException, FileNotFoundException {
		remotePath = directoryPrefix + "/" + remotePath;
		final FileInputStream fileInputStream = new FileInputStream(localFile);
		try {
			final BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
			final boolean success = ftp.storeFile(remotePath, bufferedInputStream);
			if (!success) {
				throw new IOException("upload failed");
			}
		} finally {
			// Only the file stream holds an OS resource, so closing it is enough even when
			// storeFile fails.
			fileInputStream.close();
		}
	}

	public void deleteFile(String remotePath) throws IOException {
		// Like uploadFile, a "/" is inserted: prefix "/pub" and "a.txt" give "/pub/a.txt".
		remotePath = directoryPrefix + "/" + remotePath;
		if (!ftp.deleteFile(remotePath)) {
			throw new IOException("delete failed");
		}
	}

	public String downloadAsUTF8String(String remotePath) throws IOException {
		remotePath = directoryPrefix + "/" + remotePath;
		if (fileExists(remotePath) == false) {
			throw new FileNotFoundException("Unable to find remote file");
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
		try {
			final boolean success = ftp.retrieveFile(remotePath, bufferedOutputStream);
			if (success == false) {
				throw new IOException("Unable to retrieve file");
			}
		} finally {
			// Closing flushes the buffered bytes into outputStream, which toByteArray needs to
			// return the complete content.
			bufferedOutputStream.close();
		}
		return new String(outputStream.toByteArray(), Charset.forName("UTF-8"));
	}

	private boolean fileExists(final String remotePath) throws IOException {
		final FTPFile[] filesWithThatName = ftp.listFiles(remotePath);
		// A path that lists zero entries or several entries counts as missing.
		return filesWithThatName.length == 1;
	}
}
