package com.caldadex.nubhora5;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database ("QTempo.db"), opened at login. The app keeps its data on the server and
 * in Credenciales, so the database holds no tables of its own.
 */
class QTempoSQL extends SQLiteOpenHelper {

    QTempoSQL(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
