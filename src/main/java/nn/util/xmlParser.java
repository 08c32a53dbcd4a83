package nn.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads element texts of a small XML reply such as the server info. Null or unreadable XML
 * behaves like XML without the asked tags.
 */
public class xmlParser {
    private Document mDoc = null;

    public xmlParser(String xml) {
        if (xml == null) return;
        try {
            mDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            mDoc = null;
        }
    }

    /**
     * Text of the first element named tag, or null when there is none.
     */
    public String getText(String tag) {
        if (mDoc == null) return null;
        NodeList l = mDoc.getElementsByTagName(tag);
        return l.getLength() > 0 ? l.item(0).getTextContent() : null;
    }

    /**
     * Integer text of the first element named tag, or 0 when missing or not a number.
     */
    public int getInt(String tag) {
        try {
            return Integer.parseInt(getText(tag).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
