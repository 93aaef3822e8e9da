/*
 * Builds the main window of an MEncoder front end and turns its settings into command lines. The
 * codec controls feed refreshVideoCodec, which copies their values into fields. makeCmd joins
 * those values, or the lines of the shown video template, with the filter panels' flags and the
 * subtitle options into one command string. A cmdPreviewUpdaterThread asks for updateCmdPreview
 * about once a second on the Swing thread, so the preview shows that command for placeholder
 * names. The encode button passes encodingQueue to EncodingQueueMaker.makeQueue, lists the items
 * and runs their commands on a worker thread, which posts every list and status change back
 * through invokeLater.
 */
package MelneRio;

import MelneRio.TemplateManagement.SubtitleTemplatesView;
import MelneRio.TemplateManagement.VideoTemplatesView;
import MelneRio.filters.BrighnessContrastFilter;
import MelneRio.filters.FilterPanel;
import MelneRio.filters.ResizeFilter;
import MelneRio.filters.VideoCropFilter;
import MelneRio.filters.audioNormalizationFilter;
import MelneRio.filters.audioRateFilter;
import MelneRio.filters.audioReplaceFilter;
import MelneRio.inputManagement.InputCustomView;
import MelneRio.inputManagement.InputFilesView;
import MelneRio.inputManagement.InputView;
import MelneRio.utils.DocumentEditAction;
import MelneRio.utils.DocumentEditListener;
import MelneRio.utils.QueueData;

import java.io.File;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.FrameView;

/**
 * The main window: input, video codec and templates, subtitles and filters in tabs, and below them
 * the output folder, the command preview and the encoding queue.
 */
public class GuiView extends FrameView {

