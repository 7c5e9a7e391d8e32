/* Stand-in for the Newland ME3x reader SDK (a device; not served): the tracks read from a swiped card. */
package com.newland.mtype.module.common.swiper;

public class SwipResult {

	public static class Account {
		private final String acctNo, acctHashId;

		public Account(String acctNo, String acctHashId) {
			this.acctNo = acctNo;
			this.acctHashId = acctHashId;
		}

		public String getAcctNo() {
			return acctNo;
		}

		public String getAcctHashId() {
			return acctHashId;
		}
	}

	private final Account account;
	private final byte[] firstTrack, secondTrack, ksn;
	private final String serviceCode, validDate;

	public SwipResult(Account account, byte[] firstTrack, byte[] secondTrack, byte[] ksn, String serviceCode, String validDate) {
		this.account = account;
		this.firstTrack = firstTrack;
		this.secondTrack = secondTrack;
		this.ksn = ksn;
		this.serviceCode = serviceCode;
		this.validDate = validDate;
	}

	public SwipResultType getRsltType() {
		return SwipResultType.SUCCESS;
	}

	public Account getAccount() {
		return account;
	}

	public byte[] getFirstTrackData() {
		return firstTrack;
	}

	public byte[] getSecondTrackData() {
		return secondTrack;
	}

	public byte[] getKsn() {
		return ksn;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getValidDate() {
		return validDate;
	}
}
