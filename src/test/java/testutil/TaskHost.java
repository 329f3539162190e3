package testutil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import manit.rte.Host;

/** Starts the task host once in this JVM, on a free port, for the given server names. */
public class TaskHost
{
	private static int port = 0;

	public static synchronized void start(String[] servers) throws Exception
	{
		if (port == 0) {
			ServerSocket s = new ServerSocket(0);
			port = s.getLocalPort();
			s.close();
		}
		for (int i = 0; i < servers.length; i++)
			System.setProperty("rte." + servers[i], "127.0.0.1:" + port);
		try {
			Host.main(servers);
		} catch (java.net.BindException e) {
			// already serving this port
		}
	}

	/** What a main prints to System.out. */
	public static String out(Runnable main)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return b.toString();
	}
}
