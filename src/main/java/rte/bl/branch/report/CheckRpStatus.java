/*
 * Builds a branch report of receipts whose status equals RpStatus, whose sysDate lies between
 * Stdate and Endate, whose rpNo lies between StReceipt and EndReceipt, and whose submitting branch
 * matches. makeReport loads the parameters into fields, builds a temporary file keyed by rpNo and
 * calls searchReceipt. searchReceipt scans the base receipt file and then yearly receipt files,
 * joins each matching receipt to its policy master record and inserts one temp row per receipt.
 * makeReport then copies any rows to the report file and records an outcome code.
 */
package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class CheckRpStatus implements InterfaceRpt {
	String branch, RpType, Stdate, Endate, RpStatus, StReceipt, EndReceipt;
	Mrecord _frp=null;
	Mrecord _fmast=null;
	Mrecord _frx=null;
	TempMasicFile _ftemp=null;
	String _tmpfield[]={"rpNo", "policyNo", "payPeriod", "premium", "sysDate", 
						"originalStatus", "lastPayPeriod", "lastRpNo", "lastPayDate", "request",
						"policyStatus"};
	String _key0[]={"rpNo"};
	int _tmplen[]={12, 8, 6, 9, 8, 1, 6, 12, 8, 1, 1};

		public CheckRpStatus() {}
		/**
		 * pi holds, in order: the remote flag ("true" or anything else), report id, report file
		 * name, branch, report type, start and end dates, start and end receipt numbers and the
		 * status to select. With fewer than ten entries the method throws before the try, and no
		 * report status is written.
		 */
		public void makeReport(String[] pi) throws Exception {
			String _remote = pi[0];
			String _rpId=pi[1];
			String _rpFilename=pi[2];
			branch = pi[3];
			RpType= pi[4].toLowerCase();
			Stdate= pi[5];
			Endate= pi[6];
			StReceipt= pi[7];
			EndReceipt= pi[8];
			RpStatus= pi[9];
			PublicRte.setRemote((_remote.compareTo("true")==0)?true:false );
			try {
				_ftemp=new TempMasicFile("rptbranch", _tmpfield, _tmplen);
				_ftemp.keyField(true, false, _key0);
				_ftemp.buildTemp();
				searchReceipt();
				// The status written is 1 when at least one row was collected, 2 when none were,
				// and 9 when any step threw; errors from closing _ftemp are ignored.
				if (_ftemp.fileSize() != 0) {
					RteRpt.recToTemp(_ftemp, _rpFilename);
					RteRpt.insertReportStatus(_rpId,_rpFilename,1);
				}else
					RteRpt.insertReportStatus(_rpId,_rpFilename,2);
			} catch (Exception ex) {
				System.out.println("ERROR in Report CheckRpStatus : " + ex.getMessage());
				RteRpt.insertReportStatus(_rpId,_rpFilename,9);
			}finally{
				try{
					_ftemp.close();
				}catch(Exception ex){
		        }
			}
		}
		public void searchReceipt() throws Exception {
			int cCount=0;
			try{
				boolean _chk=true, _chk1=true, _chk2, _chk3, _frx_st;
				int i;
		        String _fname, _type, _yyyy= Stdate.substring(0, 4);
				_type=(RpType.charAt(0)=='i')?"ind":(RpType.charAt(0)=='o')?"ord":"whl";
				// For example, RpType "ord..." with RpStatus "C" gives _type "ord", _fname
				// "orctrl" and then "corctrl", with master file "ordmast@mstpolicy"; "whl" never
				// gets the "c" prefix.
				_fname=_type.substring(0, 1)+"rctrl";
				if ("CR".indexOf(RpStatus)>=0&&_fname.charAt(0)!='w')
					_fname="c"+_fname;
				_fmast=CFile.opens(_type+"mast@mstpolicy");
				_frp=CFile.opens(_fname+"@receipt");
				// _frx is a second handle on the same receipt file, read through index 1 and
				// sought by policyNo plus payPeriod, so the sibling lookup leaves the _frp scan
				// position alone.
				_frx=CFile.opens(_fname+"@receipt");
				_frx.start(1);
				do {
			        System.out.println("---------------------------------------------------------------------------------------------------");
			        System.out.println("Check for RpStatus = "+RpStatus);
					for(boolean _frp_st=_frp.equalGreat(StReceipt);
						_frp_st&&M.cmps(_frp.get("rpNo"), EndReceipt)<=0;_frp_st=_frp.next()){
						cCount++;
						if(cCount==10000){
							cCount=0;
							Thread.sleep(1000);
						}
						if (checkValid(_frp.get("currentStatus"), _frp.get("sysDate"))&&checkBranch(_frp.get("submitBranch"))) {
							_chk=_chk1=_chk2=_chk3=false;
							// For status W a receipt is left out when _chk1 (its payPeriod against
							// the master's under M.cmps), _chk3 (a set requestDate not after
							// sysDate) and either _chk (a B or P sibling from branch "000" or
							// matching "93") or _chk2 (master payDate equals sysDate) all hold.
							if (RpStatus.equals("W")){
								if(_fmast.equal(_frp.get("policyNo"))){
									if (M.cmps(_frp.get("payPeriod"), _fmast.get("payPeriod"))<=0)
										_chk1=true;
									if (_fmast.get("payDate").equals(_frp.get("sysDate")))
										_chk2=true;
								}
								if(!M.itis(_frp.get("requestDate"), '0') 
											&& M.cmps(_frp.get("requestDate"), _frp.get("sysDate"))<=0)
									_chk3=true;
								for(_frx_st=_frx.equalGreat(_frp.get("policyNo")+_frp.get("payPeriod"));
										_frx_st&&(_frx.get("policyNo")+_frx.get("payPeriod")).equals(_frp.get("policyNo")+_frp.get("payPeriod"));
										_frx_st=_frx.next()){
									if ("BP".indexOf(_frx.get("currentStatus"))>=0&&
											(_frx.get("submitBranch").equals("000")||
												M.match(2, _frx.get("submitBranch"), 0, "93", 0))) {
										_chk=true;
										break;
									}
								}
								System.out.println("CheckRpStatus ==> rpNo="+_frp.get("rpNo")+"   chk="+_chk+
										"  chk1="+_chk1+"   chk2="+_chk2+"   chk3="+_chk3);
								if ((_chk&&_chk1&&_chk3)||(_chk1&&_chk2&&_chk3)) 
									continue;
							}
							_ftemp.set(' ');
							for (i=0;i<6;++i)
								_ftemp.set(_tmpfield[i], _frp.get(_tmpfield[i]));
							if (!M.itis(_frp.get("requestDate"), '0')&&!M.itis(_frp.get("requestDate"), ' '))
								_ftemp.set("request", "S");
							if(_fmast.equal(_frp.get("policyNo"))) {
								_ftemp.set(_tmpfield[6], _fmast.get("payPeriod"));
								_ftemp.set(_tmpfield[7], _fmast.get("rpNo"));
								_ftemp.set(_tmpfield[8], _fmast.get("payDate"));
								_ftemp.set(_tmpfield[10], _fmast.get("policyStatus1"));
							}
							_ftemp.insert();
						}
					}
					_frp.close();
					_frp=null;

			        // While _yyyy, which starts as Stdate's year and is advanced by M.inc after
			        // every pass, is not past Endate's year, this opens _fname+_yyyy+"@receipt";
			        // an open failure is swallowed and the next year is tried. Past the end year,
			        // a "c" name falls back once to the unprefixed base file; otherwise _chk1
			        // turns false and the scan ends.
			        for(_chk=false;!_chk;_yyyy=M.inc(_yyyy)){
			        	try{
			        		System.out.println("_yyyy = "+_yyyy+"   fname : "+_fname+"   Endate = "+Endate);
			        		_chk1=M.cmps(_yyyy, Endate.substring(0, 4))<=0;
			        		if (_chk1) {
			        			System.out.println("OPEN file : "+_fname+_yyyy+"@receipt");
			        			_frp=CFile.opens(_fname+_yyyy+"@receipt");
					        	_chk=true;
			        		}
			        		else if (_fname.charAt(0)=='c') {
			        			_fname=_fname.substring(1);
			        			_chk1=true;
								_frp=CFile.opens(_fname+"@receipt");
								System.out.println("OPEN file : "+_fname+"@receipt");
					        	_chk=true;
							}
			        		else
			        			_chk=true;
			        	}catch(Exception ex){}
			        }
				}while (_chk1);
			}catch(Exception ex){
				System.out.println("Error in CheckRpStatus : " + ex.getMessage());
				throw ex;
			}finally{
				try{
					_fmast.close();
				}catch(Exception ex){}
				try{
					_frx.close();
				}catch(Exception ex){}
				try{
					if (_frp!=null)
						_frp.close();
				}catch(Exception ex){}
			}
		}
		public boolean checkValid(String _status, String _date) {
			return _status.equals(RpStatus)&&M.cmps(_date, Stdate)>=0&&M.cmps(_date, Endate)<=0;
		}
		/**
		 * Rejects a receipt only when its branch fails both M.itis tests, for ' ' and '0', and
		 * differs from the requested branch under M.cmps.
		 */
		public boolean checkBranch(String _branch) {
			boolean _chk=true;
			if (!M.itis(_branch, ' ')&&!M.itis(_branch, '0')&&M.cmps(_branch,branch)!=0)
				_chk=false;
			return _chk;
		}
}
