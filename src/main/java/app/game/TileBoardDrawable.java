/*
 * Drawable that renders a size by size tile board. Each bounds change paints the tiles into a
 * bitmap of the new size and installs that bitmap as the paint's shader; draw only fills a
 * rectangle path with that paint, so nothing appears until bounds are set.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class TileBoardDrawable extends Drawable {
    
    public int size;
    
    public int emptyColor;
    public int filledColor;
    
    public int width;
    public int height;
    
    public boolean[][] board;
    public Paint paint;
    public Path path;
    
    public TileBoardDrawable(boolean[][] board
            , int size
            , int width
            , int height
            , int emptyColor
            , int filledColor) {
        this.board = board;
        this.size = size;
        this.width = width;
        this.height = height;
        this.emptyColor = emptyColor;
        this.filledColor = filledColor;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
    }
    
    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }
    
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
    
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        width = bounds.width();
        height = bounds.height();
        
        // The path covers the full bounds; draw fills it, and the shader supplies the tile
        // colours.
        RectF rect = new RectF(0, 0, width, height);
        path.reset();
        path.addRect(rect, Path.Direction.CW);
        path.close();
        
        // A new bitmap is allocated on every bounds change; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setStyle(Paint.Style.FILL);
        
        // Each tile is two units wide with a one-unit gap, so size tiles span 3*size-1 units: size
        // 4 on width 110 gives a unit of 10, tiles 20 wide and gaps of 10, with the last tile
        // ending at 110.
        float tile = (float) width / ((size * 3) - 1);
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                // board is indexed [row][column] and must be at least size by size.
                if (board[i][j]) {
                    paint.setColor(filledColor);
                } else {
                    paint.setColor(emptyColor);
                }
                // Only the width sets the unit, so rows use the same spacing; when the bounds are
                // wider than tall, rows past the height are cut off.
                rect = new RectF((float) j * tile * 3
                        , (float) i * tile * 3
                        , (float) (j + 1) * tile * 3 - tile
                        , (float) (i + 1) * tile * 3 - tile);
                canvas.drawRect(rect, paint);
            }
        }
        
        // CLAMP repeats edge pixels beyond the bitmap, which the path never reaches because both
        // match the bounds.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }
}
