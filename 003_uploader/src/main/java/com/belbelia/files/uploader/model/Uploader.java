/*
 * Contract for remote file operations addressed by a path relative to the remote root: add a new
 * file, overwrite an existing one, or remove one.
 */
package com.belbelia.files.uploader.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface Uploader {
	public void uploadFile(String pathWithoutRemoteRoot, File fileToUpload) throws IOException, FileNotFoundException;
	public void replaceFile(String pathWithoutRemoteRoot, File fileToUpload) throws IOException, FileNotFoundException;
	public void deleteFile(String pathWithoutRemoteRoot) throws IOException;
}
