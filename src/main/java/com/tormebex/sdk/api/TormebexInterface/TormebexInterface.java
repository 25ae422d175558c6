/*
 * Groups thirteen nested callback interfaces under one holder class. Every one declares the same
 * pair of methods: onSuccess(String result) and onFailure(String msg). Since the signatures are
 * identical, only the interface type tells callers which request a callback answers, such as a
 * Google Play services check, Facebook login or sharing, friend invites, user info or product
 * prices. Results and errors both arrive as plain strings, so any structure in them must be parsed
 * by the implementer.
 */
package com.tormebex.sdk.api.TormebexInterface;

/**
 * Holds only nested interface declarations, with no fields or methods of its own.
 */
public class TormebexInterface {
	public interface checkGooglePlayServicesCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface sendFacebookWallCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface FacebookFriendCallback {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface getFacebookLoginStatusCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface getFacebookLoginCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface getFacebookLogoutCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface InviteFriendsCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface inviteFriendsSuccessInfoCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface getAccountSecuritySubmitCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface getUserLoginCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface getUserInfoCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	public interface getProductPricesCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
	/**
	 * Shares the same two-method shape as the interfaces above it.
	 */
	public interface getVnptSupplementCallBack {
		void onSuccess(String result);
		void onFailure(String msg);
	}
}
