/* Stand-in for the platform's borders (the real platform can't be had): Swing borders. */
package manit;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class Mborder {
	public static Border hiEtch() {
		return BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
	}
}
