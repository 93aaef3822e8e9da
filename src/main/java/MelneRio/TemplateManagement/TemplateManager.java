package MelneRio.TemplateManagement;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Clase base abstracta para la gestion de templates. Guarda, busca, elimina
 * y lista los templates por nombre.
 */
public abstract class TemplateManager {

    /** Creates a new instance of TemplateManager */
    public TemplateManager() {
        this.type = "";
    }

    /** Recibe un String listo para splittar para generar un array de String */
    protected String[] csvStringToStringArray(String aString) {
        // Null or empty input gives null, not an empty array. Otherwise splits on ";", and
        // trailing empty fields are dropped: "a;;b;;" gives "a", "", "b".
        String[] splittArray = null;
        if (!((aString == null) || (aString.equalsIgnoreCase("")))) {
            splittArray = aString.split(";");
        }
        return splittArray;
    }

    public Set getTemplateNames() {
        return templateDic.keySet();
    }

    public void deleteTemplate(String templateName) {
        templateDic.remove(templateName);
        storeTemplateDic();
    }

    public void saveTemplate(String name, String definition) {
        templateDic.put(name, definition);
        storeTemplateDic();
    }

    public Boolean contentExists(String definition) {
        return templateDic.containsValue(definition);
    }

    public Boolean nameExists(String name) {
        return templateDic.containsKey(name);
    }

    public String type = "";

    /** The stored templates, name to definition, kept in a properties file in the working directory. */
    protected Properties templateDic = new Properties();
    private String templateDicFileName;

    protected void loadTemplateDic(String fileName) {
        templateDicFileName = System.getProperty("user.dir") + System.getProperty("file.separator") + fileName;
        try (FileInputStream in = new FileInputStream(templateDicFileName)) {
            templateDic.load(in);
        } catch (IOException e) {
            System.out.println("Template file not found, it is created on the first save.");
        }
    }

    protected void storeTemplateDic() {
        try (FileOutputStream out = new FileOutputStream(templateDicFileName)) {
            templateDic.store(out, "");
        } catch (IOException ex) {
            System.out.println("Error saving template file.");
        }
    }

    /** The view as the parent of the save dialogs, when it is a component. */
    protected Component dialogParent(TemplatesView view) {
        return (view instanceof Component) ? (Component) view : null;
    }

    /** Asks the name of a new template; null when the user cancels, gives no name or keeps the old one. */
    protected String askTemplateName(TemplatesView view) {
        Component parent = dialogParent(view);
        String name = JOptionPane.showInputDialog(parent, "Template name:", "Save Template", JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        name = name.trim();
        if (nameExists(name) && JOptionPane.showConfirmDialog(parent, "Replace the template \"" + name + "\"?",
                "Save Template", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return null;
        }
        return name;
    }
}
