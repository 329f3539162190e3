/*
 * Loads each indmast@official policy into the policy master files: one governmentlink row, one
 * indmast@mstpolicy row and two rider rows per policy. Name and address IDs come from
 * searchNameID, which looks up nameind@official and asks a remote underwrite service for a person
 * ID. The cursors are fields opened in the constructor and shared with searchNameID, so it can run
 * only while they are open. An exception from searchNameID ends the whole run.
 */
package rte.bl.branch.tick;

import layout.master.Rpersondetail;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class RteMasterOfficial {
	Mrecord indf = null, ind = null, sale = null, dis = null, name = null, 
			govern = null, frider = null;
	int count = 0;
	/**
	 * Index 0 holds the name ID and index 1 the address ID; both are empty when nameind has no row
	 * for the policy.
	 */
	String id[] = new String[2];
	
	RteMasterOfficial() throws Exception {
		System.out.println("============  RteMasterOfficial  =============");
		indf = CFile.opens("indmast@official");
	
		ind = CFile.opens("indmast@mstpolicy");
		sale = CFile.opens("salename@official");
		dis = CFile.opens("distributor@cunderwrite");
		dis.start(1);
		name = CFile.opens("nameind@official");
		govern = CFile.openbuild("governmentlink@mstpolicy");
		frider = CFile.opens("indrider@mstpolicy");

		for(boolean ret = indf.first(); ret; ret = indf.next()) {
			count++;
			// The office field becomes the policy's governCode.
			govern.set("policyNo", indf.get("policyno"));
			govern.set("governCode", indf.get("office"));
			govern.insert();
			System.out.println("INSERT GOVERNMENTLINK : "+indf.get("policyno"));		

			ind.set("policyNo", indf.get("policyno"));
			// branch, printedReceipt, occupationCode and salesID are constants rather than values
			// from the source.
			ind.set("branch", "799");
			ind.set("printedReceipt", "00");
			ind.set("occupationCode", "26");
			
			ind.set("planCode", indf.get("plan"));
			ind.set("effectiveDate", indf.get("effdate"));
			// A source pstat of J is stored as I; all other values are copied.
			if(indf.get("pstat").charAt(0) == 'J')
			 ind.set("policyStatus1", "I");
			else
			 ind.set("policyStatus1", indf.get("pstat"));
			
			ind.set("policyStatus2", "");
			ind.set("policyStatusDate1", indf.get("psdate"));
			ind.set("policyStatusDate2", M.clears('0', 8));
			ind.set("oldPolicyStatus1", "");
			ind.set("oldPolicyStatus2", "");
			ind.set("oldPolicyStatusDate1", M.clears('0', 8));
			ind.set("oldPolicyStatusDate2", M.clears('0', 8));				
			
			ind.set("insuredAge", indf.get("age"));
			ind.set("sum", indf.get("sum"));
			// lifePremium drops the first two characters of the source premium.
			ind.set("lifePremium", indf.get("premium").substring(2));
			ind.set("payPeriod", indf.get("payperiod"));
			ind.set("rpNo", indf.get("receiptno"));
			ind.set("payDate", indf.get("paydate"));
			ind.set("remark", "N");
			ind.set("hivFlag", "N");
			ind.set("lapseFlag", "N");
			ind.set("tabianLapseFlag", "N");
			ind.set("class", "N");
			ind.set("medical", indf.get("med"));
			ind.set("benefitRate", "100");
			ind.set("contactStartDate", M.clears('0', 8));
			ind.set("invalid", "");
			ind.set("salesID", "C799000697");
					
			id = searchNameID(indf.get("policyno"), indf.get("birthdate"), indf.get("sex"));
			ind.set("nameID", id[0]);
			ind.set("contactAddressID", id[1]);
			// The same address ID is used for both the contact and the local address.
			ind.set("localAddressID", id[1]);
			System.out.println(count+".    policyNo--->"+indf.get("policyno")+
					"       nameID--->"+id[0]+"      addressID--->"+id[1]);
			ind.insert();
			System.out.println("INSERT INDMAST : "+ind.get("policyNo")+"  lastError = "+ind.lastError());
			
			// TC
			// policyStatus1 == I | R | J ==> riderStatus N   นอกนั้นเป็น T
			frider.set(' ');
			// frider is reused for two riders per policy, each built after set(' '); each rider
			// takes the policy sum, premium 0000, and the policy status date and effective date.
			frider.set("policyNo", ind.get("policyNo"));
			frider.set("riderType", M.stou("\u00b7\u00aa"));
			frider.set("riderSum", ind.get("sum"));
			frider.set("riderPremium", "0000");
			if("IRJ".indexOf(ind.get("policyStatus1"))>=0)
			 frider.set("riderStatus", "N");
			else
			 frider.set("riderStatus", "T");
			 
			frider.set("riderStatusDate", ind.get("policyStatusDate1"));
			frider.set("effectiveDate", ind.get("effectiveDate"));
			// Only successful inserts are logged.
			if(frider.insert())
			 System.out.println("INSERT RIDER TC : "+frider.get("policyNo") + "  .. " + frider.get("riderStatus") + "  .. " + frider.get("riderSum") + "   lastError = "+frider.lastError());
			
			// AC
			// policyStatus1 == I | R | J ==> riderStatus N   นอกนั้นเป็น T
			frider.set(' ');
			frider.set("policyNo", ind.get("policyNo"));
			// The second rider differs from the first only in riderType.
			frider.set("riderType", M.stou("\u00cd\u00ba1"));
			frider.set("riderSum", ind.get("sum"));
			frider.set("riderPremium", "0000");
			if("IRJ".indexOf(ind.get("policyStatus1"))>=0)
			 frider.set("riderStatus", "N");
			else
			 frider.set("riderStatus", "T");

			frider.set("riderStatusDate", ind.get("policyStatusDate1"));
			frider.set("effectiveDate", ind.get("effectiveDate"));
			if(frider.insert())
			 System.out.println("INSERT RIDER AC : "+frider.get("policyNo") + "  .. " + frider.get("riderStatus") + "  .. " + frider.get("riderSum") + "   lastError = "+frider.lastError());			
		}
		
		System.out.println("-----------------------------------END-------------------------------"+count);
		frider.close();
		indf.close();
		ind.close();
		sale.close();
		dis.close();
		name.close();
		govern.close();
	}
	
	public String[] searchNameID(String policyNo, String birthDate, String sex) throws Exception {
		String id = "", addressID1 = "", page = "", addressSearch = "", addressCurrent = "";
		
		// When nameind has no row for the policy, both IDs come back empty and the service is not
		// called.
		if(name.equal(policyNo)) {
			String pname = name.get("pname"), fname = name.get("fname"), lname = name.get("lname"),
				   add1 = name.get("addr1"), add2 = name.get("addr2");
				   
			// NameID
			Object getID = null;
			// The person record carries a fixed idNo plus the birth date, sex, name prefix code
			// and names, and is sent as bytes.
			Record rPersonMaster = new Rpersondetail().copy();
			rPersonMaster.set("idNo", "N0000000000");
			rPersonMaster.set("birthDate", birthDate);
			rPersonMaster.set("insuredSex", sex);
			rPersonMaster.set("preName", Prename.getCode(pname));
			rPersonMaster.set("firstName", fname);
			rPersonMaster.set("lastName", lname);
			
			String str[] = null;
			
			byte[] bytes = rPersonMaster.getBytes();	
			Result result = PublicRte.getResult("blcunderwrite", "rte.bl.underwrite.master.RteGetNewPerson", new Object[] {bytes, "I", sex});
			if(result.status() != 0)
				throw new Exception((String)result.value());								
			str = (String[])result.value();

			// addressID
			GetAddressID findAddressID = new GetAddressID();
			// The address ID is resolved from the two address lines by GetAddressID.
			String addressID = findAddressID.getAddressID(add1, add2);

			return new String[] {str[1], addressID};
		}
		
		return new String[] {"", ""};
	}
	
	public static void main(String args[]) {
		try {
			new RteMasterOfficial();
		}catch(Exception e) {
			System.out.println("error = "+e.getMessage());
		}	
	}
}
