package com.raltevan.uno.wallet.vo;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One entry of the merchant wallet's ledger (a top-up, a debit for a sale, an incentive): its
 * amount, the balance after it and its free-form fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletTransactionVO implements Serializable {

	public static final long serialVersionUID = -6225147052380734912L;

	public long transactionId;
	public String transactionType;
	public double transactionAmount;
	public Date transactionDate;
	public String transactionRemarks;
	public double balanceAmount;
	public String vpa;
	public String customField1;
	public String customField2;
	public String customField3;

	public long getTransactionId() {
		return transactionId;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public double getTransactionAmount() {
		return transactionAmount;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public String getTransactionRemarks() {
		return transactionRemarks;
	}

	public double getBalanceAmount() {
		return balanceAmount;
	}

	public String getVpa() {
		return vpa;
	}

	public String getCustomField1() {
		return customField1;
	}

	public String getCustomField2() {
		return customField2;
	}

	public String getCustomField3() {
		return customField3;
	}
}
