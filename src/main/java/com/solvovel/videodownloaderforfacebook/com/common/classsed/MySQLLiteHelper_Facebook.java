/*
 * Keeps the app's small settings and lists in a local SQLite database: the country, the app
 * language, the video sorting choice, a view status per video, and favourite and history lists of
 * YouTube links. onCreate builds each table and seeds one row. After that, every public method
 * opens the database, runs one statement or query and closes it, so no connection is held between
 * calls. Writers append rows instead of replacing them, and single-value getters walk the whole
 * result, keep the last row, and fall back to a hard-coded default when the table is empty.
 */
package com.solvovel.videodownloaderforfacebook.com.common.classsed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MySQLLiteHelper_Facebook extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * file is opened.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The database file name; every table below lives in this one file.
     */
    private static final String DATABASE_NAME = "DBPackageName";

    public MySQLLiteHelper_Facebook(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs only when the database file does not exist yet. Each table gets one seed row, and
     * because the getters keep the last row they read, these seeds are what the app reads until
     * something newer is inserted.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE;

        // User defined tables..................................

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS CountryTable(id INTEGER PRIMARY KEY AUTOINCREMENT,country_name VARCHAR);";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "INSERT INTO CountryTable VALUES(NULL,'Pakistan');";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS LanguageTable(id INTEGER PRIMARY KEY AUTOINCREMENT,language VARCHAR);";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "INSERT INTO LanguageTable VALUES(NULL,'english');";
        db.execSQL(CREATE_TABLE);


        // The favourite and history tables have no primary key: id holds formatted time text, so
        // identical rows are allowed.
        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS YoutubeFavoriteTable(id VARCHAR,url VARCHAR,name VARCHAR);";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "INSERT INTO YoutubeFavoriteTable VALUES('22-09-2017 15:33:22','https://www.youtube.com/watch?v=cMVi953awHQ','Titanic Movie');";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS YoutubeHistoryTable(id VARCHAR,url VARCHAR,name VARCHAR);";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "INSERT INTO YoutubeHistoryTable VALUES('22-09-2017','https://www.youtube.com/watch?v=cMVi953awHQ','Titanic Movie');";
        db.execSQL(CREATE_TABLE);



        // Video View Status Table  ......

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS VideoViewStatusTable(id VARCHAR,video_id VARCHAR,view_status VARCHAR);";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "INSERT INTO VideoViewStatusTable VALUES('22-09-2017','facebokk-12131','not_viewed');";
        db.execSQL(CREATE_TABLE);


        // Video Sorting Table  ......

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS VideoSortingTable(id VARCHAR,sorting_type VARCHAR);";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "INSERT INTO   VideoSortingTable VALUES('22-09-2017','by_ascending_name');";
        db.execSQL(CREATE_TABLE);


        ShowToast("table created");

    }

    /**
     * Drops only UserTable and then reruns onCreate. Because onCreate uses IF NOT EXISTS, existing
     * tables and their rows stay, and the seed inserts run again on top of them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS UserTable");
        // Create tables again
        onCreate(db);
    }

    public void Add_Country_Name(String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Each insert method repeats its CREATE TABLE IF NOT EXISTS so that the insert works even
        // when the table is gone. The read and delete methods do not, and SQLite throws if their
        // table is missing.
        db.execSQL("CREATE TABLE IF NOT EXISTS CountryTable(id INTEGER PRIMARY KEY AUTOINCREMENT,country_name VARCHAR);");
        // String.valueOf turns a null name into the text "null", so a row is still written rather
        // than a NULL.
        db.execSQL("INSERT INTO CountryTable VALUES(NULL,?);", new Object[]{String.valueOf(name)});
        ShowToast("COUNTRY Added successfuly " + name);
        db.close(); // Closing database connection
    }


    public void SaveYouTubeFavoriteUrl(String url, String name) {

        // Uses a 12-hour clock with an AM/PM marker in the default locale. This full timestamp
        // becomes the row's id, and Delete_YoutubeFavorite_Record_By_Date needs that exact text
        // back to remove the row.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        String date = simpleDateFormat.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS YoutubeFavoriteTable(id VARCHAR,url VARCHAR,name VARCHAR);");
        db.execSQL("INSERT INTO YoutubeFavoriteTable VALUES(?,?,?);",
                new Object[]{date, String.valueOf(url), String.valueOf(name)});
        ShowToast("FAVROITE URL ADDED successfuly " + url);
        db.close(); // Closing database connection
    }


    public void Save_YouTube_Url_Clicked(String url, String name) {

        // Only day-month-year is kept, so every link opened on the same day shares one id.
        // Delete_Youtube_Record_By_Date and Is_this_YouTube_Url_already_saved_for_today both match
        // on this text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String date = simpleDateFormat.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS YoutubeHistoryTable(id VARCHAR,url VARCHAR,name VARCHAR);");
        db.execSQL("INSERT INTO YoutubeHistoryTable VALUES(?,?,?);",
                new Object[]{date, String.valueOf(url), String.valueOf(name)});
        ShowToast("FAVROITE URL ADDED successfuly " + url);
        db.close(); // Closing database connection
    }


    /**
     * Appends rather than replaces. Get_APP_Language keeps the last row the query returns, and
     * older rows stay until Drop_Language_Table empties the table.
     */
    public void Set_Language(String language) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("CREATE TABLE IF NOT EXISTS LanguageTable(id INTEGER PRIMARY KEY AUTOINCREMENT,language VARCHAR);");
        db.execSQL("INSERT INTO LanguageTable VALUES(NULL,? );", new Object[]{String.valueOf(language)});
        ShowToast("NEW language  added successfuly" + language);
        db.close(); // Closing database connection


    }



    /**
     * Inserts NULL as the id and adds another row. Get_Video_Sorting_Type keeps the last row it
     * reads, and Delete_Video_Sorting_Status clears them all.
     */
    public void Add_Video_View_SortingType(String sorting_type) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("CREATE TABLE IF NOT EXISTS VideoSortingTable(id VARCHAR,sorting_type VARCHAR);");
        db.execSQL("INSERT INTO VideoSortingTable VALUES(NULL,?);", new Object[]{String.valueOf(sorting_type)});
        ShowToast("Sorting type changed succssefuly for vide:  " + sorting_type);
        db.close(); // Closing database connection
    }


    public void Delete_Video_Sorting_Status() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM VideoSortingTable");

        db.close(); // Closing database connection

        Log.d("Deleting Video Sorting", "sorting status ");
    }

    /**
     * Reads every row and keeps only the last one's sorting_type (column 1); an empty table leaves
     * the literal default.
     */
    public String Get_Video_Sorting_Type() {
        String value = "ascending_by_name";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM VideoSortingTable", null);
        if (cursor.moveToFirst()) {
            do {
                // Concatenating with "" turns a NULL column into the text "null" instead of a Java
                // null.
                value = "" + cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return value;
    }

    /**
     * Records the video as 'not_viewed' with no check for an existing row, so calling it twice
     * gives two rows for the same video_id; Check_If_Video_Is_Already_Saved can tell whether one
     * exists.
     */
    public void Add_Video_View_Status(String video_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("CREATE TABLE IF NOT EXISTS VideoViewStatusTable(id VARCHAR,video_id VARCHAR,view_status VARCHAR);");
        db.execSQL("INSERT INTO VideoViewStatusTable VALUES(NULL,?,'not_viewed');", new Object[]{String.valueOf(video_id)});
        ShowToast("Video view status udpated succssefuly for vide:  " + video_id);
        db.close(); // Closing database connection
    }

    /**
     * Inserts a new 'viewed' row and leaves the older row in place. Get_Video_View_Status keeps
     * the last matching row, so the status read back is that of whichever row the query returns
     * last.
     */
    public void Update_Video_View_Status(String video_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("CREATE TABLE IF NOT EXISTS VideoViewStatusTable(id VARCHAR,video_id VARCHAR,view_status VARCHAR);");
        db.execSQL("INSERT INTO VideoViewStatusTable VALUES(NULL,?,'viewed');", new Object[]{String.valueOf(video_id)});
        ShowToast("Video view status udpated succssefuly for vide:  " + video_id);
        db.close(); // Closing database connection
    }


    /**
     * Removes every row for this video_id, whatever its status.
     */
    public void Delete_Video_View_Status(String video_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM  VideoViewStatusTable WHERE video_id=?", new Object[]{String.valueOf(video_id)});

        db.close(); // Closing database connection

        Log.d("DELTIING Video ID", "" + video_id);
    }

    /**
     * Column 2 is view_status. Example: after Add_Video_View_Status("a") and
     * Update_Video_View_Status("a") there are two rows, and the loop overwrites value with each,
     * ending on the last row returned. With no row for the id, "not_viewed" comes back.
     */
    public String Get_Video_View_Status(String video_id) {
        String sql_query = "SELECT * FROM VideoViewStatusTable WHERE video_id =?";

        String value = "not_viewed";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql_query, new String[]{String.valueOf(video_id)});

        if (cursor.moveToFirst()) {
            do {
                value = "" + cursor.getString(2);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return value;
    }


    /**
     * Becomes true as soon as one row matches; for further rows the loop only repeats the
     * assignment.
     */
    public boolean Check_If_Video_Is_Already_Saved(String video_id) {
        boolean status = false;

        String sql_query = "SELECT * FROM VideoViewStatusTable WHERE video_id =?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql_query, new String[]{String.valueOf(video_id)});

        if (cursor.moveToFirst()) {
            do {
                status = true;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return status;
    }


    /**
     * Empties the table but keeps it, so Set_Language can insert again. Until it does,
     * Get_APP_Language returns its default.
     */
    public void Drop_Language_Table() {


        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM LanguageTable");
        db.close(); // Closing database connection


        Log.d("DELTIING...", "LANGUAGE Deleted successfulys");

    }


    /**
     * Removes every favourite row with this exact url, including copies saved at different times.
     */
    public void DropYoutubeFavouriteURL(String url) {


        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM YoutubeFavoriteTable WHERE url=?", new Object[]{String.valueOf(url)});

        db.close(); // Closing database connection


        Log.d("DELTIING...", "URL Deleted successfulys");

    }


    /**
     * date must be the full timestamp stored by SaveYouTubeFavoriteUrl, as returned by
     * Get_Youtube_Favorite_List_Date; a day-only string matches nothing.
     */
    public void Delete_YoutubeFavorite_Record_By_Date(String date) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM YoutubeFavoriteTable WHERE  id =?", new Object[]{String.valueOf(date)});

        db.close(); // Closing database connection

        Log.d("Favorite Date " + date, "record deleted successfulys");
    }


    public void Delete_YouTubeFavorite_All_History() {


        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM YoutubeFavoriteTable");
        db.close(); // Closing database connection
        Log.d("YouTube history...", "URL Deleted successfulys");

    }


    /**
     * Both url and day must match, so only that link's rows for that day go, and all duplicates of
     * that pair go together.
     */
    public void Delete_Single_Youtube_Record_By_URL_and_Date(String url, String date) {


        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM YoutubeHistoryTable WHERE url=? AND id =?",
                new Object[]{String.valueOf(url), String.valueOf(date)});
        db.close(); // Closing database connection


        Log.d("DELTIING...", "URL Deleted successfulys");

    }


    /**
     * Removes all history rows whose id equals the given day-month-year text, whatever their url.
     */
    public void Delete_Youtube_Record_By_Date(String date) {


        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM YoutubeHistoryTable WHERE  id =?", new Object[]{String.valueOf(date)});

        db.close(); // Closing database connection

        Log.d("Date " + date, "record deleted successfulys");
    }


    public void Delete_YouTube_All_History() {


        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM YoutubeHistoryTable");
        db.close(); // Closing database connection
        Log.d("YouTube history...", "URL Deleted successfulys");

    }


    public void Drop_Country_Name() {


        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM CountryTable");
        db.close(); // Closing database connection


        Log.d("country...", "URL Deleted successfulys");

    }


    /**
     * Returns column 1 (url) of each favourite row. The Name and Date variants run the same
     * unordered query for columns 2 and 0. An empty table gives an empty list, never null.
     */
    public ArrayList<String> Get_Youtube_Favorite_List_URL() {
        ArrayList<String> list = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM YoutubeFavoriteTable", null);
        if (cursor.moveToFirst()) {
            do {
                list.add("" + cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    public ArrayList<String> Get_Youtube_Favorite_List_Name() {
        ArrayList<String> list = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM YoutubeFavoriteTable", null);
        if (cursor.moveToFirst()) {
            do {
                list.add("" + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    public ArrayList<String> Get_Youtube_Favorite_List_Date() {
        ArrayList<String> list = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM YoutubeFavoriteTable", null);
        if (cursor.moveToFirst()) {
            do {
                list.add("" + cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Same pattern over YoutubeHistoryTable: column 1 is url, column 2 is name and column 0 is the
     * day text.
     */
    public ArrayList<String> Get_Youtube_List_URL() {
        ArrayList<String> list = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM YoutubeHistoryTable", null);
        if (cursor.moveToFirst()) {
            do {
                list.add("" + cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    public ArrayList<String> Get_Youtube_List_Name() {
        ArrayList<String> list = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM YoutubeHistoryTable", null);
        if (cursor.moveToFirst()) {
            do {
                list.add("" + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    public ArrayList<String> Get_Youtube_List_Date() {
        ArrayList<String> list = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM YoutubeHistoryTable", null);
        if (cursor.moveToFirst()) {
            do {
                list.add("" + cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Builds today's day-month-year text the same way Save_YouTube_Url_Clicked does and looks for
     * a history row with that id and url. The same link saved on an earlier day is not found, so
     * this returns false for it.
     */
    public boolean Is_this_YouTube_Url_already_saved_for_today(String url) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String date = simpleDateFormat.format(new Date());

        boolean status = false;
        String sql_query = "SELECT * FROM YoutubeHistoryTable WHERE id=? AND url=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql_query, new String[]{date, String.valueOf(url)});

        if (cursor.moveToFirst()) {
            do {
                status = true;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return status;
    }


    /**
     * Keeps the last row's country_name; after Drop_Country_Name empties the table, the literal
     * default is returned.
     */
    public String Get_Country_Name() {
        String value = "Pakistan";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM CountryTable", null);
        if (cursor.moveToFirst()) {
            do {
                value = "" + cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return value;
    }


    /**
     * Applies the same last-row rule as Get_Country_Name to LanguageTable.
     */
    public String Get_APP_Language() {
        String value = "english";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM LanguageTable", null);
        if (cursor.moveToFirst()) {
            do {
                value = "" + cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return value;
    }


    /**
     * Despite its name, this only writes to the error log under the tag "Message"; nothing appears
     * on screen.
     */
    public void ShowToast(String myMsg) {
        Log.e("Message", "" + myMsg);
    }


}
