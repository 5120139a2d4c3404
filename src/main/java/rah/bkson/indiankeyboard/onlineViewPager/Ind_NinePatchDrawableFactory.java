package rah.bkson.indiankeyboard.onlineViewPager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a NinePatchDrawable of a raw .9.png read from a file (not compiled by aapt): the black
 * pixels of its one-pixel border give the stretch areas (top and left) and the padding (bottom
 * and right); the border itself is cut off.
 */
public class Ind_NinePatchDrawableFactory {
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable convertBitmap(Resources res, Bitmap bitmap, String srcName) {
        int width = bitmap.getWidth() - 2, height = bitmap.getHeight() - 2;
        int[] top = border(bitmap, 0, width, true), left = border(bitmap, 0, height, false);
        int[] bottom = border(bitmap, bitmap.getHeight() - 1, width, true);
        int[] right = border(bitmap, bitmap.getWidth() - 1, height, false);
        Rect padding = new Rect(
                bottom.length > 0 ? bottom[0] : 0, right.length > 0 ? right[0] : 0,
                bottom.length > 0 ? width - bottom[bottom.length - 1] : 0,
                right.length > 0 ? height - right[right.length - 1] : 0);

        int colors = (top.length + 1) * (left.length + 1);
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (top.length + left.length + colors)).order(ByteOrder.nativeOrder());
        chunk.put((byte) 1).put((byte) top.length).put((byte) left.length).put((byte) colors);
        chunk.putInt(0).putInt(0);
        chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        chunk.putInt(0);
        for (int div : top) {
            chunk.putInt(div);
        }
        for (int div : left) {
            chunk.putInt(div);
        }
        for (int i = 0; i < colors; i++) {
            chunk.putInt(NO_COLOR);
        }
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width, height);
        return new NinePatchDrawable(res, content, chunk.array(), padding, srcName);
    }

    /**
     * The start and end (exclusive) of each run of black pixels along one border line, in the
     * coordinates of the image without its border.
     */
    private static int[] border(Bitmap bitmap, int line, int length, boolean horizontal) {
        int[] divs = new int[length + 1];
        int count = 0;
        boolean inRun = false;
        for (int i = 0; i <= length; i++) {
            boolean black = i < length
                    && (horizontal ? bitmap.getPixel(i + 1, line) : bitmap.getPixel(line, i + 1)) == 0xff000000;
            if (black != inRun) {
                divs[count++] = i;
                inRun = black;
            }
        }
        int[] result = new int[count];
        System.arraycopy(divs, 0, result, 0, count);
        return result;
    }
}
