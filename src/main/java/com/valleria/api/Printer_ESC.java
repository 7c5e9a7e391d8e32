/*
 * Sends text, barcodes, font and spacing settings, paper feeds, resets, device-info requests and
 * bitmaps to a printer, and turns the printer's reply bytes into integer result codes. Every send
 * helper uses the same exchange. It flushes the output, skips any pending input and writes the
 * packet. It then starts a fresh Timer for the wait and polls available() until reply bytes arrive
 * or abortRequested turns true. For bitmaps, readBmpHeaderStream fills the header fields;
 * decodeAndPrintBitmap then packs the pixels one bit per dot, by threshold or 3x3 dither, flips
 * the row order and sends a row-count header before the data. Void methods and several helpers
 * leave their result in lastReturnCode for iGetReturnCode, and JunkDrainThread, driven by
 * flushJunkData, reads and drops stray input until junkDone is set.
 */
package com.valleria.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives a printer over a pair of streams. Each command is written whole and answered with status
 * bytes, which decodeStatusByte maps to the negative result codes below (SUCCESS is 0). A public
 * method checks the license state, refreshes the streams if asked, calls ensureConnected, then
 * runs one send helper. Only ensureConnected is synchronised. abortRequested and waitTimer belong
 * to each instance, so exchanges of different printers do not share them.
 */
public class Printer_ESC
{
    /**
     * Sent alone by sendHorizontalTab; the decoded status of its 2 s exchange is stored in
     * lastReturnCode rather than returned.
     */
    public static final byte[] HORIZONTAL_TAB = new byte[] {
        (byte) 0x09
    };

    public static final byte[] LINE_FEED = new byte[] {
        (byte) 0x0a
    };

    public static final byte[] FORM_FEED = new byte[] {
        (byte) 0x0c
    };

    public static final byte[] CARRIAGE_RETURN = new byte[] {
        (byte) 0x0d
    };

    /**
     * Sent alone by sendCancel, which turns a NO_RESPONSE outcome into SUCCESS, so a printer that
     * stays silent after this byte still reports success.
     */
    public static final byte[] CANCEL_CODE = new byte[] {
        (byte) 0x18
    };

    /**
     * Written as one three-byte packet by sendDiagnose; only the first byte of the reply is
     * decoded into a result code.
     */
    public static final byte[] DIAGNOSE_STATUS = new byte[] {
        (byte) 0x10, (byte) 0x04, (byte) 0x01
    };

    /**
     * Sent without parameters by sendPageEject, which waits up to 4 s (plus the fixed 700 ms
     * pause) for a status byte.
     */
    public static final byte[] PAGE_EJECT = new byte[] {
        (byte) 0x1b, (byte) 0x0c
    };

    /**
     * Prefix for the font selector; sendFontProperties appends one byte from 0x00 to 0x05 chosen
     * by the FONT_ constant passed in.
     */
    public static final byte[] FONT_MODE = new byte[] {
        (byte) 0x1b, (byte) 0x21
    };

    /**
     * Followed by a two-byte row count, low byte first, in both bitmap paths. For 120 rows that
     * gives 0x12 0x56 0x78 0x00; for 300 rows, 0x12 0x56 0x2C 0x01.
     */
    public static final byte[] BITMAP_HEADER = new byte[] {
        (byte) 0x12, (byte) 0x56
    };

    /**
     * sendFontStyle appends 0x01 to turn the style on and 0x00 to turn it off; STYLE_UNDERLINE
     * with true gives 1b 2d 01.
     */
    public static final byte[] UNDERLINE = new byte[] {
        (byte) 0x1b, (byte) 0x2d
    };

    /**
     * Sent alone by sendDefaultLineSpacing; LINE_SPACING below takes an explicit one-byte value
     * instead.
     */
    public static final byte[] DEFAULT_LINE_SPACING = new byte[] {
        (byte) 0x1b, (byte) 0x32
    };

    /**
     * Followed by one spacing byte from 0 to 255; sendLineSpacing rejects anything outside that
     * range with PARAM_ERROR before building the packet.
     */
    public static final byte[] LINE_SPACING = new byte[] {
        (byte) 0x1b, (byte) 0x33
    };

    /**
     * All five bytes go out in a single write from sendReset, which then waits up to 4 s for a
     * status byte.
     */
    public static final byte[] RESET_PRINTER = new byte[] {
        (byte) 0x1b, (byte) 0x40, (byte) 0x1D, (byte) 0x61, (byte) 0x01
    };

    /**
     * Used for FEED_IN_MILLIMETER; the value byte given to sendPaperFeed is appended unchanged,
     * with no unit conversion in this code.
     */
    public static final byte[] FEED_DOTS = new byte[] {
        (byte) 0x1b, (byte) 0x4a
    };

    /**
     * Both mode commands are sent without a parameter by sendModeSelect, chosen by PAGE_MODE or
     * STANDARD_MODE.
     */
    public static final byte[] PAGE_MODE_CMD = new byte[] {
        (byte) 0x1b, (byte) 0x4c
    };

    public static final byte[] STANDARD_MODE_CMD = new byte[] {
        (byte) 0x1b, (byte) 0x53
    };

    public static final byte[] PRINT_DIRECTION = new byte[] {
        (byte) 0x1b, (byte) 0x54
    };

    public static final byte[] PAPER_SENSOR_STATUS = new byte[] {
        (byte) 0x1b, (byte) 0x76
    };

    /**
     * sendJustification appends 0x00, 0x01 or 0x02 for ALIGN_LEFT, ALIGN_CENTER and ALIGN_RIGHT.
     */
    public static final byte[] JUSTIFICATION = new byte[] {
        (byte) 0x1b, (byte) 0x61
    };

    /**
     * Three-byte prefix plus one flag byte from sendPanelEnable, where enable true appends 0x00
     * and false appends 0x01.
     */
    public static final byte[] PANEL_BUTTON_ENABLE = new byte[] {
        (byte) 0x1b, (byte) 0x63, (byte) 0x35
    };

    /**
     * Used for FEED_IN_LINES with the line count appended as one byte; sendPaperFeed with 3 lines
     * sends 1b 64 03.
     */
    public static final byte[] FEED_LINES = new byte[] {
        (byte) 0x1b, (byte) 0x64
    };

    /**
     * Sent alone by sendTestPrint, which allows up to 9 s for the reply.
     */
    public static final byte[] TRANSMIT_STATUS = new byte[] {
        (byte) 0x12, (byte) 0x54
    };

    /**
     * Selected by STYLE_REVERSE_180 in sendFontStyle, with the on/off byte appended.
     */
    public static final byte[] UPSIDE_DOWN = new byte[] {
        (byte) 0x1b, (byte) 0x7b
    };

    /**
     * Selected by STYLE_INVERSE in sendFontStyle, with the on/off byte appended.
     */
    public static final byte[] WHITE_BLACK_REVERSE = new byte[] {
        (byte) 0x1D, (byte) 0x42
    };

    /**
     * sendBarcodePosition appends 0x01 for BARCODE_POSITION_TOP, 0x02 for BOTTOM and 0x00 for
     * DEFAULT.
     */
    public static final byte[] BARCODE_HRI_POSITION = new byte[] {
        (byte) 0x1D, (byte) 0x48
    };

    /**
     * sendReadDeviceInfo appends 0x02 for DEVICE_FIRMWARE_VERSION or 0x01 for DEVICE_SERIAL_NUMBER
     * and returns the raw reply bytes as a String.
     */
    public static final byte[] PRINTER_INFO_REQUEST = new byte[] {
        (byte) 0x1D, (byte) 0x49
    };

    public static final byte[] ASB_SETTINGS = new byte[] {
        (byte) 0x1D, (byte) 0x61
    };

    /**
     * Followed by one height byte that sendBarcodeHeight limits to 120..255; a height of 162 gives
     * 1d 68 a2.
     */
    public static final byte[] BARCODE_HEIGHT = new byte[] {
        (byte) 0x1D, (byte) 0x68
    };

    /**
     * sendBarcode builds the packet as this prefix, one type byte, one length byte and the data;
     * the EAN13 string "12345" becomes 1d 6b 04 05 followed by the five digit bytes.
     */
    public static final byte[] BARCODE_PRINT = new byte[] {
        (byte) 0x1D, (byte) 0x6B
    };

    /**
     * Barcode type selectors taken by sendBarcode; each is checked against its own length and
     * character rules and mapped to a type byte from 0x00 to 0x04.
     */
    public static final int BARCODE_2OF5_COMPRESSED = -21;

    public static final int BARCODE_2OF5_UNCOMPRESSED = -22;

    public static final int BARCODE_3OF9_COMPRESSED = -24;

    public static final int BARCODE_3OF9_UNCOMPRESSED = -25;

    public static final int BARCODE_EAN13_STANDARD = -26;

    /**
     * Selectors for sendBarcodePosition; any other value returns PARAM_ERROR without sending
     * anything.
     */
    public static final int BARCODE_POSITION_BOTTOM = -14;

    public static final int BARCODE_POSITION_DEFAULT = -15;

    public static final int BARCODE_POSITION_TOP = -13;

    /**
     * Returned when a bitmap header cannot be read, is not 24 or 32 bits per pixel, or has an
     * unsupported width, height or row length.
     */
    public static final int BMP_FILE_ERROR = -9;

    /**
     * Request types for sGetDeviceInfo, mapped to selector bytes 0x02 and 0x01; any other type
     * gives null with lastReturnCode set to PARAM_ERROR.
     */
    public static final int DEVICE_FIRMWARE_VERSION = -12;

    public static final int DEVICE_SERIAL_NUMBER = -11;

    /**
     * Alignment selectors for sendJustification; the values are arbitrary negatives and are
     * translated to the bytes 0, 1 and 2 before sending.
     */
    public static final int ALIGN_CENTER = -20;

    public static final int ALIGN_LEFT = -18;

    public static final int ALIGN_RIGHT = -19;

    /**
     * Returned, or stored in lastReturnCode, by public methods when setup.isFullEnabled() is
     * false; iDiagnose and iTestPrint skip that check.
     */
    public static final int DEMO_VERSION = -51;

    /**
     * Also what decodeStatusByte gives for any reply byte it does not recognise, and what the
     * exchange helpers return after an exception.
     */
    public static final int FAILURE = -1;

    /**
     * Feed-type selectors for sendPaperFeed; they choose between the FEED_LINES and FEED_DOTS
     * prefixes and do not change the value byte.
     */
    public static final int FEED_IN_LINES = -37;

    public static final int FEED_IN_MILLIMETER = -36;

    /**
     * Font selectors for sendFontProperties, mapped to bytes 0x00 (16x16), 0x01 (8x16), 0x02,
     * 0x03, 0x04 and 0x05.
     */
    public static final int FONT_DEFAULT_16X16 = -27;

    public static final int FONT_DEFAULT_8X16 = -28;

    public static final int FONT_SET_DOUBLE_HEIGHT = -31;

    public static final int FONT_SET_INVERSE_PRINT = -29;

    public static final int FONT_SET_REVERSE_PRINT = -30;

    public static final int FONT_SET_UNDERLINE = -32;

    /**
     * Produced when a reply byte is 'H'; like the other error statuses, it comes back only after a
     * 3 s pause.
     */
    public static final int HIGH_HEADTEMP = -4;

    /**
     * Produced when a reply byte is 'P'.
     */
    public static final int IMPROPER_VOLTAGE = -7;

    /**
     * Returned by ensureConnected when the licence mode is DEVICE_LIST, the device is not yet
     * verified, and setup.verifyDevice does not return SUCCESS.
     */
    public static final int INVALID_DEVICE_ID = -53;

    /**
     * Produced when a reply byte is 'D'.
     */
    public static final int LOW_HEADTEMP = -5;

    public static final String LOG_TAG = "Prowess SDK Printer-ESC";

    public static final int NO_DATA = -8;

    /**
     * Returned when the wait loop of an exchange ends because abortRequested became true before
     * any reply byte was available.
     */
    public static final int NO_RESPONSE = -11;

    /**
     * Returned by ensureConnected when setup.isDemoEnabled() is false or the licence mode is none
     * of DEVICE_LIST, FULL_VERSION or DEMO_MODE.
     */
    public static final int NOT_ACTIVATED = -50;

    /**
     * Returned for device variants other than PRIDE_ESC, LEGEND_ESC and BOTH_GEN_ESC, and by
     * bitmap and LEGEND-only calls on the wrong variant.
     */
    public static final int NOT_SUPPORTED = -52;

    /**
     * Produced when a reply byte is the backquote character.
     */
    public static final int PACKET_ERROR = -6;

    /**
     * Mode selectors for selectMode, mapped to PAGE_MODE_CMD and STANDARD_MODE_CMD.
     */
    public static final int PAGE_MODE = -17;

    /**
     * Produced when a reply byte is 'A'.
     */
    public static final int PAPER_OUT = -2;

    /**
     * Returned for out-of-range numbers, unknown selectors, empty input and barcode data that
     * fails its character or length rule.
     */
    public static final int PARAM_ERROR = -10;

    /**
     * Produced when a reply byte is 'B'.
     */
    public static final int PLATEN_OPEN = -3;

    public static final int STANDARD_MODE = -16;

    /**
     * Style selectors for sendFontStyle, mapped to the UNDERLINE, WHITE_BLACK_REVERSE and
     * UPSIDE_DOWN prefixes.
     */
    public static final int STYLE_INVERSE = -34;

    public static final int STYLE_REVERSE_180 = -35;

    public static final int STYLE_UNDERLINE = -33;

    /**
     * Equals what decodeStatusByte returns for the reply byte 0x80; the public methods compare
     * ensureConnected against it (or against 0 directly).
     */
    public static final int SUCCESS = 0;

