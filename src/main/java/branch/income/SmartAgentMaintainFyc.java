/*
 * Runs a Swing screen for looking up and correcting the per-row figures of one Smart Agent record,
 * using a header form and two tabbed tables. The constructor builds the tab pages first and the
 * header second, then colours and disables the form. Toolbar clicks reach doToolBar, which
 * dispatches by the button's mnemonic. findProcess fills the header and both tables from a dialog
 * key and a server call, and sums three table columns into totals. updateProcess opens the edit
 * strip for the selected row, and saveProcess confirms before updateData sends the edited values
 * with a key built from that row.
 */
package branch.income;

import branch.BranchMenu;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import manit.Dfield;
import manit.ISfield;
import manit.M;
import manit.MYfield;
import manit.Mbar;
import manit.Mborder;
import manit.Mframe;
import manit.Msg;
import manit.Mtable;
import manit.Nfield;
import manit.Tfield;
import manit.rte.Result;

import utility.rteutility.PublicRte;
import utility.screen.SCR;

public class SmartAgentMaintainFyc extends Mframe {

	/**
	 * Header labels on page 0; lbEdge1 is the etched frame drawn around the header block.
	 */
	JLabel                  lbHead,lbPid,lbName,lbPosition,lbGparent,lbLparent,lbGuaranteeAmount,lbEdge1;
	MYfield					myfMonth;   
	/**
	 * ID fields of width 8 for the first three header rows; findProcess fills them from header
	 * elements 1, 6 and 9.
	 */
	ISfield 				isfPid, isfGpid, isfLpid;
	Tfield					tfFName, tfLName, tfPosition, tfPositionName
							, tfGFName, tfGLName, tfLFName, tfLLName;
	Nfield					nfGuaranteeAmount;
	Mbar 					mbar;
	/**
	 * Ten-column result table on the first tab; its selected row drives both updateProcess and
	 * updateData.
	 */
	Mtable 					tbSAmaintainFyc;
	/**
	 * Running totals of table columns 6, 8 and 9, written at the end of findProcess.
	 */
	Nfield					nfTotalPremium,nfTotalCommission,nfTotalFYC;
	JLabel 					lbEdge,lbResult,lbUPRemark, lbUPPremium, lbUPExtrapm, lbUPcom,lbUPfyc;
	Tfield 					tfUPRemark;
	/**
	 * Edit strip above the table, enabled by updateProcess and read by updateData and saveProcess.
	 */
	Nfield 					nfUPPremium, nfUPExtrapm, nfUPcom, nfUPfyc;
	/**
	 * Three-column table on the second tab, filled from the second list of the search result.
	 */
	Mtable 					tbEditFyc;
	JTabbedPane				tabp;
	Container pane, pane0, pane1, pane2;
	JPanel menuTestPanel;
	
