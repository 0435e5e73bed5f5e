/*
 * Stand-in for the Sunmi printer service (a device): a Service a run can bind, whose binder logs
 * every text it is asked to print under the tag "SunmiPrinter".
 */
package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

public class WoyouPrinterService extends Service {
    public static final String TAG = "SunmiPrinter";

    private final IWoyouService.Stub binder = new IWoyouService.Stub() {
        @Override
        public void printerInit() {
            Log.i(TAG, "init");
        }

        @Override
        public void setAlignment(int alignment) {
        }

        @Override
        public void printTextWithFont(String text, float fontSize) {
            Log.i(TAG, text);
        }

        @Override
        public void printBitmap(Bitmap bitmap) {
            Log.i(TAG, "[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
        }

        @Override
        public void lineWrap(int lines) {
        }

        @Override
        public void cutPaper() {
            Log.i(TAG, "cut");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
