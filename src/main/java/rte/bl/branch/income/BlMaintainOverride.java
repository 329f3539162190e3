package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

// rte.bl.branch.income.BlMaintainOverride

public class BlMaintainOverride implements Task {
// override (search with 2 params, I/D=Insert/Delete with 6 params)
// search: 0-yyyymm, 1-sales id
// insert/delete: 
// 0-I/D, 
// 1-yyyymm, 
// 2-branch(BBBB), 
// 3-IncomeType, 
// 4-Salescode, 
// 5-Income(Insert Only) / SeqNo(Delete Only)

	public Result execute(Object args) {
		try {

			System.out.println(this.getClass().getName());
			// The cast comes before the checks, so an argument that is not a String[] throws here
			// and comes back as a -1 Result with the exception message.
			String[] strarray=(String[])args;
			if (CheckParam.checkStringArray(args,2)) {
				ArrayList result=getOverride(strarray[0],strarray[1]);
				return new Result(result,0);
			}
			else if (CheckParam.checkStringArray(args,6)) {
				if (strarray[0].charAt(0)=='I') {
					boolean result=insertProcess(strarray[1],strarray[2],strarray[3],strarray[4],strarray[5]);
					return new Result(result,0);
				}
				else if (strarray[0].charAt(0)=='D') {
					boolean result=deleteProcess(strarray[1],strarray[2],strarray[3],strarray[4],strarray[5]);
					return new Result(result,0);
				}
			}
			return new Result("Invalid Parameter",-1);
		}
		catch (Exception e) {
			return new Result(e.getMessage(),-1);
		}
	}

