/*
 * Stand-in for the MCA web application (an outside web server that can't be had): the one page the
 * program calls, /MCAWebapp/cancelApp.jsp with receiptNo, salePersonId and rejectReason. Each call
 * records the cancel as one line receiptNo|salePersonId|rejectReason (UTF-8) appended to
 * mcaweb/cancelapp.txt in the data folder (masic.home, else MASIC_HOME, else data/), and answers
 * the line it recorded. Its main listens on the mcaweb address of rte.properties (a system
 * property rte.mcaweb wins), beside the task host.
 */
package mcaweb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import manit.Masic;
import manit.rte.RemoteTask;

public class McaWeb implements HttpHandler {
	public static void main(String[] args) throws Exception {
		String[] hp = RemoteTask.address("mcaweb");
		HttpServer server = HttpServer.create(new InetSocketAddress(hp[0], Integer.parseInt(hp[1])), 0);
		server.createContext("/MCAWebapp/cancelApp.jsp", new McaWeb());
		server.start();
		System.out.println("MCA web application listening on " + hp[0] + ":" + hp[1]);
	}

	public void handle(HttpExchange x) throws java.io.IOException {
		String query = x.getRequestURI().getRawQuery();
		String line = value(query, "receiptNo") + "|" + value(query, "salePersonId") + "|" + value(query, "rejectReason");
		synchronized (McaWeb.class) {
			File f = new File(new File(Masic.home(), "mcaweb"), "cancelapp.txt");
			f.getParentFile().mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(f, true), "UTF-8");
			w.write(line + "\n");
			w.close();
		}
		byte[] b = ("cancelled " + line).getBytes("UTF-8");
		x.sendResponseHeaders(200, b.length);
		OutputStream o = x.getResponseBody();
		o.write(b);
		o.close();
	}

	// The value of parameter <name> in the query string, "" when it is not there.
	static String value(String query, String name) throws java.io.IOException {
		String[] p = (query == null ? "" : query).split("&");
		for (int i = 0; i < p.length; i++)
			if (p[i].startsWith(name + "="))
				return URLDecoder.decode(p[i].substring(name.length() + 1), "UTF-8");
		return "";
	}
}
