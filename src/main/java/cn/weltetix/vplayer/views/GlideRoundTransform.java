package cn.weltetix.vplayer.views;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation that crops the bitmap to fill the target (as CenterCrop does) and then
 * rounds its corners, for callers that give no CenterCrop of their own.
 */
public class GlideRoundTransform extends GlideRoundImage {

    public GlideRoundTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap toReuse = pool.get(outWidth, outHeight, config);
        Bitmap cropped = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        if (toReuse != null && toReuse != cropped) {
            pool.put(toReuse);
        }
        Bitmap result = roundCrop(pool, cropped);
        if (cropped != toTransform) {
            pool.put(cropped);
        }
        return result;
    }
}
