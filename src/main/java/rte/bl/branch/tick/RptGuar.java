/*
 * Builds one String[15] row for each guardian record, taken in key-0 order. Each row holds eleven
 * ordmast fields, then three rider fields or "-" placeholders, and in the last slot the policy
 * number when the guardian's policyNo is found in ordmast, or "-" when it is not.
 */
package rte.bl.branch.tick;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RptGuar extends Mrte{
	public boolean paramOK(Object par){
		return true;
	}
	public Object result(Object par) throws Exception{
		Vector vec = new Vector();
		Mrecord ord = Masic.opens("ordmast@mstpolicy");	
		Mrecord rid = Masic.opens("rider@mstpolicy");	
		Mrecord gua = Masic.opens("guardian@mstpolicy");
		gua.layout().fieldName();
		ord.start(0);
		rid.start(0);
		gua.start(0);					
		boolean here = gua.first();
		while( here ){
			String[] st = new String[15] ;
			// found decides only st[14]; the ordmast fields below are read whether or not the
			// lookup matched.
			boolean found =	ord.equal(gua.get("policyNo"));
			if(found){
				st[14] = ord.get("policyNo");
			}
			else{
				st[14] = "-";
			}
			String order = ord.get("policyNo") ;
			st[0] = order;
			st[1] = ord.get("occupationType");
			st[2] = ord.get("planCode") ;
			st[3] = ord.get("effectiveDate");
			st[4] = ord.get("policyStatus1");
			st[5] = ord.get("sum");
			st[6] = ord.get("lifePremium");
			st[7] = ord.get("mode") ;
			st[8] = ord.get("planPA");
			st[9] = ord.get("medical");
			st[10] = ord.get("class");					
			// The rider is looked up by ordmast's policyNo, and at most one rider record fills
			// each row; all three rider columns become "-" when there is none.
			found = rid.equal(ord.get("policyNo"));
			if(found){
				st[11] = rid.get("riderType");
				st[12] = rid.get("riderSum");
				st[13] = rid.get("riderPremium");
			}
			else{
				st[11] = "-";
				st[12] = "-";
				st[13] = "-";
			}//end if
			vec.addElement(st);
			here = gua.next() ;		
		}//end while		
		return vec;
	}//end result
}//end class
