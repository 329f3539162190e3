/*
 * Record subclass that builds a 78-field layout in code, every field declared 'T'. The fields fall
 * into name families: amounts such as comm, travel and the ov_ and sep_ values, transfer_
 * companions, one-wide flag fields, strid and perid identifiers, and tobranch codes. A fresh
 * Layout is built each time defineLayout runs.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdebttempstruct extends Record {
	public Rdebttempstruct() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("comm", 'T', 8);
		layout.field("transfer_com_trv", 'T', 12);
		layout.field("travel", 'T', 10);
		layout.field("ov_1_b", 'T', 7);
		layout.field("transfer_ov_b", 'T', 12);
		layout.field("strid0", 'T', 10);
		layout.field("sep2_b", 'T', 7);
		layout.field("strid1", 'T', 10);
		layout.field("bstrid_sep", 'T', 12);
		layout.field("transfer_sep_b", 'T', 12);
		layout.field("ov_1_d", 'T', 7);
		layout.field("ov_2_d", 'T', 7);
		layout.field("ov_3_d", 'T', 7);
		layout.field("strid2", 'T', 10);
		layout.field("transfer_ov_d", 'T', 12);
		// sep2_d is 6 wide where sep2_b above is 7, so widths are set per field, not per name
		// family.
		layout.field("sep2_d", 'T', 6);
		layout.field("strid3", 'T', 10);
		layout.field("transfer_sep_d", 'T', 12);
		layout.field("ov_1_g", 'T', 7);
		layout.field("ov_2_g", 'T', 7);
		layout.field("ov_3_g", 'T', 7);
		layout.field("strid4", 'T', 10);
		layout.field("transfer_ov_g", 'T', 12);
		layout.field("sep2_g", 'T', 6);
		layout.field("sep3_g", 'T', 6);
		layout.field("strid5", 'T', 10);
		layout.field("transfer_sep_g", 'T', 12);
		layout.field("ov_1_h", 'T', 7);
		layout.field("transfer_ov_h", 'T', 12);
		layout.field("award_h", 'T', 6);
		// transfer_awarh_h and transfer_awarh_add_h (width 10) are declared apart from
		// transfer_award_h and transfer_award_add_h (width 12) further down, so each name is a
		// distinct field.
		layout.field("transfer_awarh_h", 'T', 10);
		layout.field("award_add_h", 'T', 6);
		layout.field("transfer_awarh_add_h", 'T', 10);
		layout.field("strid6", 'T', 10);
		layout.field("sep2_d2", 'T', 6);
		layout.field("dparstrid_sep", 'T', 12);
		layout.field("transfer_sep_d2", 'T', 12);
		layout.field("sep2_g2", 'T', 6);
		layout.field("sep3_g2", 'T', 6);
		layout.field("gparstrid_sep", 'T', 12);
		layout.field("transfer_sep_g2", 'T', 12);
		layout.field("accu_com", 'T', 8);
		layout.field("accu_nprem", 'T', 8);
		// The flag fields are all width 1 and are declared out of numeric order (flagsep1,
		// flagsep3, flagsep2, flagsep4), with flagsep0 coming later.
		layout.field("flagsep1", 'T', 1);
		layout.field("flagsep3", 'T', 1);
		layout.field("flagsep2", 'T', 1);
		layout.field("flagsep4", 'T', 1);
		layout.field("accu_fprem", 'T', 8);
		layout.field("flagov0", 'T', 1);
		layout.field("flagsep0", 'T', 1);
		layout.field("flagov1", 'T', 1);
		layout.field("flagov2", 'T', 1);
		layout.field("flagov3", 'T', 1);
		layout.field("strid", 'T', 10);
		layout.field("transfer_award_h", 'T', 12);
		layout.field("flagaward0", 'T', 1);
		layout.field("transfer_award_add_h", 'T', 12);
		layout.field("flagaward1", 'T', 1);
		// tobranch, tobranch7 and tobranch8 are 10 wide, while tobranch0 to tobranch6 below are 3
		// wide.
		layout.field("tobranch", 'T', 10);
		layout.field("tobranch7", 'T', 10);
		layout.field("tobranch8", 'T', 10);
		layout.field("perid", 'T', 8);
		layout.field("dparperid_sep", 'T', 12);
		layout.field("gparperid_sep", 'T', 12);
		layout.field("tobranch0", 'T', 3);
		layout.field("tobranch1", 'T', 3);
		layout.field("tobranch2", 'T', 3);
		layout.field("tobranch3", 'T', 3);
		layout.field("tobranch4", 'T', 3);
		layout.field("tobranch5", 'T', 3);
		layout.field("tobranch6", 'T', 3);
		// perid0 to perid6 match perid at width 8, and strid and strid0 to strid6 share width 10.
		layout.field("perid0", 'T', 8);
		layout.field("perid1", 'T', 8);
		layout.field("perid2", 'T', 8);
		layout.field("perid3", 'T', 8);
		layout.field("perid4", 'T', 8);
		layout.field("perid5", 'T', 8);
		layout.field("perid6", 'T', 8);
		setLayout(layout);
	}
}
