/*
 * Builds a bordered panel where the user can turn on volume normalization, pick one of two methods
 * with radio buttons and set a target amplitude with a spinner. It then turns those choices into a
 * command-line fragment. The checkbox drives everything. Its item listener calls toggleEnabled, so
 * the method buttons and the spinner can be used only while it is ticked. getFilterOptions reads
 * the checkbox, the selected radio button and the spinner value at call time to build the flags
 * string. The panel keeps no state beyond its Swing components.
 */
package MelneRio.filters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

public class audioNormalizationFilter extends FilterPanel{
    public audioNormalizationFilter() {
        // initComponents must run before toggleEnabled, which reads the checkbox, radio buttons
        // and spinner it creates.
        initComponents();
        panelName="Audio Normalization";
        // The item listener reports only later changes, so this call sets the starting state. The
        // checkbox starts unticked, so both radio buttons and the spinner start disabled.
        toggleEnabled();
    }

    private void initComponents() {
        //{ //GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jRadioButton_singleSample = new JRadioButton();
        jRadioButton_multipleSamples = new JRadioButton();
        jLabel3 = new JLabel();
        jLabel1 = new JLabel();
        jCheckBox_enableVolumeNormalization = new JCheckBox();
        jSpinner_targetAmplitude = new JSpinner();

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Width may grow without limit, but height is capped at 138 pixels.
        setMaximumSize(new Dimension(Short.MAX_VALUE, 138));
        setName("Form"); // NOI18N
        setPreferredSize(new Dimension(450, 95));

        // Putting both radio buttons in buttonGroup1 makes them mutually exclusive. Single sample
        // is selected by default, so one method is always chosen.
        buttonGroup1.add(jRadioButton_singleSample);
        jRadioButton_singleSample.setSelected(true);
        // Texts and fonts come from the resource map tied to this class, looked up through the
        // application instance of MelneRio.StartApp. Keys follow the pattern
        // componentName.property.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(MelneRio.StartApp.class).getContext().getResourceMap(audioNormalizationFilter.class);
        jRadioButton_singleSample.setText(resourceMap.getString("jRadioButton_singleSample.text")); // NOI18N
        jRadioButton_singleSample.setName("jRadioButton_singleSample"); // NOI18N

        buttonGroup1.add(jRadioButton_multipleSamples);
        jRadioButton_multipleSamples.setText(resourceMap.getString("jRadioButton_multipleSamples.text")); // NOI18N
        jRadioButton_multipleSamples.setName("jRadioButton_multipleSamples"); // NOI18N

        jLabel3.setFont(resourceMap.getFont("jLabel3.font")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setMaximumSize(new Dimension(Integer.MAX_VALUE, 26));
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jCheckBox_enableVolumeNormalization.setText(resourceMap.getString("jCheckBox_enableVolumeNormalization.text")); // NOI18N
        jCheckBox_enableVolumeNormalization.setName("jCheckBox_enableVolumeNormalization"); // NOI18N
        jCheckBox_enableVolumeNormalization.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBox_enableVolumeNormalizationItemStateChanged(evt);
            }
        });

        jSpinner_targetAmplitude.setName("jSpinner_targetAmplitude"); // NOI18N
        // The spinner starts at 0.25 and accepts 0.00 through 10000.00 in steps of 0.01. All four
        // arguments are doubles, so the model holds Double values, which
        // audioNormalizationFiltersCmd relies on when it casts getValue.
        double value=0.25;
        double min=0.00;
        double max=10000.00;
        double step=0.01;
        SpinnerNumberModel spinnerModel=new SpinnerNumberModel(value,min,max,step);
        jSpinner_targetAmplitude.setModel(spinnerModel);
        // "#0.00" shows at least one integer digit and exactly two decimals, so 3 displays as
        // 3.00. This affects only the display, not the stored Double.
        jSpinner_targetAmplitude.setEditor(new JSpinner.NumberEditor(jSpinner_targetAmplitude, "#0.00"));


        // The layout stacks the checkbox, then the two method buttons side by side, then the label
        // with the 58-pixel-wide spinner, then jLabel3. The button row and the spinner row are
        // indented 5 pixels further than the checkbox.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSpinner_targetAmplitude, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jRadioButton_singleSample)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jRadioButton_multipleSamples))))
                    .addComponent(jCheckBox_enableVolumeNormalization)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(141, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBox_enableVolumeNormalization)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButton_singleSample)
                    .addComponent(jRadioButton_multipleSamples))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jSpinner_targetAmplitude, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(21, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
    /**
     * Runs on every select or deselect of the checkbox, keeping the dependent controls in step
     * with it.
     */
    private void jCheckBox_enableVolumeNormalizationItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCheckBox_enableVolumeNormalizationItemStateChanged
        toggleEnabled();
    }//GEN-LAST:event_jCheckBox_enableVolumeNormalizationItemStateChanged

    private void toggleEnabled(){
        // One flag drives all three dependent controls, so they are always enabled or disabled
        // together.
        boolean enable=jCheckBox_enableVolumeNormalization.isSelected();
        jRadioButton_singleSample.setEnabled(enable);
        jRadioButton_multipleSamples.setEnabled(enable);
        jSpinner_targetAmplitude.setEnabled(enable);
    }

    private String audioNormalizationFiltersCmd() {
        String ret = "";

        //Spinners are complex componentys, this simple method gets the value
        Double targetAmplitude=(Double)jSpinner_targetAmplitude.getValue();
        
        if (jCheckBox_enableVolumeNormalization.isSelected()) {
            //method 1 uses a single sample, method 2 multiple samples
            ret = ret+" -af volnorm="+(jRadioButton_singleSample.isSelected() ? 1 : 2)+":"+targetAmplitude+" ";
        }

        // Returns an empty string when the checkbox is unticked, so this panel then contributes no
        // flags.
        return ret;
    }    
    
    @Override
    public FilterOptions getFilterOptions(){
        // display stays empty. flags carries this panel's whole contribution, rebuilt from the
        // current component state on each call.
        FilterOptions f=new FilterOptions();
        f.display="";
        f.flags=audioNormalizationFiltersCmd();
        
        return f;
    }       

    /**
     * Main method for testing.
     */
    public static void main(String args[]) {
        // invokeLater builds the test frame on the event dispatch thread, where Swing components
        // should be created.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame();
                frame.add(new audioNormalizationFilter());
                frame.setSize(1000,150);
                // Closing the test window ends the JVM.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    /**
     * This checkbox is the master switch, and both toggleEnabled and audioNormalizationFiltersCmd
     * read its selection.
     */
    private JCheckBox jCheckBox_enableVolumeNormalization;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JRadioButton jRadioButton_multipleSamples;
    private JRadioButton jRadioButton_singleSample;
    private JSpinner jSpinner_targetAmplitude;
    // End of variables declaration//GEN-END:variables


}
