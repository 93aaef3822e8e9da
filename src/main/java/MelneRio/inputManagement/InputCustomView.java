/*
 * Swing panel that turns three free-text fields into one encoding-queue entry: an input device
 * string, extra input options, and an output name without path or extension. The constructor lays
 * out labels and fields with a GroupLayout and takes their default texts from the class resource
 * map. It then fetches the shared ConfigManager. makeQueue reads the fields as they stand at call
 * time and appends a single QueueData to the caller's list without checking them. mergeQueue
 * always returns false through mergeOutputEnabled, clearInput leaves the fields untouched, and
 * main shows the panel alone in a small frame.
 */
package MelneRio.inputManagement;

import MelneRio.ConfigManager;
import MelneRio.utils.QueueData;

import java.io.File;

public class InputCustomView extends javax.swing.JPanel implements InputView{

    private ConfigManager configManager = null;
    
    /** Creates new form InputCustomView */
    public InputCustomView() {
        // The text fields must be built before makeQueue can read them, so initComponents runs
        // first.
        initComponents();
        configManager = ConfigManager.getConfigManager();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel_InputContainer = new javax.swing.JPanel();
        jPanel_Left = new javax.swing.JPanel();
        jPanel_Right = new javax.swing.JPanel();
        jPanel_Bottom = new javax.swing.JPanel();
        jTextField_inputDevice = new javax.swing.JTextField();
        jTextField_outputName = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jTextField_inputOptions = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();

        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        // Every label text, the jLabel3 font, the default field texts and the border title are
        // looked up here by "component.property" keys. To change what the user sees, edit the
        // resource file.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(MelneRio.StartApp.class).getContext().getResourceMap(InputCustomView.class);
        jPanel_InputContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel_InputContainer.border.title"))); // NOI18N
        // The container's height is held at 100 pixels by its preferred and maximum size; only the
        // width may grow, down to a minimum of 617.
        jPanel_InputContainer.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 100));
        jPanel_InputContainer.setMinimumSize(new java.awt.Dimension(617, 100));
        jPanel_InputContainer.setName("jPanel_InputContainer"); // NOI18N
        jPanel_InputContainer.setPreferredSize(new java.awt.Dimension(676, 100));

        jPanel_Left.setName("jPanel_Left"); // NOI18N

        jPanel_Right.setName("jPanel_Right"); // NOI18N

        jPanel_Bottom.setName("jPanel_Bottom"); // NOI18N
        jPanel_Bottom.setLayout(new javax.swing.BoxLayout(jPanel_Bottom, javax.swing.BoxLayout.Y_AXIS));

        // Each field starts with the text from the resource map, and makeQueue takes whatever the
        // field holds, edited or not.
        jTextField_inputDevice.setText(resourceMap.getString("jTextField_inputDevice.text")); // NOI18N
        jTextField_inputDevice.setName("jTextField_inputDevice"); // NOI18N

        jTextField_outputName.setText(resourceMap.getString("jTextField_outputName.text")); // NOI18N
        jTextField_outputName.setName("jTextField_outputName"); // NOI18N

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setFont(resourceMap.getFont("jLabel3.font")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        jTextField_inputOptions.setText(resourceMap.getString("jTextField_inputOptions.text")); // NOI18N
        jTextField_inputOptions.setName("jTextField_inputOptions"); // NOI18N

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        // This GroupLayout replaces the container's default layout. Every component placed in it
        // must appear in both the horizontal and the vertical group, or GroupLayout throws an
        // IllegalStateException when laying out.
        javax.swing.GroupLayout jPanel_InputContainerLayout = new javax.swing.GroupLayout(jPanel_InputContainer);
        jPanel_InputContainer.setLayout(jPanel_InputContainerLayout);
        // Horizontally, three blocks share the left edge. First, jLabel1 (121 px) sits above
        // jLabel2, followed by an unrelated gap, then the device field (fixed 375 px) above the
        // output-name field (375 px, may stretch). Second, jLabel3 sits alone. Third, jLabel4 (121
        // px) is followed by a gap of at least 18 that can stretch, then the options field (375
        // px). To their right come jPanel_Left, a fixed 678 px gap and jPanel_Right.
        jPanel_InputContainerLayout.setHorizontalGroup(
            jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel_InputContainerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel_InputContainerLayout.createSequentialGroup()
                        .addGroup(jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextField_inputDevice, javax.swing.GroupLayout.PREFERRED_SIZE, 375, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextField_outputName, javax.swing.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)))
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel_InputContainerLayout.createSequentialGroup()
                        .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                        .addComponent(jTextField_inputOptions, javax.swing.GroupLayout.PREFERRED_SIZE, 375, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel_Left, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(678, 678, 678)
                .addComponent(jPanel_Right, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        // Vertically, two stacks run side by side. In one, the 64 px sub-panels start 25 px down,
        // with jPanel_Left a further 13 px lower. In the other, the form rows run device, options,
        // output name, then jLabel3, and only the gap after the device row can stretch. Label and
        // field in each row share a baseline; jLabel1 and jLabel4 are held at 12 px and their
        // fields at 19 px.
        jPanel_InputContainerLayout.setVerticalGroup(
            jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel_InputContainerLayout.createSequentialGroup()
                .addGroup(jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel_InputContainerLayout.createSequentialGroup()
                        .addGap(25, 25, 25)
                        .addGroup(jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jPanel_Right, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel_InputContainerLayout.createSequentialGroup()
                                .addGap(13, 13, 13)
                                .addComponent(jPanel_Left, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addGroup(jPanel_InputContainerLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextField_inputDevice, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextField_inputOptions, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel_InputContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(jTextField_outputName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3)
                        .addGap(5, 5, 5)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The container takes the centre of the panel's BorderLayout, so it gets all the space the
        // panel is given.
        add(jPanel_InputContainer, java.awt.BorderLayout.CENTER);

        jPanel_InputContainer.getAccessibleContext().setAccessibleName(resourceMap.getString("jPanel_FilesContainer.AccessibleContext.accessibleName")); // NOI18N
    }// </editor-fold>                        

    /**
     * Fixed at false; mergeQueue passes this on, so entries from this view are not merged.
     */
    public boolean mergeOutputEnabled(){return false;}

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel_Bottom;
    private javax.swing.JPanel jPanel_InputContainer;
    private javax.swing.JPanel jPanel_Left;
    private javax.swing.JPanel jPanel_Right;
    /**
     * Holds the device string that makeQueue stores as the input path.
     */
    private javax.swing.JTextField jTextField_inputDevice;
    private javax.swing.JTextField jTextField_inputOptions;
    /**
     * Holds the output name; it is used as typed, with no path or extension stripped.
     */
    private javax.swing.JTextField jTextField_outputName;

    private boolean checkIOFileNames(String inputFileName){

        // Check input file name
        File infile = new File(inputFileName);
        if(!infile.isFile()){
            javax.swing.JOptionPane.showMessageDialog(
                    null,
                    "Input file not found.",
                    "Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    public void makeQueue(java.util.LinkedList<QueueData> encodingQueue) {

        // Texts are read raw, with no trimming and no empty check, so blank fields go into the
        // queue entry as they are.
        String inputDevice = jTextField_inputDevice.getText();
        String outputFileNameWithoutPathNorExt = jTextField_outputName.getText();
        String options = jTextField_inputOptions.getText();

        // Create queue data
        QueueData queueItem = new QueueData();
        // The device string fills the same input-path slot that a file path fills in
        // DefaultInputView.
        queueItem.setInputPath(inputDevice);
        queueItem.setFileNameWithoutPathNorExt(outputFileNameWithoutPathNorExt);
        // The options are stored on the item so they travel with the entry to whatever processes
        // the queue.
        queueItem.setInputOptions(options);
        // One call appends exactly one entry at the tail. Calling makeQueue twice without editing
        // the fields queues the same job twice.
        encodingQueue.add(queueItem);
    }

    public boolean mergeQueue() {
        return mergeOutputEnabled();
    }
    /**
     * Empty body, so the fields keep their text after an entry has been queued.
     */
    public void clearInput() {
        ;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Shows the panel alone on the event dispatch thread in a 600 by 200 frame that ends the
        // process when closed.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                javax.swing.JFrame frame = new javax.swing.JFrame();
                frame.add(new InputCustomView());
                frame.setSize(600, 200);
                frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }

}
