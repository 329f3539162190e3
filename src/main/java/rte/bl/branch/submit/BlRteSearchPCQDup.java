/*
 * Builds two temp report files for one branch and a base date, one for cheque and one for credit
 * payments, and flags rows whose pay period is within the policy's total. result picks the cheque
 * path for method 1 and the credit path for method 2 and returns the two temp-file names. Each
 * path first copies status-"D" rows for the branch dated d or M.addnum(d, "1") into a temp file.
 * It then copies the matching payment rows into a second temp file, and last marks rows that isDup
 * confirms with status "*".
 */
package rte.bl.branch.submit;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import layout.branch.Rchqtmp;
import layout.branch.Rcredittmp;
import layout.branch.Rpcheque;
import layout.branch.Rpcredit;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class BlRteSearchPCQDup extends Mrte {
   public boolean paramOK(Object param) {
      Object[] params = (Object[])param;
      if (CheckParam.checkObjectArray(param, 3) == false)
          return false;
      return true;
   }

   public Object result(Object param) throws Exception {
		Object[] params = (Object[])param;
      // params[0] is an Integer method, params[1] the base date d and params[2] the branch b; any
      // method other than 1 or 2 returns an empty Vector.
      int method = ((Integer)params[0]).intValue();
      Vector v = new Vector();
      switch (method) {
        case 1 :
			 v = doPCheque((String)params[1], (String)params[2]);
		  		break;
        case 2 :
			 v = doPCredit((String)params[1], (String)params[2]);
		  		break;
          }
	  return v;
   }

   public Vector doPCheque(String d , String b) throws Exception {
   	Rpcheque pcq = new Rpcheque();  //layout
	TempMasicFile pcqf = new TempMasicFile("rptbranch", pcq.layout());
	pcqf.keyField(false, false, new String[]{"branch", "paymentID"});
	pcqf.buildTemp();
	System.out.println(" -- >>build Temp PCheque cheque ");

   	Rchqtmp cqtmp = new Rchqtmp();
	TempMasicFile cqf = new TempMasicFile("rptbranch", cqtmp.layout());
	cqf.keyField(true, true, new String[]{"branch", "seqNo"});
	cqf.buildTemp();
	System.out.println(" --->> build Temp Chqtmp cheque ");
   	Mrecord tcq = CFile.opens("chqtmp@cbranch");

	tcq.start(1);
	boolean pr = true;
	// The scan starts at branch plus status "D" and stops at the first row that leaves that branch
	// or status; the date test only filters rows inside that block.
	pr = tcq.equalGreat(b+"D") ;
	while(pr){
		if(b.compareTo(tcq.get("branch")) == 0 && tcq.get("status").compareTo("D") == 0 ) {
			if((M.cmps(tcq.get("chequeDate") , M.addnum(d , "1")) == 0 ) || (M.cmps(tcq.get("chequeDate") , d) == 0) ){
				cqf.putBytes(tcq.getBytes());
				cqf.insert();
			}
			pr = tcq.next() ;
		}
		else {
		  pr = false ;
		}
	}
	tcq.close();
	System.out.println(" tcqtmp.fileSize() "+cqf.fileSize());

	String nextKey = "";
	Mrecord pcqf2 = CFile.opens("pcheque@cbranch");
	nextKey = ""  ;
 	pcqf2.start(1);
	pr = cqf.first();
	while(pr) {
	    // nextKey holds the last branch+paymentID copied, so adjacent temp rows with the same key
	    // fetch pcheque rows only once.
	    if(nextKey.compareTo(cqf.get("branch")+cqf.get("paymentID")) != 0) {
            nextKey = cqf.get("branch")+cqf.get("paymentID")  ;
			boolean pr2 = pcqf2.equal(nextKey);
			System.out.println(" -- >>> found :" + pr2);
            // Copies every pcheque row under that key, stopping at the first row whose
            // branch+paymentID differs.
            while(pr2 && (nextKey.compareTo(pcqf2.get("branch")+pcqf2.get("paymentID")) == 0)) {
				pcqf.putBytes(pcqf2.getBytes());
				pcqf.insert();
				pr2 = pcqf2.next() ;
            }
	    }
		pr = cqf.next();
	}
	pcqf2.close();
   	// Runs after both temp files are filled; update rewrites the current cqf row with status "*".
   	pr = cqf.first();
	while(pr) {
		boolean flag = isDup(cqf.get("typeOfPolicy") , cqf.get("policyNo") , cqf.get("payPeriod") );
		if(flag) {
			cqf.set("status" , "*") ;
			cqf.update() ;
		}
		pr = cqf.next()  ;
 	}
   	Vector result = new Vector() ;
   	result.addElement(cqf.name());
   	result.addElement(pcqf.name());


     System.out.println("exit : ");
     return result ;
   }

   public Vector doPCredit(String d , String b) throws Exception {
   	Rpcredit pcrd = new Rpcredit();
	TempMasicFile pcrdf = new TempMasicFile("rptbranch", pcrd.layout());
	pcrdf.keyField(true, true, new String[]{"branch", "sysDate", "paymentID"});
	pcrdf.buildTemp();
	System.out.println(" -- >>build Temp PCredit cheque ");

   	Rcredittmp cdf = new Rcredittmp();
	TempMasicFile crdf = new TempMasicFile("rptbranch", cdf.layout());
	crdf.keyField(true, true, new String[]{"branch", "seqNo"});
	crdf.buildTemp();
	System.out.println(" --->> build Temp Chqtmp cheque ");

	String nextKey = b+"D";

    Mrecord ctmp = CFile.opens("credittmp@cbranch") ;
	ctmp.start(1);
	boolean pr = ctmp.equalGreat(nextKey);

	System.out.println(" credit sf : " + pr );
	// Branch and status are compared as one concatenated string against b+"D", so the scan ends
	// when either one changes.
	while(pr && nextKey.compareTo(ctmp.get("branch")+ctmp.get("status")) == 0) {
			if((M.cmps(ctmp.get("requestDate") , M.addnum(d , "1")) == 0 ) || (M.cmps(ctmp.get("requestDate") , d) == 0) ){
				crdf.putBytes(ctmp.getBytes());
				crdf.insert();
			}
			pr = ctmp.next();
	}
	ctmp.close();
	System.out.println(" tcrtmp.fileSize() = "+crdf.fileSize());


	nextKey = "" ;
	// copy the matching pcredit records
	Mrecord pcrdf2 = CFile.opens("pcredit@cbranch");
	pr = crdf.first() ;
	while(pr) {
		System.out.println(" --- >>> seqNo.: " + crdf.get("seqNo"))  ;

		if(nextKey.compareTo(crdf.get("seqNo")) != 0) {
			nextKey = crdf.get("seqNo");
      		// The credit temp row's receiveCreditDate is matched against the pcredit sysDate
      		// field, together with branch and paymentID.
      		String key = crdf.get("branch")+crdf.get("receiveCreditDate")+crdf.get("paymentID");
			boolean pr2 = pcrdf2.equalGreat(key);
			while(pr2 && ((key).equals(pcrdf2.get("branch")+pcrdf2.get("sysDate")+pcrdf2.get("paymentID")))){
			  	pcrdf.putBytes(pcrdf2.getBytes());
			  	pcrdf.insert();
				pr2 = pcrdf2.next() ;
			}
		}
		pr = crdf.next() ;
 	}
	pcrdf2.close();
	pr = crdf.first() ;
	while(pr) {
		boolean flag = isDup(crdf.get("typeOfPolicy") , crdf.get("policyNo") , crdf.get("payPeriod") );
		if(flag) {
			crdf.set("status" , "*") ;
			crdf.update() ;
		}
		pr = crdf.next() ;
 	}

	Vector result = new Vector() ;
   	result.addElement(crdf.name());
   	result.addElement(pcrdf.name());

	return result ;
 }


/**
 * Picks the policy master file by type code I, O, W or U and reads its payPeriod. Any other type,
 * or a policy that is not found, leaves totalPayPeriod as the empty string. The row counts as a
 * duplicate when its payPeriod sorts at or below that total under M.cmps.
 */
boolean isDup(String type , String policyNo , String payPeriod) throws Exception {
  System.out.println(" typeOfPolicy "+type +" policyNo : "+policyNo+" payPeriod :"+ payPeriod) ;
  String totalPayPeriod = "" ;
  Mrecord baitf = null ;
  if(type.equals("I")){
	baitf =  CFile.opens("indmast@mstpolicy");
	if(baitf.equal(policyNo))
	  totalPayPeriod = baitf.get("payPeriod");
	baitf.close();
  }else
  if(type.equals("O")){
	baitf = CFile.opens("ordmast@mstpolicy");
	if(baitf.equal(policyNo))
	  totalPayPeriod = baitf.get("payPeriod");
	baitf.close();
  }else
  if(type.equals("W")){
	baitf =  CFile.opens("whlmast@mstpolicy");
	if(baitf.equal(policyNo))
	  totalPayPeriod = baitf.get("payPeriod");
	baitf.close();
  }else
  if(type.equals("U")){
	baitf = CFile.opens("universallife@universal");
	if(baitf.equal(policyNo))
	  totalPayPeriod = baitf.get("payPeriod");
	baitf.close();
  }
   System.out.println(" policy : "+policyNo  +" isdup :"+ (M.cmps(payPeriod,totalPayPeriod) <= 0)) ;

  if(M.cmps(payPeriod,totalPayPeriod) <= 0)
        return true ;

  return false ;
}


}
