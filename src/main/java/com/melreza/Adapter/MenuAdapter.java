/*
 * Feeds a RecyclerView of menu tiles from a list of MenuModel, each tile showing a label and a
 * drawable looked up by name. onCreateViewHolder inflates a tile, ViewHolder caches its two views,
 * and onBindViewHolder fills them and attaches a click handler. The handler picks a destination by
 * the tile's adapter position, not by its model, so the list order is what maps tiles to screens.
 * Position 1 opens another installed app or its store page, positions 0 and 2 to 11 open screens
 * of this app, and any other position does nothing.
 */
package com.melreza.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.AttendanceNewActivity;
import com.melreza.Activity.ClassTimeTableActivity;
import com.melreza.Activity.CommPhotosActivity;
import com.melreza.Activity.ExamTimeTableActivity;
import com.melreza.Activity.FeesActivity;
import com.melreza.Activity.OnlineHomeWorkMenuActivity;
import com.melreza.Activity.PdfViewActivity;
import com.melreza.Activity.ProgressRecordActivity;
import com.melreza.Activity.TextNotificationsActivity;
import com.melreza.Activity.VideosActivity;
import com.melreza.Activity.VoiceCallActivity;
import com.melreza.Model.MenuModel;
import com.melreza.R;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    /**
     * Activity that starts every destination and supplies the package manager for the external app
     * lookup in case 1.
     */
    private Activity mContext;
    /**
     * Menu entries in display order; their index is also the switch key in onBindViewHolder, so
     * reordering this list changes where a tile leads.
     */
    private ArrayList<MenuModel> selectOptions;
    AlertDialog.Builder alertDialog2;

    public MenuAdapter(Activity context, ArrayList<MenuModel> list) {
        this.mContext = context;
        selectOptions = list;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_menu, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_menu.setText(selectOptions.get(position).getText_menu());
        ImageView view = holder.img_menu;
        Context context = view.getContext();
        // Resolves the model's image name to a drawable id at run time; getIdentifier returns 0
        // when no drawable has that exact name.
        int id = context.getResources().getIdentifier(selectOptions.get(position).getImg(), "drawable", context.getPackageName());
        holder.img_menu.setImageResource(id);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound; indexes 0 to 11 select a
                // destination and any other index falls through with no action.
                switch (position) {
                    case 1:
                        // Asks for the launcher intent of that package; null means it is not
                        // installed or has no launcher entry, which switches to the store link
                        // below.
                        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(
                                "com.hifiedu.subjectassessment");
                        if (launchIntent == null) {
                            // Here, we open the app site
                            launchIntent = new Intent(Intent.ACTION_VIEW);
                            launchIntent.setData(Uri.parse("market://details?id=com.hifiedu.subjectassessment"));
                        }

                        // The new-task flag lets the other app, or the store, run in its own task
                        // instead of being stacked into this app's task.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(launchIntent);
                        break;

                    case 0:
                        Intent hw = new Intent(mContext, OnlineHomeWorkMenuActivity.class);
                        mContext.startActivity(hw);
                        break;
                    case 2:
                        Intent ct = new Intent(mContext, ClassTimeTableActivity.class);
                        mContext.startActivity(ct);
                        break;
                    case 3:
                        Intent et = new Intent(mContext, ExamTimeTableActivity.class);
                        mContext.startActivity(et);
                        break;
                    case 4:
                        Intent att = new Intent(mContext, AttendanceNewActivity.class);
                        mContext.startActivity(att);
                        break;
                    case 5:
                        Intent pro = new Intent(mContext, ProgressRecordActivity.class);
                        mContext.startActivity(pro);
                        break;
                    case 6:

                        Intent fee = new Intent(mContext, FeesActivity.class);
                        mContext.startActivity(fee);

                        break;
                    case 7:
                        Intent notification = new Intent(mContext, TextNotificationsActivity.class);
                        mContext.startActivity(notification);
                        break;
                    case 8:
                        Intent pdf = new Intent(mContext, PdfViewActivity.class);
                        mContext.startActivity(pdf);
                        break;
                    case 9:
                        Intent commphotos = new Intent(mContext, CommPhotosActivity.class);
                        mContext.startActivity(commphotos);
                        break;

                    case 10:
                        Intent voice = new Intent(mContext, VoiceCallActivity.class);
                        mContext.startActivity(voice);
                        break;
                    case 11:
                        Intent video = new Intent(mContext, VideosActivity.class);
                        mContext.startActivity(video);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One tile per model, so an empty list shows no tiles.
        return selectOptions.size();
    }

    /**
     * Looks up the label and icon views once per inflated tile so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_menu;
        ImageView img_menu;

        public ViewHolder(View view) {
            super(view);
            tv_menu = view.findViewById(R.id.tv_menu);
            img_menu = view.findViewById(R.id.img_menu);
        }
    }
}
