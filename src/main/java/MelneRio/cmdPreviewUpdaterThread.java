/*
 * Loops on its own daemon thread, posting a GuiView.updateCmdPreview call to the Swing event
 * thread and then sleeping one second. setPaused skips the posting but keeps the loop alive.
 * stopUpdating clears the running flag and interrupts the sleep so that the loop ends.
 */
package MelneRio;

import javax.swing.SwingUtilities;

/**
 * Refreshes the command preview of the main window about once a second, unless paused.
 */
public class cmdPreviewUpdaterThread extends Thread {
    private GuiView parent;
    /**
     * volatile so that changes made from other threads are seen by the loop.
     */
    private volatile boolean paused = false;
    private volatile boolean running = true;

    public cmdPreviewUpdaterThread(GuiView parent) {
        this.parent = parent;
        // As a daemon, the thread never keeps the JVM alive on its own.
        setDaemon(true);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void stopUpdating() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            if (!paused) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        parent.updateCmdPreview();
                    }
                });
            }
            // An interrupt only cuts the sleep short; the loop then checks running again.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }
        }
    }
}
