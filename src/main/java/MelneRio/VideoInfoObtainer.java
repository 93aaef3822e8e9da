/*
 * Reads a video's width or height by running mplayer with -identify and with audio, video and
 * frame output disabled. The value after the requested key is then cut out of the captured text.
 * The mplayer command is taken once from OSManager when the class loads. The result is "" when the
 * key is absent or no later "ID_" marker follows it.
 */
package MelneRio;

public class VideoInfoObtainer {
    private static String mplayerpath = OSManager.getOSManager().getMPlayerpath();

    public static String getVideoFileInfo_width(String inputFileName){
        return getVideoFileInfo(inputFileName, "ID_VIDEO_WIDTH");
    }

    public static String getVideoFileInfo_height(String inputFileName){
        return getVideoFileInfo(inputFileName, "ID_VIDEO_HEIGHT");
    }

    public static String getVideoFileInfo_width(String inputFileName, String inputOptions){
        return getVideoFileInfo(inputFileName, inputOptions, "ID_VIDEO_WIDTH");
    }

    public static String getVideoFileInfo_height(String inputFileName, String options){
        return getVideoFileInfo(inputFileName, options, "ID_VIDEO_HEIGHT");
    }

    private static String quoteArg(String arg){
        if(OSManager.getOSManager().isIsNTSystem()) return "\"" + arg + "\"";
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    static public  String getVideoFileInfo(String inputFileName, String  infoWanted){
        String ret = "";
        // Builds e.g. mplayer -identify 'clip.avi' -ao null -vo null -frames 0, with the file name
        // quoted for the platform.
        String infocmd = mplayerpath + " -identify " + quoteArg(inputFileName) +
            " -ao null -vo null -frames 0 " ;
        String output = CmdRunner.runProcessAndReturnOutput(infocmd);
        int indexData = output.indexOf(infoWanted);
        boolean found = indexData >= 0;
        // Skips the key and the "=" after it: in "ID_VIDEO_WIDTH=640ID_VIDEO_HEIGHT=480" this
        // yields "640". The end comes from the next "ID_" because CmdRunner joins lines without
        // separators.
        indexData += infoWanted.length()+1;
        int indexEndData = output.indexOf("ID_", indexData);
        // found is taken before indexData moves, because -1 plus the key length would look like a
        // valid position.
        if(found && indexEndData>0)
            ret = output.substring(indexData, indexEndData);
        return ret;
    }

    static public  String getVideoFileInfo(String inputFileName, String inputOptions ,String  infoWanted){
        String ret = "";
        //mplayer -identify filename -ao null -vo null -frames 0
        String infocmd = mplayerpath +" "+ inputOptions  + " -identify " + quoteArg(inputFileName) +
            " -ao null -vo null -frames 0 " ;
        String output = CmdRunner.runProcessAndReturnOutput(infocmd);
        int indexData = output.indexOf(infoWanted);
        boolean found = indexData >= 0;
        indexData += infoWanted.length()+1;
        int indexEndData = output.indexOf("ID_", indexData);
        if(found && indexEndData>0)
            ret = output.substring(indexData, indexEndData);
        return ret;
    }


}
