/*
 * Swing panel where the user picks input files and turns them into encoding queue entries. The
 * list shows the model owned by the shared InputFilesManager, and the remove, clear and browse
 * buttons change the files only through that manager. The browse dialog opens in the configured
 * input directory and stores the directory of the last chosen file. The auto-load-subtitle
 * checkbox sends its state to the shared SubtitleTemplatesView once at construction and again on
 * each toggle. makeQueue walks the manager's files from a reset and adds one QueueData per file,
 * and mergeQueue reports the merge checkbox.
 */
package MelneRio.inputManagement;

import MelneRio.ConfigManager;
import MelneRio.StartApp;
import MelneRio.TemplateManagement.SubtitleTemplatesView;
import MelneRio.utils.QueueData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

@SuppressWarnings("serial")
public class InputFilesView extends javax.swing.JPanel implements InputView {


	public InputFilesView() {
		initComponents();
		subtitleTemplatesView = SubtitleTemplatesView.getSubtitleTemplateView();
		// This must run after initComponents, which creates the checkbox. The checkbox is selected
		// before its listener is registered, so no event carries that initial state; this call
		// sends it instead.
		subtitleTemplatesView.setSubtitlesEnabled(jCheckBox_AutoLoadSubtitle.isSelected());
		// configManager is only read by the browse handler, so setting it after the components are
		// built is enough.
		configManager = ConfigManager.getConfigManager();

	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel_FilesContainer = new JPanel();
		jPanel_addFilesLeft = new JPanel();
		jScrollPane_addFiles = new JScrollPane();
		// listModel_addfiles already holds the manager's model here, because field initializers
		// run before the constructor body. The list therefore displays the manager's data rather
		// than a copy kept by this panel.
		jList_InputFilesList = new JList<String>(listModel_addfiles);
		jPanel_addFilesRight = new JPanel();
		jPanel_addFilesBottom = new JPanel();
		jPanel_addFilesButons = new JPanel();
		jPanel41 = new JPanel();
		jCheckBox_mergeOutput = new JCheckBox();
		jLabel13 = new JLabel();
		jPanel40 = new JPanel();
		jButton_removeFile = new JButton();
		jButton_ClearList = new JButton();
		jButton_BrowseInputFileName = new JButton();
		jPanel_autoLoadSubs = new JPanel();
		jLabel_AutoLoadSub = new JLabel();
		jCheckBox_AutoLoadSubtitle = new JCheckBox();

		setMaximumSize(new Dimension(1000, Integer.MAX_VALUE));
		setMinimumSize(new Dimension(100, 300));
		setName("Form"); // NOI18N
		setPreferredSize(new Dimension(200, 310));
		setLayout(new BorderLayout());

		// Every text, font and tooltip below is looked up by key in the application framework's
		// resource map for this class.
		ResourceMap resourceMap = Application.getInstance(StartApp.class).getContext()
				.getResourceMap(InputFilesView.class);
		jPanel_FilesContainer
				.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanel_FilesContainer.border.title"))); // NOI18N
		jPanel_FilesContainer.setMaximumSize(new Dimension(1024, 300));
		jPanel_FilesContainer.setMinimumSize(new Dimension(100, 300));
		jPanel_FilesContainer.setName("jPanel_FilesContainer"); // NOI18N
		jPanel_FilesContainer.setPreferredSize(new Dimension(676, 300));
		jPanel_FilesContainer.setLayout(new BorderLayout());

		jPanel_addFilesLeft.setName("jPanel_addFilesLeft"); // NOI18N

		jPanel_FilesContainer.add(jPanel_addFilesLeft, BorderLayout.WEST);

		jScrollPane_addFiles.setMaximumSize(new Dimension(1000, 300));
		jScrollPane_addFiles.setName("jScrollPane_addFiles"); // NOI18N
		jScrollPane_addFiles.setPreferredSize(new Dimension(30, 131));

		jList_InputFilesList.setName("jList_InputFilesList"); // NOI18N
		jScrollPane_addFiles.setViewportView(jList_InputFilesList);

		jPanel_FilesContainer.add(jScrollPane_addFiles, BorderLayout.CENTER);

		jPanel_addFilesRight.setName("jPanel_addFilesRight"); // NOI18N

		jPanel_FilesContainer.add(jPanel_addFilesRight, BorderLayout.EAST);

		jPanel_addFilesBottom.setName("jPanel_addFilesBottom"); // NOI18N
		jPanel_addFilesBottom.setLayout(new BoxLayout(jPanel_addFilesBottom, BoxLayout.Y_AXIS));

		jPanel_addFilesButons.setName("jPanel_addFilesButons"); // NOI18N
		jPanel_addFilesButons.setLayout(new BoxLayout(jPanel_addFilesButons, BoxLayout.X_AXIS));

		jPanel41.setName("jPanel41"); // NOI18N
		jPanel41.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 5));

		jCheckBox_mergeOutput.setText(resourceMap.getString("jCheckBox_mergeOutput.text")); // NOI18N
		jCheckBox_mergeOutput.setToolTipText(resourceMap.getString("jCheckBox_mergeOutput.toolTipText")); // NOI18N
		jCheckBox_mergeOutput.setName("jCheckBox_mergeOutput"); // NOI18N
		jPanel41.add(jCheckBox_mergeOutput);

		jLabel13.setFont(resourceMap.getFont("jLabel13.font")); // NOI18N
		jLabel13.setText(resourceMap.getString("jLabel13.text")); // NOI18N
		jLabel13.setToolTipText(resourceMap.getString("jLabel13.toolTipText")); // NOI18N
		jLabel13.setName("jLabel13"); // NOI18N
		jPanel41.add(jLabel13);

		jPanel_addFilesButons.add(jPanel41);

		jPanel40.setName("jPanel40"); // NOI18N
		jPanel40.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

		jButton_removeFile.setText(resourceMap.getString("jButton_removeFile.text")); // NOI18N
		jButton_removeFile.setName("jButton_removeFile"); // NOI18N
		// The button is wired through mouseClicked rather than an ActionListener, so it reacts
		// only when the mouse is pressed and released on it, not to keyboard activation.
		jButton_removeFile.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jButton_removeFileMouseClicked(evt);
			}
		});
		jPanel40.add(jButton_removeFile);

		jButton_ClearList.setText(resourceMap.getString("jButton_ClearList.text")); // NOI18N
		jButton_ClearList.setName("jButton_ClearList"); // NOI18N
		jButton_ClearList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jButton_ClearListMouseClicked(evt);
			}
		});
		jPanel40.add(jButton_ClearList);

		jButton_BrowseInputFileName.setText(resourceMap.getString("jButton_BrowseInputFileName.text")); // NOI18N
		jButton_BrowseInputFileName.setName("jButton_BrowseInputFileName"); // NOI18N
		jButton_BrowseInputFileName.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jButton_BrowseInputFileNameMouseClicked(evt);
			}
		});
		jPanel40.add(jButton_BrowseInputFileName);

		jPanel_addFilesButons.add(jPanel40);

		jPanel_addFilesBottom.add(jPanel_addFilesButons);

		jPanel_autoLoadSubs.setName("jPanel_autoLoadSubs"); // NOI18N
		jPanel_autoLoadSubs.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jLabel_AutoLoadSub.setText(resourceMap.getString("jLabel_AutoLoadSub.text")); // NOI18N
		jLabel_AutoLoadSub.setName("jLabel_AutoLoadSub"); // NOI18N
		jPanel_autoLoadSubs.add(jLabel_AutoLoadSub);

		jCheckBox_AutoLoadSubtitle.setSelected(true);
		jCheckBox_AutoLoadSubtitle.setToolTipText(resourceMap.getString("jCheckBox_AutoLoadSubtitle.toolTipText")); // NOI18N
		jCheckBox_AutoLoadSubtitle.setName("jCheckBox_AutoLoadSubtitle"); // NOI18N
		// An ItemListener fires on each change of the selected state, including setSelected calls
		// made after this registration.
		jCheckBox_AutoLoadSubtitle.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCheckBox_AutoLoadSubtitleItemStateChanged(evt);
			}
		});
		jPanel_autoLoadSubs.add(jCheckBox_AutoLoadSubtitle);

		jPanel_addFilesBottom.add(jPanel_autoLoadSubs);

		jPanel_FilesContainer.add(jPanel_addFilesBottom, BorderLayout.SOUTH);

		add(jPanel_FilesContainer, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	private void jButton_removeFileMouseClicked(MouseEvent evt) {// GEN-FIRST:event_jButton_removeFileMouseClicked
		// List indices go to the manager unchanged, which holds because the list displays the
		// manager's own model. No selection gives an empty array.
		int[] selectedIndexes = jList_InputFilesList.getSelectedIndices();
		inputFilesManager.removeFiles(selectedIndexes);
	}// GEN-LAST:event_jButton_removeFileMouseClicked

	private void jButton_ClearListMouseClicked(MouseEvent evt) {// GEN-FIRST:event_jButton_ClearListMouseClicked
		inputFilesManager.clearFiles();
	}// GEN-LAST:event_jButton_ClearListMouseClicked

	private void jButton_BrowseInputFileNameMouseClicked(MouseEvent evt) {// GEN-FIRST:event_jButton_BrowseInputFileNameMouseClicked
		JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(true);
		// If the stored path is not an existing directory, the chooser keeps its default start
		// directory.
		File initDir = new File(configManager.getInputDir());
		if (initDir.isDirectory()) {
			fc.setCurrentDirectory(initDir);
		}

		int r = fc.showOpenDialog(jPanel_FilesContainer);
		if (r == JFileChooser.APPROVE_OPTION) {
			try {
				File[] SelectedFiles = fc.getSelectedFiles();
				for (int i = 0; i < SelectedFiles.length; i++) {
					// The canonical path is absolute, with "." and ".." resolved, so the manager
					// and the queue receive full paths.
					String fileName = SelectedFiles[i].getCanonicalPath();
					inputFilesManager.addFile(fileName);
					// Only the last file's parent is stored; with three files this happens at i ==
					// 2. If getCanonicalPath throws, the loop stops: files already added remain
					// and the directory is not stored.
					if (i == SelectedFiles.length - 1) {
						String selectedDir = SelectedFiles[i].getParent();
						configManager.setInputDir(selectedDir);
					}

				}

			} catch (IOException ex) {

			}
		}
	}

	private void jCheckBox_AutoLoadSubtitleItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_jCheckBox_AutoLoadSubtitleItemStateChanged
		subtitleTemplatesView.setSubtitlesEnabled(jCheckBox_AutoLoadSubtitle.isSelected());
	}

	/**
	 * This is the state of the merge checkbox, read each time the method is called.
	 */
	public boolean mergeOutputEnabled() {
		return jCheckBox_mergeOutput.isSelected();
	}

	/**
	 * A null parent centers the error dialog on the screen. A directory or a missing path both
	 * fail the isFile test.
	 */
	private boolean checkIOFileNames(String inputFileName) {
		File infile = new File(inputFileName);

		if (!infile.isFile()) {
			JOptionPane.showMessageDialog(null, "Input file not found.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	@Override
	public void makeQueue(LinkedList<QueueData> encodingQueue) {
		// The manager's iterator is shared state, so it is reset before the hasNext/getNext walk
		// starts from the first file.
		inputFilesManager.resetIterator();

		while (inputFilesManager.hasNext()) {
			String inputFileName = inputFilesManager.getNext();
			String outputFileNameWithoutPathNorExt = makeOutputFileNameWithoutPathNorExt(inputFileName);
			// On the first file that is not found, the method returns. Items already added stay in
			// encodingQueue and later files are skipped. The caller cannot tell this from a full
			// run except by the dialog.
			if (!checkIOFileNames(inputFileName)) {
				return;
			}
			QueueData queueItem = new QueueData();
			queueItem.setInputPath(inputFileName);
			queueItem.setFileNameWithoutPathNorExt(outputFileNameWithoutPathNorExt);
			encodingQueue.add(queueItem);
		}
	}

	@Override
	public boolean mergeQueue() {
		// Merging depends only on the merge checkbox.
		return mergeOutputEnabled();
	}

	@Override
	public void clearInput() {
		// Same effect as the Clear button.
		inputFilesManager.clearFiles();

	}

	/**
	 * Strips the directory and the last extension. "/data/clip.mp4" has its last separator at 5
	 * and its dot at 10, giving substring(6, 10) = "clip". For "/home/a.b/movie" the dot (7) comes
	 * before the separator (9), so "movie" is returned whole.
	 */
	private String makeOutputFileNameWithoutPathNorExt(String inputFileName) {

		String outputFileNameWithoutPathNorExt;

		// This uses the platform separator, which matches the canonical paths added by the browse
		// handler.
		String fileSeparator = System.getProperty("file.separator");
		int indexFileNameStart = inputFileName.lastIndexOf(fileSeparator);
		// With no separator, lastIndexOf gives -1, so the name starts at index 0. A dot at index 0
		// or 1, as in ".hidden", fails the > 1 test and is kept.
		int indexLastPoint = inputFileName.lastIndexOf(".");
		// only strip an extension whose dot lies in the file name itself
		if (indexLastPoint > 1 && indexLastPoint > indexFileNameStart) {
			outputFileNameWithoutPathNorExt = inputFileName.substring(indexFileNameStart + 1, indexLastPoint);
		} else {
			outputFileNameWithoutPathNorExt = inputFileName.substring(indexFileNameStart + 1);
		}
		return outputFileNameWithoutPathNorExt;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private InputFilesManager inputFilesManager = InputFilesManager.getInputFilesManager();
	/**
	 * Set in the constructor after initComponents.
	 */
	private ConfigManager configManager;
	/**
	 * Set in the constructor; the checkbox handler relies on it being non-null.
	 */
	private SubtitleTemplatesView subtitleTemplatesView = null;
	/**
	 * Initialized from the manager before initComponents reads it to build the JList.
	 */
	@SuppressWarnings("rawtypes")
	private DefaultListModel listModel_addfiles = inputFilesManager.getListModel();

	private javax.swing.JButton jButton_BrowseInputFileName;
	private javax.swing.JButton jButton_ClearList;
	private javax.swing.JButton jButton_removeFile;
	private javax.swing.JCheckBox jCheckBox_AutoLoadSubtitle;
	private javax.swing.JCheckBox jCheckBox_mergeOutput;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel_AutoLoadSub;
	@SuppressWarnings("rawtypes")
	private javax.swing.JList jList_InputFilesList;
	private javax.swing.JPanel jPanel40;
	private javax.swing.JPanel jPanel41;
	private javax.swing.JPanel jPanel_FilesContainer;
	private javax.swing.JPanel jPanel_addFilesBottom;
	private javax.swing.JPanel jPanel_addFilesButons;
	private javax.swing.JPanel jPanel_addFilesLeft;
	private javax.swing.JPanel jPanel_addFilesRight;
	private javax.swing.JPanel jPanel_autoLoadSubs;
	private javax.swing.JScrollPane jScrollPane_addFiles;

	/**
	 * Shows the panel alone in a 1000 by 1000 frame, built on the event dispatch thread as Swing
	 * requires.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {

				JFrame frame = new JFrame();
				frame.add(new InputFilesView());
				frame.setSize(1000, 1000);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);

			}
		});
	}

}
