package utility.text;

/**
 * Occupation codes of the applications (occupationCode).
 */
public class OccupationID {

	public static final String SOLDIER = "27";
}
