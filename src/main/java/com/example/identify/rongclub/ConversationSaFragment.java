/*
 * Chat fragment that returns true from showMoreClickItem instead of the library's own default.
 */
package com.example.identify.rongclub;

import io.rong.imkit.fragment.ConversationFragment;

public class ConversationSaFragment extends ConversationFragment {
    @Override
    public boolean showMoreClickItem() {
        return true;
    }
}
