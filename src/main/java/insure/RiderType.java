package insure;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

/**
 * The kinds of rider. A rider type is of a kind when ridertype@insure holds a row of that kind
 * (the names below) and the rider type; the main coverage is LIFE.
 */
public class RiderType {
	public static final String LIFE = M.stou("\u00aa\u00c7 ");
	public static final String[] SPP = riders("SPP");
	public static final String[] S80 = riders("S80");

public static boolean isLife(String riderType) {
	return riderType.trim().equals(LIFE.trim());
}
public static boolean isS80(String riderType) {
	return is("S80", riderType);
}
public static boolean isSPPlus(String riderType) {
	return is("SPP", riderType);
}
public static boolean isAnySP(String riderType) {
	return is("SP", riderType);
}
public static boolean isAcc3(String riderType) {
	return is("ACC3", riderType);
}
public static boolean isSr(String riderType) {
	return is("SR", riderType);
}
public static boolean isVip(String riderType) {
	return is("VIP", riderType);
}
public static boolean isRp(String riderType) {
	return is("RP", riderType);
}
public static boolean isTp(String riderType) {
	return is("TP", riderType);
}
public static boolean isTopUp(String riderType) {
	return is("TOPUP", riderType);
}
public static boolean isTopUpULIP(String riderType) {
	return is("TOPUP_ULIP", riderType);
}
public static boolean isGIO_Cancer(String riderType) {
	return is("GIO_CANCER", riderType);
}
/** The rider types in the order underwriting lists them: the UNDERWRITE rows by seq. */
public static Vector orderForUnderwrite() {
	Vector v = new Vector();
	String key = Insure.pad("UNDERWRITE", 12);
	Mrecord file = PlanSpec.open("ridertype@insure");
	file.start(1);
	for (boolean ok = file.equal(key); ok && file.get("type").equals(key); ok = file.next()) {
		v.addElement(file.get("riderType"));
	}
	file.close();
	return v;
}

static boolean is(String type, String riderType) {
	Mrecord file = PlanSpec.open("ridertype@insure");
	boolean is = file.equal(Insure.pad(type, 12) + Insure.pad(riderType.trim(), 3));
	file.close();
	return is;
}

static String[] riders(String type) {
	Vector v = new Vector();
	String key = Insure.pad(type, 12);
	Mrecord file = PlanSpec.open("ridertype@insure");
	for (boolean ok = file.equal(key); ok && file.get("type").equals(key); ok = file.next()) {
		v.addElement(file.get("riderType"));
	}
	file.close();
	String[] types = new String[v.size()];
	v.copyInto(types);
	return types;
}
}
