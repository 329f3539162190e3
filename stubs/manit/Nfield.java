/*
 * Stand-in for the platform's number field (the real platform can't be had): a right-aligned
 * Tfield for a number with the given count of decimals; getText gives the number without the
 * thousands commas that a user may type.
 */
package manit;

public class Nfield extends Tfield {
	int decimals;

	public Nfield() {
		this(0);
	}

	public Nfield(int decimals) {
		this.decimals = decimals;
		setHorizontalAlignment(RIGHT);
	}

	public String getText() {
		return super.getText().replace(",", "").trim();
	}
}
