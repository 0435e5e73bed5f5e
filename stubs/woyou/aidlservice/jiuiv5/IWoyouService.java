/*
 * Stand-in for the Sunmi printer service's AIDL interface (the printer is a device). It holds only
 * the calls the app makes, and its Stub serves them in the same process.
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {
    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

    void printerInit() throws RemoteException;

    void setAlignment(int alignment) throws RemoteException;

    void printTextWithFont(String text, float fontSize) throws RemoteException;

    void printBitmap(Bitmap bitmap) throws RemoteException;

    void lineWrap(int lines) throws RemoteException;

    void cutPaper() throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns the service behind a binder from this process, or null when there is none. */
        public static IWoyouService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWoyouService ? (IWoyouService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
