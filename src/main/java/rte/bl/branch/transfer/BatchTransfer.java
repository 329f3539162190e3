/*
 * Moves a sales agent's policies to other agents in one batch run, with the kind of move chosen by
 * a state code. For each active policy it picks a receiving salesID. It logs the move through
 * InsertAllMove and writes a move row through TransferByPolicy, and in states 2 to 5 it also
 * reassigns salesID and tabianLapseFlag on the policy. execute unpacks the request and calls
 * batchTransfer, which runs three passes in order: the four master files (plus, in states 3 to 5,
 * each unit's sub-agents after each file), then unit-link records from SalesPolicy, then pending
 * new-business applications. Master updates go through changeMaster, which forwards them over
 * PublicRte, and unit-link updates go through newchangeMaster. All passes share one allmove row,
 * the open move file, the nbapplication handle and the counters that execute returns.
 */
package rte.bl.branch.transfer;

import insure.PlanType;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.sales.History;
import utility.support.DateInfo;
import utility.support.Effective;

/****************************************************************
	_state possible value
		1: Commission transfer
		2: Customer services Change
		3: Commission transfer under Up condition
		4: Commission transfer embeded Up transfer
		5: Commission transfer embeded Down condition
		7: Commission transfer for policy
	_salesID
		[0]: transfer from
		[1]: transfer to
		[2]: parment
		[3]: keep case
		[4]: customer change
		[5]: communication change
		[6]: B/D	D:resign  B:Block
		[7]: take profit

***************************************************************/

