// Stand-in for the EOS container framework's widget model base.
package com.hp.eos.android.model;

import com.hp.eos.android.model.data.ModelData;

import java.io.Serializable;

public class UIModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public void mergeFromModelData(ModelData data) {
    }
}
