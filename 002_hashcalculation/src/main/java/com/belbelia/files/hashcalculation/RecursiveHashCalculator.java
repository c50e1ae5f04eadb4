package com.belbelia.files.hashcalculation;

import java.io.File;
import java.io.IOException;

/**
 * Interface for the recursive hash-calculator of directories.
 */
public interface RecursiveHashCalculator
{
	/**
	 * Method to calculate all hashes of a directory (and sub-directories)
	 * 
	 * @param directory
	 *            the directory to be calculated
	 * @param listener
	 *            the listener you want to be noticed when a hash has been
	 *            calculated
	 * @throws IOException
	 */
	void calculateHashesOfDirectory(File directory, HashCalculationListener listener) throws IOException;
}
