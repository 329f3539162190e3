/*
 * Builds a report of policies moved between sales units in a month. move<month>@cbranch is scanned
 * twice: first by sender branch, adding each move as status "O" under the sender's unit code, then
 * by receiver branch, adding it as "I" under the receiver's unit. Unit codes are resolved through
 * BraSales. Rows go into a temp file keyed on unitCode, status and policyNo, which RteRpt copies
 * into the report. The report status is set to 1 when there are rows, 2 when there are none, and 9
 * on an error outside the per-move handling.
 */
package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.PersonnelData;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteReportMove implements InterfaceRpt{
	/**
	 * Holds one row per move, with fields and widths in matching order in _tmpfield and _tmplen.
	 */
	TempMasicFile _ftemp = null ;
	String[]	_tmpfield = new String[]{"unitCode","unitName","policyNo", "status", "effective"} ;
	String[]	_key0 = new String[]{"unitCode","status","policyNo"};
	int  []		_tmplen = new int[]{10		  ,45		 ,8			, 1       ,1			  }; 

	/**
	 * These are placeholders; makeReport overwrites branch, month, salesid and lapseFlag before
	 * use.
	 */
	String branch 	= "000" ;
	String salesid  = "0000000000";
	String month 	= "000000" ;
	String lapseFlag = "N" ;
	String policyNo = "00000000" ;

	Mrecord fmove = null ;
	BraSales bsales = null ;
	Mrecord prestr = null ;
	
	public RteReportMove(){}
	/**
	 * inpm must hold at least seven entries: remote flag, reportNo, reportCode, branch, month,
	 * salesid, lapseFlag.
	 */
	public void makeReport(String[]  inpm) throws Exception {
		System.out.println("(RteReportMove) start make report.") ;
		String  remote		= inpm[0] ;
		String	reportNo 	= inpm[1] ;
		String	reportCode 	= inpm[2] ;		
		branch		= inpm[3] ;
		month		= inpm[4] ;
		salesid 	= inpm[5] ;
		lapseFlag	= inpm[6] ;

		// Remote mode is on only for the exact string "true".
		PublicRte.setRemote(remote.compareTo("true")==0) ;

		try{
			fmove = CFile.opens("move"+month+"@cbranch");
			bsales = new BraSales() ;
			_ftemp = new TempMasicFile("rptbranch",_tmpfield,_tmplen);
			_ftemp.keyField(true,false,_key0);
			_ftemp.buildTemp();		
			int records = 0;
			// find pre strtucture file
			String predt = DateInfo.previousMonth(month);
			// The previous month's structure file, named with the first two characters of the
			// previous month dropped, backs the sender lookup when BraSales fails.
			prestr = CFile.opens("str"+predt.substring(2)+"@sales");
			// Both passes start at branch+salesid+lapseFlag. This pass ends when senderBranch's
			// first three characters stop matching branch.
			for(boolean yes = fmove.great(branch+salesid+lapseFlag);yes;yes=fmove.next()){	
				if(!M.match(3,branch,0,fmove.get("senderBranch"),0)) break;
				// Moves with no receiver sales ID are skipped.
				if((fmove.get("receiverSalesID").trim().length() == 0) || (M.itis(fmove.get("receiverSalesID"),'0'))) continue ;
				String	strID   	= "B00000000X" ;
				// find out from senderSalesID
				try{
					boolean found = false ;
					try{
						bsales.getBySalesID(fmove.get("senderSalesID")) ;
						// An ID starting with 'B' is used as is. Otherwise the unit's strID is
						// used if the sender is that unit's salesID, and if not, a visitor code
						// "B"+personID+"V" is built.
						if(bsales.getSnRec("strID").charAt(0) == 'B'){
							strID = bsales.getSnRec("strID");
							found = true ;
						}
						else{
							// find ที่กลุ่ม ถ้าไม่เป็นกลุ่ม
							bsales.getStruct() ;
							if(M.cmps(fmove.get("senderSalesID"),bsales.getSnUnit("salesID"))==0){
								strID = bsales.getSnUnit("strID");
							}else{
								// เป็น Visitor (strID,salesID not found)
								strID = "B"+bsales.getSnRec("personID")+"V";
							}
							found = true ;
						}
					}catch(Exception o){
						// not found senderSalesID in mmSales.Str file
						// หาครั้งที่ 2
						System.out.println("getStruct() err: "+o.getMessage()) ;
					}
					
					System.out.println("RteReportMove found: "+fmove.get("senderSalesID")+"\t"+found) ;
					// The previous-month structure file is tried only when BraSales threw. If this
					// also throws, the outer catch logs it and the move is skipped.
					if(!found){strID 	= PersonnelData.getRteStridBySalesID(prestr,fmove.get("senderSalesID"),"B") ; }
//					grade G
					if(fmove.get("senderTabianLapseFlag").charAt(0)=='Y') strID = strID.substring(0,9)+"G";
					// Blanks the whole temp record so fields from the previous row do not carry
					// over.
					_ftemp.set(' ');
					_ftemp.set("unitCode"	,strID);
					_ftemp.set("unitName",fmove.get("senderUnitName"));
					_ftemp.set("policyNo",fmove.get("policyNo"));
					_ftemp.set("status","O");
					_ftemp.set("effective",fmove.get("effectiveCode"));
					_ftemp.insert();
				}catch(Exception ert){
					System.out.println("Error in RteReportMove : search salesID error => "+ ert.getMessage());
				}
			}
			// search by receiverBranch
			fmove.start(2) ;
			// Uses key 2 with the same start key and stops when receiverBranch's first three
			// characters stop matching branch.
			for(boolean yes = fmove.great(branch+salesid+lapseFlag);yes;yes=fmove.next()){	
				if(!M.match(3,branch,0,fmove.get("receiverBranch"),0)) break;
				if((fmove.get("receiverSalesID").trim().length() == 0) || (M.itis(fmove.get("receiverSalesID"),'0'))) continue ;
				String	strID   	= "B00000000X" ;
				// find out from receiverSalesID
				try{
					// Unlike the sender pass there is no previous-month fallback, so a failed
					// receiver lookup drops the move.
					bsales.getBySalesID(fmove.get("receiverSalesID")) ;
					if(bsales.getSnRec("strID").charAt(0) == 'B'){
						strID = bsales.getSnRec("strID");
					}
					else{
						// find ที่กลุ่ม ถ้าไม่เป็นกลุ่ม
						bsales.getStruct() ;
						if(M.cmps(fmove.get("receiverSalesID"),bsales.getSnUnit("salesID"))==0){
							strID = bsales.getSnUnit("strID");
						}else{
							// เป็น Visitor (strID,salesID not found)
							strID = "B"+bsales.getSnRec("personID")+"V";
						}
					}
//					grade G
					if(fmove.get("receiverTabianLapseFlag").charAt(0)=='Y') strID = strID.substring(0,9)+"G";
						_ftemp.set(' ');
						_ftemp.set("unitCode"	,strID);
						_ftemp.set("unitName",fmove.get("receiverUnitName"));
						_ftemp.set("policyNo",fmove.get("policyNo"));
						_ftemp.set("status","I");
						_ftemp.set("effective",fmove.get("effectiveCode"));
						_ftemp.insert();
				}catch(Exception ert){
					System.out.println("Error in RteReportMove : search salesID error => "+ ert.getMessage());
				}
			}
			// Status 1 means rows were copied and 2 means nothing was found.
			if(_ftemp.fileSize() != 0l){
				RteRpt.recToTemp(_ftemp,reportCode) ;
				RteRpt.insertReportStatus(reportNo,reportCode,1) ;
			}else{
				RteRpt.insertReportStatus(reportNo,reportCode,2) ;
			}
		}catch(Exception e){
			System.out.println("ERROR in RteReportMove : "+e.getMessage()) ;
			RteRpt.insertReportStatus(reportNo,reportCode,9) ;
		}finally{
			// Close errors are ignored, so they cannot replace the status already written.
			try{
				fmove.close();
				prestr.close();
			}catch(Exception ec){;}
		}
	}
}
