/*
 * Reads unit records from a str<code>@ovdebt table and turns each record's perid into a name and
 * branch code, trying person@sales first and then oldperson@sales. The Task entry point chooses a
 * lookup by argument count. Three strings return one five-field record for the unit. Two strings
 * return the unit and up to three ancestors reached through parstrid, each paired with a unit
 * found through the separate<code>@ovdebt table. Both lookups open their own tables and leave an
 * empty string in any field they could not fill.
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

public class GetStructByUnitCode implements Task {
 /**
  * Accepts a String[] of two or three elements and rejects anything else with "Invalid Parameter"
  * and code -1. Both success paths return code 0 even when nothing was found, because the helpers
  * catch and print their own errors. Only an exception raised here gives a -1 result, which
  * carries the exception message.
  */
 public Result execute( Object obj ) {
 	Result result = null;
 	String strCode = null;
 	Vector tmpVec = new Vector();
 	String[] strReturn = null;
 	int structLevel = 0;
 	try {
 	  // The parameter is rejected only when both the two-element check and the three-element check
 	  // fail.
 	  if( !CheckParam.checkStringArray(obj,2) ) {
 	  	if( !CheckParam.checkStringArray(obj,3) ) {
 	  		return new Result("Invalid Parameter",-1);
	 	  }
   }
   String[] strParam = (String[])obj;
 	  // Length two selects the ancestor walk, which returns a Vector. Any other accepted length
 	  // uses the three-argument lookup and reads strParam[2].
 	  if(strParam.length==2) {
 	    tmpVec = getStructByUnitCode(strParam[0],strParam[1]);
 			result = new Result(tmpVec,0);
 	  } else {
 	  	  strReturn = getStructByUnitCode(strParam[0],strParam[1],strParam[2]);
     result = new Result(strReturn,0);
 	  }
   } catch( Exception e ) {
   	  result = new Result(e.getMessage(),-1);
   }
   return result;
 	}

  String[] getStructByUnitCode(String strCode, String strId, String strPre) {
 	  Mrecord strRecord = null;
   Mrecord perRecord = null;
   Mrecord nameRecord = null;
   Mrecord oldperRecord = null;
   Mrecord oldnameRecord = null;
 	  String[] struct = {"","","","",""};
   try {
 	    strRecord = CFile.opens("str" + strCode + "@ovdebt");
   	  perRecord = CFile.opens("person@sales");
   	  perRecord.start(1);
   	  nameRecord = CFile.opens("name@sales");
   	  oldperRecord = CFile.opens("oldperson@sales");
   	  oldperRecord.start(1);
   	  oldnameRecord = CFile.opens("oldname@sales");
    	System.out.println("AA "+strId+"/"+strCode);
   	  if (strRecord.equal(strId)) {
   	  	System.out.println("BB");
       struct[0] = strRecord.get("strid");
       System.out.println("CC");
   	  	struct[1] = strRecord.get("perid");
   	  	 	System.out.println("DD");
   	  	struct[4] = strRecord.get("parstrid");
   			  // If perid is absent from the current person table, oldperson@sales is tried. If
   			  // neither table has it, slots 2 and 3 stay empty.
   			  if (perRecord.equal(strRecord.get("perid"))) {
   	  	  	System.out.println("EE");
 	  			  if (nameRecord.equal(perRecord.get("nameID"))) {
   			  	  // Whatever Prename.getAbb returns is joined to the first name with no separator,
   			  	  // then a space and the last name are added. For example, "X." with "First" and
   			  	  // "Last" gives "X.First Last". A missing name record leaves slot 2 empty, but
   			  	  // slot 3 is still set.
   			  	  struct[2] = Prename.getAbb(nameRecord.get("preName") )+
   			  	                    nameRecord.get("firstName")+ " " +
   			  	                    nameRecord.get("lastName");
   			    }
 	  	  	System.out.println("EE");
   			  struct[3] = perRecord.get("branchCode");
 	  	  	System.out.println("GG");
   			  } else if (oldperRecord.equal(strRecord.get("perid"))) {
   	  	  	System.out.println("HH");
 	  			  if (oldnameRecord.equal(oldperRecord.get("nameID"))) {
   			  	  struct[2] = Prename.getAbb(oldnameRecord.get("preName") )+
   			  	                  oldnameRecord.get("firstName")+ " " +
   			  	                  oldnameRecord.get("lastName"); 
   			  }
 	  	  	System.out.println("II");
   			  struct[3] = oldperRecord.get("branchCode");
   		}
 	  }
 		System.out.println("JJ");
   strRecord.close();	
   perRecord.close();
   nameRecord.close();
   oldperRecord.close();
   oldnameRecord.close();
   } catch( Exception e ) {
   	System.out.println("Error : "+e.getMessage());
     }
 		return struct;
  	}

  /**
   * Returns nine four-slot arrays (strid, perid, name, branchCode) in this order: un, sep, par,
   * parsep, grand, grandsep, great, unsep1, unsep2. Each ancestor level is looked up only when the
   * level below was found, and unreached levels keep empty strings. The Vector is built after the
   * catch, so it always has nine entries.
   */
  Vector getStructByUnitCode(String strCode, String strId) {
 	  Mrecord strRecord = null;
   Mrecord perRecord = null;
   Mrecord nameRecord = null;
   Mrecord oldperRecord = null;
   Mrecord oldnameRecord = null;
   Mrecord separateRecord = null;
 	 String[] un  = {"","","",""};
 	 String[] sep = {"","","",""};
 	 String[] par = {"","","",""};
 	 String[] parsep = {"","","",""};
 	 String[] grand = {"","","",""};
 	 String[] grandsep = {"","","",""};
 	 String[] great = {"","","",""};
 	 String[] unsep1 = {"","","",""};
 	 String[] unsep2 = {"","","",""};
   try {
 	    strRecord = CFile.opens("str" + strCode + "@ovdebt");
   	  perRecord = CFile.opens("person@sales");
   	  perRecord.start(1);
   	  nameRecord = CFile.opens("name@sales");
   	  oldperRecord = CFile.opens("oldperson@sales");
   	  oldperRecord.start(1);
   	  oldnameRecord = CFile.opens("oldname@sales");
   	  separateRecord = CFile.opens("separate" + strCode + "@ovdebt");
   	  // start(2) applies to the lookups on strid values. It is switched to 0 for the "S"+id
   	  // lookups and then set back to 2.
   	  separateRecord.start(2);
   	  if (strRecord.equal(strId)) {
       un[0] = strRecord.get("strid");
   	  	un[1] = strRecord.get("perid");
   	  	// parstr is read here because the separate lookup below calls strRecord.equal with other
   	  	// keys. Reading parstrid after that would take it from that other lookup.
   	  	String parstr = strRecord.get("parstrid");
   			  if (perRecord.equal(strRecord.get("perid"))) {
 	  			if (nameRecord.equal(perRecord.get("nameID"))) {
   			  	 un[2] = Prename.getAbb(nameRecord.get("preName") )+
   			  	                     nameRecord.get("firstName")+ " " +
   			  	                     nameRecord.get("lastName");
   			  }
   			  un[3] = perRecord.get("branchCode");
   			  } else if (oldperRecord.equal(strRecord.get("perid"))) {
 	  			if (oldnameRecord.equal(oldperRecord.get("nameID"))) {
   			  	 un[2] = Prename.getAbb(oldnameRecord.get("preName") )+
   			  	                     oldnameRecord.get("firstName")+ " " +
   			  	                     oldnameRecord.get("lastName");
   			  }
   			  un[3] = oldperRecord.get("branchCode");
   		}
 
   		if (separateRecord.equal(un[0])) {
   			// Scans separate rows while their new_strid still equals un[0] and stops at the first
   			// row of type "S". That row's strid is resolved like the unit itself, into sep.
   			// Because of the break, only that first "S" row is used, even if its strid is not
   			// found in strRecord.
   			do {
 	  			if (separateRecord.get("type").equals("S")) {
   			  	   if (strRecord.equal(separateRecord.get("strid"))) {
   			  	    sep[0] = strRecord.get("strid");
   	  	   	    sep[1] = strRecord.get("perid");
   				  if (perRecord.equal(strRecord.get("perid"))) {
 	  			    if (nameRecord.equal(perRecord.get("nameID"))) {
   			  	  sep[2] = Prename.getAbb(nameRecord.get("preName") )+
   			  	                    nameRecord.get("firstName")+ " " +
   			  	                    nameRecord.get("lastName");
   			     }
   			     sep[3] = perRecord.get("branchCode");
   				  } else if (oldperRecord.equal(strRecord.get("perid"))) {
 	  			    if (oldnameRecord.equal(oldperRecord.get("nameID"))) {
   			  	    sep[2] = Prename.getAbb(oldnameRecord.get("preName") )+
   			  	                     oldnameRecord.get("firstName")+ " " +
   			  	                     oldnameRecord.get("lastName");
   			  }
   			   sep[3] = oldperRecord.get("branchCode");
   		   	}
   			  }
 	  		  break;
   			  } 
           } while (separateRecord.next() && M.cmps(un[0],separateRecord.get("new_strid"))==0);
 	  		}
 			// Parent level. If the unit's parstrid is not found, par and every higher level stay
 			// empty.
 			if (strRecord.equal(parstr) ) {
   			par[0] = strRecord.get("strid");
   	  		par[1] = strRecord.get("perid");
   	  		// parstr is overwritten with the parent's own parstrid, which becomes the key for the
   	  		// grand level.
   	  		parstr = strRecord.get("parstrid");
   			  if (perRecord.equal(strRecord.get("perid"))) {
 	  			if (nameRecord.equal(perRecord.get("nameID"))) {
   			  	 par[2] = Prename.getAbb(nameRecord.get("preName") )+
   			  	                     nameRecord.get("firstName")+ " " +
   			  	                     nameRecord.get("lastName");
   			  }
   			  par[3] = perRecord.get("branchCode");
   			  } else if (oldperRecord.equal(strRecord.get("perid"))) {
 	  				if (oldnameRecord.equal(oldperRecord.get("nameID"))) {
   			  	       par[2] = Prename.getAbb(oldnameRecord.get("preName") )+
   			  	                    oldnameRecord.get("firstName")+ " " +
   			  	                    oldnameRecord.get("lastName");
   			  		}
   			  par[3] = oldperRecord.get("branchCode");
   			}
   		 // Same first-"S"-row scan as for the unit, keyed by par[0] and filling parsep.
   		 if (separateRecord.equal(par[0])) {
   			do {
 	  			if (separateRecord.get("type").equals("S")) {
   			  	   if (strRecord.equal(separateRecord.get("strid"))) {
   			  	    parsep[0] = strRecord.get("strid");
   	  	   	    parsep[1] = strRecord.get("perid");
   				  if (perRecord.equal(strRecord.get("perid"))) {
 	  			    if (nameRecord.equal(perRecord.get("nameID"))) {
   			  	  parsep[2] = Prename.getAbb(nameRecord.get("preName") )+
   			  	                    nameRecord.get("firstName")+ " " +
   			  	                    nameRecord.get("lastName");
   			     }
   			     parsep[3] = perRecord.get("branchCode");
   				  } else if (oldperRecord.equal(strRecord.get("perid"))) {
 	  			    if (oldnameRecord.equal(oldperRecord.get("nameID"))) {
   			  	    parsep[2] = Prename.getAbb(oldnameRecord.get("preName") )+
   			  	                     oldnameRecord.get("firstName")+ " " +
   			  	                     oldnameRecord.get("lastName");
   			  }
   			   parsep[3] = oldperRecord.get("branchCode");
   		   	}
   			  }
 	  		  break;
   			  } 
           } while (separateRecord.next() && M.cmps(par[0],separateRecord.get("new_strid"))==0);
 	  		}
 		// Under start(0), the code looks for a row keyed "S" plus the parent id, for example "SP1"
 		// when par[0] is "P1". If that row exists and no separate unit was found for the parent,
 		// the parent is copied into parsep. Otherwise the parent goes into unsep1 and parsep keeps
 		// the separate unit.
 		separateRecord.start(0);
 		if (separateRecord.equal("S"+par[0])) {
		if (parsep[0].equals(""))  {
	 		parsep[0] = par[0];
	 		parsep[1] = par[1];
			parsep[2] = par[2];
			parsep[3] = par[3];
		} else {
	 		unsep1[0] = par[0];
	 		unsep1[1] = par[1];
			unsep1[2] = par[2];
			unsep1[3] = par[3];
		}	 	
   	  }

	separateRecord.start(2);
   	      if (strRecord.equal(parstr)) {
   			grand[0] = strRecord.get("strid");
   	  		grand[1] = strRecord.get("perid");
   	  		// gparstr is read before the separate lookup reuses strRecord, and it keys the great
   	  		// level.
   	  		String gparstr = strRecord.get("parstrid");
   			  if (perRecord.equal(strRecord.get("perid"))) {
 	  			if (nameRecord.equal(perRecord.get("nameID"))) {
   			  	 grand[2] = Prename.getAbb(nameRecord.get("preName") )+
   			  	                     nameRecord.get("firstName")+ " " +
   			  	                     nameRecord.get("lastName");
   			  }
   			  grand[3] = perRecord.get("branchCode");
   			  } else if (oldperRecord.equal(strRecord.get("perid"))) {
 	  			if (oldnameRecord.equal(oldperRecord.get("nameID"))) {
   			  	  grand[2] = Prename.getAbb(oldnameRecord.get("preName") )+
   			  	                    oldnameRecord.get("firstName")+ " " +
   			  	                    oldnameRecord.get("lastName");
   			  }
   			  grand[3] = oldperRecord.get("branchCode");
   			}
		if (separateRecord.equal(grand[0])) {
 			do {
 	  			if (separateRecord.get("type").equals("S")) {
   			  	   if (strRecord.equal(separateRecord.get("strid"))) {
   			  	    grandsep[0] = strRecord.get("strid");
   	  	   	    	grandsep[1] = strRecord.get("perid");
   				    if (perRecord.equal(strRecord.get("perid"))) {
 	  			    if (nameRecord.equal(perRecord.get("nameID"))) {
   			  	       grandsep[2] = Prename.getAbb(nameRecord.get("preName") )+
   			  	                         nameRecord.get("firstName")+ " " +
   			  	                         nameRecord.get("lastName");
   			     }
   			     grandsep[3] = perRecord.get("branchCode");
   				  } else if (oldperRecord.equal(strRecord.get("perid"))) {
 	  			    if (oldnameRecord.equal(oldperRecord.get("nameID"))) {
   			  	 grandsep[2] = Prename.getAbb(oldnameRecord.get("preName") )+
   			  	                     oldnameRecord.get("firstName")+ " " +
   			  	                     oldnameRecord.get("lastName");
   			  }
   			   grandsep[3] = oldperRecord.get("branchCode");
   		   	}
   			  }
 	  		  break;
   			  } 
           } while (separateRecord.next() && M.cmps(grand[0],separateRecord.get("new_strid"))==0);
 			}
		separateRecord.start(0);
		// Same "S"+id check for the grandparent, choosing between grandsep and unsep2.
		if (separateRecord.equal("S"+grand[0])) {
		if (grandsep[0].equals(""))  {
	 		grandsep[0] = grand[0];
	 		grandsep[1] = grand[1];
			grandsep[2] = grand[2];
			grandsep[3] = grand[3];
		} else {
	 		unsep2[0] = grand[0];
	 		unsep2[1] = grand[1];
			unsep2[2] = grand[2];
			unsep2[3] = grand[3];
		}	 	
   	  }
   	  separateRecord.start(2);
   	      // The great level is the last one: no parstrid is read and no separate lookup is made
   	      // for it.
   	      if (strRecord.equal(gparstr)) {
   			great[0] = strRecord.get("strid");
   	  		great[1] = strRecord.get("perid");
   			  if (perRecord.equal(strRecord.get("perid"))) {
 	  			if (nameRecord.equal(perRecord.get("nameID"))) {
   			  	 great[2] = Prename.getAbb(nameRecord.get("preName") )+
   			  	                     nameRecord.get("firstName")+ " " +
   			  	                     nameRecord.get("lastName");
   			  }
   			  great[3] = perRecord.get("branchCode");
   			  } else if (oldperRecord.equal(strRecord.get("perid"))) {
 	  			if (oldnameRecord.equal(oldperRecord.get("nameID"))) {
   			  	 great[2] = Prename.getAbb(oldnameRecord.get("preName") )+
   			  	                     oldnameRecord.get("firstName")+ " " +
   			  	                     oldnameRecord.get("lastName");
   			  }
   			  great[3] = oldperRecord.get("branchCode");
   			}
 		}	
   		}
 		}
   	  }
   strRecord.close();	
   perRecord.close();
   nameRecord.close();
   oldperRecord.close();
   oldnameRecord.close();
   separateRecord.close();
   } catch( Exception e ) {
   	// The error is printed rather than rethrown, so execute still returns code 0 with whatever was
   	// filled before the failure.
   	System.out.println("Error : "+e.getMessage());
     }
    Vector result = new Vector();
    result.addElement(un);
    result.addElement(sep);
    result.addElement(par);
    result.addElement(parsep);
    result.addElement(grand);
    result.addElement(grandsep);
    result.addElement(great);
    result.addElement(unsep1);
    result.addElement(unsep2);
 		return result;
  }


 }
