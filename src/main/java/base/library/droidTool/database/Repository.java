/*
 * Stores and loads plain objects in an SQLite table named after the template object's simple class
 * name. Columns come from the object's public fields, found by reflection and by parsing the
 * template's toString text of the form Name{key=value, ...}. Writes turn each field into a
 * ContentValues entry by matching type words in the field's description. Most reads turn cursor
 * rows into a JSON array, typing each column by the template field of the same name, and hand that
 * array to Gson for the caller's class. Most public methods open their own handle, some choosing
 * DbHelperExternal when isExternalDatabase reports true, and release it through closeDatabase in a
 * finally block; create, alterTable, dropTable and deleteColumnTables work on a database the
 * caller passes in. Shared state is the cached primaryKeyField, which add refreshes with
 * getPrimaryKey before choosing columns, plus excludeFields for add and update and tableMap for
 * table-name overrides in several reads.
 */
package base.library.droidTool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic over the row type T. The template instance given to the constructor is kept in object
 * and supplies the table name, the column list for create, getCreateSQL and getTableAllColumnName,
 * and the column types getJSON uses for every read.
 */
public class Repository<T> implements IRepository<T> {

    /**
     * Context passed to each new Db or DbHelperExternal, and to isExternalDatabase wherever a
     * method chooses between the two.
     */
    Context mContext;
    /**
     * Table name used by every query. It is set once from the template's simple class name and is
     * written unquoted in some statements and inside square brackets in others.
     */
    public String mTableName="";
    /**
     * Cached name of the primary-key column. getPrimaryKey overwrites it on each call, and
     * getAutoIncrementalPrimaryKey also writes it while building a create statement. add reads it
     * right after refreshing it, so its value should not be relied on before some call has filled
     * it.
     */
    private String primaryKeyField="";
    public String lastInsertedId="";
    /**
     * Field names that add and update leave out of their ContentValues; bulkAdd and the read
     * methods do not consult it.
     */
    List<String> excludeFields=new ArrayList<String>();
    /**
     * Maps a table name to a replacement table name. When the entry for mTableName is non-empty,
     * getAllWithColumnTableName, getAllWithPreClause with an object, both get overloads and
     * getWithTableName query the replacement instead.
     */
    HashMap<String,String> tableMap = new HashMap<>();
    /**
     * Template instance whose toString output and public fields describe the table layout.
     */
    public T object;

    /**
     * The table name is the simple class name, so an instance of pkg.model.Item maps to table Item
     * whatever its package.
     */
    public Repository(Context context,T object){
        this.mContext=context;
        this.object=object;
        mTableName=object.getClass().getSimpleName();
    }

    public String getTableName(){ return  mTableName; }
    /**
     * arrIndex is the key compared with mTableName, and className is the table name read in its
     * place. A second call with the same key replaces the first.
     */
    public void addInCustomTableMap(String arrIndex, String className){ tableMap.put(arrIndex, className);}
    public List<String> getExcludeFields() { return excludeFields; }
    /**
     * Adds one name per call; a repeated name is stored twice but still excludes only that one
     * field.
     */
    public void addExcludeFields(String excludeFields) {this.excludeFields.add(excludeFields);}

