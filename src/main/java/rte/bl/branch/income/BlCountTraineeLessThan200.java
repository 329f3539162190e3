/*
 * Prints one pipe-separated line per trainee: trainer ID, trainer's highStrid, trainer first and
 * last name, trainee ID, trainee first and last name. The whole run happens in the constructor
 * through getData. The trainer is looked up in person, or in oldperson when missing there, and the
 * trainer's name in name, or in oldname when missing there. A trainee with no name record, or one
 * whose trainer or trainer name is found nowhere, prints nothing.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import utility.cfile.CFile;

public class BlCountTraineeLessThan200{
	Mrecord nameFile = null;
	Mrecord tFile = null;
	Mrecord pFile = null;
	Mrecord nFile = null;
	Mrecord opFile = null;
	Mrecord onFile = null;
	String month = "";

	/**
	 * Exceptions from getData are printed, not thrown, so construction always completes.
	 */
	public BlCountTraineeLessThan200(){
		try{
			getData();
		}catch(Exception e){System.out.println(e); }
	}

	public static void main(String []argv){
		BlCountTraineeLessThan200 obj = new BlCountTraineeLessThan200();
	}
	
	public void getData()throws Exception{
		try{
			pFile = CFile.opens("person@sales");
			opFile = CFile.opens("oldperson@sales");
			nameFile = CFile.opens("name@trainee");
			nFile = CFile.opens("name@sales");
			onFile = CFile.opens("oldname@sales");
			tFile = CFile.opens("trainee@trainee");
			boolean found = tFile.first();
			while (found){
				// found is reused for each lookup. It is reassigned from tFile.next at the end of
				// the loop body, so a failed lookup only skips the print.
				found = nameFile.equal(tFile.get("nameID"));	
				if (found){
					found = pFile.equal(tFile.get("trainerID"));
					if (found){
						found = nFile.equal(pFile.get("nameID"));
						if (found)
							System.out.println(tFile.get("trainerID")+"|"+pFile.get("highStrid")+"|"+nFile.get("firstName")+"|"+nFile.get("lastName")+"|"+tFile.get("traineeID")+"|"+nameFile.get("firstName")+"|"+nameFile.get("lastName"));
						else{
							found = onFile.equal(pFile.get("nameID"));
							if (found)
								System.out.println(tFile.get("trainerID")+"|"+pFile.get("highStrid")+"|"+onFile.get("firstName")+"|"+onFile.get("lastName")+"|"+tFile.get("traineeID")+"|"+nameFile.get("firstName")+"|"+nameFile.get("lastName"));
						}
					}else{
						found = opFile.equal(tFile.get("trainerID"));
						if (found){
							found = nFile.equal(opFile.get("nameID"));
							if (found)
								System.out.println(tFile.get("trainerID")+"|"+opFile.get("highStrid")+"|"+nFile.get("firstName")+"|"+nFile.get("lastName")+"|"+tFile.get("traineeID")+"|"+nameFile.get("firstName")+"|"+nameFile.get("lastName"));
							else{
								found = onFile.equal(opFile.get("nameID"));
								if (found)
									System.out.println(tFile.get("trainerID")+"|"+opFile.get("highStrid")+"|"+onFile.get("firstName")+"|"+onFile.get("lastName")+"|"+tFile.get("traineeID")+"|"+nameFile.get("firstName")+"|"+nameFile.get("lastName"));
							}
						}
					}
				}
				found = tFile.next();
			}
		}catch(Exception e){throw new Exception(e.getMessage()); }
		finally{
			if (nameFile!=null)	nameFile.close();
			if (tFile!=null)	tFile.close();
			if (pFile!=null)	pFile.close();
			if (opFile!=null)	opFile.close();
			if (nFile!=null)	nFile.close();
			if (onFile!=null)	onFile.close();
		}
	}
}
