/*
 * Looks up, deletes, updates or inserts one favour-cheque record in "favourcheque@cbranch",
 * picking the action from a one-character mode. execute unpacks an Object[] of mode, type, key
 * text or record bytes, and a key suffix. It opens the file into the shared field fvcq and sends
 * modes 'F' and 'D' to startSearch and all others to startMaintain. It returns a Vector holding a
 * Boolean, then either the current record's bytes (plus sale-cheque amounts for type 'Q') or
 * strMsg. A successful save also writes the favour status into the sale-cheque file, and fvcq is
 * closed when execute ends, so the helpers only work inside it.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rfavourcheque;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.TextUtility;

public class RteMaintainFavourCheque implements Task {
	Mrecord fvcq;
	String strMsg ="";
	Vector vec;
	Record rec ;
	String key="";
	String approveDate = "00000000";
	char type;

	public Result execute(Object object) {
		System.out.println(" ========= RteMaintainFavourCheque =========");
      	if (!(object instanceof Object[])) return new Result ("Invalid Parameter  : Object [] ", -1);
		Object[]x = (Object[]) object;		
		char mode = ((Character) x[0]).charValue();        
        System.out.println(" --------- > mode "+mode);	
       
		type=((Character)x[1]).charValue();
		System.out.println(" --------- > type "+type);
          
		// x[3] is read before the mode is checked, so every call must pass at least four elements.
		// For 'F' and 'D' it is appended to x[2] after TextUtility.fillString with width 20, the
		// same shape startMaintain builds from reference and approvedDate.
		String key_no =(String)x[3];
        
		if(mode =='F' || mode=='D'){
			key=(String)x[2];
			key=TextUtility.fillString(key,20,false)+key_no;
			System.out.println(" RTE key = "+key);
		}else{
			// For other modes x[2] must be the raw bytes of a favour-cheque record, loaded into a
			// fresh Rfavourcheque layout.
			byte[] b =(byte[])x[2];			 
			rec=new Rfavourcheque().copy();
			rec.putBytes(b);			
		}
				
		try{
			fvcq=CFile.opens("favourcheque@cbranch");						
			Vector vec = new Vector();		
			boolean result = false;
			if(mode == 'F' || mode=='D'){					
				result=startSearch(mode,key);
				System.out.println(" result flag favourcheque Search= "+result);
			}else{							
				result=startMaintain(mode,rec);			
				System.out.println(" result flag favourcheque Update | Save= "+result);
			}			
			// The first element is always the Boolean flag; callers read the second element as
			// record bytes when it is true and as the message text when it is false.
			vec.addElement(new Boolean(result));		
			if(result){					    
				System.out.println(" ************** fvcq.copy().getBtes amountApproved : "+fvcq.get("approvedAmount"));		
				System.out.println(" ************** fvcq.copy().getBtes amountApproved : "+fvcq.get("reference"));										
				vec.addElement(fvcq.copy().getBytes());	
			
				// Type 'Q' adds a third element, the {amount, netAmount} pair from the sale-cheque
				// record keyed by the trimmed reference.
				if(type=='Q'){
					vec.addElement(searchSaleCheque(fvcq.get("reference").trim()));
				}
			}else
				vec.addElement(strMsg);					
				// Runs whether or not the search succeeded; the else covers only the addElement
				// above.
				System.out.println("============  Finished ==============");
			return new Result (vec, 0);
	    }catch(Exception e){		
			// Exceptions, including the one startMaintain throws for a duplicate save, come back
			// with code 1 and the exception message instead of the Vector.
			return new Result (e.getMessage(),1);
		}finally{
			if(fvcq!=null){
				fvcq.close();
				fvcq=null;
			}
		}	
	}	
	
	public boolean startSearch(char mode, String key)throws Exception{
		boolean result = false; 
		System.out.println(" mode  = " + mode + " key is = " + key + " key.length() = "+key.length());
		switch(mode){
			case 'F' :
				// 'F' succeeds only when the key exists and the first character of the trimmed
				// transType equals the type from execute. A found record with another type returns
				// false and leaves strMsg unchanged, and an empty transType throws, which execute
				// turns into code 1.
				if(fvcq.equal(key)){
					if(fvcq.get("transType").trim().charAt(0)==type)
						result= true;
				}
				break;				
			case 'D':
					if(fvcq.equal(key)){						
						result = fvcq.delete();
		        	}else
			        	strMsg=M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");					
				break;
			default	:
				break;		
		}
		return result;
	}
		
	public boolean startMaintain(char mode, Record rec2)throws Exception{
		boolean result = false; 
	
		// The key is rebuilt from the record itself, so the caller cannot aim 'U' or 'S' at a key
		// other than the record's own reference and approvedDate.
		String key = TextUtility.fillString(rec2.get("reference"),20,false) + rec2.get("approvedDate");

		System.out.println(" mode  = " + mode + " key is = " + key + " key.length() = "+key.length());
		switch(mode){
			case 'U':
				if(fvcq.equal(key)){
					result = fvcq.update(rec2);
		        	}else
			        	strMsg=M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update");				
				break;
			case 'S':
				// Save inserts only when the key is absent; an existing key throws, so a save
				// never overwrites.
				if(!fvcq.equal(key)){
					result = fvcq.insert(rec2);
					System.out.println(" ..............................AGENT RESULT result : "+result);
					
					// The untrimmed transType must equal "Q" exactly; only then does the inserted
					// record's favourStatus go to the sale-cheque record keyed by the trimmed
					// reference.
					if(result&&(rec2.get("transType").compareTo("Q")==0))// 0 = equal
						updateFavourInDsubmit(rec2.get("reference").trim(),rec2.get("favourStatus"));					
				}else 
					throw new Exception (M.stou("\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7"));					
				break;			
			default	:
				break;		
		}

		// The key is looked up again, but the outcome is only logged and does not change the
		// returned flag.
		boolean okFind = fvcq.equal(key);
	
		System.out.println(" okFind : "+okFind);
		System.out.println("result lasttime = " + result);
		return result;
	}
	
	/**
	 * Sets "favour" on the sale-cheque record whose key equals citizenID; a missing record is
	 * skipped silently, and the file is closed even when the update throws.
	 */
	public void updateFavourInDsubmit(String citizenID,String status)throws Exception{		
		System.out.println(" ...... updateFavourInDsubmit citizenID : "+citizenID);		
		System.out.println(" ...... status : "+status);				
		Mrecord sale = CFile.opens("salecheq@cbranch");		
		try{
		boolean okFind = sale.equal(citizenID);
		System.out.println(" ..okFind : "+okFind);
	
		if(okFind){
			sale.set("favour",status);
			sale.update();
			System.out.println(" ======== updateFavourinDsubmit status : "+status);
		}
		}finally{
			sale.close();
		}
	}

	/**
	 * Returns {"0.00","0.00"} when no sale-cheque record matches, so callers always get two
	 * strings.
	 */
	public String[] searchSaleCheque(String citizenID)throws Exception{
		System.out.println(" citizenID in searchSaleCheque "+citizenID);
		Mrecord sale = CFile.opens("salecheq@cbranch");
		try{
		boolean okFind = sale.equal(citizenID);
		if(!okFind)
			return new String[] {"0.00","0.00"};
		else
			return new String[] {sale.get("amount"),sale.get("netAmount")}; 
		}finally{
			sale.close();
		}
	}
	/**
	 * Trims the account but pads by 20 minus the untrimmed length. For example "AB " (length 3)
	 * gets 17 spaces added to "AB", giving 19 characters; an input of 20 or more characters gets
	 * no padding.
	 */
	public String fillKey(String account){
		int fillAccountNo = 20-account.length();
		System.out.println(" fillAccountNo = "+fillAccountNo);
		String str=account.trim();
		for(int i=0;i<fillAccountNo;i++)
			str +=" ";
		System.out.println(" str len  = "+str.length());
		return str;
	}	
}
