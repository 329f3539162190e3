/*
 * Finds, updates, inserts or deletes one record in "salecheq@cbranch", chosen by a one-character
 * mode. execute takes an Object[] of the mode and a String[] of values, opens the file into the
 * shared field sq, and calls one of two startMaintain overloads. Mode 'F' uses only y[0] as the
 * lookup key; every other mode uses the whole array, keyed by its trimmed second element. The
 * reply Vector holds a Boolean and then the current record's bytes or strMsg, and exceptions
 * become a Result with code 1.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteMaintainSaleCheque implements Task {
	Mrecord sq;
	String strMsg ="";
	Vector vec;

	public Result execute(Object object) {
		System.out.println(" ========= RteMaintainSaleCheque =========");
      	if (!(object instanceof Object[])) return new Result ("Invalid Parameter  : Object [] ", -1);
		Object[]x = (Object[]) object;		
		char mode = ((Character) x[0]).charValue();        
        System.out.println(" --------- > mode "+mode);	
         
		String []y =(String[])x[1];
		
        for(int i = 0 ; i < y.length; i++) { 			
			System.out.println(" y = "+y[i]);		
		}
		
				
		try{							
			sq=CFile.opens("salecheq@cbranch");
			sq.first();
					
			Vector vec = new Vector();		
			boolean result = false;
			// Only 'F' takes the single-key overload; 'U', 'S', 'D' and any other mode go to the
			// array overload, where unknown modes return false.
			if(mode == 'F'){					
				result=startMaintain(mode,y[0]);
			
				System.out.println(" result flag = "+result);
			}else{							
				result=startMaintain(mode,y);			
				
			}
			
			vec.addElement(new Boolean(result));		
			if(result){					
					
				// On success the record sq is positioned on is returned as raw bytes for the
				// caller to lay out.
				vec.addElement(sq.copy().getBytes());									
				
			}else
				vec.addElement(strMsg);	
						
				System.out.println("============  Finished ==============");
			return new Result (vec, 0);
	    }catch(Exception e){		
			return new Result (e.getMessage(),1);
		}		
	}	
		
	public boolean startMaintain(char mode, String id)throws Exception{
		boolean result = false; 
		String key= id;
		
		System.out.println(" mode = "+mode);		
		sq.start(0);
		
		switch(mode){
			case 'F' :
				if(sq.equal(key))
					result= true;
				else				
					strMsg=M.stou(" \u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2 " );
				break;	
			default :
				break;
		}
		return result;	
	}

	/**
	 * key[1] is the citizenID and, once trimmed, the lookup key. 'U' needs at least 13 elements
	 * (indices 0 to 12) and 'S' at least 12, because each index maps to a fixed field; a shorter
	 * array throws and execute reports code 1.
	 */
	public boolean startMaintain(char mode, String[] key)throws Exception{
		boolean result = false; 
		String sub_key = key[1].trim();
		System.out.println(" mode  = " + mode + " key in startMaintain = " + sub_key);
		sq.start(0);
		sq.first();
		switch(mode){
			case 'U':
				// Update rewrites every listed field, including citizenID and favour, from the
				// array, so callers must send the full record and not only the changed values.
				if(sq.equal(sub_key)){
					sq.set("branch",key[0]);
					sq.set("citizenID",key[1]);
					sq.set("bankCode",key[2]);
					sq.set("accountNo",key[3]);
					
					sq.set("branchName",key[4]);
					sq.set("ownFirstName",key[5]);
					sq.set("ownLastName",key[6]);
					sq.set("amount",key[7]);
					sq.set("bookNo",key[8]);		
					sq.set("bookDate",key[9]);
					sq.set("netAmount",key[10]);
					sq.set("recordStatus",key[11]);	

					sq.set("favour",key[12]);
					result = sq.update();
				}else
            		strMsg=M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update");                 
				break;
			case 'S':
				// Insert runs only when the trimmed citizenID is absent; a duplicate sets the
				// message and returns false instead of throwing.
				if(!sq.equal(sub_key)){
					
					sq.set("branch",key[0]);
					sq.set("citizenID",key[1]);
					sq.set("bankCode",key[2]);
					sq.set("accountNo",key[3]);
					
					sq.set("branchName",key[4]);
					sq.set("ownFirstName",key[5]);
					sq.set("ownLastName",key[6]);
					sq.set("amount",key[7]);
					sq.set("bookNo",key[8]);		
					sq.set("bookDate",key[9]);
					sq.set("netAmount",key[10]);
					sq.set("recordStatus",key[11]);	

					// New sale cheques start with a blank favour; the favour-cheque save fills it
					// in later through updateFavourInDsubmit.
					sq.set("favour"," ");
					result = sq.insert();					
		        }else 
            		strMsg=M.stou("\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7");               
				break;
			case 'D':
				// Delete needs an exact match on the trimmed citizenID; a miss sets the delete
				// message.
				if(sq.equal(sub_key)){
					result = sq.delete();
				}else
            		strMsg=M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");				
				break;
			default	:
				break;		
		}
		System.out.println("result lasttime = " + result);
		return result;
	}	
	
}
