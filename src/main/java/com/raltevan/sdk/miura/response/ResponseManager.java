/*
 * Drives a card terminal over a pair of byte streams. Each operation writes a command built by
 * MiuraCommands, then blocks on getResponseWithDefaultTimeout, which joins chained frames and
 * splits off the two trailing status bytes. startTransaction runs a fixed sequence (log clear,
 * battery, reset, P2PE status, amount check, card wait) and then takes the chip or swipe path; the
 * chip path can stop at online authorisation, and C_ChipTransaction_Continue resumes it from
 * there. Outcomes are not thrown but kept in shared fields: hostRequest and terminalInfo collect
 * card and device data, message holds the latest outcome, logs collects traces, and
 * swipeCardResponse carries swiped TLVs from the card wait to the swipe methods. All exchanges
 * share one input stream, so every write must be matched by exactly one read, or later reads pick
 * up replies meant for earlier commands.
 */
package com.raltevan.sdk.miura.response;

import com.raltevan.sdk.miura.commands.MiuraCommands;
import com.raltevan.sdk.miura.emv.EmvTags;
import com.raltevan.sdk.miura.emv.tlv.BerTlv;
import com.raltevan.sdk.miura.emv.tlv.ConstructedBerTlv;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.emv.tlv.Tag;
import com.raltevan.sdk.miura.errorHandling.ErrorsEnum;
import com.raltevan.sdk.miura.errorHandling.NoTlvsFoundException;
import com.raltevan.sdk.miura.errorHandling.TLVParseException;
import com.raltevan.sdk.miura.errorHandling.TimeoutException;
import com.raltevan.sdk.miura.logging.Log;
import com.raltevan.sdk.miura.logging.LogsEnum;
import com.raltevan.sdk.miura.messages.Error;
import com.raltevan.sdk.miura.messages.Message;
import com.raltevan.sdk.miura.messages.Success;
import com.raltevan.sdk.miura.request.HostRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance carries the state of a single session. The flags given to a constructor steer
 * startTransaction, and the fields it writes are read back by later public calls such as
 * C_SwipeTransaction and C_ChipTransaction_Continue, so the same instance has to be used from
 * start to finish.
 */
public class ResponseManager {

    //A track 2 equivalent example would be ';1234*************=1712401011214217?'.
    public static final String TRACK2_REGEX = "(^(;)(([0-9*]){0,19})(\\=)(\\d{4})(\\d{3})(\\w*)\\?.*$)";
    /**
     * Static and shared by every instance. C_ChipTransaction formats the transaction date and time
     * with these inside synchronized blocks, because SimpleDateFormat keeps mutable state between
     * calls and is not thread-safe.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

    /**
     * Parses the 12 digits that getDate builds from the terminal's date and time values. Access to
     * it is wrapped in synchronized for the same reason as the two formatters above.
     */
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyMMddHHmmss");

    /**
     * Each logRequest call appends what MiuraCommands.logs holds at that moment, and each decoded
     * response adds one hex entry, so the list only grows over the life of the instance.
     */
    public final List<Log> logs = new ArrayList<Log>();

    /**
     * Only the latest outcome survives: each failing step calls setMessage and overwrites whatever
     * an earlier step stored, and a success path leaves the previous value in place.
     */
    public Message message;
    /**
     * Filled by C_waitForCardStatus when a swipe is seen. startTransaction then reads the masked
     * track from it, and C_SwipeTransaction reads the SRED data and KSN. Nothing in this class
     * clears it.
     */
    public final List<BerTlv> swipeCardResponse = new ArrayList<BerTlv>();
    /**
     * Expected to be 12 characters (see validateAmount); hex2byte turns it into the 6-byte amount
     * TLV, so "000000001000" becomes 00 00 00 00 10 00.
     */
    public String amount;
    /**
     * The three characters taken from the masked track by parseServiceCode. Its first digit
     * decides in startTransaction whether a swipe is accepted.
     */
    public String serviceCode;

    /**
     * When set, the card wait ends only on a swipe, and a swipe whose service code starts with 2
     * or 6 goes ahead as a fallback transaction instead of being rejected.
     */
    public boolean fallback;
    /**
     * Makes the chip online-authorisation path and both swipe paths call tipTransaction before
     * they send the processing text.
     */
    public boolean tipFlag;
    /**
     * Adds the TRM stage TLV to the start command and makes DECISION_REQUIRED end the loop without
     * the cashback checks.
     */
    public boolean cashAtPOSFlag;
    /**
     * Set in C_ChipTransaction when the application usage control value allows cashback to go on;
     * it is read back through isCashbackContinueFlag.
     */
    public boolean cashbackContinueFlag;


    /**
     * Set by a 9F28 status in C_ChipTransaction or by an unsupported-chip result from the card
     * wait. Only the 9F28 case makes startTransaction abort the chip transaction and show "CHIP
     * Not Accepted.".
     */
    public boolean chipTransactionUnsupportedFallbackAllowed;

    /**
     * Receives card data, flags and ICC data from every transaction path; callers read it through
     * getHostRequest.
     */
    public final HostRequest hostRequest = new HostRequest();
    /**
     * C_resetDevice fills the id and software names, and getDate fills the clock.
     * C_ChipTransaction reads that clock value back for the transaction date and time.
     */
    public final TerminalInfo terminalInfo = new TerminalInfo();

    /**
     * Every response is read from this stream one byte at a time through read(); nothing in this
     * class closes either stream.
     */
    public final InputStream inputStream;
    public final OutputStream outputStream;

    /**
     * Leaves amount null. startTransaction would then throw a NullPointerException inside
     * validateAmount, and its catch reports the validate_amount message because transactionError
     * still holds that value at that point.
     */
    public ResponseManager(InputStream inputStream, OutputStream outputStream) {
        super();
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }

    /**
     * The amount given here has to be 12 letters or digits to pass validateAmount and is later
     * converted from hex text into the amount TLV.
     */
    public ResponseManager(InputStream inputStream, OutputStream outputStream, String amount) {
        super();
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.amount = amount;
    }

    /**
     * Chains to the amount constructor, so the streams and amount are set before the fallback
     * flag.
     */
    public ResponseManager(InputStream inputStream, OutputStream outputStream, String amount, boolean fallback) {
        this(inputStream, outputStream, amount);
        this.fallback = fallback;
    }

    public ResponseManager(InputStream inputStream, OutputStream outputStream, String amount, boolean fallback, boolean tipFlag) {
        this(inputStream, outputStream, amount);
        this.fallback = fallback;
        this.tipFlag = tipFlag;
    }

    /**
     * Stores the cashback amount in hostRequest; a non-empty value makes C_ChipTransaction add the
     * TRM stage TLV to the start command.
     */
    public ResponseManager(InputStream inputStream, OutputStream outputStream, String amount, boolean fallback, String cashbackAmount) {
        this(inputStream, outputStream, amount);
        this.fallback = fallback;
        this.hostRequest.setCashbackAmount(cashbackAmount);
    }

    /**
     * Sets no cashback amount; cashAtPOSFlag alone adds the TRM stage TLV and skips the cashback
     * checks on a decision request.
     */
    public ResponseManager(InputStream inputStream, OutputStream outputStream, String amount, boolean fallback, boolean tipFlag, boolean cashAtPOSFlag) {
        this(inputStream, outputStream, amount);
        this.fallback = fallback;
        this.tipFlag = tipFlag;
        this.cashAtPOSFlag = cashAtPOSFlag;
    }

