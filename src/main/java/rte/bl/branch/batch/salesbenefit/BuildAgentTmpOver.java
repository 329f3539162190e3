/*
 * Builds the month's agenttmpover table by scanning two submit files in date order and inserting
 * rows through AgentTmpOverDAO. buildAgentTmpOver calls openFile, walks dsFile and then uldsFile,
 * and drops records that fail the summary-voucher, owner, performance-month, status and
 * unpaid-policy checks. For each remaining record it resolves the policy number and sales ID from
 * a master or application file, maps the sales ID to an agent code with findAgentCode, fills one
 * reused AgentTmpOverBean and inserts it. findAgentCode also overwrites the shared branch field,
 * which the insert condition reads right after, so the two must stay in that order. closeFile runs
 * only after both scans finish.
 */
package rte.bl.branch.batch.salesbenefit;

import layout.bean.cbranch.NewMoveBenefitBean;
import layout.bean.cbranch.UnpaidPolicyBean;
import layout.bean.sales.PersonBean;
import layout.bean.salesbenefit.AgentTmpOverBean;

import manit.M;
import manit.Mrecord;

import rte.bl.dataaccess.cbranch.NewMoveBenefitDAO;
import rte.bl.dataaccess.cbranch.UnpaidPolicyDAO;
import rte.bl.dataaccess.sales.PersonDAO;
import rte.bl.dataaccess.salesbenefit.AgentTmpOverDAO;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.DateInfo;

public class BuildAgentTmpOver
{

  /**
   * Eagerly created instance returned by every newInstance call.
   */
  private static BuildAgentTmpOver instance = new BuildAgentTmpOver();

  /**
   * Private, so other classes get the object through newInstance; main, being inside the class,
   * still builds its own.
   */
  private BuildAgentTmpOver()
  {
  }

  public static BuildAgentTmpOver newInstance()
  {
    return instance;
  }

  /**
   * Record handles opened by openFile and shared by the whole run; dsFile and uldsFile are walked
   * in date order, and the rest are looked up by key once per submit record.
   */
  private Mrecord
    iFile,
    oFile,
    wFile,
    ulFile,
    nbFile,
    uldetFile,
    summary,
    dsFile,
    dsFilex,
    ulsummary,
    disc,
    dsmvia,
    uldsFile;

  /**
   * branch is reset to "000" for each record and then overwritten by findAgentCode; yyyymm,
   * sysdate and runFlag are set at the start of a run because openFile reads them; policy holds
   * the policy number of the record being processed.
   */
  private String
    branch = "000",
    yyyymm,
    sysdate,
    policy,
    runFlag;

