/*
 * Holds one public int mRemain on top of srData.
 */
package sn.srv;

public class srCall extends srData {
    public int     mRemain;

    public srCall() { }

    public srCall(int remain) {
        mRemain = remain;
    }
}
