/*
 * Lists, one row per policy, the policies of a branch that fall due in a given month under a given
 * plan. For each distributor under the branch's structure ID, it scans that agent's ordmast
 * policies and keeps those that match. Premium comes from a remote RteMasterPremium call, and name
 * and address come from mstperson lookups. Rows go into a temp file keyed on policyNo and are
 * returned as a Vector of String arrays.
 */
package rte.bl.branch.report;

import insure.Insure;

import java.io.FileOutputStream;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.underwrite.UNW;

public class RptDuePrm extends Mrte {
	/**
	 * Runs result with the command-line arguments (branch, due month, plan code) and writes each
	 * row to test.txt, with fields joined by ':'. Any exception is only printed.
	 */
	public static void main(String a[]) {
		FileOutputStream f = null ;
		try{
			Vector vre = (Vector) new RptDuePrm().result(a);
			f = new FileOutputStream("test.txt") ;
			for(int i=0 ;i<vre.size() ;i++){
				String ss = "" ;
				String sb[] = (String[]) vre.get(i);
				for(int j=0 ;j<sb.length ;j++) ss += sb[j]+":" ;
				ss += "\n" ;
				f.write(M.utos(ss)) ;
			}
		}catch(Exception e){System.out.println(e.getClass().getName()+" "+e.getMessage());}
		finally{ if(f != null) try{ f.close() ; }catch(Exception e){} }
	}
	public boolean paramOK(Object in) {
		return CheckParam.checkStringArray(in,0) ;
	}
	public Object result(Object in) throws Exception {
		String ar[] = (String[]) in ;
		String 	branch 	= ar[0];
		String	dueMonth= ar[1];
		String  planCode= ar[2] ;
		// Names and widths are parallel arrays, so a field added to one needs its width at the
		// same position in the other.
		TempFile tf = new TempFile(new String[]{"policyNo","insuredName","insuredAge","effectiveDate","address1","address2","sum","premium","year","dueDate"},
								   new int   []{8			,90, 2			 ,8				,100	   ,100,	  9   ,9		 ,2	 ,8    			  });
		tf.setNoOfKey(1);
		tf.setKey(0,new String[]{"policyNo"});
		
		Mrecord fd 	= CFile.opens("cunderwrite","distributor") ;
		Mrecord fmstm 	= CFile.opens("mstpolicy","ordmast") ;
		Mrecord fname 	= CFile.opens("mstperson","name") ;
		Mrecord faddr	= CFile.opens("mstperson","address") ;
		// The loops below depend on these key choices: the distributor scan stops on a parentStrID
		// prefix and the ordmast scan stops on salesID.
		fd.start(4) ; fmstm.start(3) ;
		Vector vt = new Vector();
		String id = "B"+branch ;
		// With branch "012" the scan starts at "B012" and ends at the first distributor whose
		// parentStrID does not start with it.
		for(boolean has = fd.great(id) ;has;has = fd.next()){
			if(!fd.get("parentStrID").startsWith(id)) break ;
			String salesid = fd.get("salesID") ;
			for(boolean ha = fmstm.great(salesid);ha;ha = fmstm.next()){
				if(!(fmstm.get("salesID").compareTo(salesid)==0)) break ;
				// The first six characters of dueDate must equal dueMonth exactly. The stored
				// planCode is trimmed before comparing, but the argument is not.
				if(fmstm.get("dueDate").substring(0,6).compareTo(dueMonth)!=0) continue ;
				if(fmstm.get("planCode").trim().compareTo(planCode) != 0) continue ;
				String pno = fmstm.get("policyNo") ;
				String agect = Insure.nextPayPeriod(fmstm.get("payPeriod"),fmstm.get("mode"));

				Result res = PublicRte.getResult("blmaster","rte.bl.master.RteMasterPremium",new String[]{pno,agect}) ;
				// initRecord(' ') blanks every field, so premium, name or address stay as spaces
				// when their lookup fails.
				tf.newRecord() ; tf.initRecord(' ') ;
				tf.set("policyNo",fmstm.get("policyNo")); tf.set("insuredAge",fmstm.get("insuredAge")); tf.set("sum",fmstm.get("sum"));
				tf.set("year",agect.substring(0,2)) ; tf.set("dueDate",fmstm.get("dueDate")) ;
				// Premium is element 9 of the returned Vector and is used only when the call
				// reports status 0.
				if(res.status() == 0) tf.set("premium",((Vector)res.value()).get(9).toString()) ;
				if(fname.equal(fmstm.get("nameID"))) tf.set("insuredName",UNW.getFullName(fname)) ;
				if(faddr.equal(fmstm.get("contactAddressID"))) {
					String sd[] = UNW.format2LineAddress(faddr.get("address"),faddr.get("tumbon"),faddr.get("zipCode"));
					tf.set("address1",sd[0]) ;
					// Only address2 is cut to the 100-character field width.
					tf.set("address2",sd[1].length() > 100 ? sd[1].substring(0,100) : sd[1]) ;
				}
				tf.add() ;
			}
		}
		System.out.println("File size = "+tf.fileSize()) ;
		for(boolean ha= tf.first(); ha ; ha= tf.next()){
			vt.add(CFile.toString(tf.tempRecord())) ;
		}
		return vt ;
	}
}
