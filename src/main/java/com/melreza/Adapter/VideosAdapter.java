/*
 * Binds video records, held as CommPhotosModel, to title and date rows. A tap writes the record's
 * img field, used here as the video URL, to the HOMEWORK_IMGURL preferences file and key, then
 * starts HomeworkVideoPlayActivity, which reads it back in onCreate.
 */
package com.melreza.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.HomeworkVideoPlayActivity;
import com.melreza.Model.CommPhotosModel;
import com.melreza.R;

import java.util.ArrayList;

/**
 * Lists the videos by title and date. A tap stores the video's URL where the homework video tap
 * stores it, and opens the player.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<CommPhotosModel> selectOptions;

    public VideosAdapter(Activity context, ArrayList<CommPhotosModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_videos, parent, false);
        return new ViewHolder(view);
    }

    /**
     * position is final so the click listener can capture it; the tap reads the row at that index
     * at the time of the click.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_title.setText(selectOptions.get(position).getTitle());
        holder.tv_date.setText(selectOptions.get(position).getImgdate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes before returning, so the URL is stored before the player's
                // onCreate reads it.
                mContext.getSharedPreferences(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, Context.MODE_PRIVATE).edit()
                        .putString(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, selectOptions.get(position).getImg()).commit();
                // Started from the Activity, so no new-task flag is needed.
                mContext.startActivity(new Intent(mContext, HomeworkVideoPlayActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
