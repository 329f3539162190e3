/*
 * Returns every governmentdetail record, in file order, as a Vector of {governCode, governName}
 * pairs with code 0, or the exception message with code 2; an argument that is not an array gets
 * code -1.
 */
package rte.bl.branch.official;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCodeAndNameGovernment implements Task {
	
	Mrecord govern = null;
	/**
	 * Never reset, so the logged total grows over repeated calls on one instance.
	 */
	int count = 0; 
	String str;
	
	public Result execute(Object argu){
		if (!(argu instanceof Object[])) 
			return new Result("Invalid Parameter  : Object [] {}" , -1) ;
		Object [] arg=(Object [])argu;
		
		str = arg.length > 0 ? (String)arg[0] : null;
		
		try {
			Vector data = loadData();
			
			return new Result(data , 0) ;
		} catch (Exception ex) {		
			return new Result(ex.getMessage() , 2) ;			
		}
	}
	
	private Vector loadData() throws Exception {
			System.out.println("============begin====rte=========");			
			govern = CFile.opens("governmentdetail@mstpolicy");
			Vector data = new Vector();
			// An empty file still yields code 0 with an empty Vector.
			for (boolean l = govern.first(); l; l = govern.next()) {
				count += 1;
				data.addElement(new String [] { govern.get("governCode"), govern.get("governName") });
			}
			System.out.println("-----------------------------------END-------------------------------"+count);
			govern.close();
			return data;					
	}
}
