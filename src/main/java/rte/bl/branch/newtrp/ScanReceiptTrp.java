/*
 * Batch job for one half-month period date, given as yyyymmdd ending in 15 or 30. main runs
 * clearAskProcess before scanAskProcess. The first deletes old entries from the master ask file
 * that no longer match an open trp control record. The second copies the still-open T entries of
 * the previous period's ask file into the master file.
 */
package rte.bl.branch.newtrp;

import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Msg;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ScanReceiptTrp {
	
	String date;

	public ScanReceiptTrp(String d) throws Exception {
		date = d;
		
		System.out.println("ScanReceipt date : "+date);
	}
	
	public void clearAskProcess() throws Exception {
		System.out.println(
				"*************ScanReceiptTrp ... clearAskProcess()");

		Mrecord ctrl = CFile.opens("trpctrl@receipt");
		Mrecord ask = CFile.opens("askyyyymm@cbranch");
		// The cutoff is the 15th of the month before date; only records with a request date on or
		// before it are examined.
		String stdDate = DateInfo.previousMonth(date).substring(0, 6) + "15";
		
		System.out.println("date : "+date);
		System.out.println("keyDate : "+stdDate);
		
		boolean found = ask.first();
		while (found) {
			// Z flags are deleted outright; other records are deleted when the control record's
			// request date differs or its status is not in NWUD. Records with no control record
			// are kept.
			if( M.cmps( ask.get("requestDate"), stdDate) <= 0 ) {
			if (ask.get("receiptFlag").charAt(0) == 'Z') {
				deleteAsk(ask);
			} else
			if (ctrl.equal(ask.get("rpNo"))) {

					if (!ask.get("requestDate").equals(
							ctrl.get("requestDate"))) {
						System.out.println("<:::requestDate:::> "+"ask: "+ask.get("requestDate")+", ctrl: "+ctrl.get("requestDate"));
						deleteAsk(ask);
					} else {
						if ("NWUD".indexOf(ctrl.get("currentStatus")) < 0) {
							System.out.println("<:::currentStatus:::> "+"ctrl: "+ctrl.get("currentStatus"));
							deleteAsk(ask);
						}
					}
				}
			}
			found = ask.next();
		} // while found
	}
	
	public void deleteAsk(Mrecord mrec) throws Exception {
		System.out.println("B4 delete "+mrec.name()+", rpNo: "+mrec.get("rpNo")
				+", requestDate: "+mrec.get("requestDate")
				+", receiptFlag: "+mrec.get("receiptFlag"));
		if (!mrec.delete()) {
			throw new Exception("can't delete "
					+ mrec.name()
					+ ", error : "
					+ mrec.lastError());
		}
	}

	public void scanAskProcess() throws Exception {
		
		System.out.println(
				"*******************ScanReceiptTrp ... scanAskProcess()");
		
		// A day-15 date reads the previous month's 30 file and a day-30 date reads the same
		// month's 15 file, which is the period before date.
		String fileDate = "";
		
		// Start
		
		if( date.substring(6, 8).compareTo("15") <= 0 ) {
			fileDate = DateInfo.previousMonth(date.substring(0, 6)).substring(2, 6) + "30";
		} else {
			fileDate = date.substring(2, 6) + "15";
		}

		
		// Open File
		Mrecord mCtrl = CFile.opens("trpctrl@receipt");
		Mrecord mMasterAsk = CFile.opens("askyyyymm@cbranch");
		Mrecord mAsk = CFile.opens("ask" + fileDate + "@cbranch");
		
		System.out.println("mAsk.name() : "+mAsk.name());
		
		// Start
		boolean found = mAsk.first();
		
		while( found ) {
			
			System.out.println("rpNo : "+mAsk.get("rpNo"));
			
			// Copies only T entries whose control record has status N or U and the same request
			// date; a failed insert stops the run with the file's error.
			if( mAsk.get("receiptFlag").equals("T")
			&& mCtrl.equal(mAsk.get("rpNo"))
			&& (mCtrl.get("currentStatus").equals("N") || mCtrl.get("currentStatus").equals("U"))
			&& mCtrl.get("requestDate").equals(mAsk.get("requestDate")) ) {
			
				Record m1 = new Record();
				m1 = mAsk.copy();					
				Record m2 = m1.copy();
				
				boolean b = mMasterAsk.insert(m2); 
				
				if( !b ) throw new Exception("can't insert to "+mMasterAsk.name()+", error : "+mMasterAsk.lastError());
				
				System.out.println("***** after insert "+mMasterAsk.name()+", rpNo : "+mCtrl.get("rpNo"));
			}
			found = mAsk.next();
		}
		
		System.out.println("finished!!!");
		
	}

	public static void main(String[] args) throws Exception {
		
		String d = args[0];
		
		// Any date that is not eight characters ending in 15 or 30 shows a message and exits
		// without processing.
		if( d.length() != 8 )  {
			Msg.msg(new Mframe(), 
					M.stou("\u0e07\u0e27\u0e14\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07"));
			System.exit(0);
		} else {
			if( !d.substring(6,8).equals("15")
			&& !d.substring(6,8).equals("30") )  {
				Msg.msg(new Mframe(),
						M.stou("\u0e07\u0e27\u0e14\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07"));
				System.exit(0);
			}
		}
		
		ScanReceiptTrp srt = new ScanReceiptTrp(d);
		srt.clearAskProcess();
		srt.scanAskProcess();
	}

}
