package com.raltevan.sdk.miura.commands;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.logging.Log;
import com.raltevan.sdk.miura.logging.LogsEnum;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the commands sent to a Miura reader. Each is an APDU, CLA INS P1 P2 [Lc data] [Le],
 * carried in the frames ResponseManager reads the replies in: NAD, PCB, LEN, up to 254 APDU bytes,
 * then LRC (the XOR of the frame's other bytes). A longer APDU is split over several frames, each
 * but the last with PCB bit 0x01 (more to follow). SELECT FILE and READ BINARY are the ISO/IEC
 * 7816-4 commands (class 0x00); the others are the reader's own, class 0xD0.
 */
public class MiuraCommands {

	/**
	 * What building the last command recorded: its name and its bytes in hex.
	 */
	public static final List<Log> logs = new ArrayList<Log>();

	public static final byte NAD = 0x01;
	public static final int MAX_FRAME_DATA = 254;

	/**
	 * The bytes of one command, as written to the reader.
	 */
	public static class Command {
		public final byte[] data;

		public Command(byte[] data) {
			this.data = data;
		}

		public byte[] getData() {
			return data;
		}
	}

	public static Command resetDevice() {
		return command("RESET_DEVICE", 0xD0, 0x01, 0x00, 0x00, null);
	}

	public static Command resetDeviceReboot() {
		return command("RESET_DEVICE", 0xD0, 0x01, 0x01, 0x00, null);
	}

	public static Command DISCONNECT() {
		return command("DISCONNECT", 0xD0, 0x02, 0x00, 0x00, null);
	}

	public static Command SYSTEM_LOG(byte p1, byte p2) {
		return command("SYSTEM_LOG", 0xD0, 0x03, p1, p2, null);
	}

	public static Command BATTERY_STATUS() {
		return command("BATTERY_STATUS", 0xD0, 0x04, 0x00, 0x00, null);
	}

	public static Command GET_CONFIGURATION() {
		return command("GET_CONFIGURATION", 0xD0, 0x05, 0x00, 0x00, null);
	}

	public static Command GET_SYSTEM_CLOCK() {
		return command("SYSTEM_CLOCK", 0xD0, 0x06, 0x00, 0x00, null);
	}

	public static Command SYSTEM_CLOCK(byte[] data) {
		return command("SYSTEM_CLOCK", 0xD0, 0x06, 0x01, 0x00, data);
	}

	public static Command createDisplayText(byte[] text) {
		return command("DISPLAY_TEXT", 0xD0, 0x07, 0x00, 0x00, text);
	}

	public static Command CARD_STATUS(byte[] data, byte p1) {
		return command("CARD_STATUS", 0xD0, 0x08, p1, 0x00, data);
	}

	public static Command KEYBOARD_STATUS(byte p1) {
		return command("KEYBOARD_STATUS", 0xD0, 0x09, p1, 0x00, null);
	}

	public static Command GET_NUMERIC_DATA(byte[] data) {
		return command("GET_NUMERIC_DATA", 0xD0, 0x0A, 0x00, 0x00, data);
	}

	public static Command P2PEStatus() {
		return command("P2PE_STATUS", 0xD0, 0x0B, 0x00, 0x00, null);
	}

	public static Command P2PE_INITIALISE() {
		return command("P2PE_INITIALISE", 0xD0, 0x0C, 0x00, 0x00, null);
	}

	public static Command P2PE_INJECT() {
		return command("P2PE_INJECT", 0xD0, 0x0D, 0x00, 0x00, null);
	}

	public static Command STREAM_BINARY(byte p1, byte p2, byte[] data) {
		return command("STREAM_BINARY", 0xD0, 0x0E, p1, p2, data);
	}

	public static Command START_TRANSACTION(byte[] data) {
		return command("START_TRANSACTION", 0xD0, 0x10, 0x00, 0x00, data);
	}

	public static Command CONTINUE_TRANSACTION(byte[] data) {
		return command("CONTINUE_TRANSACTION", 0xD0, 0x11, 0x00, 0x00, data);
	}

	public static Command CONTINUE_TRANSACTION_WITHOUT_DATA() {
		return command("CONTINUE_TRANSACTION", 0xD0, 0x11, 0x00, 0x00, null);
	}

	public static Command ABORT_TRANSACTION() {
		return command("ABORT_TRANSACTION", 0xD0, 0x12, 0x00, 0x00, null);
	}

	public static Command ONLINE_PIN(byte[] data) {
		return command("ONLINE_PIN", 0xD0, 0x13, 0x00, 0x00, data);
	}

	public static Command SELECT_FILE(byte p1, byte p2, byte[] fileName) {
		return command("SELECT_FILE", 0x00, 0xA4, p1, p2, fileName);
	}

	/**
	 * P1 P2 carry the offset (up to 0xFFFF), Le the number of bytes (up to 256, sent as 0).
	 */
	public static Command READ_BINARY(int offset, int length) {
		return command("READ_BINARY", 0x00, 0xB0, offset >> 8, offset, null, length);
	}

	/**
	 * Lc is one byte, or 0 followed by two bytes for more than 255 data bytes.
	 */
	private static Command command(String name, int cla, int ins, int p1, int p2, byte[] data, int... le) {
		ByteArrayOutputStream apdu = new ByteArrayOutputStream();
		apdu.write(cla);
		apdu.write(ins);
		apdu.write(p1);
		apdu.write(p2);
		if (data != null && data.length > 0) {
			if (data.length > 0xFF) {
				apdu.write(0);
				apdu.write(data.length >> 8);
			}
			apdu.write(data.length);
			apdu.write(data, 0, data.length);
		}
		for (int l : le)
			apdu.write(l);
		byte[] inf = apdu.toByteArray();

		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		for (int offset = 0; offset < inf.length; offset += MAX_FRAME_DATA) {
			int length = Math.min(MAX_FRAME_DATA, inf.length - offset);
			byte[] frame = new byte[length + 4];
			frame[0] = NAD;
			frame[1] = (byte) (offset + length < inf.length ? 0x01 : 0x00);
			frame[2] = (byte) length;
			System.arraycopy(inf, offset, frame, 3, length);
			for (int i = 0; i < length + 3; i++)
				frame[length + 3] ^= frame[i];
			frames.write(frame, 0, frame.length);
		}
		byte[] bytes = frames.toByteArray();

		logs.clear();
		logs.add(new Log(LogsEnum.log_request_command, name));
		logs.add(new Log(LogsEnum.log_request, ISOUtil.hexString(bytes)));
		return new Command(bytes);
	}
}
