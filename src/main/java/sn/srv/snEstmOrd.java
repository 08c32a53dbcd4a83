/*
 * Message of type ESTMORD. It pairs the required mPage and mCpp attributes with optional mStart
 * and mEnd strings and an optional ordState.
 */
package sn.srv;

import nn.com.ordState;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snEstmOrd extends snData {
    @Attribute public int mCpp, mPage;
    @Element(required = false) public String mStart, mEnd;
    @Element(required = false) public ordState mState;

    public snEstmOrd()
    {
        dataType = sn.srv.snType.ESTMORD;
    }

    /**
     * Takes page before cpp, while the attribute line declares mCpp first; each value goes to its
     * like-named field.
     */
    public snEstmOrd(int page, int cpp, String start, String end, ordState state)
    {
        this();
        mPage = page;
        mCpp = cpp;
        mStart = start;
        mEnd = end;
        mState = state;
    }
}
