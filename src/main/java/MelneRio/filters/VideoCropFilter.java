/*
 * Swing panel with an auto-crop check box. When given an input file name and options, it runs
 * CropCalculator to produce a crop flag for the video filter chain. The no-argument
 * getFilterOptions returns empty flags regardless of the box, so crop flags come only through the
 * two-argument overload. That overload runs the full detection synchronously on the calling
 * thread.
 */
package MelneRio.filters;

import MelneRio.StartApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class VideoCropFilter extends FilterPanel {

    /** Creates new form VideoCropFilter */
    public VideoCropFilter() {
        initComponents();
        panelName = "Video Crop";

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jCheckBox_autoCrop = new JCheckBox();
        jLabel11 = new JLabel();

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        setMaximumSize(new Dimension(Short.MAX_VALUE, 50));
        setMinimumSize(new Dimension(100, 50));
        setName("Form"); // NOI18N
        setPreferredSize(new Dimension(1381, 50));
        // The check box sits at the top, and the resource-map label fills the rest of the
        // 50-pixel-high panel.
        setLayout(new BorderLayout());

        ResourceMap resourceMap = Application.getInstance(StartApp.class).getContext().getResourceMap(VideoCropFilter.class);
        jCheckBox_autoCrop.setText(resourceMap.getString("jCheckBox_autoCrop.text")); // NOI18N
        jCheckBox_autoCrop.setMaximumSize(new Dimension(100, 23));
        jCheckBox_autoCrop.setName("jCheckBox_autoCrop"); // NOI18N
        jCheckBox_autoCrop.setPreferredSize(new Dimension(100, 23));
        add(jCheckBox_autoCrop, BorderLayout.NORTH);

        jLabel11.setFont(resourceMap.getFont("jLabel11.font")); // NOI18N
        jLabel11.setText(resourceMap.getString("jLabel11.text")); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N
        jLabel11.setPreferredSize(new Dimension(644, 15));
        add(jLabel11, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox jCheckBox_autoCrop;
    private JLabel jLabel11;

    // End of variables declaration//GEN-END:variables

    private String cropFilterCmd(String inputFileName, String options) {
        String ret = "";

        File file = new File(inputFileName);

        // Detection runs only when the box is ticked and the input either exists as a file or the
        // options are non-blank. options.trim() is evaluated only when the file is missing.
        if (jCheckBox_autoCrop.isSelected() && (file.exists() || options.trim().length() > 0)) {
            System.out.println("Calculating cropping parameters for " + inputFileName + " please be patient.");
            // The result is padded with spaces, so an empty crop result still yields two spaces.
            ret = " " + CropCalculator.calculateCrop(inputFileName, options) + " ";
        }
        return ret;

    }

    /**
     * Returns empty flags whatever the check box says, since detection needs the input file name.
     */
    public FilterOptions getFilterOptions() {
        FilterOptions f = new FilterOptions();

        f.display = "";
        f.flags = "";

        return f;
    }

    public FilterOptions getFilterOptions(String inputFileName, String options) {
        FilterOptions f = new FilterOptions();

        f.display = "";
        f.flags = cropFilterCmd(inputFileName, options);

        return f;
    }

    /**
     * Shows the panel on its own in a 1000x150 frame, created on the event dispatch thread.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                JFrame frame = new JFrame();
                frame.add(new VideoCropFilter());
                frame.setSize(1000, 150);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }
}
