package com.yzx.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the VoIP SDK's UCSService (a calling service: plain in-process stand-in). A login
 * with a client number and password connects; logout disconnects. When the session is lost (say,
 * the account signed in on another terminal) the login's listener hears the reason. A call reaches
 * no other party here: it is dialling at once, answered on the main looper's next turn, and ended
 * by a hang-up, from this side or the other, or by the lost session.
 */
public class UCSService {
	public static final int CALL_DIALING = 1;
	public static final int CALL_ANSWERED = 2;
	public static final int CALL_ENDED = 3;

	public interface ConnectionListener {
		void onConnectionLost(int reason);
	}

	public interface CallListener {
		void onCallState(int state);
	}

	private static boolean connected;
	private static ConnectionListener connectionListener;
	private static CallListener call;

	public static boolean isConnected() {
		return connected;
	}

	/** Connects when a client number and password are given; the sid pair names the app's account. */
	public static void login(String sid, String sidPwd, String clientId, String clientPwd,
			ConnectionListener listener) {
		connected = clientId != null && !clientId.isEmpty() && clientPwd != null && !clientPwd.isEmpty();
		connectionListener = listener;
	}

	public static void logout() {
		hangUp();
		connected = false;
		connectionListener = null;
	}

	/** The session is dropped by the other end, e.g. a login elsewhere; nothing in the app calls it. */
	public static void sessionLost(int reason) {
		ConnectionListener listener = connectionListener;
		logout();
		if (listener != null) {
			listener.onConnectionLost(reason);
		}
	}

	/** Calls the client number; without a connection or a number the call ends at once. */
	public static void dial(String client, final CallListener listener) {
		hangUp();
		call = listener;
		if (!connected || client == null || client.isEmpty()) {
			hangUp();
			return;
		}
		listener.onCallState(CALL_DIALING);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (call == listener) {
					listener.onCallState(CALL_ANSWERED);
				}
			}
		});
	}

	/** Ends the call in progress, if any; its listener hears CALL_ENDED. */
	public static void hangUp() {
		CallListener listener = call;
		call = null;
		if (listener != null) {
			listener.onCallState(CALL_ENDED);
		}
	}
}
