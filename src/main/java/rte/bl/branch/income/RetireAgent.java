/*
 * Moves the policies of each listed agent to the agent's parent in the sales structure, then
 * submits a structure change for that agent through the searchsales ChangeStruct task. execute
 * unpacks a String[] holding a policy number and a code, plus a Vector of {agent code, salesID}
 * pairs, and passes them to retireAgent. For each agent, retireAgent finds the sender in struct
 * and person and moves both cursors to the parent to get the receiver. It then rewrites salesID on
 * four policy master files, on unit-link records and on nbapplication records whose status starts
 * with C, D, U, P or W. Every move is logged through insertAllMove, which reads the agent fields
 * and needs allmove to be open already.
 */
package rte.bl.branch.income;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RetireAgent implements Task {
	/**
	 * Returns status 0 with Boolean true on success. Returns -1 with a message for a malformed
	 * parameter or for any exception, which may come after some agents were already moved.
	 */
	public Result execute(Object p) {
		try {
			if (!CheckParam.checkObjectArray(p, 2))
				return new Result("Invalid Parameter", -1);
			Object[] o = (Object[])p;
			retireAgent((String[])o[0], (Vector)o[1]);
			}
		catch(Exception e) {
			return (new Result(e.getMessage(), -1));
			}
		return (new Result(new Boolean(true), 0));
	}
	/**
	 * Writes one allmove row for policyNo from the shared fields, so retireAgent must open allmove
	 * and set the sender and receiver fields first; set(' ') clears the buffer left by the
	 * previous row.
	 */
	void insertAllMove(String policyNo) {
		System.out.println("insertAllMove : policyNo="+policyNo);
		allmove.set(' ');
		allmove.set("senderBranch", senderBranch);
		allmove.set("senderDepositNo", senderDepositNo);
		allmove.set("senderSalesID", salesID);
		allmove.set("senderUnitCode", unitCode);
		allmove.set("senderUnitSalesID", superSalesID);
		allmove.set("senderTabianLapseFlag", "N");

		allmove.set("receiverBranch", receiverBranch);
		allmove.set("receiverDepositNo", receiverDepositNo);
		allmove.set("receiverSalesID", superSalesID);
		allmove.set("receiverUnitCode", unitCode);
		allmove.set("receiverUnitSalesID", superSalesID);
		allmove.set("receiverTabianLapseFlag", "N");
		allmove.set("policyNo", policyNo);
		allmove.set("moveDate", sysdate);
		allmove.insert();
		}
	/**
	 * Per-agent state that retireAgent fills and insertAllMove reads; allmove is set back to null
	 * once closed.
	 */
	Mrecord allmove=null;
	String senderBranch, senderDepositNo, salesID, receiverBranch, 
	 	 receiverDepositNo, superSalesID, unitCode, message, sysdate;
	void retireAgent(String param[], Vector v) throws Exception {
		String policyNo = param[0], code = param[1];
		Mrecord ordMast = CFile.opens("ordmast"+"@"+"mstpolicy");
		ordMast.start(3);
		Mrecord indMast = CFile.opens("indmast"+"@"+"mstpolicy");
		indMast.start(3);
		Mrecord whlMast = CFile.opens("whlmast"+"@"+"mstpolicy");
		whlMast.start(3);
		Mrecord uniLife = CFile.opens("universallife"+"@"+"universal");
		uniLife.start(3);
		Mrecord nbApp = CFile.opens("nbapplication"+"@"+"cbranch");
		nbApp.start(2);
		Mrecord person = CFile.opens("person"+"@"+"sales");
		Mrecord struct = CFile.opens("struct"+"@"+"sales");
		try {
		//---- Open File
		Mrecord accFile = CFile.opens("accfile"+"@"+"cbranch");
		if (!accFile.first()) {
			accFile.close();
			throw new Exception("Error accfile : First Fail");
			}
		// The first accfile record's yyyymmdd picks the monthly log: its first six characters,
		// yyyymm, give allmove<yyyymm>@cbranch.
		String yearMonth = (accFile.get("yyyymmdd")).substring(0,6);
		accFile.close();
		allmove = CFile.opens("allmove"+yearMonth+"@"+"cbranch");

		sysdate = DateInfo.sysDate();
		
		for (int i=0; i<v.size();i++) {
		String[] str = (String[])v.elementAt(i);
		
		System.out.println("RetireAgent : code="+str[0]+" salesID="+str[1]);
		salesID = str[1];
			// Looks up the agent's node by code and the person by salesID; if either lookup fails,
			// the agent is skipped with an error line.
			if (struct.equal(str[0]) && person.equal(salesID)) {
			//----- Sender Branch
			senderBranch = person.get("branchCode");
			senderDepositNo = person.get("depositNo");
			// Moves struct to the parent node and person to that node's salesID, so the sender
			// values must be read before this line; if the parent lookup fails, the agent is
			// skipped without any message.
			if (struct.equal(struct.get("parentStrid")) && person.equal(struct.get("salesID"))) {

			//---- Receiver Branch
			unitCode = struct.get("strid");
			superSalesID = struct.get("salesID");
			receiverBranch = person.get("branchCode");
			receiverDepositNo = person.get("depositNo");
			System.out.println("start process ... "+str[0]+"  "+salesID+"===>"+superSalesID);
			// ====== INDMAST ======= 
			if (indMast.great(salesID) && M.cmps(indMast.get("salesID"), salesID) == 0) {
				// Each pass seeks again with great(salesID) instead of calling next(), and stops
				// once the record found no longer carries salesID; ordmast, whlmast and
				// universallife repeat the same pattern.
				do {
					System.out.println("IND policyNo="+indMast.get("policyNo")+" "+indMast.get("salesID")+"==>"+superSalesID);
					indMast.set("salesID", superSalesID);
					indMast.set("tabianLapseFlag","N");
					indMast.update();
					insertAllMove(indMast.get("policyNo"));
					}
				while (indMast.great(salesID) && M.cmps(indMast.get("salesID"), salesID) == 0);
				}
			//----- ORDMAST
			if (ordMast.great(salesID) && M.cmps(ordMast.get("salesID"), salesID) == 0) {
				do {
					System.out.println("ORD policyNo="+ordMast.get("policyNo")+" "+ordMast.get("salesID")+"==>"+superSalesID);
					ordMast.set("salesID", superSalesID);
					ordMast.set("tabianLapseFlag","N");
					ordMast.update();
					insertAllMove(ordMast.get("policyNo"));
					}
				while (ordMast.great(salesID) && M.cmps(ordMast.get("salesID"), salesID) == 0);
				}				 
			//---- WHLMAST
			if (whlMast.great(salesID) && M.cmps(whlMast.get("salesID"), salesID) == 0) {
				do {
					System.out.println("WHL policyNo="+whlMast.get("policyNo")+" "+whlMast.get("salesID")+"==>"+superSalesID);
					whlMast.set("salesID", superSalesID);
					whlMast.set("tabianLapseFlag","N");
					whlMast.update();
					insertAllMove(whlMast.get("policyNo"));
					}
				while (whlMast.great(salesID) && M.cmps(whlMast.get("salesID"), salesID) == 0);
				}				 

			
			//---UNIVERSALLIFE
			if (uniLife.great(salesID) && M.cmps(uniLife.get("salesID"), salesID) == 0) {
				do {
					System.out.println("UL policyNo="+uniLife.get("policyNo")+" "+uniLife.get("salesID")+"==>"+superSalesID);					
					//------  set salesID
					uniLife.set("salesID", superSalesID);
					uniLife.set("tabianLapseFlag","N");
					uniLife.update();
					insertAllMove(uniLife.get("policyNo"));
					}
				while (uniLife.great(salesID) && M.cmps(uniLife.get("salesID"), salesID) == 0);
				}				 
			//---SALESPOLICY
			ArrayList list = SalesPolicy.getRteUnitLinkRecordBySalesID(salesID, "");
			Mrecord salesPolicyChange = null;
			java.util.ArrayList crfMast = new java.util.ArrayList();
			java.util.ArrayList crfDist = new java.util.ArrayList();
			java.util.ArrayList crfPrice = new java.util.ArrayList();
			// Unit-link records come from SalesPolicy rather than an open file; each one is
			// changed in memory and written with unitlinkUpdate, which also receives the three crf
			// lists.
			for (int j=0;j<list.size();j++) {
				Record ul = (Record)list.get(j);						
				System.out.println("unitlink policyNo: "+ul.get("policyNo")+" "+ul.get("salesID")+" ==> "+superSalesID);
				ul.set("salesID", superSalesID);
				ul.set("tabianLapseFlag","N");
				SalesPolicy.unitlinkUpdate(ul, policyNo, "", crfMast, crfDist, crfPrice);
				insertAllMove(ul.get("policyNo"));
				}
			//------- NBAPPLICATION 
			Vector vNB = new Vector();
			String temp = null;
			// This first pass on index 2 only collects tempPolicyNo values, so no salesID changes
			// while the scan by salesID is still running.
			boolean es = nbApp.great(salesID);
			while (es && M.cmps(nbApp.get("salesID"), salesID) == 0) {
				if ("CDUPW".indexOf(nbApp.get("applicationStatus").charAt(0)) >= 0) {
					vNB.addElement(nbApp.get("tempPolicyNo"));
					System.out.println("addElement : "+nbApp.get("tempPolicyNo"));
					}
				es = nbApp.next();
				}
			System.out.println("v.size()="+v.size());
			if (vNB.size() > 0) {
				// Index 0 fetches each collected application by tempPolicyNo; index 2 is restored
				// afterwards for the next agent.
				nbApp.start(0);
				for (int k=0; k<vNB.size();k++) {
					temp = (String)vNB.elementAt(k);
					if (nbApp.equal(temp)) {
						System.out.println("NB policyNo="+temp+" "+nbApp.get("salesID")+"==>"+superSalesID);
						nbApp.set("salesID", superSalesID);
						nbApp.set("tabianLapseFlag","N");
						nbApp.update();
						insertAllMove(temp);
						}
					}
				nbApp.start(2);
				}
			System.out.println("start process ... "+str[0]+"  retire");
			// The message text depends on whether the tenth character of the agent code is Z; an
			// agent code shorter than ten characters throws here.
			if (str[0].charAt(9) == 'Z')
				message = M.stou("\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be\u00cd\u00d1\u00b5\u00e2\u00b9\u00c1\u00d1\u00b5\u00d4");
			else
				message = M.stou("\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00bd\u00d6\u00a1\u00cb\u00d1\u00b4\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be\u00cd\u00d1\u00b5\u00e2\u00b9\u00c1\u00d1\u00b5\u00d4");
			//------Strid
			Vector[] param1 = new Vector[3];
			param1[0] = new Vector();
			param1[1] = new Vector();
			param1[2] = new Vector();
			// param1[0] gets one request row built from the code, the policyNo and the chosen
			// message, param1[1] gets the agent code, and param1[2] stays empty; a non-zero status
			// from ChangeStruct aborts the whole run, using its value as the message.
			param1[0].addElement(new String[]{"Q", "", code, "", "09", message, "0","M", policyNo, "N", "00"});
			param1[1].addElement(str[0]);
			Result result = PublicRte.getResult("searchsales", "rte.search.sales.ChangeStruct", param1);
			if (result.status() != 0) {
				throw new Exception((String) result.value());
				}
			else
				System.out.println("process ... "+str[0]+"  Complete");
			}
			} // struct
		else
			System.out.println("Error : get superSalesID fail : agent="+str[0]);
		}
		}
		finally {
		// Closes every file opened above, whether the run ends normally or through an exception,
		// and clears allmove so the next run reopens it.
		ordMast.close(); indMast.close(); whlMast.close();uniLife.close();nbApp.close(); struct.close(); person.close();
		if (allmove != null) {
			allmove.close();
			allmove = null;
			}
		}
	}
	}
