/*
 * Lists paid premium records for one branch and month. The cbranch files named by
 * SMFunction.dsubFiles for the month are each scanned over records with forBranch "799" and a
 * payDate in that month, and unpaid ("N") records are skipped. Each remaining record's policy is
 * looked up in ordmast and its agent in distributor, and it is kept only when the agent's
 * structure ID carries the branch code. Kept rows fill a temp file keyed on payDate, chBranch,
 * employeeNo and policyNo, then come back as a Vector of String arrays.
 */
package rte.bl.branch.report;

import java.io.FileOutputStream;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.underwrite.UNW;

public class RptRenewPrm{
	/**
	 * Writes each returned row to test.txt with fields joined by ':'. Errors, including one on
	 * close, are only printed.
	 */
	public static void main(String a[]) {
		FileOutputStream f = null ;
		try{
			Vector vre = (Vector) new RptRenewPrm().result(a);
			f = new FileOutputStream("test.txt") ;
			for(int i=0 ;i<vre.size() ;i++){
				String ss = "" ;
				String sb[] = (String[]) vre.get(i);
				for(int j=0 ;j<sb.length ;j++) ss += sb[j]+":" ;
				ss += "\n" ;
				f.write(M.utos(ss)) ;
			}
		}catch(Exception e){System.out.println(e.getClass().getName()+" "+e.getMessage());}
		finally{
			if(f != null) try{ f.close() ; }catch(Exception e){System.out.println(e.getClass().getName()+" "+e.getMessage());}
		}
	}
	public boolean paramOK(Object in) {
		return CheckParam.checkStringArray(in,2) ;
	}
	public Object result(Object in) throws Exception {
		String ar[] = (String[]) in ;
		String 	branch 	= ar[0];
		String	dueMonth= ar[1];

		Vector v = new Vector() ;

		Mrecord fd 		= CFile.opens("cunderwrite","distributor") ;
		// A second handle on the same distributor file, on key 3, is used to look up the parent
		// structure record and read its name. fd keeps its default key for salesID lookups.
		Mrecord fchb	= CFile.opens("cunderwrite","distributor") ;
		Mrecord fm 		= CFile.opens("mstpolicy","ordmast") ;
		Mrecord fname 	= CFile.opens("mstperson","name") ;
		
		fchb.start(3) ;
		String chact[] = SMFunction.dsubFiles(dueMonth+"01") ;
		TempFile tf = new TempFile(new String[]{"payDate"		,"chBranch","employeeNo","policyNo","insured"	,"effectiveDate","rpNo"		,"planCode","payPeriod","premium","paymentType"},
		   					  	   new int[]   {8				,30		   ,7			,8			,90				,8				,12			,4		   ,4			,9			,3   			  }) ;
		tf.setNoOfKey(1);
		tf.setKey(0,new String[]{"payDate","chBranch","employeeNo","policyNo"});
		for(int i=0 ;i<chact.length ;i++){
			Mrecord fact = CFile.opens("cbranch",chact[i]);
			// The prefix is always "799", not the branch argument. The loop ends when forBranch
			// plus payDate's first six characters no longer equals "799"+dueMonth.
			String z6 = "799"+dueMonth ;
			fact.start(3) ;
			for(boolean ha = fact.great(z6) ;ha;ha = fact.next()){

			if((fact.get("forBranch")+fact.get("payDate").substring(0,6)).compareTo(z6)!=0) break ;
				String act = fact.get("payStatus") ;
				if(act.compareTo("N")==0) continue ;
				String policyno = fact.get("reference").trim() ;
				if(fm.equal(policyno)){
					if(fd.equal(fm.get("salesID"))){
						// Characters 1 to 3 of parentStrID hold the branch code, so "B012..."
						// matches branch "012".
						if(fd.get("parentStrID").substring(1,4).compareTo(branch) == 0){
							tf.newRecord() ; tf.initRecord(' ') ;
							tf.set("payDate",fact.get("payDate")) ;	tf.set("policyNo",policyno) ; 	tf.set("effectiveDate",fm.get("effectiveDate"));	tf.set("rpNo",fact.get("rpNo")) ;
							tf.set("planCode",fact.get("planCode")) ; tf.set("payPeriod",fact.get("payPeriod").trim()) ;
							tf.set("premium",fact.get("premium")) ; tf.set("paymentType",fact.get("paymentType")) ;
							tf.set("employeeNo",fd.get("employeeID")) ;
							// chBranch and insured stay blank if their lookups miss, because the
							// record was initialised with spaces.
							if(fchb.equal(fd.get("parentStrID"))) tf.set("chBranch",fchb.get("firstName")) ;
							if(fname.equal(fm.get("nameID"))) tf.set("insured",UNW.getFullName(fname)) ;
							tf.add() ;
						}
					}
				}
			}
		}
		System.out.println("Size = "+tf.fileSize()) ;

		for(boolean ha = tf.first();ha ; ha= tf.next()){
			v.add(CFile.toString(tf.tempRecord())) ;
		}
		return v ;
		
	}
}
