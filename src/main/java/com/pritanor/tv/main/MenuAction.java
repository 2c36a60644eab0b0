/*
 * Actions a menu entry can carry. MenuDialogHelper gives no label to ADDFOLDER or OPEN.
 */
package com.pritanor.tv.main;

public enum MenuAction {
	otheropen,EDIT, DELETE, RENAME, COPY, CUT, ADDFOLDER,MoreDetail,OPEN
}
