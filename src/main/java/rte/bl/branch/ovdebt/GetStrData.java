/*
 * Returns the first strid at or after an id in a sales str file, but only when it starts with the
 * same character as the id. Otherwise it returns an empty string.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class GetStrData implements Task {
	public GetStrData(){
	}
	public Result execute(Object param){
		String mf= "", s = "";
		try{
			System.out.println(getClass().getName());

			// The cast runs before the parameter check. A non-array parameter therefore throws and
			// ends as a -1 result with the exception's message.
			String[] str = (String[])param;

			if(CheckParam.checkStringArray(param,2)){
				s = getData(str[0],str[1]);
				return new Result(s, 0);
			}
			else
				return new Result("Invalid Parameter", -1);
		}catch(Exception e){
			mf = e.getMessage();
			return new Result(mf, -1);
		}
	}

	public String getData(String str,String id)throws Exception{
		String rString = "";
		Mrecord frec = null;
		try{
			// The file name drops the first two characters of str, e.g. "ab12" gives
			// "str12@sales". A str shorter than two characters throws.
			frec = CFile.opens("str"+str.substring(2)+"@sales");
			// Only the first character is compared, and an empty id throws at charAt(0).
			if((frec.great(id))&&(frec.get("strid").charAt(0) == id.charAt(0))){
				rString = frec.get("strid");
			}
			return rString;
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}finally{
			if(frec != null)
				frec.close();
		}
	}
}
