/*
 * Callback that receives a text document change event so implementations can react to it.
 */
package MelneRio.utils;

import javax.swing.event.DocumentEvent;

public interface DocumentEditAction {
    void doAction(DocumentEvent e);
}
