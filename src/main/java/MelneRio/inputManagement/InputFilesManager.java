/*
 * Process-wide list of input file names held in a DefaultListModel, so a Swing list bound to
 * getListModel shows every change, plus a cursor for walking the names in order. hasNext and
 * getNext advance currentElement, removeFirstFile keeps it on the same next name, and clearFiles
 * rewinds it.
 */
package MelneRio.inputManagement;

import javax.swing.DefaultListModel;

public class InputFilesManager {
    
    private static InputFilesManager inputFilesManager = null;
    private javax.swing.DefaultListModel listModel = null;
    private int currentElement = 0;

    private InputFilesManager() {
        InputFilesManager.inputFilesManager = this;
        this.listModel = new javax.swing.DefaultListModel();
    }

    /**
     * The first call creates the single instance; every later call returns that same one.
     */
    public static InputFilesManager getInputFilesManager(){
        if(InputFilesManager.inputFilesManager==null) InputFilesManager.inputFilesManager = new InputFilesManager();

        return InputFilesManager.inputFilesManager;
    }

    public DefaultListModel getListModel(){
        return listModel;
    }

    public void addFile(String fileName){
        listModel.addElement(fileName);
    }

    public void removeFiles(int[] indexes){
        for(int i=indexes.length-1;i>=0;i--){
            // Ascending indexes, as the list gives them, are removed from the last one down, so
            // the ones still to go keep their place. Out-of-range indexes are skipped.
            if((listModel.getSize()>indexes[i]) && (indexes[i]>=0)){
                listModel.remove(indexes[i]);
            }
        }
    }

    public void clearFiles(){
        listModel.clear();
        resetIterator();
    }

    public Boolean isEmpty(){
        return listModel.isEmpty();
    }

    public String getFirstFile(){
        // firstElement throws NoSuchElementException on an empty list, so check isEmpty first.
        return (String)listModel.firstElement();
    }

    public void removeFirstFile(){
        listModel.remove(0);
        // This keeps the cursor on the same name. With [a,b,c] and the cursor at 2 (next is c),
        // removing a leaves [b,c] with the cursor at 1, still pointing at c.
        if(currentElement>0)
            currentElement--;
    }

    public void resetIterator(){
        currentElement = 0;
    }

    public boolean hasNext(){
        return (currentElement<listModel.getSize());
    }

    public Integer getSize(){
        return listModel.getSize();
    }

    public String getNext(){
        String ret = "";
        if(currentElement<listModel.getSize()){
            // String concatenation converts the element to a String. Once past the end, an empty
            // string is returned and the cursor does not move.
            ret += listModel.elementAt(currentElement);
            currentElement++;
        }
        return ret;
    }

}
