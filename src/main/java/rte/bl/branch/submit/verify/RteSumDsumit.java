/*
 * Walks summaryvoucher53, summaryvoucher54 and summaryvoucher in turn and prints a numbered line
 * for each record under a fixed superSalesID whose salesID matches a fixed value. The order
 * counter is shared across the three files, so numbering carries on from one file to the next. An
 * exception stops the remaining files, and only its message is printed.
 */
package rte.bl.branch.submit.verify;

import manit.Mrecord;

import utility.cfile.CFile;

class RteSumDsumit
{
  int order = 0;
  RteSumDsumit()
  {
     try{
         Mrecord sum53  = CFile.opens("summaryvoucher53@cbranch");
         sum53.start(3);
         System.out.println(" ------------- check53 ----------- ");
         findProcess(sum53);

         System.out.println(" ------------- check54 ----------- ");
         Mrecord sum54  = CFile.opens("summaryvoucher54@cbranch");
         sum54.start(3);
         findProcess(sum54);

         System.out.println(" ------------- check55 ----------- ");
         Mrecord sum    = CFile.opens("summaryvoucher@cbranch");
         sum.start(3);
         findProcess(sum);
     }catch(Exception e)
     {
         System.out.println(e.getMessage());
     }

  }

  public void findProcess(Mrecord record) throws Exception
  {
     // The loop ends at the first record with another superSalesID.
     boolean ok = record.equalGreat("0000003685");
     while(ok && record.get("superSalesID").equals("0000003685"))
     {
         if(record.get("salesID").equals("0000119813"))
         {
            order ++;
            System.out.println(order+":"+record.get("superSalesID")+":"+record.get("salesID")+":"
                      +record.get("recordStatus")+":"+record.get("submitNo"));
          }
         ok = record.next();
     }

  }

  public static void main(String args[]) throws Exception
  {
     RteSumDsumit p = new RteSumDsumit();
  }
}
