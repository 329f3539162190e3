/*
 * Reads agent rows from a file and prints each agent's unit quota percentages for one period.
 * Element 1 of each row is looked up in person@sales on index 1 to get the salesID.
 * SearchPercentUnitQuota.getPercentUnitQuota returns an array whose first element is read as
 * String[], and selected fields of the input row and the quota are collected and shown with
 * ZVector.show.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.personnel.support.ZFile;
import utility.personnel.support.ZVector;

public class TestQuotaB {
	
	public void testQuotaB(String file, String yymm) throws Exception {
		checkPercentQuota(file,yymm);
	}


	void checkPercentQuota(String file, String yymm) throws Exception {
		Mrecord unit = CFile.opens("person@sales");
		try {
		
		Vector vRead = ZFile.readFile(file.trim());
		System.out.println("vRead ========================= "+vRead.size());	
		
		String unitNo = "";
		
		SearchPercentUnitQuota sc = new SearchPercentUnitQuota();
		unit.start(1);
		Vector vRet = new Vector();
		for (int i = 0; i < vRead.size() ; i++) {
			System.out.println();
			System.out.println();
			System.out.println();
			System.out.println();
			
			String agentID = "";
			String[] sAgent = (String[]) vRead.elementAt(i);
			// An unmatched row leaves agentID blank but is still queried and listed. Each row
			// needs at least seven elements, because elements 5 and 6 are copied.
			if (unit.equal(sAgent[1])) {
				agentID = unit.get("salesID");
			}
			Object[] quotaId = sc.getPercentUnitQuota(yymm, agentID);
			String[] mQuota = (String[]) quotaId[0];
			System.out.println("start ================= "+agentID+"|"+mQuota[0]+"|"+mQuota[1]+"|"+mQuota[2]+"|"+mQuota[3]);
			vRet.add(new String[]
				{sAgent[0],sAgent[1],agentID,sAgent[5],sAgent[6],mQuota[1],mQuota[2],mQuota[3]}); 
		}			
		System.out.println("vv =============== "+vRet.size());
		ZVector.show(vRet);
		} finally {
			unit.close();
		}
	}
	public static void main(String[] args) throws Exception {
		new TestQuotaB().testQuotaB(args[0],args[1]);	
	}
}
