/*
 * Browses a record file named "region" + month + "@ovdebt" and returns one record's raw bytes with
 * its position, agent name, branch name and a YES/NO penalty flag. execute takes a three-string
 * array of browse mode, month and key. accessRegion opens the files, moves the region file
 * according to the mode, and calls getDetail on a hit. When the month compares at or above
 * "255701", it also opens the lifesum and str files, and getDetail asks CheckPenaltyByLifeSum
 * whether the agent is penalised. For earlier months the flag stays empty, and a finally block
 * closes and clears every handle.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.sales.StridPos;

public class AccessRegion implements Task{
	/**
	 * month is shared by accessRegion and getDetail and is overwritten with the second argument on
	 * each call.
	 */
	CheckPenaltyByLifeSum checkPe = new CheckPenaltyByLifeSum();
	String month = "";
	
	public Result execute(Object os){
		String getPolno 			= null;
        String polno 				= null;
        String status 			    = null;
		Result ret 				    = null;
		String[] sos 		        = null;	
		
        try {
			if(!CheckParam.checkStringArray(os,3))
                return new Result("Invalid Parameter",-1);
            sos             = (String[])os;
            getPolno 	    = sos[0];
            polno 		    = sos[1];
            status 		    = sos[2];
            Object[] aReg  = accessRegion(getPolno, polno, status);
            ret             = new Result(aReg,0);
        } catch (Exception e) {
            ret 				= new Result(e.getMessage(),-1);
         }

        return ret;
    }
	
    byte[] recordBytes	       = null;
    String position 		    = "";
    String penal                = "";
	String name				    = "";
    String branchName           = "";

	Mrecord reg 	    		= null;
	Mrecord person 		        = null;
    Mrecord fname               = null;
	Mrecord operson 	        = null;
	Mrecord foname 		        = null;
	Mrecord brafile 		    = null;
	Mrecord lsumsales           = null;
	Mrecord lsumexception       = null;
	Mrecord lsumpenalty       = null;
    Mrecord strFile                = null;

    /**
     * Returns [0] the region record bytes, or null, and [1] {position, name, branchName, penal}.
     * Unlike the osal browse, an error here is rethrown as a RuntimeException with the same
     * message, which execute turns into status -1.
     */
    Object[] accessRegion(String getPolno, String polno, String status){
		System.out.println(new StringBuffer().append("accessRegion : ").append(getPolno).append(" ").append(status).toString());
		month = polno;
		Object[] os 			= new Object[2];
		
	    recordBytes		= null;
        penal           = "";
        position 		= "";
		name			= "";
        branchName      = "";
		
		try{
			reg 		= CFile.opens(new StringBuffer().append("region").append(polno).append("@ovdebt").toString());
			
            person      = CFile.opens("person@sales"); person.start(1);
            fname       = CFile.opens("name@sales");
            operson     = CFile.opens("oldperson@sales");operson.start(1);   
            foname      = CFile.opens("oldname@sales");
            brafile     = CFile.opens("brafile@commontable");
			
			// M.cmps decides whether the lifesum and str files are opened. The str file name uses
			// characters 2 to 5 of month, so a month of 255703 opens str5703@sales; month must
			// therefore have at least six characters here.
			if(M.cmps(month,"255701")>=0){
				lsumsales               		  = CFile.opens(new StringBuffer().append("lifesumsales").append(month).append("@cbranch").toString());
				lsumexception                     = CFile.opens("lifesumexception@cbranch");
				lsumpenalty                       = CFile.opens(new StringBuffer().append("lifesumpenalty").append(month).append("@cbranch").toString());
                strFile                       = CFile.opens(new StringBuffer().append("str").append(month.substring(2,6)).append("@sales").toString());
			}
			
			// The browse modes behave as in the osal browse: NEXT and PREV step from the key or
			// fall back to the last or first record when the key is blank, and an unknown mode
			// returns null bytes.
			if(getPolno.equals("EQUAL")){
				if(reg.equal(status)){
					recordBytes = reg.copy().getBytes();
					getDetail();
				}
            }else if(getPolno.equals("FIRST")){
                if(reg.first()){
                    recordBytes  = reg.copy().getBytes();
                    getDetail();
                }
            }else if(getPolno.equals("LAST")){
                    if(reg.last()){
                        recordBytes  = reg.copy().getBytes();
                        getDetail();
                    }
            }else if(getPolno.equals("NEXT")){
                if(!status.trim().equals("")){
                    if(reg.equal(status))
                        if(reg.next()){
                            recordBytes  = reg.copy().getBytes();
					        getDetail();
                        }
                }else
                        if(reg.last()){
                            recordBytes  = reg.copy().getBytes();
                            getDetail();
                        }
            }else if(getPolno.equals("PREV")){
                        if(!status.trim().equals("")){
                            if(reg.equal(status))
                                if(reg.previous()){
                                    recordBytes  = reg.copy().getBytes();
                                    getDetail();
                                }
                        }else
                                if(reg.first()){
                                    recordBytes  = reg.copy().getBytes();
                                    getDetail();
                                }
            }
		}catch(Exception e){
			System.out.println(new StringBuffer().append("Error : ").append(e.getMessage()).toString());
			throw new RuntimeException(e.getMessage());
		}finally{
            // Each close is independent of the others and every field is reset to null. For a
            // month below 255701 the lifesum and str handles are still null, and closeFile skips
            // them.
            closeFile(reg); reg = null;
            closeFile(person); person = null;
            closeFile(fname); fname = null;
            closeFile(operson); operson = null;
            closeFile(foname); foname = null;
            closeFile(brafile); brafile = null;
            closeFile(lsumsales); lsumsales = null;
            closeFile(lsumexception); lsumexception = null;
            closeFile(lsumpenalty); lsumpenalty = null;
            closeFile(strFile); strFile = null;
		}
		// This point is reached only when no exception was thrown, because the catch block
		// rethrows.
		os[0] = recordBytes;
		os[1] = new String[]{position,name,branchName,penal};
		return os;
	}		

	/**
	 * Closes a file if it is non-null and logs any close failure without rethrowing, so the
	 * remaining closes in the finally block still run.
	 */
	private void closeFile(Mrecord f){
		try{
			if(f != null)
				f.close();
		}catch(Exception e){
			System.out.println(new StringBuffer().append("Error : ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Only penal is reset here. name and branchName keep the empty values set by accessRegion when
	 * no person or branch matches.
	 */
	void getDetail(){
		penal = "";
		position = StridPos.getDetail(reg.get("strid"));
		 if(person.equal(reg.get("perid"))){
			if(fname.equal(person.get("nameID")))
				name = new StringBuffer().append(Prename.getAbb(fname.get("preName").trim())).append(fname.get("firstName").trim()).append(" ").append(fname.get("lastName").trim()).toString();
		  }else if(operson.equal(reg.get("perid"))){
			if(foname.equal(operson.get("nameID")))
				name = new StringBuffer().append(Prename.getAbb(foname.get("preName").trim())).append(foname.get("firstName").trim()).append(" ").append(foname.get("lastName").trim()).toString();
		  }
        if(brafile.equal(reg.get("branch")))
            branchName = brafile.get("branchName");
			
		// This is the same month test used when opening the files, so the lifesum and str handles
		// are open whenever they are used here.
		if (M.cmps(month,"255701")>=0){
			// If the strid has no str record, penal stays empty rather than "NO". Otherwise the
			// sales ID and branch code from str, together with the strid and month, are passed to
			// isPenaltyByLifeSum with a fixed "0.00" and false.
			if(strFile.equal(reg.get("strid"))){
				String salesId = strFile.get("salesID");
				String branchCode = strFile.get("branchCode");
				if (checkPe.isPenaltyByLifeSum(lsumsales,lsumexception,lsumpenalty,branchCode,reg.get("strid"),salesId, month,"0.00",false)){
					penal = "YES";
				}else{
					penal = "NO";
				}			
			}
		} 
	}
}
