package base.library.droidTool.dtlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.onboarding.HomeSubItem;

/**
 * dt.ui: typed view look-ups and small helpers per widget kind. Every look-up goes through
 * find(id): the modal view set by dt.setModalView first, then the root view, then the Activity.
 */
public class Ux {
    private DroidTool dt;
    private Activity activity;
    private View root;

    /** The SpinnerValue[] last bound to each spinner, by the spinner's id name (= model field name). */
    public HashMap<String, SpinnerValue[]> spinnerValueMap = new HashMap<>();

    public textView textView = new textView();
    public editText editText = new editText();
    public spinner spinner = new spinner();
    public checkbox checkbox = new checkbox();
    public radioButton radioButton = new radioButton();
    public linearLayout linearLayout = new linearLayout();
    public imageButton imageButton = new imageButton();
    public imageView imageView = new imageView();
    public button button = new button();
    public cardView cardView = new cardView();
    public fab fab = new fab();
    public recyclerView recyclerView = new recyclerView();
    public scrollView scrollView = new scrollView();
    public listView listView;
    public modal modal;

    public Ux(DroidTool dt) {
        this(dt, null, null);
    }

    /** activity and root may be null: the Activity is then dt.c when it is one. */
    public Ux(DroidTool dt, Activity activity, View root) {
        this.dt = dt;
        this.activity = activity != null ? activity : dt.c instanceof Activity ? (Activity) dt.c : null;
        this.root = root;
        this.listView = new listView();
        this.modal = new modal(dt);
    }

    /** The view of id, or null when no place holds it. */
    public View find(int id) {
        View modalView = dt.getModalView();
        View view = modalView != null ? modalView.findViewById(id) : null;
        if (view == null && root != null) view = root.findViewById(id);
        if (view == null && activity != null) view = activity.findViewById(id);
        return view;
    }

    /**
     * A dialog titled title whose RecyclerView recyclerId (inside dialogLayout) lists rows, each
     * bound by field name into rowLayout.
     */
    public <E> void listDialog(String title, int dialogLayout, int recyclerId, ArrayList<E> rows, int rowLayout) {
        View view = LayoutInflater.from(dt.c).inflate(dialogLayout, null);
        RecyclerView list = view.findViewById(recyclerId);
        list.setLayoutManager(new GridLayoutManager(dt.c, 1));
        list.setAdapter(new LinkAdapter<E>(rows, rowLayout, 0));
        new AlertDialog.Builder(dt.c).setTitle(title).setView(view).show();
    }

    private String idName(int id) {
        return dt.c.getResources().getResourceEntryName(id);
    }

    /** dt.ui.textView */
    public class textView {
        public TextView getObject(int id) {
            return (TextView) find(id);
        }

        public void set(int id, String text) {
            getObject(id).setText(text);
        }

        public void setFont(int id, Typeface typeface) {
            getObject(id).setTypeface(typeface);
        }
    }

    /** dt.ui.editText */
    public class editText {
        public EditText getRes(int id) {
            return (EditText) find(id);
        }

        /** The text, "" when empty. */
        public String get(int id) {
            return getRes(id).getText().toString();
        }

        public void set(int id, String text) {
            getRes(id).setText(text);
        }

        public void enable(int id, boolean enabled) {
            getRes(id).setEnabled(enabled);
        }

        /** A field that is not focusable takes no typing (it is filled by a picker). */
        public void focus(int id, boolean focusable) {
            getRes(id).setFocusable(focusable);
            getRes(id).setFocusableInTouchMode(focusable);
        }

        public void fullyEnable(int... ids) {
            for (int id : ids) {
                enable(id, true);
                focus(id, true);
            }
        }

        public void fullyDisable(int... ids) {
            for (int id : ids) {
                enable(id, false);
                focus(id, false);
            }
        }

        /** hints[i] goes to ids[i]. */
        public void setHint(int[] ids, String[] hints) {
            for (int i = 0; i < ids.length; i++) {
                getRes(ids[i]).setHint(hints[i]);
            }
        }

