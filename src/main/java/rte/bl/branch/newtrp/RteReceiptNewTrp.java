/*
 * Answers whether a sales ID at a branch still has an open receipt request. It walks the ask
 * records, picks the control file that each record's receiptFlag names, and stops with true at the
 * first control record with the same receipt number and request date whose status is in NWUC. The
 * files are opened lazily by openFile and kept in fields, so one instance reuses them across
 * calls. The three-argument check first sets yyyymm so that openFile can also open the matching
 * ucdetail file.
 */
package rte.bl.branch.newtrp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteReceiptNewTrp implements Task {

	/**
	 * Month suffix for the ucdetail file name; it stays empty until the three-argument check sets
	 * it, and openFile skips ucdetail while it is empty.
	 */
	String yyyymm = "";

	Mrecord mAsk = null;
	Mrecord mOCtrl = null;
	Mrecord mICtrl = null;
	Mrecord mWCtrl = null;
	Mrecord mTCtrl = null;	
	Mrecord mucdet = null;
	
	/**
	 * Only CHECKINASK is routed, to the two-argument check. The result is status 0 with its
	 * boolean, status 2 for any other status, and status 1 with the exception message on failure.
	 */
	public Result execute(Object fm) {
		
		try {
			
			Object f[] = (Object[])fm;
			String status = (String)f[0];
			
			System.out.println("RteRequestNewTrp ... status : "+status);
			
			if( status.equals("CHECKINASK") ) {
				return new Result(
						checkInAsk((String)f[1],(String)f[2])
						, 0
				);
			}			
			else 
				return new Result(M.stou("Do Not Qualify"), 2);
			
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(e.getMessage(), 1);
		}
		 
	}
	
	/**
	 * Opens each control file only once per instance. ucdetail is opened once yyyymm is set, and
	 * reopened whenever yyyymm names a different file than the one already open.
	 */
	public void openFile() throws Exception {
		System.out.println("openFile()");
		
		if( mAsk == null ) {
			mAsk = CFile.opens("askyyyymm@cbranch");
		}
		
		if( mOCtrl == null ) { 
		mOCtrl = CFile.opens("orctrl@receipt");
		}
		if( mICtrl == null ) { 
		mICtrl = CFile.opens("irctrl@receipt");
		}
		if( mWCtrl == null ) { 
		mWCtrl = CFile.opens("wrctrl@receipt");
		}
		
		if( mTCtrl == null ) {
			mTCtrl = CFile.opens("trpctrl@receipt"); 
		}
		
		if(mucdet==null){
			if (yyyymm.equals("")) return; // only the three-argument check reads ucdetail
			mucdet = CFile.opens("ucdetail"+yyyymm+"@cbranch");
			System.out.println("mucdet.name: "+mucdet.name());
		} else {
			String fName = ("ucdetail"+yyyymm+"@cbranch");
			if (!mucdet.name().equals(fName)){
				mucdet = CFile.opens(fName);
			} 
			System.out.println("*mucdet.name: "+mucdet.name());
		}
		
		 
		
	}
	
	public boolean checkInAsk(String branch, String saleID) throws Exception {
		System.out.println(
				 "ReceiptNewTrp ... checkInAsk("+branch+", "+saleID+")"
		);
		
		openFile();
		
		Mrecord m = null;
			
		// Positions on the first ask record for branch+saleID; the loop stops once the key no
		// longer matches, so only that pair's records are checked.
		boolean found = mAsk.equal(branch+saleID);
	
		while( found
			&&
			  (mAsk.get("branch")+mAsk.get("askSaleID")).equals(branch+saleID) ) 
		{
			// get mCtrl
			
			System.out.println("receiptFlag : "+mAsk.get("receiptFlag"));
			
			// Flags I, O and T pick mICtrl, mOCtrl and mTCtrl; any other flag moves to the next
			// ask record without a lookup.
			if( mAsk.get("receiptFlag").charAt(0) == 'I' ) { 
				m = mICtrl;
			} else if( mAsk.get("receiptFlag").charAt(0) == 'O' ) { 
				m = mOCtrl;
			} else if( mAsk.get("receiptFlag").charAt(0) == 'T' ) {
				m = mTCtrl;
			} else {
				found = mAsk.next();
				continue;
			}
			
			if( m.equal(mAsk.get("rpNo")) ) {
				
				System.out.println("rpNo                : "+m.get("rpNo"));
				System.out.println("Rte.Ask ... requestDate : "+mAsk.get("requestDate"));
				System.out.println("Rte.Ctrl... requestDate : "+m.get("requestDate"));
				System.out.println("Rte.Ctrl... status      : "+m.get("currentStatus"));
				
				// A match needs the same request date in both files and a status found in NWUC, so
				// N, W, U and C pass; otherwise the walk continues.
				if( m.get("requestDate").equals(mAsk.get("requestDate"))
				&& "NWUC".indexOf(m.get("currentStatus")) >= 0) { 
					return new Boolean(true);
				}
			}
			
			found = mAsk.next();
		}
		
		return new Boolean(false);
		
	}
	
	public boolean checkInAsk(String branch, String salesID,String date) throws Exception {
		System.out.println(
				 "ReceiptNewTrp ... checkInAsk("+branch+", "+salesID+", "+date+")"
		);
		yyyymm = date;
		openFile();
		
		// Selects key 2 of the ask file before the branch+rpNo lookups below.
		mAsk.start(2);
		Mrecord m = null;
			
		// Starts at the first ucdetail record whose key is at least salesID; the loop ends once
		// the salesID differs.
		boolean found = mucdet.equalGreat(salesID);
	
		while( found
			&&
			  (mucdet.get("salesID")).equals(salesID) ) 
		{
			// get mCtrl
			String rpNo = mucdet.get("rpNo");
			
			
			// Each receipt number from ucdetail is checked against its ask record, which must have
			// been asked by the same sales ID.
			if (mAsk.equal(branch+rpNo) && mAsk.get("askSaleID").equals(salesID)
					) {
				
			if( mAsk.get("receiptFlag").charAt(0) == 'I' ) { 
				m = mICtrl;
			} else if( mAsk.get("receiptFlag").charAt(0) == 'O' ) { 
				m = mOCtrl;
			} else if( mAsk.get("receiptFlag").charAt(0) == 'T' ) {
				m = mTCtrl;
			} else {
				found = mucdet.next();
				continue;
			}
			
			if( m.equal(mAsk.get("rpNo")) ) {
				
				System.out.println("rpNo                : "+m.get("rpNo"));
				System.out.println("Rte.Ask ... requestDate : "+mAsk.get("requestDate"));
				System.out.println("Rte.Ctrl... requestDate : "+m.get("requestDate"));
				System.out.println("Rte.Ctrl... status      : "+m.get("currentStatus"));
				
				if( m.get("requestDate").equals(mAsk.get("requestDate"))
				&& "NWUC".indexOf(m.get("currentStatus")) >= 0) { 
					return new Boolean(true);
				}
			}
			
			}
			
			
			found =  mucdet.next();
		}
		
		return new Boolean(false);
		
	}
	
	/**
	 * With branch, sales ID and month arguments, runs the three-argument check twice on one
	 * instance, so the second run reuses the files the first one opened.
	 */
	public static void main(String args[]) throws Exception {
		
		RteReceiptNewTrp h = new RteReceiptNewTrp();
		
		if(args.length==3) {
			String date = args[2];
			for(int i=0;i<2;i++)
			System.out.println(h.checkInAsk(args[0],args[1],date));
		}
		
		
	}
	
	
	
}
