/*
 * One menu row: the action it triggers and its display label, which is null when unlabelled.
 */
package com.pritanor.tv.main;

public final   class MenuEntry {

	public MenuAction menuType;
	String label;
}
