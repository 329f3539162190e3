/*
 * Browses a record file named from a caller-given suffix and returns one record's raw bytes with
 * display details. The details are position, agent name, branch name and premium/commission totals
 * by ptype, taken from the matching spp file. execute takes a three-string array of browse mode,
 * file suffix and key. accessOsal resets the output fields, opens all files into instance fields,
 * moves osal according to the mode, and calls getDetail on a hit. getDetail reads the positioned
 * osal record and looks up person, name, branch and spp rows from it, so overlapping calls on one
 * instance would share this state.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.sales.StridPos;

public class AccessOsal implements Task{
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
                Object[] aOsal  = accessOsal(getPolno, polno, status);
                ret             = new Result(aOsal,0);
        } catch (Exception e) {
            ret 				= new Result(e.getMessage(),-1);
         }
        
        
        return ret;
    }
	
    /**
     * These per-call output fields are reset at the top of accessOsal and filled by getDetail.
     */
    byte[] recordBytes	       = null;
    String position 		    = "";
	String name				    = "";
    String branchName           = "";

	Mrecord osal 	    		= null;
	Mrecord spp 			    = null;
	Mrecord person 		        = null;
    Mrecord fname               = null;
	Mrecord operson 	        = null;
	Mrecord foname 		        = null;
	Mrecord brafile 		    = null;
    Vector details              = null;

	
    /**
     * Returns [0] the copied record bytes, or null when nothing was found; [1] {position, name,
     * branchName}; and [2] a Vector of {label, premium, commission} arrays. Errors are logged and
     * swallowed, so the caller still gets status 0 with whatever had been filled before the
     * failure.
     */
    Object[] accessOsal(String getPolno, String polno, String status){
		System.out.println(new StringBuffer().append("accessOsal : ").append(getPolno).append(" ").append(status).toString());		
		Object[] os 			= new Object[3];
		
	    recordBytes		= null;
        position 		= "";
		name			= "";
        branchName      = "";
        details         = new Vector();
		
		try{
            osal 		= CFile.opens(new StringBuffer().append("osal").append(polno).append("@ovdebt").toString());
            spp         = CFile.opens(new StringBuffer().append("spp").append(polno).append("@ovdebt").toString());
            person      = CFile.opens("person@sales"); person.start(1);
            fname       = CFile.opens("name@sales");
            operson     = CFile.opens("oldperson@sales");operson.start(1);   
            foname      = CFile.opens("oldname@sales");
            brafile     = CFile.opens("brafile@commontable");

			// A mode string matching none of the branches leaves recordBytes null and details
			// empty.
			if(getPolno.equals("EQUAL")){
                if(osal.equal(status)){
					// Every branch copies the record and calls getDetail only on a hit, so details
					// holds six rows when a record was found and none otherwise.
					recordBytes = osal.copy().getBytes();
					getDetail();
				}
            }else if(getPolno.equals("FIRST")){
                    if(osal.first()){
                        recordBytes  = osal.copy().getBytes();
                        getDetail();
                    }
            }else if(getPolno.equals("LAST")){
                    if(osal.last()){
                        recordBytes  = osal.copy().getBytes();
                        getDetail();
                    }
            }else if(getPolno.equals("NEXT")){
                // With a key, NEXT moves one record past that key and returns nothing if the key
                // is absent or already last. With a blank key it falls back to the last record.
                if(!status.trim().equals("")){
                    if(osal.equal(status))
                        if(osal.next()){
                            recordBytes  = osal.copy().getBytes();
					        getDetail();
                        }
                }else
                        if(osal.last()){
                            recordBytes  = osal.copy().getBytes();
                            getDetail();
                        }
            }else if(getPolno.equals("PREV")){
                        // PREV mirrors NEXT: it returns the record before the key, or the first
                        // record when the key is blank.
                        if(!status.trim().equals("")){
                            if(osal.equal(status))
                                if(osal.previous()){
                                    recordBytes  = osal.copy().getBytes();
                                    getDetail();
                                }
                        }else
                                if(osal.first()){
                                    recordBytes  = osal.copy().getBytes();
                                    getDetail();
                                }
            }
            osal.close();
            spp.close();
            person.close();
            fname.close();
            operson.close();
            foname.close();
            brafile.close();							
		}catch(Exception e){
			System.out.println(new StringBuffer().append("Error : ").append(e.getMessage()).toString());
		}
		// These values are read after the try, so a failure after getDetail still returns what it
		// had filled.
		os[0] = recordBytes;
		os[1] = new String[]{position,name,branchName};
        os[2] = details;
		return os;
	}		

	/**
	 * Sets position from strid and the agent name from the current person/name files, or else from
	 * the old ones. It sets the branch name from brafile, then appends six summary rows to
	 * details. A perid or branch with no match leaves the empty string set by accessOsal.
	 */
	void getDetail(){
		position = StridPos.getDetail(osal.get("strid"));
		 if(person.equal(osal.get("perid"))){
			if(fname.equal(person.get("nameID")))
				name = new StringBuffer().append(Prename.getAbb(fname.get("preName").trim())).append(fname.get("firstName").trim()).append(" ").append(fname.get("lastName").trim()).toString();
		  }else if(operson.equal(osal.get("perid"))){
			if(foname.equal(operson.get("nameID")))
				name = new StringBuffer().append(Prename.getAbb(foname.get("preName").trim())).append(foname.get("firstName").trim()).append(" ").append(foname.get("lastName").trim()).toString();
		  }
        if(brafile.equal(osal.get("branch")))
            branchName = brafile.get("branchName");

        // Premium totals start at "0" and commission totals at "0.00", and M.addnum adds each spp
        // value to these strings, so a ptype with no rows still reports zeros.
        String prem1 = "0";
        String comm1 = "0.00";
        String prem2 = "0";
        String comm2 = "0.00";
        String prem3 = "0";
        String comm3 = "0.00";
        String prem5 = "0";
        String comm5 = "0.00";
        String prem6 = "0";
        String comm6 = "0.00";
        String prem7 = "0";  
        String comm7 = "0.00";             
        
        // The loop runs only if the spp record reached by great carries the same strid as the osal
        // record. It then walks forward while strid still matches, so only the contiguous run of
        // spp rows for this strid is summed.
        if(spp.great(osal.get("strid")) && M.cmps(spp.get("strid"),osal.get("strid"))==0)    
            do{
               // Rows are grouped by ptype 1, 2, 3, 5, 6 and 7, and any other ptype is skipped.
               // For example, two ptype 1 rows with premiums 100 and 250 leave prem1 at 350.
               if(spp.get("ptype").equals("1")){
                   prem1 = M.addnum(prem1,spp.get("premium"));
                   comm1 = M.addnum(comm1,spp.get("commission"));
               }
               else if(spp.get("ptype").equals("2")){
                   prem2 = M.addnum(prem2,spp.get("premium"));
                   comm2 = M.addnum(comm2,spp.get("commission"));
               }
               else if(spp.get("ptype").equals("3")){
                   prem3 = M.addnum(prem3,spp.get("premium"));
                   comm3 = M.addnum(comm3,spp.get("commission"));
               }
                else if(spp.get("ptype").equals("5")){
                        prem5 = M.addnum(prem5,spp.get("premium"));
                        comm5 = M.addnum(comm5,spp.get("commission"));
                }
                else if(spp.get("ptype").equals("6")){
                    prem6 = M.addnum(prem6,spp.get("premium"));
                    comm6 = M.addnum(comm6,spp.get("commission"));
                }
                 else if(spp.get("ptype").equals("7")){
                    prem7 = M.addnum(prem7,spp.get("premium"));
                    comm7 = M.addnum(comm7,spp.get("commission"));
                }
            }while(spp.next() && (M.cmps(spp.get("strid"),osal.get("strid"))==0));
        
        
        // The six rows are always added in ptype order 1, 2, 3, 5, 6, 7, each as {label, premium
        // total, commission total}. The labels are converted with M.stou.
        details.addElement(new String[]{M.stou("\u00e1\u00ba\u00ba\u00b8\u00b9\u00c3\u00d1\u00a1\u00c9\u00ec"),prem1,comm1});
        details.addElement(new String[]{M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00be\u00d4\u00e0\u00c8\u00c9"),prem2,comm2});
        details.addElement(new String[]{M.stou("\u00e1\u00ba\u00ba\u00b8\u00b9\u00b7\u00c3\u00d1\u00be\u00c2\u00ec"),prem3,comm3});
        details.addElement(new String[]{M.stou("\u00b8\u00b9\u00c3\u00d1\u00a1\u00c9\u00ec SET 50"), prem5,comm5});
        details.addElement(new String[]{M.stou("\u00b8\u00b9\u00b7\u00c7\u00d5 1 10/2"), prem6,comm6});
        details.addElement(new String[]{M.stou("\u00b8\u00b9\u00b7\u00c7\u00d5 1 10/5"), prem7,comm7});

	}
}
