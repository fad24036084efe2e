/*
 * Wraps the SQLite table City_Master, which holds cities as an _id and a name. Call open() before
 * any data method, because odb stays null until then, and call close() afterwards. The helper
 * opens the ContactList database file but creates only this table in onCreate. Insert, update and
 * getAllTitles therefore catch a failure, create the table if it is missing and retry once.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CityDB {
    public static final String KEY_ROWID = "_id";
    public static final String KEY_COL1 = "name";
    private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS City_Master("+
            KEY_ROWID +" INTEGER PRIMARY KEY,"+
            KEY_COL1 +" VARCHAR(30))";



    private static final int DATABASE_VERSION =2;
    private static final String DATABASE_TABLE = "City_Master";
    private SQLiteDatabase odb ;
    private final Context ourContext ;
    private DbHelper dbh ;

    public CityDB(Context c)
    { ourContext=c;
        dbh= new DbHelper(ourContext);

    }

    public CityDB open() throws SQLException{
        odb= dbh.getWritableDatabase();
        return this;}

    public void close(){
        dbh.close();

    }

    /**
     * "all" becomes row id -1; any other id must parse as an int, or NumberFormatException is
     * thrown before the insert. The retry after insertOrThrow fails uses insert, which returns -1
     * rather than throwing when the id already exists.
     */
    public long insertmaster(String id,String name)  throws SQLException
    {
        ContentValues IV = new ContentValues();
        int ids;
        if(id.equals("all"))
            ids=-1;
        else
            ids= Integer.parseInt(id);

        IV.put(KEY_ROWID, ids);
        IV.put(KEY_COL1,name);
        long num;
        try {
            num = odb.insertOrThrow(DATABASE_TABLE,null,IV);
        }
        catch (Exception e)
        {
            odb.execSQL(USER_MASTER_CREATE);
            num = odb.insert(DATABASE_TABLE,null,IV);
        }
        return num;

    }

    /**
     * Matches ids against _id exactly as given, with no "all" mapping, so a row inserted with
     * "all" must be updated with "-1".
     */
    public void updateRow(String ids,String name)
    {

        ContentValues IV = new ContentValues();

        IV.put(KEY_COL1,name);
        try {
            odb.update(DATABASE_TABLE,IV,KEY_ROWID+"=?",new String[]{ids});
        }
        catch (Exception e)
        {
            odb.execSQL(USER_MASTER_CREATE);
            odb.update(DATABASE_TABLE,IV,KEY_ROWID+"=?",new String[]{ids});
        }
    }

    public boolean delete()
    {
        return odb.delete(DATABASE_TABLE, null, null)>0;
    }
    /**
     * Deletes only after confirming a matching row exists; an unknown id leaves the table
     * unchanged.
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

    public Cursor getAllTitles()
    {
        try {
            Cursor c =  odb.rawQuery("select * from "+DATABASE_TABLE, null);
            return c;
        }
        catch(Exception e)
        {
            odb.execSQL(USER_MASTER_CREATE);
            Cursor c =  odb.rawQuery("select * from "+DATABASE_TABLE, null);
            return c;
        }
    }

    /**
     * Returns _id and name for every row, since the id argument does not filter. Including _id
     * lets the cursor feed a CursorAdapter, which requires that column.
     */
    public Cursor getallCols(String id) throws SQLException {


        Cursor mCursor= odb.query(DATABASE_TABLE,
                new String[] {  KEY_ROWID,KEY_COL1},null, null, null, null,
                null);

        Log.e("getallcols zmv","opening successfull");
        return mCursor;
    }
    /**
     * Has no create-and-retry fallback, so a missing table surfaces as an SQLException.
     */
    public Cursor getColsById(int id) throws SQLException {
        String selectQuery = "SELECT *FROM "+DATABASE_TABLE+" WHERE "+KEY_ROWID+"="+id ;
        Cursor c= odb.rawQuery(selectQuery, null);
        Log.e("getallcols zmv","opening successfull");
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
