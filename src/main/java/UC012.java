/*
 * Moves every policy held under one old sales ID in a given source branch to a new branch and
 * sales ID, across four master tables, then adds a remark to each changed policy and logs it. The
 * constructor builds the input rows and passes them to changeMaster. For each row, changeMaster
 * asks the blmaster service to search the masters by the old sales ID. The reply is a Vector[]
 * whose slots are read as ordmast (0), indmast (1), whlmast (2) and universallife (3), and the
 * sections run in the order 0, 3, 1, 2. Each record in the source branch gets an update request,
 * then a remark, then a line in that row's CSV log.
 */
import java.io.FileOutputStream;
import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.rte.Result;

import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * All the work runs from the constructor, and the class has no fields, so each row's state lives
 * only in locals of changeMaster.
 */
public class UC012 {

	/**
	 * Builds a one-row job and runs it; any exception raised while building the row is printed and
	 * swallowed, so construction always completes.
	 */
	public UC012()
	{
	      try {

	          // Each element must be a String[] with at least seven entries in the order listed
	          // below, because changeMaster casts every element to String[] and indexes up to 6.
	          Vector vec = new Vector();
	          // Passed unchanged to every update request as the argument marked for the log;
	          // nothing else reads it.
	          String name = "9009999";

	          // old sales id, from branch, to branch, new sales id, old unit code, new unit code, effective date
	          String row[] = {"0000000000",
	                  M.stou("012\u00c8\u00d2\u00c5\u00d2\u00e1\u00b4\u00a7"),
	      			  M.stou("998\u00c5\u00d8\u00c1\u00be\u00d4\u00b9\u00d5"),
	      			  "0000164344"	,
	      			  "B01200023C",
	      			  "B99800019C",
	      			  "25580603"	      };

	         vec.addElement(row);

	         // Rows are processed in the order they were added; an exception in one row stops all
	         // later rows.
	         changeMaster(name, vec);
	       }
	       catch (Exception e) {
	        e.printStackTrace();
	      }
	}

	      /**
	       * No arguments are read; creating the object performs the whole run.
	       */
	      public static void main(String args[]) {
		    	new UC012();
		 }

