// Stand-in for uCrop's UCropActivity (not served here): crops the centre of InputUri to AspectRatioX:Y and writes OutputUri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final String KEY = "com.yalantis.ucrop.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(KEY + "InputUri");
        Uri outputUri = intent.getParcelableExtra(KEY + "OutputUri");
        float ratio = intent.getFloatExtra(KEY + "AspectRatioX", 0) / intent.getFloatExtra(KEY + "AspectRatioY", 0);
        String formatName = intent.getStringExtra(KEY + "CompressionFormatName");
        Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(inputUri)) {
                source = BitmapFactory.decodeStream(in);
            }
            int width = source.getWidth();
            int height = source.getHeight();
            if ((float) width / height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
                // Quality is fixed at 90 here; uCrop reads it from the CompressionQuality extra,
                // with 90 as its default.
                cropped.compress(format, 90, out);
            }
            // Only the output URI and width are returned; uCrop also returns the height, the crop
            // offsets and the aspect ratio.
            setResult(RESULT_OK, new Intent().putExtra(KEY + "OutputUri", outputUri).putExtra(KEY + "ImageWidth", width));
        } catch (Exception e) {
            setResult(96, new Intent().putExtra(KEY + "Error", e));
        }
        finish();
    }
}
