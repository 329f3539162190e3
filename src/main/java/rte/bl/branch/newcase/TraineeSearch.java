/*
 * Lists the active trainees of the sales person on an application so that one can be attached to
 * it. The list starts with a header row of insured name, sales person's name and any trainee
 * already stored in nbtrainee. Then follows one row of traineeID, first name and last name per
 * active trainee. Missing records, no trainees, or a system date sorting before the fixed cutoff
 * string all end in an exception.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class TraineeSearch extends Mrte
{
	public boolean paramOK(Object param) {
		return (param instanceof String);
	}
	
	public Object result(Object param) throws Exception
	{
		String key = param.toString();
		if (M.cmps(DateInfo.sysDate(), "25560503") < 0)
			throw new Exception("Trainee Not Found");

		Mrecord app = CFile.opens("cbranch", "nbapplication");
		Mrecord ins = CFile.opens("cbranch", "nbinsured");
		if (! app.equal(key))
			throw new Exception("NbApplication Not Found");
		if (! ins.equal(key))
			throw new Exception("Nbinsured Not Found");
			
		String salesID = app.get("salesID");
		
		Vector v = new Vector();
		Mrecord troux = CFile.opens("trainee", "trainee");
		Mrecord troune = CFile.opens("trainee", "name");
		troux.start(1);
		// Reads trainee rows on key 1 while trainerID equals salesID; status A rows with no
		// matching name row are left out.
		for (boolean b = troux.equal(salesID); 
			b && troux.get("trainerID").equals(salesID); b = troux.next())
		{
			if (troux.get("status").equals("A"))
			{
				// found
				if (troune.equal(troux.get("nameID")))
				{
					String[] inner = new String[] {"","",""};
					inner[0] = troux.get("traineeID");
					inner[1] = troune.get("firstName");
					inner[2] = troune.get("lastName");
					v.add(inner);
				}
			}
		}		
		if (v.isEmpty())
			throw new Exception("Trainee Not Found");
			
		Mrecord sales = CFile.opens("sales", "person");
		if (! sales.equal(salesID))
			throw new Exception("Sale Not Found");
		Mrecord salun = CFile.opens("sales", "name");
		if (! salun.equal(sales.get("nameID")))
			throw new Exception("Sale Name Not Found");
		
		String[] addInfo = new String[] {"","",""};
		addInfo[0] = UNW.getFullName(ins);
		addInfo[1] = UNW.getFullName(salun);
		Mrecord xx = CFile.opens("cbranch", "nbtrainee");
		// addInfo[2] stays empty when no trainee is recorded for this key.
		if (xx.equal(key))
			addInfo[2] = xx.get("traineeID");
		v.insertElementAt(addInfo, 0);
		return v;
	}
}
