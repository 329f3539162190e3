/*
 * Looks up one debt transaction from six string arguments and gathers its related beneficiary and
 * book details into a single flat result. The three files are opened for the file set chosen by
 * rcv and kept in instance fields, so getDataForDebtBNF must open them and position the
 * transaction record before check_dbnfyymm_to_debttemp reads them. The result array holds the
 * matched transaction bytes, the filled temp record bytes and a Vector of distinct book keys.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import layout.branch.Rdebtbooktemp;
import layout.branch.Rdebttempstruct;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class GetDataForDebtBNF implements Task
{
	public Result execute (Object obj)
	{
		Result result;
		
		try
		{
			// Returns code -1 unless CheckParam accepts obj as six strings, taken in the order
			// note, branch, advisor, agent, policyno, rcv.
			if (!CheckParam.checkStringArray (obj,6))
				return new Result("Invalid Parameter",-1);

			String argu[] = (String[])obj;					

			Object retObj[]=getDataForDebtBNF (argu[0], argu[1], argu[2], argu[3], argu[4], argu[5]);
			result=new Result(retObj,0);
		}
		catch (Exception e)
		{
			// Any failure, including a file that cannot be opened, is returned as its message with
			// code -1.
			result = new Result (e.getMessage(),-1);
		}
		
		return (result);
	}

	/**
	 * These fields are shared by both methods; each call resets vbtmp and str_vct, but trnlog is
	 * only assigned when a transaction matches, so otherwise it keeps its earlier value.
	 */
	Mrecord trnmr=null;
	Mrecord bnfmr=null;			
	Mrecord bookmr=null;			
	byte trnlog[]=null;
	Rdebttempstruct str_vct=null;
	Vector vbtmp=null;

 	Object[] getDataForDebtBNF (String note, String branch,
		String advisor, String agent, String policyno, String rcv)
		throws Exception
	{
		System.out.println ("[1]="+note);
		System.out.println ("[2]="+branch);
		System.out.println ("[3]="+advisor);
		System.out.println ("[4]="+agent);
		System.out.println ("[5]="+policyno);
		System.out.println ("[6]="+rcv);
		Object obj[]=new Object[3];
		vbtmp=new Vector ();
		str_vct=new Rdebttempstruct ();
		str_vct.initRecord();

		// The rcv argument picks which file set is opened, being appended to each base file name.
		trnmr =CFile.opens ("debttrn"+rcv+"@ovdebt");
		bnfmr =CFile.opens ("debtbnf"+rcv+"@ovdebt");//transno, seqno
		// Index 2 orders beneficiary rows by transno then seqno, so all rows of one transaction
		// are adjacent and the scan can stop at the first other transno.
		bnfmr.start (2);
		bookmr =CFile.opens ("debtbook"+rcv+"@ovdebt");
		// The lookup key is the six arguments joined with no separators, in argument order.
		if(trnmr.equal(note+branch+advisor+agent+policyno+rcv))
		{		
			trnlog=trnmr.copy().getBytes();//中間檔 儲存結果使用
			check_dbnfyymm_to_debttemp();
		}
		// The files are closed before packing; the result uses byte arrays already copied out of
		// the records.
		trnmr.close();
		bnfmr.close();
		bookmr.close();
		obj[0]=trnlog;
		obj[1]=str_vct.getBytes ();    //整組檔案資料內容byte[]
		System.out.println("in getDataForDebtBNF() vbtmp.size()="+vbtmp.size());
		obj[2]=vbtmp;//將傳送資料匯入Vector(字串支解集合) 
		return obj;    

	}
	//取得帳本明細資料
	void check_dbnfyymm_to_debttemp()
	{
		// A blank transno means there are no beneficiary rows to gather; the transaction bytes are
		// still returned.
		if (M.itis(trnmr.get("transno"),' '))
			return;

		for(boolean ok=bnfmr.great (trnmr.get("transno"));ok;)
		{
			// Reaching a row with another transno ends the scan.
			if(bnfmr.get("transno").equals(trnmr.get("transno")))
			{
				// When the book record is missing, it is blanked and its transfer flag forced to
				// N, so the transfer fields set below read N and no book key is added.
				if(!bookmr.equal(bnfmr.get("bookdate")+bnfmr.get("bookno")))//book
				{
					bookmr.set(' ');
					bookmr.set("transfer","N");
				}				
				else if(!bookmr.get("transfer").equals("Y"))
				{
					System.out.println("*********** start add vbtmp");
					boolean bb=false;
					// Linear scan that drops duplicates: a book key is only added when no stored
					// entry matches on the first 3 branch, 8 bookdate and 6 bookno characters.
					for(int i=0; i < vbtmp.size();i++)
					{
						Rdebtbooktemp str_vbtmp=new Rdebtbooktemp();//book temp file
						str_vbtmp.putBytes((byte[])vbtmp.elementAt(i));
						if(M.match(3,bookmr.get("tobranch"),0,str_vbtmp.get("branch"),0) && M.match(8,bookmr.get("bookdate"),0,str_vbtmp.get("bookdate"),0) && M.match(6,bookmr.get("bookno"),0,str_vbtmp.get("bookno"),0))
						{
							bb=true;
							break;
						}
					}
					if(bb==false)
					{
						Rdebtbooktemp str_vbtmp=new Rdebtbooktemp();//book temp file
						str_vbtmp.set("branch",bookmr.get("tobranch"));
						str_vbtmp.set("bookdate",bookmr.get("bookdate"));
						str_vbtmp.set("bookno",bookmr.get("bookno"));
						vbtmp.addElement(str_vbtmp.getBytes());
						System.out.println("add vbtmp ok : "+bookmr.get("tobranch")+":"+bookmr.get("bookdate")+":"+bookmr.get("bookno"));
					}
				}

				// The first seqno character selects which temp fields are filled; other characters
				// fill nothing, and a later row with the same character overwrites earlier values.
				switch (bnfmr.get("seqno").charAt (0))//章別
				{
				case '0': if(bnfmr.get("type").equals("C"))    //佣3-8
						  {
							  str_vct.set("comm", M.setlen(bnfmr.get("amt_1"),8));
							  str_vct.set("transfer_com_trv",bookmr.get("transfer"));
						  }
						  else if(bnfmr.get("type").equals("E"))  //旅2-6  
						  {
							  str_vct.set("travel",M.setlen(bnfmr.get("amt_1"),6));
							  str_vct.set("transfer_com_trv",bookmr.get("transfer"));
						  }
						  else if(bnfmr.get("type").equals("O"))    //service fee for 業務單位
						  {
							  str_vct.set("ov_1_b",M.setlen(bnfmr.get("amt_1"),7)); //12 3 -12 7
							  str_vct.set("transfer_ov_b",bookmr.get("transfer"));
						  }
						  // strid0 is set for every type under this case, even when none of C, E
						  // or O matched.
						  str_vct.set("strid0",bnfmr.get("strid"));//Linker 編號
						  break;
				case '1': 
						  str_vct.set("sep2_b",M.setlen(bnfmr.get("amt_2"),7));
						  str_vct.set("strid1",bnfmr.get("strid"));//Linker 編號
						  str_vct.set("bstrid_sep",bnfmr.get("strid"));
						  str_vct.set("transfer_sep_b",bookmr.get("transfer"));
						  break;
				case '2': 
						  str_vct.set("ov_1_d",M.setlen(bnfmr.get("amt_1"),7)); //12 3 -12 7
						  str_vct.set("ov_2_d",M.setlen(bnfmr.get("amt_2"),7));
						  str_vct.set("ov_3_d",M.setlen(bnfmr.get("amt_3"),7));
						  str_vct.set("strid2",bnfmr.get("strid"));//Linker 編號
						  str_vct.set("transfer_ov_d",bookmr.get("transfer"));
						  break;
				case '3':   
						  str_vct.set("sep2_d",M.setlen(bnfmr.get("amt_2"),6));	
						  str_vct.set("strid3",bnfmr.get("strid"));//Linker 編號
						  str_vct.set("transfer_sep_d",bookmr.get("transfer"));
						  break;
				case '4': 
						  str_vct.set("ov_1_g",M.setlen(bnfmr.get("amt_1"),7)); //12 3 -12 7
						  str_vct.set("ov_2_g",M.setlen(bnfmr.get("amt_2"),7));
						  str_vct.set("ov_3_g",M.setlen(bnfmr.get("amt_3"),7));
						  str_vct.set("strid4",bnfmr.get("strid"));//Linker 編號
						  str_vct.set("transfer_ov_g",bookmr.get("transfer"));
						  break;
				case '5':     
						  str_vct.set("sep2_g",M.setlen(bnfmr.get("amt_2"),6));//12 2 voet B2
						  str_vct.set("sep3_g",M.setlen(bnfmr.get("amt_3"),6));//12 2  voet B4
						  str_vct.set("strid5",bnfmr.get("strid"));//Linker 編號
						  str_vct.set("transfer_sep_g",bookmr.get("transfer"));
						  break;
				case '6': if(bnfmr.get("type").equals("O"))
						  {
							  str_vct.set("ov_1_h",M.setlen(bnfmr.get("amt_1"),7));
							  str_vct.set("transfer_ov_h",bookmr.get("transfer"));
						  }
						  else if(bnfmr.get("type").equals("W"))
						  {
							  // Award amounts are only copied when not made entirely of '0'.
							  if(!M.itis(bnfmr.get("amt_1"),'0'))
							  {
								  str_vct.set("award_h",M.setlen(bnfmr.get("amt_1"),6));
								  str_vct.set("transfer_awarh_h",bookmr.get("transfer"));
							  }
							  if(!M.itis(bnfmr.get("amt_2"),'0'))
							  {
								  str_vct.set("award_add_h",M.setlen(bnfmr.get("amt_2"),6));
								  str_vct.set("transfer_awarh_add_h",bookmr.get("transfer"));
							  }
						  }
						  str_vct.set("strid6",bnfmr.get("strid"));//Linker 編號
						  break;
				case '7':   
						  str_vct.set("sep2_d2",M.setlen(bnfmr.get("amt_2"),6));
						  str_vct.set("dparstrid_sep",bnfmr.get("strid"));
						  str_vct.set("transfer_sep_d2",bookmr.get("transfer"));
						  break;
				case '8':   
						  str_vct.set("sep2_g2",M.setlen(bnfmr.get("amt_2"),6));//12 2 voet B2
						  str_vct.set("sep3_g2",M.setlen(bnfmr.get("amt_3"),6));//12 2  voet B4
						  str_vct.set("gparstrid_sep",bnfmr.get("strid"));
						  str_vct.set("transfer_sep_g2",bookmr.get("transfer"));
						  break;
				}
			}
			else 
				break;
			boolean b=false;
			// The loop ends when next() finds no further row.
			b=bnfmr.next();
			if(b==false)
				ok=false;
			else	
				ok=true;
		}
	}		
}
