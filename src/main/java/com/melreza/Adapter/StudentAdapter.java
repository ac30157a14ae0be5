/*
 * Lists students from StudentModel with labelled name, registration, roll and class lines, marks
 * the currently selected student, and makes a tapped student the selected one. The selection is
 * kept in AppSharedPreferences as student, class and section ids plus a name. onBindViewHolder
 * reads it to colour each card and, when none is stored yet, stores row 0's student. A tap writes
 * the tapped student's values to the same preferences, calls
 * DBController.DeleteStudentHistorytables(0), then opens MenuActivity.
 */
package com.melreza.Adapter;

import android.app.Activity;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.MenuActivity;
import com.melreza.Database.DBController;
import com.melreza.Model.StudentModel;
import com.melreza.R;
import com.melreza.Utils.AppSharedPreferences;

import java.util.ArrayList;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {

    private Activity mContext;
    private ArrayList<StudentModel> selectOptions;
    AlertDialog.Builder alertDialog2;
    SharedPreferences pref;
    /**
     * Scratch values shared by the bind code and every row's tap handler; they are overwritten on
     * each selection and only carry model values into AppSharedPreferences.
     */
    String StudentId, Class_Id, Section_Id, std_Name;


    public StudentAdapter(Activity context, ArrayList<StudentModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_student, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Each line gets a fixed label prefix, so a model value of "12" shows as "Roll No : 12".
        holder.tv_student_name.setText("Name : " + selectOptions.get(position).getStudentName());
        holder.tv_reg_no.setText("Reg No : " + selectOptions.get(position).getRegNo());
        holder.tv_roll_no.setText("Roll No : " + selectOptions.get(position).getRollNo());
        holder.tv_class_name.setText("Class : " + selectOptions.get(position).getClassName());

        // A fresh AppSharedPreferences is built on each bind, so getStudentId is asked again every
        // time a row is shown.
        AppSharedPreferences appPref = new AppSharedPreferences(mContext);

        String StudentID = appPref.getStudentId();
        // A non-empty stored id means a student is already chosen: the matching row gets the
        // present border and a green icon, and every other row the absent border and a red icon.
        // With "17" stored and rows "12" and "17", row 0 is red and row 1 green.
        if (StudentID.length() > 0) {

            if (selectOptions.get(position).getStudentId().equals(StudentID)) {

                holder.student_card.setBackgroundResource(R.drawable.cardview_border_present);
                holder.exchange.setColorFilter(ContextCompat.getColor(mContext, R.color.green));
            } else {
                holder.student_card.setBackgroundResource(R.drawable.cardview_border_absent);
                holder.exchange.setColorFilter(ContextCompat.getColor(mContext, R.color.red));
            }

        } else {
            // With nothing stored, only the row at position 0 counts as selected; once it is bound
            // and saved, later binds take the comparison branch above.
            if (position == 0) {
                // no student chosen yet: the first one becomes the selected student
                StudentId = selectOptions.get(position).getStudentId();
                Class_Id = selectOptions.get(position).getClass_Id();
                Section_Id = selectOptions.get(position).getSection_Id();
                std_Name = selectOptions.get(position).getStudentName();

                appPref.setStudentId(StudentId);
                appPref.setClassId(Class_Id);
                appPref.setSectionId(Section_Id);
                appPref.setStudentName(std_Name);

                holder.student_card.setBackgroundResource(R.drawable.cardview_border_present);
                holder.exchange.setColorFilter(ContextCompat.getColor(mContext, R.color.green));
            } else {
                holder.student_card.setBackgroundResource(R.drawable.cardview_border_absent);
                holder.exchange.setColorFilter(ContextCompat.getColor(mContext, R.color.red));
            }

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values come from the row at the position captured at bind time and are all
                // written before MenuActivity starts.
                StudentId = selectOptions.get(position).getStudentId();
                Class_Id = selectOptions.get(position).getClass_Id();
                Section_Id = selectOptions.get(position).getSection_Id();
                std_Name = selectOptions.get(position).getStudentName();
                AppSharedPreferences appPref = new AppSharedPreferences(mContext);

                appPref.setStudentId(StudentId);
                appPref.setClassId(Class_Id);
                appPref.setSectionId(Section_Id);
                appPref.setStudentName(std_Name);

                // Any exception from the database call is caught and ignored, so the tap still
                // reaches MenuActivity.
                try {
                    DBController controller = new DBController(mContext);
                    controller.DeleteStudentHistorytables(0);
                } catch (Exception e) {
                }

                mContext.startActivity(new Intent(mContext, MenuActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per student; an empty list shows nothing.
        return selectOptions.size();
    }

    /**
     * Caches the four text views, the exchange icon and the card whose background marks the
     * selection.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_student_name, tv_roll_no, tv_reg_no, tv_class_name;
        ImageView exchange;
        CardView student_card;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_student_name = itemView.findViewById(R.id.tv_student_name);
            tv_roll_no = itemView.findViewById(R.id.tv_roll_no);
            tv_reg_no = itemView.findViewById(R.id.tv_reg_no);
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
            exchange = itemView.findViewById(R.id.exchange);
            student_card = itemView.findViewById(R.id.student_card);
        }
    }

}
