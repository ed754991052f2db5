/*
 * Wraps a size-bounded cache whose lookup loads on a miss. A banner name is opened under the asset
 * folder, decoded into a drawable, stored, and returned.
 */
package app.game;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the house-ad banners from assets/<folder>/ on first use and keeps them in a memory cache.
 */
final class BannerLoader {
    final SizedCache cache;

    BannerLoader(final Context context, final String folder) {
        // The budget of 3145728 is counted in bytes, because sizeOf reports each entry's decoded
        // bitmap byte count.
        cache = new SizedCache(3 * 1024 * 1024) {
            @Override
            protected int sizeOf(Object value) {
                return ((BitmapDrawable) value).getBitmap().getByteCount();
            }

            @Override
            Object get(Object name) {
                Object drawable = super.get(name);
                if (drawable == null) {
                    try (InputStream in = context.getAssets().open(folder + "/" + name)) {
                        drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                        // Stored so that later lookups of the same name skip decoding until the
                        // entry is evicted.
                        put(name, drawable);
                    } catch (IOException e) {
                        // A missing or unreadable asset is only logged. Null is returned and
                        // nothing is cached, so the next get tries the asset again.
                        e.printStackTrace();
                    }
                }
                return drawable;
            }
        };
    }
}
