/*
 * Builds new-case commission summaries per sales ID by walking the voucher records for that ID,
 * following each voucher to its submission records, dropping policies by status or application
 * date, and collecting commission rows. newcaseSummary opens every record file and then works
 * through the sales IDs one at a time. For each ID it resets the shared per-ID state (policylist,
 * vDet, totcomm) and fills it through getOldComm or getComm, chosen by logicFlag. It then adds the
 * universal-life rows from getULComm and the figures from BlNewcaseUlipCommission. Results are
 * read afterwards through getVSalesComm and getVSalesCommDet, and files are closed in a finally
 * block.
 */
package rte.bl.branch.income;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.bl.unitlink.batch.income.BlNewcaseUlipCommission;

import utility.cfile.CFile;

public class BlNewcaseCommission{

	/**
	 * Assigned at the start of every newcaseSummary call and used only by getUlipComm, so
	 * getUlipComm must not run before that assignment.
	 */
	BlNewcaseUlipCommission ulipinstance;
	
	/**
	 * "Internal storage"
	 */
	private static BlNewcaseCommission instance = new BlNewcaseCommission();

	/**
	 * Return a global reference
	 * @return the shared instance
	 */
	public static BlNewcaseCommission getInstance()
	{
		// The instance is created once when the class loads. Every caller of getInstance therefore
		// works on the same fields, and each newcaseSummary call replaces the results of the one
		// before.
		return instance;
	}
    /**
     * Record handles opened by openFile and closed by closeFile, so they hold open files only
     * while newcaseSummary runs. dsub and dsublink are separate handles on the same dsubmit file:
     * dsub drives the submission loops, while dsublink is used only for linked-record lookups.
     */
    private Mrecord vou, dsub, dsublink, ind, ord, whl, ul, nb;
    /**
     * The four policy master files, searched in the order ind, ord, whl, ul. Every lookup tries
     * all four without stopping, so when a policy is found in more than one file, the status from
     * the last match is the one kept.
     */
    private Mrecord[] master;
    private Mrecord ulvou, uldsub, uldetdsub;
    /**
     * Policy numbers counted for the current sales ID. Its size becomes the policy count in the
     * summary row, and it is cleared at the start of each ID.
     */
    private ArrayList<String> policylist = new ArrayList<String>();

    /**
     * Not created here but in newcaseSummary, so it stays null until the first call.
     */
    private Vector<String[]> vSalesComm;
    /**
     * Detail rows for the current sales ID only. The same vector is reused and cleared for every
     * ID.
     */
    private Vector<String[]> vDet = new Vector<String[]>();
    /**
     * Runs parallel to vSalesComm. Element i holds the detail rows for summary row i, because both
     * vectors gain an element in the same step.
     */
    private Vector<Vector<String[]>> vSalesCommDet;

    /**
     * Running commission total for the current sales ID, kept as a string. It is reset to "0" for
     * each ID, and each get* method adds to it.
     */
    private String totcomm;
    
    /**
     * Every field is set to null before the opens. If an open throws partway, closeFile then skips
     * the handles that were never opened instead of closing ones left over from an earlier run.
     */
    private void openFile() throws Exception {
        try {
            vou = dsub = dsublink = ulvou = uldsub = uldetdsub = ind = ord = whl = ul = nb = null;
            vou = CFile.opens("summaryvoucher@cbranch");
            vou.start(3);
            dsub = CFile.opens("dsubmit@cbranch");
            dsublink = CFile.opens("dsubmit@cbranch");
            ulvou = CFile.opens("ulsummaryvoucher@universal");
            ulvou.start(3);
            uldsub = CFile.opens("uldsubmit@universal");
            uldetdsub = CFile.opens("uldetdsubmit@universal");

            ind = CFile.opens("indmast@mstpolicy");
            ord = CFile.opens("ordmast@mstpolicy");
            whl = CFile.opens("whlmast@mstpolicy");

            ul = CFile.opens("universallife@universal");

            // Built after the four master opens so that it holds this run's handles. That is why
            // it is rebuilt on every openFile call.
            master = new Mrecord[]{ind,ord,whl,ul};

            nb = CFile.opens("nbapplication@cbranch");

        }catch (Exception e){
            e.printStackTrace();
            // The stack trace is printed here, and the new exception carries only the message text
            // of the original.
            throw new Exception("openFile err: " + e.getMessage());
        }
    }

