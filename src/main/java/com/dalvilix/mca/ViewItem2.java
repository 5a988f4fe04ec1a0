/*
 * Groups three TextView fields, numbered with a trailing 1, into one plain holder object.
 */
package com.dalvilix.mca;

import android.widget.TextView;

class ViewItem2 {

	TextView LeaveRangeTextView1;
	TextView RemarkTextView1;
	TextView StatusTextView1;

}
