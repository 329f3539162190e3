/*
 * Bounces cheques with status N whose status date falls in the month before the run, one branch at
 * a time. The constructor works out the month window and then calls startSearch. For each branch
 * that has cheque records, startSearch has loadChequeProcess copy the matching cheques into a temp
 * file, which doChequeFor walks. Service cheques are passed to LoanChequeStatus and marked in
 * cheque@cbranch at the end. Other cheques are grouped by consecutive payment ID, widened through
 * their dishonour links, sent to the AbsolutedBounce service with their submission rows, and
 * written as adjustment rows. beginDate, lastDate and userID must be set by the constructor before
 * startSearch runs, because loadChequeProcess, getDetailSubmit and insertAdjustCheque read them.
 */
package rte.bl.branch.cheque.autocheque;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.bl.branch.cheque.RteChequeGet;
import rte.bl.branch.cheque.clearing.BlClearing;
import rte.bl.branch.cheque.clearing.BlDeDuctCheque;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.service.LoanChequeStatus;
import utility.support.DateInfo;

public class RteBatchChequeBounce{
  String yyyymm   = ""; 
  String sysDate  = "";  
  /**
   * The status date is compared as a string, so lastDate can end in 31 whatever the month: for a
   * due month yyyyMM the window is yyyyMM01 to yyyyMM31, which covers every day of a 28, 30 or 31
   * day month.
   */
  String beginDate= ""; 
  String lastDate = ""; 
  String userID = "";
  
  RteBatchChequeBounce(String user) throws Exception{
    System.out.println(" ========= RteBatchChequeBounce ==========  Start Run At : "+M.systime() + " by : "+ user );
    System.out.println(" YYY/MM/DD     = "+M.sysdate());
    System.out.println(" Start At Time = "+M.systime());
    // The whole batch runs inside the constructor. Any failure is rethrown as a new Exception that
    // carries only the message, so the original exception type and its stack trace are not kept.
    try{
      // Only the first six characters of the due date are used. userID is assigned before
      // startSearch because later steps write it into every submission and adjustment row.
      String dueDate = getDueDate();
      this.userID = user;
      System.out.println(" dueDate = "+dueDate);
      yyyymm    = dueDate.substring(0, 6);
      beginDate = dueDate.substring(0, 6) + "01";
      lastDate  = dueDate.substring(0, 6) + "31";
      System.out.println(" ***************************** ");
      System.out.println(" yyyymm    = "+yyyymm);
      System.out.println(" beginDate = "+beginDate);
      System.out.println(" lastDate  = "+lastDate);
      startSearch();
      System.out.println(" ========= RteBatchChequeBounce ==========  Finished Run At : " + M.systime()+ " by : "+user);
    }catch(Exception e){ throw new Exception(e.getMessage()); }      
  }
  
  /**
   * The sizes pair with the field names by position, so the two arrays must stay the same length.
   * The file is keyed on paymentID alone.
   */
  public TempFile buildTemp() throws Exception {
    // create print record
    String field[] = { "branch","sysDate","paymentID","submitNo", 
                        "rpNo","policyNo","insuredName","payPeriod","typeOfPolicy","amount","userID" };
    int size[]   = {  3,8,12,12,12,8,80,6,1,12,7 };
    TempFile tmp = new TempFile(field,size);
    String key[] = { "paymentID" };
    tmp.setNoOfKey(1);
    tmp.setKey(0,key);
    return tmp;
  }    
  
  /**
   * Only branches with at least one record in cheque@cbranch are processed. An exception from any
   * branch ends the loop and the whole run.
   */
  public  void startSearch()  throws Exception{
    Mrecord mbra = CFile.opens("brafile@commontable");
    for(boolean ok=mbra.first(); ok; ok = mbra.next()){
     boolean o = branchUseCheque(mbra.get("branch").trim());
       if(o){       
         System.out.println(" === Start branch = "+mbra.get("branch").trim()+" At time = "+M.systime());
         System.out.println(" branch = "+mbra.get("branch").trim() +" ok = "+ o);
         TempMasicFile tmpChq = loadChequeProcess(mbra.get("branch").trim());
         System.out.println(" -------------------------------------------------  tmpChq.fileSize () " + " = " + tmpChq.fileSize());
         testDisplay(tmpChq);
         System.out.println(" -- C - STEP Prepare --- ");
          // The untrimmed branch value is passed on, and insertAdjustCheque writes it into each
          // adjustment row.
          doChequeFor(mbra.get("branch"), tmpChq);
         System.out.println(" === Finished branch = "+mbra.get("branch").trim()+" At time = "+M.systime());
       }  
    }  
    mbra.close();
  } 

