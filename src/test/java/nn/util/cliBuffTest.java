package nn.util;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Socket framing: 4-byte big-endian length + UTF-8, as read by SrCli.read. */
public class cliBuffTest {
    private static byte[] frames(String... texts) {
        ByteBuffer bb = ByteBuffer.allocate(1024);
        for (String t : texts) {
            byte[] b = t.getBytes(StandardCharsets.UTF_8);
            bb.putInt(b.length).put(b);
        }
        byte[] out = new byte[bb.position()];
        bb.flip();
        bb.get(out);
        return out;
    }

    // Like SocketChannel.read: bytes put into a fresh buffer that is not flipped.
    private static boolean read(cliBuff c, byte[] src, int from, int to) {
        ByteBuffer buf = ByteBuffer.allocateDirect(1024);
        buf.put(src, from, to - from);
        return c.recv(buf, to - from);
    }

    @Test
    public void frameSplitOverTwoReadsComesOutWhole() {
        byte[] f = frames("<srAlive dataType=\"22\"/> 가게");
        cliBuff c = new cliBuff();
        assertFalse(read(c, f, 0, 2));          // not even the length yet
        assertFalse(read(c, f, 2, 12));         // length, part of the text (cut inside)
        assertNull(c.getStr());
        assertTrue(read(c, f, 12, f.length));
        assertEquals("<srAlive dataType=\"22\"/> 가게", c.getStr());
        assertFalse(c.parse());
    }

    @Test
    public void twoFramesInOneReadAndATailKeptForTheNext() {
        byte[] f = frames("first", "둘째", "third");
        cliBuff c = new cliBuff();
        assertTrue(read(c, f, 0, f.length - 3));
        assertEquals("first", c.getStr());
        assertTrue(c.parse());
        assertEquals("둘째", c.getStr());
        assertFalse(c.parse());
        assertTrue(read(c, f, f.length - 3, f.length));
        assertEquals("third", c.getStr());
    }
}
