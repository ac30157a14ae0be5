/*
 * Binds timetable models to rows and gives each row a click listener that hands the row's URL to
 * the system with ACTION_VIEW. The list is held by reference, so the RecyclerView shows changes to
 * it only after a notify call.
 */
package com.melreza.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Model.ClassTimeTableModel;
import com.melreza.R;

import java.util.ArrayList;

/**
 * One row per period: its number, subject and teacher. A period with an Activity_URL opens it.
 */
public class ClassTimeTableAdapter extends RecyclerView.Adapter<ClassTimeTableAdapter.ViewHolder> {
    /**
     * An Activity rather than a plain context, so startActivity needs no new-task flag.
     */
    private Activity mContext;
    private ArrayList<ClassTimeTableModel> selectOptions;

    public ClassTimeTableAdapter(Activity context, ArrayList<ClassTimeTableModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, so the row takes its layout params
        // from the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_classtimetable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_period.setText(selectOptions.get(position).getPeriod_No());
        holder.tv_subject.setText(selectOptions.get(position).getTimetable());
        holder.tv_teacher.setText(selectOptions.get(position).getTeacher());
        // Read at bind time and captured, so a recycled row's listener opens the URL of the row it
        // currently shows.
        final String url = selectOptions.get(position).getActivity_URL();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap do nothing; any other string is parsed as
                // given.
                if (url != null && url.length() > 0) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_period, tv_subject, tv_teacher;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_period = itemView.findViewById(R.id.tv_period);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tv_teacher = itemView.findViewById(R.id.tv_teacher);
        }
    }
}
