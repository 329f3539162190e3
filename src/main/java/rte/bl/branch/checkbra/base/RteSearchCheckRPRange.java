/*
 * Builds the file name from the YYYY part, the branch, the MM part and the form, and reads that
 * file's layout. It creates a temp file with the same field names and lengths, fills it with every
 * record, and returns the result in a Vector. On success the status is 0; any exception gives
 * status 1 with an error message.
 */
package rte.bl.branch.checkbra.base;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

// copies the branch's checkrprange records into a temp file and returns its field names, lengths and file name

public class RteSearchCheckRPRange implements Task {

	public Result execute (Object obj) {
		String str[] =  (String[]) obj;
		String brc = str[0];
		String systemYYYYMM = str[1]; 
		String frm = str[2];
		Result ret = new Result("RteSearchCheckRPRange start.", 2) ;
		try{
			// The name has the form checkrprange + YYYY + branch + MM + form + @cbranch, built
			// from the three string arguments in that order.
			Mrecord rg = CFile.opens("checkrprange"+systemYYYYMM.substring(0,4)+brc+systemYYYYMM.substring(4,6)+frm+"@cbranch");
			Layout lay = rg.layout();
			String dfields[] = lay.fieldName()  ;
			// The temp file is keyed on receiveDate and then startNo, so its rows come back
			// ordered by those two fields.
			String kfields[] =  {"receiveDate", "startNo"};
			int dlength[] = new int[dfields.length];
			String strlength[] = new String[dlength.length];
			
			for (int i=0; i<dfields.length; i++) {
				dlength[i] = lay.length(dfields[i]);	
				// The lengths are also returned as strings built with M.itoc, so the caller gets
				// both names and widths without opening the layout itself.
				strlength[i] = M.itoc(dlength[i]);
			}
			
			TempMasicFile tmp = new TempMasicFile("rptbranch", dfields, dlength);
			tmp.keyField(false, false,  kfields );
			tmp.buildTemp();
			
			boolean found = rg.first();
			while (found) {
				for (int i=0; i<dfields.length; i++) {
					// Every field is copied by name, which works because the temp file was built
					// from this same layout.
					tmp.set(dfields[i], rg.get(dfields[i]));
				}
				tmp.insert();
				found = rg.next();
			}
			rg.close();
			Vector v = new Vector();
			// The Vector order is field names, length strings, then the temp file name; the caller
			// reads it by position.
			v.add(dfields);
			v.add(strlength);
			v.add(tmp.name());
			
			ret = new Result( v, 0);
		} catch(Exception e) {
			ret = new Result( "ERROR in RteSearchCheckRPRange : "+ e.getMessage(), 1) ;
		}
		return ret;
	}

}