    /**
     * The wait timer of this instance's running exchange.
     */
    public Timer waitTimer;

    /**
     * Copied from Setup.help when the class is initialised; every debug print and stack trace
     * guarded by this flag reads it, and isDebugEnabled exposes it.
     */
    public static volatile boolean help = Setup.help;

    /**
     * Setting it ends this instance's running wait loop with NO_RESPONSE, and every exchange clears
     * it before waiting.
     */
    public volatile boolean abortRequested = false;

    /**
     * Timer, task and thread of the junk drain; startJunkDrain creates all three and stopJunkDrain
     * cancels them and clears the references.
     */
    public Timer junkTimer;

    public TimerTask junkTask;

    public JunkDrainThread junkThread;

    public TimerTask waitTask;

    /**
     * Written by sendCommandAndWait, sendCommandAndWaitLogged, sendCommandRawBytes, sendText and
     * the void public methods, and read through iGetReturnCode; sendCommandWithStatus and
     * sendCommandTolerant leave it unchanged.
     */
    public int lastReturnCode = 0;

    /**
     * Header values from readBmpHeaderStream; decodeAndPrintBitmap reads imageWidth, imageHeight,
     * is24Bit and streamDataOffset from here, so the header must be read first on the same stream.
     */
    public int streamSignature = 0;

    public int streamFileSize = 0;

    public int streamDataOffset = 0;

    public int infoHeaderSize = 0;

    public int imageWidth = 0;

    public int imageHeight = 0;

    public int bitsPerPixel = 0;

    public int imageDataSize = 0;

    public boolean is24Bit = false;

    /**
     * Header values from readBmpHeaderFile, consumed by printBmpFileData; they are separate from
     * the stream fields so the two bitmap paths do not overwrite each other.
     */
    public int fileSignature = 0;

    public int fileSize = 0;

    public int fileDataOffset = 0;

    public int fileHeaderSize = 0;

    public int fileImageWidth = 0;

    public int fileImageHeight = 0;

    public int fileBitsPerPixel = 0;

    public int fileImageDataSize = 0;

    public boolean fileIs24Bit = false;

    /**
     * Delay in milliseconds before startJunkDrain's scheduled task runs.
     */
    public long junkTimeoutMs = 200;

    /**
     * flushJunkData polls this every 50 ms and JunkDrainThread stops once it reads true;
     * stopJunkDrain, setJunkDone and the thread's own exception handler set it.
     */
    public volatile boolean junkDone = false;

    /**
     * Wait timeout used by sendCommandWithStatus and sendCommandRawBytes; the other exchanges take
     * their timeout as an argument.
     */
    public long waitTimeoutMs = 6000;

    /**
     * Both streams may be replaced at the start of a public call by refreshStreams, so helpers
     * read the fields rather than keeping their own copies.
     */
    public InputStream inputStream;

    public OutputStream outputStream;

    public Setup setup;

    public Printer_ESC(Setup deviceSetup, OutputStream terminalOutput,
            InputStream terminalInput) throws Exception
    {
        // All three arguments are required; a null fails construction with a plain Exception
        // instead of leaving a half-built object.
        if ((deviceSetup == null) || (terminalOutput == null)
                || (terminalInput == null))
        {
            throw new Exception("Null Parameters");
        }

        inputStream = terminalInput;
        outputStream = terminalOutput;
        setup = deviceSetup;
        // Clearing the flag means the isGenEnabled && isEscEnabled test at the start of each
        // public method will not replace these streams until Setup raises the flag again.
        setup.setEscEnabled(false);
    }

    /**
     * Maps one reply byte to a result code by exact match. 0x80 returns SUCCESS at once; the six
     * error letters each sleep 3 s through pauseAfterError before returning; any other byte
     * returns FAILURE with no pause. For example, 'A' returns PAPER_OUT after the pause.
     */
    private int decodeStatusByte(byte status)
    {
        if (status == (byte) 0x80)
        {
            return SUCCESS;
        }
        else if (status == 'A')
        {
            pauseAfterError();
            return PAPER_OUT;
        }
        else if (status == 'B')
        {
            pauseAfterError();
            return PLATEN_OPEN;
        }
        else if (status == 'H')
        {
            pauseAfterError();
            return HIGH_HEADTEMP;
        }
        else if (status == 'D')
        {
            pauseAfterError();
            return LOW_HEADTEMP;
        }
        else if (status == 'P')
        {
            pauseAfterError();
            return IMPROPER_VOLTAGE;
        }
        else if (status == '`')
        {
            pauseAfterError();
            return PACKET_ERROR;
        }
        return FAILURE;
    }

    /**
     * Buckets a gray level into 0..9 for ditherPixels. Most buckets are 24 levels wide, but 7
     * covers 169..216. Examples: 20 gives 0, 100 gives 4, 200 gives 7, 230 gives 8 and 250 gives
     * 9; negative input gives 0.
     */
    private int quantizeLevel(int level)
    {
        if (level <= 24)
        {
            return 0;
        }
        else if (level > 24 && level <= 48)
        {
            return 1;
        }
        else if (level > 48 && level <= 72)
        {
            return 2;
        }
        else if (level > 72 && level <= 96)
        {
            return 3;
        }
        else if (level > 96 && level <= 120)
        {
            return 4;
        }
        else if (level > 120 && level <= 144)
        {
            return 5;
        }
        else if (level > 144 && level <= 168)
        {
            return 6;
        }
        else if (level > 168 && level <= 216)
        {
            return 7;
        }
        else if (level > 216 && level <= 240)
        {
            return 8;
        }
        else
        {
            return 9;
        }
    }

