package base.library.droidTool.dtlib;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

/**
 * dt.mapper: moves values between a model and a form. A public field maps to the view whose id
 * name is the field name; fields without such a view are skipped. Dates are not converted here.
 */
public class Mapper {
    private DroidTool dt;
    private Gson gson = new Gson();

    public Mapper(DroidTool dt) {
        this.dt = dt;
    }

    public <T> T ModelFromUI(T model) {
        return ModelFromUI(model, null);
    }

    /**
     * Reads text fields, the code (SpinnerValue) of a spinner's selection, a check box as "1"/"0" and a radio
     * group as the hint of its checked button. Empty text gives 0 in a number field.
     */
    public <T> T ModelFromUI(T model, View root) {
        for (Field field : model.getClass().getFields()) {
            View view = find(field, root);
            String value = view == null ? null : read(view);
            if (value == null) continue;
            try {
                if (field.getType() == String.class) {
                    field.set(model, value);
                } else if (field.getType() == int.class) {
                    field.setInt(model, value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim()));
                } else if (field.getType() == long.class) {
                    field.setLong(model, value.trim().isEmpty() ? 0 : Long.parseLong(value.trim()));
                }
            } catch (NumberFormatException e) {
                // text that is not a whole number leaves the field as it is
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }

    public void UIFromModel(Object model) {
        UIFromModel(model, null);
    }

    /** The inverse of ModelFromUI: a spinner selects the entry whose code is the value. */
    public void UIFromModel(Object model, View root) {
        for (Field field : model.getClass().getFields()) {
            View view = find(field, root);
            if (view == null) continue;
            try {
                Object value = field.get(model);
                write(view, value == null ? "" : String.valueOf(value));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Turns the Gson-parsed rows of an API packet into models. */
    public <E> ArrayList<E> JsonToModel(ArrayList rawList, Class<E> type) {
        ArrayList<E> list = new ArrayList<>();
        for (Object row : rawList) {
            list.add(JsonToModel(row, type));
        }
        return list;
    }

    public <E> E JsonToModel(Object raw, Class<E> type) {
        return gson.fromJson(gson.toJsonTree(raw), type);
    }

    public String JsonToString(Object o) {
        return gson.toJson(o);
    }

    private View find(Field field, View root) {
        if (Modifier.isStatic(field.getModifiers())) return null;
        int id = dt.c.getResources().getIdentifier(field.getName(), "id", dt.c.getPackageName());
        if (id == 0) return null;
        return root != null ? root.findViewById(id) : dt.ui.find(id);
    }

    private String read(View view) {
        if (view instanceof Spinner) {
            Object selected = ((Spinner) view).getSelectedItem();
            return selected instanceof SpinnerValue ? ((SpinnerValue) selected).valueText : null;
        } else if (view instanceof RadioGroup) {
            View checked = view.findViewById(((RadioGroup) view).getCheckedRadioButtonId());
            return checked instanceof RadioButton && ((RadioButton) checked).getHint() != null
                    ? ((RadioButton) checked).getHint().toString() : "";
        } else if (view instanceof CheckBox) {
            return ((CheckBox) view).isChecked() ? "1" : "0";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return null;
    }

    private void write(View view, String value) {
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                Object item = spinner.getAdapter().getItem(i);
                if (item instanceof SpinnerValue && ((SpinnerValue) item).valueText.equals(value)) {
                    spinner.setSelection(i);
                }
            }
        } else if (view instanceof RadioGroup) {
            RadioGroup group = (RadioGroup) view;
            group.clearCheck();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof RadioButton && ((RadioButton) child).getHint() != null
                        && ((RadioButton) child).getHint().toString().equals(value)) {
                    group.check(child.getId());
                }
            }
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setChecked(value.equals("1"));
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }
}
