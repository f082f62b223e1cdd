/*
 * Shows image files as thumbnails loaded by Glide, and opens the full-screen pager on a tap. The
 * index handed over is this list's position, while PhotoViewActivity uses it on its own
 * newest-first listing. Both lists must therefore be in the same order for the tapped photo to
 * open. The viewer is started for result under MainActivity.dataChanged, so the host can rescan
 * after a deletion there.
 */
package com.aldelio.mindmapping.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldelio.mindmapping.R;
import com.aldelio.mindmapping.activities.MainActivity;
import com.aldelio.mindmapping.activities.PhotoViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyViewHolder> {
    private Context mContext;
    private List<File> mListPhoto;
    private View itemView;
    /**
     * Starts as an empty list; setSelectedList swaps in the caller's list.
     */
    private List<Integer> mListSelected;

    public PhotoAdapter(Context context, List<File> listPhoto) {
        mListSelected = new ArrayList<>();
        mContext = context;
        mListPhoto = listPhoto;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgPhoto;
        View viewSelected;

        public MyViewHolder(View view) {
            super(view);
            imgPhoto = view.findViewById(R.id.imgPhoto);
            viewSelected = view.findViewById(R.id.viewSelected);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int pos) {
        File file = mListPhoto.get(pos);
        Glide.with(mContext).load(file).into(holder.imgPhoto);

        holder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity for the startActivityForResult cast below to
                // hold.
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("position", pos);
                ((Activity) mContext).startActivityForResult(intent, MainActivity.dataChanged);
            }
        });
    }

    public void setSelectedList(List<Integer> selectedList){
        // Stores the reference, not a copy, then rebinds every item.
        mListSelected = selectedList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListPhoto.size();
    }
}
