/*
 * Builds two temporary report files of post-sale benefit for one issue month and returns their
 * names. result first scans cunderwrite postdiffapprove day by day from fromDate to the 15th of
 * issueDate, within the given start and end times. Each approved diff whose policy has an ordmast
 * and person-name record becomes one tmpMain row. It then reads the cbranch ds files chosen by the
 * last payDate, turning matching first-year records into tmpDet rows. A second pass marks linked
 * detail rows as status B with their summed benefit. Both files are printed before their names are
 * returned.
 */
package rte.bl.branch.newcase;

import layout.branch.Nsale;
import layout.branch.Rsalerpt;
import layout.branch.Rsalerptdsm;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * param array of String [0] = yymm
 *                       [1] = start time
 *                       [2] = end time
 *                       [3] = forZero
 */
public class RptPostSaleBenefit extends Mrte {

	/**
	 * Record handles shared by result and createTempFile; tmpMain and tmpDet are temp files
	 * created by createTempFile, which must run before either is used.
	 */
	Mrecord	tmpMain,//rptbranch
			tmpDet,
			 fps, fop, fsn, fon, fom
			,fis
			,fna         //Mstperson name
			,fnb         //cbranch nbApplication
			;

	/**
	 * Command-line run: the two returned temp file names are removed once the report has run, so
	 * nothing is left behind.
	 */
	public static void main(String[] args) {
		try {
			String[] name = (String[]) new RptPostSaleBenefit().result(args);
			System.out.println("name == " + name);
			Masic.remove(name[0]);///delete temp file
			Masic.remove(name[1]);
		} catch (Exception e) {
			System.out.println("Exception == " + e.getMessage());
		}
	}

	public boolean paramOK(Object param) {
		return CheckParam.checkStringArray(param, 0);
	}

