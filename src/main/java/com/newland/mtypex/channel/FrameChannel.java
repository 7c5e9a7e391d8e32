/*
 * Runs a framed request/reply protocol over a byte stream that subclasses supply through
 * readBytes, readBytesAt, discard, write and implClose. send() registers a PendingRequest under a
 * serial number and writes a frame made of STX, a BCD length, the command, a separator, the
 * serial, the body, ETX and an XOR LRC, then blocks in await(). A ReaderThread finds each STX,
 * parses and checks the frame, and passes device messages to onDeviceMessage and replies to
 * dispatchFrame, which wakes the matching PendingRequest. A TimeoutThread sweeps the shared
 * pendingRequests map every 120 ms and completes expired entries with a null response. start()
 * must be called to launch both threads, and close() or the end of the reader runs doClose once,
 * which releases every waiter and calls implClose.
 */
package com.newland.mtypex.channel;

import com.newland.mtype.DeviceException;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtype.util.SimIdGenerator;
import com.newland.mtypex.channel.listener.DeviceEventListener;
import com.newland.mtypex.core.ConnectionParams;
import com.newland.mtypex.core.DeviceRequest;
import com.newland.mtypex.core.DeviceResponse;
import com.newland.mtypex.core.ResponseStatus;
import com.newland.mtypex.core.command.CommandType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class FrameChannel extends ChannelBase {
	/**
	 * Signals a channel-level read failure with code -101. Because it extends DeviceException, the
	 * reader must catch it before DeviceException so that it is handled as a dropped frame and not
	 * as a malformed one.
	 */
	public class ChannelException extends DeviceException {

		public static final long serialVersionUID = 5681193366541171545L;

		public ChannelException(String msg){
			super(-101, msg);
		}
		
		public ChannelException(String msg, Throwable cause){
			super(-101, msg, cause);
		}

		
	}
	
	//最大允许的应答数据长度
	public static final int MAX_RESPONSE_LEN = 3072;
	
	public static final int SERIAL_LENGTH = 1;
	public static final int STATUS_LENGTH = 1;
	public static final int CMD_LENGTH = 2;
	public static final int LEN_LENGTH = 2;
	public static final int SIGNED_SYMBOL_LENGTH = 1;
	public static final int CHECK_LENGTH = 2;
	
	/**
	 * Covers the six bytes between STX and body: 2 length, 2 command, 1 separator and 1 serial.
	 * The length field counts command, separator, serial and body, so the smallest accepted length
	 * of 6 guarantees a body of at least 2 bytes, which onResponse reads as the result code.
	 */
	public static final int HEADER_LENGTH = SERIAL_LENGTH + CMD_LENGTH + LEN_LENGTH + SIGNED_SYMBOL_LENGTH;
	//请求等待超时时间
	public static final long RESPONSE_TIMEOUT_MS = 120000;

	

    /**
     * Shared monitor passed to the serial generator when each PendingRequest takes its id.
     */
    public static final Object LOCK = new Object();

	public static DeviceLogger LOG = DeviceLoggerFactory.getLogger(FrameChannel.class);

	public static final byte[] STX = new byte[] { (byte) 0x02 };
	/**
	 * Separator byte in a reply frame that answers a request; deviceMsgSymbol marks an unsolicited
	 * device message in the same position.
	 */
	public static final byte[] signedSymbol = new byte[] { (byte) 0x2f };
	public static final byte[] deviceMsgSymbol = new byte[]{(byte) 0x3f};
	public static final byte[] ETX = new byte[] { (byte) 0x03 };

	public static final int STX_LENGTH = STX.length;

	public static final int ETX_LENGTH = ETX.length;

	
	//等待中的请求
    public Map<Integer,PendingRequest> pendingRequests = Collections.synchronizedMap(new HashMap<Integer, PendingRequest>());

    //请求序列号生成器
    public SimIdGenerator serialIdGenerator = new SimIdGenerator(0xfeL);

    /**
     * Set once by doClose and read through isClosed by both worker threads' loop conditions.
     */
    public Boolean closed = false;

	/**
	 * Both threads are created here but do not run until start() is called.
	 */
	public final ReaderThread reader;
	public final TimeoutThread timeoutChecker;
    public FrameChannel(ConnectionParams connParams) {
		super(connParams);
        reader = new ReaderThread();
        timeoutChecker = new TimeoutThread();
	}


    public class TimeoutThread extends Thread{
        private TimeoutThread() {
        }

        @Override
        public void run() {
            while (!(this.isInterrupted() || isClosed())) {
                if (pendingRequests == null ) {
                    continue;
                }
                try {
                    Long now = System.currentTimeMillis();
			    	 // Iterating a synchronizedMap view requires holding the map's monitor.
			    	 // dispatchFrame takes the same monitor, so a reply and an expiry for one
			    	 // entry never run at the same time.
			    	 synchronized (pendingRequests) {
	                    for (Iterator<Map.Entry<Integer, PendingRequest>> it = pendingRequests.entrySet().iterator(); it.hasNext();) {
	                        Map.Entry<Integer, PendingRequest> entry = it.next();
	                        PendingRequest pending = entry.getValue();
	                        if (pending != null) {
	                            // Keeps entries that are still within their window. Example:
	                            // timeout 5000 and createdAt 1000; at now 6000 the test is 1000 >=
	                            // 1000 and the entry stays; at now 6001 it is 1000 >= 1001, which
	                            // is false, so the entry expires.
	                            if (pending.createdAt >= now - pending.timeout) {
	                                continue;
	                            }
	                            if (LOG.isDebugEnabled()) {
	                                LOG.debug("notify a timeout cmd!0x" + Integer.toString(pending.serialId,16) +",[" + pending.timeout + "," + now + "," + pending.createdAt + "];");
	                            }
	                            //通知超时，返回空请求
	                            pending.onResponse(null);
	                        }
	                        // Every expired entry is removed, and so is any null value;
	                        // onResponse(null) has already woken the waiter, whose response stays
	                        // null.
	                        it.remove();
	                    }
	                }
                } catch (Exception e) {
			    	LOG.warn("data frame timeout check meeting error!", e);
			    }
                //每120ms轮询一次
                try {
                    // An interrupt during the sleep, as sent by doClose, ends the thread.
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * 按序列号将应答分发给等待中的请求
     * @param serialData 应答中的序列号
     * @param responseData 应答数据
     */
    public void dispatchFrame(byte[] serialData, byte[] responseData) {
        // The reply serial is taken as unsigned and one greater than the request's, so reply byte
        // 0x06 looks up pending key 5.
        int serial = serialData[0];
        serial = (serial & 0xFF) - 1;
        synchronized (pendingRequests) {
            PendingRequest pending = pendingRequests.get(serial);
            if (pending != null) {
            	if(LOG.isDebugEnabled()) {
            		LOG.debug("notify request:" + serial +",data[" + Dump.getHexDump(responseData) + "]");
            	}
                // Only a completing reply removes the entry. An event frame (code 8) makes
                // onResponse return false, so the request keeps waiting for its final reply.
                if(pending.onResponse(responseData)) {
                	pendingRequests.remove(serial);
                }
            } else {
            	if(LOG.isDebugEnabled()) {
            		LOG.debug("dataFramePackage not found!by serial:" + serial);
            	}
            }
        }
    }

    public class ReaderThread extends Thread {

		@Override
		public void run() {
            // Every exit from the loop reaches doClose(true) in the finally block. IOException and
            // InterruptedException are not caught per frame, so either one ends the reader and
            // closes the channel.
            try {
            	while((!isInterrupted()) && (!isClosed())){
            		try {
	            		//应答包获取配置：直到获取到正确的应答字串：STX，否则一直读取字节，并丢弃
	            		byte[] readedStx = new byte[STX.length];
	            		readBytes(readedStx);
	            		// Slides a window of STX.length bytes forward one byte at a time until it
	            		// equals STX, which drops any bytes before a frame start. With a one-byte
	            		// STX the copy moves nothing, and each pass just reads the next byte.
	            		while(!Arrays.equals(readedStx, STX)) {
	            			byte[] tmpReadedStx = new byte[STX.length];
	            			System.arraycopy(readedStx, 1, tmpReadedStx, 0, STX.length - 1);
	            			readedStx = tmpReadedStx;
	            			readBytesAt(readedStx, STX.length - 1, 1);
	                		if(LOG.isDebugEnabled()) {
	                			LOG.debug("read \"stx\" :" + Dump.getHexDump(readedStx));
	                		}
	            		}
	            		
            		}catch(ChannelException e){
	            		// A read failure while searching for STX restarts the search.
	            		continue;
            		}

            		try {
	            		//之后读取2字节len字段
	            		byte[] lenBuffer = new byte[LEN_LENGTH];
	            		readBytes(lenBuffer);
	            		if (LOG.isDebugEnabled()){
	                    	LOG.debug("get response len[" + Dump.getHexDump(lenBuffer) + "]");
	                	}
	            		// Decodes four BCD digits from the two length bytes; for example 0x01 0x25
	            		// gives 125. The value excludes STX, the length field itself, ETX and LRC.
	            		int resp_len = ISOUtils.bcdToInt(lenBuffer, 0, 4, true);
	            		if(LOG.isDebugEnabled()) {
	            			LOG.debug("get response len[" + Dump.getHexDump(lenBuffer) + "]:" + resp_len);
	                	}
	
	            		// Checking the range before any allocation keeps the body buffer under
	            		// MAX_RESPONSE_LEN and makes it at least 2 bytes long.
	            		if ((resp_len > MAX_RESPONSE_LEN) || (resp_len < HEADER_LENGTH)) {
	            			throw new DeviceException(-100,
	            					"response len should between [" + HEADER_LENGTH + "," + MAX_RESPONSE_LEN + "]," + "but receive " + resp_len);
	            		}
	
	            		if(LOG.isDebugEnabled()) {
	            			LOG.debug("got a response...");
	            		}
	            		
	                	//读出下面的cmdType
	                	byte[] cmdTypeSource = new byte[CMD_LENGTH];
	                	readBytes(cmdTypeSource);
	                	if(LOG.isDebugEnabled()) {
	                		LOG.debug("reached cmd[" + Dump.getHexDump(cmdTypeSource) + "]...");
	                	}
	                	
	                	//域分割符号
	                	byte[] responseSignedSymbol = new byte[SIGNED_SYMBOL_LENGTH];
	                	readBytes(responseSignedSymbol);
	                	// A device-message separator is accepted here and only logged; routing
	                	// happens after the LRC check below.
	                	if(Arrays.equals(responseSignedSymbol, deviceMsgSymbol)){
	                		if(LOG.isDebugEnabled()) {
	                			LOG.debug("meet device message,do notify!");
	                		}
	                		
	                	}else if(!Arrays.equals(responseSignedSymbol, signedSymbol)){
	    	            	throw new DeviceException(-100, "signedSymbol not match,expected:" + Dump.getHexDump(signedSymbol) + ",but is " + Dump.getHexDump(responseSignedSymbol));
	    	            }
	                	//最后获取一个字节的序列号
	                	byte[] serialSource = new byte[SERIAL_LENGTH];
	                	readBytes(serialSource);
	                	if(LOG.isDebugEnabled()) {
	                		LOG.debug("and serial[" + Dump.getHexDump(serialSource) + "]");
	                	}
	                	//计算还需要读多少个字节
	                	int btoRead = resp_len - (CMD_LENGTH + SIGNED_SYMBOL_LENGTH + SERIAL_LENGTH);
	                	byte[] responseData = new byte[btoRead];
	                	readBytes(responseData);
	                    if(LOG.isDebugEnabled()) {
	                    	LOG.debug("and body[" + Dump.getHexDump(responseData) + "]");
	                    }
                    	
	                	//最后检查ETX
	                	byte[] etxSource = new byte[ETX_LENGTH];
	                	readBytes(etxSource);
	                	if(!Arrays.equals(ETX, etxSource)){
			            	throw new DeviceException(-100,"etx not match!expected[" + Dump.getHexDump(ETX) + "],but is [" + Dump.getHexDump(etxSource) + "]");
	                	}
	                	//拼装原始数据
	                	byte[] originData = packPayload(serialSource, cmdTypeSource, responseData, responseSignedSymbol);
	                	
	            		//LRC,最后校验LRC
	            		byte[] lrcData = new byte[1];
	            		readBytes(lrcData);
	                	if (LOG.isDebugEnabled()) {
	                		LOG.debug("and lrc[" + Dump.getHexDump(lrcData) + "]");
	                	}
	                	// The LRC is recomputed over the payload rebuilt from the parsed fields,
	                	// from the length field through ETX, because the raw bytes were not kept.
	                	// STX and the LRC byte itself are excluded.
	                	verifyLrc(originData, lrcData);
	                	// Device messages go to onDeviceMessage with their body; all other frames
	                	// are matched to a pending request by serial.
	                	if(Arrays.equals(responseSignedSymbol, deviceMsgSymbol)){
	                		onDeviceMessage(responseData);
	                	}else{
			            	dispatchFrame(serialSource, responseData);
	                	}
            		}catch(ChannelException e){
            			//如果读超时，则认为是脏数据，被废弃
		            	if(LOG.isDebugEnabled()){
		            		LOG.debug("meeting read timeout,may be corrupted data!",e);
		            	}
            		}catch(DeviceException e){
		            	if(LOG.isDebugEnabled()){
		            		LOG.error("read meet unknown failed!",e);
		            	}
		            	//丢弃残留数据，异常忽略
		            	try {
		            		// After a malformed frame (bad length, separator, ETX or LRC), up to
		            		// MAX_RESPONSE_LEN bytes are dropped so that the next STX search
		            		// starts past the leftover data. Errors from discard are ignored.
		            		discard(MAX_RESPONSE_LEN);
		            	} catch (Exception ignored) {
		            	}
            		}
            	}
            }catch(InterruptedException e){
            	LOG.warn("output reader meet interrupt event!",e);
            }catch(DeviceOutofLineException e){
            	LOG.warn("output reader meet device disconnected event!",e);
            }catch(Exception e){
            	LOG.error("output reader meet fatal exception! connection should be closed!",e);
            }finally{
            	if(LOG.isDebugEnabled()){
	            	LOG.debug("OutputReader finished:close[" + isClosed() + "],interrupt:[" + isInterrupted() + "]");
            	}
            	// Passing true stops doClose from interrupting and joining this same thread.
            	doClose(true);
            }			
		}
    }

	/**
	 * 读取字节数组到buffer中，内部自行控制读取超时
	 * @param buffer 缓冲区
	 */
	public abstract int readBytes(byte[] buffer) throws ChannelException, IOException, InterruptedException;

	/**
	 * 从buffer的off位开始读取len长度的字节到buffer中，必须读到足够的字节
	 * @param buffer 缓冲区
	 * @param off 缓冲区偏移量
	 * @param len 要读取的长度
	 * @return 读取到的字节数
	 */
	public abstract int readBytesAt(byte[] buffer, int off, int len) throws ChannelException, IOException, InterruptedException;
	
	/**
	 * The reader calls this with MAX_RESPONSE_LEN after a malformed frame to skip leftover input.
	 */
	public abstract void discard(int numBytes) throws IOException, InterruptedException;
	
	/**
	 * send calls this only while holding the channel's monitor, so frames from concurrent callers
	 * are written whole.
	 */
	public abstract void write(byte[] req) throws IOException;
	
	@Override
	public DeviceResponse send(DeviceRequest request, long timeout) throws IOException, InterruptedException {
		// Sends with no event listener, so event frames for this request are ignored.
		return send(request, null, timeout);
	}

    @Override
    public DeviceResponse send(DeviceRequest request, DeviceEventListener callback, long timeout) throws IOException,InterruptedException {
    	byte[] xferPayload;

    	CommandType cmdType = getCommandType(request);
        // The entry is registered before the frame is written, so a reply that arrives at once can
        // already be matched by dispatchFrame.
        PendingRequest pending = new PendingRequest(request, callback, timeout);
        pendingRequests.put(pending.serialId, pending);

        try {
            xferPayload = pending.toFrame();
        } catch (Exception e) {
            // An encoding failure is returned as a FailedResult without writing anything; the
            // entry already in the map is left for the timeout thread to expire.
            return new FailedResult(e);
        }
    	if(LOG.isDebugEnabled()){
    		LOG.debug("send request[" + Dump.getHexDump(cmdType.getCmdCode()) + "], full package:" + Dump.getHexDump(xferPayload));
    	}
    	// Serialises writes on the channel object so that concurrent senders cannot interleave
    	// bytes.
    	synchronized (this) {
			write(xferPayload);
    	}
		// Blocks until the reply, the timeout sweep or close completes the entry; in the last two
		// cases the result is null.
		return pending.await();
    }
    
    
    /**
     * Subclass hook that releases the transport; doClose calls it last in a finally block, even if
     * releasing the waiters failed.
     */
    public abstract void implClose();

    @Override
    public void close(){
    	if(LOG.isDebugEnabled()){
    		LOG.debug("someone try to close connection!");
    	}
        // An external close passes false, so the reader thread gets interrupted and joined.
        doClose(false);
    }

    /**
     * 关闭连接
     * @param fromReaderThread 是否由reader线程调用的，如果是，就不需要给自己中断发送interrupt信号
     */
    private void doClose(boolean fromReaderThread){
    	if(LOG.isDebugEnabled()){
    		LOG.debug("receiving conn close signal!");
    	}
    	// A call that finds closed already true returns at the check below and does nothing, so
    	// the shutdown steps run once.
    	boolean needClose = false;
    	synchronized(closed){
    		if(!closed){
    			closed = true;
    			needClose = true;
    		}
    	}
    	if(!needClose){
    		return;
    	}
    	if(LOG.isDebugEnabled()){
    		LOG.debug("start to close connection!");
    	}
    	// The reader gets up to 300 ms to finish after the interrupt; an interrupt of the closing
    	// thread during the join is swallowed.
    	if(!reader.isInterrupted() && !fromReaderThread) {
	    	reader.interrupt();
	    	//关闭自身物理读取线程
	    	try{
	    		reader.join(300);
	    	}catch(InterruptedException e){
	    		//交给超时
	    	}
    	}
    	try{
            //释放所有已知的请求
            Map<Integer,PendingRequest> local;
            // The map is detached by setting the field to null under its monitor, and the detached
            // reference is drained below.
            synchronized (pendingRequests){
                local = pendingRequests;
                if(pendingRequests != null) {
                    pendingRequests = null;
                }
            }
            synchronized (local) {
                if(local != null){
                    for(Integer key : local.keySet()){
                        PendingRequest pending = local.get(key);
                        if (pending != null) {
                            // Completing each entry with null wakes its blocked sender, whose
                            // await then returns null.
                            pending.onResponse(null);
                        }
                    }
                }
            }
            local.clear();
            //结束超时检测线程
            timeoutChecker.interrupt();
    	}catch(Exception e){
            LOG.warn("close connection meet error!",e);
    	}finally{
            try{
                implClose();
            }catch(Exception e){
                LOG.warn("close implClose meet error!",e);
            }
        }
    }

    /**
     * A mismatch throws DeviceException with code -100, which the reader handles by discarding
     * input.
     */
    private void verifyLrc(byte[] data, byte[] lrc) throws DeviceException {	
    	byte[] lrcCount = computeLrc(data);
		if (!Arrays.equals(lrcCount, lrc)) {
			throw new DeviceException(-100, "lrc not match!expected:" + Dump.getHexDump(lrc) + ",but is " + Dump.getHexDump(lrcCount));
		}
	}
    
    /**
     * XORs all bytes into one byte; data needs at least one element, which holds for every payload
     * from packPayload (7 bytes or more). Example: 0x12, 0x34, 0x03 gives 0x12 ^ 0x34 = 0x26, then
     * 0x26 ^ 0x03 = 0x25.
     */
    private byte[] computeLrc(byte[] data) {
		byte tmpLrc = data[0];
		for (int i = 1; i < data.length; i++) {
			tmpLrc ^= data[i];
		}
		return new byte[]{tmpLrc};
	}

    
    /**
     * Builds the payload used in both directions: length, command, separator, serial, body and
     * ETX, leaving STX and LRC to the caller. The last parameter is the separator byte.
     */
    private byte[] packPayload(byte[] serialSource, byte[] cmdTypeSource, byte[] responseData, byte[] runStatusSource) {
		if (serialSource == null) {
			throw new IllegalArgumentException("serial should not be null!");
		}
		if (cmdTypeSource == null) {
			throw new IllegalArgumentException("cmdcode should not be null!");
		}
		if (responseData == null) {
			throw new IllegalArgumentException("body should not be null!");
		}

		// Example: a 3-byte body gives 6 + 3 + 1 = 10 payload bytes and a length value of 2 + 1 +
		// 1 + 3 = 7.
		int payloadSize = HEADER_LENGTH + responseData.length + ETX_LENGTH;
		byte[] payload = new byte[payloadSize];

		if (LOG.isDebugEnabled()) {
			LOG.debug("start make request payload...");
		}
		
		// Four BCD digits fill exactly the two length bytes; 7 becomes 0x00 0x07.
		byte[] lenSource =  ISOUtils.intToBCD(CMD_LENGTH + SIGNED_SYMBOL_LENGTH + SERIAL_LENGTH + responseData.length, 4, true);
		
		/*
		 * len
		 */
		System.arraycopy(lenSource, 0, payload, 0, LEN_LENGTH);
		if (LOG.isDebugEnabled()) {
			LOG.debug("pack up len[" + Dump.getHexDump(lenSource) + "]");
		}
		
		/*
		 * cmd
		 */
		if (LOG.isDebugEnabled()) {
			LOG.debug("pack up cmd[" + Dump.getHexDump(cmdTypeSource) + "]");
		}
		System.arraycopy(cmdTypeSource, 0, payload, LEN_LENGTH, CMD_LENGTH);
		
		/*
		 * runStatusSource-域分割符
		 */
		if (LOG.isDebugEnabled()) {
			LOG.debug("pack up signedSymbol[" + Dump.getHexDump(runStatusSource) + "]");
		}
		System.arraycopy(runStatusSource, 0, payload, LEN_LENGTH + CMD_LENGTH, SIGNED_SYMBOL_LENGTH);
		
		/*
		 * serialId
		 */
		if (LOG.isDebugEnabled()) {
			LOG.debug("pack up serial[" + Dump.getHexDump(serialSource) + "]");
		}
		System.arraycopy(serialSource, 0, payload, LEN_LENGTH + CMD_LENGTH + SIGNED_SYMBOL_LENGTH, SERIAL_LENGTH);
		
		/*
		 * body
		 */
		if (LOG.isDebugEnabled()) {
			LOG.debug("pack up body[" + Dump.getHexDump(responseData) + "]");
		}
		System.arraycopy(responseData, 0, payload, HEADER_LENGTH, responseData.length);
		
		/*
		 * ETX
		 */
		if (LOG.isDebugEnabled()) {
			LOG.debug("pack up ETX[" + Dump.getHexDump(ETX) + "]");
		}
		System.arraycopy(ETX, 0, payload, HEADER_LENGTH + responseData.length, ETX_LENGTH);

		if (LOG.isDebugEnabled()) {
			LOG.debug("make payload finish...[" + Dump.getHexDump(payload) + "],total len:" + payload.length);
		}

		return payload;
	}
    
    /**
     * Holds one request in flight and the state shared between the sender blocked in await and
     * whichever thread completes it: the reader, the timeout sweep or doClose.
     */
    public class PendingRequest {
        public final Object lock = new Object();

        public DeviceRequest command;

        public DeviceResponse response;

        public DeviceEventListener callback;

        public Long timeout;

        /**
         * Set under lock when the request completes; every later onResponse call returns at once.
         */
        public volatile boolean done = false;

        public Long createdAt = System.currentTimeMillis();

        public int serialId;

        private PendingRequest(DeviceRequest command, DeviceEventListener callback, Long timeout) {
            this.callback = callback;
            // The id is the map key, and its low 8 bits become the serial byte in the frame.
            this.serialId = serialIdGenerator.getId(LOCK, 2).intValue();
            this.command = command;
            // A timeout of zero or less falls back to RESPONSE_TIMEOUT_MS. This value drives only
            // the timeout sweep, not await.
            if (timeout > 0) {
                this.timeout = timeout;
            } else {
                this.timeout = RESPONSE_TIMEOUT_MS;
            }
        }

        /**
         * 接收到应答，通知等待线程
         */
        public boolean onResponse(byte[] respData) {
            // Returns true when the request is finished and may be removed. Null data, as sent by
            // the timeout sweep or close, finishes it with response still null.
            boolean result = true;
            synchronized (lock) {
                if (done) {
                    return result;
                }
                if (respData != null) {
                    byte[] serialIdByte = new byte[2]; //前2字节为应答码
                    byte[] data_content = new byte[respData.length - serialIdByte.length];
                    result = false;
                    System.arraycopy(respData, 0, serialIdByte, 0, 2);
                    System.arraycopy(respData, 2, data_content, 0, data_content.length);
                    //设备事件回调出错时不结束请求
                    boolean eventFrame = false;
                    try {
                    	// The first two body bytes are read as ASCII decimal digits: "00" gives 0
                    	// and a normal unpack, "07" gives 7 and a ProcessTimeoutException, "08"
                    	// marks an event, and any other number gives a DeviceInvokeException.
                    	// Non-digit bytes make Integer.valueOf throw, which lands in the catch
                    	// below.
                    	String nativeCodeStr = new String(serialIdByte, "iso8859-1");
                    	int nativeCode = Integer.valueOf(nativeCodeStr);
                        
                        if(LOG.isDebugEnabled()){
                        	LOG.debug("receive resp nativeCode:" + nativeCode);
                        }
                        if (nativeCode == 0) {
                            if(LOG.isDebugEnabled()){
                            	LOG.debug("start unpack response,content[" + Dump.getHexDump(data_content) + "]");
                            }
                            response = unpackResponse(command, data_content);
                            result = true;
                        } else if (nativeCode == 7) {
                            ProcessTimeoutException e = new ProcessTimeoutException("device invoke timeout!" + nativeCode);
                            response =  new FailedResult(e);
                            result = true;
                        } else if (nativeCode == 8) {
                            // Event frames pass the rest of the body to the callback and leave
                            // result false, so the request stays pending for its final reply.
                            eventFrame = true;
                            if (callback != null) {
                                callback.onEvent(unpackEvent(command, data_content));
                            }
                        } else {
                            DeviceInvokeException e = new DeviceInvokeException(nativeCodeStr, "device invoke failed!" + nativeCode);
                            response =  new FailedResult(e);
                            result = true;
                        }
                    } catch (Exception e) {
                        // A parse or unpack failure finishes the request with a DeviceRTException
                        // (code -105). A failure inside an event callback does not finish it,
                        // although response is set to the failure.
                        result = !eventFrame;
                        DeviceRTException de = new DeviceRTException(-105,"serialize response failed![" + Dump.getHexDump(respData) + "]",e); 
                        response = new FailedResult(de);
                    }
                }
                if (result) {
                	if(LOG.isDebugEnabled()){
                		LOG.debug("notify thread:" + lock + ",serialId:" + serialId);
                	}
                    // Notifying and setting done under lock means a sender that has not yet
                    // reached await sees done and skips waiting, and a sender already waiting is
                    // woken.
                    lock.notify();
                    done = true;
                }
            }
            return result;
        }

        /**
         * 生成发送报文
         */
        public byte[] toFrame() {

            CommandType cmdType = getCommandType(command);
            // Only the low 8 bits of the id go on the wire; dispatchFrame expects the reply serial
            // to be this value plus one.
            byte[] serial = new byte[]{(byte) (serialId & 0xFF)};
            // 构建内部载荷
            byte[] payload = packPayload(serial, cmdType.getCmdCode(), packBody(command), signedSymbol);
            byte[] lrc = computeLrc(payload);

            //拼接最终发送掉的数据
            byte[] xferPayload = new byte[STX_LENGTH + payload.length + 1];
            if(LOG.isDebugEnabled()){
            	LOG.debug("start pack up request...");
            	LOG.debug("pack up stx[" + Dump.getHexDump(STX) + "]");

            }
            // The final frame is STX, the payload and one LRC byte, so it is two bytes longer than
            // the payload.
            int cur = 0;
            //add stx
            System.arraycopy(STX, 0, xferPayload, cur, STX.length);
            cur += STX.length;
            //追加指令内容
        	if(LOG.isDebugEnabled()){
        		LOG.debug("pack up payload[" + Dump.getHexDump(payload) + "]");
        	}
            System.arraycopy(payload, 0, xferPayload, cur, payload.length);
            cur += payload.length;
            
            //lrc
        	if(LOG.isDebugEnabled()){
        		LOG.debug("pack up lrc[" + Dump.getHexDump(lrc) + "]");
        	}

            System.arraycopy(lrc, 0, xferPayload, cur, 1);
        	if(LOG.isDebugEnabled()){
        		LOG.debug("end pack up request...[" + Dump.getHexDump(xferPayload) + "]");
        	}

            return xferPayload;
        }

        public DeviceResponse await() throws InterruptedException {
            synchronized (lock) {
            	if(LOG.isDebugEnabled()){
            		LOG.debug("start waiting!!thread:" + lock + ",serialId:" + serialId);
            	}
                if (!done) {
                    // Waits at most 120 s whatever the request's own timeout is. If nothing
                    // completes the entry within that time, the current response is returned,
                    // which is still null unless an event callback failed.
                    lock.wait(RESPONSE_TIMEOUT_MS);
                }
            	if(LOG.isDebugEnabled()){
            		LOG.debug("notify finished!thread:" + lock + ",serialId:" + serialId + " finished!");
            	}
                return response;
            }
        }

    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    /**
     * Failure response for encoding errors, error codes reported by the device, device-reported
     * timeouts and unpack failures; it always reports not successful and not processing.
     */
    public class FailedResult implements DeviceResponse {

		public static final long serialVersionUID = 2145917585985176155L;
		
		public Throwable cause;

        public FailedResult(Throwable cause) {
            this.cause = cause;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public ResponseStatus getStatus() {
            return ResponseStatus.FAILED;
        }

		@Override
		public boolean isProcessing() {
			return false;
		}

		@Override
		public Throwable getError() {
			return cause;
		}


    }

    /**
     * Must run once after construction. Until then no reply is read and no request expires, so
     * send returns only when await's 120 s limit runs out.
     */
    public void start() {
        reader.start();
        timeoutChecker.start();
    }

}
