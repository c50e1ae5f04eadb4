package com.belbelia.files.uploader.controller;

import java.io.File;
import java.util.List;

/**
 * listens for archive generation callbacks
 * 
 */
public interface ArchiveListGenerationListener {
	
	/**
	 * sent when the controller starts the generation of the archive list.
	 * 
	 * @param numberOfPlannedResults
	 */
	void generationStarted(int numberOfPlannedResults);
	
	/**
	 * sent when the controller produced new list of files
	 * 
	 * This list must not reflect the complete list of generated files up to
	 * this moment. It may also only contain new files. It is guaranteed to
	 * contain at least a single one, so the implementation of this method does
	 * not have to check the size of <i>files</i> before acting.
	 * 
	 * @param files
	 *            a non empty {@link List} of generated {@link File}s
	 * @see {@link #generationStarted(int)}
	 */
	void filesGenerated(List<File> files);
}