	public Object result(Object param) throws Exception {
		String[]array = (String[]) param;
		// issueDate is yymm; the scan window runs from the date nextMonth derives from its 16th
		// moved back one month, up to its own 15th.
		String	issueDate = array[0];        //yymm
		String startTime = array[1],            //
				endTime =   array[2],            //
				date = DateInfo.nextMonth(issueDate + "16", -1);//yymmdd
		String	fromDate = date,
				lastDate= issueDate + "15";
		// forZero is on only when a fourth element is present and is exactly "Z"; any other value
		// or a three-element array selects positive diffs.
		boolean forZero = array.length > 3 && array[3].compareTo("Z") == 0;
		System.out.println("from " + fromDate + " to " + lastDate);
		//-------- create Temp File----------
		createTempFile();
		String tmpMainName = tmpMain.name(),
			   tmpDetName = tmpDet.name();
		Mrecord fdf     //cunderwrtie PostDiffApprove
			=  CFile.opens("cunderwrite","postdiffapprove");
		// payDate is taken from firstissue when it has the policy. Otherwise it falls back to
		// fromDate, and the last value chosen also picks the ds files
		// below.
		String payDate = fromDate;

		fps = CFile.opens( "sales", "person" );
		fop = CFile.opens( "sales", "oldperson" );
		fsn = CFile.opens( "sales", "name" );
		fon = CFile.opens( "sales", "oldname" );
		fom = CFile.opens( "mstpolicy", "ordmast" );
		fna = CFile.opens( "mstperson", "name" );
		fis = CFile.opens( "mstpolicy", "firstissue" );
		fnb = CFile.opens( "cbranch", "nbapplication" );
		// Index 3 of nbapplication is used below to look up the application by policyNo.
		fnb.start(3);
		System.out.println("startDate " + fromDate + "  lastDate " + lastDate);

//	------ loop to get data in cunderwrite.postdiffapprove modifyDate from date while <= last date ------
		for (String day = fromDate; M.cmps(day , lastDate) <= 0; day = M.nextdate(day,1)) {
			String	from = day + startTime,
					to = day + endTime;
			// Reads postdiffapprove in key order from the first key above day+startTime, and stops
			// once the record's modifyDate followed by codeL sorts past day+endTime.
			for (boolean found = fdf.great(from)
					; found && M.cmps(to,fdf.get("modifyDate") + fdf.get("codeL")) >= 0; found = fdf.next()) {
				System.out.println("maxKey = " + to + "  " + fdf.get("modifyDate") + fdf.get("codeL") + "  forZero = " + forZero);
				String	policyNo = fdf.get( "policyNo" );
				// forZero takes only records with no diff premium and commission, otherwise only positive diffs
				boolean takecom = forZero
							? M.cmps(fdf.get("diffPrem"),"0") == 0 && M.cmps(fdf.get("diffComm"),"0") == 0
							: M.cmps(fdf.get("diffPrem"),"0") > 0 || M.cmps(fdf.get("diffComm"),"0") > 0;
				if (takecom) {
				  System.out.println("policy no : " + policyNo);
				  if (fom.equal(policyNo)) {
					// Falls back to policyNo itself when no application record matches, so
					// tempPolicyNo is never left unset.
					String tempPolicyNo = (fnb.equal(policyNo) ? fnb.get("tempPolicyNo") : policyNo);
					String	salesId	= fom.get("salesID");
					// A policy gets a tmpMain row only when its nameID has a mstperson name
					// record; otherwise the diff is dropped silently.
					if (fna.equal(fom.get("nameID"))) {
						if (fis.equal(policyNo))
							payDate = fis.get("firstPayDate");
						else {
							payDate = fromDate;
							// Blanking fis when the policy has no firstissue record makes the
							// policyDate copied below blank instead of left over from an earlier
							// policy.
							fis.set(' ');
						}
						Record sales = getSale(salesId,payDate);
						tmpMain.set(' ');
						tmpMain.set("codeL", fdf.get("codeL"));
						tmpMain.set("branch", fom.get("branch"));
						// The first two characters of payDate and policyDate are dropped before
						// storing.
						tmpMain.set("payDate", payDate.substring(2));
						tmpMain.set("policyDate", fis.get("policyDate").substring(2));
						tmpMain.set("benefitRate", fom.get("benefitRate"));
						if (fom.equal(policyNo))
							tmpMain.set("benefitRate", fom.get("benefitRate"));
						tmpMain.set("policyNo", policyNo);
						tmpMain.set("tempPolicyNo", tempPolicyNo);
						tmpMain.set("preName", fna.get("preName"));
						tmpMain.set("firstName", fna.get("firstName"));
						tmpMain.set("lastName", fna.get("lastName"));
						tmpMain.set("premium", fdf.get("diffPrem"));
						tmpMain.set("commission", fdf.get("diffComm"));
						// saleCode joins characters 1–3 and 5–6 of codeG with characters 1–8 of
						// codeD and of codeB, 21 characters in all. codeG needs at least 7
						// characters and codeD and codeB at least 9, or substring throws.
						String	saleCode = sales.get("codeG").substring(1,4)
									+ sales.get("codeG").substring(5,7)
									+ sales.get("codeD").substring(1,9)
									+ sales.get("codeB").substring(1,9)
									;
						tmpMain.set("saleCode", saleCode);
						tmpMain.insert();
					}//fna.equal(fom.get("nameID"))
				  }//fom.equal(policyNo)
				}// diff prem or comm = 0
			}//loop diff approve
		}//loop diff approve "day"

//	------ loop to get and check status from cbranch ds files -----
		System.out.println("tmpMain.fileSize()=" + tmpMain.fileSize());
		System.out.println( "-- loop dsfile --" );
		// payDate here holds whatever the last processed policy set, or fromDate if none was
		// processed, so one payDate picks the ds files for every row.
		String[]	dsFiles	= SMFunction.dsubFiles(payDate); //cbranch file
		Mrecord[] fBC = new Mrecord[dsFiles.length];
		for (int i = 0; i < dsFiles.length; i++) {
			fBC[i] = CFile.opens("cbranch", dsFiles[i]);
			Mrecord f = fBC[i];
			// Index 1 of each ds file is searched by tempPolicyNo, and the inner loop stops at the
			// first record with a different tempPolicyNo.
			f.start(1);			//search with tempPolicyNo
			for (boolean found = tmpMain.first(); found; found = tmpMain.next()) {
				String policyNo = tmpMain.get("policyNo")
					 , tempPolicyNo	= tmpMain.get("tempPolicyNo");
				String[]nos = new String[]{tempPolicyNo,policyNo};
				for (int e = 0; e < nos.length; e++) {
					String	no = nos[e];
					// policyNo is skipped when it equals tempPolicyNo, so the same ds records are
					// not summed twice.
					if (e > 0 && no.compareTo(nos[0]) == 0)
						continue;
					for (boolean have = f.equal(no); have && f.get("tempPolicyNo").compareTo(no) == 0 ; have = f.next()) {
						if (f.get("originalStatus").compareTo("B") != 0
							&& f.get("premiumFlag").compareTo("1") == 0) {				//1st yr
							// When a detail row with this submitNo already exists, the premium and
							// saleBenefit are added to it. A submission found in several ds files
							// or under both numbers therefore yields one row.
							if (tmpDet.equal(f.get("submitNo"))) {
								tmpDet.set("premium", M.addnum(tmpDet.get("premium"),f.get("premium")));
								tmpDet.set("commission", M.addnum(tmpDet.get("commission"),f.get("saleBenefit")));
								tmpDet.update();
							} else {
							//	new tmpDet record
								Record sales = getSale(f.get("ownerSalesID"),f.get("sysDate"));
								tmpDet.set(' ');
								tmpDet.set("policyNo", tmpMain.get("policyNo"));
								tmpDet.set("payDate", f.get("sysDate"));
								tmpDet.set("tempRpNo", f.get("rpNo"));
								tmpDet.set("submitNo", f.get("submitNo"));
								tmpDet.set("premium", f.get("premium"));
								tmpDet.set("commission", f.get("saleBenefit"));
								tmpDet.set("status", f.get("currentStatus"));
								tmpDet.set("submitLinker", f.get("submitLinker"));
								tmpDet.set("payComm", "0.00");
								tmpDet.set("benefitDate", "00000000");
								tmpDet.set("codeG", sales.get("codeG"));
								tmpDet.set("codeD", sales.get("codeD"));
								tmpDet.set("codeB", sales.get("codeB"));
								tmpDet.set("nameG", sales.get("nameG").trim());
								tmpDet.set("nameD", sales.get("nameD").trim());
								tmpDet.set("nameB", sales.get("nameB").trim());
								tmpDet.insert();
							}
						}// original status <> B  premiumFlag=1
					}//loop 2 nos
				}// loop nos
			}	// loop main
		}//loop ds files
		// Key index 2 is the unique submitLinker key, the third key built in createTempFile.
		tmpDet.start(2);			//[submitLinker]
		for (int d = 0; d < dsFiles.length; d++) {
			Mrecord f = fBC[d];
			f.start(0);
			// Starts past a 12-character key built from "1", so detail rows whose submitLinker
			// sorts at or below it are not linked.
			for (boolean found = tmpDet.great(M.setlen("1",12)); found ; found = tmpDet.next()) {
				String linker = tmpDet.get("submitLinker")
					 + tmpDet.get("tempRpNo");
				String	benefit	= "0.00";
				boolean have = false;
				// The linker is submitLinker followed by tempRpNo, compared with submitNo+rpNo of
				// the ds records under key 0. benefitDate ends up as the sysDate of the last
				// match.
				for (boolean	bc = f.great(linker)
						;bc && linker.compareTo(f.get("submitNo") + f.get("rpNo")) == 0 ;bc = f.next()){
					tmpDet.set("benefitDate",f.get("sysDate"));
					if (f.get("premiumFlag").compareTo("1") == 0)             //1st yr
						benefit = M.addnum(benefit,f.get("saleBenefit"));
					have = true;
				}//loop rpfile to update det status = "B" when found intermediate record in policy = tmpMain
				// Only first-year saleBenefit is summed. Two linked records with 100.00 (flag 1)
				// and 50.00 (flag 2) give payComm and commission 100.00. Benefit restarts at 0.00
				// for each ds file, so a match in a later file overwrites an earlier one.
				if (have) {
					tmpDet.set("status", "B");
					tmpDet.set("payComm", benefit);
					tmpDet.set("commission", benefit);   //update comm amt
					tmpDet.update();
				}//have
			}//loop det
		}//loop ds files


		showTempFile(tmpMain);
		showTempFile(tmpDet);

		return new String[]{tmpMainName,tmpDetName};

	}//result

