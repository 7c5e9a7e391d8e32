/*
 * Holds one service provider's settlement figures, namely its name, transaction count, commission
 * and amount, all set by the constructor and changeable through setters.
 */
package com.raltevan.uno.reports;

public class ServiceSettlement {

public String serviceProvider;

public Double commission;

public Double amount;

public int count;

/**
 * The transactions argument is stored in count, and the arguments come in a different order from
 * the fields.
 */
public ServiceSettlement(String serviceProvider, int transactions, Double commission, Double amount) {
	super();
	this.serviceProvider = serviceProvider;
	this.commission = commission;
	this.amount=amount;
	this.count=transactions;
}
public String getServiceProvider() {
	return serviceProvider;
}

public Double getCommission() {
	return commission;
}

public Double getAmount() {
	return amount;
}

public void setAmount(Double amount) {
	this.amount = amount;
}

public int getCount() {
	return count;
}

public void setCount(int count) {
	this.count = count;
}

public void setServiceProvider(String serviceProvider) {
	this.serviceProvider = serviceProvider;
}

public void setCommission(Double commission) {
	this.commission = commission;
}


}