    /**
     * Turns the pixel data at streamDataOffset into 48-byte printer rows and sends them. It
     * relies on imageWidth, imageHeight and is24Bit having been set by readBmpHeaderStream on this
     * same stream. With grayscale false each pixel becomes one bit by a threshold; with grayscale
     * true the pixels are dithered in 3x3 blocks. Returns BMP_FILE_ERROR when the width is not
     * 384, and FAILURE on exceptions.
     */
    private int decodeAndPrintBitmap(InputStream bitmapInput, boolean grayscale)
    {
        // Local copies of the header dimensions, kept so the packing and sending steps below do
        // not depend on the fields after this point.
        int infoWidth = 0;
        int infoHeight = 0;
        int[] bmpBuffRel = null;
        int rgb[] = new int[4];

        try
        {
            int bytesPerPixel = 4;

            // One int per packed byte, one bit per pixel; for 384 x 120 that is 5760 entries. The
            // grayscale branch later replaces this array with its own result.
            bmpBuffRel = new int[(imageWidth * imageHeight) / 8];

            // 24-bit pixels take 3 bytes and 32-bit pixels 4; only the first three bytes of each
            // pixel are read, so the step size is what skips the fourth byte.
            if (is24Bit)
            {
                bytesPerPixel = 3;
            }

            infoWidth = imageWidth;
            infoHeight = imageHeight;

            if (imageWidth != 384)
            {
                // Only bitmaps 384 dots wide are supported
                bitmapInput.close();
                return BMP_FILE_ERROR;
            }

            // The rest of the stream, everything after the 54 header bytes, is read into memory in
            // 8 KB pieces before any pixel is decoded.
            final byte[] bmpBytes = new byte[8192];

            ByteBuffer bb = new ByteBuffer();

            // Read contents from stream
            while (true)
            {
                // read returns -1 at end of stream, which ends the loop; a read that returns 0
                // appends nothing and the loop simply tries again.
                int ret = bitmapInput.read(bmpBytes);

                if (ret < 0)
                {
                    break;
                }
                else
                {
                    bb.appendBytes(bmpBytes, ret);
                }
            }

            byte bmpbuffer[] = bb.getBuffer();

            if (help)
            {
                System.out.println("Not Yet printing.......!\n" + is24Bit
                        + " , " + bytesPerPixel);
            }

            // Gray values per pixel, used only for grayscale printing
            int[] relBmpBuff = new int[infoWidth * infoHeight];
            int bmpBuffIndex = 0;
            // Pixel data starts at the offset given in the file header, after the 54 bytes already read
            int datacount = Math.max(streamDataOffset - 54, 0);
            int metaData = 0;
            int bitsPack = 0x80; // Pixel bit inside the packed byte

            // Visits width x height pixels in file order. If the stream holds fewer pixel bytes
            // than that, indexing past the buffer throws and the outer catch returns FAILURE.
            for (int i = 0; i < infoWidth * infoHeight; i++)
            {
                // The channel values are kept as signed Java bytes here. The dark test XORs with
                // 255, which exceeds 100 only for unsigned values 0..127. So 120 in every channel
                // counts as dark and 140 does not.
                rgb[0] = bmpbuffer[datacount];
                rgb[1] = bmpbuffer[datacount + 1];
                rgb[2] = bmpbuffer[datacount + 2];
                datacount += bytesPerPixel;

                // Grayscale mode stores one gray value per pixel and skips bit packing, so
                // bmpBuffRel stays all zero until the dither result replaces it.
                if (grayscale)
                {
                    // The gray value is the mean of the largest and smallest channel, truncated,
                    // with each byte masked to 0..255 first; channels 30, 90 and 200 give 115.
                    int pixelVal = medianOfThree(rgb[0] & 0xFF, rgb[1] & 0xFF,
                            rgb[2] & 0xFF);
                    if (pixelVal < 0)
                    {
                        pixelVal = 0;
                    }
                    if (pixelVal > 255)
                    {
                        pixelVal = 0xFF;
                    }
                    relBmpBuff[i] = pixelVal;
                    continue;
                }

                // A dark pixel sets its bit
                if ((rgb[0] ^ 255) > 100 && (rgb[1] ^ 255) > 100
                        && (rgb[2] ^ 255) > 100)
                {
                    metaData |= bitsPack;
                }

                // The mask walks 0x80, 0x40 … 0x01, so the leftmost pixel of each group of eight
                // lands in the top bit; after the eighth pixel it reaches 0 and the byte is
                // stored. Dark, six light, dark gives 0x81.
                bitsPack >>= 1;

                // With a width of 384 every row ends on a byte boundary (48 bytes), so no partly
                // filled byte is left over between rows.
                if (bitsPack == 0)
                {
                    bmpBuffRel[bmpBuffIndex] = metaData;
                    bmpBuffIndex++;
                    metaData = 0;
                    bitsPack = 0x80;
                }

            } // For loop

            if (help)
            {
                System.out.println("Dither Relative Pixel Idea....! "
                        + relBmpBuff.length);
            }

            if (grayscale)
            {
                try
                {
                    // Height rounded up to a multiple of 3 rows
                    int bmpmodheight = infoHeight;
                    // Rounds the height up to a multiple of 3; a height of 100 becomes 102 and 99
                    // stays 99.
                    if (infoHeight % 3 != 0)
                    {
                        bmpmodheight += (3 - (infoHeight % 3));
                    }

                    // expBuffer is 384 gray values per row over the padded height; bmp has room
                    // for 48 packed bytes per padded row.
                    int expBuffer[] = new int[bmpmodheight * 384];
                    int bmp[] = new int[bmpmodheight * 48];

                    // Copies the real pixel rows to the front; the padding rows keep their initial
                    // 0.
                    System.arraycopy(relBmpBuff, 0, expBuffer, 0, relBmpBuff.length);

                    ByteBuffer bb1 = new ByteBuffer();
                    int indexNum = 0;

                    // Each pass consumes three pixel rows and emits three 48-byte printer lines;
                    // the pass count is infoHeight / 3 truncated, e.g. 33 for a height of 100.
                    for (int counter = 0; counter < infoHeight / 3; counter++)
                    {
                        ByteBuffer bb2 = new ByteBuffer();
                        ByteBuffer bb3 = new ByteBuffer();
                        ByteBuffer bb4 = new ByteBuffer();

                        int intBLine1 = 0x00000000;
                        int intBLine2 = 0x00000000;
                        int intBLine3 = 0x00000000;
                        int modcount = 0;

                        /* Dither 3x3 pixel blocks, 8 blocks make 3 bytes per line */
                        for (int col = 0; col < infoWidth; col += 3)
                        {
                            // The 3x3 block starts at indexNum; adding 384 and 768 reaches the
                            // same columns in the next two rows because expBuffer rows are exactly
                            // 384 values wide.
                            int X1 = expBuffer[indexNum];
                            int X2 = expBuffer[indexNum + 1];
                            int X3 = expBuffer[indexNum + 2];
                            int X4 = expBuffer[indexNum + 384];
                            int X5 = expBuffer[indexNum + 385];
                            int X6 = expBuffer[indexNum + 386];
                            int X7 = expBuffer[indexNum + 768];
                            int X8 = expBuffer[indexNum + 769];
                            int X9 = expBuffer[indexNum + 770];
                            // Moves to the next block in the row; after 128 blocks indexNum has
                            // moved by one full row.
                            indexNum += 3;

                            // Each pixel is first reduced to a 0..9 level, and ditherPixels then
                            // compares it with a fixed threshold for its place in the block.
                            int[] dotVal = ditherPixels(quantizeLevel(X1),
                                    quantizeLevel(X2), quantizeLevel(X3),
                                    quantizeLevel(X4), quantizeLevel(X5),
                                    quantizeLevel(X6), quantizeLevel(X7),
                                    quantizeLevel(X8), quantizeLevel(X9));

                            int dotVal1 = dotVal[0];
                            int dotVal2 = dotVal[1];
                            int dotVal3 = dotVal[2];

                            // Setup bit offset
                            int offset = (modcount) % 24;

                            // modcount steps 0, 3, … 21, so every offset reached is listed.
                            // Shifting right by the offset moves the block's bits 23..21 down;
                            // offset 6 puts them at bits 17..15 of the three line words.
                            switch (offset)
                            {
                            case 0:
                            case 3:
                            case 6:
                            case 9:
                            case 12:
                            case 15:
                            case 18:
                            case 21:
                            {

                                intBLine1 |= (dotVal1 >> (offset));
                                intBLine2 |= (dotVal2 >> (offset));
                                intBLine3 |= (dotVal3 >> (offset));

                                break;
                            }
                            }

                            modcount += 3;
                            // Eight blocks fill 24 bits per line, which go out as three bytes,
                            // high byte first. Over 384 columns that makes 16 groups, or 48 bytes
                            // per line, matching the printer row length checked later.
                            if (modcount == 24)
                            {

                                bb2.appendByte((byte) ((intBLine1 >> 16) & 0xFF));
                                bb3.appendByte((byte) ((intBLine2 >> 16) & 0xFF));
                                bb4.appendByte((byte) ((intBLine3 >> 16) & 0xFF));

                                bb2.appendByte((byte) ((intBLine1 >> 8) & 0xFF));
                                bb3.appendByte((byte) ((intBLine2 >> 8) & 0xFF));
                                bb4.appendByte((byte) ((intBLine3 >> 8) & 0xFF));

                                bb2.appendByte((byte) (intBLine1 & 0xFF));
                                bb3.appendByte((byte) (intBLine2 & 0xFF));
                                bb4.appendByte((byte) (intBLine3 & 0xFF));

                                modcount = 0;
                                intBLine1 = 0x00000000;
                                intBLine2 = 0x00000000;
                                intBLine3 = 0x00000000;

                            }

                        }// Inner For loop

                        // Skips the two rows this pass already read through the +384 and +768
                        // offsets, so the next pass starts three rows down.
                        indexNum += 768;

                        byte bLine1[] = bb2.getBuffer();
                        byte bLine2[] = bb3.getBuffer();
                        byte bLine3[] = bb4.getBuffer();

                        if (help)
                        {
                            System.out.println("DITHER bLine1 = :" + bLine1.length);
                            System.out.println("DITHER bLine2 = :" + bLine2.length);
                            System.out.println("DITHER bLine3 = :" + bLine3.length);
                        }

                        // Lines are appended top, middle, bottom, so each pass adds 144 bytes in
                        // row order.
                        bb1.appendBytes(bLine1);
                        bb1.appendBytes(bLine2);
                        bb1.appendBytes(bLine3);
                    }// Outer For Loop

                    byte bmpBuffer[] = bb1.getBuffer();

                    if (help)
                    {
                        System.out.println("DITHER Ends.... : "
                                + bmpBuffer.length + ", LenExp: " + bmp.length);
                    }

                    // Copies the unsigned byte values into bmp; any entries past the dither
                    // output, from the height padding, stay 0.
                    for (int idx = 0; idx < bmpBuffer.length; idx++)
                    {
                        bmp[idx] = bmpBuffer[idx] & (0xFF);
                    }

                    // From here on both modes use bmpBuffRel, whose length is a multiple of 48 in
                    // the grayscale case because bmp was sized as padded height x 48.
                    bmpBuffRel = bmp;
                }

                catch (Exception e)
                {
                    if (help)
                    {
                        e.printStackTrace();
                    }
                    return FAILURE;
                }
            }
        }

        catch (FileNotFoundException fe)
        {
            if (help)
            {
                fe.printStackTrace();
            }
            // Returns without closing the stream, unlike the general exception path below.
            return BMP_FILE_ERROR;
        }

        catch (Exception e)
        {
            // Any other failure while reading or decoding closes the stream and reports FAILURE.
            e.printStackTrace();
            closeQuietly(bitmapInput);
            return FAILURE;
        }

        if (bitmapInput != null)
        {
            try
            {
                // The stream has been read to its end at this point; closing it here means callers
                // passing their own stream get it back closed.
                bitmapInput.close();
            }
            catch (Exception e)
            {
                if (help)
                {
                    System.out.println("Image Pack Exception in packet formation\n"
                            + e);
                }
                return FAILURE;
            }
        }

        try
        {
            // Packet formation
            int border = bmpBuffRel.length % 48;// one line length
            if (help)
            {
                System.out.println("infoWidth : " + infoWidth
                        + ", infoHeight : " + infoHeight);
            }

            if (help)
            {
                System.out.println("The bmpbuffer after decoding - Length: "
                        + bmpBuffRel.length + ", is multiple of 48....> "
                        + border);
            }

            // Rejects data that does not form whole 48-byte rows, before anything is sent to the
            // printer.
            if (border != 0)
            {
                return BMP_FILE_ERROR;// return error to app
            }

            byte[] decoded = new byte[bmpBuffRel.length];
            byte[] unInvert = new byte[bmpBuffRel.length];

            for (int idx = 0; idx < bmpBuffRel.length; idx++)
            {
                // Narrows the int buffer back to bytes for sending; values were built from masks
                // and 0xFF-masked bytes, so nothing is lost.
                decoded[idx] = (byte) (bmpBuffRel[idx] & 0xFF);
            }

            if (help)
            {
                System.out.println("The Decoded Content:\n"
                        + HexString.bufferToHex(decoded, 0, 20));
            }

            int[] len = new int[2];
            byte lenExp[][] = new byte[infoHeight][48];

            // Bitmap rows are stored bottom-up; reverse them
            int outIdx = 0;
            // The rows are copied in reverse order, so output row 0 is the last row of the buffer;
            // for 3 rows the order is 2, 1, 0. Only infoHeight rows are copied, so any padding
            // rows at the end of bmpBuffRel stay as the zeros unInvert started with.
            for (int row = infoHeight - 1; row >= 0; row--)
            {
                int m = 47;
                for (int col = 0; col < infoWidth / 8; col++)
                {
                    unInvert[outIdx++] = decoded[(infoWidth / 8) * row + col];
                    // lenExp gets the same bytes with each row's columns stored from index 47 down
                    // to 0.
                    lenExp[row][m--] = decoded[(infoWidth / 8) * row + col];
                }

            }

            if (help)
            {
                System.out.println("The Decoded INVERTED Content Length :"
                        + unInvert.length);
            }

            if (help)
            {
                System.out.println("Content:\n" + HexString.bufferToHex(unInvert));
            }

            decoded = unInvert;

            // Number of 48-byte printer lines, split into low and high byte for the header packet.
            int buf_len = decoded.length / 48;

            len[0] = (byte) (buf_len & 0xFF);
            len[1] = (byte) ((buf_len >> 8) & 0xFF);

            ByteBuffer bb = new ByteBuffer();
            bb.appendBytes(BITMAP_HEADER);
            bb.appendBytes(new byte[]
            {
                (byte) len[0], (byte) len[1]
            });
            byte[] ar1 = bb.getBuffer();

            if (help)
            {
                System.out.println("BMP MAIN Packet : "
                        + HexString.bufferToHex(ar1));
            }

            // The header packet goes out on its own with a 2 s wait; its result is only printed
            // when help is on, and the data is sent whatever it was.
            int iRet1 = sendCommandAndWaitLogged(ar1, 2 * 1000);
            if (help)
            {
                System.out.println(">>>>>>>>> 1256nLnH Resp: " + iRet1);
            }
            // Fixed 250 ms pause between the header and the pixel data.
            SystemClock.sleep(250);// give some time for printer

            // Up to 60 lines (2880 bytes) go out in one write, and sendCommandWithStatus decodes
            // every reply byte until the first non-success status.
            if (infoHeight <= 60)
            {
                return (sendCommandWithStatus(concatBytes(decoded, null), infoHeight));
            }

            else
            {
                // Bigger bitmaps are sent in chunks of 2880 bytes (60 lines)
                int lim = 0;
                int rem = 0;
                int totBufLen = 0;

                if (help)
                {
                    System.out.println("BigFile: " + decoded.length);
                }

                // Number of 2880-byte chunks, rounded up: 150 lines is 7200 bytes, which gives 2
                // full chunks plus 1440 bytes, so lim is 3.
                lim = decoded.length / 2880;
                rem = decoded.length % 2880;
                if (rem > 0)
                {
                    lim++;
                }

                byte selArr[][] = new byte[lim][];

                totBufLen = decoded.length;
                if (help)
                {
                    System.out.println(">Limits: lim:" + lim + ", rem: " + rem
                            + ", totBufLen: " + totBufLen);
                }

                // Cuts decoded into chunks of 2880 bytes, with the last chunk taking what is left;
                // for 7200 bytes the sizes are 2880, 2880 and 1440.
                for (int i = 0; i < lim; i++)
                {
                    int array_len = 0;

                    if (totBufLen > 2880)
                    {
                        array_len = 2880;
                    }
                    else
                    {
                        array_len = totBufLen;
                    }

                    selArr[i] = new byte[array_len];

                    System.arraycopy(decoded, 2880 * i, selArr[i], 0, array_len);

                    // totBufLen counts the bytes not yet assigned; it can go negative on the last
                    // pass, but the loop bound is lim, not this value.
                    totBufLen = totBufLen - 2880;

                    if (help)
                    {
                        System.out.println("i: " + i + ", currlen: "
                                + array_len + ", Left totlen: " + totBufLen);
                    }
                }
                int iRet = -1;

                for (int i = 0; i < lim; i++)
                {
                    if (help)
                    {
                        System.out.println("Curr packet len: "
                                + selArr[i].length);
                    }
                    int lowByte = 0, highByte = 0;
                    int len1 = selArr[i].length / 48;

                    lowByte = len1 & 0xFF;
                    highByte = (len1 >> 8) & 0xFF;

                    ByteBuffer tarp = new ByteBuffer();
                    tarp.appendBytes(BITMAP_HEADER);
                    tarp.appendBytes(new byte[]
                    {
                        (byte) lowByte, (byte) highByte
                    });

                    byte[] arNew = tarp.getBuffer();
                    arNew = concatBytes(selArr[i], null);

                    if (help)
                    {
                        System.out.println(">>>>>>>>>> i: " + (i + 1));
                    }
                    // Each chunk waits about 100 ms for status bytes and counts silence as
                    // success; its result is only printed.
                    int chunkRet = sendCommandTolerant(arNew, (selArr[i].length / 48));
                    if (help)
                    {
                        System.out.println("Next Loop iRet: " + chunkRet);
                    }

                    // Chunk responses are not checked
                    iRet = SUCCESS;
                }

                // After at least one chunk has been written this is SUCCESS, whatever the chunk
                // replies were.
                return (iRet);
            } // Else Part
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Reached only when packet building or sending threw an exception.
        return FAILURE;
    }

    /**
     * Makes two passes over the file: readBmpHeaderFile opens it to fill the file* fields, then
     * printBmpFileData opens it again, skips the 54 header bytes and sends it.
     */
    private int printBmpFile(OutputStream out, File file)
    {
        if (!readBmpHeaderFile(file))
        {
            return BMP_FILE_ERROR;
        }

        int retVal = FAILURE;
        retVal = printBmpFileData(file);

        return (retVal);
    }

    /**
     * Sends TRANSMIT_STATUS with the longest fixed wait apart from the panel command, 9 s after
     * the 700 ms pause.
     */
    private int sendTestPrint(OutputStream out, InputStream in)
    {
        byte cmd[] = concatBytes(TRANSMIT_STATUS, null);

        HexString.bufferToHex(cmd);
        return sendCommandAndWait(cmd, 9 * 1000);
    }

    private int sendPaperFeed(OutputStream out, InputStream in, int type,
            int lines)
    {
        byte cmd[] = null;

        // The count must fit one unsigned byte; 256 or -1 is rejected before the connection is
        // used.
        if ((lines < 0) || (lines > 255))
        {
            return PARAM_ERROR;
        }

        ByteBuffer bb = new ByteBuffer();
        bb.appendByte((byte) lines);
        byte[] iVal = bb.getBuffer();

        // The type selects the prefix only; the same value byte follows either prefix.
        switch (type)
        {
        case FEED_IN_LINES:
        {
            cmd = concatBytes(FEED_LINES, iVal);
            break;
        }

        case FEED_IN_MILLIMETER:
        {
            cmd = concatBytes(FEED_DOTS, iVal);
            break;
        }

        default:
        {
            return PARAM_ERROR;
        }
        }

        HexString.bufferToHex(cmd);
        // Waits up to 4 s after the fixed 700 ms pause for the first status byte.
        return (sendCommandAndWait(cmd, 4 * 1000));
    }

    private int sendFontStyle(OutputStream out, InputStream in, int style,
            boolean state)
    {
        byte cmd[] = null;
        ByteBuffer bb = new ByteBuffer();
        // One on/off byte shared by all three styles.
        bb.appendByte(state ? (byte) 0x01 : (byte) 0x00);
        byte[] iVal = bb.getBuffer();

        switch (style)
        {
        case STYLE_UNDERLINE:
        {
            cmd = concatBytes(UNDERLINE, iVal);
            break;
        }

        case STYLE_INVERSE:
        {
            cmd = concatBytes(WHITE_BLACK_REVERSE, iVal);
            break;
        }

        case STYLE_REVERSE_180:
        {
            cmd = concatBytes(UPSIDE_DOWN, iVal);
            break;
        }

        default:
        {
            return PARAM_ERROR;
        }
        }

        HexString.bufferToHex(cmd);
        // Unknown styles have already returned PARAM_ERROR, so only the three known prefixes are
        // ever sent.
        return sendCommandAndWait(cmd, 2 * 1000);
    }

    private int sendBarcode(OutputStream out, InputStream in, int type,
            byte[] data)
    {
        int retVal = FAILURE;

        // Also rechecks the streams even though the public caller passed the instance fields.
        if (in == null || out == null || data == null || data.length == 0)
        {
            return PARAM_ERROR;
        }

        // Every accepted type caps the data at 25 or 12 characters, so the length always fits in
        // the one length byte appended later.
        int payLen = data.length;

        try
        {
            ByteBuffer bb = new ByteBuffer();

            if (type == BARCODE_2OF5_COMPRESSED)
            {
                // Digits only, at most 25 characters; new String(data) uses the platform default
                // charset.
                if (!isNumericString(new String(data), 25))
                {
                    // Bad barcode string, expects only numeric characters
                    return PARAM_ERROR;
                }

                bb.appendByte((byte) 0x02);
            }
            else if (type == BARCODE_2OF5_UNCOMPRESSED)
            {
                // Digits only, at most 12 characters.
                if (!isNumericString(new String(data), 12))
                {
                    // Bad barcode string, expects only numeric characters
                    return PARAM_ERROR;
                }

                bb.appendByte((byte) 0x03);
            }

            else if (type == BARCODE_3OF9_COMPRESSED)
            {
                // At most 25 bytes, each one of A-Z, 0-9 or space $ % + - . /.
                if (data.length > 25)
                {
                    return PARAM_ERROR;
                }

                if (!isPrintableBytes(data))
                {
                    return PARAM_ERROR;
                }

                bb.appendByte((byte) 0x00);
            }

            else if (type == BARCODE_3OF9_UNCOMPRESSED)
            {
                // Same character set as the compressed variant, at most 12 bytes.
                if (data.length > 12)
                {
                    return PARAM_ERROR;
                }

                if (!isPrintableBytes(data))
                {
                    return PARAM_ERROR;
                }

                bb.appendByte((byte) 0x01);
            }
            else if (type == BARCODE_EAN13_STANDARD)
            {
                // Up to 12 digits are accepted; the code checks only the upper limit, so shorter
                // strings pass too.
                if (!isNumericString(new String(data), 12))
                {
                    // Bad barcode string, expects only numeric characters
                    return PARAM_ERROR;
                }

                bb.appendByte((byte) 0x04);
            }
            else
            {
                return PARAM_ERROR;
            }

            bb.appendByte((byte) payLen);
            bb.appendBytes(data);

            byte[] cmd = bb.getBuffer();

            // The final packet is BARCODE_PRINT, type byte, length byte, then the data bytes.
            cmd = concatBytes(BARCODE_PRINT, cmd);

            HexString.bufferToHex(cmd);

            // Waits up to 2 s after the 700 ms pause; a parse error in the try block leaves retVal
            // at FAILURE.
            retVal = sendCommandAndWait(cmd, 2 * 1000);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return retVal;
    }

    /**
     * The input stream must be positioned at the start of the bitmap; after the header read it is
     * 54 bytes in, which is where decodeAndPrintBitmap expects to start.
     */
    private int sendPrintMode(OutputStream out, InputStream in,
            boolean isBitMapPrint)
    {
        if (!readBmpHeaderStream(in))
        {
            return BMP_FILE_ERROR;
        }

        int retVal = FAILURE;
        // The flag chooses the pixel path: false packs by threshold, true dithers 3x3 blocks.
        retVal = decodeAndPrintBitmap(in, isBitMapPrint);
        return (retVal);
    }

    /**
     * Requires non-empty data, which both iTextPrint overloads check first. A line feed is added
     * unless the last byte is already 0x0a or 0x0d, so "Hi" goes out as 48 69 0a and "Hi\r" is
     * unchanged.
     */
    private int sendTextChecked(OutputStream out, InputStream in, byte[] data)
    {
        ByteBuffer bb = new ByteBuffer();
        bb.appendBytes(data);

        if ((data[data.length - 1] != 0xa) && (data[data.length - 1] != 0xd))
        {
            bb.appendByte((byte) 0xa);
        }

        byte[] cmd = bb.getBuffer();
        cmd = concatBytes(cmd, null);

        HexString.bufferToHex(cmd);

        // Text gets the longest text wait, up to 12 s after the 700 ms pause, for the first status
        // byte.
        return sendCommandAndWait(cmd, 12 * 1000);
    }

    /**
     * Sends a packet and decodes each reply byte in turn, stopping at the first that is not
     * SUCCESS; replies 0x80 0x80 'A' give PAPER_OUT. It does not change lastReturnCode, and the
     * lines argument has no effect on the exchange.
     */
    private int sendCommandWithStatus(byte[] cmd, int lines)
    {
        int iRet = -1;
        int iResLen = 0;
        byte[] readBuf = new byte[15];
        int i = 0;

        try
        {
            // First flush the out stream
            outputStream.flush();

            // Discards bytes already waiting so the reply read below belongs to this packet, not
            // to an earlier command or stray data.
            inputStream.skip(inputStream.available());
            outputStream.write(cmd);

            if (help)
            {
                System.out.println("Command Sent: " + HexString.bufferToHex(cmd));
            }
            // Cleared after the write and before the timer starts, so only this exchange's timer
            // or a later setAbortRequested can end the wait.
            abortRequested = false;

            // Give it some time...
            SystemClock.sleep(700);

            // The timer starts after the 700 ms pause, so the total allowed time is 700 ms plus
            // waitTimeoutMs, 6.7 s by default.
            startWaitTimer(waitTimeoutMs);

            if (help)
            {
                System.out.println("Response Length : "
                        + inputStream.available());
            }

            // Wait for the response mark...
            do
            {
                if (abortRequested)
                {
                    cancelWaitTimer();
                    return NO_RESPONSE;
                }
                SystemClock.sleep(100);
            } while (inputStream.available() <= 0);

            // Cancel timer, didn't timeout
            cancelWaitTimer();

            // Read the response
            iResLen = inputStream.available();

            if (iResLen > 0)
            {
                // Reads everything that is available at once; bytes arriving after this read are
                // left for the next exchange's skip.
                readBuf = new byte[iResLen];
            }

            iResLen = inputStream.read(readBuf);

            if (iResLen > 0)
            {
                if (help)
                {
                    System.out.println("Response Received: "
                            + HexString.bufferToHex(readBuf, 0, iResLen));
                }
            }

            // Stays FAILURE if read returned no bytes; otherwise the loop overwrites it with each
            // decoded status.
            iRet = FAILURE;

            for (; i < iResLen; i++)
            {
                iRet = decodeStatusByte(readBuf[i]);

                if (iRet != SUCCESS)
                {
                    break;
                }
            }

            if (help)
            {
                System.out.println("Value i: " + i + ", iReslen: " + iResLen
                        + ", iRet: " + iRet);
            }

            return iRet;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return FAILURE;
    }

    /**
     * Builds two bytes most-significant first and parses their hex text; with ismsb false the
     * bytes are swapped, so 0x42 0x4D reads as 0x4D42.
     */
    private int readUInt16(byte[] b, int offset, boolean ismsb)
    {
        byte[] t = new byte[2];

        if (ismsb)
        {
            t[0] = b[offset];
            t[1] = b[offset + 1];
        }
        else
        {
            t[0] = b[offset + 1];
            t[1] = b[offset];
        }
        return (Integer.parseInt(HexString.bufferToHex(t), 16));
    }

    /**
     * Sends a packet and decodes only the first reply byte; the rest of the reply is read and
     * dropped. lastReturnCode is set on every exit, e.g. reply 0x80 0x41 gives SUCCESS.
     */
    private int sendCommandAndWait(byte[] cmd, long timeout)
    {
        int iRet = FAILURE;
        int iResLen = 0;
        byte[] readBuf = new byte[15];

        // abortRequested is cleared before the timer starts so that a flag left over from earlier
        // does not end this wait at once.
        abortRequested = false;

        try
        {
            // First flush the out stream
            outputStream.flush();

            inputStream.skip(inputStream.available());
            // The write is a single call, so the whole command goes out before the wait begins.
            outputStream.write(cmd);

            if (help)
            {
                System.out.println("Command Sent: " + HexString.bufferToHex(cmd));
            }

            // Give it some time...
            SystemClock.sleep(700);

            // Give up with NO_RESPONSE when nothing arrives within the timeout
            startWaitTimer(timeout);

            if (help)
            {
                System.out.println("Response Length : "
                        + inputStream.available());
            }

            // Wait for the response mark...
            do
            {
                // The loop exits only when input is available or this flag becomes true; nothing
                // inside the loop sets it.
                if (abortRequested)
                {
                    cancelWaitTimer();
                    lastReturnCode = NO_RESPONSE;
                    return NO_RESPONSE;
                }
                SystemClock.sleep(100);
            } while (inputStream.available() <= 0);

            // Cancel timer, didn't timeout
            cancelWaitTimer();

            // Read the response
            iResLen = inputStream.available();

            if (iResLen > 0)
            {
                readBuf = new byte[iResLen];
            }

            iResLen = inputStream.read(readBuf);

            if (iResLen > 0)
            {
                if (help)
                {
                    System.out.println("Response Received: "
                            + HexString.bufferToHex(readBuf, 0, iResLen));
                }
            }

            // A reply of several status bytes is judged by its first byte alone.
            iRet = decodeStatusByte(readBuf[0]);
            lastReturnCode = iRet;
            return iRet;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        lastReturnCode = FAILURE;
        return FAILURE;
    }

    /**
     * Static accessor that JunkDrainThread uses to read the current stream on each pass, so it
     * follows any stream replaced by refreshStreams.
     */
    public static InputStream getInputStream(Printer_ESC printerObj)
    {
        return printerObj.inputStream;
    }

    /**
     * Turns the type into a selector byte and returns the raw reply as text in the default
     * charset. It returns null for an unknown type (lastReturnCode PARAM_ERROR), a timeout
     * (NO_RESPONSE) or an exception (FAILURE). The reply is capped at 15 bytes by
     * sendCommandRawBytes.
     */
    private String sendReadDeviceInfo(OutputStream out, InputStream in, int type)
    {
        String response = "";
        byte cmd[] = null;
        byte[] readData = null;
        byte[] iVal;
        ByteBuffer bb = new ByteBuffer();
        int value = 0;

        if (type == DEVICE_FIRMWARE_VERSION)
        {
            value = 0x02;
        }
        else if (type == DEVICE_SERIAL_NUMBER)
        {
            value = 0x01;
        }
        else
        {
            // Not Supported command...
            lastReturnCode = PARAM_ERROR;
            return null;
        }

        bb.appendByte((byte) value);
        iVal = bb.getBuffer();
        cmd = concatBytes(PRINTER_INFO_REQUEST, iVal);
        HexString.bufferToHex(cmd);
        // Unlike the status helpers, this returns the reply bytes unchanged rather than a decoded
        // status code.
        readData = sendCommandRawBytes(cmd);
        if (readData == null)
        {
            return null;
        }
        response = new String(readData);
        if (help)
        {
            System.out.println("The response is : " + response);
        }
        return response;
    }

    /**
     * Each wait gets a new Timer, held in this instance's waitTimer.
     * cancelWaitTimer has to run on every exit from a wait loop to end that Timer's thread.
     */
    private void startWaitTimer(long timeout)
    {
        // Raise the abort flag when no response arrives in time
        try
        {
            // Each wait gets its own Timer because a cancelled Timer cannot schedule again.
            waitTimer = new Timer();
            waitTask = createWaitTask();
            // The task runs once after timeout ms. If scheduling throws, for example for a
            // negative timeout, lastReturnCode becomes FAILURE and the wait loop keeps polling
            // until input arrives or the flag is set from outside.
            waitTimer.schedule(waitTask, timeout);
        }

        catch (Exception ex)
        {
            lastReturnCode = FAILURE;
        }

        return;
    }

    /**
     * Static accessors for per-instance state; JunkDrainThread uses getInputStream and isJunkDone,
     * and the others let code holding only the object reference read or set the same fields.
     */
    public static void setLastReturnCode(Printer_ESC printerObj, int rc)
    {
        printerObj.lastReturnCode = rc;
    }

    public static void setJunkThread(
            Printer_ESC printerObj,
            Printer_ESC.JunkDrainThread junkThreadObj)
    {
        printerObj.junkThread = junkThreadObj;
    }

    public static void setJunkDone(Printer_ESC printerObj, boolean junkDone)
    {
        printerObj.junkDone = junkDone;
    }

    /**
     * Works like iTextPrint but returns nothing. It trims leading and trailing whitespace after
     * the null and empty check and sends with the 2 s wait of sendText, which stores the result in
     * lastReturnCode.
     */
    private void printTextString(String chars)
    {
        if (!setup.isFullEnabled())
        {
            lastReturnCode = DEMO_VERSION;
            return;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if ((chars == null) || (chars.length() == 0))
        {
            lastReturnCode = PARAM_ERROR;
            return;
        }

        chars = chars.trim();

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            lastReturnCode = iRet;
            return;
        }

        // Guards against streams left null by refreshStreams before anything is written.
        if (inputStream == null || outputStream == null)
        {
            lastReturnCode = FAILURE;
            return;
        }

        byte[] data = chars.getBytes();
        sendText(outputStream, inputStream, data);
        return;
    }

    /**
     * Setting this to true ends the wait loop running in printerObj with NO_RESPONSE.
     * The next exchange clears it again.
     */
    public static void setAbortRequested(Printer_ESC printerObj, boolean abort)
    {
        printerObj.abortRequested = abort;
    }

    public static boolean isDebugEnabled()
    {
        return help;
    }

    /**
     * Reads the 14-byte file header and 40-byte info header into the file* fields and accepts only
     * 24 or 32 bits per pixel. Any exception, including a missing file, yields false.
     */
    private boolean readBmpHeaderFile(File file)
    {
        byte[] bufLong = new byte[14];
        byte[] bufInfo = new byte[40];
        boolean retVal = true;
        byte t[] = null;
        int retData = 0;

        try
        {
            FileInputStream bmpFile = new FileInputStream(file);
            file.exists();

            retData = bmpFile.read(bufLong, 0, 14);
            // This test fails only when the read returns 0 or -1; a short positive read goes on to
            // parse whatever bytes arrived.
            if ((retData <= 0) && (retData != 14))
            {
                return false;
            }

            // File header: signature, file size and data offset
            t = new byte[2];
            System.arraycopy(bufLong, 0, t, 0, 2);
            // Signature at byte 0, total size at byte 2 and pixel-data offset at byte 10, all
            // little-endian.
            fileSignature = readUInt16(t, 0, false);

            t = new byte[4];
            System.arraycopy(bufLong, 2, t, 0, 4);
            fileSize = readUInt32(t, 0, false);

            t = new byte[4];
            System.arraycopy(bufLong, 10, t, 0, 4);
            fileDataOffset = readUInt32(t, 0, false);

            // "BM" signature
            if (0x4D42 != fileSignature)
            {
                bmpFile.close();
                bmpFile.close();
                return false;
            }

            else
            {
                retData = bmpFile.read(bufInfo, 0, 40);
                if ((retData <= 0) && (retData != 40))
                {
                    return false;
                }

                System.out.println("Data is :\n"
                        + HexString.bufferToHex(bufInfo));

                t = new byte[4];
                System.arraycopy(bufInfo, 0, t, 0, 4);
                // Info-header fields come from offsets 0 (header size), 4 (width), 8 (height), 14
                // (bits per pixel) and 20 (image data size), all little-endian.
                fileHeaderSize = readUInt32(t, 0, false);

                t = new byte[4];
                System.arraycopy(bufInfo, 4, t, 0, 4);
                fileImageWidth = readUInt32(t, 0, false);

                t = new byte[4];
                System.arraycopy(bufInfo, 8, t, 0, 4);
                fileImageHeight = readUInt32(t, 0, false);

                t = new byte[2];
                System.arraycopy(bufInfo, 14, t, 0, 2);

                // Only 24 and 32 bit bitmaps are accepted
                fileIs24Bit = false;
                // Bits per pixel is stored little-endian, so 24 appears as the bytes 24, 0.
                if ((t[0] == 24) && (t[1] == 0))
                {
                    fileIs24Bit = true;
                }
                else if ((t[0] == 32) && (t[1] == 0))
                {
                    fileIs24Bit = false;
                }

                else
                {
                    return false;
                }

                // Gives 24 or 32, since other values have already returned false.
                fileBitsPerPixel = readUInt16(t, 0, false);

                t = new byte[4];
                System.arraycopy(bufInfo, 20, t, 0, 4);
                fileImageDataSize = readUInt32(t, 0, false);

            }

            bmpFile.close();
            bmpFile.close();
        } /* Try */

        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            retVal = false;
        }

        catch (Exception e)
        {
            e.printStackTrace();
            retVal = false;
        }

        return retVal;
    }

    /**
     * Same parsing as readBmpHeaderFile, but on a caller's stream, which it leaves positioned 54
     * bytes in. The stream is closed on every failure path; on success it stays open for
     * decodeAndPrintBitmap.
     */
    private boolean readBmpHeaderStream(InputStream bmpFile)
    {
        byte[] bufLong = new byte[14];
        byte[] bufInfo = new byte[40];
        boolean retVal = true;
        byte t[] = null;
        int retData = 0;

        try
        {
            retData = bmpFile.read(bufLong, 0, 14);
            // Here the file header must arrive in full: exactly 14 bytes or the stream is closed
            // and false returned.
            if (retData != 14)
            {
                closeQuietly(bmpFile);
                return false;
            }

            // File header: signature, file size and data offset
            t = new byte[2];
            System.arraycopy(bufLong, 0, t, 0, 2);
            streamSignature = readUInt16(t, 0, false);

            t = new byte[4];
            System.arraycopy(bufLong, 2, t, 0, 4);
            streamFileSize = readUInt32(t, 0, false);

            t = new byte[4];
            System.arraycopy(bufLong, 10, t, 0, 4);
            // decodeAndPrintBitmap subtracts 54 from this to find the pixel data in what is left
            // of the stream; an offset of 138 means 84 more bytes are skipped.
            streamDataOffset = readUInt32(t, 0, false);

            // "BM" signature
            if (0x4D42 != streamSignature)
            {
                bmpFile.close();
                return false;
            }

            else
            {
                retData = bmpFile.read(bufInfo, 0, 40);
                if ((retData <= 0) && (retData != 40))
                {
                    closeQuietly(bmpFile);
                    return false;
                }

                System.out.println("Data is :\n"
                        + HexString.bufferToHex(bufInfo));

                t = new byte[4];
                System.arraycopy(bufInfo, 0, t, 0, 4);
                infoHeaderSize = readUInt32(t, 0, false);

                t = new byte[4];
                System.arraycopy(bufInfo, 4, t, 0, 4);
                // A width read here that is not 384 is still accepted; decodeAndPrintBitmap
                // rejects it before reading pixels.
                imageWidth = readUInt32(t, 0, false);

                t = new byte[4];
                System.arraycopy(bufInfo, 8, t, 0, 4);
                imageHeight = readUInt32(t, 0, false);

                t = new byte[2];
                System.arraycopy(bufInfo, 14, t, 0, 2);

                // Only 24 and 32 bit bitmaps are accepted
                is24Bit = false;
                if ((t[0] == 24) && (t[1] == 0))
                {
                    is24Bit = true;
                }

                else if ((t[0] == 32) && (t[1] == 0))
                {
                    is24Bit = false;
                }

                else
                {
                    bmpFile.close();
                    return false;
                }

                bitsPerPixel = readUInt16(t, 0, false);

                t = new byte[4];
                System.arraycopy(bufInfo, 20, t, 0, 4);
                // readUInt32 parses 8 hex digits with Integer.parseInt, so a field with the top
                // bit set throws and this method returns false.
                imageDataSize = readUInt32(t, 0, false);
            }
        } /* Try */

        catch (Exception e)
        {
            if (help)
            {
                e.printStackTrace();
            }
            closeQuietly(bmpFile);
            retVal = false;
        }

        return retVal;
    }

    /**
     * True when the string has at most length characters and every byte is '0'..'9'; "0123"
     * passes, "12a" fails, and an empty string passes because the loop never runs.
     */
    private boolean isNumericString(String str, int length)
    {
        int i;

        // Sanity checks..
        if (str == null || str.length() > length)
        {
            return false;
        }

        byte[] data = str.getBytes();

        for (i = 0; i < data.length; i++)
        {
            if ((data[i] >= 0x30) && (data[i] <= 0x39))
            {
                continue;
            }

            return false;
        }

        return true;
    }

    /**
     * Returns the reply bytes, at most 15 because readBuf is fixed at that size, or null. On
     * timeout lastReturnCode becomes NO_RESPONSE and on exception FAILURE; a zero-length read
     * returns null and leaves it unchanged.
     */
    private byte[] sendCommandRawBytes(byte[] cmd)
    {
        int iResLen = 0;
        byte[] readBuf = new byte[15];

        abortRequested = false;

        try
        {
            // First flush the out stream
            outputStream.flush();
            inputStream.skip(inputStream.available());
            outputStream.write(cmd);

            if (help)
            {
                System.out.println("Command Sent: " + HexString.bufferToHex(cmd));
            }

            // Give it some time...
            SystemClock.sleep(700);

            startWaitTimer(waitTimeoutMs);

            if (help)
            {
                System.out.println("Response Length : "
                        + inputStream.available());
            }

            // Wait for the response mark...
            do
            {
                if (abortRequested)
                {
                    cancelWaitTimer();
                    lastReturnCode = NO_RESPONSE;
                    return null;
                }
                SystemClock.sleep(100);
            } while (inputStream.available() <= 0);

            // Cancel timer, didn't timeout
            cancelWaitTimer();

            // Read the response
            iResLen = inputStream.read(readBuf);

            if (iResLen > 0)
            {
                byte[] resBuff = new byte[iResLen];
                // Copies only the bytes actually read, so callers get an array of the reply's
                // length rather than 15.
                System.arraycopy(readBuf, 0, resBuff, 0, iResLen);
                if (help)
                {
                    System.out.println("Response Received: "
                            + HexString.bufferToHex(resBuff));
                }
                lastReturnCode = SUCCESS;
                return resBuff;
            }
            return null;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        lastReturnCode = FAILURE;
        return null;
    }

    /**
     * Joins two arrays through ByteBuffer; callers pass null as the second array to send the first
     * alone. If ByteBuffer throws, the exception is printed and null is returned.
     */
    private byte[] concatBytes(byte[] arr1, byte[] arr2)
    {
        byte[] retArr = null;

        try
        {
            ByteBuffer bb = new ByteBuffer();
            bb.appendBytes(arr1);
            bb.appendBytes(arr2);
            retArr = bb.getBuffer();
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return retArr;
    }

    /**
     * Compares each block position's 0..9 level with its own threshold and sets that dot when the
     * level is at or below it; ((cond ? 1 : 0) + 1) / 2 is 1 when true and 0 when false. A block
     * with every level 5 returns 0x400000, 0xC00000 and 0xA00000, five dots of nine.
     */
    private int[] ditherPixels(int x1, int x2, int x3, int x4, int x5, int x6,
            int x7, int x8, int x9)
    {
        int dotVal1 = 0;
        int dotVal2 = 0;
        int dotVal3 = 0;
        int[] dotVal = new int[3];

        // Threshold per position of the 3x3 block
        int[] level = new int[9];

        // Thresholds 1..9 spread over the block in a fixed pattern, so darker blocks, with lower
        // levels, get more dots set.
        level[0] = 1;
        level[1] = 8;
        level[2] = 4;
        level[3] = 7;
        level[4] = 6;
        level[5] = 3;
        level[6] = 5;
        level[7] = 2;
        level[8] = 9;

        // Each row of the block sets bits 23..21 of its dot value
        int puncture1 = ((x1 <= level[0] ? 1 : 0) + 1) / 2;
        dotVal1 |= 0x00800000 * puncture1;
        puncture1 = ((x2 <= level[1] ? 1 : 0) + 1) / 2;
        dotVal1 |= 0x00400000 * puncture1;
        puncture1 = ((x3 <= level[2] ? 1 : 0) + 1) / 2;
        dotVal1 |= 0x00200000 * puncture1;
        puncture1 = ((x4 <= level[3] ? 1 : 0) + 1) / 2;
        dotVal2 |= 0x00800000 * puncture1;
        puncture1 = ((x5 <= level[4] ? 1 : 0) + 1) / 2;
        dotVal2 |= 0x00400000 * puncture1;
        puncture1 = ((x6 <= level[5] ? 1 : 0) + 1) / 2;
        dotVal2 |= 0x00200000 * puncture1;
        puncture1 = ((x7 <= level[6] ? 1 : 0) + 1) / 2;
        dotVal3 |= 0x00800000 * puncture1;
        puncture1 = ((x8 <= level[7] ? 1 : 0) + 1) / 2;
        dotVal3 |= 0x00400000 * puncture1;
        puncture1 = ((x9 <= level[8] ? 1 : 0) + 1) / 2;
        dotVal3 |= 0x00200000 * puncture1;

        // Index 0 holds the top row, 1 the middle and 2 the bottom row of the block.
        dotVal[0] = dotVal1;
        dotVal[1] = dotVal2;
        dotVal[2] = dotVal3;

        return dotVal;
    }

    public static boolean isAbortRequested(Printer_ESC printerObj)
    {
        return printerObj.abortRequested;
    }

    /**
     * Accepts A-Z, 0-9 and the seven symbols listed; lower-case 'a' (0x61) is rejected.
     */
    private boolean isPrintableChar(byte ch)
    {
        if ((ch >= 0x41) && (ch <= 0x5a))
        {
            return true;
        }

        else if ((ch >= 0x30) && (ch <= 0x39))
        {
            return true;
        }

        switch (ch)
        {
        case 0x20:
        case 0x2B:
        case 0x24:
        case 0x25:
        case 0x2D:
        case 0x2E:
        case 0x2F:
        {
            return true;
        }

        default:
        {
            return false;
        }

        }
    }

    public static boolean isJunkDone(Printer_ESC printerObj)
    {
        return printerObj.junkDone;
    }

    /**
     * Rejects null and empty arrays, then every byte must pass isPrintableChar.
     */
    private boolean isPrintableBytes(byte[] data)
    {
        int i;

        if (data == null || data.length == 0)
        {
            return false;
        }

        // Only upper-case letters, digits and ' ', '$', '%', '+', '-', '.',
        // '/' are allowed

        for (i = 0; i < data.length; i++)
        {
            if (!isPrintableChar(data[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Same guard order as the public methods, plus a variant check: only LEGEND_ESC devices get
     * the position command.
     */
    private int setBarcodePosition(int position)
    {
        // Sanity checks
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if (setup.getVariant() != Setup.Variant.LEGEND_ESC)
        {
            return (NOT_SUPPORTED);
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return sendBarcodePosition(outputStream, inputStream, position);
    }

    /**
     * Packs a 576-dot-wide bitmap from the file at 72 bytes per row and sends it. It reads pixels
     * byte by byte after skipping exactly 54 bytes, ignoring the header's data offset. Heights
     * above 136 are rejected.
     */
    private int printBmpFileData(File file)
    {
        int infoWidth = 0;
        int infoHeight = 0;
        int[] bmpBuffRel = null;
        int rgb[] = new int[4];

        try
        {
            FileInputStream bmpFile = new FileInputStream(file);

            // One packed entry per eight pixels; 576 x 100 gives 7200 entries, 100 rows of 72.
            bmpBuffRel = new int[(fileImageWidth * fileImageHeight) / 8];

            int metaData = 0, bytesPerPixel = 4;
            int datacount = 0;
            int bitsPack = 0x80; // Pixel bit inside the packed byte
            int bmpBuffIndex = 0;

            bmpFile.skip(54);// Bypass the file Header

            if (fileIs24Bit)
            {
                bytesPerPixel = 3;
            }

            infoWidth = fileImageWidth;
            infoHeight = fileImageHeight;

            // The size limits are checked after the stream is opened, and this return leaves it
            // open.
            if ((fileImageWidth != 576) || (fileImageHeight > 136))
            {
                return BMP_FILE_ERROR;
            }

            if (help)
            {
                System.out.println("Not Yet printing.......!\n" + fileIs24Bit
                        + " , " + bytesPerPixel);
            }

            // Pack the pixels into bytes, one bit per pixel
            while (datacount < (fileImageWidth * fileImageHeight))
            {
                // Reads one pixel's bytes; for 32-bit pixels the fourth value goes into rgb[3] and
                // is not used by the dark test.
                for (int j = 0; j < bytesPerPixel; j++)
                {
                    int val;
                    try
                    {
                        val = bmpFile.read();
                        if (val == -1)
                        {
                            break;
                        }

                        else
                        {
                            rgb[j] = val;
                        }

                    }

                    catch (Exception ex)
                    {
                        return FAILURE;
                    }
                }

                // A dark pixel sets its bit
                if (((rgb[0] ^ 255) > 100) && ((rgb[1] ^ 255) > 100)
                        && ((rgb[2] ^ 255) > 100))
                {
                    metaData |= bitsPack;
                }

                bitsPack >>= 1;

                if (bitsPack == 0)
                {
                    bmpBuffRel[bmpBuffIndex] = metaData;
                    bmpBuffIndex++;
                    metaData = 0;
                    bitsPack = 0x80;
                }

                datacount++;

            }

            try
            {
                bmpFile.close();
                bmpFile.close();
            }

            catch (Exception ex)
            {
                if (help)
                {
                    System.out.println("Image Pack Exception in packet formation\n"
                            + ex);
                }
            }

            // Packet formation
            int border = bmpBuffRel.length % 72;// one line length

            if (help)
            {
                System.out.println("infoWidth : " + infoWidth
                        + ", infoHeight : " + infoHeight);
            }

            if (help)
            {
                System.out.println("The bmpbuffer after decoding - Length: "
                        + bmpBuffRel.length
                        + ", is multiple of 72....> "
                        + border);
            }

            // Rejects data that does not form whole 72-byte rows before anything is sent.
            if (border != 0)
            {
                return BMP_FILE_ERROR;// return error to app
            }

            int i = 0;

            byte[] decoded = new byte[bmpBuffRel.length];
            byte[] unInvert = new byte[bmpBuffRel.length];

            for (i = 0; i < bmpBuffRel.length; i++)
            {
                decoded[i] = (byte) (bmpBuffRel[i] & 0xFF);
            }

            if (help)
            {
                System.out.println("The Decoded Content:\n"
                        + HexString.bufferToHex(decoded, 0, 20));
            }

            // Bitmap rows are stored bottom-up; reverse them
            i = 0;
            // Reverses the row order at 72 bytes per row, as in the stream path, so output row 0
            // is the last row of the buffer.
            for (int row = fileImageHeight - 1; row >= 0; row--)
            {
                for (int col = 0; col < fileImageWidth / 8; col++)
                {
                    unInvert[i++] = decoded[(fileImageWidth / 8) * row + col];
                }
            }

            decoded = unInvert;

            if (help)
            {
                System.out.println("The Decoded INVERTED Content:\n"
                        + HexString.bufferToHex(decoded, 0, 20));
            }

            // Row count for the header; 50 rows give 0x32 0x00.
            int buf_len = decoded.length / 72;

            if (help)
            {
                System.out.println("nlines: " + buf_len);
            }

            int[] len =
            {
                (byte) (buf_len & 0xFF), (byte) ((buf_len >> 8) & 0xFF)
            };

            ByteBuffer bb = new ByteBuffer();
            bb.appendBytes(BITMAP_HEADER);
            bb.appendBytes(new byte[]
            {
                (byte) len[0], (byte) len[1]
            });

            byte[] ar1 = bb.getBuffer();

            if (help)
            {
                System.out.println("1256nLnH Packet : "
                        + HexString.bufferToHex(ar1));
            }

            if (imageHeight <= 60)
            {
                // Here the header exchange must succeed before the data is written; any other
                // status is returned at once.
                int iRet1 = sendCommandAndWait(concatBytes(ar1, null), 2 * 1000);
                if (help)
                {
                    System.out.println("1256nLnH Resp: " + iRet1);
                }

                if (iRet1 != SUCCESS)// Status Read
                {
                    return (iRet1);
                }

                return (sendCommandWithStatus(concatBytes(decoded, null), imageHeight));

            }

            else
            // Unsupported...!
            {
                return BMP_FILE_ERROR;

            }// Print

        }

        catch (FileNotFoundException fe)
        {
            if (help)
            {
                fe.printStackTrace();
            }

            return BMP_FILE_ERROR;
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return FAILURE;
    }

    /**
     * Reset goes out as one packet and waits up to 4 s for its status byte.
     */
    private int sendReset(OutputStream out, InputStream in)
    {
        byte cmd[] = concatBytes(RESET_PRINTER, null);

        HexString.bufferToHex(cmd);
        return sendCommandAndWait(cmd, 4 * 1000);
    }

    private int sendBarcodeHeight(OutputStream out, InputStream in, int iMax)
    {
        // Barcode height must be within 120..255
        if ((iMax < 120) || (iMax > 255))
        {
            return PARAM_ERROR;
        }

        ByteBuffer bb = new ByteBuffer();
        bb.appendByte((byte) iMax);
        byte[] iVal = bb.getBuffer();

        byte cmd[] = concatBytes(BARCODE_HEIGHT, iVal);

        HexString.bufferToHex(cmd);
        return (sendCommandAndWait(cmd, 2 * 1000));
    }

    /**
     * The flag byte is inverted: enable true sends 0x00. The wait allows 40 s because the answer
     * depends on the printer's panel.
     */
    private int sendPanelEnable(OutputStream out, InputStream in, boolean enable)
    {
        ByteBuffer bb = new ByteBuffer();
        bb.appendByte(enable ? (byte) 0x00 : (byte) 0x01);
        byte[] iVal = bb.getBuffer();

        byte[] cmd = concatBytes(PANEL_BUTTON_ENABLE, iVal);

        HexString.bufferToHex(cmd);
        return sendCommandAndWait(cmd, 40 * 1000);
    }

    /**
     * Same packet rules as sendTextChecked but with a 2 s wait, and the result is also stored in
     * lastReturnCode for the void callers.
     */
    private int sendText(OutputStream out, InputStream in, byte[] data)
    {
        ByteBuffer bb = new ByteBuffer();
        bb.appendBytes(data);

        if ((data[data.length - 1] != 0xa) && (data[data.length - 1] != 0xd))
        {
            bb.appendByte((byte) 0xa);
        }

        byte[] cmd = bb.getBuffer();
        cmd = concatBytes(cmd, null);

        HexString.bufferToHex(cmd);
        return lastReturnCode = sendCommandAndWait(cmd, 2 * 1000);
    }

    /**
     * Only LEGEND_ESC devices get the panel command; others return NOT_SUPPORTED after any stream
     * refresh.
     */
    private int setPanelEnable(boolean enable)
    {
        // Sanity checks
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if (setup.getVariant() != Setup.Variant.LEGEND_ESC)
        {
            return (NOT_SUPPORTED);
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return sendPanelEnable(outputStream, inputStream, enable);
    }

    /**
     * Short exchange for bitmap chunks: no 700 ms pause, a 100 ms timer and polling every 50 ms.
     * Silence counts as SUCCESS. Otherwise each reply byte is decoded until the first non-success,
     * so 0x80 'B' gives PLATEN_OPEN after the 3 s pause.
     */
    private int sendCommandTolerant(byte[] cmd, int lines)
    {
        int iRet = -1;
        int iResLen = 0;
        int i = 0;

        try
        {
            // First flush the out stream
            outputStream.flush();

            inputStream.skip(inputStream.available());
            outputStream.write(cmd);

            abortRequested = false;

            startWaitTimer(100);

            if (help)
            {
                System.out.println("Response Length : "
                        + inputStream.available());
            }

            // Wait for the response mark; a timeout is tolerated
            do
            {
                if (abortRequested)
                {
                    cancelWaitTimer();
                    // A timeout ends the wait but not the exchange; the code below then finds no
                    // bytes and reports SUCCESS.
                    break;
                }
                SystemClock.sleep(50);
            } while (inputStream.available() <= 0);

            cancelWaitTimer();

            // Read the response
            iResLen = inputStream.available();
            if (iResLen > 0)
            {
                byte[] readBuf = new byte[iResLen];
                iResLen = inputStream.read(readBuf);

                if (iResLen > 0)
                {
                    if (help)
                    {
                        System.out.println("Response Received: "
                                + HexString.bufferToHex(readBuf, 0, iResLen));
                    }
                }

                iRet = SUCCESS;

                for (; i < iResLen; i++)
                {
                    iRet = decodeStatusByte(readBuf[i]);

                    if (iRet != SUCCESS)
                    {
                        break;
                    }
                }
            }

            else
            {
                iResLen = 0;
                iRet = SUCCESS;
            }

            if (help)
            {
                System.out.println("Value i: " + i + ", iReslen: " + iResLen
                        + ", iRet: " + iRet);
            }

            return iRet;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return FAILURE;
    }

    /**
     * Same hex-text method as readUInt16 over four bytes; with ismsb false, 80 01 00 00 reads as
     * 0x00000180, i.e. 384. Values of 0x80000000 and above make parseInt throw.
     */
    private int readUInt32(byte[] b, int offset, boolean ismsb)
    {
        byte[] t = new byte[4];

        if (ismsb)
        {
            t[0] = b[offset];
            t[1] = b[offset + 1];
            t[2] = b[offset + 2];
            t[3] = b[offset + 3];
        }
        else
        {
            t[0] = b[offset + 3];
            t[1] = b[offset + 2];
            t[2] = b[offset + 1];
            t[3] = b[offset];
        }

        return (Integer.parseInt(HexString.bufferToHex(t), 16));
    }

    /**
     * Like sendCommandAndWait but with no 700 ms pause before the timer and 50 ms polling, so the
     * whole wait is just the given timeout; used for the bitmap row-count header.
     */
    private int sendCommandAndWaitLogged(byte[] cmd, long timeout)
    {
        int iRet = FAILURE;
        int iResLen = 0;
        byte[] readBuf = new byte[15];

        abortRequested = false;

        try
        {

            // First flush the out stream
            outputStream.flush();

            inputStream.skip(inputStream.available());
            outputStream.write(cmd);

            if (help)
            {
                System.out.println("Command Sent: " + HexString.bufferToHex(cmd));
            }

            // Give up with NO_RESPONSE when nothing arrives within the timeout
            startWaitTimer(timeout);

            if (help)
            {
                System.out.println("start timer" + timeout);
            }

            if (help)
            {
                System.out.println("Response Length : "
                        + inputStream.available());
            }

            // Wait for the response mark...
            do
            {
                if (abortRequested)
                {
                    if (help)
                    {
                        System.out.println("in loop towait printboolean" + timeout);
                    }
                    cancelWaitTimer();
                    lastReturnCode = NO_RESPONSE;
                    return NO_RESPONSE;
                }
                SystemClock.sleep(50);
            } while (inputStream.available() <= 0);

            if (help)
            {
                System.out.println("after do while timer:" + timeout);
            }
            // Cancel timer, didn't timeout
            cancelWaitTimer();

            // Read the response
            iResLen = inputStream.available();
            if (iResLen > 0)
            {
                readBuf = new byte[iResLen];
            }
            iResLen = inputStream.read(readBuf);

            if (iResLen > 0)
            {
                if (help)
                {
                    System.out.println("Response Received: "
                            + HexString.bufferToHex(readBuf, 0, iResLen));
                }
            }

            // As in sendCommandAndWait, only the first reply byte decides the result.
            iRet = decodeStatusByte(readBuf[0]);
            lastReturnCode = iRet;

            return iRet;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        lastReturnCode = FAILURE;
        return FAILURE;
    }

    /**
     * Returns false regardless of any instance; the per-instance flag is read with isJunkDone.
     */
    public static boolean isJunkDoneFlagSet()
    {
        return false;
    }

    /**
     * The diagnose packet waits up to 2 s for its status byte after the 700 ms pause.
     */
    private int sendDiagnose(OutputStream out, InputStream in)
    {
        byte cmd[] = concatBytes(DIAGNOSE_STATUS, null);

        HexString.bufferToHex(cmd);

        return sendCommandAndWait(cmd, 2 * 1000);
    }

    /**
     * Maps the three position selectors to bytes 1, 2 and 0; anything else returns PARAM_ERROR
     * before sending.
     */
    private int sendBarcodePosition(OutputStream out, InputStream in,
            int location)
    {
        int iVal = 0;
        int retVal = FAILURE;

        ByteBuffer bb = new ByteBuffer();

        if (location == BARCODE_POSITION_TOP)
        {
            iVal = 0x01;
        }
        else if (location == BARCODE_POSITION_BOTTOM)
        {
            iVal = 0x02;
        }
        else if (location == BARCODE_POSITION_DEFAULT)
        {
            iVal = 0x00;
        }
        else
        {
            // Not Supported...
            return PARAM_ERROR;
        }

        bb.appendByte((byte) iVal);
        byte[] iMax = bb.getBuffer();

        byte[] cmd = concatBytes(BARCODE_HRI_POSITION, iMax);
        HexString.bufferToHex(cmd);

        retVal = sendCommandAndWait(cmd, 2 * 1000);

        return retVal;
    }

    public static JunkDrainThread getJunkThread(Printer_ESC printerObj)
    {
        return printerObj.junkThread;
    }

    /**
     * Takes the current streams from Setup and clears the flag again, so the next call does not
     * refresh unless Setup raises it once more.
     */
    private void refreshStreams()
    {
        inputStream = setup.getInputStream();
        outputStream = setup.getOutputStream();
        setup.setEscEnabled(false);
    }

    /**
     * Same flow as printTextString but sends the bytes untrimmed; the outcome is only visible
     * through lastReturnCode.
     */
    private void sendRawBytes(byte[] text)
    {
        int retVal = FAILURE;

        if (!setup.isFullEnabled())
        {
            retVal = DEMO_VERSION;
            lastReturnCode = retVal;
            return;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if ((text == null) || (text.length == 0))
        {
            retVal = PARAM_ERROR;
            lastReturnCode = retVal;
            return;
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            lastReturnCode = iRet;
            return;
        }

        if (inputStream == null || outputStream == null)
        {
            lastReturnCode = FAILURE;
            return;
        }

        sendText(outputStream, inputStream, text);
        return;
    }

    /**
     * Only LEGEND_ESC devices get justification; the check runs after the optional stream refresh
     * and before ensureConnected.
     */
    private int setJustification(int justification)
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if (setup.getVariant() != Setup.Variant.LEGEND_ESC)
        {
            return (NOT_SUPPORTED);
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return sendJustification(outputStream, inputStream, justification);
    }

    /**
     * Unlike the other setting calls, mode selection has no variant check beyond ensureConnected.
     */
    private int selectMode(int mode)
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return sendModeSelect(outputStream, inputStream, mode);
    }

    private int sendPageEject(OutputStream out, InputStream in)
    {
        byte cmd[] = concatBytes(PAGE_EJECT, null);

        HexString.bufferToHex(cmd);
        return sendCommandAndWait(cmd, 4 * 1000);
    }

    /**
     * Waits up to 6 s for the mode change to be acknowledged.
     */
    private int sendModeSelect(OutputStream out, InputStream in, int mode)
    {
        byte cmd[] = null;

        if (mode == PAGE_MODE)
        {
            cmd = concatBytes(PAGE_MODE_CMD, null);
        }
        else if (mode == STANDARD_MODE)
        {
            cmd = concatBytes(STANDARD_MODE_CMD, null);
        }
        else
        {
            return PARAM_ERROR;
        }

        HexString.bufferToHex(cmd);
        return sendCommandAndWait(cmd, 6 * 1000);
    }

    /**
     * The task startJunkDrain schedules to run once junkTimeoutMs after the drain thread starts.
     */
    private TimerTask createJunkTask()
    {
        return (new JunkTimeoutTask(this));
    }

    /**
     * Static entry point to end an instance's wait Timer from code outside the instance.
     */
    public static void cancelWaitTimer(Printer_ESC printerObj)
    {
        printerObj.cancelWaitTimer();
    }

    /**
     * LEGEND_ESC only, like setJustification; the spacing value itself is range-checked in
     * sendLineSpacing.
     */
    private int setLineSpacing(int spacing)
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if (setup.getVariant() != Setup.Variant.LEGEND_ESC)
        {
            return (NOT_SUPPORTED);
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return sendLineSpacing(outputStream, inputStream, spacing);
    }

    private int sendCancel(OutputStream out, InputStream in)
    {
        int retVal = FAILURE;

        byte cmd[] = concatBytes(CANCEL_CODE, null);

        HexString.bufferToHex(cmd);
        retVal = sendCommandAndWait(cmd, 2 * 1000);

        // No answer is expected after a cancel
        if (retVal == NO_RESPONSE)
        {
            retVal = SUCCESS;
        }
        return retVal;
    }

    private int sendFontProperties(OutputStream out, InputStream in, int font)
    {
        int iVal = 0;
        byte cmd[] = null;
        int retVal = FAILURE;

        // Unknown font values return PARAM_ERROR before any byte is sent.
        switch (font)
        {
        case FONT_DEFAULT_8X16:
        {
            iVal = 0x01;
            break;
        }

        case FONT_DEFAULT_16X16:
        {
            iVal = 0x00;
            break;
        }

        case FONT_SET_INVERSE_PRINT:
        {
            iVal = 0x02;
            break;
        }

        case FONT_SET_REVERSE_PRINT:
        {
            iVal = 0x03;
            break;
        }

        case FONT_SET_DOUBLE_HEIGHT:
        {
            iVal = 0x04;
            break;
        }

        case FONT_SET_UNDERLINE:
        {
            iVal = 0x05;
            break;
        }

        default:
        {
            return (PARAM_ERROR);
        }
        }

        ByteBuffer bb = new ByteBuffer();
        bb.appendByte((byte) iVal);
        byte[] iMax = bb.getBuffer();
        cmd = concatBytes(FONT_MODE, iMax);

        HexString.bufferToHex(cmd);

        retVal = sendCommandAndWait(cmd, 2 * 1000);
        return retVal;
    }

    /**
     * Starts the drain thread first, then schedules the junk task after junkTimeoutMs, 200 ms by
     * default. Any exception sets lastReturnCode to FAILURE without stopping what was already
     * started.
     */
    private void startJunkDrain()
    {
        try
        {
            if (help)
            {
                Log.i(LOG_TAG, "Start Junk Timer.........");
            }
            junkThread = new JunkDrainThread();
            junkThread.start();

            junkTimer = new Timer();

            junkTask = createJunkTask();

            junkTimer.schedule(junkTask, junkTimeoutMs);
        }

        catch (Exception ex)
        {
            lastReturnCode = FAILURE;
        }

        return;
    }

    private int sendDefaultLineSpacing(OutputStream out, InputStream in)
    {
        byte cmd[] = concatBytes(DEFAULT_LINE_SPACING, null);

        HexString.bufferToHex(cmd);
        return sendCommandAndWait(cmd, 2 * 1000);
    }

    /**
     * Maps the three alignment selectors to bytes 0, 1 and 2 and sends them with a 2 s wait.
     */
    private int sendJustification(OutputStream out, InputStream in,
            int justification)
    {
        int iVal = 0;
        ByteBuffer bb = new ByteBuffer();

        if (justification == ALIGN_LEFT)
        {
            iVal = 0x00;
        }
        else if (justification == ALIGN_CENTER)
        {
            iVal = 0x01;
        }
        else if (justification == ALIGN_RIGHT)
        {
            iVal = 0x02;
        }
        else
        {
            return PARAM_ERROR;
        }

        bb.appendByte((byte) iVal);
        byte[] iAlign = bb.getBuffer();

        byte[] cmd = concatBytes(JUSTIFICATION, iAlign);

        HexString.bufferToHex(cmd);
        return sendCommandAndWait(cmd, 2 * 1000);
    }

    /**
     * Interrupts the drain thread, cancels the junk Timer, clears the references and sets
     * junkDone. When a reference is already null the exception is caught and lastReturnCode
     * becomes FAILURE.
     */
    private void stopJunkDrain()
    {
        try
        {
            if (help)
            {
                Log.i(LOG_TAG, "Cancel Junk Timer.........");
            }
            junkThread.interrupt();
            junkThread = null;
            junkTimer.cancel();
            junkTask = null;
            junkTimer = null;
            junkThread = null;
            // Setting junkDone is what lets JunkDrainThread's loops exit, since SystemClock.sleep
            // does not end on interrupt.
            junkDone = true;
        }

        catch (Exception ex)
        {
            lastReturnCode = FAILURE;
        }

        return;
    }

    private int sendLineSpacing(OutputStream out, InputStream in, int spacing)
    {
        // Spacing must fit one unsigned byte; 30 sends 1b 33 1e.
        if ((spacing < 0) || (spacing > 255))
        {
            return PARAM_ERROR;
        }

        ByteBuffer bb = new ByteBuffer();
        bb.appendByte((byte) spacing);
        byte[] iSpace = bb.getBuffer();

        byte[] cmd = concatBytes(LINE_SPACING, iSpace);

        HexString.bufferToHex(cmd);
        return (sendCommandAndWait(cmd, 2 * 1000));
    }

    /**
     * Clears junkDone, starts the drain, then blocks in 50 ms steps until something sets junkDone:
     * setJunkDone, stopJunkDrain, or the thread's exception handler. It then stops the drain and
     * pauses 500 ms.
     */
    private void flushJunkData()
    {
        try
        {
            if (help)
            {
                Log.i(LOG_TAG, "FlushJunkData");
            }
            junkDone = false;
            startJunkDrain();
            do
            {
                SystemClock.sleep(50);

            } while (junkDone == false);

            stopJunkDrain();

            stopJunkDrain();

            // Make a 0.5 seconds sleep for printer to respond...!
            if (help)
            {
                Log.i(LOG_TAG, "Just a sleep......!");
            }

            SystemClock.sleep(500);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return;
    }

    /**
     * Returns nothing; the decoded status of the 2 s exchange is kept in lastReturnCode.
     */
    private void sendHorizontalTab(OutputStream out, InputStream in)
    {
        byte cmd[] = concatBytes(HORIZONTAL_TAB, null);

        HexString.bufferToHex(cmd);
        lastReturnCode = sendCommandAndWait(cmd, 2 * 1000);

        return;
    }

    /**
     * Timer.cancel ends the Timer's thread and drops the pending task. If no Timer was started,
     * the null access is caught and lastReturnCode becomes FAILURE.
     */
    private void cancelWaitTimer()
    {
        try
        {
            waitTimer.cancel();
            waitTask = null;
            waitTimer = null;
        }

        catch (Exception ex)
        {
            lastReturnCode = FAILURE;
        }

        return;
    }

    /**
     * Order matters. First the activation flag and device variant are checked. Then
     * setup.activatePrinter runs on every call, and the licence mode decides. DEVICE_LIST verifies
     * the device once and returns SUCCESS once it is verified; FULL_VERSION and DEMO_MODE return
     * SUCCESS; any other mode returns NOT_ACTIVATED.
     */
    private int ensureConnected()
    {
        // The lock covers activation and device verification, so two threads using the same
        // instance do not verify at the same time.
        synchronized (this)
        {
            if (!setup.isDemoEnabled())
            {
                // Not activated...
                return (NOT_ACTIVATED);
            }

            Setup.Variant deviceVariant = setup.getVariant();

            if ((deviceVariant != Setup.Variant.PRIDE_ESC)
                    && (deviceVariant != Setup.Variant.LEGEND_ESC)
                    && (deviceVariant != Setup.Variant.BOTH_GEN_ESC))
            {
                return (NOT_SUPPORTED);
            }

            // Called before the licence checks, so the current streams are handed to Setup even
            // when the call then fails.
            setup.activatePrinter(outputStream, inputStream);

            if (setup.getLicenseMode() == Setup.LicenseMode.DEVICE_LIST)
            {
                if (setup.isDeviceVerified())
                {
                    return (SUCCESS);
                }

                if (setup.verifyDevice(null, outputStream, inputStream) != SUCCESS)
                {
                    return (INVALID_DEVICE_ID);
                }

                return (SUCCESS);
            }

            if (setup.getLicenseMode() == Setup.LicenseMode.FULL_VERSION)
            {
                return (SUCCESS);
            }

            if (setup.getLicenseMode() == Setup.LicenseMode.DEMO_MODE)
            {
                return (SUCCESS);
            }

            return (NOT_ACTIVATED);
        }
    }

    private void pauseAfterError()
    {
        // Give the printer time to recover from the reported error
        try
        {
            // SystemClock.sleep does not throw on interrupt, so the caller always waits the full 3
            // s.
            SystemClock.sleep(3000);
        }

        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Builds the task that startWaitTimer schedules for each wait.
     */
    private TimerTask createWaitTask()
    {
        return (new WaitTimeoutTask(this));
    }

    /**
     * Closes the stream if present and drops any exception, so the caller's own return code is not
     * replaced.
     */
    private void closeQuietly(InputStream in)
    {
        try
        {
            if (in != null)
            {
                in.close();
            }
        }

        catch (Exception ex)
        {
            // Nothing more can be done here
        }
    }

    /**
     * Sends PAGE_EJECT after the usual licence, refresh and connection checks.
     */
    private int ejectPage()
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return sendPageEject(outputStream, inputStream);
    }

    /**
     * Cancel reports SUCCESS when the printer does not answer, as handled in sendCancel.
     */
    private int cancelPrint()
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }
        return sendCancel(outputStream, inputStream);
    }

    /**
     * LEGEND_ESC only, and also checks the streams for null before sending.
     */
    private int setDefaultLineSpacing()
    {
        // Sanity checks
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if (setup.getVariant() != Setup.Variant.LEGEND_ESC)
        {
            return (NOT_SUPPORTED);
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        if ((inputStream == null) || (outputStream == null))
        {
            return FAILURE;
        }

        return (sendDefaultLineSpacing(outputStream, inputStream));
    }

    /**
     * Ties go to the later argument: x == y > z returns y.
     */
    public int maxOfThree(int x, int y, int z)
    {
        if (x > y)
        {
            if (x > z)
            {
                return x;
            }
            else
            {
                return z;
            }
        }

        else if (y > z)
        {
            return y;
        }

        else
        {
            return z;
        }
    }

    /**
     * Ties go to the later argument, as in maxOfThree.
     */
    public int minOfThree(int x, int y, int z)
    {
        if (x < y)
        {
            if (x < z)
            {
                return x;
            }
            else
            {
                return z;
            }
        }

        else if (y < z)
        {
            return y;
        }

        else
        {
            return z;
        }
    }

    /**
     * Returns the mean of the largest and smallest value, truncated, not the middle value: 10, 50
     * and 255 give 132.
     */
    public int medianOfThree(int x, int y, int z)
    {
        int med = 0;
        med = maxOfThree(x, y, z) + minOfThree(x, y, z);
        return med / 2;
    }

    /**
     * Passes the barcode type and data to sendBarcode after the licence, refresh and connection
     * checks; validation happens there.
     */
    public int iBarcodePrint(int barcode, byte[] data)
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return sendBarcode(outputStream, inputStream, barcode, data);
    }

    /**
     * Prints a raw resource bitmap with threshold packing. Only PRIDE_ESC and BOTH_GEN_ESC take
     * the bitmap path; LEGEND_ESC and others return NOT_SUPPORTED. A resource that cannot be
     * opened gives BMP_FILE_ERROR.
     */
    public int iBmpPrint(Context context, int drawableId)
    {
        int ret = 0;
        if (!setup.isFullEnabled())
        {
            return DEMO_VERSION;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        ret = ensureConnected();
        if (ret != 0)
        {
            return ret;
        }

        InputStream inputPrt;
        try
        {
            inputPrt = context.getResources().openRawResource(drawableId);
        }

        catch (Exception ex)
        {
            return BMP_FILE_ERROR;
        }

        boolean isBitMapPrint = false;

        Setup.Variant deviceVariant = setup.getVariant();
        if (deviceVariant == Setup.Variant.PRIDE_ESC)
        {
            return sendPrintMode(outputStream, inputPrt, isBitMapPrint);
        }

        else if (deviceVariant == Setup.Variant.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if (deviceVariant == Setup.Variant.BOTH_GEN_ESC)
        {
            return sendPrintMode(outputStream, inputPrt, isBitMapPrint);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * File version of the threshold print; this overload closes the stream it opened when the
     * variant is not supported.
     */
    public int iBmpPrint(File file)
    {
        int ret = 0;

        if (!setup.isFullEnabled())
        {
            return DEMO_VERSION;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        ret = ensureConnected();
        if (ret != 0)
        {
            return ret;
        }

        FileInputStream inputPrt;
        try
        {
            inputPrt = new FileInputStream(file);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
            return BMP_FILE_ERROR;
        }

        boolean isBitMapPrint = false;

        Setup.Variant deviceVariant = setup.getVariant();
        if (deviceVariant == Setup.Variant.PRIDE_ESC)
        {
            return sendPrintMode(outputStream, inputPrt, isBitMapPrint);
        }

        else if (deviceVariant == Setup.Variant.LEGEND_ESC)
        {
            closeQuietly(inputPrt);
            return NOT_SUPPORTED;
        }

        else if (deviceVariant == Setup.Variant.BOTH_GEN_ESC)
        {
            return sendPrintMode(outputStream, inputPrt, isBitMapPrint);
        }

        else
        {
            closeQuietly(inputPrt);
            return NOT_SUPPORTED;
        }
    }

    /**
     * Uses the caller's stream directly; on a successful decode the stream is read to its end and
     * closed by decodeAndPrintBitmap.
     */
    public int iBmpPrint(InputStream bitmapStream)
    {

        int ret = 0;

        if (!setup.isFullEnabled())
        {
            return DEMO_VERSION;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        ret = ensureConnected();
        if (ret != 0)
        {
            return ret;
        }

        boolean isBitMapPrint = false;

        Setup.Variant deviceVariant = setup.getVariant();
        if (deviceVariant == Setup.Variant.PRIDE_ESC)
        {
            return sendPrintMode(outputStream, bitmapStream, isBitMapPrint);
        }

        else if (deviceVariant == Setup.Variant.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if (deviceVariant == Setup.Variant.BOTH_GEN_ESC)
        {
            return sendPrintMode(outputStream, bitmapStream, isBitMapPrint);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * Unlike iSetFontProperties, this overload also rejects null streams with FAILURE before
     * sending.
     */
    public int iChangeFontStyle(int style, boolean enable)
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        // Sanity checks
        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        if ((inputStream == null) || (outputStream == null))
        {
            return FAILURE;
        }

        return (sendFontStyle(outputStream, inputStream, style, enable));

    }

    /**
     * Runs without the isFullEnabled check the other public methods make; only ensureConnected
     * gates it.
     */
    public int iDiagnose()
    {
        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return (sendDiagnose(outputStream, inputStream));
    }

    /**
     * Returns the last stored code, which the int-returning methods set only when their exchange
     * goes through a helper that writes it, such as sendCommandAndWait.
     */
    public int iGetReturnCode()
    {
        return lastReturnCode;
    }

    /**
     * Same as iBmpPrint(Context, int) but with the 3x3 dither path selected.
     */
    public int iGrayscalePrint(Context context, int drawableId)
    {
        int ret = 0;
        if (!setup.isFullEnabled())
        {
            return DEMO_VERSION;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        ret = ensureConnected();
        if (ret != 0)
        {
            return ret;
        }

        InputStream inputPrt;
        try
        {
            inputPrt = context.getResources().openRawResource(drawableId);
        }

        catch (Exception ex)
        {
            return BMP_FILE_ERROR;
        }

        boolean isBitMapPrint = true;

        Setup.Variant deviceVariant = setup.getVariant();
        if (deviceVariant == Setup.Variant.PRIDE_ESC)
        {
            return sendPrintMode(outputStream, inputPrt, isBitMapPrint);
        }

        else if (deviceVariant == Setup.Variant.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if (deviceVariant == Setup.Variant.BOTH_GEN_ESC)
        {
            return sendPrintMode(outputStream, inputPrt, isBitMapPrint);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * File version of the dithered print; closes the stream it opened when the variant is not
     * supported.
     */
    public int iGrayscalePrint(File file)
    {
        int ret = 0;

        if (!setup.isFullEnabled())
        {
            return DEMO_VERSION;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        ret = ensureConnected();
        if (ret != 0)
        {
            return ret;
        }

        FileInputStream inputPrt;
        try
        {
            inputPrt = new FileInputStream(file);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
            return BMP_FILE_ERROR;
        }

        boolean isBitMapPrint = true;

        Setup.Variant deviceVariant = setup.getVariant();
        if (deviceVariant == Setup.Variant.PRIDE_ESC)
        {
            return sendPrintMode(outputStream, inputPrt, isBitMapPrint);
        }

        else if (deviceVariant == Setup.Variant.LEGEND_ESC)
        {
            closeQuietly(inputPrt);
            return NOT_SUPPORTED;
        }

        else if (deviceVariant == Setup.Variant.BOTH_GEN_ESC)
        {
            return sendPrintMode(outputStream, inputPrt, isBitMapPrint);
        }

        else
        {
            closeQuietly(inputPrt);
            return NOT_SUPPORTED;
        }
    }

    /**
     * Dithered print from the caller's stream, which is read to its end and closed on a successful
     * decode.
     */
    public int iGrayscalePrint(InputStream bitmapStream)
    {

        int ret = 0;

        if (!setup.isFullEnabled())
        {
            return DEMO_VERSION;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        ret = ensureConnected();
        if (ret != 0)
        {
            return ret;
        }

        boolean isBitMapPrint = true;

        Setup.Variant deviceVariant = setup.getVariant();
        if (deviceVariant == Setup.Variant.PRIDE_ESC)
        {
            return sendPrintMode(outputStream, bitmapStream, isBitMapPrint);
        }

        else if (deviceVariant == Setup.Variant.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if (deviceVariant == Setup.Variant.BOTH_GEN_ESC)
        {
            return sendPrintMode(outputStream, bitmapStream, isBitMapPrint);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * The type and value are validated in sendPaperFeed after the connection checks.
     */
    public int iPaperFeed(int type, int value)
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        // Sanity checks
        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }
        return (sendPaperFeed(outputStream, inputStream, type, value));
    }

    /**
     * Sends RESET_PRINTER after the licence, refresh and connection checks.
     */
    public int iReset()
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        // Sanity checks
        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return (sendReset(outputStream, inputStream));
    }

    /**
     * The 120..255 range is enforced in sendBarcodeHeight.
     */
    public int iSetBarcodeHeight(int iVal)
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }
        return (sendBarcodeHeight(outputStream, inputStream, iVal));
    }

    /**
     * The font selector is validated in sendFontProperties.
     */
    public int iSetFontProperties(int font)
    {
        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }
        return (sendFontProperties(outputStream, inputStream, font));
    }

    /**
     * Like iDiagnose, this skips the isFullEnabled check.
     */
    public int iTestPrint()
    {
        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }
        return (sendTestPrint(outputStream, inputStream));
    }

    /**
     * Rejects null or empty text before connecting. The bytes come from getBytes in the platform
     * default charset and are sent with the 12 s wait of sendTextChecked.
     */
    public int iTextPrint(String text)
    {

        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if ((text == null) || (text.length() == 0))
        {
            return PARAM_ERROR;
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        byte[] data = text.getBytes();
        return (sendTextChecked(outputStream, inputStream, data));
    }

    /**
     * Same as the String overload but sends the caller's bytes as given.
     */
    public int iTextPrint(byte[] text)
    {

        if (!setup.isFullEnabled())
        {
            return (DEMO_VERSION);
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        if ((text == null) || (text.length == 0))
        {
            return PARAM_ERROR;
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            return iRet;
        }

        return (sendTextChecked(outputStream, inputStream, text));
    }

    /**
     * Returns the reply text or null. On null, iGetReturnCode tells why: DEMO_VERSION, a
     * connection code, PARAM_ERROR, NO_RESPONSE or FAILURE.
     */
    public String sGetDeviceInfo(int type)
    {
        int retVal = FAILURE;

        if (setup.isFullEnabled())
        {
            if (setup.isGenEnabled() && setup.isEscEnabled())
            {
                refreshStreams();
            }

            if ((retVal = ensureConnected()) != SUCCESS)
            {
                lastReturnCode = retVal;
                return null;
            }

            try
            {
                return (sendReadDeviceInfo(outputStream, inputStream, type));
            }

            catch (Exception ex)
            {
                ex.printStackTrace();
                retVal = FAILURE;
            }
        }

        else
        {
            retVal = DEMO_VERSION;
        }

        lastReturnCode = retVal;
        return null;
    }

    /**
     * Result available only through iGetReturnCode, set here for the licence and connection
     * failures and by sendHorizontalTab otherwise.
     */
    public void vHorizontalTab()
    {
        if (!setup.isFullEnabled())
        {
            lastReturnCode = DEMO_VERSION;
            return;
        }

        if (setup.isGenEnabled() && setup.isEscEnabled())
        {
            refreshStreams();
        }

        int iRet = ensureConnected();

        if (iRet != SUCCESS)
        {
            lastReturnCode = iRet;
            return;
        }

        sendHorizontalTab(outputStream, inputStream);
    }

    /**
     * Reads and discards any pending bytes from the printer input until the
     * junk drain is marked done.
     */
    public class JunkDrainThread extends Thread
    {
        /**
         * Polls the current input stream every 50 ms, reads and drops whatever is available, and
         * stops once junkDone is true; an exception sets junkDone and ends the thread.
         */
        @Override
        public void run()
        {
            try
            {
                while (true)
                {
                    int available = 0;
                    // Waits until some bytes are available or the drain is marked done.
                    do
                    {
                        if (isDebugEnabled())
                        {
                            Log.i(LOG_TAG, "Check availability : " + available);
                        }
                        // Takes a lock on the stream object returned by getInputStream while
                        // reading available().
                        synchronized (getInputStream(Printer_ESC.this))
                        {
                            available = getInputStream(Printer_ESC.this).available();
                        }
                        if (isDebugEnabled())
                        {
                            Log.i(LOG_TAG, "Current JUNK availabile : " + available);
                        }
                        SystemClock.sleep(50);
                    } while (available == 0 && !isJunkDone(Printer_ESC.this));

                    SystemClock.sleep(25);

                    if (isDebugEnabled())
                    {
                        Log.i(LOG_TAG, "toWaitForJunkAvailability: "
                                + isJunkDone(Printer_ESC.this));
                    }

                    // Checks the flag again after the short pause so a drain stopped in the
                    // meantime reads nothing more.
                    if (isJunkDone(Printer_ESC.this))
                    {
                        if (isDebugEnabled())
                        {
                            Log.i(LOG_TAG, "Just another try to kill the thread..!");
                        }
                        break;
                    }

                    if (available > 0 && !isJunkDone(Printer_ESC.this))
                    {
                        // Reads exactly the reported count into a throwaway buffer.
                        byte[] junk = new byte[available];
                        int read;
                        synchronized (getInputStream(Printer_ESC.this))
                        {
                            read = getInputStream(Printer_ESC.this).read(junk);
                        }
                        if (isDebugEnabled())
                        {
                            Log.i(LOG_TAG, "Something Junk is Available.......: "
                                    + available + ", and read: " + read);
                        }
                    }

                    SystemClock.sleep(50);
                }
            }

            catch (Exception e)
            {
                // Marks the drain done so flushJunkData's polling loop can end even when the
                // stream fails.
                setJunkDone(Printer_ESC.this, true);
                e.printStackTrace();
            }

            // This subclass was created without a Runnable, so Thread.run here does nothing
            // further.
            super.run();
        }
    }

} // Printer_ESC Class
