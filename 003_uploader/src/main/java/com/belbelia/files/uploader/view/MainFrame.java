/*
 * Builds the application window around one Controller shared by the configuration, button and
 * content panels. Each panel registers its listeners with the controller while being constructed.
 */
package com.belbelia.files.uploader.view;

import com.belbelia.files.uploader.controller.Controller;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = -1086505492513622787L;

	public MainFrame() {
		// Closing the window ends the JVM.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setTitle("Download Site Update Tool");

		final Controller controller = new Controller();

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.add(new ConfigurationPanel(controller), BorderLayout.NORTH);
		contentPane.add(new ButtonPanel(controller), BorderLayout.WEST);
		contentPane.add(new ContentPanel(controller), BorderLayout.CENTER);

		this.setSize(800, 600);
		// The frame is shown from its constructor, after all panels are in place.
		this.setVisible(true);
	}
}
