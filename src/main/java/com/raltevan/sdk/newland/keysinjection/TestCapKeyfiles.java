/*
 * Holds the key material as constants, one group of five fields per key (RID, modulus, exponent,
 * checksum, expiry string), with four visa, three Master, four amex and four Rupay keys. Each hex
 * string is turned into bytes once, when the class is first loaded, by ISOUtil.hex2byte. No field
 * stores a key index. The comment above each group names it, and the caller has to pair each group
 * with that index itself, because each checksum was computed with it.
 */
package com.raltevan.sdk.newland.keysinjection;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;

/**
 * Test certification authority public keys that NewLandListener.doLoadCAPkey loads into the
 * Newland reader, under each scheme's RID and the key index that NewLandListener passes. They are
 * not the schemes' keys: every key uses one 1408-bit test modulus made for this project, exponent
 * 03, and the EMV checksum, SHA-1 over RID, index, modulus and exponent.
 */
public class TestCapKeyfiles {

	/**
	 * The four pieces join into 352 hex digits, which hex2byte turns into 176 bytes, and 176 × 8
	 * gives the 1408 bits. The empty leading string only lets each piece start on its own line.
	 */
	public static final byte[] TEST_MODULUS = ISOUtil.hex2byte(""
			+ "D0479AFAD7EA86A926444E6DA0F290640E3D5EE9F7A57F12078023B3D4DFC414D8547843AAE20774E5040AA0F181F68F"
			+ "93A10BBDE9A688E8FE0BFA689F34ABB46CB7A19C36AE4068A14FC0D5133EFA5593AFFF2B6A500E7CCE9C87EA23DB2F02"
			+ "D01A9C2B27C8F1F31B9399B6B2E7B5F2A52EE4498FF1B3D96D2C8E8898BB4BDABB7D22C169CA71AFBFF0D08BB5EECF29"
			+ "E49829E01FC3EF9C7A9E76B3A22D3227C3DB06846D506C0CE77332A7BD9B4E83");

	// visa key 07
	public static final byte[] produ_visaRid1 = ISOUtil.hex2byte("A000000003");
	/**
	 * Refers to the TEST_MODULUS array itself, as do all fifteen modulus fields. A write into any
	 * one of them changes the modulus of every key, and no stored checksum would then match.
	 */
	public static final byte[] produ_visaPkModule1 = TEST_MODULUS;
	public static final byte[] produ_visaPkExponent1 = ISOUtil.hex2byte("03");
	/**
	 * Forty hex digits, the 20 bytes of a SHA-1 digest. The keys share modulus and exponent, so
	 * only RID and index make their checksums differ: visa keys 07, 08, 09 and 01 share one RID
	 * and differ by index alone.
	 */
	public static final byte[] produ_visaCheckSum1 = ISOUtil.hex2byte("D9508D7D281E246A49F5F818AAE9F52FA4CA6627");
	/**
	 * All fifteen keys carry this same expiry string. It is kept as a String, while the other
	 * fields of each group are decoded to bytes.
	 */
	public static final String produ_visaExpdate1 = "491231";

	// visa key 08
	public static final byte[] produ_visaRid2 = ISOUtil.hex2byte("A000000003");
	public static final byte[] produ_visaPkModule2 = TEST_MODULUS;
	public static final byte[] produ_visaPkExponent2 = ISOUtil.hex2byte("03");
	public static final byte[] produ_visaCheckSum2 = ISOUtil.hex2byte("1FEA4F6EEA2A9344A4211936AB07694F4AE36680");
	public static final String produ_visaExpdate2 = "491231";

	// visa key 09
	public static final byte[] produ_visaRid3 = ISOUtil.hex2byte("A000000003");
	public static final byte[] produ_visaPkModule3 = TEST_MODULUS;
	public static final byte[] produ_visaPkExponent3 = ISOUtil.hex2byte("03");
	public static final byte[] produ_visaCheckSum3 = ISOUtil.hex2byte("9E7DDB0ECEE10DAB2EAFA2FF90EF7B28E647C458");
	public static final String produ_visaExpdate3 = "491231";

	// visa key 01
	public static final byte[] produ_visaRid4 = ISOUtil.hex2byte("A000000003");
	/**
	 * The suffix counts keys within a scheme and is not the key index. Suffix 4 holds key 01, so
	 * loading it under index 04 gives data that no longer matches its checksum.
	 */
	public static final byte[] produ_visaPkModule4 = TEST_MODULUS;
	public static final byte[] produ_visaPkExponent4 = ISOUtil.hex2byte("03");
	public static final byte[] produ_visaCheckSum4 = ISOUtil.hex2byte("3207695D2D5EB6B9D6C0C0D9E3BB7AEB94D09967");
	public static final String produ_visaExpdate4 = "491231";

	// Master key 04
	public static final byte[] produ_MasterRid1 = ISOUtil.hex2byte("A000000004");
	/**
	 * Master keys use suffixes 1 to 3 for keys 04, 05 and 06. There is no fourth Master group.
	 */
	public static final byte[] produ_MasterPkModule1 = TEST_MODULUS;
	public static final byte[] produ_MasterPkExponent1 = ISOUtil.hex2byte("03");
	public static final byte[] produ_MasterCheckSum1 = ISOUtil.hex2byte("E1079F8FF5F9DBCAA1E43A47CC22B746F9043A2D");
	public static final String produ_MasterExpdate1 = "491231";

