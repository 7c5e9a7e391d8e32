/*
 * Sends card commands through a QPOSService. sendAndReceive turns a command code, given as its
 * leading hex characters, plus parameters read from posService into a CommandPacket, sends it and
 * waits for the reply. handleResponse parses that reply by the same code and hands the results to
 * a matching posService callback. Replies carry a status byte at offset 1, and only a status that
 * reads "00" counts as success; otherwise, or on a nonzero result code, the callback gets null or
 * false. The public fields keep the last parsed status, card type, UID and read data between
 * calls, and the "02" command embeds the UID and length stored by an earlier "01" reply.
 */
package unnamed;

import com.dspread.xpos.QPOSService;
import com.dspread.xpos.bq;

import java.util.Hashtable;

public class CardCommandHandler {
    public QPOSService posService;
    /**
     * Holds "0" followed by the status byte in hex, so byte 0 gives "00" and 0x12 gives "012";
     * only "00" is treated as success.
     */
    public String status = "";
    public String cardType = "";
    /**
     * Set by a "01" reply and written back as two hex digits when building a "02" command; 0 until
     * a poll succeeds.
     */
    public int uidLength = 0;
    public String uid = "";
    /**
     * Set only by a "03" reply; the "0D" branch parses into a local of the same name and leaves
     * this field unchanged.
     */
    public String cardData = "";

    public CardCommandHandler(QPOSService qposservice){
        posService = qposservice;
    }

    /**
     * Builds a value block from a decimal value: value, inverted value, value,
     * followed by addr, inverted addr, addr, inverted addr.
     */
    public String buildValueString(String value) {
        // Integer.parseInt throws NumberFormatException for text that is not a decimal int,
        // including values above 2147483647.
        int result = Integer.parseInt(value);
        String valueO = Integer.toHexString(result);
        int len = valueO.length();

        // The value is left-padded to 8 hex digits: "100" is 0x64 and becomes "00000064".
        if (valueO.length() < 8) {
            int andLen = 8 - len;
            for (int i = 0; i < andLen; i++) {
                valueO = "0" + valueO;
            }
        }
        Logger.debug("valueO:" + valueO);

        // inverted value
        result = ~result;
        String valueS = Integer.toHexString(result);
        int lens = valueS.length();
        if (valueS.length() < 8) {
            int andLen = 8 - lens;
            for (int i = 0; i < andLen; i++) {
                valueS = "0" + valueS;
            }
        }
        Logger.debug("valueS:" + valueS);

        // addr and inverted addr
        int addr = Integer.parseInt(posService.F(), 16);
        Logger.info("a:" + addr);
        addr = ~addr;
        Logger.debug("addr2:" + addr);
        // Masking keeps the low byte of the inverted address: "04" gives ~4 = -5, and -5 & 0xff =
        // 0xfb, so addr2 is "fb".
        addr = addr & 0xff;
        String addr2 = Integer.toHexString(addr);
        Logger.debug("addr2:" + addr);

        int lenTwo = addr2.length();
        // A one-digit result is padded to two, so "ff" inverts to 0 and becomes "00".
        if (addr2.length() < 2) {
            int andLen = 2 - lenTwo;
            for (int i = 0; i < andLen; i++) {
                addr2 = "0" + addr2;
            }
        }
        // With "04" from posService.F() this gives "04fb04fb".
        String parData = posService.F() + addr2 + posService.F() + addr2;    // addr + addr2 + addr + addr2


        String[] valueHexPairs = ByteUtils.toHexPairs(ByteUtils.normalizeHex(valueO));
        String[] invertedValueHexPairs = ByteUtils.toHexPairs(ByteUtils.normalizeHex(valueS));
        String endData = "";
        // The value pairs, the inverted value pairs and the value pairs again are appended in that
        // order, followed by the address part.
        for (int i = 0; i < valueHexPairs.length; i++) {
            endData = endData + valueHexPairs[i];
        }


        for (int i = 0; i < invertedValueHexPairs.length; i++) {
            endData = endData + invertedValueHexPairs[i];
        }

        for (int i = 0; i < valueHexPairs.length; i++) {
            endData = endData + valueHexPairs[i];
        }

        endData = endData + parData;
        return endData;
    }

