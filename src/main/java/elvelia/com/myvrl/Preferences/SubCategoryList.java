/*
 * Stores sub-categories, each with an id, name, image and parent category id, in table
 * sub_category of the ContactList SQLite database. open() must be called before anything else to
 * set the odb handle. LikesFollowerData and categoryDataListContact open the same file at the same
 * version, and their onCreate makes only their own table, so this table may be missing. Most
 * methods therefore catch the failure, run the IF NOT EXISTS create and retry once. A category id
 * of "all" is stored as -1, so getColsById(-1) finds those rows.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SubCategoryList {
	

	public static final String KEY_ROWID = "_id";
	public static final String KEY_COL1 = "name";
	/**
	 * Holds the parent category id, with -1 standing for "all".
	 */
	public static final String KEY_COL5 = "cat_id";
	public static final String KEY_COL4 = "image";
	
	private final Context ourContext;
	private DbHelper dbh;
	
	private static final String DATABASE_TABLE = "sub_category";
	private static final int DATABASE_VERSION = 2;
	private SQLiteDatabase odb;
	private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS sub_category"
			+ "(_id INTEGER PRIMARY KEY,"
			+ "name VARCHAR(30),"
			+ "image VARCHAR(40),"
			+ "cat_id VARCHAR(5))";
	
	

			private static class DbHelper extends SQLiteOpenHelper {

				
				public DbHelper(Context context) {
					super(context, "ContactList", null, DATABASE_VERSION);
					
				}

				@Override
				public void onCreate(SQLiteDatabase db) {

				    db.execSQL(USER_MASTER_CREATE);
									
						
				}

				/**
				 * An empty body: an older file upgraded to version 2 runs this instead of
				 * onCreate, so the table then comes only from the create-and-retry branches.
				 */
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion,
						int newVersion) {
										
				}

			}

			public SubCategoryList(Context c) {
				ourContext = c;
				dbh = new DbHelper(ourContext);

			}
			
			
			

			public SubCategoryList open() throws SQLException {
				odb = dbh.getWritableDatabase();
				return this;
			}

			public void close() {
				dbh.close();
			}
			
		    public long insertmaster(String subid,String id, String name,String image) throws SQLException 
			    {
		    	int ids = 0;
		    // id must not be null. "all" maps to -1, and any other value must parse as an int:
		    // "12" gives 12, while "abc" throws NumberFormatException before anything is written.
		    if(id.equals("all")){
		    	ids = -1;
		    }
		    else{
		    	ids = Integer.parseInt(id);
		    }
		    	
		  
			    ContentValues IV = new ContentValues();
			    // subid is text; a numeric string such as "7" is stored as the integer 7 under the
			    // column's integer affinity.
			    IV.put(KEY_ROWID, subid);
			    IV.put(KEY_COL5, ids);
			    IV.put(KEY_COL1, name);
			    IV.put(KEY_COL4, image);
			    
			    
			   
			    
			    long num = 0;
			    try{
			        // insertOrThrow also throws on a duplicate subid; the retry then returns -1.
			        num = odb.insertOrThrow(DATABASE_TABLE, null, IV);
			    }catch (Exception e){
			        odb.execSQL(USER_MASTER_CREATE);
			        num = odb.insert(DATABASE_TABLE, null, IV);
			    }
			    return num;
			}
		    
		    
		    public void updateRow(String subid,String id,String name,String image)
		    {
		    	ContentValues IV = new ContentValues(); 
		    	
		    	String ids;
		    	 if(id.equals("all")){
				    	ids = "-1";
				    }
				    else{
				    	ids = id;
				    }
		    
		    	
		    	
		    	IV.put(KEY_COL1, name);
		    	IV.put(KEY_COL4,image);
		    	try{
		    		// subid is bound as a selection argument. Only name and image change, so
		    		// cat_id keeps its stored value.
		    		odb.update(DATABASE_TABLE, IV, KEY_ROWID + "=?", new String[] { subid });
				   							
					}catch(Exception e){
						odb.execSQL(USER_MASTER_CREATE);
						odb.update(DATABASE_TABLE, IV, KEY_ROWID + "=?", new String[] { subid });

					}

		    }
		    
		    public boolean delete()
		    {
				// Removes all rows. There is no recovery branch, so a missing table throws here.
				return odb.delete(DATABASE_TABLE, null, null) > 0;

		    }
		    
		    public void deleteUserData( int data){
				String selectQuery = "SELECT  *FROM "+DATABASE_TABLE + " WHERE "
						+ KEY_ROWID + "=" + data;
				// The DELETE below runs only if a row with that _id exists, and the cursor is
				// closed either way.
				Cursor c=odb.rawQuery(selectQuery, null);
				if(c.getCount()>0)
				{
					String query = "DELETE FROM " +DATABASE_TABLE +" WHERE "+KEY_ROWID+"="+data;
					odb.execSQL(query);
				}		
				c.close();
				
			}
		    
		    public Cursor getAllTitles() 
		    {
		        try{
		        	// The caller closes the returned cursor.
		        	return odb.rawQuery("select * from "+DATABASE_TABLE, null);
		        }catch (Exception e){
		        	odb.execSQL(USER_MASTER_CREATE);
		        	 return odb.rawQuery("select * from "+DATABASE_TABLE, null);

		        }
		       

		    }
		    
			public Cursor getallCols(String id) throws SQLException {

				// Returns name and image for every row, without _id or cat_id.
				Cursor mCursor = odb.query(DATABASE_TABLE, new String[] {
						KEY_COL1,KEY_COL4}, null, null, null, null, null);
				
				Log.e("getallcols zmv", "opening successfull");
			
				return mCursor;

			}
			
			public Cursor getColsById(int id) throws SQLException {
				String selectQuery = "SELECT  *FROM "+DATABASE_TABLE + " WHERE "
						+ KEY_COL5 + "=" + id;

				Cursor c;
				try{
					c = odb.rawQuery(selectQuery, null);
				}catch (Exception e){
					odb.execSQL(USER_MASTER_CREATE);
					c = odb.rawQuery(selectQuery, null);
				}
							
				Log.e("getallcols zmv", "opening successfull");
			
				return c;

			}
}
