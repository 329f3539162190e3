/*
 * Loads a policy's master record through the searchmaster service and keeps its insured age,
 * benefit rate and an effective date in fields, for the caller to read after getMaster returns
 * true. The master layout and receipt control file are picked by the first letter of the policy
 * number. The effective date comes from the receipt control record for the same policy, RP number
 * and pay period when that record's status allows it, otherwise from the master. The fields keep
 * their zero defaults until a successful call.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class RteGetDsmMaster {
		
		Record msrec = null;
		String insuredAge = "00",benefitRate = "000",effectiveDate = "00000000";
	
	boolean getMaster(String policyNo,String rpNo,String payPeriod,String sysDate) throws Exception {
		
		Result rs = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[] {policyNo,rpNo});

				System.out.println(" RteGetDsmMaster --- >> rs.status() = "+rs.status());
				// Any non-zero search status returns false and leaves the fields unchanged.
				if ( rs.status() != 0 ){
					return false;
				}
				Mrecord m = null; 
				try {
				switch (policyNo.charAt(0)){
				case 'O':
				case 'Z':
					 m = CFile.opens("orctrl@receipt");
					 msrec	= new Rordmast().copy();
					 // The search result is a Vector whose first element is taken as the raw bytes
					 // of the master record.
					 msrec.putBytes((byte[]) ((Vector) rs.value()).elementAt(0));
				     break;
				case 'I':
				case 'X':
					 m = CFile.opens("irctrl@receipt");
					 msrec	= new Rindmast().copy();
					 msrec.putBytes((byte[]) ((Vector) rs.value()).elementAt(0));
						break;
				case 'W':
				case 'Y':
					 m = CFile.opens("wrctrl@receipt");	
					 msrec	= new Rwhlmast().copy();
					 msrec.putBytes((byte[]) ((Vector) rs.value()).elementAt(0));
						break;
					 	
				}
					insuredAge = msrec.get("insuredAge");
					benefitRate = msrec.get("benefitRate");
					effectiveDate = getRpEffectiveDate(m,policyNo,rpNo,payPeriod,msrec.get("effectiveDate"));
					return true;
				} finally {
					// The receipt control file is closed on every exit, including exceptions from
					// the field reads.
					if (m != null)
						m.close();
				}
	}

	/**
	 * Returns the effective date of the receipt control record for the given
	 * policy, RP number and pay period when its status is B or P, otherwise
	 * the default date.
	 * @param m
	 * @param policyNo
	 * @param rpNo
	 * @param payPeriod
	 * @param defaultDate
	 * @return String
	 */
	String getRpEffectiveDate(Mrecord m, String policyNo, String rpNo, String payPeriod, String defaultDate) throws Exception{
		String tempEffectiveDate = "00000000";
			// Key 1 is searched with policyNo, rpNo and payPeriod concatenated. For example,
			// status P yields the receipt's effectiveDate, while status C yields the master date
			// passed in as defaultDate.
			m.start(1);
			if ( m.equal(policyNo+rpNo+payPeriod) )
				 if (m.get("currentStatus").charAt(0) == 'B' || m.get("currentStatus").charAt(0) == 'P')
					tempEffectiveDate = m.get("effectiveDate");
				 else
				 	tempEffectiveDate = defaultDate; 
			else
				 tempEffectiveDate = defaultDate;
			return tempEffectiveDate; 
	}

}
