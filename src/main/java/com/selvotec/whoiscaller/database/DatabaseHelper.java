/*
 * Keeps a local SQLite store of caller records and a separate table of blocked numbers. Both
 * tables are created in the constructor with IF NOT EXISTS rather than in onCreate, so any new
 * instance makes sure they exist. The schema version stays 1 and onUpgrade does nothing. Caller
 * lookups match rows whose stored number ends with the digits of the given number. The block list
 * stores digits only and is searched, added to and deleted from by those digits. Methods that
 * return a cursor hand ownership of it to the caller.
 */
package com.selvotec.whoiscaller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.selvotec.whoiscaller.utils.Test;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "contactlist.db";
    public static final String TABLE_NAME = "contactlist_table";
    public static final String PHONE_ID = "ID";
    public static final String phone_number = "phone_number" ;
    public static final String first_name = "first_name";
    public static final String last_name  = "last_name";
    public static final String email  = "email";
    public static final String region  = "region";
    public static final String district  = "district";
    public static final String city  = "city";
    public static final String country_code  = "country_code";
    public static final String carrier  = "carrier";
    public static final String spam_report   = "spam_report";
    public static final String image_url  = "image_url";
    public static final String created_at  = "created_at";
    String block_table = "block_table";
    String block_id = "block_id";
    String block_phone = "block_phone";
    String block_status = "block_status";
    String block_create = "block_create";



    /**
     * Opening a writable database here runs the SQLiteOpenHelper create path before both CREATE
     * statements. The UNIQUE phone columns make the table reject a second row for the same number
     * instead of storing a duplicate.
     */
    public DatabaseHelper( Context context) {
        super(context, DATABASE_NAME, null, 1);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table IF NOT EXISTS " + TABLE_NAME +
                " ( "+PHONE_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ""+phone_number+" TEXT UNIQUE, "+first_name+" TEXT, "+last_name+" TEXT, "+email+" TEXT, " +
                ""+region+" TEXT, "+district+" TEXT, "+city+" TEXT, "+country_code+" TEXT, "+carrier+" TEXT, "+spam_report+" TEXT, "+image_url+" TEXT, "+created_at+" DATETIME DEFAULT CURRENT_TIMESTAMP)");

