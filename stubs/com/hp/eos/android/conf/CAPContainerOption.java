// Stand-in for the EOS container framework's container options (a type only).
package com.hp.eos.android.conf;

public class CAPContainerOption {
}
