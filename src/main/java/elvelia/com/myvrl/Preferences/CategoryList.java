/*
 * Wraps the SQLite table category, whose rows hold a category id as _id plus a name and an image
 * string. Call open() before any data method, because odb stays null until then, and call close()
 * afterwards. The helper opens the ContactList database file but creates only this table in
 * onCreate. Insert, update and getAllTitles therefore catch a failure, create the table if it is
 * missing and retry once.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CategoryList {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_COL1 = "name";
    public static final String KEY_COL4 = "image";

    private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS category("+
            KEY_ROWID +" INTEGER PRIMARY KEY,"+
            KEY_COL1 +" VARCHAR(30),"+
            KEY_COL4 +" VARCHAR(40))";


    private static final int DATABASE_VERSION =2;
    private static final String DATABASE_TABLE = "category";
    private SQLiteDatabase odb ;
    private final Context ourContext ;
    private DbHelper dbh ;

    public CategoryList(Context c)
    { ourContext=c;
        dbh= new DbHelper(ourContext);

    }

    public CategoryList open() throws SQLException{
        odb= dbh.getWritableDatabase();
        return this;}

    public void close(){
        dbh.close();

    }

    /**
     * Maps "all" to row id -1; otherwise id is parsed as an int, and a non-numeric id throws
     * NumberFormatException. After insertOrThrow fails, the retry uses insert, which returns -1
     * instead of throwing, for example when the id already exists.
     */
    public long insertmaster(String id,String name, String image)  throws SQLException
    {

        ContentValues IV = new ContentValues();
        int ids;
        if(id.equals("all"))
            ids=-1;
        else
            ids= Integer.parseInt(id);

        IV.put(KEY_ROWID, ids);
        IV.put(KEY_COL1,name);
        IV.put(KEY_COL4,image);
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
     * Applies the same "all" to "-1" mapping as insertmaster, so the row stored for "all" can be
     * matched here. Only name and image change.
     */
    public void updateRow(String id, String name, String image)
    {

        ContentValues IV = new ContentValues();
        String ids;
        if(id.equals("all"))
            ids="-1";
        else
            ids= id;

        IV.put(KEY_COL1,name);
        IV.put(KEY_COL4,image);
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
     * The id argument does not filter: the cursor holds name and image for every row.
     */
    public Cursor getallCols(String id) throws SQLException {


        Cursor mCursor= odb.query(DATABASE_TABLE,
                new String[] {  KEY_COL1, KEY_COL4},null, null, null, null,
                null);

        Log.e("getallcols zmv","opening successfull");
        return mCursor;
    }
    /**
     * Unlike getAllTitles, this has no create-and-retry path, so a missing table raises an
     * SQLException to the caller.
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
