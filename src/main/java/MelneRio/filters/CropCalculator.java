/*
 * Finds a crop setting for a video by running MPlayer with its cropdetect filter over the first
 * 1000 frames and picking one of the "-vf crop" suggestions in its console output. The public
 * calculateCrop first builds the command line, quoting the file name for the host shell. It runs
 * that command through runProcessAndReturnOutput, reads the source width and height from
 * VideoInfoObtainer, and hands all three to the private calculateCrop for the choice. All members
 * are static, and the player path is read once, when the class is initialised.
 */
package MelneRio.filters;

import MelneRio.OSManager;
import MelneRio.VideoInfoObtainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CropCalculator
{

    /**
     * Resolved once during static initialisation, so a later change of the OSManager setting is
     * not seen here.
     */
    static private String mplayerpath = OSManager.getOSManager().getMPlayerpath();

    /**
     * Wraps the name for the shell chosen in runProcessAndReturnOutput. On Windows (os.name
     * starting with WINDOWS, case-insensitively) it uses double quotes around the name as is.
     * Elsewhere it uses single quotes, with each embedded ' written as '\'' (close, escaped quote,
     * reopen), so it's.avi becomes 'it'\''s.avi'.
     */
    static private String quoteFileName(String name)
    {
        String osName = System.getProperty("os.name").toUpperCase();
        if (osName.indexOf("WINDOWS") == 0)
        {
            return "\"" + name + "\"";
        }
        return "'" + name.replace("'", "'\\''") + "'";
    }

    /**
     * Runs the string through sh -c, or cmd.exe /c on Windows, and returns everything the process
     * wrote to stderr and stdout, with line contents joined with no separators. Both pipes are
     * polled every 50 ms so neither fills up while the child runs. The method returns once the
     * process has exited; on an IOException it returns whatever had been gathered, which is empty
     * if the process could not start.
     */
    static private String runProcessAndReturnOutput(String cmd)
    {
        String ret = "";
        Process proc;
        String[] command = {"sh", "-c", cmd};
        String osName = System.getProperty("os.name").toUpperCase();
        String[] commandNT = {"cmd.exe", "/c", cmd};
        if (osName.indexOf("WINDOWS") == 0)
        {
            command = commandNT;
        }
        try
        {
            proc = Runtime.getRuntime().exec(command);
            BufferedReader stderr = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            BufferedReader stdout = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            boolean notDone = true;

            // Each round drains what is buffered on stderr first, then on stdout, so lines of the
            // two streams are merged in polling order rather than in the order they were written.
            while (true)
            {

                while (stderr.ready())
                {
                    String s = stderr.readLine();
                    if (s != null)
                    {
                        ret += s;
                    }
                }
                while (stdout.ready())
                {
                    String s = stdout.readLine();
                    if (s != null)
                    {
                        ret += s;
                    }
                }
                try
                {
                    // An interrupt during the pause is swallowed and polling continues.
                    Thread.sleep(50);
                }
                catch (InterruptedException e)
                {
                }

                try
                {
                    // throws IllegalThreadStateException while the process is still running;
                    // once it has exited, what it wrote before that is still read
                    proc.exitValue();
                    while (stderr.ready())
                    {
                        String s = stderr.readLine();
                        if (s != null)
                        {
                            ret += s;
                        }
                    }
                    while (stdout.ready())
                    {
                        String s = stdout.readLine();
                        if (s != null)
                        {
                            ret += s;
                        }
                    }
                    // Reached only once exitValue succeeds; apart from an IOException, this is the
                    // loop's only way out.
                    notDone = false;
                }
                catch (IllegalThreadStateException e)
                {
                    notDone = true;
                }
                if (!notDone)
                {
                    proc.destroy();
                    return ret;
                }

            }
        }
        catch (IOException e)
        {
        }

        return ret;

    }

    /**
     * The default result is the last "-vf crop" occurrence, cut just before the following ')'.
     * Then each occurrence is scanned. One whose width equals the source width replaces the choice
     * if its height is strictly smaller than any seen so far with that width. One whose height
     * equals the source height replaces it if its width is strictly smaller than any seen so far
     * with that height. Whichever replacement happens last is returned.
     */
    static private String calculateCrop(String mplayerOutput, int width, int height)
    {
        boolean foundWidth = false;
        boolean foundHeight = false;
        boolean finishedString = false;
        int searchIndex = 0;
        int minHeight = 0;
        int minWidth = 0;
        String bestVfcmd = "";

        int lastVFIndex = mplayerOutput.lastIndexOf("-vf crop");

        if (lastVFIndex > 0)
        {
            int indexEndLastCmd = mplayerOutput.indexOf(")", lastVFIndex);

            if (indexEndLastCmd > 0)
            {
                bestVfcmd = mplayerOutput.substring(lastVFIndex, indexEndLastCmd);
            }
        }

        // foundWidth and foundHeight are not changed inside the loop, so it runs until indexOf
        // finds no further occurrence.
        while (!foundWidth && !foundHeight && !finishedString)
        {
            searchIndex = mplayerOutput.indexOf("-vf crop", searchIndex + 1);

            if (searchIndex < 0)
            {
                finishedString = true;
            }
            else
            {
                int indexEndActualCmd = mplayerOutput.indexOf(")", searchIndex);
                String actualVFcmd = "";

                if (indexEndActualCmd > 0)
                {
                    actualVFcmd = mplayerOutput.substring(searchIndex, indexEndActualCmd);
                }

                // Fields are located relative to the occurrence. For the text -vf
                // crop=720:432:0:72), the width is the text between the first '=' and the first
                // ':' (720), and the height is the text up to the next ':' (432). Text that does
                // not parse as an integer throws NumberFormatException out through the public
                // calculateCrop.
                int widthIndex = mplayerOutput.indexOf("=", searchIndex) + 1;
                int widthEndIndex = mplayerOutput.indexOf(":", searchIndex);
                int heightIndex = widthEndIndex + 1;
                int heightEndIndex = mplayerOutput.indexOf(":", heightIndex);

                String widthS = mplayerOutput.substring(widthIndex, widthEndIndex);
                String heightS = mplayerOutput.substring(heightIndex, heightEndIndex);

                int actualWidth = Integer.parseInt(widthS);
                int actualHeight = Integer.parseInt(heightS);

                // Example with a 720x480 source: candidates 720:464 and then 720:432 set minHeight
                // to 464 and then 432, so the 720:432 command is returned. A candidate whose
                // height is also 480 goes through the second test as well, and the later
                // assignment stands.
                if (actualWidth == width)
                {
                    if (minHeight == 0 || minHeight > actualHeight)
                    {
                        bestVfcmd = actualVFcmd;
                        minHeight = actualHeight;
                    }
                }
                if (actualHeight == height)
                {
                    if (minWidth == 0 || minWidth > actualWidth)
                    {
                        bestVfcmd = actualVFcmd;
                        minWidth = actualWidth;
                    }
                }
            }
        }

        return bestVfcmd;
    }

    static public String calculateCrop(String inputFileName, String inputOptions)
    {

        // Decodes 1000 frames with video and audio output discarded and cropdetect appended to the
        // filter chain. inputOptions are inserted unquoted before the file name.
        String cmd = mplayerpath + " " + inputOptions + " " + quoteFileName(inputFileName) + " -frames 1000 -vo null -ao null -nocache -nosound -speed 100 -noframedrop -vf-add cropdetect";
        String output = runProcessAndReturnOutput(cmd);

        // The source size is read after the decode run, so an unreadable size still costs the full
        // decode before the empty string is returned.
        String widthS = VideoInfoObtainer.getVideoFileInfo_width(inputFileName, inputOptions);
        String heightS = VideoInfoObtainer.getVideoFileInfo_height(inputFileName, inputOptions);

        int width = 0;
        int height = 0;
        try
        {
            width = Integer.parseInt(widthS);
            height = Integer.parseInt(heightS);
        }
        catch (NumberFormatException e)
        {
            System.err.println("Crop Filter could not read info from input");
            return "";
        }

        return calculateCrop(output, width, height);
    }
}
