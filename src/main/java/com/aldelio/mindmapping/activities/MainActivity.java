/*
 * Home screen with two tabs: one lists saved mind maps read from .txt JSON files, the other lists
 * exported .jpg images, both from the MindMap folder on external storage. onCreate builds the
 * views and adapters, starts ads, registers a receiver for the "Renamed" action and then calls
 * RequestPermission. Both lists load only once write permission is held, or at once below API 23.
 * The load methods change listMaps and listPhotos in place and notify the adapters, so those list
 * objects must stay the ones handed to the adapters in initView. The plus button opens a name
 * dialog that starts MindMappingActivity, and a RESULT_OK return reloads both lists.
 */
package com.aldelio.mindmapping.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelio.mindmapping.R;
import com.aldelio.mindmapping.adapters.MapAdapter;
import com.aldelio.mindmapping.adapters.PhotoAdapter;
import com.aldelio.mindmapping.entiies.MindMap;
import com.aldelio.mindmapping.utils.Ads;
import com.aldelio.mindmapping.utils.DateComparator;
import com.aldelio.mindmapping.utils.Utils;
import com.zer.android.newsdk.ZAndroidSystems;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "MainActivity";
    /**
     * Request code for MindMappingActivity; onActivityResult reloads the lists only for this code.
     */
    public static final int dataChanged = 1;

    private RelativeLayout ads;
    private LinearLayout layoutPhoto;
    private LinearLayout layoutMap;
    private RecyclerView rv_map;
    private RecyclerView rv_photo;
    private ImageView imgAddMap;

    /**
     * The initializer is replaced in initView just before mapAdapter is built on the new list, and
     * listPhotos is handled the same way.
     */
    private List<MindMap> listMaps = new ArrayList<>();
    private List<File> listPhotos = new ArrayList<>();
    private MapAdapter mapAdapter;
    private PhotoAdapter photoAdapter;
    private BroadcastReceiver receiverRefresh;
    private TextView txtMap;
    private TextView txtExported;

    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_WRITE_CODE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run before RequestPermission, because the loaders call
        // notifyDataSetChanged on the adapters it creates.
        initView();
        initAds();
        registerReceiver();
        RequestPermission();
    }

    /**
     * Rebuilds listMaps from the paths Utils.GetAllFileInFolder gives for the folder and ".txt".
     * Clearing first keeps repeated reloads, such as after a "Renamed" broadcast, from duplicating
     * entries.
     */
    private void LoadMapList() {
        String pathSaved = Environment.getExternalStorageDirectory() + "/MindMap";
        if (listMaps.size() != 0) {
            listMaps.clear();
        }
        List<String> list = Utils.GetAllFileInFolder(pathSaved, ".txt");
        for (String path : list) {
            String cur = Utils.ReadFromFile(path);
            // Files whose JSON or dates fail to parse are skipped inside ReadJsonToAddList, so the
            // list can be shorter than the file count.
            ReadJsonToAddList(cur, path);
        }
        mapAdapter.notifyDataSetChanged();
    }

    private void LoadPhotoList() {
        // Clears first for the same reason as the map list, then wraps each .jpg path in a File.
        listPhotos.clear();
        List<String> listPathImg = Utils.GetAllFileInFolder(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/MindMap", ".jpg");
        for (int i = 0; i < listPathImg.size(); i++) {
            listPhotos.add(new File(listPathImg.get(i)));
        }
        // Sorts newest first: a file modified at 200 against one at 100 returns -1, so the 200
        // file comes first. Equal times return 0, and Collections.sort is stable, so those keep
        // their listing order.
        Collections.sort(listPhotos, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                if (file1.lastModified() > file2.lastModified()) {
                    return -1;
                } else if (file1.lastModified() < file2.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * The JSON must hold "Created", "Modified" and "Preview" strings in "HH:mm:ss dd/MM/yyyy"
     * form. A missing key throws JSONException and a bad date throws ParseException, and either
     * way the file is logged and left out.
     */
    private void ReadJsonToAddList(String json, String path) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
            JSONObject jsonObject = new JSONObject(json);
            String startDate = jsonObject.getString("Created");
            String endDate = jsonObject.getString("Modified");
            String previewMap = jsonObject.getString("Preview");
            // The display name is the last path segment minus its four-character extension:
            // "/sdcard/MindMap/Plan.txt" gives "Plan.txt" and then "Plan".
            String[] arrayPath = path.split("/");
            String nameFile = arrayPath[arrayPath.length - 1];
            nameFile = nameFile.substring(0, (nameFile.length() - 4));
            // The Modified date is passed before the Created date, followed by the preview, the
            // raw JSON and the file path.
            MindMap map = new MindMap(nameFile, simpleDateFormat.parse(endDate),
                    simpleDateFormat.parse(startDate), previewMap, json, path);
            listMaps.add(map);
            // Re-sorting after every add keeps listMaps in reversed DateComparator order at all
            // times, not just once loading ends.
            Collections.sort(listMaps, new DateComparator());
            Collections.reverse(listMaps);
            mapAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Log.e("parseJsonError", e.toString());
            e.printStackTrace();
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    private void initView() {
        ads = findViewById(R.id.ads);
        txtMap = findViewById(R.id.txtMap);
        txtExported = findViewById(R.id.txtExported);
        layoutMap = findViewById(R.id.layoutMap);
        layoutPhoto = findViewById(R.id.layoutPhoto);
        imgAddMap = findViewById(R.id.imgAddMap);
        rv_map = findViewById(R.id.rv_map);
        rv_photo = findViewById(R.id.rv_photo);

        rv_map.setLayoutManager(new LinearLayoutManager(this));
        // These fresh lists are the ones the adapters receive below, so later loads must mutate
        // them rather than reassign them.
        listMaps = new ArrayList<>();
        listPhotos = new ArrayList<>();

        mapAdapter = new MapAdapter(this, listMaps);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        // Adds the divider only once, so a repeated initView call does not stack dividers.
        if (rv_map.getItemDecorationCount() == 0) {
            rv_map.addItemDecoration(dividerItemDecoration);
        }
        rv_map.setHasFixedSize(true);
        rv_map.setAdapter(mapAdapter);

        photoAdapter = new PhotoAdapter(this, listPhotos);
        // Exported images show in a three-column grid.
        rv_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rv_photo.setHasFixedSize(true);
        rv_photo.setAdapter(photoAdapter);

        imgAddMap.setOnClickListener(this);
        txtMap.setOnClickListener(this);
        txtExported.setOnClickListener(this);
    }

    private void registerReceiver() {
        // Drops any earlier registration before making a new receiver, so repeated calls leave
        // only one registered.
        if (receiverRefresh != null) {
            unregisterReceiver(receiverRefresh);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("Renamed");
        receiverRefresh = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A "Renamed" broadcast reruns RequestPermission, which reloads both lists when
                // permission is already held.
                if (intent.getAction().equals("Renamed")) {
                    RequestPermission();
                }
            }
        };
        registerReceiver(receiverRefresh, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in registerReceiver.
        unregisterReceiver(receiverRefresh);
    }

    private void DialogCreateMap() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename, null, false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // Uses a transparent window background so only the inflated layout's own background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        final EditText edtName = view.findViewById(R.id.edtName);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnCreate = view.findViewById(R.id.btnCreate);

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Warns as soon as the typed text reaches exactly 20 characters, the most the
                // create button accepts.
                if (charSequence.length() == 20) {
                    Toast.makeText(MainActivity.this, getString(R.string.nameLength), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Ads.showInterstitial(MainActivity.this);
            }
        });

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edtName.getText().toString().trim();
                // The trimmed name must be 1 to 20 characters; for example, "   " trims to "" and
                // is rejected.
                if (name.length() == 0 || name.length() > 20) {
                    Toast.makeText(MainActivity.this, getString(R.string.nameLength), Toast.LENGTH_SHORT).show();
                } else if (Utils.CheckValidName(Environment.getExternalStorageDirectory()
                        + "/MindMap", name)) {
                    Intent i = new Intent(MainActivity.this, MindMappingActivity.class);
                    // The chosen name goes under the "Name" extra, and the dataChanged code makes
                    // the return reload both lists.
                    i.putExtra("Name", name);
                    startActivityForResult(i, dataChanged);
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.fileExist),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == dataChanged) {
            // Any other result leaves the current lists as they are.
            if (resultCode == RESULT_OK) {
                LoadMapList();
                LoadPhotoList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddMap:
                DialogCreateMap();
                break;
            case R.id.txtExported:
                // The selected tab gets bg_tab_current with white text and the other gets bg_tab
                // with black text; then the layouts swap.
                txtExported.setBackgroundResource(R.drawable.bg_tab_current);
                txtExported.setTextColor(getResources().getColor(R.color.white));
                txtMap.setBackgroundResource(R.drawable.bg_tab);
                txtMap.setTextColor(getResources().getColor(R.color.black));
                layoutMap.setVisibility(View.GONE);
                layoutPhoto.setVisibility(View.VISIBLE);
                break;
            case R.id.txtMap:
                txtMap.setBackgroundResource(R.drawable.bg_tab_current);
                txtMap.setTextColor(getResources().getColor(R.color.white));
                txtExported.setBackgroundResource(R.drawable.bg_tab);
                txtExported.setTextColor(getResources().getColor(R.color.black));
                layoutPhoto.setVisibility(View.GONE);
                layoutMap.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads.showInterstitial is called on every resume, including returns from
        // MindMappingActivity and from the permission dialog.
        Ads.showInterstitial(this);
    }

    // Check Permission for >=6.0
    public void RequestPermission() {
        // On API 23 and up the lists load at once if permission is already granted. Otherwise the
        // request's answer arrives in onRequestPermissionsResult, which loads them on a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_CODE);
            } else {
                LoadMapList();
                LoadPhotoList();
            }
        } else {
            // Below API 23 this repeats the view, ad and receiver setup that onCreate already did;
            // the divider is added once and the new receiver replaces the earlier one.
            initView();
            initAds();
            registerReceiver();
            LoadMapList();
            LoadPhotoList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_WRITE_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // grantResults can be empty, hence the length check before reading the first
                // entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LoadMapList();
                    LoadPhotoList();
                    // ZAndroidSystems.onPermissionGranted runs only after both lists have loaded
                    // on a grant.
                    ZAndroidSystems.onPermissionGranted(this);
                    return;
                } else {
                    // On denial an indefinite Snackbar stays up, and its OK action asks for the
                    // same permission again with the same code.
                    Snackbar.make(findViewById(R.id.relativeLayout), R.string.requestPermission,
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_CODE);
                        }
                    }).show();
                }
            }
        }
    }

    private void initAds() {
        // ZAndroidSystems.init runs before the banner is loaded into the ads container.
        ZAndroidSystems.init(this);
        Ads.loadBanner(this, ads, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                // The banner container is hidden on error and shown when an ad loads or opens.
                ads.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                ads.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the photo tab open, back returns to the map tab and resets the tab styles, as a
        // txtMap click does, instead of leaving.
        if (layoutPhoto.getVisibility() == View.VISIBLE) {
            layoutPhoto.setVisibility(View.GONE);
            layoutMap.setVisibility(View.VISIBLE);
            txtMap.setBackgroundResource(R.drawable.bg_tab_current);
            txtMap.setTextColor(getResources().getColor(R.color.white));
            txtExported.setTextColor(getResources().getColor(R.color.black));
            txtExported.setBackgroundResource(R.drawable.bg_tab);
        } else {
            super.onBackPressed();
            // Ads.showInterstitial is still called after the default back handling.
            Ads.showInterstitial(this);
        }
    }
}
