/*
 * Record of 24 'T' fields, 389 wide in total, built in code. Sales identity and status fields come
 * first, then branch, then alternating code and name fields, and finally personID, citizenID and
 * licenseGracePeriod.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rsalesubmit extends Record {
	public Rsalesubmit() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("salesID", 'T', 10);
		layout.field("depositNo", 'T', 5);
		// The name fields aName, uName, dName and rName each take 61 characters.
		layout.field("aName", 'T', 61);
		layout.field("typeAttend", 'T', 10);
		layout.field("percentAttend", 'T', 12);
		layout.field("salesStatus", 'T', 1);
		layout.field("strID", 'T', 10);
		layout.field("depositCode", 'T', 1);
		layout.field("blackList", 'T', 1);
		layout.field("vatRate", 'T', 12);
		layout.field("vatType", 'T', 3);
		layout.field("branch", 'T', 3);
		layout.field("bGenID", 'T', 10);
		layout.field("bDepositNo", 'T', 5);
		layout.field("uName", 'T', 61);
		layout.field("dCode", 'T', 10);
		layout.field("dName", 'T', 61);
		layout.field("gCode", 'T', 10);
		layout.field("rName", 'T', 61);
		layout.field("hCode", 'T', 10);
		layout.field("lCode", 'T', 10);
		layout.field("personID", 'T', 8);
		layout.field("citizenID", 'T', 13);
		layout.field("licenseGracePeriod", 'T', 1);
		setLayout(layout);
	}
}
