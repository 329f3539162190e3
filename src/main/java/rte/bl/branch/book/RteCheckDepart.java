/*
 * Keeps bookdepart@cbranch in step with the department lists. When the file is empty it first
 * copies every record of depart@cunderwrite. It then adds each tlorganize@srvpayroll entry whose
 * active flag is not 'N' and whose orgCode is not yet present. Success returns status 1; any
 * exception returns status 2 after closing whichever files were opened.
 */
package rte.bl.branch.book;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckDepart implements Task {

    public Result execute(Object obj) {
        Result ret = new Result("RteCheckDepart can not start.", 2);
        Mrecord fbook = null;
        Mrecord fdept = null;
        Mrecord fdept2 = null;
        try {
            fbook = CFile.openbuild("bookdepart@cbranch");
            fdept = CFile.opens("depart@cunderwrite");
            fdept2 = CFile.opens("tlorganize@srvpayroll");
            // The seed copy runs only when bookdepart has no first record, so rerunning never
            // copies the underwriting list twice.
            if (!fbook.first()){
                boolean found = fdept.first();
				// Copy
                while(found){
                    fbook.set(' ');
                    fbook.set("orgCode",fdept.get("code"));
                    fbook.set("name",fdept.get("departName"));
                    fbook.insert();
                    found = fdept.next();
                }
            }
			// Check
            boolean found = fdept2.first();
            while(found){				
				// The equal lookup by orgCode keeps entries already present from being inserted
				// again; an empty active field throws at charAt and ends as status 2.
				if((fdept2.get("active").charAt(0) != 'N')&&!fbook.equal(fdept2.get("orgCode"))){
                    fbook.set(' ');
					fbook.set("orgCode",fdept2.get("orgCode"));
					fbook.set("name",fdept2.get("name"));
					fbook.insert();
                }
                found = fdept2.next();
			}
            ret = new Result("CheckDepart OK.", 1);
            fbook.close();
            fdept.close();
            fdept2.close();
        } catch (Exception e) {
            ret = new Result("RteCheckDepart Error : " + e.getMessage(), 2);
            try { if (fbook != null) fbook.close(); } catch (Exception ignore) {}
            try { if (fdept != null) fdept.close(); } catch (Exception ignore) {}
            try { if (fdept2 != null) fdept2.close(); } catch (Exception ignore) {}
        }
        return ret;
    }

}
