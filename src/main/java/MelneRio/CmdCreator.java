/*
 * Lazily created shared instance that hands command building to the GuiView given through
 * setParent. setParent must be called first, because makeCmd and makeCmd_numPass dereference that
 * parent.
 */
package MelneRio;

public class CmdCreator {

    private static CmdCreator cmdCreator;
    private GuiView parent = null;

    public void setParent (GuiView parent){
        this.parent = parent;
    }

    private CmdCreator() {
        cmdCreator = this;
    }

    public static CmdCreator getCmdCreator() {
      if(cmdCreator == null) {
        cmdCreator = new CmdCreator();
      }
      return cmdCreator;
    }

    public int makeCmd_numPass(){
        return  this.parent.makeCmd_numPass();
    }

    public String makeCmd(String mencoder, String inputFileName, String outputFileName, String options, int pass){
        return this.parent.makeCmd(mencoder, inputFileName, outputFileName,options, pass);
    }
}
