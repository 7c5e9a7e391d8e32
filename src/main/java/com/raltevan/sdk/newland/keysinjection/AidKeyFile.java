/*
 * Holds byte arrays only, each made once at class load by ISOUtil.hex2byte from hex text; nothing
 * here computes or changes them. The arrays come in groups, one per application, marked by the
 * digit that ends each name: visa 1-3, master 1-2, amex 1-7 and rupay 1-6. Within one scheme the
 * groups differ only in their 9F06 bytes. A character that is not a hex digit makes hex2byte throw
 * NumberFormatException during class initialisation, and then none of these fields can be read.
 * Text of odd length is padded with a leading '0', so a dropped digit shifts the whole value
 * instead of failing.
 */
package com.raltevan.sdk.newland.keysinjection;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;

/**
 * The AID table NewLandListener.doAddAid writes to the Newland reader, per application: 9F06 AID,
 * 9F09 terminal application version, DF11/DF12/DF13 terminal action codes (default, online,
 * denial), 9F1B floor limit, DF14 default DDOL, DF15 biased random selection threshold, 9F7B
 * electronic cash limit, DF19/DF20/DF21 contactless floor, transaction and CVM limits (n12), and
 * 9F1D terminal risk management data. Floor limits are zero, so every card goes online.
 */
public class AidKeyFile {

	/**
	 * Visa group 1: its twelve arrays share the suffix 1. hex2byte turns "A0000000031010" into the
	 * seven bytes A0 00 00 00 03 10 10.
	 */
	public static final byte[] visa9f061 = ISOUtil.hex2byte("A0000000031010");
	/**
	 * Two bytes, 00 8C; Mastercard and RuPay use 00 02 here, Amex 00 01.
	 */
	public static final byte[] visa9f091 = ISOUtil.hex2byte("008C");
	/**
	 * Four zero bytes, unlike the six-byte n12 limits further down.
	 */
	public static final byte[] visa9f1b1 = ISOUtil.hex2byte("00000000");
	/**
	 * Each hex digit becomes one nibble, so "000000100000" gives the six bytes 00 00 00 10 00 00,
	 * which read as the twelve digits of an n12 value.
	 */
	public static final byte[] visa9F7B1 = ISOUtil.hex2byte("000000100000");
	/**
	 * The three action codes are five bytes each. In the Visa and RuPay groups, DF11 and DF12
	 * differ only in their third and fourth bytes (00 A8 against 04 F8).
	 */
	public static final byte[] visaDF111 = ISOUtil.hex2byte("DC4000A800");
	public static final byte[] visaDF121 = ISOUtil.hex2byte("DC4004F800");
	public static final byte[] visaDF131 = ISOUtil.hex2byte("0010000000");
	/**
	 * A DOL lists tag then length, so 9F 37 04 asks for tag 9F37, EmvTags.UNPREDICTABLE_NUMBER, in
	 * four bytes. The same DDOL appears in every group.
	 */
	public static final byte[] visaDF141 = ISOUtil.hex2byte("9F3704");
	/**
	 * Four zero bytes.
	 */
	public static final byte[] visaDF151 = ISOUtil.hex2byte("00000000");
	/**
	 * Six zero bytes: the contactless floor limit is zero as well.
	 */
	public static final byte[] visaDF191 = ISOUtil.hex2byte("000000000000");
	/**
	 * "000000500000" gives 00 00 00 50 00 00. As n12 it is a larger limit than DF21's 00 00 00 20
	 * 00 00.
	 */
	public static final byte[] visaDF201 = ISOUtil.hex2byte("000000500000");
	public static final byte[] visaDF211 = ISOUtil.hex2byte("000000200000");

