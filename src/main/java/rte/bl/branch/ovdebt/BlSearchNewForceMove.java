/*
 * Builds a report of benefit moves for a stream: findData walks newmovebenefit@cbranch from a
 * start key up to an end month and writes one temp row per record, and makeReport then copies the
 * rows to the stream and records a status. Each row joins the policy holder's name from searchName
 * with the branch and deposit numbers of the old and new sales IDs from person@sales. The Mrecord
 * and String fields are shared between these methods for the current record. For that reason,
 * findData must run before searchName, and one instance should not build two reports at once.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class BlSearchNewForceMove implements InterfaceRpt
{
	TempMasic tempFile = null;
    public void makeReport(String[] params) throws Exception {
        System.out.println("--------makeReport BlNewForceMoveTheard--- str length ="+params.length);
        System.out.println("--------makeReport BlNewForceMoveTheard--- pid ="+params[3]);

        // The remote flag is true only when params[0] is exactly "true"; any other text gives
        // false.
        PublicRte.setRemote((params[0].compareTo("true")==0)?true:false);
        String streamID = params[1];
        String streamName = params[2];

        try {
        	
            // params[3] is the start key and params[4] the end month, so params needs at least
            // five elements.
            findData(params[3], params[4]);
            // An empty temp file counts as no data, and status 2 is recorded without writing to
            // the stream.
            if (tempFile == null || tempFile.fileSize()==0 ){
                System.out.println("nodata");
                RteRpt.insertReportStatus(streamID, streamName, 2);
                return ;

        	}
            RteRpt.recToTemp(tempFile.file(), streamName);
            RteRpt.insertReportStatus(streamID, streamName, 1);
            System.out.println("tempFile = " + tempFile.fileSize() + ",streamName = " + streamName);
        }
        catch(Exception e){
        	
        	System.out.println("Error ==> " + e.toString());
        	// Any failure in findData or in copying rows ends here, with status 9 and no rethrow.
        	RteRpt.insertReportStatus(streamID, streamName, 9);
        }
        
 

    }
    /**
     * Cursors and values for the current newmovebenefit record, shared by findData, searchName and
     * addtempFile.
     */
    Mrecord newmovebenefit = null;
    Mrecord person = null;
    Mrecord ord = null;
    Mrecord ind = null;
    Mrecord whl = null;
    Mrecord ul = null;
    Mrecord nameperson = null;
    String recordDate = "";
    String policyNo = "";
    String name = "";
    String mode = "";
    String branchTransfer = "";
    String depositNoTransfer = "";
    String branchReceiver = "";
    String depositNoReceiver = "";
    String startPayPeriod = "";
    String endPayPeriod = "";
    String rpNo = "";
    String oldSalesID = "";
    String newSalesID = "";
    String nameID = "";
    String[] params = null;
    /**
	 *  find data in file newmovebenefit and write it to the temp file
	 * @param fromKey first key searched on index 3 of newmovebenefit
	 * @param toMonth last yyyyMM of recordDate to include
	 * @throws Exception
	 */
	public void findData(String fromKey,String toMonth) throws Exception {
        try{
        	System.out.println("findData========================== ");
       	
        	new GetMasterForDebt();
   		
            String[] tempStructure = new String[] {"recordDate","policyNo","name","mode","branchTransfer","depositNoTransfer","branchReceiver","depositNoReceiver","startPayPeriod","endPayPeriod","rpNo"};
            // Field widths line up by position with tempStructure, for example name 200 and rpNo
            // 12.
            int[] tempFormat = new int[] {8,8,200,1,3,5,3,5,6,6,12};
            String[] key1 = {"policyNo"};
            // Key 0 orders rows by policyNo; key 1 orders them by recordDate and then policyNo.
            String[] key2 = {"recordDate","policyNo"};
            char[] keyDesc = {'T','T','T','T','T','T','T','T','T','T','T'};
            tempFile = new TempMasic(tempStructure, keyDesc, tempFormat);
            tempFile.setNoOfKey(2);
            tempFile.setKey(0,key1);
            tempFile.setKey(1,key2);
            tempFile.buildTemp(DebtFnc.tmpServer());
         
          
            newmovebenefit = CFile.opens("newmovebenefit@cbranch");
            // Selects index 3, so equalGreat(fromKey) and next() both use that index's order.
            newmovebenefit.start(3);
            person = CFile.opens("person@sales");
          
            for (boolean b=newmovebenefit.equalGreat((fromKey));b;b=newmovebenefit.next()) {
            	recordDate = newmovebenefit.get("recordDate");
            	// Compares the yyyyMM part of recordDate with toMonth. The loop ends at the first
            	// record past toMonth, so later records on the index are never read.
            	if(M.cmps(recordDate.substring(0,6),toMonth)>0)
            		break;
              	policyNo = newmovebenefit.get("policyNo");
              	oldSalesID = newmovebenefit.get("oldSalesID");
              	newSalesID = newmovebenefit.get("newSalesID");
              	rpNo = newmovebenefit.get("rpNo");
              	mode = newmovebenefit.get("mode");
              	startPayPeriod = newmovebenefit.get("startPayPeriod");
              	endPayPeriod = newmovebenefit.get("endPayPeriod");
              	recordDate = newmovebenefit.get("recordDate");
              
              	// searchName reads policyNo from the current newmovebenefit record, so it must be
              	// called while the cursor is still on that record.
              	name = searchName(newmovebenefit.get("policyNo"));
              	// branchTransfer, depositNoTransfer, branchReceiver and depositNoReceiver stay
              	// blank unless the sales ID is found in person@sales.
              	branchTransfer = depositNoTransfer = branchReceiver = depositNoReceiver = "";
              	// The same person cursor serves both lookups; the second equal moves it, so the
              	// transfer values must be read first.
              	if(person.equal(newmovebenefit.get("oldSalesID")))
            	{
            		branchTransfer = person.get("branchCode");
            		depositNoTransfer = person.get("depositNo");
            	}
              	if(person.equal(newmovebenefit.get("newSalesID")))
            	{
            		branchReceiver = person.get("branchCode");
            		depositNoReceiver = person.get("depositNo");
            	}

              	// The order of this array must match the indexes used in addtempFile.
              	addtempFile(new String[] {recordDate, policyNo, name, mode, branchTransfer, depositNoTransfer, branchReceiver, depositNoReceiver,startPayPeriod,endPayPeriod,rpNo});
          }


            newmovebenefit.close();
            person.close();
         
        }catch(Exception e){
               e.printStackTrace(); 
               System.out.println("findData BlNewForceMoveThread"+ e.getMessage()); 
               // Only the message is kept, and makeReport catches it and records status 9.
               throw new Exception(e.getMessage());
        }
	}
	/**
	 * Looks the policy up in ordmast, indmast, whlmast and universallife in that order, and uses
	 * the first file that matches. An empty nameID returns "". The name is built as the prename
	 * abbreviation, the first name, two spaces, then the last name. When no file matches, or the
	 * nameID has no name record, "" is returned. Exceptions are printed and not rethrown. The
	 * policy files are reopened on every call and closed in finally.
	 */
	public String searchName(String policyNo)
	{
        // name is a shared field, so it is reset here before any lookup can return.
        name = "";
        try
        {
        	ord = CFile.opens("ordmast@mstpolicy");
            ind = CFile.opens("indmast@mstpolicy");
            whl = CFile.opens("whlmast@mstpolicy");
            ul = CFile.opens("universallife@universal");
        	nameperson = CFile.opens("name@mstperson");
        	// The lookup key comes from newmovebenefit, not from the policyNo argument; the
        	// argument appears only in the log lines.
        	if(ord.equal(newmovebenefit.get("policyNo")))
      		{
        		if(ord.get("nameID").trim().equals(""))
        			return "";
        		if(nameperson.equal(ord.get("nameID")))
        		{
        			System.out.println("searchName policyNo ord ="+policyNo+"/"+"nameID="+nameperson.get("nameID"));	
      				name = Prename.getAbb(nameperson.get("preName").trim())+nameperson.get("firstName").trim()+
      				"  "+nameperson.get("lastName").trim();
      			}
      		
      		}
      		else if(ind.equal(newmovebenefit.get("policyNo")))
      		{
      			if(ind.get("nameID").trim().equals(""))
    				return "";
      			if(nameperson.equal(ind.get("nameID")))
        		{
      				System.out.println("searchName policyNo ind ="+policyNo+"/"+"nameID="+nameperson.get("nameID"));	
      				name = Prename.getAbb(nameperson.get("preName").trim())+nameperson.get("firstName").trim()+
      				"  "+nameperson.get("lastName").trim();
      			}
      		}
      		else if(whl.equal(newmovebenefit.get("policyNo")))
      		{
      			if(whl.get("nameID").trim().equals(""))
    				return "";
      			if (nameperson.equal(whl.get("nameID")))
      			{
      				System.out.println("searchName policyNo whl ="+policyNo+"/"+"nameID="+nameperson.get("nameID"));	
      				name = Prename.getAbb(nameperson.get("preName").trim())+nameperson.get("firstName").trim()+
      				"  "+nameperson.get("lastName").trim();
      			}
      		}
      		else if(ul.equal(newmovebenefit.get("policyNo")))
      		{
      			if(ul.get("nameID").trim().equals(""))
      				return "";
      			if(nameperson.equal(ul.get("nameID")))
        		{
      				System.out.println("searchName policyNo ul ="+policyNo+"/"+"nameID="+nameperson.get("nameID"));	
      				name = Prename.getAbb(nameperson.get("preName").trim())+nameperson.get("firstName").trim()+
      				"  "+nameperson.get("lastName").trim();
      			}
      		}
        }
        catch(Exception ex)
        {
              ex.printStackTrace(); 
              System.out.println("searchName BlNewForceMoveThread"+ ex.getMessage());
        }finally
        {
              if(ord!=null) ord.close();
              if(ind!=null) ind.close();
              if(whl!=null) whl.close();
              if(ul!=null) ul.close();
              if(nameperson!=null) nameperson.close();
     	} 
        return name;
	}
	/**
	 * Expects eleven values in tempStructure order. Each call creates a new record, sets every
	 * field and inserts it under both keys.
	 */
	public void addtempFile(String[] str) throws Exception
	{
        
	      tempFile.newRecord();      
	      tempFile.set("recordDate",str[0]);
	      tempFile.set("policyNo",str[1]);
	      tempFile.set("name",str[2]);
	      tempFile.set("mode",str[3]);
	      tempFile.set("branchTransfer",str[4]);
	      tempFile.set("depositNoTransfer",str[5]);
	      tempFile.set("branchReceiver",str[6]);
	      tempFile.set("depositNoReceiver",str[7]);
	      tempFile.set("startPayPeriod",str[8]);
	      tempFile.set("endPayPeriod",str[9]);
	      tempFile.set("rpNo",str[10]);	 
	      System.out.println("startPayPeriod"+str[8]);
	      tempFile.insert();
	}
	  
}
