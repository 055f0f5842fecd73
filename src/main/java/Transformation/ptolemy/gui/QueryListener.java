/*
 * Event listener interface whose one callback receives a changed value as a string.
 */
package Transformation.ptolemy.gui;

import java.util.EventListener;

public interface QueryListener extends EventListener {
	
    public void changed(String value);

}
