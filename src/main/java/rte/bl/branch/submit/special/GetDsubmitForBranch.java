/*
 * Exports and totals one branch's submission records for a date range. main takes a mode letter, a
 * start, an end and a branch code, and truncates a text file named from the first three. It then
 * runs getByNewCase for N, getByFirstYear for F, or getByRenewal for any other letter. Each scan
 * walks dsubmitinfo from its payStatus key and keeps records whose sysDate is in range and whose
 * submitBranch matches. It writes the first record of each plan-code run to the file as a
 * pipe-joined line and prints per-plan premium totals to standard output.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class GetDsubmitForBranch
{
  /**
   * Output file shared by the three scans; it stays null until main opens and truncates it, so a
   * scan called before that fails at its first write.
   */
  public static RandomAccessFile rFile = null;
  /**
   * Refilled from the record layout by each scan before its loop; exported values follow this
   * order.
   */
  public static String[]         fieldName;
  /**
   * Line builder used only by getByNewCase; it is emptied after each write so no line carries into
   * the next.
   */
  public String                  buff  = "";
  
  public static void main(String[] args) throws Exception
  {
    // Arguments in order are mode letter, start date, end date and branch code; with fewer than
    // four this line throws before any file is opened.
    String        branchCode = args[3];
    
    GetDsubmitForBranch  grp = new GetDsubmitForBranch();
    System.out.println(branchCode + "START .... DATE :" + args[0] + "-" + args[2] + " - " + args[1] + " Time : " + DateInfo.sysTime(6));
    
    // Arguments N, A, B give N-A-B.txt; setLength(0) clears the old contents so a shorter rerun
    // leaves no stale tail.
    rFile = new RandomAccessFile(args[0]+"-" + args[1] + "-" + args[2] + ".txt", "rw");
    rFile.setLength(0);
    
    // Only N and F are matched exactly; every other letter, lowercase n or f included, runs the
    // renewal scan.
    if (args[0].equals("N")) {
    	grp.getByNewCase(args[1], args[2], branchCode);
    } else if (args[0].equals("F")) {
    	grp.getByFirstYear(args[1], args[2], branchCode);
    } else {
    	grp.getByRenewal(args[1], args[2], branchCode);
    }
    System.out.println("END .... DATE :" + args[0] + "-" + args[1] + " - " + args[2] + " Time : " + DateInfo.sysTime(6));
  }
  
  /**
   * Reads payStatus N records from dsubmitinfo@information for one branch, with no premiumFlag
   * test, unlike the other two scans.
   */
  public void getByNewCase(String startDate, String endDate, String branchCode) throws Exception
  {
    
    String nonCardTotal = "0";
    String cardPremium = "0";
    String cardOtherPremium = "0";
    String cardTotal = "0";
    String total = "0";
    
    String planCode = "";
    
    Mrecord credit = CFile.opens("credit@cbranch");
    credit.start(3);
    
    Mrecord rec = CFile.opens("dsubmitinfo@information");
    
    rec.start(1);
    /*Get Field Name*/

    fieldName = rec.layout().fieldName();

    
    boolean ok = rec.equalGreat("N");
    
    System.out.println(" found : " + ok);
    
    // The loop ends at the first record whose payStatus is not N; failing the date or branch test
    // below only skips a record and never ends the scan.
    while (ok && rec.get("payStatus").equals("N"))
    {

      // Both bounds are inclusive and compared with M.cmps on the raw field strings.
      if (M.cmps(rec.get("sysDate"), startDate) >= 0 && M.cmps(rec.get("sysDate"), endDate) <= 0)
      {
      	if( rec.get("submitBranch").equals(branchCode)){
            // A break happens on the first matching record and whenever the trimmed plan code
            // changes. Only the first record of each consecutive run is written, and a plan that
            // returns after another plan starts a new run.
            if (planCode.length() == 0 || (!planCode.equals(rec.get("planCode").trim())))
            {
              for (int i = 0; i < fieldName.length; i++)
              {
                buff = buff + rec.get(fieldName[i]) + "|";
              }
              buff = buff + "\r\n";
              rFile.write(M.utos(buff));
              buff = "";
              
              // Prints the totals of the run just closed before resetting them; at the first break
              // this is an empty plan code and five zeros.
              System.out.println(planCode + "|" + nonCardTotal + "|" + cardPremium + "|" + cardOtherPremium + "|" + cardTotal + "|" + total);
              planCode = rec.get("planCode").trim();
              cardPremium = "0";
              cardOtherPremium = "0";
              cardTotal = "0";
              nonCardTotal = "0";
              total = "0";
            }
            
            // Payment type 7 counts as card, and cardForm C splits it into cardPremium or
            // cardOtherPremium. With M.addnum summing, premiums 100 (7, C), 50 (7, X) and 30 (type
            // 1) give 100, 50, card 150, non-card 30 and total 180.
            if ("7".indexOf(rec.get("paymentType")) >= 0)
            {
              if (rec.get("cardForm").equals("C"))
              {
                cardPremium = M.addnum(cardPremium, rec.get("premium"));
              }
              else
              {
                cardOtherPremium = M.addnum(cardOtherPremium, rec.get("premium"));
              }
              cardTotal = M.addnum(cardTotal, rec.get("premium"));
            }
            else
            {
              nonCardTotal = M.addnum(nonCardTotal, rec.get("premium"));
            }
            total = M.addnum(total, rec.get("premium"));        	  
          }	      	  
      
      } 

      ok = rec.next();
    }
    // Prints the last run's totals, which no later break would print.
    System.out.println(planCode + "|" + nonCardTotal + "|" + cardPremium + "|" + cardOtherPremium + "|" + cardTotal + "|" + total);
    

  }
  /**
   * Same scan as getByNewCase, but it reads dsubmitinfo@cbranch with payStatus R, keeps only
   * premiumFlag 1 and builds each line in a local string.
   */
  public void getByFirstYear(String startDate, String endDate, String branchCode) throws Exception
  {
    
    String nonCardTotal = "0";
    String cardPremium = "0";
    String cardOtherPremium = "0";
    String cardTotal = "0";
    String total = "0";
    
    String planCode = "";
    
    Mrecord credit = CFile.opens("credit@cbranch");
    credit.start(3);
    
    Mrecord rec = CFile.opens("dsubmitinfo@cbranch");
    
    rec.start(1);
    /*Get Field Name*/

    fieldName = rec.layout().fieldName();

    
    boolean ok = rec.equalGreat("R");
    
    while (ok && rec.get("payStatus").equals("R"))
    {

      if (M.cmps(rec.get("sysDate"), startDate) >= 0 && M.cmps(rec.get("sysDate"), endDate) <= 0 )
      {
      	if( rec.get("submitBranch").equals(branchCode) && (rec.get("premiumFlag").equals("1"))){
    		
        	if (planCode.length() == 0 || (!planCode.equals(rec.get("planCode").trim())))
            {
        	String line = "";
        	
        	for (int i = 0; i < fieldName.length; i++)
              {
                line = line + rec.get(fieldName[i]) + "|";
              }
              line = line + "\r\n";
              
              rFile.write(M.utos(line));
              System.out.println(planCode + "|" + nonCardTotal + "|" + cardPremium + "|" + cardOtherPremium + "|" + cardTotal + "|" + total);
              planCode = rec.get("planCode").trim();
              cardPremium = "0";
              cardOtherPremium = "0";
              cardTotal = "0";
              nonCardTotal = "0";
              total = "0";
            }

            
            if ("7".indexOf(rec.get("paymentType")) >= 0)
            {
        		if (rec.get("cardForm").equals("C"))
              {
                cardPremium = M.addnum(cardPremium, rec.get("premium"));
              }
              else
              {
                cardOtherPremium = M.addnum(cardOtherPremium, rec.get("premium"));
              }
              cardTotal = M.addnum(cardTotal, rec.get("premium"));
            }
            else
            {
              nonCardTotal = M.addnum(nonCardTotal, rec.get("premium"));
            }
            total = M.addnum(total, rec.get("premium"));        	  
    	}
    	
      } 

      ok = rec.next();
    }
    System.out.println(planCode + "|" + nonCardTotal + "|" + cardPremium + "|" + cardOtherPremium + "|" + cardTotal + "|" + total);
    

  }
  
