/*
 * Stores key/value preferences in an SQLite table and maps its rows to and from Preference
 * objects. Reads go through getPreference or listPreferences, and writes go through updateRow or
 * insertRow. savePreference chooses between update and insert by looking up the key first. Most
 * methods open a database and close it before returning. listPreferences and insertRow instead
 * reuse a database passed to them and leave it open, which lets onUpgrade copy rows out of the old
 * table and back into the new one on the upgrade's own connection.
 */
package it.syrarel.netvid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PreferencesDbHelper extends SQLiteOpenHelper{

    /**
     * Key, value, path and sort order are always copied; the id is copied only when copyId is set,
     * so a lookup's row id can be kept or handed back.
     */
    private void copyPreference(Preference source, Preference destination, boolean copyId){
        destination.setKey(source.getKey());
        destination.setValue(source.getValue());
        destination.setPathVideo(source.getPathVideo());
        destination.setSortCollection(source.getSortCollection());

        if (copyId)
            destination.setId(source.getId());
    }

    public Preference getPreference(String key){

        SQLiteDatabase db = this.getReadableDatabase();

        // String.valueOf turns a null key into the text "null", so such a lookup matches rows
        // stored with that literal key.
        Cursor res =  db.rawQuery( "select * from preferences where key=?", new String[]{String.valueOf(key)} );
        res.moveToFirst();

        // When no row matches, this blank object is returned with a null id, which savePreference
        // reads as a key not yet stored.
        Preference preferencesModel = new Preference();
        // Each matching row overwrites the same object, so with duplicate keys the last row read
        // wins.
        while(res.isAfterLast() == false){
            preferencesModel.setId(res.getInt(res.getColumnIndex(Preference.COLUMN_NAME_ID)));
            preferencesModel.setKey(res.getString(res.getColumnIndex(Preference.COLUMN_NAME_KEY)));
            preferencesModel.setValue(res.getString(res.getColumnIndex(Preference.COLUMN_NAME_VALUE)));
            preferencesModel.setSortCollection(res.getInt(res.getColumnIndex(Preference.COLUMN_NAME_SORT_COLLECTION)));

            // getColumnIndex gives -1 when the table lacks the pathVideo column, and the read then
            // throws; the catch keeps the empty default path so the row still loads.
            try{
                preferencesModel.setPathVideo(res.getString(res.getColumnIndex(Preference.COLUMN_NAME_PATHVIDEO)));
            } catch(Exception ex){}


            res.moveToNext();
        }
        res.close();
        db.close();
        Log.i("chiudodb", "chiudo getDAta");
        return  preferencesModel;
    }


    public ArrayList<Preference> listPreferences(SQLiteDatabase... db) {
        ArrayList<Preference> array_list = new ArrayList<Preference>();

        // a database opened here is closed here; a passed one stays open
        boolean ownDb = db == null || db.length == 0;
        if (ownDb)
            db = new SQLiteDatabase[]{this.getReadableDatabase()};
        Cursor res =  db[0].rawQuery( "select * from "+ Preference.TABLE_NAME, null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Preference preferencesModel = new Preference();
            preferencesModel.setId(res.getInt(res.getColumnIndex(Preference.COLUMN_NAME_ID)));
            preferencesModel.setKey(res.getString(res.getColumnIndex(Preference.COLUMN_NAME_KEY)));
            preferencesModel.setValue(res.getString(res.getColumnIndex(Preference.COLUMN_NAME_VALUE)));
            preferencesModel.setSortCollection(res.getInt(res.getColumnIndex(Preference.COLUMN_NAME_SORT_COLLECTION)));

            try{
                preferencesModel.setPathVideo(res.getString(res.getColumnIndex(Preference.COLUMN_NAME_PATHVIDEO)));
            } catch(Exception ex){}
            array_list.add(preferencesModel);
            res.moveToNext();
        }
        res.close();
        if (ownDb){
            Log.i("chiudodb", "chjiudo listall");
            db[0].close();
        }

        return array_list;
    }

    public boolean updatePreference(Preference preferencesModel){
        // Rows are matched by id alone, so the key column is rewritten too.
        return updateRow(preferencesModel.getId(), preferencesModel.getKey(), preferencesModel.getValue(), preferencesModel.getSortCollection(), preferencesModel.getPathVideo());
    }

    public boolean insertPreference(Preference preferencesModel, SQLiteDatabase... db){
        return insertRow(preferencesModel.getKey(), preferencesModel.getValue(), preferencesModel.getSortCollection(), preferencesModel.getPathVideo(), db);
    }

    public boolean updateRow (Integer id,
                              String key,
                              String value,
                              int sortCollection,
                              String pathVideo) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(Preference.COLUMN_NAME_KEY, key);
        contentValues.put(Preference.COLUMN_NAME_VALUE, value);
        contentValues.put(Preference.COLUMN_NAME_SORT_COLLECTION, sortCollection);
        contentValues.put(Preference.COLUMN_NAME_PATHVIDEO, pathVideo);

        // The result is true even when no row has this id, because the count returned by update is
        // not checked.
        db.update(Preference.TABLE_NAME, contentValues, Preference.COLUMN_NAME_ID + " = ? ", new String[]{Integer.toString(id)} );
        db.close();
        Log.i("chiudodb", "chjiudo update");
    return true;
    }

    public boolean insertRow(String key, String value, int sortCollection, String pathVideo, SQLiteDatabase... db){
        // a database opened here is closed here; a passed one stays open
        boolean ownDb = db == null || db.length == 0;
        if (ownDb)
            db = new SQLiteDatabase[]{this.getWritableDatabase()};
        ContentValues contentValues = new ContentValues();

        contentValues.put(Preference.COLUMN_NAME_KEY, key);
        contentValues.put(Preference.COLUMN_NAME_VALUE, value);
        contentValues.put(Preference.COLUMN_NAME_SORT_COLLECTION, sortCollection);
        contentValues.put(Preference.COLUMN_NAME_PATHVIDEO, pathVideo);

        // The id column is left out, so SQLite assigns the next row id and the caller's object is
        // not given it.
        db[0].insert(Preference.TABLE_NAME, null, contentValues);

        if (ownDb){
            Log.i("chiudodb", "chjiudo insert");
            db[0].close();
        }


        return true;
    }

    /**
     * Upserts by key: an existing row keeps its id and gets the new value, path and sort order,
     * and otherwise a new row is inserted. Either way the stored fields are copied back into the
     * caller's object. Its id then becomes the found row's id, or null after an insert.
     */
    public boolean savePreference(Preference preferencesModel){
        boolean ret;
        Preference preferencesModelOld = getPreference(preferencesModel.getKey());
        preferencesModelOld.setValue(preferencesModel.getValue());
        preferencesModelOld.setPathVideo(preferencesModel.getPathVideo());
        preferencesModelOld.setSortCollection(preferencesModel.getSortCollection());

        copyPreference(preferencesModel, preferencesModelOld, false);

        // Same test as Preference.hasId: only a positive id marks an existing row.
        if (preferencesModelOld.getId() != null && preferencesModelOld.getId() > 0) {
            ret = updatePreference(preferencesModelOld);
            copyPreference(preferencesModelOld, preferencesModel, true);
        } else {
            ret = insertPreference(preferencesModelOld);
            copyPreference(preferencesModelOld, preferencesModel, true);
        }


        return ret;
    }

    public PreferencesDbHelper(Context context) {
        // Raising the version number here makes SQLite call onUpgrade the next time an older
        // database file is opened.
        super(context, "SocialVideoDownloader.db", null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
         "create table preferences " +
         "( id integer primary key, "+
         " key text,"+
         " value text,"+
         " sortCollection integer,"+
         " pathVideo text" +
         " )"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<Preference> list = null;
        try{
            // Passing db keeps listPreferences from closing the connection the upgrade still
            // needs. If the old table cannot be read, list stays null and the table is recreated
            // empty.
            list =  listPreferences(db);
        } catch(Exception e){}

        db.execSQL( "DROP TABLE IF EXISTS preferences");
        onCreate(db);

        // Each row is reinserted through the same connection and gets a new id; a row that fails
        // is skipped and the rest are still copied.
        if (list != null){
            for(Preference preference : list){
                try{
                    insertPreference(preference, db);
                } catch (Exception e){}
            }
        }
    }
}
