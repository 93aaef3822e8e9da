/*
 * Holds the string settings of one queued item: input path, output naming parts, output directory
 * and extension, input options and a command line. Every field starts as an empty string, so
 * getters return null only if a setter was given null. The copy constructor yields a separate
 * object with the same eight values.
 */
package MelneRio.utils;

public class QueueData {
    
    String inputPath="",outputDisplayName="",FileNameWithoutPathNorExt="",
            outputPath="",outputFileDir="",inputOptions="",cmd="",outputExt="";

      /**
       * Resets seven fields to empty strings; outputExt is left to its field initializer, which is
       * also empty.
       */
      public QueueData(){
          inputPath="";outputDisplayName="";
          FileNameWithoutPathNorExt="";outputPath="";
          outputFileDir="";inputOptions="";cmd="";
          
      }

    public String getOutputExt() {
        return outputExt;
    }

    public void setOutputExt(String outputExt) {
        this.outputExt = outputExt;
    }

    public String getInputOptions() {
        return inputOptions;
    }

    public void setInputOptions(String inputOptions) {
        this.inputOptions = inputOptions;
    }
      
    /**
     * Copies all eight fields; because strings are immutable, later setter calls on either object
     * do not affect the other.
     */
    public QueueData(QueueData another){
        inputPath=another.inputPath;
        outputDisplayName=another.outputDisplayName;
        FileNameWithoutPathNorExt = another.FileNameWithoutPathNorExt;
        outputPath = another.outputPath;
        outputFileDir = another.outputFileDir;
        inputOptions = another.inputOptions;
        cmd = another.cmd;
        outputExt = another.outputExt;
    }

    public String getOutputDisplayName() {
        return outputDisplayName;
    }
       public void setOutputDisplayName(String outputDisplayName){
        this.outputDisplayName=outputDisplayName;
       }

       public String getFileNameWithoutPathNorExt(){
           return FileNameWithoutPathNorExt;
       }
       
       public void setFileNameWithoutPathNorExt(String FileNameWithoutPathNorExt){
           this.FileNameWithoutPathNorExt=FileNameWithoutPathNorExt;
       }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public String getOutputFileDir() {
        return outputFileDir;
    }

    public void setOutputFileDir(String outputFileDir) {
        this.outputFileDir = outputFileDir;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    
}
