/*
 * Collects the policies sold by a list of sales agents and copies their entries from a series of
 * monthly aladdr files into a temporary file, together with each holder's first name. execute
 * first scans three policy masters by salesID into an in-memory list of type letter, policyNo and
 * nameID. It then repeatedly scans two pairs of aladdr files, one pair named by the label last_s
 * and one by now_s, adding a temp row for each matching entry. After each pass both labels move on
 * through DateInfo.nextMonth and the files are reopened under the new names. All records are
 * fields, so close_file can release them on success or failure.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSearch_policy implements Task{

	/**
	 * Open records shared by execute and close_file; each starts null so close_file can skip any
	 * that were never opened.
	 */
	Mrecord 	find 			= null;
	Mrecord 	ford 			= null;
	Mrecord 	fwhl 			= null;
	Mrecord 	fadd_yy1	= null;
	Mrecord 	fadd_yy2	= null;
	Mrecord 	fadd_yyd1	= null;
	Mrecord 	fadd_yyd2	= null;
	Mrecord	fname 		= null;
	TempMasicFile temp;
	String[] field = {"policyNo","name","inputDate","transactionTime","sequence","ownerBranch","submitBranch","userID","requestDate","oldContactAddressID","newContactAddressID"};
	int[] len = {8,30,8,6,1,3,4,7,8,10,10};

	public RteSearch_policy(){}

	public Result execute(Object obj) {
		// Anything other than an object array is rejected with code -1 before any file is opened.
		if(!(obj instanceof Object[])){
			return new Result("Invalid Parameter  : Object [] {citizen}", -1);
		}

		Object[] param		= (Object[])obj;
		Result result		 	= null;
		String[] agent = null;

		Vector vt = new Vector();
		Vector vname = new Vector();
		Vector vt1 = new Vector();
		String[] tmp = {"",""};
		// Labels built into aladdr file names: last_s controls the loop, now_s the second file
		// pair.
		String last_s = "255301";
		String now_s = "255401";

		// param[0] must be a String array of sales IDs; an empty array leaves vt empty and yields
		// an empty temp file with code 0.
		agent = (String[])param[0];
		int cv=0;
		try{
			find = CFile.opens("indmast@mstpolicy");
			// Key 3 of each policy master starts with salesID: equalGreat lands on the agent's
			// first policy and each loop stops at the first record of another agent.
			find.start(3);
			ford = CFile.opens("ordmast@mstpolicy");
			ford.start(3);
			fwhl = CFile.opens("whlmast@mstpolicy");
			fwhl.start(3);
			fname=CFile.opens("name@mstperson");
			fname.start(0);

			//////////////////find policies of each agent to vt///////////////////////////////
			for(int i=0;i<agent.length;i++){
			   System.out.println(agent[i]);
				boolean fd=find.equalGreat(agent[i]);
				while(fd==true&&agent[i].compareTo(find.get("salesID"))==0){
					// The letter I, O or W records which master the policy came from and leads the
					// aladdr key searched later.
					vt.addElement(new String[]{"I",find.get("policyNo"),find.get("nameID")});
					cv++;
					fd=find.next();
				}

				fd=ford.equalGreat(agent[i]);
				while(fd==true&&agent[i].compareTo(ford.get("salesID"))==0){
					vt.addElement(new String[]{"O",ford.get("policyNo"),ford.get("nameID")});
					cv++;
					fd=ford.next();
				}

				fd=fwhl.equalGreat(agent[i]);
				while(fd==true&&agent[i].compareTo(fwhl.get("salesID"))==0){
					vt.addElement(new String[]{"W",fwhl.get("policyNo"),fwhl.get("nameID")});
					cv++;
					fd=fwhl.next();
				}
			}
			System.out.println("count vt1==>"+cv);
			//////////////////////// set header temp file//////////////////////////////////////
			temp = new TempMasicFile("rptbranch",field,len);
			temp.keyField(true,true,new String[] {"policyNo"});
			temp.buildTemp();
			// Cleared here and again before each aladdr match, so a name that is not found stays
			// blank.
			temp.set(' ');

			// The first pass reads these four fixed files; later passes reopen both pairs under
			// names built from last_s and now_s.
			fadd_yy1 = CFile.opens("aladdr25530115@srvservice");
			fadd_yy1.start(0);
			fadd_yy2 = CFile.opens("aladdr25530130@srvservice");
			fadd_yy2.start(0);
			fadd_yyd1 = CFile.opens("aladdr25540115@srvservice");
			fadd_yyd1.start(0);
			fadd_yyd2 = CFile.opens("aladdr25540130@srvservice");
			fadd_yyd2.start(0);

			// Ends once last_s, advanced at the end of every pass, equals 255401, the starting
			// value of now_s. Each pass checks every collected policy against the files currently
			// open.
			while(last_s.compareTo("255401")!=0){
			  	System.out.println("size vt1==>"+vt.size());
				for(int i=0;i<vt.size();i++){
					// tmp holds type, policyNo and nameID. The aladdr scan starts at type+policyNo
					// and stops when policyNo differs from the entry's.
					tmp=(String[])vt.elementAt(i);

						////////////////////////// set field detail from aladdr file[yym-15] to temp///////////////////////////////
					   for(boolean fd1=fadd_yy1.equalGreat(tmp[0]+tmp[1]);fd1==true&&tmp[1].compareTo(fadd_yy1.get("policyNo"))==0;fd1=fadd_yy1.next()){
					   	// Each aladdr match becomes its own temp row, so one policy can yield
					   	// several rows in a pass.
					   	temp.set(' ');
					   	temp.set("policyNo",fadd_yy1.get("policyNo"));

								 System.out.println(tmp[2]);
						if(fname.equal(tmp[2])){
							System.out.println(fname.get("firstName"));
							temp.set("name",fname.get("firstName"));
						}
						System.out.println("inputDate===  "+fadd_yy1.get("inputDate"));
						temp.set("inputDate",fadd_yy1.get("inputDate"));
						temp.set("transactionTime",fadd_yy1.get("transactionTime"));
						temp.set("sequence",fadd_yy1.get("sequence"));
					   temp.set("ownerBranch",fadd_yy1.get("ownerBranch"));
					   temp.set("submitBranch",fadd_yy1.get("submitBranch"));
					   temp.set("userID",fadd_yy1.get("userID"));
					   temp.set("requestDate",fadd_yy1.get("requestDate"));
					   temp.set("oldContactAddressID",fadd_yy1.get("oldContactAddressID"));
					   temp.set("newContactAddressID",fadd_yy1.get("newContactAddressID"));
					   // The boolean from insert is not read; the scan goes on either way.
					   temp.insert();
					   System.out.println("00000000000000000000000");
					   }
						///////////////////////////// set field detail from aladdr file[yym-30]to temp ////////////////
						for(boolean fd1=fadd_yy2.equalGreat(tmp[0]+tmp[1]);fd1==true&&tmp[1].compareTo(fadd_yy2.get("policyNo"))==0;fd1=fadd_yy2.next()){
					   	temp.set(' ');
					   	temp.set("policyNo",fadd_yy2.get("policyNo"));
							System.out.println("fadd_yy2 nameid == "+tmp[2]);
						if(fname.equal(tmp[2])){
							System.out.println("firsName=="+fname.get("firstName"));
							temp.set("name",fname.get("firstName"));
						}
						temp.set("inputDate",fadd_yy2.get("inputDate"));
						temp.set("transactionTime",fadd_yy2.get("transactionTime"));
						temp.set("sequence",fadd_yy2.get("sequence"));
						temp.set("ownerBranch",fadd_yy2.get("ownerBranch"));
						temp.set("submitBranch",fadd_yy2.get("submitBranch"));
						temp.set("userID",fadd_yy2.get("userID"));
						temp.set("requestDate",fadd_yy2.get("requestDate"));
						temp.set("oldContactAddressID",fadd_yy2.get("oldContactAddressID"));
						temp.set("newContactAddressID",fadd_yy2.get("newContactAddressID"));
						temp.insert();
						System.out.println("fadd_yy2 ok");
					 }
					/////////////////////////////  set field detail from aladdr file[yym2-15]to temp  ///////////////////////////////////

						if(now_s.compareTo("255407")!=0){
							for(boolean fd1=fadd_yyd1.equalGreat(tmp[0]+tmp[1]);fd1==true&&tmp[1].compareTo(fadd_yyd1.get("policyNo"))==0;fd1=fadd_yyd1.next()){
						   	temp.set(' ');
						   	temp.set("policyNo",fadd_yyd1.get("policyNo"));

									 System.out.println(tmp[2]);
							if(fname.equal(tmp[2])){
								System.out.println("firsName=="+fname.get("firstName"));
								temp.set("name",fname.get("firstName"));
							}
							temp.set("inputDate",fadd_yyd1.get("inputDate"));
							temp.set("transactionTime",fadd_yyd1.get("transactionTime"));
							temp.set("sequence",fadd_yyd1.get("sequence"));
						   temp.set("ownerBranch",fadd_yyd1.get("ownerBranch"));
						   temp.set("submitBranch",fadd_yyd1.get("submitBranch"));
						   temp.set("userID",fadd_yyd1.get("userID"));
						   temp.set("requestDate",fadd_yyd1.get("requestDate"));
						   temp.set("oldContactAddressID",fadd_yyd1.get("oldContactAddressID"));
						   temp.set("newContactAddressID",fadd_yyd1.get("newContactAddressID"));
						   temp.insert();
						   System.out.println("fadd_yyd1 ok");
						   }
							/////////////////////////////////// set field detail from aladdr file[yym2-30]to temp///////////////////
							for(boolean fd1=fadd_yyd2.equalGreat(tmp[0]+tmp[1]);fd1==true&&tmp[1].compareTo(fadd_yyd2.get("policyNo"))==0;fd1=fadd_yyd2.next()){
						   	temp.set(' ');
						   	temp.set("policyNo",fadd_yyd2.get("policyNo"));

									 System.out.println(tmp[2]);
							if(fname.equal(tmp[2])){
								System.out.println("firstName=="+fname.get("firstName"));
								temp.set("name",fname.get("firstName"));
							}
							temp.set("inputDate",fadd_yyd2.get("inputDate"));
							temp.set("transactionTime",fadd_yyd2.get("transactionTime"));
							temp.set("sequence",fadd_yyd2.get("sequence"));
							temp.set("ownerBranch",fadd_yyd2.get("ownerBranch"));
							temp.set("submitBranch",fadd_yyd2.get("submitBranch"));
							temp.set("userID",fadd_yyd2.get("userID"));
							temp.set("requestDate",fadd_yyd2.get("requestDate"));
							temp.set("oldContactAddressID",fadd_yyd2.get("oldContactAddressID"));
							temp.set("newContactAddressID",fadd_yyd2.get("newContactAddressID"));
							temp.insert();
							System.out.println("fadd_yyd2 ok");
						}
						}
				}//for

						////////////////////////// -- set next for search file aladdr ///////////////////////////////////////
				 last_s=DateInfo.nextMonth(last_s);
				 // now_s stops advancing at 255407, and the second pair is reopened only while it
				 // still moves, so after that it stays open but is no longer scanned.
				 if(now_s.compareTo("255407")!=0){
				 now_s=DateInfo.nextMonth(now_s);
				 fadd_yyd1.close();
				 fadd_yyd2.close();
				 // Names are aladdr, the label, 15 or 30, then @srvservice, matching the fixed
				 // names opened before the loop.
				 fadd_yyd1 = CFile.opens("aladdr"+now_s+"15"+"@srvservice");
				 fadd_yyd1.start(0);
				 fadd_yyd2 = CFile.opens("aladdr"+now_s+"30"+"@srvservice");
				 fadd_yyd2.start(0);
				 }
				 System.out.println(last_s);
				 System.out.println(now_s);
				 // The last_s pair is reopened on every pass, including the last one, so those
				 // files are open when close_file runs.
				 fadd_yy1.close();
				 fadd_yy2.close();
				 fadd_yy1 = CFile.opens("aladdr"+last_s+"15"+"@srvservice");
				 fadd_yy1.start(0);
				 fadd_yy2 = CFile.opens("aladdr"+last_s+"30"+"@srvservice");
				 fadd_yy2.start(0);
				 System.out.println("===============file oo");
			}//while

			close_file();
			result = new Result(temp.name(),0);

		}catch(Exception e){
			System.out.println("rte error"+e.getMessage());
			// Any exception, including a missing aladdr file on reopen, closes every record and
			// returns code 1; the message is only printed.
			close_file();
			result = new Result("filename fail", 1);
		}

		return result;
	}

	public void close_file(){
		// closeRecord swallows each failure, so one bad close does not leave the later records
		// open.
		closeRecord(find);
		closeRecord(ford);
		closeRecord(fwhl);
		closeRecord(fadd_yy1);
		closeRecord(fadd_yy2);
		closeRecord(fadd_yyd1);
		closeRecord(fadd_yyd2);
		closeRecord(fname);
	}

	private void closeRecord(Mrecord rec){
		try{
			if(rec!=null)
				rec.close();
		}catch(Exception e){}
	}

}
