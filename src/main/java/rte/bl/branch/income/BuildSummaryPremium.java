/*
 * Rebuilds one branch's monthly over and spprem summary files from the efcy unit list and today's
 * dsubmit records. It first deletes the branch's rows, then reseeds one over row per efcy unit
 * (and any matching spprem rows) from the files named by emonth, or a zero-filled over row when
 * none exists. Each dsubmit record is resolved to a unit code through the policy masters,
 * nbapplication and findUnitCode, and is staged in a TempFile. A control-break pass then builds
 * per-unit totals in the shared string fields and writes them to over and spprem when the unit
 * changes, and once more after the last record. execute checks the (yyyymm, branch) parameter and
 * reports any exception as a -1 Result, and a finally block closes every opened file.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;

/*
    Description : Build summary premium (over / spprem files) for a branch
                  from the daily submit records, including SET plans.

    input parameters : yyyymm , branch
*/

public class BuildSummaryPremium implements Task {

  /**
   * File cursors shared by buildSummaryPremium and findUnitCode; findUnitCode reads person and
   * struct, so it only works while buildSummaryPremium has them open.
   */
  Mrecord efcy, iFile, oFile, wFile, nbFile, struct, person;

  /**
   * Run parameters, plus datex, srngnox and rpno, which hold the date, submit number and receipt
   * number of an earlier staged record so the summary pass can detect changes; policy holds the
   * policy number looked up for the current dsubmit record.
   */
  String yyyymm,branch,datex,srngnox,rpno, policy;
  /**
   * Per-unit running totals, kept as zero-padded digit strings and summed with M.addnum. icom and
   * ocom feed over's commissions; the tr, df, tz and set pairs feed spprem rows with planGroup 1,
   * 2, 3 and 5; pafprem and parprem feed paFYPrem and paRWPrem; abcount feeds otherCount.
   */
  String icom,ocom,trcom,trprem,setcom,setprem,dfcom,dfprem,tzcom,tzprem,pafprem,parprem,abcount;
  /**
   * cc is the has-record flag reused by every cursor loop; df, tz, tr, pa and set hold the
   * PlanType checks for the staged record being summed.
   */
  boolean cc, df, tz, tr, pa, ab,set;

  /**
   * Task entry point. The argument must pass CheckParam as two strings, yyyymm then branch,
   * otherwise "Invalid Parameter" with code -1 is returned. Any exception from the build becomes a
   * -1 Result carrying its message, so the caller only learns of failure through the Result.
   */
  public Result execute(Object o) {
    Object obj = null;
    Result rc;
    try {
      if(!CheckParam.checkStringArray(o,2))
        return new Result("Invalid Parameter",-1);
      String []p = (String[])o;
      buildSummaryPremium( p[0], p[1]);
      rc = new Result("OK", 0);
    } catch( Exception e) {
      rc = new Result(e.getMessage(),-1);
    }
    return rc;
  }

