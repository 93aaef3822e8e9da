/*
 * Checks that the command preview follows the controls. After each change the preview area is
 * polled for up to 5 seconds until it contains every expected piece, so a preview that never
 * catches up fails with a timeout.
 */
package MelneRio;

import static MelneRio.GuiTestSupport.click;
import static MelneRio.GuiTestSupport.find;
import static MelneRio.GuiTestSupport.onEdt;
import static MelneRio.GuiTestSupport.reset;
import static MelneRio.GuiTestSupport.set;
import static MelneRio.GuiTestSupport.startProgram;
import static MelneRio.GuiTestSupport.waitFor;

import java.io.File;

import javax.swing.JTextArea;

import org.junit.Test;

public class PreviewTest {

    /**
     * Each part may appear anywhere in the preview; the order between parts is not checked.
     */
    private static void waitForPreview(String... parts) throws Exception {
        waitFor(() -> {
            String preview = onEdt(() -> ((JTextArea) find("jTextArea_cmdPreview")).getText());
            for (String part : parts) {
                if (!preview.contains(part)) {
                    return false;
                }
            }
            return true;
        }, 5000);
    }

    @Test
    public void thePreviewFollowsEverySettingAndTheCopyButton() throws Exception {
        startProgram();
        reset(new File("preview-test").getAbsoluteFile());
        set("jTextField_videoBitrate", "612");
        // Built from reset's defaults plus bitrate 612; the two spaces after mencoder and the
        // quoted placeholders are part of the expected text.
        waitForPreview("mencoder  -ovc lavc -lavcopts vcodec=mpeg4:vbitrate=612 -oac mp3lame \"<input>\" -o \"<output>\"");
        set("jCheckBox_twoPass", true);
        // Two passes show as two commands on separate lines, vpass=1 then vpass=2.
        waitForPreview("vbitrate=612:vpass=1", "\nmencoder  -ovc lavc -lavcopts vcodec=mpeg4:vbitrate=612:vpass=2");
        set("jCheckBox_resize", true);
        set("jCheckBox_AutoLoadSubtitle", false);
        waitForPreview("-vf-add scale=640:480", "-noautosub");

        // the copy button pauses the preview while it fills the template areas, then lets it go on
        set("jComboBox_template", "New Template");
        set("jTextArea_templateCmdLine", "");
        click("jButton_copyTemplateCMD");
        set("jTextArea_templateCmdLine", "-ovc copy -oac copy");
        // The preview is expected to show the template text typed after the copy.
        waitForPreview("mencoder  -ovc copy -oac copy \"<input>\"");
    }
}
