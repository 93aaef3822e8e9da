/*
 * Keeps a single, lazily created manager of type "subs" whose templates are loaded from its
 * properties file when it is built. A definition is looked up by name as it is stored. Saving asks
 * the view for a name, stores the text under that name and refreshes the view's subs templates.
 */
package MelneRio.TemplateManagement;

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

    public String getTemplateDefinition(String templateName) {
        // Properties.getProperty gives null for a name that is not stored.
        return templateDic.getProperty(templateName);
    }

    public void createSaveTemplateWindow(TemplatesView view, String text) {
        String name = askTemplateName(view);
        // A null name saves nothing and leaves the view unchanged.
        if (name != null) {
            saveTemplate(name, text);
            view.updateTemplatesView(type);
        }
    }
}
