/*
 * Looks up submitted sales transactions and returns them as vectors of fixed-layout record bytes
 * for display or printing, in one of three modes chosen by the first parameter element. result
 * dispatches to doSearchBySubmitNo, doSearchByPolicyNo or doSearchNBByPolicyNo. The policy search
 * either hands a single match to doSearchBySubmitNo or returns a list to choose from. The
 * submit-number search walks a summary voucher file and its detail submission file, and for each
 * detail row calls the rider, credit and cheque helpers, which append to Vectors it owns and read
 * cursors it opens and later closes. The new-business search copies a policy's rows into a
 * temporary keyed file, then derives summary statuses and per-month premium and benefit totals
 * from it. The class holds no mutable fields, so data moves only through parameters, returned
 * Vectors, open files and temporary files.
 */
package rte.bl.branch.submit;

import insure.PlanSpec;
import insure.PlanType;
import insure.RiderSpec;
import insure.TLPlan;

import java.util.Vector;

import layout.branch.Rchequedsinfo;
import layout.branch.Rcreditdsinfo;
import layout.branch.Rdsinfo;
import layout.branch.Rrdcoms;
import layout.branch.Rsalesubmit;
import layout.branch.Rsumdsinfo;
import layout.branch.Rsummaryvoucher;
import layout.branch.Rulsumdsinfo;
import layout.master.Rname;
import layout.receipt.Rrprider;
import layout.universal.Rtmpname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.newcase.PublicNC;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * The class holds only final constants, so the search methods share nothing between calls except
 * what they pass to each other as parameters.
 */
