/*
 * Works out the premium due on one policy for one pay period and exposes its parts through
 * accessor methods. The constructor and premiumMaster look the key up in ordmast when the period
 * string is four characters long, and in indmast otherwise. For an indmast policy,
 * setIndustrialPremium builds the result directly from the life premium and the rider rows that
 * are in force. For other policies, setToTemp writes the eligible riders and a life row, each with
 * its matching extra-premium record, into a temporary rider file and loads the guardian and
 * dependents. That data goes to CalMasterPremium, calPremium then fills premiumResults through
 * getValue, and the accessors read fixed positions of that vector, so premiumMaster must run
 * before any of them.
 */
package rte.bl.branch.income;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.underwrite.CalMasterPremium;
import utility.underwrite.tempfile.TmpRider;

//Calculate MasterPremium and create tempfile.rider for calculated premium

public class MasterPremium {
   /**
    * The person and policy handles opened in the constructor stay open for the object's life,
    * while riderfile, guarfile, isfile, dpfile and extrafile are reopened on each use.
    */
   Mrecord ordfile, riderfile, guarfile, isfile, dpfile, extrafile, spfile, whlfile, nmfile, psfile, indfile, indrfile;
   String expandSP, expandVIP, expandRP, hpmChange, currentMode, insuredYear, payYear,
             lifePremium, lifeExtraPremium, premiumAtPeriod;
   TempFile tmpR;
   TmpRider trider;
   Record guar;
   Vector dependents, riderDetails = new Vector();
   /**
    * calPremium fills life with the life premium and its extra, and replaces expandRider with
    * element 1 of premiumResults.
    */
   String[] expandRider = {"", "", ""}, life = {"0", "0"};
   String payPeriod;
   CalMasterPremium calpm;

   /**
    * Returns a copy of the first extra-premium record of this policy and extra type whose year
    * range covers the year in payPeriod, or null if there is none. The scan starts with great on
    * the policy number plus the type and stops when either one changes.
    */
   byte[] getExtraRecord(String extraType) {
      extrafile = Masic.opens("extrapremium@mstpolicy");
      String endYear;
      for (boolean found = extrafile.great(ordfile.get("policyNo") + extraType);
           found && ordfile.get("policyNo").compareTo(extrafile.get("policyNo")) == 0 && extrafile.get("extraType").trim().compareTo(extraType.trim()) == 0;
           found = extrafile.next()) {

         // The end year is exclusive: startYear 03 with noOfYear 05 gives 08, so pay-period years
         // 03 to 07 match and 08 does not.
         endYear = M.addnum(extrafile.get("startYear"), extrafile.get("noOfYear"));
         // A noOfYear of 99 marks an open-ended extra, which is capped at year 99.
         if ( extrafile.get("noOfYear").compareTo("99") == 0 )
            endYear = "99";
         System.out.println("For Extra = "+extrafile.get("startYear")+" "+extrafile.get("noOfYear")+" "+endYear);
         // The first two characters of payPeriod are taken as the policy year.
         if (M.ctoi(payPeriod.substring(0,2)) >= M.ctoi(extrafile.get("startYear")) &&
                M.ctoi(payPeriod.substring(0,2)) < M.ctoi(endYear)) {
            // The record is copied before the file is closed, so the caller keeps the bytes.
            byte[] extra = extrafile.copy().getBytes();
            extrafile.close();
            return extra;
         }
      }
      extrafile.close();
      return null;
   }

   /**
    * A variant keyed only by the given policy number, with an untrimmed type comparison and an
    * inclusive end year: start 03 with 05 years matches years 03 through 08.
    */
   byte[] getExtraRecordService(String policyNo, String extraType) {
      extrafile = Masic.opens("extrapremium@mstpolicy");
      String tmpStr;
      boolean found = extrafile.great(policyNo);
      while ( found && policyNo.compareTo(extrafile.get("policyNo")) == 0 &&
              extrafile.get("extraType").compareTo(extraType) ==0) {
          tmpStr = M.addnum(extrafile.get("startYear"),extrafile.get("noOfYear"));
          if ( M.ctoi(payPeriod.substring(0,2)) >= M.ctoi(extrafile.get("startYear")) &&
               M.ctoi(payPeriod.substring(0,2)) <= M.ctoi(tmpStr)) {
              byte[] extra = extrafile.copy().getBytes();
              extrafile.close();
              return extra;
          }
          found = extrafile.next();
      }
      extrafile.close();
      return null;
   }

