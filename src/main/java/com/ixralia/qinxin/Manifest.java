package com.ixralia.qinxin;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name string used by the JPush message integration.
     */
    public static final String JPUSH_MESSAGE="com.ixralia.qinxin.permission.JPUSH_MESSAGE";
    /**
     * Signature permission a sender of the VoIP login, logout and reconnect broadcasts must hold.
     */
    public static final String VOIP_SESSION="com.ixralia.qinxin.permission.VOIP_SESSION";
  }
}
