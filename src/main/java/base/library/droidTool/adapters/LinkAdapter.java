/*
 * Binds each row by reflection: each public field of the item is matched by name to a view id in
 * the row layout and written according to the view's type. A check box toggle writes 1 or 0 back
 * into the matching field. Click, long-click and check events go to the public listener fields.
 * Each handler looks up the row's current adapter position when it fires, so it reaches the item
 * that sits at that position in the list at that moment.
 */
package base.library.droidTool.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import base.library.droidTool.dtlib.ItemList;

import ege.education.savethechildren.bangladesh.R;

/**
 * Rows of any model: each public field is shown in the row view whose id name is the field name,
 * a TextView as text, a CheckBox as checked when the value is 1, an ImageView as the drawable an int
 * field names. The row's ImageView
 * {@code icon} shows the icon given. Built by ItemList, which also sets the listeners.
 */
public class LinkAdapter<T> extends RecyclerView.Adapter<LinkAdapter.RowHolder> {
    private List<T> items;
    private int rowLayout;
    private int iconRes;
    public ItemList.onRecyclerViewItemClick clickListener;
    public ItemList.onRecyclerViewItemSwipe swipeListener;
    public ItemList.onRecyclerViewItemTap tapListener;
    public ItemList.onRecyclerViewItemCheck checkListener;

    public LinkAdapter(List<T> items, int rowLayout, int iconRes) {
        this.items = items;
        this.rowLayout = rowLayout;
        this.iconRes = iconRes;
    }

    /** The adapter keeps this very list, so a caller that removes a row from it only notifies. */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // With no list set, the adapter reports zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        final T item = items.get(position);
        View row = holder.itemView;
        // getFields returns the public fields only, inherited ones included.
        for (final Field field : item.getClass().getFields()) {
            // getIdentifier returns 0 when no view id carries the field's name. Such a field is
            // skipped.
            int id = row.getResources().getIdentifier(field.getName(), "id", row.getContext().getPackageName());
            // Static fields are skipped even when a view of that name exists, so only per-item
            // values are bound.
            View view = id == 0 || Modifier.isStatic(field.getModifiers()) ? null : row.findViewById(id);
            try {
                Object value = field.get(item);
                // CheckBox is tested first because a CheckBox is also a TextView. In the other
                // order, a check box would receive the value as text instead of a check state.
                if (view instanceof CheckBox) {
                    bindCheck((CheckBox) view, holder, field, value);
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(value == null ? "" : String.valueOf(value));
                } else if (view instanceof ImageView && value instanceof Integer) {
                    ((ImageView) view).setImageResource((Integer) value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        View icon = row.findViewById(R.id.icon);
        // This runs after the field loop, so a non-zero iconRes overrides any field that is also
        // named icon. With iconRes 0, the layout's own image stays.
        if (iconRes != 0 && icon instanceof ImageView) ((ImageView) icon).setImageResource(iconRes);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position goes stale once rows move. NO_POSITION means the row is
                // being removed or relaid, and the click is then ignored.
                int at = holder.getAdapterPosition();
                if (clickListener != null && at != RecyclerView.NO_POSITION) clickListener.onItemRowClick(items.get(at), at);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int at = holder.getAdapterPosition();
                // Returning false leaves the long press unconsumed when nobody listens.
                if (tapListener == null || at == RecyclerView.NO_POSITION) return false;
                tapListener.onItemRowTap(items.get(at), at);
                return true;
            }
        });
    }

    /** A toggle writes 1/0 back into the row's field before the check listener hears of it. */
    private void bindCheck(CheckBox box, final RowHolder holder, final Field field, Object value) {
        // Detaching the old listener first keeps setChecked on a recycled row from firing the
        // previous item's listener and writing into that item.
        box.setOnCheckedChangeListener(null);
        // String.valueOf makes both int 1 and String "1" checked. A null value becomes "null" and
        // leaves the box unchecked.
        box.setChecked(String.valueOf(value).equals("1"));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) return;
                T row = items.get(at);
                try {
                    // Fields of any other type stay unchanged, but the check listener is still
                    // told of the toggle.
                    if (field.getType() == int.class) field.setInt(row, isChecked ? 1 : 0);
                    else if (field.getType() == String.class) field.set(row, isChecked ? "1" : "0");
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (checkListener != null) checkListener.onItemRowCheck(isChecked, row, at);
            }
        });
    }

    /** One row's views. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }
    }
}
