package io.rong.imkit.plugin;

/**
 * Stand-in for the chat kit's input-board plugin type (io.rong.imkit.plugin); the kit is not
 * served here (see io.rong.imlib.RongIMClient).
 */
public interface IPluginModule {
}
