package com.belbelia.files.uploader.controller;

/**
 * listens for possibility changes of the configuration editor (FTP and source
 * directory)
 * 
 * 
 */
public interface ConfigurationPossibilityListener {
	
	/**
	 * callback for a global enable change notification
	 * 
	 * This method is called for all possibility changes for configuration
	 * editing ui elements. Edits may be impossible because only a certain
	 * operation like a upload can be in process.<br>
	 * <br>
	 * This method does not handle the FTP and source directory possibility of
	 * having an entered configuration. Specialized callbacks are provided for
	 * that ({@link OperationPossibilityListener}).
	 * 
	 * @param canEdit
	 *            true if the user can edit configuration data for FTP and
	 *            source directory.
	 */
	void handleConfigurationPossibilityChange(boolean canEdit);
	
}
