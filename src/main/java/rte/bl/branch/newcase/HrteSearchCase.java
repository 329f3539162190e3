/*
 * Builds a case summary Vector for an application number read from the branch new-business files.
 * An application missing from cbranch nbapplication is copied from cimb through InsertToBranch
 * when cimb holds it with status "N"; otherwise the request ends through exit. Detail rows come
 * from the branch nbinsured and nbrider files when applicationNo is blank or reported by M.itis as
 * '0'. Otherwise they come from underwriting files whose names end in the record's yymm. Both
 * paths then add the submitted premium and the guardian entry.
 */
package rte.bl.branch.newcase;

import insure.RiderType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;
import rte.bl.cimb.InsertToBranch;

import utility.cfile.CFile;

public class HrteSearchCase extends Mrte {

  public boolean paramOK(Object xObj) {
    return true;
  }

  public Object result(Object oObj) throws Exception {
    String appno = oObj.toString();
    Mrecord nbprem = CFile.opens("cbranch", "nbapplication");
    if (!nbprem.equal(appno)) {
      // check in cimb
      Mrecord cmappl = CFile.opens("cimb", "nbapplication");
      if(!cmappl.equal(appno) || cmappl.get("applicationStatus").compareTo("N")!=0) {
        // exit is called with a message built by M.stou when cimb lacks the number or its status
        // is not "N".
        exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a4\u00d3\u00a2\u00cd"));
      }
      // need to insert to branch
      new InsertToBranch(appno);
      // Repositions nbprem on the newly inserted record, since the later get calls read from this
      // position.
      nbprem.equal(appno);
    }
    Mrecord nbguard = CFile.opens("cbranch","nbguardian");
    Vector v = new Vector();
    Mrecord dsubmit = CFile.opens("cbranch", "dsubmit");
    Mrecord distributor = CFile.opens("cunderwrite", "distributor");
    // Sales info
    if(distributor.equal(nbprem.get("salesID"))) {
      // The two sales entries are added only when the salesID is found, so the positions of every
      // later element shift by two depending on this lookup.
      v.add(distributor.get("parentStrID").substring(6,9));
      v.add(distributor.get("employeeID").substring(2));
    }
    if(M.itis(nbprem.get("applicationNo"),'0') || nbprem.get("applicationNo").trim().length()==0) {
      Mrecord nbinsured = CFile.opens("cbranch", "nbinsured");
      Mrecord nbrider = CFile.opens("cbranch", "nbrider");
      if (!nbinsured.equal(appno)) {
        exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
      }
      // case no applNo
      v.add(nbinsured.get("preName"));
      v.add(nbinsured.get("firstName"));
      v.add(nbinsured.get("lastName"));
      v.add(nbinsured.get("sex"));
      v.add(nbinsured.get("birthDate"));
      v.add(nbinsured.get("age"));
      v.add(nbprem.get("planCode"));
      v.add(nbprem.get("occupationType"));
      v.add(nbprem.get("mode"));
      String prem = "0";
      String sum = "0";
      // Only riders with status N or S are counted, each adding premium, extraEM and extraEU; sum
      // is overwritten by each life rider, so the last life rider in key order is kept. For
      // example, riders with premiums 100 and 50 and extras 10 and 0 give prem "160".
      boolean ok = nbrider.great(appno);
      while (ok && nbrider.get("tempPolicyNo").compareTo(appno)==0) {
        if (nbrider.get("status").compareTo("N") == 0 ||
            nbrider.get("status").compareTo("S") == 0) {
          prem = M.addnum(prem, nbrider.get("premium"));
          prem = M.addnum(prem, nbrider.get("extraEM"));
          prem = M.addnum(prem, nbrider.get("extraEU"));
          if (RiderType.isLife(nbrider.get("contract"))) {
            sum = nbrider.get("sum");
          }
        }
        ok = nbrider.next();
      }
      v.add(sum);
      v.add(prem);
      v.add(nbprem.get("firstPay"));
      v.add(nbprem.get("totalPremium"));
    } else {
      // The underwriting files are chosen by appending the record's yymm to appln, hrid and extra.
      Mrecord nbappln = CFile.opens("cunderwrite", "appln"+nbprem.get("yymm"));
      Mrecord nbhrid = CFile.opens("cunderwrite", "hrid"+nbprem.get("yymm"));
      Mrecord nbextra = CFile.opens("cunderwrite", "extra"+nbprem.get("yymm"));
      String appno2 = nbprem.get("applicationNo");
      if(!nbappln.equal(appno2)) {
        exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a4\u00d3\u00a2\u00cd"));
      }
      // main
      v.add(nbappln.get("preName"));
      v.add(nbappln.get("firstName"));
      v.add(nbappln.get("lastName"));
      v.add(nbappln.get("sex"));
      v.add(nbappln.get("birthDate"));
      v.add(nbappln.get("insureAge"));
      v.add(nbappln.get("planCode"));
      v.add(nbappln.get("occupationType"));
      v.add(nbappln.get("mode"));
      v.add(nbappln.get("lifeSum"));
      // The total starts from lifePremium, adds hrid premiums only for status N or S, and then
      // adds every extra premium whatever its status.
      String prem = nbappln.get("lifePremium");
      boolean ok = nbhrid.great(appno2);
      while (ok && nbhrid.get("applicationNo").compareTo(appno2) == 0) {
        if (nbhrid.get("status").compareTo("N") == 0 ||
            nbhrid.get("status").compareTo("S") == 0) {
          prem = M.addnum(prem, nbhrid.get("premium"));
        }
        ok = nbhrid.next();
      }
      ok = nbextra.great(appno2);
      while (ok && nbextra.get("applicationNo").compareTo(appno2) == 0) {
        prem = M.addnum(prem, nbextra.get("extraPremium"));
        ok = nbextra.next();
      }
      v.add(prem);
      v.add(nbappln.get("firstPay"));
      v.add(nbappln.get("totalPrem"));
    }
    String subm = "0";
    // Index 1 is searched by tempPolicyNo; premiums of rows with originalStatus "B" are left out
    // of the submitted total, which stays "0" when no row matches.
    dsubmit.start(1);
    boolean ok = dsubmit.equal(appno);
    while (ok && dsubmit.get("tempPolicyNo").compareTo(appno)==0) {
      if (dsubmit.get("originalStatus").compareTo("B") != 0) {
        subm = M.addnum(subm, dsubmit.get("premium"));
      }
      ok = dsubmit.next();
    }
    v.add(subm);
    // The final element is always present: a five-field String array for the guardian, or null
    // when none exists.
    if(nbguard.equal(appno)) {
      v.add(
        new String[]{
          nbguard.get("preName"),
          nbguard.get("firstName"),
          nbguard.get("lastName"),
          nbguard.get("sex"),
          nbguard.get("birthDate")
      });
    } else {
      v.add(null);
    }
    return v;
  }
}
