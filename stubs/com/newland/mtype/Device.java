/* Stand-in for the Newland ME3x reader SDK (a device; not served): the connected reader with its modules, clock and key state. */
package com.newland.mtype;

import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.util.ISOUtils;

import java.util.Date;

public class Device {

	public static final String SN = "N3X00000001";
	/** The reader keeps its keys over connections; it comes with a DUKPT key loaded. */
	public static volatile boolean dukptLoaded = true;
	private static int ksnCounter;

	private volatile boolean alive = true;
	private Object bundle;
	private Date deviceDate = new Date();
	private final PinInput pinInput = new PinInput();
	private final EmvModule emv = new EmvModule(this);
	private final LCD lcd = new LCD();
	private final Swiper swiper = new Swiper();
	private final CardReader cardReader = new CardReader();

	public boolean isAlive() {
		return alive;
	}

	public void close() {
		alive = false;
	}

	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo(SN, dukptLoaded);
	}

	public Object getStandardModule(ModuleType type) {
		switch (type) {
		case COMMON_PININPUT: return pinInput;
		case COMMON_EMV: return emv;
		case COMMON_LCD: return lcd;
		case COMMON_SWIPER: return swiper;
		case COMMON_CARDREADER: return cardReader;
		default: return null;
		}
	}

	public void setBundle(Object bundle) {
		this.bundle = bundle;
	}

	public Object getBundle() {
		return bundle;
	}

	public BatteryInfo getBatteryInfo() {
		return new BatteryInfo("100");
	}

	public void setDeviceDate(Date date) {
		deviceDate = date;
	}

	public Date getDeviceDate() {
		return deviceDate;
	}

	/** A 10-byte key serial number whose counter goes up with each use. */
	public static synchronized byte[] nextKsn() {
		return ISOUtils.hex2byte(String.format("FFFF9876543210%06X", ++ksnCounter));
	}
}