	/**
	 * Asks GetBySalesID for the sales hierarchy of id as of date, without prename, and wraps the
	 * returned bytes in an Nsale layout record.
	 */
	private Record getSale(String id, String date) throws Exception {
		GetBySalesID findSale = new GetBySalesID();
		findSale.withPrename = false;
		Object	res = findSale.result(new String[] {date,id});
		Nsale d = new Nsale();
		d.putBytes((byte[]) res);
		return d;
	}

	/**
	 * Prints every record of a temp file in key order as fixed-width columns. Numeric fields are
	 * edited and padded to their length plus 4, others to their length plus 1, so a numeric field
	 * of length 10 takes 14 characters.
	 */
	private void showTempFile(Mrecord tmp) {
		Layout	layout = tmp.layout();
		String[]	fieldNames = layout.fieldName();
		int[]		lengths = new int[fieldNames.length];
		char[]		types = new char[fieldNames.length];
		for (int i= 0; i < fieldNames.length; i++){
			lengths[i]	= layout.length(fieldNames[i]);
			types[i]	= layout.type(fieldNames[i]);
		}
		for (boolean found = tmp.first(); found; found = tmp.next()) {
			String line = "";
			for (int i= 0; i < fieldNames.length; i++){
				String val = tmp.get(fieldNames[i]);
				line += types[i] == 'N' ? TextUtility.fillString(M.edits(val),lengths[i] + 4,false) : TextUtility.fillString(val,lengths[i] + 1,false);
			}
			System.out.println(line);
		}
	} //showTempFile

