/*
 * Reports, for one file suffix, how many B, D or G records of the osal file belong to branches
 * listed in OV.branch_special_255409_255410, split into three tiers by the M.addnum value of their
 * icom and ocom fields. main passes a suffix and a level letter to the constructor, which runs one
 * of findUnit, findDivision or findRegion for "B", "D" or "G" and nothing for any other letter.
 * Each finder scans osal from its prefix letter, prints detail lines as it goes, then prints one
 * summary line of tier counts and ov_ totals. Division and region scans also follow linked split
 * records in a second file and total them separately. Each finder prints any exception instead of
 * throwing it, and closes its files in a finally block.
 */
import manit.M;
import manit.Mrecord;

import utility.branch.income.OV;
import utility.cfile.CFile;

public class CountFlooding {
    /**
     * stmid is matched case-sensitively against single letters; a null stmid throws
     * NullPointerException at the first equals call.
     */
    public CountFlooding(String branch,String stmid){        

        if (stmid.equals("B")) {
            findUnit(branch);
        }else if (stmid.equals("D")) {
            findDivision(branch);
        }else if (stmid.equals("G")) {
            findRegion(branch);
        }
        
    }
    /**
     * Linear search where compareTo==0 means exact string equality, so case and length must match;
     * an empty array gives false, and a null branch throws NullPointerException.
     */
    public boolean isFloodingBranch(String branch){
        for (int i=0;i<OV.branch_special_255409_255410.length;i++){
            if (branch.compareTo(OV.branch_special_255409_255410[i])==0) return true;
        }
        return false;
    }
    public static void main(String[] arg){
        
        // arg[0] becomes the suffix used in every file name and arg[1] the level letter; fewer
        // than two arguments throws ArrayIndexOutOfBoundsException.
        new CountFlooding(arg[0],arg[1]);
    }

