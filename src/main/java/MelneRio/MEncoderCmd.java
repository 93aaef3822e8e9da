/*
 * Ordered list of command flags: addFlag appends, duplicates allowed, and remFlag removes only the
 * first entry equal to the given string.
 */
package MelneRio;

import java.util.Vector;

public class MEncoderCmd {
    Vector<String> flags = new Vector<String>();

        void addFlag(String f){
            this.flags.add(f);
        }

        void remFlag(String f){
            for (int i = 0; i < this.flags.size(); i++) {
                  if(f.equals(this.flags.get(i))){
                      this.flags.remove(i);
                      break;
                  }
            }
        }

        
}
