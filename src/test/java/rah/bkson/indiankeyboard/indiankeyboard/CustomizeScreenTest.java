package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rah.bkson.indiankeyboard.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rah.bkson.indiankeyboard.TestSupport.context;
import static rah.bkson.indiankeyboard.TestSupport.idle;
import static rah.bkson.indiankeyboard.TestSupport.keyboard;

@RunWith(RobolectricTestRunner.class)
public class CustomizeScreenTest {

    @Test
    public void launcherActivityStartsAndShowsTheKeyboardPreview() throws Exception {
        keyboard(true, true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        idle(4);

        assertTrue(activity instanceof Ind_ChooseKeypadImageActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keyboardPreview).getVisibility());
        assertTrue(activity.findViewById(R.id.buttonq).getBackground() instanceof NinePatchDrawable);
    }
}
