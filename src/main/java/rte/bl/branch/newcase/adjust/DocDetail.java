/*
 * Draws a one-page document for one application, keyed by tempPolicyNo. It has a header block
 * built from the cbranch nbapplication, nbinsured, nbunderwrite and nbguardian records, then a
 * grid with one column per active contract, one row per payment period and a total column. The
 * constructor does all the drawing. reset sets the starting y, headerSection and riderTable then
 * draw in turn, and savePage ends the page. Both drawing methods share the yPos cursor, which each
 * text call with newLine set moves down by lineSp. main either shows the page on screen or writes
 * it as a PDF.
 */
package rte.bl.branch.newcase.adjust;

import insure.PlanSpec;
import insure.PlanType;
import insure.RiderType;
import insure.TLPlan;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import manit.M;
import manit.MasicOutputStream;
import manit.Mrecord;
import manit.Mscreen;
import manit.Mview;
import manit.Record;
import manit.pdf.Mpdf;

import rte.bl.branch.newcase.NCR;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;
import utility.support.StatusInfo;
import utility.underwrite.UNW;

/**
 * แสดงรายละเอียดกรมธรรม์ และตารางเบี้ยประกันที่สั่งจ่ายของแต่ละสัญญา
 */
public class DocDetail extends Mview {

	/**
	 * The constructor derives these three fonts from M.getFont: plain 14, bold 14 and bold 16.
	 */
	Font fontP, fontB, fontT;
	/**
	 * Holds the font last passed to setFont, so drawText can skip setFont while the font stays the
	 * same.
	 */
	Font cFont = null;
	BasicStroke stroke;
	/**
	 * reset starts this cursor at 1, and each line break adds lineSp. Inside riderTable a local
	 * array also named yPos hides it, so that method reads the cursor as this.yPos.
	 */
	float yPos; // เก็บค่าปัจจุบันของแกน y


