/*
 * Keeps one non-blocking TCP connection to the server address in the global settings, reading
 * messages on its own thread and sending length-framed messages through a single background
 * writer. connect opens the channel, registers it for reads with a selector and starts the thread
 * when its state is not RUNNABLE. run then polls the selector every mReadTimeout seconds, checking
 * the stop flag before each poll. read feeds bytes into a cliBuff, whose strings are decoded into
 * srData and handed to Main.INST. On end of stream or an error the channel is closed and reConnect
 * retries on the reader thread while logged in.
 */
package ttt.htong.store;

import android.os.SystemClock;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import nn.ncallui.CliSrvInfo;
import nn.ncallui.WebUtil;
import nn.util.cliBuff;
import nn.util.xmlParser;

import sn.srv.srData;

import ttt.bedalo.store.Main;

public class SrClient extends Thread {
    /**
     * Bytes taken per read call; larger input arrives over several readable events.
     */
    public static int READBUF_SIZE = 1024;

    /**
     * Seconds; multiplied by 1000 for select, so an idle loop checks the stop flag about once per
     * this interval.
     */
    private int mReadTimeout = 1;
    private SocketChannel mSc;
    private Selector mSelector;
    private cliBuff mBuff;

    /**
     * Volatile and also written under mLock, so the reader thread sees doStop from any thread.
     */
    private volatile boolean mStop = false;
    private final Object mLock = new Object();

    /**
     * Events sent after the next connect attempt; reConnect switches them to the reconnect pair
     * and they stay switched for later connect calls.
     */
    private cliEvent mCurSucEvent = cliEvent.CONNECTED;
    private cliEvent mCurFailEvent = cliEvent.CONNFAILED;
    /**
     * At most one worker and an unbounded queue, so frames are written one at a time in submission
     * order; an idle worker ends after one second and a new one is made for the next task.
     */
    private final ExecutorService mWriter = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public SrClient() {
        mCurSucEvent = cliEvent.CONNECTED;
        mCurFailEvent = cliEvent.CONNFAILED;
    }

    /**
     * Each close failure is logged and ignored; the fields end null so isConnected returns false
     * afterwards.
     */
    public void close() {
        mBuff = null;

        if (mSc != null) {
            if (mSc != null) {
                try {
                    if (mSc.socket() != null) mSc.socket().close();
                } catch (Exception e) {
                    Log.e("SrClient.close", "", e);
                }
                Log.d("SrClient.close", "client socket close.");
            }

            if (mSc != null) {
                try {
                    mSc.close();
                } catch (Exception e) {
                    Log.e("SrClient.close", "", e);
                }
                Log.d("SrClient.close", "client channel close.");
            }
        }

        if (mSelector != null) {
            try {
                mSelector.close();
            } catch (Exception e) {
                Log.e("SrClient.close", "", e);
            }
            Log.d("SrClient.close", "client selector close.");
        }

        mSc = null;
        mSelector = null;
    }

    /**
     * The event is dropped while there is no Main instance.
     */
    private void sendEvent(cliEvent Event) {
        if (Main.INST != null) Main.INST.handleEvent(Event);
    }

    /**
     * Returns true only when opening, non-blocking setup and read registration all succeed; on any
     * exception the channel is closed, the failure event sent and false returned.
     */
    public boolean connect() {
        boolean connected = true;
        // Each attempt starts from a fresh buffer and selector.
        close();
        try {
            mBuff = new cliBuff();
            mSelector = Selector.open();
            mSc = SocketChannel.open(new InetSocketAddress(Global.Client.ServerInfo.mAddr,
                    Global.Client.ServerInfo.mPort));
            mSc.configureBlocking(false);
            mSc.register(mSelector, SelectionKey.OP_READ);
            sendEvent(mCurSucEvent);
            // When reConnect calls this from the running reader thread its state is RUNNABLE, so
            // start is skipped.
            if (getState() != Thread.State.RUNNABLE) start();
        } catch (Exception e) {
            if (mSc != null) {
                try {
                    mSc.close();
                } catch (Exception e1) {
                }
                mSc = null;
            }
            Log.e("SrClient.connect", "", e);
            sendEvent(mCurFailEvent);
            connected = false;
        }
        return connected;
    }

    /**
     * Runs on the reader thread and blocks it. It waits RetrySec seconds between attempts until
     * connect() succeeds or doStop() is called.
     */
    private void reConnect() {
        // After doStop or when not logged in, nothing is retried and the channel stays closed.
        if (!mStop && Global.Login.IsLogin) {
            mCurSucEvent = cliEvent.RECONNECTED;
            mCurFailEvent = cliEvent.RECONNFAILED;
            do {
                close();
                // The wait comes before each attempt, e.g. RetrySec 5 sleeps 5000 ms; the loop
                // ends on stop or a successful connect.
                SystemClock.sleep(Global.Client.RetrySec * 1000);
            } while (!mStop && !connect());
            Log.d("cliChannel.reConnect", "cliChannel reconnected.");
        } else {
            Log.d("cliChannel.reConnect", "cliChannel is in stop state.");
        }
    }

    /**
     * True while a channel object is held; close and a failed connect clear it.
     */
    public boolean isConnected() {
        return (mSc != null);
    }

