package rte.bl.branch.income;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

// rte.bl.branch.income.BlMaintainEmail

public class BlMaintainEmail implements Task
{
// email@tlsales (I=insert,S=search,U=update,D=delete,M=maintain)
	public Result execute(Object args)

	{
		try {
			System.out.println(this.getClass().getName());
			boolean result=false;
			String [] strarray=null;
			Vector intvector=new Vector();
			// openFile must run before any command, because every method works on the email record
			// that it assigns.
			openFile();
			if (args instanceof String[]) {
				strarray=(String[])args;
				// A letter other than I, U, D, M or S leaves result false and still returns code
				// 0.
				if (strarray[0].charAt(0)=='I')
					result=insertEmail(strarray[1],strarray[2]);
				else if (strarray[0].charAt(0)=='U')
					result=updateEmail(strarray[1],strarray[2]);
				else if (strarray[0].charAt(0)=='D')
					result=deleteEmail(strarray[1]);
				else if (strarray[0].charAt(0)=='M')
					result=maintainEmail(strarray[1],strarray[2]);
				else if (strarray[0].charAt(0)=='S') {
					// Search returns the address string rather than a boolean, and closes the file
					// before returning.
					String resultstr=searchEmail(strarray[1]);
					closeFile();
					return new Result(resultstr, 0);
				}
			}
			else if (args instanceof Vector) {
				intvector=(Vector)args;
				// Every element must be a String[]. The loop stops at the first command that
				// throws, and the remaining commands are not run.
				for (int i=0; i<intvector.size(); i++) {
					strarray=(String[])intvector.elementAt(i);
					if (strarray[0].charAt(0)=='I')
						result=insertEmail(strarray[1],strarray[2]);
					else if (strarray[0].charAt(0)=='U')
						result=updateEmail(strarray[1],strarray[2]);
					else if (strarray[0].charAt(0)=='D')
						result=deleteEmail(strarray[1]);
					else if (strarray[0].charAt(0)=='M')
						result=maintainEmail(strarray[1],strarray[2]);
				}
			}
			else
				return new Result("Invalid Parameter", -1);
			closeFile();
			return new Result(result, 0);
		} catch (Exception e) {
			// A failure while closing is swallowed so that the caller gets the original error
			// message.
			try { closeFile(); } catch (Exception ce) {}
			return new Result(e.getMessage(), -1);
		}
	}
	/**
	 * openFile replaces this handle, so each execute call works on a freshly opened file.
	 */
	Mrecord email=new Mrecord();
	/**
	 * The date is taken once, when the object is built, so maintainEmail stamps that date even if
	 * execute runs later.
	 */
	String sysdate=DateInfo.sysDate();

	public void openFile() throws Exception
	{
		try {
			email=CFile.opens("email@tlsales");
		} catch (Exception e) {
			throw new Exception("openFile error: " + e.getMessage());
		}
	}

	public void closeFile() throws Exception
	{
		try {
			email.close();
		} catch (Exception e) {
			throw new Exception("closeFile error: " + e.getMessage());
		}
	}

	public String searchEmail(String idNo) throws Exception
	{
		String emailAddress="";
		try {
			// A false result from equal means no record matched idNo, which becomes the not-found
			// error.
			if (!email.equal(idNo))
				throw new Exception("can not find any email of " + idNo);
			emailAddress=email.get("email_address");
		} catch (Exception e) {
			throw new Exception("searchEmail error: "+e.getMessage());
		}
		return emailAddress;
	}

	public boolean insertEmail(String idNo, String emailAddress) throws Exception
	{
		@SuppressWarnings("unused") boolean b=false;
		try {
			// A duplicate id is rejected before any field is set, and the message includes the
			// stored address.
			if (email.equal(idNo))
				throw new Exception(idNo + " is already insert: " + email.get("email_address"));
			email.set("idNo",idNo);
			email.set("email_address",emailAddress);
			// Records created here start with flag N, byWay D, and both dates as eight zeros.
			email.set("flag","N");
			email.set("byWay","D");
			email.set("applyInsuredDate","00000000");
			email.set("prepareInsuredDate","00000000");
			if (!email.insert())
				throw new Exception("insertEmail error: " + emailAddress + " error: " + email.lastError());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return true;
	}

	public boolean updateEmail(String idNo, String emailAddress) throws Exception
	{
		@SuppressWarnings("unused") boolean b=false;
		try {
			if (!email.equal(idNo)) {
				throw new Exception(idNo + " not found");
			}
			email.set("email_address","");
			email.set("flag","O");
			email.set("byWay","D");
			if (!email.update())
				throw new Exception(emailAddress + " error: " + email.lastError());
		} catch (Exception e) {
			throw new Exception("updateEmail error: " + e.getMessage());
		}
		return true;
	}

	public boolean deleteEmail(String idNo) throws Exception
	{
		boolean b=false;
		try {
			// A missing id is not an error: b stays false and the method returns false. A failed
			// delete on a found record throws.
			if (email.equal((idNo))) {
				b=email.delete();
				if (!b)
					throw new Exception("idNo: " + idNo + " error: " + email.lastError());
			}
		} catch (Exception e) {
			throw new Exception("deleteEmail error: " + e.getMessage());
		}
		return b;
	}

	public boolean maintainEmail(String idNo, String emailAddress) throws Exception
	{
		@SuppressWarnings("unused") boolean b=false;
		try {
			// An existing id gets the new address and byWay E, and its flag and dates keep their
			// stored values. A new id is inserted with flag N and applyInsuredDate set to sysdate,
			// unlike the zero date that insertEmail uses.
			if (email.equal(idNo)) {
				email.set("email_address",emailAddress);
				email.set("byWay","E");
				b=email.update();
			}
			else {
				email.set("idNo",idNo);
				email.set("email_address",emailAddress);
				email.set("flag","N");
				email.set("byWay","E");
				email.set("applyInsuredDate",sysdate);
				email.set("prepareInsuredDate","00000000");
				b=email.insert();
			}
			// Both branches share this check, so a failed update and a failed insert raise the
			// same form of error.
			if (!b)
				throw new Exception(emailAddress + " error: " + email.lastError());
		} catch (Exception e) {
			throw new Exception("maintainEmail error: " + e.getMessage());
		}
		return true;
	}
	public static void main(String args[]) 
	{
		try {
			BlMaintainEmail userObj=new BlMaintainEmail();
		}catch(Exception e){
			System.out.println("main error: " + e.getMessage());
		}
	}
}
