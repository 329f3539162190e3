/*
 * Counts, month by month, the submissions of one branch file over a range of months. It uses the
 * same four buckets and print order as the premium totals, but as item counts. Rows with
 * adjustStatus C are skipped before the month check, so they neither count nor close a month.
 */
package rte.bl.branch.submit.special;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunItemBackwardsYear {
     /**
      * from and to are month prefixes scanned from from+"01" to to+"31"; month starts at from, so
      * a zero line can lead the output.
      */
     public static void startMonth(String branch, String from, String to) throws Exception{
         
         System.out.println(" ---------------- START Test------------------------- "+ DateInfo.sysTime(6));
         String month = from;
         int fm_month = 0;
         int sc_month = 0;
         int thm_month = 0;
         int ft_month = 0;
         
         Mrecord ds = CFile.opens(branch+"@cbranch");
         ds.start(2);
         
         for(boolean b = ds.equalGreat(from+"01"); b && M.cmps(ds.get("sysDate"), to+"31") <= 0; b = ds.next()){
             if(!ds.get("adjustStatus").equals("C")){
                 if(M.cmps(month, ds.get("sysDate").substring(0, 6)) != 0){
                     System.out.println(month+"|"+sc_month+"|"+fm_month+"|"+thm_month+"|"+ft_month);
                     month = ds.get("sysDate").substring(0, 6);
                     fm_month = 0;
                     sc_month = 0;
                     thm_month = 0;
                     ft_month = 0;
                 }
                 // For P rows whose original status is in AXN: saleBenefit 0 with a non-zero
                 // submitLinker is split by the first digit of sequenceRpno into fm (1), sc (2) or
                 // ft; every other P row counts in thm.
                 if(ds.get("currentStatus").charAt(0) == 'P' && "AXN".indexOf(ds.get("originalStatus")) >= 0){
                     if(M.cmps(ds.get("saleBenefit"), "0") == 0 && M.cmps(ds.get("submitLinker"), "000000000000") != 0){ 
                          if(ds.get("sequenceRpno").charAt(0) == '1'){
                            fm_month ++;
                        }else if(ds.get("sequenceRpno").charAt(0) == '2'){
                            sc_month ++;
                        }else{
                            ft_month++;
                        }
                     }else{
                         thm_month++;
                     }

                 }else if(ds.get("currentStatus").charAt(0) == 'B' && "AXN".indexOf(ds.get("originalStatus")) >= 0){
                         // B rows whose original status is in AXN are counted whatever their
                         // submitLinker: a non-numeric tempPolicyNo counts in fm, otherwise the
                         // sequence digit decides.
                         if (!M.numeric(ds.get("tempPolicyNo"))) {
                             fm_month++;
                         } 
                         else if (ds.get("sequenceRpno").charAt(0) == '1') {
                             fm_month++;
                         } else if (ds.get("sequenceRpno").charAt(0) == '2') {
                             sc_month ++;
                         } else {
                             ft_month = ft_month + 1;
                         }
                     }

                 }
             }
         
         // Prints the month still open when the scan ends.
         System.out.println(month+"|"+sc_month+"|"+fm_month+"|"+thm_month+"|"+ft_month);
         fm_month = 0;
         sc_month = 0;
         thm_month = 0;
         ft_month = 0;
        
         System.out.println(" ----------------- END ----------------------- ");
    
     }
     public static void main(String[] args) throws Exception{
         RunItemBackwardsYear sp = new RunItemBackwardsYear();
         sp.startMonth(args[0], args[1], args[2]);
     }
}
