// Stand-in for the IM cloud SDK (RongCloud IMLib): a conversation and its types.
package io.rong.imlib.model;

public class Conversation {
	private final ConversationType conversationType;
	private final String targetId;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public enum ConversationType {
		PRIVATE(1), GROUP(3), SYSTEM(6);
		private final int value;

		ConversationType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
