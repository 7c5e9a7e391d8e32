/*
 * Drives a line printer over a pair of byte streams. Text, barcode, image and query commands are
 * framed as packets that start with 0x8A and end with 0x04, and status replies are mapped to int
 * codes through parseStatus. The public i-methods check the Setup licence state and verifyDevice
 * first. They then either queue PrintItems for iStartPrinting, or parse a BMP with readBmpHeader,
 * reduce it to one bit per pixel and run-length compress it row by row. Each exchange arms a
 * timeout Timer, writes, and polls input.available() until a byte arrives or aborted turns true.
 * The print queue is static and shared by all instances.
 */
package com.valleria.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Printer_GEN
{
	/**
	 * Framing bytes used by wrapPacket: COMMAND_PREFIX and SUB_PREFIX go in front of a payload and
	 * PACKET_TAIL after it. wrapCommand writes the same three values as literals, so changing one
	 * here does not change that method.
	 */
	public static final byte  SUB_PREFIX                = (byte) 0xc3;
	public static final byte  COMMAND_PREFIX            = (byte) 0x8a;
	public static final byte  PACKET_TAIL               = (byte) 0x04;

	/**
	 * Font selectors accepted by iAddData, 0x01 to 0x10. iAddData maps each one to a printer
	 * command byte and a line width: the LARGE selectors give 24 characters per line, the SMALL
	 * ones 42.
	 */
	public static final byte FONT_LARGE_NORMAL           = 0x01;
	public static final byte FONT_LARGE_BOLD             = 0x02;
	public static final byte FONT_SMALL_NORMAL           = 0x03;
	public static final byte FONT_SMALL_BOLD             = 0x04;

	public static final byte FONT_UL_LARGE_NORMAL        = 0x05;
	public static final byte FONT_UL_LARGE_BOLD          = 0x06;
	public static final byte FONT_UL_SMALL_NORMAL        = 0x07;
	public static final byte FONT_UL_SMALL_BOLD          = 0x08;

	/**
	 * Selectors 0x09 to 0x10 map to command bytes that isRotatedFont reports as rotated, so their
	 * lines and packets are sent in reverse order. iAddData refuses to queue them after an
	 * unrotated item, and the other way round.
	 */
	public static final byte FONT_180_LARGE_NORMAL      = 0x09;
	public static final byte FONT_180_LARGE_BOLD        = 0x0A;
	public static final byte FONT_180_SMALL_NORMAL      = 0x0B;
	public static final byte FONT_180_SMALL_BOLD        = 0x0C;

	public static final byte FONT_180_UL_LARGE_NORMAL   = 0x0D;
	public static final byte FONT_180_UL_LARGE_BOLD     = 0x0E;
	public static final byte FONT_180_UL_SMALL_NORMAL   = 0x0F;
	public static final byte FONT_180_UL_SMALL_BOLD     = 0x10;

	/**
	 * Barcode types for printBarcode; any value outside 1 to 5 makes it return PARAM_ERROR before
	 * anything is sent.
	 */
	public static final byte BARCODE_2OF5_COMPRESSED    = 0x01;
	public static final byte BARCODE_2OF5_UNCOMPRESSED  = 0X02;
	public static final byte BARCODE_3OF9_COMPRESSED    = 0X03;
	public static final byte BARCODE_3OF9_UNCOMPRESSED  = 0X04;
	public static final byte BARCODE_EAN_13_STANDARD    = 0X05;

	public static final byte PACKET_END   = (byte)0X04;

	/**
	 * Largest number of compressed image bytes gathered into one packet by sendDitheredLines and
	 * toBmpPackets. When adding the saved row would push packetlen past 240, the collected bytes
	 * are framed and emitted first.
	 */
	public static final int MAX_PACKET_DATA            = 240;

	/**
	 * Result codes of the public methods: zero is success and every error is negative. The five
	 * printer-state codes come from reply bytes in parseStatus; the others are produced by checks
	 * in this class.
	 */
	public static final int SUCCESS        					      = 0;
	public static final int FAILURE        					      = -1;
	public static final int PAPER_OUT      					      = -2;
	public static final int PLATEN_OPEN    					      = -3;
	public static final int HIGH_HEADTEMP    	 				  = -4;
	public static final int LOW_HEADTEMP     	 				  = -5;
	public static final int IMPROPER_VOLTAGE					  = -7;
	public static final int NO_DATA          					  = -8;
	public static final int FONT_ORIENTATION_MISMATCH 			  = -12;
	public static final int LIMIT_EXCEEDED                        = -13;
	public static final int NO_RESPONSE                           = -11;
	public static final int PARAM_ERROR                           = -10;
	public static final int BMP_FILE_ERROR                        = -9;
	/**
	 * Licence and device results: DEMO_VERSION comes from the setup.isFullEnabled checks, and the
	 * other three come from verifyDevice.
	 */
	public static final int NOT_ACTIVATED                         = -50;
	public static final int DEMO_VERSION                          = -51;
	public static final int NOT_SUPPORTED                         = -52;
	public static final int INVALID_DEVICE_ID                     = -53;

	public static final String LOG_TAG ="Prowess SDK Printer-GEN ";

	/**
	 * Static, so every instance shares one queue, and each constructor call replaces it with an
	 * empty Vector, dropping items queued through any earlier instance. iAddData appends to it,
	 * iFlushBuf clears it, and the print methods read it without removing items.
	 */
	public static Vector<PrintItem> printQueue;

	public boolean printing = false; // Printing state
	/**
	 * Set to 0 by printContinuously and to the number of items sent by printAllQueued.
	 */
	public int queueIndex = 1;
	/**
	 * Holds the result code for the methods that return arrays or strings and use null for
	 * failure; callers read it back with iGetReturnCode. The timer helpers also write FAILURE here
	 * when they throw.
	 */
	public int returnCode = 0;
	public byte fontCode = 0x00;

	/**
	 * Delay in milliseconds passed to junkTimer.schedule each time flushJunkData starts draining
	 * stale input.
	 */
	public long junkDelay = 200L;

	public Timer junkTimer;
	public TimerTask junkTask;
	public JunkReaderThread junkThread;
	/**
	 * Read and written both from the caller's thread and from JunkReaderThread, hence volatile. A
	 * value of true ends both the reader's loop and the wait in flushJunkData.
	 */
	public volatile boolean junkDone = false;

	/**
	 * Milliseconds before the task armed by startTimeout runs. Each send method arms it around its
	 * write and cancels it once a reply byte is available.
	 */
	public long timeoutDelay = 8000L;
	public Timer timeoutTimer;
	public TimerTask timeoutTask;

	/**
	 * Set only by the byte[] overload of iAddData and copied into the item it queues. Because it
	 * is static, the last value survives across instances.
	 */
	public static byte lastFontCode;
	public static boolean lastFontWide;

	// When set, blank lines are not sent
	public static boolean skipBlankLines;

	// Input and output streams.
	public InputStream input;
	public OutputStream output;

	/**
	 * Initialised from Setup.help when this class is loaded; as a primitive copy it does not
	 * follow later changes to Setup.help. It gates debug logging and some stack traces.
	 */
	public static volatile boolean help = Setup.help;

	/**
	 * Cleared at the start of each exchange and polled by every wait loop, which returns
	 * NO_RESPONSE once it is true. setAborted lets other objects set it from another thread, hence
	 * volatile.
	 */
	public volatile boolean aborted = false;

	/**
	 * Text packets built for the most recent item in printAllQueued, kept on the instance after
	 * they are sent.
	 */
	public byte[][] packets;
	public byte[] cachedPacket;
	public byte[] spareBuffer;

	/**
	 * Image header values written by readBmpHeader and read by the decoders, hasPixelData and the
	 * compressors. They describe whichever BMP was parsed last, so readBmpHeader must run before
	 * decoding on the same instance.
	 */
	public boolean is24Bit = false;
	public int bmpDataOffset ;
	public int bmpFileSize;
	public int bmpHeaderSize;
	public int imageWidth;
	public int imageHeight;
	public int bitsPerPixel;
	public int bmpType;
	public int imageDataSize;

	/**
	 * Source of the licence state and the variant, and, through initConnection, of replacement
	 * streams.
	 */
	public Setup setup;

	/**
	 * Drains bytes that arrive without a request, so that the next command's reply is the first
	 * byte read. It polls available() every 50 ms until data appears or junkDone is set, reads and
	 * discards exactly the bytes reported, and repeats. It ends when junkDone is true, and any
	 * exception sets junkDone itself so that flushJunkData stops waiting.
	 */
	public class JunkReaderThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				while (true)
				{
					int dataLen = 0;
					do
					{
						if(isDebug()) Log.i(LOG_TAG, "Check availability : " +dataLen);
						// Locking the stream object keeps this call from interleaving with the
						// send methods, which hold the same lock while they read a reply.
						synchronized (getInput(Printer_GEN.this))
						{
							dataLen = getInput(Printer_GEN.this).available();
						}
						if(isDebug()) Log.i(LOG_TAG, "Current JUNK availabile : "+dataLen);
						SystemClock.sleep(50L);
					}
					while (dataLen == 0 && !isJunkDone(Printer_GEN.this));

					// After data is seen, a 25 ms pause and a second junkDone check let a stop
					// request win before anything is read.
					SystemClock.sleep(25L);
					if(isDebug()) Log.i(LOG_TAG, "toWaitForJunkAvailability: "+isJunkDone(Printer_GEN.this));
					if(isJunkDone(Printer_GEN.this))
					{
						if(isDebug())Log.i(LOG_TAG, "Just another try to kill the thread..!");
						break;
					}

					if (dataLen > 0 && !isJunkDone(Printer_GEN.this))
					{
						// The buffer is exactly the size reported by available(); the bytes read
						// are only logged by count and then dropped.
						byte[] data = new byte[dataLen];
						int read;
						synchronized (getInput(Printer_GEN.this))
						{
							read = getInput(Printer_GEN.this).read(data);
						}
						if(isDebug()) Log.i(LOG_TAG, "Something Junk is Available.......: " +dataLen +", and read: "+read);
					}
					SystemClock.sleep(50L);
				}
			}
			catch (Exception e)
			{
				// Marking junkDone here releases the polling loop in flushJunkData even though the
				// reader failed.
				setJunkDone(Printer_GEN.this, true);
				e.printStackTrace();
			}
			super.run();
		}
	}

	/**
	 * All three arguments are required, and any null throws. The streams are kept as given, the
	 * shared static queue is reset, and Setup is switched out of ESC mode. That keeps the
	 * isGenEnabled() && isEscEnabled() test in the public methods false until ESC mode is set
	 * again elsewhere.
	 */
	public Printer_GEN ( Setup setup , OutputStream streamOutPrinter, InputStream streamInPrinter) throws Exception
	{
		if ( setup == null || streamOutPrinter == null || streamInPrinter == null )
		{
			throw new Exception("Null Parameters");
		}
		this.input = streamInPrinter;
		this.output = streamOutPrinter;
		printQueue = new Vector<PrintItem>();
		this.setup = setup;
		this.setup.setEscEnabled ( false );//explicitly disable ESC mode
	}

	/**
	 * One queued entry. command is the printer font byte. With textMode true, text is split into
	 * 24- or 42-character lines when sent. With textMode false, rawData is a row already padded to
	 * that width and is sent as it is.
	 */
	public class PrintItem
	{
		public byte command;
		public String text;
		public boolean wide;
		public byte[] rawData = null;
		public boolean textMode = true;
	}

	/**
	 * Maps the printer's reply byte to a result code. 0x80 is SUCCESS; five specific bytes map to
	 * the paper, platen, head temperature and voltage codes after a 3 second pause; anything else
	 * gives FAILURE. That includes a zero left in a reply buffer that was never filled, so a read
	 * that failed with IOException ends as FAILURE.
	 */
	private int parseStatus ( byte status )
	{
		if ( status == (byte) 0x80 )
			return SUCCESS;
		else if ( status == (byte) 0x41 )
		{
			pauseAfterError();
			return PAPER_OUT;
		}
		else if ( status == (byte) 0x42 )
		{
			pauseAfterError();
			return PLATEN_OPEN;
		}
		else if ( status == (byte) 0x48 )
		{
			pauseAfterError();
			return HIGH_HEADTEMP;
		}
		else if ( status == (byte) 0x44 )
		{
			pauseAfterError();
			return LOW_HEADTEMP;
		}
		else if ( status == (byte) 0x50 )
		{
			pauseAfterError();
			return IMPROPER_VOLTAGE;
		}
		else
			return FAILURE;
	}

	/**
	 * Prints the whole queue number times and stops at the first pass that fails, returning its
	 * code. The first item's font picks the route: rotated fonts go through sendQueueSingly, one
	 * line per packet, and others through sendQueueGrouped, up to four lines per packet. iAddData
	 * keeps all queued items to one orientation, so the first item stands for all of them. The
	 * queue is left intact for another run.
	 */
	private int printRepeated(int number)
	{
		if (printQueue.isEmpty())
			return NO_DATA;

		// Stale input is drained once before the first pass, not between passes.
		flushJunkData();

		int status = 0;
		for (int index = 0; index < number; index++)
		{
			if(isRotatedFont(printQueue.get(0).command)==true)
			{
				status = sendQueueSingly();
			}
			else
			{
				status = sendQueueGrouped();
			}
			if (status != SUCCESS)
				break; // break on error
		}
		return status;
	}

	/**
	 * Reads the pixel area that follows the 54 header bytes into memory and packs it into a 1-bit
	 * bitmap of 48 bytes per row (the width must be 384), then sends it through sendDitheredLines.
	 * In mono mode a pixel is printed when all three colour bytes are dark. In greyscale mode each
	 * pixel's grey level is quantized, and the image is dithered in 3x3 blocks, three rows at a
	 * time.
	 */
	private int printDithered ( File picture, OutputStream out, InputStream in, boolean grayscale)
	{
		int[] imageData = new int[4];
		int[] bitmap;
		int[] decodedArr;
		// Bytes taken per pixel: 4 for a 32-bit image and 3 for a 24-bit one; only the first three
		// bytes of each pixel are examined.
		int colorDepth = 4;//number of components to extract per pixel
		try
		{
			//check for 24 bits stream
			if(is24Bit==true)
			{
				colorDepth = 3;
			}

			// Only 384-pixel-wide images are accepted. 384 / 8 gives the 48 bytes per row that
			// sendDitheredLines and the greyscale packer expect.
			if ( imageWidth != 384 )
			{
				in.close();
				return BMP_FILE_ERROR;
			}

			byte[] buffer=new byte[8192];

			int bytesRead;
			ByteBuffer lSrcBytesBuff = new ByteBuffer();

			// The whole remainder of the stream is buffered before decoding, so memory use grows
			// with the image size.
			while ((bytesRead = in.read(buffer)) >= 0)
			{
				lSrcBytesBuff.appendBytes(buffer, bytesRead);
			}

			byte[] lSrcBytesArr = lSrcBytesBuff.getBuffer();
			// hasPixelData rejects non-positive dimensions and data shorter than the header
			// promises. As a result, every index read below, up to offset + (pixels - 1) x depth +
			// 2, lies inside the buffer.
			if ( !hasPixelData ( lSrcBytesArr, colorDepth ) )
			{
				in.close();
				return BMP_FILE_ERROR;
			}

			// Allocate image buffer
			bitmap = new int[(imageWidth*imageHeight)/8];

			// decodedArr holds one grey level per pixel for greyscale mode, while the bitmap above
			// packs eight pixels per int. For example, 384 x 100 pixels give 38400 grey entries
			// and 4800 bitmap entries.
			decodedArr = new int[(imageWidth*imageHeight)];
			// The stream is already 54 bytes past the start of the file, so pixel data at file
			// offset bmpDataOffset begins at bmpDataOffset - 54 here; an offset of 54 gives index
			// 0.
			int dataIndex = Math.max(bmpDataOffset - 54, 0);
			int currPixelVal = 0x00;
			int bitMask = 0x80;
			int bitmapIndex = 0;
			// Pixels are taken in file order, which for a BMP with positive height is bottom row
			// first; sendDitheredLines later walks the rows from last to first.
			for (int currentPixel=0; currentPixel<(imageWidth*imageHeight); currentPixel++ )
			{
				// Each byte is sign-extended into an int, which shapes the mono dark test below. A
				// value v from 0 to 127 gives v^0xFF = 255 - v, at least 128 and so above 100,
				// while 128 to 255 gives a negative number. In effect a channel counts as dark
				// below 128, and the pixel is printed only when all three channels are.
				imageData[0] = lSrcBytesArr[dataIndex];
				imageData[1] = lSrcBytesArr[dataIndex+1];
				imageData[2] = lSrcBytesArr[dataIndex+2];
				dataIndex += colorDepth;//for handling 24bit bmp's

				if(grayscale==true)
				{
					// The grey level is the midpoint of the darkest and brightest channel. For
					// example, channels 30, 200 and 90 give (30 + 200) / 2 = 115. The channels are
					// masked to 0..255 before the midpoint is taken.
					int grey = midValue(imageData[0] & 0XFF, imageData[1] & 0XFF, imageData[2] & 0XFF);
					if(grey<0) grey=0;
					if(grey> 255) grey=255;
					decodedArr[currentPixel] = grey;
				}
				else
				{
					// Dark pixels are set ON
					if (((imageData[0]^0xFF) > 100) && ((imageData[1]^0xFF) > 100) && ((imageData[2]^0xFF) > 100))
					{
						currPixelVal |= bitMask;
					}

					//shift bitmask to right
					bitMask >>= 0x01;

					// Bits are filled from bit 7 down, so the leftmost of each eight pixels is the
					// high bit. After the eighth pixel the byte is stored and the mask restarts at
					// 0x80.
					if (bitMask == 0x00)
					{
						// Save the byte to the buffer and continue
						bitmap[bitmapIndex] = currPixelVal;
						bitmapIndex++;
						currPixelVal = 0x00;
						bitMask = 0x80;
					}
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return FAILURE;
		}

		if(grayscale==true)
		{
			try
			{
				//make the no of rows multiple of 3
				int outputHeight = imageHeight;
				// The output height is rounded up to a multiple of 3 for the array sizes; for
				// example, 100 rows become 102. The group loop below runs imageHeight / 3 times,
				// so 100 rows give 33 groups covering 99 rows.
				if(imageHeight%3!=0)
				{
					outputHeight = (imageHeight + (3-imageHeight%3));
				}

				// Entries past the decoded pixels stay 0 in the padded array, which quantizeLevel
				// maps to level 0.
				int[] ditherArr = new int[(outputHeight*384)];
				// The greyscale path replaces the mono bitmap with one sized at 48 entries per
				// padded row.
				bitmap = new int[(outputHeight*48)];

				System.arraycopy(decodedArr, 0, ditherArr, 0, decodedArr.length);

				ByteBuffer lDstBytesBuff = new ByteBuffer();

				int dIndex=0;
				// Each pass reads three source rows, at offsets 0, 384 and 768 from dIndex, and
				// writes three packed output rows.
				for(int index=0;index<(imageHeight/3);index++)
				{
					ByteBuffer bLine1 = new ByteBuffer();
					ByteBuffer bLine2 = new ByteBuffer();
					ByteBuffer bLine3 = new ByteBuffer();

					int sw = 0;
					int eachByte1 = 0;
					int eachByte2 = 0;
					int eachByte3 = 0;
					// Steps three pixels at a time, so one row makes 128 blocks, and eight blocks
					// fill one 24-bit group.
					for (int i=0;i<imageWidth;i+=3)
					{
						// Levels run from 0 for the darkest grey to 9 for the lightest, the scale
						// ditherBlock compares against its thresholds.
						int val0 = quantizeLevel(ditherArr[dIndex]);
						int val1 = quantizeLevel(ditherArr[dIndex+1]);
						int val2 = quantizeLevel(ditherArr[dIndex+2]);

						int val3 = quantizeLevel(ditherArr[dIndex+384]);
						int val4 = quantizeLevel(ditherArr[dIndex+385]);
						int val5 = quantizeLevel(ditherArr[dIndex+386]);

						int val6 = quantizeLevel(ditherArr[dIndex+768]);
						int val7 = quantizeLevel(ditherArr[dIndex+769]);
						int val8 = quantizeLevel(ditherArr[dIndex+770]);

						dIndex+=3;

						// Returns one int per block row, holding that row's three pixel bits at
						// positions 23, 22 and 21.
						int[] ditherColor = ditherBlock(val0,val1,val2,val3,val4,val5,val6,val7,val8);
						int red = ditherColor[0];
						int green = ditherColor[1];
						int blue = ditherColor[2];

						// sw is the number of pixels already placed in the current 24-pixel group.
						// Shifting right by sw moves the block's bits down to the next free
						// positions; for example, the second block (sw = 3) lands in bits 20 to
						// 18.
						if(sw%24==0 ||sw%24==3 || sw%24==6 || sw%24==9 || sw%24==12 || sw%24==15 || sw%24==18 || sw%24==21)
						{
							eachByte1 |= (red>>(sw%24));
							eachByte2 |= (green>>(sw%24));
							eachByte3 |= (blue>>(sw%24));
						}
						sw=sw+3;

						// After eight blocks, each row's 24 bits are written as three bytes, high
						// byte first; sixteen groups give the 48 bytes of a 384-pixel row.
						if(sw == 24)
						{
							bLine1.appendByte((byte)((eachByte1>>16)&0xFF));
							bLine2.appendByte((byte)((eachByte2>>16)&0xFF));
							bLine3.appendByte((byte)((eachByte3>>16)&0xFF));

							bLine1.appendByte((byte)((eachByte1>>8)&0xFF));
							bLine2.appendByte((byte)((eachByte2>>8)&0xFF));
							bLine3.appendByte((byte)((eachByte3>>8)&0xFF));

							bLine1.appendByte((byte)(eachByte1&0xFF));
							bLine2.appendByte((byte)(eachByte2&0xFF));
							bLine3.appendByte((byte)(eachByte3&0xFF));

							eachByte1 = 0;
							eachByte2 = 0;
							eachByte3 = 0;
							sw = 0;
						}
					}

					// The inner loop has already advanced dIndex by 384, one row; adding 768 skips
					// the other two rows of the group.
					dIndex+=768;//for next group of lines

					byte bLineArr1[] = bLine1.getBuffer();
					byte bLineArr2[] = bLine2.getBuffer();
					byte bLineArr3[] = bLine3.getBuffer();

					// The three rows are appended top to bottom within the group, matching the
					// order the blocks were read.
					lDstBytesBuff.appendBytes(bLineArr1);
					lDstBytesBuff.appendBytes(bLineArr2);
					lDstBytesBuff.appendBytes(bLineArr3);
				}

				byte[] imgBytes = lDstBytesBuff.getBuffer();

				// Copied as unsigned values, the form sendDitheredLines reads from rawData.
				for(int index=0;index<imgBytes.length;index++)
				{
					bitmap[index] = imgBytes[index]&0xFF;
				}
			}
			catch (Exception e)
			{
				if ( help ) { e.printStackTrace(); }
				return FAILURE;
			}
		}

		// The image stream is closed before sending, since all pixel data is in memory by this
		// point.
		if ( in != null )
		{
			try
			{
				in.close();
			}
			catch ( Exception e )
			{
			}
		}

		// Both modes arrive here with a bitmap of 48 bytes per row; sendDitheredLines reads
		// imageHeight rows of it.
		int ret =  sendDitheredLines ( bitmap, out );
		return ret;
	}

	/**
	 * Checks the data against the type's rules, then builds one command. The command text begins
	 * with 8AC4 and a per-type byte from 90 to 94, continues with the data and ends with 04; it is
	 * passed through HexString, written, and followed by a wait for one status byte. Types 1, 2
	 * and 5 take only digits, up to 25, 12 and 12 characters. Types 3 and 4 take the characters
	 * allowed by isBarcodeChar, up to 25 and 12.
	 */
	private int printBarcode ( OutputStream out, InputStream in, byte type, String data )
	{
		byte[] read = new byte[1];

		// Empty data and types outside 1 to 5 are refused here, so exactly one of the branches
		// below matches.
		if(in  == null || out == null || data == null || data.length() < 1 || (type <= 0 || type > 5))
			return PARAM_ERROR;

		// Stale input is drained and aborted is cleared before the command is written, so that the
		// next byte read belongs to this command.
		flushJunkData();
		aborted = false;

		byte[] getCommand = new byte[0];
		String barCode;
		if ( type == BARCODE_2OF5_COMPRESSED )
		{
			if ( ! isNumericWithin ( data  , 25 ) )
				return PARAM_ERROR;

			barCode =( "8AC492"+ HexString.stringToHex(data)+ "04");
			getCommand=HexString.hexToBuffer(barCode) ;
		}
		else if ( type == BARCODE_2OF5_UNCOMPRESSED )
		{
			if ( ! isNumericWithin ( data  , 12 ) )
				return PARAM_ERROR;

			barCode =( "8AC493"+ HexString.stringToHex(data)+ "04");
			getCommand=HexString.hexToBuffer(barCode) ;
		}
		else if ( type == BARCODE_3OF9_COMPRESSED )
		{
			if ( data == null || data.length() > 25 )
				return PARAM_ERROR;

			if ( ! hasOnlyBarcodeChars ( data.getBytes() ) )
				return PARAM_ERROR;

			barCode =( "8AC490"+ HexString.stringToHex(data)+ "04");
			getCommand=HexString.hexToBuffer(barCode) ;
		}
		else if ( type == BARCODE_3OF9_UNCOMPRESSED )
		{
			if ( data == null || data.length() > 12 )
				return PARAM_ERROR;

			if ( ! hasOnlyBarcodeChars ( data.getBytes() ) )
				return PARAM_ERROR;

			barCode =( "8AC491"+ HexString.stringToHex(data)+ "04");
			getCommand=HexString.hexToBuffer(barCode) ;
		}
		else if ( type == BARCODE_EAN_13_STANDARD )
		{
			if ( ! isNumericWithin ( data  , 12 ) )
				return PARAM_ERROR;

			barCode =( "8AC494"+ HexString.stringToHex(data)+ "04");
			getCommand=HexString.hexToBuffer(barCode) ;
		}

		try
		{
			// The timeout is armed before the write, and the 500 ms pause gives the printer time
			// to reply before polling starts.
			startTimeout();
			out.flush();
			out.write(getCommand);
			SystemClock.sleep(500L);

			// Polls available() without sleeping while holding the stream lock, until a byte
			// arrives or aborted is set.
			synchronized ( in )
			{
				do
				{
					if ( aborted == true )
					{
						returnCode = NO_RESPONSE;
						cancelTimeout();
						return NO_RESPONSE;
					}
				}
				while (in.available() <= 0);
				cancelTimeout();
				in.read(read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// If the write or read threw IOException, read[0] is still 0 and parseStatus returns
		// FAILURE.
		return parseStatus ( read[0] );
	}

	/**
	 * Prints the queue with printLoop once, or no_of_prints times with a 100 ms pause before each
	 * run, stopping at the first failure. It also makes out and in the instance streams, so later
	 * calls use them too.
	 */
	private int printContinuously( OutputStream out, InputStream in, int no_of_prints )
	{
		int status;

		printing = true; // Printing starts from index 0, once completed index is set to N
		queueIndex = 0;

		cachedPacket = null;
		output = out;
		input = in;

		if( no_of_prints > 1)
		{
			status = 0;
			for( int iterator = 0; iterator < no_of_prints; iterator++)
			{
				printing = true;
				queueIndex = 0;
				SystemClock.sleep(100L);

				status = printLoop();
				if(status != SUCCESS)
					break;
			}
		}
		else
			status = printLoop();

		return status;
	}

	/**
	 * Parses the header first, which leaves the stream at the pixel data, and only then drains
	 * printer input and decodes. A bad header closes the image stream and returns BMP_FILE_ERROR.
	 */
	private int printBmpStream ( OutputStream out, InputStream in, boolean greyScale )
	{
		if ( !readBmpHeader(null, in) )
		{
			try { in.close(); } catch ( Exception e ) { }
			return BMP_FILE_ERROR;
		}

		flushJunkData();

		int value = printDithered ( null, out, in, greyScale );

		return value;
	}

	/**
	 * Sends packets made earlier by bGenerateBmpPackets one at a time, each with its own timeout
	 * and reply wait, and stops at the first reply other than 0x80. The result is parseStatus of
	 * the last reply. An empty array sends nothing and gives FAILURE, because read[0] stays 0.
	 */
	private int sendPackets ( OutputStream out, InputStream in, byte[][] ditheredPackets)
	{
		byte[] read = new byte[10];

		if(in == null || out == null || ditheredPackets == null)
			return PARAM_ERROR;

		try
		{
			for (int packetIndex = 0; packetIndex < ditheredPackets.length; packetIndex++)
			{
				aborted = false;

				out.flush();

				startTimeout();

				out.write(ditheredPackets[packetIndex]);

				synchronized ( in )
				{
					do
					{
						if ( aborted == true )
						{
							returnCode = NO_RESPONSE;
							cancelTimeout();
							return NO_RESPONSE;
						}
					}
					while (in.available() <= 0);
					cancelTimeout();
					// The wait ends at the first byte; the 100 ms pause lets the rest of the reply
					// arrive before up to 10 bytes are read, though only the first one is checked.
					SystemClock.sleep(100L);
					in.read(read);
				}
				if ( read[0] != (byte) 0x80 )
				{
					break;
				}
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		return parseStatus ( read[0] );
	}

	/**
	 * Writes one image packet and waits for its reply. It waits on the instance input field rather
	 * than on a parameter, so output and input must be the printer's pair. Unlike sendPackets, it
	 * leaves returnCode alone on abort.
	 */
	private int sendPacket ( OutputStream out, byte[] dataPacket )
	{
		byte[] read = new byte[10];
		aborted = false;
		try
		{
			out.flush();
			startTimeout();
			out.write(dataPacket);

			// A 5 ms pause sits between the write and the first availability check.
			SystemClock.sleep(5L);
			synchronized (input)
			{
				do
				{
					if(aborted==true)
					{
						cancelTimeout();
						return NO_RESPONSE;
					}
				}
				while (input.available() <= 0);
				cancelTimeout();
				input.read(read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return parseStatus(read[0]);
	}

	/**
	 * Opens path as a file and prints it in mono after the licence and device checks; a path that
	 * cannot be opened gives BMP_FILE_ERROR.
	 */
	private int printFile ( String path )
	{
		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if (setup.isGenEnabled() && setup.isEscEnabled())
			initConnection();

		int status = verifyDevice();
		if ( status != 0 )
		{
			return status;
		}

		if ( input == null || output == null )
			return FAILURE;

		FileInputStream stream;
		try
		{
			File actualImage = new File ( path );
			stream = new FileInputStream(actualImage);
		}
		catch ( Exception e1 )
		{
			e1.printStackTrace();
			return BMP_FILE_ERROR;
		}

		return printBmpStream ( output, stream, false );
	}

	/**
	 * Reads a two-byte field. With HighByteFirst false, the bytes are swapped into
	 * most-significant-first order, matching the little-endian layout BMP uses, and the result is
	 * parsed as base-16 text. For example, the signature bytes 0x42 0x4D give 0x4D42, which is
	 * 19778.
	 */
	private int readShort(byte[] bmpHeader, int Start, boolean HighByteFirst)
	{
		byte bMid[] = new byte[2];

		if (HighByteFirst)
		{
			bMid[0] = bmpHeader[Start];
			bMid[1] = bmpHeader[Start+1];
		}
		else
		{
			bMid[0] = bmpHeader[Start+1];
			bMid[1] = bmpHeader[Start];
		}

		return Integer.parseInt(HexString.bufferToHex(bMid),16);
	}

	/**
	 * Works like readShort for four bytes. With HighByteFirst false, the bytes 0x80 0x01 0x00 0x00
	 * become 0x00000180, which is 384.
	 */
	private int readInt(byte[] bmpHeader, int Start, boolean HighByteFirst)
	{
		byte bMid[] = new byte[4];

		if (HighByteFirst)
		{
			bMid[0] = bmpHeader[Start];
			bMid[1] = bmpHeader[Start+1];
			bMid[2] = bmpHeader[Start+2];
			bMid[3] = bmpHeader[Start+3];
		}
		else
		{
			bMid[0] = bmpHeader[Start+3];
			bMid[1] = bmpHeader[Start+2];
			bMid[2] = bmpHeader[Start+1];
			bMid[3] = bmpHeader[Start];
		}

		return Integer.parseInt(HexString.bufferToHex(bMid),16);
	}

	// Checks that the header dimensions are positive and covered by the pixel data read
	private boolean hasPixelData(byte[] data, int colorDepth)
	{
		if (data == null || imageWidth <= 0 || imageHeight <= 0)
			return false;
		// For a 24-bit 384 x 100 image whose pixels follow the header directly, this needs 384 x
		// 100 x 3 = 115200 bytes. Longs keep the product from overflowing when the header values
		// are large.
		long needed = (long) imageWidth * (long) imageHeight * (long) colorDepth + Math.max(bmpDataOffset - 54, 0);
		return needed <= data.length;
	}

	/**
	 * XORs the first buffSize entries; a size of 0 gives 0. The packet code then XORs in 0x0D, the
	 * length and 0x04. For example, payload 0x01 0x02 with length 2 gives 0x03, then ^0x0D = 0x0E,
	 * ^0x02 = 0x0C and ^0x04 = 0x08.
	 */
	private int xorChecksum( int[] buff, int buffSize)
	{
		int rval = 0;
		for(int x=0;x<buffSize;x++)
		{
			rval ^= buff[x];
		}
		return rval;
	}

	// Each line is run-length compressed: 0x24 = literal bytes, 0x5E = run of 0x00,
	// 0x40 = run of 0xFF, 0x25 = end of line. Repeated lines are counted instead of resent.
	private int sendDitheredLines(int[] rawData,OutputStream out)
	{
		// Sends the bitmap as compressed packets, one row at a time from the last row to the
		// first. Each row is encoded into dataD1; a row equal to the previous one only raises the
		// repeat count kept in slot 0 of the saved copy dataD2. A saved row is appended to
		// packetData when a different row replaces it or when its count reaches 60. packetData is
		// framed and sent whenever appending would pass MAX_PACKET_DATA, and the first failed send
		// ends the method with its code.
		int hdrData[] = new int[4];		//packet header
		hdrData[0] = 0x8A;	//Packet Prefix
		hdrData[1] = 0xC6;	//Packet Identifier
		hdrData[2] = 0x94;	//Print Mode
		int hdrTemp[] = new int[2];		//2 byte packet footer
		int dataS1[]  = new int[48];	//single line source data
		int literals[] = new int[48];	//pending uncompressed bytes
		int dataD2[]  = new int[290];	//previous compressed line
		int dataD1[]  = new int[290];	//current compressed line
		int packetData[] = new int[440];	//packet data being collected
		int packetlen = 0;
		int old_Ln = 0;

		// Row i occupies rawData[i * 48] to rawData[i * 48 + 47] for the 384-pixel width.
		for(int i=(imageHeight-1);i>=0;i--)
		{
			//get a full line of data.
			for(int j=0;j<(imageWidth/8);j++)
			{
				dataS1[j]=rawData[i*(imageWidth/8)+j];
			}

			// Per-row encoder state. zeroCount and ffCount count the current run of 0x00 or 0xFF
			// bytes, literals holds bytes waiting to go out under a 0x24 marker, and runPattern
			// records what kind of byte came before.
			int zeroCount = 0;
			int runPattern = 0;	// 0 = none, 1 = 0x00 run, 2 = 0xFF run, 3 = literal bytes
			int literalCount = 0;
			int ffCount = 0;
			// Starts at 1 because slot 0 is reserved for the repeat count once the row is saved in
			// dataD2.
			int outIndex = 1;
			for(int j=0;j<(imageWidth/8);j++)
			{
				// Example: a row whose first two bytes are 0x12 0x34 and whose other 46 bytes are
				// 0x00 first collects literals 12 34. On the third zero they are written as 24 02
				// 12 34, and at the end of the row the 46 zeros become 5E 2E. With the 25 end
				// marker the row is 8 slots long. A row of 48 zeros encodes as 5E 30 25, 4 slots.
				int bytePattern = dataS1[j];
				if( bytePattern == 0x00)
				{
					if(runPattern != 0)
					{
						if(runPattern == 1)
						{
							if(literalCount != 0 && zeroCount == 2)
							{
								zeroCount++;
								dataD1[outIndex++] = 0x24;
								dataD1[outIndex++] = literalCount;
								for(int m=0;m<literalCount;m++)
									dataD1[outIndex++] = literals[m];
								literalCount = 0;
								ffCount = 0;
							}
							else
							{
								zeroCount++;
							}
						}
						else if(runPattern == 2)
						{
							// Leaving a 0xFF run while literals are pending: a run longer than 3
							// is written after the literals as 40 and its length, and a shorter
							// one is folded into the literals.
							if(literalCount != 0)
							{
								if(ffCount > 3)
								{
									dataD1[outIndex++] = 0x24;
									dataD1[outIndex++] = literalCount;
									for(int m=0;m<literalCount;m++)
										dataD1[outIndex++] = literals[m];
									dataD1[outIndex++] = 0x40;
									dataD1[outIndex++] = ffCount;
									zeroCount = 1;
									literalCount = 0;
								}
								else
								{
									for(int m=0;m<ffCount;m++)
										literals[literalCount+m] = 0xFF;
									literalCount += ffCount;
									zeroCount = 1;
								}
							}
							else
							{
								// A short 0xFF run with nothing pending becomes the literals 0xFF
								// 0xFF with literalCount set to ffCount, so with a run of 1 only
								// the first slot counts.
								if(ffCount < 3)
								{
									literals[0] = 0xFF;
									literals[1] = 0xFF;
									literalCount = ffCount;
								}
								else
								{
									dataD1[outIndex++] = 0x40;
									dataD1[outIndex++] = ffCount;
								}
								zeroCount = 1;
							}
							ffCount = 0;
						}
						else
						{
							zeroCount = 1;
						}
					}
					else
					{
						zeroCount = 1;
						literalCount = 0;
						ffCount = 0;
					}
					runPattern = 1;
				}
				else if( bytePattern == 0xFF)
				{
					if(runPattern != 0)
					{
						if(runPattern == 2)
						{
							if(literalCount != 0 && ffCount == 2)
							{
								ffCount++;
								dataD1[outIndex++] = 0x24;
								dataD1[outIndex++] = literalCount;
								for(int m=0;m<literalCount;m++)
									dataD1[outIndex++] = literals[m];
								zeroCount = 0;
								literalCount = 0;
							}
							else
							{
								ffCount++;
							}
						}
						else if(runPattern == 1)
						{
							// Leaving a 0x00 run for 0xFF while literals are pending: more than 3
							// zeros are written as 5E and the count after the literals, and fewer
							// are folded into the literals.
							if(literalCount != 0)
							{
								if(zeroCount > 3)
								{
									dataD1[outIndex++] = 0x24;
									dataD1[outIndex++] = literalCount;
									for(int m=0;m<literalCount;m++)
										dataD1[outIndex++] = literals[m];
									dataD1[outIndex++] = 0x5E;
									dataD1[outIndex++] = zeroCount;
									zeroCount = 0;
									ffCount = 1;
									literalCount = 0;
								}
								else
								{
									for(int m=0;m<zeroCount;m++)
										literals[literalCount+m] = 0x00;
									literalCount += zeroCount;
									zeroCount = 0;
									ffCount = 1;
								}
							}
							else
							{
								if(zeroCount < 3)
								{
									literals[0] = 0x00;
									literals[1] = 0x00;
									literalCount = zeroCount;
								}
								else
								{
									dataD1[outIndex++] = 0x5E;
									dataD1[outIndex++] = zeroCount;
								}
								zeroCount = 0;
								ffCount = 1;
							}
						}
						else
						{
							ffCount = 1;
						}
					}
					else
					{
						zeroCount = 0;
						ffCount = 1;
						literalCount = 0;
					}
					runPattern = 2;
				}
				else
				{
					if(runPattern != 0)
					{
						if(runPattern == 1)
						{
							// A literal byte after a zero run with nothing pending: one or two
							// zeros join the literals in front of it, while three or more are
							// written as 5E and the count. When literals are pending, more than
							// three zeros flush them first.
							if(literalCount == 0)
							{
								if(zeroCount < 3)
								{
									literals[0] = 0x00;
									if(zeroCount == 2)
									{
										literals[1] = 0x00;
										literals[2] = bytePattern;
										literalCount = 3;
									}
									else
									{
										literals[1] = bytePattern;
										literalCount = 2;
									}
									zeroCount = 0;
								}
								else
								{
									dataD1[outIndex++] = 0x5E;
									dataD1[outIndex++] = zeroCount;
									literals[0] = bytePattern;
									zeroCount = 0;
									literalCount = 1;
								}
								ffCount = 0;
							}
							else
							{
								if(zeroCount > 3)
								{
									dataD1[outIndex++] = 0x24;
									dataD1[outIndex++] = literalCount;
									for(int m=0;m<literalCount;m++)
										dataD1[outIndex++] = literals[m];
									dataD1[outIndex++] = 0x5E;
									dataD1[outIndex++] = zeroCount;
									literals[0] = bytePattern;
									zeroCount = 0;
									literalCount = 1;
								}
								else
								{
									literals[literalCount++] = 0x00;
									if(zeroCount == 2)
									{
										literals[literalCount++] = 0x00;
									}
									literals[literalCount++] = bytePattern;
									zeroCount = 0;
								}
								ffCount = 0;
							}
						}
						else if(runPattern == 2)
						{
							if(literalCount == 0)
							{
								if(ffCount < 3)
								{
									literals[0] = 0xFF;
									if(ffCount == 2)
									{
										literals[1] = 0xFF;
										literals[2] = bytePattern;
										literalCount = 3;
									}
									else
									{
										literals[1] = bytePattern;
										literalCount = 2;
									}
									zeroCount = 0;
								}
								else
								{
									dataD1[outIndex++] = 0x40;
									dataD1[outIndex++] = ffCount;
									literals[0] = bytePattern;
									zeroCount = 0;
									literalCount = 1;
								}
								ffCount = 0;
							}
							else
							{
								if(ffCount > 3)
								{
									dataD1[outIndex++] = 0x24;
									dataD1[outIndex++] = literalCount;
									for(int m=0;m<literalCount;m++)
										dataD1[outIndex++] = literals[m];
									dataD1[outIndex++] = 0x40;
									dataD1[outIndex++] = ffCount;
									literals[0] = bytePattern;
									zeroCount = 0;
									literalCount = 1;
								}
								else
								{
									literals[literalCount++] = 0xFF;
									if(ffCount == 2)
									{
										literals[literalCount++] = 0xFF;
									}
									literals[literalCount++] = bytePattern;
									zeroCount = 0;
								}
								ffCount = 0;
							}
						}
						else if(runPattern == 3)
						{
							// Inside a literal run the byte simply joins literals; the 48-slot
							// array can hold a whole row.
							literals[literalCount++] = bytePattern;
							zeroCount = 0;
							ffCount = 0;
						}
					}
					else
					{
						literals[0] = bytePattern;
						zeroCount = 0;
						literalCount = 1;
						ffCount = 0;
					}
					runPattern = 3;
				}
			}

			// flush what is left at the end of the line
			if(runPattern == 1)
			{
				// At the end of a row inside a zero run, a run of three or more follows any
				// literals as 5E and its count. One or two zeros are added to the literal block,
				// whose length byte includes them; for example, literals 12 34 followed by two
				// zeros give 24 04 12 34 00 00.
				if(literalCount != 0)
				{
					if(zeroCount > 2)
					{
						dataD1[outIndex++] = 0x24;
						dataD1[outIndex++] = literalCount;
						for(int m=0;m<literalCount;m++)
							dataD1[outIndex++] = literals[m];
						dataD1[outIndex++] = 0x5E;
						dataD1[outIndex++] = zeroCount;
					}
					else
					{
						dataD1[outIndex++] = 0x24;
						dataD1[outIndex++] = literalCount + zeroCount;
						for(int m=0;m<literalCount;m++)
							dataD1[outIndex++] = literals[m];
						dataD1[outIndex++] = 0x00;
						if(zeroCount == 2)
							dataD1[outIndex++] = 0x00;
					}
				}
				else if(zeroCount > 2)
				{
					dataD1[outIndex++] = 0x5E;
					dataD1[outIndex++] = zeroCount;
				}
				else
				{
					dataD1[outIndex++] = 0x24;
					dataD1[outIndex++] = zeroCount;
					dataD1[outIndex++] = 0x00;
					if(zeroCount == 2)
						dataD1[outIndex++] = 0x00;
				}
			}
			else if(runPattern != 2)
			{
				// A row that ends in a literal run sends its pending bytes as one 24 block.
				dataD1[outIndex++] = 0x24;
				dataD1[outIndex++] = literalCount;
				for(int m=0;m<literalCount;m++)
					dataD1[outIndex++] = literals[m];
			}
			else if(literalCount != 0)
			{
				// The same end-of-row rule as for zeros, applied to 0xFF with the 40 marker.
				if(ffCount > 2)
				{
					dataD1[outIndex++] = 0x24;
					dataD1[outIndex++] = literalCount;
					for(int m=0;m<literalCount;m++)
						dataD1[outIndex++] = literals[m];
					dataD1[outIndex++] = 0x40;
					dataD1[outIndex++] = ffCount;
				}
				else
				{
					dataD1[outIndex++] = 0x24;
					dataD1[outIndex++] = literalCount + ffCount;
					for(int m=0;m<literalCount;m++)
						dataD1[outIndex++] = literals[m];
					dataD1[outIndex++] = 0xFF;
					if(ffCount == 2)
						dataD1[outIndex++] = 0xFF;
				}
			}
			else if(ffCount > 2)
			{
				dataD1[outIndex++] = 0x40;
				dataD1[outIndex++] = ffCount;
			}
			else
			{
				dataD1[outIndex++] = 0x24;
				dataD1[outIndex++] = ffCount;
				dataD1[outIndex++] = 0xFF;
				if(ffCount == 2)
					dataD1[outIndex++] = 0xFF;
			}

			//write the end of line char
			dataD1[outIndex++] = 0x25;
			// lineLen counts slot 0, the encoded bytes and the 25 end marker.
			int lineLen = outIndex;

			boolean check = false;
			// Only rows of equal length are compared, and only from slot 1, since slot 0 of dataD2
			// holds a count rather than data.
			if(old_Ln == lineLen)
			{
				//But if the length match, they may still be different, check it
				check = true;
				for(int M=1;M<lineLen;M++)
				{
					if(dataD1[M]!=dataD2[M])
					{
						check = false;
						break;
					}
				}
			}

			byte[] hdrA = null;
			byte[] packetA = null;
			byte[] tailA = null;
			byte[] hdrB = null;
			byte[] packetB = null;
			byte[] tailB = null;
			// When the row differs from the previous one, dataD2 (the previous row, with its count
			// in slot 0) is appended to packetData, after the current packet is closed if the
			// append would exceed 240. dataD1 then becomes the saved row with a count of 1.
			if(check == false)
			{
				// old_Ln is 0 only before the first row, when nothing has been saved yet.
				if(old_Ln != 0)
				{
					if((packetlen + old_Ln)>MAX_PACKET_DATA)
					{
						hdrData[3] = packetlen;
						try
						{
							hdrB = new byte[hdrData.length];
							for(int m=0;m<hdrData.length;m++)
							{
								hdrB[m] = (byte)hdrData[m];
							}
							// The same checksum rule is used by every packet builder here; the
							// tail is 04 followed by this value.
							int cc = xorChecksum(packetData, packetlen)^0xd^packetlen^0x04;
							packetB = new byte[packetlen];
							for (int dataIndex = 0; dataIndex < packetlen; dataIndex++)
							{
								packetB[dataIndex] = (byte)packetData[dataIndex];
							}
							hdrTemp[0] = 0x04;
							hdrTemp[1] = cc;
							tailB = new byte[2];
							for(int m=0;m<2;m++)
							{
								tailB[m] = (byte)hdrTemp[m];
							}
							packetlen = 0;
						}
						catch(Exception ex)
						{
							return FAILURE;
						}
					}
					// The saved row is appended after any flush, so it starts the next packet when
					// the previous one was closed.
					System.arraycopy(dataD2,0,packetData,packetlen,old_Ln);
					packetlen+=old_Ln;
				}
				for(int n=0;n<lineLen;n++)
				{
					dataD2[n]=dataD1[n];
				}
				// first byte of the saved line holds its repeat count
				dataD2[0] = 1;
			}
			else
			{
				// On a repeat, the count in dataD2[0] rises by one per identical row. When it is
				// already 60, the entry with count 60 is appended to packetData and the count
				// restarts at 1 for the current row, so one entry stands for at most 60 rows.
				if( dataD2[0] >= 60 )
				{
					if((packetlen + lineLen)>MAX_PACKET_DATA)
					{
						hdrData[3] = packetlen;
						try
						{
							hdrA = new byte[hdrData.length];
							for(int m=0;m<hdrData.length;m++)
							{
								hdrA[m] = (byte)hdrData[m];
							}
							int cc = xorChecksum(packetData, packetlen)^0xd^packetlen^0x04;
							packetA = new byte[packetlen];
							for (int dataIndex = 0; dataIndex < packetlen; dataIndex++)
							{
								packetA[dataIndex] = (byte)packetData[dataIndex];
							}
							hdrTemp[0] = 0x04;
							hdrTemp[1] = cc;
							tailA = new byte[2];
							for(int m=0;m<2;m++)
							{
								tailA[m] = (byte)hdrTemp[m];
							}
							packetlen = 0;
						}
						catch(Exception ex)
						{
							return FAILURE;
						}
					}
					System.arraycopy(dataD2,0,packetData,packetlen,lineLen);
					packetlen+=lineLen;
					dataD2[0] = 0;
				}
				dataD2[0]++;
			}

			// At most one of the A and B parts is built for a row, since they come from the two
			// branches above. When neither is built, packet is empty and nothing is sent.
			int total = 0;
			if (hdrA != null && hdrA.length > 0) total += hdrA.length;
			if (packetA != null && packetA.length > 0) total += packetA.length;
			if (tailA != null && tailA.length > 0) total += tailA.length;
			if (hdrB != null && hdrB.length > 0) total += hdrB.length;
			if (packetB != null && packetB.length > 0) total += packetB.length;
			if (tailB != null && tailB.length > 0) total += tailB.length;
			byte[] packet = new byte[total];
			int offset = 0;
			if (hdrA != null && hdrA.length > 0) { System.arraycopy(hdrA, 0, packet, offset, hdrA.length); offset += hdrA.length; }
			if (packetA != null && packetA.length > 0) { System.arraycopy(packetA, 0, packet, offset, packetA.length); offset += packetA.length; }
			if (tailA != null && tailA.length > 0) { System.arraycopy(tailA, 0, packet, offset, tailA.length); offset += tailA.length; }
			if (hdrB != null && hdrB.length > 0) { System.arraycopy(hdrB, 0, packet, offset, hdrB.length); offset += hdrB.length; }
			if (packetB != null && packetB.length > 0) { System.arraycopy(packetB, 0, packet, offset, packetB.length); offset += packetB.length; }
			if (tailB != null && tailB.length > 0) { System.arraycopy(tailB, 0, packet, offset, tailB.length); }
			// The tail is 04 followed by the checksum, so the dropped byte is the checksum and the
			// bytes sent end with 04.
			if (packet.length > 0)
			{
				// the last byte of the assembled packet is not sent
				byte[] toSend = new byte[packet.length - 1];
				System.arraycopy(packet, 0, toSend, 0, packet.length - 1);
				int ret = sendPacket(out, toSend);
				if (ret != SUCCESS)
				{
					return ret;
				}
			}
			//fill the old_Ln Length
			old_Ln = lineLen;
		}

		//Send the final packetlen
		int finalLen = packetlen + old_Ln;
		// After the last row, its saved entry is still waiting in dataD2. If it fits, one final
		// packet carries the collected bytes and that entry; otherwise the collected bytes go
		// first and the entry follows alone.
		if( finalLen <= MAX_PACKET_DATA )
		{
			System.arraycopy(dataD2,0,packetData,packetlen,old_Ln);
			hdrData[3] = finalLen;
			byte[] hdr;
			byte[] packet;
			byte[] tail;
			try
			{
				hdr = new byte[hdrData.length];
				for(int m=0;m<hdrData.length;m++)
				{
					hdr[m] = (byte)hdrData[m];
				}
				int cc = xorChecksum(packetData, finalLen)^0xd^finalLen^0x04;
				packet = new byte[finalLen];
				for (int dataIndex = 0; dataIndex < finalLen; dataIndex++)
				{
					packet[dataIndex] = (byte)packetData[dataIndex];
				}
				hdrTemp[0] = 0x04;
				hdrTemp[1] = cc;
				tail = new byte[2];
				for(int m=0;m<2;m++)
				{
					tail[m] = (byte)hdrTemp[m];
				}
			}
			catch(Exception ex)
			{
				return FAILURE;
			}
			int total = 0;
			if (hdr.length > 0) total += hdr.length;
			if (packet.length > 0) total += packet.length;
			if (tail.length > 0) total += tail.length;
			byte[] combined = new byte[total];
			int offset = 0;
			if (hdr.length > 0) { System.arraycopy(hdr, 0, combined, offset, hdr.length); offset += hdr.length; }
			if (packet.length > 0) { System.arraycopy(packet, 0, combined, offset, packet.length); offset += packet.length; }
			if (tail.length > 0) { System.arraycopy(tail, 0, combined, offset, tail.length); }
			int returvalue;
			if (combined.length > 0)
			{
				byte[] toSend = new byte[combined.length - 1];
				System.arraycopy(combined, 0, toSend, 0, combined.length - 1);
				returvalue = sendPacket(out, toSend);
			}
			else
			{
				returvalue = 0;
			}
			return returvalue;
		}

		// the last line does not fit: send the collected data first, then the last line
		hdrData[3] = packetlen;
		byte[] hdr1;
		byte[] packet1;
		byte[] tail1;
		try
		{
			hdr1 = new byte[hdrData.length];
			for(int m=0;m<hdrData.length;m++)
			{
				hdr1[m] = (byte)hdrData[m];
			}
			int cc = xorChecksum(packetData, packetlen)^0xd^packetlen^0x04;
			packet1 = new byte[packetlen];
			for (int dataIndex = 0; dataIndex < packetlen; dataIndex++)
			{
				packet1[dataIndex] = (byte)packetData[dataIndex];
			}
			hdrTemp[0] = 0x04;
			hdrTemp[1] = cc;
			tail1 = new byte[2];
			for(int m=0;m<2;m++)
			{
				tail1[m] = (byte)hdrTemp[m];
			}
		}
		catch(Exception ex)
		{
			return FAILURE;
		}
		int total1 = 0;
		if (hdr1.length > 0) total1 += hdr1.length;
		if (packet1.length > 0) total1 += packet1.length;
		if (tail1.length > 0) total1 += tail1.length;
		byte[] combined1 = new byte[total1];
		int offset1 = 0;
		if (hdr1.length > 0) { System.arraycopy(hdr1, 0, combined1, offset1, hdr1.length); offset1 += hdr1.length; }
		if (packet1.length > 0) { System.arraycopy(packet1, 0, combined1, offset1, packet1.length); offset1 += packet1.length; }
		if (tail1.length > 0) { System.arraycopy(tail1, 0, combined1, offset1, tail1.length); }
		int returvalue;
		if (combined1.length > 0)
		{
			byte[] toSend = new byte[combined1.length - 1];
			System.arraycopy(combined1, 0, toSend, 0, combined1.length - 1);
			returvalue = sendPacket(out, toSend);
		}
		else
		{
			returvalue = 0;
		}
		if (returvalue != SUCCESS)
		{
			return returvalue;
		}

		// The second packet holds only the final saved row with its repeat count, starting at
		// packetData[0].
		System.arraycopy(dataD2,0,packetData,0,old_Ln);
		hdrData[3] = old_Ln;
		byte[] hdr2;
		byte[] packet2;
		byte[] tail2;
		try
		{
			hdr2 = new byte[hdrData.length];
			for(int m=0;m<hdrData.length;m++)
			{
				hdr2[m] = (byte)hdrData[m];
			}
			int cc = xorChecksum(packetData, old_Ln)^0xd^old_Ln^0x04;
			packet2 = new byte[old_Ln];
			for (int dataIndex = 0; dataIndex < old_Ln; dataIndex++)
			{
				packet2[dataIndex] = (byte)packetData[dataIndex];
			}
			hdrTemp[0] = 0x04;
			hdrTemp[1] = cc;
			tail2 = new byte[2];
			for(int m=0;m<2;m++)
			{
				tail2[m] = (byte)hdrTemp[m];
			}
		}
		catch(Exception ex)
		{
			return FAILURE;
		}
		int total2 = 0;
		if (hdr2.length > 0) total2 += hdr2.length;
		if (packet2.length > 0) total2 += packet2.length;
		if (tail2.length > 0) total2 += tail2.length;
		byte[] combined2 = new byte[total2];
		int offset2 = 0;
		if (hdr2.length > 0) { System.arraycopy(hdr2, 0, combined2, offset2, hdr2.length); offset2 += hdr2.length; }
		if (packet2.length > 0) { System.arraycopy(packet2, 0, combined2, offset2, packet2.length); offset2 += packet2.length; }
		if (tail2.length > 0) { System.arraycopy(tail2, 0, combined2, offset2, tail2.length); }
		if (combined2.length > 0)
		{
			byte[] toSend = new byte[combined2.length - 1];
			System.arraycopy(combined2, 0, toSend, 0, combined2.length - 1);
			returvalue = sendPacket(out, toSend);
		}
		return returvalue;
	}

	/**
	 * Writes each packet and waits for its reply: flush, a 50 ms pause, arm the timeout, write, a
	 * 5 ms pause, poll under the input lock, then read up to 10 bytes. The first reply other than
	 * 0x80 stops the loop and is mapped by parseStatus. An IOException returns FAILURE at once,
	 * and an empty array returns FAILURE because read[0] stays 0.
	 */
	private int sendCommands ( byte[][] gottenPackets )
	{
		byte[] read = new byte[10];
		printing = true;

		for (int counter = 0; counter < gottenPackets.length; counter++)
		{
			aborted = false;
			byte status;
			try
			{
				output.flush();

				SystemClock.sleep(50L);

				startTimeout();

				output.write(gottenPackets[counter]);

				SystemClock.sleep(5L);

				synchronized (input)
				{
					do
					{
						if ( aborted == true )
						{
							cancelTimeout();
							return NO_RESPONSE;
						}
					}
					while (input.available() <= 0);
					cancelTimeout();
					input.read(read);
				}
				// Only the first reply byte decides success.
				status = read[0];
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return FAILURE;
			}
			if ( status != (byte) 0x80 )
			{
				break;
			}
		}

		if ( read[0] == (byte) 0x80 )
		{
			printing = true;
			return SUCCESS;
		}

		return parseStatus ( read[0] );
	}

	/**
	 * Static accessor used by JunkReaderThread, which locks and reads this stream.
	 */
	public static InputStream getInput(Printer_GEN printer_GEN)
	{
		return printer_GEN.input;
	}

	/**
	 * Sends a four-byte query, polls every 200 ms, waits 100 ms more and reads up to 30 bytes. The
	 * first three bytes are dropped, the rest become a string, and everything after the first ':'
	 * is kept and trimmed, so "AB:1234" yields "1234". A reply without ':' is kept whole. A reply
	 * of under 3 bytes, an abort or an IOException gives null, with returnCode set.
	 */
	private String fetchSerialNumber ( OutputStream out, InputStream in )
	{
		byte[] read = new byte[30];
		byte[] cmd = { (byte) 0x8A, -51, -103, 0x04 };

		if ( in == null || out == null )
		{
			returnCode = FAILURE;
			return null;
		}
		try
		{
			aborted = false;
			out.flush();

			startTimeout();
			SystemClock.sleep(200L);

			out.write(cmd);
			SystemClock.sleep(50L);

			int l;
			synchronized ( in )
			{
				do
				{
					if ( aborted == true )
					{
						returnCode = NO_RESPONSE;
						cancelTimeout();
						return null;
					}
					SystemClock.sleep(200L);
				}
				while (in.available() <= 0);
				cancelTimeout();
				SystemClock.sleep(100L);
				l = in.read(read);
			}
			if ( l >= 3 )
			{
				// skip the 3 byte response header
				byte[] value = new byte[l];
				// For a 10-byte reply, bytes 3 to 9 go into value[0..6] and value[7..9] stay zero;
				// trim removes those zero characters later.
				System.arraycopy(read, 3, value, 0, l-3);

				String serialNo = new String(value);
				int cur = serialNo.indexOf(":");
				serialNo = serialNo.substring(cur+1).trim();

				return serialNo;
			}
			returnCode = FAILURE;
			return null;
		}
		catch ( IOException e1 )
		{
			e1.printStackTrace();
			returnCode = FAILURE;
			return null;
		}
	}

	/**
	 * These static accessors are used by JunkReaderThread and are open to other classes, for
	 * example to end a wait by setting aborted.
	 */
	public static void setReturnCode(Printer_GEN printer_GEN, int value)
	{
		printer_GEN.returnCode = value;
	}

	public static void setJunkThread(Printer_GEN printer_GEN, JunkReaderThread junkThread)
	{
		printer_GEN.junkThread = junkThread;
	}

	public static void setJunkDone(Printer_GEN printer_GEN, boolean junkDone)
	{
		printer_GEN.junkDone = junkDone;
	}

	/**
	 * Sends count blank-line packets unless skipBlankLines is set; the result of sendCommands is
	 * not passed back.
	 */
	private void printBlankLines(short count)
	{
		if (!skipBlankLines)
		{
			sendCommands(buildBlankLines(count));
		}
	}

	public static void setAborted(Printer_GEN printer_GEN, boolean value)
	{
		printer_GEN.aborted = value;
	}

	/**
	 * Returns the value help took when the class was loaded.
	 */
	public static boolean isDebug()
	{
		return help;
	}

	/**
	 * Returns a new array with the command byte in front; for example, (0x90, "AB") gives 0x90 'A'
	 * 'B'. action must not be null.
	 */
	public static byte[] prependByte(byte commandIndex, byte action[])
	{
		byte cmd[] = new byte[1 + action.length];
		cmd[0] = commandIndex;
		System.arraycopy(action, 0, cmd, 1, action.length);
		return cmd;
	}

	/**
	 * Returns noOfPrintLines copies of commandIndex; buildPrintCommands uses it to give every line
	 * the same command byte.
	 */
	public static byte[] fillBytes(int noOfPrintLines, byte commandIndex)
	{
		byte commands[] = new byte[noOfPrintLines];
		for(int i = 0; i < commands.length; i++)
			commands[i] = commandIndex;

		return commands;
	}

	/**
	 * Applies the same framing as wrapPacket, built with ByteBuffer: 8A C3, the data, then 04. It
	 * returns null if building throws.
	 */
	private byte[] wrapCommand(byte[] commandData)
	{
		try
		{
			ByteBuffer bbByteBuffer = new ByteBuffer();
			bbByteBuffer.appendByte((byte)0x8a);
			bbByteBuffer.appendByte((byte)0xc3);
			bbByteBuffer.appendBytes(commandData);
			bbByteBuffer.appendByte((byte)4);
			return bbByteBuffer.getBuffer();
		}
		catch(Exception expException)
		{
			expException.printStackTrace();
			return null;
		}
	}

	/**
	 * Ordered 3x3 dither of nine levels from 0 to 9. Despite the parameter names, each group of
	 * three arguments holds the left, middle and right pixels of one block row, compared against
	 * the fixed thresholds 1 8 4, 7 6 3 and 5 2 9. A pixel at or below its threshold is printed.
	 * For example, nine pixels of level 5 set the middle pixel of row 0, the left and middle of
	 * row 1, and the left and right of row 2.
	 */
	private int[] ditherBlock ( int Red0,int Green0,int Blue0, int Red1, int Green1, int Blue1, int Red2, int Green2, int Blue2 )
	{
		int thresholdRed0   = 1;
		int thresholdGreen0 = 8;
		int thresholdBlue0  = 4;

		int thresholdRed1   = 7;
		int thresholdGreen1 = 6;
		int thresholdBlue1  = 3;

		int thresholdRed2   = 5;
		int thresholdGreen2 = 2;
		int thresholdBlue2  = 9;

		boolean bRed0   = (Red0 <= thresholdRed0);
		boolean bGreen0 = (Green0 <= thresholdGreen0);
		boolean bBlue0  = (Blue0 <= thresholdBlue0);

		boolean bRed1   = (Red1 <= thresholdRed1);
		boolean bGreen1 = (Green1 <= thresholdGreen1);
		boolean bBlue1  = (Blue1 <= thresholdBlue1);

		boolean bRed2   = (Red2 <= thresholdRed2);
		boolean bGreen2 = (Green2 <= thresholdGreen2);
		boolean bBlue2  = (Blue2 <= thresholdBlue2);

		// toReturn[k] is row k of the block, with bits 23, 22 and 21 for left, middle and right,
		// ready for printDithered to shift into place.
		int toReturn[] = new int[3];

		toReturn[0] = 0x0;
		toReturn[1] = 0x0;
		toReturn[2] = 0x0;

		if(bRed0 == true)
		{
			toReturn[0] |= (0x1<<23);
		}
		if(bGreen0 == true)
		{
			toReturn[0] |= (0x1<<22);
		}
		if(bBlue0 == true)
		{
			toReturn[0] |= (0x1<<21);
		}

		if(bRed1 == true)
		{
			toReturn[1] |= (0x1<<23);
		}
		if(bGreen1 == true)
		{
			toReturn[1] |= (0x1<<22);
		}
		if(bBlue1 == true)
		{
			toReturn[1] |= (0x1<<21);
		}

		if(bRed2 == true)
		{
			toReturn[2] |= (0x1<<23);
		}
		if(bGreen2 == true)
		{
			toReturn[2] |= (0x1<<22);
		}
		if(bBlue2 == true)
		{
			toReturn[2] |= (0x1<<21);
		}
		return toReturn;
	}

	/**
	 * Each character of token is a delimiter, and empty tokens are skipped; for example, ("a,,b",
	 * ",") gives ["a", "b"].
	 */
	public static String[] tokenize(String theString, String token)
	{
		StringTokenizer st = new StringTokenizer(theString ,token);
		ArrayList<String> vecStr = new ArrayList<String>(theString.length());
		while(st.hasMoreTokens())
		{
			vecStr.add(st.nextToken());
		}
		return vecStr.toArray(new String[0]);
	}

	/**
	 * Decodes like the mono path of printDithered, but the packed bitmap goes to toBmpPackets and
	 * the packets are returned instead of sent. returnCode is set to SUCCESS, BMP_FILE_ERROR or
	 * FAILURE to match the result. The stream must already be positioned past the header.
	 */
	private byte[][] loadBmpPackets(File file, InputStream in)
	{
		int[] imageData = new int[4];
		int colorDepth = 4;//number of components to extract per pixel
		byte[][] bmpPackets;
		try
		{
			//check for 24 bits stream
			if(is24Bit==true)
			{
				colorDepth = 3;
			}

			if ( imageWidth != 384 )
			{
				in.close();
				returnCode = BMP_FILE_ERROR;
				return null;
			}

			byte[]buffer=new byte[8192];
			int bytesRead;
			ByteBuffer lSrcBytesBuff = new ByteBuffer();

			while ((bytesRead = in.read(buffer)) >= 0)
			{
				lSrcBytesBuff.appendBytes(buffer, bytesRead);
			}

			byte[] lSrcBytesArr = lSrcBytesBuff.getBuffer();
			if ( !hasPixelData ( lSrcBytesArr, colorDepth ) )
			{
				in.close();
				returnCode = BMP_FILE_ERROR;
				return null;
			}

			// Allocate image buffer
			int[] bitmap = new int[(imageWidth*imageHeight)/8];

			int dataIndex = Math.max(bmpDataOffset - 54, 0);
			int currPixelVal = 0x00;
			int bitMask = 0x80;
			int bitmapIndex = 0;
			for (int currentPixel=0; currentPixel<(imageWidth*imageHeight); currentPixel++ )
			{
				imageData[0] = lSrcBytesArr[dataIndex];
				imageData[1] = lSrcBytesArr[dataIndex+1];
				imageData[2] = lSrcBytesArr[dataIndex+2];
				dataIndex += colorDepth;//for handling 24bit bmp's

				// Dark pixels are set ON
				if (((imageData[0]^0xFF) > 100) && ((imageData[1]^0xFF) > 100) && ((imageData[2]^0xFF) > 100))
				{
					currPixelVal |= bitMask;
				}

				//shift bitmask to right
				bitMask >>= 0x01;

				if (bitMask == 0x00)
				{
					// Save the byte to the buffer and continue
					bitmap[bitmapIndex] = currPixelVal;
					bitmapIndex++;
					currPixelVal = 0x00;
					bitMask = 0x80;
				}
			}
			if ( in != null )
			{
				try
				{
					in.close();
				}
				catch ( Exception e )
				{
				}
			}
			// The image stream is closed before compressing, since the bitmap is complete.
			bmpPackets = toBmpPackets(bitmap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			returnCode = FAILURE;
			return null;
		}

		returnCode = SUCCESS;
		return bmpPackets;
	}

	/**
	 * Splits text into chunks of 42 characters when wide and 24 otherwise, prefixes each chunk
	 * with the command byte, and packs group lines per framed packet, with the last packet taking
	 * the remainder. For example, 100 characters, not wide, with group 4 give chunks of 24, 24,
	 * 24, 24 and 4, sent as two packets of four lines and one line. Newlines are not treated
	 * specially, and the last chunk is not padded.
	 */
	private byte[][] buildPrintCommands ( String text, byte command, byte group, boolean wide )
	{
		String[] splitString = splitChunks ( text, wide ? 42 : 24 );
		byte[][] toBytes = new byte[splitString.length][];

		for ( int i = 0; i < toBytes.length; i++ )
		{
			toBytes [ i ] = splitString[i].getBytes();
		}

		byte[] cmdIds = fillBytes ( toBytes.length, command );
		for ( int i = 0; i < toBytes.length; i++ )
		{
			toBytes [ i ] = prependByte ( cmdIds [ i ], toBytes [ i ] );
		}
		int no_of_lines_int = toBytes.length;

		// Ceiling division: 5 lines with group 4 give 5 / 4 + 1 = 2 packets.
		int no_of_packets = (no_of_lines_int % group == 0) ? no_of_lines_int / group : no_of_lines_int / group + 1;

		byte[][] zipped = new byte[no_of_packets][];
		int lineIndex = 0;
		for ( int k = 0; k < no_of_packets; k++ )
		{
			// the last packet takes the remaining lines
			if ( k == no_of_packets - 1 )
			{
				group = (byte) (no_of_lines_int - lineIndex);
			}
			ByteBuffer buff = new ByteBuffer();
			for ( int j = 0; j < group; j++ )
			{
				buff.appendBytes(toBytes [ lineIndex ]);
				lineIndex++;
			}
			zipped [ k ] = wrapPacket ( buff.getBuffer() );
		}
		// For rotated fonts the packets are returned in reverse order, so the last text is sent
		// first.
		if ( isRotatedFont(command) )
		{
			byte[][] returnable = new byte[no_of_packets][];
			int k1 = no_of_packets - 1;
			for ( int k = 0 ; k < no_of_packets ; k++ )
			{
				returnable [ k1 ] = zipped [ k ];
				k1--;
			}
			return returnable;
		}
		return zipped;
	}

	/**
	 * Splits on '\n' and keeps empty lines, including one after a trailing newline, so "a\n" gives
	 * "a" and "". Each line is then padded or cut to 42 bytes when wide, otherwise 24.
	 */
	public static byte[][] toPacketLines(String str, boolean wide)
	{
		Vector vectorOfLines = new Vector();

		int lineBegin = 0;
		while ( true )
		{
			int lineEnd = str.indexOf('\n',lineBegin);
			if ( lineEnd == -1 )
			{
				lineEnd = str.length();
			}
			vectorOfLines.addElement(str.substring(lineBegin,lineEnd));
			if ( lineEnd == str.length() )
			{
				return toPaddedRows(vectorOfLines,(wide==true?(byte)42:(byte)24));
			}
			lineBegin = lineEnd + 1;
		}
	}

	/**
	 * Every row is exactly totalCols bytes: text is cut to that many bytes and the rest is filled
	 * with spaces, so "abc" with 24 gives abc and 21 spaces. The cut counts bytes from getBytes(),
	 * not characters.
	 */
	public static byte[][] toPaddedRows(Vector vStr, byte totalCols)
	{
		int rows = vStr.size();

		byte[][] rowStr = new byte[rows][totalCols];
		for ( int row = 0; row < rowStr.length; row++ )
		{
			byte[] bArrOfStr = ((String)vStr.elementAt(row)).getBytes();
			int lengthOfCurStr = bArrOfStr.length;
			if ( lengthOfCurStr > totalCols )
			{
				lengthOfCurStr = totalCols;
			}
			// make total length as totalCols
			System.arraycopy(bArrOfStr,0,rowStr[row],0,lengthOfCurStr);
			// pad with space from last character to end of length
			for ( int ispace = totalCols - 1; ispace >= lengthOfCurStr; ispace-- )
			{
				rowStr [row][ispace] = ' ';
			}
		}
		return rowStr;
	}

	// Builds the compressed image packets (same encoding as sendDitheredLines) without sending them.
	private byte[][] toBmpPackets(int[] bImg)
	{
		// Up to 2000 packets can be stored here; at the end they are copied into an exactly sized
		// array.
		byte[][] bmpPacketBuffers = new byte[2000][];

		int[] hdrData = new int[4];		//packet header
		hdrData[0] = 0x8A;	//Packet Prefix
		hdrData[1] = 0xc6;	//Packet Identifier
		hdrData[2] = 0x94;	//Print Mode
		int hdrTemp[] = new int[2];		//2 byte packet footer

		int dataS1[]  = new int[48];	//single line source data
		int literals[] = new int[48];	//pending uncompressed bytes
		int dataD2[]  = new int[290];	//previous compressed line
		int dataD1[]  = new int[290];	//current compressed line
		int packetData[] = new int[440];	//packet data being collected
		int packetlen = 0;
		int old_Ln = 0;
		int packetCount = 0;

		for(int i=(imageHeight-1);i>=0;i--)
		{
			//get a full line of data.
			for(int j=0;j<(imageWidth/8);j++)
			{
				dataS1[j]=bImg[(imageWidth/8)*i+j];
			}

			int zeroCount = 0;
			int runPattern = 0;	// 0 = none, 1 = 0x00 run, 2 = 0xFF run, 3 = literal bytes
			int literalCount = 0;
			int ffCount = 0;
			// Starts at 1 for the same reason as in sendDitheredLines: slot 0 holds the repeat
			// count once the row is saved.
			int outIndex = 1;
			for(int j=0;j<(imageWidth/8);j++)
			{
				int bytePattern = dataS1[j];
				if( bytePattern == 0x00)
				{
					if(runPattern != 0)
					{
						if(runPattern == 1)
						{
							if(literalCount != 0 && zeroCount == 2)
							{
								zeroCount++;
								dataD1[outIndex++] = 0x24;
								dataD1[outIndex++] = literalCount;
								for(int m=0;m<literalCount;m++)
									dataD1[outIndex++] = literals[m];
								ffCount = 0;
								literalCount = 0;
							}
							else
							{
								zeroCount++;
							}
						}
						else if(runPattern == 2)
						{
							if(literalCount != 0)
							{
								if(ffCount > 3)
								{
									dataD1[outIndex++] = 0x24;
									dataD1[outIndex++] = literalCount;
									for(int m=0;m<literalCount;m++)
										dataD1[outIndex++] = literals[m];
									dataD1[outIndex++] = 0x40;
									dataD1[outIndex++] = ffCount;
									ffCount = 0;
									zeroCount = 1;
									literalCount = 0;
								}
								else
								{
									for(int m=0;m<ffCount;m++)
										literals[literalCount+m] = 0xFF;
									literalCount += ffCount;
									ffCount = 0;
									zeroCount = 1;
								}
							}
							else
							{
								if(ffCount >= 3)
								{
									dataD1[outIndex++] = 0x40;
									dataD1[outIndex++] = ffCount;
								}
								else
								{
									literals[0] = 0xFF;
									literals[1] = 0xFF;
									literalCount = ffCount;
								}
								ffCount = 0;
								zeroCount = 1;
							}
						}
						else
						{
							zeroCount = 1;
						}
					}
					else
					{
						ffCount = 0;
						zeroCount = 1;
						literalCount = 0;
					}
					runPattern = 1;
				}
				else if( bytePattern == 0xFF)
				{
					if(runPattern != 0)
					{
						if(runPattern == 2)
						{
							if(literalCount != 0 && ffCount == 2)
							{
								ffCount++;
								dataD1[outIndex++] = 0x24;
								dataD1[outIndex++] = literalCount;
								for(int m=0;m<literalCount;m++)
									dataD1[outIndex++] = literals[m];
								zeroCount = 0;
								literalCount = 0;
							}
							else
							{
								ffCount++;
							}
						}
						else if(runPattern == 1)
						{
							if(literalCount != 0)
							{
								if(zeroCount > 3)
								{
									dataD1[outIndex++] = 0x24;
									dataD1[outIndex++] = literalCount;
									for(int m=0;m<literalCount;m++)
										dataD1[outIndex++] = literals[m];
									dataD1[outIndex++] = 0x5E;
									dataD1[outIndex++] = zeroCount;
									ffCount = 1;
									zeroCount = 0;
									literalCount = 0;
								}
								else
								{
									for(int m=0;m<zeroCount;m++)
										literals[literalCount+m] = 0x00;
									literalCount += zeroCount;
									ffCount = 1;
									zeroCount = 0;
								}
							}
							else
							{
								if(zeroCount < 3)
								{
									literals[0] = 0x00;
									literals[1] = 0x00;
									literalCount = zeroCount;
								}
								else
								{
									dataD1[outIndex++] = 0x5E;
									dataD1[outIndex++] = zeroCount;
								}
								ffCount = 1;
								zeroCount = 0;
							}
						}
						else
						{
							ffCount = 1;
						}
					}
					else
					{
						ffCount = 1;
						zeroCount = 0;
						literalCount = 0;
					}
					runPattern = 2;
				}
				else
				{
					if(runPattern != 0)
					{
						if(runPattern == 1)
						{
							if(literalCount == 0)
							{
								if(zeroCount < 3)
								{
									literals[0] = 0x00;
									if(zeroCount == 2)
									{
										literals[1] = 0x00;
										literals[2] = bytePattern;
										literalCount = 3;
									}
									else
									{
										literals[1] = bytePattern;
										literalCount = 2;
									}
									ffCount = 0;
									zeroCount = 0;
								}
								else
								{
									dataD1[outIndex++] = 0x5E;
									dataD1[outIndex++] = zeroCount;
									literals[0] = bytePattern;
									ffCount = 0;
									zeroCount = 0;
									literalCount = 1;
								}
							}
							else if(zeroCount > 3)
							{
								dataD1[outIndex++] = 0x24;
								dataD1[outIndex++] = literalCount;
								for(int m=0;m<literalCount;m++)
									dataD1[outIndex++] = literals[m];
								dataD1[outIndex++] = 0x5E;
								dataD1[outIndex++] = zeroCount;
								literals[0] = bytePattern;
								ffCount = 0;
								zeroCount = 0;
								literalCount = 1;
							}
							else
							{
								literals[literalCount++] = 0x00;
								if(zeroCount == 2)
								{
									literals[literalCount++] = 0x00;
								}
								literals[literalCount++] = bytePattern;
								ffCount = 0;
								zeroCount = 0;
							}
						}
						else if(runPattern == 2)
						{
							if(literalCount == 0)
							{
								if(ffCount < 3)
								{
									literals[0] = 0xFF;
									if(ffCount == 2)
									{
										literals[1] = 0xFF;
										literals[2] = bytePattern;
										literalCount = 3;
									}
									else
									{
										literals[1] = bytePattern;
										literalCount = 2;
									}
									ffCount = 0;
									zeroCount = 0;
								}
								else
								{
									dataD1[outIndex++] = 0x40;
									dataD1[outIndex++] = ffCount;
									literals[0] = bytePattern;
									ffCount = 0;
									zeroCount = 0;
									literalCount = 1;
								}
							}
							else if(ffCount > 3)
							{
								dataD1[outIndex++] = 0x24;
								dataD1[outIndex++] = literalCount;
								for(int m=0;m<literalCount;m++)
									dataD1[outIndex++] = literals[m];
								dataD1[outIndex++] = 0x40;
								dataD1[outIndex++] = ffCount;
								literals[0] = bytePattern;
								ffCount = 0;
								zeroCount = 0;
								literalCount = 1;
							}
							else
							{
								literals[literalCount++] = 0xFF;
								if(ffCount == 2)
								{
									literals[literalCount++] = 0xFF;
								}
								literals[literalCount++] = bytePattern;
								ffCount = 0;
								zeroCount = 0;
							}
						}
						else if(runPattern == 3)
						{
							literals[literalCount++] = bytePattern;
							ffCount = 0;
							zeroCount = 0;
						}
					}
					else
					{
						literals[0] = bytePattern;
						ffCount = 0;
						zeroCount = 0;
						literalCount = 1;
					}
					runPattern = 3;
				}
			}

			// flush what is left at the end of the line
			if(runPattern == 1)
			{
				if(literalCount != 0)
				{
					if(zeroCount > 2)
					{
						dataD1[outIndex++] = 0x24;
						dataD1[outIndex++] = literalCount;
						for(int m=0;m<literalCount;m++)
							dataD1[outIndex++] = literals[m];
						dataD1[outIndex++] = 0x5E;
						dataD1[outIndex++] = zeroCount;
					}
					else
					{
						dataD1[outIndex++] = 0x24;
						dataD1[outIndex++] = literalCount + zeroCount;
						for(int m=0;m<literalCount;m++)
							dataD1[outIndex++] = literals[m];
						dataD1[outIndex++] = 0x00;
						if(zeroCount == 2)
							dataD1[outIndex++] = 0x00;
					}
				}
				else if(zeroCount > 2)
				{
					dataD1[outIndex++] = 0x5E;
					dataD1[outIndex++] = zeroCount;
				}
				else
				{
					dataD1[outIndex++] = 0x24;
					dataD1[outIndex++] = zeroCount;
					dataD1[outIndex++] = 0x00;
					if(zeroCount == 2)
						dataD1[outIndex++] = 0x00;
				}
			}
			else if(runPattern != 2)
			{
				dataD1[outIndex++] = 0x24;
				dataD1[outIndex++] = literalCount;
				for(int m=0;m<literalCount;m++)
					dataD1[outIndex++] = literals[m];
			}
			else if(literalCount != 0)
			{
				if(ffCount > 2)
				{
					dataD1[outIndex++] = 0x24;
					dataD1[outIndex++] = literalCount;
					for(int m=0;m<literalCount;m++)
						dataD1[outIndex++] = literals[m];
					dataD1[outIndex++] = 0x40;
					dataD1[outIndex++] = ffCount;
				}
				else
				{
					dataD1[outIndex++] = 0x24;
					dataD1[outIndex++] = literalCount + ffCount;
					for(int m=0;m<literalCount;m++)
						dataD1[outIndex++] = literals[m];
					dataD1[outIndex++] = 0xFF;
					if(ffCount == 2)
						dataD1[outIndex++] = 0xFF;
				}
			}
			else if(ffCount <= 2)
			{
				dataD1[outIndex++] = 0x24;
				dataD1[outIndex++] = ffCount;
				dataD1[outIndex++] = 0xFF;
				if(ffCount == 2)
					dataD1[outIndex++] = 0xFF;
			}
			else
			{
				dataD1[outIndex++] = 0x40;
				dataD1[outIndex++] = ffCount;
			}

			//write the end of line char
			dataD1[outIndex++] = 0x25;
			int lineLen = outIndex;

			boolean check = false;
			if(old_Ln == lineLen)
			{
				//But if the length match, they may still be different, check it
				check = true;
				for(int M=1;M<lineLen;M++)
				{
					if(dataD1[M]!=dataD2[M])
					{
						check = false;
						break;
					}
				}
			}

			byte[] hdrA = null;
			byte[] packetA = null;
			byte[] tailA = null;
			byte[] hdrB = null;
			byte[] packetB = null;
			byte[] tailB = null;
			// Same row bookkeeping as sendDitheredLines: a new row appends the saved one, closing
			// the current packet first if it would exceed 240.
			if(check == false)
			{
				if(old_Ln != 0)
				{
					if( (packetlen + old_Ln) > MAX_PACKET_DATA )
					{
						hdrData[3] = packetlen;
						try
						{
							hdrB = new byte[hdrData.length];
							for(int m=0;m<hdrData.length;m++)
							{
								hdrB[m] = (byte)hdrData[m];
							}
							int cc = xorChecksum(packetData, packetlen)^0xd^packetlen^0x04;
							packetB = new byte[packetlen];
							for (int dataIndex = 0; dataIndex < packetlen; dataIndex++)
							{
								packetB[dataIndex] = (byte)packetData[dataIndex];
							}
							hdrTemp[0] = 0x04;
							hdrTemp[1] = cc;
							tailB = new byte[2];
							for(int m=0;m<2;m++)
							{
								tailB[m] = (byte)hdrTemp[m];
							}
						}
						catch(Exception ex)
						{
							// parts that could not be built are left out of the packet
						}
						packetlen = 0;
					}
					System.arraycopy(dataD2,0,packetData,packetlen,old_Ln);
					packetlen+=old_Ln;
				}
				for(int n=0;n<lineLen;n++)
				{
					dataD2[n]=dataD1[n];
				}
				// first byte of the saved line holds its repeat count
				dataD2[0] = 1;
			}
			else
			{
				// The repeat count is capped at 60 per saved entry, as in sendDitheredLines.
				if( dataD2[0] >= 60 )
				{
					if( (packetlen + lineLen) > MAX_PACKET_DATA )
					{
						hdrData[3] = packetlen;
						try
						{
							hdrA = new byte[hdrData.length];
							for(int m=0;m<hdrData.length;m++)
							{
								hdrA[m] = (byte)hdrData[m];
							}
							int cc = xorChecksum(packetData, packetlen)^0xd^packetlen^0x04;
							packetA = new byte[packetlen];
							for (int dataIndex = 0; dataIndex < packetlen; dataIndex++)
							{
								packetA[dataIndex] = (byte)packetData[dataIndex];
							}
							hdrTemp[0] = 0x04;
							hdrTemp[1] = cc;
							tailA = new byte[2];
							for(int m=0;m<2;m++)
							{
								tailA[m] = (byte)hdrTemp[m];
							}
						}
						catch(Exception ex)
						{
							// parts that could not be built are left out of the packet
						}
						packetlen = 0;
					}
					System.arraycopy(dataD2,0,packetData,packetlen,lineLen);
					packetlen+=lineLen;
					dataD2[0] = 0;
				}
				dataD2[0]++;
			}

			int total = 0;
			if (hdrA != null && hdrA.length > 0) total += hdrA.length;
			if (packetA != null && packetA.length > 0) total += packetA.length;
			if (tailA != null && tailA.length > 0) total += tailA.length;
			if (hdrB != null && hdrB.length > 0) total += hdrB.length;
			if (packetB != null && packetB.length > 0) total += packetB.length;
			if (tailB != null && tailB.length > 0) total += tailB.length;
			byte[] packet = new byte[total];
			int offset = 0;
			if (hdrA != null && hdrA.length > 0) { System.arraycopy(hdrA, 0, packet, offset, hdrA.length); offset += hdrA.length; }
			if (packetA != null && packetA.length > 0) { System.arraycopy(packetA, 0, packet, offset, packetA.length); offset += packetA.length; }
			if (tailA != null && tailA.length > 0) { System.arraycopy(tailA, 0, packet, offset, tailA.length); offset += tailA.length; }
			if (hdrB != null && hdrB.length > 0) { System.arraycopy(hdrB, 0, packet, offset, hdrB.length); offset += hdrB.length; }
			if (packetB != null && packetB.length > 0) { System.arraycopy(packetB, 0, packet, offset, packetB.length); offset += packetB.length; }
			if (tailB != null && tailB.length > 0) { System.arraycopy(tailB, 0, packet, offset, tailB.length); }
			// Each closed packet is stored instead of sent, and packetCount indexes the next free
			// slot.
			if (packet.length > 0)
			{
				// the last byte of the assembled packet is not stored
				bmpPacketBuffers[packetCount] = new byte[packet.length - 1];
				System.arraycopy(packet, 0, bmpPacketBuffers[packetCount], 0, packet.length - 1);
				packetCount++;
			}
			//fill the old_Ln Length
			old_Ln = lineLen;
		}

		// Final flush as in sendDitheredLines: one packet if the saved row fits, otherwise the
		// collected bytes and the saved row as two packets.
		int finalLen = packetlen + old_Ln;
		byte[] hdr = null;
		byte[] packet = null;
		byte[] tail = null;
		if( finalLen <= MAX_PACKET_DATA )
		{
			System.arraycopy(dataD2,0,packetData,packetlen,old_Ln);
			hdrData[3] = finalLen;
			try
			{
				hdr = new byte[hdrData.length];
				for(int m=0;m<hdrData.length;m++)
				{
					hdr[m] = (byte)hdrData[m];
				}
				int cc = xorChecksum(packetData, finalLen)^0xd^finalLen^0x04;
				packet = new byte[finalLen];
				for (int dataIndex = 0; dataIndex < finalLen; dataIndex++)
				{
					packet[dataIndex] = (byte)packetData[dataIndex];
				}
				hdrTemp[0] = 0x04;
				hdrTemp[1] = cc;
				tail = new byte[2];
				for(int m=0;m<2;m++)
				{
					tail[m] = (byte)hdrTemp[m];
				}
			}
			catch(Exception ex)
			{
				// parts that could not be built are left out of the packet
			}
			int total = 0;
			if (hdr != null && hdr.length > 0) total += hdr.length;
			if (packet != null && packet.length > 0) total += packet.length;
			if (tail != null && tail.length > 0) total += tail.length;
			byte[] combined = new byte[total];
			int offset = 0;
			if (hdr != null && hdr.length > 0) { System.arraycopy(hdr, 0, combined, offset, hdr.length); offset += hdr.length; }
			if (packet != null && packet.length > 0) { System.arraycopy(packet, 0, combined, offset, packet.length); offset += packet.length; }
			if (tail != null && tail.length > 0) { System.arraycopy(tail, 0, combined, offset, tail.length); }
			if (combined.length > 0)
			{
				bmpPacketBuffers[packetCount] = new byte[combined.length - 1];
				System.arraycopy(combined, 0, bmpPacketBuffers[packetCount], 0, combined.length - 1);
				packetCount++;
			}
		}
		else
		{
			// the last line does not fit: store the collected data first, then the last line
			hdrData[3] = packetlen;
			try
			{
				hdr = new byte[hdrData.length];
				for(int m=0;m<hdrData.length;m++)
				{
					hdr[m] = (byte)hdrData[m];
				}
				int cc = xorChecksum(packetData, packetlen)^0xd^packetlen^0x04;
				packet = new byte[packetlen];
				for (int dataIndex = 0; dataIndex < packetlen; dataIndex++)
				{
					packet[dataIndex] = (byte)packetData[dataIndex];
				}
				hdrTemp[0] = 0x04;
				hdrTemp[1] = cc;
				tail = new byte[2];
				for(int m=0;m<2;m++)
				{
					tail[m] = (byte)hdrTemp[m];
				}
			}
			catch(Exception ex)
			{
				// parts that could not be built are left out of the packet
			}
			int total = 0;
			if (hdr != null && hdr.length > 0) total += hdr.length;
			if (packet != null && packet.length > 0) total += packet.length;
			if (tail != null && tail.length > 0) total += tail.length;
			byte[] combined = new byte[total];
			int offset = 0;
			if (hdr != null && hdr.length > 0) { System.arraycopy(hdr, 0, combined, offset, hdr.length); offset += hdr.length; }
			if (packet != null && packet.length > 0) { System.arraycopy(packet, 0, combined, offset, packet.length); offset += packet.length; }
			if (tail != null && tail.length > 0) { System.arraycopy(tail, 0, combined, offset, tail.length); }
			if (combined.length > 0)
			{
				bmpPacketBuffers[packetCount] = new byte[combined.length - 1];
				System.arraycopy(combined, 0, bmpPacketBuffers[packetCount], 0, combined.length - 1);
				packetCount++;
			}

			System.arraycopy(dataD2,0,packetData,0,old_Ln);
			hdrData[3] = old_Ln;
			try
			{
				hdr = new byte[hdrData.length];
				for(int m=0;m<hdrData.length;m++)
				{
					hdr[m] = (byte)hdrData[m];
				}
				int cc = xorChecksum(packetData, old_Ln)^0xd^old_Ln^0x04;
				packet = new byte[old_Ln];
				for (int dataIndex = 0; dataIndex < old_Ln; dataIndex++)
				{
					packet[dataIndex] = (byte)packetData[dataIndex];
				}
				hdrTemp[0] = 0x04;
				hdrTemp[1] = cc;
				tail = new byte[2];
				for(int m=0;m<2;m++)
				{
					tail[m] = (byte)hdrTemp[m];
				}
			}
			catch(Exception ex)
			{
			}
			int total2 = 0;
			if (hdr != null && hdr.length > 0) total2 += hdr.length;
			if (packet != null && packet.length > 0) total2 += packet.length;
			if (tail != null && tail.length > 0) total2 += tail.length;
			byte[] combined2 = new byte[total2];
			int offset2 = 0;
			if (hdr != null && hdr.length > 0) { System.arraycopy(hdr, 0, combined2, offset2, hdr.length); offset2 += hdr.length; }
			if (packet != null && packet.length > 0) { System.arraycopy(packet, 0, combined2, offset2, packet.length); offset2 += packet.length; }
			if (tail != null && tail.length > 0) { System.arraycopy(tail, 0, combined2, offset2, tail.length); }
			if (combined2.length > 0)
			{
				bmpPacketBuffers[packetCount] = new byte[combined2.length - 1];
				System.arraycopy(combined2, 0, bmpPacketBuffers[packetCount], 0, combined2.length - 1);
				packetCount++;
			}
		}

		// The result holds packetCount packets, each copied into its own array.
		byte[][] retVal = null;
		try
		{
			retVal = new byte[packetCount][];
			for (int p = 0; p < packetCount; p++)
			{
				int length = bmpPacketBuffers[p].length;
				retVal[p] = new byte[length];
				System.arraycopy(bmpPacketBuffers[p], 0, retVal[p], 0, length);
			}
			return retVal;
		}
		catch ( Exception e  )
		{
			e.printStackTrace();
		}
		return retVal;
	}

	// Maps a grey level to a dither threshold level 0..9
	private int quantizeLevel(int value)
	{
		// Bands are 24 wide, except 169 to 216, which is 48 wide. For example, 100 gives 4, 200
		// gives 7 and 255 gives 9, and any value of 24 or less, including negatives, gives 0.
		if (value <= 24) return 0;
		if (value > 24 && value <= 48) return 1;
		if (value > 48 && value <= 72) return 2;
		if (value > 72 && value <= 96) return 3;
		if (value > 96 && value <= 120) return 4;
		if (value > 120 && value <= 144) return 5;
		if (value > 144 && value <= 168) return 6;
		if (value > 168 && value <= 216) return 7;
		if (value > 216 && value <= 240) return 8;
		return 9;
	}

	/**
	 * A payload of n bytes becomes n + 3 bytes; for example, a 25-byte line including its command
	 * byte becomes 28.
	 */
	private byte[] wrapPacket ( byte[] md )
	{
		int len = md.length + 3;
		byte[] toReturn = new byte [len];

		toReturn[0] = COMMAND_PREFIX;
		toReturn[1] = SUB_PREFIX;

		System.arraycopy( md, 0, toReturn, 2, md.length);

		toReturn [len-1]  = PACKET_TAIL;

		return toReturn;
	}

	/**
	 * Cuts s into pieces of chunkSize characters, the last one possibly shorter; for example,
	 * ("abcdefg", 3) gives "abc", "def" and "g". An empty s gives arraySize 0, and the last
	 * assignment then throws ArrayIndexOutOfBoundsException. splitFixedWidth handles empty strings
	 * itself, and iAddData refuses empty text.
	 */
	public static String[] splitChunks (String s, int chunkSize)
	{
		double len = s.length();
		double d = chunkSize;
		int arraySize = (int) Math.ceil(len / d);

		String[] returnArray = new String[arraySize];

		int index = 0;
		int iEnd = arraySize-1;
		for(int i = 0; i < iEnd; i++)
		{
			returnArray[index++] = s.substring(i * chunkSize, i * chunkSize + chunkSize);
		}
		// After the loop, index equals arraySize - 1, so this takes the remainder from the start
		// of the last chunk.
		returnArray[index] = s.substring(index * chunkSize);

		return returnArray;
	}

	/**
	 * Sends a three-byte command, polls every 200 ms, waits 100 ms more and reads up to 10 bytes.
	 * A reply other than 0x80 is mapped at once; on 0x80 the method waits 4.5 seconds before
	 * returning SUCCESS.
	 */
	private int sendTestPage(OutputStream out, InputStream in)
	{
		byte[] read = new byte[10];
		byte[] testpage = { (byte) 0x8A, (byte) 0xc1, (byte) 0x04 };

		if ( in == null || out == null )
		{
			return FAILURE;
		}

		try
		{
			aborted = false;
			out.flush();

			startTimeout();
			SystemClock.sleep(200L);

			out.write(testpage);
			SystemClock.sleep(50L);

			synchronized ( in )
			{
				do
				{
					if ( aborted == true )
					{
						returnCode = NO_RESPONSE;
						cancelTimeout();
						return NO_RESPONSE;
					}
					SystemClock.sleep(200L);
				}
				while (in.available() <= 0);
				cancelTimeout();
				SystemClock.sleep(100L);
				in.read(read);
			}

			if ( read[0] != (byte) 0x80 )
				return parseStatus(read[0]);

			SystemClock.sleep(4500L);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return FAILURE;
		}
		return parseStatus ( read[0] );
	}

	public static JunkReaderThread getJunkThread(Printer_GEN printer_GEN)
	{
		return printer_GEN.junkThread;
	}

	/**
	 * Takes fresh streams from setup and clears ESC mode. The public methods call it when setup
	 * reports both isGenEnabled and isEscEnabled.
	 */
	private void initConnection()
	{
		input = setup.getInputStream();
		output = setup.getOutputStream();
		setup.setEscEnabled ( false );
	}

	/**
	 * Masks out the bits in 0x2F and compares the result with 0xD0 (208). The rotated command
	 * bytes 0xD0 to 0xD7 (-48 to -41) match, since for example 0xD7 & 0xD0 = 0xD0, while 0x90
	 * (-112) stays 0x90 and does not match.
	 */
	public static boolean isRotatedFont(byte hexCode)
	{
		int code = hexCode & 0xff;
		if( (code & ~0x2f) == 208 )
		{
			return true;
		}
		return false;
	}

	/**
	 * Empty input gives one string of lengthToSplit spaces. Otherwise splitChunks cuts the text,
	 * and only the last chunk is padded with spaces to full width, so ("abcde", 3) gives "abc" and
	 * "de ".
	 */
	public static String[] splitFixedWidth (String str, int lengthToSplit)
	{
		if(str.length()==0) // empty line: one line of spaces
		{
			String returnArray[] = new String[1];
			returnArray[0] = str;
			for ( int skip = 0; skip < lengthToSplit; skip++ )
			{
				returnArray[0] = returnArray[0].concat(" ");
			}
			return returnArray;
		}

		String toReturn[] = splitChunks(str, lengthToSplit);
		int numOfChunks = toReturn.length-1;//index of the last chunk

		// Padding works on the bytes from getBytes(), so the padded chunk is lengthToSplit bytes
		// long.
		if(toReturn[numOfChunks].length()!=lengthToSplit )//last chunk may be short
		{
			byte[] char_str = new byte[lengthToSplit];
			byte[] leftStr = toReturn[numOfChunks].getBytes();
			int copy_len = leftStr.length;

			if(copy_len>lengthToSplit)
			{
				copy_len = lengthToSplit;
			}

			System.arraycopy(leftStr, 0, char_str, 0, copy_len);
			//then pad with spaces
			for(int i=lengthToSplit-1;i>=copy_len;i--)
			{
				char_str[i] = ' ';
			}
			toReturn[numOfChunks] = new String(char_str);
		}
		return toReturn;
	}

	/**
	 * Writes a three-byte command, then arms the timeout and polls every 100 ms without holding
	 * the input lock. It pauses 500 ms, reads one byte, then waits 1.8 seconds. Any exception is
	 * printed and leaves read[0] at 0, which becomes FAILURE.
	 */
	private int feedPaper(OutputStream out, InputStream in)
	{
		byte[] paperFeed = { (byte) 0x8A, (byte) 0xC2, (byte) 4 };
		byte[] read = new byte[1];

		if ( in == null || out == null )
		{
			return FAILURE;
		}

		aborted = false;

		try
		{
			out.flush();
			out.write ( paperFeed );
			startTimeout();
			do
			{
				if ( aborted == true )
				{
					cancelTimeout();
					return NO_RESPONSE;
				}
				SystemClock.sleep(100L);
			}
			while (in.available() <= 0);
			cancelTimeout();
			SystemClock.sleep(500L);
			synchronized ( in )
			{
				in.read(read);
			}
			SystemClock.sleep(1800L);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return parseStatus(read[0]);
	}

	/**
	 * Sends a three-byte command after a 200 ms pause, waits 500 ms, polls under the lock and
	 * reads up to 10 bytes, then holds the lock for another second. On abort it stores FAILURE in
	 * returnCode and returns NO_RESPONSE.
	 */
	private int runDiagnose(OutputStream out, InputStream in)
	{
		byte[] read = new byte[10];
		byte[] diagnose = { (byte) 0x8A, (byte) 0xC0, (byte) 4 };

		if ( in == null || out == null )
		{
			return FAILURE;
		}

		aborted = false;
		try
		{
			out.flush();
			startTimeout();
			SystemClock.sleep(200L);
			out.write(diagnose);
			SystemClock.sleep(500L);
			synchronized ( in )
			{
				do
				{
					if ( aborted == true )
					{
						returnCode = FAILURE;
						cancelTimeout();
						return NO_RESPONSE;
					}
				}
				while (in.available() <= 0);
				cancelTimeout();
				in.read(read);
				SystemClock.sleep(1000L);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return parseStatus(read[0]);
	}

	/**
	 * Drains stale input, sends a three-byte query, then reads up to 6 bytes and returns them as a
	 * trimmed string. trim also removes the zero bytes left when fewer than 6 arrive. returnCode
	 * is set to SUCCESS, NO_RESPONSE or FAILURE.
	 */
	private String fetchFirmwareVersion(OutputStream out, InputStream in)
	{
		byte[] read = new byte[6];
		byte[] cmd = { (byte) 0x8A, (byte) 0xCA, (byte) 4 };
		try
		{
			flushJunkData();
			aborted = false;
			out.flush();
			SystemClock.sleep(100L);
			out.write(cmd);
			startTimeout();
			SystemClock.sleep(300L);
			int l;
			synchronized ( in )
			{
				do
				{
					if ( aborted == true )
					{
						cancelTimeout();
						returnCode = NO_RESPONSE;
						return null;
					}
				}
				while (in.available() <= 0);
				cancelTimeout();
				l = in.read(read);
			}
			if ( l > 0 )
			{
				String version = new String(read).trim();
				returnCode = SUCCESS;
				return version;
			}
			returnCode = FAILURE;
			return null;
		}
		catch (Exception e)
		{
			if ( help ) { e.printStackTrace(); }
			returnCode = FAILURE;
			return null;
		}
	}

	/**
	 * Creates the task, bound to this instance, that startJunkTimer schedules.
	 */
	private TimerTask createJunkTask()
	{
		return new JunkTimerTask(this);
	}

	/**
	 * Starts a new JunkReaderThread and schedules the junk task on a new Timer after junkDelay.
	 * Any failure only records FAILURE in returnCode.
	 */
	private void startJunkTimer()
	{
		try
		{
			if(help)
			{
				Log.i(LOG_TAG, "Start Junk Timer.........");
			}
			junkThread = new JunkReaderThread();
			junkThread.start();

			junkTimer = new Timer();
			junkTask = createJunkTask();
			junkTimer.schedule(junkTask, junkDelay);
		}
		catch (Exception e)
		{
			returnCode = FAILURE;
		}
	}

	/**
	 * Interrupts and forgets the reader thread, cancels the timer, and sets junkDone so that a
	 * reader still in its loop exits at its next check. With no thread it returns at once, so the
	 * second of two back-to-back calls does nothing.
	 */
	private void stopJunkTimer()
	{
		try
		{
			if(help)
			{
				Log.i(LOG_TAG, "Cancel Junk Timer.........");
			}
			if (junkThread == null)
				return;
			junkThread.interrupt();
			junkThread = null;
			junkTimer.cancel();
			junkTask = null;
			junkTimer = null;
			junkThread=null;
			junkDone = true;
		}
		catch(Exception e)
		{
			returnCode = FAILURE;
		}
	}

	/**
	 * Clears junkDone, starts the reader and timer, and waits in 50 ms steps until junkDone is
	 * true. The reader sets it on an exception, and other code can set it through setJunkDone; the
	 * wait has no limit of its own. Afterwards it stops both and sleeps 500 ms, so each call takes
	 * at least half a second.
	 */
	private void flushJunkData()
	{
		try
		{
			if(help)
			{
				Log.i(LOG_TAG, "FlushJunkData");
			}
			// junkDone must be false before the thread starts, otherwise the reader would stop at
			// its first check.
			junkDone = false;
			startJunkTimer();
			do
			{
				SystemClock.sleep(50L);
			}
			while ( junkDone == false );
			stopJunkTimer();
			stopJunkTimer();
			if(help){ Log.i(LOG_TAG, "Just a sleep......!");}
			SystemClock.sleep(500L);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private TimerTask createTimeoutTask()
	{
		return new TimeoutTimerTask(this);
	}

	/**
	 * Creates a new Timer for each exchange, which runs the timeout task once after timeoutDelay
	 * unless cancelTimeout cancels it first.
	 */
	private void startTimeout()
	{
		try
		{
			timeoutTimer = new Timer();
			timeoutTask = createTimeoutTask();
			timeoutTimer.schedule(timeoutTask, timeoutDelay);
		}
		catch (Exception e)
		{
			returnCode = FAILURE;
		}
	}

	/**
	 * Cancels and forgets the Timer. When it is called with no timer armed, the null dereference
	 * is caught and returnCode becomes FAILURE.
	 */
	private void cancelTimeout()
	{
		try
		{
			timeoutTimer.cancel();
			timeoutTask = null;
			timeoutTimer = null;
		}
		catch (Exception e)
		{
			returnCode = FAILURE;
		}
	}

	/**
	 * Static form of cancelTimeout for callers outside the instance.
	 */
	public static void cancelTimeout(Printer_GEN printer_GEN)
	{
		printer_GEN.cancelTimeout();
	}

	public static boolean isAborted(Printer_GEN printer_GEN)
	{
		return printer_GEN.aborted;
	}

	public static boolean isJunkDone(Printer_GEN printer_GEN)
	{
		return printer_GEN.junkDone;
	}

	/**
	 * Accepts uppercase A to Z, digits and the seven symbols space + $ % - . /; lowercase letters
	 * are refused.
	 */
	private boolean isBarcodeChar(byte value)
	{
		if (value >= 'A' && value <= 'Z')
			return true;
		if (value >= '0' && value <= '9')
			return true;
		switch (value)
		{
			case ' ':
			case '+':
			case '$':
			case '%':
			case '-':
			case '.':
			case '/':
				return true;
			default:
				return false;
		}
	}

	/**
	 * Reads the 14-byte file header and the 40-byte info header and stores their little-endian
	 * fields. It accepts only the "BM" signature and 24 or 32 bits per pixel. On success the
	 * stream is left just past byte 54, where the decoders begin the pixel area; width, height and
	 * data offset are checked later by the decoders and hasPixelData.
	 */
	private boolean readBmpHeader(File file, InputStream in)
	{
		byte[] fileHeader = new byte[14];
		byte[] infoHeader = new byte[40];
		try
		{
			// A single read call must return all 14 bytes; a stream that delivers fewer at once
			// counts as a bad header.
			int read = in.read(fileHeader, 0, 14);
			if (read != 14)
				return false;

			byte[] signature = new byte[2];
			System.arraycopy(fileHeader, 0, signature, 0, 2);
			// In the file header the signature is at offset 0, the file size at 2 and the pixel
			// data offset at 10.
			bmpType = readShort(signature, 0, false);

			byte[] fileSize = new byte[4];
			System.arraycopy(fileHeader, 2, fileSize, 0, 4);
			bmpFileSize = readInt(fileSize, 0, false);

			byte[] dataOffset = new byte[4];
			System.arraycopy(fileHeader, 10, dataOffset, 0, 4);
			bmpDataOffset = readInt(dataOffset, 0, false);

			// "BM" signature
			if (19778 != bmpType)
				return false;

			int read1 = in.read(infoHeader, 0, 40);
			if (read1 <= 0 && read1 != 40)
				return false;

			byte[] headerSize = new byte[4];
			System.arraycopy(infoHeader, 0, headerSize, 0, 4);
			bmpHeaderSize = readInt(headerSize, 0, false);

			byte[] width = new byte[4];
			System.arraycopy(infoHeader, 4, width, 0, 4);
			imageWidth = readInt(width, 0, false);

			byte[] height = new byte[4];
			System.arraycopy(infoHeader, 8, height, 0, 4);
			imageHeight = readInt(height, 0, false);

			byte[] bitCount = new byte[2];
			System.arraycopy(infoHeader, 14, bitCount, 0, 2);
			is24Bit = false;
			// The bit count is little-endian, so 24 bits appear as bytes 24, 0 and 32 bits as 32,
			// 0; any other value rejects the image.
			if (bitCount[0] == 24 && bitCount[1] == 0)
			{
				is24Bit = true;
			}
			else
			{
				// only 24 and 32 bit images are supported
				if (bitCount[0] != 32 || bitCount[1] != 0)
					return false;
				is24Bit = false;
			}
			bitsPerPixel = readShort(bitCount, 0, false);

			byte[] dataSize = new byte[4];
			System.arraycopy(infoHeader, 20, dataSize, 0, 4);
			imageDataSize = readInt(dataSize, 0, false);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * True only for all-digit data whose length is at most maxLength. An empty string passes here,
	 * but printBarcode refuses empty data before calling.
	 */
	private boolean isNumericWithin(String data, int maxLength)
	{
		if (data != null && data.length() <= maxLength)
		{
			byte[] bytes = data.getBytes();
			for (int i = 0; i < bytes.length; i++)
			{
				if (bytes[i] < '0' || bytes[i] > '9')
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Null or empty data gives false; otherwise every byte must pass isBarcodeChar.
	 */
	private boolean hasOnlyBarcodeChars(byte[] data)
	{
		if (data != null && data.length != 0)
		{
			for (int i = 0; i < data.length; i++)
			{
				if (!isBarcodeChar(data[i]))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Requests garbage collection and returns null, whatever the path.
	 */
	public static byte[][] getSavedPackets(String path)
	{
		System.gc();
		return null;
	}

	/**
	 * Every entry is the same array: a framed packet holding command byte -112 (the byte iAddData
	 * uses for FONT_LARGE_NORMAL) followed by 24 spaces.
	 */
	private byte[][] buildBlankLines(short count)
	{
		byte[][] lines = new byte[count][];
		byte[] blankLine = wrapPacket(new byte[] { -112, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32,
				32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32 });
		for (int i = 0; i < lines.length; i++)
		{
			lines[i] = blankLine;
		}
		return lines;
	}

	/**
	 * Runs its checks in order: isDemoEnabled, then one of three supported variants, then
	 * activatePrinter with the instance streams, and finally the licence mode decides. In
	 * DEVICE_LIST mode a device Setup already verified passes; otherwise setup.verifyDevice is
	 * asked over the streams. FULL_VERSION and DEMO_MODE pass. Success is 0, which callers compare
	 * against both 0 and SUCCESS.
	 */
	private int verifyDevice()
	{
		synchronized (this)
		{
			if ( setup.isDemoEnabled() == false )
				return NOT_ACTIVATED;

			Setup.Variant lVariant = setup.getVariant();
			if(lVariant==Setup.Variant.PRIDE_GEN
					|| lVariant==Setup.Variant.LEGEND_GEN
					|| lVariant==Setup.Variant.BOTH_GEN_ESC)
			{
				setup.activatePrinter(this.output, this.input);
				if (  setup.getLicenseMode() == Setup.LicenseMode.DEVICE_LIST )
				{
					boolean isVerified = setup.isDeviceVerified();
					if(isVerified) { return SUCCESS; }

					// verify the device with the printer
					if( setup.verifyDevice ( null , this.output, this.input ) == 0 )
					{
						return SUCCESS;
					}
					else
					{
						return INVALID_DEVICE_ID;
					}
				}
				else if ( setup.getLicenseMode() == Setup.LicenseMode.FULL_VERSION )
				{
					return SUCCESS;
				}
				else if ( setup.getLicenseMode() == Setup.LicenseMode.DEMO_MODE )
					return SUCCESS;
				else
					return NOT_ACTIVATED;
			}
			return NOT_SUPPORTED;
		}
	}

	/**
	 * Sleeps 3 seconds, so every printer-state error from parseStatus is returned only after that
	 * delay.
	 */
	private void pauseAfterError()
	{
		try
		{
			SystemClock.sleep(3000L);
		}
		catch ( Exception e )
		{
			return ;
		}
	}

	/**
	 * Expands every queued item into lines and sends each line in its own framed packet through
	 * sendCommands. Text is split at '\n' with empty lines kept, and each line is cut into 24- or
	 * 42-character chunks with the last chunk padded; rotated items add their lines and chunks in
	 * reverse order. A raw item adds one line. An exception is caught and returned as 0, the value
	 * of SUCCESS.
	 */
	private int sendQueueSingly()
	{
		if ( printQueue.isEmpty() )
			return NO_DATA;

		try
		{
			ArrayList<byte[]> toBytes = new ArrayList<byte[]>();//byteArray list
			for ( int i = 0; i < printQueue.size(); i++ )
			{
				PrintItem currentPrintItem = printQueue.get(i);

				byte command = currentPrintItem.command;

				if ( currentPrintItem.textMode )
				{
					// A limit of -1 keeps trailing empty strings, so "a\n" prints a second, blank
					// line.
					String[] lines = currentPrintItem.text.split("\n",-1);

					boolean wide = currentPrintItem.wide;

					boolean orientationReverse = isRotatedFont(currentPrintItem.command);
					if(!orientationReverse)
					{
						for(int eachLine=0;eachLine<lines.length;eachLine++)
						{
							String[] splitString;
							if ( wide )
							{
								splitString = splitFixedWidth ( lines[eachLine], 42 );
							}
							else
							{
								splitString = splitFixedWidth ( lines[eachLine], 24 );
							}

							for(int index=0;index<splitString.length;index++)
							{
								byte[] byteArr = prependByte(command, splitString[index].getBytes());
								toBytes.add(byteArr);
							}
						}
						continue;
					}

					//rotated fonts are sent backwards
					for(int eachLine=lines.length-1;eachLine>=0;eachLine--)
					{
						// Rotated text walks both the lines and each line's chunks backwards, so
						// the whole item comes out reversed.
						String[] splitString;
						if(wide)
						{
							splitString =  splitFixedWidth(lines[eachLine], 42 );
						}
						else
						{
							splitString =  splitFixedWidth(lines[eachLine], 24 );
						}

						for(int first=splitString.length-1;first>=0;first--)
						{
							byte[] byteArr = prependByte(command, splitString[first].getBytes());
							toBytes.add(byteArr);
						}
					}
				}
				else
				{
					// Raw rows were already padded by iAddData; only the command byte is put in
					// front.
					toBytes.add(prependByte(command, currentPrintItem.rawData));
				}
			}

			byte[][] lineBytes = new byte[toBytes.size()][];
			for ( int i = 0; i < toBytes.size() ; i++ )
			{
				lineBytes[i] = toBytes.get(i);
			}

			// With one line or none, the bytes are framed into a single packet.
			if ( lineBytes.length <= 1 )//Single send option available
			{
				ByteBuffer buffer = new ByteBuffer();
				for(byte[] tempArr:lineBytes)
				{
					buffer.appendBytes(tempArr);
				}
				byte[] byteArr = wrapCommand(buffer.getBuffer());

				return sendCommands ( new byte[][] {byteArr} );
			}

			// With a divisor of 1, lim equals the line count, and bCount % 1 is 0 for every
			// bCount, so the loop closes each line into its own packet. For three lines, L0 is
			// closed at bCount 1, L1 at bCount 2, and L2 as the last line.
			int grps = lineBytes.length / 1;
			int rem = lineBytes.length % 1;
			int lim;
			if ( rem > 0)
			{
				lim = grps + 1;
			}
			else
			{
				lim = grps;
			}

			byte maindataArr[][] = new byte[lim][];
			ByteBuffer buff = new ByteBuffer();
			buff.appendBytes ( lineBytes[0] );
			int bCount = 0;
			int zCount = 0;
			do
			{
				if ( bCount == 0 )
				{
					bCount++;
				}
				else
				{
					if ( bCount % 1 == 0 )
					{
						maindataArr[zCount] = buff.getBuffer();
						String s2 = "<" + new String ( maindataArr[zCount] ) + ">";
						maindataArr[zCount] = wrapCommand(maindataArr[zCount]);
						if ( help ) { Log.i ( LOG_TAG , ">> " + s2 ); }
						zCount++;
						buff = new ByteBuffer();
					}
					buff.appendBytes ( lineBytes[bCount] );
					if ( bCount == lineBytes.length - 1 )
					{
						maindataArr[zCount] = buff.getBuffer();
						String s2 = "<" + new String ( maindataArr[zCount] ) + ">";
						maindataArr[zCount] = wrapCommand(maindataArr[zCount]);
						if ( help ) { Log.i ( LOG_TAG , ">> " + s2 ); }
						zCount++;
						buff = new ByteBuffer();
					}
					bCount++;
				}
			}
			while ( bCount < lineBytes.length );

			return sendCommands ( maindataArr );
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Expands the queue like sendQueueSingly, but up to four lines share one framed packet. Four
	 * or fewer lines go as a single packet; more are grouped by four, with the remainder last.
	 * Exceptions are returned as 0.
	 */
	private int sendQueueGrouped()
	{
		if ( printQueue.isEmpty() )
			return NO_DATA;

		try
		{
			ArrayList<byte[]> toBytes = new ArrayList<byte[]>();//byteArray list
			for ( int i = 0; i < printQueue.size(); i++ )
			{
				PrintItem currentPrintItem = printQueue.get(i);

				byte command = currentPrintItem.command;

				if ( currentPrintItem.textMode )
				{
					String[] lines = currentPrintItem.text.split("\n",-1);

					boolean wide = currentPrintItem.wide;

					boolean orientationReverse = isRotatedFont(currentPrintItem.command);
					if(!orientationReverse)
					{
						for(int eachLine=0;eachLine<lines.length;eachLine++)
						{
							String[] splitString;
							if ( wide )
							{
								splitString = splitFixedWidth ( lines[eachLine], 42 );
							}
							else
							{
								splitString = splitFixedWidth ( lines[eachLine], 24 );
							}

							for(int index=0;index<splitString.length;index++)
							{
								byte[] byteArr = prependByte(command, splitString[index].getBytes());
								toBytes.add(byteArr);
							}
						}
						continue;
					}

					//rotated fonts are sent backwards
					for(int eachLine=lines.length-1;eachLine>=0;eachLine--)
					{
						String[] splitString;
						if(wide)
						{
							splitString =  splitFixedWidth(lines[eachLine], 42 );
						}
						else
						{
							splitString =  splitFixedWidth(lines[eachLine], 24 );
						}

						for(int first=splitString.length-1;first>=0;first--)
						{
							byte[] byteArr = prependByte(command, splitString[first].getBytes());
							toBytes.add(byteArr);
						}
					}
				}
				else
				{
					toBytes.add(prependByte(command, currentPrintItem.rawData));
				}
			}

			byte[][] lineBytes = new byte[toBytes.size()][];
			for ( int i = 0; i < toBytes.size() ; i++ )
			{
				lineBytes[i] = toBytes.get(i);
			}

			if ( lineBytes.length <= 4 )//Single send option available
			{
				ByteBuffer buffer = new ByteBuffer();
				for(byte[] tempArr:lineBytes)
				{
					buffer.appendBytes(tempArr);
				}
				byte[] byteArr = wrapCommand(buffer.getBuffer());

				return sendCommands ( new byte[][] {byteArr} );
			}

			// four lines per packet
			int grps = lineBytes.length / 4;
			// Example with 6 lines: grps 1, rem 2, lim 2. L0 is preloaded and L1 to L3 join at
			// bCount 1 to 3. bCount 4 closes packet 0 and starts a new buffer with L4, and L5, the
			// last index, closes packet 1.
			int rem = lineBytes.length % 4;
			int lim;
			if ( rem > 0)
			{
				lim = grps + 1;
			}
			else
			{
				lim = grps;
			}

			byte maindataArr[][] = new byte[lim][];
			ByteBuffer buff = new ByteBuffer();
			buff.appendBytes ( lineBytes[0] );
			int bCount = 0;
			int zCount = 0;
			do
			{
				if ( bCount == 0 )
				{
					bCount++;
				}
				else
				{
					if ( bCount % 4 == 0 )
					{
						maindataArr[zCount] = buff.getBuffer();
						String s2 = "<" + new String ( maindataArr[zCount] ) + ">";
						maindataArr[zCount] = wrapCommand(maindataArr[zCount]);
						if ( help ) { Log.i ( LOG_TAG , ">> " + s2 ); }
						zCount++;
						buff = new ByteBuffer();
					}
					buff.appendBytes ( lineBytes[bCount] );
					if ( bCount == lineBytes.length - 1 )
					{
						maindataArr[zCount] = buff.getBuffer();
						String s2 = "<" + new String ( maindataArr[zCount] ) + ">";
						maindataArr[zCount] = wrapCommand(maindataArr[zCount]);
						if ( help ) { Log.i ( LOG_TAG , ">> " + s2 ); }
						zCount++;
						buff = new ByteBuffer();
					}
					bCount++;
				}
			}
			while ( bCount < lineBytes.length );

			return sendCommands ( maindataArr );
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Sends queue items one by one, each split by buildPrintCommands into packets of up to four
	 * lines, and stops at the first error. Only the text field is read, so a raw item (text null)
	 * throws in buildPrintCommands and the method returns FAILURE. On success queueIndex is set to
	 * the number of items sent.
	 */
	private int printAllQueued()
	{
		int queueSize = printQueue.size();

		if ( printQueue.isEmpty() )
		{
			return NO_DATA;
		}

		int items_printed;
		for (items_printed = 0; items_printed < queueSize; items_printed++)
		{
			int ret_val;
			try
			{
				PrintItem currentPrintItem = printQueue.elementAt(items_printed);
				packets = buildPrintCommands ( currentPrintItem.text, currentPrintItem.command, (byte)4, currentPrintItem.wide );
				ret_val = sendCommands ( packets );
			}
			catch (Exception e)
			{
				if ( help ) { e.printStackTrace(); }
				return FAILURE;
			}
			if ( ret_val != SUCCESS )
			{
				return ret_val;
			}
		}
		queueIndex = items_printed;

		return SUCCESS;
	}

	/**
	 * The single print pass used by printContinuously.
	 */
	private int printLoop()
	{
		int returnValue = printAllQueued();
		return returnValue;
	}

	/**
	 * Largest of three ints; used by midValue.
	 */
	public int max3 (int i, int j, int k)
	{
		int maxValue = 0;
		if (i > j)
		{
			if (i > k)
				maxValue = i;
			else
				maxValue = k;
		}
		else
		{
			if (j > k)
				maxValue = j;
			else
				maxValue = k;
		}
		return maxValue;
	}

	/**
	 * Smallest of three ints; used by midValue.
	 */
	public int min3 (int i, int j, int k)
	{
		int minValue = 0;
		if (i < j)
		{
			if (i < k)
				minValue = i;
			else
				minValue = k;
		}
		else
		{
			if (j < k)
				minValue = j;
			else
				minValue = k;
		}
		return minValue;
	}

	/**
	 * Builds mono image packets from a BMP file without printing them, after the device check, so
	 * they can be sent later with iBmpPrint(byte[][]). It returns null on failure with the reason
	 * in returnCode; loadBmpPackets sets returnCode on its own paths. Unlike the print methods, it
	 * has no isFullEnabled check.
	 */
	public byte[][] bGenerateBmpPackets ( File file )
	{
		FileInputStream in ;

		if ( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != 0 )
		{
			returnCode = status;
			return null;
		}

		try
		{
			in = new FileInputStream(file);
		}
		catch ( Exception e1 )
		{
			e1.printStackTrace();
			returnCode = BMP_FILE_ERROR;
			return null;
		}

		if ( !readBmpHeader(null, in) )
		{
			try { in.close(); } catch ( Exception e ) { }
			returnCode = BMP_FILE_ERROR;
			return null;
		}

		try
		{
			byte[][] bmpPackets = loadBmpPackets ( null, in);
			if ( help ) { String s1 = "bGetBmpSavedPackets....1:\n"+ bmpPackets.length; }

			return bmpPackets;
		}
		catch ( NullPointerException e )
		{
			returnCode = FAILURE;
			return null;
		}
	}

	/**
	 * Integer midpoint of the smallest and largest argument; for example, (30, 200, 90) gives 115,
	 * and (0, 1, 1) gives 0 because division rounds down.
	 */
	public int midValue(int x,int y,int z)
	{
		int midValue = min3(x,y,z)+max3(x,y,z);
		midValue = midValue/2;
		return midValue;
	}

	/**
	 * Queues text in a font without sending it. Checks run in order: full licence, ESC reconnect,
	 * empty text, device, then selector range; the selector then picks a command byte and a line
	 * width. Text is kept whole and split only when printing runs. An item whose orientation
	 * differs from the last queued one is refused with FONT_ORIENTATION_MISMATCH, for example
	 * FONT_LARGE_NORMAL followed by FONT_180_LARGE_NORMAL.
	 */
	public int iAddData ( byte fontSelect, String charData )
	{
		if(setup.isFullEnabled() == false )
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		if ( charData == null || charData.length() == 0 )
			return PARAM_ERROR;

		boolean wide = true;
		int font = 0;
		int status = verifyDevice();
		if ( status != 0 )
			return status;

		if ( fontSelect <FONT_LARGE_NORMAL || fontSelect > 0x10 )
			return PARAM_ERROR;

		// LARGE selectors set wide to false (24 columns) and SMALL ones to true (42). Selectors
		// 0x09 to 0x10 map to -48 to -41, the bytes 0xD0 to 0xD7 that isRotatedFont recognises.
		if ( fontSelect == FONT_LARGE_NORMAL )
		{
			wide = false;
			font = -112;
		}
		else if ( fontSelect == FONT_LARGE_BOLD )
		{
			wide = false;
			font = -111;
		}
		else if ( fontSelect == FONT_SMALL_NORMAL )
		{
			wide = true;
			font = -110;
		}
		else if ( fontSelect == FONT_SMALL_BOLD )
		{
			wide = true;
			font = -109;
		}
		else if ( fontSelect == FONT_UL_LARGE_NORMAL )
		{
			wide = false;
			font = -108;
		}
		else if ( fontSelect == FONT_UL_LARGE_BOLD )
		{
			wide = false;
			font = -107;
		}
		else if ( fontSelect == FONT_UL_SMALL_NORMAL )
		{
			wide = true;
			font = -106;
		}
		else if ( fontSelect == FONT_UL_SMALL_BOLD )
		{
			wide = true;
			font = -105;
		}
		else if ( fontSelect == FONT_180_LARGE_NORMAL )
		{
			wide = false;
			font = -48;
		}
		else if ( fontSelect == FONT_180_LARGE_BOLD )
		{
			wide = false;
			font = -47;
		}
		else if ( fontSelect == FONT_180_SMALL_NORMAL )
		{
			wide = true;
			font = -46;
		}
		else if ( fontSelect == FONT_180_SMALL_BOLD )
		{
			wide = true;
			font = -45;
		}
		else if ( fontSelect == FONT_180_UL_LARGE_NORMAL )
		{
			wide = false;
			font = -44;
		}
		else if ( fontSelect == FONT_180_UL_LARGE_BOLD )
		{
			wide = false;
			font = -43;
		}
		else if ( fontSelect == FONT_180_UL_SMALL_NORMAL )
		{
			wide = true;
			font = -42;
		}
		else if ( fontSelect == FONT_180_UL_SMALL_BOLD )
		{
			wide = true;
			font = -41;
		}
		else return PARAM_ERROR;

		PrintItem printItem = new PrintItem();
		printItem.command = (byte)font;
		printItem.text = charData;//text
		printItem.wide = wide;
		printItem.textMode = true;

		// Only the last queued item is compared, which is enough to keep the whole queue in one
		// orientation.
		if ( !printQueue.isEmpty() )
		{
			int previousFontIndex = printQueue.size() - 1;
			if(isRotatedFont ( printQueue.get(previousFontIndex).command ) != isRotatedFont(printItem.command) )
			{
				return FONT_ORIENTATION_MISMATCH;
			}
		}

		printQueue.addElement(printItem);

		return SUCCESS;
	}

	/**
	 * Queues one fixed-width row of raw bytes, padded with spaces to 24 or 42 bytes depending on
	 * the font; for example, 5 bytes with FONT_LARGE_NORMAL become 5 data bytes and 19 spaces. It
	 * runs neither the licence check nor the device check. It returns FAILURE for an unknown
	 * selector and LIMIT_EXCEEDED for a row longer than the width, and it records the font in the
	 * static lastFontCode and lastFontWide.
	 */
	public int iAddData ( byte command, byte[] colmns )
	{
		boolean wide = true;
		byte font = -100;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		//for null values
		if ( colmns == null || colmns.length == 0 )
			return PARAM_ERROR;

		if ( command < FONT_LARGE_NORMAL || command > 0x10 )
			return FAILURE;

		if ( command == FONT_LARGE_NORMAL )
		{
			wide = false;
			font = -112;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_LARGE_BOLD )
		{
			wide = false;
			font = -111;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_SMALL_NORMAL )
		{
			wide = true;
			font = -110;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_SMALL_BOLD )
		{
			wide = true;
			font = -109;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_UL_LARGE_NORMAL )
		{
			wide = false;
			font = -108;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_UL_LARGE_BOLD )
		{
			wide = false;
			font = -107;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_UL_SMALL_NORMAL )
		{
			wide = true;
			font = -106;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_UL_SMALL_BOLD )
		{
			wide = true;
			font = -105;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_180_LARGE_NORMAL )
		{
			wide = false;
			font = -48;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_180_LARGE_BOLD )
		{
			wide = false;
			font = -47;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_180_SMALL_NORMAL )
		{
			wide = true;
			font = -46;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_180_SMALL_BOLD )
		{
			wide = true;
			font = -45;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_180_UL_LARGE_NORMAL )
		{
			wide = false;
			font = -44;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_180_UL_LARGE_BOLD )
		{
			wide = false;
			font = -43;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_180_UL_SMALL_NORMAL )
		{
			wide = true;
			font = -42;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else if ( command == FONT_180_UL_SMALL_BOLD )
		{
			wide = true;
			font = -41;
			lastFontWide = wide;
			lastFontCode = font;
		}
		else
			return FAILURE;

		if ( wide )
		{
			if ( colmns.length > 42)
				return LIMIT_EXCEEDED;
		}
		else
		{
			if ( colmns.length > 24)
				return LIMIT_EXCEEDED;
		}

		PrintItem pi = new PrintItem();
		pi.command = lastFontCode;

		// Space literals of exactly 42 and 24 characters, matching the widths copied below.
		byte[] byte_temp_space_42 = "                                          ".getBytes();
		byte[] byte_temp_space_24 = "                        ".getBytes();

		if(wide == true)
		{
			pi.rawData = new byte[42];
			System.arraycopy(byte_temp_space_42, 0, pi.rawData, 0, 42);
		}
		else
		{
			pi.rawData = new byte[24];
			System.arraycopy(byte_temp_space_24, 0, pi.rawData, 0, 24);
		}
		System.arraycopy(colmns, 0, pi.rawData, 0, colmns.length);
		pi.wide = lastFontWide;
		pi.textMode = false;

		// Applies the same orientation rule as the text overload. lastFontCode has already been
		// updated even when the item is refused.
		if ( !printQueue.isEmpty() )
		{
			int previousFontIndex = printQueue.size() - 1;
			if(isRotatedFont ( printQueue.get(previousFontIndex).command ) != isRotatedFont(pi.command) )
			{
				return FONT_ORIENTATION_MISMATCH;
			}
		}
		printQueue.addElement(pi);

		return SUCCESS;
	}

	/**
	 * Prints one barcode immediately after the licence and device checks.
	 */
	public int iBarcodePrint ( byte barCodeType, String data )
	{
		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != 0 )
			return status;

		if ( input  == null || output == null )
			return FAILURE;

		return printBarcode(output, input, barCodeType, data);
	}

	/**
	 * Prints a BMP from an app resource in mono; a resource that cannot be opened gives
	 * BMP_FILE_ERROR. As with every image method here, the image must be 384 pixels wide and 24 or
	 * 32 bits per pixel.
	 */
	public int iBmpPrint(Context con, int id)
	{
		InputStream is;

		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		// Image is read from the res/raw folder by its resource ID
		try
		{
			is = con.getResources().openRawResource(id);
		}
		catch(Exception ex)
		{
			return BMP_FILE_ERROR;
		}

		return printBmpStream(output, is, false);
	}

	/**
	 * Prints a BMP file in mono; a file that cannot be opened gives BMP_FILE_ERROR.
	 */
	public int iBmpPrint(File file)
	{
		InputStream is;

		if ( setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		try
		{
			is = new FileInputStream ( file );
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return BMP_FILE_ERROR;
		}
		return printBmpStream(output, is, false);
	}

	/**
	 * Prints from the caller's stream, starting at its current position, which must be the start
	 * of the BMP. The print path closes the stream after decoding, and also on a header, width or
	 * size error.
	 */
	public int iBmpPrint(InputStream stream)
	{
		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		return printBmpStream ( output , stream, false );
	}

	/**
	 * Sends packets produced by bGenerateBmpPackets. Null streams or null data give PARAM_ERROR
	 * here rather than FAILURE, and this null check runs before the device check.
	 */
	public int iBmpPrint ( byte[][] data )
	{
		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		if( input == null ||  output == null || data == null )
			return PARAM_ERROR;

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		return sendPackets(output, input, data);
	}

	/**
	 * Runs the printer's diagnostic command after the device check, without the isFullEnabled
	 * check.
	 */
	public int iDiagnose ()
	{
		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		return runDiagnose(output, input);
	}

	/**
	 * Empties the shared queue after the licence and device checks; nothing is sent to the
	 * printer.
	 */
	public int iFlushBuf( )
	{
		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		printing = true;
		printQueue.removeAllElements();

		return SUCCESS;
	}

	/**
	 * Returns returnCode as last written, either by the null-returning methods or by the timer
	 * helpers.
	 */
	public int iGetReturnCode( )
	{
		return returnCode;
	}

	/**
	 * Works like iBmpPrint, but the image is dithered from grey levels.
	 */
	public int iGrayscalePrint( Context con, int id)
	{
		InputStream is;

		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		// Image is read from the res/raw folder by its resource ID
		try
		{
			is = con.getResources().openRawResource(id);
		}
		catch(Exception ex)
		{
			return BMP_FILE_ERROR;
		}

		return printBmpStream(output, is, true);
	}

	/**
	 * Greyscale print of a BMP file; a file that cannot be opened gives BMP_FILE_ERROR.
	 */
	public int iGrayscalePrint(File file)
	{
		InputStream is;

		if ( setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		try
		{
			is = new FileInputStream ( file );
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return BMP_FILE_ERROR;
		}

		return printBmpStream(output, is, true);
	}

	/**
	 * Greyscale print from the caller's stream, which must be positioned at the start of the BMP.
	 */
	public int iGrayscalePrint( InputStream stream )
	{
		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		return printBmpStream ( output, stream, true );
	}

	/**
	 * Feeds paper after the licence and device checks.
	 */
	public int iPaperFeed ()
	{
		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		return feedPaper(output, input);
	}

	/**
	 * Checks the licence, the streams and that no_of_prints is at least 1 before the device check,
	 * then prints the queue that many times; an empty queue gives NO_DATA.
	 */
	public int iStartPrinting ( int no_of_prints )
	{
		if(setup.isFullEnabled() == false)
			return DEMO_VERSION;

		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		if ( input == null ||  output == null )
			return FAILURE;

		if ( no_of_prints < 1 )
			return PARAM_ERROR;

		int status = verifyDevice();
		if ( status != SUCCESS )
			return status;

		return printRepeated ( no_of_prints );
	}

	/**
	 * Prints the printer's test page after the device check, without the isFullEnabled check.
	 */
	public int iTestPrint()
	{
		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != 0 )
			return status;

		if ( input == null ||  output == null )
			return FAILURE;

		return sendTestPage(output, input);
	}

	/**
	 * Returns the firmware text, or null with the reason available from iGetReturnCode.
	 */
	public String sGetFirmwareVersion()
	{
		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != 0 )
		{
			returnCode = status;
			return null;
		}

		if ( input == null ||  output == null )
		{
			returnCode = FAILURE;
			return null;
		}

		return fetchFirmwareVersion(output, input);
	}

	/**
	 * Returns the serial number text, or null with the reason available from iGetReturnCode.
	 */
	public String sGetSerialNumber()
	{
		if( setup.isGenEnabled() && setup.isEscEnabled() )
			initConnection();

		int status = verifyDevice();
		if ( status != 0 )
		{
			returnCode = status;
			return null;
		}

		if ( input == null ||  output == null )
		{
			returnCode = FAILURE;
			return null;
		}

		return fetchSerialNumber ( output, input );
	}
}
