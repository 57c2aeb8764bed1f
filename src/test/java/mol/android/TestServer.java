package mol.android;

import java.io.IOException;

import mol.android.stub.server.ScoreServer;

/**
 * The web service stand-in for the tests: one server a run, on the port the build reserved and
 * that mol.baseurl names, emptied for each test.
 */
public final class TestServer {
	private static ScoreServer server;

	public static synchronized ScoreServer get() throws IOException {
		if (server == null) {
			server = ScoreServer.start(Integer.getInteger("mol.stub.port"));
		}
		server.reset();
		return server;
	}
}
