package utility.text;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Beneficiary relationships are kept in relationship@commontable: the code, whether it is a close
 * relation (Y), whether it needs the pch60 form (Y), and the document that proves it.
 */
public class RelationshipCode {

	public static boolean isCloseRelation(String code) {
		return field(code, "closeRelation").equals("Y");
	}

	public static boolean requiredPch60(String code) {
		return field(code, "pch60").equals("Y");
	}

	/**
	 * The document a beneficiary needs, or null for none: a close relative who is a person (flag
	 * P) sharing the insured's last name needs no proof, and a relationship without a document
	 * needs none either.
	 */
	public static String requiredDocument(String code, String personFlag, String insuredLastName, String bnfLastName) {
		if (isCloseRelation(code) && personFlag.trim().equals("P")
				&& insuredLastName.trim().length() > 0 && insuredLastName.trim().equals(bnfLastName.trim()))
			return null;
		String doc = field(code, "document");
		return doc.length() == 0 ? null : doc;
	}

	static String field(String code, String name) {
		String c = code.trim();
		Mrecord f = null;
		try {
			f = CFile.opens("relationship@commontable");
			if (c.length() > 0 && f.equal(c) && f.get("relationshipCode").trim().equals(c))
				return f.get(name).trim();
		} catch (Exception e) {
		} finally {
			try {
				if (f != null)
					f.close();
			} catch (Exception e) {
			}
		}
		return "";
	}
}
