/*
 * Wraps the SQLite table favorite, which stores nine string columns per entry keyed by a
 * caller-supplied int id. Call open() before any data method, because odb stays null until then,
 * and call close() afterwards. The helper opens the ContactList database file but creates only
 * this table in onCreate. getAllTitles and getColsById therefore route failures to recreate_table,
 * which creates the table if it is missing and returns its rows.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBclass {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_COL1 = "name";
    public static final String KEY_COL2 = "num";
    public static final String KEY_COL3 = "email";
    public static final String KEY_COL4 = "image";
    public static final String KEY_COL5 = "rate";
    public static final String KEY_COL6 = "address";
    public static final String KEY_COL7 = "desc";
    public static final String KEY_COL8 = "verify";
    private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS favorite("+
            KEY_ROWID +" INTEGER PRIMARY KEY,"+
            KEY_COL1 +" VARCHAR(30),"+
            KEY_COL2 +" VARCHAR(12),"+
            KEY_COL3 +" VARCHAR(30),"+
            KEY_COL4 +" VARCHAR(40),"+
            KEY_COL5 +" VARCHAR(5),"+
            KEY_COL6 +" VARCHAR(5),"+
            KEY_COL7+" VARCHAR(30),"+
            KEY_COL8+" VARCHAR(30))";
    private static final int DATABASE_VERSION =2;
    private static final String DATABASE_TABLE = "favorite";
    private SQLiteDatabase odb ;
    private final Context ourContext ;
    private DbHelper dbh ;

    public DBclass(Context c)
    { ourContext=c;
        dbh= new DbHelper(ourContext);

    }

    public DBclass open() throws SQLException{
        odb= dbh.getWritableDatabase();
        return this;}

    public void close(){
        dbh.close();

    }
    /**
     * The caller's id becomes the row key. This uses plain insert with no create-and-retry path,
     * so a missing table or an id already present makes it return -1 rather than throw.
     */
    public long insertmaster(int id,String name, String num, String email, String image, String rate, String address,String desc,String verify)  throws SQLException
    {

        ContentValues IV = new ContentValues();

        IV.put(KEY_ROWID, id);
        IV.put(KEY_COL1,name);
        IV.put(KEY_COL2,num);
        IV.put(KEY_COL3,email);
        IV.put(KEY_COL4,image);
        IV.put(KEY_COL5,rate);
        IV.put(KEY_COL6,address);
        IV.put(KEY_COL7,desc);
        IV.put(KEY_COL8,verify);

        return odb.insert(DATABASE_TABLE,null,IV);

    }

    /**
     * Rewrites six columns of the row whose _id equals id; desc and verify keep their inserted
     * values. Any exception, such as a missing table, is caught and dropped, so the caller gets no
     * signal that nothing changed.
     */
    public void updateRow(int id,String name, String num, String email, String image, String rate, String address)
    {

        ContentValues IV = new ContentValues();

        IV.put(KEY_COL1,name);
        IV.put(KEY_COL2,num);
        IV.put(KEY_COL3,email);
        IV.put(KEY_COL4,image);
        IV.put(KEY_COL5,rate);
        IV.put(KEY_COL6,address);
        try {

            odb.update(DATABASE_TABLE,IV,KEY_ROWID+"="+id,null);
        }
        catch (Exception e)

        {
        }
    }

    public boolean delete()
    {
        return odb.delete(DATABASE_TABLE, null, null)>0;
    }
    /**
     * Runs the DELETE only when the SELECT finds a row with this _id; the cursor is closed either
     * way.
     */
    public void deleteUserData(int data){
        String selectQuery = "SELECT *FROM "+DATABASE_TABLE+" WHERE "+KEY_ROWID+"="+data ;
        Cursor c= odb.rawQuery(selectQuery, null);
        if (c.getCount()>0) {
            String query="DELETE FROM "+DATABASE_TABLE+" WHERE "+KEY_ROWID+"="+data ;
            odb.execSQL(query);
        }
        c.close();
    }

    /**
     * If the query throws, recreate_table supplies the cursor, so callers get a cursor instead of
     * an exception.
     */
    public Cursor getAllTitles()
    {
        Cursor c;
        try {
            c =  odb.rawQuery("select * from "+DATABASE_TABLE, null);


        }
        catch(Exception e)
        {
            c =  recreate_table("select * from "+DATABASE_TABLE);

        }
        return c;
    }

    // Creates the table if missing and returns all of its rows; the query argument is ignored.
    public Cursor recreate_table(String query){

        odb.execSQL(USER_MASTER_CREATE);
        Cursor c =  odb.rawQuery("select * from "+DATABASE_TABLE, null);
        return c;
    }

    /**
     * The id argument does not filter: the cursor returns six columns for every row and leaves out
     * _id, desc and verify.
     */
    public Cursor getallCols(String id) throws SQLException {


        Cursor mCursor= odb.query(DATABASE_TABLE,
                new String[] {KEY_COL1, KEY_COL2,KEY_COL3, KEY_COL4,KEY_COL5,KEY_COL6},null, null, null, null,
                null);

        Log.e("getallcols zmv","opening successfull");
        return mCursor;
    }
    /**
     * On failure, this falls back to recreate_table, whose cursor holds every row rather than only
     * the matching id. When the table has just been created, that result is empty.
     */
    public Cursor getColsById(int id) throws SQLException {
        String selectQuery = "SELECT *FROM "+DATABASE_TABLE+" WHERE "+KEY_ROWID+"="+id ;
        Cursor c;
        try {
            c= odb.rawQuery(selectQuery, null);
        }
        catch(Exception e){
            c= recreate_table(selectQuery);
        }

        return c;
    }

    private static class DbHelper extends SQLiteOpenHelper{

        public DbHelper(Context context){
            super(context,"ContactList",null,DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(USER_MASTER_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }



}
