package base.library.droidTool.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Db;
import base.library.droidTool.geo.GeoManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.utils.ChecklistData;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base of every register, form and settings screen: toolbar and menu, the working area (geo
 * picker), list paging, and the common values every saved record carries. T is the screen's model.
 */
public abstract class BaseActivity<T> extends AppCompatActivity {
    /** The fields of BaseModel (BaseDetails has the same without the four area codes). */
    private static final String[] COMMON_FIELDS = {"DistrictCode", "UpazilaCode", "UnionCode", "VillageCode",
            "DataCollectionDate", "DataCollectionTime", "UserId", "Latitude", "Longitude", "Status", "ModifiedBy",
            "ModificationDate", "IsVerified", "VerifiedBy", "VerificationDate", "VerificationNote"};
    /** Geo picker levels: table, code column; the name column is the code column's "Name" twin. */
    private static final String[][] GEO_LEVELS = {{"District", "DistrictCode"}, {"Upazila", "UpazilaCode"},
            {"Unions", "UnionCode"}, {"Village", "VillageCode"}};
    private static long lastTransactionStamp;

    public DroidTool dt;
    protected Context mContext;
    protected GeoManager geoManager;
    protected SpinnerData SpinnerData;
    protected ChecklistData ChecklistData;
    protected int offset;
    protected String sqlStatement = "";
    protected boolean isLoading;
    protected int mDetailsDataStatus;

