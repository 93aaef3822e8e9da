package MelneRio.TemplateManagement;

import java.util.Set;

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

    public abstract Set getTemplateNames();

    public abstract void deleteTemplate(String templateName);

    public abstract void saveTemplate(String name, String definition);

    public abstract Boolean contentExists(String definition);

    public abstract Boolean nameExists(String name);

    public String type = "";
}
