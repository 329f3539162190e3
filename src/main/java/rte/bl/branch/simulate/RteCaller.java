/*
 * Command-line check that calls a task through PublicRte with args[0], args[1] and the text "Hello
 * World", then prints the status and value.
 */
package rte.bl.branch.simulate;

import manit.rte.Result;

import utility.rteutility.PublicRte;

public class RteCaller {

	public static void main(String[] args) {
		Result res;
		res =PublicRte.getResult(args[0], args[1], "Hello World");
		System.out.println(res.status() + " " + res.value().toString());
	}

}
