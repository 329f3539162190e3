/*
 * Prints month-by-month premium totals for one branch file over a range of months, split into four
 * buckets. startMonth scans the file by date. On each change of the six-character month prefix it
 * prints the finished month and resets the sums, which M.addnum keeps as numeric strings. Lines
 * read month|sc|fm|thm|ft.
 */
package rte.bl.branch.submit.special;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunBackwardsYear {
     /**
      * from and to are six-character month prefixes, and the scan runs from from+"01" to to+"31".
      * Because comparison is by string, 31 takes in every day of the last month. month starts at
      * from, so a first row in a later month causes a zero line for from to be printed first.
      */
     public static void startMonth(String branch, String from, String to) throws Exception{
         
         System.out.println(branch+" ---------------- START ------------------------- "+ DateInfo.sysTime(6));
         String month = from;
         String fm_month = "0";
         String sc_month = "0";
         String thm_month = "0";
         String ft_month = "0";
         
         Mrecord ds = CFile.opens(branch+"@cbranch");
         ds.start(2);
         
         for(boolean b = ds.equalGreat(from+"01"); b && M.cmps(ds.get("sysDate"), to+"31") <= 0; b = ds.next()){
             if(M.cmps(month, ds.get("sysDate").substring(0, 6)) != 0){
                 System.out.println(month+"|"+sc_month+"|"+fm_month+"|"+thm_month+"|"+ft_month);
                 month = ds.get("sysDate").substring(0, 6);
                 fm_month = "0";
                 sc_month = "0";
                 thm_month = "0";
                 ft_month = "0";
             }
             // For P rows whose original status is in AXN: with saleBenefit 0 and a non-zero
             // submitLinker, the first digit of sequenceRpno picks fm for 1, sc for 2 and ft
             // otherwise; any other P row goes to thm. indexOf matches any value found inside
             // "AXN", so A, X and N each pass.
             if(ds.get("currentStatus").charAt(0) == 'P' && "AXN".indexOf(ds.get("originalStatus")) >= 0){
                 if(M.cmps(ds.get("saleBenefit"), "0") == 0 && M.cmps(ds.get("submitLinker"), "000000000000") != 0){ 
                      if(ds.get("sequenceRpno").charAt(0) == '1'){
                        fm_month = M.addnum(fm_month, ds.get("premium"));
                    }else if(ds.get("sequenceRpno").charAt(0) == '2'){
                        sc_month = M.addnum(sc_month, ds.get("premium"));
                    }else{
                        ft_month = M.addnum(ft_month, ds.get("premium"));
                    }
                 }else{
                     thm_month = M.addnum(thm_month, ds.get("premium"));
                 }
                 
             }else if(ds.get("currentStatus").charAt(0) == 'B' && "AXN".indexOf(ds.get("originalStatus")) >= 0){
                 // B rows are summed only when they have an all-zero linker. A non-numeric
                 // tempPolicyNo always goes to fm; otherwise the sequence digit decides, as for P
                 // rows.
                 if(M.cmps(ds.get("submitLinker"), "000000000000") == 0){
                     if (!M.numeric(ds.get("tempPolicyNo"))) {
                         fm_month = M.addnum(fm_month, ds.get("premium"));
                     } else if (ds.get("sequenceRpno").charAt(0) == '1') {
                         fm_month = M.addnum(fm_month, ds.get("premium"));
                     } else if (ds.get("sequenceRpno").charAt(0) == '2') {
                         sc_month = M.addnum(sc_month, ds.get("premium"));
                     } else {
                         ft_month = M.addnum(ft_month, ds.get("premium"));
                     }
                 }
             }
             
         }
         
         // The last month has no following change, so it is printed here after the scan.
         System.out.println(month+"|"+sc_month+"|"+fm_month+"|"+thm_month+"|"+ft_month);
         month = ds.get("sysDate").substring(0, 6);
         fm_month = "0";
         sc_month = "0";
         thm_month = "0";
         ft_month = "0";
        
         System.out.println(" ----------------- END ----------------------- ");
    
     }
     public static void main(String[] args) throws Exception{
         RunBackwardsYear sp = new RunBackwardsYear();
         sp.startMonth(args[0], args[1], args[2]);
     }
}
