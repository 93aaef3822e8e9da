package MelneRio.TemplateManagement;

import javax.swing.JOptionPane;

/**
 * Stores the video templates in videoTemplates.properties in the working directory. A definition is
 * "output extension;pass 1 command;pass 2 command", the pass 2 command empty for a one pass template.
 */
public class videoTemplateManager extends TemplateManager {
    private static videoTemplateManager templateManager = null;

    private videoTemplateManager() {
        this.type = "video";
        loadTemplateDic("videoTemplates.properties");
    }

    public static videoTemplateManager getTemplateManager() {
        if (templateManager == null) {
            templateManager = new videoTemplateManager();
        }
        return templateManager;
    }

    /** Field 0 of the definition is the extension, 1 and 2 the commands of each pass; "" when missing. */
    private String getField(String templateName, int field) {
        String[] fields = csvStringToStringArray(templateDic.getProperty(templateName));
        return (fields != null && fields.length > field) ? fields[field] : "";
    }

    public String getCmd(String templateName, int pass) {
        return getField(templateName, pass);
    }

    public String getExtension(String templateName) {
        return getField(templateName, 0);
    }

    public int getNumPasses(String templateName) {
        return getField(templateName, 2).trim().isEmpty() ? 1 : 2;
    }

    public void createSaveTemplateWindow(TemplatesView view, String cmd1, String cmd2) {
        String name = askTemplateName(view);
        if (name == null) {
            return;
        }
        String ext = JOptionPane.showInputDialog(dialogParent(view), "Output file extension:", "avi");
        if (ext == null || ext.trim().isEmpty()) {
            return;
        }
        saveTemplate(name, ext.trim() + ";" + cmd1 + ";" + cmd2);
        view.updateTemplatesView(type);
    }
}
