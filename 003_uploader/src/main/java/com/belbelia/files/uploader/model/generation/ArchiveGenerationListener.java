/*
 * Callback notified with each archive file once it has been written.
 */
package com.belbelia.files.uploader.model.generation;

import java.io.File;

public interface ArchiveGenerationListener {
	void archiveGenerated(File archive);
}
