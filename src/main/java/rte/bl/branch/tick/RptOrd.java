/*
 * Lists ordmast policies in key-0 order as String[14] rows: eleven policy fields followed by three
 * rider fields. The rider fields come from the rider record equal to the policy number, or are "-"
 * when no rider record matches.
 */
package rte.bl.branch.tick;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RptOrd extends Mrte{
	public boolean paramOK(Object par){
		return true;
	}
	public Object result(Object par) throws Exception{
		Vector vec = new Vector();
		Mrecord ord = Masic.opens("ordmast@mstpolicy");	
		Mrecord rid = Masic.opens("rider@mstpolicy");	
		ord.start(0);
		rid.start(0);					
		boolean here = ord.first();
		while( here ){
			String[] st = new String[14] ;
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
			boolean found = rid.equal(ord.get("policyNo"));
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
			// The size is checked after adding, so the result holds at most 201 rows: the 201st
			// row makes the size 201, which exceeds 200 and ends the scan. Those rows are the
			// first 201 policies in key order.
			if( vec.size() > 200 ) break ;
			here = ord.next() ;		
		}//end while		
		return vec;
	}//end result
}//end class RptOrd
