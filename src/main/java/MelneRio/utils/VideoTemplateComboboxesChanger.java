/*
 * Selects "New Template" in the video template combo box whenever a document edit arrives while
 * either of two command line text areas has focus.
 */
package MelneRio.utils;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

/**
 * This Class Auto switches between Template and Custom comboboxes
 *
 */
public class VideoTemplateComboboxesChanger implements DocumentEditAction {


    private JComboBox jComboBox_template = null;

    private JTextArea jTextArea_templateCmdLine;
    private JTextArea jTextArea_templateCmdLine2;
    
    public VideoTemplateComboboxesChanger(JComboBox _jComboBox_template ,
            JTextArea _jTextArea_templateCmdLine,JTextArea _jTextArea_templateCmdLine2){
        jComboBox_template = _jComboBox_template;
        jTextArea_templateCmdLine=_jTextArea_templateCmdLine;
        jTextArea_templateCmdLine2=_jTextArea_templateCmdLine2;
    }

    /**
     * Both focus checks choose the same combo box, so focus in either area is enough.
     */
    @Override
    public void doAction(DocumentEvent e) {
        JComboBox jComboBoxToChange = null;
        //Video Template commandline
        if (jTextArea_templateCmdLine.hasFocus()) {
            jComboBoxToChange = jComboBox_template;
        }
        if (jTextArea_templateCmdLine2.hasFocus()) {
            jComboBoxToChange = jComboBox_template;
        }

        // With neither area focused, the variable stays null and the selection is left unchanged.
        if (jComboBoxToChange != null) {
            jComboBoxToChange.getModel().setSelectedItem("New Template");
        }
    }

    
}