    private void closeChannel(SocketChannel cc) {
        if (cc != null) try {
            cc.close();
        } catch (Exception e) {
            Log.e("cliChannel.closeChannel", e.toString());
        }
    }

    private void handleRequest(String text) {
        // A null result from srData.desr is logged and dropped; otherwise the data is handled on
        // this reader thread.
        srData data = srData.desr(text);
        if (data != null) {
            int dataType = data.dataType;
            Main.INST.doHandle(data);
        } else {
            Log.e("SrClient.handleRequest", "null data");
        }
    }

    private void read(SocketChannel cc) {
        try {
            ByteBuffer buf = ByteBuffer.allocateDirect(READBUF_SIZE);
            int Size = cc.read(buf);
            // A read of zero or fewer bytes is treated as the peer closing the connection.
            if (Size <= 0) {
                closeChannel(cc);
                Log.i("cliChannel.read", "Remote closed.");
                reConnect();
            } else {
                // When recv returns true, strings are taken with getStr and handled while parse
                // returns true; a null string ends the loop.
                if (mBuff.recv(buf, Size)) {
                    do {
                        String ds = mBuff.getStr();

                        if (ds == null) {
                            Log.e("BrClient.read", "null buff data.");
                            break;
                        } else {
                            handleRequest(ds);
                        }
                    } while (mBuff.parse());
                }
            }
        } catch (SocketException e) {
            // Socket and other errors take the same path: close the channel, then try to
            // reconnect.
            Log.e("BrClient.read socketexception", e.toString());
            closeChannel(cc);
            reConnect();
        } catch (Exception e) {
            Log.e("BrClient.read", e.toString());
            closeChannel(cc);
            reConnect();
        }
    }

    /**
     * Frame is a 4-byte big-endian length followed by UTF-8 bytes. For example, "abc" becomes 00
     * 00 00 03 61 62 63, 7 bytes. One writer thread sends the frames in the order of the calls.
     */
    public synchronized void writeUTF(String text) {
        // synchronized guards only the submission; the write runs later on the writer thread using
        // whatever mSc holds then.
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] strBytes = text.getBytes("UTF-8");
                    ByteBuffer b = ByteBuffer.allocateDirect(4 + strBytes.length);
                    b.putInt(strBytes.length);
                    b.put(strBytes);
                    ((Buffer) b).flip();
                    while (b.hasRemaining()) mSc.write(b);
                } catch (ClosedChannelException ce) {
                    // Closed-channel errors are logged only while a login id is set.
                    if (Global.Login.Id != null)
                        Log.e("BrClient.writeUTF", ce.toString());
                } catch (Exception e) {
                    Log.e("BrClient.writeUTF", e.toString());
                }
            }
        });
    }

    /**
     * Fetches the URL with WebUtil.get and reads the addr, port, ver, newpkg, msg and suc elements
     * from the XML reply; a null reply or any exception gives null.
     */
    public CliSrvInfo getSrv(String url) {
        try {
            String ls = WebUtil.get(url);
            if (ls != null) {
                xmlParser xpp = new xmlParser(ls);
                String addr = xpp.getText("addr");
                int Port = xpp.getInt("port");
                String ver = xpp.getText("ver");
                String newPkg = xpp.getText("newpkg");
                String msg = xpp.getText("msg");
                String suc = xpp.getText("suc");
                return new CliSrvInfo(addr, Port, ver, newPkg, suc, msg);
            }
            return null;
        } catch (Exception e) {
            Log.e("brClient.getSrv", e.toString());
        }
        return null;
    }

    @Override
    public void run() {
        boolean stop = false;

        // An exception in one pass is logged and the loop continues with the next pass.
        while (!stop) {
            try {
                synchronized (mLock) {
                    if (mStop) {
                        stop = true;
                        Log.d("BrClient.run", "stop signal.");
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("BrClient.run", "Fail to check stop signal.");
            }

            try {
                mSelector.select(mReadTimeout * 1000);
                Iterator<SelectionKey> i = mSelector.selectedKeys().iterator();
                while (i.hasNext()) {
                    SelectionKey k = i.next();
                    if (k.isReadable()) this.read((SocketChannel) k.channel());

                    // Selected keys must be removed by hand, or select reports the same key again.
                    i.remove();
                }
            } catch (Exception e) {
                Log.e("BrClient.run", e.toString());
            }
        }
        Log.d("BrClient.run", "shutdown.");
    }

    /**
     * Clears the stop flag before starting so run does not exit on its first check.
     */
    public void doStart() {
        mStop = false;
        start();
    }

    /**
     * Only sets the flag; run sees it at its next pass, and a reConnect loop after its current
     * sleep.
     */
    public void doStop() {
        synchronized (mLock) {
            mStop = true;
        }
    }

    /**
     * Waits for the reader thread to end before closing the selector and channel, so run is not
     * inside select when they close.
     */
    public void doClose() {
        try {

            doStop();

            join();

            if (mSelector != null) mSelector.close();

            if (mSc != null) mSc.close();
        } catch (Exception e) {
            Log.e("BrClient.doClose", e.toString());
        }
    }
}
