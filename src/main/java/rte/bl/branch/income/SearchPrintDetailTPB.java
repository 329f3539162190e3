/*
 * Builds a per-branch summary from one month's premium file, override file and the sales-person
 * file, writing one record per branch into a temporary file keyed by branch. makeReport takes the
 * month from the parameters and calls prepareData, which opens the sources, builds the temp file
 * and walks a second handle on the premium file, calling findData each time the branch value
 * changes. findData depends on pFile, psFile, tpbFile and tmpFile already being opened, indexed
 * and built by prepareData. Report status is 1 when records were written, 2 when none were, and 9
 * on error.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchPrintDetailTPB implements InterfaceRpt{
	/**
	 * Built in prepareData and filled by findData; it stays null if prepareData fails before
	 * building it, which the cleanup in makeReport checks for.
	 */
	TempMasic tmpFile;
	Mrecord pFile = null;
	Mrecord branchFile = null;
	Mrecord tpbFile = null;
	Mrecord psFile = null;

	public void makeReport(String param[]) throws Exception {
		System.out.println("-------- PrintTPBPremium makeReport--------");
		// Parameters are read by position: remote flag (only the exact string "true" turns it on),
		// application server, stream name, then month.
		PublicRte.setRemote(param[0].compareTo("true") == 0);
		String appSrv = param[1];
		String streamName = param[2];

		try {
      String month = param[3];
			System.out.println("month ===> " + month);

			prepareData(month);

			// An empty temp file is not an error; it yields status 2 instead of 1.
			if (tmpFile.fileSize() > 0) {
				RteRpt.recToTemp(tmpFile.file(), streamName);
				RteRpt.insertReportStatus(appSrv, streamName, 1);
				System.out.println(" streamName = " + streamName);
			}else {
				System.out.println("nodata");
				RteRpt.insertReportStatus(appSrv, streamName, 2);
			}
		} catch (Exception e) {
			System.out.println("SearchPrintDetailTPB error : " + e.getMessage());
			RteRpt.insertReportStatus(appSrv, streamName, 9);
		} finally {
			// Purge and remove run after success, no data, or failure alike.
			if (tmpFile != null) {
				Masic.purge(tmpFile.name());
				Masic.remove (tmpFile.name());
			}
		}
	}


	public void prepareData(String month) throws Exception{
		try{
			pFile = CFile.opens("premiumtpb" + month + "@thaipiboon");
			tpbFile = CFile.opens("tpbforoverride" + month + "@thaipiboon");
			psFile = CFile.opens("person@sales");
			System.out.println("-----------succeed in open file-------------------");
			// findData's great(branch) lookups and branch-equality loops assume the selected
			// indexes keep each branch's records together, both here and for psFile's index 2.
			pFile.start(3);  // priority = branch
			psFile.start(2);
    // The 31 names, types and sizes are parallel arrays: three groups of nine for the B, D and G
    // prefixes, then three person counts and the branch key. The 13-character amount fields fit
    // the "0000000000.00" format used in findData: 10 digits, a point and 2 decimals.
    String[] fieldNames={"stridB","transactionDateB","rePB","reMB","reFB","reOB","promotB","ovB","starB",
                           "stridD","transactionDateD","rePD","reMD","reFD","reOD","promotD","ovD","starD",
                           "stridG","transactionDateG","rePG","reMG","reFG","reOG","promotG","ovG","starG",
                           "psB","psD","psG","bra"};
    int[] sizes={4,7,13,13,13,13,3,3,3,
                 4,7,13,13,13,13,3,3,3,
                 4,7,13,13,13,13,3,3,3,5,5,5,3};
    String[] keyName={"bra"};
    char[] type={'T','T','T','T','T','T','T','T','T',
                 'T','T','T','T','T','T','T','T','T',
                 'T','T','T','T','T','T','T','T','T',
                 'T','T','T','T'};

    tmpFile = new TempMasic(fieldNames,type,sizes);
    // With "bra" as the only key, the temp file holds one record per branch.
    tmpFile.setNoOfKey(1);// Assume only one index-key
    tmpFile.setKey(0,keyName);
    tmpFile.buildTemp("rptbranch");
			// A separate handle on the same premium file, so findData can move pFile's cursor
			// without disturbing this branch walk.
			branchFile = CFile.opens("premiumtpb" + month + "@thaipiboon");
			branchFile.start(3);
			boolean pass = branchFile.first();
			String keyVal = "";
			while(pass){
				// keyVal starts empty, so the first record always triggers findData; later records
				// trigger it only when the branch differs from the previous one.
				if(!branchFile.get("branch").equals(keyVal)){
					findData(month,branchFile.get("branch"));  //  one summary record per branch
					System.out.println("bra = " + branchFile.get("branch"));
				}

				keyVal = branchFile.get("branch");
				pass = branchFile.next();
			}
		}catch(Exception e){
			System.out.println("Error : " + e.toString());
			throw new Exception (" SearchPrintDetailTPB error = " + e.getMessage());
		}finally{
			// Only the four source handles are closed here; the temp file is removed by
			// makeReport.
			if(pFile != null) pFile.close();
			if(psFile != null) psFile.close();
			if(tpbFile != null) tpbFile.close();
			if(branchFile !=null) branchFile.close();
		}
	}

	/**
	 * Scans the records of one branch in psFile, pFile and tpbFile, buckets them by the first
	 * letter (B, D or G) of a code field, and inserts one summary record into tmpFile; codes
	 * starting with any other letter are left out of every bucket.
	 */
	public void findData(String month,String branch) throws Exception{
		try{
			int cStridB = 0;int cTransB = 0;int cPromotB = 0; int cOvB = 0; int cStarB = 0;
			int cStridD = 0;int cTransD = 0;int cPromotD = 0; int cOvD = 0; int cStarD = 0;
			int cStridG = 0;int cTransG = 0;int cPromotG = 0; int cOvG = 0; int cStarG = 0;
      int cPsB = 0;int cPsD = 0;int cPsG = 0;
			String cRePB = "0000000000.00" ;
      String cReMB = "0000000000.00" ;
      String cReFB = "0000000000.00" ;
      String cReOB = "0000000000.00" ;
			String cRePD = "0000000000.00" ;
      String cReMD = "0000000000.00" ;
      String cReFD = "0000000000.00" ;
      String cReOD = "0000000000.00" ;
			String cRePG = "0000000000.00" ;
      String cReMG = "0000000000.00" ;
      String cReFG = "0000000000.00" ;
      String cReOG = "0000000000.00" ;


      // Each loop ends at the first record whose branch differs, so a branch with no records here
      // leaves its counts at zero.
      boolean tPassPs = psFile.great(branch);
    	while( tPassPs && psFile.get("branchCode").equals(branch)){
        // An empty highStrid would make charAt(0) throw, and the exception is rethrown with a
        // prefixed message.
        if(psFile.get("highStrid").charAt(0) == 'B')
          cPsB++;
          else if(psFile.get("highStrid").charAt(0) == 'D')
          cPsD++;
          else if(psFile.get("highStrid").charAt(0) == 'G')
        cPsG++;
        tPassPs = psFile.next();
      }



			boolean pass = pFile.great(branch);
			String keyVal = "";
			while(pass && pFile.get("branch").equals(branch)){
                // Distinct strid values are counted by change from the previous record, so this
                // matches a true distinct count only when equal strids are adjacent.
                if(!pFile.get("strid").equals(keyVal)){
                	if(pFile.get("strid").charAt(0) == 'B')
                    cStridB ++;
				else if(pFile.get("strid").charAt(0) == 'D')
                    cStridD ++;
				else if(pFile.get("strid").charAt(0) == 'G')
                  	cStridG ++;
                }
                keyVal = pFile.get("strid");
				// Every record counts as one transaction, and its premium is added to the P, M or
				// F bucket, or to the other bucket for any other reserve code. Two B records with
				// reserve P and premiums 100.00 and 50.50 give transactionDateB 2 and a rePB total
				// of 150.50.
				if(pFile.get("strid").charAt(0) == 'B'){
					cTransB ++;
					if(pFile.get("reserve").equals("P"))
            cRePB = M.addnum(cRePB,pFile.get("premium"),2);
          else if(pFile.get("reserve").equals("M"))
            cReMB = M.addnum(cReMB,pFile.get("premium"),2);
          else if(pFile.get("reserve").equals("F"))
            cReFB = M.addnum(cReFB,pFile.get("premium"),2);
          else
            cReOB = M.addnum(cReOB,pFile.get("premium"),2);
				}else if(pFile.get("strid").charAt(0) == 'D'){
					cTransD ++;
					if(pFile.get("reserve").equals("P"))
            cRePD = M.addnum(cRePD,pFile.get("premium"),2);
          else if(pFile.get("reserve").equals("M"))
            cReMD = M.addnum(cReMD,pFile.get("premium"),2);
          else if(pFile.get("reserve").equals("F"))
            cReFD = M.addnum(cReFD,pFile.get("premium"),2);
          else
            cReOD = M.addnum(cReOD,pFile.get("premium"),2);
				}else if(pFile.get("strid").charAt(0) == 'G'){
					cTransG ++;
					if(pFile.get("reserve").equals("P"))
            cRePG = M.addnum(cRePG,pFile.get("premium"),2);
          else if(pFile.get("reserve").equals("M"))
            cReMG = M.addnum(cReMG,pFile.get("premium"),2);
          else if(pFile.get("reserve").equals("F"))
            cReFG = M.addnum(cReFG,pFile.get("premium"),2);
          else
            cReOG = M.addnum(cReOG,pFile.get("premium"),2);
				}
				pass = pFile.next();
			}

			// Work code P counts toward promot, S toward star and O toward ov; records with any
			// other code add nothing.
			boolean tPass = tpbFile.great(branch);
			while(tPass && tpbFile.get("branch").equals(branch)){
				if(tpbFile.get("strid").charAt(0) == 'B'){
					if(tpbFile.get("work").equals("P"))
						cPromotB ++;
					else if(tpbFile.get("work").equals("S"))
						cStarB ++;
					else if(tpbFile.get("work").equals("O"))
						cOvB ++;
				}else if(tpbFile.get("strid").charAt(0) == 'D'){
					if(tpbFile.get("work").equals("P"))
						cPromotD ++;
					else if(tpbFile.get("work").equals("S"))
						cStarD ++;
					else if(tpbFile.get("work").equals("O"))
						cOvD ++;
				}else if(tpbFile.get("strid").charAt(0) == 'G'){
					if(tpbFile.get("work").equals("P"))
						cPromotG ++;
					else if(tpbFile.get("work").equals("S"))
						cStarG ++;
					else if(tpbFile.get("work").equals("O"))
						cOvG ++;
				}
				tPass = tpbFile.next();
			}
			System.out.println("SearchPrintDetailTPB bra = " + branch + "\n" +
					"cStridB = " + cStridB + "\tcTransB = " + cTransB + "\tcRePB = " + cRePB + "\tcReMB = " + cReMB + "\tcReFB = " + cReFB + "\tcReOB = " + cReOB + "\tcPromotB = " + cPromotB + "\tcOvB = " + cOvB + "\tcStarB = " + cStarB +
					"\tcStridD = " + cStridD + "\tcTransD = " + cTransD + "\tcRePD = " + cRePD + "\tcReMD = " + cReMD + "\tcReFD = " + cReFD + "\tcReOD = " + cReOD + "\tcPromotD = " + cPromotD + "\tcOvD = " + cOvD + "\tcStarD = " + cStarD +
					"\tcStridG = " + cStridG + "\tcTransG = " + cTransG + "\tcRePG = " + cRePG + "\tcReMG = " + cReMG + "\tcReFG = " + cReFG + "\tcReOG = " + cReOG + "\tcPromotG = " + cPromotG + "\tcOvG = " + cOvG + "\tcStarG = " + cStarG );

			// Counts are stored as their decimal strings in the parallel temp fields declared in
			// prepareData.
			tmpFile.set("stridB", cStridB + "");
			tmpFile.set("transactionDateB", cTransB + "");
			tmpFile.set("rePB", cRePB + "");
			tmpFile.set("reMB", cReMB + "");
			tmpFile.set("reFB", cReFB + "");
			tmpFile.set("reOB", cReOB + "");
			tmpFile.set("promotB", cPromotB + "");
			tmpFile.set("ovB", cOvB + "");
			tmpFile.set("starB", cStarB + "");
			tmpFile.set("stridD", cStridD + "");
			tmpFile.set("transactionDateD", cTransD + "");
			tmpFile.set("rePD", cRePD + "");
			tmpFile.set("reMD", cReMD + "");
			tmpFile.set("reFD", cReFD + "");
			tmpFile.set("reOD", cReOD + "");
			tmpFile.set("promotD", cPromotD + "");
			tmpFile.set("ovD", cOvD + "");
			tmpFile.set("starD", cStarD + "");
			tmpFile.set("stridG", cStridG + "");
			tmpFile.set("transactionDateG", cTransG + "");
			tmpFile.set("rePG", cRePG + "");
			tmpFile.set("reMG", cReMG + "");
			tmpFile.set("reFG", cReFG + "");
			tmpFile.set("reOG", cReOG + "");
			tmpFile.set("promotG", cPromotG + "");
			tmpFile.set("ovG", cOvG + "");
			tmpFile.set("starG",cStarG + "");
			tmpFile.set("psB",cPsB + "");
			tmpFile.set("psD",cPsD + "");
			tmpFile.set("psG",cPsG + "");
			tmpFile.set("bra", branch);
			// Exactly one insert per call, so the branch walk in prepareData yields one record per
			// branch change.
			tmpFile.insert();
		}catch(Exception e){
			System.out.println("Error : " + e.toString());
			// prepareData wraps this message once more before makeReport reports status 9.
			throw new Exception (" SearchPrintDetailTPB error = " + e.getMessage());
		}
	}

}
