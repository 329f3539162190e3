/*
 * Stand-in for the company directory (an LDAP server that can't be had): a look-up of a login in
 * a directory file on this machine, named by system property myldap.file, else MYLDAP_FILE, else
 * ldap.txt in the data folder (masic.home, else MASIC_HOME, else data/). One line a user, UTF-8:
 * login|pid|orgCode|orgName|userName. The getters give the last user looked up; a login that is
 * not there, or no file, gives empty values.
 */
package myldap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class TLdap {
	static String[] user = {"", "", "", "", ""};

	public TLdap(String login) throws Exception {
		String[] found = {login, "", "", "", ""};
		File f = file();
		if (f.exists()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					String[] v = (line + "|||||").split("\\|", -1);
					if (v[0].trim().equalsIgnoreCase(login.trim())) {
						found = v;
						break;
					}
				}
			} finally {
				in.close();
			}
		}
		user = found;
	}

	static File file() {
		String name = System.getProperty("myldap.file");
		if (name == null)
			name = System.getenv("MYLDAP_FILE");
		if (name != null)
			return new File(name);
		String home = System.getProperty("masic.home");
		if (home == null)
			home = System.getenv("MASIC_HOME");
		return new File(home == null ? "data" : home, "ldap.txt");
	}

	public static String getPid() {
		return user[1];
	}

	public static String getOrgCode() {
		return user[2];
	}

	public static String getOrgName() {
		return user[3];
	}

	public static String getUserName() {
		return user[4];
	}
}
