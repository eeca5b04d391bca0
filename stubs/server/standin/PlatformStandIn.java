/*
 * Stands in for the platform's servers, which are not here: one process on loopback with the
 * launching server and the HTTP servers it names (LaunchingServer, HTTP_PORT), the login server
 * Silos (SilosServer, SILOS_PORT) and the MRS forwarding server with Nomad behind it (MfsServer, MFS_PORT),
 * all sharing one StandInState. The app finds it through its settings: the assets' LncUrl is
 * http://127.0.0.1:18480/, the manifest's deploy phase BETA puts Silos at 127.0.0.1:12000.
 *
 * Tests call start() (the first call starts it; all tests share one Robolectric sandbox and so
 * one PlatformStandIn) and reset() before each test.
 */
package standin;

import java.util.concurrent.ThreadFactory;

public class PlatformStandIn {
	public static final String HOST = "127.0.0.1";
	public static final int HTTP_PORT = 18480;
	public static final int SILOS_PORT = 12000;
	public static final int MFS_PORT = 18481;
	/** The Nomad server's MRS address (anycast group 1001) that the launching answer names. */
	public static final String NOMAD_ADDRESS = "A:0:1001:0:0:0";

	static final ThreadFactory DAEMONS = runnable -> {
		Thread thread = new Thread(runnable, "PlatformStandIn");
		thread.setDaemon(true);
		return thread;
	};

	private static StandInState state;

	/** Starts the servers unless they run already. */
	public static synchronized void start() throws Exception {
		if (state != null)
			return;
		StandInState started = new StandInState();
		LaunchingServer.start(started);
		PromotionHandlers.register();
		LoginHandlers.register();
		MfsServer.start(started);
		SilosServer.start(started);
		GameHandlers.register();
		PaymentHandlers.register();
		FriendHandlers.register();
		MyInfoHandlers.register();
		MessageHandlers.register();
		RankingScreenHandlers.register();
		SnsHandlers.register();
		state = started;
	}

	/** Back to the state of a fresh start: no members, launching state "00", ... */
	public static void reset() {
		state().reset();
	}

	public static StandInState state() {
		if (state == null)
			throw new IllegalStateException("PlatformStandIn.start() first");
		return state;
	}

	/** What the app is pointed at, one line each. */
	public static String addresses() {
		return "launching HTTP " + LaunchingServer.BASE + "\nSilos TCP " + HOST + ":" + SILOS_PORT + "\nMFS TCP " + HOST + ":"
				+ MFS_PORT + " (Nomad " + NOMAD_ADDRESS + ")";
	}
}
