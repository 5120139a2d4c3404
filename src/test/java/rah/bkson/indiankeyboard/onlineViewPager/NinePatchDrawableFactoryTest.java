/*
 * Checks that Ind_NinePatchDrawableFactory.convertBitmap reads a bitmap's one-pixel black border
 * as nine-patch stretch and padding marks and removes that border from the image. Real drawing
 * under NATIVE graphics mode then shows which pixels scale.
 */
package rah.bkson.indiankeyboard.onlineViewPager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static rah.bkson.indiankeyboard.TestSupport.context;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NinePatchDrawableFactoryTest {

    /**
     * A 10 by 10 image in a one-pixel border: red corners and a green centre, which alone
     * stretches; the bottom and right lines mark the padding.
     */
    @Test
    public void borderGivesStretchAreasAndPaddingAndIsCutOff() {
        Bitmap raw = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        for (int x = 1; x <= 10; x++) {
            for (int y = 1; y <= 10; y++) {
                // The green block covers inner pixels 4 to 7 on both axes, matching the stretch
                // marks set on the top row and left column below.
                boolean centre = x >= 4 && x <= 7 && y >= 4 && y <= 7;
                raw.setPixel(x, y, centre ? Color.GREEN : Color.RED);
            }
        }
        for (int i = 4; i <= 7; i++) {
            raw.setPixel(i, 0, Color.BLACK);
            raw.setPixel(0, i, Color.BLACK);
        }
        // Once the border is gone, inner x 1..10 becomes 0..9, so bottom marks 3..9 become 2..8:
        // left padding 2, right padding 9-8=1; the right column's marks 2..8 likewise give top 1,
        // bottom 2.
        for (int i = 3; i <= 9; i++) {
            raw.setPixel(i, 11, Color.BLACK);
        }
        for (int i = 2; i <= 8; i++) {
            raw.setPixel(11, i, Color.BLACK);
        }

        NinePatchDrawable drawable = Ind_NinePatchDrawableFactory.convertBitmap(context().getResources(), raw, "key");
        Rect padding = new Rect();
        drawable.getPadding(padding);
        assertEquals(new Rect(2, 1, 1, 2), padding);
        // A width of 10 rather than 12 shows the border columns were cut off.
        assertEquals(10, drawable.getIntrinsicWidth());

        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(new Canvas(drawn));
        // The 3-pixel fixed edges stay red at (1,1) and (98,98), while the stretch region fills
        // the middle 94 pixels, so (10,50) and (50,90) fall in green.
        assertEquals(Color.RED, drawn.getPixel(1, 1));
        assertEquals(Color.RED, drawn.getPixel(98, 98));
        assertEquals(Color.GREEN, drawn.getPixel(10, 50));
        assertEquals(Color.GREEN, drawn.getPixel(50, 90));
    }
}
