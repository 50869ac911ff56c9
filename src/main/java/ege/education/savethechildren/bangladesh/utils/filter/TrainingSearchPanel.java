/*
 * Turns input from a training list's search bar and a bottom-sheet filter dialog into SQL WHERE
 * fragments over TrainingInfo, and passes them to an activity through searchPanelListener. The
 * constructor stores the DroidTool and builds its helpers. initSearchPanel must then be called
 * with a GeoManager before the dialog's search button runs, because that button reads location
 * codes from it. The quick date search sends a single StartDate equality. The filter button clears
 * the date field and opens the dialog, whose search joins its conditions with AND. Refresh clears
 * the date and notifies the listener, while geo only notifies.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.geo.GeoManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingMemberInfo;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class TrainingSearchPanel {
    DroidTool dt;
    GeoManager geoManager;
    Repository<TrainingInfo> repoTraining;
    Repository<TrainingMemberInfo> repoTrainingMember;
    /**
     * The field shares its type's name; the filter dialog binds its topic spinner from this
     * instance's training_TrainingTopic list.
     */
    SpinnerData SpinnerData=new SpinnerData();
    DynamicDataLoad dynamicDataLoad;
    /**
     * Stays null until setPanelListener is called; every callback site checks it, so clicks before
     * that only clear inputs or show messages.
     */
    public searchPanelListener panelListener = null;

    public TrainingSearchPanel(DroidTool dt) {
        this.dt = dt;
        this.repoTraining = new Repository<>(this.dt.c, new TrainingInfo());
        this.repoTrainingMember = new Repository<>(this.dt.c, new TrainingMemberInfo());
        this.dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Keeps the GeoManager for the filter dialog and wires the four image buttons of the panel.
     */
    public void initSearchPanel(GeoManager geoManager) {
        this.geoManager= geoManager;
        this.dt.dateTime.datePicker(R.id.SearchDate, true,"","","",R.string.date_search);

        //Search button with calendar picker
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The displayed date is converted to SQLite form; an empty result shows the
                // date_search prompt instead of searching.
                String currentDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));

                if (!TextUtils.isEmpty(currentDate)) {

                    // sqlEscapeString wraps the date in single quotes and doubles any embedded
                    // quote, so the fragment reads StartDate = '<date>'.
                    if (panelListener != null)
                        panelListener.onSearchClick(" TrainingInfo.StartDate = " + DatabaseUtils.sqlEscapeString(currentDate) + " ");
                } else {

                    dt.msg(dt.gStr(R.string.date_search));

                }
            }

        });


        //Filter button
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quick-search date is cleared first so a half-entered date does not stay
                // behind while the dialog filter is used.
                clear();
                inflateFilter();
            }
        });

        //Refresh Button
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();

                if (panelListener != null)
                    panelListener.onRefreshClick();
            }
        });

        //geo button
        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelListener != null)
                    panelListener.onGeoClick();
            }
        });




    }
    /**
     * Empties the quick-search date and drops its focus, which also hides any cursor left in it.
     */
    private void clear() {
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();

    }



    //Filter Dialog
    public void inflateFilter() {
        // Inflated with no parent because the dialog owns the view; the style, full width and
        // bottom gravity make it act as a bottom sheet.
        View view = View.inflate(dt.c, R.layout.dialog_training_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // Both buttons below also reset the modal view themselves.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });

        // Set before the pickers and spinner are bound, and kept while the search handler reads
        // DateFrom, DateTo, SearchTopicId and isNotSynced through dt.ui; it is cleared only after
        // those reads.
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        dt.dateTime.datePicker(view, R.id.DateFrom, true,"","","",R.string.hint_date);
        dt.dateTime.datePicker(view, R.id.DateTo, true,"","","",R.string.hint_date);
        dt.ui.spinner.bind(R.id.SearchTopicId, SpinnerData.training_TrainingTopic);

        Button cancel = (Button) view.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        Button search = (Button) view.findViewById(R.id.searchButton);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fromDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String toDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));
                String topicId = dt.ui.spinner.getValue(R.id.SearchTopicId);
                String filtering = "";

                // filtering is still empty here, so the not-synced clause opens the condition
                // without a leading AND.
                boolean isNotSynced = dt.ui.checkbox.get(R.id.isNotSynced);
                if(isNotSynced) {
                    if (!TextUtils.isEmpty(filtering)) {
                        filtering += " AND TrainingInfo.Status <> 1 ";
                    } else {
                        filtering += " TrainingInfo.Status <> 1 ";
                    }
                }

                // A spinner value of "0" means no topic was chosen and adds no clause; any other
                // id is matched as a quoted string.
                if (!topicId.equals("0")) {
                    if (!TextUtils.isEmpty(filtering)) {
                        filtering += " AND TrainingInfo.TopicId = '" + topicId + "' ";
                    } else {
                        filtering += " TrainingInfo.TopicId = '" + topicId + "' ";
                    }
                }

                // The range applies only when both dates are given; a single date is ignored.
                if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
                    // When this check fails, a message is shown but the search still goes on,
                    // without the date range.
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(toDate, fromDate)) {
                        if (!TextUtils.isEmpty(filtering)) {
                            filtering += " AND Date(TrainingInfo.StartDate) BETWEEN Date(" + DatabaseUtils.sqlEscapeString(fromDate) + ") and Date(" + DatabaseUtils.sqlEscapeString(toDate) + ")";
                        } else {
                            filtering += "Date(TrainingInfo.StartDate) BETWEEN Date(" + DatabaseUtils.sqlEscapeString(fromDate) + ") and Date(" + DatabaseUtils.sqlEscapeString(toDate) + ")";
                        }
                    } else {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // The location clause is always added and needs all four codes to match exactly,
                // so filtering is never empty after this step.
                String geoCondition = " TrainingInfo.DistrictCode = '"+geoManager.getDistrictCode()+"' AND TrainingInfo.UpazilaCode = '"+geoManager.getUpazilaCode()+"' AND TrainingInfo.UnionCode = '"+geoManager.getUnionCode()+"' AND TrainingInfo.VillageCode = '"+geoManager.getVillageCode()+"' ";

                if (!TextUtils.isEmpty(filtering)) {
                    filtering = filtering + " AND " + geoCondition;
                } else {
                    filtering = filtering + geoCondition;
                }

                // allData adds nothing and myData limits rows to the UserId stored in preferences;
                // for example, topic 3 with myData gives " TrainingInfo.TopicId = '3'  AND
                // TrainingInfo.DistrictCode = ... AND TrainingInfo.UserId = 7".
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.allData:
                        break;
                    case R.id.myData:
                        if (!TextUtils.isEmpty(filtering)) {
                            filtering = filtering + " AND TrainingInfo.UserId = " + dt.pref.getInt("UserId");
                        } else {
                            filtering = filtering + " TrainingInfo.UserId = " + dt.pref.getInt("UserId");
                        }
                        break;
                }


                // The dialog is dismissed and the modal view released before the listener gets the
                // filter.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);

                if (panelListener != null)
                    panelListener.onFilterSearchClick(filtering);
            }
        });


    }


    //Interface for communication between this class and activity
    public interface searchPanelListener {
        /**
         * Receives the single-date StartDate condition from the quick search.
         */
        void onSearchClick(String string);

        /**
         * Receives the combined dialog condition, which always includes the location codes.
         */
        void onFilterSearchClick(String string);

        void onRefreshClick();

        void onGeoClick();


    }
}