  /**
   * Step order matters: the branch's rows are deleted before reseeding, reseeding runs before the
   * dsubmit pass, and that pass adds onto the reseeded values with M.addnum instead of overwriting
   * them.
   */
  void buildSummaryPremium(String _yyyymm, String _branch)throws Exception {

     yyyymm = _yyyymm; branch = _branch;
     System.out.println("yyyymm="+yyyymm);
     // emonth is derived from yyyymm by M.subnum with a fixed constant; it only names the
     // over/spprem pair read as the source for reseeding.
     String emonth=M.subnum(yyyymm,"54300");
     System.out.println("emonth="+emonth);
     // Every cursor starts as null so the finally block can close just the files opened before a
     // failure.
     Mrecord over = null, spprem = null, dsubmit = null, discount = null, nextover = null, nextspprem = null;
     efcy = null; person = null; struct = null; iFile = null; oFile = null; wFile = null; nbFile = null;
     try {
     over = CFile.opens("over"+yyyymm+"@cbranch");
     spprem = CFile.opens("spprem"+yyyymm+"@cbranch");
     efcy   = CFile.opens("efcy"+yyyymm+"@cbranch");
     person = CFile.opens("person@sales");
     struct = CFile.opens("struct@sales");

     dsubmit = CFile.opens("dsubmit@cbranch");
     // The equal(branch+payDate) lookup and loop below expect this key to order dsubmit records by
     // forBranch, then payDate.
     dsubmit.start(3);
     discount = CFile.opens("discountpremium@receipt");
     iFile = CFile.opens("indmast@mstpolicy");
     oFile  = CFile.opens("ordmast@mstpolicy");
     wFile = CFile.opens("whlmast@mstpolicy");
     nbFile = CFile.opens("nbapplication@cbranch");

     nextover = CFile.opens("over"+emonth+"@cbranch");
     nextspprem = CFile.opens("spprem"+emonth+"@cbranch");

     System.out.println("*************** START BuildSummaryPremium **************** "+branch);
     String startTime = M.systime();
     System.out.println("startTime="+startTime);

     // great positions at or after the branch key; rows are deleted while their branch field still
     // matches, and n counts them for the log.
     cc = over.great(branch);
     int n =0;
     while(cc&&(M.cmps(over.get("branch"),branch)==0)) {
          over.delete();
          cc = over.next();
          n++;
     }
     System.out.println("----------------------");
     System.out.println("delete over total="+n);
     // Same deletion for spprem, so the copies and sums below never add onto rows from an earlier
     // run.
     cc = spprem.great(branch);
     n =0;
     while(cc&&(M.cmps(spprem.get("branch"),branch)==0)) {
          spprem.delete();
          cc = spprem.next();
          n++;
     }
     System.out.println("delete spp total="+n);

     int totOver=0,totSpp=0;
     // Holds the last efcy unit code whose tenth character is 'C'; staged records with current
     // status 'E' are later moved to it. It stays ten blanks, and then has no effect, when the
     // branch has no such unit.
     String UnitCodeForE=M.clears(' ',10);
     cc = efcy.great(branch);
     while(cc&&(M.cmps(efcy.get("branch"),branch)==0)) {
         totOver++;
         // Requires unitCode to have at least ten characters; a later 'C' unit overwrites an
         // earlier one.
         if(efcy.get("unitCode").charAt(9)=='C') {
           UnitCodeForE = efcy.get("unitCode");
         }
         // The unit's over row comes from, in order: the emonth row for the same branch and unit;
         // any emonth row for the unit found by key 1, with its branch rewritten; else a new row
         // zero-filled by set('0') with only the keys and flag fields set.
         if(nextover.equal(efcy.get("branch")+efcy.get("unitCode"))) {
            over.insert(nextover.copy());
         } else {
            nextover.start(1);
            if(nextover.equal(efcy.get("unitCode"))) {
               nextover.set("branch",efcy.get("branch"));
               over.insert(nextover.copy());
            } else {
              over.set('0');
              over.set("branch",efcy.get("branch"));
              over.set("unitCode",efcy.get("unitCode"));
              over.set("salesID",efcy.get("salesID"));
              over.set("depositFlag","Y");
              over.set("correctCode"," ");
              over.set("unClearCode"," ");
              over.set("reserve","  ");
              over.insert();
            }
            // Key 0 is restored only on this path because key 1 is selected only here, and the
            // next unit's lookup needs branch+unitCode again.
            nextover.start(0);
         }
         // Copies every emonth spprem row for this branch and unit. great may land on a later key,
         // so the branch and unit checks stop it from copying another unit's rows. With no match,
         // key 1 is tried by unit alone and copies get this branch; if that also finds nothing,
         // the unit starts with no spprem rows and the summary pass may insert them.
         if(nextspprem.great(efcy.get("branch")+efcy.get("unitCode")) &&
         (M.cmps(nextspprem.get("branch"),efcy.get("branch"))==0) &&
            (M.cmps(nextspprem.get("unitCode"),efcy.get("unitCode"))==0)){
           do {
                spprem.insert(nextspprem.copy());
                totSpp++;
           } while((nextspprem.next()) && (M.cmps(nextspprem.get("branch"),efcy.get("branch"))==0) &&
           (M.cmps(nextspprem.get("unitCode"),efcy.get("unitCode"))==0));
         } else {
           nextspprem.start(1);

            if(nextspprem.great(efcy.get("unitCode")) && (M.cmps(nextspprem.get("unitCode"),efcy.get("unitCode"))==0)){
               do  {
                 nextspprem.set("branch",efcy.get("branch"));
                 spprem.insert(nextspprem.copy());
                 totSpp++;
               }  while(nextspprem.next() && (M.cmps(nextspprem.get("unitCode"),efcy.get("unitCode"))==0));
            }
            // Back to key 0 for the next unit's branch+unitCode lookup.
            nextspprem.start(0);
         }
         cc=efcy.next();
     }
     System.out.println("----------------------");
     System.out.println("insert over count="+totOver);
     System.out.println("insert spp  count="+totSpp);
     System.out.println("----------------------");
     System.out.println("UnitCodeForE = "+UnitCodeForE);

     // Staging layout: name and len are parallel arrays holding each TempFile field and its width,
     // so a new field must go into both at the same index.
     String[] name = {"bcode","date","srngno","rpno","payperiod","plancode","premium","extrapm","salebenefit","benefittype","status","ostatus","paydate","flag" ,"typep","discount","pstat","mode","same" };
     int[] len = {10,  2,    12,      12,      6,         4,        9,        8,          10,             1,         1,       1,         8,        1,    1,   14,      1,      1,    1};
     TempFile tmpFile = new TempFile(name,len);
     String submitDate;
     String payDate;

     try {
       // submitDate is only logged; records are picked by payDate, the value of
       // DateInfo.sysDate().
       submitDate = DateInfo.getSubmitDate();
       payDate = DateInfo.sysDate();
       System.out.println("Start dubmit branch = "+branch+" submitDate="+submitDate+" payDate="+payDate);
       System.out.println("Change dubmit branch = "+branch+" submitDate="+submitDate+" payDate="+payDate);
       // e8 is false when the branch has no dsubmit record for payDate; the TempFile then stays
       // empty and the summary pass does nothing.
       boolean e8 = dsubmit.equal(branch+payDate);
       while(e8&&(M.cmps(dsubmit.get("forBranch"),branch)==0)&& (M.cmps(dsubmit.get("payDate"),payDate)==0)) {
         // Each dsubmit record gets a fresh buffer, stored by add only when a unit code was found.
         tmpFile.newRecord();
         // bcode starts blank and stays blank when the policy type matches no case below or no
         // unit code is found; a blank bcode keeps the record out of the TempFile.
         tmpFile.set("bcode",M.clears(' ',10));
         // Each pair of types selects a policy master: I/X indmast, O/Z ordmast, W/Y whlmast. The
         // policy number is tempPolicyNo for payStatus 'N', otherwise the first eight characters
         // of reference. The salesID comes from the master with its tabianLapseFlag, else from
         // nbapplication, else from ownerSalesID; those last two always pass lapse flag "N".
         switch(dsubmit.get("typeOfPolicy").charAt(0)) {
             case 'I':
             case 'X':
                 if(dsubmit.get("payStatus").charAt(0)=='N')
                    policy=dsubmit.get("tempPolicyNo");
                 else
                  if(dsubmit.get("reference").length()>8)
                    policy=dsubmit.get("reference").substring(0,8);
                  else
                    policy=dsubmit.get("reference");
                 if(iFile.equal(policy)) {
                   tmpFile.set("bcode",findUnitCode(iFile.get("salesID"),iFile.get("tabianLapseFlag")));
                   // break leaves the switch so the ownerSalesID fallback is not reached.
                   break;
                 } else if(nbFile.equal(policy)) {
                     tmpFile.set("bcode",findUnitCode(nbFile.get("salesID"),"N"));
                     break;
                 }
                 tmpFile.set("bcode",findUnitCode(dsubmit.get("ownerSalesID"),"N"));
                 break;
              case 'O':
              case 'Z':
                  if(dsubmit.get("payStatus").charAt(0)=='N')
                    policy=dsubmit.get("tempPolicyNo");
                  else
                  if(dsubmit.get("reference").length()>8)
                    policy=dsubmit.get("reference").substring(0,8);
                  else
                    policy=dsubmit.get("reference");
                 if(oFile.equal(policy)) {
                   tmpFile.set("bcode",findUnitCode(oFile.get("salesID"),oFile.get("tabianLapseFlag")));
                   break;
                 } else if(nbFile.equal(policy)) {
                     tmpFile.set("bcode",findUnitCode(nbFile.get("salesID"),"N"));
                     break;
                 }
                 tmpFile.set("bcode",findUnitCode(dsubmit.get("ownerSalesID"),"N"));
                 break;
              case 'W':
              case 'Y':
                  if(dsubmit.get("payStatus").charAt(0)=='N')
                    policy=dsubmit.get("tempPolicyNo");
                  else
                  if(dsubmit.get("reference").length()>8)
                    policy=dsubmit.get("reference").substring(0,8);
                  else
                    policy=dsubmit.get("reference");
                 if(wFile.equal(policy)) {
                   tmpFile.set("bcode",findUnitCode(wFile.get("salesID"),wFile.get("tabianLapseFlag")));
                   break;
                 } else if(nbFile.equal(policy)) {
                   tmpFile.set("bcode",findUnitCode(nbFile.get("salesID"),"N"));
                   break;
                 }
                 tmpFile.set("bcode",findUnitCode(dsubmit.get("ownerSalesID"),"N"));
                 break;
         }
         if(!(M.itis(tmpFile.get("bcode"),' '))) {
            tmpFile.set("srngno",dsubmit.get("submitNo"));
            // Keeps the characters of sysDate from index 6 on; the staged field is two characters
            // wide.
            tmpFile.set("date",dsubmit.get("sysDate").substring(6));
            tmpFile.set("rpno",  dsubmit.get("rpNo"));
            tmpFile.set("payperiod",dsubmit.get("payPeriod"));
            tmpFile.set("plancode", dsubmit.get("planCode"));
            tmpFile.set("premium", dsubmit.get("premium"));
            // For originalStatus 'X' the extra premium is the premium string without its first
            // character; otherwise dsubmit's extraPrem is used.
            if(dsubmit.get("originalStatus").charAt(0)=='X')
               tmpFile.set("extrapm", dsubmit.get("premium").substring(1));
            else
               tmpFile.set("extrapm", dsubmit.get("extraPrem"));

            // Staged premium excludes the extra: premium 1000 with extrapm 150 becomes 850, sized
            // to nine characters by M.setlen. Sums that add both fields later get the full 1000
            // back.
            tmpFile.set("premium",M.setlen(M.subnum(tmpFile.get("premium"),tmpFile.get("extrapm")),9));
            // salebenefit goes through M.undot before staging; the commission sums built from it
            // go through M.endot(...,2) when written to over and spprem.
            tmpFile.set("salebenefit",M.undot(dsubmit.get("saleBenefit")));
            tmpFile.set("benefittype",dsubmit.get("benefitType"));
            tmpFile.set("status",dsubmit.get("currentStatus"));
            // A record whose current status is 'E' is credited to UnitCodeForE rather than the
            // agent's unit, when the branch has such a unit.
            if(dsubmit.get("currentStatus").charAt(0)=='E')
              if(!(M.itis(UnitCodeForE,' ')))
                tmpFile.set("bcode",UnitCodeForE);
            tmpFile.set("ostatus",dsubmit.get("originalStatus"));
            tmpFile.set("paydate",dsubmit.get("payDate"));
            tmpFile.set("flag",dsubmit.get("premiumFlag"));
            tmpFile.set("typep",dsubmit.get("typeOfPolicy"));

            // Discount key is typeOfPolicy + rpNo + payPeriod; with no match the field is fourteen
            // zeros, which the summary pass treats as no discount.
            if(discount.equal(dsubmit.get("typeOfPolicy") + dsubmit.get("rpNo")+dsubmit.get("payPeriod")))
                 tmpFile.set("discount",M.undot(discount.get("discount")));
            else
                tmpFile.set("discount",M.clears('0',14));

            tmpFile.set("pstat",dsubmit.get("payStatus"));
            // Lowercase 'n' marks a payStatus 'N' payment on an O or W policy whose payPeriod does
            // not start with 0101. oFYPrem and fyExtraPrem accept both 'N' and 'n', but new-case
            // counting accepts only 'N', so these records add premium without adding a new case.
            if(dsubmit.get("payStatus").charAt(0)=='N'&&("OW".indexOf(dsubmit.get("typeOfPolicy").charAt(0))>=0)&&
              !M.match(4,dsubmit.get("payPeriod"),0,"0101" ,0)) {
              tmpFile.set("pstat","n");
            }
            tmpFile.set("mode",dsubmit.get("mode"));
            tmpFile.set("same",dsubmit.get("sameYMForBP"));
            tmpFile.add();
          }
          e8 = dsubmit.next();
       }
        // Prints every staged record to standard output, one line each, with fields in name order.
        boolean ec = tmpFile.first();
        while (ec) {
               for(int i=0; i < name.length; i++)
                 System.out.print(tmpFile.get(name[i])+" ");
               System.out.println("");
          ec = tmpFile.next();
        }

        // cc now drives the summary pass; with an empty TempFile nothing below runs and
        // over/spprem keep only the reseeded values.
        cc = tmpFile.first();
        if(cc) {
       datex=M.clears(' ',2); srngnox=M.clears(' ',12); rpno=M.clears(' ',12);
       while(cc && M.itis(tmpFile.get("bcode"),' ')) {
         if(!M.match(2,tmpFile.get("date"),0,datex,0) || !M.match(6,tmpFile.get("srngno"),0,srngnox,0) || !M.match(8,tmpFile.get("rpno"),0,rpno,0)) {
             datex=tmpFile.get("date");srngnox=tmpFile.get("srngno");rpno=tmpFile.get("rpno");
         }
         cc = tmpFile.next();
       }

     // A blank unitCode on the over buffer means no unit is current, so the first record always
     // takes the unit-change branch without writing anything.
     over.set("unitCode",M.clears(' ',10));

     datex=M.clears(' ',2); srngnox=M.clears(' ',12); rpno=M.clears(' ',12);
     // Accumulators start at zero; icom is nine digits wide, the others ten.
     icom=M.clears('0',9); ocom=M.clears('0',10); trcom=M.clears('0',10);
     trprem=M.clears('0',10); setcom=M.clears('0',10); setprem=M.clears('0',10);
     dfcom=M.clears('0',10); dfprem=M.clears('0',10); tzcom=M.clears('0',10);
     tzprem=M.clears('0',10); pafprem=M.clears('0',10); parprem=M.clears('0',10);
     abcount=M.clears('0',10);
     while(cc) {
       // Control break on the ten-character unit code. It relies on the records of one unit being
       // adjacent in TempFile order; a unit met again later is looked up again and gets its
       // partial totals added a second time.
       if(!M.match(10,over.get("unitCode"),0,tmpFile.get("bcode"),0)) {

         // Writes the finished unit: commissions are added to over, and each single-premium or
         // Tanazup group with a non-zero total is added to its spprem row or creates one.
         if(!(M.itis(over.get("unitCode"),' '))) {
           over.set("iCommission", M.addnum(M.endot(icom,2),over.get("iCommission"),2));
           over.set("oCommission", M.addnum(M.endot(ocom,2),over.get("oCommission"),2));

           if((!M.itis(trcom,'0')) || (!M.itis(trprem,'0'))) {
              // The spprem key is branch + unitCode + planGroup + typeOfPrem, so "11" is planGroup
              // 1, typeOfPrem 1, the Tanaruk group. An existing row is added to, otherwise a row
              // is inserted with these totals; a failed update or insert throws and stops the run.
              if (spprem.equal(branch+over.get("unitCode")+"11")) {
                spprem.set("premium", M.addnum(trprem, spprem.get("premium")));
                spprem.set("commission", M.addnum(M.endot(trcom,2), spprem.get("commission"),2));
                if (!(spprem.update())) {
                  throw new Exception(
                      "Update Fail Filename sppremyyyymm Error No : " +
                      spprem.lastError()
                      );
                }
              } else {
                spprem.set("branch", branch);
                spprem.set("unitCode", over.get("unitCode"));
                spprem.set("planGroup", "1");
                spprem.set("typeOfPrem", "1");
                spprem.set("premium", trprem);
                spprem.set("commission", M.endot(trcom, 2));
                spprem.set("reserve", M.clears(' ', 2));

                if (!(spprem.insert())) {
                  throw new Exception(
                      "Insert Fail Filename sppremyyyymm Error No : " +
                      spprem.lastError()
                      );
                }
              }
           }

           // Group 2 holds Deform plan totals, with the same update-or-insert rule.
           if((!M.itis(dfcom,'0')) || (!M.itis(dfprem,'0'))) {
                if (spprem.equal(branch+over.get("unitCode")+"21")) {
                  spprem.set("premium", M.addnum(dfprem, spprem.get("premium")));
                  spprem.set("commission", M.addnum(M.endot(dfcom,2), spprem.get("commission"),2));
                  if (!(spprem.update())) {
                    throw new Exception(
                      "Update Fail Filename sppremyyyymm Error No : " +
                      spprem.lastError()
                      );
                  }
                } else {
                  spprem.set("branch", branch);
                  spprem.set("unitCode", over.get("unitCode"));
                  spprem.set("planGroup", "2");
                  spprem.set("typeOfPrem", "1");
                  spprem.set("premium", dfprem);
                  spprem.set("commission", M.endot(dfcom, 2));
                  spprem.set("reserve", M.clears(' ', 2));

                  if (!(spprem.insert())) {
                    throw new Exception(
                        "Insert Fail Filename sppremyyyymm Error No : " +
                        spprem.lastError()
                        );
                  }
                }
            }

           // Group 3 holds Tanazup totals, which come only from regular-premium O/W/Y/Z records.
           if((!M.itis(tzcom,'0')) || (!M.itis(tzprem,'0'))) {
                if (spprem.equal(branch+over.get("unitCode")+"31")) {
                  spprem.set("premium", M.addnum(tzprem, spprem.get("premium")));
                  spprem.set("commission", M.addnum(M.endot(tzcom,2), spprem.get("commission"),2));
                  if (!(spprem.update())) {
                    throw new Exception(
                        "Update Fail Filename sppremyyyymm Error No : " +
                        spprem.lastError()
                        );
                  }
                } else {
                  spprem.set("branch", branch);
                  spprem.set("unitCode", over.get("unitCode"));
                  spprem.set("planGroup", "3");
                  spprem.set("typeOfPrem", "1");
                  spprem.set("premium", tzprem);
                  spprem.set("commission", M.endot(tzcom, 2));
                  spprem.set("reserve", M.clears(' ', 2));

                  if (!(spprem.insert())) {
                    throw new Exception(
                        "Insert Fail Filename sppremyyyymm Error No : " +
                        spprem.lastError()
                        );
                  }
                }
            }

           // PA premiums are added to over itself, not to spprem.
           over.set("paFYPrem",M.addnum(pafprem,over.get("paFYPrem")));
           over.set("paRWPrem",M.addnum(parprem,over.get("paRWPrem")));
           // Group 5 holds SET plan totals.
           if((!M.itis(setcom,'0')) || (!M.itis(setprem,'0'))) {
                if (spprem.equal(branch+over.get("unitCode")+"51")) {
                  spprem.set("premium", M.addnum(setprem, spprem.get("premium")));
                  spprem.set("commission", M.addnum(M.endot(setcom,2), spprem.get("commission"),2));
                  if (!(spprem.update())) {
                    throw new Exception(
                        "Update Fail Filename sppremyyyymm Error No : " +
                        spprem.lastError()
                        );
                  }
                } else {
                  spprem.set("branch", branch);
                  spprem.set("unitCode", over.get("unitCode"));
                  spprem.set("planGroup", "5");
                  spprem.set("typeOfPrem", "1");
                  spprem.set("premium", setprem);
                  spprem.set("commission", M.endot(setcom, 2));
                  spprem.set("reserve", M.clears(' ', 2));

                  if (!(spprem.insert())) {
                    throw new Exception(
                        "Insert Fail Filename sppremyyyymm Error No : " +
                        spprem.lastError()
                        );
                  }
                }
           }
           // abcount, the unit's new-case count, is added onto otherCount.
           over.set("otherCount",M.addnum(abcount,over.get("otherCount")));

           // over still holds the row fetched when the unit started, plus the per-record fields
           // set directly on it, so this one update writes all of the unit's over changes.
           if (!(over.update())) {
                throw new Exception(
                    "Update Fail Filename overyyyymm Error No : " +
                    over.lastError()
                    );
           }

           // Reset so the next unit starts from zero.
           icom=M.clears('0',9); ocom=M.clears('0',10); trcom=M.clears('0',10);
           trprem=M.clears('0',10); setcom=M.clears('0',10); setprem=M.clears('0',10);
           dfcom=M.clears('0',10); dfprem=M.clears('0',10); tzcom=M.clears('0',10);
           tzprem=M.clears('0',10); pafprem=M.clears('0',10); parprem=M.clears('0',10);
           abcount=M.clears('0',10);
        }
         over.set("unitCode",tmpFile.get("bcode"));
         if(!over.equal(branch+tmpFile.get("bcode"))) {

           // unit not found in over: skip all records of this unit
           do  {
              if(!M.match(12,rpno,0,tmpFile.get("rpno"),0))  rpno=tmpFile.get("rpno");
              cc = tmpFile.next();
           } while( cc && M.match(10,over.get("unitCode"),0,tmpFile.get("bcode"),0));

           // Blanking makes the next record start a new unit without a write, and continue skips
           // the loop's next() because the skip loop has already moved past this unit.
           over.set("unitCode",M.clears(' ',10));

           continue;
         }
         // First record of a found unit: remember its date and submit number, and clear rpno so
         // new-case counting starts fresh.
         datex=tmpFile.get("date"); srngnox=tmpFile.get("srngno"); rpno=M.clears(' ',12);
       }
       // A new date or submit number also clears rpno, so the same receipt number in another
       // submit batch is counted again.
       if(!M.match(2,datex,0,tmpFile.get("date"),0) || !M.match(12,srngnox,0,tmpFile.get("srngno"),0)) {
          datex=tmpFile.get("date");srngnox=tmpFile.get("srngno");rpno=M.clears(' ',12);
       }
       switch(tmpFile.get("typep").charAt(0)) {
         case 'N':break;
         case 'I':
         case 'X':
                   // Commission counts for benefit type 'C' when ostatus is N, A or X, or when it
                   // is B and same is 'C'; premium totals below skip ostatus 'B' entirely. O-type
                   // and single-premium records use the same commission rule.
                   if((tmpFile.get("benefittype").charAt(0)=='C') && (("NAX".indexOf(tmpFile.get("ostatus").charAt(0))>=0) ||
                   ((tmpFile.get("ostatus").charAt(0)=='B')&& (tmpFile.get("same").charAt(0)=='C')))) {
                       icom=M.addnum(icom,tmpFile.get("salebenefit"));
                   }
                   if(tmpFile.get("ostatus").charAt(0) != 'B') {
                      // flag '1' sends the premium to the first-year totals, and to iFYPrem only
                      // for pstat 'N'; any other flag counts as renewal.
                      if(tmpFile.get("flag").charAt(0)=='1') {
                        over.set("iTotalFYPrem",M.addnum(tmpFile.get("premium"),over.get("iTotalFYPrem")));
                        if(tmpFile.get("pstat").charAt(0)=='N') {
                             over.set("iFYPrem",M.addnum(tmpFile.get("premium"),over.get("iFYPrem")));
                        }
                      } else
                        over.set("iTotalRWPrem",M.addnum(tmpFile.get("premium"),over.get("iTotalRWPrem")));
                      // Other
                      if((tmpFile.get("ostatus").charAt(0)=='N') && !M.match(8,tmpFile.get("rpno"),0,rpno,0)) {
                       // A new case is counted once per run of consecutive records whose rpno
                       // shares its first eight characters. rpno is updated even when pstat is not
                       // 'N', so a later record with the same receipt is not counted either.
                       if(tmpFile.get("pstat").charAt(0)=='N'){
                             over.set("iNewcasePolicy",M.inc(over.get("iNewcasePolicy")));
                             abcount=M.inc(abcount);
                       }
                       rpno=tmpFile.get("rpno");
                      }
                  }
                   break;
         case 'O':
         case 'W':
         case 'Y':
         case 'Z':
                   // Regular-premium plans: Tanazup and PA amounts go to their accumulators and
                   // all others go straight onto over. Single-premium plans skip this block and go
                   // to the code after it.
                   if(!PlanType.isSinglePremiumPlan(tmpFile.get("plancode"))) {
                   tz= PlanType.isTanazupPlan(tmpFile.get("plancode"));
                   pa = PlanType.isPAPlan(tmpFile.get("plancode"));
                   if((tmpFile.get("benefittype").charAt(0)=='C') && (("NAX".indexOf(tmpFile.get("ostatus").charAt(0))>=0) ||
                    ((tmpFile.get("ostatus").charAt(0)=='B')&& (tmpFile.get("same").charAt(0)=='C')))) {
                       if(tz)
                         tzcom=M.addnum(tzcom,tmpFile.get("salebenefit"));
                       else
                         ocom=M.addnum(ocom,tmpFile.get("salebenefit"));
                   }
                   if(tmpFile.get("ostatus").charAt(0) != 'B') {
                     if(tmpFile.get("flag").charAt(0)=='1') {
                       // Tanazup and PA first-year sums add the extra premium back in, because the
                       // staged premium had it taken out; other plans keep extra premium in
                       // separate over fields.
                       if(tz) {
                          tzprem=M.addnum(tzprem,tmpFile.get("premium"));
                          tzprem=M.addnum(tzprem,tmpFile.get("extrapm"));
                       } else {
                        if(pa) {
                          pafprem=M.addnum(pafprem,tmpFile.get("premium"));
                          pafprem=M.addnum(pafprem,tmpFile.get("extrapm"));
                        } else {
                          over.set("oTotalFYPrem",M.addnum(tmpFile.get("premium"),over.get("oTotalFYPrem")));
                          if("Nn".indexOf(tmpFile.get("pstat").charAt(0)) >=0) {
                            over.set("oFYPrem",M.addnum(tmpFile.get("premium"),over.get("oFYPrem")));
                          }

                           if(!M.itis(tmpFile.get("extrapm"),'0')) {
                              // A non-zero extra premium counts as first-year when the plan code
                              // starts with 07 and mode is '0', or when pstat is N or n;
                              // totalFYExtraPrem takes it either way.
                              if(M.match(2,tmpFile.get("plancode"),0,"07",0) && (tmpFile.get("mode").charAt(0)=='0')) {
                                over.set("fyExtraPrem",M.addnum(tmpFile.get("extrapm"),over.get("fyExtraPrem")));
                              } else if("Nn".indexOf(tmpFile.get("pstat").charAt(0)) >=0) {
                                over.set("fyExtraPrem",M.addnum(tmpFile.get("extrapm"),over.get("fyExtraPrem")));
                              }
                              over.set("totalFYExtraPrem",M.addnum(tmpFile.get("extrapm"),over.get("totalFYExtraPrem")));
                           }
                        }

                       }
                     } else  {
                       // Renewal records do not separate Tanazup plans: they go into oTotalRWPrem
                       // like every other non-PA plan.
                       if(pa) {
                          parprem=M.addnum(parprem,tmpFile.get("premium"));
                          parprem=M.addnum(parprem,tmpFile.get("extrapm"));
                       } else {
                         over.set("oTotalRWPrem",M.addnum(tmpFile.get("premium"),over.get("oTotalRWPrem")));
                         over.set("totalRWExtraPrem",M.addnum(tmpFile.get("extrapm"),over.get("totalRWExtraPrem")));
                       }
                     }
                     // paCount counts every PA record with ostatus 'N', without the receipt check
                     // used for new cases.
                     if(pa) {
                       if(tmpFile.get("ostatus").charAt(0)=='N')
                         over.set("paCount",M.inc(over.get("paCount")));
                     }
                     // advancePrem takes the premium of discounted records whose flag is exactly
                     // "2".
                     if(!M.itis(tmpFile.get("discount"),'0'))
                        if(tmpFile.get("flag").equals("2"))
                              over.set("advancePrem",M.addnum(tmpFile.get("premium"),over.get("advancePrem")));

                     // Other
                     if((tmpFile.get("ostatus").charAt(0)=='N') && !M.match(12,tmpFile.get("rpno"),0,rpno,0)  ) {
                          // Here rpno is compared over twelve characters, not eight as for I/X. PA
                          // records never count as O new cases, but rpno still moves on for them.
                          if(tmpFile.get("pstat").charAt(0)=='N' && !pa ) {
                            over.set("oNewcasePolicy",M.inc(over.get("oNewcasePolicy")));
                            abcount=M.inc(abcount);
                          }
                          rpno=tmpFile.get("rpno");
                      }
                   }
                   break;
                   }
                   // single premium plans
                   df = PlanType.isDeformPlan(tmpFile.get("plancode"));
                   // Single-premium plans are tested as Deform, then Tanaruk, then SET, so a plan
                   // matching more than one goes to the first match; a plan matching none adds no
                   // premium or commission but can still count below.
                   tr = PlanType.isTanarukPlan(tmpFile.get("plancode"));
                   set = PlanType.isSETPlan(tmpFile.get("plancode"));

                   if((tmpFile.get("benefittype").charAt(0)=='C') && (("NAX".indexOf(tmpFile.get("ostatus").charAt(0))>=0) ||
                      ((tmpFile.get("ostatus").charAt(0)=='B')&& (tmpFile.get("same").charAt(0)=='C')))) {
                          if(df)
                            dfcom=M.addnum(dfcom,tmpFile.get("salebenefit"));
                          else if(tr)
                                 trcom=M.addnum(trcom,tmpFile.get("salebenefit"));
                          else if(set)
                                  setcom=M.addnum(setcom,tmpFile.get("salebenefit"));
                   }
                   if(tmpFile.get("ostatus").charAt(0) != 'B') {

                     if(df) {
                            dfprem = M.addnum(dfprem, tmpFile.get("premium"));
                            if(!M.itis(tmpFile.get("extrapm"),'0'))
                               dfprem = M.addnum(dfprem, tmpFile.get("extrapm"));
                     } else if(tr) {
                            trprem = M.addnum(trprem, tmpFile.get("premium"));
                            if(!M.itis(tmpFile.get("extrapm"),'0'))
                               trprem = M.addnum(trprem, tmpFile.get("extrapm"));
                     } else if(set) {
                            setprem = M.addnum(setprem, tmpFile.get("premium"));
                            if(!M.itis(tmpFile.get("extrapm"),'0'))
                               setprem = M.addnum(setprem, tmpFile.get("extrapm"));
                     }
                   }

                   // Other
                   if((tmpFile.get("ostatus").charAt(0)=='N') && (tmpFile.get("pstat").charAt(0)=='N')) {
                       // Each single-premium record with ostatus and pstat 'N' adds to abcount,
                       // with no rpno check and no oNewcasePolicy increment.
                       abcount=M.inc(abcount);

                   }
                   break;
       }
       // The unit-not-found path never reaches here, since it has already advanced.
       cc = tmpFile.next();
     }
     // Final write for the last unit, the same steps as the unit-change write above, because no
     // later record triggers it.
     if(!M.itis(over.get("unitCode"),' ')) {
       over.set("iCommission", M.addnum(M.endot(icom,2),over.get("iCommission"),2));
       over.set("oCommission", M.addnum(M.endot(ocom,2),over.get("oCommission"),2));

       if((!M.itis(trcom,'0')) || (!M.itis(trprem,'0'))) {
          // Same keys and groups as above: 11 Tanaruk, 21 Deform, 31 Tanazup, 51 SET.
          if (spprem.equal(branch+over.get("unitCode")+"11")) {
            spprem.set("premium", M.addnum(trprem, spprem.get("premium")));
            spprem.set("commission", M.addnum(M.endot(trcom,2), spprem.get("commission"),2));
            if (!(spprem.update())) {
              throw new Exception(
                  "Update Fail Filename sppremyyyymm Error No : " +
                  spprem.lastError()
                  );
            }
          } else {
            spprem.set("branch", branch);
            spprem.set("unitCode", over.get("unitCode"));
            spprem.set("planGroup", "1");
            spprem.set("typeOfPrem", "1");
            spprem.set("premium", trprem);
            spprem.set("commission", M.endot(trcom, 2));
            spprem.set("reserve", M.clears(' ', 2));

            if (!(spprem.insert())) {
              throw new Exception(
                  "Insert Fail Filename sppremyyyymm Error No : " +
                  spprem.lastError()
                  );
            }
          }
       }

       if((!M.itis(dfcom,'0')) || (!M.itis(dfprem,'0'))) {
            if (spprem.equal(branch+over.get("unitCode")+"21")) {
              spprem.set("premium", M.addnum(dfprem, spprem.get("premium")));
              spprem.set("commission", M.addnum(M.endot(dfcom,2), spprem.get("commission"),2));
              if (!(spprem.update())) {
                throw new Exception(
                  "Update Fail Filename sppremyyyymm Error No : " +
                  spprem.lastError()
                  );
              }
            } else {
              spprem.set("branch", branch);
              spprem.set("unitCode", over.get("unitCode"));
              spprem.set("planGroup", "2");
              spprem.set("typeOfPrem", "1");
              spprem.set("premium", dfprem);
              spprem.set("commission", M.endot(dfcom, 2));
              spprem.set("reserve", M.clears(' ', 2));

              if (!(spprem.insert())) {
                throw new Exception(
                    "Insert Fail Filename sppremyyyymm Error No : " +
                    spprem.lastError()
                    );
              }
            }
        }

       if((!M.itis(tzcom,'0')) || (!M.itis(tzprem,'0'))) {
            if (spprem.equal(branch+over.get("unitCode")+"31")) {
              spprem.set("premium", M.addnum(tzprem, spprem.get("premium")));
              spprem.set("commission", M.addnum(M.endot(tzcom,2), spprem.get("commission"),2));
              if (!(spprem.update())) {
                throw new Exception(
                    "Update Fail Filename sppremyyyymm Error No : " +
                    spprem.lastError()
                    );
              }
            } else {
              spprem.set("branch", branch);
              spprem.set("unitCode", over.get("unitCode"));
              spprem.set("planGroup", "3");
              spprem.set("typeOfPrem", "1");
              spprem.set("premium", tzprem);
              spprem.set("commission", M.endot(tzcom, 2));
              spprem.set("reserve", M.clears(' ', 2));

              if (!(spprem.insert())) {
                throw new Exception(
                    "Insert Fail Filename sppremyyyymm Error No : " +
                    spprem.lastError()
                    );
              }
            }
       }
       over.set("paFYPrem",M.addnum(pafprem,over.get("paFYPrem")));
       over.set("paRWPrem",M.addnum(parprem,over.get("paRWPrem")));
       if((!M.itis(setcom,'0')) || (!M.itis(setprem,'0'))) {
            if (spprem.equal(branch+over.get("unitCode")+"51")) {
              spprem.set("premium", M.addnum(setprem, spprem.get("premium")));
              spprem.set("commission", M.addnum(M.endot(setcom,2), spprem.get("commission"),2));
              if (!(spprem.update())) {
                throw new Exception(
                    "Update Fail Filename sppremyyyymm Error No : " +
                    spprem.lastError()
                    );
              }
            } else {
              spprem.set("branch", branch);
              spprem.set("unitCode", over.get("unitCode"));
              spprem.set("planGroup", "5");
              spprem.set("typeOfPrem", "1");
              spprem.set("premium", setprem);
              spprem.set("commission", M.endot(setcom, 2));
              spprem.set("reserve", M.clears(' ', 2));

              if (!(spprem.insert())) {
                throw new Exception(
                    "Insert Fail Filename sppremyyyymm Error No : " +
                    spprem.lastError()
                    );
              }
            }
       }
       over.set("otherCount",M.addnum(abcount,over.get("otherCount")));

       // A failed update here throws before the finally block closes the files.
       if (!(over.update())) {
            throw new Exception(
                "Update Fail Filename overyyyymm Error No : " +
                over.lastError()
                );
       }
     }
    }
     } catch(Exception e) {
       // Rethrown unchanged; execute turns it into a -1 Result.
       throw e;
     }
     System.out.println("BuildSummaryPremium OK");
     String endTime = M.systime();
     System.out.println("startTime = "+startTime);
     System.out.println("endTime   = "+endTime);
     } finally {
       // Closes all thirteen cursors whether or not the build failed; null entries are the files
       // never opened.
       closeAll(new Mrecord[] {over, spprem, efcy, person, struct, dsubmit,
         discount, iFile, oFile, wFile, nbFile, nextover, nextspprem});
     }

   }


