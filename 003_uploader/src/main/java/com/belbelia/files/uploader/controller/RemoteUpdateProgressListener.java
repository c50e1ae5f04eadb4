package com.belbelia.files.uploader.controller;

/**
 * Receives at most one message and one progress value per batch, on the event thread.
 */
public interface RemoteUpdateProgressListener {
	
	/**
	 * notifies a new (log, state) message from the uploader
	 * 
	 * @param message
	 *            text message
	 */
	void newMessage(String message);
	
	/**
	 * notifies the upload progress
	 * 
	 * @param progress
	 *            progress of the upload
	 */
	void madeProgress(Double progress);
	
}
