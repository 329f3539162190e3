/*
 * Turns one universal life policy into a traditional master record and works out its premium for a
 * given year-period through CalMasterPremium. The constructor opens the name, person, policy and
 * spouse files and checks that the policy exists. premiumMaster then copies the policy fields into
 * mst and recomputes the age as of calEffective. Next, setToTemp builds the rider table, guardian
 * and dependents, and calPremium fills cs, rdv, expandRider and life. Most public accessors read
 * fixed positions of cs, so they only work after premiumMaster has run. The extra-premium, rider,
 * guardian, first-issue and dependent files are opened and closed inside each lookup.
 */
package rte.bl.branch.income;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;

import java.util.Vector;

import layout.master.Rordmast;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.underwrite.CalMasterPremium;
import utility.underwrite.tempfile.TmpRider;

public class UniversalPremium {

	Mrecord ordfile;                // universal life record
	Mrecord riderfile;              // master rider
	Mrecord guarfile;
	Mrecord dpfile;
	Mrecord extrafile;
	Mrecord spfile;
	Mrecord isfile;					//key = first issue
	Mrecord nmfile;
	Mrecord psfile;
	Mrecord indfile;
	Mrecord indrfile;

	String expandSP;        		//    1=SP
	String expandVIP;       		//    2=VIP
	String expandRP;        		//    3=RP
	String hpmChange;
	String currentMode;
	String insuredYear;
	String payYear;
	String lifePremium;     		//basic package premium
	String lifeExtraPremium;		//basic extra premium
	String premiumAtPeriod;
	String calEffective; 			//Call Effective Date
	TempFile tmpR;					//All Condition of rider
	TmpRider trider;
	Record guar;					//guardian record
	Vector dpd;            			//for get Dependent Amount
	/**
	 * Holds the period argument; its first two characters are read as the policy year when
	 * matching extra-premium year ranges, and the whole value goes to Insure.dueDate.
	 */
	String yrpd;					//yearperiod
	CalMasterPremium calpm;
	/**
	 * Each row is a String[] of rider code, premium and extra premium, the same layout that
	 * calPremium and netPremium read.
	 */
	Vector rdv = new Vector(); //(String[])
	String[] expandRider = {"","","",};	//0 == expandSP(1), 1 == expandVIP(2),2 == expandRP(3)
	String[] life = {"0","0",}; //0 == life premium, 1 == extra premium

	/**
	 * Pads a two-character type with a space to build the key policyNo plus type, and checks only
	 * the record that great lands on. It returns that record's bytes only if the policy and
	 * trimmed type match and the policy year falls in the half-open range from startYear up to
	 * startYear plus noOfYear. For example, startYear 3 and noOfYear 5 accept years 3 to 7 but not
	 * 8. Otherwise it returns null; the file is closed on both paths.
	 */
	byte[] getExtraRecord(String extraType) {
		if(extraType.length() == 2) { extraType = extraType + " "; }
		extrafile = Masic.opens("ulextrapremium@universal");
		if(extrafile.great(ordfile.get("policyNo") + extraType)) {
			if(	(extrafile.get("policyNo")).compareTo(ordfile.get("policyNo")) == 0 &&
				extraType.trim().compareTo(extrafile.get("extraType").trim()) == 0	) {
System.out.println("111 ext rider --> "+extrafile.get("extraType"));
				String noOfYear = extrafile.get("noOfYear");
				if(	M.ctoi(yrpd.substring(0,2)) >= M.ctoi(extrafile.get("startYear")) &&
					(M.ctoi(yrpd.substring(0,2)) < (M.ctoi(noOfYear)+M.ctoi(extrafile.get("startYear"))))	) {
System.out.println("ext rider --> "+extrafile.get("extraType"));
					byte[] rec = extrafile.copy().getBytes();
					extrafile.close();
					return rec;
				}
			}
		}
		extrafile.close();
		return null;
	}

