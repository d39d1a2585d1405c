/*
 * Supplies map tiles that are all the same translucent green square. The constructor paints one
 * bitmap once, and each getTile call copies it and encodes the copy as PNG bytes. The tile
 * coordinates and zoom passed in do not change the output.
 */
package com.bridedor.checkpoints.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

public class CoordTileProvider implements TileProvider {
    private static final int TILE_SIZE_DP = 256;
    private final Bitmap mBorderTile;
    private final float mScaleFactor;

    public CoordTileProvider(Context context) {
        // The scale is screen density times 0.2, so at density 2 a tile is 256 × 0.4 = 102.4,
        // truncated to 102 pixels per side.
        mScaleFactor = context.getResources().getDisplayMetrics().density * 0.2f;

        // Create the generic tile, which is filled entirely with a translucent green.
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.argb(150, 145, 189, 152));
        mBorderTile = Bitmap.createBitmap((int) (TILE_SIZE_DP * mScaleFactor),
                (int) (TILE_SIZE_DP * mScaleFactor), Bitmap.Config.ARGB_8888);

        new Canvas(mBorderTile).drawRect(0, 0, TILE_SIZE_DP * mScaleFactor, TILE_SIZE_DP
                * mScaleFactor, borderPaint);
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Bitmap bitmap = drawTileCoords(x, y, zoom);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
        byte[] bitmapData = stream.toByteArray();

        // Reports the same truncated pixel size the bitmap was created with.
        return new Tile((int) (TILE_SIZE_DP * mScaleFactor),
                (int) (TILE_SIZE_DP * mScaleFactor), bitmapData);
    }

    private Bitmap drawTileCoords(int x, int y, int zoom) {
        // Copies are made one at a time under a lock on the shared bitmap, and each caller gets
        // its own mutable copy.
        synchronized (mBorderTile) {
            return mBorderTile.copy(Bitmap.Config.ARGB_8888, true);
        }
    }
}
