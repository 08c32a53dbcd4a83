/*
 * Holds seven column widths that round-trip through a comma-separated string and through Simple
 * XML. toString writes them in the order Wait, From, To, Cnt, Gs, Memo, Sep, and parse reads that
 * same order, so from(toString()) restores every field.
 */
package nn.custom.pref;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class widInf {
    /**
     * required=false lets the XML leave out an element, and the field then keeps the int default
     * 0.
     */
    @Element(required = false)
    public int Wait;
    @Element(required = false)
    public int From;
    @Element(required = false)
    public int To;

    @Element(required = false)
    public int Cnt;
    @Element(required = false)
    public int Sep;
    @Element(required = false)
    public int Gs;

    @Element(required = false)
    public int Memo;

    public widInf() {}

    /**
     * Parameters come in the order wait, from, to, cnt, memo, sep, gs, which differs from the
     * string order.
     */
    public widInf(int wait, int from, int to, int cnt, int memo, int sep, int gs) {
        Wait = wait;
        From = from;
        To = to;
        Cnt = cnt;
        Sep = sep;
        Gs = gs;
        Memo= memo;
    }

    public widInf(String v) {
        from(v);
    }

    /**
     * A null string leaves this object unchanged.
     */
    public void from(String v) {
        widInf s = parse(v);
        if (s != null) {
            s.copyTo(this);
        }
    }

    public static widInf parse(String v) {
        if (v != null) {
            // Missing entries stay 0 and unparsable ones are skipped, so "10,x" gives Wait 10 and
            // 0 for every other field; entries past the seventh throw inside the try and are
            // ignored.
            String [] vals = v.split(",");
            int [] nVals = new int[7];
            for (int i = 0; i < vals.length; i++) {
                try {
                    nVals[i] = Integer.valueOf(vals[i]);
                } catch (Exception e) {

                }
            }
            widInf inf = new widInf();

            inf.Wait = nVals[0];
            inf.From = nVals[1];
            inf.To   = nVals[2];
            inf.Cnt  = nVals[3];
            inf.Gs   = nVals[4];
            inf.Memo  = nVals[5];
            inf.Sep = nVals[6];

            return inf;
        } else return null;
    }

    @Override
    public String toString() {
        return String.format("%d,%d,%d,%d,%d,%d,%d",
                Wait, From, To, Cnt, Gs, Memo, Sep);
    }

    public void copyTo(widInf to) {
        to.Wait = Wait;
        to.From = From;
        to.To = To;
        to.Cnt = Cnt;
        to.Memo = Memo;
        to.Sep = Sep;
        to.Gs = Gs;
    }
}
