/*
 * Describes an ISAM file as rows of strings. Rows 0 to 3 are field names, field lengths, field
 * types and field scales. Then comes one row per key: the field names of its segments followed by
 * a dup and a mod flag. getMasicDetail opens the file, fills the shared fields through init, then
 * adds the rows in that order; the order of its calls fixes the row positions that
 * AutomateDataCreator relies on. The single shared instance keeps per-call state in its fields,
 * and each call rebuilds them.
 */
package rte.bl.branch.tool;

import java.util.ArrayList;

import manit.IsamFile;
import manit.Layout;
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class MasicDetail {

	private static MasicDetail instance = new MasicDetail();
	private Mrecord mrec = null;
	private IsamFile isam = null;
	private ArrayList<String[]> list = null;

	private String[] field = null;
    /**
     * Each entry is the end offset of a field within the record. For example, field lengths 8, 2
     * and 4 give 8, 10 and 14.
     */
    private int[] field_total_length = null;
    private String[] field_length = null;
    private Layout layout = null;
	
	private MasicDetail() {}
	
	public static MasicDetail newInstance () {
		return instance;
	}
	
	public ArrayList<String[]> getMasicDetail (String fname) throws Exception {
		
		list = new ArrayList<String[]>();
		
		mrec = CFile.opens(fname);
		// Casting through Object compiles whatever type file() declares, but the object must
		// really be an IsamFile or a ClassCastException is thrown.
		isam = (IsamFile) (Object) mrec.file();
		
        System.out.println("key_amount: " + isam.keyCount());
        
        init();
        matchKeyLength();
        getFieldType();
        getFieldScale();

        for (int i=0; i < isam.keyCount(); i++) {
        	// For each key index i, start(i) is called just before matchKeyField reads segment and
        	// flag data from isam.
        	mrec.start(i);
        	
        	matchKeyField();
        }
        
        return list;
	}
	
	private void init() throws Exception {
		layout = Layout.getLayout(mrec.file());
        field = mrec.layout().fieldName();
        
        field_length = new String[field.length];
        
        field_total_length = new int[field.length];
	}
	
	private void matchKeyLength () throws Exception {
		int position_length = 0;
		int mrec_field_length = 0;
        for (int i=0; i < field_total_length.length; i++) {
        	mrec_field_length = layout.length(field[i]);
        	position_length += mrec_field_length;

	        field_total_length[i] = position_length;
        	// The lengths are kept as text so they can share the list with the other string rows.
        	field_length[i] = M.itoc( mrec_field_length );
        }
        
        list.add(field);
        list.add(field_length);
	}
	
	private void matchKeyField () throws Exception {
        int key_field_amount = isam.segmentCount();
        // The two extra slots hold the dup and mod flags.
        String[] key_field = new String[key_field_amount + 2];
        
        int isam_key_field_length = 0;
        int isam_key_field_position = 0;
        
        int i = 0;
        for (; i < key_field_amount; i++) {
        	isam_key_field_length = isam.segmentLength(i);
        	isam_key_field_position = isam.segmentPosition(i);
        	
            for (int j=0; j < field_total_length.length; j++) {
            	// A segment is matched to the field whose end offset equals the segment's position
            	// plus length. For example, a segment at 8 with length 2 ends at 10, which matches
            	// the second field above. A segment not ending on a field boundary leaves its slot
            	// null.
            	if (field_total_length[j] == (isam_key_field_position + isam_key_field_length)) {
            		key_field[i] = field[j];
            		break;
            	}
            }
        }
        
        String[] keytype = getKeyType();
        
        // After the loop, i equals the segment count, so the flags fill the last two slots.
        key_field[i++] = keytype[0];
        key_field[i++] = keytype[1];
        
        list.add(key_field);
	}
	
	private String[] getKeyType () throws Exception {
        String dup = "";
        String mod = "";
        
        // A flag that does not apply is stored as an empty string, which keeps every key row the
        // same length.
        if (isam.isKeyDup()) {
        	dup = "dup";
        }
        if (isam.isKeyModifiable()) {
        	mod = "mod";
        }
        return new String[] {dup, mod};
	}
	
	private void getFieldType () throws Exception {
		String[] type = new String[field.length];
        for (int i=0; i < type.length; i++) { 
        	type[i] = layout.type(field[i]) + "";
        }
        
        list.add(type);
	}
	
	private void getFieldScale () throws Exception {
		String[] scale = new String[field.length];
        for (int i=0; i < scale.length; i++) { 
        	scale[i] = layout.scale(field[i]) + "";
        }
        
        list.add(scale);
	}
	
	public static void main(String[] args) {
		try {
			MasicDetail instance = MasicDetail.newInstance();
			
			// args[0] names the file, and each row is printed on its own line with entries
			// separated by spaces.
			ArrayList<String[]> list = instance.getMasicDetail(args[0]);
			
			for (int i=0; i < list.size(); i++) { 
				for (String s: list.get(i)) {
					System.out.print(s + " ");	
				}
				System.out.println();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
