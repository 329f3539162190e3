/*
 * Stand-in for the platform's error box (the real platform can't be had): holds whether an error
 * shown ends the program; nothing here shows one.
 */
package manit;

public class ErrorBox {
	static boolean exit = true;

	public static void setExit(boolean b) {
		exit = b;
	}
}
