/*
 * Sends a receipt number, a sale person id and a reject reason to the cancelApp.jsp page of the
 * MCA web application and returns the response body as one string. result casts the parameter and
 * delegates to checkMCA. checkMCA builds the URL from mcaHost and the encoded values, also writes
 * the same parameters as the request body, and joins the response lines with no separators.
 */
package rte.bl.branch.newcase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import rte.CheckParam;
import rte.Mrte;

public class CheckCallMCA extends Mrte {
    // param: receipt number, sale person id, reject reason
    public boolean paramOK(Object param) {
        // Delegates to CheckParam.checkStringArray with a count of 3, matching the three indices
        // checkMCA reads.
        return CheckParam.checkStringArray(param, 3);
    }

    public Object result(Object param) throws Exception {
        return checkMCA((String[]) param);
    }

    public String checkMCA(String[] param) throws Exception {
        // The values are URL-encoded as UTF-8 before they are appended.
        String urlParameters = new StringBuffer().append("receiptNo=").append(URLEncoder.encode(param[0], "UTF-8")).append("&salePersonId=")
                .append(URLEncoder.encode(param[1], "UTF-8")).append("&rejectReason=")
                .append(URLEncoder.encode(param[2], "UTF-8")).toString();
        String request = new StringBuffer().append("http://").append(mcaHost()).append("/MCAWebapp/cancelApp.jsp?").append(urlParameters).toString();
        URL url = new URL(request);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Redirects are not followed automatically.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");
        connection.setRequestProperty("Content-Length", "" + Integer.toString(urlParameters.getBytes().length));
        connection.setUseCaches(false);

        String response = "";
        try {
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            try {
                wr.write(urlParameters.getBytes("UTF-8"));
                wr.flush();
            } finally {
                wr.close();
            }

            // getInputStream throws an IOException for an error status, and the outer finally
            // still disconnects; lines are decoded with the platform default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    response += line;
                }
            } finally {
                in.close();
            }
        } finally {
            // Disconnects from the server.
            connection.disconnect();
        }
        System.out.println(response);
        return response;
    }

    public static void main(String args[]) throws Exception {
        // Command-line arguments are passed straight through, so at least three are needed.
        new CheckCallMCA().checkMCA(args);
    }

    // The MCA web application's address: rte.properties' mcaweb (a system property rte.mcaweb wins).
    static String mcaHost() throws Exception {
        java.util.Properties p = new java.util.Properties();
        java.io.InputStream in = CheckCallMCA.class.getResourceAsStream("/rte.properties");
        if (in != null) {
            p.load(in);
            in.close();
        }
        return System.getProperty("rte.mcaweb", p.getProperty("mcaweb", "127.0.0.1"));
    }
}
