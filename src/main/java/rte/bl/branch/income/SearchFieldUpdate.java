/*
 * Reports whether a record in a named file may still be updated. execute opens the file named in
 * param[0] into the shared field, checkUpdate tests it, and the file is then closed and nulled.
 * The result is Boolean true with code 0, Boolean false with code 1, or -1 when an exception
 * occurs.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchFieldUpdate implements Task{
	Mrecord file;
	
	public Result execute(Object obj) {
		System.out.println("============SearchFieldUpdate====================");
		String fileName;
		Result result;
		String[] key = null;
		
		boolean flag = true ;
		
		try{
			Object[] param = (Object[])obj;
			fileName = (String)param[0];
			key = (String[])param[1];
			file = CFile.opens(fileName);
			System.out.println("============SearchFieldUpdate====================");
			
			flag = checkUpdate(key) ;
			System.out.println("============SearchFieldUpdate====================");
			
		}catch(Exception ex){
			return (new Result(ex.getMessage(),-1));
		}finally{
			try{
				if(file != null)
					file.close();
			}catch(Exception e){
			}
			// Nulling the field means checkUpdate cannot be called outside execute's open window.
			file = null;
		}
		
		if(flag){
			result = new Result(new Boolean(true),0);
		}else{
			result = new Result(new Boolean(false),1);
			
		}
		return (result);
	}

	public boolean checkUpdate(String[] key)throws Exception{
		boolean flag = false;
		// equalGreat may land on a later key when key[0]+key[1] is absent. The update field counts
		// as updatable when it is blank or consists only of '0'; if no record is found, the result
		// is false.
		if(file.equalGreat(key[0]+key[1])){
			System.out.println("-------Update---"+file.get("update")+"++++++++");
			if(M.itis(file.get("update"),' ')||M.itis(file.get("update"),'0'))
				flag =true ;
		}
		
		return flag;
	}

}