    /* Starts an EMV chip transaction and handles the terminal's responses until an outcome is reached.
     * The outcome is recorded in the host request and in the message; the method always returns false.
     */
    private boolean C_ChipTransaction() {
        boolean response = false;

        try {

            List<BerTlv> berTlvs = new ArrayList<BerTlv>();

            // A null or empty cashback amount skips this TLV; any other value asks for the TRM
            // stage.
            if (hostRequest.getCashbackAmount() != null && hostRequest.getCashbackAmount().length() > 0)
                berTlvs.add(BerTlv.newInstance(EmvTags.CONFIGURE_TRM_STAGE, 1));

            if (cashAtPOSFlag)
                berTlvs.add(BerTlv.newInstance(EmvTags.CONFIGURE_TRM_STAGE, 1));

            // The children are written into the command data in the order they are added; hex2byte
            // on the 12-character amount gives the 6-byte numeric value.
            berTlvs.add(BerTlv.newInstance(EmvTags.TRANSACTION_TYPE, 0));
            berTlvs.add(BerTlv.newInstance(EmvTags.AMOUNT_AUTHORISED_NUMERIC, ISOUtil.hex2byte(amount)));
            berTlvs.add(BerTlv.newInstance(EmvTags.TRANSACTION_CURRENCY_CODE, new byte[]{3, 0x56}));
            berTlvs.add(BerTlv.newInstance(EmvTags.TRANSACTION_CURRENCY_EXPONENT, 2));
            // The date and time are formatted from the clock value stored in terminalInfo; the
            // locks guard the shared static formatters.
            synchronized (dateFormat) {
                berTlvs.add(BerTlv.newInstance(EmvTags.TRANSACTION_DATE, dateFormat.format(terminalInfo.getDateTime())));
            }
            synchronized (timeFormat) {
                berTlvs.add(BerTlv.newInstance(EmvTags.TRANSACTION_TIME, timeFormat.format(terminalInfo.getDateTime())));
            }
            berTlvs.add(BerTlv.newInstance(EmvTags.CONFIGURE_APPLICATION_SELECTION, 1));

            // Write start transaction command
            BerTlv berTlv = BerTlv.newInstance(EmvTags.COMMAND_DATA, berTlvs);
            // toBinary encodes the children inside the COMMAND_DATA TLV, and START_TRANSACTION
            // wraps those bytes in a terminal command frame.
            byte[] commandData = berTlv.toBinary();
            getOutputStream().write(MiuraCommands.START_TRANSACTION(commandData).getData());
            logRequest();

            // The terminal can send several messages before an outcome. The loop returns on a
            // known error status, breaks on an outcome tag, and reads again on anything else, such
            // as a status change that reports PIN entry.
            while (true) {

                PEDResponse response2 = getResponseWithDefaultTimeout();

                // A status other than 9000 is checked against the 9Fxx codes below; a status that
                // matches none of them falls through, and its data is still parsed as TLVs.
                if (!validateSw1Sw2(response2.getSw1(), response2.getSw2())) {
                    if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x21)) {
                        setMessage(new Error(ErrorsEnum.chip_transaction_invalid_data_in_command_APDU.getMessage()));
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x22)) {
                        setMessage(new Error(ErrorsEnum.chip_transaction_terminal_not_ready.getMessage()));
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x23)) {
                        setMessage(new Error("Card removed from slot."));
                        hostRequest.setCardRemovedFromSlotFlag(true);
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x25)) { // Card blocked
                        // The display text gets its own acknowledgement, which has to be read so
                        // later reads stay paired with their commands; the thread sleeps 2 s
                        // before reading it.
                        getOutputStream().write(MiuraCommands.createDisplayText("Application Blocked.".getBytes()).getData());
                        Thread.sleep(2000);
                        logRequest();
                        getResponseWithDefaultTimeout();
                        setMessage(new Error(ErrorsEnum.chip_transaction_card_blocked.getMessage()));
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x26)) { // Transaction already in progress
                        setMessage(new Error(ErrorsEnum.chip_transaction_transaction_already_in_progress.getMessage()));
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x27)) { // Data missing from command APDU
                        setMessage(new Error(ErrorsEnum.chip_transaction_data_missing_from_command_APDU.getMessage()));
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x28)) { // Card is unsupported
                        setMessage(new Error(ErrorsEnum.chip_transaction_unsupported_card.getMessage()));
                        // This is the only status that makes startTransaction follow up with an
                        // abort and the "CHIP Not Accepted." text.
                        chipTransactionUnsupportedFallbackAllowed = true;
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x2A)) { // Mandatory file is missing
                        setMessage(new Error(ErrorsEnum.chip_transaction_missing_file.getMessage()));
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x30)) { // ICC read error
                        setMessage(new Error(ErrorsEnum.chip_transaction_ICC_read_error.getMessage()));
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x40)) { // Invalid issuer public key hash
                        setMessage(new Error(ErrorsEnum.chip_transaction_invalid_issuer_public_key_hash_check_failed.getMessage()));
                        return false;
                    } else if (validateSw1Sw2(response2.getSw1(), response2.getSw2(), 0x9F, 0x41)) { // User cancelled
                        setMessage(new Error(ErrorsEnum.chip_transaction_user_cancelled.getMessage()));
                        return false;
                    }
                }

                // An empty TLV list is treated as the card having left the slot; for example, a
                // reply holding only the two status bytes leaves no data to parse.
                List<BerTlv> berTlvList = BerTlv.parseList(response2.getData(), true);

                if (berTlvList.isEmpty()) {
                    hostRequest.setCardRemovedFromSlotFlag(true);
                    setMessage(new Error("Card removed from slot."));
                    getOutputStream().write(MiuraCommands.createDisplayText("Card removed from slot.".getBytes()).getData());
                    logRequest();
                    getResponseWithDefaultTimeout();
                    return false;
                }

                // Only the first top-level TLV decides which branch runs, and its tag is compared
                // as a hex string.
                BerTlv berTlv2 = berTlvList.get(0);

                // TRANSACTION REQUIRES ONLINE AUTHORISATION
                if (berTlv2.getTag().getHexString().equals(EmvTags.ONLINE_AUTHORISATION_REQUIRED.getHexString())) {

                    // Tip Prompt
                    if (tipFlag)
                        tipTransaction();

                    // The TVR is looked up among the children of the outcome TLV, not at the top
                    // level of the reply.
                    BerTlv terminalVerificationResult = BerTlv.findTlv(berTlv2.getChildren(), EmvTags.TERMINAL_VERIFICATION_RESULTS);

                    String terminalVerificationResultHex = terminalVerificationResult.getValueAsHexString();

                    if (terminalVerificationResultHex != null) {
                        byte[] terminalVerificationResultBytes = ISOUtil.hex2byte(terminalVerificationResultHex);

                        // Tests bit 0x40 of the second byte. Values such as 0x40 and 0x48 show
                        // "Expired Application.". Either way, the flow still goes on
                        // to the online request.
                        if ((terminalVerificationResultBytes[1] & 0x40) == 0x40) {
                            getOutputStream().write(MiuraCommands.createDisplayText("Expired Application.".getBytes()).getData());
                            Thread.sleep(2000);
                            logRequest();
                            getResponseWithDefaultTimeout();
                        }
                    }

                    // The acknowledgement of "Request Processing.." is read before the ICC data is
                    // built, and generateHostRequestForChipTransaction works on this loop's
                    // outcome reply, not on the display reply.
                    getOutputStream().write(MiuraCommands.createDisplayText("Request Processing..".getBytes()).getData());
                    logRequest();

                    getResponseWithDefaultTimeout();

                    // true makes a missing SRED tag report an error, because this reply feeds the
                    // online request.
                    generateHostRequestForChipTransaction(response2.getData(), true);
                    response = false;
                    break;
                } else
                    // DECISION REQUIRED
                    if (berTlv2.getTag().getHexString().equals(EmvTags.DECISION_REQUIRED.getHexString())) {
                        // With cashAtPOSFlag set, the decision is not examined and the outer break
                        // simply ends the loop.
                        if (!cashAtPOSFlag) {
                            // CASHBACK
                            BerTlv trc = firstMatch(berTlvList, EmvTags.TERMINAL_COUNTRY_CODE);
                            // These lookups go through firstMatch, so they search the first
                            // top-level TLV of the reply.
                            BerTlv ic = firstMatch(berTlvList, EmvTags.ISSUER_COUNTRY_CODE);

                            BerTlv ac = firstMatch(berTlvList, EmvTags.APPLICATION_USAGE_CONTROL);

                            // The usage control value is compared as hex text. If it ends in "C0",
                            // cashback goes on. If it ends in "80", cashback goes on only when the
                            // terminal and issuer country code values match byte for byte. Any
                            // other ending refuses it.
                            if (ISOUtil.hexString(ac.getValue()).endsWith("C0")) {
                                cashbackContinueFlag = true;
                                break;
                            } else if (ISOUtil.hexString(ac.getValue()).endsWith("80")) {
                                if (Arrays.equals(trc.getValue(), ic.getValue())) {
                                    cashbackContinueFlag = true;
                                    break;
                                } else {
                                    setMessage(new Error(ErrorsEnum.cashback_not_allowed.getMessage()));
                                    response = false;
                                    break;
                                }

                            } else {
                                // The refusal message is stored here, and the break after this if
                                // block ends the loop.
                                setMessage(new Error(ErrorsEnum.cashback_not_allowed.getMessage()));
                                response = false;
                            }
                        }

                        break;
                    } else
                        // TRANSACTION APPROVED
                        if (berTlv2.getTag().getHexString().equals(EmvTags.TRANSACTION_APPROVED.getHexString())) {
                            // An offline approval builds the ICC data from the same reply, just as
                            // the online branch does.
                            hostRequest.setTransactionApproved(true);
                            getOutputStream().write(MiuraCommands.createDisplayText("Request Processing..".getBytes()).getData());
                            logRequest();
                            getResponseWithDefaultTimeout();

                            generateHostRequestForChipTransaction(response2.getData(), true);
                            response = false;
                            break;
                        } else
                            // TRANSACTION DECLINED
                            if (berTlv2.getTag().getHexString().equals(EmvTags.TRANSACTION_DECLINED.getHexString())) {
                                // A terminal decline builds no ICC data; only the two flags and
                                // the display exchange record it.
                                hostRequest.setTransactionApproved(false);
                                hostRequest.setTerminalDeclined(true);
                                getOutputStream().write(MiuraCommands.createDisplayText("Transaction Declined..".getBytes()).getData());
                                logRequest();
                                getResponseWithDefaultTimeout();

                                response = false;
                                break;
                            } else
                                // TERMINAL STATUS CHANGED -- Retrieve pin data after capture
                                if (berTlv2.getTag().getHexString().equals(EmvTags.TERMINAL_STATUS_CHANGED.getHexString())) {
                                    // Check what happened
                                    BerTlv pinCaptureTlv = firstMatch(berTlvList, EmvTags.PIN_ENTRY_STATUS);

                                    // PIN_ENTRY_STATUS may be missing from a status message. Only
                                    // the value 02 sets the PIN-verified flag, and the loop then
                                    // goes on to wait for an outcome.
                                    if (pinCaptureTlv != null) {
                                        String pinCaptureTLvHex = ISOUtil.hexString(pinCaptureTlv.getValue());
                                        if (pinCaptureTLvHex.equals("02")) {
                                            hostRequest.setPinVerifiedFlag(true);
                                        }
                                    }

                                }

            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Each caught type stores the same chip_transaction message, so a failed write or
            // parse ends the method just as a terminal error status does.
            setMessage(new Error(ErrorsEnum.chip_transaction.getMessage()));
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.chip_transaction.getMessage()));
            e.printStackTrace();
            return false;
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.chip_transaction.getMessage()));
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.chip_transaction.getMessage()));
            e.printStackTrace();
            return false;
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.chip_transaction.getMessage()));
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.chip_transaction.getMessage()));
            e.printStackTrace();
            return false;
        }
        return response;
    }

    /* Reads the status of any card inserted into the terminal.
     * Returns null if the status could not be read.
     */
    private byte[] C_getCardStatus(byte waitForCardEvent) {
        try {
            // The request carries the bytes of the CARD_STATUS tag's hex-string form plus the wait
            // option byte; startTransaction passes 0x01.
            getOutputStream().write(MiuraCommands.CARD_STATUS(EmvTags.CARD_STATUS.getHexString().getBytes(), waitForCardEvent).getData());
            logRequest();
            PEDResponse response = getResponseWithDefaultTimeout();
            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                List<BerTlv> berTlvList = BerTlv.parseList(response.getData(), true);
                // A reply without the tag makes firstMatch return null, so getValue throws and the
                // catch turns that into the card_status message and a null result.
                BerTlv firstMatch = firstMatch(berTlvList, EmvTags.CARD_STATUS);

                return firstMatch.getValue();
            } else {
                setMessage(new Error(ErrorsEnum.card_status.getMessage()));
                return null;
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.card_status.getMessage()));
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.card_status.getMessage()));
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.card_status.getMessage()));
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.card_status.getMessage()));
            e.printStackTrace();
            return null;
        } catch (NoTlvsFoundException e) {
            setMessage(new Error(ErrorsEnum.card_status.getMessage()));
            e.printStackTrace();
            return null;
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.card_status.getMessage()));
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.card_status.getMessage()));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a prompt and waits until a card is presented or the user cancels.
     *
     * @param errorBits       first card status byte that ends the wait
     * @param invertBits      second card status byte that ends the wait
     * @param cardRemovalMask card status option sent to the terminal
     * @param layerOnPrompt   text shown while waiting
     * @return 0 on cancel, error or the expected status, 1 for a chip card, 2 for a swiped card, 3 for an unsupported chip card
     */
    private int C_waitForCardStatus(byte errorBits, byte invertBits, byte cardRemovalMask, String layerOnPrompt) {

        // Starts at 2 because the fallback swipe branch breaks without assigning, and that case
        // must report a swipe.
        int result = 2;

        try {
            getOutputStream().write(MiuraCommands.createDisplayText(layerOnPrompt.getBytes()).getData());

            logRequest();

            // Unsolicited messages and non-9000 replies are skipped; only a solicited 9000, the
            // display acknowledgement, ends this first wait.
            while (true) {
                PEDResponse response = getResponseWithDefaultTimeout();
                if (response.isSolicited())
                    if (validateSw1Sw2(response.getSw1(), response.getSw2()))
                        // Set for card check
                        break;
            }

            //Start the Keyboard during card is inserted..
            getOutputStream().write(MiuraCommands.KEYBOARD_STATUS((byte) 0x01).getData());
            logRequest();

            // Card Status
            getOutputStream().write(MiuraCommands.CARD_STATUS(EmvTags.CARD_STATUS.getHexString().getBytes(), cardRemovalMask).getData());
            // cardRemovalMask becomes the option byte of the CARD_STATUS request, and the replies
            // to it are read in the loop below.
            logRequest();

            // Runs until a card result, the key value 0x1B or an exception; replies with empty
            // data, such as bare acknowledgements, are skipped.
            while (true) {
                // Check continuously for card
                PEDResponse response = getResponseWithDefaultTimeout();

                if (response.getData() != null && response.getData().length > 0) {

                    List<BerTlv> listBerTlvsAfterWaitingForCard = BerTlv.parseList(response.getData(), true);

                    if (firstMatch(listBerTlvsAfterWaitingForCard, EmvTags.CARD_STATUS) != null) {

                        // Both bytes are compared as signed Java bytes, so only 0x01 to 0x7F count
                        // as greater than zero.
                        byte status1 = firstMatch(listBerTlvsAfterWaitingForCard, EmvTags.CARD_STATUS).getValue()[0];
                        byte status2 = firstMatch(listBerTlvsAfterWaitingForCard, EmvTags.CARD_STATUS).getValue()[1];

                        // Without fallback: status1 0x03 with status2 0 gives 1, status1 0x01
                        // gives 3, and status1 0 with status2 0x01 gives 2. When both bytes are
                        // set, the swipe wins and its TLVs are kept for C_SwipeTransaction.
                        if ((status1 > 0 || status2 > 0) && fallback == false) {
                            if (status1 > 0) {
                                if (status1 >= 3) result = 1; //Chip Card
                                else result = 3;
                            } else result = 0;

                            if (status2 > 0) {
                                result = 2;  //Mag stripe card
                                swipeCardResponse.addAll(listBerTlvsAfterWaitingForCard);
                            }
                            break;
                        } else if (status2 > 0 && fallback) {
                            // With fallback on, a chip status alone does not end the wait; only a
                            // swipe does, and result stays at 2.
                            swipeCardResponse.addAll(listBerTlvsAfterWaitingForCard);
                            break;
                        } else if (status1 == errorBits && status2 == invertBits) {
                            // Ends the wait with 0 when both bytes equal the caller's pair exactly
                            // and neither branch above applied.
                            result = 0;
                            break;
                        }
                    }

                    // Any keyboard message stores the cancelled error, but only the value 0x1B
                    // ends the wait; other keys leave that message set and the loop running.
                    if (firstMatch(listBerTlvsAfterWaitingForCard, EmvTags.KEYBOARD_DATA) != null) {

                        setMessage(new Error(ErrorsEnum.chip_transaction_user_cancelled.getMessage()));

                        if (firstMatch(listBerTlvsAfterWaitingForCard, EmvTags.KEYBOARD_DATA).getValue()[0] == 0x1B) {
                            getOutputStream().write(MiuraCommands.createDisplayText("Transaction Cancelled".getBytes()).getData());
                            Thread.sleep(2000);
                            logRequest();
                            getResponseWithDefaultTimeout();

                            result = 0;
                            break;
                        }
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Every failure returns 0 with the wait_for_card_status message, and startTransaction
            // then takes no further step.
            result = 0;
            setMessage(new Error(ErrorsEnum.wait_for_card_status.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            result = 0;
            setMessage(new Error(ErrorsEnum.wait_for_card_status.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            result = 0;
            setMessage(new Error(ErrorsEnum.wait_for_card_status.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            result = 0;
            setMessage(new Error(ErrorsEnum.wait_for_card_status.getMessage()));
            e.printStackTrace();
        } catch (NoTlvsFoundException e) {
            result = 0;
            setMessage(new Error(ErrorsEnum.wait_for_card_status.getMessage()));
            e.printStackTrace();
        } catch (TLVParseException e) {
            result = 0;
            setMessage(new Error(ErrorsEnum.wait_for_card_status.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            result = 0;
            setMessage(new Error(ErrorsEnum.wait_for_card_status.getMessage()));
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes the whole encoded TLV (tag, length and value) only when firstMatch finds it. A
     * missing tag adds nothing, while a lookup failure throws NoTlvsFoundException to the caller.
     */
    private void createTagListToByteArray(final List<BerTlv> list, final ByteArrayOutputStream os, final Tag tag) throws NoTlvsFoundException, IOException {
        BerTlv tagValue = firstMatch(list, tag);

        if (tagValue != null) {
            os.write(tagValue.toBinary());
        }
    }

    /**
     * The loop body returns on its first pass, so the result is findTlv applied to the first list
     * element, cast to ConstructedBerTlv. An empty list returns null, and any exception, including
     * a failed cast, becomes NoTlvsFoundException.
     */
    public static BerTlv firstMatch(List<BerTlv> list, Tag tag) throws NoTlvsFoundException {
        try {
            // Search the tree
            if (!list.isEmpty()) {
                for (BerTlv elem : list) {
                    // Check node
                    return ((ConstructedBerTlv) elem).findTlv(tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new NoTlvsFoundException();
        }
        return null;
    }

    /**
     * Method to return '0' filled String
     *
     * @param length - number of '0' characters
     * @return String of '0' characters.
     */
    private String formZeroString(int length) {
        String zeroString = "";

        // A length of zero or less gives an empty string; putFile pads hex with it, so "3200" gets
        // two zeros and "001130" keeps its length.
        for (int i = 0; i < length; i++) {
            zeroString += "0";
        }
        return zeroString;
    }

    /**
     * ICC data is built from a fixed tag order. Tags inside their own try are optional. A missing
     * SRED_DATA or SRED_KSN makes a null lookup throw into the final catch, which reports an
     * error unless isTransctionApproved is false.
     */
    private void generateHostRequestForChipTransaction(byte[] data, boolean isTransctionApproved) {

        try {
            List<BerTlv> listBerTlvsAfterForChipTransaction;
            ByteArrayOutputStream emvTagsOutputStream = new ByteArrayOutputStream();

            listBerTlvsAfterForChipTransaction = BerTlv.parseList(data, true);

            // The masked track is optional: any failure here leaves whatever masked track
            // hostRequest already held.
            try {
                hostRequest.setMaskedTrack(firstMatch(listBerTlvsAfterForChipTransaction, EmvTags.ICC_MASKED_TRACK_2).getValueAsHexString());
            } catch (Exception e) {
            }

            // Tags outside their own try are required. A lookup exception here skips setIccData,
            // so hostRequest keeps its earlier ICC data.
            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.APPLICATION_INTERCHANGE_PROFILE);
            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.TERMINAL_VERIFICATION_RESULTS);

            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.TRANSACTION_DATE);
            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.TRANSACTION_TYPE);
            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.TRANSACTION_CURRENCY_CODE);
            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.TERMINAL_CAPABILITIES);

            try {
                createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.APPLICATION_PRIMARY_ACCOUNT_NUMBER_SEQUENCE_NUMBER);
            } catch (Exception ee) {
            }

            try {
                createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.CARDHOLDER_VERIFICATION_METHOD_RESULTS);
            } catch (Exception ee) {
            }

            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.AMOUNT_AUTHORISED_NUMERIC);

            try {
                createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.AMOUNT_OTHER_NUMERIC);
            } catch (Exception ee) {
            }

            try {
                createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.ISSUER_APPLICATION_DATA);
            } catch (Exception ee) {
            }

            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.TERMINAL_COUNTRY_CODE);
            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.INTERFACE_DEVICE_SERIAL_NUMBER);

            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.APPLICATION_CRYPTOGRAM);
            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.CRYPTOGRAM_INFORMATION_DATA);

            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.APPLICATION_TRANSACTION_COUNTER);
            createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.UNPREDICTABLE_NUMBER);

            try {
                createTagListToByteArray(listBerTlvsAfterForChipTransaction, emvTagsOutputStream, EmvTags.ISSUER_SCRIPT_RESULTS);
            } catch (Exception ee) {
            }

            // The ICC data is the concatenation in the order above, each element as tag, length
            // and value, starting with the AIP, then the TVR, then the date.
            hostRequest.setIccData(emvTagsOutputStream.toByteArray());
            emvTagsOutputStream.close();
            // Track and KSN are set after the ICC data, so a missing SRED tag still leaves the new
            // ICC data stored.
            hostRequest.setTrack2(firstMatch(listBerTlvsAfterForChipTransaction, EmvTags.SRED_DATA).getValueAsHexString());
            hostRequest.setKsn(firstMatch(listBerTlvsAfterForChipTransaction, EmvTags.SRED_KSN).getValueAsHexString());

            try {
                hostRequest.setCardHolderName(firstMatch(listBerTlvsAfterForChipTransaction, EmvTags.CARD_HOLDER_NAME).getValueAsHexString());
            } catch (Exception ee) {
            }

            // PIN data is absent when no online PIN was captured
            try {
                // PIN data and PIN KSN share one try: if the PIN data is found but the KSN is not,
                // the new PIN data is kept and the PIN KSN stays as it was.
                hostRequest.setPinData(firstMatch(listBerTlvsAfterForChipTransaction, EmvTags.ONLINE_PIN_DATA).getValueAsHexString());
                hostRequest.setPinKsn(firstMatch(listBerTlvsAfterForChipTransaction, EmvTags.ONLINE_PIN_KSN).getValueAsHexString());
            } catch (Exception ee) {
            }

        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.generate_host_request_for_chip.getMessage()));
            e.printStackTrace();
        } catch (NoTlvsFoundException e) {
            setMessage(new Error(ErrorsEnum.generate_host_request_for_chip.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.generate_host_request_for_chip.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            // Other failures leave the host request partly filled and report an error. A final
            // outcome (false) carries no SRED tags; the request keeps those of the online request.
            if (isTransctionApproved) {
                setMessage(new Error(ErrorsEnum.generate_host_request_for_chip.getMessage()));
            }
            e.printStackTrace();
        }

    }

    /**
     * Each division is integer division: 5,242,880 bytes with partialDivisor 1 gives 5120, and a
     * divisor of 0 throws ArithmeticException.
     */
    public static long getKBs(long byteSize, long partialDivisor) {
        return byteSize / partialDivisor / 1024;
    }

    /**
     * putFile compares this digest with the FILE_MD5SUM the terminal returns. MD5 is required on
     * every standard Java platform, so the null branch is not reached there.
     */
    private byte[] getMD5Sum(final byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            return md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one frame: three header bytes, then the length plus one more byte. A length byte of
     * 0x10 reads 17 bytes after the header, and the caller copies only the 16 payload bytes.
     */
    private byte[] getPacket() throws IOException, TimeoutException {
        byte[] packet = getByteArray();
        packet[0] = read();         // (Mandatory) packet[0] starts the Command
        packet[1] = read();         // (Mandatory) Flags
        packet[2] = read();         // (Mandatory) packet[2] is the packet length
        for (int i = 0; i < (packet[2] & 0xFF) + 1; i++)     // Read entire packetLength
            packet[i + 3] = read();

        return packet;
    }

    /**
     * Multiplies before dividing to keep precision, so 6400 of 25600 gives 25; a totalBytes of 0
     * throws ArithmeticException.
     */
    public static long getPercent(long currentBytes, long totalBytes) {
        return (currentBytes * 100 / totalBytes);
    }

    /**
     * This method sets no time limit. It blocks until every byte of every frame has arrived, or
     * throws IOException if the stream ends.
     */
    private PEDResponse getResponseWithDefaultTimeout() throws IOException, ArrayIndexOutOfBoundsException, IllegalArgumentException, NullPointerException, TimeoutException {

        // Collects the payloads of chained frames, so the status bytes are taken from the end of
        // the whole message, not from one frame.
        ByteArrayOutputStream packetBaos = new ByteArrayOutputStream();

        byte[] packetByteArray = null;

        // Solicited defaults to true and becomes false only when bit 0x40 is set in the last
        // frame's flags; C_waitForCardStatus and C_SwipeTransaction filter messages on it.
        PEDResponse pedResponse = new PEDResponse();
        // Frames keep coming while bit 0x01 of the flags byte is set; two frames with payloads of
        // 200 and 50 bytes give 250 bytes of data.
        do {
            packetByteArray = getPacket();
            // The length is masked with 0xFF, so length bytes of 0x80 and above count as 128 to
            // 255 and not as negative values.
            packetBaos.write(Arrays.copyOfRange(packetByteArray, 3, (packetByteArray[2] & 0xFF) + 3));

            // Check whether the MORE data or not
            // If yes read again
            // packetByteArray[1] Flag Set
        } while ((packetByteArray[1] & 0x01) != 0); // .. this bit set more packets to follow this one

        // Solicited
        pedResponse.setSolicited(true);
        // Set it only If Bit Set - 0x40
        if ((packetByteArray[1] & 0x40) == 0x40) pedResponse.setSolicited(false);

        // data
        byte[] data = packetBaos.toByteArray();

        // Set status from last 2 bytes
        pedResponse.setSw1(data[data.length - 2]);
        pedResponse.setSw2(data[data.length - 1]);

        // The last two bytes are the status words, so a message of "E1 00 90 00" gives two data
        // bytes and status 9000. Fewer than two bytes gives a negative index and throws
        // ArrayIndexOutOfBoundsException.
        pedResponse.setData(Arrays.copyOfRange(data, 0, data.length - 2));
        pedResponse.setLength(data.length - 2);
        // Each decoded message is logged as hex without its status bytes.
        logResponse(pedResponse.getData(), pedResponse.getLength());
        return pedResponse;
    }

    /**
     * Copies the shared MiuraCommands.logs into this instance's list. Writes that skip this call,
     * such as the READ_BINARY requests in getFile, add no request entry.
     */
    private void logRequest() {
        logs.addAll(MiuraCommands.logs);
    }

    private void logResponse(byte[] data, int length) {
        logs.add(new Log(LogsEnum.log_response, ISOUtil.hexString(data, 0, length)));
    }

    private String parseServiceCode(byte[] track2) {
        // The bytes are decoded with the platform charset, so the masked track has to be plain
        // ASCII text for the pattern to match.
        String str = new String(track2);

        try {
            Pattern pattern = Pattern.compile(TRACK2_REGEX);
            Matcher matcher = pattern.matcher(str);
            if (matcher.matches()) {
                // Group 7 is the three digits that follow the four digits after '='. With the
                // sample ';1234*************=1712401011214217?', group 6 is "1712" and group 7 is
                // "401".
                return matcher.group(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the text does not match, for example a track without the leading ';'
        // or the trailing '?'.
        return null;
    }

    private byte read() throws IOException {
        int readByte;

        // A return value of -1 means end of stream and is reported as an IOException.
        readByte = getInputStream().read();
        if (readByte < 0) {
            throw new IOException("End of stream");
        }

        // Blocks with no time limit. The int from 0 to 255 is narrowed to a byte, so 0xFF comes
        // back as -1, and callers mask with 0xFF when they need the unsigned value.
        return (byte) readByte;
    }

    /**
     * Accepts exactly 12 letters or digits: "000000001000" passes and "10.00" fails. A null amount
     * throws NullPointerException to the caller.
     */
    private boolean validateAmount(String amount) {
        if (!amount.matches("[a-zA-Z0-9]{12}")) {
            setMessage(new Error(ErrorsEnum.validate_amount.getMessage()));
            return false;
        }
        return true;
    }

    /**
     * Bytes are masked to 0 to 255 before comparing, because 0x90 as a Java byte is -112; only 90
     * 00 counts as success.
     */
    private boolean validateSw1Sw2(byte sw1, byte sw2) {
        if (((sw1 & 0xFF) == 0x90) && ((sw2 & 0xFF) == 0x00)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same masking against any pair, so callers pass the expected values as ints such as
     * 0x9F and 0x41.
     */
    private boolean validateSw1Sw2(byte sw1, byte sw2, int sw1Temp, int sw2Temp) {
        if (((sw1 & 0xFF) == sw1Temp) && ((sw2 & 0xFF) == sw2Temp)) {
            return true;
        }
        return false;
    }

    private boolean validateTip(String tip) {
        // "12" and "12.5" pass, while "12.345" and ".5" fail; the pattern is compiled again on
        // each call.
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
        Matcher matcher = pattern.matcher(tip);

        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Sends CONTINUE_TRANSACTION with the given bytes, or the variant without data for null or
     * empty input, then reads messages until an approval, a decline or an online-authorisation
     * outcome.
     */
    public void C_ChipTransaction_Continue(byte[] berTLV) {
        try {
            if (berTLV != null && berTLV.length > 0) {
                getOutputStream().write(MiuraCommands.CONTINUE_TRANSACTION(berTLV).getData());
            } else {
                getOutputStream().write(MiuraCommands.CONTINUE_TRANSACTION_WITHOUT_DATA().getData());
            }
            logRequest();

            while (true) {

                PEDResponse response = getResponseWithDefaultTimeout();

                // Any non-9000 status is stored as a user cancellation, whatever the code is.
                if (!validateSw1Sw2(response.getSw1(), response.getSw2())) {
                    setMessage(new Error(ErrorsEnum.chip_transaction_user_cancelled.getMessage()));
                    return;
                }

                List<BerTlv> berTlvList = BerTlv.parseList(response.getData(), true);

                // An empty TLV list throws IndexOutOfBoundsException here, which the catch
                // reports; a first tag other than the three outcomes makes the loop read the next
                // message.
                BerTlv berTlv2 = berTlvList.get(0);

                // TRANSACTION APPROVED
                if (berTlv2.getTag().getHexString().equals(EmvTags.TRANSACTION_APPROVED.getHexString())) {
                    // Each receipt field is read in its own try, so a missing field stops neither
                    // the others nor the approval.
                    try {
                        hostRequest.setTVR(BerTlv.findTlv(berTlv2.getChildren(), EmvTags.TERMINAL_VERIFICATION_RESULTS).getValueAsHexString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        hostRequest.setTSI(BerTlv.findTlv(berTlv2.getChildren(), EmvTags.TRANSACTION_STATUS_INFORMATION).getValueAsHexString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        hostRequest.setAID(BerTlv.findTlv(berTlv2.getChildren(), EmvTags.APPLICATION_IDENTIFIER_TERMINAL).getValueAsHexString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        hostRequest.setAIDName(BerTlv.findTlv(berTlv2.getChildren(), EmvTags.APPLICATION_LABEL).getValueAsHexString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        hostRequest.setTC(BerTlv.findTlv(berTlv2.getChildren(), EmvTags.APPLICATION_CRYPTOGRAM).getValueAsHexString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hostRequest.setTransactionApproved(true);
                    // false stops a missing SRED tag in this final reply from setting an error
                    // message.
                    generateHostRequestForChipTransaction(response.getData(), false);
                    logs.add(new Log(LogsEnum.chip_transaction_approved, null));

                    return;
                }

                // TRANSACTION DECLINED
                if (berTlv2.getTag().getHexString().equals(EmvTags.TRANSACTION_DECLINED.getHexString())) {
                    hostRequest.setTransactionApproved(false);
                    generateHostRequestForChipTransaction(response.getData(), false);
                    logs.add(new Log(LogsEnum.chip_transaction_declined, null));
                    return;
                }

                // TRANSACTION REQUIRES ONLINE AUTHORISATION
                if (berTlv2.getTag().getHexString().equals(EmvTags.ONLINE_AUTHORISATION_REQUIRED.getHexString())) {
                    getOutputStream().write(MiuraCommands.createDisplayText("Request Processing..".getBytes()).getData());
                    logRequest();
                    getResponseWithDefaultTimeout();
                    // true, as in C_ChipTransaction, so a missing SRED tag in this reply reports
                    // an error.
                    generateHostRequestForChipTransaction(response.getData(), true);
                    return;
                }
            }
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.chip_card_continue_transaction.getMessage()));
            e.printStackTrace();
        } catch (IOException e2) {
            setMessage(new Error(ErrorsEnum.chip_card_continue_transaction.getMessage()));
            e2.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.chip_card_continue_transaction.getMessage()));
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.chip_card_continue_transaction.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.chip_card_continue_transaction.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.chip_card_continue_transaction.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.chip_card_continue_transaction.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Uses the TLVs stored by C_waitForCardStatus: SRED data and KSN become the track and KSN, and
     * the masked track is sent back in the online PIN command. Without isOnlinePin, hostRequest is
     * filled at once; with it, the terminal's PIN reply supplies the PIN block and PIN KSN.
     */
    public void C_SwipeTransaction(boolean isOnlinePin, String applicationLabel) throws IOException {
        try {
            if (swipeCardResponse != null) {

                // All three lookups must succeed. A missing tag leads to a NullPointerException
                // and the swipe_transaction message before anything is written.
                String track2 = firstMatch(swipeCardResponse, EmvTags.SRED_DATA).getValueAsHexString();
                String ksn = firstMatch(swipeCardResponse, EmvTags.SRED_KSN).getValueAsHexString();
                String maskedTrack = firstMatch(swipeCardResponse, EmvTags.MASKED_TRACK_2).getValueAsHexString();

                if (isOnlinePin) {

                    List<BerTlv> berTlvsForOnlinePin = new ArrayList<BerTlv>();

                    berTlvsForOnlinePin.add(BerTlv.newInstance(EmvTags.AMOUNT_AUTHORISED_NUMERIC, ISOUtil.hex2byte(amount)));
                    // A null label is sent as an empty value, not left out.
                    berTlvsForOnlinePin.add(BerTlv.newInstance(EmvTags.APPLICATION_LABEL, applicationLabel != null ? applicationLabel.getBytes() : "".getBytes()));
                    berTlvsForOnlinePin.add(BerTlv.newInstance(EmvTags.MASKED_TRACK_2, maskedTrack));
                    berTlvsForOnlinePin.add(BerTlv.newInstance(EmvTags.TRANSACTION_CURRENCY_CODE, new byte[]{3, 0x56}));
                    berTlvsForOnlinePin.add(BerTlv.newInstance(EmvTags.TRANSACTION_CURRENCY_EXPONENT, 2));

                    // Write
                    BerTlv berTlvForOnlinePin = BerTlv.newInstance(EmvTags.COMMAND_DATA, berTlvsForOnlinePin);
                    byte[] berForOnlinePin = berTlvForOnlinePin.toBinary();

                    getOutputStream().write(MiuraCommands.ONLINE_PIN(berForOnlinePin).getData());
                    logRequest();

                    // Unsolicited messages are skipped. A solicited reply ends the wait only when
                    // its first TLV is RESPONSE_DATA; otherwise the error is stored and reading
                    // goes on.
                    while (true) {
                        PEDResponse response2 = getResponseWithDefaultTimeout();
                        if (!validateSw1Sw2(response2.getSw1(), response2.getSw2())) {
                            setMessage(new Error(ErrorsEnum.swipe_transaction.getMessage()));
                            return;
                        }

                        // Check for Cancel Transaction
                        if (response2.getData().length == 1) {
                            // A single data byte is a status, not TLVs: 0x08 is stored as a
                            // cancellation and any other value as a swipe error.
                            if (response2.getData()[0] == 0x08)
                                setMessage(new Error(ErrorsEnum.swipe_transaction_cancelled.getMessage()));
                            else
                                setMessage(new Error(ErrorsEnum.swipe_transaction_error.getMessage()));
                            return;
                        }

                        List<BerTlv> berTlvList = BerTlv.parseList(response2.getData(), true);

                        BerTlv berTlv2 = berTlvList.get(0);

                        if (response2.isSolicited()) {
                            // RESPONSE DATA
                            if (berTlv2.getTag().getHexString().equals(EmvTags.RESPONSE_DATA.getHexString())) {
                                if (tipFlag) { // Tip Prompt
                                    tipTransaction();
                                }

                                getOutputStream().write(MiuraCommands.createDisplayText("Request Processing..".getBytes()).getData());
                                logRequest();
                                getResponseWithDefaultTimeout();

                                // Track and KSN are stored only after the PIN reply, so an error
                                // or cancel in the PIN step leaves them unset.
                                hostRequest.setTrack2(track2);
                                hostRequest.setKsn(ksn);
                                hostRequest.setPinData(firstMatch(berTlvList, EmvTags.ONLINE_PIN_DATA).getValueAsHexString());
                                hostRequest.setPinKsn(firstMatch(berTlvList, EmvTags.ONLINE_PIN_KSN).getValueAsHexString());
                                return;

                            } else {
                                setMessage(new Error(ErrorsEnum.swipe_transaction.getMessage()));
                            }
                        }
                    }
                } else {
                    // Without online PIN, the track data is stored before the tip prompt, so a
                    // failed tip still leaves it in hostRequest.
                    hostRequest.setTrack2(track2);
                    hostRequest.setKsn(ksn);

                    if (tipFlag) { // Tip Prompt
                        tipTransaction();
                    }

                    getOutputStream().write(MiuraCommands.createDisplayText("Request Processing..".getBytes()).getData());
                    logRequest();
                    getResponseWithDefaultTimeout();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.swipe_transaction.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.swipe_transaction.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.swipe_transaction.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.swipe_transaction.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.swipe_transaction.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * This command is used to obtain the current battery status.
     *
     * @return Returns true if the reported battery level is above 3.
     */
    public boolean C_batteryStatus() {
        try {
            getOutputStream().write(MiuraCommands.BATTERY_STATUS().getData());
            logRequest();
            PEDResponse response = getResponseWithDefaultTimeout();

            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                List<BerTlv> berTlvList = BerTlv.parseList(response.getData(), true);
                BerTlv berTlv = firstMatch(berTlvList, EmvTags.BATTERY_STATUS);
                // The byte is signed, so values from 0x80 up become negative and fail the check;
                // 0x03 gives 3 and is refused, and 0x04 passes.
                int batteryPercentage = Integer.valueOf(berTlv.getValue()[0]);

                // Add to LOG
                logs.add(new Log(LogsEnum.battery_status_battery_percentage, String.valueOf(batteryPercentage)));

                if (batteryPercentage > 3) {
                    return true;
                } else {
                    // The low-battery text is acknowledged and read before the error is stored,
                    // and this write adds no request log entry.
                    getOutputStream().write(MiuraCommands.createDisplayText("Transaction Aborted.Battery too low.".getBytes()).getData());
                    getResponseWithDefaultTimeout();
                    setMessage(new Error(ErrorsEnum.battery_status_low_batttery.getMessage()));
                }
            } else {
                setMessage(new Error(ErrorsEnum.battery_status.getMessage()));
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.battery_status.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.battery_status.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.battery_status.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.battery_status.getMessage()));
            e.printStackTrace();
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.battery_status.getMessage()));
            e.printStackTrace();
        } catch (NoTlvsFoundException e) {
            setMessage(new Error(ErrorsEnum.battery_status.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.battery_status.getMessage()));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This command is used to discover the status of the Point-to-Point Encryption subsystem of the device.
     *
     * @return 0 - Not initialised, or the status could not be read.
     * 1 - Initialised.
     * 2 - Ready for PIN encryption.
     */
    public int C_getp2peStatus() {
        try {
            getOutputStream().write(MiuraCommands.P2PEStatus().getData());
            logRequest();
            PEDResponse response = getResponseWithDefaultTimeout();
            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                List<BerTlv> berTlvList = BerTlv.parseList(response.getData(), true);
                // The tests run in order on the first value byte. 0x00 gives 0. Low two bits of 01
                // give 1, as with 0x01 or 0x05. Otherwise bit 0x02 gives 2, as with 0x02 or 0x03.
                // A value such as 0x04 matches none of these and stores the p2pe_status error.
                BerTlv berTlv = firstMatch(berTlvList, EmvTags.P2PE_STATUS);

                // Not initialised
                if ((berTlv.getValue()[0] & 0xFF) == 0x00) {
                    logs.add(new Log(LogsEnum.p2pe_status_uninitialize, null));
                    return 0;

                    // Initialised
                } else if ((berTlv.getValue()[0] & 0x03) == 0x01) {
                    logs.add(new Log(LogsEnum.p2pe_status_initialised, null));
                    return 1;

                    // Ready for PIN encryption
                } else if ((berTlv.getValue()[0] & 0x02) == 2) {
                    logs.add(new Log(LogsEnum.p2pe_status_pin_ready, null));
                    return 2;

                } else {
                    setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
                }
            } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0x81)) {
                // The status words 9F81 to 9F85 each get their own message, and the method still
                // returns 0.
                setMessage(new Error(ErrorsEnum.p2pe_status_root_certificate_error.getMessage()));
            } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0x82)) {
                setMessage(new Error(ErrorsEnum.p2pe_status_product_certificate_error.getMessage()));
            } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0x83)) {
                setMessage(new Error(ErrorsEnum.p2pe_status_terminal_certificate_error.getMessage()));
            } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0x84)) {
                setMessage(new Error(ErrorsEnum.p2pe_status_key_signing_key_error.getMessage()));
            } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0x85)) {
                setMessage(new Error(ErrorsEnum.p2pe_status_internal_error.getMessage()));
            } else {
                setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
            e.printStackTrace();
        } catch (NoTlvsFoundException e) {
            setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
            e.printStackTrace();
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.p2pe_status.getMessage()));
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * This command initialises the P2PE subsystem.
     *
     * @return 'true' if the command was sent and a response was read.
     */
    public boolean C_p2peInitialize() {
        boolean response = false;
        try {
            getOutputStream().write(MiuraCommands.P2PE_INITIALISE().getData());
            logRequest();

            getResponseWithDefaultTimeout();
            return true;

        } catch (ArrayIndexOutOfBoundsException e) {
            // These catches set the message without printing a stack trace, and the method returns
            // false.
            setMessage(new Error(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
        }
        return response;
    }

    /**
     * This command injects the keys of the P2PE module.
     *
     * @return Returns false if the terminal reported an injection error or the command failed.
     */
    public boolean C_p2peInject() {
        try {
            getOutputStream().write(MiuraCommands.P2PE_INJECT().getData());
            logRequest();

            PEDResponse response = getResponseWithDefaultTimeout();

            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                return true;
            } else {
                // The status words 9FE0 to 9FE6 each map to their own injection failure message.
                if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0xE0)) {
                    setMessage(new Error(ErrorsEnum.p2pe_inject_HSM_files_missing.getMessage()));
                    return false;
                } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0xE1)) {
                    setMessage(new Error(ErrorsEnum.p2pe_inject_failed_to_validate_HSM_crt.getMessage()));
                    return false;
                } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0xE2)) {
                    setMessage(new Error(ErrorsEnum.p2pe_inject_failed_to_load_RSA_key.getMessage()));
                    return false;
                } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0xE3)) {
                    setMessage(new Error(ErrorsEnum.p2pe_inject_failed_to_validate_transport_key.getMessage()));
                    return false;
                } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0xE4)) {
                    setMessage(new Error(ErrorsEnum.p2pe_inject_failed_to_install_DUKPT_key.getMessage()));
                    return false;
                } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0xE5)) {
                    setMessage(new Error(ErrorsEnum.p2pe_inject_failed_to_install_DUKPT_initial_key_serial_number.getMessage()));
                    return false;
                } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0xE6)) {
                    setMessage(new Error(ErrorsEnum.p2pe_inject_internal_error.getMessage()));
                    return false;
                }
                // Status words outside 9FE0 to 9FE6 are reported as a general injection failure.
                setMessage(new Error(ErrorsEnum.p2peInject.getMessage()));
                return false;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.p2peInject.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.p2peInject.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.p2peInject.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.p2peInject.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.p2peInject.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.p2peInject.getMessage()));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the next message without writing a command first, so it blocks until the terminal
     * sends something unprompted.
     */
    public boolean C_readPowerON() {
        try {
            PEDResponse response = getResponseWithDefaultTimeout();
            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                // The data is parsed as one TLV, not a list, and only its value is logged.
                BerTlv berTlv = BerTlv.parse(response.getData());
                logs.add(new Log(LogsEnum.read_power_on_tag, " value is : " + berTlv.getValueAsHexString()));
                return true;
            } else {
                setMessage(new Error(ErrorsEnum.read_power_on.getMessage()));
            }
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.read_power_on.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.read_power_on.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.read_power_on.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.read_power_on.getMessage()));
            e.printStackTrace();
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.read_power_on.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.read_power_on.getMessage()));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The RESET_DEVICE command is sent to the device to reset the device.
     * The terminal id and software information from the response are stored in the terminal info.
     *
     * @return true if the terminal information was read.
     */
    public boolean C_resetDevice() {
        try {
            getOutputStream().write(MiuraCommands.resetDevice().getData());
            logRequest();
            PEDResponse response = getResponseWithDefaultTimeout();

            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                List<BerTlv> berTlvList = BerTlv.parseList(response.getData(), true);

                // Terminal Id
                String terminalId = new String(firstMatch(berTlvList, EmvTags.INTERFACE_DEVICE_SERIAL_NUMBER).getValue());
                // The serial number TLV's value bytes become the terminal id text; a missing tag
                // throws and is reported as reset_device.
                terminalInfo.setTerminalId(terminalId);

                // Software Info
                List<BerTlv> berTlvs = findTlvs(berTlvList, new Tag[]{EmvTags.RESPONSE_DATA, EmvTags.SOFTWARE_INFORMATION});

                // The path RESPONSE_DATA then SOFTWARE_INFORMATION collects every software entry.
                // Each lookup below starts its path at SOFTWARE_INFORMATION because the list now
                // holds those entries.
                if (!berTlvs.isEmpty()) {
                    // Index 0 of the identifier and version results fills the MPI fields and index
                    // 1 fills the OS fields, so the reply must hold at least two software entries
                    // in that order. Fewer throws IndexOutOfBoundsException, which the final catch
                    // reports.
                    terminalInfo.setMpiName(new String(findTlvs(berTlvs, new Tag[]{EmvTags.SOFTWARE_INFORMATION, EmvTags.IDENTIFIER}).get(0).getValue()));
                    terminalInfo.setMpiVersion(new String(findTlvs(berTlvs, new Tag[]{EmvTags.SOFTWARE_INFORMATION, EmvTags.VERSION}).get(0).getValue()));
                    terminalInfo.setOsName(new String(findTlvs(berTlvs, new Tag[]{EmvTags.SOFTWARE_INFORMATION, EmvTags.IDENTIFIER}).get(1).getValue()));
                    terminalInfo.setOsVersion(new String(findTlvs(berTlvs, new Tag[]{EmvTags.SOFTWARE_INFORMATION, EmvTags.VERSION}).get(1).getValue()));
                    logs.add(new Log(LogsEnum.terminal_info, terminalInfo.toString()));
                    return true;
                }

                setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
                return false;

            } else {
                setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
            e.printStackTrace();
        } catch (NoTlvsFoundException e) {
            setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
            e.printStackTrace();
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.reset_device.getMessage()));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tells the terminal to reboot
     */
    public boolean C_resetDeviceReboot() {
        // Only the acknowledgement's status is checked, and terminalInfo is left unchanged.
        try {
            getOutputStream().write(MiuraCommands.resetDeviceReboot().getData());
            logRequest();
            PEDResponse response = getResponseWithDefaultTimeout();
            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                return true;
            } else {
                setMessage(new Error(ErrorsEnum.reset_device_reboot.getMessage()));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.reset_device_reboot.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.reset_device_reboot.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.reset_device_reboot.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.reset_device_reboot.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.reset_device_reboot.getMessage()));
            e.printStackTrace();
        }
        return false;
    }

    // CANCEL current transaction is taking place
    public void abortTransaction() {
        try {
            // The abort reply and the display reply are each read so requests and replies stay
            // paired; the display write adds no request log entry.
            getOutputStream().write(MiuraCommands.ABORT_TRANSACTION().getData());
            logRequest();
            getResponseWithDefaultTimeout();

            getOutputStream().write(MiuraCommands.createDisplayText("Transaction Aborted.".getBytes()).getData());
            getResponseWithDefaultTimeout();

            Thread.sleep(2000);
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.abort_transaction.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.abort_transaction.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.abort_transaction.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.abort_transaction.getMessage()));
            e.printStackTrace();
        } catch (InterruptedException e) {
            setMessage(new Error(ErrorsEnum.abort_transaction.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.abort_transaction.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Continues the chip transaction with transaction type 0x01 and an all-zero other amount; the
     * encoded COMMAND_DATA goes to C_ChipTransaction_Continue, which reads the outcome.
     */
    public void cashAtPOSContinueTransaction() {

        List<BerTlv> berTlvs = new ArrayList<BerTlv>();

        berTlvs.add(BerTlv.newInstance(EmvTags.TRANSACTION_TYPE, new byte[]{0x01}));
        berTlvs.add(BerTlv.newInstance(EmvTags.AMOUNT_OTHER_NUMERIC, "000000000000"));

        BerTlv berTlv = BerTlv.newInstance(EmvTags.COMMAND_DATA, berTlvs);

        C_ChipTransaction_Continue(berTlv.toBinary());
    }

    public void disconnect() {
        try {
            // Failures store the show_text message, the same one showText uses, and the thread
            // sleeps 2 s after the reply.
            getOutputStream().write(MiuraCommands.DISCONNECT().getData());
            logRequest();
            getResponseWithDefaultTimeout();
            Thread.sleep(2000);
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (InterruptedException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Follows a path of tags down the tree: tags[0] is matched in list, and each constructed match
     * is searched for the rest of the path. [RESPONSE_DATA, SOFTWARE_INFORMATION] returns every
     * SOFTWARE_INFORMATION child of every top-level RESPONSE_DATA. An empty tags array or an empty
     * list returns null, not an empty list.
     */
    public List<BerTlv> findTlvs(List<BerTlv> list, Tag[] tags) throws NoTlvsFoundException {
        List<BerTlv> results = new ArrayList<>();
        try {
            if (tags.length == 0 || list.isEmpty()) {
                return null;
            }
            Tag tagToSearch = tags[0];
            Tag[] newTags = Arrays.copyOfRange(tags, 1, tags.length);
            for (BerTlv elem : list) {
                // Check for match
                if (elem.getTag().getHexString().equals(tagToSearch.getHexString())) {
                    // Found next list
                    if (newTags.length > 0 && (elem instanceof ConstructedBerTlv)) {
                        // A matched constructed node with no children makes the inner call return
                        // null; addAll then throws, and the catch turns that into
                        // NoTlvsFoundException.
                        results.addAll(findTlvs(((ConstructedBerTlv) elem).getChildren(), newTags));
                    } else
                        if (newTags.length == 0) { // last tag of the path matched
                            // A match that is not constructed is added only when it ends the path;
                            // one that still has tags left is skipped.
                            results.add(elem);
                        }
                }
            }
        } catch (Exception e) {
            throw new NoTlvsFoundException();
        }
        return results;
    }

    /**
     * Returns the map even on failure, holding any entries added before the error.
     */
    public Map<String, String> getConfiguration() {
        Map<String, String> configMap = new HashMap<String, String>();

        try {
            getOutputStream().write(MiuraCommands.GET_CONFIGURATION().getData());
            logRequest();
            PEDResponse response2 = getResponseWithDefaultTimeout();

            if (validateSw1Sw2(response2.getSw1(), response2.getSw2())) {
                List<BerTlv> berTlvList = BerTlv.parseList(response2.getData(), true);

                if (!berTlvList.isEmpty()) {
                    BerTlv berTlv2 = berTlvList.get(0);

                    if (berTlv2.getTag().getHexString().equals(EmvTags.RESPONSE_DATA.getHexString())) {

                        // Each RESPONSE_DATA child must hold IDENTIFIER and VERSION. Both values
                        // are turned into hex and back into bytes before becoming text, and a
                        // repeated identifier overwrites the earlier version in the map.
                        for (int i = 0; i < berTlv2.getChildren().size(); i++) {
                            BerTlv berTlv3 = berTlv2.getChildren().get(i);

                            BerTlv identifierBerTlv = BerTlv.findTlv(berTlv3.getChildren(), EmvTags.IDENTIFIER);
                            BerTlv versionBerTlv = BerTlv.findTlv(berTlv3.getChildren(), EmvTags.VERSION);

                            configMap.put(new String(ISOUtil.hex2byte(identifierBerTlv.getValueAsHexString())), new String(ISOUtil.hex2byte(versionBerTlv.getValueAsHexString())));

                        }
                    }
                }
            } else
                setMessage(new Error(ErrorsEnum.getConfiguration.getMessage()));

        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.getConfiguration.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.getConfiguration.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.getConfiguration.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.getConfiguration.getMessage()));
            e.printStackTrace();
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.getConfiguration.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.getConfiguration.getMessage()));
            e.printStackTrace();
        }
        return configMap;
    }

    public void getDate() {
        try {
            getOutputStream().write(MiuraCommands.GET_SYSTEM_CLOCK().getData());
            logRequest();
            PEDResponse response = getResponseWithDefaultTimeout();

            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                List<BerTlv> berTlvList = BerTlv.parseList(response.getData(), true);
                // The date and time values are printed as hex and joined, so each byte has to show
                // two decimal digits for the 12-character yyMMddHHmmss parse to work; a
                // ParseException reaches the final catch.
                String dateTime = ISOUtil.hexString(firstMatch(berTlvList, EmvTags.TRANSACTION_DATE).getValue()) + ISOUtil.hexString(firstMatch(berTlvList, EmvTags.TRANSACTION_TIME).getValue());
                synchronized (dateTimeFormat) {
                    terminalInfo.setDateTime(dateTimeFormat.parse(dateTime));
                }
            } else {
                setMessage(new Error(ErrorsEnum.getDate.getMessage()));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.getDate.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.getDate.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.getDate.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.getDate.getMessage()));
            e.printStackTrace();
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.getDate.getMessage()));
            e.printStackTrace();
        } catch (NoTlvsFoundException e) {
            setMessage(new Error(ErrorsEnum.getDate.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.getDate.getMessage()));
            e.printStackTrace();
        }
    }

    public HostRequest getHostRequest() {
        return hostRequest;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * Returns the live list, so callers see later entries and can change it.
     */
    public List<Log> getLogs() {
        return logs;
    }

    public Message getMessage() {
        return message;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public byte[] getSystemLog() {
        try {
            // The SYSTEM_LOG request with 0x00, 0x00 is acknowledged before the fetch, and getFile
            // then reads "mpi.log"; removeSystemLog sends the same command with 0x01 as the second
            // byte.
            getOutputStream().write(MiuraCommands.SYSTEM_LOG((byte) 0x00, (byte) 0x00).getData());
            logRequest();
            getResponseWithDefaultTimeout();
            return getFile("mpi", ".log");
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.get_system_log.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.get_system_log.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.get_system_log.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.get_system_log.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.get_system_log.getMessage()));
            e.printStackTrace();
        }
        return null;
    }

    //Reads a file from the terminal's filesystem; a failed chunk read returns the data read so far.
    public byte[] getFile(String directory, String targetFile) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Selection mode 0x00 is used for reading, while putFile sends 0x01. The name is the plain
        // concatenation, for example "mpi" + ".log".
        try {
            // 1. Select File
            getOutputStream().write(MiuraCommands.SELECT_FILE((byte) 0x00, (byte) 0x00, (directory + targetFile).getBytes()).getData());
            logRequest();
            PEDResponse response = getResponseWithDefaultTimeout();

            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {

                List<BerTlv> berTlvList = BerTlv.parseList(response.getData(), true);
                // The file size sits under FCI_TEMPLATE then RESPONSE_MESSAGE_TEMPLATE_FORMAT_1;
                // its value bytes printed as hex are read in base 16, so 00 01 F4 gives 500.
                BerTlv fileSize = findTlvs(berTlvList, new Tag[]{EmvTags.FCI_TEMPLATE, EmvTags.RESPONSE_MESSAGE_TEMPLATE_FORMAT_1}).get(0);

                int receivedSize = Integer.parseInt(ISOUtil.hexString(fileSize.getValue()), 16);

                if (receivedSize == 0) {
                    setMessage(new Error(ErrorsEnum.get_file_file_size_exception.getMessage()));
                    return null;
                }

                // Reads in chunks of at most 252 bytes: for 500 bytes the requests are offset 0,
                // size 252, then offset 252, size 248.
                long offset = 0;
                long amountToRead = 252;

                while (offset < receivedSize) {
                    long remaining = receivedSize - offset;
                    if (remaining < amountToRead) {
                        amountToRead = remaining;
                    }

                    // 2. Read Binary
                    getOutputStream().write(MiuraCommands.READ_BINARY((int) offset, (int) amountToRead).getData());
                    PEDResponse chunkResponse = getResponseWithDefaultTimeout();

                    if (validateSw1Sw2(chunkResponse.getSw1(), chunkResponse.getSw2())) {
                        baos.write(chunkResponse.getData());
                        // The offset moves by the number of bytes actually returned, so a short
                        // reply is followed by a request for the rest.
                        offset += chunkResponse.getData().length;
                    } else {
                        setMessage(new Error(ErrorsEnum.getFile.getMessage()));
                        break;
                    }
                }
                return baos.toByteArray();
            } else {
                // A failed select returns null without storing a message.
                return null;
            }
        } catch (
                ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.getFile.getMessage()));
            e.printStackTrace();
        } catch (
                IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.getFile.getMessage()));
            e.printStackTrace();
        } catch (
                NullPointerException e) {
            setMessage(new Error(ErrorsEnum.getFile.getMessage()));
            e.printStackTrace();
        } catch (
                IOException e) {
            setMessage(new Error(ErrorsEnum.getFile.getMessage()));
            e.printStackTrace();
        } catch (
                TimeoutException e) {
            setMessage(new Error(ErrorsEnum.getFile.getMessage()));
            e.printStackTrace();
        } catch (
                Exception e) {
            setMessage(new Error(ErrorsEnum.getFile.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path; closing a ByteArrayOutputStream has no effect on an array
                // already returned.
                baos.close();
            } catch (
                    IOException e) {
                setMessage(new Error(ErrorsEnum.getFile.getMessage()));
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isCashbackContinueFlag() {
        return cashbackContinueFlag;
    }

    public boolean isChipTransactionUnsupportedFallbackAllowed() {
        return chipTransactionUnsupportedFallbackAllowed;
    }

    /**
     * Selects the target for writing, streams fileData in chunks, and compares the terminal's MD5
     * of the stored file with a local digest. fileSize, not fileData.length, drives the loop.
     */
    public boolean putFile(byte[] fileData, long fileSize, String sourceFilePathWithFileName, String directory, String targetFile) {

        boolean status = false;

        ByteArrayInputStream bais = new ByteArrayInputStream(fileData);

        try {
            // 1. Select File
            getOutputStream().write(MiuraCommands.SELECT_FILE((byte) 0x01, (byte) 0x00, (directory + targetFile).getBytes()).getData());
            logRequest();
            getResponseWithDefaultTimeout();

            if (fileData != null) {

                byte[] fileDataMd5SumArray = getMD5Sum(fileData);

                boolean lastChunk = false;

                // Chunks are 12800 bytes, or 25600 when fileSize is above 904 MB (947,912,704
                // bytes).
                long chunkSize = 12800;
                long currentBytes = 0;

                if (fileSize > 904 * 1024 * 1024) { // 904 MB
                    chunkSize = 25600;
                }

                // A fileSize of 30000 sends chunks of 12800, 12800 and 4400 at offsets 0, 12800
                // and 25600.
                while (currentBytes < fileSize) {

                    long remaining = fileSize - currentBytes;
                    if (remaining < chunkSize) {
                        chunkSize = remaining;
                    }

                    List<BerTlv> listBerTlvs = new ArrayList<BerTlv>();

                    // Offset and size are sent as six hex digits padded with zeros: offset 12800
                    // becomes "003200" and size 4400 becomes "001130". A value above 0xFFFFFF gets
                    // no padding and is longer.
                    String offset = Long.toHexString(currentBytes);
                    offset = formZeroString(6 - offset.length()) + offset;

                    String size = Long.toHexString(chunkSize);
                    size = formZeroString(6 - size.length()) + size;

                    listBerTlvs.add(BerTlv.newInstance(EmvTags.STREAM_OFFSET, offset));
                    listBerTlvs.add(BerTlv.newInstance(EmvTags.STREAM_SIZE, size));
                    listBerTlvs.add(BerTlv.newInstance(EmvTags.STREAM_TIMEOUT, 100));

                    BerTlv berTlv2 = BerTlv.newInstance(EmvTags.COMMAND_DATA, listBerTlvs);
                    byte[] commandData = berTlv2.toBinary();

                    currentBytes += chunkSize;

                    // The chunk that reaches fileSize goes with flag 0x01 and the others with
                    // 0x00; only the reply to that last chunk is checked for the MD5.
                    if (currentBytes == fileSize) {
                        // 2. Stream Binary
                        getOutputStream().write(MiuraCommands.STREAM_BINARY((byte) 0x01, (byte) 0x03, commandData).getData());
                        logRequest();
                        lastChunk = true;  // last chunk
                    } else {
                        // 2. Stream Binary
                        getOutputStream().write(MiuraCommands.STREAM_BINARY((byte) 0x00, (byte) 0x03, commandData).getData());
                        logRequest();
                    }

                    // The raw chunk bytes follow the STREAM_BINARY command on the same stream, and
                    // one reply is read per chunk to keep the exchange paired.
                    byte[] buff = new byte[(int) chunkSize];
                    bais.read(buff);

                    getOutputStream().write(buff);  // write the data

                    PEDResponse chunkResponse = getResponseWithDefaultTimeout();

                    // The response to the last chunk carries the MD5 sum of the stored file
                    if (validateSw1Sw2(chunkResponse.getSw1(), chunkResponse.getSw2()) && lastChunk) {
                        List<BerTlv> FinalBerTlvList = BerTlv.parseList(chunkResponse.getData(), true);
                        byte[] ret = firstMatch(FinalBerTlvList, EmvTags.FILE_MD5SUM).getValue();
                        // status becomes true only when the last reply is 9000 and its FILE_MD5SUM
                        // equals the local digest byte for byte.
                        status = Arrays.equals(ret, fileDataMd5SumArray);
                    }
                }
                return status;
            }
        } catch (
                FileNotFoundException e) {
            setMessage(new Error(ErrorsEnum.put_file_reading_response_exception.getMessage()));
        } catch (
                ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.put_file_reading_response_exception.getMessage()));
        } catch (
                IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.put_file_reading_response_exception.getMessage()));
        } catch (
                NullPointerException e) {
            setMessage(new Error(ErrorsEnum.put_file_reading_response_exception.getMessage()));
        } catch (
                IOException e) {
            setMessage(new Error(ErrorsEnum.put_file_reading_response_exception.getMessage()));
        } catch (
                TimeoutException e) {
            setMessage(new Error(ErrorsEnum.put_file_reading_response_exception.getMessage()));
        } catch (
                Exception e) {
            setMessage(new Error(ErrorsEnum.put_file_reading_response_exception.getMessage()));
        }

        return status;
    }

    /**
     * The reply's status is not checked, so any complete reply returns true and lets
     * startTransaction go on.
     */
    public boolean removeSystemLog() {
        try {
            getOutputStream().write(MiuraCommands.SYSTEM_LOG((byte) 0x00, (byte) 0x01).getData());
            logRequest();
            getResponseWithDefaultTimeout();

            return true;

        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.remove_log.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.remove_log.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.remove_log.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.remove_log.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.remove_log.getMessage()));
            e.printStackTrace();
        }

        return false;
    }

    public void setCashbackContinueFlag(boolean cashbackContinueFlag) {
        this.cashbackContinueFlag = cashbackContinueFlag;
    }

    public void setChipTransactionUnsupportedFallbackAllowed(boolean chipTransactionUnsupportedFallbackAllowed) {
        this.chipTransactionUnsupportedFallbackAllowed = chipTransactionUnsupportedFallbackAllowed;
    }

    /**
     * This command sets the system clock to the date and time specified in the command.
     *
     * @param date The date for the real-time clock in the device. The date is specified in the format 'YYMMDD'.
     * @param time The time for the real-time clock in the device. The time is specified in the 24-hour format 'hhmmss'.
     * @return Returns true if the date was set successfully.
     */
    public boolean setDate(String date, String time) {
        try {
            List<BerTlv> berTlvList = new ArrayList<BerTlv>();

            // The date and time strings go to BerTlv.newInstance as given, and the terminal's
            // reply status alone decides the result.
            berTlvList.add(BerTlv.newInstance(EmvTags.TRANSACTION_DATE, date));
            berTlvList.add(BerTlv.newInstance(EmvTags.TRANSACTION_TIME, time));

            BerTlv berTlv = BerTlv.newInstance(EmvTags.COMMAND_DATA, berTlvList);
            byte[] berTLV = berTlv.toBinary();

            getOutputStream().write(MiuraCommands.SYSTEM_CLOCK(berTLV).getData());
            logRequest();

            PEDResponse response = getResponseWithDefaultTimeout();

            if (!validateSw1Sw2(response.getSw1(), response.getSw2())) {
                setMessage(new Error(ErrorsEnum.setDate.getMessage()));
                return false;
            }
            return true;
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.setDate.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.setDate.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.setDate.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.setDate.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.setDate.getMessage()));
            e.printStackTrace();
        }
        return false;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void showText(String display) {
        try {
            // A null display string throws NullPointerException and stores the show_text message;
            // otherwise the method waits for the acknowledgement and then pauses 2 s.
            getOutputStream().write(MiuraCommands.createDisplayText(display.getBytes()).getData());
            logRequest();

            getResponseWithDefaultTimeout();

            Thread.sleep(2000);
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        } catch (InterruptedException e) {
            setMessage(new Error(ErrorsEnum.show_text.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Steps run in a fixed order, and each one returns early with its own message set. The amount
     * is validated only after the device checks. Exceptions caught at the end are printed and set
     * an error message for the current step.
     */
    public void startTransaction() {

        // Chooses the message for the closing catch; it changes to chip_transaction or
        // swipe_transaction once the card type is known.
        ErrorsEnum transactionError = ErrorsEnum.validate_amount;
        try {

            // 1. Clear the system log
            if (!removeSystemLog()) return;

            // 2. Check Battery Status
            if (!C_batteryStatus()) return;

            // 3. Reset Device
            if (!C_resetDevice()) return;

            // 4. Check Terminal Status
            if (C_getp2peStatus() < 2) return;

            // 5. Amount validation
            if (!validateAmount(amount)) {
                return;
            }

            // The amount has passed validation here, so it is copied into hostRequest before the
            // card wait.
            hostRequest.setAmount(amount);

            //6. GET Card Status Waiting
            byte[] CardStatus = C_getCardStatus((byte) 0x01);
            // 0x01 is the wait option for the card status request; a null or empty status stops
            // the transaction here.
            if (CardStatus == null || !(CardStatus.length > 0)) {
                setMessage(new Error(ErrorsEnum.card_status.getMessage()));
                return;
            }

            int status;

            // The prompt depends only on fallback, and C_waitForCardStatus then blocks until a
            // card, the key value 0x1B or a failure.
            if (CardStatus[0] == 0x03) {
                if (!fallback) {
                    status = C_waitForCardStatus((byte) 0x03, (byte) 0x07, (byte) 0x1D, "Insert Card / Swipe Card");
                } else {
                    status = C_waitForCardStatus((byte) 0x03, (byte) 0x07, (byte) 0x1D, "Fallback Allowed.Please use mag stripe");
                }
            } else {
                if (!fallback) {
                    status = C_waitForCardStatus((byte) 0x03, (byte) 0x07, (byte) 0x1D, "Insert Card / Swipe Card");
                } else {
                    status = C_waitForCardStatus((byte) 0x03, (byte) 0x07, (byte) 0x1D, "Fallback Allowed.Please use mag stripe");
                }
            }

            // A chip result with fallback set, or a result of 0, leaves the method with nothing
            // more done; a result of 0 already carries the wait's message.
            if (status == 1 && !fallback) { // CHIP card

                hostRequest.setEMVTransaction(true);
                transactionError = ErrorsEnum.chip_transaction;

                // The "Processing....." text is acknowledged before C_ChipTransaction writes its
                // start command, so the two replies do not mix.
                getOutputStream().write(MiuraCommands.createDisplayText("Processing.....".getBytes()).getData());
                getResponseWithDefaultTimeout();

                C_ChipTransaction();

                // Chip to Mag stripe Fallback
                if (isChipTransactionUnsupportedFallbackAllowed()) {
                    // Runs after a 9F28 status: the open transaction is aborted and "CHIP Not
                    // Accepted." is shown, with each reply read in turn.
                    getOutputStream().write(MiuraCommands.ABORT_TRANSACTION().getData());
                    getResponseWithDefaultTimeout();

                    getOutputStream().write(MiuraCommands.createDisplayText("CHIP Not Accepted.".getBytes()).getData());
                    getResponseWithDefaultTimeout();
                }
            } else if (status == 2) { // Swipe Transaction
                transactionError = ErrorsEnum.swipe_transaction;
                try {
                    hostRequest.setMaskedTrack(firstMatch(swipeCardResponse, EmvTags.MASKED_TRACK_2).getValueAsHexString());

                    // The masked track hex is turned back into text for the pattern. A masked
                    // track missing from the stored TLVs gives null, and the NullPointerException
                    // reaches the outer catch with the swipe_transaction message.
                    serviceCode = parseServiceCode(ISOUtil.hex2byte(hostRequest.getMaskedTrack()));

                    if (serviceCode != null && serviceCode.length() == 3) {

                        String serviceCodeStr = serviceCode.substring(0, 1);

                        // Service codes starting with 2 or 6 denote a chip card; swiping is rejected unless fallback is allowed

                        if (!(serviceCodeStr.equals("2") || serviceCodeStr.equals("6"))) {
                            // A service code such as "101" or "401" is taken at once as a swipe
                            // transaction.
                            hostRequest.setSwipeTransaction(true);
                            getOutputStream().write(MiuraCommands.createDisplayText("Processing.....".getBytes()).getData());
                            getResponseWithDefaultTimeout();
                        } else {
                            if (fallback) {
                                hostRequest.setSwipeTransaction(true);
                                getOutputStream().write(MiuraCommands.createDisplayText("Processing.....".getBytes()).getData());
                                getResponseWithDefaultTimeout();
                                hostRequest.setIsFallbackTransaction("true");
                            } else {
                                // Without fallback, a chip-capable swipe is aborted and the text
                                // asks for the card to be inserted; the 2 s sleep comes before
                                // that text's reply is read.
                                getOutputStream().write(MiuraCommands.ABORT_TRANSACTION().getData());
                                getResponseWithDefaultTimeout();

                                getOutputStream().write(MiuraCommands.createDisplayText("Its a chip card.Please insert ".getBytes()).getData());
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e1) {
                                }
                                getResponseWithDefaultTimeout();

                                setMessage(new Error(ErrorsEnum.swipe_transaction_rejected_due_to_service_code.getMessage()));
                            }
                        }
                    } else {
                        // A null service code, or one of another length, means the masked track
                        // did not match the pattern.
                        setMessage(new Error(ErrorsEnum.swipe_transaction_rejected_due_to_invalid_data.getMessage()));
                    }
                } catch (NoTlvsFoundException e) {
                    setMessage(new Error(ErrorsEnum.swipe_transaction.getMessage()));
                    e.printStackTrace();
                }
            } else if (status == 3) { // Unsupported card
                // An unsupported chip reported by the card wait sets the fallback flag with no
                // abort, unlike the 9F28 path.
                chipTransactionUnsupportedFallbackAllowed = true;
                return;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(transactionError.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(transactionError.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(transactionError.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(transactionError.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(transactionError.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Asks the terminal for a number typed on its keypad and keeps it as the tip when it matches
     * validateTip's pattern.
     */
    public void tipTransaction() {
        try {
            List<BerTlv> listBerTlv = new ArrayList<BerTlv>();

            listBerTlv.add(BerTlv.newInstance(EmvTags.SECURE_PROMPT, new byte[]{0x00, 0x00, 0x00, 0x2D, 0x00, 0x00}));
            listBerTlv.add(BerTlv.newInstance(EmvTags.NUMBER_FORMAT, new byte[]{0x06, 0x02}));

            BerTlv tipBerTlv = BerTlv.newInstance(EmvTags.COMMAND_DATA, listBerTlv);
            byte[] berTlvByte = tipBerTlv.toBinary();

            getOutputStream().write(MiuraCommands.GET_NUMERIC_DATA(berTlvByte).getData());
            logRequest();

            PEDResponse response = getResponseWithDefaultTimeout();

            if (validateSw1Sw2(response.getSw1(), response.getSw2())) {
                List<BerTlv> berTlvList = BerTlv.parseList(response.getData(), true);
                // The numeric data value is used as text, so an entry of "12.50" passes and is
                // stored as the tip amount.
                String tipAmount = new String(firstMatch(berTlvList, EmvTags.NUMERIC_DATA).getValue());

                if (!validateTip(tipAmount)) {
                    setMessage(new Error(ErrorsEnum.tip_validaiton_exception.getMessage()));
                } else {
                    hostRequest.setTipAmount(tipAmount);
                }
            } else if (validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9F, 0x41)) { // User cancelled
                // A cancelled prompt is stored as a Success message, not an Error, carrying the
                // cancellation text.
                setMessage(new Success(ErrorsEnum.chip_transaction_user_cancelled.getMessage()));
            } else {
                setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            e.printStackTrace();
        } catch (TLVParseException e) {
            setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            e.printStackTrace();
        } catch (NoTlvsFoundException e) {
            setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            setMessage(new Error(ErrorsEnum.tip_transaction.getMessage()));
            e.printStackTrace();
        }
    }

    public void transactionApproved() {
        try {
            // Shows the outcome, reads its acknowledgement so the next command's reply is not
            // mixed up with it, and then pauses 2 s.
            getOutputStream().write(MiuraCommands.createDisplayText("Transaction Approved".getBytes()).getData());
            logRequest();
            getResponseWithDefaultTimeout();

            Thread.sleep(2000);
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.transaction_approved.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.transaction_approved.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.transaction_approved.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.transaction_approved.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.transaction_approved.getMessage()));
            e.printStackTrace();
        } catch (InterruptedException e) {
            setMessage(new Error(ErrorsEnum.transaction_approved.getMessage()));
            e.printStackTrace();
        }
    }

    public void transactionDeclined() {

        try {
            // Same order as transactionApproved: display, read the acknowledgement, then pause 2
            // s.
            getOutputStream().write(MiuraCommands.createDisplayText("Transaction Declined".getBytes()).getData());
            logRequest();
            getResponseWithDefaultTimeout();

            Thread.sleep(2000);
        } catch (ArrayIndexOutOfBoundsException e) {
            setMessage(new Error(ErrorsEnum.transaction_declined.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            setMessage(new Error(ErrorsEnum.transaction_declined.getMessage()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            setMessage(new Error(ErrorsEnum.transaction_declined.getMessage()));
            e.printStackTrace();
        } catch (IOException e) {
            setMessage(new Error(ErrorsEnum.transaction_declined.getMessage()));
            e.printStackTrace();
        } catch (TimeoutException e) {
            setMessage(new Error(ErrorsEnum.transaction_declined.getMessage()));
            e.printStackTrace();
        } catch (InterruptedException e) {
            setMessage(new Error(ErrorsEnum.transaction_declined.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * A fresh 1024-byte buffer for each frame; the largest frame, 3 header bytes plus 256, fits in
     * it.
     */
    private byte[] getByteArray() {
        return new byte[1024];
    }
}
