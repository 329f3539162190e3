package utility.personnel.support;

import java.util.Vector;

/**
 * Prints the rows of a Vector, a String[] row as its fields joined by '|'.
 */
public class ZVector {

	public static void show(Vector v) {
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof Object[]) {
				Object[] row = (Object[]) o;
				StringBuffer b = new StringBuffer();
				for (int j = 0; j < row.length; j++)
					b.append(j == 0 ? "" : "|").append(row[j]);
				System.out.println(b);
			} else
				System.out.println(o);
		}
	}
}
