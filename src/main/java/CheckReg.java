/*
 * Reports, for one yymm, each region row with a nonzero sep2 or sep3, the strids it was split
 * into, and each strid's commission from osal. The region file is read in key 2 order. For each
 * qualifying row, the code prints the osal record for its strid, then the H entries and then the S
 * entries from separate for that strid. A commission inside the isBad window gets a question-mark
 * tag.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class CheckReg {

	Mrecord region = null;
	Mrecord osal = null;
	Mrecord sep = null;

	public CheckReg(String yymm) {
		try {
			int i = 0;
			String com="0";
			String s="";
			
			region = CFile.opens("region" + yymm +"@ovdebt");
			region.start(2);
			osal = CFile.opens("osal" + yymm +"@ovdebt");
			sep = CFile.opens("separate" + yymm +"@ovdebt");

			boolean found = region.first();
			while (found) {
				// Rows with neither split are skipped, and no osal or separate lookup is made for
				// them.
				if(M.cmps(region.get("sep2"),"0")>0 
				   || M.cmps(region.get("sep3"),"0")>0){

				if (osal.equal(region.get("strid"))) {
					 // icom and ocom are combined by M.addnum into com, which isBad then tests.
					 com = M.addnum(osal.get("icom"),osal.get("ocom"),2);
					System.out.println(new StringBuffer().append(region.get("branch"))
					.append("  ").append(region.get("strid")).append(" com = ")
					.append(M.addnum(osal.get("icom"),osal.get("ocom"),2))
					.append("  split2 =  ").append(region.get("sep2")).append(" split3 = ")
					.append(region.get("sep3")).append(isBad(com)).toString());
				}else{
					// When osal has no record for the strid, only sep2 is printed.
					System.out.println(new StringBuffer().append(region.get("branch"))
					.append("  ").append(region.get("strid"))
					.append("  split =  ").append(region.get("sep2")).toString());
				}	
				
				s="H";
				// sep keys start with a prefix letter, then strid. The H walk stops at the S
				// rows or when strid changes, the S walk when strid changes.
				boolean found2 = sep.equalGreat(s+region.get("strid"));
				while (found2 && sep.get("type").equals(s) &&
				sep.get("strid").equals(region.get("strid"))) {
					if (osal.equal(sep.get("new_strid"))) {
						 com  = M.addnum(osal.get("icom"),osal.get("ocom"),2);
						System.out.println(new StringBuffer().append("\t\t")
						.append(sep.get("new_strid")).append("  com =  ")
						.append(com).append(isBad(com)).toString());
					}else{
						System.out.println(new StringBuffer().append("\t\t")
						.append(sep.get("new_strid")).toString());
					}
					found2 = sep.next();
				}
				
				s="S";
				found2 = sep.equalGreat(s+region.get("strid"));
				while (found2 && 
				sep.get("strid").equals(region.get("strid"))) {
					if (osal.equal(sep.get("new_strid"))) {
						 com  = M.addnum(osal.get("icom"),osal.get("ocom"),2);
						System.out.println(new StringBuffer().append("\t\t")
						.append(sep.get("new_strid")).append("  com =  ")
						.append(com).append(isBad(com)).toString());
					}else{
						System.out.println(new StringBuffer().append("\t\t")
						.append(sep.get("new_strid")).toString());
					}
					found2 = sep.next();
				}
				System.out.println();
					}
				found = region.next();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			// Each handle is closed only if its open succeeded, because a failed open leaves the
			// later fields null.
			if (region != null) region.close();
			if (osal != null) osal.close();
			if (sep != null) sep.close();
		}
	}
	/**
	 * Returns the three-character tag printed after a commission: "  ?" when com compares from
	 * 50000 to 60000 inclusive under M.cmps, otherwise three spaces, so every line keeps the same
	 * width.
	 */
	public String isBad(String com){
		String sh="   ";
		if(M.cmps(com,"50000")>=0 && M.cmps(com,"60000")<=0){
			sh="  ?";
		}
		return sh;
	}

	public static void main(String[] args) {
		new CheckReg(args[0]);
	}
}
