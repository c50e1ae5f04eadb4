/*
 * Walks a directory tree depth-first, hashing each regular file through the shared master hasher
 * and giving the listener its lowercase hex hash. Each directory splits its progress share evenly
 * among its sorted entries, so after each file the reported progress is the end of that file's
 * slice, between 0 and 1. Paths that are neither a directory nor a file are skipped and report no
 * progress.
 */
package com.belbelia.files.hashcalculation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * RecursiveHashCalculator implementation class.
 */
public class RecursiveHashCalculatorImplementation implements RecursiveHashCalculator
{
	private final MasterHashCalculator hashCalculator = new MasterHashCalculator();


	@Override
	public void calculateHashesOfDirectory(final File directory, final HashCalculationListener listener)
		throws IOException
	{
		if(!directory.isDirectory())
		{
			throw new IllegalArgumentException(directory + " is not a directory");
		}

		handleDirectory(directory, listener, 0, 1);
	}

	protected void handlePath(final File path, final HashCalculationListener listener, final double startProgress,
		final double progressSize) throws IOException
	{
		if(path.isDirectory())
		{
			handleDirectory(path, listener, startProgress, progressSize);
		}
		else if(path.isFile())
		{
			handleFile(path, listener, startProgress, progressSize);
		}
	}

	/**
	 * Method handling a directory.
	 * 
	 * @param directory
	 *            the directory
	 */
	private void handleDirectory(final File directory, final HashCalculationListener listener,
		final double startProgress, final double progressSize) throws IOException
	{
		File[] files = directory.listFiles();
		if(files == null)
		{
			// listFiles returns null on an I/O error, so the failure is raised here rather than
			// skipped.
			throw new IOException("Unable to list directory " + directory);
		}
		// Sorting fixes the visit order: directories first, then by path.
		Arrays.sort(files, FILE_COMPARATOR);

		// Example: a share of 0.5 over 4 entries gives 0.125 each, so entry 2 starts at start +
		// 0.25. An empty directory divides by zero, but the loop then never runs.
		double entryProgressSize = progressSize / files.length;

		for(int i = 0; i < files.length; i++)
		{
			File file = files[i];
			handlePath(file, listener, startProgress + i * entryProgressSize, entryProgressSize);
		}
	}

	/**
	 * Method handling a file.
	 * 
	 * @param file
	 *            the file
	 */
	private void handleFile(final File file, final HashCalculationListener listener, final double startProgress,
		final double progressSize) throws IOException
	{
		final InputStream inputStream = new FileInputStream(file);
		
		try
		{
			final byte[] hashByteArray = hashCalculator.calculateHash(file.getName(), inputStream);
			
			listener.hashCalculated(file, byteArrayToHexString(hashByteArray));
			// Reported after the hash, as the end of this file's slice.
			listener.handleProgress(startProgress + progressSize);
		}
		finally
		{
			// In finally, so the file is closed even if hashing or the listener throws.
			inputStream.close();
		}
	}

	/**
	 * Method parsing a byte-array into a string as Hex.
	 */
	private static String byteArrayToHexString(byte[] array)
	{
		StringWriter stringWriter = new StringWriter();
		PrintWriter printer = new PrintWriter(stringWriter);

		for(byte b : array)
		{
			// For a byte, %02x prints two unsigned hex digits, so -1 becomes ff.
			printer.printf("%02x", b);
		}

		return stringWriter.toString();
	}

	/**
	 * Internal static private class to compare files.
	 */
	private final static class DirectoryFirstComparator implements Comparator<File>
	{
		@Override
		public int compare(final File o1, final File o2)
		{
			if(o1.isDirectory() && o2.isFile())
			{
				return -1;
			}

			if(o1.isFile() && o2.isDirectory())
			{
				return 1;
			}

			return o1.compareTo(o2);
		}
	}

	/**
	 * FileComparator.
	 */
	static final Comparator<File> FILE_COMPARATOR = new DirectoryFirstComparator();
}
