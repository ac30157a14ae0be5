/*
 * Shows one row per subject, each with the subject name and three counts taken from
 * OnlineHWMenuModel, and turns taps on the three count tiles into launches of
 * OnlineHomeWorkActivity. onCreateViewHolder inflates list_item_onlinehw_menu, ViewHolder caches
 * its views, and onBindViewHolder fills them from selectOptions and attaches the tap handlers. A
 * tile opens the activity only when count parses its value to a number above zero. The launch
 * passes the subject id plus a UserSelectedType of "1", "2" or "3" naming the tapped tile.
 */
package com.melreza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.OnlineHomeWorkActivity;
import com.melreza.Model.OnlineHWMenuModel;
import com.melreza.R;

import java.util.ArrayList;

public class OnlineHomeWorkMenuAdapter extends RecyclerView.Adapter<OnlineHomeWorkMenuAdapter.ViewHolder> {
    /**
     * Used as both the preferences file name and the key under which SaveURLPreferences stores a
     * URL.
     */
    public static final String HOMEWORK_IMGURL    = "HOMEWORK_IMGURL";
    private AppCompatActivity mContext;
    private ArrayList<OnlineHWMenuModel> selectOptions;
    private Boolean play = false;
    AlertDialog.Builder alertDialog2;


    /**
     * The activity is used for starting activities, opening preferences and reaching system
     * services; the list is held by reference, so any change to it needs a notify call before rows
     * reflect it.
     */
    public OnlineHomeWorkMenuAdapter(AppCompatActivity context, ArrayList<OnlineHWMenuModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_onlinehw_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //setting data to view holder elements

        holder.tv_sub.setText(selectOptions.get(position).getSubject_Name());
        // The count views take different getters: assessment_count shows getQuestion and
        // ques_count shows getAssessment; the tile handlers below gate on the same pairing.
        holder.assessment_count.setText(selectOptions.get(position).getQuestion());
        holder.ques_count.setText(selectOptions.get(position).getAssessment());
        holder.hw_count.setText(selectOptions.get(position).getShare());
        // Each handler reads selectOptions at the position captured when the row was bound, and
        // re-parses the count on every tap rather than at bind time.
        holder.rl_assessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tile opens only when its count is above zero, so a zero count makes the tap
                // do nothing. An empty or non-numeric count counts as zero.
                if (count(selectOptions.get(position).getQuestion())>0) {
                    // rl_assessment is gated on getQuestion and sends UserSelectedType "1" with
                    // the row's subject id.
                    Intent intent = new Intent(mContext, OnlineHomeWorkActivity.class);
                    intent.putExtra("subjectId", selectOptions.get(position).getSubject_Id());
                    intent.putExtra("UserSelectedType", "1");
                    mContext.startActivity(intent);
                }
            }
        });
        holder.rl_ques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rl_ques is gated on getAssessment, the value shown in ques_count, and sends
                // UserSelectedType "2".
                if (count(selectOptions.get(position).getAssessment())>0) {
                Intent intent = new Intent(mContext, OnlineHomeWorkActivity.class);
                intent.putExtra("subjectId", selectOptions.get(position).getSubject_Id());
                intent.putExtra("UserSelectedType", "2");
                mContext.startActivity(intent);}
            }
        });
        holder.rl_hw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rl_hw is gated on getShare, the value shown in hw_count, and sends
                // UserSelectedType "3".
                if (count(selectOptions.get(position).getShare())>0) {
                    Intent intent = new Intent(mContext, OnlineHomeWorkActivity.class);
                    intent.putExtra("subjectId", selectOptions.get(position).getSubject_Id());
                    intent.putExtra("UserSelectedType", "3");
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per model; an empty list shows no rows.
        return selectOptions.size();
    }

    /**
     * Stores the URL in a private preferences file. commit writes synchronously, so a screen
     * started right after this call can already read the value. Any exception is caught and
     * dropped, so the caller gets no sign of failure.
     */
    public void SaveURLPreferences(String url) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(HOMEWORK_IMGURL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(HOMEWORK_IMGURL, url);
            editor.commit();  // commit changes
        } catch (Exception we) {

        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /** A count from the server; an empty or non-numeric one counts as none. */
    private int count(String value) {
        // Integer.parseInt also throws NumberFormatException for null and for padded text, so
        // null, " 3" and "" all give 0. "3" gives 3, and "-2" gives -2, which still leaves its
        // tile closed.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Releases the media player held in OnlineHomeWorkActivity's static field when one is set; an
     * exception from release is printed and not rethrown.
     */
    private void killMediaPlayer() {
        if (OnlineHomeWorkActivity.mediaPlayer != null) {
            try {
                OnlineHomeWorkActivity.mediaPlayer.release();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up each row view once at creation, so binding only sets text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sub,assessment_count, ques_count, hw_count;
        RelativeLayout rl_assessment,rl_ques,rl_hw;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sub= itemView.findViewById(R.id.subject_name);
            assessment_count= itemView.findViewById(R.id.assessment_count);
            ques_count= itemView.findViewById(R.id.ques_count);
            hw_count= itemView.findViewById(R.id.hw_count);
            rl_assessment= itemView.findViewById(R.id.rl_assessment);
            rl_ques= itemView.findViewById(R.id.rl_ques);
            rl_hw= itemView.findViewById(R.id.rl_hw);
        }
    }
}
