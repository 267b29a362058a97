/*
 * Declares an abstract class with no members of its own.
 */
package com.cocos.lib;

public abstract class u_2 {}
