package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rcreditdsinfo;
import layout.branch.Rdscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtotal;
import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.receipt.Rrprider;
import layout.universal.Rtmpulrider;
import layout.universal.Rultotal;
import layout.universal.Runiversallife;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.deduct.DeductRev;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.branch.income.SalesBenefit;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.service.UtilityImpound;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteSubmitCommission extends Mrte {
  /**
   * File handles shared by the submit methods and their helpers. doSubmitCommission and
   * doULSubmitCommission each assign their own set: ds, sv and rp point at universal-life files in
   * the UL run and at branch files in the regular run, irp, orp, wrp and rprider are opened only
   * by the regular run, and det only by the UL run. Helpers such as cando (cv), getNBRider (nb,
   * nbrider), insertSummaryVoucher (sv, sf), insertTempDet (det) and isSmartAgent (sa) read these
   * fields directly instead of taking them as arguments.
   */
  Mrecord ds,det,sv,rp,nb,sf,cv,irp,orp,wrp,nbrider,nbinsure,nbc,rprider,ac,trp,sa;
  /**
   * Submit date of the latest call code 1; insertAcRec compares it with a fixed cutoff to choose
   * the new-pension account row. Call code 3 does not assign it.
   */
  String submitsysdate = "" ;
 /**
  * Element 0 must be an Integer call code. Codes 1 and 3 carry that code plus eleven strings (12
  * elements), and code 2 carries the code plus branch, deposit number and citizen ID (4 elements);
  * any other code is rejected. A non-array argument or a non-Integer element 0 fails with
  * ClassCastException before the switch is reached.
  */
 public boolean paramOK( Object r )
  {
    int function =( (Integer)(((Object[])r)[0])).intValue();
    switch ( function )
    {
      case 1 : 
        return CheckParam.checkObjectArray( r , 12 );
      case 2 :
        return CheckParam.checkObjectArray( r , 4 );
      case 3 : 
        return CheckParam.checkObjectArray( r , 12 );
      default :
        return false;
    }
  }
  /**
   * Unpacks the argument array for the call code and delegates. Codes 1 and 3 return the Vector
   * built by the matching submit method, code 2 returns the sales-info Vector, and an unknown code
   * returns null. Elements 1 to 11 have the same order for codes 1 and 3.
   */
  public Object result( Object r )
   throws Exception
  {
    Object [] obj =(Object[])r;       
    
    switch ( ((Integer)obj[0]).intValue() )
    {
      case 1 :

                String salesID			 		= (String)obj[1];               
                String what                 = (String)obj[2];                 
                String depositNo                = (String)obj[3];                
                String depositCode   		= (String)obj[4];
                String newSalesID      = (String)obj[5];
                String supervisorSalesID= (String)obj[6];
                String filterCode			= (String)obj[7];
                String submitDate       = (String)obj[8];
                // Stored before the submit starts so that insertAcRec, reached later through
                // accessDsRpAcSv, can read it.
                submitsysdate            = submitDate;
                String sysTime                = (String)obj[9];                
                String submitBranch       = (String)obj[10];                
                String userID              = (String)obj[11];
                
                System.out.println("******* BlRteSubmitComm......"+depositNo+" "+newSalesID  + " salesID :"+salesID + " submitDate :"+submitDate+"-"+submitsysdate);
                               
                // Returns an empty Vector when no row qualified; otherwise the temp-file name
                // followed by the items that accessDsRpAcSv appends.
                Vector vDsComs = doSubmitCommission(salesID,
                                                    what,        
                                                    depositNo,
                                                    depositCode,
                                                    newSalesID,
                                                    supervisorSalesID,
                                                    filterCode,
                                                    submitDate,
                                                    sysTime,                                                    
                                                    submitBranch,
                                                    userID);
              System.out.println("Before Return BlRteSubmitComm......"+depositNo+" "+newSalesID  + " - vDsComs.size() = " + vDsComs.size());                                                    
                return vDsComs;                                                    
      case 2 :
               // The arguments are branch code, deposit number and citizen ID, in that order.
               return doGetSalesInfo((String)obj[1],(String)obj[2],(String)obj[3]);
      case 3 :
                System.out.println(" ul submit commission ");  
                
                 String sSalesID                  = (String)obj[1];
                 String sWhat                     = (String)obj[2];
                 String sDepositNo                = (String)obj[3];
                 String sDepositCode              = (String)obj[4];
                 String sNewSalesID               = (String)obj[5];
                 String sSupervisorSalesID        = (String)obj[6];
                 String sFilterCode               = (String)obj[7];
                 String sSubmitDate               = (String)obj[8];
                 String sSysTime                  = (String)obj[9];
                 String sSubmitBranch             = (String)obj[10];
                 String sUserID                   = (String)obj[11];
                
                 System.out.println("BlRteSubmitComm......"+sDepositNo+" "+sNewSalesID);
                                
               // Same argument layout as code 1, but the universal-life run neither sets
               // submitsysdate nor writes account entries, and its result carries the detail
               // temp-file name as the second element.
               return     doULSubmitCommission(  sSalesID,
                                                 sWhat,        
                                                 sDepositNo,
                                                 sDepositCode,
                                                 sNewSalesID,
                                                 sSupervisorSalesID,
                                                 sFilterCode,
                                                 sSubmitDate,
                                                 sSysTime,                                                    
                                                 sSubmitBranch,
                                                 sUserID);                                                    
 
      default :
        return null;
    }
  }

 /**
  * Runs the commission submit for the universal-life rows of supervisor salesID. Accepted rows of
  * uldsubmit are marked paid under one new submit number and copied into a keyed temp file, and
  * their per-receipt detail lines are copied into a second temp file. accessULDsRpAcSv then turns
  * both files into vouchers and re-keyed submit rows. Returns an empty Vector when nothing
  * qualified, else the two temp-file names followed by the items accessULDsRpAcSv appends; at most
  * 100 rows are collected per call.
  */
 public Vector doULSubmitCommission(  String salesID                   
                                    , String what                          
                                    , String depositNo                 
                                    , String depositCode               
                                    , String newSalesID                
                                    , String supervisorSalesID         
                                    , String filterCode                
                                    , String submitDate                
                                    , String sysTime                   
                                    , String submitBranch              
                                    , String userID)
                                    throws     Exception
 {
     System.out.println(" --- >> doULSubmitCommission : salesID :"+salesID+" what :"+what+" depositNo :"+depositNo);
     
     // Chooses the account file for the period derived from the submit date; the regular run uses
     // the same name pattern ac<period>@cbranch.
     String payPeriod = DateInfo.getDefaultPeriod(submitDate);
   
     // All run files are opened before any scan, and the helpers called later reach them through
     // the fields.
     this.sv = CFile.opens("ulsummaryvoucher@universal");
     this.sf = CFile.opens("seizefund@cbranch");
     this.ds = CFile.opens("uldsubmit@universal");
     
     // rp points at the universal-life receipt control file here; both getRpEffectiveDate and
     // accessULDsRpAcSv use it.
     rp      = CFile.opens("ulrctrl@universal");
     trp     = CFile.opens("trpctrl@receipt");
     
     this.nb = CFile.opens("nbapplication@cbranch");
     this.nbrider = CFile.opens("nbrider@cbranch");
     this.nbinsure = CFile.opens("nbinsured@cbranch");
     det = CFile.opens("uldetdsubmit@universal");
     this.cv = CFile.opens("commissionover@cbranch");
     this.ac = CFile.opens("ac"+payPeriod+"@cbranch");
     sa = CFile.opens("smartagent@salesbenefit");
 
     
     Rdscoms rds = new Rdscoms();
     // Keyed on payStatus, typeOfPolicy, tempPolicyNo and payPeriod so that accessULDsRpAcSv,
     // which reads the file from first to last, sees rows grouped in that order. Its voucher and
     // policy breaks depend on that grouping.
     TempMasicFile dstemp = new TempMasicFile("rptbranch",rds.layout());
     dstemp.keyField(true,true,new String[]{"payStatus","typeOfPolicy","tempPolicyNo","payPeriod"});
     dstemp.buildTemp();
     
     Rtmpulrider dettemp     = new Rtmpulrider();
     TempMasicFile  detFile  = new TempMasicFile("rptbranch",dettemp.layout());
     // The first key (payPeriod then rpNo) is the one accessULDsRpAcSv searches with
     // equal(payPeriod+rpNo) when it sums a row's detail lines.
     detFile.keyField(true,true,new String[]{"payPeriod","rpNo"});
     detFile.keyField(true,true,new String[]{"rpNo"});
     detFile.buildTemp();

     // Index 3 of the summary-voucher file is searched by supervisor sales ID, and the outer loop
     // continues while superSalesID still equals salesID.
     this.sv.start(3);
     boolean more = this.sv.equal(salesID);
     // State carried from row to row. oldSubmitNo holds the new submit number once getXIDNo has
     // issued it. oldTempPolicyNo, oldPayDate and xpayDate drive the due-date window and are reset
     // whenever the policy changes.
     String oldSubmitNo    	= "000000000000";
     String oldTempPolicyNo = " ";
     String oldPayDate    	= "00000000";
     String insuredAge      = "00";
     String effectiveDate   = "00000000";
     String benefitRate = "000";
     String minPayDate;
     String openDate = DateInfo.sysDate();
     String xpayDate = openDate;
     String oldEffectiveDate   = "00000000";
     // Counts the rows written to the temp file; both loops stop once it reaches 100, so one call
     // collects no more than 100 rows.
     int colTrx = 0;
     Vector vCredit = new Vector();
     System.out.println(" ----- >>> before inner con :"+more) ;
     // One pass per summary voucher of the supervisor.
     while (more) {
       boolean borr = false;
       // ds is positioned from the voucher's submitNo, and the voucher is processed only when the
       // row reached carries that same submitNo; otherwise the voucher is passed over.
       if((this.ds.great(this.sv.get("submitNo"))) && (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))==0)){
         // Walks the submit rows of one voucher. Each path that skips a row advances ds itself,
         // then either continues with the next row or breaks out when ds runs out or reaches
         // another submitNo. Rows that fail the eligibility test fall through to the shared
         // advance at the bottom.
         while (true) {
          // A row is eligible when all of these hold: it belongs to supervisor salesID; it is in
          // status B; denyPolicy is blank, O or F; adjustStatus is not C; commissionOK is C or T
          // and also occurs in what. It must also come from submitBranch itself, from another
          // agent branch on a sysDate different from submitDate, or from another non-agent branch
          // where M.cmps(submitDate, sysDate) is positive. With what = "C" a T row fails; with
          // what = "CT" both pass.
          if ( (this.ds.get("supervisorSalesID").compareTo(salesID)==0)&&
                 (this.ds.get("currentStatus").charAt(0)=='B') &&
                 ((this.ds.get("denyPolicy").charAt(0)==' ')||
                  (this.ds.get("denyPolicy").charAt(0)=='O')||
                  (this.ds.get("denyPolicy").charAt(0)=='F'))&&
                 (this.ds.get("adjustStatus").charAt(0) != 'C')&&
                 ((this.ds.get("commissionOK").charAt(0)=='C')||
                  (this.ds.get("commissionOK").charAt(0)=='T'))&&
                  ( (this.ds.get("submitBranch").compareTo(submitBranch)==0)||( (!Branch.isNonAgent(this.ds.get("submitBranch")) &&
                                                                                 (this.ds.get("submitBranch").compareTo(submitBranch)!=0) &&
                                                                                 (this.ds.get("sysDate").compareTo(submitDate) != 0))||
                                                                               (Branch.isNonAgent(this.ds.get("submitBranch"))&&
                                                                                (this.ds.get("submitBranch").compareTo(submitBranch)!=0) &&
                                                                                 (M.cmps(submitDate,this.ds.get("sysDate"))>0)) ))&&
                  (what.indexOf(this.ds.get("commissionOK"))>=0) ){


           // Rows reported by RteAECAgent.isTraineeSubmitNo are skipped without further checks.
           if (RteAECAgent.isTraineeSubmitNo(this.ds.get("submitNo"),this.ds.get("rpNo"))){
              if ((this.ds.next())&&
                  (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))==0 )){
                 continue;
              }
              break;
           }
           System.out.println("BlRteSubmitCommission............1115..."+filterCode +" "+this.ds.get("sysDate")+
           						" rpNo :"+this.ds.get("rpNo") + " payperiod :"+this.ds.get("payPeriod")+
           						" "+filterCode+ " "+this.ds.get("payDate")+" "+this.ds.get("sysDate"));
           System.out.println(" ds.get(adjustStatus) :"+this.ds.get("adjustStatus")) ;
           // Filter-code screening is bypassed for adjustStatus F. Otherwise, while payDate
           // compares below the first fixed cutoff, filter X skips rows whose sysDate is at or
           // past the second cutoff. From that cutoff on, filter X skips every row, and filter R
           // skips rows whose licenseOK is X.
           if (this.ds.get("adjustStatus").charAt(0)!= 'F'){
               if  (M.cmps( this.ds.get("payDate"), "25530823") < 0 ) {
                   System.out.println(" EEEE :"+filterCode+ " ds.sysDate :"+this.ds.get("sysDate"));
                   if ((filterCode.charAt(0)== 'X') && (M.cmps(this.ds.get("sysDate"),"25520501")>=0)){
                	   if ((!this.ds.next())||(this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0)){
                    		break;
                       	}
                       continue;
                    }
                } else {
                   if ( ((filterCode.charAt(0)== 'X') ) || ((filterCode.charAt(0)=='R') && (this.ds.get("licenseOK").charAt(0)=='X')) ){
                       if ((!this.ds.next())||(this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0)){
                           break;
                       }
                       continue;
                    }
                }
            }

           // payStatus N rows are checked against the new-business application; all others take
           // the renewal branch below and are checked against the policy master.
           if (this.ds.get("payStatus").charAt(0)== 'N') {
             // A row without an application record is skipped.
             if (!this.nb.equal(this.ds.get("tempPolicyNo"))){
               if ((!this.ds.next())||(this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0)){
                  break;
               }
               continue;
             }

             // sumSB accumulates the salesBenefit of the universal-life detail lines for this
             // rpNo, and cando judges that sum instead of a benefit stored on the submit row.
             String sumSB = "0.00";

             // The detail file is positioned from rpNo. The sum starts when the line reached has
             // the same rpNo and payPeriod, or the same rpNo with transactionType TP, and then
             // takes each following line with that rpNo whatever its period.
             boolean rdOK = ((det.great(this.ds.get("rpNo"))) &&
                         (det.get("rpNo").compareTo(this.ds.get("rpNo"))==0)&&
                         (det.get("payPeriod").equals(this.ds.get("payPeriod"))))||
                         ((det.get("rpNo").compareTo(this.ds.get("rpNo"))==0)&&
                         (det.get("transactionType").equals("TP")));

             System.out.println(" ===========okk: "+rdOK);
             while (rdOK) {
               sumSB = M.addnum(det.get("salesBenefit"),sumSB);
               rdOK = (det.next())&&(det.get("rpNo").compareTo(this.ds.get("rpNo"))==0);
             }

             // The row proceeds in three cases: the application has submitType P and an
             // applicationStatus other than R; the policy number fails both M.itis blank and zero
             // tests and cando passes; or adjustStatus is F. Otherwise borr ends false and the row
             // is not collected.
             if (((this.nb.get("submitType").charAt(0)=='P')&&(this.nb.get("applicationStatus").charAt(0)!='R'))||
                ((!M.itis(this.nb.get("policyNo"),' '))&&(!M.itis(this.nb.get("policyNo"),'0'))&&
                 (cando( this.nb.get("tempPolicyNo"),
                               sumSB,
                               this.ds.get("commissionOK"),
                               this.nb.get("policyDate"))))||
                 (this.ds.get("adjustStatus").charAt(0)== 'F')){
              // Without an insured record borr is set false. With one, the insured age and the
              // application's effective date feed the due-date check and the temp row.
              if ( this.nbinsure.equal(this.nb.get("tempPolicyNo"))){
                insuredAge = this.nbinsure.get("age");
                effectiveDate = this.nb.get("effectiveDate");
                // The application's mode is written into the ds buffer so that getDueDate and the
                // later ds.copy() see it.
                this.ds.set("mode",this.nb.get("mode"));
                System.out.println(" BUA --- >> before searchmaster :") ;
                // Only an application that has a policy number is looked up on the master file.
                if ((this.nb.get("policyNo").length() > 0)&&(!M.itis(this.nb.get("policyNo"),'0'))){

                       Result rs = PublicRte.getResult( "searchmaster"
                                                 ,"rte.search.master.SearchMasterByPolicyNo"
                                                 ,new String[]{this.ds.get("typeOfPolicy"),nb.get("policyNo")});

                       System.out.println(" BUA --- >> after rs.result : "+rs.status()) ;
                       // For submissions that are neither P nor adjustStatus F, a failed master
                       // lookup skips the row; a P submission or an F row goes on even without a
                       // master record.
                       if ((this.nb.get("submitType").charAt(0)!='P')&&(this.ds.get("adjustStatus").charAt(0)!= 'F')){
                           if (rs.status()!=0){
                              if (!this.ds.next()){
                                  break;
                              } else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){
                                  break;
                              }
                              continue;
                           }
                       } else {
                          borr = true;
                       }

                       // A master status of X, *, W or # is written into denyPolicy and saved, and
                       // the row is skipped. Those values are outside blank, O and F, so the
                       // eligibility test also rejects the row on later runs.
                       if (rs.status()==0){

                       System.out.println("innser rs.status() == 0 --- >> after rs.result : "+rs.status()) ;
                       Record subrec = null;

                       // The master record returned by searchmaster is decoded with the
                       // universal-life layout; element 0 of the result Vector holds its bytes.
                       subrec =  new Runiversallife().copy();
                       System.out.println(" ..... >  1 ");
                       subrec.putBytes((byte[])((Vector)rs.value()).elementAt(0));
                       System.out.println(" ..... >  2  msrec.get(policyStatus1) "+subrec.get("policyStatus1"));
                       if ((subrec.get("policyStatus1").charAt(0)=='X')||
                           (subrec.get("policyStatus1").charAt(0)=='*')||
                           (subrec.get("policyStatus1").charAt(0)=='W')||
                           (subrec.get("policyStatus1").charAt(0)=='#')){
                           this.ds.set("denyPolicy",subrec.get("policyStatus1"));
                 	         this.ds.update();

                           if (!this.ds.next()){
                              break;
                           } else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){
                              break;
                           }
                           continue;
                       }
                       borr = true;
                      }
                } else{
                    borr = true;
                }
              } else {
                  borr = false;
              }
             } else {
                borr = false;
             }
         	} else {
                //for Renewal commission
                borr = true;
                System.out.println(" BUA renewal..... >  policyNo :"+this.ds.get("tempPolicyNo"));

								// Renewal rows are looked up on the master by tempPolicyNo, and a
								// failed lookup skips the row.
								Result rsrenewal = PublicRte.getResult( "searchmaster"
                                                 ,"rte.search.master.SearchMasterByPolicyNo"
                                                 ,new String[]{this.ds.get("typeOfPolicy"),
                                                 this.ds.get("tempPolicyNo")});
                                                 System.out.println(" BUA renewal..... >  rs.status() : "+rsrenewal.status()) ;
				if (rsrenewal.status()!=0){
                                                 if (!this.ds.next()){
                   					break;
                				} else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){

                 					break;
                                                 }
                                               continue;
               			}
                Record subrec = null;
                System.out.println(" ---- >>.1 ") ;
                subrec =  new Runiversallife().copy();
                System.out.println(" ---- >>.2 ") ;
                subrec.putBytes((byte[])((Vector)rsrenewal.value()).elementAt(0));
                System.out.println(" ---- >>.3 msrec.get(policyStatus1) : "+subrec.get("policyStatus1")) ;
                // Insured age and benefit rate from the master are kept for getDstempBuffer and
                // stay in force until a later row overwrites them.
                insuredAge = subrec.get("insuredAge");
                benefitRate = subrec.get("benefitRate");
                // A master status of X, *, W or # skips a renewal row, but unlike the new-business
                // branch, denyPolicy is not written back.
                if (subrec.get("policyStatus1").charAt(0)=='X'||
                	subrec.get("policyStatus1").charAt(0)=='*'||
                   	subrec.get("policyStatus1").charAt(0)=='W'||
                   	subrec.get("policyStatus1").charAt(0)=='#'){
                   	if (!this.ds.next()){
                               break;
                    		} else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){
                               break;
                        }
                        continue;
                }

                System.out.println(" --- >> 4 before effective") ;
                // The receipt's effective date replaces the master's when the receipt is found in
                // status B or P. If the date returned passes the M.itis zero test, the row is
                // skipped.
                effectiveDate = getRpEffectiveDate(this.rp,this.ds.copy(),subrec.get("effectiveDate"));
                System.out.println(" --- >> 5 :"+effectiveDate) ;
                if (M.itis(effectiveDate,'0')) {
               			if (!this.ds.next()){
               				break;
                   		} else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){

                 			break;
               			}
               		   continue;
             	}
            }

			String dueDate    = "00000000";
			String effectiveTest         = "00000000";
			String xpayDateTest = "00000000";
			System.out.println(" -------- >>> 6 adjustStatus :"+this.ds.get("adjustStatus") + " proceed :"+borr) ;

             // Due-date window. minPayDate starts at payDate and is raised to dueDate when M.cmps
             // puts payDate lower. A payPeriod starting with 01 is due on the effective date; any
             // other period takes getDueDate.
             if (borr){
              minPayDate = this.ds.get("payDate");
              if ( (M.match(2,this.ds.get("payPeriod"),0,"01",0)) )  {
                       dueDate = effectiveDate;
              } else{
                       dueDate = getDueDate( this.ds.get("typeOfPolicy"),
                                             this.ds.get("mode"),
                                             effectiveDate,
                                             this.ds.get("payPeriod"));
              }
              if (M.cmps(minPayDate,dueDate)<0){
                minPayDate = dueDate;
              }
              // A new policy restarts the window: xpayDate goes back to today's date and
              // oldPayDate to zeros, so the first row of each policy is judged against today.
              if (oldTempPolicyNo.compareTo(this.ds.get("tempPolicyNo"))!=0){
                     xpayDate = openDate;
                     oldPayDate= "00000000";
                     oldTempPolicyNo = this.ds.get("tempPolicyNo");
               }
               int xx = 0;
               System.out.println(" -------- >>> 7  prceed :"+borr+" dueDate :"+dueDate + " xpayDate :" +xpayDate) ;
               System.out.println(" --> 7.1 "+(dueDate.compareTo(xpayDate) < 0));
               // For a due date before today, the row is dropped when DateInfo.calyymmdd from
               // minPayDate to today compares above "020000", unless adjustStatus is F.
               if (dueDate.compareTo(xpayDate) < 0){
                   if (M.cmps(DateInfo.calyymmdd(minPayDate,xpayDate),"020000")>0 && this.ds.get("adjustStatus").charAt(0)!= 'F')
                          borr = false;
               } else{
                   System.out.println(" --> 7.2 " + M.itis(oldPayDate,'0'));
                   // First row of a policy with a due date not before today: plans outside
                   // PlanType.isPlan2YearComms are dropped when the gap from today to the due date
                   // compares above "000200", and otherwise set xx. Two-year-commission plans are
                   // dropped for any gap above "000000".
                   if ( M.itis(oldPayDate,'0') ) {
                         String reachDate = DateInfo.calyymmdd(xpayDate, dueDate) ;
                         System.out.println(" reachDate : "+reachDate + " "+!PlanType.isPlan2YearComms(this.ds.get("planCode")));
                         if (!PlanType.isPlan2YearComms(this.ds.get("planCode"))){
                          if (M.cmps(reachDate,"000200") >0 ){
                           		borr = false;
                             } else{
                             	xx =1;
                             }
                         } else {
                                if (M.cmps(reachDate,"000000") > 0  ){
                                  borr = false;
                                }
                         }
                    } else {
                     System.out.println(" -->> 7.3 "+(M.cmps(dueDate,oldPayDate)<0));
                     // Later rows of the same policy pass only when their due date is before the
                     // oldPayDate set by an earlier row.
                     if ( M.cmps(dueDate,oldPayDate) < 0 ) {
                      		borr = true;
                     } else {
                      		borr = false;
                     }
                   }
              }
              System.out.println(" -------- >>> 8 proceed :"+borr) ;
              // After the first accepted row of a policy whose mode is not 1, oldPayDate becomes
              // the due date of the period formed by M.inc on payPeriod's first two characters
              // followed by 01. Later rows of that policy must fall due before it.
              if ((borr)&&(this.ds.get("mode").charAt(0)!='1')&&(M.itis(oldPayDate,'0'))&& (xx == 1)){
                   oldPayDate= getDueDate(this.ds.get("typeOfPolicy"),
                                          this.ds.get("mode"),
                                          effectiveDate,
                                          M.inc(this.ds.get("payPeriod").substring(0,2))+"01");
              }
            }//if (borr)
          System.out.println(" -------- >>> 9 proceed :"+borr) ;
          // Payment check. SMFunction.payByNtoC maps paymentType to a class. For C, the money
          // counts as received once today is on or past DateInfo.nextWorkDay(payDate, 3); for Q,
          // the cheque must be honoured and fullClear must pass; any other class passes.
          if (borr){
            boolean moneyOK = true;
            String c = SMFunction.payByNtoC( this.ds.get("paymentType")) ;
            System.out.println(" c : "+c);
            switch (c.charAt(0)){
              case 'C' :
                System.out.println(" df -- ds.get(payDate) "+this.ds.get("payDate"));
                 	moneyOK = (openDate.compareTo(DateInfo.nextWorkDay(this.ds.get("payDate"),3))>=0);
                        
                        System.out.println(" ---- >>> BUATEST :"+moneyOK) ;
                        if ((moneyOK)&&
                    	(this.ds.get("payDate").compareTo("25520801")>=0)&&
                    	((this.ds.get("typeOfPolicy").charAt(0)=='O' && this.ds.get("premiumFlag").charAt(0)=='1')||
                     	(PlanType.isPAPlan(this.ds.get("planCode")))||		
                	( this.ds.get("typeOfPolicy").charAt(0)=='I' && this.ds.get("premiumFlag").equals("1") ))){
                	addCreditID(vCredit,this.ds.get("submitBranch"),this.ds.get("sysDate"),this.ds.get("paymentID"));
                 	}
                break;
              case 'Q' :
                moneyOK = new ChequeProcedure().isChequeHonour(this.ds.get("submitBranch"),this.ds.get("paymentID")) &&
                          fullClear( this.ds.get("payStatus"),this.ds.get("paymentID"),this.nb.get("policyNo"));
                break;
              default :
                break;
            }
            System.out.println(" -------- >>> 10 moneyOk : "+moneyOK) ;

            // Writing step. Any exception inside is caught and dropped, so a failing row is left
            // uncounted and the scan continues with the next row.
            if (moneyOK ){
                 try{
                    // The first accepted row draws a new submit number from getXIDNo, and the
                    // M.itis test on oldSubmitNo keeps later rows of the run on that same number.
                    if (M.itis(oldSubmitNo,'0')) {
                        oldSubmitNo = getXIDNo("subrange", submitBranch, submitDate);
                    }
                    System.out.println("before getDstempBuffer   EffectiveDate:"+effectiveDate);

                    // The temp row is built from a copy taken before updateDsubmit, so it keeps
                    // the saleBenefit and benefitType that updateDsubmit blanks on the file.
                    Record dsrec = getDstempBuffer( this.ds.copy(),
                                                      insuredAge,
                                                      effectiveDate,
                                                      submitDate,
                                                      sysTime,
                                                      oldSubmitNo,
                                                      userID,
                                                      submitBranch,
                                                      filterCode,
                                                      benefitRate);

				 	System.out.println(" .. before updateDsubmit ()");
                     // Marks the source row paid and links it forward to the new submit number.
                     // The row is re-read by its own key, which leaves the cursor on it for the
                     // next ds.next().
                     updateDsubmit(this.ds,oldSubmitNo);
                     System.out.println(" .. after updateDsubmit ()");

                     // A failed temp insert is only logged; the row still counts toward the 100
                     // limit.
                     dstemp.putBytes(dsrec.getBytes());
                     if (!dstemp.insert())
                     {
                       	 System.out.println("INsert fail..dstemp()..."+dstemp.lastError());
                     }
                     System.out.println(" **** dstemp.fileSize()  = " + dstemp.fileSize());
                     System.out.println(" **** dettemp.fileSize() = " + detFile.fileSize());
                     // Copies this receipt's detail lines into detFile, which accessULDsRpAcSv
                     // sums for commission and travel.
                     insertTempDet(detFile,dsrec.get("rpNo"));
                     colTrx++;
                 }catch ( Exception strerror ){
                 }
            }
          }
          }
          System.out.println(" -------- >>> 11 ") ;
          // Shared advance, also reached by rows that failed eligibility. The voucher ends at 100
          // rows, at the end of ds, or at a different submitNo.
          if ((colTrx >= 100)||(!this.ds.next())||(this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0 )) break;
         }
       }

        System.out.println(" -------- >>> 12 ") ;

        // Moves to the next summary voucher only while under 100 rows and still on the same
        // supervisor.
        more = (colTrx<100)&&(this.sv.next())&&(this.sv.get("superSalesID").compareTo(salesID)==0);
       	
   }   //while (more)
     
   // Nothing qualified: the temp files and the run files listed below are closed, and an empty
   // Vector is returned.
   if (dstemp.fileSize() == 0){
          dstemp.close();
          detFile.close();
          this.sv.close();
          this.sf.close();
      	this.ds.close();
      	this.rp.close();
    	this.nb.close();
    	this.nbrider.close();
    	this.nbinsure.close();
    	this.cv.close();
    	this.det.close();
        this.ac.close();
    	return new Vector();
   }

   // The result starts with the two temp-file names. accessULDsRpAcSv appends holder names,
   // riders, totals, the bank-fee pair, the submit number, credit records and the deduction
   // result.
   Vector vDsComs = new Vector();
   vDsComs.addElement(dstemp.name());
   System.out.println(" -------- >>> 14 ") ;
   
   vDsComs.addElement(detFile.name());
   System.out.println(" -------- >>> 15 dettem.name() = " + detFile.name()) ;
   System.out.println(" --- vDsComs.size() = " + vDsComs.size());
   
   // ds is passed as the submit file into which the re-keyed rows are inserted.
   accessULDsRpAcSv(this.ds,ac,dstemp,detFile,vDsComs,vCredit,depositCode,depositNo,newSalesID,salesID,supervisorSalesID);
   System.out.println(" -------- >>> after accessUL ") ;
   System.out.println(" ****dstemp.fileSize() = " + dstemp.fileSize());
   System.out.println(" ****dettemp.fileSize() = " + detFile.fileSize());
   
   System.out.println(" last vDsComs.size() = " + vDsComs.size());
   dstemp.close();
   detFile.close();
   this.sv.close();
   this.sf.close();
   this.ds.close();
   this.rp.close();
   this.nb.close();
   this.nbrider.close();
   this.nbinsure.close();
   this.cv.close();
   this.det.close();
   this.ac.close();
   return  vDsComs;
 }  
   
    
 /**
  * Regular-policy submit run, with the same flow as the universal-life run and these differences.
  * Rows come from dsubmit@cbranch and are judged on their own benefitType and saleBenefit. Master
  * records are decoded as ordmast, whlmast or indmast according to policy type, receipts sit in
  * three control files chosen by type, and no detail temp file is made. accessDsRpAcSv then writes
  * vouchers, account entries, re-keyed submit rows and receipt updates. Returns an empty Vector
  * when nothing qualified, else the temp-file name followed by what accessDsRpAcSv appends.
  */
 public Vector doSubmitCommission(  String salesID                   
                                    , String what                          
                                    , String depositNo                 
                                    , String depositCode               
                                    , String newSalesID                
                                    , String supervisorSalesID         
                                    , String filterCode                
                                    , String submitDate                
                                    , String sysTime                   
                                    , String submitBranch              
                                    , String userID)
                                    throws     Exception
 {
   System.out.println("Sunee June"+submitBranch+"aaaaaaaaaaaaaaaaaaaaaaaaaaaa..."+depositNo+" "+newSalesID+" "+salesID);

   String payPeriod = DateInfo.getDefaultPeriod(submitDate);
   this.sv = CFile.opens("summaryvoucher@cbranch");
   this.sf = CFile.opens("seizefund@cbranch");
   this.ds = CFile.opens("dsubmit@cbranch");
   this.irp = CFile.opens("irctrl@receipt");
   this.orp = CFile.opens("orctrl@receipt");
   this.wrp = CFile.opens("wrctrl@receipt");

   this.trp = CFile.opens("trpctrl@receipt");
   this.nb = CFile.opens("nbapplication@cbranch");
   this.nbrider = CFile.opens("nbrider@cbranch");
   this.nbinsure = CFile.opens("nbinsured@cbranch");
   // rprider is read through the field by getReceiptRider when the riders of a renewal receipt are
   // gathered.
   this.rprider = CFile.opens("rprider@receipt");
   this.cv = CFile.opens("commissionover@cbranch");
   this.ac = CFile.opens("ac"+payPeriod+"@cbranch");
   sa = CFile.opens("smartagent@salesbenefit");

   Rdscoms rds = new Rdscoms();
   // Same keying as the UL run; accessDsRpAcSv relies on it for its group and policy breaks.
   TempMasicFile dstemp = new TempMasicFile("rptbranch",rds.layout());
   dstemp.keyField(true,true,new String[]{"payStatus","typeOfPolicy","tempPolicyNo","payPeriod"});
   dstemp.buildTemp();
   this.sv.start(3);
   System.out.println(" BEFORE -- >>. salesID :"+salesID);
   boolean more = this.sv.equal(salesID);
   String oldSubmitNo    	= "000000000000";
   String oldTempPolicyNo = " ";
   String oldPayDate    	= "00000000";
   String insuredAge      = "00";
   String effectiveDate   = "00000000";
   String benefitRate = "000";
   // rp here is a local, set to the receipt file for the renewal row's policy type and passed to
   // getRpEffectiveDate. rs holds the last decoded master record and is read again in the window
   // check.
   Mrecord rp = null;
   Record rs = null;
   String openDate = DateInfo.sysDate();
   String xpayDate = openDate;
   String oldEffectiveDate   = "00000000";
   int colTrx = 0;
   Vector vCredit = new Vector();
   System.out.println("BlRteSubmitCommission............1112"+more) ;
   while (more) {
       System.out.println("BlRteSubmitCommission............1113..."+this.sv.get("submitNo")+" "+colTrx);
       boolean borr = false;
       // Same positioning rule as the UL run: a voucher is processed only when ds lands on its
       // submitNo.
       if((this.ds.great(this.sv.get("submitNo"))) && (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))==0)){
         System.out.println("ds.submitNoSalesID....."+salesID + " "+this.sv.get("superSalesID") + " " +this.sv.get("submitNo") + " "+ this.ds.get("submitNo"));
         System.out.println(" *** submitNo for branch :"+this.ds.get("forBranch")+"-"+this.ds.get("submitBranch")+" --> "+ this.ds.get("submitNo"));
         while (true) {
          // Eligibility matches the UL run except that the benefit class is tested on benefitType
          // instead of commissionOK.
          if ( (this.ds.get("supervisorSalesID").compareTo(salesID)==0)&&
                 (this.ds.get("currentStatus").charAt(0)=='B') &&
                 ((this.ds.get("denyPolicy").charAt(0)==' ')||
                  (this.ds.get("denyPolicy").charAt(0)=='O')||
                  (this.ds.get("denyPolicy").charAt(0)=='F'))&&
                 (this.ds.get("adjustStatus").charAt(0) != 'C')&&
                 ((this.ds.get("benefitType").charAt(0)=='C')||
                  (this.ds.get("benefitType").charAt(0)=='T'))&&
                  ( (this.ds.get("submitBranch").compareTo(submitBranch)==0)||( (!Branch.isNonAgent(this.ds.get("submitBranch")) &&
                                                                                 (this.ds.get("submitBranch").compareTo(submitBranch)!=0) &&
                                                                                 (this.ds.get("sysDate").compareTo(submitDate) != 0))||
                                                                               (Branch.isNonAgent(this.ds.get("submitBranch"))&&
                                                                                (this.ds.get("submitBranch").compareTo(submitBranch)!=0) &&
                                                                                (M.cmps(submitDate,this.ds.get("sysDate"))>0)) ))&&
                  (what.indexOf(this.ds.get("benefitType"))>=0) ){


           System.out.println("BlRteSubmitCommission............1115..."+filterCode +" "+this.ds.get("sysDate"));
           if (RteAECAgent.isTraineeSubmitNo(this.ds.get("submitNo"),this.ds.get("rpNo"))){
              if ((this.ds.next())&&
                  (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))==0 )){
                 continue;
              }
              break;
           }
           if (this.ds.get("adjustStatus").charAt(0)!= 'F'){
              if  (M.cmps( this.ds.get("payDate"), "25530823") < 0 ) {
                 if ((filterCode.charAt(0)== 'X') && (M.cmps(this.ds.get("sysDate"),"25520501")>=0)){
                    if ((!this.ds.next())||(this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0)){
                    	break;
                    }
                    continue;
                 }
              } else {
                 // After the cutoff, filter R tests the filler field, which insertDsubmit fills
                 // from licenseGracePeriod on re-keyed rows.
                 if ( ((filterCode.charAt(0)== 'X') ) || ((filterCode.charAt(0)=='R') && (this.ds.get("filler").charAt(0)=='X')) ){
                    if ((!this.ds.next())||(this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0)){
                    	break;
                    }
                    continue;
                 }
              }
           }
           if (this.ds.get("payStatus").charAt(0)== 'N') {
             if (!this.nb.equal(this.ds.get("tempPolicyNo"))){
               if ((!this.ds.next())||(this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0)){
                  break;
               }
               continue;
             }
             else {
            		System.out.println("zzzzzzzzzzzzzzzzzzz");

               // Here cando judges the row's own saleBenefit and benefitType against the
               // application's policy date.
               if (((this.nb.get("submitType").charAt(0)=='P')&&(this.nb.get("applicationStatus").charAt(0)!='R'))||
                  ((!M.itis(this.nb.get("policyNo"),' '))&&(!M.itis(this.nb.get("policyNo"),'0'))&&
                   (cando( this.nb.get("tempPolicyNo"),
                                 this.ds.get("saleBenefit"),
                                 this.ds.get("benefitType"),
                                 this.nb.get("policyDate"))))||
                 (this.ds.get("adjustStatus").charAt(0)== 'F')){
                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXX");
                if ( this.nbinsure.equal(this.nb.get("tempPolicyNo"))){

                  System.out.println("yyyyyyyXXXXXXXXXXXXXXXXXXXXXXXXXXX tempPolicyNo : "+nb.get("tempPolicyNo")+" "+this.ds.get("payPeriod"));
                  insuredAge = this.nbinsure.get("age");
                  effectiveDate = this.nb.get("effectiveDate");
                  System.out.println(" Expected EffectiveDate :"+effectiveDate) ;
                  this.ds.set("mode",this.nb.get("mode"));

                  if ((this.nb.get("policyNo").length() > 0)&&(!M.itis(this.nb.get("policyNo"),'0'))){
                       Result rsa = PublicRte.getResult( "searchmaster"
                                             ,"rte.search.master.SearchMasterByPolicyNo"
                                             ,new String[]{this.ds.get("typeOfPolicy"),
                                                          nb.get("policyNo")});

                       // A P submission goes on whatever the lookup returned; for other
                       // submissions a failed lookup skips the row.
                       if (this.nb.get("submitType").charAt(0)=='P'){
                          borr = true;
                       } else if (rsa.status()!=0){
                              if (!this.ds.next()){
                                  break;
                              } else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){

                               break;
                              }
                              continue;
                       }

                       if (rsa.status()==0){
                           rs = null;
                           switch( this.ds.get("typeOfPolicy").charAt(0) ){
                             case 'O':
                             case 'Z':
                                 rs =  new Rordmast().copy();
                                 break;
                             case 'W':
                             case 'Y':
                                 rs =  new Rwhlmast().copy();
                                 break;
                             case 'I':
                             case 'X':
                                 rs =  new Rindmast().copy();
                                 break;
                             default:
                                 break;
                           }
                           rs.putBytes((byte[])((Vector)rsa.value()).elementAt(0));
                           if ((rs.get("policyStatus1").charAt(0)=='X')||
                               (rs.get("policyStatus1").charAt(0)=='*')||
                               (rs.get("policyStatus1").charAt(0)=='W')||
                               (rs.get("policyStatus1").charAt(0)=='#')){
                               this.ds.set("denyPolicy",rs.get("policyStatus1"));
                               this.ds.update();

                               if (!this.ds.next()){
                                  break;
                               } else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){

                               	break;
                               }
                               continue;
                           }
                           borr = true;
                        } else {
                            System.out.println("BlRteSubmitCommission............111256..."+borr);
                          }
                  } else {
                      borr = true;
                  }
                } else {
                  borr = false;
                  System.out.println("BlRteSubmitCommission............111236..."+borr);
                }
              } else {
                borr = false;
                System.out.println("BlRteSubmitCommission............111246..."+borr);
              }
              System.out.println("BlRteSubmitCommission............1116..."+borr);
             }
         	} else {
                //for Renewal commission
                borr = true;
                System.out.println(" ============ "+this.ds.get("tempPolicyNo")+" ================= ");
                // Renewal rows are looked up by tempPolicyNo; the switch below picks the master
                // layout and the receipt file that getRpEffectiveDate searches.
                Result rsa = PublicRte.getResult( "searchmaster"
                                                 ,"rte.search.master.SearchMasterByPolicyNo"
                                                 ,new String[]{this.ds.get("typeOfPolicy"),
                                                 this.ds.get("tempPolicyNo")});
                if (rsa.status()!=0){
                  if (!this.ds.next()){
                   break;
                } else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){

                 break;
                }
                continue;
               }

                rs = null;
                switch( this.ds.get("typeOfPolicy").charAt(0) ){

                  case 'O':
                  case 'Z':
                    rp = this.orp;
                    rs =  new Rordmast().copy();
                    rs.putBytes((byte[])((Vector)rsa.value()).elementAt(0));
                    insuredAge = rs.get("insuredAge");
                    benefitRate = rs.get("benefitRate");
                    break;
                  case 'W':
                  case 'Y':
                    rp = this.wrp;
                    rs =  new Rwhlmast().copy();
                    rs.putBytes((byte[])((Vector)rsa.value()).elementAt(0));
                    insuredAge = rs.get("insuredAge");
                    benefitRate = rs.get("benefitRate");
                    break;
                  case 'I':
                  case 'X':
                    rp = this.irp;
                    rs =  new Rindmast().copy();
                    rs.putBytes((byte[])((Vector)rsa.value()).elementAt(0));
                    insuredAge = rs.get("insuredAge");
                    benefitRate = rs.get("benefitRate");
                    break;
                  default:
                    break;
                }
             if (rs.get("policyStatus1").charAt(0)=='X'||
               	rs.get("policyStatus1").charAt(0)=='*'||
                   rs.get("policyStatus1").charAt(0)=='W'||
                   rs.get("policyStatus1").charAt(0)=='#'){
                   if (!this.ds.next()){
                              break;
                    } else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0){

                       break;
                    }
                    continue;
                }
               System.out.println("ROJAREAK============ "+this.ds.get("tempPolicyNo")+" "+rs.get("effectiveDate")+" "+this.ds.get("submitNo"));
               effectiveDate = getRpEffectiveDate(rp,this.ds.copy(),rs.get("effectiveDate"));
               System.out.println("getEffectiveDate----- effectiveDate:"+effectiveDate);
               if (M.itis(effectiveDate,'0')) {
               		if (!this.ds.next()){
                  		break;
                   } else if (this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0 ){

                  		break;
                   }
               		continue;
                }
            }

             System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA1..."+borr+" "+effectiveDate);
             System.out.println(" 2 Expected EffectiveDate :"+effectiveDate) ;
				String minPayDate = "00000000";
				String dueDate    = "00000000";
				String effectiveTest         = "00000000";
				String xpayDateTest = "00000000";
             if (borr){
              // When sysDate is on or before a fixed cutoff, two-year-commission plans take
              // M.addnum(payDate, "00020000", 0) as due date, with payDate as the effective date
              // and the due date as the minimum pay date.
              if ((M.cmps(this.ds.get("sysDate"),"25511231")<=0) &&
                  (PlanType.isPlan2YearComms(this.ds.get("planCode")))){
                 dueDate = M.addnum(this.ds.get("payDate"),"00020000",0);
                 effectiveDate = this.ds.get("payDate");
                 minPayDate = dueDate;
              } else {
                 minPayDate = this.ds.get("payDate");
                 if ((this.ds.get("payStatus").charAt(0)== 'N') ){
                   if ((this.ds.get("typeOfPolicy").charAt(0)!='I')&&( M.match(2,this.ds.get("payPeriod"),0,"01",0)) )  {
                       dueDate =  this.ds.get("payDate");
                   }else{
                       dueDate = getDueDate( this.ds.get("typeOfPolicy"),
                                             this.ds.get("mode"),
                                             effectiveDate,
                                             this.ds.get("payPeriod"));
                   }
                 } else {
                   if ( M.match(2,this.ds.get("payPeriod"),0,"01",0) )  {
                       dueDate = effectiveDate;
                   }else{
                       dueDate = getDueDate( this.ds.get("typeOfPolicy"),
                                             this.ds.get("mode"),
                                             effectiveDate,
                                             this.ds.get("payPeriod"));
                   }
                 }
                 if (M.cmps(minPayDate,dueDate)<0){
                    minPayDate = dueDate;
                 }
              }
              
             System.out.println("SSSSSSSSSSSSSSSSSSSSSSSSSSS submitNo :"+this.ds.get("submitNo"));
              System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA2...."+borr+" "+dueDate);
              System.out.println(" 3 Expected EffectiveDate :"+effectiveDate) ;

              if (oldTempPolicyNo.compareTo(this.ds.get("tempPolicyNo"))!=0){
                     xpayDate = openDate;
                     oldPayDate= "00000000";
                     oldTempPolicyNo = this.ds.get("tempPolicyNo");
               }
               if (this.ds.get("typeOfPolicy").charAt(0)!='I'){
               	ClaimCommon cc = new ClaimCommon();
               	// When sysDate is on or before the same cutoff, a two-year-commission plan is
               	// dropped if isSalesOK rejects salesID or ClaimCommon.isNaturalDeathIn1_9Year
               	// returns true for rs's policy number. rs is the master record decoded most
               	// recently in this run.
               	if ((M.cmps(this.ds.get("sysDate"),"25511231")<=0) &&
                   (PlanType.isPlan2YearComms(this.ds.get("planCode"))) &&
                   ((!isSalesOK(salesID))||
                    (cc.isNaturalDeathIn1_9Year("O",rs.get("policyNo"))))){
                		borr = false;
              	}
              	System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA3...."+borr);
              	int xx = 0;
              	// The window logic below matches the UL run; the gap for a past due date is worked
              	// out from minPayDate to today.
              	if (borr){
                  System.out.println(" dueDate: "+dueDate + " payDate: " +xpayDate) ;
               		if (dueDate.compareTo(xpayDate) < 0){
                   	String reachDate = DateInfo.calyymmdd(minPayDate,xpayDate) ;
                   	System.out.println("=> reachDate :"+reachDate);
                       if (M.cmps(reachDate,"020000")> 0 && this.ds.get("adjustStatus").charAt(0)!= 'F') {
                     		borr = false;
                     	}
                   } else {
                       System.out.println("=> ELSE :"+oldPayDate);
                     	if (M.itis(oldPayDate,'0')){
                          String reachDate = DateInfo.calyymmdd(xpayDate,dueDate);
                          System.out.println("reachDate = "+reachDate);
                          System.out.println("PlayType.isPlan2Year = "+PlanType.isPlan2YearComms(this.ds.get("planCode")));
                        	if (!PlanType.isPlan2YearComms(this.ds.get("planCode"))){
                           	if (M.cmps(reachDate,"000200") > 0 ){
                             		borr = false;
                             	}else {
                               	xx =1;
                             	}
                            } else {
                             	if (M.cmps(reachDate,"000000") > 0  ){
                                 		borr = false;
                               	}
                        	}
                     	} else {
                          if (M.cmps(dueDate,oldPayDate) < 0 ) {
                             borr = true;
                          } else {
                             borr = false;
                          }
                       }

                   }
              	}
                   System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA4........"+borr+" "+dueDate +" "+xpayDate);
                   if ((borr)&&(this.ds.get("mode").charAt(0)!='1')&&(M.itis(oldPayDate,'0')) && xx == 1){
                      oldPayDate= getDueDate(this.ds.get("typeOfPolicy"),
                                             this.ds.get("mode"),
                                             effectiveDate,
                                             M.inc(this.ds.get("payPeriod").substring(0,2))+"01");
                   }
                   System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA5....."+borr+" "+dueDate+" "+oldPayDate);
              } else if (M.cmps(DateInfo.calyymmdd(this.ds.get("payDate"),openDate), "020000") > 0){
                              borr = false;
              }
              System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA6........."+borr+" "+this.ds.get("payPeriod")+ " "+dueDate+ " "+xpayDate);

            }
            System.out.println(" *****************Roja1B proceed : "+borr+" "+this.ds.get("payPeriod")+ " "+dueDate+ " "+xpayDate);
             if (borr){
            boolean moneyOK = true;
            String c = SMFunction.payByNtoC( this.ds.get("paymentType")) ;
            System.out.println(" c : "+c);
            switch (c.charAt(0)){
              case '7' :
                moneyOK = (openDate.compareTo(DateInfo.nextWorkDay(this.ds.get("payDate"),3))>=0);
                System.out.println(" @@@ moneyOk :"+moneyOK);
                if ((moneyOK)&&
                    (this.ds.get("payDate").compareTo("25520801")>=0)&&
             	    (this.ds.get("premiumFlag").charAt(0)=='1'||
              	    PlanType.isPAPlan(this.ds.get("planCode"))||
             		(this.ds.get("typeOfPolicy").equals("I"))||
                    PlanType.isYRT(this.ds.get("planCode")))){
        		System.out.println("MooEVE 7 "+this.ds.get("submitBranch")+" "+this.ds.get("sysDate")+" "+this.ds.get("paymentID"));
                   addCreditID(vCredit,this.ds.get("submitBranch"),this.ds.get("sysDate"),this.ds.get("paymentID"));
                }
                break;
              case 'C' :
                moneyOK = (openDate.compareTo(DateInfo.nextWorkDay(this.ds.get("payDate"),3))>=0);
                System.out.println(" @@@ moneyOk :"+moneyOK);
                if ((moneyOK)&&
                    (this.ds.get("payDate").compareTo("25520801")>=0)&&
                    (this.ds.get("premiumFlag").charAt(0)=='1'||
                    PlanType.isPAPlan(this.ds.get("planCode"))||
                    (this.ds.get("typeOfPolicy").equals("I"))||
                    PlanType.isYRT(this.ds.get("planCode")))){
            		System.out.println("MooEVE C "+this.ds.get("submitBranch")+" "+this.ds.get("sysDate")+" "+this.ds.get("paymentID"));
                   	addCreditID(vCredit,this.ds.get("submitBranch"),this.ds.get("sysDate"),this.ds.get("paymentID"));
                }
                break;
              case 'Q' :
                moneyOK = new ChequeProcedure().isChequeHonour(this.ds.get("submitBranch"),this.ds.get("paymentID")) &&
                          fullClear( this.ds.get("payStatus"),this.ds.get("paymentID"),this.nb.get("policyNo"));

                break;
              default :
                break;
            }

            // Same writing step as the UL run but without detail lines; exceptions are swallowed
            // and the row is left uncounted.
            if (moneyOK){
                   try{
                    if (M.itis(oldSubmitNo,'0')) {
                        oldSubmitNo = getXIDNo("subrange", submitBranch, submitDate);
                    }

                      System.out.println("before getDstempBuffer   EffectiveDate:"+effectiveDate);
                      Record dsrec = getDstempBuffer(this.ds.copy(),
                                                      insuredAge,
                                                      effectiveDate,
                                                      submitDate,
                                                      sysTime,
                                                      oldSubmitNo,
                                                      userID,
                                                      submitBranch,
                                                      filterCode,
                                                      benefitRate);

                      System.out.println(" Expected Before updateDsubmit submitNo : "+oldSubmitNo);
                     updateDsubmit(this.ds,oldSubmitNo);

                     dstemp.putBytes(dsrec.getBytes());
                     if (!dstemp.insert())
                     {
        	       		System.out.println("INsert fail..dstemp()..."+dstemp.lastError());
                     }

                     colTrx++;
                 }catch ( Exception e ){
                 }
            }
          }
          }

          if ((colTrx >= 100)||(!this.ds.next())||(this.sv.get("submitNo").compareTo(this.ds.get("submitNo"))!=0 )){
             break;
          }

       }
      }  //If
      System.out.println("ds.submitNoSalesID....."+salesID + " "+this.sv.get("superSalesID") + " " +this.sv.get("submitNo") + " "+ this.ds.get("submitNo"));
      more = (colTrx<100)&&(this.sv.next())&&(this.sv.get("superSalesID").compareTo(salesID)==0);
      System.out.println("SalesID....."+salesID + " "+this.sv.get("superSalesID") + " " +this.sv.get("submitNo"));
  }   //While
  System.out.println("dstemp.size()== " + dstemp.fileSize());
  // Nothing qualified: the files listed are closed and an empty Vector is returned.
  if (dstemp.fileSize() == 0) {
    System.out.println(" 1 bf ------ >>> ") ;
    dstemp.close();
    System.out.println(" 2 bf ------ >>> ") ;
    this.sv.close();
    System.out.println(" 3 bf ------ >>> ") ;
    this.sf.close();
    System.out.println(" 4 bf ------ >>> ") ;
    this.ds.close();
    System.out.println(" 5 bf ------ >>> ") ;
    System.out.println(" 6 bf ------ >>> ") ;
    this.nb.close();
    System.out.println(" 7 bf ------ >>> ") ;
    this.nbrider.close();
    System.out.println(" 8 bf ------ >>> ") ;
    this.nbinsure.close();
    System.out.println(" 9 bf ------ >>> ") ;
    this.cv.close();
    System.out.println(" 10 bf ------ >>>") ;
    this.ac.close();
    System.out.println(" 11 f ------ >>> ") ;
    this.rprider.close();
    System.out.println(" 12 f ------ >>> ") ;
    return new Vector();
  }

  // The temp-file name is the first element, and accessDsRpAcSv appends the rest.
  Vector vDsComs = new Vector();
  vDsComs.addElement(dstemp.name());


	accessDsRpAcSv(this.ds,ac,dstemp,vDsComs,vCredit,depositCode,depositNo,newSalesID,salesID,supervisorSalesID);
  dstemp.close();
  this.sv.close();
  this.sf.close();
  this.ds.close();
  this.irp.close();
  this.orp.close();
  this.wrp.close();
  this.nb.close();
  this.nbrider.close();
  this.nbinsure.close();
  this.cv.close();
  this.ac.close();
  this.rprider.close();
  System.out.println(" af ------ >>> vDsComs.size() = " + vDsComs.size()) ;
  return  vDsComs;
 }



        /**
         * Each entry is rpBranch+sysDate+paymentID. getCreditInfo splits it at offsets 3 and 11,
         * so rpBranch must be 3 characters and sysDate 8. An entry is added only when no entry
         * holds the same paymentID.
         */
        public void addCreditID(Vector vCredit,String rpBranch,String sysDate,String paymentID){
        System.out.println(" _addCreditID : "+rpBranch+":"+sysDate+":"+paymentID);
        int ktr =0;
        String vpaymentID ;
        System.out.println(" ADD CREDIT VcREDIT.SIZE() = "+vCredit.size());
        // An empty list receives the entry here; the loop then finds it at index 0 and returns, so
        // the entry is not added twice.
        if (vCredit.size()==0){
            vCredit.addElement(rpBranch+sysDate+paymentID);
        }
        System.out.println(" ADD => "+rpBranch+sysDate+paymentID);
        while (ktr<vCredit.size()){
            vpaymentID = (String)vCredit.elementAt(ktr);

            System.out.println(" => vpaymentID :"+vpaymentID);
            // Entries are matched on the characters from offset 11, so for "101" + "12345678" +
            // "P123" the part compared with paymentID is "P123".
            if (vpaymentID.substring(11).compareTo(paymentID)==0)
                return;
            ktr++;
        }
        System.out.println(" ADD => "+rpBranch+sysDate+paymentID);
        vCredit.addElement(rpBranch+sysDate+paymentID);
    }


    /**
     * Looks up the receipt on key 1 with the trimmed reference, payPeriod and rpNo joined. Returns
     * the receipt's effectiveDate when it exists in status B or P, else the effectiveDate passed
     * in. The key is set back to 0 so the handle is left on its primary key for the next user.
     */
    public String getRpEffectiveDate(Mrecord rp,
                                     Record dst,
                                     String effectiveDate) {
        String rpEffectiveDate;
        System.out.println("  --- >>. inner getRpEffectiveDate :") ;
        rp.start(1);
      System.out.println("  inner RpEffectiveDate : effectiveDate :"+effectiveDate);
      System.out.println("  ds.get(payPeriod) : "+dst.get("payPeriod"));
      System.out.println("  ds.get(rpNo)      : "+dst.get("rpNo"));
      System.out.println("  rp.get(currentStaus : "+rp.get("currentStatus"));
        if ((rp.equal(dst.get("reference").trim()+
                       dst.get("payPeriod")+
                       dst.get("rpNo")))&&
            ((rp.get("currentStatus").charAt(0)=='B')||
             (rp.get("currentStatus").charAt(0)=='P'))){
           rpEffectiveDate = rp.get("effectiveDate");
        } else {
           rpEffectiveDate = effectiveDate ;
        }
      rp.start(0);
      System.out.println(" --- >>> be exit effectiveDatex :"+rpEffectiveDate) ;
      return rpEffectiveDate;
    }

   /**
    * Decides whether a large commission may be paid yet. Only benefit class C with saleBenefit at
    * or above "100000" under M.cmps is tested. Such a row needs a commissionover record for the
    * temp policy whose delivery date fails the M.itis zero test and is not before policyDate, with
    * DateInfo.nextDay(delivery, 15) not after today. Any other class, or a smaller amount, returns
    * true. cando reads the cv field, so it works only during a submit run.
    */
   public boolean cando(    String tempPolicyNo,
                            String saleBenefit,
                            String benefitType,
                            String policyDate)
    {
      boolean okCommission = true;
      if ((benefitType.charAt(0)=='C')&&(M.cmps(saleBenefit,"100000")>=0)){
         if ((cv.equal(tempPolicyNo))&&(!M.itis(cv.get("deliverPolicyDate"),'0'))){
            String extendDate = DateInfo.nextDay(cv.get("deliverPolicyDate"),15);
            if ( (M.cmps(cv.get("deliverPolicyDate"),policyDate)>=0)&&
                 (M.cmps( extendDate,DateInfo.sysDate())<=0)){
               okCommission = true;
            } else {
               okCommission = false;
            }
         } else {
            okCommission = false;
         }
      }
      return okCommission;
    }
    /**
     * Second cheque test. Rows not in payStatus N pass. For N rows, a clearcheque record under
     * paymentID counts as full clearance, and the row then passes only when policyNo fails the
     * M.itis blank test; without such a record the row passes. The clearcheque file is opened and
     * closed on every call.
     */
    public boolean fullClear( String payStatus,
                              String paymentID,
                              String policyNo)
    throws Exception {
        if (payStatus.charAt(0)!= 'N'){
            return true;
        }
        Mrecord clcheque = CFile.opens("clearcheque@cbranch");
        boolean full =(clcheque.great(paymentID))&&(paymentID.compareTo(clcheque.get("paymentID"))==0);
        clcheque.close();
        return (!M.itis(policyNo,' '))||(!full);
    }
    public String getDueDate( String typeOfPolicy,
                              String mode,
                              String effectiveDate,
                              String payPeriod) {
      String dueDate;
      if (typeOfPolicy.charAt(0) == 'I'){
        dueDate = payPeriod + "01";
       } else {
        dueDate = Insure.dueDate( mode,effectiveDate,payPeriod);
       }
       return dueDate;
    }
    /**
     * Builds the temp-file row for an accepted submit row. Identity fields come from ds, sysDate
     * and sysTime take the run's values, payDate takes today, and currentStatus P and
     * originalStatus B are fixed. submitNo gets the new number and submitLinker the row's old
     * submitNo, which insertDsubmit later uses to find the source row. Exceptions from
     * isSmartAgent pass through.
     */
    public Record getDstempBuffer (
                                   Record ds,
                                   String insuredAge,
                                   String effectiveDate,
                                   String submitDate,
                                   String sysTime,
                                   String oldSubmitNo,
                                   String userID,
                                   String submitBranch,
                                   String filterCode,
                                   String benefitRate)
    throws Exception
    {
        Record rec = new Rdscoms().copy();
        System.out.println(" --- igeDs  1") ;
        rec.set("payStatus",ds.get("payStatus"));
        System.out.println(" --- igeDs  2") ;
        rec.set("ownerSalesID",ds.get("ownerSalesID"));
        System.out.println(" --- igeDs  3") ;
        rec.set("supervisorSalesID",ds.get("supervisorSalesID"));
        System.out.println(" --- igeDs  4") ;
        rec.set("sysDate",submitDate);
        System.out.println(" --- igeDs  5") ;
        rec.set("sysTime",sysTime);
        System.out.println(" --- igeDs  6") ;
        rec.set("payDate", DateInfo.sysDate());
        System.out.println(" --- igeDs  7") ;
        rec.set("reference",ds.get("reference"));
        System.out.println(" --- igeDs  8") ;
        rec.set("typeOfPolicy",ds.get("typeOfPolicy") );
        System.out.println(" --- igeDs  9") ;
        rec.set("tempPolicyNo",ds.get("tempPolicyNo"));
        System.out.println(" --- igeDs  10") ;
        rec.set("planCode",ds.get("planCode"));
        System.out.println(" --- igeDs  11") ;
        rec.set("payPeriod",ds.get("payPeriod"));
        System.out.println(" --- igeDs  12") ;
        rec.set("rpNo",ds.get("rpNo"));
        System.out.println(" --- igeDs  13") ;
        rec.set("sequenceRpno",ds.get("sequenceRpno"));
        System.out.println(" --- igeDs  14") ;
        // Type U rows carry no benefit on the temp row; their commission is taken from the detail
        // lines instead.
        if (ds.get("typeOfPolicy").charAt(0)!='U'){
            rec.set("saleBenefit",ds.get("saleBenefit"));
            rec.set("benefitType",ds.get("benefitType"));
        } else {
            rec.set("saleBenefit","0.00");
            rec.set("benefitType"," ");
        }
        System.out.println(" --- igeDs  15") ;
        rec.set("currentStatus","P");
        System.out.println(" --- igeDs  16") ;
        rec.set("originalStatus","B");
        System.out.println(" --- igeDs  17") ;
        rec.set("submitLinker",ds.get("submitNo"));
        System.out.println(" --- igeDs  18") ;
        rec.set("submitNo",oldSubmitNo);
        System.out.println(" --- igeDs  19") ;
        rec.set("submitBranch",submitBranch);
        System.out.println(" --- igeDs  20") ;
        rec.set("forBranch",submitBranch);
        System.out.println(" --- igeDs  21") ;
        rec.set("paymentType",ds.get("paymentType"));
        System.out.println(" --- igeDs  22") ;
        rec.set("premiumFlag",ds.get("premiumFlag"));
        System.out.println(" --- igeDs  23") ;
        rec.set("insuredAge",insuredAge);
        System.out.println(" --- igeDs  24") ;
        rec.set("effectiveDate",effectiveDate);
        System.out.println(" --- igeDs  25") ;
        // Bank-fee flag. From a fixed cutoff against today, Y is set for premiumFlag 1 with a
        // paymentType starting with 9, and the field is otherwise left as the fresh record holds
        // it. Before the cutoff, Y needs type O or U, mode 0, a payPeriod starting with 01 and
        // paymentType 9; other rows get N.
        if (M.cmps(DateInfo.sysDate(),"25570317")>=0)
        {
            if(ds.get("premiumFlag").equals("1") && ds.get("paymentType").charAt(0)=='9'){
                rec.set("bankfeeCode","Y");
            }
        }
        else if ((ds.get("typeOfPolicy").charAt(0)=='O'||ds.get("typeOfPolicy").charAt(0)=='U')&&(ds.get("mode").charAt(0)=='0')&& M.match(2,ds.get("payPeriod"),0,"01",0)&&ds.get("paymentType").charAt(0)=='9'){
            rec.set("bankfeeCode","Y");
        }
        else{
            rec.set("bankfeeCode","N");
        }
        System.out.println(" --- igeDs  26") ;
        rec.set("userID",userID);
        System.out.println(" --- igeDs  27") ;
        // An L filter code marks the row for license grace, and insertDsubmit copies the mark to
        // filler or licenseOK.
        rec.set("licenseGracePeriod",(filterCode.charAt(0) == 'L')?"L":" ");
        System.out.println(" --- igeDs  28") ;
        rec.set("benefitRate", benefitRate);
        // Gets flag 1 when the smartagent file holds the temp policy number joined with the
        // original submitNo.
        rec.set("smartAgent", isSmartAgent(ds.get("tempPolicyNo"),ds.get("submitNo")));
        System.out.println(" --- >>> exit getDstempBuffer ") ;
        return rec;
    }
    /**
     * Second pass of the regular run over the temp file in key order. A change of payStatus or
     * policy type closes a group and writes a summary voucher with that group's commission and
     * travel. A change of tempPolicyNo closes a policy: it fetches the holder name, updates
     * trpctrl and posts the policy's account entries. The end of data posts the final totals
     * voucher with deductions and appends the results to vDsComs. Meanwhile each row gathers
     * riders, adds to the sums and bank fee, is written back to ds under the new submit number
     * and, unless new business, updates its receipt.
     */
    public void accessDsRpAcSv( Mrecord ds,
                                Mrecord ac,
                                TempMasicFile prepareData,
                                Vector vDsComs,
                                Vector vCredit,
                                String depositCode,
                                String depositNo,
                                String newSalesID,
                                String salesID,
                                String supervisorsalesID)
    throws Exception
    {
    	System.out.println(" ACCESS => vCredit.size() = "+vCredit.size());
        Vector vv = new Vector();
        // firstissue supplies the first pay date that each policy's rider commissions are based
        // on.
        Mrecord first = CFile.opens("firstissue@mstpolicy");
        boolean more = prepareData.first();
        if (more)
        {
            String oldPayDate = "00000000";
            // recCount passes through M.inc once per row and is stored as noRec on the total
            // record.
            String recCount = "000";
            String bankfeeCodeCount = "000";

            // oldSubmitNo is read from ds, not from the temp file. oldSubmitNo2 is the new submit
            // number carried by the first temp row and is used in the bank-fee label.
            String oldSubmitNo   = ds.get("submitNo");
            String oldPayStatus = prepareData.get("payStatus");
            String oldTypeOfPolicy = prepareData.get("typeOfPolicy");
            String oldTempPolicyNo = prepareData.get("tempPolicyNo");
            String oldSubmitNo2 = prepareData.get("submitNo");
            String oldPlanCode = prepareData.get("planCode");

            // bankfee accumulates over flagged rows, and bankfeeCodeCount counts those rows for
            // the label.
            String bankfee = "000";
            // fields [0, acSplit) are posted per policy, [acSplit, acEnd) with the summary total
            int acSplit = 7;
            int acEnd = 9;
            String discountTaxAmount = "000";
            String policyCommission = "000";
            String policyTravel = "000";
            String totCommission = "000";
            String totTravel = "000";
            String xtravel = "0.00";
            String xcommission = "0.00";
            Vector vRider3 = new Vector();
            Vector vName = new Vector();
            // x collects the run totals for the final voucher. xtot, zeroed by initXtot, is passed
            // for intermediate group vouchers so they carry no deductions.
            Rtotal tot = new Rtotal();
            Record x =  tot.copy();
            Record xtot = initXtot(tot.copy());
            Record lastDs = prepareData.copy();
            Record acAmount = SMFunction.newAcAmount();
            System.out.println(" dstemp.tempPolicyNo :"+prepareData.get("tempPolicyNo"));
            System.out.println(" dstemp.submitNo   :"+prepareData.get("submitNo"));
            System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug :");
            // Account-entry template for the first policy; it is rebuilt for each new policy.
            Record acrec = SMFunction.initAcRec(ac, prepareData.copy(), prepareData.get("submitNo"));
            System.out.println(" acRec.policyNo :"+acrec.get("policyNo"));
            System.out.println(" acRec.submitNo :"+acrec.get("submitNo"));
            System.out.println(" acRec.acType :"+acrec.get("acType"));
            System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug : 2 ");
			while (true)
			{
			// Group break, taken only while rows remain: the finished group's sums are written as
			// a voucher for lastDs and added to the run totals. The last group is written in the
			// final block instead, where more is false.
			if ( (
                 (prepareData.get("payStatus").charAt(0)!=oldPayStatus.charAt(0)) ||
                  (prepareData.get("typeOfPolicy").charAt(0)!=oldTypeOfPolicy.charAt(0)) )&&
                 (more)
				)
			{
				// The group sum passes through M.undot, M.rshift and M.setlen into a 10-character
				// value, and ".00" is appended when it is stored in the voucher.
				String xxcommission =M.setlen(M.rshift(M.undot(xcommission),2,'0'),10);
				String xxtravel =  M.setlen(M.rshift(M.undot(xtravel),2,'0'),10);

				totCommission = M.addnum(totCommission,xxcommission);
				totTravel = M.addnum(totTravel,xxtravel);
				insertSummaryVoucher(lastDs,xtot,xxcommission+".00",xxtravel+".00");
				oldTypeOfPolicy = prepareData.get("typeOfPolicy");
				oldPayStatus = prepareData.get("payStatus");
				xcommission = "0.00";
				xtravel = "0.00";
			}

				// Policy break, also taken once at end of data so that the last policy is closed
				// before the totals are written. On the first row tempPolicyNo equals the initial
				// value, so nothing is closed.
				if ((prepareData.get("tempPolicyNo").compareTo(oldTempPolicyNo)!=0)||(!more))
				{
                    vName.addElement(getPolicyHolderName(lastDs.get("typeOfPolicy"),lastDs.get("tempPolicyNo")).getBytes());
					// Moves the policy's trpctrl row from B to P; only new-business rows are
					// touched.
					updateTrpCtrl(lastDs.copy(),trp);
                    acAmount.set("commission",M.setlen(M.undot(policyCommission),12));
                    acAmount.set("travel",M.setlen(M.undot(policyTravel),12));
                    System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    System.out.println(" acRec.policyNo :"+acrec.get("policyNo"));
                    System.out.println(" acRec.submitNo :"+acrec.get("submitNo"));
                    System.out.println(" acRec.acType :"+acrec.get("acType"));
                    System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    // Posts fields 0 to acSplit-1 for the finished policy under its own plan code;
                    // insertAcRec skips zero fields.
                    insertAcRec(ac,acrec,acAmount,0,acSplit,oldPlanCode,prepareData.get("submitBranch"),
                                prepareData.get("submitNo"),prepareData.get("supervisorSalesID"));
                    System.out.println(" EEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
                    // End of data: builds the run-total record, fetches deductions, posts and
                    // writes the final voucher, appends the results and leaves the loop.
                    if (!more){
                        x.set("ownerSalesID",prepareData.get("ownerSalesID"));
                        x.set("superSalesID",prepareData.get("supervisorSalesID"));
                        x.set("payStatus","X");
                        x.set("noRec",recCount);
                        x.set("fyPremium","000000000");
                        x.set("rwPremium","000000000");
                        String xxcommission =M.setlen(M.rshift(M.undot(xcommission),2,'0'),10);
    		            String xxtravel =  M.setlen(M.rshift(M.undot(xtravel),2,'0'),10);
                        String sumCommission = M.addnum(totCommission,xxcommission);
                        String sumTravel = M.addnum(totTravel,xxtravel);
                        x.set("commission",M.setlen(sumCommission,10));
                        x.set("travel",M.setlen(sumTravel,10));
                        x.set("discountAmount","00000000000000");
                        Record rte = new Rrtetot().copy();
                        // The summary request goes out under the owner when owner and supervisor
                        // are the same, else under the supervisor.
                        if ( prepareData.get("ownerSalesID").compareTo(prepareData.get("supervisorSalesID"))==0){
                            rte.set("salesID",x.get("ownerSalesID"));
                        } else {
                            rte.set("salesID",x.get("superSalesID"));
                        }
                        rte.set("depositCode",depositCode);
                        rte.set("sysDate",prepareData.get("sysDate"));
                        rte.set("payStatus","X");
                        rte.set("commission",x.get("commission"));
                        rte.set("travel",x.get("travel")) ;
                        Vector vrte = new Vector();
                        vrte.addElement(rte.getBytes());
                        BlRteFindSMSubmit fsms = new BlRteFindSMSubmit();
                        System.out.println("============= Before ===================");
                        System.out.println(" tempPolicyNo = " + prepareData.get("tempPolicyNo"));
                        System.out.println(" submitBranch = " + prepareData.get("submitBranch"));
                        System.out.println(" payDate      = " + prepareData.get("payDate"));
                        System.out.println(" ds.submitNo  = " + prepareData.get("submitNo"));
                        System.out.println(" submitNo     = " + oldSubmitNo);

                        // doSummary returns a Vector whose element 0 is decoded as an Rrte4tot
                        // record supplying the tax, seize, deposit and debt amounts for the
                        // totals.
                        Vector vrte4 = fsms.doSummary( "R",
                                                       vrte,
                                                       prepareData.get("tempPolicyNo"),
                                                       prepareData.get("payDate"),
                                                       prepareData.get("forBranch"));
                        System.out.println(" Roja_3 vrte4.size() "+vrte4.size());

                        Record rte4 = new Rrte4tot().copy();
                        rte4.putBytes((byte[])vrte4.elementAt(0));
                        x.set("taxAmount",rte4.get("taxAmount"));
                        x.set("seizeAmount",rte4.get("seizeAmount"));
                        x.set("depositAmount",rte4.get("depositAmount"));
                        x.set("debtAmount",rte4.get("debtAmount"));

                        // Net pay is computed from x after the deductions are filled in, so this
                        // step must follow them.
                        x.set("netpay",M.endot(SMFunction.calculateNetPay(x),2));
                        x.set("depositNo",depositNo);

                        System.out.println(" totRec.seizeAmount = " + x.get("seizeAmount"));
                        // The deposit and tax fields (indexes acSplit to acEnd-1) are posted with
                        // plan code EJ.
                        insertAcRec(ac,acrec,x,acSplit,acEnd,"EJ",prepareData.get("submitBranch"),
                                    prepareData.get("submitNo"),prepareData.get("supervisorSalesID"));
                        System.out.println("*SAYONARA......insertSummaryVOucher........debtAmount."+x.get("debtAmount"));
                        insertSummaryVoucher(lastDs,x,xxcommission+".00",xxtravel+".00");

						System.out.println("BEFOREcall UtilityImpound.insertTransaction: seizeAmount = " + rte4.get("seizeAmount"));
                        // A positive seize amount is also recorded through
                        // UtilityImpound.insertTransaction under the supervisor, with codes C and
                        // 05.
                        if (M.cmps(rte4.get("seizeAmount"),"0")>0){
                           System.out.println("salesID : " + x.get("ownerSalesID"));
                           System.out.println("submitNo: " + prepareData.get("submitNo"));
                           System.out.println("submitBranch :" + prepareData.get("submitBranch"));
                           System.out.println("seizeAmount  :" + x.get("seizeAmount"));

                           UtilityImpound.insertTransaction(x.get("superSalesID"),
                                                                                      "C",
                                                                                      "05",
                                                                                      prepareData.get("submitNo"),
                                                                                      prepareData.get("submitBranch"),
                                                                                      x.get("seizeAmount")
                                                                                     );
                        }
                        System.out.println("AFTERcall UtilityImpound.insertTransaction: submitNo = "+prepareData.get("submitNo") );
                        System.out.println("**SAYONARA.......before....accessDsRp....debtAmount.");
                        // A positive debt calls DeductRev.confirmDeductRevenue, and the Vector it
                        // returns becomes the last element of the result.
                        if (M.cmps(x.get("debtAmount"),"0")>0){
                           System.out.println("***SAYONARA.......before....accessDsRp   Within....debtAmount.");
						System.out.println("DeductRev....." + prepareData.get("tempPolicyNo")+" "+prepareData.get("submitNo")+" "+prepareData.get("sysDate") );
                           vv = DeductRev.confirmDeductRevenue(prepareData.get("tempPolicyNo"),prepareData.get("submitNo"),prepareData.get("sysDate") ,prepareData.get("userID"));
                        }
                        System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");

                        // Result order after the temp-file name: holder names, riders, total
                        // record bytes, the bank-fee pair, the new submit number, credit records
                        // and the deduction Vector.
                        vDsComs.addElement(vName);
                        vDsComs.addElement(vRider3);
                        vDsComs.addElement(x.getBytes());

                        // xbankfee is M.subnum("0", netpay). When a bank fee has accrued, it is
                        // replaced by xbankfee if M.cmps puts xbankfee below it, and otherwise
                        // gets ".00" appended; a zero fee goes out as "000".
                        String xbankfee = M.subnum("0",x.get("netpay"));
                        System.out.println("  -- bankFee :"+bankfee);
                        if( M.cmps(bankfee,"0") > 0 )
                        {
                        	if( M.cmps( xbankfee,bankfee )<0 )
                        	{
                        		bankfee=xbankfee;
                        	}
                        	else
                        	{
                        		bankfee=bankfee+".00";
                        	}
                        }

                        // The label joins the new submit number with the count of rows carrying a
                        // bank fee and a fixed suffix.
                        vDsComs.addElement(new String[]{bankfee,
                                                       oldSubmitNo2+"("+M.edits(bankfeeCodeCount)+M.stou(" \u00c3\u00d2\u00c2)")});
                        vDsComs.addElement(prepareData.get("submitNo"));
                        Vector vbuf = new Vector();
                        System.out.println(" VCREDIT.SIZE () = "+vCredit.size());
                        // Each credit entry is split at offsets 3 and 11 back into branch, date
                        // and payment ID, and getCreditInfo adds its records to vbuf.
                        for(int i =0 ; i < vCredit.size();i++)
            		{
            			String s = (String)vCredit.elementAt(i);
            			System.out.println(" Roja_innser credit s : "+s+" s.length() = " + s.length()) ;
                        getCreditInfo(vbuf,s.substring(0,3),s.substring(3,11),s.substring(11));
            		}

                        vDsComs.addElement(vbuf);
                        vDsComs.addElement(vv);
						break;
                    }
                    System.out.println(" FFFFFFFFFFFF ds.submitNo :"+ds.get("submitNo")+" "+ds.get("tempPolicyNo"));
                    System.out.println(" LLLLLLLLLLLL dstemp.submitNo :"+prepareData.get("submitNo")+" "+prepareData.get("tempPolicyNo"));
                    // Starts the next policy: a fresh account template and amounts, reset policy
                    // sums, and lastDs moved to the current row.
                    acrec = SMFunction.initAcRec(ac, prepareData.copy(), prepareData.get("submitNo"));
                    acAmount = SMFunction.initAcAmount(acAmount);
                    oldTempPolicyNo = prepareData.get("tempPolicyNo");
                    oldPlanCode     = prepareData.get("planCode");
                    policyCommission = "000";
                    policyTravel = "000";
                    lastDs    = prepareData.copy();
                    // Takes the first pay date from firstissue when the policy has one, else the
                    // row's effective date; getReceiptRider passes it on as the commission base
                    // date.
                    if (!first.equal(oldTempPolicyNo)){
                        oldPayDate = prepareData.get("effectiveDate");
                    } else {
                        oldPayDate = first.get("firstPayDate");
                    }
                }
                System.out.println("Search FirstDate:"+oldPayDate+" "+oldTempPolicyNo);
                System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");
                // Each row is passed to getReceiptRider, which adds its lines to vRider3, a list
                // shared by all policies of the run.
                getReceiptRider(rprider,vRider3,prepareData.copy(),oldPayDate);
                recCount = M.inc(recCount);
                // Rows built by getDstempBuffer carry status P, so each one adds its saleBenefit,
                // class C to commission and any other class to travel, at both policy and group
                // level.
                if (prepareData.get("currentStatus").charAt(0)=='P')
                {
                    if (prepareData.get("benefitType").charAt(0)=='C'){
                        policyCommission = M.addnum(prepareData.get("saleBenefit"),policyCommission);
                        xcommission = M.addnum(prepareData.get("saleBenefit"),xcommission);
                    } else {
                        policyTravel = M.addnum(prepareData.get("saleBenefit"),policyTravel);
                        xtravel = M.addnum(prepareData.get("saleBenefit"),xtravel);
                    }
                }

                  System.out.println(" --- >>> dstemp.bankfeeCode : "+prepareData.get("bankfeeCode"));
                  // Each row flagged Y adds to the bank fee: 30 before a fixed cutoff against
                  // today, else isBankFee's amount (25 for premiumFlag 1, otherwise 00).
                  if (prepareData.get("bankfeeCode").charAt(0)=='Y'){
                        if(M.cmps(DateInfo.sysDate(),"25570317")<0)
                        {
                            bankfee = M.addnum(bankfee,"30");
                        }
                        else
                        {
                            bankfee = M.addnum(bankfee,isBankFee(prepareData.get("premiumFlag"),prepareData.get("bankfeeCode")));
                        }
                        bankfeeCodeCount = M.inc(bankfeeCodeCount);
                  }

                 System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");
                // The argument positions differ from insertDsubmit's parameter names. The caller's
                // newSalesID lands in sDate, salesID lands in newSalesID, and supervisorsalesID
                // lands in ownerSalesID; inside, the value in newSalesID is the one written as
                // sales ID.
                insertDsubmit(ds,prepareData,depositNo,newSalesID,salesID,supervisorsalesID);

                // After insertDsubmit, ds holds the row just inserted, so its payStatus and type
                // pick the receipt file: O/Z orctrl, W/Y wrctrl, I/X irctrl. New-business rows get
                // no receipt update.
                if (ds.get("payStatus").charAt(0)!= 'N'){
                    switch (ds.get("typeOfPolicy").charAt(0) ){
                        case 'O' :
                        case 'Z':
                            updateReceipt(prepareData,this.orp);
                            break;
                        case 'W' :
                        case 'Y' :
                            updateReceipt(prepareData,this.wrp);
                            break;
                        case 'I' :
                        case 'X':
                            updateReceipt(prepareData,this.irp);
                            break;
                        default:
                            break;
                    }
                }
                // Advancing here and testing more at the top lets the final iteration run the
                // policy and total blocks once more for the last row.
                more = prepareData.next();
            }
        }
            System.out.println(" Roja_Exit....... ");
        }

    /**
     * Adds one Rcreditdsinfo record per approval number for a credit payment. Credit rows are read
     * on key 3 from branch joined with payment ID and taken while branch and payment ID stay the
     * same; only rows with printCRFee F count. sysDate is not part of the search.
     */
    public void getCreditInfo(Vector vbuf, String rpBranch, String sysDate,String paymentID)
    throws Exception
    {
        System.out.println(" Roja.. getCreditInfo : vcredit.size() "+vbuf.size()) ;
        System.out.println(" Roja.. getCreditInfo : paymentID  "+paymentID) ;
        // A payment ID passing the M.itis zero test adds nothing.
        if (M.itis(paymentID,'0')) return;
        String amount = "0";
        String amount1 = "0";
        Mrecord cr = CFile.opens("credit@cbranch");
		cr.start(3);
        Record v = null;
        Record r;
        Vector vbuf1 = new Vector();
        System.out.println(" Roja_4 key_:"+rpBranch+sysDate+paymentID);
        if (cr.equal(rpBranch+paymentID)){
        	System.out.println(" credit _1 ");
    		do {
        		System.out.println(" credit _2 cr.rpNo = "+cr.get("rpNo")+" "+cr.get("paymentID")+" "+cr.get("approvedNo"));
        		if (cr.get("printCRFee").charAt(0)=='F') {
        		    boolean found = false;
        		    int j =0;
        		    System.out.println(" credit _3 vbuf.size() "+vbuf1.size());
        		    while (j < vbuf1.size()){
        		        v = (Record)vbuf1.elementAt(j);
        		        // Rows sharing an approvedNo are merged: the first creates the record, and
        		        // later ones add their fee to its amount.
        		        if (cr.get("approvedNo").compareTo(v.get("approvedNo"))==0){
        		        	found = true;
        		        	break;
        		        }else {
        		            j++;
        		        }
        		    }
                        System.out.println(" credit _3 found :"+found);

                        if (!found){
                            Rcreditdsinfo t = new Rcreditdsinfo();
                            r = t.copy();
                           	String s[] = t.layout().fieldName();
                           	// Every field of the layout is copied from the credit row by name,
                           	// then amount is replaced. It becomes M.addnum of feeAmount and
                           	// vatAmount when checkIssueDate holds, else M.multiply of
                           	// M.subnum(amount, extraPrem) with 0.015 and 2. The replacement sits
                           	// inside the field loop, so checkIssueDate runs once per field.
                           	for (int i =0; i < s.length;i++){
                                	r.set(s[i],cr.get(s[i]));
                                	if (checkIssueDate(cr.get("reference"),cr.get("submitNo"))){
                                    		r.set("amount",M.addnum(cr.get("feeAmount"),cr.get("vatAmount")));
                               		}else{
	                                    String creditSub = M.subnum(cr.get("amount"),cr.get("extraPrem"));
	                                    r.set("amount",M.multiply(creditSub,"0.015",2));

	                                    System.out.println(" >>> ABUG : "+M.multiply(creditSub,"0.015",2));
                               		}
                           	}
                               vbuf1.addElement(r);
                        } else{
							String creditCal ;
                    		if (checkIssueDate(cr.get("reference"),cr.get("submitNo"))){
                            		creditCal = M.addnum(cr.get("feeAmount"),cr.get("vatAmount"));
                       		}else{
                            		String creditSub = M.subnum(cr.get("amount"),cr.get("extraPrem"));
                            		creditCal = M.multiply(creditSub,"0.015",2);
                            		System.out.println(" >>> HABUG : "+M.multiply(creditSub,"0.015",2));
                       		}
                    		v.set("amount",M.addnum(creditCal,v.get("amount")));
                    		vbuf1.setElementAt(v,j);
                		}
               		System.out.println("vbuf.size() = "+vbuf1.size());
           		}
        	} while(cr.next() && (M.cmps(cr.get("branch")+cr.get("paymentID"),rpBranch+paymentID) == 0));
		}
   	 cr.close();
   	 System.out.println(" Roja_5 ........ vbuf.size() = "+vbuf1.size());
   	 // The records are handed back as byte arrays appended to the caller's vbuf.
   	 for (int i =0 ; i < vbuf1.size();i++){
            vbuf.addElement(((Record)vbuf1.elementAt(i)).getBytes());
       	 }
       	 System.out.println(" Roja_6 Exit ........ vcredit.size() = "+vbuf1.size());
    }

    /**
     * Re-reads the submit row by submitNo, rpNo and sequenceRpno. If it is still in status B, it
     * is marked P with submitLinker set to the new submit number, and non-U rows also have
     * saleBenefit and benefitType blanked. A missing row, a status other than B or a failed update
     * raises AppException.
     */
    public void updateDsubmit(Mrecord ds,
                              String oldSubmitNo)
    throws Exception
    {
        if (ds.equal(ds.get("submitNo")+ ds.get("rpNo") + ds.get("sequenceRpno")) &&
        (ds.get("currentStatus").charAt(0)== 'B')){
            System.out.println(" --- >>>> ds.get(typeOfPolicy) :"+ds.get("typeOfPolicy"));
            if (ds.get("typeOfPolicy").charAt(0)!='U'){
                ds.set("saleBenefit","0.00");
                ds.set("benefitType"," ");
            }
            ds.set("currentStatus","P");
            ds.set("submitLinker",oldSubmitNo);
            if (!ds.update()) {
                throw new AppException("SubmitCommission:"+BranchMsg.UpdateFail+":dsubmit file");
            }
         } else {
            throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail+":dsubmit file");
         }
    }
     /**
      * Writes the re-keyed copy of a source row. The source is found through the temp row's
      * submitLinker, rpNo and sequenceRpno. Its buffer is overwritten with the temp row's new
      * submit number, statuses, dates, user and sales IDs, and then inserted as a new record,
      * while the source keeps its forward link from updateDsubmit. The new row's submitLinker
      * points back to the original submit number. Throws AppException when the source is missing
      * or the insert fails.
      */
     public void insertDsubmit(Mrecord ds_w,
                   TempMasicFile ds_r,
                   String depositNo,
                   String sDate,
                   String newSalesID,
                   String ownerSalesID)
    throws Exception
    {
        System.out.println(" -- inner inserDsubmit :") ;
        if ( ds_w.equal(ds_r.get("submitLinker")+ ds_r.get("rpNo") + ds_r.get("sequenceRpno")) ){
            // When owner and supervisor are the same, both sales IDs and both deposit numbers are
            // replaced; otherwise only the supervisor's.
            if (ds_r.get("ownerSalesID").compareTo(ds_r.get("supervisorSalesID"))==0){
                ds_w.set("ownerDepositNo",depositNo);
                ds_w.set("supervisorDepositNo",depositNo);
                ds_w.set("ownerSalesID",newSalesID);
                ds_w.set("supervisorSalesID",newSalesID);
            } else {
                ds_w.set("supervisorDepositNo",depositNo);
                ds_w.set("supervisorSalesID",newSalesID);
            }
            ds_w.set("submitBranch",ds_r.get("submitBranch"));
            ds_w.set("forBranch",ds_r.get("forBranch"));
            ds_w.set("submitNo",ds_r.get("submitNo"));
            ds_w.set("submitLinker",ds_r.get("submitLinker"));
            ds_w.set("currentStatus",ds_r.get("currentStatus"));
            ds_w.set("originalStatus",ds_r.get("originalStatus"));
            ds_w.set("sysTime",ds_r.get("sysTime"));
            String oldSysDate = ds_w.get("sysDate");
            ds_w.set("sysDate",ds_r.get("sysDate"));
            ds_w.set("payDate",ds_r.get("payDate"));
            ds_w.set("accountPremFlag"," ");
            System.out.println(" ##### bug accruFlag : ") ;
	     ds_w.set("accruFlag"," ");
            ds_w.set("updateFlag"," ");
            ds_w.set("userID",ds_r.get("userID"));
            // sequenceRpno keeps characters 1 and 2 and gets the policy type letter first, so
            // "X05" becomes "O05" for type O; other types keep it unchanged.
            String subSeq = ds_w.get("sequenceRpno").substring(1,3);
            switch (ds_w.get("typeOfPolicy").charAt(0)){
                case 'O' :
                    ds_w.set("sequenceRpno","O"+subSeq);
                    break;
                case 'W' :
                    ds_w.set("sequenceRpno","W"+subSeq);
                    break;
                case 'I' :
                    ds_w.set("sequenceRpno","I"+subSeq);
                    break;
                case 'U' :
                    ds_w.set("sequenceRpno","U"+subSeq);
                    break;
                default :
                    break;
             }
            // Non-U rows restore saleBenefit and benefitType from the temp row, since
            // updateDsubmit blanked them on the source; U rows only get the license flag.
            if (ds_w.get("typeOfPolicy").charAt(0)!= 'U'){
                ds_w.set("filler",ds_r.get("licenseGracePeriod"));
                // C when the original row's sysDate is of the same month as the new one.
                if (M.match(6, oldSysDate, 0, ds_r.get("sysDate"), 0))
                {
                   ds_w.set("sameYMForBP", "C");
                }
                else
                {
                   ds_w.set("sameYMForBP", " ");
                }
                ds_w.set("saleBenefit",ds_r.get("saleBenefit"));
                ds_w.set("benefitType",ds_r.get("benefitType"));
            } else {
                ds_w.set("licenseOK",ds_r.get("licenseGracePeriod"));
            }

            System.out.println(" key: "+ds_w.get("submitNo")+ds_w.get("rpNo")+ds_w.get("sequenceRpno")) ;

            if (!ds_w.insert()){
                throw new AppException("SubmitCommission:PB"+BranchMsg.InsertFail+":uldsubmitfile"+ds_w.lastError());
            }
        } else {
            throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail+":uldsubmitfile"+ds_w.lastError());
        }
      System.out.println(" -- Exit inserDsubmit :") ;
    }

    /**
     * For new-business rows, finds the trpctrl rows for rpNo. At the first one whose submitNo
     * equals the row's submitLinker (the original submit number), status B is changed to P. The
     * method returns at that match whatever its status; other rows and non-N rows are left alone.
     */
    public void updateTrpCtrl(Record ds,
                              Mrecord trp)
    throws Exception
    {
      if ((ds.get("payStatus").charAt(0) == 'N') && (trp.equal(ds.get("rpNo")))){
         do {
            if (ds.get("submitLinker").compareTo(trp.get("submitNo")) == 0 ){
               if ( trp.get("currentStatus").charAt(0)=='B' ){
                  trp.set("currentStatus","P");
                  trp.update();
               }
               return;
            }
         } while (trp.next() && ( trp.get("rpNo").compareTo(ds.get("rpNo")) == 0));
      }
    }
    /**
     * Finds the receipt on key 1 by trimmed reference, trimmed payPeriod and rpNo, and stamps it
     * with the temp row's sysDate and status plus moneyOk Y. A missing receipt is passed over; a
     * failed update throws. The key is reset to 0 afterwards.
     */
    public void updateReceipt(  TempMasicFile dstemp,
                                Mrecord rp)
    throws Exception
    {
    	int j = 0;
        rp.start(1);
        if (rp.equal(dstemp.get("reference").trim()+
                       dstemp.get("payPeriod").trim()+
                       dstemp.get("rpNo"))){
            rp.set("sysDate",dstemp.get("sysDate"));
            rp.set("currentStatus",dstemp.get("currentStatus"));
            rp.set("moneyOk","Y");

            if (!rp.update()) {
               throw new AppException("SubmitCommission:"+BranchMsg.UpdateFail+":receipt.."+rp.lastError());
            }
        }
        rp.start(0);
    }


    /**
     * Gathers rider commission lines only for type O rows whose payPeriod starts with 01; other
     * rows add nothing. New-business rows go to getNBRider. Renewals read the rprider rows for the
     * rpNo and price them in addTovrd, and when there are none, one placeholder line carries the
     * whole saleBenefit as commission.
     */
    public void getReceiptRider(Mrecord rpr,
                                Vector vRider,
			                    Record ds,
                                String firstDate)
    throws Exception{
        System.out.println("in getReceiptRider---:"+ds.get("rpNo")+" "+ds.get("payStatus")+" "+firstDate);
      Vector vRiders = new Vector();

    	if (ds.get("typeOfPolicy").charAt(0)=='O' && M.match(2,ds.get("payPeriod"),0,"01",0))
    	{
    	  if (ds.get("payStatus").charAt(0)== 'N') {
              getNBRider(ds,vRider);
          } else {
              // rpr is the rprider field, which is opened by the regular run.
              if (rpr != null) {
                  boolean Great = rpr.equalGreat(ds.get("rpNo"));
                  while ((Great)&&
                         (ds.get("rpNo").compareTo(rpr.get("rpNo"))==0) ){
               	    vRiders.addElement(rpr.copy());
                      Great = rpr.next();
                  }
                  addTovrd(vRiders,vRider,ds,firstDate);
            }
              System.out.println("getReceiptRider---vRider.size():"+vRiders.size());
              if (vRiders.size()==0) {
                 Record rec = new Rrdcoms().copy();
                 rec.set("payPeriod",ds.get("payPeriod"));
                 rec.set("rpNo",ds.get("rpNo"));
                 rec.set("riderType",M.stou("\u00aa\u00c7 "));
                 rec.set("premium","000000000");
                 rec.set("extraPremium","000000");
                 rec.set("comRate","00000");
                 rec.set("commission",M.undot(ds.get("saleBenefit")));
                 System.out.println("------getReceiptRider---:"+ds.get("rpNo")+" "+rec.get("commission")+"saleBenefit:"+ds.get("saleBenefit"));
                 vRider.addElement(rec.getBytes());
             }
         }
      }
      System.out.println("getReceiptRider....."+vRider.size());
    }

     /**
      * Prices the riders of a renewal receipt. The first rprider line's riderText starts with a
      * 9-character premium and a 6-character extra premium for the main cover. That cover is
      * priced with SMFunction.getCommsRate combined with the policy's benefitRate, and pricing
      * stops early when its commission equals the row's saleBenefit. The text after position 15
      * holds further riders, priced with SMFunction.getRiderComms, which receives the main rate.
      */
     public void addTovrd(Vector vRiders,
                         Vector vRider,
                         Record ds,
                         String firstDate)
     {
         String comRate = "0";
         String comRateTmp = "0";
         String comRate1 = "0";
         System.out.println("addTovrd-----FirstDate:"+firstDate);
         for(int j=0;j<vRiders.size();j++) {
                 new Rrprider().copy();
                 Record rpr = (Record)vRiders.elementAt(j);
                 String riderText = rpr.get("riderText");

                 if( j==0 ) {
                     String premium = rpr.get("riderText").substring(0,9);
                     Record rec = new Rrdcoms().copy();
                     rec.set("payPeriod",ds.get("payPeriod"));
                     rec.set("rpNo",rpr.get("rpNo"));
                     rec.set("riderType",M.stou("\u00aa\u00c7"));
                     rec.set("premium",premium);
      	               rec.set("extraPremium",rpr.get("riderText").substring(9,15));
                     System.out.println("addTovrd----call SMFunction.getCommsRate send"+
                       ds.get("planCode")+" "+ds.get("typeOfPolicy")+" "+(M.stou("\u00aa\u00c7"))+" "+
                        ds.get("effectiveDate")+" "+ds.get("insuredAge")+" "+ds.get("payPeriod")+" "+firstDate);
                     rec.set("comRate",SMFunction.getCommsRate( ds.get("planCode"),
                                                                   ds.get("typeOfPolicy"),
                                                                   M.stou("\u00aa\u00c7"),
                                                                   ds.get("effectiveDate"),
                                                                   ds.get("insuredAge"),
                                                                   ds.get("payPeriod"),
                                                                   ds.get("forBranch"),
                                                                   firstDate,
                                                                   ds.get("benefitRate")));
                      System.out.println("addTovrd-----comRate:"+rec.get("comRate"));
                      rec.set("comRate", M.addnum(rec.get("comRate"),comRate));
                      comRate1=rec.get("comRate");
            				System.out.println("addTovrd-----FirstDate:"+firstDate+" comRate:"+rec.get("comRate")+" "+ds.get("benefitRate")+" "+" "+rec.get("commission")+" "+comRate1);

         	           String pr = M.multiply(M.endot(rec.get("comRate"),4), M.endot(ds.get("benefitRate"),2), 4);

         	           System.out.println("test....."+pr+" "+rec.get("comRate")+" "+ds.get("benefitRate"));
                     rec.set("commission",M.setlen(M.undot(M.multiply( premium,pr,2)),10));
                     System.out.println("test1....."+pr+" "+premium+" "+rec.get("commission"));
                    	vRider.addElement(rec.getBytes());
                     // A match means the main cover accounts for the whole benefit, so riders are
                     // not read.
                     if (M.cmps(rec.get("commission"),M.undot(ds.get("saleBenefit")))==0 ) {break;}
                     }
                     // A trimmed riderText of exactly 15 characters has no rider blocks.
                     if( riderText.trim().length() == 15 ) { break;}
                     // riderLen is the length past the main part; a trimmed length of 51 gives 36,
                     // read as two 18-character blocks at offsets 0 and 18 of the text after
                     // position 15.
                     int riderLen = riderText.trim().length() - 15 ;

                     // Only the first rprider line is cut past position 15; later lines are read
                     // from their start.
                     if( j==0 )
                         riderText = rpr.get("riderText").substring(15);

                 int readPosition=0;
                 int k=1;
                 // each further rider is 18 characters: type(3), premium(9), extra premium(6)
                 while(readPosition<riderLen) {
                     k++;
                     String mRider = riderText.substring(readPosition,readPosition+18);

                     // A block passing the M.itis zero test ends the rider list.
                     if( M.itis(mRider,'0') )
                     {
                         break;
                     }
                     String riderType = mRider.substring(0,3);
                     String premium = mRider.substring(3,12);
                     String extra_premium = mRider.substring(12);
                     readPosition+=18;
                     RiderSpec.riderType(riderType);
                         Record rrd = new Rrdcoms().copy();
                          rrd.set("payPeriod",ds.get("payPeriod"));
                          rrd.set("rpNo",ds.get("rpNo"));
                          rrd.set("riderType",riderType);
                          rrd.set("premium",premium);
                          rrd.set("extraPremium",extra_premium);
                rrd.set("comRate",SMFunction.getRiderComms(riderType,firstDate,ds.get("payPeriod").substring(0,2),comRate1,ds.get("forBranch")+ds.get("ownerSalesID"),ds.get("benefitRate"),ds.get("insuredAge"),ds.get("effectiveDate"),ds.get("planCode")));
				String prTest = M.multiply(M.endot(rrd.get("comRate"),4), M.endot(ds.get("benefitRate"),2), 4);
                System.out.println("test4....."+prTest+" "+rrd.get("comRate")+" "+ds.get("benefitRate"));

                 	     rrd.set("commission",M.setlen(M.undot(M.multiply(premium,prTest,2)),10));
                 	     System.out.println("test3....."+prTest+" "+premium+" "+rrd.get("commission"));
                 	     vRider.addElement(rrd.getBytes());

             }  //While
             }
         } // Method


  public Record getPolicyHolderName(String typeOfPolicy,String policyNo)
  throws Exception{
   String [] fieldName = new String[]{"policyNo","firstName","lastName"};
   int [] fieldSize    = new int []{8,30,30};
   Rtemp temp = new Rtemp(fieldName, fieldSize) ;
	String file = null;
	Mrecord name = null;
	boolean arise = false;
	if (!Character.isLetter(policyNo.charAt(0))){
	    file =  typeOfPolicy.charAt(0)=='U'?
	                   "universallife@universal":
	                     typeOfPolicy.charAt(0)=='I'?
                         "indmast@mstpolicy":
                            typeOfPolicy.charAt(0) == 'O'?
                         "ordmast@mstpolicy":
                            "whlmast@mstpolicy";
	    name = Masic.opens("name@mstperson");
	    Mrecord mas = Masic.opens(file);
	    if (mas.equal(policyNo)&&name.equal(mas.get("nameID"))){
	        arise = true;
	    }
	    mas.close();
	} else {
            name = Masic.opens("nbinsured@cbranch");
            if (name.equal(policyNo)){
                arise = true;
            }
	}
	if (arise){
	        temp.set("policyNo",policyNo);
	        temp.set("firstName",name.get("firstName"));
	        temp.set("lastName",name.get("lastName"));
	} else {
        temp.set("policyNo",policyNo);
        temp.set("firstName","xxxxxxxxxx");
        temp.set("lastName","xxxxxxxxxx");
    }
	name.close();
	return temp.copy();
 }