//create block_table
        try{
            // Any failure creating the block table is swallowed, so the caller table stays usable
            // even if this statement throws.
            db.execSQL("create table IF NOT EXISTS " + block_table +
                    " ( "+block_id+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ""+block_phone+" TEXT UNIQUE, "+block_status+" TEXT, "+block_create+" DATETIME DEFAULT CURRENT_TIMESTAMP)");
        } catch (Exception e){

        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts a caller row only when no stored number ends with the digits of incomingNumber. Last
     * name, email, district and image URL are stored empty, and created_at takes the table
     * default.
     */
    public void saveContact(String countryCode,String carrierName, String cityName,String area,String incomingNumber,String name, String spamScore){
        //check duplicate entry


        Cursor res = getOneValueFromWhoiscallerDb(incomingNumber);
        // A null cursor from a failed lookup counts as not found, so the insert is still
        // attempted.
        int found = 0;
        if (res != null) {
            found = res.getCount();
            res.close();
        }

        // For example, with "15551234" stored, "(555) 1234" reduces to "5551234", which is a
        // suffix of the stored number, so found is 1 and nothing is inserted.
        if(found<=0){

                try {

                    SQLiteDatabase db = this.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(phone_number, incomingNumber);
                    contentValues.put(first_name, name);
                    contentValues.put(last_name, "");
                    contentValues.put(email, "");
                    contentValues.put(region, area);
                    contentValues.put(district, "");
                    contentValues.put(city, cityName);
                    contentValues.put(country_code, countryCode);
                    contentValues.put(carrier, carrierName);
                    contentValues.put(spam_report, spamScore);
                    contentValues.put(image_url, "");

                    db.insert(TABLE_NAME, null, contentValues);



                }catch(Exception e){

                }


        }
    }

    public Cursor getOneValueFromWhoiscallerDb(String my_phone){
       // Non-digits are stripped, then the pattern '%digits' matches stored numbers that end in
       // those digits. An input with no digits gives '%', which matches every row.
       String digits = my_phone.replaceAll("[^0-9]", "");
        SQLiteDatabase db = null;
        Cursor res=null;
        try {
            db = this.getWritableDatabase();

            res = db.rawQuery("select * from "+ TABLE_NAME +" WHERE "+ phone_number +" LIKE '%"+digits+"'" ,null);

        }
        catch (Exception e)
        {

        }

        // Null if the query threw; otherwise the caller must close the returned cursor.
        return res;

    }

    public Cursor getAllValueFromWhoiscallerDb(){

        SQLiteDatabase db = null;
        Cursor res=null;
        try {
            db = this.getWritableDatabase();

            res = db.rawQuery("select * from "+ TABLE_NAME ,null);

        }
        catch (Exception e)
        {

        }

        if (res.moveToFirst()) {
            while (res.moveToNext()) {


            }
        }

        return res;

    }

    /**
     * Uses the same suffix match as getOneValueFromWhoiscallerDb and returns null in the same way
     * on failure.
     */
    public Cursor getSingleValueFromWhoiscallerDb(String myphone){
        String digits = myphone.replaceAll("[^0-9]", "");

        SQLiteDatabase db = null;
        Cursor res=null;
        try {
            db = this.getWritableDatabase();

            res = db.rawQuery("select * from "+ TABLE_NAME +" WHERE "+ phone_number +" LIKE '%"+digits+"'" ,null);

        }
        catch (Exception e)
        {

        }

        return res;

    }

    /**
     * Returns 2 when the digits are already blocked, 1 once the insert call completes, and 0 if
     * the insert threw. The number is stored as digits only, with status "1".
     */
    public int saveBlockNumber(String mynumber){
        String digits = mynumber.replaceAll("\\D", "");
        int return_value = 2;
        //check duplicate entry
                if(getSingleBlockNumber(digits)<=0)
            {
                return_value = 0;
                try {

                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(block_phone, digits);
                contentValues.put(block_status, "1");

                db.insert(block_table, null, contentValues);

                return_value = 1;
                }catch(Exception e){
                }
            }
                return return_value;
    }

    /**
     * Counts block rows whose number equals the digits of phone_number. The bound pattern has no
     * wildcards, so LIKE compares the whole value, and any failure gives 0.
     */
    public int getSingleBlockNumber(String phone_number){

        int result_count=0;
        try {
            String digits = phone_number.replaceAll("\\D", "");

            SQLiteDatabase db = this.getWritableDatabase();

            // bound as text so numbers with a leading zero still match
            Cursor res = db.rawQuery("select * from " + block_table + " WHERE " + block_phone + " LIKE ?", new String[]{digits});
             result_count = res.getCount();
             res.close();
        }
        catch (Exception e)
        {

        }
        return result_count;


    }

    /**
     * Deletes the row holding the digits of phone, as saveBlockNumber stores them. A toast is shown
     * whether or not the delete succeeds.
     */
    public void removeSingleBlockNumber( String phone ,Context context){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("delete from "+ block_table +" where "+block_phone+"=?", new Object[]{phone.replaceAll("\\D", "")});
            Toast.makeText(context, phone+  " Removed from BlockList", Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            Toast.makeText(context, phone+  " Item Not Removed"+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a cursor over every blocked row, or null if the query throws. Its row count is
     * passed to Test.log before it is returned.
     */
    public Cursor getBlockList(){
      Cursor res = null;
        try{
        SQLiteDatabase db = this.getWritableDatabase();

        res = db.rawQuery("select * from "+ block_table  ,null);
        Test.log(res.getCount()+"Count");

        } catch (Exception e){

        }
return res;
    }

}
