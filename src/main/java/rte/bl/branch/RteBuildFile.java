/*
 * Opens each named file with CFile.openbuild and reports per slot whether its first record exists;
 * empty names report false.
 */
package rte.bl.branch;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteBuildFile implements Task {
	Mrecord file;
public Result execute(Object obj) {
	String[] fname = (String[])obj;
	// Only three slots, so more than three names throw and give code -1.
	Object[]  result = new Object[3];
	boolean bo = false ;
  try {
	for (int i=0 ; i<fname.length ;i++){
		if (!fname[i].equals("")) {
			System.out.println("============= FileName ==============" +fname[i]) ;
			file = CFile.openbuild(fname[i]);
			bo = file.first();
		}
		result[i] = new Boolean(bo) ;
		bo = false ;
	}	
	return new Result(result,0);
  } catch (Exception ex) {
	return new Result (ex.getMessage(),-1);
  }
}
}
