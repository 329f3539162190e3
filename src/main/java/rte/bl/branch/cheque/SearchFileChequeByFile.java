/*
 * Builds a branch cheque report by copying cheque records and their related submission lines into
 * a keyed temporary file. The file is then handed to the report service, and a status row is
 * recorded. makeReport creates the temp file through startSearch, which picks one of two cheque
 * scans. Either scan fills one temp row per matching submission line, using clearing,
 * cheque-change, master, loan and employee lookups. The open files, temp and chequeDetail are
 * instance state shared by every method, so one instance serves one report at a time.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Raddress;
import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;

public class SearchFileChequeByFile
  implements InterfaceRpt
{
  /**
   * Cheque file, opened once in the constructor and repositioned by each search; searchByChequeNo
   * switches it to index 4, and that choice stays on this object.
   */
  Mrecord cheque;
  /**
   * Submission lines, read in runs that share the cheque's submitNo.
   */
  Mrecord dsubmit;
  /**
   * Clearing records, looked up by paymentID plus policy number to fill the paid part amount.
   */
  Mrecord clear;
  /**
   * Cheque-change records, read by checkChequeChange to fill the o-prefixed replacement fields.
   */
  Mrecord chCheque;
  /**
   * Report rows; null until startSearch builds it, and closed by makeReport.
   */
  TempMasicFile temp;
  /**
   * Passed to PublicRte.setRemote and to every employee lookup; nothing here changes it from
   * false.
   */
  boolean remote = false;

  /**
   * Opens all four data files, so a failure to open any of them fails construction before a report
   * starts.
   */
  public SearchFileChequeByFile()
    throws Exception
  {
    this.cheque = CFile.opens("cheque@cbranch");
    this.dsubmit = CFile.opens("dsubmit@cbranch");
    this.clear = CFile.opens("clearcheque@cbranch");
    this.chCheque = CFile.opens("chequechange@cbranch");
  }

  /**
   * Needs at least eight arguments, read by position: 1 is the service name for the status row, 2
   * is the output file name, and 3 to 7 are passed to startSearch in order.
   */
  public void makeReport(String[] arg) throws Exception
  {
    System.out.println("args === " + arg.length);

    // Element 0 is read into offset, but offset is not used again.
    String offset = arg[0];

    String appesrv = arg[1];
    System.out.println("appesrv = " + appesrv);

    String filename = arg[2];
    System.out.println("filename = " + filename);

    try {
    startSearch(arg[3], arg[4], arg[5], 
      arg[6], arg[7]);

    // startSearch builds temp, so it must run before the copy. temp is closed after the report
    // status is written, or when any step fails.
    System.out.println("End startSearch process!  " + this.temp.fileSize());
    RteRpt.recToTemp(this.temp, filename);
    System.out.println("write temp --> complete");

    RteRpt.insertReportStatus(appesrv, filename, 1);
    System.out.println("write status report --> complete");
    } finally {
      // The null check covers a failure inside startSearch before temp is assigned.
      if (this.temp != null)
        this.temp.close();
    }
  }

  /**
   * statusFlag is compared with the literal "true". An accountNo of sixteen '0' characters selects
   * the cheque-number scan; any other value selects the bank and account scan.
   */
  public void startSearch(String bankCode, String accountNo, String chequeNo, String statusFlag, String branchName) throws Exception {
    // Field names pair by position with the widths below, 33 of each, so both arrays must change
    // together.
    String[] name = { "bankCode", "accountNo", "chequeNo", "payerFlag", "payerFirstName", "submitNo", "status", "citizenID", "policyNo", "payPeriod", "premium", "chequeDate", "statusDate", "branchName", "address", "ownerSalesID", "payDate", "policyType", "name", "partPremium", "chequeAmount", "mprint", "remark", "obankCode", "oaccountNo", "ochequeNo", "obranchName", "ochequeDate", "ouserID", "paymentID", "rcpNo", "userID", "userName" };

    // Widths in characters. For example name holds 50, address 150 and remark 200, so longer
    // values must fit these widths.
    int[] size = { 3, 16, 7, 1, 50, 12, 1, 13, 15, 6, 9, 8, 8, 30, 150, 10, 8, 1, 50, 30, 12, 1, 200, 3, 16, 7, 30, 8, 7, 12, 12, 7, 80 };

    this.temp = new TempMasicFile("rptbranch", name, size);
    // Two keys are declared, bank plus account and cheque number, so the report file can be read
    // in either order.
    this.temp.keyField(true, false, new String[] { "bankCode", "accountNo" });
    this.temp.keyField(true, false, new String[] { "chequeNo" });
    this.temp.buildTemp();

    System.out.println("can buildTemp !!!");

    // Sets the remote mode for the PublicRte service calls made later in the search.
    PublicRte.setRemote(this.remote);

    System.out.println("----bankCode---" + bankCode + "++++++accountCode+++++" + accountNo);

    // Example: accountNo "0000000000000000" with chequeNo "1234567" lists that cheque number
    // within branchName, whatever its bank or account.
    if (accountNo.equals(M.clears('0', 16)))
      searchByChequeNo(chequeNo, statusFlag, bankCode, branchName);
    else
      searchByBankOrAll(bankCode, accountNo, chequeNo, statusFlag, branchName);
  }

  /**
   * Holds the most recent original-cheque text fetched for a 'Q' payment, and is shared by both
   * scans.
   */
  String chequeDetail = "";

  /**
   * Walks the cheque file forward from the given bank, account and cheque key. For each cheque it
   * writes a loan row, a placeholder row, or one row per submission line with a non-zero
   * paymentID. A cheque that matches none of these cases adds no row.
   */
  public void searchByBankOrAll(String bankCode, String accountNo, String chequeNo, String statusFlag, String branchName)
    throws Exception
  {
    System.out.println("--------------SearchByBank------------");
    int count = 0;
    // equalGreat positions at the first key not below the concatenation, so chequeNo may be all
    // zeros and still start at the account's first cheque.
    boolean check = this.cheque.equalGreat(bankCode + accountNo + chequeNo);
    String bName = "";
    boolean checkScMaster;
    while (check) {
      // "XY".indexOf matches a status of X or Y, and also an empty string. Such cheques are
      // skipped before the range test, so skipping alone never ends the loop.
      if (statusFlag.equals("true")) {
        System.out.println("+++++++++++Status++++++++  " + this.cheque.get("status"));

        System.out.println("--------------------------- " + "XY".indexOf(this.cheque.get("status")));
        if ("XY".indexOf(this.cheque.get("status")) >= 0) {
          check = this.cheque.next();
          continue;
        }
      }

      // Stops at the first cheque of another bank or account. When chequeNo is all '0' the whole
      // account is listed; otherwise only that one cheque is. Example: chequeNo "0000000" lists
      // every cheque of account 1234567890123456.
      if ((!bankCode.equals(this.cheque.get("bankCode").trim())) || (!accountNo.equals(this.cheque.get("accountNo").trim())) || (
        (!M.itis(chequeNo, '0')) && (!chequeNo.equals(this.cheque.get("chequeNo").trim()))))
        break;
      System.out.println("--------" + bankCode);
      System.out.println("--------" + accountNo);
      System.out.println("--------" + chequeNo);

      System.out.println("----  >>>>> cheque = " + bankCode + accountNo + chequeNo);

      System.out.println("----  >>>>> cheque = " + this.cheque.get("bankCode") + " " + this.cheque.get("accountNo") + " " + this.cheque.get("chequeNo"));

      this.temp.set("bankCode", this.cheque.get("bankCode"));
      this.temp.set("accountNo", this.cheque.get("accountNo"));
      this.temp.set("chequeNo", this.cheque.get("chequeNo"));
      this.temp.set("payerFlag", this.cheque.get("payerFlag"));
      this.temp.set("payerFirstName", this.cheque.get("payerFirstName"));

      this.temp.set("submitNo", this.cheque.get("submitNo"));
      this.temp.set("paymentID", this.cheque.get("paymentID"));
      // A receipt number defaults to twelve zeros; only the loan branch replaces it with the
      // service's value.
      this.temp.set("rcpNo", "000000000000");

      // Payer flag 1 takes the amount from RteChequeGet using the 26-character bank, account and
      // cheque key. Any other flag copies the cheque's own amount.
      if (M.cmps(this.cheque.get("payerFlag").trim(), "1") == 0)
      {
        this.temp.set("chequeAmount", RteChequeGet.getAmountNetSalesCheque(this.cheque.get("bankCode") + this.cheque.get("accountNo") + this.cheque.get("chequeNo")));
      }
      else this.temp.set("chequeAmount", this.cheque.get("amount"));
      // Print marks D and E are both reported as D; other marks are copied trimmed.
      if ((this.cheque.get("mprint").equals("D")) || (this.cheque.get("mprint").equals("E")))
        this.temp.set("mprint", "D");
      else
        this.temp.set("mprint", this.cheque.get("mprint").trim());

      this.temp.set("status", this.cheque.get("status").trim());

      this.temp.set("citizenID", this.cheque.get("citizenID"));
      this.temp.set("chequeDate", this.cheque.get("chequeDate"));
      this.temp.set("statusDate", this.cheque.get("statusDate"));
      this.temp.set("branchName", this.cheque.get("branchName"));

      checkScMaster = false;

      // Loan cheques carry a submitNo shorter than 12 characters and a paymentID starting with LT
      // or LE. They bypass the submission file, so checkScMaster stays false and the submission
      // loop below does not run for them.
      if ((this.cheque.get("submitNo").trim().length() < 12) && (
        ("LT".compareTo(this.cheque.get("paymentID").substring(0, 2)) == 0) || 
        ("LE".compareTo(this.cheque.get("paymentID").substring(0, 2)) == 0)))
      {
        String policyNo = this.cheque.get("submitNo").trim();

        // The returned seven strings are read by position: 0 receipt, 1 premium, 2 status code, 3
        // pay date, 4 product code, 5 user ID and 6 user name.
        String[] loanData = getLoanDetail(this.cheque.get("submitNo").trim(), this.cheque.get("submitSysDate"), this.cheque.get("paymentID").substring(0, 2));

        // The reported policy number is the submitNo without its first two characters, matching
        // what getLoanDetail sends to the loan service.
        this.temp.set("policyNo", this.cheque.get("submitNo").trim().substring(2));
        this.temp.set("payPeriod", "0000");
        this.temp.set("premium", loanData[1]);
        this.temp.set("ownerSalesID", "0000000000");
        this.temp.set("payDate", loanData[3]);
        this.temp.set("address", "xxxxxxxx");
        this.temp.set("policyType", loanData[4].trim());

        this.temp.set("partPremium", "");

        System.out.println(" ------------------------- BEFORE NAME ------------ ");

        String insuredName = getInsuredName(this.cheque.get("submitNo").trim(), loanData[4].trim());
        this.temp.set("name", insuredName);

        this.temp.set("paymentID", this.cheque.get("paymentID"));
        this.temp.set("rcpNo", loanData[0].trim());
        this.temp.set("userID", loanData[5].trim());
        this.temp.set("userName", loanData[6].trim());

        // Only the first character of the status code is used. An empty code gets a fixed text
        // instead of a service status text.
        if (loanData[2].trim().length() != 0) {
          String strReturn = getSRVStatus(this.cheque.get("paymentID").substring(0, 2), loanData[2].charAt(0));

          this.temp.set("partPremium", strReturn.trim());
        }
        else {
          this.temp.set("partPremium", M.stou("\u00e4\u00c1\u00e8\u00e1\u00a8\u00e9\u00a7\u00ca\u00b6\u00d2\u00b9\u00d0"));
        }
        this.temp.set("obankCode", "");
        this.temp.set("oaccountNo", "");
        this.temp.set("ochequeNo", "");
        this.temp.set("ochequeDate", "");
        this.temp.set("obranchName", "");
        this.temp.set("remark", "");
        this.temp.insert();
      }
      else {
        // Positions the submission file at the cheque's submitNo; the loop below reads it only
        // while the numbers stay equal.
        checkScMaster = this.dsubmit.equalGreat(this.cheque.get("submitNo"));

        // A 12-character submitNo with no submission lines still yields one row, with zeros and
        // blanks in every submission field.
        if ((!checkScMaster) && (!this.dsubmit.get("submitNo").equals(this.cheque.get("submitNo"))) && (this.cheque.get("submitNo").trim().length() == 12))
        {
          this.temp.set("policyNo", "00000000");
          this.temp.set("submitNo", "");
          this.temp.set("payPeriod", "0000");
          this.temp.set("premium", "0");
          this.temp.set("ownerSalesID", "0000000000");
          this.temp.set("payDate", "00000000");
          this.temp.set("address", "xxxxxxxx");
          this.temp.set("policyType", "");
          this.temp.set("name", "");

          this.temp.set("partPremium", "");

          this.temp.set("paymentID", "000000000000");
          this.temp.set("rcpNo", "000000000000");
          this.temp.set("userID", "0000000");
          this.temp.set("userName", "");
          this.temp.set("obankCode", "");
          this.temp.set("oaccountNo", "");
          this.temp.set("ochequeNo", "");
          this.temp.set("ochequeDate", "");
          this.temp.set("obranchName", "");
          this.temp.set("remark", "");
          this.temp.insert();
          System.out.println("===========NoDsubmit===============");
        }
      }

      System.out.println("-----C-----" + checkScMaster + " " + this.cheque.get("submitNo"));

      // Runs over consecutive submission lines with the same submitNo. Each line must either
      // advance the cursor or end the loop, or it would not terminate.
      while ((checkScMaster) && (this.dsubmit.get("submitNo").equals(this.cheque.get("submitNo"))))
      {
        System.out.println("--------Ch---------" + checkScMaster);
        System.out.println("---------Ch payment-----" + this.dsubmit.get("paymentID"));
        System.out.println("-+-" + M.itis(this.dsubmit.get("paymentID"), '0'));
        // A paymentID of all '0' marks a line that is skipped without producing a row.
        if (M.itis(this.dsubmit.get("paymentID"), '0')) {
          checkScMaster = this.dsubmit.next();
        }
        else
        {
          String policyNo = "";
          System.out.println("-----PayStatus----");
          // Pay status N takes the temporary policy number; any other status uses the reference.
          if (this.dsubmit.get("payStatus").equals("N"))
            policyNo = this.dsubmit.get("tempPolicyNo").trim();
          else {
            policyNo = this.dsubmit.get("reference").trim();
          }
          System.out.println("--------Policy-----" + policyNo);
          System.out.println("--------ch Submit" + this.cheque.get("submitNo"));

          this.temp.set("policyNo", policyNo);
          this.temp.set("submitNo", this.cheque.get("submitNo"));

          String partAmount = "";
          bName = "";
          // The clearing key joins the cheque's paymentID with the policy number chosen above.
          String key = this.cheque.get("paymentID") + policyNo;
          System.out.println(" key0 = " + key);

          // Picks one of three fixed benefit texts: for type X or Y, for a blank type, or for any
          // other type.
          if ((this.dsubmit.get("benefitType").equals("X")) || (this.dsubmit.get("benefitType").equals("Y")))
          {
            bName = M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00e0\u00aa\u00e7\u00a4");
          } else if (this.dsubmit.get("benefitType").trim().length() == 0)
          {
            bName = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec");
          } else {
            bName = M.stou("\u00c3\u00cd\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec");
          }
          // A clearing record counts only when its pay period equals the submission line's. Then
          // its edited amount replaces the benefit text.
          if ((this.clear.equal(key)) && (this.dsubmit.get("payPeriod").compareTo(this.clear.get("payperiod")) == 0))
          {
            partAmount = M.edits(this.clear.get("amount"));
            bName = "";
          }
          else
          {
            partAmount = M.stou("");

          }

          System.out.println(" ------------------------- >>>>%%% " + partAmount.trim() + " " + bName.trim());

          // Example: a clearing match gives "<amount> " with a trailing space. No match gives a
          // leading space before the benefit text.
          this.temp.set("partPremium", partAmount.trim() + " " + bName.trim());

          // A non-numeric policy number skips the master lookup and reports the reference as the
          // name.
          if (!M.numeric(policyNo)) {
            this.temp.set("address", "xxxxxxxx");

            this.temp.set("name", this.dsubmit.get("reference").trim());
          }
          else {
            // The master service is asked by policy type and policy number. Status 0 means its
            // value is a Vector; any other status means the value is printed as a String.
            Result up = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[] { this.dsubmit.get("typeOfPolicy"), policyNo });

            System.out.println("------Result ------- " + up.status());
            if (up.status() != 0) {
              this.temp.set("address", "xxxxxxxx");

              this.temp.set("name", "");

              System.out.println((String)up.value());
            }
            else {
              Vector mstVec = (Vector)up.value();

              Record raddress = new Raddress().copy();

              System.out.println("++++++++++++ Check Err +++++++++++++++++++" + mstVec.size());

              // Element 2 holds the raw address record and element 1 the raw name record. Each is
              // loaded into a fresh layout copy before its fields are read.
              if (mstVec.size() > 1) {
                raddress.putBytes((byte[])mstVec.elementAt(2));
                String sAddr[] = AddressFnc.format2LineAddress(raddress.get("address"), raddress.get("tumbon"), raddress.get("zipCode"));
                this.temp.set("address", sAddr[0].trim() + " " + sAddr[1].trim());

                Record rname = new Rname().copy();
                rname.putBytes((byte[])mstVec.elementAt(1));
                this.temp.set("name", Prename.getAbb(rname.get("preName").trim()) + rname.get("firstName").trim() + " " + rname.get("lastName").trim());
              }
            }
          }

          // These values come from the submission line and overwrite earlier settings. For
          // example, policyNo becomes tempPolicyNo even when the clearing key and master lookup
          // used the reference.
          this.temp.set("payPeriod", this.dsubmit.get("payPeriod"));
          this.temp.set("premium", this.dsubmit.get("premium"));
          this.temp.set("ownerSalesID", this.dsubmit.get("ownerSalesID"));
          this.temp.set("payDate", this.dsubmit.get("payDate"));
          this.temp.set("policyType", this.dsubmit.get("typeOfPolicy"));

          this.temp.set("submitNo", this.dsubmit.get("submitNo"));
          this.temp.set("paymentID", this.dsubmit.get("paymentID"));
          this.temp.set("policyNo", this.dsubmit.get("tempPolicyNo"));
          this.temp.set("rcpNo", "000000000000");

          this.temp.set("userID", this.dsubmit.get("userID").trim());
          String nameUser = getEmployeeName(this.dsubmit.get("userID").trim());
          this.temp.set("userName", nameUser);

          // When a change record is found, checkChequeChange has already filled the replacement
          // fields in temp; otherwise they are blanked here.
          if (!checkChequeChange(false, this.cheque.get("bankCode"), this.cheque.get("accountNo"), this.cheque.get("chequeNo"), branchName))
          {
            this.temp.set("obankCode", "");
            this.temp.set("oaccountNo", "");
            this.temp.set("ochequeNo", "");
            this.temp.set("ochequeDate", "");
            this.temp.set("obranchName", "");
            this.temp.set("remark", "");
          }
          this.temp.insert();
          // For a paymentID containing Q, the inserted row is then updated with policyNo 99 and
          // the original cheque text in the address field.
          if (this.cheque.get("paymentID").trim().indexOf("Q") >= 0) {
            this.chequeDetail = RteChequeGet.getOriginalCheque(this.cheque.get("bankCode") + this.cheque.get("accountNo") + this.cheque.get("chequeNo"), this.cheque.get("paymentID"));

            System.out.println("chequeDetail  " + this.chequeDetail);

            this.temp.set("policyNo", "99");
            this.temp.set("address", this.chequeDetail);

            this.temp.update();
          }
          checkScMaster = this.dsubmit.next();
        }
      }
      count++;

      System.out.println(" ---- >>>> submitNo = " + this.temp.get("submitNo").trim());
      System.out.println(" ---- >>>> policyNo = " + this.temp.get("policyNo").trim());

      System.out.println("-----------TempFile Size-------------" + this.temp.fileSize());
      check = this.cheque.next();
    }
  }

  /**
   * Reads cheques of one number within one branch through index 4, so bank and account are not
   * constrained. Each passing cheque gets the same loan, placeholder or per-line rows as in the
   * bank scan.
   */
  public void searchByChequeNo(String chequeNo, String statusFlag, String bankCode, String branchName)
    throws Exception
  {
    System.out.println("--------------SearchByChequeNo------------");
    boolean dsCheck = false;
    String bName = "";
    // Index 4 is keyed by cheque number then branch, which the start key and loop test below rely
    // on.
    this.cheque.start(4);
    boolean check = this.cheque.equalGreat(chequeNo + branchName);

    // M.cmps compares the given values against the record fields, so the loop ends at the first
    // cheque of another number or branch.
    while ((check) && (M.cmps(chequeNo, this.cheque.get("chequeNo")) == 0) && (M.cmps(branchName, this.cheque.get("branch")) == 0))
    {
      System.out.println("-----------ChequeNo----------------" + this.cheque.get("chequeNo"));

      if (this.cheque.get("chequeNo").equals(chequeNo))
      {
        System.out.println("---------------check" + statusFlag);
        // With statusFlag "true", statuses X and Y are left out. Unlike the bank scan, skipped
        // cheques still go through the number and branch test.
        if ((!statusFlag.equals("true")) || ("XY".indexOf(this.cheque.get("status")) < 0))
        {
          System.out.println("-------before add temp");
          this.temp.set("bankCode", this.cheque.get("bankCode"));
          this.temp.set("accountNo", this.cheque.get("accountNo"));
          this.temp.set("chequeNo", this.cheque.get("chequeNo"));
          this.temp.set("payerFlag", this.cheque.get("payerFlag"));
          this.temp.set("payerFirstName", this.cheque.get("payerFirstName"));
          this.temp.set("submitNo", this.cheque.get("submitNo"));
          this.temp.set("citizenID", this.cheque.get("citizenID"));
          this.temp.set("chequeDate", this.cheque.get("chequeDate"));
          this.temp.set("statusDate", this.cheque.get("statusDate"));

          this.temp.set("branchName", this.cheque.get("branchName"));

          this.temp.set("paymentID", this.cheque.get("paymentID"));
          this.temp.set("rcpNo", "000000000000");

          if (M.cmps(this.cheque.get("payerFlag").trim(), "1") == 0)
          {
            this.temp.set("chequeAmount", RteChequeGet.getAmountNetSalesCheque(this.cheque.get("bankCode") + this.cheque.get("accountNo") + this.cheque.get("chequeNo")));
          }
          else this.temp.set("chequeAmount", this.cheque.get("amount"));
          if ((this.cheque.get("mprint").equals("D")) || (this.cheque.get("mprint").equals("E")))
            this.temp.set("mprint", "D");
          else {
            this.temp.set("mprint", this.cheque.get("mprint").trim());
          }

          this.temp.set("status", this.cheque.get("status").trim());

          // Positioned before the loan test, so a loan cheque whose submitNo also starts a run of
          // submission lines gets those per-line rows in addition to its loan row.
          dsCheck = this.dsubmit.equalGreat(this.cheque.get("submitNo"));
          System.out.println("---------Check SubmitNo---------" + ((!dsCheck) && (!this.dsubmit.get("submitNo").equals(this.cheque.get("submitNo")))));

          System.out.println("---------Check paymentID -------" + this.cheque.get("paymentID"));
          // Same loan test as the bank scan. Here ouserID is also cleared on the loan row.
          if ((this.cheque.get("submitNo").trim().length() < 12) && (
            ("LT".compareTo(this.cheque.get("paymentID").substring(0, 2)) == 0) || 
            ("LE".compareTo(this.cheque.get("paymentID").substring(0, 2)) == 0)))
          {
            String policyNo = this.cheque.get("submitNo").trim().substring(2);

            System.out.println(" policyNo : " + policyNo);

            String[] loanData = getLoanDetail(this.cheque.get("submitNo").trim(), this.cheque.get("submitSysDate"), this.cheque.get("paymentID").substring(0, 2));

            this.temp.set("payPeriod", "0000");
            this.temp.set("policyNo", this.cheque.get("submitNo").trim().substring(2));
            this.temp.set("premium", loanData[1]);
            this.temp.set("ownerSalesID", "0000000000");
            this.temp.set("payDate", loanData[3]);
            this.temp.set("address", "xxxxxxxx");
            this.temp.set("policyType", loanData[4].trim());
            this.temp.set("partPremium", "");

            String insuredName = getInsuredName(this.cheque.get("submitNo").trim(), loanData[4].trim());
            this.temp.set("name", insuredName);

            this.temp.set("paymentID", this.cheque.get("paymentID"));
            this.temp.set("rcpNo", loanData[0].trim());
            this.temp.set("userID", loanData[5].trim());
            this.temp.set("userName", loanData[6].trim());

            if (loanData[2].trim().length() != 0) {
              String strReturn = getSRVStatus(this.cheque.get("paymentID").substring(0, 2), loanData[2].charAt(0));
              this.temp.set("partPremium", strReturn.trim());
            }
            else {
              this.temp.set("partPremium", M.stou("\u00e4\u00c1\u00e8\u00e1\u00a8\u00e9\u00a7\u00ca\u00b6\u00d2\u00b9\u00d0"));
            }

            this.temp.set("obankCode", "");
            this.temp.set("oaccountNo", "");
            this.temp.set("ochequeNo", "");
            this.temp.set("ochequeDate", "");
            this.temp.set("obranchName", "");
            this.temp.set("ouserID", "");
            this.temp.set("remark", "");
            this.temp.insert();
          }
          else if ((!dsCheck) && (!this.dsubmit.get("submitNo").equals(this.cheque.get("submitNo"))) && (this.cheque.get("submitNo").trim().length() == 12))
          {
            // The placeholder row here sets submitNo to twelve zeros and keeps the cheque's
            // paymentID and receipt default.
            System.out.println("-------------temp");
            this.temp.set("policyNo", "00000000");
            this.temp.set("payPeriod", "0000");
            this.temp.set("premium", "0");
            this.temp.set("ownerSalesID", "0000000000");
            this.temp.set("payDate", "00000000");
            this.temp.set("address", "xxxxxxxx");
            this.temp.set("policyType", "");
            this.temp.set("partPremium", "");
            this.temp.set("name", "");

            this.temp.set("submitNo", "000000000000");
            this.temp.set("userID", "0000000");
            this.temp.set("userName", "");
            this.temp.set("obankCode", "");
            this.temp.set("oaccountNo", "");
            this.temp.set("ochequeNo", "");
            this.temp.set("ochequeDate", "");
            this.temp.set("obranchName", "");
            this.temp.set("ouserID", "");
            this.temp.set("remark", "");
            this.temp.insert();
          }

          // Same per-line loop as the bank scan, but every line goes to the master service,
          // whether or not its policy number is numeric.
          while ((dsCheck) && (this.dsubmit.get("submitNo").equals(this.cheque.get("submitNo"))))
          {
            System.out.println("  *****************& ");
            if (M.itis(this.dsubmit.get("paymentID"), '0'))
            {
              dsCheck = this.dsubmit.next();
            }
            else {
              String policyNo = "";
              if (this.dsubmit.get("payStatus").equals("N"))
                policyNo = this.dsubmit.get("tempPolicyNo").trim();
              else {
                policyNo = this.dsubmit.get("reference").trim();
              }
              this.temp.set("policyNo", policyNo);

              this.temp.set("submitNo", this.cheque.get("submitNo"));
              String partAmount = "";
              bName = "";

              String key = this.cheque.get("paymentID") + policyNo;
              System.out.println(" key0 = " + key);

              if ((this.dsubmit.get("benefitType").equals("X")) || (this.dsubmit.get("benefitType").equals("Y")))
              {
                bName = M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00e0\u00aa\u00e7\u00a4");
              } else if (this.dsubmit.get("benefitType").trim().length() == 0)
              {
                bName = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec");
              } else {
                bName = M.stou("\u00c3\u00cd\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec");
              }
              if ((this.clear.equal(key)) && (this.dsubmit.get("payPeriod").compareTo(this.clear.get("payperiod")) == 0))
              {
                partAmount = M.edits(this.clear.get("amount"));
                bName = "";
              }
              else
              {
                partAmount = M.stou("");

              }System.out.println(" ------------------------- >>>>%%% " + partAmount.trim() + " " + bName.trim());

              this.temp.set("partPremium", partAmount.trim() + " " + bName.trim());

              // Master lookup by the line's policy type and the chosen policy number.
              Result up = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[] { this.dsubmit.get("typeOfPolicy"), policyNo });

              System.out.println("=====Result====" + up.status());
              if (up.status() != 0) {
                this.temp.set("address", "xxxxxxxx");

                this.temp.set("name", "");

                System.out.println((String)up.value());
              }
              else {
                Vector mstVec = (Vector)up.value();

                // A master result without the name and address leaves the placeholder address and
                // an empty name.
                if (mstVec.size() < 2) {
                  this.temp.set("address", "xxxxxxxx");

                  this.temp.set("name", "");
                } else {
                  System.out.println("-------------------Record" + mstVec.size());
                  Record raddress = new Raddress().copy();

                  raddress.putBytes((byte[])mstVec.elementAt(2));
                  System.out.println("-------------------bra bra");
                  String sAddr[] = AddressFnc.format2LineAddress(raddress.get("address"), raddress.get("tumbon"), raddress.get("zipCode"));

                  System.out.println("-------------------Record");

                  this.temp.set("address", sAddr[0].trim() + " " + sAddr[1].trim());

                  Record rname = new Rname().copy();
                  rname.putBytes((byte[])mstVec.elementAt(1));
                  this.temp.set("name", Prename.getAbb(rname.get("preName").trim()) + rname.get("firstName").trim() + " " + rname.get("lastName").trim());
                }

                System.out.println("-------------------Record");
              }

              System.out.println("-------------------Record");
              this.temp.set("payPeriod", this.dsubmit.get("payPeriod"));
              this.temp.set("premium", this.dsubmit.get("premium"));
              this.temp.set("payDate", this.dsubmit.get("payDate"));
              this.temp.set("policyType", this.dsubmit.get("typeOfPolicy"));

              this.temp.set("ownerSalesID", this.dsubmit.get("ownerSalesID").trim());
              this.temp.set("submitNo", this.dsubmit.get("submitNo").trim());
              // Stored trimmed, and like the bank scan this replaces the policy number chosen
              // above with tempPolicyNo.
              this.temp.set("policyNo", this.dsubmit.get("tempPolicyNo").trim());

              this.temp.set("userID", this.dsubmit.get("userID").trim());
              String nameUser = getEmployeeName(this.dsubmit.get("userID").trim());

              this.temp.set("userName", nameUser);

              // The cheque's own bank, account and cheque number form the index 0 key.
              if (!checkChequeChange(false, this.cheque.get("bankCode"), this.cheque.get("accountNo"), this.cheque.get("chequeNo"), branchName))
              {
                this.temp.set("obankCode", "");
                this.temp.set("oaccountNo", "");
                this.temp.set("ochequeNo", "");
                this.temp.set("ochequeDate", "");
                this.temp.set("obranchName", "");
                this.temp.set("ouserID", "");
                this.temp.set("remark", "");
              }
              this.temp.insert();
              // Same Q handling as the bank scan: policyNo 99 and the original cheque text are
              // written through update().
              if (this.cheque.get("paymentID").trim().indexOf("Q") >= 0) {
                this.chequeDetail = RteChequeGet.getOriginalCheque(this.cheque.get("bankCode") + this.cheque.get("accountNo") + this.cheque.get("chequeNo"), this.cheque.get("paymentID"));

                System.out.println("chequeDetail  " + this.chequeDetail);
                this.temp.set("policyNo", "99");
                this.temp.set("address", this.chequeDetail);

                this.temp.update();
              }
              dsCheck = this.dsubmit.next();
            }
          }
        }
      }check = this.cheque.next();
      System.out.println();
    }
  }

  /**
   * Copies the first matching change record into temp's o-prefixed fields and reports whether one
   * was found. With detailFlag true it searches index 3 by cheque number and branch, and also
   * fills ouserID. With detailFlag false it searches index 0 by bank, account and cheque.
   */
  public boolean checkChequeChange(boolean detailFlag, String bankCode, String accountNo, String chequeNo, String branchName)
    throws Exception
  {
    int count = 0;
    boolean find = false;

    System.out.println("---------------checkChequeChange  ");

    // Both callers here pass false, so only the index 0 branch runs for them.
    if (detailFlag) {
      this.chCheque.start(3);
      boolean check = this.chCheque.equal(chequeNo + branchName);
      if (!check) return false;

      // check is set false after one copy, so at most one record is used.
      while ((check) && (this.chCheque.get("chequeNo").equals(chequeNo)) && (this.chCheque.get("branch").equals(branchName)))
      {
        System.out.println("-------------1");
        this.temp.set("obankCode", this.chCheque.get("obankCode"));
        this.temp.set("oaccountNo", this.chCheque.get("oaccountNo"));
        this.temp.set("ochequeNo", this.chCheque.get("ochequeNo"));
        this.temp.set("ochequeDate", this.chCheque.get("ochequeDate"));
        this.temp.set("obranchName", this.chCheque.get("obranchName"));
        this.temp.set("remark", this.chCheque.get("reason"));
        this.temp.set("ouserID", this.chCheque.get("userID").trim());
        check = false;
        find = true;
      }
    }
    else
    {
      // Index 0 is keyed by bank, account and cheque number, matching the concatenated start key.
      this.chCheque.start(0);

      boolean check = this.chCheque.equalGreat(bankCode + accountNo + chequeNo);
      System.out.println("-------------2");

      // A blank cheque number accepts any change record of the account. The loop still copies only
      // the first one.
      if ((chequeNo.equals("")) || (M.itis(chequeNo, ' ')))
      {
        while ((check) && (this.chCheque.get("bankCode").equals(bankCode)) && (this.chCheque.get("accountNo").equals(accountNo)))
        {
          System.out.println(" ---- chequeNo " + this.chCheque.get("chequeNo"));
          if ((!M.itis(chequeNo, '0')) && (!chequeNo.equals(this.chCheque.get("chequeNo"))))
            break;

          this.temp.set("obankCode", this.chCheque.get("obankCode"));
          this.temp.set("oaccountNo", this.chCheque.get("oaccountNo"));
          this.temp.set("ochequeNo", this.chCheque.get("ochequeNo"));
          this.temp.set("ochequeDate", this.chCheque.get("ochequeDate"));
          this.temp.set("obranchName", this.chCheque.get("obranchName"));
          this.temp.set("remark", this.chCheque.get("reason"));
          find = true;
          check = false;
        }
      }
      else {
        System.out.println("-------------3" + check);
        // A specific cheque number needs an exact match on all three parts, compared untrimmed, so
        // the argument widths must match the stored fields.
        while ((check) && (this.chCheque.get("bankCode").equals(bankCode)) && (this.chCheque.get("accountNo").equals(accountNo)) && (this.chCheque.get("chequeNo").equals(chequeNo)))
        {
          System.out.println("------------bankCode" + this.chCheque.get("bankCode"));
          System.out.println("------------accountNo" + this.chCheque.get("accountNo"));
          System.out.println("------------chequeNo" + this.chCheque.get("chequeNo"));

          this.temp.set("obankCode", this.chCheque.get("obankCode"));
          this.temp.set("oaccountNo", this.chCheque.get("oaccountNo"));
          this.temp.set("ochequeNo", this.chCheque.get("ochequeNo"));
          this.temp.set("ochequeDate", this.chCheque.get("ochequeDate"));
          this.temp.set("obranchName", this.chCheque.get("obranchName"));
          this.temp.set("remark", this.chCheque.get("reason"));
          find = true;
          check = false;
        }
      }
    }
    // find is set only where the temp fields were copied, so true always means temp holds change
    // data.
    if (find) {
      return true;
    }
    return false;
  }

  /**
   * Sends the submission number without its first two characters. When the service reports a
   * non-zero status, seven empty strings come back.
   */
  public String[] getLoanDetail(String policyNo, String submitSysDate, String serviceType)
    throws Exception
  {
    System.out.println(" ................ inner getLoadDetail policyNo      : " + policyNo);

    System.out.println(" ................ inner getLoadDetail submitSysDate : " + submitSysDate);

    System.out.println(" ................ inner getLoadDetail serviceType    : " + serviceType);

    // Seven empty strings are returned when the service fails, so callers can read indexes 0 to 6
    // without a null check.
    String[] data = { "", "", "", "", "", "", "" };

    // substring(2) needs at least two characters in policyNo, or it throws before the service is
    // called.
    String[] arg = { policyNo.substring(2), submitSysDate, serviceType };

    Result result = PublicRte.getResult("blservice", "rte.bl.service.loan.LoanForCheque", arg);

    System.out.println(" ------------ >>> result rte.bl.service.loan.LoanForCheque result.status : " + result.status());

    // On success the service's own array replaces the defaults; its length is whatever the service
    // returns.
    if (result.status() == 0) {
      data = (String[])result.value();
    }

    for (int i = 0; i < data.length; i++) {
      System.out.println(" ar[" + i + "]= " + data[i]);
    }
    return data;
  }

  /**
   * Returns the master record's abbreviated title, first name and last name for a policy, or an
   * empty string when the lookup fails or returns too few elements.
   */
  private String getInsuredName(String policyNo, String productCode) throws Exception
  {
    System.out.println(" ..... inner getInsuredName : " + policyNo);
    System.out.println(" ..... inner getInsuredName : " + productCode);

    String insuredName = "";
    // The full submitNo is sent here, unlike getLoanDetail, which drops the first two characters.
    Result up = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[] { productCode, policyNo });

    System.out.println(" result of rte.search.master.SearchMasterForSubmit status : " + up.status());

    if (up.status() != 0)
    {
      insuredName = "";
    } else {
      Vector mstVec = (Vector)up.value();
      Record rname = new Rname().copy();

      System.out.println(" mstVec.size() " + mstVec.size());

      // This method asks for more than two elements, while the scans load the name once the result
      // has at least two.
      if (mstVec.size() > 2)
      {
        rname.putBytes((byte[])mstVec.elementAt(1));
        insuredName = Prename.getAbb(rname.get("preName").trim()) + rname.get("firstName").trim() + " " + rname.get("lastName").trim();

        // Cuts names over 50 characters to their first 49. For example, a 60-character name
        // becomes 49 characters and fits the 50-wide name field.
        if (insuredName.length() > 50) {
          insuredName = insuredName.substring(0, 49);
        }
      }

    }

    System.out.println(" exit insuredName : " + insuredName);

    return insuredName;
  }

  /**
   * Maps a loan service prefix and status character to a fixed text. Any prefix other than LT or
   * LE, or an unlisted character, gives an empty string.
   */
  private String getSRVStatus(String srvID, char ch)
    throws Exception
  {
    String strTemp = "";
    // LT knows R, G, Y and C; LE below knows N and I.
    if (srvID.compareTo("LT") == 0) {
      switch (ch) {
      case 'R':
        strTemp = M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9");

        break;
      case 'G':
        strTemp = M.stou("\u00e2\u00cd\u00b9\u00e0\u00a2\u00e9\u00d2\u00a1\u00cd\u00a7\u00b7\u00d8\u00b9");

        break;
      case 'Y':
        strTemp = M.stou("\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e0\u00c7\u00b9\u00a4\u00d7\u00b9");

        break;
      case 'C':
        strTemp = M.stou("\u00c3\u00cd\u00e0\u00aa\u00e7\u00a4\u00bc\u00e8\u00d2\u00b9");
      }

    }
    else if (srvID.compareTo("LE") == 0)
      switch (ch) {
      case 'N':
        strTemp = M.stou("\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9");

        break;
      case 'I':
        strTemp = M.stou("\u00b5\u00e8\u00cd\u00ca\u00d1\u00ad\u00ad\u00d2\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9\u00c3\u00cd\u00e0\u00aa\u00e7\u00a4\u00bc\u00e8\u00d2\u00b9");
      }
    return strTemp;
  }

  /**
   * Returns a display name built from the employee lookup, or the ID itself when the lookup yields
   * fewer than eight elements.
   */
  public String getEmployeeName(String employeeId)
  {
    String employeeNumber = employeeId;
    System.out.println(" userID = " + employeeNumber);
    // Uses the same remote setting as the rest of the report.
    String[] employeeInfo = EmployeeInfo.searchEmployeeInfo(employeeNumber, this.remote);

    if (employeeInfo.length < 8) {
      return employeeNumber;
    }
    // Elements 5 and 6 are joined directly, then two spaces and element 7. For example, "A", "B"
    // and "C" give "AB  C".
    return employeeInfo[5] + employeeInfo[6] + "  " + employeeInfo[7];
  }
}