	/**
	 * Unlike getExtraRecord, this uses the type without padding or trimming and scans forward
	 * while policy and type both match. It accepts an inclusive end, so startYear 3 and noOfYear 5
	 * accept years 3 to 8. It returns the first record in range, or null.
	 */
	byte[] getExtraRecordService(String policyNo, String extraType) {
		extrafile = Masic.opens("ulextrapremium@universal");
		boolean g = extrafile.great(policyNo);
		while(g) { //policy and extra type matching
			if( policyNo.compareTo(extrafile.get("policyNo")) != 0 ) { break; }
			if( extrafile.get("extraType").compareTo(extraType) != 0 ) { break; }
			String endYear = M.addnum(extrafile.get("startYear"), extrafile.get("noOfYear"));

			if( M.ctoi(yrpd.substring(0,2)) >= M.ctoi(extrafile.get("startYear")) &&
				M.ctoi(yrpd.substring(0,2)) <= M.ctoi(endYear)	) {
				byte[] rec = extrafile.copy().getBytes();
				extrafile.close();
				return rec;
			}
			g = extrafile.next();
		}

		extrafile.close();
		return null;
	}

	/**
	 * Rebuilds dpd from scratch with copies of this policy's dependent records whose status starts
	 * with N or S, stopping at the first record of another policy.
	 */
	void getDependent() {
		dpd = new Vector();
		dpfile = Masic.opens("dependent@mstpolicy");
		boolean g = dpfile.great(ordfile.get("policyNo"));
		while(g) { //policy matching
			if( ordfile.get("policyNo").compareTo(dpfile.get("policyNo")) != 0 ) { break; }
			if(	dpfile.get("status").charAt(0) == 'N' ||
				dpfile.get("status").charAt(0) == 'S'	) {
				dpd.add(dpfile.copy());
			}
			g = dpfile.next();
		}
		dpfile.close();
	}

	/**
	 * Linear search of crd for the first Record with the same riderType, or null if there is none;
	 * callers must check that crd is not null first.
	 */
	Record checkChangeRider(String riderType) {
		for(int i=0; i<crd.size(); i++) {
			Record re = (Record)crd.elementAt(i);
			if( (re.get("riderType")).compareTo(riderType) == 0 ) { //found search
				return re;
			}
		}
		return null;
	}

