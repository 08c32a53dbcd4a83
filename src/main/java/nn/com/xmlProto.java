package nn.com;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Quick looks into a message's XML text without reading it into a class.
 */
public class xmlProto {
	// A start tag: its name, then the rest up to '>'. "<?xml", "<!--" and end tags do not match.
	private static final Pattern START = Pattern.compile("<([A-Za-z_][\\w:.-]*)([^>]*)>");

	// The first start tag named tag, or the root's when tag is null.
	private static Matcher startTag(String xml, String tag) {
		if(xml == null) return null;
		Matcher m = START.matcher(xml);
		while(m.find()) {
			if(tag == null || tag.equals(m.group(1))) return m;
		}
		return null;
	}

	/**
	 * Integer value of attribute attr on the element tag (null: the root element). Gives def when
	 * the element or attribute is missing or the value is not a number.
	 */
	public static int findAttrInt(String xml, String tag, String attr, int def) {
		Matcher m = startTag(xml, tag);
		if(m == null) return def;
		Matcher a = Pattern.compile("(^|\\s)" + Pattern.quote(attr) + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(m.group(2));
		if(!a.find()) return def;
		try {
			return Integer.parseInt(a.group(2).trim());
		} catch(NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Name of the root element, or null when there is none. With closed, also null unless the
	 * text ends by closing the root (a whole message).
	 */
	public static String rootTag(String xml, boolean closed) {
		Matcher m = startTag(xml, null);
		if(m == null) return null;
		String name = m.group(1);
		if(closed && !m.group(2).endsWith("/") && !xml.trim().endsWith("</" + name + ">")) return null;
		return name;
	}
}
