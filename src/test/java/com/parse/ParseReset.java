package com.parse;

/**
 * The host's part between tests: a new app process starts with Parse uninitialised, but
 * Robolectric keeps Parse's static state from the previous test's application.
 */
public final class ParseReset {

    private ParseReset() {
    }

    public static void endProcess() {
        // As Parse.destroy() does, without its offline queue, which these runs never start.
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
