/*
 * Manages the views of one screen and starts other screens and services. The visibility, enable,
 * disable and clear routines either take explicit id lists or walk the window's decor view
 * recursively. The walk collects the ids of non-group children at each level, drops those named in
 * an optional skip list, and passes them to a per-type routine that looks each view up again
 * through dt.ui.find. Enable, disable and clear leave any view whose tag equals "exclude"
 * unchanged. The navigation helpers build an explicit Intent from the context in c, attach only
 * extras whose key is non-empty, and start an activity or service; the activity variants also
 * finish and animate through that context, so it must be an Activity.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.SwitchBoardHandler;
import ege.education.savethechildren.bangladesh.models.onboarding.HomeSubItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityUI {
    /**
     * Shared toolkit. Its ui lookups (find, linearLayout, textView) resolve every id this class
     * handles, and gStr turns string resource ids into text.
     */
    DroidTool dt;
    /**
     * Context copied from dt once at construction. Most methods cast it to Activity, so they throw
     * ClassCastException when the context is not an Activity. The Class parameter of the call
     * methods shadows this name, which is why those methods write this.c.
     */
    Context c;
    public ActivityUI(DroidTool dt) {
        this.dt = dt;
        this.c = dt.c;
    }

    /**
     * ids and visibility are parallel arrays: visibility[i] is applied to the view that
     * dt.ui.linearLayout.getRes returns for ids[i]. visibility must have at least ids.length
     * entries or the loop throws ArrayIndexOutOfBoundsException. Then the text view txt gets the
     * string resource text and shows the drawable resource on its right edge at intrinsic size.
     * Any left, top and bottom drawables on that view are replaced with null.
     */
    public void setVisibilityToUi(int txt, int[] ids,int[] visibility, int drawable,int text){
        for (int i=0;i<ids.length;i++){
            dt.ui.linearLayout.getRes(ids[i]).setVisibility(visibility[i]);
        }
        dt.ui.textView.getObject(txt).setText(dt.gStr(text));
        Drawable myDrawable = c.getResources().getDrawable(drawable);
        dt.ui.textView.getObject(txt).setCompoundDrawablesWithIntrinsicBounds(null, null, myDrawable, null);

    }

    /**
     * Only changes views that are not already in the target state. GONE or INVISIBLE views in ids
     * become VISIBLE, and VISIBLE views in idsHide become GONE. An INVISIBLE view listed in
     * idsHide stays INVISIBLE, and ids that find no view are skipped. The show loop runs first, so
     * an id listed in both arrays ends up GONE.
     */
    public void showAndHideView(int [] ids,int [] idsHide){
        if (ids.length > 0) {
            for (int id : ids){
                View view = dt.ui.find(id);
                if (view != null) {
                    if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE ) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (idsHide.length > 0) {
            for (int id : idsHide){
                View view = dt.ui.find(id);
                if (view != null) {
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //disable all of your views
    public void disableWholeUI() {
        // The decor view is the window's root, so the walk covers every view in the window, not
        // only the content layout. A null skip list spares nothing except views tagged "exclude".
        ViewGroup parent = (ViewGroup) ((Activity) c).getWindow().getDecorView();
        disableWholeUIWithViewGroup(parent, null);
    }

    /**
     * Recurses into each child group first, then disables the non-group children of this level in
     * one batch. Each recursion level keeps its own idArray, so ids never pass upward. arr holds
     * resource entry names of children to leave alone. null spares none, while an empty array
     * makes addToDisable collect nothing, so no view at any level is disabled.
     */
    public void disableWholeUIWithViewGroup(ViewGroup parent, String[] arr) {
        ArrayList<Integer> idArray = new ArrayList<>();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            // A group child is never disabled itself; only its descendants are reached, through
            // the recursive call.
            if (parent.getChildAt(i) instanceof ViewGroup) {
                disableWholeUIWithViewGroup((ViewGroup) parent.getChildAt(i), arr);
            }

            else if (parent.getChildAt(i) instanceof RadioGroup){
                addToDisable(parent, arr, i, idArray);
            }
            else {
                addToDisable(parent, arr, i, idArray);
            }
        }
        // Handles only the ids collected at this level, because children of nested groups were
        // handled by the recursive calls above.
        disableUI(idArray);
    }

    /**
     * Adds the id of child i unless a name in arr resolves, through getIdentifier in this app's
     * package, to that same id. Example: with arr {"btnSave"}, a child whose id is R.id.btnSave is
     * dropped and a sibling with any other id is added. The names are resolved again for every
     * child, so the cost grows with children times names.
     */
    private void addToDisable(ViewGroup parent, String[] arr, int i, ArrayList<Integer> idArray) {
        if (arr != null) {
            if (arr.length > 0) {
                boolean flag = true;
                for (String s : arr) {
                    int id = dt.c.getResources().getIdentifier(s,
                            "id", dt.c.getPackageName());

                    // A match ends the scan for this child, so listing the same name twice changes
                    // nothing.
                    if (id != -1) {
                        if (id == parent.getChildAt(i).getId()) {
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag) {
                    idArray.add(parent.getChildAt(i).getId());
                }
            }
        } else {
            // With no skip list, every non-group child at this level is collected, including one
            // whose getId() reports no id.
            idArray.add(parent.getChildAt(i).getId());
        }
    }

    //disable the given views
    public void disableUI(ArrayList<Integer> ids) {
        for (int i = 0; i < ids.size(); i++) {
            View view = dt.ui.find(ids.get(i));
            if (view != null) {
                if (view instanceof EditText) {
                    if (view.getTag() != null) {
                        // The tag is compared with equals, so only a tag that is exactly the
                        // string "exclude" spares a view. A tag of another type, or text such as
                        // "Exclude", does not.
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                            // setFocusable(false) also clears focusable-in-touch-mode, which is
                            // why the enable path restores both flags.
                            view.setFocusable(false);
                        }
                    } else {
                        view.setEnabled(false);
                        view.setFocusable(false);
                    }
                } else if (view instanceof Spinner) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                } else if (view instanceof CheckBox) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                } else if (view instanceof RadioButton) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                } else if (view instanceof SeekBar) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                }
            }
        }
    }

    //disable the given views
    public void disableUI(int[] ids) {
        for (int id : ids) {
            View view = dt.ui.find(id);
            if (view != null) {
                if (view instanceof EditText) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                            view.setFocusable(false);
                        }
                    } else {
                        view.setEnabled(false);
                        view.setFocusable(false);
                    }
                } else if (view instanceof Spinner) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                } else if (view instanceof CheckBox) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                } else if (view instanceof RadioButton) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                } else if (view instanceof SeekBar) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(false);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                }
            }
        }
    }

    //enable all of your views
    public void enableWholeUI() {
        // Mirrors disableWholeUI over the whole window; views tagged "exclude" keep their current
        // state.
        ViewGroup parent = (ViewGroup) ((Activity) c).getWindow().getDecorView();
        enableWholeUIWithViewGroup(parent, null);
    }

    /**
     * Uses the same walk and skip-list rules as disableWholeUIWithViewGroup, ending in enableUI
     * for each level's non-group children. A null arr enables every eligible view, and an empty
     * array enables none.
     */
    public void enableWholeUIWithViewGroup(ViewGroup parent, String[] arr) {
        ArrayList<Integer> idArray = new ArrayList<>();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (parent.getChildAt(i) instanceof ViewGroup) {
                enableWholeUIWithViewGroup((ViewGroup) parent.getChildAt(i), arr);
            }

            else if (parent.getChildAt(i) instanceof RadioGroup){
                addToEnable(parent, arr, i, idArray);
            }
            else {
                addToEnable(parent, arr, i, idArray);
            }
        }
        enableUI(idArray);
    }

    /**
     * Uses the same test as addToDisable: child i is collected unless its id equals the id
     * resolved from one of the names in arr.
     */
    private void addToEnable(ViewGroup parent, String[] arr, int i, ArrayList<Integer> idArray) {
        if (arr != null) {
            if (arr.length > 0) {
                boolean flag = true;
                for (String s : arr) {
                    int id = dt.c.getResources().getIdentifier(s,
                            "id", dt.c.getPackageName());

                    if (id != -1) {
                        if (id == parent.getChildAt(i).getId()) {
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag) {
                    idArray.add(parent.getChildAt(i).getId());
                }
            }
        } else {
            idArray.add(parent.getChildAt(i).getId());
        }
    }

    //enable the given views
    public void enableUI(ArrayList<Integer> ids) {
        for (int i = 0; i < ids.size(); i++) {
            View view = dt.ui.find(ids.get(i));
            if (view != null) {
                if (view instanceof EditText) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                            // setFocusable(true) does not restore touch-mode focus, so both calls
                            // are needed before an EditText can take focus again when tapped.
                            view.setFocusable(true);
                            view.setFocusableInTouchMode(true);
                        }
                    } else {
                        view.setEnabled(true);
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                    }
                } else if (view instanceof Spinner) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(true);
                    }
                } else if (view instanceof CheckBox) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(true);
                    }
                } else if (view instanceof RadioButton) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(true);
                    }
                } else if (view instanceof SeekBar) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(true);
                    }
                }
            }
        }
    }

    //enable the given views
    public void enableUI(int[] ids) {
        for (int id : ids) {
            View view = dt.ui.find(id);
            if (view != null) {
                if (view instanceof EditText) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                            view.setFocusable(true);
                            view.setFocusableInTouchMode(true);
                        }
                    } else {
                        view.setEnabled(true);
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                    }
                } else if (view instanceof Spinner) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(true);
                    }
                } else if (view instanceof CheckBox) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(true);
                    }
                } else if (view instanceof RadioButton) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(true);
                    }
                } else if (view instanceof SeekBar) {
                    if (view.getTag() != null) {
                        if (!view.getTag().equals("exclude")) {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(true);
                    }
                }
            }
        }
    }

    //clear all of your views
    public void clearUI() {
        // Resets every eligible view in the window; nothing is spared except views tagged
        // "exclude".
        ViewGroup parent = (ViewGroup) ((Activity) c).getWindow().getDecorView();
        clearUI(parent, null);
    }

    //clear all of your views and focus on selected one
    public void clearUI(int focusId, String[] arr) {
        ViewGroup parent = (ViewGroup) ((Activity) c).getWindow().getDecorView();
        clearUI(parent, arr);
        if (focusId != 0) {
            dt.ui.find(focusId).requestFocus();
        }
    }

    //clear recursively all of your views
    public void clearUI(ViewGroup parent, String[] arr) {
        ArrayList<Integer> idArray = new ArrayList<>();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (parent.getChildAt(i) instanceof RadioGroup || parent.getChildAt(i) instanceof Spinner){
                addToClear(parent, arr, i, idArray);
            }

            else if (parent.getChildAt(i) instanceof ViewGroup) {
                clearUI((ViewGroup) parent.getChildAt(i), arr);
            }
            else {
                addToClear(parent, arr, i, idArray);
            }

        }
        // Resets only the views collected at this level.
        clearUiComponent(idArray);
    }

    /**
     * Uses the same skip test as addToDisable, applied to the children chosen by clearUI.
     */
    private void addToClear(ViewGroup parent, String[] arr, int i, ArrayList<Integer> idArray) {
        if (arr != null) {
            if (arr.length > 0) {
                boolean flag = true;
                for (String s : arr) {
                    int id = dt.c.getResources().getIdentifier(s,
                            "id", dt.c.getPackageName());

                    if (id != -1) {
                        if (id == parent.getChildAt(i).getId()) {
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag) {
                    idArray.add(parent.getChildAt(i).getId());
                }
            }
        } else {
            idArray.add(parent.getChildAt(i).getId());
        }
    }

    //clear the given views
    private void clearUiComponent(ArrayList<Integer> ids) {
        if (ids.size() > 0) {
            for (int id : ids) {
                View view = dt.ui.find(id);
                if (view != null) {
                    if (view instanceof EditText) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((EditText) view).setText("");
                            }
                        } else {
                            ((EditText) view).setText("");
                        }

                    }
                    if (view instanceof Spinner) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((Spinner) view).setSelection(0);
                            }
                        } else {
                            ((Spinner) view).setSelection(0);
                        }
                    }
                    if (view instanceof CheckBox) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((CheckBox) view).setChecked(false);
                            }
                        } else {
                            ((CheckBox) view).setChecked(false);
                        }
                    }
                    if (view instanceof RadioButton) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((RadioButton) view).setChecked(false);
                            }
                        } else {
                            ((RadioButton) view).setChecked(false);
                        }
                    }
                    if (view instanceof RadioGroup) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((RadioGroup) view).clearCheck();
                            }
                        } else {
                            ((RadioGroup) view).clearCheck();
                        }
                    }
                    if (view instanceof SeekBar) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((SeekBar) view).setProgress(0);
                            }
                        } else {
                            ((SeekBar) view).setProgress(0);
                        }
                    }
                }
            }
        }
    }

    //clear the given views
    public void clearUiComponent(int... ids) {
        if (ids.length > 0) {
            for (int id : ids) {
                View view = dt.ui.find(id);
                if (view != null) {
                    if (view instanceof EditText) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((EditText) view).setText("");
                            }
                        } else {
                            ((EditText) view).setText("");
                        }

                    }
                    if (view instanceof Spinner) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((Spinner) view).setSelection(0);
                            }
                        } else {
                            ((Spinner) view).setSelection(0);
                        }
                    }
                    if (view instanceof CheckBox) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((CheckBox) view).setChecked(false);
                            }
                        } else {
                            ((CheckBox) view).setChecked(false);
                        }
                    }
                    if (view instanceof RadioButton) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((RadioButton) view).setChecked(false);
                            }
                        } else {
                            ((RadioButton) view).setChecked(false);
                        }
                    }
                    if (view instanceof RadioGroup) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((RadioGroup) view).clearCheck();
                            }
                        } else {
                            ((RadioGroup) view).clearCheck();
                        }
                    }
                    if (view instanceof SeekBar) {
                        if (view.getTag() != null) {
                            if (!view.getTag().equals("exclude")) {
                                ((SeekBar) view).setProgress(0);
                            }
                        } else {
                            ((SeekBar) view).setProgress(0);
                        }
                    }
                }
            }
        }
    }

    //call the activity from intent
    public void call(Class c, String key) {
        if (c != null) {
            Intent intent = new Intent(this.c, c);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra("key", key);
            }
            // setFlags replaces any earlier flags. FLAG_ACTIVITY_CLEAR_TOP finishes the activities
            // above an existing instance of the target in the task, instead of stacking on top of
            // them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.c.startActivity(intent);
        }

        ((Activity) this.c).finish();
        ((Activity) this.c).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    //call the activity from intent
    public void call(boolean shouldFinish, Class c, String key) {
        if (c != null) {
            Intent intent = new Intent(this.c, c);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra("key", key);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.c.startActivity(intent);
        }

        if (shouldFinish) {
            ((Activity) this.c).finish();
        }
        ((Activity) this.c).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    //call the activity from intent with object
    public void call(boolean shouldFinish, Class c, String key, Object object) {
        if (c != null) {
            Intent intent = new Intent(this.c, c);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra(key, (Serializable) object);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.c.startActivity(intent);
        }

        if (shouldFinish) {
            ((Activity) this.c).finish();
        }
        ((Activity) this.c).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    //call the activity from intent
    public void call(boolean shouldFinish, Class c, String key, String value, String key1,
                     String value1, String key2, String value2) {

        // Carries up to three string extras, each added only when its own key is non-empty, so ""
        // can fill unused pairs.
        if (c != null) {
            Intent intent = new Intent(this.c, c);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra(key, value);
            }
            if (!TextUtils.isEmpty(key1)) {
                intent.putExtra(key1, value1);
            }
            if (!TextUtils.isEmpty(key2)) {
                intent.putExtra(key2, value2);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.c.startActivity(intent);
        }

        if (shouldFinish) {
            ((Activity) this.c).finish();
        }
        ((Activity) this.c).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    //call the activity from intent
    public void call(Class<?> c, String key, long value, String key1,
                     String value1, String key2, String value2) {

        // Unlike the other call overloads, this one has no null check on the target class and no
        // shouldFinish choice: the intent is always started and this activity always finished. The
        // first extra is a long, for example key "id" with 7L. The other two are strings, and each
        // of the three is added only when its key is non-empty.
        Context con = this.c;
        Activity activity = (Activity) con;
        Intent intent = new Intent(con, c);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        if (!TextUtils.isEmpty(key1)) {
            intent.putExtra(key1, value1);
        }
        if (!TextUtils.isEmpty(key2)) {
            intent.putExtra(key2, value2);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.c.startActivity(intent);

        activity.finish();
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    //start the service from intent
    public void callService(Class<?> c, String key, String value, String key1, String value1) {
        // Starts the service with up to two string extras. No flags are set, and unlike the call
        // methods the current activity keeps running.
        Intent service = new Intent(this.c, c);
        if (!TextUtils.isEmpty(key)) {
            service.putExtra(key, value);
        }
        if (!TextUtils.isEmpty(key1)) {
            service.putExtra(key1, value1);
        }
        this.c.startService(service);
    }

    //start the service from intent
    public void callService(Class<?> c, String key, String value, String key1, String value1
            , String key2, Object value2, String key3, boolean value3, String key4, boolean value4) {
        // Extras are typed by position: two strings, a Serializable (value2 must implement it),
        // then two booleans. Each extra is skipped when its key is null or empty, so a caller can
        // pass "" for unused pairs.
        Intent service = new Intent(this.c, c);
        if (!TextUtils.isEmpty(key)) {
            service.putExtra(key, value);
        }
        if (!TextUtils.isEmpty(key1)) {
            service.putExtra(key1, value1);
        }
        if (!TextUtils.isEmpty(key2)) {
            service.putExtra(key2, (Serializable) value2);
        }
        if (!TextUtils.isEmpty(key3)) {
            service.putExtra(key3, value3);
        }
        if (!TextUtils.isEmpty(key4)) {
            service.putExtra(key4, value4);
        }
        this.c.startService(service);
    }

    //start the service from intent
    public void callService(Class<?> c, String key, String value, String key1, int value1,
                            String key2, String value2, String key3, Object value3,
                            String key4, boolean value4, String key5, boolean value5) {
        // Works like the previous overload, but value1 is an int and a third string comes before
        // the Serializable, for six optional extras in all.
        Intent service = new Intent(this.c, c);
        if (!TextUtils.isEmpty(key)) {
            service.putExtra(key, value);
        }
        if (!TextUtils.isEmpty(key1)) {
            service.putExtra(key1, value1);
        }
        if (!TextUtils.isEmpty(key2)) {
            service.putExtra(key2, value2);
        }
        if (!TextUtils.isEmpty(key3)) {
            service.putExtra(key3, (Serializable) value3);
        }
        if (!TextUtils.isEmpty(key4)) {
            service.putExtra(key4, value4);
        }
        if (!TextUtils.isEmpty(key5)) {
            service.putExtra(key5, value5);
        }
        this.c.startService(service);
    }


    /**
     * Shows item in a bottom sheet built by Ux.modal from the given layouts. Each tap is routed to
     * SwitchBoardHandler.onSubItemClick with the tapped entry's itemResId.
     */
    public void inflateSubMenu(ArrayList<HomeSubItem> item) {
        Ux ux = new Ux(this.dt, null, null);
        // modal is a non-static inner class of Ux, so it needs the enclosing instance created
        // above with dt and two nulls.
        Ux.modal modal = ux.new modal(this.dt);
        modal.inflateSubMenu(R.layout.bottom_sheet_menu_list, R.id.mRecylerView, R.layout.adapter_bottom_sheet_menu_list, 1, item, new Ux.onBottomSheetMenuClick() {
            @Override
            public void onClick(int position) {
                // position is used as an index into item, the list captured from this call, so it
                // must fall inside that list's bounds.
                int itemId = item.get(position).getItemResId();
                // Each click is handled by a new DroidTool built on the same context, not by dt.
                new SwitchBoardHandler(new DroidTool(c)).onSubItemClick(itemId);

            }
        });

    }

}