	/**
	 * Visa group 2 repeats group 1 byte for byte apart from the AID. Each group holds its own
	 * arrays, so a changed limit must be edited in every group that should get it.
	 */
	public static final byte[] visa9f062 = ISOUtil.hex2byte("A0000000032010");
	/**
	 * Same as visa9f091.
	 */
	public static final byte[] visa9f092 = ISOUtil.hex2byte("008C");
	public static final byte[] visa9f1b2 = ISOUtil.hex2byte("00000000");
	public static final byte[] visa9F7B2 = ISOUtil.hex2byte("000000100000");
	public static final byte[] visaDF112 = ISOUtil.hex2byte("DC4000A800");
	public static final byte[] visaDF122 = ISOUtil.hex2byte("DC4004F800");
	/**
	 * Same as visaDF131.
	 */
	public static final byte[] visaDF132 = ISOUtil.hex2byte("0010000000");
	public static final byte[] visaDF142 = ISOUtil.hex2byte("9F3704");
	public static final byte[] visaDF152 = ISOUtil.hex2byte("00000000");
	public static final byte[] visaDF192 = ISOUtil.hex2byte("000000000000");
	public static final byte[] visaDF202 = ISOUtil.hex2byte("000000500000");
	public static final byte[] visaDF212 = ISOUtil.hex2byte("000000200000");

	/**
	 * Visa group 3: its AID differs from groups 1 and 2 only in the sixth byte (80 against 10 and
	 * 20).
	 */
	public static final byte[] visa9f063 = ISOUtil.hex2byte("A0000000038010");
	public static final byte[] visa9f093 = ISOUtil.hex2byte("008C");
	public static final byte[] visa9f1b3 = ISOUtil.hex2byte("00000000");
	public static final byte[] visa9F7B3 = ISOUtil.hex2byte("000000100000");
	public static final byte[] visaDF113 = ISOUtil.hex2byte("DC4000A800");
	public static final byte[] visaDF123 = ISOUtil.hex2byte("DC4004F800");
	/**
	 * Same as visaDF131.
	 */
	public static final byte[] visaDF133 = ISOUtil.hex2byte("0010000000");
	public static final byte[] visaDF143 = ISOUtil.hex2byte("9F3704");
	public static final byte[] visaDF153 = ISOUtil.hex2byte("00000000");
	public static final byte[] visaDF193 = ISOUtil.hex2byte("000000000000");
	public static final byte[] visaDF203 = ISOUtil.hex2byte("000000500000");
	public static final byte[] visaDF213 = ISOUtil.hex2byte("000000200000");

	/**
	 * Mastercard group 1 has no masterDF191. Its contactless floor limit is this field, six zero
	 * bytes, declared before the AID.
	 */
	public static final byte[] Contact_less_masterDF191 = ISOUtil.hex2byte("000000000000");
	/**
	 * Seven bytes, A0 00 00 00 04 10 10.
	 */
	public static final byte[] master9f061 = ISOUtil.hex2byte("A0000000041010");
	/**
	 * Two bytes, 00 02.
	 */
	public static final byte[] master9f091 = ISOUtil.hex2byte("0002");
	public static final byte[] master9f1b1 = ISOUtil.hex2byte("00000000");
	/**
	 * Eight bytes. Only the two Mastercard groups carry a 9F1D entry.
	 */
	public static final byte[] master9f1d_1 = ISOUtil.hex2byte("6C00800000000000");
	public static final byte[] master9F7B1 = ISOUtil.hex2byte("000000100000");
	/**
	 * Here DF11 and DF12 are the same five bytes, and DF13 is all zero.
	 */
	public static final byte[] masterDF111 = ISOUtil.hex2byte("F45084800C");
	public static final byte[] masterDF121 = ISOUtil.hex2byte("F45084800C");
	public static final byte[] masterDF131 = ISOUtil.hex2byte("0000000000");
	public static final byte[] masterDF141 = ISOUtil.hex2byte("9F3704");
	public static final byte[] masterDF151 = ISOUtil.hex2byte("00000000");
	/**
	 * The same n12 limits as the Visa groups.
	 */
	public static final byte[] masterDF201 = ISOUtil.hex2byte("000000500000");
	public static final byte[] masterDF211 = ISOUtil.hex2byte("000000200000");

