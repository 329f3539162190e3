/*
 * Keeps per-salesperson income and tax totals in two record files: a detail file keyed by
 * department, salesperson, date, income code and income month, and a daily-head file keyed by
 * department, salesperson and type "01". headincome applies an 'I' (insert) or 'D' (debit) entry
 * to the detail record, then passes the same amounts to dailyheadincome, which updates the running
 * totals. headaccincome walks the person file and writes summed figures for the date under the
 * accounting department. openfile must run before these methods and closefile after them.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.account.income.BlSumDataIncome;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlDailyHeadIncome implements Task
{
  /**
   * The first six characters name the detail file and the first four name the daily-head file, so
   * openfile fails on a shorter date.
   */
  private String date;
  private Mrecord hinc,dhinc;
  
   public Result execute(Object param)
  {
    try {
      if (param instanceof String[]) {
	String [] s=(String [])param;
	// Only task code "01" is handled; any other code, or a parameter that is not a String array,
	// returns -1.
	if (s[0].equals("01")) {
	  openfile();
	  // The finally block closes both files even when the summary throws.
	  try { headaccincome(); } finally { closefile(); }
	  return new Result("AccountIncome Summary Successful",0);
	}
      }
      return new Result("Invalid Parameter",-1);
    }
    catch (Exception e) { return new Result(e.getMessage(),-1); }	
  }
  /**
   * Totals under this department are replaced rather than accumulated in dailyheadincome.
   */
  private String accdepart="6101";
  
  public BlDailyHeadIncome() { date=DateInfo.sysDate(); }
  public BlDailyHeadIncome(String date)
  { this.date=date; }
  
  public void openfile() throws Exception
  {
    try {
      hinc=CFile.opens("headincome"+date.substring(0,6)+"@salesbenefit");
      dhinc=CFile.opens("dailyheadincome"+date.substring(0,4)+"@salesbenefit");
    }
    catch (Exception e) { throw new Exception("openfile err: "+e.getMessage()); }
  }
  
  public void closefile() throws Exception
  {
    try {  hinc.close(); dhinc.close(); }
    catch (Exception e) { throw new Exception("closefile err: "+e.getMessage()); }
  }
  
  public void dailyheadincome(String depart,String salesID,String income,String tax,String dcFlag) throws Exception
  {
    try {
      String type="01";
      // equal looks up the key; when no record is found, the fields are set to 0.00 so a new row
      // starts from zero.
      boolean con=dhinc.equal(depart+salesID+type);
      if (!con) {
	dhinc.set("depart",depart);
	dhinc.set("salesID",salesID);
	dhinc.set("type",type);
	dhinc.set("income","0.00");
	dhinc.set("tax","0.00");
      }
      // For other departments, 'I' adds and 'D' subtracts; for example, a stored 100.00 plus 25.50
      // stores 125.50. Any other flag, or the accounting department, stores the passed values as
      // they are.
      if (!depart.equals(accdepart)) {
	if (dcFlag.charAt(0)=='I') {
	  income=M.addnum(dhinc.get("income"),income,2);
	  tax=M.addnum(dhinc.get("tax"),tax,2);
	}
	else if (dcFlag.charAt(0)=='D') {
	  income=M.subnum(dhinc.get("income"),income,2);
	  tax=M.subnum(dhinc.get("tax"),tax,2);
	}
      }
      dhinc.set("income",income);
      dhinc.set("tax",tax);
      if (con) { if (!dhinc.update()) throw new Exception("update: "+depart+" "+salesID+" "+type); }
      else { if (!dhinc.insert()) throw new Exception("insert: "+depart+" "+salesID+" "+type); }
    }
    catch (Exception e) { throw new Exception("dailyheadincome err: "+e.getMessage()); }
  }
  
  public void headincome(String salesID,String income,String tax,
			 String incomeCode,String incomeMonth,
			 String userID,String depart,String dcFlag) throws Exception
  {
    try {
      System.out.println("depart: "+depart+"  salesID: "+salesID+"  date: "+date+
			 "  inccode: "+incomeCode+"  incmonth: "+incomeMonth+"  dcFlag: "+dcFlag);
      // Entries with a salesID that is not 10 characters long, a non-numeric or zero income, a
      // blank department, or a month that is not six numeric characters are skipped without an
      // error.
      if (salesID.trim().length()==10 && M.numeric(M.undot(income)) && (!M.itis(M.undot(income),'0')) &&
	  depart.trim().length()>0 && M.numeric(incomeMonth) && incomeMonth.trim().length()==6) {
	// Adding 0.00 brings both amounts to two decimal places before they are stored.
	income=M.addnum(income,"0.00",2);
	tax=M.addnum(tax,"0.00",2);
	// A debit applies only when the detail record already exists; a 'D' for a missing record
	// changes nothing.
	if ((dcFlag.charAt(0)=='D') && hinc.equal(depart+salesID+date+incomeCode+incomeMonth)) {
	  hinc.set("income",M.subnum(hinc.get("income"),income,2));
	  hinc.set("tax",M.subnum(hinc.get("tax"),tax,2));
	  if (!hinc.update()) throw new Exception("update: "+
						  depart+" "+salesID+" "+date+" "+incomeCode+" "+incomeMonth);
	  dailyheadincome(depart,salesID,income,tax,dcFlag);
	}
	else if (dcFlag.charAt(0)=='I') {
	  hinc.set("depart",depart);
	  hinc.set("salesID",salesID);
	  hinc.set("incomeDate",date);
	  hinc.set("incomeCode",incomeCode);
	  hinc.set("incomeMonth",incomeMonth);
	  hinc.set("income",income);
	  hinc.set("tax",tax);
	  hinc.set("userID",userID);
	  if (!hinc.insert()) throw new Exception("insert: "+
						  depart+" "+salesID+" "+date+" "+incomeCode+" "+incomeMonth);
	  dailyheadincome(depart,salesID,income,tax,dcFlag);
	}
      }
    }
    catch (Exception e) { throw new Exception("headincome err: "+e.getMessage()); }
  }
  
  public void headaccincome() throws Exception
  {
    try {
      // The connection opened here is ended in the finally block, even if the loop fails.
      BlSumDataIncome.getCon();
      String [] data=null;
      String inc="0.00",tax="0.00";
      Mrecord person=null;
      try {
      person=CFile.opens("person@sales");
      for (boolean st=person.first(); st; st=person.next()) {
	data=BlSumDataIncome.sumTotal(person.get("citizenID"),date);
	if (data!=null && data[0]!=null && data[1]!=null &&
	    data[0].trim().length()>0 && data[1].trim().length()>0) {
	  inc=data[0]; tax=data[1];
	  // People whose summed income is zero are not written.
	  if (!M.itis(M.undot(inc),'0')) {
	    System.out.println("citizenID: "+person.get("citizenID")+
			       "\tincome: "+inc+
			       "\ttax: "+tax);
	    dailyheadincome(accdepart,person.get("salesID"),inc,tax,"I");
	  }
	}
      }
      } finally {
	if (person!=null) person.close();
	BlSumDataIncome.endCon();
      }
    }
    catch (Exception e) { throw new Exception("headaccincome err: "+e.getMessage()); }
  }
  
  /**
   * Runs the summary for today's date without going through execute, and prints the start and end
   * times. It exits with status 2 on failure, and in that case closefile is skipped.
   */
  public static void main(String[] args)
  {
    try {
      String st=DateInfo.sysTime(6);
      BlDailyHeadIncome o=new BlDailyHeadIncome(DateInfo.sysDate());
      o.openfile(); o.headaccincome(); o.closefile();
      String en=DateInfo.sysTime(6);
      System.out.println("sttime: "+st+"\tentime: "+en);
      System.exit(0);
    }
    catch (Exception e) { System.out.println("main err: "+e.getMessage()); System.exit(2); }
  }
}
