/*
 * Swing panel that lets the user set a brightness and a contrast value and turns them into an
 * extra video filter flag string. Each value has a slider paired with a text field. Moving a
 * slider writes its value into the field through converter.convertForward, and pressing Enter in a
 * field sets the slider through converter.convertReverse. getFilterOptions reads only the two text
 * fields, so the returned flags follow the fields, including text typed but not yet confirmed with
 * Enter. When both values are zero, no flag is emitted.
 */
package MelneRio.filters;

import MelneRio.StartApp;
import MelneRio.utils.numberConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class BrighnessContrastFilter extends FilterPanel
{

    /**
     * Shared by all four handlers and by the command builder to translate between slider integers
     * and field text.
     */
    private numberConverter converter;

    /** Creates new form BrighnessContrastFilter */
    public BrighnessContrastFilter()
    {
        // initComponents runs while converter is still null. This works only because no slider
        // listener is called during component setup.
        initComponents();
        panelName = "Brightness and Contrast";
        converter = new numberConverter();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblBrightness = new Label();
        lblContrast = new Label();
        jSlider_Brightness = new JSlider();
        jSlider_Contrast = new JSlider();
        txtBrightness = new JTextField();
        txtContrast = new JTextField();

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // The height is pinned at 115 by the minimum, preferred and maximum sizes alike. The
        // maximum width of Short.MAX_VALUE lets the panel stretch sideways in a container that
        // honours maximum sizes.
        setMaximumSize(new Dimension(Short.MAX_VALUE, 115));
        setMinimumSize(new Dimension(77, 115));
        setName("Form"); // NOI18N
        setPreferredSize(new Dimension(1381, 115));
        setLayout(new GridBagLayout());

        // Label fonts and texts and the initial field texts come from this class's resource map
        // through the StartApp application context, so the initial field text is not derived from
        // the slider's starting value.
        ResourceMap resourceMap = Application.getInstance(StartApp.class).getContext().getResourceMap(BrighnessContrastFilter.class);
        lblBrightness.setFont(resourceMap.getFont("lblBrightness.font")); // NOI18N
        lblBrightness.setName("lblBrightness"); // NOI18N
        lblBrightness.setText(resourceMap.getString("lblBrightness.text")); // NOI18N
        // Column 0 holds, from row 0 down, the brightness label, brightness slider, contrast label
        // and contrast slider. Column 1 holds each text field on its slider's row.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(lblBrightness, gridBagConstraints);

        lblContrast.setFont(resourceMap.getFont("lblContrast.font")); // NOI18N
        lblContrast.setName("lblContrast"); // NOI18N
        lblContrast.setText(resourceMap.getString("lblContrast.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(lblContrast, gridBagConstraints);

        // The range is -100 to 100, since JSlider's maximum defaults to 100. The minimum and value
        // are set before the listener below is attached, so no change event reaches a handler
        // while converter is still unset.
        jSlider_Brightness.setMinimum(-100);
        jSlider_Brightness.setValue(0);
        jSlider_Brightness.setName("jSlider_Brightness"); // NOI18N
        jSlider_Brightness.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSlider_BrightnessStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(jSlider_Brightness, gridBagConstraints);

        // The contrast slider uses the same range and the same set-before-listener order as the
        // brightness slider.
        jSlider_Contrast.setMinimum(-100);
        jSlider_Contrast.setValue(0);
        jSlider_Contrast.setName("jSlider_Contrast"); // NOI18N
        jSlider_Contrast.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSlider_ContrastStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(jSlider_Contrast, gridBagConstraints);

        // A JTextField fires its ActionListener when Enter is pressed, so a typed value reaches
        // the slider only on Enter.
        txtBrightness.setColumns(3);
        txtBrightness.setHorizontalAlignment(JTextField.TRAILING);
        txtBrightness.setText(resourceMap.getString("txtBrightness.text")); // NOI18N
        txtBrightness.setName("txtBrightness"); // NOI18N
        txtBrightness.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtBrightnessActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(txtBrightness, gridBagConstraints);

        txtContrast.setColumns(3);
        txtContrast.setHorizontalAlignment(JTextField.TRAILING);
        txtContrast.setText(resourceMap.getString("txtContrast.text")); // NOI18N
        txtContrast.setName("txtContrast"); // NOI18N
        txtContrast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtContrastActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        add(txtContrast, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void jSlider_BrightnessStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSlider_BrightnessStateChanged
        // This fires on every slider movement, drags included, and overwrites whatever the user
        // had typed in the field.
        txtBrightness.setText(converter.convertForward(jSlider_Brightness.getValue()));
    }//GEN-LAST:event_jSlider_BrightnessStateChanged

    private void jSlider_ContrastStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSlider_ContrastStateChanged
        txtContrast.setText(converter.convertForward(jSlider_Contrast.getValue()));
    }//GEN-LAST:event_jSlider_ContrastStateChanged

    private void txtBrightnessActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtBrightnessActionPerformed
        // When the converted value differs from the slider's, setValue fires the slider's change
        // listener, which rewrites the field. A value outside -100..100 is clamped by the slider's
        // model, so the field then shows text derived from the clamped value.
        jSlider_Brightness.setValue(converter.convertReverse(txtBrightness.getText()));
    }//GEN-LAST:event_txtBrightnessActionPerformed

    private void txtContrastActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtContrastActionPerformed
        jSlider_Contrast.setValue(converter.convertReverse(txtContrast.getText()));
    }//GEN-LAST:event_txtContrastActionPerformed

    /**
     * The display text is left empty; only the flags carry the filter.
     */
    public FilterOptions getFilterOptions()
    {
        FilterOptions f = new FilterOptions();
        f.display = "";
        f.flags = brightnessContrastFilterCmd();

        return f;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Label lblBrightness;
    private Label lblContrast;
    private JSlider jSlider_Brightness;
    private JSlider jSlider_Contrast;
    private JTextField txtBrightness;
    private JTextField txtContrast;
    // End of variables declaration//GEN-END:variables

    private String brightnessContrastFilterCmd()
    {
        String ret = "";
        // Values are read back from the text fields, not the sliders, so they match what the user
        // sees in the fields.
        Integer brightness = converter.convertReverse(txtBrightness.getText());
        Integer contrast = converter.convertReverse(txtContrast.getText());

        // Integer.equals(0) compares against a boxed 0, so it tests the numeric value. For
        // example, brightness 20 and contrast 0 give " -vf-add eq=20:0 ". Both at 0 give the empty
        // string, so an untouched panel adds nothing. The surrounding spaces let the result be
        // appended to other flag strings.
        if(!brightness.equals(0) || !contrast.equals(0))
        {
            ret = " -vf-add eq=" + brightness + ":" + contrast + " ";
        }

        return ret;

    }
    /**
     * Shows the panel on its own in a 1000x150 frame, built on the event dispatch thread as Swing
     * requires.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                JFrame frame = new JFrame();
                frame.add(new BrighnessContrastFilter());
                frame.setSize(1000, 150);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }
}
