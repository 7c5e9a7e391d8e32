/*
 * Stand-in for the Newland ME3x reader SDK (a device; not served): reads the tracks asked for from the presented card. It encrypts
 * nothing: the track data are the tracks' text; the account number comes back masked and the
 * account hash is the PIN block's account field.
 */
package com.newland.mtype.module.common.swiper;

import com.newland.me.DeviceManager;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.pin.WorkingKey;

import java.util.Arrays;
import java.util.List;

public class Swiper {

	public SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey key, String algorithm) {
		DeviceManager.Card card = DeviceManager.card;
		if (card == null) {
			throw new DeviceRTException(1003, "No card swiped.");
		}
		List<SwiperReadModel> read = Arrays.asList(models);
		byte[] first = read.contains(SwiperReadModel.READ_FIRST_TRACK) ? card.track1().getBytes() : null;
		byte[] second = read.contains(SwiperReadModel.READ_SECOND_TRACK) || read.contains(SwiperReadModel.READ_IC_SECOND_TRACK)
				? card.track2.getBytes() : null;
		return new SwipResult(new SwipResult.Account(card.maskedPan(), card.account()), first, second, Device.nextKsn(),
				card.serviceCode, card.expiry);
	}
}
