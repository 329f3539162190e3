/*
 * A Task that prints its class name and returns an OK result with code 0. A non-null param that is
 * not a String[] yields a Result holding the exception, with code -1.
 */
package rte.bl.branch.income;

import manit.rte.Result;
import manit.rte.Task;

public class TestRte implements Task {
	
	public TestRte() { }
	
	public Result execute(Object param) {
		try {
			System.out.println(this.getClass().getName());
			String[] aPaid = (String[]) param; 
			return new Result("OK", 0);
		}
		catch(Exception e) {
			return new Result(e, -1);
		}
	}
}
