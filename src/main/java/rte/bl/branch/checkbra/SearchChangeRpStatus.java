/*
 * Looks up one receipt by receipt type and number and returns its details together with its
 * status-change history. `execute` unpacks the argument array into fields, then
 * `searchChangeRpStatus` opens the receipt-control, policy-master and change files and positions
 * the change file on the receipt. After that, `getRpDetail` and `getChangeStatus` build the two
 * vectors stored in `vreturn`. Errors are kept in `lastError`, which decides both the `Result`
 * code and whether `getResult` throws.
 */
package rte.bl.branch.checkbra;

import java.rmi.RemoteException;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.service.EmployeeInfo;

public class SearchChangeRpStatus implements Task
{
	String			branch;
	String			rp;
	char			type;   // 'I', 'O' or other: selects the receipt and policy files
	int				flag;	// 0 = read current, 1 = read previous, 2 = read next (selects the error message)
	String			lastError;
	/**
	 * On success holds exactly two elements: the detail vector first, then the vector of change
	 * rows.
	 */
	Vector			vreturn;

	//file
	Mrecord			fchg;		// xrpchg@cbranch
	Mrecord			frc;		// ?rctrl@receipt
	Mrecord			fmast;		// ???mast@mstpolicy

	public Result  execute(Object arg)
	{
		String	str[];
        // Default failure result with code 2; it is replaced by a code 0 result only when no error
        // was recorded.
        Result  rs = new Result("Can not search rp",2);
        
        // Expects at least four strings: branch, receipt number, a non-empty type and an integer
        // flag; a non-numeric flag makes parseInt throw out of execute.
        str = (String[]) arg;
        branch = str[0];
        rp = str[1]; 
        type = str[2].charAt(0);
        flag = Integer.parseInt(str[3]);
        
        lastError = null;
        vreturn = new Vector();
        
		searchChangeRpStatus();
		
		System.out.println("vreturn.size() == " + vreturn.size()); 
		if(lastError == null)
			rs = new Result(vreturn,0);
		return rs;
	}

	// index 0 for type 'I', 1 for type 'O', 2 otherwise
	String filename[][] = 	{	{ "irctrl@receipt" , "indmast@mstpolicy" } , 
								{ "orctrl@receipt" , "ordmast@mstpolicy" } ,  
								{ "wrctrl@receipt" , "whlmast@mstpolicy" }};

	public void searchChangeRpStatus()
	{
		int	fn;
		
		try
		{	
			// Maps the type to a row of filename, e.g. 'O' gives 1, so orctrl and ordmast are
			// opened.
			fn = ((type=='I') ? 0 : ((type == 'O') ? 1 : 2));
			// read file 
			frc		= CFile.opens(filename[fn][0]);	 	
			fmast	= CFile.opens(filename[fn][1]);
			fchg	= CFile.opens("xrpchg@cbranch");
			
			// Key 1 is searched with the type character followed by the receipt number, as in the
			// equal call below.
			fchg.start(1);
			
			
			try
			{
				if(fchg.equal(""+type+rp))
				{
					
					Vector  vchg = new Vector();
					Vector	vdetail = new Vector(); 
					// Must run before getChangeStatus, because it reads the change file's current
					// record and getChangeStatus then moves that record forward.
					vdetail = getRpDetail();
					vchg = getChangeStatus();
					System.out.println("vdetail.size == " + vdetail.size() + "    vchg.size == " + vchg.size());
					
					vreturn.addElement(vdetail);
					vreturn.addElement(vchg);
					
				}
				else
				{	
					// A flag outside 0 to 2 throws nothing here, so lastError stays null and an
					// empty vreturn is returned with code 0.
					if(flag==0)
						throw new Exception( rp + " ...  not found");
					else if(flag==1)
						throw new Exception( "Read previous fail" );
					else if(flag==2)
						throw new Exception( "Read next fail" );
				}
				
			}
			catch(Exception ex)
			{
				lastError = ex.getMessage();
				System.out.println("Error : " + ex.getMessage());	
			}
		}	// try main
		catch( Exception ex )
		{
			lastError = ex.getMessage();
			System.out.println("Error : " + ex.getMessage());

		}
		finally
		{
			closeFile();
		}

	}
    
