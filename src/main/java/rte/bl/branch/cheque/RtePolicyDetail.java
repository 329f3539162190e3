/*
 * Lists the policies paid by one cheque. execute takes {key, paymentID}, and getPolicy uses the
 * first 29 characters of the key as bank+account+cheque. getPolicy collects each distinct
 * key+paymentID from the cheque file, then sends each matching row's submitNo to getPolicyNo.
 * getPolicyNo reads dsubmit, falling back to the previous year's file, and appends one six-column
 * String row per submission row. The paymentID argument is only logged.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RtePolicyDetail implements Task{

	String branchCode = "000";
	String cheque = "";
	/**
	 * Status -1 for a non-String[] parameter, 1 with the exception message on failure, 0 with the
	 * vector of rows.
	 */
	public Result execute(Object parse){

		System.out.println(" ========= RtePolicyDetail  =========");

		if(!(parse instanceof String []))
			return new Result("Invalid Parameter  : is key for start key 1 ",-1);

		String []para = (String [])parse;
		String key = para[0];
		String paymentID = para[1];
		try{
			Object obj = getPolicy(key,paymentID);
			return new Result(obj,0);
		}catch(Exception e){
			return new Result(e.getMessage(), 1);
		}
	}
	/**
	 * Returns key+paymentID strings in order of first appearance, and the contains check keeps
	 * duplicates out. For example, rows with paymentIDs A, B, A give two entries.
	 */
	public Vector getNumPaymentID(String key)throws Exception{
		Vector v = new Vector();

		Mrecord cq = CFile.opens("cheque@cbranch");
		boolean ok = cq.equalGreat(key);
		System.out.println(" d------------ >>> getNumPaymentID ok = "+ok);
		while(ok && key.compareTo(cq.get("bankCode")+cq.get("accountNo")+cq.get("chequeNo"))==0){
			if(!v.contains(key + cq.get("paymentID")))
				v.add(key + cq.get("paymentID"));
			ok = cq.next();
		}
		System.out.println(" d------------ >>> getNumPaymentID Rus = "+v.size());
		return v;
	}
	public Object getPolicy(String keyx,String paymentID)throws Exception{
		Vector vPolicy = new Vector();
		Mrecord cq = CFile.opens("cheque@cbranch");
		System.out.println(" inner getPolciy key 1 "+keyx);
		System.out.println(" inner getPolciy paymentID "+paymentID);

			// The first 29 chars of keyx must be bank+account+cheque; a shorter keyx throws.
			Vector vnumID = getNumPaymentID(keyx.substring(0,29));
			for(int i = 0 ; i < vnumID.size() ; i++){
				String numKey = (String)vnumID.elementAt(i);
				// An exact lookup on the full key including paymentID, so only that payment's rows
				// are walked.
				boolean ok = cq.equal(numKey);
				System.out.println(" ok : "+ok);
				while(ok && numKey.compareTo(cq.get("bankCode")+cq.get("accountNo")+
						cq.get("chequeNo")+cq.get("paymentID"))==0){
					String submitNo = cq.get("submitNo");
					System.out.println(" submitNo : "+submitNo);
					getPolicyNo(submitNo,vPolicy);
					ok = cq.next();
				}
				System.out.println(" vPolicy.size() :  "+vPolicy.size());
			}
			return vPolicy;
	}

	public void getPolicyNo(String submitNo,Vector vPolicy)throws Exception{
		System.out.println(" (+) getPolicy = "+submitNo);

		// pyear is computed with M.subnum from characters 2 to 3 of the system date and names the
		// fallback file dsubmit+pyear.
		String pyear = M.subnum((DateInfo.sysDate()).substring(2,4),"1");
		Mrecord dsub = CFile.opens("dsubmit@cbranch");
		String policyNo = "";
		String name = "";
		System.out.println(" --- >> Roja25520106 pyear "+pyear);
		boolean ok = dsub.equalGreat(submitNo);
		// not in the current file: look in the previous year's file
		if(submitNo.compareTo(""+dsub.get("submitNo"))!=0){
			dsub = CFile.opens("dsubmit"+pyear+"@cbranch");
			ok = dsub.equalGreat(submitNo);
		}
		System.out.println(" --- >> Roja25520106 "+ok);
		while(ok && dsub.get("submitNo").equals(submitNo)){
			String submno = dsub.get("reference");
			// With payStatus N, the temp policy number and the reference field are used directly.
			// Otherwise reference holds the policy number, and the name comes from the
			// searchmaster service, whose element 1 holds Rname bytes. A non-zero status or fewer
			// than two elements leaves the name empty.
			if(dsub.get("payStatus").equals("N")){
				policyNo = dsub.get("tempPolicyNo");
				name = dsub.get("reference").trim();
			}else{
				policyNo = dsub.get("reference");
				Result rNB = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit",
						new Object[]{dsub.get("typeOfPolicy"),policyNo});
				Vector jResult = null;
				Record j = null;
				name = "";
				if(rNB.status() == 0){
					jResult = (Vector)rNB.value();
					j = new Rname().copy();
					if(jResult.size()>1){
						j.putBytes((byte[])jResult.elementAt(1));
						name = Prename.getAbb(j.get("preName").trim())+
							j.get("firstName").trim()+" "+
							j.get("lastName").trim();
					}
				}else{
					name = "";
				}
			}
			// Row layout: policy number, name, payPeriod, rpNo, ownerSalesID, trimmed
			// typeOfPolicy.
			String []row = new String[6];
			row[0] = policyNo;
			row[1] = name;
			row[2] = dsub.get("payPeriod");
			row[3] = dsub.get("rpNo");
			row[4] = dsub.get("ownerSalesID");
			row[5] = dsub.get("typeOfPolicy").trim();
			vPolicy.addElement(row);
			ok = dsub.next();
		}
	}
}
