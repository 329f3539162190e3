package utility.underwrite;

import manit.Layout;

/**
 * Client (person) records of an application. The newer person layout carries the person's ID
 * number and birth date; the older one has neither.
 */
public class ClientApp {

	public static boolean isNewPerson(Layout layout) {
		return layout != null && layout.hasField("idNo") && layout.hasField("birthDate");
	}
}
