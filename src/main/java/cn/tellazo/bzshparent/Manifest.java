/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package cn.tellazo.bzshparent;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.tellazo.bzshparent.permission.JPUSH_MESSAGE";
  }
}
