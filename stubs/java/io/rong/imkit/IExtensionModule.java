package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the chat kit's input-board extension type (io.rong.imkit); the kit is not served
 * here (see io.rong.imlib.RongIMClient).
 */
public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType type);
}
