/*
 * Turns the rider text of a payment into keyed rows of a temporary file, one row per premium line
 * with its commission. buildRDFile creates the TempFile with seven fixed-width fields and a single
 * key on payPeriod and rpNo, and the caller then passes it to insertRDFile. insertRDFile reads
 * riderText from each Record in the rider vector. The first element begins with a 15-character
 * base block, and 18-character rider entries follow. Each row's commission is premium times
 * comRate times the master benefitRate.
 */
package rte.bl.branch.submit;

import insure.RiderSpec;

import java.util.Vector;

import layout.receipt.Rrprider;

import manit.M;
import manit.Record;

import utility.branch.SMFunction;
import utility.cfile.TempFile;

public class BuildRDFile
{
  BuildRDFile() {}

  public TempFile buildRDFile() throws Exception
  {
    String[] sp = { "payPeriod", "rpNo", "riderType", "premium",
                    "extraPremium", "commission", "comRate"
                };
    // Widths match sp by position: payPeriod 6, rpNo 12, riderType 3, premium 9, extraPremium 6,
    // commission 10, comRate 5.
    int[] p1 = { 6, 12, 3, 9, 6, 10, 5};
    TempFile rdFile = new TempFile(sp, p1);
    String[] key = { "payPeriod", "rpNo"
                   };
    rdFile.setNoOfKey(1);
    rdFile.setKey(0, key);
    return rdFile;
  }

  /**
   * Returns at once on an empty vector. Every return inside the loop leaves the whole method, so
   * later vector elements are not read after one fires. The first element's riderText must hold at
   * least 15 characters, or substring throws.
   */
  public void insertRDFile(Record mst, Record sub, TempFile rdFile, Vector rider, String saleBranch, String salesCommRate) throws Exception
  {
    if (rider.isEmpty()) {
      return;
    }
    String benefitRate = mst.get("benefitRate");
    String riderComm = "0";

    for (int i = 0; i < rider.size(); ++i) {
      Rrprider rec = new Rrprider();
      rec.copy();
      Record ro = (Record) rider.elementAt(i);
      String riderStr = ro.get("riderText");
      System.out.println("++++++++++++++++++++++++++++++++++++++++ riderText = " + riderStr);
      String premium;
      if (i == 0) {
        // first 15 characters hold the base premium and its extra premium
        premium = (ro.get("riderText")).substring(0, 9);
        rdFile.newRecord();
        rdFile.set("payPeriod", sub.get("payPeriod"));
        rdFile.set("rpNo", sub.get("rpNo"));
        rdFile.set("riderType", M.stou("ชว"));
        rdFile.set("premium", premium);
        rdFile.set("extraPremium", (ro.get("riderText")).substring(9, 15));
        rdFile.set("comRate", salesCommRate);

        // comRate at 4 places times benefitRate at 2 places, kept to 4 places, times premium,
        // rounded to 2 places; M.undot and M.setlen fit it to the 10-character field.
        riderComm = M.multiply(premium, M.multiply(M.endot(rdFile.get("comRate"), 4), M.endot(benefitRate, 2), 4), 2);
        rdFile.set("commission", M.setlen(M.undot(riderComm), 10));
        rdFile.add();
        // When base premium plus extra premium equals the payment's premium, no rider entries are
        // parsed.
        if (M.cmps(M.addnum(rdFile.get("premium"), rdFile.get("extraPremium")), sub.get("premium")) == 0) {
          return;
        }
      }

      System.out.println("++++++++++++++++++++++++++++++++++++++++ add mst rdFile = " + rdFile.fileSize());

      if (riderStr.trim().length() == 15) {
        return;
      }

      // Entries span the trimmed length minus 15; a trimmed length of 51 leaves 36, read as two
      // entries at offsets 0 and 18.
      int sumLen = riderStr.trim().length() - 15;
      String sprRider;
      // Only the first element holds the base block, so its entries start at offset 15 and later
      // ones at 0.
      if (i == 0) {
        sprRider = ro.get("riderText").substring(15);
      }
      else {
        sprRider = ro.get("riderText");
      }
      int count = 0;
      // each rider entry is 18 characters: type(3), premium(9), extra premium(6)
      for (int ff = 0; ff < sumLen;) {
        count++;
        String oneRider = sprRider.substring(ff, ff + 18);
        System.out.println(" ->>> sprRider : " + oneRider);
        // An entry for which M.itis with '0' holds ends the scan of this element.
        if (M.itis(oneRider, '0')) {
          break;
        }
        String typeOfRider = oneRider.substring(0, 3);
        System.out.println(" -.>> typeOfRider :" + typeOfRider);

        String riderPremium = oneRider.substring(3, 12);
        System.out.println(" _.>> riderPremium :" + riderPremium);
        String extraPremium = oneRider.substring(12);
        ff += 18;

        // A blank type with zero premium and extra premium is skipped without writing a row.
        if ( (typeOfRider.trim().length() == 0) &&
            (M.cmps(riderPremium, "0") == 0) &&
            (M.cmps(extraPremium, "0") == 0)) {
          continue;
        }
        RiderSpec.riderType(typeOfRider);
        rdFile.newRecord();
        rdFile.set("payPeriod", sub.get("payPeriod"));
        rdFile.set("rpNo", sub.get("rpNo"));
        rdFile.set("riderType", typeOfRider);
        rdFile.set("premium", riderPremium);
        rdFile.set("extraPremium", extraPremium);
        System.out.println(" 540519 riderComm :" + rdFile.get("riderType") +
                           " riderPremium :" + rdFile.get("premium"));
        System.out.println(" ----------------- >>>> 540421BUG :" +typeOfRider +":"+ mst.get("firstPayDate")+":"+ sub.get("payPeriod"));
        // The rider rate comes from SMFunction.getRiderComms, using the first two characters of
        // payPeriod and saleBranch joined with the master's salesID.
        rdFile.set("comRate",
            SMFunction.getRiderComms(typeOfRider, mst.get("firstPayDate"), sub.get("payPeriod").substring(0,2),
            salesCommRate, saleBranch + mst.get("salesID"), mst.get("benefitRate"),mst.get("insuredAge"),sub.get("effectiveDate"),mst.get("planCode")));
        System.out.println(" ---------------- >>>>> 540421BUG... After ");
        // Same formula as the base row, applied to the rider premium.
        riderComm = M.multiply(riderPremium, M.multiply(M.endot(rdFile.get("comRate"), 4), M.endot(benefitRate, 2), 4), 2);
        rdFile.set("commission", M.setlen(M.undot(riderComm), 10));
        rdFile.add();
      }
    }
  }

}
