/*
 * Keeps an ordered list of TLV items, filled by append or parsed from bytes by unpack, and
 * serialised by pack as each item's own pack output in order. unpack reads items in sequence with
 * readTag and readLength and appends each one through createMsg, so it adds to any items already
 * held. find and findIndex store the normalised tag and the hit position in searchTag and
 * currentIndex, and findNextTLV resumes from those shared fields, so it depends on an earlier
 * find.
 */
package com.newland.mtypex.tlv;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.tlv.TLVMsg;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 简单的TLV报文封装对象，实现了TLV报文的基本功能，可以直接使用
 *
 *
 */
public class SimpleTLVPackage implements TLVPackage, Serializable {
	//序列版本ID
	public static final long serialVersionUID = 3476094152729102968L;
	//TLV报文列表
	public Vector messages = new Vector();
	//查找前缀
	public int searchTag = 0;
	//循环读取前缀
	public int currentIndex = -1;
	
	
	private TLVMsg readTLV(ByteBuffer bb) {
        // A null result means only filler was read. A tag with no following bytes, or a length
        // larger than the remaining bytes, throws DeviceRTException -105. A zero length leaves the
        // value null.
        int t = readTag(bb);
        
        if(t == 0) {
            return null;
        }
        
       if(!hasRemaining(bb)) {
           throw new DeviceRTException(-105, 
        		   "BAD TLV FORMAT - tag (" + Integer.toHexString(t) + ") without length or value");
       }
        
        int l = readLength(bb);
        if(l > bb.remaining()) {
        	throw new DeviceRTException(-105, 
        			"BAD TLV FORMAT - tag (" + Integer.toHexString(t) + ") length (" + l + ") exceeds available data.");
        }
        byte[] v = null;
        if(l > 0) {
            v = new byte[l];
            bb.get(v);
        }
        
        return createMsg(t, v);
    }

    private boolean hasRemaining(ByteBuffer bb) {
        return bb.hasRemaining();
    }

    private int readTag(ByteBuffer bb) {
        // Bytes 0x00 and 0xFF are skipped as padding; if the buffer ends on one, 0 is returned so
        // readTLV yields no item.
        int t = bb.get() & 0xff;
        while((t == 0xff || t == 0x00) && hasRemaining(bb)) {
            t = bb.get() & 0xff;
            if(!(t == 0xff || t == 0x00) || !hasRemaining(bb)){
                break;
            }
        }
        if(t == 0xff || t == 0x00) {
            return 0;
        }
        
        // multi-byte tag: keep reading while the byte just read has bit 8 set
        if( (t & 0x1f) == 0x1f){
            byte b;
            do {
                // For example, with 9F 02 the 0x9F byte has its low five bits set, and 02 has bit
                // 8 clear, so the tag is 0x9F02.
                t = t << 8;
                b = bb.get();
                t = t | (b & 0xff);
            } while((b & 0x80) == 0x80);
        }
                
        return t;
    }
    
    public int readLength(ByteBuffer bb) {
        int l = bb.get() & 0xff;
        // When bit 8 is set, the low seven bits count the big-endian length bytes that follow, so
        // 82 01 2C gives 300; otherwise the byte is the length itself, from 0 to 127.
        if( (l&0x80) == 0x80){
            l-=0x80;
            int i = 0;
            int ll = 0;
            while(i<l){
                ll = ll<<8;
                ll = ll | (bb.get() & 0xff);
                i++;
            }
            l = ll;
        }
        return l;
    }
	
	/**
	 * create tlv msg.
	 * @param t - tlv tag.
	 * @param v - tlv value.
	 * @return tlv msg object.
	 */
	public TLVMsg createMsg(int t, byte[] v) {
		return new SimpleTLVMsg(t, v);
	}
	
	@Override
	public void append(int t, String v) {
		append(new SimpleTLVMsg(t, ISOUtils.hex2byte(v)));
	}

