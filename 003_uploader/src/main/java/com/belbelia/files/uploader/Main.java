/*
 * Sets Swing's platform-native look and feel before building the main window, so its components
 * pick it up.
 */
package com.belbelia.files.uploader;

import com.belbelia.files.uploader.view.MainFrame;

import javax.swing.UIManager;

public class Main {
	
	public static void main(String... args) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		new MainFrame();
	}

}
