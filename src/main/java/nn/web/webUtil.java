/*
 * Fetches a URL and returns the whole response body as one string, or null on any failure.
 */
package nn.web;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class webUtil
{
    public static String httpRequest(String url, int timeOutSec)
    {
        try {
            URL oUrl=new URL(url);
            URLConnection con= oUrl.openConnection();
            // Only the read timeout is set, converted to milliseconds, so 10 becomes 10000.
            con.setReadTimeout(timeOutSec*1000);
            // Decodes the response with the platform default charset.
            BufferedReader in= new BufferedReader(new InputStreamReader(con.getInputStream()));
            String l="";
            String s="";
            try {
                while ( (l=in.readLine())!=null)
                {
                    // readLine strips line endings, so the lines are joined with no separator.
                    s+=l;
                }
            } finally {
                in.close();
            }
            return s;
        }
        catch (Exception e)
        {
            // Errors are logged and turned into a null result instead of being thrown.
            Log.e("webUtil", "", e);
            return null;
        }
    }
}