	@Override
	public void append(int t, byte[] v) {
		append(new SimpleTLVMsg(t, v));
	}

	@Override
	public void append(TLVMsg msg) {
		messages.add(msg);
	}

	@Override
	public void deleteByIndex(int index) {
		messages.remove(index);
	}

	@Override
	public void deleteByTag(int t) {
		// i is not advanced after a removal because the later elements shift down into slot i; t
		// is compared as given, without normalising.
		for (int i = 0; i < messages.size();) {
			TLVMsg msg = (TLVMsg) messages.elementAt(i);
			if (msg.getTag() == t) {
				messages.removeElement(msg);
				continue;
			}
			i++;
		}
	}

	@Override
	public Enumeration elements() {
		return messages.elements();
	}

	@Override
	public TLVMsg find(int t) {
		// The tag is normalised the way setTag stores tags, so the comparison can match. A miss
		// resets currentIndex to -1.
		this.searchTag = ISOUtils.toBERTLVTag(t);
		for (int i = 0; i < messages.size(); i++) {
			TLVMsg msg = (TLVMsg) messages.elementAt(i);
			if (msg.getTag() == searchTag) {
				currentIndex = i;
				return msg;
			}
		}
		currentIndex = -1;
		return null;
	}

	@Override
	public int findIndex(int t) {
		this.searchTag = ISOUtils.toBERTLVTag(t);
		for (int i = 0; i < messages.size(); i++) {
			TLVMsg msg = (TLVMsg) messages.elementAt(i);
			if (msg.getTag() == searchTag) {
				currentIndex = i;
				return currentIndex;
			}
		}
		currentIndex = -1;
		return -1;
	}

	@Override
	public TLVMsg findNextTLV() {
		// On no further match it returns null and leaves currentIndex at the last hit.
		for (int i = this.currentIndex + 1; i < messages.size(); i++) {
			TLVMsg msg = (TLVMsg) messages.elementAt(i);
			if (msg.getTag() == searchTag) {
				currentIndex = i;
				return msg;
			}
		}
		return null;
	}

	@Override
	public String getString(int t) {
		// Because this goes through find, it also moves searchTag and currentIndex, as getValue
		// and hasTag do.
		TLVMsg msg = find(t);
		if(msg!=null){
			return msg.toHexString();
		} else{
			return null;
		}
	}

	@Override
	public byte[] getValue(int t) {
		TLVMsg msg = find(t);
		if(msg!=null){
			return msg.getValue();
		} else{
			return null;
		}
	}

	@Override
	public boolean hasTag(int t) {
		return findIndex(t) > -1 ? true : false;
	}

	public TLVMsg index(int index) {
		return (TLVMsg)messages.get(index);
	}

	@Override
	public byte[] pack() {
		// The buffer is sized to the packed output of all items.
		int size = 0;
		for (int i = 0; i < messages.size(); i++) {
			size += ((TLVMsg) messages.elementAt(i)).pack().length;
		}
		ByteBuffer bb = ByteBuffer.allocate(size);
		for (int i = 0; i < messages.size(); i++) {
			TLVMsg msg = (TLVMsg) messages.elementAt(i);
			bb.put(msg.pack());
		}
		byte[] result = new byte[bb.position()];
		bb.flip();
		bb.get(result);
		return result;
	}

	@Override
	public void unpack(byte[] buffer) {
		ByteBuffer bb = ByteBuffer.wrap(buffer);
		// Filler-only results come back as null and are dropped.
		while(hasRemaining(bb)) {
			TLVMsg msg = this.readTLV(bb);
			if(msg != null) {
				append(msg);
			}
		}
	}

	@Override
	public void unpack(byte[] buffer, int offset, int len) {
		// Only the len bytes starting at offset are parsed.
		ByteBuffer bb = ByteBuffer.wrap(buffer, offset, len);
		while(hasRemaining(bb)) {
			TLVMsg msg = readTLV(bb);
			if(msg != null) {
				append(msg);
			}
		}
	}


}
