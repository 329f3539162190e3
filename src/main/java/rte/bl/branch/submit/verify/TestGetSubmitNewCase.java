/*
 * Prints ownerDepositNo:currentStatus:submitNo for each submission with payStatus "N" whose
 * sysDate runs from args[1] through args[2]; args[0] is only echoed.
 */
package rte.bl.branch.submit.verify;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class TestGetSubmitNewCase{
public static void main(String args[])throws Exception{
  System.out.println(" ----  Start ---- "+"branch"+" : "+args[0]);
  System.out.println(" startDate = "+args[1]);
  System.out.println(" LastDate = "+args[2]);
	Mrecord dsubmit=CFile.opens("dsubmit@"+"cbranch");
	// Switches to key 2, which the loop treats as sysDate order: it starts at args[1] and stops at
	// the first sysDate after args[2].
	dsubmit.start(2);
	boolean st=dsubmit.equalGreat(args[1]);
	System.out.println(" st = "+st);
	while(st&&M.cmps(dsubmit.get("sysDate"),args[2])<=0){
	  if(dsubmit.get("payStatus").equals("N")){ 
	    System.out.println(dsubmit.get("ownerDepositNo")+":"+dsubmit.get("currentStatus")+":"+dsubmit.get("submitNo"));
	  }
	  st=dsubmit.next();
	}

}


}
