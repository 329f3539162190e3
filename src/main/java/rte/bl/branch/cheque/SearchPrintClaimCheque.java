/*
 * Loads four claim cheque files chosen by a code and returns their records as four Vectors of
 * String arrays. execute wraps the search: success gives result code 0 with the array, and any
 * exception gives -1 with its message. searchPrintClaimCheque maps the input's prefix to a
 * two-character suffix, then reads the master, detail, memo and deduction files in full, in that
 * order.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class SearchPrintClaimCheque implements Task {

	/**
	 * A non-String argument fails the cast inside the try and becomes a -1 result; an unmatched
	 * code becomes a 0 result holding null.
	 */
	public Result execute(Object data) {
		Object[] dataArr = null;
		Object o = null;
		try {
			dataArr = searchPrintClaimCheque((java.lang.String) data);
			o = new Result(dataArr, 0);
		} catch (Exception e) {
			o = new Result(e.getMessage(), -1);
		}
		return (Result) o;
	}

	public Object[] searchPrintClaimCheque(String date) throws Exception {
		Object[] dataArr = new Object[4];
		Vector masterVt = new Vector();
		Vector detail   = new Vector();
		Vector memo     = new Vector();
		Vector deduct   = new Vector();
	    
	    // Only "007" gives suffix "18" and only "987" gives "04"; any other input returns null
	    // before a file is opened.
	    if (  M.match( 3, date , 0,"007",0) || M.match( 3, date , 0, "987",0) ) {
		if ( M.match( 3, date , 0,"007",0) == true )
	  	date = "18";
		else 
		date = "04"; 
	    }
	    else
	        return null;

		Mrecord	temp;
	// e.g. input "007" opens "nchqmast18clm@cts"; the other three files follow the same name
	// pattern.
	String str = "nchqmast"+date+"clm@cts";
	temp = Masic.opens( str );
	// A nonzero lastError aborts the whole call, so vectors already filled are discarded and no
	// partial result is returned.
	if (temp.lastError() != 0) 
		throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9 : ")+str);
	for (boolean  i = temp.first() ; i; i = temp.next()) {	
		// Each row is a String array in this field order; readers of the result index columns by
		// position.
		masterVt.addElement( 
		new String[] {
		temp.get("remarkNo"),
		temp.get("seqNo"),
		temp.get("orderNo"),
		temp.get("serviceBranch"),
		temp.get("preName"),
		temp.get("firstName"),
		temp.get("lastName"),
		temp.get("address1"),
		temp.get("address2"),
		temp.get("parentName"),
		temp.get("parentPolicy"),
		temp.get("serviceUnit"),
		temp.get("considerID"),
		temp.get("bankName"),
		temp.get("bankBranch"),
		temp.get("bankAccount"),
		temp.get("accountFlag"),
		temp.get("dependentName"),
		temp.get("dateTrans")
		} );
	}

	str = "nchqdet"+date+"clm@cts";
	temp = Masic.opens( str );				
	if (temp.lastError() != 0) 
		throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9 : ")+str);	
	for (boolean  i = temp.first() ; i; i = temp.next())  {		
			detail.addElement(
			new String [] {
			temp.get("remarkNo"),
			temp.get("seqNo"),
			temp.get("accidentDate"),
			temp.get("policyNo"),
			temp.get("payFlag"),
			temp.get("payType"),     
			temp.get("branchCode"),
			temp.get("payAmount"),
			temp.get("day"),
			temp.get("startDate"),
			temp.get("exceptStartPeriod"),
			temp.get("policyType")});
	}

	str = "nchqmemo"+date+"clm@cts";
	temp = Masic.opens( str );		
	if (temp.lastError() != 0) 
		throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9 : ")+str);
	for (boolean  i = temp.first() ; i; i = temp.next()) {	
			memo.addElement(new String[] {
			temp.get("remarkNo"),
			temp.get("seqNo"),
			temp.get("memoCode"),
			temp.get("detail1"),
			temp.get("detail2")});
	}

	str = "nchqded"+date+"clm@cts";
	temp = Masic.opens( str );		
	if (temp.lastError() != 0) 
		throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9 : ")+str);
	for (boolean  i = temp.first() ; i; i = temp.next())   
			deduct.addElement( new String[] {
			temp.get("remarkNo"), 
			temp.get("seqNo"),  
			temp.get("accidentDate"),
			temp.get("policyNo"), 
			temp.get("payType"),       
			temp.get("branchCode"),	
			temp.get("payAmount"),
			temp.get("policyType")});

		// Slot order is fixed: master, detail, memo, deduction.
		dataArr[0] = masterVt;    
		dataArr[1] = detail;  
		dataArr[2] = memo;  
		dataArr[3] = deduct;    
		
	return dataArr;			
}
} // end class
