/*
 * Guards and creates a set of eleven files named prefix + input + "@cbranch". execute casts its
 * argument to String and hands it to buildData, which checks the files one by one in a fixed
 * order. It refuses with code -1 as soon as one of them holds data, and only when every file is
 * missing or has size 0 does it call CFile.openbuild on all eleven and report code 0. Any
 * exception, including a failed cast in execute, becomes a Result with code -1 and the exception
 * message.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteBuildData implements Task{

	public RteBuildData() {

	}

	/**
	 * buildData catches its own exceptions, so the catch here only sees failures outside it, such
	 * as the cast of a non-String argument.
	 */
	public Result execute(Object inputObj) {
		Result rtnr = null;
		try {
			rtnr = buildData((String) inputObj);
		} catch (Exception e) {
			rtnr = new Result("error in RteBuildData:" + e.getMessage(), -1);
		}
		return rtnr;
	}

	/**
	 * Whichever file first shows data, the result is the same fixed message with -1, so the caller
	 * cannot tell which file it was; 0 comes only after all eleven openbuild calls ran without
	 * throwing. For input 2566 the first name checked is exprefA2566@cbranch.
	 */
	public Result buildData(String inputObj) {
		Result rtnr = null;
		try {
			
			//check exprefA
			if (CFile.isFileExist("exprefA"+inputObj+"@cbranch")) {
				// The file is opened only to read its size and is closed before the size is
				// tested, so the early return below leaves no handle open.
				Mrecord mc = CFile.opens("exprefA"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				// A file that exists but has size 0 counts as free, so empty files left by an
				// earlier build pass these checks again.
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}

			//check exprefB
			if (CFile.isFileExist("exprefB"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("exprefB"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}
			//check exprefF
			if (CFile.isFileExist("exprefF"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("exprefF"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}
			
			//check expenseA
			if (CFile.isFileExist("expenseA"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("expenseA"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}

			//check expenseB
			if (CFile.isFileExist("expenseB"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("expenseB"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}
			//check expenseF
			if (CFile.isFileExist("expenseF"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("expenseF"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}
			
			//check expenseremarkA
			if (CFile.isFileExist("expenseremarkA"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("expenseremarkA"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}

			//check expenseremarkB
			if (CFile.isFileExist("expenseremarkB"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("expenseremarkB"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}
			//check expenseremarkF
			if (CFile.isFileExist("expenseremarkF"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("expenseremarkF"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}
			
			//check advancepay
			if (CFile.isFileExist("advancepay"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("advancepay"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}
			
			//check preadvancepay
			if (CFile.isFileExist("preadvancepay"+inputObj+"@cbranch")) {
				Mrecord mc = CFile.opens("preadvancepay"+inputObj+"@cbranch");
				long size = mc.fileSize();
				mc.close();
				if (size>0) {
					rtnr = new Result(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"), -1);
					return rtnr;
				}
			}
			
			// Reached only when none of the eleven files holds data; the calls run in sequence, so
			// an exception part-way leaves the earlier files processed and the later ones not, and
			// the catch below reports -1.
			CFile.openbuild("exprefA"+inputObj+"@cbranch");
			CFile.openbuild("exprefB"+inputObj+"@cbranch");
			CFile.openbuild("exprefF"+inputObj+"@cbranch");
			CFile.openbuild("expenseA"+inputObj+"@cbranch");
			CFile.openbuild("expenseB"+inputObj+"@cbranch");
			CFile.openbuild("expenseF"+inputObj+"@cbranch");
			CFile.openbuild("expenseremarkA"+inputObj+"@cbranch");
			CFile.openbuild("expenseremarkB"+inputObj+"@cbranch");
			CFile.openbuild("expenseremarkF"+inputObj+"@cbranch");
			CFile.openbuild("advancepay"+inputObj+"@cbranch");
			CFile.openbuild("preadvancepay"+inputObj+"@cbranch");
			// Code 0 marks success; the message is a fixed string passed through M.stou.
			rtnr = new Result(M.stou("\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"), 0);
		} catch (Exception e) {
			rtnr = new Result("error buildData(RteBuildData):" + e.getMessage(), -1);
		}
		return rtnr;
	}
	
}
