/*
 * Builds a per-deposit, per-month summary of unpaid override income for a branch, or for every
 * open branch, over the twelve months of a year code. The two-argument
 * getPrintUnpaidOverrideToReport opens the person, name and monthly override files and creates the
 * shared temp file ftmp, then getForPrint fills it. getForPrint first walks the current person
 * file and then the old person file, adding each unpaid override amount into one of seven
 * income-type columns of a depositNo+month row. makeReport and the one-argument loop run that step
 * first, then use ftmp and close it themselves.
 */
package rte.bl.branch.income;

import java.util.Arrays;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetUnpaidOverrideDetail implements InterfaceRpt
{
	//*************************************************************************
	public void makeReport(String []ar)
	throws Exception
	{
		System.out.println("args === "+ar.length);

		// Only the exact string "false" selects local mode; any other first argument, including
		// "FALSE", selects remote mode.
		if(ar[0].compareTo("false")==0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		String userCode = ar[1];
		String reportNo = ar[2];
		
		System.out.println("3="+ar[3]);
		System.out.println("4="+ar[4]);
		// ar[3] is passed as the branch and ar[4] as the year code; this call has to come first
		// because it creates ftmp, which the lines below copy into the report and then close.
		getPrintUnpaidOverrideToReport(ar[3],ar[4]);
		System.out.println("End startSearch process! ") ;
		
		RteRpt.recToTemp(ftmp, reportNo);
		System.out.println("write temp --> complete");
		// The status row is written only after the temp rows are copied; an exception anywhere
		// above skips it and propagates to the caller.
		RteRpt.insertReportStatus(userCode,reportNo,1) ;
		ftmp.close();
	}
	//*************************************************************************

	TempMasicFile ftmp ;

  /**
   * Runs the detail for each branch in brafile except "000" and those whose opened flag is not
   * "Y". ftmp is closed after each branch because the next call builds a new one. The first
   * exception ends the whole loop, is only printed, and the branch file is still closed in
   * finally.
   */
  public void getPrintUnpaidOverrideToReport(String code) {
    Mrecord bra=null;
    try {
        // Column order matches the line printed per row at the end of getForPrint; the name column
        // is not printed.
        System.out.println("branch|depositNo|month|OVB|OVD|OVG|TGG|SPB|SPD|SPG");
        bra=CFile.opens("brafile@commontable");
        boolean get=bra.first();
        while(get == true){
            if(bra.get("branch").equals("000")==false){
                if(bra.get("opened").equals("Y")){
                    getPrintUnpaidOverrideToReport(bra.get("branch"),code);
                    ftmp.close();
                    get=bra.next();
                }else{
                    get=bra.next();
                }
            }else{
                get=bra.next();
            }
        }
    } catch (Exception e) {
        System.out.println("getPrintUnpaidOverrideToReport error: " + e.getMessage());
    } finally {
        try {
            if(bra != null){
                bra.close();
            }
        } catch (Exception e) {
            System.out.println("getPrintUnpaidOverrideToReport error: " + e.getMessage());
        }
    }
  }

  /**
   * Parallel arrays indexed by month 0 to 11; a null override entry means that month's file could
   * not be opened and is skipped everywhere.
   */
  Mrecord []overr = new Mrecord[12];
  String []yyyymm = new String[12];
  Mrecord sale ,person,operson,name,oname;
  public void getPrintUnpaidOverrideToReport(String br, String code) throws Exception{
      // Resetting first ensures the finally block closes only files opened by this call, not
      // handles left from an earlier branch.
      sale = person = name = operson = oname = null;
      Arrays.fill(overr, null);
      try {
      sale = CFile.opens("salesincome"+code+"@cbranch");
      sale.start(1);
      person = CFile.opens("person@sales");
      // The index chosen here must keep persons grouped by branch code, because getForPrint seeks
      // with great(br) and stops at the first row of another branch.
      person.start(2);
      name = CFile.opens("name@sales");
      operson = CFile.opens("oldperson@sales");
      operson.start(2);
      oname = CFile.opens("oldname@sales");
      for(int i=0;i<12;i++){
        try {
            // Year code plus month number i+1 fitted to two characters; for example code "2015"
            // and i=11 give "201512" and the file override201512@cbranch.
            yyyymm[i] = code + M.setlen( M.itoc(i + 1),2);
            overr[i] = CFile.opens("override" + yyyymm[i] + "@cbranch");
            overr[i].start(2);
        }catch(Exception e) {
          // A missing month only nulls its slot and logs; the other months are still processed.
          overr[i] = null;
          System.out.println("Error : i="+i + "  error : " + e.getMessage());
        }
      }
      String []fieldName = {"branch","depositNo","month","name","ovb","ovd","ovg","tgg","spb","spd","spg"};
      // Lengths pair with fieldName by position; every amount column is 9 characters, which is why
      // accumulated sums are re-fitted to 9.
      int []fieldLen = {3,5,6,80,9,9,9,9,9,9,9};
      String []key = {"depositNo","month"};
      ftmp = new TempMasicFile("rptbranch", fieldName, fieldLen);
      // The key is depositNo followed by month, so ftmp.equal(depositNo + yyyymm[i]) in
      // getForPrint finds the row for that deposit and month.
      ftmp.keyField(true, true, key);
      ftmp.buildTemp();
      getForPrint(br, code);
      } finally {
      // ftmp is deliberately left open here; only the input files are closed.
      if(sale != null) sale.close();
      if(person != null) person.close();
      if(name != null) name.close();
      if(operson != null) operson.close();
      if(oname != null) oname.close();
      for(int i=0;i<12;i++){
        if(overr[i] != null){
            overr[i].close();
        }
    }
      }
  }

  /**
   * For each person of the branch and each open month file, scans that salesperson's override rows
   * and folds qualifying amounts into ftmp, then repeats with the old person and old name files,
   * then prints every row.
   */
  private void getForPrint(String br, String code){
      boolean get=person.great(br);
      while(get==true && M.cmps(person.get("branchCode"),br)==0){
          for (int i = 0; i < 12; i++) {
              if(overr[i] != null){
                  // great positions on the first override at or after this salesID; the loop below
                  // stops as soon as the salesID changes.
                  boolean geto=overr[i].great(person.get("salesID"));
                  while(geto==true && M.cmps(overr[i].get("salesID"), person.get("salesID"))==0){
                      // Only rows with payStatus "N" count, and an income made only of '0'
                      // characters is skipped.
                      if (overr[i].get("payStatus").equals("N") && (M.itis(overr[i].get("income"),'0')==false)) {
                          // Existing row: the amount is added to the column named by incomeType.
                          // For example OVB amounts 100 then 250 in the same month give ovb 100 on
                          // insert and then 350 here.
                          if (ftmp.equal(person.get("depositNo") + yyyymm[i]) == true) {
                              if (overr[i].get("incomeType").equals("OVB")) {
                                  ftmp.set("ovb", M.setlen(M.addnum(ftmp.get("ovb"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("OVD")) {
                                  ftmp.set("ovd", M.setlen(M.addnum(ftmp.get("ovd"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("OVG")) {
                                  ftmp.set("ovg", M.setlen(M.addnum(ftmp.get("ovg"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("TGG")) {
                                  ftmp.set("tgg", M.setlen(M.addnum(ftmp.get("tgg"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("SPB")) {
                                  ftmp.set("spb", M.setlen(M.addnum(ftmp.get("spb"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("SPD")) {
                                  ftmp.set("spd", M.setlen(M.addnum(ftmp.get("spd"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("SPG")) {
                                  ftmp.set("spg", M.setlen(M.addnum(ftmp.get("spg"), overr[i].get("income"), 0), 9));
                              }
                              // An incomeType outside the seven listed still reaches update,
                              // leaving the amounts unchanged.
                              ftmp.update();
                          }else {
                              // Filling the whole record with '0' makes untouched amount columns
                              // read as zero for later addnum calls.
                              ftmp.set('0');
                              ftmp.set("branch", br);
                              ftmp.set("depositNo", person.get("depositNo"));
                              ftmp.set("month", yyyymm[i]);
                              if (name.equal(person.get("nameID")) == true) {
                                  ftmp.set("name", Prename.getAbb(name.get("preName")) + name.get("firstName") + " " + name.get("lastName"));
                              }else {
                                  // No name record gives a single space in place of the name.
                                  ftmp.set("name", " ");
                              }
                              if (overr[i].get("incomeType").equals("OVB")) {
                                  ftmp.set("ovb", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("OVD")) {
                                  ftmp.set("ovd", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("OVG")) {
                                  ftmp.set("ovg", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("TGG")) {
                                  ftmp.set("tgg", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("SPB")) {
                                  ftmp.set("spb", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("SPD")) {
                                  ftmp.set("spd", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("SPG")) {
                                  ftmp.set("spg", overr[i].get("income"));
                              }
                              ftmp.insert();
                          }
                      }
                      geto=overr[i].next();
                  }
              }
          }
          get=person.next();
      }
      // same pass over the old person file
      boolean retrieve=operson.great(br);
      while(retrieve==true && M.cmps(operson.get("branchCode"),br)==0){
          for (int i = 0; i < 12; i++) {
              if(overr[i] != null){
                  boolean bretrieve=overr[i].great(operson.get("salesID"));
                  while(bretrieve==true && M.cmps(overr[i].get("salesID"), operson.get("salesID"))==0){
                      if (overr[i].get("payStatus").equals("N") && (M.itis(overr[i].get("income"),'0')==false)) {
                          // Rows are keyed only by depositNo and month, so a deposit that is also
                          // found through the current person file adds into the same row and keeps
                          // the name written at insert.
                          if (ftmp.equal(operson.get("depositNo") + yyyymm[i]) == true) {
                              if (overr[i].get("incomeType").equals("OVB")) {
                                  ftmp.set("ovb", M.setlen(M.addnum(ftmp.get("ovb"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("OVD")) {
                                  ftmp.set("ovd", M.setlen(M.addnum(ftmp.get("ovd"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("OVG")) {
                                  ftmp.set("ovg", M.setlen(M.addnum(ftmp.get("ovg"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("TGG")) {
                                  ftmp.set("tgg", M.setlen(M.addnum(ftmp.get("tgg"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("SPB")) {
                                  ftmp.set("spb", M.setlen(M.addnum(ftmp.get("spb"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("SPD")) {
                                  ftmp.set("spd", M.setlen(M.addnum(ftmp.get("spd"), overr[i].get("income"), 0), 9));
                              }else if (overr[i].get("incomeType").equals("SPG")) {
                                  ftmp.set("spg", M.setlen(M.addnum(ftmp.get("spg"), overr[i].get("income"), 0), 9));
                              }
                              ftmp.update();
                          }else {
                              ftmp.set('0');
                              ftmp.set("branch", br);
                              ftmp.set("depositNo", operson.get("depositNo"));
                              ftmp.set("month", yyyymm[i]);
                              if (oname.equal(operson.get("nameID")) == true) {
                                  ftmp.set("name", Prename.getAbb(oname.get("preName")) + oname.get("firstName") + " " + oname.get("lastName"));
                              }else {
                                  ftmp.set("name", " ");
                              }
                              if (overr[i].get("incomeType").equals("OVB")) {
                                  ftmp.set("ovb", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("OVD")) {
                                  ftmp.set("ovd", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("OVG")) {
                                  ftmp.set("ovg", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("TGG")) {
                                  ftmp.set("tgg", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("SPB")) {
                                  ftmp.set("spb", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("SPD")) {
                                  ftmp.set("spd", overr[i].get("income"));
                              }else if (overr[i].get("incomeType").equals("SPG")) {
                                  ftmp.set("spg", overr[i].get("income"));
                              }
                              ftmp.insert();
                          }
                      }
                      bretrieve=overr[i].next();
                  }
              }
          }
          retrieve=operson.next();
      }
      String toSpb="0",toOvd="0",toOvg="0",toTgg="0",toSpb2="0",toSpd2="0",toSpg2="0";
      // Rows come out in key order, depositNo then month, for every branch in the temp file.
      for(boolean bget=ftmp.first();bget==true;bget=ftmp.next()){
          System.out.println(ftmp.get("branch")+"|"+ftmp.get("depositNo")+"|"+ftmp.get("month")+"|"+ftmp.get("ovb")+"|"+ftmp.get("ovd")+"|"+ftmp.get("ovg")+"|"+ftmp.get("tgg")
          +"|"+ftmp.get("spb")+"|"+ftmp.get("spd")+"|"+ftmp.get("spg"));
      }
  }

  /**
   * args[0] is the year code; all open branches are processed.
   */
  public static void main(String [] args) {
    (new GetUnpaidOverrideDetail()).getPrintUnpaidOverrideToReport(args[0]);
  }
}
