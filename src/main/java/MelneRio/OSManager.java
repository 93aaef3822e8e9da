/*
 * Lazily created shared holder of OS facts: the os.name test for WINDOWS, the file separator, the
 * working directory, and the mplayer and mencoder commands read from ConfigManager. On Windows,
 * commands that start with "mencoder " or "mplayer " are rewritten to the .exe in the working
 * directory, both at construction and in makeExecutableCmd. It also turns a command line into an
 * argument array and does literal text replacement. The first getOSManager call also creates
 * ConfigManager.
 */
package MelneRio;

public class OSManager {
    static String osName = System.getProperty("os.name").toUpperCase();
    static String fileSeparator = System.getProperty("file.separator");
    static String curDir = System.getProperty("user.dir");

   static OSManager osManager = null;
   static  boolean isNTSystem = false;

   private String mplayerpath = ConfigManager.getConfigManager().getMplayerBin();
   private String mencoderpath = ConfigManager.getConfigManager().getMencoderBin();

   private OSManager (){
        this.osManager = this;

        this.mplayerpath = ConfigManager.getConfigManager().getMplayerBin();
        this.mencoderpath = ConfigManager.getConfigManager().getMencoderBin();
           // isNTSystem is static, but it is set only here, when the first instance is built.
           if(osName.indexOf("WINDOWS")==0){ //Is NT
                this.isNTSystem = true;
                if(mencoderpath.indexOf("mencoder ") == 0){
                    // String.replace rewrites every occurrence of "mencoder ", e.g. "mencoder
                    // in.avi" becomes "<curDir>\mencoder.exe in.avi"; a bare "mencoder" with no
                    // trailing space is left as it is.
                    this.mencoderpath = this.mencoderpath.replace("mencoder ", curDir+fileSeparator+"mencoder.exe ");
                }
                if(mplayerpath.indexOf("mplayer ") == 0){
                this.mplayerpath = this.mplayerpath.replace("mplayer ", curDir+fileSeparator+"mplayer.exe ");
                }
            }
    }

   public static OSManager getOSManager() {
      if(osManager == null) {
        osManager = new OSManager();
      }
      return osManager;
    }

    public String[] makeExecutableCmd (String cmd){
        // Elsewhere the command runs through sh -c unchanged; on Windows it is split into tokens
        // and run without a shell.
        String[] command = new String[3];
        command[0] = "sh";
        command[1] = "-c";
        command[2] = cmd;

            if(isNTSystem){ //Is NT
                // This rewrites the static curDir so it ends with exactly one separator; getCurDir
                // returns that form afterwards.
                if(curDir.endsWith(fileSeparator)){
                    Integer lastFileSeparator = curDir.lastIndexOf(fileSeparator);
                    curDir = curDir.substring(0, lastFileSeparator);
                }
                curDir =curDir+ fileSeparator;
                if(cmd.indexOf("mencoder ") == 0){
                    cmd = cmd.replace("mencoder ", curDir+"mencoder.exe ");
                }else if(cmd.indexOf("mplayer ") == 0){
                    cmd = cmd.replace("mplayer ", curDir+"mplayer.exe ");
                }
                // Every backslash is doubled, e.g. C:\a becomes C:\\a.
                cmd = cmd.replace("\\", "\\\\");
                //Splits at the runs of spaces outside double quotes, so a quoted path stays one argument
                String[] commandNT = cmd.split(" +(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                command = commandNT;

            }
            return command;
    }

    public String replaceAll (String target, String from, String to){
        // Replaces every literal occurrence of from with to
        String ret = target;

        // Both branches replace literally, without regex.
        if(isNTSystem) ret = localReplaceAll(ret, from, to);
        else ret = ret.replace(from, to);

        return ret;
    }

    private String localReplaceAll (String target, String from, String to){
        // No match returns the target itself.
        int start = target.indexOf(from);
        if (start==-1) return target;
        int lf = from.length();
        char [] targetChars = target.toCharArray();
        StringBuffer buffer = new StringBuffer();
        int copyFrom = 0;
        // Each search resumes after the last match, so inserted text is never rescanned: "aXbX"
        // with X→YY gives "aYYbYY".
        while (start != -1) {
          buffer.append (targetChars, copyFrom, start-copyFrom);
          buffer.append (to);
          copyFrom = start + lf;
          start = target.indexOf (from, copyFrom);
        }
        buffer.append (targetChars, copyFrom, targetChars.length - copyFrom);
        return buffer.toString();
    }

    public static String getCurDir() {
        return curDir;
    }

    public static String getFileSeparator() {
        return fileSeparator;
    }

    public boolean isIsNTSystem() {
        return isNTSystem;
    }

    public String getMEncoderpath() {
        return mencoderpath;
    }

    public String getMPlayerpath() {
        return mplayerpath;
    }

}
