/*
 * Holds the licensing and device state for a printer SDK and drives the handshake with the device.
 * blActivateLibrary decrypts a license stream with decryptLines, or a file on external storage if
 * one is present. It turns the license lines into the demo and full flags, the license mode and
 * the variant, and may show a dialog. verifyDevice reads an ID from the device and looks for it
 * among those license lines, so it relies on blActivateLibrary having run first. activatePrinter
 * and sGetDevSerNo talk to the device through sendAndReceive, which waits for a reply until a
 * static Timer's task sets the shared responseFlag.
 */
package com.valleria.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Setup {

    /**
     * Turns on diagnostic logging and stack traces in every method of this class; it is static and
     * volatile, so one write affects all instances and every thread.
     */
    public static volatile boolean help = false;

    public static final int STATUS_OK = 1;
    /**
     * verifyDevice returns this on success (it also returns a literal 0 there); RESULT_ERROR marks
     * null streams, IO failure or an unmatched device.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;
    public static final int CODE_NEG_25 = -25;
    public static final int CODE_NEG_52 = -52;

    public static final String DEMO_NOTICE = "The Library being used by this Application is a demo version only.\nRights reserved by Acme Corp.";
    public static final String APP_TITLE = "Prowess Pride SDK";
    public static final String ILLEGAL_MESSAGE = "This is an Illegal Version of Prowess SDK and is Inactivated";

    public static final String LOG_PREFIX = "Prowess SDK ";
    public static final String LOG_TAG = LOG_PREFIX +"Setup";

    public static final String SDK_VERSION = "1.12";
    /**
     * Length of the IV that decryptLines reads from the start of the license stream before
     * decrypting the rest.
     */
    public static final int AES_BLOCK_SIZE = 16;

    /**
     * Starts as INVALID_MODE; both activatePrinter and a successful blActivateLibrary set
     * PRINTER_MAG_MODE.
     */
    public enum PrinterMode {
        INVALID_MODE,
        PRINTER_MAG_MODE,
        FPS_MODE,
        PRIMARY_SMARTCARD_MODE,
        SECONDARY_SMARTCARD_MODE,
        SERIAL_PORT_MODE
    };

    public static final byte[] EMPTY_KEY = new byte[] {};
    public static final byte[] EMPTY_DATA = new byte[] {};

    /**
     * Cleared by sendAndReceive before each command and set to true from the timeout task through
     * setResponseFlag; volatile so the polling loop sees the write from the timer thread.
     */
    public static volatile boolean responseFlag = false;
    /**
     * Static, so every instance shares one Timer; startTimer replaces it and cancelTimer nulls it.
     */
    public static  Timer timer;

    public boolean demoEnabled = false;
    public boolean fullEnabled = false;

    public byte[] buffer = new byte[10];

    public static String cryptoKey = "";

    /**
     * Passed to decryptLines as the AES key; if its bytes are not a valid AES key length,
     * Cipher.init throws and blActivateLibrary falls back to demo mode.
     */
    public static String licenseKey = "";
    /**
     * The task scheduled for the command in flight; cancelTimer sets it back to null.
     */
    public TimerTask timerTask ;
    public int retryCount ;
    public PrinterMode printerMode = PrinterMode.INVALID_MODE;
    volatile public boolean configured = false;
    /**
     * Delay before the timeout task runs, so sendAndReceive waits roughly 2000 ms for the first
     * reply bytes before it gives up.
     */
    public long timeoutMs = 2000;

    /**
     * When true, verifyDevice returns at once; demo and Full_Version licenses set it, and a
     * Device_List license clears it until a device matches.
     */
    volatile public boolean deviceVerified = false;
    /**
     * Remembers the input stream passed to the last verifyDevice call that got past the null
     * check.
     */
    public InputStream deviceInput = null;

    public enum LicenseMode {
        DEMO_MODE,
        FULL_VERSION,
        DEVICE_LIST,
        VALIDITY
    };

    public LicenseMode licenseMode = LicenseMode.DEMO_MODE;

    public enum Variant {
        PRIDE_GEN,
        PRIDE_ESC,
        LEGEND_GEN,
        LEGEND_ESC,
        BOTH_GEN_ESC,
        INVALID
    };

    /**
     * Chooses how verifyDevice parses the reply and whether activatePrinter sends its reset
     * commands; it stays INVALID until a license sets it.
     */
    public Variant variant = Variant.INVALID;
    public String deviceName = "";

    /**
     * Set to true only at the end of a successful blActivateLibrary, after which that method
     * returns true without parsing again.
     */
    volatile public boolean activated = false;

    public Context context;
    /**
     * The decrypted license lines. The first ten have their "label:" prefix removed, and
     * verifyDevice compares a device ID against every line.
     */
    public String[] licenseLines = {};
    public InputStream inputStream = null;
    public OutputStream outputStream = null;

    /**
     * setGenEnabled(true) also sets escEnabled, so the two flags are not fully independent.
     */
    public boolean genEnabled = false;
    public boolean escEnabled = false;

    /**
     * Builds a non-cancelable AlertDialog with the given title and text. Its one positive button
     * is handled by an AlertButtonListener bound to this instance; blActivateLibrary calls this
     * when the license is rejected or cannot be read.
     */
    private void showAlert(Context context, String app, String text) {

        byte[] icon = HexString.hexToBuffer("");
        Bitmap bmp = BitmapFactory.decodeByteArray(icon, 0, icon.length);

        BitmapDrawable iconValue = new BitmapDrawable(context.getResources(), bmp);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(app);
        builder.setIcon(iconValue)
        .setMessage(text)
        .setCancelable(false)
        .setPositiveButton(
            "",
            new AlertButtonListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Synchronized per instance. It clears responseFlag, flushes, starts the timeout timer and
     * writes the command, then spins under a lock on input. The loop returns null if the timer
     * fires first, or reads one chunk of at most 30 bytes once data is available. With recvFlag
     * false it cancels the timer on the first pass and returns null. Exceptions are caught and
     * only logged.
     */
    private synchronized byte[] sendAndReceive(byte[] command, OutputStream output, InputStream input, boolean recvFlag) {
        int len = 0;
        byte[] data = new byte[30];

        try {
            if(help)
                Log.i(LOG_TAG,"Command is "+HexString.bufferToHex(command));

            // This must be cleared before startTimer; a true value left over from an earlier
            // timeout would end the wait loop at once.
            responseFlag = false;
            output.flush();
            SystemClock.sleep(50);

            // The timer starts before the write, so a write that blocks also counts toward
            // timeoutMs.
            startTimer();
            output.write(command);

            // verifyDevice also locks the same stream object, so the two methods never read from
            // one stream at the same time.
            synchronized (input) {
                // There is no sleep between polls; the loop ends only when the timer sets
                // responseFlag, data becomes available, or this is a send-only call.
                while (true) {
                    if (responseFlag) {
                        // the timer expired before a response arrived
                        cancelTimer();
                        return null;
                    }
                    if (recvFlag) {
                        if (input.available() > 0) {
                            cancelTimer();
                            // Waiting 500 ms after the first bytes arrive lets more of the reply
                            // reach the buffer, because only a single read is made.
                            SystemClock.sleep(500);
                            len = input.read(data);
                            break;
                        }
                    }
                   else {
                        cancelTimer();
                        SystemClock.sleep(500);
                        break;
                    }
                }


            }

            // A successful read adds another 500 ms pause, so a reply costs at least a second
            // after the data arrives.
            if (len > 0 && recvFlag) {
                SystemClock.sleep(500);
                if(help)
                    Log.i(LOG_TAG,"Response is : "+len+" : "+HexString.bufferToHex(data));
            }
            else {
                if(help)
                    Log.i(LOG_TAG,"Command Error");
            }
        }
        catch (Exception e) {
            if(help) {
                Log.i(LOG_TAG,"sendrecv Exception Generated : "+e);
                e.printStackTrace();
            }
        }
        // The hex round trip keeps only the first len bytes; for example, a 7-byte read returns a
        // 7-byte array instead of the full 30-byte buffer.
        if(recvFlag)
            return HexString.hexToBuffer(HexString.bufferToHex(data,0,len));
        else
            return null;
    }

    /**
     * Reads the first 16 bytes as the IV and decrypts the rest with AES in CFB8 mode without
     * padding, so the plaintext is exactly as long as the remaining ciphertext. It decodes each
     * 1024-byte chunk with the platform default charset, joins the chunks and splits the text on
     * newlines. The key bytes also come from the platform default charset.
     */
    public static String[] decryptLines(InputStream lpInputStream, String key) throws Exception {
        byte[] iv = new byte[AES_BLOCK_SIZE];
        lpInputStream.read(iv);

        Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
        CipherInputStream cipherInputStream = new CipherInputStream(lpInputStream, cipher);

        byte[] buffer = new byte[1024];
        StringBuffer stringBuffer = new StringBuffer();
        int len;
        // read returns -1 at end of stream, which ends the loop; a read of 0 bytes just appends an
        // empty chunk.
        while ((len = cipherInputStream.read(buffer)) >= 0) {
            String s = new String(buffer, 0, len);
            stringBuffer.append(s);
        }

        String buf = stringBuffer.toString();
        if(help)
            Log.i(LOG_TAG,"Decoded Data : \n"+buf);

        // String.split drops trailing empty strings, so blank lines at the end of the file do not
        // add entries.
        String []lines = buf.split("\n");

        if(help)
            Log.i(LOG_TAG,"Decoded Data Lines: "+lines.length);
        for (int i = 0; i < lines.length; i++) {
            // Only indexes 0 to 9 are cut after the first colon and trimmed; for example, "Mode:
            // Full_Version" becomes "Full_Version". A line with no colon gives indexOf -1 plus 1 =
            // 0, so the whole line is kept, trimmed. Lines from index 10 onward keep their raw
            // text.
            if(i<10)
            lines[i] = lines[i].substring(lines[i].indexOf(":") + 1).trim();
            if(help)
                Log.i(LOG_TAG,"Data i : "+(i+1)+" : "+lines[i].trim());
        }

        if(help)
            Log.i(LOG_TAG,">>> Decrypting Over "+lines.length);
        return lines;
    }

    /**
     * Loads the class resource "support" as a bitmap and builds a title-less dialog. A ScrollView
     * wraps a black vertical layout holding the image, a right-aligned title and a left-aligned
     * message, both in white. After show, the dialog is handed to a DialogCloseThread. If the
     * image fails with an IOException, the bitmap stays null and the dialog is shown without it.
     */
    private void showInfoDialog(Context context, String title, String msg) {
        URL url = Setup.class.getResource("support");
        InputStream in = null;
        Bitmap bimp = null;
        try {
            in = url.openStream();
            bimp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            if(help)
                Log.i(LOG_TAG,"Image 1 Error");
            e.printStackTrace();
        }
        final Dialog dialog = new Dialog(context);
        // FEATURE_NO_TITLE has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout lv1 = new LinearLayout(context);
        lv1.setOrientation(LinearLayout.VERTICAL);
        lv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        lv1.setGravity(Gravity.CENTER_HORIZONTAL);
        lv1.setPadding(5, 5, 5, 5);
        lv1.setBackgroundColor(Color.BLACK);

        ScrollView sv = new ScrollView(context);
        sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout lv2 = new LinearLayout(context);
        lv2.setOrientation(LinearLayout.HORIZONTAL);
        lv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        lv2.setGravity(Gravity.LEFT);

        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        img.setImageBitmap(bimp);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        lv2.addView(img);
        lv1.addView(lv2);

        LinearLayout lv3 = new LinearLayout(context);
        lv3.setOrientation(LinearLayout.HORIZONTAL);
        lv3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        lv3.setGravity(Gravity.RIGHT);
        lv3.setPadding(5, 5, 5, 5);

        TextView txt1 = new TextView(context);
        txt1.setTextColor(Color.WHITE);
        txt1.setText(title);
        txt1.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        lv3.addView(txt1);
        lv1.addView(lv3);

        LinearLayout lv4 = new LinearLayout(context);
        lv4.setOrientation(LinearLayout.HORIZONTAL);
        lv4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        lv4.setGravity(Gravity.LEFT);
        lv4.setPadding(5, 5, 5, 5);

        TextView txt2 = new TextView(context);
        txt2.setTextColor(Color.WHITE);
        txt2.setText(msg);
        txt2.setTextAppearance(context,android.R.style.TextAppearance_Medium);
        lv4.addView(txt2);

        lv1.addView(lv4);

        // A ScrollView accepts a single direct child, so the whole content goes in through the
        // outer layout.
        sv.addView(lv1);

        dialog.setContentView(sv,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        dialog.show();

        // The thread starts only after show, so it receives a dialog that is already displayed.
        Thread t = new DialogCloseThread(this, dialog);
        t.start();
    }

    /**
     * Builds the same layout as showInfoDialog, but with default colours and a full-width button
     * added last. The button's DialogButtonListener gets this instance and the dialog.
     */
    private void showDialogWithButton(Context context, String title, String msg) {
        URL url = Setup.class.getResource("support");
        InputStream in = null;
        Bitmap bimp = null;
        try {
            in = url.openStream();
        } catch (IOException e) {
            in = null;
            if(help)
                Log.i(LOG_TAG,"Image not available");
        }
        // Decoding is kept apart from openStream so that a failed open is logged first before
        // decoding is attempted.
        try {
            bimp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout lv1 = new LinearLayout(context);
        lv1.setOrientation(LinearLayout.VERTICAL);
        lv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        lv1.setGravity(Gravity.CENTER_HORIZONTAL);
        lv1.setPadding(5, 5, 5, 5);

        ScrollView sv = new ScrollView(context);
        sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout lv2 = new LinearLayout(context);
        lv2.setOrientation(LinearLayout.HORIZONTAL);
        lv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        lv2.setGravity(Gravity.LEFT);

        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        img.setImageBitmap(bimp);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        lv2.addView(img);
        lv1.addView(lv2);

        LinearLayout lv3 = new LinearLayout(context);
        lv3.setOrientation(LinearLayout.HORIZONTAL);
        lv3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        lv3.setGravity(Gravity.RIGHT);
        lv3.setPadding(5, 5, 5, 5);

        TextView txt1 = new TextView(context);
        txt1.setText(title);
        txt1.setTextAppearance(context,android.R.style.TextAppearance_Medium);
        lv3.addView(txt1);
        lv1.addView(lv3);

        LinearLayout lv4 = new LinearLayout(context);
        lv4.setOrientation(LinearLayout.HORIZONTAL);
        lv4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        lv4.setGravity(Gravity.LEFT);
        lv4.setPadding(5, 5, 5, 5);

        TextView txt2 = new TextView(context);
        txt2.setText(msg);
        txt2.setTextAppearance(context,android.R.style.TextAppearance_Medium);
        lv4.addView(txt2);
        lv1.addView(lv4);
        sv.addView(lv1);
        dialog.setContentView(sv,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

        Button button = new Button(context);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText("");
        // The button is added to lv1 after setContentView; it still appears because lv1 is already
        // in the dialog's view tree before show.
        lv1.addView(button);

        button.setOnClickListener(new DialogButtonListener(this,dialog));

        dialog.show();
    }

    /**
     * Static, so the timeout task can raise the flag from the timer thread; the volatile field
     * makes the write visible to the polling loop.
     */
    public static void setResponseFlag(boolean flag) {
        responseFlag = flag;
    }

    public static boolean getResponseFlag() {
        return responseFlag;
    }

  /**
   * A TimerTask can be scheduled only once, so each command gets a new ResponseTimeoutTask bound
   * to this instance.
   */
  private TimerTask createTimerTask() {
       return new ResponseTimeoutTask(this);
    }

    /**
     * Creates a new Timer for each command and schedules the timeout after timeoutMs. Any
     * exception is swallowed, so a failed schedule leaves the wait loop with no timer.
     */
    private void startTimer() {
       try {

           timer = new Timer();
           timerTask = createTimerTask();
           if(help)
               Log.i(LOG_TAG, "Starting Timer");
           timer.schedule(timerTask, timeoutMs);
       }
       catch (Exception e){

       }

    }

    /**
     * Timer.cancel stops the timer thread and drops the pending task. If timer is already null,
     * the NullPointerException is swallowed, so a second call has no effect.
     */
    private void cancelTimer(){

        try {

            timer.cancel() ;
            timerTask = null;
            timer = null;
            if(help)
                Log.i(LOG_TAG, "Timer Cancelled");
        }
        catch (Exception e){

        }


    }

    // lets the timeout task cancel the timer of the given instance
    public static void stopTimer(Setup setup) {
        setup.cancelTimer();
    }

    /**
     * Every new instance starts unconfigured and not activated; the license must be loaded through
     * blActivateLibrary.
     */
    public Setup() throws Exception {
        configured = false;
        activated = false;
        if(activated)
            throw new Exception();
    }

    /**
     * Returns RESULT_OK at once if a device is already verified, and RESULT_ERROR for null streams
     * or an IOException. Otherwise it writes an identification command, waits one second and makes
     * a single read of up to 30 bytes. It builds an ID from the reply and compares it with each
     * trimmed license line; a match sets deviceVerified and returns 0.
     */
    public synchronized int verifyDevice(String deviceName, OutputStream output, InputStream input) {
        int len = 0;
        byte[] lpCmd = null;
        byte[] lpResponse = null;
        String id = null;

        if (isDeviceVerified())
            return RESULT_OK;

        if (input == null || output == null)
            return RESULT_ERROR;

        deviceInput = input;

        lpResponse = new byte[30];
        // Both GEN variants use the prefixed reply layout handled below; every other variant,
        // including INVALID, uses the raw layout in the else branch.
        if(getVariant() == Variant.PRIDE_GEN || getVariant() == Variant.LEGEND_GEN) {
            try {
                lpCmd = new byte[] { };
                output.flush();
                SystemClock.sleep(100);
                output.write(lpCmd);
                // The one-second pause lets the reply collect so that the single read gets all of
                // it.
                SystemClock.sleep(1000);

                synchronized (input) {
                    len = input.read(lpResponse);
                }
                if(help)
                Log.i(LOG_TAG, "Response 1 is " + HexString.bufferToHex(lpResponse, 0, len));
                byte bArr1[] = new byte[30];
                // 3 + 20 = 23 fits in the 30-byte buffer whatever len is; bytes past the read stay
                // zero, and trim() removes them because it strips characters up to U+0020.
                System.arraycopy(lpResponse,3,bArr1,0,20);
                if(help)
                    Log.i(LOG_TAG, "Response 2 is " + HexString.bufferToHex(bArr1));

                String gen_id = new String(bArr1);
                if(help)
                Log.i(LOG_TAG, "Response 3 is " + gen_id.trim());

                    gen_id =gen_id.trim();
                    // Everything up to the first colon is dropped; for example, "SN:P1234" gives
                    // "P1234". If there is no colon, the whole string is kept.
                    gen_id =gen_id.substring(gen_id.indexOf(":")+1);
                    id = gen_id;

            }
            catch (IOException e) {
                if(help)
                    Log.i(LOG_TAG,"IO Exception Generated");
                e.printStackTrace();
                return RESULT_ERROR;
            }
        }
        else {
            try {
                lpCmd = new byte[] { };
                output.flush();
                SystemClock.sleep(100);
                output.write(lpCmd);
                SystemClock.sleep(1000);

                synchronized (input) {
                    len = input.read(lpResponse);
                }
                if(help)
                    Log.i(LOG_TAG, "Response 1 is " + HexString.bufferToHex(lpResponse, 0, len));
                byte bArr1[] = new byte[30];
                // Only the bytes actually read are copied, and trim() later removes the
                // zero-filled tail.
                System.arraycopy(lpResponse,0,bArr1,0,len);
                if(help)
                    Log.i(LOG_TAG, "Response 2 is " + HexString.bufferToHex(bArr1));

                String esc_id2 = new String(bArr1);
                if(help)
                    Log.i(LOG_TAG, "Response 3 is " + esc_id2.trim());

                   esc_id2 =esc_id2.trim();
                   id = esc_id2;
            }
               catch (IOException e) {
               if(help)
                   Log.i(LOG_TAG,"IO Exception Generated");
                e.printStackTrace();
                return RESULT_ERROR;
            }

        }
        deviceName = id;

        String[] lines = licenseLines;

        if(help)
        Log.i(LOG_TAG,">>>> The device is : "+deviceName);

        boolean verified = false;
        // Every license line is checked, not only the device entries from index 11, and the loop
        // stops at the first match.
        for (int j = 0; j < lines.length; j++) {
            if (deviceName.equals(lines[j].trim())) {
                verified = true;
                setDeviceVerified(true);
                if(help)
                Log.i(LOG_TAG,"The impress device "+lines[j]+" is verified");
                break;
            }
        }

        String serialNo = deviceName;

        if (verified) {
            if(help)
            Log.i(LOG_TAG, "The impress device " + serialNo + " is verified");
            setDeviceVerified(true);
            return 0;
        }
        else {
            if(help)
            Log.i(LOG_TAG, "The impress device " + serialNo + " is NOT verified");
            return RESULT_ERROR;
        }
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public void setLicenseMode(LicenseMode licenseMode) {
        this.licenseMode = licenseMode;
    }

    public void setInputStream(InputStream input) {
        inputStream = input;
    }

    public void setOutputStream(OutputStream output) {
        outputStream = output;
    }

    /**
     * Does nothing if the instance is already configured. For LEGEND_ESC, PRIDE_ESC and
     * BOTH_GEN_ESC it sends one command without waiting for a reply, pauses 500 ms, then sends a
     * second and logs the reply. The reply is not checked, and every variant ends configured in
     * PRINTER_MAG_MODE.
     */
    public void activatePrinter(OutputStream output, InputStream input) {

        if(help)
        Log.i(LOG_TAG,"Inside ActivatePrinter...");
        if (isConfigured()) {
            if(help)
            Log.i(LOG_TAG,"Already Activated Printer...");
            return;
        }

        if(help)
            Log.i(LOG_TAG,"Activating Printer...");

        if (getVariant() == Variant.LEGEND_ESC || getVariant() == Variant.PRIDE_ESC || getVariant() == Variant.BOTH_GEN_ESC ) {
            byte[] command = new byte[]
            {};
            sendAndReceive(command, output, input, false);
            SystemClock.sleep(500);

            command = new byte[]
            {};
            byte[] response = sendAndReceive(command, output, input, true);
            if (response != null)
            if(help)
                Log.i(LOG_TAG,"Reset Deivce : "+HexString.bufferToHex(response));
        }
            setConfigured(true);
        if(help)
            Log.i(LOG_TAG,"Printer activated");
            printerMode = PrinterMode.PRINTER_MAG_MODE;
    }


    public void setDemoEnabled(boolean demo) {
        demoEnabled = demo;
    }

    public boolean isDemoEnabled() {
        return demoEnabled;
    }

    public void setFullEnabled(boolean full) {
        fullEnabled = full;
    }

    public boolean isFullEnabled() {
        return fullEnabled;
    }

    /**
     * Opens the raw resource with the given id and passes its stream to the stream overload.
     */
    public boolean blActivateLibrary(Context lpContext, int tempLicenseId) {
        return blActivateLibrary(lpContext, lpContext.getResources().openRawResource(tempLicenseId));
    }

    /**
     * Stores the context and returns true if the library is already activated. It loads and
     * decrypts the license, applies the header, mode and variant lines, may show a dialog, and
     * sets activated only on the success path. Every failure sets demo mode and verifies the
     * device, and returns false without setting activated, so a later call parses the license
     * again.
     */
    public boolean blActivateLibrary(Context lpContext, InputStream input) {
        context = lpContext;
        if (activated == true)
            return true;

        InputStream inputStream = null;

        // activation is only accepted when called from an onCreate method
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // On Android, frames 0 and 1 are the stack-trace calls and frame 2 is this method. Frame 3
        // is therefore the direct caller, and frame 4 covers a call made through the resource-id
        // overload.
        if (!ste[3].getMethodName().contains("onCreate") && !ste[4].getMethodName().contains("onCreate"))
            return false;

        if(help)
            Log.i(LOG_TAG,"Inside blActivate Library  ");

        String[] _lines = null;

        try {
            // The given stream is the default; an ExtLicense file in the external storage
            // directory replaces it when that file can be opened.
            inputStream = new BufferedInputStream(input);

            File f2 = Environment.getExternalStorageDirectory();
            try {
                if(help)
                    Log.i(LOG_TAG,"Location : "+f2+"/Prowess/ExtLicense");
                BufferedInputStream f = new BufferedInputStream(new FileInputStream(f2+"/Prowess/ExtLicense"));
                inputStream = f;
                if(help)
                    Log.i(LOG_TAG,"External License Used");
            }
            catch (FileNotFoundException e) {
                if(help)
                    Log.i(LOG_TAG,"License not found on external storage");
            }

            if(help)
                Log.i(LOG_TAG,"Decrypting Stream");
            // A decryption failure, or too few lines for the indexes read below, throws here or
            // later and ends in the catch block's demo fallback.
            _lines = decryptLines(inputStream, licenseKey);
            licenseLines = _lines;



            if(help) {
                Log.i(LOG_TAG, "Setup  0 Library           : " + _lines[0]);
                Log.i(LOG_TAG, "Setup  1 Cutomer Name      : " + _lines[1]);
                Log.i(LOG_TAG, "Setup  2 Customer Address  : " + _lines[2]);
                Log.i(LOG_TAG, "Setup  3 Customer City     : " + _lines[3]);
                Log.i(LOG_TAG, "Setup  4 Status Alert Box  : " + _lines[4]);
                Log.i(LOG_TAG, "Setup  5 Demo/Full Versoin : " + _lines[5]);
            }

            if (!_lines[0].equals("Prowess_Legend_Pride_SDK")) {
                setDemoEnabled(true);
                setFullEnabled(false);
                setLicenseMode(LicenseMode.DEMO_MODE);
                setVariant(Variant.BOTH_GEN_ESC);
                setDeviceVerified(true);
                showAlert(lpContext, APP_TITLE, DEMO_NOTICE);
                return false;
            }
            if(help)
                System.out.println("Prowess_Legend_Pride_SDK");

            boolean activate = !_lines[4].equals("Dont_Disp_AlertBox");
            boolean isDemo = false;
            boolean isFull = false;
            if (_lines[5].equals("Demo_Version")) {
                isDemo = true;
                setLicenseMode(LicenseMode.DEMO_MODE);
                setDeviceVerified(true);
            }
            if (_lines[5].equals("Full_Version") || _lines[5].equals("Device_List") || _lines[5].equals("Validity")) {
                isFull = true;
                if (_lines[5].equals("Full_Version")) {
                    setLicenseMode(LicenseMode.FULL_VERSION);
                    setDeviceVerified(true);
                }
                else {
                    if (_lines[5].equals("Device_List")) {
                        setLicenseMode(LicenseMode.DEVICE_LIST);
                        setDeviceVerified(false);
                        String deviceList = "";
                            deviceList += "\nLicensed to connect with below devices\n\n";
                        for (int i = 11; i < _lines.length; i++) {
                            deviceList += _lines[i].trim() + "\n";
                        }
                        isFull = true;
                    }
                }
            }

            if (_lines[6].equals("")) {
                Variant tempObj = Variant.PRIDE_GEN;
                setVariant(tempObj);
            }
            else {
                if (_lines[6].equals("")) {
                    Variant tempObj = Variant.PRIDE_ESC;
                    setVariant(tempObj);
                }
                else {
                    if (_lines[6].equals("")) {
                        Variant tempObj = Variant.LEGEND_GEN;
                        setVariant(tempObj);
                    }
                    else {
                        if (_lines[6].equals("")) {
                            Variant tempObj = Variant.LEGEND_ESC;
                            setVariant(tempObj);
                        }
                        else {
                            // Only BOTH_GEN_ESC is matched by name in this chain; if no comparison
                            // matches, variant keeps its earlier value.
                            if (_lines[6].equals("BOTH_GEN_ESC")) {
                                Variant tempObj = Variant.BOTH_GEN_ESC;
                                if(help)
                                Log.i(LOG_TAG,"BOTH_GEN_ESC");
                                setVariant(tempObj);
                            }
                        }
                    }
                }
            }

            String info = "";
            // The title joins APP_TITLE and SDK_VERSION with a space. When neither the demo nor
            // the full flag is set, the message is ILLEGAL_MESSAGE, and it is shown before the
            // method returns false.
            if (activate) {
                String name = _lines[1];
                String city = _lines[3];
                if(help) {
                    Log.i(LOG_TAG, "Setup Name: "+name);
                    Log.i(LOG_TAG, "Setup City: "+city);
                }
                info = "";
                    info += "Acme Corp. \n";

                if(!isDemo && !isFull)
                    info = ILLEGAL_MESSAGE;
                if(help)
                    Log.i(LOG_TAG,info);
                if (isFull) {
                    if (_lines[5].equals("Device_List")) {
                        setLicenseMode(LicenseMode.DEVICE_LIST);
                        if(help)
                            Log.i(LOG_TAG,"LETS DISPLAY DIALOG");
                        info = "";
                            info += "Acme Corp. \n";
                        String deviceList = "";
                        if (_lines[5].equals("Device_List") || _lines[5].equals("Validity")) {
                            if (_lines[5].equals("Device_List")) {
                                deviceList += "\nLicensed to connect with below devices\n\n";
                                for (int i = 11; i < _lines.length; i++) {
                                    deviceList += _lines[i].trim() + "\n";
                                }
                            }
                        }
                    }
                }
                if (getLicenseMode() == LicenseMode.DEVICE_LIST) {
                    String info2 = info;
                    showInfoDialog(lpContext, APP_TITLE+" "+SDK_VERSION, info2);
                }
                else {
                    showInfoDialog(lpContext, APP_TITLE+" "+SDK_VERSION, info);
                    Log.i(LOG_TAG,info);
                }
            }

            // Demo-only licenses turn on the demo flag, and full licenses turn on both flags. A
            // license with neither flag returns false without setting activated or printerMode.
            if (isDemo == true && isFull == false) {
                if(help)
                    Log.i(LOG_TAG,"Setup Running in Demo Mode "+info);
                setLicenseMode(LicenseMode.DEMO_MODE);
                setDeviceVerified(true);
                setDemoEnabled(true);
                setFullEnabled(false);

                if(help)
                    Log.i(LOG_TAG,"Setup Hi.demo......... "+demoEnabled);
            }
                else {
                    if (isFull) {
                        if(help)
                            Log.i(LOG_TAG,"Setup Running in Full Mode "+info);
                        // full mode also enables demo mode
                        setFullEnabled(true);
                        setDemoEnabled(true);
                        if(help)
                            Log.i(LOG_TAG,"Setup Hi.full......... "+fullEnabled);
                    }
                    else {
                        setDemoEnabled(true);
                        setFullEnabled(false);
                        setLicenseMode(LicenseMode.DEMO_MODE);
                        setDeviceVerified(true);
                        return false;
                }
            }
            // The only path that sets activated, so later calls return true at once.
            this.printerMode = PrinterMode.PRINTER_MAG_MODE;
            activated = true;
            return true;

        } catch (Exception e) {
            // Every Exception inside the try takes this path, leaving the same demo state as an
            // unrecognised header line, including the notice alert.
            setDemoEnabled(true);
            setFullEnabled(false);
            setLicenseMode(LicenseMode.DEMO_MODE);
            setVariant(Variant.BOTH_GEN_ESC);
            setDeviceVerified(true);
            showAlert(lpContext, APP_TITLE, DEMO_NOTICE);

            if(help)
                e.printStackTrace();
            return false;
        }
    }

    public void setConfigured(boolean flag) {
        configured = flag;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setDeviceVerified(boolean flag) {
        deviceVerified = flag;
    }

    public boolean isDeviceVerified() {
        return deviceVerified;
    }

    public LicenseMode getLicenseMode() {
        return licenseMode;
    }

    /**
     * Enabling GEN also enables ESC; disabling it leaves escEnabled unchanged.
     */
    public void setGenEnabled(boolean enabled) {
        genEnabled = enabled;
        if(enabled)
            escEnabled = true;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setEscEnabled(boolean enabled) {
        escEnabled = enabled;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
    public OutputStream getOutputStream() {
        return outputStream;
    }

    public boolean isGenEnabled() {
        return genEnabled;
    }

    public boolean isEscEnabled() {
        return escEnabled;
    }

    /**
     * Requests the serial number through sendAndReceive. On a normal reply it drops the first
     * three bytes and trims the rest; for example, a 12-byte reply gives a string of at most 9
     * characters. If the first attempt returns null, it retries once and returns the retry reply
     * whole and untrimmed.
     */
    public String sGetDevSerNo(OutputStream output, InputStream inStream) {
        if(help)
            Log.i(LOG_TAG,"-------Serial Number Function Called-------");
        byte[] resp = sendAndReceive(EMPTY_DATA, output, inStream, true);

        if (resp == null) {
            resp = sendAndReceive(EMPTY_DATA, output, inStream, true);
            if (resp != null)
            if(help)
                Log.i(LOG_TAG,"Cmd_Send_Printer_Id  : "+HexString.bufferToHex(resp));

            try {
                // If the retry also returns null, new String(null) throws, the exception is caught
                // and the method returns null.
                String devSerNo = new String(resp);
                if(help)
                    Log.i(LOG_TAG,""+devSerNo);
                return devSerNo;
            }
            catch (Exception e) {
            }
        }
        else {
            if(help)
                Log.i(LOG_TAG, "" + HexString.bufferToHex(resp));

            try {
                // A reply shorter than three bytes gives a negative array size, which is caught,
                // and the method returns null.
                byte[] respCpy = new byte[resp.length-3];
                System.arraycopy(resp,3,respCpy,0,resp.length-3);
                String devSerNo = new String(respCpy);
                devSerNo = devSerNo.trim();
                if(help)
                    Log.i(LOG_TAG,"Cmd_Send_Printer_Id : "+devSerNo);
                return devSerNo;
            } catch (Exception e) {
            }
        }
        return null;
    }


}
