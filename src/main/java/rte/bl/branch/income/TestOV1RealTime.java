/*
 * Prints overriding commission rates for one period by totalling commission per unit, division or
 * group and passing each total to OV.calRateForOVRealTime. The constructor opens the period's
 * over, spprem and div files and two handles on struct@sales, the second on index 2. Flag "B"
 * totals units, "D" divisions and "G" groups; any other flag prints nothing. Exceptions are
 * printed rather than thrown.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.branch.income.OV;


class TestOV1RealTime {
TestOV1RealTime(String period,String flag) {
	try {

		Mrecord over  = Masic.opens("over"+period+"@cbranch");
		Mrecord spprem  = Masic.opens("spprem"+period+"@cbranch");
		Mrecord div  = Masic.opens("div"+period+"@cbranch");
		Mrecord struct  = Masic.opens("struct@sales");
	    Mrecord struct2 = Masic.opens("struct@sales");
	    struct2.start(2);
		
		boolean e;
		String com,businessType;

		if (flag.equals("B")) {
			
	    	for (e = over.first(); e; e = over.next()) {
	    		businessType = over.get("iCommission");
	    		businessType = M.addnum(businessType,over.get("oCommission"));

	    		// Positions spprem at the unit's first row after branch plus unitCode and confirms
	    		// that branch and unitCode still match. Only rows whose planGroup starts with 1,
	    		// 2, 3, 5, 6 or 7 add their commission to the unit total.
	    		if (spprem.great(over.get("branch")+over.get("unitCode")) &&
	    			M.match(3,over.get("branch"),0,spprem.get("branch"),0) &&
	    			M.match(10,over.get("unitCode"),0,spprem.get("unitCode"),0)) {
	    				do {
		    				if ("123567".indexOf(spprem.get("planGroup").charAt(0)) >= 0) {
		    					businessType = M.addnum(businessType,spprem.get("commission"));
		    				}	    					
	    				}
	    				while (spprem.next() && 
	    					M.match(3,over.get("branch"),0,spprem.get("branch"),0) &&
	    					M.match(10,over.get("unitCode"),0,spprem.get("unitCode"),0));
	    		}
	    		
				this.printData(over.get("branch"), businessType, period, over.get("unitCode"));
	    	}
	    }
	    else if (flag.equals("D")) {
	    	
	    	for (e = div.first(); e; e = div.next()) {
				this.printData(div.get("branch"), div.get("commission"), period, div.get("divisionCode"));
	    	}
	    }
	    else if (flag.equals("G")) {

	    	boolean e2;
	    	
	    	// For each struct row whose strid starts with G, struct2 on index 2 lists the child
	    	// structures. The div commission of each child, found by branchCode plus strid, is
	    	// added to a total that starts from 0.00.
	    	for (e = struct.great("G"); e && struct.get("strid").charAt(0) == 'G'; e = struct.next()) {
	    		
	    		com = "0.00";
	    		
	    		for (e2 = struct2.equal(struct.get("strid")); e2 && struct2.get("parentStrid").equals(struct.get("strid")); e2 = struct2.next()) {
	    			if (div.equal(struct2.get("branchCode")+struct2.get("strid"))) {
	    				com = M.addnum(com,div.get("commission"));
	    			}
	    		}
				this.printData(struct.get("branchCode"), com, period, struct.get("strid"));
	    	}
	    }
	    over.close();
	    spprem.close();
	    div.close();
	    struct.close();
	    struct2.close();
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Prints result[0] as the required commission and result[1], with two decimals, as the percent.
 */
void printData(String branch, String com, String period, String unitCode) {
	String[] result = OV.calRateForOVRealTime(branch, com, period, unitCode); 

	System.out.println(
		"month = "+period+
		"\tbranch = "+branch+
		"\tstrid = "+unitCode+
		"\tcom = "+com+
		"\trequireCom = "+result[0]+
		"\tOV_percent = "+M.endot(result[1],2)+"%"
	);
}

public static void main(String[] args) {
	new TestOV1RealTime(args[0], args[1]);
}
}
