/*
 * Writes an LDAP text file and mail CSV files into a fresh home, then runs BlEmailAccountManager
 * in the order openFile, emailFilter, getLDapDetail. Each test then checks the emailaccount rows.
 * The first test builds a sales account from person and name in sales. It takes the creation date
 * from the creation log and the latest login across the login and protocol logs. The second test
 * covers short org codes and a name taken from srvpayroll. It also covers a mail account left with
 * a blank name.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlEmailAccountManagerTest {

	/**
	 * Writes text to name inside dir and returns its path. FileWriter uses the platform's default
	 * charset. BlEmailUsageTest reuses this helper.
	 */
	static String file(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	@Test
	public void aSalesAccountTakesItsPersonAndTheLatestLoginOfBothLogs() throws Exception {
		File home = Data.freshHome();
		String[] empty = {"tlorganize@srvpayroll", "name@srvpayroll", "employee@srvpayroll", "person@srvpayroll",
				"oldname@sales", "oldperson@sales", "oldhistory@sales", "brafile@commontable",
				"structcontrol@srvpayroll", "emailaccount@logmail"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The seventh field, 3100000000001, is the idNo expected below. The third field, 12345678,
		// links to the name row.
		Data.put("person@sales", "S000000001|00001|12345678|A007000011|007|N000000001|3100000000001");
		Data.put("name@sales", "12345678|Somchai|Dee|Mr|N000000001");
		// ldap.txt is written into the home directory but is not passed to any call.
		file(home, "ldap.txt", "somchai|1234-5678|007|Sales|somchai\n");
		// The login CSV has a header line and quoted fields. Its DateA for somchai is 20140801.
		String login = file(home, "login.csv", "EMAIL,FullName,ACCT,DateA\n\"somchai@tl.co.th\",\"Somchai\",\"A\",\"20140801\"\n");
		// Protocol times 2014-08-02, 2014-08-05 and 2014-08-03. The latest of all logs is
		// 2014-08-05.
		String protocol = file(home, "protocol.csv",
				"somchai@tl.co.th,x,x,x,x,x,2014-08-02 10:00:00,2014-08-05 09:00:00,2014-08-03 11:00:00\n");
		String creation = file(home, "creation.csv", "User Creation,somchai@tl.co.th(create),x,July 15  2014 10:00\n");

		BlEmailAccountManager m = new BlEmailAccountManager();
		m.openFile();
		m.emailFilter(login, protocol, creation);
		m.getLDapDetail();

		Mrecord acc = CFile.opens("emailaccount@logmail");
		assertTrue(acc.equal("somchai@tl.co.th"));
		assertEquals("S", acc.get("type"));
		assertEquals("S000000001", acc.get("salesID"));
		assertEquals("3100000000001", acc.get("idNo"));
		// July 15 2014 from the creation log is stored as 25570715, with the year 2014 written as
		// 2557.
		assertEquals("25570715", acc.get("creationDate"));
		// 2014-08-05 beats 20140801 and the other protocol times, so it is stored as 25570805.
		assertEquals("25570805", acc.get("lastLoginDate"));
		assertEquals("Somchai", acc.get("thaiFirstName").trim());
	}

	@Test
	public void anAccountOfAShortOrgIsStoredAndAMailAccountOffStaffTakesNoEarlierName() throws Exception {
		File home = Data.freshHome();
		String[] empty = {"tlorganize@srvpayroll", "person@srvpayroll", "name@sales", "person@sales", "oldname@sales", "oldperson@sales",
				"oldhistory@sales", "brafile@commontable", "structcontrol@srvpayroll", "emailaccount@logmail"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Employee 6012345 maps to N000000001, which the srvpayroll name row names Anan.
		Data.put("employee@srvpayroll", "6012345|N000000001");
		Data.put("name@srvpayroll", "N000000001|Anan|Dee");
		file(home, "ldap.txt", "anan|12345|1000|Head Office|anan\nit|11111|2000|IT|it\nmail|99999|1000|MailDepart|mail\n");
		// This login file has no header and no quotes.
		String login = file(home, "login.csv", "anan@tl.co.th,A,A,20140801\nit@tl.co.th,I,A,20140801\nmail@tl.co.th,M,A,20140801\n");
		// An empty file stands in for both the protocol and the creation log.
		String none = file(home, "none.csv", "");

		BlEmailAccountManager m = new BlEmailAccountManager();
		m.openFile();
		m.emailFilter(login, none, none);
		m.getLDapDetail();

		Mrecord acc = CFile.opens("emailaccount@logmail");
		assertTrue(acc.equal("anan@tl.co.th"));
		assertEquals("Anan", acc.get("thaiFirstName").trim());
		assertTrue(acc.equal("it@tl.co.th"));
		assertTrue(acc.equal("mail@tl.co.th"));
		// The MailDepart account is stored with a blank thaiFirstName.
		assertEquals("", acc.get("thaiFirstName").trim());
	}
}
