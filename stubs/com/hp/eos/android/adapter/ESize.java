// Stand-in for the EOS container framework's size.
package com.hp.eos.android.adapter;

public class ESize {
    public float width;
    public float height;

    public ESize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
