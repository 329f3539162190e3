/*
 * Builds the agent commission report for one region by copying records from a monthly commission
 * file into a temp file keyed by deposit number, then passing that file to RteRpt. makeReport runs
 * up to two scans over the commission file: one for status 'Z' records and one for status 'T'
 * records, picked by the report type. Each record gets an agent name, looked up through the person
 * file and then the name file, plus six month amounts. The report status is 1 when rows were
 * written, 2 when none were, and 9 on any exception.
 */
package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class ReportAgentComm implements InterfaceRpt {
	Mrecord _fcomm = null,
			_fsales = null,
			_fsname = null;
	TempMasicFile _ftemp = null;
	String[] _tmpfield = new String[] {"regionCode", "unitCode", "depositNo", "agentName", 
			"month0", "month1", "month2", "month3", "month4", "month5" },
			_key0 = new String[] {"depositNo"};
	int[] _tmplen = new int[] {7, 10, 5, 60, 10, 10, 10, 10, 10, 10};
	
	/**
	 * Argument order is remote flag, report request no., suffix, date, region code and report
	 * type. With fewer than six elements this throws before the try block, so no status is
	 * recorded.
	 */
	public void makeReport(String[] argc) throws Exception {
		System.out.println("start make report.");
		String push = argc[0];
		String rptNo = argc[1];
		String suffix = argc[2];
		String date = argc[3];
		String regionCode = argc[4];
		String reportType = argc[5];
		
		PublicRte.setRemote(push.compareTo("true") == 0);
		try {
			System.out.println("open file.");
			// Only the first six characters of date are used, and they choose which monthly
			// commission file is opened.
			_fcomm  = CFile.opens("agentcomm" + date.substring(0, 6) + "@tlsales");
			// Sets index 3 as the key that the later great and next calls walk on.
			_fcomm.start(3);
			_fsales = CFile.opens("person@sales");
			_fsname = CFile.opens("name@sales");
			
			System.out.println("build temp file");
			_ftemp     = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
			
			_ftemp.keyField(false, false, _key0);
			_ftemp.buildTemp();
			
			boolean isreportBranch, isreportTraining;
			// Type "B" runs both scans, "Z" runs only the status 'Z' scan and "T" runs only the
			// status 'T' scan. An empty type runs both, because indexOf("") returns 0.
			isreportBranch   = "BZ".indexOf(reportType) >= 0;
			isreportTraining = "BT".indexOf(reportType) >= 0;
			
			boolean metbranch;
			String  strSales;
			if (isreportBranch) {
				System.out.println("prepare data for agent comm");
				// The scan starts at region code plus the status letter. It stops at the first
				// record whose branch no longer matches the region code or whose status is not
				// 'Z'.
				metbranch = _fcomm.great(regionCode + "Z");
				while (metbranch &&
					   (M.match(3, regionCode, 0, _fcomm.get("branch"), 0)) &&
					   _fcomm.get("status").charAt(0) == 'Z') {
					
					// Resetting the name here keeps an agent with no matching person or name
					// record from getting the previous agent's name.
					strSales = "";
					if (_fsales.equal(_fcomm.get("salesID")) &&
						_fsname.equal(_fsales.get("nameID"))) {
						
						strSales = _fsname.get("firstName") + " " + _fsname.get("lastName");
					}
					
					/* Add data into temp. */
					_ftemp.set(' ');
					_ftemp.set("regionCode", _fcomm.get("regionCode"));
					_ftemp.set("unitCode"  , _fcomm.get("unitCode"));
					_ftemp.set("depositNo" , _fcomm.get("depositNo"));
					_ftemp.set("agentName" , strSales);
					
					String h;
					for (int i = 0; i < 6; i++) {
						// Each amount is set to 12 characters and then cut to the first 10, which
						// matches the length of 10 given for each month field in _tmplen.
						h = M.setlen(M.undot(_fcomm.get("month" + i)), 12).substring(0, 10);
						System.out.println("depositNo  : " + "month" + i + " : " + h);
						_ftemp.set("month" + i, h);
					}
					
					_ftemp.insert();
					metbranch = _fcomm.next();
				}
			}
			
			if (isreportTraining) {
				System.out.println("prepare data for training agent comm");
				// The 'T' scan starts its own search, so it does not depend on where the 'Z' scan
				// stopped.
				metbranch = _fcomm.great(regionCode + "T");
				while (metbranch &&
					   (M.match(3, regionCode, 0, _fcomm.get("branch"), 0)) &&
					   _fcomm.get("status").charAt(0) == 'T') {
					
					strSales = "";
					if (_fsales.equal(_fcomm.get("salesID")) &&
						_fsname.equal(_fsales.get("nameID"))) {
						
						strSales = _fsname.get("firstName") + " " + _fsname.get("lastName");
					}
					
					/* Add data into temp. */
					_ftemp.set(' ');
					_ftemp.set("regionCode", _fcomm.get("regionCode"));
					_ftemp.set("unitCode"  , _fcomm.get("unitCode"));
					_ftemp.set("depositNo" , _fcomm.get("depositNo"));
					_ftemp.set("agentName" , strSales);
					
					String h;
					for (int i = 0; i < 6; i++) {
						h = M.setlen(M.undot(_fcomm.get("month" + i)), 12).substring(0, 10);
						System.out.println("depositNo  : " + "month" + i + " : " + h);
						_ftemp.set("month" + i, h);
					}
					
					_ftemp.insert();
					metbranch = _fcomm.next();
				}
			}
			
			System.out.println("temp file size = " + _ftemp.fileSize());
			if (_ftemp.fileSize() != 0) {
				RteRpt.recToTemp(_ftemp, suffix);
				RteRpt.insertReportStatus(rptNo, suffix, 1);
			} else {
				RteRpt.insertReportStatus(rptNo, suffix, 2);
			}
		} catch (Exception x) {
			System.out.println("ERROR in ReportAgentComm : " + x.getMessage());
			// The exception is not rethrown, so the caller learns of the failure only through
			// status 9.
			RteRpt.insertReportStatus(rptNo, suffix, 9);
		} finally {
			try {
				// Any close error is swallowed so it cannot replace the status already written.
				_fcomm.close();
				_fsales.close();
				_fsname.close();
				_ftemp.close();
			} catch (Exception x) {}
		}
	}
}
