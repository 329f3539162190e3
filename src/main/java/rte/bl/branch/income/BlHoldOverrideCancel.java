/*
 * Cancels, for one month, hold records that keep overrides waiting. For each override with status
 * 'H' it resolves a 'B' sales code and walks the matching "OVB" hold records. When a type 'U' hold
 * for this month points to a sales ID that trp.checkInAsk rejects, the hold is marked 'Y' and the
 * override 'N'. All five files are opened in process and closed in its finally block, and the
 * helpers only read through the cursors passed to them.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import rte.bl.branch.newtrp.RteReceiptNewTrp;

import utility.cfile.CFile;

public class BlHoldOverrideCancel{
	/**
	 * newInstance always returns this one eagerly built instance, and the private constructor
	 * keeps other instances from being made.
	 */
	private static BlHoldOverrideCancel instance=new BlHoldOverrideCancel();

	private BlHoldOverrideCancel(){
	}

	public static BlHoldOverrideCancel newInstance(){
		return instance;
	}

	/**
	 * month must be six characters to match the first six characters of a hold's data field; its
	 * last four characters pick the str file.
	 */
	public void process(String month) throws Exception{
		String branch,bcode,ucsalesID,salesID,uccode;
		Mrecord ovr=null,hold=null,per=null,oper=null,str=null;
		try{
		ovr=CFile.opens("override"+month+"@cbranch");
		hold=CFile.opens("holdoverride"+month+"@cbranch");
		per=CFile.opens("person@sales");
		oper=CFile.opens("oldperson@sales");
		str=CFile.opens("str"+month.substring(2)+"@sales");
		RteReceiptNewTrp trp=new RteReceiptNewTrp();
		boolean overr_st=ovr.first();
		while(overr_st){
			if(ovr.get("status").charAt(0)=='H'){
				bcode=ovr.get("salesCode");
				branch=ovr.get("branch");
				salesID=ovr.get("salesID");
				// If neither person file knows the salesID, bcode becomes empty, and then only
				// holds with an empty salesCode can match.
				if(bcode.charAt(0)!='B')
					bcode=getBcode(per,oper,salesID);
				boolean hold_st=hold.great(branch+"OVB"+bcode);
				// The loop stops at the first record whose branch, income type or sales code
				// differs, so only holds under the searched prefix are examined.
				while(hold_st && hold.get("branch").equals(branch) && hold.get("incomeType").equals("OVB") && hold.get("salesCode").equals(bcode)){
					if(hold.get("status").charAt(0)!='Y' && hold.get("typeOfHold").charAt(0)=='U'
					&& month.equals(hold.get("data").substring(0,6))){
						System.out.println("====================================================================");
						System.out.println("month: "+month);
						System.out.println("branch: "+branch+"  bcode: "+bcode+"  salesID: "+salesID);
						uccode=hold.get("data").substring(6);
						ucsalesID=getUCSalesID(str,uccode);
						System.out.println("uccode: "+uccode+"  ucsalesID: "+ucsalesID);
						// An empty ucsalesID, or one that checkInAsk accepts, leaves both records
						// unchanged.
						if(ucsalesID.trim().length()>0 && !trp.checkInAsk(branch,ucsalesID,month)){
							System.out.println("clear receipt: "+branch+" "+ucsalesID+" "+month);
							hold.set("status","Y");
							hold.update();
							ovr.set("status","N");
							ovr.update();
							// One cleared hold is enough, because the override is now 'N'.
							break;
						}
						System.out.println("====================================================================");
					}
					hold_st=hold.next();
				}
			}
			overr_st=ovr.next();
		}
		}finally{
		if(ovr!=null)ovr.close();		if(hold!=null)hold.close();
		if(per!=null)per.close();		if(oper!=null)oper.close();
		if(str!=null)str.close();
		}
	}

	/**
	 * person is checked before oldperson; the result is "B" + personID + "A", or empty when no
	 * personID is found.
	 */
	private String getBcode(Mrecord person,Mrecord oldperson,String salesID) throws Exception{
		String bcode="";
		String perid="";
		if(person.equal(salesID))
			perid=person.get("personID");
		else if(oldperson.equal(salesID))
			perid=oldperson.get("personID");
		if(perid.trim().length()>0)
			bcode="B"+perid+"A";
		return bcode;
	}

	private String getUCSalesID(Mrecord str,String code) throws Exception{
		String salesID="";
		if(str.equal(code))
			salesID=str.get("salesID");
		return salesID;
	}

	public static void main(String args[]) {
		try {
			BlHoldOverrideCancel obj=BlHoldOverrideCancel.newInstance();
			// args[0] is the month; a missing argument fails with an index error, which is caught
			// and printed like any other error.
			obj.process(args[0]);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
