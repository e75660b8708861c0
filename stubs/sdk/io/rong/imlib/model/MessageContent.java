// Stand-in for the IM cloud SDK (RongCloud IMLib): the base of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
}
