/*
 * Runs a multi-page step form inside an Activity, where tab i and page layout i make up step i.
 * The setters fill one shared Stepper config, and build checks that config and then, on the UI
 * thread, attaches click listeners to every tab and to the next and back buttons. Every page
 * change in this class goes through launchPage, which shows the target page, hides all the others,
 * shows or hides the back button, scrolls the page to its top and centers its tab. Next and back
 * treat the first visible layout as the current page, and when hasDefaultLaunch is false they pass
 * the computed index to a registered listener instead of moving. Before a default next step,
 * validation walks the page's view tree, collects the children whose ids are registered for
 * validation, and marks empty or unselected inputs.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;

import java.util.ArrayList;

public class StepperManager {

    /**
     * Holds the whole configuration for one stepper; tabResId and layoutResId are parallel arrays,
     * so index i of each belongs to the same step, and build refuses to run unless their lengths
     * match.
     */
    private class Stepper
    {
        public int[] tabResId;
        public int[] layoutResId;
        public int[] validationResId;
        public int pageScrollViewResId;
        public int tabScrollViewResId;
        public int backButtonResId;
        public int nextButtonResId;
        public onNextButtonClick onNextButtonClick;
        public onBackButtonClick onBackButtonClick;
        public onPageSelected onPageSelected;
        /**
         * When false, taps on tabs are still received but ignored, so the user can move only
         * through the next and back buttons.
         */
        public boolean isTabEnable = false;
        /**
         * True makes next and back navigate by themselves; false leaves navigation to the
         * registered listeners, which receive the target index.
         */
        public boolean hasDefaultLaunch = true;
        public CheckList[] checkLists;


        public int[] getTabResId() {
            return tabResId;
        }

        public void setTabResId(int[] tabResId) {
            this.tabResId = tabResId;
        }

        public int[] getLayoutResId() {
            return layoutResId;
        }

        public void setLayoutResId(int[] layoutResId) {
            this.layoutResId = layoutResId;
        }

        public int[] getValidationResId() {
            return validationResId;
        }

        public void setValidationResId(int[] validationResId) {
            this.validationResId = validationResId;
        }

        public int getPageScrollViewResId() {
            return pageScrollViewResId;
        }

        public void setPageScrollViewResId(int pageScrollViewResId) {
            this.pageScrollViewResId = pageScrollViewResId;
        }

        public int getTabScrollViewResId() {
            return tabScrollViewResId;
        }

        public void setTabScrollViewResId(int tabScrollViewResId) {
            this.tabScrollViewResId = tabScrollViewResId;
        }

        public int getBackButtonResId() {
            return backButtonResId;
        }

        public void setBackButtonResId(int backButtonResId) {
            this.backButtonResId = backButtonResId;
        }

        public int getNextButtonResId() {
            return nextButtonResId;
        }

        public void setNextButtonResId(int nextButtonResId) {
            this.nextButtonResId = nextButtonResId;
        }

        public StepperManager.onNextButtonClick getOnNextButtonClick() {
            return onNextButtonClick;
        }

        public void setOnNextButtonClick(StepperManager.onNextButtonClick onNextButtonClick) {
            this.onNextButtonClick = onNextButtonClick;
        }

        public StepperManager.onBackButtonClick getOnBackButtonClick() {
            return onBackButtonClick;
        }

        public void setOnBackButtonClick(StepperManager.onBackButtonClick onBackButtonClick) {
            this.onBackButtonClick = onBackButtonClick;
        }

        public StepperManager.onPageSelected getOnPageSelected() {
            return onPageSelected;
        }

        public void setOnPageSelected(StepperManager.onPageSelected onPageSelected) {
            this.onPageSelected = onPageSelected;
        }

        public boolean isTabEnable() {
            return isTabEnable;
        }

        public void setTabEnable(boolean tabEnable) {
            isTabEnable = tabEnable;
        }

        public boolean isHasDefaultLaunch() {
            return hasDefaultLaunch;
        }

        public void setHasDefaultLaunch(boolean hasDefaultLaunch) {
            this.hasDefaultLaunch = hasDefaultLaunch;
        }

        public CheckList[] getCheckLists() {
            return checkLists;
        }

        public void setCheckLists(CheckList[] checkLists) {
            this.checkLists = checkLists;
        }
    }

    private DroidTool dt;
    /**
     * Created once in the constructor and never replaced, so it is never null here and the public
     * setters can write to it at any time before build.
     */
    private Stepper stepper;

    public StepperManager(DroidTool dt)
    {
        this.dt = dt;
        stepper = new Stepper();
    }

    /**
     * Must be called after the setters, because it reads the config only once to attach listeners.
     * Each missing piece is reported through dt.msgError and stops the build. The cast requires
     * dt.c to be an Activity, or a ClassCastException is thrown.
     */
    public void build()
    {
        if(stepper != null) {
            if(stepper.getTabResId() != null && stepper.getTabResId().length > 0) {
                if(stepper.getLayoutResId() != null && stepper.getLayoutResId().length > 0) {
                    if(stepper.getTabResId().length == stepper.getLayoutResId().length){
                        // Resource ids default to 0 in an int field, so 0 means the button id was
                        // never set.
                        if(stepper.getNextButtonResId() != 0) {
                            if(stepper.getBackButtonResId() != 0) {

                                ((Activity) dt.c).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setStepper();
                                    }
                                });
                            }else dt.msgError("Stepper back button is not declared!");
                        }else dt.msgError("Stepper next button is not declared!");
                    }else dt.msgError("Number of Stepper tabs and pages is not identical!");
                }else dt.msgError("Stepper pages is not declared!");
            }else dt.msgError("Stepper tabs is not declared!");
        }else dt.msgError("Stepper object is not declared!");
    }

    private void setStepper()
    {
        // Gives each tab its own listener, and the listener finds its step by comparing the tapped
        // view's id against the array. If the same id appears twice, the first match wins.
        for(int i=0; i<stepper.getTabResId().length; i++) {
            dt.ui.find(stepper.getTabResId()[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(stepper.isTabEnable()) {
                        int position = -1;
                        for(int j=0; j<stepper.getTabResId().length; j++) {
                            if(stepper.getTabResId()[j] == view.getId()) {
                                position = j;
                                break;
                            }
                        }
                        // Tab jumps pass false, so no validation runs, unlike a default next step.
                        launchPage(false, position);
                    }
                }
            });
        }

        dt.ui.find(stepper.getNextButtonResId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });

        dt.ui.find(stepper.getBackButtonResId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
    }

    /**
     * Shows the page at position and hides every other page. With manualValidation, it first
     * checks the page just before position, which is the one being left on a next step; at
     * position 0 it checks page 0 itself. For example, position 2 validates page 1, and a failure
     * leaves the visible page unchanged. A position of -1 does nothing, which is how next past the
     * last page and back from the first page end.
     */
    public void launchPage(boolean manualValidation, int position)
    {
        if(position != -1) {
            LinearLayout l = dt.ui.linearLayout.getRes(stepper.getLayoutResId()[position]);
            if(l != null) {
                boolean next = true;
                if(manualValidation) {
                    LinearLayout currentLayout;
                    if(position < 1) {
                        currentLayout = dt.ui.linearLayout.getRes(stepper.getLayoutResId()[position]);
                    }else {
                        currentLayout = dt.ui.linearLayout.getRes(stepper.getLayoutResId()[position - 1]);
                    }
                    if(currentLayout != null) {
                        next = validation(currentLayout).first;
                    }
                }

                if(next) {
                    l.setVisibility(View.VISIBLE);
                    // The back button is hidden only on the first page, since there is nowhere to
                    // go back to from there.
                    View b = dt.ui.find(stepper.getBackButtonResId());
                    if(position > 0) b.setVisibility(View.VISIBLE);
                    else b.setVisibility(View.GONE);

                    scrollToTop(l);
                    // The target page was already made visible above, so hiding all the other
                    // pages leaves exactly one page visible for onNextClick and onBackClick to
                    // find.
                    for(int k=0; k<stepper.getLayoutResId().length; k++) {
                        if(k != position) {
                            dt.ui.linearLayout.getRes(stepper.getLayoutResId()[k]).setVisibility(View.GONE);
                        }
                    }

                    // Keeps the tab strip in step with the page by centering the tab that has the
                    // same index.
                    nestedScrollToView(stepper.getTabResId()[position]);
                    if(stepper.getOnPageSelected() != null) stepper.getOnPageSelected().onSelected(position);
                }
            }
        }
    }

    /**
     * Takes the first visible page and targets the one after it. With 3 pages and page 1 visible,
     * the index is 2; with page 2 visible, the index is 3, which becomes -1. If no page is
     * visible, the index stays 0.
     */
    private void onNextClick()
    {
        int index = 0;
        for(int i=0; i<stepper.getLayoutResId().length; i++) {
            LinearLayout l = dt.ui.linearLayout.getRes(stepper.getLayoutResId()[i]);
            if(l != null) {
                if (l.getVisibility() == View.VISIBLE)
                {
                    index = i + 1;
                    break;
                }
            }
        }

        // -1 signals that there is no next page; launchPage ignores it, and a custom listener
        // receives it as is.
        if(index >= stepper.getLayoutResId().length) index = -1;

        if(!stepper.isHasDefaultLaunch()) {
            if(stepper.getOnNextButtonClick() != null) {
                stepper.getOnNextButtonClick().onClick(index);
            }
        }else{
            launchPage(true, index);
        }
    }

    /**
     * Takes the first visible page and targets the one before it. With page 2 visible, the index
     * is 1; with page 0 visible, the index is -1, which launchPage ignores. If no page is visible,
     * the index stays 0.
     */
    private void onBackClick()
    {
        int index = 0;
        for(int i=0; i<stepper.getLayoutResId().length; i++) {
            LinearLayout l = dt.ui.linearLayout.getRes(stepper.getLayoutResId()[i]);
            if(l != null) {
                if (l.getVisibility() == View.VISIBLE){
                    // Only the decremented value matters, because the break exits the loop right
                    // away.
                    index = --i;
                    break;
                }
            }
        }
        if(!stepper.isHasDefaultLaunch()) {
            if(stepper.getOnBackButtonClick() != null) {
                stepper.getOnBackButtonClick().onClick(index);
            }
        }else{
            launchPage(false, index);
        }
    }

    /**
     * Rebuilt at the start of every validation call and filled by getChildView in view-tree order,
     * which sets the order in which fields are checked.
     */
    ArrayList<Integer> validationResIds;
    /**
     * Walks the tree depth first. RecyclerView, Spinner and RadioGroup are ViewGroups too, but
     * they are tested before the generic ViewGroup branch, so they are kept as single fields and
     * their children are not searched. Moving that branch up would send these views into recursion
     * and they would never be collected.
     */
    private void getChildView(ViewGroup l)
    {
        for (int i = 0; i < l.getChildCount(); i++) {
            if (l.getChildAt(i) instanceof RecyclerView) {
                setIdInsideValidationArray(l, i);
            }else if (l.getChildAt(i) instanceof Spinner) {
                setIdInsideValidationArray(l, i);
            } else if(l.getChildAt(i) instanceof RadioGroup) {
                setIdInsideValidationArray(l, i);
            } else if (l.getChildAt(i) instanceof ViewGroup) {
                getChildView((ViewGroup)l.getChildAt(i));
            }else {
                setIdInsideValidationArray(l, i);
            }
        }
    }

    /**
     * Adds the child's id once for each matching entry, so an id listed twice in validationResId
     * is also checked twice.
     */
    private void setIdInsideValidationArray(ViewGroup l, int index)
    {
        for(int resId : stepper.getValidationResId()) {
            if (l.getChildAt(index).getId() == resId) {
                validationResIds.add(l.getChildAt(index).getId());
            }
        }
    }

    /**
     * Returns whether the page passed, together with the last view that was examined. After a
     * break that is the failing field; otherwise it is the last collected field, or null if none
     * were collected. A null group falls back to the window's decor view, so the whole screen is
     * searched.
     */
    private Pair<Boolean, View> validation(ViewGroup l)
    {
        if(l == null) l = (ViewGroup) ((Activity) dt.c).getWindow().getDecorView();
        View vf = null;
        boolean isDataSubmissionValid = true;

        validationResIds = new ArrayList<>();
        if (stepper.getValidationResId() != null && stepper.getValidationResId().length > 0) {
            getChildView(l);
        }

        if (validationResIds.size() > 0) {
            // Empty text fields are all marked; any other invalid field stops the check
            for (int resId : validationResIds) {
                // The id is looked up again rather than taken from the walked tree, so the first
                // view with that id is the one checked.
                View v = dt.ui.find(resId);
                vf = v;
                if (v != null) {
                    if (v instanceof EditText) {
                        // Text made only of spaces counts as empty. An empty error string shows
                        // the error marker without any message text, and the loop goes on so every
                        // empty text field on the page gets marked.
                        if (TextUtils.isEmpty(dt.ui.editText.get(resId).trim())) {
                            isDataSubmissionValid = false;
                            dt.ui.editText.getRes(resId).setError("");
                        } else {
                            dt.ui.editText.getRes(resId).setError(null);
                        }
                    } else if (v instanceof Spinner) {
                        Spinner sp = dt.ui.spinner.get(resId);
                        // Focus is requested before the check, so a failing spinner is also the
                        // focused view.
                        sp.requestFocus();
                        TextView errorText = (TextView) sp.getSelectedView();
                        // A spinner value of "0" means nothing is selected.
                        if (!dt.ui.spinner.getValue(resId).equals("0")) {
                            errorText.setError(null);
                        } else {
                            isDataSubmissionValid = false;
                            errorText.setError("");
                            break;
                        }
                    } else if (v instanceof CheckBox) {
                        if (dt.ui.checkbox.get(resId)) {
                            dt.ui.checkbox.getObject(resId).setError(null);
                        } else {
                            isDataSubmissionValid = false;
                            dt.ui.checkbox.getObject(resId).setError("");
                            break;
                        }
                    } else if (v instanceof RadioButton) {
                        if (dt.ui.radioButton.get(resId)) {
                            dt.ui.radioButton.getObject(resId).setError(null);
                        } else {
                            isDataSubmissionValid = false;
                            dt.ui.radioButton.getObject(resId).setError("");
                            break;
                        }
                    } else if (v instanceof RadioGroup) {
                        RadioGroup rd = (RadioGroup) v;
                        String item = "";
                        // The selected answer is read from the hint of the checked button, so a
                        // group with nothing checked, or whose checked button has an empty hint,
                        // fails.
                        if (rd != null && rd.getId() != View.NO_ID) {
                            if (rd.getCheckedRadioButtonId() != View.NO_ID) {
                                item = dt.ui.radioButton.getObject(rd.getCheckedRadioButtonId()).getHint().toString();
                            }
                        }
                        if (TextUtils.isEmpty(item)) {
                            isDataSubmissionValid = false;
                            // The message names the group by its tag when one is set, and
                            // otherwise by its resource entry name.
                            String entryName = dt.c.getResources().getResourceEntryName(rd.getId()), label;
                            if (rd.getTag() != null) label = rd.getTag().toString();
                            else label = entryName;

                            dt.msgError(label + " " + dt.gStr(R.string.missing_data));
                            break;
                        }
                    } else if (v instanceof RecyclerView) {
                        RecyclerView rv = (RecyclerView) v;
                        // Only RecyclerViews whose tag equals "include" are checked; all other
                        // lists pass without any check.
                        if (rv.getTag() != null && rv.getTag().equals("include")) {
                            CheckList[] checkList = stepper.getCheckLists();
                            if (checkList != null && checkList.length > 0) {
                                String entryName = dt.c.getResources().getResourceEntryName(rv.getId());
                                String selectedIndex = "";
                                // The first CheckList whose getName result contains the list's
                                // entry name supplies the selected code. If none matches, or the
                                // code is empty, the list fails.
                                for (int i=0; i<checkList.length; i++) {
                                    if (checkList[i].getName(entryName).contains(entryName)) {
                                        selectedIndex = checkList[i].getSelectedIndexCode(entryName);
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(selectedIndex)) {
                                    isDataSubmissionValid = false;
                                    String label = entryName;
                                    // Words after the first one in the view tag are appended to the message label
                                    if (rv.getTag() != null) {
                                        String[] t = rv.getTag().toString().split(" ");
                                        if (t != null && t.length > 1) {
                                            for (int k=1; k<t.length; k++) {
                                                label = label + " " + t[k];
                                            }
                                        }
                                    }
                                    dt.msgError(label + " " + dt.gStr(R.string.missing_data));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Scrolls the page so the middle of vf is at the top. For example, top 400 and bottom 600
        // give 500. If vf is null, both values stay 0 and the page scrolls to the top.
        if (!isDataSubmissionValid && stepper.getPageScrollViewResId() != 0)
        {
            NestedScrollView sv = dt.ui.scrollView.getRes(stepper.getPageScrollViewResId());
            if(sv != null)
            {
                int vTop = 0, vBottom = 0;
                if (vf != null) {
                    vBottom = vf.getBottom();
                    vTop = vf.getTop();
                }
                // Copies into new locals because the anonymous Runnable can capture only
                // effectively final variables.
                int finalVTop = vTop, finalVBottom = vBottom;
                // Posting delays the scroll until the view's queued work, such as a pending layout
                // pass, has run.
                sv.post(new Runnable() {
                    @Override
                    public void run() {
                        sv.smoothScrollTo(0, (finalVBottom + finalVTop) / 2);
                    }
                });
            }
        }
        return new Pair<>(isDataSubmissionValid, vf);
    }

    /**
     * The scroll target is read from the layout's current top before posting. A page that has just
     * been made visible may not have been laid out yet, so this value can still be old. A scroll
     * view id of 0 turns scrolling off.
     */
    public void scrollToTop(LinearLayout layout)
    {
        if(stepper.getPageScrollViewResId() != 0) {
            NestedScrollView scrollView = dt.ui.scrollView.getRes(stepper.getPageScrollViewResId());
            if (scrollView != null && layout != null) {
                int vTop = layout.getTop();
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, vTop);
                    }
                });
            }
        }
    }

    /**
     * Centers the tab horizontally in its strip. For example, a tab spanning 300 to 500 in a
     * 400-wide strip scrolls to (300+500-400)/2 = 200, which puts the tab's center at 400, the
     * middle of the visible area. The positions are read inside the posted Runnable so they come
     * after layout. A negative result is clamped by smoothScrollTo to 0.
     */
    public void nestedScrollToView(final int resId)
    {
        if(stepper.getTabScrollViewResId() > 0) {
            HorizontalScrollView scrollView = (HorizontalScrollView) ((Activity) dt.c).findViewById(stepper.getTabScrollViewResId());
            if (scrollView != null) {
                View targetView = dt.ui.find(resId);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int vLeft = targetView.getLeft();
                        int vRight = targetView.getRight();
                        int sWidth = scrollView.getWidth();
                        scrollView.smoothScrollTo(((vLeft + vRight - sWidth) / 2), 0);
                    }
                });
            }
        }
    }

    /**
     * The setters below only store values in the shared config; they take effect once build runs
     * or the next time a page is launched or validated.
     */
    public void setTabResId(int[] tabResId)
    {
        stepper.setTabResId(tabResId);
    }

    public void setPagesResId(int[] pagesResId)
    {
        stepper.setLayoutResId(pagesResId);
    }

    public void setValidationResId(int[] validationResId)
    {
        stepper.setValidationResId(validationResId);
    }

    public void setPageScrollViewResId(int pageScrollViewResId)
    {
        stepper.setPageScrollViewResId(pageScrollViewResId);
    }

    public void setTabScrollViewResId(int tabScrollViewResId)
    {
        stepper.setTabScrollViewResId(tabScrollViewResId);
    }

    public void setNextButtonResId(int nextButtonResId)
    {
        stepper.setNextButtonResId(nextButtonResId);
    }

    public void setBackButtonResId(int backButtonResId)
    {
        stepper.setBackButtonResId(backButtonResId);
    }

    public void setNextClickListener(onNextButtonClick onNextButtonClick)
    {
        stepper.setOnNextButtonClick(onNextButtonClick);
    }

    public void setBackClickListener(onBackButtonClick onBackButtonClick)
    {
        stepper.setOnBackButtonClick(onBackButtonClick);
    }

    /**
     * The callback runs after the new page is visible and receives its index.
     */
    public void setPageListener(onPageSelected onPageSelected) { stepper.setOnPageSelected(onPageSelected); }

    public void setCheckList(CheckList[] checkList) {
        stepper.setCheckLists(checkList);
    }

    public void setIsTabEnable(boolean isEnable) {
        stepper.setTabEnable(isEnable);
    }

    public void setHasDefaultLaunch(boolean hasDefaultLaunch) {
        stepper.setHasDefaultLaunch(hasDefaultLaunch);
    }

    /**
     * Called only when hasDefaultLaunch is false. It receives the index of the page after the
     * visible one, 0 if no page is visible, or -1 when the last page is showing.
     */
    public interface onNextButtonClick
    {
        void onClick(int index);
    }

    /**
     * Called only when hasDefaultLaunch is false. It receives the index of the page before the
     * visible one, -1 when the first page is showing, or 0 if no page is visible.
     */
    public interface onBackButtonClick
    {
        void onClick(int index);
    }

    public interface onPageSelected
    {
        void onSelected(int index);
    }
}
