package com.paypal.android.MEP;

import java.util.ArrayList;

/**
 * Stand-in for the PayPal MEP library (served by no registry): the items of a payment.
 */
public class PayPalInvoiceData {

	private final ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<PayPalInvoiceItem>();

	public void add(PayPalInvoiceItem item) {
		invoiceItems.add(item);
	}

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}
}
