/*
 * Opens with CFile.openbuild one file per non-empty name in each group of the Vector, naming it
 * name + fname[i] + suffix, where i is the group's index. The suffix is fileN except for listed
 * names, which map to fixed suffixes. Returns Boolean true and the name formed for the last entry
 * seen.
 */
package rte.bl.branch;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteBuildPeriodFile implements Task {
	Mrecord file;
 	 
public Result execute(Object obj) {
		/*
				 param[0] = String[] fname ;   ---> group
				 param[1] = Vector files ;    ------> PeriodFileGroup
				 param[2] = fileN ;            //--------------> group
		*/
		String[] fname = (String[])((Object[])obj)[0]; 
		// fname needs at least as many entries as files has groups, since fname[i] is read for
		// group i.
		Vector files = (Vector)((Object[])obj)[1];
		String fileN = (String)((Object[])obj)[2];
		
		// the suffix of the previous file is kept and tested by the next one
		String newF = fileN;
		   
			Object[] returns = new Object[2];
			boolean bo = false;
		try {
				
			System.out.println("========Period File==========");
			System.out.println("------Param-----"+files.size());
			
				for (int i=0; i < files.size();i++) {
						String[] aGroup = (String[])files.elementAt(i) ;
						for (int j = 0; j < aGroup.length; j++) {
							if (!aGroup[j].equals("")) {
    //************************ add for special file ****************************************						
								if (aGroup[j].equals("ac") && newF.equals("@srvservice")) {
										newF = "@acpay";
								} else if (aGroup[j].equals("stampb") && newF.equals("@srvservice")){
										newF = "@srvbtime" ;                                                
								} else if (aGroup[j].equals("app") && (newF.equals("@cbranch") || newF.equals("@mortgage"))){
										newF = "@mortgage" ;
								} else if (aGroup[j].equals("appdet") && (newF.equals("@cbranch") || newF.equals("@mortgage"))){	
										newF = "@mortgage" ;	
									} else if (aGroup[j].equals("tpbforoverride") ){	
										newF = "@thaipiboon" ;
									} else if (aGroup[j].equals("premiumtpb")){	
										newF = "@thaipiboon" ;
									} else if (aGroup[j].equals("tmpoversmart")){
										newF = "@salesbenefit";
									} else if (aGroup[j].equals("tmpoversmarthist")){
										newF = "@salesbenefit";
								} else {
									newF = fileN;
								}
//**************************end add for special file ********************************						
							
							System.out.println("-----File------"+aGroup[j]+fname[i]+newF+"-------");
							// The branch code goes between the name and fname[i]; file.first()
							// below then runs on the last file opened in the loop.
							if (aGroup[j].equals("braregisterno")){
									// one file per opened branch
									String begin = "brafile@commontable";
									Mrecord branchF = Masic.opens(begin);
									boolean retBranch = branchF.first();
									while (retBranch) {
													if ((branchF.get("opened")).equals("Y")){
																String piecfile = aGroup[j]+branchF.get("branch")+fname[i]+newF;
																file = CFile.openbuild(piecfile);
																System.out.println("Create file:: "+file.name());
													}
										retBranch = branchF.next();
									}
							} else {
										file = CFile.openbuild(aGroup[j]+fname[i]+newF);
							}
							System.out.println("-----Before bool-----");
							bo = file.first();
							System.out.println("-----Bool"+bo);
							}
							// Overwritten for every entry, empty names included, so only the last
							// is reported; an empty Vector leaves both slots null.
							returns[0] = new Boolean(true) ;
							returns[1] = aGroup[j]+fname[i]+newF;  
						}					
					}	
		return new Result(returns,0);
  } catch (Exception ex) {
	return new Result (ex.getMessage(),-1);
  }
}
}
