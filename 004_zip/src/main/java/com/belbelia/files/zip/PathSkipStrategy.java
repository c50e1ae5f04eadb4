/*
 * Reports whether a given path should be skipped.
 */
package com.belbelia.files.zip;

import java.io.File;

public interface PathSkipStrategy {
    boolean pathToSkip(final File pathName);
}
