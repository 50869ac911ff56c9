/*
 * Gives a group list screen a quick member-name search, refresh, geo and filter buttons, and turns
 * the choices into WHERE fragments over GroupInfo and GroupMemberInfo. The filter dialog chains
 * its spinners: changing the type reloads the categories, and changing the category reloads the
 * groups. Year, sync status and an owner restriction complete the filter. initSearchPanel is the
 * only place dt, the listener and the helpers are set, so it must run before inflateFilter. Unlike
 * the follow-up panel, no geographic clause is added, so a filter with nothing chosen is refused
 * with a message.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class GroupInfoSearchPanel {
    DroidTool dt;
    private SpinnerData mSpinnerData;

    public searchPanelListener panelListener = null;

    DynamicDataLoad configData;

    /**
     * Sets dt, the listener and the helpers, and attaches the four button handlers. All these
     * fields stay null until this call.
     */
    public void initSearchPanel(DroidTool dt, GroupInfoSearchPanel.searchPanelListener panelListener) {
        this.dt = dt;
        this.panelListener = panelListener;
        mSpinnerData = new SpinnerData();
        configData = new DynamicDataLoad(this.dt);


        this.dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = GroupInfoSearchPanel.this.dt.ui.editText.get(R.id.SearchName);
                String sSelectionQuery = "";

                // The emptiness check uses the trimmed name, but the LIKE uses the name as typed.
                // For example, " Ali" gives LIKE '% Ali%'.
                if (!TextUtils.isEmpty(name.trim())) {

                    sSelectionQuery = " GroupMemberInfo.StudentName LIKE '%" + escapeSql(name) + "%' ";
                    if (GroupInfoSearchPanel.this.panelListener != null) {
                        GroupInfoSearchPanel.this.panelListener.onSearchClick(sSelectionQuery);
                    }
                } else {
                    GroupInfoSearchPanel.this.dt.msg(GroupInfoSearchPanel.this.dt.gStr(R.string.name_search));
                }
            }
        });
        this.dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter and refresh both clear the quick-search text and its focus first, so a
                // leftover name does not sit beside the filter results.
                clearListSearch();
                inflateFilter();

            }
        });
        this.dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearListSearch();
                // Sets the same field to "" again after clearListSearch, then notifies the
                // listener.
                GroupInfoSearchPanel.this.dt.ui.editText.set(R.id.SearchName, "");
                if (GroupInfoSearchPanel.this.panelListener != null) {
                    GroupInfoSearchPanel.this.panelListener.onRefreshClick();
                }
            }
        });
        this.dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (GroupInfoSearchPanel.this.panelListener != null) {
                        GroupInfoSearchPanel.this.panelListener.onGeoClick();
                    }
                }
        });
    }

    private void clearListSearch() {
        dt.ui.editText.set(R.id.SearchName, "");
        dt.ui.editText.getRes(R.id.SearchName).clearFocus();
    }

    // Doubles single quotes so free text can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Opens the filter as a new bottom dialog each time and registers its view with dt. The
     * dismiss listener resets the view on any close.
     */
    public void inflateFilter() {
        View modalView = View.inflate(dt.c, R.layout.group_info_filter, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(modalView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        dt.setModalView(modalView);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final RadioGroup radioGroup = modalView.findViewById(R.id.radioGroup);

        // Registers the change listeners before the spinners are bound. Both are given "" as the
        // value later passed to cascadeBind.
        setCascadeSpinnerGroup("");
        setCascadeSpinnerType("");

        // The initial lists use empty type and category keys. The change listeners replace the
        // category and group lists once a type or category is picked.
        dt.ui.spinner.bind(R.id.GroupCodeSearch, configData.getGroupSpinner("", ""));
        dt.ui.spinner.bind(R.id.CategoryIdSearch, configData.getCategorySpinner(""));
        dt.ui.spinner.bind(R.id.TypeIdSearch, configData.getGroupSessionTypeSpinner());

        dt.ui.spinner.bind(R.id.GroupYearSearch, mSpinnerData.year);

        Button cancel = (Button) modalView.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() also fires the dismiss listener; the modal view is cleared here as
                // well.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });
        Button search = (Button) modalView.findViewById(R.id.searchButton);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MemberNameSearch belongs to the dialog and is separate from the quick-search
                // SearchName field.
                String name = dt.ui.editText.get(R.id.MemberNameSearch);
                String typeId = dt.ui.spinner.getValue(R.id.TypeIdSearch);
                String categoryId = dt.ui.spinner.getValue(R.id.CategoryIdSearch);
                String groupCode = dt.ui.spinner.getValue(R.id.GroupCodeSearch);
                String year = dt.ui.spinner.getValue(R.id.GroupYearSearch);

                String sSelectionQuery = "";

                if (!TextUtils.isEmpty(name)) {
                    // The fragment is still empty at this point, so only the second branch can
                    // apply. The name is escaped by doubling single quotes.
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? " AND GroupMemberInfo.StudentName LIKE '%" + escapeSql(name) + "%' " : " GroupMemberInfo.StudentName LIKE '%" + escapeSql(name) + "%' ";
                }


                // For each spinner, "0" means not chosen and is skipped. Chosen values are added
                // as quoted strings joined with AND.
                if (!typeId.equals("0")) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND GroupInfo.TypeId = '" + typeId + "' " : sSelectionQuery + " GroupInfo.TypeId = '" + typeId + "' ";
                }
                if (!categoryId.equals("0")) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND GroupInfo.CategoryId = '" + categoryId + "' " : sSelectionQuery + " GroupInfo.CategoryId = '" + categoryId + "' ";
                }
                if (!groupCode.equals("0")) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND GroupInfo.GroupCode = '" + groupCode + "' " : sSelectionQuery + " GroupInfo.GroupCode = '" + groupCode + "' ";
                }
                if (!year.equals("0")) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND GroupInfo.GroupYear = '" + year + "' " : sSelectionQuery + " GroupInfo.GroupYear = '" + year + "' ";
                }

                /// is not synced
                if (dt.ui.checkbox.get(R.id.isNotSynced)) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND GroupInfo.Status <> 1 " : sSelectionQuery + " GroupInfo.Status <> 1 ";
                }

                // myData appends the UserId from preferences. allData or no checked button adds
                // nothing.
                int radioId = radioGroup.getCheckedRadioButtonId();
                switch (radioId) {
                    case R.id.allData:
                        break;
                    case R.id.myData:
                        sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND GroupInfo.UserId = " + dt.pref.getInt("UserId") + " " : sSelectionQuery + " GroupInfo.UserId = " + dt.pref.getInt("UserId") + " ";
                        break;
                }
                // An empty fragment means nothing was chosen, for example all spinners at "0", the
                // box unticked and allData selected. The message is shown and the dialog stays
                // open. Otherwise the dialog closes before the listener is called.
                if (!TextUtils.isEmpty(sSelectionQuery)) {
                    mBottomSheetDialog.dismiss();
                    dt.setModalView(null);
                    if (panelListener != null) {
                        panelListener.onFilterSearchClick(sSelectionQuery);
                    }
                } else {
                    dt.msg(dt.gStr(R.string.select_correct_data));
                }
            }
        });
    }

    /**
     * Whenever the type spinner changes, the categories are reloaded for the newly selected type
     * and rebound with cascadeBind. The typeId argument is the value captured at registration, not
     * the selection.
     */
    private void setCascadeSpinnerType(final String typeId) {
        dt.ui.spinner.onChange(R.id.TypeIdSearch, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                SpinnerValue[] dCategory = configData.getCategorySpinner(dt.ui.spinner.getValue(R.id.TypeIdSearch));
                dt.ui.spinner.cascadeBind(R.id.CategoryIdSearch, typeId, dCategory);
            }
        });
    }

    /**
     * This listener is attached to the category spinner despite the method's name. Each change
     * rebuilds the group list from both the current type and the current category.
     */
    private void setCascadeSpinnerGroup(final String batchCode) {
        dt.ui.spinner.onChange(R.id.CategoryIdSearch, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                SpinnerValue[] dGroup = configData.getGroupSpinner(dt.ui.spinner.getValue(R.id.TypeIdSearch), dt.ui.spinner.getValue(R.id.CategoryIdSearch));
                dt.ui.spinner.cascadeBind(R.id.GroupCodeSearch, batchCode, dGroup);
            }
        });

    }

    /**
     * Callbacks the host implements. The search methods receive fragments that begin with a
     * condition, or with a space before one, and never with WHERE.
     */
    public interface searchPanelListener {
        void onSearchClick(String searchQuery);

        void onFilterSearchClick(String searchQuery);

        void onRefreshClick();

        void onGeoClick();
    }
}
