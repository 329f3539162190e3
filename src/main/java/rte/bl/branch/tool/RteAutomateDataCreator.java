/*
 * Runs AutomateDataCreator as a task. An ArrayList parameter of script lines returns the text
 * lines with code 0, while any other parameter or any exception returns a message with code -1.
 */
package rte.bl.branch.tool;

import java.util.ArrayList;

import manit.rte.Result;
import manit.rte.Task;

public class RteAutomateDataCreator implements Task {

	@SuppressWarnings("unchecked")
	@Override
	public Result execute(Object param) {
		try {
			System.out.println(this.getClass().getName());
			
			if (param instanceof ArrayList) {
				AutomateDataCreator instance = AutomateDataCreator.newInstance();
				
				// The list's elements are not checked, and a non-String element raises
				// ClassCastException, which is reported with code -1.
				return new Result(instance.getAutomateData((ArrayList<String>)param), 0);
			} else {
				return new Result("Invalid Parameter", -1);
			}
		} catch (Exception e) {
			return new Result (e.getMessage(), -1);
		}
	}
}
