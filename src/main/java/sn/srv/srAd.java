/*
 * Message of type AD that holds one public mUrl string.
 */
package sn.srv;

public class srAd extends srData {
    public String mUrl;

    public srAd() { dataType = snType.AD; }

    public srAd(String url) {
        this();
        mUrl = url;
    }
}
