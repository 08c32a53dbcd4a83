/*
 * Message of type NOTICE with a page number, a total, an alarm flag and a list of noticeItem that
 * is read back one item at a time through next(). Every constructor starts mTotal at 0, and mPage
 * at 1 unless a page is given.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.noticeItem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srNotice  extends srData {
  @Element
  public int mPage;
  @Element
  public int mTotal;
  @ElementList(required = false)
  public List<noticeItem> mList = new ArrayList<noticeItem>();
  @Element
  public boolean mAlarm ;
  /**
   * Cursor for next(). It is not serialized and has no reset, so each instance can be walked only
   * once.
   */
  private int mIdx = 0;

  public srNotice() {
    super();
    mPage = 1;
    mAlarm = false;
    mTotal = 0;
    dataType = snType.NOTICE;
  }
  public srNotice(int page) {
    super();
    mPage = page;
    mAlarm = false;
    mTotal = 0;
    dataType = snType.NOTICE;
  }

  public srNotice(boolean alaram) {
    super();
    mPage = 1;
    mAlarm = alaram;
    mTotal = 0;
    dataType = snType.NOTICE;
  }

  public void add(noticeItem n) {mList.add(n); }
  public noticeItem next() {
    return mIdx < mList.size() ? mList.get(mIdx++) : null;
  }
}
