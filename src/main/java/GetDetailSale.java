/*
 * Lists the policies of one sales ID from indmast and then ordmast. For each policy due on or
 * after a fixed cut-off it prints branch, policy number, mode, pay period and due date. Both files
 * are read on index 3 from great(saleID) while salesID still matches. Any exception from opening
 * or reading is printed to standard output instead of thrown.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class GetDetailSale {
  String saleID;
  
  public GetDetailSale(String a){
    try{
      saleID = a ;
      Mrecord ind = CFile.opens("indmast@mstpolicy");  
      Mrecord ord = CFile.opens("ordmast@mstpolicy");  
      Mrecord tmp = CFile.opens("salesvat@sales");
      ind.start(3);
      ord.start(3);
      System.out.println("SALESID --> "+a);
      System.out.println("======= Policy List IND =======");
      runData(ind,"ind");
      System.out.println("======= Policy List ORD =======");
      runData(ord,"");
    }catch(Exception e){
      e.printStackTrace(System.out);
    }
 }
  /**
   * For "ind", the due date is DateInfo.nextMonth of payPeriod with "01" appended, and mode prints
   * as 0. Any other type, including the "" passed for ordmast, uses the record's own dueDate and
   * mode fields.
   */
  void runData(Mrecord r,String type) throws Exception {
    System.out.println("branch : policyNo : mode : payPeriod : dueDate");
    String endDate = "25570701";
    // only policies due on or after endDate are listed
    for(boolean li=r.great(saleID);
        li && r.get("salesID").equals(saleID);
        li=r.next()){
      String dueDate = "";
      if(type.equals("ind")){
        dueDate = DateInfo.nextMonth(r.get("payPeriod") + "01");
      } else  
        dueDate = r.get("dueDate");
      if(M.cmps(dueDate,endDate) >= 0){
      System.out.print(r.get("branch")+"    : ");
      System.out.print(r.get("policyNo")+" : ");
      if(type.equals("ind")){
        System.out.print("0    : ");
      }else{
        System.out.print(r.get("mode")+"    : ");
      }  
      System.out.print(r.get("payPeriod")+"     : ");
      System.out.println(dueDate);
    }
   }  
  }
  public static void main(String[] a) {
    GetDetailSale d = new GetDetailSale(a[0]);
  }
}
