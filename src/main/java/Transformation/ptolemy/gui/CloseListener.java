/*
 * Callback interface that receives a closed AWT window together with a closing status string.
 */
package Transformation.ptolemy.gui;

import java.awt.Window;

public interface CloseListener {

	public void windowClosed(Window window, String closingStatus);
}
