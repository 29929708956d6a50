// Stand-in for android-gif-drawable's GifDrawable (its native decoder does not load on the JVM):
// shows the GIF's first frame as a still image; start/stop only switch the running state.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running = true;
    private boolean recycled;

    /**
     * Decodes the first frame of the GIF resource (raw or drawable).
     *
     * @throws IOException if the resource cannot be decoded
     */
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(res, id);
        } catch (Resources.NotFoundException e) {
            throw new IOException("no GIF resource 0x" + Integer.toHexString(id), e);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode GIF resource 0x" + Integer.toHexString(id));
        }
        return bitmap;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Frees the frame; the drawable draws nothing afterwards. */
    public void recycle() {
        running = false;
        if (!recycled) {
            recycled = true;
            getBitmap().recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!recycled) {
            super.draw(canvas);
        }
    }
}
