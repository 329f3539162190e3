/*
 * Builds two temporary files from the branch's submit records: a copy of every record, and one
 * summary-voucher row per group of consecutive records that share payStatus and typeOfPolicy.
 * setPrePare must run first: it stores the caller's values, opens dsTemp, builds svTemp and
 * acdsTemp, then runs setSummaryvoucher, which fills both. The display methods only print dsTemp
 * or svTemp. getDebtAmount asks BlRteFindSMSubmit for tax, seize, deposit and debt totals and
 * keeps them in debtArr, where setSummaryvoucher reads them.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rdsubmit;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rseizefund;
import layout.branch.Rsummaryvoucher;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class BLMoveDsmToBankTransfer{
	
	String salesID      = "";
	String submitDate   = "";
	String submitTime   = "";
	String branchCode   = "";
	String userID       = "";
	String strID        = "";
	String type         = "";
	String depositNo    = "";
 	String depositCode  = "";
	/**
	 * Opened by setPrePare; it stays null until then, so display, displaySV and insertDsubmit need
	 * setPrePare to run first.
	 */
	Mrecord dsTemp      = null;
        TempMasicFile  svTemp       = null;
        TempMasicFile  acdsTemp     = null;
	Vector vSeize  =  new Vector();
	Vector vRemark =  new Vector();
	/**
	 * Tax, seize, deposit and debt amounts in that order, zero-filled to widths 10, 9, 9 and 9;
	 * setSummaryvoucher copies them into each new voucher row.
	 */
	String[] debtArr = { M.setlen("0",10),M.setlen("0",9),M.setlen("0",9),M.setlen("0",9) };
	
//==================================== TEST
	
	public static void main(String args[]) throws Exception {
	 	// Only constructs the object, which prints a banner; setPrePare is never called here.
	 	new BLMoveDsmToBankTransfer();
	}

	BLMoveDsmToBankTransfer(){
		System.out.println("  =========== BLMoveDsmToBankTransfer ============ ");
	}
//==============================
	public void setPrePare(String branchID,
                               String salesID,
                               String submitDate,
                               String submitTime,
                               String branchCode,
                               String userID,
                               String depositCode,
                               String strID,
                               String type,
	 		       String depositNo) throws Exception{

		    this.salesID    = salesID;
		    this.submitDate = submitDate;
		    this.submitTime = submitTime;
		    this.branchCode = branchCode;
		    this.userID     = userID;
            this.depositCode = depositCode;
		    this.strID      = strID;
		    this.type       = type;
		    this.depositNo  = depositNo;
			
		    System.out.println(" type :"+type);	
		    // Opens the branch's submit file with the Rdsubmit layout; setSummaryvoucher walks it
		    // from first to last.
		    dsTemp  = Masic.opent(branchID,new Rdsubmit().layout());
		    // The fields must be set first, because buildSUMV puts branchCode into the temp file's
		    // name.
		    svTemp  = buildSUMV();

			acdsTemp= buildAC();
			// acdsTemp must exist before this call, because setSummaryvoucher inserts every submit
			// record into it.
			setSummaryvoucher();
			System.out.println(" dsTemp.fileSize() = : "+dsTemp.fileSize() +" svTemp = "+svTemp.fileSize() +" acdsTemp = "+acdsTemp.fileSize());
			displaySV();
	}
//===========================================
	public boolean insertDsubmit() throws Exception {
		boolean res = true;
		// Opens or builds the two branch files; the method then walks dsTemp and returns res,
		// which is never changed from true.
		CFile.openbuild("sbdsubmit@cbranch");
		CFile.openbuild("sbsummaryvoucher@cbranch");

		boolean status = dsTemp.first();
		while(status){
			status = dsTemp.next();
		}		
		return res;
	}
//=========== Display =================================
	public void display() throws Exception {
		int i =0;
		boolean status = dsTemp.first();
		while(status){
			System.out.println(i+"=> "+dsTemp.get("typeOfPolicy")+" "+dsTemp.get("payStatus")+" "+dsTemp.get("tempPolicyNo")+" "+dsTemp.get("payPeriod")+" "+dsTemp.get("submitNo")+" "+dsTemp.get("ownerSalesID")+" "
								+dsTemp.get("ownerDepositNo")+" "+dsTemp.get("rpNo")+" "+dsTemp.get("benefitType")+" "+dsTemp.get("saleBenefit") +" "+dsTemp.get("submitNo")+" sbb :"+dsTemp.get("submitBranch"));
			status = dsTemp.next();
		}

    }	
	
