/*
 * Turns the files listed by InputView into encoding jobs in the caller's queue. Each job gets an
 * output path in the chosen directory with GuiView's output extension, plus a command built by
 * CmdCreator. A second job is added when CmdCreator reports two passes. makeQueue clears the
 * queue, lets InputView fill it, then builds either one job per file or a single job merging all
 * files. setParent must be called first, and any invalid output directory empties the queue.
 */
package MelneRio;

import MelneRio.inputManagement.InputView;
import MelneRio.utils.QueueData;

import java.io.File;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public class EncodingQueueMaker {
    private static EncodingQueueMaker encodingQueueMaker;
    private GuiView parent;

    private EncodingQueueMaker (){
        this.encodingQueueMaker = this;
    }

    public static EncodingQueueMaker getEncodingQueueMaker() {
      if(encodingQueueMaker == null) {
        encodingQueueMaker = new EncodingQueueMaker();
      }
      return encodingQueueMaker;
    }

    public void setParent (GuiView parent){
        this.parent = parent;
    }

    private static String quoteArg(String arg){
        // On Windows the argument is only wrapped in double quotes. Otherwise each ' becomes '\''
        // inside single quotes, so sh reads it literally: it's becomes 'it'\''s'.
        if(OSManager.getOSManager().isIsNTSystem()) return "\"" + arg + "\"";
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    private boolean checkIOFileNames(String outputFileName){
        File outfile = new File(outputFileName);
        // Only checks that the output's parent directory exists; if not, it shows an error dialog
        // and returns false.
        if(!(outfile.getParentFile().isDirectory())){
            JOptionPane.showMessageDialog(null,  "Output path invalid.",
                                            "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
   }


    public void makeQueue(String outputFileDir, LinkedList<QueueData> encodingQueue, InputView inputView, boolean clearInput, String mode){
        // Jobs from any earlier run are discarded before InputView adds the new files.
        encodingQueue.clear();
        inputView.makeQueue(encodingQueue);
        if(inputView.mergeQueue()){
             makeMergedQueue(  outputFileDir,  encodingQueue,  mode);
        }else{
            makeSimpleQueue(outputFileDir, encodingQueue,  mode);
        }
          // The input list is cleared even when validation has emptied the queue.
          if(clearInput)inputView.clearInput();
    }

    public void makeSimpleQueue(String outputFileDir, LinkedList<QueueData> encodingQueue, String mode){
        CmdCreator cmdCreator = CmdCreator.getCmdCreator();
        // Jobs are collected apart from encodingQueue so the list being iterated is not changed;
        // encodingQueue is replaced only at the end.
        LinkedList<QueueData> tempQueue = new LinkedList();
        String fileSeparator = System.getProperty("file.separator");
        for (QueueData queueItem : encodingQueue) {
            String inputPath = queueItem.getInputPath();
            String FileNameWithoutPathNorExt = queueItem.getFileNameWithoutPathNorExt();
            // Drops one trailing separator, e.g. "/out/" becomes "/out", so that exactly one
            // separator is added below.
            if(outputFileDir.endsWith(fileSeparator)){
                Integer lastFileSeparator = outputFileDir.lastIndexOf(fileSeparator);
                outputFileDir = outputFileDir.substring(0, lastFileSeparator);
            }
            // Avoids writing over the input: with input /out/clip.avi and extension avi, the
            // output becomes /out/clip_converted.avi.
            if(inputPath.equals(outputFileDir + fileSeparator + FileNameWithoutPathNorExt+"."+this.parent.outputExt)){
              FileNameWithoutPathNorExt = FileNameWithoutPathNorExt.concat("_converted");
            }
            queueItem.setOutputPath(outputFileDir + fileSeparator + FileNameWithoutPathNorExt+"."+this.parent.outputExt);
            String outputDisplayName =  FileNameWithoutPathNorExt+"."+this.parent.outputExt;
            queueItem.setOutputDisplayName(outputDisplayName);
            queueItem.setOutputExt(this.parent.outputExt);

            // A single bad path empties the whole queue, including jobs already built in earlier
            // iterations.
            if(!checkIOFileNames(queueItem.getOutputPath())){ encodingQueue.clear(); return; }

            String cmd = cmdCreator.makeCmd(this.parent.getMencoderPath(), queueItem.getInputPath(),
                                    queueItem.getOutputPath(), queueItem.getInputOptions(), 1);
            queueItem.setCmd(cmd);
            tempQueue.add(queueItem);
            System.out.println(cmd);

            // The pass count is asked for each file; 2 adds a second-pass job placed right after
            // the first-pass job in the queue.
            boolean twopass = cmdCreator.makeCmd_numPass() == 2;
            String cmd2 = "";

            if(twopass) {
                cmd2 = cmdCreator.makeCmd(this.parent.getMencoderPath(), queueItem.getInputPath(),
                                        queueItem.getOutputPath(), queueItem.getInputOptions(), 2);
                System.out.println(cmd2);
                QueueData queueItem2 = new QueueData(queueItem); //clone file
                queueItem2.setOutputDisplayName(queueItem.getOutputDisplayName() +" seccond pass");
                queueItem2.setCmd(cmd2);
                tempQueue.add(queueItem2);
            }
        }
        encodingQueue.clear();
        encodingQueue.addAll(tempQueue);
    }

    /**
     * Builds one job whose output is named after the first input, with a command listing every
     * input file.
     */
    public void makeMergedQueue(String outputFileDir, LinkedList<QueueData> encodingQueue, String mode) {
        CmdCreator cmdCreator = CmdCreator.getCmdCreator();
        LinkedList<QueueData> tempQueue = new LinkedList();
        String fileSeparator = System.getProperty("file.separator");
        QueueData firstItem = null;
        // An empty queue stays empty.
        if(!encodingQueue.isEmpty()){
            firstItem = encodingQueue.getFirst();
            String inputPaths = "";
            String FileNameWithoutPathNorExt = firstItem.getFileNameWithoutPathNorExt();
            if(outputFileDir.endsWith(fileSeparator)){
                Integer lastFileSeparator = outputFileDir.lastIndexOf(fileSeparator);
                outputFileDir = outputFileDir.substring(0, lastFileSeparator);
            }
            if(firstItem.getInputPath().equals(outputFileDir + fileSeparator + FileNameWithoutPathNorExt+"."+this.parent.outputExt)){
              FileNameWithoutPathNorExt = FileNameWithoutPathNorExt.concat("_converted");
            }
            firstItem.setOutputPath(outputFileDir + fileSeparator + FileNameWithoutPathNorExt+"."+this.parent.outputExt);
            firstItem.setOutputExt(this.parent.outputExt);
            String outputDisplayName = "Merging Files Into: " + FileNameWithoutPathNorExt+"."+this.parent.outputExt ;
            firstItem.setOutputDisplayName(outputDisplayName);

            if(!checkIOFileNames(firstItem.getOutputPath())){ encodingQueue.clear(); return; }

            // Quoted list of every input file, substituted for the first input in the command
            for (QueueData queueItem : encodingQueue) {
                // Each path is quoted and padded with spaces, e.g. a and b give " 'a'  'b' ".
                inputPaths = inputPaths + " " + quoteArg(queueItem.getInputPath()) + " ";
            }
            String cmd = cmdCreator.makeCmd(this.parent.getMencoderPath(), firstItem.getInputPath(),
                                    firstItem.getOutputPath(), firstItem.getInputOptions(), 1);
            // Only a double-quoted occurrence of the first input path is replaced. If the command
            // holds it in another form, it stays unchanged and only that first file is in the
            // command.
            String replaceThis = "\"" + firstItem.getInputPath() + "\"";
            cmd = OSManager.getOSManager().replaceAll(cmd, replaceThis, inputPaths);
            // -forceidx is appended to both passes after the substitution.
            cmd  = cmd + " -forceidx ";
            System.out.println(cmd);

            firstItem.setCmd(cmd);
            tempQueue.add(firstItem);

            boolean twopass = cmdCreator.makeCmd_numPass() == 2;
            String cmd2 = "";

            if(twopass) {
                cmd2 = cmdCreator.makeCmd(this.parent.getMencoderPath(), firstItem.getInputPath(),
                                        firstItem.getOutputPath(), firstItem.getInputOptions(), 2);
                cmd2 = OSManager.getOSManager().replaceAll(cmd2, replaceThis, inputPaths);
                cmd2 = cmd2 + " -forceidx ";
                QueueData queueItem2 = new QueueData(firstItem); //clone file
                queueItem2.setOutputDisplayName(firstItem.getOutputDisplayName() +" seccond pass");
                System.out.println(cmd2);
                queueItem2.setCmd(cmd2);
                tempQueue.add(queueItem2);
            }
            // The queue now holds one job, or two when two passes are used.
            encodingQueue.clear();
            encodingQueue.addAll(tempQueue);
        }

   }
}
