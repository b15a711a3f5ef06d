/*
 * Stand-in for the long-connection client library that no package registry serves: only the
 * members that the app calls. startNetWork opens a connection that reports connected;
 * startNetWorkException drops it.
 */
package network.client.core.connection;

public final class NetworkClient {

	public static Connection connection;

	public static synchronized void startNetWork(int type) {
		connection = new Connection(type);
	}

	public static synchronized void startNetWorkException() {
		if (connection != null) {
			connection.connected = false;
		}
	}

	public static final class Connection {
		public final int type;
		volatile boolean connected = true;

		Connection(int type) {
			this.type = type;
		}

		public boolean isConnected() {
			return connected;
		}
	}
}