public class BlRteSearchSubmitMonitor extends Mrte {
	/**
	 * Mode codes compared with value[0] in both paramOK and result; a new mode needs a case in
	 * each switch.
	 */
	final int equalBySubmitNo = 1, equalByPolicyNo = 2, equalNBByPolicyNo= 3;
	/**
	 * Threshold on the number of detail rows: above it doSearchBySubmitNo returns a temporary file
	 * name instead of the row vector itself.
	 */
	final int maxsize = 5;

/**
 * Validates the parameter array by mode, checking it against the size that mode reads: 3 for
 * submit number (mode, submitNo, submitDate), 4 for policy number (mode, tempPolicyNo, payPeriod,
 * salesID) and 2 for new business (mode, tempPolicyNo).
 */
public boolean paramOK(Object obj) {

	Object value[] = (Object[])obj;
	int iswitch = ((Integer)value[0]).intValue();
	switch (iswitch) {
		case equalBySubmitNo: // search By submitNo 
			return CheckParam.checkObjectArray(obj, 3);		
		case equalByPolicyNo: // search By policyNo value  = size 4
			return CheckParam.checkObjectArray(obj, 4);		
		case equalNBByPolicyNo: // search NB By policyNo value  = size 2
			return CheckParam.checkObjectArray(obj, 2);		
		}
	// An unknown mode code is rejected here, so result is only reached with one of the three
	// codes.
	return false;
}

/**
 * Runs the new-business search locally with the policy number from the first command-line
 * argument, calling result directly without paramOK.
 */
public static void main(String[] args) throws Exception{
	PublicRte.setRemote(false);
	BlRteSearchSubmitMonitor bl = new BlRteSearchSubmitMonitor();
	Object[] param = new Object[3];
	param[0] = new Integer(3);
	param[1] = args[0];
	bl.result(param);
}

/**
 * Casts the parameter elements to String by position and returns the chosen search's vector; an
 * unknown mode falls through and returns an empty Vector.
 */
public Object result(Object objSubmit) throws Exception {
	Vector v = new Vector();
	Object value[] = (Object[])objSubmit;
	switch (((Integer)value[0]).intValue()) {
		case equalBySubmitNo: //search by submitNo and submitDate
			v = doSearchBySubmitNo((String)value[1],(String)value[2]);	
			break;		
		case equalByPolicyNo: // search by tempPolicyNo and by payPeriod 
			v = doSearchByPolicyNo((String)value[1],(String)value[2],(String)value[3]);	
			break;		
		case equalNBByPolicyNo: // search by tempPolicyNo for new business case
			v = doSearchNBByPolicyNo((String)value[1]);	
			break;		
	}
	return v;	
}


//===============for SearchBy submit No and submitDate ======================

public Vector doSearchBySubmitNo(String submitNo,String submitDate) throws Exception {	 //submitNo 12 | submitDate 8 
	// Finds a submission by its 12-character submit number and builds a positional result: element
	// 0 is the detail rows (or a temp file name), then rider lines, credit and cheque rows,
	// summary rows, sales record bytes, remarks, the bank fee pair and, when any detail row was
	// read, the insured-name temp file name. An unknown submit number throws AppException with
	// InvalidSubmitNo.
	System.out.println("STEP 1. Begin ......SearchRteSubmit");
	
	// Running bank fee total and count, built up by 30 and by one for each detail row that
	// qualifies; three qualifying rows give a total of 90 and a count of 3.
	String totalBankFee = "000";
	String bankfeeTotal = "000";
	
	
	// v is the result, v2 collects rider lines, vsv summary rows, vc credit and cheque rows, vp
	// the payment IDs already fetched so each is read once, vrmk remark lines and vno policy
	// triples used for insured names.
	Vector v = new Vector();
	Vector v2 = new Vector();
	Vector vsv = new Vector();
	Vector vc = new Vector();
	Vector vp = new Vector();
	Vector vrmk = new Vector();
	Vector vno = new Vector();
	
	boolean con = false;
	
	System.out.println("STEP 1.1 submitNo : "+submitNo);
	// Characters 3 and 4 of the submit number hold its year. When M.itis reports them as
	// '0'-filled, the year is taken from characters 2 and 3 of submitDate instead, and every later
	// scan also filters rows by date.
	String yyno = submitNo.substring(3,5);
	System.out.println("STEP 2. yyno.. = "+yyno);
	
	String submitYY = yyno ;
	if (M.itis(yyno,'0'))
		submitYY = submitDate.substring(2, 4);                 
	
	System.out.println("STEP 3. submitYY... = "+submitYY);
	
	String sysDate = DateInfo.sysDate();
	// The server year decides whether the submission may sit in a year-suffixed file instead of
	// the current one.
	String sysYY = sysDate.substring(2, 4);                 //year that system server

	boolean result = false;
	boolean ul = false;

	// The current-year branch summary file is searched first; its cursor stays open and is reused
	// or replaced by the later lookups.
	Mrecord sv = CFile.opens("summaryvoucher@cbranch");
	STGfound : {
		// Submit numbers not 12 characters long skip the branch files and go straight to the
		// universal life search below.
		if(submitNo.length()==12) {
			System.out.println("SearchRteSubmit......"+submitNo+" "+submitDate);
			CHAKcon1: {
				// great is followed by an equality check, so the match is accepted only when the
				// cursor lands on this submit number. For a '0' year the cursor then moves through
				// rows with the same number until one has the given submitDate; running out leaves
				// result false.
				if(sv.great(submitNo) && sv.get("submitNo").compareTo(submitNo)==0) {
					// a submitNo without year must also match the submitDate
					while(M.itis(yyno,'0') && sv.get("submitDate").compareTo(submitDate)!=0) {
						if (!sv.next() || sv.get("submitNo").compareTo(submitNo)!=0) {
							break CHAKcon1;
						}
					}
					result = true;
				}
			}
			// Only when the current file misses and the submission's year differs from the server
			// year is the year-suffixed summary file tried, e.g. summaryvoucher plus the two-digit
			// year.
			if (result ==false && sysYY.compareTo(submitYY)!=0) {
				sv.close();
				sv = CFile.opens("summaryvoucher"+submitYY+"@cbranch");
				if(sv!=null && sv.great(submitNo) && sv.get("submitNo").compareTo(submitNo)==0) {
					while(M.itis(yyno,'0') && sv.get("submitDate").compareTo(submitDate)!=0) {
						if (!sv.next() || sv.get("submitNo").compareTo(submitNo)!=0)
							break STGfound;
					}
					System.out.println("Bysubmitno.."+sv.get("recordStatus")+" "+sv.get("submitNo"));
					result = true;
				}
			}
		}
	}

	//=======================================================================================================
	// for universal life ====================================================================================
	//=======================================================================================================
	
	System.out.println("Now SearchRteSubmit....submitYYY  "+submitYY);

	// ul is fixed here: a submission not found in the branch files is treated as universal life
	// for the rest of the method, because the universal file is the last place searched.
	ul = !result;
	System.out.println(" Now Universal Life Search : ul"+ul+" "+result);
	BranchSearch :{
		if (result == false) {
			if (sv != null)
				sv.close();
			// Same match rules as the branch search, applied to the universal life summary file.
			sv = CFile.opens("ulsummaryvoucher@universal");
			if(sv.great(submitNo) && sv.get("submitNo").compareTo(submitNo)==0) {
				while(M.itis(yyno,'0') && sv.get("submitDate").compareTo(submitDate)!=0) {
					if (!sv.next() || sv.get("submitNo").compareTo(submitNo)!=0) {
						break BranchSearch;
					}
				}
				result = true;
			}
		}
	}
	
	// All three summary lookups failed, so there is nothing to build.
	if(result == false) {
		throw new AppException(BranchMsg.InvalidSubmitNo);
	}
	System.out.println(" Eoo -> ul sv.submitNo : sv.get(submitNo) = "+sv.get("submitNo")+" "+submitNo+" noPrinted : "+sv.get("noPrinted"));
	
	Mrecord rp = null;
	Mrecord nba = null;
	
	Mrecord nbr = null;
	Mrecord nbi = null;
	Mrecord fiss = null;
	Mrecord polm = null;
	Mrecord ds = null;
	Mrecord dsDet = null;
	Mrecord cds = null;

	// tempPolicyNo holds the matched summary row's submitDate. It serves as the date filter for
	// '0' years, as the year source for the dsubmit year file, and as the date passed to the sales
	// detail lookup.
	String tempPolicyNo = sv.get("submitDate");

	System.out.println(" ul :  universal Life ");
	// Universal life reads its own detail, detail-breakdown and policy files; the branch path
	// reads receipt riders and the ordinary master instead, so rp stays null and dsDet stays null
	// on one path each.
	if (ul) {
		ds = CFile.opens("uldsubmit@universal");
		dsDet =  CFile.opens("uldetdsubmit@universal");
		polm =  CFile.opens("universallife@universal");
	}
	else {
		ds = CFile.opens("dsubmit@cbranch");
		rp = CFile.opens("rprider@receipt");
		polm = CFile.opens("ordmast@mstpolicy");
	}
	
	// New-business, remark, rider, insured and first-issue files are opened for both paths and
	// handed to the rider helpers as open cursors.
	nba = CFile.opens("nbapplication@cbranch");
	Mrecord remark = CFile.opens("submitremark@cbranch");
	nbr = CFile.opens("nbrider@cbranch");
	nbi = CFile.opens("nbinsured@cbranch");
	fiss = CFile.opens("firstissue@mstpolicy");
	
	// First character 'C' marks a cancelled submission and routes the detail lookup to the cancel
	// files.
	String submitTxn = sv.get("recordStatus"); // for cancel check
	String ssalesID = sv.get("superSalesID");
	String salesID = sv.get("salesID");
	
	// temp data file
	Rsumdsinfo rsum = new Rsumdsinfo();
	Rulsumdsinfo rulsrecord = new Rulsumdsinfo();
	String [] fName = null;
	System.out.println(" TEST...RTE ul :  " + ul);
	// The field list comes from the universal or branch summary layout, but the copy target is
	// always an Rsumdsinfo record, so fields are copied by name.
	if(ul) {
			fName =rulsrecord.layout().fieldName();
	}
	else {
			fName =rsum.layout().fieldName();
	}
	con = result; // for universal 
	System.out.println(" --- >>> ccccccon : "+con);
	// Copies every summary row sharing this submit number into vsv; with a '0' year only rows
	// whose submitDate equals the matched date are kept.
	while(con) {
		if(!M.itis(yyno,'0') || //except 00
			M.itis(yyno,'0') && 
			sv.get("submitDate").compareTo(tempPolicyNo) == 0 ) {
				Record rsr =rsum.copy();
				for(int ij = 0 ; ij < fName.length; ij++) {
					System.out.println("Now loop for SearchRteSubmit....submitYYY  "+submitYY+" "+ij);
					// Rider and occupational-extra amounts are folded into fyPremium and
					// rwPremium. The sum holds only if fyPremium and rwPremium come before these
					// fields in the layout, since the plain copy in the else branch overwrites
					// them.
					if (fName[ij].equals("fyRider") || fName[ij].equals("fyOccExtra")) {
						rsr.set("fyPremium" ,M.addnum(rsr.get("fyPremium"), sv.get(fName[ij])));
					}
					else if (fName[ij].equals("rwRider") || fName[ij].equals("rwOccExtra")) {
						rsr.set("rwPremium" ,M.addnum(rsr.get("rwPremium"), sv.get(fName[ij])));
					}
					else {
						// Universal life rows report a zero discount; branch rows copy theirs.
						if(fName[ij].equals("discountAmount") ){
							if (ul)
								rsr.set(fName[ij], "00000000");
							else 
								rsr.set(fName[ij], sv.get(fName[ij]));
						}
						if(!fName[ij].equals("discountAmount") ){
							rsr.set(fName[ij] ,sv.get(fName[ij]));
						}
					}
					System.out.println(" rec.get(noPrinted) : "+rsr.get("noPrinted"));
				}
				vsv.addElement(rsr.getBytes());
		}
		// The loop ends at end of file or at the first row with a different submit number, relying
		// on rows with one submit number being contiguous in key order.
		if(sv.next()!= true) {
			con = false;
			break;
		}
		else { 
			if(sv.get("submitNo").compareTo(submitNo) != 0) {
				break;
			}
		}
	}
	
	System.out.println(" 24KEM :"+submitTxn+" vsv.size() = "+vsv.size());
	
	// For a cancelled submission the detail cursor ds is replaced by the cancel file, and for
	// universal life the breakdown cursor too, so the scans below read cancelled rows.
	if(submitTxn.charAt(0) == 'C') { // CANCEL
		System.out.println(" ul : "+ul);
		if (ul) {
			cds = CFile.opens("ulcdsubmit@universal");
			dsDet.close();
			dsDet =  CFile.opens("ulcdetdsubmit@universal");
		}
		else
			cds = CFile.opens("cdsubmit@cbranch");
		ds.close();
		ds = cds;
	}
	else {	// NOT CANCEL 
		System.out.println(" 540520 AHA : con :"+ (!ds.great(submitNo) || ds.get("submitNo").compareTo(submitNo) != 0));
		// When the current detail file lacks the submit number, the file for the year in the
		// matched submitDate is opened instead.
		if(!ds.great(submitNo) || 	// submitNo dup
				ds.get("submitNo").compareTo(submitNo) != 0) { 
				ds.close();
				ds = CFile.opens("dsubmit"+tempPolicyNo.substring(2, 4)+"@cbranch");
				// sysYY is overwritten with that year so the year-file pass further down is
				// skipped when that year equals the submission's year.
				sysYY = tempPolicyNo.substring(2, 4); 
				System.out.println(" dsDummy.get(submitNo) :"+ds.get("submitNo"));
		}
	}
	// Tracks the last receipt number and pay period sent to the rider helpers, so consecutive
	// detail rows for the same receipt and period add rider lines once.
	String rpNox = "000000000000";
	String payPeriod = "000000";
	Vector vds = new Vector();
	Rdsinfo rdsinfo = new Rdsinfo();
	Record rdsinfoR = null;
	Record rsr2 = null;

	System.out.println(" AJA : submitLinker of submitNo. " + ds.get("submitNo")+" "+ds.get("submitLinker"));
	// great followed by an equality check positions ds on the first detail row of this submit
	// number; no such row throws InvalidSubmitNo.
	con = (ds.great(submitNo) && ds.get("submitNo").compareTo(submitNo) == 0);
	System.out.println(" submitNo : "+submitNo + " con :"+con);
	// rsr2 keeps the first detail row and later supplies the sales IDs, deny flag, statuses and
	// submit number for remarks and the bank fee text.
	if(con) {
		// first summary line ...
		rsr2 = ds.copy();
		System.out.println("@@@ dsDummy.submitNo :"+ds.get("submitNo")+":"+submitNo);
		
		while ( con ) {

			// data file 
			if(!M.itis(yyno,'0') || //except 00
				M.itis(yyno,'0') && 
				ds.get("sysDate").compareTo(tempPolicyNo) == 0 ) {
					rdsinfoR = rdsinfo.copy();
					String [] fName3 =rdsinfo.layout().fieldName();
					for (int ii= 0; ii < fName3.length; ii ++){
						// Branch rows take their sale benefit and benefit type from the file;
						// universal rows leave them unset here and blank them further down.
						if(!ul && (fName3[ii].compareTo("saleBenefit")  == 0 ||
							fName3[ii].compareTo("benefitType")  == 0) ) {
							rdsinfoR.set(fName3[ii],ds.get(fName3[ii]));
						}
						System.out.println("BlRteSearchSubmitN ====> 222222222..");
						// bankfeeCode is never copied because it is recomputed below; for
						// universal life the filler field carries the licenseOK value instead of
						// the file's filler.
						if(fName3[ii].compareTo("bankfeeCode")  != 0 		&& 
						   fName3[ii].compareTo("saleBenefit")  != 0 		&& 
						   fName3[ii].compareTo("benefitType")  != 0 ) {
							if (fName3[ii].compareTo("filler") == 0) {
								if(!ul)
									rdsinfoR.set(fName3[ii],ds.get(fName3[ii]));
								else 
									rdsinfoR.set(fName3[ii],ds.get("licenseOK"));
							}
							else {
								rdsinfoR.set(fName3[ii],ds.get(fName3[ii]));
							}
						}
					}
					System.out.println("BlRteSearchSubmitN ====> 222222222333..");
					// Linker Check
					if(rdsinfoR.get("originalStatus").charAt(0) != 'B' &&  		   
					   rdsinfoR.get("currentStatus").charAt(0) == 'P' &&  	//| currentStatus = P					   
					   (M.cmps(rdsinfoR.get("saleBenefit"),"0") == 0      ||  //| SaleBenefit = 0 or Linker != 0
					   !M.itis(rdsinfoR.get("submitLinker"),'0'))) {
						   	// A row not originally 'B' that is pending 'P' is shown as 'B' when
						   	// its sale benefit is zero or it has a non-zero submit linker.
						   	rdsinfoR.set("currentStatus","B");
					}
					System.out.println("BlRteSearchSubmitN ====> 222222222444444..");
					
					// The fee flag defaults to 'N' and becomes 'Y' only for an 'O' policy paid by
					// mode '0' in a pay period starting "01" with payment type '9'; each such row
					// adds 30 to the fee total.
					rdsinfoR.set("bankfeeCode","N");
					if(rdsinfoR.get("typeOfPolicy").charAt(0) == 'O' && 
					   ds.get("mode").charAt(0) == '0' 	&& 			   //Credit Card = 0
						M.match(2,rdsinfoR.get("payPeriod"), 0,"01",0) &&
						rdsinfoR.get("paymentType").charAt(0) == '9') {
						totalBankFee = M.addnum(totalBankFee, "30");
						bankfeeTotal = M.inc(bankfeeTotal);
						rdsinfoR.set("bankfeeCode","Y");
					}
					System.out.println("BlRteSearchSubmitN ====> 222222222555555..");
					// Take out comission for Universal
					if(ul) {
						// Universal life rows carry no commission in the detail output, so benefit
						// amount and type are blanked after the copy.
						rdsinfoR.set("saleBenefit", "00000000.00");
						rdsinfoR.set("benefitType", " ");
					}
					System.out.println("BlRteSearchSubmitN ====> 222222222666666..");
					System.out.println("@@@ dsDummy.submitNo :"+ds.get("submitNo")+":"+submitNo);
					// Each kept detail row is stored as raw bytes in Rdsinfo layout; vno gets its
					// policy number, policy type and submit number for the insured-name lookup.
					vds.addElement(rdsinfoR.getBytes());				 //detail record 
					System.out.println("bug _rpNox. "+rpNox+" -- "+ds.get("rpNo")+" payPeriod :"+ds.get("payPeriod" ));
					vno.add( new String[]
						{ 	rdsinfoR.get("tempPolicyNo"),
							rdsinfoR.get("typeOfPolicy"),
							rdsinfoR.get("submitNo")
							});
					// Rider lines are fetched when the receipt number changes or, for the same
					// receipt, when the trimmed pay period differs from the last one stored.
					if (rpNox.compareTo(ds.get("rpNo")) != 0 || 
					    (rpNox.compareTo(ds.get("rpNo")) == 0 && 
					      payPeriod.compareTo(ds.get("payPeriod").trim()) != 0)) { 
						System.out.println(" ul : "+ul);
						if (ul) {
							getULRiderReceipt(nba,nbi,nbr,fiss,polm,dsDet,v2,ds,submitTxn);
						}
						else {
							getRiderReceipt(nba,nbi,nbr,fiss,polm,rp,v2,ds,submitTxn);
						}	
						rpNox = ds.get("rpNo");
						payPeriod = ds.get("payPeriod");
					}	
					// Payment details are skipped for rows originally 'B' with a payment type
					// other than '7'; otherwise they are fetched once per payment ID, since vp
					// lists IDs already read.
					result = false;							
					if (ds.get("originalStatus").charAt(0) == 'B' && 
						ds.get("paymentType").charAt(0) != '7') {
						result = true;
					}
					if (result == false) {
						for (int ii = 0; ii < vp.size(); ii++){
							String str = (String)vp.elementAt(ii);
							if (ds.get("paymentID").compareTo(str) == 0) {
								result = true;
								break;	
							}
						}
						if (result == false) {
							System.out.println("VaroBug4...before getCreditInfo vcredit.size() : "+vc.size());
							// getCreditInfo appends the payment rows to vc and records the payment
							// IDs in vp, which keeps the next rows with the same ID from reading
							// them again.
							getCreditInfo(vc,vp,ds.get("submitBranch"),	
										  ds.get("sysDate"),ds.get("paymentID"),
										  ds.get("paymentType"),ds.get("originalStatus"));
						}
						System.out.println("VaroBug5...after getCreditInfo vcredit.size() : "+vc.size());
					}
			}	
			System.out.println("before con dsDummy.submitNo :"+ds.get("submitNo")+":"+submitNo);
			// Advances to the next detail row and stops at end of file or at a different submit
			// number.
			con = (ds.next() && ds.get("submitNo").compareTo(submitNo) == 0);
			System.out.println("VaroBug10............ before loop : "+con);
		}
		// temporary file
		System.out.println("SearchRteSubmitdsubmitYYYYY....vds.size()..."+ vds.size()+" "+sysYY+" "+submitYY);
		Mrecord dsubmitYY = null;
		// A second pass reads the dsubmit file for the submission's own year, for branch
		// submissions that are not cancelled and whose year differs from sysYY, adding its rows to
		// the same vectors.
		if(submitTxn.charAt(0) != 'C' && ! ul && sysYY.compareTo(submitYY) != 0) {
			dsubmitYY = CFile.opens("dsubmit"+submitYY+"@cbranch");
			con = dsubmitYY.great(submitNo) && dsubmitYY.get("submitNo").compareTo(submitNo) == 0;
			if(con) {
				// rsr2 is replaced by the first row of the year file when it holds the submit
				// number.
				rsr2 = dsubmitYY.copy();
			}	
			while(con) {
				if(!M.itis(yyno,'0') || //except 00
					M.itis(yyno,'0') && 
					dsubmitYY.get("sysDate").compareTo(tempPolicyNo) == 0 ) {
						rdsinfoR = rdsinfo.copy();
						String [] fName3 =rdsinfo.layout().fieldName();
						for (int ii= 0; ii < fName3.length; ii ++){
							// Here every field except bankfeeCode is copied, including sale
							// benefit and benefit type.
							if(fName3[ii].compareTo("bankfeeCode") != 0) {
								rdsinfoR.set(fName3[ii],dsubmitYY.get(fName3[ii]));
							}
						}
						// Linker Check
						if(rdsinfoR.get("originalStatus").charAt(0) != 'B' && 
						   rdsinfoR.get("currentStatus").charAt(0) == 'P' && 		
						   (M.cmps(rdsinfoR.get("saleBenefit"),"0") == 0      ||
						   !M.itis(rdsinfoR.get("submitLinker"),'0'))) {
						   	// Same linker rule as the first pass: pending rows not originally 'B'
						   	// with zero benefit or a non-zero linker become 'B'.
						   	rdsinfoR.set("currentStatus","B");
						}
						rdsinfoR.set("bankfeeCode","N");
						if(rdsinfoR.get("typeOfPolicy").charAt(0) == 'O' && 
						   dsubmitYY.get("mode").charAt(0) == '0' && 			   //Credit Card = 0
							M.match(2,rdsinfoR.get("payPeriod"), 0,"01",0) &&
							rdsinfoR.get("paymentType").charAt(0) == '9') {
							totalBankFee = M.addnum(totalBankFee, "30");
							bankfeeTotal = M.inc(bankfeeTotal);
							rdsinfoR.set("bankfeeCode","Y");
						}
						vds.addElement(rdsinfoR.getBytes());
						System.out.println(" 540524_tempPolicyNo.:"+rdsinfoR.get("tempPolicyNo"));
						vno.add( new String[]  
							{	rdsinfoR.get("tempPolicyNo"),
								rdsinfoR.get("typeOfPolicy"),
								rdsinfoR.get("submitNo")
								});
						if(ul) {
							getULRiderReceipt(nba,nbi,nbr,fiss,polm,dsDet,v2,dsubmitYY,submitTxn);
						}
						else {
						 	// In this pass rider lines are fetched for every row, without the
						 	// receipt and pay period check of the first pass.
						 	getRiderReceipt(nba,nbi,nbr,fiss,polm,rp,v2,dsubmitYY,submitTxn);
						}
						result = false;
						if(dsubmitYY.get("originalStatus").charAt(0) == 'B' && dsubmitYY.get("paymentType").charAt(0) != '7') {
							result = true;
						}
						if (result == false) {
							for (int ii = 0; ii < vp.size(); ii++){
								String str = (String)vp.elementAt(ii);
								if (dsubmitYY.get("paymentID").compareTo(str) == 0) {
									result = true;
									break;	
								}
							}			
							if (result == false) {
								getCreditInfo(vc,vp,dsubmitYY.get("submitBranch"),
											  dsubmitYY.get("sysDate"),dsubmitYY.get("paymentID"),
											  dsubmitYY.get("paymentType"),dsubmitYY.get("originalStatus"));
							}
						}
				}
				con = ( dsubmitYY.next() && dsubmitYY.get("submitNo").compareTo(submitNo) == 0);
			}
			dsubmitYY.close();
		}
		System.out.println(" 540318_msds.fileSize() : tempPolicyNo : "+rdsinfoR.get("tempPolicyNo")+" payPreiod :"+rdsinfoR.get("payPeriod"));
	}
	else
		throw new AppException(BranchMsg.InvalidSubmitNo);
	System.out.println("vds.size() : "+vds.size());
	
	// More than maxsize rows (more than 5) are written to a temporary file keyed by policy type,
	// policy number and pay period, and only its name is returned; otherwise the row vector itself
	// becomes element 0.
	if (vds.size() > maxsize ) {                           
		System.out.println("bingo..............1");
		TempMasicFile mfile = new TempMasicFile("rptbranch",rdsinfo.layout());
		mfile.keyField(true, true, new String[]
		{"typeOfPolicy","tempPolicyNo","payPeriod"});
		mfile.buildTemp();
		System.out.println("bingo..............2");
		for(int j = 0 ; j <vds.size();j++) {
			Record rs = rdsinfo.copy();
			rs.putBytes((byte[])vds.elementAt(j));
			mfile.insert(rs);
		}
		System.out.println("bingo..............3 :"+mfile.fileSize());
		mfile.close();
		v.addElement(mfile.name());		// Data File Name
	}
	else
		v.addElement(vds); 				// If count less than maxsize
	// Remarks are read for rsr2's submit number from the submitremark cursor, which is closed
	// right after.
	System.out.println(" Mila,,,,,VaroBySubmitNo vCredit.size() :Mila "+vc.size()+" dsx=A"+rsr2+"A"+remark+"A"+vrmk.size());
	/* Remark                  */
	getRemark(remark, vrmk,rsr2.get("submitNo"));
	System.out.println( "Start End ..eeeee....SearchRteSubmit..paymentTYpe.." + rsr2.get("paymentType")+" "+sv);
	
	/*close*/
	sv.close();												//summaryvoucher
	// The cursor fields opened above are closed here, with rp and dsDet checked for null because
	// each belongs to one path only.
	ds.close();												//dsubmit/uldsubmit
	if (rp != null)
		rp.close();											//rprider
	nba.close();	
	nbr.close();
	nbi.close();											//nbinsured
	fiss.close();											//firstissue
	polm.close();    										//orderMaster or UniversalLife
	if (dsDet != null) 
		dsDet.close();										//rdetdsubmit
	remark.close();											//submitremark
	
	System.out.println(" End...vds.size==>"+v.size());
	System.out.println(" KEM :vrider.size() = "+v2.size());
	// These three appends fix result positions 1 to 3: rider lines, credit and cheque rows, then
	// summary rows.
	v.addElement(v2);
	v.addElement(vc);
	v.addElement(vsv);

	// rsrc is the sales record returned at position 4; srec starts from the detail row's owner and
	// supervisor IDs and deposit numbers.
	Rsalesubmit rsrc = new Rsalesubmit();			// for Branch and Super
	Record srec = new Rsalesubmit().copy();
	srec.set("salesID",      rsr2.get("ownerSalesID"));
	srec.set("depositNo",    rsr2.get("ownerDepositNo"));
	srec.set("bDepositNo", rsr2.get("supervisorDepositNo"));
	srec.set("bGenID",    rsr2.get("supervisorSalesID"));
	
	System.out.println(" ORIN dsx.ownerSalesID   :"+rsr2.get("ownerSalesID"));
	System.out.println(" ORIN dsx.ownerDepostiNo :"+rsr2.get("ownerDepositNo"));
	System.out.println(" ORIN dsx.supervisorDepositNo :"+rsr2.get("supervisorDepositNo"));
	System.out.println(" ORIN dsx.supervisorSalesID   :"+rsr2.get("supervisorSalesID"));
	
	System.out.println("before get salesIDAAAAAAAAA>>>>"+rsr2.get("denyPolicy"));
	// For a 'F' deny flag on a row that is 'B', or has a linker and is not originally 'B', the
	// current owner is looked up in the benefit-move files.
	if (rsr2.get("denyPolicy").charAt(0) == 'F') {
		System.out.println("before get salesIDAAAAAAAAA1111111111>>>>"+rsr2.get("denyPolicy")+" dsx.submitNo :"+rsr2.get("submitNo")+rsr2.get("currentStatus"));	
		if(rsr2.get("currentStatus").charAt(0) == 'B' || 
			(!M.itis(rsr2.get("submitLinker"),'0') && rsr2.get("originalStatus").charAt(0) != 'B')) { 		// Current = P or Linker != 000000
			System.out.println("before get salesIDAAAAAAAAA222222222>>>>"+rsr2.get("denyPolicy"));
			// getCurrentSalesID returns the summary's salesID unchanged unless a move record
			// matches the receipt number and record date.
			salesID = getCurrentSalesID(rsr2.get("tempPolicyNo"), salesID,
										rsr2.get("rpNo"),rsr2.get("sysDate"));
			System.out.println("  540321_salesID :"+salesID+" srecx.bGenID :"+srec.get("bGenID"));
			// A sales ID differing from the supervisor ID is treated as a new owner: its sales
			// record replaces srec and its own ID and deposit number become the branch values.
			if (salesID.compareTo(srec.get("bGenID")) != 0) {		// In case of New Sales
				
				System.out.println(" 540321_dsx.typeOfPolicy :"+rsr2.get("typeOfPolicy"));
			
				srec = new BraSales().getSaleSubmit(salesID);
				srec.set("bDepositNo", srec.get("depositNo"));				//depositNo of Branch
				srec.set("bGenID",   srec.get("salesID"));						//genID of Branch
				
			}
			else {
				System.out.println("ccccc...KKKKKKK.");
				// Otherwise the sales ID is zeroed so the detail lookup below is skipped and rsrc
				// keeps these placeholder values.
				salesID = "0000000000";
				rsrc.set("depositNo",    "00000");
        		rsrc.set("salesID",    "0000000000");
        		rsrc.set("aName",     "xxxxxxx");  
        		rsrc.set("depositCode", "N");
        		rsrc.set("lCode",     "xxxxx");
        		rsrc.set("hCode",     "xxxxx"); 	//DName
        		rsrc.set("gCode",     "xxxxxxxx");   
        		rsrc.set("dCode",     "xxxxxxxxxx");    
        		rsrc.set("dName",     "xxxxx");   
        		rsrc.set("bDepositNo", "00000");
        		rsrc.set("bGenID",   "0000000000");
        		rsrc.set("uName",     "xxxxx"); 	//BDName
        		rsrc.set("salesStatus",  "L");
        		rsrc.set("citizenID",    "0");
        		rsrc.set("rName",     "xxxxx"); 
        		rsrc.set("personID",     "0");
        		rsrc.set("strID",     "0");
        		rsrc.set("licenseGracePeriod", " ");
			}	
		}
	}
  
	System.out.println(">> BlRteSearchSubmit......."+salesID+" originalStatus :"+rsr2.get("originalStatus"));
	System.out.println(" salesID con : "+!M.itis(salesID,'0'));
	// A sales ID not '0'-filled gets full print details, looked up with the date held in
	// tempPolicyNo.
	if (!M.itis(salesID,'0')) {
		if (rsr2.get("originalStatus").charAt(0) == 'B') {
			System.out.println("BlRteSearchSubmit.....Mila1.."+srec.get("bGenID"));
			// Rows originally 'B' pass the branch ID and deposit number as both branch and owner.
			rsrc =   SalesDirect.getDetailForPrintSubmit(srec.get("bGenID"),    srec.get("bDepositNo"),
				   				       srec.get("bGenID"), srec.get("bDepositNo"),tempPolicyNo); //Keep Submit Date

		}
		else {
			System.out.println("BlRteSearchSubmit....Mila2..."+srec.get("bGenID")+" "+srec.get("salesID")+" "+srec.get("bDepositNo")+" "+srec.get("depositNo")+" "+tempPolicyNo);
			// Other rows pass the branch pair and the owner pair separately.
			rsrc =   SalesDirect.getDetailForPrintSubmit(srec.get("bGenID"),    srec.get("bDepositNo"),
				   				       srec.get("salesID"), srec.get("depositNo"),tempPolicyNo); //Keep Submit Date

		}

	}
	System.out.println("BlRteSearchSubmit......."+rsrc.get("bGenID")+" "+rsrc.get("salesID")+" uName= "+rsrc.get("uName")+" dname = "+rsrc.get("dName"));
	v.addElement(rsrc.getBytes());
	
	v.addElement(vrmk);

	// Position 6 is a pair: the fee total, and a label made of the submit number, the edited fee
	// count and a fixed suffix.
	String [] satempBankfee = new String [2];
	satempBankfee[0] = totalBankFee;
	satempBankfee[1] = rsr2.get("submitNo") + "(" + M.edits(bankfeeTotal) + M.stou(" \u00e0\u00b8\u00a3\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2)");	
	v.addElement(satempBankfee);
	
	System.out.println("......SearchRteSubmit    END..salesID vpolicy.size() = "+vno.size());
	// The insured-name file is built only when at least one detail row was kept.
	if(vno.size() > 0) {
		System.out.println(" Varo Before  Insured vresult.size() : "+v.size());
			v.addElement(getInsuredName(vno));
		System.out.println(" Varo Bug Insured vresult.size() : "+v.size());
	}
	return v;
}  
  
// =================================== End of BySubmitNo module ================================================  
  
  
 	public String getCurrentSalesID(String tempPolicyNo, String salesID,
                                  		String rpNo,       String recordDate) throws Exception {

		// Returns the new sales ID from a benefit move for this policy when the move's receipt
		// number and system date match. It checks movebenefit first and hismovebenefit only when
		// the current move exists but does not match. With no move record the given salesID comes
		// back unchanged.
		Mrecord mb     = CFile.opens("movebenefit@cbranch");
		Mrecord hmb   = CFile.opens("hismovebenefit@cbranch");
	
		System.out.println("getSale........"+tempPolicyNo+" "+salesID+" "+rpNo);
		if (mb.equal(tempPolicyNo)) {
			System.out.println("getSale....1111111...."+tempPolicyNo+" "+salesID+" "+rpNo);
		 	if (mb.get("rpNo").compareTo(rpNo) == 0 && mb.get("sysDate").compareTo(recordDate) == 0){
		 	System.out.println("getSale..22222222......"+tempPolicyNo+" "+salesID+" "+rpNo+" "+mb.get("newSalesID"));
		 		salesID = mb.get("newSalesID");
		 	}
		 	else {
		 		System.out.println("getSale..3333333......"+tempPolicyNo+" "+salesID+" "+rpNo);
				// History rows for the policy are scanned in key order and the first one matching
				// receipt and date wins.
				if (hmb.great(tempPolicyNo) && hmb.get("policyNo").compareTo(tempPolicyNo) ==0) { 
					do {
		   				if (hmb.get("rpNo").compareTo(rpNo) == 0 && hmb.get("sysDate").compareTo(recordDate) == 0){
			   			   salesID = hmb.get("newSalesID");
				 		   break;
				 		}
					}
					while (hmb.next()&& hmb.get("policyNo").compareTo(tempPolicyNo) == 0);
				}
		    }
		}
		mb.close();
		hmb.close();	
	return salesID;
 }
 
