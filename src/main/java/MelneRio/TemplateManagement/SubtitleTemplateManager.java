package MelneRio.TemplateManagement;

import java.util.Set;

/**
 * Stores the subtitle templates in subtitleTemplates.properties in the working directory. A
 * definition is the MEncoder subtitle options text itself.
 */
public class SubtitleTemplateManager extends TemplateManager {
    private static SubtitleTemplateManager subtitleTemplateManager = null;

    private SubtitleTemplateManager() {
        this.type = "subs";
        loadTemplateDic("subtitleTemplates.properties");
    }

    public static SubtitleTemplateManager getSubtitleTemplateManager() {
        if (subtitleTemplateManager == null) {
            subtitleTemplateManager = new SubtitleTemplateManager();
        }
        return subtitleTemplateManager;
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

    public String getTemplateDefinition(String templateName) {
        return templateDic.getProperty(templateName);
    }

    public void createSaveTemplateWindow(TemplatesView view, String text) {
        String name = askTemplateName(view);
        if (name != null) {
            saveTemplate(name, text);
            view.updateTemplatesView(type);
        }
    }
}
