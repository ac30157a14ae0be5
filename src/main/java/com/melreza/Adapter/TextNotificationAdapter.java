/*
 * Shows text notifications from MediaMasterModel, each row giving a created date and a
 * description, without any tap handling. onCreateViewHolder inflates list_item_textnotifications,
 * ViewHolder caches its views, and onBindViewHolder copies the two strings in.
 */
package com.melreza.Adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Model.MediaMasterModel;
import com.melreza.R;

import java.util.List;

public class TextNotificationAdapter extends RecyclerView.Adapter<TextNotificationAdapter.ViewHolder> {
    private Activity mContext;
    private List<MediaMasterModel> selectOptions;
    AlertDialog.Builder alertDialog2;

    /**
     * Any List implementation works; it is held by reference, so adding or removing items needs a
     * notify call before rows change.
     */
    public TextNotificationAdapter(Activity context, List<MediaMasterModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_textnotifications, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both texts are set on every bind, so a recycled row keeps nothing from its previous
        // item.
        holder.tv_hw_dt.setText(selectOptions.get(position).getCreatedDate());
        holder.tv_hw.setText(selectOptions.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size; an empty list shows nothing.
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_hw_dt, tv_hw;
        ImageView share;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_hw_dt = itemView.findViewById(R.id.tv_hw_dt);
            tv_hw = itemView.findViewById(R.id.tv_hw);
            share = itemView.findViewById(R.id.share);
        }
    }
}
