/*
 * Application exit listener that always allows exit and, when exit proceeds, calls closeProgram on
 * the GuiView given at construction.
 */
package MelneRio;

import java.util.EventObject;

import org.jdesktop.application.Application;

public class GuiExitListener implements Application.ExitListener {
  GuiView guiView = null;

  public GuiExitListener(GuiView gui) {
    guiView = gui;
  } // end 'regular' constructor

  public boolean canExit(EventObject event) {
    return true;
  } // end canExit()

  public void willExit(EventObject event) {
    guiView.closeProgram();
  } // end willExit(EventObject)
}
