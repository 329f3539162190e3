/*
 * Voids accounting book entries. The input is a list of {book_no, void_no, void_reason} arrays,
 * and insertForAccount first copies every acctrn line of each listed book into a temporary
 * rptbranch file. It then walks that temp file in key order and writes a reversing line to
 * cancelacctrn, renumbering seq_no from 01 within each book. For lines whose reversal is a credit
 * it also copies the matching tmptrn record into canceltmptrn. A failed cancel insert aborts with
 * an exception, the opened files are closed in finally, and execute turns any exception into
 * status -1.
 */
package rte.bl.branch.ovdebt;

import rte.bl.branch.TempMasicFile;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlCancelDebtForAccount implements Task {

	public Result execute(Object param) {

		try{
			String classname = this.getClass().getName();
    
			System.out.println(classname);
            
			if(param instanceof ArrayList) {
				ArrayList list = (ArrayList)param;

				return new Result(insertForAccount(list),0);
			}
			else
				return new Result("Invalid Parameter",-1);
		} 
		catch(Exception e){ 
	  		return new Result(e.getMessage(),-1);
		} 
	}
	
	//ArrayList(String[]) : 0-book,1-void_no,2-void_detail
	public String insertForAccount(ArrayList list) throws Exception {
        
		try{
			// Temp record layout, with widths pairing with the column names by position; the key
			// is date, book_no, dc_flag, seq_no, so within one book every C line is read back
			// before any D line.
			int header_len[] = {8, 18, 2, 18, 8, 14, 7, 1, 100};
			String header_col[] = {"date", "book_no", "seq_no", "void_no", "void_date", "acc_code", "amt", "dc_flag", "void_detail"};
			String selectCol[] = {"date", "book_no", "dc_flag", "seq_no"};
			TempMasicFile tmpacc = null;
		
			tmpacc = new TempMasicFile("rptbranch",header_col,header_len);
			tmpacc.keyField(false,false,selectCol);
			tmpacc.buildTemp();
	        
			Mrecord tmpTrnFile = null;
			Mrecord accTrnFile = null;
			Mrecord cancelTmpTrnFile = null;
			Mrecord cancelAccTrnFile = null;
			try {

			String tranDate = "";
			String voidDate = DateInfo.sysDate();
			tmpTrnFile = CFile.opens("tmptrn@ovdebt");
			accTrnFile = CFile.opens("acctrn@ovdebt");
			cancelTmpTrnFile = CFile.opens("canceltmptrn@ovdebt");
			cancelAccTrnFile = CFile.opens("cancelacctrn@ovdebt");
			String voidNo = "";
			String voidReason = "";
			String dc_flag = "";
			String followseq = "01";
			int cnt=0,i=0;
	
			ArrayList bookNoList = new ArrayList();
			// Index 2 looks tmptrn up by book number alone to find the transaction date; index 0
			// is selected later for the date+book+seq lookup.
			tmpTrnFile.start(2);
			for(i=0;i<list.size();i++) {
				String bookNo = ((String[]) list.get(i))[0];
				voidNo = ((String[]) list.get(i))[1];
				voidReason = ((String[]) list.get(i))[2];
	
				// If the book isn't found, tranDate keeps the value from the previous list item
				// (empty for the first), and the acctrn scan then only takes lines whose date
				// equals that value.
				if(tmpTrnFile.equal(bookNo)){
					tranDate = tmpTrnFile.get("date");	
				}
				
				// Reads the block of acctrn lines keyed by date plus book number, stopping at the
				// first line of another date or book.
				boolean have = accTrnFile.equalGreat(tranDate+bookNo);
				while(have && accTrnFile.get("date").equals(tranDate)&& accTrnFile.get("book_no").equals(bookNo)) {
					bookNoList.add(new String[]{
						accTrnFile.get("date"),
						accTrnFile.get("book_no"),
						accTrnFile.get("seq_no"),
						accTrnFile.get("acc_code"),
						accTrnFile.get("amt"),
						accTrnFile.get("dc_flag")
					});
					
					tmpacc.set("date",accTrnFile.get("date"));
					tmpacc.set("book_no",accTrnFile.get("book_no"));
					tmpacc.set("seq_no",accTrnFile.get("seq_no"));
					tmpacc.set("void_no",voidNo);
					tmpacc.set("void_date",voidDate);
					tmpacc.set("acc_code", accTrnFile.get("acc_code") );
					tmpacc.set("amt", accTrnFile.get("amt") );
					tmpacc.set("dc_flag", accTrnFile.get("dc_flag"));
					tmpacc.set("void_detail", voidReason + " " + voidNo);
				    
					// A failed temp insert is only logged, and that line then gets no reversal.
					if (!tmpacc.insert()) {
				    	System.out.println("temp insert error: "+accTrnFile.get("date")+" "+accTrnFile.get("book_no")+" "+accTrnFile.get("dc_flag")+" "+accTrnFile.get("seq_no"));
				    } 
					have = accTrnFile.next();
	
				}//while
			
	
			}//for
			boolean r = tmpacc.first();
			dc_flag = "";
			followseq = "01";
			tmpTrnFile.start(0);
			while(r) {
				
				if(tmpacc.get("dc_flag").charAt(0) == 'C') {
					dc_flag = "D";
				}
				else if(tmpacc.get("dc_flag").charAt(0) == 'D') {
					dc_flag = "C";
				}
				
				cancelAccTrnFile.set("date",tmpacc.get("date"));
				cancelAccTrnFile.set("book_no",tmpacc.get("book_no"));
				cancelAccTrnFile.set("seq_no",followseq);
				cancelAccTrnFile.set("void_no",tmpacc.get("void_no"));
				cancelAccTrnFile.set("void_date",tmpacc.get("void_date"));
				cancelAccTrnFile.set("acc_code", tmpacc.get("acc_code") );
				cancelAccTrnFile.set("amt", tmpacc.get("amt") );
				cancelAccTrnFile.set("dc_flag",dc_flag);
				if(!cancelAccTrnFile.insert()) {
					System.out.println("cancelacctrn insert error: "+tmpacc.get("date")+" "+tmpacc.get("book_no")+" "+followseq+" "+dc_flag+"\t"+tmpacc.get("void_date")+" "+tmpacc.get("void_no")+" "+followseq);
					throw new Exception("cancelacctrn insert error: "+tmpacc.get("date")+" "+tmpacc.get("book_no")+" "+followseq);
				} else {
					System.out.println("cancelacctrn insert: "+tmpacc.get("date")+" "+tmpacc.get("book_no")+" "+followseq+" "+dc_flag);
				}
					
				// Only lines written as credits, which were originally debits, get a canceltmptrn
				// copy. The tmptrn record is found by date, book and the original seq_no, while
				// the copy is stored under the new followseq.
				if(dc_flag.charAt(0) == 'C' && tmpTrnFile.equal(tmpacc.get("date")+tmpacc.get("book_no")+tmpacc.get("seq_no"))){
					cancelTmpTrnFile.set("date",tmpTrnFile.get("date"));
					cancelTmpTrnFile.set("book_no",tmpTrnFile.get("book_no"));
					cancelTmpTrnFile.set("seq_no",followseq);
					cancelTmpTrnFile.set("void_no",tmpacc.get("void_no"));
					cancelTmpTrnFile.set("void_date",voidDate);
					cancelTmpTrnFile.set("doc_no", tmpTrnFile.get("doc_no"));
					cancelTmpTrnFile.set("voiddoc_no", "");
					cancelTmpTrnFile.set("pid", tmpTrnFile.get("pid"));
					cancelTmpTrnFile.set("position", tmpTrnFile.get("position"));
					cancelTmpTrnFile.set("pname", tmpTrnFile.get("pname"));
					cancelTmpTrnFile.set("fname", tmpTrnFile.get("fname"));
					cancelTmpTrnFile.set("lname", tmpTrnFile.get("lname"));
					cancelTmpTrnFile.set("branch", tmpTrnFile.get("branch"));
					cancelTmpTrnFile.set("detail", tmpTrnFile.get("detail"));
					cancelTmpTrnFile.set("void_detail", tmpacc.get("void_detail"));
					cancelTmpTrnFile.set("maker", tmpTrnFile.get("maker"));
					cancelTmpTrnFile.set("print_flag", "N");
					cancelTmpTrnFile.set("salespos", tmpTrnFile.get("salespos"));
						
					if(!cancelTmpTrnFile.insert()) {
						System.out.println("canceltmptrn insert error: "+tmpTrnFile.get("date")+" "+tmpTrnFile.get("book_no")+" "+followseq+"\t"+voidDate+" "+tmpacc.get("void_no")+" "+followseq);
						throw new Exception("canceltmptrn insert error: "+tmpTrnFile.get("date")+" "+tmpTrnFile.get("book_no")+" "+followseq);
					} else {
						System.out.println("canceltmptrn insert: "+tmpTrnFile.get("date")+" "+tmpTrnFile.get("book_no")+" "+followseq+"\t"+voidDate+" "+tmpacc.get("void_no")+" "+followseq);
					}	
				}
				r = tmpacc.next();
				// followseq goes up by one for each line and restarts at 01 when the next temp
				// line's book_no differs from the one just written to cancelacctrn.
				followseq = M.inc(followseq);
				
				if(!cancelAccTrnFile.get("book_no").equals(tmpacc.get("book_no"))){
					followseq = "01";
				} 
			}
	
			return "insertForAccount successful";
			} finally {
			if(tmpTrnFile != null) tmpTrnFile.close();
			if(accTrnFile != null) accTrnFile.close();
			if(cancelTmpTrnFile != null) cancelTmpTrnFile.close();
			if(cancelAccTrnFile != null) cancelAccTrnFile.close();
			tmpacc.close();
			}
		}catch(Exception ee){
			// Every failure, including the cancel insert errors, is wrapped with this prefix;
			// execute passes the message on with status -1.
			throw new Exception("insertForAccount error: "+ee.getMessage());
		}	
	}
}
