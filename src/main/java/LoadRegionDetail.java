/*
 * Copies split detail rows from the spt branch files into regiondetail files under ovdebt for
 * twelve months in a row, then sets payFlag to "Y" on every row of the first month's regiondetail
 * file. Each pass opens its three handles, writes, advances the month and closes them. Both
 * methods report errors only by printing them and closing handles quietly.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class    LoadRegionDetail {
    

    /**
     * The caller's month is passed unchanged to both calls, because loadDetail only reassigns its
     * own copy; updateY therefore touches only the starting month's file.
     */
    public LoadRegionDetail (String month) {
        loadDetail(month);
        updateY(month);
    }
        
    public void updateY(String month) {
        Mrecord reg = null;
        try {
            // If opening or any update throws, the handle is closed in the catch; otherwise it is
            // closed after the loop, so rows already updated stay "Y".
            reg = CFile.opens ("regiondetail"+month+"@ovdebt");
            for (boolean b = reg.first(); b; b = reg.next()) {
                reg.set("payFlag","Y");
                reg.update();
            }
            reg.close();
        } catch (Exception e) {
            System.out.println ("error "+e);
            closeQuietly(reg);
        }
    }
            
        
    public void loadDetail(String month) {
        // for twelve consecutive months, copy the spt^month^@cbranch records of every
        // region^month^@ovdebt entry into regiondetail^month^@ovdebt with payFlag "Y"
        Mrecord spt = null;
        Mrecord ovt = null;
        Mrecord reg = null;
        
        try {
            // Twelve passes (i = 1 to 12); i itself is not used, only the month value that is
            // replaced at the end of each pass.
            for (int i=1; i<13; i++) {
                spt = CFile.opens ("spt"+month+"@cbranch");
                ovt = CFile.opens ("region"+month+"@ovdebt");
                CFile.build ("regiondetail"+month+"@ovdebt");
                CFile.build ("regiondetail"+month+"@ovdebt");
                reg = CFile.opens ("regiondetail"+month+"@ovdebt");
                // Every region entry starts its own positioned scan of spt, so the same spt rows
                // can be copied more than once if two entries share branch and strid.
                for (boolean b = ovt.first(); b; b = ovt.next()) {
                    // The spt scan starts after the key formed by branch followed by strid and
                    // copies rows only while the trimmed majorityCode equals the trimmed strid;
                    // the first row that differs ends the scan for this region entry.
                    for (boolean bb = spt.great (ovt.get("branch")+ovt.get("strid"));
                      (bb && ovt.get("strid").trim().equals(spt.get("majorityCode").trim())); 
                      bb = spt.next()) {
                        // All copied fields are set on every row before insert, so no value
                        // carries over from the previous inserted row.
                        reg.set ("majorityCode", spt.get("majorityCode"));
                        reg.set ("majoritySalesID", spt.get("majoritySalesID"));
                        reg.set ("splitCode", spt.get("splitCode"));
                        reg.set ("splitSalesID", spt.get("splitSalesID"));
                        reg.set ("splitChoice", spt.get("splitChoice"));
                        reg.set ("numberOfMonth", spt.get("numberOfMonth"));
                        reg.set ("splitAmount", spt.get("splitAmount"));
                        reg.set ("commission", spt.get("commission"));
                        reg.set ("splitDate", spt.get("splitDate"));
                        reg.set ("override1", spt.get("override1"));
                        reg.set ("payFlag", "Y");
                        reg.set ("reserve", "");
                        reg.insert();
                    }
                }
                // The month is advanced before the handles are closed; the next pass builds its
                // file names from this new value.
                month = M.inc(month);
                spt.close();
                ovt.close();
                reg.close();
            }
        } catch (Exception e) {
            System.out.println ("error "+e);
            closeQuietly(spt);
            closeQuietly(ovt);
            closeQuietly(reg);
        }
    }
    
    /**
     * Accepts null for handles not yet opened and swallows any close exception, so cleanup never
     * replaces the error being reported.
     */
    private static void closeQuietly(Mrecord r) {
        if (r == null) return;
        try {
            r.close();
        } catch (Exception ce) {
        }
    }

    public static void main (String [] a) {
        // Needs the month as the first argument; with no arguments a[0] throws before any file is
        // opened.
        new LoadRegionDetail (a[0]);
    }

}