    public GuiView(SingleFrameApplication app) {
        super(app);
        // Registers this window as the parent of the CmdCreator and EncodingQueueMaker singletons,
        // which are reached through their static getters.
        CmdCreator.getCmdCreator().setParent(this);
        EncodingQueueMaker.getEncodingQueueMaker().setParent(this);

        initComponents();

        // The preview thread is created only after initComponents because each update calls
        // makeCmd, which reads videoTemplatesView and the filter panels; those fields are still
        // null before this point. The templates view gets the thread before it starts.
        cmdPreviewUpdater = new cmdPreviewUpdaterThread(this);
        videoTemplatesView.setUpdateCmdThread(cmdPreviewUpdater);
        cmdPreviewUpdater.start();

        // On exit the listener leads to closeProgram, which stops the preview loop.
        app.addExitListener(new GuiExitListener(this));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel_main = new javax.swing.JPanel();
        jTabbedPane_main = new javax.swing.JTabbedPane();
        jPanel_input = new javax.swing.JPanel();
        jPanel_inputChoice = new javax.swing.JPanel();
        jRadioButton_inputFiles = new javax.swing.JRadioButton();
        jRadioButton_inputCustom = new javax.swing.JRadioButton();
        buttonGroup_input = new javax.swing.ButtonGroup();
        jPanel_inputCards = new javax.swing.JPanel();
        inputFilesView = new InputFilesView();
        inputCustomView = new InputCustomView();
        jPanel_video = new javax.swing.JPanel();
        jPanel_videoCodec = new javax.swing.JPanel();
        jLabel_videoCodec = new javax.swing.JLabel();
        jComboBox_videoCodec = new javax.swing.JComboBox();
        jLabel_videoBitrate = new javax.swing.JLabel();
        jTextField_videoBitrate = new javax.swing.JTextField();
        jCheckBox_twoPass = new javax.swing.JCheckBox();
        jLabel_audioCodec = new javax.swing.JLabel();
        jComboBox_audioCodec = new javax.swing.JComboBox();
        jPanel_subtitles = new javax.swing.JPanel();
        jScrollPane_filters = new javax.swing.JScrollPane();
        jPanel_filters = new javax.swing.JPanel();
        videoCropFilter = new VideoCropFilter();
        // Order matters here: makeCmd treats index 0 as the crop filter, which alone is given the
        // input name and options, and asks every later panel for its flags only. The panels also
        // appear top to bottom in this order.
        filterPanels = new FilterPanel[] {videoCropFilter, new ResizeFilter(), new BrighnessContrastFilter(),
            new audioNormalizationFilter(), new audioRateFilter(), new audioReplaceFilter()};
        jPanel_output = new javax.swing.JPanel();
        jPanel_outputDir = new javax.swing.JPanel();
        jLabel_outputDir = new javax.swing.JLabel();
        jTextField_outputDir = new javax.swing.JTextField();
        jButton_browseOutputDir = new javax.swing.JButton();
        jPanel_cmdPreview = new javax.swing.JPanel();
        jLabel_cmdPreview = new javax.swing.JLabel();
        jScrollPane_cmdPreview = new javax.swing.JScrollPane();
        jTextArea_cmdPreview = new javax.swing.JTextArea();
        jPanel_queue = new javax.swing.JPanel();
        jLabel_queue = new javax.swing.JLabel();
        jScrollPane_queue = new javax.swing.JScrollPane();
        // queueListModel is set by its field initializer, so it already exists when the list is
        // built; the list shows one row per queued output.
        jList_queue = new javax.swing.JList(queueListModel);
        jPanel_encode = new javax.swing.JPanel();
        jButton_encode = new javax.swing.JButton();
        jLabel_status = new javax.swing.JLabel();

        ResourceMap resourceMap = getResourceMap();

        jPanel_main.setName("jPanel_main"); // NOI18N
        jPanel_main.setPreferredSize(new java.awt.Dimension(1000, 860));
        jPanel_main.setLayout(new java.awt.BorderLayout());

        jTabbedPane_main.setName("jTabbedPane_main"); // NOI18N

        jPanel_input.setName("jPanel_input"); // NOI18N
        jPanel_input.setLayout(new java.awt.BorderLayout());

        jPanel_inputChoice.setName("jPanel_inputChoice"); // NOI18N
        jPanel_inputChoice.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroup_input.add(jRadioButton_inputFiles);
        // Files is selected from the start, which matches the first card the CardLayout shows,
        // "files".
        jRadioButton_inputFiles.setSelected(true);
        jRadioButton_inputFiles.setText(resourceMap.getString("jRadioButton_inputFiles.text")); // NOI18N
        jRadioButton_inputFiles.setName("jRadioButton_inputFiles"); // NOI18N
        // Only the files button has a listener. Inside the ButtonGroup, choosing custom deselects
        // files, which fires this same listener, so one listener covers both buttons.
        jRadioButton_inputFiles.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton_inputItemStateChanged(evt);
            }
        });
        jPanel_inputChoice.add(jRadioButton_inputFiles);

        buttonGroup_input.add(jRadioButton_inputCustom);
        jRadioButton_inputCustom.setText(resourceMap.getString("jRadioButton_inputCustom.text")); // NOI18N
        jRadioButton_inputCustom.setName("jRadioButton_inputCustom"); // NOI18N
        jPanel_inputChoice.add(jRadioButton_inputCustom);

        jPanel_input.add(jPanel_inputChoice, java.awt.BorderLayout.NORTH);

        jPanel_inputCards.setName("jPanel_inputCards"); // NOI18N
        jPanel_inputCards.setLayout(new java.awt.CardLayout());
        // These card names must match the strings used in jRadioButton_inputItemStateChanged.
        jPanel_inputCards.add(inputFilesView, "files");
        jPanel_inputCards.add(inputCustomView, "custom");
        jPanel_input.add(jPanel_inputCards, java.awt.BorderLayout.CENTER);

        jTabbedPane_main.addTab(resourceMap.getString("jPanel_input.TabConstraints.tabTitle"), jPanel_input); // NOI18N

        jPanel_video.setName("jPanel_video"); // NOI18N
        jPanel_video.setLayout(new java.awt.BorderLayout());

        jPanel_videoCodec.setName("jPanel_videoCodec"); // NOI18N
        jPanel_videoCodec.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel_videoCodec.setText(resourceMap.getString("jLabel_videoCodec.text")); // NOI18N
        jLabel_videoCodec.setName("jLabel_videoCodec"); // NOI18N
        jPanel_videoCodec.add(jLabel_videoCodec);

        // codecCmd uses these values as they stand: "lavc" and "copy" are special cases there, and
        // any other value builds a -<codec>encopts option.
        jComboBox_videoCodec.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "lavc", "xvid", "x264", "copy" }));
        jComboBox_videoCodec.setName("jComboBox_videoCodec"); // NOI18N
        // Every codec control calls refreshVideoCodec on change, so the cached codec fields follow
        // the controls.
        jComboBox_videoCodec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshVideoCodec();
            }
        });
        jPanel_videoCodec.add(jComboBox_videoCodec);

        jLabel_videoBitrate.setText(resourceMap.getString("jLabel_videoBitrate.text")); // NOI18N
        jLabel_videoBitrate.setName("jLabel_videoBitrate"); // NOI18N
        jPanel_videoCodec.add(jLabel_videoBitrate);

        jTextField_videoBitrate.setColumns(5);
        jTextField_videoBitrate.setText(resourceMap.getString("jTextField_videoBitrate.text")); // NOI18N
        jTextField_videoBitrate.setName("jTextField_videoBitrate"); // NOI18N
        // DocumentEditListener runs this on every insert, remove or change, so each typed digit
        // refreshes the cached bitrate.
        jTextField_videoBitrate.getDocument().addDocumentListener(new DocumentEditListener(new DocumentEditAction() {
            public void doAction(DocumentEvent e) {
                refreshVideoCodec();
            }
        }));
        jPanel_videoCodec.add(jTextField_videoBitrate);

        jCheckBox_twoPass.setText(resourceMap.getString("jCheckBox_twoPass.text")); // NOI18N
        jCheckBox_twoPass.setName("jCheckBox_twoPass"); // NOI18N
        jCheckBox_twoPass.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                refreshVideoCodec();
            }
        });
        jPanel_videoCodec.add(jCheckBox_twoPass);

        jLabel_audioCodec.setText(resourceMap.getString("jLabel_audioCodec.text")); // NOI18N
        jLabel_audioCodec.setName("jLabel_audioCodec"); // NOI18N
        jPanel_videoCodec.add(jLabel_audioCodec);

        jComboBox_audioCodec.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "mp3lame", "copy", "pcm" }));
        jComboBox_audioCodec.setName("jComboBox_audioCodec"); // NOI18N
        jComboBox_audioCodec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshVideoCodec();
            }
        });
        jPanel_videoCodec.add(jComboBox_audioCodec);

        jPanel_video.add(jPanel_videoCodec, java.awt.BorderLayout.NORTH);

        // The codec controls must be set up first: the templates view reads them while it is built.
        videoTemplatesView = new VideoTemplatesView(this);
        jPanel_video.add(videoTemplatesView, java.awt.BorderLayout.CENTER);

        jTabbedPane_main.addTab(resourceMap.getString("jPanel_video.TabConstraints.tabTitle"), jPanel_video); // NOI18N

        jPanel_subtitles.setName("jPanel_subtitles"); // NOI18N
        jPanel_subtitles.setLayout(new java.awt.BorderLayout());
        // The subtitle view is a shared instance from a static getter; makeCmd fetches the same
        // instance when it builds the subtitle part.
        jPanel_subtitles.add(SubtitleTemplatesView.getSubtitleTemplateView(), java.awt.BorderLayout.NORTH);

        jTabbedPane_main.addTab(resourceMap.getString("jPanel_subtitles.TabConstraints.tabTitle"), jPanel_subtitles); // NOI18N

        jScrollPane_filters.setName("jScrollPane_filters"); // NOI18N

        jPanel_filters.setName("jPanel_filters"); // NOI18N
        jPanel_filters.setLayout(new javax.swing.BoxLayout(jPanel_filters, javax.swing.BoxLayout.Y_AXIS));
        for (FilterPanel filterPanel : filterPanels) {
            jPanel_filters.add(filterPanel);
        }
        jScrollPane_filters.setViewportView(jPanel_filters);

        jTabbedPane_main.addTab(resourceMap.getString("jScrollPane_filters.TabConstraints.tabTitle"), jScrollPane_filters); // NOI18N

        jPanel_main.add(jTabbedPane_main, java.awt.BorderLayout.CENTER);

        jPanel_output.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel_output.border.title"))); // NOI18N
        jPanel_output.setName("jPanel_output"); // NOI18N
        jPanel_output.setLayout(new javax.swing.BoxLayout(jPanel_output, javax.swing.BoxLayout.Y_AXIS));

        jPanel_outputDir.setName("jPanel_outputDir"); // NOI18N
        jPanel_outputDir.setLayout(new java.awt.BorderLayout(5, 5));

        jLabel_outputDir.setText(resourceMap.getString("jLabel_outputDir.text")); // NOI18N
        jLabel_outputDir.setName("jLabel_outputDir"); // NOI18N
        jPanel_outputDir.add(jLabel_outputDir, java.awt.BorderLayout.WEST);

        // The field starts from ConfigManager, and the listener below writes every edit back to
        // it.
        jTextField_outputDir.setText(ConfigManager.getConfigManager().getOutputDir());
        jTextField_outputDir.setName("jTextField_outputDir"); // NOI18N
        jTextField_outputDir.getDocument().addDocumentListener(new DocumentEditListener(new DocumentEditAction() {
            public void doAction(DocumentEvent e) {
                ConfigManager.getConfigManager().setOutputDir(jTextField_outputDir.getText());
            }
        }));
        jPanel_outputDir.add(jTextField_outputDir, java.awt.BorderLayout.CENTER);

        jButton_browseOutputDir.setText(resourceMap.getString("jButton_browseOutputDir.text")); // NOI18N
        jButton_browseOutputDir.setName("jButton_browseOutputDir"); // NOI18N
        jButton_browseOutputDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_browseOutputDirActionPerformed(evt);
            }
        });
        jPanel_outputDir.add(jButton_browseOutputDir, java.awt.BorderLayout.EAST);

        jPanel_output.add(jPanel_outputDir);

        jPanel_cmdPreview.setName("jPanel_cmdPreview"); // NOI18N
        jPanel_cmdPreview.setLayout(new java.awt.BorderLayout());

        jLabel_cmdPreview.setText(resourceMap.getString("jLabel_cmdPreview.text")); // NOI18N
        jLabel_cmdPreview.setName("jLabel_cmdPreview"); // NOI18N
        jPanel_cmdPreview.add(jLabel_cmdPreview, java.awt.BorderLayout.NORTH);

        // Read-only: only updateCmdPreview writes this area.
        jTextArea_cmdPreview.setEditable(false);
        jTextArea_cmdPreview.setLineWrap(true);
        jTextArea_cmdPreview.setRows(4);
        jTextArea_cmdPreview.setName("jTextArea_cmdPreview"); // NOI18N
        jScrollPane_cmdPreview.setName("jScrollPane_cmdPreview"); // NOI18N
        jScrollPane_cmdPreview.setViewportView(jTextArea_cmdPreview);
        jPanel_cmdPreview.add(jScrollPane_cmdPreview, java.awt.BorderLayout.CENTER);

        jPanel_output.add(jPanel_cmdPreview);

        jPanel_queue.setName("jPanel_queue"); // NOI18N
        jPanel_queue.setLayout(new java.awt.BorderLayout());

        jLabel_queue.setText(resourceMap.getString("jLabel_queue.text")); // NOI18N
        jLabel_queue.setName("jLabel_queue"); // NOI18N
        jPanel_queue.add(jLabel_queue, java.awt.BorderLayout.NORTH);

        jList_queue.setVisibleRowCount(3);
        jList_queue.setName("jList_queue"); // NOI18N
        jScrollPane_queue.setName("jScrollPane_queue"); // NOI18N
        jScrollPane_queue.setViewportView(jList_queue);
        jPanel_queue.add(jScrollPane_queue, java.awt.BorderLayout.CENTER);

        jPanel_output.add(jPanel_queue);

        jPanel_encode.setName("jPanel_encode"); // NOI18N
        jPanel_encode.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jButton_encode.setText(resourceMap.getString("jButton_encode.text")); // NOI18N
        jButton_encode.setName("jButton_encode"); // NOI18N
        jButton_encode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_encodeActionPerformed(evt);
            }
        });
        jPanel_encode.add(jButton_encode);

        jLabel_status.setText(resourceMap.getString("jLabel_status.text")); // NOI18N
        jLabel_status.setName("jLabel_status"); // NOI18N
        jPanel_encode.add(jLabel_status);

        jPanel_output.add(jPanel_encode);

        jPanel_main.add(jPanel_output, java.awt.BorderLayout.SOUTH);

        setComponent(jPanel_main);
    }// </editor-fold>

    /**
     * Fires both when the files button is selected and when it is deselected. Either way the shown
     * card follows the button's current state, so choosing custom shows the custom card.
     */
    private void jRadioButton_inputItemStateChanged(java.awt.event.ItemEvent evt) {
        ((java.awt.CardLayout) jPanel_inputCards.getLayout()).show(jPanel_inputCards,
                jRadioButton_inputFiles.isSelected() ? "files" : "custom");
    }

    private void jButton_browseOutputDirActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The chooser opens at the typed folder only when that is an existing directory; otherwise
        // it keeps its default folder.
        File initDir = new File(jTextField_outputDir.getText());
        if (initDir.isDirectory()) {
            fc.setCurrentDirectory(initDir);
        }
        if (fc.showOpenDialog(jPanel_main) == JFileChooser.APPROVE_OPTION) {
            // Setting the text fires the document listener, so the chosen path also reaches
            // ConfigManager.
            jTextField_outputDir.setText(fc.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Builds the queue from the input shown, then runs its commands one after another off the
     * Swing thread.
     */
    private void jButton_encodeActionPerformed(java.awt.event.ActionEvent evt) {
        // Reset to avi on every run so that a previous template's extension does not carry over. A
        // template's extension is used only when a template is in use and its extension is not
        // empty.
        outputExt = "avi";
        if (templateInUse() && !videoTemplatesView.getTemplateOutputExt().isEmpty()) {
            outputExt = videoTemplatesView.getTemplateOutputExt();
        }
        // The queue is rebuilt from the input view that is currently shown, and the list is
        // refilled from it, so the rows match the queued outputs in order.
        EncodingQueueMaker.getEncodingQueueMaker().makeQueue(jTextField_outputDir.getText(), encodingQueue,
                getShownInputView(), false, "encode");
        queueListModel.clear();
        for (QueueData queueItem : encodingQueue) {
            queueListModel.addElement(queueItem.getOutputDisplayName());
        }
        // With an empty queue nothing runs and the button stays enabled.
        if (!encodingQueue.isEmpty()) {
            jButton_encode.setEnabled(false);
            // The worker gets its own copy, so it never walks the same list object that the Swing
            // thread rebuilds.
            final LinkedList<QueueData> queue = new LinkedList<QueueData>(encodingQueue);
            new Thread(new Runnable() {
                public void run() {
                    runQueue(queue);
                }
            }).start();
        }
    }

    /**
     * Runs on the worker thread. status starts as the done message and changes to the failed
     * message when a command fails, which also ends the loop. Example: with three items where the
     * second fails, the first two rows are removed, the third command never runs and its row
     * stays.
     */
    private void runQueue(LinkedList<QueueData> queue) {
        ResourceMap resourceMap = getResourceMap();
        String status = resourceMap.getString("status.done");
        CmdRunner cmdRunner = new CmdRunner();
        for (int i = 0; i < queue.size(); i++) {
            String name = queue.get(i).getOutputDisplayName();
            // Shows the 1-based position, the item count and the output name, and keeps the button
            // disabled while the commands run.
            showStatus(resourceMap.getString("status.encoding", i + 1, queue.size(), name), false);
            boolean ok = cmdRunner.runProcess(queue.get(i).getCmd());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Removes the top row after each command, whether it failed or not, because
                    // rows were added in queue order.
                    queueListModel.remove(0);
                }
            });
            if (!ok) {
                status = resourceMap.getString("status.failed", name);
                break;
            }
        }
        // The button is enabled again only after all commands have run or one has failed.
        showStatus(status, true);
    }

    /**
     * Both changes are posted together to the Swing thread because the callers run on the worker
     * thread.
     */
    private void showStatus(final String status, final boolean encodeEnabled) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jLabel_status.setText(status);
                jButton_encode.setEnabled(encodeEnabled);
            }
        });
    }

    private InputView getShownInputView() {
        return jRadioButton_inputFiles.isSelected() ? inputFilesView : inputCustomView;
    }

    /** Re-reads the video codec settings from their controls. */
    public void refreshVideoCodec() {
        // The values are cached here and read later by codecCmd. They stay null until this method
        // is first called. The bitrate is only trimmed.
        videoCodec = (String) jComboBox_videoCodec.getSelectedItem();
        videoBitrate = jTextField_videoBitrate.getText().trim();
        twoPass = jCheckBox_twoPass.isSelected();
        audioCodec = (String) jComboBox_audioCodec.getSelectedItem();
    }

    /** The codec part of the command from the video codec settings, for the given pass. */
    private String codecCmd(int pass) {
        // Example: lavc, bitrate 800, two passes, pass 2 gives "-ovc lavc -lavcopts
        // vcodec=mpeg4:vbitrate=800:vpass=2 -oac mp3lame". For x264 the same settings give "-ovc
        // x264 -x264encopts bitrate=800:pass=2". For copy the result is "-ovc copy", with bitrate
        // and pass dropped.
        String passOption = "";
        if (twoPass) {
            // lavc takes its pass as vpass, and the other encoders take it as pass.
            passOption = (videoCodec.equals("lavc") ? ":vpass=" : ":pass=") + pass;
        }
        String ovc = "-ovc " + videoCodec;
        if (videoCodec.equals("lavc")) {
            ovc += " -lavcopts vcodec=mpeg4:vbitrate=" + videoBitrate + passOption;
        } else if (!videoCodec.equals("copy")) {
            ovc += " -" + videoCodec + "encopts bitrate=" + videoBitrate + passOption;
        }
        return ovc + " -oac " + audioCodec;
    }

    /**
     * mencoder, options, the codec part of this pass, the quoted input and output, then the filter
     * flags and the subtitle part.
     */
    public String makeCmd(String mencoder, String inputFileName, String outputFileName, String options, int pass) {
        boolean templates = templateInUse();
        String codec = codecCmd(pass);
        if (templates) {
            // A template replaces the whole codec part. Pass 2 uses the template's second line,
            // and any other pass number uses the first line.
            codec = (pass == 2) ? videoTemplatesView.getTemplateCmdLine2() : videoTemplatesView.getTemplateCmdLine1();
            // Line breaks become spaces, so a template written over several lines still gives a
            // one-line command.
            codec = codec.replaceAll("(\\r|\\n)", " ");
        }
        String filters = "";
        // Filters are added when no template is in use, or when the template in use allows
        // filters. Otherwise filters stays empty.
        if (!templates || videoTemplatesView.templateFiltersAreEnabled()) {
            // The crop filter is the only panel given the input name and options.
            filters = videoCropFilter.getFilterOptions(inputFileName, options).flags;
            for (int i = 1; i < filterPanels.length; i++) {
                filters += filterPanels[i].getFilterOptions().flags;
            }
        }
        SubtitleTemplatesView subtitleTemplatesView = SubtitleTemplatesView.getSubtitleTemplateView();
        // -noautosub is used when subtitles are off; when they are on, the subtitle text is used
        // with its line breaks turned into spaces.
        String subtitles = "-noautosub";
        if (subtitleTemplatesView.subtitlesEnabled()) {
            subtitles = subtitleTemplatesView.getSubtitleCmd().replaceAll("(\\r|\\n)", " ");
        }
        // Input and output are wrapped in double quotes so names with spaces stay one argument.
        // Empty options, filters or subtitles leave runs of spaces in the result.
        return mencoder + " " + options + " " + codec + " \"" + inputFileName + "\" -o \"" + outputFileName + "\" "
                + filters + " " + subtitles;
    }

    /**
     * Templates are on and one is shown: a template with no pass 1 line, such as a new one, leaves
     * the codec settings in use, so that "copy current settings" copies them.
     */
    private boolean templateInUse() {
        // trim makes a first line of spaces only count as empty. Example: a line of " " leaves the
        // codec settings in use, including their pass count.
        return videoTemplatesView.templatesAreEnabled() && !videoTemplatesView.getTemplateCmdLine1().trim().isEmpty();
    }

    /**
     * Uses the template's pass count when a template is in use, and otherwise 2 when the two-pass
     * box is checked, else 1.
     */
    public int makeCmd_numPass() {
        if (templateInUse()) {
            return videoTemplatesView.makeCmd_numPassFromTemplate();
        }
        return twoPass ? 2 : 1;
    }

    public String getMencoderPath() {
        return OSManager.getOSManager().getMEncoderpath();
    }

    /** Shows the command for a placeholder input and output, and the pass 2 command under it. */
    public void updateCmdPreview() {
        // Uses the placeholders "<input>" and "<output>" and no extra options, so the preview
        // shows how the settings shape the command.
        String preview = makeCmd(getMencoderPath(), "<input>", "<output>", "", 1);
        if (makeCmd_numPass() == 2) {
            preview += "\n" + makeCmd(getMencoderPath(), "<input>", "<output>", "", 2);
        }
        // Text is set only when it differs, so the once-a-second refresh leaves an unchanged
        // preview and its selection alone.
        if (!preview.equals(jTextArea_cmdPreview.getText())) {
            jTextArea_cmdPreview.setText(preview);
        }
    }

    /** Called by GuiExitListener when the program exits. */
    public void closeProgram() {
        // Ends the preview loop and interrupts its sleep.
        cmdPreviewUpdater.stopUpdating();
    }

    /** Extension of the outputs, set before each queue is built. */
    public String outputExt = "avi";

    /**
     * Written only by refreshVideoCodec and read by codecCmd.
     */
    private String videoCodec, videoBitrate, audioCodec;
    private boolean twoPass;
    private cmdPreviewUpdaterThread cmdPreviewUpdater;
    /**
     * Refilled by makeQueue on the Swing thread; the worker thread gets a copy of it.
     */
    private final LinkedList<QueueData> encodingQueue = new LinkedList<QueueData>();
    /**
     * Backs jList_queue: rows are added on the Swing thread and removed by the worker through
     * invokeLater.
     */
    private final DefaultListModel queueListModel = new DefaultListModel();
    private FilterPanel[] filterPanels;

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroup_input;
    private javax.swing.JButton jButton_browseOutputDir;
    private javax.swing.JButton jButton_encode;
    private javax.swing.JCheckBox jCheckBox_twoPass;
    private javax.swing.JComboBox jComboBox_audioCodec;
    private javax.swing.JComboBox jComboBox_videoCodec;
    private javax.swing.JLabel jLabel_audioCodec;
    private javax.swing.JLabel jLabel_cmdPreview;
    private javax.swing.JLabel jLabel_outputDir;
    private javax.swing.JLabel jLabel_queue;
    private javax.swing.JLabel jLabel_status;
    private javax.swing.JLabel jLabel_videoBitrate;
    private javax.swing.JLabel jLabel_videoCodec;
    private javax.swing.JList jList_queue;
    private javax.swing.JPanel jPanel_cmdPreview;
    private javax.swing.JPanel jPanel_encode;
    private javax.swing.JPanel jPanel_filters;
    private javax.swing.JPanel jPanel_input;
    private javax.swing.JPanel jPanel_inputCards;
    private javax.swing.JPanel jPanel_inputChoice;
    private javax.swing.JPanel jPanel_main;
    private javax.swing.JPanel jPanel_output;
    private javax.swing.JPanel jPanel_outputDir;
    private javax.swing.JPanel jPanel_queue;
    private javax.swing.JPanel jPanel_subtitles;
    private javax.swing.JPanel jPanel_video;
    private javax.swing.JPanel jPanel_videoCodec;
    private javax.swing.JRadioButton jRadioButton_inputCustom;
    private javax.swing.JRadioButton jRadioButton_inputFiles;
    private javax.swing.JScrollPane jScrollPane_cmdPreview;
    private javax.swing.JScrollPane jScrollPane_filters;
    private javax.swing.JScrollPane jScrollPane_queue;
    private javax.swing.JTabbedPane jTabbedPane_main;
    private javax.swing.JTextArea jTextArea_cmdPreview;
    private javax.swing.JTextField jTextField_outputDir;
    private javax.swing.JTextField jTextField_videoBitrate;
    private InputCustomView inputCustomView;
    private InputFilesView inputFilesView;
    /**
     * The same object as filterPanels[0]. makeCmd uses this typed field to call getFilterOptions
     * with the input name and options.
     */
    private VideoCropFilter videoCropFilter;
    private VideoTemplatesView videoTemplatesView;
    // End of variables declaration
}