    /**
     * Each handle is closed only if it is set. If one close throws, control leaves the try block,
     * so the handles after it in this list are not closed.
     */
    private void closeFile() throws Exception{
        try {
            if (vou != null) vou.close();
            if (dsub != null) dsub.close();
            if (dsublink != null) dsublink.close();
            if (ulvou != null) ulvou.close();
            if (uldsub != null) uldsub.close();
            if (uldetdsub != null) uldetdsub.close();
            if (ind != null) ind.close();
            if (ord != null) ord.close();
            if (whl != null) whl.close();
            if (ul != null) ul.close();
            if (nb != null) nb.close();

        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("closeFile err: " + e.getMessage());
        }
    }

    /**
     * logicFlag is read by its first character. 'O' runs getOldComm, the only path that uses
     * startProject and endProject, and 'N' runs getComm. Any other character returns at once,
     * which drops this ID and all remaining IDs but keeps rows already added. An empty logicFlag
     * makes charAt(0) throw, and the exception comes back with a "newcaseSummary err" prefix. For
     * example, logicFlag "New" with two IDs runs getComm, getULComm and getUlipComm once for each
     * ID.
     */
    public void newcaseSummary(Vector<String> vsalesID,String startDate, String endDate,String policyDateRange,String issuedFlag,String logicFlag,
                               String startProject,String endProject) throws Exception{
        try{
            openFile();

            ulipinstance = BlNewcaseUlipCommission.getInstance();

            vSalesComm = new Vector<String[]>();
            vSalesCommDet = new Vector<Vector<String[]>>();

            for (String salesID : vsalesID) {

                // The get* methods only append to these shared fields, so they must be emptied
                // here. Otherwise the previous ID's policies, rows and total would carry into this
                // one.
                policylist.clear();
                vDet.clear();
                totcomm = "0";

                if (logicFlag.charAt(0) == 'O')
                    getOldComm(salesID, startDate, endDate,policyDateRange,issuedFlag,startProject, endProject);
                else if (logicFlag.charAt(0) == 'N')
                    getComm(salesID, startDate, endDate,policyDateRange,issuedFlag);
                else
                    return;

                // The universal-life and ULIP contributions are added after whichever flag path
                // ran, so they count under both 'O' and 'N'.
                getULComm(salesID, startDate, endDate,policyDateRange,issuedFlag);

                getUlipComm(salesID, startDate, endDate,policyDateRange,issuedFlag);

                // An ID whose total passes this zero test adds nothing to either vector, which
                // keeps the two vectors index-aligned.
                if (!M.itis(M.undot(totcomm),'0')){
                    //salesID, num of pol, totalcomm
                    vSalesComm.addElement(new String[]{salesID, M.itoc(policylist.size()),totcomm});
                    // A copy is needed because vDet is cleared for the next ID. Adding vDet itself
                    // would make every element the same vector, holding only the last ID's rows.
                    vSalesCommDet.addElement(new Vector<String[]>(vDet));
                }

            }

        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("newcaseSummary err: " + e.getMessage());
        }finally {
            // Runs after success, after an exception and after the early return. If closeFile
            // throws here, its exception replaces any exception thrown in the try block.
            closeFile();
        }
    }

