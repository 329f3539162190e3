/*
 * Task that lists the tmpover records of one bcode in a branch. execute requires exactly two
 * parameters. searchProcess puts the sales name array from GetSaleName first, then one 13-field
 * array for each tmpover record with that bcode. Any exception during the search is reported as
 * code -1 with the message No File.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchTmpover implements Task{

	public Result execute(Object params) {
		Result r = null;
		ArrayList al = new ArrayList();
		String[] p = null;
		try{
			p = (String[])params;
			if(!checkParam(p,2)){
		    	return new Result("Invalid Parameter", -1);
		    }
			String branch = p[0]; 
	        String bcode = p[1];
	        al = searchProcess(branch,bcode); 
	        if(al.size() < 1){
	        	r = new Result("No Record", 1);
	        }
	        else{
	        	r = new Result(al, 0);
	        }	        
		}catch(Exception e)
		{
			r = new Result("No File", -1);
		}
		return r;
	}
   
    public boolean checkParam(String[] p,int no) {
		if (p.length != no)
			return false;
		return true;
	}
    
    public ArrayList<String[]> searchProcess(String b,String bc) throws Exception{
    	GetSaleName s = new GetSaleName();
    	ArrayList<String[]> ab = new ArrayList<String[]>();
    	Mrecord tmp = null;
    	String bp[] = null;
    	try{
    		bp = s.getName(b,bc);
    		// When the name lookup does not return exactly four fields, the list stays empty, and
    		// execute reports No Record.
    		if(bp.length != 4){
    			return ab;           	            	            	 
            }
    		
    		ab.add(s.getName(b,bc)); 
    		
			tmp = CFile.opens("tmpover"+b+"@cbranch");
			// Starts at the first key at or after bc and stops at the first record with another
			// bcode.
			boolean ok = tmp.equalGreat(bc);			
			while(ok && tmp.get("bcode").equals(bc)){			
				ab.add(new String[]{tmp.get("date"),tmp.get("srngno"),tmp.get("rpno"),tmp.get("payperiod"),
						tmp.get("policyno"),tmp.get("plancode"),tmp.get("premium"),tmp.get("salebenefit"),
						tmp.get("benefittype"),tmp.get("status"),tmp.get("ostatus"),tmp.get("pstat"),tmp.get("branch")});
				ok =tmp.next();			
			}			
			tmp.close();				
			return ab;			
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		throw new Exception("Process Error : " + e.getMessage());
    	}     	
    }  

}
