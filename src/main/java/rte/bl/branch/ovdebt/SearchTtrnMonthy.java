/*
 * Totals one month of ovdebt transactions. prepareData counts the tmptrn@ovdebt records whose date
 * starts with the given six characters, and for each one adds the amount of its first debit entry
 * in acctrn@ovdebt. execute returns the pair {count, amount} with code 0, or the error message
 * with code 1. The data field keeps the last pair computed, and a "000000" request returns it
 * unchanged.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchTtrnMonthy implements Task{

	String[] data={"0.00","0.00"};		
	Mrecord tmptrnfile=null,acctrnfile=null;

    public SearchTtrnMonthy(){ }
    
    public Result execute(Object obj){
		System.out.println("***** c.rte.bl.branch.ovdebt.SearchTtrnMonthy *****");		
    	try{
    		String month = ((String[])obj)[0];
    		if(!month.equals("000000")){
    			data = prepareData(month);	
    		}    		
   	 	}
	    catch(Exception e){
			e.printStackTrace(System.out);		
	     	return new Result(e.getMessage(), 1);	     
	    }
		return new Result(data, 0);
    }

	public String[] prepareData(String month){
						
		String count = "0";
		String amount = "0";
		String[] data={"0.00","0.00"};
		
		openFile();
		try{
			boolean Status=tmptrnfile.equalGreat(month);			
			// Example: suppose the month has two tmptrn records, and the first has acctrn entries
			// C 100, D 50, D 30 in key order while the second has none. The result is count 2 and
			// amount 50.
			while(Status&&(month.equals((tmptrnfile.get("date")).substring(0,6)))){
				count = M.addnum(count,"1");
				boolean acctran_status= acctrnfile.equalGreat(tmptrnfile.get("date")+tmptrnfile.get("book_no")+tmptrnfile.get("seq_no"));			
				while(acctran_status&&(acctrnfile.get("date").equals(tmptrnfile.get("date")))&&(acctrnfile.get("book_no").equals(tmptrnfile.get("book_no")))){
					// only the first debit entry of the book is counted
					if(acctrnfile.get("dc_flag").equals("D")){
						amount = M.addnum(amount,acctrnfile.get("amt"));		
						System.out.println("pid+bookno="+tmptrnfile.get("pid")+tmptrnfile.get("book_no")+" dcflag="+acctrnfile.get("dc_flag")+acctrnfile.get("amt"));
						break;
					}
					acctran_status=acctrnfile.next();					
				}// while acctrn
				Status=tmptrnfile.next();
			}// while tmptrn
			data[0] = count;
			data[1] = amount;		
		}catch(Exception e){
			System.out.println("Error : "+e.toString());
			data[0]="0.00";
			data[1]="0.00";
			throw new RuntimeException(e.toString(), e);
		}finally{
			if(tmptrnfile!=null) closeFile();
		}
		
		return data;
	}
	
	void openFile(){
	
		try{
		 	tmptrnfile=CFile.opens("tmptrn@ovdebt");
		 	acctrnfile=CFile.opens("acctrn@ovdebt");
		}catch(Exception e){
			System.out.println("SearchTtrnMonthy:openFile Error : "+e.toString());
		}
	}

	void closeFile(){
  	
  		try{
			tmptrnfile.close();
			acctrnfile.close();
		}catch(Exception e){
			System.out.println("SearchTtrnMonthy:closeFile Error : "+e.toString());
		}
	}
}
