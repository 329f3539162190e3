// Stand-in for the platform's task server (manit.rte): the task host. It listens on the loopback
// port(s) that rte.properties gives, reads a task name and a parameter (Java serialization), loads
// the class by name, runs it (a Task's execute) and sends the Result back. One host serves every
// task server name unless rte.properties gives a server another address; mcaweb is the MCA web
// application's (stand-in mcaweb.McaWeb), not a task server's.
package manit.rte;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class Host implements Runnable
{
	private ServerSocket server;
	private Socket client;

	private Host(ServerSocket server, Socket client)
	{
		this.server = server;
		this.client = client;
	}

	/** Host [server ...]: serves the addresses of the named servers, of all task servers of rte.properties if none. */
	public static void main(String[] args) throws Exception
	{
		Vector names = new Vector();
		for (int i = 0; i < args.length; i++)
			names.addElement(args[i]);
		if (names.size() == 0) {
			Properties p = RemoteTask.settings();
			for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
				Object name = e.nextElement();
				if (!name.equals("mcaweb"))
					names.addElement(name);
			}
		}
		Vector bound = new Vector();
		for (int i = 0; i < names.size(); i++) {
			String[] hp = RemoteTask.address((String)names.elementAt(i));
			String key = hp[0] + ":" + hp[1];
			if (bound.contains(key))
				continue;
			bound.addElement(key);
			ServerSocket ss = new ServerSocket(Integer.parseInt(hp[1]), 50, InetAddress.getByName(hp[0]));
			new Thread(new Host(ss, null), "rte-host-" + key).start();
			System.out.println("task host listening on " + key);
		}
	}

	public void run()
	{
		if (client == null) {
			while (true) {
				try {
					Socket s = server.accept();
					Thread t = new Thread(new Host(null, s), "rte-task");
					t.setDaemon(true);
					t.start();
				} catch (Exception e) {
					System.out.println("task host: " + e);
					return;
				}
			}
		}
		try {
			ObjectInputStream in = new ObjectInputStream(client.getInputStream());
			String task = (String)in.readObject();
			Object param = in.readObject();
			Result r = run(task, param);
			byte[] b;
			try {
				b = bytes(r);
			} catch (java.io.NotSerializableException e) {
				b = bytes(new Result(task + ": result not serializable: " + e.getMessage(), -1));
			}
			client.getOutputStream().write(b);
			client.getOutputStream().flush();
		} catch (Exception e) {
			System.out.println("task host: " + e);
		} finally {
			try { client.close(); } catch (Exception e) {}
		}
	}

	private static byte[] bytes(Object o) throws java.io.IOException
	{
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(b);
		out.writeObject(o);
		out.close();
		return b.toByteArray();
	}

	static Result run(String task, Object param)
	{
		try {
			Object o = Class.forName(task).newInstance();
			if (!(o instanceof Task))
				return new Result(task + " is not a task", -1);
			Result r = ((Task)o).execute(param);
			return r == null ? new Result(null, -1) : r;
		} catch (Throwable e) {
			return new Result(task + ": " + e, -1);
		}
	}
}
