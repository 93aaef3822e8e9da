/*
 * Tests subtitle templates through the window. save fills the subtitle options area, arms a dialog
 * answer with the template name and clicks Save. The tests then check the template combo box, the
 * subtitleTemplates.properties file in the working directory and the command built by the view.
 * Each test starts from reset controls.
 */
package MelneRio.TemplateManagement;

import static MelneRio.GuiTestSupport.answerDialogs;
import static MelneRio.GuiTestSupport.click;
import static MelneRio.GuiTestSupport.find;
import static MelneRio.GuiTestSupport.items;
import static MelneRio.GuiTestSupport.onEdt;
import static MelneRio.GuiTestSupport.reset;
import static MelneRio.GuiTestSupport.set;
import static MelneRio.GuiTestSupport.startProgram;
import static MelneRio.GuiTestSupport.stored;
import static MelneRio.GuiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MelneRio.GuiView;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SubtitleTemplatesTest {
    /**
     * The view returned by startProgram, used to build a command directly.
     */
    private static GuiView gui;

    @BeforeClass
    public static void start() throws Exception {
        gui = startProgram();
    }

    @Before
    public void resetControls() throws Exception {
        reset(new File("subtitle-templates-test").getAbsoluteFile());
    }

    private static void save(String options, String name) throws Exception {
        set("jTextArea_subsOpts", options);
        // Started before the click; it types the name into the pane's field and presses OK. Its
        // future is not awaited.
        answerDialogs(name, "OK");
        click("jButton_saveSubtitleTemplate");
    }

    @Test
    public void typedOptionsAreSavedListedAndKeptAfterARestart() throws Exception {
        save("-subfont-text-scale 3 -subpos 90", "big low");
        save("-subpos 10", "high");
        assertTrue(items("jComboBox_subtitle_templates").containsAll(List.of("big low", "high")));
        // Read back from the file to show the save reached it.
        assertEquals("-subpos 10", stored("subtitleTemplates.properties").getProperty("high"));

        // Clearing the private static singleton field makes the next getter call create a new
        // manager, which is expected to load the stored templates as after a restart.
        Field instance = SubtitleTemplateManager.class.getDeclaredField("subtitleTemplateManager");
        instance.setAccessible(true);
        instance.set(null, null);
        SubtitleTemplateManager restarted = SubtitleTemplateManager.getSubtitleTemplateManager();
        assertTrue(restarted.getTemplateNames().containsAll(List.of("big low", "high")));
        assertEquals("-subfont-text-scale 3 -subpos 90", restarted.getTemplateDefinition("big low"));
    }

    @Test
    public void aSelectedTemplateGoesIntoTheCommandAndTypingMakesANewOne() throws Exception {
        save("-subpos 50", "middle");
        save("-subpos 20", "upper");
        set("jComboBox_subtitle_templates", "middle");
        set("jComboBox_subtitle_templates", "upper");
        assertEquals("-subpos 20", onEdt(() -> ((JTextArea) find("jTextArea_subsOpts")).getText()));
        // The built command is expected to end with the output option followed by the selected
        // template's options.
        assertTrue(onEdt(() -> gui.makeCmd("mencoder", "in", "out", "", 1)).endsWith("-o \"out\"  -subpos 20"));

        // Index 2 is the Subtitles tab, which has to be selected for the area to be on screen.
        Point area = onEdt(() -> {
            ((JTabbedPane) find("jTabbedPane_main")).setSelectedIndex(2);
            return find("jTextArea_subsOpts").getLocationOnScreen();
        });
        // A real mouse click gives the area focus as a user's would; this needs a display that
        // accepts Robot input.
        Robot robot = new Robot();
        robot.mouseMove(area.x + 20, area.y + 20);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        waitFor(() -> onEdt(() -> find("jTextArea_subsOpts").hasFocus()), 10000);
        onEdt(() -> {
            ((JTextArea) find("jTextArea_subsOpts")).append(" -subalign 0");
            return null;
        });
        // Editing the options is expected to switch the combo box to New Template.
        assertEquals("New Template", onEdt(() -> ((JComboBox<?>) find("jComboBox_subtitle_templates")).getSelectedItem()));
    }

    @Test
    public void deleteRemovesTheSelectedTemplateFromListAndFile() throws Exception {
        save("-subpos 70", "to delete");
        set("jComboBox_subtitle_templates", "to delete");
        click("jButton_deleteSubtitleTemplate");
        assertFalse(items("jComboBox_subtitle_templates").contains("to delete"));
        // The deleted name is gone from the stored file as well as from the list.
        assertFalse(stored("subtitleTemplates.properties").containsKey("to delete"));
    }
}
