/* Stand-in for the platform's month field (the real platform can't be had): a Tfield of 6 digits, yyyymm. */
package manit;

public class MYfield extends Tfield {
	/** The flag of the platform's field is not known from its callers; the field is the same. */
	public MYfield(boolean flag) {
		setLimit(6);
	}
}
