/*
 * Writes one line per savings account of every open branch to bankcode.txt, in the form
 * branch|branchName|accode|acname. The account name stays empty when the account code is not found
 * in acstruct.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Masic;
import manit.Mrecord;

class GetBankCode {

	public static void main(String args[]) {
		FileOutputStream output = null;
		Mrecord brafile = null,bsaving = null,acstruct = null;
		String line="";
		try {
			output = new FileOutputStream("bankcode.txt");
			brafile = Masic.opens("brafile@commontable");
			bsaving = Masic.opens("bsaving@accountbranch");
			acstruct = Masic.opens("acstruct@accounttable");
			for(boolean c=brafile.first();c;c=brafile.next()){
				if(brafile.get("opened").equals("Y")){
					// Walks the savings accounts from the first key at or after the branch code,
					// stopping when the branch changes.
					for(boolean b = bsaving.great(brafile.get("branch"));b & bsaving.get("branch").equals(brafile.get("branch"));b=bsaving.next()){
						String name = "";
						if(acstruct.equal(bsaving.get("accode"))) name = acstruct.get("acname");
						line = brafile.get("branch")+"|"+
						brafile.get("branchName")+"|"+
						bsaving.get("accode")+"|"+name+"\n";
						output.write(M.utos(line));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			// Each handle is closed in its own try, so a failure closing one still lets the others
			// close.
			try { if(acstruct!=null) acstruct.close(); } catch (Exception e) { e.printStackTrace(System.out); }
			try { if(bsaving!=null) bsaving.close(); } catch (Exception e) { e.printStackTrace(System.out); }
			try { if(brafile!=null) brafile.close(); } catch (Exception e) { e.printStackTrace(System.out); }
			try { if(output!=null) output.close(); } catch (Exception e) { e.printStackTrace(System.out); }
		}
	}

}
