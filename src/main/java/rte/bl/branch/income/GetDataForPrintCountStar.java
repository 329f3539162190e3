/*
 * Builds a per-branch report that counts, for each owner and each grandchild entry beneath it, the
 * descendant records of three kinds and how many of them have a hit in the branch's star file.
 * makeReport sets remote mode, calls getCountStarToReport to fill the temp file, then copies that
 * temp into the report file and records the report status. The walk reads the branch's str file
 * through six separate handles, one per nesting level, so each loop keeps its own cursor.
 * getCountStarToReport must run before the copy, because it is what creates temptoprint.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetDataForPrintCountStar implements InterfaceRpt {
	
	/**
	 * Created inside getCountStarToReport and closed at the end of makeReport, so it is only
	 * usable between those two points.
	 */
	TempMasicFile temptoprint;
	
	
	/**
	 * as[0] is the remote flag, as[1] the app server, as[2] the report file name and as[3] the
	 * branch code.
	 */
	public void makeReport(String[] as) throws Exception {
		
		System.out.println("args === " + as.length);
		
		// Remote mode is off only for the exact string "false"; any other value turns it on.
		if(as[0].compareTo("false") == 0){
			PublicRte.setRemote(false);
		} else {
			PublicRte.setRemote(true);
		}
		
		String as_report_appsrv 	= as[1];
		String as_report_filename  	= as[2];
		System.out.println("3="+as[3]);
		getCountStarToReport(as[3]);

		
		System.out.println("End startSearch process! ");
		
		RteRpt.recToTemp(temptoprint, as_report_filename);
		System.out.println("write temp --> complete");
		
		RteRpt.insertReportStatus(as_report_appsrv, as_report_filename, 1);

		temptoprint.close();
	}
	
	/**
	 * The full branch code names the star file, while the code without its first two characters
	 * names the str file, so the code needs at least two characters. For example, "01234" opens
	 * salestar01234@cbranch and str234@sales.
	 */
	public void getCountStarToReport(String as_branch_code) throws Exception{
		System.out.println("Start getCountStarToReport() ");
		
		Mrecord my_salesStar = CFile.opens("salestar"+as_branch_code+"@cbranch");
		Mrecord my_person = CFile.opens("person@sales");
		Mrecord my_name = CFile.opens("name@sales");
		Mrecord my_strOwner = CFile.opens("str"+as_branch_code.substring(2)+"@sales");
		Mrecord my_strChild = CFile.opens("str"+as_branch_code.substring(2)+"@sales");
		// The child-level handles switch to key 2 so that equal(id) lands on the records whose
		// parentStrid is id. The loops then stop as soon as parentStrid changes, which relies on
		// siblings being adjacent under that key.
		my_strChild.start(2);
		Mrecord my_strGrandChild = CFile.opens("str"+as_branch_code.substring(2)+"@sales");
		my_strGrandChild.start(2);
		Mrecord my_strG = CFile.opens("str"+as_branch_code.substring(2)+"@sales");
		my_strG.start(2);
		Mrecord my_strD = CFile.opens("str"+as_branch_code.substring(2)+"@sales");
		my_strD.start(2);
		Mrecord my_strB = CFile.opens("str"+as_branch_code.substring(2)+"@sales");
		my_strB.start(2);
		try {
		
		String [] my_temp_name =   {
				"ocode","lcode"
				,"oname","lname"
				,"gcount","gstar"
				,"dcount","dstar"
				,"bcount","bstar"
				};
		// Each count field is 5 characters wide, matching the "00000" counters that M.inc
		// advances.
		int[] my_temp_size =  {
				5,5
				,80,80
				,5,5
				,5,5
				,5,5
				};
		
		String[] my_key = {"ocode","lcode"};
		
		temptoprint = new TempMasicFile("rptbranch", my_temp_name , my_temp_size);
		temptoprint.keyField(true , true , my_key);
		temptoprint.buildTemp();
		
		boolean lb_owner;
		// The owner handle stays on its default key, and the scan starts past "O". It ends at the
		// first id that does not begin with 'O' or whose characters 1 to 3 pass M.itis with '9'.
		lb_owner = my_strOwner.great("O");
		while(lb_owner){
			String as_strid_owner = my_strOwner.get("strid");
			
			if(as_strid_owner.charAt(0) == 'O'){
				
				if(M.itis(as_strid_owner.substring(1,4), '9')){
					break;
				}
				
				String as_name_owner;
				// A name is found only if both the person and the name lookups succeed; otherwise
				// a single blank is stored.
				if(my_person.equal(my_strOwner.get("salesID")) && my_name.equal(my_person.get("nameID"))){
					as_name_owner = M.stou("\u00a4\u00d8\u00b3") + my_name.get("firstName") + "  " + my_name.get("lastName");
				} else {
					as_name_owner = " ";
				}

				boolean lb_strChild = my_strChild.equal(as_strid_owner);
				while(lb_strChild){
					if(M.cmps(my_strChild.get("parentStrid"),as_strid_owner) != 0){
						break;
					}
					String as_strid_child = my_strChild.get("strid");
					
					boolean lb_strGrandChild = my_strGrandChild.equal(as_strid_child);
					while(lb_strGrandChild){
						if(M.cmps(my_strGrandChild.get("parentStrid"),as_strid_child) != 0){
							break;
						}
				
						String as_strid_grandchild = my_strGrandChild.get("strid");
						
						String as_name_child;
						if(my_person.equal(my_strGrandChild.get("salesID")) && my_name.equal(my_person.get("nameID"))){
							as_name_child = Prename.getAbb(my_name.get("preName")) + my_name.get("firstName") + "  " + my_name.get("lastName");
						} else {
							as_name_child = " ";
						}
						
						String as_strid_g;
						// Under key 2 this finds the first record whose parent is the grandchild,
						// and takes that record's strid as the parent for the G loop. When no such
						// record exists, five spaces are used instead.
						if(my_strG.equal(as_strid_grandchild)){
							as_strid_g = my_strG.get("strid"); 
						} else {
							as_strid_g = "     ";
						}
						
						// These counters are reset for every grandchild, so each temp row totals
						// only that grandchild's subtree.
						String[] ar_result = {
								  "00000" //0 gcount
								 ,"00000" //1 gstar
								 ,"00000" //2 dcount
								 ,"00000" //3 dstar
								 ,"00000" //4 bcount
								 ,"00000" //5 bstar
								};
						boolean lb_strG = my_strG.equal(as_strid_g);
						
						while(lb_strG){
							if(M.cmps(my_strG.get("parentStrid"), as_strid_g) != 0){
							    break;
							}

							String as_strid_temp_g = my_strG.get("strid");

							// A G record counts only if the character at index 7 of its strid is
							// one of L, G, S, T, V or A.
							if ("LGSTVA".indexOf(as_strid_temp_g.charAt(7)) >= 0) {
								 ar_result[0] = M.inc(ar_result[0]);
								 // There is a star hit when the exact branchCode+strid key exists.
								 // Failing that, the first key past branchCode plus the first 7
								 // strid characters is used, provided its branch matches 3
								 // characters and its code matches 7.
								 if(my_salesStar.equal(my_strG.get("branchCode") + my_strG.get("strid"))){
                                     ar_result[1] = M.inc(ar_result[1]);
                                 } else if(my_salesStar.great(my_strG.get("branchCode") + my_strG.get("strid").substring(0,7)) 
                                    && M.match(3, my_salesStar.get("branch"), 0, my_strG.get("branchCode"), 0)
                                    && M.match(7, my_salesStar.get("code"), 0, my_strG.get("strid"), 0)){
                                     ar_result[1] = M.inc(ar_result[1]);
                                     System.out.println("gcode="+my_strG.get("strid")+"star code="+my_salesStar.get("code"));
                                 }
							 }
						
							// The D walk runs under every G record, whether or not that G record
							// was counted.
							boolean lb_strD = my_strD.equal(as_strid_temp_g);
							while(lb_strD){
								if(M.cmps(my_strD.get("parentStrid"), as_strid_temp_g) != 0){
								    break;
								}
								
								String as_strid_temp_d = my_strD.get("strid");
								
								// D and B records are tested at index 9, and their fallback star
								// match uses a 9-character prefix.
								if ("VGA".indexOf(as_strid_temp_d.charAt(9)) >= 0) {
									ar_result[2] = M.inc(ar_result[2]);
									if(my_salesStar.equal(my_strD.get("branchCode") + my_strD.get("strid"))){
	                                    ar_result[3] = M.inc(ar_result[3]);
	                                } else if(my_salesStar.great(my_strD.get("branchCode") + my_strD.get("strid").substring(0,9)) 
	                                   && M.match(3, my_salesStar.get("branch"), 0, my_strD.get("branchCode"), 0)
	                                   && M.match(9, my_salesStar.get("code"), 0, my_strD.get("strid"), 0)){
	                                    ar_result[3] = M.inc(ar_result[3]);
	                                    System.out.println("dcode="+my_strD.get("strid")+"star code="+my_salesStar.get("code"));
	                                }
								}
								
								boolean lb_strB = my_strB.equal(as_strid_temp_d);
								while(lb_strB){
									if(M.cmps(my_strB.get("parentStrid"), as_strid_temp_d) != 0){
									    break;
									}
                                
								    // A B record counts only if the character at index 9 of its
								    // strid is V, T or A.
								    if ("VTA".indexOf(my_strB.get("strid").charAt(9)) >= 0) {
									    ar_result[4] = M.inc(ar_result[4]);

									    if(my_salesStar.equal(my_strB.get("branchCode") + my_strB.get("strid"))){
		                                   ar_result[5] = M.inc(ar_result[5]);
		                                } else if(my_salesStar.great(my_strB.get("branchCode") + my_strB.get("strid").substring(0,9)) 
		                                   && M.match(3, my_salesStar.get("branch"), 0, my_strB.get("branchCode"), 0)
		                                   && M.match(9, my_salesStar.get("code"), 0, my_strB.get("strid"), 0)){
		                                    ar_result[5] = M.inc(ar_result[5]);
		                                    System.out.println("bcode="+my_strB.get("strid")+"star code="+my_salesStar.get("code"));
		                                }
								    }
							  		                                
								    lb_strB = my_strB.next();	
								}
							    lb_strD = my_strD.next();
							}
						    lb_strG = my_strG.next();
						}
                        // One row is written per grandchild, keyed by owner id plus grandchild id.
                        temptoprint.set("ocode",as_strid_owner);
						temptoprint.set("lcode",as_strid_grandchild);
						temptoprint.set("oname", as_name_owner);
						temptoprint.set("lname", as_name_child);
						temptoprint.set("gcount", ar_result[0]);
						temptoprint.set("gstar", ar_result[1]);
						temptoprint.set("dcount", ar_result[2]);
						temptoprint.set("dstar", ar_result[3]);
						temptoprint.set("bcount", ar_result[4]);
						temptoprint.set("bstar", ar_result[5]);
						temptoprint.insert();
						
						System.out.println("ocode=" + as_strid_owner + " lcode=" + as_strid_grandchild + " gcount=" + ar_result[0] + " gstar=" + ar_result[1] + 
								" dcount=" + ar_result[2] + " dstar=" + ar_result[3] + " bcount=" + ar_result[4] + " bstar=" + ar_result[5] ); 
						
						lb_strGrandChild = my_strGrandChild.next();				                        
					} 
					lb_strChild = my_strChild.next();
				}
			} else {
				// owner records are contiguous; stop at the first non-owner id
				break;
			}
			lb_owner = my_strOwner.next();
		}
		
		} finally {
        // The files are closed when the walk ends, whether normally or by an exception.
        my_salesStar.close();
        my_person.close();
        my_name.close();
		// temptoprint is left open here because makeReport still copies it and closes it
		// afterwards.
		my_strChild.close();
		my_strOwner.close();
		my_strGrandChild.close();
		my_strG.close();
		my_strD.close();
		my_strB.close();
		}
		System.out.println("End getCountStarToReport() ");
	}
}
