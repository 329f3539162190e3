/*
 * Moves a control row and its pay rows from oldpaydate to newpaydate for one branch and ovflag,
 * all from the constructor. It then prints the control's totalpay beside the summed amounts of the
 * moved pay rows so the two can be compared.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateTcrbPayDate{
    public UpdateTcrbPayDate(String oldpaydate, String branch, String ovflag, String newpaydate) {
	Mrecord ctrl = null;
	Mrecord pay = null;
	try {
	    ctrl = CFile.opens("tcrbctrl@glaccount");
	    pay = CFile.opens("tcrbpay@glaccount");
	    pay.start(1);
	    
	    String totpay = "0.00";
	    String totctrl = "0.00";
	    
	    boolean suc = ctrl.equal(branch+oldpaydate+ovflag);
	    if (suc) {
		ctrl.set("paydate", newpaydate);
		totctrl = ctrl.get("totalpay");
		ctrl.update();
		suc = pay.equal(oldpaydate+branch+ovflag);
		// Re-seeks the old key instead of calling next. Each updated row now carries newpaydate,
		// so the next seek reaches a row not yet moved, and the loop ends once none matches.
		for(; suc && 
			pay.get("paydate").equals(oldpaydate) && 
			pay.get("branch").equals(branch) && 
			pay.get("ovflag").equals(ovflag); suc = pay.equal(oldpaydate+branch+ovflag)) {
		    pay.set("paydate", newpaydate);
		    totpay = M.addnum(totpay, pay.get("amount"));
		    pay.update();
		}
	    }
	    System.out.println("totctrl: "+totctrl+"\ttotpay: "+totpay);
	    ctrl.close();
	    pay.close();
	}
	catch(Exception e) {
	    System.out.println("error: "+e.getMessage());
	    try { if (pay != null) pay.close(); } catch(Exception e2) {}
	    try { if (ctrl != null) ctrl.close(); } catch(Exception e2) {}
	    // Both files are closed before the error is rethrown unchecked, so callers see the
	    // failure.
	    throw new RuntimeException(e);
	}
    }
    
    public static void main(String args[]) {
	new UpdateTcrbPayDate(args[0], args[1], args[2], args[3]);
    }
    
}
