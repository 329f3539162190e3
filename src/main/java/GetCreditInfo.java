/*
 * Reads the monthly credit files for each month from the start argument to the end argument,
 * builds two per-policy temp tables and sixteen running totals, and prints them. Each row goes to
 * tmpI when typeOfPolicy is "I" and to tmpO otherwise. intoTemp folds the row's useAmnt into that
 * table's fyAgent or ryAgent column. sumUseAmnt adds the same amount to the static total picked by
 * owner, policy type and transType. The tables, totals and insert/update counters are static and
 * shared across months, so the summary and printTotal are only meaningful after the month loop
 * ends.
 */
import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

class GetCreditInfo {
  
  /**
   * Per-policy table for "I" rows. getTextFile builds it before the month loop and printTotal
   * reads it back, so it is unusable until getTextFile has run.
   */
  public static TempMasicFile tmpI;
  public static TempMasicFile tmpO;
  
  /**
   * Expects two arguments, the start and end month. Only the first six characters of each are
   * used, so either may carry trailing characters.
   */
  public static void main(String[] a) throws Exception{
    getTextFile(a[0],a[1]);
  }
  
  public static String fyOAgent = "0.00";
  public static String ryOAgent = "0.00";
  public static String fyIAgent = "0.00";
  public static String ryIAgent = "0.00";
  public static String fyOBanc  = "0.00";
  public static String rwOBanc  = "0.00";
  public static String fyIBanc  = "0.00";
  public static String rwIBanc  = "0.00";
  public static String fyIDirect  = "0.00";
  public static String ryIDirect  = "0.00";
  public static String fyODirect  = "0.00";
  public static String ryODirect  = "0.00";
  public static String fyIOther  = "0.00";
  public static String rwIOther  = "0.00";
  public static String fyOOther  = "0.00";
  public static String rwOOther  = "0.00";
  
  public static void getTextFile(String startMonth,String endMonth) throws Exception{
    String fyI = "0";
    String fyO = "0";
    String ryI = "0";
    String ryO = "0";
        
    String[] fd = 
      {"policyNo","fyAgent","ryAgent","owner"};
    // Widths for the four fields in fd, in the same order: policyNo 8, fyAgent 12, ryAgent 12 and
    // owner 1.
    int[] len = 
      {8,12,12,1};
        
    tmpI = new TempMasicFile(
      "serviceapp",fd,len);
    tmpI.keyField(false,false,new String[]{"policyNo"});
    tmpI.keyField(true,false,new String[]{"owner"});
    tmpI.buildTemp();
    tmpO = new TempMasicFile(
      "serviceapp",fd,len);
    tmpO.keyField(false,false,new String[]{"policyNo"});
    tmpO.keyField(true,true,new String[]{"owner"});
    tmpO.buildTemp();
    // The loop runs while M.cmps(m, et) is not positive and advances m with DateInfo.nextMonth, so
    // a start month past the end month reads no file.
    String st = startMonth.substring(0,6);
    String et = endMonth.substring(0,6);
    
    for(String m=st;
                M.cmps(m,et) <= 0;
                    m = DateInfo.nextMonth(m)){
      // Each month has its own credit file named from the month key, and it is closed before the
      // next month is opened.
      Mrecord cre = CFile.opens("credit" + m +"@" + "information");
      for(boolean line = cre.first(); line; line = cre.next()){
        System.out.println("policyNo : "+ cre.get("policyNo"));
        // Any typeOfPolicy other than "I" is handled as O. For the same row, intoTemp runs before
        // sumUseAmnt, and each call is passed the result of its own cre.copy() call.
        if(cre.get("typeOfPolicy").equals("I")){
          intoTemp(tmpI,cre.copy());
          sumUseAmnt(cre.copy());
        }
        else{
          intoTemp(tmpO,cre.copy());
          sumUseAmnt(cre.copy());
        }
      }
      cre.close();      
    }
    System.out.println("total insert : "+countInsert);
    System.out.println("total update : "+countUpdate);
    System.out.println(" ============ Summary =============");
    System.out.println("I Agent : "+fyIAgent+":"+ryIAgent);
    System.out.println("I Banc  : "+fyIBanc+":"+rwIBanc);
    System.out.println("I Direct: "+fyIDirect+":"+ryIDirect);
    System.out.println("I Other : "+fyIOther+":"+rwIOther);
    
    System.out.println("O Agent : "+fyOAgent+":"+ryOAgent);
    System.out.println("O Banc  : "+fyOBanc+":"+rwOBanc);
    System.out.println("O Direct: "+fyODirect+":"+ryODirect);
    System.out.println("O Other : "+fyOOther+":"+rwOOther);
    System.out.println(" ============ End Summary =============");
    // Counting happens after the summary, so each table holds every policy seen across the whole
    // month range.
    printTotal(tmpI);
    printTotal(tmpO);
    
  }
  /**
   * Counts the table's records by owner, using the trimmed owner value through M.ctoi as the slot
   * index among four. Slot 0 is printed as group+other.
   */
  public static void printTotal(TempMasicFile t){
    System.out.println(" ============= Total policy ==============");
    String[] total = {"0","0","0","0"};
    for(boolean li=t.first();li;li=t.next()){
      String onr = t.get("owner").trim();
      total[M.ctoi(onr)] = M.addnum( 
              total[M.ctoi(onr)],"1");
    }
    System.out.println("total policy of agent  : "+total[1]);
    System.out.println("total policy of banc   : "+total[2]);
    System.out.println("total policy of direct : "+total[3]);
    System.out.println("total policy of group+other : "+total[0]);
  }
  
