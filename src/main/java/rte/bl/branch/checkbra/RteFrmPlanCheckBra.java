/*
 * Serves a branch check-plan screen as a Task: execute reads a transaction id from slot 0 of an
 * Object[] and dispatches to lookups, saves, updates, deletes, premium averaging or per-employee
 * detail. Lookups copy rows from the plancheck, planremark, planstaff and staff files into newly
 * built TempMasicFile tables and return the names of those tables, so the caller reads the data
 * from the tables and not from the Result. Writes replace every record of one referenceNo by
 * deleting it and then inserting the rows supplied, in the order check, remark, staff, then
 * approve. Result codes are 0 for success, 1 for a reference not found and -1 for an error. The
 * add_deleteAll helpers rethrow instead of returning, so the public method that called them turns
 * the first failure into -1.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

/**
 * Implements Task so the runtime can call execute with an Object[] argument; the only fields are
 * the constant table layouts below, so each call opens its own records and no state carries over
 * between calls.
 */
public class RteFrmPlanCheckBra implements Task{
	/**
	 * Field names of the four temp table layouts: 1 copies a plancheck row, 2 a planremark row, 3
	 * a planstaff row joined with the staff name, and 4 holds one per-branch premium summary for
	 * getPremium.
	 */
	private String[] tfields1 = {"referenceNo","seq","date","status","branchCode","workType","PI","PO","Paverage","SLIP"};
	private String[] tfields2 = {"referenceNo","sequence","remark"};
	private String[] tfields3 = {"referenceNo","seq","ID","name"};
	private String[] tfields4 = {"branchCode","PI","PO","Paverage","SLIP"};
	
	/**
	 * Widths pair by position with the tfieldsN names, so each lens array must keep the same
	 * length and order as its names array; tlens1 gives referenceNo 4 and seq 2, the same widths
	 * as the "0001" and "01" values that getLastSeq generates.
	 */
	private int[] tlens1 = {4,2,16,1,3,1,11,13,13,9};
	private int[] tlens2 = {4,3,150};
	private int[] tlens3 = {4,2,7,80};
	private int[] tlens4 = {3,20,20,20,20};
	/**
	 * Slot 0 must be the transaction id as a numeric String, and the later slots are cast to the
	 * types the chosen method expects; a wrong cast, a missing slot or a non-numeric id lands in
	 * the catch and yields code -1.
	 */
	public Result execute(Object obj){
		System.out.println("***************************** RteFrmPlanCheckBra *****************************");
		Result r = null;
		
		try{
			Object[] arrObj = (Object[]) obj;
			String transId = (String) arrObj[0];
			// An id outside 1 to 8 matches no case, and execute then returns null rather than a
			// Result.
			switch(Integer.parseInt(transId)){
					case 1 :
						r = this.getLastSeq((String[]) arrObj[1]);
						break;
					case 2 :
						// Ids 2 and 3 pick the searchProcess overload by argument type: a single
						// referenceNo returns every seq, and a {referenceNo, seq} array returns
						// only that one check row.
						r = this.searchProcess((String) arrObj[1]);
						break;
					case 3 :
						r = this.searchProcess((String[]) arrObj[1]);
						break;
					case 4 :
						// Ids 4 and 5 pass the save vector and the approver id; only id 5 first
						// checks that the referenceNo already exists.
						r = this.saveProcess((Vector) arrObj[1],(String) arrObj[2]);
						break;
					case 5 :
						r = this.updateProcess((Vector) arrObj[1],(String) arrObj[2]);
						break;	
					case 6 :
						r = this.deleteProcess((Vector) arrObj[1]);
						break;
					case 7 :
						r = this.getPremium((String) arrObj[1],(String) arrObj[2],(Vector) arrObj[3]);
						break;		
					case 8 :
						r = this.getDetailPerson((String) arrObj[1]);
						break;		
			}
		}catch(Exception e){
			r = new Result("error RteFrmPlanCheckBra:"+e.getMessage(),-1);
		}
		return r;
	}
	
