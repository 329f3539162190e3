/*
 * Gathers bank-payment records for one branch from up to four files, whose names arrive in
 * param[0] to param[3]. An empty name skips that file. execute opens the named files into fields,
 * search reads them, and closeFiles closes and nulls them. The result is an Object[4] of vectors
 * holding record bytes, where slot 1 holds a salaries vector and a parallel vector of seize
 * amounts.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.PersonnelData;
import utility.cfile.CFile;

public class SearchFileForBank implements Task {
	Mrecord file1 ;
	Mrecord file2 ;
	Mrecord file3 ;
	Mrecord file4 ;
	
	Mrecord ssFile;
	
	String month ;

	public Result execute(Object obj) {

		Result result =null;
		Object[] data =null;

		String[] param  = (String[])obj;
		try{
			if( !param[0].equals("") ){
				System.out.println("-----Arr 0") ;
				file1 = CFile.opens( param[0] ) ;
				System.out.println("-----Arr 1") ;
			}
			if( !param[1].equals("") ){
				file2 = CFile.opens( param[1] ) ;
				// The seize file's name is "seize" followed by the second file's name.
				ssFile = CFile.opens("seize"+param[1]) ;
				month = param[1].substring(11,17) ;
			}
			if( !param[2].equals("") ){
				file3 = CFile.opens( param[2] ) ;
			}
			if( !param[3].equals("") ){
				file4 = CFile.opens( param[3] ) ;
				month = param[3].substring(10,16) ;
			}
			
			data = search(param[0],param[1],param[2],param[3],param[4]);	

		}catch(Exception ex){
			return (new Result(ex.getMessage(),-1));
		}finally{
			closeFiles() ;
		}
		if(data!=null)
			result = new Result(data,0);
		else
			result = new Result( M.stou("ไม่พบข้อมูลที่ต้องการ"), 1 );
		return (result);
	}

	private void closeFiles(){
		// Each close failure is swallowed so the remaining files still get closed. The fields are
		// then nulled so the next execute starts with none open.
		Mrecord[] files = { file1 , file2 , file3 , file4 , ssFile } ;
		for( int i = 0 ; i < files.length ; i++ ){
			if( files[i] != null ){
				try{
					files[i].close() ;
				}catch(Exception ex){
				}
			}
		}
		file1 = null ;
		file2 = null ;
		file3 = null ;
		file4 = null ;
		ssFile = null ;
	}

	/**
	 * collects the records of the given files that belong to the branch
	 * @param fileName1
	 * @param fileName2
	 * @param fileName3
	 * @param fileName4
	 * @param branch
	 * @return
	 */
	public Object[] search( String fileName1 ,String fileName2 ,String fileName3 ,String fileName4  , String branch) throws Exception{

		Object[] data = new Object[4];
		Vector Vdata = new Vector();
		Vector Vdata2 = new Vector();
		Vector Vdata3 = new Vector();
		Vector Vdata4 = new Vector();
		
		Vector Vseize = new Vector();

		Vector salaries;
				
		// incomeaccountno is positioned at key 1 and passed to isUnBank for bank code lookups.
		Mrecord incomeaccountno = CFile.opens("incomeaccountno@cbranch") ;
		Mrecord baypay = null;
		Mrecord tcrbpay = null;
		try{
		incomeaccountno.start(1) ;
		
		baypay = CFile.opens("baypay@glaccount");
		tcrbpay = CFile.opens("tcrbpay@glaccount");
		
		if( !fileName1.equals("") ){
			// Each loop starts at the first key at or after the branch and stops at end of file or
			// when the branch field changes.
			boolean great = file1.equalGreat( branch );  
			while(great&&file1.get("branch").equals(branch)){							
				Vdata.addElement(file1.copy().getBytes());
				great = file1.next();
				System.out.println("------Vdata Size---"+Vdata.size() );
			}	
		}
		if( !fileName2.equals("") ){
			salaries = new Vector() ;
			boolean great = file2.equalGreat( branch );
			while(great&&file2.get("branch").equals(branch)){
							// Records without a bank add nothing to either vector, which keeps
							// Vseize aligned index by index with salaries.
							if( isUnBank( incomeaccountno , branch , file2.get("salesID") , file2.get("accountNo") ) ){							
							great = file2.next() ;
							continue ;
						}
			
				
				// The seize amount is looked up by branch+salesCode and defaults to "0" when no
				// record matches.
				if(ssFile.equal(branch+file2.get("salesCode"))){
					Vseize.addElement(ssFile.get("seize"));
				}
				else{
					Vseize.addElement("0");	
				}
				
				salaries.addElement( file2.copy().getBytes() ) ;
				great = file2.next();
				System.out.println("------Vdata2 Size---"+Vdata2.size() );
			}
			// Vdata2 always holds exactly two elements: the salaries vector first, then the seize
			// vector.
			Vdata2.addElement(salaries) ;
			Vdata2.addElement(Vseize) ;
		}	
		if( !fileName3.equals("") ){
			boolean great = file3.equalGreat( branch );
			while(great&&file3.get("branch").equals(branch)){							
				Vdata3.addElement(file3.copy().getBytes());
				great = file3.next();
			}	
		}
		if( !fileName4.equals("") ){
			boolean great = file4.equalGreat( branch );
			while(great&&file4.get("branch").equals(branch)){		
				// A record is skipped when it has no bank, when its statusFlag starts with 'H', or
				// when PersonnelData reports the seller as bonus-demoted.
				if( isUnBank( incomeaccountno , branch , file4.get("salesID") , file4.get("accountNo") ) || file4.get("statusFlag").charAt(0)=='H' || PersonnelData.isRteSalesBonusDemote( file4.get("salesID") )){
						great = file4.next() ;
						continue ;
				}
											
				Vdata4.addElement(file4.copy().getBytes());
				great = file4.next();
			}	
		}
		
		}finally{
		incomeaccountno.close() ;
		
		if( baypay != null )
			baypay.close() ;
		if( tcrbpay != null )
			tcrbpay.close() ;
		}
		
		data[0] = Vdata ;
		data[1] = Vdata2 ;
		data[2] = Vdata3 ;
		data[3] = Vdata4 ;

		return data ;
	}
	
	/**
	 * Returns true when accountno consists only of '0', for example "0000000000". Otherwise, for a
	 * branch that is not a capital branch, it returns true when the bank code found in
	 * incomeaccountno is blank. A capital branch with a non-zero account gives false.
	 */
	public boolean isUnBank( Mrecord incomeaccountno , String branch , String salesID , String accountno ) throws Exception{
		boolean isunbank = false ;
		
		try{	
			if( M.itis(accountno , '0') ){
				isunbank = true ;
			}else if(  !PersonnelData.isCapitalBranch( branch )  ){
				String bankcode = PersonnelData.getRteBankCodeByBranchSalesID( incomeaccountno , branch , salesID ) ;
						
				if( bankcode.trim().length() == 0 ){
					isunbank = true ;
				}
			}
	
			return isunbank ;
		}catch(Exception ex){
			// Any failure is rethrown as a plain Exception carrying only the original message.
			throw new Exception( ex.getMessage() ) ;
		}
	}
}
