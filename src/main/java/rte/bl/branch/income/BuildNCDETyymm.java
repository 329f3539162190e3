/*
 * Builds a commission detail file for one appointment month and type. It creates and opens the
 * output file, opens three consecutive monthly source files (starting three months later for type
 * 2), then walks the unit records appointed in the argument month. For each unit, every source
 * record of its person in each month is copied into the output.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;

class BuildNCDETyymm {

  public static void main(String args[]) {
    // A six-character year-month and a type of 1 or 2 are required; otherwise the usage line
    // prints and the run exits with status 0 before any file is touched.
    if (args.length != 2 || args[0].length() != 6 || args[1].length() != 1 || (args[1].charAt(0) != '1' && args[1].charAt(0) != '2')) {
      System.out.println("Usage : BuildNCDETyymm [yyyymm] [1|2]");
      System.exit(0);
    }
    new BuildNCDETyymm(args[0],args[1]);

  }  // end of main

  Mrecord[] nc = new Mrecord[3];
  String[] mm = new String[3];
  Mrecord det,bu,dsub,spt;
  String yyyymmx;

  int lastMonth;

  BuildNCDETyymm(String yyyymmx,String type) {
    try {
      System.out.println("Program Start");

      lastMonth = 3;
      // --- create ncdet yymm ------
      CFile.build("new_ncdet" + yyyymmx.substring(2) + type + "@repsale");
      det = CFile.opens("new_ncdet" + yyyymmx.substring(2) + type + "@repsale");
      this.yyyymmx = yyyymmx;
      // type 2 starts three months later than type 1
      if (type.charAt(0) == '2') {
        // Months up to 09 get three added, e.g. 256705 becomes 256708; later months roll into the
        // next year with nine subtracted, e.g. 256711 becomes 256802.
        if (M.cmps(this.yyyymmx.substring(4),"09") <= 0) {
          this.yyyymmx = this.yyyymmx.substring(0,4) + M.setlen(M.addnum(this.yyyymmx.substring(4),"03"),2);
        }
        else {
          this.yyyymmx = M.inc(this.yyyymmx.substring(0,4)) + M.setlen(M.subnum(this.yyyymmx.substring(4),"09"),2);
        }
      }
      // Each pass records the current month then steps it by one, wrapping December to January of
      // the next year, so 256711 yields 256711, 256712 and 256801.
      for (int i=0; i < lastMonth; i++) {
        nc[i] = Masic.opens("new_nc" + this.yyyymmx.substring(2) + "@repsale");
        mm[i] = this.yyyymmx;
        if (M.match(2, this.yyyymmx, 4, "12", 0))
          this.yyyymmx = M.inc(this.yyyymmx.substring(0, 4)) + "01";
        else
          this.yyyymmx = this.yyyymmx.substring(0, 4) + M.inc(this.yyyymmx.substring(4));
      }
      bu = Masic.opens("buildunit@cbranch");
      bu.start(2); // appointMonth
      // From here on the parameter yyyymmx is used, not the shifted field, so units are chosen by
      // the command-line month even for type 2.
      spt = CFile.opens("spt"+yyyymmx+"@cbranch");
      if (M.cmps(yyyymmx,"255307") >= 0)
        spt.start(2);
      dsub = Masic.opens("dsubmit@cbranch");

      boolean equal = bu.equal(yyyymmx);

      while (equal && M.cmps(bu.get("appointMonth"),yyyymmx) == 0) {

        // From 255307 on, units whose bCode has no spt record are logged and skipped.
        if (M.cmps(yyyymmx,"255307") >= 0 && !spt.equal(bu.get("bCode"))) {
          System.out.println("************* BCODE="+bu.get("bCode"));
          equal =  bu.next();
          continue;
        }
        // Characters 1 to 8 of bCode form the person key matched against personID in each month's
        // file.
        String s1 = bu.get("bCode").substring(1,9);
        for (int i = 0; i < lastMonth; i++) {
          // great is given the person key, and the personID comparison confirms that the record it
          // reaches belongs to this person.
          if (nc[i].great(s1) && M.cmps(s1,nc[i].get("personID")) == 0) {
            do {
              // Clearing the record to spaces first keeps fields of the previous insert from
              // carrying into this one.
              det.set(' ');
              det.set("appointBranch",bu.get("braCode"));
              det.set("personID",s1);
              det.set("month",mm[i].substring(2));
              det.set("payDate",nc[i].get("payDate"));
              det.set("submitNo", nc[i].get("submitNo"));
              det.set("policyNo", nc[i].get("policyNo"));
              det.set("firstPremium", nc[i].get("firstPremium"));
              det.set("commission", nc[i].get("commission"));
              det.set("planCode",nc[i].get("planCode"));
              det.set("rpNo", nc[i].get("rpNo"));
              det.set("preName", nc[i].get("preName"));
              det.set("firstName", nc[i].get("firstName"));
              det.set("lastName", nc[i].get("lastName"));
              det.set("idNo", nc[i].get("idNo"));
              det.set("submitBranch", nc[i].get("submitBranch"));
              // An all-zero commission only logs the submission and its linked submission; nothing
              // here changes what is inserted.
              if (M.itis(nc[i].get("commission"),'0')) {
                System.out.println("========== month="+mm[i]+" pol="+nc[i].get("policyNo")+" branch="+bu.get("braCode")+" code="+bu.get("bCode")+" rpno="+nc[i].get("rpNo")+" ==============");
                if (dsub.great(nc[i].get("submitNo")) && M.cmps(dsub.get("submitNo"), nc[i].get("submitNo")) == 0) {
                  System.out.println("Linker="+dsub.get("submitLinker"));
                  String s2 = dsub.get("submitLinker");
                  if (dsub.great(s2) && dsub.get("submitNo").equals(s2) && dsub.get("currentStatus").charAt(0) == 'P' &&
                        dsub.get("originalStatus").charAt(0) == 'B' && dsub.get("benefitType").charAt(0) == 'C') {
                    System.out.println("com="+dsub.get("saleBenefit")+"  premium="+dsub.get("premium"));
                  }
                }
              }
              det.insert();
              equal = nc[i].next();
            } while (equal && M.cmps(s1,nc[i].get("personID")) == 0);
          }
        }
        equal = bu.next();
      }
      det.close();
      for (int i =0 ; i < lastMonth; i++)
        nc[i].close();
      bu.close();
      spt.close();
      dsub.close();

      System.out.println("Program Complete");
    }
    catch (Exception e) {
      // Any exception prints its message and ends the run with a failure status.
      System.out.println("error="+e.getMessage());
      System.exit(1);
    }
  }  // end of constructor
}   // end of class
