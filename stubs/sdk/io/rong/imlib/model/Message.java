// Stand-in for the IM cloud SDK (RongCloud IMLib): one message of a conversation.
package io.rong.imlib.model;

public class Message {
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final MessageContent content;
	/**
	 * Local clock at construction, never updated on sending; in the SDK this is the server's send
	 * time.
	 */
	private final long sentTime = System.currentTimeMillis();
	private long receivedTime;
	private String senderUserId;

	public Message(Conversation.ConversationType conversationType, String targetId, MessageContent content) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.content = content;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public MessageContent getContent() {
		return content;
	}

	public long getSentTime() {
		return sentTime;
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}
}