/**
 * Same as getByFirstYear except that it keeps premiumFlag 2, so R records with any other flag
 * appear in neither mode.
 */
public void getByRenewal(String startDate, String endDate, String branchCode) throws Exception
  {
    
    String nonCardTotal = "0";
    String cardPremium = "0";
    String cardOtherPremium = "0";
    String cardTotal = "0";
    String total = "0";
    
    String planCode = "";
    
    Mrecord credit = CFile.opens("credit@cbranch");
    credit.start(3);
    
    Mrecord rec = CFile.opens("dsubmitinfo@cbranch");
    
    rec.start(1);
    /*Get Field Name*/

    fieldName = rec.layout().fieldName();

    
    boolean ok = rec.equalGreat("R");
    
    while (ok && rec.get("payStatus").equals("R"))
    {

      if (M.cmps(rec.get("sysDate"), startDate) >= 0 && M.cmps(rec.get("sysDate"), endDate) <= 0 )
      {
      	if( rec.get("submitBranch").equals(branchCode) && (rec.get("premiumFlag").equals("2"))){
    		
        	if (planCode.length() == 0 || (!planCode.equals(rec.get("planCode").trim())))
            {

        	String line = "";
        	
        	for (int i = 0; i < fieldName.length; i++)
              {
                line = line + rec.get(fieldName[i]) + "|";
              }
              line = line + "\r\n";
              
              rFile.write(M.utos(line));
              System.out.println(planCode + "|" + nonCardTotal + "|" + cardPremium + "|" + cardOtherPremium + "|" + cardTotal + "|" + total);
              planCode = rec.get("planCode").trim();
              cardPremium = "0";
              cardOtherPremium = "0";
              cardTotal = "0";
              nonCardTotal = "0";
              total = "0";
            }

            
            if ("7".indexOf(rec.get("paymentType")) >= 0)
           {
        	   if (rec.get("cardForm").equals("C"))
              {
                cardPremium = M.addnum(cardPremium, rec.get("premium"));
              }
              else
              {
                cardOtherPremium = M.addnum(cardOtherPremium, rec.get("premium"));
              }
              cardTotal = M.addnum(cardTotal, rec.get("premium"));
            }
            else
            {
              nonCardTotal = M.addnum(nonCardTotal, rec.get("premium"));
            }
            total = M.addnum(total, rec.get("premium"));        	  
    	}
    	
      } 

      ok = rec.next();
    }
    System.out.println(planCode + "|" + nonCardTotal + "|" + cardPremium + "|" + cardOtherPremium + "|" + cardTotal + "|" + total);
    

  }  
  
}