	/**
	 * Fills tmpR with one entry per rider of the policy, then RP and TP entries, then loads the
	 * guardian and the dependents. Exceptions are printed and rethrown unchecked.
	 */
	void setToTemp()  //when get rider
	{
		try {
			riderfile = Masic.opens("ulrider@universal");
			guarfile = Masic.opens("guardian@mstpolicy");
			isfile = Masic.opens("firstissue@mstpolicy");
			tmpR = TmpRider.tempfile();

			boolean g = riderfile.great(ordfile.get("policyNo"));
			while(g)  //      policy matching
			{
				if( ordfile.get("policyNo").compareTo(riderfile.get("policyNo")) != 0 )
				{ break; }

				Record record = riderfile.copy();

				// premiumMaster resets crd to null before calling setToTemp, so on that path each
				// rider uses its own file record unchanged.
				if(crd != null) { //set new rider status
					record = checkChangeRider(riderfile.get("riderType"));
				}
System.out.println("rider = "+riderfile.get("riderType"));

				// for check when reverse
				String head = Insure.dueDate(ordfile.get("mode"), ordfile.get("effectiveDate"),yrpd);

				// For example, with head 20240315 and riderStatusDate 20240401, the comparison is
				// negative and the else branch runs. A rider that became new after the due date is
				// skipped, while one terminated after the due date falls through as still in force
				// for this period.
				if(M.cmps(head, record.get("riderStatusDate")) >= 0)
				{
					if("TXW".indexOf(record.get("riderStatus").charAt(0)) >= 0)
					{ // status changed by the due date: skip terminated rider
						g = riderfile.next();
						continue;
					}
				}
				else
				{
					if("N".indexOf(record.get("riderStatus").charAt(0)) >= 0)
					{   // status changed after the due date: skip new rider
						g = riderfile.next();
						continue;
					}
				}
				// end check when reverse

				if("XWT".indexOf(record.get("riderStatus").charAt(0)) >= 0)
				{   // XWT = Terminate this rider
					record.set("riderStatus","N");
				}

				// The start date given to each rider is the first pay date when a first-issue
				// record exists for the policy, otherwise the policy effective date.
				String startDate = ordfile.get("effectiveDate");
				if(isfile.equal(ordfile.get("policyNo"))) {
					startDate = isfile.get("firstPayDate");
				}

				TmpRider rider = new TmpRider();
				rider.setRider(record.getBytes(),
					getExtraRecord(record.get("riderType")),
					startDate	);
				tmpR.insertRecord(rider.copy());
System.out.println("finish -> "+riderfile.get("riderType"));
				g = riderfile.next();
			}



			//** RP(RiderPlan)
			TmpRider rider = new TmpRider();
			// The RP and TP entries are built from the whole policy record rather than a rider
			// record, each with its own extra premium for the period. They are appended after the
			// riders even when the policy has none.
			rider.setRP(ordfile.copy().getBytes(), getExtraRecord("RP"));
			tmpR.insertRecord(rider.copy());

			//** TP(Travel Package)
			TmpRider rider1 = new TmpRider();
			rider1.setTP(ordfile.copy().getBytes(), getExtraRecord("TP"));
			tmpR.insertRecord(rider1.copy());

			// Looked up by the policyNo that setToTraditionalRecord copied into mst; stays null
			// when the policy has no guardian record.
			guar = (guarfile.equal(mst.get("policyNo")))?guarfile.copy():null;
			getDependent();
		}
		catch(Exception e)
		{
System.out.println("Error = " + e.getMessage());
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			// The three files are closed and nulled here whether or not the loop failed, so every
			// call reopens them.
			if(riderfile != null) { riderfile.close(); riderfile = null; }
			if(guarfile != null) { guarfile.close(); guarfile = null; }
			if(isfile != null) { isfile.close(); isfile = null; }
		}
	}

	/**
	 * Expects policy number, period and effective date for the calculation, runs locally, and
	 * repeats the same arguments in premiumMaster; any failure is only printed.
	 */
	public static void main(String arg[]) {
		try {
			PublicRte.setRemote(false);
			UniversalPremium u = new UniversalPremium(arg[0], arg[1], arg[2]);
			u.premiumMaster(arg[0], arg[1], arg[2]);
		} catch(Exception e) {
System.out.println("Err - "+ e.getMessage());
		}
	}

	/**
	 * Opens the name, person, policy and spouse files, which stay open for the object's later
	 * lookups. It throws unless the period has four characters and the policy key exists.
	 * calEffective is assigned first because setToTraditionalRecord uses it for the age.
	 */
	public UniversalPremium(String policyNo, String period, String calEffective) throws Exception {
		this.calEffective = calEffective;
		nmfile = Masic.opens("name@mstperson");
		psfile = Masic.opens("person@mstperson");
		ordfile = Masic.opens("universallife@universal");
		spfile = Masic.opens("spouse@mstpolicy");

		mst = new Rordmast();
		if(period.length() == 4 && ordfile.equal(policyNo)) {
			setToTraditionalRecord(ordfile.copy());
		}

		if(!(period.length() == 4 && ordfile.equal(policyNo)))
		{ throw new Exception("Policy Not Found!"); }

System.out.println("End opem");
		this.yrpd = period;	//yearperiod
	}

	Rordmast mst = new Rordmast();
	//-------------------------------------------
	Vector crd = null;				//All~CondRider
	//-------------------------------------------
	Vector cs;//ListData

