/*
 * Holds an untyped ArrayList; the getter returns the live list and the setter stores the list it
 * is given without copying.
 */
package layout.unitlink.receipt;

import java.io.Serializable;
import java.util.ArrayList;

public class UlipReceipt implements Serializable {
	private ArrayList uliprprider = new ArrayList();

	public ArrayList getUliprprider() {
		return uliprprider;
	}

	public void setUliprprider(ArrayList uliprprider) {
		this.uliprprider = uliprprider;
	}
}
