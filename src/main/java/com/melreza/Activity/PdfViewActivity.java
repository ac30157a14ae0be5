/*
 * Fetches media records of type "Pdf" for the student and maps each one to a PdfModel for
 * PdfAdapter, so the adapter never sees the web service's model.
 */
package com.melreza.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.PdfAdapter;
import com.melreza.Model.MediaMasterModel;
import com.melreza.Model.PdfModel;

import java.util.ArrayList;

// the student's PDF circulars
public class PdfViewActivity extends RecordListActivity<MediaMasterModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load(api.ParentAppMediaMaster("Pdf", StudentId, SchoolCode));
    }

    @Override
    RecyclerView.Adapter adapter(ArrayList<MediaMasterModel> rows) {
        ArrayList<PdfModel> pdfs = new ArrayList<>();
        for (MediaMasterModel row : rows) {
            PdfModel pdf = new PdfModel();
            // Each row's download URL becomes the node link, its description the name and its
            // created date the date, in the order of the reply.
            pdf.setPdfNode(row.getDownloadURL());
            pdf.setPdfNodeName(row.getDescription());
            pdf.setPdfNodedate(row.getCreatedDate());
            pdfs.add(pdf);
        }
        return new PdfAdapter(this, pdfs);
    }
}
