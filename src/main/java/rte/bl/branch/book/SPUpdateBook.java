/*
 * Standalone job whose constructor walks every record of book2552. It forces toSection to 7777 for
 * type C books and to 6666 for type P books, printing each record before changing it, and leaves
 * other types alone. The first exception prints its message and ends the scan, and the file is
 * closed in every case.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class SPUpdateBook {

    public static void main(String[] args) {
        new SPUpdateBook();
    }
    
    public SPUpdateBook() {
        Mrecord fbook = null;
        try {
            fbook = CFile.opens("book2552@cbranch");
            boolean found = fbook.first();
            while (found) {
                // An empty bookType throws at charAt and stops the whole scan.
                if(fbook.get("bookType").charAt(0)=='C') {
                    // Records already holding a value that M.itis matches against '7' are not
                    // rewritten, so a rerun changes nothing.
                    if (!M.itis(fbook.get("toSection"),'7')) {
                    	System.out.println("bookType : " + fbook.get("bookType") + "   bookNo : " +  fbook.get("bookNo")+
                    			"  toSection : " +  fbook.get("toSection") + "  fromSection : " +  fbook.get("fromSection")) ;                	
                    	fbook.set("toSection", "7777");
                    	fbook.update();
                    } 
                } else if(fbook.get("bookType").charAt(0)=='P') {
                    if (!M.itis(fbook.get("toSection"),'6')) {
                    	System.out.println("bookType : " + fbook.get("bookType") + "   bookNo : " +  fbook.get("bookNo")+
                    			"  toSection : " +  fbook.get("toSection") + "  fromSection : " +  fbook.get("fromSection")) ;                	
                    	fbook.set("toSection", "6666");
                    	fbook.update();
                    } 
                }
                
                found = fbook.next();
            }
        } catch (Exception e) {
            System.out.println("ERROR : " + e.getMessage());
        } finally {
            try {
                fbook.close();
            } catch (Exception e) {
            }
        }
    }

}