//=========== Display =================================
	public void displaySV() throws Exception {
        boolean status;

		System.out.println("displaySV: "+svTemp.fileSize());
		status = svTemp.first();
		while(status){
			System.out.println(svTemp.get("salesID")+":"+svTemp.get("typeOfPolicy")+":"+svTemp.get("commission")+":"+svTemp.get("travel")+": submitNo: "+svTemp.get("submitNo"));
			status = svTemp.next();
		}
		System.out.println("displaySV == > end");

    }	
	
	
//================================================
	public TempMasicFile buildAC() throws Exception {
		// xai rptbranch
		acdsTemp  = new TempMasicFile("rptbranch",new Rdsubmit().layout());
		
		// Keyed on payStatus, typeOfPolicy, tempPolicyNo and payPeriod, so the copied records come
		// back in that order.
		acdsTemp.keyField(true,true,new String[]{"payStatus","typeOfPolicy","tempPolicyNo","payPeriod"});
		acdsTemp.buildTemp();

		return acdsTemp;

	}
	
//===================================================
	public TempMasicFile buildSUMV() throws Exception {
		TempMasicFile temp;

		// The name is "bra" + branchCode + "app", for example "bra001app" for branch "001", so
		// each branch gets its own file.
		temp  = new TempMasicFile(
						"bra"+branchCode+"app",
						new Rsummaryvoucher().layout());

		// Keyed on payStatus and typeOfPolicy, the same pair setSummaryvoucher groups on.
		temp.keyField(
				true,
				true,
				new String[] { "payStatus", "typeOfPolicy" });
		temp.buildTemp();
		return temp;
	}
//===================================================
	public Record initXtot(Record rec){
		// Zero-fills four amount fields, each to its own width (10, 9, 10, 7), and returns the
		// same record it was given.
		rec.set("taxAmount","0000000000");
		rec.set("seizeAmount","000000000");
		rec.set("travel","0000000000");
		rec.set("depositAmount","0000000");
		return rec;
	}	
//============================================
	public String[] getDebtAmount(String salesID,String depositCode,String policyNo,String comm,String travel) throws Exception {
		// Starts as zeros, so callers still get a well-formed array when no summary is found.
		String[] rArr = { M.setlen("0",10),M.setlen("0",9),M.setlen("0",9),M.setlen("0",9) };
		Record rte4 = new Rrtetot().copy();
		rte4.set("salesID",salesID);
		rte4.set("depositCode",depositCode);
		// Builds a one-record request for BlRteFindSMSubmit.doSummary, with payStatus "X" and the
		// un-dotted commission and travel padded to 10.
		rte4.set("payStatus","X");
		rte4.set("commission",M.setlen(M.undot(comm),10));
		rte4.set("travel",M.setlen(M.undot(travel),10));
		Vector vt = new Vector();
		vt.addElement(rte4.getBytes());
		Vector vrte4 = new BlRteFindSMSubmit().doSummary(vt,policyNo);

				System.out.println(" Roja_3 vrte4.size() "+vrte4.size());
		// When doSummary finds nothing, the zero array comes back and debtArr is left as it was.
		if(vrte4.size()==0){
			return rArr;
		}
		rte4 = new Rrte4tot().copy();
		// Only the first returned row is read and parsed with the Rrte4tot layout.
		rte4.putBytes((byte[])vrte4.elementAt(0));
		rArr[0] = rte4.get("taxAmount");
		rArr[1] = rte4.get("seizeAmount");
		rArr[2] = rte4.get("depositAmount");
		rArr[3] = rte4.get("debtAmount");
		// Stored so that rows built later by setSummaryvoucher carry these amounts.
		debtArr = rArr;
        System.out.println("policyNo : "+policyNo);
        System.out.println("getDebtAmount : taxAmount"	  +rte4.get("taxAmount"));
        System.out.println("getDebtAmount : seizeAmount"  +rte4.get("seizeAmount"));
        System.out.println("getDebtAmount : depositAmount"+rte4.get("depositAmount"));
        System.out.println("getDebtAmount : debtAmount"	  +rte4.get("debtAmount"));
		return rArr;

	}
