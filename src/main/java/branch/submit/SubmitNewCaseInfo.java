/*
 * Shows the submit history of one new-case application and prints the matching submit or
 * commission view. A search asks for a policy number, calls the remote `blbranch` service with
 * request code 3, and `setDetailNewCase` loads the returned byte records into fields and keyed
 * temp files. `showDetail` then fills the header fields and three tables from those temp files. A
 * double-click on a submit row calls the service again with code 1, and `processOfViewer` rebuilds
 * the voucher temp files from that reply and renders a printed view. A view needs a prior search,
 * because the view reads the insured record, the submit table selection and `vVerify`, which only
 * the search path fills.
 */
package branch.submit;

import branch.BranchMenu;
import branch.bucket.Password;
import rte.bl.branch.TempMasicFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import layout.branch.Nappln;
import layout.branch.Ninsured;
import layout.branch.Rchequedsinfo;
import layout.branch.Rcreditdsinfo;
import layout.branch.Rdsinfo;
import layout.branch.Rnbrider;
import layout.branch.Rsalesubmit;
import layout.branch.Rsumdsinfo;
import layout.branch.Rsummaryvoucher;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;
import layout.universal.Rtmpuldsubmit;
import layout.universal.Rtmpulrider;

import manit.Dfield;
import manit.M;
import manit.Masic;
import manit.Mborder;
import manit.Mdialog;
import manit.Mframe;
import manit.MprintDot;
import manit.Mrecord;
import manit.Mscreen;
import manit.Msg;
import manit.Mtable;
import manit.Nfield;
import manit.Record;
import manit.Tfield;
import manit.rte.Result;

import universal.submit.PrintULSubmitView;

import utility.branch.AECFunction;
import utility.branch.ChequeProcedure;
import utility.branch.CreditProcedure;
import utility.branch.SMFunction;
import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.screen.GFX;
import utility.screen.KeyInput;

/**
 * Non-modal dialog, because the super call passes false. Its components are laid out with absolute
 * bounds by panel_0, and its data lives in the record and temp-file fields declared below.
 */
public class SubmitNewCaseInfo extends Mdialog{

	/**
	 * Screen components created and placed by panel_0. showDetail only fills them with text or
	 * rows; it never rebuilds them.
	 */
	JLabel lbPolicyNo;
    Tfield tfPolicyNo;
    JLabel lbName;
    Tfield tfInsuredName;
    JLabel lbAppStatus;
    Tfield tfAppStatus;
    JLabel lbBorder1;
    JLabel lbAgent;
    Tfield tfAgent;
    Tfield tfUnit;
    JLabel lbUnit;
    JLabel lbDivision ;
    Tfield tfDivision;
    JLabel lbRegion ;
    Tfield tfRegion;
    JLabel lbBorder2;
    JLabel lbDetail;
    /**
     * Rider table: each row is {contract, sum, premium} taken from an NBRFile record in
     * showDetail.
     */
    Mtable mtbPolicyDetail;
    JLabel lbBorder3;
    JLabel lbPlanCode;
    Tfield tfPlanCode;
    JLabel lbMode;
    Tfield tfMode;
    JLabel lbAdvance;
    Nfield nfNoOfPeriod;
    JLabel lbSubmit;
    /**
     * Submit table, one row per submit number. Columns are: running index, submitDate, submitNo
     * plus any via suffix, salesID plus two characters of superSalesID, summed premium,
     * commission, travel, and status text. The mouse listener reads columns 1, 2 and 4, and
     * processOfViewer reads column 7.
     */
    Mtable mtbSubmit;
    JLabel lbBorder4;
    JLabel lbAdjust;
    JLabel nfBorder8;
    JButton btSearch;
    /**
     * Adjustment table with seven columns: a label, four premium amounts at two decimals,
     * commission and travel. showDetail appends the monthly rows first, then a summary row and a
     * difference row, then any rows that spread a negative difference back over earlier months.
     */
    Mtable mtbAdjust;
    JLabel lbHeader;

