/*
 * For one month suffix, lists each division record whose sep2 passes the M.cmps test against "0".
 * Each listed record shows the icom plus ocom value from osal and the new_strid values from
 * separate. Division records are read through index 2. osal is looked up both for the parent strid
 * and for each new_strid. Separate rows are found under the key "S" plus strid. Split lines are
 * printed indented under their parent, followed by a blank line. Exceptions are caught, and only
 * their message is printed.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class CheckDiv{
    Mrecord     div               = null;
    Mrecord     osal              = null;
    Mrecord     sep               = null;
    /**
     * mm is appended to all three file names, so a file must exist for each name with the same
     * suffix.
     */
    public CheckDiv(String mm){
        try{
            int         loop              = 0;
            String      tmpTotal          = "0";
            String      tmp               = "";

            div = CFile.opens("division"+mm+"@ovdebt");
            div.start(2);
            osal = CFile.opens("osal"+mm+"@ovdebt");
            sep = CFile.opens("separate"+mm+"@ovdebt");


            boolean have  = div.first();
            while ( have  ) {
                if( M.cmps(div.get("sep2"),"0") > 0){
                    if(osal.equal(div.get("strid"))){
                        String com = M.addnum(osal.get("icom"),osal.get("ocom"),2);
                        String result = "";
                        // The parent line marks only the 12500..15000 band, while split lines use
                        // isBad, which tests all three bands.
                        if((M.cmps(com,"12500")>=0 && M.cmps(com,"15000")<=0)){
                            result= "  ?";
                        }
                        System.out.println(div.get("branch") +"  "  + div.get("strid")+" com = "+
                                           M.addnum(osal.get("icom"), osal.get("ocom"),2)+
                                           "  split =  " + div.get("sep2")+result);

                    }else{
                        System.out.println(div.get("branch") +"  "  + div.get("strid")+"  split =  " + div.get("sep2"));
                    }
                    // Separate rows are keyed with a leading "S" before strid; reading stops once
                    // strid no longer equals the parent's strid.
                    boolean have2  =  sep.equalGreat("S"+div.get("strid"));
                    while ( have2 && sep.get("strid").equals(div.get("strid")))  {
                        // osal is repositioned here for each split, which is why the parent's
                        // values are printed before this loop.
                        if(osal.equal(sep.get("new_strid"))){
                            tmp = M.addnum( osal.get("icom"), osal.get("ocom"),2);
                            System.out.println("                                                  "+sep.get("new_strid") +"  com =  "+tmp+isBad(tmp));
                        }else{
                            System.out.println("                                                  "+sep.get("new_strid"));
                        }
                        have2  =  sep.next() ;
                    }

                    System.out.println();
                }
                have  =  div.next() ;
            }
        }catch(Exception e){
            System.out.println(e.getMessage());
        }
    }
    /**
     * Takes a commission total. Returns "  ?" inside any inclusive
     * range 12500..15000, 25000..30000 or 50000..60000, otherwise three spaces, so printed lines
     * keep the same width.
     */
    public String  isBad(String commission){
        if((M.cmps(commission,"12500")>=0 && M.cmps(commission,"15000")<=0)){
            return "  ?";
        }
        if((M.cmps(commission,"25000")>=0 && M.cmps(commission,"30000")<=0)){
            return "  ?";
        }
        if((M.cmps(commission,"50000")>=0 && M.cmps(commission,"60000")<=0)){
            return "  ?";
        }
        return "   ";
    }
    public static void main(String []args){
        new CheckDiv(args[0]);
    }
}
