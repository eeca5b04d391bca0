/*
 * Keeps a small pool of TCP sockets to one address and port and lends them out per transaction id,
 * so repeated getSocket calls with the same id return the same socket until closeSocket releases
 * it. initPool opens the first sockets from the constructor; if that fails, the manager runs
 * unpooled and getSocket opens a new socket for each new id. closeSocket closes a socket and, when
 * pooled, puts it back and wakes one caller blocked in getSocket, which replaces closed sockets
 * with fresh connections. getSocket and closeSocket synchronize on the instance and share the pool
 * and the transaction map.
 */
package com.nhncorp.hangame.android.util.socket;

import com.ixrorio.nomad.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;

public class SocketManager {
    private static final String LOG = "Socket Manager";

    private String address = null;
    private int port = 0;
    private LinkedList<Socket> socketPool;
    private int timeout = 0;
    private int minPoolSize = 2;
    private int currentPoolSize = 0;
    private boolean isInit = false;

    /**
     * Sockets currently lent out, keyed by transaction id.
     */
    private HashMap<Long, Socket> useSocketPool = new HashMap<Long, Socket>();

    public SocketManager(String address, int port) {
        this.address = address;
        this.port = port;

        initPool();
    }

    public SocketManager(String address, int port, int timeout) {
        this.address = address;
        this.port = port;
        this.timeout = timeout;

        initPool();
    }

    private void initPool() {
        try {
            if (this.currentPoolSize != 0)
                throw new Exception("pool already initialized");

            this.socketPool = new LinkedList<Socket>();
            this.currentPoolSize = 0;

            // Post-increment makes the test run once more than the adds: with minPoolSize 2 it
            // adds two sockets and leaves currentPoolSize at 3.
            while (this.currentPoolSize++ < this.minPoolSize) {
                this.socketPool.add(this.newPoolEntry());
            }

            this.isInit = true;

            Log.i(LOG, "SocketPool initiated. Pool size=" + this.socketPool.size());
        } catch (Exception e) {
            // A failed connect leaves isInit false, which switches getSocket and closeSocket to
            // unpooled behavior.
            Log.e(LOG, e.getLocalizedMessage(), e);
            this.isInit = false;
        }
    }

    private Socket newPoolEntry() throws Exception {
        return new Socket(this.address, this.port);
    }

    public synchronized Socket getSocket(long transactionId) throws Exception {

        Log.d(LOG, "Socket Transaction Id : " + transactionId + ", Pool Size : "
                + this.socketPool.size());

        Socket socket = null;

        if (this.useSocketPool.containsKey(transactionId)) {
            socket = this.useSocketPool.get(transactionId);
            Log.d(LOG, "isConnected:" + socket.isConnected() + ", isBound:" + socket.isBound()
                    + ", isClose:" + socket.isClosed());

        } else {
            if (this.isInit) {
                // wait releases the monitor so closeSocket can return a socket and notify; an
                // interrupt is only logged, and the loop keeps waiting.
                while (this.socketPool.size() == 0) {
                    Log.w(LOG, "Socket pool empty");
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        Log.w(LOG, "Interrupted while sleeping", e);
                    }
                }

                socket = this.socketPool.poll();
            } else {
                socket = new Socket(this.address, this.port);
            }

            // Pool entries returned by closeSocket are already closed, so they get a new
            // connection here; sockets first opened by initPool or the unpooled branch are open
            // and skip this.
            if (socket.isClosed()) {
                try {
                    Log.i(LOG, "socket is closed -> connect");
                    socket = new Socket(this.address, this.port);
                } catch (IOException e) {
                    Log.i(LOG, "socket connect error", e);
                    // Hands the closed socket to closeSocket so that, when pooled, the pool keeps
                    // its entry before the error is rethrown.
                    this.closeSocket(transactionId, socket);
                    throw e;
                }
            }

            try {
                // A timeout of 0, the default with the two-argument constructor, means reads block
                // with no limit.
                socket.setSoTimeout(timeout);
            } catch (Exception e) {
                this.closeSocket(transactionId, socket);
                throw e;
            }
            this.useSocketPool.put(transactionId, socket);

        }

        return socket;
    }

    public synchronized void closeSocket(long transactionId, Socket socket) throws IOException {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {

            }
            Log.i(LOG, "socket closed");
            // Only pooled managers take the socket back; unpooled ones just drop it after closing.
            if (this.isInit) {
                this.socketPool.add(socket);
                this.notify();
            }
        }

        // The mapping is removed even when socket is null, so a later getSocket with this id takes
        // a different socket.
        this.useSocketPool.remove(transactionId);

        Log.d(LOG, "useSocketPool Size : " + this.useSocketPool.size() + ", Pool Size : "
                + this.socketPool.size());
    }

    public void destroy() {
        // Resets the pool state and the lent-out map; nothing here closes the sockets or calls
        // initPool again.
        this.useSocketPool = new HashMap<Long, Socket>();
        this.socketPool = null;
        this.currentPoolSize = 0;
        this.isInit = false;

    }

}
