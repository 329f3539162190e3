/*
 * Copies a WAP case to a branch: it looks up the book in ubook plus the given suffix, takes its
 * yymm and referenceNo as the application, and forwards these to UpdateToBranch with the branch,
 * temp number and sales ID.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class CopyWAP extends Mrte{

	public boolean paramOK(Object param){
		return CheckParam.checkStringArray(param,0);
	}

	public Object result(Object input)throws Exception{
		String[] param = (String[])input;

		String branch 		= param[0];
		String temp  		= param[1];
		String book 		= param[2];
		String suffix 		= param[3];

		// The sales ID is optional; with only four inputs, null is forwarded.
		String salesId 		= param.length > 4 ? param[4] : null; 

		Mrecord ubook = CFile.opens("cunderwrite","ubook"+suffix);
		if(!ubook.equal(book))
			exit(NCRTE.BOOK_NOT_FOUND,9);

		String yymm = ubook.get("yymm");
		String app 	= ubook.get("referenceNo");

		UpdateToBranch instance = new UpdateToBranch();
		return instance.result(
			new String[]{
				branch, 
				temp, 
				yymm, 
				app,
				salesId});
	}

	public static void main(String[] args)throws Exception{
		CopyWAP call = new CopyWAP();
		call.result(args);
	}
}
