/*
 * Turns pending advance credit-card payments for one branch into submit records, in two calls.
 * Case 1 reads the pending credittmp and pcredit rows, receipt-control, policy-master, name and
 * rider files. It returns detail submit records, customer names, rider commission rows, card
 * records, a summary voucher and the sale-submit data. Case 2 takes the detail and summary records
 * back and writes them to dsubmit, the monthly ac file and discountpremium, updating master and
 * receipt through BlRteSubmitFile. It then marks the credittmp rows 'P' and moves the pcredit rows
 * into credit. The helpers used by case 1 read the shared handles rp, ms, nm, pcr and rprider, so
 * they work only after doSubmitAdvanceCredit has opened them.
 */
package rte.bl.branch.submit;

import branch.bucket.Password;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rmscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;
import layout.receipt.Rrprider;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteTestSubmitAdvanceCredit1 extends Mrte{
  
  /**
   * Captured once when the object is created, so every detail record built by this instance
   * carries the same sysTime however many receipts it processes.
   */
  String sysTime = DateInfo.unformatTime(DateInfo.sysTime(6));
  /**
   * File handles shared between doSubmitAdvanceCredit and its helpers (getReceiptRecord reads rp,
   * getCreditRecord reads pcr, createDsTemp reads nm).
   */
  Mrecord rp,ms,nm,rprider, pcr, crtmp;

  @Override
  public boolean paramOK(Object param){
    // The first array element selects the operation: case 1 is checked against four elements
    // (selector, branch, sysDate, userID), case 2 against five (selector, detail vector, summary
    // bytes, approvedNo, approveCreditDate); any other selector is rejected.
    switch(((Integer)((Object[])param)[0]).intValue()){
      case 1: // submit advance credit
        return CheckParam.checkObjectArray(param,4);
      case 2: // update all files
        return CheckParam.checkObjectArray(param,5);
    }
    return false;
  } 
  
  @Override
  public Object result(Object param) throws Exception{
    Object[] oAry = (Object[])param;
    switch(((Integer)oAry[0]).intValue()){  
      case 1:
        return doSubmitAdvanceCredit((String)oAry[1],(String)oAry[2],(String)oAry[3]);
      case 2:
        // Rebuilds the summary voucher from raw bytes in the Rtotal layout, the same layout
        // summaryVoucher fills in case 1.
        Record rs = new Rtotal().copy();
        rs.putBytes((byte[])oAry[2]);
        // oAry[1] holds Rtempdsubmit byte arrays and oAry[2] Rtotal bytes, the same types case 1
        // returns at index 0 and index 4.
        return doUpdateAllFile((Vector)oAry[1], rs,(String)oAry[3], (String)oAry[4]);
    }
    return null;
  }  
  
  /**
   * Builds one advance-credit batch. The first pending credittmp row dated at or before sysDate
   * fixes the sequence number, policy type, payment and sales agent, and each later pending row of
   * that branch with the same type and seqNo adds a receipt. Returns six elements: detail submit
   * bytes, name records, rider commission bytes, card records, summary voucher bytes and the
   * sale-submit bytes. Throws AppException with NoData when no pending row qualifies.
   */
  public Vector doSubmitAdvanceCredit(String branch, String sysDate, String userID) throws Exception{
  	System.out.println(" ROJA1 : doSubmitAdvanceCredit ");
    Vector dsubmit = new Vector();
    Vector vrte1 = new Vector();
    Vector vrte2 = new Vector();		//Receipt Temp
    Vector vrte3 = new Vector();
    Vector vrte4 = new Vector();    //Creditcart Temp

    // A local handle, distinct from the crtmp field, closed on both the success path and the error
    // path.
    Mrecord crtmp = CFile.opens("credittmp@cbranch"); //credittmp
    // Reset so that a failure before a file is opened leaves that handle null and the catch block
    // skips it.
    pcr = null; nm = null; ms = null; rp = null; rprider = null;
    try {
    crtmp.start(1);

    // Positions by branch+'N' in key order 1 and stops at once if the landed row is not pending
    // ('N') or belongs to another branch.
    boolean more = crtmp.great(branch+"N")
                  &&(crtmp.get("status").charAt(0) == 'N')
                  &&(crtmp.get("branch").compareTo(branch) == 0); //branch
    // skip requests dated after sysDate
    while(more){
      // Breaks on the first pending row whose requestDate is not after sysDate, and that row
      // starts the batch; if none qualifies, more ends false and NoData is thrown below.
      if(M.cmps(crtmp.get("requestDate"), sysDate) <= 0) break;
      more = crtmp.next()
                  &&(crtmp.get("status").charAt(0) == 'N')
                  &&(crtmp.get("branch").compareTo(branch) == 0);
    }
    
    String  temppolicyNo  = "";
    String  infoRq = "";
    String  oldapprovedNo  = "";
    String  oldpaymentID  = "";
    String  chkFlag  = "";
    String  oldsysTime  = " ";
    
    if (more) {
      pcr = CFile.opens("pcredit@cbranch");
      nm = CFile.opens("name@mstperson");

      // The receipt-control and master files depend on the policy type of the first row (I, O or
      // W); only O also needs the rprider file.
      switch(crtmp.get("typeOfPolicy").charAt(0)){
        case 'I' :
          rp = CFile.opens("irctrl@receipt");
          ms = CFile.opens("indmast@mstpolicy");
          break;
        case 'O' :
          rp = CFile.opens("orctrl@receipt");
          ms = CFile.opens("ordmast@mstpolicy");
          rprider = CFile.opens("rprider@receipt");
          break;
        case 'W' :
          rp = CFile.opens("wrctrl@receipt");
          ms = CFile.opens("whlmast@mstpolicy");
          break;
      }

        
      // These values come from the first qualifying row and apply to the whole batch; the pcredit
      // lookup below uses receiveCreditDate, held here under the name requestDate.
      String seqNo = crtmp.get("seqNo");
      String approveCreditDate = crtmp.get("approveCreditDate");
      String requestDate = crtmp.get("receiveCreditDate");
      String paymentID = crtmp.get("paymentID");
      String ownCaseSalesID = crtmp.get("ownCaseSalesID");
      String typeOfPolicy = crtmp.get("typeOfPolicy");

      // Fills vrte4 with every pcredit record for this branch, receive date and payment, and fails
      // if there is none.
      getCreditRecord(vrte4,branch,paymentID,requestDate);
      
      Vector vrte5 = new Vector();      
      // Resumes from the first row itself, so it is included. Rows of another type or seqNo are
      // skipped but do not end the scan; only a different branch or a non-pending status ends it,
      // and requestDate is not checked again here.
      while(more){
        if ((crtmp.get("typeOfPolicy").charAt(0) == typeOfPolicy.charAt(0))
          && (seqNo.compareTo(crtmp.get("seqNo"))== 0)){
        	
          // vrte2 keeps the receipts in credittmp order, and getVCR adds the matching undotted
          // credit premium for the same policy and period to vrte5 in that order.
          Record rs3 = getReceiptRecord(crtmp.get("rpNo"),
                                          crtmp.get("policyNo"),
                                          crtmp.get("payPeriod"));
          getVCR(vrte5, crtmp.get("policyNo"), crtmp.get("payPeriod"),
          M.undot(crtmp.get("creditPremium")),
          crtmp.get("extraPrem"), crtmp.get("printCRFee"));
          vrte2.addElement(rs3);
        }
        more = crtmp.next()
               &&(crtmp.get("branch").compareTo(branch) == 0)
               &&(crtmp.get("status").charAt(0) == 'N');
      }
      System.out.println(" ROJA2 : doSubmitAdvanceCredit2 ");

      // The sales-agent data for ownCaseSalesID supplies owner, supervisor, deposit code and
      // status to every detail record.
      byte[] rsubmit = new GetSaleSubmit().getSaleSubmit(ownCaseSalesID);
      Record rSubmit = new Rsalesubmit().copy(); //submit info
      rSubmit.putBytes(rsubmit);
      System.out.println(" ROJA3  : before createDsTemp ");
      
      // vrte1 receives name records and vrte3 rider commission bytes as side effects; a null
      // result means a policy in the batch has no master record.
      Vector dsubmitcrt=createDsTemp(ms,rprider,
                                   vrte2,rSubmit,
                                   vrte3,vrte1,
                                   vrte5,sysDate,sysTime,
                                   approveCreditDate,
                                   userID,paymentID,
                                   typeOfPolicy);
      if (dsubmitcrt == null) throw new AppException("RteSubmitAdvanceCredit:(createDsTemp)"+BranchMsg.GetEqualFail+":master file");
      System.out.println(" ROJA15.1 : exit createDsTemp ...before summaryVoucher ");
      // Totals all detail records into one Rtotal voucher filed under the agent's deposit code.
      Record rs = summaryVoucher(dsubmitcrt, rSubmit.get("depositCode"), sysDate);
     
      System.out.println(" ROJA24 : exit summaryVoucher ");

      // Closed before returning because everything returned is copied bytes, not live file
      // records.
      crtmp.close();
      pcr.close();
      ms.close();
      nm.close();
      rp.close();
      if (rprider != null) rprider.close();

      // Index 0 (detail bytes) and index 4 (summary bytes) have the types case 2 reads from
      // oAry[1] and oAry[2].
      dsubmit.addElement(dsubmitcrt);
      dsubmit.addElement(vrte1);
      dsubmit.addElement(vrte3);
      dsubmit.addElement(vrte4);
      dsubmit.addElement(rs.copy().getBytes());
      dsubmit.addElement(rsubmit);
      System.out.println(" ROJA25 : exit doSubmitAdvanceCredit ");
      return dsubmit;
    }else{
      throw new AppException(BranchMsg.NoData);
    }
    } catch (Exception e) {
      crtmp.close();
      if (pcr != null) pcr.close();
      if (nm != null) nm.close();
      if (ms != null) ms.close();
      if (rp != null) rp.close();
      if (rprider != null) rprider.close();
      throw e;
    }    
  }
  
  //set rte5
  
  public void getVCR(Vector vrte, String referenceNo, String payPeriod, 
		  String amount, String extraPremium, String printCRFee ) {
		  // Stores one Rtempcredit entry per receipt (policy, period, credit amount, extra
		  // premium, fee flag); createDsTemp passes this vector to calCommissionAmount as vcr.
		  Record re = new Rtempcredit().copy();

		  re.set("reference", referenceNo);
		  re.set("payPeriod", payPeriod);
		  re.set("printCRFee", printCRFee);
		  re.set("amount", amount);
		  re.set("extraPremium", extraPremium);
		  vrte.addElement(re.copy().getBytes());
  }
  
  /**
   * Finds the rp row for rpNO whose policy and pay period both match, and copies nine fields into
   * a 54-character temporary record. The scan starts at the row equal to rpNO and walks forward
   * while rpNo stays the same. If no row matches, the record comes back with its fields unset; a
   * missing rpNO throws.
   */
  public Record getReceiptRecord(String rpNO, String polNo, String period) throws Exception {
	String fieldName[] = {"rpNo", "policyNo", "effectiveDate", "payPeriod",  //9
	  		  "premium","extraPrem", 
	  		  "currentStatus","originalStatus","mode"};
	int fieldLength[] = {12, 8, 8, 6, 9, 8, 1, 1, 1};
	Record rs = new Rtemp(fieldName, fieldLength).copy();
    if (!(rp.equal(rpNO))){
      throw new AppException("RteSubmitAdvanceCheque:"
                                +"(getReceiptRecord)"
                                +BranchMsg.GetEqualFail+":"
                                +"receipt control file:"
                                +rpNO);
    }
    boolean more = false;
    do {
      if (polNo.compareTo(rp.get("policyNo")) == 0){
        if(period.compareTo(rp.get("payPeriod")) == 0){
          rs.set("rpNo", rp.get("rpNo"));
          rs.set("policyNo", rp.get("policyNo"));
          rs.set("effectiveDate", rp.get("effectiveDate"));
          rs.set("payPeriod", rp.get("payPeriod"));
          rs.set("premium", rp.get("premium"));
          rs.set("currentStatus", rp.get("currentStatus"));
          rs.set("originalStatus", rp.get("originalStatus"));
          // Only four-character pay periods copy extra premium and mode. Any other length gets
          // zero extra premium and mode '0', which createDsTemp counts as 12 when spreading the
          // discount.
          if(period.length() == 4){
            rs.set("extraPrem", rp.get("extraPrem"));
            rs.set("mode", rp.get("mode"));
          }else{
            rs.set("extraPrem", "00000000");
            rs.set("mode", "0");
          }
          return rs;
        }
      }
      more = rp.next();
    } while(more && (rpNO.compareTo(rp.get("rpNo")) == 0) );
    
    return rs;
  }

  // collects the pending credit records of a payment
  public String getCreditRecord(Vector vrte,String branch, String pID, String sysDate) throws Exception{
    // Returns the first record's printCRFee. Each matching record is stored as an 83-character
    // temporary record, with amount, feeAmount and vatAmount passed through M.undot. The first
    // record must match all three key parts, so an empty set is an error rather than an empty
    // vector.
    Record rcr;
    if (!(pcr.great(branch+sysDate+pID))){
      throw new AppException("RteSubmitAdvanceCredit:"
                               +"(getCreditRecord)"
                               +BranchMsg.GetEqualFail+":"
                               +"pcredit file:"
                               +branch
                               +pID); 
    }

    // great only positions the cursor, so the landed record is checked against branch, date and
    // paymentID before use.
    if( !(branch.compareTo(pcr.get("branch")) == 0)   
         || !(sysDate.compareTo(pcr.get("sysDate")) == 0)
         || !(pID.compareTo(pcr.get("paymentID")) == 0) ){
      throw new AppException("RteSubmitAdvanceCredit:"
                               +"(getCreditRecord)"
                               +BranchMsg.GetEqualFail+":"
                               +"pcredit file:"
                               +branch
                               +pID);
    }
    
    String printCRFee = pcr.get("printCRFee");
	String fieldName[] = {"approveCreditDate","approvedNo","cardName","cardType",
	"creditNo","amount","feeAmount","vatAmount",
	"userID","printCRFee","expireDate"};
	int fieldLength[] = {8, 6, 6, 1, 20, 10, 10, 10, 7, 1, 4};
	Rtemp rs = new Rtemp(fieldName, fieldLength);
    // Runs at least once, for the validated first record, then continues while branch, date and
    // payment all still match.
    do{
    	rcr = rs.copy();
      // The pcredit field approveDate is stored under the name approveCreditDate.
      rcr.set("approveCreditDate", pcr.get("approveDate"));
      rcr.set("approvedNo", pcr.get("approvedNo"));
      rcr.set("cardName", pcr.get("cardName"));
      rcr.set("cardType", pcr.get("cardType"));
      rcr.set("creditNo", pcr.get("creditNo"));
      rcr.set("amount", M.undot(pcr.get("amount")));
      rcr.set("feeAmount", M.undot(pcr.get("feeAmount")));
      rcr.set("vatAmount", M.undot(pcr.get("vatAmount")));
      rcr.set("userID", pcr.get("userID"));
      rcr.set("printCRFee", pcr.get("printCRFee"));
      rcr.set("expireDate", pcr.get("expireDate"));
      vrte.addElement(rcr.copy().getBytes());
      
      
    }while(pcr.next() 
           && branch.compareTo(pcr.get("branch")) == 0
           && sysDate.compareTo(pcr.get("sysDate")) == 0
           && pID.compareTo(pcr.get("paymentID")) == 0 );
    return printCRFee;
  }

  /**
   * Counts the receipts of polNo in vPs that SMFunction.isCurrRp reports as current for sysDate,
   * returned through M.itoc. For example, three receipts for the policy of which two are current
   * give a count of 2. createDsTemp uses this count to work out noRp.
   */
  String findNoDiscountRp(Vector vPs, String typeOfPolicy, String polNo, String sysDate){
    int noCurrRp = 0;
    Record rPs;
    for( int i = 0 ; i < vPs.size() ; i++){
      rPs = (Record)vPs.elementAt(i);
      if( M.cmps(rPs.get("policyNo"), polNo) == 0 ){
        if( SMFunction.isCurrRp( typeOfPolicy, rPs.get("effectiveDate"), sysDate, 
                                 rPs.get("payPeriod"), rPs.get("mode") )){
          noCurrRp = noCurrRp + 1 ;
        }
      }
    }
    return M.itoc(noCurrRp);
  }

  /**
   * Builds one Rtempdsubmit record per receipt in vPs, in order. Receipts of one policy must be
   * adjacent, because per-policy state (master lookup, first pay date, name record, commission
   * period, discount counts, lastPaymentDate) is set up only when policyNo changes. Returns null,
   * after closing firstissue, when a policy has no master record; throws NoData for an empty vPs.
   */
  Vector createDsTemp( Mrecord fm,
                      Mrecord rm,
                      Vector vPs,  // receiptInfo
                      Record s,  // saleSubmit rsubmit
                      Vector vRp, //vrte3
                      Vector vn,//vrte1
                      Vector vcr,//vrte5
                      String sysDate,
                      String sysTime,        
                      String approvedDate,
                      String userID,
                      String paymentID,
                      String typeOfPolicy) throws Exception{
  	System.out.println(" ROJA4  : inner createDsTemp ");

    if(vPs.size() == 0) throw new AppException(BranchMsg.NoData);
      
    Vector v = new Vector();
    Record rsub;
    Record rPs;
    Mrecord firstIssue = CFile.opens("firstissue@mstpolicy");
    
    String period = "00";
    String seq ="000";

    String lastPaymentDate = "00000000";
    String tempFdate = "00000000";
    String oldPolId = " ";
    
    int noCurrRp = 0 ;
    int noDiscRp = 0 ;
    int noRp = 0 ;
    double discRate = 0 ;

    System.out.println(" ROJA5  : innser createDsTemp before SMF.getDiscount() ");

    discRate= SMFunction.getDiscountFactor(approvedDate);
    
    Rtempdsubmit rtempdsubmit = new Rtempdsubmit(); //create temp

    // Whether a receipt is current for commission is judged against today's date, while
    // findNoDiscountRp uses the sysDate argument.
    String toDate = DateInfo.sysDate();
    
    for (int i=0; i < vPs.size(); i++){  // vPs = receipt
      rPs = (Record)vPs.elementAt(i);
      // oldPolId starts as a blank, so the first receipt always enters this block.
      if (M.cmps(rPs.get("policyNo"), oldPolId) != 0){
        oldPolId = rPs.get("policyNo");
        if(!(fm.equal(oldPolId))){  // fm = ms
          firstIssue.close();
          return null;
        }
        
        // Commission rates use firstissue's firstPayDate when the policy has one, otherwise this
        // receipt's effective date.
        if (!(firstIssue.equal(oldPolId)) ){
          tempFdate = rPs.get("effectiveDate");
        }else{
          tempFdate = firstIssue.get("firstPayDate"); 
        }
        // A name record is added only when the master's nameID is found; a missing name is not an
        // error.
        if(nm.equal(fm.get("nameID"))){
          Record rn = new Rmscoms().copy();
          rn.set("policyNo", fm.get("policyNo"));
          rn.set("firstName", nm.get("firstName"));
          rn.set("lastName", nm.get("lastName"));
          vn.addElement(rn.copy().getBytes());
        }
        period = PlanSpec.getPlan(fm.get("planCode")).commissionPeriod();
        
        String noDisc = findNoDiscountRp(vPs,typeOfPolicy, rPs.get("policyNo"),sysDate);
        lastPaymentDate = "00000000";
        noCurrRp = 0 ;
        // For O and W with a non-zero factor, both the eligible count and the rate are divided by
        // the mode. For example, mode '3' with seven current receipts gives noRp 7/3 = 2 by
        // integer division and a rate of one third of the factor; mode '0' divides by 12.
        if( (typeOfPolicy.charAt(0) == 'O' || typeOfPolicy.charAt(0) == 'W')
             && (discRate != 0))
        {
          int intmode = 0;
          if( rPs.get("mode").charAt(0) == '0'){
            intmode = 12;
          }else{
          intmode = M.ctoi(rPs.get("mode")) ;
          }
          noRp = (M.ctoi(noDisc) / intmode) ; 
          discRate =	SMFunction.getDiscountFactor(approvedDate) / intmode ;
        }else{
          noRp = M.ctoi(noDisc) ;
        }
      }
      
      Vector vRiders = new Vector();
      // Rider commission rows are built only for O policies whose payPeriod starts with '01' and
      // whose receipt's originalStatus is not 'X'.
      if((typeOfPolicy.charAt(0) == 'O')
    	 &&(rPs.get("originalStatus").charAt(0) != 'X')
         &&(M.match(2,rPs.get("payPeriod"),0,"01",0))){
      	getReceiptRider(fm,rm, vRiders, vRp, rPs, tempFdate);
      }
      
      System.out.println(" ROJA7  : innser createDsTemp Insure.dueDate()");
      String dueDate = Insure.dueDate( rPs.get("mode"), rPs.get("effectiveDate"),rPs.get("payPeriod"));
      // noCurrRp counts current receipts with originalStatus 'N' seen so far in this policy, so
      // each later receipt of the policy is passed a larger count.
      boolean isCurrPolicy = SMFunction.isCurrRp(typeOfPolicy, rPs.get("effectiveDate"), toDate,
                                                 rPs.get("payPeriod"), rPs.get("mode"));
      if( isCurrPolicy )
        if(rPs.get("originalStatus").charAt(0) == 'N')
          noCurrRp = noCurrRp + 1;
      
      rsub = rtempdsubmit.copy();
      // getSuperID returns the supervisor deposit number at index 0 and the supervisor sales ID at
      // index 1.
      String[] spvr = SMFunction.getSuperID(s.get("salesID"),s.get("bGenID"),s.get("depositNo"),s.get("bDepositNo"),s.get("salesStatus"));

      rsub.set("supervisorDepositNo", spvr[0]);
      rsub.set("supervisorSalesID", spvr[1]);
      rsub.set("ownerSalesID", s.get("salesID"));
      rsub.set("ownerDepositNo", s.get("depositNo"));
      rsub.set("sysDate", sysDate);
      rsub.set("sysTime", sysTime);
      // payDate is today's date, not the sysDate argument; insertCredit later copies it into
      // credittmp and credit as the approval date.
      rsub.set("payDate", DateInfo.sysDate());
      rsub.set("reference", rPs.get("policyNo")); 
      rsub.set("tempPolicyNo", fm.get("policyNo")); 
      rsub.set("rpNo", rPs.get("rpNo"));
      rsub.set("sequenceRpno", "000");
      rsub.set("payPeriod", rPs.get("payPeriod"));
      rsub.set("planCode", fm.get("planCode"));
      rsub.set("typeOfPolicy", typeOfPolicy);
      rsub.set("mode", rPs.get("mode"));
      rsub.set("premium", rPs.get("premium"));
      rsub.set("extraPrem", rPs.get("extraPrem"));
      System.out.println(" ROJA8  : innser createDsTemp SMFunction.getTypeOfPayment ");

      // Returns current status, unpaid-commission status and a new last payment date. That date
      // feeds the next receipt of the same policy and is reset when the policy changes.
      String tmpStatus[] = SMFunction.getTypeOfPayment(fm.get("branch"),fm.get("branch"),"1", "7",
                                        s.get("salesStatus"),s.get("blackList"),
                                        lastPaymentDate, rPs.get("currentStatus"),rPs.get("mode"),
                                        rPs.get("effectiveDate"),rPs.get("payPeriod"),toDate,
                                        dueDate,typeOfPolicy,fm.get("benefitRate"), isCurrPolicy);
      System.out.println(" ROJA9  : innser createDsTemp SMFunction.getTypeOfPayment exit ");
      rsub.set("currentStatus", tmpStatus[0]);
      rsub.set("unpaidCommStatus", tmpStatus[1]);
      lastPaymentDate = tmpStatus[2]; 
      
      System.out.println(" ROJA10  : innser createDsTemp SMFunction.getBenefitType before ");
      rsub.set("benefitType",
               SMFunction.getBenefitType(rsub.get("typeOfPolicy"),
                                         rPs.get("effectiveDate"),
                                         rsub.get("payPeriod"),
                                         period,rsub.get("currentStatus")));
      System.out.println(" ROJA11  : innser createDsTemp SMFunction.getBenefitType exit ");
      rsub.set("originalStatus", rPs.get("originalStatus"));
      
      System.out.println(" ROJA12  : innser createDsTemp SMFunction.getCommsRate before ");

      if( PlanType.isPlanCommissionAdjustBySum(rPs.get("effectiveDate"), fm.get("planCode"))){
        SMFunction.setSum(fm.get("planCode"), rsub.get("typeOfPolicy"), rPs.get("policyNo"), rPs.get("effectiveDate") );
      }
            
      // The basic-plan rate uses tempFdate as the first-pay reference. For plans flagged by
      // isPlanCommissionAdjustBySum, setSum has already been called for this policy.
      String comsRate = SMFunction.getCommsRate(fm.get("planCode"), rsub.get("typeOfPolicy"),
                                                M.stou("\u00aa\u00c7"), rPs.get("effectiveDate"),
                                                fm.get("insuredAge"), rPs.get("payPeriod"), "", tempFdate);

      System.out.println(" ROJA13  : innser createDsTemp SMFunction.getCommsRate exit ");

      
      // PA plans pass the fixed period '0101' instead of the receipt's pay period. Both branches
      // use premium minus extra premium as the base and pass the rider rows and credit amounts
      // gathered earlier.
      if( PlanType.isPAPlan(rsub.get("planCode"))){
        rsub.set("saleBenefit",
               SMFunction.calCommissionAmount(rsub.get("reference"),"R","0101",
                                     M.subnum(rsub.get("premium"),rsub.get("extraPrem")), 
                                     rsub.get("currentStatus"),rsub.get("originalStatus"),
                                     rsub.get("typeOfPolicy"), "7",
                                     fm.get("benefitRate"), comsRate, noCurrRp, isCurrPolicy, vRiders, vcr));
      }else{
        rsub.set("saleBenefit",
               SMFunction.calCommissionAmount(rsub.get("reference"),"R", rsub.get("payPeriod"),
                                     M.subnum(rsub.get("premium"),rsub.get("extraPrem")), 
                                     rsub.get("currentStatus"),rsub.get("originalStatus"),
                                     rsub.get("typeOfPolicy"), "7",
                                     fm.get("benefitRate"), comsRate, noCurrRp, isCurrPolicy, vRiders, vcr)); 
      }
      
      System.out.println(" ROJA14 : innser createDsTemp ... ");
      
      rsub.set("adjustStatus", " ");
      System.out.println(" ROJA14.1 : innser createDsTemp ... ");
      
      rsub.set("adjustDate", "00000000");
      System.out.println(" ROJA14.2 : innser createDsTemp ... ");
      
      rsub.set("premiumFlag", SMFunction.getPremiumFlag(rsub.get("typeOfPolicy"), rPs.get("effectiveDate"), rsub.get("payPeriod")));
      System.out.println(" ROJA14.3 : innser createDsTemp ... ");
      
      rsub.set("payStatus", "R");
      System.out.println(" ROJA14.4 : innser createDsTemp ... ");
      
      rsub.set("paymentType", "7");
      System.out.println(" ROJA14.5 : innser createDsTemp ... ");
      
      rsub.set("paymentID", paymentID);
      System.out.println(" ROJA14.6 : innser createDsTemp ... ");
      
      rsub.set("submitNo", "000000000000");
      System.out.println(" ROJA14.7 : innser createDsTemp ... ");
      
      // The discount base is premium plus extra premium, with the per-policy noRp and discRate and
      // the running noCurrRp. M.endot is given 6, the same scale summaryVoucher shifts by when
      // totalling.
      rsub.set("discount", M.endot( SMFunction.getAdvanceDiscount(
                                      noRp, noCurrRp,
                                      discRate, typeOfPolicy,
                                      M.addnum(rPs.get("premium"),rPs.get("extraPrem")), isCurrPolicy),6));
      System.out.println(" ROJA14.8 : innser createDsTemp ... ");
      
      rsub.set("submitLinker", "000000000000");
      System.out.println(" ROJA14.9 : innser createDsTemp ... ");
      
      rsub.set("updateFlag", "N");
      System.out.println(" ROJA14.10 : innser createDsTemp ... ");
      
      rsub.set("sameYMForBP", " ");
      System.out.println(" ROJA14.11 : innser createDsTemp ... ");
      
      rsub.set("accountPremFlag", " ");
      System.out.println(" ROJA14.12 : innser createDsTemp ... ");
      
      rsub.set("accruFlag"," ");
      System.out.println(" ROJA14.13 : innser createDsTemp ... ");
      
      rsub.set("policyDate", "00000000");
      System.out.println(" ROJA14.14 : innser createDsTemp ... ");
      
      // submitBranch comes from Password.getBranch, while forBranch is the branch on the policy
      // master.
      rsub.set("submitBranch", Password.getBranch());
      System.out.println(" ROJA14.15 : innser createDsTemp ... ");
      
      rsub.set("forBranch",fm.get("branch"));
      System.out.println(" ROJA14.16 : innser createDsTemp ... ");
      
      rsub.set("userID", userID);
      System.out.println(" ROJA14.17 : innser createDsTemp ... ");
      
      // The first six characters of sysDate; a YYYYMMDD value gives YYYYMM.
      rsub.set("performanceYYMM",rsub.get("sysDate").substring(0, 6));
      System.out.println(" ROJA14.18 : innser createDsTemp ... ");
      
      rsub.set("denyPolicy"," ");
      System.out.println(" ROJA14.19 : innser createDsTemp ... ");
      
      rsub.set("mgrace","P");
      System.out.println(" ROJA14.20 : innser createDsTemp ... ");
      
      rsub.set("crPrintCode", "N");
      System.out.println(" ROJA14.21 : innser createDsTemp ... ");
      
      rsub.set("depositCode", s.get("depositCode"));
      System.out.println(" ROJA14.22 : innser createDsTemp ... ");
      
      rsub.set("unpaidYYYYMM","000000");
      System.out.println(" ROJA14.23 : innser createDsTemp ... ");
      
      rsub.set("bankfeeCode","N");
      System.out.println(" ROJA14.24 : innser createDsTemp ... ");
      
      rsub.set("filler"," ");
      System.out.println(" ROJA14.25 : innser createDsTemp ... ");
      
      // Stored as bytes so the vector can be returned and later read back through the Rtempdsubmit
      // layout.
      v.addElement(rsub.copy().getBytes());
      System.out.println(" ROJA15 : innser createDsTemp ... ");
    }

    firstIssue.close();
    return v;
  }

  public void getReceiptRider(Mrecord fm,
		  					  Mrecord rm,
                              Vector vRider,  // rider
                              Vector vRp, //vrte3
                              Record rPs,  //rpInfo
                              String first) {
		  boolean more;
		  Vector vr = new Vector();
		  // Collects every rprider row for this receipt's rpNo as copies, in file order, and hands
		  // them to addTovrd with the first pay date used for rider rates.
		  String rr = rPs.get("rpNo");
		  more = rm.equalGreat(rr);
		  while (more) {
		  // equalGreat positions at rr or beyond, so the loop stops at the first row with a
		  // different rpNo, including when that is the first row.
		  if (!(rr.compareTo(rm.get("rpNo")) == 0) ) break;
		  vr.addElement(rm.copy());
		  more = rm.next();
		  }
		  
		  addTovrd(fm, vr, vRider, vRp, rPs, first );
  		
  }
  
  public void addTovrd(Mrecord fm, // master of policy
                       Vector vr,   // rider records of the receipt
                       Vector vrd,  // rider commission records
                       Vector vRp,  // rider commission bytes
                       Record rPs,   // receiptInfo
                       String first){
    // comsRate keeps the basic-plan rate from the first record, and every rider rate is derived
    // from it through getRiderComms.
    String comsRate = "0";
    String riderCom = "0";
    String add = "0";
    
    Record  rPs3;
    
    String benefitRate = fm.get("benefitRate");
    for( int i = 0 ; i < vr.size() ; i++){
      new Rrprider().copy();
      rPs3 = (Record)vr.elementAt(i);
      String tempBuffer = rPs3.get("riderText");
      
      // The first rider record opens with a 15-character basic section: 9 characters of premium,
      // then 6 of extra premium.
      if(i == 0){
        String basicPrem = rPs3.get("riderText").substring(0,9);
        Record  rs = new Rrdcoms().copy();
        rs.set("payPeriod", rPs.get("payPeriod"));
        rs.set("rpNo", rPs3.get("rpNo"));
        rs.set("riderType", M.stou("\u00aa\u00c7"));
        rs.set("premium", basicPrem);
        rs.set("extraPremium", rPs3.get("riderText").substring(9,15));
        rs.set("comRate", SMFunction.getCommsRate(fm.get("planCode"),"O",M.stou("\u00aa\u00c7")
             , rPs.get("effectiveDate"),fm.get("insuredAge"), rPs.get("payPeriod"), "", first));
        // add is never changed from '0' in this method, so this leaves comRate as looked up.
        rs.set("comRate", M.addnum(rs.get("comRate"), add)); // plus com
        
        comsRate = rs.get("comRate");
        
        // Commission rate times benefitRate, each read with two decimals, is taken to 3 places;
        // that times the basic premium is taken to 2, undotted and padded to 10 characters.
        rs.set("commission", M.setlen(M.undot(M.multiply(basicPrem,
                               M.multiply(M.endot(rs.get("comRate"),2),
                                          M.endot(benefitRate,2),3),2)),10));
        vrd.addElement(rs.copy());
        vRp.addElement(rs.copy().getBytes());
      }
      // A record holding only the basic section ends the whole method, not just this record, so
      // later rider records are not read.
      if (tempBuffer.trim().length() == 15) {
         return;
      }
      // Characters left for rider entries; for example, a trimmed length of 51 gives 36, which is
      // two 18-character entries starting at 0 and 18.
      int lengthOfRider = tempBuffer.trim().length() - 15;
      if( i == 0 ){
        tempBuffer = rPs3.get("riderText").substring(15);
      }else{
        tempBuffer = rPs3.get("riderText");
      }
      int count = 1;
      int startPos = 0;
      // each rider entry is 18 characters: type(3), premium(9), extra premium(6)
      while( (startPos<lengthOfRider)){
        count++;
        String riderText = tempBuffer.substring(startPos, startPos+18);
        // An all-zero entry marks the end of the list.
        if(M.itis(riderText,'0')) break;
        String riderType = riderText.substring(0,3);
        String premium = riderText.substring(3,12);
        String extraPremium = riderText.substring(12);
        startPos = startPos + 18;
        RiderSpec.riderType(riderType);
        Record rs = new Rrdcoms().copy();
        rs.set("payPeriod", rPs.get("payPeriod"));
        rs.set("rpNo", rPs.get("rpNo"));
        rs.set("riderType", riderType);
        rs.set("premium", premium);
        rs.set("extraPremium", extraPremium);
        // The rider rate comes from the rider type, first pay date, the first two characters of
        // payPeriod, the basic rate and the master's branch.
        rs.set("comRate",
               SMFunction.getRiderComms(riderType, first, rPs.get("payPeriod").substring(0,2), comsRate, fm.get("branch")));
        rs.set("commission",M.setlen(
                            M.undot(M.multiply(premium,
                                              M.multiply(M.endot(rs.get("comRate"),2),
                                                         M.endot(benefitRate,2),3),2)),10));

        vrd.addElement(rs.copy());
        vRp.addElement(rs.copy().getBytes());
      }
    }
    
  }
  
  /**
   * Totals the detail records into one Rtotal voucher: the record count, premiums split by
   * premiumFlag, sale benefit of 'P' records split into commission or travel by benefitType, and
   * all discounts. Owner, supervisor and deposit number come from the last record; in a batch all
   * records share the same sale-submit data. Deductions come from BlRteFindSMSubmit.doSummary.
   * Returns null for an empty vector.
   */
  public Record summaryVoucher( Vector v,
                                   String depositCode,
                                   String sysDate) throws Exception {
  	System.out.println(" ROJA16 : inner summaryVoucher ");
  	
    if (v.size() == 0) return null;

    String fyPremium = "0";
    String rwPremium = "0";
    String commission = "0";
    String travel = "0";
    String discountAmount = "0";

    String noRec="000";
    Rtempdsubmit rtempdsubmit = new Rtempdsubmit();
    Record rs = null;
    for(int i = 0 ; i < v.size() ; i++) {
      rs = rtempdsubmit.copy();
      rs.putBytes((byte[])v.elementAt(i));
      // noRec starts at '000' and M.inc runs once per record, so three records give a count of
      // three.
      noRec = M.inc(noRec);
      
      if(rs.get("premiumFlag").charAt(0) == '1') {
        fyPremium = M.addnum(rs.get("premium"),fyPremium);
      } else {
        rwPremium = M.addnum(rs.get("premium"),rwPremium);
      }

      
      // Only 'P' records add their sale benefit, but every record adds its discount.
      if(rs.get("currentStatus").charAt(0) == 'P'){
        if(rs.get("benefitType").charAt(0) == 'C') {
          commission = M.addnum(rs.get("saleBenefit"),commission);
        } else {
          travel = M.addnum(rs.get("saleBenefit"),travel);
        }
      }
      discountAmount = M.addnum(rs.get("discount"),discountAmount);
    }
  	
  	System.out.println(" ROJA17 : inner summaryVoucher ");
    Record summaryrs = new Rtotal().copy();

    summaryrs.set("ownerSalesID", rs.get("ownerSalesID"));
    summaryrs.set("superSalesID", rs.get("supervisorSalesID"));
    summaryrs.set("payStatus", "R");
    summaryrs.set("noRec", noRec);
    summaryrs.set("fyPremium", M.setlen(fyPremium,9));
    summaryrs.set("rwPremium", M.setlen(rwPremium,9));

    // Commission and travel are shifted right by 2 with '0' fill before padding to 10, and the
    // discount by 6 before padding to 14, the scale used in createDsTemp.
    summaryrs.set("commission", M.setlen(M.rshift(commission, 2, '0'), 10));
    System.out.println(" ROJA18 : commission = "+summaryrs.get("commission"));    
    
    summaryrs.set("travel", M.setlen(M.rshift(travel, 2, '0'), 10));    
    System.out.println(" ROJA19 : travel = "+summaryrs.get("travel"));

    summaryrs.set("discountAmount", M.setlen(M.rshift(discountAmount, 6, '0'), 14));
    
    //summary and add
    Record  rs3 = new Rrtetot().copy();
    // A single Rrtetot record with this agent's commission and travel goes to doSummary with a
    // null second argument; its first returned record supplies tax, seize, deposit and debt
    // amounts.
    rs3.set("salesID", summaryrs.get("ownerSalesID"));
    rs3.set("depositCode", depositCode);
    rs3.set("sysDate", sysDate);
    rs3.set("payStatus", "R");
    rs3.set("commission", summaryrs.get("commission"));
    rs3.set("travel", summaryrs.get("travel"));
    Vector result = new Vector();
    result.addElement(rs3.copy().getBytes());
    //summary vrte
    Vector para1 = result;
    String para2 = null;
    
    System.out.println(" ROJA20 : Before .. BlRteFindSMSubmit !!! " );
    BlRteFindSMSubmit fm = new BlRteFindSMSubmit();
    System.out.println(" ROJA21 : Exit .. BlRteFindSMSubmit !!! " );
       
    Vector vrte4 = fm.doSummary(para1, para2);
    System.out.println(" ROJA22 : fm.doSummary...vrte4 "+vrte4.size());

    Record rs4 = new Rrte4tot().copy();
    rs4.putBytes((byte[])vrte4.elementAt(0));
    summaryrs.set("taxAmount", rs4.get("taxAmount"));             
    summaryrs.set("seizeAmount", rs4.get("seizeAmount")); 
    summaryrs.set("depositAmount", rs4.get("depositAmount")); 
    summaryrs.set("debtAmount", rs4.get("debtAmount"));
    // Computed last, from the summary record after the four deduction amounts have been copied
    // into it.
    summaryrs.set("netpay",M.endot(SMFunction.calculateNetPay(summaryrs), 2) );

    summaryrs.set("depositNo",rs.get("ownerDepositNo"));
    // Zero-filled here; the real submit number is reserved in case 2 by insertDetailSubmitFile.
    summaryrs.set("submitNo", "000000000000");
    System.out.println("Summary.............End");
    System.out.println(" ROJA23 : totRec...exit Summary ");
    
    return summaryrs;
  }

  /**
   * Writes one batch. Each detail record goes to dsubmit under one shared submit number, non-zero
   * discounts go to discountpremium, and master and receipt are updated through bf. Records must
   * be grouped by reference, because an ac record is written each time the reference changes and
   * once after the last, followed by one 'EJ' record from the summary. v must be non-empty, and
   * the fm and rm arguments are replaced by files opened here for the first record's policy type.
   */
  public String insertDetailSubmitFile(BlRteSubmitFile bf,
                                       Mrecord fm,
                                       Mrecord rm,
                                       Vector v,
                                       Record summaryrs)
                                       throws Exception{
  	System.out.println("insertDetailSubmitFile   Start...");

	Rtempdsubmit rtempdsubmit = new Rtempdsubmit();
  	
    Record rsub = rtempdsubmit.copy();
    rsub.putBytes((byte[])v.elementAt(0));
    
    String yyyymm = DateInfo.getDefaultPeriod(rsub.get("sysDate"));
    String forBranch = rsub.get("forBranch");
    String submitBranch = rsub.get("submitBranch");
    String sysDate = rsub.get("sysDate");
    String userID = rsub.get("userID");

    Mrecord ks = CFile.opens("dsubmit@cbranch");
	Mrecord discount = CFile.opens("discountpremium@receipt");
    // The ac file name uses the period of the first record's sysDate, so the whole batch goes into
    // one monthly file.
    Mrecord ac = CFile.opens("ac"+yyyymm+"@cbranch");
    
    Record acRec = null;

    switch(rsub.get("typeOfPolicy").charAt(0)) {
      case 'I' :
        rm = CFile.opens("irctrl@receipt");
        fm = CFile.opens("indmast@mstpolicy");
        break;
      case 'O' :
        rm = CFile.opens("orctrl@receipt");
        fm = CFile.opens("ordmast@mstpolicy");
        rprider = CFile.opens("rprider@receipt");
        break;
      case 'W' :
        rm = CFile.opens("wrctrl@receipt");
        fm = CFile.opens("whlmast@mstpolicy");
        break;
    }

    // One number is reserved for the whole batch, set on every detail record, passed to each ac
    // insert and returned.
    String noKs=bf.getXIDNo("subrange",rsub.get("submitBranch"),sysDate);
    String policyNo = rsub.get("reference");
    String sa = rsub.get("planCode");

    Record acAmount = SMFunction.newAcAmount();

	acRec = SMFunction.initAcRec(ac, rsub.copy(), noKs);

    int i = 0;
    boolean more = i < v.size();

    // an account record is written each time the policy changes and once more at the end
    while(true){
      // Trace for references A, A, B: the first two are inserted under A. At B, A's ac record is
      // written and the totals reset. After B, more is false, so B's ac record and then the 'EJ'
      // summary record are written and the loop ends.
      if( (rsub.get("reference").compareTo(policyNo) != 0) || !more){
        bf.insertAcRec( ac, acRec, acAmount , 0, 7 ,  
                      sa ,
                      submitBranch, noKs);
        policyNo = rsub.get("reference");
        sa = rsub.get("planCode");
        if( !more ) {
          bf.insertAcRec( ac, acRec, summaryrs , 7,9, "EJ" ,
                          submitBranch, noKs);
          break;
        }
        acRec =  SMFunction.initAcRec(ac, rsub.copy(),noKs);
        acAmount = SMFunction.initAcAmount(acAmount);
      }

      rsub.set("submitNo", noKs);
      // Amounts are added before the insert; acAmount is reset only when the reference changes.
      acAmount=SMFunction.sumAcRec(rsub.copy(),acAmount);

      
	  // Each dsubmit field takes the same-named field of the detail record.
	  String[] cName = ks.layout().fieldName(); 
	  for(int j = 0; j < cName.length; j++) { 
		  ks.set(cName[j], rsub.get(cName[j]));
	  }
      
      if(!ks.insert())throw new AppException("BlRteSubmitAdvanceCheque:"+BranchMsg.InsertFail+":dsubmit.."+ks.lastError());
      // A discount that is all zeros once undotted gets no discountpremium row.
      if(!(M.itis(M.undot(rsub.get("discount")),'0'))){
        
        discount.set("typeOfPolicy", rsub.get("typeOfPolicy"));
        discount.set("rpNo", rsub.get("rpNo"));
        discount.set("payPeriod", rsub.get("payPeriod"));
        discount.set("discount", rsub.get("discount"));
        discount.set("premiumFlag", rsub.get("premiumFlag"));
        discount.insert();
      }
      bf.updateMaster(rsub,fm);
      bf.updateReceipt(rsub,rm);

      i = i + 1;
      more = i < v.size();
      if( more ){
        rsub = rtempdsubmit.copy();
        rsub.putBytes((byte[])v.elementAt(i));
      }
    }
	System.out.println("insertDetailSubmitFile   End...");
    
    
    ks.close();
    discount.close();
    ac.close();
    rm.close();
    fm.close();
    // rprider is opened only for type O, so it is closed only then.
    if (rsub.get("typeOfPolicy").charAt(0) == 'O') rprider.close();
    return noKs;
  }

  /**
   * Commits a batch built by case 1. Detail and ac records go first because they produce the
   * submit number, then the summary voucher and credit records that carry it. User ID, branches,
   * type and sysDate come from the first detail record.
   */
  public String doUpdateAllFile(Vector vrte, Record rs,String approvedNo,
        String approveCreditDate) throws Exception{

    BlRteSubmitFile bf = new BlRteSubmitFile();  
    System.out.println("BlRteSubmitAdvanceCredit......insertDetailSubmitFile");
    // ms and rp are passed, but insertDetailSubmitFile opens its own files in their place.
    String submitNo = insertDetailSubmitFile(bf, ms, rp,
                                                 vrte, rs);
    
    System.out.println("BlRteSubmitAdvanceCredit......insertSummary");
    
    Record rsub = new Rtempdsubmit().copy();
    rsub.putBytes((byte[])vrte.elementAt(0));
    bf.setUserID(rsub.get("userID"));
    bf.insertSummaryVoucher(rs, rsub.get("typeOfPolicy"),
                              rsub.get("submitBranch"),
                              rsub.get("forBranch"),         
                              rsub.get("sysDate"),
                              submitNo, "R");
    System.out.println("BlRteSubmitAdvanceCredit......insertCredit");
    insertCredit(vrte, submitNo, approvedNo, approveCreditDate, rsub.get("userID"));      
    
    System.out.println("BlRteSubmitAdvanceCredit......End.."+submitNo);
    
    return submitNo;
  }


  /**
   * Marks each detail record's credittmp row paid ('P') and stamps its approveCreditDate with the
   * record's payDate. Then it moves every pcredit row of the payment into credit and deletes it
   * from pcredit. The pcredit key is taken from the last detail record and the credittmp row it
   * matched, so vs3 must be non-empty.
   */
  public void insertCredit( Vector vs3, String submitNo,
                              String approvedNo, String approveCreditDate, String userID) throws Exception{

    Mrecord cr = CFile.opens("credit@cbranch");
    Mrecord pcr = CFile.opens("pcredit@cbranch");
    Mrecord crtmp = CFile.opens("credittmp@cbranch"); 
    crtmp.start(1);
    System.out.println("insertCredit......Credittmp...");
    Record rsub = null;

    for(int i = 0; i < vs3.size(); i++) {
      
      rsub = new Rtempdsubmit().copy();
      rsub.putBytes((byte[])vs3.elementAt(i)); 

      // Because status becomes 'P' below, the updated row no longer matches the pending branch+'N'
      // scan in doSubmitAdvanceCredit.
      if(!crtmp.equalGreat(rsub.get("submitBranch")+"N"+rsub.get("tempPolicyNo")
                                                     +rsub.get("payPeriod"))
           || !(crtmp.get("branch").compareTo(rsub.get("submitBranch")) == 0)
           || !(crtmp.get("policyNo").compareTo(rsub.get("tempPolicyNo")) == 0)
           || !(crtmp.get("payPeriod").compareTo(rsub.get("payPeriod")) == 0) ){
        throw new AppException("BlRteSubmitdvanceCredit:"
                                 +BranchMsg.GetEqualFail
                                 +":crtmp(update)"); 
      }
      crtmp.set("approveCreditDate", rsub.get("payDate"));
      crtmp.set("status", "P");
      
      if(!(crtmp.update())){
        throw new AppException("BlRteSubmitAdvanceCredit:"
                                 +BranchMsg.UpdateFail
                                 +":crtmp");
      }
    }
    
System.out.println("insertCredit......pCredit..."+rsub.get("submitBranch")+" "+crtmp.get("receiveCreditDate")+" "+crtmp.get("paymentID"));
    
    // The same key shape as getCreditRecord (branch, receiveCreditDate, paymentID), with each part
    // checked against the landed record.
    if( !(pcr.great(rsub.get("submitBranch")+crtmp.get("receiveCreditDate")+crtmp.get("paymentID")))
          || !(rsub.get("submitBranch").compareTo(pcr.get("branch")) == 0)
          || !(crtmp.get("receiveCreditDate").compareTo(pcr.get("sysDate")) == 0)
          || !(crtmp.get("paymentID").compareTo(pcr.get("paymentID")) == 0) ){
      throw new AppException("BlRteSubmitdvanceCredit:"
                               +BranchMsg.GetEqualFail
                               +":pcredit(update)"); 
    }

    // move the pending credit records into the credit file
    do{
	  String[] cName = pcr.layout().fieldName();

      for(int j = 0; j < cName.length; j++) {
    	  // Every pcredit field but expireDate is copied, then the lines below overwrite branch,
    	  // date, submit and approval details.
    	  if (cName[j].compareTo("expireDate") != 0) cr.set(cName[j], pcr.get(cName[j]));
      }
      

      cr.set("branch", rsub.get("submitBranch"));      
      cr.set("sysDate", rsub.get("sysDate"));
      cr.set("submitNo", submitNo);
      cr.set("approvedNo", approvedNo);
      cr.set("approveDate", rsub.get("payDate"));
      cr.set("requestDate", crtmp.get("requestDate"));
      // rpNo receives the approveCreditDate argument passed to case 2.
      cr.set("rpNo", approveCreditDate);
      cr.set("userID", userID);
      
      // Each row is inserted into credit before it is deleted from pcredit, so a failed insert
      // leaves that pcredit row in place.
      if (!cr.insert()) {
    	  throw new AppException("BlRteSubmitdvanceCredit:"
    			  +BranchMsg.InsertFail+":credit");   
      }
      
      if (!pcr.delete()) {
    	  throw new AppException("BlRteSubmitdvanceCredit:"
    			  +BranchMsg.DeleteFail+":pcredit");   
      }
       
    }while(pcr.next() && (rsub.get("submitBranch").compareTo(pcr.get("branch")) == 0)
          && (crtmp.get("receiveCreditDate").compareTo(pcr.get("sysDate")) == 0)
          && (crtmp.get("paymentID").compareTo(pcr.get("paymentID")) == 0) );

	System.out.println("insertCredit......End...");
    cr.close();
    pcr.close();
    crtmp.close();
  }
  
}
