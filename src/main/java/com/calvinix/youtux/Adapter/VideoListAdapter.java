/*
 * Binds saved library entries to grid cards and reports taps by position. Each card shows the
 * entry's name and either a thumbnail that Glide fetches from the video id or the app icon. Taps
 * go through the listener each holder received when it was created. Drags move entries inside the
 * list the adapter was given.
 */
package com.calvinix.youtux.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinix.youtux.R;
import com.calvinix.youtux.VideoLoad.VideoListItem;

import java.util.ArrayList;

/**
 * Cards of the library grid. The adapter keeps the very list it is given, so a reorder made here
 * is in the list that VideoLoadActivity saves.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    private ArrayList<VideoListItem> mVideoList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Call this before the grid creates its holders: each holder captures the listener at
     * creation, so a later change doesn't reach cards that already exist.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;

        public VideoViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.videoImageView);
            mTextView = itemView.findViewById(R.id.videoTitleTextView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it follows moves.
                    // NO_POSITION means the holder has no current place in the data, and the tap
                    // is ignored.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public VideoListAdapter(ArrayList<VideoListItem> videoList) {
        mVideoList = videoList;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
        return new VideoViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoListItem currentItem = mVideoList.get(position);
        holder.mTextView.setText(currentItem.getmNameText());
        // group entries have no video id, so they show the app icon
        if (currentItem.getmVideoIcon().equals("NoIcon")) {
            holder.mImageView.setImageResource(R.drawable.ic_youtux_icon);
        } else {
            // Builds the medium thumbnail URL from the id; id abc123 gives
            // img.youtube.com/vi/abc123/mqdefault.jpg. A failed load falls back to the app icon.
            Glide.with(holder.mImageView)
                    .load("https://img.youtube.com/vi/" + currentItem.getmVideoIcon() + "/mqdefault.jpg")
                    .error(R.drawable.ic_youtux_icon)
                    .into(holder.mImageView);
        }
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    // drag and drop: the dragged card takes the place of the one it is over
    public void onItemMove(int fromPosition, int toPosition) {
        // remove shifts the later entries down before add inserts the entry. For example, moving 0
        // to 2 in [A,B,C] gives [B,C] and then [B,C,A].
        mVideoList.add(toPosition, mVideoList.remove(fromPosition));
        // Animates the one card to its new slot without rebinding the whole grid.
        notifyItemMoved(fromPosition, toPosition);
    }
}
