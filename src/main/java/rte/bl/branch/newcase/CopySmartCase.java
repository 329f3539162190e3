/*
 * Forwards the branch, temp number, yymm, application number and sales ID, in that order, to
 * UpdateToBranch and returns its result.
 */
package rte.bl.branch.newcase;

import rte.CheckParam;
import rte.Mrte;

public class CopySmartCase extends Mrte{

	public boolean paramOK(Object param){
		return CheckParam.checkStringArray(param,0);
	}

	public Object result(Object input)throws Exception{
		String[] param = (String[])input;

		String branch 		= param[0];
		String temp 		= param[1];
		String yymm 		= param[2];
		String app 			= param[3];
		String salesId 		= param[4]; 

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
		CopySmartCase call = new CopySmartCase();
		call.result(args);
	}
}
