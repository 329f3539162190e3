/*
 * Keeps running numbers per branch and type in cqsequence@cbranch, where records are looked up by
 * branch, type and number joined together, and holds returned numbers in tmpsequence@cbranch.
 * execute stores args[3] in the branch field before it dispatches on args[0] (1 generate, 2 reuse
 * or generate, 3 give a number back), and every method depends on that field. Each issued number
 * is inserted as its own record instead of overwriting a single counter.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGenerateSequence implements Task
{
	String seqNo;
	String branch;
	public Result execute(Object parm)
	{
		if (!(parm instanceof Object[])){
			return new Result("Invalid Parameter  : Object []", -1); 
		}
		try{
			System.out.println(" ======================= RteGenerateSequence =============================== ");
			Object args[]= (Object[])parm;
			int op 		= ((Integer)args[0]).intValue();
			String type = (String)args[1];
			String paSeq	= (String)args[2];
			
			branch	= (String)args[3];
			
			System.out.println(" op = " + op);
			System.out.println(" branch= " + branch);
			System.out.println(" type  = " + type);
			System.out.println(" paSeq = " + paSeq);
			
			switch(op){
				case 1:seqNo = doGenerateSequenceNo(type);
					break;
				case 2:seqNo = getSeqNo(type);
					break;
				case 3:doInsert(type,paSeq);
					break;
			}
			System.out.println(" ======================= END RTEGENCQSEQUENCE =========================== ");
			return new Result(seqNo, 0);
		}

		catch(Exception e){
			return new Result(e.getMessage(), 2);
		}
		
	}
		
	public String doGenerateSequenceNo(String type) throws Exception{
		
		System.out.println(" ( + ) doGeneratSequenceNo type A= " + type);
		String seq      = "000000000";
		Mrecord seqNo   = CFile.openbuild("cqsequence@cbranch");
		String newSeq;
		
			 // The scan covers every record of this branch from the first key at or after
			 // branch+type and keeps the seqNo of the last one with the matching type. When no
			 // record matches, seq stays 000000000.
			 boolean found = seqNo.equalGreat(branch+type);
			 while(found && branch.compareTo(seqNo.get("branch").trim()) == 0)
			 {
			 	if(type.compareTo(seqNo.get("type").trim()) == 0 )
			 		seq = seqNo.get("seqNo").trim();
			 	found = seqNo.next(); 
			 }
			 
					String year1 = DateInfo.sysDate().substring(0,4);
					String year2 = seq.substring(0,4);
					
					// Auto create new running in case next year
					if(year1.compareTo(year2) > 0){
						
						newSeq = year1+"000001";
					} else {
					// Same year
						newSeq = M.addnum(seq,"1");
					}
						System.out.println(" lastseqNo = " + newSeq);
							
						seqNo.set("branch",branch); 	
						seqNo.set("type",type);
						seqNo.set("seqNo",newSeq);
						// Earlier numbers stay in the file, and the insert result is only printed.
						boolean isOk = seqNo.insert();
						System.out.println(" isOk = " + isOk);
			
			return newSeq;
	}
	
	
	/**
	 * Takes and deletes a returned number for this branch and type, or issues a new one. Errors
	 * are printed and passed on to the caller.
	 */
	public String getSeqNo(String type)throws Exception
	{
			System.out.println(" getSeqNo  tye is A= " + type);
			String seq    = "0000000000";
			
			String tmp  	 = "tmpsequence@cbranch";
			try
			{
					boolean ch = CFile.isFileExist(tmp); 
					if(ch)
					{
							Mrecord tmpp = CFile.openbuild(tmp);
							boolean found = tmpp.equalGreat(branch+type);
							// equalGreat can land on a later key, so the branch and the trimmed
							// type are checked before the held number is used.
							if(found && tmpp.get("branch").compareTo(branch) == 0 && type.compareTo(tmpp.get("type").trim()) == 0)
								{
									System.out.println(" tmp.get(type) = " + tmpp.get("type"));
									seq	= tmpp.get("seqNo");
									System.out.println(" tmp.get(type) = " + tmpp.get("type"));
									// The held number is removed from the temporary file and
									// recorded again in cqsequence@cbranch, unless that exact key
									// is already there.
									tmpp.delete();
									Mrecord sequence = CFile.openbuild("cqsequence@cbranch");
									if(!sequence.equal(branch+type+seq))
									{
										sequence.set("branch",branch);
										sequence.set("type",type);
										sequence.set("seqNo",seq);
										sequence.insert();
									}
								}	
					}
					
					// If seq still holds the ten-zero starting value, nothing was reused, so a new
					// number is generated.
					if(seq.compareTo("0000000000") == 0){
						
						seq = doGenerateSequenceNo(type);
					}
					
				System.out.println(" AFter seqNo : " + seq);
			}catch(Exception e){
				 System.out.println("e.getMessage() " + e.getMessage());
				 throw e;
			}
			
			return seq;
	}
	
	/**
	 * Gives paSeq back for this branch and type. It is queued in the temporary file if that file
	 * exists and does not already hold the key. Its record in cqsequence@cbranch is then deleted,
	 * so getSeqNo offers it before it generates new numbers.
	 */
	public  void doInsert(String type,String paSeq)throws Exception
	{
		        String key = branch+type+paSeq;
		        System.out.println("(#) doInsert  = " + key );
		        String tmp  	= "tmpsequence@cbranch";
		       
				boolean ch = CFile.isFileExist(tmp); 
				
				if(ch)
				{
					System.out.println(" --- >in doInsertTemp paSeq = " + paSeq);
					Mrecord tmpp = CFile.openbuild(tmp);
					if(!tmpp.equal(key))
					{
						tmpp.set("branch",branch);
				    	 tmpp.set("type",type);
				    	 tmpp.set("seqNo",paSeq);
				    	 tmpp.insert();
					}
				}
				
				Mrecord sequence   = CFile.openbuild("cqsequence@cbranch"); 
				if(sequence.equal(key))
				    	sequence.delete();
	}
	
   
}
