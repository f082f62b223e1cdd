/*
 * Lists saved mind maps as cards, and lets each card be opened, renamed or deleted. Each card
 * shows the name, the creation and change times, and a preview decoded from a stored string.
 * Tapping the name, either date or the preview starts MindMappingActivity for result, with the
 * map's fields passed as extras. Rename and delete each build their own custom dialog. Delete
 * removes both the file and the row here, while rename moves the file and only broadcasts
 * "Renamed", leaving the list to whoever receives it. The context is cast to Activity, so it must
 * be one.
 */
package com.aldelio.mindmapping.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.aldelio.mindmapping.R;
import com.aldelio.mindmapping.activities.MainActivity;
import com.aldelio.mindmapping.activities.MindMappingActivity;
import com.aldelio.mindmapping.entiies.MindMap;
import com.aldelio.mindmapping.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.ViewHolder> {

    private Context context;    // context
    /**
     * Kept as a field so the cancel and save listeners and Rename can all dismiss the dialog
     * currently open; opening another one replaces it.
     */
    private AlertDialog alertDialogRename;  //  dialog đổi tên
    private View itemView;
    /**
     * Held by reference, not copied, so removals done here also change the caller's list.
     */
    private List<MindMap> listMap;  //  list map

    public MapAdapter(Context context, List<MindMap> listMap) {
        this.context = context;
        this.listMap = listMap;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtCreated, txtModified;            // textView Tên Map, ngày tạo, ngày sửa
        ImageView imgPreview, imgEdit, imgDelete;        // image prreview, image edit, image delete

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgEdit = itemView.findViewById(R.id.imgEdit);
            imgPreview = itemView.findViewById(R.id.imgPreview);
            txtModified = itemView.findViewById(R.id.txtDateModified);
            txtCreated = itemView.findViewById(R.id.txtDateCreated);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_mindmap, ((ViewGroup) viewGroup.getParent()), false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder mViewHolder, final int i) {
        final MindMap mindMap = listMap.get(i);
        // Created per bind; it shows minutes but not seconds, unlike the format sent to the editor
        // in startActivityWithData.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        mViewHolder.txtName.setText(mindMap.getName());
        mViewHolder.txtCreated.setText(simpleDateFormat.format(mindMap.getDateCreated()));
        mViewHolder.txtModified.setText(simpleDateFormat.format(mindMap.getDateModified()));
        // The preview is stored as a string and turned back into a Bitmap here before Glide
        // displays it.
        Bitmap bitmap = Utils.StringToBitMap(mindMap.getImagePreview());
        Glide.with(context).load(bitmap).into(mViewHolder.imgPreview);

        /**
         * sự kiện ngắt khi ấn vào nút rename
         */
        mViewHolder.imgEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch handling instead of a click: ACTION_DOWN tints the icon pink, ACTION_UP
                // opens the rename dialog and restores grey, and ACTION_CANCEL (for example when a
                // scroll takes over) only restores grey.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:   mViewHolder.imgEdit.setImageResource(R.mipmap.ic_edit_pink);    break;    // hiệu ứng khi ấn nút
                    case MotionEvent.ACTION_UP:
                        DialogRename(mindMap);  mViewHolder.imgEdit.setImageResource(R.mipmap.ic_edit_grey); break;              // mở dialog đổi tên
                    case MotionEvent.ACTION_CANCEL: mViewHolder.imgEdit.setImageResource(R.mipmap.ic_edit_grey);   break;     // bỏ hiệu ứng nút
                }
                // Returning true consumes every event, so this view keeps receiving the gesture
                // through to ACTION_UP.
                return true;
            }
        });

        /**
         * sự kiện ngắt khi ấn vào nút delete
         */
        mViewHolder.imgDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:   mViewHolder.imgDelete.setImageResource(R.mipmap.ic_delete_pink);   break;
                    case MotionEvent.ACTION_UP:     mViewHolder.imgDelete.setImageResource(R.mipmap.ic_delete_grey);
                                                    // i is the position captured when this row was
                                                    // bound, and it is the index DiaLogDelete later
                                                    // removes from listMap.
                                                    DiaLogDelete(mViewHolder.imgDelete, i, mindMap.getPath()); break;
                    case MotionEvent.ACTION_CANCEL: mViewHolder.imgDelete.setImageResource(R.mipmap.ic_delete_grey);
                }
                return true;
            }
        });

        /**
         * sự kiện click vào imgPreview để edit map
         */
        mViewHolder.imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name, both dates and the preview all open the same editor with the same
                // data.
                startActivityWithData(mindMap);
            }
        });

        /**
         * sự kiện click vào ngày sửa để edit map
         */
        mViewHolder.txtModified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithData(mindMap);
            }
        });

        /**
         * sự kiện click vào ngày tạo để edit map
         */
        mViewHolder.txtCreated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithData(mindMap);
            }
        });

        /**
         * sự kiện click vào tên để edit map
         */
        mViewHolder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithData(mindMap);
            }
        });
    }

    /**
     * dialog delete
     * @param imgDelete      image nút delete
     * @param pos            vị trí
     * @param path           đường dẫn file
     */
    private void DiaLogDelete(final ImageView imgDelete, final int pos, final String path) {
        imgDelete.setImageResource(R.mipmap.ic_delete_grey);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null, false);
        builder.setView(viewDialog);

        final AlertDialog dialogDelete= builder.create();

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialogDelete.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button btnYes= viewDialog.findViewById(R.id.btnYes);
        Button btnNo= viewDialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(path);
                // A missing file leaves the row in place and just closes the dialog; a failed
                // delete shows the fail toast and also keeps the row.
                if(file.exists()){
                    if(file.delete()){
                        // Removes by the bound index, then notifyDataSetChanged rebinds every row
                        // so the remaining rows capture their new positions.
                        listMap.remove(pos);
                        Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }else Toast.makeText(context, context.getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                dialogDelete.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();
            }
        });
        dialogDelete.show();
    }

    /**
     * bắt đầu MindMappingActivity
     * @param mindMap    map đang xử lý
     */
    private void startActivityWithData(MindMap mindMap){
        // Includes seconds, so the editor receives a finer "Created" text than the card displays.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
        // The result comes back to the hosting activity's onActivityResult under the request code
        // MainActivity.dataChanged.
        Intent intent = new Intent(context, MindMappingActivity.class);
        intent.putExtra("EditMap", true);
        intent.putExtra("Name", mindMap.getName());
        intent.putExtra("Created", simpleDateFormat.format(mindMap.getDateCreated()));
        intent.putExtra("Data", mindMap.getData());
        intent.putExtra("Path", mindMap.getPath());
        ((Activity) context).startActivityForResult(intent, MainActivity.dataChanged);
    }

    @Override
    public int getItemCount() {
        return listMap.size();
    }

    /**
     * dialog đổi tên
     */
    private void DialogRename(final MindMap mindMap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null, false);
        builder.setView(viewDialog);

        alertDialogRename = builder.create();
        alertDialogRename.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialogRename.show();

        final EditText edtName = viewDialog.findViewById(R.id.edtName);
        Button btnCancel = viewDialog.findViewById(R.id.btnCancel);
        Button btnCreate = viewDialog.findViewById(R.id.btnCreate);

        // set text edt = name map
        edtName.setText(mindMap.getName());
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires only when the text length is exactly 20, for example on typing the 20th
                // character; other lengths show nothing.
                if(charSequence.length() == 20)
                    Toast.makeText(context, context.getString(R.string.nameLength), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        btnCreate.setText(context.getResources().getString(R.string.save));

        // nút huỷ
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogRename.dismiss();
            }
        });

        // nút lưu
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name made only of spaces counts as empty and gets the length toast
                // instead of a rename.
                String name = edtName.getText().toString().trim();
                if (name.length() == 0)
                    Toast.makeText(context, context.getString(R.string.nameLength), Toast.LENGTH_SHORT).show();
                else{
                    // The dialog stays open here; Rename decides whether to dismiss it.
                    Rename(name, mindMap.getPath());
                }
            }
        });
    }

    /**
     * hàm đổi tên file
     * @param name  tên map
     * @param path  đường dẫn
     */
    private void Rename(String name, String path){
        // folder lưu file .txt

        File saveFolder= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MindMap");
        // The target is always "<name>.txt" in the MindMap folder, wherever the current file
        // lives; for example, the name "Plan" gives .../MindMap/Plan.txt.
        File saveFile = new File(saveFolder + "/"+ name +".txt");
        // An existing target, such as another map with that name, is reported and keeps the dialog
        // open so the name can be edited.
        if(saveFile.exists()){
            Toast.makeText(context, context.getResources().getString(R.string.fileExist), Toast.LENGTH_SHORT).show();
        }else {
            File file = new File(path);
            if (file.exists()) {
                // renameTo reports failure by returning false rather than throwing.
                if (file.renameTo(saveFile)) {
                    Intent intent = new Intent();
                    intent.setAction("Renamed");
                    // No local list update is made; the card keeps its old name and path until a
                    // receiver of "Renamed" reloads.
                    context.sendBroadcast(intent);
                    Toast.makeText(context, context.getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
            }
            // Also reached when the source file is missing, which closes the dialog without any
            // message.
            alertDialogRename.dismiss();   // ẩn dialog
        }
    }
}
