/*
 * Reads a user list and, for each line, takes the part of the first comma field before "@",
 * resolves it through TLdap's static getters, and then looks the person up. A four-digit numeric
 * org code sends the lookup to the payroll files. Any other org code uses the current sales files,
 * then the old sales files. Each input line is written out with the resolved fields appended,
 * blank where nothing was found.
 */
package rte.bl.branch.ovdebt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import myldap.TLdap;

import utility.prename.Prename;

/**
 * Standalone tool. It reads a comma-separated file and writes each line plus pid, name, org code,
 * branch name and sale type to "res_" + the file name, in the input file's directory.
 */
public class GetLDapDetail {
	public static void main(String[] args){
		// The input file path must be given as the first argument.
		new GetLDapDetail(args[0]);
	}

	public GetLDapDetail(String filename){
		try{
			RandomAccessFile f = new RandomAccessFile(filename, "r");
			FileOutputStream fout = new FileOutputStream(new File(new File(filename).getParentFile(), "res_"+new File(filename).getName()));

			String pid = "", prename = "", firstname = "", lastname = "", orgcode = "", branch_name = "", sale_type = "";
			Mrecord tlorganize_org = Masic.opens("tlorganize@srvpayroll");
			// Two handles are opened on the same organisation file, and the second is switched to
			// key 1. This lets a department code be matched on either key.
			Mrecord tlorganize_branch = Masic.opens("tlorganize@srvpayroll");
			tlorganize_branch.start(1);

			Mrecord srvname = Masic.opens("name@srvpayroll");
			Mrecord srvemp = Masic.opens("employee@srvpayroll");
			Masic.opens("person@srvpayroll");

			Mrecord salename = Masic.opens("name@sales");
			Mrecord saleperson = Masic.opens("person@sales");
			saleperson.start(1);

			Mrecord oldsalename = Masic.opens("oldname@sales");
			Mrecord oldsaleperson = Masic.opens("oldperson@sales");
			oldsaleperson.start(1);
			Masic.opens("oldhistory@sales");

			Mrecord brafile = Masic.opens("brafile@commontable");

			String line = "";

			while((line = f.readLine()) != null){
				String[] temparray = line.split(",");
				// Each line needs at least two comma-separated fields. Otherwise the exception
				// reaches the outer catch and processing stops.
				System.out.println("="+temparray[0]+"="+temparray[1]);

				// Fields are reset for each line, so a failed lookup writes blanks rather than the
				// previous line's values.
				pid = ""; prename = ""; firstname = ""; lastname = ""; orgcode = ""; branch_name ="";sale_type = "";
				try{
					// If the first field has no "@", substring throws here. The inner catch
					// handles it, and the line is still written with blank fields.
					new TLdap(temparray[0].substring(0, temparray[0].indexOf("@")));
					pid = TLdap.getPid(); orgcode = TLdap.getOrgCode().trim();

					int index;
					// Only the first hyphen is removed, e.g. "12-34567" becomes "1234567".
					if( (index = pid.indexOf("-")) >= 0)
						pid = pid.substring(0, index)+pid.substring(index+1);
					if(orgcode.length() == 4 && M.numeric(orgcode)){
						System.out.println("pid="+pid+"orgCode="+orgcode);
						// A pid that is not 7 characters gets the prefix "50" for org 2304 or
						// 2324, and "60" otherwise. For example, "12345" with org 2304 becomes
						// "5012345".
						if(pid.length() != 7){
							if(orgcode.equals("2304") || orgcode.equals("2324"))
								pid = "50"+pid;
							else
								pid = "60"+pid;
						}
						if(srvemp.equal(pid)){
							if(srvname.equal(srvemp.get("nameID"))){
								prename = Prename.getAbb(srvname.get("preNameCode"));
								firstname = srvname.get("firstName");
								lastname = srvname.get("lastName");
							}

							// orgcode and branch_name are replaced only when the department
							// matches. Otherwise the org code from TLdap is kept.
							if(tlorganize_org.equal(srvemp.get("department"))){
								orgcode = tlorganize_org.get("orgCode");
								branch_name = tlorganize_org.get("name");
							}else if(tlorganize_branch.equal(srvemp.get("department"))){
								orgcode = tlorganize_branch.get("orgCode");
								branch_name = tlorganize_branch.get("name");
							}
							sale_type = srvemp.get("employeeType");

						}
					}else{
						// Sales pids are fitted to 8 characters by M.setlen before the lookup.
						pid = M.setlen(pid, 8);
						if(saleperson.equal(pid)){
							if(salename.equal(saleperson.get("nameID"))){
								prename = Prename.getAbb(salename.get("preName"));
								firstname = salename.get("firstName");
								lastname = salename.get("lastName");
							}
							orgcode = saleperson.get("branchCode");
							if(brafile.equal(orgcode)){
								branch_name = brafile.get("branchName");
							}
							// Sales org codes get a "B" prefix, and sale_type is the first
							// character of highStrid.
							orgcode = "B"+orgcode;
							sale_type = saleperson.get("highStrid").substring(0,1);
						}else if(oldsaleperson.equal(pid)){
							if(oldsalename.equal(oldsaleperson.get("nameID"))){
								prename = Prename.getAbb(oldsalename.get("preName"));
								firstname = oldsalename.get("firstName");
								lastname = oldsalename.get("lastName");
							}
							orgcode = oldsaleperson.get("branchCode");
							if(brafile.equal(orgcode)){
								branch_name = brafile.get("branchName");
							}
							orgcode = "B"+orgcode;
							sale_type = oldsaleperson.get("highStrid").substring(0,1);
						}else
							System.out.println("Not found is sales pid = "+pid);
					}
				}catch(Exception e){
					System.out.println("Error in TLdap");
					e.printStackTrace();
				}

				// Every line read is written, whether or not a lookup succeeded.
				fout.write(M.utos(line+","+pid+","+prename+","+firstname+","+lastname+","+orgcode+","+branch_name+","+sale_type+"\n"));

			}
			f.close();
			fout.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
