/*
 * Builds a branch report from the tabianx file of one branch in the cbranch store. Starting at run
 * number startrunno, each record whose type equals the policy mode and whose flag equals modeFlag
 * yields up to three temp rows. makeReport opens the policy master chosen by the mode, the person
 * name and address files and the tabianx file, builds the temp file, and runs searchTabianx. It
 * then copies the temp file out under the report name and records status 1, 2 or 9. The rows of
 * one record share runno and policyNo: seq 1 holds the tabianx detail, 2 the name and 3 the
 * contact address, so they sort together under the temp key.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class SearchTabianX implements InterfaceRpt {
	Mrecord _fmast = null, _fname = null, _faddr = null, _ftabx = null;
	TempMasicFile _ftemp = null;
	String[] _tmpfield = { "runno", "seq", "policyNo", "detail" };
	String[] _key0 = { "runno", "seq", "policyNo" };
	/**
	 * Widths match _tmpfield position by position, so detail holds at most 300 characters, and the
	 * key leaves detail out.
	 */
	int[] _tmplen = { 4, 1, 8, 300 };
	String branch, startrunno, modepol;
	String lastError;
	String modeFlag;
	
	public void makeReport(String[] argv) throws Exception {
		String ao, aserver, name;
		String[] key_mast = { "indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy" };

		ao = argv[0]; aserver = argv[1]; name = argv[2];
		// There is no service-type argument here, so modeFlag is argv[6] and the argument list is
		// one shorter than SearchTabianService's.
		branch = argv[3]; startrunno = argv[4]; modepol = argv[5]; modeFlag = argv[6];
		lastError = null;
		
System.out.println("1........rte >> SearchTabianX param.length = "+argv.length);
		PublicRte.setRemote(ao.compareTo("true") == 0);

		try {
			_fmast = CFile.opens(key_mast["IOW".indexOf(modepol)]);
			_fname = CFile.opens("name@mstperson");
			_faddr = CFile.opens("address@mstperson");
			_ftabx = CFile.openbuild("tabianx" + branch + "@cbranch");
System.out.println("2........open file ok");
			
			_ftemp = new TempMasicFile("rptbranch", _tmpfield, _tmplen); 
			_ftemp.keyField(false, false, _key0);
			_ftemp.buildTemp();
			
System.out.println("3........build temp ok");
			searchTabianx();

			// Status 1 when any row was written, 2 when the search found nothing.
			if (_ftemp.fileSize() != 0){
				RteRpt.recToTemp(_ftemp, name);
				RteRpt.insertReportStatus(aserver, name, 1);
			}
			else
				RteRpt.insertReportStatus(aserver, name, 2);
		} catch (Exception e) {
			System.out.println("ERROR in SearchTabianX : " + e.getMessage());
			RteRpt.insertReportStatus(aserver, name, 9);
		} finally {
			try {
				_fmast.close();
				_fname.close();
				_faddr.close();
				_ftabx.close();
				_ftemp.close();
			} catch (Exception e) {}
		}
	}

	void searchTabianx() {
		boolean found;
		int nb = 0;
		String tmpstr;

System.out.println("4........searchTabianx...start");
		
		// Walks from the first key at or above startrunno to the end of the file. nb counts every
		// record read, matches or not, and after each 5000th the thread sleeps one second.
		for (found = _ftabx.equalGreat(startrunno); found; found = _ftabx.next()) {
// The numbered stdout lines trace each record's progress, so a log shows the last step reached
// before a failure.
System.out.println("5........for loop search in _ftabx : found >> "+_ftabx.get("runNo"));			
			// pause every 5000 records
			if (++nb >= 5000) {
				nb = 0;
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ie) {}
			}
			// Records of another policy type or flag are skipped but still count toward the pause.
			if (M.cmps(modepol, _ftabx.get("type")) !=0 ) continue;
			if (M.cmps(modeFlag,_ftabx.get("flag")) != 0 ) continue;

System.out.println("1. tabian of policyNo = "+_ftabx.get("policyNo"));	
			_ftemp.set(' ');
			_ftemp.set("runno", _ftabx.get("runNo"));
			_ftemp.set("seq", "1");
			_ftemp.set("policyNo", _ftabx.get("policyNo"));

			// detail joins the fields with ':' in a fixed order ending in time, and the join must
			// fit the 300-character detail field.
			tmpstr = _ftabx.get("type") + ":" + _ftabx.get("flag") + ":" +
					_ftabx.get("option1") + ":" + _ftabx.get("option2") + ":" +
					_ftabx.get("option3") + ":" + _ftabx.get("premium") + ":" +
					_ftabx.get("dueDate") + ":" + _ftabx.get("dueRpNo") + ":" +
					_ftabx.get("payPeriod") + ":" + _ftabx.get("rpNo") + ":" +
					_ftabx.get("time");
					
			_ftemp.set("detail", tmpstr);
			_ftemp.insert();
			
System.out.println("2. tabian of policyNo = "+_ftabx.get("policyNo"));
					
			// Name and address rows need the policy in the master; the seq 1 row has already been
			// inserted regardless.
			if (_fmast.equal(_ftabx.get("policyNo"))) {
				if (_fname.equal(_fmast.get("nameID"))) {
					
System.out.println("3. tabian of policyNo = "+_ftabx.get("policyNo"));
					
		        	_ftemp.set(' ');
		        	_ftemp.set("runno", _ftabx.get("runNo"));
					_ftemp.set("seq", "2");
					_ftemp.set("policyNo", _ftabx.get("policyNo"));

					tmpstr = Prename.getAbb(_fname.get("preName")) + ":" +
						  	 _fname.get("firstName") + ":" +
						  	 _fname.get("lastName");
					
System.out.println("4. tabian of policyNo = "+_ftabx.get("policyNo"));
					
					_ftemp.set("detail", tmpstr);
					_ftemp.insert();
				}

				if (_faddr.equal(_fmast.get("contactAddressID"))) {
					
System.out.println("5. tabian of policyNo = "+_ftabx.get("policyNo"));
					
			        _ftemp.set(' ');
			        _ftemp.set("runno", _ftabx.get("runNo"));
					_ftemp.set("seq", "3");
					_ftemp.set("policyNo", _ftabx.get("policyNo"));

					String[] tmp = AddressFnc.format2LineAddress(false,	
									 _faddr.get("address"), _faddr.get("tumbon"), _faddr.get("zipCode"));
					
System.out.println("6. tabian of policyNo = "+_ftabx.get("policyNo"));
					
					// The two formatted address lines are kept as line1:line2.
					tmpstr = tmp[0] + ":" + tmp[1];
					
					_ftemp.set("detail", tmpstr);
					_ftemp.insert();
				}
			}
System.out.println("7. tabian of policyNo = "+_ftabx.get("policyNo"));		
		} // end loop processing
	}
	
	public void printError(String error_code, String err_msg) {
		System.out.println("policy no. " + error_code + "     " + err_msg);
	}

}
