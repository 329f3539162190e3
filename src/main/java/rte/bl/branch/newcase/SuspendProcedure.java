/*
 * Serves two requests on the suspendpay file. Given a single salesID string, it returns a list of
 * copies of that sales ID's rows whose submitLinker is all '0' characters. Given a two-string
 * array, it finds the row under key 3 by the first string and sets its submitLinker to the second.
 */
package rte.bl.branch.newcase;

import java.util.ArrayList;

import layout.branch.RsuspendpayRecord;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

public class SuspendProcedure extends Mrte {

	public boolean paramOK(Object p) {
		return CheckParam.checkStringArray(p, 2)
				|| (p instanceof String);
	}

	public Object result(Object param) throws Exception {		
		Mrecord user = Masic.opens("suspendpay@cumis");		
		
		if(param instanceof String) {
			String salesID = (String)param;
			
			Masic.opens("nbapplication@cbranch");
			Masic.opens("nbinsured@cbranch");	
			
			ArrayList alist = new ArrayList();
			boolean ok;
			System.out.println("ok = "+user.great(salesID)+" "+user.get("salesID"));
			// The loop ends at the first row with a different salesID, so matching rows are read
			// as one contiguous run.
			for (ok = user.great(salesID);ok && user.get("salesID").compareTo(salesID) == 0;ok = user.next()) {							
				// only records whose submitLinker is still all zeros
				if(M.itis(user.get("submitLinker"),'0')) {
  					alist.add(RsuspendpayRecord.getRsuspendpay(user.copy()));
				}				
			}
			System.out.println("alist - "+alist.size());
			return alist;
		} else {
			user.start(3);
			String[] param1 = (String[]) param;
			// When no row matches under key 3, nothing is updated, and null is still returned.
			if(user.equal(param1[0])) {
				user.set("submitLinker", param1[1]);
				user.update();
			}
		}
		
		return null;
	}
	
	public static void main(String[] args) {
		try {
			// One argument runs the salesID listing; any other count passes the whole args array
			// to the update path, which reads its first two entries.
			if(args.length==1) new SuspendProcedure().result(args[0]);
			else new SuspendProcedure().result(args);
		} catch(Exception e) {
			System.out.println("ee- "+e.getMessage());
		}
	}
}
