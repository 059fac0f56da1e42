package com.common.common.statistic;

/**
 * The event table: its name and columns, one per StatisticsBean field, uuid the key.
 */
class StatisticsDao {
    static final String TABLE = "statistics";
    static final String[] COLUMNS = {"uuid", "event", "label", "tstamp", "date", "status", "ver", "upid", "times", "du"};

    String createSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (uuid TEXT PRIMARY KEY, event TEXT, label TEXT,"
                + " tstamp INTEGER, date TEXT, status INTEGER, ver TEXT, upid TEXT, times INTEGER, du INTEGER)";
    }
}
