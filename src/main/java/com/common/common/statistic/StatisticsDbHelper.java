/*
 * Stores statistics events as rows of one SQLite table and reads them back as StatisticsBean
 * lists. Whether a row has a upid splits the queries: the not-uploaded ones pick rows of a given
 * status with no upid, and the failed one picks rows of that status that have one. Inserts,
 * deletes and queries all lock this helper's monitor, and every query returns rows oldest tstamp
 * first.
 */
package com.common.common.statistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The events' SQLite file database.
 */
class StatisticsDbHelper extends SQLiteOpenHelper {
    /**
     * Both not-uploaded queries use this filter; a missing upid may be stored as NULL or as "", so
     * either counts as none.
     */
    private static final String NOT_UPLOADED = "status = ? AND (upid IS NULL OR upid = '')";

    StatisticsDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        // Opens the file statistics.db at schema version 1; onCreate builds the table the first
        // time the file is created.
        super(context, "statistics.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, new StatisticsDao());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void createTable(SQLiteDatabase db, StatisticsDao dao) {
        db.execSQL(dao.createSql());
    }

    /**
     * Writes the rows, each replacing a row of the same uuid.
     */
    synchronized void insertBatch(Collection<StatisticsBean> rows) {
        SQLiteDatabase db = getWritableDatabase();
        // The whole batch is one transaction: an exception before setTransactionSuccessful makes
        // endTransaction roll back every row written so far.
        db.beginTransaction();
        try {
            for (StatisticsBean bean : rows) {
                ContentValues values = new ContentValues();
                values.put("uuid", bean.getUuid());
                values.put("event", bean.getEvent());
                values.put("label", bean.getLabel());
                values.put("tstamp", bean.getTstamp());
                values.put("date", bean.getDate());
                values.put("status", bean.getStatus());
                values.put("ver", bean.getVer());
                values.put("upid", bean.getUpid());
                values.put("times", bean.getTimes());
                values.put("du", bean.getDu());
                // With REPLACE, an existing row of the same uuid is removed before the insert, so
                // writing a bean again with a new upid or status updates that row.
                db.insertWithOnConflict(StatisticsDao.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    synchronized void deleteBatch(List<StatisticsBean> rows) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (StatisticsBean bean : rows) {
                // A uuid with no row deletes nothing, and an empty list commits an empty
                // transaction.
                db.delete(StatisticsDao.TABLE, "uuid = ?", new String[]{bean.getUuid()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rows that already went out under an upid without being confirmed.
     */
    List<StatisticsBean> queryFailed(int status) {
        // The limit is null, so every matching row comes back.
        return query("status = ? AND upid IS NOT NULL AND upid <> ''", null, String.valueOf(status));
    }

    List<StatisticsBean> queryNotUploaded(int status, int limit) {
        return query(NOT_UPLOADED, String.valueOf(limit), String.valueOf(status));
    }

    /**
     * Rows not yet uploaded that were recorded under another app version.
     */
    List<StatisticsBean> queryPreviousVersion(int status, int limit, String version) {
        // Arguments bind in placeholder order, status then version: status 0, limit 50 and version
        // "2.1" give at most 50 rows with status 0, no upid and a ver other than 2.1. A NULL ver
        // never satisfies <>, so such rows are left out.
        return query(NOT_UPLOADED + " AND ver <> ?", String.valueOf(limit), String.valueOf(status), version);
    }

    /**
     * Locks the same monitor as insertBatch and deleteBatch, so a query does not run in the middle
     * of a batch written through this helper.
     */
    private synchronized List<StatisticsBean> query(String where, String limit, String... args) {
        List<StatisticsBean> rows = new ArrayList<>();
        // Rows are ordered by tstamp ascending; limit is passed as text, and null means no limit.
        try (Cursor c = getReadableDatabase().query(StatisticsDao.TABLE, StatisticsDao.COLUMNS, where, args,
                null, null, "tstamp", limit)) {
            while (c.moveToNext()) {
                StatisticsBean bean = new StatisticsBean();
                // The column indices follow the order of StatisticsDao.COLUMNS, so reordering that
                // array would shift every getter here.
                bean.setUuid(c.getString(0));
                bean.setEvent(c.getString(1));
                bean.setLabel(c.getString(2));
                // isNull keeps a missing tstamp, times or du as null instead of reading it as 0.
                bean.setTstamp(c.isNull(3) ? null : c.getLong(3));
                bean.setDate(c.getString(4));
                bean.setStatus(c.getInt(5));
                bean.setVer(c.getString(6));
                bean.setUpid(c.getString(7));
                bean.setTimes(c.isNull(8) ? null : c.getInt(8));
                bean.setDu(c.isNull(9) ? null : c.getLong(9));
                rows.add(bean);
            }
        }
        return rows;
    }
}
