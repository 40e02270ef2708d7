/*
 * Builds sub-models on demand from a tag and caches them. Only the command help type is supported,
 * and it is built with the command helper passed to the constructor.
 */
package com.sysavia.elmterminal;

import com.sysavia.model.CmndHelpModel;
import com.sysavia.model.CmndHelpModelInt;
import com.sysavia.models.BasicModelInterface;
import com.sysavia.models.MainModelInterface;
import com.valdania.service.sqlite.ElmCmndHelper;

import java.util.HashMap;

public class MainModel implements MainModelInterface {

    private ElmCmndHelper cmndhelper;
    private HashMap<String, BasicModelInterface> mModels = new HashMap<String, BasicModelInterface>();

    public MainModel(ElmCmndHelper cmndhelper) {
        this.cmndhelper = cmndhelper;
    }

    @Override
    public void setRegularMode() {

    }

    @Override
    public void setSafeMode() {

    }

    @Override
    public BasicModelInterface getModelByTag(String tag) {
        // On the first call with CmndHelpModelInt.TYPE the map lookup is empty, so a model is
        // created and stored; a second call returns the same instance. Any other tag throws, and a
        // null tag fails at tag.equals.
        BasicModelInterface model = mModels.get(tag);
        if (model == null) {
            if (tag.equals(CmndHelpModelInt.TYPE)) {
                model = new CmndHelpModel(cmndhelper);
                mModels.put(tag, model);
            } else {
                throw new IllegalArgumentException("Unable to start model " + tag);
            }
        }
        return model;
    }
}