	/**
	 * Appends credit-card or cheque rows for one payment to vc and the payment IDs read to vp.
	 * '0'-filled payment IDs return at once, and payment types matching neither set add nothing.
	 */
	public void getCreditInfo(  Vector vc,Vector vp,String submitBranch,
                                String sysDate,String paymentID,String paymentType, String originalStatus) throws Exception {
		/*
		vc   = vector for credit 
		vp   = Vector for paymentID
        */
        Mrecord mrcredit = null;
        Mrecord cq = null;
	
	if (M.itis(paymentID,'0')) return;
	Rchequedsinfo rcqdsi = null;
	String [] fName = null;
	String vname = "";
	String branchSales = "0";
	// Credit-card rows are read through the credit file's index 3 by branch plus payment ID and
	// merged by approval number.
	if (SMFunction.isStringOK("7", paymentType)) {	// Credit Card
			
		System.out.println("SearchRteSubmit  getCreditInfo.....Credit....."+submitBranch+" "+sysDate+" "+paymentID);
		mrcredit = CFile.opens("credit@cbranch");
		mrcredit.start(3);
		Record mrdata2 = null;
		Vector vbuf = new Vector();
		boolean found = mrcredit.equal(submitBranch + paymentID);
		// Rows originally 'B' accept only a printCRFee of F, others accept F, N, P or X; cancelled
		// 'C' credit rows are skipped in both cases.
		if(originalStatus.charAt(0) == 'B') {
			vname  = "F";
		}
		else
			vname  = "FNPX";
		if (found) {
        	do {
                    if (mrcredit.get("status").charAt(0) != 'C' && vname.indexOf(mrcredit.get("printCRFee"))>=0) {
	                    boolean res = false;
	                    int i;
	                    // A linear scan of the rows buffered so far finds an earlier row with the
	                    // same approval number; i then points at it for the merge below.
	                    for (i = 0; i < vbuf.size(); i++){
	                       mrdata2 = (Record)vbuf.elementAt(i); 
	                        if (mrcredit.get("approvedNo").compareTo(mrdata2.get("approvedNo")) == 0) {
	                        	res = true;
	                            break;	
	                        }
	                    }
	                    System.out.println(" i ::: "+ i +"-found :"+res);
	                    if (!res) {        
		                    	Rcreditdsinfo rcreditdsinfo = new Rcreditdsinfo();
		                    	Record mrdata = rcreditdsinfo.copy();
		                    	fName =rcreditdsinfo.layout().fieldName();
			                    for (int j = 0; j < fName.length; j++){
			                        mrdata.set(fName[j] ,mrcredit.get(fName[j]));
			                    }
				                    if (originalStatus.charAt(0) == 'B') {          
				                        // For rows originally 'B' the amount becomes (amount minus
				                        // extraPrem) times 0.015 to 2 decimals: an amount of
				                        // 10000.00 with extraPrem 1000.00 gives 135.00.
				                        mrdata.set("amount",M.multiply(M.subnum(mrcredit.get("amount"),mrcredit.get("extraPrem")),"0.015",2));	
				                    }
			                    	vbuf.addElement(mrdata);
			                    	// Only the first row of each approval number adds its payment
			                    	// ID to vp.
			                    	vp.addElement(mrdata.get("paymentID"));
	                    	System.out.println(" @vip.size() = "+vp.size());
	        			}
						else {
							System.out.println(" *i ::: "+i+" original :"+originalStatus);
							// Later rows with the same approval number add their amount, scaled
							// the same way for 'B', into the buffered row.
							if (originalStatus.charAt(0) == 'B') {
								mrdata2.set("amount",M.addnum(M.multiply(M.subnum(mrcredit.get("amount"),
																			mrcredit.get("extraPrem")),"0.015",2), mrdata2.get("amount")));
							}
							else {
								mrdata2.set("amount",M.addnum(mrcredit.get("amount"), mrdata2.get("amount")));
							}
							vbuf.setElementAt(mrdata2,i);
						}
	                }
                
	            System.out.println(" branch : - con :" + (submitBranch.compareTo(mrcredit.get("branch")) != 0) + 
	            		                           " con2 :" + (paymentID.compareTo(mrcredit.get("paymentID")) != 0));
				
            }
			while ((mrcredit.next() && submitBranch.compareTo(mrcredit.get("branch")) == 0 && paymentID.compareTo(mrcredit.get("paymentID"))== 0));
        }
        mrcredit.close();
        System.out.println(" @@ vbuf.size() = "+vbuf.size() );
        // Buffered rows are copied to vc as bytes only after the merge, so each approval number
        // appears once.
        for(int i = 0; i < vbuf.size(); i++){
        	vc.addElement(((Record)vbuf.elementAt(i)).getBytes());
        }
        System.out.println("SearchRteSubmit  getCreditInfo.....Credit  End vCredit.size() "+vc.size()  );
	} 
	else if (SMFunction.isStringOK("23456", paymentType)) { // Cheque
		// Cheque rows are read through index 1 by branch plus payment ID, and dishonoured cheques
		// are followed to their replacements.
		System.out.println("SearchRteSubmit  getCreditInfo.....Cheque" );
		Vector vret2 = new Vector();
		rcqdsi = new Rchequedsinfo();
		cq = CFile.opens("cheque@cbranch");
		cq.start(1);
		String cqRecord = "";
		if (cq.equal(submitBranch + paymentID)) {
			// The payment ID is recorded once, before the rows, so later detail rows with the same
			// ID skip this lookup.
			vp.addElement(paymentID);
			do {
				System.out.println(" VaroBug... branch+paymentID : "+submitBranch+paymentID );
				Record rs2 = rcqdsi.copy();
                fName = rcqdsi.layout().fieldName();
                for(int x =0; x< fName.length;x++) {
                	rs2.set(fName[x],cq.get(fName[x]));
                }
                vc.addElement(rs2.getBytes());
				cqRecord = rs2.get("status");                         
				// Status 'Q' marks a cheque whose linkDishonourCheque field names another cheque
				// to follow.
				if(cqRecord.charAt(0) == 'Q') {
					vret2.addElement(cq.get("linkDishonourCheque"));
				}
			}
			while ((cq.next() && submitBranch.compareTo(cq.get("branch")) == 0 && paymentID.compareTo(cq.get("paymentID"))== 0));
		}
		// follow the chain of dishonoured cheques
		for(int i = 0; i < vret2.size(); i++){
			// vret2 only fills when the first lookup found rows, so fName is already set for the
			// copies below.
			vp.addElement((String)(vret2.elementAt(i)));
	        
	        // Each link is read as a single row; while that row is also 'Q' the lookup jumps to
	        // its own link, ending at a non-'Q' cheque or a missing link.
	        if (cq.equal(submitBranch + (String)vret2.elementAt(i))) {
				do {
					Record rs2 = rcqdsi.copy();
	                for(int x =0; x< fName.length;x++) {   
	                	rs2.set(fName[x],cq.get(fName[x]));
	                }
	                vc.addElement(rs2.getBytes());
	        		cqRecord = cq.get("status");                         
	        	}
				while (cqRecord.charAt(0) == 'Q' && cq.equal(submitBranch + cq.get("linkDishonourCheque")));
	        }
   		}
		cq.close();
	}
	else {
		System.out.println("SearchRteSubmit  getCreditInfo.....Other   ");
	}
	
 }  // end of Func getCrediInfo 
 
/**
 * Appends commission lines for one detail row of a branch submission to vrider. Cancelled
 * submissions get one main-contract line. First-year 'O' rows get either new-business change
 * riders or receipt riders, with one main-contract line as fallback. Other rows add nothing. The
 * cursors passed in stay open for the caller.
 */
public void getRiderReceipt(Mrecord nba, Mrecord nbi,Mrecord nbr,Mrecord fiss, Mrecord polm, 
                            Mrecord rp,Vector vrider,Record dstemp,String recordStatus) throws Exception {
	String premWithRider = "00000000";
	Vector vrp = new Vector(); // for addTovrd
	
	// The cancelled line shows premium net of extraPrem, characters 2 to 7 of extraPrem, a zero
	// rate and the unpointed sale benefit as commission.
	if(recordStatus.charAt(0) == 'C') {	
		Rrdcoms rdcom = new Rrdcoms();
		Record rsr = rdcom.copy();
		rsr.set("payPeriod",dstemp.get("payPeriod"));				
		rsr.set("rpNo",dstemp.get("rpNo"));	
		rsr.set("riderType",M.stou("\u00aa\u00c7 "));		
		rsr.set("premium",M.subnum(dstemp.get("premium"),
								   dstemp.get("extraPrem")));
		rsr.set("extraPremium",dstemp.get("extraPrem").substring(2,8));
		rsr.set("comRate","00000");	
		rsr.set("commission",M.undot(dstemp.get("saleBenefit")));	
		vrider.addElement(rsr.getBytes());
		return;
	}
	// Only 'O' policies in a pay period starting "01" reach the rider logic.
	if(dstemp.get("typeOfPolicy").charAt(0) == 'O' &&
	   M.match(2,dstemp.get("payPeriod"),0,"01",0)) {
	 	  
   		// Payment status 'N' rows take their lines from the new-business change files instead of
   		// receipt riders.
   		if(dstemp.get("payStatus").charAt(0) == 'N') {	
			getNBChangeRider(nba,nbi,nbr,dstemp, vrider);
	}
	else { 
		if (rp != null) {
			// Without the policy master row the method returns with no line added.
			if(!polm.equal(dstemp.get("reference"))) {
				return;
			}
			String paymentDate = "";
			// The payment date is the first-issue firstPayDate when one exists, else the policy
			// effectiveDate; it drives the commission rate lookups.
			if(!fiss.equal(dstemp.get("tempPolicyNo"))) {	
				paymentDate = polm.get("effectiveDate"); 
			}
			else {
				paymentDate = fiss.get("firstPayDate"); 
			}
System.out.println("RiderReceipt.ok1.."+dstemp.get("currentStatus")+" "+paymentDate+" "+polm.get("effectiveDate")+" "+dstemp.get("payDate"));
			// Rows with payDate after the fixed value 25521019 always read receipt riders; rows at
			// or before it do so only when not pending or when the payment date equals the
			// effective date.
			if(((dstemp.get("currentStatus").charAt(0) != 'P'  ||
				paymentDate.compareTo(polm.get("effectiveDate")) == 0) &&
				dstemp.get("payDate").compareTo("25521019") <= 0) ||
			    dstemp.get("payDate").compareTo("25521019") > 0) {
				// All receipt rider rows with this receipt number are buffered in key order, then
				// expanded into lines by addTovrd.
				boolean con = rp.equalGreat(dstemp.get("rpNo"));
				while (con && dstemp.get("rpNo").compareTo(rp.get("rpNo")) == 0) {
System.out.println("RiderReceipt.ok2.."+dstemp.get("rpNo")+" "+rp.get("rpNo")+" "+rp.get("riderText"));	
					vrp.addElement(rp.copy());	
					con = rp.next();
				}

				addTovrd(polm,vrp,vrider,dstemp,paymentDate);
			}
		}
		// When no receipt rider row was buffered, a single main-contract line in the cancelled
		// format is added instead.
		if(vrp.size() == 0) {
		
			Rrdcoms rdcom = new Rrdcoms();
			Record rsr = rdcom.copy();
			rsr.set("payPeriod",dstemp.get("payPeriod"));				
			rsr.set("rpNo",dstemp.get("rpNo"));	
			rsr.set("riderType",M.stou("\u00aa\u00c7 "));		
			rsr.set("premium",M.subnum(dstemp.get("premium"),
									   dstemp.get("extraPrem")));
			rsr.set("extraPremium",dstemp.get("extraPrem").substring(2,8));
			rsr.set("comRate","00000");	
				rsr.set("commission",M.undot(dstemp.get("saleBenefit")));	
		
			System.out.println("RiderReceipt.null.."+dstemp.get("rpNo")+" "+rp.get("rpNo")+" "+rp.get("riderText"));	
			vrider.addElement(rsr.getBytes());
		}
	}
	}		
	}

