/*
 * Builds the period's structure file sstr<yymm>@repsale from the branches in brafile@commontable
 * whose opened flag does not start with N and whose group value occurs within the text MP. Each
 * record of a branch's own str file is written with a line number, the salesperson's shortened
 * names and recoded strid and parstrid, but only if its strid is found in struct@sales. When the
 * parent code starts with N it becomes an S code, and that parent, plus a grandparent whose code
 * starts with O, is added if no record for it exists yet. The struct and BraSales handles are
 * shared, so each struct.equal must come right before the struct.get calls that read its record.
 */
package rte.bl.branch.repsale;

import manit.Mrecord;
import manit.Record;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.log.LogFile;

public class CollectStr {
  /**
   * The work runs only when there is exactly one argument, the period; otherwise only the logs are
   * redirected. Any exception is swallowed here, so failures show only in what was already
   * printed.
   */
  public static void main(String[] o) {
    try {
      LogFile.setOutputTo("/c/rte/bl/branch/repsale/step1.log", false);
      LogFile.setErrorTo("/c/rte/bl/branch/repsale/step1.err", false);

      if (o.length == 1) {
        new CollectStr(o[0]);
      }
    } catch (Exception e) {}
  }

  CollectStr(String yymm) {
    Mrecord tempfe = null;
    Mrecord tempefh = null;
    Mrecord strFile = null;
    Mrecord struct = null;
       
    BraSales salz = new BraSales();
    
    try {
      
      String str_sstr = null;
      String parstrid_sstr = null;
      String ucode = null;
      String ucode_f = null;
      String line = null;            
      
      tempfe = CFile.opens("brafile@commontable");
      tempefh = CFile.openbuild("sstr" + yymm + "@repsale");
      struct = CFile.opens("struct@sales");
      
      for (boolean d1 = tempfe.first(); d1; d1 = tempfe.next()) {
        // Branches whose opened flag starts with N are skipped, and so are those whose group value
        // is not found inside the text MP.
        if (tempfe.get("opened").charAt(0) != 'N') {
          if ("MP".indexOf(tempfe.get("group")) < 0)
            continue;
          // Each branch has its own source file named str, then the period, then the branch code;
          // a branch without that file is reported and skipped.
          String effectFile = "str" + yymm + tempfe.get("branch") + "@repsale";
          try {
            strFile = CFile.opens(effectFile);
          } 
          catch (Exception _ex) {
            System.out.println(tempfe.get("branch")+" : "+effectFile+" : File not found : V");
            continue;
          }
          for (boolean d2 = strFile.first(); d2; d2 = strFile.next()) {
            // A star value other than Y or blank is only reported; the record is still processed.
            if ((strFile.get("star").charAt(0) != 'Y') && (strFile.get("star").charAt(0) != ' '))
              System.out.println(tempfe.get("branch")+" : "+effectFile+" : Unknow Format : V");
            // branches in this list belong to line 1, all others to line 2
            line = "007|012|017|281|282|571|591|987|994|998".indexOf(tempfe.get("branch"))>=0?"1":"2";
            // The holders are reset for each record so that values from the previous record never
            // carry over.
            str_sstr = "";
            ucode_f = "";
            ucode = "";
            parstrid_sstr = "";            
            // struct.equal positions struct on this strid, and the salesID read below depends on
            // that position; a strid missing from struct skips the record entirely.
            if(!struct.equal(strFile.get("strid"))) {              
              System.out.println(tempfe.get("branch")+" : "+strFile.get("strid")+" : Struct not found : V");
            }
            else {
              String preName = "";
              String firstName = "";
              String lastName = "";
              try {
                salz.getBySalesID(struct.get("salesID"));           
                // Names are cut to 10, 20 and 20 characters; for example, a 25-character first
                // name keeps only its first 20.
                preName = (salz.getSnRec("preName").length()>10)?salz.getSnRec("preName").substring(0,10):salz.getSnRec("preName");
                firstName = (salz.getSnRec("firstName").length()>20)?salz.getSnRec("firstName").substring(0,20):salz.getSnRec("firstName");
                lastName = (salz.getSnRec("lastName").length()>20)?salz.getSnRec("lastName").substring(0,20):salz.getSnRec("lastName");
              }
              catch(Exception e) {
                // Any failure in the sales lookup leaves all three names blank, and the record is
                // still written.
                System.out.println(tempfe.get("branch")+" : "+strFile.get("strid")+" : Name not found : W");
                preName = "";
                firstName = "";
                lastName = "";
              }
              System.out.println(">>> strid="+strFile.get("strid")+"  line="+line);
                          
              // The buffer is cleared first so that fields from the previous insert, such as
              // branch, do not leak into this record.
              tempefh.set(' ');
              tempefh.set("line", line);
              tempefh.set("strid", strFile.get("strid"));
              tempefh.set("parstrid", strFile.get("parstrid"));
              tempefh.set("pname", preName);
              tempefh.set("fname", firstName);
              tempefh.set("lname", lastName);
              tempefh.set("star", strFile.get("star"));
                
              // Only strid values beginning with B carry the branch code.
              if(strFile.get("strid").charAt(0) == 'B')
                tempefh.set("branch", tempfe.get("branch"));
                
              if(tempefh.get("strid").charAt(0) == 'L' && line.charAt(0) == '1' && tempefh.get("strid").charAt(1) == '5')
                tempefh.set("strid", tempefh.get("strid").substring(0,1)+"0"+tempefh.get("strid").substring(2));
              
              if(tempefh.get("parstrid").charAt(0) == 'L' && line.charAt(0) == '1' && tempefh.get("parstrid").charAt(1) == '5')
                tempefh.set("parstrid", tempefh.get("parstrid").substring(0,1)+"0"+tempefh.get("parstrid").substring(2));
              else if(tempefh.get("parstrid").charAt(0) == 'N') {
                ucode_f = tempefh.get("parstrid");
                String tmp = " ";
                if("12".indexOf(tempefh.get("parstrid").charAt(1)) >= 0) {
                  tmp = String.valueOf(3- Integer.parseInt(tempefh.get("parstrid").substring(1,2)));
                }
                else
                  tmp = tempefh.get("parstrid").substring(1,2);
                  
                tempefh.set("parstrid","S"+tmp+tempefh.get("parstrid").substring(2));
              }
                
              // A failed insert is reported but stops neither the loop nor the parent handling
              // below.
              if(!tempefh.insert()){ 
                System.out.println("Error "+tempefh.lastError()+" : while insert "+line+" "+strFile.get("strid")+" "+tempfe.get("branch"));
              }
              // ucode_f is non-empty only when the parent was an N code, so only those records
              // lead to parent and grandparent inserts.
              if (ucode_f.length() > 0) {
                // The copy keeps the child's line and rewritten parent code, because tempefh is
                // then used for a lookup and cleared before the parent is written.
                Record strids = tempefh.copy();
                // The parent is added only when no record exists under the child's line plus
                // its code, e.g. 2S2234.
                if (!tempefh.equal(strids.get("line")+strids.get("parstrid"))) {
                  // The parent is found in struct by its original N code, and that struct record's
                  // parentStrid becomes the new record's parstrid.
                  if(!struct.equal(ucode_f)) {              
                    System.out.println(tempfe.get("branch")+" : "+strids.get("parstrid")+"("+ucode_f+")"+" : Struct not found : V");
                  }
                  else {
                    String preName1 = "";
                    String firstName1 = "";
                    String lastName1 = "";
                    try {
                      salz.getBySalesID(struct.get("salesID"));           
                      preName1 = (salz.getSnRec("preName").length()>10)?salz.getSnRec("preName").substring(0,10):salz.getSnRec("preName");
                      firstName1 = (salz.getSnRec("firstName").length()>20)?salz.getSnRec("firstName").substring(0,20):salz.getSnRec("firstName");
                      lastName1 = (salz.getSnRec("lastName").length()>20)?salz.getSnRec("lastName").substring(0,20):salz.getSnRec("lastName");
                    }
                    catch(Exception e) {
                      // The warning names the child's strid, not the parent's.
                      System.out.println(tempfe.get("branch")+" : "+strFile.get("strid")+" : Name not found : W");
                      preName1 = "";
                      firstName1 = "";
                      lastName1 = "";
                    }
                    System.out.println(";;;  strid="+strids.get("parstrid")+"    line="+strids.get("line"));
                
                    // Because the buffer is cleared, the parent record takes the child's line and
                    // has no star or branch value.
                    tempefh.set(' ');
                    tempefh.set("line",strids.get("line"));
                    tempefh.set("strid", strids.get("parstrid"));
                    tempefh.set("parstrid", struct.get("parentStrid"));
                    tempefh.set("pname", preName1);
                    tempefh.set("fname", firstName1);
                    tempefh.set("lname", lastName1);
  
                    if(!tempefh.insert()){
                      System.out.println("Error "+tempefh.lastError()+" : while insert "+strids.get("line")+" "+strids.get("strid"));
                    }
                    String gparstrid_f = struct.get("parentStrid");
                    // The grandparent's line is 3 minus the second digit of its code: 1 gives 2, 2
                    // gives 1, 3 gives 0 and 0 gives 3. A digit above 3 gives a negative number,
                    // whose minus sign is below '0', so the line becomes 3; for example, 4 gives
                    // -1 and then 3. A non-digit in that place throws and ends the whole run.
                    String line1 = String.valueOf(3- Integer.parseInt(gparstrid_f.substring(1,2)));
                    if(line1.charAt(0) < '0') line1 = "3";
                    
                    // Only O-coded grandparents are added, and each only once per line and code.
                    // struct.equal then moves struct onto the grandparent, so its own parentStrid
                    // fills parstrid.
                    if (gparstrid_f.charAt(0) == 'O' && !tempefh.equal(line1+gparstrid_f)) {
                      if(!struct.equal(gparstrid_f)) {              
                        System.out.println(tempfe.get("branch")+" : "+gparstrid_f+" : Struct not found : V");
                      }
                      else{
                        String preName2 = "";
                        String firstName2 = "";
                        String lastName2 = "";
                        try {
                          salz.getBySalesID(struct.get("salesID"));           
                          preName2 = (salz.getSnRec("preName").length()>10)?salz.getSnRec("preName").substring(0,10):salz.getSnRec("preName");
                          firstName2 = (salz.getSnRec("firstName").length()>20)?salz.getSnRec("firstName").substring(0,20):salz.getSnRec("firstName");
                          lastName2 = (salz.getSnRec("lastName").length()>20)?salz.getSnRec("lastName").substring(0,20):salz.getSnRec("lastName");
                        }
                        catch(Exception e) {
                          System.out.println(tempfe.get("branch")+" : "+strFile.get("strid")+" : Name not found : W");
                          preName2 = "";
                          firstName2 = "";
                          lastName2 = "";
                        }
                      
                        System.out.println("????  parstrid="+gparstrid_f+"    line="+line1);
                
                        tempefh.set(' ');
                        tempefh.set("line", line1);
                        tempefh.set("strid", gparstrid_f);
                        tempefh.set("parstrid", struct.get("parentStrid"));
                        tempefh.set("pname", preName2);
                        tempefh.set("fname", firstName2);
                        tempefh.set("lname", lastName2);
                        if(!tempefh.insert()){
                          System.out.println("###  3");
                          System.out.println("Error "+tempefh.lastError()+" : while insert "+tempefh.get("line")+" "+tempefh.get("strid"));
                        }
                      }
                    }
                  }
                }
              }
            }
          }
          // A close failure is rethrown, which ends the branch loop through the outer catch.
          try {
            strFile.close();                              
          } 
          catch (Exception ee) {
            System.out.println("Can't close file " + effectFile + ".");
            throw ee;
          }
        }      
      }
    } catch (Exception error) {
      System.out.println("ERROR in CollectStr : " + error.getMessage());
    } finally {
      try {
        tempfe.close();
        tempefh.close();
        struct.close();
      } 
      catch (Exception _ex) {}
    }
  }
}
