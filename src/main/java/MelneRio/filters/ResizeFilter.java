/*
 * Swing panel that turns a requested output size into extra video filter flags, optionally keeping
 * or forcing an aspect ratio. Three check boxes choose resize, keep aspect and force aspect; the
 * two aspect options are kept from being selected together by their item listeners. Text fields
 * hold the target width and height and, for forcing, the original width and height.
 * getFilterOptions calls resizeAndLetterboxFiltersCmd, which reads the controls at that moment and
 * returns an empty string when resizing is off or a needed field is blank. Non-numeric text ends
 * in the caught NumberFormatException, which leaves the flags unassigned.
 */
package MelneRio.filters;

import MelneRio.StartApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class ResizeFilter extends FilterPanel
{

    /** Creates new form ResizeFilter */
    public ResizeFilter()
    {
        panelName = "Video Resize and Letterbox";
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel11 = new JPanel();
        jCheckBox_resize = new JCheckBox();
        jCheckBox_keepAspect = new JCheckBox();
        jCheckBox_ForceAspectRatio = new JCheckBox();
        jPanel12 = new JPanel();
        jTextField_resize_width = new JTextField();
        jTextField_resize_height = new JTextField();
        jTextField_originalWidth = new JTextField();
        jLabel_x = new JLabel();
        jTextField_originalHeight = new JTextField();
        jLabel_x1 = new JLabel();

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        setMaximumSize(new Dimension(Short.MAX_VALUE, 95));
        setName("Form"); // NOI18N
        setPreferredSize(new Dimension(1381, 95));
        // Left-aligned flow with the check-box column (jPanel11) first and the field panel
        // (jPanel12) after it. The panel height is held at 95 by its preferred and maximum sizes.
        setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel11.setMaximumSize(new Dimension(Short.MAX_VALUE, 69));
        jPanel11.setName("jPanel11"); // NOI18N
        // Three rows, one check box each: resize, keep aspect, force aspect.
        jPanel11.setLayout(new GridLayout(3, 1));

        ResourceMap resourceMap = Application.getInstance(StartApp.class).getContext().getResourceMap(ResizeFilter.class);
        jCheckBox_resize.setText(resourceMap.getString("jCheckBox_resize.text")); // NOI18N
        jCheckBox_resize.setAlignmentX(1.0F);
        jCheckBox_resize.setHorizontalAlignment(JCheckBox.LEFT);
        jCheckBox_resize.setName("jCheckBox_resize"); // NOI18N
        jPanel11.add(jCheckBox_resize);

        jCheckBox_keepAspect.setText(resourceMap.getString("jCheckBox_keepAspect.text")); // NOI18N
        jCheckBox_keepAspect.setName("jCheckBox_keepAspect"); // NOI18N
        jCheckBox_keepAspect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBox_keepAspectItemStateChanged(evt);
            }
        });
        jPanel11.add(jCheckBox_keepAspect);

        jCheckBox_ForceAspectRatio.setText(resourceMap.getString("jCheckBox_ForceAspectRatio.text")); // NOI18N
        jCheckBox_ForceAspectRatio.setName("jCheckBox_ForceAspectRatio"); // NOI18N
        jCheckBox_ForceAspectRatio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBox_ForceAspectRatioItemStateChanged(evt);
            }
        });
        jPanel11.add(jCheckBox_ForceAspectRatio);

        add(jPanel11);

        jPanel12.setMaximumSize(new Dimension(Short.MAX_VALUE, 69));
        jPanel12.setMinimumSize(new Dimension(35, 69));
        jPanel12.setName("jPanel12"); // NOI18N
        jPanel12.setPreferredSize(new Dimension(195, 69));
        // With a null layout, each field and label is placed by the absolute setBounds call that
        // follows it. The target width and height sit on the top row (y 0) and the original width
        // and height on the row at y 50, with jLabel_x and jLabel_x1 between the two fields of
        // each row.
        jPanel12.setLayout(null);

        jTextField_resize_width.setText(resourceMap.getString("jTextField_resize_width.text")); // NOI18N
        jTextField_resize_width.setName("jTextField_resize_width"); // NOI18N
        jPanel12.add(jTextField_resize_width);
        jTextField_resize_width.setBounds(30, 0, 39, 19);

        jTextField_resize_height.setText(resourceMap.getString("jTextField_resize_height.text")); // NOI18N
        jTextField_resize_height.setName("jTextField_resize_height"); // NOI18N
        jPanel12.add(jTextField_resize_height);
        jTextField_resize_height.setBounds(100, 0, 39, 19);

        jTextField_originalWidth.setText(resourceMap.getString("jTextField_originalWidth.text")); // NOI18N
        jTextField_originalWidth.setName("jTextField_originalWidth"); // NOI18N
        jPanel12.add(jTextField_originalWidth);
        jTextField_originalWidth.setBounds(30, 50, 38, 19);

        jLabel_x.setText(resourceMap.getString("jLabel_x.text")); // NOI18N
        jLabel_x.setName("jLabel_x"); // NOI18N
        jPanel12.add(jLabel_x);
        jLabel_x.setBounds(80, 0, 10, 15);

        jTextField_originalHeight.setText(resourceMap.getString("jTextField_originalHeight.text")); // NOI18N
        jTextField_originalHeight.setName("jTextField_originalHeight"); // NOI18N
        jPanel12.add(jTextField_originalHeight);
        jTextField_originalHeight.setBounds(100, 50, 40, 19);

        jLabel_x1.setText(resourceMap.getString("jLabel_x1.text")); // NOI18N
        jLabel_x1.setName("jLabel_x1"); // NOI18N
        jPanel12.add(jLabel_x1);
        jLabel_x1.setBounds(80, 50, 7, 15);

        add(jPanel12);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Selecting keep aspect clears force aspect. The setSelected(false) call fires the other box's
     * listener, which does nothing because that box is then unselected, so the two handlers cannot
     * call each other in a loop. Clearing a box never touches the other box, so both may be off.
     */
    private void jCheckBox_keepAspectItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCheckBox_keepAspectItemStateChanged
        if(jCheckBox_keepAspect.isSelected())
        {
            jCheckBox_ForceAspectRatio.setSelected(false);
        }
    }//GEN-LAST:event_jCheckBox_keepAspectItemStateChanged

    private void jCheckBox_ForceAspectRatioItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCheckBox_ForceAspectRatioItemStateChanged
       if(jCheckBox_ForceAspectRatio.isSelected())
        {
            jCheckBox_keepAspect.setSelected(false);
        }

    }//GEN-LAST:event_jCheckBox_ForceAspectRatioItemStateChanged


    /**
     * Produces one of four shapes from the current control state: nothing, a plain scale, a
     * force-aspect scale plus expand, or the keep-aspect dsize, scale and expand chain.
     * Integer.parseInt throws NumberFormatException on non-numeric text, and the exception is left
     * for getFilterOptions to catch.
     */
    private String resizeAndLetterboxFiltersCmd()
    {
        String ret = "";
        if(jCheckBox_resize.isSelected())
        {
            if(jTextField_resize_width.getText().isEmpty() || jTextField_resize_height.getText().isEmpty())
            {
                return ret;
            }
            int width = Integer.parseInt(jTextField_resize_width.getText());
            int height = Integer.parseInt(jTextField_resize_height.getText());

            // Force aspect is tested first, so it would win if both boxes were set. The
            // keep-aspect branch needs no original size and passes the target width and height
            // unrounded.
            if(jCheckBox_keepAspect.isSelected() || jCheckBox_ForceAspectRatio.isSelected() )
            {
                if(jCheckBox_ForceAspectRatio.isSelected())
                {
                    //If Force aspect ratio
                    if(jTextField_originalWidth.getText().isEmpty() || jTextField_originalHeight.getText().isEmpty())
                    {
                        return ret;
                    }
                    int originalWidth = Integer.parseInt(jTextField_originalWidth.getText());
                    int originalHeight = Integer.parseInt(jTextField_originalHeight.getText());

                    // The ratios are compared as floats with ==, so only an exact match such as
                    // 1280x720 into 640x360 takes the plain scale path.
                    float aspectRatioOriginal = (float)originalWidth / (float)originalHeight;
                    float aspectRatioNew = (float)width / (float)height;
                    if(aspectRatioOriginal == aspectRatioNew)
                    {
                        ret = " -vf-add scale=" + width + ":" + height + " ";
                        return ret;
                    }

                    // Example fitting 1920x1080 into 720x480: the original ratio 1.78 exceeds 1.5,
                    // so the width stays 720 and the height is 720*1080/1920 = 405, rounded to the
                    // multiple of 16 as 400. The result is " -vf-add scale=720:400  -vf-add
                    // expand=720:480:::1 ".
                    float newFloatHeight = (float)(width * originalHeight) / originalWidth;

                    int newHeight = Math.round(newFloatHeight);
                    newHeight = makeMultipleOf16(newHeight);
                    int newWidth = width;
                    // Example for 640x480 into 720x480: 1.33 is below 1.5, so the height stays 480
                    // and the width is 480*640/480 = 640. That is already a multiple of 16, giving
                    // scale=640:480 expanded to 720:480.
                    if(aspectRatioOriginal < aspectRatioNew)
                    {
                        //A narrower original fills the height and is padded at the sides
                        newHeight = height;
                        newWidth = makeMultipleOf16(Math.round((float)(height * originalWidth) / originalHeight));
                    }

                    // Only the scaled size is rounded to 16; expand receives the raw target size,
                    // so the padding makes up the difference.
                    ret = " -vf-add scale=" + newWidth + ":" + newHeight + "  -vf-add expand=" + width + ":" + height + ":::1 ";
                    return ret;

                }
                else
                {
                    //If keep aspect ratio
                    ret = " -vf-add dsize=" + width + ":" + height + ":2" + " -vf-add scale=-8:-8" + " -vf-add expand="
                            + width + ":" + height + ":::1 ";
                    return ret;
                }
            }

            //Set filter
            ret = " -vf-add scale=" + width + ":" + height + " ";
        }
        return ret;
    }

    private int makeMultipleOf16(int num)
    {
        // Rounds to the nearest multiple of 16, with a remainder of 8 or more rounding up: 405
        // gives 400, 408 gives 416, and 32 stays 32.
        int modulo = num%16;
        if(modulo < 8)
        {
            num -= modulo;
        }
        else
        {
             num += (16 - modulo);
        }
        return num;
    }

    public FilterOptions getFilterOptions()
    {
        FilterOptions f = new FilterOptions();
        f.display = "";
        try
        {
            // f.flags is assigned only when no exception escapes the call.
            f.flags = resizeAndLetterboxFiltersCmd();
        }
        catch (NumberFormatException e)
        {
            //A size that is not a whole number gives no resize, as an empty one does
        }

        return f;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox jCheckBox_ForceAspectRatio;
    private JCheckBox jCheckBox_keepAspect;
    private JCheckBox jCheckBox_resize;
    private JLabel jLabel_x;
    private JLabel jLabel_x1;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JTextField jTextField_originalHeight;
    private JTextField jTextField_originalWidth;
    private JTextField jTextField_resize_height;
    private JTextField jTextField_resize_width;
    // End of variables declaration//GEN-END:variables

    public static void main(String[] args)
    {
        // Shows the panel on its own in a 1000x150 frame, created on the event dispatch thread.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                JFrame frame = new JFrame();
                frame.add(new ResizeFilter());
                frame.setSize(1000, 150);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }


}