public class BatchTransfer implements Task
	{
	/**
	 * Holds the message of the exception caught in batchTransfer; execute returns it as the result
	 * text whenever batchTransfer does not return 0.
	 */
	String _err_from_transfer = "";
	/**
	 * One counter per master file, in the order of _filename in batchTransfer: indmast, ordmast,
	 * whlmast, universallife. The new-business pass also adds to slots 0, 1 and 3 by plan type.
	 * Nothing in the class resets these, so they keep growing if one instance runs more than once.
	 */
	int [] _moveAmount = new int[4];
	/**
	 * Counts unit-link records. It has one slot and is always indexed through the local a, which
	 * stays 0.
	 */
	int [] newmoveAmount = new int[1];


	/**
	 * Expects param to be an Object[] of {Integer state, String[] salesID, String empID}. On
	 * success the Result has status 0 and carries the five counters as strings; otherwise it
	 * carries the error text and the step code.
	 */
	public Result execute(Object param)
		{
		// This default is replaced on every path that finishes, so it is only a fallback.
		Result _result = new Result("Transfer fail.", 8);
		try
			{
			Object[] _par = (Object[])param;
			int _state = ((Integer)_par[0]).intValue();
			String[] _salesID = (String[])_par[1];
			String _empID = (String)_par[2];

			// The batchTransfer code shown returns only 0 or -1, so the else branch below always
			// reports -1 with the caught message.
			int _step = batchTransfer(_state , _salesID, _empID);
			if (_step == 0)
				{
				// The first four strings follow the _moveAmount slots in _filename order, and the
				// fifth is the unit-link count.
				String [] _amount = { String.valueOf(_moveAmount[0]) // individual
										  , String.valueOf(_moveAmount[1]) // ordinary Life
										  , String.valueOf(_moveAmount[2]) // whole life
										  , String.valueOf(_moveAmount[3]) // universal life
										  , String.valueOf(newmoveAmount[0]) // UL
										  };
				_result = new Result(_amount, 0);
				}
			else
				_result = new Result(_err_from_transfer, _step);
			}
		catch (Exception e)
			{
			// Reached when param does not have the expected shape, for example when it is not an
			// Object[] or when element 0 is not an Integer.
			_result = new Result(e.getMessage(), -1);
			}
		return _result;
		}

	/**
	 * Runs every pass for one source agent, _salesID[0], and returns 0 when all passes finish or
	 * -1 after any exception. An exception stops the run where it is, and policies handled before
	 * that point keep their log rows, move rows and master changes, because nothing here undoes
	 * them.
	 */
	int batchTransfer(int _state, String[] _salesID, String _empID)
		{
		Mrecord _fmaster = null;
		Mrecord _fhsales = null;
		Mrecord _fmove = null;
		Mrecord _fnb = null;
		int i;
		try
			{
			// debug
			System.out.println("_state : "+_state);
			// This debug line reads all eight _salesID entries, so an array shorter than eight
			// throws here, before any file is opened, and the call returns -1.
			System.out.println("salesID [0] : "+_salesID[0]+"   [1] : "+_salesID[1]+"    [2] : "+_salesID[2]+"    [3] : "+_salesID[3]+"   [4] : "+_salesID[4]+"    [5] : "+_salesID[5]+"    [6] : "+_salesID[6]+"    [7] : "+_salesID[7]);
			// debug
			Vector _agentinstr = new Vector(); //for ins sub agent
			Vector _depinstr = new Vector(); //for ins sub dep

			// _bsales starts out holding the source agent's record. States 2 and 3 later point it
			// at a receiver, and every later getSnRec call then reads that receiver instead.
			BraSales _bsales = new BraSales();
			_bsales.getBySalesID(_salesID[0]);

			String unitCode = "";
			String unitSalesID = "";
			// Finds the source's unit. If strID starts with 'B', the source is its own unit. Any
			// other first character except 'A' takes the unit through getStruct. An 'A' leaves
			// unitCode and unitSalesID empty.
			if (_bsales.getSnRec("strID").charAt(0)!='A')
				{
				if (_bsales.getSnRec("strID").charAt(0)=='B')
					{
					unitCode = _bsales.getSnRec("strID");
					unitSalesID = _salesID[0];
					}
				else
					{
					_bsales.getStruct();
					unitCode = _bsales.getSnUnit("strID");
					unitSalesID = _bsales.getSnUnit("salesID");
					}

				// Each row is a String[] whose [2] is a salesID. Only rows whose [7] starts with
				// 'A' are kept.
				_depinstr = _bsales.getDepInStruct(false/*nbach*/); //for ins sub dep
				for (int ii=0; ii<_depinstr.size(); ii++)
					{
					String ss[] = (String[])_depinstr.elementAt(ii);
					if (ss[7].charAt(0)!='A') continue; // skip entries that are not agents
					if (_bsales.getSnRec("strID").charAt(0)!='B') // charAt(strID)==B then don't check UnitID
						{
						// Each candidate is loaded so that its parentStrID can be matched against
						// unitCode; a candidate that does not match is dropped.
						BraSales bs = new BraSales();
						bs.getBySalesID(ss[2]); //ss[2]: sub agent salesID
						if (!M.match(10, bs.getSnRec("parentStrID"), 0, unitCode, 0)) continue;
						}
					_agentinstr.addElement(ss[2]); //ss[2]: sub agent salesID
					}
				}
			String _sysdate = DateInfo.sysDate();
			Mrecord faccfile = CFile.opens("accfile@cbranch");
			// The accounting date is the yyyymmdd of the first accfile record, or the system date
			// when that file is empty. Its first six characters (yyyymm) pick the month used by
			// InsertAllMove and the move file.
			String _accdate = faccfile.first()?faccfile.get("yyyymmdd"):_sysdate;
			faccfile.close();

			TransferByPolicy TBP = new TransferByPolicy();
			TBP.setMoveDate(_sysdate);
			InsertAllMove IAM = new InsertAllMove(_accdate.substring(0,6));
			// This log row is shared by every pass. Slots 1 to 4 (the source's depositNo and
			// salesID, unitCode and unitSalesID) and slot 13 (the system date) are set once. Each
			// record overwrites slots 0, 5, 6 and 12, and each state branch overwrites slots 7 to
			// 11 before insertAllMove.
			String[] allmove = {"",_bsales.getSnRec("depositNo"),_salesID[0],unitCode,unitSalesID,"","","","","","","","",_sysdate};

			_fhsales = CFile.opens("history@sales");
			// The move file is named from yyyymm, so for an accounting date of yyyymmdd every move
			// goes to "move"+yyyymm+"@cbranch".
			_fmove = CFile.opens("move"+_accdate.substring(0,6)+"@cbranch");

			// Stays true unless it is computed here. Because && binds tighter than ||, it is
			// computed for state 3 only when _salesID[6] starts with 'B', and for state 5 always.
			boolean _unitOver2Years = true;
			if (_state == 3 && _salesID[6].charAt(0) == 'B' || _state == 5)
				{
				Record _rhis = History.getAppointPosition(_salesID[0], _sysdate, "B", false, _fhsales);
				String _appointrange = DateInfo.calyymmdd(_rhis.get("statusDate"), _sysdate);
				// The first two characters of the range are compared against "02" and the next two
				// against "00". For example, "020100" gives true (02 equals 02 and 01 is above
				// 00), "020015" gives false (00 is not above 00), and "030000" gives true.
				_unitOver2Years = M.cmps(_appointrange.substring(0, 2), "02") > 0 || M.cmps(_appointrange.substring(0, 2), "02") == 0 && M.cmps(_appointrange.substring(2, 4), "00") > 0 ;
				}

			// The nbapplication handle on key 3 is used by both the master and unit-link passes to
			// look up a policyNo and read its payDate. It stays open until the new-business pass.
			_fnb = CFile.opens("nbapplication@cbranch");
			_fnb.start(3);

			// _filename and _poltype run in parallel, and f indexes both of them as well as
			// _moveAmount.
			String[] _filename = {"indmast@mstpolicy","ordmast@mstpolicy","whlmast@mstpolicy","universallife@universal"};
			String[] _poltype = {"I","O","W","U"};
			for (int f=0;f<_filename.length;f++)
				{
				_fmaster = CFile.opens(_filename[f]);
				_fmaster.start(3);
				String _keysalesid = _salesID[0];

				// Walks the source's records in key order. Each step asks great for the key after
				// the current record, and the loop ends when the salesID no longer matches
				// _salesID[0].
				for (boolean ok = _fmaster.great(_salesID[0]); ok && M.match(10, _fmaster.get("salesID"), 0, _salesID[0], 0); ok = _fmaster.great(_keysalesid))
					{
					// The composite key is salesID + tabianLapseFlag + policyNo, so calling great
					// with it moves past the current record, even when the same salesID has
					// records under both flag values.
					_keysalesid = _fmaster.get("salesID")+_fmaster.get("tabianLapseFlag")+_fmaster.get("policyNo");
					String policyStatus = _fmaster.get("policyStatus1");
					String statusDate = _fmaster.get("policyStatusDate1");
					// A 'D' in policyStatus2 takes priority, so both the status and its date come
					// from the second pair.
					if (_fmaster.get("policyStatus2").charAt(0)=='D')
						{
						policyStatus = _fmaster.get("policyStatus2");
						statusDate = _fmaster.get("policyStatusDate2");
						}
					// Only records that pass this test are moved or counted in _moveAmount.
					if (Effective.isMasterActive(policyStatus, statusDate, _fmaster.get("effectiveDate")))
						{
						// If nbapplication has this policyNo and the first six characters of its
						// payDate equal the accounting month, _effective stays 3. Otherwise it
						// comes from Effective.isInforce for this file's policy type.
						int _effective = 3;
						if (_fnb.equal(_fmaster.get("policyNo")) && M.match(6, _fnb.get("payDate"), 0, _accdate, 0))
							_effective = 3;
						else
							_effective = Effective.isInforce(_poltype[f], _fmaster.copy(), _accdate, true);

						allmove[0] = _fmaster.get("branch");
						allmove[5] = _fmaster.get("tabianLapseFlag");
						allmove[6] = _fmaster.get("branch");
						allmove[12] = _fmaster.get("policyNo");

						String[] _formove = null;
						// State 1 writes only the log row and the move row; the master record is
						// not changed. _bsales still holds the source here, because state 1 never
						// points it elsewhere.
						if (_state == 1)
							{
							_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
													,_fmaster.get("branch"),_salesID[2]
													,_fmaster.get("branch"),_salesID[3]
													,_salesID[0],_salesID[0]
													,_fmaster.get("tabianLapseFlag")
													,_fmaster.get("tabianLapseFlag")};

							allmove[7] = _bsales.getSnRec("depositNo");
							allmove[8] = _salesID[0];
							allmove[9] = M.itis(_bsales.getSnRec("personID"),'0')?"B"+_bsales.getSnRec("personID")+"V":"A upto B";
							allmove[10] = _salesID[0];
							allmove[11] = _fmaster.get("tabianLapseFlag");

							// If insertMove fails, the policy is only printed; the loop goes on
							// and the record is still counted.
							IAM.insertAllMove(allmove);
							if (!TBP.insertMove(_fmove, _formove, _effective))
							   System.out.println("(State 1) Error insertmove, policyNo : "+_fmaster.get("policyNo"));
							}
						else if (_state == 2)
							{
							// Records whose flag is not 'Y' are skipped entirely, and this
							// continue also skips the _moveAmount count at the end of the body.
							if (_fmaster.get("tabianLapseFlag").charAt(0)!='Y') continue;
							Vector _vchange = new Vector();
							String[] _change = null;

							_formove = null;
							_change = new String[] {"tabianLapseFlag","N"};
							_vchange.addElement(_change);
							_change = new String[] {"salesID",_salesID[4]};
							_vchange.addElement(_change);
							_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
												,_fmaster.get("branch"),_salesID[2]
												,_fmaster.get("branch"),_salesID[4]
												,_salesID[0],_salesID[4]
												,"Y","N"};

							// From here on _bsales holds _salesID[4], so the depositNo and strID
							// below belong to the new agent.
							_bsales.getBySalesID(_salesID[4]);

							allmove[7] = _bsales.getSnRec("depositNo");
							allmove[8] = _salesID[4];
							allmove[9] = _bsales.getSnRec("strID");
							allmove[10] = _salesID[4];

							// The master key is {policy type, policyNo, policyNo, "C"} and is
							// passed on unchanged to the forwarded update.
							String[] _keyval = {_poltype[f],_fmaster.get("policyNo"),_fmaster.get("policyNo"),"C" };
							allmove[11] = "N";

							IAM.insertAllMove(allmove);
							// changeMaster updates the master first and writes the move only if
							// that update succeeds.
							changeMaster(_state, _filename[f], _keyval, _vchange, _empID, _fmove, _formove, _effective);
							}
						else if (_state == 3)
							{
							// debug
							System.out.println("state == 3 ******************************************");
							System.out.println("\t_salesID[0]: "+_salesID[0]);
							System.out.println("\t_salesID[1]: "+_salesID[1]);
							System.out.println("\t_salesID[2]: "+_salesID[2]);
							System.out.println("\t_salesID[3]: "+_salesID[3]);
							System.out.println("\t_salesID[4]: "+_salesID[4]);
							System.out.println("\t_salesID[5]: "+_salesID[5]);
							System.out.println("\t_salesID[6]: "+_salesID[6]);
							System.out.println("\t_salesID[7]: "+_salesID[7]);
							System.out.println("\tpolicyNo: "+_fmaster.get("policyNo"));
							System.out.println("\t_effective: "+_effective);
							System.out.println("*****************************************************");
							// debug
							String _receiverSalesID = "";
							// The flag defaults to "N"; only the over-two-years path under 'B'
							// sets it to "Y".
							String _newTabianLapseFlag = "N";

							Vector _vchange = new Vector();
							String[] _change = null;

							// processing Customer Change
							if (_salesID[6].charAt(0) == 'D')
								{
								// Under 'D', a record flagged 'Y' always goes to _salesID[4]. Any
								// other record goes there only when _effective is 2; otherwise no
								// receiver is chosen.
								_newTabianLapseFlag = "N";
								if (_fmaster.get("tabianLapseFlag").charAt(0) == 'Y')
									{
									_receiverSalesID = _salesID[4];
									_change = new String[] {"salesID",_receiverSalesID};
									_vchange.addElement(_change);
									}
								else if (_effective == 2)
									{
									_receiverSalesID = _salesID[4];
									_change = new String[] {"salesID",_receiverSalesID};
									_vchange.addElement(_change);
									}
								}
							else if (_salesID[6].charAt(0) == 'B')
								{
								_newTabianLapseFlag = "N";
								// Example with 'B', _effective 2, _salesID[7] = 'Y' and a unit
								// under two years: the receiver becomes _salesID[3], but no
								// salesID change is queued. If the record's flag is already 'N',
								// _vchange stays empty, so changeMaster writes only the move row.
								if (_effective == 2)
									{
									if(_salesID[7].charAt(0) == 'N')
										{
										_receiverSalesID = _salesID[4];
										_change = new String[] {"salesID",_receiverSalesID};
										_vchange.addElement(_change);
										}
									else if (!_unitOver2Years)
										{
										_receiverSalesID = _salesID[3];
										}
									else
										{
										// processing Communication change
										_newTabianLapseFlag = "Y";
										_receiverSalesID = _salesID[5];
										_change = new String[] {"salesID",_receiverSalesID};
										_vchange.addElement(_change);
										}
									}
								}

							// update and insert to master and move file
							if (_receiverSalesID.trim().length() == 10)
								{
								// A receiver counts only when it is exactly 10 characters after
								// trimming. Any other length, including the empty default, falls
								// to the else branch.
								String _oldTabianLapseFlag = _fmaster.get("tabianLapseFlag");

								// The flag change is queued only when it differs, so a record
								// whose flag already matches keeps _vchange limited to the salesID
								// change, if there is one.
								if (_newTabianLapseFlag.charAt(0)!=_fmaster.get("tabianLapseFlag").charAt(0))
									{
									_change = new String[] {"tabianLapseFlag",_newTabianLapseFlag};
									_vchange.addElement(_change);
									}
								String[] _keyval = {_poltype[f],_fmaster.get("policyNo"),_fmaster.get("policyNo"),"C" };
								_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
												,_fmaster.get("branch"),_salesID[2]
												,_fmaster.get("branch"),_receiverSalesID
												,_salesID[0],_receiverSalesID
												,_oldTabianLapseFlag,_newTabianLapseFlag};
								// From here until the next lookup, _bsales holds the receiver's
								// record. Every later _bsales.getSnRec call in this run reads that
								// record. The else branch below takes the source's depositNo from allmove[1].
								_bsales.getBySalesID(_receiverSalesID);

								allmove[7] = _bsales.getSnRec("depositNo");
								allmove[8] = _receiverSalesID;
								String[] str3_1 = IAM.getStruct(_receiverSalesID);
								allmove[9] = str3_1[1];
								allmove[10] = _receiverSalesID;
								allmove[11] = _newTabianLapseFlag;

								IAM.insertAllMove(allmove);
								changeMaster(_state, _filename[f], _keyval, _vchange, _empID, _fmove, _formove, _effective);
								}
							else
								{
								// With no receiver, the master record stays as it is. The move is
								// written with _salesID[3] in position 5 and the source in
								// position 7.
								_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
												,_fmaster.get("branch"),_salesID[2]
												,_fmaster.get("branch"),_salesID[3]
												,_salesID[0],_salesID[0]
												,_fmaster.get("tabianLapseFlag")
												,_fmaster.get("tabianLapseFlag")};

								allmove[7] = allmove[1];
								allmove[8] = _salesID[0];
								String[] str3_2 = IAM.getStruct(_salesID[3]);
								allmove[9] = str3_2[1];
								allmove[10] = _salesID[3];
								allmove[11] = _fmaster.get("tabianLapseFlag");

								IAM.insertAllMove(allmove);
								if (!TBP.insertMove(_fmove, _formove, _effective))
								   System.out.println("(State 1) Error insertmove, policyNo : "+_fmaster.get("policyNo"));
								}
							}
						else if (_state == 4)
							{
							// In state 4 every active record is rewritten: a receiver is chosen
							// under the same rules as the 'D' case of state 3, and _salesID[6] is
							// not consulted.
							String _receiverSalesID = "";

							// processing Customer Change
							if (_fmaster.get("tabianLapseFlag").charAt(0) == 'Y')
								{
								_receiverSalesID = _salesID[4];
								}
							else if (_effective == 2)
								{
								_receiverSalesID = _salesID[4];
								}

							Vector _vchange = new Vector();
							// The flag is set to "N" on every state-4 record, including those
							// whose flag is already "N".
							String[] _change = { "tabianLapseFlag", "N" };
							_vchange.addElement(_change);

							// Without a 10-character receiver, the record goes to _salesID[1].
							if (_receiverSalesID.trim().length() == 10)
								_change = new String[] {"salesID",_receiverSalesID};
							else
								_change = new String[] {"salesID",_salesID[1]};

							_vchange.addElement(_change);
							String[] _keyval = {_poltype[f],_fmaster.get("policyNo"),_fmaster.get("policyNo"),"C" };

							// processing Communication change
							_formove = null;
							if (_receiverSalesID.trim().length() == 10)
								_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
													,_fmaster.get("branch"),_salesID[2]
													,_fmaster.get("branch"),_receiverSalesID
													,_salesID[0],_receiverSalesID
													,_fmaster.get("tabianLapseFlag"),"N"};
							else
								_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
													,_fmaster.get("branch"),_salesID[2]
													,_fmaster.get("branch"),_salesID[3]
													,_salesID[0],_salesID[1]
													,_fmaster.get("tabianLapseFlag")
													,_fmaster.get("tabianLapseFlag")};

							// The depositNo-side slot takes element 0 of the lookup on position 7,
							// and slots 9 and 10 take elements 1 and 2 of the lookup on position
							// 5, so the log row follows _formove rather than _bsales.
							String[] str4_1 = IAM.getStruct(_formove[7]);
							allmove[7] = str4_1[0];
							allmove[8] = _formove[7];
							String[] str4_2 = IAM.getStruct(_formove[5]);
							allmove[9] = str4_2[1];
							allmove[10] = str4_2[2];
							allmove[11] = _formove[9];

							IAM.insertAllMove(allmove);
							changeMaster(_state, _filename[f], _keyval, _vchange, _empID, _fmove, _formove, _effective);
							}
						else if (_state == 5)
							{
							String _receiverSalesID = "";
							String _newTabianLapseFlag = "N";

							// A receiver is chosen only when _salesID[7] is non-empty and
							// _effective is 2. 'N' gives _salesID[4], a unit under two years gives
							// _salesID[3], and 'Y' gives _salesID[5]. Any other character with a
							// unit over two years leaves the receiver empty, and the record then
							// goes to _salesID[1].
							if (_salesID[7].length() > 0 && _effective == 2)
								{
								// processing Customer and Communication Change
								if(_salesID[7].charAt(0) == 'N')
									{
									_newTabianLapseFlag = "N";
									_receiverSalesID = _salesID[4];
									}
								else if (!_unitOver2Years)
									{
									_newTabianLapseFlag = "N";
									_receiverSalesID = _salesID[3];
									}
								else if (_salesID[7].charAt(0) == 'Y')
									{
									_newTabianLapseFlag = "Y";
									_receiverSalesID = _salesID[5];
									}
								}

							if (_receiverSalesID.trim().length() == 10)
								{
								Vector _vchange = new Vector();
								String _oldTabianLapseFlag = _fmaster.get("tabianLapseFlag");

								// Unlike state 3, state 5 queues the salesID change for every
								// receiver, so a _salesID[3] receiver is written to the master as
								// well.
								String[] _change = {"salesID",_receiverSalesID};
								_vchange.addElement(_change);

								if (_newTabianLapseFlag.charAt(0)!=_fmaster.get("tabianLapseFlag").charAt(0))
									{
									_change = new String[] {"tabianLapseFlag",_newTabianLapseFlag};
									_vchange.addElement(_change);
									}

								String[] _keyval = {_poltype[f],_fmaster.get("policyNo"),_fmaster.get("policyNo"),"C" };
								_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
													,_fmaster.get("branch"),_salesID[2]
													,_fmaster.get("branch"),_receiverSalesID
													,_salesID[0],_receiverSalesID
													,_oldTabianLapseFlag,_newTabianLapseFlag};

								String[] str5_1 = IAM.getStruct(_formove[7]);
								allmove[7] = str5_1[0];
								allmove[8] = _formove[7];
								String[] str5_2 = IAM.getStruct(_formove[5]);
								allmove[9] = str5_2[1];
								allmove[10] = str5_2[2];
								allmove[11] = _formove[9];

								IAM.insertAllMove(allmove);
								changeMaster(_state, _filename[f], _keyval, _vchange, _empID, _fmove, _formove, _effective);
								}
							else
								{
								// Records without a receiver are still reassigned, to _salesID[1],
								// and keep their flag.
								Vector _vchange = new Vector();
								String[] _change = {"salesID",_salesID[1]};
								_vchange.addElement(_change);
								String[] _keyval = {_poltype[f],_fmaster.get("policyNo"),_fmaster.get("policyNo"),"C" };
								_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
													,_fmaster.get("branch"),_salesID[2]
													,_fmaster.get("branch"),_salesID[3]
													,_salesID[0],_salesID[1]
													,_fmaster.get("tabianLapseFlag")
													,_fmaster.get("tabianLapseFlag")};

								String[] str5_3 = IAM.getStruct(_formove[7]);
								allmove[7] = str5_3[0];
								allmove[8] = _formove[7];
								String[] str5_4 = IAM.getStruct(_formove[5]);
								allmove[9] = str5_4[1];
								allmove[10] = str5_4[2];
								allmove[11] = _formove[9];

								IAM.insertAllMove(allmove);
								changeMaster(_state, _filename[f], _keyval, _vchange, _empID, _fmove, _formove, _effective);
								}
							}
						else if (_state == 7)
							{
							// State 7 writes only the log and move rows, with the source in both
							// salesID positions, and leaves the master record unchanged.
							_formove = new String[] {_poltype[f],_fmaster.get("policyNo")
													,_fmaster.get("branch"),_salesID[2]
													,_fmaster.get("branch"),_salesID[3]
													,_salesID[0],_salesID[0]
													,_fmaster.get("tabianLapseFlag")
													,_fmaster.get("tabianLapseFlag")};

							String[] str7_1 = IAM.getStruct(_formove[7]);
							allmove[7] = str7_1[0];
							allmove[8] = _formove[7];
							String[] str7_2 = IAM.getStruct(_formove[5]);
							allmove[9] = str7_2[1];
							allmove[10] = str7_2[2];
							allmove[11] = _formove[9];

							IAM.insertAllMove(allmove);
							if (!TBP.insertMove(_fmove, _formove, _effective))
							   System.out.println("(State 1) Error insertmove, policyNo : "+_fmaster.get("policyNo"));
							}

						// Counted for every active record that reaches here; only the state-2
						// continue skips it.
						_moveAmount[f]++; // add the amount of move policy.
						}
					}
			//sub unit state5
			System.out.println("*********************************************************************");
			System.out.println("_state: "+_state);
			System.out.println("_agentinstr.size(): "+_agentinstr.size());
			System.out.println("_salesID[6]: "+_salesID[6]);
			System.out.println("*********************************************************************");
			// Runs once per master file, right after that file's own records, using the same open
			// _fmaster and the same handle on nbapplication.
			if (_state>=3 && _state<=5 && !_agentinstr.isEmpty())
				{
				System.out.println("agent condition transfer");
				for (int ii=0; ii<_agentinstr.size(); ii++)
					{
					String sid;
					String nextkey;
					sid = (String)_agentinstr.elementAt(ii);
					nextkey = sid;
					System.out.println("sid: "+sid);
					// These debug prints call great and get themselves; the great call two lines
					// down sets the cursor again before the loop uses it.
					System.out.println(_fmaster.great(sid));
					System.out.println(M.match(10, _fmaster.get("salesID"), 0, sid, 0));
					boolean ok = _fmaster.great(sid);
					while (ok && M.match(10, _fmaster.get("salesID"), 0, sid, 0))
						{
						//debug
						System.out.println("in loop find _fmaster: "+sid);
						//debug
						nextkey = sid+_fmaster.get("tabianLapseFlag")+_fmaster.get("policyNo");
						String spolicyStatus = _fmaster.get("policyStatus1");
						String sstatusDate = _fmaster.get("policyStatusDate1");
						if (_fmaster.get("policyStatus2").charAt(0)=='D')
							{
							spolicyStatus = _fmaster.get("policyStatus2");
							sstatusDate = _fmaster.get("policyStatusDate2");
							}
						if (Effective.isMasterActive(spolicyStatus, sstatusDate, _fmaster.get("effectiveDate")))
							{
							int _effective = 3;
							System.out.println("policyNo: "+_fmaster.get("policyNo"));//debug
							if (_fnb.equal(_fmaster.get("policyNo")) && M.match(6, _fnb.get("payDate"), 0, _accdate, 0))
								{
								_effective = 3;
								System.out.println("_fnb.equal _effective: "+_effective);//debug
								}
							else
								{
								_effective = Effective.isInforce(_poltype[f], _fmaster.copy(), _accdate, true);
								System.out.println("Effective.isInforce _effective: "+_effective);//debug
								}

							allmove[0] = _fmaster.get("branch");
							allmove[5] = _fmaster.get("tabianLapseFlag");
							allmove[6] = _fmaster.get("branch");
							allmove[12] = _fmaster.get("policyNo");

							// processing Customer Change
							String _receiverSalesID = "";
							Vector _vchange = new Vector();
							String[] _change = null;
							String _newTabianLapseFlag = "N";

							// The same 'D' and 'B' rules apply whichever of states 3, 4 or 5 is
							// running; only _salesID[6] and _salesID[7] decide the receiver.
							if (_salesID[6].charAt(0) == 'D')
								{
								if (_fmaster.get("tabianLapseFlag").charAt(0) == 'Y')
									{
									_receiverSalesID = _salesID[4];
									_change = new String[] {"salesID",_receiverSalesID};
									_vchange.addElement(_change);
									}
								else if (_effective == 2)
									{
									_receiverSalesID = _salesID[4];
									_change = new String[] {"salesID",_receiverSalesID};
									_vchange.addElement(_change);
									}
								}
							else if (_salesID[6].charAt(0) == 'B')
								{
								System.out.println("_effective == "+_effective);
								if (_effective == 2)
									{
									// Under 'B' with _effective 2: 'N' gives _salesID[4], a unit
									// under two years gives _salesID[3] with no salesID change,
									// and 'Y' over two years gives _salesID[5] and flag "Y". Any
									// other character leaves the receiver empty.
									if(_salesID[7].charAt(0) == 'N')
										{
										_receiverSalesID = _salesID[4];
										System.out.println("N   _receiverSalesID: "+_receiverSalesID);//debug
										_change = new String[] {"salesID",_receiverSalesID};
										_vchange.addElement(_change);
										}
									else if (!_unitOver2Years)
										{
										_receiverSalesID = _salesID[3];
										System.out.println("Y   _receiverSalesID: "+_receiverSalesID);//debug
										}
									else if (_salesID[7].charAt(0) == 'Y')
										{
										_receiverSalesID = _salesID[5];
										System.out.println("Y Over 2 Years  _receiverSalesID: "+_receiverSalesID);//debug
										_change = new String[] {"salesID",_receiverSalesID};
										_vchange.addElement(_change);
										_newTabianLapseFlag = "Y";
										}
									}
								else
									{
									System.out.println("_effective != 2");
									}
								}

							// There is no else here, so a sub-agent record with no receiver gets
							// no move row and no master change, but it is still counted below.
							if (_receiverSalesID.trim().length() == 10)
								{
								String _oldTabianLapseFlag = _fmaster.get("tabianLapseFlag");

								if (_newTabianLapseFlag.charAt(0)!=_fmaster.get("tabianLapseFlag").charAt(0))
									{
									_change = new String[] {"tabianLapseFlag",_newTabianLapseFlag};
									_vchange.addElement(_change);
									}

								String[] _keyval = {_poltype[f],_fmaster.get("policyNo"),_fmaster.get("policyNo"),"C" };
								// Position 6 is _salesID[0], not sid, even though this record is
								// listed under the sub-agent.
								String[] _formove = new String[] {_poltype[f],_fmaster.get("policyNo")
													,_fmaster.get("branch"),_salesID[2]
													,_fmaster.get("branch"),_receiverSalesID
													,_salesID[0],_receiverSalesID
													,_oldTabianLapseFlag,_newTabianLapseFlag};

								String[] strx_1 = IAM.getStruct(_formove[7]);
								allmove[7] = strx_1[0];
								allmove[8] = _formove[7];
								String[] strx_2 = IAM.getStruct(_formove[5]);
								allmove[9] = strx_2[1];
								allmove[10] = strx_2[2];
								allmove[11] = _formove[9];

								IAM.insertAllMove(allmove);
								changeMaster(_state, _filename[f], _keyval, _vchange, _empID, _fmove, _formove, _effective);
								}

							// The sub-agent's records are added to the same per-file slot as the
							// source's own records.
							_moveAmount[f]++; // add the amount of move policy.
							}//if ok
							ok = _fmaster.great(nextkey);

						}//while
					}//for _agentinstr
				}//if
			// Each master file is closed before the next one opens. After the last one, _fmaster
			// refers to a closed handle until it is reopened for nbapplication.
			_fmaster.close();
			}//for

			//UnitLink process
			System.out.println("unitlink process ============================================================");
			Record rc = null;
			Record rcupdate = null;
			int a = 0;
			// Every unit-link record uses this one policy type, both for isInforce and as the
			// first field of _formove.
			String newpoltype = SalesPolicy.getPolicyType("unitlink");
			// The source agent's unit-link records, returned as Record objects in an ArrayList.
			ArrayList ulmtlist=SalesPolicy.getRteUnitLinkRecordBySalesID(_salesID[0],"");
			System.out.println("ulmtlist.size(): "+ulmtlist.size());//debug
			//查unitlink的保單狀況是否失效 if get("policyStatus") isAlive 才可以進行下列資料轉檔作業
			if (ulmtlist.size()>0)
				{
				// This reuses the method-level i; the sub-agent unit-link loop below resets it to
				// 0.
				for( i=0; i<ulmtlist.size(); i++)
					{
					rc = (Record)ulmtlist.get(i);
					// set calls on rcupdate change the listed Record itself, and newchangeMaster
					// then passes that same Record to SalesPolicy.unitlinkUpdate.
					rcupdate = rc;
					String policyStatus = rc.get("policyStatus1");
					String statusDate = rc.get("policyStatusDate1");
					if (rc.get("policyStatus2").charAt(0)=='D')
						{
						policyStatus = rc.get("policyStatus2");
						statusDate = rc.get("policyStatusDate2");
						}
					//debug
					System.out.println("policy: "+rcupdate.get("policyNo"));//debug
					//debug
					if (Effective.isMasterActive(policyStatus, statusDate, rc.get("effectiveDate")))
						{
						//debug
						System.out.println("pass");
						//debug
						int _effective = 3;
						if (_fnb.equal(rc.get("policyNo")) && M.match(6, _fnb.get("payDate"), 0, _accdate, 0))
							_effective = 3;
						else
							_effective = Effective.isInforce(newpoltype, rc.copy(), _accdate, true);

						allmove[0] = rc.get("branch");
						allmove[5] = rc.get("tabianLapseFlag");
						allmove[6] = rc.get("branch");
						allmove[12] = rc.get("policyNo");

						// This mirrors master state 1: a log row and a move row are written, and
						// the record is not updated.
						if (_state == 1)
							{
							String[] _formove = new String[] {newpoltype,rc.get("policyNo")
													,rc.get("branch"),_salesID[2]
													,rc.get("branch"),_salesID[3]
													,_salesID[0],_salesID[0]
													,rc.get("tabianLapseFlag")
													,rc.get("tabianLapseFlag")};

							allmove[7] = _bsales.getSnRec("depositNo");
							allmove[8] = _salesID[0];
							allmove[9] = M.itis(_bsales.getSnRec("personID"),'0')?"B"+_bsales.getSnRec("personID")+"V":"A upto B";
							allmove[10] = _salesID[0];
							allmove[11] = rc.get("tabianLapseFlag");

							IAM.insertAllMove(allmove);
							if (!TBP.insertMove(_fmove, _formove, _effective))
							   System.out.println("(State 1) Error insertmove, policyNo : "+rc.get("policyNo"));
							}
						else if (_state == 2)
							{
							// As in the master pass, non-'Y' records are skipped and not counted
							// in newmoveAmount.
							if (rc.get("tabianLapseFlag").charAt(0)!='Y') continue;
							String[] _formove = null;
							rcupdate.set("tabianLapseFlag", "N");
							rcupdate.set("salesID", _salesID[4]);

							_formove = new String[] {newpoltype,rc.get("policyNo")
												,rc.get("branch"),_salesID[2]
												,rc.get("branch"),_salesID[4]
												,_salesID[0],_salesID[4]
												,"Y","N"};

							_bsales.getBySalesID(_salesID[4]);

							allmove[7] = _bsales.getSnRec("depositNo");
							allmove[8] = _salesID[4];
							allmove[9] = _bsales.getSnRec("strID");
							allmove[10] = _salesID[4];

							allmove[11] = "N";

							IAM.insertAllMove(allmove);
							// The unit-link update gets an empty functionID and three empty lists
							// for sub-unit-links, riders and extra premiums.
							newchangeMaster(_state, rcupdate, _empID, _fmove, _formove, _effective, "",new ArrayList(),new ArrayList(),new ArrayList());
							}
						else if (_state == 3)
							{
							String _receiverSalesID = "";
							String _newTabianLapseFlag = "N";
							Vector _vchange = new Vector();
							String[] _change = null;

							// processing Customer Change
							if (_salesID[6].charAt(0) == 'D')
								{
								// The receiver rules match master state 3, but here the salesID is
								// set directly on the record instead of being queued in _vchange,
								// which this branch never uses.
								_newTabianLapseFlag = "N";
								if (rc.get("tabianLapseFlag").charAt(0) == 'Y')
									{
									_receiverSalesID = _salesID[4];
									rcupdate.set("salesID", _receiverSalesID);
									}
								else if (_effective == 2)
									{
									_receiverSalesID = _salesID[4];
									rcupdate.set("salesID", _receiverSalesID);
									}
								}
							else if (_salesID[6].charAt(0) == 'B')
								{
								_newTabianLapseFlag = "N";
								if (_effective == 2)
									{
									if(_salesID[7].charAt(0) == 'N')
										{
										_receiverSalesID = _salesID[4];
										rcupdate.set("salesID", _receiverSalesID);
										}
									else if (!_unitOver2Years)
										{
										// A _salesID[3] receiver does not change salesID here; the
										// record is still passed to newchangeMaster, together with
										// any flag change.
										_receiverSalesID = _salesID[3];
										}
									else
										{
										// processing Communication change
										_newTabianLapseFlag = "Y";
										_receiverSalesID = _salesID[5];
										rcupdate.set("salesID", _receiverSalesID);
										}
									}
								}

							// update and insert to master and move file
							if (_receiverSalesID.trim().length() == 10)	//if customer change
								{
								String _oldTabianLapseFlag = rc.get("tabianLapseFlag");

								if (_newTabianLapseFlag.charAt(0)!=rc.get("tabianLapseFlag").charAt(0))
									{
									rcupdate.set("tabianLapseFlag", _newTabianLapseFlag);
									}
								String[] _formove = new String[] {newpoltype,rc.get("policyNo")
													,rc.get("branch"),_salesID[2]
													,rc.get("branch"),_receiverSalesID
													,_salesID[0],_receiverSalesID
													,_oldTabianLapseFlag,_newTabianLapseFlag};

								// This repoints _bsales at the receiver for the rest of the run.
								// The else branch below takes the source's depositNo from allmove[1].
								_bsales.getBySalesID(_receiverSalesID);

								allmove[7] = _bsales.getSnRec("depositNo");
								allmove[8] = _receiverSalesID;
								String[] str3_1 = IAM.getStruct(_receiverSalesID);
								allmove[9] = str3_1[1];
								allmove[10] = _receiverSalesID;
								allmove[11] = _newTabianLapseFlag;

								IAM.insertAllMove(allmove);
								newchangeMaster(_state, rcupdate, _empID, _fmove, _formove, _effective,"",new ArrayList(),new ArrayList(),new ArrayList());
								}
							else	// no customer change
								{
								String[] _formove = new String[] {newpoltype, rc.get("policyNo")
												,rc.get("branch"),_salesID[2]
												,rc.get("branch"),_salesID[3]
												,_salesID[0],_salesID[0]
												,rc.get("tabianLapseFlag")
												,rc.get("tabianLapseFlag")};

								allmove[7] = allmove[1];
								allmove[8] = _salesID[0];
								String[] str3_2 = IAM.getStruct(_salesID[3]);
								allmove[9] = str3_2[1];
								allmove[10] = _salesID[3];
								allmove[11] = rc.get("tabianLapseFlag");

								IAM.insertAllMove(allmove);
								if (!TBP.insertMove(_fmove, _formove, _effective))
								   System.out.println("(State 1) Error insertmove, policyNo : "+rc.get("policyNo"));
								}
							}
						else if (_state == 4)
							{
							// As in master state 4, this uses the 'D'-style rule regardless of
							// _salesID[6].
							String _receiverSalesID = "";
							// processing Customer Change
							if (rc.get("tabianLapseFlag").charAt(0) == 'Y')
								{
								_receiverSalesID = _salesID[4];
								}
							else if (_effective == 2)
								{
								_receiverSalesID = _salesID[4];
								}

							// From here on, rc.get("tabianLapseFlag") returns "N" because rc and
							// rcupdate are one object. The _formove built below uses the flag
							// read before this change.
							String _oldTabianLapseFlag = rc.get("tabianLapseFlag");
							rcupdate.set("tabianLapseFlag", "N");
							if (_receiverSalesID.trim().length() == 10)
								rcupdate.set("salesID", _receiverSalesID);
							else
								rcupdate.set("salesID", _salesID[1]);

							//debug
							System.out.println("policy: "+rc.get("policyNo")+"\trecsalesID: "+rcupdate.get("salesID"));
							//debug
							// processing Communication change
							String[] _formove = null;
							if (_receiverSalesID.trim().length() == 10)
								_formove = new String[] {newpoltype,rc.get("policyNo")
													,rc.get("branch"),_salesID[2]
													,rc.get("branch"),_receiverSalesID
													,_salesID[0],_receiverSalesID
													,_oldTabianLapseFlag,"N"};
							else
								_formove = new String[] {newpoltype,rc.get("policyNo")
													,rc.get("branch"),_salesID[2]
													,rc.get("branch"),_salesID[3]
													,_salesID[0],_salesID[1]
													,_oldTabianLapseFlag
													,_oldTabianLapseFlag};

							String[] str4_1 = IAM.getStruct(_formove[7]);
							allmove[7] = str4_1[0];
							allmove[8] = _formove[7];
							String[] str4_2 = IAM.getStruct(_formove[5]);
							allmove[9] = str4_2[1];
							allmove[10] = str4_2[2];
							allmove[11] = _formove[9];

							IAM.insertAllMove(allmove);
							newchangeMaster(_state, rcupdate, _empID, _fmove, _formove, _effective,"",new ArrayList(),new ArrayList(),new ArrayList());
							}
						else if (_state == 5)
							{
							String _receiverSalesID = "";
							String _newTabianLapseFlag = "N";

							// The same receiver rules as master state 5; here the chosen values
							// are written straight onto the record.
							if (_salesID[7].length() > 0 && _effective == 2)
								{
								// processing Customer and Communication Change
								if(_salesID[7].charAt(0) == 'N')
									{
									_newTabianLapseFlag = "N";
									_receiverSalesID = _salesID[4];
									}
								else if (!_unitOver2Years)
									{
									_newTabianLapseFlag = "N";
									_receiverSalesID = _salesID[3];
									}
								else if (_salesID[7].charAt(0) == 'Y')
									{
									_newTabianLapseFlag = "Y";
									_receiverSalesID = _salesID[5];
									}
								}

							if (_receiverSalesID.trim().length() == 10)
								{
								String _oldTabianLapseFlag = rc.get("tabianLapseFlag");

								rcupdate.set("salesID", _receiverSalesID);

								if (_newTabianLapseFlag.charAt(0)!=rc.get("tabianLapseFlag").charAt(0))
									{
									rcupdate.set("tabianLapseFlag", _newTabianLapseFlag);
									}
								String[] _formove = new String[] {newpoltype,rc.get("policyNo")
													,rc.get("branch"),_salesID[2]
													,rc.get("branch"),_receiverSalesID
													,_salesID[0],_receiverSalesID
													,_oldTabianLapseFlag,_newTabianLapseFlag};

								String[] str5_1 = IAM.getStruct(_formove[7]);
								allmove[7] = str5_1[0];
								allmove[8] = _formove[7];
								String[] str5_2 = IAM.getStruct(_formove[5]);
								allmove[9] = str5_2[1];
								allmove[10] = str5_2[2];
								allmove[11] = _formove[9];

								IAM.insertAllMove(allmove);
								newchangeMaster(_state, rcupdate, _empID, _fmove, _formove, _effective,"",new ArrayList(),new ArrayList(),new ArrayList());
								}
							else
								{
								// Records without a receiver are moved to _salesID[1] and keep
								// their flag.
								rcupdate.set("salesID", _salesID[1]);
								String[] _formove = new String[] {newpoltype,rc.get("policyNo")
													,rc.get("branch"),_salesID[2]
													,rc.get("branch"),_salesID[3]
													,_salesID[0],_salesID[1]
													,rc.get("tabianLapseFlag")
													,rc.get("tabianLapseFlag")};

								String[] str5_3 = IAM.getStruct(_formove[7]);
								allmove[7] = str5_3[0];
								allmove[8] = _formove[7];
								String[] str5_4 = IAM.getStruct(_formove[5]);
								allmove[9] = str5_4[1];
								allmove[10] = str5_4[2];
								allmove[11] = _formove[9];

								IAM.insertAllMove(allmove);
								newchangeMaster(_state, rcupdate, _empID, _fmove, _formove, _effective,"",new ArrayList(),new ArrayList(),new ArrayList());
								}
							}
						else if (_state == 7)
							{
							// State 7 logs and writes a move only; the unit-link record is not
							// updated.
							String[] _formove = new String[] {newpoltype,rc.get("policyNo")
													,rc.get("branch"),_salesID[2]
													,rc.get("branch"),_salesID[3]
													,_salesID[0],_salesID[0]
													,rc.get("tabianLapseFlag")
													,rc.get("tabianLapseFlag")};

							String[] str7_1 = IAM.getStruct(_formove[7]);
							allmove[7] = str7_1[0];
							allmove[8] = _formove[7];
							String[] str7_2 = IAM.getStruct(_formove[5]);
							allmove[9] = str7_2[1];
							allmove[10] = str7_2[2];
							allmove[11] = _formove[9];

							IAM.insertAllMove(allmove);
							if (!TBP.insertMove(_fmove, _formove, _effective))
							   System.out.println("(State 1) Error insertmove, policyNo : "+rc.get("policyNo"));
							}
						// a is never changed, so every unit-link record is counted in slot 0.
						newmoveAmount[a]++; // add the amount of move policy.
						}///effective
					}//for
				}
					System.out.println("unitlink _agentinstr.size(): "+_agentinstr.size());
					// This sub-agent unit-link pass sits outside the ulmtlist.size()>0 test, so it
					// runs whether or not _salesID[0] itself has any unit-link record.
					if (_state>=3 && _state<=5 && !_agentinstr.isEmpty())
						{
						for (int ii=0; ii<_agentinstr.size(); ii++)
							{
							String sid;
							sid = (String)_agentinstr.elementAt(ii);
							System.out.println("sid: "+sid);//debug
							// ulmtlist is replaced with each sub-agent's records, and i is reset
							// by the loop below.
							ulmtlist=SalesPolicy.getRteUnitLinkRecordBySalesID(sid,"");
							System.out.println("unitlink agentpolicy size: "+ulmtlist.size());//debug
							for( i=0; i<ulmtlist.size(); i++)
								{
								rc = (Record)ulmtlist.get(i);
								rcupdate = rc;
								String spolicyStatus = rc.get("policyStatus1");
								String sstatusDate = rc.get("policyStatusDate1");
								if (rc.get("policyStatus2").charAt(0)=='D')
									{
									spolicyStatus = rc.get("policyStatus2");
									sstatusDate = rc.get("policyStatusDate2");
									}
								if (Effective.isMasterActive(spolicyStatus, sstatusDate, rc.get("effectiveDate")))
									{
									int _effective = 3;
									System.out.println("policyNo: "+rc.get("policyNo"));//debug
									if (_fnb.equal(rc.get("policyNo")) && M.match(6, _fnb.get("payDate"), 0, _accdate, 0))
										{
										_effective = 3;
										System.out.println("_fnb.equal _effective: "+_effective);//debug
										}
									else
										{
										_effective = Effective.isInforce(newpoltype, rc.copy(), _accdate, true);
										System.out.println("Effective.isInforce _effective: "+_effective);//debug
										}
									allmove[0] = rc.get("branch");
									allmove[5] = rc.get("tabianLapseFlag");
									allmove[6] = rc.get("branch");
									allmove[12] = rc.get("policyNo");
									// processing Customer Change
									String _receiverSalesID = "";
									String _newTabianLapseFlag = "N";

									if (_salesID[6].charAt(0) == 'D')
										{
										if (rc.get("tabianLapseFlag").charAt(0) == 'Y')
											{
											_receiverSalesID = _salesID[4];
											rcupdate.set("salesID", _receiverSalesID);
											}
										else if (_effective == 2)
											{
											_receiverSalesID = _salesID[4];
											rcupdate.set("salesID", _receiverSalesID);
											}
										}
									else if (_salesID[6].charAt(0) == 'B')
										{
										System.out.println("_effective == "+_effective);
										if (_effective == 2)
											{
											// 'N' gives _salesID[4], a unit under two years gives
											// _salesID[3] with salesID left as is, and 'Y' gives
											// _salesID[5] with flag "Y"; any other character gives
											// no receiver.
											if(_salesID[7].charAt(0) == 'N')
												{
												_receiverSalesID = _salesID[4];
												rcupdate.set("salesID", _receiverSalesID);
												}
											else if (!_unitOver2Years)
												{
												_receiverSalesID = _salesID[3];
												}
											else if (_salesID[7].charAt(0) == 'Y')
												{
												_receiverSalesID = _salesID[5];
												rcupdate.set("salesID", _receiverSalesID);
												_newTabianLapseFlag = "Y";
												}
											}
										else
											{
											System.out.println("_effective != 2");
											}
										}

									// Records without a 10-character receiver are neither updated
									// nor moved, although they are counted below.
									if (_receiverSalesID.trim().length() == 10)
										{
										String _oldTabianLapseFlag = rc.get("tabianLapseFlag");

										if (_newTabianLapseFlag.charAt(0)!=rc.get("tabianLapseFlag").charAt(0))
											{
											rcupdate.set("tabianLapseFlag", _newTabianLapseFlag);
											}
										String[] _formove = new String[] {newpoltype,rc.get("policyNo")
															,rc.get("branch"),_salesID[2]
															,rc.get("branch"),_receiverSalesID
															,_salesID[0],_receiverSalesID
															,_oldTabianLapseFlag,_newTabianLapseFlag};

										String[] strx_1 = IAM.getStruct(_formove[7]);
										allmove[7] = strx_1[0];
										allmove[8] = _formove[7];
										String[] strx_2 = IAM.getStruct(_formove[5]);
										allmove[9] = strx_2[1];
										allmove[10] = strx_2[2];
										allmove[11] = _formove[9];

										IAM.insertAllMove(allmove);
										newchangeMaster(_state, rcupdate, _empID, _fmove, _formove, _effective,"",new ArrayList(),new ArrayList(),new ArrayList());
										}
									newmoveAmount[a]++; // add the amount of move policy.
									}
								}
							}
						}

			System.out.println("=============================================================================");

			// Setting the field to null stops the finally block from closing the same handle a
			// second time.
			_fnb.close();
			_fnb = null;
			// nbapplication is reopened on key 2 to walk the applications in salesID order.
			_fmaster = CFile.opens("nbapplication@cbranch");
			_fmaster.start(2);
			Vector vnb = new Vector();
			boolean _appok = _fmaster.great(_salesID[0]);

			// The walk continues with next() while the application's salesID matches the source,
			// and ends at the first record that does not match.
			while (_appok && M.match(10, _salesID[0], 0, _fmaster.get("salesID"), 0))
				{
				System.out.println("Found application No = "+_fmaster.get("tempPolicyNo")+"  .... status = "+_fmaster.get("applicationStatus"));
				// An application is kept when its status occurs in "CDUPW". String.indexOf returns
				// 0 for an empty string, so an empty status is kept as well.
				if ("CDUPW".indexOf(_fmaster.get("applicationStatus")) >= 0)
					vnb.addElement(_fmaster.get("tempPolicyNo"));
				_appok = _fmaster.next();
				}
			// The walk has finished before the switch to key 0, which looks up each collected
			// tempPolicyNo. This keeps the salesID-ordered scan apart from the updates below,
			// which rewrite salesID.
			_fmaster.start(0);
			for (int x=0;x<vnb.size();x++)
				{
				// A tempPolicyNo that is not found is skipped and not counted.
				if (_fmaster.equal((String)vnb.elementAt(x)))
					{
					System.out.println(".... goto insert move");
					allmove[0] = _fmaster.get("caseOwnerBranch");
					allmove[5] = _fmaster.get("tabianLapseFlag");
					allmove[6] = _fmaster.get("caseOwnerBranch");
					allmove[12] = _fmaster.get("tempPolicyNo");

					int _effective = 3;
					// The plan type comes from planCode, and String.valueOf turns it into the
					// one-character type that the counters below test.
					String _ptype = String.valueOf(PlanType.planType(_fmaster.get("planCode")));
					System.out.println("Check ptype >> "+_fmaster.get("tempPolicyNo")+"   "+_fmaster.get("planCode")+"  "+_ptype);

							// _effective stays 3 unless the first six characters of payDate differ
							// from the accounting month; in that case isInforceNB decides it.
							if (!M.match(6, _fmaster.get("payDate"), 0, _accdate, 0))
								_effective = Effective.isInforceNB(_ptype,_fmaster.copy(), _accdate, true);

					// State 1 writes log and move rows only; the application record keeps its
					// salesID.
					if (_state == 1)
						{
						String[] _formove = new String[] {_ptype,_fmaster.get("tempPolicyNo")
														 ,_fmaster.get("caseOwnerBranch"),_salesID[2]
														 ,_fmaster.get("caseOwnerBranch"),_salesID[3]
														 ,_salesID[0],_salesID[0]
														 ,_fmaster.get("tabianLapseFlag")
														 ,_fmaster.get("tabianLapseFlag")};

						String[] strn1_1 = IAM.getStruct(_formove[7]);
						allmove[7] = strn1_1[0];
						allmove[8] = _formove[7];
						String[] strn1_2 = IAM.getStruct(_formove[5]);
						allmove[9] = strn1_2[1];
						allmove[10] = strn1_2[2];
						allmove[11] = _formove[9];

						IAM.insertAllMove(allmove);
						if (!TBP.insertMove(_fmove, _formove, _effective))
							System.out.println("(NB State 1) Error insertmove, policyNo : "+_fmaster.get("tempPolicyNo"));
						}
					else if (_state == 2)
						{
						// Only applications flagged 'Y' are moved in state 2; the others are
						// skipped and not counted.
						if (_fmaster.get("tabianLapseFlag").charAt(0)!='Y') continue;
						String[] _formove = new String[] {_ptype,_fmaster.get("tempPolicyNo")
														 ,_fmaster.get("caseOwnerBranch"),_salesID[2]
														 ,_fmaster.get("caseOwnerBranch"),_salesID[4]
														 ,_salesID[0],_salesID[4]
														 ,"Y","N"};

						String[] strn2_1 = IAM.getStruct(_formove[7]);
						allmove[7] = strn2_1[0];
						allmove[8] = _formove[7];
						String[] strn2_2 = IAM.getStruct(_formove[5]);
						allmove[9] = strn2_2[1];
						allmove[10] = strn2_2[2];
						allmove[11] = _formove[9];

						IAM.insertAllMove(allmove);
						// The application is updated whether or not insertMove succeeds; a failure
						// is only printed.
						if (!TBP.insertMove(_fmove, _formove, _effective))
							System.out.println("(NB State 2) Error insertmove, policyNo : "+ _fmaster.get("tempPolicyNo"));
						_fmaster.set("salesID",_salesID[4]);
						_fmaster.set("tabianLapseFlag","N");
						_fmaster.update();
						}
					else if (_state == 3)
						{
						// The 'D' and 'B' branches do the same work. Any other _salesID[6] value
						// moves nothing and updates nothing, but the application is still counted
						// below.
						if (_salesID[6].charAt(0) == 'D')
							{
							String[] _formove = new String[] {_ptype,_fmaster.get("tempPolicyNo")
															,_fmaster.get("caseOwnerBranch"),_salesID[2]
															,_fmaster.get("caseOwnerBranch"),_salesID[3]
															,_salesID[0],_salesID[1]
															,_fmaster.get("tabianLapseFlag")
															,_fmaster.get("tabianLapseFlag")};
							String[] strn3_1 = IAM.getStruct(_formove[7]);
							allmove[7] = strn3_1[0];
							allmove[8] = _formove[7];
							String[] strn3_2 = IAM.getStruct(_formove[5]);
							allmove[9] = strn3_2[1];
							allmove[10] = strn3_2[2];
							allmove[11] = _formove[9];

							IAM.insertAllMove(allmove);
							if (!TBP.insertMove(_fmove, _formove, _effective))
								System.out.println("(NB State 3) Error insertmove, policyNo : "+_fmaster.get("tempPolicyNo"));
							_fmaster.set("salesID",_salesID[1]);
							_fmaster.update();
							}
						else if (_salesID[6].charAt(0) == 'B')
							{
							String[] _formove = new String[] {_ptype,_fmaster.get("tempPolicyNo")
															,_fmaster.get("caseOwnerBranch"),_salesID[2]
															,_fmaster.get("caseOwnerBranch"),_salesID[3]
															,_salesID[0],_salesID[1]
															,_fmaster.get("tabianLapseFlag")
															,_fmaster.get("tabianLapseFlag")};
							String[] strn3_3 = IAM.getStruct(_formove[7]);
							allmove[7] = strn3_3[0];
							allmove[8] = _formove[7];
							String[] strn3_4 = IAM.getStruct(_formove[5]);
							allmove[9] = strn3_4[1];
							allmove[10] = strn3_4[2];
							allmove[11] = _formove[9];

							IAM.insertAllMove(allmove);
							if (!TBP.insertMove(_fmove, _formove, _effective))
								System.out.println("(NB State 3) Error insertmove, policyNo : "+_fmaster.get("tempPolicyNo"));
							_fmaster.set("salesID",_salesID[1]);
							_fmaster.update();
							}
						}
					else if (_state == 4)
						{
						String[] _formove = null;
						_formove = new String[] {_ptype,_fmaster.get("tempPolicyNo")
													,_fmaster.get("caseOwnerBranch"),_salesID[2]
													,_fmaster.get("caseOwnerBranch"),_salesID[3]
													,_salesID[0],_salesID[1]
													,_fmaster.get("tabianLapseFlag"),_fmaster.get("tabianLapseFlag")};

						String[] strn4_1 = IAM.getStruct(_formove[7]);
						allmove[7] = strn4_1[0];
						allmove[8] = _formove[7];
						String[] strn4_2 = IAM.getStruct(_formove[5]);
						allmove[9] = strn4_2[1];
						allmove[10] = strn4_2[2];
						allmove[11] = _formove[9];

						IAM.insertAllMove(allmove);
						if (!TBP.insertMove(_fmove, _formove, _effective))
							System.out.println("(NB State 4) Error insertmove, policyNo : "+ _fmaster.get("tempPolicyNo"));
						// States 3, 4 and 5 all reassign applications to _salesID[1] and leave the
						// flag as it is.
						_fmaster.set("salesID",_salesID[1]);
						_fmaster.update();
						}
					else if (_state == 5)
						{
							String[] _formove = new String[] {_ptype,_fmaster.get("tempPolicyNo")
													,_fmaster.get("caseOwnerBranch"),_salesID[2]
													,_fmaster.get("caseOwnerBranch"),_salesID[3]
													,_salesID[0],_salesID[1]
													,_fmaster.get("tabianLapseFlag")
													,_fmaster.get("tabianLapseFlag")};

						String[] strn5_1 = IAM.getStruct(_formove[7]);
						allmove[7] = strn5_1[0];
						allmove[8] = _formove[7];
						String[] strn5_2 = IAM.getStruct(_formove[5]);
						allmove[9] = strn5_2[1];
						allmove[10] = strn5_2[2];
						allmove[11] = _formove[9];

						IAM.insertAllMove(allmove);
						if (!TBP.insertMove(_fmove, _formove, _effective))
							System.out.println("(NB State 5) Error insertmove, policyNo : "+ _fmaster.get("tempPolicyNo"));
						_fmaster.set("salesID",_salesID[1]);
						_fmaster.update();
						}
					else if (_state == 7)
						{
						String[] _formove = new String[] {_ptype,_fmaster.get("tempPolicyNo")
													,_fmaster.get("caseOwnerBranch"),_salesID[2]
													,_fmaster.get("caseOwnerBranch"),_salesID[3]
													,_salesID[0],_salesID[0]
													,_fmaster.get("tabianLapseFlag")
													,_fmaster.get("tabianLapseFlag")};

						String[] strn7_1 = IAM.getStruct(_formove[7]);
						allmove[7] = strn7_1[0];
						allmove[8] = _formove[7];
						String[] strn7_2 = IAM.getStruct(_formove[5]);
						allmove[9] = strn7_2[1];
						allmove[10] = strn7_2[2];
						allmove[11] = _formove[9];

						IAM.insertAllMove(allmove);
						if (!TBP.insertMove(_fmove, _formove, _effective))
							System.out.println("(NB State 1) Error insertmove, policyNo : "+ _fmaster.get("tempPolicyNo"));
						}
					// 'I' adds to slot 0, 'O' to slot 1 and 'U' to slot 3. Any other plan type is
					// moved but not counted.
					if (_ptype.charAt(0) == 'I')
						_moveAmount[0]++; // add the amount of move policy.
					else if (_ptype.charAt(0) == 'O')
						_moveAmount[1]++;
					else if (_ptype.charAt(0) == 'U')
						_moveAmount[3]++;
					}
				}
			return 0;
			}
		catch (Exception e)
			{
			// The message is printed and kept in _err_from_transfer so that execute can return it
			// with status -1.
			System.out.println(e.getMessage());
			_err_from_transfer = e.getMessage();
			return  -1;
			}
		finally
			{
			// Any exception while closing is discarded, so it cannot replace the 0 or -1 the try
			// or catch has already returned.
			try
				{
				if (_fnb != null) _fnb.close();
				_fhsales.close();
				_fmove.close();
				_fmaster.close();
				}
			catch (Exception e)
				{
				}
			}
		}

	/**
	 * Updates one master record through a forwarded request and then writes its move row. Failures
	 * are printed rather than thrown, so the batch continues; only an exception from the
	 * forwarding call itself reaches batchTransfer's catch.
	 */
	void changeMaster(int _state, String _filename, String[] _keyval, Vector _vchange, String _empID, Mrecord _fmove, String[] _formove, int _effective) throws Exception
		{
			PublicRte.setRemote(false);

			TransferByPolicy TBP = new TransferByPolicy();
			// The no-argument setMoveDate is used here, while batchTransfer sets its own
			// TransferByPolicy to the system date.
			TBP.setMoveDate();
			if (_vchange.size()>0)
				{
				// The request names the master file, the key {type, policyNo, policyNo, "C"}, the
				// operation "U", the field changes, the employee ID and "A".
				Object [] _par = new Object[] {_filename, _keyval, "U", _vchange, _empID, "A"};
				Object [] _obj = new Object[] {"searchmaster","rte.search.master.log.ProcessMasterAndLog", _par};
				Result _result = PublicRte.getResult("blmaster", "rte.ForwardRequest", _obj);
				// The move row is written only after the master update reports status 0, so a
				// failed update leaves no move for that policy.
				if (_result.status()==0)
					{
					if (!TBP.insertMove(_fmove, _formove, _effective))
					   System.out.println("(State "+_state+") Error insertmove, policyNo : "+_keyval[1]);
					}
				else
					{
					System.out.println("(State "+_state+") Error update master policyNo : "+_keyval[1]);
					}
				}
			else
				{
				// With no field changes queued, the master is left alone and only the move is
				// written; the state-3 path with a _salesID[3] receiver can reach this.
				if (!TBP.insertMove(_fmove, _formove, _effective))
				   System.out.println("(State "+_state+") Error insertmove, policyNo : "+_keyval[1]);
				}
		}
// for UnitLink
	void newchangeMaster(int _state, Record rc, String _empID, Mrecord _fmove, String[] _formove, int _effective, String functionID, ArrayList subUnitLinkList, ArrayList riderList, ArrayList extraPremiumList) throws Exception
		{
		// Updates a unit-link record through SalesPolicy and then writes its move row. If the
		// update throws, no move is written.
		try
			{
			SalesPolicy.unitlinkUpdate(rc, _empID, functionID, subUnitLinkList, riderList, extraPremiumList);

			TransferByPolicy TBP = new TransferByPolicy();
			TBP.setMoveDate();
			if (!TBP.insertMove(_fmove, _formove, _effective))
				System.out.println("(State "+_state+") Error insertmove, policyNo : "+rc.get("policyNo"));

			return;
			}
		catch(Exception e)
			{
			// The exception is rethrown as a plain Exception carrying only its message, which
			// batchTransfer's catch stores in _err_from_transfer.
			throw new Exception(e.getMessage());
			}
		}
	}
