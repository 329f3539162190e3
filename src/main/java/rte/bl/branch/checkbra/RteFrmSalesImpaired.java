/*
 * Keeps impaired-sales records for each branch together with their numbered remarks. The remarks
 * are linked by an id made of "s", the branch code and the book number. execute sends an operation
 * code to search, save, update, delete-branch or delete-one-book. Search copies a branch's sales
 * rows, and each row's remarks, into two temporary files and returns the names of both. Save and
 * update replace rows through delete_add_salesImpaired and delete_add_remarkImpaired. Save refuses
 * to run if any book number is already stored; update runs only if the branch already has rows.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmSalesImpaired implements Task {

	/**
	 * Layout of the temporary sales file: branch code 3 characters, book number 6 and book date 8.
	 */
	private String[] tfields1 = {"branchCode","bookNo","bookDate","name","position","fraud"};
	private int[]	 tlens1	= {3,6,8,80,30,10};

	/**
	 * Layout of the temporary remark file. The id is "s" plus the 3-character branch code plus the
	 * 6-character book number, 10 characters in all, and seq is two characters.
	 */
	private String[] tfields2 = {"id","seq","remark"};
	private int[]	 tlens2	= {10,2,100};

	/**
	 * m[0] is the operation code, 1 to 5; m[1] is a key array or a Vector, depending on the
	 * operation. Other codes return null.
	 */
	public Result execute(Object mt) {
		System.out.println("******************************* RteFrmSalesImpaired **************************");
		Result retval = null;
		try {
			Object[] m = (Object[])mt;
			switch (Integer.parseInt((String) m[0])) {
				case 1: retval = searchProcess((String[])m[1]); break;
				case 2: retval = saveProcess((Vector)m[1]); break;
				case 3: retval = updateProcess((Vector)m[1]); break;
				case 4: retval = deleteProcess((String[])m[1]); break;
				case 5: retval = deleteBookNo((String[])m[1]); break;
			}
		}catch (Exception e) { retval = new Result("error RteFrmSalesImpaired:"+e.getMessage(),-1); }

		return retval;
	}
	//---------------------------------------------------------------------------------------------//
	public Result searchProcess(String[] keys) {
		System.out.println("******************* searchProcess (RteFrmSalesImpaired) ****************************");
		Mrecord file	= null;
		Result ret;
		try {
			// Both temporary files are built before any data is read; they are keyed on
			// bookNo+bookDate and id+seq respectively.
			TempMasicFile salesFile = new TempMasicFile("rptbranch",tfields1,tlens1);
						  salesFile.keyField(true,true,new String[]{"bookNo","bookDate"});
						  salesFile.buildTemp();

			TempMasicFile remarkFile = new TempMasicFile("rptbranch",tfields2,tlens2);
						  remarkFile.keyField(true,true,new String[]{"id","seq"});
						  remarkFile.buildTemp();

			Mrecord sales	= CFile.opens("salesimpaired@cbranch");
			Mrecord remark	= CFile.opens("remarkimpaired@cbranch");

			// Goes through every sales row of the branch in keys[0], in key order, and stops at
			// the first row of another branch.
			for(boolean b=sales.equalGreat(keys[0]);b && sales.get("branchCode").equals(keys[0]);b=sales.next()){

				// The record is set with char 32, a space, before each row's fields are filled.
				salesFile.set			((char)32);
				salesFile.set			("branchCode",	sales.get("branchCode"));
				salesFile.set			("bookNo",		sales.get("bookNo"));
				salesFile.set			("bookDate",	sales.get("bookDate"));
				salesFile.set			("name",		sales.get("name"));
				salesFile.set			("position",	sales.get("position"));
				salesFile.set			("fraud",		sales.get("fraud"));
				salesFile.insert		();

				// The remarks of each sales row are found by the id "s"+branchCode+bookNo; for
				// branch "001" and book "000123" that id is "s001000123".
				for(boolean c=remark.equalGreat("s"+sales.get("branchCode")+sales.get("bookNo"));c && remark.get("id").equals("s"+sales.get("branchCode")+sales.get("bookNo"));c=remark.next()){

					remarkFile.set		((char)32);
					remarkFile.set		("id",		remark.get("id"));
					remarkFile.set		("seq",		M.setlen(remark.get("seq"),2));
					remarkFile.set		("remark",	remark.get("remark"));
					remarkFile.insert	();

				}
			}

			// The caller gets the sales file name at index 0 and the remark file name at index 1.
			Vector vec = new Vector();
			vec.add(salesFile.name());
			vec.add(remarkFile.name());

			ret = new Result(vec,0);
		} catch (Exception e) {
			ret = new Result("error searchProcess(RteFrmSalesImpaired):"+e.getMessage(),-1);
		}
		return ret;
	}
	//---------------------------------------------------------------------------------------------//
	public Result saveProcess(Vector mt) {
		System.out.println("******************* saveProcess (RteFrmSalesImpaired) ****************************");
		Mrecord file	= null;
		Result ret;
		try {
			Mrecord sales	= CFile.opens("salesimpaired@cbranch");

			// mt holds the branch code, then a Vector of sales rows (branch, bookNo, bookDate,
			// name, position, fraud) and then a Vector of remark rows (id, seq, remark).
			String branchCode = (String)mt.elementAt(0);
			Vector vSales	  = (Vector)mt.elementAt(1);
			Vector vRemark	  = (Vector)mt.elementAt(2);

			String bookNo = "";
			for(int i=0;i<vSales.size();i++){
				String[] data = (String[])vSales.elementAt(i);
				// Every book whose branch+bookNo key already exists is added to a comma-separated
				// list, for example "000123,000124,".
				if (sales.equal(data[0]+data[1])){
					bookNo = bookNo + data[1]+",";
				}
			}
			// If even one book exists, nothing is written and -1 is returned with the list.
			// Otherwise all sales rows are written, and then all remarks.
			if ((bookNo.trim()).length() != 0){
				ret = new Result(M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00b7\u00d5\u00e8\u00c1\u00d5\u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7 :")+bookNo,-1);
			}else{
				delete_add_salesImpaired(branchCode,vSales);
				delete_add_remarkImpaired(branchCode,vRemark);

				ret = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}

 		} catch (Exception e) {
			ret = new Result("error saveProcess(RteFrmSalseImpaired):"+e.getMessage(),-1);
		}
		return ret;
	}
	//---------------------------------------------------------------------------------------------//
	public Result updateProcess(Vector mt) {
		System.out.println("******************* updateProcess (RteFrmSalesImpaired) ****************************");
		Mrecord file	= null;
		Result ret;
		try {
			Mrecord sales	= CFile.opens("salesimpaired@cbranch");
			CFile.opens("remarkimpaired@cbranch");

			String branchCode = (String)mt.elementAt(0);

			// Only checks that the branch has at least one row. The rows passed in are then
			// replaced or added by key, without regard to whether each one existed.
			if (sales.equalGreat(branchCode) && sales.get("branchCode").equals(branchCode)){
				delete_add_salesImpaired(branchCode,(Vector)mt.elementAt(1));
				delete_add_remarkImpaired(branchCode,(Vector)mt.elementAt(2));
				ret = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}else{
				// A missing branch returns code 1, not -1, so callers can tell "nothing to update"
				// apart from an error.
				ret = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"),1);
			}
 		} catch (Exception e) {
			ret = new Result("error updateProcess(RteFrmSalesImpaired):"+e.getMessage(),-1);
		}
		return ret;
	}
	//---------------------------------------------------------------------------------------------//
	public Result deleteProcess(String[] keys) {
		System.out.println("******************* deleteProcess (RteFrmSalesImpaired) ****************************");
		Mrecord file	= null;
		Result ret;
		try {
			Mrecord sales	= CFile.opens("salesimpaired@cbranch");
			Mrecord remark	= CFile.opens("remarkimpaired@cbranch");

			// Deletes every sales row of the branch. The remark loop below then removes every
			// remark whose id starts with "s"+branch.
			for(boolean b=sales.equalGreat(keys[0]);b && sales.get("branchCode").equals(keys[0]);b=sales.next()){
				sales.delete();
			}

			// substring(0,4) matches only when "s"+keys[0] is 4 characters long, which needs a
			// 3-character branch code.
			for(boolean c=remark.equalGreat("s"+keys[0]+"000000");c && remark.get("id").substring(0,4).equals("s"+keys[0]);c=remark.next()){
				remark.delete();
			}

			ret = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
 		} catch (Exception e) {
			ret = new Result("error deleteProcesss(RteFrmSalesImpaired):"+e.getMessage(),-1);
		}
		return ret;
	}
	//---------------------------------------------------------------------------------------------//
	public void delete_add_salesImpaired(String branchCode,Vector keys)throws Exception{
		System.out.println("*************** delete_add_salesImpaired (RteFrmSalesImpaired) ******************");
		try{
			Mrecord file = CFile.opens("salesimpaired@cbranch");
			// A null or empty Vector leaves the file unchanged.
			if (keys == null || keys.size()==0)return;
			//insert -----------------------------------------
			for(int i=0;i<keys.size();i++){
				String[] data = (String[])keys.elementAt(i);

				// Each row replaces any stored row with the same branch+bookNo key, so saving the
				// same book twice keeps only the last values.
				if (file.equal(data[0]+data[1])){
					file.delete();
				}

				file.set("branchCode",	data[0]);
				file.set("bookNo",		data[1]);
				file.set("bookDate",	data[2]);
				file.set("name",		data[3]);
				file.set("position",	data[4]);
				file.set("fraud",		data[5]);
				file.insert();
			}
		}catch(Exception e){
			throw new Exception("error delete_add_salesImpaired(RteFrmSalesImparied):"+e.getMessage());
		}
	}
	//---------------------------------------------------------------------------------------------//
	public void delete_add_remarkImpaired(String branchCode,Vector keys)throws Exception{
		System.out.println("*************** delete_add_remarkImpaired (RteFrmSalesImpaired) ******************");
		try{
			Mrecord file	= CFile.opens("remarkimpaired@cbranch");

			if (keys == null || keys.size()==0)return;

			// The distinct ids are collected first so that each id's old remarks are deleted once,
			// before any insert. If deletes and inserts alternated, a second row for the same id
			// would wipe the row just inserted.
			Vector vId = new Vector();

			//delete -----------------------------------------
			for(int i=0;i<keys.size();i++){
				String[] data = (String[])keys.elementAt(i);
				if (!vId.contains(data[0])){
					vId.add(data[0]);
				}
			}
			// Clears every stored remark for each id. If an id had 3 old remarks and 2 are sent
			// now, the third old one is not left behind.
			for(int i=0;i<vId.size();i++){
				for(boolean b=file.equalGreat((String)vId.get(i));b && file.get("id").equals((String)vId.get(i));b=file.next()){
					file.delete();
				}
			}

			//insert -----------------------------------------
			for(int i=0;i<keys.size();i++){
				String[] data = (String[])keys.elementAt(i);
				file.set("id",		data[0]);
				// seq is set to length 2, matching the 2-character seq field of the temporary
				// remark file.
				file.set("seq",		M.setlen(data[1],2));
				file.set("remark",	data[2]);
				file.insert();
			}
		}catch(Exception e){
			throw new Exception("error delete_add_remarkImpaired(RteFrmSalesImparied):"+e.getMessage());
		}
	}
	//---------------------------------------------------------------------------------------------//
	public Result deleteBookNo(String[] keys){
		Mrecord file	= null;
		Result ret;
		try {
			Mrecord sales	= CFile.opens("salesimpaired@cbranch");
			Mrecord remark	= CFile.opens("remarkimpaired@cbranch");

			// keys are branch and bookNo. The remarks are deleted first because their id is built
			// from the current sales row's branchCode and bookNo.
			if (sales.equal(keys[0]+keys[1])){
				for(boolean b=remark.equalGreat("s"+sales.get("branchCode")+sales.get("bookNo"));b && remark.get("id").equals("s"+sales.get("branchCode")+sales.get("bookNo"));b=remark.next())remark.delete();
				sales.delete();
			}
			ret = new Result("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2 \u00d4branchCode="+keys[0]+" bookNo="+keys[1],0);
 		} catch (Exception e) {
			ret = new Result("error deleteBookNo(RteFrmSalesImparied):"+e.getMessage(),-1);
		}
		return ret;
	}
}
