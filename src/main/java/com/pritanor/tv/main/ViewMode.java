/*
 * Picks the menu set: main for router rows, manager for file entries.
 */
package com.pritanor.tv.main;

public enum ViewMode {
    main, manager
}
