package com.belbelia.files.uploader.model;

/**
 * Receives progress of a whole upload run as a fraction.
 */
public interface UploadProgressListener {
	/**
	 * Called when the progress of an operation was made.
	 * @param progress the new progress from 0.0 (0%) to 1.0 (100%)
	 */
	public void handleProgress(double progress);
}
