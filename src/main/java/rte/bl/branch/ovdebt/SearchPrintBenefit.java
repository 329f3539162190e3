/*
 * Builds a benefit report for one organisation unit over a month range and hands it to the report
 * queue. findData creates the temp file. For each month from start to end inclusive, it adds rows
 * from the region, division and unit files selected by the unit type. It then revisits every temp
 * row to fill premium and commission figures from the sales files and persistency figures from the
 * debt efficiency file, as the sale flags request. makeReport records status 1, 2 or 9 and removes
 * the temp file whatever the outcome.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchPrintBenefit implements InterfaceRpt{
    /**
     * Filled by findData and the find methods, which all write to its current record; read by
     * makeReport.
     */
    TempMasic tempFile;
    
    public void makeReport(String[] param)throws Exception {
         System.out.println("--------makeReport SearchPrintBenefit--- pid ="+param[3]);
        PublicRte.setRemote(param[0].compareTo("true") == 0 );
        String queueID = param[1];
        String rteID = param[2];
         try{
             // Arguments are unit id, unit type, start month, end month and sale flags, taken in
             // order from param[3] to param[7].
             findData(param[3],param[4],param[5],param[6],param[7]);
            if ( tempFile.fileSize() > 0 ) {
                RteRpt.recToTemp(tempFile.file(),rteID);
                RteRpt.insertReportStatus(queueID,rteID,1);
                System.out.println( "tempFile = "+ tempFile.fileSize() + ",streamName = " + rteID );
            }else {
                System.out.println( "nodata" );
                RteRpt.insertReportStatus(queueID,rteID,2);
            }
        }catch (Exception e){
            // The error is logged and turned into status 9; it is not rethrown.
            System.out.println("Error ==> "+e.toString());
            RteRpt.insertReportStatus(queueID,rteID,9);
        }finally{
            // Runs after the status is recorded, whether or not findData succeeded; it is skipped
            // only when no temp file was ever created.
            if (tempFile != null){
                Masic.purge(tempFile.name());
                Masic.remove(tempFile.name());
            }
        }
    }
    public void findData(String unit,String untyp,String strMth,String endMth,String frmSale)throws Exception{
        try{
               System.out.println("AAAAAAAAAA");
            String[] field = new String[] {"strid","yymm","firstPrem","nextPrem",
            "totPrem","commission","ov","seperate","target","aim","force","lap","percent","branch" };
            // Lengths line up with field: strid 10, yymm 6, the six amount fields from firstPrem
            // to seperate 14 each, target 14, aim, force and lap 7 each, percent 8, branch 3.
            int[] fieldlen = new int[] {10,6,14,14,14,14,14,14,14,7,7,7,8,3};
            // Rows are keyed by strid then yymm, so one unit's months sort together.
            String[] key = new String[] { "strid","yymm" };
            char[] type = new char[]{'T','T','T','T','T','T','T','T','T','T','T','T','T','T'};
            tempFile = new TempMasic(field,type,fieldlen);
            tempFile.setNoOfKey(1);
            tempFile.setKey(0,key);
            tempFile.buildTemp(DebtFnc.tmpServer());
            // fails on a malformed month argument
            Integer.parseInt(strMth.substring(4,6));
            // Only characters 4 and 5 are checked, so a month shorter than six characters also
            // fails here, before any source file is read.
            Integer.parseInt(endMth.substring(4,6));
            String month = strMth;
            
             // cmps compares the month strings, so the range is inclusive and a start after the
             // end adds no rows; nextMonth advances one month per pass.
             while (M.cmps(month,endMth) <= 0  ){
                  System.out.println("month "+month);
               // The cases have no break: 'G' runs the region, division and unit lookups, 'D' the
               // division and unit lookups, 'B' only the unit lookup, and any other type adds
               // nothing.
               switch (untyp.charAt(0)){
                   case 'G' :
                          findRegion(month,unit);
                   case 'D' :
                          findDivision(month,unit);
                   case 'B' :
                           findUnit(month,unit);
               }
               month = DateInfo.nextMonth(month);
            }
            // Second pass over the rows just inserted; findOSale and findForce update the current
            // temp row, so they depend on first and next positioning it.
            boolean ok = tempFile.first();
            System.out.println("filesize = "+tempFile.fileSize());
            while (ok){
                // The flags are tested independently, so "PF" fills both premium and persistency
                // figures.
                if(frmSale.indexOf("P")>=0){
                  findOSale();
                }
                if(frmSale.indexOf("F")>=0){
                   findForce();
                }
                ok = tempFile.next();
            }
        }catch (Exception e){
           System.out.println("SearchPrintBenefit "+ e.getMessage());
             throw new Exception(e.getMessage());
        }
    }
    /**
     * Adds one row for the unit if pid is in that month's unit file; premiums, targets and
     * persistency start at zero for the second pass to fill.
     */
    public void findUnit(String month,String pid)throws Exception{
        Mrecord unit = null;
        try{
            unit = CFile.opens("unit"+month+"@ovdebt");
            unit.start(1);
            if(unit.equal(pid)){
                System.out.println("in findUnit  ");
               tempFile.set("strid",unit.get("strid"));
               tempFile.set("yymm",month);
               tempFile.set("firstPrem","0");
               tempFile.set("nextPrem","0");
               tempFile.set("totPrem","0");
               tempFile.set("commission","0");
               tempFile.set("ov",unit.get("ov_1"));
               // The separate amount is sep1 plus sep2; a unit row takes only ov_1 as its ov.
               String sep = M.addnum(unit.get("sep1"),unit.get("sep2"),0);
               tempFile.set("seperate",sep);
               tempFile.set("target","0");
               tempFile.set("aim","0");
               tempFile.set("force","0");
               tempFile.set("lap","0");
               tempFile.set("percent","0.00");
               tempFile.set("branch",unit.get("branch"));
               tempFile.insert();
           }
       }catch (Exception e){
              System.out.println("SearchPrintBenefit findUnit : "+e);
              throw new Exception("===SearchPrintBenefit : findUnit error === "+e.getMessage());
       }finally{
           if (unit != null){
               unit.close();
           }
       }
    }
    /**
     * Same row shape as findUnit, but ov sums ov_1 to ov_3, while the separate amount still sums
     * only sep1 and sep2.
     */
    public void findDivision( String month,String pid)throws Exception{

        Mrecord divi = null;
        try{
            String totSep = "0";
            divi = CFile.opens("division"+month+"@ovdebt");
            divi.start(1);
            if(divi.equal(pid)){
                System.out.println("in findDivision  ");
               tempFile.set("strid",divi.get("strid"));
               tempFile.set("yymm",month);
               tempFile.set("firstPrem","0");
               tempFile.set("nextPrem","0");
               tempFile.set("totPrem","0");
               tempFile.set("commission","0");
               String ov = M.addnum(divi.get("ov_1"),divi.get("ov_2"),0);
               ov  = M.addnum(ov,divi.get("ov_3"),0);
               tempFile.set("ov",ov);
               String sep = M.addnum(divi.get("sep1"),divi.get("sep2"),0);
               tempFile.set("seperate",sep);
              tempFile.set("target","0");
               tempFile.set("aim","0");
               tempFile.set("force","0");
               tempFile.set("lap","0");
               tempFile.set("percent","0.00");
               tempFile.set("branch",divi.get("branch"));
               tempFile.insert();
           }
       }catch (Exception e){
              System.out.println("SearchPrintBenefit error : "+e);
              throw new Exception("===SearchPrintBenefit : findDivision error === "+e.getMessage());
       }finally{
           if (divi != null){
               divi.close();
           }
       }
   }
    /**
     * Region rows sum three ov parts and three sep parts, and are the only rows to carry a target,
     * taken from manage_target.
     */
    public void findRegion(String month,String pid)throws Exception{
        Mrecord reg = null;

        try{
            String totSep = "0";
            String totTarget  = "0";
            reg = CFile.opens("region"+month+"@ovdebt");
            reg.start(1);
            if(reg.equal(pid)){
                System.out.println("in findRegion  ");
               tempFile.set("strid",reg.get("strid"));
               tempFile.set("yymm",month);
               tempFile.set("firstPrem","0");
               tempFile.set("nextPrem","0");
               tempFile.set("totPrem","0");
               tempFile.set("commission","0");
               String ov = M.addnum(reg.get("ov_1"),reg.get("ov_2"),0);
               ov  = M.addnum(ov,reg.get("ov_3"),0);
               tempFile.set("ov",ov);
               String sep = M.addnum(reg.get("sep1"),reg.get("sep2"),0);
               sep  = M.addnum(sep,reg.get("sep3"),0);
               tempFile.set("seperate",sep);
               tempFile.set("target",reg.get("manage_target"));
               tempFile.set("aim","0");
               tempFile.set("force","0");
               tempFile.set("lap","0");
               tempFile.set("percent","0.00");
               tempFile.set("branch",reg.get("branch"));
               tempFile.insert();
           }
       }catch (Exception e){
              System.out.println("SearchPrintBenefit error : "+e);
              throw new Exception("===SearchPrintBenefit : findRegion error === "+e.getMessage());
       }finally{
           if (reg != null){
               reg.close();
           }
       }
   }
   /**
    * Works on the temp row currently positioned by findData and reads the osal and spp files of
    * that row's month; nothing changes when osal has no record for the strid.
    */
   public void findOSale()throws Exception{
        Mrecord osal = null, spp = null;
        try{
            String pr1 = "0",pr2 = "0",pr3 = "0";
            osal = CFile.opens("osal"+tempFile.get("yymm")+"@ovdebt");
            spp = CFile.opens("spp"+tempFile.get("yymm")+"@ovdebt");
            if(osal.equal(tempFile.get("strid"))){
                 // First-year premium adds otfprem, tfextra, itfprem, pafprem and panprem, then
                 // the premium of every spp record for the same strid.
                 pr1 = M.addnum(osal.get("otfprem"),osal.get("tfextra"));
                 pr1 = M.addnum(pr1,osal.get("itfprem"));
                 pr1 = M.addnum(pr1,osal.get("pafprem"));
                 pr1 = M.addnum(pr1,osal.get("panprem"));
                 // equalGreat lands on the first spp key at or after strid; the loop stops at the
                 // first record with another strid, so a strid with no spp records adds nothing.
                 boolean osp = spp.equalGreat(tempFile.get("strid"));
                 while (osp && spp.get("strid").equals(tempFile.get("strid"))) {
                     pr1 = M.addnum(pr1,spp.get("premium"));
                     osp = spp.next();
                 }
                 // Next-year premium adds inprem, otnprem and nextra; totPrem is first plus next,
                 // so 1000 and 250 give 1250.
                 pr2 = M.addnum(osal.get("inprem"),osal.get("otnprem"));
                 pr2 = M.addnum(pr2,osal.get("nextra"));
                 pr3 = M.addnum(osal.get("icom"),osal.get("ocom"),2);
                 pr3 = M.rshift(pr3,3,'0');
                 tempFile.set("firstPrem",pr1);
                 tempFile.set("nextPrem",pr2);
                 tempFile.set("totPrem",M.addnum(pr1,pr2));
                 tempFile.set("commission",pr3);
                 // Rewrites the current temp row in place rather than adding a new one.
                 tempFile.update();
           }
       }catch (Exception e){
              System.out.println("SearchPrintBenefit error : "+e);
              throw new Exception("===SearchPrintBenefit : findOSal error === "+e.getMessage());
       }finally{
           if (osal != null){
               osal.close();
           }
           if(spp != null){
             spp.close();
           }
       }
   }
      /**
       * Fills persistency from that month's debtefcy file when it holds the row's strid: aim is
       * force plus lapse, so 40 in force and 10 lapsed give an aim of 50, stored alongside the raw
       * force, lapse and percent.
       */
      public void findForce()throws Exception{
        Mrecord force = null;

        try{
            force = CFile.opens("debtefcy"+tempFile.get("yymm")+"@ovdebt");
            if(force.equal(tempFile.get("strid"))){
               tempFile.set("aim",M.addnum(force.get("force"),force.get("lapse")));
               tempFile.set("force",force.get("force"));
               tempFile.set("lap",force.get("lapse"));
               tempFile.set("percent",force.get("percent"));
            tempFile.update();
           }
       }catch (Exception e){
              System.out.println("SearchPrintBenefit error : "+e);
              throw new Exception("===SearchPrintBenefit : findForce  error === "+e.getMessage());
       }finally{
           if (force != null){
               force.close();
           }
       }
   }

}
