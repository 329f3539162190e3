package rte.bl.branch.income;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * Search efcy record and sales name by depositno.
 * 
 */
public class SearchTabian implements Task{

	/**
	 * Search Tabian for print in case Tax change.
	 * @param p [ branch , yymm , depositno]
	 * @return Result contain detail of tabian
	 */
	public Result execute(Object p) {
		Result r = null;

		try {
			// Needs exactly three strings: branch, yymm and depositno.
			if (!CheckParam.checkStringArray(p, 3)) {
				return new Result("Invalid Parameter", -1);
			}

			String s[] = (String[]) p;
			Object data[] = getEfcyUnit(s[0],s[1],s[2]);
			r = new Result(data , 0);
		}
		catch (Exception e) {
			r = new Result(e.getMessage(), -1);
		}
		return r;
	}

	/** Method getEfcyUnit.
	 * @param fBranch branch
	 * @param fyymm yymm
	 * @param dpNo depositno
	 * @return Object[] {efcy record bytes, names}
	 * @throws Exception
	 */
	
	Object[] getEfcyUnit(String fBranch , String fyymm , String dpNo) throws Exception {
		Mrecord efcyRec = null;
		Mrecord personRec = null;
		Mrecord nameRec = null;
		Mrecord opRec = null;
		Mrecord onRec = null;
		String salesId = "0000000";
		byte dbyte[] = null;
		Object obj[] = new Object[2];
		Vector name = new Vector();
		try {
			efcyRec = CFile.opens("efcy"+fBranch+"@cbranch");
			
			personRec = CFile.opens("person@sales");
			// Key 1 is selected so equal looks persons up by salesId; opRec below uses the same
			// key.
			personRec.start(1);
			nameRec = CFile.opens("name@sales");
			
			opRec = CFile.opens("oldperson@sales");
			opRec.start(1);
			onRec = CFile.opens("oldname@sales");
	
			// The efcy key is yymm followed by depositno.
			if (efcyRec.equal(fyymm+dpNo)) {
				// salesId is characters 1 to 8 of depositno, e.g. "A12345678" gives "12345678"; a
				// depositno shorter than nine characters throws.
				salesId = dpNo.substring(1, 9);
				System.out.println("unit : "+salesId);
				if (personRec.equal(salesId)) {
					System.out.println("ooo");
					if (nameRec.equal(personRec.get("nameID"))) {
						// name holds at most one entry, and none when no person or name record
						// matches.
						name.addElement(new String[]{Prename.getAbb(nameRec.get("preName"))+nameRec.get("firstName")+" "+nameRec.get("lastName")});
						System.out.println(" :"+nameRec.get("preName")+nameRec.get("firstName")+" "+nameRec.get("lastName"));
					}
				} else if (opRec.equal(salesId)) {
					System.out.println("ooo");
					if (onRec.equal(opRec.get("nameID"))) {
						name.addElement(new String[]{Prename.getAbb(onRec.get("preName"))+onRec.get("firstName")+" "+onRec.get("lastName")});
						System.out.println(" :"+onRec.get("preName")+onRec.get("firstName")+" "+onRec.get("lastName"));
					}
				}
				// dbyte stays null when no efcy record exists, and the result is still returned
				// with code 0.
				dbyte = efcyRec.copy().getBytes();
			}
			obj[0] = dbyte;
			obj[1] = name;
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// Files that were opened are closed whether or not an exception occurs.
			if (efcyRec != null) efcyRec.close();
			if (personRec != null) personRec.close();
			if (nameRec != null) nameRec.close();
			if (opRec != null) opRec.close();
			if (onRec != null) onRec.close();
		}
		return obj;
	}
}
