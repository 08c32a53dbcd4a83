package ttt.htong.store.pref;

import nn.custom.pref.widInf;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Column weights of the order list; the defaults are also the "pf_wid" default.
 */
@Root
public class prefOrdWidth {
	public prefOrdWidth(){}

	// wait, from, to, cnt, memo, sep, gs
	@Element(required=false)
	public widInf Inf = new widInf(10, 0, 25, 30, 20, 0, 15);
}
