/*
 * Stand-in for the Newland ME3x reader SDK (a device; not served): runs the presented chip card (DeviceManager.setCard) for an amount:
 * it builds the card's field 55 data and asks to go online, then finishes with the issuer's answer
 * ("00" approves). Nothing is encrypted: the PIN block is a clear ISO 9564 format 0 block and the
 * cryptogram (9F26) is a digest of the card data, not a card key's MAC.
 */
package com.newland.mtype.module.common.emv;

import com.newland.me.DeviceManager;
import com.newland.mtype.Device;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.tlv.SimpleTLVPackage;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Random;

public class EmvTransController {

	private static int atc;
	private final EmvModule module;
	private final EmvControllerListener listener;
	private EmvTransInfo info;

	EmvTransController(EmvModule module, EmvControllerListener listener) {
		this.module = module;
		this.listener = listener;
	}

	public void startEmv(int channel, int transType, BigDecimal amount, boolean forceOnline) {
		startEmv(channel, transType, amount, BigDecimal.ZERO, forceOnline);
	}

	/**
	 * channel and forceOnline are ignored in this stub: a chip card goes straight to
	 * onRequestOnline, whereas an EMV kernel may also approve or decline offline, or first call
	 * back for application selection, PIN entry or confirmation.
	 */
	public void startEmv(int channel, int transType, BigDecimal amount, BigDecimal otherAmount, boolean forceOnline) {
		try {
			DeviceManager.Card card = DeviceManager.card;
			if (card == null || !card.chip) {
				throw new ProcessTimeoutException("Read card timeout");
			}
			info = read(card, amount, otherAmount, transType == 0x04 ? "09" : transType == 0x03 ? "01" : "00");
			listener.onRequestOnline(this, info);
		} catch (Exception e) {
			listener.onError(this, e);
		}
	}

	/**
	 * Only the response code decides the outcome in this stub, and the issuer authentication data
	 * and scripts are ignored; under EMV the card's second GENERATE AC can still decline after an
	 * issuer's "00".
	 */
	public void secondIssuance(SecondIssuanceRequest request) {
		boolean approved = "00".equals(request.authorisationResponseCode);
		info.executeRslt = approved ? 0x00 : 0x02;
		try {
			listener.onEmvFinished(approved, info);
		} catch (Exception e) {
			listener.onError(this, e);
		}
	}

	private EmvTransInfo read(DeviceManager.Card card, BigDecimal amount, BigDecimal otherAmount, String type) throws Exception {
		Device device = module.device;
		String yy = card.expiry.substring(0, 2), mm = card.expiry.substring(2);
		String t2 = card.track2.replace('=', 'D');
		t2 = t2.length() % 2 == 0 ? t2 : t2 + "F";
		boolean onlinePin = module.pinConfig != null && card.pin != null && card.pin.length() <= module.pinConfig.inputMaxLen;

		EmvTransInfo info = new EmvTransInfo();
		info.cardNo = card.pan;
		info.track2 = ISOUtils.hex2byte(t2);
		info.ksn = Device.nextKsn();
		if (onlinePin) {
			info.onLinePin = PinInput.pinBlock(card.pin, card.account());
			info.ksn = ISOUtils.hex2byte(ISOUtils.hexString(info.ksn) + ISOUtils.hexString(Device.nextKsn()));
		}
		SimpleTLVPackage ext = new SimpleTLVPackage();
		ext.append(0x5F20, card.holder.getBytes());
		ext.append(0x4F, card.aid());
		ext.append(0x9F06, card.aid());
		ext.append(0x5F24, card.expiry + YearMonth.of(2000 + Integer.parseInt(yy), Integer.parseInt(mm)).lengthOfMonth());
		ext.append(0x9F21, new SimpleDateFormat("HHmmss").format(device.getDeviceDate()));
		ext.append(0x9A, new SimpleDateFormat("yyMMdd").format(device.getDeviceDate()));
		ext.append(0x9F02, minorUnits(amount));
		ext.append(0x9F03, minorUnits(otherAmount));
		ext.append(0x9F34, onlinePin ? "420300" : "1F0302");
		ext.append(0x5F30, "0" + card.serviceCode);
		info.externalPackage = ext;

		SimpleTLVPackage card55 = new SimpleTLVPackage();
		card55.append(0x5A, card.pan.length() % 2 == 0 ? card.pan : card.pan + "F");
		card55.append(0x57, t2);
		card55.append(0x82, "1980");
		card55.append(0x95, "0000000000");
		card55.append(0x9C, type);
		card55.append(0x9F1A, "0356");
		card55.append(0x5F2A, "0356");
		card55.append(0x9F36, String.format("%04X", ++atc));
		card55.append(0x9F37, String.format("%08X", new Random().nextInt()));
		card55.append(0x9F27, "80");
		byte[] cdol = card55.pack();
		card55.append(0x9F26, ISOUtils.hexString(MessageDigest.getInstance("SHA-256").digest(cdol), 0, 8));
		if (module.pbocConfig != null) {
			SimpleTLVPackage protectedData = new SimpleTLVPackage();
			for (int i = 0; i < card55.messages.size(); i++) {
				int tag = card55.index(i).getTag();
				if (module.pbocConfig.cipherTag.toUpperCase().contains(Integer.toHexString(tag).toUpperCase())) {
					protectedData.append(card55.index(i));
				}
			}
			info.pboc55 = protectedData.pack();
		}
		return info;
	}

	private static String minorUnits(BigDecimal amount) {
		String d = amount.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
		return "000000000000".substring(d.length()) + d;
	}
}
