package utility.address;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Formats a packed address of the person records. The address field holds one part a line, each
 * line a flag and its value: N house number, M moo, B building, R room, F floor, V village, S
 * soi, T trok, A road, P a line of plain text. V, S, T and A hold the id of a row of
 * village, soi, trok and tanon@address, or the name itself when it has no row. The tumbon field
 * is the id of the tambon@address row, which leads to its amphur and province rows.
 */
public class AddressFnc {

	public static String[] format2LineAddress(String address, String tumbon, String zipCode) {
		return format2LineAddress(false, address, tumbon, zipCode);
	}

	/**
	 * {house, village, soi and road; tambon, amphur, province and zip}. With fullWords the area
	 * names get their full titles (tambon ...) instead of the short ones (t. ...); in Bangkok the
	 * titles are khwaeng and khet.
	 */
	public static String[] format2LineAddress(boolean fullWords, String address, String tumbon, String zipCode) {
		return new String[] {firstLine(address), secondLine(fullWords, tumbon, zipCode)};
	}

	/** The two lines in one. */
	public static String formatAddress(String address, String tumbon, String zipCode) {
		String[] s = format2LineAddress(false, address, tumbon, zipCode);
		return (s[0] + " " + s[1]).trim();
	}

	static String firstLine(String address) {
		StringBuffer b = new StringBuffer();
		String[] parts = address.split("\n");
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			if (p.length() < 2)
				continue;
			String v = p.substring(1).trim();
			String s;
			switch (p.charAt(0)) {
			case 'M': s = "\u0e21." + v; break;
			case 'B': s = v; break;
			case 'R': s = "\u0e2b\u0e49\u0e2d\u0e07 " + v; break;
			case 'F': s = "\u0e0a\u0e31\u0e49\u0e19 " + v; break;
			case 'V': s = "\u0e21\u0e1a." + name("village", v); break;
			case 'S': s = "\u0e0b." + name("soi", v); break;
			case 'T': s = "\u0e15\u0e23\u0e2d\u0e01" + name("trok", v); break;
			case 'A': s = "\u0e16." + name("tanon", v); break;
			default: s = v;
			}
			if (b.length() > 0)
				b.append(' ');
			b.append(s);
		}
		return b.toString();
	}

	static String secondLine(boolean fullWords, String tumbon, String zipCode) {
		String zip = zipCode.trim();
		String id = tumbon.trim();
		if (id.length() == 0 || M.itis(id, '0'))
			return zip;
		String[] tambon = row("tambon", id);
		if (tambon == null)
			return zip;
		String[] amphur = row("amphur", tambon[1]);
		String[] province = amphur == null ? null : row("province", amphur[1]);
		boolean bangkok = province != null && province[0].startsWith("\u0e01\u0e23\u0e38\u0e07\u0e40\u0e17\u0e1e");
		StringBuffer b = new StringBuffer();
		b.append(bangkok ? "\u0e41\u0e02\u0e27\u0e07" : fullWords ? "\u0e15\u0e33\u0e1a\u0e25" : "\u0e15.").append(tambon[0]);
		if (amphur != null)
			b.append(' ').append(bangkok ? "\u0e40\u0e02\u0e15" : fullWords ? "\u0e2d\u0e33\u0e40\u0e20\u0e2d" : "\u0e2d.").append(amphur[0]);
		if (province != null)
			b.append(' ').append(bangkok ? "" : fullWords ? "\u0e08\u0e31\u0e07\u0e2b\u0e27\u0e31\u0e14" : "\u0e08.").append(province[0]);
		if (zip.length() > 0)
			b.append(' ').append(zip);
		return b.toString();
	}

	/** The name of the row with id in file@address, or the value itself when there is none. */
	static String name(String file, String v) {
		String[] r = row(file, v);
		return r == null ? v : r[0];
	}

	/** {name, the id of the area above} of the row whose id is id, or null. */
	static String[] row(String file, String id) {
		Mrecord f = null;
		try {
			f = CFile.opens(file + "@address");
			if (!f.equal(id) || !f.get("id").trim().equals(id))
				return null;
			String up = file.equals("tambon") ? f.get("amphur") : file.equals("amphur") ? f.get("province") : "";
			return new String[] {f.get("name").trim(), up.trim()};
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (f != null)
					f.close();
			} catch (Exception e) {
			}
		}
	}
}