   /**
    * Collects copies of this policy's dependent records whose status starts with N or S.
    */
   void getDependent() {
      dependents = new Vector();
      dpfile = Masic.opens("dependent@mstpolicy");
      for (boolean found = dpfile.great(ordfile.get("policyNo"));
           found && dpfile.get("policyNo").compareTo(ordfile.get("policyNo")) == 0;
           found = dpfile.next())
         if (dpfile.get("status").charAt(0) == 'N' || dpfile.get("status").charAt(0) == 'S')
            dependents.add(dpfile.copy());
      dpfile.close();
   }

   /**
    * Returns the first changed rider record with the same riderType, or null.
    */
   Record checkChangeRider(String riderType) {
      for (int i = 0; i < changedRiders.size(); i++) {
         Record record = (Record) changedRiders.elementAt(i);
         if (record.get("riderType").compareTo(riderType) == 0)
            return record;
      }
      return null;
   }

   /**
    * Fills tmpR with one row for each rider in force at the pay period's due date, then one life
    * row, and loads guar and dependents for CalMasterPremium.
    */
   void setToTemp() {
      try {
         riderfile = Masic.opens("rider@mstpolicy");
         guarfile = Masic.opens("guardian@mstpolicy");
         isfile = Masic.opens("firstissue@mstpolicy");
         tmpR = TmpRider.tempfile();

         for (boolean found = riderfile.great(ordfile.get("policyNo"));
              found && riderfile.get("policyNo").compareTo(ordfile.get("policyNo")) == 0;
              found = riderfile.next()) {

            Record record = riderfile.copy();
            // When a change list exists, the rider read from file is replaced by its matching
            // changed record.
            if (changedRiders != null)
               record = checkChangeRider(riderfile.get("riderType"));

            String dueDate = Insure.dueDate(ordfile.get("mode"), ordfile.get("effectiveDate"), payPeriod);
            String statusDate = record.get("riderStatusDate");
            // A rider with status N is dated from its effective date instead of its status date.
            if (record.get("riderStatus").charAt(0) == 'N')
               statusDate = record.get("effectiveDate");
            // If the due date is on or after the status date, the rider is kept only when its
            // status is not T, X, W or A. Before the status date, it is kept only when its status
            // is not N, because the later status change had not yet happened.
            if (!(M.cmps(dueDate, statusDate) >= 0 ?
               "TXWA".indexOf(record.get("riderStatus").charAt(0)) < 0 :
               "N".indexOf(record.get("riderStatus").charAt(0)) < 0))
               continue;

            // Riders that reach this point with an X, W, T or A status were still in force at the
            // due date, so they are priced as N.
            if ("XWTA".indexOf(record.get("riderStatus").charAt(0)) >= 0)
               record.set("riderStatus", "N");

            // The rider start date is the policy's first pay date from firstissue when such a
            // record exists, and the effective date otherwise.
            String riderStart = ordfile.get("effectiveDate");
            if (isfile.equal(ordfile.get("policyNo")))
               riderStart = isfile.get("firstPayDate");

            TmpRider rider = new TmpRider();
            rider.setRider(record.getBytes(),
                           getExtraRecord(record.get("riderType")),
                           riderStart);
            tmpR.insertRecord(rider.copy());
         }

         TmpRider rider = new TmpRider();
         // The life row is added after all riders and carries the master record plus any extra
         // premium of the life type.
         rider.setLife(masterRecord.copy().getBytes(), getExtraRecord(M.stou("\u00aa\u00c7 ")));
         tmpR.insertRecord(rider.copy());

         guar = guarfile.equal(masterRecord.get("policyNo")) ? guarfile.copy() : null;
         getDependent();
      }
      catch(Exception e) {
         System.out.println("Error = "+e.getMessage());
      }
   }

   /**
    * args[0] is the policy key and args[1] the pay period, and both are passed to the constructor
    * and again to premiumMaster.
    */
   public static void main(String args[]) {
      try {
         PublicRte.setRemote(false);
         MasterPremium mp = new MasterPremium(args[0],args[1]);
         mp.premiumMaster(args[0],args[1]);
      }
      catch(Exception e) {
         System.out.println("Err - "+e.getMessage());
      }
   }

