package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * Stand-in for the PayPal MEP library (served by no registry): one line of an invoice.
 */
public class PayPalInvoiceItem {

	private String name;
	private BigDecimal unitPrice;
	private int quantity;
	private BigDecimal totalPrice;

	public void setName(String name) {
		this.name = name;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	@Override
	public String toString() {
		return quantity + " x " + name + " " + unitPrice + " = " + totalPrice;
	}
}
