/*
 * One-off export run from main. It walks nattaya from its first record, writing one line per
 * record to txtpolicy.txt and one total line per forBranch group to txtbranch.txt, both encoded as
 * TIS-620. Totals accumulate while consecutive records share a forBranch. When the branch changes,
 * the finished group's totals are written and the new group starts from the current record's
 * values. Groups are found only by adjacency, so the file must be ordered by forBranch for each
 * branch to get a single line.
 */
package rte.bl.branch.submit;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteWriteNattaya  {
	Mrecord		fnat = null;
	FileOutputStream fileout, fout;
	String	fyPremium, rwPremium, commission, travel;
	String branch = "";

	RteWriteNattaya() throws Exception	{
	
		// The totals start as zero-padded strings; the addnum calls for commission and travel pass
		// a scale of 2.
		fyPremium = "000000000";
		rwPremium = "000000000";
		commission = "0000000000.00";
		travel = "0000000000.00";

		fileout = new FileOutputStream("/c/branch/submit/txtbranch.txt");
		fout = new FileOutputStream("/c/branch/submit/txtpolicy.txt");
		System.out.println("============  RteWriteNattaya =============");
		fnat = CFile.opens("nattaya@cbranch");
		searchData();
	}
	
	//---------------------------------------------------
	public void searchData() throws Exception	{ 
	
		boolean blnOK = fnat.first();
		int i = 0;

		// An empty file writes nothing to either output.
		if (blnOK) {
			branch = fnat.get("forBranch");	
			do {
				i++;
				if ((branch.compareTo (fnat.get("forBranch")) == 0)) {
					this.fyPremium = M.addnum(this.fyPremium, fnat.get("fyPremium"));
					this.rwPremium = M.addnum(this.rwPremium, fnat.get("rwPremium"));	
					this.commission = M.addnum(this.commission, fnat.get("commission"), 2);
					this.travel = M.addnum(this.travel, fnat.get("travel"), 2);
				}	
				else {
					fileout.write((branch+" : "+ fyPremium + " : " + rwPremium + " : "+ commission	+ " : " + travel + ":\n").getBytes("TIS-620"));		
					this.fyPremium = fnat.get("fyPremium");
					this.rwPremium = fnat.get("rwPremium");
					this.commission = fnat.get("commission");
					this.travel = fnat.get("travel");
					branch = fnat.get("forBranch"); 
				}
				fout.write((fnat.get("forBranch")+" : "+ fnat.get("policyNo") + " : " + 
								fnat.get("payPeriod") + " : "+
								fnat.get("fyPremium") + " : " + fnat.get("rwPremium") + " : "+
								fnat.get("commission") + " : " + fnat.get("travel") + ":\n").getBytes("TIS-620"));		
			} while (fnat.next());
			
			this.fyPremium = M.addnum(this.fyPremium, fnat.get("fyPremium"));
			this.rwPremium = M.addnum(this.rwPremium, fnat.get("rwPremium"));	
			this.commission = M.addnum(this.commission, fnat.get("commission"));
			this.travel = M.addnum(this.travel, fnat.get("travel"));
			// The last group never reaches the else branch, so its line is written after the loop.
			fileout.write((branch+" : "+ fyPremium + " : " + rwPremium + " : "+ commission + " : " + travel + ":\n").getBytes("TIS-620"));												
		}
	}
	
	public static void main(String[] argv)	{
		try {
			new RteWriteNattaya();
		} catch (Exception e) {
			System.out.println("error = "+e.getMessage());
		}
	}

}
