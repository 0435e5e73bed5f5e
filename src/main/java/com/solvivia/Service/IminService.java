/*
 * Prints a queue ticket on an iMin printer each time the service is started. onStartCommand reads
 * the ticket text and display flags from the start intent, and the logo bitmap from the
 * application object, into the service fields. It then hands a copy of them to a task on the
 * single printer thread. That task prints its blocks in a fixed order: logo, company name,
 * customer name or queue label and token, arrival, up to three category names, queue count,
 * waiting time and message, and then it feeds and cuts. Before each block, checkDevicePageFormat
 * sets the page format, and alignment, size and style are set again.
 */
package com.solvivia.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.imin.library.SystemPropManager;
import com.imin.printerlib.IminPrintUtils;
import com.solvivia.Global.FormFieldsGlobal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Works by being started, not bound: each startService call with a filled intent queues one
 * ticket.
 */
public class IminService extends Service {

    // Every ticket prints on this one thread, one after another, so two tickets never interleave.
    private static final ExecutorService PRINTER_THREAD = Executors.newSingleThreadExecutor();

    /**
     * Read from the application object on every start. When it is null the logo is skipped, even
     * if logoOnTicket is "1".
     */
    Bitmap logoBitmap;

    /**
     * Model name from the system properties, set on every start and read by checkDevicePageFormat
     * on the printer thread.
     */
    String deviceModel;

    /**
     * Hold the extras of the most recent start. The printing task works on its own copies, not on
     * these fields.
     */
    String adminName, token, arrived, parentName, childName,
            subChildName, queueCount,
            nameOnTicket, ticketMessage,
            nameStr, waitingTime, companyNameDisplay, logoOnTicket;

