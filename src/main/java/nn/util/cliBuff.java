package nn.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reassembles socket frames (4-byte big-endian length, then that many UTF-8 bytes) from reads
 * that may split a frame or carry several.
 */
public class cliBuff {
    private byte[] mData = new byte[0];   // received bytes not yet taken as frames
    private String mStr = null;           // text of the current frame

    public cliBuff() { }

    /**
     * Appends the first size bytes of buf, which the caller has not flipped, and moves to the
     * first complete frame. Returns true if there is one.
     */
    public boolean recv(ByteBuffer buf, int size) {
        int old = mData.length;
        mData = Arrays.copyOf(mData, old + size);
        for (int i = 0; i < size; i++) mData[old + i] = buf.get(i);
        return parse();
    }

    /**
     * Text of the current frame, or null when no complete frame is current.
     */
    public String getStr() { return mStr; }

    /**
     * Moves to the next complete frame, dropping its bytes from the buffer. Returns false, with
     * no current frame, while the next frame is still incomplete.
     */
    public boolean parse() {
        mStr = null;
        if (mData.length < 4) return false;
        int len = ByteBuffer.wrap(mData, 0, 4).getInt();
        if (mData.length - 4 < len) return false;
        mStr = new String(mData, 4, len, StandardCharsets.UTF_8);
        mData = Arrays.copyOfRange(mData, 4 + len, mData.length);
        return true;
    }
}
