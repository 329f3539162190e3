/*
 * Builds renewal-premium listings for a run month. The constructor opens a listing file and an
 * error file for each policy group (I, W, and O split into PA and non-PA plans), plus a date log.
 * It then calls searchData once for each month, starting from the month before the argument and
 * continuing up to date3. searchData keeps renewal records (premiumFlag '2') that are not in an
 * excluded status pair, joins each one with the master, name and person files, and calls
 * findDocNo. findDocNo leaves its result in the shared docNo field and logs misses, and searchData
 * then writes one ' : '-separated line.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.TLPlan;

import java.io.FileOutputStream;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

public class RteRenewal
{
  /**
   * fname and fperson are opened once in the constructor and reused for every record, while the
   * other handles are reopened by searchData for each month or record.
   */
  Mrecord dsub = null, ac = null, fac = null, fmast = null,
          freceipt = null, fname = null, fperson = null;
  FileOutputStream foutputI, foutputO, foutputW, foutputPA;
  FileOutputStream ferrorI, ferrorO, ferrorW, ferrorPA;
  FileOutputStream foutput;

  /**
   * Per-record values are overwritten for each dsub record. docNo is set by findDocNo and read
   * back by searchData, which is why searchData clears it before each search.
   */
  String  dueDate, insureYear, name, planCode, payPeriod, policyNo, eff, matureDate,
          birthDate, premium, salesBenefit, payDate,docNo = "",
          firstName, lastName, personID,saleBenefit,year,accDate,date3,yymm, key;
  /**
   * count rises for every dsub record read, including the one that triggers the date3 stop. day
   * serves only to build date3.
   */
  int     day,count = 0;
  TLPlan tlp;
  boolean flag,chkO,chkI,chkW,chkPA;
  Vector insName;

  //===========
  //Constructor
  //===========
  RteRenewal(String date) throws Exception
  {
      // Output names embed the argument date, so each run date gets its own files. daterenewal.txt
      // has a fixed name and is truncated on every run.
      foutputI  = new FileOutputStream("/c/branch/submit/irenewal"+date+".txt");
      foutputO  = new FileOutputStream("/c/branch/submit/orenewal"+date+".txt");
      foutputW  = new FileOutputStream("/c/branch/submit/wrenewal"+date+".txt");
      foutputPA  = new FileOutputStream("/c/branch/submit/parenewal"+date+".txt");

      ferrorI   = new FileOutputStream("/c/branch/submit/ierror"+date+".txt");
      ferrorO   = new FileOutputStream("/c/branch/submit/oerror"+date+".txt");
      ferrorW   = new FileOutputStream("/c/branch/submit/werror"+date+".txt");
      ferrorPA  = new FileOutputStream("/c/branch/submit/paerror"+date+".txt");
      foutput   = new FileOutputStream("/c/branch/submit/daterenewal.txt");
      foutput.write((date+":\n").getBytes("TIS-620"));
      System.out.println("============  RteRenewal ============="+date);
      fname     = CFile.opens("name@mstperson");
      fperson   = CFile.opens("person@mstperson");
      // The argument is read as yyyymm. Month '01' becomes '12' and the year goes through M.dec,
      // while any other month goes through M.dec itself. The resulting year+month is the first
      // month passed to searchData.
      String month = date.substring(4), year = date.substring(0,4);
      if (month.equals("01")){
        month = "12";
        year = M.dec(year);
      }else{
        month = M.dec(month);
      }
      date = year+month;
      // date3 is three months after the day given by DateInfo.dayOfMonth for the starting month.
      // It ends this loop, and searchData also stops reading at the first record whose sysDate is
      // past it.
      day = DateInfo.dayOfMonth(date);
      date3   = DateInfo.nextMonth(date+M.itoc(day),3);
      while( date3.substring(0,6).compareTo(date) >= 0 )
      {
        searchData(date+"01");
        date = DateInfo.nextMonth(date+"01",1);
      }
  }

  public void searchData(String date) throws Exception
  {
      // This is the two-digit year of the scanned month. If it matches the system year, the live
      // dsubmit file is opened; otherwise the file suffixed with that year is opened.
      year    = date.substring(2,4);
      if (year.compareTo(DateInfo.sysDate().substring(2,4)) == 0) year = "";
      dsub = CFile.opens("dsubmit"+year.trim()+"@cbranch");
      dsub.start(2);
      boolean e = dsub.equalGreat(date);
      while(e)
      {
        count++;
        if (dsub.get("sysDate").compareTo(date3) > 0) break;
        // Only premiumFlag '2' records are listed. Records with currentStatus 'P' and
        // originalStatus 'B' are left out, as are those with currentStatus 'B' and adjustStatus
        // 'C'.
        if (dsub.get("premiumFlag").charAt(0) == '2' &&
            !((dsub.get("currentStatus").charAt(0) == 'P' &&
              dsub.get("originalStatus").charAt(0) == 'B') ||
              (dsub.get("currentStatus").charAt(0) == 'B' &&
              dsub.get("adjustStatus").charAt(0) == 'C')))
        {
          switch (dsub.get("typeOfPolicy").charAt(0))
          {
            case 'I':
              fmast = CFile.opens("indmast@mstpolicy");
              freceipt = CFile.opens("irctrl@receipt");
              break;
            case 'O':
              fmast = CFile.opens("ordmast@mstpolicy");
              freceipt = CFile.opens("orctrl@receipt");
              break;
            case 'W':
              fmast = CFile.opens("whlmast@mstpolicy");
              freceipt = CFile.opens("wrctrl@receipt");
              break;
          }
          if (fmast.equal(dsub.get("tempPolicyNo")))
          {
            if (dsub.get("typeOfPolicy").charAt(0) == 'I')
              dueDate     = dsub.get("payPeriod");
            else
              dueDate   = Insure.dueDate(dsub.get("mode"),
                          fmast.get("effectiveDate"),dsub.get("payPeriod"));
            tlp         = PlanSpec.getPlan(dsub.get("planCode"));
            insureYear  = tlp.endowmentYear(fmast.get("insuredAge"));

            // A missing name or person record leaves the matching fields empty, so name can end up
            // as a single space.
            if (fname.equal(fmast.get("nameID")))
            {
              firstName = fname.get("firstName");
              lastName  = fname.get("lastName");
              personID  = fname.get("personID");
              if (fperson.equal(personID)) birthDate = fperson.get("birthDate");
              else birthDate = "";
            }else{ firstName = lastName = birthDate = "";}
            name        = firstName + " " + lastName;
            if (birthDate.trim().length() == 0) matureDate = "";
            else
              matureDate = Insure.matureDate(fmast.get("effectiveDate"),
                            insureYear, dsub.get("planCode"),birthDate);

            // The accounting date chooses which monthly ac file is searched, and a day of '30' is
            // replaced by the month's last date.
            accDate = AccDateInfo.checkAccDate(dsub.get("sysDate"));
            if (accDate.substring(6,8).equals("30"))
              accDate = AccDateInfo.lastDateOfMonth(accDate);
            docNo = "";
            // The submitNo prefix picks the lookup. '000' uses the acpay file with type 0. A
            // prefix outside the listed set uses the cbranch file with type 1. The listed prefixes
            // go through the receipt by rpNo to a fnapaybank file with type 2. If that file or
            // receipt is absent, findDocNo is skipped, no error line is written, and docNo stays
            // empty.
            if (dsub.get("submitNo").substring(0,3).compareTo("000") == 0)
            {
              if (CFile.isFileExist("ac"+accDate+"@acpay"))
              {
                ac = CFile.opens("ac"+accDate+"@acpay");
                findDocNo(ac, dsub.get("submitNo"),dsub.get("planCode"),
                dsub.get("tempPolicyNo"),dsub.get("typeOfPolicy"),dsub.get("sysDate"),dsub.get("rpNo"),false,0);
              }
            }else if (dsub.get("submitNo").substring(0,3).compareTo("002") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("003") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("004") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("005") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("006") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("008") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("009") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("931") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("932") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("933") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("934") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("935") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("936") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("937") != 0 &&
                      dsub.get("submitNo").substring(0,3).compareTo("938") != 0 )
            {
              if (CFile.isFileExist("ac"+accDate+"@cbranch"))
              {
                ac = CFile.opens("ac"+accDate+"@cbranch");
                findDocNo(ac, dsub.get("submitNo"),dsub.get("planCode"),
                dsub.get("tempPolicyNo"),dsub.get("typeOfPolicy"),dsub.get("sysDate"),dsub.get("rpNo"),false,1);
              }
            }else if (freceipt.equal(dsub.get("rpNo")))
            {
              // yymm is taken from the receipt's printedDate (two-digit year plus month) and names
              // the fac file that is searched by rpNo.
              yymm = freceipt.get("printedDate").substring(2,4)+freceipt.get("printedDate").substring(4,6);
              if (!M.itis(yymm,'0'))
              {
                if (CFile.isFileExist("fac"+yymm+"@fnapaybank"))
                {
                  fac = CFile.opens("fac"+yymm+"@fnapaybank");
                  findDocNo(fac, dsub.get("submitNo"),dsub.get("planCode"),
                  dsub.get("tempPolicyNo"),dsub.get("typeOfPolicy"),dsub.get("sysDate"),dsub.get("rpNo"),false,2);
                }
              }
            }
            payDate                 = dsub.get("sysDate");
            payPeriod   = dsub.get("payPeriod");
            policyNo    = dsub.get("tempPolicyNo");
            planCode    = dsub.get("planCode");
            eff         = fmast.get("effectiveDate");
            premium     = dsub.get("premium");
            saleBenefit = dsub.get("saleBenefit");
          }else{
            // When the master has no such policy, dueDate and payDate carry submitNo and
            // tempPolicyNo so the line still identifies the record, and every other column is '-'.
            dueDate   = dsub.get("submitNo");
            payDate   = dsub.get("tempPolicyNo");
            payPeriod = "-";
            policyNo  = "-";
            planCode  = "-";
            eff       = "-";
            premium   = "-";
            saleBenefit = "-";
            matureDate= "-";
            docNo     = "-";
            name      = "-";
          }
          // Type letters other than I, O and W produce no listing line.
          if (dsub.get("typeOfPolicy").charAt(0) == 'I')
          {
              foutputI.write((dueDate+" : "+payPeriod+" : "+policyNo+" : "+planCode+" : "+
              eff+" : "+matureDate+" : "+name+" : "+premium+" : "+saleBenefit+" : "+payDate+" : "+docNo+":\n").getBytes("TIS-620"));
          }else if (dsub.get("typeOfPolicy").charAt(0) == 'O'){
            if (PlanType.isPAPlan(dsub.get("planCode")))
              foutputPA.write((dueDate+" : "+payPeriod+" : "+policyNo+" : "+planCode+" : "+
              eff+" : "+matureDate+" : "+name+" : "+premium+" : "+saleBenefit+" : "+payDate+" : "+docNo+":\n").getBytes("TIS-620"));
            else
              foutputO.write((dueDate+" : "+payPeriod+" : "+policyNo+" : "+planCode+" : "+
              eff+" : "+matureDate+" : "+name+" : "+premium+" : "+saleBenefit+" : "+payDate+" : "+docNo+":\n").getBytes("TIS-620"));
          }else if (dsub.get("typeOfPolicy").charAt(0) == 'W'){
              foutputW.write((dueDate+" : "+payPeriod+" : "+policyNo+" : "+planCode+" : "+
              eff+" : "+matureDate+" : "+name+" : "+premium+" : "+saleBenefit+" : "+payDate+" : "+docNo+":\n").getBytes("TIS-620"));
          }
        }
        e = dsub.next();
      }
  }

  /**
   * Finds the document number for one submit record in file f. Type 1 scans by submitNo, type 0
   * uses a branch, payDate and account-type key, and type 2 does an exact rpNo lookup. The result
   * is placed only in docNo. flag begins as the caller's value (always false in the calls shown),
   * and if it is still false at the end, submitNo and policyNo are logged to the error file for
   * the group.
   */
  public void findDocNo(Mrecord f, String submitNo, String planCode, String policyNo, String typeOfPolicy,String sysDate,String rpNo, boolean flag, int type) throws Exception
  {
      if (type == 1)
      {
          f.start(3);
          boolean e = f.equalGreat(submitNo);
          while (e && f.get("submitNo").compareTo(submitNo) == 0 &&
              f.get("submitNo").compareTo(submitNo) == 0)
          {
              if (f.get("policyNo").compareTo(policyNo) == 0)
              {
                  if (f.get("typeOfPolicy").charAt(0) == 'I')
                  {
                      if (f.get("acType").compareTo("418") == 0)
                      {
                          docNo = f.get("docNo");
                          flag = true;
                          break;
                      }
                  }else if (f.get("typeOfPolicy").charAt(0) == 'O')
                  {
                      if (f.get("acType").compareTo("419") == 0 && !PlanType.isPAPlan(planCode))
                      {
                          docNo = f.get("docNo");
                          flag = true;
                          break;
                      } else if (f.get("acType").compareTo("422") == 0 && PlanType.isPAPlan(planCode))
                      {
                          docNo = f.get("docNo");
                          flag = true;
                          break;
                      }
                  }else if (f.get("typeOfPolicy").charAt(0) == 'W')
                  {
                      if (f.get("acType").compareTo("420") == 0)
                      {
                          docNo = f.get("docNo");
                          flag = true;
                          break;
                      }
                  }
              }
              e = f.next();
          }
      }else if (type == 0)
      {
          // X, Z and Y are keyed like I, O and W. For example, an O record on a PA plan gets the
          // key '000'+sysDate+'422'.
          if (typeOfPolicy.charAt(0) == 'I' || typeOfPolicy.charAt(0) == 'X')
              key = "000"+sysDate+"418";
          else if (typeOfPolicy.charAt(0) == 'O' || typeOfPolicy.charAt(0) == 'Z')
          {
              if (PlanType.isPAPlan(planCode))
                  key = "000"+sysDate+"422";
              else key = "000"+sysDate+"419";
          }else if (typeOfPolicy.charAt(0) == 'W' || typeOfPolicy.charAt(0) == 'Y')
              key = "000"+sysDate+"420";
          f.start(1);
          boolean e = f.equalGreat(key);
          // Reading continues while branch, payDate, acType and policyNo joined together compare
          // equal to key. Each row is then matched on policyNo and account type, as in type 1.
          while (e && (f.get("branch") + f.get("payDate") + f.get("acType") +
                 f.get("policyNo")).compareTo(key) == 0)
          {
              if (f.get("policyNo").compareTo(policyNo) == 0)
              {
                  if (f.get("typeOfPolicy").charAt(0) == 'I')
                  {
                      if (f.get("acType").compareTo("418") == 0)
                      {
                          docNo = f.get("docNo");
                          flag = true;
                          break;
                      }
                  }else if (f.get("typeOfPolicy").charAt(0) == 'O')
                  {
                      if (f.get("acType").compareTo("419") == 0 && !PlanType.isPAPlan(planCode))
                      {
                          docNo = f.get("docNo");
                          flag = true;
                          break;
                      } else if (f.get("acType").compareTo("422") == 0 && PlanType.isPAPlan(planCode))
                      {
                          docNo = f.get("docNo");
                          flag = true;
                          break;
                      }
                  }else if (f.get("typeOfPolicy").charAt(0) == 'W')
                  {
                      if (f.get("acType").compareTo("420") == 0)
                      {
                          docNo = f.get("docNo");
                          flag = true;
                          break;
                      }
                  }
              }
              e = f.next();
          }
      }else if (type == 2)
      {
          f.start(3);
          if (f.equal(rpNo))
          {
              docNo = f.get("docNo");
              flag = true;
          }
      }
      if (flag == false)
      {
        if (typeOfPolicy.charAt(0) == 'I')
            ferrorI.write((submitNo+" : "+policyNo+" :\n").getBytes("TIS-620"));
        if (typeOfPolicy.charAt(0) == 'O'){
            if (PlanType.isPAPlan(planCode))
            ferrorPA.write((submitNo+" : "+policyNo+" :\n").getBytes("TIS-620"));
            else
            ferrorO.write((submitNo+" : "+policyNo+" :\n").getBytes("TIS-620"));
        }
        if (typeOfPolicy.charAt(0) == 'W')
            ferrorW.write((submitNo+" : "+policyNo+" :\n").getBytes("TIS-620"));
      }
  }

  /**
   * The run date comes from arg[0]. A missing argument or any other failure is caught, and only
   * its message is printed.
   */
  public static void main(String[] arg)
  {
      try
      {
          new RteRenewal(arg[0]);
      }catch(Exception e){System.out.println("error = "+e.getMessage());}
  }
}