	//set Universal life record to traditional to prepare the premium
	void setToTraditionalRecord (Record primaryRecord) {
		// Copies each field by name into mst, skipping topUpPremium and storing regularPremium
		// under lifePremium.
		String[] fields = primaryRecord.layout().fieldName();
		for (int i = 0; i < fields.length; i++) {
			if(fields[i].compareTo("topUpPremium") == 0) continue;
			if(fields[i].compareTo("regularPremium") == 0) {
				mst.set("lifePremium", primaryRecord.get(fields[i]));
			} else {
				mst.set(fields[i], primaryRecord.get(fields[i]));
			}

		}

		// The stored insuredAge is kept unless both the name and the person record are found; then
		// the age is recomputed from the birth date as of calEffective.
		String age = primaryRecord.get("insuredAge");
		if(nmfile.equal(primaryRecord.get("nameID"))) {
			if(psfile.equal(nmfile.get("personID"))) {
				age = Insure.getAge(psfile.get("birthDate"), calEffective);
			}
		}
		mst.set("insuredAge", age);
System.out.println("newAge ---> " + mst.get("insuredAge"));
	}

	//for create traditional plan for calculate
	public void premiumMaster(String policyNo, String period, String calEffective) throws Exception {
// yrpd and calEffective are set before setToTemp because the extra-premium checks and due date
// depend on them, and mst and crd are reset so nothing from an earlier call carries over.
this.calEffective = calEffective;
		mst = new Rordmast();
		crd = null;
		this.yrpd = period;	//yearperiod
		if(period.length() == 4 && ordfile.equal(policyNo)) {
			setToTraditionalRecord(ordfile.copy());
		}

		if(!(period.length() == 4 && ordfile.equal(policyNo)))
		{ throw new Exception("Policy Not Found!!"); }

		try {
			setToTemp();
			mst.set("payPeriod", period);
			/*-- add condition = sale channel --*/
			if( PlanType.isDMPAPlan(ordfile.get("planCode")) ) {
				mst.set("salesChannel", "1");
				if(spfile.equal(ordfile.get("policyNo"))) {
					mst.set("salesChannel", "3");
				}
			}

			// A policyStatus1 starting with B or F is passed to CalMasterPremium as a flag.
			boolean bfStatus = false;
			if(mst.get("policyStatus1").charAt(0) == 'B' || mst.get("policyStatus1").charAt(0) == 'F') {
				bfStatus = true;
			}
			calpm = new CalMasterPremium(mst, guar, tmpR.allData(), dpd, bfStatus);
			premiumAtPeriod = calpm.getPeriodPremium();
System.out.println("premiumAtPeriod of "+mst.get("policyNo")+" "+period+" = "+premiumAtPeriod);

			calPremium();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Rebuilds cs on every call; its order is the contract the accessors rely on. The positions
	 * are: 0 riders, 1 expand array, 2 hpm, 3 mode, 4 insured year, 5 pay year, 6 date, 7 mature
	 * flag, 8 parent year, 9 net premium, 10 KB period, 11 KB due date, 12 mature date. rdv is
	 * replaced before netPremium so the sum uses the current riders.
	 */
	public Vector getValue() {
		cs = new Vector();
		Vector vRider = calpm.getVRider();
		rdv = vRider;
		cs.add(vRider);
		cs.add(calpm.getExpandRider());
		cs.add(calpm.hpmAdjust());
		cs.add(calpm.getCurrentMode());
		cs.add(calpm.insuredYear());
		cs.add(calpm.payYear());
		// PA plans report the effective date as is; other plans add the first two characters of
		// payPeriod to it with M.addnum and pass the result through M.dec.
		if(PlanType.isPAPlan(ordfile.get("planCode"))) {
			cs.add(ordfile.get("effectiveDate"));
		} else {
			cs.add( M.dec(M.addnum(ordfile.get("effectiveDate"), ordfile.get("payPeriod").substring(0, 2))) );
		}
		cs.add(new Boolean(calpm.isMaturedPeriod())); //matureFlag
        cs.add(calpm.parentYear());                   //parentYear
		cs.add(netPremium());
		cs.add(getKBPeriod());
		cs.add(getKBdueDate()); //get dueDate for KB until effectiveDate

		cs.add(matureDate());
		return cs;
	}

	/**
	 * Takes the expand array and rider rows from cs, then copies premium and extra premium from
	 * the row whose code equals the fixed code string into life. If no row matches, life keeps its
	 * earlier values, which start as "0".
	 */
	public void calPremium() {
		getValue();
		if(cs.isEmpty()) { return; }
		expandRider = (String[])cs.elementAt(1);
		rdv = (Vector)cs.elementAt(0);
		for(int i=0; i<rdv.size(); i++) {
			String[] rval = (String[])rdv.elementAt(i);
			if(M.cmps(rval[0], M.stou("\u00aa\u00c7")) == 0) {
				life[0] = rval[1];
				life[1] = rval[2];
			}
System.out.println("net - "+rval[0]+" "+rval[1]+" "+rval[2]);
		}
	}

	/**
	 * Adds columns 1 and 2 of every row, starting from nine zeros. For example, rows with 100 and
	 * 10 and with 50 and 0 give 160, while no rows give "000000000".
	 */
	public String netPremium() {
		String totalPremium = "000000000";
		for(int i = 0; i < rdv.size(); i++) {
			String[] rval = (String[])rdv.elementAt(i);
			totalPremium = M.addnum(M.addnum(totalPremium, rval[1]), rval[2]);		//basic = basic + extra
		}
		return totalPremium;
	}

	public String lifePremium() { return life[0]; }

	public String extraLifePremium() { return life[1]; }

	public Vector rider() {
		if(cs.isEmpty()) { return rdv; }
		return rdv;
	}

	public String expandSP() { return expandRider[0]; }

	public String expandVIP() { return expandRider[1]; }

	public String expandRP() { return expandRider[2]; }

	/**
	 * These accessors read fixed cs positions and so need getValue or calPremium to have run.
	 */
	public String hpmAdjust() { return (String)cs.elementAt(2); }

	public String currentMode() { return (String)cs.elementAt(3); }

	public String insuredYear() { return (String)cs.elementAt(4); }

	public String payYear() { return (String)cs.elementAt(5); }

	public String effectiveDate() { return (String)cs.elementAt(6); }

	public boolean maturePeriod() { return ((Boolean)cs.elementAt(7)).booleanValue(); }

	/**
	 * Position 8 holds calpm.parentYear(); getValue adds it before calling getKBPeriod and
	 * getKBdueDate, so both can read it while cs is still being built.
	 */
	public String kbInsuredYear() { return (String)cs.elementAt(8); }

	public String getKBPeriod(){
		return M.inc(kbInsuredYear())+"01";
	}

	/**
	 * Uses the endowment year for the plan at the policy's stored insuredAge, not the recomputed
	 * age. It returns eight zeros when the name or person record, and so the birth date, is
	 * missing.
	 */
	public String matureDate() {
		String endYear = PlanSpec.getPlan(ordfile.get("planCode")).endowmentYear(ordfile.get("insuredAge"));
		if(nmfile.equal(ordfile.get("nameID"))) {
			if(psfile.equal(nmfile.get("personID"))) {
				return Insure.matureDate(ordfile.get("effectiveDate"), endYear, ordfile.get("planCode"), psfile.get("birthDate"));
			}
		}

		return M.clears('0', 8);
	}

	/**
	 * Adds the KB year to the four-digit year of the effective date and keeps its month and day;
	 * for example, 20100615 with 05 gives 2015 followed by 0615.
	 */
	public String getKBdueDate() {
		String year = M.addnum(ordfile.get("effectiveDate").substring(0,4), kbInsuredYear());
		return year + ordfile.get("effectiveDate").substring(4);
	}

	/**
	 * Returns the rider vector at position 0, or the empty cs itself when nothing was built.
	 */
	public Vector getIndRider() {
		if(!cs.isEmpty()) { return (Vector)cs.elementAt(0); }
		return cs;
	}
}
