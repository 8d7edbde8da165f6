package com.fensarel.weatherapp;

/**
 * @ClassName: SQLite数据库字段枚举值
 * @Description: SQLite数据库字段枚举值
 */

public class SqliteConstant {
    /**
     * Booleans are stored in SQLite columns as the text "1" or "0".
     */
    public static final String TRUE = "1";//true
    public static final String FALSE = "0";//false
}
