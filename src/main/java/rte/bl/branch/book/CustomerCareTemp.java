/*
 * Builds a temporary list of policies for a branch and deposit number, and records a transfer and
 * a book for each one. makeReport picks one of two scans: over the allmove file, or over the
 * policy master by its salesID key. Each scan keeps only policies that pass the same status and
 * two-year date rules and that have both a name and a contact address record. Each kept policy
 * gets a transferconclude record, a book number from SaveBook and a temp row with name and
 * two-line address. openFile must run before either scan, because the scans use the Mrecord fields
 * it opens; closeFile closes them at the end.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.branch.SaveBook;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class CustomerCareTemp implements InterfaceRpt  {

    /**
     * Opened by openFile or openFileByMove, read and written by the keep methods, and closed by
     * closeFile; _fmove is set only on the move path.
     */
    Mrecord _fmove, _fmast, _fname, _faddr, _ftcon ;
    TempMasicFile _ftemp ;

    /**
     * Field names and _tmplen widths are matched by position, so policyNo is 8 wide and address1
     * is 180; bookNo at 15 must hold the branch/book/year string built later.
     */
    String[] _tmpfield = {"policyNo","bookNo","preName","firstName","lastName","address1","address2"} ;
    String[] _key0 = {"policyNo"} ;
    int[]   _tmplen = {8,15,20,30,30,180,180} ;

    /**
     * Needs at least 13 arguments, and 15 to select the move path; with fewer than 13 the array
     * read throws before any report status is written.
     */
    public void makeReport(String[] args) throws Exception {
        for (int I=0;I<args.length;I++) {
            System.out.println("param ["+I+"]  : "+args[I]) ;
        }
        String tempFile = args[0] ;
        String fmast = args[1] ;
        String reportNo = args[2] ;
        String policyType = args[3] ;
        String mode = args[4] ;
        String key = args[5] ;
        String oldDepositNo = args[6] ;
        String newDepositNo = args[7] ;
        String refNo = args[8] ;
        String reason = args[9] ;
        String mId = args[10] ;
        String bookCode = args[11] ;
        String branch = args[12] ;

        // Defaults used when arguments 13 and 14 are absent, which selects the master-driven scan.
        String moveEnd = "N" ;
        String dEnd = "000000" ;

        if (args.length >= 15) {
            moveEnd = args[13] ;
            dEnd =   args[14] ;
        }

        try {
            if (moveEnd.charAt(0) == 'M')  {
                openFileByMove(policyType, fmast, dEnd) ;
                keepRecordToTempByMove(policyType,mode,key,oldDepositNo,newDepositNo,refNo,reason,mId,bookCode,branch) ;
            }
            else {
                openFile(policyType, fmast) ;
                keepRecordToTemp(policyType,mode,key,oldDepositNo,newDepositNo,refNo,reason,mId,bookCode,branch) ;
            }
            // Status 1 means rows were copied to the report, 2 means the scan kept nothing, and 9
            // means an exception; that includes the RuntimeException wrapping a BraSales failure.
            if (_ftemp.fileSize() != 0)   {
                 RteRpt.recToTemp(_ftemp,reportNo) ;
                 RteRpt.insertReportStatus(fmast,reportNo,1) ;
            }
            else RteRpt.insertReportStatus(fmast,reportNo,2) ;
        }
        catch (Exception e) { 
             RteRpt.insertReportStatus(fmast,reportNo,9) ;
        }
        finally {
            closeFile()  ;
        }
    }

    /**
     * Reuses openFile for every file, then calls start(0) on the master, overriding the start(3)
     * set in openFile before the lookups by policyNo. The allmove file name is built from dateEnd,
     * which is "000000" when not given.
     */
    void openFileByMove(String policyType, String fmast, String dateEnd) throws Exception {
        System.out.println("openFileByMove") ;
        openFile(policyType,fmast) ;
        _fmast.start(0) ;
        _fmove = CFile.opens("allmove"+dateEnd+"@cbranch") ;
    }

    /**
     * The first character of policyType chooses the master file, and any other letter throws
     * before anything is opened. The transferconclude file name takes the first six characters of
     * today's date. The temp file is built with one key on policyNo.
     */
    void openFile(String policyType, String fmast) throws Exception {
        System.out.println("openFile") ;

        String fn = "" ;
        if (policyType.charAt(0) == 'I') fn = "indmast@mstpolicy" ;
        else if (policyType.charAt(0) == 'O') fn = "ordmast@mstpolicy" ;
        else if (policyType.charAt(0) == 'W') fn = "whlmast@mstpolicy" ;
        else if (policyType.charAt(0) == 'U') fn = "universallife@universal" ;

        if (fn.length() == 0) throw new Exception("Can not define policy type !!!") ;

        _fmast = CFile.opens(fn) ;
        _fmast.start(3) ;

        _fname = CFile.opens("name@mstperson") ;
        _faddr = CFile.opens("address@mstperson") ;
        String dt = DateInfo.sysDate() ;
        _ftcon = CFile.opens("transferconclude"+dt.substring(0,6)+"@cbranch") ;

        _ftemp = new TempMasicFile(fmast,_tmpfield,_tmplen) ;
        _ftemp.setNoOfKey(1) ;
        _ftemp.setKey(0,false,false,_key0) ;
        _ftemp.buildTemp() ;
    }

    /**
     * Closes in a fixed order inside one try, so an exception stops the closes after it. On the
     * master path _fmove is null; its close is last, so the other files are already closed when
     * that throws.
     */
    void closeFile() {
        try  {
            _fmast.close() ;
            _fname.close() ;
            _faddr.close() ;
            _ftcon.close() ;
            _ftemp.close() ;
            _fmove.close() ;
        }
        catch (Exception e) {} ;
    }


    /**
     * Walks allmove records sent from branch mThis under deposit keyCnvSalesid and looks each
     * policy up in the master. keyCnvSalesid and cnvSalesid are the old and new deposit numbers;
     * each is resolved to a salesID through BraSales.
     */
    void keepRecordToTempByMove(String policyType, String mode, String key, String keyCnvSalesid, String cnvSalesid, String refNo, String resvCode, String mId, String bookCode, String mThis) {

        String dt = DateInfo.sysDate() ;
        // dt2y is the date two years before today and serves as the cutoff for all the date checks
        // below.
        String dt2y = DateInfo.nextYear(dt,-2) ;
        System.out.println("CHECK DATE = "+dt2y) ;
        // bk is passed unchanged to SaveBook.insertBook for every book created.
        String bk = M.stou("\u00e1\u00a8\u00e9\u00a7\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00bc\u00d9\u00e9\u00e3\u00cb\u00e9\u00ba\u00c3\u00d4\u00a1\u00d2\u00c3") ;
        String oldSales = "", newSales = "" ;

        try {
            BraSales sal = new BraSales() ;
            sal.getByDepositNo(mThis,keyCnvSalesid) ;
            oldSales = sal.getSnRec("salesID") ;
            sal.getByDepositNo(mThis,cnvSalesid) ;
            newSales = sal.getSnRec("salesID") ;
            // Replaces the first 11 characters of key with the old deposit number. In single mode,
            // the part from the sixth character of this rebuilt key is then compared with
            // policyNo.
            if (key.length() > 11) key = keyCnvSalesid+key.substring(11) ;
            else key = keyCnvSalesid ;
        }
        catch (Exception e)  {
            throw new RuntimeException(e) ;
        }

        // Seeks the first move record at or after branch plus key. The loop ends at the first
        // record whose sender branch or deposit number differs.
        boolean go = _fmove.equalGreat(mThis+key) ;
        while (go)  {
            if ((M.cmps(_fmove.get("senderBranch"),mThis) != 0) ||
                     (M.cmps(_fmove.get("senderDepositNo"),keyCnvSalesid) != 0))  break;
            // in single mode only the requested policy is handled
            if ((mode.charAt(0) != 'S' || M.cmps(_fmove.get("policyNo"),key.substring(5)) == 0)
                    && _fmast.equal(_fmove.get("policyNo"))) {
                boolean valid = true ;
                if ("IABEJRU".indexOf(_fmast.get("policyStatus1")) >= 0) {
                    if ("IB".indexOf(_fmast.get("policyStatus1").charAt(0)) < 0) {
                        System.out.println("Case 2 : "+_fmast.get("policyNo")+" >> "+_fmast.get("policyStatus1")+" ."+_fmast.get("policyStatus2")+".  "+_fmast.get("payPeriod")) ;
                        if (policyType.charAt(0) == 'I') {
                            if (M.cmps(_fmast.get("payPeriod")+"01",dt2y) < 0) valid = false ;
                        }
                        else if (M.cmps(_fmast.get("dueDate"),dt2y) < 0) valid = false ;
                    }
                }
                else  {
                    System.out.println("Case 1 : "+_fmast.get("policyNo")+" >> "+_fmast.get("policyStatus1")+" ."+_fmast.get("policyStatus2")+".  "+_fmast.get("payPeriod")) ;
                    // Outside that set, only status L with a policyStatus2 beginning with a space
                    // can be kept, still subject to the date window.
                    if ( (_fmast.get("policyStatus1").charAt(0) == 'L') &&
                         (_fmast.get("policyStatus2").length() >  0) &&
                         (_fmast.get("policyStatus2").charAt(0) == ' ')) {
                        if (policyType.charAt(0) == 'I') {
                            // Unlike the master scan, the first day of the pay period is moved one
                            // month forward before the comparison. For example, a period starting
                            // 20 days before the cutoff fails in keepRecordToTemp but passes here.
                            if (M.cmps(DateInfo.nextMonth(_fmast.get("payPeriod")+"01",1),dt2y) < 0) valid = false ;
                        }
                        else if (M.cmps(_fmast.get("dueDate"),dt2y) < 0) valid = false ;
                    }
                    else valid = false ;
                }
                if (valid) {
                if (_fname.equal(_fmast.get("nameID"))) {
                if (_faddr.equal(_fmast.get("contactAddressID"))) {
                    String text[] = AddressFnc.format2LineAddress(false,_faddr.get("address"),_faddr.get("tumbon"),_faddr.get("zipCode")) ;

                    // Reference passed to insertBook, joined with colons from type, policy, both
                    // deposit numbers, refNo, reason and mId.
                    String bId = policyType+":"+_fmast.get("policyNo")+":"+keyCnvSalesid+":"+cnvSalesid+":"+refNo+":"+resvCode+":"+mId ;

                    // A failure is printed and the scan goes on. A transferconclude record
                    // inserted before the failure stays in place without a temp row.
                    try  {
                        _ftcon.set(' ') ;
                        _ftcon.set("branch",mThis) ;
                        _ftcon.set("date",dt) ;
                        _ftcon.set("reason",resvCode) ;
                        _ftcon.set("policyNo",_fmast.get("policyNo")) ;
                        _ftcon.set("oldSalesID",oldSales) ;
                        _ftcon.set("newSalesID",newSales) ;
                        _ftcon.set("reserve",policyType) ;
                        _ftcon.insert() ;

                        String bookNo = SaveBook.insertBook(_fmast.get("branch"),"9999",bookCode,"I",bId,bk,"") ;
                        // bId is reused as branch/bookNo/year. Branch B, book N and a date
                        // starting YYYY give "B/N/YYYY".
                        bId = _fmast.get("branch")+"/"+bookNo+"/"+dt.substring(0,4) ;
                        _ftemp.set(' ') ;
                        _ftemp.set("policyNo",_fmast.get("policyNo")) ;
                        _ftemp.set("bookNo",bId) ;
                        _ftemp.set("preName",_fname.get("preName")) ;
                        _ftemp.set("firstName",_fname.get("firstName")) ;
                        _ftemp.set("lastName",_fname.get("lastName")) ;
                        _ftemp.set("address1",text[0]) ;
                        _ftemp.set("address2",text[1]) ;
                        _ftemp.insert() ;
                    }
                    catch (Exception e)  {
                        System.out.println("Error in CustomerCareTemp : "+e.getMessage()) ;
                    }
                }
                }
                }
                // Single mode stops after the first matched policy, whether it was kept or not.
                if (mode.charAt(0) == 'S') break ;
            }
            go = _fmove.next() ;
        }
    }

    /**
     * Scans the master directly by its salesID-ordered key and applies the same filters and writes
     * as the move scan. Here keyCnvSalesid is used only for BraSales and the bId reference, not
     * for positioning.
     */
    void keepRecordToTemp(String policyType, String mode, String key, String keyCnvSalesid, String cnvSalesid, String refNo, String resvCode, String mId, String bookCode, String mThis) {

        String dt = DateInfo.sysDate() ;
        String dt2y = DateInfo.nextYear(dt,-2) ;
        System.out.println("CHECK DATE = "+dt2y) ;
        String bk = M.stou("\u00e1\u00a8\u00e9\u00a7\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00bc\u00d9\u00e9\u00e3\u00cb\u00e9\u00ba\u00c3\u00d4\u00a1\u00d2\u00c3") ;
        String oldSales = "", newSales = "" ;

        try {
            BraSales sal = new BraSales() ;
            sal.getByDepositNo(mThis,keyCnvSalesid) ;
            oldSales = sal.getSnRec("salesID") ;
            sal.getByDepositNo(mThis,cnvSalesid) ;
            newSales = sal.getSnRec("salesID") ;
        }
        catch (Exception e)  {
            throw new RuntimeException(e) ;
        }

        int noOfRecs = 0 ;
        boolean go = false ;
        // Single mode needs an exact match. On a miss, "Y" is inserted after the tenth character
        // and the lookup is retried, so "ABCDEFGHIJ0001234" becomes "ABCDEFGHIJY0001234". A key
        // shorter than ten characters throws here.
        if  (mode.charAt(0) == 'S')  {
            go = _fmast.equal(key) ;
            if (!go)  {
                 key = key.substring(0,10)+"Y"+key.substring(10) ;
                 go = _fmast.equal(key) ;
            }
        }
        else go = _fmast.great(key) ;

        while (go)  {
            // records must still belong to the requested salesID prefix
            if (!M.match(10,key,0,_fmast.get("salesID") ,0)) break ;
            boolean valid = true ;
            if ("IABEJRU".indexOf(_fmast.get("policyStatus1")) >= 0) {
                if ("IB".indexOf(_fmast.get("policyStatus1").charAt(0)) < 0) {
                    System.out.println("Case 2 : "+_fmast.get("policyNo")+" >> "+_fmast.get("policyStatus1")+" ."+_fmast.get("policyStatus2")+".  "+_fmast.get("payPeriod")) ;
                    if (policyType.charAt(0) == 'I') {
                        if (M.cmps(_fmast.get("payPeriod")+"01",dt2y) < 0) valid = false ;
                    }
                    else if (M.cmps(_fmast.get("dueDate"),dt2y) < 0) valid = false ;
                }
            }
            else  {
                System.out.println("Case 1 : "+_fmast.get("policyNo")+" >> "+_fmast.get("policyStatus1")+" ."+_fmast.get("policyStatus2")+".  "+_fmast.get("payPeriod")) ;
                if ( (_fmast.get("policyStatus1").charAt(0) == 'L') &&
                     (_fmast.get("policyStatus2").length() >  0) &&
                     (_fmast.get("policyStatus2").charAt(0) == ' ')) {
                    if (policyType.charAt(0) == 'I') {
                        // No one-month shift here: the first day of the pay period itself must not
                        // be before the cutoff.
                        if (M.cmps(_fmast.get("payPeriod")+"01",dt2y) < 0) valid = false ;
                    }
                    else if (M.cmps(_fmast.get("dueDate"),dt2y) < 0) valid = false ;
                }
                else valid = false ;
            }
            if (valid) {
            if (_fname.equal(_fmast.get("nameID"))) {
            if (_faddr.equal(_fmast.get("contactAddressID"))) {
                String text[] = AddressFnc.format2LineAddress(false,_faddr.get("address"),_faddr.get("tumbon"),_faddr.get("zipCode")) ;

                // The colon-joined reference is passed to insertBook before bId is reused for the
                // temp row.
                String bId = policyType+":"+_fmast.get("policyNo")+":"+keyCnvSalesid+":"+cnvSalesid+":"+refNo+":"+resvCode+":"+mId ;

                try  {
                    _ftcon.set(' ') ;
                    _ftcon.set("branch",mThis) ;
                    _ftcon.set("date",dt) ;
                    _ftcon.set("reason",resvCode) ;
                    _ftcon.set("policyNo",_fmast.get("policyNo")) ;
                    _ftcon.set("oldSalesID",oldSales) ;
                    _ftcon.set("newSalesID",newSales) ;
                    _ftcon.set("reserve",policyType) ;
                    _ftcon.insert() ;

                    String bookNo = SaveBook.insertBook(_fmast.get("branch"),"9999",bookCode,"I",bId,bk,"") ;
                    bId = _fmast.get("branch")+"/"+bookNo+"/"+dt.substring(0,4) ;
                    _ftemp.set(' ') ;
                    _ftemp.set("policyNo",_fmast.get("policyNo")) ;
                    _ftemp.set("bookNo",bId) ;
                    _ftemp.set("preName",_fname.get("preName")) ;
                    _ftemp.set("firstName",_fname.get("firstName")) ;
                    _ftemp.set("lastName",_fname.get("lastName")) ;
                    _ftemp.set("address1",text[0]) ;
                    _ftemp.set("address2",text[1]) ;
                    _ftemp.insert() ;
                }
                catch (Exception e)  {
                    System.out.println("Error in CustomerCareTemp : "+e.getMessage()) ;
                }
            }
            }
            }
            // In single mode only the first located record is handled; in range mode the next
            // master record is read in key order.
            if (mode.charAt(0) == 'S') break ;
            go = _fmast.next() ;
        }
System.out.println("NNNNNNNNNN");
    }
}
