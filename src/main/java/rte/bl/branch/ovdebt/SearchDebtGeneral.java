/*
 * Serves one request per execute call against a book of debt entries kept in three record files: a
 * header file (tmptrn), a line file (acctrn) and an account-name file (accode). execute opens all
 * three into shared fields, chooses search, update, insert or delete by how many strings the
 * request carries, and closes the files before returning, so every other method relies on those
 * fields being open. Search reads the header, its lines and, through the SearchGendet task on
 * DebtCentralize.BL_SERVER, the matching gendet rows. Gendet deletes and updates go through that
 * same remote task. Update deletes the book and rebuilds it the way insert builds it: header
 * first, then gendet, then one credit line per filled account and one debit line for the total.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchDebtGeneral implements Task {

	/**
	 * Header record, shared with ntrn and accode as cursors: all three are opened by execute and
	 * closed by closefile, and the other methods assume they are open.
	 */
	Mrecord mtrn=null;
	Mrecord ntrn=null;
	Mrecord accode=null;

	/**
	 * Set from the header found by searchDebtGeneral and empty otherwise; only the log line in
	 * updateAcc reads it.
	 */
	String pid="";

	/**
	 * Returns status -1 for a negative key, status 1 with the exception message on any failure,
	 * and otherwise status 0 with the branch's value. The branches are tried in the order 3, 25,
	 * 26, 4 strings; a request that matches none returns null.
	 */
	public Result execute(Object objValue) {
		String[] strValues = null;
		Result result = null;

		try {

			// Opened before the request is read, so a failed cast or parse lands in the catch,
			// which closes whatever was opened.
			mtrn=CFile.opens("tmptrn@ovdebt");
			ntrn=CFile.opens("acctrn@ovdebt");
			accode=CFile.opens("accode@ovdebt");

			System.out.println("===================================== c.rte.bl.branch.ovdebt.SearchDebtGeneral");
			strValues = (String[]) objValue;

			// strValues[0] must parse as an int; text such as "x" throws NumberFormatException and
			// the request ends with status 1.
			int nKeyNo=Integer.parseInt(strValues[0]);

			if(nKeyNo<0) {
				closefile();
				return new Result("Invalid key no.", -1);
			}

			if (CheckParam.checkStringArray(objValue, 3)) {

			System.out.println("before searchDebtGeneral");
			// Search takes the query type in [1] and date and book number joined as one string in
			// [2].
			Vector[] result1=searchDebtGeneral(nKeyNo, strValues[1],strValues[2]);
				result = new Result(result1, 0);

			}else if (CheckParam.checkStringArray(objValue, 25)) {

				System.out.println("before updateDebtGeneral");

			// Update also takes date and book number joined in [2], unlike insert and delete,
			// which take them separately in [2] and [3].
			boolean updated=updateDebtGeneral(nKeyNo, strValues[1], strValues[2], strValues[3], strValues[4], strValues[5], strValues[6], strValues[7], strValues[8], strValues[9],
				strValues[10], strValues[11], strValues[12], strValues[13], strValues[14], strValues[15], strValues[16], strValues[17], strValues[18], strValues[19], strValues[20], 
						strValues[21], strValues[22], strValues[23], strValues[24]);
				result = new Result(updated?Boolean.TRUE:Boolean.FALSE, 0);

			}else if (CheckParam.checkStringArray(objValue, 26)) {

				System.out.println("before insertGeneral");

				// Because date and book number are split here, every later field sits one slot
				// further on than in the update request.
				boolean inserted=insertDebtGeneral(nKeyNo, strValues[1], strValues[2], strValues[3], strValues[4], strValues[5], strValues[6], strValues[7], strValues[8], strValues[9],
						strValues[10], strValues[11], strValues[12], strValues[13], strValues[14], strValues[15], strValues[16], strValues[17], strValues[18], strValues[19], strValues[20], 
						strValues[21], strValues[22], strValues[23], strValues[24], strValues[25]);
				result = new Result(inserted?Boolean.TRUE:Boolean.FALSE, 0);

			}else  if (CheckParam.checkStringArray(objValue, 4)) {

				System.out.println("before deleteDebtGeneral");

				// The query type in [1] is passed on, but deleteDebtGeneral does not use it.
				boolean deleted=deleteDebtGeneral(nKeyNo, strValues[1], strValues[2], strValues[3]);
				result = new Result(deleted?Boolean.TRUE:Boolean.FALSE, 0);


			}
		} catch (Exception e) {
			
			System.out.println("NOT FOUND");
			e.printStackTrace(System.out);
			closefile();
			return new Result(e.getMessage(), 1);
		}
		closefile();
		return result;

	}

	/**
	 * Returns three vectors: [0] at most one 14-field header row, [1] the book's acctrn rows with
	 * account names, [2] the gendet rows from the remote task. Only query type G with key 0 reads
	 * the files; any other request still gets empty [0] and [1] and queries gendet with seq 00.
	 */
	public Vector[] searchDebtGeneral(int nKeyNo, String queryType, String dateBookNo) throws Exception {

		Vector[] vResult= new Vector[3];
		Vector mVector=new Vector();
		Vector nVector=new Vector();

		try{

			// The first eight characters are the date and the rest the book number; a value
			// shorter than eight throws StringIndexOutOfBoundsException, which surfaces as status
			// 1.
			String date=dateBookNo.substring(0, 8);
			String bookno=dateBookNo.substring(8);
			String keystr;
			String seq="00";
			int queryType1=queryType.charAt(0);
			System.out.println(" date ="+date+"  bookno="+bookno);

			switch (queryType1) {

			case 'G':

				if(nKeyNo==0){
					keystr=date+bookno+"";
					// equalGreat positions at the first key at or after date+bookno, so the date
					// and trimmed book number are compared again to confirm the row belongs to
					// this book.
					if(mtrn.equalGreat(keystr)){
						if(date.equals(mtrn.get("date"))&&bookno.trim().equals(mtrn.get("book_no").trim())){

							// The header's seq_no replaces 00 as the seq sent to gendet.
							seq=mtrn.get("seq_no");
							pid=mtrn.get("pid");

							mVector.addElement(new String[]{
								mtrn.get("date"),mtrn.get("book_no"),seq,mtrn.get("doc_no"),pid,
								mtrn.get("position"),mtrn.get("pname"),mtrn.get("fname"),mtrn.get("lname"),
								mtrn.get("branch"),mtrn.get("detail"),mtrn.get("maker"),mtrn.get("print_flag"),
								mtrn.get("salespos")
							});
							keystr=date+bookno+"";
							// Lines are read from the same starting key and the loop stops at the
							// first row whose date or trimmed book number differs from the
							// header's.
							boolean found= ntrn.equalGreat(keystr);
							while(found && mtrn.get("date").equals(ntrn.get("date")) && mtrn.get("book_no").trim().equals(ntrn.get("book_no").trim())){

								String acc_name="";
									String acc_code=ntrn.get("acc_code");
								// A code missing from accode gives an empty name; the line is
								// still returned.
								if(accode.equal(acc_code)){
									acc_name=accode.get("acc_name");
								}else{
									acc_name="";
								}

								nVector.addElement(new String[]{
									ntrn.get("date"),ntrn.get("book_no"),ntrn.get("seq_no"),acc_code,
									acc_name,ntrn.get("amt"),ntrn.get("dc_flag")

								});
								found=ntrn.next();
							}
						}
					}
				}
			}
			System.out.println("endLoop  --> mVector.size="+mVector.size()+"  nVector.size="+nVector.size());
			for(int i=0; i< vResult.length;i++){
				vResult[i]= new Vector();
			}
			
			vResult[0]=mVector;
			vResult[1]=nVector;
			// gendet is queried even when no header was found.
			vResult[2]=searchGendet(date,bookno,seq);
			System.out.println("endProcess");

		}catch(Exception e){
			
			// Only the message is kept; the original exception type and stack trace are not passed
			// on.
			throw new Exception(e.getMessage());
		}
		return vResult;
	 }

	 /**
	  * Acts only for query type U and key 0; any other input returns false without touching the
	  * files. Returns true once header, gendet and account lines are written, while a failing line
	  * insert throws instead.
	  */
	 public boolean updateDebtGeneral(int nKeyNo, String queryType, String dateBookNo, String branch, String pid
		,String salespos, String pname, String fname, String lname, String chasiss, String engineno, String carlicense, String carprovince, 
		String swork, String ework, 
		String accode1, String accode2, String accode3, String accode4, String amt1, String amt2, String amt3, String amt4, String maker, String totdebt) throws Exception {

					System.out.println("================ ProcessUpdate queryType="+queryType);

					boolean lStatus=false;
					Vector[] vResult= new Vector[3];

					Vector mVector=new Vector();
					Vector nVector=new Vector();

		try{

					String date=dateBookNo.substring(0, 8);
					String bookno=dateBookNo.substring(8);
					String docNo="";
					// The header's detail holds the name part of the first account entry, as
					// getAccname cuts it.
					String accode_name1=getAccname(accode1);
					String seq="02";

					int queryType1=queryType.charAt(0);

			switch (queryType1) {

			case 'U':
				if(nKeyNo==0){
				
					boolean deleteOk=true;
					System.out.println("date="+date+" bookno="+bookno);

					// Update is delete-then-reinsert. If the old header is printed or missing, or
					// gendet cannot be deleted, nothing is written and false is returned.
					deleteOk=deleteProcess(date,bookno);
	
					if(deleteOk){
						// The header is rewritten with seq 01, an empty doc_no and print_flag N,
						// so the rebuilt book can itself be deleted or updated again.
						if(insertTmpTrn(date,bookno,"01",docNo,pid,pname,fname,lname,branch,accode_name1,maker,"N",salespos)){
					
							System.out.println("pppp QuseryType =="+queryType);
							
						// With query type U, updateGendet succeeds for a TRUE or FALSE reply, so
						// only a failed remote call stops here, and then the new header stays in
						// tmptrn while false is returned.
						if(updateGendet(queryType,date,bookno,pid,chasiss,engineno,carlicense,carprovince,swork,ework)){

							System.out.println("updateGendetOk -----------> accode="+accode1);
							System.out.println("                ----------> accode="+accode2);
							System.out.println("                ----------> accode="+accode3);
							System.out.println("                ----------> accode="+accode4);
								
							boolean upAccTrn=false;
	
								//-----------------------NOTS_trn---------------------------									
									if(M.numeric(accode1.substring(0,4)) && M.cmps(amt1,"0")>0){											
										String accode=getAccode(accode1);
										System.out.println("1. accode=="+accode+"  amount1=="+amt1+"  seq="+seq+"  PID="+pid);
										updateAcc(date,bookno,seq,accode,amt1,"C");
										upAccTrn=true;
									}
	
									if(M.numeric(accode2.substring(0,4)) && M.cmps(amt2,"0")>0){											
										String accode=getAccode(accode2);
										seq=M.inc(seq);
										System.out.println("2. accode=="+accode+"  amount2=="+amt2+"  seq="+seq+"  PID="+pid);
										updateAcc(date,bookno,seq,accode,amt2,"C");
									}
	
									if(M.numeric(accode3.substring(0,4)) && M.cmps(amt3,"0")>0){											
										String accode=getAccode(accode3);
										seq=M.inc(seq);
										System.out.println("3. accode=="+accode+"  amount3=="+amt3+"  seq="+seq+"  PID="+pid);
										updateAcc(date,bookno,seq,accode,amt3,"C");
									}

									if(M.numeric(accode4.substring(0,4)) && M.cmps(amt4,"0")>0){											
										String accode=getAccode(accode4);
										seq=M.inc(seq);
										System.out.println("4. accode=="+accode+"  amount4=="+amt4+"  seq="+seq+"  PID="+pid);
										updateAcc(date,bookno,seq,accode,amt4,"C");
									}

									if(M.cmps(totdebt,"0")>0){													
										String debtaccode="1106.02";
										seq=M.inc(seq);
										System.out.println("debtaccode=="+debtaccode+"  totdebt=="+totdebt);
										// The total is written as a debit to account 1106.02 under
										// seq 01, whatever seq the credit lines reached.
										updateAcc(date,bookno,"01",debtaccode,totdebt,"D");
									}
									lStatus=true;
								}
							}else{
								lStatus=false;
							}

						break;	
						}

            }
            }//switch queryType1
            }
		catch(Exception e){
			
			lStatus=false;
			throw new Exception(e.getMessage());
		}
		System.out.println("END PROCESS : debtOk ="+lStatus);
		return lStatus;
	}
	/**
	 * Builds a book the same way as the U path of updateDebtGeneral but without deleting first,
	 * for query type N and key 0. With type N a FALSE gendet reply counts as failure, so false is
	 * returned after the header has already been inserted.
	 */
	public boolean insertDebtGeneral(int nKeyNo, String queryType, String date, String bookno, String branch, String pid,
		String salespos,
		String pname, String fname, String lname, String chasiss, String engineno, String carlicense, String carprovince, 
		String swork, String ework, 
		String accode1, String accode2, String accode3, String accode4, String amt1, String amt2, String amt3, String amt4, String maker, String totdebt) throws Exception {

					System.out.println("================ ProcessInsert queryType="+queryType);

					boolean lStatus=false;
					Vector[] vResult= new Vector[3];

					Vector mVector=new Vector();
					Vector nVector=new Vector();

		try{

					String seq="02";
					String docNo="";
					String accode_name1=getAccname(accode1);
					int queryType1=queryType.charAt(0);

			switch (queryType1) {

			case 'N':

				if(nKeyNo==0){
					
					System.out.println("insertCASE N : date="+date+" bookno="+bookno);
	
					if(insertTmpTrn(date,bookno,"01",docNo,pid,pname,fname,lname,branch,accode_name1,maker,"N",salespos)){
					
							System.out.println("insert pppppppppppppppppppppppppppp QuseryType =="+queryType);
							
						if(updateGendet(queryType,date,bookno,pid,chasiss,engineno,carlicense,carprovince,swork,ework)){

							System.out.println("updateGendetOk -----------> accode="+accode1);
							System.out.println("                ----------> accode="+accode2);
							System.out.println("                ----------> accode="+accode3);
							System.out.println("                ----------> accode="+accode4);
								
							boolean upAccTrn=false;
	
								//-----------------------NOTS_trn---------------------------									
									if(M.numeric(accode1.substring(0,4)) && M.cmps(amt1,"0")>0){											
										String accode=getAccode(accode1);
										seq="02";
										System.out.println("accode1=="+accode+"  amount1=="+amt1+"  seq="+seq+"  PID="+pid);
										updateAcc(date,bookno,seq,accode,amt1,"C");
										upAccTrn=true;
									}
	
									if(M.numeric(accode2.substring(0,4)) && M.cmps(amt2,"0")>0){											
										String accode=getAccode(accode2);
										seq=M.inc(seq);
										System.out.println("accode2=="+accode+"  amount2=="+amt2+"  seq="+seq);
										updateAcc(date,bookno,seq,accode,amt2,"C");
									}
	
									if(M.numeric(accode3.substring(0,4)) && M.cmps(amt3,"0")>0){											
										String accode=getAccode(accode3);
										seq=M.inc(seq);
										System.out.println("accode3=="+accode+"  amount3=="+amt3+"  seq="+seq);
										updateAcc(date,bookno,seq,accode,amt3,"C");
									}

									if(M.numeric(accode4.substring(0,4)) && M.cmps(amt4,"0")>0){											
										String accode=getAccode(accode4);
										seq=M.inc(seq);
										System.out.println("accode4=="+accode+"  amount4=="+amt4+"  seq="+seq);
										updateAcc(date,bookno,seq,accode,amt4,"C");
									}
									
									if(M.cmps(totdebt,"0")>0){													
										String  debtaccode="1106.02";
										System.out.println(" debtaccode="+debtaccode);
										updateAcc(date,bookno,"01",debtaccode,totdebt,"D");
									}
																
									lStatus=true;
								
								}
							}else{
								lStatus=false;
							}
						}

            }//switch queryType1
            }
		catch(Exception e){
			
			lStatus=false;
			throw new Exception(e.getMessage());
		}
		System.out.println("END PROCESS : debtOk ="+lStatus);
		return lStatus;
	}

	/**
	 * Returns the text before the first space, e.g. "1101.01 - Cash" gives "1101.01"; an entry
	 * with no space throws StringIndexOutOfBoundsException, since indexOf returns -1.
	 */
	public String getAccode(String accode_name){
		int a=0;
		return accode_name.substring(a,accode_name.indexOf(' '));
	}

	/**
	 * Skips the first space and the two characters after it, e.g. "1101.01 - Cash" gives "Cash".
	 * With no space it drops the first two characters; a one-character entry throws, and the entry
	 * is returned unchanged.
	 */
	public String getAccname(String accode){
		String accname=accode;	
			
		try{
			int a=0;
			accname=accode.substring(accode.indexOf(' ')+3);
		}catch(Exception e){System.out.println("SearchDebtGeneral: getAccname Fail "+e.getMessage());}
		return accname;
	}

	/**
	 * Deletes each acctrn row whose date and untrimmed book_no equal the arguments, starting from
	 * key date+bookno plus a space. Returns true only if at least one row was deleted; on an
	 * exception it returns false, and rows already deleted stay deleted.
	 */
	public boolean deleteAcc(String date, String bookno){

		System.out.println("deleteAcc");

		boolean accOk=false;
		String keystr="";
		boolean found=false;

		try{

			keystr=date+bookno+" ";
			found= ntrn.equalGreat(keystr);
			while(found && ntrn.get("date").equals(date) && ntrn.get("book_no").equals(bookno)){
					ntrn.delete();
					accOk=true;
					found=ntrn.next();
				}
		}catch(Exception e){
			System.out.println(e.getMessage());
			accOk=false;
		}
		System.out.println("accOk=="+accOk);
		return accOk;
	}

	/**
	 * Fills the shared header record field by field and inserts it, returning the insert's result;
	 * any exception, such as a null salespos, gives false.
	 */
	public boolean insertTmpTrn(String date, String bookno, String seq, String doc_no, String pid, String pname, String fname, String lname, String branch, String accode_name1, String maker, String print_flag,String salespos){

		System.out.println("===============insertTmpTrn");
		boolean tmpOk=false;

		try{

			mtrn.set("date",date);
			mtrn.set("book_no",bookno);
			mtrn.set("seq_no",seq);
			mtrn.set("doc_no",doc_no);
			mtrn.set("pid",pid);
			System.out.println("5555555555555555555");
			// position is derived from salespos by getPos, while the trimmed salespos itself is
			// stored further down.
			mtrn.set("position",getPos(salespos));
			System.out.println("66666666666666666666");
			mtrn.set("pname",pname);
			mtrn.set("fname",fname);
			mtrn.set("lname",lname);
			System.out.println("77777777777777777777");
			mtrn.set("branch",branch);
			System.out.println("88888888888888888888");
			mtrn.set("detail",accode_name1);
			mtrn.set("maker",maker);
			mtrn.set("print_flag",print_flag);
			System.out.println("99999999999999999999");
			mtrn.set("salespos",salespos.trim());
			System.out.println("00000000000000000100");

			tmpOk=mtrn.insert();
			System.out.println("update tmptrn ok");
		}catch(Exception e){
			tmpOk=false;
		}
			System.out.println("BOOLEAN tmpOk=="+tmpOk);
			return tmpOk;
	}

	/**
	 * Maps the first character of salespos to a position code: L gives 03, H 04, D 06 and G 04,
	 * while any other character or an empty string gives an empty code; a null salespos throws.
	 */
	public String getPos(String salespos){

		//-------------- get position -------------------
		String pos="";
		int highStrid=1;


				System.out.println("before switch");
					System.out.println("aaaaaaaaaaa");
					System.out.println("bbbbbbbbbbb");
					if(salespos.equals("")){
					System.out.println("if highStrid=null");
						pos="";
					}else{
					System.out.println("if highStrid!=null");
						switch(salespos.charAt(highStrid-1)){
							case 'G': 
								String str="";
							 // str holds the length as digits, e.g. "G12" gives "3", so the
							 // comparison below selects 04.
							 highStrid=salespos.length();
							 str=highStrid+"";
							 System.out.println("getPos highStrid.length="+highStrid+"  str="+str);

							 if(str.equals("V")){
								 pos="05";
							}else{
								 pos="04";
							}
							break;
						
							case 'L':pos = "03"; break;
							case 'H':pos = "04"; break;
							case 'D':pos = "06"; break;
				}
			}
			System.out.println("pos="+pos);
		//-------------- get position -------------------
		
		return pos;
	}

	/**
	 * Each record is null-checked because a failed CFile.opens leaves the later fields unassigned.
	 */
	public void closefile(){
		if(mtrn!=null){mtrn.close();}
		if(ntrn!=null){ntrn.close();}
		if(accode!=null){accode.close();}
	}

	/**
	 * The key number and query type are not used; the result is that of deleteProcess, with any
	 * exception turned into false.
	 */
	public boolean deleteDebtGeneral(int nKeyNo, String queryType, String date, String bookno) throws Exception {

		boolean deleteOk=false;

		try{

			if(deleteProcess(date,bookno)){
				deleteOk=true;
			}

		}catch(Exception e){deleteOk=false;}

		return deleteOk;
	}

	/**
	 * Returns true when the header and gendet were deleted, with any acctrn rows. The header is
	 * deleted only after gendet is, so a failed gendet delete leaves the book as it was.
	 */
	public boolean deleteProcess(String date, String bookno){
		boolean deleteOk=false;
		boolean delGen=false;
		String keystr="";
		try{
			// The date and untrimmed book_no must match exactly; if no header matches, delGen
			// stays false and nothing at all is deleted.
			keystr=date+bookno+"00";
			if(mtrn.equalGreat(keystr)){										//@tmptrn's key=date+bookno
				if(date.equals(mtrn.get("date")) && bookno.equals(mtrn.get("book_no"))){  //@tmptrn's print_flag = Y ห้ามลบ
					if(mtrn.get("print_flag").equals("Y")){
						return false;
					}else{
						delGen=deleteGendet(date,bookno,"00");
						if(delGen) mtrn.delete();										//เจอ@tmptrn ให้ลบ ,@tmptrn's print_flag = N ลบได้
					}
					System.out.println("genOk=="+delGen+"  ---> deleteTmptrn & deleteGendet complete");
				}
			}

			// Acctrn rows are removed only after gendet and the header are. A printed header or a
			// failed remote delete leaves acctrn untouched.
			if(delGen){
				// deleteOk is set before the loop, so a book with no acctrn rows still counts as
				// deleted.
				deleteOk=true;
				keystr=date+bookno+"00";
				boolean found= ntrn.equalGreat(keystr);
				while(found && date.equals(ntrn.get("date")) && bookno.equals(ntrn.get("book_no"))){
					ntrn.delete();													//เจอ@acctrn ให้ลบ
					deleteOk=true;
					found=ntrn.next();
				}
			System.out.println("accOk=="+deleteOk+"  deleteAcctrn complete");
			}
		}catch(Exception e){ 
			deleteOk=false;
			System.out.println("accOk=="+deleteOk+"  deleteAcctrn not complete");
		}
	
		return deleteOk;
	}

	/**
	 * Asks the remote task with query type E for the book's gendet rows. A nonzero status gives an
	 * empty Vector, and a status-0 reply must carry a Vector or the cast throws.
	 */
	public Vector searchGendet(String date, String bookno,String seq){

		System.out.println("searchGendet.date="+date+" bookno="+bookno+" seq="+seq);
			
		String queryType="E";
		 String[] strValues = {"0",queryType,date,bookno,seq};
		 PublicRte.setRemote(false);
		 Result result = PublicRte.getClientResult(DebtCentralize.BL_SERVER, "rte.bl.branch.ovdebt.SearchGendet", strValues);
		 Vector rtnvector=new Vector();
		 System.out.println("result.status=="+result.status());
		 if (result.status() != 0) return rtnvector;
		 rtnvector = (Vector) result.value();
		 
		return rtnvector;
	}

	/**
	 * Sends query type U with four values, so seq is not passed on. Status 0 counts as success
	 * whether the reply is TRUE or FALSE, and only a nonzero status returns false.
	 */
	public boolean deleteGendet(String date, String bookno,String seq){

		 System.out.println("deleteGendet : date="+date+" bookno="+bookno);

		 boolean delGen=false;	
		 String queryType="U";
		 String[] strValues = {"0",queryType,date,bookno};
		 PublicRte.setRemote(false);
		 Result result = PublicRte.getClientResult(DebtCentralize.BL_SERVER, "rte.bl.branch.ovdebt.SearchGendet", strValues);
		 Vector rtnvector=new Vector();
		 System.out.println("DDDDDDDDDDDDDDD result.status=="+result.status());
		 if (result.status() != 0) return delGen;
		 Boolean result1 = (Boolean) result.value();
		 System.out.println("result.status =="+result1);
		
		 if(result1.equals(Boolean.TRUE)){
		 	delGen=true;
		}else{

			delGen=true;	//กรณีไม่เจอ@genatel; 
		}

		System.out.println("endProcess deleteGendet : delGen======"+delGen);

		return delGen;
	}

	/**
	 * Sends the vehicle fields as reason1 to reason4 with the working period. For query type N
	 * only a TRUE reply succeeds; for any other type a status-0 reply succeeds either way, and a
	 * nonzero status always fails.
	 */
	public boolean updateGendet(String queryType,String date, String bookno,String pid, String reason1, String reason2, String reason3, String reason4,String swork, String ework){
		
		System.out.println("update    date="+date+" bookno="+bookno+" pid="+pid);
		System.out.println("       reason1="+reason1+"  reason2="+reason2+"  reason3="+reason3+"  reason4="+reason4);
		System.out.println("         swork="+swork+"  ework="+ework);

		boolean upGen=false;
		String[] strValues = {"0",queryType,date,bookno,pid,reason1,reason2,reason3,reason4,swork,ework};
		PublicRte.setRemote(false);
		Result result = PublicRte.getClientResult(DebtCentralize.BL_SERVER, "rte.bl.branch.ovdebt.SearchGendet", strValues);
		Vector rtnvector=new Vector();
		System.out.println("result.status=="+result.status());
		if (result.status() != 0) return upGen;

		Boolean result1 = (Boolean) result.value();
		System.out.println("result.status =="+result1);
		if(queryType.equals("N")){
			if(result1.equals(Boolean.TRUE)){
				upGen=true;
			}else{
				upGen=false;
			}
		}else {
			if(result1.equals(Boolean.TRUE)){
				upGen=true;
			}else{
				upGen=true;
			}
		}
		System.out.println("upGen==="+upGen);

		return upGen;
	}

	/**
	 * An insert that fails throws, so the update or insert that called it ends with status 1.
	 */
	public void updateAcc(String date,String bookno,String seq,String accode, String amount,String flag) throws Exception{
		
		System.out.println("updateAccTrn:date="+date+" bookno="+bookno+" seq"+seq+" pid="+pid+" accode="+accode+" amt="+amount+"  dcflag="+flag);
		try{
			// Each call inserts a new acctrn row rather than changing one; on the update path
			// deleteProcess has already removed the book's old rows.
			ntrn.set("date",date);									//insertAccTrn
			ntrn.set("book_no",bookno);
			ntrn.set("seq_no",seq);
			ntrn.set("acc_code",accode);
			ntrn.set("amt",amount);
			ntrn.set("dc_flag",flag);

			if(!ntrn.insert()) throw new Exception("insert acctrn error="+ntrn.lastError());
			System.out.println("accComplete");	

		}catch(Exception e){throw new Exception(e.getMessage());}
	}


	/**
	 * Looks up the exact code in acstruct@accounttable, which is opened and closed on each call,
	 * and returns its accname, or the code itself when the code is absent or the lookup throws.
	 */
	public String getAcstruct(String acode){
		String accname="";
		Mrecord acstruct=null;
		System.out.println(" 1.acode  = "+acode);
		try{
			acstruct=CFile.opens("acstruct@accounttable");
			if(acstruct.equal(acode)){
				accname=acstruct.get("accname");
				System.out.println(" 2.accname  = "+accname);
			}else{accname=acode;
				System.out.println(" 3.accname  = "+accname);
			}
			acstruct.close();
			}catch(Exception e){System.out.println("SearchDebtGeneral : getAcstruct fail "+e.getMessage());accname=acode;}
			return accname;
	}
}
