package MelneRio.filters;

import javax.swing.JPanel;

/**
 * Base of the filter panels: each one names itself and gives the MEncoder flags of its settings.
 */
public abstract class FilterPanel extends JPanel {

    public String panelName = "";

    public abstract FilterOptions getFilterOptions();
}
