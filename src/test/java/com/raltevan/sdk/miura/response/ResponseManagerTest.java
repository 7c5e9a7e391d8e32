/*
 * Drives ResponseManager over in-memory streams: the input holds the reader's answer frames, built
 * here with their LRC, and the output collects the commands the manager writes. Each test queues
 * frames in the order the called steps read them. It then checks how much input was consumed, the
 * terminal info and host request filled from the TLV answers, and the error message set when an
 * answer is bad.
 */
package com.raltevan.sdk.miura.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.errorHandling.ErrorsEnum;
import com.raltevan.sdk.miura.request.HostRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Feeds ResponseManager the frames a reader sends (NAD, PCB, LEN, data + SW1 SW2, LRC) in the
 * order the payment thread's steps read them.
 */
public class ResponseManagerTest {

	/**
	 * Shared by every manager a test creates, so later checks see every command written so far in
	 * that test.
	 */
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private ByteArrayInputStream answers;

	private ResponseManager reader(String amount, String... frames) {
		answers = new ByteArrayInputStream(ISOUtil.hex2byte(String.join("", frames)));
		return new ResponseManager(answers, written, amount, false, false);
	}

	/** A TLV with a length of up to 255. */
	private static String tlv(String tag, String value) {
		int length = value.length() / 2;
		// Lengths above 0x7F take the 81 prefix: a 143-byte value gets 818F, a 100-byte value a
		// plain 64.
		return tag + (length > 0x7F ? "81" : "") + String.format("%02X", length) + value;
	}

	/**
	 * A frame is NAD 01, the PCB, a one-byte length, the payload, then an LRC that XORs every byte
	 * before it. The LRC slot starts at zero, so the loop leaves the XOR there; for example, an
	 * empty payload with PCB 00 gives 01 00 00 and LRC 01.
	 */
	private static String frame(int pcb, String payload) {
		byte[] data = ISOUtil.hex2byte(payload);
		byte[] frame = new byte[data.length + 4];
		frame[0] = 0x01;
		frame[1] = (byte) pcb;
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		for (int i = 0; i < data.length + 3; i++)
			frame[data.length + 3] ^= frame[i];
		return ISOUtil.hexString(frame);
	}

	private static String ok(String data) {
		return frame(0x00, data + "9000");
	}

	@Test
	public void chipSaleFillsTerminalInfoAndHostRequest() {
		// The battery answer is cut after its first three bytes: the first frame carries PCB 01
		// and the second PCB 00, and the manager has to join them to read DF01.
		String battery = tlv("E1", tlv("DF01", "50")) + "9000";
		// These are also the exact bytes expected from getIccData, so the manager must copy these
		// ICC tags in this order.
		String iccInOrder = tlv("82", "3C00") + tlv("95", "0000008000") + tlv("9A", "240131") + tlv("9C", "00")
				+ tlv("5F2A", "0356") + tlv("9F33", "E0F8C8") + tlv("5F34", "01") + tlv("9F02", "000000001000")
				+ tlv("9F1A", "0356") + tlv("9F1E", "3132333435363738") + tlv("9F26", "1122334455667788")
				+ tlv("9F27", "80") + tlv("9F36", "0001") + tlv("9F37", "A1B2C3D4");
		// E2 holds 143 value bytes (57 from DF11, DF12, 5F20 and DF06, plus 86 of ICC data), so
		// tlv writes its length as 818F.
		String onlineRequired = tlv("E2", tlv("DF11", "0102030405060708") + tlv("DF12", "FFFF9876543210E00001")
				+ tlv("5F20", "544553542F43415244") + tlv("DF06", "3B343736312A2A2A2A3D323531323230313F") + iccInOrder);

		ResponseManager manager = reader("000000001000",
				ok(tlv("E1", tlv("9A", "240131") + tlv("9F21", "103000"))),   // GET SYSTEM CLOCK
				ok(""),                                                           // SYSTEM LOG (clear)
				frame(0x01, battery.substring(0, 6)) + frame(0x00, battery.substring(6)), // BATTERY STATUS, two frames
				ok(tlv("E1", tlv("9F1E", "3132333435363738")                      // RESET DEVICE
						+ tlv("E7", tlv("DF07", "4D5049") + tlv("DF16", "312D3431"))
						+ tlv("E7", tlv("DF07", "4F53") + tlv("DF16", "372D33")))),
				ok(tlv("E1", tlv("DF0E", "02"))),                                 // P2PE STATUS: PIN ready
				ok(tlv("E1", tlv("DF02", "0100"))),                               // CARD STATUS
				ok(""), ok(""), ok(""),                                           // display, keyboard, card status
				frame(0x40, tlv("E6", tlv("DF02", "0300")) + "9000"),             // unsolicited: chip card in
				ok(""),                                                           // display
				frame(0x40, tlv("E6", tlv("DF0F", "02")) + "9000"),               // unsolicited: PIN verified
				ok(onlineRequired),                                               // START TRANSACTION outcome
				ok(""));                                                          // display

		manager.getDate();
		manager.startTransaction();

		assertNull(manager.getMessage());
		// Zero bytes left shows that the two steps read exactly the queued frames and stopped
		// there.
		assertEquals(0, answers.available());
		assertEquals("240131103000", ResponseManager.dateTimeFormat.format(manager.getTerminalInfo().getDateTime()));
		assertEquals("12345678", manager.getTerminalInfo().getTerminalId());
		assertEquals("MPI 1-41 OS 7-3", manager.getTerminalInfo().getMpiName() + " " + manager.getTerminalInfo().getMpiVersion()
				+ " " + manager.getTerminalInfo().getOsName() + " " + manager.getTerminalInfo().getOsVersion());
		HostRequest request = manager.getHostRequest();
		assertTrue(request.isEMVTransaction() && request.isPinVerifiedFlag());
		assertEquals(iccInOrder, ISOUtil.hexString(request.getIccData()));
		assertEquals("0102030405060708", request.getTrack2());
		assertEquals("FFFF9876543210E00001", request.getKsn());
		assertEquals("TEST/CARD", new String(ISOUtil.hex2byte(request.getCardHolderName())));
		assertEquals(";4761****=2512201?", new String(ISOUtil.hex2byte(request.getMaskedTrack())));
		// The start command must carry the amount given to reader() as 9F02, plus the date and
		// time read from the clock answer.
		String commands = ISOUtil.hexString(written.toByteArray());
		assertTrue(commands, commands.contains(tlv("9F02", "000000001000")) && commands.contains(tlv("9A", "240131"))
				&& commands.contains(tlv("9F21", "103000")));
	}

