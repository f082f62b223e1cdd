package com.aldelio.mindmapping.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * File, name and image helpers shared by the screens.
 */
public class Utils {

    /**
     * Paths of the files in the folder whose names end with the extension; empty when the folder
     * does not exist.
     */
    public static List<String> GetAllFileInFolder(String folder, String extension) {
        List<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or not a directory, and the result is
        // then empty.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix match is case-sensitive, so "a.TXT" is skipped when the extension is
                // ".txt".
                if (file.isFile() && file.getName().endsWith(extension)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String ReadFromFile(String path) {
        try {
            // Reads the whole file into memory and decodes it as UTF-8.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("ReadFromFile", e.toString());
            // Callers cannot tell an unreadable file from an empty one, since both give "".
            return "";
        }
    }

    /**
     * True when folder/name.txt does not exist yet.
     */
    public static boolean CheckValidName(String folder, String name) {
        // A missing folder makes every name free, because the file cannot exist in it.
        return !new File(folder, name + ".txt").exists();
    }

    public static Bitmap TakeViewShot(View view) {
        // createBitmap throws IllegalArgumentException when the view has zero width or height, as
        // it does before layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a new .jpg, named by the time, into the MindMap folder.
     */
    public static void saveImageToStorage(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MindMap");
        // The result is ignored because it is false when the folder already exists.
        folder.mkdirs();
        // A stamp down to milliseconds keeps two exports made in the same second from sharing a
        // name.
        String name = "MindMap_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";
        try (FileOutputStream fos = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            Log.e("saveImageToStorage", e.toString());
        }
    }

    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // DEFAULT adds line breaks, which Base64.decode in StringToBitMap accepts, so the text
        // round-trips.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The bitmap held in the text, or null when it holds none.
     */
    public static Bitmap StringToBitMap(String text) {
        try {
            // Malformed Base64 throws IllegalArgumentException; valid Base64 that is not an image
            // makes decodeByteArray return null instead.
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
