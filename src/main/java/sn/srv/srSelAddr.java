package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.storeAddr;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The store's saved addresses asked for by snSelAddr.
 */
@Root
public class srSelAddr extends srData {
    @ElementList(required = false) public List<storeAddr> mAddr = new ArrayList<>();

    public srSelAddr() { dataType = snType.SELADDR; }
}
