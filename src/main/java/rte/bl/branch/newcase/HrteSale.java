/*
 * Handles staff and sales-ID requests for a branch, chosen by the first character of a String
 * array: name lookup by employee ID (F), name-prefix search (X), employee insert (I), listing
 * records under a branch parent key (A), re-parenting (C), and finding or creating a sales ID (E,
 * N). result opens the distributor file plus a second employee file, distributor2, then dispatches
 * on the operation character. Index positions on distributor are switched with start() and stay in
 * effect for later calls in the same request. E and N create a new sales ID while distributor is
 * locked, deriving it from the highest existing ID for the hqBranch prefix. getEmp builds the
 * employee-ID part of distributor2 keys, and getEnd picks the key suffixes used by E.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.BankAssure;

public class HrteSale extends Mrte {

    /**
     * Accepts the argument only if CheckParam.checkStringArray passes it with 0; result then casts
     * it to String[] without further checks.
     */
    public boolean paramOK(Object xObj) {
        System.out.println("HrteSale  paramOK o = " + xObj);
        return CheckParam.checkStringArray(xObj, 0);
    }
    /**
     * Runs result with the command-line arguments and prints the returned object, or only the
     * exception message on failure.
     */
    public static void main(String args[]) {
        try {
            HrteSale app = new HrteSale();
            String str = app.result(args).toString();
            System.out.println("STR : " + str);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
    /**
     * The array holds the operation in aStr[0], comp in aStr[1], branch in aStr[2] and hqBranch in
     * aStr[4], with aStr[3] onward used per operation; aStr[4] is read before dispatch, so every
     * call needs at least five elements.
     */
    public Object result(Object oObj) throws Exception {
        System.out.println("HrteSale..0");
        String[] aStr = (String[]) oObj;
        char oper = aStr[0].charAt(0);
        System.out.println("HrteSale oper = " + oper);
         String comp = aStr[1];
         String branch = aStr[2];
         String hqBranch = aStr[4];
        System.out.println("HrteSale..1"+aStr[0]+":"+aStr[1]+":"+aStr[2]);

        Mrecord distributor = CFile.opens("cunderwrite", "distributor");
        Mrecord distributor2 = null;
        // distributor2 is the T variant when BankAssure.inT accepts hqBranch, otherwise the
        // cunderwrite file, then the manisa file; it stays null when neither of the last two
        // exists.
        if (BankAssure.inT(hqBranch)) {
          distributor2 = CFile.opens("cunderwrite", "distributorEmployeeT");
        } else {
          if (CFile.isFileExist("cunderwrite", "distributorEmployee")) {
            System.out.println("HrteSale..1");
            distributor2 = CFile.opens("cunderwrite", "distributorEmployee");
          } else {
            if (CFile.isFileExist("manisa", "distributorEmployee")) {
              System.out.println("HrteSale..1");
              distributor2 = CFile.opens("manisa", "distributorEmployee");
            }
          }
        }
        System.out.println("HrteSale..1");

        String salesID = null;

        // Index 2 is searched by the TLEmpID form of the employee ID in F, C, E and N, until E or
        // N switch to another index.
        distributor.start(2); // employeeID
        System.out.println("*********** oper="+oper);
        System.out.println("HrteSale..1");

        if (oper == 'F') {
         // search by employeeID
          String emp = aStr[3];
          // Tries distributor by the TLEmpID key first, then distributor2 by comp plus the getEmp
          // form; when neither matches, control falls through to return null.
          String eid = BankAssure.TLEmpID(comp, emp);
          if (distributor.equal(eid)) {
            return distributor.get("firstName") + " " + distributor.get("lastName");
          }
          if(distributor2.equal(comp+getEmp(comp,emp))) {
            return distributor2.get("firstName") + " " + distributor2.get("lastName");
          }

        } else
        if (oper == 'X') {
          // Search by fname lname employee name
          String fname = aStr[3];
          String lname = aStr[4];
          // Index 1 is walked from the first key at or above comp + fname, stopping at the first
          // record whose companyCode + firstName no longer starts with that prefix; lastName is
          // trimmed before the prefix test, so an empty lname keeps every record in the range.
          distributor2.start(1);
          String key = comp + fname;
          boolean ok = distributor2.equalGreat(key);
          Vector v = new Vector();
          while (ok) {
            String xkey =distributor2.get("companyCode")+distributor2.get("firstName");
            if(!xkey.startsWith(key)) break;
            if (distributor2.get("lastName").trim().startsWith(lname)) {
              v.add(new String[] {
                  distributor2.get("employeeID"),
                  distributor2.get("firstName"),
                  distributor2.get("lastName")
              });
            }
            ok = distributor2.next();
          }
          return v;

        } else
        if (oper == 'I') {
          // insert employee insert
          String emp = aStr[3];
          String pname = aStr[4];
          String fname = aStr[5];
          String lname = aStr[6];
          // Returns FALSE for a duplicate; the stored employeeID uses the getEmp form, so F and E
          // find the new record with the same comp + getEmp key.
          if(distributor2.equal(comp+getEmp(comp,emp))) return Boolean.FALSE;
          distributor2.set("companyCode", comp);
          distributor2.set("employeeID", getEmp(comp,emp));
          distributor2.set("preName", pname);
          distributor2.set("firstName", fname);
          distributor2.set("lastName", lname);
          distributor2.insert();
          // For comp equal to BankAssure.CIMB, the employee is also added to the cimb employee
          // file keyed by M.setlen(emp,5), but only when that key is absent; set(' ') fills the
          // record with spaces first, so unset fields are blank.
          if(comp.compareTo(BankAssure.CIMB)==0) {
            Mrecord cimbEmp = CFile.opens("cimb", "employee");
            if(!cimbEmp.equal(M.setlen(emp,5))) {
	            cimbEmp.set(' ');
	            cimbEmp.set("employeeID", M.setlen(emp,5));
	            cimbEmp.set("preName", pname);
	            cimbEmp.set("firstName", fname);
	            cimbEmp.set("lastName", lname);
	            cimbEmp.set("licenseOK", "N");
	            cimbEmp.set("licenseExpire", "00000000");
	            cimbEmp.set("branchCode", "000");
	            cimbEmp.insert();
            }
          }
          return Boolean.TRUE;

        } else
        if (oper == 'A') {
          // List Manager
          Vector v = new Vector();
          // Index 4 is scanned from the key par, made of "B", comp and branch through
          // M.setlen(branch,5), collecting each record whose parentStrID starts with par; IDs are
          // returned in the form from BankAssure.chEmpID.
          distributor.start(4);
          String par = "B" + comp + M.setlen(branch, 5);
          boolean ok = distributor.great(par);
          while (ok && distributor.get("parentStrID").startsWith(par)) {
            v.add(new String[] {
                BankAssure.chEmpID(comp, distributor.get("employeeID")),
                distributor.get("firstName").trim() +" "+ distributor.get("lastName")
            });
            ok = distributor.next();
          }
          return v;

        } else
        if (oper == 'C') {
          // change manager
          String emp = aStr[3];
          String eid = BankAssure.TLEmpID(comp, emp);
          if (distributor.equal(eid)) {
            // Moves the first record with this employee ID under the branch parent key ending in
            // "V"; a miss returns null through the end of the method.
            distributor.set("parentStrID", "B" + comp + M.setlen(branch, 5) + "V");
            distributor.update();
            return Boolean.TRUE;
          }

        } else
        if (oper == 'E') {
          System.out.println("E sale 1  ");
          String emp = aStr[3];
          System.out.println("E sale 1.1 "+emp+" "+comp);
          String eid = BankAssure.TLEmpID(comp, emp);
          System.out.println("1---NNNNNN====HrteSales === Eid:"+eid+" branch:"+branch);
          boolean ok = distributor.equal(eid);
          // All distributor records sharing eid are checked, and those whose strID does not start
          // with 'A' are skipped. A match also needs parentStrID characters 4 to 8 to equal the
          // padded branch and strID characters 1 to 3 to equal hqBranch; for a three-character
          // comp, characters 4 to 8 of parentStrID are the five-character branch part.
          while (ok && distributor.get("employeeID").compareTo(eid) == 0) {
            System.out.println("2---NNNNNN====HrteSales === Eid:"+eid+" branch:"+branch+
                " strid:"+distributor.get("strID"));
            if (distributor.get("strID").charAt(0) != 'A') {
              ok = distributor.next();
              continue;
            }
            System.out.println("3---NNNNNN====HrteSales === Eid:"+eid+" branch:"+branch+
                " strid:"+distributor.get("strID")+
                " parent:"+distributor.get("parentStrID"));
            if ((distributor.get("parentStrID").substring(4, 9).compareTo(M.setlen(
                branch, 5)) == 0)
                && (distributor.get("strID").substring(1, 4).compareTo(M.setlen(hqBranch,     3)) == 0)) {
              return distributor.get("salesID");
            }
            ok = distributor.next();
          }
          System.out.println("E sale 2 "+getEmp(comp,emp));
          // With no matching sales record, the name is copied from distributor2; if the getEmp key
          // is absent, its first character is replaced by "1" and tried once more, for example
          // "00012345" becomes "10012345".
          if(!distributor2.equal(comp+getEmp(comp,emp))) {
            emp = getEmp(comp,emp);
            emp = "1" + emp.substring(1);
            if(!distributor2.equal(comp + emp)) {
              return Boolean.FALSE;
            }
          }
          System.out.println("E sale 3");
          String pname = distributor2.get("preName");
          String fname = distributor2.get("firstName");
          String lname = distributor2.get("lastName");
          System.out.println("E sale 4");
          // Under the lock, index 0 is positioned at the highest salesID not above
          // "C"+hqBranch+"999999"; if that ID shares the "C"+hqBranch prefix, the new ID is
          // derived from it with M.inc, otherwise numbering starts at 000001. Holding the lock
          // from this read through insert keeps two callers from taking the same ID.
          salesID = "C"+hqBranch+"999999";
          distributor.start(0);
          distributor.lock();
          if(distributor.equalLess(salesID) && distributor.get("salesID").startsWith("C"+ hqBranch)) {
            salesID = M.inc(distributor.get("salesID"));
          } else {
            salesID = "C"+hqBranch+"000001";
          }
          distributor.set("salesID", salesID);
          distributor.set("preName", pname);
          distributor.set("firstName", fname);
          distributor.set("lastName", lname);
          distributor.set("license", M.clears('0', 10));
          distributor.set("validDate", M.clears('0', 8));
          distributor.set("employeeID", eid);
          // salesID.substring(5) drops the first five characters of the new ID; getEnd gives the
          // "A"/"B" suffixes when BankAssure.inT accepts hqBranch and "Z"/"V" otherwise.
          distributor.set("strID","A"+hqBranch+salesID.substring(5) + getEnd("A","Z",hqBranch));
          distributor.set("parentStrID", "B" + comp + M.setlen(branch, 5)  +  getEnd("B","V",hqBranch));
          distributor.set("type", "B");
          distributor.insert();
          distributor.release();
          System.out.println("E sale 5");
          return salesID;

        } else
        if (oper == 'N') {
          String emp = aStr[3];
          String eid = BankAssure.TLEmpID(comp, emp);
          // Only the first distributor record for eid is tested; if its parent branch matches,
          // index 3 is looked up by that parentStrID and the name of the record found is returned,
          // or FALSE when none is found.
          if ((distributor.equal(eid))
              && (distributor.get("parentStrID").substring(4, 9).compareTo(M.
              setlen(branch, 5)) == 0)) {
            // employeeID already exists in the same branch
            String parentStr = distributor.get("parentStrID");
            distributor.start(3);
            if (distributor.equal(parentStr)) {
              return distributor.get("firstName") + " " +
                  distributor.get("lastName");
            }
            else {
              return Boolean.FALSE;
            }

          }
          // all in 1 tran
          String pname = aStr[5];
          String fname = aStr[6];
          String lname = aStr[7];
          distributor.start(0);
          salesID = "C" + hqBranch + "999999";
          distributor.start(0);
          distributor.lock();
          if (distributor.equalLess(salesID) &&
              distributor.get("salesID").startsWith("C" + hqBranch)) {
            // add 1 to salesID
            salesID = M.inc(distributor.get("salesID"));
          }
          else {
            salesID = "C" + hqBranch + "000001";
          }
          distributor.set("salesID", salesID);
          distributor.set("preName", pname);
          distributor.set("firstName", fname);
          distributor.set("lastName", lname);
          distributor.set("license", M.clears('0',10));
          distributor.set("validDate", M.clears('0', 8));
          // The stored employeeID is eid without characters 2 to 4; for example "AB123XYZ" becomes
          // "ABXYZ".
          distributor.set("employeeID", eid.substring(0,2)+eid.substring(5));
          System.out.println("eid === "+eid.substring(0,2)+eid.substring(5));
          // Unlike E, N always uses the "Z" and "V" suffixes, whatever BankAssure.inT returns.
          distributor.set("strID",
                          "A" + hqBranch + salesID.substring(5) + "Z");
          distributor.set("parentStrID",
                          "B" + comp + M.setlen(branch, 5) +
                          "V");
          distributor.set("type", "B");
          distributor.insert();
          distributor.release();
          return Boolean.TRUE;

         }
      // Reached for unknown operation characters and for F and C lookups that find nothing.
      return null;
  }
  String getEnd(String a,String b, String tlbranch) {
    if(BankAssure.inT(tlbranch)) return a;
    return b;
  }
  /**
   * For BankAssure.BAY, a non-numeric ID is kept as given; every other ID is passed through
   * M.setlen(empID,8) before use in distributor2 keys.
   */
  private String getEmp(String comp,String empID) {
    System.out.println("GET Emp "+comp+" "+empID);
    if(comp.compareTo(BankAssure.BAY)==0 &&
       !M.numeric(empID)) return empID;
    return M.setlen(empID,8);
  }

}
