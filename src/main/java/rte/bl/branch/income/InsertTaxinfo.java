/*
 * Saves a salesperson's tax deduction details as a Task. execute unpacks the parameters, calls
 * insertTaxinfo and wraps its outcome in a Result. insertTaxinfo updates or inserts the taxinfo
 * record, copies two values into salesincome when they differ, and makes the child records for
 * that sales ID match the given list. The taxinfo and salesincome file names carry strCurramt, and
 * the finally block closes all three files.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class InsertTaxinfo implements Task{

	public InsertTaxinfo(){
	}

	/**
	 * Expects String[] par1, String[] par2 and a Vector of String[] children. An optional fourth
	 * String replaces the default of the first four characters of DateInfo.sysDate(). Result code
	 * 0 means true, 1 false, and -1 an exception carrying its message.
	 */
	public Result execute(Object parameters){
		Object input[] = (Object[])parameters;
		String par1[] = (String[]) input[0];
		String par2[] = (String[]) input[1];
		Vector childVec = (Vector) input[2];
		String strCurramt=DateInfo.sysDate().substring(0,4);
		if(input.length==4)strCurramt=(String) input[3];
		Result result = new Result("Insert Taxinfo fail.",2);
		try{
			boolean flag = insertTaxinfo(par1,par2,childVec,strCurramt);
			if(flag)
				result = new Result(new Boolean(flag),0);
			else
				result = new Result(new Boolean(flag),1);
		}catch(Exception err){
			result = new Result(err.getMessage(),-1);
		}

		return result;

	}

	//=========================== internal method ==========================

	boolean insertTaxinfo(String a[],String b[],Vector c ,String strCurramt)throws Exception{
		boolean flag = false;
		int i=0;
		Mrecord rTaxinfo = null;
		Mrecord rChild = null;
		Mrecord rSalesIncome = null;
		String salesId = null;
		String branch = null;
		try{
			rTaxinfo = CFile.opens("taxinfo"+strCurramt+"@cbranch");
			rChild = CFile.opens("child@cbranch");
			rSalesIncome = CFile.opens("salesincome"+strCurramt+"@cbranch");
			rSalesIncome.start(1);
			// Taxinfo
			branch = a[0];
			salesId = a[1];
			System.out.println("par1[0]="+a[0]+"     par1[1]="+a[1]);
			System.out.println("salesId = "+salesId);
			// When found, equal() positions on the existing record, so the sets below update it;
			// otherwise salesID is set and the record is inserted.
			boolean found = rTaxinfo.equal(salesId);
			rTaxinfo.set("ownPrem",b[0]);
			rTaxinfo.set("interest",b[1]);
			rTaxinfo.set("donateAmount",b[2]);
			rTaxinfo.set("maritalStatus",b[5]);
			rTaxinfo.set("spouseWork",b[6]);
			rTaxinfo.set("spousePrem",b[7]);
			rTaxinfo.set("percent",b[8]);
			rTaxinfo.set("scWelfareID",b[9]);
			rTaxinfo.set("eduDonate",b[10]);
			rTaxinfo.set("RMFamount",b[11]);
			rTaxinfo.set("LTFamount",b[12]);
			rTaxinfo.set("ageOver65",b[13]);
			rTaxinfo.set("odad",b[14]);
			rTaxinfo.set("omom",b[15]);
			rTaxinfo.set("sdad",b[16]);
			rTaxinfo.set("smom",b[17]);
			rTaxinfo.set("reserve","  ");
			System.out.println("found = "+found);
			if(!found){
				rTaxinfo.set("salesID",salesId);
				System.out.println("before insert");
				flag = rTaxinfo.insert();
				System.out.println("after insert taxinfo : "+rTaxinfo.lastError());
			}else{
				flag = rTaxinfo.update();
			}
			if(!flag)
				throw new Exception("Insert/update taxinfo fail.\nErrorNo = "+rTaxinfo.lastError());
			// update salesincome
			if(rSalesIncome.equal(branch+salesId)){
				if(M.cmps(rSalesIncome.get("providentFund"),b[3])!=0||M.cmps(rSalesIncome.get("scWelfarePM"),b[4])!=0){
					rSalesIncome.set("providentFund",b[3]);
					rSalesIncome.set("scWelfarePM",b[4]);
					flag = rSalesIncome.update();
					if(!flag)
						throw new Exception("Insert/update taxinfo fail.\nErrorNo = "+rSalesIncome.lastError());
				}
			}

			// Child
			String strbirth="";
			// An empty list skips both the child upsert and the removal walk, leaving stored
			// children untouched.
			if(!c.isEmpty()){
				for(i=0;i<c.size();i++){
					String par3[] = (String []) c.elementAt(i);
					strbirth+=par3[2];
					// Each entry is name, sex, birth date and education status. The key is sales
					// ID plus birth date; when the first hit has another name, the following
					// records with the same sales ID and birth date are scanned, so children
					// sharing a birth date are matched by name.
					boolean flagChild = rChild.equal(salesId+par3[2]);
					if(flagChild){
						flagChild = (M.cmps(rChild.get("childName"),par3[0])==0);
						while(!flagChild && M.cmps(rChild.get("birthDate"),par3[2])==0){
							flagChild = rChild.next();
							if(!flagChild) break;
							flagChild = flagChild && M.cmps(rChild.get("salesID"),salesId)==0;
							flagChild = flagChild && M.cmps(rChild.get("birthDate"),par3[2])==0;
							if(flagChild)
								flagChild = M.cmps(rChild.get("childName"),par3[0])==0;
						}
					}
					rChild.set("childName",par3[0]);
					rChild.set("sex",par3[1]);
					rChild.set("educationStatus",par3[3]);
					if(flagChild)
						flag = rChild.update();
					else{
						rChild.set("salesID",salesId);
						rChild.set("birthDate",par3[2]);
						flag = rChild.insert();
					}
					if(!flag)
						throw new Exception("Insert/update child fail.\nErrorNo = "+rChild.lastError());
				}

				// remove stored children that are no longer in the list
				boolean flagDel = true;
				boolean flagtest = false;
				boolean great = rChild.great(salesId);
				while(great && M.cmps(rChild.get("salesID"),salesId)==0){
					// strbirth is all listed birth dates joined together, so this is a substring
					// test. A record whose birth date passes it is still deleted below if no entry
					// matches both its name and its birth date. Once a delete returns false, &&
					// skips all later deletes, and the exception follows the walk.
					if(strbirth.indexOf(rChild.get("birthDate"))<0)flagDel = flagDel&&rChild.delete();
					else if(!c.isEmpty()){
						for(i=0,flagtest=false;i<c.size();i++){
							String par3[] = (String[]) c.elementAt(i);
							flagtest = (M.cmps(rChild.get("childName"),par3[0])==0 && M.cmps(rChild.get("birthDate"),par3[2])==0);
							if(flagtest) break;
						}
						if(!flagtest) flagDel = flagDel&&rChild.delete();
					}else flagDel = flagDel&&rChild.delete();
					great = rChild.next();
				}
				// Thrown when any stored child record could not be deleted.
				if(!flagDel)
					throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ba\u00d8\u00b5\u00c3 !!!\n\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\u00e0\u00a1\u00d4\u00b4\u00bb\u00d1\u00ad\u00cb\u00d2\u00c3\u00d0\u00cb\u00c7\u00e8\u00d2\u00a7\u00a1\u00d2\u00c3\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00b4\u00d4\u00c1"));
			}
		}
		catch(Exception err){
			throw err;
		}
		finally{
			try{
				rTaxinfo.close();
				rChild.close();
				rSalesIncome.close();
			}catch(Exception err){
			}
		}
		return flag;
	}

}