	public ArrayList getOverride(String yyyymm, String salesId) throws Exception {
		ArrayList result=new ArrayList();
		Mrecord override=null,person=null,oldperson=null,name=null,oldname=null,str=null;
		try {
			ArrayList stridlist=new ArrayList();
			ArrayList overridelist=new ArrayList();
			ArrayList incometypelist=new ArrayList();
			String secIdentification="",strname="",branch="",incometype="";
			override=CFile.opens("override"+yyyymm+"@cbranch");
			person=CFile.opens("person@sales");
			oldperson=CFile.opens("oldperson@sales");
			name=CFile.opens("name@sales");
			oldname=CFile.opens("oldname@sales");
			// The str file name drops the first two characters of yyyymm; for example, 202403
			// opens str2403@sales.
			str=CFile.opens("str"+yyyymm.substring(2)+"@sales");
			person.start(1);
			oldperson.start(1);
			str.start(1);
			override.start(2);
			String salesid="";
			// The current person file is checked first and oldperson second. An id found in
			// neither throws, and strname stays empty when no name record matches.
			if (person.equal(salesId)) {
				salesid=person.get("salesID");
				if (name.equal(person.get("nameID")))
					strname=name.get("firstName")+" "+name.get("lastName");
			}
			else if (oldperson.equal(salesId)) {
				salesid=oldperson.get("salesID");
				if (oldname.equal(oldperson.get("nameID")))
					strname=oldname.get("firstName")+" "+oldname.get("lastName");
			}
			else
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+salesId);
			// branch stays empty when the month's str file has no record for the sales ID.
			if (str.equal(salesid))
				branch=str.get("branchCode");
			// The scan starts at the record that great positions on for salesid and ends at the
			// first record with a different salesID. It therefore relies on this key keeping one
			// salesperson's records together.
			boolean keepgoing=override.great(salesid);
			while (keepgoing) {
				if (override.get("salesID").equals(salesid)) {
					// Records whose seqNo starts with 1 and whose payStatus is N are left out of
					// the listing.
					if ((override.get("seqNo").charAt(0)=='1')&&(override.get("payStatus").charAt(0)=='N')) {
						keepgoing=override.next();
						continue;
					}
					if (!M.itis(override.get("income"),'0')) {
						// Each kept record becomes a six-element array: incomeType, salesCode,
						// seqNo, income, payStatus and payDate.
						String[] rec=new String[] 
							{
								override.get("incomeType"),
								override.get("salesCode"),
								override.get("seqNo"),
								override.get("income"),
								override.get("payStatus"),
								override.get("payDate")
							};
						overridelist.add(rec);
						// The indexOf checks keep the sales code and income type lists free of
						// duplicates, in first-seen order.
						if (stridlist.indexOf(override.get("salesCode"))<0)
							stridlist.add(override.get("salesCode"));
						if (incometypelist.indexOf(override.get("incomeType"))<0)
							incometypelist.add(override.get("incomeType"));
					}
					keepgoing=override.next();
				}
				else
					keepgoing = false;
			}
			System.out.println("stridlist.size(): "+stridlist.size());
			System.out.println("overridelist.size(): "+overridelist.size());
			System.out.println("incometypelist.size(): "+incometypelist.size());
			// A salesperson with no listed records is reported as an error instead of an empty
			// result.
			if (overridelist.size()==0)
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00a8\u00e8\u00d2\u00c2\u00a4\u00e8\u00d2\u00a8\u00d1\u00b4\u00a7\u00d2\u00b9\u00a2\u00cd\u00a7 "+salesId);
			// The result holds four entries in a fixed order: a [branch, name] pair, the distinct
			// sales codes, the distinct income types, and the record arrays.
			String[] tmparray=new String[] {branch,strname};
			result.add(tmparray);
			result.add(stridlist);
			result.add(incometypelist);
			result.add(overridelist);
		}
		catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		finally {
			if (override!=null)
				override.close();
			if (person!=null)
				person.close();
			if (oldperson!=null)
				oldperson.close();
			if (name!=null)
				name.close();
			if (oldname!=null)
				oldname.close();
			if (str!=null)
				str.close();
		}
		return result;
	}

	public boolean insertProcess(String yyyymm, String branch, String incometype, String salescode, String income) throws Exception {
		boolean result=false;
		Mrecord override=null;

		try {
			System.out.println("=========================================================================================");
			System.out.println("yyyymm: "+yyyymm+"  bra: "+branch+"  inctype: "+incometype+"  code: "+salescode+"  inc: "+income);
			System.out.println("=========================================================================================");
			override=CFile.opens("override"+yyyymm+"@cbranch");
			// Sales codes starting with G get two trailing spaces before they are used in the key.
			// The stored salesCode field uses the trimmed form.
			if (salescode.charAt(0)=='G')
				salescode=salescode+"  ";
			// less positions on the last record below branch+incometype+salescode+"99". The field
			// tests then require that record to match the same branch, income type and trimmed
			// code and to pass the income test, so a new record can only follow an existing one.
			if (override.less(branch+incometype+salescode+"99")&&override.get("branch").equals(branch)&&override.get("incomeType").equals(incometype)&&override.get("salesCode").equals(salescode.trim())&&!M.itis(override.get("income"),'0')) {
				String seqno=override.get("seqNo");
				// The new seqNo is derived from the found record's seqNo, and salesID is copied
				// from that record.
				seqno=M.inc(seqno);
				String salesid=override.get("salesID");
				override.set("branch",branch);
				override.set("incomeType",incometype);
				override.set("salesCode",salescode.trim());
				override.set("seqNo",seqno);
				override.set("salesID",salesid);
				override.set("income",income);
				// The new record starts with zeroed amounts, and its unpaid, status and pay flags
				// are all set to N.
				override.set("taxAmount","00000000");
				override.set("seizeAmount","00000000");
				override.set("depositAmount","00000000");
				override.set("unpaidAmount","0000000");
				override.set("unpaidStatus","N");
				override.set("status","N");
				override.set("payStatus","N");
				override.set("payDate","00000000");
				result=override.insert();
				if (!result)
					throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 "+branch+" "+incometype+" "+salescode+" "+seqno+" "+income);
			}
			else 
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00e0\u00ba\u00d4\u00a1\u00a8\u00e8\u00d2\u00c2\u00a4\u00c3\u00d1\u00e9\u00a7\u00e1\u00c3\u00a1\u00a2\u00cd\u00a7 "+branch+" "+incometype+" "+salescode);
		}
		catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		finally {
			if (override!=null)
				override.close();
		}
		return result;
	}

	public boolean deleteProcess(String yyyymm, String branch, String incometype, String salescode, String seqno) throws Exception {
		boolean result=false;
		Mrecord override=null;

		try {
			override=CFile.opens("override"+yyyymm+"@cbranch");
			if (salescode.charAt(0)=='G')
				salescode=salescode+"  ";
			if (override.equal(branch+incometype+salescode+seqno)) {
				// Only a record with payStatus N is deleted. A paid record leaves result false,
				// which throws below.
				if (override.get("payStatus").charAt(0)=='N')
					result=override.delete();
			}
			else
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+branch+" "+incometype+" "+salescode+" "+seqno);
			if (!result)
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
		}
		catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		finally {
			if (override!=null)
				override.close();
		}
		return result;
	}
}
