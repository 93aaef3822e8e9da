/*
 * Adds five names to the shared input file list on the event dispatch thread and selects the
 * neighbouring second and third entries. It then clicks the remove button and checks that exactly
 * those two entries are gone, with the rest left in their order.
 */
package MelneRio.inputManagement;

import static MelneRio.GuiTestSupport.find;
import static MelneRio.GuiTestSupport.onEdt;
import static MelneRio.GuiTestSupport.reset;
import static MelneRio.GuiTestSupport.startProgram;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Test;

public class InputFilesViewTest {

    @Test
    public void removeTakesExactlyTheSelectedNeighbouringItems() throws Exception {
        startProgram();
        reset(new File("input-files-test").getAbsoluteFile());
        List<?> left = onEdt(() -> {
            for (String name : new String[] {"one", "two", "three", "four", "five"}) {
                InputFilesManager.getInputFilesManager().addFile(name);
            }
            JList<?> list = find("jList_InputFilesList");
            list.setSelectedIndices(new int[] {1, 2});
            JButton remove = find("jButton_removeFile");
            // Sends a single left-button click at (5,5) straight to the button.
            remove.dispatchEvent(new MouseEvent(remove, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1,
                    false, MouseEvent.BUTTON1));
            // Copies the model inside the same event-thread call, after the click has been
            // handled.
            return Arrays.asList(InputFilesManager.getInputFilesManager().getListModel().toArray());
        });
        assertEquals(List.of("one", "four", "five"), left);
    }
}