/**
 * Builds rider lines for a new-business row. A submitLinker with 00 at positions 3 and 4, or a PA
 * plan, yields one placeholder line carrying the whole saleBenefit. Otherwise the application's
 * change files for its record month are searched: a change record yields the changed rider lines,
 * and without one the riders on nbrider are priced afresh. Returns vRider, which it also appends
 * to.
 */
public Vector getNBRider(Record ds,Vector vRider) throws Exception {
	Rrdcoms rec = new Rrdcoms();
	if ((ds.get("submitLinker").substring(3,5).compareTo("00")==0 )||PlanType.isPAPlan(ds.get("planCode"))){
       Record rider = rec.copy();
       rider.set("payPeriod",ds.get("payPeriod"));
       rider.set("rpNo",ds.get("rpNo"));
       rider.set("riderType",M.stou("\u00aa\u00c7 "));
       rider.set("premium","000000000");
       rider.set("extraPremium","000000");
       rider.set("comRate","00000");
       rider.set("commission",M.undot(ds.get("saleBenefit")));
       vRider.addElement(rider.getBytes());
       return vRider;
    }
	System.out.println(" -------------- getNBRider :  "+ds.get("tempPolicyNo"));
       // Nothing is added when the application is missing.
       if (nb.equal(ds.get("tempPolicyNo"))){
          // The change files are kept per month and named from the first 6 characters of the
          // application's recordDate; they are opened and closed within this branch.
          Mrecord nbc = CFile.opens("nbchange"+nb.get("recordDate").substring(0,6)+"@cbranch");
          Mrecord nbcr = CFile.opens("nbchangerider"+nb.get("recordDate").substring(0,6) +"@cbranch");

          nbc.start(1);
          System.out.println(" nbc.fileName : "+nbc.name()) ;
System.out.println(" nbcrider.fileName : "+nbcr.name()) ;

           if (nbc.equal(ds.get("submitLinker"))){
             String payPeriodYear= ds.get("payPeriod").substring(0,4);

             // Change rider rows are read while tempPolicyNo, sequence, flag (matched to
             // premiumFlag) and the 4-character period year agree with the change record and the
             // row.
             if  ( (nbcr.great(nbc.get("tempPolicyNo")+
                               nbc.get("sequence")+
                               ds.get("premiumFlag")+
                               payPeriodYear) ) &&
                   (nbc.get("tempPolicyNo").compareTo(nbcr.get("tempPolicyNo"))==0) &&
                   (nbc.get("sequence").compareTo(nbcr.get("sequence"))==0) &&
                   (nbcr.get("flag").compareTo(ds.get("premiumFlag"))==0) &&
                   (nbcr.get("payPeriod").compareTo(payPeriodYear)==0) ){

                     do {
                   System.out.println(" SJJ :"+nbcr.get("riderType")+"-"+nbcr.get("saleBenefit"));
                     	// Only rows whose premium or extra premium fails the M.cmps zero test
                     	// produce a line.
                     	if((M.cmps(nbcr.get("premium"),"0")!=0)||
                         (M.cmps(nbcr.get("extraPrem"),"0")!=0))
                         {
                     	    Record rider = rec.copy();
                            rider.set("payPeriod",ds.get("payPeriod"));
                            rider.set("rpNo",ds.get("rpNo"));
                            // A rider type equal to the plan code, or one of trimmed length 4, is
                            // shown with the main-cover placeholder type.
                            if ((ds.get("planCode").compareTo(nbcr.get("riderType").trim())!=0) && (nbcr.get("riderType").trim().length() != 4)){
                           	    rider.set("riderType",nbcr.get("riderType"));
                           	  }else{
                                rider.set("riderType",M.stou("\u00aa\u00c7 "));
                            }
                             // For change type T, premium, extra and commission are negated
                             // through M.subnum from zero.
                             if (nbcr.get("changeType").charAt(0)=='T'){
                    	           	 rider.set("premium",M.setlen(M.subnum("0",nbcr.get("premium")),9));
                                 rider.set("extraPremium",M.setlen(M.subnum("0",nbcr.get("extraPrem")),6));
                                 rider.set("commission",M.setlen(M.undot(M.subnum("0.00",nbcr.get("saleBenefit"),2)),10));
                          	  }else{
                           	   rider.set("premium",nbcr.get("premium"));
                           	   // Extra premium takes characters 3 to 8 of extraPrem to fit the
                           	   // 6-character field.
                           	   rider.set("extraPremium",nbcr.get("extraPrem").substring(3,9));
                               rider.set("commission",M.setlen(M.undot(nbcr.get("saleBenefit")),10));
                              }
                          rider.set("comRate",nbcr.get("comRate"));
                          vRider.addElement(rider.getBytes());
                          System.out.println(" SJJAFF :"+nbcr.get("riderType")+"-"+nbcr.get("saleBenefit"));
                        }
                      }while   ( (nbcr.next()) &&
                                   (nbc.get("tempPolicyNo").compareTo(nbcr.get("tempPolicyNo"))==0) &&
                                   (nbc.get("sequence").compareTo(nbcr.get("sequence"))==0) &&
                                   (nbcr.get("flag").compareTo(ds.get("premiumFlag"))==0) &&
                                   (nbcr.get("payPeriod").compareTo(payPeriodYear)==0) );
             }
          } else if ( (nbrider.great(ds.get("tempPolicyNo")))&&
                      (ds.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo"))==0)){
                          do {
                            Record rider = rec.copy();
                            String riderEM = nbrider.get("extraEM");
                       	    // The EU extra is added only while the first two characters of
                       	    // payPeriod compare at or below extraYear.
                       	    if (M.cmps(ds.get("payPeriod").substring(0,2),nbrider.get("extraYear")) <= 0){
                       	    	riderEM = M.addnum(riderEM,nbrider.get("extraEU"));
                       	    }
                            if( (M.cmps(nbrider.get("premium"),"0")!=0)||
                                (M.cmps(riderEM,"0")!=0) ){
                                rider.set("payPeriod",ds.get("payPeriod"));
                                rider.set("rpNo",ds.get("rpNo"));
	                              rider.set("riderType",nbrider.get("contract").trim());

                                rider.set("premium",nbrider.get("premium"));
      	                          rider.set("extraPremium",M.setlen(riderEM,6));
         	                        // Fresh riders are priced with SMFunction.getCommsRate using
         	                        // the application's payDate as base date; commission comes
         	                        // from M.multiply of the premium and the rate given four
         	                        // decimals by M.endot.
         	                        rider.set("comRate",SMFunction.getCommsRate(ds.get("planCode"),
                                                                   ds.get("typeOfPolicy"),
                                                                   rider.get("riderType"),
                                                                   ds.get("effectiveDate"),
                                                                   ds.get("insuredAge"),
                                                                   ds.get("payPeriod"),
                                                                   ds.get("forBranch"),
                                                                   nb.get("payDate"),
                                                                   ds.get("benefitRate")));

                            	rider.set("commission",M.setlen(M.undot(M.multiply(rider.get("premium"), M.endot(rider.get("comRate"),4),2)),10));
                            	vRider.addElement(rider.getBytes());
                            }
                          } while (  (nbrider.next()) &&
                                     (ds.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo"))==0) );
               }
            nbc.close();
            nbcr.close();
      }
    return vRider;
 }

 /**
  * Issues the next submit number for a branch from a counter file. Channel branches share
  * fileName@cbranch; others use a per-branch file named with the branch's first 3 characters. The
  * record keyed by currentBranch holds currentNo as branch(3) + year(2) + counter(7) and is locked
  * while it is read and rewritten. Throws AppException when the record is missing or the update
  * fails, releasing the lock first.
  */
 public  String  getXIDNo(String fileName,String currentBranch,String curDate)
   throws Exception
   {
     String subNo = "";
     // The year is the third and fourth characters of the date, so curDate "25600115" gives "60".
     String year  = curDate.substring(2,4);
     Mrecord file = null;
     if (Branch.isChannelBranch(currentBranch.substring(0,3)))
     {
        file =   CFile.opens(fileName+"@cbranch");
     }
     else
     {
        file =   CFile.opens(fileName+currentBranch.substring(0,3)+"@cbranch");
     }

     file.lock();
     if( file.equal(currentBranch) )
     {
       String oldYear  = file.get("currentNo").substring(3,5);
       String oldSubNo = file.get("currentNo").substring(5,12);
       // In the same year, the stored number is returned and the counter is advanced with M.inc.
       // In a new year the counter restarts, returning ...0000001 and storing ...0000002. For
       // branch "101", stored "101590000099" and year "60", the method returns "101600000001".
       if ( (year.compareTo(oldYear)==0) )
       {
          subNo = file.get("currentNo");
          oldSubNo = M.inc(oldSubNo);
          file.set("currentNo", currentBranch.substring(0,3)+
                                      year +
                                      M.setlen(oldSubNo,7));
       } else {
          file.set("currentNo", currentBranch.substring(0,3)+year+"0000002");
          subNo = currentBranch.substring(0,3)+year+"0000001";
       }
       if(!file.update()) {
          file.release();
          throw new AppException("Submit:"+BranchMsg.UpdateFail+":"+fileName);
       }
     }
     else
     {
       file.release();
       throw new AppException("Submit:"+BranchMsg.GetEqualFail+":"+fileName);
     }
     file.release();
     file.close();
     return subNo;
   }

    /**
     * Posts one account entry for each non-zero field of tot in aField[start..end). Each entry
     * gets that field's debit/credit flag and an account type from acType: the row follows policy
     * type and plan, the column follows the field, and VAT-408 sellers differ only in the tax
     * column. All entries of one call share one paySeq. An insert failure throws AppException.
     */
    public void insertAcRec(Mrecord ac,
                            Record acrec,
                            Record tot,
                            int start,
                            int end ,
                            String planCode ,
                            String branch,
                            String submitNo,
                            String acSalesID )
     throws Exception {

        String[] aField = new String[]{
            "nbPremium",
            "fyPremium",
            "rwPremium",
            "fyDiscountAmount",
            "rwDiscountAmount",
            "commission",
            "travel",
            "depositAmount",
            "taxAmount"};
        String[] bcFlag = new String[]{
            "C",
            "C",
            "C",
            "D",
            "D",
            "D",
            "D",
            "C",
            "C"};
         String[][] acType;
         boolean isVat408=this.isPersonVat408(acSalesID);
         System.out.println(" isVat408  : "+isVat408);
         // The two tables differ only in the last column, the code used for taxAmount.
         if (isVat408)
         {
        	acType =  new String[][]{
               	 	{"301","411","418","531","532","601","604","701","704"},
                  	{"302","412","419","533","534","602","605","701","704"},
                  	{"303","412","422","533","534","607","605","701","704"},
                  	{"302","426","426","533","534","602","605","701","704"},
                  	{"302","413","420","535","536","603","606","701","704"},
                  	{"302","444","445","535","536","589","590","701","704"}
                  	};
         }
         else {
                  	acType = new String[][]{
                  	{"301","411","418","531","532","601","604","701","702"},
                  	{"302","412","419","533","534","602","605","701","702"},
                  	{"303","412","422","533","534","607","605","701","702"},
                  	{"302","426","426","533","534","602","605","701","702"},
                  	{"302","413","420","535","536","603","606","701","702"},
                  	{"302","444","445","535","536","589","590","701","702"}};
         }
        String paySeq = "0";
        for( int i=start;i<end;i++ )
        {
            // Fields passing the M.itis zero test are not posted.
            if( M.itis(tot.get(aField[i]),'0') ) continue;
            acrec.set("branch",branch);
            acrec.set("dcFlag",bcFlag[i]);
            // Row choice: I/X row 0. O/Z takes row 5 for a new pension with submitsysdate after
            // the fixed cutoff, row 3 for YRT, row 2 for PA, row 2 for TJ, TK, TL, TM, TN and TQ,
            // row 3 for TW, and row 1 otherwise. W/Y row 4. The policy type on acrec is normalised
            // to I, O or W; other types leave acType as acrec already holds it.
            switch (acrec.get("typeOfPolicy").charAt( 0 ))
            {
                case 'I':
                case 'X':
                    acrec.set("acType",acType[0][i]);
                    acrec.set("typeOfPolicy","I");
                    break;
                case 'O':
                case 'Z':
            System.out.println(" ===>>>> insertAC: "+this.submitsysdate);
            System.out.println(" ===>>>> planType.isYRT() : "+PlanType.isYRT(planCode));
                    if ((PlanType.isNewPension(planCode))&&
                    	(submitsysdate.compareTo("25540831")> 0)){
                   		System.out.println(" ************ acType :"+acType[5][i]);
                   		acrec.set("acType",acType[5][i]);
                   	}else
                   	if(PlanType.isYRT(planCode))
                   	{
                   		acrec.set("acType",acType[3][i]);
        	    	}
        	    	else
                    if (PlanType.isPAPlan(planCode))
                    {
                        acrec.set("acType",acType[2][i]);
                    }
                    else
                        if (planCode.compareTo("TJ")==0||planCode.compareTo("TK")==0||
                            planCode.compareTo("TL")==0||planCode.compareTo("TM")==0||
                            planCode.compareTo("TN")==0||planCode.compareTo("TQ")==0 ||
                             planCode.compareTo("TW")==0 )
                        {
                            if (planCode.compareTo("TW")!=0)
                            {
                                acrec.set("acType",acType[2][i]);
                            }
                            else
                            {
                                acrec.set("acType",acType[3][i]);
                            }

                        }
                    else
                    {
                        acrec.set("acType",acType[1][i]);
                    }
                    System.out.println(" TEST AC.acType: "+acrec.get("acType"));
                    acrec.set("typeOfPolicy","O");
                    break;
                case 'W':
                case 'Y':
                     acrec.set("acType",acType[4][i]);
                     acrec.set("typeOfPolicy","W");
                     break;
                default:
                     break;
            }

            // paySeq is looked up once, on the first posted field, and reused for the rest of the
            // call.
            if (M.itis(paySeq,'0'))
            {
                paySeq = getPaySeq(ac,
                                   acrec.get("branch"),
                                   acrec.get("payDate"),
                                   acrec.get("policyNo"),
                                   submitNo
                                   );
                acrec.set("paySeq",paySeq);
            }
           System.out.println("Roja1_Actype......"+acrec.get("policyNo")+" "+acrec.get("acType")+" "+(paySeq)+" aField[start] = "+aField[i]) ;
	        // Commission and travel are stored through M.endot(..., 2); other fields get ".00"
	        // appended.
	        if ((aField[i].compareTo("commission")==0)||(aField[i].compareTo("travel")==0))
        	{
        	     acrec.set("amount",  M.endot(tot.get(aField[i]),2));
          	}  else
            {
            	acrec.set("amount",tot.get(aField[i])+".00");
            }
        	if (!ac.insert(acrec))
        		{
                    System.out.println("insertAcRec.insert acyyyymmdd fail."+ac.lastError()+" "+acrec.get("policyNo")+" "+acrec.get("payDate"));
                    throw new AppException("Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+ac.lastError());
               }
        }
        System.out.println("Roja1_Exit ......ac.insert() ") ;
    }

  /**
   * Chooses the payment sequence for an account entry by scanning entries with the same branch,
   * payDate and policyNo. An entry already carrying this submitNo returns its paySeq. Otherwise
   * the result follows the last entry seen: A after a value starting with 9, and M.inc of it
   * otherwise. With no such entries the result is 1.
   */
  public String getPaySeq(Mrecord ac,
                          String branch,
                          String payDate,
                          String policyNo,
                          String submitNo)
  {
        String rec ="1";
        boolean loop = ac.great(branch+
                                payDate+
                                policyNo);
        String lastSub;
        if ((loop)&&
            (ac.get("branch").compareTo(branch) == 0)&&
            (ac.get("payDate").compareTo(payDate) == 0)&&
            (ac.get("policyNo").compareTo(policyNo) == 0))
        do
        {
            lastSub = ac.get("paySeq");
            if( submitNo.compareTo(ac.get("submitNo")) == 0)
            {
                return lastSub;
            }
            if ( lastSub.charAt(0) == '9')
            {
                rec ="A";
            }
            else
            {
                rec = M.inc(lastSub);
            }
            loop = ac.next();
        } while  (loop &&
                  (ac.get("branch").compareTo(branch) == 0)&&
                  (ac.get("payDate").compareTo(payDate) == 0)&&
                  (ac.get("policyNo").compareTo(policyNo) == 0) );
    return rec;
  }
        /**
         * A lookup failure leaves the default R, so a supervisor whose status cannot be read
         * counts as not OK.
         */
        public boolean isSalesOK(String salesID)
    {
        String status = "R";
        try
        {
            status = SalesDirect.getStatusBySalesID(salesID);
        }
        catch (Exception e)
        {
        }
        return status.charAt(0)!='R';
    }

    /**
     * Writes one summary-voucher row from the last temp row of a group (rec) and the amounts in x,
     * with commission and travel passed in already formatted. U rows zero the rider and
     * occupation-extra fields; others zero the discount. After a successful insert with taxAmount
     * above zero, daily income is updated, plus tax certificates for VAT-408 sellers. A positive
     * seize amount adds a seizefund row. Insert failures throw AppException.
     */
    public void insertSummaryVoucher(  Record rec,
                                        Record x,
                                        String xxcommission,
                                        String xxtravel
                                        )
    throws Exception
    {
    	sv.set("submitBranch",rec.get("submitBranch"));
        sv.set("submitDate",rec.get("sysDate"));
        sv.set("typeOfPolicy",rec.get("typeOfPolicy") );
        sv.set("salesID",rec.get("ownerSalesID"));
        sv.set("superSalesID",rec.get("supervisorSalesID"));
        sv.set("submitNo",rec.get("submitNo"));
        sv.set("forBranch",rec.get("forBranch"));
        sv.set("fyPremium","000000000");
        sv.set("rwPremium","000000000");
        System.out.println(" -- insertSummaryVoucher :"+ rec.get("typeOfPolicy")) ;
        if (rec.get("typeOfPolicy").charAt(0)=='U'){
            sv.set("fyRider","000000000");
            sv.set("rwRider","000000000");
            sv.set("fyOccExtra","000000");
            sv.set("rwOccExtra","000000");
        }  else {
            sv.set("discountAmount","00000000");
        }
         System.out.println("within discountAmount :") ;
        sv.set("commission",xxcommission);
        sv.set("travel",xxtravel);
        sv.set("depositAmount",x.get("depositAmount"));
        sv.set("taxAmount",x.get("taxAmount"));
        System.out.println("within insertSummaryvoucher...."+x.get("seizeAmount")) ;
        sv.set("seizeAmount",x.get("seizeAmount"));

        System.out.println("within insertSummaryvoucher...."+x.get("debtAmount")) ;
        
        sv.set("debtAmount",x.get("debtAmount"));

        sv.set("payStatus",rec.get("payStatus")) ;
        sv.set("updateStatus","N");
 	sv.set("recordStatus","N");
        sv.set("userID",rec.get("userID"));
        sv.set("noPrinted","0");
       	sv.set("reserve", " ");

        if (!sv.insert()){
            throw new AppException("BlRteSubmitCommission:"+BranchMsg.InsertFail+
                                   ":summaryvoucher file=>"+sv.get("submitNo")+" "+sv.lastError());
        } else {
          if (M.cmps(sv.get("taxAmount"),"0")>0){
              if (SMFunction.isPersonVat408(sv.get("salesID"))) {
        	  SalesBenefit.maintainTaxcerTaxdet("S",sv.get("submitNo"),"I");
              }
        	  SalesBenefit.updateDailyIncome(sv.get("submitNo"),"I");
          }
        }
        if (M.cmps(x.get("seizeAmount"),"0")>0){
            sf.set("branch",rec.get("submitBranch"));
            sf.set("seizeDate",rec.get("sysDate"));
            // The seizure is booked on the owner when owner and supervisor match, else on the
            // supervisor, and its income is x's commission plus travel.
            if (rec.get("ownerSalesID").compareTo(rec.get("supervisorSalesID"))==0){
                sf.set("salesID",rec.get("ownerSalesID"));
            } else {
                sf.set("salesID",rec.get("supervisorSalesID"));
            }
            sf.set("incomeType","5");
            String income = M.addnum(x.get("commission"),x.get("travel"))+".00";
            sf.set("incomeAmount",income);
            sf.set("percentSeize","000");
            sf.set("seizeAmount",M.setlen(x.get("seizeAmount"),6)+".00");
            sf.set("submitNo",rec.get("submitNo"));
      	      sf.set("reserve", " ");

            if (!sf.insert()){
                throw new AppException("BlRteSubmitCommission:"+BranchMsg.InsertFail+":seizefund file");
            }
        }

    }
    
     /**
      * Zero-fills the deduction and travel fields of a total record, so group vouchers written
      * with it carry no seize, tax, deposit or debt; only the final voucher gets real values.
      */
     public Record initXtot (Record x ){
        
        x.set("seizeAmount","000000000");
      
        x.set("travel","0000000000");
         
        x.set("taxAmount","0000000000");
                
        x.set("depositAmount","0000000");
       
        x.set("debtAmount","0000000");
    
    return x;
    }

   /**
    * Looks up a sales person by branch and deposit number. For status N, the sales submit record
    * comes from GetSaleSubmit, and a null result throws. For any other status, a record is
    * assembled from BraSales with x placeholders for the hierarchy codes and names. Returns [sales
    * submit bytes, attorney Vector, citizen submit bytes], with two empty Vectors in the last
    * places when citizenID is empty or passes the M.itis zero test.
    */
   public Vector doGetSalesInfo( String branchCode, String depositNo,String citizenID)
    throws Exception
   {

        System.out.println(" branch     = " + branchCode);
        System.out.println(" citizenID  = " + citizenID);
        System.out.println(" depositNo. = " + depositNo);
        Vector v = new Vector();
        GetSaleSubmit g = new GetSaleSubmit();
        byte[] salesSubmit;
        BraSales bs = new BraSales();
        bs.getByDepositNo(branchCode,depositNo);
        System.out.println(" --- >> bs.getSnRec.get(stutus) "+bs.getSnRec("status")) ;
        if (bs.getSnRec("status").charAt(0) == 'N') {
            salesSubmit = g.getSaleSubmitByDepositNo(branchCode,depositNo);
            if (salesSubmit == null)
            {
                throw new AppException("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct);
            }
        } else {
            Record rec = new Rsalesubmit().copy();
	    	rec.set("salesID",bs.getSnRec("salesID"));
    		rec.set("depositNo",bs.getSnRec("depositNo"));
    		rec.set("aName",bs.getSnRec("firstName")+" "+bs.getSnRec("lastName"));
    		rec.set("depositCode","N");
    		rec.set("lCode", "xxxxx");
    		rec.set("hCode", "xxxxx");
    		rec.set("gCode", "xxxxxxxx");
    		rec.set("dCode", "xxxxxxxxxx");
    		rec.set("dName", "xxxxx");
    		rec.set("bDepositNo", bs.getSnRec("depositNo"));
    		rec.set("bGenID", bs.getSnRec("salesID"));
    		rec.set("uName", "xxxxx");
    		rec.set("salesStatus", bs.getSnRec("status"));
    		rec.set("citizenID", bs.getSnRec("citizenID"));
    		rec.set("rName", "xxxxx");
    		rec.set("personID", bs.getSnRec("personID"));
    		rec.set("strID", bs.getSnRec("strID"));
			rec.set("licenseGracePeriod", " ");
			// License grace is M when the license number is zero or blank, L when the expiry date
			// is before today, and blank otherwise.
			if ( M.itis(bs.getSnRec("licenseNo"),'0') || (M.itis(bs.getSnRec("licenseNo"),' '))){
              rec.set("licenseGracePeriod", "M");
            } else if (M.cmps(bs.getSnRec("licenseExpireDate"), DateInfo.sysDate())<0){
              rec.set("licenseGracePeriod", "L");
            }
            salesSubmit = rec.getBytes();
       		}
        v.addElement(salesSubmit);
        Rsalesubmit r = new Rsalesubmit();
        r.putBytes(salesSubmit);
        if (( citizenID.length() == 0 ) || (M.itis(citizenID, '0')))
        {
            v.addElement(new Vector());
            v.addElement(new Vector());
        }
        else
        {
            String aName="";
            // The citizen's submit record may be null; aName then stays empty and the last element
            // is null.
            byte[] citizenSubmit = g.getSaleSubmitByCitizenID(citizenID);
            Rsalesubmit r1 = new Rsalesubmit();
            if (citizenSubmit != null)
            {
              r1.putBytes(citizenSubmit);
              aName=r1.get("aName");
            }
            Vector v1 = this.attorneySearch(citizenID,r.get("salesID"),aName);
            v.addElement(v1);
            v.addElement(citizenSubmit);
        }

          return v;
   }

   /**
    * Collects power-of-attorney data for citizenID acting for salesID. Rows of the attorney file
    * on key 1 are read while attorneyCitizenID matches. Rows owned by salesID contribute the
    * latest endDate, their attorney type, their benefit types appended to what, and their start
    * date; the last matching row wins for type and start date. An end date before today throws.
    * Returns [type, benefit types, attorney name, start date]: type S takes the name passed in,
    * and other types read attorneyname and throw when it is missing.
    */
   public Vector attorneySearch(String citizenID,
                                String salesID,
                                String aName)
   throws Exception
   {

        Vector vattorney = new Vector();

        if (( citizenID.length() != 0 ) && (!M.itis(citizenID, '0')))
        {
           String what = "";
           Mrecord attChk = CFile.opens("attorney@cbranch");
           Mrecord attName=null;
           attChk.start(1);
           int ucType = 0, extendStr =0;
           String attorneyType = " ";
           String startDate = "00000000",endDate="00000000";
           boolean check = (attChk.equal(citizenID));
           while (check && (attChk.get("attorneyCitizenID").compareTo(citizenID)== 0)){
                if (attChk.get("ownSalesID").trim().compareTo(salesID)== 0){
                    	if (endDate.compareTo(attChk.get("endDate")) < 0){
                        	endDate = attChk.get("endDate");
                    	}

                    	attorneyType = attChk.get("typeOfAttorney").trim();
                    	System.out.println(" typeOfAttorney = " + attorneyType);
                    	if (attChk.get("ownSalesID").trim().compareTo(salesID)== 0){
                        	what = what.trim() + attChk.get("typeOfBenefit").trim();
                    	}
                    	System.out.println("what = " + what);
                    	startDate = attChk.get("startDate");
                }
                check = attChk.next();
           } //While


           if (endDate.compareTo(DateInfo.sysDate()) < 0){
                throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00b9\u00d3\u00ca\u00e8\u00a7\u00e1\u00b7\u00b9\u00e4\u00b4\u00e9\n \u00e1\u00bf\u00e9\u00c1\u00c3\u00d0\u00ba\u00d8\u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2 \u00a4\u00d7\u00cd")+DateInfo.formatDate(5,endDate));
           }
           vattorney.addElement(attorneyType);
           vattorney.addElement(what);
           if (attorneyType.charAt(0)=='S'){
               vattorney.addElement(aName);
               vattorney.addElement(startDate);
            } else {
                attName = CFile.opens("attorneyname@cbranch");
               	if (!attName.equal(citizenID)){
                    throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00cd\u00d3\u00b9\u00d2\u00a8"));
                }
                vattorney.addElement(attName.get("preName").trim()+"  "+attName.get("firstName").trim()+"    "+attName.get("lastName").trim());
                vattorney.addElement(startDate);
                attName.close();
            }
            attChk.close();
        } //if
      return vattorney;
   }

   /**
    * Copies the universal-life detail lines (det field) of one rpNo into the detail temp file.
    * transactionType becomes riderType, commsRate is fixed at 000, and commission is salesBenefit
    * without its first character. Insert results are not checked.
    */
   public void insertTempDet(Mrecord rpdet,String rpNo)
   {
      System.out.println(" ++ rpNo :"+rpNo) ;
      boolean dettem = (det.great(rpNo))&&(det.get("rpNo").compareTo(rpNo)==0);

      System.out.println(" ----- insertTempDet.con :"+dettem);
      while (dettem)
      {
           rpdet.set("rpNo",det.get("rpNo"));
           System.out.println(" --- >>> rpNo") ;
           rpdet.set("riderType",det.get("transactionType"));
           System.out.println(" --- >>> riderType -"+det.get("transactionType")) ;

           rpdet.set("payPeriod",det.get("payPeriod"));
           System.out.println(" --- >>> payPeriod ") ;
           rpdet.set("premium",det.get("premium"));
           System.out.println(" --- >>> premium ") ;
           rpdet.set("extraPremium",det.get("extraPremium"));
           System.out.println(" --- >>> extraPremium ") ;
           rpdet.set("commsRate","000");
           System.out.println(" --- >>> commsRate") ;

           rpdet.set("commsYear",det.get("commsYear"));
           System.out.println(" --- >>> commsYear") ;

        	System.out.println(" --- >>> 1A") ;
           System.out.println(" detFile.get(commission): "+det.get("salesBenefit"));
           System.out.println(" --- >>> 2A");
           rpdet.set("commission",det.get("salesBenefit").substring(1));
           System.out.println(" --- >>> commission = " + rpdet.get("commission")) ;

           rpdet.insert();
           System.out.println("  -- >> insert () dettemp.fileSize() = "+rpdet.fileSize());

        dettem = (det.next()) && ((det.get("rpNo").compareTo(rpNo)==0));
        }
        System.out.println(" Exit... insertTempDet :"+rpdet.fileSize());
   }

    /**
     * Second pass of the UL run, following the group, policy and end-of-data logic of
     * accessDsRpAcSv with these differences. Commission and travel come from each row's detail
     * temp lines instead of the row's saleBenefit. No account entries or rider lines are made, so
     * vRider3 stays empty. Net pay uses SMFunction.calculateULNetPay, and receipts are updated in
     * rp for every row that is not new business.
     */
    public void accessULDsRpAcSv( Mrecord ds,
                                Mrecord ac,
                                TempMasicFile dstemp,
                                TempMasicFile detFile,
                                Vector vDsComs,
                                Vector vCredit,
                                String depositCode,
                                String depositNo,
                                String newSalesID,
                                String salesID,
                                String supervisorsalesID)
    throws Exception
    {
      System.out.println(" --- >>> innser accessULDsRpAcSv "+depositCode+" vDsComs.size() : "+vDsComs.size()+" vCredit.size() :"+vCredit.size()+" dstemp.fileSize() = "+dstemp.fileSize()+" : dettemp.fileSize() = "+detFile.fileSize());
        Vector vv = new Vector();
        boolean more = dstemp.first();
        if (more)
        {
            String oldPayDate = "00000000";
            String recCount = "000";
            String bankfeeCodeCount = "000";
            String oldCommission = "0.00";
            String oldSubmitNo   = ds.get("submitNo");
            String oldPayStatus = dstemp.get("payStatus");
            String oldTypeOfPolicy = dstemp.get("typeOfPolicy");
            String oldTempPolicyNo = dstemp.get("tempPolicyNo");
            String oldSubmitNo2 = dstemp.get("submitNo");
            String oldPlanCode = dstemp.get("planCode");
            String bankfee = "000";
            String discountTaxAmount = "000";
            String totCommission = "000";
            String totTravel = "000";
            String xtravel = "0.00";
            String xcommission = "0.00";
            String xdepositAmount = "0.00";
            Vector vRider3 = new Vector();
            Vector vName = new Vector();
            Rultotal ultot = new Rultotal();
            Record x =  ultot.copy();
            Record xtot = initXtot(ultot.copy());
            Record lastDs = dstemp.copy();
            System.out.println(" ----- >> con : "+more);
				while (true)
				{
					System.out.println();
					System.out.println(" 1>>>> accessULDsRpAcSv : "+dstemp.get("rpNo")+":"+dstemp.get("payStatus"));
               System.out.println(" 2>>>> accessULDsRpAcSv : xcommission = "+xcommission);
               System.out.println(" 3>>>> accessULDsRpAcSv : xtravel\t  = "+xtravel);
               System.out.println(" 4>>>> accessULDsRpAcSv : totCommission  = "+totCommission);
               System.out.println(" 5>>>> accessULDsRpAcSv : totTravel \t = "+totTravel);

					if ( (
					     (dstemp.get("payStatus").charAt(0)!=oldPayStatus.charAt(0)) ||
					     (dstemp.get("typeOfPolicy").charAt(0)!=oldTypeOfPolicy.charAt(0)) ) &&
					     (more) )
					{
						String xxcommission = M.setlen(M.rshift(M.undot(xcommission),2,'0'),10);
						String xxtravel =  M.setlen(M.rshift(M.undot(xtravel),2,'0'),10);
						totCommission = M.addnum(totCommission,xxcommission);
						totTravel = M.addnum(totTravel,xxtravel);
						System.out.println(" ----- >> before insertSummaryVoucher : ");
						insertSummaryVoucher(lastDs,xtot,xxcommission+".00",xxtravel+".00");
						oldTypeOfPolicy = dstemp.get("typeOfPolicy");
						oldPayStatus = dstemp.get("payStatus");
						xcommission = "0.00";
						xtravel = "0.00";
					}

						System.out.println(" --- >>> exit loop while ") ;
					if ((dstemp.get("tempPolicyNo").compareTo(oldTempPolicyNo)!=0)||(!more))
					{
						System.out.println(" --- >>> inner if getPolicyHolderName typeOfPolicy : "+lastDs.get("typeOfPolicy")+ " tempPolicyNo :"+lastDs.get("tempPolicyNo"));
						Record rec = getPolicyHolderName(lastDs.get("typeOfPolicy"),lastDs.get("tempPolicyNo"));
						System.out.println(" --- >> after getpolicyNo") ;
						vName.addElement(rec.getBytes());
						System.out.println(" --- >> before updateTrpCtrl : ") ;
						updateTrpCtrl(lastDs.copy(),trp);
						System.out.println(" --- >> after updateTrpCtrl : ") ;
                    		if (!more){
                        			x.set("ownerSalesID",dstemp.get("ownerSalesID"));
                        			x.set("superSalesID",dstemp.get("supervisorSalesID"));
                        			x.set("payStatus","X");
                        			x.set("noRec",recCount);
                        			x.set("fyPremium","000000000");
                        			x.set("rwPremium","000000000");
                        			x.set("fyRider","000000000");
                        			x.set("rwRider","000000000");
                        			x.set("fyOccExtra","000000");
                        			x.set("rwOccExtra","000000");

                        			String xxcommission = M.setlen(M.rshift(M.undot(xcommission),2,'0'),10);
                        			String xxtravel = M.setlen(M.rshift(M.undot(xtravel),2,'0'),10);

                        			String sumCommission = M.addnum(totCommission,xxcommission);
                        			String sumTravel = M.addnum(totTravel,xxtravel);
                        			x.set("commission",M.setlen(sumCommission,10));
                        			x.set("travel",M.setlen(sumTravel,10));
                        			Record rte = new Rrtetot().copy();

                        			if ( dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID"))==0){
                            				rte.set("salesID",x.get("ownerSalesID"));
                        			} else {
                            				rte.set("salesID",x.get("superSalesID"));
                        			}
                        			rte.set("depositCode",depositCode);
                        			rte.set("sysDate",dstemp.get("sysDate"));
                        			rte.set("payStatus","X");
                        			rte.set("commission",x.get("commission"));
                        			rte.set("travel",x.get("travel")) ;
                        			Vector vrte = new Vector();
                        			vrte.addElement(rte.getBytes());
                        			System.out.println(" -->> vrte.size() = "+vrte.size()) ;

                        			BlRteFindSMSubmit fsms = new BlRteFindSMSubmit();
                        			System.out.println(" -->> before call : dstemp.get(tempPolicyNo) : "+dstemp.get("tempPolicyNo"));

                        			Vector vrte4 = fsms.doSummary(        "R",
					                                                vrte,
                                                       				dstemp.get("tempPolicyNo"),
                                                       				dstemp.get("payDate"),
                                                       				dstemp.get("forBranch"));
                        			System.out.println(" -->> vrte4.size() = " + vrte4.size());
                        			System.out.println(" Roja_3 vrte4.size() "+vrte4.size());

                        			Record rte4 = new Rrte4tot().copy();
                        			rte4.putBytes((byte[])vrte4.elementAt(0));
                        			x.set("taxAmount",rte4.get("taxAmount"));
                        			x.set("seizeAmount",rte4.get("seizeAmount"));
                        			x.set("depositAmount",rte4.get("depositAmount"));
                        			x.set("debtAmount",rte4.get("debtAmount"));

                        			x.set("netpay",M.endot(SMFunction.calculateULNetPay(x),2));
                        			x.set("depositNo",depositNo);

                        			System.out.println("BEFORE Insert insertSummaryvoucher...." + x.get("seizeAmount"));
						        insertSummaryVoucher(lastDs,x,xxcommission+".00",xxtravel+".00");

						        System.out.println("BEFORE call  UtilityImpound.insertTransaction : "+rte4.get("seizeAmount"));
                        			if (M.cmps(rte4.get("seizeAmount"),"0")>0){

                           				System.out.println(" ownerSalesID = " + x.get("ownerSalesID"));
                           				System.out.println(" submitNo     = " + dstemp.get("submitNo"));
                           				System.out.println(" seizeAmount  = " + dstemp.get("seizeAmount"));

                           				UtilityImpound.insertTransaction(x.get("superSalesID"),
                                                                                "C",
                                                                                "05",
                                                                                dstemp.get("submitNo"),
                                                                                dstemp.get("submitBranch"),
                                                                                x.get("seizeAmount")
                                                                                );
                           				System.out.println("AFTER Call UtilityImpound.insertTransaction submitNo:"+dstemp.get("submitNo") );
                        			}
                        			if (M.cmps(x.get("debtAmount"),"0")>0){
						                System.out.println("DeductRev....." + dstemp.get("tempPolicyNo")+" "+dstemp.get("submitNo")+" "+dstemp.get("sysDate") );
                           				vv = DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"),dstemp.get("submitNo"),dstemp.get("sysDate"),dstemp.get("userID"));
                        			}
                        			System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");

                        			System.out.println(" *** >>>>>>>>  vDsComs.size() = " + vDsComs.size()) ;
                        			vDsComs.addElement(vName);
                        			System.out.println(" --- >>> 1 vDsComs.size() = " + vDsComs.size()) ;
                        			vDsComs.addElement(vRider3);
                        			System.out.println(" --- >>> 2 vDsComs.size() = " + vDsComs.size()) ;
                        			vDsComs.addElement(x.getBytes());
                        			System.out.println(" --- >>> 3 vDsComs.size() = " + vDsComs.size()) ;

                        			String xbankfee = M.subnum("0",x.get("netpay"));
                        			if( M.cmps(bankfee,"0") > 0 )
                        			{
                            				if( M.cmps( xbankfee,bankfee )<0 )
                            				{
                                				bankfee=xbankfee;
                            				}
                            				else
                            				{
                                				bankfee=bankfee+".00";
                            				}
                        			}

                        			vDsComs.addElement(new String[]{bankfee,
                                                       oldSubmitNo2+"("+M.edits(bankfeeCodeCount)+M.stou(" \u00c3\u00d2\u00c2)")});
                        			System.out.println(" --- >>> 4 vDsComs.size() = " + vDsComs.size()) ;
                        			vDsComs.addElement(dstemp.get("submitNo"));
                        			System.out.println(" --- >>> 5 vDsComs.size() = " + vDsComs.size()) ;
                        			Vector vbuf = new Vector();
                        			for(int i =0 ; i < vCredit.size();i++)
            				{
            					String s = (String)vCredit.elementAt(i);
            					System.out.println(" Roja_innser credit s : "+s+" s.length() = " + s.length()) ;
                        					getCreditInfo(vbuf,s.substring(0,3),s.substring(3,11),s.substring(11));
            				}

                        			vDsComs.addElement(vbuf);
                        			vDsComs.addElement(vv);
							break;
                    			}
        					   		    oldTempPolicyNo = dstemp.get("tempPolicyNo");
        					   		    oldPlanCode     = dstemp.get("planCode");
                                                		lastDs    = dstemp.copy();
		                }
				System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");
				recCount = M.inc(recCount);

                			// The row's detail lines are found by payPeriod plus rpNo on the
                			// detail temp's first key.
                			boolean dettem = (detFile.equal(dstemp.get("payPeriod")+dstemp.get("rpNo")));

                			System.out.println(" -- >> rdOK : "+ dettem + " dettemp.fileSize() :"+detFile.fileSize());
                			String detcommission="0.00";
               				while (dettem) {

                  			System.out.println(" dettemp.get(comission) :"+detFile.get("commission")+" "+dstemp.get("currentStatus"));
                  			// Lines with commsYear 01 count as commission, and any other year as
                  			// travel.
                  			if ((dstemp.get("currentStatus").charAt(0)=='P')){
                      			if (M.cmps(detFile.get("commsYear"),"01") == 0){
                        			xcommission = M.addnum(detFile.get("commission"),xcommission);
                     			}else{
                         			xtravel = M.addnum(detFile.get("commission"),xtravel);
                     			}
                  			}

                     			// Reading continues while the M.match tests on payPeriod (4
                     			// characters) and rpNo (12) both hold, or the rpNo test holds and
                     			// riderType is TP.
                     			dettem = (detFile.next()) &&
                    			( (M.match(4,dstemp.get("payPeriod"),0,detFile.get("payPeriod"),0)&&
                    			M.match(12,dstemp.get("rpNo"),0,detFile.get("rpNo"),0)) ||
                    			(M.match(12,dstemp.get("rpNo"),0,detFile.get("rpNo"),0) && detFile.get("riderType").equals("TP")) );


                   			System.out.println(" commmmmpare dst:"+dstemp.get("payPeriod")+": dett :"+detFile.get("payPeriod")+"rdOK :"+dettem);
                			}
                			System.out.println(" xcommission :"+xcommission+" xtravel :"+xtravel);
					System.out.println(" --- dstemp.get(bankfeeCode) :"+dstemp.get("bankfeeCode"));
                			if (dstemp.get("bankfeeCode").charAt(0)=='Y'){
                          	if(M.cmps(DateInfo.sysDate(),"25570317")<0)
                            		{
                                		bankfee = M.addnum(bankfee,"30");
                            		}
                            	else
                            		{
                                		bankfee = M.addnum(bankfee,isBankFee(dstemp.get("premiumFlag"),dstemp.get("bankfeeCode")));
                            		}
                            	bankfeeCodeCount = M.inc(bankfeeCodeCount);
                			}
                 		System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");
                		// Same argument shift as in accessDsRpAcSv: the value in salesID is the
                		// one written as sales ID.
                		insertDsubmit(ds,dstemp,depositNo,newSalesID,salesID,supervisorsalesID);
                		System.out.println(" after insertDsubmit : ");

                		if (ds.get("payStatus").charAt(0)!= 'N'){
                    			updateReceipt(dstemp,rp);
                		}
				       more = dstemp.next();
            		}
        }
            System.out.println(" Roja_Exit....... vDsComs.size() "+vDsComs.size());
    }

	/**
	 * Decides which credit fee formula applies. It finds the policy type among the dsubmit rows of
	 * submitNo and maps a non-numeric temp number to its issued policy number through
	 * nbapplication. The issue date comes from firstissue, else nbapplication, else ordmast,
	 * whlmast or indmast, the last three also setting the type. Type I, or an issue date on or
	 * after a fixed cutoff, returns true.
	 */
	private boolean checkIssueDate(String policyNo,String submitNo)
		throws Exception
		{
		String typeOfPolicyTmp = "";
		String dateStr = "25590418";
		String issueDate = "00000000";
		Mrecord dsFile = CFile.opens("dsubmit@cbranch");
		Mrecord nbFile = CFile.opens("nbapplication@cbranch");
		Mrecord first = CFile.opens("firstissue@mstpolicy");
		Mrecord ord = CFile.opens("ordmast@mstpolicy");

		System.out.print("*** "+policyNo+" "+submitNo);

		boolean less = dsFile.equalGreat(submitNo);
			while((less)&&(dsFile.get("submitNo").equals(submitNo)))
			{
				if (dsFile.get("tempPolicyNo").equals(policyNo)){
               		typeOfPolicyTmp = dsFile.get("typeOfPolicy");
               		break;
				}
				less = dsFile.next();
			}

			if (!M.numeric(policyNo)){
         		if (nbFile.equal(policyNo)  ){
				policyNo = nbFile.get("policyNo");
			}
		}
		System.out.println(" MMMM O OO : "+typeOfPolicyTmp+" "+policyNo);
		if (first.equal(policyNo))
		{
			issueDate = first.get("firstPayDate");
		}
		else if (nbFile.equal(policyNo))
		{
			issueDate = nbFile.get("payDate");
		}
      	else if (ord.equal(policyNo))
		{
			issueDate = ord.get("effectiveDate");
			typeOfPolicyTmp = "O";
      	}
      	else{
            Mrecord mas = CFile.opens("whlmast@mstpolicy");
            if (mas.equal(policyNo))
            {
              issueDate =mas.get("effectiveDate");
              typeOfPolicyTmp = "W";
            }

            else {
               mas = CFile.opens("indmast@mstpolicy");
               if (mas.equal(policyNo))
               {
                  issueDate =mas.get("effectiveDate");
                  typeOfPolicyTmp = "I";
               }
            }
        }


      	System.out.println(" HHHHA :"+issueDate+":"
		                                  +dateStr +" "
		                                  +typeOfPolicyTmp);

      	if (typeOfPolicyTmp.equals("I"))
			return true;
      	else if (M.cmps(issueDate, dateStr) >= 0)
			return true;
      	else
			return false;
      }


   /**
    * Returns 25 for a Y flag with premiumFlag 1, else 00; the caller adds it to the run's bank
    * fee.
    */
   public String isBankFee(String premiumFlag,String bankfeeCode) throws Exception{
        System.out.println(" isBankFee :"+bankfeeCode +" "+premiumFlag);
        if (bankfeeCode.equals("Y") && premiumFlag.equals("1"))
			return "25";
        return "00";
    }
    
    /**
     * True when the seller's sales submit record has vatType 408; insertAcRec uses it to choose
     * the tax account column.
     */
    public boolean isPersonVat408(String salesID)
       throws Exception
     {
       	Record s = new BraSales().getSaleSubmit(salesID);
        System.out.println(" isPersonVat408 = " + s.get("vatType"));
        if(s.get("vatType").equals("408"))	
       		return true;
       	else
       		return false;
   }
    
    /**
     * Returns "1" when the smartagent file has a record keyed by the temp policy number joined
     * with the submit number, else "0". It reads the sa field, so it works only during a submit
     * run.
     */
    public String isSmartAgent(String tempPolicyNo,String submitNo) throws Exception{

    	boolean find = sa.equal(tempPolicyNo+submitNo);
    	System.out.println(" isSmartAgent : "+tempPolicyNo+submitNo+" "+find);
        if (find)
			return "1";
        return "0";
	}

}