	/**
	 * Expands buffered receipt rider rows into commission lines. riderText holds a 9-character
	 * main premium, a 6-character extra premium, then 18-character rider entries. The main line
	 * comes from row 0 only, and the rider rate lookups reuse the main line's rate.
	 */
	public void addTovrd(Mrecord polm,Vector vrp,Vector vrider,Record dstemp,String paymentDate) {
		String rateC = "0";
		String riderDeviation = "0";
		String comm = "0";
		
System.out.println(" addRiderTo Vector vrd :"+polm.get("policyNo"));		
	// For policies that SMFunction.noPayRider flags, rider lines carry zero commission; the main
	// line is unaffected.
	boolean tn = SMFunction.noPayRider(polm.get("policyNo"));
System.out.println(" is noPayRider  :"+tn);		
	for(int loop = 0; loop < vrp.size();loop++){
			new Rrprider().copy();
			Record rp = (Record)vrp.elementAt(loop);
			String ss = rp.get("riderText");
			// The main line's rate comes from getCommsRate for the plan, policy type, age and pay
			// period, plus riderDeviation (here "0"), and rateC keeps it for rider lookups.
			if(loop == 0) {
				// main contract part of the rider text
				String s1 = rp.get("riderText").substring(0,9);
					Rrdcoms rdcom = new Rrdcoms();
					Record rsr = rdcom.copy();
					rsr.set("payPeriod",dstemp.get("payPeriod"));		 
					rsr.set("rpNo",rp.get("rpNo"));	
					rsr.set("riderType",M.stou("\u00aa\u00c7"));	
					rsr.set("premium",s1);

					rsr.set("extraPremium",rp.get("riderText").substring(9,15));
					rsr.set("comRate",SMFunction.getCommsRate(dstemp.get("planCode"),dstemp.get("typeOfPolicy"), 
											  M.stou("\u00aa\u00c7"), polm.get("effectiveDate"), polm.get("insuredAge"), dstemp.get("payPeriod"),"",paymentDate));
					rsr.set("comRate",M.addnum(rsr.get("comRate"),riderDeviation));
					rateC = rsr.get("comRate");
					// M.endot applies 4 and 2 decimal places to the rate and benefitRate before
					// they are multiplied to 4 places; the premium times this factor, unpointed
					// and padded to 10 characters, is the commission.
					String comMulPrem = M.multiply(M.endot(rsr.get("comRate"),4),M.endot(polm.get("benefitRate"),2),4);
					// Commission is paid only when the detail row has a positive sale benefit and
					// is not shown as 'B'; otherwise it is ten zeros.
					if(M.cmps(dstemp.get("saleBenefit"),"0") > 0 &&
					   dstemp.get("currentStatus").charAt(0) != 'B' ) { 
						comm = M.setlen(M.undot(M.multiply(s1,comMulPrem,2)),10);
					} 
					else {
						comm = "0000000000";
					}
					rsr.set("commission",comm);
					vrider.addElement(rsr.getBytes());
			}

			// A row whose trimmed text is exactly 15 characters has no riders, and this return
			// ends the whole method, so later buffered rows are not read.
			if(ss.trim().length() == 15) // Last Case
				return;

			// ni is the trimmed length minus 15 for every row: a first row trimmed to 51
			// characters gives ni 36 and two rider entries, at offsets 0 and 18 of the text after
			// the main part.
			int ni = ss.trim().length() - 15;
			String rt = "";
			if(loop == 0)
				rt= rp.get("riderText").substring(15);
			else
				rt = rp.get("riderText");

			int x = 1;
			// each rider entry is 18 characters: type(3), premium(9), extra premium(6)
			for(int i = 0; i < ni;) {
				String stemp;
				String tempRt = "";
				x++;

				// Each rider entry is cut as type (3), premium (9) and extra premium (6); a
				// '0'-filled entry ends the row.
				stemp = rt.substring(i,i+18);
				if(M.itis(stemp,'0')) { // if followed by zero
					break;
				}
				tempRt = stemp.substring(0,3);
				String disPrem =stemp.substring(3,12);
				String extraP = stemp.substring(12);
				i = i+18;
		
				RiderSpec.riderType(tempRt);
			
				Rrdcoms rdcom = new Rrdcoms();
				Record rsr = rdcom.copy();
				rsr.set("payPeriod",dstemp.get("payPeriod"));				
				rsr.set("rpNo",dstemp.get("rpNo"));
				rsr.set("riderType",tempRt);		
				rsr.set("premium",disPrem);
				rsr.set("extraPremium",extraP);				
			
				// The rider rate depends on rider type, payment date, the first two pay-period
				// characters, the main rate and the detail row's forBranch.
				rsr.set("comRate",SMFunction.getRiderComms(tempRt,paymentDate,dstemp.get("payPeriod").substring(0,2),rateC ,dstemp.get("forBranch")));
				String commmul = M.multiply(M.endot(rsr.get("comRate"),4),M.endot(polm.get("benefitRate"),2),4);
				if (tn) { 
					rsr.set("commission","0000000000");
				}
				else if(M.cmps(dstemp.get("saleBenefit"),"0") > 0 &&
					dstemp.get("currentStatus").charAt(0) != 'B') { 
					comm = M.setlen(M.undot(M.multiply(disPrem,commmul,2)),10);
					rsr.set("commission",comm);
				}
				else {
					comm = "0000000000";
					rsr.set("commission",comm);
				}
				vrider.addElement(rsr.getBytes());
			
			}
		}
	}	