   /**
    * Opens the person and policy files. A four-character payPeriod selects ordmast, where a
    * policyStatus1 starting with P is rejected; any other length selects indmast. The constructor
    * throws when no record qualifies.
    */
   public MasterPremium(String key, String payPeriod) throws Exception {
         nmfile = Masic.opens("name@mstperson");
         psfile = Masic.opens("person@mstperson");
         ordfile = Masic.opens("ordmast@mstpolicy");
         indfile = Masic.opens("indmast@mstpolicy");
         indrfile = Masic.opens("indrider@mstpolicy");
         spfile = Masic.opens("spouse@mstpolicy");
         masterRecord = null;

         if(payPeriod.length()==4) {
            if (ordfile.equal(key) && ordfile.get("policyStatus1").charAt(0) != 'P')
               masterRecord = ordfile.copy();
         }
         else {
             if(indfile.equal(key))
             {
                 masterRecord = indfile.copy();
             }
         }

         if (masterRecord == null)
            throw new Exception("Policy Not Found!");

         this.payPeriod = payPeriod;
   }
   Record masterRecord = null;
   Vector changedRiders = null, premiumResults;

   /**
    * Builds premiumResults as a single vector of String[] rows holding type, premium and extra.
    * The life row comes first with extra "0", followed by each indrider row with status N or S.
    * This local life array shadows the field.
    */
   void setIndustrialPremium()
   {
       String[] life = {"",  "0", "0"};

        Vector data = new Vector();
        premiumResults = new Vector();

        life[0] = M.stou("\u00aa\u00c7 ");
        // premium
        life[1] = indfile.get("lifePremium");
        data.add(life);

        // rider
        for (boolean found = indrfile.great(indfile.get("policyNo")); found && indrfile.get("policyNo").compareTo(indfile.get("policyNo")) == 0; found = indrfile.next()) {
            if ("NS".indexOf(indrfile.get("riderStatus").charAt(0)) >= 0) {
                String rider[] = {"", "0", "0"};
                rider[0] = indrfile.get("riderType"); // riderType
                rider[1] = indrfile.get("riderPremium"); // riderPremium
                data.add(rider);
            }
        }
        premiumResults.add(data);
   }

   /**
    * Reloads the master record for this key and period. The indmast path returns after
    * setIndustrialPremium and never calls calPremium; unlike the constructor, the ordmast path
    * here does not reject status P.
    */
   public void premiumMaster(String key, String payPeriod) throws Exception {
      masterRecord = null;
      changedRiders = null;
      this.payPeriod = payPeriod;

      if(payPeriod.length()==4) {
         if (ordfile.equal(key))
            masterRecord = ordfile.copy();
      }
      else
      {
          if(indfile.equal(key))
          {
            masterRecord = indfile.copy();
            setIndustrialPremium();
            return;
          }
      }
      if (masterRecord == null)
         throw new Exception("Policy Not Found!!");

      try {
         setToTemp();
         // The pay period is written into the master record so CalMasterPremium sees it.
         masterRecord.set("payPeriod",payPeriod);
         // DMPA plans get sales channel 1, or 3 when the policy has a spouse record.
         if ( PlanType.isDMPAPlan(ordfile.get("planCode")) ) {
              masterRecord.set("salesChannel","1");
              if ( spfile.equal(ordfile.get("policyNo")) )
                  masterRecord.set("salesChannel","3");
         }
         boolean w = false;
         // The last CalMasterPremium flag is true only for policyStatus1 B or F.
         if(masterRecord.get("policyStatus1").charAt(0) == 'B' || masterRecord.get("policyStatus1").charAt(0) == 'F')
             w = true;
         calpm = new CalMasterPremium(masterRecord, guar, tmpR.allData(), dependents,w);
         premiumAtPeriod = calpm.getPeriodPremium();
         System.out.println("premiumAtPeriod of "+masterRecord.get("policyNo")+" "+payPeriod+" = "+premiumAtPeriod);
         calPremium();
      }
      catch (Exception e) {
         throw e;
      }
   }