    /**
     * Builds every component with fixed pixel bounds and adds each one to panel 0 through addcom.
     * It then sizes the dialog to 1024x725. The constructor must call this before touching any
     * component, since the fields stay null until here.
     */
    void panel_0(){
    	lbPolicyNo = new JLabel(M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
    	lbPolicyNo.setBounds(35,66,98,33);
    	addcom(lbPolicyNo,0);
    	tfPolicyNo = new Tfield();
    	tfPolicyNo.setBounds(136,68,140,33);
    	addcom(tfPolicyNo,0);
    	lbName = new JLabel(M.stou("\u00aa\u00d7\u00e8\u00cd-\u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5"));
    	lbName.setBounds(35,106,88,33);
    	addcom(lbName,0);
    	tfInsuredName = new Tfield();
    	tfInsuredName.setBounds(136,106,328,33);
    	addcom(tfInsuredName,0);
    	lbAppStatus = new JLabel(M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a4\u00d3\u00a2\u00cd"));
    	lbAppStatus.setBounds(289,69,80,33);
    	addcom(lbAppStatus,0);
    	tfAppStatus = new Tfield();
    	tfAppStatus.setBounds(370,68,91,33);
    	addcom(tfAppStatus,0);
    	lbBorder1 = new JLabel();
    	lbBorder1.setBorder(Mborder.hiEtch());
    	lbBorder1.setBounds(14,50,480,105);
    	addcom(lbBorder1,0);
    	lbAgent = new JLabel(M.stou("\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9"));
    	lbAgent.setBounds(539,66,50,34);
    	addcom(lbAgent,0);
    	tfAgent = new Tfield();
    	tfAgent.setBounds(590,63,164,33);
    	addcom(tfAgent,0);
    	tfUnit = new Tfield();
    	tfUnit.setBounds(817,66,180,33);
    	addcom(tfUnit,0);
    	lbUnit = new JLabel(M.stou("\u00cb\u00b9\u00e8\u00c7\u00c2"));
    	lbUnit.setBounds(767,64,54,33);
    	addcom(lbUnit,0);
    	lbDivision = new JLabel(M.stou("\u00c8\u00d9\u00b9\u00c2\u00ec"));
    	lbDivision.setBounds(539,104,46,33);
    	addcom(lbDivision,0);
    	tfDivision = new Tfield();
    	tfDivision.setBounds(590,105,164,33);
    	addcom(tfDivision,0);
    	lbRegion = new JLabel(M.stou("\u00c0\u00d2\u00a4"));
    	lbRegion.setBounds(767,106,43,33);
    	addcom(lbRegion,0);
    	tfRegion = new Tfield();
    	tfRegion.setBounds(818,107,180,33);
    	addcom(tfRegion,0);
    	lbBorder2 = new JLabel();
    	lbBorder2.setBorder(Mborder.hiEtch());
    	lbBorder2.setBounds(509,50,499,105);
    	addcom(lbBorder2,0);
    	lbDetail = new JLabel(M.stou("\u00c3\u00d2\u00c2\u00c5\u00d0\u00e0\u00cd\u00d5\u00c2\u00b4\u00c5\u00e8\u00d2\u00ca\u00d8\u00b4"));
    	lbDetail.setBounds(14,158,414,32);
    	addcom(lbDetail,0);
    	// Column headers come from M.stou, like every label here. The tables only set cell editors
    	// per column, and those match the value types that showDetail puts in.
    	String[] detailCols = {M.stou("\u00ca\u00d1\u00ad\u00ad\u00d2"),
    			M.stou("\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),
    			M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9")};
    	// All-false editable flags make the rider table read-only. initRow gives one default value
    	// per column: text, then two whole numbers.
    	boolean[] detailEdit = {false,false,false};
    	Object[] detailInit = {"","0","0"};
    	mtbPolicyDetail = new Mtable(detailCols);
    	mtbPolicyDetail.setCellEditor(0,new Tfield());
    	mtbPolicyDetail.setCellEditor(1,new Nfield(0));
    	mtbPolicyDetail.setCellEditor(2,new Nfield(0));
    	mtbPolicyDetail.setColumnWidth(0,80);
    	mtbPolicyDetail.setColumnWidth(1,133);
    	mtbPolicyDetail.setColumnWidth(2,131);
    	mtbPolicyDetail.setEditable(detailEdit);
    	mtbPolicyDetail.initRow(detailInit);
    	mtbPolicyDetail.setBounds(47,248,347,211);
    	addcom(mtbPolicyDetail,0);
    	lbBorder3 = new JLabel();
    	lbBorder3.setBorder(Mborder.hiEtch());
    	lbBorder3.setBounds(14,195,414,276);
    	addcom(lbBorder3,0);
    	lbPlanCode = new JLabel(M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
    	lbPlanCode.setBounds(21,202,80,33);
    	addcom(lbPlanCode,0);
    	tfPlanCode = new Tfield();
    	tfPlanCode.setBounds(90,203,40,33);
    	addcom(tfPlanCode,0);
    	lbMode = new JLabel(M.stou("\u00c7\u00d4\u00b8\u00d5\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0"));
    	lbMode.setBounds(131,203,76,33);
    	addcom(lbMode,0);
    	tfMode = new Tfield();
    	tfMode.setBounds(199,204,64,33);
    	addcom(tfMode,0);
    	lbAdvance = new JLabel(M.stou("\u00aa\u00d3\u00c3\u00d0\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2              \u00a7\u00c7\u00b4"));
    	lbAdvance.setBounds(265,204,190,31);
    	addcom(lbAdvance,0);
    	nfNoOfPeriod = new Nfield(0);
    	nfNoOfPeriod.setBounds(343,203,49,33);
    	addcom(nfNoOfPeriod,0);
    	lbSubmit = new JLabel(M.stou("\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d3\u00ca\u00e8\u00a7"));
    	lbSubmit.setBounds(436,158,577,33);
    	addcom(lbSubmit,0);
    	String[] submitCols = {M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba"),
    			M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7"),
    			M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7"),
    			M.stou("\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00cf"),
    			M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),
    			M.stou("\u00a4\u00cd\u00c1\u00c1\u00d4\u00ca\u00aa\u00d1\u00e8\u00b9"),
    			M.stou("\u00a4\u00e8\u00d2\u00be\u00d2\u00cb\u00b9\u00d0"),M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0")};
    	boolean[] submitEdit = {false,false,false,false,false,false,false,false};
    	// The default row matches the editors: a numeric index, an 8-digit value for the Dfield
    	// date column, text and amounts, and text status.
    	Object[] submitInit = {"0","00000000","","","0","0","0",""};
    	mtbSubmit = new Mtable(submitCols);
    	mtbSubmit.setCellEditor(0,new Nfield(0));
    	mtbSubmit.setCellEditor(1,new Dfield(true));
    	mtbSubmit.setCellEditor(2,new Tfield());
    	mtbSubmit.setCellEditor(3,new Tfield());
    	mtbSubmit.setCellEditor(4,new Nfield(0));
    	mtbSubmit.setCellEditor(5,new Nfield(0));
    	mtbSubmit.setCellEditor(6,new Nfield(0));
    	mtbSubmit.setCellEditor(7,new Tfield());
    	mtbSubmit.setColumnWidth(0,41);
    	mtbSubmit.setColumnWidth(1,70);
    	mtbSubmit.setColumnWidth(2,86);
    	mtbSubmit.setColumnWidth(3,90);
    	mtbSubmit.setColumnWidth(4,72);
    	mtbSubmit.setColumnWidth(5,77);
    	mtbSubmit.setColumnWidth(6,63);
    	mtbSubmit.setColumnWidth(7,49);
    	mtbSubmit.setEditable(submitEdit);
    	mtbSubmit.initRow(submitInit);
    	mtbSubmit.setBounds(444,252,560,210);
    	addcom(mtbSubmit,0);
    	lbBorder4 = new JLabel();
    	lbBorder4.setBorder(Mborder.hiEtch());
    	lbBorder4.setBounds(436,195,577,276);
    	addcom(lbBorder4,0);
    	lbAdjust = new JLabel(M.stou("\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00ca\u00c3\u00d8\u00bb\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8\u00e0\u00c1\u00d7\u00e8\u00cd\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00e1\u00c5\u00e9\u00c7"));
    	lbAdjust.setBounds(14,475,1000,26);
    	addcom(lbAdjust,0);
    	nfBorder8 = new JLabel();
    	nfBorder8.setBorder(Mborder.hiEtch());
    	nfBorder8.setBounds(14,508,1000,178);
    	addcom(nfBorder8,0);
    	// This text is replaced by an icon in the constructor, so the button shows only the image.
    	btSearch = new JButton(M.stou("search"));
    	btSearch.setBounds(13,9,34,34);
    	addcom(btSearch,0);
    	String[] adjustCols = {M.stou("\u00e0\u00b4\u00d7\u00cd\u00b9"),
    			M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1"),
    			M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00be\u00d4\u00e8\u00c1\u00be\u00d4\u00e0\u00c8\u00c9\u00bb\u00d5\u00e1\u00c3\u00a1"),
    			M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd\u00e4\u00bb"),
    			M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00be\u00d4\u00e8\u00c1\u00be\u00d4\u00e0\u00c8\u00c9\u00bb\u00d5\u00b5\u00e8\u00cd\u00e4\u00bb"),
    			M.stou("\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"),
    			M.stou("\u00a4\u00e8\u00d2\u00be\u00d2\u00cb\u00b9\u00d0")};
    	boolean[] adjustEdit = {false,false,false,false,false,false,false};
    	// Amount columns default to two decimals, matching the Nfield(2) editors. The last two
    	// columns are whole numbers.
    	Object[] adjustInit = {"","0.00","0.00","0.00","0.00","0","0"};
    	mtbAdjust = new Mtable(adjustCols);
    	mtbAdjust.setCellEditor(0,new Tfield());
    	mtbAdjust.setCellEditor(1,new Nfield(2));
    	mtbAdjust.setCellEditor(2,new Nfield(2));
    	mtbAdjust.setCellEditor(3,new Nfield(2));
    	mtbAdjust.setCellEditor(4,new Nfield(2));
    	mtbAdjust.setCellEditor(5,new Nfield(0));
    	mtbAdjust.setCellEditor(6,new Nfield(0));
    	mtbAdjust.setColumnWidth(0,127);
    	mtbAdjust.setColumnWidth(1,127);
    	mtbAdjust.setColumnWidth(2,172);
    	mtbAdjust.setColumnWidth(3,134);
    	mtbAdjust.setColumnWidth(4,135);
    	mtbAdjust.setColumnWidth(5,136);
    	mtbAdjust.setColumnWidth(6,132);
    	mtbAdjust.setEditable(adjustEdit);
    	mtbAdjust.initRow(adjustInit);
    	mtbAdjust.setBounds(24,515,981,151);
    	addcom(mtbAdjust,0);
    	lbHeader = new JLabel(M.stou("\u00b4\u00d9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8"));
    	lbHeader.setBounds(53,9,956,34);
    	addcom(lbHeader,0);
    	setBounds(0,0,1024,725);
    }

    /**
     * Base folder for images; the constructor appends the icon file name to it.
     */
    String path = M.classPath("/utility/images");
    /**
     * Created fresh by askPolicy on every search, then read by doButton once the dialog returns.
     */
    KeyInput sDialog;
	/**
	 * Application record (index 1 of the search reply) and insured record (index 2), filled by
	 * setDetailNewCase. processOfViewer later reuses the insured names for MFile.
	 */
	Record nbRec;
	Record nbIns;
	/**
	 * Sales-submit record, built from raw bytes both in setDetailNewCase and again in
	 * processOfViewer. The agent fields and the header depend on its salesStatus.
	 */
	Rsalesubmit SFile; 
	/**
	 * In a search this holds summary-voucher records keyed by submitNo. processOfViewer replaces
	 * it with Rsumdsinfo records and sets no key.
	 */
	TempFile SVFile;
	TempFile DSFile;
	/**
	 * RDFile holds rider commission rows for the viewer, keyed by payPeriod and rpNo. CRFile holds
	 * credit or cheque rows, and its layout depends on paymentType.
	 */
	TempFile RDFile;
	TempFile MFile;
	TempFile CRFile;
	TempFile NBRFile;
	TempFile CQFile;
	
	/**
	 * Payment-via records for the searched policy, looked up by submit number in checkVia.
	 */
	TempMasicFile ViaFile;
	Vector vSumV;
	Vector vCredit;
	Vector vSubmit;
	Vector vRider;
	Vector vRemark;
	Vector vChangeRider;
	/**
	 * Submit numbers of every voucher loaded. The search sends this list to getViaPayment, and
	 * processOfViewer appends to the same list.
	 */
	Vector vVerify;
	
	
	SubmitNewCaseInfo screen;
	/**
	 * Bank fee values from the viewer reply. Element 0 acts as a cap when sumBF is computed.
	 */
	String[] bankFeeComment;
	/**
	 * Credit fee and bank fee strings handed to the commission views through setFee. sumBF keeps
	 * its last value when the cap in bankFeeComment[0] is not positive.
	 */
	String sumCR = "0.00";
	String sumBF = "0.00";
	ClientSubmitInfo csminfo;
	/**
	 * Scratch record reused by calCRAmount for each credit row.
	 */
	Record crfRec;
	
	
	/** Creates the submit new-case information dialog */
	public SubmitNewCaseInfo(Mframe parent) {
		// false makes the dialog non-modal, so the listener and button callbacks run while the
		// branch menu stays open.
		super(parent,false);
		setTitle("Submit Newcase Infomation");
		// Must run first: every component styled below is created inside panel_0.
		panel_0();
		// The text from panel_0 is swapped for the icon.
		btSearch.setText("");
		btSearch.setIcon(new ImageIcon(path+"search.gif"));
		
		Font x = M.getFont();
		// The enlarged 20-point font is applied to the three section titles. The bold font goes to
		// the header.
		Font xx = x.deriveFont(20f);
		Font y = x.deriveFont(20f);
		Font z = M.boldFont();
		
		GFX.setBackgroundAlignment(lbHeader,GFX.DEFAULT_SATURATE,3,true);
		lbHeader.setFont(z);
		
		GFX.setBackgroundAlignment(lbDetail,new Color(160,185,195),3,true);
		GFX.setBackgroundAlignment(lbSubmit,new Color(160,185,195),3,true);
		GFX.setBackgroundAlignment(lbAdjust,new Color(160,185,195),3,true);
		// The double-click on a submit row that opens a printed view is handled by this listener.
		mtbSubmit.addMouseListener(new MyMouseListener());
		GFX.setObjectColor(this, GFX.DEFAULT_BGROUND, false);
		GFX.setObjectColor(btSearch, GFX.DEFAULT_BGROUND, true);
		GFX.setObjectColor(mtbSubmit, GFX.DEFAULT_BGROUND, true);
		lbDetail.setFont(xx);
		lbSubmit.setFont(xx);
		lbAdjust.setFont(xx);
		// Helper object that supplies the via-payment lookups used by setDetailNewCase and
		// checkVia.
		csminfo = new ClientSubmitInfo();
		
		// Marks the branch menu active. The window-closing handler sets it back to false.
		BranchMenu.setActive(true);
		setVisible(true);
		
	}

    
    /**
     * Handles only the search button. Any exception from the dialog, the remote call or the
     * display is shown through Msg.msg instead of being thrown.
     */
    public void doButton(Object ob){
        if(ob.equals(btSearch)){
            try {
            	
				askPolicy();
				String[] key = sDialog.keybuffer();
				// A negative current key from the input dialog is taken as a cancel, so nothing is
				// searched.
				if(sDialog.currkey() < 0){
					return;
				}
				// An empty entry also ends the search. Otherwise the number is upper-cased before
				// the remote call.
				if(key[0].length() == 0){
					return;
				}
				searchAndDisplay(key[0].toUpperCase());
				
			} catch (Exception ex) {
				Msg.msg(this,ex.getMessage(),103,4);
			}
            return;
        }
    }
    
    /**
     * Request code 3 asks the service for the whole case. A non-zero status means the reply value
     * is an error text, which is thrown to doButton. On success the vector holds: 0 voucher byte
     * arrays, 1 application bytes, 2 insured bytes, 3 rider byte arrays, 4 sales-submit bytes, 5
     * monthly String[] rows, and 6 a String[] summary.
     */
    void searchAndDisplay(String policyNo)throws Exception{
        Result rs = PublicRte.getResult("blbranch","rte.bl.branch.submit.BlRteSearchSubmitN",new Object[]{new Integer(3),policyNo});
        System.out.println(" ---------------- >> SubmitNewCaseInfo rs.status() = " + rs.status() );
        if (rs.status() != 0){
			throw new Exception((String) rs.value());
		}
        
        // State has to be loaded before display, because showDetail reads SFile, nbRec, nbIns,
        // NBRFile, SVFile and ViaFile.
        Vector vResult = (Vector) rs.value();
        // store state
        setDetailNewCase(vResult);
        // display on screen
        showDetail((String[])vResult.elementAt(6),(Vector)vResult.elementAt(5));
    }
    
    
    /**
     * Fills every field and table from the state loaded by setDetailNewCase. Monthly rows come
     * from bycheck, and the summary row, difference row and spread rows come from summary. A null
     * summary stops after the monthly rows.
     */
    void showDetail(String[] summary,Vector bycheck) throws Exception{
    		
    		System.out.println(" ----- showDetail : ---- :");
			GFX.clearScreen(this);
			// For sales status T or M the agent field shows the unit name with the agent name in
			// parentheses. Any other status shows the agent name alone.
			if(SFile.get("salesStatus").trim().compareTo("T")==0 || SFile.get("salesStatus").trim().compareTo("M")==0){
				tfAgent.setText(SFile.get("uName").trim()+" ( "+SFile.get("aName").trim()+" )");
			}else
				tfAgent.setText(SFile.get("aName").trim());
			  
			tfUnit.setText(SFile.get("uName").trim());
			tfDivision.setText(SFile.get("dName").trim());
			tfRegion.setText(SFile.get("rName").trim());
			tfPolicyNo.setText(nbRec.get("tempPolicyNo"));
			tfAppStatus.setText(nbRec.get("applicationStatus"));
			tfInsuredName.setText(nbIns.get("firstName")+" "+nbIns.get("lastName"));
			
			tfPlanCode.setText(nbRec.get("planCode"));
			tfMode.setText(nbRec.get("mode"));
			nfNoOfPeriod.setText(nbRec.get("firstPay"));
			
			// NBRFile is keyed on tempPolicyNo plus contract. This exact lookup with a fixed
			// contract code puts that rider's row first in the table.
			if(NBRFile.equal(nbRec.get("tempPolicyNo")+M.stou("\u00aa\u00c7"))){
					String[] map = {NBRFile.get("contract"),NBRFile.get("sum"),NBRFile.get("premium")};
					mtbPolicyDetail.appendRow(map);
			}
			
			// great positions on the first key above the bare policy number, which is that
			// policy's first rider. The loop stops when the policy number changes. It skips
			// contracts whose first two characters equal the fixed code, so the row added above is
			// not added twice.
			if(NBRFile.great(nbRec.get("tempPolicyNo")) && nbRec.get("tempPolicyNo").compareTo(NBRFile.get("tempPolicyNo"))==0){
				do{ 
					if(!M.match(2,NBRFile.get("contract"),0,M.stou("\u00aa\u00c7"),0)){	
						String[] map = {NBRFile.get("contract"),NBRFile.get("sum"),NBRFile.get("premium")};
						mtbPolicyDetail.appendRow(map);
					}
				}while(NBRFile.next() && nbRec.get("tempPolicyNo").compareTo(NBRFile.get("tempPolicyNo"))==0);
		    }		
		    
			// Running totals for the current submit-number group. nowIndex numbers the rows from
			// 1.
			int nowIndex = 0;
    	    String nowSubmitNo = "";
    	    String fyP = "0";
    	    String commission = "0";
    	    String travel = "0";
    	    String statusResult = "";
    	    String day = null;
    	    System.out.println("mtbSubmit1.."+SVFile.fileSize());
			boolean flag = false;
			// SVFile is keyed by submitNo, so records of one submit are adjacent. tempr holds the
			// group's first record, which supplies the row's date, number, sales IDs and status.
			boolean more = SVFile.first();
			if(more){
			    Record tempr = SVFile.tempRecord();
			    // one row per submit number; the last group is written once next() runs out
			    while(true){
					// A row is written when the submit number changes or the records run out.
					// Example with records A, A, B: the two A records are summed, B triggers the A
					// row, the totals reset, B is summed, and the end of file writes the B row and
					// breaks.
					if(!more || SVFile.get("submitNo").compareTo(tempr.get("submitNo"))!=0){
					    
					    nowIndex ++;
					    System.out.println("recordStatus...."+tempr.get("submitNo")+" "+tempr.get("recordStatus"));
					    // Status text depends only on the first character of the group's first
					    // record. statusResult is never reset, so a code outside P, E, B, C and X
					    // repeats the previous row's text.
					    if(tempr.get("recordStatus").charAt(0)=='P'){
					    	statusResult = M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d8\u00b7\u00b8\u00d4");
					    }else if(tempr.get("recordStatus").charAt(0)=='E'){
					    	statusResult = M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1");
					    }else if(tempr.get("recordStatus").charAt(0)=='B'){
					    	statusResult = M.stou("\u00e0\u00ba\u00d4\u00a1\u00bb\u00c2.");
					    }else if(tempr.get("recordStatus").charAt(0)=='C'){
					    	statusResult = M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1");
					    }else if(tempr.get("recordStatus").charAt(0)=='X'){
					    	statusResult = M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1.");
					    }
					    // The via suffix is appended after the submit number. The mouse listener
					    // later takes the first 12 characters of this cell to get the bare number
					    // back.
					    String[] map = {M.itoc(nowIndex),tempr.get("submitDate"),tempr.get("submitNo")+checkVia(tempr.get("submitNo")),tempr.get("salesID")+tempr.get("superSalesID").substring(0,2),fyP,commission,travel,statusResult};
					    System.out.println(" before appen submitNo :"+tempr.get("submitNo")+" = "+travel);
					    mtbSubmit.appendRow(map);
						// Once any submit number passes the AEC check, the flag stays set, and the
						// agent field is marked after the loop.
						if(!flag){
							flag = AECFunction.isAECSubmitNo(tempr.get("submitNo"));
						}
					    
					    if(!more) break;
					    fyP = "0";
				    	commission = "0";
				    	travel = "0";
					    tempr = SVFile.tempRecord();
					}
					System.out.println("mtbSubmit....."+SVFile.get("submitNo")+" "+SVFile.get("commission")+" "+SVFile.get("recordStatus")+" "+commission+" travel = "+travel);
					// Each record adds both its first-year and renewal premium into the single
					// premium column.
					String tmp = M.addnum(SVFile.get("fyPremium"),fyP);
					fyP = M.addnum(SVFile.get("rwPremium"),tmp);
					commission = M.addnum(SVFile.get("commission"),commission);
					// A travel value equal to this exact constant is overwritten with 0.00 in
					// SVFile before it is summed.
					if(M.cmps(SVFile.get("travel"),"-533333333.28") == 0)
						SVFile.set("travel","0.00");
					travel = M.addnum(SVFile.get("travel"),travel);
					System.out.println(" SVFile : "+SVFile.get("travel"));
					System.out.println(" travel : "+travel);
					// The next record is checked at the top of the loop, so a record that starts a
					// new group is summed only after the totals reset.
					more = SVFile.next();
				}
		    }
		 if(flag)
			    tfAgent.setText(AECFunction.markAECAgent("9999999999","0000000000",tfAgent.getText()));
		   	// Show by month
		   	System.out.println("Show By month");
			// Totals of the monthly rows, kept to compute how far the summary differs from the
			// months shown.
			String fyPre = "0";
			String exfyP = "0";
			String rwPre = "0";
			String extrarwP = "0";
			String comm = "0.00";
			String trave = "0.00";
		   	// Each bycheck element is already a seven-column row. Columns 1 to 6 are summed into
		   	// the totals above.
		   	for(int i=0;i<bycheck.size();i++){
		   		String[] chkAdjust = (String[])bycheck.elementAt(i);
		   		mtbAdjust.appendRow(chkAdjust);
		   		fyPre = M.addnum(chkAdjust[1],fyPre);
		   		exfyP = M.addnum(chkAdjust[2],exfyP);
		   		rwPre = M.addnum(chkAdjust[3],rwPre);
		   		extrarwP = M.addnum(chkAdjust[4],extrarwP);
		   		comm = M.addnum(chkAdjust[5],comm);
		   		trave = M.addnum(chkAdjust[6],trave);
		   		System.out.println("ShowBYMOnth....FyP>>"+chkAdjust[1]+" "+fyPre);
		   		System.out.println("ShowBYMOnth....ExtraFyP>>"+chkAdjust[2]+" "+exfyP);
		   		System.out.println("ShowBYMOnth....RwP>>"+chkAdjust[3]+" "+rwPre);
		   		System.out.println("ShowBYMOnth....ExtraRwP>>"+chkAdjust[4]+" "+extrarwP);
		   		System.out.println("ShowBYMOnth....commission>>"+chkAdjust[5]+" "+comm);
		   		System.out.println("ShowBYMOnth....Travel>>"+chkAdjust[6]+" "+trave);
		   	}
		   	if(summary==null)
		   		return ;
		   	System.out.println("GetFinalPremium...."+summary[0]+" "+summary[5]+" "+summary[6]);
		    // Summary row: a fixed label with summary[0] in parentheses, then the six amounts from
		    // summary[1] to summary[6].
		    String[] map = {M.stou("\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4(")+summary[0] +")",summary[1],summary[2],summary[3],summary[4],summary[5],summary[6]};
		    mtbAdjust.appendRow(map);
		    // Difference row: each summary amount minus the sum of the monthly rows. For example,
		    // summary 1000 against months totalling 1150 gives -150.
		    String othfyP = M.subnum(summary[1],fyPre);
		    String othexfyP = M.subnum(summary[2],exfyP);
		    String othrwP =  M.subnum(summary[3],rwPre);
		    String othextrarwP = M.subnum(summary[4],extrarwP);
		    String othcomm = M.subnum(summary[5],comm);
		    String othtrav = M.subnum(summary[6],trave);
		    map = new String[] {M.stou("\u00ca\u00e8\u00c7\u00b9\u00b5\u00e8\u00d2\u00a7"),othfyP,othexfyP,othrwP,othextrarwP,othcomm,othtrav};
		    mtbAdjust.appendRow(map);
		   	
		   	System.out.println("Show Adjust By month");
		   	String adjustMonth = "";
		   	// After the summary and difference rows are appended, rowCount-3 is the last monthly
		   	// row. The loop then walks upward from there.
		   	int minusdata = mtbAdjust.getRowCount()-3;
		   	// spread negative differences back over the earlier monthly rows
		   	while(M.cmps(othfyP,"0")<0||M.cmps(othexfyP,"0")<0||
		   		  M.cmps(othrwP,"0")<0||M.cmps(othextrarwP,"0")<0||
		   		  M.cmps(othcomm,"0")<0||M.cmps(othtrav,"0")<0){
		   			
		   		// Each pass builds one row for one earlier month. The row is labelled with a fixed
		   		// prefix and that month's column 0, and columns with no negative remainder stay 0.
		   		String[] chkAdjust = {"0","0","0","0","0","0","0"};
		   		adjustMonth = (String)mtbAdjust.getCell(minusdata,0);
		   		chkAdjust[0] = M.stou("\u00bb\u00c3\u00d1\u00ba ")+adjustMonth;
		   		// Worked example: the remaining difference is -150 and the last month holds 100.
		   		// Then after = -50, the row shows 100 (the whole month absorbed), and -50 carries
		   		// on. On the month before, holding 300, after = 250, the row shows -50, and this
		   		// column stops being negative.
		   		if(M.cmps(othfyP,"0")<0){
		   			String before = (String)mtbAdjust.getCell(minusdata,1);
		   			chkAdjust[1] = othfyP;
		   			String after = M.addnum(before,othfyP);
		   			othfyP = after;
		   			if(M.cmps(othfyP,"0")==0 ||M.cmps(othfyP,"0")<0){
		   				chkAdjust[1] = before;
		   			}
		   		}
		   		
		   		// Same absorption rule as the premium column above, applied to column 2.
		   		if(M.cmps(othexfyP,"0")<0){
		   			String before = (String)mtbAdjust.getCell(minusdata,2);
		   			chkAdjust[2] = othexfyP;
		   			String after = M.addnum(before,othexfyP);
		   			othexfyP = after;
		   			if(M.cmps(othexfyP,"0")==0 ||M.cmps(othexfyP,"0")<0){
		   				chkAdjust[2] = before;
		   			}
		   			
		   		}
		   		// Same rule for column 3.
		   		if(M.cmps(othrwP,"0")<0){
		   			String before = (String)mtbAdjust.getCell(minusdata,3);
		   			chkAdjust[3] = othrwP;
		   			String after = M.addnum(before,othrwP);
		   			othrwP = after;
		   			if(M.cmps(othrwP,"0")==0 ||M.cmps(othrwP,"0")<0){
		   				chkAdjust[3] = before;
		   			}
		   			
		   		}
		   		// Same rule for column 4.
		   		if(M.cmps(othextrarwP,"0")<0){
		   			String before = (String)mtbAdjust.getCell(minusdata,4);
		   			chkAdjust[4] = othextrarwP;
		   			String after = M.addnum(before,othextrarwP);
		   			othextrarwP = after;
		   			if(M.cmps(othextrarwP,"0")==0 ||M.cmps(othextrarwP,"0")<0){
		   				chkAdjust[4] = before;
		   			}
		   			
		   		}
		   		// Same rule for commission.
		   		if(M.cmps(othcomm,"0")<0){
		   			String before = (String)mtbAdjust.getCell(minusdata,5);
		   			chkAdjust[5] = othcomm;
		   			String after = M.addnum(before,othcomm);
		   			othcomm = after;
		   			if(M.cmps(othcomm,"0")==0 ||M.cmps(othcomm,"0")<0){
		   				chkAdjust[5] = before;
		   			}
		   			
		   		}
		   		// Same rule for travel. The loop ends only when all six remainders are zero or
		   		// above.
		   		if(M.cmps(othtrav,"0")<0){
		   			String before = (String)mtbAdjust.getCell(minusdata,6);
		   			chkAdjust[6] = othtrav;
		   			String after = M.addnum(before,othtrav);
		   			othtrav = after;
		   			if(M.cmps(othtrav,"0")==0 ||M.cmps(othtrav,"0")<0){
		   				chkAdjust[6] = before;
		   			}
		   			
		   		}
		   		mtbAdjust.appendRow(chkAdjust);
		   		minusdata--;
		   			
		   	}
    }  
    
    /**
     * Empty temp file with the Rtempdsubmit layout, keyed on ownerSalesID. processOfViewer fills
     * one record per DS record.
     */
    public TempFile buildDsTemp(){
	Rtempdsubmit sTmp = new Rtempdsubmit();
	TempFile tmp = new TempFile(sTmp.copy());
	String[] key = {"ownerSalesID"};
	tmp.setNoOfKey(1);
	tmp.setKey(0,key);
	return tmp;
    }
    
    
    /**
     * One-field input dialog limited to 8 characters. doButton reads its keybuffer and currkey
     * after showme.
     */
    public void askPolicy() throws Exception{
        sDialog = new KeyInput(1,this,"Policy No. for Search");
        String[] label = {M.stou("E100\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")};
        sDialog.keyObject(0,label);
        sDialog.buildScreen();
        sDialog.setLimit(0,0,8);
        sDialog.showme();
    }
    
    /**
     * Rebuilds every search-scoped record and temp file from the reply vector, so a new search
     * replaces the previous case entirely. Rider bytes go into NBRFile keyed by policy and
     * contract. Voucher bytes go into SVFile keyed by submitNo.
     */
    void setDetailNewCase(Vector vResult)throws Exception{
		    vVerify = new Vector();
		    vRider = new Vector();
		    vSumV = new Vector();
		    SVFile = new TempFile(new Rsummaryvoucher().copy());
	    	SVFile.setNoOfKey(1);
	    	SVFile.setKey(0,new String[] {"submitNo"});
		    SFile = new Rsalesubmit();
		    nbRec = new Nappln();
		    nbIns = new Ninsured();
		    vSumV = (Vector)vResult.elementAt(0);
		    nbRec.putBytes((byte[])vResult.elementAt(1));
		    nbIns.putBytes((byte[])vResult.elementAt(2));
		    vRider = (Vector)vResult.elementAt(3);
		    SFile.putBytes((byte[])vResult.elementAt(4));
		    NBRFile = new TempFile(new Rnbrider().copy());
		    NBRFile.setNoOfKey(1);
		    // The two-field key orders riders by policy, then contract. showDetail's great/next
		    // walk relies on this order.
		    NBRFile.setKey(0,new String[] {"tempPolicyNo","contract"});
		    for(int i=0;i<vRider.size();i++){
		    	Record nbrider = new Rnbrider().copy();
				nbrider.putBytes((byte[])vRider.elementAt(i));
				NBRFile.insertRecord(nbrider);
		    }
	    	// sr is reused for every element, so a copy is inserted each time. vVerify collects
	    	// each submit number for the via lookup.
	    	Record sr = new Rsummaryvoucher();
	    	for(int i=0;i<vSumV.size();i++){
				sr.putBytes((byte[])vSumV.elementAt(i)) ;
				System.out.println("SummaryVoucher......"+sr.get("submitNo")+" "+sr.get("recordStatus")+" SV.travel :"+sr.get("travel"));
		    	SVFile.insertRecord(sr.copy());
		    	vVerify.add(sr.get("submitNo"));
	    	}
	    	System.out.println(" ----------- MPOS : "+vVerify.size());
		    // The via lookup uses the trimmed temporary policy number and all loaded submit
		    // numbers. checkVia reads the result.
		    ViaFile = csminfo.getViaPayment(nbRec.get("tempPolicyNo").trim(),vVerify);

		    System.out.println(" ViaFile.fileSize() = "+ViaFile.fileSize());	    
	}
    
    /**
     * Returns the via description in parentheses when a via record exists for the submit number.
     * Otherwise it returns an empty string, so the table cell is just the number.
     */
    public String checkVia(String snbr) throws Exception
    {
    	if (ViaFile.equal(snbr))
    		return "(" + csminfo.viaDES(ViaFile.get("via")) + ")";
    	return "";
    }
    
    /**
     * Rebuilds the viewer temp files from a code-1 reply. The reply holds: 0 the DS records (a
     * file name or byte arrays), 1 rider bytes, 2 credit or cheque bytes, 3 summary bytes, 4
     * sales-submit bytes, 5 remarks, and 6 optional bank fee values. It then renders a submit or
     * commission view, with separate paths for type U policies.
     */
    void processOfViewer(Vector vResult,String forBranch) throws Exception{
    		
    		System.out.println("processOfViewer...Start..");
			DSFile = new TempFile(new Rdsinfo().copy());
			SVFile = new TempFile(new Rsumdsinfo().copy());
			Vector rider = (Vector)vResult.elementAt(1);
			Vector credit = (Vector)vResult.elementAt(2);
			Vector sumds = (Vector)vResult.elementAt(3);
			SFile = new Rsalesubmit();
			SFile.putBytes((byte[])vResult.elementAt(4));
			Vector vremark = (Vector)vResult.elementAt(5);
			System.out.println(" vremark.size() = "+vremark.size());
			// A reply without element 6 gets a zero fee array, so the bankFeeComment[0] check
			// below never sees a missing element.
			if(vResult.size() > 6){
				bankFeeComment = (String[])vResult.elementAt(6);
			}else{
				bankFeeComment = new String[]{"0","0","0"};
			}
			// Fixed-width rider layout; each width matches the column at the same index. The key
			// is pay period plus rpNo.
			String[] colRider = {"payPeriod","rpNo","riderType","premium","extraPremium","commission","comRate","commsYear","salesBenefitType"};
			int[] lenRider = {6,12,3,9,6,10,5,2,1};
			RDFile = new TempFile(colRider,lenRider);
			String[] keyRider = {"payPeriod","rpNo"};
			RDFile.setNoOfKey(1);
			RDFile.setKey(0,keyRider);
			Rdsinfo rds;
			// Element 0 is either a Masic file name or a vector of Rdsinfo byte arrays. In the
			// file case the do-while copies the first record before testing next().
			if(vResult.elementAt(0) instanceof String){
			    rds = new Rdsinfo();
			    Mrecord tmpds = Masic.opent((String)vResult.elementAt(0),rds.layout());
				tmpds.first();
				do{
					DSFile.insertRecord(tmpds.copy());
				}while(tmpds.next());		
				tmpds.close();
			}else{
				vSubmit = (Vector)vResult.elementAt(0);
				for(int i=0;i<vSubmit.size();i++){
					rds = new Rdsinfo();
					rds.putBytes((byte[])vSubmit.elementAt(i));
					DSFile.insertRecord(rds.copy());
				}
			}
			System.out.println(" SubmitNewCaseInfo......."+rider.size());
			for(int i=0;i<rider.size();i++){
				Record sr = RDFile.tempRecord();
				sr.putBytes((byte[])rider.elementAt(i));
				RDFile.insertRecord(sr);
				System.out.println(" TEST 3291 : "+RDFile.get("riderType")+" comm = "+RDFile.get("commission"));
			}
			// Layout choice uses the first DS record. Payment type 7 loads credit records, and
			// types 2 to 6 load cheque records, both through SMFunction.isStringOK. Original
			// status B always uses the credit layout, and only when credit rows exist.
			DSFile.first();
			if (DSFile.get("originalStatus").compareTo("B") != 0){
				if (SMFunction.isStringOK("7",DSFile.get("paymentType")) ){
					CRFile = new TempFile(new Rcreditdsinfo().copy());
				}else if (SMFunction.isStringOK("23456",DSFile.get("paymentType"))){
					CRFile = new TempFile(new Rchequedsinfo().copy());
				}
				System.out.println("Roja Credit......."+credit.size());
				for(int i=0;i<credit.size();i++){
					System.out.println("Roja Credit.......1 : "+i);
					Record sr = CRFile.tempRecord();
					byte[] rj = (byte[])credit.elementAt(i);
					sr.putBytes((byte[])credit.elementAt(i));
					CRFile.insertRecord(sr);
				}
			}else{
				if (credit.size() > 0){
					CRFile = new TempFile(new Rcreditdsinfo().copy());
					for(int i=0;i<credit.size();i++){
						System.out.println("Roja Credit.......1 : "+i);
						Record sr = CRFile.tempRecord();
						byte[] rj = (byte[])credit.elementAt(i);
						sr.putBytes((byte[])credit.elementAt(i));
						CRFile.insertRecord(sr);
					}			
				}
			}
			// Summary DS records replace the search's vouchers in SVFile and are also added to
			// vVerify.
			Rsumdsinfo r;
			for(int j = 0 ;j < sumds.size() ; j++){
				r = new Rsumdsinfo();
				r.putBytes((byte[])sumds.elementAt(j));
				System.out.println("SubmitNEwcase ...." +r.get("discountAmount"));
				SVFile.insertRecord(r.copy());
				vVerify.add(r.get("submitNo"));
			}
			// Preview screen with a dot printer. The page size is set to 8.5 by 11 before each
			// render call.
			Mscreen ms = new Mscreen("");
			MprintDot mp = new MprintDot("epson");
			ms.setPrinter(mp);
			// Single-record policy file holding only the DS policy number and the insured names
			// from the last search. All other columns stay blank.
			String[] colM = 	{"policyNo","salesID","payPeriod","mode","policyStatus1","planCode","effectiveDate",
					"insuredAge","benefitRate","typeOfPolicy","commissionPeriod","noRp","firstName","lastName",
					"payYear","endowmentYear","approved","payStatus"};
			int[] lenM = 	{8,10,6,1,1,4,8,2,3,1,2,2,30,30,2,2,1,1};
			MFile = new TempFile(colM,lenM);
			String[] KeyM = {"policyNo"};
			MFile.setNoOfKey(1);
			MFile.setKey(0,KeyM);
			MFile.set("policyNo",DSFile.get("tempPolicyNo"));
			MFile.set("firstName",nbIns.get("firstName"));
			MFile.set("lastName",nbIns.get("lastName"));
			MFile.add();
						
			// Local copy target, separate from the msds field that preUniversalLife fills. rs
			// holds the DS record count as a string for the totals record.
			TempFile msds = buildDsTemp();
			String nrec = "000";
			String rs = M.itoc(DSFile.fileSize());
			System.out.println("processOfViewer...Start..eeeeeeeee  size:"+ DSFile.fileSize());
			
			// Copies each DS record field by field into the Rtempdsubmit layout. tempPolicyNo also
			// becomes the reference key, and unpaidYYYYMM is always 000000.
			for(boolean f = DSFile.first();f;f = DSFile.next()){			    
				System.out.println("processOfViewer...Start..eeeeeeeee  111111111");
				System.out.println("processOfViewer...Start..eeeeeeeee  2222222");
				msds.newRecord();
				System.out.println("processOfViewer...Start..eeeeeeeee  3333333");
				System.out.println(SFile.get("salesID"));
				System.out.println(SFile.get("bGenID"));
				System.out.println(SFile.get("depositNo"));
				System.out.println(SFile.get("bDepositNo")+" "+SFile.get("salesStatus"));
				System.out.println("--------********************************PayStatus:"+DSFile.get("payStatus"));
		    		msds.set("supervisorDepositNo",DSFile.get("supervisorDepositNo"));
	    		    msds.set("supervisorSalesID",DSFile.get("supervisorSalesID"));
	    		    msds.set("ownerSalesID",DSFile.get("ownerSalesID"));
	    		    msds.set("ownerDepositNo",DSFile.get("ownerDepositNo"));
		    		msds.set("sysDate",DSFile.get("sysDate"));
		    		msds.set("sysTime",DSFile.get("sysTime"));
		    		msds.set("payDate",DSFile.get("payDate"));
		    		msds.set("reference",DSFile.get("tempPolicyNo"));
		    		msds.set("tempPolicyNo",DSFile.get("tempPolicyNo"));
		    		msds.set("rpNo",DSFile.get("rpNo"));
		    		msds.set("payPeriod",DSFile.get("payPeriod"));
		    		msds.set("planCode",DSFile.get("planCode"));
		    		msds.set("typeOfPolicy",DSFile.get("typeOfPolicy"));
		    		msds.set("premium",DSFile.get("premium"));
		    		msds.set("extraPrem",DSFile.get("extraPrem"));
		    		System.out.println("processOfViewer...Start..eeeeeeeee  444444444");
		    		msds.set("saleBenefit",DSFile.get("saleBenefit"));
		    		System.out.println("processOfViewer...Start..eeeeeeeee  5555555");
		    		msds.set("benefitType",DSFile.get("benefitType"));
		    		System.out.println("processOfViewer...Start..eeeeeeeee  666666");
		    		msds.set("currentStatus",DSFile.get("currentStatus"));
		    		msds.set("originalStatus",DSFile.get("originalStatus"));
		    		msds.set("unpaidYYYYMM","000000");
		    		msds.set("premiumFlag",DSFile.get("premiumFlag"));
		    		msds.set("payStatus",DSFile.get("payStatus"));
		    		msds.set("paymentType",DSFile.get("paymentType"));
		    		msds.set("submitNo",DSFile.get("submitNo"));
		    		msds.set("submitLinker",DSFile.get("submitLinker"));
		    		msds.set("submitBranch",DSFile.get("submitBranch"));
		    		msds.set("forBranch",DSFile.get("forBranch"));
		    		msds.set("userID",DSFile.get("userID"));
		    		msds.set("bankfeeCode",DSFile.get("bankfeeCode"));
	    		    msds.add();
			}
			System.out.println("processOfViewer...Start..ffffffffffff");
			/** Set Summary detail for reference voucher**/
			String fyP = "0";
			String rwP = "0";
			String commission = "0";
			String travel = "0";
			String discount = "0";
			String tax = "0";
			String seized = "0";
			String depositAmount = "0";
			String debt = "0";
			for(boolean f = SVFile.first(); f ; f = SVFile.next()){
				depositAmount = M.addnum(depositAmount,SVFile.get("depositAmount"));
				tax = M.addnum(tax , SVFile.get("taxAmount"));
				commission = M.addnum(commission,SVFile.get("commission"));
				travel = M.addnum(travel,SVFile.get("travel"));
				discount = M.addnum(discount,SVFile.get("discountAmount"));
				fyP = M.addnum(fyP,SVFile.get("fyPremium"));
				rwP = M.addnum(rwP,SVFile.get("rwPremium"));
				debt = M.addnum(debt,SVFile.get("debtAmount"));
				seized = M.addnum(seized,SVFile.get("seizeAmount"));
			}
			Record tot = new Rtotal().copy();
			tot.set("payStatus",SVFile.get("recordStatus"));
			tot.set("noRec",rs);
          	// Premiums are set to 9 characters. Commission and travel lose their decimal point
          	// before being shifted into their field.
          	tot.set("fyPremium",M.setlen(fyP,9));
	    	tot.set("rwPremium",M.setlen(rwP,9));
          	tot.set("commission",M.rshift(M.undot(commission),2,'0'));
			tot.set("travel",M.rshift(M.undot(travel),2,'0'));
			tot.set("discountAmount",discount);
			tot.set("taxAmount",tax);
			tot.set("seizeAmount",seized);
			tot.set("depositAmount",depositAmount);
			tot.set("debtAmount",debt);
			String total = SMFunction.calculateNetPay(tot);
			total = M.endot(total,2);
			tot.set("netpay",total);  
			System.out.println("Bankfeeamount...."+bankFeeComment[0]+" "+tot.get("netpay"));
			// bankfee is the negated net pay. When the cap in bankFeeComment[0] is positive, sumBF
			// is the smaller of the two. Example: net pay -30.00 with cap 25 gives 25.00; net pay
			// -10.00 gives 10.00.
			String bankfee = M.subnum("0" , tot.get("netpay"));
			if(M.cmps(bankFeeComment[0],"0") > 0){
				if(M.cmps(bankfee,bankFeeComment[0])<0){
					sumBF = bankfee;
				}else{
					sumBF = bankFeeComment[0]+".00";
				}
			}
			Rtempdsubmit rtmpsub = new Rtempdsubmit();
			boolean firstTmp = msds.first();
			// Temp files go to the server Password.getServer reports, or rptbranch when it reports
			// null.
			String utv = "rptbranch";
			System.out.println("processOfViewer...Start..gggggggggggg");
			if (Password.getServer() != null){
				utv = Password.getServer();
			}
			// This is a temp file on the report server, keyed by type, reference and pay period.
			// Both branches close, remove and purge it after rendering.
			TempMasicFile msds2 = new TempMasicFile(utv,rtmpsub.layout());
			// Report-side copy of msds keyed by policy type, reference and pay period. The views
			// read this copy, and each path below closes, removes and purges it after rendering.
			String[] key = {"typeOfPolicy","reference","payPeriod"};
			msds2.keyField(true,true,key);	
			msds2.buildTemp();
			for(;firstTmp;firstTmp = msds.next()){
				msds2.putBytes(msds.tempRecord().getBytes());
				msds2.insert();
			}
			// One-record submit file with two keys. changeKey(1) leaves it ordered by depositNo
			// for the views.
			TempFile submitLY = new TempFile(SFile.copy());
			String[] ct = {"salesID"};
			String[] cd = {"depositNo"};
			submitLY.setNoOfKey(2);
		    submitLY.setKey(0,ct);
			submitLY.setKey(1,cd);
			submitLY.insertRecord(SFile.copy());
		    submitLY.changeKey(1);
			// The status cell of the selected row picks the view. The two strings compared are the
			// ones showDetail writes for status codes B and X. Those rows get the commission
			// views, and all other rows get the submit views.
			int selRow = mtbSubmit.getSelectedRow();
			String chkst = (String)mtbSubmit.getCell(selRow,7);
			if(chkst.compareTo(M.stou("\u00e0\u00ba\u00d4\u00a1\u00bb\u00c2.")) != 0 && chkst.compareTo(M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1.")) != 0){
				System.out.println(" BUA UL : DSFile.get(typeOfPolicy) = "+DSFile.get("typeOfPolicy"));
				// Type U policies are first rebuilt by preUniversalLife. The UL views take msdet
				// instead of RDFile, and afterwards both msds and msdet are closed, removed and
				// purged.
				if(DSFile.get("typeOfPolicy").equals("U")){		// Universal Life Policy
					preUniversalLife();
					PrintULSubmitView psv = new PrintULSubmitView();
					psv.setOpCode(vremark);
					// Credit rows are converted by CreditProcedure and cheque rows by
					// ChequeProcedure. Any other payment type passes an empty vector, as for cash.
					if (SMFunction.isStringOK("7",DSFile.get("paymentType"))  ){
						psv.startView(msds2,MFile,msdet,submitLY,tot,CreditProcedure.getDtCredit(CRFile,DSFile.get("paymentID"),DSFile.get("paymentType")),SVFile.get("noPrinted"),DSFile.get("paymentType"));		
					}else if (SMFunction.isStringOK("23456",DSFile.get("paymentType"))){
						psv.startView(msds2,MFile,msdet,submitLY,tot,ChequeProcedure.moveTodtcheque(CRFile,DSFile.get("paymentID"),DSFile.get("paymentType")),SVFile.get("noPrinted"),DSFile.get("paymentType"));		
					}else{
						//Cash
						psv.startView(msds2,MFile,msdet,submitLY,tot,new Vector(),SVFile.get("noPrinted"),DSFile.get("paymentType"));
					}
					mp.setPageSize(8.5,11.0);
					ms.render(psv,0,psv.getPageCount()-1);
					this.msds.close();
					Masic.remove(this.msds.name());
					Masic.purge(this.msds.name());
					msdet.close();
					Masic.remove(msdet.name());
					Masic.purge(msdet.name());
				}
				else{
					PrintSubmitView psv = new PrintSubmitView();
					psv.setOpCode(vremark);
					if (SMFunction.isStringOK("7",DSFile.get("paymentType"))  ){
						psv.startView(msds2,MFile,RDFile,submitLY,tot,CreditProcedure.getDtCredit(CRFile,DSFile.get("paymentID"),DSFile.get("paymentType")),SVFile.get("noPrinted"),DSFile.get("paymentType"));		
					}else if (SMFunction.isStringOK("23456",DSFile.get("paymentType"))){
						psv.startView(msds2,MFile,RDFile,submitLY,tot,ChequeProcedure.moveTodtcheque(CRFile,DSFile.get("paymentID"),DSFile.get("paymentType")),SVFile.get("noPrinted"),DSFile.get("paymentType"));		
					}else{
						//Cash
						psv.startView(msds2,MFile,RDFile,submitLY,tot,new Vector(),SVFile.get("noPrinted"),DSFile.get("paymentType"));
					}
					mp.setPageSize(8.5,11.0);
					ms.render(psv,0,psv.getPageCount()-1);
				}
				msds2.close();
				Masic.remove(msds2.name());
				Masic.purge(msds2.name());
			}
			else{
				// The credit fee is computed from the raw credit rows of this reply. Together with
				// sumBF it goes to the commission view's setFee.
				sumCR = calCRAmount(credit);
				System.out.println(" U :"+DSFile.get("typeOfPolicy"));
				if(DSFile.get("typeOfPolicy").equals("U")){		// Universal Life Policy
					preUniversalLife();
					PrintULSubmitCommissionView psv = new PrintULSubmitCommissionView();
					psv.setHeader(getHeader());
					psv.setFee(sumCR,sumBF);
					psv.setOpCode(vremark);
					System.out.println(" ----------------------------- prm.UL 1");
					psv.startView(msds2,msdet,MFile,tot);
					System.out.println(" ----------------------------- prm.UL 2 ");		
					mp.setPageSize(8.5,11.0);
					ms.render(psv,0,psv.getPageCount()-1);
					this.msds.close();
					Masic.remove(this.msds.name());
					Masic.purge(this.msds.name());
					msdet.close();
					Masic.remove(msdet.name());
					Masic.purge(msdet.name());
				}
				else{
					// This view takes the header from getHeader and the printed count from SVFile.
					PrintSubmitCommissionView psv = new PrintSubmitCommissionView(this,getHeader(),SVFile.get("noPrinted"));
					psv.setFee(sumCR,sumBF);
					psv.setOpCode(vremark);
					psv.startView(msds2,MFile,RDFile,tot);
					mp.setPageSize(8.5,11.0);
					ms.render(psv,0,psv.getPageCount()-1);
				}
				msds2.close();
				Masic.remove(msds2.name());
				Masic.purge(msds2.name());
			}
    }
    	/**
    	 * Counts runs of consecutive records with the same rpNo, in file order. Example: X, X, Y,
    	 * X gives 3. A blank rpNo keeps previousContract blank, so each such record counts.
    	 */
    	int checkPolicy(TempFile tmpFile){
		int count = 0;
		String previousContract = "";
 		for(boolean f = tmpFile.first(); f ; f = tmpFile.next()){
		    if(previousContract.trim().compareTo("") == 0 || previousContract.compareTo(tmpFile.get("rpNo").trim()) != 0){
		    	count++;
		    	previousContract = tmpFile.get("rpNo").trim();
			}
		}	
		return count++;	    
	}
	
	/**
	 * Only the closing event is handled. It disposes the dialog and clears the active flag that
	 * the constructor set on BranchMenu.
	 */
	public void processWindowEvent(WindowEvent e) {//Close window
		
		if(e.getID() == e.WINDOW_CLOSING) {
			this.dispose();
			BranchMenu.setActive(false);
	    }
	}
		/**
		 * vUL is the last code-1 reply, stored by the mouse listener and read by preUniversalLife.
		 * msds and msdet are the UL temp files that processOfViewer deletes after rendering.
		 */
		Vector vUL = new Vector();
	  	TempMasicFile msds;
	  	TempMasicFile msdet;
	 /**
	  * Builds the two UL temp files from DSFile and RDFile. It must run after processOfViewer has
	  * filled both, which is why it is only called from there.
	  */
	 public void  preUniversalLife() throws Exception{
		  	
		  	System.out.println(" vResult of UL is size = "+vUL.size());
		  	// Only the size of the rider vector in reply element 1 is printed. The UL rider rows
		  	// themselves come from RDFile.
		  	Vector vRider = (Vector) vUL.elementAt(1);
		  	System.out.println(" vRider .size() = "+vRider.size());
		  	//Afterprocess to prepare data ready for printing
			//Create msds for UL
			String utv = "rptbranch";
			if (Password.getServer() != null){
				utv = Password.getServer();
			}
			Rtmpuldsubmit rtmpsub = new Rtmpuldsubmit();
			// Same server choice and key as msds2, but with the Rtmpuldsubmit layout. It copies
			// the same DS fields except saleBenefit and benefitType.
			msds = new TempMasicFile(utv,rtmpsub.layout());
			String[] key = {"typeOfPolicy","reference","payPeriod"};
			msds.keyField(true,true,key);	
			msds.buildTemp();
			boolean f = DSFile.first();
			for(;f;f = DSFile.next()){
				msds.set("supervisorDepositNo",DSFile.get("supervisorDepositNo"));
				msds.set("supervisorSalesID",DSFile.get("supervisorSalesID"));
				msds.set("ownerSalesID",DSFile.get("ownerSalesID"));
				msds.set("ownerDepositNo",DSFile.get("ownerDepositNo"));
				msds.set("sysDate",DSFile.get("sysDate"));
				msds.set("sysTime",DSFile.get("sysTime"));
				msds.set("payDate",DSFile.get("payDate"));
				msds.set("reference",DSFile.get("tempPolicyNo"));
				msds.set("tempPolicyNo",DSFile.get("tempPolicyNo"));
				msds.set("rpNo",DSFile.get("rpNo"));
				msds.set("payPeriod",DSFile.get("payPeriod"));
				msds.set("planCode",DSFile.get("planCode"));
				msds.set("typeOfPolicy",DSFile.get("typeOfPolicy"));
				msds.set("premium",DSFile.get("premium"));
				msds.set("extraPrem",DSFile.get("extraPrem"));
				msds.set("currentStatus",DSFile.get("currentStatus"));
				msds.set("originalStatus",DSFile.get("originalStatus"));
				msds.set("unpaidYYYYMM","000000");
				msds.set("premiumFlag",DSFile.get("premiumFlag"));
				msds.set("payStatus",DSFile.get("payStatus"));
				msds.set("paymentType",DSFile.get("paymentType"));
				msds.set("submitNo",DSFile.get("submitNo"));
				msds.set("submitLinker",DSFile.get("submitLinker"));
				msds.set("submitBranch",DSFile.get("submitBranch"));
				msds.set("forBranch",DSFile.get("forBranch"));
				msds.set("userID",DSFile.get("userID"));
				msds.set("bankfeeCode",DSFile.get("bankfeeCode"));
				msds.insert();
			}
			System.out.println("3ddddcreateDs......END msds.fileSize() "+msds.fileSize());
		
			///////////////// set rider for UL Life ///////////////
			utv = "bra"+Password.getBranch()+"app";
			Rtmpulrider rtmtr = new Rtmpulrider();
			msdet = new TempMasicFile(utv,rtmtr.layout());
			// Two keys: pay period, rpNo and rider type; and rpNo alone.
			String[] keydt = {"payPeriod","rpNo","riderType"};
			msdet.keyField(true,true,keydt);
			String[] keydt1 = {"rpNo"};
			msdet.keyField(true,true,keydt1);
			msdet.buildTemp();
			System.out.println("  -- after build msdet For Universal Life  -- ");
			boolean eof = RDFile.first();
			for(;eof;eof = RDFile.next()){
				msdet.set("rpNo",RDFile.get("rpNo"));
				// Rider types TO1 and TOF are both stored as TP. Other types pass through
				// unchanged.
				if(RDFile.get("riderType").equals("TO1") || RDFile.get("riderType").equals("TOF"))
					msdet.set("riderType","TP");
				else 
					msdet.set("riderType",RDFile.get("riderType"));
				msdet.set("payPeriod",RDFile.get("payPeriod"));
				msdet.set("premium",RDFile.get("premium"));
				msdet.set("extraPremium",RDFile.get("extraPremium"));
				msdet.set("commsRate",RDFile.get("comRate"));
				msdet.set("commsYear",RDFile.get("commsYear"));
				// comRate is stored as commsRate, and the commission loses its decimal point.
				msdet.set("commission",M.undot(RDFile.get("commission")));
				msdet.insert();
			}
			System.out.println(" --- >>. BUA BUG msdet.fileSize() "+msdet.fileSize());
	 }
  /**
   * Opens the printed view for the double-clicked submit row. Single clicks and the other mouse
   * events only print to the console.
   */
  class MyMouseListener implements MouseListener{
    public void mouseClicked(MouseEvent e)
	 {
	    if(e.getSource().equals(mtbSubmit))
	    {
	      if(e.getClickCount()==2)
	      {
	    	
	    	  try{
				  	  int selRow = mtbSubmit.getSelectedRow();
				      // The first 12 characters drop the via suffix that checkVia added. Column 1
				      // is sent as the date with request code 1.
				      String submitNo = ((String)mtbSubmit.getCell(selRow,2)).substring(0,12);
				      String toDate = (String)mtbSubmit.getCell(selRow,1);
				      String forBranch = (String)mtbSubmit.getCell(selRow,4);
				      Result rs = PublicRte.getResult("blbranch","rte.bl.branch.submit.BlRteSearchSubmitN",
				      			  				new Object[]{new Integer(1),submitNo,toDate});

	    			  // A non-zero status throws the reply text. That exception is caught below
	    			  // like any other.
	    			  if (rs.status() != 0){
	        				 throw new Exception((String) rs.value());
	        		  }

	        		  // The reply is kept in vUL because preUniversalLife reads it during the
	        		  // view.
	        		  vUL = (Vector) rs.value();
	        		  System.out.println("Before Processofviewer... vUL.size() = "+vUL.size());
	        		  processOfViewer(vUL,forBranch);
	        		  System.out.println("After Processofviewer...");

	    		}catch(ArrayIndexOutOfBoundsException ae){
				    return;
				}catch(Exception ae1){
					return;
				}
	      }
	    }
	  }
	public void mouseEntered(MouseEvent e) {System.out.println("mouseEntered");}
	public void mouseExited(MouseEvent e)  {System.out.println("mouseExited");}
	public void mouseReleased(MouseEvent e) {System.out.println("mouseReleased");}
	public void mousePressed(MouseEvent e) {System.out.println("mousePressed");}
  	} // end class MyMouseListener

    /** Builds the one-record header used by the commission views. */
     public TempFile getHeader(){
     	// Header fields for the commission views. The loop over DSFile only prints each submit's
     	// number, branch and the agent's deposit number.
     	String[] fields = {	"code",
     		"branchCode",
     		"accDate",
     		"aGenID" ,
     		"agentName",
     		"agentUnit",
     		"agentHO",
     		"agentCode",
			"vatRate"
		};
		int[] length = {30,3,8,13,100,100,100,50,50,5};
		for(boolean f = DSFile.first();f;f = DSFile.next()){
			System.out.println("DSFile--------------submitNo:"+DSFile.get("submitNo"));
			System.out.println("DSFile--------------submitBranch:"+DSFile.get("submitBranch"));
			System.out.println("SFile....."+SFile.get("depositNo")+" "+SFile.get("salesID"));
		}
		TempFile header  = new TempFile(fields,length);	
		// code joins three SFile codes. Branch and accounting date come from DSFile wherever the
		// loop left its cursor.
		header.set("code",SFile.get("lCode")+SFile.get("hCode")+SFile.get("gCode"));
		header.set("branchCode",DSFile.get("submitBranch"));
		header.set("accDate",DSFile.get("sysDate"));
		header.set("aGenID",SFile.get("salesID"));
		header.set("agentName",SFile.get("aName"));
		header.set("vatRate",SFile.get("vatRate"));
		// Sales status R hides the unit and head-office names behind a fixed mask.
		if(SFile.get("salesStatus").trim().compareTo("R") == 0){
		    header.set("agentUnit","xxxxxxxxxxxxxxx");
		    header.set("agentHO","xxxxxxxxxxxxxxx");
		}else{
		    header.set("agentUnit",SFile.get("uName").trim());
		    header.set("agentHO",SFile.get("dName").trim());
		}
		String agentCode = "";
		// For status T or M, agentCode is bDepositNo followed by depositNo in parentheses. Any
		// other status uses depositNo alone.
		if(SFile.get("salesStatus").trim().compareTo("T")==0 || SFile.get("salesStatus").trim().compareTo("M")==0){
		  	agentCode = SFile.get("bDepositNo").trim()+" ("+SFile.get("depositNo")+")";
		}else
		        agentCode = SFile.get("depositNo").trim();
		header.set("agentCode",agentCode);
		header.add();
		return header;
    }
    
    /**
     * Adds the amount field of each credit row read with the Rcreditdsinfo layout, starting at
     * 0.00. The total loses its decimal point and is then passed to
     * CreditProcedure.creditFeeVatAmount, which produces the returned fee.
     */
    public String calCRAmount(Vector vCredit) throws Exception{
		System.out.println(" --- >> calCRAmount : "+vCredit.size());
		String amount = "0.00";
		for(int i=0;i<vCredit.size();i++){
			crfRec = new Rcreditdsinfo().copy();
			crfRec.putBytes((byte[])vCredit.elementAt(i));
			amount = M.addnum(amount,crfRec.get("amount"));
		    System.out.println("calCRAmount  ---------------->>> crfRec.get(amount)   : "+crfRec.get("amount")); 
		    System.out.println("calCRAmount  ---------------->>> crfRec.get(creditNo) : "+crfRec.get("creditNo")); 
		}
		System.out.println(" -- Before ******  ------------------ >>>> calCRAmount () : "+M.undot(amount));
		amount = CreditProcedure.creditFeeVatAmount(M.undot(amount));
		System.out.println(" -- After *****  ------------------ >>>> calCRAmount () : "+amount);
		return amount;
	}

  
}
