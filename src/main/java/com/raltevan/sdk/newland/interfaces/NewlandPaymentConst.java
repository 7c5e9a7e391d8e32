package com.raltevan.sdk.newland.interfaces;

import com.newland.mtype.module.common.pin.PinManageType;

public interface NewlandPaymentConst {

	interface NewlandAlgorithums {
		/**
		 * Key scheme of the swipe PIN entry; the chip card's online PIN config in NewLandListener
		 * uses DUKPT too.
		 */
		PinManageType PIN_MANAGE_TYPE = PinManageType.DUKPT;
	}
}
