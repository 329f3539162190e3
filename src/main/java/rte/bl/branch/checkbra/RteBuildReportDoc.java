/*
 * Builds reportdoc_new@cbranch once from reportdoc@cbranch by copying each record into the new
 * file. It reports 0, or -1 if the new file already exists or any step throws.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

//init reportdoc_new@cbranch from reportdoc@cbranch
public class RteBuildReportDoc implements Task{

	public Result execute(Object obj) {		
		Result r = new Result("start rte.",2);
		try {			
			if ( CFile.isFileExist("reportdoc_new@cbranch") )
				throw new Exception("Already build file, can not rerun.");
			
			//build reportdoc_new@cbranch
			CFile.build("reportdoc_new@cbranch");	
			Mrecord mc = CFile.opens("reportdoc_new@cbranch");		//work
			Mrecord mc1 = CFile.opens("reportdoc@cbranch");			//master
			//copy every field of the old layout by name
			mc1.first();
			// The names come from the old layout, so each must also exist in the new one; sendDate
			// is then overwritten with 00000000 on every copied record.
			String stro[] = mc1.layout().fieldName();
			for ( boolean b = mc1.first(); b; b = mc1.next() ){
				mc.set(' ');
				for ( int i = 0; i < stro.length; i++ )
					mc.set(stro[i], mc1.get(stro[i]));
				mc.set("sendDate","00000000");
				mc.insert();
			}
			mc.close();	
			mc1.close();
			r = new Result("Build/Reformat file - reportdoc success.",0);
		} catch(Exception e) {
			r = new Result("ERROR in Rte : "+e.getMessage(),-1);
		}
		return r;
	}

}
