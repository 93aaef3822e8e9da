/*
 * Drives the running GUI through GuiTestSupport helpers to check video encoding templates from end
 * to end. The tests cover copying the current settings into the template areas, saving them under
 * a name and extension, and showing them in jComboBox_template and videoTemplates.properties. They
 * also check reloading by a fresh videoTemplateManager, encoding with a selected template,
 * deleting, and saving nothing when the save dialogs are cancelled or a replacement is refused.
 * The program starts once for the whole class, so all tests share one GUI and one stored template
 * file; each test first resets the controls and the output folder.
 */
package MelneRio.TemplateManagement;

import static MelneRio.GuiTestSupport.answerDialogs;
import static MelneRio.GuiTestSupport.click;
import static MelneRio.GuiTestSupport.encode;
import static MelneRio.GuiTestSupport.find;
import static MelneRio.GuiTestSupport.items;
import static MelneRio.GuiTestSupport.makeVideo;
import static MelneRio.GuiTestSupport.onEdt;
import static MelneRio.GuiTestSupport.reset;
import static MelneRio.GuiTestSupport.set;
import static MelneRio.GuiTestSupport.startProgram;
import static MelneRio.GuiTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MelneRio.GuiView;
import MelneRio.inputManagement.InputFilesManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class VideoTemplatesTest {
    /**
     * Absolute base folder: the encode test writes its input clip here and expects the output
     * under its out subfolder.
     */
    private static final File dir = new File("video-templates-test").getAbsoluteFile();
    private static GuiView gui;

    @BeforeClass
    public static void start() throws Exception {
        gui = startProgram();
    }

    @Before
    public void resetControls() throws Exception {
        // Passes the output folder to reset so that output files checked by one test come only
        // from that test's run.
        reset(new File(dir, "out"));
    }

    /**
     * Reads the text on the event dispatch thread, since Swing components are read there.
     */
    private static String area(String name) throws Exception {
        return onEdt(() -> ((JTextArea) find(name)).getText());
    }

    /** Presses Save and answers the name and extension dialogs. */
    private static void save(String name, String extension) throws Exception {
        // The answers are queued before the click so the dialogs opened by Save find them ready,
        // in order: name text, OK, extension text, OK.
        answerDialogs(name, "OK", extension, "OK");
        click("jButton_saveTemplate");
    }

    @Test
    public void copiedSettingsAreSavedListedAndKeptAfterARestart() throws Exception {
        set("jCheckBox_twoPass", true);
        set("jCheckBox_useTemplate", true);
        // as for a new user: no template shown yet
        set("jComboBox_template", "New Template");
        set("jTextArea_templateCmdLine", "");
        // Two-pass is on, so the copy fills both areas: the first command ends up with vpass=1 and
        // the second with vpass=2.
        click("jButton_copyTemplateCMD");
        assertEquals("-ovc lavc -lavcopts vcodec=mpeg4:vbitrate=800:vpass=1 -oac mp3lame", area("jTextArea_templateCmdLine"));
        assertEquals("-ovc lavc -lavcopts vcodec=mpeg4:vbitrate=800:vpass=2 -oac mp3lame", area("jTextArea_templateCmdLine2"));
        save("mpeg4 two pass", "avi");

        set("jTextArea_templateCmdLine", "-ovc x264 -x264encopts bitrate=500 -oac copy");
        set("jTextArea_templateCmdLine2", "");
        save("x264 one pass", "mkv");

        assertTrue(items("jComboBox_template").containsAll(List.of("mpeg4 two pass", "x264 one pass")));
        // Stored form is extension;first command;second command, so an empty second pass leaves
        // the trailing semicolon.
        assertEquals("mkv;-ovc x264 -x264encopts bitrate=500 -oac copy;",
                stored("videoTemplates.properties").getProperty("x264 one pass"));

        // Clears the static singleton field so getTemplateManager builds a new instance, as after
        // a restart.
        Field instance = videoTemplateManager.class.getDeclaredField("templateManager");
        instance.setAccessible(true);
        instance.set(null, null);
        videoTemplateManager restarted = videoTemplateManager.getTemplateManager();
        assertTrue(restarted.getTemplateNames().containsAll(List.of("mpeg4 two pass", "x264 one pass")));
        // A non-empty second command makes this a two-pass template; "x264 one pass" has an empty
        // one and so counts 1.
        assertEquals(2, restarted.getNumPasses("mpeg4 two pass"));
        assertEquals("-ovc lavc -lavcopts vcodec=mpeg4:vbitrate=800:vpass=2 -oac mp3lame", restarted.getCmd("mpeg4 two pass", 2));
        assertEquals(1, restarted.getNumPasses("x264 one pass"));
        assertEquals("", restarted.getCmd("x264 one pass", 2));
        assertEquals("mkv", restarted.getExtension("x264 one pass"));
    }

    @Test
    public void aSelectedTemplateFillsBothAreasAndEncodesUnderItsExtension() throws Exception {
        set("jCheckBox_useTemplate", true);
        set("jTextArea_templateCmdLine", "-ovc lavc -lavcopts vcodec=mpeg4:vbitrate=200:vpass=1 -oac copy");
        set("jTextArea_templateCmdLine2", "-ovc lavc -lavcopts vcodec=mpeg4:vbitrate=200:vpass=2 -oac copy");
        save("selected two pass", "mkv");
        set("jComboBox_template", "New Template");
        set("jTextArea_templateCmdLine", "");
        set("jTextArea_templateCmdLine2", "");

        set("jComboBox_template", "selected two pass");
        assertEquals("-ovc lavc -lavcopts vcodec=mpeg4:vbitrate=200:vpass=2 -oac copy", area("jTextArea_templateCmdLine2"));
        // For pass 1 the command is the program name, the first-pass options and the quoted input
        // name, with two spaces after the program name.
        assertTrue(onEdt(() -> gui.makeCmd("mencoder", "in", "out", "", 1)).startsWith(
                "mencoder  -ovc lavc -lavcopts vcodec=mpeg4:vbitrate=200:vpass=1 -oac copy \"in\""));

        File input = makeVideo(new File(dir, "clip.avi"), 160, 120, 0);
        onEdt(() -> {
            InputFilesManager.getInputFilesManager().addFile(input.getPath());
            return null;
        });
        // Two passes give one message per pass, with the output named clip.mkv after the template
        // extension rather than the input's avi.
        assertEquals(List.of("clip.mkv", "clip.mkv seccond pass", "All done."), encode());
        assertTrue(new File(dir, "out/clip.mkv").isFile());
    }

    @Test
    public void deleteRemovesTheSelectedTemplateFromListAndFile() throws Exception {
        set("jCheckBox_useTemplate", true);
        set("jTextArea_templateCmdLine", "-ovc copy -oac copy");
        save("to delete", "avi");
        set("jComboBox_template", "to delete");
        click("jButton_deleteTemplate");
        assertFalse(items("jComboBox_template").contains("to delete"));
        assertFalse(stored("videoTemplates.properties").containsKey("to delete"));
    }

    @Test
    public void savingAsksAndSavesNothingWhenCancelledOrNotReplaced() throws Exception {
        set("jCheckBox_useTemplate", true);
        set("jTextArea_templateCmdLine", "-ovc copy -oac copy");
        save("kept", "avi");
        int count = items("jComboBox_template").size();

        // Three aborted saves follow: an empty name, Cancel on the name dialog and Cancel on the
        // extension dialog.
        answerDialogs("", "OK");
        click("jButton_saveTemplate");
        answerDialogs("named", "Cancel");
        click("jButton_saveTemplate");
        answerDialogs("named", "OK", null, "Cancel");
        click("jButton_saveTemplate");
        assertEquals(count, items("jComboBox_template").size());

        set("jTextArea_templateCmdLine", "-ovc lavc -oac copy");
        // Reusing an existing name brings up a confirmation; the Future yields the dialog texts,
        // and index 1 holds that question.
        Future<List<String>> asked = answerDialogs("kept", "OK", null, "No");
        click("jButton_saveTemplate");
        assertEquals("Replace the template \"kept\"?", asked.get(10, TimeUnit.SECONDS).get(1));
        // Answering No keeps the first command that was stored under "kept".
        assertEquals("avi;-ovc copy -oac copy;", stored("videoTemplates.properties").getProperty("kept"));

        set("jTextArea_templateCmdLine", "-ovc lavc -oac copy");
        // Yes replaces the entry; the final OK answers one more dialog shown after the
        // replacement.
        answerDialogs("kept", "OK", null, "Yes", null, "OK");
        click("jButton_saveTemplate");
        assertEquals("avi;-ovc lavc -oac copy;", stored("videoTemplates.properties").getProperty("kept"));
    }
}