	/**
	 * tmpMain is keyed on codeL, branch, payDate, saleCode, policyDate and policyNo, which sets
	 * its printed order. tmpDet gets three keys: submitNo, then policyNo+payDate+submitNo, then
	 * submitLinker.
	 */
	private void createTempFile() {
		//master record
		MasicSpec tmpMainSpec = new MasicSpec(new Rsalerpt().layout());
		tmpMainSpec.addKey(false, false);
		tmpMainSpec.addSegment("codeL");
		tmpMainSpec.addSegment("branch");
		tmpMainSpec.addSegment("payDate");
		tmpMainSpec.addSegment("saleCode");
		tmpMainSpec.addSegment("policyDate");
		tmpMainSpec.addSegment("policyNo");
		tmpMain = Masic.makeTemp("rptbranch", tmpMainSpec);
		MasicSpec tmpDetSpec = new MasicSpec(new Rsalerptdsm().layout());
System.out.println("create == 5");
		tmpDetSpec.addKey(false, false);
		tmpDetSpec.addSegment("submitNo");
System.out.println("create == 6");
		tmpDetSpec.addKey(false, false);
		tmpDetSpec.addSegment("policyNo");
		tmpDetSpec.addSegment("payDate");
		tmpDetSpec.addSegment("submitNo");
System.out.println("create == 7");
		tmpDetSpec.addKey(true, false);
		tmpDetSpec.addSegment("submitLinker");
		tmpDet = Masic.makeTemp("rptbranch", tmpDetSpec);
	}
}
