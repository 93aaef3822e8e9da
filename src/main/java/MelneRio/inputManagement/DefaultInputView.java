/*
 * Swing panel meant as one input source for an encoding queue. The constructor builds a titled
 * container split into west, east and south sub-panels, then fetches the shared ConfigManager.
 * makeQueue first derives a bare output name from an input path. It then checks that the path
 * names an existing regular file, and only after that appends one QueueData to the caller's list.
 * mergeQueue passes on the fixed answer of mergeOutputEnabled, clearInput does nothing, and main
 * shows the panel alone in a frame.
 */
package MelneRio.inputManagement;

import MelneRio.ConfigManager;
import MelneRio.utils.QueueData;

import java.io.File;

public class DefaultInputView extends javax.swing.JPanel implements InputView{

    private ConfigManager configManager = null;
    
    /** Creates new form DefaultInputView */
    public DefaultInputView() {
        // Components must exist before anything else touches them, so the generated layout runs
        // before the config manager is fetched.
        initComponents();
        configManager = ConfigManager.getConfigManager();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel_FilesContainer = new javax.swing.JPanel();
        jPanel_Left = new javax.swing.JPanel();
        jPanel_Right = new javax.swing.JPanel();
        jPanel_Bottom = new javax.swing.JPanel();

        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        // The resource map for this class supplies the border title and the accessible name by
        // key, so those texts are changed in the resource file, not here.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(MelneRio.StartApp.class).getContext().getResourceMap(DefaultInputView.class);
        jPanel_FilesContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel_FilesContainer.border.title"))); // NOI18N
        // Height is held at 100 pixels by both the maximum and the preferred size, while width may
        // grow without bound; minimum width is 617.
        jPanel_FilesContainer.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 100));
        jPanel_FilesContainer.setMinimumSize(new java.awt.Dimension(617, 100));
        jPanel_FilesContainer.setName("jPanel_FilesContainer"); // NOI18N
        jPanel_FilesContainer.setPreferredSize(new java.awt.Dimension(676, 100));
        jPanel_FilesContainer.setLayout(new java.awt.BorderLayout());

        jPanel_Left.setName("jPanel_Left"); // NOI18N
        jPanel_FilesContainer.add(jPanel_Left, java.awt.BorderLayout.WEST);

        jPanel_Right.setName("jPanel_Right"); // NOI18N
        jPanel_FilesContainer.add(jPanel_Right, java.awt.BorderLayout.EAST);

        jPanel_Bottom.setName("jPanel_Bottom"); // NOI18N
        // The bottom panel stacks anything added to it vertically, and it sits in the south slot
        // of the container.
        jPanel_Bottom.setLayout(new javax.swing.BoxLayout(jPanel_Bottom, javax.swing.BoxLayout.Y_AXIS));
        jPanel_FilesContainer.add(jPanel_Bottom, java.awt.BorderLayout.SOUTH);

        add(jPanel_FilesContainer, java.awt.BorderLayout.CENTER);

        jPanel_FilesContainer.getAccessibleContext().setAccessibleName(resourceMap.getString("jPanel_FilesContainer.AccessibleContext.accessibleName")); // NOI18N
    }// </editor-fold>                        

    /**
     * Fixed at false, so callers asking through mergeQueue are told not to merge outputs from this
     * view.
     */
    public boolean mergeOutputEnabled(){return false;}
    
    private javax.swing.JPanel jPanel_Bottom;
    private javax.swing.JPanel jPanel_FilesContainer;
    private javax.swing.JPanel jPanel_Left;
    private javax.swing.JPanel jPanel_Right;

    private boolean checkIOFileNames(String inputFileName){

        // Check input file name
        File infile = new File(inputFileName);
        // isFile is false both for a path that does not exist and for a directory, so either case
        // shows the error dialog and makes makeQueue add nothing.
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

        String inputFileName = "";
        // The name is worked out before the file check, but it is only used if the check passes.
        String outputFileNameWithoutPathNorExt = makeOutputFileNameWithoutPathNorExt(inputFileName);

        // Check file names
        if(!checkIOFileNames(inputFileName)) return;

        // Create queue data
        QueueData queueItem = new QueueData();
        queueItem.setInputPath(inputFileName);
        queueItem.setFileNameWithoutPathNorExt(outputFileNameWithoutPathNorExt);
        // The item is appended at the tail, so queue order follows the order of calls.
        encodingQueue.add(queueItem);
    }

    public boolean mergeQueue() {
        return mergeOutputEnabled();
    }
    public void clearInput() {
        ;
    }

    private String makeOutputFileNameWithoutPathNorExt(String inputFileName){

        // Make name for output file
        String outputFileNameWithoutPathNorExt = "";

        // Output file name (without extension!)
        String fileSeparator = System.getProperty("file.separator");
        // lastIndexOf returns -1 when there is no separator, so indexFileNameStart+1 becomes 0 and
        // the name is taken from the start of the string.
        int indexFileNameStart = inputFileName.lastIndexOf(fileSeparator);
        int indexLastPoint = inputFileName.lastIndexOf(".");
        // Example with "/" as separator: "/home/a/song.mp3" gives start 7 and dot 12, so
        // substring(8, 12) yields "song". With no dot (-1), or a dot at index 0 or 1, the whole
        // tail after the last separator is kept.
        if(indexLastPoint > 1)
            outputFileNameWithoutPathNorExt = inputFileName.substring(indexFileNameStart+1, indexLastPoint);
        else
            outputFileNameWithoutPathNorExt = inputFileName.substring(indexFileNameStart+1);

        return outputFileNameWithoutPathNorExt;
    }


    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built on the event dispatch thread, as Swing requires; it shows the panel
        // at 1000 by 1000 and ends the process when closed.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                javax.swing.JFrame frame = new javax.swing.JFrame();
                frame.add(new DefaultInputView());
                frame.setSize(1000, 1000);
                frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }

}
