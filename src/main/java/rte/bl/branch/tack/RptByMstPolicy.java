/*
 * Lists ordmast policies in key 0 order, each as a 16-column row. A row holds plan, status, sum,
 * premium and class data, plus the matching rider's type, sum and premium. Before reading, it
 * prints the ordmast field names to standard output as one comma-separated line.
 */
package rte.bl.branch.tack;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

/**
 *	Report สรุปกรมธรรม์ โดย เรียงตาม policy type
 */
public class RptByMstPolicy extends Mrte{

	public boolean paramOK(Object obj){
		return true;
	}
	
	public Object result(Object obj) throws Exception{
		Vector ret = new Vector();
		Mrecord rfordmast = Masic.opens("ordmast@mstpolicy");
		Mrecord rfrider = Masic.opens("rider@mstpolicy");
		String ff[] = rfordmast.layout().fieldName();
		for (int i=0; i<ff.length; i++){
			System.out.print(ff[i]+",");
		}
		System.out.println("");
		rfordmast.start(0);
		rfrider.start(0);
		
		for(boolean c=rfordmast.first();c;c=rfordmast.next()){
			String[] detail = new String[16];
			detail[0] = rfordmast.get("policyNo");
			detail[1] = "firstName";
			detail[2] = "lastName";
			System.out.println("RTE 1");
			detail[3] = rfordmast.get("occupationType");
			detail[4] = rfordmast.get("planCode");
			detail[5] = rfordmast.get("effectiveDate");
			System.out.println("RTE 2");
			detail[6] = rfordmast.get("policyStatus1");
			System.out.println("RTE 3");
			detail[7] = rfordmast.get("sum");
			detail[8] = rfordmast.get("lifePremium");
			detail[9] = rfordmast.get("mode");
			detail[10] = rfordmast.get("planPA");
			detail[11] = rfordmast.get("medical");
			detail[12] = rfordmast.get("class");
			
			// Only the rider record found by equal on the policy number is reported. When there is
			// none, columns 13 to 15 hold "-".
			if(rfrider.equal(rfordmast.get("policyNo"))){
				detail[13] = rfrider.get("riderType");
				detail[14] = rfrider.get("riderSum");
				detail[15] = rfrider.get("riderPremium");			
			}
			else{
				detail[13] = "-";
				detail[14] = "-";
				detail[15] = "-";
			}
			ret.addElement(detail);		
			// The size check runs after each add, so the report stops at 501 rows: 501 is the
			// first size above 500.
			if (ret.size()>500)
				break;
		}
		return ret;
	}
}
