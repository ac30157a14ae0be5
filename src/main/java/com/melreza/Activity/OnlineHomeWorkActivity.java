/*
 * Lists the homework for the subject and type passed as extras, and receives the adapter's upload
 * taps through PositionClickListener. A tap records the assessment id and file type in fields and
 * then opens the system content picker. When a file comes back, its bytes are read whole, Base64
 * encoded and posted as the answer sheet, and a reply with UploadStatus "1" reloads the list. The
 * static media player is stopped whenever this screen stops, if it exists and is playing.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.OnlineHomeWorkAdapter;
import com.melreza.Interface.PositionClickListener;
import com.melreza.Model.OnlineHWModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The homework of one subject and type (extras "subjectId" and "UserSelectedType"). The image and
 * PDF buttons of a task pick a file and upload it as the task's answer sheet.
 */
public class OnlineHomeWorkActivity extends RecordListActivity<OnlineHWModel> implements PositionClickListener {
    public static MediaPlayer mediaPlayer;
    /**
     * AssessmentId and FileType carry the last tapped task from itemClicked to onActivityResult,
     * because the picker's result carries only the file.
     */
    String SubjectId, UserSelectedType, AssessmentId, FileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubjectId = getIntent().getStringExtra("subjectId");
        UserSelectedType = getIntent().getStringExtra("UserSelectedType");
        loadHomeWork();
    }

    void loadHomeWork() {
        // Reused after a successful upload, so the list is fetched again with the same subject and
        // type.
        load(api.ParentAppHomeWork(StudentId, SchoolCode, SubjectId, UserSelectedType));
    }

    @Override
    RecyclerView.Adapter adapter(ArrayList<OnlineHWModel> rows) {
        // this is passed twice: once as the activity and once as the listener for the upload
        // buttons.
        return new OnlineHomeWorkAdapter(this, rows, this);
    }

    /** fileType "1" picks an image, "2" a PDF, as the answer sheet of the assessment. */
    @Override
    public void itemClicked(String assessmentId, String fileType) {
        AssessmentId = assessmentId;
        FileType = fileType;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any fileType other than "1" opens the picker for PDFs.
        intent.setType(fileType.equals("1") ? "image/*" : "application/pdf");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing URI ends here without a message.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read signals end of stream, so the whole file is
            // held in memory before encoding.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // NO_WRAP keeps the Base64 text on a single line with no inserted line breaks.
            String file = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);

            final ProgressDialog pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please Wait While Uploading Answer Sheet...");
            pd.show();
            api.ParentAppAnswerSheetUpload(AssessmentId, StudentId, SchoolCode, FileType, file).enqueue(new Callback<List<Map<String, String>>>() {
                @Override
                public void onResponse(Call<List<Map<String, String>>> call, Response<List<Map<String, String>>> response) {
                    pd.dismiss();
                    // The reply is a list of maps, and only the first map's UploadStatus decides
                    // success; "1".equals also handles a missing key.
                    if (response.isSuccessful() && "1".equals(response.body().get(0).get("UploadStatus"))) {
                        Toast.makeText(getApplicationContext(), "Answer sheet uploaded successfully", Toast.LENGTH_LONG).show();
                        loadHomeWork();
                    } else {
                        Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<List<Map<String, String>>> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Reached when the picked file cannot be opened or read.
            Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback once the screen is no longer visible, so audio does not continue after
        // leaving.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }
}
