// Stand-in for the IM cloud SDK (RongCloud IMLib): the client's callback, error and connection-status types.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public enum ErrorCode {
		/**
		 * Only two codes exist here, where the SDK defines many more; this stub reports every
		 * non-network failure as UNKNOWN.
		 */
		UNKNOWN(-1, "unknown error"), RC_NET_UNAVAILABLE(30002, "network unavailable");
		private final int value;
		private final String message;

		ErrorCode(int value, String message) {
			this.value = value;
			this.message = message;
		}

		public int getValue() {
			return value;
		}

		public String getMessage() {
			return message;
		}
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), DISCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3), TOKEN_INCORRECT(4), SERVER_INVALID(5);
			private final int value;

			ConnectionStatus(int value) {
				this.value = value;
			}

			public int getValue() {
				return value;
			}
		}
	}
}
