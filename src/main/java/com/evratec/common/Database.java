/*
 * Wraps one SQLite database file, opened through DBHelper, behind string-based query helpers and
 * insert, update and delete helpers. The query helpers return rows as Dictionary objects, string
 * lists or single values. Every method asks the helper for a readable or writable connection on
 * each call and stores it in the shared db field, so no open step is needed before the first call,
 * and calls may follow close(). SQLExceptions are logged through MLog and swallowed. A failed
 * query yields the method's default result (null, -1, 0 or an empty list), and a failed write
 * simply does nothing.
 */
package com.evratec.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Database {
    /**
     * Holds the last connection obtained from dbHelper; every method reassigns it, and it is only
     * closed through close().
     */
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    public static final String DB_FILE_NAME = "db.db";
    
    public Database(Context context) {
    	// Version 1 goes to a helper whose onCreate builds no tables, so queries against tables
    	// absent from the db.db file fail with a logged exception.
    	dbHelper = new DBHelper(context, DB_FILE_NAME, null, 1);
    }
    
    /**
     * 데이터베이스 닫기
     */
    public void close() {
    	MLog.d("!!!Database.Class!!!", "--------------close----------------");
    	// Closing the helper closes its connection; any later method call reopens it through
    	// getReadableDatabase or getWritableDatabase.
    	dbHelper.close();
    }
    
    /**
     * 테이블에서 레코드 목록 가져오기
     */
    public ArrayList<Dictionary> getRecords(String sql, String[] arrKey) {
    	MLog.d("!!!Database.Class!!!", "--------------getRecords----------------");
    	// A null argument returns null at once, the same value used for an empty result, so
    	// callers cannot tell the two apart.
    	if (sql == null || arrKey == null) return null;
    	
    	String query = sql; 
    	ArrayList<Dictionary> total_arr = new ArrayList<Dictionary>();
    	
		try{
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null); 
	        while(cursor.moveToNext()){ 
	        	Dictionary dic = new Dictionary();
	        	// Keys are matched to result columns by position, so arrKey must not be longer
	        	// than the column list. With "select name, age from t" and arrKey {"n", "a"}, each
	        	// Dictionary maps n to name and a to age.
	        	for (int i=0;i<arrKey.length;i++) {
	        		dic.addString(arrKey[i], cursor.getString(i));
	        	}
	        	total_arr.add(dic);
	        }
	        cursor.close();
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
    	
    	// An empty result comes back as null, not as an empty list, so callers must check for null
    	// before iterating.
    	if (total_arr.size() > 0) return total_arr;
    	else return null;
    }
    
    /**
     * 테이블에서 레코드 가져오기
     */
    public ArrayList<String> getRecordsString(String sql) {
    	MLog.d("!!!Database.Class!!!", "--------------getRecordsString----------------");
    	if (sql == null) return null;
    	
    	String query = sql; 
    	ArrayList<String> total_arr = new ArrayList<String>();
    	
		try{
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null); 
	        while(cursor.moveToNext()){
	        	// Only the first column of each row is kept; any other selected columns are
	        	// ignored.
	        	total_arr.add(cursor.getString(0));
	        }
	        cursor.close();
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
    	
    	if (total_arr.size() > 0) return total_arr;
    	else return null;
    	
    }
    
    /**
     * 한개의 레코드 정수 가져오기
     */
    public int getRecordInt(String sql) {
    	MLog.d("!!!Database.Class!!!", "--------------getRecordInt----------------");
    	// -1 is returned when sql is null, when no row comes back or when the query fails, so it
    	// cannot be told apart from a stored -1.
    	int result = -1; 
    	if (sql == null) return result;
    	String query = sql; 
		try{
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null); 
	        if(cursor.moveToNext()){ 
	        	result = cursor.getInt(0);
	        }
	        cursor.close();
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
	    return result;
    }
    
    /**
     * 한개의 레코드 문자 가져오기
     */
    public String getRecordString(String sql) {
    	MLog.d("!!!Database.Class!!!", "--------------getRecordString----------------");
    	String result = null; 
    	if (sql == null) return result;
    	String query = sql; 
		try{
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null); 
	        // Only the first column of the first row is read; null stands for a null argument, no
	        // row, a failed query or a stored NULL alike.
	        if(cursor.moveToNext()){ 
	        	result = cursor.getString(0);
	        }
	        cursor.close();
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
	    return result;
    }
    
    /**
     * 데이터베이스 쿼리 실행 및 레코드 담기 
     */
    public ArrayList<Dictionary> select(String tbname, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
    	MLog.d("!!!Database.Class!!!", "--------------select----------------");
    	// Unlike getRecords, this returns an empty list, never null, when nothing matches or the
    	// query fails.
    	ArrayList<Dictionary> data = new ArrayList<Dictionary>();
		try{
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query(tbname, columns, selection, selectionArgs, groupBy, having, orderBy, limit); 
			if(cursor.getCount()>0){
				data = new ArrayList<Dictionary>();
				while (cursor.moveToNext()) {
					// Dictionary keys are the result's own column names, so a null columns
					// argument yields every table column under its own name.
					String[] cols = cursor.getColumnNames();
					Dictionary dic = new Dictionary();
					for (int i=0;i<cols.length;i++) {
						dic.addString(cols[i], cursor.getString(i));
					}
					data.add(dic);
				}
			}
			cursor.close();
		}catch(SQLException se){
	    	MLog.d("SQLException", se.toString());
		}
		return data;
	}
    
    /**
     * 테이블에 있는 레코드의 갯수 리턴
     */
    public int count(String tbname, String selection, String[] selectionArgs, String groupBy, String having) {
    	MLog.d("!!!Database.Class!!!", "--------------count_1----------------");
    	int result = 0; 
		try{
			db = dbHelper.getReadableDatabase();
			// getCount counts the rows the query returns, so with groupBy set it counts groups:
			// three distinct values in the grouped column give 3, not the number of records.
			Cursor cursor = db.query(tbname, null, selection, selectionArgs, groupBy, having, null, null);
			result = cursor.getCount();
	        cursor.close();
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
	    return result;
	}
    
    /**
     * 테이블에 있는 레코드의 갯수 리턴
     */
    public int count(String tbname, String selection) {
    	MLog.d("!!!Database.Class!!!", "--------------count_2----------------");
    	int result = 0; 
		try{
			db = dbHelper.getReadableDatabase();
			// selection is pasted into the SQL text, so it must be a complete condition with any
			// literals already quoted. A null selection becomes the text null, and the count is
			// then 0.
			String query = "select count(*) from "+tbname+" where "+selection; 
			Cursor cursor = db.rawQuery(query, null); 
			if(cursor.moveToNext()){
				result = cursor.getInt(0);
			}
	        cursor.close();
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
	    return result;
	}
    
    /**
     * 테이블에 있는 레코드의 갯수 리턴
     */
    public int count(String tbname) {
    	MLog.d("!!!Database.Class!!!", "--------------count_3----------------");
    	int result = 0; 
		try{
			db = dbHelper.getReadableDatabase();
			String query = "select count(*) from " + tbname; 
			Cursor cursor = db.rawQuery(query, null); 
			if(cursor.moveToNext()){
				result = cursor.getInt(0);
			}
	        cursor.close();
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
	    return result;
	}
    
    /**
     * 레코드 입력
     */
    public void insert(String tbname, String[] columns, String[] values) {
    	MLog.d("!!!Database.Class!!!", "--------------insert----------------");
		try{
			db = dbHelper.getWritableDatabase();
			ContentValues values2 = new ContentValues();
			// values is read at the same index as columns, so it must be at least as long; every
			// value is stored as a string.
			for (int i=0;i<columns.length;i++) {
				values2.put(columns[i], values[i]);
			}
			// The row id returned by insert is discarded, so the caller gets no sign of whether a
			// row was added.
			db.insert(tbname, null, values2);
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
	}
    
    /**
     * 레코드 입력
     */
    public void insert(String tbname, String[] columns, String[] values, byte[] img, int[] type) {
    	MLog.d("!!!Database.Class!!!", "--------------insert----------------");
		try{
			db = dbHelper.getWritableDatabase();
			ContentValues values2 = new ContentValues();
			for (int i=0; i<columns.length; i++) {
				// Type 0 takes the string at the same index and type 1 takes the single img blob,
				// so every type-1 column gets the same bytes, and any other code leaves the column
				// out. With columns {"name", "photo"} and type {0, 1}, name gets values[0], photo
				// gets img and values[1] is unused.
				if (type[i] == 0) values2.put(columns[i], values[i]);
				else if (type[i] == 1) values2.put(columns[i], img);
			}
			db.insert(tbname, null, values2);
	    }catch(SQLException se){ 
	        MLog.d("SQLException", se.toString());
	    }
	}

    /**
     * 레코드 수정
     */
    public void update(String tbname, String where, String[] columns, String[] values, byte[] img, int[] type){
    	MLog.d("!!!Database.Class!!!", "--------------update----------------");
		try{
			db = dbHelper.getWritableDatabase();
			ContentValues values2 = new ContentValues();
			for (int i=0; i<columns.length; i++) {
				if (type[i] == 0) values2.put(columns[i], values[i]);
				else if (type[i] == 1) values2.put(columns[i], img);
			}
			// where is raw SQL with no bound arguments, so values in it must be written inline; a
			// null where updates every row.
			db.update(tbname, values2, where, null);
		}catch(SQLException se){
			MLog.d("SQLException", se.toString());
		}
	}
    
    /**
     * 레코드 수정
     */
    public void update(String tbname, String where, String[] columns, String[] values){
    	MLog.d("!!!Database.Class!!!", "--------------update----------------");
		try{
			db = dbHelper.getWritableDatabase();
			ContentValues values2 = new ContentValues();
			for (int i=0;i<columns.length;i++) {
				values2.put(columns[i], values[i]);
			}
			// Same where rules as the blob update: raw text with no bound arguments, and null
			// updates every row.
			db.update(tbname, values2, where, null);
		}catch(SQLException se){
			MLog.d("SQLException", se.toString());
		}
	}
    
    /**
     * 레코드 삭제
     */
    public void delete(String tbname, String where) {
    	MLog.d("!!!Database.Class!!!", "--------------delete----------------");
		try{
			db = dbHelper.getWritableDatabase();
			// A null where deletes every row in the table.
			db.delete(tbname, where, null); 
	    }catch(SQLException se){  
	        MLog.d("SQLException", se.toString());
	    }
	}

}
