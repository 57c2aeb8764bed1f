package mol.android;

import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import mol.android.stub.server.ScoreServer;

/**
 * The web service stand-in for the tests: one server a run, on the port the build reserved and
 * that mol.baseurl names, emptied for each test. It also drops the app's LocalBroadcastManager,
 * a singleton that would keep an earlier test's application and receivers.
 */
public final class TestServer {
	private static ScoreServer server;

	public static synchronized ScoreServer get() throws Exception {
		if (server == null) {
			server = ScoreServer.start(Integer.getInteger("mol.stub.port"));
		}
		server.reset();
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		return server;
	}
}
