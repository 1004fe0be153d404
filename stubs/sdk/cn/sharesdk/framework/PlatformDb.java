package cn.sharesdk.framework;

/**
 * Stands in for ShareSDK's PlatformDb: the account a platform is signed in with (plain stand-in).
 * Platform.showUser fills it; Platform.removeAccount forgets it.
 */
public class PlatformDb {
	/**
	 * Kept in memory only, while ShareSDK's PlatformDb keeps the account stored on the device.
	 */
	String userId;
	String userName;
	String userIcon;
	String userGender;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
