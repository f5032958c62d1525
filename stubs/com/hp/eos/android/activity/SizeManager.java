// Stand-in for the EOS container framework's size manager.
package com.hp.eos.android.activity;

import com.hp.eos.android.adapter.ESize;

public interface SizeManager {
    ESize getSize();
}
