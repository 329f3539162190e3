/*
 * Prints one report line for each lifesumexception record in cbranch whose salesID matches a
 * person in sales, showing branch code, highStrid, userID, type and the remark converted with
 * M.stou; records without a match are skipped.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class blExcept {
  public static void main(String args[]){
    try{
      Mrecord u = CFile.opens("lifesumexception@cbranch");
      Mrecord s = CFile.opens("person@sales");
      boolean r = u.first();
      while(r){
        if(s.equal(u.get("salesID"))){
          System.out.println("branch = "+s.get("branchCode")+" strid = "+s.get("highStrid")
            +" userID = "+u.get("userID")+" type = "+u.get("type")+"\nremark = "+M.stou(u.get("remark")));
        }
        r = u.next();
      }
      u.close();s.close();
    }catch(Exception e){System.out.println(e);}
  }
}