	/**
	 * Mastercard group 2: the same values as group 1, with its contactless floor limit again
	 * declared first under the Contact_less_ prefix.
	 */
	public static final byte[] Contact_less_masterDF192 = ISOUtil.hex2byte("000000000000");
	/**
	 * Seven bytes ending 30 60, where group 1 ends 10 10.
	 */
	public static final byte[] master9f062 = ISOUtil.hex2byte("A0000000043060");
	public static final byte[] master9f092 = ISOUtil.hex2byte("0002");
	public static final byte[] master9f1b2 = ISOUtil.hex2byte("00000000");
	/**
	 * The same eight bytes as master9f1d_1.
	 */
	public static final byte[] master9f1d_2 = ISOUtil.hex2byte("6C00800000000000");
	public static final byte[] master9F7B2 = ISOUtil.hex2byte("000000100000");
	public static final byte[] masterDF112 = ISOUtil.hex2byte("F45084800C");
	public static final byte[] masterDF122 = ISOUtil.hex2byte("F45084800C");
	public static final byte[] masterDF132 = ISOUtil.hex2byte("0000000000");
	public static final byte[] masterDF142 = ISOUtil.hex2byte("9F3704");
	public static final byte[] masterDF152 = ISOUtil.hex2byte("00000000");
	public static final byte[] masterDF202 = ISOUtil.hex2byte("000000500000");
	public static final byte[] masterDF212 = ISOUtil.hex2byte("000000200000");

	/**
	 * Amex group 1: hex2byte("A00000002501") gives the six bytes A0 00 00 00 25 01, one byte
	 * shorter than every other AID in this class.
	 */
	public static final byte[] amex9f061 = ISOUtil.hex2byte("A00000002501");
	/**
	 * Two bytes, 00 01.
	 */
	public static final byte[] amex9f091 = ISOUtil.hex2byte("0001");
	public static final byte[] amex9f1b1 = ISOUtil.hex2byte("00000000");
	public static final byte[] amex9F7B1 = ISOUtil.hex2byte("000000100000");
	/**
	 * DF11 and DF12 are equal and DF13 is all zero, as in the Mastercard groups, but the values
	 * differ.
	 */
	public static final byte[] amexDF111 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF121 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF131 = ISOUtil.hex2byte("0000000000");
	public static final byte[] amexDF141 = ISOUtil.hex2byte("9F3704");
	public static final byte[] amexDF151 = ISOUtil.hex2byte("00000000");
	/**
	 * The Amex groups hold DF19, DF20 and DF21 twice: here and again under the amex_contless
	 * prefix below.
	 */
	public static final byte[] amexDF191 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amexDF201 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amexDF211 = ISOUtil.hex2byte("000000200000");
	/**
	 * These three repeat amexDF191, amexDF201 and amexDF211 byte for byte.
	 */
	public static final byte[] amex_contlessDF191 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amex_contlessDF201 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amex_contlessDF211 = ISOUtil.hex2byte("000000200000");

	/**
	 * Amex group 2: seven bytes, A0 00 00 00 25 01 01. Groups 2-7 differ only in the last byte, 01
	 * to 06.
	 */
	public static final byte[] amex9f062 = ISOUtil.hex2byte("A0000000250101");
	public static final byte[] amex9f092 = ISOUtil.hex2byte("0001");
	public static final byte[] amex9f1b2 = ISOUtil.hex2byte("00000000");
	public static final byte[] amex9F7B2 = ISOUtil.hex2byte("000000100000");
	public static final byte[] amexDF112 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF122 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF132 = ISOUtil.hex2byte("0000000000");
	public static final byte[] amexDF142 = ISOUtil.hex2byte("9F3704");
	public static final byte[] amexDF152 = ISOUtil.hex2byte("00000000");
	public static final byte[] amexDF192 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amexDF202 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amexDF212 = ISOUtil.hex2byte("000000200000");
	/**
	 * Repeat amexDF192, amexDF202 and amexDF212.
	 */
	public static final byte[] amex_contlessDF192 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amex_contlessDF202 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amex_contlessDF212 = ISOUtil.hex2byte("000000200000");

