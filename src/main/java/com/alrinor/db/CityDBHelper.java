/*
 * Builds the bundled province, city and district database on first open by running assets/city.sql
 * line by line. The version stays 1, and onUpgrade does nothing, so raising it would not run the
 * script again.
 */
package com.alrinor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 预留在 apk 中的省、市、区数据库：首次打开时执行 assets/city.sql 建表并写入数据
 */
public class CityDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "citydatabase.db";
	private static final int DB_VERSION = 1;
	private Context context;

	public CityDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.sql"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each non-blank line runs as one statement, so every SQL statement in the file
				// must fit on a single line.
				if (line.trim().length() > 0) {
					db.execSQL(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			// Rethrown unchecked so that creation fails rather than finishing with a partly filled
			// database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