    private onGeoChangeListener mGeoChangeListener;
    private onCustomListManagerCalled mListManagerListener;
    private final HashMap<String, Object> mMasterValues = new HashMap<>();
    private final HashMap<String, Object> mDetailsValues = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        dt = new DroidTool(this);
        geoManager = new GeoManager();
        dt.languageSettings.configLanguage();
        SpinnerData = new SpinnerData();
        ChecklistData = new ChecklistData();
    }

    /** Ends the screen's download receiver; while a start-up download runs, BroadcastHandler ends it instead. */
    @Override
    protected void onDestroy() {
        if (!dt.pref.getBoolean("Downloading")) {
            dt.broadcast.unregisterLocalReceiver();
        }
        super.onDestroy();
    }

    /** Sets up the layout's toolbar (id toolbar) with the title titleRes (0 = none) and an up arrow. */
    protected void register(AppCompatActivity activity, int titleRes) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            if (titleRes != 0) {
                activity.getSupportActionBar().setTitle(titleRes);
            }
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /** The menu resource of this screen, 0 for none. */
    protected abstract int onOptionsMenuInflate();

    protected abstract void onOptionsItemClick(MenuItem item);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (onOptionsMenuInflate() != 0) {
            getMenuInflater().inflate(onOptionsMenuInflate(), menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            onOptionsItemClick(item);
        }
        return true;
    }

    public void onGeoCodeChange(onGeoChangeListener listener) {
        mGeoChangeListener = listener;
    }

    /** Sets the working area and tells the screen's onGeoChangeListener. */
    public void setGeoValue(String districtCode, String upazilaCode, String unionCode, String villageCode) {
        geoManager.setGeoCode(districtCode, upazilaCode, unionCode, villageCode);
        if (mGeoChangeListener != null) {
            mGeoChangeListener.onGeoCodeChange(districtCode, upazilaCode, unionCode);
        }
    }

    public void saveGeoInPref() {
        dt.pref.set("DistrictCode", geoManager.getDistrictCode());
        dt.pref.set("UpazilaCode", geoManager.getUpazilaCode());
        dt.pref.set("UnionCode", geoManager.getUnionCode());
        dt.pref.set("VillageCode", geoManager.getVillageCode());
    }

    /**
     * Opens the geo picker: districts from the downloaded District table, and under each the
     * upazilas, unions and villages of the one chosen above. OK makes the choice the working area.
     */
    public void inflateGeo(boolean isCancelable) {
        View view = View.inflate(this, R.layout.dialog_geo_picker, null);
        final Spinner[] spinners = {view.findViewById(R.id.geoDistrict), view.findViewById(R.id.geoUpazila),
                view.findViewById(R.id.geoUnion), view.findViewById(R.id.geoVillage)};
        final List<List<String>> codes = new ArrayList<>();
        for (int i = 0; i < GEO_LEVELS.length; i++) {
            codes.add(new ArrayList<String>());
        }
        loadGeoLevel(0, spinners, codes);
        for (int i = 0; i < GEO_LEVELS.length - 1; i++) {
            final int next = i + 1;
            spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    loadGeoLevel(next, spinners, codes);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.geo_picker_title)
                .setView(view)
                .setCancelable(isCancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String village = selectedGeoCode(spinners[3], codes.get(3));
                        if (!village.isEmpty()) {
                            setGeoValue(selectedGeoCode(spinners[0], codes.get(0)), selectedGeoCode(spinners[1], codes.get(1)),
                                    selectedGeoCode(spinners[2], codes.get(2)), village);
                        }
                    }
                })
                .show();
    }

    /**
     * Fills the spinner of one level with the rows under the levels above, keeps its current
     * choice (or else the working area's code) when still listed, then refills the levels below.
     */
    private void loadGeoLevel(int level, Spinner[] spinners, List<List<String>> codes) {
        String[] current = {geoManager.getDistrictCode(), geoManager.getUpazilaCode(),
                geoManager.getUnionCode(), geoManager.getVillageCode()};
        String keep = selectedGeoCode(spinners[level], codes.get(level));
        if (keep.isEmpty()) {
            keep = current[level];
        }
        String codeColumn = GEO_LEVELS[level][1];
        String nameColumn = codeColumn.replace("Code", "Name") + (dt.pref.getString("Language").equals("bn") ? "Bn" : "");
        StringBuilder where = new StringBuilder();
        String[] args = new String[level];
        for (int i = 0; i < level; i++) {
            where.append(i == 0 ? " WHERE " : " AND ").append(GEO_LEVELS[i][1]).append(" = ?");
            args[i] = selectedGeoCode(spinners[i], codes.get(i));
        }
        List<String> names = new ArrayList<>();
        codes.get(level).clear();
        Db db = new Db(this);
        SQLiteDatabase sqlDb = db.getReadableDatabase();
        Cursor cursor = sqlDb.rawQuery("SELECT DISTINCT " + codeColumn + ", " + nameColumn + " FROM " + GEO_LEVELS[level][0]
                + where + " ORDER BY " + nameColumn, args);
        while (cursor.moveToNext()) {
            codes.get(level).add(cursor.getString(0));
            names.add(cursor.getString(1));
        }
        cursor.close();
        db.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinners[level].setAdapter(adapter);
        spinners[level].setSelection(Math.max(codes.get(level).indexOf(keep), 0));
        if (level < GEO_LEVELS.length - 1) {
            loadGeoLevel(level + 1, spinners, codes);
        }
    }

    private static String selectedGeoCode(Spinner spinner, List<String> codes) {
        int position = spinner.getSelectedItemPosition();
        return position >= 0 && position < codes.size() ? codes.get(position) : "";
    }

    /** True once the table's rows were downloaded (the list screens set pref[table] on FetchData). */
    public boolean alreadyDownload(String tableName) {
        return dt.pref.getBoolean(tableName);
    }

    /**
     * Watches rv for the end of the list. When its last row shows and the last page came back full
     * (10 rows past offset), the listener set by setListManagerListener loads the next page: after a
     * scroll, and after a layout that changes the rows shown (RecyclerView's onScrolled(0, 0)), so a
     * first page that fits on the screen is followed too.
     */
    public BaseActivity<T> ListManager(LinkAdapter<T> adapter, RecyclerView rv) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Checked once the layout or scroll has ended, so that the rows a page adds get laid out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // The adapter attached now: a screen that rebuilds its list attaches a new one.
                        int count = recyclerView.getAdapter().getItemCount();
                        if (!isLoading && mListManagerListener != null && count >= offset + 10
                                && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                            mListManagerListener.onScroll();
                        }
                    }
                });
            }
        });
        return this;
    }

    public void setListManagerListener(onCustomListManagerCalled listener) {
        mListManagerListener = listener;
    }

    /**
     * The clause after the table for a page of 10 rows ordered by keyField: a next page continues
     * below lastId. where is " WHERE " with or without a condition of the caller's.
     */
    public String queryStatement(boolean isLoadMore, String where, String keyField, long lastId, String extra, String orderBy) {
        String clause = where.trim();
        String condition = isLoadMore ? keyField + " < " + lastId : "1 = 1";
        if (clause.isEmpty()) {
            clause = "WHERE " + condition;
        } else if (clause.toUpperCase(Locale.US).endsWith("WHERE")) {
            clause = clause + " " + condition;
        } else {
            clause = clause + " AND " + condition;
        }
        return " " + clause + " " + extra + " " + orderBy + " LIMIT 10 ";
    }

    public List<String> getArray(String... names) {
        return new ArrayList<>(Arrays.asList(names));
    }

    public void RecordsAddUpdate(String recordId, RecordOperation operation) {
        if (TextUtils.isEmpty(recordId)) {
            operation.AddRecord();
        } else {
            operation.UpdateRecord(recordId);
        }
    }

    /** Adds or updates a detail row once the rules the screen set in dt.validation pass. */
    public void detailsAddUpdate(boolean isForUpdate, detailsOperation operation) {
        if (!dt.validation.isValid()) return;
        if (isForUpdate) {
            operation.updateDetails();
        } else {
            operation.addDetails();
        }
    }

    /** Remembers a loaded record's common values for its update, and makes its area the working area. */
    public void getCommonModelValues(Object model) {
        readCommonValues(model, mMasterValues);
        Object district = mMasterValues.get("DistrictCode");
        if (district != null && !district.toString().isEmpty()) {
            setGeoValue(district.toString(), String.valueOf(mMasterValues.get("UpazilaCode")),
                    String.valueOf(mMasterValues.get("UnionCode")), String.valueOf(mMasterValues.get("VillageCode")));
        }
    }

    /**
     * Fills the common values before a save: a new record gets the working area, today's date and
     * time, the user, the location and Status 0; an updated one keeps what getCommonModelValues
     * remembered, takes the working area, is marked modified, and a synced one (1) becomes 2.
     */
    public void setCommonModelValues(Object model, boolean isNew) {
        HashMap<String, Object> values = isNew ? newCommonValues() : modifiedCommonValues(mMasterValues);
        if (!isNew && Integer.valueOf(1).equals(values.get("Status"))) {
            values.put("Status", 2);
        }
        values.put("DistrictCode", geoManager.getDistrictCode());
        values.put("UpazilaCode", geoManager.getUpazilaCode());
        values.put("UnionCode", geoManager.getUnionCode());
        values.put("VillageCode", geoManager.getVillageCode());
        writeCommonValues(model, values);
    }

    public void getCommonDetailsValues(Object detail) {
        readCommonValues(detail, mDetailsValues);
        Object status = mDetailsValues.get("Status");
        mDetailsDataStatus = status instanceof Integer ? (Integer) status : 0;
    }

    /** As setCommonModelValues for a detail row; an updated row gets mDetailsDataStatus. */
    public void setCommonDetailsValues(Object detail, boolean isNew) {
        HashMap<String, Object> values = isNew ? newCommonValues() : modifiedCommonValues(mDetailsValues);
        if (!isNew) {
            values.put("Status", mDetailsDataStatus);
        }
        writeCommonValues(detail, values);
    }

    public void clearMasterVariable() {
        mMasterValues.clear();
    }

    public void clearDetailsVariable() {
        mDetailsValues.clear();
        mDetailsDataStatus = 0;
    }

    private HashMap<String, Object> newCommonValues() {
        HashMap<String, Object> values = new HashMap<>();
        Date now = new Date();
        values.put("DataCollectionDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        values.put("DataCollectionTime", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
        values.put("UserId", dt.pref.getInt("UserId"));
        values.put("Status", 0);
        Location location = lastLocation();
        if (location != null) {
            values.put("Latitude", String.valueOf(location.getLatitude()));
            values.put("Longitude", String.valueOf(location.getLongitude()));
        }
        return values;
    }

    private HashMap<String, Object> modifiedCommonValues(HashMap<String, Object> remembered) {
        HashMap<String, Object> values = new HashMap<>(remembered);
        values.put("ModifiedBy", dt.pref.getInt("UserId"));
        values.put("ModificationDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        return values;
    }

    private Location lastLocation() {
        try {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: the record is saved without coordinates.
        }
        return null;
    }

    private static void readCommonValues(Object model, HashMap<String, Object> values) {
        values.clear();
        for (String name : COMMON_FIELDS) {
            Field field = commonField(model, name);
            if (field != null) {
                try {
                    values.put(name, field.get(model));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static void writeCommonValues(Object model, HashMap<String, Object> values) {
        for (String name : values.keySet()) {
            Field field = commonField(model, name);
            if (field != null) {
                try {
                    field.set(model, values.get(name));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Field commonField(Object model, String name) {
        try {
            return model.getClass().getField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /** A new record id: the user and the time to the millisecond, unique for every call. */
    public String getTransactionUUID() {
        long stamp;
        synchronized (BaseActivity.class) {
            stamp = Math.max(System.currentTimeMillis(), lastTransactionStamp + 1);
            lastTransactionStamp = stamp;
        }
        return dt.pref.getInt("UserId") + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(stamp));
    }

    public void call(Class<?> activity, String key) {
        dt.activity.call(activity, key);
    }

    /** After a save: shows message and returns to the list screen. */
    public void callOnSuccess(Class<?> listActivity, String message) {
        dt.msgSuccess(message);
        call(listActivity, "");
    }

    public interface onGeoChangeListener {
        void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode);
    }

    public interface RecordOperation {
        void AddRecord();

        void UpdateRecord(String recordId);
    }

    public interface detailsOperation {
        void addDetails();

        void updateDetails();
    }

    public interface onCustomListManagerCalled {
        void onScroll();
    }
}
