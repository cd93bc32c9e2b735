/*
 * Extension module that gives every conversation type the same input plugins: getPluginModules
 * ignores its argument and returns a fresh list holding just an ImagePlugin.
 */
package com.example.identify.rongclub;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

        List<IPluginModule> pluginModule = new ArrayList<>();
        pluginModule.add(new ImagePlugin());
        return pluginModule;
    }
}
