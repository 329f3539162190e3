/*
 * Transfers a batch of policies to another branch, sales ID or lapse flag, and records each move.
 * execute unpacks the employee ID, the vector of transfer rows and an optional mode flag, then
 * hands them to changeMaster. changeMaster opens the branch files for the accounting month and
 * walks the rows in order: it writes an all-move record for each row, loads the policy master or
 * application, works out an effective code, optionally records an orphan benefit move, and applies
 * the changes through a forwarded master-update service or the unit-link helpers. insertMove
 * appends a move row unless a row with the same sender and receiver already exists for that
 * policy. The open file handles are shared fields, so changeMaster opens them before insertMove
 * uses them and closeFile releases them.
 */
package rte.bl.branch.transfer;

import java.util.ArrayList;
import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.support.Effective;

public class TransferByPolicy implements Task {
    /**
     * Set by execute when the mode argument starts with 'C', and it turns on the orphan benefit
     * step in changeMaster; nothing in this class sets it back to false.
     */
    boolean checkorphan=false;
    /**
     * A ten-character value whose last character is 'C' and whose middle eight characters are not
     * all '0' makes the row a unit-code orphan move of type "B".
     */
    String _oldUnitCode="B00000000V";
    /**
     * Holds the toString of the exception caught in changeMaster.
     */
    String _error_from_transfer="";
   /**
     *  par 0  empID
     *  par 1  Vector of String[] [typeOfPolicy, policyno, senderBranch, senderSalesID, receiverBranch, receiverSalesID,
     *                 sales ID for the sender unit code, sales ID for the receiver unit code,
     *                 senderTabianLapseFlag, receiverTabianLapseFlag, oldUnitCode (optional) ]
     *  par 2  "*" N= normal, C=orphan(when insert orphan set _oldUnitCode)
     */
  @SuppressWarnings("unchecked")
  public Result execute(Object param) {
        Result _result = new Result("Transfer fail.",2);
        try {
            // param must be an Object[] holding the employee ID and a Vector of String[] rows;
            // anything else throws a ClassCastException, which the catch below turns into status
            // -1.
            Object[] _par = (Object[])param;
            String _empID = (String)_par[0];
            Vector _vpolicy = (Vector)_par[1];
            // The mode is read only when a third element exists; an empty mode string throws from
            // charAt and ends in the catch below.
            if(_par.length >= 3  &&  ((String)_par[2]).charAt(0) == 'C')
               checkorphan=true;
            // changeMaster returns 1 after the loop over all rows finishes, and 0 if it caught an
            // exception along the way.
            int _step = changeMaster( _empID, _vpolicy );

            // Status is 0 with value 1 when every row was processed, and 2 with value 0 when
            // changeMaster caught an exception.
            if ( _step == 1 )
                _result = new Result( new Integer(_step), 0);
            else 
                _result = new Result( new Integer(_step), 2);
        }
        catch ( Exception e ) {
                _result = new Result( e.getMessage(), -1 );
        }
        return _result;
    }

    /**
     * Move date stamped into every move and all-move row; changeMaster resets it to the system
     * date when it starts, so a date set earlier through setMoveDate does not reach those rows.
     */
    String _date = "00000000";
    void setMoveDate() {
        setMoveDate(DateInfo.sysDate());
    }

    void setMoveDate(String moveDate) {
        // A date made only of '0' characters counts as unset and becomes the system date.
        if ( M.itis(moveDate,'0') )
           moveDate = DateInfo.sysDate();
        _date = moveDate;
    }

