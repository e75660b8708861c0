// Stand-in for the IM cloud SDK (RongCloud IMKit): the template of location-sharing messages.
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

public class RealTimeLocationMessageProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
}
