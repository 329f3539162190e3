/*
 * Moves a sales agent's policies to a new branch, sales ID or tabian flag, driven from the command
 * line. getPolicy scans four policy master files for records filed under the old sales ID and
 * builds one 11-element String array per active policy. changeMaster then handles each array whose
 * branch, sales ID or tabian value differs: it looks the policy up remotely, works out an in-force
 * code, updates the master through a remote logging request, may record a movebenefit row, and
 * writes a move record through insertMove. changeMaster opens the shared file fields that
 * insertMove and closeFile use, so insertMove only works while changeMaster holds them open.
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

public class TransferByPolicy_Fixed{
	
	public static void main(String args[]){
		try
		{
			// Any other argument count prints the usage line and exits with status 0 before any
			// file is opened.
			if(args.length != 9){
				System.out.println("usage : oBranch osalesId nBranch nsalesId ounit nunit empId flag transferDate");
				System.exit(0);
			}
			TransferByPolicy_Fixed TransferByPolicy_Fixe = new TransferByPolicy_Fixed();
			Vector vPolicy = TransferByPolicy_Fixe.getPolicy(args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
			// Any flag other than "U" makes the run a listing only: getPolicy prints what it
			// found, and nothing is written.
			if (args[7].equals("U")){
				// changeMaster returns 0 only when an exception stopped it, and that exception's
				// text is printed here.
				if (TransferByPolicy_Fixe.changeMaster(args[6],vPolicy) == 0)
					System.out.println("Transfer failed : "+TransferByPolicy_Fixe._error_from_transfer);
			}
		}
		catch (Exception e) { e.printStackTrace(System.out); }
	}
	
	/**
	 * Each collected array holds: [0] type letter I/O/W/U, [1] policyNo, [2] old branch, [3] old
	 * sales ID, [4] new branch, [5] new sales ID, [6] old unit, [7] new unit, [8] and [9] the
	 * master's tabianLapseFlag, [10] old unit again. On any exception the result is an empty
	 * Vector.
	 */
	public Vector getPolicy(String oBranch, String oSalesId, String nBranch, String nSalesId,  String oUnit, String nUnit, String empId) 
	{
		Vector vPolicy = new Vector();
		Mrecord pmaster[] = {null, null};
		try
		{
			Record asmast = null;
			String idate = 	DateInfo.sysDate();
			Mrecord f_history = CFile.opens("history@sales");
			asmast = History.getAppointPosition(oSalesId,idate,"B",false,f_history);
			f_history.close();
			String _accDate = DateInfo.calyymmdd(asmast.get("statusDate"),idate);	//Calculate date from statusDate
			// Reads the first two characters of _accDate against "02" and the next two against
			// "00"; e.g. "0205..." gives true (equal, then "05" > "00"), while "0112..." gives
			// false.
			boolean _unitOver2Years = (M.cmps(_accDate.substring(0,2),"02") > 0 ||
																(M.cmps(_accDate.substring(0,2),"02") == 0 && M.cmps(_accDate.substring(2,4),"00") > 0));
			Mrecord fnbapp = CFile.opens("nbapplication@cbranch");
			// Key 3 is the key on which the fnbapp.equal(policyNo) lookup inside the loop runs.
			fnbapp.start(3);

			String pfile[] ={"indmast@mstpolicy","ordmast@mstpolicy","whlmast@mstpolicy","universallife@universal"};
			String ptype[] = {"I","O","W","U"};
			String ff = null;
			int __effective;

			int i =0;
			
			// Slot 0 of pmaster is the only one used; each file is opened, scanned, closed and
			// nulled before the next, so the catch block only has to close slot 0.
			for(int j =0;j < pfile.length;j++)
			{
				pmaster[i] = CFile.opens(pfile[j]);
				pmaster[i].start(3);
				ff = oSalesId;
				// great(ff) moves to the next key after ff, and the scan stops once the first 10
				// characters of salesID no longer match oSalesId. ff is then rebuilt from the
				// current salesID, tabianLapseFlag and policyNo, so the next call moves past this
				// record.
				while (pmaster[i].great(ff) && M.match(10,pmaster[i].get("salesID"),0,oSalesId,0))
				{
					ff = pmaster[i].get("salesID")+pmaster[i].get("tabianLapseFlag")+pmaster[i].get("policyNo");
					String stCode = pmaster[i].get("policyStatus1");
					String stDate = pmaster[i].get("policyStatusDate1");
					// A second status starting with 'D' takes precedence over the first status and
					// its date.
					if (pmaster[i].get("policyStatus2").charAt(0) == 'D') {
						stCode = pmaster[i].get("policyStatus2");
						stDate = pmaster[i].get("policyStatusDate2");
					}
					boolean masterEffective = Effective.isMasterActive(stCode,stDate,pmaster[i].get("effectiveDate"));
					if (masterEffective)
					{
						__effective = 3;
						// Code 3 applies when a new-business application exists for this policy
						// and the first six characters of its payDate equal today's; otherwise
						// Effective.isInforce decides.
						if (fnbapp.equal(pmaster[i].get("policyNo")) && M.match(6,fnbapp.get("payDate"),0,idate,0))
							__effective = 3;
						else
							__effective = Effective.isInforce(ptype[j],pmaster[i].copy(),idate,true);

						String str[] = new String[11];
						str[0] = ptype[j];
						str[1] = pmaster[i].get("policyNo");
						str[2] = oBranch;
						str[3] = oSalesId;								/* oldSaleID */
						str[4] = nBranch;									/* newBranch */
						str[5] = nSalesId;							/* newSales */
						str[6] = oUnit;
						str[7] = nUnit;
						str[8] = pmaster[i].get("tabianLapseFlag");		/* oldTabian */
						str[9] = pmaster[i].get("tabianLapseFlag");		/* newTabian */
						// changeMaster reads this slot as the old unit code, but only when
						// checkorphan is set.
						str[10] = oUnit;
						
						vPolicy.addElement(str);

						System.out.println("salesid="+oSalesId+" mst_branch="+pmaster[i].get("branch")+" tabianLapFlag = "+pmaster[i].get("tabianLapseFlag")+" policyNo="+pmaster[i].get("policyNo")+" policyStatus="+stCode+" _effective="+__effective+" masterEffective="+masterEffective+"  _unitOver2Years  = "+_unitOver2Years);
					}
				}	// while
				pmaster[i].close();
				pmaster[i] = null;
			}	// foreach policy
			fnbapp.close();
			System.out.println(" vPolicy.size() = "+vPolicy.size());
			for(int r=0;r<vPolicy.size();r++){
				String[] str = (String[]) vPolicy.elementAt(r);
				System.out.println(str[0]+"  "+str[1]+" "+str[2]+"  "+str[3]+" "+str[4]+"  "+str[5]+"  "+str[6]+"  "+str[7]+"  "+str[8]+"  "+str[9]+"  "+str[10]);
			}
		}
		catch (Exception e) 
		{ 
			System.out.println(e.getMessage()); 
			e.printStackTrace(System.out);
			// Discarding the partial list makes main pass an empty Vector, so changeMaster changes
			// nothing.
			vPolicy.removeAllElements();
			if (pmaster[0] != null) try { pmaster[0].close(); } catch (Exception ignore) {}
		}
		return vPolicy;
	}
	
	/**
	 * These handles are opened by changeMaster, used by insertMove and released by closeFile.
	 */
	Mrecord _fmove = null;
	Mrecord _fnbapp = null;
	Mrecord _fmben = null;
	Mrecord _fhmben = null;
	Mrecord name = null;
	/**
	 * While this stays false, the movebenefit step is skipped and _oldUnitCode keeps its default.
	 */
	boolean checkorphan = false;
	String _oldUnitCode = "B00000000V";
	
	String _error_from_transfer = "";
	String _date = "";
	
	/**
	 * Returns 1 once every row has been processed and 0 if an exception stopped the run. A policy
	 * the search cannot find is skipped and does not change the return value.
	 */
	public int changeMaster(String empId,Vector policyData) throws Exception
	{
		int tranStatus = 0;
		try
		{
			_date = DateInfo.sysDate();
			Mrecord facc = CFile.opens("accfile@cbranch");
			// Uses the first accfile record's yyyymmdd, or today if there is none. Its first six
			// characters (yyyymm) pick the monthly move file.
			String _accDate = (facc.first())?facc.get("yyyymmdd"):_date;
			facc.close();
			_fmove = CFile.opens("move"+_accDate.substring(0,6)+"@cbranch");
			_fmove.start(1);
			System.out.println("open move"+_accDate.substring(0,6));
			_fnbapp = CFile.opens("nbapplication@cbranch");
			_fmben = CFile.opens("movebenefit@cbranch");
			_fhmben = CFile.opens("hismovebenefit@cbranch");
			name = CFile.opens("name@sales");
			name.start(1);

			for(int i=0; i<policyData.size(); i++) {
				String[] vData = (String[]) policyData.elementAt(i);
				if(checkorphan && vData.length>=11) { 
					_oldUnitCode = vData[10]; 
				}
				
				// A row is processed only if branch, sales ID or tabian differs; a difference only
				// in unit codes is ignored.
				if ((M.cmps(vData[2],vData[4]) != 0) || (M.cmps(vData[3],vData[5]) != 0) ||
					 (M.cmps(vData[8],vData[9]) != 0)) {
					String dueDate = "00000000";
					Record record = null;
					int __effective = 1;
					
					// NB.APPLICATION CASE
					if(!M.numeric(vData[1].substring(0,1)) && !M.numeric(vData[1].substring(1,2)))
						vData[0] = "N";
					
					// A policy number whose first two characters are both non-digits was
					// reclassified as "N" just above. Such a row takes the new-business branch
					// below instead of the remote master search.
					if(!"N".equals(vData[0])) {
						String[] const_search = {vData[0],vData[1]};
						Result res_sea = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[]{"searchmaster","rte.search.master.SearchMasterByPolicyNo",const_search});
						
						// On status 0, the first element is the raw record, decoded with the
						// layout that matches the type letter. For 'I', dueDate is the month after
						// payPeriod's first day.
						if(res_sea.status() == 0) {
							Vector v = (Vector)res_sea.value();
							if (vData[0].charAt(0) == 'I') {
								Rindmast master = new Rindmast();
								master.defineLayout();	master.putBytes((byte[])v.elementAt(0));
								record = master.copy();
								dueDate = DateInfo.nextMonth(record.get("payPeriod")+"01",1);
							}
							else if (vData[0].charAt(0) == 'O') {
								Rordmast master = new Rordmast();
								master.defineLayout();	master.putBytes((byte[])v.elementAt(0));
								record = master.copy();
								dueDate = record.get("dueDate");
							}
							else if (vData[0].charAt(0) == 'W') {
								Rwhlmast master = new Rwhlmast();
								master.defineLayout();	master.putBytes((byte[])v.elementAt(0));
								record = master.copy();
								dueDate = record.get("dueDate");
							}
							else if (vData[0].charAt(0) == 'U') {
								Runiversallife master = new Runiversallife();
								master.setRecord((byte[])v.elementAt(0));
								record = master.copy();
								dueDate = record.get("dueDate");						
							}
						}
						// record stays null when the search fails or the type letter matches none
						// of the four layouts; such a policy is skipped.
						if(record == null){
							System.out.println("SearchMaster not found "+vData[1]+"  "+(String) res_sea.value());
							continue;
						}
						
						if (record.get("payPeriod").startsWith("01")) {
							_fnbapp.start(3);
							if (_fnbapp.equal(record.get("policyNo")) && M.match(6,_fnbapp.get("payDate"),0,_accDate,0))
								__effective = 3;
							else
								__effective = Effective.isInforce(vData[0],record.copy(),_accDate,true);
							// Switches back to key 0, so the new-business lookup by vData[1] on a
							// later row runs on that key rather than key 3.
							_fnbapp.start(0);
						}
						else {
							__effective = Effective.isInforce(vData[0],record.copy(),_accDate,true);
						}
					}
					
					// NB.APPLICATION CASE
					else {
						// A found application gets code 3 if it was paid in the accounting month,
						// 1 if is37Months holds, and 3 otherwise. It gets a move record when unit
						// or tabian differ, is updated in place, and skips the master request and
						// remark.
						if (_fnbapp.equal(vData[1])) {
							_fnbapp.copy();
							int __effective_nb = 3;
							if (M.match(6,_fnbapp.get("payDate"),0,_accDate,0) )
								__effective_nb = 3;
							else if (Effective.is37Months(_fnbapp.get("effectiveDate"),_accDate) )
								__effective_nb = 1;
							else
								__effective_nb = 3;
							if ((M.cmps(vData[6],vData[7]) != 0) || (M.cmps(vData[8],vData[9]) != 0))
								insertMove(_fmove,vData,__effective_nb);
							if (M.cmps(vData[3],vData[5]) != 0)
								_fnbapp.set("salesID",vData[5]);
							if (M.cmps(vData[8],vData[9]) != 0)
								_fnbapp.set("tabianLapseFlag",vData[9]);
							_fnbapp.update();
							continue;
						}
					}

					/* check for movebenefit */
					if (checkorphan) {
						boolean isOrphanTabian = false;
						String moveType = " ";
						String payDate = DateInfo.nextMonth(DateInfo.sysDate(),-4);
						// An old unit code of 10 characters, whose middle eight are not all '0'
						// and which ends in 'C', gives move type "B".
						if (_oldUnitCode.length() == 10 && !M.itis(_oldUnitCode.substring(1,9),'0') &&
								_oldUnitCode.charAt(9) == 'C') {
							moveType = "B";
							isOrphanTabian = true;
						}
						else {
							if ((M.cmps(vData[6],vData[7]) != 0) ||
								  (M.cmps(vData[8],vData[9]) != 0))
								isOrphanTabian = (M.itis(dueDate,'0') || M.cmps(dueDate,payDate) >= 0) ? false : true;
							if (isOrphanTabian) moveType = "O";
						}

						// Only a sales ID change writes movebenefit rows. An existing row not of
						// type 'F' is copied to hismovebenefit, deleted and replaced; an existing
						// 'F' row is left alone and no new row is written.
						if (isOrphanTabian && M.cmps(vData[3],vData[5]) != 0) {
							boolean benefit = _fmben.equal(record.get("policyNo"));
							if (benefit && _fmben.get("moveType").charAt(0) != 'F') {
								_fhmben.set(' ');
								_fhmben.set("policyNo",_fmben.get("policyNo"));
								_fhmben.set("hisDate",DateInfo.sysDate());
								_fhmben.set("oldSalesID",_fmben.get("oldSalesID"));
								_fhmben.set("newSalesID",_fmben.get("newSalesID"));
								_fhmben.set("moveType",_fmben.get("moveType"));
								_fhmben.set("rpNo",_fmben.get("rpNo"));
								_fhmben.set("sysDate",_fmben.get("sysDate"));
								_fhmben.set("reserve",_fmben.get("reserve"));
								_fhmben.insert();
								_fmben.delete();
							}
							if (!benefit || (benefit && _fmben.get("moveType").charAt(0) != 'F')) {
								_fmben.set(' ');
								_fmben.set("policyNo",record.get("policyNo"));
								_fmben.set("oldSalesID",vData[3]);
								_fmben.set("newSalesID",vData[5]);
								_fmben.set("moveType",moveType);
								_fmben.set("rpNo","000000000000");
								_fmben.set("sysDate","00000000");
								_fmben.set("reserve",record.get("policyStatus1"));
								_fmben.insert();
							}
						}
					}
					
					/* call ProcessMasterAndLog */
					String moveRemark = "";
					// Any letter other than I, O, W or U selects the new-business file.
					String mastType = (vData[0].charAt(0) == 'I')? "indmast@mstpolicy" :
														(vData[0].charAt(0) == 'O')?"ordmast@mstpolicy" :
														(vData[0].charAt(0) == 'W')?"whlmast@mstpolicy" :
														(vData[0].charAt(0) == 'U')?"universallife@universal" : "nbapplication@cbranch";

					String[] search = {vData[0],vData[1],vData[1],"C"};
					
					Vector vModify = new Vector();
					// vModify collects field/value pairs only for fields that changed. A branch
					// change also builds a remark from both branch names and the formatted current
					// date.
					if (M.cmps(vData[2],vData[4]) != 0) {
						vModify.addElement(new String[] {"branch",vData[4]});	/* newBranch */
						
						String branchFrom = Branch.getBranchName(vData[2]);
						String branchTo	= Branch.getBranchName(vData[4]);
						moveRemark = M.stou("\u00e2\u00cd\u00b9\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a8\u00d2\u00a1\u00ca\u00d2\u00a2\u00d2") + branchFrom + M.stou("\u00e4\u00bb\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00ca\u00d2\u00a2\u00d2")
															+ branchTo + M.stou(" \u00e0\u00c1\u00d7\u00e8\u00cd")
															+ DateInfo.formatDate(5,_date);
					}
					if (M.cmps(vData[3],vData[5]) != 0) {
						vModify.addElement(new String[] {"salesID",vData[5]});
					}
					if (M.cmps(vData[8],vData[9]) != 0) {
						vModify.addElement(new String[] {"tabianLapseFlag",vData[9]});
					}
					
					if (!vModify.isEmpty()) {
						Object[]  paramsMst = new Object[6];
						paramsMst[0] = mastType;
						paramsMst[1] = search;
						paramsMst[2] = "U";
						paramsMst[3] = vModify;
						paramsMst[4] = empId;
						paramsMst[5] = "A";	//mode

						Result result = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[]{"searchmaster","rte.search.master.log.ProcessMasterAndLog",paramsMst});
					
						// The remark and move record are written only after the master update
						// succeeds. On failure the returned message is printed and the move is
						// skipped.
						if (result.status() == 0){
							//insert remark
							if(moveRemark.trim().length()>0) {
								System.out.println("Insert Remark");
								Vector aa = new Vector();
								aa.addElement(moveRemark);
								Result res_1 = PublicRte.getClientResult("blmaster","rte.bl.master.RemarkFromTransaction",new Object[]{record.get("policyNo"),"01",aa});
								if(res_1.status() != 0) { System.out.println("Insert Remark Fail : Policy No. = "+record.get("policyNo")); }
							}
							
							System.out.println("Before insert move ....................");
							/* call move function */
							if ((M.cmps(vData[6],vData[7]) != 0) || (M.cmps(vData[8],vData[9]) != 0)) {
								insertMove(_fmove, vData, __effective);
							}
							System.out.println ("insert ProcessMasterAndLog "+ vData[1] +"  and move file pass.");							
						}
						else {
							System.out.println ("ProcessMasterAndLog "+ vData[1] +"  "+ (String) result.value());
						}
					}
					else { /* call move function */
						System.out.println("Before insert move ....................");
						if ((M.cmps(vData[6],vData[7]) != 0) || (M.cmps(vData[8],vData[9]) != 0)) {
							insertMove(_fmove, vData, __effective);
						}
					}
				}
				
			}
			// Reached only after every row has been handled.
			tranStatus++;
			closeFile();
		}
		catch (Exception e) {
			_error_from_transfer = e.toString();
			closeFile();
		}
		return tranStatus;
	}
	
	public void closeFile() {
		// All closes run inside one try, so an exception from any close stops the ones after it.
		try {
			_fmove.close();
			_fnbapp.close();
			_fmben.close();
			_fhmben.close();
			name.close();
		}
		catch(Exception ignore) {}
	}
	
	/**
	 * Scans the existing move rows for this policyNo. If one already has the same sender and
	 * receiver branch and sales ID, it returns false without writing; otherwise it returns the
	 * result of insert.
	 */
	boolean insertMove(Mrecord fmove, String[] vData, int effective) { // fmove = _fmove
		boolean already = true;
		for (boolean yes = fmove.equal(vData[1]); yes && M.cmps(vData[1],fmove.get("policyNo")) == 0; yes = fmove.next()) {
			if (M.cmps(fmove.get("senderBranch"),vData[2]) == 0 && M.cmps(fmove.get("senderSalesID"),vData[3]) == 0 && 
					M.cmps(fmove.get("receiverBranch"),vData[4]) == 0 && M.cmps(fmove.get("receiverSalesID"),vData[5]) == 0) {
				already = false;
				break;
			}
		}
		if (!already) return already;

		BraSales bra = new BraSales();
		fmove.set(' ');
		fmove.set("senderBranch",vData[2]);
		fmove.set("senderSalesID",vData[3]); //old sales id
		fmove.set("senderTabianLapseFlag",vData[8]);
		try {
			// Both sender name fields get the old agent's own name. A failed lookup is printed,
			// and the record is still written.
			if (name.equal(vData[3])) {
				fmove.set("senderUnitName",name.get("firstName").trim()+" "+name.get("lastName").trim());
				fmove.set("senderDivisionName",name.get("firstName").trim()+" "+name.get("lastName").trim());
			}
		} catch (Exception e2) { 
			e2.printStackTrace(System.out);
		}
		fmove.set("receiverBranch",vData[4]);
		fmove.set("receiverSalesID",vData[5]); //new sales
		fmove.set("receiverTabianLapseFlag",vData[9]);
		try {
			bra.getBySalesID(vData[5]);
			bra.getStruct();
			// A receiver strID of 10 characters ending in 'C' forces the tabian to "N", also in
			// vData[9]. changeMaster's new-business branch reads vData[9] after this call, so the
			// application's tabianLapseFlag then becomes "N".
			if (bra.getSnRec("strID").length() == 10 && bra.getSnRec("strID").charAt(9) == 'C') {
				vData[9] = "N";
				fmove.set("receiverTabianLapseFlag",vData[9]);
			}
			// For a strID starting with 'A', when the new sales ID differs from the old unit, the
			// receiver sales ID is replaced by the unit's salesID.
			if (bra.getSnRec("strID").charAt(0) == 'A' && M.cmps(vData[5],vData[6]) != 0) {
				fmove.set("receiverSalesID",bra.getSnUnit("salesID"));
			}
			if (M.cmps(vData[5],vData[6]) == 0) fmove.set("receiverUnitName",bra.getSnRec("firstName").trim()+" "+bra.getSnRec("lastName").trim());
			else fmove.set("receiverUnitName",bra.getSnUnit("firstName").trim()+" "+bra.getSnUnit("lastName").trim());
			fmove.set("receiverDivisionName",bra.getSnDivision("firstName").trim()+" "+bra.getSnDivision("lastName").trim());
		} catch (Exception e2) { 
			e2.printStackTrace(System.out);
		}
		fmove.set("policyNo",vData[1]);
		fmove.set("moveDate",_date);
		fmove.set("typeOfPolicy",vData[0]);
		// Codes of 2 or less are marked "*": code 1 from the 37-month check gives "*", code 3
		// gives a blank.
		fmove.set("effectiveCode",(effective <= 2) ? "*" : " ");
		fmove.set("moveStatus","M");
		return fmove.insert();
	}

}