  /**
   * Picks one of the sixteen totals by owner "0" to "3", then by typeOfPolicy "I" or not, then by
   * transType "1" or not, and adds useAmnt to it. A row whose owner is none of "0" to "3" changes
   * no total, although intoTemp still records it. Example: owner "2", type "O" and transType "2"
   * go to rwOBanc.
   */
  public static void sumUseAmnt(Record c) throws Exception{
    if(c.get("owner").equals("0")){
      if(c.get("typeOfPolicy").equals("I")) {
        if(c.get("transType").equals("1")){
          fyIOther = M.addnum(fyIOther,c.get("useAmnt"));
        }
        else{
          rwIOther = M.addnum(rwIOther,c.get("useAmnt"));
        }
        }
      else{
          if(c.get("transType").equals("1")){
            fyOOther = M.addnum(fyOOther,c.get("useAmnt"));
          }
          else{
            rwOOther = M.addnum(rwOOther,c.get("useAmnt"));
          }
      }
    }
    else if(c.get("owner").equals("1")){
      if(c.get("typeOfPolicy").equals("I")) {
        if(c.get("transType").equals("1")){
          fyIAgent = M.addnum(fyIAgent,c.get("useAmnt"));
          }
          else{
            ryIAgent = M.addnum(ryIAgent,c.get("useAmnt"));
          }        
        }
      else{
          if(c.get("transType").equals("1")){
            fyOAgent = M.addnum(fyOAgent,c.get("useAmnt"));
          }
          else{
            ryOAgent = M.addnum(ryOAgent,c.get("useAmnt"));
          }
      }
    }
    else if(c.get("owner").equals("2")){
      if(c.get("typeOfPolicy").equals("I")) {
        if(c.get("transType").equals("1")) {
          fyIBanc = M.addnum(fyIBanc,c.get("useAmnt"));
          }
          else{
            rwIBanc = M.addnum(rwIBanc,c.get("useAmnt"));
          }        
        }
      else{
        if(c.get("transType").equals("1")){
          fyOBanc = M.addnum(fyOBanc,c.get("useAmnt"));
        }
        else{
          rwOBanc = M.addnum(rwOBanc,c.get("useAmnt"));
        }
      }
    }
    else if(c.get("owner").equals("3")){
      if(c.get("typeOfPolicy").equals("I")) {
        if(c.get("transType").equals("1")) {
          fyIDirect = M.addnum(fyIDirect,c.get("useAmnt"));
          }
          else{
            ryIDirect = M.addnum(ryIDirect,c.get("useAmnt"));
          }        
        }
      else{
        if(c.get("transType").equals("1")){
          fyODirect = M.addnum(fyODirect,c.get("useAmnt"));
        }
        else{
          ryODirect = M.addnum(ryODirect,c.get("useAmnt"));
        }
      }
    }  
  }
  /**
   * Counts of intoTemp calls that updated or inserted a record, printed at the end of getTextFile.
   */
  static String countInsert = "0";
  static String countUpdate = "0";
  /**
   * Keeps one record per policyNo. On a match from tmp.equal, useAmnt is added to fyAgent when
   * transType is "1" and to ryAgent otherwise. Owner is filled only when the stored one is blank,
   * so the first non-blank owner seen stays. With no match, a new record gets useAmnt in one
   * column and "0.00" in the other. Example: rows for one policy with transType "1" and then "2"
   * give one insert and one update.
   */
  public static void intoTemp(TempMasicFile tmp,Record c) throws Exception{
    if(tmp.equal(c.get("policyNo"))){
      if(tmp.get("owner").trim().equals("")){
          tmp.set("owner",c.get("owner"));
      }
        if(c.get("transType").equals("1")){
          tmp.set("fyAgent",M.addnum(tmp.get("fyAgent")
            ,c.get("useAmnt")));          
        }
        else {
          tmp.set("ryAgent",M.addnum(tmp.get("ryAgent")
          ,c.get("useAmnt")));          
        }
        tmp.update();
        countUpdate = M.addnum(countUpdate,"1");
     }
    else {
      tmp.set("owner",c.get("owner"));
      tmp.set("policyNo",c.get("policyNo"));
        if(c.get("transType").equals("1")){
          tmp.set("fyAgent",c.get("useAmnt"));          
          tmp.set("ryAgent","0.00");
        }
        else {
          tmp.set("ryAgent",c.get("useAmnt"));          
          tmp.set("fyAgent","0.00");
        }
        tmp.insert();
        countInsert = M.addnum(countInsert,"1");

    }  
  }

}