  /**
   * Calls the blbranch service with setRemote(false). A nonzero status throws, with the service's
   * value as the message. ok is never changed, so the method returns true whenever it returns at
   * all.
   */
  public boolean AbsolutedBounce(Vector  vchqDetail, Vector vcancelDt) throws Exception{
    System.out.println(" .... Start AbsoluteBounce at time = "+M.systime());
    System.out.println(" vChequeDetail.size() = "+vchqDetail.size());
    System.out.println(" vCancel.size() = "+vcancelDt.size());
    boolean ok = true;
    PublicRte.setRemote(false);
    Result res = PublicRte.getResult("blbranch", "rte.bl.branch.cheque.AbsolutedBounce", new Object[]{vchqDetail, vcancelDt});
    System.out.println(" ------------------- res.status() = "+res.status());
   if(res.status() != 0)
     throw new Exception((String)res.value());

    System.out.println(" .... Exit AbsoluteBounce at time = "+M.systime());
  return ok;
  }
  
  public void testDisplay(TempMasicFile tmpChq) throws Exception{
    for(boolean ok=tmpChq.first();ok;ok=tmpChq.next()){
      System.out.println(" chqNo. "+ tmpChq.get("bankCode")+ tmpChq.get("accountNo")+tmpChq.get("chequeNo")+ "  " + 
                       tmpChq.get("paymentID") + " " +tmpChq.get("submitNo"));  
    }
  }
  
  /**
   * equalGreat on index 1 finds the first key at or after the branch. The trimmed branch check
   * confirms that the record belongs to this branch and not to the next one.
   */
  public boolean branchUseCheque(String branch) throws Exception{
    boolean ok = false;
    Mrecord mslip=CFile.opens("cheque@cbranch");
    mslip.start(1);
    if(mslip.equalGreat(branch) && mslip.get("branch").trim().compareTo(branch)==0){ ok = true; }
    mslip.close();
    return ok;
  }  
  
  public String getDueDate() throws Exception{
      return DateInfo.previousMonth(DateInfo.sysDate());
  }
   
  /**
   * Index 5 is read from branch+"N", so the scan covers this branch's rows with status N and stops
   * at the first row with another branch or status.
   */
  public TempMasicFile loadChequeProcess(String branch) throws Exception{
   System.out.println(" step 1. loadChequeProcess branch : "+branch); 

   TempMasicFile tmpChq = buildChequeFile();
   Mrecord mslip=CFile.opens("cheque@cbranch");
   mslip.start(5);
   boolean ok = mslip.equalGreat(branch+"N");
   while(ok){
     if(branch.compareTo(mslip.get("branch"))!=0 || "N".compareTo(mslip.get("status"))!=0) break;
     // Rows with mprint D or E are skipped. updateChequeIsService sets those marks, so service
     // cheques that were already handled are not taken again.
     if(!((mslip.get("mprint").trim().compareTo("D")==0) || (mslip.get("mprint").trim().compareTo("E")==0))){
        if(mslip.get("statusDate").compareTo(beginDate) >= 0 && mslip.get("statusDate").compareTo(lastDate) <= 0 ){
           System.out.println(" ROJA 1 status = "+mslip.get("status")+" chequeNo = "+mslip.get("bankCode")+mslip.get("accountNo")+mslip.get("chequeNo"));
           tmpChq.set("branch", mslip.get("branch"));
           tmpChq.set("submitSysDate", mslip.get("submitSysDate"));
           tmpChq.set("sysDate", mslip.get("sysDate"));
           tmpChq.set("bankCode", mslip.get("bankCode"));
           tmpChq.set("accountNo", mslip.get("accountNo"));
           tmpChq.set("chequeNo", mslip.get("chequeNo"));
           tmpChq.set("branchName", mslip.get("branchName"));
           tmpChq.set("chequeDate", mslip.get("chequeDate"));
           tmpChq.set("paymentID", mslip.get("paymentID"));
           tmpChq.set("submitNo", mslip.get("submitNo"));
           tmpChq.set("status", mslip.get("status"));
           tmpChq.set("statusDate", mslip.get("statusDate"));
           tmpChq.set("linkDishonourCheque", mslip.get("linkDishonourCheque"));
           tmpChq.set("flagSome","");
           tmpChq.set("payerFlag",mslip.get("payerFlag"));
           // When payerFlag is 1, the amount comes from RteChequeGet.getAmountNetSalesCheque,
           // looked up by bank code, account number and cheque number, instead of the stored
           // amount.
           if(tmpChq.get("payerFlag").trim().compareTo("1")==0 )
            tmpChq.set("amount", RteChequeGet.getAmountNetSalesCheque(mslip.get("bankCode")+mslip.get("accountNo")+mslip.get("chequeNo")));
           else
            tmpChq.set("amount", mslip.get("amount"));
           // The result of the insert is only printed. The key puts bankCode, accountNo and
           // chequeNo before paymentID.
           boolean ook = tmpChq.insert();
           System.out.println(" roja isinst : "+ook);
      } 
    }  
    ok = mslip.next(); 
  }     
  System.out.println(" Exit loop " + " At time = "+ M.systime() + "   tmpChq.fileSize() = "+tmpChq.fileSize());
  mslip.close();  
 return tmpChq;
 } 
  
