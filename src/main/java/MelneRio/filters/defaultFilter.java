/*
 * Provides a minimal filter panel with a border, a left-aligned flow layout and no controls. Its
 * getFilterOptions always returns empty display text and empty flags.
 */
package MelneRio.filters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

public class defaultFilter extends FilterPanel {

    public defaultFilter() {
        initComponents();
        panelName = "Default Filter (change this when refactoring).";
    }

    private void initComponents() {
        //{ //GEN-BEGIN:initComponents

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        setMaximumSize(new Dimension(Short.MAX_VALUE, 95));
        setName("Form"); // NOI18N
        // Height is capped at 95 pixels with a preferred width of 1381, and width may stretch
        // without limit.
        setPreferredSize(new Dimension(1381, 95));

        FlowLayout flowLayout = new FlowLayout(java.awt.FlowLayout.LEFT);
        this.setLayout(flowLayout);
    }//GEN-END:initComponents

    @Override
    public FilterOptions getFilterOptions() {
        FilterOptions f = new FilterOptions();
        f.display = "";
        f.flags = filterCmd();

        return f;
    }

    /**
     * Always returns an empty string, so this panel adds nothing to the command.
     */
    private String filterCmd() {
        return "";
    }

    /**
     * Main method for testing.
     */
    public static void main(String args[]) {
        // invokeLater builds the test frame on the event dispatch thread, and closing the frame
        // exits the JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                JFrame frame = new JFrame();
                frame.add(new defaultFilter());
                frame.setSize(1000, 150);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    // End of variables declaration//GEN-END:variables
}
