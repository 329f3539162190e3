/*
 * Gathers summary details for a submission number. It first looks for the number in the current
 * dsubmit file, and failing that in up to two year-suffixed dsubmit files. getDetail then walks
 * the matching records and fills an eleven-slot String array. Each qualifying record adds to
 * running sums for premium, extra premium and sale benefit and appends its pay period, while the
 * policy, sales, override and insured-name slots end up holding the last qualifying record's
 * values. The dsub, dis and branch fields are set in result and read by getDetail, so result must
 * run first.
 */
package rte.bl.branch.submit;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteSearchOverriding extends Mrte {
	/**
	 * Slots 1, 8 and 10 are running sums and slot 0 is a space-separated list of pay periods; the
	 * other slots hold last-seen values. The array is created once per instance and returned as it
	 * is.
	 */
	String[] details = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
	String branch;
	Mrecord dsub;
	Mrecord dis;
	
	public boolean paramOK(Object obj) {
		return CheckParam.checkStringArray(obj, 2);
	}
	
	public Object result(Object obj) throws Exception {
		System.out.println("===== RteSearchOverring =====");
		String submitNo;
		String sysDate;
		int loop = 2;
		
		String[] param = (String[]) obj;
		
		submitNo = param[0];
		branch = param[1];

		dsub = CFile.opens("dsubmit@cbranch"); 
		dis = CFile.opens("distributor@cunderwrite"); 
		
			if (dsub.great(submitNo) && dsub.get("submitNo").equals(submitNo)) {
				getDetail(submitNo);		
			}
			else {
				// search the files of previous years
				sysDate = M.dec((DateInfo.sysDate().substring(2, 4)));
				for (int i = 0; i < loop; i++) {
					dsub = CFile.opens("dsubmit" + sysDate + "@cbranch"); 
					if (dsub.great(submitNo) && dsub.get("submitNo").equals(submitNo)) {
						System.out.println("submitNo --------> "+dsub.get("submitNo"));
							getDetail(submitNo);
							break;
					}
					else {
						sysDate = M.dec(sysDate);
					}
				}
			}
		return (details);
	}

	/**
	 * Walks consecutive records with this submitNo and skips those that fail any filter, so
	 * qualifying records after them are still reached.
	 */
	public String[] getDetail( String submitNo ) throws Exception {
		Mrecord fov;
		// great positions the cursor itself, so no prior positioning is needed; the loop ends at
		// the first record with a different submitNo or at end of file.
		boolean blnOk = dsub.great(submitNo);
		
		while (blnOk && (M.cmps(dsub.get("submitNo"), submitNo) == 0)) {
				// A record qualifies when premiumFlag is '1' or the plan is a PA plan,
				// currentStatus is 'P', adjustStatus is blank and forBranch equals the requested
				// branch; failing records are stepped over.
				if (!(((dsub.get("premiumFlag").charAt(0) == '1') || (PlanType.isPAPlan(dsub.get("planCode"))))
						&& dsub.get("currentStatus").charAt(0) == 'P'
						&& (dsub.get("adjustStatus").trim().length() == 0)
						&& dsub.get("forBranch").equals(branch))) { 
					blnOk = dsub.next();
					continue;
				}
					
				// For payPeriod "0305" this gives "03/05". With details[0] empty the slot becomes
				// " 03/05", and a second period "0405" makes it "03/05 04/05", because the
				// existing text is trimmed first.
				String payPeriod = dsub.get("payPeriod").substring(0, 2) + "/" + dsub.get("payPeriod").substring(2, 4);
				details[0] = details[0].trim() + " " + payPeriod;
				
				details[1] = M.addnum(details[1], dsub.get("premium"));

				details[2] = dsub.get("tempPolicyNo");

				details[3] = dsub.get("payDate");

				if (dis.equal(dsub.get("ownerSalesID"))) {
					details[4] = dis.get("salesID");
					details[5] = dis.get("preName").trim() + dis.get("firstName").trim() + " " + dis.get("lastName").trim();
				}
				
				System.out.println("open overridepayment");
				// When no override payment exists for the temporary policy, rate "60" and an empty
				// receiver name are used.
				fov = CFile.opens("overridepayment@cbranch"); 
				if (fov.equal(dsub.get("tempPolicyNo")))
				{				
					details[6] = fov.get("overrideRate");
					details[7] = fov.get("receiverName");
				}
				else
				{
					details[6] = "60";
					details[7] = "";
				}
				details[8] = M.addnum(details[8], dsub.get("extraPrem"));

				details[10] = M.addnum(details[10], dsub.get("saleBenefit"));
				
				String prefixFile;
				if (dsub.get("typeOfPolicy").charAt(0) == 'O') 
					prefixFile = "ord";
				else if (dsub.get("typeOfPolicy").charAt(0) == 'I')
					prefixFile = "ind";
				else 
					prefixFile = "whl";

				System.out.println("file = " + prefixFile);

				details[9] = "";
				// A numeric temporary policy number is looked up in the policy master chosen by
				// typeOfPolicy ('O' ord, 'I' ind, anything else whl) and then in the person file;
				// any other number is looked up in nbinsured. details[9] stays empty if a lookup
				// misses.
				if (M.numeric(dsub.get("tempPolicyNo"))) {

					Mrecord fst = CFile.opens(prefixFile + "mast@mstpolicy");
					
					if (fst.equal(dsub.get("tempPolicyNo"))) {
						Mrecord key = CFile.opens("name@mstperson");
						if (key.equal(fst.get("nameID"))) {
							details[9] = Prename.getFull(key.get("preName"))
									+ key.get("firstName") + " " + key.get("lastName");
						} 
					} 								
				} //end if
				else {
					
					Mrecord nb = CFile.opens("nbinsured@cbranch");
					
					if (nb.equal(dsub.get("tempPolicyNo"))) {
						details[9] = Prename.getFull(nb.get("preName"))
								+ nb.get("firstName") + " " + nb.get("lastName");
					} 
				} //end if

			blnOk = dsub.next();
		
		} //end while
		
		return (details);
	}
}