    /**
     * Used for logicFlag 'N'. For each voucher of this superSalesID, it reads that voucher's dsub
     * records, drops records by payStatus, status or application date, and appends one detail row
     * per record that yields commission.
     */
    private void getComm(String salesID, String startDate, String endDate,String policyDateRange,String issuedFlag) throws Exception{
        try{
            System.out.println("newcomm: " + salesID
                +"  "+ startDate + "  "+ endDate
                +"  "+ policyDateRange+"  "+ issuedFlag
            );


            String submitDate = "", submitNo ="", policyNo="";
            String prem = "0",extraprem = "0",totprem = "0", comm = "0.00",policyStatus="",policyDate="";
            boolean polskip;
            String linker="",rpNo="", currSt="", origSt="",seqRpNo="";

            // The loop starts where vou.equal(salesID) leaves the cursor and stops at the first
            // record whose superSalesID differs. It therefore only sees this ID's vouchers if
            // next() returns them one after another.
            boolean vou_st = vou.equal(salesID);
            while (vou_st && vou.get("superSalesID").equals(salesID)){
                linker="";rpNo="";
                // A voucher is kept only if recordStatus does not start with 'C' and payStatus
                // starts with 'N'. Both fields must be non-empty, or charAt(0) throws.
                if (!(vou.get("recordStatus").charAt(0)=='C')
                        && vou.get("payStatus").charAt(0) =='N'
                        ){
                    submitDate = vou.get("submitDate");
                    // Both bounds are inclusive: a submitDate equal to startDate or to endDate
                    // passes, because the tests are >=0 and <=0.
                    if (M.cmps(submitDate, startDate) >=0 && M.cmps(submitDate, endDate)<=0){
                        submitNo = vou.get("submitNo");
                        // Vouchers whose submitNo fails M.numeric are passed over, and none of
                        // their submission records are read.
                        if (M.numeric(submitNo)){
                            // A voucher whose salesID differs from its superSalesID is skipped.
                            // vou is advanced here because continue bypasses the vou.next() at the
                            // loop's end, and without it the loop would never end.
                            if (!vou.get("superSalesID").equals(vou.get("salesID"))){
                                System.out.println("continue salesID:\t" + "submitNo: "+submitNo+"\tsuperSalesID: " +vou.get("superSalesID")+"\tsalesID: " +vou.get("salesID"));
                                vou_st = vou.next();
                                continue;
                            }

                            // great may land past this submission, so the submitNo comparison in
                            // the loop condition confirms the record belongs to it. The loop ends
                            // at the first record of another submission.
                            boolean dsub_st = dsub.great(submitNo);
                            while (dsub_st && dsub.get("submitNo").equals(submitNo)){
                                // Reset for each record so that a record matching neither premium
                                // branch below carries "0.00" into the commission test instead of
                                // the previous record's value.
                                comm = "0.00";extraprem="0";prem="0";
                                polskip = false;

                                currSt = dsub.get("currentStatus");
                                origSt = dsub.get("originalStatus");
                                linker = dsub.get("submitLinker");
                                rpNo = dsub.get("rpNo");
                                seqRpNo = dsub.get("sequenceRpno");
                                policyNo = dsub.get("tempPolicyNo");

                                // Records with currentStatus 'P' and originalStatus 'B' are
                                // dropped before any lookup. dsub is advanced first, as the
                                // continue bypasses the advance at the loop's end.
                                if (currSt.charAt(0)=='P' && origSt.charAt(0)=='B'){
                                    dsub_st = dsub.next();
                                    continue;
                                }
                                policyStatus = "";
                                // Only records whose payStatus starts with 'N' are considered. All
                                // others go straight to the advance at the loop's end.
                                if (dsub.get("payStatus").charAt(0) == 'N'){ //pay status

                                    policyDate = dsub.get("policyDate");

                                    // If a temporary number is not found in nb, the record is
                                    // neither skipped nor looked up in the masters. The detail row
                                    // then keeps tempPolicyNo and an empty policyStatus.
                                    if (M.numeric(policyNo)){

                                        //numeric policy number: status from the master files
                                        for (Mrecord m : master){
                                            if (m.equal(policyNo)){
                                                policyStatus = m.get("policyStatus1");
                                                // For example, with issuedFlag "Y" and a status
                                                // "#5", "X#*".indexOf('#') is 1, so the record is
                                                // skipped. A status "A1" gives -1 and is kept. With
                                                // issuedFlag "N", no status causes a skip.
                                                if (issuedFlag.charAt(0) == 'Y'
                                                        &&  "X#*".indexOf(policyStatus.charAt(0)) >= 0){ 
                                                    System.out.println("polskip: "+ policyNo+"  "+ policyStatus);
                                                    polskip=true;
                                                }
                                            }
                                        }

                                    }else {
                                        //temporary number: look up the application
                                        if (nb.equal(policyNo)){

                                            // The application's policyDate replaces the
                                            // submission's own, so the detail row carries the date
                                            // from nb.
                                            policyDate = nb.get("policyDate");
                                            // When this date test does not skip the record, the
                                            // application's policyNo replaces the temporary number
                                            // if it is not M.itis zero. That number is then
                                            // checked in the masters and is also the one used in
                                            // policylist and the detail row.
                                            if ( issuedFlag.charAt(0) == 'Y'
                                                    &&(M.itis(policyDate, '0') 
                                                    || M.cmps(policyDate, policyDateRange) >0)){ 
                                                System.out.println("polskip: "+ policyNo+"  "+ policyDateRange+"  "+policyDate);

                                                polskip=true;
                                            }else {

                                                if (!M.itis(nb.get("policyNo"),'0')){
                                                    policyNo = nb.get("policyNo");

                                                    for (Mrecord m : master){
                                                        if (m.equal(policyNo)){
                                                            policyStatus = m.get("policyStatus1");
                                                            if (issuedFlag.charAt(0) == 'Y'
                                                                    &&  "X#*".indexOf(policyStatus.charAt(0)) >= 0){ 
                                                                System.out.println("polskip: "+ policyNo+"  "+ policyStatus);
                                                                polskip=true;
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }

                                    if (!polskip){
                                        // For currentStatus 'P', originalStatus 'N' and a non-zero
                                        // linker, premium and commission come from the linked
                                        // record reached by dsublink under the key linker+rpNo.
                                        // The submitNo and rpNo checks confirm great landed on
                                        // that exact record. If the lookup fails, the else-if
                                        // below is not tried, so comm stays "0.00" and no row is
                                        // added.
                                        if (currSt.charAt(0)=='P'&&origSt.charAt(0)=='N'
                                                && !M.itis(linker,'0')){
                                            if (dsublink.great(linker + rpNo)
                                                    && dsublink.get("submitNo").equals(linker)
                                                    && dsublink.get("rpNo").equals(rpNo)
                                                    && dsublink.get("benefitType").charAt(0)=='C'){
                                                prem = dsublink.get("premium");
                                                // substring(1) drops the first character of the
                                                // premium field. For example, a premium of "9500"
                                                // gives an extra premium of "500".
                                                if ( dsublink.get("originalStatus").charAt(0)=='X'){ 
                                                    extraprem = dsublink.get("premium").substring(1);
                                                }else {
                                                    extraprem = dsublink.get("extraPrem");
                                                }
                                                totprem = M.addnum(prem, extraprem);
                                                comm = dsublink.get("saleBenefit");
                                            }
                                        }else if ( dsub.get("benefitType").charAt(0)=='C'){
                                            // Other records use their own fields, but only when
                                            // benefitType starts with 'C'. Any other benefit type
                                            // leaves comm at "0.00".
                                            prem = dsub.get("premium");
                                            if ( origSt.charAt(0)=='X'){ 
                                                extraprem = dsub.get("premium").substring(1);
                                            }else {
                                                extraprem = dsub.get("extraPrem");
                                            }
                                            totprem = M.addnum(prem, extraprem);
                                            comm = dsub.get("saleBenefit");
                                        } 

                                        // A policy is put in policylist only once, but a detail
                                        // row and commission are added for every qualifying
                                        // record. A policy with two such records therefore gives
                                        // two rows but counts as one policy.
                                        if (!M.itis(M.undot(comm),'0')){
                                            if (policylist.indexOf(policyNo) < 0)
                                                policylist.add(policyNo);

                                            System.out.println(
                                                    salesID+","+
                                                    submitNo+","+
                                                    linker+","+ 
                                                    rpNo+","+
                                                    seqRpNo+","+
                                                    policyNo+","+
                                                    dsub.get("typeOfPolicy")+","+ 
                                                    submitDate+","+
                                                    dsub.get("performanceYYMM")+","+
                                                    currSt+","+ 
                                                    origSt+","+
                                                    totprem+","+   
                                                    comm 
                                            );

                                            //salesID,policyNo,typeOfPolicy,submitDate,performanceYYMM,totalPremium,salesBenefit,policyDate,policystatus
                                            vDet.addElement(new String[]{
                                                    salesID
                                                    ,policyNo
                                                    ,dsub.get("typeOfPolicy")
                                                    ,submitDate
                                                    ,dsub.get("performanceYYMM")
                                                    ,totprem
                                                    ,comm
                                                    ,policyDate
                                                    ,policyStatus
                                            });

                                            // The total is kept in totcomm through M.addnum called
                                            // with 2 as its third argument, the same call the
                                            // other paths use.
                                            totcomm = M.addnum(totcomm, comm, 2);
                                        }
                                    }
                                }

                                // Reached on every path that did not already advance and continue,
                                // so each record is read exactly once.
                                dsub_st = dsub.next();
                            }
                        }
                    }
                }

                // Advances to the next voucher after all of its submission records have been
                // handled or the voucher was passed over.
                vou_st = vou.next();
            }

            System.out.println("totcomm: "+ totcomm );
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("getComm err: " + e.getMessage());
        }
    }

    /**
     * Used for logicFlag 'O'. It walks the same vou and dsub loops as getComm, but the filters
     * differ. The voucher's commission must pass the zero test, and submitNo needs no numeric
     * check. A record must have benefitType 'C' and non-zero saleBenefit before any lookup. Linked
     * records are judged by startProject and endProject.
     */
    private void getOldComm(String salesID, String startDate, String endDate,String policyDateRange
                ,String issuedFlag,String startProject, String endProject) throws Exception{
        try{

            System.out.println("oldcomm: " + salesID
                +"  "+ startDate + "  "+ endDate
                +"  "+ policyDateRange+"  "+ issuedFlag
            );
            System.out.println("startProject: "+ startProject+"  endProject: "+ endProject);

            String submitDate = "", submitNo ="", policyNo="";
            String prem = "0",extraprem = "0",totprem = "0", comm = "0.00",policyStatus="",policyDate="";
            String  currSt="", origSt="",linker="",rpNo="",seqRpNo="";
            boolean polskip;

            boolean vou_st = vou.equal(salesID);
            while (vou_st && vou.get("superSalesID").equals(salesID)){

                // The extra test on the voucher's commission field means vouchers that fail the
                // zero test are passed over without reading dsub.
                if (!(vou.get("recordStatus").charAt(0)=='C')
                && vou.get("payStatus").charAt(0) =='N'
                && !M.itis(M.undot(vou.get("commission")),'0')
                ){

                    submitDate = vou.get("submitDate");
                    if (M.cmps(submitDate, startDate) >=0 && M.cmps(vou.get("submitDate"), endDate)<=0){

                        submitNo = vou.get("submitNo");
                        if (!vou.get("superSalesID").equals(vou.get("salesID"))){
                            System.out.println("continue salesID:\t" + "submitNo: "+submitNo+"\tsuperSalesID: " +vou.get("superSalesID")+"\tsalesID: " +vou.get("salesID"));
                            vou_st = vou.next();
                            continue;
                        }

                        // Same bounded walk as in getComm: the loop stops at the first dsub record
                        // whose submitNo differs.
                        boolean dsub_st = dsub.great(submitNo);
                        while (dsub_st && dsub.get("submitNo").equals(submitNo)){

                            currSt = dsub.get("currentStatus");
                            origSt = dsub.get("originalStatus");
                            linker = dsub.get("submitLinker");
                            rpNo = dsub.get("rpNo");
                            policyStatus="";
                            seqRpNo = dsub.get("sequenceRpno");
                            polskip = false;
                            comm = "0.00";extraprem="0";prem="0";

                            // Filtering on payStatus, benefitType and saleBenefit up front means
                            // records with no commission never reach the master or application
                            // lookups.
                            if (dsub.get("payStatus").charAt(0) == 'N'
                            && dsub.get("benefitType").charAt(0) =='C'
                            && !M.itis(M.undot(dsub.get("saleBenefit")),'0')){

                                policyNo = dsub.get("tempPolicyNo");
                                policyDate = dsub.get("policyDate");

                                if (M.numeric(policyNo)){

                                    //numeric policy number: status from the master files
                                    for (Mrecord m : master){
                                        if (m.equal(policyNo)){
                                            policyStatus = m.get("policyStatus1");
                                            if (issuedFlag.charAt(0) == 'Y'
                                            &&  "X#*".indexOf(policyStatus.charAt(0)) >= 0){ 
                                                System.out.println("polskip: "+ policyNo+"  "+ policyStatus);
                                                polskip=true;
                                            }
                                        }
                                    }
                                }else {

                                    //temporary number: look up the application
                                    if (nb.equal(policyNo)){
                                        policyDate = nb.get("policyDate");
                                        if ( issuedFlag.charAt(0) == 'Y'
                                        &&(M.itis(policyDate, '0') 
                                        || M.cmps(policyDate, policyDateRange) >0)){

                                            System.out.println("polskip: "+ policyNo+"  "+ policyDateRange+"  "+policyDate);
                                            polskip=true;

                                        }else {
                                            if (!M.itis(nb.get("policyNo"),'0')){
                                                policyNo = nb.get("policyNo");
                                                for (Mrecord m : master){
                                                    if (m.equal(policyNo)){
                                                        policyStatus = m.get("policyStatus1");
                                                        if (issuedFlag.charAt(0) == 'Y'
                                                        &&  "X#*".indexOf(policyStatus.charAt(0)) >= 0){ 
                                                            System.out.println("polskip: "+ policyNo+"  "+ policyStatus);
                                                            polskip=true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The condition is evaluated left to right. dsublink is only
                                // searched for a currentStatus 'P', originalStatus 'B' record with
                                // a non-zero linker. If that lookup fails or lands on another
                                // record, the whole condition is false, and the record is kept
                                // with its own figures.
                                if (!polskip){
                                    //linked record whose sysDate falls outside the project period is skipped
                                    if (currSt.charAt(0)=='P'&&origSt.charAt(0)=='B' && !M.itis(linker,'0')
                                    && dsublink.great(linker+rpNo)
                                    && dsublink.get("submitNo").equals(linker)
                                    && dsublink.get("rpNo").equals(rpNo)
                                    && (M.cmps(dsublink.get("sysDate"),startProject) <0
                                    || M.cmps(dsublink.get("sysDate"),endProject) >0)){
                                        System.out.println("continue linker: "+ linker+"  rpno: "+ rpNo+"  sysDate: " +  dsublink.get("sysDate"));
                                        dsub_st = dsub.next();
                                        continue;
                                    }

                                    // Unlike getComm, premium and commission always come from the
                                    // dsub record itself, even when a linked record exists.
                                    prem = dsub.get("premium");
                                    // Same test as origSt, read again from the record. An "X"
                                    // status makes the extra premium the premium minus its first
                                    // character.
                                    if ( dsub.get("originalStatus").charAt(0)=='X'){
                                        extraprem = dsub.get("premium").substring(1);
                                    }else {
                                        extraprem = dsub.get("extraPrem");
                                    }
                                    totprem = M.addnum(prem, extraprem);
                                    comm = dsub.get("saleBenefit");

                                    if (!M.itis(M.undot(comm),'0')){

                                        if (policylist.indexOf(policyNo) < 0)
                                            policylist.add(policyNo);

                                        System.out.println(
                                                salesID+","+
                                                        submitNo+","+
                                                        linker+","+
                                                        rpNo+","+
                                                        seqRpNo+","+
                                                        policyNo+","+
                                                        dsub.get("typeOfPolicy")+","+
                                                        submitDate+","+
                                                        dsub.get("performanceYYMM")+","+
                                                        currSt+","+
                                                        origSt+","+
                                                        totprem+","+
                                                        comm
                                        );

                                        //salesID,policyNo,typeOfPolicy,submitDate,performanceYYMM,totalPremium,salesBenefit,policyDate,policystatus
                                        vDet.addElement(new String[]{
                                                salesID
                                                ,policyNo
                                                ,dsub.get("typeOfPolicy")
                                                ,submitDate
                                                ,dsub.get("performanceYYMM")
                                                ,totprem
                                                ,comm
                                                ,policyDate
                                                ,policyStatus
                                        });

                                        totcomm = M.addnum(totcomm, comm, 2);
                                    }
                                }
                            }
                            // Every record path that did not continue ends here, so the record
                            // loop always advances.
                            dsub_st = dsub.next();
                        }
                    }
                }

                vou_st = vou.next();
            }

            System.out.println("totcomm: "+ totcomm );
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("getComm err: " + e.getMessage());
        }
    }

    /**
     * Adds universal-life commission for the sales ID from ulvou vouchers and their uldsub
     * records. Commission is summed from the matching uldetdsub detail lines. Unlike getComm,
     * vouchers are not checked for payStatus, a numeric submitNo or a salesID equal to
     * superSalesID.
     */
    private void getULComm(String salesID, String startDate, String endDate,String policyDateRange,String issuedFlag) throws Exception{
        try{
            String submitDate = "", submitNo ="", policyNo="";
            String prem = "0",extraprem = "0",totprem = "0", comm = "0.00",policyStatus="",policyDate="";
            boolean ulvou_st = ulvou.equal(salesID);
            while (ulvou_st && ulvou.get("superSalesID").equals(salesID)){
                // Vouchers starting with recordStatus 'C', or whose commission passes the zero
                // test, are passed over.
                if (!(ulvou.get("recordStatus").charAt(0)=='C')
                        && !M.itis(M.undot(ulvou.get("commission")),'0')
                        ){

                    submitDate = ulvou.get("submitDate");
                    if (M.cmps(submitDate, startDate) >=0 && M.cmps(submitDate, endDate)<=0){
                        submitNo = ulvou.get("submitNo");

                        boolean uldsub_st = uldsub.great(submitNo);

                        while (uldsub_st && uldsub.get("submitNo").equals(submitNo)){
                            policyStatus="";
                            // comm and totprem are sums over detail lines, so they must restart
                            // for each uldsub record. Otherwise one record's figures would be
                            // added into the next.
                            comm = "0.00";totprem = "0";
                            if (uldsub.get("payStatus").charAt(0) == 'N'){
                                policyNo = uldsub.get("tempPolicyNo");
                                policyDate = uldsub.get("policyDate");
                                // policyStatus found through the masters here only fills the
                                // detail row. In this method, only the application-date test below
                                // drops a record.
                                if (M.numeric(policyNo)){

                                    //numeric policy number: status from the master files
                                    for (Mrecord m : master){
                                        if (m.equal(policyNo)){
                                            policyStatus = m.get("policyStatus1");
                                            if (issuedFlag.charAt(0) == 'Y'
                                                    &&  "X#*".indexOf(policyStatus.charAt(0)) >= 0){ 
                                            }
                                        }
                                    }

                                }else {
                                    //temporary number: look up the application
                                    if (nb.equal(policyNo)){
                                        policyDate = nb.get("policyDate");
                                        // The dropped record's cursor is advanced before continue,
                                        // because continue bypasses the uldsub.next() at the
                                        // loop's end.
                                        if ( issuedFlag.charAt(0) == 'Y'
                                                &&(M.itis(policyDate, '0')
                                                || M.cmps(policyDate, policyDateRange) >0)){
                                            uldsub_st = uldsub.next();
                                            continue;
                                        }else {
                                            if (!M.itis(nb.get("policyNo"),'0')){
                                                policyNo = nb.get("policyNo");
                                                for (Mrecord m : master){
                                                    if (m.equal(policyNo)){
                                                        policyStatus = m.get("policyStatus1");
                                                        if (issuedFlag.charAt(0) == 'Y'
                                                                &&  "X#*".indexOf(policyStatus.charAt(0)) >= 0){
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Detail lines are reached by the submission record's rpNo. The
                                // loop walks every line with that rpNo and stops at the first line
                                // with a different one.
                                boolean con = uldetdsub.great(uldsub.get("rpNo"));
                                while (con && uldetdsub.get("rpNo").equals(uldsub.get("rpNo"))){

                                    // Only lines with salesBenefitType 'C' and the same payPeriod
                                    // as the submission contribute. For example, of three lines
                                    // where two are 'C' in that payPeriod, both of their
                                    // salesBenefit values are added to comm and the third is
                                    // ignored.
                                    if (uldetdsub.get("salesBenefitType").charAt(0)=='C'
                                            && uldetdsub.get("payPeriod").equals(uldsub.get("payPeriod"))

                                    )
                                    {

                                    prem = uldetdsub.get("premium");
                                    if ( uldsub.get("originalStatus").charAt(0)=='X'){
                                        extraprem = uldetdsub.get("premium").substring(1);
                                    }else {
                                        extraprem = uldetdsub.get("extraPremium");
                                    }
                                    // Here prem goes into totprem through M.addnum and extraprem
                                    // through M.subnum. getComm instead combines the two with
                                    // M.addnum.
                                    totprem = M.addnum(totprem, prem);
                                    totprem = M.subnum(totprem, extraprem);
                                    comm = M.addnum(comm, uldetdsub.get("salesBenefit"),2);

                                    }
                                    con = uldetdsub.next();
                                }

                                // Same rule as the other paths: the policy is counted once, while
                                // every qualifying record adds a row and adds to totcomm.
                                if (!M.itis(M.undot(comm),'0')){

                                    if (policylist.indexOf(policyNo) < 0)
                                        policylist.add(policyNo);

                                    //salesID,policyNo,typeOfPolicy,submitDate,performanceYYMM,totalPremium,salesBenefit,policyDate,policystatus
                                    vDet.addElement(new String[]{
                                            salesID
                                            ,policyNo
                                            ,uldsub.get("typeOfPolicy")
                                            ,submitDate
                                            ,uldsub.get("performanceYYMM")
                                            ,totprem
                                            ,comm
                                            ,policyDate
                                            ,policyStatus
                                    });

                                    totcomm = M.addnum(totcomm, comm, 2);
                                }
                            }
                            // Advances past each uldsub record, counted or not. Only the date-skip
                            // path advances earlier.
                            uldsub_st = uldsub.next();
                        }

                    }
                }
                // Advances to the next universal-life voucher once its submission records are done
                // or it was passed over.
                ulvou_st = ulvou.next();
            }

        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("getULComm err: " + e.getMessage());
        }
    }

    /**
     * Delegates the ULIP part for this sales ID to ulipinstance, then merges that object's policy
     * list, total and detail rows into this ID's state. The list is appended with addAll, without
     * the indexOf check the other methods use.
     */
    private void getUlipComm(String salesID, String startDate, String endDate,String policyDateRange,String issuedFlag) throws Exception{

        ulipinstance.getUlipComm(salesID,startDate, endDate,policyDateRange, issuedFlag);

        policylist.addAll(ulipinstance.getUlipNewcasePolicyList());
        // Here M.addnum is called with two arguments, unlike the three-argument calls used when
        // adding single commissions.
        totcomm = M.addnum(totcomm, ulipinstance.getUlipNewcaseTotalComm());
        vDet.addAll(ulipinstance.getUlipNewcaseCommDet());
    }

    /**
     * Returns the live vector from the last newcaseSummary call, or null if none has run yet.
     */
    public Vector<String[]> getVSalesComm() throws Exception{
        return vSalesComm;
    }

    /**
     * Returns the live vector, index-aligned with getVSalesComm. It is null before the first
     * newcaseSummary call.
     */
    public Vector<Vector<String[]>> getVSalesCommDet() throws Exception{
        return vSalesCommDet;
    }

    /**
     * Arguments are read in this order: sales ID, startDate, endDate, policyDateRange, issuedFlag,
     * logicFlag, startProject, endProject. Fewer than eight makes the args access throw, and that
     * error is caught and printed below.
     */
    public static void main(String[] args) {
        try {
            BlNewcaseCommission ins = BlNewcaseCommission.getInstance();

            Vector<String> vsalesID = new Vector<String>();
            // Only one sales ID is taken from the command line, so the summary has at most one
            // row.
            vsalesID.addElement(args[0]);

            ins.newcaseSummary(vsalesID, args[1], args[2], args[3], args[4], args[5], args[6], args[7]);
        } catch (Exception e) {
            System.out.println("main error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
