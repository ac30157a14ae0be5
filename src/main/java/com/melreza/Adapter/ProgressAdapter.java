/*
 * Displays exam timetable rows from ExamTimeTableModel as plain text, with no tap handling. Each
 * list_item_examtimetable row shows a date and two subject/time pairs: tv_sub with tv_time from
 * getSub_name and getExam_datetime, and tv_sub1 with tv_time1 from getAf_sub and getAftime.
 * ViewHolder finds the five text views once, and onBindViewHolder only copies strings into them.
 */
package com.melreza.Adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Model.ExamTimeTableModel;
import com.melreza.R;

import java.util.ArrayList;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ViewHolder> {

    private AppCompatActivity mContext;
    private ArrayList<ExamTimeTableModel> selectOptions;
    AlertDialog.Builder alertDialog2;


    /**
     * The list is held by reference, so changes to it need a notify call before rows update.
     */
    public ProgressAdapter(AppCompatActivity context, ArrayList<ExamTimeTableModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_examtimetable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every field is set on every bind, so a recycled row never keeps text from the item it
        // showed before.
        holder.tv_exam_dt.setText(selectOptions.get(position).getExamdate());
        holder.tv_sub.setText(selectOptions.get(position).getSub_name());
        holder.tv_time.setText(selectOptions.get(position).getExam_datetime());
        holder.tv_sub1.setText(selectOptions.get(position).getAf_sub());
        holder.tv_time1.setText(selectOptions.get(position).getAftime());

    }

    @Override
    public int getItemCount() {
        // One row per model; an empty list shows nothing.
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sub, tv_exam_dt, tv_time,tv_sub1,tv_time1;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sub = itemView.findViewById(R.id.tv_sub);
            tv_exam_dt = itemView.findViewById(R.id.tv_exam_dt);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_sub1 = itemView.findViewById(R.id.tv_sub1);
            tv_time1 = itemView.findViewById(R.id.tv_time1);

        }
    }

}
