/*
 * Message of type CFG holding a list of cfgItem with a private read cursor: next() returns items
 * in order and then null at the end, and rewind() restarts it.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.cfgItem;

import org.simpleframework.xml.ElementList;

public class srCfg extends srData {
  @ElementList(required=false)
  public List<cfgItem> Items;
  private int Idx;
  public srCfg() {
    super();
    Idx = 0;
    Items = new ArrayList<cfgItem>();
    dataType = snType.CFG;
  }
  public void add(cfgItem item) {
    Items.add(item);
  }

  public cfgItem next() {
    return Items != null && Idx < Items.size() ? Items.get(Idx++) : null;
  }

  public void rewind() {
    Idx = 0;
  }
}
