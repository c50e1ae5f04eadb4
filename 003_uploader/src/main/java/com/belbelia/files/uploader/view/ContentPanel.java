/*
 * Shows a progress bar above one table and drives both from Controller events. Archive generation
 * resets the table to the generated-files model and counts finished files against the planned
 * number. A remote update swaps in the operation list model and scales fractional progress onto
 * the bar.
 */
package com.belbelia.files.uploader.view;

import com.belbelia.files.uploader.controller.ArchiveListGenerationListener;
import com.belbelia.files.uploader.controller.Controller;
import com.belbelia.files.uploader.controller.RemoteUpdateOperation;
import com.belbelia.files.uploader.controller.RemoteUpdateOperationListener;
import com.belbelia.files.uploader.controller.RemoteUpdateProgressListener;

import java.awt.BorderLayout;
import java.io.File;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ContentPanel extends JPanel {

	private static final long serialVersionUID = 2928761936114918312L;

	private final JProgressBar progressBar;
	private final JTable table;
	private final FileTableModel fileTableModel;
	private final RemoteUpdateSuggestionTableModel remoteUpdateSuggestionTableModel;

	public ContentPanel(final Controller controller) {
		fileTableModel = new FileTableModel();
		remoteUpdateSuggestionTableModel = new RemoteUpdateSuggestionTableModel();

		progressBar = new JProgressBar();
		table = new JTable(fileTableModel);

		// Stretches the table to the scroll pane's full height even with few rows.
		table.setFillsViewportHeight(true);
		// A maximum and value of 1 show a full bar while no operation has run.
		progressBar.setMaximum(1);
		progressBar.setValue(1);

		// react correctly to progress handlers
		controller
				.addArchiveListGenerationListener(new ArchiveListGenerationListener() {

					@Override
					public void filesGenerated(List<File> files) {
						// The value counts archives reported so far. For example, with 3 planned
						// and one file per callback it goes 1, 2, 3, and the third call switches
						// the text.
						progressBar.setValue(progressBar.getValue()
								+ files.size());

						// finished
						if (progressBar.getValue() == progressBar.getMaximum()) {
							progressBar.setString("generated archives");
						}
					}

					@Override
					public void generationStarted(int numberOfPlannedResults) {
						// Resetting the maximum and value here lets a second generation start from
						// zero after an earlier run filled the bar.
						progressBar.setMaximum(numberOfPlannedResults);
						progressBar.setValue(0);
						progressBar.setString("generating archives");
						progressBar.setStringPainted(true);
					}

				});

		// handle table correctly
		controller
				.addArchiveListGenerationListener(new ArchiveListGenerationListener() {

					@Override
					public void filesGenerated(List<File> files) {
						fileTableModel.addFiles(files);
					}

					@Override
					public void generationStarted(int numberOfPlannedResults) {
						// The model is cleared before being set, since the table may still show
						// the remote update model from an earlier run.
						fileTableModel.reset();
						table.setModel(fileTableModel);
					}
				});

		// handle operations with remote update server
		controller
				.addRemoteUpdateOperationListener(new RemoteUpdateOperationListener() {
					
					@Override
					public void started() {
						// Same swap as for generation, but to the operation list model.
						remoteUpdateSuggestionTableModel.reset();
						table.setModel(remoteUpdateSuggestionTableModel);
					}
					
					@Override
					public void newRemoteUpdateOperations(List<RemoteUpdateOperation> remoteUpdateOperationsToAdd) {
						remoteUpdateSuggestionTableModel.addRemoteUpdateOperationList(remoteUpdateOperationsToAdd);
					}
				});

		controller.addRemoteUpdateProgressListener(new RemoteUpdateProgressListener() {
			
			@Override
			public void newMessage(String message) {
				progressBar.setString(message);
				progressBar.setStringPainted(true);
			}
			
			// JProgressBar holds ints, so fractions are scaled to a million steps; a progress of
			// 0.475 gives the value 475000.
			private final static int hugeInt = 1000000;
			@Override
			public void madeProgress(Double progress) {
				progressBar.setMaximum(hugeInt);
				progressBar.setValue((int)(hugeInt * progress));
			}
		});
		
		// layout
		this.setLayout(new BorderLayout(5, 5));

		this.add(progressBar, BorderLayout.NORTH);
		this.add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
