/*
 * Hands out the next document number for a year, as a task that takes a key number, a query type,
 * a year and a book number. searchDocnoProcess finds the debtdocno@ovdebt record for the year,
 * advances its doc_no with M.inc and writes it back. It then builds the text 6503/<book>-<new
 * number>/<year from its third character on>. If no record matches the year, the result is an
 * empty string with code 0.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchDocno implements Task{
	
	public SearchDocno(){}

	public Result execute(Object param){
		Result result=null;
		String docno="";
		try{
			System.out.println("===================== c.rte.bl.branch.ovdebt.SearchDocno");
		    final String RTE_NAME = this.getClass().getName();
		    System.out.println("RTE START = "+RTE_NAME+"     Account " );

		    if(!CheckParam.checkStringArray(param,4))return new Result("Invalid Parameter", -1);
		    System.out.println("chk param ok");
			
			String[] p=(String[])param;
			
			int keyno=Integer.parseInt(p[0]);
			if(keyno<0)return new Result("Invalid key no.", -1);
			System.out.println("chk keyno ok");

			char qType=p[1].charAt(0);
			// Only 'E' passes this check, so execute always reaches the 'E' branch of
			// searchDocnoProcess.
			if(qType!='E')return new Result("Invalid  query type", -1);
			System.out.println("chk qtype ok");

			docno=searchDocnoProcess(keyno, p[1], p[2], p[3]);
			
		}catch(Exception e){
			return new Result(e.getMessage(), 1);
		}
		return result=new Result( docno ,0);
	}
	
	public String searchDocnoProcess(int keyno,String qtype,String yearVal,String bookno) throws Exception{
		String docno="";
		Mrecord docFile=null;
		Vector vDocno=new Vector();
		try{
			docFile=CFile.opens("debtdocno@ovdebt");
			
			switch(qtype.charAt(0)){
			case 'E':
				
				System.out.println("case E : year =="+yearVal);
				docFile.start(keyno);
			  // The year field is compared again after the key match, before the counter is
			  // touched.
			  if (docFile.equal(yearVal) && docFile.get("year").equals(yearVal)) {
					  System.out.println("docFile.year="+docFile.get("year")+"  docFile.doc_no="+docFile.get("doc_no")); 
					  String nDoc = M.inc(docFile.get("doc_no"));
				      docFile.set("doc_no", nDoc);
				      // The advanced counter is written back before the text is built, so the next
				      // call starts from it; for example, book "7" and new number "0012" give
				      // "6503/7-0012/" followed by yearVal from its third character.
				      docFile.update();					//update Newer no.
				      docno = "6503" + '/' + bookno + "-" + nDoc + '/' +yearVal.substring(2);
				      System.out.println("after docFile.doc_no="+docFile.get("doc_no")); 
				      docFile.next();
				    }
				break;
				default:
				}
			}catch(Exception e){
				e.printStackTrace(System.out);
			System.out.println("SearchDocno.searchDocnoProcess() "+ e.getMessage());
			throw new Exception("SearchDocno.searchDocnoProcess() "+ e.getMessage());
			}finally{
				if(docFile!=null)docFile.close();
			}
		return docno;
	}

}
