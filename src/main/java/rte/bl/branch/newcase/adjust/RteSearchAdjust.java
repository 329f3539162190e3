/*
 * Sums the commission and travel amounts of one tempPolicyNo's ADJ records, grouped by submit
 * number. It returns one String[] per group, holding submitNo, saleName, commission and travel.
 * The dsubmit scan fills a TempFile keyed on submitNo, which is then read from its first record to
 * build the result Vector.
 */
package rte.bl.branch.newcase.adjust;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.TempFile;

/**
 * 	รวมยอดค่าตอบแทน และค่าเดินทาง ของรายการ ADJ แยกตาม submitNo
 */
public class RteSearchAdjust  extends Mrte {

  public boolean paramOK(Object o){ return (o instanceof String);  }

  public Object result(Object param) throws Exception {
  	String tempPolicyNo = param.toString() ;

	Mrecord dsubmit = CFile.opens("cbranch","dsubmit");
	String[] field = {"submitNo","saleName","commission","travel" } ;
	int[] fsize = {12,60,12,12 } ;
	TempFile groupBy = new TempFile(field,fsize) ;
	int ix=0 ;
	groupBy.setNoOfKey(1) ;
	groupBy.setKey(ix++,new String[] { "submitNo" }) ;

	String computeValue, submitNo ;

	// Key 1 is set before equal, so the scan starts at this tempPolicyNo's first record and stops
	// when that field changes.
	dsubmit.start(1);
	boolean match = dsubmit.equal(tempPolicyNo) ;
	while ( match && dsubmit.get("tempPolicyNo").compareTo(tempPolicyNo) == 0 ) {
		if ( dsubmit.get("submitNo").startsWith("ADJ") ||
			 dsubmit.get("submitLinker").startsWith("ADJ") ) {

			//	สำหรับการสรุป submitNo ต้องเป็น ADJ ถึง จะสรุป
			submitNo = dsubmit.get("submitNo") ;
			// A record counts when its submitNo or its submitLinker starts with ADJ. It is grouped
			// under submitLinker when that one is ADJ, else under submitNo.
			if ( dsubmit.get("submitLinker").startsWith("ADJ") ) {
				submitNo = dsubmit.get("submitLinker");
			}
			String commission="0.00"
				  , travel="0.00" ;
			// saleBenefit goes to commission when premiumFlag is "1" and to travel for any other
			// flag; the other amount stays "0.00".
			if (dsubmit.get("premiumFlag").compareTo("1") == 0) {
				commission = dsubmit.get("saleBenefit") ;
			}else {
				travel = dsubmit.get("saleBenefit") ;
			}

			if (groupBy.equal(submitNo)) {
				groupBy.set("commission",M.addnum(groupBy.get("commission"),commission,2)) ;
				groupBy.set("travel",M.addnum(groupBy.get("travel"),travel,2)) ;
				groupBy.update() ;
			} else {
				// A group's sale name comes only from its first record: supervisorDepositNo, "-",
				// then the supervisor's first name. Later records in the group only add their
				// amounts.
				BraSales sales = new BraSales() ;
				sales.getBySalesID(dsubmit.get("supervisorSalesID")) ;
				computeValue = new StringBuffer().append(dsubmit.get("supervisorDepositNo")).append("-").append(sales.getSnRec("firstName")).toString()  ;

				groupBy.newRecord() ;
				groupBy.initRecord('0') ;
				groupBy.set("submitNo",submitNo) ;
				groupBy.set("saleName",computeValue) ;
				groupBy.set("commission",commission) ;
				groupBy.set("travel",travel) ;
				groupBy.add() ;
			}
		}
		match = dsubmit.next() ;
	}
	Vector wq = new Vector() ;
	match = groupBy.first() ; // เรียงตาม submitNo
	while(match) {
		String strArray[] = new String[] {
							 groupBy.get("submitNo")
							,groupBy.get("saleName")
							,groupBy.get("commission")
							,groupBy.get("travel")
		};
		wq.add(strArray) ;

		match = groupBy.next() ;
	}
	return wq ;           // return Vector of String[], each one row
  }

}
