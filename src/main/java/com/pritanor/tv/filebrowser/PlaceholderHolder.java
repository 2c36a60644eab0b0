/*
 * Declares an empty final class with no fields or methods.
 */
package com.pritanor.tv.filebrowser;

public final class PlaceholderHolder {
}
