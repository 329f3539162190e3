/*
 * Builds branch payment summaries from three families of summary-voucher files: cbranch, universal
 * and unit-link. Each family has a detail file (dsubmit) and a cancelled-detail file (cdsubmit),
 * and year-suffixed copies are also read when the requested date lies in a different year from
 * DateInfo.sysDate(). startSearchPassword reads one branch and submit date, keeps records that
 * pass the user, AEC and pay-date checks, and merges a net amount per user and submit number into
 * a keyed temp file. startSearchSubmitRp reads a branch over a submit-date range and returns a
 * Vector of 68 string totals. The fields sum, dsubmit and cdsubmit are shared cursors that both
 * searches reassign, and checkPWRP, getPensionData and the net-money helpers read whatever those
 * fields point at.
 */
package rte.bl.branch.submit;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;

/**
 * One instance keeps the handles opened by the constructor. The two search methods move sum,
 * dsubmit and cdsubmit between those handles and the year-suffixed ones, so state left by one call
 * is seen by the next.
 */
public class SummaryPayment{

	/**
	 * Result of startSearchPassword, keyed on userID then submitNo; a new one replaces this field
	 * on every call.
	 */
	TempMasicFile tempTot;

	/**
	 * Layout of the temp file. Names and widths pair by position, so userID is 7 characters,
	 * submitNo 12, submitStatus 1, premium 12 and changeUser 7; both arrays must change together.
	 */
	String[] fieldNames = { "userID","submitNo","submitStatus","premium","changeUser"};
	int[] fieldLengths = { 7,12,1,12,7 };
   	/**
   	 * sum, dsubmit and cdsubmit start as the cbranch handles and are reassigned during searches.
   	 * The ul* and ulip_* fields keep the universal and unit-link handles so they can be swapped
   	 * in.
   	 */
   	Mrecord
	sum,ulsum,uldsubmit,ulcdsubmit,ulip_sum,ulip_dsubmit,ulip_cdsubmit,chkpw,dsubmit,cdsubmit,cocheque,acnewcase;
	
	/**
	 * Opens eleven handles up front; an exception from any CFile.opens propagates out of the
	 * constructor.
	 */
	public SummaryPayment()throws Exception{
		//universal
		ulsum = CFile.opens ("ulsummaryvoucher@universal");
		uldsubmit = CFile.opens ("uldsubmit@universal");
		ulcdsubmit = CFile.opens ("ulcdsubmit@universal");
		//ulip
		ulip_sum = CFile.opens ("ulipsummaryvoucher@unitlink");
		ulip_dsubmit = CFile.opens ("ulipdsubmit@unitlink");
		ulip_cdsubmit = CFile.opens ("ulipcdsubmit@unitlink");
		//nonul
		sum = CFile.opens ("summaryvoucher@cbranch");
		dsubmit = CFile.opens ("dsubmit@cbranch");
		cdsubmit = CFile.opens ("cdsubmit@cbranch");
		// The start choice for cocheque and acnewcase is set once here, because getChangeUser and
		// isCaseNB_NetPay call equal on them without calling start again.
		cocheque = CFile.opens ("cancelcocheque@cbranch"); cocheque.start(1);
		acnewcase = CFile.opens ("acnewcase@accountbranch"); acnewcase.start(2);
	} 

	/**
	 * Returns a temp file of net amounts per user and submit number for branch pbranch and submit
	 * date sdate. A user of 0000000 keeps every user; any other value keeps only rows with that
	 * userID. When payDate differs from sdate, a record is kept only if checkPWRP finds its detail
	 * row paid on payDate. The cbranch, universal and unit-link families are scanned in turn, each
	 * followed by its year copy when the years differ, and all of them merge into the same
	 * tempTot.
	 */
	public TempMasicFile startSearchPassword(String pbranch,String sdate ,String user,String payDate)	throws Exception{
		
		// A new TempMasicFile is built on each call and replaces the field.
		tempTot = new TempMasicFile("rptbranch", fieldNames, fieldLengths);
		// The key is userID followed by submitNo, which is why the lookups below pass the two
		// values concatenated.
		tempTot.keyField(false,false,new String[]{"userID","submitNo"});
		tempTot.buildTemp();

		sum.start(1);
		// equal positions on a record keyed pbranch+sdate. The loop then walks forward and stops
		// at the first record whose submitBranch+submitDate differs, so only that exact branch and
		// date are read.
		boolean found = sum.equal(pbranch+sdate);
		boolean pass = true;

		String strNet="";

		System.out.println("sdate.................."+sdate+"     "+payDate);
		while(found){
			pass = true;
			if (!(pbranch+sdate).equals(sum.get("submitBranch")+sum.get("submitDate"))){
				break;
			}

			// A user of 0000000 disables the filter. For example, user 0001234 drops every record
			// whose userID is not 0001234.
			if (user.compareTo("0000000")!=0){
				if (user.compareTo(sum.get("userID")) !=0){
					pass=false;
				}
			}
			// Records flagged by RteAECPolicy.isDsmAECSalesBenefit are left out of the totals.
			if (pass && RteAECPolicy.isDsmAECSalesBenefit(sum.get("submitNo")))
				pass = false;

			if (pass){
				// Same-day payment needs no detail check. Otherwise checkPWRP looks in dsubmit,
				// then in cdsubmit, for this submit number with sysDate equal to sdate, and the
				// record passes only if that row's payDate equals payDate.
				if (payDate.compareTo(sdate)==0){
				}
				else if (!checkPWRP(sum.get("submitNo"),sdate,pbranch,payDate)){
					pass =false;
				}
			}
			
			if (pass){
				// calNetMoney reads the record sum is positioned on, so it must run before
				// sum.next().
				strNet = calNetMoney();
				
				System.out.println(sum.get("submitNo")+"...... net............."+strNet);
				
				System.out.println(sum.get("submitNo")+"...... net............."+strNet);
				
				// A second record for the same user and submit number folds its net into the
				// stored premium instead of adding a row, so tempTot holds one row per pair.
				if(tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {

					System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));

					tempTot.set("premium",M.addnum(strNet,tempTot.get("premium")));
					tempTot.update();
				} else {
					System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
					// changeUser defaults to 0000000 and is replaced only for records whose
					// recordStatus is C.
					tempTot.set("changeUser","0000000");
					tempTot.set("userID",sum.get("userID"));
					tempTot.set("submitNo",sum.get("submitNo"));
					tempTot.set("submitStatus",sum.get("recordStatus"));
					tempTot.set("premium",strNet);

					// For a recordStatus of C, the cancelling user is looked up in cocheque by
					// branch and submit number.
					if (tempTot.get("submitStatus").charAt(0)=='C'){
						tempTot.set("changeUser",getChangeUser(pbranch,tempTot.get("submitNo")));
					}
					// A reserve flag of C rewrites the status after changeUser is set: C becomes E
					// and keeps its changeUser, and any other status becomes D. For example,
					// recordStatus C with reserve C stores E together with the cocheque user.
					if (sum.get("reserve").charAt(0)=='C'){
						if(tempTot.get("submitStatus").charAt(0)=='C'){
							tempTot.set("submitStatus","E");
						}
						else{
							tempTot.set("submitStatus","D");
						}
					}
					tempTot.insert();
				}
			}

			found = sum.next();
		}

