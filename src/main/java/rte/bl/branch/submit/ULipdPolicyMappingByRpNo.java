/*
 * Maps a receipt number to a policy number through uliprctrl@unitlink. The constructor does the
 * single lookup, and the getters report whether it matched and which policy number it found.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

class ULipdPolicyMappingByRpNo {
	boolean isULipPolicyNumber=false;
	String  policyNumber="00000000";
	Mrecord  uliprctrl=null;
	
	ULipdPolicyMappingByRpNo(String rpNo){
		try{
				uliprctrl=CFile.opens("uliprctrl@unitlink");
				if(uliprctrl.equal(rpNo)){
						policyNumber=uliprctrl.get("policyNo");
						isULipPolicyNumber=true;
				}
		}catch(Exception e){
				e.printStackTrace(System.out);
		} 
	}

	public boolean isULipPolicy() {
		return isULipPolicyNumber;
	}

	public String getPolicyNumber() {
		return policyNumber;
	}
	
	public static void main(String args[]) throws Exception{
    	ULipdPolicyMappingByRpNo ulipdPol=new ULipdPolicyMappingByRpNo(args[0]);
    	System.out.println(" is ULip policy : " + ulipdPol.isULipPolicy());
    	System.out.println(" is ULip policyNumber : " + ulipdPol.getPolicyNumber());
    }

	
}
