/*
 * Builds yearly commission-band reports from twelve monthly data sets, either for sales units or
 * for the divisions or regions above them. For each month it opens the over, spprem and str record
 * files into the shared fields over, spp and struct. getfyprem and getStruct read whichever month
 * is currently open, so they work only between those opens and the closes at the end of the month.
 * A unit's commission and first-year premium are its over record plus its converted spprem rows;
 * the unit, or its division or region total gathered in a temp file, then goes into one of five
 * commission bands. For each month and band, the count, commission sum, premium sum, and smallest
 * and largest premium are written to a pipe-separated text file, and every classified entry is
 * echoed to standard output.
 */
package rte.bl.branch.income.adhoc;

import java.io.FileOutputStream;
import java.io.IOException;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class GP {
  /**
   * Record handles for the current month, reopened on each pass of the monthly loops. getfyprem
   * reads spp and getStruct reads struct without opening them, so both must be called only while a
   * month is open.
   */
  Mrecord over, spp, struct;
  /**
   * args[0] is the year, which prefixes the month keys; args[1] is the report type. "B" runs the
   * per-unit report, and any other value runs the grouped report, where "D" means division and
   * anything else means region.
   */
  public static void main(String[] args) {
    GP gp = new GP();
    if (args[1].equals("B")) {
      gp.getUnitData(args[0],args[1]);
    }
    else {
      gp.getDivisionData(args[0],args[1]);
    }
  }
  /**
   * Temp file keyed by month plus division or region code; getDivisionData builds it, fills it in
   * a first pass and reads it back in a second.
   */
  TempMasicFile temptoprint = null;
  public void getUnitData(String year, String type) {
    FileOutputStream fos = null;
    try {
    String outbuf="";
    // The output goes to a fixed directory as unitcom followed by the year, and the file is
    // overwritten on each run.
    String filename = "unitcom"+year+".txt";
    fos = new FileOutputStream("/c/rte/bl/branch/income/adhoc/"+filename);
    // The month key starts at the year followed by "01" and is stepped by M.inc after each pass,
    // so the loop covers twelve consecutive months.
    String month = year+"01";
    // These defaults are overwritten for every unit before use; they exist only so the variables
    // are assigned.
    String reccom = "00000000000";
    String recfprem = "00000000000";
    for(int i=0;i<12;i++){
      over = CFile.opens("over"+month+"@cbranch");
      spp = CFile.opens("spprem"+month+"@cbranch");
      // The structure file name uses the month without its first two characters, unlike the over
      // and spprem names, which use the full month.
      struct = CFile.opens("str"+month.substring(2)+"@sales");
      // per band: count, commission, first-year premium, minimum premium, maximum premium
      String[][] outrec;
      outrec = new String[5][5];
      for (int k=0;k<5;k++){
        for (int j=0;j<5;j++){
          // Column 3 holds the minimum premium, so it starts at all nines and the first premium in
          // the band replaces it; the other columns start at zero. A band with no units keeps the
          // nines in its output line.
          if (j==3) {
            outrec[k][j] = "99999999999";
          }
          else {
            outrec[k][j] = "00000000000";
          }
        }
      }
      boolean ok = over.first();
      while (ok) {
        // Units whose tenth character is 'G' or 'C' are skipped, as are units whose division and
        // region chain is incomplete in the structure file. Codes need at least ten characters, or
        // charAt(9) throws and the whole run fails.
        if ( over.get("unitCode").charAt(9) != 'G' && over.get("unitCode").charAt(9) != 'C' && getStruct(over.get("unitCode")) != null) {
          reccom = M.addnum(M.undot(over.get("iCommission")),M.undot(over.get("oCommission")));
          recfprem = M.addnum("0",over.get("iTotalFYPrem"));
          recfprem = M.addnum(recfprem,over.get("oTotalFYPrem"));
          recfprem = M.addnum(recfprem,over.get("totalFYExtraPrem"));
          recfprem = M.addnum(recfprem,over.get("paFYPrem"));
          recfprem = M.addnum(recfprem,over.get("paRWPrem"));
          // This local array hides the spp field for the rest of the block. Index 0 is the
          // plan-row commission and index 1 the converted premium, which are added to the totals
          // from the over record.
          String[] spp = getfyprem(over.get("branch"),over.get("unitCode"));
          reccom = M.addnum(reccom,spp[0]);
          recfprem = M.addnum(recfprem,spp[1]);
          // Bands are chosen by commission against the limits 500000, 1000000, 2000000 and
          // 3500000. Compared by value, a commission of 750000 is not below the first limit but is
          // below the second, so the unit is counted in band 2 (row index 1).
          if (M.cmps(reccom,"500000")<0){
            outrec[0][0] = M.inc(outrec[0][0]);
            outrec[0][1] = M.addnum(outrec[0][1],reccom);
            outrec[0][2] = M.addnum(outrec[0][2],recfprem);
            if (M.cmps(recfprem,outrec[0][3])<0) {
              outrec[0][3] = recfprem;
            }
            if (M.cmps(recfprem,outrec[0][4])>0) {
              outrec[0][4] = recfprem;
            }
            System.out.println(month+"|1|"+over.get("unitCode")+"|"+reccom+"|"+recfprem);
          }
          else if (M.cmps(reccom,"1000000")<0){
            outrec[1][0] = M.inc(outrec[1][0]);
            outrec[1][1] = M.addnum(outrec[1][1],reccom);
            outrec[1][2] = M.addnum(outrec[1][2],recfprem);
            if (M.cmps(recfprem,outrec[1][3])<0) {
              outrec[1][3] = recfprem;
            }
            if (M.cmps(recfprem,outrec[1][4])>0) {
              outrec[1][4] = recfprem;
            }
            System.out.println(month+"|2|"+over.get("unitCode")+"|"+reccom+"|"+recfprem);
          }
          else if (M.cmps(reccom,"2000000")<0){
            outrec[2][0] = M.inc(outrec[2][0]);
            outrec[2][1] = M.addnum(outrec[2][1],reccom);
            outrec[2][2] = M.addnum(outrec[2][2],recfprem);
            if (M.cmps(recfprem,outrec[2][3])<0) {
              outrec[2][3] = recfprem;
            }
            if (M.cmps(recfprem,outrec[2][4])>0) {
              outrec[2][4] = recfprem;
            }
            System.out.println(month+"|3|"+over.get("unitCode")+"|"+reccom+"|"+recfprem);
          }
          else if (M.cmps(reccom,"3500000")<0){
            outrec[3][0] = M.inc(outrec[3][0]);
            outrec[3][1] = M.addnum(outrec[3][1],reccom);
            outrec[3][2] = M.addnum(outrec[3][2],recfprem);
            if (M.cmps(recfprem,outrec[3][3])<0) {
              outrec[3][3] = recfprem;
            }
            if (M.cmps(recfprem,outrec[3][4])>0) {
              outrec[3][4] = recfprem;
            }
            System.out.println(month+"|4|"+over.get("unitCode")+"|"+reccom+"|"+recfprem);
          }
          else {
            outrec[4][0] = M.inc(outrec[4][0]);
            outrec[4][1] = M.addnum(outrec[4][1],reccom);
            outrec[4][2] = M.addnum(outrec[4][2],recfprem);
            if (M.cmps(recfprem,outrec[4][3])<0) {
              outrec[4][3] = recfprem;
            }
            if (M.cmps(recfprem,outrec[4][4])>0) {
              outrec[4][4] = recfprem;
            }
            System.out.println(month+"|5|"+over.get("unitCode")+"|"+reccom+"|"+recfprem);
          }
        }
        ok = over.next();
      }
      // Each band line holds month, band number, unit count, commission sum passed through M.endot
      // with 2, premium sum, minimum premium and maximum premium.
      fos.write((month+"|1|"+outrec[0][0]+"|"+M.endot(outrec[0][1],2)+"|"+outrec[0][2]+"|"+outrec[0][3]+"|"+outrec[0][4]+"\n").getBytes());
      fos.write((month+"|2|"+outrec[1][0]+"|"+M.endot(outrec[1][1],2)+"|"+outrec[1][2]+"|"+outrec[1][3]+"|"+outrec[1][4]+"\n").getBytes());
      fos.write((month+"|3|"+outrec[2][0]+"|"+M.endot(outrec[2][1],2)+"|"+outrec[2][2]+"|"+outrec[2][3]+"|"+outrec[2][4]+"\n").getBytes());
      fos.write((month+"|4|"+outrec[3][0]+"|"+M.endot(outrec[3][1],2)+"|"+outrec[3][2]+"|"+outrec[3][3]+"|"+outrec[3][4]+"\n").getBytes());
      fos.write((month+"|5|"+outrec[4][0]+"|"+M.endot(outrec[4][1],2)+"|"+outrec[4][2]+"|"+outrec[4][3]+"|"+outrec[4][4]+"\n").getBytes());
      // The three files are closed before the next month is opened, because the next pass
      // reassigns the same fields.
      over.close();
      spp.close();
      struct.close();
      month = M.inc(month);
    }
    fos.close();
    }
    catch (Exception e) {
      System.out.println(e);
      throw new RuntimeException(e);
    }
    finally {
      if (fos != null) {
        try { fos.close(); } catch (IOException e) { }
      }
    }

  }

  /**
   * Positions spp with great on the branch plus unit key, then reads forward while both fields
   * still match, so only this unit's rows count. The method returns {commission, premium}, both
   * "0" when the unit has no rows.
   */
  public String[] getfyprem(String branch, String unitC) {
    String recfprem = "0";
    String reccom = "0";
    boolean ok = spp.great(branch+unitC);
    while (ok && spp.get("branch").equals(branch) && spp.get("unitCode").equals(unitC)) {
      // Only plan groups 1, 2, 3, 5, 6 and 7 contribute; rows whose group starts with any other
      // character add neither premium nor commission.
      switch (spp.get("planGroup").charAt(0)) {
        case '1':
          // Groups 1 and 2 count a tenth of the premium, divided with zero decimals.
          recfprem = M.addnum(recfprem,M.divide(spp.get("premium"),"10",0));
          reccom = M.addnum(reccom,M.undot(spp.get("commission")));
          break;
        case '2':
          recfprem = M.addnum(recfprem,M.divide(spp.get("premium"),"10",0));
          reccom = M.addnum(reccom,M.undot(spp.get("commission")));
          break;
        case '3':
          // Groups 3 and 6 count a fifth of the premium, rounded half up. The division keeps one
          // decimal, the dot is removed, 5 is added and the last digit is shifted off. For
          // example, 123 / 5 = 24.6 gives 246, then 251, then 25.
          recfprem = M.addnum(recfprem,M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"5",1)),"5"),1,'0'));
          reccom = M.addnum(reccom,M.undot(spp.get("commission")));
          break;
        case '5':
          // Group 5 uses the same rounding on a twentieth of the premium. For example, 250 / 20 =
          // 12.5 gives 125, then 130, then 13.
          recfprem = M.addnum(recfprem,M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"20",1)),"5"),1,'0'));
          reccom = M.addnum(reccom,M.undot(spp.get("commission")));
          break;
        case '6':
          recfprem = M.addnum(recfprem,M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"5",1)),"5"),1,'0'));
          reccom = M.addnum(reccom,M.undot(spp.get("commission")));
          break;
        case '7':
          // Group 7 counts three tenths of the premium with the same rounding. For example, 95 * 3
          // = 285, and 285 / 10 = 28.5 gives 285, then 290, then 29.
          recfprem = M.addnum(recfprem,M.rshift(M.addnum(M.undot(M.divide(M.multiply(spp.get("premium"),"3",0),"10",1)),"5"),1,'0'));
          reccom = M.addnum(reccom,M.undot(spp.get("commission")));
          break;
      }
      ok = spp.next();
    }
    return (new String[] {reccom,recfprem});
  }

  public void getDivisionData(String year,String type) {
    FileOutputStream fos=null;
    try {
    String outbuf="";
    String filename="";
    String limit[];
    // Band limits for divisions (type "D"); region totals are larger, so type "R" or any other
    // value uses the higher limit2 set.
    String limit1[] = new String[] {"1500000","3000000","6000000","12000000"};
    String limit2[] = new String[] {"6000000","12000000","18000000","24000000"};
    limit = null;
    if(type.equals("D")) {
      filename = "divisioncom"+year+".txt";
      limit =limit1;
    }
    else {
      filename = "regioncom"+year+".txt";
      limit =limit2;
    }
    fos = new FileOutputStream("/c/rte/bl/branch/income/adhoc/"+filename);
    String month = year+"01";
    String reccom = "0000000000";
    String recfprem = "0000000000";
    String tempfile="rptbranch";
    String key[]={"month","code"};
    String fieldnames[] = {"month","code","com","fprem1"};
    // The widths match the setlen(…, 10) calls below, which keep each running total within its
    // 10-character field.
    int fieldlong[]={6,10,10,10};
    temptoprint = new TempMasicFile(tempfile,fieldnames,fieldlong);
    // A single key made of month then code gives one record per month and group, and lets
    // equalGreat(month) later find the first record of a month.
    temptoprint.setNoOfKey(1);
    temptoprint.setKey(0,false,false,key);
    temptoprint.buildTemp();
    for(int i=0;i<12;i++){
      over = CFile.opens("over"+month+"@cbranch");
      spp = CFile.opens("spprem"+month+"@cbranch");
      this.struct = CFile.opens("str"+month.substring(2)+"@sales");
      boolean ok = over.first();
      while (ok) {
        // The same 'G'/'C' skip as the unit report; the structure lookup follows separately so its
        // result can be reused.
        if ( over.get("unitCode").charAt(9) != 'G' && over.get("unitCode").charAt(9) != 'C') {
        String[] strstruct = getStruct(over.get("unitCode"));
        if (strstruct != null) {
          boolean ok1=true;
          if(type.equals("D")) {
            // strstruct[0] is the division code and strstruct[1] the region code. The lookup
            // decides whether this unit adds to an existing month-and-group total or starts a new
            // one.
            ok1 = temptoprint.equal(month+strstruct[0]);
          }
          else {
            ok1 = temptoprint.equal(month+strstruct[1]);
          }
          // For a new group, the key fields are filled and both totals set to ten zeros before
          // adding. The record is inserted only after all of this unit's amounts are added.
          if (!ok1) {
            temptoprint.set("month",month);
            if(type.equals("D")) {
              temptoprint.set("code",strstruct[0]);
            }
            else {
              temptoprint.set("code",strstruct[1]);
            }
            temptoprint.set("com",M.clears('0',10));
            temptoprint.set("fprem1",M.clears('0',10));
          }
          temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(over.get("iCommission"))),10));
          temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(over.get("oCommission"))),10));
          temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("iTotalFYPrem")),10));
          temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("oTotalFYPrem")),10));
          temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("totalFYExtraPrem")),10));
          temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("paFYPrem")),10));
          temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("paRWPrem")),10));
          // This repeats the getfyprem scan inline, adding each row straight into the temp record
          // instead of returning totals.
          boolean ok2 = spp.great(over.get("branch")+over.get("unitCode"));
          while (ok2 && M.cmps(spp.get("branch"),over.get("branch"))==0 && M.cmps(spp.get("unitCode"),over.get("unitCode"))==0) {
            switch (spp.get("planGroup").charAt(0)) {
              case '1':
                // Here reccom holds the converted premium of one row, not a commission; the
                // commission is added separately from the row's own field.
                reccom = M.divide(spp.get("premium"),"10",0);
                temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),reccom),10));
                temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
                break;
              case '2':
                reccom = M.divide(spp.get("premium"),"10",0);
                temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),reccom),10));
                temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
                break;
              case '3':
                reccom = M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"5",1)),"5"),1,'0');
                temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),reccom),10));
                temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
                break;
              case '5':
                reccom = M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"20",1)),"5"),1,'0');
                temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),reccom),10));
                temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
                break;
              case '6':
                reccom = M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"5",1)),"5"),1,'0');
                temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),reccom),10));
                temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
                break;
              case '7':
                reccom = M.rshift(M.addnum(M.undot(M.divide(M.multiply(spp.get("premium"),"3",0),"10",1)),"5"),1,'0');
                temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),reccom),10));
                temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
                break;
            }
            ok2 = spp.next();
          }
          // A record found by equal is updated in place; a new one is inserted, so each
          // month-and-group key is written once and then updated.
          if (!ok1) {
            temptoprint.insert();
          }
          else {
            temptoprint.update();
          }
        }
      }
        ok = over.next();
      }
      over.close();
      spp.close();
      struct.close();
      month = M.inc(month);
    }
    // Second pass: the month is reset and each month's group totals are read back from the temp
    // file in key order.
    month = year+"01";
    for (int i=0;i<12;i++){
      // per band: count, commission, first-year premium, minimum premium, maximum premium
      String outrec[][] = new String[5][5];
      for (int k=0;k<5;k++){
        for (int j=0;j<5;j++){
          if (j==3) {
            // Ten nines and ten zeros here, to match the 10-character fields of the temp file.
            outrec[k][j] = "9999999999";
          }
          else {
            outrec[k][j] = "0000000000";
          }
        }
      }
      // equalGreat positions at the first record for the month, and the loop stops at the first
      // record of the next month.
      boolean ok = temptoprint.equalGreat(month);
      while (ok && temptoprint.get("month").equals(month)) {
        String reccom1 = temptoprint.get("com");
        String fprem1 = temptoprint.get("fprem1");

        // For type "D", a division total of 2000000 is not below 1500000 but is below 3000000, so
        // it lands in band 2. Under the region limits, the same total falls in band 1.
        if (M.cmps(reccom1,limit[0])<0){
          outrec[0][0] = M.inc(outrec[0][0]);
          outrec[0][1] = M.addnum(outrec[0][1],reccom1);
          outrec[0][2] = M.addnum(outrec[0][2],fprem1);
          if (M.cmps(fprem1,outrec[0][3])<0) {
            outrec[0][3] = fprem1;
          }
          if (M.cmps(fprem1,outrec[0][4])>0) {
            outrec[0][4] = fprem1;
          }
          System.out.println(month+"|1|"+temptoprint.get("code")+"|"+reccom1+"|"+fprem1);
        }
        else if (M.cmps(reccom1,limit[1])<0){
          outrec[1][0] = M.inc(outrec[1][0]);
          outrec[1][1] = M.addnum(outrec[1][1],reccom1);
          outrec[1][2] = M.addnum(outrec[1][2],fprem1);
          if (M.cmps(fprem1,outrec[1][3])<0) {
            outrec[1][3] = fprem1;
          }
          if (M.cmps(fprem1,outrec[1][4])>0) {
            outrec[1][4] = fprem1;
          }
          System.out.println(month+"|2|"+temptoprint.get("code")+"|"+reccom1+"|"+fprem1);
        }
        else if (M.cmps(reccom1,limit[2])<0){
          outrec[2][0] = M.inc(outrec[2][0]);
          outrec[2][1] = M.addnum(outrec[2][1],reccom1);
          outrec[2][2] = M.addnum(outrec[2][2],fprem1);
          if (M.cmps(fprem1,outrec[2][3])<0) {
            outrec[2][3] = fprem1;
          }
          if (M.cmps(fprem1,outrec[2][4])>0) {
            outrec[2][4] = fprem1;
          }
          System.out.println(month+"|3|"+temptoprint.get("code")+"|"+reccom1+"|"+fprem1);
        }
        else if (M.cmps(reccom1,limit[3])<0){
          outrec[3][0] = M.inc(outrec[3][0]);
          outrec[3][1] = M.addnum(outrec[3][1],reccom1);
          outrec[3][2] = M.addnum(outrec[3][2],fprem1);
          if (M.cmps(fprem1,outrec[3][3])<0) {
            outrec[3][3] = fprem1;
          }
          if (M.cmps(fprem1,outrec[3][4])>0) {
            outrec[3][4] = fprem1;
          }
          System.out.println(month+"|4|"+temptoprint.get("code")+"|"+reccom1+"|"+fprem1);
        }
        else {
          outrec[4][0] = M.inc(outrec[4][0]);
          outrec[4][1] = M.addnum(outrec[4][1],reccom1);
          outrec[4][2] = M.addnum(outrec[4][2],fprem1);
          if (M.cmps(fprem1,outrec[4][3])<0) {
            outrec[4][3] = fprem1;
          }
          if (M.cmps(fprem1,outrec[4][4])>0) {
            outrec[4][4] = fprem1;
          }
          System.out.println(month+"|5|"+temptoprint.get("code")+"|"+reccom1+"|"+fprem1);
        }
        ok = temptoprint.next();
      }
      // Same line layout as the unit report, but the count is the number of divisions or regions,
      // not units.
      fos.write((month+"|1|"+outrec[0][0]+"|"+M.endot(outrec[0][1],2)+"|"+outrec[0][2]+"|"+outrec[0][3]+"|"+outrec[0][4]+"\n").getBytes());
      fos.write((month+"|2|"+outrec[1][0]+"|"+M.endot(outrec[1][1],2)+"|"+outrec[1][2]+"|"+outrec[1][3]+"|"+outrec[1][4]+"\n").getBytes());
      fos.write((month+"|3|"+outrec[2][0]+"|"+M.endot(outrec[2][1],2)+"|"+outrec[2][2]+"|"+outrec[2][3]+"|"+outrec[2][4]+"\n").getBytes());
      fos.write((month+"|4|"+outrec[3][0]+"|"+M.endot(outrec[3][1],2)+"|"+outrec[3][2]+"|"+outrec[3][3]+"|"+outrec[3][4]+"\n").getBytes());
      fos.write((month+"|5|"+outrec[4][0]+"|"+M.endot(outrec[4][1],2)+"|"+outrec[4][2]+"|"+outrec[4][3]+"|"+outrec[4][4]+"\n").getBytes());
      month = M.inc(month);
    }
    fos.close();
    }
    catch (Exception e) {
      System.out.println(e);
      throw new RuntimeException(e);
    }
    finally {
      if (fos != null) {
        try { fos.close(); } catch (IOException e) { }
      }
    }

  }

  // returns the division and region codes above a unit, or null if the chain is incomplete
  public  String[] getStruct(String strid) {
    // These padded defaults are replaced before any non-null return.
    String region = M.clears(' ',10);
    String div = M.clears(' ',8);
    // Three lookups must succeed: the unit itself, its parent (the division) and the parent's
    // parent (the region). Each equal repositions struct, so the parentStrid values read afterward
    // belong to the record just found.
    if(struct.equal(strid)) {
      div = struct.get("parentStrid");
      if(struct.equal(div)) {
        region = struct.get("parentStrid");
        if(struct.equal(region)) return (new String[] {div,region});
      }
    }
    return null;
  }
}