	/**
	 * Builds the header on page 0 and creates the toolbar; mbar must exist before the constructor
	 * configures it.
	 */
	void panel_0(){
	mbar							= setToolBar();					mbar.searchButton();
	lbHead = new JLabel(M.stou("\u00e2\u00bb\u00c3\u00e1\u00a1\u00c3\u00c1\u00e1\u00ca\u00b4\u00a7\u00bc\u00c5\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1\u00e1\u00c5\u00d0\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00b9\u00e7\u00a8 (fyc) \u00a2\u00cd\u00a7\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2 \u00e2\u00a4\u00c3\u00a7\u00a1\u00d2\u00c3 Smart Agent \u00bc\u00c5\u00a7\u00d2\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9"));
	lbHead.setBounds(150,0,550,38);  										addcom(lbHead, 0);
	// Header month field; its text is sent as the first update value in updateData.
	myfMonth						= new MYfield(true);
	myfMonth.setBounds(712, 1, 100, 35);                                      	addcom(myfMonth, 0);
	lbPid							= new JLabel(M.stou("\u00c3\u00cb\u00d1\u00ca\u00bb\u00c3\u00d0\u00a8\u00d3\u00b5\u00d1\u00c7"));
	lbPid.setBounds(50,50,85,20);                                                   addcom(lbPid, 0);
	lbName							= new JLabel(M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5"));
	lbName.setBounds(242,50,80,20);                                                 addcom(lbName, 0);
	lbPosition						= new JLabel(M.stou("\u00b5\u00d3\u00e1\u00cb\u00b9\u00e8\u00a7"));
	lbPosition.setBounds(610,50,80,20);                                              addcom(lbPosition, 0);
	lbGparent						= new JLabel(M.stou("\u00c0\u00d2\u00a4\u00b5\u00e9\u00b9\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4"));
	lbGparent.setBounds(50,83,80,20);                                               addcom(lbGparent, 0);
	lbLparent						= new JLabel(M.stou("\u00bd\u00e8\u00d2\u00c2\u00b5\u00e9\u00b9\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4"));
	lbLparent.setBounds(50,118,80,20);                                               addcom(lbLparent, 0);
	lbGuaranteeAmount			= new JLabel(M.stou("\u00c3\u00d1\u00ba\u00c3\u00cd\u00a7\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9"));
	lbGuaranteeAmount.setBounds(50,153,80,20);                                               addcom(lbGuaranteeAmount, 0);
	// TextFied
	isfPid							= new ISfield(8);
	isfPid.setBounds(140,50,85,26);                                                   addcom(isfPid, 0);
	isfGpid							= new ISfield(8);
	isfGpid.setBounds(140,83,85,26);                                                   addcom(isfGpid, 0);
	isfLpid							= new ISfield(8);
	isfLpid.setBounds(140,118,85,26);                                                   addcom(isfLpid, 0);
	tfFName						= new Tfield();
	tfFName.setBounds(310,50,140,26);                                                addcom(tfFName, 0);
	tfLName							= new Tfield();
	tfLName.setBounds(460,50,140,26);                                                addcom(tfLName, 0);
	tfPosition						= new Tfield();
	tfPosition.setBounds(670,50,110,26);                                              addcom(tfPosition, 0);
	tfPositionName				= new Tfield();
	tfPositionName.setBounds(790,50,160,26);                                              addcom(tfPositionName, 0);
	//edge
	lbEdge1						= new JLabel();
	// Etched border only; the label holds no text and frames the header fields.
	lbEdge1.setBorder(Mborder.hiEtch());
	lbEdge1.setBounds(23,40,962,145);                                                 addcom(lbEdge1, 0);
	tfGFName						= new Tfield();
	tfGFName.setBounds(310,83,140,26);                                                addcom(tfGFName, 0);
	tfGLName						= new Tfield();
	tfGLName.setBounds(460,83,140,26);                                                addcom(tfGLName, 0);
	tfLFName						= new Tfield();
	tfLFName.setBounds(310,118,140,26);                                                addcom(tfLFName, 0);
	tfLLName						= new Tfield();
	tfLLName.setBounds(460,118,140,26);                                                addcom(tfLLName, 0);
	// Number field with 2 as its argument, matching the two-decimal columns in the table.
	nfGuaranteeAmount					= new Nfield(2);
	nfGuaranteeAmount.setBounds(140,153,85,26);                                                addcom(nfGuaranteeAmount, 0);
	// Frame size; panel_2 sets the same bounds again.
	setBounds(0,25,1029,718);
	}																

	/**
	 * Builds the first tab page (index 1): the result table, the edit strip above it and the
	 * totals row below it.
	 */
	void panel_1(){ 
		String  strTitle[] = { M.stou("\u00b7\u00d5\u00e8"),M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7"),M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8"),M.stou("\u00c7\u00d1\u00b9/ \u00e0\u00b4\u00d7\u00cd\u00b9/ \u00bb\u00d5"),M.stou("\u00a7\u00c7\u00b4\u00aa\u00d3\u00c3\u00d0"),M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"),M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00be\u00d4\u00e0\u00c8\u00c9"), M.stou("\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"),M.stou("\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00b5\u00d2\u00c1\u00e0\u00bb\u00e9\u00d2\u00cb\u00c1\u00d2\u00c2")};
		// Every column is editable, so rows loaded by findProcess can be changed in place.
		boolean columnEdit[]    = { true, true, true, true, true, true, true, true, true, true };
		// Defaults per column: empty text, eight zeros for the date column 3, "0" for the
		// whole-number columns 6 and 7, and "0.00" for the two-decimal columns 8 and 9.
		Object  defaultValues[]			= {"","","","00000000","","",   "0"  ,   "0"   ,  "0.00"  ,     "0.00"};
		tbSAmaintainFyc				= new Mtable(strTitle);     
		tbSAmaintainFyc.setCellEditor(0, new Tfield());
		tbSAmaintainFyc.setCellEditor(1, new Tfield());
		tbSAmaintainFyc.setCellEditor(2, new Tfield());
		// Column 3 is edited as a date; updateProcess and updateData cut it as an eight-character
		// value.
		tbSAmaintainFyc.setCellEditor(3, new Dfield(true));
		tbSAmaintainFyc.setCellEditor(4, new Tfield());
		tbSAmaintainFyc.setCellEditor(5, new Tfield());
		// Columns 6–7 use Nfield(0) and columns 8–9 use Nfield(2), in line with the totals fields
		// below.
		tbSAmaintainFyc.setCellEditor(6, new Nfield(0));
		tbSAmaintainFyc.setCellEditor(7, new Nfield(0));
		tbSAmaintainFyc.setCellEditor(8, new Nfield(2));
		tbSAmaintainFyc.setCellEditor(9, new Nfield(2));
		tbSAmaintainFyc.setColumnWidth(0, 50);
		tbSAmaintainFyc.setColumnWidth(1, 130);
		tbSAmaintainFyc.setColumnWidth(2, 105);
		tbSAmaintainFyc.setColumnWidth(3, 130);
		tbSAmaintainFyc.setColumnWidth(4, 110);
		tbSAmaintainFyc.setColumnWidth(5, 110);
		tbSAmaintainFyc.setColumnWidth(6, 110);
		tbSAmaintainFyc.setColumnWidth(7, 108);
		tbSAmaintainFyc.setColumnWidth(8, 108);
		tbSAmaintainFyc.setColumnWidth(9, 170);
		tbSAmaintainFyc.setEditable(columnEdit);
		tbSAmaintainFyc.initRow(defaultValues);
		tbSAmaintainFyc.setBounds(4,37,953,334);
		addcom(tbSAmaintainFyc,1);
		// Edit strip: premium, extra premium, commission, month commission and remark inputs laid
		// out in one row at the top of the page.
		lbUPPremium				= new JLabel(M.stou("*\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
		lbUPPremium.setBounds(10,4,80,20);
		addcom(lbUPPremium,1);
		nfUPPremium				= new Nfield();
		nfUPPremium.setBounds(75,4,80,26);
		addcom(nfUPPremium,1);
		lbUPExtrapm				= new JLabel(M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00be\u00d4\u00e0\u00c8\u00c9"));
		lbUPExtrapm.setBounds(164,4,80,20);
		addcom(lbUPExtrapm,1);
		nfUPExtrapm				= new Nfield();
		nfUPExtrapm.setBounds(216,4,80,26);
		addcom(nfUPExtrapm,1);
		lbUPcom					= new JLabel(M.stou("\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"));
		lbUPcom.setBounds(304,4,80,20);
		addcom(lbUPcom,1);
		nfUPcom					= new Nfield(2);
		nfUPcom.setBounds(366,4,80,26);
		addcom(nfUPcom,1);
		lbUPfyc					= new JLabel(M.stou("*\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00b5\u00d2\u00c1\u00e0\u00bb\u00e9\u00d2\u00cb\u00c1\u00d2\u00c2"));
		lbUPfyc.setBounds(456,4,144,20);
		addcom(lbUPfyc,1);
		nfUPfyc					= new Nfield(2);
		nfUPfyc.setBounds(601,4,82,26);
		addcom(nfUPfyc,1);
		lbUPRemark				= new JLabel(M.stou("\u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8"));
		lbUPRemark.setBounds(693,4,85,20);
		addcom(lbUPRemark,1);
		tfUPRemark				= new Tfield();
		tfUPRemark.setBounds(749,4,204,26);
		addcom(tfUPRemark,1);
		//string result
		lbResult						= new JLabel(M.stou("\u00c3\u00c7\u00c1"));             
		lbResult.setBounds(280,384,39,30);
		addcom(lbResult,1);
		//String total value
		nfTotalPremium          = new Nfield(0);          		 
		nfTotalPremium.setBounds(536,386,110,28);
		addcom(nfTotalPremium,1);
		nfTotalCommission				= new Nfield(2);  
		nfTotalCommission.setBounds(720,386,98,28);
		addcom(nfTotalCommission,1);
		nfTotalFYC           	= new Nfield(2);
		nfTotalFYC.setBounds(791,386,165,28);
		addcom(nfTotalFYC,1);
		//edge
		lbEdge                  = new JLabel();
		lbEdge.setBorder(Mborder.hiEtch());
		lbEdge.setBounds(4,379,953,40);
		addcom(lbEdge,1);
	}
	
	/**
	 * Builds the second tab page (index 2) with a three-column table that findProcess fills row by
	 * row.
	 */
	void panel_2(){
	
		String  strTitle[]              = { M.stou("\u00b7\u00d5\u00e8"),M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00e1\u00a1\u00e9\u00e4\u00a2"),M.stou("\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00cd\u00e9\u00d2\u00a7\u00cd\u00d4\u00a7")};
		boolean columnEdit[]            = { true, true ,true };
		Object  defaultValues[]           = {"",""  ,""};
		tbEditFyc                                  = new Mtable(strTitle);
		tbEditFyc.setCellEditor(0, new Tfield());
		tbEditFyc.setCellEditor(1, new Tfield());
		tbEditFyc.setCellEditor(2, new Tfield());
		tbEditFyc.setColumnWidth(0, 100);
		tbEditFyc.setColumnWidth(1, 350);
		tbEditFyc.setColumnWidth(2, 170);
		tbEditFyc.setEditable(columnEdit);
		tbEditFyc.initRow(defaultValues);
		tbEditFyc.setBounds(4,37,953,334);
		addcom(tbEditFyc,2);
		setBounds(0,25,1029,718);
	}																								
			
	/**
	 * Set true once a search returns data, and false when a search fails, after a save, or on
	 * cancel.
	 */
	private boolean isUpdate = false;

	/**
	 * Order matters: setTabSc must run before panel_0, and setBackground and setEnabledScreen
	 * touch fields from all three pages, so they run last.
	 */
	public SmartAgentMaintainFyc (){
		super("SmartAgentMaintainFyc");
		setTitle("SMART AGENT MAINTAIN FYC - MAIN");
		setTabSc();
		panel_0();
		setBackground();
		setEnabledScreen(false);
		setVisible(true);
		//Set up the buttons of the tool bar
				mbar.updateButton();
				SCR.setToolBar(mbar,"F","FUSNCD");
	}
	
	
	
	
	// ============================================================= "set' Method() ===========================================================================================
	
	
	public void setTabSc() {
		// Places a tabbed pane on page 0 and moves the contents of pages 1 and 2 into it as its
		// two tabs.
		JTabbedPane tabpane = new JTabbedPane();
		tabpane.setBounds(23,188,967,458);
		tabpane.setBackground(new Color(138,138,227));
		tabpane.setForeground(Color.white);
		// The first content-pane component holds the pages; child 1 and child 2 are read right
		// after panel_1 and panel_2 have filled them.
		Container allpane = (Container) this.getContentPane().getComponent(0);
		addcom(tabpane,0);
		
		panel_1();
		Container pane1 = (Container) allpane.getComponent(1);
		tabpane.addTab(M.stou("\u00bc\u00c5\u00a7\u00d2\u00b9"), pane1);			
		panel_2();
		Container pane2 = (Container) allpane.getComponent(2);
		tabpane.addTab(M.stou("\u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8"), pane2);
	}
	
	
	/**
	 * Colour scheme: color1 for the agent's own header fields and the totals, color2 for the
	 * second and third header rows, and color3 for both etched frames.
	 */
	public void setBackground(){
		Color color1 = new Color(10,80,220);
		Color color2 = new Color(224,90,200);
		Color color3 = new Color(138,138,227);
		
		tbSAmaintainFyc.setBackground(new Color(248,224,245));
		lbEdge.setBackground(color3);
		lbEdge1.setBackground(color3);
		myfMonth.setForeground(color1);
		isfPid.setForeground(color1);
		tfFName.setForeground(color1);
		tfLName.setForeground(color1);
		tfPosition.setForeground(color1);
		tfPositionName.setForeground(color1);
		isfGpid.setForeground(color2);
		isfLpid.setForeground(color2);
		tfGFName.setForeground(color2);
		tfGLName.setForeground(color2);
		tfLFName.setForeground(color2);
		tfLLName.setForeground(color2);
		nfGuaranteeAmount.setForeground(color1);
		nfTotalPremium.setForeground(color1);
		nfTotalCommission.setForeground(color1);
		nfTotalFYC.setForeground(color1);
		
		// Centres the month, ID and position fields; the name fields keep their default alignment.
		myfMonth.setHorizontalAlignment(JLabel.CENTER);
		isfPid.setHorizontalAlignment(JLabel.CENTER);
		tfPosition.setHorizontalAlignment(JLabel.CENTER);
		tfPositionName.setHorizontalAlignment(JLabel.CENTER);
		isfGpid.setHorizontalAlignment(JLabel.CENTER);
		isfLpid.setHorizontalAlignment(JLabel.CENTER);
	}

	
	
	// APPLICATION METHOD 
	// TOOL BUTTON METHOD
	
	/******* doToolBar (handles clicks on the ToolBar buttons) ** M (JButton) = the pressed ToolBar button; its mnemonic character is read and switched on **************/

	public void doToolBar(Object M) {
		// Assumes the source is a JButton; the mnemonic is cast to a char and compared with the
		// letters below.
		char pressedButton = (char) ((JButton)M).getMnemonic();
		switch (pressedButton) {
		case 'S' :								//กรณี SAVE ทำ saveProcess() method. 
			 	saveProcess(); break;
		case 'C' :
		     	cancelProcess(); break;
		case 'F' :             					//กรณี FIND (ค้นหา) ทำ findProcess() method. 
			 	findProcess();break;
		case 'N' : 								//กรณี NEW ทำ newProcess() method. 
				newProcess(); break;
		case 'U' : 								//กรณี UPDATE ทำ updateProcess() method. 
				updateProcess(); break;
		// Any other mnemonic, including 'D', does nothing here.
		default :
		}
	}
	
	
	//APPLICATION METHOD - BUTTON METHOD
	
	/************************************* ค้นหา (find ทำ select rte)*********************************************************************************************/

	public ArrayList findProcess() {
		// Totals start at "0" and gather column values as strings; strpss holds the column 9
		// total.
		String Grandtm = "0";
		String strpss = "0",strPremium="0",strCom="0";
		ArrayList list = new ArrayList();
		ArrayList list1 = new ArrayList();
		ArrayList list2 = new ArrayList();
		try {
			// Resets the toolbar and clears both tables and all fields before asking for a new
			// key, so a failed search leaves an empty screen.
			SCR.setToolBar(mbar,"F","FUSNC");
			clearTable();clearText();
			SearchMaintainFycDialog sarchMntFyc = new SearchMaintainFycDialog(this,this);
			String mode = sarchMntFyc.getTypes();
			// The dialog supplies the search mode and key array, which are passed as-is to the
			// server call with "S" as the first argument.
			String fSmantID[] = sarchMntFyc.getKey();
			//flow show data to table
			Result rte = PublicRte.getClientResult("blbranch","rte.bl.branch.income.BlSmartAgentMaintainFyc", 
					new Object[]{"S",mode,fSmantID});   
			// A nonzero status or an empty result shows a message and returns null instead of a
			// list.
			if(rte.status() != 0){
			 	isUpdate = false;
			 	Msg.msg(this,M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 102,4);
			 	System.out.println("Warning : Search Unsuccessfully");
		   		return null;
			}
			// Expected shape: element 0 is a list whose first entry is the header array and whose
			// later entries are table rows; element 1 is a list of three-column rows.
			ArrayList listmain = (ArrayList)rte.value();
			System.out.println( "===listmain=="+listmain.size());
	   		if(listmain.size()==0){	
	  	  		isUpdate=false;
	   			Msg.msg(this,M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 102,4);
	   			return null;
	   		}
	   		isUpdate = true;
	   		list=(ArrayList)listmain.get(0);
	   		list1=(ArrayList)listmain.get(1);
	   		String a[]=null;
		   	for(int x=0;x<list1.size();x++)
		    		{
				   a=(String[])list1.get(x);
				   tbEditFyc.appendRow(a);
				}
		   	
	    	System.out.println( "===list=="+list.size());
    		System.out.println( "===list2=="+list1.size());
    		
    		//set header
    		String strHeader[] = (String[])list.get(0);
    		// Header array indexes 0–12 map in order to month, ID, names, position, the two other
    		// ID/name rows and the guarantee amount; a shorter array throws and the catch below
    		// logs it.
    		myfMonth.setText(strHeader[0]);
    		isfPid.setText(strHeader[1]);
    		tfFName.setText(strHeader[2]);
    		tfLName.setText(strHeader[3]);
    		tfPosition.setText(strHeader[4]);
    		tfPositionName.setText(strHeader[5]);
    		isfGpid.setText(strHeader[6]);
    		tfGFName.setText(strHeader[7]);
    		tfGLName.setText(strHeader[8]);
    		isfLpid.setText(strHeader[9]);
    		tfLFName.setText(strHeader[10]);
    		tfLLName.setText(strHeader[11]);
    		nfGuaranteeAmount.setText(strHeader[12]);
    		
    		//filds of table
    		String z[]=null;
    		// Starts at 1 because entry 0 was the header.
    		for(int i=1;i<list.size();i++)
	    		{
    			String str[] = (String[])list.get(i);
	    		System.out.println("strData[2]: "+ str[2]);
	    		// Column 4 gets a slash after two characters, for example "ABCD" becomes "AB/CD";
	    		// updateData removes the slash again when it builds the key.
	    		str[4] = str[4].substring(0, 2) + "/" + str[4].substring(2, 4);
	    		
	    		tbSAmaintainFyc.appendRow(str);
	    		// Premium (column 6) is summed with no scale argument, while columns 8 and 9 pass
	    		// 2, to match their two-decimal fields.
	    		strPremium = M.addnum(strPremium,str[6]);
	    		strCom = M.addnum(strCom, str[8],2);
	    		strpss = M.addnum(strpss, str[9],2);
	    		}
    		
    		nfTotalPremium.setText(strPremium);
    		nfTotalCommission.setText(strCom);
    		nfTotalFYC.setText(strpss);
		    	// Toolbar is switched only after a full load; an exception skips this step.
		    	SCR.setToolBar(mbar,"USCN","FUSNC");
			
			}catch (Exception e) {
				// Errors are only logged, and the method then returns whatever list was assigned,
				// possibly partly displayed.
				System.out.println("Error : " + e.getMessage());
			} return list;
		}
	
	/*********************************** เพิ่มข้อมูล **************************************************************************************************************************/

	public void newProcess() {
		// Unlocks every field and clears both tables and the header so a fresh entry can be typed.
		SCR.setToolBar(mbar,"F","FUSNC");
		setEnabledScreen(true);
		clearTable();
		clearText();
	}

	
	/*********************************** update **************************************************************************************************************************/
	
	public void updateProcess() {
		// A result of -1 means no row is selected, so policyid stays empty and the message below
		// is shown.
		int row = tbSAmaintainFyc.getSelectedRow();
		String policyid="";
	
		if(row >-1){
		policyid = (String) tbSAmaintainFyc.getCell(row, 0);
					
		//values of the selected row
		String strName = (String) tbSAmaintainFyc.getCell(row, 1);
		String fymonth = (String) tbSAmaintainFyc.getCell(row, 3);
		// Reorders an eight-character column 3 value: "12345678" becomes "78/56/1234".
		String month = fymonth.substring(6, 8)+"/"+fymonth.substring(4, 6)+ "/"+fymonth.substring(0, 4);
		
		//enable the update fields
		tfUPRemark.setEnabled(true);
		// Prefills the remark with text built from the column 1 value and the reordered column 3
		// value.
		tfUPRemark.setText(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00b9\u00d3\u00ca\u00e8\u00a7 "+strName+ " \u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 "+month+ " "));
		nfUPPremium.setEnabled(true);
		nfUPExtrapm.setEnabled(true);
		nfUPcom.setEnabled(true);
		nfUPfyc.setEnabled(true);
		nfUPPremium.requestFocus();
		
		}//end if
		
		// Also catches a selected row whose column 0 is empty; in that case the edit fields were
		// already enabled above.
		if(policyid.equals("")){
			Msg.msg(this,M.stou("\u00b5\u00e9\u00cd\u00a7\u00e0\u00c5\u00d7\u00cd\u00a1\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00a8\u00d2\u00a1\u00e3\u00b9\u00b5\u00d2\u00c3\u00d2\u00a7\u00a1\u00e8\u00cd\u00b9 \u00cb\u00d2\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e3\u00b9\u00b5\u00d2\u00c3\u00d2\u00a7\u00b5\u00e9\u00cd\u00a7\u00a4\u00e9\u00b9\u00cb\u00d2\u00a1\u00e8\u00cd\u00b9"), 100,0);
			return ;
		}//end if
		
	}
	
	/**************************************update rte ***************************************************************************************************/
	
	public void updateData(){
		// Seven slots: first used as key parts, then overwritten with the six edited values plus
		// the key in slot 6.
		String strUpdate[] = null;
		strUpdate = new String[5+2];
		String smantID ="";
		// The selected row is read without a check here; saveProcess is the only caller shown.
		int row = tbSAmaintainFyc.getSelectedRow();
		//build the smantid of the selected row
		try{
			// Column 3 is expected to be at least eight characters; its characters 6–7 form the
			// second key part.
			String fymonth = (String) tbSAmaintainFyc.getCell(row, 3);
			strUpdate[0] = tfPosition.getText();
			strUpdate[1] = fymonth.substring(6, 8);
			strUpdate[2] = (String) tbSAmaintainFyc.getCell(row, 1);
			strUpdate[3] = (String) tbSAmaintainFyc.getCell(row, 2);
			strUpdate[4] = (String) tbSAmaintainFyc.getCell(row, 4);
			// Column 4 returns to its unslashed form, for example "AB/CD" becomes "ABCD", undoing
			// the change made in findProcess.
			strUpdate[4] = strUpdate[4].substring(0, 2) + strUpdate[4].substring(3, 5);
			// The key is position + day + column 1 + column 2 + column 4 without the slash.
			smantID = strUpdate[0]+ strUpdate[1]+strUpdate[2]+strUpdate[3]+strUpdate[4];
			//------values to update---
			strUpdate[0] = myfMonth.getText();
			// Update values are read from the edit strip, after the header month, in the order the
			// server call receives them.
			strUpdate[1] = tfUPRemark.getText();
			strUpdate[2] = nfUPPremium.getText();
			strUpdate[3] = nfUPExtrapm.getText();
			strUpdate[4] = nfUPcom.getText();
			strUpdate[5] = nfUPfyc.getText();
			strUpdate[6] = smantID;
		
		Result rte = PublicRte.getClientResult("blbranch","rte.bl.branch.income.BlUpdateSmartAgentMaintainFyc",strUpdate);    
		// A nonzero status shows a failure message and returns normally, so the caller cannot tell
		// that it failed.
		if(rte.status() != 0){
	   		System.out.println("Update Fail");
	        Msg.msg(this,M.stou("\u00cd\u00d1\u00be\u00e0\u00b4\u00b7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),103, 0);
	        return;
		}//end if
		
		}//end try
		catch (Exception e) {
			System.out.println("Error : " + e.getMessage());
	        Msg.msg(this,M.stou("\u00cd\u00d1\u00be\u00e0\u00b4\u00b7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),103, 0);
	        // Exceptions show the same message and are rethrown wrapped, which the catch in
	        // saveProcess then logs.
	        throw new RuntimeException(e);
		}//end catch
	}//end update
	
	/*************************************SAVE *****************************************************************************/
	
	
	public void saveProcess(){
		try {
			 // Saves only when the confirmation dialog returns 1.
			 int recordData= Msg.msg(this,M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (YES/NO)") ,101,3); 
            	if (recordData==1){
            		// Only the exact text "0" blocks the save; other values, including an empty
            		// field, go on to updateData.
            		if (nfUPPremium.getText().equals("0")){
            			Msg.msg(this,M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00a2\u00e9\u00cd\u00d9\u00c5\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2\u00e3\u00cb\u00c1\u00e8\u00cd\u00d5\u00a1\u00a4\u00c3\u00d1\u00e9\u00a7") ,100,0);
            		}else {
            			updateData();
            			// This runs whether or not the server update succeeded, since updateData
            			// reports no server failure back.
            			SCR.setToolBar(mbar,"FC","FUSNCD");
            			// Skipped if updateData throws, because control jumps to the catch below.
            			isUpdate = false;
            		}  
            	}
       	}catch (Exception e) {
			System.out.println("Error : " + e.getMessage());
		}
	}//-----------endsave
	
	/****************************** CANCEL*************************************************************************/
	
	public void cancelProcess(){
		// Returns the screen to its startup state: search-only toolbar, empty tables and fields,
		// and everything disabled.
		SCR.setToolBar(mbar,"F","FUSNC");
		isUpdate = false;
		clearTable();
		clearText();
		setEnabledScreen(false);
		tfUPRemark.setEnabled(false);
		nfUPPremium.setEnabled(false);
		nfUPExtrapm.setEnabled(false);
		nfUPcom.setEnabled(false);
		nfUPfyc.setEnabled(false);
	}
	
	/********** METHOD FUNTION ***( NORMAL METHOD) *** PUBLIC void ***********************************************************************************/
	/*****************************clear text / set enable screen ********************************************************/
	
	public void clearText() {
		// Blanks every header, total and edit-strip field; the table rows are removed separately
		// by clearTable.
		myfMonth.setText("");
		isfPid.setText("");
		tfFName.setText("");
		tfLName.setText("");
		tfPosition.setText("");
		tfPositionName.setText("");
		isfGpid.setText("");
		isfLpid.setText("");
		tfGFName.setText("");
		tfGLName.setText("");
		tfLFName.setText("");
		tfLLName.setText("");
		nfGuaranteeAmount.setText("");
		nfTotalPremium.setText("");
		nfTotalCommission.setText("");
		nfTotalFYC.setText("");
		tfUPRemark.setText("");
		nfUPPremium.setText("");
		nfUPExtrapm.setText("");
		nfUPcom.setText("");
		nfUPfyc.setText("");
	}
	
	/**
	 * Covers the header, totals and edit strip, but not the tables, whose editability is set per
	 * column in panel_1 and panel_2.
	 */
	public void setEnabledScreen(boolean b) {
		myfMonth.setEnabled(b);
		tfFName.setEnabled(b);
		tfLName.setEnabled(b);
		isfPid.setEnabled(b);
		tfPosition.setEnabled(b);
		tfPositionName.setEnabled(b);
		isfGpid.setEnabled(b);
		isfLpid.setEnabled(b);
		tfGFName.setEnabled(b);
		tfGLName.setEnabled(b);
		tfLFName.setEnabled(b);
		tfLLName.setEnabled(b);
		nfGuaranteeAmount.setEnabled(b);
		nfTotalPremium.setEnabled(b);
		nfTotalCommission.setEnabled(b);
		nfTotalFYC.setEnabled(b);
		tfUPRemark.setEnabled(b);
		nfUPPremium.setEnabled(b);
		nfUPExtrapm.setEnabled(b);
		nfUPcom.setEnabled(b);
		nfUPfyc.setEnabled(b);
	}
	/**************************** เคลียร์ ตารางใหม่ *******************************************************/

	public void clearTable() {
		// Deletes from the last row each time until the table is empty; rowCount stays 0, so the
		// loops stop at a count of 0.
		int rowCount = 0;	
		while (tbSAmaintainFyc.getRowCount() >= rowCount + 1) {
			tbSAmaintainFyc.deleteRow(tbSAmaintainFyc.getRowCount() - 1);}
		while (tbEditFyc.getRowCount() >= rowCount + 1) {
			tbEditFyc.deleteRow(tbEditFyc.getRowCount() - 1);}
	}
	
	// WINDOW EVENT METHOD 
	@Override
	public void processWindowEvent(WindowEvent e) {                   // process window event for JFrame
		// Only the closing event is handled here: the menu is told via setActive(false) and the
		// frame is disposed.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {                   // if close click button then action
			BranchMenu.setActive(false);                                        // call method setActive(false)
			dispose();                                                      // dispose this screen
		}
	}

	//  MAIN METHOD 
	public static void main(String[] args) {
		// Opens the screen on its own; the constructor makes it visible.
		new SmartAgentMaintainFyc();
	}
}
