package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteBenefitPerson implements Task
{


	Mrecord benefit,apn;
	String policy,preName,firstName,lastName,relation ;

	/**
	 * Expects policy, preName, firstName, lastName and relation at oa[0] to oa[4]. The Boolean
	 * result comes from AddData.
	 */
	public Result execute(Object param_)
	{
		if (!(param_ instanceof Object[]))
		return new Result("Invalid Parameter  : Object [] {policy}",-1);
		Object[] oa = (Object[])param_;

		policy =  (String) oa[0];
		preName =  (String) oa[1];
		firstName =  (String) oa[2];
		lastName =  (String) oa[3];
		relation =  (String) oa[4];
		
		
		
		try{
			
			benefit = CFile.opens("beneficiary@mstperson");	
			apn = CFile.opens("indmast@mstpolicy");	
			
			boolean Data = AddData();
			return new Result(new Boolean(Data),0);
			
		}catch(Exception e){
			return new Result(e.getMessage(),2);
		}

	}
	
	public boolean AddData() throws Exception{

		boolean More = false;
		
		
		String key = "I"+policy ;
		
		String sq="0";
		System.out.println("first"+firstName+"   last"+lastName+"         rel"+relation);
		System.out.println("key" + key);
		
		System.out.println("policy"+policy+"preName"+preName+"     relation" + relation);
		
		
				
		// Only policies found in indmast and starting with 52 are accepted; any other policy
		// throws with the policy number in the message.
		if(apn.equal(policy) &&  (policy.substring(0,2).compareTo("52")==0))
		{
			More = benefit.equalGreat(key);				
			
			// check not duplicate
			while(!More || (policy.compareTo(benefit.get("policyNo")) != 0 || firstName.compareTo(benefit.get("firstName")) != 0 || lastName.compareTo(benefit.get("lastName")) != 0)){
				// While still on this policy's rows, the last sequence is kept. The first row with
				// another key, or the end of the file, is where the new beneficiary is added, with the
				// next sequence, or with "0" incremented when the policy has none.
				if (More && key.compareTo(benefit.get("policyType")+""+benefit.get("policyNo")) == 0 ){
					
					sq = benefit.get("sequence");
					More = benefit.next();
				}else{
					sq = M.inc(sq);
					benefit.set("policyType","I");
					benefit.set("policyNo",policy);
					benefit.set("sequence",sq);

					benefit.set("preName",preName);
					benefit.set("firstName",firstName);
					benefit.set("lastName",lastName);
					benefit.set("relationshipCode",relation);
					benefit.set("percentShare","0.00");
					benefit.set("personFlag","P");
					More = benefit.insert();					
					break;
				}
			}
			System.out.println("seq"+sq+"");
			System.out.println("A"+More);
			// Returns the duplicate flag or the insert result.
			return More;
		}
		else{
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9:")+policy);
			}
		}
}
