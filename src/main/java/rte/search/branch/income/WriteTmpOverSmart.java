/*
 * Provides three command-line jobs over indexed record files, and main picks one by the first
 * argument. Mode "1" prints each tmpoversmart record as a comma-separated line, and mode "2" does
 * the same for a fycsmart file. Any other mode copies qualifying tmpover rows for one srngno into
 * tmpoversmart. The person field is shared state: insertTmpOverSmart opens it, and
 * findSmartAgentCode reads it, so the insert must run before any agent-code lookup.
 */
package rte.search.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class WriteTmpOverSmart {
public static void main(String[] args){
	WriteTmpOverSmart writeTmpOverSmart = new WriteTmpOverSmart();
	if(args[0].equals("1"))
		writeTmpOverSmart.gettempsmart(args[1]);
	else if(args[0].equals("2"))
		writeTmpOverSmart.getfycsmart(args[2]);
	else
		writeTmpOverSmart.insertTmpOverSmart(args[1],args[2],args[3]);
	}
	
	
	public void gettempsmart(String whereno){
		try{
			Mrecord tmpoversmart = CFile.opens("tmpoversmart" + whereno + "@salesbenefit"); 
			System.out.println("bcode,date,srngno,rpno,payperiod,policyno,plancode,premium,extrapm,salebenefit,benefittype,rate,status"+
								",ostatus,paydate,flag,typep,discount,pstat,mode,same,branch,submitbranch,submitLinker");
			// The first/next loop visits each record once, and an empty file prints only the
			// header line.
			for(boolean b = tmpoversmart.first(); b; b = tmpoversmart.next()){
				System.out.println(tmpoversmart.get("bcode") + "," + tmpoversmart.get("date") + 
						"," + tmpoversmart.get("srngno") + "," + tmpoversmart.get("rpno") +  
						"," + tmpoversmart.get("payperiod") + "," + tmpoversmart.get("policyno") +
						"," + tmpoversmart.get("plancode") + "," + tmpoversmart.get("premium")+
						"," + tmpoversmart.get("extrapm") + "," + tmpoversmart.get("salebenefit") +
						"," + tmpoversmart.get("benefittype") + "," + tmpoversmart.get("benefitRate") +
						"," + tmpoversmart.get("status") + "," + tmpoversmart.get("ostatus")+
						"," + tmpoversmart.get("paydate") + "," + tmpoversmart.get("flag") +
						"," + tmpoversmart.get("typep") + "," + tmpoversmart.get("discount")+
						"," + tmpoversmart.get("pstat") + "," + tmpoversmart.get("mode") +
						"," + tmpoversmart.get("same") + "," + tmpoversmart.get("branch") +"," + tmpoversmart.get("submitbranch") +"," + tmpoversmart.get("submitLinker")
						);
			}
		}catch(Exception e){
			// Failures, including a file that will not open, are only printed, so main ends
			// normally and the caller gets no failure signal.
			System.out.println(e);
		}
	}
	
	public void getfycsmart(String whereno){
	try{
		Mrecord fycsmart = CFile.opens("fycsmart" + whereno + "@salesbenefit"); // "@salesbenefit" is site path
		
			System.out.println("brance,agentCode,agentsalesID,premium,commission,newcasePolicy,halfCommission");
		for(boolean b = fycsmart.first(); b; b = fycsmart.next()){
			System.out.println(fycsmart.get("branch") + "," + fycsmart.get("agentCode") + "," + fycsmart.get("agentSalesID") + 
					"," + fycsmart.get("premium") + "," +fycsmart.get("commission") + "," + fycsmart.get("newcasePolicy") +
					"," + fycsmart.get("halfCommission") 
					);
			}
	}catch(Exception e){
		System.out.println(e);
		}	
	}
	
	/**
	 * Stays null until insertTmpOverSmart runs, and findSmartAgentCode relies on it being open.
	 */
	Mrecord person = null;
	
	public void insertTmpOverSmart(String whereno,String srngno,String branch){
 		try{
			Mrecord tmpoversmart = CFile.opens("tmpoversmart" + whereno + "@salesbenefit"); 
			Mrecord tmpover = CFile.opens("tmpover"+whereno+"@cbranch");
			Mrecord smartagent = CFile.opens("smartagent@salesbenefit");
			person = CFile.opens("person@sales");
			// Switches to key index 2 so that equal(srngno) can position on the first row with
			// that srngno. The loop ends at the first row whose srngno differs, so it expects rows
			// sharing a srngno to sit next to each other under this key.
			tmpover.start(2);
			System.out.println(srngno+"  " +branch);
			for(boolean b = tmpover.equal(srngno); b && tmpover.get("srngno").equals(srngno); b = tmpover.next()){
				System.out.println(tmpover.get("srngno"));
				// Only rows with pstat "N" and a benefittype other than "T" are copied, and all
				// other rows in the run are skipped.
				if(tmpover.get("pstat").equals("N") && !tmpover.get("benefittype").equals("T")) {
					tmpoversmart.set("bcode" , branch);
					tmpoversmart.set("date" , tmpover.get("date"));
					tmpoversmart.set("srngno" , tmpover.get("srngno"));
					tmpoversmart.set("rpno" , tmpover.get("rpno"));
					tmpoversmart.set("payperiod" , tmpover.get("payperiod"));
					tmpoversmart.set("policyno" , tmpover.get("policyno"));
					tmpoversmart.set("plancode" , tmpover.get("plancode"));
					tmpoversmart.set("premium" , tmpover.get("premium"));
					tmpoversmart.set("extrapm" , tmpover.get("extrapm"));
					tmpoversmart.set("salebenefit" , tmpover.get("salebenefit"));
					tmpoversmart.set("benefittype" , tmpover.get("benefittype"));
					// The lookup key is policyno directly followed by srngno. A match sets the
					// rate to "05000", and no match sets "10000".
					if(smartagent.equal(tmpover.get("policyno")+tmpover.get("srngno")))
						tmpoversmart.set("benefitRate" , "05000");
					else
						tmpoversmart.set("benefitRate" , "10000");
					tmpoversmart.set("status" , tmpover.get("status"));
					tmpoversmart.set("ostatus" , tmpover.get("ostatus"));
					tmpoversmart.set("paydate" , tmpover.get("paydate"));
					tmpoversmart.set("flag" , tmpover.get("flag"));
					tmpoversmart.set("typep" , tmpover.get("typep"));
					tmpoversmart.set("discount" , tmpover.get("discount"));
					tmpoversmart.set("pstat" , tmpover.get("pstat"));
					tmpoversmart.set("mode" , tmpover.get("mode"));
					tmpoversmart.set("same" , tmpover.get("same"));
					tmpoversmart.set("branch" , tmpover.get("branch"));
					tmpoversmart.set("submitbranch" , tmpover.get("submitbranch"));
					// Every copied row gets an all-zero submitLinker rather than a value from
					// tmpover.
					tmpoversmart.set("submitLinker" , "000000000000");
					tmpoversmart.insert();
				}
			}
		}catch(Exception e){
			System.out.println(e);
			}
	}
	
	/**
	 * Returns highStrid unchanged when it starts with 'A' or 'B'. Otherwise, when
	 * M.itis(personID,'0') is false, it builds "B" + personID + "G" for halfComm "Y", else with
	 * "A". For example, personID "123" with halfComm "Y" gives "B123G".
	 */
	public String findSmartAgentCode(String key,String halfComm){
		String AgentCode = "";
		if(person.equal(key)){
			if(person.get("highStrid").charAt(0)=='A' || person.get("highStrid").charAt(0)=='B')
				AgentCode = person.get("highStrid") ;
			else if(!M.itis(person.get("personID"),'0'))
				if(halfComm.equals("Y"))
					AgentCode = "B"+person.get("personID")+"G" ;
				else
					AgentCode = "B"+person.get("personID")+"A" ;
		}
		// Stays empty when the key is not found or when neither rule applies.
		return AgentCode ;
	}
	
	
}
