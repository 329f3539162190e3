/*
 * Writes a check file for one branch, month and set of receipt statuses, drawn from the irctrl,
 * orctrl and ulrctrl control files. It keeps receipts whose sysDate falls in either of two date
 * ranges and fills each row from the matching policy master. Status "W" receipts are first tested
 * against a second cursor on the same file and may be left out. Afterwards the branch's entry in
 * the yearly checkcontrol file is marked prepare "Y". The Result code is 0 on success, or 1 with
 * the exception message on failure.
 */
package rte.bl.branch.checkbra.base;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteReceiptStatus implements Task 
{
	public Result execute(Object  obj)	{
		
		// obj must be a String[] of at least seven entries: branch, status letters, yyyymm, and
		// two from/to date pairs. yyyymm needs six characters for the substrings below.
		String [] arg = (String [])obj;

		String branch     = arg[0];
		String status     = arg[1];
		String yyyymm     = arg[2];
		String frDate     = arg[3];
		String toDate     = arg[4];
		String frDiffDate = arg[5];
		String toDiffDate = arg[6];
		
		// Code 2 is only the starting value; it is replaced by 0 or 1 before returning.
		Result rst = new Result("Start RteReceiptStatus.",2);
		Mrecord checkrp = null, sum = null, indmast = null, ordmast = null, ulmast = null, ircontrol = null, ircontrol1 = null;
		
		try{
			String statusno = "";
			// Only the first status letter selects statusno, which names the check file and keys
			// checkcontrol; status "GW" gives A04 even though both letters are scanned.
			if(status.charAt(0)=='C') statusno = "A03";
			else if(status.charAt(0)=='G') statusno = "A04";
			else if(status.charAt(0)=='Z') statusno = "A05";
			else if(status.charAt(0)=='R') statusno = "A06";
			else if(status.charAt(0)=='W') statusno = "A07";
			else statusno = "A09";
			
			// The file name is made of the first four characters of yyyymm, statusno, branch, then
			// the last two characters of yyyymm.
			CFile.build("checkrp" + yyyymm.substring(0,4) + "" + statusno + "" + branch +""+ yyyymm.substring(4,6)+"@cbranch");
			checkrp = CFile.opens("checkrp" + yyyymm.substring(0,4) + "" + statusno + "" + branch +""+ yyyymm.substring(4,6)+"@cbranch");
			
			sum = CFile.opens("checkcontrol" + yyyymm.substring(0,4)+"@cbranch");
			
			indmast = CFile.opens("indmast@mstpolicy");
			ordmast = CFile.opens("ordmast@mstpolicy");
			ulmast  = CFile.opens("universallife@universal");
			
			// filename and temp are parallel: index a picks both the control file and its type
			// letter, and control files that are absent are skipped.
			String filename[]={"irctrl@receipt","orctrl@receipt","ulrctrl@universal"};
			String temp[]     ={"I","O","U"};

			for(int a=0;a<filename.length;a++){
				
				if(CFile.isFileExist(filename[a])){
					
					// Two cursors open on one file: ircontrol walks index 3 by status and branch,
					// and ircontrol1 is positioned on index 1 by policyNo plus payPeriod for the W
					// check.
					ircontrol = CFile.opens(filename[a]);
					ircontrol1 = CFile.opens(filename[a]);
					
						ircontrol.start(3);
						ircontrol1.start(1);
					
						for(int b=0;b<status.length();b++){

							// Each status letter is scanned separately, from the first key at or
							// above letter+branch until currentStatus or submitBranch stops
							// matching.
							for(boolean eof=ircontrol.great(status.substring(b,b+1)+branch);
									eof && M.cmps(ircontrol.get("currentStatus"),status.substring(b,b+1))==0
									&& M.cmps(ircontrol.get("submitBranch"),branch)==0;
									eof=ircontrol.next()){

								// Kept when sysDate lies within frDate..toDate or
								// frDiffDate..toDiffDate, both ends inclusive under M.cmps.
								if((M.cmps(ircontrol.get("sysDate"),frDate)>=0 && M.cmps(ircontrol.get("sysDate"),toDate)<=0 )
								|| (M.cmps(ircontrol.get("sysDate"),frDiffDate)>=0 && M.cmps(ircontrol.get("sysDate"),toDiffDate)<=0)){

									checkrp.set(' ');

									Record temp2 = null;
									
									if(temp[a].charAt(0)=='I'){
										if(indmast.equal(ircontrol.get("policyNo"))){
											temp2=indmast.copy();
										}
									}
									else if(temp[a].charAt(0)=='O'){
										if(ordmast.equal(ircontrol.get("policyNo"))){
											temp2=ordmast.copy();
										}
									}
									else if(ulmast.equal(ircontrol.get("policyNo"))){
										temp2=ulmast.copy();	
									}
					
									 // "N" when requestDate passes M.itis with '0', otherwise "S".
									 String req =	M.itis(ircontrol.get("requestDate"),'0')==true
												?"N":"S";
											

								 // When no master is found the row is still written, with the
								 // master fields left blank by set(' ').
								 if(temp2!=null){		
									 
								 	 if(ircontrol.get("currentStatus").charAt(0)=='W'){
										 
										int twice = 0;
										int period = 0;
										int payDate =0;
										int request =0;
										
										if(M.cmps(ircontrol.get("payPeriod"),temp2.get("payPeriod"))<=0) period=1;
										if(temp2.get("payDate").equals(ircontrol.get("sysDate"))) payDate=1;
										
										if(!M.itis(ircontrol.get("requestDate"),'0')
												&& M.cmps(ircontrol.get("requestDate"),ircontrol.get("sysDate"))<=0) request=1;
									
										// twice is set by any receipt for the same policyNo and
										// payPeriod with status B or P and a submitBranch of "000"
										// or one passing M.match with "93".
										boolean cond = ircontrol1.equalGreat(ircontrol.get("policyNo")+ircontrol.get("payPeriod"));
										
										while(cond && (ircontrol1.get("policyNo")+ircontrol1.get("payPeriod")).equals(ircontrol.get("policyNo")+ircontrol.get("payPeriod"))){
											if("BP".indexOf(ircontrol1.get("currentStatus"))>=0 && (ircontrol1.get("submitBranch").equals("000") || M.match(2,ircontrol1.get("submitBranch"),0,"93",0))){
												twice = 1;
												break;
											}	
											cond = ircontrol1.next();
										}
										
										// Because && binds tighter than ||, a W receipt is dropped
										// when period and request both hold together with either
										// twice or payDate.
										if(twice == 1 && period==1 && request ==1 ||
												period==1 && payDate==1 && request ==1 ){
											// receipt not written for this record
											continue;
									
										}else{
									
											checkrp.set("payPeriod",temp2.get("payPeriod"));

											checkrp.set("mstRpNo",temp2.get("rpNo"));

											checkrp.set("payDate",temp2.get("payDate"));

											checkrp.set("currentStatus",temp2.get("policyStatus1"));

										}

								 	}else{

										checkrp.set("payPeriod",temp2.get("payPeriod"));

										checkrp.set("mstRpNo",temp2.get("rpNo"));

										checkrp.set("payDate",temp2.get("payDate"));

										checkrp.set("currentStatus",temp2.get("policyStatus1"));

								 		}

								 }

								 checkrp.set("poltype",temp[a]);

								 checkrp.set("rpNo",ircontrol.get("rpNo"));

								 checkrp.set("policyNo",ircontrol.get("policyNo"));

								 checkrp.set("period",ircontrol.get("payPeriod"));

								 checkrp.set("premium",ircontrol.get("premium"));

								 // Only orctrl and ulrctrl rows take extraPrem from the control
								 // record; irctrl rows get "00000000".
								 if(a>0)checkrp.set("extraPrem",ircontrol.get("extraPrem"));else checkrp.set("extraPrem","00000000");

								 checkrp.set("sysDate",ircontrol.get("sysDate"));

								 checkrp.set("request",req);

								 checkrp.set("check","N");

								 checkrp.insert();

								} //date
							
						  }
						}//loop status in
						// Handles are nulled after closing so the catch block doesn't close them a
						// second time.
						ircontrol.close();
						ircontrol = null;
						ircontrol1.close();
						ircontrol1 = null;
				  
				 	} //fileexist			  

				}//loop filename
			
			// checkcontrol is keyed by branch, the last two characters of yyyymm and statusno; if
			// no entry exists, nothing is marked.
			if(sum.equal(branch+""+yyyymm.substring(4,6)+""+statusno)){
				sum.set("prepare","Y");
				sum.update();
			}
			
			checkrp.close();
			sum.close();
			indmast.close();
			ordmast.close();
			ulmast.close();
			rst = new Result(M.stou("บันทึกข้อมูลเรียบร้อยแล้ว"),0);
			
		}catch(Exception e){
	    	// Every handle still open is closed here; closeQuietly ignores null handles and close
	    	// errors.
	    	rst = new Result(e.getMessage(),1);
			closeQuietly(ircontrol1);
			closeQuietly(ircontrol);
			closeQuietly(checkrp);
			closeQuietly(sum);
			closeQuietly(indmast);
			closeQuietly(ordmast);
			closeQuietly(ulmast);
		}
		return rst;
	}

	private void closeQuietly(Mrecord r) {
		if (r == null) return;
		try {
			r.close();
		} catch (Exception ignore) {
		}
	}
	
}
