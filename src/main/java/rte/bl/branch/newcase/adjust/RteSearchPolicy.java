/*
 * Resolves a policy number to its tempPolicyNo and insured full name, and returns these with the
 * policy number as a three-element String array.
 */
package rte.bl.branch.newcase.adjust;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class RteSearchPolicy  extends Mrte {

  public boolean paramOK(Object o){ return (o instanceof String);  }

  public Object result(Object param) throws Exception {
  	String policyNo = param.toString() ;

	Mrecord nbapplication = CFile.opens("cbranch","nbapplication");
	String tempPolicyNo ;

// ค้นหากรมธรรม์จากเลขกรมธรรม์
	nbapplication.start(3) ;
	// The lookup uses key 3, set just above. exit is called with a message when no application
	// matches, or below, when no insured record matches.
	if ( !nbapplication.equal(policyNo) )
		exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8")) ;
	tempPolicyNo = nbapplication.get("tempPolicyNo") ;

	Mrecord nbinsured = CFile.opens("cbranch","nbinsured") ;
	if ( !nbinsured.equal(tempPolicyNo) )
		exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8")) ;

	//  0:PolicyNo , 1 TempPolicyNo , 2: insured Name
	return new String [] { policyNo, tempPolicyNo, UNW.getFullName(nbinsured) } ;
  }

}
