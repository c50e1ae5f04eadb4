package com.belbelia.files.uploader.controller;

import java.io.File;

/**
 * model class that represents a remotely updated file working copies
 * 
 */
public class RemoteUpdateOperation {
	
	private final Type type;
	/**
	 * Null for DELETE operations, which have no local file.
	 */
	private final File localFile;
	/**
	 * Remote path exactly as passed to the Uploader callbacks.
	 */
	private final String relativePath;
	
	/**
	 * corresponds to FTP file operations
	 */
	public enum Type {
		/**
		 * STOR
		 */
		CREATE,
		
		/**
		 * STOR to existing file
		 */
		REPLACE,
		
		/**
		 * DELE / RMD
		 */
		DELETE;
	}
	
	/**
	 * @param type
	 * @param localFile
	 * @param relativePath
	 */
	public RemoteUpdateOperation(Type type, File localFile, String relativePath) {
		// No argument is checked; null values are stored as given.
		this.type = type;
		this.localFile = localFile;
		this.relativePath = relativePath;
	}
	
	/**
	 * @return the type
	 */
	public Type getType() {
		return type;
	}

	/**
	 * @return the localFile
	 */
	public File getLocalFile() {
		return localFile;
	}

	/**
	 * @return the relativePath
	 */
	public String getRelativePath() {
		return relativePath;
	}
	
}
