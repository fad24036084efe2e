/*
 * Wraps the SQLite table all_sub_category, which holds subcategory rows keyed by _id with a name,
 * an image string and a parent category id in cat_id. Call open() before any data method, because
 * odb stays null until then, and call close() afterwards. The helper opens the ContactList
 * database file, which the other Preferences classes also use, but its onCreate creates only this
 * table. Several methods therefore catch a failure, run CREATE TABLE IF NOT EXISTS and retry once.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AllSubCategoryList {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_COL1 = "name";
    public static final String KEY_COL4 = "image";
    public static final String KEY_COL5 = "cat_id";
    private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS all_sub_category("+
            KEY_ROWID +" INTEGER PRIMARY KEY,"+
            KEY_COL1 +" VARCHAR(30),"+
            KEY_COL4 +" VARCHAR(40),"+
            KEY_COL5 +" VARCHAR(5))";


    private static final int DATABASE_VERSION =2;
    private static final String DATABASE_TABLE = "all_sub_category";
    private SQLiteDatabase odb ;
    private final Context ourContext ;
    private DbHelper dbh ;

    public AllSubCategoryList(Context c)
    { ourContext=c;
        dbh= new DbHelper(ourContext);

    }

    public AllSubCategoryList open() throws SQLException{
        odb= dbh.getWritableDatabase();
        return this;}

    public void close(){
        dbh.close();

    }

    /**
     * Stores subid as the row key and id as cat_id, mapping the literal "all" to -1. Example:
     * ("12", "all", "Cars", "c.png") writes _id 12 with cat_id -1. Any other id must parse as an
     * int, or NumberFormatException is thrown before the insert. After insertOrThrow fails, the
     * retry uses insert, which returns -1 instead of throwing, so a duplicate subid yields -1.
     */
    public long insertmaster(String subid,String id,String name,String image)  throws SQLException
    {

        ContentValues IV = new ContentValues();
        int ids;
        if(id.equals("all"))
            ids=-1;
        else
            ids= Integer.parseInt(id);

        IV.put(KEY_ROWID, subid);
        IV.put(KEY_COL5,ids);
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
     * Finds the row by subid and rewrites only name and image; cat_id keeps its inserted value.
     */
    public void updateRow(String subid, String id, String name, String image)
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
            odb.update(DATABASE_TABLE,IV,KEY_ROWID+"=?",new String[]{subid});
        }
        catch (Exception e)
        {
            odb.execSQL(USER_MASTER_CREATE);
            odb.update(DATABASE_TABLE,IV,KEY_ROWID+"=?",new String[]{subid});
        }
    }

    public boolean delete()
    {
        return odb.delete(DATABASE_TABLE, null, null)>0;
    }
    /**
     * Checks that a row with this _id exists before deleting it, so an unknown id changes nothing.
     * The cursor is closed on both paths.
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
     * The id argument does not filter: the cursor holds name and image for every row.
     */
    public Cursor getallCols(String id) throws SQLException {


        Cursor mCursor= odb.query(DATABASE_TABLE,
                new String[] {KEY_COL1, KEY_COL4},null, null, null, null,
                null);

        Log.e("getallcols zmv","opening successfull");
        return mCursor;
    }
    /**
     * Filters on cat_id, not _id, so it returns all subcategories of one category. Pass -1 to get
     * the rows inserted with "all".
     */
    public Cursor getColsById(int id) throws SQLException {
        String selectQuery = "SELECT *FROM "+DATABASE_TABLE+" WHERE "+KEY_COL5+"="+id ;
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