//================ setSummaryvoucher =====================================
	public void setSummaryvoucher() throws Exception{
		boolean status;
		String payStatusTmp ="";
		String typeOfPolicyTmp="";
		String policyNoTmp="";
	  	String commAmount="000000000.00";
		String travelAmount="000000000.00";
		int i = 1;

		status = dsTemp.first();
		Rsummaryvoucher rsv = new Rsummaryvoucher();
		Record rec = rsv.copy();
		// One submit number is drawn for the whole run and written into every voucher row.
		String submitNo = RteTransferBank.getXIDNo("subrange",branchCode,submitDate);

		while(status){

			// Each submit record is copied into acdsTemp, whether or not it starts a new group.
			acdsTemp.insert(dsTemp.copy());
			// Grouping compares each record only with the previous one, so a (payStatus,
			// typeOfPolicy) pair splits into separate rows when its records are not consecutive in
			// dsTemp.
			if(payStatusTmp.equals(dsTemp.get("payStatus"))&&
                typeOfPolicyTmp.equals(dsTemp.get("typeOfPolicy"))){
			}else{

                System.out.println(" submitNo :"+submitNo);
				// The saved pair is empty only for the first record, so no earlier row exists to
				// close.
				if(typeOfPolicyTmp.trim().length()==0||payStatusTmp.trim().length()==0){
                    if(dsTemp.get("benefitType").equals("C"))
                        commAmount = M.addnum(commAmount,dsTemp.get("saleBenefit"));
                    else
                        travelAmount = M.addnum(travelAmount,dsTemp.get("saleBenefit"));
                    policyNoTmp = dsTemp.get("tempPolicyNo");
				}else{
					// The previous group's row gets its accumulated totals before the next group
					// starts.
					rec.set("commission",M.setlen(M.rshift(M.undot(commAmount),2,'0'),10)+".00");
					rec.set("travel",M.setlen(M.rshift(M.undot(travelAmount),2,'0'),10)+".00");
					svTemp.update(rec);
					// The totals restart for the group about to begin; rec is replaced so the next
					// insert does not reuse the closed row's fields.
					commAmount="00000000.00";
					travelAmount="00000000.00";
					rec = rsv.copy();
				}

               System.out.println(" submitNo :"+submitNo);
			   rec.set("submitBranch",branchCode);
			   rec.set("submitDate",submitDate);
			   // Both branches yield supervisorSalesID, because the owner ID is chosen only when
			   // it equals the supervisor ID.
			   rec.set("salesID",dsTemp.get("ownerSalesID").equals(dsTemp.get("supervisorSalesID"))?dsTemp.get("ownerSalesID"):dsTemp.get("supervisorSalesID"));
			   rec.set("superSalesID",dsTemp.get("supervisorSalesID"));
			   rec.set("submitNo",submitNo);
			   rec.set("typeOfPolicy",dsTemp.get("typeOfPolicy"));
			   rec.set("payStatus",dsTemp.get("payStatus"));
			   rec.set("forBranch",dsTemp.get("forBranch"));
               	rec.set("fyPremium",M.setlen("0",9));
                rec.set("rwPremium",M.setlen("0",9));
				// Type "U" rows get zeroed rider and occupation-extra fields; other types get
				// discountAmount, which is zeroed for every row just below anyway.
				if(dsTemp.get("typeOfPolicy").equals("U")){
                    rec.set("fyRider",M.setlen("0",9));
                    rec.set("rwRider",M.setlen("0",10));
                    rec.set("fyOccExtra",M.setlen("0",6));
                    rec.set("rwOccExtra",M.setlen("0",6));
				}else{
					rec.set("discountAmount",M.setlen("0",8));
				}

                // These are the totals at the moment the row is inserted; the real group totals
                // replace them by update when the group closes or after the loop.
                rec.set("commission",M.setlen(M.rshift(M.undot(commAmount),2,'0'),10)+".00");
                rec.set("travel",M.setlen(M.rshift(M.undot(travelAmount),2,'0'),10)+".00");

				rec.set("discountAmount","00000000");
                // Comes from debtArr as it stands: zeros unless an earlier getDebtAmount call
                // found a summary.
                rec.set("depositAmount",M.setlen(debtArr[2],7));
                rec.set("taxAmount",M.setlen(debtArr[0],10));
    			rec.set("seizeAmount",M.setlen(debtArr[1],9));
                if(M.cmps(debtArr[1],"0")>0){
                }
                rec.set("debtAmount",debtArr[3]);
                if(M.cmps(debtArr[3],"0")>0){
                }
				rec.set("updateStatus","N");
				rec.set("recordStatus","N");
				rec.set("userID",userID);
				rec.set("noPrinted","B");
				rec.set("reserve"," ");
				// The row is inserted at the start of its group, so later updates find it by the
				// same payStatus and typeOfPolicy key.
				svTemp.insert(rec);
      	 		typeOfPolicyTmp = dsTemp.get("typeOfPolicy");
  				payStatusTmp = dsTemp.get("payStatus");
				policyNoTmp = dsTemp.get("tempPolicyNo");
	  			// This reset drops whatever the first-record branch added above, so each record's
	  			// benefit is counted once, by the addition below.
	  			commAmount="00000000.00";
			    travelAmount="00000000.00";
			}
                    // Every record, including the one that opened the group, adds saleBenefit to
                    // commission when benefitType is "C" and to travel for any other value.
                    if(dsTemp.get("benefitType").equals("C"))
                        commAmount = M.addnum(commAmount,dsTemp.get("saleBenefit"));
                    else
                        travelAmount = M.addnum(travelAmount,dsTemp.get("saleBenefit"));
			status = dsTemp.next();

		}
         // Closes the last group; if both of its totals are zero, no update is made and the row
         // keeps the amounts from its insert.
         if(M.cmps(commAmount,"0")>0||M.cmps(travelAmount,"0")>0){
	         System.out.println(" comm :"+commAmount);
			 System.out.println(" travelAmount :"+travelAmount);
			 rec.set("commission",M.setlen(M.rshift(M.undot(commAmount),2,'0'),10)+".00");
             rec.set("travel",M.setlen(M.rshift(M.undot(travelAmount),2,'0'),10)+".00");
             svTemp.update(rec);
         }
           System.out.println(" svTemp.fileSize() = "+svTemp.fileSize());

	}
