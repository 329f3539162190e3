/*
 * Builds a cheque report for one branch and one submit date. makeReport takes the branch, date and
 * report name from its arguments; search walks the cheque file for that branch and date and writes
 * rows into a temporary rptbranch file. The rows are then copied out under the report name and a
 * status of 1 is recorded. Qualifying cheques whose paymentID starts with LT or LE give one row
 * each, finished by getLoanService; other qualifying cheques give one row per matching submit
 * detail. The cheque, dsub and ulipdsub handles are shared fields that search opens and closes.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

/**
 * Report job run through InterfaceRpt.makeReport; the instance keeps its record handles and the
 * last branch and date as fields, so one instance serves one run at a time.
 */
public class RteTestSubmitSysDate implements InterfaceRpt{
	/**
	 * Record handles for the cheque file, the dsubmit and uldsubmit detail files (dsub is reused
	 * for both) and the ULIP submit file; only search opens and closes them.
	 */
	Mrecord cheque;
	Mrecord dsub,ulipdsub;
    
	/**
	 * Set from args[4] by makeReport; search receives the same value as its sysDate parameter.
	 */
	String submitDate ="";
	String dsubmit="";
	String branchCode="";
	
	boolean remote = false; 
   /**
    * Only prints a start banner with the formatted system date and time; no fields are set here.
    */
   public RteTestSubmitSysDate() throws Exception{
       System.out.println("  -------------- RteTestSubmitSysDate -------------- ");
       System.out.println("  RteTestSubmitSysDate : " + DateInfo.formatDate(1,DateInfo.sysDate()));
       System.out.println(" it's time : " + DateInfo.sysTime(4));
   }  
   
  
    /**
     * Expects at least five arguments: args[1] is the server passed to the status call, args[2]
     * the report name, args[3] the branch code and args[4] the submit date, which must match the
     * cheque submitSysDate text exactly.
     */
    public void makeReport(String args[]) throws Exception{
    	TempMasicFile tempFile ;
        int rowCount;
        System.out.println("args === " + args.length );
        
        String appesrv =args[0];
        String sAppSrv = args[1];
        System.out.println("appesrv = " + sAppSrv);
        String name=args[2];
        System.out.println("filename = " + name);
       
        branchCode=args[3];
        System.out.println(" ----------------------- > 1 "+branchCode);
      
        submitDate=args[4];
        System.out.println(" ----------------------- > 2 "+submitDate);
   
        // search opens, fills and returns the temp file, so the row count printed next is the
        // number of report rows, not the number of cheques read.
        tempFile = search(branchCode,submitDate);
        System.out.println(" ----------------------- > 3 "+"After search()");
        rowCount=tempFile.fileSize();
        System.out.println("End startSearch process!  "+rowCount);

      
       
		// The status is recorded only after the rows are copied; if recToTemp throws, no status
		// row is written.
		RteRpt.recToTemp(tempFile,name);
        System.out.println(" ----------------------- > 4");
         
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(sAppSrv,name,1);
        System.out.println(" ----------------------- > 5");
        System.out.println("write status report --> complete");
        
        System.out.println(" ========== TestSubmitSysDate() ========== "+tempFile.fileSize());
    }
        
      
        public TempMasicFile buildTempMasicFile() throws Exception{
                
		// Both arrays must stay the same length and in step: index i of fieldSize is the width of
		// fieldName[i], 19 fields in all.
		int fieldSize[] =new int [19];
		String fieldName[] = new String[19];

                fieldName[0] = "sysDate"; fieldSize[0]=8;

                fieldName[1] = "bankCode"; fieldSize[1]=3;

                fieldName[2] = "branchName"; fieldSize[2]=30;

                fieldName[3] = "accountNo"; fieldSize[3]=16;

                fieldName[4] = "chequeNo"; fieldSize[4]=10;
				
				fieldName[5] = "submitSysDate"; fieldSize[5]=8;

                fieldName[6] = "amount"; fieldSize[6]=12;

                fieldName[7] = "payerFirstName"; fieldSize[7]=50;
				
                fieldName[8] = "policyNo"; fieldSize[8]=8;

                fieldName[9] = "premium"; fieldSize[9]=12;
				
				fieldName[10] = "chequeDate"; fieldSize[10]=8;

                fieldName[11] = "submitNo"; fieldSize[11]=12;

  				fieldName[12] = "userID"; fieldSize[12]=7;
	
  				fieldName[13] = "payerFlag"; fieldSize[13]=1;

                fieldName[14] = "citizenID"; fieldSize[14]=13;

                fieldName[15] = "payPeriod"; fieldSize[15]=6;

                fieldName[16] = "paymentID"; fieldSize[16]=12;

				fieldName[17] = "forBranch"; fieldSize[17]=3;

				fieldName[18] = "dueDate"; fieldSize[18]=8;
				
				// Two keys are declared on the temp file before buildTemp creates it: the bank,
				// account, cheque and submit number tuple, and submitNo alone.
				TempMasicFile rs = new rte.bl.branch.TempMasicFile("rptbranch",fieldName,fieldSize);
				rs.keyField(true, true, new String[] {"bankCode","accountNo","chequeNo","submitNo"});    
				rs.keyField(true, true, new String[] {"submitNo"});   
				rs.buildTemp();

                return rs;
        }
        
              
   /**
    * Both parameters shadow nothing used inside except that branchCode here is the argument, not
    * the field; the cheque walk needs the pair to match the leading part of the cheque key.
    */
   public TempMasicFile search(String branchCode,String sysDate)
                                                           throws Exception{
        
        String sn="";
        String premium ="";
        
        TempMasicFile rs1 = buildTempMasicFile();   		
        System.out.println(" ..build tmpDs success !!! ");
        
      	// All three files are opened before the try, so a failing open leaves earlier handles
      	// open; once inside the try, the finally block closes them.
      	cheque =CFile.opens("cheque@cbranch");
        dsub = CFile.opens("dsubmit@cbranch");
        ulipdsub = CFile.opens("ulipdsubmit@unitlink");
        try {
       
        // search cheques by branch + submit date
        cheque.start(2);
        
        System.out.println(" ----- ...innerSearch branchCode : " + branchCode);
        System.out.println(" ----- ...innerSearch sysDate    : " + sysDate);
        
       
        
        // The lookup key is the branch code followed directly by the date, e.g. branch "101" and
        // date "25670115" give "10125670115".
        String key2 =  branchCode + sysDate ;
        System.out.println(" ----- ...innerSearch cheque key2       : " + key2);
        boolean ok = false;
        
       
       	ok = cheque.equal(key2) ;
		  
       // Records are read in key order from the first match, and the walk ends at the first record
       // whose branch or submitSysDate differs, so only that branch and date are reported.
       while(ok && branchCode.compareTo(cheque.get("branch"))== 0 && sysDate.compareTo(cheque.get("submitSysDate")) == 0){
            System.out.println(" 88888888 sn. :"+cheque.get("submitNo"));
            // indexOf returns -1 when paymentID has no "C" and 0 when it starts with one; both
            // pass, while a "C" at any later position skips the cheque entirely.
            if((cheque.get("paymentID")).indexOf("C") <= 0  )
            { 
         	
          	System.out.println("---------------------------------------------A1 cheque(submitNo) = "+cheque.get("submitNo"));
          	sn = cheque.get("submitNo");
          	Vector vP = new Vector();
          	// substring(0,2) needs paymentID to hold at least two characters, otherwise it throws
          	// and ends the whole search.
          	String paymentID = cheque.get("paymentID").substring(0,2);
             	
			// LT and LE cheques take their data from the cheque itself plus getLoanService; no
			// detail rows are gathered, so vP stays empty and the later loop inserts nothing for
			// them.
			if(cheque.get("paymentID").substring(0,2).compareTo("LT") == 0  || cheque.get("paymentID").substring(0,2).compareTo("LE") == 0 )
			{
				   rs1.set("sysDate",             cheque.get("sysDate"));
		           rs1.set("bankCode",            cheque.get("bankCode"));
		           rs1.set("branchName",      cheque.get("branchName").trim());
		           rs1.set("accountNo",          cheque.get("accountNo"));
		           rs1.set("chequeNo",             cheque.get("chequeNo"));
		           rs1.set("amount",              cheque.get("amount"));
		           rs1.set("chequeDate",          cheque.get("chequeDate"));
		           rs1.set("submitSysDate", cheque.get("submitSysDate"));
		           rs1.set("payerFlag",       cheque.get("payerFlag").trim());
		           rs1.set("payerFirstName",cheque.get("payerFirstName").trim());
		           rs1.set("citizenID",      cheque.get("citizenID"));
		           rs1.set("submitNo",         cheque.get("submitNo"));
		           rs1.set("paymentID",         cheque.get("paymentID"));
		           rs1.set("forBranch",         cheque.get("forBranch"));
		           // The policy number is the trimmed submitNo without its first two characters,
		           // e.g. "LT12345678" gives "12345678"; the same value is the key passed to
		           // getLoanService.
		           rs1.set("policyNo", cheque.get("submitNo").trim().substring(2));
		           rs1.set("payPeriod", "");
		           // Premium for a loan row is derived from the cheque's virtualAmount and balance
		           // through M.subnum rather than read from a detail file.
		           premium= M.subnum(cheque.get("virtualAmount"),cheque.get("balance"));
		          
		          
		           System.out.println(" BEFore Call... loan ");
		           // A policy missing from every master or loan file makes getLoanService throw,
		           // which aborts the search rather than skipping this cheque.
		           String []lService = getLoanService(cheque.get("submitNo").trim().substring(2),cheque.get("submitSysDate") ,paymentID);
		           
		           System.out.println(" ------------------- >>>>>>AAAAAAAAAAAAAAAAAACall getLoad dueDate :"+lService[1]);
				   rs1.set("premium",premium);
			       rs1.set("userID", lService[0]);
			       rs1.set("dueDate", lService[1]);
		           
		           rs1.insert();
			}
			else
			{
	          // Set once a dsubmit record of sn is found. The ULIP lookup below then runs only
	          // when dsubmit holds no row of sn.
	          int flgULIC = 0;
	          System.out.println(" 9999 submitNo :"+sn);
	          // The handle is closed and reopened each time, since the previous cheque's pass
	          // leaves dsub closed and set to null after the uldsubmit loop.
	          if (dsub != null) dsub.close();
	          dsub = CFile.opens("dsubmit@cbranch");
	            
	          // equalGreat positions on the first key at or after sn, and the loop breaks at the
	          // first different submitNo, so only rows of exactly this sn are collected.
	          for ( boolean xOk = dsub.equalGreat((sn)) ; xOk; xOk = dsub.next() )
	          { 
	        	  if( dsub.get("submitNo").equals(sn) ) flgULIC = 1;
	              System.out.println(" ---- >>> E submitNo :"+dsub.get("submitNo"));
	        	  if( !dsub.get("submitNo").equals(sn) )
	        	  {  
	        		  break;
	        	  }
	        	  System.out.println(" ---- >>> A submitNo :"+dsub.get("submitNo"));
	        	  // Row layout shared by all three detail loops and read by the insert loop below:
	        	  // tempPolicyNo, payPeriod, premium, userID, due date.
	        	  String row[] = new String[5];
	        	  row[0] = dsub.get("tempPolicyNo");
	        	  row[1] = dsub.get("payPeriod");
		          row[2] = dsub.get("premium");	 
		          row[3] = dsub.get("userID");
	        	  // A due date is looked up only when M.numeric accepts tempPolicyNo; otherwise
	        	  // the row gets an empty due date.
	        	  if(M.numeric(dsub.get("tempPolicyNo") ))
	        	  {	  
	        		  String ss = RteChequeGet.getDueDate(dsub.get("tempPolicyNo") ,dsub.get("typeOfPolicy").trim() ,dsub.get("payPeriod"));
	        		  row[4] = ss;
	        	  }
	        	  else
	        	  {	  
	        		  row[4] = "";
	        	  }	 
	        	  vP.addElement(row);
	        	  System.out.println(" vP.sizzzzzzzzz :"+vP.size());
	           }
	          
	           System.out.println(" ###### vP.size() = " + vP.size());
	           dsub.close();
	           
		       // The uldsubmit rows are always added, whether or not dsubmit had rows for sn.
		       dsub = CFile.opens("uldsubmit@universal");
		       for( boolean xOk = dsub.equalGreat((sn)) ; xOk ; xOk = dsub.next() )
		       {
		          if( sn.compareTo(dsub.get("submitNo")) == 0 )
		          {
		              String row[] = new String[5];
		              row[0] = dsub.get("tempPolicyNo");
		              row[1] = dsub.get("payPeriod");
		              row[2] = dsub.get("premium");	 
		              row[3] = dsub.get("userID");
		              if(M.numeric(dsub.get("tempPolicyNo") ))
		              {
		            	  String ss = RteChequeGet.getDueDate(dsub.get("tempPolicyNo") ,dsub.get("typeOfPolicy").trim() ,dsub.get("payPeriod"));
		            	  row[4] = ss;
		              }
		              else
		              {	  
		            	  row[4] = "";
		              }	
		              vP.add(row);
		            
		          }
		          else
		          {
		              break;
		          }
		       }
		       dsub.close();
		       // Nulling dsub keeps the finally block from closing this already closed handle a
		       // second time.
		       dsub = null;
	           
	           // Example: if dsubmit has two rows for sn and uldsubmit one, vP holds three rows
	           // and the ULIP file is not read; with no dsubmit rows, ULIP rows are added after
	           // the uldsubmit ones.
	           if(flgULIC == 0)
			   {
			       for( boolean xOk = ulipdsub.equalGreat((sn)) ; xOk ; xOk = ulipdsub.next() )
				   {
					   System.out.println(" ---- >>> ULIP submitNo :"+ulipdsub.get("submitNo"));
			        	  if( !ulipdsub.get("submitNo").equals(sn) )
			        	  {  
			        		  break;
			        	  }
		
			        	  System.out.println(" ---- >>> A submitNo :"+ulipdsub.get("submitNo"));
			        	  String row[] = new String[5];
			        	  row[0] = ulipdsub.get("tempPolicyNo");
			        	  row[1] = ulipdsub.get("payPeriod");
				          row[2] = ulipdsub.get("premium");	 
				          row[3] = ulipdsub.get("userID");
			        	  if(M.numeric(ulipdsub.get("tempPolicyNo") ))
			        	  {	  
			        		  String ss = RteChequeGet.getDueDate(ulipdsub.get("tempPolicyNo") ,ulipdsub.get("typeOfPolicy").trim() ,ulipdsub.get("payPeriod"));
			        		  row[4] = ss;
			        	  }
			        	  else
			        	  {	  
			        		  row[4] = "";
			        	  }	 
			        	  vP.addElement(row);
			        	  System.out.println(" vP.sizzzzzzzzz :"+vP.size());
					   
					  }
			    }
	           
			}
                
	           System.out.println(" ---- >>> vP.size() : "+vP.size());
	           // Each collected detail row becomes one report row; the cheque fields are repeated
	           // and the policy, period, premium, user and due date come from the row. An sn with
	           // no details gives no report row for that cheque.
	           for( int l = 0 ; l < vP.size() ; l++ )
	           {
	        	   
	        	   String row[] = (String[]) vP.elementAt(l);
	        	  
	        	   rs1.set("sysDate",             cheque.get("sysDate"));
		           rs1.set("bankCode",            cheque.get("bankCode"));
		           rs1.set("branchName",      cheque.get("branchName").trim());
		           rs1.set("accountNo",          cheque.get("accountNo"));
		           rs1.set("chequeNo",             cheque.get("chequeNo"));
		           rs1.set("amount",              cheque.get("amount"));
		           rs1.set("chequeDate",          cheque.get("chequeDate"));
		           rs1.set("submitSysDate", cheque.get("submitSysDate"));
		           rs1.set("payerFlag",       cheque.get("payerFlag").trim());
		           rs1.set("payerFirstName",cheque.get("payerFirstName").trim());
		           rs1.set("citizenID",      cheque.get("citizenID"));
		           rs1.set("submitNo",         cheque.get("submitNo"));
		           rs1.set("paymentID",         cheque.get("paymentID"));
		           rs1.set("forBranch",         cheque.get("forBranch"));
	        	   rs1.set("policyNo",row[0]);
		           rs1.set("payPeriod",row[1]);
		           rs1.set("premium",row[2]);	
		           rs1.set("userID",row[3]);
		           rs1.set("dueDate", row[4]);
		           
		           rs1.insert();
	           }
            }
            
            // Advancing here, outside the paymentID test, also moves past cheques that were
            // skipped.
            ok = cheque.next() ;
            
          }
        } finally {
            // ulipdsub is closed without a null check because it is opened before the try and
            // never reassigned.
            cheque.close();
            if (dsub != null) dsub.close();
            ulipdsub.close();
        }
      return rs1; 
    }  
    
