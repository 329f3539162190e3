/*
 * For each branch marked opened with Y in brafile, prints that branch's rows for one month from a
 * yearly vret file. For the argument 255607, the first four characters open vret2556@cbranch and
 * the last two select the month. The vret handle is a field opened once and shared by every
 * findData call, and finally closes both handles.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class ChkVret{

     Mrecord vret  = null;


     public ChkVret(String yymm){
          Mrecord brafile = null;
          try{
            brafile = CFile.opens("brafile@commontable");
            vret = CFile.opens("vret"+yymm.substring(0,4)+"@cbranch");
            boolean ds = brafile.first();
            while(ds){
                if(brafile.get("opened").charAt(0) == 'Y'){
                   findData(brafile.get("branch"),yymm);
                }
                ds = brafile.next();
            }
          }catch(Exception e){System.out.println(e);}
          finally{
            // Each close has its own try, so a failure closing brafile still lets vret be closed.
            try{ if(brafile != null) brafile.close(); }catch(Exception e){System.out.println(e);}
            try{ if(vret != null) vret.close(); }catch(Exception e){System.out.println(e);}
          }
     }

     public void findData(String branch,String yymm){
        try{
            // The key is branch plus the two month characters; the loop prints from the exact
            // match and stops at the first row whose branch or month differs.
            boolean ds = vret.equal(branch+yymm.substring(4,6));
            while(ds){
                if(vret.get("branch").equals(branch) &&
                   vret.get("month").equals(yymm.substring(4,6))){

                        System.out.println(
                                            vret.get("branch") +" "+
                                            vret.get("month")+" "+
                                            vret.get("indPremium")+"  "+
                                            vret.get("ordPremium")+"  "+
                                            vret.get("updateStatus"));
                }else ds = false;
                if(ds) ds = vret.next();
            }
        }catch(Exception e){System.out.println(e);}
     }

     public static void main(String[] args){
           // The argument needs at least six characters; a shorter one makes substring throw, and
           // the exception is caught and printed.
           new ChkVret(args[0]);
     }

}