	        /**
	         * For each row this derives the branch codes and names and builds the remark. It then
	         * searches by the old sales ID and updates the matching records in four tables. Any
	         * exception from creating the log file, the search or a write ends the whole method
	         * through the outer catch, so later rows are skipped. The current row's log file is
	         * still closed by the inner finally.
	         */
	        public void changeMaster(String _name, Vector _vec) {

	          try {

	            Vector cret = new Vector();

	           // Match counters indexed by table: 0 ordmast, 1 indmast, 2 whlmast, 3
	           // universallife. Each slot is reset only when its section starts, so after several
	           // rows the printed totals come from the last row whose search returned status 0.
	           int[] count = new int[4];

	           for (int k = 0; k < _vec.size(); k++) {

	            // --- Prepare parameter
	            String[] str  = (String[])_vec.elementAt(k);

	            String _oldSalesid = str[0];
	            // The first three characters of each branch value are the branch code, and the
	            // rest, trimmed, is its name; for example "012 ABC" gives code "012" and name
	            // "ABC". A value shorter than three characters throws
	            // StringIndexOutOfBoundsException and ends the run.
	            String _tbranch =  str[1].substring(0,3);
	            String _rbranch =  str[2].substring(0,3);

	            String _tbranchname =  str[1].substring(3).trim();
	            String _rbranchname =  str[2].substring(3).trim();

	            String _salesid    = str[3];
	            String _oldUnitCode= str[4];
	            String _newUnitCode= str[5];
	            // Used only to format the date in the remark text; the update itself does not
	            // carry this date.
	            String _effectivedate = str[6];

	           // Built once per row from fixed text, both branch names and the formatted effective
	           // date; the same text is attached to every policy changed for this row, in all four
	           // tables.
	           String remark = M.stou("\u00e2\u00cd\u00b9\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a8\u00d2\u00a1\u00ca\u00d2\u00a2\u00d2") + _tbranchname
	                   + M.stou("\u00e4\u00bb\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00ca\u00d2\u00a2\u00d2") + _rbranchname
	                   + M.stou(" \u00e0\u00c1\u00d7\u00e8\u00cd") + DateInfo.formatDate(5 ,_effectivedate);

	            // One shared instance is passed as the third argument of every
	            // RemarkFromTransaction call for this row.
	            Vector remarks = new Vector();
	            remarks.addElement(remark);

	            System.out.println(" remark = "+remark); //debug

	            System.out.println("Paramiter :  _tbranch = "+ _tbranch+
	                               "  _rbranch = "         +  _rbranch
	            		        +" _tbranchname "+_tbranchname
	            		        +" _rbranchname "+_rbranchname
	            				+" _oldUnitCode = "+_oldUnitCode
	            				+ " _newUnitCode "+_newUnitCode
	            				+ " oldsales id = " + _oldSalesid);

	            // One log per row, named after the old sales ID. FileOutputStream truncates an
	            // existing file, so a later row with the same old sales ID replaces the earlier
	            // row's log.
	            FileOutputStream logfile =
	                  new FileOutputStream("trf_salsid" + _oldSalesid+ ".log");
	            try {
	           // The header is written before the search, so a row whose search fails still leaves
	           // a log holding only this line. The universallife section writes regularPremium in
	           // the column headed lifePremium.
	           logfile.write(M.utos(
	           	"PolicyType,policyNo,nameID,branch,salesID,planCode,effectiveDate,policyStatus1,policyStatus2,policyStatusDate1,policyStatusDate2,payPeriod,tabianLapseFlag,lifePremium\n"));

	           // --- 5. retrive data
	            Result cresult =  PublicRte.getResult(
	             		"blmaster",
	                      "rte.ForwardRequest",
	                      new Object[] {
	                                    "searchmaster",
	                                    "rte.search.master.SearchMasterBySaleID",
	                                    new String[] {_oldSalesid,//.. sale id
	                                                  "A"}
	                        });

	            if (cresult.status() == 0 ) {

	              // Each slot holds raw byte[] records decoded by its own record type. A reply
	              // with fewer than four slots throws ArrayIndexOutOfBoundsException when a later
	              // section is reached.
	              Vector[] vec = (Vector[])cresult.value();

	              // Replacement field list shared by all four update requests, as {fieldName,
	              // value} pairs: branch becomes the target branch code, salesID the new sales ID,
	              // and tabianLapseFlag "N".
	              Vector vc = new Vector();

	              vc.addElement( new String[]{"branch",_rbranch });

	              vc.addElement( new String[]{"salesID",_salesid });

	              vc.addElement( new String[]{"tabianLapseFlag","N" });

	              // --- 5.2
	              // Get ordmast row
	             System.out.println(" ---------------   start  ORDMAST  ----------------- ");

	              // Names the table that ProcessMasterAndLog updates in this section; it is
	              // reassigned before each of the next three sections.
	              String masterName = "ordmast@mstpolicy";
	              count[0] = 0;

	              int j= 0;
	              // The same loop shape repeats for each table: decode the record, skip it unless
	              // its branch matches the source branch, then update, add the remark and write
	              // the log line.
	              while( j <vec[0].size() ) {

	                // A fresh record object is made per element, and defineLayout is called before
	                // putBytes, as in the indmast and whlmast sections.
	                Rordmast masterJ = new Rordmast();
	                masterJ.defineLayout();
	                masterJ.putBytes((byte[])vec[0].elementAt(j));

	               // Only records in the source branch are touched; records under the same sales
	               // ID in other branches are left unchanged.
	               if (  M.match(3, masterJ.get("branch"), 0, _tbranch,  0)  //.. compare branch
	                ){

	            	   // Printed for every matching record before the update, so the console also
	            	   // lists records whose update later fails, while the log file gets only the
	            	   // successful ones.
	            	   System.out.println("O,"+masterJ.get("policyNo")+","+masterJ.get("nameID")+","
	                       +masterJ.get("branch")+","  +masterJ.get("salesID")+","
	            		   +masterJ.get("planCode")+","+masterJ.get("effectiveDate")+","
	                       +masterJ.get("policyStatus1")+","+masterJ.get("policyStatus2")
	                       +","+masterJ.get("policyStatusDate1")+","+masterJ.get("policyStatusDate2")
	                       +","+masterJ.get("payPeriod")+","+masterJ.get("tabianLapseFlag")
	                       +","+masterJ.get("lifePremium") );

	            	   // Counts branch matches, not successful updates.
	            	   count[0] ++ ;

	                   // A key range of exactly one policy, since the from and to policy numbers
	                   // are the same; "O" is the product line for this table.
	                   String keys[] = {
	                              "O",   //.. product line
	                               masterJ.get("policyNo"),//.. from policy no
	                               masterJ.get("policyNo"),//.. to   policy no
	                               "C"                   //.. policy status
	                   };

	                   // The update travels the same ForwardRequest path as the search, carrying
	                   // the table name, the one-policy key, the replacement list and the log
	                   // argument.
	                   Object params[] = new Object[] {
	                                   "searchmaster",
	                                   "rte.search.master.log.ProcessMasterAndLog",
	                                   new Object[] {masterName,
	                                                 keys,       //.. update key
	                                                 "U",        //.. command
	                                                 vc,         //.. data to be replaced
	                                                 _name,      //.. for log
	                                                 "A"}

	                    };

	                   Result result =  PublicRte.getResult(
	                             		"blmaster",
	                             		  "rte.ForwardRequest",
	                                      params);

	                   // The remark and the log line are produced only after an update that
	                   // returns status 0.
	                   if (result.status() == 0) {

	                     // --- Update OK, insert remark
	                     Result resultremark =   PublicRte.getClientResult(
	         	            		"blmaster",
	         	                    "rte.bl.master.RemarkFromTransaction",
	         	                   	new Object[]{
	         	                   	 			 masterJ.get("policyNo"),
	         	                   	 			 "01",
	         	                   	 			 remarks
	         	                   	 			 });

	              		           // A failed remark is only printed: the update already applied
	              		           // stays in place and the log line below is still written.
	              		           if(resultremark.status()!=0)
	              		           {
	              		        	   System.out.println("Insert Remark Fail : Policy No. = "+masterJ.get("policyNo")); //Debug
	              		           }

	                     // --- Write Log
	                     logfile.write(M.utos(
	                      "O,"+masterJ.get("policyNo")+","+masterJ.get("nameID")+","
	                                 +masterJ.get("branch")+","+masterJ.get("salesID")+","
	                                 +masterJ.get("planCode")+","+masterJ.get("effectiveDate")+","
	                                 +masterJ.get("policyStatus1")+","+masterJ.get("policyStatus2")
	                                 +","+masterJ.get("policyStatusDate1")+","+masterJ.get("policyStatusDate2")
	                                 +","+masterJ.get("payPeriod")+","+masterJ.get("tabianLapseFlag")
	                                 +","+masterJ.get("lifePremium")+"\n"));

	                  } else {

	                              // A failed update is reported only on the console; no remark or
	                              // log line is written and the loop goes on to the next record.
	                              System.out.println("Update ordmast Fail : Policy No. = "+masterJ.get("policyNo")); //Debug

	                  } // if

	               }

	               j++;

	              } // while

	              // Get universallife row
	             System.out.println(" ---------------   start  UL  ----------------- ");

	             // This table uses product line "U" in its key, and regularPremium fills the last
	             // column.
	             masterName = "universallife@universal";
	             count[3] = 0;

	              j = 0;
	              while ( j < vec[3].size()){

		                // Filled directly from the bytes; no defineLayout call is made for this
		                // record type.
		                Runiversallife masterJ = new Runiversallife();
		                masterJ.putBytes((byte[]) vec[3].elementAt(j));

	               if (M.match(3, masterJ.get("branch"), 0, _tbranch,  0) //.. compare branch
                   ){

	            	   System.out.println("U,"+masterJ.get("policyNo")+","+masterJ.get("nameID")+","
	            			              +masterJ.get("branch")+","  +masterJ.get("salesID")+","
	            			              +masterJ.get("planCode")+","+masterJ.get("effectiveDate")+","
	                                      +masterJ.get("policyStatus1")+","+masterJ.get("policyStatus2")
	                                      +","+masterJ.get("policyStatusDate1")+","+masterJ.get("policyStatusDate2")
	                                      +","+masterJ.get("payPeriod")+","+masterJ.get("tabianLapseFlag")
	                                      +","+masterJ.get("regularPremium") );
	            	   // Counted in slot 3 even though this section runs second.
	            	   count[3] ++ ;

	                 Object params[] = new Object[] {
	                                    "searchmaster",
	                                    "rte.search.master.log.ProcessMasterAndLog",
	                                    new Object[] {masterName,
	                                                  new String[] {
	                                		              "U",   //.. product line
	                                		              masterJ.get("policyNo"),//.. from policy no
	                                                      masterJ.get("policyNo"),//.. to   policy no
	                                                      "C"                   //.. policy status
	                                    			  },
	                                                  "U",        //.. command
	                                                  vc,         //.. data to be replaced
	                                                  _name,      //.. for log
	                                                  "A"}

	                     };

	                    Result result =  PublicRte.getResult(
	                              		"blmaster",
	                                       "rte.ForwardRequest",
	                                       params);

	                    if (result.status() == 0) {

	                      // --- Update OK, insert remark
	                      Result resultremark =   PublicRte.getClientResult(
	          	            		"blmaster",
	          	                    "rte.bl.master.RemarkFromTransaction",
	          	                   	new Object[]{
	          	                   	 			 masterJ.get("policyNo"),
	          	                   	 			 "01",
	          	                   	 			 remarks
	          	                   	 			 });

	               		           if(resultremark.status()!=0)
	               		           {
	               		        	   // As with ordmast, the update stands and the log line is
	               		        	   // still written after this message.
	               		        	   System.out.println("Insert Remark Fail : Policy No. = "+masterJ.get("policyNo"));
	               		           }

	                     // --- Write Log
	                     logfile.write(M.utos(
	                      "U,"+masterJ.get("policyNo")+","+masterJ.get("nameID")+","+masterJ.get("branch")+","
	                                 +masterJ.get("salesID")+","+masterJ.get("planCode")+","+masterJ.get("effectiveDate")+","
	                                 +masterJ.get("policyStatus1")+","+masterJ.get("policyStatus2")
	                                 +","+masterJ.get("policyStatusDate1")+","+masterJ.get("policyStatusDate2")
	                                 +","+masterJ.get("payPeriod")+","+masterJ.get("tabianLapseFlag")
	                                 +","+masterJ.get("regularPremium")+"\n"));

	                  } else {

	                      System.out.println("Update ul Fail : Policy No. = "+masterJ.get("policyNo")); //Debug

	                    } // if

	               }

	               j++;
	              } // while

	              // --- 5.3
	              // Get indmast row
	             System.out.println(" ---------------   start IND ---------------- ");

	             // This table uses product line "I" in its key.
	             masterName = "indmast@mstpolicy";
	             count[1] = 0;

	              j = 0;
	              while ( j < vec[1].size()){

		                Rindmast masterJ = new Rindmast();
		                masterJ.defineLayout();
		                masterJ.putBytes((byte[]) vec[1].elementAt(j));

	               if (M.match(3, masterJ.get("branch"), 0, _tbranch,  0) //.. compare branch
                   ){

	            	   System.out.println("I,"+masterJ.get("policyNo")+","+masterJ.get("nameID")+","
	            			              +masterJ.get("branch")+","  +masterJ.get("salesID")+","
	            			              +masterJ.get("planCode")+","+masterJ.get("effectiveDate")+","
	                                      +masterJ.get("policyStatus1")+","+masterJ.get("policyStatus2")
	                                      +","+masterJ.get("policyStatusDate1")+","+masterJ.get("policyStatusDate2")
	                                      +","+masterJ.get("payPeriod")+","+masterJ.get("tabianLapseFlag")
	                                      +","+masterJ.get("lifePremium") );
	            	   count[1] ++ ;

	                 Object params[] = new Object[] {
	                                    "searchmaster",
	                                    "rte.search.master.log.ProcessMasterAndLog",
	                                    new Object[] {masterName,
	                                                  new String[] {
	                                		              "I",   //.. product line
	                                		              masterJ.get("policyNo"),//.. from policy no
	                                                      masterJ.get("policyNo"),//.. to   policy no
	                                                      "C"                   //.. policy status
	                                    			  },
	                                                  "U",        //.. command
	                                                  vc,         //.. data to be replaced
	                                                  _name,      //.. for log
	                                                  "A"}

	                     };

	                    Result result =  PublicRte.getResult(
	                              		"blmaster",
	                                       "rte.ForwardRequest",
	                                       params);

	                    if (result.status() == 0) {

	                      // --- Update OK, insert remark
	                      Result resultremark =   PublicRte.getClientResult(
	          	            		"blmaster",
	          	                    "rte.bl.master.RemarkFromTransaction",
	          	                   	new Object[]{
	          	                   	 			 masterJ.get("policyNo"), //.. from policy no
	          	                   	 			 "01",
	          	                   	 			 remarks
	          	                   	 			 });

	               		           if(resultremark.status()!=0)
	               		           {
	               		        	   System.out.println("Insert Remark Fail : Policy No. = "+masterJ.get("policyNo"));
	               		           }

	                     // --- Write Log
	                     logfile.write(M.utos(
	                      "I,"+masterJ.get("policyNo")+","+masterJ.get("nameID")+","+masterJ.get("branch")+","
	                                 +masterJ.get("salesID")+","+masterJ.get("planCode")+","+masterJ.get("effectiveDate")+","
	                                 +masterJ.get("policyStatus1")+","+masterJ.get("policyStatus2")
	                                 +","+masterJ.get("policyStatusDate1")+","+masterJ.get("policyStatusDate2")
	                                 +","+masterJ.get("payPeriod")+","+masterJ.get("tabianLapseFlag")
	                                 +","+masterJ.get("lifePremium")+"\n"));

	                  } else {

	                      System.out.println("Update indmast Fail : Policy No. = "+masterJ.get("policyNo")); //Debug

	                    } // if

	               }

	               j++;
	              } // while

	              // --- 5.4
	              // Get whlmast row
	              System.out.println(" ---------------   start WHL ---------------- ");

	              // This table uses product line "W"; it is the last of the four sections, after
	              // which the inner finally closes this row's log.
	              masterName = "whlmast@mstpolicy";
	              count[2] = 0;

		              j=0;

		              while( j<vec[2].size()  ) {

		                Rwhlmast masterJ = new Rwhlmast();
		                masterJ.defineLayout();
		                masterJ.putBytes((byte[]) vec[2].elementAt(j));

		               if (    M.match(3, masterJ.get("branch"), 0, _tbranch,  0)  //.. compare branch
	                   ){

	            	   System.out.println("W,"+masterJ.get("policyNo")+","+masterJ.get("nameID")+","
		                                  +masterJ.get("branch")+","  +masterJ.get("salesID")+","
		             		              +masterJ.get("planCode")+","+masterJ.get("effectiveDate")+","
	                                      +masterJ.get("policyStatus1")+","+masterJ.get("policyStatus2")
	            	   					  +","+masterJ.get("policyStatusDate1")+","+masterJ.get("policyStatusDate2")
			                              +","+masterJ.get("payPeriod")+","+masterJ.get("tabianLapseFlag")
	                                      +","+masterJ.get("lifePremium") );

	            	   count[2] ++ ;

	                 Object params[] = new Object[] {
	                                    "searchmaster",
	                                    "rte.search.master.log.ProcessMasterAndLog",
	                                    new Object[] {masterName,
	                                                  new String[] {
	                                		              "W",   //.. product line
	                                		              masterJ.get("policyNo"),//.. from policy no
	                                                      masterJ.get("policyNo"),//.. to   policy no
	                                                      "C"                   //.. policy status
	                                    			  },
	                                                  "U",        //.. command
	                                                  vc,         //.. data to be replaced
	                                                  _name,      //.. for log
	                                                  "A"}

	                     };

	                    Result result =  PublicRte.getResult(
	                              		    "blmaster",
	                                       "rte.ForwardRequest",
	                                       params);

	                    if (result.status() == 0) {

	                      // --- Update OK, insert remark
	                      Result resultremark =   PublicRte.getClientResult(
	          	            		"blmaster",
	          	                    "rte.bl.master.RemarkFromTransaction",
	          	                   	new Object[]{
	          	                   	 			 masterJ.get("policyNo"), //.. from policy no
	          	                   	 			 "01",
	          	                   	 			 remarks
	          	                   	 			 });

	              		           if(resultremark.status()!=0)
	              		           {
	              		               System.out.println("Insert Remark Fail : Policy No. = "+masterJ.get("policyNo"));   //Debug
	              		           }

	                     // --- Write Log
	                     logfile.write(M.utos(
	                      "W,"+masterJ.get("policyNo")+","+masterJ.get("nameID") +","
	                                 +masterJ.get("branch")+","  +masterJ.get("salesID")+","
	                                 +masterJ.get("planCode")+","+masterJ.get("effectiveDate")+","
	                                 +masterJ.get("policyStatus1")+","+masterJ.get("policyStatus2")
	                                 +","+masterJ.get("policyStatusDate1")+","+masterJ.get("policyStatusDate2")
	                                 +","+masterJ.get("payPeriod")+","+masterJ.get("tabianLapseFlag")
	                                 +","+masterJ.get("lifePremium")+"\n"));

	                  } else {

	                      System.out.println("Update  whlmast Fail : Policy No. = "+masterJ.get("policyNo")); //Debug

	                    } // if
	                }

	                j++;

	               } // while

	            } // if

	          } finally {
	          // Closed once per row, after all four master files have been processed or when the row fails.
	          logfile.close();
	          }

	      } // for k

	          // Printed once after all rows; the labels are slot indexes, and the counter array
	          // above shows which table each slot counts.
	          System.out.println(" i = 0 " + count[0]);
	          System.out.println(" i = 1 " + count[1]);
	          System.out.println(" i = 2 " + count[2]);
	          System.out.println(" i = 3 " + count[3]);

	    } catch (Exception e) {

	          // Reached when any row fails; the rows after it are not processed.
	          e.printStackTrace();
	        }

	    	}

}
