/*
 * Permission name strings held as compile-time constants in a nested class, so other code can
 * refer to each permission by field instead of repeating the literal.
 */
package com.welnoto.mobility.bag;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.welnoto.mobility.bag.permission.C2D_MESSAGE";//推送权限
    public static final String XGPUSH_RECEIVE="com.welnoto.mobility.bag.permission.XGPUSH_RECEIVE";//TPUSH 推送权限
    public static final String  MESSAGE="com.welnoto.mobility.bag.push.permission.MESSAGE";//小米
    public static final String  MIPUSH_RECEIVE="com.welnoto.mobility.bag.permission.MIPUSH_RECEIVE";//小米&&魅族
  }
}
