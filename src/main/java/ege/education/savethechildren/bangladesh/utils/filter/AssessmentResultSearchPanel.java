/*
 * Wires the search, filter and refresh buttons of an assessment result list and turns user input
 * into SQL WHERE fragments for a listener. The search button builds a single-date condition from
 * SearchDate. The filter button clears that date and opens a bottom dialog whose search button
 * combines student name, question set, course and a date range. Refresh clears the date and only
 * notifies the listener. initSearchPanel must run before any button does anything, and each
 * fragment starts with a space and no leading AND.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class AssessmentResultSearchPanel {
    DroidTool dt;
    /**
     * Stays null until setPanelListener is called; every callback checks it, so clicks without a
     * listener change only the UI.
     */
    public searchPanelListener panelListener = null;
    DynamicDataLoad dynamicDataLoad;
    SpinnerData mSpinnerData;

    public AssessmentResultSearchPanel(DroidTool dt){
        this.dt=dt;
        dynamicDataLoad=new DynamicDataLoad(this.dt);
        mSpinnerData=new SpinnerData();
    }

    public void setPanelListener(searchPanelListener panelListener){
        this.panelListener=panelListener;
    }

    public void initSearchPanel(){
        // The date picker is attached to the panel's own SearchDate field, with the date_search
        // string as its hint.
        dt.dateTime.datePicker(R.id.SearchDate,true,"","","",R.string.date_search);
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text goes through sqliteDateFromString; an empty result makes the
                // click show the date_search message instead of searching.
                String searchDate=dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));

                if(!TextUtils.isEmpty(searchDate)){
                    if(panelListener!=null){
                        // The condition compares AnswerDate as text, so a stored value with a time
                        // part does not match a bare date.
                        panelListener.onSearchClick(" Answer.AnswerDate = '"+searchDate+"'");
                    }
                }else{
                    dt.msg(dt.gStr(R.string.date_search));
                }
            }
        });
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                // Clearing first means the quick date search and the dialog filter are never both
                // left visible at once.
                inflateFilter();
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                if(panelListener!=null){
                    panelListener.onRefreshClick();
                }
            }
        });
    }
    /**
     * Resets only the SearchDate field; the dialog fields are rebuilt each time inflateFilter
     * runs.
     */
    private void clear(){
        dt.ui.editText.set(R.id.SearchDate,"");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeSql(String value){
        // Example: O'Neil becomes O''Neil, which SQLite reads back as O'Neil inside quotes.
        return value==null?null:value.replace("'","''");
    }

    /**
     * Builds a fresh dialog on each call, so earlier choices are not kept between openings.
     */
    public void inflateFilter(){
        View view= View.inflate(dt.c, R.layout.dialog_assessment_search, null);

        Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // The dismiss listener clears the modal view when the dialog closes by back press or
        // outside tap, matching the explicit clear after a search.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });

        // Date pickers below receive the dialog view directly, while the spinner and editText
        // calls pass only ids.
        dt.setModalView(view);

        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view,R.id.DateFrom,true,"","","",R.string.hint_date);
        dt.dateTime.datePicker(view,R.id.DateTo,true,"","","",R.string.hint_date);
        dt.ui.spinner.bind(R.id.QuestionSet,dynamicDataLoad.getQuestionSetSpinner(2));
        dt.ui.spinner.bind(R.id.Course,dynamicDataLoad.getAllCourseSpinner());


        Button btnSearch=view.findViewById(R.id.btn_search);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String studentName=dt.ui.editText.get(R.id.StudentName);
                // A non-numeric spinner value would make parseInt throw; a value of 0 is read as
                // no choice.
                int questionSetId=Integer.parseInt(dt.ui.spinner.getValue(R.id.QuestionSet));
                int courseId=Integer.parseInt(dt.ui.spinner.getValue(R.id.Course));
                String dateFrom=dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String dateTo=dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                // Example: name O'Neil, question set 3, course 0, no dates gives "
                // Student.StudentName LIKE '%O''Neil%' AND Answer.QuestionSetId = 3".
                String filter="";

                if(!TextUtils.isEmpty(studentName)){
                    if(!TextUtils.isEmpty(filter)){
                        filter+=" AND Student.StudentName LIKE '%"+escapeSql(studentName)+"%'";
                    }else{
                        filter+=" Student.StudentName LIKE '%"+escapeSql(studentName)+"%'";
                    }
                }

                if(questionSetId!=0){
                    if(!TextUtils.isEmpty(filter)){
                        filter+=" AND Answer.QuestionSetId = "+questionSetId;
                    }else{
                        filter+=" Answer.QuestionSetId = "+questionSetId;
                    }
                }

                if(courseId!=0){
                    if(!TextUtils.isEmpty(filter)){
                        // Course id is written as a quoted literal while question set id is not.
                        filter+=" AND Answer.CourseId = '"+courseId+"'";
                    }else{
                        filter+=" Answer.CourseId = '"+courseId+"'";
                    }
                }
                // The range is used only when both ends are filled; one date alone is ignored
                // without a message.
                if(!TextUtils.isEmpty(dateFrom)&&!TextUtils.isEmpty(dateTo)){
                    if(dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo,dateFrom)) {
                        // filter is still the same empty literal only if no clause was added, so
                        // this picks the same branch as the isEmpty checks above.
                        if (filter == "") {
                            filter += " Date(Answer.AnswerDate) "+ "BETWEEN Date('"+ dateFrom + "') and Date('" +dateTo+ "')";
                        } else {
                            filter += " And Date(Answer.AnswerDate) "+ "BETWEEN Date('"+ dateFrom + "') and Date('" +dateTo+ "') ";
                        }
                    }else{
                        // The dialog still closes and the other clauses are still sent without the
                        // range.
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }
                // Dismissing also fires the dismiss listener, which clears the modal view again.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if(panelListener!=null){
                    // An empty string is sent when nothing was chosen.
                    panelListener.onFilterSearchClick(filter);
                }
            }
        });
    }

    /**
     * Each method receives a WHERE fragment, except refresh, which carries no data.
     */
    public interface searchPanelListener{
        void onSearchClick(String filter);
        void onFilterSearchClick(String filter);
        void onRefreshClick();
    }
}
