/*
 * Smoke tests of starting and closing the program. They check the main window's title, tabs and
 * named controls; each filter and input panel class opened through its own main method; and the
 * program ending with exit code 0 when its window is closed. blankTexts walks a component tree and
 * collects the names of labels, buttons and titled borders whose text is null, and both window
 * tests expect it to find none. The close test runs in a child JVM so that ending the program does
 * not end the test run.
 */
package MelneRio;

import static MelneRio.GuiTestSupport.find;
import static MelneRio.GuiTestSupport.mainFrame;
import static MelneRio.GuiTestSupport.onEdt;
import static MelneRio.GuiTestSupport.startProgram;
import static MelneRio.GuiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.junit.Test;

public class StartAppTest {

    @Test
    public void startsWithEveryTabFilledAndReadable() throws Exception {
        startProgram();
        assertEquals("MelneRio", mainFrame().getTitle());
        List<String> tabs = onEdt(() -> {
            JTabbedPane pane = find("jTabbedPane_main");
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < pane.getTabCount(); i++) {
                titles.add(pane.getTitleAt(i));
            }
            return titles;
        });
        assertEquals(List.of("Input", "Video", "Subtitles", "Filters"), tabs);
        for (String control : new String[] {"jList_InputFilesList", "jTextField_inputDevice", "jComboBox_videoCodec",
            "jTextArea_templateCmdLine", "jTextArea_subsOpts", "jCheckBox_autoCrop", "jCheckBox_resize", "txtBrightness",
            "jCheckBox_enableVolumeNormalization", "jCheckBox_soundRate", "jCheckBox_useAlternativeAudio",
            "jTextField_outputDir", "jTextArea_cmdPreview", "jList_queue", "jButton_encode"}) {
            // find throws AssertionError when a name is missing, so these calls are the checks.
            find(control);
        }
        // blankTexts reads Swing components, so it runs on the event thread.
        assertEquals(List.of(), onEdt(() -> blankTexts(mainFrame())));
    }

    @Test
    public void eachPanelOpensAloneWithItsTexts() throws Exception {
        startProgram();
        for (String panel : new String[] {"filters.VideoCropFilter", "filters.ResizeFilter", "filters.BrighnessContrastFilter",
            "filters.audioNormalizationFilter", "filters.audioRateFilter", "filters.audioReplaceFilter", "filters.defaultFilter",
            "inputManagement.InputFilesView", "inputManagement.InputCustomView", "inputManagement.DefaultInputView"}) {
            // Loaded by name, so each entry must be a class under MelneRio with a public static
            // main(String[]).
            Class<?> panelClass = Class.forName("MelneRio." + panel);
            // A static call with a null target; the array is cast to Object so it is passed as the
            // single argument instead of being spread as varargs.
            panelClass.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            JFrame[] frame = new JFrame[1];
            // The panel's frame is recognised by the class of its content pane's first component,
            // polling for up to 10 seconds.
            waitFor(() -> (frame[0] = onEdt(() -> frameHolding(panelClass))) != null, 10000);
            // The panel name serves as the failure message.
            assertEquals(panel, List.of(), onEdt(() -> blankTexts(frame[0])));
            onEdt(() -> {
                // A disposed frame is no longer showing, so later searches skip it.
                frame[0].dispose();
                return null;
            });
        }
    }

    @Test
    public void closingTheWindowEndsTheProgram() throws Exception {
        File dir = new File("close-test");
        dir.mkdirs();
        // Surefire's test class path when the test runs under it, otherwise this JVM's own, so the
        // child can load both test and program classes.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // The child runs inside close-test, so files the program writes to its working directory
        // land there; all of its output goes to program.log.
        Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
                CloseWindow.class.getName()).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "program.log")).start();
        // waitFor gives false if the child is still alive after 60 seconds.
        assertTrue("the program is still running", program.waitFor(60, TimeUnit.SECONDS));
        // 0 rather than 2 shows that closing the window ended the program before CloseWindow's own
        // exit.
        assertEquals(0, program.exitValue());
    }

    /** Starts the program, then closes its window as a window manager does. */
    public static class CloseWindow {
        public static void main(String[] args) throws Exception {
            StartApp.main(args);
            waitFor(() -> GuiTestSupport.findMainFrame() != null, 30000);
            Frame frame = GuiTestSupport.findMainFrame();
            // Posted to the event queue, then delivered to the frame's listeners as a window
            // manager's close request would be.
            EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            // If closing hasn't ended the JVM within 30 seconds, exit with 2 so the test sees a
            // distinct code.
            Thread.sleep(30000);
            System.exit(2);
        }
    }

    private static JFrame frameHolding(Class<?> panelClass) {
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && frame != mainFrame() && frame instanceof JFrame
                    && panelClass.isInstance(((JFrame) frame).getContentPane().getComponent(0))) {
                return (JFrame) frame;
            }
        }
        return null;
    }

    /** Names of the labels, buttons, boxes and border titles whose text is missing. */
    private static List<String> blankTexts(Container root) {
        List<String> blank = new ArrayList<String>();
        for (Component c : root.getComponents()) {
            // Components of other types keep the empty string and are never reported; only a null
            // text counts as missing, not an empty one.
            String text = "";
            if (c instanceof JLabel) {
                text = ((JLabel) c).getText();
            } else if (c instanceof AbstractButton) {
                text = ((AbstractButton) c).getText();
            } else if (c instanceof Label) {
                text = ((Label) c).getText();
            }
            // A titled border's title replaces the component's own text for this check.
            if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder) {
                text = ((TitledBorder) ((JComponent) c).getBorder()).getTitle();
            }
            if (text == null) {
                // Reported by component name, which is null for unnamed components.
                blank.add(c.getName());
            }
            if (c instanceof Container) {
                // Every container is searched, including ones already reported.
                blank.addAll(blankTexts((Container) c));
            }
        }
        return blank;
    }
}
