package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the PayPal MEP library (served by no registry): what is to be paid, and to whom.
 */
public class PayPalPayment {

	private Currency currencyType;
	private String recipient;
	private int paymentType;
	private PayPalInvoiceData invoiceData;
	private BigDecimal subtotal;
	private String merchantName;
	private String customID;

	public void setCurrencyType(Currency currencyType) {
		this.currencyType = currencyType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	@Override
	public String toString() {
		return subtotal + " " + currencyType + " to " + recipient + " (" + merchantName + ", " + customID + ", type "
				+ paymentType + ") for " + (invoiceData == null ? "[]" : invoiceData.getInvoiceItems());
	}
}
