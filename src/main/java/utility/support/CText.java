package utility.support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Pairs two constant classes: one names its codes (field PROPOSE_CONCLUDE = "12"), the other
 * holds the text of each code under the same field name.
 */
public class CText {

	Class idClass;
	Class textClass;

	public CText(String idClassName, String textClassName) {
		try {
			idClass = Class.forName(idClassName);
			textClass = Class.forName(textClassName);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/** The text of the code id, or "" when no field of the code class holds it. */
	public String getDescByID(String id) {
		String key = id.trim();
		Field[] f = idClass.getFields();
		for (int i = 0; i < f.length; i++) {
			try {
				if (!Modifier.isStatic(f[i].getModifiers()) || !key.equals(String.valueOf(f[i].get(null)).trim()))
					continue;
				Object text = textClass.getField(f[i].getName()).get(null);
				return text == null ? "" : text.toString();
			} catch (Exception e) {
			}
		}
		return "";
	}
}
