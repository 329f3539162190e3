/*
 * Copies every record of a named cbranch file into a new temp file built with the same field names
 * and lengths and the given key fields. It returns a Vector holding the field names, their lengths
 * as strings and the temp file name; any failure becomes a status 1 result.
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

public class RteGetAuditFile implements Task{
	public Result execute(Object obj){
	  Result result;
	  
		Object[] objs = (Object[])obj;
		String filename = (String) objs[0];
		String[] keys = (String[])objs[1];
		Mrecord f;
		
		new Result("RteGetAuditFile start.", 2);
		
		try{
		  f = CFile.opens(filename+"@cbranch");
		  
  		Layout lay = f.layout();	
  		String[] header = lay.fieldName();
  		int[] _hlen = new int[header.length];
  		String[] hlen = new String[_hlen.length];
  		for(int i = 0;i < header.length;i++){
  			_hlen[i] = lay.length(header[i]);
  			hlen[i] = M.itoc(_hlen[i]);
  		}
  		
  		// build temp file with the same fields
  		
  		TempMasicFile tmp = new TempMasicFile("rptbranch", header, _hlen);
  		tmp.keyField(true,false,keys);
  		tmp.buildTemp();
  		
  		// copy all records into temp file
  		for(boolean res = f.first();res;res = f.next()){
  			tmp.set(' ');
  			// Raw bytes can be copied because the temp file's fields and lengths follow the source
  			// layout in the same order.
  			tmp.putBytes(f.copy().getBytes());
  			tmp.insert();
  		}
  		f.close();
  		
  		Vector ret = new Vector();
  		ret.add(header);
  		ret.add(hlen);
  		ret.add(tmp.name());
  		result = new Result(ret, 0);
		}catch(Exception e){
			result = new Result("ERROR in RteGetAuditFile : "+e.getMessage(), 1) ;
		}
		return result;
	}
}
