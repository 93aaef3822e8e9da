package MelneRio.filters;

/**
 * What a filter panel gives: a text to show and the flags it adds to the MEncoder command.
 */
public class FilterOptions {
    public String display = "";
    public String flags = "";
}