  private void openFile() throws Exception
  {
    // Creates the month's output table, named agenttmpover plus yyyymm, before any insert writes
    // to it.
    CFile.build("agenttmpover" + yyyymm + "@salesbenefit");
    summary = CFile.opens("summaryvoucher@cbranch");
    ulsummary = CFile.opens("ulsummaryvoucher@universal");
    ulFile = CFile.opens("universallife@universal");
    disc = CFile.opens("discountpremium@receipt");
    iFile = CFile.opens("indmast@mstpolicy");
    oFile = CFile.opens("ordmast@mstpolicy");
    wFile = CFile.opens("whlmast@mstpolicy");
    nbFile = CFile.opens("nbapplication@cbranch");
    dsmvia = CFile.opens("dsmvia@cbranch");
    // runFlag must be non-empty, since its first character is read; 'T', the one-argument default,
    // selects the submit files whose names carry sysdate, and any other flag selects the
    // unsuffixed files.
    if (runFlag.charAt(0) == 'T')
    {
      dsFile = CFile.opens("dsubmit" + sysdate + "@cbmail");
      // A second handle on the same submit file, so lookups by submitLinker and rpNo don't move
      // dsFile's date-ordered cursor during the main scan.
      dsFilex = CFile.opens("dsubmit" + sysdate + "@cbmail");
      uldsFile = CFile.opens("uldsubmit" + sysdate + "@universal");
      uldetFile = CFile.opens("uldetdsubmit" + sysdate + "@universal");
    }
    else
    {
      dsFile = CFile.opens("dsubmit@cbranch");
      dsFilex = CFile.opens("dsubmit@cbranch");
      uldsFile = CFile.opens("uldsubmit@universal");
      uldetFile = CFile.opens("uldetdsubmit@universal");
    }
    // Only these two handles switch to key 2 before the great(startDate) calls in
    // buildAgentTmpOver, and both scans rely on it to position by date; dsFilex keeps its default
    // key for submit-number lookups.
    dsFile.start(2);
    uldsFile.start(2);
  }
  /**
   * Closes every handle opened by openFile; it is called once, after the universal-life scan ends.
   */
  private void closeFile() throws Exception
  {
    summary.close();
    ulsummary.close();
    ulFile.close();
    disc.close();
    iFile.close();
    oFile.close();
    wFile.close();
    nbFile.close();
    dsmvia.close();
    dsFile.close();
    dsFilex.close();
    uldsFile.close();
    uldetFile.close();
  }
  /**
   * Uses runFlag "T", so the date-suffixed submit files are read.
   */
  public void buildAgentTmpOver(String yyyymm) throws Exception
  {
    buildAgentTmpOver(yyyymm, "T");
  }
  /**
   * Runs the two scans for one month; the first writes at most one row per dsFile record and the
   * second up to two per uldsFile record, one for each flag value.
   */
  public void buildAgentTmpOver(String yyyymm, String runFlag) throws Exception
  {
    AgentTmpOverBean atmpbean = AgentTmpOverBean.newInstance();
    AgentTmpOverDAO atmpdao = AgentTmpOverDAO.newInstance();
    boolean
      st,
      con,
      loop,
      findOK,
      op = false,
      oldOwner;
    int count;
    String
      acode,
      salesID,
      specialMonth,
      startDate,
      planCode,
      sdate,
      startTime,
      endTime;
    // Stored in fields before openFile, which builds file names from yyyymm, runFlag and sysdate.
    this.yyyymm = yyyymm;
    this.runFlag = runFlag;
    System.out.println("yyyymm=" + yyyymm);
    // sysdate is the system date moved by -1 through M.nextdate; the 'T' file names in openFile
    // carry it.
    sysdate = M.nextdate(DateInfo.sysDate(), -1);
    System.out.println("*************** START BuildAgentTmpOver **************** "+sysdate);
    openFile();
    startTime = M.systime();
    System.out.println("startTime=" + startTime);
    count = 0;
    acode = "";
    System.out.println("----------------------");
    System.out.println("insert over count=" + count);
    System.out.println("insert over complete Time=" + M.systime());
    System.out.println("----------------------");
    System.out.println("Start dsubmit time : " + M.systime());
    count = 0;
    // For yyyymm YYYYMM, sdate starts at YYYYMM00, so the first record of the month already
    // compares higher; afterwards it only ever moves to a later sysDate.
    sdate = yyyymm + "00";
    salesID = "";
    planCode = "";
    oldOwner = false;
    // By default the scan starts at the first key from yyyymm onward; only the month equal to
    // specialMonth starts from the fixed startDate below.
    startDate = yyyymm;
    specialMonth = "256005";
    // for this month the scan also takes records dated after startDate
    if (yyyymm.equals(specialMonth))
      startDate = "25600429";
    // The loop continues while the first six characters of sysDate match yyyymm, or, in
    // specialMonth only, while sysDate compares above startDate; it stops at the first record
    // outside that range.
    st = dsFile.great(startDate);
    while (st && (M.match(6,dsFile.get("sysDate"),0,yyyymm,0) ||
		yyyymm.equals(specialMonth) &&
		M.cmps(dsFile.get("sysDate"),startDate)>0))
    {
      // Records whose currentStatus starts with 'E' are passed over without being counted.
      if (dsFile.get("currentStatus").charAt(0) != 'E')
      {
        acode = "";
        salesID = "";
        count++;
        // Logs progress at every 10000th counted record.
        if ((count % 10000) == 0)
          System.out.println("count=" + count + "  time=" + M.systime());
        if (M.cmps(dsFile.get("sysDate"), sdate) > 0)
          sdate = dsFile.get("sysDate");
        // The three empty branches are filters: a summary voucher with the same submitNo and
        // recordStatus C, an owner sales ID starting with 'C' or made only of '0', or a
        // performanceYYMM whose first six characters don't match yyyymm all skip the record.
        if (summary.great(dsFile.get("submitNo")) &&
            M.cmps(summary.get("submitNo"), dsFile.get("submitNo")) == 0 &&
            summary.get("recordStatus").equals("C"))
        {
        }
        else if (dsFile.get("ownerSalesID").charAt(0) == 'C' ||
                 M.itis(dsFile.get("ownerSalesID"), '0'))
        {
        }
        else if (!M.match(6, yyyymm, 0, dsFile.get("performanceYYMM"), 0))
        {
        }
        else
        {
          // Reset so a branch left by the previous record's findAgentCode call can't satisfy the
          // insert condition for this one.
          branch = "000";
          // payStatus 'N' uses tempPolicyNo; otherwise the reference is cut to its first 8
          // characters, so a 10-character reference keeps characters 0 to 7.
          if (dsFile.get("payStatus").charAt(0) == 'N')
            policy = dsFile.get("tempPolicyNo");
          else if (dsFile.get("reference").length() > 8)
            policy = dsFile.get("reference").substring(0, 8);
          else
            policy = dsFile.get("reference");
          // don't save policy '21692509' nor unpaid policies
          if (policy.equals("21692509") || isUnpaidPolicy(policy))
          {
          }
          else
          {
            // oldOwner is true only when denyPolicy is "F" and isNewForceMove finds a move of type
            // 'F'; the sales ID then comes from the submit's owner instead of the master file.
            oldOwner = false;
            if (dsFile.get("denyPolicy").equals("F"))
            {
              oldOwner = isNewForceMove(policy);
            }
            // Default plan code, replaced when the master or application record is found; it is
            // only written out when updateFlag is "P".
            planCode = dsFile.get("planCode");
            // a policy status in X#* or a rejected application drops the record
            switch (dsFile.get("typeOfPolicy").charAt(0))
            {
              case 'I':   // Individual Life Policy
              case 'X':
                if (iFile.equal(policy))
                {
                  planCode = iFile.get("planCode");
                  if ("X#*".indexOf(iFile.get("policyStatus1").charAt(0)) >= 0)
                  {
                    System.out.println("BuildAgentTmpOver (I) : STATUS : " +
                      iFile.get("policyStatus1") +
                      "  policyNo : " + policy);
                    // The cursor must advance before continue, because continue skips the next()
                    // at the end of the loop and would otherwise reread the same record forever.
                    st = dsFile.next();
                    continue;
                  }
                  else
                  {
                    if (oldOwner)
                      salesID = dsFile.get("ownerSalesID");
                    else
                      salesID = iFile.get("salesID");
                  }
                }
                else if (nbFile.equal(policy))
                {
                  planCode = nbFile.get("planCode");
                  if (nbFile.get("applicationStatus").charAt(0) == 'R')
                  {
                    System.out.println("BuildAgentTmpOver (NB) : policyNo : " +
                      policy);
                    st = dsFile.next();
                    continue;
                  }
                  else if (nbFile.get("applicationStatus").charAt(0) == 'M')
                  {
                    // policy is replaced so the row carries the issued policy number rather than
                    // the application number.
                    policy = nbFile.get("policyNo");
                    if (iFile.equal(policy))
                    {
                      planCode = iFile.get("planCode");
                      if ("X#*".indexOf(iFile.get("policyStatus1").charAt(0)) >= 0)
                      {
                        System.out.println("BuildAgentTmpOver (I) : STATUS : " +
                          iFile.get("policyStatus1") +
                          "  policyNo : " + policy);
                        st = dsFile.next();
                        continue;
                      }
                      else
                      {
                        if (oldOwner)
                          salesID = dsFile.get("ownerSalesID");
                        else
                          salesID = iFile.get("salesID");
                      }
                    }
                    else
                      salesID = nbFile.get("salesID");
                  }
                  else
                    salesID = nbFile.get("salesID");
                }
                else
                  salesID = dsFile.get("ownerSalesID");
                break;
              case 'O':   // Ordinary
              case 'Z':
                if (oFile.equal(policy))
                {
                  planCode = oFile.get("planCode");
                  if ("X#*".indexOf(oFile.get("policyStatus1").charAt(0)) >= 0)
                  {
                    System.out.println("BuildAgentTmpOver (O) : STATUS : " +
                      oFile.get("policyStatus1") + "  policyNo : " + policy);
                    st = dsFile.next();
                    continue;
                  }
                  else
                  {
                    if (oldOwner)
                      salesID = dsFile.get("ownerSalesID");
                    else
                      salesID = oFile.get("salesID");
                  }
                }
                else if (nbFile.equal(policy))
                {
                  planCode = nbFile.get("planCode");
                  if (nbFile.get("applicationStatus").charAt(0) == 'R')
                  {
                    System.out.println("BuildAgentTmpOver (NB) : policyNo : " +
  				policy);
                    st = dsFile.next();
                    continue;
                  }
                  else if (nbFile.get("applicationStatus").charAt(0) == 'M')
                  {
                    policy = nbFile.get("policyNo");
                    if (oFile.equal(policy))
                    {
                      planCode = oFile.get("planCode");
                      if ("X#*".indexOf(oFile.get("policyStatus1").charAt(0)) >= 0)
                      {
                        System.out.println("BuildAgentTmpOver (O) : STATUS : " +
                          oFile.get("policyStatus1") + "  policyNo : " + policy);
                        st = dsFile.next();
                        continue;
                      }
                      else
                      {
                        if (oldOwner)
                          salesID = dsFile.get("ownerSalesID");
                        else
                          salesID = oFile.get("salesID");
                      }
                    }
                    else
                      salesID = nbFile.get("salesID");
                  }
                  else
                    salesID = nbFile.get("salesID");
                }
                else
                  salesID = dsFile.get("ownerSalesID");
                break;
              case 'W':
              case 'Y':
                if (wFile.equal(policy))
                {
                  planCode = wFile.get("planCode");
                  if ("X#*".indexOf(wFile.get("policyStatus1").charAt(0)) >= 0)
                  {
                    System.out.println("BuildAgentTmpOver (W) : STATUS : " +
                      wFile.get("policyStatus1") + "  policyNo : " + policy);
                    st = dsFile.next();
                    continue;
                  }
                  else
                  {
                    if (oldOwner)
                      salesID = dsFile.get("ownerSalesID");
                    else
                      salesID = wFile.get("salesID");
                  }
                }
                else if (nbFile.equal(policy))
                {
                  planCode = nbFile.get("planCode");
                  if (nbFile.get("applicationStatus").charAt(0) == 'R')
                  {
                    System.out.println("BuildAgentTmpOver (NB) : policyNo : " +
  				policy);
                    st = dsFile.next();
                    continue;
                  }
                  else if (nbFile.get("applicationStatus").charAt(0) == 'M')
                  {
                    policy = nbFile.get("policyNo");
                    if (wFile.equal(policy))
                    {
                      planCode = wFile.get("planCode");
                      if ("X#*".indexOf(wFile.get("policyStatus1").charAt(0)) >= 0)
                      {
                        System.out.println(
                          "BuildAgentTmpOver (W) : STATUS : " +
                          wFile.get("policyStatus1") +
                          "  policyNo : " + policy);
                        st = dsFile.next();
                        continue;
                      }
                      else
                      {
                        if (oldOwner)
                          salesID = dsFile.get("ownerSalesID");
                        else
                          salesID = wFile.get("salesID");
                      }
                    }
                    else
                      salesID = nbFile.get("salesID");
                  }
                  else
                    salesID = nbFile.get("salesID");
                }
                else
                  salesID = dsFile.get("ownerSalesID");
                break;
            }
            // Besides returning the code, this call sets branch to the person's branch code
            // whenever the person is found.
            acode = findAgentCode(salesID);
            // An empty code means no person or a highStrid not starting with 'A', and no row is
            // written.
            if (acode.trim().length() != 0)
            {
              atmpbean.setCode(acode);
              // adjustStatus "C" drops the record; otherwise it needs a branch not made only of
              // '0', so a sales ID with no person record keeps branch "000" and is dropped.
              if (!dsFile.get("adjustStatus").equals("C") &&
                 (!M.itis(branch, '0') ||
                  (dsFile.get("currentStatus").charAt(0) == 'E' &&
                  dsFile.get("ownerSalesID").charAt(0) != 'C') )
                 )
              {
                atmpbean.setSrngno(dsFile.get("submitNo"));
                // Stores the characters of sysDate after its six-character month prefix.
                atmpbean.setDate(dsFile.get("sysDate").substring(6));
                atmpbean.setRpno(dsFile.get("rpNo"));
                atmpbean.setPayperiod(dsFile.get("payPeriod"));
                atmpbean.setPolicyno(policy);
                // updateFlag "P" takes the plan code found in the master or application file; any
                // other flag keeps the submit's own plan code.
                if (dsFile.get("updateFlag").equals("P"))
                  atmpbean.setPlancode(planCode);
                else
                  atmpbean.setPlancode(dsFile.get("planCode"));
                atmpbean.setPremium(dsFile.get("premium"));
                // With originalStatus 'X' the extra premium is the premium minus its first
                // character: a premium of "000012000" gives "00012000", so the net premium
                // computed next is zero.
                if (dsFile.get("originalStatus").charAt(0) == 'X')
                  atmpbean.setExtrapm(dsFile.get("premium").substring(1));
                else
                  atmpbean.setExtrapm(dsFile.get("extraPrem"));
                // Stored premium is net of extra premium and set to length 9.
                atmpbean.setPremium(M.setlen(M.subnum(atmpbean.getPremium(),
                                                      atmpbean.getExtrapm()), 9)
                                   );
                // The linked submit is searched only when the first three characters of submitNo
                // pass Branch.isNonAgent, submitLinker is not made only of '0', and the characters
                // after the month prefix give a number of 3 or less.
                findOK = false;
                // take the benefit of the linked submit when it is from an earlier month
                if (Branch.isNonAgent(dsFile.get("submitNo").substring(0,3)) &&
                    !M.itis(dsFile.get("submitLinker"), '0') &&
                    M.ctoi(dsFile.get("sysDate").substring(6)) <= 3)
                {
                  // Scans rows keyed by submitLinker plus rpNo; the first row with the same
                  // tempPolicyNo and payPeriod ends the scan, and its benefit is used only if its
                  // month is earlier, otherwise findOK stays false.
                  loop = dsFilex.great(dsFile.get("submitLinker") +
                    dsFile.get("rpNo"));
                  while (loop &&
                      dsFilex.get("submitNo").equals(dsFile.get("submitLinker")) &&
                      dsFilex.get("rpNo").equals(dsFile.get("rpNo")))
                  {
                    if (dsFilex.get("tempPolicyNo").equals(dsFile.get(
                        "tempPolicyNo")) &&
                        dsFilex.get("payPeriod").equals(dsFile.get(
                        "payPeriod")))
                    {
                      if (M.cmps(dsFilex.get("sysDate").substring(0, 6), yyyymm) <
                          0)
                      {
                        findOK = true;
                        atmpbean.setSalebenefit(M.undot(dsFilex.get("saleBenefit")));
                        atmpbean.setBenefittype(dsFilex.get("benefitType"));
                      }
                      break;
                    }
                    loop = dsFilex.next();
                  }
                }
                // Without a usable linked row, benefit and type come from the submit itself.
                if (!findOK)
                {
                  atmpbean.setSalebenefit(M.undot(dsFile.get("saleBenefit")));
                  atmpbean.setBenefittype(dsFile.get("benefitType"));
                }
                // For originalStatus "B" with a linker, the fee is found under the linked submit
                // number; otherwise under this record's own submitNo.
                if (dsFile.get("originalStatus").equals("B") &&
                    !M.itis(dsFile.get("submitLinker"), '0'))
                {
                  op = dsmvia.equal(dsFile.get("submitLinker"));
                }
                else
                {
                  op = dsmvia.equal(dsFile.get("submitNo"));
                }

                // The fee is added only when the record's via is "M" and both the submit's
                // saleBenefit and the fee compare above "0"; the sum is set to length 10.
                if (op && M.cmps(dsFile.get("saleBenefit"), "0") > 0 &&
                    M.cmps(dsmvia.get("fee"), "0") > 0)
                {
                  if (dsmvia.get("via").equals("M"))
                  {
                    System.out.print(" MPOS -->  " + atmpbean.getSrngno() +
                                     "  " + atmpbean.getSalebenefit() +
                                     " dsmvia  " + M.undot(dsmvia.get("fee")));
                    atmpbean.setSalebenefit(M.setlen(M.addnum(atmpbean.
                        getSalebenefit(), M.undot(dsmvia.get("fee"))), 10));
                    System.out.println("   " + atmpbean.getSalebenefit());
                  }
                }
                atmpbean.setStatus(dsFile.get("currentStatus"));
                atmpbean.setOstatus(dsFile.get("originalStatus"));
                atmpbean.setPaydate(dsFile.get("payDate"));
                atmpbean.setFlag(dsFile.get("premiumFlag"));
                atmpbean.setTypep(dsFile.get("typeOfPolicy"));
                // Discount is looked up by type, rpNo and payPeriod joined; with no match, 14
                // zeros are stored.
                if (disc.equal(dsFile.get("typeOfPolicy") + dsFile.get("rpNo") +
                               dsFile.get("payPeriod")))
                  atmpbean.setDiscount(M.undot(disc.get("discount")));
                else
                  atmpbean.setDiscount(M.clears('0', 14));
                atmpbean.setPstat(dsFile.get("payStatus"));
                // For payStatus 'N' on types 'O' and 'W' only, the status becomes lowercase "n"
                // when payPeriod does not begin with "0101"; type 'I' keeps "N".
                if (dsFile.get("payStatus").charAt(0) == 'N')
                  if ("OW".indexOf(dsFile.get("typeOfPolicy").charAt(0)) >= 0)
                  {
                    if (!M.match(4, dsFile.get("payPeriod"), 0, "0101", 0))
                      atmpbean.setPstat("n");
                  }
                atmpbean.setMode(dsFile.get("mode"));
                atmpbean.setSame(dsFile.get("sameYMForBP"));
                atmpbean.setBranch(branch);
                // Inserted into the table for yyyymm; the same bean is refilled for the next
                // record.
                atmpdao.insertAgentTmpOver(yyyymm, atmpbean);
              }
            }
          }
        }
      }
      st = dsFile.next();
    }
    System.out.println("End dsubmit count : " + count);
    System.out.println("End dsubmit time : " + M.systime());
    atmpbean = AgentTmpOverBean.newInstance();
    count = 0;
    sdate = yyyymm + "00";
    salesID = "";
    // Reuses the startDate chosen for the first scan, so specialMonth applies here too.
    st = uldsFile.great(startDate);
    while (st && (M.match(6,uldsFile.get("sysDate"),0,yyyymm,0) ||
		yyyymm.equals(specialMonth) &&
		M.cmps(uldsFile.get("sysDate"),startDate)>0))
    {
      if (uldsFile.get("currentStatus").charAt(0) != 'E')
      {
        acode = "";
        salesID = "";
        count++;
        if ((count % 10000) == 0)
          System.out.println("count=" + count + "  time=" + M.systime());
        // Unlike the first scan, every advance of sdate is logged with the time.
        if (M.cmps(uldsFile.get("sysDate"), sdate) > 0)
        {
          sdate = uldsFile.get("sysDate");
          System.out.println("date=" + sdate + "  time=" + M.systime());
        }
        // Same filters as the first scan, plus an originalStatus that must start with 'N', 'A' or
        // 'X'.
        if (ulsummary.great(uldsFile.get("submitNo")) &&
            M.cmps(ulsummary.get("submitNo"), uldsFile.get("submitNo")) == 0 &&
            ulsummary.get("recordStatus").equals("C"))
        {
        }
        else if (uldsFile.get("ownerSalesID").charAt(0) == 'C' ||
                 M.itis(uldsFile.get("ownerSalesID"), '0'))
        {
        }
        else if (!M.match(6, yyyymm, 0, uldsFile.get("performanceYYMM"), 0))
        {
        }
	// check original status
        else if ("NAX".indexOf(uldsFile.get("originalStatus").charAt(0)) < 0)
        {
        }
        else
        {
          branch = "000";
          if (uldsFile.get("payStatus").charAt(0) == 'N')
            policy = uldsFile.get("tempPolicyNo");
          else if (uldsFile.get("reference").length() > 8)
            policy = uldsFile.get("reference").substring(0, 8);
          else
            policy = uldsFile.get("reference");

            // Same lookup order as the first scan, but through the universal-life file only and
            // without replacing the plan code.
            if (ulFile.equal(policy))
            {
            if ("X#*".indexOf(ulFile.get("policyStatus1").charAt(0)) >= 0)
            {
              System.out.println("BuildAgentTmpOver (U) : STATUS : " +
                ulFile.get("policyStatus1") +
                "  policyNo : " + policy);
              st = uldsFile.next();
              continue;
            }
            else
              salesID = ulFile.get("salesID");
            }
            else if (nbFile.equal(policy))
            {
               if (nbFile.get("applicationStatus").charAt(0) == 'R')
               {
                 System.out.println("BuildAgentTmpOver (NB) : policyNo : " +
                                    policy);
                 st = uldsFile.next();
                 continue;
               }
               else if (nbFile.get("applicationStatus").charAt(0) == 'M')
               {
                 policy = nbFile.get("policyNo");

                   if (ulFile.equal(policy))
                   {
                     if ("X#*".indexOf(ulFile.get("policyStatus1").charAt(0)) >= 0)
                     {
                       System.out.println("BuildAgentTmpOver (U) : STATUS : " +
                         ulFile.get("policyStatus1") +
                         "  policyNo : " + policy);
                       st = uldsFile.next();
                       continue;
                     }
                     else
                       salesID = ulFile.get("salesID");
                   }
                   else
                     salesID = nbFile.get("salesID");
               }
               else
                   salesID = nbFile.get("salesID");
             }
             else
               salesID = uldsFile.get("ownerSalesID");

            acode = findAgentCode(salesID);
            if (acode.trim().length() != 0)
            {
              atmpbean.setCode(acode);
              // Same insert condition as the first scan; branch again comes from findAgentCode.
              if (!uldsFile.get("adjustStatus").equals("C") &&
                (!M.itis(branch, '0') ||
                (uldsFile.get("currentStatus").charAt(0) == 'E' &&
                 uldsFile.get("ownerSalesID").charAt(0) != 'C') )
                 )
              {
                atmpbean.setSrngno(uldsFile.get("submitNo"));
                atmpbean.setDate(uldsFile.get("sysDate").substring(6));
                atmpbean.setRpno(uldsFile.get("rpNo"));
                atmpbean.setPayperiod(uldsFile.get("payPeriod"));
                atmpbean.setPolicyno(policy);
                // Plan code always comes from the submit record in this scan.
                atmpbean.setPlancode(uldsFile.get("planCode"));
                atmpbean.setStatus(uldsFile.get("currentStatus"));
                atmpbean.setOstatus(uldsFile.get("originalStatus"));
                atmpbean.setPaydate(uldsFile.get("payDate"));
                atmpbean.setTypep(uldsFile.get("typeOfPolicy"));
                // No discount lookup is made for these records; 14 zeros are always stored.
                atmpbean.setDiscount(M.clears('0', 14));
                atmpbean.setPstat(uldsFile.get("payStatus"));
                // Only type 'U' gets the lowercase "n" status.
                if (uldsFile.get("payStatus").charAt(0) == 'N')
                  if ("U".indexOf(uldsFile.get("typeOfPolicy").charAt(0)) >= 0)
                  {
                    if (!M.match(4, uldsFile.get("payPeriod"), 0, "0101", 0))
                      atmpbean.setPstat("n");
                  }
                atmpbean.setMode(uldsFile.get("mode"));
                atmpbean.setBranch(branch);
                // Amount fields are zeroed at the widths the additions below use: 9 for premium, 8
                // for extra premium and 10 for benefit.
                atmpbean.setPremium(M.clears('0', 9));
                atmpbean.setExtrapm(M.clears('0', 8));
                atmpbean.setSalebenefit(M.clears('0', 10));
                AgentTmpOverBean atmpbean1 = atmpbean;
                AgentTmpOverBean atmpbean2 = atmpbean;
                // first commission year goes to flag 1, later years to flag 2
                con = uldetFile.great(uldsFile.get("rpNo"));
                // Reads detail rows from rpNo onward while rpNo still matches; rows with another
                // payPeriod are passed over.
                while (con &&
                    uldetFile.get("rpNo").equals(uldsFile.get("rpNo")))
                {
                  if (uldetFile.get("payPeriod").equals(uldsFile.get(
                      "payPeriod")))
                  {
                    atmpbean.setPremium(uldetFile.get("premium"));
                    if (uldsFile.get("originalStatus").charAt(0) == 'X')
                      atmpbean.setExtrapm(uldetFile.get("premium").substring(1));
                    else
                      atmpbean.setExtrapm(uldetFile.get("extraPremium"));
                    atmpbean.setPremium(M.setlen(M.subnum(atmpbean.getPremium(),
                        atmpbean.getExtrapm()),
                                                 9));
                    atmpbean.setSalebenefit(M.undot(uldetFile.get("salesBenefit")));
                    atmpbean.setBenefittype(uldetFile.get("salesBenefitType"));
                    if (uldetFile.get("commsYear").equals("01"))
                    {
                      atmpbean1.setFlag("1");
                      atmpbean1.setBenefittype(uldetFile.get("salesBenefitType"));
                      atmpbean1.setPremium(M.setlen(M.addnum(atmpbean1.
                          getPremium(),
                          atmpbean.getPremium(), 0), 9));
                      atmpbean1.setExtrapm(M.setlen(M.addnum(atmpbean1.
                          getExtrapm(),
                          atmpbean.getExtrapm(), 0), 8)
                                          );
                      atmpbean1.setSalebenefit(M.setlen(M.addnum(atmpbean1.
                          getSalebenefit(),
                          atmpbean.getSalebenefit(), 0), 10)
                                              );
                    }
                    else
                    {
                      atmpbean2.setFlag("2");
                      atmpbean2.setBenefittype(uldetFile.get("salesBenefitType"));
                      atmpbean2.setPremium(M.setlen(M.addnum(atmpbean2.
                          getPremium(),
                          atmpbean.getPremium(), 0), 9));
                      atmpbean2.setExtrapm(M.setlen(M.addnum(atmpbean2.
                          getExtrapm(),
                          atmpbean.getExtrapm(), 0), 8)
                                          );
                      atmpbean2.setSalebenefit(M.setlen(M.addnum(atmpbean2.
                          getSalebenefit(),
                          atmpbean.getSalebenefit(), 0), 10)
                                              );
                    }
                  }
                  con = uldetFile.next();
                }
                if (atmpbean1.getFlag().charAt(0) == '1')
                  atmpdao.insertAgentTmpOver(yyyymm, atmpbean1);
                if (atmpbean2.getFlag().charAt(0) == '2')
                  atmpdao.insertAgentTmpOver(yyyymm, atmpbean2);
              }
            }
          }
        }
        // Advances the cursor for records that end without a continue.
        st = uldsFile.next();
      }
      System.out.println("End dsubmit count (UL): " + count);
      System.out.println("End dsubmit time (UL): " + M.systime());
      System.out.println("OK");
      // Start and end times bracket both scans.
      endTime = M.systime();
      System.out.println("startTime = " + startTime);
      System.out.println("endTime   = " + endTime);
      closeFile();
    }

