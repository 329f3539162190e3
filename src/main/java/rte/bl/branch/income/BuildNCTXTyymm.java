/*
 * Writes two pipe-separated text files for the units appointed in one month. One file gets a line
 * per detail record for each unit's person; the other gets a summary line per unit with a count of
 * distinct client names and a commission total. Units are filtered and recoded through the person
 * file and given a licence number and expiry from the license file. They are then matched to the
 * detail file for the same month and type. For type 2 the type 1 detail file is read first, so
 * clients already named there are not counted again.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.MasicOutputStream;
import manit.Mrecord;

import utility.cfile.TempFile;

class BuildNCTXTyymm {

  public static void main(String args[]) {
    if (args.length != 2 || args[0].length() != 6 || args[1].length() != 1 || (args[1].charAt(0) != '1' && args[1].charAt(0) != '2')) {
      System.out.println("Usage : BuildNCTXTyymm [yyyymm] [1|2]");
      System.exit(0);
    }
    new BuildNCTXTyymm(args[0],args[1]);

  }  // end of main

  Mrecord[] nc = new Mrecord[6];
  String[] mm = new String[6];
  Mrecord det,detx,bu;
  MasicOutputStream dtxt,stxt;
  Mrecord person,license;
  String yyyymmx;
  TempFile tFile;
  /**
   * tFile holds the client names seen for the current unit, keyed on fname alone, so a lookup must
   * scan the records sharing a first name to compare lname.
   */
  String[] tString = {"fname","lname"};
  int[] tLength = {30,30};
  String[] tKey = {"fname"};
  String totcase,totcom;
  boolean ok;
  int lastMonth;

  BuildNCTXTyymm(String yyyymmx,String type) {
    try {
      System.out.println("Program Start");

      lastMonth = (type.charAt(0) == '1') ? 3 : 6;
      dtxt = new MasicOutputStream("ncdet_txt" + yyyymmx.substring(2) + type + "@repsale");
      stxt = new MasicOutputStream("ncsum_txt" + yyyymmx.substring(2) + type + "@repsale");
      det = Masic.opens("new_ncdet" + yyyymmx.substring(2) + type + "@repsale");
      if (type.charAt(0) == '2')
        detx = Masic.opens("new_ncdet" + yyyymmx.substring(2) + "1@repsale");
      this.yyyymmx = yyyymmx;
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
      person = Masic.opens("person@sales");
      person.start(1);
      license = Masic.opens("license@license");
      tFile = new TempFile(tString,tLength);
      tFile.setNoOfKey(1);
      tFile.setKey(0,tKey);
      int i=0;

      // Units are taken from the month given on the command line; this.yyyymmx has been advanced
      // past it by the loop above.
      boolean equal = bu.equal(yyyymmx);

      while (equal && M.cmps(bu.get("appointMonth"),yyyymmx) == 0) {

        String s1 = bu.get("bCode").substring(1,9);
        // Units whose person is missing or whose highStrid starts with A are skipped entirely,
        // with no summary line.
        if (person.equal(s1) && person.get("highStrid").charAt(0) != 'A') {
          // bCode is replaced only in the in-memory record used for output: by highStrid when it
          // starts with B, otherwise rebuilt as B, the person key and A.
          if (person.get("highStrid").charAt(0) == 'B') {
            bu.set("bCode",person.get("highStrid"));
          }
          else
            bu.set("bCode","B"+s1+"A");
          String s2,s3;
          if (license.equal(person.get("citizenID"))) {
            s2 = license.get("licenseNo");
            s3 = license.get("expireDate");
          }
          else {
            // Without a licence record the number is written as ten spaces and the expiry as eight
            // zeros.
            s2 = M.clears(' ',10);
            s3 = M.clears('0',8);
          }
          // Counters restart for each unit; totcase is a four-digit case count and totcom an
          // eleven-digit commission total.
          totcase = "0000";
          totcom = "00000000000";
          tFile.removeAllData();
          // names already counted in the type 1 file are not counted again
          if (type.charAt(0) == '2' && detx.great(bu.get("braCode") + s1) && M.cmps(bu.get("braCode"), detx.get("appointBranch")) == 0 && M.cmps(s1,detx.get("personID")) == 0) {
            do {
              // Each type 1 name is added to tFile only if that first and last name pair is not
              // already there, but nothing is counted.
              ok = false;
              if (tFile.equal(detx.get("firstName"))) {
                do {
                  if (M.cmps(tFile.get("lname"),detx.get("lastName")) == 0) {
                    ok = true;
                    break;
                  }
                } while (tFile.next() && M.cmps(tFile.get("fname"),detx.get("firstName")) == 0);
              }
              if (!ok) {
                tFile.newRecord();
                tFile.set("fname",detx.get("firstName"));
                tFile.set("lname",detx.get("lastName"));
                tFile.add();
              }
              equal = detx.next();
            } while (equal && M.cmps(bu.get("braCode"), detx.get("appointBranch")) == 0 && M.cmps(s1,detx.get("personID")) == 0);
          }
          if (det.great(bu.get("braCode") + s1) && M.cmps(bu.get("braCode"), det.get("appointBranch")) == 0 && M.cmps(s1,det.get("personID")) == 0) {
            do {
              // Each detail line holds the month, branch, unit code and names, then the licence
              // fields and the policy fields of the detail record, ending in CR LF.
              dtxt.write(det.get("month").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(bu.get("braCode").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(bu.get("bCode").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(M.utos(bu.get("preName")));
              dtxt.write("|".getBytes());
              dtxt.write(M.utos(bu.get("firstName")));
              dtxt.write("|".getBytes());
              dtxt.write(M.utos(bu.get("lastName")));
              dtxt.write("|".getBytes());
              dtxt.write(s2.getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(s3.getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(det.get("firstPremium").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(det.get("commission").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(det.get("planCode").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(det.get("policyNo").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(det.get("payDate").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(det.get("rpNo").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(M.utos(det.get("preName")));
              dtxt.write("|".getBytes());
              dtxt.write(M.utos(det.get("firstName")));
              dtxt.write("|".getBytes());
              dtxt.write(M.utos(det.get("lastName")));
              dtxt.write("|".getBytes());
              dtxt.write(det.get("idNo").getBytes());
              dtxt.write("|".getBytes());
              dtxt.write(det.get("submitBranch").getBytes());
              dtxt.write("\r".getBytes());
              dtxt.write("\n".getBytes());
              ok = false;
              if (tFile.equal(det.get("firstName"))) {
                do {
                  if (M.cmps(tFile.get("lname"),det.get("lastName")) == 0) {
                    ok = true;
                    break;
                  }
                } while (tFile.next() && M.cmps(tFile.get("fname"),det.get("firstName")) == 0);
              }
              // Only a name pair not yet in tFile, from either file, adds one to totcase, so two
              // policies for the same client count as one case.
              if (!ok) {
                tFile.newRecord();
                tFile.set("fname",det.get("firstName"));
                tFile.set("lname",det.get("lastName"));
                tFile.add();
                totcase = M.inc(totcase);
              }
              // The commission is added for every record, repeated names included, and the sum is
              // kept at eleven characters.
              totcom = M.setlen(M.addnum(totcom, det.get("commission"),0),11);
              equal = det.next();
            } while (equal && M.cmps(bu.get("braCode"), det.get("appointBranch")) == 0 && M.cmps(s1,det.get("personID")) == 0);
          }
          // The summary line is written even when no detail record matched, in which case totcase
          // is 0000 and totcom is all zeros.
          stxt.write(bu.get("braCode").getBytes());
          stxt.write("|".getBytes());
          stxt.write(bu.get("bCode").getBytes());
          stxt.write("|".getBytes());
          stxt.write(M.utos(bu.get("preName")));
          stxt.write("|".getBytes());
          stxt.write(M.utos(bu.get("firstName")));
          stxt.write("|".getBytes());
          stxt.write(M.utos(bu.get("lastName")));
          stxt.write("|".getBytes());
          stxt.write(s2.getBytes());
          stxt.write("|".getBytes());
          stxt.write(s3.getBytes());
          stxt.write("|".getBytes());
          stxt.write(totcase.getBytes());
          stxt.write("|".getBytes());
          stxt.write(totcom.getBytes());
          stxt.write("\r".getBytes());
          stxt.write("\n".getBytes());

        }
        equal = bu.next();
      }
      dtxt.close();
      stxt.close();
      det.close();
      // detx is opened only for type 2, so it is closed only then.
      if (type.charAt(0) == '2')
        detx.close();
      for (int j =0 ; j < lastMonth; j++)
        nc[j].close();
      bu.close();
      person.close();
      license.close();

      System.out.println("Program Complete");
    }
    catch (Exception e) {
      // Any exception prints its message and ends the run with a failure status.
      System.out.println("error="+e.getMessage());
      System.exit(1);
    }
  }  // end of constructor
}   // end of class