    /**
     * Sends the card command to the pos and reports the parsed response to the service.
     */
    public void handleResponse(bq bqposSend, String cmd, int sessionKey) {

        // Each call sends the command first, so one handleResponse is one round trip to the
        // device.
        ResponsePacket responsePacket = sendAndReceive(bqposSend, cmd, sessionKey);
        byte[] bytes = responsePacket.getBytes(0, responsePacket.getLength());
        Logger.info("---->" + ByteUtils.toHexString(bytes));
        // When posService.a rejects the packet, the method returns and no callback is invoked.
        if (!posService.a(responsePacket))
            return;

        // The poll reply layout is status, card type, two ATQA bytes, one SAK byte, a UID length,
        // the UID, an ATS length and the ATS.
        if (cmd.startsWith("01")) {
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(1));
                cardType = Integer.toHexString(responsePacket.getByte(2));
                String ATQA = ByteUtils.toHexString(responsePacket.getBytes(3, 2));
                String SAK = ByteUtils.toHexString(responsePacket.getBytes(5, 1));
                Logger.debug("status+:" + status + "type:" + cardType + "atqa" + ATQA + "sak:" + SAK);
                // With a UID length of 4 the UID fills bytes 7 to 10, the ATS length is byte 11
                // and the ATS starts at byte 12.
                int index = 6;
                uidLength = responsePacket.getByte(index++);
                uid = ByteUtils.toHexString(responsePacket.getBytes(index, uidLength));
                index = index + uidLength;
                // An ATS length of 0 leaves cardAts as the empty string; both ATS keys are put
                // into the table either way.
                int atsLen = responsePacket.getByte(index++);
                String cardAts = "";
                if (atsLen != 0)
                    cardAts = ByteUtils.toHexString(responsePacket.getBytes(index, atsLen));

                Logger.debug("cardlen:" + uidLength + " cad:" + uid);
                Hashtable<String, String> cardInfo = new Hashtable<>();

                if (status.equals("00")) {
                    cardInfo.put("status", "poll card success!");
                } else {
                    cardInfo.put("status", "poll card fail!");
                }
                cardInfo.put("cardType", cardType);
                cardInfo.put("ATQA", ATQA);
                cardInfo.put("SAK", SAK);
                cardInfo.put("cardUidLen", uidLength + "");
                cardInfo.put("cardUid", uid);
                if (atsLen != 0) {
                    cardInfo.put("cardAtsLen", atsLen + "");
                    cardInfo.put("cardAts", cardAts);
                } else if (atsLen == 0) {
                    cardInfo.put("cardAtsLen", atsLen + "");
                    cardInfo.put("cardAts", cardAts);
                }
                posService.k(cardInfo);
            } else {
                // A nonzero result code reports null, and none of the fields above are updated.
                posService.k((Hashtable) null);
            }
        } else if (cmd.startsWith("0E")) {
            // Index 1 is the status byte; the "0E", "02" and "04" replies are reduced to a true or
            // false callback on it.
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    posService.e(true);
                } else {
                    posService.e(false);
                }
            } else {
                posService.e(false);
            }
        } else if (cmd.startsWith("02")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    posService.n(true);
                } else {
                    posService.n(false);
                }
            } else {
                posService.n(false);
            }
        } else if (cmd.startsWith("03")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    // The read reply carries one address byte, a length byte and that many data
                    // bytes; the data is also kept in the cardData field.
                    String addr = ByteUtils.toHexString(responsePacket.getBytes(index++, 1));
                    int cardDataLen = responsePacket.getByte(index++);
                    cardData = ByteUtils.toHexString(responsePacket.getBytes(index, cardDataLen));
                    Logger.debug("cardDa:" + cardData);
                    Hashtable<String, String> cardReadInfo = new Hashtable<>();
                    cardReadInfo.put("addr", addr);
                    cardReadInfo.put("cardDataLen", cardDataLen + "");
                    cardReadInfo.put("cardData", cardData);
                    posService.h(cardReadInfo);
                } else {
                    posService.h((Hashtable) null);
                }
            } else {
                posService.h((Hashtable) null);
            }

        } else if (cmd.startsWith("04")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    posService.p(true);
                } else {
                    posService.p(false);
                }
            } else {
                posService.p(false);
            }
        } else if (cmd.startsWith("05")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    // After the status this reply carries one command byte and one block address
                    // byte.
                    String cardCmd0 = ByteUtils.toHexString(responsePacket.getBytes(index++, 1));
                    Logger.debug("05 cmd2:" + cardCmd0);
                    String blockAddr0 = ByteUtils.toHexString(responsePacket.getBytes(index, 1));
                    Logger.debug("05 block:" + blockAddr0);
                    Hashtable<String, String> cardKeyValue = new Hashtable<>();
                    cardKeyValue.put("Cmd", cardCmd0);
                    cardKeyValue.put("blockAddr", blockAddr0);
                    posService.d(cardKeyValue);
                } else {
                    posService.d((Hashtable) null);
                }
            } else {
                posService.d((Hashtable) null);
            }
        } else if (cmd.startsWith("06")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    // After the status comes a length byte followed by that many version bytes.
                    int cardVersionLen = responsePacket.getByte(index++);
                    String cardVersion = ByteUtils.toHexString(responsePacket.getBytes(index, cardVersionLen));
                    Hashtable<String, String> cardCosVersion = new Hashtable<>();
                    cardCosVersion.put("versionLen", cardVersionLen + "");
                    cardCosVersion.put("cardVersion", cardVersion);
                    posService.a(cardCosVersion);
                } else {
                    posService.a((Hashtable) null);
                }
            } else {
                posService.a((Hashtable) null);
            }
        } else if (cmd.startsWith("07")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    // After the status comes a block address byte, a length byte and that many
                    // data bytes.
                    String cardBlockAddr = ByteUtils.toHexString(responsePacket.getBytes(index++, 1));
                    int cardBlockDataLen = responsePacket.getByte(index++);
                    String cardBlockData = ByteUtils.toHexString(responsePacket.getBytes(index, cardBlockDataLen));
                    Hashtable<String, String> cardAuthBlock = new Hashtable<>();
                    cardAuthBlock.put("blockAddr", cardBlockAddr);
                    cardAuthBlock.put("dataLen", cardBlockDataLen + "");
                    cardAuthBlock.put("cardData", cardBlockData);
                    posService.c(cardAuthBlock);
                } else {
                    posService.c((Hashtable) null);
                }
            } else {
                posService.c((Hashtable) null);
            }
        } else if (cmd.startsWith("08")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    // After the status comes a start address byte, an end address byte, a length
                    // byte and that many data bytes.
                    String cardBlockRWAddr = ByteUtils.toHexString(responsePacket.getBytes(index++, 1));
                    String cardBlockRWEndAddr = ByteUtils.toHexString(responsePacket.getBytes(index++, 1));
                    int cardBlockRWDataLen = responsePacket.getByte(index++);
                    String cardBlockRWData = ByteUtils.toHexString(responsePacket.getBytes(index, cardBlockRWDataLen));
                    Hashtable<String, String> cardRWblock = new Hashtable<>();
                    cardRWblock.put("startAddr", cardBlockRWAddr);
                    cardRWblock.put("endAddr", cardBlockRWEndAddr);
                    cardRWblock.put("dataLen", cardBlockRWDataLen + "");
                    cardRWblock.put("cardData", cardBlockRWData);
                    posService.b(cardRWblock);
                } else {
                    posService.b((Hashtable) null);
                }
            } else {
                posService.b((Hashtable) null);
            }
        } else if (cmd.startsWith("0B")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    // Only the single byte after the status is reported.
                    String retData = ByteUtils.toHexString(responsePacket.getBytes(index, 1));
                    posService.w(retData);
                } else {
                    posService.w(null);
                }
            } else {
                posService.w(null);
            }
        } else if (cmd.startsWith("0D")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    int cardDataLen = responsePacket.getByte(index++);
                    String cardData = ByteUtils.toHexString(responsePacket.getBytes(index, cardDataLen));
                    Hashtable<String, String> cardRWData = new Hashtable<>();
                    // The length is written in hex after "0x", e.g. 16 bytes gives "0x10".
                    cardRWData.put("dataLen", "0x" + Integer.toHexString(cardDataLen));
                    cardRWData.put("pack", cardData);
                    posService.l(cardRWData);
                } else {
                    posService.l((Hashtable) null);
                }
            } else {
                posService.l((Hashtable) null);
            }
        } else if (cmd.startsWith("0F")) {
            int index = 1;
            if (responsePacket.getResultCode() == 0) {
                status = "0" + Integer.toHexString(responsePacket.getByte(index++));
                if (status.equals("00")) {
                    byte[] bytes1 = responsePacket.getBytes(index, 4);
                    Logger.debug("result:" + ByteUtils.toHexString(bytes1) + "==" + bytes1.length);
                    // little-endian 4 byte length
                    int len = (bytes1[3] & 0xff) << 24 & 0xFF000000 |
                            (bytes1[2] & 0xff) << 16 & 0x00FF0000 |
                            (bytes1[1] & 0xff) << 8 & 0x0000FF00 |
                            bytes1[0] & 0xff;
                    Logger.debug("0f=========responseLen:" + len);
                    String response = ByteUtils.toHexString(responsePacket.getBytes(0, responsePacket.getLength()));
                    // Cutting 12 hex characters drops the first six bytes: bytes 0 and 1 (the
                    // status) and the four length bytes, leaving only the payload.
                    response = response.substring(12);
                    // Built as, for example, "len:16" then a newline then "data:" followed by the
                    // payload hex.
                    String rev = "len:" + len + "\ndata:" + response;
                    posService.v(rev);
                } else {
                    posService.v(null);
                }
            } else {
                posService.v(null);
            }
        }
    }

    /**
     * Builds the command data for the given command, sends it and waits for the response.
     */
    public final ResponsePacket sendAndReceive(bq bqposSend, String cmd, int sessionKey) {
        // The string from posService.H() is the data part for the "02", "04", "05", "0B", "0D" and
        // "0F" commands; "08" reads it again directly.
        String data = posService.H();
        String da = "";
        int pad = 0;

        // A value from posService.F() longer than two characters is reported as INPUT_INVALID, and
        // building continues afterward.
        if (posService.F().length() > 2) {
            posService.a(QPOSService.Error.INPUT_INVALID);
        }
        if (cmd.startsWith("02")) {
            // Data over 12 characters is reported as invalid and sent as is. Shorter data is
            // lowercased and padded with "f" up to 12, so "A0A1" becomes "a0a1ffffffff". Empty
            // data stays empty because 0 % 12 is 0.
            if (data.length() > 12) {
                posService.a(QPOSService.Error.INPUT_INVALID);
            } else if (data.length() % 12 != 0) {
                pad = 12 - (data.length() % 12);
                for (int i = 0; i < pad; i++) {
                    da = "F";
                    data = data.toLowerCase() + da.toLowerCase();
                    Logger.debug("da:" + data);
                }
            }
            int lenbyte = uidLength;
            // uidLength is written as two hex digits, so 4 gives "04" and 10 gives "0a".
            if (lenbyte < 0x10 && lenbyte > 0) {
                cmd = cmd + posService.F() + "0" + Integer.toHexString(uidLength) + uid + data;
            } else {
                // A length of 0, or 16 and above, is formatted with %02x: 0 gives "00" and 16
                // gives "10".
                cmd = cmd + posService.F() + String.format("%02x", uidLength) + uid + data;
            }
            Logger.debug("pa2:" + cmd);
        } else if (cmd.startsWith("03")) {
            // addr
            cmd = cmd + posService.F();
            Logger.debug("pa3:" + cmd);
        } else if (cmd.startsWith("04")) {
            String parData = "";
            Logger.debug("04");
            Logger.debug("04 data:" + data);
            // Numeric text shorter than a 16-byte block (32 hex characters) becomes a value block.
            // Anything else, including a full block whose hex has only digits, is sent as raw hex.
            if (data.length() < 32 && ByteUtils.isNumeric(data)) {
                Logger.debug("04 data1:" + data);
                parData = buildValueString(data);
                // addr + value block
                cmd = cmd + posService.F() + parData;
            } else {
                Logger.debug("04 data2:" + data);
                int remainder;
                // Short non-numeric data is lowercased and padded with "f" to 32 characters, so
                // "abc" gets 29 of them. Data of 32 characters or more is sent unchanged.
                if (data.length() < 32) {
                    remainder = data.length() % 32;
                    if (remainder != 0) {
                        for (int i = 0; i < 32 - remainder; i++) {
                            da = "F";
                            data = data.toLowerCase() + da.toLowerCase();
                            Logger.debug("da:" + data);
                        }
                    }
                }
                // addr + data
                cmd = cmd + posService.F() + data;
            }

            Logger.debug("parData:" + parData);
            Logger.debug("pa4:" + cmd);
        } else if (cmd.startsWith("05")) {
            Logger.debug("05 data:" + data);
            // addr + data
            cmd = cmd + posService.F() + data;
        } else if (cmd.startsWith("07")) {
            // addr
            cmd = cmd + posService.F();
        } else if (cmd.startsWith("08")) {
            // Unlike the other commands, the data string comes before the value from
            // posService.F() here.
            cmd = cmd + posService.H() + posService.F();
        } else if (cmd.startsWith("0B")) {
            // Data shorter than 8 characters is padded with "f" to 8, so empty data becomes
            // "ffffffff"; longer data is sent unchanged.
            if (data.length() < 8) {
                pad = data.length() % 8;
                for (int i = 0; i < 8 - pad; i++) {
                    da = "F";
                    data = data.toLowerCase() + da.toLowerCase();
                    Logger.debug("da:" + data);
                }
            }
            cmd = cmd + posService.F() + data;
        } else if (cmd.startsWith("0D")) {
            // This command sends no address part. Data over 8 characters is reported as invalid
            // and still appended unpadded.
            if (data.length() > 8) {
                posService.a(QPOSService.Error.INPUT_INVALID);
            } else if (data.length() < 8) {
                pad = data.length() % 8;
                for (int i = 0; i < 8 - pad; i++) {
                    da = "F";
                    data = data.toLowerCase() + da.toLowerCase();
                    Logger.debug("da:" + data);
                }
            }
            cmd = cmd + data;
        } else if (cmd.startsWith("0F")) {
            // The int from posService.G() in hex has at most 8 digits and is zero-padded to
            // exactly 8: 30 gives "0000001e". It then goes through ByteUtils.reorderHex before
            // being appended.
            String commandTimeOutStr = Integer.toHexString(posService.G());
            int dataTimeOutLen = commandTimeOutStr.length();
            int lengthbyte;
            if (dataTimeOutLen < 8) {
                lengthbyte = 8 - dataTimeOutLen;
                for (int i = 0; i < lengthbyte; i++) {
                    commandTimeOutStr = "0" + commandTimeOutStr;
                }
            } else {
                if ((dataTimeOutLen - 8) > 0) {
                    posService.a(QPOSService.Error.INPUT_INVALID);
                    // This is the only path that returns null instead of a reply.
                    return null;
                }
            }
            commandTimeOutStr = ByteUtils.reorderHex(commandTimeOutStr);
            cmd = cmd + commandTimeOutStr + posService.H();
        }
        // The whole command, code plus parameters, must be valid hex text with an even number of
        // characters to convert into bytes.
        CommandPacket command = new CommandPacket(0x17, 0x80, sessionKey, ByteUtils.hexToBytes(cmd));
        bqposSend.a(command);
        // The reply comes from bqposSend.b(30) after the packet has been handed to bqposSend.a.
        return bqposSend.b(30);
    }
}