    /**
     * These four handles are opened in changeMaster, used by insertMove and the loop, and released
     * by closeFile.
     */
    Mrecord _fmove = null;
    Mrecord _fnbapp = null;
    Mrecord _fmben = null;
    Mrecord _fhmben = null;
    int changeMaster(String _empID, Vector _vpolicy ) throws Exception {
      int _step=0;
      try {
         _date = DateInfo.sysDate();
         Mrecord faccfile = CFile.opens("accfile@cbranch");
         // The accounting date comes from the first accfile record, or from the system date when
         // that file is empty; its first six characters pick the monthly move file and are checked
         // against payment dates.
         String _accdate = ( faccfile.first() ? faccfile.get("yyyymmdd") : _date );
         faccfile.close();
        _fmove = CFile.opens("move"+_accdate.substring(0,6)+"@cbranch");
        // Key index 1 is the key insertMove relies on when it looks up existing move rows by
        // policy number.
        _fmove.start(1);
        System.out.println("open move"+_accdate.substring(0,6));
        _fnbapp = CFile.opens("nbapplication@cbranch");
        _fmben = CFile.opens("movebenefit@cbranch");
         _fhmben = CFile.opens("hismovebenefit@cbranch");   
        InsertAllMove IAM=new InsertAllMove(_accdate.substring(0,6));
        for (int i=0; i < _vpolicy.size(); i++) {
           String[] _transfer = (String[])_vpolicy.elementAt(i);
              // In orphan mode a row with an eleventh element replaces _oldUnitCode; a shorter row
              // keeps whatever value was there before.
              if (checkorphan && _transfer.length >= 11 ) {
                  _oldUnitCode=_transfer[10];
              }
                 // Element 0 of the sender's structure becomes the sender branch type.
                 String[] _struct=IAM.getStruct2(_transfer[3],_transfer[2]);
                 // Elements 4, 5, 10 and 11 carry the sender unit sales ID, sender lapse flag,
                 // receiver unit sales ID and receiver lapse flag, taken from row positions 6, 8,
                 // 7 and 9.
                 String[] allmove = {
                    _transfer[2], //  senderBranch
                    _struct[0], //  senderBranchType
                    _transfer[3], //  senderSalesID
                    "",    //  senderUnitCode
                    _transfer[6],
                    _transfer[8],
                    _transfer[4], //  receiverBranch
                    "",    //  receiverBranchType
                    _transfer[5], //  receiverSalesID
                    "",    //  receiverUnitCode
                    _transfer[7],
                    _transfer[9],
                    _transfer[1], //  policyNo
                    _date //  moveDate
                 };
                 // Sender unit code comes from element 1 of the sender unit's structure, receiver
                 // branch type from element 0 of the receiver's, and receiver unit code from
                 // element 1 of the receiver unit's.
                 _struct=IAM.getStruct(_transfer[6]);
                 allmove[3]=_struct[1];
                 _struct=IAM.getStruct(_transfer[5]);
                 allmove[7]=_struct[0];
                 _struct=IAM.getStruct(_transfer[7]);
                 allmove[9]=_struct[1];
                 // The all-move record is written for every row, before any check on whether the
                 // row changes anything.
                 IAM.insertAllMove(allmove);
            // A row goes further only when branch, sales ID or lapse flag differ; a row that
            // differs only in unit sales IDs (positions 6 and 7) gets no master update and no move
            // row.
            if ( M.cmps(_transfer[2], _transfer[4]) != 0  ||
                 M.cmps(_transfer[3], _transfer[5]) != 0  ||
                 M.cmps(_transfer[8], _transfer[9]) != 0 ) {
                Record rc=null;
	        String duedate="00000000";
	        Record _mast=null;
                // Effective code used when no rule below sets one; insertMove flags values up to 2
                // with '*'.
                int _effective=1;

                // A policy number whose first two characters are both non-numeric is handled as an
                // application ("N"), whatever type the row declared.
                if(!(M.numeric(_transfer[1].substring(0,1)))&&!(M.numeric(_transfer[1].substring(1,2))))
                    _transfer[0]="N";
		if (!"N".equals(_transfer[0])){
                    if (_transfer[0].charAt(0) == 'I' || _transfer[0].charAt(0) == 'O' ||
                        _transfer[0].charAt(0) == 'W' || _transfer[0].charAt(0) == 'U' ) {
                        String[] _pol = { _transfer[0], _transfer[1] };
                        Object[] _obt = { "searchmaster", "rte.search.master.SearchMasterByPolicyNo", _pol };
                        // On status 0, the first element of the returned vector holds the raw
                        // master record bytes, which are laid out for the matching policy type.
                        Result _res = PublicRte.getResult( "blmaster", "rte.ForwardRequest", _obt );
                        if ( _res.status() == 0 ) {
                           Vector _vrt = (Vector)_res.value();
                           if (_transfer[0].charAt(0) == 'I') {
                              Rindmast _ind = new Rindmast();
                              _ind.defineLayout();
                              _ind.putBytes((byte[])_vrt.elementAt(0));
                              _mast = _ind.copy();
                              // For type 'I', the due date is payPeriod with day "01" appended,
                              // moved forward one month.
                              duedate = DateInfo.nextMonth((_mast.get("payPeriod"))+"01",1);
                           } else if (_transfer[0].charAt(0) == 'O') {
                              Rordmast _ord = new Rordmast();
                              _ord.defineLayout();
                              _ord.putBytes((byte[])_vrt.elementAt(0));
                              _mast = _ord.copy();
                              duedate=_mast.get("dueDate");
                           } else if (_transfer[0].charAt(0) == 'W') {
                              Rwhlmast _whl = new Rwhlmast();
                              _whl.defineLayout();
                              _whl.putBytes((byte[])_vrt.elementAt(0));
                              _mast = _whl.copy();
                              duedate=_mast.get("dueDate");
                           } else if (_transfer[0].charAt(0) == 'U') {
                              Runiversallife _ulife = new Runiversallife();
                              _ulife.setRecord((byte[])_vrt.elementAt(0));
                              _mast = _ulife.copy();
                              duedate=_mast.get("dueDate");
                           } 
                        }
                    }
                    else if (_transfer[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)) {
                        // For unit-link policies, rc keeps the record so that later changes are
                        // set on it directly instead of going through the change list.
                        rc = SalesPolicy.getRteUnitLinkRecordByPolicy(_transfer[1]);
                        _mast= rc;
                    }

                    // An unknown type or a failed search leaves _mast null, and the row is
                    // skipped; its all-move record is already written.
                    if (_mast == null) {
                        System.out.println("SearchMaster not found "+_transfer[1]);
                        continue;
                    }
                    // When payPeriod starts with "01", an application on key 3 whose payDate
                    // matches the accounting date over six characters gives code 3; otherwise
                    // Effective.isInforce decides. start(0) then restores the key the application
                    // branch relies on.
                    if(_mast.get("payPeriod").startsWith("01")){
                        _fnbapp.start(3);
                        if(_fnbapp.equal(_mast.get("policyNo"))&&M.match(6,_fnbapp.get("payDate"),0,_accdate,0)){
                           _effective=3; 
                        }
                        else{
                            _effective=Effective.isInforce(_transfer[0],_mast.copy(),_accdate,true);
                        }
                        _fnbapp.start(0);
                    }else{
                        _effective=Effective.isInforce(_transfer[0],_mast.copy(),_accdate,true);
                    }
                }
                else {
                    // For an application, the code is 3 when payDate matches the accounting month,
                    // otherwise 1 if Effective.is37Months holds, else 3. Sales ID and lapse flag
                    // are written straight to nbapplication, a branch change is not written, and
                    // continue skips the orphan and master steps.
                    if(_fnbapp.equal(_transfer[1])){
                        _mast=_fnbapp.copy();
                        _effective=
                        M.match(6,_fnbapp.get("payDate"),0,_accdate,0)?3:
                        Effective.is37Months(_fnbapp.get("effectiveDate"),_accdate)?1:3;
                        if ( M.cmps(_transfer[6], _transfer[7]) != 0 || M.cmps(_transfer[8], _transfer[9]) != 0 )
                            insertMove( _fmove, _transfer, _effective );
                        if(M.cmps(_transfer[3], _transfer[5]) != 0) {
                           _fnbapp.set("salesID",_transfer[5]);
                        }
                        if (M.cmps(_transfer[8], _transfer[9]) != 0 )
                              _fnbapp.set("tabianLapseFlag",_transfer[9]);
                        _fnbapp.update();
                        continue;
                    }
                    System.out.println("Application not found "+_transfer[1]);
                    continue;
                }
                             if(checkorphan){
                                 boolean isorphan = false;
                                 String moveType=" ";
                                 // The orphan cutoff is the system date moved back 12 months, or
                                 // back 6 or 4 months when the system date falls before the two
                                 // fixed thresholds; the 4-month check runs last, so it wins when
                                 // both hold.
                                 String orphandate=DateInfo.nextMonth(DateInfo.sysDate(),-12);
                                 if(M.cmps(DateInfo.sysDate(),"25600801")<0) orphandate=DateInfo.nextMonth(DateInfo.sysDate(),-6);
                                 if(M.cmps(DateInfo.sysDate(),"25590901")<0) orphandate=DateInfo.nextMonth(DateInfo.sysDate(),-4);
                                 if(_oldUnitCode.length()==10&&!(M.itis(_oldUnitCode.substring(1,9),'0'))&&_oldUnitCode.charAt(9)=='C'){
                                     moveType="B";
                                     isorphan=true;
                                 }else  {
                                     // Outside the unit-code case, a row is an orphan only when
                                     // the unit sales ID or lapse flag changes and the due date is
                                     // set and earlier than the cutoff.
                                     if ( M.cmps(_transfer[6], _transfer[7]) != 0 || M.cmps(_transfer[8], _transfer[9]) != 0 )
                                         isorphan = !M.itis(duedate,'0')&&M.cmps(duedate,orphandate)<0;
                                     if(isorphan) moveType="O";
                                 }  
                                 // A benefit record is written only for orphan rows where the
                                 // sales ID really changes.
                                 if(isorphan && M.cmps((_transfer[3]), (_transfer[5])) != 0) {  // have orphan insert master benefit
                                     boolean mbenfound=_fmben.equal(_mast.get("policyNo"));
                                     
                                     if(mbenfound&&_fmben.get("moveType").charAt(0)!='F'){ // if a non-fixed entry exists, move it to history
                                         // The live entry is copied field by field into history,
                                         // with today as hisDate, before it is deleted; the new
                                         // entry below then takes its place.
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
                                     if((!mbenfound)||(mbenfound&&_fmben.get("moveType").charAt(0)!='F')){ // insert unless a fixed entry exists
                                         _fmben.set(' ');
                                         _fmben.set("policyNo", _mast.get("policyNo"));
                                         _fmben.set("oldSalesID", _transfer[3]);
                                         _fmben.set("newSalesID", _transfer[5]);
                                         _fmben.set("moveType", moveType);
                                         // A new benefit entry starts with a zero rpNo and
                                         // sysDate, and keeps the master's policyStatus1 in
                                         // reserve.
                                         _fmben.set("rpNo", "000000000000");
                                         _fmben.set("sysDate", "00000000");
                                         _fmben.set("reserve", _mast.get("policyStatus1"));
                                         _fmben.insert();
                                     }
                                 }
                             }
                    String _remark = "";
                    // Types I, O, W and U map to their own master files; any other type falls back
                    // to nbapplication.
                    String _filename = _transfer[0].charAt(0)=='I'?"indmast@mstpolicy":(_transfer[0].charAt(0)=='O'?"ordmast@mstpolicy":
                    (_transfer[0].charAt(0)=='W'?"whlmast@mstpolicy":(_transfer[0].charAt(0)=='U'? "universallife@universal":"nbapplication@cbranch")));
	            // Key passed to ProcessMasterAndLog: the type, the policy number as both ends of
	            // the range, and "C".
	            String[] _keyval = { _transfer[0], _transfer[1], _transfer[1],"C" };
	            Vector _vchange = new Vector();
                    // On a branch change, unit-link policies set the branch on rc while other
                    // types queue a field/value pair; in both cases a remark is built from both
                    // branch names and the formatted move date.
                    if ( M.cmps(_transfer[2], _transfer[4]) != 0 ) {
                        if (_transfer[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)) {
                            rc.set("branch", _transfer[4]);
                        }
                        else {
                            String[] _change = { "branch", _transfer[4] };
                            _vchange.addElement(_change);
                        }
                        String _gbranch = Branch.getBranchName(_transfer[2]);
                        String _rbranch = Branch.getBranchName(_transfer[4]);
		        _remark = M.stou("โอนกรมธรรม์จากสาขา")+_gbranch+M.stou("ไปสังกัดสาขา")+_rbranch+
                                M.stou(" เมื่อ")+ DateInfo.formatDate(5,_date);
	            }
                    if ( M.cmps(_transfer[3], _transfer[5]) != 0 ) {
                        if (_transfer[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)) {
                            rc.set("salesID", _transfer[5]);
                        }
                        else {
                            String[] _change = { "salesID", _transfer[5] };
                            _vchange.addElement(_change);
                        }
                    }
                    if ( M.cmps(_transfer[8], _transfer[9]) != 0 ) {
                        if (_transfer[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)) {
                            rc.set("tabianLapseFlag", _transfer[9]);
                        }
                        else {
                            String[] _change = { "tabianLapseFlag", _transfer[9] };
                            _vchange.addElement(_change);
                        }
                    }
                    // Types I, O and W always go through ProcessMasterAndLog, and U goes through
                    // it only when the change list is not empty; unit-link and every other type
                    // take the branch below.
                    if ( !(_transfer[0].charAt(0) == 'I' || _transfer[0].charAt(0) == 'O'  || _transfer[0].charAt(0) == 'W'
                             || ( _transfer[0].charAt(0) == 'U' && !_vchange.isEmpty() ))) {
                        // A unit-link record is written back whole with an empty function ID and
                        // empty sub-lists; a remark is added only when the branch changed.
                        if (_transfer[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)&&rc!=null) {
                            // update unit link
                            String functionID = "" ;
                            ArrayList subUnitLinkList = new ArrayList();
                            ArrayList riderList = new ArrayList();
                            ArrayList extraPremiumList = new ArrayList();
                            SalesPolicy.unitlinkUpdate( rc, _empID, functionID, subUnitLinkList, riderList, extraPremiumList );
                            if ( _remark.trim().length()>0) {
		                System.out.println("Insert Remark");
                                SalesPolicy.insertUnitLinkRemark(rc.get("policyNo"),"01",_remark);
	                    }
                            System.out.println("Before insert move ....................");
                            if ( M.cmps(_transfer[6], _transfer[7]) != 0 || M.cmps(_transfer[8], _transfer[9]) != 0 )
                                insertMove( _fmove, _transfer, _effective );
                            System.out.println( "insert ProcessMasterAndLog "+_transfer[1]+"  and move file pass." );
                        } 
                        else {
                            System.out.println("Before insert move ....................");
                            // Types that reach this point without a unit-link record get only a
                            // move row, and no master update.
                            if ( M.cmps(_transfer[6], _transfer[7]) != 0 || M.cmps(_transfer[8], _transfer[9]) != 0 )
                                insertMove( _fmove, _transfer, _effective );
                        }
                    }
                    else {
	                // The request updates ("U") the chosen file with the queued field changes
	                // under this employee ID.
	                Object[] _par = { _filename, _keyval, "U", _vchange, _empID, "A" };
	                Object[] _obj = { "searchmaster", "rte.search.master.log.ProcessMasterAndLog", _par };
	                Result _result = PublicRte.getResult( "blmaster", "rte.ForwardRequest", _obj );
	                // The remark and the move row are written only when the master update returns
	                // status 0; on failure only the service's message is printed.
	                if ( _result.status() == 0 ) {
		            if ( _remark.trim().length()>0) {
		                System.out.println("Insert Remark");
		                Vector _rk = new Vector();
		                _rk.addElement( _remark );
		                // The remark is sent as a one-element vector with code "01" and keyed by
		                // the master's policy number.
		                Object[] _xremark = { _mast.get("policyNo"), "01", _rk };
		                _result = PublicRte.getClientResult(  "blmaster", "rte.bl.master.RemarkFromTransaction", _xremark );
		                if ( _result.status() != 0 ) 
		                    System.out.println("Insert Remark Fail : Policy No. = "+_mast.get("policyNo") );
	                    }
                    System.out.println("Before insert move ....................");
                       if ( M.cmps(_transfer[6], _transfer[7]) != 0 || M.cmps(_transfer[8], _transfer[9]) != 0 )
                          insertMove( _fmove, _transfer, _effective );
                        System.out.println( "insert ProcessMasterAndLog "+_transfer[1]+"  and move file pass." );
	            	}
                        else
                            System.out.println( "ProcessMasterAndLog "+_transfer[1]+"  "+(String)_result.value());
	            }
                }
            }
	    // _step becomes 1 only after every row is handled; on an exception it stays 0, files are
	    // closed, and rows already processed stay written.
	    _step++;
        closeFile();
        }catch(Exception e) {
             System.out.println("error: "+e.getMessage());
             _error_from_transfer=e.toString();
             closeFile();
        }
        return _step;
    }
    public void closeFile(){
        // All four closes share one try, so an exception from one skips the closes after it and is
        // discarded.
        try {
            _fmove.close();
            _fnbapp.close();
            _fmben.close();
            _fhmben.close();
        }catch(Exception e) { }
    }
	boolean insertMove( Mrecord _fmove, String[] _transfer, int _effective ) {
           boolean insertok = true;
		// Scans move rows from the first one matching the policy number, stopping when the policy
		// number changes or the file ends.
		for ( boolean mok = _fmove.equal( _transfer[1] ); mok && M.cmps(_transfer[1], _fmove.get( "policyNo" ) )==0;
				mok = _fmove.next() ) {
			// A row with the same sender and receiver branch and sales ID stops the insert; lapse
			// flags and dates are not compared.
			if ( M.cmps(  _fmove.get( "senderBranch" ), _transfer[2] ) == 0 &&
					M.cmps( _fmove.get( "senderSalesID" ), _transfer[3] ) == 0 &&
					M.cmps( _fmove.get( "receiverBranch" ), _transfer[4] ) == 0 &&
					M.cmps( _fmove.get( "receiverSalesID" ), _transfer[5] ) == 0 ) {
				insertok = false;
				break;
			}
		}           
            if (!insertok) return insertok;
        	BraSales _brasales = new BraSales();

            _fmove.set(' ');
            _fmove.set("senderBranch", _transfer[2]);
            _fmove.set("senderSalesID", _transfer[3]);
            _fmove.set("senderTabianLapseFlag", _transfer[8]);
        try {
            // Sender details come from the sales structure; a sender whose structure ID starts
            // with 'A' is recorded under its unit's sales ID. Any lookup failure is swallowed, so
            // names may stay blank.
            _brasales.getBySalesID(_transfer[3]);
            _brasales.getStruct();
            if (( _brasales.getSnRec("strID").charAt(0) == 'A')) {
                _fmove.set("senderSalesID", _brasales.getSnUnit("salesID"));
            }
            _fmove.set("senderUnitName", _brasales.getSnUnit("firstName").trim() + " " + _brasales.getSnUnit("lastName").trim());
            _fmove.set("senderDivisionName",_brasales.getSnDivision("firstName").trim()+" "+_brasales.getSnDivision("lastName").trim());
        }catch (Exception e) {
        }
            _fmove.set("receiverBranch", _transfer[4]);
            _fmove.set("receiverSalesID",_transfer[5]);
            // This still reads the sender's structure, since the receiver is not loaded yet; a
            // ten-character ID ending in 'C' forces the receiver lapse flag to "N", and that
            // change also lands in the caller's row array.
            if(( _brasales.getSnRec("strID").length() == 10) && ( _brasales.getSnRec("strID").charAt(9) == 'C' )) {
                _transfer[9] = "N";
            }
            _fmove.set("receiverTabianLapseFlag", _transfer[9]);
        try {
             _brasales.getBySalesID(_transfer[5]);
             _brasales.getStruct();
            // A receiver with an 'A' structure ID is recorded under its unit's sales ID unless it
            // is itself the receiver unit (position 6); in that case its own name becomes the unit
            // name.
            if(( _brasales.getSnRec("strID").charAt(0) == 'A')&&(M.cmps(_transfer[5], _transfer[6]) !=0)) {
                _fmove.set("receiverSalesID", _brasales.getSnUnit("salesID"));
            }
            if(M.cmps(_transfer[5], _transfer[6]) ==0)
                _fmove.set("receiverUnitName", _brasales.getSnRec("firstName").trim()+" "+_brasales.getSnRec("lastName").trim());
            else
                _fmove.set("receiverUnitName", _brasales.getSnUnit("firstName").trim()+" "+_brasales.getSnUnit("lastName").trim());
            _fmove.set("receiverDivisionName", _brasales.getSnDivision("firstName").trim()+" "+_brasales.getSnDivision("lastName").trim());
        }catch (Exception e) {
        }
        _fmove.set("policyNo", _transfer[1]);
        _fmove.set("moveDate", _date);
        _fmove.set("typeOfPolicy", _transfer[0]);
        // Effective codes 1 and 2 give '*', anything else a blank; an application paid in the
        // accounting month (code 3), for example, gets a blank.
        String _eflag = ( _effective <= 2 ? "*"  : " " );
        _fmove.set("effectiveCode", _eflag);
        _fmove.set("moveStatus", "M");
        // The result is the outcome of the insert, or false when a duplicate row was found above.
        insertok = _fmove.insert();
        return insertok;
    }
}
