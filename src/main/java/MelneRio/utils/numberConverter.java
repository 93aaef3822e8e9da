/*
 * Beans binding converter that turns a value into text and turns text back into an integer.
 */
package MelneRio.utils;

import org.jdesktop.beansbinding.Converter;

public class numberConverter extends Converter{

    @Override
    public String convertForward(Object arg) {
                return String.valueOf(arg);
    }

    @Override
    public Integer convertReverse(Object arg) {
        int value;
        try {
                // For example, "12" gives 12, while null gives 0 and "abc" or "3.5" reaches the
                // catch and gives 0.
                value = arg == null ? 0 : Integer.parseInt(arg.toString());
            } catch (NumberFormatException ex) {
                value = 0;
            }
        
        return value;
    }
    
}