  /**
   * On status 0 with a nonempty result, element 1 is loaded as bytes into an Rname record, and
   * preName, firstName and lastName are joined with single spaces. Any other outcome gives an
   * empty name.
   */
  private String getInsuredName(String typeOfPolicy, String policyNo) throws Exception{
    String insuredName="";
    Result result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[]{typeOfPolicy, policyNo});
    if(result.status() == 0){
      Vector v = (Vector)result.value();
      if(v.size()>0){
         Record pname = new Rname().copy();
         pname.putBytes((byte[]) v.elementAt(1));
         insuredName = pname.get("preName").trim()+" "+pname.get("firstName").trim()+" "+pname.get("lastName").trim();
      }
    }
    return insuredName;
  }
  
  /**
   * args[0] is the user ID. Without it the program prints a message and does nothing.
   */
  public static void main(String[] args) throws Exception{
    if(args.length == 0){
      System.out.println(" HEY !! YOU NOT PRESS 1234567, PLEASE TYR AGIAN !!! ");
      return;
    }
    new RteBatchChequeBounce(args[0]);
  } 
     
  /**
   * The sizes pair with the names by position: paymentID and submitNo are 12 wide, status,
   * flagSome and payerFlag are 1 wide. Because paymentID is part of the key, a cheque that pays
   * several payment IDs gives several rows.
   */
  private TempMasicFile buildChequeFile() throws Exception{
    // create print record
    String field[] = { "branch","submitSysDate","sysDate","bankCode","accountNo","chequeNo","branchName",
                       "amount","chequeDate","paymentID","submitNo","status","statusDate","flagSome",
                       "linkDishonourCheque","payerFlag" };
    int size[]   = {  3,8,8,3,16,7,30,12,8,12,12,1,8,1,12,1};
    TempMasicFile tmp = new TempMasicFile("rptbranch",field,size);
    String key[] = { "bankCode","accountNo","chequeNo","paymentID" };
    tmp.keyField(false,false,key);
    tmp.buildTemp();
    return tmp;
  }      
    
  /**
   * This is the group file shared by doChequeFor, getDetailSubmit and getCheque, keyed by cheque
   * and submitNo. branch is stored so that getLinkDishonourCheque can prefix link values with it.
   */
  public TempMasicFile build() throws Exception {
    TempMasicFile tmp = new TempMasicFile(
    "rptbranch",
    new String[] { "bankCode","accountNo","chequeNo","submitNo","linkDishonourCheque","branch"},
    new int[]    {  3,16,7,12,12,3});
    String keyFN[] = {"bankCode","accountNo","chequeNo", "submitNo" };
    tmp.keyField(false,false,keyFN);
    tmp.buildTemp();
    return tmp;
  }

  /**
   * Rows that BlClearing.isSRRecord accepts are sent to LoanChequeStatus.updateCheque with the
   * submit number minus its first two characters. Those that succeed are queued as
   * branch+paymentID for updateChequeIsService. All other rows collect in tchqSN while their
   * paymentID matches the previous row's.
   */
  public void doChequeFor(String branch, TempMasicFile tmpChq) throws Exception{
    System.out.println(" F2. doChequeFor tmpChq.fileSize() = "+tmpChq.fileSize());
    TempMasicFile tchqSN = build();
    Vector vchqDetail = new Vector();
    Vector vcancelDt  = new Vector();
    Vector vcancelDD    = new Vector();  // Deduct สำหรับการยุติการยกเลิกกรมธรรมะ
    Vector vSR = new Vector();
    boolean first = tmpChq.first();
    // paymentID holds the previous row's payment ID, and its starting value marks that no row has
    // been read yet. It is overwritten after every row, SR rows included.
    String paymentID="000000000000";
    System.out.println(" ************ >>> paymentID : "+paymentID);
    while(first){
    if(BlClearing.isSRRecord(tmpChq.get("submitNo"))){
      System.out.println(" SR is = "+tmpChq.get("submitNo"));
       BlClearing.getServiceType(tmpChq.get("submitNo"));
       boolean isSR = LoanChequeStatus.updateCheque("C",tmpChq.get("branch"),tmpChq.get("submitNo").substring(2), tmpChq.get("sysDate"),"false", BlClearing.getServiceType(tmpChq.get("submitNo")),  "9009999" );
      System.out.println(" After --------------------------------------- call isSR : "+ isSR);
      if(isSR) vSR.add(tmpChq.get("branch")+tmpChq.get("paymentID")); 
    }else{
      // Only the first row read can pass this test, because paymentID changes after one pass. If
      // that first row is an SR row, the first non-SR row is added by the append below instead.
      if(paymentID.compareTo("000000000000")==0 && tchqSN.fileSize()==0){
        tchqSN.set("bankCode",tmpChq.get("bankCode"));
        tchqSN.set("accountNo",tmpChq.get("accountNo"));
        tchqSN.set("chequeNo",tmpChq.get("chequeNo"));
        tchqSN.set("submitNo",tmpChq.get("submitNo"));
        tchqSN.set("linkDishonourCheque",tmpChq.get("linkDishonourCheque"));
        tchqSN.set("branch",tmpChq.get("branch"));
        tchqSN.insert();
      } 
      // Trace with non-SR rows P1, P1, P2. The first P1 is inserted above. The second P1 is
      // appended below. P2 differs from the previous P1, so the P1 group is bounced here, and P2
      // then starts a fresh tchqSN.
      if(paymentID.compareTo("000000000000")!=0 && paymentID.compareTo(tmpChq.get("paymentID"))!=0 && tchqSN.fileSize() > 0){ 
        System.out.println("  ***** INNER LOOP DEDUCT ***** tchqSN.fileSize() = "+tchqSN.fileSize()+" chqNo: "+tmpChq.get("bankCode")+tmpChq.get("accountNo")+tmpChq.get("chequeNo"));                
        // getDetailSubmit must read tchqSN before getCheque does, because getCheque inserts the
        // linked cheques into tchqSN. The submission rows therefore come only from the group's own
        // submit numbers.
        Object obj[] =  getDetailSubmit(tchqSN);
        vcancelDt = (Vector)obj[0];
        // Deduct entries build up across every group and are passed to
        // BlDeDuctCheque.deductNewCase once, after the last group.
        vcancelDD.addAll((Vector)obj[1]);
        vchqDetail = getCheque(tchqSN);
        System.out.println(" BEFORE vchqDetail.size() = "+vchqDetail.size()+" vcancelDt.size() = "+vcancelDt.size());
        // DEDUCT CHEQUE ----------   
        boolean ok = AbsolutedBounce(vchqDetail, vcancelDt);
        if(ok){
          // Adjustment rows are written only after the remote bounce call has returned without
          // throwing.
          insertAdjustCheque(branch,vcancelDt);
          System.out.println(" *** Success clearTemp tchqSN.fileSize() = "+tchqSN.fileSize());
        }
          // A fresh empty temp file starts the next group, and the append below puts the current
          // row into it.
          tchqSN = build();
        System.out.println();
      }
      if(paymentID.compareTo("000000000000")!=0){ 
        tchqSN.set("bankCode",tmpChq.get("bankCode"));
        tchqSN.set("accountNo",tmpChq.get("accountNo"));
        tchqSN.set("chequeNo",tmpChq.get("chequeNo"));
        tchqSN.set("submitNo",tmpChq.get("submitNo"));
        tchqSN.set("linkDishonourCheque",tmpChq.get("linkDishonourCheque"));
        tchqSN.set("branch",tmpChq.get("branch"));
        tchqSN.insert();
      }
    }  
      paymentID=tmpChq.get("paymentID");
      first=tmpChq.next();          
    }  
    // the last group is bounced once the rows end
    if(tchqSN.fileSize() > 0){
      Object obj[] =  getDetailSubmit(tchqSN);
      vcancelDt = (Vector)obj[0];
      vcancelDD.addAll((Vector)obj[1]);
      if(AbsolutedBounce(getCheque(tchqSN), vcancelDt)) insertAdjustCheque(branch,vcancelDt);
    }
    if(vcancelDD.size()>0)
      BlDeDuctCheque.deductNewCase(vcancelDD);
    // Service cheques are marked in cheque@cbranch only after every bounce for the branch has gone
    // through.
    updateChequeIsService(vSR);
  }
  
  /**
   * Returns obj[0], the rows that AbsolutedBounce and insertAdjustCheque use, and obj[1], the
   * deduct entries, both built from every dsubmit row of each distinct submit number in the group.
   */
  public Object[] getDetailSubmit(TempMasicFile tchqSN) throws Exception{
    String submit = "";
    Vector vSN = new Vector();
    boolean first = tchqSN.first();
    while(first){
      // Duplicates are dropped. tchqSN is ordered by cheque before submitNo, so one submit
      // number can appear in rows that are not adjacent.
      if(!vSN.contains(tchqSN.get("submitNo"))){
        vSN.add(tchqSN.get("submitNo"));
        submit=tchqSN.get("submitNo");
      }
      first = tchqSN.next();
    }
    System.out.println(" inner getDetailSubmit vSN.size() = "+vSN.size());
    
    Vector vcancel = new Vector();
    Vector vcancelDt = new Vector();

    // yy is reset per submit number, so each search starts in the current dsubmit file.
    for(int i=0; i< vSN.size(); i++){
     String yy = DateInfo.sysDate().substring(2, 4);
     Mrecord mdsub = CFile.opens("dsubmit@cbranch");
     String sn = (String)vSN.elementAt(i);
     System.out.println(" sn : "+sn);
     boolean ok = mdsub.equalGreat(sn);
     // step back through the yearly dsubmit files until the submit number is found or a
     // yearly file is missing
     while(ok && sn.compareTo(mdsub.get("submitNo"))!=0){
      yy = M.dec(yy);
      if(CFile.isFileExist("dsubmit"+yy+"@cbranch")){
       mdsub.close();
       mdsub = CFile.opens("dsubmit"+yy+"@cbranch");
       ok = mdsub.equalGreat(sn);
      }else{
       ok = false;
      }
     }
     // The rows for one submit number follow one another from the first match, so the scan stops
     // at the first different submitNo.
     while(ok && mdsub.get("submitNo").compareTo(sn)==0){
       // A non-numeric tempPolicyNo goes to the deduct list, returned as obj[1]. Numeric ones
       // become 8-field rows whose order insertAdjustCheque reads as head[0..6].
       if(!M.numeric(mdsub.get("tempPolicyNo"))){
           vcancel.addElement(mdsub.get("tempPolicyNo"));  
       }else{ 
         String r[] = new String[8];
         r[0]    = mdsub.get("tempPolicyNo"); //policyNo
         r[1]    = mdsub.get("rpNo");        // rpNo
         r[2]    = mdsub.get("payPeriod");   // payPeriod
         r[3]    = mdsub.get("premium");
         r[4]    = mdsub.get("submitNo");
         r[5]    = mdsub.get("paymentID");
         r[6]    = mdsub.get("typeOfPolicy");
         r[7]    = userID;
         vcancelDt.addElement(r);
         System.out.println(" pid : " + r[5] + " policyNo :"+r[0]+" rpNo: "+r[1]+" payPeriod : "+r[2]);
       }
       ok=mdsub.next();
      } 
     mdsub.close();
     }
    Object obj[] = new Object[2];
    obj[0]=vcancelDt;
    obj[1]=vcancel;
    return obj;
  }
  
  /**
   * Returns a bankCode+accountNo+chequeNo string for each cheque in the group and for every cheque
   * reached through dishonour links. It also adds rows to the tmpChq it is given, so the caller's
   * group file grows.
   */
  public Vector getCheque(TempMasicFile tmpChq) throws Exception{
    Mrecord mcheq = CFile.opens("cheque@cbranch");
    mcheq.start(1);
    Vector vchq = getLinkDishonourCheque(tmpChq);
    System.out.println(" .. getCheque ... vchq.size() = "+vchq.size());
    // This follows linkDishonourCheque chains. Each pass adds the cheques named by links to
    // tmpChq, then reads the links again, and it repeats until a pass finds no link other than
    // "0" not followed yet.
    Vector followed = new Vector();
    while(vchq.size()>0){
      for(int i=0 ; i < vchq.size(); i++){
        String paymentID    = (String)vchq.elementAt(i);
        // Index 1 is searched with branch+paymentID, the same form getLinkDishonourCheque builds,
        // and every row with that exact key is copied.
        boolean ok = mcheq.equal(paymentID);
        while(ok && paymentID.compareTo(mcheq.get("branch")+mcheq.get("paymentID"))==0){
          tmpChq.set("bankCode",mcheq.get("bankCode"));
          tmpChq.set("accountNo",mcheq.get("accountNo"));
          tmpChq.set("chequeNo",mcheq.get("chequeNo"));
          tmpChq.set("submitNo",mcheq.get("submitNo"));
          tmpChq.set("linkDishonourCheque",mcheq.get("linkDishonourCheque"));
          tmpChq.set("branch",mcheq.get("branch"));
          tmpChq.insert();
          ok=mcheq.next();
        }
      }  
        // followed keeps every key already looked up, so a looping chain still ends. Example: the
        // group links to P2, P2 links to P3, and P3 links back to P2. Pass one loads P2 and pass
        // two loads P3. Then {P2,P3,P2} minus {P2,P3} is empty, and the loop stops.
        followed.addAll(vchq);
        vchq = getLinkDishonourCheque(tmpChq);
        vchq.removeAll(followed);
    }  
    mcheq.close();
    // tmpChqDt drops submitNo from the key, so rows that share a cheque map to the same key.
    TempMasicFile tmpChqDt = new TempMasicFile(
    "rptbranch",
    new String[] { "bankCode","accountNo","chequeNo" },
    new int[]    {  3, 16, 7});
    String keyFN[] = {"bankCode","accountNo","chequeNo" };
    tmpChqDt.keyField(false,false,keyFN);
    tmpChqDt.buildTemp();
  
   // copy chequeNo
   boolean fret = tmpChq.first();
   while(fret){
     tmpChqDt.set("bankCode", tmpChq.get("bankCode"));
     tmpChqDt.set("accountNo", tmpChq.get("accountNo"));
     tmpChqDt.set("chequeNo", tmpChq.get("chequeNo"));
     tmpChqDt.insert();
     fret = tmpChq.next();
   }  

    System.out.println(" tchq.fileSize() = "+tmpChqDt.fileSize());
    Vector vchqDetail = new Vector();
    boolean ok = tmpChqDt.first();
    while(ok){
      vchqDetail.add(tmpChqDt.get("bankCode")+tmpChqDt.get("accountNo")+tmpChqDt.get("chequeNo"));
      System.out.println(" chqDetail : "+tmpChqDt.get("bankCode")+tmpChqDt.get("accountNo")+tmpChqDt.get("chequeNo"));
      ok = tmpChqDt.next();
    } 
  return vchqDetail; 
  }
  
  /**
   * Adds branch+linkDishonourCheque for each row where M.cmps against "0" is nonzero. The same key
   * can appear more than once when several rows share a link.
   */
  public Vector getLinkDishonourCheque(TempMasicFile tmpChq) throws Exception{
    Vector vchq = new Vector();
    boolean ok = tmpChq.first();
    while(ok) {
      if(M.cmps(tmpChq.get("linkDishonourCheque"), "0")!=0){
          vchq.add(tmpChq.get("branch")+tmpChq.get("linkDishonourCheque")); 
      }   
      ok = tmpChq.next();
    } 
    System.out.println(" vchq.size() + " + vchq.size());
    return vchq;
  }
  
  /**
   * Writes one row per element of vcancelDt to the adjustcheque file of the current system month,
   * not of the due month being processed. The head indices follow the row layout built in
   * getDetailSubmit.
   */
  public void insertAdjustCheque(String branch, Vector vcancelDt)  throws Exception{
    System.out.println(" insrtAdjustCheque : "+branch + " vcancelDt.size() = "+vcancelDt.size());
    Mrecord madjust = CFile.openbuild("adjustcheque"+DateInfo.sysDate().substring(0, 6)+"@cbranch");    
    for(int i=0; i < vcancelDt.size(); i++){
      String head[] = (String[])vcancelDt.elementAt(i);
      madjust.set("branch",branch);
      // The file name already holds the first six characters of the system date, so the row keeps
      // only the characters after them.
      madjust.set("sysDate",DateInfo.sysDate().substring(6));
      madjust.set("policyNo",head[0]);
      madjust.set("rpNo",head[1]);
      madjust.set("payPeriod",head[2]);
      madjust.set("amount",M.setlen(M.addnum(head[3], "0.00"),10));
      madjust.set("submitNo",head[4]);
      madjust.set("paymentID",head[5]);
      madjust.set("typeOfPolicy",head[6]);
      // Each row makes two more lookups: the owner deposit number from dsubmit and the insured
      // name from the searchmaster service.
      madjust.set("ownerDepositNo",getOwnerDepositNo(madjust.get("submitNo")));
      madjust.set("insuredName", getInsuredName(madjust.get("typeOfPolicy"), madjust.get("policyNo")));
      madjust.set("overamount", "0.00");
      madjust.set("userID", userID);
      boolean finsrt = madjust.insert();
      System.out.println(" --- >>> finsrt : "+finsrt);
    } 
    madjust.close();
  }
 
  /**
   * When the current dsubmit file holds a different submitNo at the search point, the yearly file
   * is named from substring(3,5) of the submit number. A submit number with "23" at those
   * positions is read from dsubmit23@cbranch. Only that one file is tried, and the result stays
   * empty unless a record with exactly this submitNo is found.
   */
  public String getOwnerDepositNo(String submitNo) throws Exception{
    String ownerDepositNo = "";
    boolean ok = true;

    Mrecord msub = CFile.opens("dsubmit@cbranch");
    if(msub.equalGreat(submitNo) && submitNo.compareTo(msub.get("submitNo")) != 0){
      msub.close();
      msub = CFile.opens("dsubmit"+submitNo.substring(3,5)+"@cbranch");
      ok   = msub.equalGreat(submitNo);
    }
    if(ok && submitNo.compareTo(msub.get("submitNo")) == 0){
      ownerDepositNo = msub.get("ownerDepositNo");
    }
    msub.close();
    return ownerDepositNo;
  }                   
  
  /**
   * Every cheque row whose branch+paymentID matches gets today's statusDate, and mprint D when
   * mprint was empty, otherwise E. loadChequeProcess skips both marks. ok only holds the last
   * update's result, and it is only printed.
   */
  public void updateChequeIsService(Vector vSR) throws Exception{
    boolean ok = true;
    Mrecord mcheq  = CFile.opens("cheque@cbranch");
    mcheq.start(1);
    for(int i=0; i<vSR.size(); i++){
      String paymentSR = (String)vSR.elementAt(i);
      boolean fequal = mcheq.equalGreat(paymentSR);
      while(fequal && paymentSR.compareTo(mcheq.get("branch")+mcheq.get("paymentID"))==0){
        mcheq.set("statusDate",DateInfo.sysDate());
        if(mcheq.get("mprint").compareTo("")==0)
          mcheq.set("mprint","D");
        else
          mcheq.set("mprint","E");
        ok   =  mcheq.update();
        fequal   = mcheq.next();
      }
    }
    mcheq.close();
    System.out.println(" isok - "+ok);
  }  
}
