/*
 * Holds the collaborators that implementations share: game data, UI notification handler and
 * thread pool come from the subclass constructor, and the ConnectionManager singleton is fetched
 * during construction. All are final, so each is set once and then only read through the getters.
 */
package com.ixrorio.hsp.mhg.impl;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;

/**
 * MH & MHGnomad 구현의 공통부분 모음
 */
public abstract class AbstractMHGImpl {

    /**
     * Android platform number; it has the same value as the osType "2" that MHGContainer sends to
     * the launching server.
     */
    protected static final int ANDROID_PLATFORM_NO = 2;

    protected final GameData gameDataInterface;
    protected final UINotificationHandler uiNotificationHandler;
    protected final NomadThreadPoolExecutor threadPool;
    protected final ConnectionManager connectionManager;

    protected AbstractMHGImpl(GameData gameDataInterface,UINotificationHandler uiNotificationHandler,
                                    NomadThreadPoolExecutor threadPool) {
        this.gameDataInterface = gameDataInterface;
        this.uiNotificationHandler = uiNotificationHandler;
        this.threadPool = threadPool;
        this.connectionManager = ConnectionManager.getInstance();
    }

    public GameData getGameDataInterface() {
        return gameDataInterface;
    }

    public UINotificationHandler getUiNotificationHandler() {
        return uiNotificationHandler;
    }

    public NomadThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
