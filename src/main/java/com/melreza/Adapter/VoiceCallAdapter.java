/*
 * Binds each MediaMasterModel in the given list to a row showing its created date and description.
 * All rows play through the static mediaPlayer of VoiceCallActivity, so they share one playback
 * state. A tap either stops that player, or resets it, points it at the row's download URL and
 * prepares it in the background. Playback starts in the prepared callback, which reads the
 * lifecycle of the activity passed to the constructor.
 */
package com.melreza.Adapter;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.VoiceCallActivity;
import com.melreza.Model.MediaMasterModel;
import com.melreza.R;

import java.util.List;

/**
 * Lists the voice calls by date and text. A tap plays the call through the screen's one player,
 * a second tap stops it.
 */
public class VoiceCallAdapter extends RecyclerView.Adapter<VoiceCallAdapter.ViewHolder> {
    /**
     * Kept as an AppCompatActivity rather than a plain Context because the prepared callback reads
     * its lifecycle state.
     */
    private AppCompatActivity mContext;
    /**
     * The list is held by reference, so later changes to it appear only after the owner notifies
     * the adapter.
     */
    private List<MediaMasterModel> selectOptions;

    public VoiceCallAdapter(AppCompatActivity context, List<MediaMasterModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_voicecall, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_date.setText(selectOptions.get(position).getCreatedDate());
        holder.tv_text.setText(selectOptions.get(position).getDescription());
        // A recycled holder may still show the pause icon of another row, so every bind resets it
        // to play.
        holder.play.setImageResource(R.drawable.ic_play_button);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // While the shared player is playing, a tap on any row takes this branch and
                    // only stops playback; it does not switch to the tapped clip.
                    if (VoiceCallActivity.mediaPlayer.isPlaying()) {
                        VoiceCallActivity.mediaPlayer.stop();
                        holder.play.setImageResource(R.drawable.ic_play_button);
                    } else {
                        // reset returns the player to its idle state, the only state in which
                        // setDataSource is allowed, whether it was stopped, completed or never
                        // used.
                        VoiceCallActivity.mediaPlayer.reset();
                        VoiceCallActivity.mediaPlayer.setDataSource(selectOptions.get(position).getDownloadURL());
                        // prepared off the UI thread, and started when prepared unless the screen was left
                        VoiceCallActivity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // isAtLeast(STARTED) holds for STARTED and RESUMED, so a clip that
                                // finishes preparing after the screen was stopped stays silent.
                                if (mContext.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    mp.start();
                                }
                            }
                        });
                        VoiceCallActivity.mediaPlayer.prepareAsync();
                        // The pause icon is shown at the tap, before preparation ends; if
                        // setDataSource throws, this line is skipped and the icon stays on play.
                        holder.play.setImageResource(R.drawable.ic_pause_button);
                    }
                } catch (Exception e) {
                    // A bad URL or a player in the wrong state only prints a stack trace, and the
                    // row keeps whichever icon it already showed.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_text;
        ImageView play;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_text = itemView.findViewById(R.id.tv_text);
            play = itemView.findViewById(R.id.play);
        }
    }
}
