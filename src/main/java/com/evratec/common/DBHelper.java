/*
 * Minimal SQLiteOpenHelper that opens the named database file but neither creates nor migrates any
 * tables. Its onCreate and onUpgrade only log through MLog, which prints nothing unless MLog's
 * debug flag is set.
 */
package com.evratec.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {  
        super(context, name, null, version);  
    }  
  
    //데이터베이스가 처음 생성될때 호출  
    @Override
    public void onCreate(SQLiteDatabase db) {  
        MLog.d("!!!DBHelper.Class!!!", "--------------onCreate----------------");
    }  
    
    //버전 업그레이드 될때 호출  
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
        MLog.d("!!!DBHelper.Class!!!", "--------------onUpgrade----------------");
    }

}
