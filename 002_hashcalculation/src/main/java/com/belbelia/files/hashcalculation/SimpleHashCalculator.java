/*
 * Feeds a stream through a SHA-1 digest in 1 KB reads and returns the raw 20-byte result. The
 * stream is read to its end but not closed, so the caller keeps ownership.
 */
package com.belbelia.files.hashcalculation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleHashCalculator
{

	public byte[] calculateHash(final InputStream inputStream) throws IOException
	{
		final MessageDigest messageDigest = createMessageDigest();
		final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

		final byte[] buffer = new byte[1024];
		while(true)
		{
			final int readedBytes = bufferedInputStream.read(buffer);
			if(readedBytes == -1)
			{
				break;
			}

			messageDigest.update(buffer, 0, readedBytes);
		}

		return messageDigest.digest();
	}

	public static MessageDigest createMessageDigest()
	{
		try
		{
			// Every Java platform must provide SHA-1, so the checked exception is wrapped rather
			// than declared.
			return MessageDigest.getInstance("SHA-1");
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new RuntimeException(e);
		}
	}

}
