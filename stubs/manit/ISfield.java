/* Stand-in for the platform's code field (the real platform can't be had): a Tfield of a given length. */
package manit;

public class ISfield extends Tfield {
	public ISfield(int len) {
		setLimit(len);
	}
}