	/**
	 * Collects submissions of one policy with the given pay period from current and earlier yearly
	 * branch files and the branch cancel file, falling back to universal life files when none are
	 * found. A single match is expanded through doSearchBySubmitNo, otherwise a vector of "R" and
	 * the candidate list is returned.
	 */
	public Vector doSearchByPolicyNo(String tempPolicyNo,String payPeriod,String salesID) throws Exception {
		System.out.println("SearchByPolicy......Start..."+tempPolicyNo+" "+payPeriod);	
		Vector vrp= new Vector();
		
	try {
		Mrecord submit = CFile.opens("dsubmit@cbranch");
		// The search starts at the server year and steps back one year per missing policy.
		String submitYY = DateInfo.sysDate().substring(2, 4);
		int rcon = 1;
			submit.start(1);
			System.out.println("1111111111 ");
			// If the policy is not in the current file, earlier year files are opened until one
			// holds it; a year file that fails to open throws, and the outer catch ends the branch
			// phase.
			if (!submit.equal(tempPolicyNo)) {
				// step back year by year; a missing file ends the search
				do {
					submit.close();
					submitYY = M.dec(submitYY);
					submit = CFile.opens("dsubmit"+submitYY+"@cbranch");
					submit.start(1);
				}
				while (!submit.equal(tempPolicyNo));
			}
				System.out.println("1111111111...workYY..."+submitYY);
				while (true) {
					System.out.println("ByPolicy...dsubmit..true.."+submit.get("tempPolicyNo")+":"+payPeriod+":"+submit.get("payPeriod"));
					System.out.println("vrp.size() = "+vrp.size());
					
					// Each candidate is {rpNo, submitNo, sysDate, originalStatus, currentStatus,
					// typeOfPolicy}, kept when the trimmed pay periods are equal.
					if (submit.get("payPeriod").trim().compareTo(payPeriod.trim()) == 0){
						System.out.println("1111111111...GetEQUAL....");
						vrp.add(	new String[]{submit.get("rpNo"),submit.get("submitNo"),
                    	            			submit.get("sysDate"),submit.get("originalStatus"),submit.get("currentStatus"),
                                				submit.get("typeOfPolicy")});
					}
					// The scan stays in the current file while rows belong to the policy; after
					// that, earlier year files are tried until one holds the policy or fails to
					// open.
					if (submit.next() && submit.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) continue;
					System.out.println("ckLoop ..workYY..."+submitYY+" "+submit.get("tempPolicyNo")+" "+tempPolicyNo+" "+submit.lastError());
					rcon = 0;
					while (true) {
						submit.close();
						submitYY = M.dec(submitYY);
						try {
							submit = CFile.opens("dsubmit"+submitYY+"@cbranch");
						}
						catch (Exception e) {
							rcon = 1;
							break;
						}
						submit.start(1);
						System.out.println("AAAAAAAAAAAA...."+submitYY);
						if (submit.equal(tempPolicyNo)) break;
						System.out.println("AAAAAAAAAAAA....continue");
						
					}
					// rcon is 1 only when a year file failed to open, which ends the year walk.
					if (rcon == 1) break;
				}
		}
		catch (Exception e) {}

		// Cancelled branch submissions are added with currentStatus "C"; a failure here is caught
		// and the search goes on.
		try {
			Mrecord cdsubmit = CFile.opens("cdsubmit@cbranch");
			cdsubmit.start(1);
			if (cdsubmit.equal(tempPolicyNo)) {
				do {
					System.out.println("ByPolicy..cdsubmit...true.."+cdsubmit.get("tempPolicyNo")+" "+payPeriod+" "+cdsubmit.get("payPeriod"));
					if (cdsubmit.get("payPeriod").trim().compareTo(payPeriod.trim()) == 0){
						vrp.add(	new String[]{cdsubmit.get("rpNo"),cdsubmit.get("submitNo"),
                                			     cdsubmit.get("sysDate"),cdsubmit.get("originalStatus"),"C",
                                				 cdsubmit.get("typeOfPolicy")});
					}
				}
				while (cdsubmit.next() && cdsubmit.get("tempPolicyNo").compareTo(tempPolicyNo) == 0);
			}  // if
			cdsubmit.close(); 
		}
		catch(Exception e) {}
			
		// Universal life is searched only when the branch files gave no candidate, and only one of
		// its two files is scanned: the detail file if it holds the policy, else the cancel file.
		if(vrp.size()==0) {
			Mrecord universal = CFile.opens("uldsubmit@universal");
			Mrecord ucdsubmit = CFile.opens("ulcdsubmit@universal");
			Mrecord rec = null;
			universal.start(1);
			ucdsubmit.start(1);
			// A policy in neither universal file throws GetEqualFail after closing both cursors.
			if(universal.equal(tempPolicyNo)) rec = universal;
            else 
            	if(ucdsubmit.equal(tempPolicyNo)) rec = ucdsubmit;
            else {
            	universal.close();
            	ucdsubmit.close();
            	throw new AppException("SearchByPolicyNo: GetFail :"+ BranchMsg.GetEqualFail+":submit file");
            }
            
				while (true) {
					if (rec.get("payPeriod").trim().compareTo(payPeriod.trim()) == 0){
						vrp.add(	new String[]{rec.get("rpNo"),rec.get("submitNo"),
                                			     rec.get("sysDate"),rec.get("originalStatus"),rec.get("currentStatus"),
                                				 rec.get("typeOfPolicy")});
					}
					if (rec.next() && rec.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) continue;
					else {
						universal.close();
						ucdsubmit.close();
						break;
					}
				}	

		}
		// With exactly one candidate the full result is built from its submit number, its sysDate
		// standing in as the submit date.
		if( vrp.size() == 1) {
			String [] sbuf = (String [])vrp.elementAt(0);
			return doSearchBySubmitNo (sbuf[1],sbuf[2]);		
		}
		else {
			// Zero or several candidates return "R" followed by the list; zero occurs when the
			// policy exists but no pay period matched.
			Vector v5 = new Vector();
			v5.add("R");
			v5.add(vrp);
			return v5;
		}
	}
	
/**
 * Builds the new-business view of a policy. It finds the application, copies the policy's
 * submission rows into a temporary file, and derives summary rows from it. The result holds
 * summaries, application, insured, rider, sales, monthly premium and final premium entries in that
 * order. When no nbinsured row exists the later positions shift down by one.
 */
public Vector doSearchNBByPolicyNo(String tempPolicyNo) throws Exception {
		System.out.println("NBPolicyNO........1");
		Mrecord nbApplication = CFile.opens("nbapplication@cbranch");
		Mrecord nbApplicationHead = CFile.opens("nbapplication@hbranch");
		
		Mrecord nba = null;
		// The branch application file is tried by its primary key, then by index 3; a hit on index
		// 3 replaces tempPolicyNo with the application's own key.
		if (nbApplication.equal(tempPolicyNo)) {
			nba = nbApplication;
		}
		else {
			// start(0) restores the primary index after the alternate lookup so later reads
			// through nba use the main key.
			nbApplication.start(3);
			if (nbApplication.equal(tempPolicyNo)) {
				nba = nbApplication;
				tempPolicyNo = nba.get("tempPolicyNo");
			}
			nbApplication.start(0);
		}
		// The head-office file is searched the same way only when the branch file had no match.
		if(nba == null) {
			if (nbApplicationHead.equal(tempPolicyNo)) 	nba = nbApplicationHead;
			else {
				nbApplicationHead.start(3);
				if (nbApplicationHead.equal(tempPolicyNo)) {
					nba = nbApplicationHead;
					tempPolicyNo = nba.get("tempPolicyNo");
				}
				nbApplicationHead.start(0);
			}
		}
		// Whichever file holds the application stays open as nba; the other is closed.
		if (nba != nbApplication)
			nbApplication.close();
		if (nba != nbApplicationHead)
			nbApplicationHead.close();
		System.out.println("NBPolicyNO........12");
		
		if (nba == null) 
			throw new AppException("doSearchNBPolicy:"+ BranchMsg.GetEqualFail+":nbapplication");
				
		System.out.println("NBPolicyNO........13");
		Rdsinfo rdsinfo = new Rdsinfo();

		TempMasicFile mfile = new TempMasicFile("rptbranch",rdsinfo.layout());
		
		// The temporary file is keyed by performance month and submit number, which is the order
		// getMonthlyPremium relies on to group rows.
		mfile.keyField(true, true, new String[]{"performanceYYMM","submitNo"});
		mfile.buildTemp();

		String paidDate = nba.get("payDate");
		String salesID = nba.get("salesID");
		Vector vsv = new Vector();
		Vector vrp   = new Vector();
		Vector vno = new Vector();
		String sysYY = DateInfo.sysDate().substring(2, 4);
		// submitYY is the year of the submit date derived from the application's payDate, the
		// first year file the branch path reads.
		String submitYY = DateInfo.getSubmitDate(nba.get("payDate")).substring(2, 4); //SubmitDate
		String submitYYStart = submitYY;	

		String filename = "";

		Record rdsR = null;	
		TLPlan tl = PlanSpec.getPlan(nba.get("planCode"));

		int ncon = 1;
        System.out.println("NBPolicyNO........14 ");
		// Universal life plans read the detail and cancel files; a file that fails to open ends
		// the loop.
		if(tl.policyType().charAt(0) == 'U' ) {
			for(; ncon <=2; ncon++) {
System.out.println("NBPolicyNO........15==>"+ncon);			
				Mrecord uldsubmit =null;
				try {								// use try-catch=> case file not found from turn this loop
					switch(ncon) {
						case 1 : filename = "uldsubmit@universal";
							break;
						case 2 : filename = "ulcdsubmit@universal";
							break;
					}
					uldsubmit = CFile.opens(filename);
				}
				catch(Exception e) {
					break;
				}
				uldsubmit.start(1);	
				Rdsinfo rdsinfoTemp = new Rdsinfo();
				String [] fName3 =rdsinfoTemp.layout().fieldName();
				if(uldsubmit.equal(tempPolicyNo)) {
					rdsR = uldsubmit.copy();	
					while(true) {
	System.out.println("NBPolicyNO........16");					
						Record rdsTemp = rdsinfoTemp.copy();	 // data file 
						for(int ii= 0; ii < fName3.length; ii ++){
						// Benefit amount, benefit type and bank fee code are not copied for
						// universal rows, and filler takes licenseOK before being overwritten with
						// C or N below.
						if( fName3[ii].compareTo("bankfeeCode") 	!= 0 		&& 
							fName3[ii].compareTo("saleBenefit")     != 0 		&& 
							fName3[ii].compareTo("benefitType")     != 0 ) {
						
							if (fName3[ii].compareTo("filler") == 0) {
								rdsTemp.set(fName3[ii],uldsubmit.get("licenseOK"));
							}
							else {
								rdsTemp.set(fName3[ii],uldsubmit.get(fName3[ii]));
							}
						}
					}
					// Linker Check
					if( M.cmps(rdsTemp.get("submitLinker"),"0") != 0 &&  		   
						rdsTemp.get("currentStatus").charAt(0) == 'P' && 		   
						rdsTemp.get("originalStatus").charAt(0) != 'B') { 		
					   	// Universal rule: a pending row with a non-zero submit linker that was not
					   	// originally 'B' is shown as 'B'.
					   	rdsTemp.set("currentStatus","B");
					}	
					// Filler 'C' marks rows from the cancel file; getMonthlyPremium counts only
					// rows marked 'N'.
					if(filename.indexOf("ulcdsubmit@") >=0 )
						rdsTemp.set("filler","C");
					else 
						rdsTemp.set("filler","N");
					mfile.putBytes(rdsTemp.getBytes());
					mfile.insert();
			
					// Universal entries always get "00" as the year prefix, so their summaries are
					// read from ulsummaryvoucher.
					addSubmitNo(vno,"00",uldsubmit.get("submitNo"),uldsubmit.get("rpNo"));
 System.out.println("AddSubmitno...END...vno.size().."+vno.size());
					if(!uldsubmit.next() || tempPolicyNo.compareTo(uldsubmit.get("tempPolicyNo")) != 0)
						break;
					else  
						System.out.println("NBPolicyNO........17");;
					}
					uldsubmit.close();
				}
			}
			// No row in either universal file means the policy has no submission, which throws
			// GetEqualFail.
			if(vno.size() == 0) {
				throw new AppException("doSearchNBPOlicy.."+ BranchMsg.GetEqualFail+":uldsubmit");
			}
			Mrecord summary = null;
			String month = " ";
			for(int x = 0; x < vno.size(); x++) {
				String rstr = (String)vno.elementAt(x);             
				if (summary != null)
					summary.close();
				summary = CFile.opens("ulsummaryvoucher@universal");
				// Each vno entry is a 2-character year, a 12-character submit number and a
				// 12-character receipt number; the receipt number's first 10 characters are set as
				// salesID and its last 2 as superSalesID on the summary record.
				String submitNo = rstr.substring(2,14);
				String rtemp = rstr.substring(14,26);

				if(summary.great(submitNo) && submitNo.compareTo(summary.get("submitNo")) == 0) {
						summary.set("salesID",rtemp.substring(0,10));
						summary.set("superSalesID",rtemp.substring(10,12));

						// A summary with every premium and rider amount at zero has its totals
						// recomputed from the temporary file by calOnePolicy, and its status
						// becomes X if cancelled, else B.
						if(M.cmps(summary.get("fyPremium"),"0") == 0 && 
						   M.cmps(summary.get("rwPremium"),"0") == 0  &&
						   M.cmps(summary.get("fyRider"),"0") == 0 && 
						   M.cmps(summary.get("rwRider"),"0") == 0 &&
						   M.cmps(summary.get("fyOccExtra"),"0") == 0 && 
						   M.cmps(summary.get("rwOccExtra"),"0") == 0)  { // number of policy = 0
							calOnePolicy(summary,mfile,tempPolicyNo);
							if(summary.get("recordStatus").charAt(0) == 'C') {
								summary.set("recordStatus","X");	
							}
							else
								summary.set("recordStatus","B");	
						}	
						else if( summary.get("recordStatus").charAt(0) == 'N') {
							// A summary in status 'N' becomes E when commission and travel are
							// both zero, otherwise P.
							if(M.cmps(summary.get("commission"),"0") == 0 &&
							   M.cmps(summary.get("travel"),"0") == 0) { 
								summary.set("recordStatus","E");	
							}
							else
								summary.set("recordStatus","P");	
						}
						// As in the submit search, rider and extra amounts are folded into
						// fyPremium and rwPremium and the discount is zeroed.
						Record tRec = new Rsummaryvoucher().copy();
						
						String [] fName = summary.layout().fieldName();
						for(int ii = 0 ; ii < fName.length; ii++) {
							if (fName[ii].equals("fyRider") || fName[ii].equals("fyOccExtra")) {
                   				tRec.set("fyPremium" ,M.addnum(tRec.get("fyPremium"), summary.get(fName[ii])));
                			}
							else if (fName[ii].equals("rwRider") || fName[ii].equals("rwOccExtra")) {
                   				tRec.set("rwPremium" ,M.addnum(tRec.get("rwPremium"), summary.get(fName[ii])));
                			}
							else {
								if(fName[ii].equals("discountAmount") )
									tRec.set(fName[ii], "00000000");
								if(!fName[ii].equals("discountAmount") )
									tRec.set(fName[ii] ,summary.get(fName[ii]));
							}
						}

						vsv.addElement(tRec.getBytes());
				}                                             
			}
			summary.close();
		}
		else {
			// Branch plans read files in a fixed order: step 1 the cancel file, 2 the current
			// file, 3 the submit year's file, 4 each later year file, while submitYY does not
			// exceed the server year.
			while(M.cmps(submitYY,sysYY)<=0) {
				Mrecord ruldsubmit =null;
				try {								// use try-catch=> case file not found from turn this loop
					switch(ncon) {
						case 1 : filename = "cdsubmit@cbranch";
							break;
						case 2 : filename = "dsubmit@cbranch";
							break;
						case 3 : filename = "dsubmit"+submitYY+"@cbranch";
							break;
							// open the next year's dsubmit
						case 4 : submitYY = M.inc(submitYY);
							// The server year itself is skipped because its rows are in the
							// current file. With submitYY 65 and server year 67 the files read are
							// cdsubmit, dsubmit, dsubmit65, dsubmit66, and the loop ends when the
							// year moves past 67.
							if (M.cmps(submitYY,sysYY) == 0) {
								submitYY = M.inc(submitYY);
								continue;
							}
							else {
								filename = "dsubmit"+submitYY+"@cbranch";
								break;
							}
	
						default:
					}
					// A file that fails to open ends the scan.
					ruldsubmit = CFile.opens(filename);
				}
				catch(Exception e) {
					break;
				}
				ruldsubmit.start(1);	
				Rdsinfo rdsinfoTemp = new Rdsinfo();
				String [] fName3 =rdsinfoTemp.layout().fieldName();
				if(ruldsubmit.equal(tempPolicyNo)) {
					rdsR = ruldsubmit.copy();	
	
					while(true) {
						Record rdsTemp = rdsinfoTemp.copy();	 // data file 
						for(int ii= 0; ii < fName3.length; ii ++){
							if( fName3[ii].compareTo("bankfeeCode") 	!= 0 		) {
								rdsTemp.set(fName3[ii],ruldsubmit.get(fName3[ii]));
							}
						}
						// Linker Check
						if( M.cmps(rdsTemp.get("saleBenefit"),"0") == 0 &&  		   
							rdsTemp.get("currentStatus").charAt(0) == 'P' && 		   
							rdsTemp.get("originalStatus").charAt(0) != 'B') { 		
						   	// Branch rule: a pending row with zero sale benefit that was not
						   	// originally 'B' is shown as 'B'.
						   	rdsTemp.set("currentStatus","B");
						}	
						if(filename.indexOf("cdsubmit@") >=0 )
							rdsTemp.set("filler","C");
						else 
							rdsTemp.set("filler","N");
						mfile.putBytes(rdsTemp.getBytes());
						mfile.insert();
				
						// Rows from the current or cancel file get prefix "00"; year-file rows use
						// characters 7 and 8 of the file name, e.g. "65" from dsubmit65@cbranch.
						if (filename.indexOf("dsubmit@") >= 0 || filename.indexOf("cdsubmit@") >= 0)
							addSubmitNo(vno,"00",ruldsubmit.get("submitNo"),ruldsubmit.get("rpNo"));
						else
							addSubmitNo(vno,filename.substring(7,9),ruldsubmit.get("submitNo"),ruldsubmit.get("rpNo"));
 System.out.println("AddSubmitno...END...vno.size().."+vno.size());
						if(!ruldsubmit.next() || tempPolicyNo.compareTo(ruldsubmit.get("tempPolicyNo")) != 0)
							break;
					}
				}
				ruldsubmit.close();
				// ncon stops at 4, so every later pass of the loop takes the next year file.
				if(ncon < 4) ncon++;
			}
		
			if(vno.size() == 0) {
				throw new AppException("doSearchNBPOlicy.."+ BranchMsg.GetEqualFail+":dsubmit");
			}
	
			Mrecord summary = null;
			String submitNo;
			String month = " ";
			String monthOld = "";
			System.out.println("SearchRteSubmit......summaryvoucher.   Start.."+vno.size());
			for(int x = 0; x < vno.size(); x++) {
				String rstr = (String)vno.elementAt(x);             
				System.out.println("SearchRteSubmit......summaryvoucher.   S.."+rstr);
			
				// Entries are grouped by their year prefix; the summary file is reopened only when
				// the prefix changes, with "00" mapped to the current summary file.
				month = rstr.substring(0,2);					
			
				if(monthOld.length() == 0 || M.cmps(month,monthOld) != 0) {
					if(monthOld.length() > 0)
						summary.close();
					monthOld = month;		
					if(M.cmps(month,"0") == 0)
						summary = CFile.opens("summaryvoucher@cbranch");
					else
						summary = CFile.opens("summaryvoucher"+month+"@cbranch");
				}		
				// The submit number and receipt number are cut from fixed offsets; only the first
				// entry for each submit number exists, because addSubmitNo rejects repeats.
				submitNo = rstr.substring(2,14);
				String rtemp = rstr.substring(14,26);
				
				if(summary.great(submitNo) && submitNo.compareTo(summary.get("submitNo")) == 0) {
					System.out.println("SearchRteSubmit......summaryvoucher.   within ok..");
						summary.set("salesID",rtemp.substring(0,10));
						summary.set("superSalesID",rtemp.substring(10,12));
						// For branch summaries only fyPremium and rwPremium are checked before
						// recomputing from the temporary file.
						if(M.cmps(summary.get("fyPremium"),"0") == 0 && 
						   M.cmps(summary.get("rwPremium"),"0") == 0) { // number of policy = 0
							System.out.println("SearchRteSubmit......summaryvoucher.  BEnefit..");							
							calOnePolicy(summary,mfile,tempPolicyNo);
							if(summary.get("recordStatus").charAt(0) == 'C') {
								summary.set("recordStatus","X");	
							}
							else
								summary.set("recordStatus","B");	
						}	
						else if( summary.get("recordStatus").charAt(0) == 'N') {
							if(M.cmps(summary.get("commission"),"0") == 0 &&
							   M.cmps(summary.get("travel"),"0") == 0) { 
								summary.set("recordStatus","E");	
							}
							else
								summary.set("recordStatus","P");	
						}
					System.out.println("recordStatus 11111..."+summary.get("submitNo")+ " "+summary.get("recordStatus"));
						// Branch summary rows are returned in their own layout, without folding
						// rider amounts.
						vsv.addElement(summary.copy().getBytes());
				}                                             
			}

			summary.close();
		}
		// nbinsured is added only when found, which shifts the positions of the rider vector and
		// later entries.
		vrp.add(vsv);
		vrp.add(nba.copy().getBytes());
		String recordDateYYMMDD = nba.get("recordDate");
		Mrecord nbi = CFile.opens("nbinsured@cbranch");
		filename = "00";
		if(nbi.equal(tempPolicyNo)) {
			String age =nbi.get("age");
			vrp.add(nbi.copy().getBytes());
		}
		nbi.close();
		Vector vrider = new Vector();
		System.out.println("SearchRteSubmit......nbrider.."+vrp.size());
	
			Mrecord nbrider = CFile.opens("nbrider@cbranch");
			// Every nbrider row for the policy is returned as raw bytes.
			if(nbrider.great(tempPolicyNo) && tempPolicyNo.compareTo(nbrider.get("tempPolicyNo")) == 0) {					
				do {
					vrider.addElement(nbrider.copy().getBytes());
				}
				while(nbrider.next() && tempPolicyNo.compareTo(nbrider.get("tempPolicyNo")) == 0);
			}
			
			System.out.println("SearchRteSubmit......nbrider(size).."+vrider.size());
			vrp.add(vrider);
			nbrider.close();
			nba.close();
			System.out.println("SearchRteSubmit......salesubmit.."+vrp.size());
			Rsalesubmit rsu = null;
			
			// rdsR is the first row of the last file that held the policy; rows originally 'B' use
			// the supervisor pair as both branch and owner.
			if (rdsR.get("originalStatus").charAt(0) == 'B') { //In case of Branch Credit
				rsu = SalesDirect.getDetailForPrintSubmit(rdsR.get("supervisorSalesID"),		rdsR.get("supervisorDepositNo"),
														  rdsR.get("supervisorSalesID"), 	rdsR.get("supervisorDepositNo"),paidDate); //Keep Submit Date
			}
			else {
				rsu = SalesDirect.getDetailForPrintSubmit(rdsR.get("supervisorSalesID"),		rdsR.get("supervisorDepositNo"),
													      rdsR.get("ownerSalesID"), 	    	rdsR.get("ownerDepositNo"),paidDate); //Keep Submit Date
			}
			vrp.add(rsu.getBytes());			// add Record salesubmit 's ID
	
System.out.println("SearchRteSubmit......End..AA"+vrp.size());
		// Monthly premium and benefit totals are read from the temporary file before it is closed.
		Vector vmp = getMonthlyPremium(mfile);
		vrp.add(vmp);

System.out.println("SearchRteSubmit......End..BB"+vrp.size());
		vrp.add(PublicNC.getFinalPremium(tempPolicyNo)); 

System.out.println("SearchRteSubmit......End..CC");	
		mfile.close();
		
		System.out.println("SearchRteSubmit......End.."+vrp.size());
		
		return vrp;
	}
	
