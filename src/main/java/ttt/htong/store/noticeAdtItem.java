/*
 * Pairs a notice item with a click flag that starts false.
 */
package ttt.htong.store;

import nn.com.noticeItem;

public class noticeAdtItem{
	public boolean mClick = false;
	public noticeItem mItem;
	public noticeAdtItem(){}
	public noticeAdtItem(boolean click, noticeItem n){
		mClick = click;
		mItem = n;
	}
}
