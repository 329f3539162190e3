/*
 * Builds a list of policy transfer rows for one branch deposit number or unit code, month by month
 * from startDate to endDate. execute parses six string parameters into fields. For each month it
 * opens that month's move file and then, for months after 255301, the allmove file searched by
 * searchprocess, or otherwise the year's salesincome file searched by searchprocessBySalesIncome.
 * Both paths append 13-column String arrays to the shared Vector v through getData or
 * getDataBySalesIncome, which read the cursors and fields set by execute. key picks the side of a
 * move: 0 for the sender, 2 for the receiver.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;
import utility.support.Effective;

public class SearchCheckTransferUnitLink implements Task {

    /**
     * Cursor over moveYYYYMM@cbranch, opened and closed by execute for each month; both row
     * builders read it.
     */
    Mrecord fmove;
    /**
     * Cursor over allmoveYYYYMM@cbranch, opened only for months after 255301; execute sets its
     * index and searchprocess may switch it.
     */
    Mrecord fallmove;

    String branch;
    String depositNo;
    String startDate;
    String endDate;
    String unitcode;
    /**
     * 0 selects the sender fields and indexes, 2 the receiver ones.
     */
    int key;
    /**
     * Holds whatever the last search call returned, which in both search methods is v itself.
     */
    Vector res= new Vector();

    /**
     * Collects every row of every month of one execute call; each element is a String[13].
     */
    Vector v = new Vector();
    Mrecord fname;
    String policyNo;
    String effectiveDate;
    /**
     * Current month driving the loop, the file names and the date passed to Effective.is37Months;
     * after the first step it is six characters.
     */
    String starts;
    String policyStatus;
    String policyStatusDate;
    String planCode;
    String saleID;
    String DepositNo;
    String nameID="0000000000000";

    /**
     * Yearly salesincomeYYYY@cbranch cursor, opened only for months up to 255301, used to map
     * branch+depositNo to a salesID.
     */
    Mrecord fsalesincome;

    /**
     * Expects String[6]: branch, depositNo, startDate, endDate, unitcode and key. A short array or
     * a non-numeric key throws before the try. Returns code -1 for a non-array parameter, 0 with
     * the rows, or 2 with the exception message when any file or search step fails.
     */
    public Result execute(Object parameter) 
    {
        System.out.println("+++++++ CheckTransferUnitLink++++++++++++");

        if (!(parameter instanceof String[]))
            return new Result("Invalid Parameter  : Object [] {policy}", -1);
        String param[] = (String[]) parameter;    
        branch     = param[0];
        depositNo  = param[1];
        startDate  = param[2];
        endDate    = param[3];
        unitcode   = param[4];
        key        = Integer.parseInt(param[5]);   
       
    
        PublicRte.setRemote(false);   
        
        try 
        {
        System.out.println("UnitLink ====================");

        // The person name file stays open for the whole run and is closed in finally, whichever
        // way execute returns.
        fname = CFile.opens("name@mstperson");
        starts = startDate;
        String yyyy = starts.substring(0,4);
    	String yyyyEnd = endDate.substring(0,4);

    	System.out.println("yyyy: "+yyyy);
    	
            // Compares yyyymm strings; for example startDate 255211 and endDate 255302 visit
            // 255211, 255212, 255301 and 255302.
            while (starts.compareTo(endDate) <= 0) 
            {
    	       // String comparison: 255302 takes the allmove path, while 255212 and 255301 itself
    	       // take the salesincome path.
    	       if(starts.compareTo("255301")> 0)
    	          {	   
    	           System.out.println("yyyy === 2553");
        	          fmove = CFile.opens("move"+starts.substring(0,6)+"@cbranch");
        	          fallmove = CFile.opens("allmove"+starts.substring(0,6)+"@cbranch");
        	          // Sets the allmove index for a sender (0) or receiver (2) deposit search;
        	          // searchprocess switches to index 3 or 4 for unit-code searches.
        	          if (key == 0) 
        	                    {
        	                     fallmove.start(0);
        	                    }
        	          else if (key == 2) 
        	                    {
        	                     fallmove.start(2);
        	                    }
        	       
                       res = searchprocess();
                       // Appends day 01, steps one month and keeps six characters so the loop test
                       // and the file names stay yyyymm.
                       starts = DateInfo.nextMonth(starts + "01", 1);
                       starts = starts.substring(0, 6);
                       // Closing and nulling the cursors each month leaves the catch block to
                       // close only files opened in the failing month.
                       fallmove.close();
                       fmove.close();
                       fallmove = null;
                       fmove = null;
                 }
               else
                {
                 System.out.println("yyyy <<<= 2553 start = "+starts);
               	 fmove = CFile.opens("move"+starts.substring(0,6)+"@cbranch");
                 // The salesincome file is per year, so it is reopened for every month of that
                 // year.
                 fsalesincome      = CFile.opens("salesincome"+starts.substring(0,4)+"@cbranch");

               	 res = searchprocessBySalesIncome();
                 
                 starts = DateInfo.nextMonth(starts + "01", 1);
                 starts = starts.substring(0, 6);
                 fmove.close();
                 fsalesincome.close();
                 fmove = null;
                 fsalesincome = null;
                 }	        		
            }

            // Wraps the rows in a new Vector, so the caller's list is separate from the field v.
            return new Result(new Vector(res), 0);
        } 
        catch (Exception err) 
        {
            System.out.println("size : " + v.size());
            System.out.println("error = " + err.getMessage());
            // closeQuietly ignores nulls, so cursors already closed and nulled in the loop are
            // skipped.
            closeQuietly(fallmove);
            closeQuietly(fmove);
            closeQuietly(fsalesincome);
            fallmove = null;
            fmove = null;
            fsalesincome = null;
            return new Result(err.getMessage(), 2);
        }
        finally
        {
            closeQuietly(fname);
        }
    }

    /**
     * Closes a cursor if present and only prints a close error, so cleanup cannot replace the
     * result being returned.
     */
    private void closeQuietly(Mrecord r)
    {
        if (r == null)
            return;
        try
        {
            r.close();
        }
        catch (Exception e)
        {
            System.out.println("close error = " + e.getMessage());
        }
    }
    
    /**
     * Scans the current month's allmove cursor and calls getData for each matching record,
     * stopping at the first record that no longer matches, relying on the index order. A
     * 5-character depositNo searches by branch+depositNo on the index execute set; any other
     * length searches by unitcode on index 3 (sender) or 4 (receiver).
     */
    public Vector searchprocess()throws Exception
    {
      if(key == 0)
       { 
        if (depositNo.length() != 5) 
            {
            System.out.println("unitcode:"+unitcode);
            // Index 3 is keyed by sender unit code; equalGreat positions at the first key not
            // below unitcode.
            fallmove.start(3);
            boolean more = fallmove.equalGreat(unitcode);
            while (more) 
                  {
                    System.out.println("unitcode:"+fallmove.get("senderUnitCode")+"....."+fallmove.get("senderBranch")+"....."+fallmove.get("policyNo"));
                   // Here the unit-code check sits inside the loop and returns v as soon as
                   // another unit code appears.
                   if(fallmove.get("senderUnitCode").compareTo(unitcode)==0)
                   {
                    getData();
                    more = fallmove.next();
                   }
                   else
                   {
                    return v;
                   }  
                  }
             }
             else 
                 {
                  // Composite key: branch 001 and deposit 12345 seek 00112345, then read while
                  // both sender fields still match.
                  boolean more = fallmove.equalGreat(branch + depositNo);
                  while (more  && fallmove.get("senderBranch").compareTo(branch) == 0 && fallmove.get("senderDepositNo").compareTo(depositNo) == 0) 
                    {
                    getData();
                    more = fallmove.next();
                    }
                 } 
            }
        else if (key == 2) {
            // Same scan as the key 0 deposit case, matching receiverBranch and receiverDepositNo.
            if (depositNo.length() == 5) {
                boolean more = fallmove.equalGreat(branch + depositNo);
                while (more  && fallmove.get("receiverBranch").compareTo(branch) == 0 && fallmove.get("receiverDepositNo").compareTo(depositNo) == 0) 
                  {
                   getData();
                   more = fallmove.next();
                  }
            }
            else
            {
            System.out.println("happy");

            // Index 4 is keyed by receiver unit code.
            fallmove.start(4);
            boolean more = fallmove.equalGreat(unitcode);
            while (more  && fallmove.get("receiverUnitCode").compareTo(unitcode)==0 ) 
                      {
                        getData();
                        more = fallmove.next();
                      }
            }  
           }
    return v;
    }
    
 // Finds the sales ID for branch+depositNo and collects its moves
 public Vector searchprocessBySalesIncome() throws Exception
     {    
          // equal needs an exact branch+depositNo key; when none exists, this month adds no rows.
          if(fsalesincome.equal(branch + depositNo))
           {
            System.out.println("branch"+fsalesincome.get("branch")+"   depositNO : "+fsalesincome.get("depositNo"));
            getDataBySalesIncome();
           }
        return v;
     }
   

 /**
  * Scans moves from branch+salesID and adds a row for each move whose sender (key 0) or receiver
  * (key 2) branch and salesID match, returning at the first mismatch. Unit and division names come
  * straight from the move record, and column 4 holds only the bracketed lapse flag, not a deposit
  * number as in getData.
  */
 void getDataBySalesIncome()
 {
  System.out.println("branch : "+branch+"   salesID : "+fsalesincome.get("salesID"));
  for (boolean more = fmove.equalGreat(branch + fsalesincome.get("salesID")); more; more = fmove.next()) 
	{
	  System.out.println("***************");	
	 if (key == 0) 
	 {
	  if (M.cmps(branch,fmove.get("senderBranch")) != 0 || M.cmps(fsalesincome.get("salesID"),fmove.get("senderSalesID")) != 0) 
	   {
	  	System.out.println("exit in senderBranch"+" [1]"+branch+"  [2]"+fmove.get("senderBranch")+"  [3]"+fsalesincome.get("salesID")+"   [4]"+fmove.get("senderSalesID"));
	    return; 
	   }
	 }
	 else if (key == 2) 
	 {
	  if (M.cmps(branch,fmove.get("receiverBranch")) != 0 || M.cmps(fsalesincome.get("salesID"),fmove.get("receiverSalesID")) != 0) 
	  {
	   System.out.println("exit in receiverBranch");
	   return; 
	  }     
	 }	
	 System.out.println("branch : "+fmove.get("senderBranch"));
	 
	 String fullname = "";
	 
	 policyNo = fmove.get("policyNo");
	 // Reset for each record so a failed lookup does not reuse the previous policy's values.
	 nameID = "0000000000000";
	 effectiveDate = "";
	 policyStatus = "";
	 policyStatusDate = "";
	 planCode = "";
	 Record rname = null;
	 try 
	 {
	    // A null record skips the move through continue; an exception keeps the reset defaults and
	    // still adds a row with empty dates and plan code.
	    rname = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
	    if (rname == null)
	    {		          	
	    	continue;  
	    }
	    else
	    {
	    	System.out.println("unitlink");
	    	nameID = rname.get("nameID");
	    	effectiveDate = rname.get("effectiveDate");
	    	policyStatus  = rname.get("policyStatus1");
	    	policyStatusDate = rname.get("policyStatusDate1");
	    	planCode      = rname.get("planCode");    	
	    }
	   } 
	   catch (Exception err1) 
	   {
	    System.out.println("unitlink error: "+err1.getMessage() + " " + policyNo);
	   }
	  
  	 // When no person matches nameID, fullname stays empty.
  	 if(fname.equal(nameID))
  	  {
  	  	fullname = Prename.getAbb(fname.get("preName"))+ fname.get("firstName") + " " + fname.get("lastName");
  	  }  
	 System.out.println("============");
	 	 
	 // Columns: 0 policyNo, 1 name, 2 moveDate, 3 sender branch, 4 sender flag, 5 sender unit, 6
	 // sender division, 7 to 10 the same for the receiver, 11 effectiveDate, 12 planCode.
	 String strdata[] = new String[13];
	 System.out.println("CheckEffective >> effectiveDate="+effectiveDate+" starts="+starts+"  policyStatus="+policyStatus+"  policyStatusDate="+policyStatusDate+"  planCode="+planCode );
	 strdata[0] = fmove.get("policyNo");
	  // (*) marks a policy for which Effective.is37Months returns true on the first day of the
	  // current month; an empty policyStatus, as after a failed lookup, never gets the mark.
	  if (policyStatus.length() > 0 && Effective.is37Months(effectiveDate,starts+"01",policyStatus,policyStatusDate,planCode))	
	   {
		strdata[0] = strdata[0] + "(*)";
	   }		 
		 System.out.println("1");
		 strdata[1] = fullname;
		 System.out.println("2");
		 strdata[2] = fmove.get("moveDate");	  
		 System.out.println("4");
		 strdata[3] = fmove.get("senderBranch");
		 System.out.println("5");
		 // charAt(0) throws on an empty flag, and nothing here catches it, so execute ends with
		 // code 2.
		 strdata[4] = (fmove.get("senderTabianLapseFlag").charAt(0) == 'Y') ? "("+ fmove.get("senderTabianLapseFlag")+ ")" : "";
		 System.out.println("6");
		 strdata[5] = fmove.get("senderUnitName");
	     System.out.println("7");
	     strdata[6] = fmove.get("senderDivisionName");
	     System.out.println("8");
	     strdata[7] = fmove.get("receiverBranch");  
	     System.out.println("9");
	     strdata[8] = (fmove.get("receiverTabianLapseFlag").charAt(0) == 'Y') ? "("+ fmove.get("receiverTabianLapseFlag")+ ")" : "";
		 System.out.println("10");
		 strdata[9] = fmove.get("receiverUnitName");
	     System.out.println("11");
	     strdata[10] = fmove.get("receiverDivisionName");
	     System.out.println("12");
	     strdata[11] = effectiveDate;
	     strdata[12] = planCode;
	     v.addElement(strdata);
	     
	    }
	    System.out.println("++++++++++++"+v.size());
  
 }


    /**
     * Builds one row for the current allmove record. A missing unit-link record returns with no
     * row, while a lookup exception keeps the defaults and continues. It then looks for the same
     * transfer in the move file to supply unit and division names, and falls back to BraSales when
     * no move matches.
     */
    void getData()
    {
        System.out.println("getData() ++++++++++++");

        String fullname = "";
            

          policyNo = fallmove.get("policyNo");
          nameID = "0000000000000";
          effectiveDate = "";
          policyStatus = "";
          policyStatusDate = "";
          planCode = "";

          Record rname = null;
	      try 
	      {
	        rname  = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
	        if (rname == null)
	          {
        		return;
		       }
    	     else
	         {
		     System.out.println("unitlink");
        	 nameID = rname.get("nameID");
        	 effectiveDate = rname.get("effectiveDate");
		     policyStatus = rname.get("policyStatus1");
		     policyStatusDate = rname.get("policyStatusDate1");
		     planCode = rname.get("planCode");
		     
	         }
           } 
           catch (Exception err) 
           {
	         System.out.println("unitlink error: "+err.getMessage() + " " + policyNo);
	       }
	      
	      if(fname.equal(nameID))
	      {
    	   fullname = Prename.getAbb(fname.get("preName"))+ fname.get("firstName") + " " + fname.get("lastName");
          }    
          // Set when a move with the same sender and receiver keys is found.
          boolean one = false;
        
            // Look for a move with the same sender and receiver as this allmove record
            for (boolean more = fmove.equal(fallmove.get("senderBranch")+fallmove.get("senderUnitSalesID")+fallmove.get("senderTabianLapseFlag")+fallmove.get("policyNo"));more && M.cmps(fmove.get("senderBranch"),fallmove.get("senderBranch")) == 0 && M.cmps(fmove.get("senderSalesID"),fallmove.get("senderUnitSalesID")) == 0 && M.cmps(fmove.get("senderTabianLapseFlag"),fallmove.get("senderTabianLapseFlag")) == 0;more = fmove.next()) 
            {
                 // The move file holds the IDs in senderSalesID and receiverSalesID where allmove
                 // uses the UnitSalesID fields; break leaves fmove on the matched record that the
                 // branch below reads.
                 if (M.cmps(fmove.get("receiverBranch"),fallmove.get("receiverBranch")) == 0 && M.cmps(fmove.get("receiverSalesID"),fallmove.get("receiverUnitSalesID")) == 0 && M.cmps(fmove.get("receiverTabianLapseFlag"),fallmove.get("receiverTabianLapseFlag")) == 0) 
                 {
                  one = true;
                  break;
                 }
             }
             // Names come from the matched fmove record; columns 4 and 8 hold the deposit number,
             // followed by the lapse flag in brackets when it is Y.
             if (one) {  // one
                 System.out.println("saleID : "+ fallmove.get("senderSalesID"));
                 String strdata1[] = new String[13];
                 strdata1[0] = fallmove.get("policyNo");
                 System.out.println("CheckEffective2 >> effectiveDate="+effectiveDate+" starts="+starts+"  policyStatus="+policyStatus+"  policyStatusDate="+policyStatusDate+"  planCode="+planCode );
                 if (policyStatus.length() > 0 && Effective.is37Months(effectiveDate,starts + "01",policyStatus,policyStatusDate,planCode))
                  {
			        strdata1[0] = strdata1[0] + "(*)";
			      }	
                 
                 System.out.println("1");
				 strdata1[1] = fullname;

                 System.out.println("2");
                 strdata1[2] = fallmove.get("moveDate");
                 System.out.println("4");
                 strdata1[3] = fallmove.get("senderBranch");
                 System.out.println("5");
                 strdata1[4] = fallmove.get("senderDepositNo");
		         if (fallmove.get("senderTabianLapseFlag").charAt(0) == 'Y') 
		           {
                        strdata1[4] = strdata1[4] + "(" + fallmove.get("senderTabianLapseFlag") + ")";
		            }
            	 System.out.println("6");
		         strdata1[5] = fmove.get("senderUnitName");
                 System.out.println("7");
                 strdata1[6] = fmove.get("senderDivisionName");
                 System.out.println("8");
                 strdata1[7] = fallmove.get("receiverBranch");
                 System.out.println("9");
		         strdata1[8] = fallmove.get("receiverDepositNo");
                 if (fallmove.get("receiverTabianLapseFlag").charAt(0) == 'Y') 
                 {
		           strdata1[8] = strdata1[8] +"(" + fallmove.get("receiverTabianLapseFlag") + ")";
                 }
               	 System.out.println("10");
		         strdata1[9] = fmove.get("receiverUnitName");
                 System.out.println("11");
                 strdata1[10] = fmove.get("receiverDivisionName");
                 System.out.println("12");
		         strdata1[11] = effectiveDate;
		         strdata1[12] = planCode;
		         v.addElement(strdata1);
                 } // one
                 else 
                 {    // two
                    // No matching move, so unit and division names are looked up through BraSales
                    // by allmove's unit sales IDs.
                    System.out.println("saleID : "+ fallmove.get("senderSalesID"));
                    String strdata2[] = new String[13];
                    strdata2[0] = fallmove.get("policyNo");
                    System.out.println("CheckEffective3 >> effectiveDate="+effectiveDate+" starts="+starts+"  policyStatus="+policyStatus+"  policyStatusDate="+policyStatusDate+"  planCode="+planCode );
                    if (policyStatus.length() > 0 && Effective.is37Months(effectiveDate,starts + "01",policyStatus,policyStatusDate,planCode))
                     {
			          System.out.println("Effective.is37Months = true");
			          strdata2[0] = strdata2[0] + "(*)";
			         }	
			         else
			         {
			           System.out.println("Effective.is37Months = false");
			         }
    	             System.out.println("13");
					 strdata2[1] = fullname;

                     System.out.println("14");
                     strdata2[2] = fallmove.get("moveDate");
                     System.out.println("15");
                     strdata2[3] = fallmove.get("senderBranch");
                     System.out.println("16");
                     strdata2[4] = fallmove.get("senderDepositNo");
			         if (fallmove.get("senderTabianLapseFlag").charAt(0) == 'Y') 
			         {
                       strdata2[4] = strdata2[4] + "(" + fallmove.get("senderTabianLapseFlag") + ")";
                     }
                     System.out.println("17");
        			 try 
        			 {
        			 	strdata2[5] =  "";
        			 	strdata2[6] =  "";
        			 	
	        			 // A blank senderUnitSalesID leaves both name columns empty; any lookup
	        			 // failure also resets them to empty, and the row is still added.
	        			 if(fallmove.get("senderUnitSalesID").trim().length() > 0)
        		         {
         		 			BraSales _braSales = new BraSales();
         		 			System.out.println("xxxxxxxxxx");
	         		 		_braSales.getBySalesID(fallmove.get("senderUnitSalesID"));
    	     	     		_braSales.getStruct();
    	     	     		strdata2[5] =  _braSales.getSnUnit("firstName")+ " " +  _braSales.getSnUnit("lastName");
			                 System.out.println("18");
             		        strdata2[6] =  _braSales.getSnDivision("firstName")+ " " +  _braSales.getSnDivision("lastName");
        		         }
                         System.out.println("19");
       			     } catch (Exception err4) {
       					strdata2[5] =  "";
       			 		System.out.println("20");
        			 	strdata2[6] =  "";
	       			 	System.out.println("21");
       			    }
       			    strdata2[7] = fallmove.get("receiverBranch");
       			    System.out.println("22");
		            strdata2[8] = fallmove.get("receiverDepositNo");
                    if (fallmove.get("receiverTabianLapseFlag").charAt(0) == 'Y') 
                    {
        		           strdata2[8] = strdata2[8] + "(" +fallmove.get("receiverTabianLapseFlag")+ ")";
                    }
           		 	System.out.println("23");
        			try 
        			{
        			  strdata2[9] =  "";
        			  strdata2[10] =  "";

	       			  // Same lookup for the receiver side, filling columns 9 and 10.
	       			  if(fallmove.get("receiverUnitSalesID").trim().length() > 0)
        		      {
         		 		BraSales _braSales = new BraSales();
         		 		System.out.println("YYYYYYYYYYYYYYYYYY");
        		 		_braSales.getBySalesID(fallmove.get("receiverUnitSalesID"));
    	     	 		_braSales.getStruct();
    	     	 		strdata2[9] =  _braSales.getSnUnit("firstName")+" "+_braSales.getSnUnit("lastName");
		                 System.out.println("24");
             	        strdata2[10] =  _braSales.getSnDivision("firstName")+" "+_braSales.getSnDivision("lastName"); 
        		     }
        	         System.out.println("25");		       
           			} catch (Exception err5) {
       				 strdata2[9] =  "";
	       			 System.out.println("22");
        			 strdata2[10] =  "";
	       			 System.out.println("23");
       			    }
       			    strdata2[11] = effectiveDate;
       			    strdata2[12] = planCode;
                    v.addElement(strdata2);
               } // two
             System.out.println("++++++++++++"+v.size());
    }
   
}
