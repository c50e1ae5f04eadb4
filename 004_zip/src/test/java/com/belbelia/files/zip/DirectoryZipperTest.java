/*
 * Zipping a directory that does not exist must fail with an IOException whose message names that
 * directory.
 */
package com.belbelia.files.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryZipperTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void zippingAMissingDirectoryFailsWithAnIOException() throws IOException {
        File missing = new File(temp.getRoot(), "missing");
        try {
            // The filter accepts every file, and newFile gives an existing, empty target, so only
            // the missing source can cause the failure.
            new DirectoryZipper(file -> true).zipDirectory(missing, temp.newFile("missing.zip"));
            fail("no IOException");
        } catch (IOException e) {
            assertEquals("IOException while zipping: missing", e.getMessage());
        }
    }
}
