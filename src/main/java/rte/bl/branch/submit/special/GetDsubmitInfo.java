/*
 * Exports and totals submission records for a date range across every submitBranch except 801
 * through 805. main takes a mode letter, a start and an end, and truncates a text file named
 * mode-start-end.txt. It then runs getByNewCase for N, getByFirstYear for F, or getByRenewal for
 * any other letter. Each scan reads dsubmitinfo@information from its payStatus key and keeps
 * in-range records from the allowed branches. It writes the first record of each plan-code run to
 * the file as a pipe-joined line and prints per-plan premium totals to standard output.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class GetDsubmitInfo
{
  /**
   * Opened and truncated by main before any scan runs; every scan writes its lines here.
   */
  public static RandomAccessFile rFile = null;
  public static String[]         fieldName;
  /**
   * Used only by getByNewCase to build each exported line; it is reset to empty after every write.
   */
  public String                  buff  = "";
  
  public static void main(String[] args) throws Exception
  {
    // Reads three arguments, mode letter, start date and end date; with fewer than three, main
    // throws before the file is opened.
    GetDsubmitInfo  grp = new GetDsubmitInfo();
    System.out.println("START .... DATE :" + args[0] + "-" + args[2] + " - " + args[1] + " Time : " + DateInfo.sysTime(6));
    
    // setLength(0) clears any earlier run's contents, since "rw" alone would overwrite from the
    // start and leave an old tail.
    rFile = new RandomAccessFile(args[0]+"-" + args[1] + "-" + args[2] + ".txt", "rw");
    rFile.setLength(0);
    
    // Only N and F are matched exactly; every other value, lowercase letters included, runs the
    // renewal scan.
    if (args[0].equals("N")) {
    	grp.getByNewCase(args[1], args[2]);
    } else if (args[0].equals("F")) {
    	grp.getByFirstYear(args[1], args[2]);
    } else {
    	grp.getByRenewal(args[1], args[2]);
    }
    System.out.println("END .... DATE :" + args[0] + "-" + args[1] + " - " + args[2] + " Time : " + DateInfo.sysTime(6));
  }
  
  public void getByNewCase(String startDate, String endDate) throws Exception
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

    
    // Positions the cursor on key N under key 1; ok false means nothing was found, and the loop
    // then never runs.
    boolean ok = rec.equalGreat("N");
    
    System.out.println(" found : " + ok);
    
    // The scan stops at the first record whose payStatus is not N, so every later record is left
    // unread.
    while (ok && rec.get("payStatus").equals("N"))
    {

      // Both bounds are inclusive; sysDate, start and end are compared with M.cmps as strings.
      if (M.cmps(rec.get("sysDate"), startDate) >= 0 && M.cmps(rec.get("sysDate"), endDate) <= 0 )
      {
    	  // Excludes exactly the five submitBranch values 801 to 805, and every other value
    	  // passes. Excluding another branch means changing this test in all three scans.
    	  if( (!rec.get("submitBranch").equals("804") && !rec.get("submitBranch").equals("805")
                 && !rec.get("submitBranch").equals("802") && !rec.get("submitBranch").equals("801") && !rec.get("submitBranch").equals("803")) ) 	  
    	  {
            // Only the first record of each consecutive run of one trimmed plan code is exported.
            // For plans A, A, B the file gets the first A record and the B record.
            if (planCode.length() == 0 || (!planCode.equals(rec.get("planCode").trim())))
            {
              for (int i = 0; i < fieldName.length; i++)
              {
                buff = buff + rec.get(fieldName[i]) + "|";
              }
              buff = buff + "\r\n";
              rFile.write(M.utos(buff));
              buff = "";
              
              // Prints the totals of the closing run before the reset; at the first break it
              // prints an empty plan code and zeros.
              System.out.println(planCode + "|" + nonCardTotal + "|" + cardPremium + "|" + cardOtherPremium + "|" + cardTotal + "|" + total);
              planCode = rec.get("planCode").trim();
              cardPremium = "0";
              cardOtherPremium = "0";
              cardTotal = "0";
              nonCardTotal = "0";
              total = "0";
            }
            
            // Payment type 7 is card: cardForm C adds to cardPremium, any other form to
            // cardOtherPremium, and both to cardTotal. Every other type adds to nonCardTotal, and
            // total takes every premium.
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
    // Prints the last run's totals, which no break inside the loop reaches.
    System.out.println(planCode + "|" + nonCardTotal + "|" + cardPremium + "|" + cardOtherPremium + "|" + cardTotal + "|" + total);
    

  }
  /**
   * Same walk as getByNewCase over payStatus R, keeping only premiumFlag 1 records and building
   * each line in a local string.
   */
  public void getByFirstYear(String startDate, String endDate) throws Exception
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

    
    boolean ok = rec.equalGreat("R");
    
    while (ok && rec.get("payStatus").equals("R"))
    {

      if (M.cmps(rec.get("sysDate"), startDate) >= 0 && M.cmps(rec.get("sysDate"), endDate) <= 0 )
      {
    	// Adds the premiumFlag 1 test to the branch exclusion; both must hold before a record is
    	// exported or counted.
    	if( (!rec.get("submitBranch").equals("804") && !rec.get("submitBranch").equals("805")
            && !rec.get("submitBranch").equals("802") && !rec.get("submitBranch").equals("801") && !rec.get("submitBranch").equals("803")) && (rec.get("premiumFlag").equals("1"))) {
    		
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
 * Same as getByFirstYear except that it keeps premiumFlag 2, so the F and renewal modes split the
 * R records by that flag.
 */
public void getByRenewal(String startDate, String endDate) throws Exception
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

    
    boolean ok = rec.equalGreat("R");
    
    while (ok && rec.get("payStatus").equals("R"))
    {

      if (M.cmps(rec.get("sysDate"), startDate) >= 0 && M.cmps(rec.get("sysDate"), endDate) <= 0 )
      {
    	// R records whose premiumFlag is neither 1 nor 2 are counted by neither mode.
    	if( (!rec.get("submitBranch").equals("804") && !rec.get("submitBranch").equals("805")
            && !rec.get("submitBranch").equals("802") && !rec.get("submitBranch").equals("801") && !rec.get("submitBranch").equals("803")) && (rec.get("premiumFlag").equals("2"))) {
    		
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
