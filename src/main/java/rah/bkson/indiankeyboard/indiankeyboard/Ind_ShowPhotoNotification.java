/*
 * Decodes the saved keyboard photo from the app's files folder and posts it as one notification
 * whose tap opens Ind_ChooseKeypadImageActivity, then stops this start of the service. The photo
 * is added as large icon and expanded picture only when it decodes; otherwise the notification
 * carries just the title and text.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import rah.bkson.indiankeyboard.R;

/**
 * Started by the repeating alarm the customize screen sets when it closes: posts one notification
 * showing the keyboard photo, which opens the customize screen, then stops.
 */
public class Ind_ShowPhotoNotification extends Service {
    /**
     * A fixed ID makes each run replace the previous notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 7;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // decodeFile returns null when the file is missing or unreadable, which the check below
        // handles.
        Bitmap photo = BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png");
        // With request code 0 and FLAG_UPDATE_CURRENT, every run reuses one PendingIntent rather
        // than creating a new one.
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, Ind_ChooseKeypadImageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.emoji_unpresed10)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Make your keyboard yours: set a photo")
                .setContentIntent(open)
                .setAutoCancel(true);
        if (photo != null) {
            builder.setLargeIcon(photo).setStyle(new Notification.BigPictureStyle().bigPicture(photo));
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        // Stopping by startId ends the service only if no later start request has arrived
        // meanwhile.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service to repeat the
        // notification.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
