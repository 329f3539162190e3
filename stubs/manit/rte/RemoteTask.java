// Stand-in for the platform's task server (manit.rte): calls a task on the host that rte.properties
// names for a server (see Host), by Java serialization over a socket.
package manit.rte;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Properties;

public class RemoteTask
{
	private String server;

	public RemoteTask(String server)
	{
		this.server = server;
	}

	public Result exec(String task, Object param)
	{
		Socket s = null;
		try {
			String[] hp = address(server);
			s = new Socket(hp[0], Integer.parseInt(hp[1]));
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.writeObject(task);
			out.writeObject(param);
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			return (Result)in.readObject();
		} catch (Exception e) {
			return new Result(server + ": " + e, -1);
		} finally {
			try { if (s != null) s.close(); } catch (Exception e) {}
		}
	}

	/** rte.properties (resource): name=address:port; a system property rte.<name> overrides it. */
	static Properties settings() throws Exception
	{
		Properties p = new Properties();
		InputStream in = RemoteTask.class.getResourceAsStream("/rte.properties");
		if (in != null) {
			p.load(in);
			in.close();
		}
		return p;
	}

	public static String[] address(String server) throws Exception
	{
		String a = System.getProperty("rte." + server);
		if (a == null)
			a = settings().getProperty(server);
		if (a == null)
			throw new Exception("no address for server " + server + " in rte.properties");
		int i = a.lastIndexOf(':');
		return new String[] {a.substring(0, i).trim(), a.substring(i + 1).trim()};
	}

	/** RemoteTask server task [args...]: runs the task with the args as a String[]. */
	public static void main(String[] args)
	{
		if (args.length < 2) {
			System.out.println("usage: manit.rte.RemoteTask server task [args...]");
			System.exit(2);
		}
		String[] param = new String[args.length - 2];
		System.arraycopy(args, 2, param, 0, param.length);
		Result r = new RemoteTask(args[0]).exec(args[1], param);
		System.out.println("status: " + r.status());
		System.out.println("value: " + show(r.value()));
	}

	private static String show(Object v)
	{
		if (v instanceof Object[]) {
			Object[] a = (Object[])v;
			StringBuffer sb = new StringBuffer("[");
			for (int i = 0; i < a.length; i++)
				sb.append(i > 0 ? ", " : "").append(show(a[i]));
			return sb.append("]").toString();
		}
		if (v instanceof byte[])
			return new String((byte[])v);
		return String.valueOf(v);
	}
}
