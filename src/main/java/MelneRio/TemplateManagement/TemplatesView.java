/*
 * Declares a view's single refresh method; TemplateManager uses any implementation that is also a
 * Component as the parent of its save dialogs.
 */
package MelneRio.TemplateManagement;

public interface TemplatesView {

    public void updateTemplatesView(String type);

}
