/*
 * Turns name/value pairs into a URL-encoded query, sends it in a POST body or after the URL, reads
 * the whole answer as UTF-8 text and parses it into a JSONObject. Every failure ends in the catch
 * and comes back as null, and the View_Details tasks check for that null.
 */
package elvelia.com.myvrl.Json;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a blocking HTTP request and parses the answer as a JSON object. "POST" sends the params as
 * a form body, any other method as a query string. Returns null on any failure.
 */
public class JSONParser {

    /**
     * Blocks until the full answer is read, so its callers, such as the AsyncTasks in
     * View_Details, run it off the main thread.
     */
    public static JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair p : params) {
                // The '&' goes only between entries, so a=1 and b=2 give a=1&b=2, and an empty
                // list leaves the query empty.
                if (query.length() > 0) query.append('&');
                // A null value is sent as an empty string, so encode never sees null. Names and
                // values are both percent-encoded as UTF-8.
                query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            // The check is case-sensitive, so "post" is sent as a GET with a query string.
            boolean post = "POST".equals(method);
            // The URL stays unchanged for POST or for an empty query; otherwise a GET becomes
            // url?contact_id=7 and so on.
            HttpURLConnection con = (HttpURLConnection) new URL(post || query.length() == 0 ? url : url + "?" + query).openConnection();
            if (post) {
                con.setRequestMethod("POST");
                // Output must be enabled before getOutputStream for the body to be written.
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = con.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // For an HTTP error status getInputStream throws, and the catch below turns that into
            // null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are put back as '\n', which the JSON parser treats as whitespace.
                body.append(line).append('\n');
            }
            reader.close();
            con.disconnect();
            // Throws JSONException when the body is not a single JSON object, so null is returned.
            return new JSONObject(body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
