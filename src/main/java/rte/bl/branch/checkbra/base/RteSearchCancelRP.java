/*
 * Copies every row of one branch, month and wp check file into a temp file with the same fields,
 * keyed on check, poltype and rpNo. It returns a Vector holding the field names, the field lengths
 * as strings, the temp file name, the stored result, and the joined remark.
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

public class RteSearchCancelRP implements Task {
public Result execute(Object o) {
	Result result;
	String[] data 		= (String[])o;
	String wpCode 		= data[0];
	String branchCode	= data[1];
	String period 		= data[2];
	new Result("RteSearchCancelRP start.",2);
	Mrecord checkrp = null;
	Mrecord checkcontrol = null;
	Mrecord checkremark = null;
	
	try{
		checkrp = CFile.opens("checkrp"+period.substring(0,4)+wpCode+branchCode
			+period.substring(4, 6)+"@cbranch");
	     checkcontrol = CFile.opens("checkcontrol"+period.substring(0,4)+"@cbranch");
	     checkremark = CFile.opens("checkremark"+period.substring(0,4)+"@cbranch");

		//กำหนดขนาดใบ rp
		Layout layout = checkrp.layout();
		String[] rpNam = layout.fieldName();
		String[] keyNam	 = { "check" , "poltype" , "rpNo" };
		int[]	 siz	 = new int[rpNam.length];
		String[] size	 = new String[siz.length];
		for(int i=0;i<rpNam.length;i++){
			siz[i] = layout.length(rpNam[i]);
			// size holds the same lengths as siz, converted to text by M.itoc for the caller.
			size[i] = M.itoc(siz[i]);
		}
		TempMasicFile temp 		= new TempMasicFile("rptbranch", rpNam, siz);
		// The temp file is keyed on check, poltype and rpNo, the fields named in keyNam.
		temp.keyField(false, false, keyNam);
		temp.buildTemp();
		//เตรียมข้อมูลไว้ใน Temp
		for (boolean found = checkrp.first(); found; found = checkrp.next()) {
				for(int i=0;i<rpNam.length;i++){
					temp.set(rpNam[i],checkrp.get(rpNam[i]));
				}
				temp.insert();
		}
		
		// The result stays " " when there is no control row for branch, month and wp.
		String ckRslt	= " ";
		if(checkcontrol.equal(branchCode+period.substring(4,6)+wpCode)){
			ckRslt		= checkcontrol.get("result");
		}
		String remark 	= "";
		for (boolean found = checkremark.great(branchCode+period.substring(4, 6)+wpCode); found && 
		M.cmps(branchCode, checkremark.get("branchCode")) == 0 && 
		M.cmps(period.substring(4, 6), checkremark.get("month")) == 0 && 
		M.cmps(wpCode, checkremark.get("wpIndex")) == 0; found = checkremark.next()){
			// The remark chunks are joined in key order with no separator, which rebuilds text
			// that updateRemark split into 100-character rows.
			remark = remark + checkremark.get("remark");
		}
		checkrp.close();
		// The handles are nulled after closing, so the catch block does not close them again.
		checkrp = null;
		checkcontrol.close();
		checkcontrol = null;
		checkremark.close();
		checkremark = null;
		Vector vec = new Vector();
			vec.add(rpNam);
			vec.add(size);
			vec.add(temp.name());
			vec.add(ckRslt);
			vec.add(remark);
			
		result = new Result(vec,0);
	}catch(Exception e){
		result = new Result("ERROR in RteSearchCancelRP : "+e.getMessage(),1);
		closeQuietly(checkrp);
		closeQuietly(checkcontrol);
		closeQuietly(checkremark);
	}
	return result;
}

private void closeQuietly(Mrecord m) {
	if (m == null) return;
	try {
		m.close();
	} catch (Exception e) {
	}
}
}
