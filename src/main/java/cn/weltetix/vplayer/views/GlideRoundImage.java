/*
 * Rounds a bitmap's corners for Glide by painting it, through a BitmapShader, into a rounded
 * rectangle of the same size. The corner radius is turned from dp into pixels once, at
 * construction. The output bitmap comes from Glide's pool when one fits, and getId includes the dp
 * value so that Glide caches results of different radii separately.
 */
package cn.weltetix.vplayer.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of the bitmap it is given (radius in dp, 4 by
 * default). Callers crop first (CenterCrop) so the corners sit on the final bounds.
 */
public class GlideRoundImage extends BitmapTransformation {
    protected final float radius;
    private final int radiusDp;

    public GlideRoundImage(Context context) {
        this(context, 4);
    }

    public GlideRoundImage(Context context, int dp) {
        super(context);
        radiusDp = dp;
        // Uses the system display density, so 4 dp becomes 12 pixels at density 3.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    protected Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The result has the source's size, not the target's outWidth and outHeight.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + radiusDp;
    }
}
