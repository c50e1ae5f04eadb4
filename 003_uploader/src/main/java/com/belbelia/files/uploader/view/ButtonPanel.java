/*
 * Column of seven buttons, each forwarding its click to one Controller action. Each button's
 * enabled state mirrors the controller's matching possibility query. That state is pulled once at
 * construction and again on every operation-possibility change the controller reports, so the
 * panel keeps no state of its own besides the buttons.
 */
package com.belbelia.files.uploader.view;

import com.belbelia.files.uploader.controller.Controller;
import com.belbelia.files.uploader.controller.OperationPossibilityListener;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

class ButtonPanel extends JPanel {

	private static final long serialVersionUID = -9011338970199708843L;

	/**
	 * Kept in a field because updateButtons runs again later from the possibility listener, after
	 * the constructor has returned.
	 */
	private final Controller controller;

	private final JButton validateButton;
	private final JButton saveButton;
	private final JButton generateButton;
	private final JButton openTargetFolderButton;
	private final JButton simulateUploadButton;
	private final JButton uploadChangesButton;
	private final JButton openLogFileButton;

	public ButtonPanel(final Controller controller) {
		this.controller = controller;

		this.validateButton = new JButton("validate configuration");
		this.saveButton = new JButton("save configuration");
		this.generateButton = new JButton("generate zip files");
		this.openTargetFolderButton = new JButton("open target folder");
		this.simulateUploadButton = new JButton("simulate upload");
		this.uploadChangesButton = new JButton("upload changes");
		this.openLogFileButton = new JButton("open log file");

		// Must follow the seven assignments above, since updateButtons reads every button. This
		// call sets the initial enabled states before any change notification arrives.
		updateButtons();
		controller
				.addOperationPossibilityListener(new OperationPossibilityListener() {

					@Override
					public void handleOperationPossibilityChange() {
						updateButtons();
					}
				});

		// Zero rows with one column lets GridLayout stack the buttons vertically in add order,
		// each the same size.
		this.setLayout(new GridLayout(0, 1));
		this.add(validateButton);
		this.add(saveButton);
		this.add(generateButton);
		this.add(openTargetFolderButton);
		this.add(simulateUploadButton);
		this.add(uploadChangesButton);
		this.add(openLogFileButton);

		// The listeners only delegate and do not check whether the action is possible. The
		// disabled state set by updateButtons is what stops clicks, since a disabled JButton fires
		// no action events.
		validateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.validate();
			}
		});

		saveButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				controller.save();
			}
		});

		generateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.generate();
			}
		});

		openTargetFolderButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				controller.openTargetFolder();
			}
		});

		simulateUploadButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				controller.simulateUpload();
			}
		});

		uploadChangesButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				controller.uploadChanges();
			}
		});

		openLogFileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				controller.openLogFile();
			}
		});
	}

	/**
	 * Queries the controller for each button every time, so a button changes only when the
	 * controller's answer does. Adding a button needs a line here too.
	 */
	private void updateButtons() {
		validateButton.setEnabled(controller.isValidateConfigurationPossible());
		saveButton.setEnabled(controller.isSaveConfigurationPossible());
		generateButton.setEnabled(controller.isGenerateArchivesPossible());
		openTargetFolderButton
				.setEnabled(controller.isOpenTargetFolderPossible());
		simulateUploadButton.setEnabled(controller.isSimulateUploadPossible());
		uploadChangesButton.setEnabled(controller.isUploadChangesPossible());
		openLogFileButton.setEnabled(controller.isOpenLogFilePossible());
	}
}
