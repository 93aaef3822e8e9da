/*
 * End-to-end tests of the Encode button. Each test lists inputs through the input files manager or
 * sets controls by name, then calls encode() to press Encode and wait for the queue to finish. It
 * then checks the queue texts, the status line and the files MEncoder wrote. The program and two
 * small test videos are made once per class. Before each test every control is reset and output
 * goes to a new, empty folder, so outputs of earlier tests never appear in out.list().
 */
package MelneRio;

import static MelneRio.GuiTestSupport.answerDialogs;
import static MelneRio.GuiTestSupport.encode;
import static MelneRio.GuiTestSupport.find;
import static MelneRio.GuiTestSupport.makeFrames;
import static MelneRio.GuiTestSupport.makeVideo;
import static MelneRio.GuiTestSupport.onEdt;
import static MelneRio.GuiTestSupport.reset;
import static MelneRio.GuiTestSupport.set;
import static MelneRio.GuiTestSupport.startProgram;
import static MelneRio.GuiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MelneRio.inputManagement.InputFilesManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EncodeTest {
    /**
     * Root for the generated input videos and all output folders, made absolute so the paths
     * handed to the program and to mencoder don't depend on the working directory.
     */
    private static final File dir = new File("encode-test").getAbsoluteFile();
    private static File a, b;
    private File out;

    @BeforeClass
    public static void start() throws Exception {
        startProgram();
        // Both inputs are ten 160x120 frames with no border, so an encode that keeps the size
        // reports width 160.
        a = makeVideo(new File(dir, "a.avi"), 160, 120, 0);
        b = makeVideo(new File(dir, "b.avi"), 160, 120, 0);
    }

    @Before
    public void resetControls() throws Exception {
        // A new folder per test keeps the out.list() checks exact; reset creates it and sets it as
        // the output directory.
        out = new File(dir, "out" + System.nanoTime());
        reset(out);
    }

    private static void addFiles(File... files) throws Exception {
        // Runs on the event dispatch thread like any other GUI change; files are added in the
        // order given, which is the order the queue shows in encode()'s result.
        onEdt(() -> {
            for (File file : files) {
                InputFilesManager.getInputFilesManager().addFile(file.getPath());
            }
            return null;
        });
    }

    /**
     * Duration reported under ID_LENGTH, parsed as a double; a missing or non-numeric value makes
     * the test fail with an exception.
     */
    private static double length(File video) {
        return Double.parseDouble(VideoInfoObtainer.getVideoFileInfo(video.getPath(), "ID_LENGTH"));
    }

    @Test
    public void eachListedFileGivesAnOutputNamedAfterIt() throws Exception {
        addFiles(a, b);
        // encode() returns the queue items read right after the click plus the final status, so
        // this shows one queue entry per listed file, named by file name only.
        assertEquals(List.of("a.avi", "b.avi", "All done."), encode());
        assertEquals("160", VideoInfoObtainer.getVideoFileInfo_width(new File(out, "a.avi").getPath()));
        assertEquals("160", VideoInfoObtainer.getVideoFileInfo_width(new File(out, "b.avi").getPath()));
        // After a successful run the queue list is empty.
        assertEquals(0, (int) onEdt(() -> ((JList<?>) find("jList_queue")).getModel().getSize()));
    }

    @Test
    public void mergedFilesGiveOneOutputHoldingBoth() throws Exception {
        addFiles(a, b);
        set("jCheckBox_mergeOutput", true);
        assertEquals(List.of("Merging Files Into: a.avi", "All done."), encode());
        assertEquals(List.of("a.avi"), List.of(out.list()));
        // Each input is ten frames at 10 fps, about 1 second, so the merged output should last
        // about 2 seconds, within 0.2.
        assertEquals(2 * length(a), length(new File(out, "a.avi")), 0.2);
    }

    @Test
    public void twoPassesRunBothCommandsInOrder() throws Exception {
        addFiles(a);
        set("jCheckBox_twoPass", true);
        // The second pass shows as its own queue entry, right after the first.
        assertEquals(List.of("a.avi", "a.avi seccond pass", "All done."), encode());
        // The pass log is looked for by a relative path, so in the test's working directory.
        assertTrue(new File("divx2pass.log").isFile());
        assertEquals("160", VideoInfoObtainer.getVideoFileInfo_width(new File(out, "a.avi").getPath()));
    }

    @Test
    public void aCustomInputIsEncodedUnderItsOutputName() throws Exception {
        File frames = makeFrames(new File(dir, "frames"), 10, 96, 64, 0);
        set("jRadioButton_inputCustom", true);
        set("jTextField_inputDevice", "mf://" + frames.getPath() + "/*.png");
        set("jTextField_inputOptions", "-mf fps=10:type=png");
        set("jTextField_outputName", "fromframes");
        assertEquals(List.of("fromframes.avi", "All done."), encode());
        assertEquals("96", VideoInfoObtainer.getVideoFileInfo_width(new File(out, "fromframes.avi").getPath()));
    }

    @Test
    public void aFailingCommandIsReportedAndEndsTheQueue() throws Exception {
        addFiles(a, b);
        set("jCheckBox_useTemplate", true);
        set("jTextArea_templateCmdLine", "-ovc nosuchcodec -oac copy");
        set("jTextArea_templateCmdLine2", "");
        // The template asks for an unknown video codec, so the first MEncoder run fails; the
        // status names that file.
        assertEquals(List.of("a.avi", "b.avi", "Failed: a.avi"), encode());
        // The item after the failed one is still queued.
        assertEquals(List.of("b.avi"), onEdt(() -> List.of(((JList<?>) find("jList_queue")).getModel().getElementAt(0))));
    }

    @Test
    public void aMissingInputIsReportedAndNotEncoded() throws Exception {
        // Listed while it exists and deleted afterwards, so only a check made at encode time can
        // catch it.
        File gone = makeVideo(new File(dir, "gone.avi"), 160, 120, 0);
        addFiles(a, gone);
        assertTrue(gone.delete());
        // The answerer is started before encoding so it can close the warning; null means no text
        // is typed.
        Future<List<String>> dialog = answerDialogs(null, "OK");
        assertEquals(List.of("a.avi", "All done."), encode());
        assertEquals(List.of("Input file not found."), dialog.get(10, TimeUnit.SECONDS));
        // Only the existing input produces an output.
        assertEquals(List.of("a.avi"), List.of(out.list()));
    }

    @Test
    public void aMissingOutputFolderIsReportedAndNothingRuns() throws Exception {
        addFiles(a);
        set("jTextField_outputDir", new File(dir, "no such folder").getPath());
        Future<List<String>> dialog = answerDialogs(null, "OK");
        // The answerer thread closes the warning; the queue size and Encode's enabled state are
        // read in the same event-thread task, right after the click.
        List<String> shown = onEdt(() -> {
            ((JButton) find("jButton_encode")).doClick();
            return List.of(String.valueOf(((JList<?>) find("jList_queue")).getModel().getSize()),
                    String.valueOf(find("jButton_encode").isEnabled()));
        });
        assertEquals(List.of("Output path invalid."), dialog.get(10, TimeUnit.SECONDS));
        // Nothing was queued and Encode stays usable.
        assertEquals(List.of("0", "true"), shown);
        // The program does not create the missing folder.
        assertFalse(new File(dir, "no such folder").exists());
    }
}
