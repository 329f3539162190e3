/*
 * Loads an underwriting application for a WAP request from [branch, company, ID, effectiveDate]
 * and returns its details with a premium total. CheckWAPBook supplies the yymm and application
 * number, then the IsMatchApp service must succeed and return something other than TRUE. The appln
 * record must exist and belong to the given branch. For plans that PlanType.isThanaPitak rejects,
 * a later effective date is written back only when the age computed at that date still equals
 * insureAge. Each failed check ends the request through exit.
 */
package rte.bl.branch.newcase;

import insure.Insure;
import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class HrteSearchWAP extends Mrte {
  public boolean paramOK(Object xObj) {
    return true;
  }

  public Object result(Object oObj) throws Exception {
    String[] aStr = (String[]) oObj;
    String branch = aStr[0];
    String Comp = aStr[1];
    String ID = aStr[2];
    String effectiveDate = aStr[3];
    // result is called only for the yymm and appno fields it leaves on ckWAPBook, which the
    // following lines read.
    CheckWAPBook ckWAPBook = new CheckWAPBook();
    ckWAPBook.result(new String[]{
                        Comp, ID});
    String yymm = ckWAPBook.yymm;
    String appno = ckWAPBook.appno;
    Result rs = PublicRte.getResult("blcunderwrite","rte.bl.underwrite.application.IsMatchApp",appno);
    // A non-zero service status becomes the exit message, so a failed call never reaches the
    // Boolean check.
    if(rs.status()!=0) exit(rs.value().toString());
    if(rs.value().equals(Boolean.TRUE)) exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00ca\u00e8\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e1\u00c5\u00e9\u00c7"));
    Vector v = new Vector();
    Mrecord nbappln = CFile.opens("cunderwrite", "appln"+yymm);
    Mrecord nbhrid = CFile.opens("cunderwrite", "hrid"+yymm);
    Mrecord nbextra = CFile.opens("cunderwrite", "extra"+yymm);
    if(!nbappln.equal(appno)) {
      exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a4\u00d3\u00a2\u00cd"));
    }
    if(nbappln.get("branch").compareTo(branch)!=0) {
      exit(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00a4\u00d3\u00a2\u00cd\u00ca\u00d2\u00a2\u00d2 ")+branch+"["+nbappln.get("branch")+"]");
    }
    if(!PlanType.isThanaPitak(nbappln.get("planCode"))) {
      // M.cmps above zero means the new date sorts after the stored one; an earlier or equal date
      // leaves the record unchanged.
      if(M.cmps(effectiveDate,nbappln.get("effectiveDate"))>0) {
        if(M.cmps(Insure.getAge(nbappln.get("birthDate"),effectiveDate),nbappln.get("insureAge"))!=0) {
          exit(M.stou("\u00cd\u00d2\u00c2\u00d8\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9 \u00e1\u00a8\u00e9\u00a7\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00e8\u00cd\u00b9"));
        }
        // The record is updated before the reply is built, so this search also changes stored
        // data.
        nbappln.set("effectiveDate",effectiveDate);
        nbappln.update();
      }
    }
    // main
    v.add(yymm);
    v.add(appno);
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
    // The total is lifePremium plus hrid premiums with status N or S plus every extra premium, as
    // in HrteSearchCase.
    String prem = nbappln.get("lifePremium");
    boolean ok = nbhrid.great(appno);
    while(ok && nbhrid.get("applicationNo").compareTo(appno)==0) {
      if(nbhrid.get("status").compareTo("N")==0 ||
         nbhrid.get("status").compareTo("S")==0) {
        prem=M.addnum(prem,nbhrid.get("premium"));
      }
      ok=nbhrid.next();
    }
    ok = nbextra.great(appno);
    while(ok&&nbextra.get("applicationNo").compareTo(appno)==0) {
      prem=M.addnum(prem,nbextra.get("extraPremium"));
      ok=nbextra.next();
    }
    v.add(prem);
    v.add(nbappln.get("firstPay"));
    v.add(nbappln.get("totalPrem"));
    return v;
   }

}
