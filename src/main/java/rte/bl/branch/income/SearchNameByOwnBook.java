/*
 * Looks up a name in the ownbook file on index 2 by the first two parameters joined. It returns
 * title, first and last name with status 0, a fixed message with status 1 when nothing matches, or
 * status -1 when the search throws.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchNameByOwnBook implements Task{
	Mrecord ownFile;

	public Result execute(Object obj) {
		Result result=null;
		String[] name=new String[3];
		String[] names = null;
		try { 
			String[] param = (String[]) obj;
			names = searchName(param);

		} catch (Exception e) {
			return new Result(M.stou("\u00ca\u00e8\u00a7\u00be\u00d2\u00c3\u00d2\u00c1\u00d4\u00e0\u00b5\u00cd\u00c3\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"),-1);
		}
		// searchName fills names[0] only on a match, so null here means no record was found.
		if (names[0] != null) {
			result = new Result(names, 0);
		} else{
			result = new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3"),1);
		} 
		
		return result;
	}
	public String[] searchName(String[] param) throws Exception {
	     ownFile= CFile.opens("ownbook@cbranch");
	     try {
	     ownFile.start(2);
		 String[] name=new String[3];
		System.out.println("++++++++++++PARAM++++++++++++ "+param[0] + " " + param[1]);
		System.out.println("----Equal---"+ownFile.equal(param[0]+param[1]));
		System.out.println("-------------SAWADEE+++++");
		
		// The key is param[0] and param[1] joined with no separator.
		if(ownFile.equal(param[0]+param[1])){
			name[0]=ownFile.get("preName");
			name[1]=ownFile.get("firstName");
			name[2]=ownFile.get("lastName"); 
			}
		return name;
		} finally {
			ownFile.close();
		}
		}
}
