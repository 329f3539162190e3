/*
 * Tallies monthly counts of submissions that are neither adjusted to C nor unpaid, in four
 * categories, printing them once during the scan and again from a temp file. startMonth walks the
 * named file from day 01 of the first month to day 31 of the last month. It prints a line whenever
 * the yyyymm prefix changes and inserts each classified record into static tmp. displayTemp
 * rereads tmp in key order, which starts with sysDate, and rebuilds the per-month counts from the
 * stored category. Lines read month|category 2|category 1|category 3|category 4.
 */
package rte.bl.branch.submit.special;

import rte.bl.branch.TempMasicFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunRenewal {

      /* 1 - New Case status[P/N] key or renwell
         3 - Saleconservation   status[p/n] key and sale
         2 - Renewal again      status[b/a]
         4 - Renewal Second time         
       */
      public static TempMasicFile tmp = null;

      public static void startMonth(String masicName,String startMonth,String endMonth) throws Exception
      {
        System.out.println(" ---------------- START RunRenewal------------------ "+DateInfo.sysTime(6));
        tmp = build();
        // If the first kept record falls in a later month, a zero line labelled startMonth is
        // still printed.
        String preMonth = startMonth;
        int p_12=0,b_12=0,p_13=0,b_14=0;
        Mrecord record = CFile.opens(masicName+"@cbranch");
  	record.start(2);
  	boolean found = record.equalGreat(startMonth+"01");
  	while(found && M.cmps(record.get("sysDate"),endMonth+"31") <= 0)
  	{
      // By De Morgan this keeps only records with adjustStatus not C and payStatus not N.
      if(!(record.get("adjustStatus").equals("C") || record.get("payStatus").equals("N")))
      {

         if(M.cmps(preMonth,record.get("sysDate").substring(0,6)) != 0)
         {
            System.out.println(preMonth+"|"+b_12+"|"+p_12+"|"+p_13+"|"+b_14);
            preMonth = record.get("sysDate").substring(0,6);
            p_12=0; p_13=0; b_12=0; b_14=0;
         }
           // "AXN".indexOf accepts any substring, so "AX" passes as well as a single letter.
           if(record.get("currentStatus").charAt(0) == 'P' && "AXN".indexOf(record.get("originalStatus")) >= 0) {
        // P records go to category 3 unless saleBenefit is "0" and submitLinker is not twelve
        // zeros; those split on sequenceRpno's first character: '1' to 1, '2' to 2, else 4.
        if(M.cmps(record.get("saleBenefit"),"0")==0 && M.cmps(record.get("submitLinker"),"000000000000") != 0 ) {
          if(record.get("sequenceRpno").charAt(0)=='1') {
              p_12++;
              insertRecord("1",record.get("sysDate"),record.get("tempPolicyNo"));
          }else if(record.get("sequenceRpno").charAt(0)=='2') {
              b_12++;
              insertRecord("2",record.get("sysDate"),record.get("tempPolicyNo"));
          }else {
              b_14++;
              insertRecord("4",record.get("sysDate"),record.get("tempPolicyNo"));
          }
        }else {
              p_13++;
              insertRecord("3",record.get("sysDate"),record.get("tempPolicyNo"));
        }
           }else if(record.get("currentStatus").charAt(0) == 'B' && "AXN".indexOf(record.get("originalStatus")) >= 0) {
        // A B record whose tempPolicyNo is not numeric counts as category 1 regardless of
        // sequenceRpno.
        if(!M.numeric(record.get("tempPolicyNo"))) {
      p_12++;
            insertRecord("1",record.get("sysDate"),record.get("tempPolicyNo"));
        }else {
          if(record.get("sequenceRpno").charAt(0)=='1') {
              p_12++;
              insertRecord("1",record.get("sysDate"),record.get("tempPolicyNo"));
          }else if(record.get("sequenceRpno").charAt(0)=='2') {
              b_12++;
              insertRecord("2",record.get("sysDate"),record.get("tempPolicyNo"));
          }else {
              b_14++;
              insertRecord("4",record.get("sysDate"),record.get("tempPolicyNo"));
          }
        }
          }

         }
         found = record.next();
  	}
        System.out.println(preMonth+"|"+b_12+"|"+p_12+"|"+p_13+"|"+b_14);
        p_12=0; p_13=0; b_12=0; b_14=0;
        System.out.println("tmpFile.size() = "+tmp.fileSize());
        // Guarded because displayTemp calls get right after first without checking found.
        if(tmp.fileSize() > 0)
            displayTemp();
        System.out.println(" ----------------- END ----------------------- ");

       }

       public static TempMasicFile  build() throws Exception
       {
	   int [] len = {8,8,1};
 	   String [] fieldName = {"sysDate","policyNo","by"};
  	   TempMasicFile tmpX = new TempMasicFile("rptbranch",fieldName,len);
  	   // The key spans sysDate, policyNo and by, in that order, which gives displayTemp its month
  	   // grouping.
  	   tmpX.keyField(false,false,new String[] {"sysDate","policyNo","by"});
   	   tmpX.buildTemp();
           return tmpX;
       }

       /**
        * Fills the shared tmp record and inserts it; tmp must come from build first.
        */
       public static void insertRecord(String by,String date,String policyNo) throws Exception
       {
            tmp.set("by",by);
            tmp.set("sysDate",date);
            tmp.set("policyNo",policyNo);
            tmp.insert();
       }

       public static void displayTemp() throws Exception
       {
        String preMonth;
        int p_12=0,b_12=0,p_13=0,b_14=0;
        boolean found = tmp.first();
        preMonth = tmp.get("sysDate").substring(0,6);
        while(found)
        {
          if(M.cmps(preMonth,tmp.get("sysDate").substring(0,6)) != 0)
          {
    	     System.out.println(preMonth+"|"+b_12+"|"+p_12+"|"+p_13+"|"+b_14);
              preMonth = tmp.get("sysDate").substring(0,6);
              p_12=0; p_13=0; b_12=0; b_14=0;
          }
          // Characters other than 1 to 4 fall through the switch uncounted.
          switch(tmp.get("by").charAt(0))
          {
           case '1' : p_12++ ; break;
           case '2' : b_12++ ; break;
           case '3' : p_13++ ; break;
           case '4' : b_14++ ; break;
          }
          found = tmp.next();
        }
        System.out.println(preMonth+"|"+b_12+"|"+p_12+"|"+p_13+"|"+b_14);
      }


      public static void main(String []str) throws Exception
      {
        (new RunRenewal()).startMonth(str[0],str[1],str[2]);
      }

}
