/*
 * Looks up the same add title and icon ids as AddViewHolder, but is a plain object, not a
 * RecyclerView.ViewHolder, and keeps both views private.
 */
package com.lorvivik.tahoma.adapter_lot.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.tahoma.R;

public class DeleteAddViewHolder {
    private TextView mAddTitle;
    private ImageView mAddIcon;

    public DeleteAddViewHolder(View view){
        mAddTitle = view.findViewById(R.id.tv_add);
        mAddIcon = view.findViewById(R.id.iv_add);
    }
}
