/*
 * Runs as a task that reports whether a branch's regular (R) or adjustment (A) premium file
 * already holds records, and creates the file when it is absent. The result code is 1 when records
 * exist, 0 when the file is empty or was just built, and -1 for an unknown load type or any
 * exception.
 */
package rte.bl.branch.piboon;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class CheckLoadFile implements Task{
	
public Result execute(Object obj){
	String taskName = this.getClass().getName();
	try{
		System.out.println("RTE START = "+taskName);
		// Expects input[0] as the branch code used in the file name and input[1] as the load type;
		// a shorter array fails into the catch with code -1.
		String[] input = (String[])obj;
		System.out.println("paramiter = "+input[0]+"  "+input[1]);

	String loadType = input[1];//R or A
	String filename = "";
	Result result = null;
	
	if(loadType.equals("R")){
		filename = "premiumtpb"+input[0]+"@thaipiboon";
	}else if(loadType.equals("A")){
		filename = "adjpremiumtpb"+input[0]+"@thaipiboon";
	}else{
		return new Result(M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00e1\u00bf\u00e9\u00c1\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"),-1);
	}
	if(CFile.isFileExist(filename)){
	    Mrecord   r = CFile.opens(filename);
		System.out.println(" filename = "+filename+" filesize =  "+r.fileSize());
		if(r.fileSize() > 0){
			result = new Result(M.stou("\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00b4\u00d7\u00cd\u00b9\u00b9\u00d5\u00e9\u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7"),1);
		}else{
			result = new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00b4\u00d7\u00cd\u00b9\u00b9\u00d5\u00e9"),0);
		}		
		r.close();
	}else{
		// A missing file is built empty, so it reports the same 0 as an empty existing file.
		CFile.build(filename);
		result = new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00b4\u00d7\u00cd\u00b9\u00b9\u00d5\u00e9"),0);
	}
	return result;
	}catch(Exception e){
		 System.out.println(e.getMessage());
		 return new Result(taskName+" error + = "+e.getMessage(),-1);
	}
}	//end method
	
}//end class
