/* Stand-in for the Newland ME3x reader SDK (a device; not served): what the reader reports to a DeviceEventListener. */
package com.newland.mtype.event;

public interface DeviceEvent {
}
