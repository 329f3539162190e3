/*
 * Looks up one policy in the movebenefit record file and returns eight strings that describe a
 * move between an old and a new sales agent. execute checks that it was given a two-string array
 * of policy type and policy number, then passes it to accessMoveBenefit. That method opens five
 * record files, reads the matched record, and resolves each sales ID against the current person
 * and name files before trying the old ones. The file handles sit in instance fields during a
 * call, so overlapping calls on one instance would share them, and a finally block closes and
 * clears them.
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

public class AccessMoveBenefit implements Task{
	/**
	 * Returns status 0 with the eight-string array, or status -1 with a message when the argument
	 * is not a two-string array. Lookup failures inside accessMoveBenefit never reach the catch
	 * here because that method handles them itself.
	 */
	public Result execute(Object jc){
        String aName = null;
        String aBranch = null;
        Result ret;
        try {
			if(!CheckParam.checkStringArray(jc,2))
			  return new Result("Invalid Parameter",-1);
			String[] txtPol 	= (String[])jc;	
          String [] aMoveBenefit = accessMoveBenefit(txtPol[0],txtPol[1]);          
          ret = new Result(aMoveBenefit,0);
        } catch (Exception e) {
          ret = new Result(e.getMessage(),-1);
		 }
        return ret;
    }
	
	/**
	 * These shared handles are set only while accessMoveBenefit runs and are reset to null in its
	 * finally block.
	 */
	Mrecord movebenefit = null;
	Mrecord person = null;
	Mrecord operson = null;	

	/**
	 * The result holds [0] old branch, [1] old deposit number, [2] new branch, [3] new deposit
	 * number, [4] move type, [5] policy name, [6] old sales name and [7] new sales name. If no
	 * record matches the policy number, [0] is "NOT FOUND" and the other seven entries are empty
	 * strings.
	 */
	private String[] accessMoveBenefit(String polType, String policyNo){
		String policyName	= "";
		String oldBranch 	= "";
		String oldDepositNo = "";
		String newBranch	= "";
		String newDepositNo = "";
		String moveType  	= "";
		String oldSalesName = "";
		String newSalesName = "";
		String [] data 		= new String[8];
		System.out.println("AccessMoveBenefit : "+policyNo);
		Mrecord name = null;
		Mrecord oldname = null;

		try{
			movebenefit = CFile.opens("movebenefit@cbranch");
			person = CFile.opens("person@sales");
			operson = CFile.opens("oldperson@sales");			
			name = CFile.opens("name@sales");
			oldname = CFile.opens("oldname@sales");			
			// Only on a match are the movebenefit fields read below, and they come from the record
			// found for this policy number.
			if(movebenefit.equal(policyNo)){
				//unitlink
				if(polType.charAt(0)==SalesPolicy.getPolicyType("unitlink").charAt(0))
					policyName = getUnitlinkPolicyName(policyNo);
				else
					policyName = getPolicyName(polType,policyNo);
				
				//oldsales
				if(person.equal(movebenefit.get("oldSalesID"))){
					// The ID was found in the current person file, so branch and deposit number
					// come from it. The name is built as prename abbreviation + first name + space
					// + last name, and stays empty if nameID has no name record.
					oldBranch = person.get("branchCode");
					oldDepositNo = person.get("depositNo");
					if(name.equal(person.get("nameID")))
						oldSalesName = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
				}else if(operson.equal(movebenefit.get("oldSalesID"))){
					// This is the fallback when the ID is not in the current person file. An ID
					// found in neither file leaves the old branch, deposit number and name empty.
					oldBranch = operson.get("branchCode");
					oldDepositNo = operson.get("depositNo");				
					if(oldname.equal(operson.get("nameID")))
						oldSalesName = Prename.getAbb(oldname.get("preName"))+oldname.get("firstName")+" "+oldname.get("lastName");					
				}				
				//newsales
				if(person.equal(movebenefit.get("newSalesID"))){
					// person is repositioned here for the new sales ID. The old-sales values were
					// already copied into locals, so this does not change them.
					newBranch= person.get("branchCode");
					newDepositNo = person.get("depositNo");
					if(name.equal(person.get("nameID")))
						newSalesName = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");					
				}else if(operson.equal(movebenefit.get("newSalesID"))){
					newBranch= operson.get("branchCode");
					newDepositNo = operson.get("depositNo");					
					if(oldname.equal(operson.get("nameID")))
						newSalesName = Prename.getAbb(oldname.get("preName"))+oldname.get("firstName")+" "+oldname.get("lastName");					
				}
				//move type
				moveType = movebenefit.get("moveType");	
			}else
				oldBranch = "NOT FOUND";

			data[0] = oldBranch;
			data[1] = oldDepositNo;
			data[2] = newBranch;
			data[3] = newDepositNo;
			data[4] = moveType;
			data[5] = policyName;			
			data[6] = oldSalesName;
			data[7] = newSalesName;			

		}catch(Exception e){
			// Any exception, including one raised while opening a file, replaces the whole result
			// with "NOT FOUND" and seven empty strings. execute still returns that array with
			// status 0.
			System.out.println("AccessMoveBenefit : get MoveBenefit Error : "+e.getMessage());
			data = new String[]{"NOT FOUND","","","","","","",""};
		}finally{
			// The finally block runs on both paths. closeQuietly skips files that never opened, so
			// a failure partway through opening still closes the files that did open.
			closeQuietly(name);
			closeQuietly(oldname);
			closeQuietly(movebenefit);
			closeQuietly(person);
			closeQuietly(operson);
			movebenefit = null;
			person = null;
			operson = null;
		}
		return data;
	}

	/**
	 * Closes a file if it is non-null, logging and swallowing any close failure so that the
	 * remaining files still get closed.
	 */
	private void closeQuietly(Mrecord r){
		if(r == null)
			return;
		try{
			r.close();
		}catch(Exception x){
			System.out.println("AccessMoveBenefit : close error : "+x.getMessage());
		}
	}

	/**
	 * Calls the searchservice SearchName task with the type and number. A nonzero status or an
	 * empty Vector yields an empty string; otherwise only the first returned record is decoded
	 * through the Rname layout.
	 */
	private String getPolicyName(String polType, String policyNo){
		Vector v =  null;
		String policyName = "";

		Result rn = PublicRte.getClientResult("searchservice","rte.search.master.SearchName",new String[]{polType,policyNo});
		if(rn.status()!=0){
			System.out.println(" AccessMoveBenefit : SearchName fail  Status = "+rn.status());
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
