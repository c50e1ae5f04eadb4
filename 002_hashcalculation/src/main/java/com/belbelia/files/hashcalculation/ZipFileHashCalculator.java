package com.belbelia.files.hashcalculation;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Hashcalculator for .jar and .zip archives.
 * 
 * This implementation of hash-algorithm makes sure it always has the same hash value,
 * no matter in which order the entries are in the .zip or .jar.
 * 
 * The hash of a .zip/.jar looks like this:
 * SHA1( ZIP_ENTRY_1.FilenameOfEntry + SHA1(ZIP_ENTRY_1) + ZIP_ENTRY_2.FilenameOfEntry + SHA1(ZIP_ENTRY_2) ...
 */
public class ZipFileHashCalculator
{
	private final MasterHashCalculator masterHashCalculator;

	public ZipFileHashCalculator(final MasterHashCalculator masterHashCalculator)
	{
		this.masterHashCalculator = masterHashCalculator;
	}

	/**
	 * Calculates the hashValue of a .zip or .jar.
	 * Hereby is this hash independent of the order of entries.
	 *
	 * @param inputStream to compute the hash
	 * @return a byte[] representing the hash calculated
	 * @throws IOException caused by inputStream
	 */
	public byte[] calculateHash(final InputStream inputStream) throws IOException
	{
		final ZipInputStream zipInputStream = new ZipInputStream(inputStream);

		// Entries are collected sorted by name first, so reordering entries inside the archive
		// leaves the hash unchanged.
		final SortedMap<String, byte[]> nameHashMap = getHashedEntriesInSortedMap(zipInputStream);

		final MessageDigest messageDigest = SimpleHashCalculator.createMessageDigest();

		for(Map.Entry<String, byte[]> entry : nameHashMap.entrySet())
		{
			// Each name is fed before its entry hash, so the result depends on both names and
			// contents.
			messageDigest.update(entry.getKey().getBytes());
			messageDigest.update(entry.getValue());
		}
		return messageDigest.digest();
	}

	/**
	 * Hashes all entries (of .zip/.jar stream) of the .zip or .jar stream
	 * and returns them sorted by name in a map.
	 * 
	 * @param zipInputStream the .zip or .jar stream
	 * @return a map of all hashed entries
	 * @throws IOException
	 */
	private SortedMap<String, byte[]> getHashedEntriesInSortedMap(final ZipInputStream zipInputStream) throws IOException
	{
		final SortedMap<String, byte[]> nameHashMap = new TreeMap<String, byte[]>();
		while(true)
		{
			final ZipEntry zipEntry = zipInputStream.getNextEntry();
			if(zipEntry == null)
			{
				break;
			}

			final String name = zipEntry.getName();

			// This goes back through the master calculator, so a nested .zip or .jar is itself
			// hashed independently of entry order.
			final byte[] hash = masterHashCalculator.calculateHash(name, zipInputStream);

			zipInputStream.closeEntry();

			//convert to unix-path style
			final String generalName = name.replace("\\", "/");

			// Names differing only by backslash or slash count as equal. For such duplicates, the
			// later entry's hash replaces the earlier one.
			nameHashMap.put(generalName, hash);
		}
		return nameHashMap;
	}
}
