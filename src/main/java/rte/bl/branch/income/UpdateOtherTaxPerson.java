/*
 * Inserts, updates or deletes one row of othertaxperson@cbranch, looked up by citizen ID under key
 * 1. The action comes from the flag in s[0]: I, U or D. It returns the bytes of the affected
 * record. A new row gets a salesID derived through M.inc from the last record under key 0, or
 * OTH0000000 when the file is empty. Deletion is refused while the salesID is found in the current
 * year's salesincome file. The person field holds the open file that doPerson and getMaxSalesID
 * share, so getMaxSalesID only works while doPerson has that file open.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class UpdateOtherTaxPerson implements Task{
	/**
	 * This field is opened and closed by doPerson. getMaxSalesID reads it without opening it.
	 */
	Mrecord person = null;
	public Result execute(Object obj) {
		try {
			byte[] b=doPerson((String[])obj);
			return new Result(b,0);
		}catch(Exception e){
			System.out.println(e.getMessage());
			return new Result(e.getMessage(), -1);
		}
	}
	public byte[] doPerson(String[] s) throws Exception{
		try{
			person = CFile.opens("othertaxperson@cbranch");
			String flag 	= s[0]; //I,U,D
			String salesID	= s[1];			
			String citizenID= s[2];
			if(flag.equals("I")){  //add
				person.start(1);
				// A citizen ID that is already present is rejected before anything is written.
				if(person.equal(citizenID)==true){
					throw new Exception(" Citizen ID is exist");
				}			
				// getMaxSalesID runs before the other fields are set because it switches to key 0
				// and calls last(), which moves the cursor. The set calls below then fill in the
				// new row.
				person.set("salesID"		,getMaxSalesID());
				person.set("citizenID"		,s[2]);
				person.set("taxID"			,s[3]);
				person.set("preName"		,s[4]);
				person.set("firstName"		,s[5]);
				person.set("lastName"		,s[6]);
				person.set("address1"		,s[7]);
				person.set("address2"		,s[8]);
				System.out.println(person.get("salesID")+" "+person.get("citizenID"));				
				if(person.insert()==true){
					// copy().getBytes() hands the caller the record as it stands after the insert.
					return person.copy().getBytes();
				}else{
					throw new Exception("insert othertaxperson  error "); 
				}
			}else if(flag.equals("U")){  //update			
				person.start(1);
				if(person.equal(citizenID)==true){
					person.set("taxID"			,s[3]);
					person.set("preName"		,s[4]);
					person.set("firstName"		,s[5]);
					person.set("lastName"		,s[6]);
					person.set("address1"		,s[7]);
					person.set("address2"		,s[8]);
					if(person.update()==true){
						return person.copy().getBytes();
					}else{
						throw new Exception("update othertaxperson  error "); 
					}
				}else{
					throw new Exception("Record Not Found "); 
				}
			}else	if(flag.equals("D")){
				// The usage check comes before the record lookup, so a salesID in use blocks the
				// delete even if the citizen ID would be found.
				if(isUsedSalesID(salesID)){
					throw new Exception(" CitizenID is used , so can not delete ");
				}
				person.start(1);
				if(person.equal(citizenID)==true){
					if(person.delete()==true){
						return person.copy().getBytes();						
					}else{
						throw new Exception(" delete othertaxperson  error ");											
					}
				}else{
					throw new Exception("Record Not Found "); 
				}
			}
			// Only a flag other than I, U or D reaches this line, because each branch above
			// returns or throws.
			throw new Exception("Work Flag is invalid");
		}catch(Exception e){
			System.out.println("in  othertaxperson error = "+e.getMessage());
			// Every exception is wrapped again here, including the ones thrown above, so the
			// caller sees each message with the " othertaxperson  error = " prefix.
			throw new Exception(" othertaxperson  error = "+e.getMessage());
		}finally{
			if(person!=null){
				person.close();
			}
		}
	}
	public String getMaxSalesID(){
		String s="OTH0000000";
		person.start(0);
		if(person.last()==true){
			s =M.inc(person.get("salesID"));
		}
		return s;
	}
	public boolean isUsedSalesID(String salesID){
		Mrecord incomef = null;
		try{
			String year = DateInfo.sysDate().substring(0,4); //current year
			
			incomef = CFile.opens("salesincome"+year+"@cbranch");
			incomef.start(2);
			if(incomef.equal(salesID)==true){
				return true; //in use, so it can not be deleted
			}else{
				return false;
			}				
		}catch(Exception e){
			System.out.println("Indelete OtherTaxperson : delete salesID "+salesID+"  fail because cannot check isUsedSalesID  "+e.getMessage());
			return true;
		}finally{
			if(incomef!=null){
				try{
					incomef.close();
				}catch(Exception ce){
					System.out.println("close salesincome error "+ce.getMessage());
				}
			}
		}			
	}
}
