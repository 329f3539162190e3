package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestCheckPlanComm {
    public static void main(String[] args ) {
        new TestCheckPlanComm();
    }
    /**
     * Prints commission and discount rates for each plan "21" policy in indmast, joined to the
     * official file by office.
     */
    public TestCheckPlanComm() {
        Mrecord find = null ,fofficial = null ;
        try {
            find = CFile.opens("indmast@official");
            fofficial = CFile.opens("official@official");
            find.start(1);

            String office = null;
            for(boolean b = find.first(); b ;b = find.next()) { //===== start loop indmast
                if(find.get("plan").equals("21")) { //===== if   ind plan 21
                    // The official record is looked up for the first policy, and again only when the
                    // first six characters of office differ from the previous policy's office.
                    if(office == null || !M.match(6,office,0,find.get("office"),0)) { //==== if ไม่ตรงสาขาเดียวกัน
                        office = find.get("office");
                        if(!fofficial.equal(office)) {//===== if หาเป็น ไม่เจอ
                            // A missing office blanks the record, so its rates print empty instead
                            // of showing the previous office's values.
                            fofficial.set(' ');//===== ระวัง
                        }
                    } //====== end if ไม่ตรงสาขาเดียวกัน
                    System.out.println(find.get("agent")+"  "+office+"  "+find.get("policyno")+"  "+find.get("plan")
                            +"  "+fofficial.get("fcommrate")+"  "+fofficial.get("rcommrate")+"  "+fofficial.get("fdiscrate")
                            +"  "+fofficial.get("rdiscrate")+"  "+find.get("effdate") +"  "+find.get("payperiod"));
                } //===== end if   ind plan 21
                
            } //===== end loop indmast
            find.close();
            fofficial.close();
        }   catch(Exception e) {
            System.out.println("Error : "+e.getMessage());
            try {
                find.close();
                fofficial.close();
            } catch(Exception e_c) {
            }
        }
    }
}
