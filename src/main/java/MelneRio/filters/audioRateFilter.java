/*
 * Builds a bordered panel for choosing an audio sample rate, either from a fixed list in a combo
 * box or as free text. It turns that choice into a -srate command-line fragment. A checkbox gates
 * the feature: its change listener re-runs jCheckBox_soundRateStateChangedUpdateState, which
 * enables or disables the two radio buttons, the combo box and the text field together. The
 * constructor groups the two radio buttons after initComponents, so only one rate source is
 * active. getFilterOptions reads the current component state on every call to build the flags.
 */
package MelneRio.filters;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class audioRateFilter extends FilterPanel {

    public audioRateFilter() {
        // initComponents must run first, because the grouping and the state update below use the
        // components it creates.
        initComponents();
        this.panelName="Audio Sound Rate";
        // The group is created here rather than in initComponents. Adding both radio buttons means
        // selecting one deselects the other, and standard rate is already selected, so exactly one
        // is on.
        buttonGroup_soundRate = new ButtonGroup();
        buttonGroup_soundRate.add(jRadioButton_standartRate);
        buttonGroup_soundRate.add(jRadioButton_customRate);
        // Sets the starting enabled state. The checkbox starts unticked, so all four dependent
        // controls begin disabled until it is checked.
        jCheckBox_soundRateStateChangedUpdateState();
    }

    private void initComponents() {
        //{ //GEN-BEGIN:initComponents
        jTextField_customFRate = new JTextField();
        jCheckBox_soundRate = new JCheckBox();
        jRadioButton_standartRate = new JRadioButton();
        jRadioButton_customRate = new JRadioButton();
        jLabel3 = new JLabel();
        jComboBox_standartSRate = new JComboBox();

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Height is capped at 115 pixels while width may grow without limit.
        setMaximumSize(new Dimension(Short.MAX_VALUE, 115));
        setName("Form"); // NOI18N
        setPreferredSize(new Dimension(275, 115));

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(MelneRio.StartApp.class).getContext().getResourceMap(audioRateFilter.class);
        // The custom rate field starts with whatever text the resource map supplies for this key.
        jTextField_customFRate.setText(resourceMap.getString("jTextField_customFRate.text")); // NOI18N
        jTextField_customFRate.setMinimumSize(new Dimension(106, 24));
        jTextField_customFRate.setName("jTextField_customFRate"); // NOI18N
        jTextField_customFRate.setPreferredSize(new Dimension(106, 24));

        jCheckBox_soundRate.setText(resourceMap.getString("jCheckBox_soundRate.text")); // NOI18N
        jCheckBox_soundRate.setName("jCheckBox_soundRate"); // NOI18N
        // A ChangeListener fires on any change to the checkbox model, such as rollover or press,
        // not only on selection. The handler only re-applies the enabled state, so repeated calls
        // leave the same result.
        jCheckBox_soundRate.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBox_soundRateStateChanged(evt);
            }
        });

        jRadioButton_standartRate.setSelected(true);
        jRadioButton_standartRate.setText(resourceMap.getString("jRadioButton_standartRate.text")); // NOI18N
        jRadioButton_standartRate.setName("jRadioButton_standartRate"); // NOI18N

        jRadioButton_customRate.setText(resourceMap.getString("jRadioButton_customRate.text")); // NOI18N
        jRadioButton_customRate.setName("jRadioButton_customRate"); // NOI18N

        jLabel3.setFont(resourceMap.getFont("jLabel3.font")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        jComboBox_standartSRate.setBackground(resourceMap.getColor("jComboBox_standartSRate.background")); // NOI18N
        jComboBox_standartSRate.setFont(resourceMap.getFont("jComboBox_standartSRate.font")); // NOI18N
        // Rates are stored as strings, so the selected item is appended to the command unchanged,
        // for example 44100.
        jComboBox_standartSRate.setModel(new DefaultComboBoxModel(new String[] { "48000", "44100", "22050", "11025" }));
        jComboBox_standartSRate.setName("jComboBox_standartSRate"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, one column at a 9-pixel inset holds the checkbox, jLabel3, the standard
        // button with the combo box, and the custom button with the text field.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBox_soundRate)
                    .addComponent(jLabel3)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jRadioButton_standartRate)
                        .addGap(6, 6, 6)
                        .addComponent(jComboBox_standartSRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jRadioButton_customRate)
                        .addGap(12, 12, 12)
                        .addComponent(jTextField_customFRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                )
        );
        // Vertically, jLabel3 shares the checkbox's parallel group but starts 20 pixels lower. The
        // standard row and the custom row follow with 5- and 6-pixel gaps.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBox_soundRate)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel3)))
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButton_standartRate)
                    .addComponent(jComboBox_standartSRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButton_customRate)
                    .addComponent(jTextField_customFRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                )
        );
    }//GEN-END:initComponents

    private void jCheckBox_soundRateStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jCheckBox_soundRateStateChanged

        jCheckBox_soundRateStateChangedUpdateState();
    }//GEN-LAST:event_jCheckBox_soundRateStateChanged

    //HELPER METHODS
    ////////////////////////////////////////////////////////////////////////////
    private void jCheckBox_soundRateStateChangedUpdateState() {
        // Both branches set the same four controls to one value, which is the checkbox's
        // selection.
        if (jCheckBox_soundRate.isSelected() == false) {
            jRadioButton_standartRate.setEnabled(false);
            jRadioButton_customRate.setEnabled(false);
            jComboBox_standartSRate.setEnabled(false);
            jTextField_customFRate.setEnabled(false);

        } else {
            jRadioButton_standartRate.setEnabled(true);
            jRadioButton_customRate.setEnabled(true);
            jComboBox_standartSRate.setEnabled(true);
            jTextField_customFRate.setEnabled(true);
        }
    }

    private String changeSoundRateFilterCmd() {
        String ret = "";

        //frequency
        if (jCheckBox_soundRate.isSelected()) {

            // The standard rate is used whenever its button is selected. The text field is read
            // only when the custom button is chosen, and its contents are appended as typed.
            if (jRadioButton_standartRate.isSelected()) {
                // The combo box model selects its first item, so with no user change the result is
                // " -srate 48000 ".
                int index=jComboBox_standartSRate.getSelectedIndex();
                ret = " -srate " + jComboBox_standartSRate.getItemAt(index) + " ";
            } else {
                // Example: custom text 32000 gives " -srate 32000 ".
                ret = " -srate " + jTextField_customFRate.getText() + " ";
            }
        }
        // Returns an empty string when the checkbox is off, so this panel then adds no flags.
        return ret;
    }
    
    @Override
    public FilterOptions getFilterOptions(){
        // display stays empty. flags carries the sample-rate fragment built from the current
        // controls at call time.
        FilterOptions f=new FilterOptions();
        f.display="";
        f.flags=changeSoundRateFilterCmd();
        
        return f;
    }    
    
    /**
     * Main method for testing.
     */
    public static void main(String args[]) {
        // invokeLater builds the test frame on the event dispatch thread, and closing the frame
        // exits the JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame();
                frame.add(new audioRateFilter());
                frame.setSize(1000,150);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup_soundRate;
    /**
     * This checkbox is the master switch, and both the enable helper and changeSoundRateFilterCmd
     * read its selection.
     */
    private JCheckBox jCheckBox_soundRate;
    /**
     * A raw JComboBox holding String items. getItemAt returns Object, which string concatenation
     * prints through toString.
     */
    private JComboBox jComboBox_standartSRate;
    private JLabel jLabel3;
    private JRadioButton jRadioButton_customRate;
    private JRadioButton jRadioButton_standartRate;
    private JTextField jTextField_customFRate;
    // End of variables declaration//GEN-END:variables


}
