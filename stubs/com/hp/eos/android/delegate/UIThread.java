// Stand-in for the EOS container framework's mark of delegate calls made on the UI thread.
package com.hp.eos.android.delegate;

public @interface UIThread {
}
