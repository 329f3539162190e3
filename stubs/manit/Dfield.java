/* Stand-in for the platform's date field (the real platform can't be had): a Tfield of 8 digits, yyyymmdd. */
package manit;

public class Dfield extends Tfield {
	public Dfield() {
		setLimit(8);
	}

	/** The flag of the platform's field is not known from its callers; the field is the same. */
	public Dfield(boolean flag) {
		this();
	}
}