		//previous year's files
		if(sdate.substring(0,4).compareTo (DateInfo.sysDate().substring(0, 4))!= 0){
			// The current sum and dsubmit are closed and replaced, so checkPWRP reads the year
			// copy's detail; cdsubmit keeps the current handle.
			sum.close();
			dsubmit.close();
			sum = CFile.opens ("summaryvoucher"+sdate.substring(2,4)+"@cbranch");
			dsubmit = CFile.opens ("dsubmit"+sdate.substring(2,4)+"@cbranch");
			sum.start(1);
			boolean have = sum.equal(pbranch+sdate);
			boolean pass1 = true;
		
			System.out.println("old sdate.................."+sdate+"     "+payDate);
			while(have){
				if (!(pbranch+sdate).equals(sum.get("submitBranch")+sum.get("submitDate")))
					break;
				pass1 = true;
				
				if (pass1 && RteAECPolicy.isDsmAECSalesBenefit(sum.get("submitNo")))
					pass1 = false;
					
				if(pass1&&user.compareTo("0000000")!=0){
					if (user.compareTo(sum.get("userID")) !=0){
						pass1=false;
					}
				}

				if (pass1){
					if (payDate.compareTo(sdate)==0){
					}
					else if (!checkPWRP(sum.get("submitNo"),sdate,pbranch,payDate)){
						pass1 =false;
					}
				}
				
				if (pass1){
					strNet = calNetMoney();
					
					System.out.println(sum.get("submitNo")+"...... net............."+strNet);
					
					System.out.println(sum.get("submitNo")+"...... net............."+strNet);
					
					if(tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {

						System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));

						tempTot.set("premium",M.addnum(strNet,tempTot.get("premium")));
						tempTot.update();
					} else {
						System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
						tempTot.set("changeUser","0000000");
						tempTot.set("userID",sum.get("userID"));
						tempTot.set("submitNo",sum.get("submitNo"));
						tempTot.set("submitStatus",sum.get("recordStatus"));
						tempTot.set("premium",strNet);

						if (tempTot.get("submitStatus").charAt(0)=='C'){
							tempTot.set("changeUser",getChangeUser(pbranch,tempTot.get("submitNo")));
						}
						if (sum.get("reserve").charAt(0)=='C'){
							if(tempTot.get("submitStatus").charAt(0)=='C'){
								tempTot.set("submitStatus","E");
							}
							else{
								tempTot.set("submitStatus","D");
							}
						}
						tempTot.insert();
					}
				}
				have = sum.next();
			}
		}

		// Closes whichever cbranch handles are current before the fields are pointed at the
		// universal set.
		sum.close();
		dsubmit.close();
		cdsubmit.close();
		
		// With the shared fields on the universal handles, checkPWRP reads universal detail during
		// this scan.
		sum = ulsum;
		dsubmit = uldsubmit;
		cdsubmit = ulcdsubmit;
		sum.start(1);
		found = sum.equal(pbranch+sdate);


		System.out.println("sdate.................."+sdate+"     "+payDate);
		while(found){
			// Here the AEC check runs before the user check; since a record needs every check to
			// pass, the outcome matches the cbranch scan.
			if (!(pbranch+sdate).equals(sum.get("submitBranch")+sum.get("submitDate")))
				break;
			pass = true;
			if(pass && RteAECPolicy.isDsmAECSalesBenefit(sum.get("submitNo")))
				pass = false;

			if (pass && user.compareTo("0000000")!=0){
				if (user.compareTo(sum.get("userID")) !=0){
					pass=false;
				}
			}
			if (pass){
				if (payDate.compareTo(sdate)==0){
				}
				else if (!checkPWRP(sum.get("submitNo"),sdate,pbranch,payDate)){
					pass =false;
				}
			}
			if (pass){
				// Universal records use calUlNetMoney, which also folds in riders and occupational
				// extras and has no discountAmount term.
				strNet = calUlNetMoney();
				System.out.println(" ### sum._submitNo :"+sum.get("submitNo")+" net :"+strNet); 
				
				System.out.println(sum.get("submitNo")+"...... net............."+strNet);
				
				if(tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {

					System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));

					tempTot.set("premium",M.addnum(strNet,tempTot.get("premium")));
					tempTot.update();
				} else {
					System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
					tempTot.set("changeUser","0000000");
					tempTot.set("userID",sum.get("userID"));
					tempTot.set("submitNo",sum.get("submitNo"));
					tempTot.set("submitStatus",sum.get("recordStatus"));
					tempTot.set("premium",strNet);

					if (tempTot.get("submitStatus").charAt(0)=='C'){
						tempTot.set("changeUser",getChangeUser(pbranch,tempTot.get("submitNo")));
					}
					if (sum.get("reserve").charAt(0)=='C'){
						if(tempTot.get("submitStatus").charAt(0)=='C'){
							tempTot.set("submitStatus","E");
						}
						else{
							tempTot.set("submitStatus","D");
						}
					}
					tempTot.insert();
				}
			}

			found = sum.next();
		}


		// The universal year copy is opened only when Masic.fileStatus returns more than 2 for it.
		if(sdate.substring(0,4).compareTo (DateInfo.sysDate().substring(0, 4))!= 0){
			sum.close();
			dsubmit.close();
			if (Masic.fileStatus("ulsummaryvoucher"+sdate.substring(2,4)+"@universal")>2){
				sum = CFile.opens ("ulsummaryvoucher"+sdate.substring(2,4)+"@universal");
				dsubmit = CFile.opens ("uldsubmit"+sdate.substring(2,4)+"@universal");
				sum.start(1);
				boolean have = sum.equal(pbranch+sdate);
				boolean pass1 = true;
			
				System.out.println("old sdate.................."+sdate+"     "+payDate);
				while(have){
					if (!(pbranch+sdate).equals(sum.get("submitBranch")+sum.get("submitDate")))
						break;
					pass1 = true;
					
					if (pass1 && RteAECPolicy.isDsmAECSalesBenefit(sum.get("submitNo")))
						pass1 = false;
						
					if(pass1&&user.compareTo("0000000")!=0){
						if (user.compareTo(sum.get("userID")) !=0){
							pass1=false;
						}
					}

					if (pass1){
						if (payDate.compareTo(sdate)==0){
						}
						else if (!checkPWRP(sum.get("submitNo"),sdate,pbranch,payDate)){
							pass1 =false;
						}
					}
					if (pass1){
						strNet = calUlNetMoney();
						
						System.out.println("ul - .. > "+sum.get("submitNo")+"...... net............."+strNet);
						if(tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {

							System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));

							tempTot.set("premium",M.addnum(strNet,tempTot.get("premium")));
							tempTot.update();
						} else {
							System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
							tempTot.set("changeUser","0000000");
							tempTot.set("userID",sum.get("userID"));
							tempTot.set("submitNo",sum.get("submitNo"));
							tempTot.set("submitStatus",sum.get("recordStatus"));
							tempTot.set("premium",strNet);

							if (tempTot.get("submitStatus").charAt(0)=='C'){
								tempTot.set("changeUser",getChangeUser(pbranch,tempTot.get("submitNo")));
							}
							if (sum.get("reserve").charAt(0)=='C'){
								if(tempTot.get("submitStatus").charAt(0)=='C'){
									tempTot.set("submitStatus","E");
								}
								else{
									tempTot.set("submitStatus","D");
								}
							}
							tempTot.insert();
						}
					}
					have = sum.next();
				}
				// The year-copy handles are closed here because the fields are reassigned to the
				// unit-link set next.
				sum.close();
				dsubmit.close();
			}
		}

		// From here on, sum, dsubmit and cdsubmit refer to the unit-link handles, and they still
		// do after the method returns.
		sum = ulip_sum;
		dsubmit = ulip_dsubmit;
		cdsubmit = ulip_cdsubmit;
	
		sum.start(1);
		found = sum.equal(pbranch+sdate);


		System.out.println("sdate.................."+sdate+"     "+payDate);
		while(found){
			if (!(pbranch+sdate).equals(sum.get("submitBranch")+sum.get("submitDate")))
				break;
			pass = true;
			if(pass && RteAECPolicy.isDsmAECSalesBenefit(sum.get("submitNo")))
				pass = false;

			if (pass && user.compareTo("0000000")!=0){
				if (user.compareTo(sum.get("userID")) !=0){
					pass=false;
				}
			}
			if (pass){
				if (payDate.compareTo(sdate)==0){
				}
				else if (!checkPWRP(sum.get("submitNo"),sdate,pbranch,payDate)){
					pass =false;
				}
			}
			if (pass){
				// calUnitlinkNetMoney evaluates the same expression as calUlNetMoney.
				strNet = calUnitlinkNetMoney();
				
				System.out.println(" ### sum._submitNo :"+sum.get("submitNo")+" net :"+strNet); 
				
				System.out.println(sum.get("submitNo")+"...... net............."+strNet);
				
				if(tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {

					System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));

					tempTot.set("premium",M.addnum(strNet,tempTot.get("premium")));
					tempTot.update();
				} else {
					System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
					tempTot.set("changeUser","0000000");
					tempTot.set("userID",sum.get("userID"));
					tempTot.set("submitNo",sum.get("submitNo"));
					tempTot.set("submitStatus",sum.get("recordStatus"));
					tempTot.set("premium",strNet);

					if (tempTot.get("submitStatus").charAt(0)=='C'){
						tempTot.set("changeUser",getChangeUser(pbranch,tempTot.get("submitNo")));
					}
					if (sum.get("reserve").charAt(0)=='C'){
						if(tempTot.get("submitStatus").charAt(0)=='C'){
							tempTot.set("submitStatus","E");
						}
						else{
							tempTot.set("submitStatus","D");
						}
					}
					tempTot.insert();
				}
			}

			found = sum.next();

		}

		// Same year-copy rule as the universal block, using the ulipsummaryvoucher and ulipdsubmit
		// names under unitlink.
		if(sdate.substring(0,4).compareTo (DateInfo.sysDate().substring(0, 4))!= 0){
			sum.close();
			dsubmit.close();
			if (Masic.fileStatus("ulipsummaryvoucher"+sdate.substring(2,4)+"@unitlink")>2){
				sum = CFile.opens ("ulipsummaryvoucher"+sdate.substring(2,4)+"@unitlink");
				dsubmit = CFile.opens ("ulipdsubmit"+sdate.substring(2,4)+"@unitlink");
				sum.start(1);
				boolean have = sum.equal(pbranch+sdate);
				boolean pass1 = true;
			
				System.out.println("old sdate.................."+sdate+"     "+payDate);
				while(have){
					if (!(pbranch+sdate).equals(sum.get("submitBranch")+sum.get("submitDate")))
						break;
					pass1 = true;
					
					if (pass1 && RteAECPolicy.isDsmAECSalesBenefit(sum.get("submitNo")))
						pass1 = false;
					
					if(pass1&&user.compareTo("0000000")!=0){
						if (user.compareTo(sum.get("userID")) !=0){
							pass1=false;
						}
					}

					if (pass1){
						if (payDate.compareTo(sdate)==0){
						}
						else if (!checkPWRP(sum.get("submitNo"),sdate,pbranch,payDate)){
							pass1 =false;
						}
					}
					if (pass1){
						strNet = calUnitlinkNetMoney();
						
						System.out.println("ul - .. > "+sum.get("submitNo")+"...... net............."+strNet);
						if(tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {

							System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));

							tempTot.set("premium",M.addnum(strNet,tempTot.get("premium")));
							tempTot.update();
						} else {
							System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
							tempTot.set("changeUser","0000000");
							tempTot.set("userID",sum.get("userID"));
							tempTot.set("submitNo",sum.get("submitNo"));
							tempTot.set("submitStatus",sum.get("recordStatus"));
							tempTot.set("premium",strNet);

							if (tempTot.get("submitStatus").charAt(0)=='C'){
								tempTot.set("changeUser",getChangeUser(pbranch,tempTot.get("submitNo")));
							}
							if (sum.get("reserve").charAt(0)=='C'){
								if(tempTot.get("submitStatus").charAt(0)=='C'){
									tempTot.set("submitStatus","E");
								}
								else{
									tempTot.set("submitStatus","D");
								}
							}
							tempTot.insert();
						}
					}
					have = sum.next();
				}
				sum.close();
				dsubmit.close();
			}
		}
		// The next call replaces the field with a new temp file.
		return tempTot;
	}

		/**
		 * Returns cocheque's byUserID for branch plus submit number. It returns 0000000 when no
		 * row exists, when byUserID is blank, or when byUserID equals the row's own userID. For
		 * example, userID 0000011 with byUserID 0000022 gives 0000022, while byUserID 0000011
		 * gives 0000000.
		 */
		private String getChangeUser(String pbranch, String pnumber)
		{
			if (cocheque.equal(pbranch+pnumber))
			{
				if (cocheque.get("userID").compareTo(cocheque.get("byUserID"))==0)
					return "0000000";

				if (cocheque.get("byUserID").trim().length()==0)
					return "0000000";

				return cocheque.get("byUserID");
			}
			else
			{
				return "0000000";
			}
		}
		
	

	/**
	 * Runs startSearchSubmitRp with args[0] as branch, args[1] as start submit date and args[2] as
	 * end date, and discards the Vector. Fewer than three arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String args[])throws Exception{
		SummaryPayment aSummaryPayment = new SummaryPayment();
		aSummaryPayment.startSearchSubmitRp(args[0],args[1],args[2]);
	}
	
	/**
	 * Pension totals for net-pay cases, kept on the instance; of the two, only pscom_nbnetpay is
	 * placed in the returned Vector.
	 */
	String psnewPrem_nbnetpay = "0000000000";
	String pscom_nbnetpay = "0000000000";

	/**
	 * Totals one branch over submit dates sdate through payDate and returns a Vector of 68
	 * strings. Rows are routed by the first letter of typeOfPolicy: O/Z, W/Y and I/X from cbranch
	 * files, U from universal and L from unit-link; other letters are ignored. A reserve of C
	 * sends premiums to a reserve total. Rows whose submit number is in acnewcase feed net
	 * commission instead of the separate commission, travel, deposit, tax and seize totals.
	 */
	public Vector startSearchSubmitRp(String pbranch,String sdate,String payDate)
											throws Exception{

			// Each name fills one Vector slot. The extraNN values are never changed here; they
			// hold their starting zeros so that later indexes stay fixed. The i, o and w totals
			// start as ten zeros, and the u and l totals as a single zero.
			String	iNewPrem ="0000000000",
					iFyPremium ="0000000000",
					iRwPremium ="0000000000",
					iCommission="0000000000",
					iTravel="0000000000",
					iDeposit="0000000000",
					iTax ="0000000000",
					iDiscount="0000000000",
					extra08="0000000000",
					oNewPrem="0000000000",
					oFyPremium="0000000000",
					oRwPremium="0000000000",
					oCommission="0000000000",
					oTravel="0000000000",
					oDeposit="0000000000",
					oTax="0000000000",
					oDiscount="0000000000",
					extra17="0000000000",
					extra18="0000000000",
					extra19="0000000000",
					extra20="0000000000",
					wNewPrem="0000000000",
					wFyPremium="0000000000",
					wRwPremium="0000000000",
					wCommission="0000000000",
					wTravel="0000000000",
					wDeposit="0000000000",
					wTax="0000000000",
					wDiscount="0000000000",
					extra29="0000000000",
					uNewPrem="0",
					uFyPremium="0",
					uRwPremium="0",
					uCommission="0",
					uTravel="0",
					uDeposit="0",
					uTax = "0",
					extra37="0",
					extra38="0",
					uFyFyOccExtra="0",
					uFyRwOccExtra="0",
					uFyFyRider="0",
					uFyRwRider="0",
					iReserveTotal ="0",
					oReserveTotal ="0",
					wReserveTotal ="0",
					uReserveTotal ="0",
					lReserveTotal ="0",
					lFyPremium="0",
					lRwPremium="0",
					lCommission="0",
					lTravel="0",
					lDeposit="0",
					lTax = "0",
					extra59="0",
					extra60="0",
					lFyFyOccExtra="0",
					lFyRwOccExtra="0",
					lFyFyRider="0",
					lFyRwRider="0",

					iNetCommission = "0000000000",
					oNetCommission = "0000000000",
					wNetCommission = "0000000000",
					uNetCommission = "0000000000",
					lNetCommission = "0000000000",
					seizeTotal = "0";

			// The net-pay pension fields live on the instance, so they are reset here to keep one
			// call's totals out of the next.
			psnewPrem_nbnetpay = "0000000000";
		pscom_nbnetpay = "0000000000";

		// Pension detail is kept once per submit number: the temp is keyed on submitNo, and the
		// widths pair by position with the field names.
		TempFile aTempFile = new TempFile(new String[]{"submitNo","newPrem","firstPrem","nextPrem","com","travel"},new int[]{12,9, 9,9,11,11});
		aTempFile.setNoOfKey(1);
		aTempFile.setKey(0,new String[]{"submitNo"});

		//non-ul
		sum.start(1);
		// equalGreat starts at the first key not below pbranch+sdate. The loop ends at the first
		// row from another branch, dated before sdate or dated after payDate, so rows beyond that
		// one are not read.
		boolean have = sum.equalGreat(pbranch+sdate);
		while(have){
			if(!pbranch.equals(sum.get("submitBranch"))
				|| sdate.compareTo(sum.get("submitDate")) > 0 || payDate.compareTo(sum.get("submitDate")) < 0 ){
				break;
			}
			// Cancelled records (recordStatus C) and AEC sales-benefit records add nothing.
			if (sum.get("recordStatus").charAt(0) !='C' && !RteAECPolicy.isDsmAECSalesBenefit(sum.get("submitNo")))
			{
				switch(sum.get("typeOfPolicy").charAt(0)){
					case 'Z':
					case 'O':
							// A reserve of C puts fyPremium and rwPremium into the reserve total
							// and skips the premium buckets; the commission and pension steps
							// below still run for that row.
							if (sum.get("reserve").charAt(0)=='C'){
								oReserveTotal = M.addnum(M.addnum(oReserveTotal,sum.get("fyPremium")),sum.get("rwPremium"));									
							}							
							else{
								System.out.println(" --->>> O: "+sum.get("submitNo")+" "+ sum.get("fyPremium"));
								// A payStatus of N folds both premiums into oNewPrem; any other
								// status keeps first-year and renewal premiums apart.
								if(sum.get("payStatus").charAt(0)=='N') {
									oNewPrem = M.addnum(M.addnum(oNewPrem,sum.get("fyPremium")),sum.get("rwPremium"));
								} else {
									oFyPremium  = M.addnum(oFyPremium,sum.get("fyPremium"));  
									oRwPremium  = M.addnum(oRwPremium,sum.get("rwPremium"));
								}
							} 
								
							// For a submit number present in acnewcase, commission is folded into
							// oNetCommission with M.addnum, then taxAmount, seizeAmount and
							// depositAmount with M.subnum. Travel and seize do not reach their own
							// totals on this path, while discount is added on both paths.
							if (isCaseNB_NetPay(sum.get("submitNo"))) {
								oNetCommission =
								M.subnum(
								M.subnum(
								M.subnum(
								M.addnum(oNetCommission,sum.get("commission"))
									,sum.get("taxAmount")											
									),sum.get("seizeAmount")
									),sum.get("depositAmount")
									);
								oDiscount    = M.addnum(oDiscount,sum.get("discountAmount"));
							} else {
								oCommission = M.addnum(oCommission,sum.get("commission"));
								oTravel     = M.addnum(oTravel,sum.get("travel"));
								oDeposit     = M.addnum(oDeposit,sum.get("depositAmount"));
								oTax        = M.addnum (oTax,sum.get("taxAmount"));									
								oDiscount    = M.addnum(oDiscount,sum.get("discountAmount"));
								seizeTotal = M.addnum(seizeTotal,sum.get("seizeAmount"));
							} 

							System.out.println(" ----------->>>> sum.SubmitNoPension :"+sum.get("submitNo"));
							// Only O and Z records feed the pension temp. getPensionData runs once
							// per submit number, even when several summary rows share it, and
							// reads dsubmit, which here is the current handle.
							if (!aTempFile.equal(sum.get("submitNo"))){
								String xsubmitNo = sum.get("submitNo");
								String[] pddata = getPensionData(xsubmitNo);
								for (int i=0;i<pddata.length;i++){
									System.out.println("pddata["+i+"]= "+pddata[i]);
								}
						
								aTempFile.newRecord();
								aTempFile.set("submitNo",xsubmitNo);
								aTempFile.set("newPrem",pddata[2]);
								aTempFile.set("firstPrem",pddata[1]);
								aTempFile.set("nextPrem",pddata[0]);
								// For a net-pay case whose new pension premium compares above 0,
								// premium and commission go into the nb-netpay fields, and this
								// row's tax, seize and deposit amounts are passed to M.subnum
								// against them. The temp row's com field is not set for such a
								// case.
								if ((isCaseNB_NetPay(sum.get("submitNo")))
									&&(M.cmps(pddata[2],"0") > 0)){
									psnewPrem_nbnetpay = M.addnum(psnewPrem_nbnetpay,pddata[2]);
									String comsy = M.rshift(M.undot(pddata[3]),2,'0');
									System.out.println(" net = "+comsy);
									pscom_nbnetpay = M.addnum(pscom_nbnetpay,comsy);
									pscom_nbnetpay = M.subnum(pscom_nbnetpay,sum.get("taxAmount"));
									pscom_nbnetpay = M.subnum(pscom_nbnetpay,sum.get("seizeAmount"));
									pscom_nbnetpay = M.subnum(pscom_nbnetpay,sum.get("depositAmount"));
								} else {
									aTempFile.set("com",pddata[3]);
								}
								aTempFile.set("travel",pddata[4]);
								aTempFile.add();
							}

							break;
					// W and Y follow the O rules but have no pension step.
					case 'Y':
					case 'W':
							if (sum.get("reserve").charAt(0)=='C'){
								wReserveTotal = M.addnum(M.addnum(wReserveTotal,sum.get("fyPremium")),sum.get("rwPremium"));
							}
							else{
								if(sum.get("payStatus").charAt(0)=='N') {
									wNewPrem = M.addnum(M.addnum(wNewPrem,sum.get("fyPremium")),sum.get("rwPremium"));
								} else {
									wFyPremium  = M.addnum(wFyPremium,sum.get("fyPremium"));  
									wRwPremium  = M.addnum(wRwPremium,sum.get("rwPremium"));
								} 
							}

							if (isCaseNB_NetPay(sum.get("submitNo"))) {
								wNetCommission =
								M.subnum(
								M.subnum(
								M.subnum(
								M.addnum(wNetCommission,sum.get("commission"))
									,sum.get("taxAmount")											
									),sum.get("seizeAmount")
									),sum.get("depositAmount")
									);
								wDiscount    = M.addnum(wDiscount,sum.get("discountAmount"));
							} else {
								wCommission = M.addnum(wCommission,sum.get("commission"));
								wTravel     = M.addnum(wTravel,sum.get("travel"));
								wDeposit     = M.addnum(wDeposit,sum.get("depositAmount"));
								wTax        = M.addnum (wTax,sum.get("taxAmount"));				
								wDiscount    = M.addnum(wDiscount,sum.get("discountAmount"));
								seizeTotal = M.addnum(seizeTotal,sum.get("seizeAmount"));
							}
							
					break;
					case 'I': 
					case 'X':
							if (sum.get("reserve").charAt(0)=='C'){
								iReserveTotal = M.addnum(M.addnum(iReserveTotal,sum.get("fyPremium")),sum.get("rwPremium"));
							}
							else{
								if(sum.get("payStatus").charAt(0)=='N') {
									iNewPrem = M.addnum(M.addnum(iNewPrem,sum.get("fyPremium")),sum.get("rwPremium"));
								} else {
									iFyPremium  = M.addnum(iFyPremium,sum.get("fyPremium"));  
									iRwPremium  = M.addnum(iRwPremium,sum.get("rwPremium"));
								} 
							}

							if (isCaseNB_NetPay(sum.get("submitNo"))) {
								iNetCommission =
								M.subnum(
								M.subnum(
								M.subnum(
								M.addnum(iNetCommission,sum.get("commission"))
									,sum.get("taxAmount")											
									),sum.get("seizeAmount")
									),sum.get("depositAmount")
									);
								iDiscount = M.addnum(iDiscount,sum.get("discountAmount"));
							} else {
								iCommission = M.addnum(iCommission,sum.get("commission"));
								iTravel     = M.addnum(iTravel,sum.get("travel"));
								iDeposit     = M.addnum(iDeposit,sum.get("depositAmount"));
								iTax        = M.addnum (iTax,sum.get("taxAmount"));									
								iDiscount    = M.addnum(iDiscount,sum.get("discountAmount"));
								seizeTotal = M.addnum(seizeTotal,sum.get("seizeAmount"));
							}
							
							break;
					default:
							break;
				}
			}
			have = sum.next();
		}

		//previous year's files
		if(sdate.substring(0,4).compareTo (DateInfo.sysDate().substring(0, 4))!= 0){
			Mrecord curSum = sum;
			Mrecord curDsubmit = dsubmit;
			sum = CFile.opens ("summaryvoucher"+sdate.substring(2,4)+"@cbranch");
			dsubmit = CFile.opens ("dsubmit"+sdate.substring(2,4)+"@cbranch");
			sum.start(1);
			boolean have1 = sum.equalGreat(pbranch+sdate);

			while(have1){
				if(!pbranch.equals(sum.get("submitBranch"))
					|| sdate.compareTo(sum.get("submitDate")) > 0 || payDate.compareTo(sum.get("submitDate")) < 0 ){
					break;
				}
				if (sum.get("recordStatus").charAt(0) !='C' && !RteAECPolicy.isDsmAECSalesBenefit(sum.get("submitNo")))
				{
					switch(sum.get("typeOfPolicy").charAt(0)){
						case 'Z':
						case 'O':
								if (sum.get("reserve").charAt(0)=='C'){
									oReserveTotal = M.addnum(M.addnum(oReserveTotal,sum.get("fyPremium")),sum.get("rwPremium"));
								}							
								else
								{
									if(sum.get("payStatus").charAt(0)=='N') {
										oNewPrem = M.addnum(M.addnum(oNewPrem,sum.get("fyPremium")),sum.get("rwPremium"));
									} else {
										oFyPremium  = M.addnum(oFyPremium,sum.get("fyPremium"));  
										oRwPremium  = M.addnum(oRwPremium,sum.get("rwPremium"));
									}
								}  
								if (isCaseNB_NetPay(sum.get("submitNo"))) {
									oNetCommission =
									M.subnum(
									M.subnum(
									M.subnum(
									M.addnum(oNetCommission,sum.get("commission"))
										,sum.get("taxAmount")											
										),sum.get("seizeAmount")
										),sum.get("depositAmount")
										);
										oDiscount    = M.addnum(oDiscount,sum.get("discountAmount"));
								} else {
									oCommission = M.addnum(oCommission,sum.get("commission"));
									oTravel     = M.addnum(oTravel,sum.get("travel"));
									oDeposit     = M.addnum(oDeposit,sum.get("depositAmount"));
									oTax        = M.addnum (oTax,sum.get("taxAmount"));																			
									oDiscount    = M.addnum(oDiscount,sum.get("discountAmount"));
									seizeTotal = M.addnum(seizeTotal,sum.get("seizeAmount"));
								} 

								if (!aTempFile.equal(sum.get("submitNo"))){
									String xsubmitNo = sum.get("submitNo");
									String[] pddata = getPensionData(xsubmitNo);
									aTempFile.newRecord();
									aTempFile.set("submitNo",xsubmitNo);
									aTempFile.set("newPrem",pddata[2]);
									aTempFile.set("firstPrem",pddata[1]);
									aTempFile.set("nextPrem",pddata[0]);
									if ((isCaseNB_NetPay(sum.get("submitNo")))
										&&(M.cmps(pddata[2],"0") > 0)){
										psnewPrem_nbnetpay = M.addnum(psnewPrem_nbnetpay,pddata[2]);
										String comsy = M.rshift(M.undot(pddata[3]),2,'0');
										System.out.println(" net = "+comsy);
										pscom_nbnetpay = M.addnum(pscom_nbnetpay,comsy);
										pscom_nbnetpay = M.subnum(pscom_nbnetpay,sum.get("taxAmount"));
										pscom_nbnetpay = M.subnum(pscom_nbnetpay,sum.get("seizeAmount"));
										pscom_nbnetpay = M.subnum(pscom_nbnetpay,sum.get("depositAmount"));
									} else {
										aTempFile.set("com",pddata[3]);
									}
							
									aTempFile.set("travel",pddata[4]);
									aTempFile.add();
								}
								break;
						case 'Y':
						case 'W':
								if (sum.get("reserve").charAt(0)=='C'){
									wReserveTotal = M.addnum(M.addnum(wReserveTotal,sum.get("fyPremium")),sum.get("rwPremium"));
								}
								else{
									if(sum.get("payStatus").charAt(0)=='N') {
										wNewPrem = M.addnum(M.addnum(wNewPrem,sum.get("fyPremium")),sum.get("rwPremium"));
									} else {
										wFyPremium  = M.addnum(wFyPremium,sum.get("fyPremium"));  
										wRwPremium  = M.addnum(wRwPremium,sum.get("rwPremium"));
									}
								}

								if (isCaseNB_NetPay(sum.get("submitNo"))) {
									wNetCommission =
									M.subnum(
									M.subnum(
									M.subnum(
									M.addnum(wNetCommission,sum.get("commission"))
										,sum.get("taxAmount")											
										),sum.get("seizeAmount")
										),sum.get("depositAmount")
										);
									wDiscount    = M.addnum(wDiscount,sum.get("discountAmount"));
								} else {
									wCommission = M.addnum(wCommission,sum.get("commission"));
									wTravel     = M.addnum(wTravel,sum.get("travel"));
									wDeposit     = M.addnum(wDeposit,sum.get("depositAmount"));
									wTax        = M.addnum (wTax,sum.get("taxAmount"));																			
									wDiscount    = M.addnum(wDiscount,sum.get("discountAmount"));
									seizeTotal = M.addnum(seizeTotal,sum.get("seizeAmount"));
								}
								
								break;
						case 'I':
						case 'X':        
								if (sum.get("reserve").charAt(0)=='C'){
									iReserveTotal = M.addnum(M.addnum(iReserveTotal,sum.get("fyPremium")),sum.get("rwPremium"));
								}
								else{
									if(sum.get("payStatus").charAt(0)=='N') {
										iNewPrem = M.addnum(M.addnum(iNewPrem,sum.get("fyPremium")),sum.get("rwPremium"));
									} else {
										iFyPremium  = M.addnum(iFyPremium,sum.get("fyPremium"));  
										iRwPremium  = M.addnum(iRwPremium,sum.get("rwPremium"));
									} 
								}

								System.out.println("Aoub : " + sum.get("submitNo")+" "+sum.get("commission"));
								if (isCaseNB_NetPay(sum.get("submitNo"))) {
									String a = M.addnum(iNetCommission,sum.get("commission"));
									System.out.println(" 1. " + a);
									String b = M.subnum(a,sum.get("taxAmount"));										
									System.out.println(" 2. " + b);
									String c = M.subnum(b,sum.get("seizeAmount"));
									System.out.println(" 3. " + c);
									iNetCommission = M.subnum(c,sum.get("depositAmount"));
									System.out.println(" 4. " + iNetCommission);
									iDiscount    = M.addnum(iDiscount,sum.get("discountAmount"));
								} else {
									iCommission = M.addnum(iCommission,sum.get("commission"));
									iTravel     = M.addnum(iTravel,sum.get("travel"));
									iDeposit     = M.addnum(iDeposit,sum.get("depositAmount"));
									iTax        = M.addnum (iTax,sum.get("taxAmount"));																			
									iDiscount    = M.addnum(iDiscount,sum.get("discountAmount"));
									seizeTotal = M.addnum(seizeTotal,sum.get("seizeAmount"));
								}
								
								break;
						default:
								break;
					}
				}
				have1 = sum.next();
			}
			sum.close();
			dsubmit.close();
			sum = curSum;
			dsubmit = curDsubmit;
		}

		//universal
		ulsum.start(1);
		have = ulsum.equalGreat(pbranch+sdate);
		while(have){
			if(!pbranch.equals(ulsum.get("submitBranch"))){
				break;
			}
			if(sdate.compareTo(ulsum.get("submitDate")) > 0 || payDate.compareTo(ulsum.get("submitDate")) < 0 ){
			}else{

				if (ulsum.get("recordStatus").charAt(0) !='C')
				{

					switch(ulsum.get("typeOfPolicy").charAt(0)){
							case 'U':
									if (ulsum.get("reserve").charAt(0)=='C'){
										// A reserved U row folds all six amounts (premiums,
										// occupational extras and riders) into uReserveTotal.
										uReserveTotal = M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(uReserveTotal,ulsum.get("fyPremium")),ulsum.get("rwPremium"))
															,ulsum.get("fyOccExtra")),ulsum.get("rwOccExtra")),ulsum.get("fyRider")),ulsum.get("rwRider"));
									}
									else
									{
										if(ulsum.get("payStatus").charAt(0) == 'N'){
											uNewPrem = M.addnum(M.addnum(uNewPrem, ulsum.get("fyPremium")), ulsum.get("rwPremium"));
										} else {
											uFyPremium  = M.addnum(uFyPremium,ulsum.get("fyPremium"));  
											uRwPremium  = M.addnum(uRwPremium,ulsum.get("rwPremium"));
										}
										// Occupational extras and riders are totalled for every
										// non-reserved U row, whatever its payStatus.
										uFyFyOccExtra = M.addnum(uFyFyOccExtra,ulsum.get("fyOccExtra"));
										uFyRwOccExtra = M.addnum(uFyRwOccExtra,ulsum.get("rwOccExtra")); 
										uFyFyRider = M.addnum(uFyFyRider,ulsum.get("fyRider"));
										uFyRwRider = M.addnum(uFyRwRider,ulsum.get("rwRider"));
									}

									// Universal net-pay rows have no discount total; non-net-pay
									// rows feed commission, travel, deposit, tax and the shared
									// seizeTotal.
									if (isCaseNB_NetPay(ulsum.get("submitNo"))) {
										uNetCommission = 
										M.subnum(
										M.subnum(
										M.subnum(
										M.addnum(uNetCommission,ulsum.get("commission"))
											,ulsum.get("taxAmount")											
											),ulsum.get("seizeAmount")
											),ulsum.get("depositAmount")
											);
									} else {
										uCommission = M.addnum(uCommission,ulsum.get("commission"));
										uTravel     = M.addnum(uTravel,ulsum.get("travel"));
										uDeposit     = M.addnum(uDeposit,ulsum.get("depositAmount"));
										uTax        = M.addnum (uTax,ulsum.get("taxAmount"));									
										seizeTotal = M.addnum(seizeTotal,ulsum.get("seizeAmount"));
									}

								break;
							default:
								break;
					}
				}
			}
			have = ulsum.next();
		}

		// The universal year copy is read only when the years differ and Masic.fileStatus reports
		// more than 2. The saved handles are restored after the copy is closed.
		if(sdate.substring(0,4).compareTo (DateInfo.sysDate().substring(0, 4))!= 0){
			if (Masic.fileStatus("ulsummaryvoucher"+sdate.substring(2,4)+"@universal")>2){
				Mrecord curUlsum = ulsum;
				Mrecord curUldsubmit = uldsubmit;
				ulsum = CFile.opens ("ulsummaryvoucher"+sdate.substring(2,4)+"@universal");
				uldsubmit = CFile.opens ("uldsubmit"+sdate.substring(2,4)+"@universal");
				ulsum.start(1);
				boolean have1 = ulsum.equalGreat(pbranch+sdate);

				while(have1){
					if(!pbranch.equals(ulsum.get("submitBranch"))){
						break;
					}
					if(sdate.compareTo(ulsum.get("submitDate")) > 0 || payDate.compareTo(ulsum.get("submitDate")) < 0 ){
					}else{

						if (ulsum.get("recordStatus").charAt(0) !='C'){

							switch(ulsum.get("typeOfPolicy").charAt(0)){
									case 'U':
											if (ulsum.get("reserve").charAt(0)=='C'){
												uReserveTotal = M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(uReserveTotal,ulsum.get("fyPremium")),ulsum.get("rwPremium"))
																		,ulsum.get("fyOccExtra")),ulsum.get("rwOccExtra")),ulsum.get("fyRider")),ulsum.get("rwRider"));
											}
											else
											{
												if(ulsum.get("payStatus").charAt(0) == 'N'){
													uNewPrem = M.addnum(M.addnum(uNewPrem, ulsum.get("fyPremium")), ulsum.get("rwPremium"));
												} else {
													uFyPremium  = M.addnum(uFyPremium,ulsum.get("fyPremium"));  
													uRwPremium  = M.addnum(uRwPremium,ulsum.get("rwPremium"));
												}
												uFyFyOccExtra = M.addnum(uFyFyOccExtra,ulsum.get("fyOccExtra"));
												uFyRwOccExtra = M.addnum(uFyRwOccExtra,ulsum.get("rwOccExtra")); 
												uFyFyRider = M.addnum(uFyFyRider,ulsum.get("fyRider"));
												uFyRwRider = M.addnum(uFyRwRider,ulsum.get("rwRider"));
											}

											if (isCaseNB_NetPay(ulsum.get("submitNo"))) {
												uNetCommission = 
												M.subnum(
												M.subnum(
												M.subnum(
												M.addnum(uNetCommission,ulsum.get("commission"))
													,ulsum.get("taxAmount")											
													),ulsum.get("seizeAmount")
													),ulsum.get("depositAmount")
													);
											} else {
												uCommission = M.addnum(uCommission,ulsum.get("commission"));
												uTravel     = M.addnum(uTravel,ulsum.get("travel"));
												uDeposit     = M.addnum(uDeposit,ulsum.get("depositAmount"));
												uTax        = M.addnum (uTax,ulsum.get("taxAmount"));									
												seizeTotal = M.addnum(seizeTotal,ulsum.get("seizeAmount"));
											}

										break;
								default:
										break;
								}

							}
						}
						have1 = ulsum.next();
					}
				ulsum.close();
				uldsubmit.close();
				ulsum = curUlsum;
				uldsubmit = curUldsubmit;
			}
		}
		//ulip
		Mrecord ulCurSum = ulsum;
		ulsum = ulip_sum;
		
		ulsum.start(1);
		have = ulsum.equalGreat(pbranch+sdate);
		while(have){
			if(!pbranch.equals(ulsum.get("submitBranch"))){
				break;
			}
			if(sdate.compareTo(ulsum.get("submitDate")) > 0 || payDate.compareTo(ulsum.get("submitDate")) < 0 ){
			}else{

				// Unit-link rows use the same skip-not-stop date rule as universal, but they also
				// drop AEC sales-benefit records; only type L counts.
				if (ulsum.get("recordStatus").charAt(0) !='C'
					&& !RteAECPolicy.isDsmAECSalesBenefit(ulsum.get("submitNo"))){

					switch(ulsum.get("typeOfPolicy").charAt(0)){
							case 'L':

										if (ulsum.get("reserve").charAt(0)=='C')
										{
											lReserveTotal = M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(lReserveTotal,ulsum.get("fyPremium")),ulsum.get("rwPremium"))
																	,ulsum.get("fyOccExtra")),ulsum.get("rwOccExtra")),ulsum.get("fyRider")),ulsum.get("rwRider"));
										}
										else
										{
											// Type L has no payStatus split: every non-reserved
											// row feeds the first-year and renewal totals, which
											// are combined with riders and extras only when the
											// Vector is built.
											lFyPremium  = M.addnum(lFyPremium,ulsum.get("fyPremium"));
											lRwPremium  = M.addnum(lRwPremium,ulsum.get("rwPremium"));
											lFyFyOccExtra = M.addnum(lFyFyOccExtra,ulsum.get("fyOccExtra"));
											lFyRwOccExtra = M.addnum(lFyRwOccExtra,ulsum.get("rwOccExtra")); 
											lFyFyRider = M.addnum(lFyFyRider,ulsum.get("fyRider"));
											lFyRwRider = M.addnum(lFyRwRider,ulsum.get("rwRider"));
										}
										
										if (isCaseNB_NetPay(ulsum.get("submitNo"))) {
											lNetCommission = 
											M.subnum(
											M.subnum(
											M.subnum(
											M.addnum(lNetCommission,ulsum.get("commission"))
												,ulsum.get("taxAmount")											
												),ulsum.get("seizeAmount")
												),ulsum.get("depositAmount")
												);
										} else {
											lCommission = M.addnum(lCommission,ulsum.get("commission"));
											lTravel     = M.addnum(lTravel,ulsum.get("travel"));
											lDeposit     = M.addnum(lDeposit,ulsum.get("depositAmount"));
											lTax        = M.addnum (lTax,ulsum.get("taxAmount"));		
											seizeTotal  = M.addnum(seizeTotal,ulsum.get("seizeAmount"));
										} 
								
								break;
							
							default:
								break;
							}
						}
					}
					have = ulsum.next();
				}
		// ulsum is null here unless the unit-link year file below is opened, and is set back to
		// the universal handle afterwards.
		ulsum = null;
		if(sdate.substring(0,4).compareTo (DateInfo.sysDate().substring(0, 4))!= 0){
			if (Masic.fileStatus("ulipsummaryvoucher"+sdate.substring(2,4)+"@unitlink")>2){
				ulsum = CFile.opens ("ulipsummaryvoucher"+sdate.substring(2,4)+"@unitlink");
				ulsum.start(1);
				boolean have1 = ulsum.equalGreat(pbranch+sdate);

				while(have1){
					if(!pbranch.equals(ulsum.get("submitBranch"))){
						break;
					}
					if(sdate.compareTo(ulsum.get("submitDate")) > 0 || payDate.compareTo(ulsum.get("submitDate")) < 0 ){
					}else{

						if (ulsum.get("recordStatus").charAt(0) !='C'
							&& !RteAECPolicy.isDsmAECSalesBenefit(ulsum.get("submitNo"))){

							switch(ulsum.get("typeOfPolicy").charAt(0)){
									case 'L':
												if (ulsum.get("reserve").charAt(0)=='C')
												{
													lReserveTotal = M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(lReserveTotal,ulsum.get("fyPremium")),ulsum.get("rwPremium"))
																			,ulsum.get("fyOccExtra")),ulsum.get("rwOccExtra")),ulsum.get("fyRider")),ulsum.get("rwRider"));
												}
												else
												{
													lFyPremium  = M.addnum(lFyPremium,ulsum.get("fyPremium"));
													lRwPremium  = M.addnum(lRwPremium,ulsum.get("rwPremium"));
													lFyFyOccExtra = M.addnum(lFyFyOccExtra,ulsum.get("fyOccExtra"));
													lFyRwOccExtra = M.addnum(lFyRwOccExtra,ulsum.get("rwOccExtra")); 
													lFyFyRider = M.addnum(lFyFyRider,ulsum.get("fyRider"));
													lFyRwRider = M.addnum(lFyRwRider,ulsum.get("rwRider"));
												}
												
												if (isCaseNB_NetPay(ulsum.get("submitNo"))) {
													lNetCommission = 
													M.subnum(
													M.subnum(
													M.subnum(
													M.addnum(lNetCommission,ulsum.get("commission"))
														,ulsum.get("taxAmount")											
														),ulsum.get("seizeAmount")
														),ulsum.get("depositAmount")
														);
												} else {
													lCommission = M.addnum(lCommission,ulsum.get("commission"));
													lTravel     = M.addnum(lTravel,ulsum.get("travel"));
													lDeposit     = M.addnum(lDeposit,ulsum.get("depositAmount"));
													lTax        = M.addnum (lTax,ulsum.get("taxAmount"));		
													seizeTotal  = M.addnum(seizeTotal,ulsum.get("seizeAmount"));
												} 
										
										break;
									
									default:
										break;
									}
								}
							}
							have1 = ulsum.next();
						}
						ulsum.close();
						}
		}
		ulsum = ulCurSum;
		
		System.out.println(" -------- M-Pension ------- ");
		String psFyPremium = "0000000000";
		String psnewPrem = "0000000000";
		String psnextPrem = "0000000000";
		String pscom = "0000000000";
		String pstravel = "0000000000";
	
		// Sums every pension temp row. com and travel pass through notDecimal before being folded
		// in, so any fraction is dropped per row.
		for(boolean passed=aTempFile.first();passed;passed = aTempFile.next()){
			psnextPrem = M.addnum(psnextPrem,aTempFile.get("nextPrem"));
			psFyPremium	= M.addnum(psFyPremium,aTempFile.get("firstPrem"));
			psnewPrem = M.addnum(psnewPrem,aTempFile.get("newPrem"));
			pscom = M.addnum(pscom,notDecimal(aTempFile.get("com")));
			pstravel = M.addnum(pstravel,notDecimal(aTempFile.get("travel")));
			
			System.out.println("  psnextPrem = "+psnextPrem);
			System.out.println(" psfirstPrem = "+psFyPremium);
			System.out.println(" psnewPrem   = "+psnewPrem);
			System.out.println(" pscom       = "+pscom);
			System.out.println(" pstravel  \t = "+pstravel);
		}
				
			System.out.println(" psnewPrem_nbnetpay = "+psnewPrem_nbnetpay);
			System.out.println(" pscom_nbnetpay    = "+pscom_nbnetpay);

		System.out.println(" psnewPrem = "+psnewPrem);

			// Commission, travel and net-commission totals lose any fraction here; premiums,
			// deposits, taxes, discounts and reserves are left as accumulated.
			wCommission = notDecimal(wCommission);
			wTravel = notDecimal(wTravel);
			oCommission = notDecimal(oCommission);
			oTravel = notDecimal(oTravel);
			iCommission = notDecimal(iCommission);
			iTravel = notDecimal(iTravel);
			uCommission = notDecimal(uCommission);
			uTravel = notDecimal(uTravel);
			lCommission = notDecimal(lCommission);
			lTravel = notDecimal(lTravel);
			pscom = notDecimal(pscom);
			pstravel = notDecimal(pstravel);
			iNetCommission = notDecimal(iNetCommission);
			oNetCommission = notDecimal(oNetCommission);
			wNetCommission = notDecimal(wNetCommission);
			uNetCommission = notDecimal(uNetCommission);
			pscom_nbnetpay = notDecimal(pscom_nbnetpay);
			lNetCommission = notDecimal(lNetCommission);

			// The slot order is the contract with callers: 0-7 I/X, 8 spare, 9-16 O/Z, 17-20
			// spare, 21-28 W/Y, 29 spare, 30-36 U, 37-38 spare, 39-42 U extras and riders, 43-46
			// reserves for I, O, W and U, 47-51 pension, and 52 seize. Inserting or removing an
			// element shifts every later index.
			Vector<String> vec = new Vector<String>();
			vec.addElement(iNewPrem);	  	//0
			vec.addElement(iFyPremium);
			vec.addElement(iRwPremium);
			vec.addElement(iCommission);	  //3
			vec.addElement(iTravel);
			vec.addElement(iDeposit);
			vec.addElement(iTax);
			vec.addElement(iDiscount);	//7
			vec.addElement(extra08);	//8
			System.out.println(" onewPrem = "+oNewPrem);
			vec.addElement(oNewPrem);	  //9
			vec.addElement(oFyPremium);	//10
			vec.addElement(oRwPremium);
			vec.addElement(oCommission);//12
			vec.addElement(oTravel);
			vec.addElement(oDeposit);		//14
			vec.addElement(oTax);
			vec.addElement(oDiscount);	//16
			vec.addElement(extra17);	//17
			vec.addElement(extra18);
			vec.addElement(extra19);
			vec.addElement(extra20);	//20
			vec.addElement(wNewPrem);	//21
			vec.addElement(wFyPremium);
			vec.addElement(wRwPremium);
			vec.addElement(wCommission);//24
			vec.addElement(wTravel);
			vec.addElement(wDeposit);		//26
			vec.addElement(wTax);
			vec.addElement(wDiscount);	//28
			vec.addElement(extra29);	//29
			vec.addElement(uNewPrem);	//30
			vec.addElement(uFyPremium);
			vec.addElement(uRwPremium);
			vec.addElement(uCommission);//33
			vec.addElement(uTravel);
			vec.addElement(uDeposit);		//35
			vec.addElement(uTax);		//36
			vec.addElement(extra37);	//37
			vec.addElement(extra38);	//38
			vec.addElement(uFyFyOccExtra);	//39
			vec.addElement(uFyRwOccExtra);	
			vec.addElement(uFyFyRider);
			vec.addElement(uFyRwRider);			//42
			vec.addElement(iReserveTotal);//43
			vec.addElement(oReserveTotal);
			vec.addElement(wReserveTotal);
			vec.addElement(uReserveTotal);	//46
			vec.addElement(psnewPrem);	  //47
			vec.addElement(psFyPremium);	
			vec.addElement(psnextPrem);
			vec.addElement(pscom);
			vec.addElement(pstravel);	//51
			vec.addElement(seizeTotal);	//52

			// The L first-year and renewal slots each combine premium, rider and occupational
			// extra, unlike U, where these stay in separate slots.
			String lFyTotal = M.addnum(M.addnum(lFyPremium,lFyFyRider),lFyFyOccExtra);
			String lRwTotal = M.addnum(M.addnum(lRwPremium,lFyRwRider),lFyRwOccExtra);
			vec.addElement(lFyTotal);	//53
			vec.addElement(lRwTotal);

			vec.addElement(lCommission);//55
			vec.addElement(lTravel);
			vec.addElement(lDeposit);//57
			vec.addElement(lTax);	 //58
			vec.addElement(extra59);//59
			vec.addElement(extra60);//60
			vec.addElement(lReserveTotal);//61
			// Slots 62-67 are net commissions for I/X, O/Z, pension net-pay, W/Y, U and L, which
			// brings the Vector to 68 elements.
			vec.addElement(iNetCommission);			
			vec.addElement(oNetCommission);//63
			vec.addElement(pscom_nbnetpay);			
			vec.addElement(wNetCommission);//65
			vec.addElement(uNetCommission);
			vec.addElement(lNetCommission);	//67
			
			System.out.println(" ------ >>> vec.size() = "+vec.size());	
		

			return vec;
	}
	
	/**
	 * Decides whether a submit number was paid on payDate. Rows are read from the first key not
	 * below submitNo until submitNo changes. The first row whose sysDate equals the sysDate
	 * argument (sdate at every call here) and whose branch matches settles it: true only when its
	 * payDate matches. If neither dsubmit nor cdsubmit has such a row, the result is false.
	 */
	private boolean checkPWRP(String submitNo,String sysDate,String pbranch,String payDate){
		System.out.println("submit......................"+submitNo+"  "+sysDate+"  "+payDate+"  "+pbranch);
		boolean found = dsubmit.equalGreat(submitNo);
		while (found){
			if (!submitNo.equals(dsubmit.get("submitNo")))
				break;
			if(sysDate.compareTo(dsubmit.get("sysDate"))==0 && pbranch.compareTo(dsubmit.get("submitBranch"))==0){
				if (payDate.compareTo(dsubmit.get("payDate"))==0){
					return true;
				}
				return false;
			}
			found = dsubmit.next();
		}

		// The cancelled-detail file is consulted only when dsubmit has no row for that date and
		// branch.
		found = cdsubmit.equalGreat(submitNo);
		while (found){
			if (!submitNo.equals(cdsubmit.get("submitNo")))
				break;
			if(sysDate.compareTo(cdsubmit.get("sysDate"))==0 && pbranch.compareTo(cdsubmit.get("submitBranch"))==0){
				if (payDate.compareTo(cdsubmit.get("payDate"))==0){
					return true;
				}
				return false;
			}
			found = cdsubmit.next();
		}

		return false;
	}
	
			
	/**
	 * Totals new-pension detail rows for one submit number from whichever dsubmit is current,
	 * returning seven strings. Slot 0 holds premiums with premiumFlag 2, slot 1 those with
	 * premiumFlag 1, slot 2 those with payStatus N, and slots 3 and 4 saleBenefit for benefitType
	 * C and T. Slots 5 and 6 stay 0. Rows whose plan PlanType.isNewPension rejects are only
	 * printed.
	 */
	public String[] getPensionData(String submitNo)
	{
		String [] sums = {"0","0","0","0","0","0","0"};
		
		for (boolean b=dsubmit.equalGreat(submitNo);
		   b && submitNo.equals(dsubmit.get("submitNo"));
		   b=dsubmit.next()) {
			if (PlanType.isNewPension(dsubmit.get("planCode")))
			{
				// Rows with originalStatus B add no premium, but they can still add sale benefit
				// below.
				if (dsubmit.get("originalStatus").charAt(0)!='B'){
					if (dsubmit.get("payStatus").charAt(0)=='N'){
						sums[2] = M.addnum(sums[2],dsubmit.get("premium"));
					}
					else{
						if (dsubmit.get("premiumFlag").charAt(0)=='1') {
							sums[1] = M.addnum(sums[1],dsubmit.get("premium"));
						}
						else if (dsubmit.get("premiumFlag").charAt(0)=='2') {
							sums[0] = M.addnum(sums[0],dsubmit.get("premium"));
						}
					} 
				}
				// Sale benefit counts only when currentStatus is P, whatever the originalStatus.
				if (dsubmit.get("currentStatus").charAt(0)=='P') {
					if (dsubmit.get("benefitType").charAt(0)=='C') {
						sums[3] = M.addnum(sums[3],dsubmit.get("saleBenefit"),2);
					} else if (dsubmit.get("benefitType").charAt(0)=='T') {
						sums[4] = M.addnum(sums[4],dsubmit.get("saleBenefit"),2);
					}					
				}
			}
			else
			{
				System.out.println(" -------- >>> insure.PlanType.isNewpension :"+dsubmit.get("planCode"));
			}
		}
		System.out.println("in pension == "+submitNo+"------"+sums[4]);
		return sums;
	}


	
	/**
	 * Net amount for the current unit-link sum row. Both premiums, riders and occupational extras
	 * go through M.addnum, commission and travel through M.subnum, and deposit and tax through
	 * M.addnum; notDecimal then cuts the result to its integer part.
	 */
	private String calUnitlinkNetMoney() {
		return notDecimal(M.addnum(M.addnum(M.subnum(M.subnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(sum.get("fyPremium"), sum.get("rwPremium")), sum.get("fyRider")), sum.get("rwRider")), sum.get("fyOccExtra")), sum.get("rwOccExtra")), sum.get("commission") , 2) ,sum.get("travel") ,  2),sum.get("depositAmount"),  2), sum.get("taxAmount") , 2));		
	}
	
	/**
	 * Reads the row sum is on. Unlike the universal and unit-link versions, it has no rider or
	 * extra terms but does include discountAmount.
	 */
	private String calNetMoney() {	
		//premium - commission - travel - discount + deposit + tax
		return notDecimal(M.addnum(M.addnum(M.subnum(M.subnum(M.subnum(M.addnum(sum.get("fyPremium"), sum.get("rwPremium")), sum.get("commission") , 2) ,sum.get("travel") ,  2),sum.get("discountAmount"),  2),sum.get("depositAmount"), 2), sum.get("taxAmount") , 2));	
	}

	/**
	 * Same expression as calUnitlinkNetMoney, used for universal rows.
	 */
	private String calUlNetMoney() {
		return notDecimal(M.addnum(M.addnum(M.subnum(M.subnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(sum.get("fyPremium"), sum.get("rwPremium")), sum.get("fyRider")), sum.get("rwRider")), sum.get("fyOccExtra")), sum.get("rwOccExtra")), sum.get("commission") , 2) ,sum.get("travel") ,  2),sum.get("depositAmount"),  2), sum.get("taxAmount") , 2));	
	}
			
	/**
	 * Drops the fractional part of a money string by cutting at the first dot, without rounding.
	 * For example, " 1234.99 " is trimmed to 1234.99 and becomes 1234, and 500, with no dot, is
	 * returned as 500.
	 */
	private String notDecimal(String money){
		System.out.println(" notDecimal : "+money);

		String zeroMoney = money.trim();

		System.out.println(" AnotDecimal : "+zeroMoney);

		// Blank or empty input gives 0.
		if (zeroMoney.trim().length() == 0)
			zeroMoney="0";
		else {
			// A value that M.cmps reports equal to .00 returns 0; the cut below would otherwise
			// leave an empty string for ".00".
			if(M.cmps(zeroMoney,".00")==0)
				return "0";

			int dotindex = zeroMoney.indexOf(".");
			if (dotindex<0)
				return zeroMoney;

			return zeroMoney.substring(0,dotindex);
		}
		return zeroMoney;
	}


	/**
	 * A submit number counts as a net-pay new case when acnewcase has a record with exactly that
	 * key, under the start choice made in the constructor.
	 */
	private boolean isCaseNB_NetPay (String check) {
		if (acnewcase.equal(check)) {
		System.out.println(" isCaseNB_NetPay : "+check);
		return true;
		} else {
		return false;
		}
	}


}
