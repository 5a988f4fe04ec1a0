/*
 * Groups two TextView fields into one plain holder object with package-level access.
 */
package com.dalvilix.mca;

import android.widget.TextView;

class ViewItem {
	TextView SubNameTextView;
	TextView SubFullFormTextView;

}
