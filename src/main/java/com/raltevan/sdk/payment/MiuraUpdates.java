/*
 * Starts the reader version check and update jobs. Each public method builds one Runnable, starts
 * it on a new Thread and returns at once, so results arrive only through the Handler. checkUpdates
 * needs only context and handler. The update methods also pass bluetoothAddress and vo, which stay
 * null when the two-argument constructor was used.
 */
package com.raltevan.sdk.payment;

import android.content.Context;
import android.os.Handler;

import com.raltevan.sdk.vo.MiuraUpdatesVO;

/**
 * this class is for the updating the device OS ,MPI and CFG
 * 
 */
public class MiuraUpdates {
	/**
	 * Relative service paths handed to MiuraUpdatesThread, written without a leading slash.
	 */
	public static final String MIURA_MPI_UPGRADE_SERVICEPATH = "v1.0/MiuraUpgrade/mpi";
	public static final String MIURA_CFG_UPGRADE_SERVICEPATH = "v1.0/MiuraUpgrade/cfg";
	public static final String MIURA_OS_UPGRADE_SERVICEPATH = "v1.0/MiuraUpgrade/os";

	public Context context;
	public Handler handler;
	public MiuraUpdatesVO vo;
	public String bluetoothAddress;
	
	/**
	 * @param context
	 * @param handler
	 */
	public MiuraUpdates(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	

	public MiuraUpdates(Context context, Handler handler,
			String bluetoothAddress, MiuraUpdatesVO vo) {
		this.context = context;
		this.handler = handler;
		this.bluetoothAddress = bluetoothAddress;
		this.vo = vo;
	}

	/**
	 * checking the device is updated or not
	 */
	public void checkUpdates() {
		CheckDeviceUpdates cdu = new CheckDeviceUpdates(context, handler);
		new Thread(cdu).start();
	}

	/**
	 * updating the device OS
	 */
	public void miuraOSUpdate() {
		// Each update method passes its own integer next to its path: 1 here for OS, 2 for MPI, 3
		// for CFG.
		MiuraUpdatesThread mut = new MiuraUpdatesThread(context, handler,
				bluetoothAddress, 1, MIURA_OS_UPGRADE_SERVICEPATH,
				vo);
		new Thread(mut).start();

	}


	/**
	 * updating the device CFG
	 */
	public void miuraCFGUpdate() {
		MiuraUpdatesThread mut = new MiuraUpdatesThread(context, handler,
				bluetoothAddress, 3, MIURA_CFG_UPGRADE_SERVICEPATH,
				vo);
		new Thread(mut).start();

	}
	
	/*
	 * updating the device MPI
	 */
	
	public void miuraMPIUpdate() {
		MiuraUpdatesThread mut = new MiuraUpdatesThread(context, handler,
				bluetoothAddress, 2, MIURA_MPI_UPGRADE_SERVICEPATH,
				vo);
		new Thread(mut).start();

	}
	
	public void miuraGetFile() {
		// Passes integer 4 with an empty path and null instead of the vo field.
		MiuraUpdatesThread mut = new MiuraUpdatesThread(context, handler,
				bluetoothAddress, 4, "",
				null);
		new Thread(mut).start();

	}

}
