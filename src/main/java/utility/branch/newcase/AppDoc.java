package utility.branch.newcase;

import manit.M;

/**
 * Documents an application may need before its new case is approved, with the code stored in
 * nbinform and the name shown to the branch.
 */
public enum AppDoc {
	ORD_APP("01", "\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),
	SALE_ILLUS("02", "\u00e3\u00ba\u00e0\u00ca\u00b9\u00cd\u00a2\u00d2\u00c2"),
	SING_DOC("03", "\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00c3\u00d1\u00ba\u00c3\u00cd\u00a7\u00ca\u00b6\u00d2\u00b9\u00c0\u00d2\u00be"),
	HIV_DOC("04", "\u00bc\u00c5\u00b5\u00c3\u00c7\u00a8\u00e0\u00c5\u00d7\u00cd\u00b4"),
	INS_DOC("05", "\u00ca\u00d3\u00e0\u00b9\u00d2\u00ba\u00d1\u00b5\u00c3\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),
	KB_APP("06", "\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3"),
	GRD_DOC("07", "\u00ca\u00d3\u00e0\u00b9\u00d2\u00ba\u00d1\u00b5\u00c3\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"),
	DPD_DOC("08", "\u00ca\u00d3\u00e0\u00b9\u00d2\u00ba\u00d1\u00b5\u00c3\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec"),
	SR_APP("09", "\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd\u00be\u00d4\u00e0\u00c8\u00c9"),
	SOLDIER_DOC("10", "\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00c3\u00d1\u00ba\u00c3\u00cd\u00a7\u00b7\u00cb\u00d2\u00c3"),
	PENSION_DOC("11", "\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00ba\u00d3\u00b9\u00d2\u00ad"),
	PE_FORM("12", "\u00e1\u00ba\u00ba\u00b5\u00c3\u00c7\u00a8\u00ca\u00d8\u00a2\u00c0\u00d2\u00be");

	public final String code;
	private final String name;

	AppDoc(String code, String name) {
		this.code = code;
		this.name = name;
	}

	/** The name of a document code; an unknown code is shown as it stands. */
	public static String getName(String code) {
		for (AppDoc d : values())
			if (d.code.equals(code))
				return M.stou(d.name);
		return code;
	}
}
