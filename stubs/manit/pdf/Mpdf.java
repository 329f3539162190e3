/*
 * Stand-in for the platform's PDF renderer (the real platform can't be had): hands the pages of
 * an Mview to Apache PDFBox, each page painted as an image at 150 dots an inch onto a PDF page of
 * the page size; the stream is closed when the document is written.
 */
package manit.pdf;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import manit.Mrender;
import manit.Mview;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class Mpdf extends Mrender {
	OutputStream out;

	public Mpdf(OutputStream out) {
		this.out = out;
	}

	public void render(Mview view, int from, int to) throws Exception {
		PDDocument doc = new PDDocument();
		try {
			float w = (float)size(0) * 72, h = (float)size(1) * 72;
			for (int n = from; n <= to; n++) {
				BufferedImage img = new BufferedImage((int)(size(0) * 150), (int)(size(1) * 150), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, img.getWidth(), img.getHeight());
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.scale(150 / 2.54, 150 / 2.54);
				view.paint(g, n);
				g.dispose();
				PDPage page = new PDPage(new PDRectangle(w, h));
				doc.addPage(page);
				PDImageXObject x = LosslessFactory.createFromImage(doc, img);
				PDPageContentStream cs = new PDPageContentStream(doc, page);
				cs.drawImage(x, 0, 0, w, h);
				cs.close();
			}
			doc.save(out);
		} finally {
			doc.close();
			out.close();
		}
	}
}
