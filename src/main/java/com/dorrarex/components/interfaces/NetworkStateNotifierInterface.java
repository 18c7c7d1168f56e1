/*
 * Declares the network state values and a listener that is told when the state changes.
 */
package com.dorrarex.components.interfaces;

public interface NetworkStateNotifierInterface {

	interface NetworkStateListener {

		void onNetworkStateChanged(NetworkState networkState);
	}

	@SuppressWarnings("unused")
	public enum NetworkState {

		Disconnected,
		ConnectedMobile,
		ConnectedWIFI,
		;

		/**
		 * The native index is the ordinal, so reordering the constants changes the values passed
		 * on.
		 */
		public int getNativeIndex() {
			return ordinal();
		}
	}
}
