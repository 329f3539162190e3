/*
 * Looks up an employee by serial number and reads element 10 of the returned array as a citizen
 * ID. When that ID is 13 characters after trimming, it asks CheckSeizeByCitizenID for a seizure
 * amount using the impound person and impound transaction files. The result is printed, or "0"
 * when no check ran.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import utility.branch.income.CheckSeizeByCitizenID;
import utility.cfile.CFile;
import utility.service.EmployeeInfo;

public class TestSeize {
  EmployeeInfo epi = new EmployeeInfo();
	CheckSeizeByCitizenID ckSeize = new CheckSeizeByCitizenID();

	/**
	 * The whole lookup runs at construction, and any exception is printed instead of thrown.
	 */
	public TestSeize(String c,String s,String sm) {	
		try {
			findData(c,s,sm);
		} catch(Exception e) {
			System.out.println(e);
		}
	}
	
	public void findData(String careerId,String serial,String salesId) throws Exception {
		Mrecord impPerson = CFile.opens("impoundperson@lawdata");
		Mrecord impTransl= CFile.opens("impoundtransaction@lawdata");
		String premium = "0";
		String[] parm = new String[15];
    String[] citizenPerson = epi.searchEmployeeInfo(serial,false);
    System.out.println("Citizen is "+citizenPerson[10]+"   length = "+citizenPerson[10].length());
    // Only a 13-character ID is passed on; any other length leaves premium at its initial "0".
    if(citizenPerson[10].trim().length()==13 ){
      premium = ckSeize.isSeizing(impPerson,impTransl,citizenPerson[10],salesId,careerId);
    }
    else{
      System.out.println("Citizen is not correct "+citizenPerson[10]);
    }
		System.out.println("premium <seize>: "+premium);
		
	}
	
	
  public static void main(String args[]) {
		TestSeize f = new TestSeize(args[0],args[1],args[2]);
	}
}
