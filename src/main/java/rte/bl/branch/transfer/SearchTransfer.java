/*
 * Lists branch changes of sales staff whose updateFlag is not Y. searchTransfer walks
 * changebranch@sales, looks up each person's structure through BraSales and a monthly str file,
 * and builds one 8-string row per change. execute returns code 0 with the rows, 1 when there are
 * none, or -1 on an error.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchTransfer implements Task
{
	public Result execute(Object parameter) 
	{
		Result res   =   new Result("SearchTransfer fail", 2); 
		
		try 
		{
			Vector _tran = searchTransfer(); 
			if (!_tran.isEmpty()) 
 				res = new Result(_tran, 0);
 			else
 				res = new Result("No Transfer Data.", 1);
		} 
		catch (Exception err) 
		{
 			res = new Result(err.getMessage(), -1);
		}
		
	    return res;
  	}

 	Vector searchTransfer()  throws Exception
 	{
		Vector					_vtrans = new Vector();
		Mrecord					_fChangeBranch	= null;
		Mrecord					_strid 		= null;
		try
		{
			BraSales			_braSales = new BraSales();
			Boolean				_salesExist  = new Boolean(false); 
			
			_fChangeBranch	= CFile.opens("changebranch@sales");
			_fChangeBranch.start(1);
			
			String				_yymm		= "0000";
			
			for(boolean more = _fChangeBranch.first(); more;  more = _fChangeBranch.next())
			{
				if(_fChangeBranch.get("updateFlag").charAt(0) == 'Y')
				{
					continue;
				}
				
				System.out.println("changebranch ==> "+_fChangeBranch.get("salesID")+"  oldBranchCode "+_fChangeBranch.get("oldBranchCode")+"   newBranchCode "+_fChangeBranch.get("newBranchCode")+"   updateFlag "+_fChangeBranch.get("updateFlag"));

				// The month before statusDate picks the str file; if _cym were 25530215, _yymm
				// would become 5302 and str5302@sales would be opened.
				String	_cym = DateInfo.nextMonth(_fChangeBranch.get("statusDate"),-1);
				System.out.println("check point ....... 1     yymm = "+_yymm+"   cym =  "+_cym);
				
				// _strid is reopened only when this month differs from the cached _yymm; the
				// initial 0000 normally makes the first row open a file.
				if(!M.match(4,_yymm,0,_cym,2))
				{
					try{if(_strid != null){_strid.close();}}catch (Exception err){}
					System.out.println("check point ....... 2");
					_yymm	= _cym.substring(2,6);
					_strid	= CFile.opens("str"+_yymm+"@sales");
					_strid.start(1);
					System.out.println("check point ....... 3");
				}
				
				try
				{
					_braSales.getBySalesID(_fChangeBranch.get("salesID"));
					_braSales.getStruct();
					System.out.println("check point ....... 4");
				
					String		_unitSalesID	= _braSales.getSnUnit("strID");
					//มีรหัสตัวเองแต่ไม่ใช่หัวหน้า
					if(_braSales.getSnRec("strID").charAt(0) == 'A' && _strid.equal(_fChangeBranch.get("salesID")))
					{	
						// When the person's own strID starts with A and they appear in the str
						// file, their parent strid replaces the unit's strID.
						_unitSalesID	= _strid.get("parentStrid");
					}
					
					System.out.println("check point ....... 5");
					
					String			_snName = _braSales.getSnRec("preName")+_braSales.getSnRec("firstName")+" "+_braSales.getSnRec("lastName");
					// Order: salesID, name, old branch, new branch, unit salesID, statusDate, the
					// unit sales ID chosen above, unit strID.
					String			_data[] = {_fChangeBranch.get("salesID"), _snName, _fChangeBranch.get("oldBranchCode"), _fChangeBranch.get("newBranchCode"),_braSales.getSnUnit("salesID") ,
												_fChangeBranch.get("statusDate"),_unitSalesID,_braSales.getSnUnit("strID")};
					System.out.println("check point ....... 6");
					_vtrans.addElement(_data);
					System.out.println("check point ....... 7");
				}
				catch(Exception err){System.out.println("ERROR : "+err.getMessage());}
			}
		}
		catch(Exception err)
		{
			// An error opening the files or walking the change file fails the search with code -1
			// (an error in one row's sales lookup only skips that row, above).
			System.out.println("ERROR : "+err.getMessage());
			throw err;
		}
		finally
		{
			// Both files are closed here even when the search throws.
			try{if(_strid != null){_strid.close();}}catch (Exception err){}
			try{if(_fChangeBranch != null){_fChangeBranch.close();}}catch (Exception err){}
		}
	    System.out.println("_vtrans in searchTransfer : "+_vtrans.size());
		return	_vtrans;
  	}
  }