    /**
     * Counts B records of listed branches: unit1 when M.cmps(sum,"2500") is negative, unit2 when
     * only M.cmps(sum,"3500") is negative, unit3 otherwise. For tier two and three records with a
     * matching unit-file record, ov_1 is accumulated into ov2more or ov3more; tier one never reads
     * the unit file.
     */
    public void findUnit(String suffix){
        int unit1,unit2,unit3;
        String ov2="0000000";
        String ov3="0000000";
        String ov4="000000000";
        // Running totals start as nine-digit zero strings and are only extended through M.addnum.
        String ov2more="000000000";
        String ov3more="000000000";
        Mrecord oo=null;
        Mrecord ov=null;
        unit1=0;
        unit2=0;
        unit3=0;
        try{
            // With suffix "01" these open "osal01@ovdebt" and "unit01@ovdebt".
            oo=CFile.opens("osal"+suffix+"@"+"ovdebt");
            ov=CFile.opens("unit"+suffix+"@"+"ovdebt");
            for (boolean more=oo.great("B");more;more=oo.next()){
                // The scan ends at the first record whose strid does not start with 'B'; an empty
                // strid throws here, which ends the report through the catch without a summary
                // line.
                if (oo.get("strid").charAt(0)!='B') break;
                // Reset per record, so the detail line shows "0000000" for tier one records and
                // for records without a unit-file match.
                ov2="0000000";
                ov3="0000000";
                if (isFloodingBranch(oo.get("branch"))){
                    String sum=M.addnum(oo.get("icom"),oo.get("ocom"),2);

                    if (M.cmps(sum,"2500")<0) {
                        unit1++;
                    }else if (M.cmps(sum,"3500")<0){
                        unit2++;
                        // When equal finds no unit record the strid still counts in unit2 but adds
                        // nothing to ov2more.
                        if (ov.equal(oo.get("strid"))) {
                            ov2=ov.get("ov_1");
                            ov2more=M.addnum(ov2more,ov2);
                        }
                    }else{
                        unit3++;
                        if (ov.equal(oo.get("strid"))) {
                            ov2=ov.get("ov_1");
                            ov3more=M.addnum(ov3more,ov2);
                        }
                    }
                    // One line per listed-branch record in every tier: branch;strid;sum;ov2.
                    System.out.println(oo.get("branch")+";"+oo.get("strid")+";"+sum+";"+ov2);
                }
            }
            // Summary order: unit1, unit2, unit3, then the ov2more and ov3more totals.
            System.out.println("Unit : "+unit1+"  "+unit2+" "+unit3+" "+ov2more+" "+ov3more);
            
        }catch(Exception ex){
            // The summary is skipped on any exception, but the finally block still closes both
            // handles.
            System.out.println(ex);
        }finally{
            if (oo!=null) oo.close();
            if (ov!=null) ov.close();
        }
        
    }
    /**
     * Same scan for D records with tiers at "10000" and "12500". Tier two and three add the
     * M.addnum combination of ov_2, ov_1 and ov_3 from the division file to ov2more or ov3more,
     * and when sep2 is positive walk that division's S records in the separate file, looking each
     * new_strid up in osal and giving it a fixed amount by its own sum2 band.
     */
    public void findDivision(String suffix){
        int unit1,unit2,unit3;
        Mrecord oo=null;
        Mrecord oo2=null;
        Mrecord ov=null;
        Mrecord sep=null;
        unit1=0;
        unit2=0;
        unit3=0;
        int unit2more=0;
        int unit3more=0;
        String ov2="0000000";
        String ov3="0000000";
        String ov4="000000000";
        String ov2more="000000000";
        String ov3more="000000000";
        String ov4more="000000000";
        String ov5more="000000000";
        String ov5="000000";
        try{
            oo2=CFile.opens("osal"+suffix+"@"+"ovdebt");
            // A second handle on the same osal file: split lookups go through oo2 so that oo is
            // left to the outer loop's next() calls.
            oo=CFile.opens("osal"+suffix+"@"+"ovdebt");
            ov=CFile.opens("division"+suffix+"@"+"ovdebt");
            sep=CFile.opens("separate"+suffix+"@"+"ovdebt");
             
            for (boolean more=oo.great("D");more;more=oo.next()){
                if (oo.get("strid").charAt(0)!='D') break;
                ov2="0000000";
                ov3="0000000";
                ov4="0000000";
                ov5="000000";
                if (isFloodingBranch(oo.get("branch"))){
                    String sum=M.addnum(oo.get("icom"),oo.get("ocom"),2);

                    // unit1 records only count; they never read the division or separate files.
                    if (M.cmps(sum,"10000")<0) {
                        unit1++;
                    }else if (M.cmps(sum,"12500")<0){
                        unit2++;
                        
                        if (ov.equal(oo.get("strid"))) {
                            // ov2 here is M.addnum of ov_1 and ov_3, and ov_2 is folded in only
                            // for the running total.
                            ov2=M.addnum(ov.get("ov_1"),ov.get("ov_3"));
                            ov2more=M.addnum(ov2more,M.addnum(ov.get("ov_2"),ov2));
                            if (M.cmps(ov.get("sep2"),"0")>0) {
                                // walk the separated ("S") records of this division
                                for (boolean more2=sep.equal("S"+ov.get("strid"));more2&&sep.get("type").equals("S")&&sep.get("strid").equals(ov.get("strid"));more2=sep.next()){
                                    if (oo2.equal(sep.get("new_strid"))) {
                                        String sum2=M.addnum(oo2.get("icom"),oo2.get("ocom"),2);
                                        // Splits below "10000" are printed as a notice only and
                                        // never counted.
                                        if (M.cmps(sum2,"10000")<0){
                                            System.out.println(oo.get("strid")+" "+sum+" "+oo2.get("strid")+"  "+sum2+"  less than 10000 ");
                                        }else if (M.cmps(sum2,"10000")<0){
                                            ov2="0";
                                        }else{
                                            // Fixed amount table: 1500 below "25000", 2000 below
                                            // "50000", 2500 below "100000", else 3000; e.g. a
                                            // split where M.cmps(sum2,"25000") is not negative but
                                            // M.cmps(sum2,"50000") is gets 2000.
                                            if (M.cmps(sum2,"25000")<0){
                                                ov2="1500";
                                            }else if (M.cmps(sum2,"50000")<0){
                                                ov2="2000";
                                            }else if (M.cmps(sum2,"100000")<0){
                                                ov2="2500";
                                            }else{
                                                ov2="3000";                                            
                                            }
                                            // Every counted split of a tier-two division goes to
                                            // unit2more and ov4more and prints a "1--" line.
                                            unit2more++;
                                            ov4more=M.addnum(ov4more,ov2);
                                            System.out.println("1-- "+oo.get("strid")+" "+sum+" "+oo2.get("strid")+" "+sum2+" "+ov2);
                                        }
                                        
                                    }
                                    
                                }
                                
                            }
                        }
                        
                    }else{
                        unit3++;
                        if (ov.equal(oo.get("strid"))) {
                            ov2=M.addnum(ov.get("ov_1"),ov.get("ov_3"));
                            ov3more=M.addnum(ov3more,M.addnum(ov.get("ov_2"),ov2));
                            if (M.cmps(ov.get("sep2"),"0")>0) {
                                for (boolean more2=sep.equal("S"+ov.get("strid"));more2&&sep.get("type").equals("S")&&sep.get("strid").equals(ov.get("strid"));more2=sep.next()){
                                    if (oo2.equal(sep.get("new_strid"))) {
                                        String sum2=M.addnum(oo2.get("icom"),oo2.get("ocom"),2);
                                        if (M.cmps(sum2,"10000")<0){
                                            System.out.println(oo.get("strid")+" "+sum+" "+oo2.get("strid")+"  "+sum2+"  less than 10000 ");
                                        }else if (M.cmps(sum2,"12500")<0){
                                            ov2="1500";
                                            unit2more++;
                                            ov4more=M.addnum(ov4more,ov2);
                                            System.out.println("2-- "+oo.get("strid")+" "+sum+" "+oo2.get("strid")+" "+sum2+" "+ov2); 
                                        }else{
                                            if (M.cmps(sum2,"25000")<0){
                                                ov2="1500";
                                            }else if (M.cmps(sum2,"50000")<0){
                                                ov2="2000";
                                            }else if (M.cmps(sum2,"100000")<0){
                                                ov2="2500";
                                            }else{
                                                ov2="3000";                                            
                                            }
                                            // Higher splits use the same table but go to unit3more
                                            // and ov5more without a detail line.
                                            unit3more++;
                                            ov5more=M.addnum(ov5more,ov2);
                                        }
                                        
                                    }
                                    
                                }
                                
                            }
                        }
                    }
                }
            }
            // Summary order: unit1, unit2, ov2more, unit3, ov3more, unit2more, ov4more, unit3more,
            // ov5more.
            System.out.println("Division : "+unit1+"  "+unit2+" "+ov2more+" "+unit3+" "+ov3more+" "+unit2more+" "+ov4more+" "+unit3more+" "+ov5more);
            
        }catch(Exception ex){
            System.out.println(ex);
        }finally{
            // Each of the four handles is closed only if its open got that far.
            if (oo!=null) oo.close();
            if (oo2!=null) oo2.close();
            if (ov!=null) ov.close();
            if (sep!=null) sep.close();
        }
        
    }
    /**
     * Same scan for G records with tiers at "40000" and "50000" and the same ov_ totals as
     * findDivision. Split records come from the regiondetail file keyed by majorityCode and are
     * followed when sep2 or sep3 is positive; their splitAmount is summed as stored instead of
     * using a fixed table.
     */
    public void findRegion(String suffix){
        int unit1,unit2,unit3;
        Mrecord oo=null;
        Mrecord oo2=null;
        Mrecord ov=null;
        Mrecord rd=null;
        unit1=0;
        unit2=0;
        unit3=0;
        int unit2more=0;
        int unit3more=0;
        String ov2="0000000";
        String ov3="0000000";
        String ov4="000000000";
        String ov2more="000000000";
        String ov3more="000000000";
        String ov4more="000000000";
        String ov5more="000000000";
        String ov5="000000";
        try{
            oo2=CFile.opens("osal"+suffix+"@"+"ovdebt");
            oo=CFile.opens("osal"+suffix+"@"+"ovdebt");
            ov=CFile.opens("region"+suffix+"@"+"ovdebt");
            rd=CFile.opens("regiondetail"+suffix+"@"+"ovdebt");
            for (boolean more=oo.great("G");more;more=oo.next()){
                if (oo.get("strid").charAt(0)!='G') break;
                ov2="0000000";
                ov3="0000000";
                ov4="0000000";
                ov5="000000";
                if (isFloodingBranch(oo.get("branch"))){
                    String sum=M.addnum(oo.get("icom"),oo.get("ocom"),2);

                    if (M.cmps(sum,"40000")<0) {
                        unit1++;
                    }else if (M.cmps(sum,"50000")<0){
                        unit2++;
                        if (ov.equal(oo.get("strid"))) {
                            ov2=M.addnum(ov.get("ov_1"),ov.get("ov_3"));
                            ov2more=M.addnum(ov2more,M.addnum(ov.get("ov_2"),ov2));
                            if (M.cmps(ov.get("sep2"),"0")>0||M.cmps(ov.get("sep3"),"0")>0) {
                                // walk the split records of this region
                                for (boolean more2=rd.great(ov.get("strid"));more2&&rd.get("majorityCode").equals(ov.get("strid"));more2=rd.next()){
                                    if (oo2.equal(rd.get("splitCode"))) {
                                        String sum2=M.addnum(oo2.get("icom"),oo2.get("ocom"),2);
                                        // Splits below "40000" are only printed, with the "G40000"
                                        // prefix; every other split of a tier-two region counts in
                                        // unit2more and ov4more.
                                        if (M.cmps(sum2,"40000")<0){
                                            System.out.println("G40000;split;"+oo.get("strid")+";"+oo2.get("strid")+";"+sum2+"; less than 40000;");
                                        }else {
                                            unit2more++;
                                            ov4more=M.addnum(ov4more,rd.get("splitAmount"));
                                            System.out.println("1-- "+oo.get("strid")+" "+sum+" "+oo2.get("strid")+" "+sum2+" "+rd.get("splitChoice")+" "+rd.get("splitAmount")); 
                                        }
                                        
                                    }
                                    
                                }
                                
                            }
                        }
                    }else{
                        unit3++;
                        if (ov.equal(oo.get("strid"))) {
                            ov2=M.addnum(ov.get("ov_1"),ov.get("ov_3"));
                            ov3more=M.addnum(ov3more,M.addnum(ov.get("ov_2"),ov2));
                            if (M.cmps(ov.get("sep2"),"0")>0||M.cmps(ov.get("sep3"),"0")>0) {
                                for (boolean more2=rd.great(ov.get("strid"));more2&&rd.get("majorityCode").equals(ov.get("strid"));more2=rd.next()){
                                    if (oo2.equal(rd.get("splitCode"))) {
                                        String sum2=M.addnum(oo2.get("icom"),oo2.get("ocom"),2);
                                        // Tier-three regions print splits below "40000" with the
                                        // "G50000" prefix, count those below "50000" with the
                                        // tier-two splits, and put the rest in unit3more and
                                        // ov5more without printing.
                                        if (M.cmps(sum2,"40000")<0){
                                            System.out.println("G50000;split;"+oo.get("strid")+";"+oo2.get("strid")+";"+sum2+"; less than 40000;");
                                        }else if (M.cmps(sum2,"50000")<0){
                                            unit2more++;
                                            ov4more=M.addnum(ov4more,rd.get("splitAmount"));
                                            System.out.println("2-- "+oo.get("strid")+" "+sum+" "+oo2.get("strid")+" "+sum2+" "+rd.get("splitChoice")+" "+rd.get("splitAmount")); 
                                        }else{
                                            unit3more++;
                                            ov5more=M.addnum(ov5more,rd.get("splitAmount"));
                                        }
                                    }
                                    
                                }
                                
                            }
                        }
                    }
                }
            }
            // Summary has the same field order as the division summary.
            System.out.println("Region : "+unit1+"  "+unit2+" "+ov2more+" "+unit3+" "+ov3more+" "+unit2more+" "+ov4more+" "+unit3more+" "+ov5more);
            
        }catch(Exception ex){
            System.out.println(ex);
        }finally{
            if (oo!=null) oo.close();
            if (oo2!=null) oo2.close();
            if (ov!=null) ov.close();
            if (rd!=null) rd.close();
        }
        
    }

}