	/**
	 * With one argument every page is rendered on screen. A second argument writes a PDF instead:
	 * to a MasicOutputStream when the name has "@" after its first character (indexOf > 0),
	 * otherwise to a plain file. Any exception is printed and the process exits with status 1.
	 */
	public static void main(String[] arg) {
		try {
			String tempPolicyNo = arg[0];
			DocDetail DocDetail = new DocDetail(tempPolicyNo);
			if (arg.length == 1) {
				(new Mscreen(null)).render(DocDetail, 0,
						DocDetail.getPageCount() - 1);
			} else {
				String outputFile = arg[1];
				Mpdf mpdf;
				OutputStream os = null;
				if (outputFile.indexOf("@") > 0) {
					os = new MasicOutputStream(outputFile);
				} else {
					os = new FileOutputStream(outputFile);
				}
				mpdf = new Mpdf(os);
				mpdf.render(DocDetail, 0, DocDetail.getPageCount() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * This is the row height, in the same units as the x positions, so each line break moves the
	 * cursor down 0.8.
	 */
	float lineSp = 0.8f;
	float PC = 10f ; 	// x position of the centered title
	float LM = 1f;		// Left Margin of DocDetail body
	float RM = 19f;		// Right Margin or Right Limit of DocDetail's Body

	String tempPolicyNo;
	boolean payRiderCom=true;
	String benefitRate="100";

/**
 * Order matters here. reset must run first to set colour, stroke and yPos to 1. headerSection must
 * come before riderTable, because the table starts at the yPos the header leaves. savePage comes
 * last. A missing nbapplication record throws before anything is drawn.
 */
public DocDetail(String tempPolicyNo) throws Exception {
	    this.tempPolicyNo = tempPolicyNo ;

        fontP = M.getFont().deriveFont(Font.PLAIN,14);
        fontB = M.getFont().deriveFont(Font.BOLD,14);
        fontT = M.getFont().deriveFont(Font.BOLD,16);
        stroke = new BasicStroke(0.5f);

        Mrecord nbapplication = CFile.opens("cbranch","nbapplication");
        if ( !nbapplication.equal(tempPolicyNo)) throw new Exception("Cannot find nbapplication");
        benefitRate = nbapplication.get("benefitRate") ;
        reset();

        headerSection(nbapplication);
        riderTable(nbapplication);

        savePage();

	}

	/**
	 * Draws at the current cursor row.
	 */
	private void drawText(Font font,int align,float x,String s,boolean newLine) {
		drawText(font,align,x,yPos,s,newLine);
	}
	/**
	 * Passing newLine false lets several fields share one row; only the last call of a row passes
	 * true to step the cursor.
	 */
	private void drawText(Font font,int align,float x,float y,String s,boolean newLine) {
		if (cFont==null || !font.equals(cFont)) setFont(font);
		cFont = font;
		setLocation(x,y);
		drawText(s,align) ;
		if ( newLine ) yPos+=lineSp;
	}

	/**
	 * Only the insured record is required, and its absence throws. The underwrite and guardian
	 * records only add content when a match exists. Fields on one row are drawn with newLine
	 * false.
	 */
	private void headerSection(Record record) throws Exception {
		// อ้างอิงข้อมูลจากหน่วยข้อมูล nbinsured
        Mrecord nbinsured = CFile.opens("cbranch","nbinsured");
		if ( !nbinsured.equal(tempPolicyNo) ) throw new Exception("Cannot find nbinsured");
        Mrecord nbunderwrite = CFile.opens("cbranch","nbunderwrite");
        Mrecord nbguardian= CFile.opens("cbranch","nbguardian");

        drawText(fontT,0,PC,M.stou("\u00c3\u00d2\u00c2\u00c5\u00d0\u00e0\u00cd\u00d5\u00c2\u00b4\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8")
        		,true) ;

        drawText(fontB,-1,LM,M.stou("\u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7"),false);
        drawText(fontB,-1,LM+2.5f,tempPolicyNo,false);
        drawText(fontB,-1,LM+4.5f,M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"),false);
        drawText(fontB,-1,LM+6.5f,record.get("policyNo"),false);
        drawText(fontB,-1,LM+10f,M.stou("\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),false);
        drawText(fontB,-1,LM+13f,UNW.getFullName(nbinsured),true) ;

        drawText(fontP,-1,LM,M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00a4\u00c3\u00d1\u00e9\u00a7\u00e1\u00c3\u00a1"),false) ;
        drawText(fontP,-1,LM+4f,DateInfo.formatDate(1,record.get("payDate")),false) ;
        drawText(fontP,-1,LM+6.5f,M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4 \u00a1\u00b8."),false) ;
        drawText(fontP,-1,LM+10f,DateInfo.formatDate(1,record.get("policyDate")),false) ;
        drawText(fontP,-1,LM+13f,M.stou("\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2"),false) ;
        drawText(fontP,-1,LM+15f,DateInfo.formatDate(1,record.get("effectiveDate")),true) ;


        drawText(fontP,-1,LM,M.stou("\u00a1\u00d2\u00c3\u00a8\u00e8\u00d2\u00c2\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8")     	,false) ;
        drawText(fontP,-1,LM+4f,new StringBuffer().append(M.edits(record.get("benefitRate")))
        		.append(" %").toString(),false) ;
    	// The note is drawn, and payRiderCom cleared, only when an nbunderwrite record exists for
    	// this application and its payRiderComm is exactly "N".
    	if ( (nbunderwrite.equal(tempPolicyNo)) && nbunderwrite.get("payRiderComm").compareTo("N") == 0) {
            drawText(fontP,-1,LM+6.5f,M.stou("** \u00e4\u00c1\u00e8\u00a8\u00e8\u00d2\u00c2\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00ca\u00d1\u00ad\u00ad\u00d2\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2")	,false) ;
            payRiderCom=false ;
    	}
    	// Every call on the row above passes newLine false, so the cursor is moved down here by
    	// hand.
    	yPos += lineSp ;

		// The plan found by planCode supplies its name, and the endowment and payment years, both
		// computed from the insured's age.
		TLPlan tlplan = PlanSpec.getPlan(record.get("planCode"));

        drawText(fontP,-1,LM,M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9") ,false) ;
        drawText(fontP,-1,LM+2.5f,record.get("planCode"),false) ;
        drawText(fontP,-1,LM+3.5f,tlplan.name(),false) ;
        drawText(fontP,-1,LM+10f,M.stou("\u00c3\u00d0\u00c2\u00d0\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),false) ;
        drawText(fontP,1,LM+12.5f,new StringBuffer().append(M.edits(tlplan.endowmentYear(nbinsured.get("age")))).append(M.stou(" \u00bb\u00d5 ")).toString()
        		,false);
        drawText(fontP,-1,LM+14f,M.stou("\u00c3\u00d0\u00c2\u00d0\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2"),false) ;
        drawText(fontP,1,LM+17f,new StringBuffer().append(M.edits(tlplan.payYear(nbinsured.get("age")))).append(M.stou(" \u00bb\u00d5 ")).toString()
        		,true);

        drawText(fontP,-1,LM,M.stou("\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9") ,false) ;
        drawText(fontP,-1,LM+2.5f,new StringBuffer().append(M.stou("\u00cd\u00d2\u00c2\u00d8 ")).append(M.edits(nbinsured.get("age"))).append(M.stou(" \u00bb\u00d5")).toString(),false) ;
        drawText(fontP,-1,LM+4.5f,M.stou("\u00e0\u00be\u00c8") ,false) ;
        drawText(fontP,-1,LM+5.5f,new StringBuffer().append(nbinsured.get("sex")).append(" : ")
        		.append(StatusInfo.sexStatus(nbinsured.get("sex"))).toString() ,false) ;
        // The guardian row is added only when a nbguardian record exists; otherwise occupation
        // follows directly below the insured row.
        if ( nbguardian.equal(tempPolicyNo) ) {
        	// ขึ้นบรรทัดใหม่ เพื่อไม่ให้ทับข้อมูลผู้เอาประกัน
        	yPos += lineSp ;
			drawText(fontP,-1,LM,M.stou("\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7") ,false) ;
			drawText(fontP,-1,LM+2.5f,new StringBuffer().append(M.stou("\u00cd\u00d2\u00c2\u00d8 ")).append(M.edits(nbguardian.get("age"))).append(M.stou(" \u00bb\u00d5")).toString(),false) ;
	        drawText(fontP,-1,LM+4.5f,M.stou("\u00e0\u00be\u00c8") ,false) ;
	        drawText(fontP,-1,LM+5.5f,new StringBuffer().append(nbguardian.get("sex")).append(" : ")
	        		.append(StatusInfo.sexStatus(nbguardian.get("sex"))).toString() ,false) ;
        }
        // Steps past the insured or guardian row, which ended with newLine false.
        yPos += lineSp ;
        drawText(fontP,-1,LM,M.stou("\u00aa\u00d1\u00e9\u00b9\u00cd\u00d2\u00aa\u00d5\u00be") ,false) ;
        drawText(fontP,-1,LM+1.5f,new StringBuffer().append(record.get("occupationType")).append(" : ")
        		.append(StatusInfo.occupationType(record.get("occupationType"))).toString() ,false) ;

        drawText(fontP,-1,LM+5f,M.stou("\u00c7\u00d4\u00b8\u00d5\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2 ") ,false) ;
        drawText(fontP,-1,LM+7f,new StringBuffer().append(record.get("mode")).append(" : ")
        		.append(StatusInfo.modeStatus(record.get("mode"))).toString(),false);

        drawText(fontP,-1,LM+10f,M.stou("\u00aa\u00d3\u00c3\u00d0\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2")   ,false) ;
        // This final header call passes newLine true, leaving yPos on the first free row for
        // riderTable.
        drawText(fontP,1,LM+13f,new StringBuffer().append(M.edits(record.get("firstPay"))).append(M.stou(" \u00a7\u00c7\u00b4")).toString()
        		,true);
	}

// initail width array with fix width indicate each column
private float[] initWidth(int column,float width) {
	// Every entry gets the same width; for example, column 3 and width 1.6 give {1.6, 1.6, 1.6}.
	float[] w = new float[column];
	for ( int i=0; i<w.length; w[i++]=width) ;
	return w;
}

// grid line positions: first, then each width added in turn
private float[] getPosition(float first,float[] width) {
	// Returns one entry more than the widths, as a running sum from first: first 1 with widths
	// {1.6, 1.6} gives {1, 2.6, 4.2}.
	float[] pos = new float[width.length+1];
	for ( int i=0; i<pos.length; i++ ) {
		pos[i] = ( i==0 ? first : pos[i-1]+width[i-1]);
	}
	return pos;
}

/**
 * Called by the constructor before any drawing: it sets black and the 0.5 stroke, and puts the
 * cursor back at 1.
 */
public void reset() {
	super.reset();
	setColor(Color.BLACK);
	setStroke(stroke);

	yPos = 1;		// defalut row position use as basement y coordinate
}
// draw table line as grid using x-piont list and y-point list
private void drawGrid(float[] xpos,float[] ypos) {
	// Each x becomes a vertical line from the first to the last y, and each y a horizontal line
	// from the first to the last x; both arrays need at least one entry.
	for ( int i=0; i<xpos.length; i++ ) {
		// vertical line
		setLocation(xpos[i],ypos[0]);
		lineTo(xpos[i],ypos[ypos.length-1]);
	}

	for (int i=0; i<ypos.length; i++) {
		// horizontal line
		setLocation(xpos[0],ypos[i]) ;
		lineTo(xpos[xpos.length-1],ypos[i]) ;
	}
}

private float mid(float a,float b) { return (a+b)/2f; }

/**
 * ค้นหา สัญญาหลัก (LIFE) และสัญญาแนบ ที่มีสถานะ N หรือ S
 * และ return เป็น Vector ของ riderType
 */
private Vector getActiveRider() throws Exception {
	Mrecord nbrider =CFile.opens("cbranch","nbrider") ;
	// เพื่อเพิ่มสัญญาหลัก(LIFE) เข้าไปด้วย
	Vector riderList = RiderType.orderForUnderwrite() ;
	// LIFE is put first so it is checked before the underwrite-ordered rider types, and the result
	// keeps this order.
	riderList.insertElementAt(RiderType.LIFE,0) ;
	Vector activeList = new Vector() ;
	for ( int i=0; i< riderList.size(); i++ ) {
		String riderType = riderList.get(i).toString() ;
		// A type is kept only when a nbrider record keyed by tempPolicyNo plus the type exists
		// with status exactly N or S.
		if (	nbrider.equal(tempPolicyNo+riderType)
				&&	(   nbrider.get("status").compareTo("N") == 0
					||	nbrider.get("status").compareTo("S") == 0
					) ) {
			activeList.add(riderType) ;
		}
	}
	return activeList ;
}
/**
 * สร้างตารางเบี้ยประกันที่สั่งจ่าย คอลัมน์ละหนึ่งสัญญา แถวละหนึ่งงวด
 */
private void riderTable(Record nbapplication) throws Exception {
	// This heading passes newLine true, so the grid starts one row below it.
	drawText(fontB,-1,LM,M.stou("\u00b5\u00d2\u00c3\u00d2\u00a7\u00a4\u00d3\u00b9\u00c7\u00b3\u00e0\u00ba\u00d5\u00e9\u00c2/\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec"),true) ;
	TempFile nbapaytb = NCR.getPremiumPayment(nbapplication) ;
	Vector ridertb = getActiveRider() ;
	// After this key change, each contract's scan begins at great(riderType) and runs on with
	// next() while the record's trimmed riderType still equals the column's type.
	nbapaytb.changeKey(2) ;

// ---------- yPos initail -----------
	float[] w = initWidth(ridertb.size()+2,1.6f) , // plus period column and total column
			xPos = getPosition(LM,w) ;
	// The row count comes from firstPay: firstPay+2 heights of 0.8. For example, firstPay 12 gives
	// 14 heights and 15 y positions from the current cursor. With 2 active contracts, the width
	// step above gives 4 columns of 1.6 and xPos {1, 2.6, 4.2, 5.8, 7.4}: a period column, two
	// contract columns and the total column.
	w = initWidth(M.ctoi(nbapplication.get("firstPay"))+2,0.8f) ;
	float[] yPos = getPosition(this.yPos,w) ;
	// With two contracts, last is 4, so the total column lies between xPos[3] and xPos[4].
	int last = xPos.length-1;
	// Premium total of each period, indexed by row.
	String[] total = new String[yPos.length];
// ---------- grid line -----------
	drawGrid(xPos,yPos) ;

// ---------- column header text -----------
	drawText(fontP,0,mid(xPos[0],xPos[1]),yPos[0],M.stou("\u00a7\u00c7\u00b4"),false) ;
	drawText(fontP,0,mid(xPos[last-1],xPos[last]),yPos[0],
																	M.stou("\u00c3\u00c7\u00c1"),false) ;
	// Column i+1 belongs to the i-th active contract. Its header is centred between xPos[i+1] and
	// xPos[i+2], and its amounts are drawn against xPos[i+2] less 0.2.
	for ( int i=0; i<ridertb.size(); i++ ) {
		drawText(fontP,0,mid(xPos[i+1],xPos[i+2]),yPos[0],ridertb.get(i).toString(),false) ;
// ---------- data rows -----------
		String riderType = ridertb.get(i).toString() ;
		// Every contract counts rows from 1 under the header, so each contract's n-th payment
		// lands in the same period row. row must stay below yPos.length, so a contract may have at
		// most firstPay+1 payment records.
		int row=1 ;
		boolean match = nbapaytb.great(riderType) ;
		while(match && nbapaytb.get("riderType").trim().compareTo(riderType.trim())==0) {
			// Only the first column writes the period labels, so they come from the first active
			// contract, which is LIFE when it is active.
			if (i==0) {
				String startDate = nbapaytb.get("yrpd") ;
				String indDate = startDate ;
				// For industrial plans a value ABCDEF becomes EF/ABCD, the part after the fourth
				// character and then the first four. Otherwise the first two characters and the
				// next two are joined as AB/CD.
				if (PlanType.isIndustrialPlan(nbapplication.get("planCode"))) {
					indDate = new StringBuffer().append(startDate.substring(4)).append("/").append(startDate.substring(0,4)).toString() ;
				} else {
					indDate = new StringBuffer().append(startDate.substring(0,2)).append("/").append(startDate.substring(2,4)).toString() ;
				}
				drawText(fontP,0,mid(xPos[0],xPos[1]),yPos[row],indDate,false) ;
			}
			drawText(fontP,1,xPos[i+2]-0.2f,yPos[row],
																M.edits(nbapaytb.get("standard")),false) ;
			// Each row starts null and begins at "0" on first use, so a period's total sums the
			// standard amounts of every contract with a record in that row.
			total[row] = M.addnum(total[row] == null ? "0" : total[row], nbapaytb.get("standard")) ;
			row++ ;
			match = nbapaytb.next() ;
		}
	}
	// Row 0 is the header, and rows that no contract reached stay null, so neither gets a total.
	for ( int r=1; r<total.length; r++ ) {
		if (total[r] != null) {
			drawText(fontP,1,xPos[last]-0.2f,yPos[r],M.edits(total[r]),false) ;
		}
	}
}


}
