package com.belbelia.files.uploader.controller;

/**
 * internal exception that wraps framework exceptions
 * 
 */
public class UnableToSaveFileException extends Exception {

	/**
	 * A fixed serial version keeps serialized instances readable after this class is recompiled.
	 */
	private static final long serialVersionUID = -2930212616977268356L;

	/**
	 * @param cause
	 */
	public UnableToSaveFileException(Throwable cause) {
		super(cause);
	}
	
}
