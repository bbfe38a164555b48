/*
 * Checks how DatabaseHelper upgrades an older qiqi database. Each test first writes the database
 * file by hand at a chosen schema version, with a few tables and one row in message and account.
 * Opening it through DatabaseHelper or DatabaseManager then runs the upgrade. count and hasColumn
 * read the result back: row counts show which tables kept their rows, and a new column shows that
 * a table was rebuilt.
 */
package com.eldanex.qiqi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The database's upgrade from older versions: what is rebuilt and what keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Writes a new qiqi file whose tables have only the columns listed here, so a column the
     * upgrade adds, such as task_desc, proves the table was rebuilt. setVersion stores the
     * user_version that SQLiteOpenHelper compares with its own version when it decides to call
     * onUpgrade.
     */
    private File oldDatabase(int version) {
        Context context = RuntimeEnvironment.getApplication();
        // The shared manager is closed first so that the file deleted next is not still held open
        // through it.
        DatabaseManager.getInstance().close();
        context.deleteDatabase("qiqi");
        File file = context.getDatabasePath("qiqi");
        // Opening by File path needs the databases folder, which may not exist yet in a new test
        // environment.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table novice_task (_id integer primary key, task_id integer)");
        db.execSQL("create table message (_id integer primary key, content text)");
        db.execSQL("create table account (_id integer primary key, userId text)");
        db.execSQL("insert into message (content) values ('kept?')");
        db.execSQL("insert into account (userId) values ('100001')");
        db.setVersion(version);
        db.close();
        return file;
    }

    /**
     * Reads the one row that count(*) returns, which is 0 for an empty table. A missing table
     * makes rawQuery throw, so the test fails rather than reading 0.
     */
    private static int count(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // limit 0 returns no rows but still carries the table's column names, so getColumnIndex is
        // -1 exactly when the column is absent.
        try (Cursor c = db.rawQuery("select * from " + table + " limit 0", null)) {
            return c.getColumnIndex(column) >= 0;
        }
    }

    @Test
    public void upgradeFromVersion11RebuildsOnlyTheNoviceTasks() {
        // From version 11, the helper brings the file to version 14 and gives novice_task its
        // task_desc column, while message and account each keep their one row.
        oldDatabase(11);
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(14, db.getVersion());
        assertTrue(hasColumn(db, "novice_task", "task_desc"));
        assertEquals(1, count(db, "message"));
        assertEquals(1, count(db, "account"));
        db.close();
    }

    @Test
    public void upgradeFromAnOlderVersionRebuildsMessagesAndFriendTablesButKeepsAccounts() {
        // Version 9 goes further back. message comes back empty, friend_info must exist (count
        // would throw otherwise) and be empty, and account still keeps its row.
        oldDatabase(9);
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(0, count(db, "message"));
        assertTrue(hasColumn(db, "novice_task", "task_desc"));
        assertEquals(0, count(db, "friend_info"));
        assertEquals(1, count(db, "account"));
        db.close();
    }

    @Test
    public void anOlderAccountTableWithoutStatusKeepsTheHeadPicture() {
        Context context = RuntimeEnvironment.getApplication();
        File file = oldDatabase(12);
        // Replaces account with an older layout that has face but no status column. Version 12
        // makes the helper upgrade it when DatabaseManager opens the file.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("drop table account");
        old.execSQL("create table account (_id integer primary key autoincrement, guagua_id varchar(20),"
                + " password varchar(20), guagua_name varchar(20), authtoken varchar(20), meck varchar(20),"
                + " guagua_authtoken varchar(20), province varchar(20), face varchar(20), updatetime varchar(20))");
        old.execSQL("insert into account (guagua_id, guagua_name, face) values ('100001', 'Lan', 'head/100001.png')");
        old.close();
        DatabaseManager.getInstance().init(context);
        AccountDao accounts = (AccountDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.ACCOUNT);
        // The account is read twice, and only the second read is checked, so whatever the first
        // read does to the table must keep the face.
        accounts.getAccount();
        assertEquals("head/100001.png", accounts.getAccount().face);
    }
}
