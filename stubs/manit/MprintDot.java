/*
 * Stand-in for the platform's dot-matrix printer (no printer here): each render appends the text
 * of the pages, set on a grid of 10 characters an inch and 6 lines an inch, in TIS-620 bytes, to
 * print/<printer>.txt in the data folder; a form feed ends each page.
 */
package manit;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

public class MprintDot extends Mrender {
	String name;

	public MprintDot(String name) {
		this.name = name;
	}

	public void render(Mview view, int from, int to) throws Exception {
		OutputStream out = new FileOutputStream(PrintQueue.file(name + ".txt"), true);
		try {
			for (int n = from; n <= to; n++) {
				Vector lines = new Vector();
				Vector t = view.texts(n);
				for (int i = 0; i < t.size(); i++) {
					Object[] e = (Object[])t.elementAt(i);
					String s = new String(M.utos((String)e[2]), "ISO-8859-1");
					int row = Math.max(0, Math.round(((Float)e[1]).floatValue() / 2.54f * 6));
					int col = Math.round(((Float)e[0]).floatValue() / 2.54f * 10);
					int align = ((Integer)e[3]).intValue();
					col = Math.max(0, align < 0 ? col : align == 0 ? col - s.length() / 2 : col - s.length());
					while (lines.size() <= row)
						lines.addElement(new StringBuffer());
					StringBuffer line = (StringBuffer)lines.elementAt(row);
					while (line.length() < col + s.length())
						line.append(' ');
					line.replace(col, col + s.length(), s);
				}
				for (int i = 0; i < lines.size(); i++)
					out.write((lines.elementAt(i).toString() + "\r\n").getBytes("ISO-8859-1"));
				out.write('\f');
			}
		} finally {
			out.close();
		}
	}
}
