/*
 * Gathers sales figures for a period: amounts as double, counts as int and the bounds as Date,
 * plus nested chart lists, payment type lists and a list of user ids. Every accessor only stores
 * or returns a field, so all totals must be computed before they are set. Nothing here adds them
 * up or checks them against each other. Unknown JSON properties are skipped on reading.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SaleVO extends BaseVO 
{
	
	public static final long serialVersionUID = 1L;
	
	/**
	 * Primitive fields default to 0 when never set or absent from the JSON, so a zero amount or
	 * count cannot be told apart from a missing one.
	 */
	public double cash;
	public double emi;
	public int activeUsers;
	public int totalOrders;
	public int pendingOrders;
	public int comparisonValue;
	public int duration;
	public Date fromDate;
	public Date toDate;
	/**
	 * This field is capitalised, unlike the other fields; getTodaySaleAmount and
	 * setTodaySaleAmount are the only accessors that reach it.
	 */
	public double TodaySaleAmount;
	/**
	 * This is a list of lists: the outer list holds inner lists of DashBoardLineChartVO, and
	 * neither level has a length or shape enforced.
	 */
	public ArrayList<ArrayList<DashBoardLineChartVO>> dashBoardLineChartVO; 
	public ArrayList<PaymentTypeVO> paymentTypeVO;
	public int refundedPayments; 
	public int voidedPayments;
	public double lastSettledAmount;
	public double cashAtPOSAmount;
	public int cashAtPOSCount;
	public ArrayList<Long> userIds ;
	
	public int getActiveUsers()
	{
		return activeUsers;
	}
	public double getCash()
	{
		return cash;
	}
	public double getCashAtPOSAmount()
	{
		return cashAtPOSAmount;
	}
	public int getCashAtPOSCount()
	{
		return cashAtPOSCount;
	}
	public int getComparisonValue()
	{
		return comparisonValue;
	}
	public ArrayList<ArrayList<DashBoardLineChartVO>> getDashBoardLineChartVO()
	{
		return dashBoardLineChartVO;
	}
	public int getDuration()
	{
		return duration;
	}
	public double getEmi()
	{
		return emi;
	}
	public Date getFromDate()
	{
		return fromDate;
	}
	public double getLastSettledAmount()
	{
		return lastSettledAmount;
	}
	public ArrayList<PaymentTypeVO> getPaymentTypeVO()
	{
		return paymentTypeVO;
	}
	public int getPendingOrders()
	{
		return pendingOrders;
	}
	
	public int getRefundedPayments()
	{
		return refundedPayments;
	}
	public Date getToDate()
	{
		return toDate;
	}
	public double getTodaySaleAmount()
	{
		return TodaySaleAmount;
	}
	public int getTotalOrders()
	{
		return totalOrders;
	}
	public ArrayList<Long> getUserIds()
	{
		return userIds;
	}
	public int getVoidedPayments()
	{
		return voidedPayments;
	}
	public void setActiveUsers(int activeUsers)
	{
		this.activeUsers = activeUsers;
	}
	public void setCash(double cash)
	{
		this.cash = cash;
	}
	public void setCashAtPOSAmount(double cashAtPOSAmount)
	{
		this.cashAtPOSAmount = cashAtPOSAmount;
	}
	public void setCashAtPOSCount(int cashAtPOSCount)
	{
		this.cashAtPOSCount = cashAtPOSCount;
	}
	public void setComparisonValue(int comparisonValue)
	{
		this.comparisonValue = comparisonValue;
	}
	/**
	 * The parameter type is ArrayList, not List, so a caller holding another List type must wrap
	 * it in an ArrayList first. The reference is kept without copying.
	 */
	public void setDashBoardLineChartVO(ArrayList<ArrayList<DashBoardLineChartVO>> dashBoardLineChartVO)
	{
		this.dashBoardLineChartVO = dashBoardLineChartVO;
	}
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	public void setEmi(double emi)
	{
		this.emi = emi;
	}
	public void setFromDate(Date fromDate)
	{
		this.fromDate = fromDate;
	}
	public void setLastSettledAmount(double lastSettledAmount)
	{
		this.lastSettledAmount = lastSettledAmount;
	}
	public void setPaymentTypeVO(ArrayList<PaymentTypeVO> paymentTypeVO)
	{
		this.paymentTypeVO = paymentTypeVO;
	}
	public void setPendingOrders(int pendingOrders)
	{
		this.pendingOrders = pendingOrders;
	}
	public void setRefundedPayments(int refundedPayments)
	{
		this.refundedPayments = refundedPayments;
	}
	public void setToDate(Date toDate)
	{
		this.toDate = toDate;
	}
	/**
	 * The field is assigned without this, which works because the parameter name differs from it
	 * in the case of its first letter.
	 */
	public void setTodaySaleAmount(double todaySaleAmount)
	{
		TodaySaleAmount = todaySaleAmount;
	}
	public void setTotalOrders(int totalOrders)
	{
		this.totalOrders = totalOrders;
	}
	public void setUserIds(ArrayList<Long> userIds)
	{
		this.userIds = userIds;
	}
	public void setVoidedPayments(int voidedPayments)
	{
		this.voidedPayments = voidedPayments;
	}
	
	

}
