/*
 * Drives the real main window through GuiTestSupport: the program starts once, a test video is
 * made, and the controls are reset before each test. Each test sets controls by name, builds a
 * command with makeCmd on the event thread and compares it after folding spaces. Some tests run
 * the command with CmdRunner and check the output's width and height through VideoInfoObtainer.
 * Unless a test sets them, the expected commands use lavc, bitrate 800 and mp3lame.
 */
package MelneRio;

import static MelneRio.GuiTestSupport.makeVideo;
import static MelneRio.GuiTestSupport.onEdt;
import static MelneRio.GuiTestSupport.reset;
import static MelneRio.GuiTestSupport.set;
import static MelneRio.GuiTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CommandTest {
    private static final File dir = new File("command-test").getAbsoluteFile();
    private static GuiView gui;
    private static File input;

    @BeforeClass
    public static void start() throws Exception {
        gui = startProgram();
        input = makeVideo(new File(dir, "in.avi"), 320, 240, 0);
    }

    @Before
    public void resetControls() throws Exception {
        reset(new File(dir, "out"));
    }

    /** The command for input and output, with its runs of spaces folded. */
    private static String cmd(String in, String out, int pass) throws Exception {
        // makeCmd reads Swing state, so it runs on the event thread through onEdt. Folding
        // whitespace hides the extra spaces left by empty options, filters or subtitles.
        return onEdt(() -> gui.makeCmd(gui.getMencoderPath(), in, out, "", pass)).replaceAll("\\s+", " ").trim();
    }

    @Test
    public void codecSettingsAndFiltersShapeTheCommandThatMEncoderRuns() throws Exception {
        set("jTextField_videoBitrate", "600");
        set("jCheckBox_resize", true);
        set("jTextField_resize_width", "160");
        set("jTextField_resize_height", "120");
        set("txtBrightness", "20");
        String out = new File(dir, "out/in.avi").getPath();

        String cmd = cmd(input.getPath(), out, 1);

        // The 600 bitrate goes into the lavc options, the resize gives scale=160:120, and
        // brightness 20 gives eq=20:0.
        assertEquals("mencoder -ovc lavc -lavcopts vcodec=mpeg4:vbitrate=600 -oac mp3lame \"" + input + "\" -o \"" + out
                + "\" -vf-add scale=160:120 -vf-add eq=20:0", cmd);
        assertTrue(new CmdRunner().runProcess(cmd));
        assertEquals("160", VideoInfoObtainer.getVideoFileInfo_width(out));
        assertEquals("120", VideoInfoObtainer.getVideoFileInfo_height(out));
    }

    @Test
    public void forcedAspectPadsTheNarrowerSideAndASizeThatIsNoNumberGivesNoResize() throws Exception {
        set("jCheckBox_resize", true);
        set("jCheckBox_ForceAspectRatio", true);
        set("jTextField_resize_height", "360");
        set("jTextField_originalWidth", "320");
        set("jTextField_originalHeight", "240");
        String out = new File(dir, "out/wide.avi").getPath();

        String cmd = cmd(input.getPath(), out, 1);

        // With a height of 360 and a 320x240 source, scale keeps the shape at 360*320/240 = 480
        // wide, and expand pads the result to 640:360, which the run then confirms.
        assertTrue(cmd, cmd.endsWith("-vf-add scale=480:360 -vf-add expand=640:360:::1"));
        assertTrue(new CmdRunner().runProcess(cmd));
        assertEquals("640", VideoInfoObtainer.getVideoFileInfo_width(out));
        assertEquals("360", VideoInfoObtainer.getVideoFileInfo_height(out));

        set("jTextField_resize_width", "64o");
        // A width of "64o" is no number, so neither scale nor expand is added and the command ends
        // at the output.
        assertEquals("mencoder -ovc lavc -lavcopts vcodec=mpeg4:vbitrate=800 -oac mp3lame \"in\" -o \"out\"", cmd("in", "out", 1));
    }

    @Test
    public void flagsAreAddedAndRemovedAndWindowsGetsQuotedPathsWhole() throws Exception {
        MEncoderCmd flags = new MEncoderCmd();
        flags.addFlag("-ovc");
        flags.addFlag("copy");
        flags.remFlag("-ovc");
        // Removing "-ovc" leaves only "copy".
        assertEquals(Arrays.asList("copy"), flags.flags);

        // The static flag is restored in finally so that later tests see the default.
        OSManager.isNTSystem = true;
        try {
            String[] args = OSManager.getOSManager().makeExecutableCmd("mencoder  -ovc copy \"my clip.avi\" -o \"out.avi\" ");
            // The sublist skips the program path. Doubled and trailing spaces give no empty
            // arguments, and each quoted name stays one argument with its quotes.
            assertEquals(Arrays.asList("-ovc", "copy", "\"my clip.avi\"", "-o", "\"out.avi\""), Arrays.asList(args).subList(1, args.length));
        } finally {
            OSManager.isNTSystem = false;
        }
    }

    @Test
    public void twoPassesGiveAPassOptionForEachCodec() throws Exception {
        set("jCheckBox_twoPass", true);
        assertEquals(2, (int) onEdt(() -> gui.makeCmd_numPass()));
        assertTrue(cmd("in", "out", 1).contains("-lavcopts vcodec=mpeg4:vbitrate=800:vpass=1 -oac mp3lame"));
        assertTrue(cmd("in", "out", 2).contains("-lavcopts vcodec=mpeg4:vbitrate=800:vpass=2 -oac mp3lame"));

        set("jComboBox_videoCodec", "x264");
        set("jComboBox_audioCodec", "pcm");
        assertTrue(cmd("in", "out", 2).contains("-ovc x264 -x264encopts bitrate=800:pass=2 -oac pcm"));
        set("jComboBox_videoCodec", "copy");
        // copy drops the bitrate and the pass option, so the audio part follows "-ovc copy"
        // directly.
        assertTrue(cmd("in", "out", 2).startsWith("mencoder -ovc copy -oac pcm \"in\""));

        set("jCheckBox_twoPass", false);
        assertEquals(1, (int) onEdt(() -> gui.makeCmd_numPass()));
        set("jComboBox_videoCodec", "xvid");
        assertTrue(cmd("in", "out", 1).contains("-ovc xvid -xvidencopts bitrate=800 -oac pcm"));
    }

    @Test
    public void aTemplateLineReplacesTheCodecPartAndKeepsFiltersOnlyWhenAllowed() throws Exception {
        set("jCheckBox_resize", true);
        set("jCheckBox_useTemplate", true);
        set("jTextArea_templateCmdLine", " ");
        set("jCheckBox_twoPass", true);
        assertEquals(2, (int) onEdt(() -> gui.makeCmd_numPass()));
        // A template line of one space counts as empty, so the two-pass codec settings stay in
        // use.
        assertTrue(cmd("in", "out", 2).contains("-ovc lavc -lavcopts vcodec=mpeg4:vbitrate=800:vpass=2 -oac mp3lame"));

        set("jTextArea_templateCmdLine", "-ovc lavc -lavcopts vcodec=mpeg4:vbitrate=300\n-oac copy");
        set("jTextArea_templateCmdLine2", "");

        // The line break becomes a space, resize flags are left out because the template does not
        // allow filters, and an empty second line means one pass.
        assertEquals("mencoder -ovc lavc -lavcopts vcodec=mpeg4:vbitrate=300 -oac copy \"in\" -o \"out\"", cmd("in", "out", 1));
        assertEquals(1, (int) onEdt(() -> gui.makeCmd_numPass()));

        set("jCheckBox_templateAllowFilters", true);
        set("jTextArea_templateCmdLine2", "-ovc lavc -lavcopts vpass=2");
        assertEquals(2, (int) onEdt(() -> gui.makeCmd_numPass()));
        // Once filters are allowed, the resize panel adds scale=640:480 after the template's pass
        // 2 line.
        assertEquals("mencoder -ovc lavc -lavcopts vpass=2 \"in\" -o \"out\" -vf-add scale=640:480", cmd("in", "out", 2));
    }

    @Test
    public void subtitleOptionsFollowTheAutoLoadBox() throws Exception {
        set("jTextArea_subsOpts", "-subpos 90\n-subfont-text-scale 3");
        // The subtitle options go at the end with their line break folded; the auto-load box is on
        // after reset.
        assertTrue(cmd("in", "out", 1).endsWith("-o \"out\" -subpos 90 -subfont-text-scale 3"));

        set("jCheckBox_AutoLoadSubtitle", false);
        assertTrue(cmd("in", "out", 1).endsWith("-o \"out\" -noautosub"));
    }

    @Test
    public void cropIsMeasuredWithMPlayerOnARealInputOnly() throws Exception {
        File letterboxed = makeVideo(new File(dir, "letterboxed.avi"), 320, 240, 40);
        set("jCheckBox_autoCrop", true);
        set("jCheckBox_resize", true);

        String cmd = cmd(letterboxed.getPath(), "out", 1);
        // The bars passed to makeVideo show up as the crop's y offset of 40, and the height is 240
        // - 2*40 = 160.
        assertTrue(cmd, cmd.contains("-o \"out\" -vf crop=320:160:0:40 -vf-add scale=640:480"));
        set("jCheckBox_keepAspect", true);
        cmd = cmd(letterboxed.getPath(), "out", 1);
        // With keep aspect on, dsize takes the place of scale.
        assertTrue(cmd, cmd.contains("-o \"out\" -vf crop=320:160:0:40 -vf-add dsize=640:480:2"));
        // No crop is measured for an input that does not exist.
        assertFalse(cmd("no such input", "out", 1).contains("crop"));
    }
}
