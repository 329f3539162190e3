/*
 * Stand-in for the platform's timer (the real platform can't be had): endtime prints the
 * milliseconds since starttime with the timer's name and a label.
 */
package manit;

public class Sim {
	String name;
	long start;

	public Sim(String name) {
		this.name = name;
		start = System.currentTimeMillis();
	}

	public void starttime() {
		start = System.currentTimeMillis();
	}

	public void endtime(String label) {
		System.out.println(name + " " + label + " " + (System.currentTimeMillis() - start) + " ms");
	}
}
