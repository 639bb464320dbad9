// Part of the PhotoSelectorManager stand-in (com.luck.picture.lib): a window-less activity that opens
// the system image picker and hands the (cropped) pictures to the manager's callback.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {
    private static final int PICK = 188;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PhotoSelectorManager m = PhotoSelectorManager.getInstance();
            // The system picker opens here in place of PictureSelector's own album screen, so the
            // chooser's look and any gif filtering depend on the device's picker app.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (m.maxCount > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                startActivityForResult(pick, PICK);
            } catch (android.content.ActivityNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoSelectorManager m = PhotoSelectorManager.getInstance();
        if (requestCode == PICK && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<Uri>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < Math.max(1, m.maxCount); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<LocalMedia> result = new ArrayList<LocalMedia>();
            for (Uri uri : uris) {
                result.add(new LocalMedia(uri.toString(), m.enableCrop ? cut(uri, m) : null));
            }
            if (m.callback != null && !result.isEmpty()) {
                m.callback.onResult(result);
            }
        }
        finish();
    }

    /** Centre square (or the set aspect), scaled to cropW x cropH, round when circular; "" when it can't be read. */
    private String cut(Uri uri, PhotoSelectorManager m) {
        // The crop is drawn straight into a file with no screen for the user, unlike
        // PictureSelector, which opens uCrop so the user can move and scale the crop.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap src = BitmapFactory.decodeStream(in);
            if (src == null) {
                return "";
            }
            int w = m.cropW > 0 ? m.cropW : Math.min(src.getWidth(), src.getHeight());
            int h = m.cropH > 0 ? m.cropH : w;
            float scale = Math.max(w / (float) src.getWidth(), h / (float) src.getHeight());
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - src.getWidth() * scale) / 2f, (h - src.getHeight() * scale) / 2f);
            if (m.circularCut) {
                BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
            } else {
                canvas.drawBitmap(src, matrix, paint);
            }
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
