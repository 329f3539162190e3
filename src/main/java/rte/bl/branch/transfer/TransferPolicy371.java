/*
 * Moves one salesperson's qualifying policies to a new branch, salesperson, unit and lapse flag,
 * all taken from the command line. main checks for eleven arguments, and getPolicy scans the four
 * master files by the old sales ID, keeping one 11-element String[] row per active, in-force
 * policy with the requested lapse flag. Only when the flag argument is "U" does changeMaster
 * process those rows. For each row it writes an InsertAllMove record, updates the master through
 * the remote blmaster service (or the application record directly), can record orphan benefit
 * moves, and calls insertMove to add a move-file row. changeMaster opens the four Mrecord fields
 * and sets _date, and insertMove and closeFile then use them.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.sales.History;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.support.Effective;

public class TransferPolicy371{

	/**
	 * Set only by main when argument 9 starts with 'C'; it turns on the movebenefit step and the
	 * per-row copy of grp[10] into _oldUnitCode.
	 */
	boolean checkorphan = false;
	/**
	 * Unit code read by the orphan test; with checkorphan on, each row of 11 or more elements
	 * replaces it with grp[10].
	 */
	String _oldUnitCode = "B00000000V";			
	/**
	 * Holds the toString of the exception that stopped changeMaster.
	 */
	String _error_from_transfer = "";
	/**
	 * System date taken at the start of changeMaster; it becomes the moveDate, the last
	 * InsertAllMove field and part of the branch remark.
	 */
	String _date = "00000000";

	/**
	 * Opened by changeMaster, kept open across all rows, and closed by closeFile.
	 */
	Mrecord _fmove  = null;
	Mrecord _fnbapp = null;
	Mrecord _fmben  = null;
	Mrecord _fhmben = null;

	/**
	 * Arguments: 0-5 old branch, old sales ID, new branch, new sales ID, old unit, new unit; 6
	 * employee ID for the master log; 7 "U" to apply changes; 8 old unit code; 9 orphan flag; 10
	 * lapse flag. Without "U" the run only lists the policies it would move.
	 */
	public static void main(String[] args){	
		try{
			if(args.length != 11){
				System.out.println("usage : oBranch osalesId nBranch nsalesId ounit nunit empId flag oldUnit orphanFlag , tabianLapFlag ");
				System.exit( 0 );		    						
			}

			TransferPolicy371 tp = new TransferPolicy371();

			if(args[9].charAt(0) == 'C')     			tp.checkorphan = true;

			System.out.println(" checkorphan = " + tp.checkorphan);

			// args[8] ends up in grp[10] and args[10] is the lapse flag each master record must
			// match.
			Vector vPolicy = tp.getPolicy(args[0],args[1], args[2],args[3],args[4],args[5],args[8],args[10]);

			if(args[7].equals("U"))	tp.changeMaster(args[6],vPolicy);	
		}catch(Exception e){
			e.printStackTrace(System.out);
		}			
	}

	/**
	 * Row layout: [0] type I/O/W/U, [1] policyNo, [2] old branch, [3] old sales ID, [4] new
	 * branch, [5] new sales ID, [6] old unit, [7] new unit, [8] and [9] the master's
	 * tabianLapseFlag, [10] oldUnit. Any exception empties the vector, so the caller gets all rows
	 * or none.
	 */
	public Vector getPolicy(String oBranch,String oSalesId, String nBranch,String nSalesId,String oUnit,String nUnit, String oldUnit,String tabianLapFlag){
		Vector vPolicy = new Vector();
		try{	  		  	
			Mrecord rec = null;
			Mrecord mst = null;							//ข้อมูล Master Record	
			int _effective = 1;

			String sys_date  = DateInfo.sysDate();
			Mrecord histo = CFile.opens("history@sales");	

			// Elapsed time from the appoint position's statusDate to today, as calyymmdd returns
			// it; its first four characters feed _unitOver2Years, which appears in the log line.
			String dInfo  = DateInfo.calyymmdd(History.getAppointPosition(oSalesId, sys_date,"B",false,histo).get("statusDate"),sys_date);				
			histo.close();
			boolean _unitOver2Years = (M.cmps(dInfo.substring(0,2),"02") > 0) 
				|| (M.cmps(dInfo.substring(0,2),"02") == 0 && M.cmps(dInfo.substring(2,4)  ,"00") > 0);

			// Parallel arrays: index inf pairs each master file with the type code that becomes
			// grp[0] and later picks the record layout.
			String[] mstfile = {"indmast@mstpolicy","ordmast@mstpolicy","whlmast@mstpolicy","universallife@universal"};
			String[] typePolicy = {"I","O","W","U"};
			rec = CFile.opens("nbapplication@cbranch");
			rec.start(3);
			boolean nf = false;

			for(int inf = 0 ; inf  < mstfile.length; inf++){
				mst = CFile.opens(mstfile[inf]);
				mst.start(3);

				String tmp = oSalesId;
				// Starts on index 3 after the sales ID and loops while M.match finds the first 10
				// characters of salesID equal to oSalesId.
				boolean ng = mst.great(oSalesId);					
				while (ng && M.match(10, mst.get("salesID"), 0, oSalesId, 0) ){
					// The concatenated key is passed to great() at the end of the loop, so the
					// cursor moves past the current record.
					tmp = mst.get("salesID")+mst.get("tabianLapseFlag")+mst.get("policyNo");
					String policyStatus = mst.get("policyStatus1");
					String policyStatusDate = mst.get("policyStatusDate1");

					// A status2 starting with 'D' overrides status1 and its date.
					if(mst.get("policyStatus2").charAt(0) == 'D'){
						policyStatus = mst.get("policyStatus2");
						policyStatusDate = mst.get("policyStatusDate2");
					}

					boolean _masterEffective = Effective.isMasterActive(policyStatus, policyStatusDate, mst.get("effectiveDate"));

					if(_masterEffective){				 
						_effective = 3;
						// An application whose payDate shares year and month (first six
						// characters) with today counts as in force without calling isInforce.
						if(rec.equal(mst.get("policyNo")) && M.match(6, rec.get("payDate"), 0, sys_date, 0)){
							_effective = 3;
						}else{
							_effective = Effective.isInforce(typePolicy[inf], mst.copy(), sys_date, true);		
						}

						// Because [8] and [9] both start as the same flag, a flag change can only
						// appear later, when insertMove sets [9] to "N".
						if(_effective == 3 && tabianLapFlag.equals(mst.get("tabianLapseFlag"))){					  
							String[] tmppol = {typePolicy[inf],mst.get("policyNo"),oBranch,oSalesId,nBranch,nSalesId,oUnit,nUnit,mst.get("tabianLapseFlag"),mst.get("tabianLapseFlag"),oldUnit};
							vPolicy.addElement(tmppol);	

							System.out.println("salesid="+ oSalesId+" mst_branch="+ mst.get("branch")  +" tabianLapFlag = "+mst.get("tabianLapseFlag")+" policyNo="+mst.get("policyNo")+" policyStatus="+policyStatus+" _effective="+_effective+" masterEffective="+_masterEffective +"  _unitOver2Years  = "+ _unitOver2Years );
						}
					}

					ng = mst.great(tmp);
				}
				mst.close();	  			
			}
			rec.close();
			System.out.println(" vPolicy.size() = " + vPolicy.size());
			for(int i = 0 ; i  < vPolicy.size(); i++){
				String[] tmpppp = (String[])vPolicy.elementAt(i);
				System.out.println(tmpppp[0] +"  "+tmpppp[1] +" "+tmpppp[2]+"  "+tmpppp[3]+" "+tmpppp[4]+"  "+tmpppp[5]+"  "+tmpppp[6]+"  "+tmpppp[7]+"  "+tmpppp[8]+"  "+tmpppp[9]+"  "+tmpppp[10]);
			}

		}catch(Exception e){
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
			vPolicy.removeAllElements();
		}
		return vPolicy;
	}

	/**
	 * Returns 1 once all rows are processed and 0 on an exception, because count is incremented
	 * once after the loop. Rows skipped with continue still count toward success.
	 */
	int changeMaster(String empId,Vector vPolicy) throws Exception{
		int count = 0;
		try{
			String[] grp = null;
			_date = DateInfo.sysDate();

			Mrecord f = CFile.opens("accfile@cbranch");
			String accdate = _date;
			// Takes the accounting date from the first accfile record, or falls back to the system
			// date; its year-month picks the monthly move file and serves as the date for in-force
			// checks.
			if(f.first()) accdate = f.get("yyyymmdd");
			f.close();

			_fmove = CFile.opens("move"+accdate.substring(0,6)+"@cbranch");			
			// insertMove's duplicate scan relies on index 1 being current.
			_fmove.start(1);

			System.out.println("open move"+accdate.substring(0,6));
			_fnbapp = CFile.opens("nbapplication@cbranch");
			_fmben  = CFile.opens("movebenefit@cbranch");
			_fhmben = CFile.opens("hismovebenefit@cbranch");

			InsertAllMove insertall = new InsertAllMove(accdate.substring(0,6));
			for(int i = 0 ; i  < vPolicy.size(); i++){
				grp =(String[])vPolicy.elementAt(i);
				if(checkorphan && grp.length >= 11){ _oldUnitCode = grp[10];}

				String[] tmpStr = insertall.getStruct2(grp[3],grp[2]);

				// Layout: old branch, struct2[0], old sales ID, old-unit struct[1], old unit, old
				// flag, new branch, new-sales struct[0], new sales ID, new-unit struct[1], new
				// unit, new flag, policyNo, _date. It is written for every row before the change
				// test.
				String[] strn = {grp[2],tmpStr[0],grp[3],"",grp[6],grp[8],grp[4],"",grp[5],"",grp[7],grp[9],grp[1],_date};
				strn[3] = insertall.getStruct(strn[4])[1];
				strn[7] = insertall.getStruct(strn[8])[0];
				strn[9] = insertall.getStruct(strn[10])[1];

				insertall.insertAllMove(strn);

				// A change only to the unit gets the InsertAllMove record and nothing else.
				if( (M.cmps(grp[2],grp[4]) != 0) || (M.cmps(grp[3] , grp[5]) != 0) || (M.cmps(grp[8],grp[9]) != 0)){
					String policyNo=grp[1];				
					int _effective = 1;
					Record result=null;
					String nextDue = "00000000";
					Vector vMaster = null;

					// A policy number whose first two characters are both non-numeric is handled
					// as an application: "N" sends it into the application branch.
					if(!M.numeric(policyNo.substring(0,1)) && !M.numeric(policyNo.substring(1,2))) {
						grp[0] = "N";							
					}

					if(grp[0] != "N"){	
						String[] strg = {grp[0],policyNo};					
						// Looks up the master by type and number; the first vector element holds
						// the raw bytes for the matching layout.
						Result rs2 = PublicRte.getResult("blmaster", 
							"rte.ForwardRequest", 
							new Object[]{"searchmaster","rte.search.master.SearchMasterByPolicyNo",strg});	
						if(rs2.status() == 0){
							vMaster = (Vector)rs2.value();
							if(grp[0].charAt(0) == 'I'){
								Rindmast tempRec = new Rindmast();
								tempRec.defineLayout();
								tempRec.putBytes((byte[])vMaster.elementAt(0));
								result=tempRec.copy();
                                        					// Individual policies take next due as one month
                                        					// after day 01 of payPeriod; the other types read
                                        					// dueDate.
                                        					nextDue = DateInfo.nextMonth(result.get("payPeriod")+"01",1);
							}else if (grp[0].charAt(0) == 'O'){										
								Rordmast tempRec = new Rordmast();
								tempRec.defineLayout();
								tempRec.putBytes((byte[])vMaster.elementAt(0));
								result=tempRec.copy();
              							nextDue = result.get("dueDate");
							}else if (grp[0].charAt(0) == 'W'){
								Rwhlmast tempRec = new Rwhlmast();
								tempRec.defineLayout();
								tempRec.putBytes((byte[])vMaster.elementAt(0));
								result=tempRec.copy();
								nextDue = result.get("dueDate");																
							}else if (grp[0].charAt(0) == 'U'){
								Runiversallife tempRec = new Runiversallife();
								tempRec.setRecord((byte[])vMaster.elementAt(0));
								result = tempRec.copy(); 
								nextDue = result.get("dueDate");
							}
						}

						// result stays null when the lookup fails or the type matches no layout,
						// and the row is skipped.
						if(result == null){
							System.out.println("SearchMaster not found "+policyNo+ "  "+(String)rs2.value());
							continue;
						}	

						if(result.get("payPeriod").startsWith("01")){			  					
							// Index 0 is restored afterwards because the application branch of
							// later rows calls equal(policyNo) without choosing an index.
							_fnbapp.start(3); 
							if(_fnbapp.equal(result.get("policyNo")) && M.match(6, _fnbapp.get("payDate"), 0, accdate, 0)){
								_effective = 3;
							}else{
								_effective = Effective.isInforce(grp[0], result.copy(), accdate, true);
							}							
							_fnbapp.start(0);
						}else{								
							_effective = Effective.isInforce(grp[0], result.copy(), accdate, true);
						}				

					}else{
						// An application found here gets its own move row and an in-place update;
						// found or not, the row then skips orphan handling and the master update.
						if(_fnbapp.equal(policyNo)){
							Record r = _fnbapp.copy();

							boolean nbunitOver2yrs = true;
							// Paid in the accounting month gives 3; otherwise is37Months true
							// gives 1, so the move row gets effectiveCode "*".
							if(M.match(6,  r.get("payDate"), 0, accdate, 0)) {
								_effective =  3;
								nbunitOver2yrs = false;
							}else{
								nbunitOver2yrs = Effective.is37Months(r.get("effectiveDate"), accdate);
								_effective = nbunitOver2yrs?1:3;
							}


							// insertMove may set grp[9] to "N", which then makes the flag check
							// below differ and writes "N" into the application.
							if((M.cmps(grp[6],grp[7]) != 0) || (M.cmps(grp[8] , grp[9]) != 0)){
								insertMove(_fmove,grp,_effective);
							}

							if(M.cmps(grp[3], grp[5]) != 0) _fnbapp.set("salesID", grp[5]);
							if(M.cmps(grp[8], grp[9]) != 0) _fnbapp.set("tabianLapseFlag",grp[9]);
							_fnbapp.update();
							continue;
						}
						System.out.println("Application not found "+policyNo);
						continue;
					}

					if(checkorphan){
						int checkorphan_ = 0;
						String typeInsertMovebenefit  = " ";
						// The cutoff is four months before the system date.
						String pastDueForTwoMonth = DateInfo.nextMonth(DateInfo.sysDate(),-4);

						final int _IN_BULK = 1;
						final int _ON_NEXT = 0;

						// A 10-character old unit code ending in 'C', with middle characters not
						// all '0', marks the row bulk type "B". Otherwise the row is bulk type "O"
						// only if the unit or flag changed and nextDue is set and earlier than the
						// cutoff.
						if( _oldUnitCode.length() == 10 && !M.itis(_oldUnitCode.substring(1,9),'0') && _oldUnitCode.charAt(9) == 'C'){    //oldUnitOrphan
							typeInsertMovebenefit = "B";
							checkorphan_ = _IN_BULK;
						}else{
							if( (M.cmps(grp[6],grp[7]) != 0) || (M.cmps(grp[8],grp[9]) != 0) ){
								checkorphan_ = (!M.itis(nextDue,'0') && M.cmps(nextDue,pastDueForTwoMonth) < 0)?_IN_BULK:_ON_NEXT;	
							}
							if(checkorphan_ != _ON_NEXT){
								typeInsertMovebenefit = "O";
							}
						}

						if(checkorphan_ != _ON_NEXT){
							// Benefit rows are written only when the sales ID changes.
							if(M.cmps(grp[3] , grp[5]) != 0){								
								boolean isDupBen = _fmben.equal(result.get("policyNo"));

								// An existing row not of type 'F' is copied to hismovebenefit with
								// today's hisDate and then deleted, so the new row replaces it. An
								// 'F' row is kept and no new row is added.
								if(isDupBen && _fmben.get("moveType").charAt(0) != 'F'){
									_fhmben.set(' '); 
									_fhmben.set("policyNo" , _fmben.get("policyNo"));
									_fhmben.set("hisDate", DateInfo.sysDate());
									_fhmben.set("oldSalesID",_fmben.get("oldSalesID"));
									_fhmben.set("newSalesID",_fmben.get("newSalesID"));
									_fhmben.set("moveType",_fmben.get("moveType"));
									_fhmben.set("rpNo",_fmben.get("rpNo"));
									_fhmben.set("sysDate",_fmben.get("sysDate"));
									_fhmben.set("reserve",_fmben.get("reserve"));
									_fhmben.insert();
									_fmben.delete();
								}							

								if(isDupBen && (_fmben.get("moveType").charAt(0) == 'F')){
								}else{
									// Fields not set here stay blank; rpNo and sysDate are
									// zero-filled and reserve keeps policyStatus1.
									_fmben.set(' ');
									_fmben.set("policyNo", result.get("policyNo") );
									_fmben.set("oldSalesID", grp[3]);
									_fmben.set("newSalesID", grp[5]);
									_fmben.set("moveType", typeInsertMovebenefit);
									_fmben.set("rpNo", "000000000000");					
									_fmben.set("sysDate","00000000");
									_fmben.set("reserve",result.get("policyStatus1"));
									_fmben.insert();
								}
							}
						}
					}

					//	----------------------------------------------------------------------------------------------------------------------------------
					//	Update Master File						
					//	----------------------------------------------------------------------------------------------------------------------------------					
					String remark = "" ;
					String masterfile   = 
						grp[0].charAt(0) == 'I'?"indmast@mstpolicy":
						grp[0].charAt(0) == 'O'?"ordmast@mstpolicy":
						grp[0].charAt(0) == 'W'?"whlmast@mstpolicy":
						grp[0].charAt(0) == 'U'?"universallife@universal":"nbapplication@cbranch";

					String[] policykey = {grp[0],grp[1],grp[1],"C"};

					Vector chng = new Vector();


					// A branch change also builds a remark from fixed text, both branch names and
					// the formatted _date.
					if(M.cmps(grp[2],grp[4]) != 0){						
						chng.addElement(new String[] {"branch",grp[4]});
						String _oBranchName = Branch.getBranchName(grp[2]);
						String _nBranchName = Branch.getBranchName(grp[4]);						
						remark = M.stou("\u00e2\u00cd\u00b9\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a8\u00d2\u00a1\u00ca\u00d2\u00a2\u00d2") + _oBranchName + M.stou("\u00e4\u00bb\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00ca\u00d2\u00a2\u00d2") + _nBranchName +  M.stou(" \u00e0\u00c1\u00d7\u00e8\u00cd") + DateInfo.formatDate(5,_date);					
					}

					if(M.cmps(grp[3],grp[5]) != 0){
						chng.addElement(new String[]{"salesID",grp[5]});
					}

					if(M.cmps(grp[8],grp[9]) != 0){
						chng.addElement(new String[]{"tabianLapseFlag",grp[9]});
					}				

					// Request: file, key, "U", field/value pairs, employee ID, "A".
					Object[] userProfile = {masterfile,policykey,"U",chng,empId,"A"};

					if(!chng.isEmpty()){
						Result rs1 = PublicRte.getResult("blmaster",
							"rte.ForwardRequest",
							new Object[]{"searchmaster","rte.search.master.log.ProcessMasterAndLog",userProfile});
						// The remark and move row are written only after the update succeeds; on
						// failure the returned value is logged.
						if(rs1.status() == 0){

							if(remark.trim().length() > 0){
								System.out.println("Insert Remark");
								Vector ref = new Vector();
								ref.addElement (remark);
								// The remark goes against the policy with code "01"; a failure is
								// only logged.
								if(PublicRte.getClientResult("blmaster", "rte.bl.master.RemarkFromTransaction", new Object[] { result.get("policyNo"), "01", ref }).status() != 0) System.out.println("Insert Remark Fail : Policy No. = " + result.get("policyNo"));
							}

							//	-------------------------------------------------------------------------------------------------------------------------------
							//	Insert move file
							//	-------------------------------------------------------------------------------------------------------------------------------							
							System.out.println("Before insert move ....................");
							if( (M.cmps(grp[6],grp[7]) != 0 ) || (M.cmps(grp[8] , grp[9]) != 0) ){ 					
								insertMove(_fmove,grp,_effective);
							}
							System.out.println("insert ProcessMasterAndLog "+policyNo+"  and move file pass.");					
						}else{
							System.out.println("ProcessMasterAndLog "+policyNo + "  "+(String)rs1.value());
						}
					}else{
						System.out.println("Before insert move ....................");
						if( (M.cmps(grp[6],grp[7]) != 0 ) || (M.cmps(grp[8] , grp[9]) != 0) ){ 	
							insertMove(_fmove,grp,_effective);
						}
					}
				}
			}

			count++;
			closeFile();	
		}catch(Exception e){	
			_error_from_transfer = e.toString();
			e.printStackTrace(System.out);
			closeFile();
		}
		return count;
	}

	/**
	 * Closes the files in order and ignores exceptions, so a failing close leaves the files after
	 * it open.
	 */
	public void closeFile(){
		try{
			_fmove.close();
			_fnbapp.close();
			_fmben.close();
			_fhmben.close();
		}catch(Exception e){

		}	
	}

	/**
	 * Adds at most one move row per policy and sender/receiver pair. It returns false without
	 * writing when a matching row exists, otherwise the insert result; istr uses the getPolicy row
	 * layout.
	 */
	boolean insertMove( Mrecord fmove,String[] istr,int effectiveFlag){

		boolean canInsert = true;
		boolean ng = fmove.equal(istr[1]);
		// Scans every move row with this policyNo on index 1; next() runs inside the loop body.
		while (ng && M.cmps(istr[1], fmove.get("policyNo")) == 0){
			if (M.cmps(fmove.get("senderBranch"), istr[2])==0 && 
				M.cmps(fmove.get("senderSalesID"),   istr[3]) ==0 && 
				M.cmps(fmove.get("receiverBranch"), istr[4])==0 && 
				M.cmps(fmove.get("receiverSalesID"),   istr[5]) ==0 ) {
				canInsert = false;
				break;}
				ng = fmove.next();
			}

			if(canInsert == false) return canInsert;

			BraSales sales = new BraSales();

			fmove.set(' ');
			fmove.set("senderBranch"          ,istr[2]);
			fmove.set("senderSalesID"         ,istr[3]);
			fmove.set("senderTabianLapseFlag" ,istr[8]);

			try{						
				// A failed lookup leaves the sender fields as set so far, and the exception is
				// dropped.
				sales.getBySalesID(istr[3]);
				sales.getStruct();
				// A sender whose strID starts with 'A' is recorded under the unit's salesID.
				if( sales.getSnRec("strID").charAt(0) == 'A'){
					fmove.set("senderSalesID", sales.getSnUnit("salesID"));
				}

				fmove.set("senderUnitName"        ,sales.getSnUnit ("firstName").trim() + " " + sales.getSnUnit("lastName").trim());
				fmove.set("senderDivisionName"    ,sales.getSnDivision("firstName").trim() + " " + sales.getSnDivision("lastName").trim());
			}catch(Exception e){			}

			fmove.set("receiverBranch"        ,istr[4]);
			fmove.set("receiverSalesID"       ,istr[5]);

			// sales still holds the sender here. A 10-character sender strID ending in 'C' forces
			// the receiver flag to "N" in the caller's array.
			if(sales.getSnRec("strID").length() == 10 &&  sales.getSnRec("strID").charAt(9) == 'C'){ istr[9]="N";	}

			fmove.set("receiverTabianLapseFlag",istr[9]);

			try{
				sales.getBySalesID(istr[5]);
				sales.getStruct();
				if( sales.getSnRec("strID").charAt(0) == 'A' && M.cmps(istr[5], istr[6]) != 0){
					fmove.set("receiverSalesID", sales.getSnUnit("salesID"));
				}
				// When the new sales ID equals the new unit, names come from the sales record
				// itself; otherwise from its unit.
				if( M.cmps(istr[5], istr[6]) == 0) {
					fmove.set("receiverUnitName"      ,sales.getSnRec("firstName").trim()  + " " + sales.getSnRec("lastName").trim());
				}else{
					fmove.set("receiverUnitName"      ,sales.getSnUnit("firstName").trim()  + " " + sales.getSnUnit("lastName").trim());
				}
				fmove.set("receiverDivisionName"  ,sales.getSnDivision("firstName").trim() + " " + sales.getSnDivision("lastName").trim());
			}catch(Exception e){			}

			fmove.set("policyNo"			,istr[1]);
			fmove.set("moveDate"			,_date);
			fmove.set("typeOfPolicy"		,istr[0]);
			// _effective 1 or 2 gives "*"; 3 gives a blank, so an application that is37Months
			// marks as old is flagged.
			fmove.set("effectiveCode"		,effectiveFlag <= 2?"*":" ");
			fmove.set("moveStatus"			,"M");

		return fmove.insert();
	}
}