	/**
	 * Amex group 3: last AID byte 02.
	 */
	public static final byte[] amex9f063 = ISOUtil.hex2byte("A0000000250102");
	public static final byte[] amex9f093 = ISOUtil.hex2byte("0001");
	public static final byte[] amex9f1b3 = ISOUtil.hex2byte("00000000");
	public static final byte[] amex9F7B3 = ISOUtil.hex2byte("000000100000");
	public static final byte[] amexDF113 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF123 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF133 = ISOUtil.hex2byte("0000000000");
	public static final byte[] amexDF143 = ISOUtil.hex2byte("9F3704");
	public static final byte[] amexDF153 = ISOUtil.hex2byte("00000000");
	public static final byte[] amexDF193 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amexDF203 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amexDF213 = ISOUtil.hex2byte("000000200000");
	/**
	 * Repeat amexDF193, amexDF203 and amexDF213.
	 */
	public static final byte[] amex_contlessDF193 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amex_contlessDF203 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amex_contlessDF213 = ISOUtil.hex2byte("000000200000");

	/**
	 * Amex group 4: last AID byte 03.
	 */
	public static final byte[] amex9f064 = ISOUtil.hex2byte("A0000000250103");
	public static final byte[] amex9f094 = ISOUtil.hex2byte("0001");
	public static final byte[] amex9f1b4 = ISOUtil.hex2byte("00000000");
	public static final byte[] amex9F7B4 = ISOUtil.hex2byte("000000100000");
	public static final byte[] amexDF114 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF124 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF134 = ISOUtil.hex2byte("0000000000");
	public static final byte[] amexDF144 = ISOUtil.hex2byte("9F3704");
	public static final byte[] amexDF154 = ISOUtil.hex2byte("00000000");
	public static final byte[] amexDF194 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amexDF204 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amexDF214 = ISOUtil.hex2byte("000000200000");
	/**
	 * Repeat amexDF194, amexDF204 and amexDF214.
	 */
	public static final byte[] amex_contlessDF194 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amex_contlessDF204 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amex_contlessDF214 = ISOUtil.hex2byte("000000200000");

	/**
	 * Amex group 5: last AID byte 04.
	 */
	public static final byte[] amex9f065 = ISOUtil.hex2byte("A0000000250104");
	public static final byte[] amex9f095 = ISOUtil.hex2byte("0001");
	public static final byte[] amex9f1b5 = ISOUtil.hex2byte("00000000");
	public static final byte[] amex9F7B5 = ISOUtil.hex2byte("000000100000");
	public static final byte[] amexDF115 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF125 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF135 = ISOUtil.hex2byte("0000000000");
	public static final byte[] amexDF145 = ISOUtil.hex2byte("9F3704");
	public static final byte[] amexDF155 = ISOUtil.hex2byte("00000000");
	public static final byte[] amexDF195 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amexDF205 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amexDF215 = ISOUtil.hex2byte("000000200000");
	/**
	 * Repeat amexDF195, amexDF205 and amexDF215.
	 */
	public static final byte[] amex_contlessDF195 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amex_contlessDF205 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amex_contlessDF215 = ISOUtil.hex2byte("000000200000");

	/**
	 * Amex group 6: last AID byte 05.
	 */
	public static final byte[] amex9f066 = ISOUtil.hex2byte("A0000000250105");
	public static final byte[] amex9f096 = ISOUtil.hex2byte("0001");
	public static final byte[] amex9f1b6 = ISOUtil.hex2byte("00000000");
	public static final byte[] amex9F7B6 = ISOUtil.hex2byte("000000100000");
	public static final byte[] amexDF116 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF126 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF136 = ISOUtil.hex2byte("0000000000");
	public static final byte[] amexDF146 = ISOUtil.hex2byte("9F3704");
	public static final byte[] amexDF156 = ISOUtil.hex2byte("00000000");
	public static final byte[] amexDF196 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amexDF206 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amexDF216 = ISOUtil.hex2byte("000000200000");
	/**
	 * Repeat amexDF196, amexDF206 and amexDF216.
	 */
	public static final byte[] amex_contlessDF196 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amex_contlessDF206 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amex_contlessDF216 = ISOUtil.hex2byte("000000200000");

