/*
 * Test helpers that launch the program once per JVM and operate its main window by component name.
 * startProgram caches the GuiView and main frame in static fields, so it must run before find,
 * set, click, items or encode, which all search under that frame. Swing work goes through onEdt,
 * which runs a task with invokeAndWait and rethrows its exception on the caller, while waitFor
 * polls a condition from the test thread. answerDialogs closes option panes from a separate thread
 * so tests can trigger modal dialogs. makeFrames and makeVideo write input media, makeVideo by
 * running the mencoder executable found on the PATH.
 */
package MelneRio;

import MelneRio.inputManagement.InputFilesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.application.Application;

/**
 * Starts the program once for all tests of a run and drives its window the way a user does.
 */
public class GuiTestSupport {

    /**
     * Set once by startProgram and shared by every test class in the same JVM; null until then.
     */
    private static GuiView guiView;
    private static Frame mainFrame;

    /** Launches StartApp as its main() does, and waits for its window. */
    public static synchronized GuiView startProgram() throws Exception {
        // Being synchronized and checking for null, repeated calls from several test classes
        // launch the application only once.
        if (guiView == null) {
            Application.launch(StartApp.class, new String[0]);
            // The window is found by polling for up to 30 seconds rather than assumed to be
            // showing when launch returns.
            waitFor(() -> findMainFrame() != null, 30000);
            mainFrame = findMainFrame();
            // Fetched on the event thread like any other Swing state.
            guiView = onEdt(() -> (GuiView) StartApp.getApplication().getMainView());
        }
        return guiView;
    }

    /**
     * Only a showing frame named mainFrame counts; until then this gives null, which waitFor
     * treats as not ready.
     */
    static Frame findMainFrame() {
        for (Frame frame : Frame.getFrames()) {
            if ("mainFrame".equals(frame.getName()) && frame.isShowing()) {
                return frame;
            }
        }
        return null;
    }

    public static Frame mainFrame() {
        return mainFrame;
    }

    /** The component of that name in the main window. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(String name) {
        // The cast is unchecked: a wrong T shows up as a ClassCastException at the caller's
        // assignment. Call it on the event thread after startProgram, since it walks the live
        // component tree.
        T found = (T) find(mainFrame, name);
        if (found == null) {
            throw new AssertionError("no component named " + name);
        }
        return found;
    }

    /**
     * Depth-first in component order, so the first match wins when names repeat; null when nothing
     * matches.
     */
    public static Component find(Container root, String name) {
        for (Component child : root.getComponents()) {
            if (name.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets a control as a user would: ticks a box, types a text or picks an item. */
    public static void set(String name, Object value) throws Exception {
        // The setter is chosen by control type: buttons such as check and radio boxes take a
        // Boolean, text components a String, and anything else is treated as a combo box. A wrong
        // value or control type throws ClassCastException, which onEdt rethrows.
        onEdt(() -> {
            Component c = find(name);
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setSelected((Boolean) value);
            } else if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText((String) value);
            } else {
                ((JComboBox<?>) c).setSelectedItem(value);
            }
            return null;
        });
    }

    /**
     * doClick fires the button's action listeners as a user's click would.
     */
    public static void click(String name) throws Exception {
        onEdt(() -> {
            ((AbstractButton) find(name)).doClick();
            return null;
        });
    }

    /** The items of the combo box of that name. */
    public static List<Object> items(String name) throws Exception {
        return onEdt(() -> {
            JComboBox<?> box = find(name);
            List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < box.getItemCount(); i++) {
                items.add(box.getItemAt(i));
            }
            return items;
        });
    }

