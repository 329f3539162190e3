/*
 * Finds one cheque for a branch and the submission lines it pays. execute reads the cheque key
 * (bank code, account number and cheque number joined) and the branch code into fields.
 * startSearch must run before getPolicy, because it sets submitNo, which getPolicy uses to read
 * dsubmit@cbranch. The Result holds a two-element array: a vector with the cheque record bytes and
 * any attached reason, and a vector with one String[9] row for each submission line.
 * getInsuredName and getDueDate look up a policy holder's name and a due date from the policy
 * master files.
 */
package rte.bl.branch.cheque;

import insure.Insure;

import java.util.Vector;

import layout.master.Rname;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class RteGetChequeNo implements Task{
		
		/**
		 * Overwritten by args[1] on each execute.
		 */
		String branchCode="000";
		String cheque="";
		public Result execute(Object parm){
			
			System.out.println(" ========= RteGetChequeNo =========");
			
			if (!(parm instanceof Object[])){
				return new Result("Invalid Parameter  : Object [] {cheque, branchCode}", -1); 
			}
			
			Object args[]= (Object[])parm;
			
			cheque  = (String)args[0];
			branchCode = (String)args[1];
			
			try{
				
				Vector data1 = startSearch();
				Vector data2 = getPolicy();
				
				
				Object[] temp = new Object[2];
				temp[0] = data1;
				temp[1] = data2;
				 
				return new Result(temp, 0);
				
			}catch(Exception e){
				return new Result(e.getMessage(), 1);
			}
					
		}
	/**
	 * Set by startSearch and read by getPolicy. It keeps its value between calls on the same
	 * instance.
	 */
	String submitNo="";
	public Vector startSearch()throws Exception{
	    
		Vector v = new Vector();
		Mrecord fCheque = CFile.opens("cheque@cbranch");
		
		// The scan has no end bound. It stops at the first record of this branch whose untrimmed
		// bank, account and cheque fields join to the key. With no match it reads to end of file,
		// returns an empty vector and leaves submitNo unchanged.
		boolean found = fCheque.equalGreat(cheque);
		while(found ){
			if(branchCode.compareTo(fCheque.get("branch"))== 0  && cheque.compareTo(fCheque.get("bankCode") + fCheque.get("accountNo") + fCheque.get("chequeNo")) == 0) {
				//exist cheque no.
				v.addElement(fCheque.copy().getBytes());
				// The attachment key adds paymentID to the cheque key. The reason becomes a second
				// element only when it is not blank.
				String key0 = fCheque.get("bankCode")+fCheque.get("accountNo")+fCheque.get("chequeNo")+fCheque.get("paymentID");
				System.out.println(" key0 = " + key0);
				String reason  = getReason(key0);
				if(reason.trim().length() > 0)
					v.addElement(reason);
				submitNo = fCheque.get("submitNo");
				break;
			}			
			found = fCheque.next();
		}
		return v;
	}
	
	/**
	 * Returns the reason of the attachcheque record with exactly this key, or an empty string.
	 */
	public String getReason(String key0)throws Exception
	{
			Mrecord Attachchq = CFile.opens("attachcheque@cbranch");
			
			if(Attachchq.equal(key0))
				return Attachchq.get("reason");
			else
				return "";
	}
	
	
		public Vector getPolicy()throws Exception
		{
			System.out.println(" (+) getPolicy = " + submitNo);
			
			Mrecord sub = CFile.opens("dsubmit@cbranch");
			Vector arry = new Vector();
			
			String policyName ="";String baseDate="";
			
			for(boolean found = sub.equalGreat(submitNo) ; found && sub.get("submitNo").equals(submitNo) ; found = sub.next())
			{
				String refer = sub.get("reference");
				
				// For new business the row shows tempPolicyNo and uses the reference as the name.
				// Otherwise the reference is the policy number, and the name comes from the
				// searchmaster lookup.
				if(sub.get("payStatus").trim().equals("N"))//New Business
				{
					refer = sub.get("tempPolicyNo");
					policyName = sub.get("reference").trim();
				}
				else
				{
					refer = sub.get("reference");
					
					Result rr = PublicRte.getResult("searchmaster", 
				        "rte.search.master.SearchMasterForSubmit",new Object[]{
					    sub.get("typeOfPolicy"),refer});
				    
					// policyName is set to "" when the lookup fails or returns nothing.
					if (rr.status() != 0){
					   policyName = "";
					}
					else
					{
					    Vector tmp = (Vector) rr.value();
					
						Record rp = new Rname().copy();
						
						if (tmp.size()>0){
							// The name record is read from element 1 of the returned vector. It is
							// formed from the abbreviated prefix, the first name, a space and the
							// last name.
							rp.putBytes((byte[])tmp.elementAt(1));
							policyName = Prename.getAbb(rp.get("preName").trim()) + rp.get("firstName").trim()  + " " + rp.get("lastName").trim();
						}
						else
						{
							policyName = "";
						}
					}

				}
				
				// The row holds reference, name, pay period, premium, owner sales ID, pay date,
				// policy type and forBranch. Slot 6 is not set and stays null.
				String[] tmp2 = new String[9];
				tmp2[0] = refer;
				tmp2[1] = policyName;
				tmp2[2] = sub.get("payPeriod");
				tmp2[3] = sub.get("premium");
				tmp2[4] = sub.get("ownerSalesID");
				tmp2[5] = sub.get("payDate"); 
				tmp2[7] = sub.get("typeOfPolicy");
				tmp2[8] = sub.get("forBranch");
				arry.addElement(tmp2);
			}
			return arry;
		
		}

	
		
		/**
		 * Uses the same searchmaster name lookup as getPolicy and returns an empty string when the
		 * lookup fails or finds nothing.
		 */
		public String getInsuredName(String policy,String type)throws Exception
		{
			
			String name = "";
			
			Result rr = PublicRte.getResult("searchmaster", 
	        "rte.search.master.SearchMasterForSubmit",new Object[]{
		    type,policy});
	    
			if (rr.status() != 0){
			   name = "";
			}
			else
			{
			    Vector tmp = (Vector) rr.value();
			
				  Record r = new Rname().copy();
				  
		    
			      if (tmp.size()>0){
						r.putBytes((byte[])tmp.elementAt(1));
						name = Prename.getAbb(r.get("preName").trim()) + r.get("firstName").trim()  + " " + r.get("lastName").trim();
					}
			}
				
		      return name;
		}
		
		
	
		
		/**
		 * Picks the master file by the first letter of type (I, O or W) and passes the policy's
		 * mode and effectiveDate with paidDate to Insure.dueDate. Any other letter, or a policy
		 * that is not found, returns an empty string.
		 */
		public String getDueDate(String policy,String type,String paidDate)throws Exception
		{
			String dueDate="";
			
			Mrecord master = null;
			boolean found = false;
			
				switch(type.charAt(0)){
					case 'I':master = CFile.opens("indmast@mstpolicy");
							found = master.equal(policy);
						break;
					case 'O': master = CFile.opens("ordmast@mstpolicy");
							found = master.equal(policy); 
						break;
					case 'W': master = CFile.opens("whlmast@mstpolicy");
							found = master.equal(policy); 
						break;
				}
				
				if(found)
					dueDate = Insure.dueDate(master.get("mode"),master.get("effectiveDate"),paidDate);
		return dueDate;
		}
		
}
