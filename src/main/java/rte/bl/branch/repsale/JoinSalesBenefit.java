/*
 * Joins each record of tempefcy<yymm>@repsale with the structure in sstr<yymm>@repsale. For each
 * unit it writes one tempstrefcy<yymm>@repsale record that holds the unit's code at each of seven
 * levels, plus its force, lapse, ncase, tcom and fprem values. The walk starts at the input's line
 * plus ucode and follows parstrid upward, always keyed by the input record's line.
 */
package rte.bl.branch.repsale;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.log.LogFile;

public class JoinSalesBenefit {
  public static void main(String[] p) {
    try {
      LogFile.setOutputTo("/c/rte/bl/branch/repsale/step4.log", false);
      LogFile.setErrorTo("/c/rte/bl/branch/repsale/step4.err", false);

      // Exactly one argument, the period, is required; otherwise the message is printed and no
      // file is opened.
      if (p.length != 1) {
        throw new Exception("Parameter : yymm : require.");
      }
      new JoinSalesBenefit(p[0]);
    } 
    catch (Exception error) {
      System.out.println(error.getMessage());
    }
  }

  JoinSalesBenefit(String p) {
    Mrecord strid_fh = null;
    Mrecord tempstrefc_fh = null;
    Mrecord tempstrefc_fhs = null;

    try {
      String d1 = "";
      boolean d2;
      strid_fh = CFile.opens("sstr" + p + "@repsale");
      tempstrefc_fh = CFile.opens("tempefcy" + p + "@repsale");
      tempstrefc_fhs = CFile.openbuild("tempstrefcy" + p + "@repsale");
      for (d2 = tempstrefc_fh.first(); d2; d2 = tempstrefc_fh.next()) {
        boolean d21 = false;
        int d3 = 0;
        // There is one output field per level, in walk order from the unit upward.
        String[] d4 = {"ucode", "dcode", "gcode", "hcode", "lcode", "scode", "ocode"};
        d1 = tempstrefc_fh.get("line") + tempstrefc_fh.get("ucode");
        tempstrefc_fhs.set(' ');
        tempstrefc_fhs.set("line", tempstrefc_fh.get("line"));

        // walk up the structure from the unit to its parents, one level per code
        for (;;) {
          d21 = strid_fh.equal(d1);
          if (!d21) {
            break;
          }
          System.out.println(d4[d3] + " : " + strid_fh.get("strid"));
          String d5;
          // The first two levels store the full strid, and the third drops characters 0 and 4, so
          // G123456 gives 12356. Higher levels keep characters 1 to 3. A strid too short for these
          // cuts throws and ends the whole run.
          if (d3 < 2)
            d5 = strid_fh.get("strid");
          else if (d3 == 2){
            d5 = strid_fh.get("strid").substring(1,4) + strid_fh.get("strid").substring(5,7);
          }
          else
            d5 = strid_fh.get("strid").substring(1,4);
          
          tempstrefc_fhs.set(d4[d3], d5);
          d1 = tempstrefc_fh.get("line") + strid_fh.get("parstrid");
          d3++;
          // The loop stops after six levels, ucode through scode; the seventh, ocode, comes from
          // characters 1 to 3 of the last parent code.
          if (d3 >= d4.length - 1) {
            break;
          }
        }
        if (d21 && ( d3 == d4.length - 1)) {
          tempstrefc_fhs.set(d4[d3], strid_fh.get("parstrid").substring(1,4));
        }
        // A unit whose chain breaks before six levels is reported and not written, even if its
        // lower levels were found.
        if (!d21){
          System.out.println(tempstrefc_fh.get("branch") + " : " + tempstrefc_fh.get("ucode") + " : Structure no found : V");
        }
        else {
          tempstrefc_fhs.set("force", tempstrefc_fh.get("force"));
          tempstrefc_fhs.set("lapse", tempstrefc_fh.get("lapse"));
          tempstrefc_fhs.set("ncase", tempstrefc_fh.get("ncase"));
          tempstrefc_fhs.set("tcom", tempstrefc_fh.get("tcom"));
          tempstrefc_fhs.set("fprem", tempstrefc_fh.get("fprem"));
          if (!tempstrefc_fhs.insert()) {
            System.out.println("Error " + tempstrefc_fhs.lastError() + " : while insert " + tempstrefc_fhs.get("ocode") 
              + tempstrefc_fhs.get("scode") + tempstrefc_fhs.get("lcode") + tempstrefc_fhs.get("hcode") 
              + tempstrefc_fhs.get("gcode") + tempstrefc_fhs.get("dcode") + tempstrefc_fhs.get("ucode") 
            );
          }
        }
      }
    }
    catch (Exception error) {
      System.out.println("ERROR in JoinSalesBenefit : " + error.getMessage());
    } 
    finally {
      try {
        strid_fh.close();
        tempstrefc_fh.close();
        tempstrefc_fhs.close();
      } 
      catch (Exception ee) {}
    }
  }
}
