/*
 * Mutable holder for one transaction's id, type, amount and time, exposed both as public fields
 * and through getter and setter pairs.
 */
package com.raltevan.uno.reports;

/**
 * This class holds a single transaction
 * 
 *
 */

public class Transaction {

	public Transaction(int ID, String type, double amount, String Time) {
         this.ID = ID;
         this.type = type;
         this.amount = amount;
         this.time=Time;
    }

    public double getAmount() {
    	
        return this.amount;
   }

    public String getTime() {
   	
       return this.time;
  }

    public int getTransactionId() {
    	
        return this.ID;
   }

    public String getTransactionType() {
    	
        return this.type;
   }
    
    public void setAmount(double amount) {
    	
        this.amount = amount;
   }

    public void setID(int ID) {
    	
      this.ID = ID;
  }

    public void setTime(String time) {
    	
      this.time = time;
  }


    public void setType(String type) {
    	
      this.type = type;
  }
    
    public int ID;
    
    public String type;
    
    public double amount;
    
    /**
     * Time is kept as the text passed in; no format is checked or parsed here.
     */
    public String time;
}