	/* "NEW" = next referenceNo and seq (String[])
	   existing referenceNo = names of temp files with a new seq, remarks and staff
	   not found = 1
	   error = -1
   */
	public Result getLastSeq(String[] key){
		System.out.println("***************** getLastSeq (RteFrmPlanCheckBra) *********************");
		Result r = null;
	
		try{
			Mrecord oPlancheck = CFile.opens("plancheck@cbranch");
			Mrecord oPlanremark = CFile.opens("planremark@cbranch");
			Mrecord oPlanstaff = CFile.opens("planstaff@cbranch");
			Mrecord oStaff = CFile.opens("staff@cbranch");
			
			if(key[0].equals("NEW")){
				String[] vStr = new String[2];
				
				// A new reference takes the value M.inc returns for the referenceNo of the last
				// plancheck record, with seq restarting at "01"; an empty file starts at "0001"
				// and "01".
				if(oPlancheck.last()){
					vStr[0] = M.inc(oPlancheck.get("referenceNo"));
					vStr[1] = "01";
				}else{
					System.out.println("*************** no data in masic *********************");

					vStr[0] = "0001";
					vStr[1] = "01";
				}
				// On this path the Result value is a String[] of {referenceNo, seq}, unlike the
				// existing-reference path, which returns a Vector of temp table names.
				r = new Result(vStr,0);
			}else{
				// The search key appends "99", the largest two-character seq, so the record it
				// reaches supplies the seq that the next step increments; the equals check below
				// sends a record of another reference to the not-found result.
				if(oPlancheck.equalLess(key[0]+"99")){
					if(oPlancheck.get("referenceNo").equals(key[0])){
						TempMasicFile tFile1 = new TempMasicFile("rptbranch",tfields1,tlens1);
						TempMasicFile tFile2 = new TempMasicFile("rptbranch",tfields2,tlens2);
						TempMasicFile tFile3 = new TempMasicFile("rptbranch",tfields3,tlens3);
						// Each temp table is keyed on the same fields as its source file; in every
						// method here keyField is called before buildTemp.
						tFile1.keyField(true,true,new String[] {"referenceNo","seq"});
						tFile2.keyField(true,true,new String[]{"referenceNo","sequence"});
						tFile3.keyField(true,true,new String[]{"referenceNo","seq"});
						tFile1.buildTemp();
						tFile2.buildTemp();
						tFile3.buildTemp();
						
						// tFile1 holds only the new draft row: the next seq for the same
						// reference, an all-zero 16-character date, status "N", branch "000" and
						// workType "1", with PI, PO, Paverage and SLIP left unset.
						tFile1.set("referenceNo",oPlancheck.get("referenceNo"));
						tFile1.set("seq",M.inc(oPlancheck.get("seq")));
						tFile1.set("date","0000000000000000");
						tFile1.set("status","N");
						tFile1.set("branchCode","000");
						tFile1.set("workType","1");
						
						tFile1.insert();
						
						// Every remark row of the reference is copied, starting at the first key
						// at or after key[0] and stopping when referenceNo changes or the file
						// ends.
						boolean q = oPlanremark.equalGreat(key[0]);
						while(q && oPlanremark.get("referenceNo").equals(key[0])){
							tFile2.set("referenceNo",oPlanremark.get("referenceNo"));
							tFile2.set("sequence",oPlanremark.get("sequence"));
							tFile2.set("remark",oPlanremark.get("remark"));
							
							tFile2.insert();
							
							q = oPlanremark.next();
						}
						q = oPlanstaff.equalGreat(key[0]);
						while(q && oPlanstaff.get("referenceNo").equals(key[0])){
							tFile3.set("referenceNo",oPlanstaff.get("referenceNo"));
							tFile3.set("seq",oPlanstaff.get("seq"));
							tFile3.set("ID",oPlanstaff.get("employeeID"));
							
							// When the staff lookup fails, the row is still inserted with a fixed
							// message string as the name, so the caller sees every planstaff
							// entry.
							if(oStaff.equal(oPlanstaff.get("employeeID"))){
								tFile3.set("name",oStaff.get("name"));
							}else{
								tFile3.set("name",M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9 staff@cbranch"));
							}
							
							
							tFile3.insert();
							
							q = oPlanstaff.next();
						}
						
						// The three table names are returned in the fixed order check, remark,
						// staff, and the caller reads them by that position.
						Vector v = new Vector();
						v.add(tFile1.name());
						v.add(tFile2.name());
						v.add(tFile3.name());
						r = new Result(v,0);
					}else{
						// Code 1 marks a reference that was not found, as distinct from 0 for data
						// and -1 for an error.
						r = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba referenceNo "+key[0]),1);
					}
				}else{
					r = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba referenceNo "+key[0]),1);
				}
			}
		}catch(Exception e){
			r = new Result("error getLastSeq(RteFrmPlanCheckBra):"+e.getMessage(),-1);
		}
		return r;
	}
	
	/**
	 * Collects every planstaff row for one employee and, for each, the matching plancheck row,
	 * then returns two table names with checks first and staff rows second.
	 */
	public Result getDetailPerson(String employeeID){
		Result r = null;
		String date = "";
		try{
			TempMasicFile tFile1 = new TempMasicFile("rptbranch",tfields1,tlens1);
			TempMasicFile tFile2 = new TempMasicFile("rptbranch",tfields3,tlens3);
			
			tFile1.keyField(true,true,new String[]{"referenceNo","seq"});
			tFile2.keyField(true,true,new String[]{"referenceNo","seq"});
			
			tFile1.buildTemp();
			tFile2.buildTemp();
			
			Mrecord oPlancheck = CFile.opens("plancheck@cbranch");
			Mrecord oPlanstaff = CFile.opens("planstaff@cbranch");
			Mrecord oStaff = CFile.opens("staff@cbranch");
			
			// start(1) switches planstaff to key 1 so that equal searches by employeeID; the loop
			// stops once employeeID changes.
			oPlanstaff.start(1);
			boolean q = oPlanstaff.equal(employeeID);
			while(q && oPlanstaff.get("employeeID").equals(employeeID)){
				// Filling the buffer with spaces before each row keeps values from the previous
				// insert out of fields this row does not set.
				tFile2.set(' ');
				tFile2.set("referenceNo",oPlanstaff.get("referenceNo"));
				tFile2.set("seq",oPlanstaff.get("seq"));
				tFile2.set("ID",oPlanstaff.get("employeeID"));
				
				if(oStaff.equal(oPlanstaff.get("employeeID"))){
					tFile2.set("name",oStaff.get("name"));
				}else{
					tFile2.set("name",M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9 staff@cbranch"));
				}
				
				tFile2.insert();
				
				// The plancheck key is referenceNo followed by seq; when no check row matches,
				// only the staff row is kept.
				if(oPlancheck.equal(oPlanstaff.get("referenceNo")+oPlanstaff.get("seq"))){
					tFile1.set(' ');
					tFile1.set("referenceNo",oPlancheck.get("referenceNo"));
					tFile1.set("seq",oPlancheck.get("seq"));
					tFile1.set("date",oPlancheck.get("date"));
					tFile1.set("status",oPlancheck.get("status"));
					tFile1.set("branchCode",oPlancheck.get("branchCode"));
					tFile1.set("workType",oPlancheck.get("workType"));
					tFile1.set("PI",oPlancheck.get("PI"));
					tFile1.set("PO",oPlancheck.get("PO"));
					tFile1.set("Paverage",oPlancheck.get("Paverage"));
					tFile1.set("SLIP",oPlancheck.get("SLIP"));
					
					tFile1.insert();
				}
				
				q = oPlanstaff.next();
			}
			Vector v = new Vector();
			v.add(tFile1.name());
			v.add(tFile2.name());
			r = new Result(v,0);
		}catch(Exception e){
			r = new Result("error getDetailPerson(RteFrmPlanCheckBra):"+e.getMessage(),-1);
		}
		return r;
	}
	
	/**
	 * Copies every seq of one reference from plancheck, along with its remarks and staff, into
	 * three new tables; an unknown reference still returns code 0 with empty tables.
	 */
	public Result searchProcess(String referenceNo){
		Result r = null;
		try{
			TempMasicFile tFile1 = new TempMasicFile("rptbranch",tfields1,tlens1);
			TempMasicFile tFile2 = new TempMasicFile("rptbranch",tfields2,tlens2);
			TempMasicFile tFile3 = new TempMasicFile("rptbranch",tfields3,tlens3);
			
			tFile1.keyField(true,true,new String[]{"referenceNo","seq"});
			tFile2.keyField(true,true,new String[]{"referenceNo","sequence"});
			tFile3.keyField(true,true,new String[]{"referenceNo","seq"});
			
			tFile1.buildTemp();
			tFile2.buildTemp();
			tFile3.buildTemp();
			
			Mrecord oPlancheck = CFile.opens("plancheck@cbranch");
			Mrecord oPlanremark = CFile.opens("planremark@cbranch");
			Mrecord oPlanstaff = CFile.opens("planstaff@cbranch");
			Mrecord oStaff = CFile.opens("staff@cbranch");
			
			// Each loop starts at the first key at or after referenceNo and stops at the first
			// record of another reference or at the end of the file.
			boolean q = oPlancheck.equalGreat(referenceNo);
			while(q && oPlancheck.get("referenceNo").equals(referenceNo)){
				tFile1.set(' ');
				tFile1.set("referenceNo",oPlancheck.get("referenceNo"));
				tFile1.set("seq",oPlancheck.get("seq"));
				tFile1.set("date",oPlancheck.get("date"));
				tFile1.set("status",oPlancheck.get("status"));
				tFile1.set("branchCode",oPlancheck.get("branchCode"));
				tFile1.set("workType",oPlancheck.get("workType"));
				tFile1.set("PI",oPlancheck.get("PI"));
				tFile1.set("PO",oPlancheck.get("PO"));
				tFile1.set("Paverage",oPlancheck.get("Paverage"));
				tFile1.set("SLIP",oPlancheck.get("SLIP"));
				
				tFile1.insert();
				
				q = oPlancheck.next();
			}
			
			q = oPlanremark.equalGreat(referenceNo);
			while(q && oPlanremark.get("referenceNo").equals(referenceNo)){
				tFile2.set(' ');
				tFile2.set("referenceNo",oPlanremark.get("referenceNo"));
				tFile2.set("sequence",oPlanremark.get("sequence"));
				tFile2.set("remark",oPlanremark.get("remark"));
				
				tFile2.insert();
				
				q = oPlanremark.next();
			}
			
			q = oPlanstaff.equalGreat(referenceNo);
			while(q && oPlanstaff.get("referenceNo").equals(referenceNo)){
				tFile3.set(' ');
				tFile3.set("referenceNo",oPlanstaff.get("referenceNo"));
				tFile3.set("seq",oPlanstaff.get("seq"));
				tFile3.set("ID",oPlanstaff.get("employeeID"));
				
				if(oStaff.equal(oPlanstaff.get("employeeID"))){
					tFile3.set("name",oStaff.get("name"));
				}else{
					tFile3.set("name",M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9 staff@cbranch"));
				}
				
				tFile3.insert();
				
				q = oPlanstaff.next();
			}
			Vector v = new Vector();
			v.add(tFile1.name());
			v.add(tFile2.name());
			v.add(tFile3.name());
			r = new Result(v,0);
		}catch(Exception e){
			r = new Result("error searchProcess(RteFrmPlanCheckBra):"+e.getMessage(),-1);
		}
		return r;
	}
	
	/**
	 * Works like the single-reference search, except that plancheck contributes only the row keyed
	 * by referenceNo+seq; remarks and staff still cover the whole reference. key must hold at
	 * least two elements.
	 */
	public Result searchProcess(String[] key){
		String referenceNo = key[0];
		String seq = key[1];
		
		Result r = null;
		try{
			TempMasicFile tFile1 = new TempMasicFile("rptbranch",tfields1,tlens1);
			TempMasicFile tFile2 = new TempMasicFile("rptbranch",tfields2,tlens2);
			TempMasicFile tFile3 = new TempMasicFile("rptbranch",tfields3,tlens3);
			
			tFile1.keyField(true,true,new String[]{"referenceNo","seq"});
			tFile2.keyField(true,true,new String[]{"referenceNo","sequence"});
			tFile3.keyField(true,true,new String[]{"referenceNo","seq"});
			
			tFile1.buildTemp();
			tFile2.buildTemp();
			tFile3.buildTemp();
			
			Mrecord oPlancheck = CFile.opens("plancheck@cbranch");
			Mrecord oPlanremark = CFile.opens("planremark@cbranch");
			Mrecord oPlanstaff = CFile.opens("planstaff@cbranch");
			Mrecord oStaff = CFile.opens("staff@cbranch");
			
			// When referenceNo+seq is not found, tFile1 stays empty and the method still returns
			// 0.
			if(oPlancheck.equal(referenceNo+seq)){
				tFile1.set("referenceNo",oPlancheck.get("referenceNo"));
				tFile1.set("seq",oPlancheck.get("seq"));
				tFile1.set("date",oPlancheck.get("date"));
				tFile1.set("status",oPlancheck.get("status"));
				tFile1.set("branchCode",oPlancheck.get("branchCode"));
				tFile1.set("workType",oPlancheck.get("workType"));
				tFile1.set("PI",oPlancheck.get("PI"));
				tFile1.set("PO",oPlancheck.get("PO"));
				tFile1.set("Paverage",oPlancheck.get("Paverage"));
				tFile1.set("SLIP",oPlancheck.get("SLIP"));
					
				tFile1.insert();
			}
			
			boolean q = oPlanremark.equalGreat(referenceNo);
			while(q && oPlanremark.get("referenceNo").equals(referenceNo)){
				tFile2.set(' ');
				tFile2.set("referenceNo",oPlanremark.get("referenceNo"));
				tFile2.set("sequence",oPlanremark.get("sequence"));
				tFile2.set("remark",oPlanremark.get("remark"));
					
				tFile2.insert();
				
				q = oPlanremark.next();
			}
			
			q = oPlanstaff.equalGreat(referenceNo);
			while(q && oPlanstaff.get("referenceNo").equals(referenceNo)){
				tFile3.set(' ');
				tFile3.set("referenceNo",oPlanstaff.get("referenceNo"));
				tFile3.set("seq",oPlanstaff.get("seq"));
				tFile3.set("ID",oPlanstaff.get("employeeID"));
				
				if(oStaff.equal(oPlanstaff.get("employeeID"))){
					tFile3.set("name",oStaff.get("name"));
				}else{
					tFile3.set("name",M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9 staff@cbranch"));
				}

				tFile3.insert();
				
				q = oPlanstaff.next();
			}
			Vector v = new Vector();
			v.add(tFile1.name());
			v.add(tFile2.name());
			v.add(tFile3.name());
			r = new Result(v,0);
		}catch(Exception e){
			r = new Result("error searchProcess(RteFrmPlanCheckBra):"+e.getMessage(),-1);
		}
		return r;
	}
	
	/**
	 * v holds referenceNo at 0, plancheck rows as String[] at 1, remark rows as String[] at 2 and
	 * employee IDs at 3; slot 3 feeds both the staff rewrite and the approve record, whose head is
	 * the first ID.
	 */
	public Result saveProcess(Vector v,String approveID){
		System.out.println("******************* saveProcess(RteFrmPalnCheckBra) ***************************");
		Result r = null;
		try{
			String referenceNo = (String) v.elementAt(0);
			System.out.println("***************** referenceNo ="+referenceNo);
	
			// The four writes run in this order, and the first helper that throws skips the ones
			// after it; its prefixed message comes back with code -1.
			this.add_deleteAllCheck(referenceNo,(Vector) v.elementAt(1));
			this.add_deleteAllRemark(referenceNo,(Vector) v.elementAt(2));
			this.add_deleteAllStaff(referenceNo,(Vector) v.elementAt(3));
			this.add_deleteAllApprove(referenceNo,(Vector) v.elementAt(3),approveID);
			
			r = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
		}catch(Exception e){
			r = new Result("error saveProcess(RteFrmPlanCheckBra):"+e.getMessage(),-1);
		}
		return r;
	}
	
	/**
	 * Performs the same writes as saveProcess, but only when plancheck already holds a row for the
	 * reference; otherwise it returns code 1 and writes nothing.
	 */
	public Result updateProcess(Vector v,String approveID){
		Result r = null;
		try{
			String referenceNo = (String) v.elementAt(0);
			
			Mrecord mPlancheck = CFile.opens("plancheck@cbranch");
			Mrecord mPlanremark = CFile.opens("planremark@cbranch");
			Mrecord mStaff = CFile.opens("staff@cbranch");
			
			boolean q = mPlancheck.equalGreat(referenceNo);
			if(q && mPlancheck.get("referenceNo").equals(referenceNo)){
				this.add_deleteAllCheck(referenceNo,(Vector) v.elementAt(1));
				this.add_deleteAllRemark(referenceNo,(Vector) v.elementAt(2));
				this.add_deleteAllStaff(referenceNo,(Vector) v.elementAt(3));
				this.add_deleteAllApprove(referenceNo,(Vector) v.elementAt(3),approveID);
				
				r = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}else{
				r = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"),1);
			}
		}catch(Exception e){
			r = new Result("error updateProcess(RteFrmPlanCheckBra):"+e.getMessage(),-1);
		}
		return r;
	}
	
	/**
	 * Deletes a reference by calling the three rewrite helpers with empty vectors, so each helper
	 * deletes all old rows and then returns at its empty-input guard.
	 */
	public Result deleteProcess(Vector v){
		Result r = null;
		try{
			String referenceNo = (String) v.elementAt(0);
			
			Mrecord mPlancheck = CFile.opens("plancheck@cbranch");
			Mrecord mPlanremark = CFile.opens("planremark@cbranch");
			Mrecord mStaff = CFile.opens("staff@cbranch");
			
			boolean q = mPlancheck.equalGreat(referenceNo);
			if(q && mPlancheck.get("referenceNo").equals(referenceNo)){
				this.add_deleteAllCheck(referenceNo,new Vector());
				this.add_deleteAllRemark(referenceNo,new Vector());
				this.add_deleteAllStaff(referenceNo,new Vector());
				
				r = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}else{
				r = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00c5\u00ba"),1);
			}
		}catch(Exception e){
			r = new Result("error deleteProcess(RteFrmPlanCheckBra):"+e.getMessage(),-1);
		}
		return r;
	}
	
	/**
	 * Replaces all planremark rows of referenceNo: every existing row is deleted first, then each
	 * String[] in vRemark is inserted with element 1 as sequence and element 2 as remark;
	 * referenceNo comes from the argument, and element 0 is not read.
	 */
	public void add_deleteAllRemark(String referenceNo,Vector vRemark) throws Exception{
		System.out.println("***************** deleteAllRemark (RteFrmPlanCheckBra) *********************");
		try{
			Mrecord oPlanremark = CFile.opens("planremark@cbranch");
			/* delete all old remark */
			boolean q = oPlanremark.equalGreat(referenceNo);
			while(q && oPlanremark.get("referenceNo").equals(referenceNo)){
				oPlanremark.delete();
				
				q = oPlanremark.next();
			}
			/* insert all remark */
			if(vRemark == null || vRemark.size() == 0){ return; }
			for(int i=0;i<vRemark.size();i++){
				String[] str = (String[]) vRemark.elementAt(i);
				
				oPlanremark.set("referenceNo",referenceNo);
				oPlanremark.set("sequence",str[1]);
				oPlanremark.set("remark",str[2]);
				
				oPlanremark.insert();
			}
			System.out.println("*************************** insert in planremark complete **********************");
		}catch(Exception e){
			// Any failure is rethrown with a step prefix, so the caller's Result message names the
			// helper that failed.
			throw new Exception("error deleteAllRemark(RteFrmPlanCheckBra):"+e.getMessage());
		}
	}
	
	/**
	 * Writes one approve record per reference with status "N", the approver id and the first staff
	 * ID as head.
	 */
	public void add_deleteAllApprove(String referenceNo,Vector vStaff,String approveID) throws Exception{
		System.out.println("***************** add_deleteAllApprove (RteFrmPlanCheckBra) *********************");
		try{
			System.out.println("appID : "+approveID);
			
			Mrecord oApprove = CFile.opens("approve@cbranch");
			// An empty or null staff list returns before any lookup, so no head is chosen and the
			// approve record is left as it was.
			if(vStaff == null || vStaff.size() == 0){ return; }
			
			/* the first staff member is the head */
			String headID = (String) vStaff.elementAt(0);
			// An existing record for the reference is updated in place; otherwise a new record is
			// inserted, and only that path sets referenceNo explicitly.
			if(oApprove.equal(referenceNo)){
				// Only the first seven characters of approveID are stored; a shorter or null
				// approveID throws here and becomes an error Result.
				oApprove.set("approveID",approveID.substring(0,7));
				oApprove.set("headID",headID);
				oApprove.set("status","N");
				
				oApprove.update();
			}else{
				oApprove.set("approveID",approveID.substring(0,7));
				oApprove.set("referenceNo",referenceNo);
				oApprove.set("headID",headID);
				oApprove.set("status","N");
			
				oApprove.insert();
			}
		}catch(Exception e){
			throw new Exception("error deleteAllApprove(RteFrmPlanCheckBra):"+e.getMessage());
		}
	}
	
	/**
	 * Replaces all planstaff rows of referenceNo with one row per employee ID in vStaff, taking
	 * each seq from the ID's position in the list.
	 */
	public void add_deleteAllStaff(String referenceNo,Vector vStaff) throws Exception{
		System.out.println("***************** add_deleteAllStaff (RteFrmPlanCheckBra) *********************");
		try{
			Mrecord oPlanstaff = CFile.opens("planstaff@cbranch");
			/* delete all old staff */
			boolean q = oPlanstaff.equalGreat(referenceNo);
			while(q && oPlanstaff.get("referenceNo").equals(referenceNo)){
				oPlanstaff.delete();
				
				q = oPlanstaff.next();
			}
			/* insert all staff */
			if(vStaff == null || vStaff.size() == 0){ return; }
			for(int i=0;i<vStaff.size();i++){
				String employeeID = (String) vStaff.elementAt(i);
				
				oPlanstaff.set("referenceNo",referenceNo);
				// seq is the zero-based position i passed through M.itoc and then M.setlen with
				// width 2, so list order decides seq order and the head sits at position 0.
				oPlanstaff.set("seq",M.setlen(M.itoc(i),2));
				oPlanstaff.set("employeeID",employeeID);
							
				oPlanstaff.insert();
			}
			System.out.println("****************** insert in planstaff complete ************************");
		}catch(Exception e){
			throw new Exception("error deleteAllStaff(RteFrmPlanCheckBra):"+e.getMessage());
		}
	}
	
	/**
	 * Replaces all plancheck rows of referenceNo; each String[] in vCheck supplies ten values in
	 * tfields1 order, and the inserted referenceNo comes from element 0 of that row, not from the
	 * argument.
	 */
	public void add_deleteAllCheck(String referenceNo,Vector vCheck) throws Exception{
		System.out.println("***************** add_deleteAllCheck (RteFrmPlanCheckBra) *********************");
		try{
			Mrecord oPlancheck = CFile.opens("plancheck@cbranch");
			/* delete all old plancheck */
			boolean q = oPlancheck.equalGreat(referenceNo);
			while(q && oPlancheck.get("referenceNo").equals(referenceNo)){
				oPlancheck.delete();
				
				q = oPlancheck.next();
			}
			/* insert all plancheck */
			if(vCheck == null || vCheck.size() == 0){ return; }
			for(int i=0;i<vCheck.size();i++){
				String[] str = (String[]) vCheck.elementAt(i);
				
				oPlancheck.set("referenceNo",str[0]);
				oPlancheck.set("seq",str[1]);
				oPlancheck.set("date",str[2]);
				oPlancheck.set("status",str[3]);			
				// When the first three characters of element 4 pass M.numeric they become the
				// branch code; otherwise the code is "a" followed by the row's seq, so seq "02"
				// gives "a02". Element 4 needs at least three characters, or substring throws.
				if(M.numeric(str[4].substring(0,3))){
					oPlancheck.set("branchCode",str[4].substring(0,3));
				}else{
					oPlancheck.set("branchCode","a"+str[1]);
				}			
				oPlancheck.set("workType",str[5]);			
				oPlancheck.set("PI",str[6]);
				oPlancheck.set("PO",str[7]);
				oPlancheck.set("Paverage",str[8]);
				oPlancheck.set("SLIP",str[9]);
							
				oPlancheck.insert();
			}
			System.out.println("************** add in plancheck complete ***********************");
		}catch(Exception e){
			throw new Exception("error deleteAllCheck(RteFrmPlanCheckBra):"+e.getMessage());
		}
	}
	/* averages PI, PO and SLIP per branch over the records dated from..to */
	public Result getPremium(String from,String to,Vector branchCode){
		System.out.println("*********************** getPremium(RteFrmPlanCheckBra) **************************");
		System.out.println("from ="+from+" to ="+to);
		Result r = null;
		
		try{
			TempMasicFile tFile1 = new TempMasicFile("rptbranch",tfields4,tlens4);
			tFile1.keyField(true,true,new String[]{"branchCode"});
			tFile1.buildTemp();
			
			Mrecord oCalculate = CFile.opens("calculate@manpower");
			// Key 1 of calculate is selected so that equal(branch) below searches by branch code.
			oCalculate.start(1);
			System.out.println("=== size="+branchCode.size());
			for(int i=0;i<branchCode.size();i++){
				String branch = (String) branchCode.elementAt(i);
				
				System.out.println("branchCode ===> "+branch);
				// Each branch row starts from spaces and 0.00 totals, so a branch with no records
				// in range is still inserted with zeros.
				tFile1.set(' ');
				tFile1.set("branchCode",branch);
				
				tFile1.set("PI","0.00");
				tFile1.set("PO","0.00");
				tFile1.set("Paverage","0.00");
				tFile1.set("SLIP","0.00");

				// These prints move the cursor as a side effect, and the equal(branch) call below
				// repositions it before the loop.
				System.out.println("====>"+oCalculate.equalGreat(from+branch));
				System.out.println("====> toDate="+to+" date="+oCalculate.get("date"));
				System.out.println("====>"+M.cmps(to,oCalculate.get("date")));
				int cCal = 0;  // number of records in the date range
				boolean q = oCalculate.equal(branch);
				while(q && oCalculate.get("branchCode").equals(branch)){
					// A record counts only when from <= date <= to under M.cmps; with from equal
					// to to, only records of that single date count.
					if(M.cmps(oCalculate.get("date"),from) >= 0 && M.cmps(oCalculate.get("date"),to) <= 0){
						System.out.println("======= 1");
						cCal++;
						
						// For each counted record, PI adds P11 and P12, PO adds PO1 and PO2, and
						// SLIP adds SL and SO; each pair's sum gets "00" appended and goes through
						// M.endot with 2 before it is added to the total.
						tFile1.set("PI",M.addnum(tFile1.get("PI"),M.endot(M.addnum(oCalculate.get("P11"),oCalculate.get("P12"))+"00",2)));
						tFile1.set("PO",M.addnum(tFile1.get("PO"),M.endot(M.addnum(oCalculate.get("PO1"),oCalculate.get("PO2"))+"00",2)));
						tFile1.set("SLIP",M.addnum(tFile1.get("SLIP"),M.endot(M.addnum(oCalculate.get("SL"),oCalculate.get("SO"))+"00",2)));

					}
					
					q = oCalculate.next();
				}
				// Dividing the totals by the count gives per-record averages with 2 decimals, and
				// Paverage is the sum of the averaged PI and PO; when nothing matched, the zero
				// totals are kept and no division happens.
				if(cCal != 0){
					tFile1.set("PI",M.divide(tFile1.get("PI"),M.itoc(cCal),2));
					tFile1.set("PO",M.divide(tFile1.get("PO"),M.itoc(cCal),2));
					tFile1.set("Paverage",M.addnum(tFile1.get("PI"),tFile1.get("PO")));
					tFile1.set("SLIP",M.divide(tFile1.get("SLIP"),M.itoc(cCal),2));
				}
				
				tFile1.insert();
			}
			r = new Result(tFile1.name(),0);
		}catch(Exception e){
			r = new Result("error getPremium(RteFrmPlanCheckBra):"+e.getMessage(),-1);
		}
		return r;
	}

	/**
	 * Sums P11, P12, PO1 and PO2 over up to three calculate records of branchCode found by exact
	 * key from+branchCode, stepping the key back after each hit, then divides the sum by the
	 * number of records found with 0 decimals.
	 */
	public String calculatePaverage(String from,String branchCode) throws Exception{
		System.out.println("************************* calculatePaverage (RteFrmPlanCheckBra) ************************");
		try{
			
		  Mrecord oCalculate = CFile.opens("calculate@manpower");
		  
		  	String sumPI = "0";
			String sumPO = "0";
			String Paverage = "0";
			String sum = "0";
		   		   	int i = 0;
		   	// The outer loop retries with an earlier key when the exact key misses, and ends once
		   	// three records are summed or equalLess finds no record below the key.
		   	while(i < 3){
		   		
				boolean status = oCalculate.equal(from + branchCode);
				
				while(status && oCalculate.get("branchCode").equals(branchCode) && i < 3){
			   					   	
				   	i++;
				   
				   String sum11 = M.addnum(oCalculate.get("P11"),oCalculate.get("P12"));
				   System.out.println("sum11 : " + sum11);
				   String sum01 = M.addnum(sum11,oCalculate.get("PO1"));
				   System.out.println("sum01 : " + sum01);
				   String sum02 = M.addnum(sum01,oCalculate.get("PO2"));
				   System.out.println("sum02 : " + sum02);
				   
					sum = M.addnum(sum,sum02);	
					System.out.println("sum : " + sum);
					System.out.println("for date : " + from);				
					// After each hit the key is lowered by M.subnum with "000001" and looked up
					// exactly again, so consecutive hits need keys exactly one step apart.
					from = M.subnum(from,"000001");
					System.out.println("for date : " + from);
					
					status = oCalculate.equal(from + branchCode);
				}
				
				System.out.println("while date : " + from);
				// On a miss the key is lowered once more and cut to its first six characters
				// before the next outer pass.
				from = M.subnum(from,"000001");
				from = from.substring(0,6);
				System.out.println("while date : " + from);
				// Nothing is stored at or before this key, so no earlier record can be found.
				if(!oCalculate.equalLess(from + branchCode)){ break; }
									   			   
			}

		   // i counts the records summed, at most three, so the result is their average.
		   return M.divide(sum,(M.itoc(i)),0);
				
		}catch(Exception e){
			throw new Exception("error calculatePaverage:" + e.getMessage());    
		}  
	}	

	/**
	 * Cuts str into pieces of len characters, the last of which may be shorter: with len 3,
	 * "abcdefgh" gives "abc", "def", "gh", and a string shorter than len comes back as a single
	 * piece.
	 */
	public String[] splitString(String str,int len){
		
		if(str.length() < len ){
			String[] vStr = new String[1];
			vStr[0] = str;
			return vStr;
		}else{
			// size rounds the piece count up, so 8/3 gives 2, plus 1 for the remainder.
			int size = (str.length()/len);
			if(str.length()%len != 0){ size++; }
			
			String[] vStr = new String[size];
			for(int i=0;i<size;i++){
				try{
					// For the last piece the end index can pass the string length; substring then
					// throws, and the catch takes the rest of the string instead.
					vStr[i] = str.substring(len*i,len*(i+1));
				}catch(Exception e){
					vStr[i] = str.substring(len*i);
				}
			}
			return vStr;
		}
	}
}
