package com.fensarel.weatherapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Avatar images: a user's avatar travels and is cached as the Base64 text of a small JPEG.
 */
public class ImageUtil {
    /** Width and height of an avatar in px. */
    private static final int AVATAR_SIZE = 160;

    /** The bitmap as Base64 text of its JPEG. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The bitmap scaled to the avatar size. */
    public static Bitmap scaleToAvatar(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, AVATAR_SIZE, AVATAR_SIZE, true);
    }

    /** The bitmap of an avatar's Base64 text; null when there is none or it isn't an image. */
    public static Bitmap getAvatarBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
