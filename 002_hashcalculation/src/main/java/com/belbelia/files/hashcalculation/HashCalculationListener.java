package com.belbelia.files.hashcalculation;

import java.io.File;
import java.io.IOException;

/**
 * In the recursive walk, handleProgress follows each hashCalculated call and reports the fraction
 * done, from 0 to 1.
 */
public interface HashCalculationListener
{
	/**
	 * Method to signal calculating has been done
	 * 
	 * @param file
	 *            the current {@link File}
	 * @param hash
	 *            the hash value
	 */
	void hashCalculated(File file, String hash) throws IOException;

	/**
	 * Method to handle the progress of calculating
	 * 
	 * @param progress
	 *            the progress. May have not been been used by hashCalculated
	 *            already
	 */
	void handleProgress(double progress);
}