	/**
	 * Builds the receipt detail vector; if the receipt is not found in the control file, only the
	 * receipt number is returned.
	 */
	public Vector getRpDetail() throws Exception
	{
		Vector 		vt = new Vector();
		String[]	tmp;

		System.out.println("#####  getRpDetail ....   1");
		vt.addElement(fchg.get("rpNo"));  //0
		System.out.println("#####  getRpDetail ....   2");
			
		if(frc.equal(fchg.get("rpNo")))
		{
				vt.addElement(frc.get("policyNo"));//1 
				System.out.println("#####  getRpDetail ....   3");
				
				// Both branches turn a six-character period into month/year, e.g. type 'I'
				// "200512" becomes "12/2005", and other types "122005" also become "12/2005".
				if(type == 'I')
					vt.addElement( frc.get("payPeriod").substring(4) + "/" + frc.get("payPeriod").substring(0,4));	//2
				else
					vt.addElement( frc.get("payPeriod").substring(0,2) + "/" + frc.get("payPeriod").substring(2));	//2
				
				System.out.println("#####  getRpDetail ....   4");
				vt.addElement( frc.get("premium")) ;	//3
				System.out.println("#####  getRpDetail ....   5");

				if(fmast.equal(frc.get("policyNo")))
				{
					vt.addElement( fmast.get("effectiveDate"));	//4
					System.out.println("#####  getRpDetail ....   6");
					vt.addElement( fmast.get("planCode"));	//5
					System.out.println("#####  getRpDetail ....   7");
				}
				else
				{
					// Placeholders keep indexes 4 and 5 in place when the policy is not in the
					// master file.
					vt.addElement( "00000000");	//4
					vt.addElement( "  ");	//5					
				}
				
				vt.addElement( frc.get("printedDate"));	//6
				System.out.println("#####  getRpDetail ....   8");
				vt.addElement( frc.get("originalStatus"));	//7
				            

				System.out.println("#####  getRpDetail ....   9");

				tmp = EmployeeInfo.searchEmployeeInfo(frc.get("userID"),true);
				// Joins elements 5 and 6 of the employee lookup with element 7, separated by a
				// space.
				vt.addElement( tmp[5] + tmp[6] + " " + tmp[7]);	//8
				
				System.out.println("#####  getRpDetail ....  10");

		}

		System.out.println("#####  getRpDetail ....  vt.size = " + vt.size());
		return(vt);
	}
	

	
	public Vector	getChangeStatus() throws Exception
	{
		Vector 		vt = new Vector();
		String		tmp0;
		String      tmp1;
		boolean		more;

		String[]	tmp2;
		
		tmp1 = fchg.get("rpNo");
		System.out.println("!!!!! getChangeStatus ....... 1");
		// Re-positions on the first change record for this type and receipt before walking
		// forward.
		fchg.equal(""+type+tmp1);
		
		do
		{
			// Skips records whose receipt type differs from the requested one.
			if(fchg.get("typeOfReceipt").charAt(0)==type)
			{
					System.out.println("!!!!! getChangeStatus ....... 1");
					
					tmp2 = EmployeeInfo.searchEmployeeInfo(fchg.get("userID"),true);
					
					tmp0 =  tmp2[5] + tmp2[6] + " " + tmp2[7];
					
					vt.addElement(new String[] {fchg.get("sysDate"), fchg.get("oldStatus"),fchg.get("newStatus"),tmp0 });
					
					System.out.println("!!!!! getChangeStatus ....... 1");
			}
			more = fchg.next();
			// The loop stops at end of file or when M.match on length 12 fails between the
			// starting rpNo and the new record's rpNo.
			more = (more && (M.match(12,tmp1,0,fchg.get("rpNo"),0)));
			
		}while(more);

		System.out.println("!!!!! getChangeStatus ....... vt.size = " + vt.size());

		return(vt);
	}
    
    
	public Vector	getResult() throws RemoteException
	{
		// Surfaces the stored error message as a RemoteException instead of returning partial
		// data.
		if(lastError!=null)
			throw new RemoteException(lastError);
		return vreturn;
	}

	/**
	 * An exception from one close is ignored and skips the closes after it.
	 */
	void closeFile()
	{
		// close file
		try{
			frc.close();
			fmast.close();	
			fchg.close();	
		}catch( Exception ex ){}
	}
    

}
