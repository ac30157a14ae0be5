/*
 * Binds homework assignments to rows that show subject, title, due date, marks, teacher feedback,
 * answer-sheet status and one attachment section chosen by message type. Taps on a row's sections
 * start another screen, open a PDF viewer, play audio in place, or report an assessment id through
 * PositionClickListener. Values that other screens need (video URL or id, assessment id,
 * answer-sheet flag) are written to shared preferences just before the screen is started, so each
 * write must come before its startActivity. Audio uses the MediaPlayer held in a static field of
 * OnlineHomeWorkActivity together with this adapter's play flag, and starting a clip in any row
 * releases the previous player.
 */
package com.melreza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.HomeworkImageSliderActivity;
import com.melreza.Activity.HomeworkVideoPlayActivity;
import com.melreza.Activity.OnlineHomeWorkActivity;
import com.melreza.Activity.YoutubePlayActivity;
import com.melreza.Interface.PositionClickListener;
import com.melreza.Model.OnlineHWModel;
import com.melreza.R;

import java.util.ArrayList;

public class OnlineHomeWorkAdapter extends RecyclerView.Adapter<OnlineHomeWorkAdapter.ViewHolder> {
    /**
     * An AppCompatActivity rather than a plain Context, because audio playback checks its
     * lifecycle before starting.
     */
    private AppCompatActivity mContext;
    private ArrayList<OnlineHWModel> selectOptions;
    AlertDialog.Builder alertDialog2;
    /**
     * Receives an assessment id plus the code "1" from the image button or "2" from the PDF
     * button; the caller decides what those codes do.
     */
    private PositionClickListener listener;
    /**
     * One flag for the whole adapter, not per row: true from a tap that starts a clip until a
     * stop, completion or error. Tapping audio in a second row while a clip plays therefore stops
     * the player instead of starting the new clip.
     */
    private Boolean play = false;
    /**
     * Each of these three strings is both a preference file name and the key used inside that
     * file.
     */
    public static final String HOMEWORK_IMGURL = "HOMEWORK_IMGURL";
    public static final String ASSESSMENT_ID = "ASSESSMENT_ID";
    public static final String ANSWERSHEET = "ANSWERSHEET";