   /**
    * Returns a two-element array of the loan record's userID and the policy's due date, looked up
    * by policy number, the cheque's submit date and the two-letter paymentID prefix.
    */
   public String[] getLoanService(String policyNo ,String submitSysDate,String paymentID)throws Exception
   {
       System.out.println(" ...inner policyNo      : " + policyNo);
       System.out.println(" ...inner submitSysDate : " + submitSysDate);
       System.out.println(" ...inner submitSysDate : " + paymentID);
    
       String else_stat[]= {"",""};
       
       Mrecord lnextnInd 	= null;
       Mrecord lnrtrnInd 	= null;
       Mrecord ordmast 		= null;
       Mrecord whlmast  	= null;
       Mrecord indmast 		= null;
       Mrecord ulife 		= null;
       
       // dd is derived from the submit date and becomes part of every loan file name, so each
       // accounting period has its own lnextn and lnrtrn files.
       String dd = AccDateInfo.checkAccDate(submitSysDate);
       
       String where="", wh="";
       String dueDate = "" ;
       String userIDD = "" ;
       String policyType = "";
       String fileName = "";
       
       String []loanService = {"",""};
       
       System.out.println(" ---- >>> stup 1 ");
       try
       {
           ordmast = CFile.opens("ordmast@mstpolicy");
           indmast= CFile.opens("indmast@mstpolicy");
           whlmast= CFile.opens("whlmast@mstpolicy");
           ulife= CFile.opens("universallife@universal");
	          
           // Masters are tried in a fixed order and the first match wins, setting the one-letter
           // policy type used in the loan file names.
           if(ordmast.equal(policyNo))
		   {
		        policyType = "O";
		        dueDate = ordmast.get("dueDate");
           }
           else if(indmast.equal(policyNo))
		   {
		        policyType = "I";
		        // Individual policies have no dueDate field here; the due date is built from
		        // payPeriod through M.inc with "01" appended as the day.
		        dueDate = M.inc(indmast.get("payPeriod"))+"01";  
		   }
		   else if(whlmast.equal(policyNo))
		   {
		        policyType = "W";
		        dueDate = whlmast.get("dueDate");
		   }
		   else if(ulife.equal(policyNo))
		   {
		        policyType = "U";
		        dueDate = ulife.get("dueDate");
		   }
	    
		   // When no master holds the policy, policyType is empty and charAt(0) throws, which the
		   // catch below turns into a plain Exception.
		   switch(policyType.toLowerCase().charAt(0))
		   {
		        case 'o':
		            fileName = "ordord";
		            break;
		        case 'i':
		            fileName = "indind";
		            break;
		        case 'w':
		            fileName = "whlwhl";
		            break;
		        case 'u':
		            fileName = "whlwhl";
		            break;
		        default:
		            break;
		   }
	    
		   // Both loan files must report a status of at least 2 from Masic.fileStatus before they
		   // are opened; otherwise a fixed message is thrown.
		   if ( Masic.fileStatus("lnextn"+policyType.toLowerCase()+dd+"@srvservice") < 2 )
		   {
			   throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1 lnextn \u00e4\u00b4\u00e9"));
		   }
	        
		   lnextnInd = CFile.opens("lnextn"+policyType.toLowerCase()+dd+"@srvservice");
		   if ( Masic.fileStatus("lnrtrn"+policyType.toLowerCase()+dd+"@srvservice") < 2 )
		   {
			   throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1 lnrtrn \u00e4\u00b4\u00e9"));
		   }
		   
		   lnrtrnInd = CFile.opens("lnrtrn"+policyType.toLowerCase()+dd+"@srvservice");
		   // Only LT reads the lnrtrn file; LE and any other prefix read lnextn. Both are keyed by
		   // policy number followed by submit date, and a missing record throws a fixed message.
		   if(paymentID.trim().equals("LT"))
		   {
		   		if(!lnrtrnInd.equal(policyNo+submitSysDate) )
		   		{
		   			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9"));
		   		}
		   		userIDD = lnrtrnInd.get("userID");
		   }
		   else
		   {
		   		if(!lnextnInd.equal(policyNo+submitSysDate))
		   		{
		   			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00b5\u00e8\u00cd\u00ca\u00d1\u00ad\u00ad\u00d2"));
		   		}
		   		userIDD = lnextnInd.get("userID");
		   }
	    
		System.out.println(" ---- >>> stup 2 ");
		// The array is filled only after every lookup succeeds, so a returned array always carries
		// both the userID and dueDate of a found policy.
		loanService[0] = userIDD;
		System.out.println(" ---- >>> stup 3 userID  " + userIDD);
		loanService[1] = dueDate;
		System.out.println(" ---- >>> stup 2 dueDate " + dueDate);
       }
       catch(Exception e)
       {
            e.printStackTrace( System.out );
           // The stack trace is printed before rethrowing because the new Exception keeps only the
           // message, not the original type or trace.
           throw new Exception(e.getMessage());
           
       }
       finally {
            // Each handle is checked for null because a failure can occur before any of them is
            // opened.
            if (lnextnInd!= null )  lnextnInd.close();
            if (lnrtrnInd!= null )  lnrtrnInd.close();
            if (ordmast != null )   ordmast.close();
            if (indmast != null )   indmast.close();
            if (whlmast != null )   whlmast.close();
            if (ulife != null )   ulife.close();
       }
	   
       
       return loanService ;
   }
      
        
    
   /**
    * Prints every row of the temp file from first to last, two lines per row plus a blank line; it
    * moves the file's position and does not change its contents.
    */
   public void display(TempMasicFile rs) throws Exception{
        for(boolean ok = rs.first() ; ok ; ok = rs.next() ) {
			System.out.println(" cheque submitSysDate : " + rs.get("submitSysDate") + 
			                   " forbranch : "+rs.get("forBranch")+rs.get("paymentID")
			);
			
			System.out.println(rs.get("bankCode")
			                    +" "+ rs.get("accountNo") 
			                    + " " +rs.get("chequeNo")
			                    + " ---- " +rs.get("policyNo")
								+ " - " +rs.get("payPeriod") + " permium = " +rs.get("premium") + " userID : " +rs.get("userID"));
		    System.out.println();
		}
    
   }
  
  
}
