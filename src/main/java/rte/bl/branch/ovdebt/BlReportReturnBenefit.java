/*
 * Collects every debt transaction for one policy number that has a matching debt book. It scans
 * monthly ovdebt files from a fixed starting month up to the month before the system date, writes
 * the rows into a temp file keyed by branch and by policy, and then streams them. makeReport calls
 * searchpolicy, which creates tempFile, and then reads tempFile to choose status 1 (rows found) or
 * 2 (no rows). Any exception becomes status 9.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.support.DateInfo;

public class BlReportReturnBenefit implements InterfaceRpt {

	TempMasic tempFile ;
	
	/**
	 * args[3] is the policy number. A failure in searchpolicy is passed on and shows as status 9.
	 */
	public void makeReport(String[] args) throws Exception {
		
		String appserv = args[1];
		String streamName = args[2];
		try{
			System.out.println("length : "+args.length);
			
			searchpolicy(args[3]);
			
			if(tempFile.fileSize() > 0){
				RteRpt.recToTemp(tempFile.file(),streamName);
				RteRpt.insertReportStatus(appserv,streamName,1);
				System.out.println("tempFile = " + tempFile.fileSize() + ",streamName = " + streamName+" Tmpfilename : "+tempFile.name());
			}else{
				System.out.println("nodata");
				RteRpt.insertReportStatus(appserv,streamName,2);
				System.out.println("tempFile = " + tempFile.fileSize() + ",streamName = " + streamName+" Tmpfilename : "+tempFile.name() );
			}
			
		}catch(Exception e){
			System.out.println("Error ==> " + e.toString());
			RteRpt.insertReportStatus(appserv,streamName,9);
		}
	}
	
	public void searchpolicy(String policyno) throws Exception{
		
		Mrecord debttrn = null;
		Mrecord debtbook = null;
		// tmpDate is the first six characters of the system date and is compared as text with
		// preMonth. Months are advanced with DateInfo.nextMonth.
		String preMonth = "254801";
		String tmpDate = DateInfo.sysDate().substring(0,6);
		
		System.out.println("searchpolicy | Month : " + preMonth + " - " +tmpDate);
        // prepare Temp
		int count = 0;
		try {
			
			String[] fieldN = {"tobranch","policyno","insured","saleyymm","bookno","bookdate","maker"};
			// fieldT holds the column widths and size holds the type letters. They are passed in
			// that order as the type and size arguments of TempMasic.
			int[] fieldT = {3,8,80,6,6,8,7};
			String[] key1 = {"tobranch"};
			String[] key2 = {"policyno"};
			char[] size = {'T','T','T','T','T','T','T'};
			
			tempFile = new TempMasic(fieldN, size, fieldT);
			tempFile.setNoOfKey(2);
			tempFile.setKey(0,key1);
			tempFile.setKey(1,key2);
			tempFile.buildTemp(DebtFnc.tmpServer());
			System.out.println("BLtempFileName :" + tempFile.name());
				
				debttrn = CFile.opens("debttrn"+preMonth+"@ovdebt");
				debtbook = CFile.opens("debtbook"+preMonth+"@ovdebt");
				debttrn.start(1);
				debtbook.start(1);
				// found is true when this month's debttrn has the policy on key 1, and the cursor
				// then sits on its first record.
				boolean found = debttrn.equal(policyno);
				
				// stay in the current month's files while records match, otherwise move on to the next month
				while(M.cmps(preMonth, tmpDate)<0){
					if(found && debtbook.equal(debttrn.get("transno"))){
						System.out.println("สาขา : "+debtbook.get("tobranch"));
						System.out.println("เลขที่กรมธรรม์ :"+debttrn.get("policyno"));
						System.out.println("ชื่อ - สกุล ผู้เอาประกัน :"+debttrn.get("insured"));
						System.out.println("ผลงานเดือน :"+debttrn.get("saleyymm"));
						System.out.println("เลขที่หนังสือตั้งหนี้ :" +debtbook.get("bookno"));
						System.out.println("วันที่จัดทำ :"+ debtbook.get("bookdate"));
						System.out.println("ผุ้จัดทำ :"+ debtbook.get("maker"));
						
						tempFile.set("tobranch", debtbook.get("tobranch"));
						tempFile.set("policyno", debttrn.get("policyno"));
						tempFile.set("insured", debttrn.get("insured"));
						tempFile.set("saleyymm", debttrn.get("saleyymm"));
						tempFile.set("bookno", debtbook.get("bookno"));
						tempFile.set("bookdate", debtbook.get("bookdate"));
						tempFile.set("maker", debtbook.get("maker"));
						
						tempFile.insert();
						
						System.out.println("===========================");
						// Stays in the same month while the next transaction still carries the
						// policy number.
						found = debttrn.next() && debttrn.get("policyno").equals(policyno);
						count++;
						continue;
					}
					if(found){
						found = debttrn.next() && debttrn.get("policyno").equals(policyno);
						continue;
					}
					
					preMonth = DateInfo.nextMonth(preMonth).substring(0,6);
					// The next month's files are reopened only when fileStatus returns 5.
					// Otherwise found stays false, and the next pass just advances the month
					// again.
					if(Masic.fileStatus("debttrn"+preMonth+"@ovdebt")==5){
						debttrn.close();
						debtbook.close();
						debttrn = null;
						debtbook = null;
						debttrn = CFile.opens("debttrn"+preMonth+"@ovdebt");
						debtbook = CFile.opens("debtbook"+preMonth+"@ovdebt");
						debttrn.start(1);
						debtbook.start(1);
						found = debttrn.equal(policyno);
					}
					
				} 
					debttrn.close();
					debtbook.close();
					debttrn = null;
					debtbook = null;
					System.out.println("tempFilesize : " + tempFile.fileSize());
					System.out.println("Process Done! | count : " + count);
					
			
		} catch (Exception e) {
			System.out.println("[ReportReturnBenefit] Searchpolicy Procress : " + e.getMessage());
			e.printStackTrace();
			// Closes whichever handles are open and rethrows, which makeReport records as status
			// 9.
			if(debttrn != null) debttrn.close();
			if(debtbook != null) debtbook.close();
			throw e;
		}
	}
	
	//testing process
	public static void main(String[] args) throws Exception{
		
    	// Runs only the search. No status is recorded and no rows are streamed.
    	new BlReportReturnBenefit().searchpolicy("NM060676");
		
	}

}
