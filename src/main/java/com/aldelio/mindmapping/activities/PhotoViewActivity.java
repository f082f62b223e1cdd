/*
 * Shows every .jpg in the MindMap folder of external storage as swipeable full-screen pages,
 * opening at the page whose index the caller passes in the "position" extra. onCreate first wires
 * the pager to its adapter. It then fills their shared list in place and moves to the requested
 * page. Last, it loads a banner that is hidden on error. Leaving always reports RESULT_OK, so the
 * caller can reload its own list.
 */
package com.aldelio.mindmapping.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.aldelio.mindmapping.R;
import com.aldelio.mindmapping.adapters.ViewPhotoAdapter;
import com.aldelio.mindmapping.utils.Ads;
import com.aldelio.mindmapping.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhotoViewActivity extends AppCompatActivity {

    /**
     * The same list object the adapter holds, so filling it here and then notifying is what makes
     * pages appear.
     */
    private ArrayList<String> listPhoto;
    private ViewPhotoAdapter viewPhotoAdapter;
    private ViewPager viewPager;
    private int photoPosition = 0;
    private RelativeLayout ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // Must run before getPhoto, which writes into listPhoto and notifies viewPhotoAdapter;
        // both are still null until initView sets them.
        initView();
        getPhoto();
        ads = findViewById(R.id.ads);
        Ads.loadBanner(this, ads, new Ads.OnAdsListener() {
            @Override
            public void onError() {ads.setVisibility(View.GONE);}

            @Override
            public void onAdLoaded() { ads.setVisibility(View.VISIBLE);}

            @Override
            public void onAdOpened() { ads.setVisibility(View.VISIBLE);}
        });
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        listPhoto = new ArrayList<>();
        viewPhotoAdapter = new ViewPhotoAdapter(this, listPhoto);
        viewPager.setAdapter(viewPhotoAdapter);
    }

    private void getPhoto() {
        listPhoto.addAll(Utils.GetAllFileInFolder(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/MindMap", ".jpg"));
        // Newest first, the order of MainActivity's grid that the "position" extra indexes.
        Collections.sort(listPhoto, new Comparator<String>() {
            @Override
            public int compare(String path1, String path2) {
                return Long.compare(new File(path2).lastModified(), new File(path1).lastModified());
            }
        });
        viewPhotoAdapter.notifyDataSetChanged();

        Intent intent = getIntent();
        // Only taken when the intent carries any extras at all.
        if (intent.getExtras() != null) {
            // A missing extra falls back to page 0.
            photoPosition = intent.getIntExtra("position", 0);
            // Runs after notifyDataSetChanged, so the pager already knows the page count;
            // ViewPager clamps an index past the end to the last page.
            viewPager.setCurrentItem(photoPosition);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the result reaches the caller
        // whether or not a photo was deleted.
        setResult(RESULT_OK);
        super.onBackPressed();
        Ads.showInterstitial(this);
    }
}