   /**
    * Industrial plans return the vector built by setIndustrialPremium. Other plans rebuild 13
    * elements in the order the accessors index them: riders, expandRider, hpmAdjust, currentMode,
    * insuredYear, payYear, date, matured flag, parentYear, net premium, KB period, KB due date and
    * mature date.
    */
   public Vector getValue() {
       if(PlanType.isIndustrialPlan(masterRecord.get("planCode")))
            return premiumResults;
       else
       {
            premiumResults = new Vector(); //rider, expandRider, hpmadjust, currentmode, insuredyear, payyear, ...
            premiumResults.add(calpm.getVRider()); // rider
            premiumResults.add(calpm.getExpandRider()); //expandRider
            premiumResults.add(calpm.hpmAdjust()); //hpmAdjust
            premiumResults.add(calpm.getCurrentMode()); //currentMode
            premiumResults.add(calpm.insuredYear());
            premiumResults.add(calpm.payYear());
            if( PlanType.isPAPlan(ordfile.get("planCode")) || PlanType.isYRT(ordfile.get("planCode")) )
                premiumResults.add(ordfile.get("effectiveDate"));
            else
                premiumResults.add(M.dec(M.addnum(ordfile.get("effectiveDate"), ordfile.get("payPeriod").substring(0,2))));
            premiumResults.add(new Boolean(calpm.isMaturedPeriod()));
            // getKBPeriod and getKBdueDate read element 8 of this same vector, so parentYear must
            // be added before they run.
            premiumResults.add(calpm.parentYear());
            premiumResults.add(netPremium());
            premiumResults.add(getKBPeriod());
            premiumResults.add(getKBdueDate());
            premiumResults.add(matureDate());
        }
        return premiumResults;
   }

   /**
    * Takes expandRider from element 1 and the rider rows from element 0, then copies the premium
    * and extra of the life-type row into life.
    */
   public void calPremium() {
      getValue();
      if (premiumResults.isEmpty())
         return;

      expandRider = (String[]) premiumResults.elementAt(1);
      riderDetails = (Vector) premiumResults.elementAt(0);
      for (int i = 0; i < riderDetails.size(); i++) {
         String[] rider = (String[]) riderDetails.elementAt(i);
         if (M.cmps(rider[0], M.stou("\u00aa\u00c7")) == 0) {
            life[0] = rider[1]; //prem
            life[1] = rider[2]; //extra1
         }
         System.out.println("net - "+rider[0]+" "+rider[1]+" "+rider[2]);
      }
   }

   /**
    * Adds the premium and extra of every rider row to a nine-digit zero. Rows (A,100,20) and
    * (B,50,0) give 170.
    */
   public String netPremium() {
      String rider[] = null;
      String premium = "000000000";
      for (int i = 0; i < riderDetails.size(); i++) {
         rider = (String[]) riderDetails.elementAt(i);
         premium = M.addnum(M.addnum(premium, rider[1]), rider[2]);
      }
      return premium;
   }

   public String lifePremium() {
      return life[0];
   }

   public String extraLifePremium() {
      return life[1];
   }

   public Vector rider() {
      if (premiumResults.isEmpty())
         return riderDetails;
      return riderDetails;
   }

   public String expandSP() {
      return expandRider[0];
   }

   public String expandVIP() {
      return expandRider[1];
   }

   public String expandRP() {
      return expandRider[2];
   }

   public String hpmAdjust() {
      return (String) premiumResults.elementAt(2);
   }

   public String currentMode() {
      return (String) premiumResults.elementAt(3);
   }

   public String insuredYear() {
      return (String) premiumResults.elementAt(4);
   }

   public String payYear() {
      return (String) premiumResults.elementAt(5);
   }

   public String effectiveDate() {
      return (String) premiumResults.elementAt(6);
   }

   public boolean maturePeriod() {
      return ((Boolean) premiumResults.elementAt(7)).booleanValue();
   }

   public String kbInsuredYear() {
      return (String) premiumResults.elementAt(8);
   }

   public String getKBPeriod() {
		// Increments element 8 and appends "01" to it.
		return M.inc(kbInsuredYear())+"01";
   }

   /**
    * Gets the endowment years from the plan spec for the insured age; the birth date needs both
    * the name and person records, and without them the result is eight zeros.
    */
   public String matureDate()
   {
      String m = "";
      m = PlanSpec.getPlan(ordfile.get("planCode")).endowmentYear(ordfile.get("insuredAge"));
      if ( nmfile.equal(ordfile.get("nameID")) && psfile.equal(nmfile.get("personID")) ) {
            return Insure.matureDate(ordfile.get("effectiveDate"), m, ordfile.get("planCode"), psfile.get("birthDate"));
      }
      return M.clears('0',8);
   }
   
   
   public String getKBdueDate() {
	   // Adds element 8 to the year part of the effective date and keeps the rest. With an
	   // effective date of 25500315 and 05, the result is 25550315.
	   String t = M.addnum(ordfile.get("effectiveDate").substring(0,4), kbInsuredYear());
	   return t +ordfile.get("effectiveDate").substring(4);
   }

	// industrial plan
	public Vector getIndRider() {
		// For industrial plans, element 0 is the list of rows built by setIndustrialPremium.
		if (!premiumResults.isEmpty())
			return (Vector) premiumResults.elementAt(0);
		return premiumResults;
	}

}