	/**
	 * Recomputes a summary's premium and benefit totals from the temporary file rows that match
	 * both the policy and the summary's submit number, and writes them into the summary record.
	 * The whole file is scanned from the start, and the file has at least one row whenever this is
	 * called.
	 */
	public void calOnePolicy(Mrecord summary,TempMasicFile mfile,String tempPolicyNo) {
		String commission = "0.00";
		String travel = "0.00";
		String fyPremium = "0";
		String rwPremium = "0";
		for(mfile.first() ; ; ) {
			if(mfile.get("tempPolicyNo").compareTo(tempPolicyNo) == 0 && 
			   mfile.get("submitNo").compareTo(summary.get("submitNo")) == 0) {
				// Benefit type 'C' counts as commission; any other type counts as travel.
				if(mfile.get("benefitType").charAt(0) == 'C') {
					commission = M.addnum(mfile.get("saleBenefit"),commission);	
				}
				else
					travel = M.addnum(mfile.get("saleBenefit"),travel);	
					
				// premiumFlag '1' counts as first-year premium, anything else as renewal.
				if(mfile.get("premiumFlag").charAt(0) == '1')
					fyPremium = M.addnum(mfile.get("premium"),fyPremium);	
				else
					rwPremium = M.addnum(mfile.get("premium"),rwPremium);	
			}
			if(!mfile.next()) {
				break;
			}
		}
		summary.set("fyPremium",fyPremium);
		summary.set("rwPremium",rwPremium);
		summary.set("commission",commission);
		summary.set("travel",travel);
	}
	
