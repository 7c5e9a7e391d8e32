package com.raltevan.uno.wallet.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored, so extra wallet fields do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletVO extends BaseVO implements Serializable {
	/**
	 * Changing this id stops previously serialized instances from deserializing.
	 */
	public static final long serialVersionUID = 1L;
public boolean savedCustomerEnable;
public double customField1;
public String customField2;
public String customField3;
public double walletAmount;
/**
 * Stays null when the history is absent. Callers must check before iterating.
 */
public ArrayList<WalletTransactionVO> walletHistory;
/**
 * @return the customField1
 */
public double getCustomField1() {
	return customField1;
}
/**
 * @return the customField2
 */
public String getCustomField2() {
	return customField2;
}
/**
 * @return the customField3
 */
public String getCustomField3() {
	return customField3;
}
/**
 * @return the walletAmount
 */
public double getWalletAmount() {
	return walletAmount;
}
/**
 * @return the walletHistory
 */
public ArrayList<WalletTransactionVO> getWalletHistory() {
	return walletHistory;
}
/**
 * @return the savedCustomerEnable
 */
public boolean isSavedCustomerEnable() {
	return savedCustomerEnable;
}
/**
 * @param customField1 the customField1 to set
 */
public void setCustomField1(double customField1) {
	this.customField1 = customField1;
}
/**
 * @param customField2 the customField2 to set
 */
public void setCustomField2(String customField2) {
	this.customField2 = customField2;
}
/**
 * @param customField3 the customField3 to set
 */
public void setCustomField3(String customField3) {
	this.customField3 = customField3;
}
/**
 * @param savedCustomerEnable the savedCustomerEnable to set
 */
public void setSavedCustomerEnable(boolean savedCustomerEnable) {
	this.savedCustomerEnable = savedCustomerEnable;
}
/**
 * @param walletAmount the walletAmount to set
 */
public void setWalletAmount(double walletAmount) {
	this.walletAmount = walletAmount;
}
/**
 * @param walletHistory the walletHistory to set
 */
public void setWalletHistory(ArrayList<WalletTransactionVO> walletHistory) {
	this.walletHistory = walletHistory;
}

}