	// Master key 05
	public static final byte[] produ_MasterRid2 = ISOUtil.hex2byte("A000000004");
	public static final byte[] produ_MasterPkModule2 = TEST_MODULUS;
	public static final byte[] produ_MasterPkExponent2 = ISOUtil.hex2byte("03");
	public static final byte[] produ_MasterCheckSum2 = ISOUtil.hex2byte("C4F4D9831D59C1E3A4E197A4C98CB77FCA7813F7");
	public static final String produ_MasterExpdate2 = "491231";

	// Master key 06
	public static final byte[] produ_MasterRid3 = ISOUtil.hex2byte("A000000004");
	public static final byte[] produ_MasterPkModule3 = TEST_MODULUS;
	public static final byte[] produ_MasterPkExponent3 = ISOUtil.hex2byte("03");
	public static final byte[] produ_MasterCheckSum3 = ISOUtil.hex2byte("B7FD68F082990DB9F35F816799A41D8D80274CC8");
	public static final String produ_MasterExpdate3 = "491231";

	// amex key 03
	public static final byte[] produ_amexRid1 = ISOUtil.hex2byte("A000000025");
	public static final byte[] produ_amexPkModule1 = TEST_MODULUS;
	public static final byte[] produ_amexPkExponent1 = ISOUtil.hex2byte("03");
	public static final byte[] produ_amexCheckSum1 = ISOUtil.hex2byte("4745DE817D085DEEC84090192A338848A23725F0");
	public static final String produ_amexExpdate1 = "491231";

	// amex key 0E
	public static final byte[] produ_amexRid2 = ISOUtil.hex2byte("A000000025");
	public static final byte[] produ_amexPkModule2 = TEST_MODULUS;
	public static final byte[] produ_amexPkExponent2 = ISOUtil.hex2byte("03");
	public static final byte[] produ_amexCheckSum2 = ISOUtil.hex2byte("E1C15D66C67BEBB61700EDB1B097B0681D61F279");
	public static final String produ_amexExpdate2 = "491231";

	// amex key 0F
	public static final byte[] produ_amexRid3 = ISOUtil.hex2byte("A000000025");
	public static final byte[] produ_amexPkModule3 = TEST_MODULUS;
	public static final byte[] produ_amexPkExponent3 = ISOUtil.hex2byte("03");
	public static final byte[] produ_amexCheckSum3 = ISOUtil.hex2byte("E4ECC127A6ECE12EA66D7A93E5CA470E169FEE92");
	public static final String produ_amexExpdate3 = "491231";

	// amex key 10
	public static final byte[] produ_amexRid4 = ISOUtil.hex2byte("A000000025");
	/**
	 * The amex suffixes 1 to 4 map to keys 03, 0E, 0F and 10.
	 */
	public static final byte[] produ_amexPkModule4 = TEST_MODULUS;
	public static final byte[] produ_amexPkExponent4 = ISOUtil.hex2byte("03");
	public static final byte[] produ_amexCheckSum4 = ISOUtil.hex2byte("C7D28CEA59CF4C733FF1AF00F406FB5F13CFEF8D");
	public static final String produ_amexExpdate4 = "491231";

	// Rupay key 5A
	public static final byte[] produ_RupayRid1 = ISOUtil.hex2byte("A000000524");
	/**
	 * The Rupay suffixes 1 to 4 run in step with keys 5A to 5D.
	 */
	public static final byte[] produ_RupayPkModule1 = TEST_MODULUS;
	public static final byte[] produ_RupayPkExponent1 = ISOUtil.hex2byte("03");
	public static final byte[] produ_RupayCheckSum1 = ISOUtil.hex2byte("5C60766A5FB8A9BE9339330DF10A7FF7EEEA7345");
	public static final String produ_RupayExpdate1 = "491231";

	// Rupay key 5B
	public static final byte[] produ_RupayRid2 = ISOUtil.hex2byte("A000000524");
	public static final byte[] produ_RupayPkModule2 = TEST_MODULUS;
	public static final byte[] produ_RupayPkExponent2 = ISOUtil.hex2byte("03");
	public static final byte[] produ_RupayCheckSum2 = ISOUtil.hex2byte("D15A796485D0E1634135675DE92EB77900B9B0E0");
	public static final String produ_RupayExpdate2 = "491231";

	// Rupay key 5C
	public static final byte[] produ_RupayRid3 = ISOUtil.hex2byte("A000000524");
	public static final byte[] produ_RupayPkModule3 = TEST_MODULUS;
	public static final byte[] produ_RupayPkExponent3 = ISOUtil.hex2byte("03");
	public static final byte[] produ_RupayCheckSum3 = ISOUtil.hex2byte("62C51A5BDAC6665C2B56F1C3FF61F37ECB45BB5E");
	public static final String produ_RupayExpdate3 = "491231";

	// Rupay key 5D
	public static final byte[] produ_RupayRid4 = ISOUtil.hex2byte("A000000524");
	public static final byte[] produ_RupayPkModule4 = TEST_MODULUS;
	public static final byte[] produ_RupayPkExponent4 = ISOUtil.hex2byte("03");
	public static final byte[] produ_RupayCheckSum4 = ISOUtil.hex2byte("6984C17CA5A3358A866296E07754E7F57E4737AC");
	public static final String produ_RupayExpdate4 = "491231";
}
