/*
 * Local SQLite store of family members, one row per phone number with an integer status, in
 * version 1 of a database named "trackmyfamily".
 */
package com.quameno.GPSPhoneTracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "trackmyfamily";
    private static final String TABLE_FAMILY = "family";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAMILY + " (number TEXT PRIMARY KEY, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade throws away every stored row and rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAMILY);
        onCreate(db);
    }

    // Keeps a family member's number once, however often the family is fetched
    public void addFamily(FamilyData familyData) {
        ContentValues values = new ContentValues();
        values.put("number", familyData.getNumber());
        values.put("status", familyData.getStatus());
        // Because number is the primary key and CONFLICT_IGNORE is used, a second insert for the
        // same number keeps the first status and drops the new one.
        getWritableDatabase().insertWithOnConflict(TABLE_FAMILY, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