//=====================================================
	public void insertVectorSeize(
			String salesID,
			String comm,
			String travel,
			String seizeAmount,
			String submitNo) throws Exception{
			System.out.println(" do... insertVecorSeize ");
		// Builds one seize-fund record with incomeType "5", branch and date from setPrePare, and
		// income equal to comm plus travel.
		Record rec = new Rseizefund().copy();
		rec.set("branch",branchCode);
		rec.set("seizeDate",submitDate);
		rec.set("salesID",salesID);
		rec.set("incomeType","5");
		rec.set("incomeAmount",M.addnum(comm,travel));
		// The seize amount is padded to 6 and given ".00" for the percent field.
		rec.set("percentSeize",M.setlen(seizeAmount,6)+".00");
		rec.set("seizeAmount",seizeAmount);
		rec.set("submitNo",submitNo);
		rec.set("reserve","");
		// Kept in vSeize as raw bytes.
		vSeize.add(rec.getBytes());
		System.out.println(" insertVectorSeize.size() = "+vSeize.size());
	}
//=============================================
	public void insertVremark(String policyNo,String debtAmount) throws Exception {
		System.out.println(" do... insertVremark ");
	}
	
//============================================================
        public Vector result() throws Exception
          {
            // Returns a new empty Vector on each call.
            return new Vector();
          }
//===================================================
    public void displayAmount(String amount){
        // Prints each stage of the amount formatting used in setSummaryvoucher: the raw string,
        // un-dotted, shifted by two, then padded to 9.
        System.out.println("0000000001.00");
        System.out.println(M.undot(amount));
        System.out.println(manit.M.rshift(manit.M.undot(amount),2,'0'));
        System.out.println(manit.M.setlen(manit.M.rshift(manit.M.undot(amount),2,'0'),9));
    }

//===================================================
}