        public void onChange(int id, final onEditTextChangeListener l) {
            getRes(id).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    l.onChange(s);
                }
            });
        }

        /** Makes the field a button: one tap calls l, and no keyboard opens. */
        public void onClick(int id, final onEditTextClickListener l) {
            getRes(id).setFocusable(false);
            getRes(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onClick(v);
                }
            });
        }
    }

    /**
     * dt.ui.spinner: a spinner shows the texts of a SpinnerValue[] whose first entry is the
     * "not selected" one (code "0"); values are read and selected by code.
     */
    public class spinner {
        public Spinner get(int id) {
            return (Spinner) find(id);
        }

        public void bind(int id, SpinnerValue[] values) {
            bind(id, values, android.R.layout.simple_spinner_item);
        }

        /** As bind, in red text: for spinners that only show a value filled in for the user. */
        public void bindRed(int id, SpinnerValue[] values) {
            bind(id, values, R.layout.lib_spinner_item_red);
        }

        private void bind(int id, SpinnerValue[] values, int itemLayout) {
            Spinner view = get(id);
            ArrayAdapter<SpinnerValue> adapter = new ArrayAdapter<>(view.getContext(), itemLayout, values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            view.setAdapter(adapter);
            spinnerValueMap.put(idName(id), values);
        }

        /** Binds values and selects selectedCode ("" leaves the first entry). */
        public void cascadeBind(int id, String selectedCode, SpinnerValue[] values) {
            bind(id, values);
            set(id, selectedCode);
        }

        /** Binds lists[position], position being the parent spinner's. */
        public void cascadeBind(int position, int id, String selectedCode, SpinnerValue[][] lists) {
            cascadeBind(id, selectedCode, lists[position]);
        }

        /** Selects the entry whose code is code; an unknown code changes nothing. */
        public void set(int id, String code) {
            Spinner view = get(id);
            SpinnerAdapter adapter = view.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (((SpinnerValue) adapter.getItem(i)).valueText.equals(code)) {
                    if (view.getSelectedItemPosition() != i) view.setSelection(i);
                    return;
                }
            }
        }

        /** The code of the selected entry, "0" when there is none. */
        public String getValue(int id) {
            Object selected = get(id).getSelectedItem();
            return selected instanceof SpinnerValue ? ((SpinnerValue) selected).valueText : "0";
        }

        /** The text of the entry of values whose code is code, "" when none is. */
        public String getText(String code, SpinnerValue[] values) {
            for (SpinnerValue value : values) {
                if (value.valueText.equals(code)) return value.text;
            }
            return "";
        }

        /** l hears every selection, the first one made by binding included. */
        public void onChange(int id, final onSpinnerChangeListener l) {
            get(id).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                    l.onChange(parent, view, position, rowId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        public void enable(int id, boolean enabled) {
            get(id).setEnabled(enabled);
        }

        public void enable(int... ids) {
            for (int id : ids) {
                enable(id, true);
            }
        }

        public void disable(int... ids) {
            for (int id : ids) {
                enable(id, false);
            }
        }
    }

    /** dt.ui.checkbox */
    public class checkbox {
        public CheckBox getObject(int id) {
            return (CheckBox) find(id);
        }

        public boolean get(int id) {
            return getObject(id).isChecked();
        }
    }

    /** dt.ui.radioButton */
    public class radioButton {
        public RadioButton getObject(int id) {
            return (RadioButton) find(id);
        }

        public boolean get(int id) {
            return getObject(id).isChecked();
        }

        /** l gets the id of the button checked in the group radioGroupId. */
        public void onGroupChange(int radioGroupId, final onCheckListener l) {
            ((RadioGroup) find(radioGroupId)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    l.onChange(checkedId);
                }
            });
        }
    }

    /** dt.ui.linearLayout */
    public class linearLayout {
        public LinearLayout getRes(int id) {
            return (LinearLayout) find(id);
        }

        public void show(int id) {
            getRes(id).setVisibility(View.VISIBLE);
        }

        public void hide(int id) {
            getRes(id).setVisibility(View.GONE);
        }
    }

    /** dt.ui.imageButton */
    public class imageButton {
        public ImageButton getRes(int id) {
            return (ImageButton) find(id);
        }
    }

    /** dt.ui.imageView */
    public class imageView {
        public ImageView getRes(int id) {
            return (ImageView) find(id);
        }
    }

    /** dt.ui.button */
    public class button {
        public Button getRes(int id) {
            return (Button) find(id);
        }
    }

    /** dt.ui.cardView */
    public class cardView {
        public CardView getRes(int id) {
            return (CardView) find(id);
        }
    }

    /** dt.ui.fab: the save buttons switch between the "add" and "done" icons. */
    public class fab {
        public void setImage(int fabId, int drawableRes) {
            ((ImageView) find(fabId)).setImageResource(drawableRes);
        }
    }

    /** dt.ui.recyclerView */
    public class recyclerView {
        public RecyclerView getRes(int id) {
            return (RecyclerView) find(id);
        }
    }

    /** dt.ui.scrollView */
    public class scrollView {
        public NestedScrollView getRes(int id) {
            return (NestedScrollView) find(id);
        }
    }

    /** dt.ui.listView: the model list helper and the multi-select check lists. */
    public class listView {
        public ItemList itemList = new ItemList(dt);
        public CheckList checkList = new CheckList(dt);
    }

    /** dt.ui.modal: dialogs. */
    public class modal {
        private DroidTool dt;

        public modal(DroidTool dt) {
            this.dt = dt;
        }

        /**
         * A dialog holding layout, with a title and two buttons; returns the inflated view at once
         * so the caller can fill it.
         */
        public View showModal(int layout, String title, String positiveText, String negativeText,
                              final onModalPositiveButtonClickListener p, final onModalNegativeButtonClickListener n) {
            View view = LayoutInflater.from(dt.c).inflate(layout, null);
            new AlertDialog.Builder(dt.c).setTitle(title).setView(view)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            p.onClick(dialog, which);
                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            n.onClick(dialog, which);
                        }
                    }).show();
            return view;
        }

        /** A list of items with no buttons; a tap calls l and closes it. */
        public void buttonLessSingleChoiceModal(String title, String[] items, final onModalListItemClickListener l) {
            new AlertDialog.Builder(dt.c).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    l.onClick(dialog, which);
                }
            }).show();
        }

        /** A bottom sheet listing items (bound by field name) in spanCount columns; a tap closes it and calls l. */
        public void inflateSubMenu(int sheetLayout, int recyclerId, int rowLayout, int spanCount,
                                   ArrayList<HomeSubItem> items, final onBottomSheetMenuClick l) {
            final BottomSheetDialog sheet = new BottomSheetDialog(dt.c);
            View view = LayoutInflater.from(dt.c).inflate(sheetLayout, null);
            RecyclerView list = view.findViewById(recyclerId);
            list.setLayoutManager(new GridLayoutManager(dt.c, spanCount));
            LinkAdapter<HomeSubItem> adapter = new LinkAdapter<>(items, rowLayout, 0);
            adapter.clickListener = new ItemList.onRecyclerViewItemClick() {
                @Override
                public void onItemRowClick(Object item, int position) {
                    sheet.dismiss();
                    l.onClick(position);
                }
            };
            list.setAdapter(adapter);
            sheet.setContentView(view);
            sheet.show();
        }
    }

    public interface onSpinnerChangeListener {
        void onChange(AdapterView<?> parent, View view, int position, long id);
    }

    public interface onEditTextClickListener {
        void onClick(View v);
    }

    public interface onEditTextChangeListener {
        void onChange(Editable s);
    }

    public interface onModalPositiveButtonClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface onModalNegativeButtonClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface onModalListItemClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface onBottomSheetMenuClick {
        void onClick(int position);
    }

    public interface onCheckListener {
        void onChange(int checkedId);
    }
}