    public OnlineHomeWorkAdapter(AppCompatActivity context, ArrayList<OnlineHWModel> list, PositionClickListener clickListener) {
        this.mContext = context;
        selectOptions = list;
        this.listener = clickListener;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_onlinehw, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_sub.setText(selectOptions.get(position).getSub());
        holder.tv_title.setText(selectOptions.get(position).getTitle());
        holder.tv_due_date.setText(selectOptions.get(position).getDueDate());
        String comments = selectOptions.get(position).getComments();
        // Total marks of exactly "0" are shown as NA; any other value is shown as given.
        if ("0".equals(selectOptions.get(position).getTotalMarks())) {
            holder.tv_mark.setText("NA");
        } else {
            holder.tv_mark.setText(selectOptions.get(position).getTotalMarks());
        }
        // These two comment values mean no evaluation yet; any other comment is shown with the
        // obtained marks. The submission state below may still hide this section or overwrite its
        // text.
        if (comments.equals("File Uploaded Successfully") || comments.equals("NA")) {
            holder.ln_teacher.setVisibility(View.VISIBLE);
            holder.teacher_comments.setText("Evaluation In-progress");
            holder.obtained_marks.setText("NA");
        } else {
            holder.ln_teacher.setVisibility(View.VISIBLE);
            holder.teacher_comments.setText(selectOptions.get(position).getComments());
            holder.obtained_marks.setText(selectOptions.get(position).getTotalObtainedMarks());
        }

        // Answer-sheet count and remaining days arrive as strings and must be decimal integers.
        // Example: a count of "2" shows the green received message and the answer section, hides
        // submission, and leaves the teacher section as set above.
        if (Integer.parseInt(selectOptions.get(position).getAnswerSheetCount()) > 0) {
            holder.txt_upload.setText("We have received your answer sheet successfully");
            holder.txt_upload.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.ln_answer.setVisibility(View.VISIBLE);
            holder.ln_uploadstatus.setVisibility(View.VISIBLE);
            holder.ln_submission.setVisibility(View.GONE);
        } else {
            // With no sheet yet, remaining days of 0 or more keep submission open and hide
            // feedback; a value of "-1" instead closes submission and shows Due Date Expired with
            // NA marks.
            if (Integer.parseInt(selectOptions.get(position).getRemainingTaskDays()) >= 0) {
                holder.ln_submission.setVisibility(View.VISIBLE);
                holder.ln_teacher.setVisibility(View.GONE);
            } else {

                holder.ln_submission.setVisibility(View.GONE);
                holder.ln_teacher.setVisibility(View.VISIBLE);
                holder.teacher_comments.setText("Due Date Expired");
                holder.obtained_marks.setText("NA");
            }
            holder.ln_uploadstatus.setVisibility(View.VISIBLE);
            holder.ln_answer.setVisibility(View.GONE);
            holder.txt_upload.setText("Answer sheet not yet uploaded");
            holder.txt_upload.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // Matched case-insensitively. A type outside these six makes none of the attachment
        // sections visible here; a recycled row first hides those of its last item.
        for (View section : new View[]{holder.ln_desc, holder.ln_img, holder.ln_pdf, holder.ln_audio, holder.ln_video, holder.ln_youtube}) {
            section.setVisibility(View.GONE);
        }
        // The message type selects the single section to show; MESSAGE is the only type whose text
        // is filled in during binding.
        if (selectOptions.get(position).getMsg_type().toUpperCase().equals("MESSAGE")) {
            holder.ln_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(selectOptions.get(position).getDesc());

        } else if (selectOptions.get(position).getMsg_type().toUpperCase().equals("IMAGE")) {
            holder.ln_img.setVisibility(View.VISIBLE);

        } else if (selectOptions.get(position).getMsg_type().toUpperCase().equals("PDF")) {
            holder.ln_pdf.setVisibility(View.VISIBLE);

        } else if (selectOptions.get(position).getMsg_type().toUpperCase().equals("AUDIO")) {
            holder.ln_audio.setVisibility(View.VISIBLE);
        } else if (selectOptions.get(position).getMsg_type().toUpperCase().equals("VIDEO")) {
            holder.ln_video.setVisibility(View.VISIBLE);
        } else if (selectOptions.get(position).getMsg_type().toUpperCase().equals("YOUTUBE")) {
            holder.ln_youtube.setVisibility(View.VISIBLE);
        }

        holder.ln_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoId = selectOptions.get(position).getUrl_img().replace("https://www.youtube.com/watch?v=", "");
                // The id reaches the player screen through the HOMEWORK_IMGURL preference, so it
                // is committed before the activity starts.
                SaveURLPreferences(videoId);
                Intent ct = new Intent(mContext, YoutubePlayActivity.class);
                mContext.startActivity(ct);

            }
        });

        holder.ln_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A tap without an active connection only shows a toast and leaves play and
                    // the player untouched.
                    if (isConnected()) {
                        // The audio URL is read from the model's pdf field.
                        String audio = selectOptions.get(position).getPdf();
                        // While play is true, the tap stops the shared player instead of starting
                        // this row's clip.
                        if (play) {

                            holder.audio_view.setImageResource(R.drawable.ic_play_button);
                            play = false;
                            OnlineHomeWorkActivity.mediaPlayer.stop();

                        } else {
                            holder.audio_view.setImageResource(R.drawable.ic_play_button);
                            play = true;
                            // A new player for each start, the last one released. It prepares off
                            // the UI thread and starts when prepared, unless stopped or left meanwhile.
                            killMediaPlayer();
                            OnlineHomeWorkActivity.mediaPlayer = new MediaPlayer();
                            OnlineHomeWorkActivity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // setDataSource can throw for a bad source; the catch below resets
                            // play so the next tap takes the start branch again.
                            OnlineHomeWorkActivity.mediaPlayer.setDataSource(audio);
                            OnlineHomeWorkActivity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (play && mContext.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                        mp.start();
                                    }
                                }
                            });
                            OnlineHomeWorkActivity.mediaPlayer.prepareAsync();
                            // Reaching the end of the clip stops the player, and the next tap plays
                            // it again.
                            OnlineHomeWorkActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    OnlineHomeWorkActivity.mediaPlayer.stop();
                                    play = false;
                                    holder.audio_view.setImageResource(R.drawable.ic_play_button);
                                }
                            });
                            // A clip that cannot be loaded is reported, and the next tap tries again.
                            OnlineHomeWorkActivity.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    play = false;
                                    holder.audio_view.setImageResource(R.drawable.ic_play_button);
                                    Toast.makeText(mContext, "Please try again!!", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                            });
                            // The pause icon marks the row as started even while the clip is still
                            // preparing; completion, error or another tap switches it back.
                            holder.audio_view.setImageResource(R.drawable.ic_pause_button);
                        }

                    } else {
                        Toast.makeText(mContext, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any failure during setup leaves play false, and the row keeps the play icon
                    // set above.
                    play = false;
                    e.printStackTrace();
                }
            }
        });

        holder.ln_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The full video URL goes into the same HOMEWORK_IMGURL preference used by
                    // YouTube taps, overwriting whatever was stored there.
                    SaveURLPreferences(selectOptions.get(position).getUrl_img());
                    Intent ct = new Intent(mContext, HomeworkVideoPlayActivity.class);
                    mContext.startActivity(ct);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.ln_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String assessmentId = selectOptions.get(position).getAssessmentId();
                SaveAssessmentIdPreferences(assessmentId);
                // The answer-sheet flag, "0" here and "1" from img_anssheet, is the only
                // difference between the two ways into the image slider; both store the assessment
                // id first.
                SaveAnswersheetPreferences("0");
                Intent ct = new Intent(mContext, HomeworkImageSliderActivity.class);
                mContext.startActivity(ct);
            }
        });
        holder.img_anssheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String assessmentId = selectOptions.get(position).getAssessmentId();
                SaveAssessmentIdPreferences(assessmentId);
                SaveAnswersheetPreferences("1");

                Intent ct = new Intent(mContext, HomeworkImageSliderActivity.class);
                mContext.startActivity(ct);
            }
        });

        holder.ln_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String pdf = selectOptions.get(position).getPdf();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Hands the URL to whichever app handles PDFs; with none installed,
                    // startActivity throws ActivityNotFoundException, which the catch prints.
                    intent.setDataAndType(Uri.parse(pdf), "application/pdf");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String assessmentId = selectOptions.get(position).getAssessmentId();
                // The adapter does not act on these two buttons itself; it forwards the row's
                // assessment id with a fixed code.
                listener.itemClicked(assessmentId, "1");
            }
        });

        holder.pdf_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String assessmentId = selectOptions.get(position).getAssessmentId();
                listener.itemClicked(assessmentId, "2");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list directly, so the caller must notify the adapter after
        // changing the list.
        return selectOptions.size();
    }

    /**
     * Looks up every view of a row once; onBindViewHolder then toggles the sections and sets the
     * listeners on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sub, tv_title, tv_desc, txt_upload, obtained_marks, teacher_comments, tv_due_date, tv_mark;
        ImageView img_view, pdf_view, video_view, youtube_view, audio_view, img_btn, pdf_btn, img_anssheet;
        LinearLayout ln_img, ln_pdf, ln_desc, ln_video, ln_youtube, ln_audio, ln_answer, ln_uploadstatus, ln_submission, ln_teacher;

        public ViewHolder(View view) {
            super(view);
            tv_sub = view.findViewById(R.id.tv_sub);
            tv_title = view.findViewById(R.id.tv_title);
            tv_desc = view.findViewById(R.id.tv_desc);
            txt_upload = view.findViewById(R.id.txt_upload);
            obtained_marks = view.findViewById(R.id.obtained_marks);
            teacher_comments = view.findViewById(R.id.teacher_comments);
            tv_due_date = view.findViewById(R.id.tv_due_date);
            tv_mark = view.findViewById(R.id.tv_mark);
            img_view = view.findViewById(R.id.img_view);
            pdf_view = view.findViewById(R.id.pdf_view);
            ln_img = view.findViewById(R.id.ln_img);
            ln_pdf = view.findViewById(R.id.ln_pdf);
            ln_desc = view.findViewById(R.id.ln_desc);
            ln_video = view.findViewById(R.id.ln_video);
            ln_youtube = view.findViewById(R.id.ln_youtube);
            ln_audio = view.findViewById(R.id.ln_audio);
            ln_answer = view.findViewById(R.id.ln_answer);
            ln_uploadstatus = view.findViewById(R.id.ln_uploadstatus);
            ln_submission = view.findViewById(R.id.ln_submission);
            ln_teacher = view.findViewById(R.id.ln_teacher);
            video_view = view.findViewById(R.id.video_view);
            youtube_view = view.findViewById(R.id.youtube_view);
            audio_view = view.findViewById(R.id.audio_view);
            img_btn = view.findViewById(R.id.img_btn);
            pdf_btn = view.findViewById(R.id.pdf_btn);
            img_anssheet = view.findViewById(R.id.img_anssheet);
        }
    }

    /**
     * Writes the URL into a preference file named HOMEWORK_IMGURL under the same key. commit
     * writes synchronously, so the value is stored before the next screen starts, and any
     * exception is dropped silently.
     */
    public void SaveURLPreferences(String URL) {
        try {
            SharedPreferences sharedPref = mContext.getSharedPreferences(HOMEWORK_IMGURL, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(HOMEWORK_IMGURL, URL);
            editor.commit(); // commit changes
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as SaveURLPreferences, with its own file and key, so the assessment id is
     * stored apart from the URL.
     */
    public void SaveAssessmentIdPreferences(String assessmentId) {
        try {
            SharedPreferences sh = mContext.getSharedPreferences(ASSESSMENT_ID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();
            editor.putString(ASSESSMENT_ID, assessmentId);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Stores the "0" or "1" from the two image taps as a string, not as a boolean.
     */
    public void SaveAnswersheetPreferences(String is_answer_sheet) {
        try {
            SharedPreferences sh = mContext.getSharedPreferences(ANSWERSHEET, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();
            editor.putString(ANSWERSHEET, is_answer_sheet);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Reports online only when there is an active network and it says it is connected; with no
     * active network the result is false.
     */
    public boolean isConnected() {
        ConnectivityManager
                cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Releases the previous shared player before a new one is assigned. The static field is not
     * cleared, so a caller must replace it right after, as the audio tap does.
     */
    private void killMediaPlayer() {
        if (OnlineHomeWorkActivity.mediaPlayer != null) {
            try {
                // A release failure is printed and ignored so a new player can still be created.
                OnlineHomeWorkActivity.mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
