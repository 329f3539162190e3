/*
 * Builds a commission-band summary for one area. For ten consecutive record codes it opens a
 * matching pair of over and spprem files. For each unit it combines the commission and premium in
 * the over record with plan-group totals that getfyprem pulls from spprem, then places the unit in
 * one of five bands by combined commission. Each unit is printed to standard output, and after
 * each pass five summary lines go to unitcom57.txt. The fields over and spp are shared by both
 * methods, so getfyprem must only run while getUnitData has spp open.
 */
package rte.bl.branch.income.adhoc;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class GetComPremium57 {

  /**
   * Both are reopened for each record code and set to null once closed, so the catch block closes
   * only handles that are still open.
   */
  Mrecord over,spp;

  /**
   * Needs at least two arguments, arg[0] the area code and arg[1] a letter. B, D and G all lead to
   * the same call, and any other letter does nothing.
   */
  public static void main(String arg[]){
    GetComPremium57 test = new GetComPremium57();

    if(arg[1].equals("B")){
      test.getUnitData(arg[0],arg[1]);
    }else if(arg[1].equals("D")){
      test.getUnitData(arg[0],arg[1]);
    }else if(arg[1].equals("G")){
      test.getUnitData(arg[0],arg[1]);
    }
  }

  public void getUnitData(String areaCode, String salesType){
    FileOutputStream sfo = null;
    try{
      String iFyPrem,oFyPrem,paFyPrem,paRwPrem,totalFyExtraPrem,totalFyPrem,rwPremium,iCommission,oCommission,recordCount,allPrem,allCom,fyCommission,fyPremium;
      String premium= "",commission = "";
      sfo = new FileOutputStream("/c/rte/bl/branch/income/adhoc/"+"unitcom57.txt");

      // The record code is the area code with 01 appended. For area 12 the first pass opens
      // over1201@cbranch and spprem1201@cbranch, and M.inc advances the code after each pass.
      recordCount = areaCode+"01";
      String premA   = "00000000000";
      String commA = "00000000000";
      String[] fypremA={"0","0"};

      for(int i=0;i<10;i++){
        over = CFile.opens("over"+recordCount+"@cbranch");
        spp  = CFile.opens("spprem"+recordCount+"@cbranch");
        //Sayilar
        String sayi[][] = new String [5][5];
        // Each row is one band. Column 0 counts units, 1 and 2 accumulate commission and premium,
        // and 3 and 4 track the lowest and highest premium. Column 3 starts at all nines so the
        // first premium replaces it, and a band with no units writes that value unchanged.
        for(int row=0;row<5;row++){
          for(int col=0;col<5;col++){
            if(col==3){
              sayi[row][col] = "99999999999";
            }else{
              sayi[row][col] = "00000000000";
            }
          }
        }

        for(boolean b=over.first();b;b=over.next()){
          // unit codes of type G and C are skipped
          if(over.get("unitCode").charAt(9)!='G' && over.get("unitCode").charAt(9)!='C'){
            iCommission    = M.undot(over.get("iCommission"));
            oCommission    = M.undot(over.get("oCommission"));
            commission     = M.addnum(iCommission,oCommission);
            iFyPrem        = over.get("iTotalFYPrem");
            oFyPrem        = over.get("oTotalFYPrem");
            totalFyExtraPrem   = over.get("totalFYExtraPrem");
            rwPremium      = "0";
            paFyPrem      = over.get("paFYPrem");
            paRwPrem      = over.get("paRWPrem");
            // The premium total starts from rwPremium, which is fixed at 0, and then adds the five
            // premium fields in turn.
            totalFyPrem    = rwPremium;
            totalFyPrem    = M.addnum(totalFyPrem,iFyPrem);
            totalFyPrem    = M.addnum(totalFyPrem,oFyPrem);
            totalFyPrem    = M.addnum(totalFyPrem,totalFyExtraPrem);
            totalFyPrem    = M.addnum(totalFyPrem,paFyPrem);
            totalFyPrem    = M.addnum(totalFyPrem,paRwPrem);
            // Element 0 of the result is commission and element 1 is premium.
            fypremA     = getfyprem(over.get("branch"),over.get("unitCode"));

            fyCommission = fypremA[0];
            fyPremium    = fypremA[1];
            allCom       = M.addnum(commission,fyCommission);
            allPrem      = M.addnum(totalFyPrem,fyPremium);
            //1. dilimde sayimiz;
            if(M.cmps(allCom,"500000")<0){
              sayi[0][0] = M.inc(sayi[0][0]);
              sayi[0][1] = M.addnum(sayi[0][1],allCom);
              sayi[0][2] = M.addnum(sayi[0][2],allPrem);
              if(M.cmps(allPrem,sayi[0][3])< 0){
                sayi[0][3] = allPrem;
              }
              if(M.cmps(allPrem,sayi[0][4])> 0){
                sayi[0][4] = allPrem;
              }
              System.out.println(recordCount+"|1|"+over.get("unitCode")+"|"+allCom+"|"+allPrem);
            //2. dilimde sayimiz;
          }else if(M.cmps(allCom,"1000000")<0){
              sayi[1][0] = M.inc(sayi[1][0]);
              sayi[1][1] = M.addnum(sayi[1][1],allCom);
              sayi[1][2] = M.addnum(sayi[1][2],allPrem);
              if(M.cmps(allPrem,sayi[1][3])< 0){
                sayi[1][3] = allPrem;
              }
              if(M.cmps(allPrem,sayi[1][4])> 0){
                sayi[1][4] = allPrem;
              }
              System.out.println(recordCount+"|2|"+over.get("unitCode")+"|"+allCom+"|"+allPrem);
            //3. dilimde sayimiz;
          }else if(M.cmps(allCom,"2000000")<0){
              sayi[2][0] = M.inc(sayi[2][0]);
              sayi[2][1] = M.addnum(sayi[2][1],allCom);
              sayi[2][2] = M.addnum(sayi[2][2],allPrem);
              if(M.cmps(allPrem,sayi[2][3])< 0){
                sayi[2][3] = allPrem;
              }
              if(M.cmps(allPrem,sayi[2][4])> 0){
                sayi[2][4] = allPrem;
              }
              System.out.println(recordCount+"|3|"+over.get("unitCode")+"|"+allCom+"|"+allPrem);
            //4. dilimde sayimiz;
          }else if(M.cmps(allCom,"3500000")<0){
              sayi[3][0] = M.inc(sayi[3][0]);
              sayi[3][1] = M.addnum(sayi[3][1],allCom);
              sayi[3][2] = M.addnum(sayi[3][2],allPrem);
              if(M.cmps(allPrem,sayi[3][3])< 0){
                sayi[3][3] = allPrem;
              }
              if(M.cmps(allPrem,sayi[3][4])> 0){
                sayi[3][4] = allPrem;
              }
              System.out.println(recordCount+"|4|"+over.get("unitCode")+"|"+allCom+"|"+allPrem);
            //5. dilimde sayimiz;
          }else{
              sayi[4][0] = M.inc(sayi[4][0]);
              sayi[4][1] = M.addnum(sayi[4][1],allCom);
              sayi[4][2] = M.addnum(sayi[4][2],allPrem);
              if(M.cmps(allPrem,sayi[4][3])< 0){
                sayi[4][3] = allPrem;
              }
              if(M.cmps(allPrem,sayi[4][4])> 0){
                sayi[4][4] = allPrem;
              }
              System.out.println(recordCount+"|5|"+over.get("unitCode")+"|"+allCom+"|"+allPrem);
          }
        }
      }

      // One line per band: record code, band, count, commission sum passed through M.endot with 2,
      // premium sum, lowest and highest premium.
      sfo.write((recordCount+"|1|"+sayi[0][0]+"|"+
                (M.endot(sayi[0][1],2))+"|"+sayi[0][2]+"|"+
                 sayi[0][3]+"|"+(sayi[0][4])+'\n').getBytes());

      sfo.write((recordCount+"|2|"+sayi[1][0]+"|"+
                (M.endot(sayi[1][1],2))+"|"+sayi[1][2]+"|"+
                 sayi[1][3]+"|"+(sayi[1][4])+'\n').getBytes());

      sfo.write((recordCount+"|3|"+sayi[2][0]+"|"+
                (M.endot(sayi[2][1],2))+"|"+sayi[2][2]+"|"+
                 sayi[2][3]+"|"+(sayi[2][4])+'\n').getBytes());

      sfo.write((recordCount+"|4|"+sayi[3][0]+"|"+
                (M.endot(sayi[3][1],2))+"|"+sayi[3][2]+"|"+
                 sayi[3][3]+"|"+(sayi[3][4])+'\n').getBytes());

      sfo.write((recordCount+"|5|"+sayi[4][0]+"|"+
                (M.endot(sayi[4][1],2))+"|"+sayi[4][2]+"|"+
                 sayi[4][3]+"|"+(sayi[4][4])+'\n').getBytes());

      // The handles are nulled after closing, so that if the next open fails, the catch block does
      // not close them again.
      over.close();
      spp.close();
      over = null;
      spp = null;
      recordCount = M.inc(recordCount);
    }// for in sonu.
    sfo.close();
   }catch(Exception e){
     // Any failure skips all remaining passes.
     System.out.println(e);
     if(over!=null){ over.close(); over = null; }
     if(spp!=null){ spp.close(); spp = null; }
     if(sfo!=null){ try{ sfo.close(); }catch(Exception ex){} }
   }
  }// getUnitData SONU

  /**
   * Starts at branch+unitCode through great and loops while both fields still match, so a unit
   * with no records returns 0 and 0. Groups 1 and 2 share one premium formula and groups 3 and 6
   * share another. Any other group adds nothing. Every listed group adds its commission unscaled.
   */
  public String[] getfyprem(String branch, String unitCode){
      String premium= "0",commission = "0";
      for(boolean as =spp.great(branch+unitCode);
          as && spp.get("branch").equals(branch) && spp.get("unitCode").equals(unitCode); as=spp.next())
          {
            switch(spp.get("planGroup").charAt(0)){
              case '1' :
                premium = M.addnum(premium,M.divide(spp.get("premium"),"10",0));
                commission = M.addnum(commission,M.undot(spp.get("commission")));
                break;
              case '2' :
                premium = M.addnum(premium,M.divide(spp.get("premium"),"10",0));
                commission = M.addnum(commission,M.undot(spp.get("commission")));
                break;
              case '3' :
                // Unlike groups 1 and 2, this division keeps one place, then M.undot, adding 5 and
                // M.rshift by one are applied before summing.
                premium = M.addnum(premium,M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"5",1)),"5"),1,'0'));
                commission = M.addnum(commission,M.undot(spp.get("commission")));
                break;
              case '5' :
                premium = M.addnum(premium,M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"20",1)),"5"),1,'0'));
                commission = M.addnum(commission,M.undot(spp.get("commission")));
                break;
              case '6' :
                premium = M.addnum(premium,M.rshift(M.addnum(M.undot(M.divide(spp.get("premium"),"5",1)),"5"),1,'0'));
                commission = M.addnum(commission,M.undot(spp.get("commission")));
                break;
              case '7' :
                premium = M.addnum(premium,M.rshift(M.addnum(M.undot(M.divide(M.multiply(spp.get("premium"),"3",0),"10",1)),"5"),1,'0'));
                commission = M.addnum(commission,M.undot(spp.get("commission")));
                break;
            }
        }
      return new String[]{commission,premium};
  }
}
