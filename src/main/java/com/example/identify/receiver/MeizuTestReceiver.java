package com.example.identify.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 *
 * 魅族用于接收穿透消息的Receiver
 */
public class MeizuTestReceiver extends MeizuPushReceiver {

}
