/*
 * Prints, for each line of the file named by the first argument, the two characters at indexes 3
 * and 4 as YY, after opening the dsubmit and summaryvoucher cbranch files.
 */
import java.io.RandomAccessFile;

import utility.cfile.CFile;

class DSMove {
	
	RandomAccessFile target;
	
	DSMove (String targetfile)throws Exception {
		target=new RandomAccessFile(targetfile,"rw");
		
		
		CFile.opens("dsubmit@cbranch");
		CFile.opens("summaryvoucher@cbranch");
			
		String YY;
		
		String submitNo=target.readLine();
		
		while (submitNo!=null) {
			// A line shorter than five characters throws StringIndexOutOfBoundsException and ends
			// the run.
			YY=submitNo.substring(3,5);
			System.out.println("YY: "+YY);   
			submitNo=target.readLine();
		}
	}
	public static void main(String arg[]) throws Exception {
		
		new DSMove(arg[0]);
	}

}
