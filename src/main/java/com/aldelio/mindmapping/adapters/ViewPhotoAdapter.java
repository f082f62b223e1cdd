/*
 * Builds one full-screen page per image path for a ViewPager. Each page has a zoomable image and a
 * hidden menu with share and delete buttons, which a tap on the image shows or hides. Share hands
 * the file to other apps through a FileProvider content URI. Delete asks for confirmation, removes
 * the file, and closes the hosting activity with RESULT_OK. The path list is read but never
 * changed here, so the page count follows whatever the owner puts in it and announces with
 * notifyDataSetChanged.
 */
package com.aldelio.mindmapping.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.aldelio.mindmapping.R;

import java.io.File;
import java.util.List;

public class ViewPhotoAdapter extends PagerAdapter {

    /**
     * One flag for the whole adapter, shared by every page it creates rather than one per page.
     */
    boolean isClick = false;
    private Context mContext;
    private List<String> mListPhoto;
    private LayoutInflater mLayoutInflater;

    public ViewPhotoAdapter(Context context, List<String> list) {
        mContext = context;
        mListPhoto = list;
        // Pages are inflated with this system-service inflater, while the dialogs use
        // LayoutInflater.from(mContext).
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListPhoto.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly just before
        // it is returned.
        View view = mLayoutInflater.inflate(R.layout.item_photo_view, container, false);
        SubsamplingScaleImageView photoView = view.findViewById(R.id.photoView);
        final LinearLayout layoutMenu = view.findViewById(R.id.layoutMenu);

        final ImageButton imgShare = view.findViewById(R.id.imgShare);
        final ImageButton imgDelete = view.findViewById(R.id.imgDelete);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClick = !isClick;
                // Flips on each tap: the first tap shows the menu and the next one hides it.
                layoutMenu.setVisibility(isClick ? View.VISIBLE : View.GONE);
            }
        });

        // Final so the delete and share listeners of this page can capture this page's file.
        final File file = new File(mListPhoto.get(position));
        // The view decodes the file itself, off the UI thread and subsampled to its size; a file
        // that cannot be decoded leaves the page empty.
        photoView.setImage(ImageSource.uri(file.getAbsolutePath()));

        imgDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same touch pattern as the list cards: pink on DOWN, the action on UP and the
                // plain icon on CANCEL; returning true keeps the whole gesture with this button.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:   imgDelete.setImageResource(R.mipmap.ic_delete_pink);    break;
                    case MotionEvent.ACTION_UP:
                        imgDelete.setImageResource(R.mipmap.ic_delete);
                        // The dialog is rebuilt on every release, so nothing carries over from one
                        // delete attempt to the next.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null, false);
                        builder.setView(viewDialog);

                        final AlertDialog dialogDelete= builder.create();

                        dialogDelete.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        Button btnYes= viewDialog.findViewById(R.id.btnYes);
                        Button btnNo= viewDialog.findViewById(R.id.btnNo);

                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On success the dialog closes and the activity finishes with
                                // RESULT_OK so the caller rescans the folder; mListPhoto itself is
                                // never changed here. On failure the dialog stays open.
                                if(file.delete()){
                                    dialogDelete.dismiss();
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                                    ((Activity) mContext).onBackPressed();
                                }else Toast.makeText(mContext, mContext.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                            }
                        });

                        btnNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();
                            }
                        });
                        dialogDelete.show();
                        break;
                    case MotionEvent.ACTION_CANCEL: imgDelete.setImageResource(R.mipmap.ic_delete);
                }
                return true;
            }
        });

        imgShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: imgShare.setImageResource(R.mipmap.ic_share_pink); break;
                    case MotionEvent.ACTION_UP:
                        imgShare.setImageResource(R.mipmap.ic_share);
                        intent = new Intent(Intent.ACTION_SEND);
                        // The authority must match a provider declared for the app, and the file
                        // must lie under one of that provider's configured paths; otherwise
                        // getUriForFile throws IllegalArgumentException.
                        Uri uri= FileProvider.getUriForFile(mContext, "com.aldelio.mindmapping.provider", file);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // createChooser shows the app picker every time instead of letting a
                        // default app take over.
                        mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.shareUsing)));
                        break;
                    case MotionEvent.ACTION_CANCEL: imgShare.setImageResource(R.mipmap.ic_share); break;
                }
                return true;
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast needs the root of item_photo_view to be a RelativeLayout; the page is detached
        // when the pager drops it.
        container.removeView((RelativeLayout) object);
    }
}
