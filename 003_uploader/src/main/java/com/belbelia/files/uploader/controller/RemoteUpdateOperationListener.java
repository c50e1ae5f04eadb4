package com.belbelia.files.uploader.controller;

import java.util.List;

/**
 * Both methods are called on the event thread. The controller calls started first, and the lists
 * it passes are never empty.
 */
public interface RemoteUpdateOperationListener {
	
	/**
	 * called when remote file update operations have been performed or
	 * simulated.
	 * 
	 * This callback listener expects the previous view to be prepared by
	 * {@link #started()}.
	 * 
	 * @param roos
	 *            information about changed files that will now be appropriately
	 *            represented to the UI.
	 */
	void newRemoteUpdateOperations(List<RemoteUpdateOperation> roos);
	
	/**
	 * send at controller to view communication start to allow UI to prepare
	 * 
	 * The progress of the following upload will be reported by a
	 * RemoteUpdateProgressListener.
	 */
	void started();
	
}
