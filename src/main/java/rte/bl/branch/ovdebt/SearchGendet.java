/*
 * Reads and maintains gendet@ovdebt rows keyed by date, book number and sequence number, and picks
 * the action from how many strings execute receives. Five strings list the rows for one date, book
 * and sequence, and four strings delete the first row for a date and book. Any other length is
 * handled as an eleven-value update: 'U' deletes and then re-inserts, and 'N' only inserts, both
 * with sequence "01". execute opens the shared gendet handle before dispatching and closes it on
 * both the success and the failure path, so the other methods expect an open handle.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchGendet implements Task{

	Mrecord gendet=null;
 			
	public Result execute(Object param){
		Result result;
		try{
			System.out.println("===================== c.rte.bl.branch.ovdebt.SearchGendet");
			// The cast and the indexing run before any length check, so a value that is not a
			// string array, or one with fewer than two elements, ends in the code 1 result below.
			String[] p=(String[])param;
			
			int keyno=Integer.parseInt(p[0]);
			if(keyno<0)return new Result("Invalid key no.", -1);
			
			char qType=p[1].charAt(0);
			
			if(qType!='E' && qType!='U' && qType!='N')
				
				return new Result("Invalid  query type", -1);
			gendet = CFile.opens("gendet@ovdebt");
			
			if(CheckParam.checkStringArray(param,5)){
				result=new Result(searchGendet(keyno, p[1], p[2], p[3], p[4]), 0);
			}else{
				if(CheckParam.checkStringArray(param,4)){
					deleteGendet(keyno, p[1], p[2], p[3]);
					result=new Result(Boolean.TRUE, 0);			
				}else{
					// The update path reads p[4] to p[10], so it needs at least eleven strings;
					// fewer throws and ends as a code 1 result.
					boolean updated=updateGendet(keyno, p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10]);
					result=new Result(updated?Boolean.TRUE:Boolean.FALSE, 0);
				}
			}
			
			
		}catch(Exception e){
			closefile();
			return new Result(e.getMessage(), 1);	
		}
		closefile();
		return result;
	}
	
	public Vector searchGendet(int keyno,String qtype,String date,String bookno,String seqno) throws Exception{
		//======================================Search=============================================
		Vector vList=new Vector();
		
		try{
			// The key number is checked on the handle that execute opened; that handle is then
			// closed and a new one opened, which is started again below and left for execute to
			// close.
			if(!gendet.start(keyno))throw new Exception("start key"+keyno+" of "+gendet+" error="+gendet.lastError());	
			closefile();
			gendet = CFile.opens("gendet@ovdebt");
			switch(qtype.charAt(0)){
				case 'E':
					System.out.println("case E : date="+date+" bookno="+bookno+" seq=" +seqno);
					gendet.start(keyno);
					  // The lookup key is date, book number and sequence number joined with no
					  // separator, and the loop stops at the first row where any of the three
					  // differs.
					  boolean found=gendet.equal(date+bookno+seqno);
					  while( found 
					    && gendet.get("date").equals(date) 
					    && gendet.get("book_no").equals(bookno) 
					    && gendet.get("seq_no").equals(seqno)){
						  // Each list entry holds start_work, end_work, reason1, reason2, reason3
						  // and reason4.
						  String[] tmp=new String[]{gendet.get("start_work"),gendet.get("end_work"),gendet.get("reason1"),gendet.get("reason2"),gendet.get("reason3"),gendet.get("reason4")};
						  vList.addElement(tmp);
						  found=gendet.next();
					  }
					  break;
			default:
			}
		}catch(Exception e){
			e.printStackTrace(System.out);
			System.out.println("SearchGendet.searchBrafileProcess() "+e.getMessage());
			throw new Exception("SearchGendet.searchBrafileProcess() "+e.getMessage());	
		}
		
		return vList;
	}
	
	public boolean updateGendet(int keyno,String qtype,String date,String bookno,String pid,String reason1,String reason2,String reason3,String reason4,String start_work,String end_work) throws Exception{
		//======================================Update=============================================
		System.out.println("================== updateGendetProcess="+keyno+"  queryType="+qtype);
	  	boolean result=false;
		try{
			if(!gendet.start(keyno))throw new Exception("start key"+keyno+" of "+gendet+" error="+gendet.lastError());
				switch(qtype.charAt(0)){
					// deleteGendet always returns true, so for 'U' the insert is tried whether or
					// not a row was deleted, and the method's result is the outcome of the insert.
					case 'U':	result=deleteGendet(keyno, qtype, date, bookno);
								if(result){ 
									System.out.println("case U : date="+date+"  bookno="+bookno+"  pid="+pid+"  reason1="+reason1+"  reason2="+reason2+"  reason3="+reason3);
									result=insertGendet(date, bookno,"01", pid, reason1, reason2, reason3, reason4,start_work,end_work); 
									System.out.println("insertGendet==="+result); 
									if(result){
										result=true;
									}
								}
								break;
					case 'N':	result=insertGendet(date, bookno,"01", pid, reason1, reason2, reason3, reason4,start_work,end_work);
								if(result){
									result=true;
								}
								break;
					default:
				}
		}catch(Exception e){
			result=false;
			e.printStackTrace(System.out);
			System.out.println("SearchGendet.searchProcess() "+e.getMessage());
			throw new Exception("SearchGendet.searchBrafileProcess() "+e.getMessage());
		}
		System.out.println("update=="+result);
		return result;
	}
	
	public boolean insertGendet(String date,String bookno,String Seqno,String pid,String reason1, String reason2, String reason3, String reason4,String start_work, String end_work){
		boolean endInsert=false;
		int row=0;
		try{
			gendet.set("date",date);
			gendet.set("book_no",bookno);
			gendet.set("seq_no",Seqno);
			gendet.set("start_work",start_work);
			gendet.set("end_work",end_work);
			gendet.set("pid",pid);
			// A reason that is empty or made only of spaces is stored as an empty string.
			if(!reason1.trim().equals("")){
				gendet.set("reason1",reason1);
			}else{
				gendet.set("reason1","");
			}
			if(!reason2.trim().equals("")){
				gendet.set("reason2",reason2);
			}else{
				gendet.set("reason2","");
			}
			if(!reason3.trim().equals("")){
				gendet.set("reason3",reason3);
			}else{
				gendet.set("reason3","");
			}
			if(!reason4.trim().equals("")){
				gendet.set("reason4",reason4);
			}else{
				gendet.set("reason4","");
			}
		  	// Any exception while setting or inserting leaves endInsert false instead of being
		  	// passed on.
		  	endInsert=gendet.insert();
		  	
		  }catch(Exception e){
		  	endInsert=false;
		}
		System.out.println("endInsert : ok=="+endInsert);
		return endInsert;
	}
		
	public boolean deleteGendet(int keyno,String qtype,String date,String bookno) throws Exception{
		//======================================Delete=============================================
		System.out.println("================== deleteGendetProcess");
		try{	
			
			switch(qtype.charAt(0)){
				case 'U':	gendet.start(keyno);
							System.out.println("case U : date="+date+"  bookno="+bookno+"  keyNo=="+keyno);
							// At most one row is removed per call: the first row at or after
							// date+bookno, and only if it has exactly this date and book. Other
							// query types delete nothing and still return true.
							if(gendet.equalGreat(date+bookno+"" )
								&& gendet.get("date").equals(date)  
								&& gendet.get("book_no").equals(bookno) ){ 
								System.out.println("==== if : date="+gendet.get("date")+"  book_no="+gendet.get("book_no"));
								gendet.delete();
							}
							break;
			default:
			}
		}catch(Exception e){
		}
		return true;
	}
	
	/**
	 * Errors on close are ignored, so closing never replaces the result being returned.
	 */
	public void closefile(){
		try{
			if(gendet!=null)gendet.close();
		}catch(Exception e){}
		
	}
	
}
