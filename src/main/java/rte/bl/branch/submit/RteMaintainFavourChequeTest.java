/*
 * Looks up, deletes, updates or inserts one favour-cheque record in "favourcheque@cbranch", the
 * same flow as the main favour-cheque task. execute unpacks an Object[] of mode, type, key text or
 * record bytes, and key suffix, and opens the file into the field fvcq. Modes 'F' and 'D' go to
 * startSearch and every other mode goes to startMaintain, both working on that open file. The
 * reply is a Vector with a Boolean and then either the record bytes (plus sale-cheque amounts for
 * type 'Q') or strMsg. An exception becomes a Result with code 1.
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

public class RteMaintainFavourChequeTest implements Task {
	Mrecord fvcq;
	String strMsg ="";
	Vector vec;
	Record rec ;
	String key="";
	String approveDate = "00000000";
	char type;

	public Result execute(Object object) {
		System.out.println(" ========= RteMaintainFavourChequeTest =========");
      	if (!(object instanceof Object[])) return new Result ("Invalid Parameter  : Object [] ", -1);
		Object[]x = (Object[]) object;		
		char mode = ((Character) x[0]).charValue();        
        System.out.println(" --------- > mode "+mode);	
       
		type=((Character)x[1]).charValue();
		System.out.println(" --------- > type "+type);
          
		// x[3] is read for every mode, so the parameter array needs four elements even when x[2]
		// carries record bytes.
		String key_no =(String)x[3];
        
		if(mode =='F' || mode=='D'){
			key=(String)x[2];
			// The lookup key is x[2] formatted by TextUtility.fillString to width 20, followed by
			// x[3], matching the reference-plus-approvedDate key built in startMaintain.
			key=TextUtility.fillString(key,20,false)+key_no;
			System.out.println(" RTE key = "+key);
		}else{
			byte[] b =(byte[])x[2];			 
			rec=new Rfavourcheque().copy();
			rec.putBytes(b);			
		}
				
		try{
			System.out.println(" BBBBBBBBBBBBBBBBBBBBBBBBBBBBB 1 favourcheque@cbranch ");							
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
			// The flag always comes first; the second element is record bytes on success or the
			// message text otherwise.
			vec.addElement(new Boolean(result));		
			if(result){					    
				System.out.println(" ************** fvcq.copy().getBtes amountApproved : "+fvcq.get("approvedAmount"));		
				System.out.println(" ************** fvcq.copy().getBtes amountApproved : "+fvcq.get("reference"));										
				vec.addElement(fvcq.copy().getBytes());	
			
				if(type=='Q'){
					vec.addElement(searchSaleCheque(fvcq.get("reference").trim()));
				}
			}else
				vec.addElement(strMsg);					
				// Printed on both outcomes; the else governs only the preceding addElement.
				System.out.println("============  Finished ==============");
			return new Result (vec, 0);
	    }catch(Exception e){		
			return new Result (e.getMessage(),1);
		}	
	}	
	
	public boolean startSearch(char mode, String key)throws Exception{
		boolean result = false; 
		System.out.println(" mode  = " + mode + " key is = " + key + " key.length() = "+key.length());
		switch(mode){
			case 'F' :
				// A found record counts only when the first character of its trimmed transType
				// equals the requested type; otherwise the result stays false and strMsg keeps its
				// previous value.
				if(fvcq.equal(key)){
					if(fvcq.get("transType").trim().charAt(0)==type)
						result= true;
				}
				break;				
			case 'D':
					// Delete needs an exact key match; a miss sets the delete message and returns
					// false.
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
	
		// 'U' and 'S' derive the key from the record's own reference and approvedDate fields, not
		// from the caller's parameters.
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
				// An existing key makes save throw, and execute reports this with code 1, so
				// duplicates are rejected rather than overwritten.
				if(!fvcq.equal(key)){
					result = fvcq.insert(rec2);
					System.out.println(" ..............................AGENT RESULT result : "+result);
					
					// Only a successful insert whose untrimmed transType is exactly "Q" copies
					// favourStatus into the matching sale-cheque record.
					if(result&&(rec2.get("transType").compareTo("Q")==0))// 0 = equal
						updateFavourInDsubmit(rec2.get("reference").trim(),rec2.get("favourStatus"));					
				}else 
					throw new Exception (M.stou("\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7"));					
				break;			
			default	:
				break;		
		}

		// This repeated lookup is only logged; the returned flag comes from the switch above.
		boolean okFind = fvcq.equal(key);
	
		System.out.println(" okFind : "+okFind);
		System.out.println("result lasttime = " + result);
		return result;
	}
	
	/**
	 * Writes status into the "favour" field of the sale-cheque record keyed by citizenID, doing
	 * nothing when no record matches.
	 */
	public void updateFavourInDsubmit(String citizenID,String status)throws Exception{		
		System.out.println(" ...... updateFavourInDsubmit citizenID : "+citizenID);		
		System.out.println(" ...... status : "+status);				
		Mrecord sale = CFile.opens("salecheq@cbranch");		
		boolean okFind = sale.equal(citizenID);
		System.out.println(" ..okFind : "+okFind);
	
		if(okFind){
			sale.set("favour",status);
			sale.update();
			System.out.println(" ======== updateFavourinDsubmit status : "+status);
		}
	}

	/**
	 * Yields {amount, netAmount} of the matching sale cheque, or {"0.00","0.00"} when none
	 * matches.
	 */
	public String[] searchSaleCheque(String citizenID)throws Exception{
		System.out.println(" citizenID in searchSaleCheque "+citizenID);
		Mrecord sale = CFile.opens("salecheq@cbranch");
		boolean okFind = sale.equal(citizenID);
		if(!okFind)
			return new String[] {"0.00","0.00"};
		else
			return new String[] {sale.get("amount"),sale.get("netAmount")}; 
	}
	/**
	 * Padding uses the untrimmed length, so "AB " (length 3) becomes "AB" plus 17 spaces, 19
	 * characters, and inputs of 20 or more characters are not padded.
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
