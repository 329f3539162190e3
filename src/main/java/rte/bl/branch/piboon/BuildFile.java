/*
 * Command-line entry that builds the premium file named from its argument when given exactly one,
 * then exits with status 0.
 */
package rte.bl.branch.piboon;

import utility.cfile.CFile;

class BuildFile{
public static void main(String arg[]){
	try{
		if(arg.length == 1){
			CFile.build("premiumtpb"+arg[0]+"@thaipiboon");
			System.out.println(" BuildFile OK : "+"premiumtpb"+arg[0]+"@thaipiboon");
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	System.exit(0);
}

}
