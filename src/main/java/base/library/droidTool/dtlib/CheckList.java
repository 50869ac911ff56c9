package base.library.droidTool.dtlib;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.ListCheckBox;

import ege.education.savethechildren.bangladesh.R;

/**
 * dt.ui.listView.checkList: multi-select lists kept by name. The check state lives in the stored
 * ListCheckBox items, so a selection outlives the dialog that showed it. Codes are joined with
 * "," (the form a model stores), texts with ", ".
 */
public class CheckList {
    private DroidTool dt;
    public HashMap<String, ArrayList<ListCheckBox>> listHashMap = new HashMap<>();

    public CheckList(DroidTool dt) {
        this.dt = dt;
    }

    /** Registers or replaces the options of the list name. */
    public void set(String name, ArrayList<ListCheckBox> items) {
        listHashMap.put(name, items);
    }

    /** name when this registry holds a list of that name, else "". */
    public String getName(String name) {
        return listHashMap.containsKey(name) ? name : "";
    }

    public void clearSelectedIndex(String name) {
        for (ListCheckBox item : items(name)) {
            item.checkState = false;
        }
    }

    /** Checks exactly the items whose codes are in codes, e.g. "3,7,9". */
    public void setSelectedIndexCode(String name, String codes) {
        List<String> selected = Arrays.asList((codes == null ? "" : codes).split(","));
        for (ListCheckBox item : items(name)) {
            item.checkState = selected.contains(item.checkboxCode);
        }
    }

    public String getSelectedIndexCode(String name) {
        StringBuilder codes = new StringBuilder();
        for (ListCheckBox item : items(name)) {
            if (item.checkState) codes.append(codes.length() > 0 ? "," : "").append(item.checkboxCode);
        }
        return codes.toString();
    }

    public String getSelectedText(String name) {
        StringBuilder texts = new StringBuilder();
        for (ListCheckBox item : items(name)) {
            if (item.checkState) texts.append(texts.length() > 0 ? ", " : "").append(item.text);
        }
        return texts.toString();
    }

    /** Shows the options of name as check boxes in rv; a toggle is written into the option. */
    public void setRecyclerView(String name, RecyclerView rv, int spanCount) {
        final List<ListCheckBox> items = items(name);
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), spanCount));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lib_check_list_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final ListCheckBox item = items.get(position);
                CheckBox box = (CheckBox) holder.itemView;
                box.setOnCheckedChangeListener(null);
                box.setText(item.text);
                box.setChecked(item.checkState);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        item.checkState = isChecked;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    private List<ListCheckBox> items(String name) {
        List<ListCheckBox> items = listHashMap.get(name);
        return items == null ? new ArrayList<ListCheckBox>() : items;
    }
}
