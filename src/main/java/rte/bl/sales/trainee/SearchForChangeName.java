package rte.bl.sales.trainee;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A trainee's name changes (changename@trainee), latest first, in the given status ("0" not yet
 * applied): each {status, traineeID, requestDate, old first name, old last name, new first name,
 * new last name, new prename}.
 */
public class SearchForChangeName {
	public Vector searchForChangeName(String status, String traineeID) throws Exception {
		Vector v = new Vector();
		Mrecord rec = CFile.opens("changename@trainee");
		for (boolean b = rec.equal(traineeID); b && rec.get("traineeID").equals(traineeID); b = rec.next())
			if (rec.get("status").equals(status))
				v.insertElementAt(new String[] {rec.get("status"), rec.get("traineeID"), rec.get("requestDate"),
						rec.get("oldFirstName"), rec.get("oldLastName"), rec.get("newFirstName"), rec.get("newLastName"),
						rec.get("newPreName")}, 0);
		return v;
	}
}
