/*
 * Copies to Cus<second argument>-<third argument>.txt, emptied first, each input line whose
 * seventh colon-separated field is 3, appending CRLF to each. Reading stops at end of file or at
 * the first blank line.
 */
import java.io.RandomAccessFile;

import manit.M;

import utility.support.DateInfo;

class RunLoadChequeTextFileV3
{
	public static RandomAccessFile ranf = null;
	public static RandomAccessFile r5File = null;
	public static RandomAccessFile r6File = null;
	public static String[] fieldName;
	public static void main(String[] args) throws Exception
	{
		System.out.println("START .... fileName :"+args[0]+" Time : "+DateInfo.sysTime(6));
		r5File = new RandomAccessFile("Cus"+args[1]+"-"+args[2]+".txt","rw");	
		r5File.setLength(0);
		RunLoadChequeTextFileV3 ldcq = new RunLoadChequeTextFileV3();		
		ldcq.loadCheque(args[0]);		
		System.out.println("END .... fileName: "+args[0]+" Time : "+DateInfo.sysTime(6));
	}	

	public void loadCheque(String fileName)  throws Exception
	{		
		ranf = new RandomAccessFile(fileName,"r");		
		String str = "";		
		while(true)
		{					
			str = "";
			str = ranf.readLine();		
			
			if(str==null||str.trim().length()==0)	break;			
			
			String[] fields = str.split(":");
			// Each line needs at least seven fields, or fields[6] throws.
			System.out.println(" str :"+fields[0]+" "+fields[6]);
			
			if(fields[6].equals("3"))
			{
				str = str+"\r\n";
				r5File.write(M.utos(str));
			}		
			
		}
	}
}
