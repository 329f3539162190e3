/*
 * Reads application numbers, one trimmed number per line, from the file named by the first
 * argument. Each number found in nbapplication gets an Adjustment built with false and the number.
 * An exception from that constructor is written to a matching .err file as one colon-separated
 * line that adds plan code, status, policy number and the message.
 */
package rte.bl.branch.newcase;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import manit.Masic;
import manit.Mrecord;

public class ReToAcc{
public static void main(String a[]){
	String file = a[0];
	try{
		new ReToAcc(file);
	}catch(Exception e){
		e.printStackTrace();
	}
}
private ReToAcc(String file) throws Exception{
	RandomAccessFile raf = new RandomAccessFile(file,"r");
	try{
	// The input name must contain a '.', or lastIndexOf returns -1 and substring throws.
	FileOutputStream fos = new FileOutputStream(file.substring(0,file.lastIndexOf("."))+".err");
	try{
	Adjustment ad;
	Mrecord f = Masic.opens("nbapplication@cbranch");
	try{
	String ss = "";
	byte[] b;
	for(String sss = raf.readLine();sss != null;sss = raf.readLine()){
		ss = sss.trim();
		// Lines with no matching application are skipped without any output.
		if(f.equal(ss)){
			try{
				ad = new Adjustment(false,ss);
			}catch(Exception e){
				b = (ss +":"+f.get("planCode")+":"+f.get("applicationStatus")+":"+f.get("policyNo")+":"+e.getMessage()+"\n").getBytes();
				fos.write(b);
			}
		}
	}
	}finally{
		f.close();
	}
	}finally{
		fos.close();
	}
	}finally{
		raf.close();
	}
}
}
