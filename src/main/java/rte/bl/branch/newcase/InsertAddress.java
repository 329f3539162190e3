/*
 * Task that stores a new case's insured address ('I', sequence 1) in nbaddress and may add one
 * telephone row to nbtelephone. execute turns the boolean from insertAddress into a Result with
 * code 0 for success, 1 for failure with the caught message, and -1 for an exception.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class InsertAddress implements Task {
  /**
   * Holds the message of the last exception caught in insertAddress; it is an instance field, so
   * it keeps its value across calls on the same object.
   */
  String errormsg = "";

  /**
   * The array holds tempPolicyNo, address, tumbon and zipCode, with an optional fifth phone entry;
   * the starting code 2 result is replaced on every path.
   */
  public Result execute(Object param) {
    Result res = new Result("Process Fail.",2);
    String[] adr = (String[])param;
    try {
      if (insertAddress(adr))
        res = new Result("Insert Address success.",0);
      else
        res = new Result("Insert Address Error : "+errormsg,1);
    }
    catch (Exception ex) {
      res = new Result("Insert Address Error : "+ex.getMessage(),-1);
    }
    return res;
  }

  /**
   * Returns false both when the write fails and when an exception occurs; in the second case the
   * message goes to errormsg.
   */
  boolean insertAddress(String[] adr){
    Mrecord adds = null, fphone = null;
    boolean res = false;
    try {
      System.out.println("insertAddress >>");

      adds = CFile.opens("nbaddress@cbranch");
      fphone = CFile.opens("nbtelephone@cbranch");

      for (int z = 0; z < adr.length; z++){
        System.out.println("adr["+z+"] = "+adr[z]);
      }

      adds.set(' ');

      System.out.println("check for insert address : 1 "+adr[0]);
      adds.set("tempPolicyNo",adr[0]);
      System.out.println("check for insert address : 2 ");
      adds.set("addressType","I");
      System.out.println("check for insert address : 3 ");
      adds.set("sequence","1");
      System.out.println("check for insert address : 4 "+adr[1]);
      adds.set("address",adr[1]);
      System.out.println("check for insert address : 5 "+adr[2]);
      adds.set("tumbon",adr[2]);
      System.out.println("check for insert address : 6 "+adr[3]);
      adds.set("zipCode",adr[3]);
      System.out.println("check for insert address : 7 ");
      System.out.println("tempPolicyNo = "+adds.get("tempPolicyNo"));
      System.out.println("addressType"+adds.get("addressType"));
      System.out.println("sequence"+adds.get("sequence"));
      System.out.println("address"+adds.get("address"));
      System.out.println("tumbon"+adds.get("tumbon"));
      System.out.println("zipCode"+adds.get("zipCode"));

      // update the address if it already exists, otherwise insert it
      Record add2 = adds.copy();
      if (adds.equal(adr[0]+"I1"))
        res = adds.update(add2);
      else
        res = adds.insert();

      System.out.println("insert address -- "+res+"  file lastError status ="+adds.lastError());
      if (res) {
        // A telephone row is written only when the array has exactly five entries and the fifth is
        // not blank.
        if (adr.length == 5 && adr[4].trim().length() > 0) {
          String phoneNo = "";
          String pn = "";
          String extension = "";
          int idx = 0;
          // phone number and extension are separated by '#'
          idx = adr[4].indexOf("#");
          // The '#' splits the number from the extension: "021234567#12" gives pn "021234567" and
          // extension "12", and a trailing '#' leaves the extension empty. A '#' at position 0 is
          // not treated as a split, so the whole string becomes pn.
          if (idx>0) {
            pn = adr[4].substring(0,idx);
            if (idx < adr[4].length()-1)
              extension = adr[4].substring(idx+1);
          } else {
            pn = adr[4];
          }
          // Numbers that start with "08" get phone type "M"; every other number gets "T".
          if (pn.startsWith("08"))
            phoneNo = "M";
          else
            phoneNo = "T";
          fphone.set(' ');
          fphone.set("tempPolicyNo",adr[0]);
          fphone.set("addressType","I");
          fphone.set("sequence","1");
          fphone.set("phoneType",phoneNo);
          fphone.set("phoneSeq","1");
          fphone.set("phoneNo",pn);
          fphone.set("extension",extension);
          // The method's result becomes the outcome of this telephone insert, so a failed phone
          // insert reports failure even though the address was saved.
          res = fphone.insert();
          System.out.println("insert telephone -- "+res);
        }
      }
    } catch (Exception e) {
      errormsg = e.getMessage();
    } finally {
      try {
        adds.close();
        fphone.close();
      } catch (Exception e2){}
    }
    return res;
  }
}
