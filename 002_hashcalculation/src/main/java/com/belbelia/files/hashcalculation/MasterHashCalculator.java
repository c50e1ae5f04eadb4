/*
 * Picks a hasher for a named stream; the archive hasher gets this instance so it can send each
 * entry back here.
 */
package com.belbelia.files.hashcalculation;

import java.io.IOException;
import java.io.InputStream;

/**
 * The masterHashCalculator decides which calculation should be done, depending on the Entry.
 */
public class MasterHashCalculator
{
	private final SimpleHashCalculator hashCalculator = new SimpleHashCalculator();

	private final ZipFileHashCalculator zipFileHashCalculator = new ZipFileHashCalculator(this);
	
	public byte[] calculateHash(final String name, final InputStream inputStream) throws IOException
	{
		// The check is case-sensitive, so a name like LIB.JAR gets a plain digest of its raw
		// bytes.
		if(name.endsWith(".zip") || name.endsWith(".jar"))
		{
			return zipFileHashCalculator.calculateHash(inputStream);
		}
		else
		{
			return hashCalculator.calculateHash(inputStream);
		}
	}
}