    /**
     * Returns the person's highStrid only when it starts with 'A', otherwise "". Any found person
     * sets branch, even without an agent code. Exceptions are printed and give "", so a failed
     * lookup drops the record instead of stopping the run.
     */
    private String findAgentCode(String salesID)
    {
      String acode = "";
      try
      {
        PersonBean bean = PersonDAO.newInstance().getPerson(salesID);
        if (bean != null)
        {
          branch = bean.getBranchCode();
          if (bean.getHighStrid().charAt(0) == 'A')
              acode = bean.getHighStrid();
        }
      }
      catch (Exception e)
      {
        System.out.println("findAgentCode error: " + e.getMessage());
        e.printStackTrace();
      }
      return acode;
    }

    /**
     * True only when a move record exists and its moveType starts with 'F'; a missing record or an
     * exception gives false, so the master file's sales ID is used.
     */
    private boolean isNewForceMove(String polno)
    {
      boolean flag = false;
      try
      {
        NewMoveBenefitBean bean = NewMoveBenefitDAO.newInstance()
          .getNewMoveBenefit(polno);
        if (bean != null)
          if (bean.getMoveType().charAt(0) == 'F')
            flag = true;
      }
      catch (Exception e)
      {
        System.out.println("isNewForceMove error: " + e.getMessage());
        e.printStackTrace();
      }
      return flag;
    }

    /**
     * Any record found for the policy counts as unpaid and drops the submit; an exception gives
     * false, so the record is kept.
     */
    private boolean isUnpaidPolicy(String policyno)
    {
      boolean flag = false;
      try
      {
        UnpaidPolicyBean bean = UnpaidPolicyDAO.newInstance().getUnpaidPolicy(policyno);
        if (bean != null)
          flag = true;
      }
      catch (Exception e)
      {
        System.out.println("isUnpaidPolicy error: " + e.getMessage());
        e.printStackTrace();
      }
      return flag;
    }

    /**
     * args[0] is yyyymm and an optional args[1] is runFlag; arguments past the second are ignored.
     * Success exits with 0 and any exception, including one from missing arguments, exits with 2.
     */
    public static void main(String[] args)
    {
      try
      {
        BuildAgentTmpOver obj = new BuildAgentTmpOver();
        if (args.length == 1)
        {
          obj.buildAgentTmpOver(args[0]);
        }
        else
        {
          obj.buildAgentTmpOver(args[0], args[1]);
        }
        System.exit(0);
      }
      catch (Exception e)
      {
        System.out.println("Error : " + e);
        e.printStackTrace();
        System.exit(2);
      }
    }

}