    /**
     * Only defers to Service; all setup happens per start in onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        deviceModel = SystemPropManager.getModel();
        // The cast requires the application class to be FormFieldsGlobal; with any other
        // application class it throws ClassCastException.
        logoBitmap = ((FormFieldsGlobal) getApplicationContext()).getLogoBitmap();

        // getStringExtra gives null for a missing extra. logoOnTicket, companyNameDisplay,
        // nameOnTicket, parentName, childName and subChildName are later used without a null
        // check, and so is adminName when companyNameDisplay is "1". The starter must therefore
        // supply each of them; childName and subChildName may be empty.
        adminName = intent.getStringExtra("adminName");
        token = intent.getStringExtra("token");
        arrived = intent.getStringExtra("arrived");
        parentName = intent.getStringExtra("parentName");
        childName = intent.getStringExtra("childName");
        subChildName = intent.getStringExtra("subChildName");
        queueCount = intent.getStringExtra("queueCount");
        nameOnTicket = intent.getStringExtra("nameOnTicket");
        ticketMessage = intent.getStringExtra("ticketMessage");
        logoOnTicket = intent.getStringExtra("logoOnTicket");
        nameStr = intent.getStringExtra("nameStr");
        waitingTime = intent.getStringExtra("waitingTime");
        companyNameDisplay = intent.getStringExtra("companyNameDisplay");

        Log.e("tag", "adminName is in service : " + adminName);
        Log.e("tag", "token is in service : " + token);
        Log.e("tag", "arrived is in service : " + arrived);
        Log.e("tag", "parentName is in service : " + parentName);
        Log.e("tag", "childName is in service : " + childName);
        Log.e("tag", "subChildName is in service : " + subChildName);
        Log.e("tag", "queueCount is in service : " + queueCount);
        Log.e("tag", "nameOnTicket is in service : " + nameOnTicket);
        Log.e("tag", "ticketMessage is in service : " + ticketMessage);
        Log.e("tag", "logoOnTicket is in service : " + logoOnTicket);
        Log.e("tag", "nameStr is in service : " + nameStr);
        Log.e("tag", "waitingTime is in service : " + waitingTime);
        Log.e("tag", "companyNameDisplay is in service : " + companyNameDisplay);
        Log.e("tag", "logoBitmap is in service : " +logoBitmap);

        // Queries the printer status on the calling thread, before the task is queued, and only
        // logs the result.
        Log.e("tag", "lsy=== " + IminPrintUtils.getInstance(getApplicationContext()).getPrinterStatus());

        // Printing runs on the printer thread so that onStartCommand returns without waiting for
        // the printer. The ticket keeps its own copy of this start's values, so a later start
        // cannot change it while it waits or prints.
        PRINTER_THREAD.execute(new Runnable() {
            // These fields shadow the service fields of the same names, so every name read inside
            // run refers to the copy taken here.
            final Bitmap logoBitmap = IminService.this.logoBitmap;
            final String adminName = IminService.this.adminName, token = IminService.this.token,
                    arrived = IminService.this.arrived, parentName = IminService.this.parentName,
                    childName = IminService.this.childName, subChildName = IminService.this.subChildName,
                    queueCount = IminService.this.queueCount, nameOnTicket = IminService.this.nameOnTicket,
                    ticketMessage = IminService.this.ticketMessage, nameStr = IminService.this.nameStr,
                    waitingTime = IminService.this.waitingTime, logoOnTicket = IminService.this.logoOnTicket,
                    companyNameDisplay = IminService.this.companyNameDisplay;

            @Override
            public void run() {
                Log.e("tag", "onStartCommand thread called : ");

                // The logo prints only when the flag is "1" and a bitmap is loaded.
                if(logoOnTicket.equals("1")) {
                    if (logoBitmap != null) {
                        checkDevicePageFormat();
                        IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                        IminPrintUtils.getInstance(getApplicationContext()).printSingleBitmap(logoBitmap);
                    }
                }

                // The admin name is uppercased and wrapped in newlines, which leaves a line break
                // before and after it.
                if(companyNameDisplay.equals("1")) {
                    checkDevicePageFormat();
                    IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextSize(38);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                    IminPrintUtils.getInstance(getApplicationContext()).printText("\n" + adminName.toUpperCase() + "\n");
                }

                // With flag "1", the customer name replaces the whole "Queue No." label and token
                // block, so such a ticket shows no token.
                if (nameOnTicket.equals("1")) {
                    checkDevicePageFormat();
                    IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextSize(38);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                    IminPrintUtils.getInstance(getApplicationContext()).printText(nameStr + "\n");
                } else {
                    checkDevicePageFormat();
                    IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextSize(28);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                    IminPrintUtils.getInstance(getApplicationContext()).printText("Queue No." + "\n");

                    checkDevicePageFormat();
                    IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextSize(48);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                    IminPrintUtils.getInstance(getApplicationContext()).printText(token + "\n");
                }

                // Printed on every ticket, whatever the flags; this block sets size 28 but no text
                // style.
                checkDevicePageFormat();
                IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                IminPrintUtils.getInstance(getApplicationContext()).setTextSize(28);
                IminPrintUtils.getInstance(getApplicationContext()).printText("Arrived : " + arrived + "\n");

                // split with limit -1 keeps trailing empty pieces, and the contains check
                // guarantees at least two pieces, so index 1 exists. For example, "Counter A/Desk
                // 2" prints "Counter A" and "Desk 2" on two lines. "A/B/C" prints only "A" and
                // "B", and "A/" prints "A" and an empty line.
                if(parentName.contains("/")){
                    String[] arrOfStr = parentName.split("/", -1);
                    String a = arrOfStr[0], b = arrOfStr[1], last = a + "\n" + b + "\n";

                    Log.e("tag","final is : "+last);
                    checkDevicePageFormat();
                    IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextSize(38);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                    IminPrintUtils.getInstance(getApplicationContext()).printText(a + "\n" + b + "\n");

                } else {
                    checkDevicePageFormat();
                    IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextSize(38);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                    IminPrintUtils.getInstance(getApplicationContext()).printText(parentName + "\n");
                }

                // Only the empty string skips this block. A slash splits the name into two lines
                // by the same rule as the parent name.
                if(!childName.equals("")){
                    if(childName.contains("/")){
                        String[] arrOfStr = childName.split("/", -1);
                        String a = arrOfStr[0], b = arrOfStr[1];
                        checkDevicePageFormat();
                        IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                        IminPrintUtils.getInstance(getApplicationContext()).setTextSize(38);
                        IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                        IminPrintUtils.getInstance(getApplicationContext()).printText(a + "\n" + b + "\n");

                    } else {
                        checkDevicePageFormat();
                        IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                        IminPrintUtils.getInstance(getApplicationContext()).setTextSize(38);
                        IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                        IminPrintUtils.getInstance(getApplicationContext()).printText(childName + "\n");
                    }
                }

                // Handled like the child name: skipped when empty, and split around a slash into
                // its first two pieces on two lines.
                if(!subChildName.equals("")){
                    if(subChildName.contains("/")){
                        String[] arrOfStr = subChildName.split("/", -1);
                        String a = arrOfStr[0], b = arrOfStr[1];
                        checkDevicePageFormat();
                        IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                        IminPrintUtils.getInstance(getApplicationContext()).setTextSize(38);
                        IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                        IminPrintUtils.getInstance(getApplicationContext()).printText(a + "\n" + b +"\n");

                    } else {
                        checkDevicePageFormat();
                        IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                        IminPrintUtils.getInstance(getApplicationContext()).setTextSize(38);
                        IminPrintUtils.getInstance(getApplicationContext()).setTextStyle(1);
                        IminPrintUtils.getInstance(getApplicationContext()).printText(subChildName + "\n");
                    }
                }

                // queueCount is inserted as given; for example, "3" prints "There are 3 queuing
                // before you.", and a missing extra prints the word "null" in its place.
                checkDevicePageFormat();
                IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                IminPrintUtils.getInstance(getApplicationContext()).setTextSize(28);
                IminPrintUtils.getInstance(getApplicationContext()).printText("There are " + queueCount + " queuing before you." + "\n");

                // Unlike the earlier fields, the waiting time and the message are checked for null
                // as well as for empty, and a skipped block only logs.
                if(waitingTime != null && !waitingTime.equals("")) {
                    checkDevicePageFormat();
                    IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextSize(28);
                    IminPrintUtils.getInstance(getApplicationContext()).printText(waitingTime + "\n");
                } else {
                    Log.e("tag","waiting time is null");
                }

                if(ticketMessage != null && !ticketMessage.equals("")) {
                    checkDevicePageFormat();
                    IminPrintUtils.getInstance(getApplicationContext()).setAlignment(1);
                    IminPrintUtils.getInstance(getApplicationContext()).setTextSize(28);
                    IminPrintUtils.getInstance(getApplicationContext()).printText(ticketMessage + "\n");
                } else {
                    Log.e("tag","ticket message is null");
                }

                // Every ticket ends with a paper feed and then a partial cut, after its last text
                // block and before the next queued ticket begins.
                checkDevicePageFormat();
                IminPrintUtils.getInstance(getApplicationContext()).printAndFeedPaper(100);
                IminPrintUtils.getInstance(getApplicationContext()).partialCut();
            }
        });
        // Not restarted after the process is killed: a restart would bring a null intent and no
        // ticket.
        return START_NOT_STICKY;
    }

    /**
     * Returns null, so the service cannot be bound and works only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called before every printed block. Every model, M2-Max or not, gets page format 1 here.
     */
    public void checkDevicePageFormat() {
        if (TextUtils.equals("M2-Max", deviceModel)) {
            IminPrintUtils.getInstance(getApplicationContext()).setPageFormat(1);
        } else {
            IminPrintUtils.getInstance(getApplicationContext()).setPageFormat(1);
        }
    }

}
