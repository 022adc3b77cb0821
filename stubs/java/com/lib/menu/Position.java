// Stand-in for the menu-drawer library's Position enum: the screen edge a drawer is attached to.
package com.lib.menu;

public enum Position {
	/**
	 * The library also has TOP and BOTTOM edges.
	 */
	LEFT, RIGHT
}
