// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.chat;

/** Common type of the message bodies (text, image, voice, command). */
public abstract class EMMessageBody {
}
