/*
 * Stand-in for the status holder of the long-connection client library that no package registry
 * serves: it keeps the last status set.
 */
package lib.network.status.core;

public final class NetStatusHolder {

	private static volatile int status;

	public static void setStatus(int value) {
		status = value;
	}

	public static int getStatus() {
		return status;
	}
}
