/*
 * Builds a bordered panel for picking an alternative audio file and turns that choice into an
 * -audiofile command-line fragment. A checkbox enables the path field and the browse button
 * through toggleComponents. The browse button opens a file chooser that starts in the input
 * directory kept by ConfigManager. It writes the chosen path into the field and stores the file's
 * folder back into that config. getFilterOptions reads the checkbox and the field text on each
 * call, so a path typed by hand is treated the same as one picked in the chooser.
 */
package MelneRio.filters;

import MelneRio.ConfigManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class audioReplaceFilter extends FilterPanel {

    public audioReplaceFilter() {
        initComponents();
        panelName = "Audio Replacement";
        // The checkbox starts unticked and its listener reports only later changes, so this call
        // disables the field and the button at start.
        toggleComponents();
    }

    private void toggleComponents() {
        boolean enabled = jCheckBox_useAlternativeAudio.isSelected();
        jTextField_audioFile.setEnabled(enabled);
        jButton_browse.setEnabled(enabled);
    }

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jCheckBox_useAlternativeAudio = new JCheckBox();
        jTextField_audioFile = new JTextField();
        jButton_browse = new JButton();

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        setMaximumSize(new Dimension(Short.MAX_VALUE, 115));
        setMinimumSize(new Dimension(0, 110));
        setName("Form");
        // Preferred width is 1381 pixels, and height is held between 110 and 115.
        setPreferredSize(new Dimension(1381, 115));

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(MelneRio.StartApp.class).getContext().getResourceMap(audioReplaceFilter.class);
        jCheckBox_useAlternativeAudio.setText(resourceMap.getString("jCheckBox_useAlternativeAudio.text")); // NOI18N
        jCheckBox_useAlternativeAudio.setName("jCheckBox_useAlternativeAudio");
        jCheckBox_useAlternativeAudio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBox_useAlternativeAudioItemStateChanged(evt);
            }
        });

        jTextField_audioFile.setText(resourceMap.getString("jTextField_audioFile.text")); // NOI18N
        jTextField_audioFile.setName("jTextField_audioFile");

        jButton_browse.setText(resourceMap.getString("jButton_browse.text")); // NOI18N
        jButton_browse.setName("jButton_browse");
        jButton_browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_browseActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The 909-pixel right container gap can stretch, so it absorbs extra width and keeps the
        // 355-pixel field and the browse button at the left.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jCheckBox_useAlternativeAudio)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jTextField_audioFile, GroupLayout.PREFERRED_SIZE, 355, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButton_browse)))
                .addContainerGap(909, Short.MAX_VALUE)));
        // Vertically, the checkbox sits at the top while the field and button are pinned to the
        // bottom with 40 pixels below them. The two groups run in parallel rather than in one
        // sequence.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBox_useAlternativeAudio)
                .addContainerGap(82, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(48, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jTextField_audioFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButton_browse))
                .addGap(40, 40, 40)));
    }

    private void jButton_browseActionPerformed(ActionEvent evt) {

        JFileChooser fc = new JFileChooser();

        fc.setMultiSelectionEnabled(true);

        // The same ConfigManager instance is used below to store the new directory after a file is
        // chosen.
        ConfigManager configManager = ConfigManager.getConfigManager();

        //Default the file browser to the input directory stored in the config
        File initDir = new File(configManager.getInputDir());

        // Only an existing directory is applied. Otherwise the chooser keeps its own default
        // starting folder.
        if (initDir.isDirectory()) {
            fc.setCurrentDirectory(initDir);
        }

        fc.setMultiSelectionEnabled(false);
        int result = fc.showOpenDialog(this);

        // Cancel or error leaves both the field and the stored directory unchanged.
        if (result == JFileChooser.APPROVE_OPTION) {
            try {
                File SelectedFile = fc.getSelectedFile();

                //populate the input text field with selected file path
                String fileName = SelectedFile.getCanonicalPath();
                jTextField_audioFile.setText(fileName);

                // The parent folder becomes the starting folder for the next browse, for example
                // /music for /music/a.wav.
                String selectedDir = SelectedFile.getParent();

                //Set selected directory as input dir for config
                configManager.setInputDir(selectedDir);
            } catch (IOException ex) {
            }
        }
    }

    private void jCheckBox_useAlternativeAudioItemStateChanged(ItemEvent evt) {
        //Handles the state change of the checkbox. Toggles components on and off
        toggleComponents();
    }

    private String audioReplacementFiltersCmd() {
        String ret = "";

        String fileName = jTextField_audioFile.getText();
        // Both a ticked checkbox and a non-blank path are required, so a field holding only spaces
        // yields no flag.
        if (jCheckBox_useAlternativeAudio.isSelected() && fileName.trim().length() > 0) {
            // The trimmed path is wrapped in double quotes so any spaces stay inside one token,
            // for example -audiofile "/music/a.wav" with a space on each side.
            ret = " -audiofile \"" + fileName.trim() + "\" ";
        }

        return ret;
    }

    @Override
    public FilterOptions getFilterOptions() {
        // display stays empty. flags carries the replacement fragment or an empty string.
        FilterOptions f = new FilterOptions();
        f.display = "";
        f.flags = audioReplacementFiltersCmd();

        return f;
    }

    /**
     * Main method for testing.
     */
    public static void main(String args[]) {
        // invokeLater builds the test frame on the event dispatch thread, and closing the frame
        // exits the JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                JFrame frame = new JFrame();
                frame.add(new audioReplaceFilter());
                frame.setSize(1000, 150);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JButton jButton_browse;
    private JCheckBox jCheckBox_useAlternativeAudio;
    /**
     * Holds the path read by audioReplacementFiltersCmd, whether the chooser filled it or it was
     * typed directly.
     */
    private JTextField jTextField_audioFile;
    // End of variables declaration//GEN-END:variables
}
