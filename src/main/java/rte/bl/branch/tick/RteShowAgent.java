/*
 * Prints the agents of indmast@official in key-1 order, adding a numbered line whenever the agent
 * differs from the previous row, and then prints the count. Equal agents are counted once only
 * when their rows sit next to each other.
 */
package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteShowAgent {
	Mrecord indf = null;
	int count = 0;
	String agent = "";
	
	RteShowAgent() throws Exception {
		System.out.println("============  RteShowAgent  =============");
		indf = CFile.opens("indmast@official");
		indf.start(1);
		
		for(boolean ret = indf.first(); ret; ret = indf.next()) {
			if(agent.compareTo(indf.get("agent")) != 0) {
				count++;
				System.out.println(count+".   agent-->"+indf.get("agent"));
				agent = indf.get("agent");
			}
		}
		
		System.out.println("***********FINISH***********"+count);
		indf.close();
	}
	
	public static void main(String args[]) {
		try {
			new RteShowAgent();
		}catch(Exception e) {
			System.out.println("error = "+e.getMessage());
		}	
	}
}
