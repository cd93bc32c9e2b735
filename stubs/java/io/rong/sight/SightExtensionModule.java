package io.rong.sight;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the chat kit's short-video extension (io.rong.sight); with no camera recorder here
 * it offers no plugin.
 */
public class SightExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType type) {
        // Empty for every conversation type, where the SDK's module lists its short-video plugin.
        return new ArrayList<>();
    }
}