	/**
	 * Returns one String array per performance month: the formatted month, first-year and renewal
	 * premiums and extras, then commission and travel totals. The rows are read in the temporary
	 * file's key order, month then submit number.
	 */
	public Vector getMonthlyPremium(TempMasicFile tfile) {
		System.out.println("Show By month");
		Vector vmp = new Vector();
		String fyRpi = "0";
		String extraRpi = "0";
		String rwRpi = "0";
		String extraRwi = "0";
		String commissionSub = "0.00";
		String travelSub = "0.00";
		
		String commissionAll = "0.00";
		String travelAll = "0.00";


		String fyRpiAll = "0";
		String extraRpiAll = "0";
		String rwRpiAll = "0";
		String extraRwiAll = "0";
		String comAll = "0.00";
		String traAll = "0.00";
		// The first row's submit number and month seed the group keys; hasRow false later triggers
		// the final flush.
		boolean hasRow = tfile.first();
		String oldSubmitNo = tfile.get("submitNo");
		String oldMonth = tfile.get("performanceYYMM").substring(0,6);
		
		// after the last row one more pass flushes the pending month
		while (true) {
			// Rows whose submit number starts with "ADJ" are skipped entirely.
			if(M.match(3,tfile.get("submitNo"),0,"ADJ",0)) {
				hasRow = tfile.next();
 				if(hasRow) {
					continue;
				}
			}
			// A change of submit number, or the end of the file, adds that submission's benefit
			// subtotals to the month totals with 0 decimals.
			if(oldSubmitNo.compareTo(tfile.get("submitNo")) != 0 ||
				!hasRow) {
				commissionAll = M.addnum(commissionSub,commissionAll,0);
				travelAll = M.addnum(travelSub,travelAll,0);
				commissionSub = "0.00";
				travelSub = "0.00";
				oldSubmitNo = tfile.get("submitNo");
				System.out.println("SearchCommission..End...."+commissionSub+" "+
					commissionAll);
				
			}

			// A change of month, or the end of the file, emits the finished month; commission and
			// travel get a ".00" suffix, so a commission of 150 appears as 150.00.
			if(oldMonth.compareTo(tfile.get("performanceYYMM").substring(0,6)) != 0
				|| !hasRow) {
				vmp.addElement(new String[] {
					DateInfo.formatDate(6,oldMonth),	// performanceYYMM
					fyRpi,
					extraRpi,
					rwRpi,
					extraRwi,
					commissionAll+".00",
					travelAll+".00"});

				fyRpiAll = M.addnum(fyRpi,fyRpiAll);
				extraRpiAll = M.addnum(extraRpi,extraRpiAll);
				rwRpiAll = M.addnum(rwRpi,rwRpiAll);
				extraRwiAll = M.addnum(extraRwi,extraRwiAll);
				comAll = M.addnum(commissionAll,comAll);
				traAll = M.addnum(travelAll,traAll);

				// At the end of the file the last month has just been emitted, so the list is
				// returned here.
				if(!hasRow) return vmp;

				fyRpi = "0";
				extraRpi = "0";
				rwRpi = "0";
				extraRwi = "0";
				commissionAll = "0.00";
				travelAll = "0.00";
				oldMonth = tfile.get("performanceYYMM").substring(0,6);
			}
			// Only rows marked 'N' count, so rows from cancel files add nothing.
			if((tfile.get("filler").charAt(0) == 'N') ) {
				if(tfile.get("benefitType").charAt(0) == 'T' || 
					tfile.get("benefitType").charAt(0) == 'Y')
					 travelSub = M.addnum(tfile.get("saleBenefit"),travelSub);
				else if(tfile.get("benefitType").charAt(0) == 'C' || 
					tfile.get("benefitType").charAt(0) == 'X')
					 commissionSub = M.addnum(tfile.get("saleBenefit"),commissionSub);
		
				// Premiums count only for rows not originally 'B': premium minus extraPrem goes to
				// the base column and extraPrem to the extra column.
				if(tfile.get("originalStatus").charAt(0) != 'B') {
					String ps = M.subnum(tfile.get("premium"),tfile.get("extraPrem"));
					if(tfile.get("premiumFlag").charAt(0) == '1') {
						fyRpi = M.addnum(fyRpi,ps);
						extraRpi = M.addnum(extraRpi,tfile.get("extraPrem"));
					}
					else {
						rwRpi = M.addnum(rwRpi,ps);
						extraRwi = M.addnum(extraRwi,tfile.get("extraPrem"));
					}
				}
			}	
			hasRow = tfile.next();
		}
	}

	/**
	 * Adds a year-prefixed submit and receipt entry unless the submit number (characters 2 to 13
	 * of an entry) is already present, so the first receipt number seen for a submit number is
	 * kept.
	 */
	public void addSubmitNo(Vector vno,String yymm,String submitNo,String rpNo) {
		for(int yy = 0 ; yy< vno.size();yy++) {
			String strvno = (String)vno.elementAt(yy);
System.out.println("addSubmitNo..."+strvno+" "+strvno.substring(2,14)+" "+submitNo);			
			if(submitNo.compareTo(strvno.substring(2,14)) == 0) 
				return;
		}
		vno.addElement(yymm + submitNo + rpNo);
	}

	/**
	 * Turns the remark rows of one submit number into display lines. A header line with the
	 * formatted date, a fixed text and two fields of the user's employee record is added whenever
	 * the remark date changes. Each remark then adds a line of the edited sequence number and its
	 * description.
	 */
	public void getRemark(Mrecord g1,Vector vremark,String submitNo) {
		String sGetDate = "00000000";
		boolean fi = false;
				System.out.println("getRemark.......");
		fi = (g1.great(submitNo) && g1.get("submitNo").compareTo(submitNo) == 0);
		while(fi) {			
				System.out.println("getRemark.......");
			// sGetDate starts as zeros, so the first remark always produces a header.
			if(!M.match(8,g1.get("sysDate"),0,sGetDate,0)) {
				EmployeeInfo ei = new EmployeeInfo();
				String[] ss =ei.searchEmployeeInfo(g1.get("userID"),false); 
				vremark.addElement(g1.get("submitNo")+DateInfo.formatDate(1,g1.get("sysDate")) +
				M.stou(" \u00bc\u00d9\u00e9\u00e1\u00a1\u00e9\u00e4\u00a2  ") + ss[6]+" "+ss[7]);
				sGetDate = g1.get("sysDate");
			}
				System.out.println("getRemark......Before vremark.add.");
			vremark.addElement(g1.get("submitNo")+M.edits(g1.get("seqNo"))+
				" "+ g1.get(	"description"));
			fi = (g1.next() && g1.get("submitNo").compareTo(submitNo) == 0);
		}
				System.out.println("getRemark.......End");
	}
	
	/**
	 * Adds commission lines for a new-business payment to vrider. Branch-credited rows with a '00'
	 * linker year or a PA plan get one zero-premium main line. Other rows use the change-rider
	 * file of the application's record month when a change record exists, and otherwise the
	 * pending application riders.
	 */
	public void getNBChangeRider(Mrecord nba, Mrecord nbi,Mrecord nbr, Record dstemp,Vector vrider) throws Exception {
		
		System.out.println(" BUG_NewCASE_getNBChangeRider dsrec.originalStatus:"+dstemp.get("originalStatus"));
		System.out.println(" BUG_dsrec.payPayPeriod :"+dstemp.get("payPeriod" ));
		Rrdcoms rrdcoms = new Rrdcoms();
		// Characters 3 and 4 of the submit linker are compared with "00"; PlanType.isPAPlan gives
		// the same single line whatever the linker holds.
		if(dstemp.get("originalStatus").charAt(0) == 'B' &&
			(dstemp.get("submitLinker").substring(3,5).compareTo("00") == 0 ||
			   PlanType.isPAPlan(dstemp.get("planCode"))) ) {	

			Record rs = rrdcoms.copy();
			
			rs.set("payPeriod", dstemp.get("payPeriod"));
			rs.set("rpNo",      dstemp.get("rpNo"));
			rs.set("riderType", M.stou("\u00aa\u00c7 "));
			rs.set("premium",   "000000000");
			rs.set("extraPremium","000000");
			rs.set("comRate",  "000");
			rs.set("commission",M.undot(dstemp.get("saleBenefit")));
			rs.set("commsYear", rs.get("payPeriod").substring(0,2));
			rs.set("salesBenefitType", dstemp.get("benefitType"));
			vrider.addElement(rs.getBytes()); 
			return;
		}
		// No application row for the policy means no lines are added.
		if(!nba.equal(dstemp.get("tempPolicyNo"))) {
			return;
		}
System.out.println("SearchRteSubmit....getNBChange.......Start "+nba.get("recordDate"));
			// Change files are per month, named from the first six characters of the application's
			// recordDate.
			Mrecord nbc = CFile.opens("nbchange"+nba.get("recordDate").substring(0,6)+"@cbranch");
			nbc.start(1);
			String submitx = "000000000000";
			// Branch-credited rows look up the change by their submit linker, others by their own
			// submit number.
			if (dstemp.get("originalStatus").charAt(0) == 'B') {
				submitx = dstemp.get("submitLinker");
			}
			else
				submitx = dstemp.get("submitNo");
System.out.println(" WWW.KEM.BUG submitnox :"+ submitx);						
			if(nbc.equal(submitx)) {
				Mrecord nbcr = CFile.opens("nbchangerider"+nba.get("recordDate").substring(0,6)+"@cbranch");

			    String ppedito   = dstemp.get("payPeriod").substring(0,4);

			    // Change riders must match the change's policy and sequence, the row's premium
			    // flag and the first four characters of its pay period.
			    if (nbcr.great(nbc.get("tempPolicyNo")+
			      			   nbc.get("sequence")+
			      			   dstemp.get("premiumFlag")+ppedito) &&
			      nbc.get("tempPolicyNo").compareTo(nbcr.get("tempPolicyNo")) == 0 && 
			      nbc.get("sequence").compareTo(nbcr.get("sequence")) == 0 &&  
			      nbcr.get("flag").compareTo(dstemp.get("premiumFlag")) == 0 && 
			      nbcr.get("payPeriod").compareTo(ppedito) == 0) {
System.out.println("VARO 540325_ nbchangerider.....OK....."+nbc.get("tempPolicyNo")+" "+ nbc.get("sequence")+
						" "+dstemp.get("rpNo"));						
					do {
						if (M.cmps(nbcr.get("premium"),"0") != 0 || M.cmps(nbcr.get("extraPrem"),"0") != 0) {

							Record rs = rrdcoms.copy();
		
							rs.set("payPeriod", dstemp.get("payPeriod"));
							rs.set("rpNo",      dstemp.get("rpNo"));
							// A rider type equal to the plan code is shown as the main contract.
							if (dstemp.get("planCode").compareTo(nbcr.get("riderType").trim()) == 0) {
								rs.set("riderType", M.stou("\u00aa\u00c7 "));
							}
							else {
								rs.set("riderType", nbcr.get("riderType"));
							}							
							// Change type 'T' gives negative lines: premium, extra premium and
							// commission are each subtracted from zero.
							if (nbcr.get("changeType").charAt(0) == 'T') {
								rs.set("premium",   M.setlen(M.subnum("0",nbcr.get("premium")),9));
								rs.set("extraPremium",M.setlen(M.subnum("0", nbcr.get("extraPrem")),6));
								rs.set("commission",M.setlen(M.undot(M.subnum("0.00", nbcr.get("saleBenefit"),2)),10));
							}
							else {
								rs.set("premium",   nbcr.get("premium"));
								rs.set("extraPremium",nbcr.get("extraPrem").substring(3,9));
								rs.set("commission",M.setlen(M.undot(nbcr.get("saleBenefit")),10));
							}
							rs.set("comRate",  nbcr.get("comRate"));
							rs.set("commsYear", rs.get("payPeriod").substring(0,2));
				            // Pay periods starting "01" are marked as commission 'C', later ones
				            // as 'T'.
				            if (M.match(2,rs.get("payPeriod"),0,"01",0)) {
				            	rs.set("salesBenefitType", "C");
				            }
				            else {
				            	rs.set("salesBenefitType", "T");
				            }
System.out.println("nbchangerider.....OK..insertNBchangeRider..."+nbc.get("tempPolicyNo")+" "+ nbc.get("sequence")+
					" "+dstemp.get("rpNo"));				            	
							vrider.addElement(rs.getBytes());			
						} 	
					}
					while(nbcr.next() && 
						nbc.get("tempPolicyNo").compareTo(nbcr.get("tempPolicyNo")) == 0 && 
						nbc.get("sequence").compareTo(nbcr.get("sequence")) == 0 && 
						nbcr.get("flag").compareTo(dstemp.get("premiumFlag")) == 0 &&
						nbcr.get("payPeriod").compareTo(ppedito) == 0);
				
				}
			System.out.println("getNBRider....vrider.size()....."+vrider.size());
			
			nbc.close();
			nbcr.close();
			return;
		}
		// Case pending
			nbc.close();
			// The pending path needs the insured's age for rate lookups, so a missing nbinsured
			// row throws.
			if (!nbi.equal(nba.get("tempPolicyNo"))) {
			throw new AppException("SearchRteSubmit(getNBChangeRider):nbinsured  " +BranchMsg.GetEqualFail);
			}
			String age = nbi.get("age");
				String extraEM = "0";
				if (nbr.great(nba.get("tempPolicyNo"))&& 
					nba.get("tempPolicyNo").compareTo(nbr.get("tempPolicyNo")) ==0) {
					do {
						Record rs = rrdcoms.copy();
						extraEM = nbr.get("extraEM");
						
						// The extra premium adds extraEU while the policy year (first two
						// pay-period characters) is at or below extraYear: extraEM 50, extraEU 20,
						// extraYear 05 and pay period 03 give 70.
						if (M.cmps(dstemp.get("payPeriod").substring(0,2),nbr.get("extraYear")) <= 0) {
							extraEM = M.addnum(extraEM, nbr.get("extraEU"));
						}
						System.out.println("nbrider....AAAAA......"+nbr.get("tempPolicyNo")+" "+nba.get("tempRpNo"));
						// Riders with zero premium and zero extra premium are skipped.
						if (M.cmps(nbr.get("premium"),"0") != 0 || M.cmps(extraEM,"0") != 0) {
							rs.set("payPeriod", dstemp.get("payPeriod"));
							rs.set("rpNo",      nba.get("tempRpNo"));
							rs.set("riderType", nbr.get("contract").trim());
							rs.set("premium",nbr.get("premium"));
							rs.set("extraPremium",M.setlen(extraEM,6));
							rs.set("comRate",  SMFunction.getCommsRate(nba.get("planCode"), "O", rs.get("riderType"), nba.get("effectiveDate"),
													 age, dstemp.get("payPeriod"),nba.get("caseOwnerBranch"),nba.get("payDate")));
							// Commission is the premium times the rate scaled to 2 decimals,
							// unpointed and padded to 10 characters.
							rs.set("commission",M.setlen(M.undot(M.multiply(rs.get("premium"),M.endot(rs.get("comRate"),2),2)),10));
							System.out.println("....Rate....==>"+rs.get("comRate")+" "+rs.get("commission")+" "+rs.get("premium"));
							rs.set("commsYear", rs.get("payPeriod").substring(0,2));
							if (M.match(2,rs.get("payPeriod"),0,"01",0)) {
				            	rs.set("salesBenefitType", "C");
				            }
				            else {
				            	rs.set("salesBenefitType", "T");
				            }
						
							vrider.addElement(rs.getBytes());			
						}
					} 
					while(nbr.next() && 
					   nba.get("tempPolicyNo").compareTo(nbr.get("tempPolicyNo")) ==0);			
				}
	}
	
