/*
 * Selects "New Template" in the subtitle template combo box whenever a document edit arrives while
 * the subtitle options text area has focus.
 */
package MelneRio.utils;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

/**
 * Auto switch between Subtitle custom and templates
 *
 */
public class SubtitleTemplateComboboxesChanger implements DocumentEditAction {
    private JComboBox jComboBox_subtitle_templates = null;

    private JTextArea jTextArea_subsOpts;
    
    public SubtitleTemplateComboboxesChanger(JComboBox _jComboBox_subtitle_templates ,JTextArea _jTextArea_subsOpts){
        jComboBox_subtitle_templates = _jComboBox_subtitle_templates;
        jTextArea_subsOpts=_jTextArea_subsOpts;
    }

    /**
     * Focus is the test for whether the edit came from the user in this area.
     */
    @Override
    public void doAction(DocumentEvent e) {
        JComboBox jComboBoxToChange = null;
        //Subtitle options
        if (jTextArea_subsOpts.hasFocus()) {
            jComboBoxToChange = jComboBox_subtitle_templates;
        }
        // The null guard skips the change when the options area lacks focus, so edits made while
        // it is unfocused keep the current selection.
        if (jComboBoxToChange != null) {
            jComboBoxToChange.getModel().setSelectedItem("New Template");
        }
    }

    
}