    /**
     * Releases what an operation used: the cursor first, then, when isExternalDatabase reports
     * true, the DbHelperExternal and the Db; otherwise the Db alone. Any argument may be null,
     * which is how callers that own only some of these, or that work on a caller's database, skip
     * the rest.
     */
    public void closeDatabase(Cursor cursor, Db db, DbHelperExternal dbHelper){
        if(cursor!=null){
            cursor.close();
        }
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            if(dbHelper!=null){
                dbHelper.close();
            }
            if(db!=null){
                db.close();
            }
        }else{
            if(db!=null){
                db.close();
            }
        }
    }

    /**
     * Copies a row object by serialising it to JSON with Gson and reading it back as the same
     * class. This lets the row loops append one instance and keep filling a separate one for the
     * next row.
     */
    private Object copyRowObject(Object rowObject) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(rowObject), rowObject.getClass());
    }

    public String getPrimaryKey() {
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb = null;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        Cursor cursor=null;
        try {
            String sql="";
            sql = "pragma table_info([" + mTableName + "]);";
            cursor = sqlDb.rawQuery(sql, null);
            // moveToNext on a fresh cursor lands on the first row, so only the first column is
            // ever examined.
            if (cursor != null && cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex("pk")) == 1) {
                primaryKeyField = cursor.getString(cursor.getColumnIndex("name"));
            } else {
                primaryKeyField = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,dbHelper);
        }
        return primaryKeyField;
    }

    public boolean isAutoIncrementalPK() {
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        Cursor cursor=null;
        boolean info = false;
        try {
            String sql="";
            String colType = "";
            sql = "pragma table_info([" + mTableName + "])";
            cursor = sqlDb.rawQuery(sql, null);
            // An empty column list, or a first column that is not the key, leaves colType empty,
            // which then fails the INTEGER test.
            if (cursor != null && cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("pk")) == 1) {
                    colType = cursor.getString(cursor.getColumnIndex("type"));
                }
            }
            if (colType.equals("INTEGER")) {
                info = true;
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeDatabase(cursor,db,dbHelper);
        }
    }

    /**
     * Counts the sqlite_master rows for this table whose stored CREATE text contains
     * AUTOINCREMENT. SQLite's LIKE ignores ASCII case, and only a count of exactly 1 gives true.
     * This form always opens through Db, regardless of isExternalDatabase.
     */
    private boolean isAutoIncrement() {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        try {
            String sql="";
            boolean isAutoIncrement = false;
            sql = "SELECT COUNT(*) yes FROM sqlite_master WHERE tbl_name='" + mTableName + "' AND sql LIKE '%AUTOINCREMENT%'";
            cursor = sqlDb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("yes")) == 1) {
                    isAutoIncrement = true;
                }
            }
            return isAutoIncrement;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeDatabase(cursor,db,null);
        }
    }

    /**
     * Builds a column-definition list from the object's toString text, which must contain the
     * simple class name followed by an opening brace; otherwise the result is empty. For
     * Item{RecordId=0, Name=x} the braces are dropped, and splitting on commas gives RecordId=0
     * and ' Name=x'; the text before each equals sign is the key. Keys whose public field is
     * missing or of an unmapped type are dropped. The result ends with a comma and space, which
     * the caller trims.
     */
    private String getTableFields(Object object,String primaryKey,boolean isAutoIncrementPK) {
        String fields="";
        String args = object.toString();
        if(args.contains(object.getClass().getSimpleName()+"{")){
            args = args.substring(args.indexOf("{")).replace("{", "").replace("}", "");
            String arr[] = args.split(",");
            for (int z = 0; z < arr.length; z++) {
                String fieldKey = arr[z].split("=")[0];
                // getFieldType trims the key for the lookup, but the untrimmed key is what goes
                // into the column text, where SQL ignores the extra space.
                String fieldType=getFieldType(object, fieldKey);
                if (!TextUtils.isEmpty(fieldType)) {
                    if (fieldKey.equals(primaryKey)) {
                        // For key RecordId of type ' INTEGER' this passes 'RecordId  INTEGER',
                        // which gains PRIMARY KEY and, when requested, AUTOINCREMENT.
                        String primaryKeyField = getAutoIncrementalPrimaryKey(fieldKey + " " + fieldType,isAutoIncrementPK);
                        fields += primaryKeyField + ", ";
                    }else{
                        fields +=(fieldKey + " " + fieldType + ", ");
                    }
                }
            }
        }
        return fields;
    }

    /**
     * Creates the table on the given database from the template's fields followed by those of its
     * direct superclass, then returns the statement text even if execSQL failed. The superclass is
     * instantiated through its no-argument constructor. For Object, the instance's toString has no
     * Object{ prefix, so getTableFields adds nothing.
     */
    public String create(SQLiteDatabase db, String primaryKey, boolean isAutoIncrementPK) {
        String stringField = getTableFields(object,primaryKey,isAutoIncrementPK);
        Object superClass=null;
        try {
            Class<?> superClassReference = Class.forName(object.getClass().getSuperclass().getName());
            superClass= superClassReference.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if(superClass!=null){
            stringField += getTableFields(superClass,primaryKey,isAutoIncrementPK);
        }
        // Drops the trailing comma and space left by getTableFields. If no field mapped to a SQL
        // type, the list is empty, the end index is negative and substring throws before any SQL
        // runs.
        stringField = stringField.substring(0, stringField.length() - 2);
        String sql = "CREATE TABLE IF NOT EXISTS " + mTableName + "(" + stringField + ")";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sql;
    }

    /**
     * Appends the key clause to a column definition: 'RecordId  INTEGER' becomes 'RecordId
     * INTEGER PRIMARY KEY AUTOINCREMENT' when isAutoIncrementPK is true and 'RecordId  INTEGER
     * PRIMARY KEY' otherwise. In the first case it also stores the whole definition text in
     * primaryKeyField, which getPrimaryKey later overwrites with the bare column name.
     */
    private String getAutoIncrementalPrimaryKey(String primaryKcy, boolean isAutoIncrementPK) {
        if(isAutoIncrementPK) {
            primaryKeyField=primaryKcy;
            return primaryKcy +" PRIMARY KEY AUTOINCREMENT" ;
        } else {
            return primaryKcy +" PRIMARY KEY" ;
        }
    }

    /**
     * Looks the trimmed key up with getField, which finds public fields including inherited ones.
     * It maps the field's toString text, such as 'public java.lang.String pkg.model.Item.Name', to
     * a SQL type. A missing or non-public field throws, the stack trace is printed and the result
     * is empty, which callers treat as no column.
     */
    private String getFieldType(Object object, String key) {
        String fieldType="";
        try {
            Field field=object.getClass().getField(key.trim());
            String value=field.toString();
            fieldType=getSqlFieldType(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldType;
    }


    /**
     * Picks a SQL type by searching the field's full description text, so the order of tests
     * matters: String first, then long, then byte[], then int, with anything else giving an empty
     * string. For 'public long pkg.model.Item.Total' the long test hits and the result is '
     * INTEGER'. Each result begins with a space, which the switch in getJSON matches exactly.
     */
    private String getSqlFieldType(String value) {
        String sqlFieldType="";
        if(value.contains("String")){
           sqlFieldType = " TEXT";
        }else if(value.contains("long")){
            sqlFieldType = " INTEGER";
        }else if(value.contains("byte[]")){
            sqlFieldType = " BLOB";
        }else if(value.contains("int")){
            sqlFieldType = " INTEGER";
        }
        return sqlFieldType;
    }

    /**
     * Builds the same column list as create for the template alone, without superclass fields or
     * the class-name prefix check. It returns the CREATE TABLE IF NOT EXISTS text without running
     * it; deleteColumnTables executes it. The toString text must contain an opening brace, since
     * indexOf would otherwise return -1 and substring would throw.
     */
    public String getCreateSQL(String primaryKey,boolean isAutoIncrementPK) {
        String args = object.toString();
        args = args.substring(args.indexOf("{")).replace("{", "").replace("}", "");
        String arr[] = args.split(",");
        String stringField = "";
        for (int i = 0; i < arr.length; i++) {
            String key = arr[i].split("=")[0];
            String fieldType = getFieldType(object, key);
            if (!TextUtils.isEmpty(fieldType)) {
                if (key.equals(primaryKey)) {
                    String primaryKeyField = getAutoIncrementalPrimaryKey(key + " " + fieldType,isAutoIncrementPK);
                    stringField += primaryKeyField + ", ";
                }else{
                    stringField +=(key + " " + fieldType + ", ");
                }
            }
        }
        stringField = stringField.substring(0, stringField.length() - 2);
        String sql = "CREATE TABLE IF NOT EXISTS " + mTableName + "(" + stringField +")";
        return sql;
    }

    /**
     * Inserts one object and returns its rowid as text, or an empty string when no column was
     * collected or the insert threw. getPrimaryKey must run first because it refreshes
     * primaryKeyField, which together with isAutoIncrementalPK decides whether the key column is
     * left out so SQLite assigns it. Only public fields are read, skipping $change,
     * serialVersionUID and excludeFields entries. Null values are stored as an empty string or 0
     * rather than SQL NULL, and the insert always opens through Db.
     */
    public String add(T t) {
        getPrimaryKey();
        boolean isAutoIncrementPK=isAutoIncrementalPK();
        String lastRecordId="";
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        ContentValues cv = new ContentValues();
        Field[] fields = t.getClass().getFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                String fieldName = field.getName().toString();
                if (!fieldName.equalsIgnoreCase("$change") && !fieldName.equalsIgnoreCase("serialVersionUID") && !excludeFields.contains(fieldName)) {
                    // With key RecordId declared INTEGER, a field named RecordId and a true flag
                    // skip the field, so the inserted row receives the next rowid.
                    if(!(fieldName.equals(primaryKeyField) && isAutoIncrementPK)) {
                        // The type is chosen by searching the field's description text in the
                        // order String, int, long, byte[], then anything else.
                        String d = field.toString();
                        if (d.contains("String")) {
                            String value = "";
                            if (field.get(t) != null) {
                                value = field.get(t).toString();
                            }
                            cv.put(fieldName, value);
                        } else if (d.contains("int")) {
                            long value = 0;
                            if (field.get(t) != null) {
                                // The value is parsed from the field's text form, so an int field
                                // holding 42 stores 42 as a long.
                                value = Integer.parseInt(field.get(t).toString());
                            }
                            cv.put(fieldName, value);
                        } else if (d.contains("long")) {
                            long value = 0;
                            if (field.get(t) != null) {
                                value = Long.parseLong(field.get(t).toString());
                            }
                            cv.put(fieldName, value);
                        } else if (d.contains("byte[]")) {
                            String value = "";
                            if (field.get(t) != null) {
                                // A byte array is written as Gson's JSON array text, so bytes 1
                                // and 2 become [1,2], the form getJSON parses back for BLOB
                                // columns.
                                value = new Gson().toJson(field.get(t));
                            }
                            cv.put(fieldName, value);
                        }else {
                            String value = "";
                            if (field.get(t) != null) {
                                value = field.get(t).toString();
                            }
                            cv.put(fieldName, value);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        if (cv.size() > 0) {
            try {
                sqlDb.insert(mTableName, null, cv);
                // Read on the same database object straight after the insert, so it reports the
                // rowid that insert produced when it succeeded.
                String sql = "SELECT last_insert_rowid()";
                cursor = sqlDb.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                lastRecordId = cursor.getString(0);
            }catch (Exception e) {
                e.printStackTrace();
            }finally {
                closeDatabase(cursor,db,null);
            }
       }
        return lastRecordId;
    }

    /**
     * Inserts the items one at a time through add, so each item reopens the database, rereads the
     * key information and commits on its own; the returned ids are discarded. bulkAdd does this
     * work inside one transaction.
     */
    public void add(ArrayList<T> arrayList)
    {
        for (T t:arrayList) {
            add(t);
        }
    }

    /**
     * Writes every public field of t, except $change, serialVersionUID and excludeFields entries,
     * to the rows matched by where and whereArgs, which go straight to SQLiteDatabase.update.
     * Unlike add, the primary key is included. There is no byte[] branch, so such a field reaches
     * the final branch and is written through toString. Null fields become an empty string or 0,
     * so columns that must keep their stored values have to be listed in excludeFields.
     */
    public void update(T t, String where, String[] whereArgs) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        ContentValues cv = new ContentValues();
        Field[] fields = t.getClass().getFields();
        for (Field field : fields){
            field.setAccessible(true);
            try {
                String fieldName = field.getName().toString();
                if (!fieldName.equalsIgnoreCase("$change") && !fieldName.equalsIgnoreCase("serialVersionUID") && !excludeFields.contains(fieldName)) {
                    String d = field.toString();
                    if (d.contains("String")) {
                        String value = "";
                        if (field.get(t) != null) {
                            value = field.get(t).toString();
                        }
                        cv.put(fieldName, value);
                    } else if (d.contains("int")) {
                        long value = 0;
                        if (field.get(t) != null) {
                            value = Integer.parseInt(field.get(t).toString());
                        }
                        cv.put(fieldName, value);
                    } else if (d.contains("long")) {
                        long value = 0;
                        if (field.get(t) != null) {
                            value = Long.parseLong(field.get(t).toString());
                        }
                        cv.put(fieldName, value);
                    }else {
                        String value = "";
                        if (field.get(t) != null) {
                            value = field.get(t).toString();
                        }
                        cv.put(fieldName, value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (cv.size() > 0) {
            try {
                sqlDb.update(mTableName, cv, where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                closeDatabase(null,db,null);
            }
        }
    }

    /**
     * Updates only the columns in cv, for rows whose column named by where equals whereArgs, which
     * is bound as a parameter. For where RecordId and whereArgs 5 the clause is RecordId = ? with
     * 5 bound. An empty cv skips the update.
     */
    public void updateContentValues(String where,String whereArgs,ContentValues cv) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();

        if (cv.size() > 0) {
            try {
                sqlDb.update(mTableName, cv, where + " = ?", new String[]{whereArgs});
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                closeDatabase(null,db,null);
            }
        }
    }

    /**
     * where and whereArgs are passed straight to SQLiteDatabase.delete, where a null clause
     * deletes every row.
     */
    public void remove(String where, String[] whereArgs) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        try {
            sqlDb.delete(mTableName, where , whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null,db,null);
        }
    }

    /**
     * A non-empty where is appended after WHERE as raw SQL, and an empty string deletes every row.
     * A null where is not equal to the empty string, so the statement ends WHERE null, which
     * matches no row.
     */
    public void removeAll(String where) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        try {
            if(!"".equals(where)){
                sqlDb.execSQL("DELETE FROM " + mTableName + " WHERE " + where);
            }else{
                sqlDb.execSQL("DELETE FROM [" + mTableName+"]");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null,db,null);
        }
    }
    /**
     * Converts every row of the cursor into a JSONObject, starting from the first row whatever the
     * cursor position, and closes the cursor when done. Each column's JSON type comes from the
     * template's public field of the same name rather than from the stored value. An empty result
     * gives an empty array. The whole array is logged at info level, so large reads produce large
     * log lines.
     */
    private JSONArray getJSON(Cursor cursor) {
        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {

            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        // The field lookup runs for every cell. A column with no matching public
                        // field maps to the empty type and is copied as a string.
                        String columnType=getFieldType(object, cursor.getColumnName(i));
                        switch(columnType){
                            case " INTEGER" :{
                                // INTEGER columns are read with getLong, so a template field long
                                // Total with stored value 5 gives "Total":5 rather than the text
                                // "5".
                                rowObject.put(cursor.getColumnName(i), cursor.getLong(i));
                            } break;
                            case "" :{
                                rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                            } break;
                            case " TEXT" :{
                                // A null TEXT value becomes an empty string, so a template field
                                // String Name with a NULL cell gives "Name":"".
                                if (cursor.getString(i) != null) {
                                    rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                                } else {
                                    rowObject.put(cursor.getColumnName(i), "");
                                }
                            } break;
                            case " BLOB" :{
                                // blob columns hold a JSON array as text
                                if (cursor.getBlob(i) != null) {
                                    JSONArray rowObject2 = new JSONArray(new String(cursor.getBlob(i)));
                                    rowObject.put(cursor.getColumnName(i), rowObject2);
                                } else {
                                    JSONArray rowObject2 = new JSONArray(new String(new byte[0]));
                                    rowObject.put(cursor.getColumnName(i), rowObject2);
                                }
                            } break;
                            default:{
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        Log.i("repo: ", resultSet.toString());
        return resultSet;
    }

    /**
     * Returns every row of the table as a JSON array, or null if the query or the conversion
     * threw; it always opens through Db.
     */
    public JSONArray getAllJsonArray() {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        JSONArray result=null;
        Cursor cursor=null;
        try {
            String selectQuery = "SELECT  * FROM [" + mTableName+"]";
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            result=getJSON(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return result;
    }

    /**
     * where is appended after the table name and a space, so it must carry its own WHERE keyword
     * or be empty for all rows. With tag items and two rows the result reads items :
     * {[{...},{...}]}. An empty tag returns the bare array text, and a failure returns an empty
     * string.
     */
    public String getAllJsonString(String tag, String where) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        String result="";
        try {
            String selectQuery = "SELECT  * FROM " + mTableName + " " +where;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            result=getJSON(cursor).toString();
            if(!"".equals(tag)){
                result=tag+" : {"+result+"}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return result;
    }

    /**
     * Reads rows as JSON and lets Gson build classType from the array text, so classType is
     * normally an array type such as Item[].class. A type that expects a JSON object makes Gson
     * throw, which is caught and gives null. where follows the table name after a space and must
     * include WHERE itself: WHERE Status = 0 gives SELECT  * FROM Item WHERE Status = 0.
     */
    public <E> E getAll(String where, Class<E> classType) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        try {
            String selectQuery = "SELECT  * FROM " + mTableName + " " +where;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            JSONArray jArr =getJSON(cursor);
            Gson gson = new GsonBuilder().create();
            E listOfObject = gson.fromJson(jArr.toString(), classType);
            return listOfObject;

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return null;

    }

    /**
     * Joins two clause fragments after the table name with spaces. WHERE Status = 0 and the result
     * of orderBy("RecordId", 10) give SELECT  * FROM Item WHERE Status = 0  order by RecordId Desc
     * Limit 10. Returns null when anything throws.
     */
    public <E> E getAll(String leftSuffix, String rightSuffix, Class<E> classType) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        E listOfObject=null;
        try {

            String selectQuery = "SELECT  * FROM " + mTableName + " " +leftSuffix+ " "+rightSuffix;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            JSONArray jArr =getJSON(cursor);


            Gson gson = new GsonBuilder().create();
            listOfObject = gson.fromJson(jArr.toString(), classType);



        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
      return listOfObject;
    }

    /**
     * Selects only the given column expressions from the mapped table name and converts them as
     * getAll does. getJSON still types columns through the template, so an alias without a
     * matching field arrives as a string. Only JsonSyntaxException is caught here; an SQL error
     * propagates to the caller after the finally block closes the handles.
     */
    public <E> E getAllWithColumnTableName(String columnName,  String where, Class<E> classType) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        E listOfObject=null;
        try {
            String tableName = mTableName;
            if(!TextUtils.isEmpty(tableMap.get(mTableName))){
                tableName=tableMap.get(mTableName);
            }
            String selectQuery = "SELECT"+ " "+columnName+" FROM " + tableName + " " +where;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            JSONArray jArr =getJSON(cursor);


            Gson gson = new GsonBuilder().create();
            listOfObject = gson.fromJson(jArr.toString(), classType);



        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return listOfObject;
    }

    /**
     * Runs a complete caller-written query. mTableName is not used, but the template still decides
     * the JSON types of columns whose names match its fields. Only JsonSyntaxException is caught,
     * and null is returned in that case.
     */
    public <E> E getByWholeSql(String query, Class<E> classType) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        try {

            String selectQuery = query;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            JSONArray jArr =getJSON(cursor);
            Gson gson = new GsonBuilder().create();
            E listOfObject = gson.fromJson(jArr.toString(), classType);
            return listOfObject;

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return null;
    }

    /**
     * Builds SELECT columns FROM table, followed by preClause and then where, each separated by a
     * space; columns Name, preClause WHERE Status = 0 and where ORDER BY Name form one such query.
     * Unlike the other column-selecting reads it ignores tableMap, and it returns null when
     * anything throws.
     */
    public <E> E getAllWithPreClause(String columnName, String preClause, String where, Class<E> classType) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        E listOfObject=null;
        try {

            String selectQuery = "SELECT"+ " "+columnName+" FROM " + mTableName + " " +preClause+ " "+where;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            JSONArray jArr =getJSON(cursor);

            Gson gson = new GsonBuilder().create();
            listOfObject = gson.fromJson(jArr.toString(), classType);

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return listOfObject;
    }

    /**
     * Fills copies of classObject field by field from each row, without going through JSON. The
     * varargs decide the query: none selects all columns with no clause; one is the where clause
     * with all columns; two or more take the first as the column list and the second as the
     * clause, ignoring the rest. The passed object itself becomes the first array element when any
     * row comes back.
     */
    public Object[] getAllWithPreClause(Object classObject, String... query) {
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        Cursor cursor=null;

        String finalQuery;
        String columnName="";
        String where="";
        // one argument is the where clause; two arguments are the columns and the where clause
        if(query.length>0){
            where=query[0];
            if(query.length>1){
                // For ("RecordId, Name", "WHERE Status = 0") the query becomes SELECT RecordId,
                // Name FROM [Item] WHERE Status = 0.
                columnName=query[0];
                where=query[1];
            }else{
                columnName = " * ";
            }
        }else{
            where=" ";
            columnName = " * ";
        }
        String tableName = mTableName;
        if(!TextUtils.isEmpty(tableMap.get(mTableName))){
            tableName=tableMap.get(mTableName);
        }
        // With no arguments the text is SELECT  *  FROM [Item]  followed by a space, which reads
        // every row of the bracketed, possibly mapped, table.
        finalQuery = "SELECT"+ " "+columnName+" FROM [" + tableName + "] " + where;
        ArrayList listOfObject =new ArrayList();
        try {
            cursor = sqlDb.rawQuery(finalQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            // Only public fields are filled, and only when the simple type name contains int, long
            // or String. Boxed Integer and Long do not match and are left alone.
            Field[] fields =classObject.getClass().getFields();
            while(!cursor.isAfterLast()) {

                for (int i=0;i<fields.length;i++) {
                    try {
                        fields[i].setAccessible(true);
                        // A field with no column of the same name is never set, so every element
                        // keeps classObject's original value for it, carried forward by each copy.
                        if (cursor.getColumnIndex(fields[i].getName()) < 0) {
                            continue;
                        }
                        String type = fields[i].getType().getSimpleName();
                        if (type.contains("int")) {
                            int value = cursor.getInt(cursor.getColumnIndex(fields[i].getName()));
                            fields[i].set(classObject, value);
                        } else if (type.contains("long")) {
                            long value = cursor.getLong(cursor.getColumnIndex(fields[i].getName()));
                            fields[i].set(classObject, value);
                        } else if (type.contains("String")) {
                            String value = cursor.getString(cursor.getColumnIndex(fields[i].getName()));
                            fields[i].set(classObject, value);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                // The filled object is stored, and a Gson copy becomes the target for the next
                // row, so every element is a distinct instance; the copy made after the last row
                // is discarded.
                listOfObject.add(classObject);
                classObject = copyRowObject(classObject);
                cursor.moveToNext();
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,dbHelper);
        }
        return listOfObject.toArray();
    }

    /**
     * suffix is placed directly after WHERE and where follows it: suffix Status = 0 and where
     * ORDER BY RecordId give SELECT * FROM Item WHERE Status = 0 ORDER BY RecordId. Conversion
     * follows getAll. Null comes back when Gson rejects the JSON, and other exceptions propagate.
     */
    public <E> E get(String suffix, String where, Class<E> classType) {
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        Cursor cursor=null;
        String tableName = mTableName;
        if(!TextUtils.isEmpty(tableMap.get(mTableName))){
            tableName=tableMap.get(mTableName);
        }
        String finalQuery = "SELECT * FROM "+tableName+" WHERE "+suffix+" "+where;
        try {
            cursor = sqlDb.rawQuery(finalQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            JSONArray jArr =getJSON(cursor);
            Gson gson = new GsonBuilder().create();
            E listOfObject = gson.fromJson(jArr.toString(), classType);
            return listOfObject;

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,dbHelper);
        }
        return null;
    }

    /**
     * Uses the same row-by-row filling as getAllWithPreClause with an object, but with SELECT *
     * and a WHERE built from suffix and where. No column check runs here, so each int, long and
     * String public field of classObject needs a column of the same name in the result.
     */
    public Object[] get(String suffix, String where, Object classObject) {
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        Cursor cursor=null;
        String tableName = mTableName;
        if(!TextUtils.isEmpty(tableMap.get(mTableName))){
            tableName=tableMap.get(mTableName);
        }

        String finalQuery = "SELECT * FROM "+tableName+" WHERE "+suffix+" "+where;
        ArrayList listOfObject =new ArrayList();
        try {
            cursor = sqlDb.rawQuery(finalQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            Field[] fields =classObject.getClass().getFields();
            while(!cursor.isAfterLast()) {

                for (int i=0;i<fields.length;i++) {
                    try {
                        fields[i].setAccessible(true);
                        String type = fields[i].getType().getSimpleName();
                        if (type.contains("int")) {
                            int value = cursor.getInt(cursor.getColumnIndex(fields[i].getName()));
                            fields[i].set(classObject, value);
                        } else if (type.contains("long")) {
                            long value = cursor.getLong(cursor.getColumnIndex(fields[i].getName()));
                            fields[i].set(classObject, value);
                        } else if (type.contains("String")) {
                            String value = cursor.getString(cursor.getColumnIndex(fields[i].getName()));
                            fields[i].set(classObject, value);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                listOfObject.add(classObject);
                classObject = copyRowObject(classObject);
                cursor.moveToNext();
            }


        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,dbHelper);
        }

        return listOfObject.toArray();
    }

    /**
     * Works like get with a class type, except that no WHERE is inserted, so suffix supplies any
     * keyword itself; it always opens through Db.
     */
    public <E> E getWithTableName(String suffix, String where, Class<E> classType) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        String tableName = mTableName;
        if(!TextUtils.isEmpty(tableMap.get(mTableName))){
            tableName=tableMap.get(mTableName);
        }
        String finalQuery = "SELECT * FROM "+tableName+" "+suffix+" "+where;
        try {
            cursor = sqlDb.rawQuery(finalQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            JSONArray jArr =getJSON(cursor);
            Gson gson = new GsonBuilder().create();
            E listOfObject = gson.fromJson(jArr.toString(), classType);
            return listOfObject;

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return  null;
    }


    /**
     * Runs a full query and returns one column of its first row as text, or an empty string when
     * the query returns no rows or throws. fieldType must be exactly the lowercase word string to
     * read text; any other value reads the column with getInt.
     */
    public String getFiledValue(String columnName, String fieldType, String sql) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        String fieldValue="";
        try {

            String selectQuery= sql;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            if (cursor.getCount() > 0) {
                if (fieldType.equals("string")) {
                    fieldValue = cursor.getString(cursor.getColumnIndex(columnName));
                } else {
                    fieldValue = String.valueOf(cursor.getInt(cursor.getColumnIndex(columnName)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }

        return fieldValue;

    }

    /**
     * where is appended with no separating space, so it must start with one: ' where Status = 0'
     * gives select count(*) count from Item where Status = 0, and an empty string counts every
     * row. If the query throws, the count stays at the initial 0.
     */
    public long getRecordCount(String where) {
            Db db = new Db(mContext);
            SQLiteDatabase sqlDb = db.getWritableDatabase();
            Cursor cursor=null;
            String recordCount = "0";
            try {
                String selectQuery = "select count(*) count from " + mTableName + where;
                cursor = sqlDb.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                recordCount = cursor.getString(cursor.getColumnIndex("count"));
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                closeDatabase(cursor,db,null);
            }
            return Long.parseLong(recordCount);
   }

    /**
     * The value is bound as a parameter, while fieldName is placed in the SQL text. The count is
     * the cursor's row count over the selected rows rather than a COUNT query.
     */
    public int getCountAgainstField(String fieldName, String fieldValue) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        int recordCount = 0;
        try {
            String selectQuery = "select * from " + mTableName + " where " + fieldName + " = ?";
            cursor = sqlDb.rawQuery(selectQuery, new String[]{String.valueOf(fieldValue)});
            recordCount = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return recordCount;

    }

    /**
     * Reads the Status column of the first row whose fieldName equals fieldValue and reports
     * whether it is 1. With no matching row, reading the cursor throws, the exception is caught
     * and the result is false.
     */
    public boolean isDataSynced(String fieldName, String fieldValue) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        int status =  0;
        try {
            String selectQuery = "select * from " + mTableName + " where " + fieldName + " = ?";
            cursor = sqlDb.rawQuery(selectQuery, new String[]{String.valueOf(fieldValue)});
            if(cursor !=null) {
                cursor.moveToFirst();
            }
            status = cursor.getInt(cursor.getColumnIndex("Status"));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return status == 1;
    }

    /**
     * where follows an inserted ' where ', so it holds only the condition, such as Status = 0.
     */
    public long getRecordCount(String where, int recordId) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        String recordCount = "0";
        try {
            String selectQuery = "select count(*) count from " + mTableName + " where " + where;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            recordCount = cursor.getString(cursor.getColumnIndex("count"));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return Long.parseLong(recordCount);

    }

    /**
     * Reads a result column labelled count, so columnName must produce one, such as count(*)
     * count. where is appended with no space and must begin with one. A missing label or an empty
     * result throws inside the try and leaves 0.
     */
    public int getRecordCount(String columnName, String where) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        String requiredField = "0";
        try {
            String selectQuery = "select " + columnName + " from " + mTableName + where;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            requiredField = cursor.getString(cursor.getColumnIndex("count"));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return Integer.parseInt(requiredField);

    }

    /**
     * Counts every row of the table, with the name in brackets so it is read as an identifier.
     */
    public long getRecordCount() {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        String recordCount = "0";
        try {
            String selectQuery = "select count(*) count from [" + mTableName+"]";
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            recordCount = cursor.getString(cursor.getColumnIndex("count"));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return Long.parseLong(recordCount);

    }

    /**
     * True when at least one row matches; where is the condition after an inserted ' where '. A
     * failing query leaves false.
     */
    public boolean isRecordExists(String where) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        boolean isExists =  false;
        try {
            String selectQuery = "select count(*) count from " + mTableName + " where " + where;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            long rowCount = cursor.getLong(cursor.getColumnIndex("count"));
            if (rowCount != 0) {
                isExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return isExists;

    }

    /**
     * Casts each value to integer before taking the maximum, so numbers stored as text compare
     * numerically: for the texts 9 and 10, plain max gives 9, while the cast gives 10. suffix is
     * the condition after an inserted ' where '.
     */
    public int getRecordMaxValue(String columnName, String suffix) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        int maxValue = 0;
        try {
            String selectQuery = "select max(cast(" + columnName + " as integer)) maxid from " + mTableName + " where " + suffix;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            maxValue = cursor.getInt(cursor.getColumnIndex("maxid"));

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return maxValue;
    }

    /**
     * Takes the plain maximum under SQLite's own ordering of stored values, with no cast and no
     * condition, and reads it as a long.
     */
    public long getRecordMaxValue(String columnName) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        long maxValue = 0;
        try {
            String selectQuery = "select max(" + columnName + ") maxid from " + mTableName;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            maxValue = cursor.getLong(cursor.getColumnIndex("maxid"));

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return maxValue;
    }

    /**
     * Returns the maximum as text. suffix is appended with no space, so it must start with one or
     * be empty. The initial 0 is returned only if the query throws before the read.
     */
    public String getMaxValue(String columnName, String suffix) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        String maxValue = "0";
        try {
            String selectQuery = "select max(" + columnName + ") maxid from " + mTableName + suffix;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            maxValue = cursor.getString(cursor.getColumnIndex("maxid"));

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return maxValue;
    }

    /**
     * Sets Status to 1 on the row whose primary key equals id. The key name comes from
     * getPrimaryKey, which opens and closes its own handle first. id's text is written unquoted
     * after the equals sign, so key RecordId and id 12 give RecordId=12. If no key is found, the
     * clause starts with the equals sign; the update then throws, and the exception is caught.
     */
    public void updateMasterSyncStatus(Object id, long masterId) {
        String primaryKey= getPrimaryKey();
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        try {
            ContentValues cvs = new ContentValues();
            cvs.put("Status",1);
            sqlDb.update(mTableName, cvs, primaryKey+"=" + id.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null, db, dbHelper);
        }
  }

    /**
     * Sets Status to 1 on rows where columnName equals id's text, which is written unquoted into
     * the clause as in updateMasterSyncStatus.
     */
    public void updateDetailsSyncStatus(String columnName, Object id) {
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        try {

            ContentValues cvs = new ContentValues();
            cvs.put("Status",1);
            sqlDb.update(mTableName, cvs, columnName +"=" + id.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null, db, dbHelper);
        }

  }

    /**
     * Sets Status back to 0 on the row whose primary key equals masterId, so getNotSyncDataCount
     * counts that row again.
     */
    public void makeReadyForSync(long masterId) {
        String primaryKey= getPrimaryKey();
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        try {
            ContentValues cvs = new ContentValues();
            cvs.put("Status",0);
            sqlDb.update(mTableName, cvs, primaryKey+"=" +masterId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null, db, dbHelper);
        }
    }

    /**
     * Counts rows whose Status is not 1. A NULL Status makes the comparison NULL, so such rows are
     * not counted.
     */
    public int getNotSyncDataCount() {
        Db db=null;
        DbHelperExternal dbHelper=null;
        SQLiteDatabase sqlDb;
        if(DatabaseFileChecking.isExternalDatabase(mContext)){
            dbHelper = new DbHelperExternal(mContext);
            sqlDb = dbHelper.getWritableDatabase();
        }else{
            db = new Db(mContext);
            sqlDb = db.getWritableDatabase();
        }
        Cursor cursor=null;
        int recordCount = 0;
        try {
            String selectQuery = "select count(*) count from ["+mTableName+"] where Status != 1";
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            recordCount =  cursor.getInt(cursor.getColumnIndex("count"));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,dbHelper);
        }
        return recordCount;
    }

    /**
     * Counts every row as an int, always opening through Db.
     */
    public int getAllDataCount() {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        int recordCount = 0;
        try {
            String selectQuery = "select count(*) count from ["+mTableName+"]";
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            recordCount =  cursor.getInt(cursor.getColumnIndex("count"));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return recordCount;
    }

    /**
     * A null clause makes SQLiteDatabase.delete remove every row while keeping the table.
     */
    public void removeAll() {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        try {
            sqlDb.delete(mTableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null,db,null);}
    }

    /**
     * Takes the same plain maximum as getRecordMaxValue with one argument, read as an int instead
     * of a long.
     */
    public int getMaxRecordIdValue(String columnName) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        int maxValue = 0;
        try {
            String selectQuery = "select max(" + columnName + ") maxid from " + mTableName;
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            maxValue = cursor.getInt(cursor.getColumnIndex("maxid"));

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return maxValue;
    }

    /**
     * Returns columnName from the lowest-RecordId row whose Status is not '1', so the table must
     * have a RecordId column. With no such row the read throws, the exception is caught and the
     * empty string is returned.
     */
    public String getLastNotUsedId(String columnName) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        String requiredValue = "";
        try {
            String selectQuery = "select * from [" + mTableName + "] where Status != '1' order by RecordId asc limit 1";
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            requiredValue = cursor.getString(cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return requiredValue;
    }

    /**
     * Sets Status to the given value on rows where columnName equals id, with id bound as a
     * parameter.
     */
    public void updateIdStatus(String columnName, String id, int status) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        try {
            ContentValues cvs = new ContentValues();
            cvs.put("Status",status);
            sqlDb.update(mTableName, cvs, columnName +" = ?", new String[]{id });
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null,db,null);
        }
    }

    /**
     * Runs one statement through execSQL; failures are printed and not reported to the caller.
     */
    public void executeSql(String sql) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        try {
            sqlDb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null,db,null);
        }

    }
    /**
     * Works like updateIdStatus, but the caller also names the column that receives status.
     */
    public void updateStatus(String columnName, String id, String statusFieldName, int status) {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        try {
            ContentValues cvs = new ContentValues();
            cvs.put(statusFieldName,status);
            sqlDb.update(mTableName, cvs, columnName +" = ?", new String[]{id });
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(null,db,null);
        }
    }

    /**
     * Collects columnName from every row whose primary key equals masterId, compared as quoted
     * text, and whose Status is 1. The key name comes from getPrimaryKey. An exception leaves the
     * list empty.
     */
    public List<String> getListOfNotSyncedUid(String columnName,long masterId) {
        String primaryKey= getPrimaryKey();
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        List<String> arrOfUid=new ArrayList<>();
        try {
            String selectQuery = "select * from " + mTableName + " where " + primaryKey + " = '" + masterId + "' and Status=1";
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arrOfUid.add(cursor.getString(cursor.getColumnIndex(columnName)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }
        return arrOfUid;

    }

    /**
     * Adds missing columns described as comma-separated name-type pairs, such as
     * Age-INTEGER,Note-TEXT. Each name already present in the table, per getTableColumnNames, is
     * skipped, so running the same list twice adds nothing. Age-INTEGER becomes ALTER TABLE Item
     * ADD COLUMN Age INTEGER. An entry without a hyphen makes substring throw, which the
     * SQLException catch does not handle.
     */
    public void alterTable(SQLiteDatabase sqLiteDatabase, String field) {
        try {
            // each entry has the form name-type
            String arr[] = field.split(",");
            List<String> fields = getTableColumnNames(sqLiteDatabase);
            for (int i = 0; i < arr.length; i++) {
                String key = arr[i].substring(0, arr[i].indexOf('-'));
                String value = " " + arr[i].substring(arr[i].indexOf('-') + 1, arr[i].length());
                if (!fields.contains(key)) {
                    sqLiteDatabase.execSQL("ALTER TABLE " + mTableName + " ADD COLUMN " + key + value);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<String> getTableColumnNames(SQLiteDatabase sqLiteDatabase) {
        List<String> columnNames = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery( "pragma table_info(["+mTableName+"])", null);

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    columnNames.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return columnNames;
    }

    /**
     * The name is bracketed, and IF EXISTS makes dropping a missing table a no-op.
     */
    public void dropTable(SQLiteDatabase db){
        try {
            db.execSQL(" DROP TABLE IF EXISTS ["+mTableName+"]");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the table so its columns follow the current template, inside an explicit
     * transaction on the caller's database. The key name and AUTOINCREMENT flag are read from the
     * existing table so the new definition keeps them. With rows present, the old table is renamed
     * to temp_ plus its name, the new one is created, rows are copied by selecting the template's
     * column names from the old one, and the old one is dropped. Each selected name must therefore
     * exist in the old table. An empty table is simply dropped and recreated.
     */
    public void deleteColumnTables(SQLiteDatabase db) {
        Cursor cursor=null;
        try {
            String tableName = mTableName;
            String selectAllRecords = "SELECT * FROM ["+tableName+"]";

            String primaryKey = getPrimaryKey(db);
            boolean isAutoIncrement = isAutoIncrement(db);
            String createTable = "ALTER TABLE ["+tableName+"] RENAME TO temp_"+tableName;
            // insertAllValues holds the CREATE TABLE statement returned by getCreateSQL.
            String insertAllValues = getCreateSQL(primaryKey,isAutoIncrement);
            // INSERT without a column list fills the new table's columns in order, so the selected
            // names must line up with the created columns.
            String insertTempToOriginal = "INSERT INTO "+tableName+" SELECT "+getTableAllColumnName()+" FROM temp_"+tableName;
            String dropTempTable = "DROP TABLE temp_"+tableName;

            // BEGIN and COMMIT are issued as SQL, so the rename, create, copy and drop take effect
            // together or, after ROLLBACK in the SQLException catch, not at all.
            db.execSQL("BEGIN TRANSACTION");
            cursor = db.rawQuery(selectAllRecords,null);
            // Only the choice of branch depends on this cursor; the rows themselves are moved by
            // the INSERT ... SELECT.
            if (cursor.getCount()>0) {
                db.execSQL(createTable);
                db.execSQL(insertAllValues);
                db.execSQL(insertTempToOriginal);
                db.execSQL(dropTempTable);
            } else {
                db.execSQL("DROP TABLE ["+tableName+"]");
                db.execSQL(insertAllValues);
            }
            db.execSQL("COMMIT");
        }catch (SQLException e){
            e.printStackTrace();
            db.execSQL("ROLLBACK");
        }finally {
            // Only the cursor is closed, because the database belongs to the caller.
            closeDatabase(cursor,null,null);
        }
    }

    /**
     * Returns every key from the template's toString text, whatever its type, joined with commas.
     * For Item{RecordId=1, Name=x} the result is 'RecordId,  Name', the second key keeping the
     * space that followed the comma. The joined text is also logged.
     */
    public String getTableAllColumnName(){
        String args = object.toString();
        args = args.substring(args.indexOf("{")).replace("{", "").replace("}", "");
        String arr[] = args.split(",");
        String columnName="";
        for (int i = 0; i < arr.length; i++) {
            String key = arr[i].split("=")[0];
            columnName+=key+", ";
        }

        columnName=columnName.substring(0, columnName.length()-2);
        Log.i("ColumnName",columnName);
        return columnName;
    }

    /**
     * Applies the same first-column rule as getPrimaryKey without arguments, but on the caller's
     * database; it neither writes primaryKeyField nor closes the database.
     */
    public String getPrimaryKey(SQLiteDatabase sqlDb) {
        Cursor cursor=null;
        String primaryKey="";
        try {
            String sql="";
            sql = "pragma table_info([" + mTableName + "]);";
            cursor = sqlDb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("pk")) == 1) {
                    primaryKey = cursor.getString(cursor.getColumnIndex("name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,null,null);
        }
        return primaryKey;
    }


    /**
     * Runs the same AUTOINCREMENT check as isAutoIncrement without arguments, on the caller's
     * database, closing only the cursor.
     */
    private boolean isAutoIncrement(SQLiteDatabase sqlDb) {
        Cursor cursor=null;
        try {
            String sql="";
            boolean isAutoIncrement = false;
            sql = "SELECT COUNT(*) yes FROM sqlite_master WHERE tbl_name='" + mTableName + "' AND sql LIKE '%AUTOINCREMENT%'";
            cursor = sqlDb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("yes")) == 1) {
                    isAutoIncrement = true;
                }
            }
            return isAutoIncrement;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeDatabase(cursor,null,null);
        }
    }

    /**
     * The leading space lets the result be appended directly: ("RecordId", 10) gives ' order by
     * RecordId Desc Limit 10', which keeps the ten rows with the largest values, largest first.
     */
    public String orderBy(String fieldName,int limit){
       return   " order by "+fieldName+" Desc Limit "+limit;

    }

    /**
     * Inserts every item and its List children in one transaction, marked successful only after
     * the last item, so endTransaction commits all or nothing. SecurityException,
     * IllegalArgumentException and JsonSyntaxException are caught and roll back the whole list;
     * other runtime exceptions also roll back and then propagate. The key name and AUTOINCREMENT
     * flag are reread from the schema for each item. excludeFields is not consulted; only List
     * fields are left out of the parent row.
     */
    public void bulkAdd(ArrayList<T> arrayList) {
        if(arrayList.size()>0) {
            Db db = new Db(mContext);
            SQLiteDatabase sqlDb = db.getWritableDatabase();
            sqlDb.beginTransaction();
            try {
                for (T object : arrayList) {
                    String primaryKeyField = "";
                    boolean isAutoIncrementPK = false;
                    Cursor cursor = sqlDb.rawQuery("pragma table_info([" + mTableName + "]);", null);
                    if (cursor != null && cursor.moveToNext()) {
                        if (cursor.getInt(cursor.getColumnIndex("pk")) == 1) {
                            primaryKeyField = cursor.getString(cursor.getColumnIndex("name"));
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    Cursor cursor1 = sqlDb.rawQuery("SELECT COUNT(*) yes FROM sqlite_master WHERE tbl_name='" + mTableName + "' AND sql LIKE '%AUTOINCREMENT%'", null);
                    if (cursor1 != null && cursor1.moveToNext()) {
                        if (cursor1.getInt(cursor1.getColumnIndex("yes")) == 1) {
                            isAutoIncrementPK = true;
                        }
                    }
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                    // List fields hold child rows stored in a table named after the field
                    List<String> childTable = new ArrayList<>();
                    HashMap<String, String> tableClass = new HashMap<>();
                    // getDeclaredFields lists the fields of the item's own class, private ones
                    // included but not inherited ones. Each field whose type name contains List
                    // names a child table equal to the field name.
                    Field[] reflectedFields = object.getClass().getDeclaredFields();
                    for (Field field : reflectedFields) {
                        field.setAccessible(true);
                        String fieldName = field.getName();
                        if (field.getType().getName().contains("List")) {
                            childTable.add(fieldName);
                            String d = field.toString();
                            // The child class name is derived from the field's description text.
                            // For 'public java.util.List pkg.model.Item.ItemLine', the text
                            // between List and the first occurrence of Item trims to pkg.model.,
                            // giving pkg.model.ItemLine. Each child class must therefore sit in
                            // the parent's package and be named exactly like the field.
                            String packageName = d.substring(d.indexOf("List") + 4, d.indexOf(mTableName)).trim();
                            tableClass.put(fieldName, packageName + fieldName);
                        }
                    }
                    ContentValues cv = new ContentValues();

                    Field[] fields = object.getClass().getFields();
                    // Holds the parent's key value for linking children. It is taken from a
                    // non-empty String key or a non-zero numeric key, and replaced by the new
                    // rowid when the key is auto-incremented.
                    String masterPk = "";
                    for (Field field : fields) {
                        field.setAccessible(true);
                        try {
                            String fieldName = field.getName().toString();
                            if (!fieldName.equalsIgnoreCase("$change") && !fieldName.equalsIgnoreCase("serialVersionUID") && !childTable.contains(fieldName)) {
                                if (!(fieldName.equals(primaryKeyField) && isAutoIncrementPK)) {
                                    String d = field.toString();
                                    if (d.contains("String")) {
                                        String value = "";
                                        if (field.get(object) != null) {
                                            value = field.get(object).toString();
                                        }
                                        cv.put(fieldName, value);
                                        if (!TextUtils.isEmpty(value) && fieldName.equals(primaryKeyField)) {
                                            masterPk = value;
                                        }
                                    } else if (d.contains("int")) {
                                        long value = 0;
                                        if (field.get(object) != null) {
                                            value = Integer.parseInt(field.get(object).toString());
                                        }
                                        cv.put(fieldName, value);
                                        if (value != 0 && fieldName.equals(primaryKeyField)) {
                                            masterPk = String.valueOf(value);
                                        }
                                    } else if (d.contains("long")) {
                                        long value = 0;
                                        if (field.get(object) != null) {
                                            value = Long.parseLong(field.get(object).toString());
                                        }
                                        cv.put(fieldName, value);
                                        if (value != 0 && fieldName.equals(primaryKeyField)) {
                                            masterPk = String.valueOf(value);
                                        }
                                    } else if (d.contains("byte[]")) {
                                        String value = "";
                                        if (field.get(object) != null) {
                                            value = new Gson().toJson(field.get(object));
                                        }
                                        cv.put(fieldName, value);
                                    } else {
                                        String value = "";
                                        if (field.get(object) != null) {
                                            value = field.get(object).toString();
                                        }
                                        cv.put(fieldName, value);
                                    }
                                }
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    if (cv.size() > 0) {
                        // insert returns -1 on failure instead of throwing. In that case masterPk
                        // keeps any value read from the fields, and the children are still
                        // inserted.
                        long rowId = sqlDb.insert(mTableName, null, cv);
                        if (isAutoIncrementPK && rowId != -1) {
                            masterPk = String.valueOf(rowId);
                        }
                        // The parent is serialised once per child field, with nulls kept and dates
                        // formatted as day, month abbreviation and year. A field whose JSON is not
                        // an array, such as a null list, is skipped.
                        for (int i = 0; i < childTable.size(); i++) {
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            builder.setDateFormat("dd-MMM-yyyy");
                            Gson gson = builder.create();
                            JsonObject jsonObject = null;
                            try {
                                jsonObject = gson.toJsonTree(object).getAsJsonObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!(jsonObject.get(childTable.get(i)) instanceof JsonArray)) {
                                continue;
                            }
                            JsonArray jsonArray = jsonObject.getAsJsonArray(childTable.get(i));
                            Object box = null;
                            for (int j = 0; j < jsonArray.size(); j++) {
                                JsonElement invoiceElement = jsonArray.get(j);
                                // Each child element receives a property named after the parent's
                                // key column, holding masterPk, so the child class needs a field
                                // of that name for the link to survive conversion. For parent key
                                // RecordId and rowid 7, each child JSON gains "RecordId":"7".
                                invoiceElement.getAsJsonObject().addProperty(primaryKeyField, masterPk);

                                Class<?> c = null;
                                try {
                                    c = Class.forName(tableClass.get(childTable.get(i)));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Gson builds the child object from the augmented JSON, and its
                                // public fields then supply the child row.
                                box = gson.fromJson(invoiceElement.toString(), c);

                                String childTablePk = "";
                                // The flag is reused for the child table: it is reset, then set
                                // from that table's AUTOINCREMENT check, so an auto-increment
                                // child key is left for SQLite to assign.
                                isAutoIncrementPK = false;
                                Cursor cursorChildPk = sqlDb.rawQuery("pragma table_info([" + childTable.get(i) + "]);", null);
                                if (cursorChildPk != null && cursorChildPk.moveToNext()) {
                                    if (cursorChildPk.getInt(cursorChildPk.getColumnIndex("pk")) == 1) {
                                        childTablePk = cursorChildPk.getString(cursorChildPk.getColumnIndex("name"));
                                    }
                                }

                                if (cursorChildPk != null) {
                                    cursorChildPk.close();
                                }

                                Cursor cursorChild = sqlDb.rawQuery("SELECT COUNT(*) yes FROM sqlite_master WHERE tbl_name='" + childTable.get(i) + "' AND sql LIKE '%AUTOINCREMENT%'", null);
                                if (cursorChild != null && cursorChild.moveToNext()) {
                                    if (cursorChild.getInt(cursorChild.getColumnIndex("yes")) == 1) {
                                        isAutoIncrementPK = true;
                                    }
                                }

                                if (cursorChild != null) {
                                    cursorChild.close();
                                }
                                ContentValues cvs = new ContentValues();

                                // Child fields follow the parent's conversion rules, with three
                                // differences: there is no byte[] branch, List-typed fields are
                                // skipped, and names in childTable are excluded too.
                                Field[] detailsFields = box.getClass().getFields();
                                for (Field field : detailsFields) {
                                    field.setAccessible(true);
                                    try {
                                        String fieldName = field.getName().toString();
                                        if (!fieldName.equalsIgnoreCase("$change") && !fieldName.equalsIgnoreCase("serialVersionUID") && !childTable.contains(fieldName)) {
                                            if (!(fieldName.equals(childTablePk) && isAutoIncrementPK)) {
                                                String d = field.toString();
                                                if (d.contains("String")) {
                                                    String value = "";
                                                    if (field.get(box) != null) {
                                                        value = field.get(box).toString();
                                                    }
                                                    cvs.put(fieldName, value);
                                                } else if (d.contains("int")) {
                                                    long value = 0;
                                                    if (field.get(box) != null) {
                                                        value = Integer.parseInt(field.get(box).toString());
                                                    }
                                                    cvs.put(fieldName, value);
                                                } else if (d.contains("long")) {
                                                    long value = 0;
                                                    if (field.get(box) != null) {
                                                        value = Long.parseLong(field.get(box).toString());
                                                    }
                                                    cvs.put(fieldName, value);
                                                } else if(d.contains("list") || d.contains("List")){
                                                    // list fields are not stored as columns
                                                }else {
                                                    String value = "";
                                                    if (field.get(box) != null) {
                                                        value = field.get(box).toString();
                                                    }
                                                    cvs.put(fieldName, value);
                                                }
                                            }
                                        }
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (cvs.size() > 0) {
                                    // Child rows go to the table named after the List field,
                                    // inside the same transaction as the parent.
                                    sqlDb.insert(childTable.get(i), null, cvs);
                                }
                            }
                        }
                    }
                }
                // Reached only when every item and child was processed without an exception
                // escaping the loop.
                sqlDb.setTransactionSuccessful();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }catch (JsonSyntaxException e) {
                e.printStackTrace();
            }finally {
                sqlDb.endTransaction();
            }
        }
    }

    /**
     * Empties every table listed in sqlite_master, including SQLite's own sqlite_sequence where it
     * exists, which resets AUTOINCREMENT counters. Tables are kept and only rows are removed.
     * Names are gathered first, so no delete runs while the listing cursor is still being read. An
     * exception stops at the table that failed, leaving earlier tables emptied.
     */
    public void deleteAllTables() {
        Db db = new Db(mContext);
        SQLiteDatabase sqlDb = db.getWritableDatabase();
        Cursor cursor=null;
        try {
            List<String> auxList = new ArrayList<String>();
            String selectQuery = "SELECT name FROM sqlite_master WHERE type='table'";
            cursor = sqlDb.rawQuery(selectQuery, null);
            if (cursor != null) {
                while(cursor.moveToNext()){
                    auxList.add(cursor.getString(0));
                }
            }
            for (String tableName: auxList) {
                sqlDb.execSQL("DELETE FROM  "+tableName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeDatabase(cursor,db,null);
        }

    }




}
