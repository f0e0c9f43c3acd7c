package com.welsaza.gutschild.paypal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;

import de.welsaza.gutschild.R;

/**
 * PayPalPayment Class PayPal payment Button and integration to PayPal
 * 
 * The initialization of the library is performed in a background thread.
 * The status of the library initialisation is reported to the caller via a callback 
 * method referenced in the interface field PayPalPaymentCallback.
 */
public class PaypalPayment extends LinearLayout implements View.OnClickListener, Handler.Callback {

	private Context context;
	private PayPalPaymentCallback callback;

	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;

	public static final String build = "10.12.09.8053";

	/**
	 * initLibrary reads these when it first creates the library, so APP_ID and SERVER must be set
	 * before init is called. Later changes do not reach an existing instance.
	 */
	public static String APP_ID;
	public static int SERVER;
	public static String RECEIVER;

	public PaypalPayment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Helper method to set the alpha data of a view
	 * @param view the view on which the alpha value should be changed
	 * @param alpha alpha data of the view
	 */
	private void setAlpha(View view, int alpha) {
		// Walks all descendants but changes only background drawables, so views without a
		// background look the same.
		if (view == null) {
			return;
		} else {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					this.setAlpha(child, alpha);
				}
			}

			if (view.getBackground() != null) {
				view.getBackground().setAlpha(alpha);
			}

		}
	}

	/**
	 * Callback interface to notify the caller of state changes
	 */
	public interface PayPalPaymentCallback {
		/**
		 * Notify the caller that the initialization of the library has completed
		 * @param success status of the initialization
		 */
		public void onPayPalInitialized(boolean success);
		/**
		 * Notifies the caller that the user has clicked the payment button
		 */
		public void onPayPalBtnClicked();
	}

	/**
	 * Initialise the button asyncronously and notify the caller via {@link PayPalPaymentCallback}
	 * @param context the context for the PayPal initialization
	 * @param callback the callback for notifying result
	 */
	public void init(Context context, PayPalPaymentCallback callback) {
		this.callback = callback;
		// The handler is bound to the main looper so handleMessage, which changes the view tree,
		// runs on the UI thread and not on the worker thread below.
		final Handler handler = new Handler(context.getMainLooper(), this);
		Thread t = new Thread() {
			public void run() {
				initLibrary(context); 
				// Success comes from the library state, not from initLibrary, so an instance
				// created by an earlier call also reports success.
				if(PayPal.getInstance().isLibraryInitialized()) {         
					handler.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					handler.sendEmptyMessage(INITIALIZE_FAILURE);
				}
			}
		};

		t.start();
	}

	/**
	 * Initializes the {@link PayPal} payment library.
	 * 
	 * @param ctx
	 *            Application's context.
	 */
	private void initLibrary(Context ctx) {
		PayPal pp = PayPal.getInstance();
		// The library is set up only once per process. A later init reuses the existing instance
		// and its settings.
		if (pp == null) {

			// Get the library instance
			pp = PayPal.initWithAppID(this.context, APP_ID, SERVER);

			// Required: Set the language of your application.
			pp.setLanguage(this.getResources().getString(R.string.paypalLanguage));

			// Sets who pays any transaction fees (0: the sender).
			pp.setFeesPayer(0);

			pp.setShippingEnabled(true);
			pp.setDynamicAmountCalculationEnabled(false);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// callback stays null until init runs, so clicks before that are ignored.
		if (callback != null) {
			callback.onPayPalBtnClicked();
		}

	}

	/* (non-Javadoc)
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	public boolean handleMessage(Message msg) {
		if (INITIALIZE_SUCCESS == msg.what) { //successfully loaded PayPal Library 					
			final PayPal pp = PayPal.getInstance(); 
			//Get instance of PayPal Library 
			final CheckoutButton btnPay = pp.getCheckoutButton(this.context, 2, 0); 
			// The layout must contain btnPayLayout. Clearing it first stops a repeated init from
			// adding a second button.
			final LinearLayout btnPayLayout = (LinearLayout) this.findViewById(R.id.btnPayLayout); btnPayLayout.removeAllViews(); 
			btnPayLayout.addView(btnPay); 
			btnPay.setOnClickListener(this); 
			
			if (callback != null) {
				callback.onPayPalInitialized(true);
			}
		} else if (INITIALIZE_FAILURE == msg.what) {

			if (callback != null) {
				callback.onPayPalInitialized(false);
			}
		} 
		// Returns true for every message, unknown codes included, so nothing else handles them.
		return true;
	} 
}
