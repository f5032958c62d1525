// Stand-in for the EOS container framework's widget delegate marker.
package com.hp.eos.android.delegate;

public interface Delegate {
}
