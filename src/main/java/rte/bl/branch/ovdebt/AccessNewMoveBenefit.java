/*
 * Looks up one policy in the newmovebenefit record file and returns eleven strings. These are the
 * old and new agent branch, deposit number, move type, policy name and agent names, plus one value
 * from the debt master and the start and end pay periods. execute checks for a two-string array of
 * policy type and policy number. accessNewMoveBenefit fetches the master array first, then opens
 * five record files, resolves each sales ID against the current files before the old ones, and
 * closes them. The record handles live in instance fields during a call.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import layout.master.Rname;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.unitlink.master.SupportDataUlip;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class AccessNewMoveBenefit implements Task{
	/**
	 * Status -1 covers a bad argument and any exception that escapes accessNewMoveBenefit. That
	 * includes a failure in the master lookup, because the master call sits outside that method's
	 * inner try.
	 */
	public Result execute(Object txtPol){
        String polType 			= null;
        String policyNo 		= null;
		Result ret 				= null;
		String [] stData 		= null;	
        try {
			if(!CheckParam.checkStringArray(txtPol,2))
			  return new Result("Invalid Parameter",-1);
			String[] pt 		= (String[])txtPol;
			polType 			= pt[0];
			policyNo			= pt[1];			  
			stData = accessNewMoveBenefit(polType,policyNo);
			ret = new Result(stData,0);
        } catch (Exception e) {
          ret 					= new Result(e.getMessage(),-1);
		 }
        return ret;
    }
	
	Mrecord newmovebenefit 			= null;
	Mrecord person 					= null;
	Mrecord operson 				= null;	

	/**
	 * Entries [0]–[7] are old branch, old deposit number, new branch, new deposit number, move
	 * type, policy name, old sales name and new sales name. [8] is element 6 of the master array,
	 * and [9] and [10] are the start and end pay periods. With no matching record, [0] is "NOT
	 * FOUND", [8] still comes from the master, and the rest are empty.
	 */
	private String[] accessNewMoveBenefit(String polType, String policyNo)throws Exception{
		// This runs before any file is opened. If master has fewer than seven elements, the copy
		// into data[8] throws inside the try and the caller gets the "NOT FOUND" fallback.
		String[] master				= new GetMasterForDebt().getMasterByDebt(polType,policyNo);
		String policyName			= "";
		String oldbra   			= "";
		String olddepno 			= "";
		String newbra 				= "";
		String newdepno				= "";
		String movetype  			= "";
		String st_payperiod			= "";
		String end_payperiod		= "";
		String [] data 				= new String[11];
		String oldSalesName			= "";
		String newSalesName			= "";

		System.out.println("AccessNewMoveBenefit : "+policyNo);
		Mrecord name 				= null;
		Mrecord oldname 			= null;

		try{
			newmovebenefit= CFile.opens("newmovebenefit@cbranch");
			person = CFile.opens("person@sales");
			operson = CFile.opens("oldperson@sales");
			name = CFile.opens("name@sales");
			oldname = CFile.opens("oldname@sales");
			// Both sales IDs are looked up in person/name first and in oldperson/oldname only when
			// absent there. An ID found in neither file leaves its branch, deposit number and name
			// empty.
			if(newmovebenefit.equal(policyNo)){
				//unitlink
				if(polType.charAt(0)==SalesPolicy.getPolicyType("unitlink").charAt(0))
					policyName = getUnitlinkPolicyName(policyNo);
				else
					policyName = getPolicyName(polType,policyNo);
				
				//oldsales
				if(person.equal(newmovebenefit.get("oldSalesID"))){
					oldbra = person.get("branchCode");
					olddepno = person.get("depositNo");
					if(name.equal(person.get("nameID")))
						oldSalesName = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
				}else if(operson.equal(newmovebenefit.get("oldSalesID"))){
					oldbra = operson.get("branchCode");
					olddepno = operson.get("depositNo");				
					if(oldname.equal(operson.get("nameID")))
						oldSalesName = Prename.getAbb(oldname.get("preName"))+oldname.get("firstName")+" "+oldname.get("lastName");					
				}				
				//newsales
				if(person.equal(newmovebenefit.get("newSalesID"))){
					newbra = person.get("branchCode");
					newdepno = person.get("depositNo");
					if(name.equal(person.get("nameID")))
						newSalesName = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");					
				}else if(operson.equal(newmovebenefit.get("newSalesID"))){
					newbra = operson.get("branchCode");
					newdepno = operson.get("depositNo");					
					if(oldname.equal(operson.get("nameID")))
						newSalesName = Prename.getAbb(oldname.get("preName"))+oldname.get("firstName")+" "+oldname.get("lastName");					
				}
				//move type
				movetype = newmovebenefit.get("moveType");	
				// The pay-period fields are read only from the newmovebenefit record and are
				// passed through unchanged.
				st_payperiod = newmovebenefit.get("startPayPeriod");
				end_payperiod = newmovebenefit.get("endPayPeriod");
			}else
				oldbra = "NOT FOUND";

			data[0] = oldbra;
			data[1] = olddepno;
			data[2] = newbra;
			data[3] = newdepno;
			data[4] = movetype;
			data[5] = policyName;			
			data[6] = oldSalesName;
			data[7] = newSalesName;
			data[8] = master[6];
			data[9] = st_payperiod;
			data[10] = end_payperiod;			
			
			// These closes run only on the success path; when anything above throws, the catch
			// block closes the files instead.
			name.close();
			oldname.close();
			newmovebenefit.close();
			person.close();
			operson.close();

		}catch(Exception e){
			// On any exception the partly filled array is replaced by "NOT FOUND" plus ten empty
			// strings, so the master value in [8] is lost. execute still returns this array with
			// status 0.
			System.out.println("AccessNewMoveBenefit : get MoveBenefit Error : "+e.getMessage());
			closeQuietly(name);
			closeQuietly(oldname);
			closeQuietly(newmovebenefit);
			closeQuietly(person);
			closeQuietly(operson);
			data = new String[]{"NOT FOUND","","","","","","","","","",""};
		}
		return data;
	}

	/**
	 * Asks the searchservice SearchName task for the policy's name records. A nonzero status or an
	 * empty Vector gives an empty string; otherwise the first record is decoded with the Rname
	 * layout.
	 */
	private String getPolicyName(String polType, String policyNo){
		Vector v =  null;
		String policyName = "";
		String[] data = new String[]{polType,policyNo};
		Result rn = PublicRte.getClientResult("searchservice","rte.search.master.SearchName",data);
		if(rn.status()!=0){
			System.out.println(" AccessNewMoveBenefit : SearchName fail  Status = "+rn.status());
			return policyName;
		}			
		v = (Vector)rn.value();
		if(v.size()!=0){
			Rname namebuf = new Rname();
			namebuf.setRecord((byte[])v.elementAt(0));
			String prename = Prename.getAbb(namebuf.get("preName"));
			policyName = prename+namebuf.get("firstName")+" "+namebuf.get("lastName");	
		}
		return policyName;
	}
	
	/**
	 * Closes a file if it is non-null, logging and swallowing any close failure so the other files
	 * are still closed.
	 */
	private void closeQuietly(Mrecord r){
		if(r==null)
			return;
		try{
			r.close();
		}catch(Exception e){
			System.out.println("AccessNewMoveBenefit : close error: "+e.getMessage());
		}
	}

	/**
	 * Used when the first character of polType matches the unitlink policy type. Any exception is
	 * logged and an empty name is returned.
	 */
	private String getUnitlinkPolicyName(String policyNo){
		String policyName = "";
		try{
			SupportDataUlip sdu = new SupportDataUlip();
			policyName = sdu.getNameByPolicy(policyNo);
		}catch(Exception e){
			System.out.println("unitlink name error: "+e.getMessage());
		}
		return policyName;
	}
}
