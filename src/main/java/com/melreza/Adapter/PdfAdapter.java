/*
 * Lists PDF documents from PdfModel, showing each one's name and date, and opens its URL in an
 * external viewer when the row's pdf icon is tapped. onCreateViewHolder inflates
 * list_item_pdfview, ViewHolder caches the three views, and onBindViewHolder fills them and
 * attaches the tap handler. Opening goes through an ACTION_VIEW intent typed application/pdf, so
 * the system picks an installed app that handles that type.
 */
package com.melreza.Adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Model.PdfModel;
import com.melreza.R;

import java.util.ArrayList;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.ViewHolder> {
    public static final String STUDENT_ID          = "STUDENT_ID";
   
    private AppCompatActivity mContext;
    private ArrayList<PdfModel> selectOptions;
    private Boolean play = false;
    AlertDialog.Builder alertDialog2;
    SharedPreferences pref;
    String StudentId;


    /**
     * The list is held by reference; the activity is used to start the viewer intent.
     */
    public PdfAdapter(AppCompatActivity context, ArrayList<PdfModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_pdfview, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv_title.setText(selectOptions.get(position).getPdfNodeName());
        holder.tv_date.setText(selectOptions.get(position).getPdfNodedate());
        holder.pdfview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException when no app handles PDFs, and
                // Uri.parse throws on a null URL. Both are caught and printed, so the tap then
                // does nothing visible.
                try {
                    String url = selectOptions.get(position).getPdfNode();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Data and type are set in one call because setData clears the type and
                    // setType clears the data.
                    i.setDataAndType(Uri.parse(url), "application/pdf");
                    mContext.startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per PdfModel; an empty list shows nothing.
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_date;
        ImageView pdfview;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            pdfview = itemView.findViewById(R.id.pdfview);

        }
    }
}
