/*
 * Stored flags are compared as these strings, not as Java booleans.
 */
package com.fensarel.weatherapp.bean;

/*
 * Sqlite中布尔值存储
 */
public class SqliteConstant {
    public static final String TRUE = "1";
    public static final String FALSE = "0";

}
