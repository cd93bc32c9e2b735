package io.rong.imkit.plugin;

/**
 * Stand-in for the chat kit's picture plugin (io.rong.imkit.plugin).
 */
public class ImagePlugin implements IPluginModule {
}
