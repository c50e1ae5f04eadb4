package com.belbelia.files.uploader.controller;

/**
 * model class that represents a remotely updated file a working copie
 * 
 */
public class RemoteUpdateView {
	
	/**
	 * Immutable pair of display strings; the operation text is free-form and is not checked
	 * against RemoteUpdateOperation.Type.
	 */
	private final String relativeRemotePath, operation;
	
	/**
	 * @param relativeRemotePath
	 * @param operation
	 */
	public RemoteUpdateView(String relativeRemotePath, String operation) {
		this.relativeRemotePath = relativeRemotePath;
		this.operation = operation;
	}
	
	/**
	 * @return the relativeRemotePath
	 */
	public String getRelativeRemotePath() {
		return relativeRemotePath;
	}
	
	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}
	
}
