/*
 * Builds a branch report from the tabian file named by servtype and branch in the cbranch store.
 * Starting at run number startrunno, each record whose type equals the policy mode and whose flag
 * equals modeFlag yields up to three temp rows. makeReport opens the policy master chosen by the
 * mode, the person name and address files and the tabian file, builds the temp file, and runs
 * searchTabianService. It then copies the temp file out under the report name and records a
 * status. The rows of one record share runno and policyNo, and seq orders them: 1 is the tabian
 * detail, 2 the name and 3 the contact address.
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

public class SearchTabianService implements InterfaceRpt {
	Mrecord _fmast = null, _fname = null, _faddr = null, _ftabx = null;
	TempMasicFile _ftemp = null;
	String[] _tmpfield = { "runno", "seq", "policyNo", "detail" };
	String[] _key0 = { "runno", "seq", "policyNo" };
	int[] _tmplen = { 4, 1, 8, 300 };
	String branch, startrunno, modepol, servtype;
	String lastError;
	String modeFlag;
	
	public void makeReport(String[] argv) throws Exception {
		String ao, aserver, name;
		String[] key_mast = { "indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy" };

		ao = argv[0]; aserver = argv[1]; name = argv[2];
		branch = argv[3]; startrunno = argv[4]; modepol = argv[5]; servtype = argv[6]; modeFlag = argv[7];
		lastError = null;
		PublicRte.setRemote(ao.compareTo("true") == 0);

		try {
			_fmast = CFile.opens(key_mast["IOW".indexOf(modepol)]);
			_fname = CFile.opens("name@mstperson");
			_faddr = CFile.opens("address@mstperson");
			_ftabx = CFile.openbuild("tabian" + servtype + branch + "@cbranch");
			_ftemp = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
			_ftemp.keyField(false, false, _key0);
			_ftemp.buildTemp();
			searchTabianService();

			// Status 1 means the search wrote at least one row and 2 means it wrote none; status 9
			// comes from the catch.
			if (_ftemp.fileSize() != 0){
				RteRpt.recToTemp(_ftemp, name);
				RteRpt.insertReportStatus(aserver, name, 1);
			}
			else
				RteRpt.insertReportStatus(aserver, name, 2);
		} catch (Exception e) {
			System.out.println("ERROR in SearchTabianService : " + e.getMessage());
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

	void searchTabianService() {
		boolean found;
		int nb = 0;
		String tmpstr;

		// Reads from the first key at or above startrunno to the end of the file. nb counts every
		// record read, skipped ones included, so a one-second sleep follows the 5000th, the
		// 10000th and so on.
		for (found = _ftabx.equalGreat(startrunno); found; found = _ftabx.next()) {
			// pause every 5000 records
			if (++nb >= 5000) {
				nb = 0;
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ie) {}
			}
			if (M.cmps(modepol, _ftabx.get("type")) !=0 ) continue;
			if (M.cmps(modeFlag,_ftabx.get("flag")) != 0 ) continue;
	
			_ftemp.set(' ');
			_ftemp.set("runno", _ftabx.get("runNo"));
			_ftemp.set("seq", "1");
			_ftemp.set("policyNo", _ftabx.get("policyNo"));
			// When servtype occurs within "det:ref", as "det" or "ref" do, subPayDate, subYear,
			// subPremium and error sit between premium and receive. The position of each
			// ':'-joined value in detail therefore depends on servtype.
			if ("det:ref".indexOf(servtype) >= 0) {
				tmpstr = _ftabx.get("type") + ":" + _ftabx.get("flag") + ":" +
						_ftabx.get("option1") + ":" + _ftabx.get("option2") + ":" +
						_ftabx.get("option3") + ":" + _ftabx.get("payDate") + ":" +
						_ftabx.get("year") + ":" + _ftabx.get("premium") + ":" +
						_ftabx.get("subPayDate") + ":" + _ftabx.get("subYear") + ":" + 
						_ftabx.get("subPremium") + ":" + _ftabx.get("error") + ":" +
						_ftabx.get("receive");
			} else {
				tmpstr = _ftabx.get("type") + ":" + _ftabx.get("flag") + ":" +
						_ftabx.get("option1") + ":" + _ftabx.get("option2") + ":" +
						_ftabx.get("option3") + ":" + _ftabx.get("payDate") + ":" +
						_ftabx.get("year") + ":" + _ftabx.get("premium") + ":" +
						_ftabx.get("receive");
			}
			_ftemp.set("detail", tmpstr);
			_ftemp.insert();

			// The seq 1 row is already inserted, so a policy missing from the master still leaves
			// its detail row, just without name or address rows.
			if (_fmast.equal(_ftabx.get("policyNo"))) {
				if (_fname.equal(_fmast.get("nameID"))) {
		        	_ftemp.set(' ');
		        	_ftemp.set("runno", _ftabx.get("runNo"));
					_ftemp.set("seq", "2");
					_ftemp.set("policyNo", _ftabx.get("policyNo"));
					tmpstr = Prename.getAbb(_fname.get("preName")) + ":" +
						  	 _fname.get("firstName") + ":" +
						  	 _fname.get("lastName");
					_ftemp.set("detail", tmpstr);
					_ftemp.insert();
				}

				if (_faddr.equal(_fmast.get("contactAddressID"))) {
			        _ftemp.set(' ');
			        _ftemp.set("runno", _ftabx.get("runNo"));
					_ftemp.set("seq", "3");
					_ftemp.set("policyNo", _ftabx.get("policyNo"));
					String[] tmp = AddressFnc.format2LineAddress(false,	
									 _faddr.get("address"), _faddr.get("tumbon"), _faddr.get("zipCode"));
					// The address is formatted into two lines and stored as line1:line2.
					tmpstr = tmp[0] + ":" + tmp[1];
					_ftemp.set("detail", tmpstr);
					_ftemp.insert();
				}

			}
		} // end loop processing
			
	}
	
	public void printError(String error_code, String err_msg) {
		System.out.println("policy no. " + error_code + "     " + err_msg);
	}

}
