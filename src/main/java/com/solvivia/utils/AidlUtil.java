/*
 * Keeps one app-wide connection to the printer's bound service and turns ticket fields into print
 * calls on it. connectPrinterService must run before printing. Binding is asynchronous, so
 * woyouService stays null until onServiceConnected fires, and it becomes null again on disconnect.
 * printQueueSlip sends each ticket as a fixed sequence of remote calls ending in a paper cut.
 */
package com.solvivia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Prints queue tickets on the Sunmi printer through its bound AIDL service. The service is bound by
 * connectPrinterService; until it is connected, printQueueSlip shows a message and prints nothing.
 */
public class AidlUtil {
    /**
     * Package and action together make the explicit intent that bindService needs; both must match
     * the installed service.
     */
    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * the same connection and context.
     */
    private static AidlUtil mAidlUtil = new AidlUtil();
    private IWoyouService woyouService;
    /**
     * Application context, kept for the life of the process and also used for the not-connected
     * toast.
     */
    private Context context;

    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
    };

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return mAidlUtil;
    }

    public void connectPrinterService(Context context) {
        this.context = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PACKAGE);
        intent.setAction(SERVICE_ACTION);
        // BIND_AUTO_CREATE starts the service if it isn't running. A print right after this call
        // can still find woyouService null.
        this.context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * Prints the same ticket as IminService: logo, company name, name or queue number, arrival
     * time, category names (a "/" splits a name over two lines), queue count, waiting time and
     * message, then feeds and cuts.
     */
    public void printQueueSlip(String adminName, String token, String arrived, String parentName, String childName,
                               String subChildName, String queueCount, String nameOnTicket, String ticketMessage,
                               String logoOnTicket, String nameStr, String waitingTime, Bitmap logoBitmap,
                               String companyNameDisplay) {
        if (woyouService == null) {
            Toast.makeText(context, "Printer service is not connected", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // printerInit resets the printer at the start of every ticket, before the alignment
            // and fonts set below.
            woyouService.printerInit();
            woyouService.setAlignment(1);
            // The logo needs both the "1" flag and a bitmap; if either is missing it is skipped
            // without notice.
            if (logoOnTicket.equals("1") && logoBitmap != null) {
                woyouService.printBitmap(logoBitmap);
            }
            if (companyNameDisplay.equals("1")) {
                woyouService.printTextWithFont("\n" + adminName.toUpperCase() + "\n", 38);
            }
            // With nameOnTicket "1" the person's name replaces the queue number. With any other
            // value, "Queue No." prints at size 28 and then the token at size 48.
            if (nameOnTicket.equals("1")) {
                woyouService.printTextWithFont(nameStr + "\n", 38);
            } else {
                woyouService.printTextWithFont("Queue No." + "\n", 28);
                woyouService.printTextWithFont(token + "\n", 48);
            }
            woyouService.printTextWithFont("Arrived : " + arrived + "\n", 28);
            woyouService.printTextWithFont(twoLines(parentName), 38);
            // Empty child and sub-category names leave no blank lines; the parent name always
            // prints.
            if (!childName.equals("")) {
                woyouService.printTextWithFont(twoLines(childName), 38);
            }
            if (!subChildName.equals("")) {
                woyouService.printTextWithFont(twoLines(subChildName), 38);
            }
            woyouService.printTextWithFont("There are " + queueCount + " queuing before you." + "\n", 28);
            // Waiting time and message may be null or empty; in either case nothing is printed for
            // them.
            if (waitingTime != null && !waitingTime.equals("")) {
                woyouService.printTextWithFont(waitingTime + "\n", 28);
            }
            if (ticketMessage != null && !ticketMessage.equals("")) {
                woyouService.printTextWithFont(ticketMessage + "\n", 28);
            }
            woyouService.lineWrap(3);
            woyouService.cutPaper();
        } catch (RemoteException e) {
            Log.e("tag", "sunmi print failed : " + e.getMessage());
        }
    }

    // "A/B" prints as two lines, A then B; only the first two parts are used.
    private String twoLines(String name) {
        if (name.contains("/")) {
            // The -1 limit keeps trailing empty parts: "Hall/" gives ["Hall", ""] and prints
            // "Hall" then a blank line, and "A/B/C" prints A and B.
            String[] parts = name.split("/", -1);
            return parts[0] + "\n" + parts[1] + "\n";
        }
        return name + "\n";
    }
}
