// Stand-in for the IM cloud SDK (RongCloud IMKit): the message templates the app registers.
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
	abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
	}
}
