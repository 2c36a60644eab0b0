/*
 * A static hand-off of the photo list and the start index, which Imageview.onCreate reads.
 */
package com.pritanor.tv.photo;

import java.util.ArrayList;

public final class PhotoStore
{
	public static ArrayList photos;
	public static int index;
	
}
