/*
 * Builds a temporary file keyed by one 5-character field and inserts five rows, printing each
 * result and then the row count.
 */
import rte.bl.branch.TempMasicFile;

public class TestInsertTempMasicFile {

	public TestInsertTempMasicFile() {
		try {
			TempMasicFile temp;
			String[] keyList = {
				"test"};
			int[] lenList = {
				5};
			String[] keyList2 = {
				"test"};
	
			temp = new TempMasicFile("rptbranch", keyList, lenList);
			temp.keyField(false, false, keyList2);
			temp.buildTemp();
	
			int i;
			for (i = 0; i < 5; i++) {
				// Each value from test0 to test4 is exactly five characters, matching the key
				// length; a false return from insert is reported rather than thrown.
				temp.set("test", "test" + i);
				if (!temp.insert())
					System.out.println("Can't insert test" + i);
				else
					System.out.println("test" + i);
			}
	
			System.out.println("temp.fileSize(): " + temp.fileSize());
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
	}

	public static void main(String[] args) {
		TestInsertTempMasicFile testinserttempmasicfile =
			new TestInsertTempMasicFile();
	}
}