	/**
	 * Amex group 7: last AID byte 06.
	 */
	public static final byte[] amex9f067 = ISOUtil.hex2byte("A0000000250106");
	public static final byte[] amex9f097 = ISOUtil.hex2byte("0001");
	public static final byte[] amex9f1b7 = ISOUtil.hex2byte("00000000");
	public static final byte[] amex9F7B7 = ISOUtil.hex2byte("000000100000");
	public static final byte[] amexDF117 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF127 = ISOUtil.hex2byte("C800000000");
	public static final byte[] amexDF137 = ISOUtil.hex2byte("0000000000");
	public static final byte[] amexDF147 = ISOUtil.hex2byte("9F3704");
	public static final byte[] amexDF157 = ISOUtil.hex2byte("00000000");
	public static final byte[] amexDF197 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amexDF207 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amexDF217 = ISOUtil.hex2byte("000000200000");
	/**
	 * Repeat amexDF197, amexDF207 and amexDF217.
	 */
	public static final byte[] amex_contlessDF197 = ISOUtil.hex2byte("000000000000");
	public static final byte[] amex_contlessDF207 = ISOUtil.hex2byte("000000500000");
	public static final byte[] amex_contlessDF217 = ISOUtil.hex2byte("000000200000");

	/**
	 * RuPay group 1: seven bytes, A0 00 00 05 24 10 10. Its action codes, DDOL and limits equal
	 * the Visa groups'; only 9F09 differs.
	 */
	public static final byte[] rupay9f061 = ISOUtil.hex2byte("A0000005241010");
	/**
	 * Two bytes, 00 02, where the Visa groups have 00 8C.
	 */
	public static final byte[] rupay9f091 = ISOUtil.hex2byte("0002");
	public static final byte[] rupay9f1b1 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupay9F7B1 = ISOUtil.hex2byte("000000100000");
	public static final byte[] rupayDF111 = ISOUtil.hex2byte("DC4000A800");
	/**
	 * Same as visaDF121.
	 */
	public static final byte[] rupayDF121 = ISOUtil.hex2byte("DC4004F800");
	public static final byte[] rupayDF131 = ISOUtil.hex2byte("0010000000");
	public static final byte[] rupayDF141 = ISOUtil.hex2byte("9F3704");
	public static final byte[] rupayDF151 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupayDF191 = ISOUtil.hex2byte("000000000000");
	public static final byte[] rupayDF201 = ISOUtil.hex2byte("000000500000");
	public static final byte[] rupayDF211 = ISOUtil.hex2byte("000000200000");

	/**
	 * RuPay group 2: the sixth AID byte is 20. Across groups 1-6 it runs 10, 20, 30, 40, 50, 60,
	 * and the other bytes stay the same.
	 */
	public static final byte[] rupay9f062 = ISOUtil.hex2byte("A0000005242010");
	public static final byte[] rupay9f092 = ISOUtil.hex2byte("0002");
	public static final byte[] rupay9f1b2 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupay9F7B2 = ISOUtil.hex2byte("000000100000");
	public static final byte[] rupayDF112 = ISOUtil.hex2byte("DC4000A800");
	public static final byte[] rupayDF122 = ISOUtil.hex2byte("DC4004F800");
	public static final byte[] rupayDF132 = ISOUtil.hex2byte("0010000000");
	public static final byte[] rupayDF142 = ISOUtil.hex2byte("9F3704");
	public static final byte[] rupayDF152 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupayDF192 = ISOUtil.hex2byte("000000000000");
	public static final byte[] rupayDF202 = ISOUtil.hex2byte("000000500000");
	public static final byte[] rupayDF212 = ISOUtil.hex2byte("000000200000");

