/*
 * Exports one month's G-coded salestar records. Each record is looked up in name@sales by salesID,
 * printed to the console with the prefix, names and salesID, and written to gsalestar<month>.txt
 * with names but without the prefix or salesID. When no name is found, empty fields stand in for
 * the missing values, so each output keeps its usual column count.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestStarForNi {
	public void printStar(String monthStr){
		try{
			Mrecord s1 = CFile.opens("salestar"+monthStr+"@cbranch");
			Mrecord name = CFile.opens("name@sales");
			// Index 1 is selected so that the equal() calls below compare against salesID.
			name.start(1);
			FileOutputStream outFile = new FileOutputStream("gsalestar"+monthStr+".txt");
			boolean have = s1.first();
			while(have){
				if ((s1.get("code").charAt(0) == 'G')){
					if(name.equal(s1.get("salesID"))){
						System.out.println(s1.get("branch")+"|"+s1.get("month")+"|"+s1.get("code")+
						"|"+name.get("preName")+"|"+name.get("firstName")+"|"+name.get("lastName")+
						"|"+s1.get("salesID")+"|"+s1.get("status"));
						
						outFile.write(M.utos(s1.get("branch")+"|"+s1.get("month")+"|"+s1.get("code")+
						"|"+name.get("firstName")+"|"+name.get("lastName")+
						"|"+s1.get("status")+"\n"));
						
					} else {
						System.out.println(s1.get("branch")+"|"+s1.get("month")+"|"+s1.get("code")+
						"|"+""+"|"+""+"|"+""+
						"|"+s1.get("salesID")+"|"+s1.get("status"));
						
						outFile.write(M.utos(s1.get("branch")+"|"+s1.get("month")+"|"+s1.get("code")+
						"|"+""+"|"+""+
						"|"+s1.get("status")+"\n"));
						
					}
				}
				have = s1.next();
			}
			outFile.close();
		} catch(Exception e){
			System.out.println(e);
		} 
		
	}

	 public static void main(String args[]) {
		TestStarForNi r = new TestStarForNi(); 	
		r.printStar(args[0]);
	 }
}
