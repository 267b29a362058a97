/*
 * Declares the native call through which Java hands script text to the engine.
 */
package com.cocos.lib;

public class CocosJavascriptJavaBridge {
    /**
     * Hands a script to the engine; call it on the game thread.
     */
    public static native void evalString(String value);
}
