package com.belbelia.files.uploader.controller;

/**
 * listens for changes of the event activation possibility of the mainframe main
 * panel.
 * 
 */
public interface OperationPossibilityListener {
	
	/**
	 * global callback for enable status changes in the main frames main panel
	 * 
	 * Implementations retrieve the specific enable states from the
	 * Controller.
	 */
	void handleOperationPossibilityChange();
}
