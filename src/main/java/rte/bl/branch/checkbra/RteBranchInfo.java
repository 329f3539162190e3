package rte.bl.branch.checkbra;

import java.util.ArrayList;

import manit.M;
import manit.MasicInputStream;
import manit.MasicOutputStream;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteBranchInfo implements Task {
	Mrecord fdocument, fdoc_remark;
	public Result execute(Object obj) {
		Object[] o = (Object[])obj;
		String flag = (String)o[0];
		Result result = new Result("Start RteBranchInfo." , 2);
		System.out.println("flag = " + flag);
		if(flag.equals("S"))
			result = searchDocument((String)o[1], (String)o[2]);
		else if(flag.equals("A"))
			result = searchAllDocument((String)o[1]);
		else if(flag.equals("D"))
			result = deleteDocument((String)o[1], (String)o[2]);
		else if(flag.equals("I"))
			result = insertDocument((String[])o[1], (byte[])o[2]);
		else if(flag.equals("L"))
			result = getLetterFile((String)o[1]);

		// A flag matching no branch returns the initial result with code 2.
		return result;
	}

	private void openFile() throws Exception {
		fdocument = CFile.opens("branch_info@cbranch");
		fdoc_remark = CFile.opens("branch_info_remark@cbranch");
	}

	private void closeFile() {
		try{
			fdocument.close();
			fdoc_remark.close();
		}catch(Exception e){}
	}

	private Result searchDocument(String branchCode, String seq) {
		Result result = new Result("Start RteBranchInfo.searchDocument." , 2);
		try {
			openFile();
			boolean ok1;
			String remark = "";
			// The header key is branchCode plus seq, and remark rows are read from branchCode plus
			// docSeq until either field changes, so the pieces join in key order.
			if (fdocument.equal(branchCode + seq)) {
				for (ok1 = fdoc_remark.great(branchCode + fdocument.get("docSeq")); ok1
						&& fdoc_remark.get("branchCode").equals(branchCode)
						&& fdoc_remark.get("docSeq").equals(fdocument.get("docSeq")); ok1 = fdoc_remark.next()) {
					remark = remark + fdoc_remark.get("remark");
				}
				String rtnData[] = { fdocument.get("date"),
									 fdocument.get("subject"),
									 fdocument.get("filename"),
									 fdocument.get("status"),
									 remark };
				result = new Result(rtnData, 0);
			} else
				result = new Result("Data not found.", 1);
			closeFile();
		} catch (Exception e) {
			result = new Result("Error in RteBranchInfo.searchDocument : " + e.getMessage(), 1);
			closeFile();
		}
		return result;
	}

	private Result searchAllDocument(String branchCode) {
		ArrayList keep = new ArrayList();
		Result result = new Result("Start RteBranchInfo.searchAllDocument." , 2);
		try {
			openFile();
			boolean ok, ok1;
			String remark = "";
			for (ok = fdocument.great(branchCode); ok && fdocument.get("branchCode").equals(branchCode); ok = fdocument.next()) {
				// Documents whose status starts with 'C' are left out of the list.
				if(fdocument.get("status").charAt(0) != 'C') {
					// Cleared per document so remark text of one document is not prefixed to the
					// next.
					remark = "";
					for (ok1 = fdoc_remark.great(branchCode + fdocument.get("docSeq")); ok1 && 
							fdoc_remark.get("branchCode").equals(branchCode) && 
							fdoc_remark.get("docSeq").equals(fdocument.get("docSeq")); ok1 = fdoc_remark.next()) {
						remark = remark + fdoc_remark.get("remark");
					}
					keep.add(new String[] { fdocument.get("branchCode"),
									 fdocument.get("date"),
									 fdocument.get("documentNo"),
									 fdocument.get("subject"),
									 fdocument.get("filename"),
									 fdocument.get("status"),
									 fdocument.get("docSeq"),
									 remark });
				}
			}
			result = new Result(keep, 0);
			closeFile();
		} catch (Exception e) {
			result = new Result("Error in RteBranchInfo.searchAllDocument : " + e.getMessage(), 1);
			closeFile();
		}
		return result;
	}

	private Result insertDocument(String[] data, byte[] file) {
		Result result = new Result("Start RteBranchInfo.insertDocument." , 2);
		try {
			openFile(); 
			String seq = "0000";
			fdocument.start(1);
			// Looking up data[0]+"9999" with equalLess lands on the branch's highest key; if that
			// record belongs to the same branch, seq comes from its docSeq through M.inc,
			// otherwise the branch starts at "0001".
			if(fdocument.equalLess(data[0] + "9999") && M.cmps(data[0], fdocument.get("branchCode")) == 0) 
				seq = M.inc(fdocument.get("docSeq"));
			else
				seq = "0001";

			// A blank documentNo falls back to the docSeq just chosen.
			if(data[2].trim().length() == 0)
				data[2] = seq;
			fdocument.set(' ');
			fdocument.set("branchCode", data[0]);
			fdocument.set("date", data[1]);
			fdocument.set("documentNo", data[2]);
			fdocument.set("subject", data[3]);
			fdocument.set("filename", data[4]);
			fdocument.set("status", data[5]);
			fdocument.set("docSeq", seq);
			fdocument.insert();

			String remark_seq = "00";
			data[6] = data[6].trim();
			// The remark is cut into pieces of at most 200 characters, each stored as its own row
			// with a seq counter that starts from "00".
			while(data[6].length() > 0) {
				fdoc_remark.set(' ');
				fdoc_remark.set("branchCode", data[0]);
				fdoc_remark.set("docSeq", seq);
				remark_seq = M.inc(remark_seq);
				fdoc_remark.set("seq", remark_seq);
				String line = "";
				if(data[6].length() > 200) {
					// step back so a multi-part character is not split at the cut
					int k = 200;
					// k steps back at most twice, so a cut piece is 198 to 200 characters long.
					if(M.ntype3(data[6].substring(k)) == M.ntype3(data[6].substring(k+1))){ 
						k--;
						if(M.ntype3(data[6].substring(k)) == M.ntype3(data[6].substring(k+1))){ 
							k--;
						}
					} 
					line = data[6].substring(0, k);
					// The remainder starts at k, so no character is dropped or repeated between
					// pieces.
					data[6] = data[6].substring(k);
				}else {
					line = data[6];
					data[6] = "";
				}
				fdoc_remark.set("remark", line);
				fdoc_remark.insert();
			}
			// The stream name joins branchCode and docSeq, so branch "001" with docSeq "0003"
			// writes "LETTER0010003@cbranch", the form getLetterFile accepts.
			MasicOutputStream out = new MasicOutputStream("LETTER" + fdocument.get("branchCode") + fdocument.get("docSeq") + "@cbranch");
			try {
				out.write(file);
			} finally {
				out.close();
			}
			result = new Result("บันทึกข้อมูลเรียบร้อยแล้ว", 0);
			closeFile();
		} catch (Exception e) {
			result = new Result("Error in RteBranchInfo.insertDocument : " + e.getMessage(), 1);
			closeFile();
		}
		return result;
	}
	
	private Result deleteDocument(String branchCode, String seq) {
		Result result = new Result("Start RteBranchInfo.deleteDocument." , 2);
		try {
			openFile();
			boolean ok1;
			// Remark rows are deleted before the header because their loop reads docSeq from it; a
			// missing document still returns code 0.
			if (fdocument.equal(branchCode + seq)) {
				for (ok1 = fdoc_remark.great(branchCode + fdocument.get("docSeq")); ok1
						&& fdoc_remark.get("branchCode").equals(branchCode)
						&& fdoc_remark.get("docSeq").equals(fdocument.get("docSeq")); ok1 = fdoc_remark.next()) {
					fdoc_remark.delete();
				}
				fdocument.delete();
			} 
			result = new Result("ลบข้อมูลเรียบร้อยแล้ว", 0);
			closeFile();
		} catch (Exception e) {
			result = new Result("Error in RteBranchInfo.deleteDocument : " + e.getMessage(), 1);
			closeFile();
		}
		return result;
	}

	private Result getLetterFile(String fileName) {
		Result result = new Result("Start RteBranchInfo.getLetterFile." , 2);
		// Only names starting with "LETTER", with more after it and no '@', slash, backslash or
		// "..", are accepted, so the appended "@cbranch" is the only location part.
		if (!isLetterFileName(fileName))
			return new Result("Error in RteBranchInfo.getLetterFile : invalid file name.", 1);
		try {
			MasicInputStream m = new MasicInputStream(fileName + "@cbranch");
			try {
				// The buffer is sized from available() and filled by one read call.
				byte[] buff = new byte[m.available()];
				m.read(buff);
				result = new Result(buff, 0);
			} finally {
				m.close();
			}
		}catch(Exception e){
			result = new Result("Error in RteBranchInfo.getLetterFile : " + e.getMessage(), 1);
		}
		return result;
	}

	private boolean isLetterFileName(String fileName) {
		return fileName != null
				&& fileName.startsWith("LETTER")
				&& fileName.length() > "LETTER".length()
				&& fileName.indexOf('@') < 0
				&& fileName.indexOf('/') < 0
				&& fileName.indexOf('\\') < 0
				&& fileName.indexOf("..") < 0;
	}
}