    /** What a properties file in the working directory holds now. */
    public static Properties stored(String fileName) throws Exception {
        // Read fresh on every call, so it shows what the program has written by now; a missing
        // file throws FileNotFoundException.
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(fileName)) {
            stored.load(in);
        }
        return stored;
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        // These holders carry the task's result and checked exception out of the event-thread
        // Runnable.
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // invokeAndWait blocks until the task has run and throws an Error if called from the event
        // thread itself. Errors such as find's AssertionError are not caught below, so
        // invokeAndWait reports them wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            // Rethrown on the calling thread so the failure points at the test.
            throw failure.get();
        }
        return result.get();
    }

    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        // The condition is tried first, with 100 ms sleeps between tries. The deadline is only
        // checked after a false result, so a condition true at once never times out, and one that
        // throws ends the wait with that exception.
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(100);
        }
    }

    /**
     * Answers the option panes that show next, one after another: for each pair, types the text
     * into the pane's field when it is not null, then presses the button of that label. Gives the
     * panes' messages.
     */
    public static Future<List<String>> answerDialogs(String... textAndButton) {
        // Completes with the panes' messages in the order they were answered, or exceptionally on
        // the first failure, such as no pane showing within 20 seconds.
        CompletableFuture<List<String>> messages = new CompletableFuture<List<String>>();
        // A separate thread lets the test go on to the action that opens the panes while this one
        // waits for them.
        Thread answerer = new Thread(() -> {
            try {
                List<String> shown = new ArrayList<String>();
                // Arguments come in text/button pairs; an odd count throws
                // ArrayIndexOutOfBoundsException, which completes the future exceptionally.
                for (int i = 0; i < textAndButton.length; i += 2) {
                    String text = textAndButton[i], button = textAndButton[i + 1];
                    // A one-element array, because a lambda cannot assign to a local variable.
                    JDialog[] dialog = new JDialog[1];
                    // Any showing JDialog counts, taken in Window.getWindows() order.
                    waitFor(() -> (dialog[0] = showingDialog()) != null, 20000);
                    shown.add(onEdt(() -> {
                        JOptionPane pane = (JOptionPane) findType(dialog[0], JOptionPane.class);
                        if (text != null) {
                            ((JTextField) findType(dialog[0], JTextField.class)).setText(text);
                        }
                        findButton(dialog[0], button).doClick();
                        // String.valueOf turns a null message into "null".
                        return String.valueOf(pane.getMessage());
                    }));
                    // Waiting for the pane to close keeps the next pair from answering the same
                    // dialog again.
                    waitFor(() -> !dialog[0].isShowing(), 20000);
                }
                messages.complete(shown);
            } catch (Throwable e) {
                messages.completeExceptionally(e);
            }
        });
        answerer.start();
        return messages;
    }

    private static JDialog showingDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first component that is an instance of the type, subclasses
     * included.
     */
    private static Component findType(Container root, Class<?> type) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container && findType((Container) child, type) != null) {
                return findType((Container) child, type);
            }
        }
        return null;
    }

    /**
     * Buttons are matched by their exact visible text.
     */
    private static AbstractButton findButton(Container root, String label) {
        for (Component child : root.getComponents()) {
            if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && findButton((Container) child, label) != null) {
                return findButton((Container) child, label);
            }
        }
        return null;
    }

    /** Presses Encode and waits for the queue to end; gives what the queue list showed and the status. */
    public static List<String> encode() throws Exception {
        // Clearing the status first lets the wait below tell this run's final status from the
        // previous run's.
        List<String> shown = onEdt(() -> {
            ((JLabel) find("jLabel_status")).setText("");
            ((JButton) find("jButton_encode")).doClick();
            // Read in the same event-thread task as the click, before later events on that thread
            // can change the list.
            List<String> items = new ArrayList<String>();
            ListModel<?> model = ((JList<?>) find("jList_queue")).getModel();
            for (int i = 0; i < model.getSize(); i++) {
                items.add((String) model.getElementAt(i));
            }
            return items;
        });
        // The run counts as done once Encode is enabled again and the status has text, polled for
        // up to two minutes.
        waitFor(() -> onEdt(() -> find("jButton_encode").isEnabled() && !((JLabel) find("jLabel_status")).getText().isEmpty()), 120000);
        // The status goes last, so a result reads like the queue items followed by "All done.".
        shown.add(onEdt(() -> ((JLabel) find("jLabel_status")).getText()));
        return shown;
    }

    /** Puts every control that changes the command back to how the program starts. */
    public static void reset(File outputDir) throws Exception {
        // Untick every option that adds to or replaces the command.
        for (String box : new String[] {"jCheckBox_useTemplate", "jCheckBox_templateAllowFilters", "jCheckBox_twoPass",
            "jCheckBox_autoCrop", "jCheckBox_resize", "jCheckBox_keepAspect", "jCheckBox_ForceAspectRatio",
            "jCheckBox_enableVolumeNormalization", "jCheckBox_soundRate", "jCheckBox_useAlternativeAudio",
            "jCheckBox_mergeOutput"}) {
            set(box, false);
        }
        set("jCheckBox_AutoLoadSubtitle", true);
        set("jRadioButton_inputFiles", true);
        set("jComboBox_videoCodec", "lavc");
        set("jTextField_videoBitrate", "800");
        set("jComboBox_audioCodec", "mp3lame");
        set("jTextField_resize_width", "640");
        set("jTextField_resize_height", "480");
        set("txtBrightness", "0");
        set("txtContrast", "0");
        set("jTextArea_subsOpts", "");
        set("jTextArea_templateCmdLine", "");
        set("jTextArea_templateCmdLine2", "");
        // The folder must exist, since encoding reports a missing output path instead of running.
        outputDir.mkdirs();
        set("jTextField_outputDir", outputDir.getAbsolutePath());
        onEdt(() -> {
            // The input list is emptied last, on the event thread.
            InputFilesManager.getInputFilesManager().clearFiles();
            return null;
        });
    }

    /** Writes count PNG frames of width x height, with black bars of border pixels above and below. */
    public static File makeFrames(File dir, int count, int width, int height, int border) throws Exception {
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            // Rows outside border to height - border keep the image's initial black, forming the
            // bars; a border of 0 fills every row.
            for (int y = border; y < height - border; y++) {
                for (int x = 0; x < width; x++) {
                    // Red follows x and the frame index i, so the frames differ; green follows y
                    // and blue is fixed at 0x80. For example, x = 10, y = 2 in frame 1 gives red
                    // 50 and green 6.
                    image.setRGB(x, y, ((x * 4 + i * 10) & 0xff) << 16 | ((y * 3) & 0xff) << 8 | 0x80);
                }
            }
            // Zero-padded names f00.png, f01.png and so on sort in frame order while count stays
            // under 100.
            ImageIO.write(image, "png", new File(dir, String.format("f%02d.png", i)));
        }
        return dir;
    }

    /** Makes a small AVI from such frames with MEncoder itself. */
    public static File makeVideo(File file, int width, int height, int border) throws Exception {
        // The frames go in a folder beside the video, named after it plus .frames.
        File frames = makeFrames(new File(file.getPath() + ".frames"), 10, width, height, border);
        // Ten frames at 10 fps, encoded with lavc's mpeg4 codec; all mencoder output goes to a
        // .log file beside the video.
        Process p = new ProcessBuilder("mencoder", "mf://" + frames.getAbsolutePath() + "/*.png", "-mf", "fps=10:type=png",
                "-ovc", "lavc", "-lavcopts", "vcodec=mpeg4", "-o", file.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(file.getPath() + ".log")).start();
        // Only the exit code is checked; the log holds mencoder's messages for finding out why it
        // failed.
        if (p.waitFor() != 0) {
            throw new AssertionError("mencoder could not make " + file);
        }
        return file;
    }
}
