/*
 * Issues running numbers per type from cqsequence@cbranch and lets returned numbers be reused
 * through tmpsequence@cbranch. execute chooses by args[0]: 1 generates the next number, 2 takes a
 * held number or else generates one, and 3 puts a number into the temporary file. The Result
 * carries the seqNo field, which op 3 does not change. A number is the first four characters of
 * DateInfo.sysDate followed by a running count.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGenCQSequence implements Task
{
	String seqNo;
	public Result execute(Object parm)
	{
		if (!(parm instanceof Object[]))
			return new Result("Invalid Parameter  : Object []", -1); 
			
		try{
			System.out.println(" ======================= RTEGENCQSEQUENCE =============================== ");
			Object args[]= (Object[])parm;
			int op 		= ((Integer)args[0]).intValue();
			String type = (String)args[1];
			String paSeq	= (String)args[2];
			
			System.out.println(" op = " + op);
			System.out.println(" type = " + type);
			System.out.println(" paSeq = " + paSeq);
			
			switch(op)
			{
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
	
	public String doGenerateSequenceNo(String type) throws Exception
	{
		System.out.println(" ( + ) doGeneratSequenceNo");
		
		String seq      = "000000000";
		Mrecord seqNo   = CFile.openbuild("cqsequence@cbranch");

			 // An empty file is seeded with one record for type C and one for type Q, both at the
			 // year prefix plus 00001, and that starting number is returned whatever type was
			 // asked.
			 if(!seqNo.first())
			 	 {
			 	 	String running = DateInfo.sysDate().substring(0,4)+"00001";
			 	 	System.out.println(" running = " + running);
					seqNo.set("type","C");
					seqNo.set("seqNo",running);
					seqNo.insert();
			 	 
					seqNo.set("type","Q"); 
					seqNo.set("seqNo",running);
					seqNo.insert();
					 
			 	 }
			 else
			 {
				 	System.out.println( " parameter type = " + type);
					// The result of next() is not checked, so the requested type must already have
					// a record for this scan to stop on it.
					while(seqNo.get("type").compareTo(type) != 0)
					    seqNo.next();
					System.out.println( "  filed type = " + seqNo.get("type"));
					
					String seqNos = seqNo.get("seqNo");
					String year1 = DateInfo.sysDate().substring(0,4);
					String year2 = seqNos.substring(0,4);
					String running = seqNos.substring(4); 
					
					// In the same year the record is replaced, by deleting it and inserting it
					// again, with the number after M.addnum adds one. When the year differs, the
					// count restarts at the current year prefix plus 00001.
					if(year1.compareTo(year2) == 0)
					{
							String lastNo = M.addnum(seqNo.get("seqNo"),"1");
							System.out.println(" lastNo = " + lastNo);
							seqNo.delete();
							
							seqNo.set("type",type);
							seqNo.set("seqNo",lastNo);
							seqNo.insert();
					}
					else
					{
							
							String lastNo = year1+"00001";
							seqNo.delete();
							
							seqNo.set("type",type);
							seqNo.set("seqNo",lastNo);
							seqNo.insert();
					}
			 }
			 System.out.println(" seqNo.get(type) = " + seqNo.get("type"));
			 System.out.println(" seqNo.get(seqNo) = " + seqNo.get("seqNo"));
			 
			  String lastseqNo = seqNo.get("seqNo");
			  System.out.println(" lastseqNo = " + lastseqNo);
			 	
			 return lastseqNo;
	}
	
	
	/**
	 * After start(1), an exact match on type hands back the held number and deletes it, so each
	 * returned number is reused once. With no temporary file or no match, db stays empty and a
	 * fresh number is generated.
	 */
	public String getSeqNo(String type)throws Exception
	{
			System.out.println(" getSeqNo  tye is = " + type);
			String seq    = "0000000000";
			String seqNo  = "";
			String db     = "";
			String tmp  	 = "tmpsequence@cbranch";
					
					boolean ch = CFile.isFileExist(tmp); 
					if(ch)
					{
							Mrecord tmpp = CFile.openbuild(tmp);
							tmpp.start(1);
							if(tmpp.equal(type) )
								{
									System.out.println(" tmp.get(type) = " + tmpp.get("type"));
									seqNo	= tmpp.get("seqNo");
									System.out.println(" tmp.get(type) = " + tmpp.get("type"));
									tmpp.delete();
									db = "Y";
								}	
							
					}
					if(db.compareTo("Y") != 0)
					{
							return doGenerateSequenceNo(type);
					}
					
			
			return seqNo;
	}
	
	/**
	 * Queues paSeq in the temporary file for getSeqNo to reuse, unless equal(paSeq) already finds
	 * it. Nothing happens when that file does not exist.
	 */
	public  void doInsert(String type,String paSeq)throws Exception
	{
		        System.out.println("(#) doInsert  = " + type + " paSeq = " + paSeq);
		        String tmp  	= "tmpsequence@cbranch";
		       
				boolean ch = CFile.isFileExist(tmp); 
				
				if(ch)
				{
					System.out.println(" --- >in doInsertTemp paSeq = " + paSeq);
					Mrecord tmpp = CFile.openbuild(tmp);
					if(!tmpp.equal(paSeq))
					{
				    	 tmpp.set("type",type);
				    	 tmpp.set("seqNo",paSeq);
				    	 tmpp.insert();
					}
				}
	}
	
   
}