	/**
	 * Decodes each byte array as an Rdsinfo record and returns the first with the given submit
	 * number; with no match it returns the last decoded record, and null for an empty vector.
	 */
	public Record getDsRecord(Vector vds,String submitNo) {
		System.out.println("getDsRecord .....Start.."+vds.size());
		Rdsinfo rsinfo = new Rdsinfo();
		Record rsrep = null;
		for(int k = 0 ; k < vds.size();k++) {
			byte [] bb = (byte[])vds.elementAt(k);
			rsrep = rsinfo.copy();
			rsrep.putBytes(bb);
			System.out.println("getDsRecord ....."+rsrep.get("submitNo")+ " "+submitNo);
			if(M.cmps(submitNo,rsrep.get("submitNo")) == 0) 
				return rsrep;
			
		}
		return rsrep;
		
	}
	
	
	/**
	 * Adds universal life breakdown lines for one detail row. Cancelled submissions read the
	 * breakdown by linker or submit number plus receipt, with a receipt-only fallback for pending
	 * rows. New-business rows go to getNBChangeRider, and the rest read a separate breakdown
	 * cursor by receipt number.
	 */
	public void getULRiderReceipt(Mrecord nba, Mrecord nbi,Mrecord nbr, Mrecord fiss,
									Mrecord polm,Mrecord dsDet,Vector vrider,Record dstemp,String recordStatus) throws Exception {
		                            
        System.out.println(" #KEM getULRiderReceipt recordStatus.charAt(0) "+recordStatus);                          
		
		Vector vrp = new Vector();
	
		System.out.println(" --- >> dstemp.get(typeOfPolicy) : "+ dstemp.get("typeOfPolicy")+" ANS :"+
							M.match(2,dstemp.get("payPeriod"),0,"01",0));
			
		Rrdcoms rdcom = new Rrdcoms();
		Record rsr = null;
		int rtype = 0;
		
		System.out.println(" key : "+dstemp.get("submitNo")+dstemp.get("rpNo"));
		if (recordStatus.charAt(0) == 'C' ) { // Universal Cancel
			System.out.println(" submitLinker is : "+dstemp.get("submitLinker"));
			String submitW = dstemp.get("submitNo");
			// A linker other than twelve zeros makes the breakdown key the linked submit number.
			if(dstemp.get("submitLinker").compareTo("000000000000") != 0) {
				submitW = dstemp.get("submitLinker");
			}
			// A breakdown row must match both the submit number and the receipt number to be used.
			boolean con = (dsDet.equalGreat(submitW + dstemp.get("rpNo")) &&
				submitW.compareTo(dsDet.get("submitNo")) == 0  							 		&&
				dstemp.get("rpNo").compareTo(dsDet.get("rpNo")) == 0);
			// When no breakdown row matches and the row is pending, linkerCurrentP reads lines by
			// receipt number alone.
			if(!con && dstemp.get("currentStatus").charAt(0) == 'P') {
				linkerCurrentP(submitW,dstemp.get("rpNo"),vrider);
System.out.println("AFTER linkerCurrentP vrd.size() = "+vrider.size());
			}		
			System.out.println(" #2KEM con :"+con); 
			while(con) {
				rsr = rdcom.copy();
				rsr.set("payPeriod", dsDet.get("payPeriod"));
				rsr.set("rpNo",   	dsDet.get("rpNo"));
				rsr.set("riderType",dsDet.get("transactionType"));//Send Benefit
				rsr.set("premium",dsDet.get("premium"));
				rsr.set("extraPremium",dsDet.get("extraPremium"));			//Withdraw
				rsr.set("commission",M.undot(dsDet.get("salesBenefit")));
				rsr.set("comRate",     "00000");
				rsr.set("commsYear",dsDet.get("commsYear"));
				rsr.set("salesBenefitType",dsDet.get("salesBenefitType"));
				vrider.addElement(rsr.getBytes());			
				con = (dsDet.next() && submitW.compareTo(dsDet.get("submitNo")) == 0  &&
					dstemp.get("rpNo").compareTo(dsDet.get("rpNo")) == 0);

				System.out.println(" con :"+con);
			}
		}
		else {
			System.out.println(" BUG_NewCase dstemp.payStatus:"+dstemp.get("payStatus"));
			// Payment status 'N' uses the new-business change logic shared with branch rows.
			if(dstemp.get("payStatus").charAt(0) == 'N') {
				getNBChangeRider(nba, nbi, nbr, dstemp, vrider);
	
			} 
			else {
				System.out.println("KEM dsdet.first() : "+dsDet.first());
				if (dsDet != null) {
					boolean con = false;
					System.out.println("KEM dstemp.get(rpNo) = "+dstemp.get("rpNo"));
					// A separate breakdown cursor is opened and positioned by receipt number, and
					// closed after the scan.
					Mrecord dsub = CFile.opens("uldetdsubmit@universal");
					con = (dsub.equalGreat(dstemp.get("rpNo")) &&
						dstemp.get("rpNo").compareTo(dsub.get("rpNo")) == 0  );		
					System.out.println(" connnnn : "+con); 							 		
					while(con) {
						System.out.println("KEM --->> dstemp.get(rpNo) "+dstemp.get("rpNo")); 		
						System.out.println(" --- transactionType :"+dsub.get("transactionType"));
						rsr = rdcom.copy();
						rsr.set("payPeriod", dsub.get("payPeriod"));
						rsr.set("rpNo",   	dsub.get("rpNo"));
						rsr.set("riderType",dsub.get("transactionType"));//Send Benefit
						rsr.set("premium",dsub.get("premium"));
						rsr.set("extraPremium",dsub.get("extraPremium"));			//Withdraw
						rsr.set("commission",M.undot(dsub.get("salesBenefit")));
						rsr.set("comRate","00000");	
						rsr.set("commsYear",dsub.get("commsYear"));
						rsr.set("salesBenefitType",dsub.get("salesBenefitType"));
System.out.println("blRteSearchSUbmitN....Before insert rider");												  
						vrider.addElement(rsr.getBytes());	

						con = (dsub.next()  &&
							dstemp.get("rpNo").compareTo(dsub.get("rpNo")) == 0);		
					}
					dsub.close();
				}	
			}
		}
		
	}
	                            

	/**
	 * Adds one line per breakdown row with the given receipt number, mapping transaction type to
	 * rider type and the unpointed salesBenefit to commission; submitW is not used in the lookup.
	 */
	public void linkerCurrentP(	String submitW,String dstempRpNo,
									Vector vrider) throws Exception {
		int cont = 0;
		boolean con = false;
		Rrdcoms rdcom = new Rrdcoms();
		Record rsr = null;

		Mrecord dsub = CFile.opens("uldetdsubmit@universal");
		for(con = dsub.equalGreat(dstempRpNo); 
			con &&
			dstempRpNo.compareTo(dsub.get("rpNo")) == 0 ;
			con = dsub.next()){ 
			rsr = rdcom.copy();
			rsr.set("payPeriod", dsub.get("payPeriod"));
			rsr.set("rpNo",   	dsub.get("rpNo"));
			rsr.set("riderType",dsub.get("transactionType"));//Send Benefit
			rsr.set("premium",dsub.get("premium"));
			rsr.set("extraPremium",dsub.get("extraPremium"));			//Withdraw
			rsr.set("commission",M.undot(dsub.get("salesBenefit")));
			rsr.set("comRate",     "00000");
			rsr.set("commsYear",dsub.get("commsYear"));
			rsr.set("salesBenefitType",dsub.get("salesBenefitType"));
			vrider.addElement(rsr.getBytes());			
			cont++;
		}

		System.out.println(" rpNo.:"+dsub.get("rpNo") +
			" cont = "+cont+ "");
		dsub.close();

					
		System.out.println(" exit linkerCurrentP vrd.size() = "+vrider.size());
	}

	/**
	 * Writes each vno policy with its insured name into a temporary file and returns the file's
	 * name. Numeric policy numbers are looked up in the master through a remote search. Others are
	 * treated as new cases, and the name comes from the submission's reference field, stored as
	 * firstName.
	 */
	public String getInsuredName( Vector vno) throws Exception {
		String rec = null;
				
		Rtmpname rtmpname = new Rtmpname();
		TempMasicFile namef = new TempMasicFile("rptbranch",rtmpname.layout());
		// The key is declared non-unique, so a policy appearing in several triples gets one row
		// per triple.
		namef.keyField(false, false, new String[]{"policyNo"});
		namef.buildTemp();

System.out.println(" --- build vpolicy.size() = "+vno.size());

		for ( int n = 0; n < vno.size();n++) {
			String []sarr =  (String[])vno.elementAt(n);
System.out.println(" policyNo LNAME :"+sarr[0]);		
		if(M.numeric(sarr[0])) {
			String [] nameArr=insuredName(sarr[0],sarr[1]);
System.out.println(" -- .> nameArr.length()  = "+nameArr.length);
			namef.set("policyNo",sarr[0]);
			namef.set("preName",nameArr[0]);
			namef.set("firstName",nameArr[1]);
			namef.set("lastName",nameArr[2]);
			namef.insert();
System.out.println(" --------- >>  preName :"+namef.get("preName")+
					"-"+
					namef.get("firstName")+ " "+
					namef.get("lastName").trim());				
		}
		else {
			String iname = insuredNewCase(sarr[0],sarr[1],sarr[2]);
			namef.set("policyNo",sarr[0]);
			namef.set("preName","");
			namef.set("firstName",iname);
			namef.set("lastName","");
			namef.insert();
	
		}
		          
		 }
System.out.println("  fileName is namef.fileSize() = "+namef.fileSize());	
		rec =namef.name();

		
		return rec;
		
	}


	/**
	 * Returns prefix, first name and trimmed last name from the remote master search, or three
	 * empty strings when the search status is not 0 or returns nothing.
	 */
	public String [] insuredName(String policyNo,String policyType) throws Exception {
		Result result = null;
		policyType.charAt(0);
		String []nameArr = {"","",""};

		result = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit", 
			new Object[]{policyType,policyNo}); 
System.out.println(" ------------------------------- > result of searchmaster = "+result.status());		
		if (result.status() == 0) {
		      Vector vsmlist = (Vector)result.value();  
System.out.println(" ------------------------- >>. after searchmaster 1 "+vsmlist.size());			     	
			if(vsmlist.size() > 0) {
				Record rtemp = new Rname().copy();
				rtemp.putBytes((byte [])vsmlist.elementAt(1)); // 0 = RMaster ,1 = Rname --
				nameArr[0] = rtemp.get("preName"); 	
				nameArr[1]  = rtemp.get("firstName"); 	
				nameArr[2]  = rtemp.get("lastName").trim(); 	
			}
		}
		return nameArr;
	}
	
	/**
	 * Finds the reference text of a new-case policy in the submission files of its submit number.
	 * It tries the current file and then earlier year files, followed by the cancel files. An
	 * empty string means nothing was found.
	 */
	private String insuredNewCase(	String tempPolicyNo, String typeOfPolicy,String submitNo) throws Exception {
		String fileName = "";
		String cfile = "";
		String branchCode = "";
		String name = "";
		int cont = 0;
		char ptype = typeOfPolicy.charAt(0);
		boolean result = false;
		// Types I, O and W read branch files and U reads universal files; any other type leaves
		// the file names empty.
		switch(ptype) {
		case 'I' :
		case 'O' :
		case 'W' :
			fileName = "dsubmit";
			cfile = "cdsubmit";
			branchCode = "cbranch";
			break;
		case 'U' : 
			fileName = "uldsubmit";
			cfile = "ulcdsubmit";
			branchCode = "universal";
			break;
		}
	
			// The search year starts at characters 3 and 4 of the submit number and drops by one
			// after each file with no name.
			String tempSubmit = submitNo.substring(3,5);
System.out.println(" ...step1 opens cancelfile ");		
		// The walk continues while the next file exists: after the current file, a year of 66
		// tries dsubmit65, then dsubmit64, until a name is found or a file is missing.
		while(CFile.isFileExist(fileName+"@"+branchCode)) {
System.out.println(" year :"+tempSubmit);		

			Mrecord ds = CFile.opens(fileName+"@"+branchCode);
			result = ds.equalGreat(submitNo) && ds.get("submitNo").compareTo(submitNo) == 0;
			System.out.println(" found :"+result);
			while(result && ds.get("submitNo").compareTo(submitNo) == 0) {
		
				// The last row of the submit number carrying this policy number supplies the name.
				if (tempPolicyNo.compareTo(ds.get("tempPolicyNo")) == 0)
				{
					name = ds.get("reference").trim();
				}
				result = ds.next();
			}
			ds.close();
System.out.println(" --- name :"+		submitNo + " " + name);
			if (name.trim().length() > 0) {
				break;
			}
			tempSubmit = M.dec(tempSubmit);	
			fileName = fileName.substring(0, fileName.indexOf("submit") + 6)+tempSubmit;	
System.out.println(" fileName :"+		 fileName);

		}

System.out.println(" ...step2 opens cancelfile ");		
		// tempSubmit is not reset, so year-suffixed cancel files continue from the year the first
		// loop reached. When the first loop found a name, this loop still scans the current cancel
		// file once, where a match replaces the name, and then stops.
		while(CFile.isFileExist(cfile+"@"+branchCode)) {

			Mrecord ds = CFile.opens(cfile+"@"+branchCode);
			result = ds.equalGreat(submitNo) && ds.get("submitNo").compareTo(submitNo) == 0;
			System.out.println(" found :"+result);
			while(result && ds.get("submitNo").compareTo(submitNo) == 0) {
				if (tempPolicyNo.compareTo(ds.get("tempPolicyNo")) == 0)
				{
					name = ds.get("reference").trim();
				}
				result = ds.next();
			}
			ds.close();
			System.out.println(" --- fileCName name  :"+	submitNo + " "+name);
			if (name.trim().length() > 0) {
				break;
			}
			tempSubmit = M.dec(tempSubmit);	
			cfile = cfile.substring(0, cfile.indexOf("submit") + 6)+tempSubmit;	
System.out.println(" fileName :"+		 fileName);

		}

System.out.println(" --- exit looop get New case InsuredName :"+name);

		return name ;
  }



}
