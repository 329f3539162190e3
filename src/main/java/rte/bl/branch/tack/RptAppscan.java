/*
 * Lists each record of the appscan file as one String array, in the order key 0 gives. Each row
 * has 28 columns: region code, region, branch, branch name, branch01 to branch12, then head01 to
 * head12. paramOK accepts any argument, and result ignores its argument.
 */
package rte.bl.branch.tack;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RptAppscan extends Mrte{
	
	public boolean paramOK(Object obj){
		return true;
	}
	
	public Object result(Object obj) throws Exception{
		Vector ret = new Vector();		
		Mrecord rfapp = Masic.opens("appscan@example");
		// Key 0 sets the order that first and next walk, so it also sets the row order of the
		// report.
		rfapp.start(0);
		for(boolean c=rfapp.first();c;c=rfapp.next()){
			String[] detail = new String[]{
				rfapp.get("regionCode")
			,	rfapp.get("region")
			,	rfapp.get("branch")
			,	rfapp.get("branchName")			
			,	rfapp.get("branch01")
			,	rfapp.get("branch02")
			,	rfapp.get("branch03")
			,	rfapp.get("branch04")
			,	rfapp.get("branch05")
			,	rfapp.get("branch06")
			,	rfapp.get("branch07")
			,	rfapp.get("branch08")
			,	rfapp.get("branch09")
			,	rfapp.get("branch10")
			,	rfapp.get("branch11")
			,	rfapp.get("branch12")
			,	rfapp.get("head01")
			,	rfapp.get("head02")
			,	rfapp.get("head03")
			,	rfapp.get("head04")
			,	rfapp.get("head05")
			,	rfapp.get("head06")
			,	rfapp.get("head07")
			,	rfapp.get("head08")
			,	rfapp.get("head09")
			,	rfapp.get("head10")
			,	rfapp.get("head11")
			,	rfapp.get("head12")
			};
			ret.addElement(detail);						
		}
		return ret;
	}
}