	@Test(timeout = 10000)
	public void aReaderThatHasClosedTheConnectionEndsTheSaleWithAnError() {
		// With no frames at all, the first read meets end of stream; the timeout keeps a manager
		// that waits on from hanging the run.
		ResponseManager manager = reader("000000001000");

		manager.startTransaction();

		assertEquals(ErrorsEnum.remove_log.getMessage(), manager.getMessage().getMessage());
	}

	@Test
	public void aReaderReadyForPinEncryptionWithItsInitialisedBitSetIsReady() {
		// bit 0 initialised, bit 1 ready for PIN encryption: a fully ready reader answers 03
		assertEquals(2, reader("000000001000", ok(tlv("E1", tlv("DF0E", "03")))).C_getp2peStatus());
	}

	@Test
	public void hostDataContinuesTheTransactionToApproval() {
		ResponseManager manager = reader("000000001000", ok(tlv("E4", tlv("95", "0000008000") + tlv("9B", "E800")
				+ tlv("9F06", "A0000000031010") + tlv("50", "56495341") + tlv("9F26", "1122334455667788"))));

		// The host's 8A answer goes in as TLV bytes, and the last assertion checks that it was
		// written to the reader.
		manager.C_ChipTransaction_Continue(ISOUtil.hex2byte(tlv("8A", "3030")));

		HostRequest request = manager.getHostRequest();
		assertTrue(request.isTransactionApproved());
		// Each field comes from one tag of the E4 answer: TVR from 95, TSI from 9B, AID from 9F06,
		// the name from 50 and TC from 9F26.
		assertEquals("0000008000 E800 A0000000031010 56495341 1122334455667788", request.getTVR() + " " + request.getTSI()
				+ " " + request.getAID() + " " + request.getAIDName() + " " + request.getTC());
		assertTrue(ISOUtil.hexString(written.toByteArray()).contains(tlv("8A", "3030")));
	}

	@Test
	public void errorAnswersBecomeErrorMessages() {
		ResponseManager manager = reader("000000001000", ok(tlv("E1", tlv("DF01", "03"))), ok(""));
		assertFalse(manager.C_batteryStatus());
		assertEquals("11", manager.getMessage().getMessageType());
		assertEquals(ErrorsEnum.battery_status_low_batttery.getMessage(), manager.getMessage().getMessage());

		// A frame that holds only the status word 9F41, with no data, maps to the user-cancelled
		// error.
		manager = reader("000000001000", frame(0x00, "9F41"));
		manager.C_ChipTransaction_Continue(null);
		assertEquals(ErrorsEnum.chip_transaction_user_cancelled.getMessage(), manager.getMessage().getMessage());

		manager = reader("000000001000", ok("E104DF0E0202"));   // value longer than its template
		// A failed parse makes the call return 0 and sets the P2PE status error.
		assertEquals(0, manager.C_getp2peStatus());
		assertEquals(ErrorsEnum.p2pe_status.getMessage(), manager.getMessage().getMessage());
	}
}
