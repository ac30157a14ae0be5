/*
 * Shows photos with titles from PhotosModel, loading each image by URL with Glide, and opens
 * SchoolPhotoZoomActivity when a photo is tapped. The tapped photo's URL is not put in the intent:
 * SaveURLPreferences first writes it to the SELECT_IMGURL1 preferences file, and only then is the
 * zoom screen started. ViewHolder caches the title and image views that onBindViewHolder fills.
 */
package com.melreza.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melreza.Activity.SchoolPhotoZoomActivity;
import com.melreza.Model.PhotosModel;
import com.melreza.R;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {
    /**
     * Name of both the preferences file and the key that holds the last tapped photo's URL.
     */
    public static final String SELECT_IMGURL1  = "SELECT_IMGURL1";


    private Activity mContext;
    private ArrayList<PhotosModel> selectOptions;
    AlertDialog.Builder alertDialog2;


    public PhotosAdapter(Activity context, ArrayList<PhotosModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_photos, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv_events_title.setText(selectOptions.get(position).getTitle());
        // Glide.with(activity) ties the load to the activity's lifecycle, and into() on a recycled
        // ImageView cancels that view's earlier request, so a reused row ends up showing its new
        // photo.
        Glide.with(mContext).load(selectOptions.get(position).getImg()).into(holder.iv_events);
        holder.iv_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is saved before the activity starts because the intent carries no
                // extras.
                SaveURLPreferences(selectOptions.get(position).getImg());
                mContext.startActivity(new Intent(mContext, SchoolPhotoZoomActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectOptions.size();
    }

    /**
     * commit writes synchronously, so the stored URL is in place before startActivity runs; each
     * tap overwrites the previous value. Exceptions are caught and dropped.
     */
    public void SaveURLPreferences(String url) {
        try {

            SharedPreferences preferences = mContext.getSharedPreferences(SELECT_IMGURL1, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SELECT_IMGURL1, url);
            editor.commit();  // commit changes
        } catch (Exception we) {

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_events_title;
        ImageView iv_events;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_events_title = itemView.findViewById(R.id.tv_events_title);
            iv_events = itemView.findViewById(R.id.iv_events);
        }
    }

}
