package MelneRio.filters;

import java.util.Vector;

public class FilterFlags {
    public int nPass = 1;
    public Vector<String> pass1Flags = new Vector<String>(), pass2Flags = new Vector<String>();
    public Object privData; /* Data for filters to pass around */
    public String info, warnings;
}
