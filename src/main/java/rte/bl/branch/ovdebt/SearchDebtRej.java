/*
 * Finds, for one date and book number, the tmptrn@ovdebt rows and their matching acctrn@ovdebt
 * rows, as a task that takes four strings: key number, query type, book number and date. execute
 * checks the parameters and passes them to searchDebtRej. That method opens both files and walks
 * tmptrn from the first key at or above date+bookno. It keeps each row that has an acctrn row with
 * the same date, book number and sequence number. The result is a two-slot array: tmptrn record
 * bytes in slot 0 and acctrn bytes in slot 1. Only query type 'G' with key 0 searches; any other
 * pair returns two empty vectors.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchDebtRej implements Task{
	/**
	 * Both handles are opened at the start of each searchDebtRej call and closed in its finally
	 * block, so they carry nothing from one call to the next.
	 */
	Mrecord tmptrn=null;  //Import
	Mrecord acctrn=null;  //Import
	String branch,accountDate, docdate,docno;
	String accountFlag;
		
	public SearchDebtRej(){}
	
	public Result execute(Object param){
		Vector[] result=null;
		try{
			System.out.println("===================================== c.rte.bl.branch.ovdebt.SearchDebtRej");
			if(!CheckParam.checkStringArray(param,4))return new Result("Invalid Parameter", -1);
			String[] p=(String[])param;
			
			// A non-numeric key number throws NumberFormatException, which the catch below turns
			// into a code 1 result carrying the exception message.
			int keyno=Integer.parseInt(p[0]);
			if(keyno<0)return new Result("Invalid key no.", -1);
			
			result=searchDebtRej(keyno, p[1], p[2], p[3]);
		}catch(Exception e){
			e.printStackTrace(System.out);
			return new Result(e.getMessage(), 1);
		}
		
		return	new Result(result,0);
	}
	
	public Vector[] searchDebtRej(int keyno,String qtype,String bookno,String date) throws Exception{
		Vector[] vCombineResult=new Vector[2];
		Vector vTmptrn = new Vector();
		Vector vAcctrn = new Vector();
		try{
			tmptrn = CFile.opens("tmptrn@ovdebt");
			acctrn = CFile.opens("acctrn@ovdebt");
			
			// An empty qtype makes charAt(0) throw, and the catch below rethrows it as a plain
			// Exception.
			switch( qtype.charAt(0) ){
					case 'G': if (keyno == 0) {
						System.out.println("bookno=" + bookno + "  date="+date);
							      boolean chk = tmptrn.equalGreat(date+bookno+"");
							      // Rows for one date and book are read one after another from the
							      // positioned key, and the first row with a different date or
							      // book ends the loop through the break.
							      while (chk) {
							        if (date.equals(tmptrn.get("date")) && bookno.equals(tmptrn.get("book_no"))) {
							          String sSqno = tmptrn.get("seq_no");
							          System.out.println("while tmptrn.date="+tmptrn.get("date")+"  bookno="+tmptrn.get("book_no")+"  seq_no="+tmptrn.get("seq_no")+"  amt="+tmptrn.get("pid")+"  name="+tmptrn.get("pname").trim()+tmptrn.get("fname").trim()+tmptrn.get("lname").trim()+"  detail="+tmptrn.get("detail"));
							          // A tmptrn row with no matching acctrn row is skipped
							          // entirely, so both vectors grow together and index i in
							          // each belongs to the same transaction.
							          if (acctrn.equal(tmptrn.get("date")+tmptrn.get("book_no")+sSqno)) {
							        	  System.out.println("while acctrn.date="+acctrn.get("date")+"  bookno="+acctrn.get("book_no")+"  seq_no="+acctrn.get("seq_no")+"  amt="+acctrn.get("amt"));
							        	  vTmptrn.addElement((tmptrn.copy()).getBytes());
							        	  vAcctrn.addElement((acctrn.copy()).getBytes());
							          }
							        } else {
							        	break;
							        }
							        chk=tmptrn.next();
							      }
							      break;
					        }
						default:
				}
				for (int i=0;i<2;i++)
					vCombineResult[i] = new Vector();
				vCombineResult[0] = vTmptrn;
				vCombineResult[1] = vAcctrn;
				
			}catch(Exception e){
	      System.out.println("SearchAdth.searchProcess ==>"+ e.getMessage());
	      throw new Exception(e.getMessage());
	    }finally{
	      if(tmptrn!=null)tmptrn.close();
	      if(acctrn!=null)acctrn.close();
	    }
		System.out.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
		return vCombineResult;
	}
	
}
