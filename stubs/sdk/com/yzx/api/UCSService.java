package com.yzx.api;

/**
 * Stands in for the VoIP SDK's UCSService (a calling service: plain in-process stand-in). It keeps
 * the connection state; no one logs in yet, so it is not connected.
 */
public class UCSService {
	private static boolean connected;

	public static boolean isConnected() {
		return connected;
	}
}
