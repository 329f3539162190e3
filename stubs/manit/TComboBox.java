/* Stand-in for the platform's combo box (the real platform can't be had): a Swing JComboBox. */
package manit;

import javax.swing.JComboBox;

public class TComboBox extends JComboBox {
}
