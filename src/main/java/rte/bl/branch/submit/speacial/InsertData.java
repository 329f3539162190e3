/*
 * Loads colon-separated lines from a text file into monthly credit record files. execute opens
 * both year text files and opens eighteen record files through CFile.openbuild. It then reads
 * 2557Year.text line by line and routes each line by its first field to one of the six cre_
 * records, where it is inserted. Any exception, including a failed insert, is printed and ends the
 * load. Both text files are then closed in finally, and a Result of ("",0) is returned in every
 * case.
 */
package rte.bl.branch.submit.speacial;

import java.io.RandomAccessFile;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class InsertData implements Task{

	int count = 0;

	String month;

	Mrecord cre01,cre02,cre03,cre04,cre05,cre06,cre07,cre08,cre09,cre10,cre11,cre12;

	Mrecord cre_01,cre_02,cre_03,cre_04,cre_05,cre_06;


	public Result execute(Object inst){
		RandomAccessFile file2556 = null, file2557 = null;
		try{
			String pathname = "/home/service/branch/submit/speacial/bl/";
			file2556 = new RandomAccessFile(pathname+"2556Year.text","r");
			file2557 = new RandomAccessFile(pathname+"2557Year.text","r");
			file2556.readLine();


			cre01 = CFile.openbuild("credit255601@information");
			cre02 = CFile.openbuild("credit255602@information");
			cre03 = CFile.openbuild("credit255603@information");
			cre04 = CFile.openbuild("credit255604@information");
			cre05 = CFile.openbuild("credit255605@information");
			cre06 = CFile.openbuild("credit255606@information");
			cre07 = CFile.openbuild("credit255607@information");
			cre08 = CFile.openbuild("credit255608@information");
			cre09 = CFile.openbuild("credit255609@information");
			cre10 = CFile.openbuild("credit255610@information");
			cre11 = CFile.openbuild("credit255611@information");
			cre12 = CFile.openbuild("credit255612@information");


			cre_01 = CFile.openbuild("credit255701@information");
			cre_02 = CFile.openbuild("credit255702@information");
			cre_03 = CFile.openbuild("credit255703@information");
			cre_04 = CFile.openbuild("credit255704@information");
			cre_05 = CFile.openbuild("credit255705@information");
			cre_06 = CFile.openbuild("credit255706@information");


			String line = null;
			line = file2557.readLine();


			while(line != null){
				// Each line must hold at least six colon-separated fields; with fewer, reading
				// ar[5] throws ArrayIndexOutOfBoundsException, which the catch below prints and
				// which stops the whole load. Example: "255703:A:B:C:D:E" sets owner A, transType
				// B, typeOfPolicy C, policyNo D and useAmnt E on cre_03.
				String[] ar = line.split(":");
				// Lines whose first field matches none of the six keys are skipped without any
				// output.
				if(ar[0].equals("255701")){
					System.out.println("255701 >>> "+ar[0]);
					cre_01.set("owner",ar[1]);
					cre_01.set("transType",ar[2]);
					cre_01.set("typeOfPolicy",ar[3]);
					cre_01.set("policyNo",ar[4]);
					cre_01.set("useAmnt",ar[5]);
					// A false return from insert becomes an exception, so the loop stops at the
					// first rejected row; rows inserted before it are not removed here.
					if(!cre_01.insert()){
						throw new Exception("Error :"+cre_01.lastError());
					}
				}else if(ar[0].equals("255702")){
					System.out.println("255702 >>> "+ar[0]);
					cre_02.set("owner",ar[1]);
					cre_02.set("transType",ar[2]);
					cre_02.set("typeOfPolicy",ar[3]);
					cre_02.set("policyNo",ar[4]);
					cre_02.set("useAmnt",ar[5]);
					if(!cre_02.insert()){
						throw new Exception("Error :"+cre_02.lastError());
					}
				}else if(ar[0].equals("255703")){
					System.out.println("255703 >>> "+ar[0]);
					cre_03.set("owner",ar[1]);
					cre_03.set("transType",ar[2]);
					cre_03.set("typeOfPolicy",ar[3]);
					cre_03.set("policyNo",ar[4]);
					cre_03.set("useAmnt",ar[5]);
					if(!cre_03.insert()){
						throw new Exception("Error :"+cre_03.lastError());
					}
				}else if(ar[0].equals("255704")){
					System.out.println("255704 >>> "+ar[0]);
					cre_04.set("owner",ar[1]);
					cre_04.set("transType",ar[2]);
					cre_04.set("typeOfPolicy",ar[3]);
					cre_04.set("policyNo",ar[4]);
					cre_04.set("useAmnt",ar[5]);
					if(!cre_04.insert()){
						throw new Exception("Error :"+cre_04.lastError());
					}
				}else if(ar[0].equals("255705")){
					System.out.println("255705 >>> "+ar[0]);
					cre_05.set("owner",ar[1]);
					cre_05.set("transType",ar[2]);
					cre_05.set("typeOfPolicy",ar[3]);
					cre_05.set("policyNo",ar[4]);
					cre_05.set("useAmnt",ar[5]);
					if(!cre_05.insert()){
						throw new Exception("Error :"+cre_05.lastError());
					}
				}else if(ar[0].equals("255706")){
					System.out.println("255706 >>> "+ar[0]);
					cre_06.set("owner",ar[1]);
					cre_06.set("transType",ar[2]);
					cre_06.set("typeOfPolicy",ar[3]);
					cre_06.set("policyNo",ar[4]);
					cre_06.set("useAmnt",ar[5]);
					if(!cre_06.insert()){
						throw new Exception("Error :"+cre_06.lastError());
					}
				}


				line = file2557.readLine();

			}
		}catch(Exception e){
			System.out.println(e.getMessage());
		}finally{
			// Each close has its own try, so a failure closing one file does not skip closing the
			// other.
			try{ if(file2556 != null) file2556.close(); }catch(Exception e){}
			try{ if(file2557 != null) file2557.close(); }catch(Exception e){}
		}
		// The same Result comes back whether or not the load completed, so a failure is visible
		// only in the printed message.
		return new Result("",0);
	}



	public static void main(String[] args){

		new InsertData().execute("");
	}
}