	/**
	 * RuPay group 3: sixth AID byte 30.
	 */
	public static final byte[] rupay9f063 = ISOUtil.hex2byte("A0000005243010");
	public static final byte[] rupay9f093 = ISOUtil.hex2byte("0002");
	public static final byte[] rupay9f1b3 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupay9F7B3 = ISOUtil.hex2byte("000000100000");
	public static final byte[] rupayDF113 = ISOUtil.hex2byte("DC4000A800");
	public static final byte[] rupayDF123 = ISOUtil.hex2byte("DC4004F800");
	public static final byte[] rupayDF133 = ISOUtil.hex2byte("0010000000");
	public static final byte[] rupayDF143 = ISOUtil.hex2byte("9F3704");
	public static final byte[] rupayDF153 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupayDF193 = ISOUtil.hex2byte("000000000000");
	public static final byte[] rupayDF203 = ISOUtil.hex2byte("000000500000");
	public static final byte[] rupayDF213 = ISOUtil.hex2byte("000000200000");

	/**
	 * RuPay group 4: sixth AID byte 40.
	 */
	public static final byte[] rupay9f064 = ISOUtil.hex2byte("A0000005244010");
	public static final byte[] rupay9f094 = ISOUtil.hex2byte("0002");
	public static final byte[] rupay9f1b4 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupay9F7B4 = ISOUtil.hex2byte("000000100000");
	public static final byte[] rupayDF114 = ISOUtil.hex2byte("DC4000A800");
	public static final byte[] rupayDF124 = ISOUtil.hex2byte("DC4004F800");
	public static final byte[] rupayDF134 = ISOUtil.hex2byte("0010000000");
	public static final byte[] rupayDF144 = ISOUtil.hex2byte("9F3704");
	public static final byte[] rupayDF154 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupayDF194 = ISOUtil.hex2byte("000000000000");
	public static final byte[] rupayDF204 = ISOUtil.hex2byte("000000500000");
	public static final byte[] rupayDF214 = ISOUtil.hex2byte("000000200000");

	/**
	 * RuPay group 5: sixth AID byte 50.
	 */
	public static final byte[] rupay9f065 = ISOUtil.hex2byte("A0000005245010");
	public static final byte[] rupay9f095 = ISOUtil.hex2byte("0002");
	public static final byte[] rupay9f1b5 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupay9F7B5 = ISOUtil.hex2byte("000000100000");
	public static final byte[] rupayDF115 = ISOUtil.hex2byte("DC4000A800");
	public static final byte[] rupayDF125 = ISOUtil.hex2byte("DC4004F800");
	public static final byte[] rupayDF135 = ISOUtil.hex2byte("0010000000");
	public static final byte[] rupayDF145 = ISOUtil.hex2byte("9F3704");
	public static final byte[] rupayDF155 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupayDF195 = ISOUtil.hex2byte("000000000000");
	public static final byte[] rupayDF205 = ISOUtil.hex2byte("000000500000");
	public static final byte[] rupayDF215 = ISOUtil.hex2byte("000000200000");

	/**
	 * RuPay group 6, the last group: sixth AID byte 60.
	 */
	public static final byte[] rupay9f066 = ISOUtil.hex2byte("A0000005246010");
	public static final byte[] rupay9f096 = ISOUtil.hex2byte("0002");
	public static final byte[] rupay9f1b6 = ISOUtil.hex2byte("00000000");
	public static final byte[] rupay9F7B6 = ISOUtil.hex2byte("000000100000");
	public static final byte[] rupayDF116 = ISOUtil.hex2byte("DC4000A800");
	public static final byte[] rupayDF126 = ISOUtil.hex2byte("DC4004F800");
	public static final byte[] rupayDF136 = ISOUtil.hex2byte("0010000000");
	public static final byte[] rupayDF146 = ISOUtil.hex2byte("9F3704");
	public static final byte[] rupayDF156 = ISOUtil.hex2byte("00000000");
	/**
	 * Six zero bytes, as in every RuPay group.
	 */
	public static final byte[] rupayDF196 = ISOUtil.hex2byte("000000000000");
	public static final byte[] rupayDF206 = ISOUtil.hex2byte("000000500000");
	/**
	 * Six bytes, 00 00 00 20 00 00, the same as every other DF21 array here.
	 */
	public static final byte[] rupayDF216 = ISOUtil.hex2byte("000000200000");
}
