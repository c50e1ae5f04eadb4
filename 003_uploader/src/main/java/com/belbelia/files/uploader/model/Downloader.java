/*
 * Contract for fetching a remote file's whole content as one string.
 */
package com.belbelia.files.uploader.model;

import java.io.IOException;

public interface Downloader {
	public String downloadAsString(String pathToFile) throws IOException;
}
