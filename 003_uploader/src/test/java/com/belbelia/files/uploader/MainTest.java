/*
 * Starts the application through Main.main with an empty home folder and looks for a displayed
 * MainFrame. Its components are gathered on the event thread before the window is disposed. The
 * test checks the title, five empty text fields, seven buttons in order with their enabled state,
 * and exactly one table.
 */
package com.belbelia.files.uploader;

import static org.junit.Assert.assertEquals;

import com.belbelia.files.uploader.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void firstStartShowsTheFormTheButtonsAndTheTable() throws Exception {
		System.setProperty("user.home", temp.newFolder("home").getPath());
		Main.main();

		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof MainFrame && frame.isDisplayable()) {
				final List<Component> components = new ArrayList<Component>();
				// Reads the component tree on the event thread, which owns the window after
				// Main.main.
				SwingUtilities.invokeAndWait(() -> collect(frame, components));
				frame.dispose();

				assertEquals("Download Site Update Tool", frame.getTitle());
				List<String> fields = new ArrayList<String>();
				List<String> buttons = new ArrayList<String>();
				int tables = 0;
				for (Component component : components) {
					if (component instanceof JTextField)
						fields.add(((JTextField) component).getText());
					// The exact-class check counts only plain JButton instances and skips
					// subclasses.
					if (component.getClass() == JButton.class)
						buttons.add((component.isEnabled() ? "+" : "-") + ((JButton) component).getText());
					if (component instanceof JTable)
						tables++;
				}
				assertEquals(Arrays.asList("", "", "", "", ""), fields);
				assertEquals(Arrays.asList("+validate configuration", "-save configuration", "-generate zip files",
						"-open target folder", "-simulate upload", "-upload changes", "+open log file"), buttons);
				assertEquals(1, tables);
				return;
			}
		}
		// Reached only if no displayable MainFrame was found.
		throw new AssertionError("no window opened");
	}

	private static void collect(Container container, List<Component> components) {
		// Depth-first and parent before children, so the list follows the nesting order of the
		// layout.
		for (Component component : container.getComponents()) {
			components.add(component);
			if (component instanceof Container)
				collect((Container) component, components);
		}
	}
}