   /**
    * Skips null entries; an exception from one close leaves the files after it in the array
    * unclosed.
    */
   private void closeAll(Mrecord[] files) throws Exception {
     for(int i=0; i<files.length; i++)
       if(files[i] != null) files[i].close();
   }

   /**
    * Maps a sales ID to a unit code, or ten blanks when none applies, and a blank result keeps the
    * submit record out of the summary. It uses the shared person and struct cursors, so it only
    * works during buildSummaryPremium. Blanks come back when the person is not found or belongs to
    * another branch.
    */
   public String findUnitCode(String salesId,String lapseFlag) {
    if(person.equal(salesId)) {
      if(M.cmps(person.get("branchCode"),branch)!=0) {
         return M.clears(' ',10);
      } else if(person.get("highStrid").charAt(0)=='A') {
          // An 'A' highStrid is replaced by its struct parentStrid; when struct has no row,
          // control falls through to the blank result.
          if(struct.equal(person.get("highStrid")))
             return struct.get("parentStrid");
        } else if(person.get("highStrid").charAt(0)=='B')
            return person.get("highStrid");
           else if(!M.itis(person.get("personID"),'0')) {
                 // With no usable highStrid, a non-zero personID gives "B"+personID+"G" for lapse
                 // flag "Y" and "B"+personID+"A" for any other flag.
                 if(lapseFlag.equals("Y"))
                     return "B"+person.get("personID")+"G";
                 else
                     return "B"+person.get("personID")+"A";
      }
    }
    return M.clears(' ',10);
   }
 }
