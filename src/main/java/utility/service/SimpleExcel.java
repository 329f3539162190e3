/*
 * Builds a workbook in memory and writes it out as SpreadsheetML only when saveToFile is called.
 * Each row is appended as finished XML text to the current sheet, and "sheet1" is created if no
 * sheet was added first. Font colours are pooled in a shared list, and each list index names two
 * styles: s<i> plain and b<i> bold. The styles section is therefore written at save time from the
 * colours the rows used.
 */
package utility.service;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

/**
 * Writes a workbook as an XML spreadsheet (the Excel 2003 XML format, which Excel and
 * LibreOffice open): sheets of rows, a report header merged over columns, column headers with
 * widths, and rows of data, each row in a font colour.
 */
public class SimpleExcel {

	String fileName;
	Vector sheets = new Vector();
	/**
	 * Holds distinct colours as "#RRGGBB" strings, and the position of each is the number in its
	 * style IDs.
	 */
	Vector styles = new Vector();
	Sheet sheet;

	static class Sheet {
		String name;
		int[] width = new int[0];
		StringBuffer rows = new StringBuffer();

		Sheet(String name) {
			this.name = name;
		}
	}

	public SimpleExcel(String fileName) {
		this.fileName = fileName;
	}

	/** Starts a new sheet; what follows goes to it. */
	public void addSheet(String name) {
		sheet = new Sheet(name);
		sheets.addElement(sheet);
	}

	/** A bold line of the report's header, merged over columns + 1 cells. */
	public void addHeaderReport(String text, int columns) {
		// MergeAcross counts the cells beyond the first, so a columns value of 3 spans four cells.
		current().rows.append("<Row><Cell ss:StyleID=\"h\" ss:MergeAcross=\"").append(columns).append("\">")
			.append(data(text)).append("</Cell></Row>\n");
	}

	/** The column headers in bold, and the width of each column in characters. */
	public void setColumnHeader(String[] label, int[] width, Color color) {
		// The widths belong to the whole sheet, so a later header replaces them.
		current().width = width;
		addRow(label, "b" + style(color));
	}

	public void addColumnData(String[] value, Color color) {
		addRow(value, "s" + style(color));
	}

	void addRow(String[] value, String styleID) {
		StringBuffer b = current().rows.append("<Row>");
		for (int i = 0; i < value.length; i++)
			b.append("<Cell ss:StyleID=\"").append(styleID).append("\">").append(data(value[i])).append("</Cell>");
		b.append("</Row>\n");
	}

	public void saveToFile() throws Exception {
		Writer w = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n");
			w.write("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
				+ " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n<Styles>\n");
			w.write("<Style ss:ID=\"h\"><Font ss:Bold=\"1\" ss:Size=\"12\"/></Style>\n");
			for (int i = 0; i < styles.size(); i++) {
				String c = (String) styles.elementAt(i);
				w.write("<Style ss:ID=\"s" + i + "\"><Font ss:Color=\"" + c + "\"/></Style>\n");
				w.write("<Style ss:ID=\"b" + i + "\"><Font ss:Bold=\"1\" ss:Color=\"" + c + "\"/></Style>\n");
			}
			w.write("</Styles>\n");
			for (int i = 0; i < sheets.size(); i++) {
				Sheet s = (Sheet) sheets.elementAt(i);
				w.write("<Worksheet ss:Name=\"" + escape(s.name) + "\"><Table>\n");
				for (int j = 0; j < s.width.length; j++)
					w.write("<Column ss:Width=\"" + s.width[j] * 6 + "\"/>\n");
				w.write(s.rows.toString());
				w.write("</Table></Worksheet>\n");
			}
			w.write("</Workbook>\n");
		} finally {
			w.close();
		}
	}

	Sheet current() {
		if (sheet == null)
			addSheet("sheet1");
		return sheet;
	}

	int style(Color color) {
		Color c = color == null ? Color.BLACK : color;
		// OR-ing in 0x1000000 keeps six hex digits after the leading 1 is cut. For example, pure
		// blue gives 0x10000FF, then "0000FF", then "#0000FF".
		String rgb = "#" + Integer.toHexString(0x1000000 | (c.getRGB() & 0xffffff)).substring(1).toUpperCase();
		int i = styles.indexOf(rgb);
		if (i < 0) {
			styles.addElement(rgb);
			i = styles.size() - 1;
		}
		return i;
	}

	static String data(String text) {
		String t = text == null ? "" : text.trim();
		// Plain decimals become Number cells, but "0123" stays a String so its leading zero
		// survives, while "0" and "0.5" still count as numbers.
		boolean number = t.matches("-?[0-9]+(\\.[0-9]+)?") && !(t.length() > 1 && t.startsWith("0") && !t.startsWith("0."));
		return "<Data ss:Type=\"" + (number ? "Number" : "String") + "\">" + escape(t) + "</Data>";
	}

	/**
	 * Escapes the five-character set needed inside element text and attribute values. Data cells
	 * use it for their values, and sheet names use it in the Name attribute.
	 */
	static String escape(String s) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&')
				b.append("&amp;");
			else if (c == '<')
				b.append("&lt;");
			else if (c == '>')
				b.append("&gt;");
			else if (c == '"')
				b.append("&quot;");
			else
				b.append(c);
		}
		return b.toString();
	}
}
