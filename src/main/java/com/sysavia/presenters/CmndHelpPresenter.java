/*
 * Shows help text in a view that switches between two lists. One is the model's command records,
 * each rendered by its toString; the other is the model's mode strings. The command list is shown
 * first when the view becomes ready. Each selector rebuilds its list from the model on every
 * press, and the back action reports the task complete to the owner.
 */
package com.sysavia.presenters;

import android.util.Log;

import com.sysavia.model.CmndHelpModelInt;
import com.sysavia.ui.CmndHelpViewInterface;
import com.valdania.service.sqlite.ElmCmndRecord;
import com.utils.Listener;

import java.util.ArrayList;

public class CmndHelpPresenter extends BasicPresenter<CmndHelpViewInterface,CmndHelpModelInt> {

    final static private String TAG = "CmndHelpPresenter";

    public CmndHelpPresenter()
    {
        super("cmnd_help_view", CmndHelpModelInt.TYPE);
    }

    @Override
    protected void onViewReady() {
        Log.d(TAG, "onViewReady()");
        showCmnds();

        getView().setCmndBackListener(new Listener() {
            @Override
            public void onAction() {
                // Back does no navigation itself; the owner's TaskListener decides what follows.
                taskComplete();
            }
        });

        getView().setAtHelpSelectListener(new Listener() {
            @Override
            public void onAction() {
                showCmnds();
            }
        });

        getView().setModeHelpSelectListener(new Listener() {
            @Override
            public void onAction() {
                showModes();
            }
        });
    }

    private void showCmnds() {
        ArrayList<String> lines = new ArrayList<String>();
        for (ElmCmndRecord rec: getModel().getCmnds())
        {
            lines.add(rec.toString());
        }
        getView().showLines(lines);
    }

    private void showModes() {
        ArrayList<String> lines = new ArrayList<String>();
        for (String rec: getModel().getModes())
        {
            lines.add(rec);
        }
        getView().showLines(lines);
    }

}
