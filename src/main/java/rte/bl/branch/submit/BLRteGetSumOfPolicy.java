/*
 * Looks up the sum for a policy. It searches the master file that matches the policy type first,
 * then falls back to the new-business rider file. In the fallback, a numeric policy number is
 * first turned into a temporary policy number through nbapplication, while a non-numeric one is
 * used as the temporary number directly. When no file holds the policy, nine zeros are returned.
 * result exposes this as opcode 1 with type and policy number.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class BLRteGetSumOfPolicy extends Mrte{

   public boolean paramOK(Object o)
   {
	boolean result;
	Object obj[] = (Object[])o;
	int opt = ((Integer)obj[0]).intValue();
	switch (opt){
		case 1:
			// Three elements: opcode, typeOfPolicy, policyNo.
			result = CheckParam.checkObjectArray(o, 3); break;
		default:
			result = false;
	}
	return result;
   }

   public Object result(Object objParam) throws Exception
   {
	 Object obj[] = (Object[])objParam;
	 switch (((Integer)obj[0]).intValue()){
		case 1:
			String typeOfPolicy = (String)obj[1];
			String policyNo = (String)obj[2];
			return new String(getSumOfPolicy(typeOfPolicy,policyNo));
	 	default :
			return null;
	 }
   }

		public String getSumOfPolicy(String type,String policyNo) throws Exception
	  	{
	        boolean ok;
	 	  	// ordmast is the default; it is closed and replaced for types "I", "W" and "U", so any
	 	  	// other type, including "", searches ordmast.
	 	  	Mrecord rec = CFile.opens("ordmast@mstpolicy");
			if(type.equals("I")){
				rec.close();
				rec = CFile.opens("indmast@mstpolicy");
			}else if(type.equals("W")){
				rec.close();
				rec = CFile.opens("whlmast@mstpolicy");
			}else if(type.equals("U")){
				rec.close();
	 	  		rec = CFile.opens("universallife@universal");
			}
			// Exact match on policyNo in whichever master file was chosen.
			ok = rec.equal(policyNo);
	      	if(ok){
		       	String sum = rec.get("sum");
		       	rec.close();
		       	return sum;
	        }else{
				rec.close();
				System.out.println("+++nb==="+type+":"+policyNo);
	      		// Fallback when the master file has no match.
	      		Mrecord rr = CFile.opens("nbrider@cbranch");
				Mrecord nb = CFile.opens("nbapplication@cbranch");
		        // Switches nbapplication to index 3 so that equal() searches by policy number.
		        nb.start(3);
				String tempPolicy = "";
                if(M.numeric(policyNo)){
                System.out.println(" numeric 11111");
				    if(nb.equal(policyNo)){

    	        		tempPolicy = nb.get("tempPolicyNo");
    		     		// The rider key is the temporary policy number followed by a fixed
    		     		// two-character suffix from M.stou.
    		     		if(rr.equal(tempPolicy+M.stou("\u00aa\u00c7"))){
	    					System.out.println("SSSS 2 : "+rr.get("sum"));
 		    	       	 	String sum = rr.get("sum");
 		    	       	 	nb.close();
 		    	       	 	rr.close();
 		    	       	 	return sum;
    	      			}
	  	  			}
                }else{
                System.out.println(" numeric 2222 ");
    		     	// A non-numeric policyNo is taken to be a temporary policy number and used
    		     	// directly in the rider key.
    		     	if(rr.equal(policyNo+M.stou("\u00aa\u00c7"))){
   					System.out.println("SSSS 1 : "+rr.get("sum"));
     	       		 String sum = rr.get("sum");
     	       		 nb.close();
     	       		 rr.close();
     	       		 return sum;
       	  			}  	  	  


                }
                // Every path that returns closes the files it opened.
                nb.close();
                rr.close();
				// Nine zeros mean no sum was found.
				return "000000000";
	        }
		}

		public static void main(String[] args) {
			try{
				BLRteGetSumOfPolicy b = new BLRteGetSumOfPolicy();
				// Passes an empty type, so the lookup starts in ordmast.
				b.getSumOfPolicy("",args[0]);
			}catch(Exception e){
				System.out.println("err = "+e.getMessage());
			}
		}

}
