/*
 * Holds the title and icon of the add-row layout; the calendar adapter gives both the same add
 * click handler.
 */
package com.lorvivik.tahoma.adapter_lot.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.tahoma.R;

public class AddViewHolder extends RecyclerView.ViewHolder {
    /**
     * View type of the add row. It must differ from the type that the same adapter uses for other
     * rows.
     */
    public static final int HOLDER_TYPE_ADD = 100;
    public TextView mAddTitle;
    public ImageView mAddIcon;

    public AddViewHolder(View view) {
        super(view);
        mAddTitle = view.findViewById(R.id.tv_add);
        mAddIcon = view.findViewById(R.id.iv_add);
    }

}
