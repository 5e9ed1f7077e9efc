package com.dortavex.template;

/**
 * Made by MainGame; it draws nothing of its own.
 */
public final class MenuRenderer {
}
