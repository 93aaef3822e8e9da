package MelneRio.utils;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Hands every insert, remove and change event of a document to one DocumentEditAction.
 */
public class DocumentEditListener implements DocumentListener {
    private DocumentEditAction action;

    public DocumentEditListener(DocumentEditAction action) {
        this.action = action;
    }

    public void insertUpdate(DocumentEvent e) {
        action.doAction(e);
    }

    public void removeUpdate(DocumentEvent e) {
        action.doAction(e);
    }

    public void changedUpdate(DocumentEvent e) {
        action.doAction(e);
    }
}
