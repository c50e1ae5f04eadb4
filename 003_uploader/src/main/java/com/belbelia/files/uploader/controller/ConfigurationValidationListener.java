package com.belbelia.files.uploader.controller;

/**
 * Called on the event thread once the validation flags and the working state are final.
 */
public interface ConfigurationValidationListener {
	
	/**
	 * callback for configuration validation end (success / fail)
	 * 
	 * The purpose of this method is, to tell the listener that the UI enable
	 * values for possibility to validate or start operations that require a
	 * valid configuration are up to date.
	 */
	void handleValidationResults();
	
}
