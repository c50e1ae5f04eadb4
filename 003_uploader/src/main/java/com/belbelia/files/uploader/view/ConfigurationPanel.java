/*
 * Edits the FTP connection and source directory settings held by the Controller. The fields start
 * from the controller's getters, and every text edit in any field copies all five values back to
 * the controller. Controller notifications either enable or disable all fields together, or redraw
 * red borders from the latest validation result.
 */
package com.belbelia.files.uploader.view;

import com.belbelia.files.uploader.controller.ConfigurationPossibilityListener;
import com.belbelia.files.uploader.controller.ConfigurationValidationListener;
import com.belbelia.files.uploader.controller.Controller;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ConfigurationPanel extends JPanel implements ConfigurationPossibilityListener {

	private static final long serialVersionUID = 1100891137938826738L;
	/**
	 * Red line drawn two pixels wide around fields that failed validation.
	 */
	private static final Color COLOR_INVALID = new Color(255, 50, 50);

	private final JLabel ftpHostLabel;
	private final JTextField ftpHostTextField;

	private final JLabel ftpUsernameLabel;
	private final JTextField ftpUsernameTextField;

	private final JLabel ftpPasswordLabel;
	private final JPasswordField ftpPasswordTextField;

	private final JLabel ftpTargetDirectoryLabel;
	private final JTextField ftpTargetDirectoryTextField;

	private final JLabel sourceDirectoryLabel;
	private final JTextField sourceDirectoryTextField;

	public ConfigurationPanel(final Controller controller) {
		ftpHostTextField = new JTextField(controller.getFTPHost());
		ftpHostLabel = new JLabel("ftp host:");

		ftpUsernameLabel = new JLabel("ftp username:");
		ftpUsernameTextField = new JTextField(controller.getFTPUsername());

		ftpPasswordLabel = new JLabel("ftp password:");
		ftpPasswordTextField = new JPasswordField(controller.getFTPPassword());

		ftpTargetDirectoryLabel = new JLabel("ftp target directory:");
		ftpTargetDirectoryTextField = new JTextField(
				controller.getFTPTargetDirectory());

		sourceDirectoryLabel = new JLabel("source directory:");
		sourceDirectoryTextField = new JTextField(
				controller.getSourceDirectory());

		// Registered before the fields have listeners. From then on, the controller decides
		// whether the fields are editable through handleConfigurationPossibilityChange.
		controller.addConfigurationPossibilityListener(this);

		// Two columns pair each label with the field added after it, so the add order below fixes
		// the rows.
		this.setLayout(new GridLayout(0, 2));
		this.add(ftpHostLabel);
		this.add(ftpHostTextField);
		this.add(ftpUsernameLabel);
		this.add(ftpUsernameTextField);
		this.add(ftpPasswordLabel);
		this.add(ftpPasswordTextField);
		this.add(ftpTargetDirectoryLabel);
		this.add(ftpTargetDirectoryTextField);
		this.add(sourceDirectoryLabel);
		this.add(sourceDirectoryTextField);

		ftpTargetDirectoryTextField.setToolTipText("e.g. /a/b");
		ftpHostTextField.setToolTipText("e.g. www.example.org");

		// One listener instance serves all five fields because it always writes every field, not
		// just the changed one.
		final DocumentListener documentListener = new TextFieldChangeListener(controller);

		// Listeners are attached after the fields are filled from the controller, so the initial
		// text does not trigger a write back.
		ftpHostTextField.getDocument().addDocumentListener(documentListener);
		ftpUsernameTextField.getDocument()
				.addDocumentListener(documentListener);
		ftpPasswordTextField.getDocument()
				.addDocumentListener(documentListener);
		ftpTargetDirectoryTextField.getDocument().addDocumentListener(
				documentListener);
		sourceDirectoryTextField.getDocument().addDocumentListener(
				documentListener);

		controller
				.addConfigurationValidationListener(new ConfigurationValidationListener() {

					@Override
					public void handleValidationResults() {
						// The FTP check covers host, username and password together. The target
						// directory field is never re-bordered by validation.
						if (controller.isFtpConfigurationValidated()) {
							markAsValid(ftpHostTextField);
							markAsValid(ftpUsernameTextField);
							markAsValid(ftpPasswordTextField);
						} else {
							markAsInvalid(ftpHostTextField);
							markAsInvalid(ftpUsernameTextField);
							markAsInvalid(ftpPasswordTextField);
						}

						if (controller.isSourceDirectoryValidated()) {
							markAsValid(sourceDirectoryTextField);
						} else {
							markAsInvalid(sourceDirectoryTextField);
						}
					}
				});
	}

	private void markAsInvalid(JTextField textField) {
		textField.setBorder(BorderFactory.createLineBorder(COLOR_INVALID, 2));
	}

	private void markAsValid(JTextField textField) {
		// The original border is not stored, so a fresh JTextField supplies the default
		// look-and-feel border to restore.
		textField.setBorder(new JTextField().getBorder());
	}

	private void setEnabledOfAll(boolean enabled) {
		ftpHostTextField.setEnabled(enabled);
		ftpUsernameTextField.setEnabled(enabled);
		ftpPasswordTextField.setEnabled(enabled);
		ftpTargetDirectoryTextField.setEnabled(enabled);
		sourceDirectoryTextField.setEnabled(enabled);
	}

	private final class TextFieldChangeListener implements DocumentListener {

		private final Controller controller;

		private TextFieldChangeListener(Controller controller) {
			this.controller = controller;
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			// ignore changes without text change
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			storeDataInModel();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			storeDataInModel();
		}

		/**
		 * Pushes every field, so the controller always receives the full set even when only one
		 * field changed. The password char array is turned into a String for the setter.
		 */
		public void storeDataInModel() {
			controller.setFTPHost(ftpHostTextField.getText());
			controller.setFTPUsername(ftpUsernameTextField.getText());
			controller.setFTPPassword(new String(ftpPasswordTextField.getPassword()));
			controller.setFTPTargetDirectory(ftpTargetDirectoryTextField
					.getText());

			controller.setSourceDirectory(sourceDirectoryTextField.getText());
		}
	}

	/**
	 * Enables or disables all five text fields together; the labels stay as they are.
	 */
	@Override
	public void handleConfigurationPossibilityChange(boolean configurationPossible) {
		setEnabledOfAll(configurationPossible);
	}
}
