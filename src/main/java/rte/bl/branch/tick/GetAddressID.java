package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 *	Get AddressID <br>
 *	assgin '0' ให้กับ field ของค่าว่างแทน 
 */
public class GetAddressID {
	/**
	 * An exception while opening leaves that file and every later one null, and it is
	 * printed. A later getAddressID then throws, which ends the caller's run.
	 */
	Mrecord fsoi=null,ftrok=null,ftanon=null,fbaan=null,fvillage=null,ftambon=null,famphur=null,fprovince=null,fzip=null,faddress=null;

	public GetAddressID () {
		try {
			fsoi = CFile.opens("soi@address");
			ftrok = CFile.opens("trok@address");
			ftanon = CFile.opens("tanon@address");
			fbaan = CFile.opens("baan@address");
			fvillage = CFile.opens("village@address");
			ftambon = CFile.opens("tambon@address");
			famphur = CFile.opens("amphur@address");
			fprovince = CFile.opens("province@address");
			fzip = CFile.opens("zip@address");
			faddress = CFile.opens("address@mstperson");

			fsoi.start(1);
			ftrok.start(1);
			ftanon.start(1);
			fbaan.start(1);
			fvillage.start(1);
			ftambon.start(1);
			famphur.start(1);
			fprovince.start(1);
		} catch (Exception ex) {
			System.out.println("Error in GetAddressID open "+ex.getMessage());
		}
	}

	/**
	 *	ปิดไฟล์ ที่เรียกใช้ ไม่เป็นต้องเรียกใช้กรณีมีการสร้าง class ให้กับ file เหมือนกัน ไว้ที่เดียว
	 */
	public void closeFile() {
		// The first failing close skips the closes after it.
		try {
			fsoi.close();
			ftrok.close();
			ftanon.close();
			fbaan.close();
			fvillage.close();
			ftambon.close();
			famphur.close();
			fprovince.close();
			fzip.close();
			faddress.close();
		} catch (Exception ex) {}
	}

	/**
	 *	<p>	สร้าง address id สำหรับ mstperson
	 *	<p> Format Address <br>
	 *	หมู่บ้าน/อาคาร  \n
	 *	ที่อยู่ (บ้านเลขที่  ซอย  ถนน \n
	 * และระบุ รหัสไปรษณีย์ และ ตำบล ที่แบ่งคั่นด้วย Space
	 *	@return Address ID
	 */
	public String getAddressID (String addr1, String addr2) {
		StringBuffer addrLine = new StringBuffer();
		addrLine.append(addr1).append(" ").append(addr2);
		String tmpZip = addrLine.toString();
		String[] tmpAddr = tmpZip.split(" ");
		int tc = 1;

		// Ten zeros. This stays the return value when the file is empty or the last ID is all
		// zeros, and then nothing is inserted.
		String mainid = M.clears('0',10);
		String cid = "00000";
		String zip = "00000";
		String amp = "0000";
		String tmb = "00";
		int ter = -1;
		int amr = -1;		int tmr = -1;	int zmr = -1;
		try {
			String fcid = "";
			String zid = "";
			String adr="";
			// Each line is prefixed with P and ended by a newline, so "A","B" is stored as
			// "PA\nPB\n".
			adr="P"+addr1.trim()+"\nP"+addr2.trim()+"\n";
			// The lock is held from reading the last ID through the insert. tc = 0 means a release
			// is still owed, and finally releases only then.
			faddress.lock();
			tc = 0;
			if(faddress.last()) mainid = faddress.get("addressID");
			if (!M.itis(mainid,'0')) {
				// The new ID is the last addressID in the file incremented by M.inc.
				mainid = M.inc(mainid);
				System.out.println(mainid+" address length = "+adr.length());
				faddress.set(' ');
				faddress.set("addressID",mainid);
				faddress.set("address",adr);
				// cid and zip still hold zeros here, so tumbon and zipCode are not set.
				if (!M.itis(cid,'0'))
					faddress.set("tumbon",cid);
				if (!M.itis(zip,'0'))
					faddress.set("zipCode",zip);
				faddress.set("startDate",M.clears('0',8));
				faddress.insert();
				System.out.println("INSERT ADDRESS : "+faddress.get("addressID")+"  lastError = "+faddress.lastError());
			}
			faddress.release();
			tc = 1;	// insert complete
		} catch (Exception ex) {
			System.out.println("Error in GetAddressID "+ex.getMessage()+" faddress Error no = "+faddress.lastError());
		} finally {
			if (tc==0) faddress.release();
		}
		return mainid;
	}
}
