/*
 * Returns the stored bytes of a report file for one department, branch, year and sequence, and
 * marks its reportdoc record as received. The parameter array is {depCode, year, branchCode, seq,
 * fileName}. When reportdoc under index 2 holds depCode+branchCode+year+seq, the file named "aud"
 * plus the first 15 characters of fileName is read whole into the Result with code 0. That record
 * then gets status Y and the system date as receiveDate. Otherwise a fixed message is returned
 * with code 1, and exceptions give code -1.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetExcelBra  implements Task {	
	String   depCode, branchCode, fileName, ofile, year ,seq;	
	Mrecord  doc, aud;
	MasicInputStream inFile;
	
	public Result execute(Object o){
		Result result = null;
	    Object[] buff = null;       
	       try{
	          buff       = (Object[])o;
	          depCode    = (String)buff[0]; 
	          year       = (String)buff[1];
	          branchCode = (String)buff[2];
	          seq        = (String)buff[3];
	          fileName   = (String)buff[4];
	          // fileName needs at least 15 characters, or substring throws and the exception path
	          // returns -1.
	          ofile      = fileName.substring(0,15);
			  byte[] Barr= new byte[0];
	          
	          System.out.println("===================================================== "+depCode);
	          System.out.println("===================================================== "+year);
	          System.out.println("===================================================== "+branchCode);
	          System.out.println("===================================================== "+seq);
	          System.out.println("===================================================== "+fileName);
	          
	          doc = CFile.opens("reportdoc@cbranch");
	          doc.start(2);
	          	          
	          // The key concatenates department, branch, year and sequence in that order, unlike
	          // the parameter order.
	          if(doc.equal(depCode+branchCode+year+seq)){
	              System.out.println("======================if=============================== ");
	          	  	inFile =  new MasicInputStream("aud"+ofile+"@cbranch");	          	  	
	          	  	// The buffer is sized from available() and filled by a single read call.
	          	  	Barr   = new byte[inFile.available()];
	          	  	System.out.println("=========================byteArr==================== "+Barr.length);
	          	  	inFile.read(Barr);
	          	  	result = new Result(Barr, 0);
		  	  		doc.set("status","Y");
	          	  	doc.set("receiveDate",DateInfo.sysDate());
	          	  	doc.update();
	          }else 
	          	result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e4\u00bf\u00c5\u00ec\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),1);
	          		    
	       }catch(Exception ex){
	         result =  new Result("error : "+ex.getMessage(),-1);  
	       }finally{
	         if(inFile != null){
	           try{ inFile.close(); }catch(Exception e){}
	           inFile = null;
	         }
	       }
	       return result;	
	}
}
